/*
 * Bus event raised after a delivery is cancelled, to refresh the screen.
 */
package com.cytavo.official.bean;

/**
 * 取消投递后刷新界面
 *
 */
public class ToudiCancelEventBus
{
    public int position;// 记录点击的取消投递按钮的position
}
