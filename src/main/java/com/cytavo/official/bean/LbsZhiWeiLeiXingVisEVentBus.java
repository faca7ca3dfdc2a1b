package com.cytavo.official.bean;

public class LbsZhiWeiLeiXingVisEVentBus
{
    /**
     * Only the codes listed below are documented; other values have no defined meaning here.
     */
    public int flag;
    
    /* 100  代表职位类型
     * 200  代表可视化地图面板显示隐藏
     * 300   代表隐藏地图悬浮按钮
     * 400   代表4s后隐藏按钮
     * 500   代表去掉闪烁效果
     */
    
}
