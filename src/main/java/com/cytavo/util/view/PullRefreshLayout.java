/*
 * A SwipeRefreshLayout whose setCanpull switches the pull gesture on or off by enabling or
 * disabling the whole layout.
 */
package com.cytavo.util.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新容器
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setCanpull(boolean canPull) {
        setEnabled(canPull);
    }
}
