package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 宣讲会搜索结果
 */
public class SearchCareer2Bean implements Serializable {

	private int scheduleId;

	private String titie;

	private String time;

	private long beginTime;

	private long endTime;

	private String schoolName;

	private String city;

	private int concernNum;

	private String corpLogo;

	public int getScheduleId() {
		return scheduleId;
	}

	public String getTitie() {
		return titie;
	}

	public String getTime() {
		return time;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getCity() {
		return city;
	}

	public int getConcernNum() {
		return concernNum;
	}

	public String getCorpLogo() {
		return corpLogo;
	}
}
