/*
 * Groups MessageIndexBean entries under one type code and its type name.
 */
package com.cytavo.official.bean;

import java.util.List;

public class SubscribedGroupBean {

	public String  typeName;
	
	public int	type;
	
	public List<MessageIndexBean> listData;
}
