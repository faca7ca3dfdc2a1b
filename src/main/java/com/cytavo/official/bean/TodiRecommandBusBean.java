/*
 * Bus event asking a screen to refresh after a delivery or recommendation.
 */
package com.cytavo.official.bean;

/**
 * 投递/推荐刷新界面
 * 
 */
public class TodiRecommandBusBean
{
    public int position;// 记录点击的按钮的position
}
