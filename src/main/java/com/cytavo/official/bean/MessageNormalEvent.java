package com.cytavo.official.bean;

/**
 * 展示，保存，已读的消息
 * 
 */
public class MessageNormalEvent
{
}
