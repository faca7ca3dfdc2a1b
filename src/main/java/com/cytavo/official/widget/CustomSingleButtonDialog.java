/*
 * One-button dialog on BaseDialog: the constructor inflates dlg_single_layout, enables
 * cancel-on-outside-touch and caches the title, message and button views for the setters. The
 * title sits in a separate container, title_layout, which setTitle shows and setTitleEnable shows
 * or hides. Unlike the two-button dialog, setMessage does not change the message view's
 * visibility.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.dialogs.BaseDialog;

/**
 * 自定义单按钮Dialog
 * 
 *
 */
public class CustomSingleButtonDialog extends BaseDialog {

	private TextView mTitleView;
	private TextView mMsgView;

	private TextView mButton;

	public CustomSingleButtonDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public CustomSingleButtonDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dlg_single_layout);
		this.setCanceledOnTouchOutside(true);
		// Must follow setContentView so findViewById resolves against this layout.
		initViews();
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.title);
		mMsgView = (TextView) findViewById(R.id.tv_msg);
		mButton = (TextView) findViewById(R.id.tv_ok);
	}

	public void setTitle(String title) {
		mTitleView.setText(title);
		// The container is looked up on each call rather than cached; setting a title always
		// reveals it, even after setTitleEnable(false).
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
	}
	@Override
	public void setTitle(int titleid) {
		mTitleView.setText(titleid);
		findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
	}
	/**
	 *  控制标题栏是否显示
	 **/
	public void setTitleEnable(boolean enable){
		findViewById(R.id.title_layout).setVisibility(enable ? View.VISIBLE:View.GONE);
	}

	public void setMessage(String text) {
		mMsgView.setText(text);
	}

	public void setMessage(Spanned text) {
		mMsgView.setText(text);
	}

	public void setMessage(int textId) {
		mMsgView.setText(textId);
	}

	/**
	 * The listener alone decides what a tap does; nothing here dismisses the dialog.
	 */
	public void setSingleButton(String text, View.OnClickListener listener) {
		mButton.setText(text);
		mButton.setOnClickListener(listener);
	}

	public void setSingleButton(int textId, View.OnClickListener listener) {
		mButton.setText(textId);
		mButton.setOnClickListener(listener);
	}

}
