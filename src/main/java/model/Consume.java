/*
 * Serializable record of consumption figures, all kept as strings with no parsing or validation.
 * It nests a list of its own type in day7info, so one object can carry several entries of the same
 * shape.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class Consume implements Serializable{
    private static final long serialVersionUID = 1L;
    private String consume;  //消费
	private String totalconsume;     //累计消费
	private String monneyperstar_customer;
	private String monneyperstar_merchant;
	private String sleepdays;
	private String unit;
	private String date;
	/**
	 * Holds entries of this same type; nothing limits its length or stops it being null, so
	 * readers must check before iterating.
	 */
	private ArrayList<Consume> day7info;
	
	public ArrayList<Consume> getDay7info() {
		return day7info;
	}
	public void setDay7info(ArrayList<Consume> day7info) {
		this.day7info = day7info;
	}
	public String getTotalconsume() {
		return totalconsume;
	}
	public void setTotalconsume(String totalconsume) {
		this.totalconsume = totalconsume;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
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
	
	public String getMonneyperstar_customer() {
		return monneyperstar_customer;
	}
	public void setMonneyperstar_customer(String monneyperstar_customer) {
		this.monneyperstar_customer = monneyperstar_customer;
	}
	public String getMonneyperstar_merchant() {
		return monneyperstar_merchant;
	}
	public void setMonneyperstar_merchant(String monneyperstar_merchant) {
		this.monneyperstar_merchant = monneyperstar_merchant;
	}
	public String getSleepdays() {
		return sleepdays;
	}
	public void setSleepdays(String sleepdays) {
		this.sleepdays = sleepdays;
	}
	/**
	 * Static accessor that only returns the serialization version constant; it reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
