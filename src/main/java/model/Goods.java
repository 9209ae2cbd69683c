/*
 * Holds one product as plain fields with getters and setters, and the same type also serves as a
 * category node, tag or order line, since several fields are lists of Goods that can nest to any
 * depth. Prices, counts, stock and times are stored as text and flags as strings, so any
 * arithmetic or comparison happens in callers that parse them. Nothing is validated, converted or
 * copied here: each setter stores the given reference, each getter returns it, and every reference
 * field is null until set.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品（商品详情、分类、属性、购物车和订单中的商品）
 */
public class Goods implements Serializable {
	/**
	 * Fixed at 1, so serialized copies still load after fields are added or removed, while a
	 * renamed field comes back as null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String icon;
	/**
	 * Text rather than a number: callers that sum or compare prices must parse it and handle null
	 * or non-numeric values themselves.
	 */
	private String current_price;	// 现价
	private String origin_price;	// 原价
	private String buy_count;	// 销量
	/**
	 * Also text; nothing here checks a wanted quantity against stock or max.
	 */
	private String stock;	// 库存
	/**
	 * Markup is stored exactly as set; turning it into something displayable is left to the view.
	 */
	private String description;	// 详情（html）
	private String share_url;
	private String platform_self;	// 1 为购物券商品
	private String free_delivery;	// 1 为包邮
	private String iscolect;	// 1 为已收藏
	private String colectnums;
	private String goodsnums;
	private String onlinegoodsnums;
	private String ranglitype;
	private String deal_icon;
	/**
	 * number, total_price and unit_price are independent strings; nothing here keeps total_price
	 * equal to number times unit_price, so setting number "2" and unit_price "9.50" leaves
	 * total_price untouched.
	 */
	private String number;
	private String total_price;
	private String attr;
	private String unit_price;
	private String max;
	private String check_status;
	private String img_icon;
	private String shop_cate_id;
	private String deal_tag;
	/**
	 * begin_time and end_time are kept raw; neither their format nor their order is checked.
	 */
	private String begin_time;
	private String end_time;
	private String is_delivery;
	private String deal_goods_type;
	private String stock_cfg_num;
	/**
	 * Serializing a Goods also writes this Shop, which implements Serializable itself.
	 */
	private Shop supplier_info;	// 商家
	private List<String> img_list;	// 商品图片
	/**
	 * Each Skuitems in this list must be serializable for the Goods to pass through object
	 * serialization; otherwise writing fails with NotSerializableException.
	 */
	private List<Skuitems> deal_attr;	// 规格
	/**
	 * Like shop_cate_tree, tags, list and type_list below, this holds Goods inside a Goods, so a
	 * whole category tree is built from this one class.
	 */
	private ArrayList<Goods> bcate_type;	// 子分类
	/**
	 * Java serialization writes each object once, so shared or cyclic references among these lists
	 * survive a round trip.
	 */
	private List<Goods> shop_cate_tree;
	private List<Goods> tags;
	private ArrayList<Goods> list;
	private ArrayList<Goods> type_list;
	private ArrayList<String> pic;
	/**
	 * A primitive, so it reads false until set, unlike the string flags above, which read null.
	 */
	private boolean is_favorite;	// 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCurrent_price() {
		return current_price;
	}

	public void setCurrent_price(String current_price) {
		this.current_price = current_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getPlatform_self() {
		return platform_self;
	}

	public void setPlatform_self(String platform_self) {
		this.platform_self = platform_self;
	}

	public String getFree_delivery() {
		return free_delivery;
	}

	public void setFree_delivery(String free_delivery) {
		this.free_delivery = free_delivery;
	}

	public String getIscolect() {
		return iscolect;
	}

	public void setIscolect(String iscolect) {
		this.iscolect = iscolect;
	}

	public String getColectnums() {
		return colectnums;
	}

	public void setColectnums(String colectnums) {
		this.colectnums = colectnums;
	}

	public String getGoodsnums() {
		return goodsnums;
	}

	public void setGoodsnums(String goodsnums) {
		this.goodsnums = goodsnums;
	}

	public String getOnlinegoodsnums() {
		return onlinegoodsnums;
	}

	public void setOnlinegoodsnums(String onlinegoodsnums) {
		this.onlinegoodsnums = onlinegoodsnums;
	}

	public String getRanglitype() {
		return ranglitype;
	}

	public void setRanglitype(String ranglitype) {
		this.ranglitype = ranglitype;
	}

	public String getDeal_icon() {
		return deal_icon;
	}

	public void setDeal_icon(String deal_icon) {
		this.deal_icon = deal_icon;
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

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getCheck_status() {
		return check_status;
	}

	public void setCheck_status(String check_status) {
		this.check_status = check_status;
	}

	public String getImg_icon() {
		return img_icon;
	}

	public void setImg_icon(String img_icon) {
		this.img_icon = img_icon;
	}

	public String getShop_cate_id() {
		return shop_cate_id;
	}

	public void setShop_cate_id(String shop_cate_id) {
		this.shop_cate_id = shop_cate_id;
	}

	public String getDeal_tag() {
		return deal_tag;
	}

	public void setDeal_tag(String deal_tag) {
		this.deal_tag = deal_tag;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(String is_delivery) {
		this.is_delivery = is_delivery;
	}

	public String getDeal_goods_type() {
		return deal_goods_type;
	}

	public void setDeal_goods_type(String deal_goods_type) {
		this.deal_goods_type = deal_goods_type;
	}

	public String getStock_cfg_num() {
		return stock_cfg_num;
	}

	public void setStock_cfg_num(String stock_cfg_num) {
		this.stock_cfg_num = stock_cfg_num;
	}

	public Shop getSupplier_info() {
		return supplier_info;
	}

	public void setSupplier_info(Shop supplier_info) {
		this.supplier_info = supplier_info;
	}

	/**
	 * Returns the stored list itself, so a caller's edits to it change this Goods.
	 */
	public List<String> getImg_list() {
		return img_list;
	}

	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}

	public List<Skuitems> getDeal_attr() {
		return deal_attr;
	}

	public void setDeal_attr(List<Skuitems> deal_attr) {
		this.deal_attr = deal_attr;
	}

	public ArrayList<Goods> getBcate_type() {
		return bcate_type;
	}

	/**
	 * Only an ArrayList can be passed in; a plain List has to be wrapped in a new ArrayList first.
	 */
	public void setBcate_type(ArrayList<Goods> bcate_type) {
		this.bcate_type = bcate_type;
	}

	public List<Goods> getShop_cate_tree() {
		return shop_cate_tree;
	}

	public void setShop_cate_tree(List<Goods> shop_cate_tree) {
		this.shop_cate_tree = shop_cate_tree;
	}

	public List<Goods> getTags() {
		return tags;
	}

	public void setTags(List<Goods> tags) {
		this.tags = tags;
	}

	public ArrayList<Goods> getList() {
		return list;
	}

	public void setList(ArrayList<Goods> list) {
		this.list = list;
	}

	public ArrayList<Goods> getType_list() {
		return type_list;
	}

	public void setType_list(ArrayList<Goods> type_list) {
		this.type_list = type_list;
	}

	public ArrayList<String> getPic() {
		return pic;
	}

	public void setPic(ArrayList<String> pic) {
		this.pic = pic;
	}

	/**
	 * The doubled "is" comes from the field name is_favorite plus the boolean getter prefix, so
	 * bean introspection reports a property named is_favorite.
	 */
	public boolean isIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}
}
