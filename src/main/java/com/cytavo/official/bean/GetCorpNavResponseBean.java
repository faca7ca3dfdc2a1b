package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class GetCorpNavResponseBean extends BaseResponse {

	public Data data;

	/**
	 * Codes outside 0 to 5 have no meaning defined below.
	 */
	public class Data {
		/**
		 * 整形数组类别：0 企业 1 企业朋友圈 2 热招职位 3 职位更新 4 最新评论 5 历史记录
		 */
		public List<Integer> content;
	}
}
