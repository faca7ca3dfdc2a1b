/*
 * Paging request for the chance list, giving a page size and a timestamp.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class ChanceListRequestBean extends NewBaseRequestBean {
	public int pageSize;
	public long timeStamp;
}
