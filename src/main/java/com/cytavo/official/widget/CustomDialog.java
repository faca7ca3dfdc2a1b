/*
 * Two-button dialog built on BaseDialog: the constructor inflates dlg_position_detail, enables
 * cancel-on-outside-touch and caches the title, message, two button and divider views, so each
 * setter afterwards only writes to a cached view. Title and message setters also make their view
 * visible. The "positive" setters configure the left button (looked up as tv_cancel) and the
 * "negative" setters the right button (tv_ok). Nothing here dismisses the dialog on a click, so
 * the listeners passed in decide that.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.dialogs.BaseDialog;

/**
 * 自定义双按钮Dialog.
 * 
 */
public class CustomDialog extends BaseDialog {

	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mLeftButton;
	private TextView mRightButton;
	private View divider;

	public CustomDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dlg_position_detail);
		this.setCanceledOnTouchOutside(true);
		// initViews must follow setContentView, because findViewById searches the layout that was
		// just set.
		initViews();
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.tv_title);
		mMsgView = (TextView) findViewById(R.id.tv_msg);
		mLeftButton = (TextView) findViewById(R.id.tv_cancel);
		mRightButton = (TextView) findViewById(R.id.tv_ok);
		
		divider=findViewById(R.id.xian);
	}
	
	
	public void setTitle(String title) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}
	
	@Override
	public void setTitle(int title) {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(title);
	}
	
	/**
	 * Besides the size, this also forces the message color to cFF333333; setTextSize(int) treats
	 * the value as scaled pixels. Only this setter checks for a null message view.
	 */
	public void setmMsgSize(int size) {
		if (mMsgView != null) {
			mMsgView.setTextSize(size);
			mMsgView.setTextColor(getContext().getResources().getColor(
					R.color.cFF333333));
		}
	}

	public void setMessage(String text) {
		mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(text);
	}

	public void setMessage(Spanned text) {
		mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(text);
	}

	public void setMessage(int textId) {
		mMsgView.setVisibility(View.VISIBLE);
		mMsgView.setText(textId);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {

		mLeftButton.setText(text);
		mLeftButton.setOnClickListener(listener);
	}

	public void setPositiveButton(int textId, View.OnClickListener listener) {

		mLeftButton.setText(textId);
		mLeftButton.setOnClickListener(listener);
	}
	
	public void setPositiveButtonBold(){
		mLeftButton.getPaint().setFakeBoldText(true);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {

		mRightButton.setText(text);
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * isAttend false turns the right button gray; true leaves whatever color it already had, so a
	 * gray from an earlier call stays.
	 */
	public void setNegativeButton(String text, boolean isAttend,
			View.OnClickListener listener) {
		if (!isAttend) {
			mRightButton.setTextColor(Color.parseColor("#666666"));
		}
		mRightButton.setText(text);
		mRightButton.setOnClickListener(listener);
	}

	public void setNegativeButton(int textId, View.OnClickListener listener) {
		mRightButton.setText(textId);
		mRightButton.setOnClickListener(listener);
	}

	public void setNegativeButton(int textId, boolean isAttend,
			View.OnClickListener listener) {
		if (!isAttend) {
			mRightButton.setTextColor(Color.parseColor("#666666"));
		}
		mRightButton.setText(textId);
		mRightButton.setOnClickListener(listener);
	}
	/**
	 * The value goes straight to setTextColor(int), so it must be a resolved color value, not a
	 * resource id.
	 */
	public void setNegativeButtonColor(int colorId) {

		mRightButton.setTextColor(colorId);
		
	}
	public void setPositiveButtonColor(int colorId) {

		mLeftButton.setTextColor(colorId);
		
	}
	
	/**
	 * Collapses the left button and its divider, leaving the right button as the only action.
	 */
	public void setVisible(){
		mLeftButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}
	
	

}
