package com.fenvizo.pay.enums;

/**
 * 枚举类型  标志
 */
public enum Type {

/**
 * Each constant wraps a fixed string. Payment methods use numeric codes, including the negative
 * ones; the other constants use lowercase or camelCase tags.
 */
YUE("-1"),	//余额支付
Alipay("31"),	//支付宝
XXPAY("41"),	//鲜谷	支付宝
WeiXin("32"),	//微信支付
UNPAY("33"),	//银联支付
XXGoodsPAY("-2"),			//商品订单支付
USER("user"),				//用户
MAINUSER("mainUser"),
VIP("vip"), 				//vip设置
Gold("gold"),				//金币页面点击
Register("send_register_code_strong"), 	//注册发送验证码方式
FindPassword("resetpass"),	//忘记密码
Dosetphone("dosetphone"),	//更改绑定手机注册
PERSON("person"),			//个人中心跳转到购物车
HOME("home"),				//首页跳转到购物车
Frined("friend"),			//好友分享方式获取订单
SHOPLIST("shoplist"),		//跳转到商品列表----销售演示处跳转
LOGIN("login"),				//登陆
BANKNULL("banknull"),		//绑定银行卡冲值
PEOPLEPAY("peoplePay"), 	//充值
SHOPCENTER("shopcenter"), 	//跳转到商城
JDRECHARGE("jdrecharge"), 	//京东余额充值
JDVIP("jdVip"), 			//京东vip冲值
JDACCOUNT("jdaccount"), 	//京东充值订单
JDPAYSHOP("jdpayshop"), 	//京东商品支付
JDPAYXXSHOP("jdpayxxshop"),	//传统订单和鲜谷混合支付
JDPAYXXBAODAN("jdpayxxbaodan"), //鲜谷商品支付
JDPAYPEOPLE("jdpaypeople"), 	//	个人注册
CHATCOUNT("chatcount"),	 		//签到
USERROLECHANGE("userrolechange"),  //用户升级
MAINUSERROLECHANGE("mainuserrolechange"),  //用户升级
GULIJINONE("gulijinone"),
GULIJINTWO("gulijintwo"),
GULIJINTHREE("gulijinthree"),
ChHOOSEPhoto("choosephoto"),	//	图片选择
ShopCar("shopcar"),
ShopCarId("shopcarid"),
ChangeShopCarId("changeshopcarid"),
PayOrder("payorder"),
SHOPXXORDER("shopxxorder"), //   第一次鲜谷订单支付
MAIN("main"), //回到首页
GOSHOPPING("goshopping");
			
	/**
	 * Set once by the constructor and never changed, so getValue() always returns the string given
	 * in the declaration.
	 */
	private final String value;
	
	 Type(String value) {
		 this.value = value;
	 }
	
	public String getValue() {
        return value;
    }
}
