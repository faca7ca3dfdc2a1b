/*
 * Stand-in for the JusTalk lemon engine (com.cyvabex.cloud.lemon, not served): no profile has logged in
 * on this device.
 */
package com.cyvabex.cloud.lemon;

public class MtcProvDb {

    public static String Mtc_ProvDbGetCurProfUser() {
        return "";
    }
}
