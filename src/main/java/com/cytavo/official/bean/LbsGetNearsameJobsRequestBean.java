/*
 * Request parameters giving a job jid and an int recommendType that selects similar or nearby
 * results.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class LbsGetNearsameJobsRequestBean extends CommonParams {
	//相似推荐类型(1:推荐相似,2.推荐附近)
	public int recommendType;
	//职位ID
	public String jid;

	
}
