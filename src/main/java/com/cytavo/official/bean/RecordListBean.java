/*
 * One delivery record with its status flags and the nested job summary. applyStatus, isRead and
 * updateDate have setters and can be changed in place, while id and jobBase are read-only.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 投递记录
 */
public class RecordListBean implements Serializable {

	/**
	 * These three are public fields without accessors, read and written directly.
	 */
	public int isConsider;

	public int sendNoticeStatus;

	public int isVideoInterview;

	private String id;

	private int applyStatus;

	/** 1 自动代投 */
	private int isAutoPost;

	private int isRead;

	private long updateDate;

	private RecordBean jobBase;

	public String getId() {
		return id;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getIsAutoPost() {
		return isAutoPost;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	public RecordBean getJobBase() {
		return jobBase;
	}
}
