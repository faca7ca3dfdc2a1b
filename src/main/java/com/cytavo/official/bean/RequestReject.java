/*
 * Request parameters that add only a jid string to CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class RequestReject extends CommonParams {
	public String jid;
}
