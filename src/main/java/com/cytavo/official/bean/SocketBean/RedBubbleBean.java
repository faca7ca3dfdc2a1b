/*
 * Server-pushed red bubble message whose payload carries a list of slide count models.
 */
package com.cytavo.official.bean.SocketBean;

import com.cytavo.official.bean.GetSlideCountsResponseBean;

import java.util.List;

/**
 * 收到红色气泡
 */

public class RedBubbleBean extends WebsocketBaseBean {
	public Data data = new Data();

	public RedBubbleBean() {
		// Per the base-class codes, this is a server push that wants no receipt.
		apiName = "red_bubble";
		sendOrReply = 0;
		needReceipt = 0;
	}

	public class Data {
		/**
		 * Left null until assigned.
		 */
		public List<GetSlideCountsResponseBean.CountModel> content;

	}
}
