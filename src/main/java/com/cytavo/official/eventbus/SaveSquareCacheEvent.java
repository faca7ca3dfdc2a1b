/*
 * Carries one cacheStr string, set by the one-argument constructor and left null by the empty one.
 */
package com.cytavo.official.eventbus;

/**
 * 搜索推荐缓存
 */
public class SaveSquareCacheEvent {
    public String cacheStr;//缓存数据

    public SaveSquareCacheEvent() {
    }

    public SaveSquareCacheEvent(String cacheStr) {
        this.cacheStr = cacheStr;
    }
}
