package com.cytavo.official.bean;

public class SanToVideo {
	/**
	 * receiverUid and senderUid are int, while ScanToHrJobsParamBean holds uid as a long.
	 */
	public int receiverUid;
	public String receiverName;
	public int senderUid;
	//用于返回视频约见结果: 0:邀请成功 1:已邀请 2:已经开始投递 3:已被拒绝
	public int code;
	public int interviewId;
}
