/*
 * Builds a small dropdown popup, 100 dp wide, with review and quiz entries that share the caller's
 * click listener, so that listener must tell them apart by the clicked view. The popup is
 * focusable, closes on outside touches and uses the AnimationPreview1 style for its transitions.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

public class JobFieldNewsMenuDialog extends PopupWindow {
	private int Index;

	private TextView mTvReview;

	private TextView mTvQuiz;

	public JobFieldNewsMenuDialog(Context context, int index,
			View.OnClickListener ml) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(
				R.layout.layout_pop_job_field_news, null);
		mTvReview = (TextView) mMenuView.findViewById(R.id.tv_pop_review);
		mTvQuiz = (TextView) mMenuView.findViewById(R.id.tv_pop_quiz);
		mTvReview.setOnClickListener(ml);
		mTvQuiz.setOnClickListener(ml);

		this.setContentView(mMenuView);
		// dip2px turns 100 dp into pixels for the current density; for example about 300 px at a
		// density of 3.
		this.setWidth(DensityUtil.dip2px(context, 100.0F));
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// On older platform versions a PopupWindow needs a background drawable before an outside
		// touch can dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));// 底层透明层
		this.setAnimationStyle(R.style.AnimationPreview1);
	}

	/**
	 * Dismisses only while the popup is showing; calling it when hidden does nothing.
	 */
	public void dismissDialog() {
		if (this != null && this.isShowing()) {
			dismiss();
		}

	}
}
