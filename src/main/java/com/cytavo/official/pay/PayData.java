/*
 * Holds an order's title, ids, rights text and link, and its list of payment options, which starts
 * empty rather than null.
 */
package com.cytavo.official.pay;

import java.util.ArrayList;
import java.util.List;

public class PayData {
	public String orderTitle; // 上方显示的标题
	public List<PayType> payTypeList; // 可以有多种支付方式
	public String orderId;
	public int goodsId;
	public String rights;
	public String rightsUrl;// Web 页面的url
	public PayData() {
		payTypeList = new ArrayList<PayType>();
	}
}
