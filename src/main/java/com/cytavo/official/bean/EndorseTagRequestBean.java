package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 
 * @ClassName: EndorseTagRequestBean 
 * @Description: 标签维护标签背书请求参数bean
 */
public class EndorseTagRequestBean extends CommonParams {

	
	/**
	 * 用户id
	 * @Fields ownerId
	 */
	public int ownerId;
	
	/**
	 * 标签Id
	 * @Fields tagId
	 */
	public int tagId;
	
	/**
	 * 是否取消
	 * @Fields isCancel
	 */
	public int isCancel;
}
