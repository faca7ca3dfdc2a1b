/*
 * Wraps a payment status response whose data gives the order id and its numeric status.
 */
package com.cytavo.official.pay;

import com.cytavo.official.bean.BaseData;
import com.cytavo.official.http.BaseResponse;

public class PayStatusResponseBean extends BaseResponse {

    public Data data;

    public class Data extends BaseData {
        public String orderId;
        public int orderStatus; // 0:未支付 1： 支付中 2：支付完成
    }
}
