/*
 * Bus event sent when a delivery or its cancellation succeeds.
 */
package com.cytavo.official.bean;

/**
 * 投递或者取消投递成功对象
 *
 */
public class ToDiCancelBusBean
{
    public int position;// 记录点击的按钮的position
}
