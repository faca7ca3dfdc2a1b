package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * city is a String even though its comment calls it an id, while industry is an int. Keep each
 * type as it is sent.
 */
public class InteractiveInfoRequestBean extends CommonParams {
	/** 搜索的行业id */
	public int industry;
	/** 搜索的城市id */
	public String city;
	/** 搜索条件 */
	public String keyWords;
	/** searchList 第几页 */
	public int page;
	/** 分页大小 */
	public int pageSize;
	/** 根据搜索类型 */
	public int type;
	/** 关联职位id */
	public int positionFunction;
}
