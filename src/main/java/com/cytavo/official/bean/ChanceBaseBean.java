/*
 * Response holding a list of ChanceBean entries together with a filterCount, both reached through
 * plain getters and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.util.List;

public class ChanceBaseBean extends NewBaseResponseBean {
	/**
	 * Package-private rather than private, so classes in this package can read these directly as
	 * well as through the accessors.
	 */
	List<ChanceBean> chanceList;
	int filterCount;

	public List<ChanceBean> getChanceList() {
		return chanceList;
	}

	public void setChanceList(List<ChanceBean> chanceList) {
		this.chanceList = chanceList;
	}

	public int getFilterCount() {
		return filterCount;
	}

	public void setFilterCount(int filterCount) {
		this.filterCount = filterCount;
	}

}
