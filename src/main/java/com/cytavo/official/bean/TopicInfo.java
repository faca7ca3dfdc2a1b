/*
 * Holds one topic's data (ids, title, content, images, author details, pin flag, reply count and
 * timestamps) as a Serializable bean read and written through plain getters and setters. The one
 * computed method, getFormatData, renders createDate as a yyyy-MM-dd string through a Calendar in
 * the default time zone.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class TopicInfo implements Serializable{

	private static final long serialVersionUID = 8014165341816517544L;

	/**
	 * Reply count is kept as a String, not a number, so callers must parse it before doing
	 * arithmetic.
	 */
	private String replyCount;

	/**
	 * @return replyCount
	 */
	public String getReplyCount() {
		return replyCount;
	}

	/**
	 * @param replyCount 要设置的 replyCount
	 */
	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
	/**
	 * 是否包含图片附件
	 */
	private boolean isWithAttachment;
	
	/**
	 * 是否置顶
	 */
	private String isTop; 
	/**
	 * 话题作者性别
	 */
	private String authorGender;
	
	public String getAuthorGender() {
		return authorGender;
	}

	public void setAuthorGender(String authorGender) {
		this.authorGender = authorGender;
	}

	/**
	 * 对应的圈子ID
	 */
	private String cid;
	/**
	 * 话题的ID
	 */
	private String pid;
	/**
	 * 话题的标题
	 */
	private String title;
	/**
	 * 话题的内容
	 */
	private String content;

	/**
	 * 话题的图片
	 */
	private ArrayList<EnterpriseInfo.ImageInfo> pictureSrcs;

	/**
	 * 标签ID
	 */
	private int tagId;
	
	/**
	 * 话题创建日期
	 */
	private long createDate;
	/**
	 * 话题创建时间的文字描述
	 */
	private String createDateStr;
	
	/**
	 * 话题的回复日期
	 */
	private long replyDate;

	/**
	 * 最后一个回复的时间
	 */
	private long lastReplyDate;

	public long getLastReplyDate() {
		return lastReplyDate;
	}

	public void setLastReplyDate(long lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}

	/**
	 * 话题的作者
	 */
	private String author;
	/**
	 * 话题作者的ID
	 */
	private String authorId;
	/**
	 * 话题作者的头像
	 */
	private String authorPicture;

	/**
	 * Static accessor that returns the serialization version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(long replyDate) {
		this.replyDate = replyDate;
	}

	public String getCid() {
		return cid;
	}

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getTagId() {
		return tagId;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getAuthorPicture() {
		return authorPicture;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setAuthorPicture(String authorPicture) {
		this.authorPicture = authorPicture;
	}

	// 创建日期格式化为 yyyy-MM-dd
	public String getFormatData() {
		String data;
		// Calendar.getInstance uses the default time zone, so the same createDate can fall on
		// different days on devices set to different zones.
		Calendar calendar = Calendar.getInstance();
		// createDate is read as epoch milliseconds, so an unset value of 0 gives the epoch day in
		// UTC and the day before it in zones west of UTC.
		calendar.setTimeInMillis(createDate);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added: January becomes 1 and December becomes 12.
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		String y = year + "";
		String m;
		String d;
		// Single-digit months and days get a leading zero, so month 3 and day 5 become 03 and 05;
		// the year is never padded.
		if (month < 10)
			m = "0" + month;
		else
			m = month + "";

		if (date < 10)
			d = "0" + date;
		else
			d = date + "";

		// Joins the parts with hyphens, so year y, month 7 and day 9 yield y-07-09.
		data = y + "-" + m + "-" + d;
		return data;

	}

	/**
	 * isTop is stored as a String rather than a boolean, so its value is whatever text the setter
	 * received.
	 */
	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public boolean isWithAttachment() {
		return isWithAttachment;
	}

	public void setWithAttachment(boolean isWithAttachment) {
		this.isWithAttachment = isWithAttachment;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it alter this topic's
	 * pictures.
	 */
	public ArrayList<EnterpriseInfo.ImageInfo> getPictureSrcs() {
		return pictureSrcs;
	}

	public void setPictureSrcs(ArrayList<EnterpriseInfo.ImageInfo> pictureSrcs) {
		this.pictureSrcs = pictureSrcs;
	}
}
