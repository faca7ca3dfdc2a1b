/*
 * Shows the push-notification switches, loads their current values from the server when the screen
 * is created, and sends the full set of switch states back whenever a listened switch changes or
 * is clicked. Network callbacks never touch views themselves; they post messages to PushHandler,
 * which shows or closes the loading dialog, applies loaded or submitted values, or shows a toast
 * and restores the switches. Each applied value is also written to AppPreferences. On an error,
 * restoreLocalSettings puts back the last state that a load or save returned successfully.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.PushRequestBeen;
import com.cytavo.official.bean.PushResponseBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import java.lang.ref.WeakReference;

/**
 * 信息推送设置
 */
public class PushNotificationUI extends BaseCustomTitleActivity
		implements View.OnClickListener, SlipButton.OnChangedListener, SlipButton.OnClickListener {
	private static final String TAG = PushNotificationUI.class
			.getSimpleName();

	/**
	 * Values of Message.what handled by PushHandler; each must differ so the switch there can tell
	 * the outcomes apart.
	 */
	private final static int MSG_LOADING = 2004;
	private final static int MSG_DISMISS_LOADING = 2007;
	private final static int MSG_ERROR = 2008;
	private final static int MSG_SETTINGS_LOADED = 2009;
	private final static int MSG_SAVE_SUCCESS = 2010;

	public SlipButton zdButton;
	/**
	 * 我收到的职位邀请
	 */
	public SlipButton positionButton;
	/**
	 * Filled from the application's user token in bindViews and passed to fetchPushSettings.
	 */
	private String userId;
	/**
	 * 我的职位申请
	 */
	public SlipButton sendButton;
	/**
	 * 我的学校校友
	 */
	public SlipButton schoolButton;
	/**
	 * 单位最新消息
	 */
	public SlipButton companyNewButton;
	/**
	 * 求职攻略通知
	 */
	public SlipButton jobStrategyButton;
	/**
	 * 用户私信通知
	 */
	public SlipButton msgButton;
	/**
	 * 招聘资讯通知
	 */
	public SlipButton newsButton;

	public SlipButton nightPushButton;

	private CytavoApp app;
	/**
	 * Written inside the load callback before MSG_SETTINGS_LOADED is posted, then read by
	 * applyResponseToViews when the handler runs.
	 */
	private PushResponseBean pushResponse;
	/**
	 * Built once and refilled on every change; the same object is serialized for the save and read
	 * again by applyRequestToViews after success.
	 */
	private PushRequestBeen pushRequest;


	/**
	 * 从界面上收集推送设置，并封装成RequestBean，准备向服务器发送
	 */
	private void buildPushRequest() {
		// Lazily created so later calls overwrite the same fields instead of allocating a new
		// request each toggle.
		if (pushRequest == null) {
			pushRequest = new PushRequestBeen();
		}
		// Six of the nine switches are read here; schoolButton, companyNewButton and
		// jobStrategyButton are not copied into the request.
		pushRequest.setInvite(positionButton.NowChoose);
		pushRequest.setApply(sendButton.NowChoose);
		pushRequest.setPrivateMessage(msgButton.NowChoose);
		pushRequest.setNewChance(newsButton.NowChoose);
		pushRequest.setNightNotDisturb(nightPushButton.NowChoose);
		// zdPush is a public field set directly, unlike the other values, which go through
		// setters.
		pushRequest.zdPush = zdButton.NowChoose;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(android.view.View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settingsManager = AppPreferences
                .getInstance(currentContext);
		setContentView(R.layout.layout_push_notification,
				getString(R.string.set_push_notifi));
		// app must be set before bindViews, which reads the user token from it; bindViews must
		// also run before initListener and initData, which use the switches and userId.
		app = (CytavoApp) getApplication();
		currentContext = this;
		bindViews();
		initListener();
		initData();
	}

	private void bindViews() {
		sendButton = (SlipButton) findViewById(R.id.send_bt);
		schoolButton = (SlipButton) findViewById(R.id.school_bt);
		positionButton = (SlipButton) findViewById(R.id.position_bt);
		companyNewButton = (SlipButton) findViewById(R.id.company_new_bt);
		jobStrategyButton = (SlipButton) findViewById(R.id.job_strategy_bt);
		msgButton = (SlipButton) findViewById(R.id.msg_bt);
		newsButton = (SlipButton) findViewById(R.id.news_btn);
		nightPushButton = (SlipButton) findViewById(R.id.night_push_bt);
		zdButton = (SlipButton) findViewById(R.id.zd_btn);
		// Read here so userId is ready when initData runs next in onCreate.
		userId = app.getUserToken();
	
	}

	private void initData() {
		fetchPushSettings(userId);
	}

	private void initListener() {
		// 我收到的职位邀请
		positionButton.SetOnClickedListener(1, this);
		// The ids 1, 2, 4, 5, 7 and 8 are passed back as whichSwitch, but both callbacks ignore
		// them. positionButton also has a click listener, so clicking it saves through OnClicked
		// as well.
		positionButton.SetOnChangedListener(1, this);

		// 我的职位申请
		sendButton.SetOnChangedListener(2, this);

		// 私信
		msgButton.SetOnChangedListener(5, this);

		// 招聘资讯通知
		newsButton.SetOnChangedListener(4, this);

		// 晚间不推送设置
		nightPushButton.SetOnChangedListener(7, this);
		zdButton.SetOnChangedListener(8, this);
	}

	/**
	 * 将从服务器获取的设置应用到界面组件上
	 */
	private void applyResponseToViews() {
		// Each block sets the switch and mirrors the same boolean into preferences; invalidate
		// forces the custom switch to redraw with its new state.
		if (pushResponse.isInviteSet()) {
			positionButton.setChecked(true);
			settingsManager.setPosion(true);
		} else {
			positionButton.setChecked(false);
			settingsManager.setPosion(false);
		}
		positionButton.invalidate();

		if (pushResponse.isApplySet()) {
			sendButton.setChecked(true);
			settingsManager.setCareer(true);
		} else {
			sendButton.setChecked(false);
			settingsManager.setCareer(false);
		}
		sendButton.invalidate();
		if (pushResponse.isPrivateSet()) {
			msgButton.setChecked(true);
			settingsManager.setMsg(true);
		} else {
			msgButton.setChecked(false);
			settingsManager.setMsg(false);
		}
		msgButton.invalidate();
		if (pushResponse.isNewChance()) {
			newsButton.setChecked(true);
			settingsManager.setNewsTips(true);
		} else {
			newsButton.setChecked(false);
			settingsManager.setNewsTips(false);
		}
		newsButton.invalidate();
	
		if (pushResponse.isNightNotDisturb()) {
			nightPushButton.setChecked(true);
			settingsManager.setNightTips(true);
		} else {
			nightPushButton.setChecked(false);
			settingsManager.setNightTips(false);
		}
		nightPushButton.invalidate();
		
		if (pushResponse.zdPush) {
			zdButton.setChecked(true);
			settingsManager.setZhidaChecked(true);
		} else {
			zdButton.setChecked(false);
			settingsManager.setZhidaChecked(false);
		}
		zdButton.invalidate();
		
	}

	/**
	 * 应用成功提交给服务器的设置
	 */
	private void applyRequestToViews() {
		// Only the value 1 counts as on; 0 or any other number turns the switch and its preference
		// off. For example, invite 1 and apply 0 give positionButton on and sendButton off.
		if (pushRequest.getInvite() == 1) {
			positionButton.setChecked(true);
			settingsManager.setPosion(true);
		} else {
			positionButton.setChecked(false);
			settingsManager.setPosion(false);
		}
		positionButton.invalidate();

		if (pushRequest.getApply() == 1) {
			sendButton.setChecked(true);
			settingsManager.setCareer(true);
		} else {
			sendButton.setChecked(false);
			settingsManager.setCareer(false);
		}
		sendButton.invalidate();
		if (pushRequest.getPrivateMessage() == 1) {
			msgButton.setChecked(true);
			settingsManager.setMsg(true);
		} else {
			msgButton.setChecked(false);
			settingsManager.setMsg(false);
		}
		msgButton.invalidate();
		if (pushRequest.getNewChance() == 1) {
			newsButton.setChecked(true);
			settingsManager.setNewsTips(true);
		} else {
			newsButton.setChecked(false);
			settingsManager.setNewsTips(false);
		}
		newsButton.invalidate();

		if (pushRequest.getNightNotDisturb() == 1) {
			nightPushButton.setChecked(true);
			settingsManager.setNightTips(true);
		} else {
			nightPushButton.setChecked(false);
			settingsManager.setNightTips(false);
		}
		nightPushButton.invalidate();
		
		if (pushRequest.zdPush == 1) {
			zdButton.setChecked(true);
			settingsManager.setZhidaChecked(true);
		} else {
			zdButton.setChecked(false);
			settingsManager.setZhidaChecked(false);
		}
		zdButton.invalidate();
	}

	@Override
	public void OnChanged(int whichSwitch, int state) {
		// A single toggle still sends every tracked switch, e.g. invite=1, apply=0,
		// privateMessage=1, because the request is rebuilt from all current switch states.
		buildPushRequest();
		savePushSettings(pushRequest);
	}

	// 所有按钮的点击
	@Override
	public void OnClicked(int whichSwitch, int state) {
		buildPushRequest();
		savePushSettings(pushRequest);
	}

	/**
	 * Reached from MSG_ERROR. Preferences only change after a successful load or save, so a failed
	 * request returns the switches to the last confirmed values.
	 */
	public void restoreLocalSettings() {
		positionButton.setChecked(settingsManager.getPosion());// 我收到的职位邀请
		positionButton.invalidate();
		sendButton.setChecked(settingsManager.getCareer());// 我的职位申请更新
		sendButton.invalidate();

		// 用户私信通知
		msgButton.setChecked(settingsManager.getMsg());
		msgButton.invalidate();
		// 招聘资讯通知
		newsButton.setChecked(settingsManager.getNewsTips());
		newsButton.invalidate();
		// 晚间不推送
		nightPushButton.setChecked(settingsManager.getNightTips());
		nightPushButton.invalidate();
		
		zdButton.setChecked(settingsManager.getZhidaChecked());
		zdButton.invalidate();

	}

	/**
	 * 加载推送设置
	 * 
	 * @param id
	 *            用户标识（未使用）
	 */
	private void fetchPushSettings(String id) {
		// The body is a fresh CommonParams serialized to JSON; the id argument is not added to it.
		final String url = ApiUrls.PUSH_SETTINGS_QUERY;
		CommonParams params = new CommonParams();
		NetworkManager.getInstance(this).sendRequest(url,
				JsonUtil.toJson(params), null, new ResultListener() {

					@Override
					public void onDone() {
						// Dismissal is posted from onDone, so the dialog opened in onSend is
						// closed whatever the outcome.
						handler.sendEmptyMessage(MSG_DISMISS_LOADING);

					}

					@Override
					public void onResult(String response) {
						BaseResponse base = JsonUtil
								.parseHttpResponse(response);
						int code = base.getCode();
						String msg = base.getMsg();
						// A code of 0 means success; the settings bean is parsed from the same raw
						// response before the message is posted, so the handler finds it ready.
						if (0 == code) {
							pushResponse = JsonUtil
									.pasrePushResponse(response);
							handler.obtainMessage(MSG_SETTINGS_LOADED, msg)
									.sendToTarget();
						} else {
							// Any non-zero code takes the error path, which restores the locally
							// saved switch states.
							handler.sendEmptyMessage(MSG_ERROR);
						}
					}

					@Override
					public void onFailure(NetworkException exception) {
						// Failures and missing network post different string resources, so the
						// toast tells the user which case happened.
						handler.obtainMessage(
								MSG_ERROR,
								PushNotificationUI.this
										.getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onSend() {
						// Posted before the request goes out so the loading dialog appears with
						// this text.
						handler.obtainMessage(MSG_LOADING,
								PushNotificationUI.this
										.getString(R.string.dlg_msg_loading))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(
								MSG_ERROR,
								PushNotificationUI.this.getString(R.string.network_null))
								.sendToTarget();
					}
				});

	}

	/**
	 * 保存用户的推送配置
	 */
	private void savePushSettings(PushRequestBeen requestBeen) {
		// The whole request bean is serialized, so the server receives every tracked switch, not
		// just the one that changed.
		final String url = ApiUrls.PUSH_SETTINGS_UPDATE;
		NetworkManager.getInstance(this).sendRequest(url,
				JsonUtil.toJson(requestBeen), null, new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_DISMISS_LOADING);
					}

					@Override
					public void onResult(String response) {
						BaseResponse base = JsonUtil
								.parseHttpResponse(response);
						int code = base.getCode();
						String msg = base.getMsg();
						if (0 == code) {
							// On success the handler reapplies pushRequest to the switches and
							// stores its values in preferences.
							handler.obtainMessage(MSG_SAVE_SUCCESS, msg)
									.sendToTarget();
						} else {
							// A rejected save restores the last confirmed local values, undoing
							// the toggle on screen.
							handler.sendEmptyMessage(MSG_ERROR);
						}
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(
								MSG_ERROR,
								PushNotificationUI.this
										.getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onSend() {
						handler.obtainMessage(MSG_LOADING,
								PushNotificationUI.this
										.getString(R.string.dlg_msg_loading))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(
								MSG_ERROR,
								PushNotificationUI.this.getString(R.string.network_null))
								.sendToTarget();
					}
				});
	}

	/**
	 * Static, so shared by every instance; onCreate assigns it and the handler uses it for toasts.
	 */
	private static Context currentContext;
	/**
	 * Static and shared; set to null on dismiss so the next request can create a new dialog.
	 */
	private static LoadingDialog loadingDialog;
	private AppPreferences settingsManager;

	private static class PushHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep a destroyed activity alive; once it is
		 * collected, messages are dropped.
		 */
		private final WeakReference<PushNotificationUI> activityRef;

		public PushHandler(PushNotificationUI activity) {
			activityRef = new WeakReference<PushNotificationUI>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PushNotificationUI activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case MSG_LOADING:
					String loadingMsg = (String) msg.obj;
					// A dialog is created only when none exists, so overlapping requests show a
					// single dialog with the first request's text.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity);
						loadingDialog.setMessage(loadingMsg);
						loadingDialog.show();
					}
					break;
				case MSG_DISMISS_LOADING:
					// 关闭加载动画
					if (!(loadingDialog == null) && loadingDialog.isShowing()) {
						loadingDialog.close();
						loadingDialog = null;
					}
					break;
				case MSG_ERROR:
					ToastFactory.getToast(currentContext, (String) msg.obj)
							.show();
					// Restoring after the toast rolls back switch states the server did not
					// confirm.
					activity.restoreLocalSettings();
					break;
				case MSG_SETTINGS_LOADED:
					activity.applyResponseToViews();
					break;
				case MSG_SAVE_SUCCESS:
					activity.applyRequestToViews();
					break;
				default:
					break;

				}
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Created during construction, so it binds to the looper of the thread that built the
	 * activity.
	 */
	private final PushHandler handler = new PushHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all pending messages stops the handler from touching views or showing dialogs
		// after the activity is destroyed.
		if (null != handler)
			handler.removeCallbacksAndMessages(null);
	}
}
