/*
 * Request parameters with an integer expires, a nonce string and an id string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class RsaSigRequestBean extends CommonParams {
	public int expires;
	public String nonce;
	public String id;
}
