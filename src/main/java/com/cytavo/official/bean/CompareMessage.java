/*
 * Comparator that orders MessageIndexBean objects by comparing their getTagIndex values in natural
 * order.
 */
package com.cytavo.official.bean;

import java.util.Comparator;

public class CompareMessage implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		// Raw casts: passing any other object type throws ClassCastException.
		MessageIndexBean  messageIndexBean1 = (MessageIndexBean) object1;
		MessageIndexBean  messageIndexBean2 = (MessageIndexBean) object2;
		return messageIndexBean1.getTagIndex().compareTo(messageIndexBean2.getTagIndex());
	}

}
