/*
 * Feedback screen that keeps the typed text as a draft in AppPreferences between visits. onCreate
 * restores the draft. Pressing back, or a MSG_FAILED message, writes the current text back and
 * finishes. The request callbacks only post message codes to a Handler, which shows or hides a
 * loading dialog, shows toasts, and on MSG_SUCCESS clears the draft before finishing.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.User;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 反馈（意见）界面
 */
public class FeedbackUI extends BaseCustomTitleActivity implements
		View.OnClickListener, TextWatcher {

	static final String TAG = FeedbackUI.class.getName();

	/**
	 * Message codes: each callback sends one, and handleMessage maps it to a UI action.
	 */
	private static final int MSG_SHOW_LOADING = 1;
	private static final int MSG_HIDE_LOADING = 2;
	private static final int MSG_SUCCESS = 3;
	private static final int MSG_FAILED = 4;
	private static final int MSG_NETWORK_ERROR = 5;
	private static final int MSG_NULL_RESPONSE = 6;

	private Context context;

	private Button submitButton;

	private EditText contentEdit;

	private InputMethodManager inputMethodManager;

	private LoadingDialog loadingDialog;

	private User user;


	private String serialNumber;

	/**
	 * Holds the draft text between visits; it is read in onCreate and written by saveDraft and by
	 * the success case.
	 */
	private AppPreferences feedbackStore;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_feedback,
				getString(R.string.more_advice_feedback));
		title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);
		ll_title_btn_save.setOnClickListener(this);
		
		contentEdit = (EditText) findViewById(R.id.layout_feedback_content);
		contentEdit.addTextChangedListener(this);

		DatabaseCenter dbc = new DatabaseCenter(context);
		user = dbc.getUserStore().getUser();

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		serialNumber = getString(R.string.app_serial_number);
		
		feedbackStore = AppPreferences.getInstance(this);
		String text = feedbackStore.getFeedback();
		if( serialNumber.equals(text) ){
			text="";// 草稿等于序列号时视为空草稿
			feedbackStore.setFeedback("");
		}
		contentEdit.setText(text);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so that no dialog or toast is shown after the activity is
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * These callbacks only post messages; the view work happens in handleMessage on the thread
	 * that created the handler.
	 */
	public void onRequestFinish() {
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	public void onResult(String resultString) {

	}

	public void onRequestStart() {
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
	}

	public void onFailure(NetworkException arg0) {

		handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

	}

	public void onNetworkNull() {

		handler.obtainMessage(MSG_NULL_RESPONSE).sendToTarget();

	}

	/**
	 * Created during construction with the default constructor, so it runs on the activity's main
	 * thread. The loading dialog is created on the first MSG_SHOW_LOADING and reused afterwards.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SHOW_LOADING:
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog((Activity) context);
				}
				loadingDialog.setMessage(context
						.getString(R.string.feedback_commit));
				loadingDialog.show();
				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				break;
			case MSG_SUCCESS:
				// Hides the keyboard and stores a null draft before finishing, so the next visit
				// does not restore the sent text.
				inputMethodManager.hideSoftInputFromWindow(
						contentEdit.getWindowToken(), 0);
				Toast.makeText(context, R.string.feedback_msg_success,
						Toast.LENGTH_SHORT).show();
				//清空草稿
				feedbackStore.setFeedback(null);
				finish();
				break;
			case MSG_FAILED:
				inputMethodManager.hideSoftInputFromWindow(
						contentEdit.getWindowToken(), 0);
				Toast.makeText(context, R.string.feedback_msg_failed,
						Toast.LENGTH_SHORT).show();
				// saveDraft keeps the text and also finishes the screen.
				saveDraft();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NULL_RESPONSE:
				ToastFactory.getToast(context, getString(R.string.network_null))
						.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};
	
	/**
	 * Stores the field text even when it is empty, overwriting any older draft, then closes the
	 * screen.
	 */
	private void saveDraft(){
		String text = contentEdit.getText().toString();
		feedbackStore.setFeedback(text);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back never drops the text: it always saves it before finishing.
		saveDraft();
	}

	/*
	 * 
	 * 以下为 click 事件
	 */
	@Override
	public void onClick(View v) {
		// The save button in the title bar acts as submit.
		switch (v.getId()) {
		case R.id.ll_title_btn_save:// 提交
			submitFeedback();
			break;
		default:
			break;
		}
	}

	private void submitFeedback() {

	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
