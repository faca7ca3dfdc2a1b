/*
 * Response listing people with mutual interest: data wraps one page of members plus a last-page
 * flag. MutualMemberItem is the base item that the InterestedMembersResponseBean and
 * MyFeelingsResponseBean items extend.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 互相感兴趣的人
 */
public class MutualMembersResponseBean extends BaseResponse {

	private MutualMember data;

	public MutualMember getData() {
		return data;
	}

	public static class MutualMember {

		private List<MutualMemberItem> members;

		/**
		 * A boolean read through isLastPage(), whose name matches the field.
		 */
		private boolean isLastPage;

		public List<MutualMemberItem> getMembers() {
			return members;
		}

		public boolean isLastPage() {
			return isLastPage;
		}

		public static class MutualMemberItem {

			private int uid;

			private String name;

			private String avatar;

			/**
			 * schoolOrCorp and majorOrPosition each hold one of two kinds of value in a single
			 * field, and nothing here records which kind.
			 */
			private String schoolOrCorp;

			private String majorOrPosition;

			/**
			 * The date is a String, unlike the long timestamps elsewhere, so it is shown as
			 * received.
			 */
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
