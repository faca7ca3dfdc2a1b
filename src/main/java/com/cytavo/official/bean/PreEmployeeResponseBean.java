/*
 * Response listing EmployeeBean entries, together with a total count and a hasMore flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

/**
 * hr端，候选人储备库职位列表
 */
public class PreEmployeeResponseBean extends BaseResponse {
	public List<EmployeeBean> preEmployeeList;
	public int preEmployeeCount;  //总储备数
	public boolean hasMore;
}
