/*
 * Request parameters naming one resume entry by its boxed type and id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ResumeEditDeleteRequestBean extends CommonParams {
	
	public Integer type;
	public Integer id;

}
