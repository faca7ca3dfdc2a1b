/*
 * Shows a menu of four action buttons plus a cancel button in a separate AlertDialog that it
 * creates on each showWithListener call, rather than showing itself. Each action button calls the
 * matching ActionListener method when a listener is set and then dismisses. The cancel button only
 * dismisses.
 */
package com.cytavo.official.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cytavo.official.R;

public class ActionDialog extends BaseDialog {

	private Button buttonOne;

	private Button buttonTwo;

	private Button buttonThree;

	private Button buttonFour;

	private Button buttonCancel;

	/**
	 * A new AlertDialog is built by each showWithListener call, and the click handlers dismiss
	 * whichever one is current.
	 */
	AlertDialog dialog;

	private ActionListener listener;

	public ActionDialog(Context context, int style) {
		super(context, style);
	}

	/**
	 * 
	 * Function: 设置监听器并显示 <br>
	 */
	public void showWithListener(final ActionListener listener) {
		// The listener is stored in a field because the click handlers read it at click time, so
		// with a null listener the buttons just close the dialog.
		this.listener = listener;
		dialog = new AlertDialog.Builder(mContext).create();
		// The window content is replaced only after this first show(). The AlertDialog installs
		// its own layout when shown, and that would overwrite an earlier setContentView.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dlg_common_dialog);// 设置布局.
		buttonOne = (Button) window.findViewById(R.id.btn_one);
		buttonTwo = (Button) window.findViewById(R.id.btn_two);
		buttonThree = (Button) window.findViewById(R.id.btn_three);
		buttonFour = (Button) window.findViewById(R.id.btn_four);
		buttonCancel = (Button) window.findViewById(R.id.btn_cancel);

		buttonOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActionDialog.this.listener != null) {
					ActionDialog.this.listener.onOne();
				}
				dialog.dismiss();
			}
		});
		buttonTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActionDialog.this.listener != null) {
					ActionDialog.this.listener.onTwo();
				}
				dialog.dismiss();
			}
		});
		buttonThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActionDialog.this.listener != null) {
					ActionDialog.this.listener.onThree();
				}
				dialog.dismiss();
			}
		});
		buttonFour.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ActionDialog.this.listener != null) {
					ActionDialog.this.listener.onFour();
				}
				dialog.dismiss();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public interface ActionListener {
		public void onOne();

		public void onTwo();

		public void onThree();

		public void onFour();

		public void onCancel();
	}
}
