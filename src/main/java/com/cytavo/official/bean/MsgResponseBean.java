/*
 * Response whose data field wraps a single msg string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class MsgResponseBean extends BaseResponse
{
    public class Data
    {
        public String msg;
    }
    
    public Data data;
}
