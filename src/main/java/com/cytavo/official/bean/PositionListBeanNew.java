/*
 * Response listing a company's positions as a count plus PostionListBean items. The count is its
 * own field, not derived from the list.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 公司职位列表
 */
public class PositionListBeanNew extends BaseResponse {

	private int count;

	private ArrayList<PostionListBean> baseInfoList;

	public int getCount() {
		return count;
	}

	public ArrayList<PostionListBean> getBaseInfoList() {
		return baseInfoList;
	}
}
