/*
 * Response whose Result payload holds an exchange value, a message string and a completion value.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class PhoneViewResponseBean extends BaseResponse {
    public Result data;

    public class Result {
        public int hasExchange;
        public String msg;
        public int isComplete;
    }
}
