/*
 * A transparent-style dialog holding one centred line of white guide text. A touch outside closes
 * it. A tap on the text goes to the listener set through setOnClickListener, which has to dismiss
 * the dialog itself. Subclasses supply their own guide text through the protected constructor.
 */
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
public class DashanFirstComingDialog extends Dialog {

	private final TextView guideView;

	public DashanFirstComingDialog(Context context) {
		this(context, "左滑跳过，右滑感兴趣，互相感兴趣即可搭讪");
	}

	protected DashanFirstComingDialog(Context context, String guide) {
		super(context, R.style.CustomDialogTransparent);
		guideView = new TextView(context);
		guideView.setGravity(Gravity.CENTER);
		guideView.setTextColor(0xFFFFFFFF);
		guideView.setText(guide);
		setContentView(guideView);
		setCanceledOnTouchOutside(true);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		guideView.setOnClickListener(listener);
	}
}
