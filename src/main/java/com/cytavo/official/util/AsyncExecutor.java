/*
 * Runs background tasks one at a time on a single shared worker thread, in the order they are
 * submitted.
 */
package com.cytavo.official.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：按提交顺序在一个工作线程上执行（数据库读写等）
 */
public class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
