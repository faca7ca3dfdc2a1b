/*
 * Stand-in for the JusTalk lemon engine (com.cyvabex.cloud.lemon, not served): the client is never logged in.
 */
package com.cyvabex.cloud.lemon;

public class MtcCli {

    /** 2 means logged in; the stand-in's client stays logged out (0). */
    public static int Mtc_CliGetState() {
        return 0;
    }

    public static int Mtc_CliRefresh() {
        return MtcApi.ZFAILED;
    }
}
