/*
 * Request for a keyword job search; page and pageSize start at 0 here, unlike the
 * Search_*RequestBean classes, which default to 1 and 30.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class SearchJobsRequestBean extends CommonParams {
	public String keywords;
	public int page;
	public int pageSize;
}
