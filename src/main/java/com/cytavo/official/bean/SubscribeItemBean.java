/*
 * Holds one subscription message's title, content and MessageIndexBean, all set together by the
 * only constructor.
 */
package com.cytavo.official.bean;

/**
 * 订阅消息Item
 * 
 */
public class SubscribeItemBean
{
    // 订阅消息的标题
    public String title;

    // 订阅消息的内容
    public String content;
    
    public MessageIndexBean messageIndexBean;

    public SubscribeItemBean(String title, String content, MessageIndexBean messageIndexBean)
    {
        this.title = title;
        this.content = content;
        this.messageIndexBean = messageIndexBean;
    }

}
