/*
 * Serializable response carrying the number of jobs matching a filter, the total job count and a
 * result status code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseResponseBean;

import java.io.Serializable;

public class ChanceListJobCountResponseBean extends NewBaseResponseBean implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after edits that leave the field
	 * layout compatible.
	 */
	private static final long serialVersionUID = -1596891709020807998L;
		
	private int filterCount;
	private int totalJobCount;
	private int resultStatus;
	
	public int getFilterCount() {
		return filterCount;
	}
	public void setFilterCount(int filterCount) {
		this.filterCount = filterCount;
	}
	public int getTotalJobCount() {
		return totalJobCount;
	}
	public void setTotalJobCount(int totalJobCount) {
		this.totalJobCount = totalJobCount;
	}
	public int getResultStatus() {
		return resultStatus;
	}
	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

}
