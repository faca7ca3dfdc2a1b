/*
 * Lets the user register for a career talk by submitting a mobile number against the schedule id
 * passed in the launching Intent. onCreate reads the id, prefills the number from the current user
 * in DatabaseCenter, and wires the title bar's done button to onClick. onClick checks the number,
 * and submitRegistration posts it as JSON through NetworkManager. The ResultListener callbacks
 * only post message codes to a RegistrationHandler, which updates the UI. On success the screen
 * sends a refresh broadcast and finishes, on a failed result code it also finishes, and network
 * errors keep it open.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 预约宣讲会
 */
public class CareerTalkRegistrationUI extends BaseCustomTitleActivity implements
		View.OnClickListener, TextWatcher {
	/**
	 * Intent extra key holding the schedule id that is sent as scheduleId.
	 */
	public static final String EXTRA_SCHOOL_ID = "school_id";

	/**
	 * 提交的请求数据model
	 */
	class RequestData extends CommonParams {

		// 学校公告Id
		int scheduleId;

		// 邀请类型
		int inviteType;

		// 手机号码
		String mobileNumber;
	}

	/**
	 * model类 联系人信息
	 */
	public static class ContactInfo {
		private String name;
		private String job;
		private String position;
		private String remark;

		public String getJob() {
			return job;
		}

		public String getPosition() {
			return position;
		}

		public String getName() {
			return name;
		}

		public String getRemark() {
			return remark;
		}

		public void setJob(String job) {
			this.job = job;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}

	private void updateSubmitState() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable text) {
		LogUtils.d("afterTextChanged", text.toString() + " 1");
		updateSubmitState();

		// Text size is 18 while the field is empty and 20 once anything is typed.
		if (StringUtils.isEmpty(text.toString())) {
			phoneEdit.setTextSize(18);
		} else {
			phoneEdit.setTextSize(20);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onBackPressed() {
		// The slide animation is applied after the back press has finished the activity.
		super.onBackPressed();
		super.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	void clearInput() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addDefine:
			// An empty number shows the tip3 message and stops; otherwise submission runs only
			// when verifyMobileTip_t returns true.
			String pone = phoneEdit.getText().toString();
			if (StringUtils.isEmpty(pone)) {
				ToastFactory.getToast(
						appContext,
						getString(R.string.career_talk_registration_tip3))
						.show();
				return;
			}
			if (TextUtil.verifyMobileTip_t(appContext, pone)) {
				submitRegistration(pone);
			}
			break;
		}
	}

	/**
	 * 处理提交请求的结果消息
	 * 
	 */
	class RegistrationHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Network callbacks only post these codes, so every view and toast update runs here on
			// the handler's looper.
			switch (msg.what) {
			// 提交中，显示对话框
			case MSG_SHOW_LOADING:
				// Skips showing the dialog when the activity is already finishing.
				if (!isFinishing()) {
					showLoadingDialog();
				}
				break;
			// 提交成功，显示提示信息
			case MSG_SUCCESS:
				ToastFactory.getToast(appContext,
						getString(R.string.career_talk_registration_success))
						.show();

				Intent intent2 = new Intent();
				// Notifies receivers registered for this action to refresh before the screen
				// closes.
				intent2.setAction("com.cytavo.campus.refresh.notifications.bubbles");
				sendBroadcast(intent2);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				CareerTalkRegistrationUI.this.finish();
				break;
			// 提交失败，显示提示信息
			case MSG_FAIL:
				ToastFactory.getToast(appContext,
						getString(R.string.career_talk_registration_fail))
						.show();

				CareerTalkRegistrationUI.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			// 隐藏对话框
			case MSG_HIDE_LOADING:

				closeLoadingDialog();
				break;
			// 网络错误
			case MSG_NETWORK_ERROR:
				closeLoadingDialog();

				ToastFactory.getToast(appContext,
						getString(R.string.network_error)).show();
				break;
			case MSG_NULL_RESPONSE:

				ToastFactory.getToast(appContext,
						getString(R.string.network_null)).show();
				break;
			}
		}
	}

	/**
	 * Distinct codes, so each ResultListener callback maps to exactly one handler case.
	 */
	private static final int MSG_SHOW_LOADING = 19001;
	private static final int MSG_SUCCESS = 19002;
	private static final int MSG_FAIL = 19003;
	private static final int MSG_HIDE_LOADING = 19004;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NULL_RESPONSE = 888888;

	/**
	 * Built with the no-argument Handler constructor during construction, so it binds to that
	 * thread's Looper.
	 */
	private RegistrationHandler handler = new RegistrationHandler();

	private int schoolId;

	private EditText phoneEdit;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_career_talk_registration, getString(R.string.career_talk_registration_title));
		appContext = this;

		// Falls back to 0 when the extra is missing.
		schoolId = getIntent().getIntExtra(EXTRA_SCHOOL_ID, 0);

		initView();
	}

	private Context appContext;

	/**
	 * 初始化各控件
	 * 
	 */
	private void initView() {
		phoneEdit = (EditText) findViewById(R.id.career_talk_registration_edit);
		phoneEdit.addTextChangedListener(this);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.dlg_msg_registering));
		loadingDialog.setCanceledOnTouchOutside(false);

		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText(R.string.over);
		addDefine.setOnClickListener(this);

		userSession = new DatabaseCenter(appContext);
		// Prefills the number from the stored current user and moves the cursor to its end, so
		// typing continues after it.
		String phone = userSession.getUserDao().getCurrentUser().getMobile();
		if (!StringUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
			Editable etext = phoneEdit.getText();
			Selection.setSelection(etext, etext.length());
		}

		updateSubmitState();
	}
	DatabaseCenter userSession;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued messages, so no handler case runs after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 表单提交
	 */
	private void submitRegistration(String phone) {
		RequestData data = new RequestData();
		data.scheduleId = schoolId;
		data.inviteType = 2;
		data.mobileNumber = phone;

		NetworkManager.getInstance(this).requestSimple(ApiUrls.CAREER_TALK_REGISTER,
				JsonUtil.toJson(data),
				new ResultListener() {
					@Override
					public void onResult(String json) {
						LogUtils.d("json", "registration  " + json);
						// A parsed response code of 0 counts as success; any other code becomes
						// MSG_FAIL.
						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							handler.sendEmptyMessage(MSG_SUCCESS);
						} else {
							handler.sendEmptyMessage(MSG_FAIL);
						}
					}
					
					@Override
					public void onDone() {
						// onSend and onDone bracket the request by showing and hiding the loading
						// dialog.
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
					
					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}
					
					@Override
					public void onFailure(NetworkException e) {
						// A network failure only closes the dialog and shows a toast, leaving the
						// form open for another try.
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}
					
					@Override
					public void onNoNetwork() {
						// With no network, only a toast is shown.
						handler.obtainMessage(MSG_NULL_RESPONSE).sendToTarget();
					}
				});
	}
}
