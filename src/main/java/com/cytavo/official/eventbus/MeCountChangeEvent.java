/*
 * Three int counters for friends, followed jobs and followed companies, each zero by default.
 */
package com.cytavo.official.eventbus;

/**
 * 个人信息变化
 */
public class MeCountChangeEvent {
    public int friendsChangeCnt;
    public int followJobChangeCnt;
    public int followCorpChangeCnt;
}
