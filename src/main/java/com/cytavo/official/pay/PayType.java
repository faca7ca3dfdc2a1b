/*
 * Describes one payment option with a code, labels, tips and a selection flag; the PAY_TYPE
 * constants name five code values.
 */
package com.cytavo.official.pay;

public class PayType {
	public static final int PAY_TYPE_POINT = 1;
	public static final int PAY_TYPE_TICKET = 2;
	public static final int PAY_TYPE_WX = 3;
	public static final int PAY_TYPE_ALI = 4;
	public static final int PAY_TYPE_APPLE = 5;
	public int payCode;
	public String payWay; // 支付方式和余额
	/**
	 * Defaults to -1, outside the three listed values, until it is assigned.
	 */
	public int payStatus = -1;// 1余额足够 2余额小于0 3 余额不足
	public String payTips; // 支付项目的tip
	public String payButtonName;// 支付按钮名称
	public String clueTypeValue;// 消耗积分和数量
	public boolean bSelected = false;
	public String payWarningTips;
	public String payConfirm; // 支付时的提示
}
