/*
 * Response with a string result and a Data payload holding a single message string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

/**
 * 追问点赞回执
 */
public class PraiseResponseBean extends BaseResponse {
    public String result;
    public Data data;

    public class Data{
        public String msg;
    }
}
