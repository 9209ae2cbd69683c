/*
 * Holds one notice: its text content and a time string, both stored as given and null until set.
 */
package model;

import java.io.Serializable;

/**
 * 公告
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
