/*
 * Request to blacklist one user id on behalf of the logged-in user id, with a reason text in
 * postScript.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class ShieldRequestBean extends CommonParams{
	
	public int hostId;	//登陆用户的id
	public int desUid;	//申请加入黑名单的用户id
	public String postScript;	//申请屏蔽的理由
}
