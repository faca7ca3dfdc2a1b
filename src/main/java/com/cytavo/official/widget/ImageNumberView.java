/*
 * Clickable icon with a count label. setCheck swaps the icon between two fixed drawables, and
 * setTvNum formats and shows or hides the count. The click listener is attached to the whole view,
 * so a handler receives this view and its own id.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytavo.official.R;

public class ImageNumberView extends RelativeLayout {

    private Drawable mDrawable;
    private int mTextColor;
    private ImageView mImg;
    private StrokeTextView mStvNum;

    /**
     * This constructor reads no attributes and sets no drawable, so the icon changes only once
     * setCheck is called.
     */
    public ImageNumberView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_image_number, this, true);
        mImg = (ImageView) findViewById(R.id.btn_img);
        mStvNum = (StrokeTextView) findViewById(R.id.tv_num);
    }

    public void setCheck(boolean isCheck) {
        if (isCheck) {
            mImg.setImageResource(R.drawable.icon_talk_good_selected);
        } else {
            mImg.setImageResource(R.drawable.icon_talk_good);
        }
    }

    public void setOnBtnClickListener(OnClickListener mListener) {
        this.setOnClickListener(mListener);
    }

    /**
     * A count of zero or less hides the label with INVISIBLE, which keeps its space, but the text
     * is still set. Counts above 999 read "999+": for example, 1500 shows "999+" and 999 shows
     * "999".
     */
    public void setTvNum(int n) {
        if (n <= 0) {
            mStvNum.setVisibility(View.INVISIBLE);
        } else {
            mStvNum.setVisibility(View.VISIBLE);
        }

        if (n > 999) {
            mStvNum.setText("999+");
        } else {
            mStvNum.setText(n + "");
        }
    }

    public ImageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_image_number, this, true);

        // 获取所有属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageNumberView);
        mTextColor = a.getColor(1, Color.GRAY);
        mDrawable = a.getDrawable(0);
        a.recycle();// 回收

        mImg = (ImageView) findViewById(R.id.btn_img);
        mStvNum = (StrokeTextView) findViewById(R.id.tv_num);
        mImg.setImageDrawable(mDrawable);
    }
}
