/*
 * Response holding one CountModel per counted type. Each model carries a total count and a
 * new-item count.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * 侧边栏计数
 */
public class GetSlideCountsResponseBean extends BaseResponse {

	private List<CountModel> countList;

	public List<CountModel> getCountList() {
		return countList;
	}

	/**
	 * The type has only a getter, while totalCount and newCount have setters. Counts can therefore
	 * be changed locally, for example setting newCount to 0, without changing which type the entry
	 * belongs to.
	 */
	public static class CountModel {

		private int type;

		private int totalCount;

		private int newCount;

		public int getType() {
			return type;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public int getNewCount() {
			return newCount;
		}

		public void setNewCount(int newCount) {
			this.newCount = newCount;
		}
	}
}
