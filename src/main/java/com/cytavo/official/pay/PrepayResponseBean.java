/*
 * Prepay reply; for WeChat payment, data holds the signed fields that the pay dialog copies one to
 * one into a PayReq.
 */
package com.cytavo.official.pay;

import com.cytavo.official.http.BaseResponse;

/**
 * 预下单的返回：微信支付时为调起微信所需的参数
 */
public class PrepayResponseBean extends BaseResponse {

    public Data data;

    public class Data {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }
}
