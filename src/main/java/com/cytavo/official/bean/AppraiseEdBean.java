/*
 * Request fields fromUid and inviteId, sent with the common parameters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class AppraiseEdBean extends CommonParams {
	public int fromUid;
	public int inviteId;

}
