/*
 * Adds a typed lookup of fragments by tag on top of FragmentActivity.
 */
package com.cytavo.official;

import androidx.fragment.app.FragmentActivity;

/**
 * 带Fragment查找的基础Activity
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 按tag查找已添加的Fragment，没有或类型不符时返回null
     */
    public <T> T getFragmentByTag(String tag, Class<T> cls) {
        Object fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // isInstance is false for null, so both a missing fragment and one of another type give
        // null.
        return cls.isInstance(fragment) ? cls.cast(fragment) : null;
    }
}
