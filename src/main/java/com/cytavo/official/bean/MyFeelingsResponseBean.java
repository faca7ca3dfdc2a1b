/*
 * Response listing people the user is interested in, with the same shape as the mutual list: a
 * page of items and a last-page flag.
 */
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

		/**
		 * Adds nothing to MutualMemberItem; only the type name differs.
		 */
		public static class MyFeelingsItem extends MutualMembersResponseBean.MutualMember.MutualMemberItem {
		}
	}
}
