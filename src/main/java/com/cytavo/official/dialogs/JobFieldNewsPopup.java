/*
 * Drop-down popup with three text entries that share one click listener from the caller, which
 * tells them apart by view id. Its width is fixed at 100 dp converted to pixels and its height
 * wraps the content. It is focusable and outside-touchable with a transparent background, so a tap
 * outside dismisses it.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

public class JobFieldNewsPopup extends PopupWindow {
    private TextView reviewView;
    private TextView quizView;
    private TextView secretView;
    private int popupWidth;


    public JobFieldNewsPopup(Context context, int width,
                             View.OnClickListener onClickListener) {
        super(context);
        View conentView = LayoutInflater.from(context).inflate(
                R.layout.layout_pop_job_field_news,null);
        reviewView = (TextView) conentView.findViewById(R.id.tv_pop_review);
        quizView = (TextView) conentView.findViewById(R.id.tv_pop_quiz);
        secretView = (TextView) conentView.findViewById(R.id.tv_pop_secret);
        reviewView.setOnClickListener(onClickListener);
        quizView.setOnClickListener(onClickListener);
        secretView.setOnClickListener(onClickListener);
        setContentView(conentView);
        setWidth(DensityUtil.dip2px(context, 100.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable is what lets outside touches dismiss a PopupWindow on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setAnimationStyle(R.style.AnimationPreview1);
    }

    public void dismissPopup() {
        dismiss();
    }



}
