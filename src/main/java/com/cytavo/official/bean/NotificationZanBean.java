/*
 * Serializable response that pairs a ZanBean model with an int cnt through plain accessors; the
 * fields are package-private and start as null and 0.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class NotificationZanBean extends BaseResponse implements Serializable {
    ZanBean model;
    int cnt;

    public int getCnt() {
        return cnt;
    }

    public ZanBean getModel() {
        return model;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setModel(ZanBean model) {
        this.model = model;
    }

}
