/*
 * Request for a company dynamic summary, carrying a single id.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class CorpDynamicSummaryRequestBean extends NewBaseRequestBean {

	public int id;
}
