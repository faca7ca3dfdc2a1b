/*
 * Request parameters naming a single job by its jid string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class JobDetailOpenRequest extends CommonParams {
	public String jid;
	

}
