package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

//职位收藏请求类
public class LbsAddFavReaquestBean extends CommonParams {
	/**
	 * 收藏收id
	 */
	public String id;
	/**
	 * 1（职位id），2（收藏id）
	 */
	public int isBatch;

	/**
	 * 1  收藏  2 取消收藏
	 */
	public int favType;
}
