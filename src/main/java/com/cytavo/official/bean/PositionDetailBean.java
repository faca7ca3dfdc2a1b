/*
 * Serializable response describing one job posting. It covers company and HR details, salary and
 * type, how to apply, text for sharing, and intern or part-time schedules. Every field is public
 * and the class has no logic, so values are read and written only by direct field access. Nested
 * data is grouped into non-static inner classes, each Serializable. An inner instance keeps a
 * hidden reference to its enclosing PositionDetailBean, so serializing one also serializes that
 * outer object.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 职位详情
 * 
 */
public class PositionDetailBean extends BaseResponse implements Serializable {

    /**
     * Stored as an int rather than a boolean, unlike the is-prefixed flags further down.
     */
    public int              isBonus;

    public int              bonusAmount;

    /**
     * 公司id
     */
    public long             corpId;

    public String           corpName;

    /**
     * 公司Logo
     */
    public String           corpLog;

    /**
     * 职位发布者姓名
     */
    public String           hrName;

    /**
     * 该HR回复的百分比
     */
    public int              hrResumeHandle;

    /**
     * hr头像
     */
    public String           hrAvatar;

    /**
     * 该职位的名称
     */
    public String           jobName;

    /**
     * 职位是否过期
     */
    public boolean          isExpired;

    public boolean          isFav;

    public boolean          isFullTime;

    public boolean          isPartTime;

    public boolean          isIntern;

    public boolean          isApply;

    /**
     * 公司职位数
     */
    public int              corpJobCnt;

    /**
     * Kept as a raw long, like hrLastLoginTime; no conversion happens in this class.
     */
    public long             createDate;

    public String           jobSalary;

    public String           jobType;

    /**
     * 职位来源
     */
    public String           jobSource;

    /**
     * 工作地点
     */
    public String           corpAddress;

    /**
     * 公司所在城市
     */
    public String           corpCityName;

    /**
     * 工作年限
     */
    public int              workedYearMin;

    /**
     * 招聘人数
     */
    public int              recruitNum;

    /**
     * 职能->职类
     */
    public String           positionIndustryName;

    /**
     * 最后登录时间
     */
    public long             hrLastLoginTime;

    /**
     * Null until assigned; nothing here creates an empty list, so check for null before iterating.
     */
    public List<String>     keywords;

    public String           jobIntro;

    public String           content;

    public String           department;

    /**
     * 该HR发布的职位数
     */
    public int              hrJobCnt;

    /**
     * An int, whereas the uid inside HrCard is a String, so convert one side before comparing
     * them.
     */
    public int              hrUid;

    // ------------------- 以下几部分为简历投递的相关信息--------------------
    /**
     * 是否是在线申请的职位
     */
    public boolean          isOnlineApplyJob;

    /**
     * 投递地址
     */
    public String           applyUrl;

    /**
     * Explicitly set to 0, the same value an int field gets by default.
     */
    public int              corpCity                 = 0;					// 公司城市
    /**
     * 是否是猎头职位
     */
    public boolean          isHunterJob;
    // ------------------------用于分享-----------
    public String           picUrl;											// 缩略图片
    public String           title;												// 缩略内容
    public String           shortUrl;											// 缩略连接

    /**
     * 邀请信类型
     */
    public int              inviteLetterType;

    /**
     * 精简邀请信
     */
    public String           inviteLetter;

    /**
     * 是否是商务公司
     */
    public boolean          isBusinessCorp;

    /**
     * 录制的语音口令文字
     */
    public String           audioInviteLetterTxt;

    /**
     * 录制语音口令的长度
     */
    public int              audioTimeSpan;

    /**
     * 是否展示举报按钮
     */
    public boolean          showReportButton;

    /**
     * 举报的地址
     */
    public String           reportUrl;

    public boolean          isCrawlJob;

    /**
     * Null until assigned, like hrCard, cardShareInfo, partTimeTimes and internTime, so read their
     * fields only after a null check.
     */
    public CorpCardModel    corpCard;
    
    public HrCard hrCard;						//hr卡信息
    
    public CardShareInfo cardShareInfo;						//hr卡分享信息
    
  //以下是实习信息属性
    public PartTime    partTimeTimes;
    public String           salarySettlingName; // 结算周期，例： 1个月 
    /**
     * Separate from InternTime.internshipDays; this class does not keep the two values in sync.
     */
    public int internshipDays;//每周实习天数
    public InternTime internTime;//实习时间 
    
    
    public class Poi implements Serializable{
    	public String uid;
    	public String name;
    	public String address;
    	public String telephone;
    	public double lng;
		public double lat;
    }
    public class CardShareInfo  implements Serializable{
    	public String title;
    	public String subTitle;
    	public String url;
    }
    public class InternTime implements Serializable{
    	/**实习周期*/
    	public int internshipPeriod;
    	/**每周实习天数**/
    	public int internshipDays;
    }
    /**
     * Wraps the PartTimeItem list, so partTimeTimes.partTimes can be null at either level.
     */
    public class PartTime implements Serializable {
        /**
         * 兼职工作情况
         */
        public List<PartTimeItem> partTimes;
    }
    /**
     * Holds card fields as given: ids as Strings, year bounds and timestamps as longs, and
     * profession, industry, status and major as int codes.
     */
    public class HrCard implements Serializable{
		public String id;
	    public String uid;
	    public String name;
	    public String pinyin;
	    public String avatar;
	    public String qq;
	    public String msn;
	    public String email;
	    public String tagIds;
	    public int identity;
	    public long startYear;
	    public long endYear;
	    public String position;
	    public String department;
	    public int profession;
	    public int industry;
	    public int status;
	    public String corpName;
	    public String degree;
	    public String schoolName;
	    public int    major; // 专业
	    public boolean student;
	    public String majorName;
	    public long   createDate;
	    public long updateDate;
	    public String livecity;
	    public boolean virtualCard;
	    public boolean privacyMode;
    }
    /**
     * Company summary; cid is a String here, while the outer corpId is a long.
     */
    public class CorpCardModel  implements Serializable{
    	/**
         * 企业名称
         */
        public String    corpName;
        /**
         * 企业ID
         */
        public String    cid;
        
        /**
         * 企业头像
         */
        public String    corpAvater;

        /** 企业规模 */
        public int       corpScale;

        /** 企业规模名称 */
        public String    corpScaleName;

        public String    corpQuality;

        /** 企业主页 */
        public String    corpURL;

        /** 评论公司感受个数 */
        public int       companyCommentCount;

        public double    scorePersent;

       	public boolean   isB2C;
    }
    
}
