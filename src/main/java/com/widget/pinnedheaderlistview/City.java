/*
 * Serializable holder of a city's id, name and first letter.
 */
package com.widget.pinnedheaderlistview;

import java.io.Serializable;

/**
 * 城市 (act=get_area&type=allcity 返回的 info 项)
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	// 首字母
	private String first;

	public City() {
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

	public String getFirst() {
		// Gives "" when no first letter was set, so callers need no null check.
		return first == null ? "" : first;
	}

	public void setFirst(String first) {
		this.first = first;
	}
}
