/*
 * Serializable response for a review list header. It holds a list of DianPingBean base entries,
 * CEO praise and vote values, a total review count, five double average scores and a satisfaction
 * percentage. Every field is private and is read or written only through its matching getter and
 * setter. There are no derived values or checks, so the object holds exactly what the deserializer
 * or caller put in.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description: 公司点评列表---返回参数
 */
public class DianpingResponseBean extends BaseResponse implements Serializable {

	/**
	 * 顶部的公司/学校信息
	 */
	private List<DianPingBean> baseInfoList;

	/**
	 * 是否被CEO赞过
	 */
	private int ceoPraise;

	/**
	 * CEO投票数
	 */
	private int ceoVoteCount;

	/**
	 * 公司点评总数
	 */
	private int count;

	/**
	 * 气氛点评平均分数
	 */
	private double impressionAtmosCount;

	/**
	 * 发展空间点评平均分数
	 */
	private double impressionCareerCount;

	/**
	 * 压力点评平均分数
	 */
	private double impressionPressureCount;

	/**
	 * 前景点评平均分数
	 */
	private double impressionProspectCount;

	/**
	 * 学习技能点评平均分数
	 */
	private double impressionSkillCount;

	/**
	 * 满意度百分比
	 */
	private double scorePercent;

	/**
	 * Fixed stream version id. If it changes, instances serialized before the change fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3537483891443570356L;

	/**
	 * Returns the stored list reference, which stays null until it is set or deserialized.
	 */
	public List<DianPingBean> getBaseInfoList() {
		return baseInfoList;
	}

	/**
	 * Returns the raw int; this class gives its values no meaning.
	 */
	public int getCeoPraise() {
		return ceoPraise;
	}

	public int getCeoVoteCount() {
		return ceoVoteCount;
	}

	public int getCount() {
		return count;
	}

	public double getImpressionAtmosCount() {
		return impressionAtmosCount;
	}

	public double getImpressionCareerCount() {
		return impressionCareerCount;
	}

	public double getImpressionPressureCount() {
		return impressionPressureCount;
	}

	public double getImpressionProspectCount() {
		return impressionProspectCount;
	}

	public double getImpressionSkillCount() {
		return impressionSkillCount;
	}

	/**
	 * Returned exactly as stored; no scaling between a fraction and a percent happens here.
	 */
	public double getScorePercent() {
		return scorePercent;
	}

	public void setBaseInfoList(List<DianPingBean> baseInfoList) {
		this.baseInfoList = baseInfoList;
	}

	public void setCeoPraise(int ceoPraise) {
		this.ceoPraise = ceoPraise;
	}

	public void setCeoVoteCount(int ceoVoteCount) {
		this.ceoVoteCount = ceoVoteCount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImpressionAtmosCount(double impressionAtmosCount) {
		this.impressionAtmosCount = impressionAtmosCount;
	}

	public void setImpressionCareerCount(double impressionCareerCount) {
		this.impressionCareerCount = impressionCareerCount;
	}

	public void setImpressionPressureCount(double impressionPressureCount) {
		this.impressionPressureCount = impressionPressureCount;
	}

	public void setImpressionProspectCount(double impressionProspectCount) {
		this.impressionProspectCount = impressionProspectCount;
	}

	public void setImpressionSkillCount(double impressionSkillCount) {
		this.impressionSkillCount = impressionSkillCount;
	}

	public void setScorePercent(double scorePercent) {
		this.scorePercent = scorePercent;
	}

}
