/*
 * Version-update reply whose data gives the download URL and version, a description and an int
 * forceUpgrade flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 
 * 版本更新
 * 
 * 
 */
public class VersionUpdateResponseBean extends BaseResponse {
	public static enum result {
		SUCCESS, FAILED
	};

	public class VersionUpdateInternalResponseBean {
		public String downloadUrl;

		public String downloadVersion;

		public int forceUpgrade;

		public String descp;
	}

	public VersionUpdateInternalResponseBean data;
}
