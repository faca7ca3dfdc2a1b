package com.cytavo.official.bean;

/**
 * 订阅消息条数bean
 * 
 */
public class SubscribeCountBean
{
    // 职位变动
    public int jobCount = 0;

    // 名企机会
    public int famousChanceCount = 0;

    // 校园宣讲会
    public int campusCount = 0;

    // 在线直播
    public int careerTalkCount = 0;
}
