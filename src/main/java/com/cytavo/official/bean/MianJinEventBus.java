/*
 * Event payload for a praise change at a list index, with the updated counts.
 */
package com.cytavo.official.bean;

public class MianJinEventBus
{
    
    public boolean praise;          // true点赞，false取消点赞
    
    public int     index;           // 面经列表和关于我的面经列表的位置
    
    public int     praiseCount;
    
    public int     commentCount;
}
