/*
 * Response that pairs a NewZanbean model with an int cnt. Both fields are package-private and are
 * otherwise reached through plain getters and setters.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class NewNotificationPraiseResponseBean extends BaseResponse
{
    NewZanbean model;
    
    int        cnt;
    
    public int getCnt()
    {
        return cnt;
    }
    
    public NewZanbean getModel()
    {
        return model;
    }
    
    public void setCnt(int cnt)
    {
        this.cnt = cnt;
    }
    
    public void setModel(NewZanbean model)
    {
        this.model = model;
    }
    
}
