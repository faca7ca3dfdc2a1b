/*
 * Event whose eventType is set to one of three constants; its default of -1 matches none of them.
 */
package com.cytavo.official.eventbus;

//详情页返回刷新某 applyback
public class MarkReadEvent {
    public static final int Event_READ_JOB = 0;
    public static final int Event_READ_PROJECT = 1;
    public static final int Event_READ_TALK = 2;
    public int eventType = -1;
}
