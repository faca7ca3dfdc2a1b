/*
 * Response wrapping the followed-companies feed. data holds the followed company count, a
 * last-page flag stored as an int, and the feed entries.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.ArrayList;

/**
 * 关注公司的动态
 */
public class CorpDynamicsResponseBean extends BaseResponse {

	public CorpDynamics data;

	public static class CorpDynamics {

		public int followCorpCnt;

		public int isLastPage;

		public ArrayList<CorpDynamicListResponseBean> list;
	}
}
