/*
 * Message bean with no fields of its own; its toString prints the inherited header fields, then
 * appends Object's default string through super.
 */
package com.cytavo.official.bean.SocketBean;

public class MessageWsBean extends WebsocketBaseBean {
	@Override
	public String toString() {
		return "MessageWsBean{" +
				"apiName='" + apiName + '\'' +
				", uid=" + uid +
				", dataId=" + dataId +
				", timeStamp=" + timeStamp +
				", sendOrReply=" + sendOrReply +
				", needReceipt=" + needReceipt +
				"} " + super.toString();
	}

}
