/*
 * Holds a result string and a data payload of type CustomSubscribedItem. The item carries a list
 * of SchoolBean entries and two int flags, hasCustomFilter and isLastPage. Every value is set and
 * read through plain getters and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class CustomSubscribedResponseBean extends BaseResponse {

	private CustomSubscribedItem data;

	private String result;

	public CustomSubscribedItem getData() {
		return data;
	}

	public String getResult() {
		return result;
	}

	public void setData(CustomSubscribedItem data) {
		this.data = data;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing
	 * CustomSubscribedResponseBean instance.
	 */
	public class CustomSubscribedItem {

		private int hasCustomFilter;

		private int isLastPage;

		private List<SchoolBean> list;

		public int getHasCustomFilter() {
			return hasCustomFilter;
		}

		public int getIsLastPage() {
			return isLastPage;
		}

		public List<SchoolBean> getList() {
			return list;
		}

		public void setHasCustomFilter(int hasCustomFilter) {
			this.hasCustomFilter = hasCustomFilter;
		}

		public void setIsLastPage(int isLastPage) {
			this.isLastPage = isLastPage;
		}

		public void setList(List<SchoolBean> list) {
			this.list = list;
		}

	}

}
