/*
 * Stand-in for Huawei HMS push 2.x (not served): the push calls on a client, which never connects here.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPushApi {

    public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
    }

    public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
        return new PendingResult<TokenResult>();
    }
}
