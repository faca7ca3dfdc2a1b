package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HrEmergRecruitResponseBean extends BaseResponse {

	public Data data;

	/**
	 * hrUid is an int here, while HotRecruitJob carries it as a String. isSpread may also hold 7
	 * or 8 besides 0 and 1.
	 */
	public class HrEmergJob implements Serializable {

		/**
		 * 发布城市
		 */
		public String city;
		/**
		 * 发布公司 logo
		 */
		public String corpLogo;
		/**
		 * 发布公司
		 */
		public String corpName;
		/**
		 * 职位学历
		 */
		public String degree;
		/**
		 * 职位经验
		 */
		public String experience;
		/**
		 * HR 头像 URL
		 */
		public String hrAvatar;
		/**
		 * HR 名字
		 */
		public String hrName;
		/**
		 * HR ID
		 */
		public int hrUid;
		/**
		 * 职位标签(0:荐 1:急 2:急荐)
		 */
		public int isLabel;
		/**
		 * 是否推广(7 进入广告面 8 进入职位面) 1:是 0:否
		 */
		public int isSpread;
		/**
		 * 是否 VIP 职位 1:是 0:否
		 */
		public int isVipJob;
		/**
		 * 职位 ID
		 */
		public String jid;
		/**
		 * 职位名称
		 */
		public String jobName;
		/**
		 * HR 最后一次登录时间, 可能为空
		 */
		public String latestLoginTime;
		/**
		 * 简历处理率
		 */
		public String resumeHandlerRate;
		/**
		 * 薪资信息
		 */
		public String salary;
	}

	public class Data {
		public int curPage;
		/**
		 * isLastPage is an int, not a boolean.
		 */
		public int isLastPage;
		public int isSubscribe;
		public List<HrEmergJob> jobList;
		public int totalPage;
	}

	public static enum result {
		SUCCESS, FAILED
	}
}
