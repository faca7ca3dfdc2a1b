/*
 * Stand-in for Huawei HMS push 2.x (not served): why a HuaweiApiClient could not connect.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
