/*
 * Response whose data payload carries a single int isComplete value.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class PhoneCompleteResponseBean extends BaseResponse {
    public Data data;

    public class Data {
        public int isComplete;
    }
}
