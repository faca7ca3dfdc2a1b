/*
 * Followed-company entry with display fields, city and industry lists, and UI flags selected and
 * isVip; its identity for equality is corp_id alone.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的公司bean
 */
public class AttentionCompanyBean extends BaseResponse implements Serializable {

	public static final long serialVersionUID = 3297881449211146625L;
	public int corp_id;
	public String corp_name;
	public int isFollowed;
	public List<String> cityNames;
	public List<Integer> city_id;
	// 标签
	public List<Integer> corp_indty;
	public List<String> corpIndtyNames;
	// 公司vip
	public int corp_quality;
	public String corpQualityName;
	// 公司logo
	public String logo11Large;

	public String logo11Middle;
	public boolean selected;
	public boolean isVip;

	/**
	 * Equal only when the other object is exactly this class and has the same corp_id; names,
	 * flags and lists are ignored, so two beans with one id count as the same company in sets and
	 * list lookups.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (AttentionCompanyBean.class != obj.getClass())
			return false;
		AttentionCompanyBean other = (AttentionCompanyBean) obj;
		if (corp_id != other.corp_id)
			return false;
		return true;
	}

	/**
	 * Built from corp_id only, which keeps it consistent with equals; for example corp_id 5 gives
	 * 31 * 1 + 5 = 36.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + corp_id;
		return result;
	}

}
