package com.cytavo.official.pay;

import com.cytavo.official.http.CommonParams;

public class PrepayRequestBean extends CommonParams {
	public Integer goodsId; /*必须 商品ID*/
	public String orderId; // 订单号 商品ID对应值为1 时，必须传
	/**
	 * payType is a boxed Integer, so it can be left null, unlike an int.
	 */
	public Integer payType; 
}
