/*
 * Request parameters that report a domain together with a long dlTime value.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class MoniterNetRequestBean extends CommonParams
{
    public long   dlTime;
    
    public String domain;
}
