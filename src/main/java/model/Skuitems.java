/*
 * Serializable bean for one item entry with id, name, stock, price, checked flag, buy count and
 * attribute strings, all held as text. It can nest a list of its own type in attr_list, giving a
 * tree of entries; nothing limits depth or guards against null.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class Skuitems implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String stock;
    private String price;
    /**
     * Flag kept as a string, so checks compare text; no boolean conversion is done here.
     */
    private String is_checked;
    private String buy_count;
    private String attr_key;
    private String deal_id;
    private String attr_str;
    /**
     * Separate from stock above; nothing here keeps the two in step.
     */
    private String stock_cfg;   //库存

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getStock_cfg() {
		return stock_cfg;
	}

	public void setStock_cfg(String stock_cfg) {
		this.stock_cfg = stock_cfg;
	}

	public String getAttr_str() {
		return attr_str;
	}

	public void setAttr_str(String attr_str) {
		this.attr_str = attr_str;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public String getAttr_key() {
		return attr_key;
	}

	public void setAttr_key(String attr_key) {
		this.attr_key = attr_key;
	}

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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<Skuitems> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(ArrayList<Skuitems> attr_list) {
        this.attr_list = attr_list;
    }

    private ArrayList<Skuitems> attr_list;


	/**
	 * Static accessor returning the serialization constant only.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
