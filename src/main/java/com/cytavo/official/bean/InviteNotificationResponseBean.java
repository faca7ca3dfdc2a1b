/*
 * Response whose data holds two notices of the same Notice shape, bonusNotice and talentNotice.
 * Each notice has an id, a read flag, text, a sender name and avatar, a creation time and an
 * h5Url.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class InviteNotificationResponseBean extends BaseResponse {
	public Data data;


	public class Data {
		public Notice bonusNotice;
		public Notice talentNotice;
	}

	public class Notice {
		public int noticeId;
		public int hasRead;
		public String content;
		public String avatar;
		public String name;
		public long createDate;
		public String h5Url;
	}
}
