/*
 * Serializable response for one job's detail page. Its data splits the page into sections: base
 * info, introduction, address card, recruiter, company, top header, bottom apply area and map
 * switches. The address card nests a XiaopoiCard with the coordinates, and the introduction
 * carries a list of PartTimeItem entries. Every nested class implements Serializable, but they are
 * inner (non-static) classes, so each instance also refers to its enclosing object and serializes
 * it too. No field is initialised, so any section object that is not assigned stays null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class NewPositionDetailBean extends BaseResponse implements Serializable
{
    public Data data;
    
    public class Data implements Serializable
    {
        public JobDetailInfoBean jobDetailBase;
        
        public JobDetailIntro   jobDetailIntro;
        
        public PoiCard          poiCard;                  // 公司地址
        
        public JobDetailHrBean    jobDetailHr;
        
        public JobDetailCorp    jobDetailCorp;
        
        public JobDetailTop     jobDetailTop;
        
        public JobDetailBottom  jobDetailBottom;
        
        public IsShowMap        isShowMap;
        
    }
    
    public class PoiCard implements Serializable
    {
        /**
         * distanceStr is already a display string; the only numeric location kept is the poi
         * coordinates.
         */
        public String   distanceStr;
        
        public String   address;
        
        public boolean hasNearByJob;
        
        /**
         * poi starts as null and is not created by this class, so check it before reading lat and
         * lng.
         */
        public XiaopoiCard poi;
        
    }
    
    public class XiaopoiCard implements Serializable
    {
        public double lat;
        
        public double lng;
    }
    
    public class JobDetailTop implements Serializable
    {
        public String  cardSubTitle;
        
        public String  cardTitle;
        
        public String  cardShareUrl;
        
        public String  picUrl;
        
        public String  title;
        
        public String  subTitle;
        
        public int     isBonus;
        
        public String  shareUrl;
        
        /**
         * hasReport and showReportButton are separate flags; nothing here derives one from the
         * other.
         */
        public boolean hasReport;
        
        public boolean showReportButton;// 未举报的职位，在收藏按钮下面增加快速举报按钮
        
        public String  reportUrl;// 举报url
    }
    
    public class JobDetailBase implements Serializable
    {
        // 基本信息
        public int         count;
        
        public String      jobName;                      // 职位名称
        
        public String      jobSalary;                    // 薪酬
        
        public String      settlementPeriod;             // R-兼职薪资
        
        public String      workCity;                     // 工作地点
        
        public String      education;                    // 学历要求
        
        /**
         * Only a minimum is stored, with no matching maximum field.
         */
        public int         workedYearMin;                // 工作经验最小值
        
        public long        createDate;                   // 发布日期
        
        public String      jid;                          // 职位jid
        
        /**
         * intern, fullTime and partTime are independent booleans, so a job may set more than one
         * of them.
         */
        public boolean     intern;                       // 实习
        
        public boolean     fullTime;                     // 全职
        
        public boolean     partTime;                     // 兼职
        
        public int         isFav;                        // 是否收藏
        
        public int         jobSeq;                       // 投递职位序列
        
        public String      corpName;
        
        public List<String> keywords;                     // 关键词列表
        
        public int          isHunterJob; // 是否猎头职位 0 非猎头职位 1 猎头职位
        
        public int          jobWorkTimeType;// 工作时段类型 0，1-单班，2-双班
        
        public int       internshipDays;// 0-一周四天，1-一周5天，2-一周6天，3-当面详谈
    }
    
    public class JobDetailIntro implements Serializable
    {
        public String           intro;
        
        /**
         * isPartTime is an int and is kept apart from the boolean partTime in JobDetailBase; this
         * class does not keep the two in step.
         */
        public int   isPartTime;
        
        public List<PartTimeItem> partTimes;
        
        public boolean  isShowAllIntro;// 打开“介绍”头部的查看完整职位按钮
    }
    
    public class IsShowMap implements Serializable
    {
        /**
         * Each map switch is a plain boolean that reads false when unset.
         */
        public boolean SIMILARITY;
        
        public boolean CORP_RECRUITING;  // 4、正在招聘的相同职位（同公司） 入参：jid
        
        public boolean RECOMMEND;        // 5、推荐职位（附近的职位） 入参：lat,lng
    }
    
    public class JobDetailBottom implements Serializable
    {
        /**
         * isExpired, isApply and isCrawlJob are int flags, while isOnlineApplyJob is a boolean.
         */
        public int     isExpired;
        
        public int     isApply;
        
        public String  crawJobUrl;
        
        public String  applyUrl;
        
        public int     isCrawlJob;
        
        public boolean isOnlineApplyJob;
    }
    
    public class JobDetailCorp implements Serializable
    {
        public String corpURL;
        
        public String  corpLog;
        
        /**
         * companyCommentCount is a String while scorePersent is an int, so the comment count must
         * be parsed before any arithmetic.
         */
        public String  companyCommentCount;
        
        public String  corpScaleName;
        
        public int     scorePersent;
        
        public String  corpAvater;
        
        public String  corpCity;
        
        public int     isPayingUser;
        
        /**
         * corpId is a long and cid is a String; both are kept, with no conversion between them.
         */
        public long    corpId;
        
        public String  corpScale;
        
        public String  cid;
        
        public String  corpName;
        
        public String  corpQuality;
        
        public String  corpIndustry;
        
        public boolean isB2C;
    }
    
    public class JobDetailHr implements Serializable
    {
        public int    uid;
        
        public String recruitPageUrl;
        
        public String position;
        
        public String avatar;
        
        public String name;
        
        public int   sex;
        
        public int     isAuth;
        
        public int     isOnline;            // 字段值 0或1
        
        public int     hrJobCnt;
        
        public int     hrResumeHandle;
    }
}
