/*
 * Request body for adding a friend, carrying desUid, hostId and a postScript text.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.NewBaseRequestBean;

public class AddFriendRequestBean extends
		NewBaseRequestBean {

	public int desUid;

	public String postScript;

	public int hostId;
}
