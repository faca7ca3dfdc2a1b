/*
 * One page of job chances with paging and filter metadata; this class exposes every field
 * read-only. isLastPage and isOver5 are int flags rather than booleans, so callers test them
 * numerically.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 职位机会列表
 */
public class GoudaJobListResponseBean extends BaseResponse {

	/**
	 * Nothing here initializes the list, so it stays null unless it is filled.
	 */
	private ArrayList<GoudaJobResponseBean> chanceList;

	private int resultStatus;

	private int isLastPage;

	private int filterCount;

	private int filterId;

	private int totalJobCount;

	private int isOver5;

	/**
	 * Two slide limits are carried side by side; no code here chooses between them.
	 */
	private int slideLimitWithSub;

	private int slideLimitWithoutSub;

	/** 需高亮的关键词 */
	private String doc;

	/**
	 * An int position stored next to doc.
	 */
	private int docIndex;

	public ArrayList<GoudaJobResponseBean> getChanceList() {
		return chanceList;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public int getIsLastPage() {
		return isLastPage;
	}

	public int getFilterCount() {
		return filterCount;
	}

	public int getFilterId() {
		return filterId;
	}

	public int getTotalJobCount() {
		return totalJobCount;
	}

	public int getIsOver5() {
		return isOver5;
	}

	public int getSlideLimitWithSub() {
		return slideLimitWithSub;
	}

	public int getSlideLimitWithoutSub() {
		return slideLimitWithoutSub;
	}

	public String getDoc() {
		return doc;
	}

	public int getDocIndex() {
		return docIndex;
	}
}
