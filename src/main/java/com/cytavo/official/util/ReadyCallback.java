/*
 * Single-method callback signalling that something is ready to use.
 */
package com.cytavo.official.util;

/**
 * 准备完成回调
 */

public interface ReadyCallback {
    void onReady();
}
