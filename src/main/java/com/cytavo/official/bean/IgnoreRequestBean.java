/*
 * Ignore request with an int info type and a string item id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class IgnoreRequestBean extends CommonParams {
	public int infoType;
	public String id;
}
