/*
 * Response for an application's feedback detail: job id and name, update time, flags for HR
 * considering, HR reminders and interview notices, not-interested text and link, and nested job,
 * HR and interview objects.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 投递反馈详情
 */
public class ApplyBackDetailBean extends BaseResponse {

	/**
	 * Public and mutable, unlike the other fields, which are private with getters only.
	 */
	public int status;

	private String jid;

	private String jobName;

	private long updateDate;

	/** HR暂时观望 1 */
	private int isConsider;

	/**
	 * needRemindHr is an int flag, like isConsider and sendNoticeStatus.
	 */
	private int needRemindHr;

	/** 1 已安排面试 */
	private int sendNoticeStatus;

	private String unInterestText;

	private String unInterestUrl;

	private JobDetailInfoBean jobDetailInfo;

	private JobDetailHrBean hrInfo;

	private InterviewInfoBean interviewInfo;

	public String getJid() {
		return jid;
	}

	public String getJobName() {
		return jobName;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public int getIsConsider() {
		return isConsider;
	}

	public int getNeedRemindHr() {
		return needRemindHr;
	}

	public int getSendNoticeStatus() {
		return sendNoticeStatus;
	}

	public String getUnInterestText() {
		return unInterestText;
	}

	public String getUnInterestUrl() {
		return unInterestUrl;
	}

	public JobDetailInfoBean getJobDetailInfo() {
		return jobDetailInfo;
	}

	public JobDetailHrBean getHrInfo() {
		return hrInfo;
	}

	public InterviewInfoBean getInterviewInfo() {
		return interviewInfo;
	}
}
