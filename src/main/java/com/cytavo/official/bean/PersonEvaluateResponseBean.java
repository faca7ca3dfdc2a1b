/*
 * Response adding a string result and a string-to-string map as its data payload.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.Map;

public class PersonEvaluateResponseBean extends BaseResponse {
    public String                          result;
    public Map<String,String> data;
}
