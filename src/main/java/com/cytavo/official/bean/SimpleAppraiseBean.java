/*
 * One appraisal between two users, with sender and target ids, display texts, the date both as a
 * long and as a preformatted string, and client handling state.
 */
package com.cytavo.official.bean;

public class SimpleAppraiseBean {

	public int fromUid;
	public int toUid;
	public String name;
	public String avatar;
	public int appraiseId;
	public String relation;
	public long appraiseDate;
	public String appraiseDateStr;
	public String appraiseInfo;
	public String positionOrMajor;
	/**
	 * The 4Appraise strings are separate fields beside positionOrMajor and schoolOrCorp; nothing
	 * here derives one from the other.
	 */
	public String positionOrMajor4Appraise;
	public String schoolOrCorp;
	public String schoolOrCorp4Appraise;
	public int experienceType;//0工作经历 1教育经历 2实习经历
	public String targetExp;
	public int expId;
	/**
	 * 评论的类型
	 */
	public int handleType;	// 0 未处理 1 已处理  2 刷新历史数据
	
	/**
	 * 是否查看了客户端没有处理的评论
	 * true 查看 false 未查看 
	 */
	public boolean viewed;
	
	public int relationType;

}
