/*
 * Stand-in for Huawei HMS push 2.x (not served): the push API and its entry point.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

public class HuaweiPush {

    public static final Api PUSH_API = new Api();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();
}
