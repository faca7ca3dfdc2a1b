/*
 * Stand-in for the Umeng update SDK (not served): receives the outcome of an update check.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
