/*
 * Plain data holder for one feed card: text, a picture, colors, and a redirect type with its URL.
 * It has public fields only and no behavior.
 */
package com.cytavo.official.bean;

public class DiscoverFeed{

    /**
     * 背景图片
     */
    public String picUrl;

    /**
     * 标题
     */
    public String title;

    /**
     * 摘要/子标题
     */
    public String subTitle;

    /**
     * 按钮文字
     */
    public String buttonTitle;

    /**
     * 跳转类型
     */
    public int redirectType;

    /**
     * 跳转URL
     */
    public String redirectUrl;

    /**
     * 按钮背景颜色
     */
    public String buttonColor;

    /**
     * 背景颜色
     */
    public String backGroundColor;


}
