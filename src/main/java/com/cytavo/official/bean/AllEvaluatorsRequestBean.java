/*
 * Request naming the host whose evaluators are wanted, through a private hostId and its setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 查询所有评价者
 * 
 * 
 */
public class AllEvaluatorsRequestBean extends CommonParams {
	private int hostId;

	public int getHostId() {
		return hostId;
	}

	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

}
