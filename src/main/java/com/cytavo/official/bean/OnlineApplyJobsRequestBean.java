package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * Only page is marked required, and every int still defaults to 0 when unset.
 */
public class OnlineApplyJobsRequestBean extends CommonParams
{
    /**
     * 公司ID	int	否
     */
    public int corpId;
    
    /**
     * 每页显示投递简历数量	int	否
     */
    public int pageSize;
    
    /**
     * 翻页控制参数	int	是
     */
    public int page;
}
