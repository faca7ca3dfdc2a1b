/*
 * Discussion list response on BaseResponse. count is stored separately from the list and is not
 * derived from its size.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 讨论列表
 */
public class TopicsResponseBean extends BaseResponse {

	private int count;

	private ArrayList<ListTopicsBean> baseInfoList;

	public int getCount() {
		return count;
	}

	public ArrayList<ListTopicsBean> getBaseInfoList() {
		return baseInfoList;
	}
}
