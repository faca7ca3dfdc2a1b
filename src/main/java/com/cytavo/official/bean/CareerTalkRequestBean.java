/*
 * Filter and paging request for career talks; city is a string code, while tag, industry and
 * timeMode are ints whose values are listed on each field.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class CareerTalkRequestBean extends CommonParams {

	/**
	 * 0-全部，1-北京，2-上海，3-广州，4-深圳，5-成都
	 */
	public String city;
	/**
	 * 0-全部，1-招聘会，2-职业十字路口
	 */
	public int tag;
	/**
	 * 0-全部，1-互联网／广告／传媒，2-房地产，3-教育培训，4-美容保健，5-金融投资，
	 * 6-其他,7-生产／制造，8-医疗／卫生
	 */
	public int industry;
	/**
	 * 1-近期，2-本周，3-下周
	 */
	public int timeMode;
	/**
	 * 页数
	 */
	public int page;
	/**
	 * 每页多少条
	 */
	public int pageSize;
}
