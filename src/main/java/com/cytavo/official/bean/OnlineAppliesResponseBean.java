/*
 * Paged response whose package-private data holds isLastPage and a list of OnlineAppliesItem
 * entries; getData returns null until data is set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class OnlineAppliesResponseBean extends BaseResponse
{
    public static enum result
    {
        SUCCESS, FAILED;
    }
    
    public class OnlineApplies
    {
        public boolean                  isLastPage;
        
        public List<OnlineAppliesItem> list;
    }
    
    OnlineApplies data;
    
    public OnlineApplies getData()
    {
        return data;
    }
    
    public void setData(OnlineApplies data)
    {
        this.data = data;
    }
    
}
