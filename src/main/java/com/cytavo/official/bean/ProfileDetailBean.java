/*
 * Holds a detailed user profile. The fields marked @DatabaseField are also ORMLite columns of the
 * ProfileDetailBean table, keyed by id. Lists, counts and flags without the annotation are not
 * stored in that table.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 个人详细信息的bean
 */
@DatabaseTable(tableName = "ProfileDetailBean")
public class ProfileDetailBean extends BaseResponse implements Serializable {

	/**
	 * Marked as the table's primary key, so two beans with the same id map to the same row.
	 */
	@DatabaseField(id = true)
    public int id;
	@DatabaseField
	public String name;
	@DatabaseField
    public String avatarUrl;
	
	public String degree;
	public int appraiseCount;
	@DatabaseField
	public int workYears;
	@DatabaseField
	public String majorOrPosition;
	@DatabaseField
	public int gender;
	@DatabaseField
	public int city;
	@DatabaseField
	public String cityName;
	public int isInBlack;
	@DatabaseField
	public String schoolOrCorp;
	@DatabaseField
	public int positionIndustry;
	@DatabaseField
	public String positionIndustryName;
	@DatabaseField
	public int identity;
	@DatabaseField
	public int industry;
	public boolean hasComment;
	/**
	 * None of the lists are annotated, so a copy loaded from the table has every list null.
	 */
	public List<SimpleAppraiseBean> appraise;
	public List<Integer> scorePercents;
	public List<WorkAndEdu> workExperience;
	public List<WorkAndEdu> eduExperience;
	public List<ProfileJobsBean> jobList;
	public int newAppraises;
	public boolean isNeedPostScript;
	public List<SkillTagBean> tags;
	@DatabaseField
	public String aboutMe;
	public List<Integer> evaluateScores;
	@DatabaseField
	public int recentVisitCount; //近期访客数
	public int relationStatus;
	public int peopleCount;
	public int totalVisitorCount;
	public String shareUrl;
	public boolean isTalk;
	public boolean isShowProfile;// 是否含有个人信息
	public boolean isSeeResume;// 是否查看过对方的简历
	public boolean isHr;// 是否是hr
}
