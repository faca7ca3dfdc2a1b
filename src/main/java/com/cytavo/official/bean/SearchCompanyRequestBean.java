/*
 * Request parameters for a paged company search, filtered by keyword, industry, city and quality,
 * on top of the shared CommonParams fields.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class SearchCompanyRequestBean extends CommonParams {
	public int pageNum;
	public int pageSize;
	public String keyword;
	public String industry;
	public String city;
	public String quality;
}
