/*
 * Response wrapping a Data with an order id and a goods id, exposed through getters only.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class PrivilegeOrderResponseBean extends BaseResponse {

    /**
     * The only constructor, so every instance is created with a Data, which may still be null.
     */
    public PrivilegeOrderResponseBean(Data data) {
        this.data = data;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PrivilegeOrderResponseBean{" +
                "data=" + data +
                "} " + super.toString();
    }

    /**
     * Neither field has a setter or a constructor parameter, so no code here assigns orderId or
     * goodsId.
     */
    public class Data {

        private String orderId;
        private int    goodsId;

        public int getGoodsId() {
            return goodsId;
        }

        public String getOrderId() {
            return orderId;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "goodsId=" + goodsId +
                    ", orderId='" + orderId + '\'' +
                    '}';
        }
    }
}
