package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * The optional paging fields are ints, so unset means 0, not absent.
 */
public class DiscoverFeedRequestBean extends CommonParams{
    /**
     * 页码   int   选填
     */
    public int page;

    /**
     * 页大小 int   选填
     */
    public int pageSize;
}
