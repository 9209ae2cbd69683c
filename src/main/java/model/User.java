/*
 * Holds one user's profile, account, wallet, referral and level data as a Serializable bean, and
 * saves and loads the logged-in user. Almost every field is a String with a plain getter and
 * setter, while the Money fields hold nested objects. setCurrentUser writes the whole object
 * through Java serialization, Base64-encodes the bytes and saves them under key "User" in the
 * private "User" SharedPreferences file. The no-argument getCurrentUser reverses those steps, and
 * logoutCurrentUser empties that file. The Context overload of getCurrentUser reads from ACache
 * under key "currentUser", which is a separate store from the one setCurrentUser writes.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.fenvizo.ltw.app.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import tools.ACache;

public class User  implements Serializable{
	/**
	 * 唯一id
	 */
	private static final long serialVersionUID = 1L;	
	private String nickname; // 昵称
	private String user_phone;// 手机号码
	private String imgpath; // 用户对象的头像
	private String user_name; // 用户对象的账号
	private String id; // 用户id
	private String  pwd;  //用户密码
	private String user_token;
	private String marker; //用户签名
	private String usericon;//头像
	private String addStr;//用户地址
	private String text;//公告消息
	/**
	 * Amounts, counts, flags and coordinates are all kept as the strings received, with no parsing
	 * or range check here. Callers convert them; for example, CommentFunction.strFormat cuts such
	 * a value at its decimal point.
	 */
	private String user_money; // 用户对象的钱包（整数）
	private String user_money_format; // 用户对象的钱包（包含小数）	
	private String cashback_time;
	private String level;
	private String exist_bankcard;
	private String aux_upgrade;//辅助升级次数
	/**
	 * The Money fields are written out with the rest of the object, so their type must be
	 * serializable too. Otherwise writeObject in setCurrentUser throws NotSerializableException,
	 * which is an IOException and is only printed, and the previously stored user stays in place.
	 */
	private Money merchant;//商家
	private Money pureagent;//纯代理商
	private Money blockagent;//区代理商
	private String consume;//日消费历史记录题
	private String hearts;//日心跳历史记录题
	private String consume2;//辅助升级一日明星所需总消费数
	private String consume3;//辅助升级两日明星所需总消费数
	private String totalconsume;//明星消费总数		
	private String total_hearts;//明星心跳总数
	private String identify;//实名情况
	private String cloud_money;// 用户对象的云钱包（包含小数）	
	private String lat;//用户纬度
	private String lon;//用户经度
	private String currentCity;//用户当前所在城市
	private String cityId;//用户所属城市id
	private String cityName;//用户所属城市的名字
	private String rectime;//用户领取奖励的时间
	private String users;//用户的直接下线数
	private String scale;//用户剩余周期
	private String sleepdays; //用户休眠周期
	private String describe;//用户判断的时间信息
	private String note;//用户未通过原因
	private String merchants;//商家的直接下线数
	private Money starinfo;//等级为3，明星的消费详情
	private Money consumeinfo;//等级为3，明星的消费详情
	private String minupmoney;//等级为2，消费的最小资格要求
	private String minretainmoney;//等级为2，消费的最小资格要求
	private String monneyperstar2;//等级为2，获取明星的条件
	private String monneyperstar3;//等级为2，获取明星的条件
	private String parterprofit;//推广分红奖励比例
	private String recprofit;
	private String is_merchant;//是否申请成为商家了
	private String identify_name;//修改用户 身份证的真实姓名
	private String identify_number;//修改用户 身份证的真实号码
	private String sex;//用户的性别
	private String parterlevel;//推广级别
	private String cashback_money;//用户对象的可领取现金钱包（包含小数）
	private String mobile;//商家的端口号
	private String pid;//当前用户的p_id
	private String allcashback;//当前用户领取的现金总额
	private String hz;//申请会员有没有补助：null 无补助 1有补助
	private String coupons;// 可领取的优惠劵总数
	
	

	
/**
 * The accessors below only read or assign their field; none of them validates or trims the value.
 */
public String getCoupons() {
		return coupons;
	}
	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}
	public String getAux_upgrade() {
		return aux_upgrade;
	}
	public void setAux_upgrade(String aux_upgrade) {
		this.aux_upgrade = aux_upgrade;
	}
	public String getExist_bankcard() {
		return exist_bankcard;
	}
	public void setExist_bankcard(String exist_bankcard) {
		this.exist_bankcard = exist_bankcard;
	}
	
	
	public Money getMerchant() {
		return merchant;
	}
	public void setMerchant(Money merchant) {
		this.merchant = merchant;
	}
	
	public Money getBlockagent() {
		return blockagent;
	}
	public void setBlockagent(Money blockagent) {
		this.blockagent = blockagent;
	}
	public Money getPureagent() {
		return pureagent;
	}
	public void setPureagent(Money pureagent) {
		this.pureagent = pureagent;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getMarker() {
		return marker;
	}
	public void setMarker(String marker) {
		this.marker = marker;
	}
	public String getUsericon() {
		return usericon;
	}
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}
	public String getAddStr() {
		return addStr;
	}
	public void setAddStr(String addStr) {
		this.addStr = addStr;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getMinupmoney() {
		return minupmoney;
	}
	public void setMinupmoney(String minupmoney) {
		this.minupmoney = minupmoney;
	}
	public String getMinretainmoney() {
		return minretainmoney;
	}
	public void setMinretainmoney(String minretainmoney) {
		this.minretainmoney = minretainmoney;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getSleepdays() {
		return sleepdays;
	}
	public void setSleepdays(String sleepdays) {
		this.sleepdays = sleepdays;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getConsume2() {
		return consume2;
	}
	public void setConsume2(String consume2) {
		this.consume2 = consume2;
	}
	public String getConsume3() {
		return consume3;
	}
	public void setConsume3(String consume3) {
		this.consume3 = consume3;
	}
	public String getMonneyperstar2() {
		return monneyperstar2;
	}
	public void setMonneyperstar2(String monneyperstar2) {
		this.monneyperstar2 = monneyperstar2;
	}
	public String getMonneyperstar3() {
		return monneyperstar3;
	}
	public void setMonneyperstar3(String monneyperstar3) {
		this.monneyperstar3 = monneyperstar3;
	}
	public String getParterprofit() {
		return parterprofit;
	}
	public void setParterprofit(String parterprofit) {
		this.parterprofit = parterprofit;
	}
	public String getRecprofit() {
		return recprofit;
	}
	public void setRecprofit(String recprofit) {
		this.recprofit = recprofit;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getCurrentCity() {
		return currentCity;
	}
	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getRectime() {
		return rectime;
	}
	public void setRectime(String rectime) {
		this.rectime = rectime;
	}
	public String getConsume() {
		return consume;
	}
	public void setConsume(String consume) {
		this.consume = consume;
	}
	public String getHearts() {
		return hearts;
	}
	public void setHearts(String hearts) {
		this.hearts = hearts;
	}
	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	public String getMerchants() {
		return merchants;
	}
	public void setMerchants(String merchants) {
		this.merchants = merchants;
	}
	
	public String getTotalconsume() {
		return totalconsume;
	}
	public void setTotalconsume(String totalconsume) {
		this.totalconsume = totalconsume;
	}
	public String getTotal_hearts() {
		return total_hearts;
	}
	public void setTotal_hearts(String total_hearts) {
		this.total_hearts = total_hearts;
	}
	public Money getStarinfo() {
		return starinfo;
	}
	public void setStarinfo(Money starinfo) {
		this.starinfo = starinfo;
	}
	public Money getConsumeinfo() {
		return consumeinfo;
	}
	public void setConsumeinfo(Money consumeinfo) {
		this.consumeinfo = consumeinfo;
	}
	public String getIdentify() {
		return identify;
	}
	public void setIdentify(String identify) {
		this.identify = identify;
	}
	public String getAllcashback() {
		return allcashback;
	}
	public void setAllcashback(String allcashback) {
		this.allcashback = allcashback;
	}
	
	public String getHz() {
		return hz;
	}
	public void setHz(String hz) {
		this.hz = hz;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getIs_merchant() {
		return is_merchant;
	}
	public void setIs_merchant(String is_merchant) {
		this.is_merchant = is_merchant;
	}
	public String getIdentify_name() {
		return identify_name;
	}
	public void setIdentify_name(String identify_name) {
		this.identify_name = identify_name;
	}
	public String getIdentify_number() {
		return identify_number;
	}
	public void setIdentify_number(String identify_number) {
		this.identify_number = identify_number;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getParterlevel() {
		return parterlevel;
	}
	public void setParterlevel(String parterlevel) {
		this.parterlevel = parterlevel;
	}
	public String getCashback_money() {
		return cashback_money;
	}
	public void setCashback_money(String cashback_money) {
		this.cashback_money = cashback_money;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getCloud_money() {
		return cloud_money;
	}
	public void setCloud_money(String cloud_money) {
		this.cloud_money = cloud_money;
	}
	public String getCashback_time() {
		return cashback_time;
	}

	public void setCashback_time(String time){
		this.cashback_time = time;
	}	
	
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getUser_token() {
		return user_token;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	
	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_money() {
		return user_money;
	}

	public void setUser_money(String user_money) {
		this.user_money = user_money;
	}

	public String getUser_money_format() {
		return user_money_format;
	}

	public void setUser_money_format(String user_money_format) {
		this.user_money_format = user_money_format;
	}

	public String getUser_login_status() {
		return user_login_status;
	}

	public void setUser_login_status(String user_login_status) {
		this.user_login_status = user_login_status;
	}

	/**
	 * Declared after its accessors but serialized like every other instance field, since only
	 * static and transient fields are skipped.
	 */
	private String user_login_status; // 用户登录的状态


	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Returns the constant above; the save and load code here does not read it.
		return serialVersionUID;
	}
	

	/**
	 * 从缓存中读取当前用户，没有有效id时返回null
	 * @param context
	 * @return
	 */
	public static User getCurrentUser(Context context) {
		// Reads the object cached under "currentUser" by ACache. A non-User value there makes this
		// cast throw before the try below is entered.
		User user = (User) ACache.get(context).getAsObject("currentUser");
		
		try {

			// A null user or a null id makes this line throw NullPointerException, which the catch
			// turns into null. An empty id returns null through the else branch, so a non-null
			// result always has a non-empty id.
			if (!user.getId().equals("") && user.getId() != null) {
				return user;

			} else {

				return null;
			}

		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * 使用Object流实现持久化
	 * @param user
	 */
	public static void setCurrentUser(User user) {
		// Saving overwrites only the "User" key, in the same preferences file that
		// logoutCurrentUser clears and getCurrentUser() reads.
		SharedPreferences sh = getSharedPreferences();

		// SharedPreferences保存实例
		ByteArrayOutputStream baos;
		ObjectOutputStream oos;
		try {

			// 保存现在的用户类

			baos = new ByteArrayOutputStream();// 获得字节数组输出流

			oos = new ObjectOutputStream(baos);// 获得对象输出流

			// Serializes every non-static field, including the nested Money objects. A null user
			// is written as a null reference and is read back as null.
			oos.writeObject(user);// 写入对象

			// 调用Base64中的encode进行编码

			String userBase64 = new String(Base64.encode(baos.toByteArray(),Base64.DEFAULT));

			// 创建Editor用于存放数据
			SharedPreferences.Editor et = sh.edit();
			// Base64.DEFAULT inserts line breaks, and decoding with DEFAULT in getCurrentUser()
			// accepts them, so the flags on both sides must match.
			et.putString("User", userBase64);
			// commit blocks until the file is written; its boolean result is not checked.
			et.commit();

		} catch (IOException e) {
			// Serialization failures are only logged, so the caller gets no sign that nothing was
			// saved.
			e.printStackTrace();

		}
	}

	public static boolean logoutCurrentUser() {
		SharedPreferences sh = getSharedPreferences();
		// Removes every key in the "User" preferences file, not only "User", and returns the
		// success flag from commit. The ACache entry read by getCurrentUser(Context) is left as it
		// was.
		return sh.edit().clear().commit();
	}

	private static SharedPreferences getSharedPreferences() {
		// MODE_PRIVATE makes the file readable only by this app.
		return MyApplication.getInstance().getSharedPreferences("User",Context.MODE_PRIVATE);
	}

	/**
	 * 通过Object流，转换成String，再通过设置进行持久化，在用的时候，通过SharedPreferences取出来
	 * @return
	 */
	public static User getCurrentUser() {
		// Stays null when nothing was saved or when any step below fails.
		User user = null;

		SharedPreferences sh = getSharedPreferences();
		
		
		try {
			// When nothing has been saved, the read fails in the steps below and the catch returns
			// null.
			String personBase64 = sh.getString("User", "");//获取序列化好的类
			
			byte[] base64Bytes = Base64.decode(personBase64.getBytes(),Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);

			// Reading succeeds only if the stored bytes were written with the same
			// serialVersionUID and with field types that still match the class.
			ObjectInputStream ois = new ObjectInputStream(bais);
			// 读取对象

			user = (User) ois.readObject();
			
			
		} catch (Exception e) {

			// Covers decoding errors, stream errors and class mismatches alike; each one leaves
			// user null.
			e.printStackTrace();

		}
		// Each call returns a newly deserialized copy, so changes made to it are not stored until
		// setCurrentUser is called again.
		return user;
	}

	
}
