/*
 * Request for one HR's base info, where the only constructor takes hrUid as a boxed Integer that
 * may be null.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class HrBaseRequestBean extends CommonParams {

	/**
	 * hrid
	 */
	public Integer hrUid;
	
	public HrBaseRequestBean(Integer hrUid) {
	
		this.hrUid = hrUid;
	}


	
	
}
