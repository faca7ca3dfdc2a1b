/*
 * Stand-in for the Handmark Android-PullToRefresh library, the fork the app uses (not served):
 * a LinearLayout holding the real refreshable view. A pull (pull(Mode), what the library does when the
 * user pulls and releases) and setRefreshing() reach the refresh listener; onRefreshComplete() ends it.
 * onRefreshComplete(boolean, RefreshState) ends it reporting its result.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;

        boolean permitsPullFrom(Mode from) {
            return this == BOTH || this == from;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        /** The pull from the start (top). */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** The pull from the end (bottom): load more. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    // the layouts carry no ptrMode attribute: both pulls are on until the app sets a mode
    private Mode mMode = Mode.BOTH;
    private Mode mCurrentMode;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * Only records the mode; unlike the library, no header or footer view is added or removed.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mCurrentMode != null;
    }

    /** The user pulled from the start (top) or the end (bottom) and let go: refresh if the mode allows it. */
    public final void pull(Mode from) {
        if (!isRefreshing() && mMode.permitsPullFrom(from)) {
            mCurrentMode = from;
            callRefreshListener();
        }
    }

    /** Shows the refreshing state from the start; the listener is called once the header has scrolled in. */
    public final void setRefreshing() {
        if (isRefreshing() || mMode == Mode.DISABLED) {
            return;
        }
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        });
    }

    /**
     * Ends at once; the library first scrolls the header back out of view.
     */
    public final void onRefreshComplete() {
        mCurrentMode = null;
    }

    /** The fork's end of a refresh that reports its result; the stand-in shows no result label. */
    public final void onRefreshComplete(boolean showResult, LoadingLayout.RefreshState state) {
        onRefreshComplete();
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }
}
