/*
 * Stand-in for the Handmark PullToRefresh fork's header/footer view (not served): the app only uses
 * its RefreshState, the result that onRefreshComplete(boolean, RefreshState) reports when a refresh ends.
 */
package com.handmark.pulltorefresh.library.internal;

public class LoadingLayout {

    public enum RefreshState {
        SUCCESS, FAIL
    }
}
