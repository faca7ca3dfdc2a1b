/*
 * Response whose data holds groups of user lists, each with a last-page flag and people count,
 * alongside percents and scores lists and a message.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class AdvantagesEvaluateListResponseBean extends BaseResponse {
	public AllUserInfo data;
	public String result;

	public class AllUserInfo {
		public List<AdvantagesEvaluate> allUserInfoList;
		public String msg;
		public List<Integer> percents;
		public List<String> scores;

		public class AdvantagesEvaluate {
			public boolean isLastPage;
			public int peopleCount;
			public List<UserInfo> userInfoList;

		}
	}
}
