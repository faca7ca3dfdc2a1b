/*
 * Paging request parameters: the page number and the page size, both ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

public class MySubJobsRequestBean extends CommonParams
{
    public int page;
    
    public int pageSize;
}
