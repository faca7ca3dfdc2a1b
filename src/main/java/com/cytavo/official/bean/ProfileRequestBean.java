/*
 * Request parameters that add integer uid and sid to CommonParams.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ProfileRequestBean extends CommonParams {

	public int uid;

	public int sid;

}
