/*
 * Read-only summary of the job in a delivery record, nested as jobBase in RecordListBean. It has
 * no setters, so its fields are filled only by reflection.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 投递记录中的职位
 */
public class RecordBean implements Serializable {

	private String jobName;

	private String internName;

	private String companyName;

	private String logoUrl;

	private boolean vip;

	public String getJobName() {
		return jobName;
	}

	public String getInternName() {
		return internName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public boolean isVip() {
		return vip;
	}
}
