/*
 * Collects a title, body and anonymity choice for a post about the company given by the "corpId"
 * intent extra, checks them, and sends them as JSON through NetworkManager. The network callbacks
 * never touch views directly. Each one posts a message to messageHandler, which shows or hides the
 * loading dialog, shows toasts and closes the screen. Any parsed server answer closes the
 * activity, while a network error or no network only shows a toast so the user can try again. The
 * back key always goes through a confirmation dialog before leaving.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表爆料
 */
public class DissCUI extends BaseCustomTitleActivity implements View.OnClickListener,
		TextWatcher {

	/**
	 * Message codes posted by the network callbacks and handled only by messageHandler; their
	 * values just need to be distinct from one another.
	 */
	private static final int MSG_SHOW_LOADING = 1;

	private static final int MSG_HIDE_LOADING = 2;

	private static final int MSG_SUBMIT_SUCCESS = 3;

	private static final int MSG_SUBMIT_FAILURE = 4;

	private static final int MSG_NETWORK_ERROR = 5;
	
	private static final int MSG_NETWORK_NULL = 6;

	/**
	 * 标题
	 */
	private EditText titleEdit;
	/**
	 * 内容
	 */
	private EditText contentEdit;
	/**
	 * 匿名
	 */
	private CheckBox anonymousCheck;
	/**
	 * 提交
	 */
	private Button submitButton;

	/**
	 * Built on the first MSG_SHOW_LOADING and reused for any later submit.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * 标示
	 */
	static final String TAG = DissCUI.class.getName();
	/**
	 * 系统键盘对象
	 */
	private android.view.inputmethod.InputMethodManager inputMethodManager;

	private String appSerialNumber;

	private long corpId;

	private AppPreferences userInfo;

	private Context context;
	/**
	 * Body of the submit request, filled in submitFeedback and serialized with JsonUtil.toJson.
	 */
	class ReqFeedback extends CommonParams {
		int corpId;
		String title;
		String content;
		String anonymous;
		String categoryID;
		String tagId;
	}

	/**
	 * Built with the no-argument Handler constructor during field initialization, so messages run
	 * on the looper of the thread that creates the activity, which lets network callbacks update
	 * views through it.
	 */
	private Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING: {
				// The dialog is created lazily once and shown again on later submits instead of
				// being rebuilt.
				if (null == loadingDialog) {
					loadingDialog = new LoadingDialog((Activity) context);
					loadingDialog.setMessage(context.getString(R.string.feedback_commit));
					loadingDialog.show();
				} else {
					loadingDialog.show();
				}
			}
				break;

			case MSG_HIDE_LOADING: {
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
				break;
			// Success and failure both hide the keyboard, toast the outcome and close the screen;
			// only the toast text differs.
			case MSG_SUBMIT_SUCCESS: {
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					ToastFactory.getToast(context, getString(R.string.dis_success)).show();
				finish();
			}
				break;
			case MSG_SUBMIT_FAILURE: {
					inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
					ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				finish();
			}
				break;
			// Network problems keep the screen open with the typed text, so the user can submit
			// again.
			case MSG_NETWORK_ERROR: {
					ToastFactory.getToast(context, getString(R.string.network_error)).show();
			}
				break;
			case MSG_NETWORK_NULL: {
					ToastFactory.getToast(context, getString(R.string.network_null)).show();
			}
			break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * These three watcher callbacks are registered on contentEdit in onCreate but do nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Yes closes the activity and No only closes the dialog. Any exception while building or
	 * showing the dialog is printed and written to the crash log instead of propagating.
	 */
	private void showGiveUpDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage(R.string.gaveup);
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNegativeButton(R.string.no, false,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void submitFeedback() {
		String title = titleEdit.getText().toString();
		// Each validation failure shows a toast and returns before any request is built.
		if (StringUtils.isEmpty(title)) {
			ToastFactory.getToast(context, getString(R.string.dis_title)).show();
			return;
		}
		String content = contentEdit.getText().toString();

		// The content must be 10 to 500 characters inclusive. For example, 9 characters is
		// rejected, 10 and 500 pass, and 501 is rejected.
		if (content.length() < 10 || content.length() >500) {
			ToastFactory.getToast(context, getString(R.string.dis_content_length)).show();
			return;
		}
		ReqFeedback request = new ReqFeedback();
		// The long corpId from the intent is narrowed to int for the request body.
		request.corpId = (int) corpId;
		request.title = title;
		request.content = content;
		// 勾选匿名时传 "0"，否则传 "1"
		request.anonymous = (anonymousCheck.isChecked()) ? "0" : "1";
		// Category and tag are always sent as "0".
		request.categoryID = "0";
		request.tagId = "0";
		// Listener calls are routed to this activity: onSend shows the loading dialog through
		// onCancel, onDone hides it through onFinish, onNoNetwork goes to onSuccess2, and onResult
		// parses the response code.
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.DISS_BASE_URL + ApiUrls.DISS_SUBMIT_PATH, JsonUtil.toJson(request), new ResultListener() {
					@Override
					public void onSend() {
						DissCUI.this.onCancel();
					}

					@Override
					public void onDone() {
						onFinish();
					}

					@Override
					public void onFailure(NetworkException exception) {
						DissCUI.this.onFailure(exception);
					}

					@Override
					public void onNoNetwork() {
						DissCUI.this.onSuccess2();
					}

					@Override
					public void onResult(String string) {
						DissCUI.this.onResult(string);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it always asks first through the give-up dialog.
		showGiveUpDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:
			submitFeedback();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context= this;
		setContentView(R.layout.discussback, getString(R.string.dis_back));
		anonymousCheck = (CheckBox) findViewById(R.id.cb_anonymous);
		findViewById(R.id.submit_bt).setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.layout_feedback_title);
		contentEdit = (EditText) findViewById(R.id.layout_feedback_content);
		contentEdit.addTextChangedListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		appSerialNumber = getString(R.string.app_serial_number);
		userInfo = AppPreferences.getInstance(this);
		// Pre-fills the content with text kept in AppPreferences.
		String  s = userInfo.getFeedback();
		// 保存的内容与 app_serial_number 相同时视为空
		if (appSerialNumber.equals(s)) {
			s = "";
			userInfo.setFeedback("");
		}
		contentEdit.setText(s);
		// Defaults to 0 when the launching intent carries no corpId.
		corpId = getIntent().getLongExtra("corpId", 0);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (null != messageHandler) {
			// Drops messages already queued, so they are not handled after the activity is
			// destroyed.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	public void onFinish() {
		messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	/**
	 * Called from the listener's onSend; it shows the loading dialog.
	 */
	public void onCancel() {
		messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);

	}

	public void onResult(String jsonStr) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			// JSONObject.getString throws JSONException when "code" is absent, which sends control
			// to the catch below.
			String code = jsonObject.getString("code");
			// Only a code of exactly "0" counts as success; any other value, such as "1", closes
			// the screen with the failure toast.
			if ( !StringUtils.isEmpty(code)
					&& "0".equals(code)) {

				messageHandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
			} else {
				messageHandler.sendEmptyMessage(MSG_SUBMIT_FAILURE);
			}
		} catch (JSONException e) {
			// A body that is not valid JSON or has no "code" is only logged. No message is posted,
			// so the screen stays open.
			CrashHandler.saveCrashLog(e);
		}
	}

	public void onFailure(NetworkException exception) {
		Message msg = messageHandler.obtainMessage(MSG_NETWORK_ERROR);
		msg.sendToTarget();
	}

	/**
	 * Reached from the listener's onNoNetwork; it shows the no-network toast.
	 */
	public void onSuccess2() {
		Message msg = messageHandler.obtainMessage(MSG_NETWORK_NULL);
		msg.sendToTarget();
	}

}
