/*
 * Read-only campus recruiting project from search results. time and cities arrive as ready-made
 * strings, and isExtend is an int flag rather than a boolean.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * 校招项目
 */
public class SearchPro2Bean implements Serializable {

	private int projectId;

	private String title;

	private String time;

	private String cities;

	private String corpLogo;

	private String h5Url;

	private int isExtend;

	public int getProjectId() {
		return projectId;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getCities() {
		return cities;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public String getH5Url() {
		return h5Url;
	}

	public int getIsExtend() {
		return isExtend;
	}
}
