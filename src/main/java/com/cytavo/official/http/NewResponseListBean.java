/*
 * BaseResponse subtype that carries a typed list result; RequestManager fills responseList from a
 * parsed JSON array.
 */
package com.cytavo.official.http;

import java.util.ArrayList;

public class NewResponseListBean<T> extends BaseResponse {

    public ArrayList<T> responseList;

    @Override
    public String toString() {
        return "NewResponseListBean{" +
                "responseList=" + responseList +
                "} " + super.toString();
    }
}
