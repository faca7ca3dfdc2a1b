/*
 * Event payload naming an answer by qanswerId, with praiseOrNot as an int.
 */
package com.cytavo.official.bean;

/**
 * 点赞/取消赞后发出
 *
 */
public class ZdPraiseEvent {
    public int qanswerId;
    public int praiseOrNot;
}
