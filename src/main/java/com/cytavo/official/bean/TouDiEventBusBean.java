/*
 * Bus event raised after a delivery so the UI refreshes.
 */
package com.cytavo.official.bean;

/**
 * 投递后之后刷新UI
 */
public class TouDiEventBusBean
{
    public int position;// 记录点击的投递按钮的position
}
