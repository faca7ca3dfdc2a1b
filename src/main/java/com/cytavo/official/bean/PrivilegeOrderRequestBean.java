/*
 * Request parameters carrying one goodsId for an order; the field has a setter but no getter and
 * reads 0 until set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class PrivilegeOrderRequestBean extends CommonParams {

    private int goodsId;

    public void setGoodsId(int goodsId) {

        this.goodsId = goodsId;
    }

    @Override
    public String toString() {
        return "PrivilegeOrderRequestBean{" +
                "goodsId=" + goodsId +
                "} " + super.toString();
    }
}
