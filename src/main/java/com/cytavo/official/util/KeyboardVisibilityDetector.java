/*
 * Detects the soft keyboard by listening to every global layout of a root view and comparing the
 * visible window frame with the root height, reporting only changes between shown and hidden to
 * one optional listener.
 */
package com.cytavo.official.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 根据根布局可见区域的变化判断软键盘的弹出与收起
 */
public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        /**
         * @param statusBarHeight 可见区域顶部（状态栏）的高度
         */
        void onShown(int statusBarHeight);

        void onHidden();
    }

    private final View rootView;
    private KeyboardListener listener;
    /**
     * Last reported state; it starts false, so nothing is reported until the keyboard first
     * appears.
     */
    private boolean shown;

    public KeyboardVisibilityDetector(View rootView) {
        this.rootView = rootView;
        // Registers itself at construction, so callbacks start with the next layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // 可见区域比屏幕少四分之一以上时认为键盘弹出
        boolean nowShown = screenHeight - visible.bottom > screenHeight / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                if (shown) {
                    listener.onShown(visible.top);
                } else {
                    listener.onHidden();
                }
            }
        }
    }
}
