/*
 * Holds the text values of one carousel picture or share entry: six strings, picurl, linkurl,
 * title, brief, icon and url, each stored as given and null until set, with no check that a link
 * is well formed.
 */
package model;

import java.io.Serializable;

/**
 * 轮播图、分享信息
 */
public class Pictures implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picurl;
	private String linkurl;
	private String title;
	private String brief;
	private String icon;
	private String url;

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
