/*
 * One card entry: an id, a type and two display strings.
 */
package com.cytavo.official.bean;

/**
 * 个人名片列表请求参数
 */
public class CardListInfo {

	public int cardId;
	public int cardType;

	public String schoolOrCorp;
	public String majorOrPosition;


}
