/*
 * Response bean for the detail of one job: the job itself, its company, its HR contact, its
 * location and its part-time or internship schedule. Flat fields hold the main values, and nested
 * classes group the company (CorpCardModel), the HR person (HrCard), the location (PoiCard) and
 * the work times (PartTime, InternTime). It extends ResponseBean and implements Serializable.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LbsPositionDetaiResponseBean extends ResponseBean implements
		Serializable {
	public boolean isFav;
	public boolean isApply;
	public boolean isAuthicate;
	public boolean isOnlineApplyJob;
	public String corpName;
	public String corpAddress;
	public String department;
	public int hrJobCnt;
	public int corpJobCnt;
	public String positionIndustryName;
	public String jobSalary;
	public String corpIndustry;
	public String corpLog;
	public String jobName;
	public boolean isIntern;//是否实习生
	public boolean isPartTime;//是否兼职
	public boolean isFullTime;//是否全职
	public boolean isHunterJob;
	public String jobPoi;
	public String hrName;
	public String salarySettlingName;//薪酬发放类型
	public int recruitNum;//招聘人数
	public long corpId;
	public int simJobCount;
	public List<String> keywords;
	public CorpCardModel corpCard;
	public long createDate;
	public List<String> poiKeyWords;
	public PoiCard poiCard;//工作地点信息
	public String corpCityName;
	public int hrResumeHandle;
	public long hrLastLoginTime;
	public String hrAvatar;
	public String jobIntro;
	public PartTime partTimeTimes;//兼职工作时间
	public InternTime internTime;//实习工作时间
	public String jobType;
	public boolean isBusinessCorp;
	public boolean isOnlyOneInd;
	public HrCard hrCard;
	public int hrUid;
	public String jobSource;
	public int corpCity=0;
	public int workedYearMin;
	public boolean isExpired;
	/**
	 * internshipDays also appears inside InternTime; the two are separate fields, and nothing here
	 * keeps them equal.
	 */
	public int internshipDays;
	/*
	 *  是否爬虫抓取的数据
	 *true:是
	 *false:否
	 */
	public boolean isCrawlJob;
	public boolean isShowTraffic;

	/**
	 * This class and the others below are non-static inner classes, so each instance holds a
	 * reference to an enclosing LbsPositionDetaiResponseBean and can only be created through one.
	 */
	public class InternTime{
		public int internshipDays;
		public int internshipPeriod;
		
	}
	
	/**
	 * Several values here repeat ones kept flat on the outer bean (corpName, department, avatar
	 * beside hrAvatar, uid beside hrUid); note that uid is a String here while hrUid is an int.
	 */
	public class HrCard implements Serializable {
		public long startYear;
		public String corpName;
		public String id;
		public long endYear;
		public int status;
		public String email;
		public int profession;
		public String name;
		public String qq;
		public String livecity;
		public String msn;
		public String avatar;
		public String college;
		public int major;
		public String majorName;
		public String department;
		public long updateDate;
		public long createDate;
		public String degree;
		public int industry;
		public String schoolName;
		public String position; // 职务
		public String tagIds;// 标签
		public int identity;// 身份
		public String uid;
		public boolean student;
		public boolean virtualCard;
		public String pinyin;
		public boolean privacyMode;//是否为隐私模式
	}

	public class CorpCardModel implements Serializable {
		public String corpAvater;
		public String corpName;
		public String corpURL;
		public String cid;
		public String corpScaleName;
		public boolean isB2C;
		public int companyCommentCount;
		public String corpQuality;
		public double scorePersent;
		public int corpScale;
	}
	/**
	 * The schedule is a list of items, and each item gives its week and time values as two
	 * strings, weekEnum and timeEnum.
	 */
	public class PartTime implements Serializable{
		public List<PartTimeItem> partTimes;
	}
	public class PartTimeItem implements Serializable{
		public String weekEnum;
		public String timeEnum;
	}
	/**
	 * lat and lng are BigDecimal here but double in Poi, so coordinates from the two classes must
	 * be converted before they are compared.
	 */
	public class PoiCard implements Serializable{
		public BigDecimal lat;
		public BigDecimal lng;
		public int replyRate;
		public String replyStr;//回复时长字符串
		public String distance;
		public String subWayStr;
		public String busInfoStr;
		public String jobAddress;
		public List<String> jobRequiredTags;
		
	}
	public class Poi implements Serializable{
		public String telephone;
		public String name;
		public double lat;
		public double lng;
		public String uid;
		public String address;
	}
}
