/*
 * Stand-in for Huawei HMS push 2.x (not served): receives the result of a PendingResult.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {

    void onResult(R result);
}
