/*
 * Request carrying one msgStr string alongside the common parameters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AllReadRequestBean extends CommonParams {

	public AllReadRequestBean() {
	}

	public String msgStr;

}
