package com.cytavo.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * 首次进入时的引导层,点击后由调用方关闭
 */
public class GoudaFirstComingDialog extends Dialog {

	private final TextView guideView;

	public GoudaFirstComingDialog(Context context) {
		super(context, R.style.CustomDialogTransparent);
		guideView = new TextView(context);
		guideView.setGravity(Gravity.CENTER);
		guideView.setTextColor(0xFFFFFFFF);
		guideView.setText("左滑跳过，右滑感兴趣，点击卡片查看职位详情");
		setContentView(guideView);
		setCanceledOnTouchOutside(true);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		guideView.setOnClickListener(listener);
	}
}
