/*
 * Stand-in for Huawei HMS push 2.x (not served): a result that arrives later; it never arrives without
 * a connected client.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {

    public void setResultCallback(ResultCallback<R> callback) {
    }
}
