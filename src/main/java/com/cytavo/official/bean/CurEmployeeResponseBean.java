package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * @ClassName: CurEmployeeResponseBean 
 * @Description: 获取在职小伙伴列表返回参数
 */
public class CurEmployeeResponseBean extends BaseResponse {
	
	//当前在职人数
	public int curEmployeeCount;
	
	//在职小伙伴列表
	public List<EmployeeBean> curEmployeeList;
	
	//是否还有更多
	public boolean hasMore;
}
