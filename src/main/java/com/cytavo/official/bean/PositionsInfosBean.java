/*
 * Read-only carrier for one company position entry. It declares no setters or constructor, so its
 * private fields can be set only through reflection, for example by a deserializer.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 公司的职位信息
 */
public class PositionsInfosBean implements Serializable {

	/** 3 校招项目 */
	private int infoType;

	private String name;

	private String jobName;

	private String internName;

	private String projectName;

	public int getInfoType() {
		return infoType;
	}

	public String getName() {
		return name;
	}

	public String getJobName() {
		return jobName;
	}

	public String getInternName() {
		return internName;
	}

	public String getProjectName() {
		return projectName;
	}
}
