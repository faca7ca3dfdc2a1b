/*
 * One online application entry: job, company, a status code with its description, update time, a
 * redirect link and two flags.
 */
package com.cytavo.official.bean;

public class OnlineAppliesItem
{
    public String jid;
    public String jobName;
    public int    corpId;
    public String corpName;
    public String logoUrl;
    public String statusDesc;
    public int    status;
    public int    isTalent;
    public long   updateTime;
    public String redirectUrl;
    public boolean isVip;
    
}
