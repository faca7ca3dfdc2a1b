/*
 * Paged response: data holds SimpleAppraiseBean items and a boolean isLastPage, alongside a
 * top-level result string.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class MyReceivedResponseBean extends BaseResponse
{
    public class Data
    {
        public List<SimpleAppraiseBean> appraiseData;
        
        public boolean                  isLastPage;
    }
    
    public String result;
    
    public Data   data;
}
