/*
 * Update prompt with a title, a message and two text-view buttons, configured through setters
 * after construction. Every setter except the two colour setters makes its target view visible, so
 * a view keeps its layout visibility only until it is first set. Each button runs only the
 * listener given to it and does not dismiss on its own.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.R;

public class VersionUpdateDialog extends BaseDialog {

	private TextView titleView;

	private TextView messageView;

	private TextView negativeButton;

	private TextView positiveButton;

	public VersionUpdateDialog(Context context) {
		this(context, R.style.CustomListAlertDialog);
	}

	public VersionUpdateDialog(Context context, int style) {
		super(context, style);

		setContentView(R.layout.version_update_dialog);
		setCanceledOnTouchOutside(true);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.update_content);
		negativeButton = (TextView) findViewById(R.id.update_id_cancel);
		positiveButton = (TextView) findViewById(R.id.update_id_ok);
	}

	public void setRichTitle(Spanned msg) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(msg);
	}

	public void setMessage(Spanned msg) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(msg);
	}

	/**
	 * Overrides Dialog.setTitle so the text goes to the custom title view instead of the window
	 * title.
	 */
	@Override
	public void setTitle(int resId) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setMessage(int resId) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(resId);
	}

	public void setMessage(String message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
	}

	public void setNegativeButton(int resId,
			View.OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(resId);
		negativeButton.setOnClickListener(listener);
	}

	/**
	 * Changes only the text colour; visibility stays as it is.
	 */
	public void setNegativeButtonColor(int color) {
		negativeButton.setTextColor(color);
	}

	public void setNegativeButton(String negativeText,
			View.OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setText(negativeText);
		negativeButton.setOnClickListener(listener);
	}

	public void setPositiveButton(int resId,
			View.OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(resId);
		positiveButton.setOnClickListener(listener);
	}

	public void setPositiveButtonColor(int color) {
		positiveButton.setTextColor(color);
	}
	
	public void setPositiveButton(String positiveText,
			View.OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(positiveText);
		positiveButton.setOnClickListener(listener);
	}
	
	/**
	 * Keeps whatever text the button already has and only swaps its listener, replacing any
	 * listener set through setPositiveButton.
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setOnClickListener(listener);
	}
	
	/**
	 * Works the same as setPositiveListener, but for the negative button.
	 */
	public void setNegativeListener(View.OnClickListener listener) {
		negativeButton.setVisibility(View.VISIBLE);
		negativeButton.setOnClickListener(listener);
	}
}
