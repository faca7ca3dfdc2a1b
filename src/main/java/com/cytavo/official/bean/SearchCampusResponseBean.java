/*
 * Search response for campus projects. data holds a page of Campus entries and an integer
 * isLastPage, while result is a separate top-level string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchCampusResponseBean extends BaseResponse implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public Data data;

	public String result;

	/**
	 * Campus and Data are inner (non-static) classes, so creating one directly requires an
	 * enclosing SearchCampusResponseBean instance.
	 */
	public class Campus {

		public String corpLogo;

		public String corpName;

		public long endDate;

		public String h5Url;

		public int isFav;

		public boolean isVip;

		public int projectId;

		public List<String> cityNameList;
		public int sourceType;// 数据来源，0客户端，1定时抓取

		public long startDate;

		public String title;
	}

	public class Data {

		public int isLastPage;

		public List<Campus> list;

	}

}
