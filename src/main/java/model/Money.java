/*
 * Serializable bean for a single money-related record: amounts, timestamps, user and merchant
 * fields, payment flags and transfer balances, all as strings, plus a nested Bank object. The two
 * static factories are the only code with logic, each turning JSON text into one Money or a list
 * of them through JsonUtils. Everything else is plain get/set access with no validation, so any
 * field may be null or hold text that is not a number.
 */
package model;

import java.io.Serializable;
import java.util.List;

import tools.JsonUtils;

public class Money implements Serializable {
    /**
     * Explicit version for Java serialization; keeping it fixed avoids the computed default, which
     * would change whenever members are edited.
     */
    private static final long serialVersionUID = 1L;
    private String id; // 唯一标识
    private String time;
    /**
     * Amount is stored as text exactly as received; callers must parse it before arithmetic, and a
     * null or non-numeric value is not rejected here.
     */
    private String money; // 金额
    private String type; // 类型
    /**
     * One of several separate time strings (time, log_time, create_time, pay_time, date); no
     * format is enforced and none is derived from another.
     */
    private String log_time; // 记录时间
    private String des; // 订单的备注
    private String memo;

    private String user_id;
    private String nickname;
    private String create_time;
    /**
     * Separate from is_paid below; the two flags are independent strings and nothing in this class
     * keeps them consistent.
     */
    private String is_pay; // 是否支付
    private String unit; // 单位
    private String is_paid; // 是否结算
    private String cloud_money;
    /**
     * The three monneyperstar fields are distinct values with no link between them here; setting
     * one leaves the others untouched.
     */
    private String monneyperstar;
    private String monneyperstar2;
    private String monneyperstar3;
    private String totalconsume;
    private String status;
    private String user_name;
    private String singleprofit;
    private String rangli;
    private String consume;
    private String merchant_name;
    private String reply;
    private String deal_name;
    private String ordermoney;
    private String to_userid;
    private String hearts;
    private String pay_time;
    private String date;
    /**
     * Kept as a string like the amounts, so a count must be parsed before use.
     */
    private String nums;// 充值人数    //合计
    /**
     * The three transfer amounts below are independent strings; this class does not check that
     * they sum to or relate to money.
     */
    private String frozemoney;//银证转账-冻结金额
    private String freemoney;//银证转账-可用金额
    private String checkedmoney;   //银证转账审核已转账的金额

    private String paymsg;//派币消息

    /**
     * Nested Bank object, serialized together with this bean; Bank must itself be serializable for
     * a Money instance to serialize without an exception.
     */
    private Bank bankinfo;

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getCheckedmoney() {
        return checkedmoney;
    }

    public void setCheckedmoney(String checkedmoney) {
        this.checkedmoney = checkedmoney;
    }

    public String getFrozemoney() {
        return frozemoney;
    }

    public void setFrozemoney(String frozemoney) {
        this.frozemoney = frozemoney;
    }

    public String getFreemoney() {
        return freemoney;
    }

    public void setFreemoney(String freemoney) {
        this.freemoney = freemoney;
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

    public String getPaymsg() {
        return paymsg;
    }

    public void setPaymsg(String paymsg) {
        this.paymsg = paymsg;
    }

    public String getHearts() {
        return hearts;
    }

    public void setHearts(String hearts) {
        this.hearts = hearts;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getSingleprofit() {
        return singleprofit;
    }

    public void setSingleprofit(String singleprofit) {
        this.singleprofit = singleprofit;
    }

    public String getLog_time() {
        return log_time;
    }

    public void setLog_time(String log_time) {
        this.log_time = log_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getRangli() {
        return rangli;
    }

    public void setRangli(String rangli) {
        this.rangli = rangli;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrdermoney() {
        return ordermoney;
    }

    public void setOrdermoney(String ordermoney) {
        this.ordermoney = ordermoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTotalconsume() {
        return totalconsume;
    }

    public void setTotalconsume(String totalconsume) {
        this.totalconsume = totalconsume;
    }

    public String getMonneyperstar() {
        return monneyperstar;
    }

    public void setMonneyperstar(String monneyperstar) {
        this.monneyperstar = monneyperstar;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Bank getBankinfo() {
        return bankinfo;
    }

    public void setBankinfo(Bank bankinfo) {
        this.bankinfo = bankinfo;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCloud_money() {
        return cloud_money;
    }

    public void setCloud_money(String cloud_money) {
        this.cloud_money = cloud_money;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDeal_name() {
        return deal_name;
    }

    public void setDeal_name(String deal_name) {
        this.deal_name = deal_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    /**
     * Static accessor returning the serialization constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns null straight away for null input without calling JsonUtils; every other string,
     * including an empty one, is handed to JsonUtils.fromJson with Money as the target type, and
     * its result or exception passes back unchanged.
     */
    public static Money fromJSON(String JSONString){
        return JSONString == null ? null : JsonUtils.fromJson(JSONString,Money.class);
    }

    /**
     * Same null guard as fromJSON, but parses the text as a collection of Money objects via
     * JsonUtils.fromJsons, so a null result may mean null input or whatever JsonUtils returns for
     * its input.
     */
    public static List<Money> fromJSONS(String JSONSString){
        return JSONSString == null ? null : JsonUtils.fromJsons(JSONSString,Money.class);
    }
}
