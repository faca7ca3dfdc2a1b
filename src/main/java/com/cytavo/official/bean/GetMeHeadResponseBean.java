/*
 * Response whose profile card data is private and reached only through its getter and setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class GetMeHeadResponseBean extends BaseResponse {

	private ProfileCardInfo data;

	public ProfileCardInfo getData() {
		return data;
	}

	public void setData(ProfileCardInfo data) {
		this.data = data;
	}

}
