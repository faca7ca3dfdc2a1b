/*
 * Holds one search suggestion, flags whether it is a quick-search keyword, and names the earlier
 * quick-search word it follows.
 */
package com.cytavo.official.bean;

public class SuggestBean
{
    //关键字
    public String suggestContent;

    //是否是快捷关键字
    public boolean isQuickSearch = false;

    //是否接上次快捷关键词搜索
    public String quickSearchWord;

    public SuggestBean(String suggestContent) {
        this.suggestContent = suggestContent;
        this.isQuickSearch = false;
    }

    /**
     * Leaves suggestContent and quickSearchWord null and isQuickSearch false.
     */
    public SuggestBean(){

    }

    /**
     * quickSearchWord stays null here.
     */
    public SuggestBean(String suggestContent, boolean isQuickSearch){
        this.suggestContent = suggestContent;
        this.isQuickSearch = isQuickSearch;
    }

    public SuggestBean(String suggestContent, boolean isQuickSearch,String quickSearchWord){
        this.suggestContent = suggestContent;
        this.isQuickSearch = isQuickSearch;
        this.quickSearchWord = quickSearchWord;
    }
}
