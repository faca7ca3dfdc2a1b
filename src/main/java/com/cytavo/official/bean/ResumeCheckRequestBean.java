/*
 * Request parameters that add only a uid to CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ResumeCheckRequestBean extends CommonParams {
	public int uid;
}
