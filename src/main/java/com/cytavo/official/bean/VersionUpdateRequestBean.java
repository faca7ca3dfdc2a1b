/*
 * Version-update request carrying only the inherited CommonParams fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 
 * 版本更新
 * 
 * 
 */
public class VersionUpdateRequestBean extends CommonParams {
	public VersionUpdateRequestBean() {
		super();
	}
}
