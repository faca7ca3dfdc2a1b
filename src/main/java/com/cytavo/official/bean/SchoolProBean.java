/*
 * Response describing one campus project: company, title, place, schedule times, apply and
 * favourite flags, content counts, and a list of CampusProjectStatus stages. Most fields are
 * package-private and reached through getters and setters that only read or write them. applyUrl
 * is private, while inviteUrl and showInviteFlag are public.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SchoolProBean extends BaseResponse implements Serializable {

	/**
	 * Private, so it can be reached only through getApplyUrl and setApplyUrl.
	 */
	private String applyUrl;
	public String inviteUrl;
	
	public boolean showInviteFlag;// 邀请函是否显示

	String content;

	int corpDiscussCount;// 讨论专区条数

	int corpId;

	String corpName;

	long createDate;

	boolean fav;

	String h5Url;

	int id;

	boolean isApply;

	boolean isExpired;
	
	boolean isFav;
	
	boolean isOnlineApply;

	int paid;

	String place;

	long scheduleBegin;

	long scheduleEnd;

	int interviewExpCount;

	List<CampusProjectStatus> statusList;

	int strategyCount;// 招聘攻略条数

	String title;

	/**
	 * CampusProjectStatus is an inner (non-static) class, so creating one directly requires an
	 * enclosing SchoolProBean instance.
	 */
	public class CampusProjectStatus implements Serializable {
		public long endDate;

		public String name;

		public long startDate;

		public int status;// 0-未知，1-即将开始，2-进行中，3-已结束
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public String getContent() {
		return content;
	}

	public int getCorpDiscussCount() {
		return corpDiscussCount;
	}

	public int getCorpId() {
		return corpId;
	}

	public String getCorpName() {
		return corpName;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getH5Url() {
		return h5Url;
	}

	public int getId() {
		return id;
	}

	public int getInterviewExpCount() {
		return interviewExpCount;
	}

	/**
	 * Boxes the primitive isExpired into a Boolean, so the result is never null.
	 */
	public Boolean getIsExpired() {
		return isExpired;
	}

	public Boolean getIsOnlineApply() {
		return isOnlineApply;
	}

	public String getPlace() {
		return place;
	}

	public long getScheduleBegin() {
		return scheduleBegin;
	}

	public long getScheduleEnd() {
		return scheduleEnd;
	}

	/**
	 * Returns the stored list reference, so a caller's edits change this bean's list; it is null
	 * until set.
	 */
	public List<CampusProjectStatus> getStatusList() {
		return statusList;
	}

	public int getStrategyCount() {
		return strategyCount;
	}

	public String getTitle() {
		return title;
	}

	public boolean isApply() {
		return isApply;
	}

	/**
	 * Reads the fav field, which setFav writes; the isFav field is a different field.
	 */
	public boolean isFav() {
		return fav;
	}

	/**
	 * Writes the isApply field that isApply() reads.
	 */
	public void setApply(boolean isApply) {
		this.isApply = isApply;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCorpDiscussCount(int corpDiscussCount) {
		this.corpDiscussCount = corpDiscussCount;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setFav(boolean fav) {
		this.fav = fav;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInterviewExpCount(int interviewExpCount) {
		this.interviewExpCount = interviewExpCount;
	}

	/**
	 * The argument is unboxed into a primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setIsExpired(Boolean isExpired) {
		this.isExpired = isExpired;
	}

	/**
	 * Uses the same unboxing as setIsExpired, so a null argument throws a NullPointerException.
	 */
	public void setIsOnlineApply(Boolean isOnlineApply) {
		this.isOnlineApply = isOnlineApply;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setScheduleBegin(long scheduleBegin) {
		this.scheduleBegin = scheduleBegin;
	}

	public void setScheduleEnd(long scheduleEnd) {
		this.scheduleEnd = scheduleEnd;
	}

	public void setStatusList(List<CampusProjectStatus> statusList) {
		this.statusList = statusList;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
