/*
 * Stand-in for the JusTalk lemon engine (com.cyvabex.cloud.lemon, not served): without the engine a login fails.
 */
package com.cyvabex.cloud.lemon;

import org.json.JSONObject;

public class MtcApi {

    static final int ZFAILED = 1;

    /** Returns 0 when the login starts; the stand-in has no engine to start it. */
    public static int login(String user, JSONObject info) {
        return ZFAILED;
    }

    /** Returns 0 when the logout starts; the stand-in was never logged in, so there is nothing to end. */
    public static int logout() {
        return ZFAILED;
    }
}
