package com.cytavo.official.bean;

/**
 * 简历投递后的post， 刷新投递状态
 * 
 */
public class MulDeliverEvent
{
    /**
     * 0 全部 1收藏 2主页
     */
    public int    type;
    
    /**
     * jids is a single string, not a list; this class fixes no separator.
     */
    public String jids;
}
