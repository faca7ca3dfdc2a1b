package com.cytavo.official.eventbus;

/**
 * 清除我的-好友及关注页面合并红点
 */

public class ClearProfileAndResumeMergedCountEvent {
}
