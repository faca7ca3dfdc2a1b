package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * @ClassName: CurEmployeeRequestBean 
 * @Description: 获取在职小伙伴列表
 */
public class CurEmployeeRequestBean extends CommonParams {

	/**
	 * page and pageSize pair with hasMore in CurEmployeeResponseBean for paging.
	 */
	public long corpId;    //公司id
	public int page;	   //当前页
	public int pageSize;   //页面数量
}
