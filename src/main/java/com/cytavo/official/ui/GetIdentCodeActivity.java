/*
 * Shows the step where a user types the SMS code sent to the number from the "phoneNum" extra,
 * checks it with the server and, on success, opens SetPwdActivity with the number and code. A
 * 60-second countdown keeps the resend label disabled; countdownRunnable drives it by reposting
 * itself on the shared handler. When the countdown runs out, the label becomes a resend button,
 * and if nothing was typed a dialog offers to resend. Network callbacks never touch views
 * directly: they post the msg constants to handler, and its handleMessage does the toasts, the
 * loading dialog and the navigation.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AuthentiCodeRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 获取验证码页面
 */
public class GetIdentCodeActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	/**
	 * Set once in onCreate from the launching intent, then reused for every send and verify
	 * request and passed on to the next screen.
	 */
	private String phoneNumber; // 手机号
	/**
	 * Seconds left in the countdown; countdownRunnable lowers it and puts it back to 60 when it
	 * reaches 0, so each new countdown starts from 60.
	 */
	private int countdown = 60; // 倒计时
	private Handler handler;// 消息处理器
	/**
	 * These are the values handleMessage switches on; the callbacks in requestVerifyCode and
	 * verifyCode send them so all UI work goes through the handler.
	 */
	private final int msgShowLoading = 3001; // 显示加载框
	private final int msgSuccess = 3002; // 验证成功
	private final int msgToast = 3003; // 提示信息
	private final int msgHideLoading = 3004; // 关闭加载框
	private final int msgAccountExists = 3034;//账号存在
	private TextView tipText; // 验证码提示语句
	private TextView titleText; // 标题
	private EditText codeEdit; // 验证码编辑
	private TextView timerText; // 倒计时及重新获取
	private Button nextButton; // 下一步
	/**
	 * Filled from codeEdit when Next passes the local check, and read later in the msgSuccess
	 * branch to pass to SetPwdActivity, so it is set before verifyCode is called.
	 */
	private String identCode;//验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.layout_regist, getString(R.string.get_ident_code));
		// 获取传递来的手机号
		phoneNumber = getIntent().getStringExtra("phoneNum");
		
		// initView must run before initListeners, which attaches to the views initView finds, and
		// handler must exist before the countdown is posted; onCreate itself sends no request, it
		// only starts the countdown.
		initHandler();
		initView();
		initListeners();
		// 启动倒计时
		handler.postDelayed(countdownRunnable, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null clears every pending countdown tick and queued message, so none of them
			// touch views or start SetPwdActivity after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
	private void initView() {
		tipText = (TextView) findViewById(R.id.tv_phone_tip);
		tipText.setText("验证码发送至手机 " + phoneNumber);		
		titleText = (TextView) findViewById(R.id.tv_item);
		titleText.setText("验证码");
		codeEdit = (EditText) findViewById(R.id.et_phone);
		NetworkUtils.setHint(codeEdit, "请输入收到的短信验证码", 16);
		timerText = (TextView) findViewById(R.id.tv_timer);
		timerText.setVisibility(View.VISIBLE);
		// countdown is 60 here, so the label reads 60 seconds and stays disabled until the first
		// tick, one second later, shows 59.
		updateTimerText(countdown);
		nextButton = (Button) findViewById(R.id.bt_next);
		nextButton.setText("下一步");
		// The TextWatcher set in initListeners enables this once the code field holds any text.
		nextButton.setEnabled(false);
	}
	
	/**
	 * 展示收不到验证码提示框
	 */
	private void showNoCodeDialog() {
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage(R.string.dialog_code_no_get_msg);
		// The cancel-labelled button only closes the dialog and leaves the label in its resend
		// state; the ok-labelled one below resends.
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// With no number there is nothing to resend, so the dialog just closes.
				if(!TextUtils.isEmpty(phoneNumber)){
					showLoadingDialog();
					//重新获取验证码
					requestVerifyCode(buildRequestBean(phoneNumber, ""));
					// countdown was reset to 60 when the previous run ended, so this shows 60 and
					// disables the label before the new ticks start.
					updateTimerText(countdown);
					handler.postDelayed(countdownRunnable, 1000);
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next: // 下一步
			// A network type of 0 is taken as no connection, and the code is then neither read nor
			// sent.
			if (BaseRequest.getNetworkType(mContext) == 0) {
				ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
			} else {
				identCode = codeEdit.getText().toString();
				// A verify request goes out only when TextUtil.verifyAutoCode returns true for the
				// typed code.
				if(TextUtil.verifyAutoCode(mContext, identCode)){
					//验证验证码
					verifyCode(buildRequestBean(phoneNumber, identCode));
				}
			}
			break;
		case R.id.tv_timer: // 获取
		{
			// The label can only be clicked after a countdown has ended, when countdown is back at
			// 60; the countdown restarts before the resend request, so the label is disabled again
			// at once and blocks a second tap.
			updateTimerText(countdown);
			handler.postDelayed(countdownRunnable, 1000);
			
			requestVerifyCode(buildRequestBean(phoneNumber, ""));
			break;
		}
		}		
	}

	/**
	 * 更新倒计时文本框
	 * 
	 * @param time 剩余秒数
	 */
	private void updateTimerText(int time) {
		// Any value from 0 to 60 shows the remaining seconds with the label disabled; any other
		// value, such as the -1 passed when a countdown ends, shows the resend text and enables
		// the label.
		if (time >= 0 && time <= 60) {
			timerText.setText(time + "秒后重获");
			timerText.setTextColor(getResources().getColor(R.color.timer_color));
			timerText.setBackgroundResource(R.drawable.button_time);
			timerText.setEnabled(false);
		} else {
			timerText.setText("重获验证码");
			timerText.setTextColor(getResources().getColor(R.color.title_bg));
			timerText.setBackgroundResource(R.drawable.button_time_press);
			timerText.setEnabled(true);
		}
	}
	
	/**
	 * 设置监听器
	 * 
	 */
	private void initListeners() {
		nextButton.setOnClickListener(this);
		timerText.setOnClickListener(this);
		// Only the ten digits can be typed, and the phone input type asks for a phone-style
		// keypad.
		codeEdit.setKeyListener(new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };
				return numberChars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
		});
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Next is enabled for any non-empty text, so length and format are checked only on
				// click.
				if(StringUtils.isEmpty(s.toString())){
					nextButton.setEnabled(false);
				}else{
					nextButton.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}	
	
	/**
	 * 初始化消息接收器
	 */
	private void initHandler() {
		// Created on the main thread in onCreate, so handleMessage runs there even if a network
		// callback sends from another thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case msgShowLoading: // 显示请求框					
					showLoadingDialog();
					break;
				// msg.obj is not read here; the number and code come from the activity's fields.
				case msgSuccess: // 验证成功
				{
					//埋点统计
					String title = CytavoApp.getInstance().getResources().getString(R.string.Register_password);
					EventTracker.onEvent(mContext, title);
					
					// 跳转设置密码页面
					Intent intent = new Intent();
					intent.setClass(GetIdentCodeActivity.this, SetPwdActivity.class);
					intent.putExtra("phoneNum", phoneNumber);
					intent.putExtra("identCode", identCode);
					startActivity(intent);
					break;
				}
				case msgToast:
					ToastFactory.getToast(mContext, (String) msg.obj).show();
					break;
				case msgHideLoading: // 关闭请求框
					closeLoadingDialog();
					break;
				case msgAccountExists:
					//账号已经存在
					ToastFactory.getToast(mContext, getString(R.string.regist_account_allready_toast)).show();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 倒计时任务
	 */
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			// The decrement comes before the check, so a run starting at 60 shows 59 down to 1,
			// and the tick that reaches 0 ends the run without reposting.
			countdown--;
			if (countdown > 0) {				
				updateTimerText(countdown);
				handler.postDelayed(this, 1000);
			} else {
				// Reset before showing the resend state, so the next click or dialog resend gets a
				// full 60 seconds.
				countdown = 60;
				updateTimerText(-1);
				//如果验证码没有获取到，提示收不到验证吗页面
				if(TextUtils.isEmpty(codeEdit.getText())){
					showNoCodeDialog();
				}
			}
		}
	};
	/**
	 * 获取验证码
	 * @param bean 请求参数
	 */
	private void requestVerifyCode(final AuthentiCodeRequestBean bean) {
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.SEND_AUTHENTICODE, 										// 请求地址
				JsonUtil.toJson(bean),				// 请求参数
				null,
				new ResultListener() {
					@Override
					public void onDone() {
						// Closes the loading dialog that onSend opened.
						handler.sendEmptyMessage(msgHideLoading);
					}
					
					@Override
					public void onNoNetwork() {
						handler.obtainMessage(msgToast, getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onFailure(NetworkException e) {
						handler.obtainMessage(msgToast,getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(msgShowLoading);
					}
					
					@Override
					public void onResult(String response) {
						/**
						 * code=0 成功
						 *  code=1 次数过多
						 *  code=2 发送失败
						 * */
						BaseResponse mBaseBean = JsonUtil.parseHttpResponse(response);
						// An unparsable reply gives the network error toast, and a code of 0 shows
						// nothing. Codes 1, 2 and 3 map to the too-many, send-failed and
						// bad-number messages, and any other code falls back to the network error
						// text.
						if (mBaseBean == null) {
							handler.obtainMessage(msgToast, getString(R.string.network_error)).sendToTarget();
						} else if (mBaseBean.getCode() != 0) {
							if(mBaseBean.getCode() == 1){
                                //获取验证码频繁
                                handler.obtainMessage(msgToast, getString(R.string.reg_tomany_tiem)).sendToTarget();
                            }else if(mBaseBean.getCode() == 2){
                                //发送失败
                            	handler.obtainMessage(msgToast, getString(R.string.reg_send_error)).sendToTarget();
                            }else if(mBaseBean.getCode() == 3){
                                //手机号错误
                                handler.obtainMessage(msgToast, getString(R.string.reg_phonenum_error)).sendToTarget();
                            }else{
                            	handler.obtainMessage(msgToast, getString(R.string.network_error)).sendToTarget();
                            }
						}
					}
				});
	}
	/**
	 * 直接验证验证码
	 * @param bean 请求参数
	 */
	private void verifyCode(final AuthentiCodeRequestBean bean) {
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.VERIFY_AUTHENTICODE, 										// 请求地址
				JsonUtil.toJson(bean),									// 请求参数
				null,
				new ResultListener() {
					@Override
					public void onDone() {
						handler.sendEmptyMessage(msgHideLoading);
					}
					
					@Override
					public void onNoNetwork() {
						handler.obtainMessage(msgToast, getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onFailure(NetworkException e) {
						handler.obtainMessage(msgToast, getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onSend() {
						// The attached string is not read; msgShowLoading only calls
						// showLoadingDialog.
						handler.obtainMessage(msgShowLoading,getString(R.string.dlg_msg_registing)).sendToTarget();
					}
					
					// Each branch parses the response again. Code 0 posts msgSuccess to open
					// SetPwdActivity, 1 and 2 each get their own toast, and any other code gets
					// the generic failure toast.
					@Override
					public void onResult(String response) {
						/**
						 * code=0 验证成功
						 * code=1 验证失败
						 * code=2 验证码过期
						 * */
						if (JsonUtil.parseUser(response).getCode() == 0) {
							// 跳转设置密码界面
							handler.obtainMessage(msgSuccess, bean).sendToTarget();
						}else if(JsonUtil.parseUser(response).getCode() == 1){
                            handler.obtainMessage(msgToast,getString(R.string.verify_code_format_toast)).sendToTarget();
                        }else if(JsonUtil.parseUser(response).getCode() == 2){
                            handler.obtainMessage(msgToast,getString(R.string.verify_code_timeover_toast)).sendToTarget();
                        }else{
                            handler.obtainMessage(msgToast,getString(R.string.verify_code_faile_toast)).sendToTarget();
                        }
					}
				});
	}
	/**
	 * Send requests pass an empty authenticode and verify requests pass the typed code; both use
	 * this one bean type.
	 */
	private AuthentiCodeRequestBean buildRequestBean(final String phoneNumber, final String authenticode){
		AuthentiCodeRequestBean bean = new AuthentiCodeRequestBean();
		bean.phoneNumber = phoneNumber;
		bean.authenticode = authenticode;
		return bean;
	}
}
