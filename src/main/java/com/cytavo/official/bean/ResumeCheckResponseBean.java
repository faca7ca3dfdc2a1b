/*
 * Response whose Result data holds an integer isComplete value and a msg string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class ResumeCheckResponseBean extends BaseResponse {

    public Result data;

    public class Result {

        public int isComplete;

        public String msg;
    }

}
