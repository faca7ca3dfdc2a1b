/*
 * Response shape for a paged company search: data holds an int isLastPage flag and the page's list
 * of Corp entries, each carrying counts, logo, city names and ids, industry names and ids, and
 * follow and VIP state.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchCompanyResponseBean extends BaseResponse implements
		Serializable {
	private static final long serialVersionUID = 1L;
	public String result;
	public Data data;

	/**
	 * Data and Corp are inner (non-static) classes, so building one by hand needs an enclosing
	 * SearchCompanyResponseBean instance.
	 */
	public class Data {
		public int isLastPage;
		public List<Corp> list;
	}

	public class Corp {
		public int employeeCnt;
		public int stgdeptype;
		public int corpId;
		public String corpName;
		public List<String> cityNames;
		public List<Integer> cities;
		public String corpLogo;
		public float scorePersent;
		public boolean isFollowed;
		public List<String> positionIndustryNames;
		public List<Integer> positionIndustries;
		public String qualityName;// 企业荣誉
		public boolean isSelected;
		public boolean isVip;
		public int corpCommentCnt;//企业评价数
		public int interviewExpCnt;//面经数
		public int jobCnt;//招聘数量
		public int topicCnt;//话题数量
		public int followerCnt;//关注次数
	}
}
