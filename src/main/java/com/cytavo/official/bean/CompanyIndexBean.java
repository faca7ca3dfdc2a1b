/*
 * Serializable company response: follow, job, campus, discussion, comment and interaction counts,
 * logo addresses, industry lists, score figures and a list of PositionsInfosBean. Fields are
 * package-private, and each has a plain getter and setter that reads or writes it directly with no
 * checks, so any class in this package can also touch them. No serialVersionUID is declared, so
 * the runtime computes one from the class shape; adding, removing or retyping a member changes it,
 * and copies serialized earlier can no longer be read.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CompanyIndexBean extends BaseResponse implements Serializable {
	/**
	 * 企业关注数
	 */
	int follows;

	/**
	 * 是否关注
	 */
	boolean isfollowed;

	/**
	 * proId is kept as a String while corpId is an int; nothing here ties the two together.
	 */
	String proId;
	/**
	 * logo大图地址;
	 */
	String logo11Large;
	/**
	 * 参与讨论数
	 */
	int corpDiscussCount;

	/**
	 * 中图地址;
	 */
	String logo11Midle;
	String name;
	/**
	 * 城市名称;
	 */
	String cityName;
	/**
	 * 职位数量
	 */
	int jobCount;
	/**
	 * 招聘会数量
	 */
	int campusCount;
	/**
	 * 所在行业
	 */
	List<String> positionIndustryNames;

	/**
	 * quality is a numeric code and companyQualityName a separate string; setting one does not
	 * update the other.
	 */
	int quality;
	String companyQualityName;

	/**
	 * positionIndustries and positionIndustryNames are parallel by name only; no code checks that
	 * their sizes or order match.
	 */
	List<Integer> positionIndustries;
	/**
	 * 规模名称;
	 */
	String scaleName;

	/**
	 * corpId is an int, so it cannot hold an identifier above 2147483647.
	 */
	int corpId;


	/**
	 * The five impression values are doubles, unlike the other counts, so they can carry
	 * fractions.
	 */
	double impressionSkillCount;
	double impressionProspectCount;
	double impressionPressureCount;
	double impressionCareerCount;
	double impressionAtmosCount;

	/**
	 * scorePersent and ceoPraise are floats; the code enforces no range for them.
	 */
	float scorePersent;
	float ceoPraise;
	int scoreCnt;
	int strategyCount;
	int ceoVoteCount;
	int interviewExpCount;
	/**
	 * positionsInfos stays null until set.
	 */
	List<PositionsInfosBean> positionsInfos;
	int interactionCount;
	int companyCommentCount;


	
	

	/**
	 * Unset counts read as 0 and isfollowed as false, so a getter cannot tell a missing value from
	 * a real zero.
	 */
	public int getCompanyCommentCount() {
		return companyCommentCount;
	}

	public void setCompanyCommentCount(int companyCommentCount) {
		this.companyCommentCount = companyCommentCount;
	}

	public int getInteractionCount() {
		return interactionCount;
	}

	public void setInteractionCount(int interactionCount) {
		this.interactionCount = interactionCount;
	}

	



	/**
	 * Returns the stored list itself, not a copy, so edits through it change this bean.
	 */
	public List<PositionsInfosBean> getPositionsInfos() {
		return positionsInfos;
	}

	public void setPositionsInfos(List<PositionsInfosBean> positionsInfos) {
		this.positionsInfos = positionsInfos;
	}

	public int getInterviewExpCount() {
		return interviewExpCount;
	}

	public void setInterviewExpCount(int interviewExpCount) {
		this.interviewExpCount = interviewExpCount;
	}

	public int getCeoVoteCount() {
		return ceoVoteCount;
	}

	public void setCeoVoteCount(int ceoVoteCount) {
		this.ceoVoteCount = ceoVoteCount;
	}

	public int getStrategyCount() {
		return strategyCount;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	

	public int getScoreCnt() {
		return scoreCnt;
	}

	public void setScoreCnt(int scoreCnt) {
		this.scoreCnt = scoreCnt;
	}

	public float getCeoPraise() {
		return ceoPraise;
	}

	public void setCeoPraise(float ceoPraise) {
		this.ceoPraise = ceoPraise;
	}

	public float getScorePersent() {
		return scorePersent;
	}

	public void setScorePersent(float scorePersent) {
		this.scorePersent = scorePersent;
	}

	public double getImpressionSkillCount() {
		return impressionSkillCount;
	}

	public void setImpressionSkillCount(double impressionSkillCount) {
		this.impressionSkillCount = impressionSkillCount;
	}

	public double getImpressionProspectCount() {
		return impressionProspectCount;
	}

	public void setImpressionProspectCount(double impressionProspectCount) {
		this.impressionProspectCount = impressionProspectCount;
	}

	public double getImpressionPressureCount() {
		return impressionPressureCount;
	}

	public void setImpressionPressureCount(double impressionPressureCount) {
		this.impressionPressureCount = impressionPressureCount;
	}

	public double getImpressionCareerCount() {
		return impressionCareerCount;
	}

	public void setImpressionCareerCount(double impressionCareerCount) {
		this.impressionCareerCount = impressionCareerCount;
	}

	public double getImpressionAtmosCount() {
		return impressionAtmosCount;
	}

	public void setImpressionAtmosCount(double impressionAtmosCount) {
		this.impressionAtmosCount = impressionAtmosCount;
	}

	public int getCorpId() {
		return corpId;
	}

	public void setCorpId(int corpId) {
		this.corpId = corpId;
	}

	/**
	 * Returns the same list object that was set, or null if none was; adding to it alters this
	 * bean.
	 */
	public List<Integer> getPositionIndustries() {
		return positionIndustries;
	}

	public void setPositionIndustries(List<Integer> positionIndustries) {
		this.positionIndustries = positionIndustries;
	}

	/**
	 * Returns the stored list of names, or null when never set; no copy is made.
	 */
	public List<String> getPositionIndustryNames() {
		return positionIndustryNames;
	}

	public void setPositionIndustryNames(List<String> positionIndustryNames) {
		this.positionIndustryNames = positionIndustryNames;
	}

	public int getCampusCount() {
		return campusCount;
	}

	public void setCampusCount(int campusCount) {
		this.campusCount = campusCount;
	}

	public int getJobCount() {
		return jobCount;
	}

	public void setJobCount(int jobCount) {
		this.jobCount = jobCount;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	/**
	 * Named isIsfollowed, so JavaBeans tools see the property as isfollowed, matching
	 * setIsfollowed.
	 */
	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getLogo11Large() {
		return logo11Large;
	}

	public void setLogo11Large(String logo11Large) {
		this.logo11Large = logo11Large;
	}

	public int getCorpDiscussCount() {
		return corpDiscussCount;
	}

	public void setCorpDiscussCount(int corpDiscussCount) {
		this.corpDiscussCount = corpDiscussCount;
	}

	public String getLogo11Midle() {
		return logo11Midle;
	}

	public void setLogo11Midle(String logo11Midle) {
		this.logo11Midle = logo11Midle;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public String getCompanyQualityName() {
		return companyQualityName;
	}

	public void setCompanyQualityName(String companyQualityName) {
		this.companyQualityName = companyQualityName;
	}

	public String getScaleName() {
		return scaleName;
	}

	public void setScaleName(String scaleName) {
		this.scaleName = scaleName;
	}

}
