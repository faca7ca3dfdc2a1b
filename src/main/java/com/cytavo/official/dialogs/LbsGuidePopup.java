/*
 * Popup that shows a single guide image from its layout, sized to its content. Outside touches are
 * enabled and a transparent background is set, so tapping outside closes it. The caller chooses
 * where it appears.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cytavo.official.R;

/**
 * Lbs引导提示
 */
public class LbsGuidePopup extends PopupWindow {

	private ImageView imageView;

	private View contentView;

	public LbsGuidePopup(Context context) {
		super(context);
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.lbs_yindao_dialog, null);
		setContentView(contentView);
		imageView = (ImageView) contentView.findViewById(R.id.lbs_yindao_image);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is needed for outside touches to dismiss a PopupWindow on older
		// platform versions.
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
	}
}
