/*
 * Request parameters: company ids as one string and an int type code.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class GetAskBlockInfoRequestBean extends CommonParams {

	/**
	 * 企业
	 */
	public String corpIds;
	/**
	 * 类型(0提问相关回答1回答等待2回答联系人)
	 */
	public int type;
}
