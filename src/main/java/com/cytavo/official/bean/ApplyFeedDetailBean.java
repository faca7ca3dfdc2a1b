/*
 * Response with the details of an interview notice: job id, status, message content, creation and
 * update times, the HR's name and avatars, the interview date, time, address, contact and phone,
 * and flags for expired, accepted and refused. All fields are private with getters only, so values
 * come from deserialization alone.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 面试通知详情
 */
public class ApplyFeedDetailBean extends BaseResponse {

	private String jid;

	private int status;

	private String content;

	private long createDate;

	private long updateDate;

	private String hrName;

	private String hrAvatar;

	private String savatar;

	/**
	 * The interview date and time are held as two separate long values.
	 */
	private long interDate;

	private long interTime;

	private String address;

	private String contact;

	private String tel;

	private boolean expired;

	private boolean accept;

	private boolean refused;

	public String getJid() {
		return jid;
	}

	public int getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}

	public String getHrName() {
		return hrName;
	}

	public String getHrAvatar() {
		return hrAvatar;
	}

	public String getSavatar() {
		return savatar;
	}

	public long getInterDate() {
		return interDate;
	}

	public long getInterTime() {
		return interTime;
	}

	public String getAddress() {
		return address;
	}

	public String getContact() {
		return contact;
	}

	public String getTel() {
		return tel;
	}

	public boolean isExpired() {
		return expired;
	}

	public boolean isAccept() {
		return accept;
	}

	public boolean isRefused() {
		return refused;
	}
}
