package com.cytavo.official.bean;

/**
 * websocket base api 
 */
public class WebsocketBaseBean {
	 /**
	  * Plain public fields; uid is kept here as a string.
	  */
	 public String uid;// 用户id
	 public String apiName;// api名称
}
