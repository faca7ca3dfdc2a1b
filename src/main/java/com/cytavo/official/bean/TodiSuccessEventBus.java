/*
 * Bus event raised after a successful delivery so item data can change.
 */
package com.cytavo.official.bean;

/**
 * 投递成功后之后修改数据接口
 */
public class TodiSuccessEventBus
{
    public int position;// 记录点击的按钮的position
}
