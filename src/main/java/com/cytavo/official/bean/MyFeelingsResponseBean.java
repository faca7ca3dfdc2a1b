package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 我感兴趣的人
 */
public class MyFeelingsResponseBean extends BaseResponse {

	private MyFeelings data;

	public MyFeelings getData() {
		return data;
	}

	public static class MyFeelings {

		private List<MyFeelingsItem> myFeelings;

		private boolean isLastPage;

		public List<MyFeelingsItem> getMyFeelings() {
			return myFeelings;
		}

		public boolean isLastPage() {
			return isLastPage;
		}

		public static class MyFeelingsItem {

			private int uid;

			private String name;

			private String avatar;

			private String schoolOrCorp;

			private String majorOrPosition;

			private String interestedDate;

			public int getUid() {
				return uid;
			}

			public String getName() {
				return name;
			}

			public String getAvatar() {
				return avatar;
			}

			public String getSchoolOrCorp() {
				return schoolOrCorp;
			}

			public String getMajorOrPosition() {
				return majorOrPosition;
			}

			public String getInterestedDate() {
				return interestedDate;
			}
		}
	}
}
