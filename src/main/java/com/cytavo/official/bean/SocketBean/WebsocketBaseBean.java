package com.cytavo.official.bean.SocketBean;

/**
 * Shared header for websocket messages; subclasses preset apiName and the codes.
 */
public class WebsocketBaseBean {
	public String apiName;
	public int uid;
	public long dataId;
	public long timeStamp;
	public int sendOrReply;       //0 服务器推送 1客户端推送  2服务器回执
	public int needReceipt;      //0不需要 1需要
}
