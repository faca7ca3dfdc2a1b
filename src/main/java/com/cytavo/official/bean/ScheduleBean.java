/*
 * Holds one schedule entry whose display strings are filled lazily. getDate1, getDate2, getTime1,
 * getTime2 and getDuration each compute their value from beginTime or endTime, read as epoch
 * milliseconds, only when TextUtil.isEmpty reports the stored string empty, and then keep it in
 * the field. A later change to beginTime or endTime therefore shows only after the matching setter
 * replaces the cached string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.util.TextUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleBean extends ResponseBean implements Serializable {

	private String title;

	// 结束日期
	private String date2;

	// 结束时间
	private String time2;

	// 开始日期
	private String date1;

	// 开始时间
	private String time1;

	// 持续时间
	private String duration;

	// 活动地点
	private String place;

	private long beginTime;

	private long endTime;

	private String showText1;

	private String showText2;

	// 活动提醒
	private String joinRemind;

	private boolean isGroupHeader;

	private int schoolId;

	private String schoolName;

	private int id;

	private int semiNum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSemiNum() {
		return semiNum;
	}

	public void setSemiNum(int semiNum) {
		this.semiNum = semiNum;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	/**
	 * Formats beginTime as MM-dd in the default time zone and caches the result; for example, 5
	 * March gives 03-05.
	 */
	public String getDate1() {
		if (TextUtil.isEmpty(date1)) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(beginTime);
			SimpleDateFormat sm = new SimpleDateFormat("MM-dd");
			date1 = sm.format(calendar.getTime());
		}
		return date1;
	}

	/**
	 * Uses endTime, not beginTime, and a different shape. Calendar.MONTH is zero-based, hence the
	 * +1, and the day is unpadded; for example, 5 March gives 3月5日.
	 */
	public String getDate2() {
		if (TextUtil.isEmpty(date2)) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(endTime);
			date2 = (calendar.get(Calendar.MONTH) + 1) + "月"
					+ calendar.get(Calendar.DATE) + "日";
		}
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	/**
	 * Built from getTime1 and getTime2, which fill their own caches as a side effect. If the start
	 * time is the 待定 placeholder, the duration is just that placeholder. Otherwise 14:00 and 16:00
	 * give 14:00-16:00, and an end at 00:00 gives 14:00-待定.
	 */
	public String getDuration() {
		if (TextUtil.isEmpty(duration)) {
			if (getTime1().equals("待定")) {
				duration = getTime1();
			} else {
				duration = getTime1() + "-" + getTime2();
			}
		}
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public boolean isGroupHeader() {
		return isGroupHeader;
	}

	public void setGroupHeader(boolean isGroupHeader) {
		this.isGroupHeader = isGroupHeader;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getJoinRemind() {
		return joinRemind;
	}

	public void setJoinRemind(String joinRemind) {
		this.joinRemind = joinRemind;
	}

	public String getShowText1() {
		return showText1;
	}

	public void setShowText1(String showText1) {
		this.showText1 = showText1;
	}

	public String getShowText2() {
		return showText2;
	}

	public void setShowText2(String showText2) {
		this.showText2 = showText2;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Formats beginTime as HH:mm; a result of exactly 00:00 is replaced by 待定, so an entry
	 * starting at midnight shows the placeholder, and so does getDuration.
	 */
	public String getTime1() {
		if (TextUtil.isEmpty(time1)) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(beginTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			time1 = sdf.format(calendar.getTime());
			if (time1.equals("00:00")) {
				time1 = "待定";
			}

		}

		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	/**
	 * Works like getTime1 but uses endTime, so a midnight end also becomes 待定.
	 */
	public String getTime2() {
		if (TextUtil.isEmpty(time2)) {

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(endTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			time2 = sdf.format(calendar.getTime());
			if (time2.equals("00:00")) {
				time2 = "待定";
			}

		}
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}

}
