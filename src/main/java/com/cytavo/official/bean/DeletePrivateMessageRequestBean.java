/*
 * Request to delete private messages, identified by the sender's uid.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class DeletePrivateMessageRequestBean extends NewBaseRequestBean {
	public int sendUid;
}
