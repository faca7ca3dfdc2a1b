/*
 * Response giving one page of evaluator users, with a total people count and a last-page flag.
 * Every field is private and reached only through getters and setters, on both the outer response
 * and the inner PageableEvaluator.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * @describe 特长和评价页 -- 评论者信息实体
 */
public class AdvantagesEvaluateUserListResponseBean extends BaseResponse {

	/**
	 * 填充数据类
	 * 
	 */
	public class PageableEvaluator {
		private List<UserInfo> evaluators;
		private boolean isLastPage;
		private int peopleCount;

		/**
		 * Returns the stored list itself, not a copy, so changes made by the caller show up in
		 * this object.
		 */
		public List<UserInfo> getEvaluators() {
			return evaluators;
		}

		public int getPeopleCount() {
			return peopleCount;
		}

		public boolean isLastPage() {
			return isLastPage;
		}

		public void setEvaluators(List<UserInfo> evaluators) {
			this.evaluators = evaluators;
		}

		public void setIsLastPage(boolean isLastPage) {
			this.isLastPage = isLastPage;
		}

		public void setPeopleCount(int peopleCount) {
			this.peopleCount = peopleCount;
		}

	}

	private PageableEvaluator data;
	private String result;

	/**
	 * Returns null when no page data has been set; callers must check it before reading the
	 * evaluators.
	 */
	public PageableEvaluator getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setData(PageableEvaluator data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
