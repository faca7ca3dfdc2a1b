/*
 * Response for an appraisal invitation: a result string and data with content, a message, a target
 * uid, an experience id and type, gender and an invitation id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class AppraiseInviteResponseBean extends BaseResponse {

	public DataResponse data;
	public String result;

	public class DataResponse {
		public String content;
		public String msg;
		public int toUid;
		public int expId;
		public int gender;
		public int invitationId;
		public int expType;
	}
}
