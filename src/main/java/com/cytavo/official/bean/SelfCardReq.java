/*
 * Request carrying a numeric uid; toString appends CommonParams' own toString after the uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class SelfCardReq extends CommonParams {
	public int uid;

	@Override
	public String toString() {
		return "SelfCardReq{" +
				"uid=" + uid +
				"} " + super.toString();
	}
}
