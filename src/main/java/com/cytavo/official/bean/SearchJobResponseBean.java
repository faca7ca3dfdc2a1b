/*
 * Response shape for a paged job search: data holds an int isLastPage flag and the page's Job
 * entries, each with display strings, a source kind, apply and favourite state and tag values.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchJobResponseBean extends BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public String result;
	public Data data;

	public class Data {
		public int isLastPage;
		public List<Job> list;
	}

	public class Job {
		public String jid;
		public String jobName;
		public String salary;
		public String experience;
		public List<String> cityNames;
		public String corpLogo;
		public int kind;//0是猎聘拉取职位，1是淘宝职位，2是传统职位。
		public boolean isFav;
		public boolean isShowApply;
		public boolean hasApply;//true 已投递
		public boolean isVip;
		public String corpName;
		public int tagType;// 优职职位:1(优秀雇主) 2(有潜力雇主) 3(面经或者评论多) 4(呼声高雇主)
                            // 5(推荐雇主) VIP职位:6(优秀雇主) 7(有潜力雇主) 8(加入VIP)
		public List<Integer> tagTypes;//标签属性
		public long publishTime;
	}
}
