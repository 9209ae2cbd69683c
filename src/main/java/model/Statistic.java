/*
 * Serializable aggregate grouping four Consume objects, consumeinfo and three series entries, with
 * merchant and user figures held as strings. It only stores and returns references, so each
 * Consume must itself be serializable and any of them may be null if never set.
 */
package model;

import java.io.Serializable;

public class Statistic implements Serializable {
    private static final long serialVersionUID = 1L;
    private Consume consumeinfo;
    /**
     * series_10, series_15 and series_20 are separate fields; nothing here builds one from
     * another.
     */
    private Consume series_10;
    private Consume series_15;
    private Consume series_20;
    private String merchants;
    private String users;
    public String getMerchants() {
		return merchants;
	}

	public void setMerchants(String merchants) {
		this.merchants = merchants;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}
	
	public Consume getSeries_10() {
		return series_10;
	}

	public void setSeries_10(Consume series_10) {
		this.series_10 = series_10;
	}

	public Consume getSeries_15() {
		return series_15;
	}

	public void setSeries_15(Consume series_15) {
		this.series_15 = series_15;
	}

	public Consume getSeries_20() {
		return series_20;
	}

	public void setSeries_20(Consume series_20) {
		this.series_20 = series_20;
	}

	public Consume getConsumeinfo() {
		return consumeinfo;
	}

	public void setConsumeinfo(Consume consumeinfo) {
		this.consumeinfo = consumeinfo;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
