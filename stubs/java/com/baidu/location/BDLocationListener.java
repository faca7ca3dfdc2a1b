/*
 * Stand-in for the Baidu Location SDK (not served): the listener LocationClient hands its fix to.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    default void onReceivePoi(BDLocation location) {
    }
}
