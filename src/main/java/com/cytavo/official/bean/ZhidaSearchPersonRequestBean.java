/*
 * Person search parameters. Paging defaults to page 1 of 30 entries, while profession and major
 * are Strings, not ints.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.CommonParams;

/**
 * 职答-搜索职场达人
 *
 */
public class ZhidaSearchPersonRequestBean extends CommonParams {
    public int pageSize = 30; // 一页返回多少条
    public int page = 1;      // 第几页开始
    public String profession; // 行业
    public String major;      // 找专业用用
    public String keyword;
}
