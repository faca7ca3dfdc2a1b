package com.cytavo.official.eventbus;

/**
 * 更新左侧侧拉栏并设置标记
 */

/**
 * 触发侧拉菜单更新
 */
public class RefreshLeftDrawerEvent {
}
