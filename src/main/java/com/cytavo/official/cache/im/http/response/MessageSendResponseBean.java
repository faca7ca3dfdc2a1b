/*
 * Reply to a message send; IMManager reads data.id as the server message id and data.msg as error
 * text to toast.
 */
package com.cytavo.official.cache.im.http.response;

import com.cytavo.official.http.BaseResponse;

public class MessageSendResponseBean extends BaseResponse {
	public MessageSendInternResponseBean data;
	
	public class MessageSendInternResponseBean{
		public String msg;
		public int id;
	}
	
	public enum result{
		SUCCESS,FAILED
	}
}
