/*
 * Serializable response for one job's detail page. Top-level fields describe the job, the company
 * and the poster. Nested classes group related data: CorpCardModel for the company, HrCard for a
 * person profile, PartTime with PartTimeItem entries for working times, InternTime, PoiCard for
 * location and reply data, and Poi for a place.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class LbsPositionDetailResponseBean extends BaseResponse implements
        Serializable {

    public String applyUrl;
    public long   createDate;

    public String corpAddress;
    
    public CorpCardModel corpCard;
    
    public String corpCityName;
    public int corpCity = 0;
    /**
     * A long here, while other beans hold the company id as an int, so convert with care when
     * passing it between them.
     */
    public long corpId;
    public String corpIndustry;
    public int    corpJobCnt;
    public String corpLog;
    public String corpName;
    public boolean isBusinessCorp;
    public String department;
    public String hrAvatar;
    public int    hrJobCnt;
    /**
     * A long time value, unlike the String date fields elsewhere in this response.
     */
    public long      hrLastLoginTime;
    public String hrName;
    /** 回复率 */
    public int hrResumeHandle;
    /**
     * An int user id, while HrCard.uid is a String, so compare the two only after converting one
     * of them.
     */
    public int hrUid;
    /**
     * It carries its own internshipDays, separate from the top-level internshipDays. Nothing here
     * keeps the two equal.
     */
    public InternTime internTime;

    public String jobIntro;

    /** 实习天数要求 */
    public int    internshipDays;

    /** 投递任务或者好友推荐标识。1表示投递任务，0或者没有这个字段表示非投递任务 */
    public boolean isCrawlJob;

    /** 是否猎头工作 true为猎头职位 */
    public boolean isHunterJob;

    public boolean isApply;

    public boolean isExpired;
    public boolean isFav;

    /**
     * isFullTime, isIntern and isPartTime are independent booleans. Nothing here enforces that
     * exactly one of them is true.
     */
    public boolean       isFullTime;

    public boolean   isShowTraffic;
    public boolean       isIntern;
    
	public boolean isOnlineApplyJob;
	
	public boolean isOnlyOneInd;

    public boolean isAuthicate;


	public String jobName;
	
	/**
	 * A plain string, separate from the BigDecimal lat and lng held in poiCard.
	 */
	public String jobPoi;
	
	public String jobSalary;
	
	
	public String jobSource;
	
	
	public String jobType;

    /**
     * Two separate string lists, keywords and poiKeyWords. Each stays null unless filled, so check
     * for null before iterating.
     */
    public List<String> keywords;

    public String positionIndustryName;

    public String salarySettlingName;

	/**公司在招职位*/
	public int recruitNum;

    public List<String> poiKeyWords;
	
	public HrCard hrCard;
	
	public PartTime partTimeTimes;
	
	public PoiCard poiCard;
	
	public int simJobCount;

    /** 工作经验要求,从事该岗位最少几年 */
    public int    workedYearMin;
    public boolean   isPartTime;

    /**
     * Company card with a score double, id, logo, name, quality text, a numeric scale with its
     * text form in corpScaleName, a URL, an isB2C flag and a comment count.
     */
    public class CorpCardModel implements Serializable {

        public double  scorePersent;
        
        public String cid;

        public String  corpAvater;
        
        public String corpName;
        
        //公司性质
        public String corpQuality;
        
        public int corpScale;
        
        public String corpScaleName;   
        
        public String  corpURL;
        
        public boolean isB2C;
        
        public int companyCommentCount;
    }
    
    /**
     * Person profile whose uid and id are strings. It holds school, company, department and
     * position text, privacy and student flags, long year and date values, and contact fields.
     */
    public class HrCard implements Serializable {
    	
    	public boolean virtualCard;
    	
        public String  schoolName;

        public String  name;
        
        public String  pinyin;
        
        public boolean  privacyMode;
        
        public String  corpName;
        
        
        public String  degree;
        
        
        public String  department;
        
        
        public String position;
        
        public int status;
        
        public boolean  student;
        
        
        public String  tagIds;
        
        
        public String  uid;
        
        public int  identity;
        
        public long createDate;
        
        public String  id;
        
        public String  avatar;
        
        public String  college;
        
		
		public int  industry;
        
		public String  majorName;
		
		public int  major;
        
		
		
		public String livecity;
		
		
		public int profession;
		
		/**
		 * startYear and endYear are longs, not ints, so arithmetic on them stays in long.
		 */
		public long startYear;
		
		public long endYear;
		
		public long updateDate;
		
		public String msn;
		public String qq;
		
		public String email;

    }
    
    
    /**
     * Wraps the list of time slots, and partTimes stays null unless filled. Each PartTimeItem
     * pairs a timeEnum string with a weekEnum string.
     */
    public class PartTime implements Serializable {
    	
    	public List<PartTimeItem> partTimes;
    	
    }
    
    public class PartTimeItem implements Serializable {
        

    	public String timeEnum;
    	
    	public String weekEnum;
    }

    /**
     * Two ints: internshipDays and internshipPeriod.
     */
    public class InternTime {
        public int internshipDays;

        public int internshipPeriod;
    }

    
    /**
     * Location card with bus, subway and address strings, a distance string, BigDecimal
     * coordinates, required tags and reply-rate data.
     */
    public class PoiCard implements Serializable{   	
    	
    	public String  busInfoStr;
    	
    	public String  distance;
    	
    	
    	public String  jobAddress;
    	
    	/**
    	 * BigDecimal coordinates, unlike the double lat and lng in Poi, so converting between the
    	 * two classes changes the number type.
    	 */
    	public BigDecimal  lat;
    	
    	public BigDecimal  lng;
    	
    	public List<String> jobRequiredTags;    	
    	
    	public int  replyRate;
    	
    	public String  replyStr;
    	
    	public String  subWayStr;
		
    }
    
    /**
     * Place record with double coordinates plus address, name, telephone and a string uid.
     */
    public class Poi  implements Serializable{ 

        public double lat;

        public double lng;

    	public String address;

        public String name;

        public String telephone;


        public String uid;
    }





}
