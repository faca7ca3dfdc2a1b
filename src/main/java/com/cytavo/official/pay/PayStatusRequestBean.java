/*
 * Carries the order id and goods id for a payment status query.
 */
package com.cytavo.official.pay;

import com.cytavo.official.http.CommonParams;

public class PayStatusRequestBean extends CommonParams {
	String orderId;// 订单号
	Integer goodsId;
}
