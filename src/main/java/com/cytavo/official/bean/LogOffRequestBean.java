/*
 * Request parameters built only through the two-argument constructor, so every instance starts
 * with reason and supplyDesc set.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 注销时选择提交的原因
 * 
 */
public class LogOffRequestBean extends CommonParams
{
    public String reason;
    
    public String supplyDesc;
    

    public LogOffRequestBean(String reason,String supplyDesc){
        this.reason = reason;
        this.supplyDesc = supplyDesc;
    }



}
