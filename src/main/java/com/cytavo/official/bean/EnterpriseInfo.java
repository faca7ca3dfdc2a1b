/*
 * Serializable response for a company recruitment page. It covers company identity and profile
 * text, follow and collection states, image lists, a recruitment brochure with apply and download
 * links, and a list of scheduled sessions. Two nested static Serializable types support it:
 * RecrStatusInfo keeps a session's begin and end epoch milliseconds and formats them as month-day
 * strings, and ImageInfo is a name and URL pair. The outer class only stores and returns values
 * through getters and setters. The date formatting in RecrStatusInfo is the only computed output.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/* *
 * @desc : 公司招聘页面
 * 
 */
public class EnterpriseInfo extends BaseResponse implements Serializable {

	/**
	 * Explicit stream version id; keep it unchanged so previously serialized instances still load.
	 */
	private static final long serialVersionUID = 7764841723423919678L;

	/**
	 * 微招聘Id(简历tips招聘Id)
	 */
	private String Id;

	/**
	 * 关注数量
	 */
	private long concernNum;

	private String corpId;

	/**
	 * 企业名称
	 */
	private String corpName;

	/**
	 * 创建时间
	 */
	private long createDate;

	/**
	 * isFollowed (boolean) and isFav (int) are separate fields with separate accessors, so setting
	 * one leaves the other as it was.
	 */
	private boolean isFollowed;

	/**
	 * 行业（保留字段）
	 */
	private String industry;

	/**
	 * 行业（新）
	 */
	private String industryName;

	/**
	 * 企业简介
	 */
	private String intro;

	/**
	 * 屏蔽状态
	 */
	private int isColect;

	/**
	 * 是否关注
	 */
	private int isFav;

	/**
	 * 城市
	 */
	private String city;

	/**
	 * 工作城市
	 */
	private String jobCitys;

	/**
	 * 企业logo
	 */
	private String logo;

	/**
	 * 搜索类型
	 */
	private String searchType;

	/**
	 * 话题数量
	 */
	private int topicNum;

	private String clubIndustry;

	/**
	 * 企业图片列表
	 */
	private ArrayList<ImageInfo> corpImgSrcs;

	/**
	 * 招聘图片列表
	 */
	private ArrayList<ImageInfo> recrImgSrcs;

	/**
	 * 申请链接
	 */
	private String applyUrl;

	/**
	 * 下载链接
	 */
	private String downloadUrl;

	/**
	 * 简章内容
	 */
	private String recrInfo;

	/**
	 * 简章标题
	 */
	private String recrTitle;

	private int recrNum;

	/**
	 * 简章ID
	 */
	private String recrId;

	/**
	 * 文件大小
	 */
	private long fileSize;

	private int semiNum;

	private String strategyName;

	private String tipsId;

	/**
	 * 该简章下的校招宣讲会
	 */
	private ArrayList<RecrStatusInfo> projectList;

	/**
	 * Static nested class, so it can be created and serialized without an enclosing
	 * EnterpriseInfo.
	 */
	public static class RecrStatusInfo implements Serializable {
		private static final long serialVersionUID = -5653767455172378458L;
		private boolean recrReached;
		private long scheduleBegin;
		private long scheduleEnd;
		private String tag;
		private boolean isEnd;

		/**
		 * Formats scheduleBegin as month and day only, with no year, time or zero padding. For
		 * example, a timestamp on March 5 yields 3月5日.
		 */
		public String getBeginTime() {
			// The locale only sets week rules here; the time zone is the JVM default, so the same
			// millisecond value can fall on a different day on another device.
			Calendar calendar = Calendar.getInstance(Locale.CHINESE);
			calendar.setTimeInMillis(scheduleBegin);
			// Calendar.MONTH counts from 0, so 1 is added to get the calendar month: January gives
			// 0 + 1 = 1.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			String date = month + "月" + day + "日";
			return date;
		}

		/**
		 * Builds the same month-day text as getBeginTime from scheduleEnd and appends the 24-hour
		 * time, giving for example 3月5日 18:30.
		 */
		public String getEndTime() {
			Calendar calendar = Calendar.getInstance(Locale.CHINESE);
			calendar.setTimeInMillis(scheduleEnd);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			String date = month + "月" + day + "日";

			Date d = calendar.getTime();
			// A SimpleDateFormat built from a pattern alone uses the default locale and time zone,
			// as the Calendar does, so the time shown matches the day computed above.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			date += " " + sdf.format(d);
			return date;
		}

		public long getScheduleBegin() {
			return scheduleBegin;
		}

		public long getScheduleEnd() {
			return scheduleEnd;
		}

		public String getTag() {
			return tag;
		}

		/**
		 * isEnd is not derived from scheduleEnd; it reports only the value last set.
		 */
		public boolean isEnd() {
			return isEnd;
		}

		public boolean isRecrReached() {
			return recrReached;
		}

		public void setEnd(boolean isEnd) {
			this.isEnd = isEnd;
		}

		public void setRecrReached(boolean recrReached) {
			this.recrReached = recrReached;
		}

		public void setScheduleBegin(long scheduleBegin) {
			this.scheduleBegin = scheduleBegin;
		}

		public void setScheduleEnd(long scheduleEnd) {
			this.scheduleEnd = scheduleEnd;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public String toString() {
			return "RecrStatusInfo [recrReached=" + recrReached
					+ ", scheduleBegin=" + scheduleBegin + ", scheduleEnd="
					+ scheduleEnd + ", tag=" + tag + ", isEnd=" + isEnd + "]";
		}

	}

	/**
	 * 企业章程列表
	 */
	private ArrayList<ChapterBean> chapterInfo;

	/**
	 * Name and URL pair for one image. Its fields are package-private, so same-package code can
	 * read them directly as well as through the getters.
	 */
	public static class ImageInfo implements Serializable {
		private static final long serialVersionUID = 2441320482894634139L;
		String name;
		String url;

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public ArrayList<ChapterBean> getChapterInfo() {
		return chapterInfo;
	}

	public String getCity() {
		return city;
	}

	public String getClubIndustry() {
		return clubIndustry;
	}

	public long getConcernNum() {
		return concernNum;
	}

	public String getCorpId() {
		return corpId;
	}

	public ArrayList<ImageInfo> getCorpImgSrcs() {
		return corpImgSrcs;
	}

	public String getCorpName() {
		return corpName;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	/**
	 * The backing field is spelled Id with a capital letter, and getId and setId map to it.
	 */
	public String getId() {
		return Id;
	}

	public String getIndustry() {
		return industry;
	}

	public String getIndustryName() {
		return industryName;
	}

	public String getIntro() {
		return intro;
	}

	public int getIsFav() {
		return isFav;
	}

	public String getJobCitys() {
		return jobCitys;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * Returns the stored list itself, which is null if it was never set.
	 */
	public ArrayList<RecrStatusInfo> getProjectList() {
		return projectList;
	}

	public String getRecrId() {
		return recrId;
	}

	public ArrayList<ImageInfo> getRecrImgSrcs() {
		return recrImgSrcs;
	}

	public String getRecrInfo() {
		return recrInfo;
	}

	public int getRecrNum() {
		return recrNum;
	}

	public String getRecrTitle() {
		return recrTitle;
	}

	public String getSearchType() {
		return searchType;
	}

	public int getSemiNum() {
		return semiNum;
	}

	public String getStrategyName() {
		return strategyName;
	}

	public String getTipsId() {
		return tipsId;
	}

	public int getTopicNum() {
		return topicNum;
	}

	/**
	 * Despite the is prefix, this returns the int isColect state, not a boolean; its setter is
	 * named setColect.
	 */
	public int isColect() {
		return isColect;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public void setChapterInfo(ArrayList<ChapterBean> chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClubIndustry(String clubIndustry) {
		this.clubIndustry = clubIndustry;
	}

	public void setColect(int isColect) {
		this.isColect = isColect;
	}

	public void setConcernNum(long concernNum) {
		this.concernNum = concernNum;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public void setCorpImgSrcs(ArrayList<ImageInfo> corpImgSrcs) {
		this.corpImgSrcs = corpImgSrcs;
	}

	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	/**
	 * The capitalised field name Id is what keeps it distinct from the parameter id, since there
	 * is no this qualifier.
	 */
	public void setId(String id) {
		Id = id;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}

	public void setJobCitys(String jobCitys) {
		this.jobCitys = jobCitys;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setProjectList(ArrayList<RecrStatusInfo> projectList) {
		this.projectList = projectList;
	}

	public void setRecrId(String recrId) {
		this.recrId = recrId;
	}

	public void setRecrImgSrcs(ArrayList<ImageInfo> recrImgSrcs) {
		this.recrImgSrcs = recrImgSrcs;
	}

	public void setRecrInfo(String recrInfo) {
		this.recrInfo = recrInfo;
	}

	public void setRecrNum(int recrNum) {
		this.recrNum = recrNum;
	}

	public void setRecrTitle(String recrTitle) {
		this.recrTitle = recrTitle;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setSemiNum(int semiNum) {
		this.semiNum = semiNum;
	}

	public void setStrategyName(String strategyName) {
		this.strategyName = strategyName;
	}

	public void setTipsId(String tipsId) {
		this.tipsId = tipsId;
	}

	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}

}
