/*
 * One page of RecruitingInfo items plus an int hasMore flag, both reached through getters and
 * setters.
 */
package com.cytavo.official.bean;

import java.util.ArrayList;

public class RecrList extends ResponseBean {

	/**
	 * hasMore is an int rather than a boolean, and nothing here fixes which values mean more items
	 * remain.
	 */
	private int hasMore;

	private ArrayList<RecruitingInfo> recrList;

	public int getHasMore() {
		return hasMore;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	public ArrayList<RecruitingInfo> getRecrList() {
		return recrList;
	}

	public void setRecrList(ArrayList<RecruitingInfo> recrList) {
		this.recrList = recrList;
	}

}
