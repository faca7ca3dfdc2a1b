/*
 * Bundles a list of SubscribeItemBean entries with the group type they share.
 */
package com.cytavo.official.bean;

import java.util.List;

/**
 * 订阅消息分组
 * 
 */
public class SubscribeGroupBean
{
    // 设置分组的类型：用于设置背景颜色
    public int type;

    public List<SubscribeItemBean> listData;

}
