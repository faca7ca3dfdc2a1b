/*
 * Callback keyed by URL for completion, percent progress and errors.
 */
package com.cytavo.official.util;

/**
 * 进度回调
 */

public interface ProgressCallback {
    void onComplete(String url);
    void onProgress(String url, int percent);
    void onError(String url);
}
