/*
 * Centred horizontal row of single-line text labels, with a divider drawable drawn only between
 * children. Text size and colour come from XML attributes, or default to 12 and gray. setElements
 * then rebuilds the row from a string array, adding one ellipsized TextView for each string that
 * is not empty.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cytavo.official.R;
import com.cytavo.official.util.StringUtils;

/**
 * @description:
 * 横向分割线（这里不仅可以做分割线，还有可以显示单行多个文本字符）
 */

public class HorizontalDividerView extends LinearLayout {

    /**
     * This value is passed to TextView.setTextSize, which reads the number as sp.
     */
    private float mTextSize;
    private int mTextColor;

    public HorizontalDividerView(Context context) {
        super(context);
        mTextSize = 12;
        mTextColor = Color.GRAY;
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.shape_ll_div));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Converts 2dp to pixels for the current screen density (for example, 6px at density 3.0),
        // and the result is used as padding at both ends of each divider.
        float horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        setDividerPadding((int) horizontalPadding);
    }

    public HorizontalDividerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalDividerView);
        // Attributes are read by position in the R.styleable.HorizontalDividerView array: index 1
        // gives the size and index 0 gives the colour.
        mTextSize = a.getFloat(1, 12);
        mTextColor = a.getColor(0, Color.GRAY);
        a.recycle();
        init(context);
    }

    /**
     * 动态设置元素
     *
     * @param strings
     */
    public void setElements(Context context, String[] strings) {
        // Old labels are removed first, so each call replaces the row instead of adding to it;
        // strings that StringUtils.isEmpty rejects get no label and no divider.
        removeAllViews();
        for (String string : strings) {
            if (!StringUtils.isEmpty(string)) {
                TextView tv = new TextView(context);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(mTextSize);
                tv.setTextColor(mTextColor);
                tv.setText(string);
                addView(tv);
            }
        }
    }
}
