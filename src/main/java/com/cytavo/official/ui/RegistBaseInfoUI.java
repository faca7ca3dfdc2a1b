/*
 * Collects a registering user's basic profile (avatar, name and gender) plus either a school
 * record for students (type 0) or a job record for workers (type 1), then submits it. onCreate
 * reads the incoming user and type, initViews wires the form, and initData prefills it from an
 * existing account. The Next button validates the form and then either registers the user or, when
 * the account lacks a complete record, updates it and chains record reload, requestIdentity and
 * saveUserBaseInfo. Every network callback reports back by posting a MSG_* code to the one
 * handler. That handler owns all view changes, the loading dialog, and the final login,
 * persistence and jump to the main screen.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cytavo.official.ActivityCollector;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.EidObjectBean;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.RegistUserBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomEditText;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SexSelectDialog;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Doubles as the click listener for the avatar, the tabs, the date fields, the gender row and the
 * Next button. onClick dispatches on the view id.
 */
public class RegistBaseInfoUI extends BaseCustomTitleActivity implements View.OnClickListener {

	/**
	 * Local database holder. Its user DAO is cleared right before every save in this class, so
	 * each save replaces whatever user was stored before.
	 */
	private DatabaseCenter deviceInfo;
	/**
	 * Preferences store for the last account, uid, login state and avatar local path. It is
	 * assigned in initData, so every handler branch that touches it relies on initData having run
	 * first.
	 */
	private AppPreferences userConfig;

	/**
	 * Replaces the user that login, the bean builders and isBaseInfoChanged read. initData also
	 * overwrites this field from the "reg_user" intent extra.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	private CustomEditText nameEdit;
	private LinearLayout nextButton;

	private LinearLayout studentLayout;
	private LinearLayout jobberLayout;

	private RelativeLayout accountLayout;

	/**
	 * 0 shows and submits the student form; 1 shows and submits the worker form. It is read from
	 * the "usertype" extra (default 0) before initViews, and the two tab buttons set only 0 or 1.
	 */
	private int userType;

	private TextView studentButton, jobberButton;

	private ImageView avatarView;

	private TextView degreeText;

	private ImageView studentTick, jobberTick;

	private CustomAutoCompleteTextView schoolEdit;
	private EditText subjectEdit;
	private EditText collegeEdit;

	private DatePickerDialog datePicker;
	/**
	 * avatarName starts as a fixed local file name set in initData. After a successful upload it
	 * is replaced by the name the server returns. login also rewrites it as the hash of the avatar
	 * URL.
	 */
	private String avatarName;
	private String avatarPath;
	/**
	 * Becomes true only in uploadAvatar's success branch. It decides whether the builders and
	 * saveUserBaseInfo send avatarName or leave the avatar out or empty, and it forces the
	 * base-info save after identity succeeds.
	 */
	private boolean avatarUploaded = false;

	private ImageLoader imageLoader;

	private CustomAutoCompleteTextView corpEdit;

	/**
	 * defaultSex preselects the gender dialog, while sex is the value that is validated and
	 * submitted. initViews sets both to 1; fillUserInfo overwrites them only when the server value
	 * is 1 or 2.
	 */
	private int defaultSex = 0;
	private int sex;
	private TextView schoolStartText, schoolEndText;

	private TextView genderText;
	private BindBean bindBean;
	private SharedPreferences prefs;
	private String thirdToken;
	private String thirdUid;
	private int thirdType;
	private String loginFrom;

	/**
	 * Set by initData when a prefilled user has no complete school or job record. It makes Next
	 * call updateEducation or updateWork instead of registByEmail or registByPhone.
	 */
	private boolean isUpdate = false;

	/**
	 * Request body for the user-by-eid call. It carries only eid on top of the BaseBean fields.
	 */
	class Request extends BaseBean {
		int eid;
	}

	private Request request;

	/**
	 * Set only when a user-by-eid lookup succeeds. The builders then send operation type 2 with
	 * the user's eid as the record id, instead of operation type 0.
	 */
	private boolean isExisting = false;

	/**
	 * Year parts decoded in fillUserInfo from the record's start and end milliseconds; 0 until a
	 * positive date has been decoded.
	 */
	private int startYear = 0;
	private int endYear = 0;

	private LinearLayout cropNameLayout, schoolNameLayout, subjectLayout, degreeLayout;

	private EditText positionEdit;
	private TextView workStartText, workEndText;

	private LinearLayout positionLayout;
	private Context context;

	/**
	 * Body for the identity request. id is the record id that loadEducation or loadWorkExperience
	 * stored in pendingUserId, and type is 1 for a worker and 0 for a student.
	 */
	class requestIndetityBean extends BaseBean {
		int id;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		int type;
	}

	private LoadingDialog loadingDialog;

	private User user;

	/**
	 * Suggestion names written by searchCorpName's success callback and read when MSG_CORP_LIST is
	 * handled. The handler shows whatever array the field holds at that moment, which is the
	 * newest result if several searches overlapped.
	 */
	private String[] corpNames;

	/**
	 * Message codes understood by the handler below; they only need to be distinct from one
	 * another within it.
	 */
	private final int MSG_AVATAR_LOADED = 2005;
	private final int MSG_UPLOAD_FAILED = 2006;
	private final int MSG_REGIST_SUCCESS = 2906;

	private final int MSG_SHOW_LOADING = 4001;
	private final int MSG_LOGIN_SUCCESS = 4002;
	private final int MSG_ERROR = 4003;
	private final int MSG_HIDE_LOADING = 4004;
	private final int MSG_FINISH_REGIST = 4005;
	private final int MSG_REGIST_FAILED = 4006;
	private final int MSG_CORP_LIST = 4007;
	private final int MSG_CORP_EMPTY = 4008;

	private final int MSG_USER_INFO = 4506;
	private final int MSG_ERROR_TOAST = 4545;

	private final int MSG_GO_MAIN = 2535;
	private final int MSG_BIND_FAILED = 25655;

	private final int MSG_EDU_LOADED = 25610;

	private final int MSG_SAVE_NEXT = 29695;
	private final int MSG_SUBMIT_REGIST = 29696;
	private final int MSG_SAVE_BASE_INFO = 29697;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the activity. All view updates requested by network callbacks are funnelled
	 * through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// A fresh empty list is made on every message and handed to the corp adapter whenever
			// there are no suggestions to show.
			List<String> emptyList = new ArrayList<String>();
			switch (msg.what) {
				case MSG_GO_MAIN:
					Intent intent = new Intent();
					intent.putExtra("intent_key_attention_int_index_fragment", false);
					intent.setClass(context, NewCytavoOfficialMainActivity.class);
					startActivity(intent);
					break;
				// Reached after loadEducation or loadWorkExperience has stored the record id in
				// pendingUserId. It asks the server for identity with type 1 for a worker and 0
				// for a student.
				case MSG_EDU_LOADED:
					if (userType == 1) {
						requestIdentity(pendingUserId, 1);
					} else {
						requestIdentity(pendingUserId, 0);
					}
					break;
				// Registration, record update or base-info save succeeded, so log in with the
				// stored password. The account is the email when the phone number is empty and the
				// phone number otherwise. login sends nothing if TextUtil.verifyPass rejects the
				// password.
				case MSG_REGIST_SUCCESS:

					nextButton.setClickable(true);

					if (StringUtils.isEmpty(user.getPhoneNumber())) {
						login(user.getEmail(), user.getPassword());
					} else {
						login(user.getPhoneNumber(), user.getPassword());
					}

					break;
				// Creates the loading dialog lazily on first use and reuses it afterwards. msg.obj
				// must be the message text to show.
				case MSG_SHOW_LOADING:
					String msgShowing = (String) msg.obj;
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(RegistBaseInfoUI.this);
					}
					loadingDialog.setMessage(msgShowing);
					loadingDialog.show();
					break;
				// Remembers the last account the same way the registration branch chose it. It
				// stamps the returned user with the form's current type and with the school and
				// major or the corp and position taken from the form rather than from the server.
				// It then replaces the stored user, sets the session, uid and login state, and
				// routes onward.
				case MSG_LOGIN_SUCCESS:

					userConfig.clearLastUse();
					if (StringUtils.isEmpty(user.getPhoneNumber())) {
						userConfig.setLastUserAccount(user.getEmail());
					} else {
						userConfig.setLastUserAccount(user.getPhoneNumber());
					}

					User loggedInUser = (User) msg.obj;

					if (userType == 1) {
						loggedInUser.setUserType(1);
						loggedInUser.setCorpName(corpEdit.getText().toString());
						loggedInUser.setPosition(positionEdit.getText().toString());
					} else {
						loggedInUser.setUserType(0);
						loggedInUser.setSchoolName(schoolEdit.getText().toString());
						loggedInUser.setMajorName(subjectEdit.getText().toString());
					}

					deviceInfo.getUserDao().clear();
					deviceInfo.getUserDao().save(loggedInUser);

					UserSession.currentUser = loggedInUser;
					ToastFactory.getToast(context, context.getResources().getString(R.string.registersuc)).show();
					userConfig.setUid(String.valueOf(loggedInUser.getUserId()));
					userConfig.setLoginState(true);

					if (!StringUtils.isEmpty(loggedInUser.getT())) {
						CytavoApp.ticket = loggedInUser.getT();
					}
					if (!StringUtils.isEmpty(loggedInUser.getComputType() + "")) {
						CytavoApp.identity = loggedInUser.getComputType();
					}

					try {

						// With no login source, every collected activity is finished before the
						// main screen starts, which closes this screen too. Only the exact source
						// "AccountBindUI" goes on to bind; any other non-empty source stops here.
						if (StringUtils.isEmpty(loginFrom)) {
							Intent i = new Intent();

							i.putExtra("intent_key_attention_int_index_fragment", false);
							i.setClass(context, NewCytavoOfficialMainActivity.class);

							ActivityCollector.getInstance().finishAll();
							startActivity(i);
						} else {
							if (loginFrom.equals("AccountBindUI")) {
								// Reads the saved third-party credentials. Their defaults are "0",
								// "0" and 0 when nothing was stored, and because "0" is not empty
								// bindThirdAccount still posts the bind request.
								thirdToken = prefs.getString("third_token", "0");
								thirdUid = prefs.getString("third_uid", "0");
								thirdType = prefs.getInt("third_type", 0);

								bindBean = new BindBean();
								bindBean.setTokenId(thirdUid);
								bindBean.setToken(thirdToken);
								bindBean.setType(thirdType);

								bindThirdAccount(bindBean);
							}
						}
					} catch (Exception ex) {
						CrashHandler.report(ex);
					}
					break;
				// Shows the server or network message, or a fixed fallback failure text when it is
				// empty, and makes Next clickable again.
				case MSG_ERROR:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(context, "注册失败，请稍后重试");
					} else {
						ToastFactory.showToast(context, (String) msg.obj);
					}

					nextButton.setClickable(true);
					break;
				// Posted from every onFinish, so the dialog is closed after each request whatever
				// the outcome. The isShowing check avoids closing a dialog that is already hidden.
				case MSG_HIDE_LOADING:
					if (loadingDialog != null) {
						if (loadingDialog.isShowing()) {
							loadingDialog.close();
						}
					}
					nextButton.setClickable(true);
					break;
				case MSG_FINISH_REGIST:

					CytavoApp.ticket = user.getT();
					CytavoApp.identity = user.getComputType();

					setResult(RESULT_OK);

					if (userType == 1) {
						user.setShenFen((corpEdit.getText()).toString() + "-"
								+ (positionEdit.getText()).toString());
					} else {
						user.setShenFen((schoolEdit.getText()).toString() + "-"
								+ (subjectEdit.getText()).toString());
					}
					userConfig.setUid(String.valueOf(user.getUserId()));
					userConfig.setLoginState(true);
					UserSession.currentUser = user;

					deviceInfo.getUserDao().clear();
					deviceInfo.getUserDao().save(user);

					Intent intentf = new Intent();
					intentf.putExtra("intent_key_attention_int_index_fragment", false);
					intentf.setClass(context, NewCytavoOfficialMainActivity.class);

					ActivityCollector.getInstance().finishAll();
					startActivity(intentf);
					break;
				case MSG_BIND_FAILED:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(context, "注册失败，请稍后重试");
					} else {
						ToastFactory.getToast(context, (String) msg.obj).show();
					}
					break;
				// Used by the two update calls. Like MSG_ERROR it shows the given text or the
				// fixed fallback and re-enables Next.
				case MSG_REGIST_FAILED:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(context, "注册失败，请稍后重试");
					} else {
						ToastFactory.showToast(context, (String) msg.obj);
					}
					nextButton.setClickable(true);

					break;

				// Posted twice for a new avatar: once right after the crop result and once more
				// after the upload succeeds with the same bitmap.
				case MSG_AVATAR_LOADED:
					avatarView.setImageBitmap((Bitmap) msg.obj);
					break;
				case MSG_UPLOAD_FAILED:
					String message = (String) msg.obj;
					if (StringUtils.isEmpty(message)) {
						ToastFactory.getToast(context, getString(R.string.user_info_upload_error_toast)).show();
					} else {
						ToastFactory.getToast(context, message).show();
					}
					break;
				// When the latest search produced no names the list is cleared and the method
				// returns early, which also skips super.handleMessage. For example, corpNames ["A
				// Co","B Co"] becomes the two-row dropdown list.
				case MSG_CORP_LIST:

					if (corpNames == null || corpNames.length == 0) {
						emptyList.clear();
						corpAdapter.setData(emptyList);
						corpAdapter.notifyDataSetChanged();
						return;
					}

					corpAdapter.setData(Arrays.asList(corpNames));
					corpAdapter.notifyDataSetChanged();
					break;

				case MSG_CORP_EMPTY:
					emptyList.clear();
					corpAdapter.setData(emptyList);
					corpAdapter.notifyDataSetChanged();
					break;
				// Posted after identity succeeds when an avatar was uploaded or the name or sex
				// differs from the stored user.
				case MSG_SAVE_BASE_INFO:

					saveUserBaseInfo();

					break;
				case MSG_USER_INFO:
					User info = (User) msg.obj;
					fillUserInfo(info);

					break;
				case MSG_ERROR_TOAST:

					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(context, "注册失败，请稍后重试");
					} else {
						ToastFactory.getToast(context, (String) msg.obj).show();
					}

					break;
				// After a successful update the record list is fetched again. That produces
				// MSG_EDU_LOADED, which leads on to requestIdentity and then to the base-info save
				// or login.
				case MSG_SAVE_NEXT:

					if (userType == 1) {
						loadWorkExperience();
					} else {
						loadEducation();
					}

					break;
				case MSG_SUBMIT_REGIST:

					if (userType == 1) {
						updateWork(buildWorkBean());
					} else {
						updateEducation(buildEducationBean());
					}

					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Created empty in initData and refilled from the corp name search results. It also serves as
	 * the item click listener for corpEdit.
	 */
	private AutoCompleteAdapter<String> corpAdapter;
	private long lastClickTime;

	/**
	 * Sends the trimmed name and sex, and adds the avatar name only once an upload has succeeded.
	 * Code 0 continues to login through MSG_REGIST_SUCCESS; every other code shows the server
	 * message. When the response cannot be parsed, no message is posted and only onFinish hides
	 * the loading dialog.
	 */
	@Override
	protected void saveUserBaseInfo() {

		BaseUserInfoBean bean = new BaseUserInfoBean();
		if (avatarUploaded) {
			bean.avatar = this.avatarName;
		}
		bean.name = nameEdit.getText().toString().trim();
		bean.sex = sex;

		HttpClient.getInstance(this).post(ApiUrls.SAVE_BASE_INFO, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				ResponseBean responseBean = JsonUtil.parseResponse(jsonString);
				if (responseBean != null) {
					if (responseBean.getCode() == 0) {
						handler.obtainMessage(MSG_REGIST_SUCCESS).sendToTarget();
					} else if (responseBean.getCode() == 505 || responseBean.getCode() == 506) {
						try {
							handler.obtainMessage(MSG_ERROR, responseBean.getMessage()).sendToTarget();
						} catch (Exception ex) {

						}
					} else {
						try {
							handler.obtainMessage(MSG_ERROR, responseBean.getMessage()).sendToTarget();
						} catch (Exception ex) {

						}
					}
				}
			}

			@Override
			public void onStart() {
				handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * The last server step before login. On code 0 it saves the base info first if the avatar was
	 * uploaded or the name or sex changed, otherwise it goes straight to login. Any other code
	 * shows the server's msg.
	 */
	protected void requestIdentity(int id, int type) {

		requestIndetityBean requestBean = new requestIndetityBean();
		requestBean.setId(id);
		requestBean.setType(type);

		HttpClient.getInstance(this).post(ApiUrls.REQUEST_IDENTITY, JsonUtil.toJson(requestBean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				ResponseBean responseBean = JsonUtil.parseResponse(jsonString);

				if (responseBean != null) {
					if (responseBean.getCode() == 0) {
						if (avatarUploaded || isBaseInfoChanged()) {
							handler.sendEmptyMessage(MSG_SAVE_BASE_INFO);
						} else {
							handler.obtainMessage(MSG_REGIST_SUCCESS).sendToTarget();
						}
					} else {
						try {
							handler.obtainMessage(MSG_ERROR, responseBean.getMsg()).sendToTarget();
						} catch (Exception ex) {

						}
					}
				}
			}

			@Override
			public void onStart() {
				handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * Body for the base-info save. avatar stays null unless an upload succeeded.
	 */
	class BaseUserInfoBean extends BaseBean {
		String avatar;
		String name;
		int sex;
	}

	/**
	 * Compares the trimmed name field with user.getName() and compares sex with the stored sex.
	 * For example, a field holding " Li " against a stored "Li" with the same sex gives false, so
	 * no base-info save is triggered.
	 */
	protected boolean isBaseInfoChanged() {

		if (nameEdit.getText().toString().trim().equals(user.getName()) && sex == user.getSex()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Posts only when the bind bean carries a non-empty token. Code 0 stores the tokens and opens
	 * the main screen through MSG_GO_MAIN, code 1 reports that the account is already bound, and
	 * anything else reports a system error.
	 */
	protected void bindThirdAccount(final BindBean bindBean) {

		if (!StringUtils.isEmpty(bindBean.getToken())) {
			HttpClient.getInstance(this).post(ApiUrls.BIND_THIRD_ACCOUNT, JsonUtil.toJson(bindBean), null, new HttpCallback() {

				@Override
				public void onStart() {
					handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_logining)).sendToTarget();
				}

				@Override
				public void onSuccess(String jsonString) {

					// This local user shadows the field and only carries the bind response. It is
					// passed as msg.obj, which the MSG_GO_MAIN branch does not read.
					User user = JsonUtil.parseUser(jsonString);

					if (user.getCode() == 0) {

						user.setCytavoUser(true);

						// Written before the main screen is requested, so the credentials are
						// already in preferences when the jump happens.
						saveThirdPartyToken(bindBean.getToken(), bindBean.getTokenId(), bindBean.getType(),
								bindBean.getUnionId(), bindBean.getRefreshToken());

						handler.obtainMessage(MSG_GO_MAIN, user).sendToTarget();

						userConfig.setLastOpenPlatform(-1);
					} else if (user.getCode() == 1) {
						handler.obtainMessage(
								MSG_BIND_FAILED,
								RegistBaseInfoUI.this.context.getResources().getString(
										R.string.bind_account_same_error)).sendToTarget();

					} else {
						handler.obtainMessage(MSG_BIND_FAILED,
								RegistBaseInfoUI.this.context.getResources().getString(R.string.system_error))
								.sendToTarget();
					}

				}

				@Override
				public void onFinish() {
					handler.sendEmptyMessage(MSG_HIDE_LOADING);
				}

				@Override
				public void onError(NetworkException error) {
					handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
				}

				@Override
				public void onNoNetwork() {
					handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
				}
			});
		}

	}

	/**
	 * Prefills the form from a server user; nothing happens for null. An empty avatar or one
	 * ending in ".gif" gets the bundled male or female picture, and any other avatar is loaded
	 * over the network and cached locally once loading completes. For a sex other than 1 or 2, the
	 * empty-avatar path leaves the view unchanged.
	 */
	protected void fillUserInfo(final User info) {

		if (info != null) {

			if (StringUtils.isEmpty(info.getAvatar()) || info.getAvatar().trim().endsWith(".gif")) {
				if (info.getSex() == 1) {
					Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_male);
					avatarView.setImageBitmap(avatar);
				} else if (info.getSex() == 2) {
					Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_avatar_female);
					avatarView.setImageBitmap(avatar);
				}
			} else {
				imageLoader = ImageLoader.getInstance();
				if (info.getSex() == 1) {
					displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_avatar_male)
							.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
				} else if (info.getSex() == 2) {
					displayOptions = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.icon_avatar_female).cacheOnDisc()
							.imageScaleType(ImageScaleType.EXACTLY).build();
				}

				imageLoader.displayImage(info.getAvatar(), avatarView, displayOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						avatarView.setImageBitmap(loadedImage);
						ImageUtils.saveBitmap(loadedImage, info.getAvatar());
						userConfig.setAvatarLocalPath(CacheConfig.IMAGE_PATH, info.getAvatar());
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}

			// Moves the cursor to the trimmed length. For "Li " the length is 2, which puts the
			// cursor before the trailing space.
			if (!TextUtils.isEmpty(info.getUserName())) {
				nameEdit.setText(info.getUserName());
				nameEdit.setSelection(info.getUserName().trim().length());
			}

			if (info.getEidObject() != null) {

				if (!TextUtils.isEmpty(info.getEidObject().getCorpName())) {
					corpEdit.setText(info.getEidObject().getCorpName());
				}

				if (!TextUtils.isEmpty(info.getEidObject().getSchoolName())) {
					schoolEdit.setText(info.getEidObject().getSchoolName());
				}

				if (!TextUtils.isEmpty(info.getEidObject().getMajorName())) {
					subjectEdit.setText(info.getEidObject().getMajorName());
				}

				// The degree code is mapped to its display name through the degree dictionary. The
				// same code is later sent by buildEducationBean.
				degree = user.getEidObject().getDegree();
				degreeText
						.setText(DictDataManager.getNameByCode(context, DictDataManager.DictType.ASSETS_DEGREE, degree));

				if (!StringUtils.isEmpty(info.getEidObject().getPosition())) {
					positionEdit.setText(info.getEidObject().getPosition());
				} else {
					positionEdit.setText("");
				}

				// One record's start and end dates fill both the work and the school fields, so
				// switching tabs keeps the same period.
				workStartTime = info.getEidObject().getStartDate();
				workEndTime = info.getEidObject().getEndDate();

				schoolStartTime = info.getEidObject().getStartDate();
				schoolEndTime = info.getEidObject().getEndDate();

				// Only positive dates are decoded into [year, month, ...]. The text is the year,
				// the year suffix, the month and the month suffix, for example 2019 followed by
				// the year suffix, 9 and the month suffix.
				if (info.getEidObject().getStartDate() > 0) {
					int dates[] = DateUtil.Millisecond2Date(info.getEidObject().getStartDate());

					startYear = dates[0];
					startMonth = dates[1];
					workStartText.setText(startYear + getString(R.string.reg_time_to_school_year) + startMonth
							+ getString(R.string.reg_time_to_school_month));
					schoolStartText.setText(startYear + getString(R.string.reg_time_to_school_year) + startMonth
							+ getString(R.string.reg_time_to_school_month));
				}

				if (info.getEidObject().getEndDate() > 0) {
					int dates[] = DateUtil.Millisecond2Date(info.getEidObject().getEndDate());
					endYear = dates[0];
					endMonth = dates[1];
					workEndText.setText(endYear + getString(R.string.reg_time_to_school_year) + endMonth
							+ getString(R.string.reg_time_to_school_month));
					schoolEndText.setText(endYear + getString(R.string.reg_time_to_school_year) + endMonth
							+ getString(R.string.reg_time_to_school_month));
				}

			}

			// A server sex other than 1 or 2 keeps the earlier values, which are 1 after
			// initViews.
			if (info.getSex() == 1) {
				defaultSex = 1;
				sex = 1;
			} else if (info.getSex() == 2) {
				defaultSex = 2;
				sex = 2;
			}

			// Values 0 to 2 update the label; 0 shows the fixed "other" text through
			// setGenderText's default branch.
			if (defaultSex >= 0 && defaultSex < 3) {
				setGenderText(defaultSex);
			}
		}

	}

	/**
	 * 1 shows the male string resource and 2 the female one; any other value shows a fixed literal
	 * label.
	 */
	private void setGenderText(int sex2) {

		switch (sex2) {
			case 1:
				genderText.setText(context.getResources().getString(R.string.reg_male));
				break;
			case 2:
				genderText.setText(context.getResources().getString(R.string.reg_woman));
				break;
			default:
				genderText.setText("其他");
				break;
		}
	}

	/**
	 * Sends the account, the password and an empty ticket, but only when TextUtil.verifyPass
	 * accepts the password. If it does not, no request is made, no message is posted and no
	 * loading dialog appears.
	 */
	private void login(final String account, final String password) {

		LoginRequestBean loginRequestBean = new LoginRequestBean();
		loginRequestBean.account = account;
		loginRequestBean.password = password;
		loginRequestBean._t = "";
		if (TextUtil.verifyPass(context, password)) {
			HttpClient.getInstance(this).post(ApiUrls.LOGIN, JsonUtil.toJson(loginRequestBean), null,
					new HttpCallback() {

						@Override
						public void onStart() {
							handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_logining)).sendToTarget();
						}

						@Override
						public void onSuccess(String jsonString) {

							User user = JsonUtil.parseUser(jsonString);

							if (user.getCode() == 0) {

								// Caches the user type, HR flag and online-visibility flag from
								// the login response before anything else is stored.
								UserTypeManager.getInstance().saveUserType(user.getComputType());
								UserTypeManager.getInstance().saveHr(user.getIsHr());
								UserTypeManager.getInstance().saveShowOnline(user.getShowOnline());
								if (!StringUtils.isEmpty(user.getMobile())) {
									user.setMobile(user.getMobile());
								}
								if (!StringUtils.isEmpty(user.getEmail())) {
									user.setEmail(user.getEmail());
								}

								// Builds the "school-major" identity for type 0 and the
								// "corp-position" one otherwise, for example "A
								// University-Physics". The worker form is used only when the
								// record object is present.
								if (user.getUserType() == 0) {
									user.setShenFen(user.getSchoolName() + "-" + user.getMajorName());
								} else {
									if (user.getEidObject() != null) {
										user.setShenFen(user.getEidObject().getCorpName() + "-"
												+ user.getEidObject().getPosition());
									}
								}

								// loadImageSync blocks the thread it runs on until the image is
								// fetched. The local file name becomes the decimal hash code of
								// the avatar URL, saved under the image cache directory, and that
								// name replaces avatarName.
								Bitmap avatar = ImageLoader.getInstance().loadImageSync(user.getAvatar());
								avatarName = "" + user.getAvatar().hashCode();
								avatarPath = CacheConfig.IMAGE_PATH + "/" + avatarName;
								ImageUtils.saveBitmap(avatar, avatarPath);
								userConfig.setAvatarLocalPath(CacheConfig.IMAGE_PATH, avatarName);
								deviceInfo.getUserDao().clear();
								deviceInfo.getUserDao().save(user);

								// The session ticket is set before the success message is posted,
								// so the handler branch can already rely on it.
								CytavoApp.ticket = user.getT();

								handler.obtainMessage(MSG_LOGIN_SUCCESS, user).sendToTarget();

								userConfig.setLastOpenPlatform(-1);

							} else {
								// The response is parsed again only to read its msg for the error
								// toast.
								User userx = JsonUtil.parseUser(jsonString);
								handler.obtainMessage(MSG_ERROR, userx.getMsg()).sendToTarget();
							}
						}

						@Override
						public void onFinish() {
							handler.sendEmptyMessage(MSG_HIDE_LOADING);
						}

						@Override
						public void onError(NetworkException error) {
							handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
						}

						@Override
						public void onNoNetwork() {
							handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
						}
					});
		}
	}

	protected void refreshUserInfo() {

		final BaseBean bean = new BaseBean();
		HttpClient.getInstance(this).post(ApiUrls.GET_USER_INFO, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				ResponseBean responseBean = JsonUtil.parseResponse(jsonString);

				if (responseBean.getCode() == 0) {
					handler.obtainMessage(MSG_LOGIN_SUCCESS, deviceInfo.getUserDao().load()).sendToTarget();

					userConfig.setLastOpenPlatform(-1);
				} else {
					User info = JsonUtil.parseUser(jsonString);
					handler.obtainMessage(MSG_ERROR, info.getMsg()).sendToTarget();
				}
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * Record id from the last successful loadEducation or loadWorkExperience, read when
	 * MSG_EDU_LOADED is handled. It stays 0 until one of them succeeds.
	 */
	private int pendingUserId;

	/**
	 * Needs initViews to have run first, because it attaches adapters and listeners to the form
	 * views. The "reg_user" extra must be present, since user.getUserName() is called on it
	 * without a null check.
	 */
	private void initData() {
		userConfig = AppPreferences.getInstance(context);

		bindBean = new BindBean();

		user = (User) this.getIntent().getSerializableExtra("reg_user");
		loginFrom = getIntent().getStringExtra("com.cytavo.official.commons.key_login_from");

		avatarName = "avatar_portfolio.png";
		avatarPath = CacheConfig.IMAGE_PATH + "/" + avatarName;

		// School suggestions come from a bundled asset list and appear after one typed character.
		// Moving on from the school field leads to the subject field.
		AutoCompleteAdapter<String> schoolAdapter = new AutoCompleteAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, TextUtil.getListFromData(context,
				CacheConfig.ASSETS_SCHOOL));
		schoolEdit.setAdapter(schoolAdapter);
		schoolEdit.setThreshold(1);
		schoolEdit.setNextFocus(subjectEdit);

		// This local list shadows the corpNames field and only seeds the adapter with no items.
		List<String> corpNames = new ArrayList<String>();
		corpNames.clear();
		corpAdapter = new AutoCompleteAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, corpNames);
		corpEdit.setAdapter(corpAdapter);
		corpEdit.setThreshold(1);
		corpEdit.setOnItemClickListener(corpAdapter);
		// Every touch re-filters on the current text and opens the dropdown. Returning false lets
		// the normal touch handling, such as cursor placement, still run.
		corpEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				corpAdapter.getFilter().filter(corpEdit.getText());
				corpEdit.showDropDown();
				return false;
			}
		});
		corpEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Scans from the end, removes the last space found and returns. The replace fires
				// this watcher again, so each space is stripped in its own pass, for example "a b
				// c" becomes "a bc" and then "abc", and only the space-free text reaches the
				// search.
				for (int i = s.length(); i > 0; i--) {
					if (s.subSequence(i - 1, i).toString().equals(" ")) {
						s.replace(i - 1, i, "");
						return;
					}
				}

				String corpName = s.toString();
				// Every non-empty edit issues a server search; an empty field sends nothing and
				// leaves the current suggestions as they are.
				if (corpName.length() > 0) {
					CorpByNameBean requestBean = new CorpByNameBean();
					requestBean.keyWord = corpName;

					searchCorpName(requestBean);
				}
			}
		});

		// Prefilling happens only for users that already have a user name. When the record is
		// incomplete isUpdate is set, but the record list is fetched only when the record object
		// is entirely absent.
		if (!StringUtils.isEmpty(user.getUserName())) {

			fillUserInfo(user);

			if (userType == 1) {
				if (hasNoEid(user)) {
					isUpdate = true;

					if (user.getEidObject() == null) {
						loadWorkExperience();
					}
				}
			} else {
				if (hasNoEid(user)) {
					isUpdate = true;
					if (user.getEidObject() == null) {
						loadEducation();
					}
				}
			}

		}

	}

	/**
	 * Fetches the education record with the user's ticket. On success the returned id goes both
	 * into the user and into pendingUserId before MSG_EDU_LOADED is posted. onStart shows nothing,
	 * but onFinish still posts the hide message.
	 */
	private void loadEducation() {

		BaseBean bean = new BaseBean();
		bean._t = user.getT();

		HttpClient.getInstance(this).post(ApiUrls.EDUCATION, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				User info = JsonUtil.parseUser(jsonString);
				if (info.getCode() == 0) {
					user.setId(info.getId());
					pendingUserId = info.getId();

					handler.obtainMessage(MSG_EDU_LOADED, info).sendToTarget();
				} else {
					handler.obtainMessage(MSG_ERROR_TOAST, JsonUtil.parseUser(jsonString).getMsg()).sendToTarget();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}
		});
	}

	/**
	 * Parses the response with Gson directly, reporting any parse failure. A null or non-zero
	 * response, an empty list, a network error or no network all clear the suggestions through
	 * MSG_CORP_EMPTY.
	 */
	private void searchCorpName(CorpByNameBean requestBean) {

		HttpClient.getInstance(this).post(ApiUrls.SEARCH_CORP_BASE + ApiUrls.SEARCH_CORP_NAME,
				JsonUtil.toJson(requestBean), null, new HttpCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String jsonString) {
						SearchCorpNameResponseBean responseBean = null;
						Gson gson;
						try {

							gson = new Gson();
							responseBean = gson.fromJson(jsonString, SearchCorpNameResponseBean.class);

						} catch (Exception ex) {
							CrashHandler.report(ex);
						}

						if (responseBean == null || responseBean.getCode() != 0) {
							handler.obtainMessage(MSG_CORP_EMPTY).sendToTarget();
							return;
						}

						// Names are joined with "\r\n" and then split. For example "A Co" and "B
						// Co" become "A Co\r\nB Co\r\n", which splits to ["A Co","B Co"] because
						// split drops the trailing empty entry.
						StringBuffer buffer = new StringBuffer();
						if (responseBean.data != null && responseBean.data.size() != 0) {
							Iterator<CorpBean> it = responseBean.data.iterator();
							while (it.hasNext()) {
								CorpBean corp = it.next();
								buffer.append(corp.name + "\r\n");
							}

							corpNames = buffer.toString().split("\r\n");
							handler.sendEmptyMessage(MSG_CORP_LIST);
						} else {
							handler.obtainMessage(MSG_CORP_EMPTY).sendToTarget();
							return;
						}
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(NetworkException error) {

						handler.obtainMessage(MSG_CORP_EMPTY).sendToTarget();
						return;
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_CORP_EMPTY).sendToTarget();
						return;
					}
				});
	}

	private void loadUserByEid(final int eid) {

		request = new Request();
		request.eid = eid;

		HttpClient.getInstance(this).post(ApiUrls.USER_BY_EID, JsonUtil.toJson(request), null, new HttpCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String jsonString) {
				User info = JsonUtil.parseUser(jsonString);

				if (info.getCode() == 0) {

					isExisting = true;

					handler.obtainMessage(MSG_USER_INFO, info).sendToTarget();
				} else {
					handler.obtainMessage(MSG_ERROR_TOAST, JsonUtil.parseUser(jsonString).getMsg()).sendToTarget();
				}
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}
		});
	}

	private void loadCurrentUser(final int eid) {

		final BaseBean bean = new BaseBean();

		HttpClient.getInstance(this).post(ApiUrls.CURRENT_USER, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String jsonString) {
				User info = JsonUtil.parseUser(jsonString);

				if (info.getCode() == 0) {

					handler.obtainMessage(MSG_USER_INFO, info).sendToTarget();
				} else {
					handler.obtainMessage(MSG_ERROR_TOAST, JsonUtil.parseUser(jsonString).getMsg()).sendToTarget();
				}
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}
		});
	}

	/**
	 * Same flow as loadEducation but against the work-experience endpoint. Its id feeds
	 * pendingUserId for the identity request.
	 */
	private void loadWorkExperience() {

		BaseBean bean = new BaseBean();
		bean._t = user.getT();

		HttpClient.getInstance(this).post(ApiUrls.WORK_EXPERIENCE, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String jsonString) {
				User info = JsonUtil.parseUser(jsonString);

				if (info.getCode() == 0) {
					user.setId(info.getId());
					pendingUserId = info.getId();

					handler.obtainMessage(MSG_EDU_LOADED, info).sendToTarget();
				} else {
					handler.obtainMessage(MSG_ERROR_TOAST, JsonUtil.parseUser(jsonString).getMsg()).sendToTarget();
				}
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}
		});
	}

	/**
	 * A null user counts as having no record.
	 */
	private boolean hasNoEid(User user) {

		return user != null ? isEidEmpty(user.getEidObject()) : true;
	}

	/**
	 * && binds tighter than ||, so the check is: the record is null, or both the school pair and
	 * the corp pair are incomplete. For example, a school and major set with the corp empty gives
	 * false.
	 */
	private boolean isEidEmpty(EidObjectBean eidObjectBean) {
		return null == eidObjectBean
				|| (StringUtils.isEmpty(eidObjectBean.getSchoolName()) || StringUtils.isEmpty(eidObjectBean
						.getMajorName()))
				&& (StringUtils.isEmpty(eidObjectBean.getCorpName()) || StringUtils.isEmpty(eidObjectBean
						.getPosition()));
	}

	/**
	 * Hides the title's back arrow and disables the back button, so leaving the screen goes
	 * through onKeyDown's exit dialog. The gender label and the sex fields default to male.
	 */
	private void initViews() {

		findViewById(R.id.left_iv).setVisibility(View.GONE);
		findViewById(R.id.btnBack).setClickable(false);

		avatarView = (ImageView) findViewById(R.id.imgAvatar);
		nameEdit = (CustomEditText) findViewById(R.id.edtName);

		studentButton = (TextView) findViewById(R.id.bt_student);
		jobberButton = (TextView) findViewById(R.id.bt_jober);

		studentLayout = (LinearLayout) findViewById(R.id.layout_student);
		jobberLayout = (LinearLayout) findViewById(R.id.layout_jober);

		nextButton = (LinearLayout) findViewById(R.id.reg_btnNext);

		accountLayout = (RelativeLayout) findViewById(R.id.layout_complet_account);

		studentTick = (ImageView) findViewById(R.id.showImg1);
		jobberTick = (ImageView) findViewById(R.id.showImg2);

		genderText = (TextView) findViewById(R.id.gender);
		genderText.setText(context.getResources().getString(R.string.reg_male));

		corpEdit = (CustomAutoCompleteTextView) findViewById(R.id.edtCropName);
		positionEdit = (EditText) findViewById(R.id.edtPositionName);
		workStartText = (TextView) findViewById(R.id.edtStartTiemToWork);
		workEndText = (TextView) findViewById(R.id.edtEndTiemToWork);
		cropNameLayout = (LinearLayout) findViewById(R.id.layout_cropname);
		positionLayout = (LinearLayout) findViewById(R.id.layout_position);
		corpEdit.setNextFocus(positionEdit);

		schoolEdit = (CustomAutoCompleteTextView) findViewById(R.id.edtSchool);
		subjectEdit = (EditText) findViewById(R.id.edtSubjectName);
		collegeEdit = (EditText) findViewById(R.id.edtXueYuan);
		degreeText = (TextView) findViewById(R.id.edtEducationalBg);
		schoolStartText = (TextView) findViewById(R.id.edtTimeToSchool);
		schoolEndText = (TextView) findViewById(R.id.edtEndTimeToSchool);
		schoolNameLayout = (LinearLayout) findViewById(R.id.layout_schoolname);
		subjectLayout = (LinearLayout) findViewById(R.id.layout_subject);
		degreeLayout = (LinearLayout) findViewById(R.id.layout_xueli);

		defaultSex = 1;
		sex = 1;

		avatarView.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		studentButton.setOnClickListener(this);
		jobberButton.setOnClickListener(this);

		corpEdit.setOnClickListener(this);
		workStartText.setOnClickListener(this);
		workEndText.setOnClickListener(this);
		positionEdit.setOnClickListener(this);
		schoolEdit.setOnClickListener(this);
		degreeText.setOnClickListener(this);
		subjectEdit.setOnClickListener(this);
		schoolStartText.setOnClickListener(this);
		schoolEndText.setOnClickListener(this);

		findViewById(R.id.gender_layout).setOnClickListener(this);

		// The initial tab follows userType; 0 shows the student form and any other value shows the
		// worker form.
		if (userType == 0) {
			studentLayout.setVisibility(View.VISIBLE);
			jobberLayout.setVisibility(View.GONE);
		} else {
			studentLayout.setVisibility(View.GONE);
			jobberLayout.setVisibility(View.VISIBLE);
		}

		updateTabs(userType);

		// Each field swaps its underline drawable between the pressed and normal look as focus
		// changes.
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				accountLayout.setBackgroundResource(hasFocus ? R.drawable.login_line_press : R.drawable.login_line_normal);
			}
		});

		corpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				cropNameLayout.setBackgroundResource(hasFocus ? R.drawable.login_line_press : R.drawable.login_line_normal);
			}
		});

		positionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				positionLayout.setBackgroundResource(hasFocus ? R.drawable.login_line_press : R.drawable.login_line_normal);
			}
		});

		schoolEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				schoolNameLayout.setBackgroundResource(hasFocus ? R.drawable.login_line_press : R.drawable.login_line_normal);
			}
		});

		subjectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				subjectLayout.setBackgroundResource(hasFocus ? R.drawable.login_line_press : R.drawable.login_line_normal);
			}
		});

		degreeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				degreeLayout.setBackgroundResource(hasFocus ? R.drawable.login_line_press : R.drawable.login_line_normal);
			}
		});

	}

	/**
	 * Highlights the selected tab's text and shows only its tick. The other tick is made INVISIBLE
	 * rather than GONE, so the layout does not shift.
	 */
	private void updateTabs(int userType) {

		if (userType == 0) {
			studentButton.setTextColor(context.getResources().getColor(R.color.main_tab_text_press_color));
			jobberButton.setTextColor(context.getResources().getColor(R.color.tag_gray));

			jobberTick.setVisibility(View.INVISIBLE);
			studentTick.setVisibility(View.VISIBLE);
		} else {
			studentButton.setTextColor(context.getResources().getColor(R.color.tag_gray));
			jobberButton.setTextColor(context.getResources().getColor(R.color.main_tab_text_press_color));

			jobberTick.setVisibility(View.VISIBLE);
			studentTick.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The negative button stores female (2) and the positive button male (1). defaultSex is not
	 * updated, so reopening the dialog preselects the original value.
	 */
	private void showSexDialog(final int defaultSex2) {
		final SexSelectDialog dialog = new SexSelectDialog(this, defaultSex2);
		dialog.show();

		dialog.setNegativeButton("女", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sex = 2;
				setGenderText(sex);
			}
		});

		dialog.setPositiveButton("男", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sex = 1;
				setGenderText(sex);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Avatar changes need a network, because the picked image is uploaded right away;
			// network type 0 only shows a toast.
			case R.id.imgAvatar:
				if (BaseRequest.getNetworkType(context) == 0) {
					ToastFactory.getToast(context, getString(R.string.network_error)).show();
				} else {
					showAvatarDialog();
				}
				break;
			case R.id.gender_layout:

				showSexDialog(defaultSex);
				break;
			case R.id.edtSchool:

				schoolEdit.setCursorVisible(true);
				break;
			case R.id.edtSubjectName:

				subjectEdit.setCursorVisible(true);
				break;
			case R.id.edtEducationalBg:

				schoolEdit.setCursorVisible(false);
				subjectEdit.setCursorVisible(false);

				showDegreeDialog();
				break;
			case R.id.edtTimeToSchool:

				schoolEdit.setCursorVisible(false);
				subjectEdit.setCursorVisible(false);

				showSchoolDatePicker(0);
				break;
			// Switching tabs also updates the app-wide identity value, not only this screen's
			// form.
			case R.id.bt_student: {
				userType = 0;
				CytavoApp.identity = userType;
				studentLayout.setVisibility(View.VISIBLE);
				jobberLayout.setVisibility(View.GONE);
				updateTabs(userType);
				break;
			}

			case R.id.bt_jober: {
				userType = 1;
				CytavoApp.identity = userType;
				studentLayout.setVisibility(View.GONE);
				jobberLayout.setVisibility(View.VISIBLE);
				updateTabs(userType);
				break;
			}
			case R.id.edtStartTiemToWork:

				showWorkDatePicker(0);

				break;
			case R.id.edtEndTiemToWork:

				showWorkDatePicker(1);
				break;

			case R.id.edtEndTimeToSchool:

				schoolEdit.setCursorVisible(false);
				subjectEdit.setCursorVisible(false);

				showSchoolDatePicker(1);
				break;
			// Without a network nothing is validated or sent. An empty end field is given the same
			// fixed end value that the work picker stores for its "now" choice. Workers then go to
			// registByPhone and students to registByEmail unless isUpdate is set.
			case R.id.reg_btnNext:
				if (BaseRequest.getNetworkType(context) == 0) {
					ToastFactory.getToast(context, getString(R.string.network_null)).show();
					return;
				}

				if (userType == 1) {

					if (StringUtils.isEmpty(workEndText.getText().toString().trim())) {
						workEndTime = 1893427200000L;
					}

					if (validateWorkForm()) {
						if (isUpdate) {

							updateWork(buildWorkBean());

						} else {
							registByPhone(buildWorkBean());

						}
					}
				} else {
					if (StringUtils.isEmpty(schoolEndText.getText().toString().trim())) {
						schoolEndTime = 1893427200000L;
					}
					if (validateEducationForm()) {
						if (isUpdate) {

							updateEducation(buildEducationBean());

						} else {
							registByEmail(buildEducationBean());
						}
					}
				}
				break;
			case R.id.edtPositiontName:

				positionEdit.setCursorVisible(true);
				break;
		}
	}

	/**
	 * The checks short-circuit in the order written, so only the first failing one runs and
	 * decides the outcome. The start time is checked against the end time and against the current
	 * time.
	 */
	private boolean validateEducationForm() {
		long currentTime = System.currentTimeMillis();
		return TextUtil.verifyName(context, nameEdit.getText().toString())
				&& TextUtil.verifyGender(context, sex)
				&& TextUtil.verifySchool(context, schoolEdit.getText().toString())
				&& TextUtil.verifyDegree(context, degreeText.getText().toString())
				&& TextUtil.verifyMajorName(context, subjectEdit.getText().toString())
				&& TextUtil.verifyYuanXIName(context, collegeEdit.getText().toString())
				&& TextUtil.verifyStartDate(context, schoolStartText.getText().toString(), schoolStartTime)
				&& TextUtil.verifyTimeOk(context, schoolStartTime, schoolEndTime)
				&& TextUtil.verifyStartTimeAfterNow_project(context, currentTime, schoolStartTime);
	}

	/**
	 * Code 0 moves on to reload the record through MSG_SAVE_NEXT. Any other code shows a generic
	 * failure text rather than the server's message, and a network failure re-enables Next through
	 * MSG_REGIST_FAILED.
	 */
	private void updateEducation(RegistUserBean bean) {

		HttpClient.getInstance(this).post(ApiUrls.UPDATE_EDUCATION, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				ResponseBean responseBean = JsonUtil.parseResponse(jsonString);

				if (responseBean.getCode() == 0) {
					handler.sendEmptyMessage(MSG_SAVE_NEXT);

				} else {
					handler.obtainMessage(MSG_REGIST_FAILED, getString(R.string.href_message_fail)).sendToTarget();
				}

			}

			@Override
			public void onStart() {
				handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_REGIST_FAILED, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_REGIST_FAILED, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * The one datePicker is shared with the work pickers, so the title and flags are set again on
	 * every call. The start picker suggests September four years ago. The end picker suggests May
	 * of this year and allows 1970 to ten years ahead.
	 */
	private void showSchoolDatePicker(final int dateType) {

		final String year = getString(R.string.reg_time_to_school_year);
		final String month = getString(R.string.reg_time_to_school_month);
		if (null == datePicker) {
			datePicker = new DatePickerDialog(this.context, R.style.PickerViewDialogTheme);
		}

		if (dateType == 0) {
			datePicker.setTitle(this.context.getResources().getString(R.string.reg_edu_exp_timeToSchool));
			datePicker.setIsNowshow(false, false);
			int dates[] = datePicker.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year2, int month2, int day2, int hour2) {

					// The label is the year, the year suffix, the month and the month suffix. The
					// stored time comes from DateUtil.generateDateMillisecond for that year and
					// month.
					schoolStartText.setText(year2 + year + month2 + month);
					schoolStartTime = DateUtil.generateDateMillisecond(year2, month2);
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);

			int year1 = dates[0];
			int month1 = dates[1];

			datePicker.show(year1, month1);
		} else {

			datePicker.setTitle(this.context.getResources().getString(R.string.reg_edu_end_timeToSchool));
			datePicker.setIsNowshow(false, false);
			datePicker.setStartYear(1970, calendar.get(Calendar.YEAR) + 10);
			int dates[] = datePicker.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year2, int month2, int day2, int hour2) {

					schoolEndText.setText(year2 + year + month2 + month);
					schoolEndTime = DateUtil.generateDateMillisecond(year2, month2);
				}
			}, calendar.get(Calendar.YEAR), 5);

			int year1 = dates[0];
			int month1 = dates[1];
			datePicker.show(year1, month1);
		}
	}

	/**
	 * Same success and failure routing as updateEducation, but against the work-update endpoint.
	 */
	private void updateWork(RegistUserBean bean) {

		HttpClient.getInstance(this).post(ApiUrls.UPDATE_WORK, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				ResponseBean responseBean = JsonUtil.parseResponse(jsonString);

				if (responseBean.getCode() == 0) {
					handler.sendEmptyMessage(MSG_SAVE_NEXT);

				} else {
					handler.obtainMessage(MSG_REGIST_FAILED, getString(R.string.href_message_fail)).sendToTarget();
				}

			}

			@Override
			public void onStart() {
				handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_REGIST_FAILED, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_REGIST_FAILED, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * Dictionary code of the chosen degree, set by the degree dialog or by fillUserInfo; 0 until
	 * one of them sets it.
	 */
	private int degree;

	private void showDegreeDialog() {
		IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
				DictDataManager.DictType.ASSETS_DEGREE);
		dialog.setTitle("你的学历");
		dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

			@Override
			public void onDictItemClick(DictItem value) {
				degree = value.code;
				degreeText.setText(value.name);
			}
		});
		dialog.show();
	}

	/**
	 * Created once when the activity is constructed; the pickers read the current year from it.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Milliseconds from the pickers or the record; 0 means not chosen yet.
	 */
	private long workStartTime = 0, workEndTime = 0;
	private long schoolStartTime = 0, schoolEndTime = 0;
	private int startMonth;
	private int endMonth;

	/**
	 * Like the school pickers, but the end picker passes true as the second flag. A chosen year of
	 * 2030 is shown as the date_now string and stores the fixed end value, while any other year is
	 * converted from its year and month.
	 */
	private void showWorkDatePicker(final int dateType) {
		final String year = getString(R.string.reg_time_to_school_year);
		final String month = getString(R.string.reg_time_to_school_month);
		if (null == datePicker) {
			datePicker = new DatePickerDialog(this.context, R.style.PickerViewDialogTheme);
		}
		if (dateType == 0) { // 入职时间
			datePicker.setTitle(this.context.getResources().getString(R.string.workexperience_hint_takein_job));
			datePicker.setIsNowshow(false, false);
			int dates[] = datePicker.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year2, int month2, int day2, int hour2) {
					workStartText.setText(year2 + year + month2 + month);
					workStartTime = DateUtil.generateDateMillisecond(year2, month2);
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);

			int year1 = dates[0];
			int month1 = dates[1];

			datePicker.show(year1, month1);
		} else {
			datePicker.setTitle(this.context.getResources().getString(R.string.workexperience_hint_leave_job));
			datePicker.setIsNowshow(false, true);
			int dates[] = datePicker.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year2, int month2, int day2, int hour2) {
					// The conditional binds first, so a year other than 2030 produces the
					// concatenated "year, suffix, month, suffix" text.
					workEndText.setText(year2 == 2030 ? context.getResources().getString(R.string.date_now) : year2
							+ year + month2 + month);
					if (year2 == 2030) {
						workEndTime = 1893427200000L;
					} else {
						workEndTime = DateUtil.generateDateMillisecond(year2, month2);
					}
				}

			}, calendar.get(Calendar.YEAR), 5);

			int year1 = dates[0];
			int month1 = dates[1];

			datePicker.show(year1, month1);
		}
	}

	/**
	 * 拍照或者从相册选择照片后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results are handled. A crop result takes the bitmap from the "data"
		// extra when extras exist and otherwise from the returned URI. It then saves the bitmap,
		// starts the upload and shows it at once.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CROP) { // 裁剪后的图片
				if (null == data) {
					return;
				}
				Bundle extras = data.getExtras();

				Bitmap avatarBitmap = null;
				ByteArrayOutputStream baos = null;
				DataOutputStream dos = null;
				try {
					baos = new ByteArrayOutputStream();

					if (null != extras) {
						avatarBitmap = (Bitmap) extras.getParcelable("data");
					} else {
						Uri intentData = data.getData();
						if (null != intentData) {
							try {
								avatarBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), intentData);
							} catch (IOException e) {
							}
						}
					}

					dos = new DataOutputStream(baos);
					if (null != avatarBitmap) {
						avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 75, dos);
						ImageUtils.saveBitmap(avatarBitmap, avatarName);
						uploadAvatar(avatarBitmap);

						handler.obtainMessage(MSG_AVATAR_LOADED, avatarBitmap).sendToTarget();
					}
				} catch (Exception e) {
					CrashHandler.report(e);
					e.printStackTrace();
				} finally {
					try {
						if (null != baos) {
							baos.close();
						}
						if (null != dos) {
							dos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						CrashHandler.report(e);
					}
				}
			} else if (requestCode == REQUEST_CAMERA) {

				if (null == imageFile) {
					imageFile = createAvatarFile();
				}
				Bitmap bitmap = ImageUtils.loadBitmap(imageFile.getPath());

				try {
					Uri uriTest = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,
							null));

					cropImage(uriTest);
				} catch (Exception ex) {
					CrashHandler.report(ex);
					ex.printStackTrace();

				}

			}
			// The request codes differ, so at most one branch runs. A gallery URI goes to
			// cropping; without one, the "data" bitmap is saved and uploaded directly. A toast is
			// shown when there is neither.
			if (requestCode == REQUEST_GALLERY) {
				if (null == data) {
					return;
				}
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri);

				} else {
					Bundle extras = data.getExtras();
					if (extras != null) { // 取出 Bitmap
						Bitmap avatarBitmap = (Bitmap) extras.get("data");

						File file = ImageUtils.saveBitmap(avatarBitmap, avatarName);

						if (file != null) {
							if (requestCode == REQUEST_CAMERA) {
								cropImage(Uri.fromFile(file));
							} else {
								uploadAvatar(avatarBitmap);
							}
						}

					} else {
						ToastFactory.getToast(context, getString(R.string.user_info_get_local_pic_error)).show();
					}
				}
			}
		}
		// The superclass is always called, even for results that were ignored or returned early,
		// apart from the two early returns on null data.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private static final int REQUEST_GALLERY = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;
	/**
	 * Target file for the camera capture and the crop output, assigned by takePhoto, cropImage and
	 * createAvatarFile.
	 */
	private File imageFile;

	/**
	 * 裁剪图片
	 */
	public void cropImage(Uri uri) {
		// Keeps only the part after the last "/", so "avatar_portfolio.png" stays the same and
		// "img/abc.jpg" becomes "abc.jpg". mkdir creates only the last missing directory level.
		String fileName = avatarName.substring(avatarName.lastIndexOf("/") + 1);
		String avatarPath = CacheConfig.IMAGE_PATH;
		File parent = new File(avatarPath);
		if (!parent.exists()) {
			parent.mkdir();
		}

		imageFile = new File(parent, fileName);
		Uri outputUri = Uri.fromFile(imageFile);
		// Asks the system crop activity for a 1:1 crop at 360x360 written to imageFile. With
		// return-data set, the bitmap also comes back in the "data" extra, which onActivityResult
		// reads first.
		Intent intent = new Intent("com.android.camera.action.CROP"); // 裁剪
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 360); // 裁剪的大小
		intent.putExtra("outputY", 360);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", true);
		super.startActivityForResult(intent, REQUEST_CROP);
	}

	private void uploadAvatar(final Bitmap bitmap) {
		// Normalises avatarName to its last path segment and uploads the file at the image cache
		// path under that name, with a fixed "head.jpg" file name field. The file must already
		// exist on disk.
		avatarName = avatarName.substring(avatarName.lastIndexOf("/") + 1);
		avatarPath = CacheConfig.IMAGE_PATH + "/" + avatarName;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		NameValuePair pair = new NameValuePair() {

			@Override
			public String getName() {
				return "fileName";
			}

			@Override
			public String getValue() {
				return "head.jpg";
			}
		};

		params.add(pair);

		HttpClient.getInstance(context).upload(ApiUrls.UPLOAD_AVATAR, params, avatarPath,
				new HttpCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String jsonString) {
						UploadAvatarBean bean = JsonUtil.parseUploadAvatar(jsonString);
						if (bean.getCode() == 0) {

							// On success the server's name replaces avatarName. The old local file
							// is deleted and the bitmap is written again under the new name, so
							// the local cache matches what later builders send.
							avatarName = bean.getLocalUrl();

							File oldFile = new File(avatarPath);
							oldFile.delete();

							avatarPath = CacheConfig.IMAGE_PATH + "/" + avatarName;
							ImageUtils.saveBitmap(bitmap, avatarPath);
							userConfig.setAvatarLocalPath(CacheConfig.IMAGE_PATH, avatarName);

							avatarUploaded = true;

							handler.obtainMessage(MSG_AVATAR_LOADED, bitmap).sendToTarget();

						} else {
							handler.obtainMessage(MSG_UPLOAD_FAILED, getString(R.string.user_info_upload_error_toast))
									.sendToTarget();
						}
					}

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onError(NetworkException error) {
						handler.obtainMessage(MSG_UPLOAD_FAILED, getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_UPLOAD_FAILED, getString(R.string.network_null)).sendToTarget();
					}
				});
	}

	/**
	 * Item 0 opens the gallery and item 1 the camera; item 2, cancel, only dismisses the dialog.
	 * Any failure while building the dialog is reported and swallowed.
	 */
	private void showAvatarDialog() {

		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
			String[] menus = { context.getString(R.string.user_info_from_gallery),
					context.getString(R.string.user_info_from_camera),
					context.getString(R.string.user_info_avatar_cancel) };
			builder.setTitle(R.string.user_info_edit_avatar);
			builder.setItems(menus, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0:
							pickFromGallery();
							break;
						case 1:
							takePhoto();
							break;
					}
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception ex) {
			CrashHandler.report(ex);
			ex.printStackTrace();

		}

	}

	/**
	 * Result arrives as REQUEST_GALLERY; a returned URI is then sent through cropImage.
	 */
	private void pickFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * Short-circuits in order like validateEducationForm; the last check compares the end time
	 * with the current time.
	 */
	private boolean validateWorkForm() {

		long currentTime = System.currentTimeMillis();
		boolean b = TextUtil.verifyName(context, nameEdit.getText().toString())
				&& TextUtil.verifyGender(context, sex)
				&& TextUtil.verifyCropName(context, corpEdit.getText().toString())
				&& TextUtil.verifyPositonName(context, positionEdit.getText().toString())
				&& TextUtil.verifyStartDate(context, workStartText.getText().toString(), workStartTime)
				&& TextUtil.verifyTimeOk(context, workStartTime, workEndTime)
				&& TextUtil.verifyTimeAfterNow(context, currentTime, workEndTime);
		return b;
	}

	/**
	 * Operation type 2 with the user's eid as the work id when isExisting is set, otherwise 0. sex
	 * fills both the sex and the gender fields. The avatar is the empty string unless an upload
	 * succeeded.
	 */
	private RegistUserBean buildWorkBean() {
		RegistUserBean bean = new RegistUserBean();

		bean.setProfileOrResumeType(0);

		if (isExisting) {
			bean.setOperationType(2);
			bean.setWorkId(user.getEid());
		} else {
			bean.setOperationType(0);
		}
		bean.setName(nameEdit.getText().toString());
		bean.setEmail(user.getEmail());
		bean.setPhoneNumber(user.getPhoneNumber());
		bean.setPassword(user.getPassword());
		bean.setAuthenticode(user.getAuthenticode());
		bean.setSex(sex);
		bean.setGender(sex);
		bean.setCorpName(corpEdit.getText().toString());
		bean.setPosition(positionEdit.getText().toString());
		bean.setStartTime(workStartTime);
		bean.setEndTime(workEndTime);
		bean.setJobKind(1);
		bean.setType(1);
		if (avatarUploaded) {
			bean.setAvatar(avatarName);
		} else {
			bean.setAvatar("");
		}
		return bean;
	}

	/**
	 * Mirrors buildWorkBean for the student form. It adds college, major, degree and school dates
	 * and carries the eid as the education id.
	 */
	private RegistUserBean buildEducationBean() {
		RegistUserBean bean = new RegistUserBean();
		bean.setProfileOrResumeType(0);

		if (isExisting) {
			bean.setOperationType(2);
			bean.setEducationId(user.getEid());
		} else {
			bean.setOperationType(0);
		}
		bean.setName(nameEdit.getText().toString());
		bean.setEmail(user.getEmail());
		bean.setAuthenticode(user.getAuthenticode());
		bean.setPhoneNumber(user.getPhoneNumber());
		bean.setPassword(user.getPassword());
		bean.setGender(sex);
		bean.setSchoolName(schoolEdit.getText().toString());
		bean.setCollege(collegeEdit.getText().toString());
		bean.setMajorName(subjectEdit.getText().toString());
		bean.setStartDate(schoolStartTime);
		bean.setEndDate(schoolEndTime);
		bean.setDegree(degree);
		if (avatarUploaded) {
			bean.setAvatar(avatarName);
		} else {
			bean.setAvatar("");
		}
		return bean;
	}

	private void takePhoto() {

		// The camera is launched only while external storage is mounted; otherwise a toast is
		// shown and nothing else happens.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			ToastFactory.getToast(getApplicationContext(), getString(R.string.SDCard_not_exist)).show();
			return;
		}
		String fileName = avatarName.substring(avatarName.lastIndexOf("/") + 1);
		String path = CacheConfig.IMAGE_PATH;
		File parent = new File(path);
		if (!parent.exists()) {
			parent.mkdir();
		}

		// imageFile is kept in the field so the REQUEST_CAMERA result can read the captured photo
		// back from the same path.
		imageFile = new File(parent, fileName);
		Uri uriCamera = Uri.fromFile(imageFile);

		Intent intentGalery = new Intent();
		intentGalery.setAction("android.media.action.IMAGE_CAPTURE");
		intentGalery.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera);
		startActivityForResult(intentGalery, REQUEST_CAMERA);

	}

	/**
	 * Image options for the server avatar, chosen by sex in fillUserInfo.
	 */
	private DisplayImageOptions displayOptions;

	private void registByPhone(final RegistUserBean bean) {
		// Maps each known server code to its own message and everything else to a system error. On
		// code 0 the bean is marked as a first login, but the success branch of the handler
		// ignores msg.obj and logs in with the field user's credentials.
		HttpClient.getInstance(this).post(ApiUrls.REGIST_BY_PHONE, JsonUtil.toJson(bean), null, new HttpCallback() {
			@Override
			public void onSuccess(String jsonString) {
				User responseBean = JsonUtil.parseUser(jsonString);
				if (responseBean == null) {
					try {
						handler.obtainMessage(MSG_ERROR, getString(R.string.system_error)).sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 0) {
					bean.setFirstLogin(true);
					bean.setCytavoUser(true);

					handler.obtainMessage(MSG_REGIST_SUCCESS, bean).sendToTarget();
				} else if (responseBean.getCode() == 1) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.codenotexist)).sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 17) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.phoneexist)).sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 16) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.emailexist)).sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 15) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.minganci)).sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 3) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.verify_code_format))
								.sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 2) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.verify_code_timeover))
								.sendToTarget();
					} catch (Exception ex) {

					}
				} else if (responseBean.getCode() == 12) {
					try {
						handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.verify_regist_name_error))
								.sendToTarget();
					} catch (Exception ex) {

					}
				} else {
					try {
						handler.obtainMessage(MSG_ERROR, getString(R.string.system_error)).sendToTarget();
					} catch (Exception ex) {

					}
				}
			}

			@Override
			public void onStart() {
				handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_registing)).sendToTarget();
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	private void registByEmail(final RegistUserBean bean) {
		// Same code-to-message mapping as registByPhone. A response that cannot be parsed posts
		// nothing, so only onFinish runs.
		HttpClient.getInstance(this).post(ApiUrls.REGIST_BY_EMAIL, JsonUtil.toJson(bean), null, new HttpCallback() {

			@Override
			public void onSuccess(String jsonString) {
				User responseBean = JsonUtil.parseUser(jsonString);
				if (responseBean != null) {
					if (responseBean.getCode() == 0) {
						bean.setFirstLogin(true);
						bean.setCytavoUser(true);

						handler.obtainMessage(MSG_REGIST_SUCCESS, bean).sendToTarget();
					} else if (responseBean.getCode() == 1) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.codenotexist))
									.sendToTarget();
						} catch (Exception ex) {

						}

					} else if (responseBean.getCode() == 17) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.phoneexist))
									.sendToTarget();
						} catch (Exception ex) {

						}
					} else if (responseBean.getCode() == 16) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.emailexist))
									.sendToTarget();
						} catch (Exception ex) {

						}
					} else if (responseBean.getCode() == 15) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.minganci))
									.sendToTarget();
						} catch (Exception ex) {

						}
					} else if (responseBean.getCode() == 3) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.verify_code_format))
									.sendToTarget();
						} catch (Exception ex) {

						}
					} else if (responseBean.getCode() == 2) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.verify_code_timeover))
									.sendToTarget();
						} catch (Exception ex) {

						}
					} else if (responseBean.getCode() == 12) {
						try {
							handler.obtainMessage(MSG_ERROR, getResources().getString(R.string.verify_regist_name_error))
									.sendToTarget();
						} catch (Exception ex) {

						}
					} else {
						try {
							handler.obtainMessage(MSG_ERROR, getString(R.string.system_error)).sendToTarget();
						} catch (Exception ex) {

						}
					}
				}
			}

			@Override
			public void onStart() {
				handler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_registing)).sendToTarget();
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_ERROR, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	public static int readExifOrientation(String path) {
		// Returns 90, 180 or 270 for the matching EXIF rotation tags and 0 for everything else.
		// That includes a missing tag and an unreadable file, which is reported and leaves exif
		// null.
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);

		} catch (IOException ex) {
			ex.printStackTrace();
			CrashHandler.report(ex);
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}
			}
		}
		return degree;
	}

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// Returns a new rotated bitmap and recycles the input, so callers must not use the bitmap
		// they passed in afterwards.
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap rotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotate;
	}

	public File createAvatarFile() {

		// Always points imageFile at the fixed avatar file name inside the image cache directory.
		// mkdirs covers any missing parent levels that mkdir could not create.
		String avatarPath = CacheConfig.IMAGE_PATH;
		File parent = new File(avatarPath);
		if (!parent.exists()) {
			parent.mkdir();
		}
		imageFile = new File(parent, "avatar_portfolio.png");

		if (!imageFile.getParentFile().exists()) {
			imageFile.getParentFile().mkdirs();
		}
		return imageFile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: context is set before initViews, which reads resources through it.
		// userType is read before initViews, which picks the visible form, and initViews runs
		// before initData, which uses the views.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_regist_base_info, getString(R.string.title_register));

		this.context = this;

		// Registering lets ActivityCollector.finishAll close this screen on successful login.
		ActivityCollector.getInstance().addActivity(this);

		deviceInfo = new DatabaseCenter(this);
		prefs = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);

		userType = getIntent().getIntExtra("usertype", 0);

		initViews();
		initData();

	}

	/** 监测返回键点击 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back-key press opens the exit dialog instead of finishing the screen; every other key
		// goes to the superclass.
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showExitDialog();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		// Confirming opens the login screen and finishes this one; cancelling only dismisses the
		// dialog. Failures are reported and swallowed.
		try {

			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.dialog_logout_title);
			dialog.setMessage(R.string.dialog_logout_message);
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(context, CytavoLogin.class);
					startActivity(intent);
					RegistBaseInfoUI.this.finish();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			CrashHandler.report(ex);
		}
	}

	private void saveThirdPartyToken(String access_token, String uid, int type, String unionId,
			String refreshToken) {
		// Types 0 to 3 each write their own token and uid keys, and type 3 also stores the union
		// id and refresh token. Any other type commits no changes; commit writes synchronously.
		SharedPreferences prefs = context.getSharedPreferences("share_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (type == 0) {
			editor.putString("sina_weibo", access_token);
			editor.putString("sina_weibo_uid", uid);
		} else if (type == 1) {
			editor.putString("renren", access_token);
			editor.putString("renren_uid", uid);
		} else if (type == 2) {
			editor.putString("tencent_weibo", access_token);
			editor.putString("tencent_weibo_uid", uid);
		} else if (type == 3) {
			editor.putString("weixin", access_token);
			editor.putString("weixin_uid", uid);
			editor.putString("weixin_unionid", unionId);
			editor.putString("weixin_refresh_token", refreshToken);
		}

		editor.commit();
	}

	class OptionItem {
		private String code;
		private String name;
		private int id;
		private int type;
		private String title;
		private boolean checked;

		public OptionItem(String title, boolean checked) {
			this.title = title;
			this.checked = checked;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
}
