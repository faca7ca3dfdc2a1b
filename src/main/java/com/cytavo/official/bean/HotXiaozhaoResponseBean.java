/*
 * Response whose data field is a HotXiaozhaoBean rather than a nested class.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class HotXiaozhaoResponseBean  extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 1L;

	public HotXiaozhaoBean data ;
}
