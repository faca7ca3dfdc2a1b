/*
 * Holds one recruiting item: identifiers, names, URLs, schedule times, city strings, read and
 * follow flags, counters and a list of nested InnerRecrInfo entries. Beyond getters and setters,
 * it turns its data into Android ContentValues. toContentValues writes one full row, and static
 * helpers build smaller column sets keyed by the String constants declared near the end.
 * getRecrPubTime formats scheduleBegin for display. Boolean state is written as 1 or 0, while the
 * public ints isFav and isColect are written unchanged.
 */
package com.cytavo.official.bean;

import android.content.ContentValues;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RecruitingInfo extends ResponseBean implements Serializable {


	private static final long serialVersionUID = 1l;

	// 发布日期
	private long scheduleBegin;

	// 截止日期
	private long scheduleEnd;

	private String id;

	// 所属公司名
	private String corpName;

	// 所属公司id
	private String corpId;

	// 攻略名
	private String strategyName;

	// 攻略内标题
	private String title;

	private String maxId;

	private String cid;

	private String applyUrl;

	private String logoUrl;

	// 城市名
	private String cityName;

	private String jobCitys;

	// 攻略阅读状态
	private boolean isRead;

	// 是否已经关注过本条招聘
	private boolean isFollowed;

	/**
	 * isFav and isColect are public ints that the static ContentValues helpers read directly;
	 * their accessors return the same int values.
	 */
	public int isFav;

	// 收藏
	public int isColect;

	private String searchType;

	private int concernNum;

	/**
	 * referList starts as an empty list, so getReferList returns non-null unless setReferList was
	 * given null; the other lists start null.
	 */
	private ArrayList<InnerRecrInfo> referList = new ArrayList<InnerRecrInfo>();

	private ArrayList<EnterpriseInfo.RecrStatusInfo> projectList;

	private String industry;

	private ArrayList<EnterpriseInfo.ImageInfo> recrImgSrcs;

	private String content;

	private int strategyCount;

	private int topicCount;

	private int semiNum;

	public int getStrategyCount() {
		return strategyCount;
	}

	public void setStrategyCount(int strategyCount) {
		this.strategyCount = strategyCount;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * nowChildSize is a float, and getUserValues writes it as a Float under the column named by
	 * TABLE_CHILD_SIZE.
	 */
	private float nowChildSize;

	public float getNowChildSize() {
		return nowChildSize;
	}

	public void setNowChildSize(float nowChildSize) {
		this.nowChildSize = nowChildSize;
	}

	private String sectionId;

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	/**
	 * readSize is a String, yet getUserValues writes it under TABLE_COLUMN_PAGE, whose value is
	 * "readSize".
	 */
	private String readSize;

	public String getReadSize() {
		return readSize;
	}

	public void setReadSize(String readSize) {
		this.readSize = readSize;
	}

	public int getSemiNum() {
		return semiNum;
	}

	public void setSemiNum(int semiNum) {
		this.semiNum = semiNum;
	}

	public String getJobCitys() {
		return jobCitys;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public int getIsFav() {
		return isFav;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	/**
	 * Returns the int itself, not a boolean; setColect is its matching setter.
	 */
	public int isColect() {
		return isColect;
	}

	public void setColect(int isColect) {
		this.isColect = isColect;
	}

	public int getConcernNum() {
		return concernNum;
	}

	public void setConcernNum(int concernNum) {
		this.concernNum = concernNum;
	}

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * getCity returns jobCitys, the same value as getJobCitys, and not cityName.
	 */
	public String getCity() {
		return jobCitys;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getScheduleBegin() {
		return scheduleBegin;
	}

	public void setScheduleBegin(long scheduleBegin) {
		this.scheduleBegin = scheduleBegin;
	}

	public long getScheduleEnd() {
		return scheduleEnd;
	}

	public void setScheduleEnd(long scheduleEnd) {
		this.scheduleEnd = scheduleEnd;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCorpName() {
		return corpName;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	/**
	 * Formats scheduleBegin, read as epoch milliseconds, as month-day in the default time zone;
	 * for example, a time on 5 March gives 03-05. A new SimpleDateFormat is made on each call, so
	 * no formatter state is shared between calls.
	 */
	public String getRecrPubTime() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(scheduleBegin);
		SimpleDateFormat sm = new SimpleDateFormat("MM-dd");
		return sm.format(calendar.getTime());
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setJobCitys(String jobCitys) {
		this.jobCitys = jobCitys;
	}

	public ArrayList<EnterpriseInfo.RecrStatusInfo> getProjectList() {
		return projectList;
	}

	public void setProjectList(
			ArrayList<EnterpriseInfo.RecrStatusInfo> projectList) {
		this.projectList = projectList;
	}

	public ArrayList<InnerRecrInfo> getReferList() {
		return referList;
	}

	public void setReferList(ArrayList<InnerRecrInfo> referList) {
		this.referList = referList;
	}

	public ArrayList<EnterpriseInfo.ImageInfo> getRecrImgSrcs() {
		return recrImgSrcs;
	}

	public void setRecrImgSrcs(
			ArrayList<EnterpriseInfo.ImageInfo> recrImgSrcs) {
		this.recrImgSrcs = recrImgSrcs;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Element type of referList; because it is static and Serializable, it needs no enclosing
	 * RecruitingInfo and can be serialized on its own.
	 */
	public static class InnerRecrInfo implements Serializable {

		private static final long serialVersionUID = -5653767455172378458L;

		private long scheduleBegin;

		private long scheduleEnd;

		private String recrName;

		private String tag;

		private boolean recrReached;

		private String cid;

		private String jobCitys;

		private String id;

		private String logo;

		private String industry;
		
		private String duration;

		public String getIndustry() {
			return industry;
		}

		public void setIndustry(String industry) {
			this.industry = industry;
		}

		public String getJobCitys() {
			return jobCitys;
		}

		public void setJobCitys(String jobCitys) {
			this.jobCitys = jobCitys;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getRecrName() {
			return recrName;
		}

		public void setRecrName(String recrName) {
			this.recrName = recrName;
		}

		public boolean isRecrReached() {
			return recrReached;
		}

		public void setRecrReached(boolean recrReached) {
			this.recrReached = recrReached;
		}

		public long getScheduleBegin() {
			return scheduleBegin;
		}

		public void setScheduleBegin(long scheduleBegin) {
			this.scheduleBegin = scheduleBegin;
		}

		public long getScheduleEnd() {
			return scheduleEnd;
		}

		public void setScheduleEnd(long scheduleEnd) {
			this.scheduleEnd = scheduleEnd;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * The output leaves out jobCitys, industry and duration.
		 */
		@Override
		public String toString() {
			return "InnerRecrInfo [recrName=" + recrName + ", recrReached="
					+ recrReached + ", scheduleBegin=" + scheduleBegin
					+ ", scheduleEnd=" + scheduleEnd + ", tag=" + tag + ", cid="
					+ cid + ", id=" + id + ", logo=" + logo + "]";
		}

		public String getDuration() {
			return duration;
		}

		public void setDuration(String duration) {
			this.duration = duration;
		}

	}

	/**
	 * Table and column names; the static helpers below use several of them as ContentValues keys.
	 */
	public static final String SECTION_ID = "section";

	public static final String USER_ID = "uid";

	public static final String TABLE_NAME = "stragety_read";

	public static final String TABLE_COLUMN_CORP_ID = "corpId";

	public static final String TABLE_COLUMN_PAGE = "readSize";

	public static final String TABLE_CHILD_SIZE = "nowChildSize";

	public static final String STRATEGYSCOLECT = "is_fav";

	public static final String RECRISCOLECT = "is_colect";
	
	public static final String RECRISCOLECT_ID = "recr_id";

	// for the table of tips
	public static final String TIPS_TABLE_NAME = "stragety_read_tips";

	public static final String TABLE_COLUMN_CORPID = "corpsid";
	
	public static final String RECRISCOLECT_CORPID = "corp_id";

	/**
	 * Builds the full row with literal keys. corp_id receives cid here, while getRecrInfoValues,
	 * getStrategyInfoValues and getGuanZhuInfoValues put getCorpId under the same key, so the two
	 * paths store different fields under corp_id.
	 */
	public ContentValues toContentValues() {

		ContentValues values = new ContentValues();

		values.put("corp_id", cid);

		values.put("corp_name", corpName);

		values.put("logo_url", logoUrl);

		values.put("job_citys", jobCitys);

		values.put("recr_id", id);

		values.put("title", title);

		values.put("schedule_begin", scheduleBegin);

		values.put("schedule_end", scheduleEnd);

		values.put("apply_url", applyUrl);

		values.put("max_id", maxId);

		// Both flags are stored as 1 or 0; for example, a followed but unread item gives
		// is_followed=1 and is_read=0.
		if (isFollowed) {

			values.put("is_followed", 1);
		} else {

			values.put("is_followed", 0);
		}

		if (isRead) {

			values.put("is_read", 1);
		} else {

			values.put("is_read", 0);
		}

		return values;
	}

	/**
	 * Builds a read-progress row from corpId, readSize, nowChildSize and uid under the TABLE_* and
	 * USER_ID column names. strategy must be non-null, because its getters are called directly.
	 */
	public static ContentValues getUserValues(RecruitingInfo strategy) {

		ContentValues values = new ContentValues();

		values.put(TABLE_COLUMN_CORP_ID, strategy.getCorpId());

		values.put(TABLE_COLUMN_PAGE, strategy.getReadSize());

		values.put(TABLE_CHILD_SIZE, strategy.getNowChildSize());

		values.put(USER_ID, strategy.getUid());

		return values;
	}
	/**
	 * Builds a collect-state row of corp_id and is_colect; getGuanZhuInfoValues builds the same
	 * two keys from the same fields.
	 */
	public static ContentValues getRecrInfoValues(RecruitingInfo strategy) {

		ContentValues values = new ContentValues();

		values.put(RECRISCOLECT_CORPID, strategy.getCorpId());

		values.put(RECRISCOLECT, strategy.isColect);

		return values;
	}
	
	/**
	 * Same shape as getRecrInfoValues, but writes isFav under is_fav.
	 */
	public static ContentValues getStrategyInfoValues(RecruitingInfo strategy) {

		ContentValues values = new ContentValues();

		values.put(RECRISCOLECT_CORPID, strategy.getCorpId());

		values.put(STRATEGYSCOLECT, strategy.isFav);

		return values;
	}

	/**
	 * Builds a tips row keyed by corpsid rather than corp_id, plus section and uid; sectionId is
	 * read from the field, not through its getter.
	 */
	public static ContentValues getTipsStrategyInfoValues(
			RecruitingInfo strategy) {

		ContentValues values = new ContentValues();

		values.put(TABLE_COLUMN_CORPID, strategy.getCorpId());

		values.put(SECTION_ID, strategy.sectionId);

		values.put(USER_ID, strategy.getUid());

		return values;
	}

	/**
	 * Produces output identical to getRecrInfoValues: corp_id from getCorpId and is_colect from
	 * isColect.
	 */
	public static ContentValues getGuanZhuInfoValues(RecruitingInfo strategy) {

		ContentValues values = new ContentValues();

		values.put(RECRISCOLECT_CORPID, strategy.getCorpId());

		values.put(RECRISCOLECT, strategy.isColect);

		return values;
	}

}
