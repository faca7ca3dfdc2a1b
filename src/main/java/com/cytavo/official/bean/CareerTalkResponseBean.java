/*
 * Campus talk list item: schedule id, title, a display time string, begin and end millis, school,
 * follow count, company logo and label.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 宣讲会列表项
 */
public class CareerTalkResponseBean implements Serializable {

	private int scheduleId;

	/**
	 * Both the field and its getter are spelled titie, so callers use getTitie.
	 */
	private String titie;

	private String time;

	private long beginTime;

	private long endTime;

	private String schoolName;

	private int concernNum;

	private String corpLogo;

	private String label;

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

	public int getConcernNum() {
		return concernNum;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public String getLabel() {
		return label;
	}
}
