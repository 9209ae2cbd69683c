/*
 * Serializable bean of account values returned as strings: verification statuses, the totals zonge
 * through ljjieru, the location strings sheng, shi, xian, x and y, a jump URL, a session id and a
 * token. Every member is a plain getter or setter with no checks, so unset fields stay null.
 */
package model;

import java.io.Serializable;

public class Result implements Serializable{
    private static final long serialVersionUID = 1L;
	private String user_name; //用户名
	/**
	 * Stored as a string, so callers compare against "1" rather than an integer; a null or any
	 * other value is not rejected here.
	 */
	private String phone_status; //手机认证状态 仅 -> 通过认证了：1 没有通过认证：0
	private String email_status; //邮箱认证状态 仅 -> 通过认证了：1 没有通过认证：0
	private String id_status;  //身份认证状态 仅 -> 通过认证了：1 没有通过认证：0
	private String vip_status; //vip认证状态 仅 -> 通过认证了：1 没有通过认证：0
	private String bank_status; // 绑卡认证状态 仅 -> 通过认证了：1 没有通过认证：0
	/**
	 * These eight fields are free strings set only through their setters; nothing in this class
	 * derives one from another.
	 */
	private String zonge;
	private String keyong;
	private String dongjie;
	private String daishou;
	private String dslixi;
	private String txzonge;
	private String czzonge;
	private String ljjieru;
	private String upvip;
	/**
	 * Fields and accessors are interleaved rather than grouped; the order has no effect on
	 * behaviour.
	 */
	public String getUpvip() {
		return upvip;
	}

	public void setUpvip(String upvip) {
		this.upvip = upvip;
	}

	/**
	 * Accessors for upgold, whose field is declared further down; Java allows this forward use
	 * inside method bodies.
	 */
	public String getUpgold() {
		return upgold;
	}

	public void setUpgold(String upgold) {
		this.upgold = upgold;
	}

	private String upgold;

	private String sheng;
	private String shi;
	private String xian;
	/**
	 * x and y are strings, not numbers; any numeric use needs parsing by the caller.
	 */
	private String x;
	private String y;
	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getXian() {
		return xian;
	}

	public void setXian(String xian) {
		this.xian = xian;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	/**
	 * Static accessor returning the serialization constant only.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPhone_status() {
		return phone_status;
	}

	public void setPhone_status(String phone_status) {
		this.phone_status = phone_status;
	}

	public String getId_status() {
		return id_status;
	}

	public void setId_status(String id_status) {
		this.id_status = id_status;
	}

	public String getEmail_status() {
		return email_status;
	}

	public void setEmail_status(String email_status) {
		this.email_status = email_status;
	}

	public String getVip_status() {
		return vip_status;
	}

	public void setVip_status(String vip_status) {
		this.vip_status = vip_status;
	}

	public String getBank_status() {
		return bank_status;
	}

	public void setBank_status(String bank_status) {
		this.bank_status = bank_status;
	}

	public String getZonge() {
		return zonge;
	}

	public void setZonge(String zonge) {
		this.zonge = zonge;
	}

	public String getKeyong() {
		return keyong;
	}

	public void setKeyong(String keyong) {
		this.keyong = keyong;
	}

	public String getDongjie() {
		return dongjie;
	}

	public void setDongjie(String dongjie) {
		this.dongjie = dongjie;
	}

	public String getDaishou() {
		return daishou;
	}

	public void setDaishou(String daishou) {
		this.daishou = daishou;
	}

	public String getDslixi() {
		return dslixi;
	}

	public void setDslixi(String dslixi) {
		this.dslixi = dslixi;
	}

	public String getTxzonge() {
		return txzonge;
	}

	public void setTxzonge(String txzonge) {
		this.txzonge = txzonge;
	}

	public String getCzzonge() {
		return czzonge;
	}

	public void setCzzonge(String czzonge) {
		this.czzonge = czzonge;
	}

	public String getLjjieru() {
		return ljjieru;
	}

	public void setLjjieru(String ljjieru) {
		this.ljjieru = ljjieru;
	}
	
	private String quanguo;

	public String getQuanguo() {
		return quanguo;
	}

	public void setQuanguo(String quanguo) {
		this.quanguo = quanguo;
	}
	
	private String kfs;
	public String getKfs() {
		return kfs;
	}

	public void setKfs(String kfs) {
		this.kfs = kfs;
	}

	/**
	 * Stored as given; no URL format is checked before it is returned.
	 */
	private String jumpurl;
	
	public String getJumpurl() {
		return jumpurl;
	}

	public void setJumpurl(String jumpurl) {
		this.jumpurl = jumpurl;
	}
	
	/**
	 * Session values kept in plain fields; as members of a Serializable class they are written out
	 * with the rest of the object whenever it is serialized.
	 */
	private String sid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
	
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
