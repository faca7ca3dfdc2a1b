/*
 * Holds the latest push message as private fields with a plain getter and setter each; the
 * constructor gives three of the fields non-default starting values.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

/**
 * 最近一条消息响应
 */
public class LastPushMessageResponseBean extends BaseResponse implements
		Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field additions,
	 * because the JVM then does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String content;

	private int filterType;

	private int fromUid;

	private int i;

	private String id;

	private int t;

	private String tag;

	private String title;

	private int toUid;

	private int type;

	private String url;

	/**
	 * 最新一条消息的构造函数
	 */
	public LastPushMessageResponseBean() {
		// type and t start at -1 and tag starts at "0" rather than 0 and null, so an instance
		// whose matching setters were never called reports these values; the other fields keep
		// Java defaults.
		this.type = -1;
		this.tag = "0";
		this.t = -1;
	}

	public String getContent() {
		return content;
	}

	public int getFilterType() {
		return filterType;
	}

	public int getFromUid() {
		return fromUid;
	}

	public int getI() {
		return i;
	}

	public String getId() {
		return id;
	}

	public int getT() {
		return t;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public int getToUid() {
		return toUid;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public void setFromUid(int fromUid) {
		this.fromUid = fromUid;
	}

	public void setI(int i) {
		this.i = i;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setT(int t) {
		this.t = t;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToUid(int toUid) {
		this.toUid = toUid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
