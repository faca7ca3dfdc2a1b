/*
 * Response whose data holds a single isNeed flag.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class NewOpenersResponseBean extends BaseResponse
{
    public static enum result{
        SUCCESS,
        FAILED
    }
    
    public class NewOpenersInternalResponseBean
    {
        /**
         * Set to 1 whenever an instance is constructed.
         */
        public int isNeed = 1; // 0要 1不要
    }
    
    public NewOpenersInternalResponseBean data;
    
}
