/*
 * Response listing career talk schedules. isLastPage and scheduleCnt sit beside scheduleList at
 * the top level rather than inside a data wrapper, and each entry is a ScheduleInfo.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class CompanyCareerTalkBean extends BaseResponse {
	public int isLastPage;
	public int scheduleCnt;
	public List<ScheduleInfo> scheduleList;

	/**
	 * ScheduleInfo is an inner class, so each instance holds a reference to an outer bean.
	 */
	public class ScheduleInfo {
		public String address;
		/**
		 * Times and dates are longs; the code sets no unit for them.
		 */
		public long beginTime;
		public int city;
		public String cityName;
		public int companyCommentCnt;
		public String companyId;
		public String companyName;
		public String content;
		public long corpId;
		public String corpLogo;
		public String corpName;
		public int corpScale;
		public long createDate;
		public long createTime;
		public String department;
		public long endTime;
		public int id;
		public int isOver;
		public boolean isPayUser;
		/**
		 * isSignUp and signUp are separate fields; nothing here keeps them in step.
		 */
		public boolean isSignUp;
		public String label;
		public String majorName;
		public String name;
		public String place;
		public int projectId;
		public String projectTitle;
		public String recruitType;
		public int sameSchoolCnt;
		public String schoolId;
		public String schoolName;
		public boolean signUp;
		public int signupCnt;
		public String tags;
		public String title;
		public long updateDate;
		public boolean isMobileVerified;//是否绑定过手机号

	}

}
