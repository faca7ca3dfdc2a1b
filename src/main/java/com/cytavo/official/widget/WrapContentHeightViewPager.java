/*
 * ViewPager whose height wraps its content: every child is measured with the incoming specs, and
 * the tallest measured height becomes an exact height for the pager itself.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {     
      int height = 0;
      for(int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        int h = child.getMeasuredHeight();
        // With no children height stays 0 and the pager measures to zero height.
        if(h > height) height = h;
      }

      super.onMeasure(widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
