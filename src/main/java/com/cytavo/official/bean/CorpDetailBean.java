/*
 * Serializable company detail record with name, URL, cities, quality, score, scale, logo, comment
 * count and follow state.
 */
package com.cytavo.official.bean;

import java.io.Serializable;

public class CorpDetailBean extends ResponseBean implements Serializable {

	public long corpId;

	public String corpName;

	public String corpURL;

	public String corpCities;

	public String corpQuality;

	public double corpScore;

	public int corpScale;

	public String corpLog;

	public int corpCommentCnt;

	/**
	 * Boxed Boolean that starts as false, so it is non-null unless explicitly set to null.
	 */
	public Boolean isfollowed = false;
}
