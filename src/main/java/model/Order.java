/*
 * Holds one order in several shapes at once: header values such as order_sn, totals and payment
 * fields as strings, the consignee Address, the items either grouped per supplier in
 * cart_list_group or flat in the Goods lists, and an optional nested Order in detail. All fields
 * are plain references with getters and setters, and nothing keeps the lists, counts and totals
 * consistent with each other.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {
	/**
	 * Fixed at 1, so adding fields keeps old serialized orders readable; renamed fields come back
	 * null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_sn;	// 订单号
	private String c;	// 商品件数
	private String number;
	/**
	 * total_price, account_money and total_fee are separate strings; none is derived from the item
	 * lists here, so a caller must parse whichever one it needs.
	 */
	private String total_price;
	private String create_time;
	private String platform_self;
	private String account_money;
	private String dealing;
	private String ranglipay;
	private String out_trade_no;
	private String subject;
	private String total_fee;
	private String supplier;
	/**
	 * Address, like Car and Goods, must be serializable for an Order to be written with object
	 * streams.
	 */
	private Address consignee_info;	// 收货人
	/**
	 * Items grouped per supplier through Car; each Car carries its own goods_list, giving a
	 * two-level Order to Car to Goods structure.
	 */
	private List<Car> cart_list_group;
	private List<Goods> deal_order_item;
	private List<Goods> goods_list;
	private List<Goods> delivery_list;
	/**
	 * An Order can nest another Order here; serialization handles the nesting, and even a
	 * self-reference, since each object is written once.
	 */
	private Order detail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPlatform_self() {
		return platform_self;
	}

	public void setPlatform_self(String platform_self) {
		this.platform_self = platform_self;
	}

	public String getAccount_money() {
		return account_money;
	}

	public void setAccount_money(String account_money) {
		this.account_money = account_money;
	}

	public String getDealing() {
		return dealing;
	}

	public void setDealing(String dealing) {
		this.dealing = dealing;
	}

	public String getRanglipay() {
		return ranglipay;
	}

	public void setRanglipay(String ranglipay) {
		this.ranglipay = ranglipay;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public Address getConsignee_info() {
		return consignee_info;
	}

	public void setConsignee_info(Address consignee_info) {
		this.consignee_info = consignee_info;
	}

	public List<Car> getCart_list_group() {
		return cart_list_group;
	}

	public void setCart_list_group(List<Car> cart_list_group) {
		this.cart_list_group = cart_list_group;
	}

	public List<Goods> getDeal_order_item() {
		return deal_order_item;
	}

	public void setDeal_order_item(List<Goods> deal_order_item) {
		this.deal_order_item = deal_order_item;
	}

	public List<Goods> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<Goods> goods_list) {
		this.goods_list = goods_list;
	}

	public List<Goods> getDelivery_list() {
		return delivery_list;
	}

	public void setDelivery_list(List<Goods> delivery_list) {
		this.delivery_list = delivery_list;
	}

	public Order getDetail() {
		return detail;
	}

	public void setDetail(Order detail) {
		this.detail = detail;
	}
}
