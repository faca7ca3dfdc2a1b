/*
 * Activity screen that edits the signed-in user's basic resume profile: avatar, name, gender,
 * birth date, work years, current city and domicile city. Phone and email are edited in other
 * screens. onCreate binds the views, then loads the profile passed in the "reg_user" extra into
 * paired "old" and "new" fields, then registers a receiver that refreshes phone and email when
 * those screens broadcast. User edits change only the "new" side, and checkChange compares both
 * sides to decide whether saving or going back needs a server request. Avatar selection runs
 * gallery or camera, then crop, then upload, and network callbacks report through mHandler
 * messages, which handleMessage applies to the views.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.BaseUserInfoBean;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.UserIndentityInfoBean;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.DateDayPickerDialogListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.Utility;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomEditText;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.SexSelectDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseResumeInfoUI extends BaseCustomTitleActivity
		implements
			OnClickListener {

	/**
	 * Request codes told apart in onActivityResult; the crop request is started from the gallery
	 * or camera result.
	 */
	private static final int REQ_CODE_FROM_GALLERY = 0;
	private static final int REQ_CODE_FROM_CAMERA = 1;
	private static final int REQ_CODE_FROM_ZOOM = 2;
	/**
	 * Message ids handled by mHandler.handleMessage; each network callback posts one of these
	 * instead of touching views directly.
	 */
	private static final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;
	private static final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;
	private final int MSG_ID_SHOW_DIALOG = 4001;
	private final int MSG_ID_FINDUSERINFO_SUCCESS = 4002;
	private final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;
	private final int MSG_ID_REG_FAILED = 4003;
	private final int MSG_ID_DISMISS_DIALOG = 4004;
	private final int UPDATA_USERINFO_EMAIL = 4005;
	private final int UPDATA_USERINFO_PHONE = 4006;
	/**
	 * Compared as a decimal string in parseTime; a birthday equal to it is shown as the no-date
	 * text instead of a formatted date.
	 */
	private static final String ERROR_TIME = "2145888000000";// 错误时间

	/**
	 * Profile received from the intent and the baseline for checkChange; if it is null,
	 * loadUserInfo does nothing and checkChange always reports no change.
	 */
	private BaseUserInfoBean mUser;
	private LinearLayout mworklayout;
	private MyImageView mImgAvatar;
	private TextView mEdtBornDate;
	private TextView mEdtWorkYear;
	private TextView mEdtCity;
	private CustomEditText mEdtName;
	private TextView mEmail;
	private TextView mPhone;
	/**
	 * Local cache path of the avatar file, rebuilt from mAvatarImgName whenever that name changes.
	 */
	private String mAvatarImgPath;
	/**
	 * Local file name until an upload succeeds, after which it holds the server's returned avatar
	 * name.
	 */
	private String mAvatarImgName = "";
	/**
	 * Old and new avatar names start equal; checkChange treats them as changed only after a
	 * successful upload copies mAvatarImgName into the new one.
	 */
	private String mOldAvatarImgName = "";
	private String mNewAvatarImgName = "";
	/**
	 * Set only after the server accepts an upload; generateUser sends the avatar name only when
	 * this is true, otherwise an empty string.
	 */
	private boolean isAvatarModify = false;
	private Preferences mPreferences;
	private LoadingDialog mLoadingDialog;
	private TextView mGender;
	/**
	 * Current gender selection: 1 or 2, or 0 when the profile had neither value, which checkInfo
	 * then passes to verifyGender.
	 */
	private int gender;
	private Context mContext;
	/**
	 * NewUerSex follows the dialog choice while OldUerSex keeps the loaded value, so checkChange
	 * can detect a gender edit.
	 */
	private int NewUerSex;
	private int OldUerSex;
	/**
	 * Work-years selection held as Degree ids; both start with the same id so an untouched field
	 * compares equal.
	 */
	private Degree mOldPositionLevel = null;
	private Degree mNewPositionLevel = null;
	private City mCity = new City();// 存储当前的city数据
	private City mFromCity = new City();// 存储当前的来自城市数据
	private DisplayImageOptions mOptions;
	/**
	 * Birth date in milliseconds as sent to the server; 0 means no date was loaded or picked.
	 */
	private long mDateMillisecond = 0;
	/**
	 * Wheel positions of the last picked date, -1 until a date is chosen, handed back to the
	 * picker so it reopens on the same day.
	 */
	private int mYearPos = -1;
	private int mMonthPos = -1;
	private int mDayPos = -1;
	private TextView mEdteditdomicile;
	private DatePickerDialog birthDatePickerDialog;
	/**
	 * Phone and email shown on screen; the "new" values are replaced by the broadcast receiver
	 * when the phone or email screen reports a change.
	 */
	String oldPhoneStr = "";
	String oldEmailStr = "";
	String newPhoneStr = "";
	String newEmailStr = "";
	/**
	 * True when the original profile has no mobile number, telling the phone screen to bind rather
	 * than change.
	 */
	Boolean bindOrChangeType;
	/**
	 * Unit suffixes appended after each number of a picked date, loaded from string resources in
	 * init.
	 */
	private String DAY;
	private String MONTH;
	private String YEAR;
	private DatabaseCenter databaseCenter;
	private int userType;

	/** 工作信息 */
	private ArrayList<UserIndentityInfoBean> mUserIndentityList;

	/**
	 * Unregisters the receiver registered in onCreate and closes any loading dialog so it is not
	 * left attached after the activity closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(mBroadcastReceiver);
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	/**
	 * findViews must run before init because loadUserInfo writes into those views; the receiver is
	 * registered last, once the fields it updates exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base_resumeinfo_edit,
				getString(R.string.more_personal_data));
		this.mContext = this;
		databaseCenter = new DatabaseCenter(this);
		findViews();
		init();
		registerRecerver();
	}

	/** 注册广播接收器 */
	private void registerRecerver() {
		// The first action is also the one sent by handleMessage after a successful save; the
		// second carries a new phone number.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("change_rusemeinfo_Send");
		intentFilter.addAction("updata_account_bind_phone_type");
		mContext.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	/**
	 * init intent，intialize setting info
	 */
	private void init() {
		// 找到数据库中user
		userType = databaseCenter.getUserControl().query().getUserType();
		mUserIndentityList = new ArrayList<UserIndentityInfoBean>();
		// The whole profile comes from this extra; the avatar name and path below are defaults
		// that loadUserInfo replaces when the profile has an avatar URL.
		mUser = (BaseUserInfoBean) getIntent()
				.getSerializableExtra("reg_user");
		mAvatarImgName = "avatar_portfolio";
		mAvatarImgPath = CacheConfig.IMAGE_PATH + "/" + mAvatarImgName;

		mOldPositionLevel = new Degree();
		mNewPositionLevel = new Degree();
		// Default city id and name, overwritten in loadUserInfo whenever a profile is present.
		mCity = new City(110000, "北京");
		mFromCity = new City(110000, "北京");
		try {
			// Work years arrive as a string and are parsed to a dictionary id, with its display
			// name looked up in the OLDWORKYEARS dictionary; for example "3" gives id 3 for both
			// levels. An empty value gives id 0 for both.
			if ((!TextUtil.isEmpty(mUser.getWorkYears()))) {
				mOldPositionLevel.setId(TextUtil.parseInt(mUser.getWorkYears()
						.trim()));
				mOldPositionLevel
						.setName(DictDataManager.getNameByCode(
								mContext,
								DictDataManager.DictType.OLDWORKYEARS,
								TextUtil.parseInt(mUser.getWorkYears().trim())));
				mNewPositionLevel.setId(TextUtil.parseInt(mUser.getWorkYears()
						.trim()));
				mNewPositionLevel
						.setName(DictDataManager.getNameByCode(
								mContext,
								DictDataManager.DictType.OLDWORKYEARS,
								TextUtil.parseInt(mUser.getWorkYears().trim())));
			} else {
				mOldPositionLevel.setId(0);
				mNewPositionLevel.setId(0);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mPreferences = Preferences.getInstance(mContext);
		loadUserInfo();

		// Resource labels used by showDatePickerDialog to build text such as year, month and day
		// with their units.
		YEAR = getString(R.string.reg_time_to_school_year);
		MONTH = getString(R.string.reg_time_to_school_month);
		DAY = getString(R.string.reg_time_to_school_day);

	}

	/**
	 * 加载用户信息并展示
	 */
	private void loadUserInfo() {
		// Copies the profile into the views and the baseline fields; also run when mHandler gets
		// MSG_ID_FINDUSERINFO_SUCCESS.
		if (mUser != null) {
			mDateMillisecond = mUser.getBirthDay();
			// With an avatar URL, all three avatar names take the trimmed URL so checkChange sees
			// no avatar change; sex 1 uses the male placeholder while loading, any other value the
			// female one.
			if ((mUser.getAvatarUrl() != null)
					&& (!TextUtil.isEmpty(mUser.getAvatarUrl().trim()))) {
				mOldAvatarImgName = mUser.getAvatarUrl().trim();
				mNewAvatarImgName = mUser.getAvatarUrl().trim();
				mAvatarImgName = mUser.getAvatarUrl().trim();
				if (1 == mUser.getSex()) {
					CytavoApp.displayImage(
							mUser.getAvatarUrl().trim(), mImgAvatar,
							R.drawable.icon_avatar_male);
				} else {
					CytavoApp.displayImage(
							mUser.getAvatarUrl().trim(), mImgAvatar,
							R.drawable.icon_avatar_female);
				}
			} else {
				// 显示默认头像
				if (mUser.getSex() == 1) {
					mImgAvatar.setImageResource(R.drawable.icon_avatar_male);
				} else if (mUser.getSex() == 2) {
					mImgAvatar.setImageResource(R.drawable.icon_avatar_female);
				}
			}
			mEdtName.setText(mUser.getName());
			mEdtName.setSelection(mUser.getName().trim().length());

			// Phone and email are copied only when non-empty; otherwise their old and new strings
			// stay empty.
			if (!TextUtil.isEmpty(mUser.getMobile())) {
				mPhone.setText(mUser.getMobile());
				oldPhoneStr = mUser.getMobile();
				newPhoneStr = mUser.getMobile();
			}
			if (!TextUtil.isEmpty(mUser.getEmail())) {
				mEmail.setText(mUser.getEmail());
				oldEmailStr = mUser.getEmail();
				newEmailStr = mUser.getEmail();
			}
			// "0" shows a fixed under-one-year label; any other value is shown as prefix, the raw
			// number, then the year suffix, e.g. "5" gives prefix + "5" + suffix.
			if (mUser.getWorkYears().equals("0")) {
				mEdtWorkYear.setText("工作1年以下");
			} else {
				mEdtWorkYear.setText(mContext.getResources().getString(
						R.string.yigongzuo)
						+ mUser.getWorkYears()
						+ mContext.getResources().getString(R.string.year));
			}

			// Only sex values 1 and 2 are copied into gender and both sex fields; other values
			// leave all three at 0.
			if (mUser.getSex() == 1) {
				gender = 1;
				OldUerSex = 1;
				NewUerSex = 1;
			} else if (mUser.getSex() == 2) {
				gender = 2;
				OldUerSex = 2;
				NewUerSex = 2;

			}
			if (gender >= 0 && gender < 3) {
				RefreshGender(gender);
			}
			// A birthday of 0 counts as not saved, so the date field keeps its layout text.
			if (mUser.getBirthDay() != 0) // 针对已经保存出生日期的
			{
				mEdtBornDate.setText(parseTime(mUser.getBirthDay(), "yyyy-MM-dd"));
			}

			// Cities are taken by id and name from the profile, replacing the defaults from init.
			mCity.setId(mUser.getLiveCity());
			mCity.setName(mUser.getCityName());
			mFromCity.setId(mUser.getDomicile());
			mFromCity.setName(mUser.getDomicileName());
			mEdtCity.setText(mCity.getName());
			mEdteditdomicile.setText(mFromCity.getName());
		}
	}

	/**
	 * Formats epoch milliseconds with the given pattern in the device's default time zone and
	 * locale, e.g. "yyyy-MM-dd" gives a dashed year-month-day, except for the ERROR_TIME value,
	 * which returns the no-date string.
	 */
	private String parseTime(long time, String pattern) {
		String result;
		if (String.valueOf(time).equals(ERROR_TIME)) {
			result = mContext.getString(R.string.recr_detail_no_date);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);

			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			result = sdf.format(calendar.getTime());
		}
		return result;

	}

	/**
	 * Maps 1 to the male label and 2 to the female label; other values leave the text unchanged.
	 */
	private void RefreshGender(int gender) {
		switch (gender) {
			case 1 :
				mGender.setText(mContext.getResources().getString(
						R.string.reg_male));
				break;
			case 2 :
				mGender.setText(mContext.getResources().getString(
						R.string.reg_woman));
				break;
		}
	}

	/**
	 * find views
	 */

	private void findViews() {
		// Title save controls are inherited from the base activity; clicks on the save layout
		// arrive in onClick under ll_title_btn_save.
		title_btn_save.setVisibility(View.VISIBLE);

		ll_title_btn_save.setOnClickListener(this);

		mworklayout = (LinearLayout) findViewById(R.id.worklayout);

		mImgAvatar = (MyImageView) findViewById(R.id.imgAvatar);
		mImgAvatar.setCo(mContext.getResources().getColor(R.color.gray_border));
		mImgAvatar.setBorderwidth(1);
		mEdtName = (CustomEditText) findViewById(R.id.edtName);
		mEdtBornDate = (TextView) findViewById(R.id.edtTimeToSchool);
		mEdtWorkYear = (TextView) findViewById(R.id.editworkyear);
		mEdtCity = (TextView) findViewById(R.id.editcity);
		mPhone = (TextView) findViewById(R.id.user_info_phone);
		mEmail = (TextView) findViewById(R.id.user_info_emile);
		mEdteditdomicile = (TextView) findViewById(R.id.editdomicile);
		mGender = (TextView) findViewById(R.id.gender);

		// Each selectable row routes to onClick here; the name field is edited inline and read
		// back at save time.
		mImgAvatar.setOnClickListener(this);
		mEdtBornDate.setOnClickListener(this);
		mEdtWorkYear.setOnClickListener(this);
		mEdtCity.setOnClickListener(this);
		mEdteditdomicile.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mEmail.setOnClickListener(this);
		this.findViewById(R.id.gender_layout).setOnClickListener(this);
	}

	/**
	 * 拍照
	 */

	private void takingPicture() {
		// Camera capture without an output URI, so onActivityResult reads the result from the
		// returned data or its extras.
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQ_CODE_FROM_CAMERA);
	}

	/**
	 * show头像更新的选择框
	 */
	private void showListDialog() {
		// Item index 0 opens the gallery, 1 the camera, 2 cancels; the dialog is dismissed after
		// any choice. If building the dialog throws, the error is printed and no dialog appears.
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					mContext);
			String[] itemStrings = {
					mContext.getString(R.string.user_info_from_gallery),
					mContext.getString(R.string.user_info_from_camera),
					mContext.getString(R.string.user_info_avatar_cancel)};
			builder.setTitle(R.string.user_info_edit_avatar);
			builder.setItems(itemStrings, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0 :
							selectPhotoFromGallery();
							break;
						case 1 :
							takingPicture();
							break;
						case 2 :
							break;
					}
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开相册
	 */
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Extras ask the picking app for no face detection, returned data and a 64 by 64 result;
		// whether they apply depends on that app.
		intent.putExtra("noFaceDetection", true);// 去掉头像识别功能
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);

		startActivityForResult(intent, REQ_CODE_FROM_GALLERY);
	}

	/**
	 * 设置头像的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of data decides what happens; with null data the result is ignored,
		// including the super call. resultCode is not examined.
		if (data != null) {
			// Crop result: the "data" bitmap is compressed as JPEG at quality 75, saved under the
			// current avatar name, then uploaded. Any exception, such as a missing bitmap, is
			// printed and the avatar is left as it was.
			if (requestCode == REQ_CODE_FROM_ZOOM) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap image = null;
					ByteArrayOutputStream stream = null;
					DataOutputStream out = null;
					try {
						stream = new ByteArrayOutputStream();
						image = (Bitmap) extras.getParcelable("data");
						out = new DataOutputStream(stream);
						image.compress(Bitmap.CompressFormat.JPEG, 75, out);
						ImageUtils
								.saveBitmap(image, mAvatarImgName);
						updatePersonalAvatar(image);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Both streams are closed whatever happened above; a failure while closing
						// is only printed.
						try {
							if (stream != null) {
								stream.close();
							}
							if (out != null) {
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// A returned URI goes to cropping. Without one, the bitmap in the extras is saved to a
			// file: a camera result is cropped from that file, a gallery result is uploaded
			// directly without cropping. Neither URI nor extras shows a toast.
			if (requestCode == REQ_CODE_FROM_CAMERA
					|| requestCode == REQ_CODE_FROM_GALLERY) {
				Uri uri = data.getData();
				if (null != uri) {
					startPhotoZoom(uri);
				} else {
					Bundle bundle = data.getExtras();
					if (null != bundle) {
						Bitmap bitmap = (Bitmap) bundle.get("data");
						File file = ImageUtils.saveBitmap(bitmap,
								mAvatarImgName);
						if (null != file) {
							if (requestCode == REQ_CODE_FROM_CAMERA) {
								startPhotoZoom(Uri.fromFile(file));
							} else {
								updatePersonalAvatar(bitmap);
							}
						}
					} else {
						ToastFactory
								.getToast(
										mContext,
										getString(R.string.user_info_get_local_pic_error))
								.show();
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Requests a square 1:1 crop at 64 by 64 returned inline, which comes back as
	 * REQ_CODE_FROM_ZOOM. If starting the crop throws, for example when no app handles the action,
	 * nothing happens.
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 64);
			intent.putExtra("outputY", 64);
			// 不指定输出路径，裁剪结果直接通过返回数据取得
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQ_CODE_FROM_ZOOM);
		} catch (Exception e) {

		}
	}

	/**
	 * Keeps only the text after the last slash, e.g. "dir/sub/photo.jpg" becomes "photo.jpg"; a
	 * name without a slash is unchanged because -1 + 1 gives 0. The rebuilt path names the file
	 * the upload sends.
	 */
	private void updatePersonalAvatar(final Bitmap bitmap) {
		mAvatarImgName = mAvatarImgName.substring(mAvatarImgName
				.lastIndexOf("/") + 1);
		mAvatarImgPath = CacheConfig.IMAGE_PATH + "/" + mAvatarImgName;
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Form fields for the upload: "_t" reads the app's ticket when getValue is called, and
		// "fileName" is always "head.jpg".
		final NameValuePair nvp_T = new NameValuePair() {
			@Override
			public String getName() {
				return "_t";
			}

			@Override
			public String getValue() {
				return CytavoApp.ticket;
			}
		};
		final NameValuePair nvp_filename = new NameValuePair() {
			@Override
			public String getName() {
				return "fileName";
			}

			@Override
			public String getValue() {
				return "head.jpg";
			}
		};
		params.add(nvp_T);
		params.add(nvp_filename);

		NetworkManager.getInstance(mContext).asyncPostRequest(
				APIProtocol.UPDATE_AVATAR_SERVER, params, mAvatarImgPath,
				new JSONInterpret() {

					@Override
					public void launchProgress() {
					}

					@Override
					public void interpret(String data) {
						// Code 0 means accepted: the returned name becomes the avatar name and the
						// profile's URL. The uploaded local file is deleted and the bitmap is
						// saved again under a path built from the new name. That name is stored in
						// preferences and isAvatarModify is set before the bitmap is posted for
						// display. Any other code posts the upload error text.
						UploadAvatarBean user = JsonUtil.parseUploadAvatar(data);
						if (user.getCode() == 0) {
							mAvatarImgName = user.getLocalUrl();
							mUser.setAvatarUrl(user.getLocalUrl());
							// 删除本地的文件
							File file = new File(mAvatarImgPath);
							file.delete();
							// 保存上传后的图片到本地
							mAvatarImgPath = CacheConfig.IMAGE_PATH + "/"
									+ mAvatarImgName;
							ImageUtils.saveBitmap(bitmap,
									mAvatarImgPath);
							// 将本地头像存入preference
							mPreferences.saveAvatarLocalPath(
									CacheConfig.IMAGE_PATH, mAvatarImgName);
							isAvatarModify = true;
							mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_SUCCESS,
									bitmap).sendToTarget();
						} else {
							mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,
									getString(R.string.user_info_upload_error_toast))
									.sendToTarget();
						}
					}

					// launchProgress does nothing here, so the upload shows no loading dialog;
					// cancelProgress only asks the handler to close one if showing.
					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException exception) {
						mHandler
								.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,
										getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,
								getString(R.string.network_null)).sendToTarget();
					}
				});
	}

	/**
	 * 校验信息
	 */

	private boolean checkInfo() {
		// Checks run in order (avatar drawable, name, gender) and stop at the first that fails.
		return TextUtil.verifyAvatar(mContext, mImgAvatar.getDrawable())
				&& TextUtil
						.verifyName(mContext, mEdtName.getText().toString())
				&& TextUtil.verifyGender(mContext, gender);
	}

	/**
	 * 根据参数得到user对象
	 */
	private myUser generateUser(myUser user) {
		user.setName(mEdtName.getText().toString());
		user.setEmail(mEmail.getText().toString());
		user.setBirthday(mDateMillisecond);
		user.setGender(NewUerSex);
		user.setTelephone(mPhone.getText().toString());
		user.setLiveCity(mCity.getId());
		user.setResidenceCity(mFromCity.getId());
		if (mNewPositionLevel == null) {
			user.setWorkExperience(0);
		} else {
			user.setWorkExperience(mNewPositionLevel.getId());
		}

		if (isAvatarModify) {
			user.setAvatar(mAvatarImgName);
		} else {
			user.setAvatar("");
		}

		return user;
	}

	/**
	 * 显示时间日期选择器
	 */
	private void showDatePickerDialog() {
		// The picker is built once with a 1961 to 1998 year range; later opens reuse it and
		// restore the saved wheel positions. A pick such as 1990, 5, 3 shows "1990", "5" and "3"
		// each followed by its unit label, and stores the millisecond value from DateUtil, which
		// checkChange compares with the profile's birthday.
		if (birthDatePickerDialog == null) {
			birthDatePickerDialog = new DatePickerDialog(mContext,
					R.style.dialog_change_card);
			birthDatePickerDialog.setTitle(mContext.getResources().getString(
					R.string.user_info_born));
			birthDatePickerDialog.setStartYear(1961, 1998);

			birthDatePickerDialog.setIsNowshow(true, false);
			birthDatePickerDialog.showDialog(new DateDayPickerDialogListener() {

				public void onClickDayOk(int year, int month, int day,
						int yearPos, int monthPos, int dayPos) {
					mEdtBornDate.setText(year + YEAR + month + MONTH + day
							+ DAY);
					mDateMillisecond = DateUtil.generateDateDayMillisecond(
							year, month, day);

					mYearPos = yearPos;
					mMonthPos = monthPos;
					mDayPos = dayPos;
				}
			}, mYearPos, mMonthPos, mDayPos);

		} else {
			birthDatePickerDialog.show(mYearPos, mMonthPos, mDayPos);
		}
	}

	/**
	 * Buttons are labeled with fixed text: the negative one sets gender 2, the positive one gender
	 * 1, updating both gender and NewUerSex before refreshing the label.
	 */
	private void showGenderSelectDialog(int gender) {

		final SexSelectDialog dialog = new SexSelectDialog(this, gender);

		dialog.show();
		dialog.setNegativeButton("女", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BaseResumeInfoUI.this.gender = 2;
				NewUerSex = 2;
				RefreshGender(BaseResumeInfoUI.this.gender);
			}
		});
		dialog.setPositiveButton("男", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				BaseResumeInfoUI.this.gender = 1;
				NewUerSex = 1;
				RefreshGender(BaseResumeInfoUI.this.gender);
			}
		});
	}

	/**
	 * 响应更多模块内点击事件
	 */
	@Override
	public void onClick(View v) {
		// Save requires a network (type 0 means none). With no changes the screen just closes;
		// otherwise the fields are validated and sent.
		switch (v.getId()) {
			case R.id.ll_title_btn_save : {
				final int networkType = BaseRequest.getNetworkType(mContext);
				if (networkType == 0) {
					ToastFactory.getToast(mContext,
							getString(R.string.network_null)).show();
				} else {
					if (checkChange()) {
						finish();
					} else {
						if (checkInfo()) {
							myUser muser = new myUser();
							save(generateUser(muser));
						}

					}
				}
			}
				break;
			case R.id.imgAvatar :
				hideSoftInputFromWindow();
				// Avatar selection ends in an upload, so it is refused without a network and shows
				// the network error text.
				final int networkType = BaseRequest.getNetworkType(mContext);
				if (networkType == 0) {
					ToastFactory.getToast(mContext,
							getString(R.string.network_error)).show();
				} else {
					showListDialog();
				}
				break;
			case R.id.gender_layout :// 性别
				hideSoftInputFromWindow();
				showGenderSelectDialog(gender);
				break;
			case R.id.user_info_phone :// 手机
			{
				// Bind versus change mode is decided from the originally loaded mobile number, not
				// the one currently displayed.
				if (TextUtil.isEmpty(mUser.getMobile())) {
					bindOrChangeType = true;
				} else {
					bindOrChangeType = false;
				}

				Intent changePhoneIntent = new Intent();
				changePhoneIntent.setClass(mContext, ChangePhoneActivity.class);
				changePhoneIntent.putExtra("change_or_bind_phone",
						bindOrChangeType);
				startActivity(changePhoneIntent);
			}
				break;
			case R.id.user_info_emile :// 邮箱
			{
				// Passes the currently displayed phone and email in a fresh bean under the same
				// "reg_user" key; a new email comes back through the broadcast receiver.
				Intent contactinIntent = new Intent();
				contactinIntent.setClass(mContext,
						BaseResumeContactInfoUI.class);
				BaseUserInfoBean mycontactInfoUser = new BaseUserInfoBean();
				mycontactInfoUser.setMobile(mPhone.getText().toString().trim());
				mycontactInfoUser.setEmail(mEmail.getText().toString().trim());
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("reg_user", mycontactInfoUser);
				contactinIntent.putExtras(mBundle);
				startActivity(contactinIntent);
				break;
			}
			case R.id.edtTimeToSchool :
				showDatePickerDialog();
				break;
			case R.id.editcity :
				showCityDialog();
				break;
			case R.id.editdomicile :
				showFromCityDialog();
				break;
			case R.id.editworkyear :
				showWorkYearsDialog();
				break;
			default :
				break;
		}
	}

	/**
	 * 工作年限选择
	 */
	private void showWorkYearsDialog() {
		// Single-level work-years dictionary; a pick updates only the new level, whose id
		// checkChange compares with the old one.
		IDictDialog idDictDialog = DictDialogFactory
				.createDictDialog(
						IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
						mContext,
						DictDataManager.DictType.OLDWORKYEARS);
		idDictDialog.setTitle(mContext.getResources().getString(
				R.string.reg_to_job_year));

		idDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mNewPositionLevel.setId(dictUnit.id);
				mNewPositionLevel.setName(dictUnit.name);
				mEdtWorkYear.setText(mNewPositionLevel.getName());
			}
		});
		idDictDialog.show();
	}

	/**
	 * 城市列表选择
	 */
	private void showCityDialog() {
		// Two-level city dictionary; a pick updates mCity and its text, which generateUser sends
		// as the live city.
		IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
				DictDataManager.DictType.CITY1);
		idDictDialog.setTitle(mContext
				.getString(R.string.dialog_choise_city));
		idDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mCity.setId(dictUnit.id);
				mCity.setName(dictUnit.name);
				mEdtCity.setText(dictUnit.name);
			}
		});
		idDictDialog.show();
	}

	/**
	 * Same dictionary and title as the city dialog, but the pick is stored as the domicile city.
	 */
	private void showFromCityDialog() {
		IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
				DictDataManager.DictType.CITY1);
		idDictDialog.setTitle(mContext
				.getString(R.string.dialog_choise_city));
		idDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mFromCity.setId(dictUnit.id);
				mFromCity.setName(dictUnit.name);
				mEdteditdomicile.setText(dictUnit.name);
			}
		});
		idDictDialog.show();
	}

	/**
	 * 保存信息
	 */

	private void save(final myUser user) {
		// Posts the JSON form of the bean. launchProgress shows the submitting dialog and
		// cancelProgress closes it. Code 0 posts the success message; a null response or any other
		// code posts the system error text, with any exception from that step ignored.
		NetworkManager
				.getInstance(this)
				.asyncPostRequest(
						APIProtocol.SERVER_USERSERVICE
								+ APIProtocol.CMD_UPDATE_RESUME_BASE_INFO,
						JsonUtil.toJson(user), null, new JSONInterpret() {

							@Override
							public void interpret(String data) {
								// 解析返回的数据，并根据code值进行处理
								ResponseBean rs = JsonUtil.parseResponse(data);
								if (rs != null && rs.getCode() == 0) {
									mHandler.obtainMessage(
											MSG_ID_REG_SUCCESSTOLOGIN)
											.sendToTarget();
								} else {
									try {
										mHandler.obtainMessage(
												MSG_ID_REG_FAILED,
												getString(R.string.system_error))
												.sendToTarget();
									} catch (Exception e) {
									}
								}
							}

							@Override
							public void launchProgress() {
								mHandler.obtainMessage(
										MSG_ID_SHOW_DIALOG,
										getString(R.string.dlg_msg_submiting))
										.sendToTarget();
							}

							@Override
							public void cancelProgress() {
								mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
							}

							@Override
							public void networkException(
									NetworkException exception) {
								mHandler.obtainMessage(MSG_ID_REG_FAILED,
										getString(R.string.network_error))
										.sendToTarget();
							}

							@Override
							public void noNetwork() {
								mHandler.obtainMessage(MSG_ID_REG_FAILED,
										getString(R.string.network_null))
										.sendToTarget();

							}
						});
	}

	@Override
	public void onBackPressed() {
		if (checkChange()) {
			finish();
		} else {
			showCancelDialog();
		}
	}

	private void showCancelDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("是否保存修改？");
			// "Yes" validates and saves; the activity closes only when the success message
			// arrives, so a failed check leaves the screen open.
			dialog.setPositiveButton(R.string.yes, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();

					if (checkInfo()) {
						myUser muser = new myUser();
						save(generateUser(muser));
					}

				}
			});
			// "No" discards the edits and closes the screen.
			dialog.setNegativeButton(R.string.no, false, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true when nothing differs, and also when no profile was loaded. It compares avatar
	 * name, trimmed name, work-years id, sex, birthday, live city and domicile ids; phone and
	 * email are not compared. For example, picking city id 310000 over a stored 110000 returns
	 * false.
	 */
	private boolean checkChange() {
		boolean flag = true;
		if (mUser != null) {
			if (isAvatarModify == true) {
				mNewAvatarImgName = mAvatarImgName;
			}

			if (!mNewAvatarImgName.equals(mOldAvatarImgName)
					|| !mUser.getName().trim()
							.equals(mEdtName.getText().toString().trim())
					|| mNewPositionLevel.getId() != mOldPositionLevel.getId()
					|| OldUerSex != NewUerSex
					|| mUser.getBirthDay() != mDateMillisecond
					|| mUser.getLiveCity() != mCity.getId()
					|| mUser.getDomicile() != mFromCity.getId()

			) {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity;
	 * callbacks post here so view updates happen in handleMessage.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ID_UPLOAD_AVATAR_SUCCESS :
					mImgAvatar.setImageBitmap((Bitmap) msg.obj);
					break;
				case MSG_ID_UPLOAD_AVATAR_FAILED :
					String uploadError = (String) msg.obj;
					// An empty error text falls back to the generic upload error message.
					if (TextUtil.isEmpty(uploadError)) {
						ToastFactory
								.getToast(
										mContext,
										getString(R.string.user_info_upload_error_toast))
								.show();
					} else {
						ToastFactory.getToast(mContext, uploadError).show();
					}
					break;
				case MSG_ID_SHOW_DIALOG :
					String message = (String) msg.obj;
					// One loading dialog is created on first use and reused for later submissions.
					if (mLoadingDialog == null) {
						mLoadingDialog = new LoadingDialog(BaseResumeInfoUI.this);
					}
					mLoadingDialog.setMessage(message);
					mLoadingDialog.show();
					break;
				case MSG_ID_FINDUSERINFO_SUCCESS :
					loadUserInfo();
					break;
				case MSG_ID_REG_FAILED :
					String messageStr = (String) msg.obj;
					ToastFactory.getToast(mContext, messageStr).show();
					break;
				case MSG_ID_DISMISS_DIALOG :
					// Closed only if it exists and is showing, so a dismiss message without a
					// prior show is harmless.
					if (mLoadingDialog != null && mLoadingDialog.isShowing())
						mLoadingDialog.close();
					break;
				case UPDATA_USERINFO_EMAIL :
					mEmail.setText(newEmailStr);
					break;
				case UPDATA_USERINFO_PHONE :
					mPhone.setText(newPhoneStr);
					break;
				case MSG_ID_REG_SUCCESSTOLOGIN :
					// After a successful save, a User with the new name, the identity from
					// Utility.userinfor and the avatar name is broadcast under "changeMenuInfo",
					// then the screen closes.
					User mProfileInf = new User();
					mProfileInf.setUserName(mEdtName
							.getText().toString());
					mProfileInf.setShenFen(Utility.userinfor.getShenFen());
					mProfileInf.setAvatarUrl(mAvatarImgName);
					ToastFactory
							.getToast(
									mContext,
									getString(R.string.user_info_save_succuss))
							.show();
					Intent intenta = new Intent();
					intenta.setAction("change_rusemeinfo_Send");
					intenta.putExtra("changeMenuInfo", mProfileInf);
					sendBroadcast(intenta);
					finish();
					break;
			}
			super.handleMessage(msg);
		}

	};

	// 广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			// The save-result action carries a new email and the other action a new phone; each
			// value is stored and then applied to its view through the handler.
			if (intent.getAction().equals("change_rusemeinfo_Send")) {

				newEmailStr = intent.getStringExtra("email_value_key");
				mHandler.sendEmptyMessage(UPDATA_USERINFO_EMAIL);
			} else if (intent.getAction().equals(
					"updata_account_bind_phone_type")) {
				newPhoneStr = intent.getStringExtra("change_pwd_byphone_data");
				mHandler.sendEmptyMessage(UPDATA_USERINFO_PHONE);

			}// 修改手机
		}
	};

	// 隐藏软键盘
	public void hideSoftInputFromWindow() {
		// Hides the keyboard using the decor view's window token, so it works whichever field has
		// focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Request body for save, filled by generateUser and turned into JSON by JsonUtil.toJson; it
	 * holds only the fields this screen edits.
	 */
	private class myUser extends BaseBean {
		String name;
		String avatar;
		String email;
		int gender;
		long birthday;
		int residenceCity;
		String telephone;
		int liveCity;
		int workExperience;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public long getBirthday() {
			return birthday;
		}

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public int getResidenceCity() {
			return residenceCity;
		}

		public void setResidenceCity(int residenceCity) {
			this.residenceCity = residenceCity;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public int getLiveCity() {
			return liveCity;
		}

		public void setLiveCity(int liveCity) {
			this.liveCity = liveCity;
		}

		public int getWorkExperience() {
			return workExperience;
		}

		public void setWorkExperience(int workExperience) {
			this.workExperience = workExperience;
		}
	}

}
