/*
 * Stand-in for Huawei HMS push 2.x (not served): the push token in a TokenResult.
 */
package com.huawei.hms.support.api.entity.push;

public class TokenResp {

    private final String token;

    public TokenResp(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
