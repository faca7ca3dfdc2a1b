/*
 * One item of the customizable filter list, combining its base info, its filter info, a selection
 * flag and the expected job count for that filter.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

/**
 * @description: 定制filter列表中对item
 */
public class DefineListBean implements Serializable {

	private DefineFilterInfoBean baseInfo;
	/**
	 * Starts false, so a newly created item is unselected until setSelected(true) is called.
	 */
	private boolean isSelected = false;
	private FilterInfoBean filterInfo;
	// 该filter预计可拉到的Job数量
	private int feedCount;

	public DefineFilterInfoBean getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(DefineFilterInfoBean baseInfo) {
		this.baseInfo = baseInfo;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Accessor pair follows the boolean bean convention for a field already prefixed with "is", so
	 * the getter is isSelected() rather than isIsSelected().
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public FilterInfoBean getFilterInfo() {
		return filterInfo;
	}

	public void setFilterInfo(FilterInfoBean filterInfo) {
		this.filterInfo = filterInfo;
	}

	public int getFeedCount() {
		return feedCount;
	}

	public void setFeedCount(int feedCount) {
		this.feedCount = feedCount;
	}

}
