/*
 * Response with a company's scale and quality names, city, websites and introduction text.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 公司介绍
 */
public class CorpIntroduceResponseBean extends BaseResponse {

	public String scaleName;

	public String qualityName;

	public String cityName;

	public String websites;

	public String introduction;
}
