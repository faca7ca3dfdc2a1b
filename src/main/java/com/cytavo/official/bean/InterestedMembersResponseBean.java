/*
 * Response listing people interested in the current user. A data object holds one page of items
 * and a last-page flag; each item extends MutualMemberItem with a feeling status and a public
 * bCanSwipe flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 对我感兴趣的人
 */
public class InterestedMembersResponseBean extends BaseResponse {

	private InterestMember data;

	public InterestMember getData() {
		return data;
	}

	public static class InterestMember {

		private List<InterestMemberItem> feelingsTome;

		private boolean isLastPage;

		public List<InterestMemberItem> getFeelingsTome() {
			return feelingsTome;
		}

		public boolean isLastPage() {
			return isLastPage;
		}

		public static class InterestMemberItem extends MutualMembersResponseBean.MutualMember.MutualMemberItem {

			/** 2 已感兴趣 3 已忽略 */
			private int feelingStatus;

			/**
			 * Public field with no accessor; it defaults to false, and nothing here sets it.
			 */
			public boolean bCanSwipe;

			public int getFeelingStatus() {
				return feelingStatus;
			}

			/**
			 * Lets the status change locally, for example to 3, without a new response.
			 */
			public void setFeelingStatus(int feelingStatus) {
				this.feelingStatus = feelingStatus;
			}
		}
	}
}
