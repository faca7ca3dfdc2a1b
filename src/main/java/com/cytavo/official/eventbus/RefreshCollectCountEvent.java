/*
 * Two counters, for followed projects and followed jobs, both zero by default.
 */
package com.cytavo.official.eventbus;

/**
 * 收藏职位/项目的数量刷新
 */

public class RefreshCollectCountEvent {
    public int followProjectCnt;
    public int followJobCnt;

}
