/*
 * Request pairing a numeric id with a string objectId.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

//投递成功后，给感兴趣发送的参数
public class ApplyFavRequestBean extends CommonParams {
	public int id;

	public String objectId;

}
