/*
 * Response whose private data field wraps a NewCount, which holds a private newAppraises count
 * reached only through its getter and setter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class NewAppraiseCountResponseBean extends BaseResponse
{
    
    private NewCount data;
    
    public class NewCount
    {
        private int newAppraises;
        
        public int getNewAppraises()
        {
            return newAppraises;
        }
        
        public void setNewAppraises(int newAppraises)
        {
            this.newAppraises = newAppraises;
        }
    }
    
    /**
     * Returns null if no data has been set.
     */
    public NewCount getData()
    {
        return data;
    }
    
    public void setData(NewCount data)
    {
        this.data = data;
    }
    
}
