/*
 * A screen for writing a company review: the user picks a company, gives a 1 to 5 star rating with
 * a spoken remark, says whether they back the CEO, chooses anonymity and writes text, then the
 * review is posted as JSON. The company comes either from the launching intent or from a search
 * screen returned through onActivityResult. submitReview checks the input and sends the request.
 * Its listener forwards each network event to onCancel, onFinish, onResult, onFailure or
 * onSuccess2, which post codes to the handler. The handler does the visible work: the loading
 * dialog, toasts and closing the screen.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.CorpBean;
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
import com.cytavo.official.widget.RatingBar;
import com.cytavo.official.widget.ToastFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PubCorpReviewCUI extends BaseTitleActivity implements View.OnClickListener,
		TextWatcher {

	/**
	 * Codes posted to the handler below. This one reports a request failure passed in by the
	 * network callback.
	 */
	private static final int MSG_NETWORK_ERROR = 5;

	/**
	 * 无网络
	 */
	private static final int MSG_NETWORK_NULL = 6;

	/**
	 * 查找公司
	 */
	public static final int REQUEST_SEARCH_CORP = 11;

	/**
	 * 传入已选择的公司
	 */
	public static final String KEY_CORP_NAME = "INTENT_KEY_CORP_NAME";

	/*******************
	 * 数据
	 ********************/

	private long corpId;

	private String corpName;

	private LoadingDialog loadingDialog;

	private RadioGroup ceoRadioGroup = null;

	/**
	 * Starts at 1, meaning support, until the radio group reports a change. It is sent as
	 * impressionCeoScore.
	 */
	private int ceoScore = 1;

	private EditText feedbackContent;

	private InputMethodManager inputMethodManager;

	/**
	 * Compared with the saved feedback draft in onCreate. A draft equal to this string is treated
	 * as empty.
	 */
	private String appSerialNumber;

	private AppPreferences preferences;

	private static final int MSG_SHOW_LOADING = 1;

	private static final int MSG_HIDE_LOADING = 2;

	private static final int MSG_SUBMIT_SUCCESS = 3;

	private static final int MSG_SUBMIT_FAILED = 4;

	static final String TAG = PubCorpReviewCUI.class.getName();

	/**
	 * Network callbacks only post codes here, so dialog, toast and finish calls run on this
	 * handler's looper. The no-argument constructor binds it to the looper of the thread that
	 * builds the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				// The dialog is created on the first show and reused after that.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog((Activity) mContext);
					loadingDialog.setMessage(mContext
							.getString(R.string.feedback_commit));
					loadingDialog.show();
				} else {
					loadingDialog.show();
				}
				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			// On success the keyboard is hidden, a toast is shown and the screen closes. On
			// failure the screen stays open with its input, so the user can send again.
			case MSG_SUBMIT_SUCCESS:
				inputMethodManager.hideSoftInputFromWindow(
						feedbackContent.getWindowToken(), 0);
				ToastFactory.getToast(mContext,
						getString(R.string.dis_success)).show();
				finish();
				break;
			case MSG_SUBMIT_FAILED:
				inputMethodManager.hideSoftInputFromWindow(
						feedbackContent.getWindowToken(), 0);
				ToastFactory.getToast(mContext, getString(R.string.dis_faile))
						.show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory
						.getToast(mContext, getString(R.string.network_error))
						.show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(mContext, getString(R.string.network_null))
						.show();
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Asks before leaving. Yes closes the activity and No only closes the dialog. Errors are
	 * logged through CrashHandler and not passed up.
	 */
	private void showExitDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage(R.string.gaveup);
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any returned intent carrying a bean replaces the company.
		// Long.parseLong needs corpBean.corpId to be a decimal string.
		if (requestCode == REQUEST_SEARCH_CORP && data != null) {
			CorpBean corpBean = (CorpBean) data
					.getSerializableExtra("corpsearchbean");
			if (corpBean != null) {
				corpNameView.setText(corpBean.name);
				corpId = Long.parseLong(corpBean.corpId);
			}
		}
	}

	/**
	 * 提交点评
	 */
	private void submitReview() {
		// The checks run in order: company, rating, non-empty text, then minimum length. The first
		// one that fails shows a toast and returns without sending.
		if (corpId <= 0) {
			ToastFactory.getToast(mContext, "请选择公司!").show();
			return;
		}

		if (ratingBar.getRating() == 0) {
			ToastFactory.getToast(mContext, "请给公司打一个分数吧").show();
			return;
		}

		String content = feedbackContent.getText().toString();
		if (StringUtils.isEmpty(content)) {
			ToastFactory.getToast(mContext, getString(R.string.dis_content))
					.show();
			return;
		}

		try {
			// Length is counted in GBK bytes, where a Chinese character takes 2 bytes. Ten Chinese
			// characters give 20 bytes and are rejected; eleven give 22 and pass. Twenty ASCII
			// letters are also rejected. If GBK is unsupported, this check is skipped and the send
			// goes ahead.
			if (!StringUtils.isEmpty(content)
					&& content.getBytes("gbk").length <= 20) {
				ToastFactory.getToast(mContext, getString(R.string.content_min))
						.show();
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

		PubRe p = new PubRe();
		// corpId is narrowed from long to int. isMember is always sent as 7.
		p.corpId = (int) corpId;
		p.isMember = 7;
		p.impressionCorpScore = ratingBar.getRating();
		p.impressionCeoScore = ceoScore;
		// Checked gives 0 and unchecked gives 1.
		p.isAnonymous = (!anonymousCheckBox.isChecked()) ? 1 : 0;
		p.reviewContent = content;
		p.position = "";

		// onSend shows the loading dialog through onCancel, and onDone hides it through onFinish.
		// onNoNetwork goes to onSuccess2, which shows the no-network toast.
		NetworkManager.getInstance(mContext).requestSimple(
				ApiUrls.BASE_URL2 + ApiUrls.SUB_COMMENT_COMPANY, JsonUtil.toJson(p),
				new ResultListener() {
					@Override
					public void onSend() {
						PubCorpReviewCUI.this.onCancel();
					}

					@Override
					public void onDone() {
						onFinish();
					}

					@Override
					public void onFailure(NetworkException exception) {
						PubCorpReviewCUI.this.onFailure(exception);
					}

					@Override
					public void onNoNetwork() {
						PubCorpReviewCUI.this.onSuccess2();
					}

					@Override
					public void onResult(String string) {
						PubCorpReviewCUI.this.onResult(string);
					}
				});
	}

	/**
	 * Set in onCreate. submitReview reads them, and onActivityResult updates corpNameView.
	 */
	private TextView corpNameView;
	private RatingBar ratingBar;
	private TextView overallScoreView;
	private CheckBox anonymousCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dianping);
		TitleHelper.initWhiteTitle(this, getString(R.string.pub_dianping));

		// findViewById
		corpNameView = (TextView) findViewById(R.id.tv_review_crop);
		ceoRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_ful);
		ceoRadioGroup.setOnCheckedChangeListener(ceoCheckListener);
		anonymousCheckBox = (CheckBox) findViewById(R.id.cb_anonymous);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		overallScoreView = (TextView) findViewById(R.id.tv_review_overall);
		feedbackContent = (EditText) findViewById(R.id.layout_feedback_content);

		// set listener
		corpNameView.setOnClickListener(this);
		findViewById(R.id.tv_pub_review_submit).setOnClickListener(this);
		feedbackContent.addTextChangedListener(this);

		// view prepare

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 输入法管理
		appSerialNumber = getString(R.string.app_serial_number);
		preferences = AppPreferences.getInstance(this);
		// Puts the saved draft back into the editor. A draft equal to the serial number string is
		// blanked both here and in preferences.
		String feedback = preferences.getFeedback();
		if (appSerialNumber.equals(feedback)) {
			feedback = "";
			preferences.setFeedback("");
		}
		feedbackContent.setText(feedback);
		// 填充公司的名称和Id
		corpName = getIntent().getStringExtra(KEY_CORP_NAME);
		// If the extra is missing, corpId is 0 and submit stays blocked until a company is picked.
		// The name view is clickable, which opens the search, only when no name was passed in.
		corpId = getIntent().getLongExtra("corpId", 0);

		if (StringUtils.isEmpty(corpName)) {
			corpNameView.setClickable(true);
			corpNameView.setText("公司名称");
		} else {
			corpNameView.setClickable(false);
			corpNameView.setText(corpName);
		}

		// Ratings 1 to 5 map to their remark strings. 0 or any other value leaves the remark
		// empty, which clears the label.
		ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

			@Override
			public void onRatingChange(int overall_score) {
				String remark = "";
				switch (overall_score) {
				case 0:
					break;
				case 1:
					remark = mContext.getResources().getString(
							R.string.corp_score_1);
					break;
				case 2:
					remark = mContext.getResources().getString(
							R.string.corp_score_2);
					break;
				case 3:
					remark = mContext.getResources().getString(
							R.string.corp_score_3);
					break;
				case 4:
					remark = mContext.getResources().getString(
							R.string.corp_score_4);
					break;
				case 5:
					remark = mContext.getResources().getString(
							R.string.corp_score_5);
					break;
				}

				overallScoreView.setText(remark);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so a pending toast or finish() does not run after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {

		// The submit button sends the review. Tapping the company name opens the search screen and
		// waits for REQUEST_SEARCH_CORP.
		switch (v.getId()) {
		case R.id.tv_pub_review_submit:
			submitReview();
			break;
		case R.id.tv_review_crop:
			Intent i = new Intent(mContext, SearchCompanyActivity.class);
			i.putExtra("title", "查找公司名称");
			i.putExtra("INTENT_KEY_TYPE", 1);
			startActivityForResult(i, REQUEST_SEARCH_CORP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Reads the checked id from the group. An id other than the two buttons leaves ceoScore as it
	 * was.
	 */
	private RadioGroup.OnCheckedChangeListener ceoCheckListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (group.getCheckedRadioButtonId()) {
			case R.id.ceo_no: // 不支持
				ceoScore = 0;
				break;

			case R.id.ceo_yes: // 支持
				ceoScore = 1;
				break;
			}
		}
	};

	public void onFinish() {
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
	}

	public void onCancel() {
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
	}

	/**
	 * Success needs the "code" value to equal "0". Any other value posts the failure toast. A
	 * missing key or invalid JSON throws JSONException, which is only logged, so no toast appears;
	 * the dialog is still hidden by onDone.
	 */
	public void onResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			String errorcode = jsonObject.getString("code");
			if (!StringUtils.isEmpty(errorcode) && errorcode.equals("0"))
				handler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
			else
				handler.sendEmptyMessage(MSG_SUBMIT_FAILED);
		} catch (JSONException e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * The exception is not read. Every failure shows the same generic network error toast.
	 */
	public void onFailure(NetworkException exception) {
		handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

	}

	/**
	 * Called from onNoNetwork and shows the no-network toast.
	 */
	public void onSuccess2() {
		handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
	}

	/**
	 * The request body. submitReview fills it and JsonUtil.toJson serializes it along with
	 * whatever CommonParams contributes.
	 */
	class PubRe extends CommonParams {
		int corpId;
		int impressionCorpScore;
		int impressionCeoScore;
		int isAnonymous;
		String reviewContent;
		String position;
		int isMember;
	}

	/**
	 * These watcher methods are registered on the content field and do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
