/*
 * Adds a setter for the gap the androidx GridLayout uses when it applies default margins between
 * children.
 */
package com.cytavo.official.widget.gridlayout;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 可设置子项默认间距的 GridLayout
 */
public class GridLayout extends androidx.gridlayout.widget.GridLayout {

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 子项之间的间距为 gap,靠边处不留间距 */
    public void setDefaultGap(int gap) {
        try {
            // Writes the private mDefaultGap field by reflection; if the field cannot be found or
            // written, the error is rethrown as an IllegalStateException.
            Field field = androidx.gridlayout.widget.GridLayout.class.getDeclaredField("mDefaultGap");
            field.setAccessible(true);
            field.setInt(this, gap);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Turns on default margins so the gap set above is applied.
        setUseDefaultMargins(true);
    }
}
