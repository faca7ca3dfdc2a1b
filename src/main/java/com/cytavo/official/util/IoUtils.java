/*
 * Closes a stream or other Closeable, skipping null and swallowing any exception thrown by close.
 */
package com.cytavo.official.util;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // 忽略关闭时的异常
            }
        }
    }
}
