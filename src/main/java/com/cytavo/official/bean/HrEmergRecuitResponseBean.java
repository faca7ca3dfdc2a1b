/*
 * Response bean for a paged list of jobs. Data carries the job list together with the current
 * page, the total pages, a last-page flag and a subscription flag, each flag held as an int rather
 * than a boolean.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HrEmergRecuitResponseBean extends BaseResponse{
	
	public enum result { SUCCESS,FAILED  }
	
	/**
	 * Non-static inner class, so every instance holds a reference to an enclosing
	 * HrEmergRecuitResponseBean.
	 */
	public class HrEmergJob implements Serializable{
		public String jid;
		public String jobName;
		public String corpLogo;
		public String city;
		public String corpName;
		public String latestLoginTime;
		public String resumeHandlerRate;
		public String hrAvatar;
		public String hrName;//hr名字
		public int hrUid;//hr的uid
		public String salary;
		public String experience;//工作经验
		public String degree;//学历要求
		public int isSpread;//是否推广
		public int isVipJob;//是否是vip职位
		public int isLabel;
	}
	
	public class Data{
		public List<HrEmergJob> jobList;
		public int totalPage;
		public int isLastPage;
		public int curPage;
		public int isSubscribe;//是否已订阅
	}
	
	public Data data;
	
}
