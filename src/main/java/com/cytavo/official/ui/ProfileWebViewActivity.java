/*
 * Extends the base web view screen to host the profile and resume pages and adds native actions
 * around them. On the user's own profile page, a scan button and a prompt view start QR scanning.
 * On another user's profile, whose numeric uid is the last URL segment, a menu offers to block or
 * unblock that user. Block state and the target's details come from loadShieldStatus and are
 * reused by changeBlockState. Leaving the edit pages first asks the server whether the profile is
 * complete. Avatar changes run in this order: pick and crop, upload the file, save its key, then
 * refresh the cached user.
 */
package com.cytavo.official.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.VideoCallManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CheckProfileAndResumeMergedRequestBean;
import com.cytavo.official.bean.CheckProfileAndResumeMergedResponseBean;
import com.cytavo.official.bean.GetMeHeadResponseBean;
import com.cytavo.official.bean.SanResponseBean;
import com.cytavo.official.bean.SanToVideo;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.bean.ShieldResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.eventbus.CardTypeChangedEvent;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.HideCompleteButtonEvent;
import com.cytavo.official.eventbus.HideCompleteProfileButtonEvent;
import com.cytavo.official.eventbus.InBlackEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

import image.picker.lib.core.ImagePickerConfig;

public class ProfileWebViewActivity extends WebViewActivity {

	private static final int MODE_FIRST = 0;

	private static final int MODE_SECOND = 1;
	private static final int MODE_THIRD = 2;


	/**
	 * Created in onCreate and used both to start scans and to receive their results in
	 * onActivityResult.
	 */
	private QRcodeHandler qrcodeHandler;

	/**
	 * Set by loadShieldStatus and flipped after each successful changeBlockState call; it picks
	 * both the menu label and which block endpoint is called.
	 */
	private boolean isBlocked;
	/**
	 * Parsed from the last URL segment in onCreate; it stays 0 when that segment is not numeric.
	 */
	private int targetUid;
	/**
	 * Filled from the shield status response; until that arrives these stay null or 0 and are sent
	 * as such in the block event.
	 */
	private String targetName;
	private String targetAvatar;
	private String targetCorpName;
	private String targetPosition;
	private int targetIdentity;

	private String extraText;
	/**
	 * Only called for another user's profile, so the title's more button and its block menu are
	 * never shown on the user's own page.
	 */
	private void initView(){
		ll_title_more.setVisibility(View.VISIBLE);
		ll_title_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showBlockDialog();
			}
		});
	}

	@Override
	protected void DoNothingAfterfinishCompleteProfile() {
		EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.profile_complete_to_perfect));
		AppPreferences.getInstance(mContext).setHasCompleted(1);
		EventBus.getDefault().post(new HideCompleteButtonEvent());
		finish();
	}
	
	@Override
	protected void DoSubmitPhoto() {
		// A network type of 0 is treated as offline, so the picker never opens without a
		// connection.
		if(BaseRequest.getNetworkType(mContext)==0){
			ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
		}else{
			
			pickAvatarPhoto();
		}
	}
	@Override
	protected void SubmitAfterFinishCompleteProfile() {
		EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.profile_complete_to_perfect));
		AppPreferences.getInstance(mContext).setHasCompleted(1);
		EventBus.getDefault().post(new HideCompleteButtonEvent());
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the image picker and the QR handler get every successful result along with its
		// request code; the base class is called whatever the result.
		if (resultCode == RESULT_OK) {
			ImagePickerConfig.with(this).handleActivityResult(requestCode, resultCode, data);
			qrcodeHandler.handleScanResult(data, requestCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// On the four profile and resume edit pages, back does not leave at once;
		// checkProfileCompleted decides whether to finish or to warn.
		if(mWebView.getUrl()!=null&&(mWebView.getUrl().contains("http://m.app.example/resume/edit/guide")||mWebView.getUrl().contains("http://m.app.example/profile/mine")
				||mWebView.getUrl().contains("http://m.app.example/profile/edit/")||mWebView.getUrl().contains("http://m.app.example/resume/edit/"))){
			checkProfileCompleted();
		}else{
			super.onBackPressed();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Assigned before the base onCreate runs.
		mScreen=1;
		
		super.onCreate(savedInstanceState);
		
		// The scan prompt view is hidden by default and shown only on the user's own profile page.
		mywebview.setVisibility(View.GONE);

		qrcodeHandler = new QRcodeHandler(300, this);

		// Both controls start the same scan but log different tracking events, so the two entry
		// points can be told apart.
		if(getmUrl().contains("http://m.app.example/profile/mine")){
			title_btn_save.setVisibility(View.VISIBLE);
			title_btn_save.setBackgroundResource(R.drawable.icon_scan_zxing);
			mywebview.setVisibility(View.VISIBLE);
			title_btn_save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					EventTracker.onEvent(mContext, mContext
							.getResources().getString(
									R.string.Profile_Scan));

					qrcodeHandler.startScan();
				}
			});
			mywebview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					EventTracker.onEvent(mContext, mContext
							.getResources().getString(
									R.string.Profile_ScanPrompt));

					qrcodeHandler.startScan();
				}
			});
		}else{
			// Takes the text after the last slash; for a URL ending in "/12345" this gives
			// "12345", so targetUid becomes 12345 and the block menu and status load are set up.
			String lastPart = getmUrl().substring(getmUrl().lastIndexOf('/') + 1);
			if(StringUtils.isNumeric(lastPart)){
				targetUid = Integer.valueOf(getmUrl().substring(getmUrl().lastIndexOf('/') + 1));
				initView();
				loadShieldStatus(targetUid);
			}
		}
	}

	/**
	 * Runs on back from the edit pages. If the server reports hasCompleted 1, it posts the hide
	 * event, returns result code 1000 and finishes. Any other value opens the warning dialog. A
	 * failure or no network simply finishes. A null body or a non-zero code leaves the activity
	 * open.
	 */
	private void checkProfileCompleted(){
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		CheckProfileAndResumeMergedRequestBean requestBean = new CheckProfileAndResumeMergedRequestBean();
		requestBean.uid = Integer.parseInt(CytavoApp.getUid());
		RequestManager.getInstance().post(ApiUrls.CHECK_PROFILE_AND_RESUME_MERGED,
				requestBean, CheckProfileAndResumeMergedResponseBean.class, options, this,
				new ResponseHandler<CheckProfileAndResumeMergedResponseBean>() {
					@Override
					public void onSuccess(CheckProfileAndResumeMergedResponseBean bean) {
						if(bean==null){
							return;
						}
						if(bean.code==0){
							//保存用户信息
							UserInfoCache.saveUserInfo(getApplicationContext(), bean.data);
							if(bean.data.hasCompleted == 1){
								EventBus.getDefault().post(new HideCompleteProfileButtonEvent());
								setResult(1000);
								finish();
							}else{
								showIncompleteInfoDialog();
							}

						}
					}

					@Override
					public void onFailed(String message) {
						super.onFailed(message);
						finish();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						finish();
					}
				});
	}

	/**
	 * Fetches the current head image and copies its URL into the stored current user. It then
	 * updates UserSession and notifies other screens through a CardTypeChangedEvent and a
	 * change_userinfo broadcast that carries the user.
	 */
	private void refreshUserAvatar() {

		CommonParams params = new CommonParams();
		RequestOptions options = new RequestOptions();
		// Errors are silent here because this refresh runs in the background after a successful
		// avatar save.
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.GET_ME_HEAD, params,
				GetMeHeadResponseBean.class, options, CytavoApp.getInstance(),
				new ResponseHandler<GetMeHeadResponseBean>() {

					@Override
					public void onSuccess(GetMeHeadResponseBean response) {
						if (response != null && response.getData() != null) {
							DatabaseCenter dbCeter = new DatabaseCenter(
									mContext);
							User userUpdate = dbCeter.getUserDao()
									.getCurrentUser();
							userUpdate.setAvatar(response.getData()
									.getAvatarUrl());
							userUpdate.setAvatar(response.getData()
									.getAvatarUrl());
							UserSession.currentUser = userUpdate;
							dbCeter.getUserDao().saveUser(userUpdate,
									userUpdate.getUserId());
							CardTypeChangedEvent e = new CardTypeChangedEvent();
							EventBus.getDefault().post(e);

							Intent intent = new Intent();
							intent.setAction("com.cytavo.offical.change_userinfo");
							intent.putExtra("changeMenuInfo", userUpdate);
							sendBroadcast(intent);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Opens the picker with cropping enabled; the chosen file's path goes straight to
	 * uploadAvatarFile.
	 */
	private void pickAvatarPhoto() {
		ImagePickerConfig.with(this)
				.enableCrop(true)
				.build()
				.start(new ImagePickerConfig.ImageSelectListener() {
					@Override
					public void onImageSelected(Uri imageUri, String imagePath) {
						uploadAvatarFile(imagePath);
					}
				});
	}
	
	/**
	 * Builds a one-item menu whose label is "unblock" or "block" plus the target's name, based on
	 * the current isBlocked. Any exception while building it is reported to CrashHandler instead
	 * of being thrown.
	 */
	private void showBlockDialog() {
		try {
			final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
			final String[] str = isBlocked?new String[]{"取消屏蔽" + targetName}:new String[]{"屏蔽" + targetName};
			builder.setItems(str,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								// Passes the state before the change, so changeBlockState calls
								// the unblock endpoint when the user is currently blocked.
								changeBlockState(isBlocked);
							}
						}
					});
			builder.setTitle("操作");
			builder.create().show();
		} catch (Exception e) {
			CrashHandler.report(e);
		}

	}
	/**
	 * Warns that the profile is incomplete. The return button calls the base class's onBackPressed
	 * directly, which skips this class's override and so avoids running the completion check
	 * again. The other button loads the resume guide page (type=1) in the same web view.
	 */
	private void showIncompleteInfoDialog(){
		final CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage("您有未完善的信息哦，确认返回吗？");
		dialog.setPositiveButton("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {

				EventTracker.onEvent(mContext, mContext
						.getResources().getString(
								R.string.profile_back_notification_to_can));

				ProfileWebViewActivity.super.onBackPressed();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("去完善", false, new OnClickListener() {
			@Override
			public void onClick(View v) {

				EventTracker.onEvent(mContext, mContext
						.getResources().getString(
								R.string.profile_back_notification_to_com));

				mWebView.loadUrl("http://m.app.example/resume/edit/guide?type=1");

				dialog.dismiss();
			}
		});
		dialog.show();
		EventTracker.onEvent(mContext, mContext
				.getResources().getString(
						R.string.profile_back_notification));

	}
	/**
	 * Calls the unblock or block endpoint for targetUid. On code 0 it toasts the result, flips the
	 * isBlocked field and posts an InBlackEvent filled from the target details. The parameter
	 * holds the state before the call, so a DelFriendEvent for the uid is posted only after a new
	 * block.
	 */
	private void changeBlockState(final boolean isBlocked) {

		ShieldRequestBean request = new ShieldRequestBean();
		request.desUid = targetUid;
		// The parameter shadows the field; the field is changed through
		// ProfileWebViewActivity.this below.
		String api = isBlocked ? ApiUrls.UNBLOCK_USER : ApiUrls.BLOCK_USER;
		RequestManager.getInstance().post(api, request, BaseResponse.class,null,
				CytavoApp.getInstance(), new ResponseHandler<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse response) {
						if (response.code == 0) {
							InBlackEvent event = new InBlackEvent();
							if (event.isInBlack = isBlocked) {
								ToastFactory.showToast(mContext, "取消屏蔽成功");
								event.isInBlack = false;
							}  else {
								ToastFactory.showToast(mContext, "屏蔽成功");
							}
							ProfileWebViewActivity.this.isBlocked = !ProfileWebViewActivity.this.isBlocked;
							event.friendContent.avatar = targetAvatar;
							event.friendContent.corpName = targetCorpName;
							event.friendContent.positionName = targetPosition;
							event.friendContent.name = targetName;
							event.friendContent.uid = targetUid;
							event.friendContent.identity = targetIdentity;
							EventBus.getDefault().post(event);
							if(!isBlocked){
								DelFriendEvent delFriendEvent = new DelFriendEvent();
								delFriendEvent.uid = targetUid;
								EventBus.getDefault().post(delFriendEvent);
							}
						} else {
							if(!StringUtils.isEmpty(response.msg)){
								ToastFactory.showToast(mContext, response.msg);
							}
						}
					}

					@Override
					public void onFailed(String message) {
						ToastFactory.showToast(mContext, "请求错误");
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, getString(R.string.network_error));
					}
				});
	}
	/**
	 * Request body for the scan-code lookup: the common parameters plus the scanned code.
	 */
	public class SanRequestBean extends CommonParams{
		public String code;
	}
	/**
	 * Loads whether the target is blocked, along with the name, avatar, school or company, major
	 * or position, and identity. These values are later put into the block event.
	 */
	private void loadShieldStatus(int targetUid) {

		ShieldRequestBean request = new ShieldRequestBean();
		request.hostId = targetUid;
		RequestManager.getInstance().post(ApiUrls.SHIELD_STATUS, request, ShieldResponseBean.class,null,
				CytavoApp.getInstance(), new ResponseHandler<ShieldResponseBean>() {

					@Override
					public void onSuccess(ShieldResponseBean response) {
						if (response.code == 0) {
							// Values 1 and 3 mean blocked and 0 and 2 mean not blocked; any other
							// value leaves isBlocked unchanged.
							switch (response.isInBlack) {
								case 0:
									isBlocked = false;
									break;
								case 1:
									isBlocked = true;
									break;
								case 2:
									isBlocked = false;
									break;
								case 3:
									isBlocked = true;
									break;
							}
							targetName = response.name;
							targetAvatar = response.avatarUrl;
							targetCorpName = response.schoolOrCorp;
							targetPosition = response.majorOrPosition;
							targetIdentity = response.identity;

						} else {
							if(!StringUtils.isEmpty(response.msg)){
								ToastFactory.showToast(mContext, response.msg);
							}
						}
					}

					@Override
					public void onFailed(String message) {
						ToastFactory.showToast(mContext, "请求错误");
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, getString(R.string.network_error));
					}
				});
	}
	/**
	 * Uploads the picked file as a multipart request with two extra fields, the ticket under "_t"
	 * and a fixed file name. It shows a loading dialog in onSend and closes it in onDone. On
	 * success it passes the returned local URL to saveAvatar.
	 */
	private void uploadAvatarFile(String filePath) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Add ticket
		NameValuePair ticketPair = new NameValuePair() {

			@Override
			public String getValue() {
				return CytavoApp.ticket;
			}

			@Override
			public String getName() {
				return "_t";
			}
		};
		// Add fileName
		NameValuePair fileNamePair = new NameValuePair() {

			@Override
			public String getValue() {
				return "head.jpg";
			}

			@Override
			public String getName() {
				return "fileName";
			}
		};
		params.add(ticketPair);
		params.add(fileNamePair);
		NetworkManager.getInstance(mContext).uploadFile(ApiUrls.UPLOAD_AVATAR_FILE, params,
				filePath, new ResultListener() {

					@Override
					public void onNoNetwork() {
						// 网络返回为空
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastFactory.showToast(mContext,
										getString(R.string.network_null));
							}
						});
					}

					@Override
					public void onDone() {
						// 网络结束，关闭加载框
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
							}
						});
					}

					@Override
					public void onResult(final String result) {
						try {
							UploadAvatarBean response = JsonUtil
									.parseUploadAvatar(result);

							// A null parse or a non-zero code counts as a failed upload, and
							// saveAvatar is not called.
							if (response == null || response.getCode() != 0) {
								// 上传失败
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastFactory
												.showToast(
														mContext,
														getString(R.string.user_info_upload_error_toast));
									}
								});
								return;
							}

							saveAvatar(response.getLocalUrl());
						} catch (Exception e) {
							e.printStackTrace();
							CrashHandler.report(e);
						}
					}

					@Override
					public void onFailure(NetworkException e) {
						// 网络异常，Toast Message
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastFactory.showToast(mContext,
										getString(R.string.network_error));
							}
						});
					}

					@Override
					public void onSend() {
						// 网络开始，显示加载框
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showLoadingDialog();
							}
						});
					}
				});
	}

	/**
	 * Posts the uploaded file's key as the new avatar. On code 0 it refreshes the cached user and
	 * reloads the page so the new image appears. A null parse does nothing.
	 */
	protected void saveAvatar(String key) {
		BaseUserInfoBean userInfo = new BaseUserInfoBean();
		userInfo.avatar = key;
		NetworkManager.getInstance(this).postJson(ApiUrls.UPDATE_AVATAR,
				JsonUtil.toJson(userInfo), null, new ResultListener() {

					@Override
					public void onNoNetwork() {
						// 网络返回为空
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastFactory.showToast(mContext,
										getString(R.string.network_null));
							}
						});
					}

					@Override
					public void onDone() {
						// 网络结束，关闭加载框
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();
							}
						});
					}

					@Override
					public void onResult(String result) {
						BaseResponse response = JsonUtil
								.parseHttpResponse(result);

						if (response == null) {
							return;
						}

						if (response.getCode() == 0) {

							refreshUserAvatar();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mWebView.reload();
								}
							});

						} else {
							// 上传失败
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastFactory
											.showToast(
													mContext,
													getString(R.string.user_info_upload_error_toast));
								}
							});
						}
					}

					@Override
					public void onFailure(NetworkException e) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastFactory.showToast(mContext,
										getString(R.string.network_error));
							}
						});
					}

					@Override
					public void onSend() {
						// 网络开始，显示加载框
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showLoadingDialog();
							}
						});
					}
				});
	}

	private void openScanResult(String result) {
		try {
			new URL(result);
			// 跳转到webview打开
			Intent i = new Intent(mContext, WebViewActivity.class);
			i.putExtra("url", result);
			mContext.startActivity(i);
		} catch (MalformedURLException e) {
			// 不是网址的情况下，跳转到结果页
			Intent intent = new Intent(mContext, ZxingEmptyActivity.class);
			intent.putExtra("sanresult", result);
			startActivity(intent);
		}
	}

	/**
	 * JSON body for the avatar update: the common parameters plus the avatar key.
	 */
	class BaseUserInfoBean extends CommonParams {
		String avatar;
	}
	/**
	 * Sends a scanned code to the server with a loading dialog, which onFinish, onFailed and
	 * onNoNet all close. Type 1 asks to confirm a video interview. Type 2 only shows the server
	 * message. Any other type, a non-zero code or missing data falls back to openScanResult. A
	 * null response does nothing.
	 */
	private void handleSanCode(final String code){
		showLoadingDialog();
		SanRequestBean request = new SanRequestBean();
		request.code = code;
		RequestManager.getInstance().post(ApiUrls.SAN_QUERY, request, SanResponseBean.class, null,
				mContext, new ResponseHandler<SanResponseBean>() {

					@Override
					public void onSuccess(final SanResponseBean response) {

						if (response != null) {
							if (response.code == 0 && response.data != null && response.data.paramJson != null) {
								switch (response.data.type) {
									case 1:
										final CustomDialog dialog = new CustomDialog(mContext);
										dialog.setMessage("您将向对方发起视频面试");
										// The positive button is labeled cancel and only closes
										// the dialog; the negative button confirms the call.
										dialog.setPositiveButton("取消",
												new OnClickListener() {
													@Override
													public void onClick(View v) {

														dialog.dismiss();
													}
												});
										dialog.setNegativeButton("确定", false,
												new OnClickListener() {
													@Override
													public void onClick(View v) {

														// The payload is parsed only when the user confirms.
														// A null parse skips both the call and the toast,
														// and the dialog is closed either way.
														SanToVideo bean = response.getContent(SanToVideo.class);
														if (bean != null) {
															if (bean.code == 0) {
																// The receiver uid is numeric in the payload and is
																// passed on as a string.
																VideoCallManager.startVideoInterviewWith(String.valueOf(bean.receiverUid), bean.receiverName, mContext);
															} else {
																if(!StringUtils.isEmpty(response.data.msg)){
																	ToastFactory.showToast(mContext, response.data.msg);
																}
															}
														}
														dialog.dismiss();
													}
												});
										dialog.show();
										break;
									case 2:
										if (!TextUtils.isEmpty(response.data.msg)) {
											ToastFactory.showToast(mContext, response.data.msg);
										}
										break;
									default:
										openScanResult(code);
										break;
								}
							} else {
								openScanResult(code);
							}

						}


					}

					@Override
					public void onFailed(String message) {
						closeLoadingDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						closeLoadingDialog();
					}
				});
	}

}
