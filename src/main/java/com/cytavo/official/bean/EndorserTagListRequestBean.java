package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 
 * @ClassName: EndorserTagListRequestBean 
 * @Description: 根据小伙伴ID获取标签背书人列表请求参数bean
 */
public class EndorserTagListRequestBean extends CommonParams {

	/**
	 * @Fields ownerId
	 */
	public int ownerId;
	
	/**
	 * @Fields tagId
	 */
	public int tagId;
	
	/**
	 * @Fields page
	 */
	public int page;
	
	/**
	 * @Fields pageSize
	 */
	public int pageSize;
}
