/*
 * Stand-in for the JusTalk cloud call SDK (com.cyvabex.cloud.juscall, not served): call screen settings;
 * no call is placed, so they have no effect.
 */
package com.cyvabex.cloud.juscall;

public class JusCallConfig {

    public static void setCapacityEnabled(String capacity, boolean enabled) {
    }

    public static void setBackIntentAction(String action) {
    }
}
