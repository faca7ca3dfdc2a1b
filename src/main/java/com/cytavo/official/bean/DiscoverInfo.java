/*
 * Public-field entry for one discovery list item. content starts as a single space, and title and
 * iconUrl start as empty strings, so those three are non-null on a new instance.
 */
package com.cytavo.official.bean;

public class DiscoverInfo {

    public String updateDate;
    /**
     * id
     */

    public int id;

    /**
     * 图片url
     */
    public String picUrl;


    /**
     * 内容
     */
    public String content = " ";

    /**
     * 类型
     */
    public int type;

    /**
     * 跳转类型
     */
    public int redirectType;

    /**
     * 跳转URL
     */
    public String redirectUrl;

    /**
     * 标题
     */
    public String title = "";

    public String createDate;

    public String iconUrl ="";
}
