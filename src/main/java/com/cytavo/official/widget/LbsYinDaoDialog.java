/*
 * Wraps a guide image in a popup sized to its content with a transparent background. It is not
 * made focusable, so outside touches close it through setOutsideTouchable while key events stay
 * with the window underneath.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cytavo.official.R;

/**
 * LBS引导dialog
 * 
 */
public class LbsYinDaoDialog extends PopupWindow {

	private ImageView imageView;
	private View mView;

	public LbsYinDaoDialog(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.lbs_yindao_dialog, null);
		setContentView(mView);
		imageView = (ImageView) mView.findViewById(R.id.lbs_yindao_image);

		// 设置弹出窗体外部可点击
		this.setOutsideTouchable(true);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
