/*
 * Collects a user's identity (student or working), profile and optional avatar, sends it to the
 * server as a new registration or as a profile update, signs the user in and opens the main
 * screen. Tapping one of two role images animates the role panel away, resets and configures the
 * form, and prefills it from the passed-in User; the next button then validates the form and picks
 * the registration path or the update path. Every server call goes through NetworkManager with
 * ResultListener callbacks that post message codes to one Handler, and handleMessage starts the
 * next step: register, log in, save; or update, fetch, submit identity, optionally save name and
 * avatar. Shared fields such as regUser, role, sex, avatarUrl and the stored dates are read at
 * each step. bindFlag decides whether a third-party account bind runs before the main screen
 * opens.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import image.picker.lib.core.ImagePickerConfig;
import com.nineoldandroids.animation.ObjectAnimator;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.BindBean;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.EidObjectBean;
import com.cytavo.official.bean.LoginRequestBean;
import com.cytavo.official.bean.RegistUserBean;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.config.PermissionConstants;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AddInfoActivity extends BaseCustomTitleActivity implements
		View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Message codes for the Handler built in createHandler; network callbacks send these instead
	 * of touching views, and handleMessage runs the step that matches each code.
	 */
	private final int MSG_AVATAR_UPLOADED = 2005;
	private final int MSG_AVATAR_UPLOAD_FAILED = 2006;

	private final int MSG_REGISTER_OK = 2906;

	private final int MSG_SHOW_LOADING = 4001;
	private final int MSG_LOGIN_OK = 4002;
	private final int MSG_SHOW_ERROR = 4003;
	private final int MSG_CLOSE_LOADING = 4004;
	private final int MSG_UNUSED_4005 = 4005;
	private final int MSG_REGISTER_FAILED = 4006;
	private final int MSG_CORP_LIST = 4007;
	private final int MSG_CORP_EMPTY = 4008;
	private final int MSG_UNUSED_4506 = 4506;
	private final int MSG_ACCOUNT_ERROR = 4545;
	private final int MSG_BIND_OK = 2535;
	private final int MSG_ALERT_25655 = 25655;
	private final int MSG_ROLE_DONE = 25610;
	private final int MSG_PROFILE_SAVE = 29695;
	private final int MSG_UNUSED_29696 = 29696;
	private final int MSG_SAVE_BASE_INFO = 29697;
	private final int MSG_IDENTITY_OK = 29698;
	private final int MSG_BIND_ERROR = 29699;

	// 身份，0学生，1工作
	private static final int ROLE_STUDENT = 0;
	private static final int ROLE_WORK = 1;

	/**
	 * Panel holding the two role images; the selection animation hides it, and onBackPressed shows
	 * it again.
	 */
	private View roleSelectLayout;

	/**
	 * User passed in under "reg_user". It supplies email, mobile, password and authenticode for
	 * the request beans and is updated in place after profile updates; prefillUserInfo reads it
	 * without a null check, so a role tap needs it set.
	 */
	private User regUser;
	/**
	 * Also read from the "role" extra, but each role tap overwrites it before the form can be
	 * submitted.
	 */
	private int role; // 0为学生，1为工作
	private View avatarLayout;
	private ImageView avatarImage;
	private EditText nameEdit;
	/**
	 * Shared first field: school name for students, company name backed by a server search for
	 * working users; setupInputFields swaps its adapter for each role.
	 */
	private CustomAutoCompleteTextView schoolOrCorpEdit;
	private EditText majorOrPositionEdit;

	private TextView maleView;
	private TextView femaleView;
	private Button nextButton;
	/**
	 * 1 for male, 2 for female, matching the toggle views and the User sex values checked in
	 * fillUserInfo; defaults to male.
	 */
	private int sex = 1;
	/**
	 * Set true only after the server accepts an upload in uploadAvatar. It decides whether
	 * avatarUrl goes into the request beans and whether submitIdentity must save base info first.
	 */
	private boolean hasAvatar = false;

	private ImageView studentRoleImage;
	private ImageView workRoleImage;

	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private TextView itemLabel1;
	private TextView itemLabel2;

	/**
	 * Assigned only in prefillUserInfo, which every role tap calls, so handler steps that write
	 * account state depend on a role having been chosen first.
	 */
	private AppPreferences accountManager;

	private View addLayout;

	/**
	 * Suggestion source: the school dictionary for students, or the company names from the latest
	 * search for working users, which MSG_CORP_LIST pushes into corpAdapter.
	 */
	private String[] corpNames;

	private AutoCompleteAdapter<String> corpAdapter;

	/**
	 * Created in onCreate on the main thread; every ResultListener callback reaches the views
	 * through it.
	 */
	private Handler handler;

	private DisplayImageOptions avatarOptions;

	/**
	 * Local user table; each successful login, fetch or identity step clears it and saves a single
	 * User.
	 */
	private DatabaseCenter userStore;

	private BindBean bindBean;
	/**
	 * Body of the latest bind request, kept in a field so onResult can store the same token values
	 * that were sent.
	 */
	private MyBindBean myBindBean;

	/**
	 * Server path returned by the last successful avatar upload; only read when hasAvatar is true.
	 */
	private String avatarUrl;

	/**
	 * Replaced by a new dialog on each tap of a start or end date field.
	 */
	private DatePickerDialog datePicker;
	/*
	 * 是否已经填充userinfo
	 */
	private boolean prefilled = false;
	/*
	 * 选择角色的动画时间(ms)
	 */
	private final int DELAY_MS = 200;

	/**
	 * 0 while the role panel is showing, 1 once a role is picked and the form is up; onBackPressed
	 * uses it to step back one panel instead of closing.
	 */
	private int panelState = 0;

	private final int sideOffsetSmall = 78;
	private final int sideOffsetLarge = 500;

	/**
	 * 1 when a third-party account must be bound after sign-in; it also adds needCaptcha to the
	 * request beans.
	 */
	private int bindFlag = 0;

	/*
	 * 工作开始日期
	 */
	private long workStartDate = 0;
	/*
	 * 工作结束日期
	 */
	private long workEndDate = 0;
	/*
	 * 教育经历开始日期
	 */
	private long eduStartDate = 0;
	/*
	 * 教育经历结束日期
	 */
	private long eduEndDate = 0;
	/*
	 * 注册成功后的用户id
	 */
	private int registeredUserId;
	/*
	 * 当前日期
	 */
	private Calendar calendar = Calendar.getInstance();

	// 入口：10注册，20快速登录，30三方缺信息，40三方新用户
	private int entryMode = 0;

	/**
	 * Reads the launch extras, then builds the handler before wiring views, so later clicks and
	 * callbacks always find it. Missing extras leave role, bindFlag and entryMode at 0 and the
	 * beans null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_select_role,
				getString(R.string.title_add_info));

		if (getIntent() != null) {
			role = getIntent().getIntExtra("role", 0);
			regUser = (User) getIntent().getSerializableExtra("reg_user");
			bindFlag = getIntent().getIntExtra("bindFlag", 0);
			entryMode = getIntent().getIntExtra("in", 0);
			bindBean = (BindBean) getIntent().getSerializableExtra("bind_bean");
		}

		// Local store whose user table each sign-in step replaces.
		userStore = new DatabaseCenter(AddInfoActivity.this);

		createHandler();

		initView();

		setClickListeners();

	}

	/**
	 * Looks up the form views; onCreate calls it once, before setClickListeners attaches listeners
	 * to them.
	 */
	private void initView() {

		nameEdit = (EditText) findViewById(R.id.et_name);

		schoolOrCorpEdit = (CustomAutoCompleteTextView) findViewById(R.id.et_item1);
		majorOrPositionEdit = (EditText) findViewById(R.id.et_item2);
		startTimeEdit = (EditText) findViewById(R.id.et_start_time);
		endTimeEdit = (EditText) findViewById(R.id.et_end_time);

		// The date fields cannot take focus, so a tap reaches onClick and opens a picker instead
		// of the keyboard.
		startTimeEdit.setFocusable(false);
		endTimeEdit.setFocusable(false);

		schoolOrCorpEdit.setNextFocus(itemLabel2);
		schoolOrCorpEdit.setSingleLine(false);

		itemLabel1 = (TextView) findViewById(R.id.tv_item1);
		itemLabel2 = (TextView) findViewById(R.id.tv_item2);

		maleView = (TextView) findViewById(R.id.tv_male);
		femaleView = (TextView) findViewById(R.id.tv_female);

		avatarLayout = findViewById(R.id.layout_avatar);
		avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		nextButton = (Button) findViewById(R.id.bt_next);

		studentRoleImage = (ImageView) findViewById(R.id.iv_student_role);
		workRoleImage = (ImageView) findViewById(R.id.iv_work_role);

		ll_title_btn_save.setVisibility(View.GONE);
		addDefine.setText("登录");

		roleSelectLayout = findViewById(R.id.layout_select_role);
		addLayout = findViewById(R.id.layout_add);

	}

	/**
	 * Runs again through EasyPermissions once request 123 is granted. With both permissions held
	 * it reopens the avatar choices rather than starting the camera, so the user picks the camera
	 * option again.
	 */
	@AfterPermissionGranted(123)
	public void cameraAndStorageTask() {
		if (EasyPermissions.hasPermissions(AddInfoActivity.this, PermissionConstants.CAMERA_AND_STORAGE)) {
			showAvatarPickerDialog();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_common),
					123, PermissionConstants.CAMERA_AND_STORAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handed to ImagePickerConfig; cancelled results reach only
		// the superclass.
		if (resultCode == this.RESULT_OK) {
			ImagePickerConfig.with(this).handleResult(requestCode, resultCode,
					data);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// panelState 1 means the form is showing. Back returns to the role panel and hides the
		// keyboard without clearing the fields; the next role tap clears them in setupInputFields.
		if (panelState == 1) {
			panelState = 0;
			roleSelectLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(schoolOrCorpEdit
						.getApplicationWindowToken(), 0);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * One listener for all tappable views. Role images, title action and date fields are attached
	 * in setClickListeners, while avatar, next and the sex toggles are attached only after a role
	 * tap, in setupInputFields.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A network type of 0 gets a toast instead of the picker, because a picked image is
		// uploaded at once.
		case R.id.layout_avatar:
			// avatar
			if (BaseRequest.getNetworkType(mContext) == 0) {
				ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
				return;
			} else {
				showAvatarPickerDialog();
			}
			break;
		case R.id.iv_student_role:

			// Logs which entry mode led to the student choice; modes other than 10, 20, 30 and 40
			// log nothing.
			switch (entryMode) {
			case 10:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Register_student_clicked));
				break;
			case 20:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Quick_login_student_clicked));
				break;
			case 30:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Third_lack_student_clicked));
				break;
			case 40:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Third_new_student_clicked));
			}
			// Order matters: role is set before setupInputFields and prefillUserInfo, which both
			// branch on it, and setupInputFields clears the fields before the hints, labels and
			// prefilled values are applied.
			role = ROLE_STUDENT;

			animateRoleSelection(role);
			

			setupInputFields();

			NetworkUtils.setHint(schoolOrCorpEdit, "请输入学校名称", 16);
			NetworkUtils.setHint(majorOrPositionEdit, "请输入专业名称", 16);

			itemLabel1.setText("学校");
			itemLabel2.setText("专业");

			// Also assigns accountManager and may set prefilled, which sends the next button down
			// the update path.
			prefillUserInfo();

			break;
		case R.id.iv_work_role:

			switch (entryMode) {
			case 10:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Register_job_clicked));
				break;
			case 20:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Quick_login_job_clicked));
				break;
			case 30:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Third_lack_job_clicked));
				break;
			case 40:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Third_new_job_clicked));
			}
			// Same sequence as the student case, with company and position hints and the
			// search-backed adapter.
			role = ROLE_WORK;

			animateRoleSelection(role);

			setupInputFields();

			NetworkUtils.setHint(schoolOrCorpEdit, "请输入公司名称", 16);
			NetworkUtils.setHint(majorOrPositionEdit, "请输入职位名称", 16);

			itemLabel1.setText("公司");
			itemLabel2.setText("职位");

			prefillUserInfo();

			break;
		// Nothing is sent unless the role's validation chain passes. With prefilled true the
		// account already exists without an identity, so its profile is updated; otherwise a new
		// registration is submitted.
		case R.id.bt_next:
			if (role == ROLE_STUDENT) {
				if (validateStudentForm()) {
					if (prefilled) {
						RegistUserBean bean = buildStudentRegistBean();
						updateStudentProfile(bean);
					} else {
						RegistUserBean bean = buildStudentRegistBean();
						submitStudentRegistration(bean);
					}
				}
			} else if (role == ROLE_WORK) {
				if (validateWorkForm()) {
					if (prefilled) {
						// true puts the dates into startDate/endDate for the update request; false
						// puts them into startTime/endTime for registration.
						RegistUserBean bean = buildWorkRegistBean(true);
						updateWorkProfile(bean);
					} else {
						RegistUserBean bean = buildWorkRegistBean(false);
						submitWorkRegistration(bean);
					}

				}
			}
			break;
		// A toggle only changes the field and the backgrounds; the value goes out with the next
		// request.
		case R.id.tv_male:
			sex = 1;

			maleView.setBackgroundResource(R.drawable.male_press);
			femaleView.setBackgroundResource(R.drawable.sex_normal);

			break;
		case R.id.tv_female:

			sex = 2;
			femaleView.setBackgroundResource(R.drawable.female_press);
			maleView.setBackgroundResource(R.drawable.sex_normal);

			break;

		// Both roles share these fields, so the role decides which pair of date variables the
		// picker fills; 0 opens the start picker, 1 the end picker.
		case R.id.et_start_time:
			if (role == ROLE_WORK) {
				showWorkDatePicker(0);
			} else {
				showEduDatePicker(0);
			}
			break;
		case R.id.et_end_time:
			if (role == ROLE_WORK) {
				showWorkDatePicker(1);
			} else {
				showEduDatePicker(1);
			}
			break;
		default:
			break;

		}

	}

	/*
	 * 显示工作经历日期选择
	 */
	private void showWorkDatePicker(int type) {

		// type 0 fills startTimeEdit and workStartDate, any other value fills endTimeEdit and
		// workEndDate. The text is year, year suffix, month, month suffix, e.g. 2019 and 7 give
		// "2019" + suffix + "7" + suffix, and the stored millis come from
		// DateUtil.generateDateMillisecond(year, month).
		final String year_txt = getString(R.string.reg_time_to_school_year);
		final String month_txt = getString(R.string.reg_time_to_school_month);

		datePicker = new DatePickerDialog(mContext,
				R.style.PickerViewDialogTheme);
		if (type == 0) {
			// 进入时间
			datePicker.setTitle(mContext.getResources().getString(
					R.string.workexperience_hint_takein_job));
			datePicker.setIsNowshow(false, false);
			// showMyDialog gets the listener and a year and month, here four years before the
			// current year and month 9, and returns a two-element array whose values are passed to
			// show.
			int[] maxDateArray = datePicker.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int day, int level) {
					startTimeEdit.setText(year + year_txt + month + month_txt);
					workStartDate = DateUtil.generateDateMillisecond(year, month);
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);
			final int maxYear = maxDateArray[0];
			final int maxMonth = maxDateArray[1];
			datePicker.show(maxYear, maxMonth);
		} else {
			// 离开时间
			datePicker.setTitle(mContext.getResources().getString(
					R.string.workexperience_hint_leave_job));
			datePicker.setIsNowshow(false, true);
			// Calendar.MONTH is zero-based, hence the +1 to get a one-based month for the picker.
			int[] maxDateArray = datePicker.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int day, int level) {
					// A picked year of 2030 shows the date_now string instead of a year and month,
					// and workEndDate gets a fixed timestamp instead of a DateUtil value.
					endTimeEdit
							.setText(year == 2030 ? mContext.getResources()
									.getString(R.string.date_now) : year
									+ year_txt + month + month_txt);
					if (year == 2030) {
						workEndDate = 1893427200000L; // 2030-01-01 00:00:00
					} else {
						workEndDate = DateUtil
								.generateDateMillisecond(year, month);
					}
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
			final int maxYear = maxDateArray[0];
			final int maxMonth = maxDateArray[1];
			datePicker.show(maxYear, maxMonth);
		}

	}

	/*
	 * 显示教育经历日期选择
	 */
	private void showEduDatePicker(int type) {

		// Education counterpart of showWorkDatePicker with the same text format, filling
		// eduStartDate and eduEndDate and with no 2030 special case; the end picker is also
		// configured with setStartYear before it opens and is given the current year with month 6.
		final String year_txt = getString(R.string.reg_time_to_school_year);
		final String month_txt = getString(R.string.reg_time_to_school_month);

		datePicker = new DatePickerDialog(mContext,
				R.style.PickerViewDialogTheme);
		if (type == 0) {
			// start date
			datePicker.setTitle(mContext.getResources().getString(
					R.string.reg_edu_exp_timeToSchool));
			datePicker.setIsNowshow(false, false);
			int[] maxDateArray = datePicker.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int day, int level) {
					startTimeEdit.setText(year + year_txt + month + month_txt);
					eduStartDate = DateUtil.generateDateMillisecond(year, month);
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);
			final int maxYear = maxDateArray[0];
			final int maxMonth = maxDateArray[1];
			datePicker.show(maxYear, maxMonth);
		} else {
			// end date
			datePicker.setTitle(mContext.getResources().getString(
					R.string.reg_edu_end_timeToSchool));
			datePicker.setIsNowshow(false, false);
			datePicker.setStartYear(1970, 2025);
			int[] maxDateArray = datePicker.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int day, int level) {
					endTimeEdit.setText(year + year_txt + month + month_txt);
					eduEndDate = DateUtil.generateDateMillisecond(year, month);
				}
			}, calendar.get(Calendar.YEAR), 6);
			final int maxYear = maxDateArray[0];
			final int maxMonth = maxDateArray[1];
			datePicker.show(maxYear, maxMonth);
		}

	}

	/*
	 * 清空输入框并按身份设置自动补完
	 */
	private void setupInputFields() {
		// Clears every text field and all four stored dates, so switching roles never carries a
		// date from one role's pair into the other role's checks.
		schoolOrCorpEdit.setText("");
		majorOrPositionEdit.setText("");
		nameEdit.setText("");
		startTimeEdit.setText("");
		endTimeEdit.setText("");

		workStartDate = 0;
		workEndDate = 0;
		eduStartDate = 0;
		eduEndDate = 0;

		// These listeners are attached here rather than in setClickListeners, so avatar, next and
		// the sex toggles do nothing until a role is chosen; a repeated role tap only replaces the
		// same listener.
		avatarLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		maleView.setOnClickListener(this);
		femaleView.setOnClickListener(this);

		if (role == ROLE_STUDENT) {
			// corpNames holds the school dictionary here, and the adapter loads its own copy from
			// the same source. Threshold 1 starts suggestions after one typed character.
			corpNames = TextUtil.getListFromData(mContext, StoragePaths.SCHOOL_DICT);
			AutoCompleteAdapter<String> schoolAdapter = new AutoCompleteAdapter<String>(
					this, android.R.layout.simple_dropdown_item_1line,
					TextUtil.getListFromData(mContext, StoragePaths.SCHOOL_DICT));
			schoolOrCorpEdit.setAdapter(schoolAdapter);
			schoolOrCorpEdit.setThreshold(1);
		} else if (role == ROLE_WORK) {
			// The company adapter starts empty; searchCorpName fills it through MSG_CORP_LIST or
			// clears it through MSG_CORP_EMPTY. The same adapter also handles item clicks.
			List<String> names = new ArrayList<String>();
			names.clear();
			corpAdapter = new AutoCompleteAdapter<String>(mContext,
					android.R.layout.simple_dropdown_item_1line, names);
			schoolOrCorpEdit.setAdapter(corpAdapter);
			schoolOrCorpEdit.setThreshold(1);
			schoolOrCorpEdit.setOnItemClickListener(corpAdapter);
			// Each touch refilters with the current text and opens the dropdown; returning false
			// lets the normal touch handling still place the cursor and take focus.
			schoolOrCorpEdit.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					corpAdapter.getFilter().filter(schoolOrCorpEdit.getText());
					schoolOrCorpEdit.showDropDown();
					return false;
				}
			});
			schoolOrCorpEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// 去掉输入中的空格
					for (int length = s.length(); length > 0; length--) {
						// Walks from the end toward the start so each removal only shifts
						// characters already checked; for "a b " the space at index 3 goes first,
						// then the one at index 1, leaving "ab".
						int start = length - 1;
						if (s.subSequence(start, length).toString().equals(" ")) {
							s.replace(start, length, "");
						}
					}
					String keyWord = s.toString();
					// Any non-empty text left after stripping starts a server search; an empty
					// field sends none and leaves the last suggestions in the adapter.
					if (keyWord.length() > 0) {
						CorpByNameBean bean = new CorpByNameBean();
						bean.keyWord = keyWord;
						searchCorpName(bean);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});
		}
	}

	/*
	 * 设置角色选择和日期输入框的点击监听
	 */
	private void setClickListeners() {

		// Called once from onCreate; before a role is chosen, only the role images, title action
		// and date fields respond.
		studentRoleImage.setOnClickListener(this);
		workRoleImage.setOnClickListener(this);
		addDefine.setOnClickListener(this);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
	}

	/*
	 * 绑定第三方账号
	 */
	private void bindThirdPartyAccount() {
		// Used after the registration-and-login path. An empty token returns without a request, so
		// no MSG_BIND_OK follows and no navigation happens.
		if (StringUtils.isEmpty(bindBean.getToken())) {
			return;
		}
		// The body is rebuilt from bindBean on each call; myBindBean keeps it so onResult saves
		// exactly the values that were sent.
		myBindBean = new MyBindBean();
		myBindBean.token = bindBean.getToken();
		myBindBean.tokenId = bindBean.getTokenId();
		myBindBean.type = bindBean.getType();
		myBindBean.unionId = bindBean.getUnionId();
		myBindBean.refreshToken = bindBean.getRefreshToken();

		NetworkManager.getInstance(AddInfoActivity.this).sendRequest(
				ApiUrls.bindAccountUrl, JsonUtil.toJson(myBindBean), null,
				new ResultListener() {
					// No loading dialog is shown on send here, but onDone still sends the close
					// message.
					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showOperationFailedDialog();
							}
						});
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_BIND_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {

						BaseResponse loginResult = JsonUtil
								.parseUser(response);
						// An unparseable response is dropped with no toast and no navigation.
						if (loginResult == null) {
							return;
						}

						// Code 0 saves the tokens locally, lets the handler finish the flow and
						// resets the last open platform to -1; any other code shows the generic
						// system error.
						if (loginResult.getCode() == 0) {
							saveThirdPartyAccount(myBindBean.token,
									myBindBean.tokenId, myBindBean.type,
									myBindBean.unionId, myBindBean.refreshToken);

							handler.obtainMessage(MSG_BIND_OK, loginResult)
									.sendToTarget();

							accountManager.setLastOpenPlatform(-1);

						} else {
							handler.obtainMessage(
									MSG_BIND_ERROR,
									mContext.getResources().getString(
											R.string.system_error))
									.sendToTarget();
						}
					}
				});

	}

	/**
	 * 绑定第三方账号（区分第三方账号已被绑定的情况）
	 */
	private void bindThirdPartyAccountStrict() {

		// Used after the identity path. Unlike bindThirdPartyAccount it shows a loading dialog on
		// send, reports request failures as a toast instead of a dialog, maps code 1 to the
		// already-bound message and treats an unparseable response as a system error.
		if (StringUtils.isEmpty(bindBean.getToken())) {
			return;
		}

		myBindBean = new MyBindBean();
		myBindBean.token = bindBean.getToken();
		myBindBean.tokenId = bindBean.getTokenId();
		myBindBean.type = bindBean.getType();
		myBindBean.unionId = bindBean.getUnionId();
		myBindBean.refreshToken = bindBean.getRefreshToken();

		NetworkManager.getInstance(AddInfoActivity.this).sendRequest(
				ApiUrls.bindAccountUrl, JsonUtil.toJson(myBindBean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getResources().getString(
										R.string.dlg_msg_logining))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_BIND_ERROR,
								getResources().getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_BIND_ERROR,
								getResources().getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {

						BaseResponse loginResult = JsonUtil
								.parseUser(response);

						if (loginResult != null && loginResult.getCode() == 0) {
							saveThirdPartyAccount(myBindBean.token,
									myBindBean.tokenId, myBindBean.type,
									myBindBean.unionId, myBindBean.refreshToken);

							handler.obtainMessage(MSG_BIND_OK, loginResult)
									.sendToTarget();

							accountManager.setLastOpenPlatform(-1);

						} else if (loginResult != null && loginResult.getCode() == 1) {
							// 第三方账号已经绑定了其他移动端账户
							handler.obtainMessage(
									MSG_BIND_ERROR,
									mContext.getResources().getString(
											R.string.bind_account_same_error))
									.sendToTarget();
						} else {
							handler.obtainMessage(
									MSG_BIND_ERROR,
									mContext.getResources().getString(
											R.string.system_error))
									.sendToTarget();
						}
					}
				});

	}

	/*
	 * 校验学生表单
	 */
	private boolean validateStudentForm() {

		// The checks run in order and && stops at the first false one, so only the earliest
		// failing field is reported. Each date is passed both as field text and as stored millis;
		// the text is empty and the millis 0 until a picker is confirmed.
		long currentTime = System.currentTimeMillis();

		return TextUtil.verifyName(mContext, nameEdit.getText().toString())
				&& TextUtil.verifySchool(mContext, schoolOrCorpEdit
						.getText().toString())
				&& TextUtil.verifyMajorName(mContext, majorOrPositionEdit
						.getText().toString())
				&& TextUtil.verifyStartTimeAfterNow_project(mContext, currentTime,
						eduStartDate)
				&& TextUtil.verifyStartDate(mContext, startTimeEdit
						.getText().toString(), eduStartDate)
				&& TextUtil.verifyEndDate(mContext, endTimeEdit.getText()
						.toString(), eduEndDate)
				&& TextUtil.verifyTimeOk(mContext, eduStartDate,
						eduEndDate);
	}

	/**
	 * Same chain with company and position checks, plus a final check of the end date against
	 * currentTime, which is read once so both time checks use the same instant.
	 */
	private boolean validateWorkForm() {

		long currentTime = System.currentTimeMillis();

		return TextUtil.verifyName(mContext, nameEdit.getText().toString())
				&& TextUtil.verifyCropName(mContext, schoolOrCorpEdit
						.getText().toString())
				&& TextUtil.verifyPositonName(mContext, majorOrPositionEdit
						.getText().toString())
				&& TextUtil.verifyStartTimeAfterNow_project(mContext, currentTime,
						workStartDate)
				&& TextUtil.verifyStartDate(mContext, startTimeEdit
						.getText().toString(), workStartDate)
				&& TextUtil.verifyEndDate(mContext, endTimeEdit.getText()
						.toString(), workEndDate)
				&& TextUtil.verifyTimeOk(mContext, workStartDate,
						workEndDate)
				&& TextUtil
						.verifyTimeAfterNow(mContext, currentTime, workEndDate);
	}

	/*
	 * 创建学生表单数据
	 */
	private RegistUserBean buildStudentRegistBean() {
		// Returns null when regUser is missing; otherwise copies the account credentials from
		// regUser and the form values into a new bean.
		if (regUser != null) {
			RegistUserBean bean = new RegistUserBean();
			bean.setProfileOrResumeType(0);
			bean.setOperationType(0);
			bean.setName(nameEdit.getText().toString());
			bean.setEmail(regUser.getEmail());
			bean.setAuthenticode(regUser.getAuthenticode());

			bean.setPhoneNumber(regUser.getMobile());
			bean.setPassword(regUser.getPassword());

			bean.setGender(sex);

			bean.setSchoolName(schoolOrCorpEdit.getText().toString());
			bean.setMajorName(majorOrPositionEdit.getText().toString());

			bean.setStartDate(eduStartDate);
			bean.setEndDate(eduEndDate);

			// needCaptcha is set only for the bind flow; otherwise the bean keeps its default.
			if (bindFlag == 1) {
				bean.setNeedCaptcha(1);
			}

			// An empty string, not null, is sent when no upload has succeeded.
			if (hasAvatar) {
				bean.setAvatar(avatarUrl);
			} else {
				bean.setAvatar("");
			}

			return bean;
		}
		return null;

	}

	/*
	 * 创建工作表单数据
	 */
	private RegistUserBean buildWorkRegistBean(boolean isUpdate) {
		// Like the student builder but sets both sex and gender, fixes job kind and type to 1, and
		// puts the dates under different fields by isUpdate, since the update and registration
		// requests carry them under different names.
		if (regUser != null) {
			RegistUserBean bean = new RegistUserBean();
			bean.setProfileOrResumeType(0);
			bean.setOperationType(0);
			bean.setName(nameEdit.getText().toString());
			bean.setEmail(regUser.getEmail());
			bean.setPhoneNumber(regUser.getMobile());
			bean.setPassword(regUser.getPassword());
			bean.setAuthenticode(regUser.getAuthenticode());

			bean.setSex(sex);
			bean.setGender(sex);

			bean.setCorpName(schoolOrCorpEdit.getText().toString());
			bean.setPosition(majorOrPositionEdit.getText().toString());

			if (bindFlag == 1) {
				bean.setNeedCaptcha(1);
			}

			if (!isUpdate) {
				bean.setStartTime(workStartDate);
				bean.setEndTime(workEndDate);
			} else {
				bean.setStartDate(workStartDate);
				bean.setEndDate(workEndDate);
			}

			bean.setJobKind(1);
			bean.setType(1);

			if (hasAvatar) {
				bean.setAvatar(avatarUrl);
			} else {
				bean.setAvatar("");
			}

			return bean;
		}
		return null;
	}

	/*
	 * 正在填充学生信息
	 */
	private void fetchStudentInfo() {
		// Runs after a successful profile update, using regUser's ticket. On code 0 the fetched id
		// becomes registeredUserId for submitIdentity, the user is stored with a school-major
		// label, and MSG_ROLE_DONE continues the chain.
		CommonParams cp = new CommonParams();
		cp._t = regUser.getT();

		NetworkManager.getInstance(this).sendRequest(ApiUrls.studentInfoUrl,
				JsonUtil.toJson(cp), null, new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {
						User user = JsonUtil.parseUser(response);

						if (user != null && user.getCode() == 0) {

							regUser.setId(user.getId());

							registeredUserId = user.getId();

							user.setShenFen(user.getSchoolName() + "-"
									+ user.getMajorName());

							// 清空用户表，保存T值
							userStore.getUserDao().clear();
							userStore.getUserDao().save(user);
							handler.obtainMessage(MSG_ROLE_DONE, user)
									.sendToTarget();
						} else if (user == null || user.getCode() != 1) {
							// Code 1 ends the chain with no message at all; a null parse or any
							// other code shows the server message, or the default failure text
							// when that is empty.
							handler.obtainMessage(MSG_ACCOUNT_ERROR,
									user == null ? null : user.getMsg())
									.sendToTarget();
						}
					}
				});
	}

	/*
	 * 主动填充工作信息
	 */
	private void fetchWorkInfo() {

		// Work counterpart of fetchStudentInfo, labelling the user company-position; codes are
		// handled the same way.
		CommonParams cp = new CommonParams();
		cp._t = regUser.getT();

		NetworkManager.getInstance(AddInfoActivity.this).sendRequest(
				ApiUrls.workInfoUrl, JsonUtil.toJson(cp), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {

					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {

						User user = JsonUtil.parseUser(response);

						if (user != null && user.getCode() == 0) {

							regUser.setId(user.getId());
							registeredUserId = user.getId();
							user.setShenFen(user.getCorpName() + "-"
									+ user.getPosition());

							userStore.getUserDao().clear();
							userStore.getUserDao().save(user);
							handler.obtainMessage(MSG_ROLE_DONE, user)
									.sendToTarget();
						} else if (user == null || user.getCode() != 1) {
							handler.obtainMessage(MSG_ACCOUNT_ERROR,
									user == null ? null : user.getMsg())
									.sendToTarget();
						}

					}
				});
	}

	/*
	 * 处理界面消息的handler
	 */
	private void createHandler() {
		// Every step that touches views runs here, on the thread that created the Handler in
		// onCreate. A few cases return instead of break, which skips the super.handleMessage call
		// at the end.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// A fresh empty list per message, used only to clear the company adapter.
				List<String> names = new ArrayList<String>();

				switch (msg.what) {

				case MSG_SHOW_LOADING:
					showLoadingDialog();
					break;
				case MSG_SAVE_BASE_INFO:
					// 保存用户的头像、姓名
					saveUserBaseInfo();
					break;
				// End of the update path. Remembers the mobile number, or the email when mobile is
				// empty, as last account, copies the form's school and major or company and
				// position into regUser with a label such as "School-Major", stores it as the only
				// saved user and as current session user, and marks the login.
				case MSG_IDENTITY_OK: {
					// 身份选择成功后保存用户信息
					if (regUser != null) {
						accountManager.clearLastUse();

						if (StringUtils.isEmpty(regUser.getMobile())) {
							accountManager.setLastUserAccount(regUser
									.getEmail());
						} else {
							accountManager.setLastUserAccount(regUser
									.getMobile());
						}
					}

					User identityUser = regUser;
					if (identityUser != null) {
						if (role == ROLE_WORK) {
							identityUser.setUserType(1);

							identityUser.setCorpName(schoolOrCorpEdit.getText()
									.toString());
							identityUser.setPosition(majorOrPositionEdit.getText()
									.toString());

							identityUser.setShenFen(identityUser.getCorpName() + "-"
									+ identityUser.getPosition());
						} else {
							identityUser.setUserType(0);

							identityUser.setSchoolName(schoolOrCorpEdit.getText()
									.toString());
							identityUser.setMajorName(majorOrPositionEdit.getText()
									.toString());
							identityUser.setShenFen(identityUser.getSchoolName() + "-"
									+ identityUser.getMajorName());
						}

						// 清空用户表，保存T值
						userStore.getUserDao().clear();
						userStore.getUserDao().save(identityUser);
						// UserSession.currentUser and CytavoApp.ticket keep the new user and its
						// ticket in memory alongside the database copy.
						UserSession.currentUser = identityUser;

						ToastFactory.getToast(mContext,
								mContext.getResources().getString(R.string.registersuc))
								.show();
						accountManager.setUid(String.valueOf(identityUser.getUserId()));
						accountManager.setLoginState(true);
						// 保存进内存
						if (!StringUtils.isEmpty(identityUser.getT())) {
							CytavoApp.ticket = identityUser.getT();
						}
						// 保存身份类型
						if (!StringUtils.isEmpty(identityUser.getComputType() + "")) {
							CytavoApp.identity = identityUser.getComputType();
						}
					}
					// 判断是否要绑定第三方
					if (bindFlag == 1) {
						// With bindFlag 1 the main screen opens only after the strict bind
						// succeeds, through MSG_BIND_OK.
						bindThirdPartyAccountStrict();
						break;
					}
					sendRoleAnalytics();
					// Every tracked activity is finished before the main screen starts, so back
					// does not return to this form.
					Intent intent = new Intent();
					intent.putExtra("intent_key_attention_int_index_fragment",
							false);
					intent.setClass(mContext,
							NewCytavoOfficialMainActivity.class);
					PageStack.getInstance().finishAllActivities();
					startActivity(intent);

					break;
				}
				// Falls back to fixed failure text when the message is empty.
				case MSG_ALERT_25655:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(mContext,
								"注册失败，请稍后重试");
					} else {
						ToastFactory.getToast(mContext,
								(String) msg.obj).show();
					}
					break;
				case MSG_AVATAR_UPLOAD_FAILED: {
					String errorMsg = (String) msg.obj;
					if (StringUtils.isEmpty(errorMsg)) {
						ToastFactory.getToast(
								mContext,
								getString(R.string.user_info_upload_error_toast))
								.show();

					} else {
						ToastFactory.getToast(mContext, errorMsg).show();
					}
					break;
				}

				// Shows the picked local image rather than the uploaded URL; uploadAvatar has
				// already set avatarUrl before sending this.
				case MSG_AVATAR_UPLOADED:
					// 头像上传成功
					avatarImage.setImageURI((Uri) msg.obj);
					break;

				case MSG_CLOSE_LOADING:
					closeLoadingDialog();
					break;
				// End of the registration path. Same bookkeeping as MSG_IDENTITY_OK, but applied
				// to the User from loginWithAccount, replacing the record loginWithAccount just
				// saved, and the main screen is opened with from_register set.
				case MSG_LOGIN_OK: {
					if (regUser != null) {
						accountManager.clearLastUse();

						if (StringUtils.isEmpty(regUser.getMobile())) {
							accountManager.setLastUserAccount(regUser
									.getEmail());
						} else {
							accountManager.setLastUserAccount(regUser
									.getMobile());
						}
					}

					// msg.obj must be a User; only loginWithAccount sends this code.
					User userObj = (User) msg.obj;
					if (role == ROLE_WORK) {
						userObj.setUserType(1);

						userObj.setCorpName(schoolOrCorpEdit.getText()
								.toString());
						userObj.setPosition(majorOrPositionEdit.getText()
								.toString());

						userObj.setShenFen(userObj.getCorpName() + "-"
								+ userObj.getPosition());
					} else {
						userObj.setUserType(0);

						userObj.setSchoolName(schoolOrCorpEdit.getText()
								.toString());
						userObj.setMajorName(majorOrPositionEdit.getText()
								.toString());
						userObj.setShenFen(userObj.getSchoolName() + "-"
								+ userObj.getMajorName());
					}

					// 清空用户表，保存T值
					userStore.getUserDao().clear();
					userStore.getUserDao().save(userObj);
					UserSession.currentUser = userObj;

					ToastFactory.getToast(mContext,
							mContext.getResources().getString(R.string.registersuc))
							.show();
					accountManager.setUid(String.valueOf(userObj.getUserId()));
					accountManager.setLoginState(true);
					// 保存进内存
					if (!StringUtils.isEmpty(userObj.getT())) {
						CytavoApp.ticket = userObj.getT();
					}
					// 保存身份类型
					if (!StringUtils.isEmpty(userObj.getComputType() + "")) {
						CytavoApp.identity = userObj.getComputType();
					}
					// 判断是否要绑定第三方
					if (bindFlag == 1) {
						bindThirdPartyAccount();
						// return instead of break: navigation waits for MSG_BIND_OK from
						// bindThirdPartyAccount.
						return;
					}
					sendRoleAnalytics();
					Intent i = new Intent();
					i.putExtra("intent_key_attention_int_index_fragment",
							false);
					i.putExtra("from_register", true);
					i.setClass(mContext,
							NewCytavoOfficialMainActivity.class);
					PageStack.getInstance().finishAllActivities();
					startActivity(i);
					break;
				}
				// Both registration calls send this with the bean, but the bean is not read: login
				// uses regUser's mobile number when present, otherwise its email, with regUser's
				// password.
				case MSG_REGISTER_OK:
					// 注册成功后操作
					if (regUser != null) {
						if (StringUtils.isEmpty(regUser.getMobile())) {
							loginWithAccount(regUser.getEmail(),
									regUser.getPassword());
						} else {
							loginWithAccount(regUser.getMobile(),
									regUser.getPassword());
						}
					}
					break;
				case MSG_SHOW_ERROR:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(mContext,
								"注册失败，请稍后重试");
					} else {
						ToastFactory.showToast(mContext, (String) msg.obj);
					}
					break;
				// Search failed or found nothing, so the suggestions are emptied.
				case MSG_CORP_EMPTY:

					names.clear();
					corpAdapter.setData(names);
					corpAdapter.notifyDataSetChanged();

					break;
				// corpNames was just written by searchCorpName; an empty array clears the adapter
				// and returns early.
				case MSG_CORP_LIST:
					if (corpNames == null || corpNames.length == 0) {
						names.clear();
						corpAdapter.setData(names);
						corpAdapter.notifyDataSetChanged();
						return;
					}
					// Arrays.asList wraps corpNames as a fixed-size list view of the array.
					corpAdapter.setData(Arrays.asList(corpNames));
					corpAdapter.notifyDataSetChanged();
					break;

				// Both bind calls end here on success.
				case MSG_BIND_OK: {

					sendRoleAnalytics();
					
					PageStack.getInstance().finishAllActivities();

					Intent i = new Intent();
					i.putExtra("intent_key_attention_int_index_fragment",
							false);
					i.setClass(mContext,
							NewCytavoOfficialMainActivity.class);
					PageStack.getInstance().finishAllActivities();
					startActivity(i);

					break;
				}

				// msg.obj is shown as is; each sender passes a resource string.
				case MSG_BIND_ERROR:

					ToastFactory.getToast(mContext,
							(String) msg.obj).show();

					break;
				case MSG_REGISTER_FAILED:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(mContext,
								"注册失败，请稍后重试");
					} else {
						ToastFactory.showToast(mContext, (String) msg.obj);
					}
					break;

				case MSG_ACCOUNT_ERROR:
					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastFactory.showToast(mContext,
								"注册失败，请稍后重试");
					} else {
						ToastFactory.getToast(mContext,
								(String) msg.obj).show();
					}
					break;

				// Submits identity type 1 for work or 0 for student, with the id fetched by
				// fetchStudentInfo or fetchWorkInfo.
				case MSG_ROLE_DONE:
					// 提交身份
					if (role == ROLE_WORK) {
						submitIdentity(registeredUserId, 1);
					} else if (role == ROLE_STUDENT) {
						submitIdentity(registeredUserId, 0);
					}
					break;
				// Sent after a successful profile update; the user is read back from the server
				// before the identity is submitted.
				case MSG_PROFILE_SAVE:
					if (role == ROLE_WORK) {
						fetchWorkInfo();
					} else {
						fetchStudentInfo();
					}
					break;

				}
				super.handleMessage(msg);
			}
		};
	}

	/*
	 * 填充用户信息
	 */
	private void prefillUserInfo() {
		// Assigned on each role tap; the handler's account steps rely on it.
		accountManager = AppPreferences.getInstance(mContext);
		// An empty user name means there is nothing to prefill; prefilled keeps its value, which
		// is false unless an earlier tap set it, so the next button registers a new account.
		if (StringUtils.isEmpty(regUser.getUserName())) {
			return;
		} else {
			fillUserInfo(regUser);
		}

		// Both roles use the same test: an account with a name but no complete school-major or
		// company-position pair switches the next button to the update path. Nothing here resets
		// prefilled to false.
		if (role == ROLE_WORK) {
			if (isUserEidEmpty(regUser)) {
				prefilled = true;
			}
		} else if (role == ROLE_STUDENT) {
			if (isUserEidEmpty(regUser)) {
				prefilled = true;
			}
		}
	}

	private void showOperationFailedDialog() {
		// Reached through handler.post from failure callbacks; nothing is shown once the activity
		// is finishing, and any exception while building the dialog is only printed.
		try {
			if (!isFinishing()) {
				final CustomResDialog dialog = new CustomResDialog(mContext,
						R.layout.dlg_third_party_authorized_error);
				TextView button = (TextView) dialog.findViewById(R.id.tv_cancel);

				TextView title = (TextView) dialog.findViewById(R.id.tv_title);
				title.setText("操作失败");

				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 发送角色流量统计
	 */
	private void sendRoleAnalytics() {
		// Called just before the main screen opens; logs one event key chosen by role and
		// entryMode. Roles other than 0 and 1, and entry modes other than 10, 20, 30 and 40, log
		// nothing.
		if (role == 1) {
			switch (entryMode) {
			case 10:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Register_education));
				break;
			case 20:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Quick_login_education));
				break;
			case 30:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Third_lack_education));
				break;
			case 40:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Third_new_education));
			}
		} else if (role == 0) {
			switch (entryMode) {
			case 10:
				EventTracker.onEvent(mContext, CytavoApp.getInstance().getResources()
						.getString(R.string.Register_job));
				break;
			case 20:
				EventTracker.onEvent(
						mContext,
						CytavoApp.getInstance().getResources()
								.getString(R.string.Quick_login_job));
				break;
			case 30:
				EventTracker.onEvent(mContext, CytavoApp.getInstance().getResources()
						.getString(R.string.Third_lack_job));
				break;
			case 40:
				EventTracker.onEvent(mContext, CytavoApp.getInstance().getResources()
						.getString(R.string.Third_new_job));
			}
		}
	}

	/*
	 * 选择身份后的切换动画
	 */
	private void animateRoleSelection(int selectedRole) {
		// panelState is set first, so a back press during the animation already returns to the
		// role panel.
		panelState = 1;
		addLayout.setVisibility(View.VISIBLE);
		Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.unzoom_in);
		addLayout.startAnimation(zoomIn);
		Animation disappear = AnimationUtils.loadAnimation(this, R.anim.disappear);
		findViewById(R.id.tv_select).startAnimation(disappear);
		// Hides the prompt once the 200 ms fade ends, so it does not pop back when the animation
		// completes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.tv_select).setVisibility(View.INVISIBLE);
			}
		}, 200L);

		// For a student both icons slide left, the chosen one 78 dp and the other 500 dp; the work
		// branch mirrors this to the right.
		if (selectedRole == 0) {
			ObjectAnimator.ofFloat(studentRoleImage, "translationX", new float[] { 0.0F,
					-DensityUtil.dip2px(mContext, 78.0F) }).setDuration(200L).start();
			ObjectAnimator.ofFloat(workRoleImage, "translationX", new float[] { 0.0F,
					-DensityUtil.dip2px(mContext, 500.0F) }).setDuration(200L).start();
			// At 700 ms, well after the 200 ms slides, the prompt is restored, the icons snap back
			// with zero-length animators and the role panel is hidden, so the panel is already
			// reset when back shows it again.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 动画结束后复位图标
					findViewById(R.id.tv_select).setVisibility(View.VISIBLE);
					ObjectAnimator.ofFloat(studentRoleImage, "translationX", new float[] {
							-DensityUtil.dip2px(mContext, 78.0F), 0.0F }).setDuration(0L).start();
					ObjectAnimator.ofFloat(workRoleImage, "translationX", new float[] {
							-DensityUtil.dip2px(mContext, 500.0F), 0.0F }).setDuration(0L).start();
					roleSelectLayout.setVisibility(View.GONE);
				}
			}, 700L);
		} else {
			ObjectAnimator.ofFloat(studentRoleImage, "translationX", new float[] { 0.0F,
					DensityUtil.dip2px(mContext, 500.0F) }).setDuration(200L).start();
			ObjectAnimator.ofFloat(workRoleImage, "translationX", new float[] { 0.0F,
					DensityUtil.dip2px(mContext, 78.0F) }).setDuration(200L).start();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 动画结束后复位图标
					findViewById(R.id.tv_select).setVisibility(View.VISIBLE);
					ObjectAnimator.ofFloat(studentRoleImage, "translationX", new float[] {
							DensityUtil.dip2px(mContext, 500.0F), 0.0F }).setDuration(0L).start();
					ObjectAnimator.ofFloat(workRoleImage, "translationX", new float[] {
							DensityUtil.dip2px(mContext, 78.0F), 0.0F }).setDuration(0L).start();
					roleSelectLayout.setVisibility(View.GONE);
				}
			}, 700L);
		}
	}

	/**
	 * Body for userInfoUpdateUrl; avatar stays null when no upload has succeeded.
	 */
	class BaseUserInfoBean extends CommonParams {

		String avatar;
		String name;
		int sex;
	}

	/**
	 * Body for chooseIdentityUrl: id of the fetched user and type 0 for student or 1 for work.
	 */
	class RequestIndetityBean extends CommonParams {
		public int type;
		public int id;
	}

	/**
	 * Bind request body, copied field by field from the incoming BindBean.
	 */
	class MyBindBean extends CommonParams implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 第三方登录凭证 **/
		private String token;
		/** 登录凭证类型 0：新浪；1：人人；2:腾讯;3:微信 **/
		private int type;
		/**
		 * 如果是第三方登陆，传第三方用户Id
		 */
		private String tokenId;
		/**
		 * 微信账号UnionId
		 */
		private String unionId;
		private String refreshToken;
	}

	/*
	 * 判断用户信息是否已经变更
	 */
	protected boolean hasUserInfoChanged() {
		// Compares the trimmed name with regUser's stored name; a null stored name counts as
		// changed, since equals(null) is false.
		if (!nameEdit.getText().toString().trim()
				.equals(regUser.getUserName())) {
			return true;
		}

		// Side effect: a differing sex is written into regUser before the change is reported. The
		// sex check is skipped when the name already differs.
		if (sex != regUser.getSex()) {
			regUser.setSex(sex);
			return true;
		}

		return false;
	}

	/*
	 * 显示选择上传图像的弹窗
	 */
	public void showAvatarPickerDialog() {
		// The choices map to which 0, 1 and 2: camera, gallery, cancel. Both picks request
		// cropping and pass the result to uploadAvatar.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("请选择");

		final Activity activity = this;

		String[] choices = new String[] { "拍照", "从手机相册选择", "取消" };

		final ImagePickerConfig.PickCallback callback = new ImagePickerConfig.PickCallback() {
			@Override
			public void onPicked(Uri uri, String path) {
				uploadAvatar(uri, path);
			}
		};

		alert.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// Camera needs CAMERA_AND_STORAGE and gallery only STORAGE; without them the
					// matching task asks for permission and, once granted, reopens this dialog.
					if (EasyPermissions.hasPermissions((Context) activity,
							PermissionConstants.CAMERA_AND_STORAGE)) {
						ImagePickerConfig.with(activity).crop(true)
								.takePhoto().start(callback);
					} else {
						cameraAndStorageTask();
					}

					break;
				case 1:
					if (EasyPermissions.hasPermissions((Context) activity,
							PermissionConstants.STORAGE)) {
						ImagePickerConfig.with(activity).crop(true)
								.pickFromGallery().start(callback);
					} else {
						storageTask();
					}
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});

		AlertDialog dlg = alert.create();
		dlg.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions then calls onPermissionsGranted or onPermissionsDenied and reruns the
		// @AfterPermissionGranted method for the request code.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Left empty: cameraAndStorageTask and storageTask rerun through their annotations.
	 */
	@Override
	public void onPermissionsGranted(int requestCode,
			@NonNull List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode,
			@NonNull List<String> perms) {
		// 权限被永久拒绝时引导去设置页
		if (EasyPermissions
				.somePermissionPermanentlyDenied(AddInfoActivity.this, perms)) {
			new AppSettingsDialog.Builder(this).setTitle(
					R.string.rationale_title)
					.setRationale(R.string.rationale_permission_ask_again)
					.build().show();
		}
	}

	/*
	 * 完善用户基本信息
	 */
	@Override
	protected void saveUserBaseInfo() {
		// Runs from MSG_SAVE_BASE_INFO when an avatar was uploaded or the name or sex changed.
		// Code 0 continues with MSG_IDENTITY_OK, any other code shows the server message, and an
		// unparseable response stops the chain with no message.
		BaseUserInfoBean params = new BaseUserInfoBean();
		if (hasAvatar) {
			params.avatar = avatarUrl;
		}
		params.name = nameEdit.getText().toString().trim();
		params.sex = sex;

		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.userInfoUpdateUrl, JsonUtil.toJson(params), null,
				/*
				 * 成功或失败，都需要给出提示
				 */
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_null))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {
						BaseResponse result = JsonUtil
								.parseHttpResponse(response);

						if (result == null) {
							return;
						}

						if (result.getCode() == 0) {
							handler.obtainMessage(MSG_IDENTITY_OK)
									.sendToTarget();
							return;
						}

						// Codes 505 and 506 go the same way as any other non-zero code: the server
						// message, or the default text when it is empty.
						if (result.getCode() == 505 || result.getCode() == 506) {
							try {
								String msg = result.getMsg();
								handler.obtainMessage(MSG_SHOW_ERROR, msg)
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else {
							try {
								String msg = result.getMsg();
								handler.obtainMessage(MSG_SHOW_ERROR, msg)
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						}
					}
				});
	}

	@AfterPermissionGranted(23)
	public void storageTask() {
		if (EasyPermissions.hasPermissions(AddInfoActivity.this,
				PermissionConstants.STORAGE)) {
			showAvatarPickerDialog();
		} else {
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_common),
					23, PermissionConstants.STORAGE);
		}
	}

	/*
	 * 更新工作资料
	 */
	private void updateWorkProfile(final RegistUserBean bean) {
		// Profile update for an existing account without an identity. On code 0 the sent values,
		// including sex from the bean, are copied into regUser and MSG_PROFILE_SAVE reads the
		// server copy back; any other outcome shows a failure toast.
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.updateWorkProfileUrl, JsonUtil.toJson(bean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_REGISTER_FAILED,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_REGISTER_FAILED,
								getString(R.string.network_null))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {
						BaseResponse result = JsonUtil
								.parseHttpResponse(response);
						if (result != null && result.getCode() == 0) {

							regUser.setUserName(bean.getName());
							regUser.setSex(bean.getSex());
							regUser.setCorpName(bean.getCorpName());
							regUser.setPosition(bean.getPosition());
							regUser.setStartDate(bean.getStartDate());
							regUser.setEndDate(bean.getEndDate());

							handler.sendEmptyMessage(MSG_PROFILE_SAVE);
						} else {
							handler.obtainMessage(MSG_REGISTER_FAILED,
									getString(R.string.href_message_fail))
									.sendToTarget();
						}
					}
				});
	}

	/*
	 * 提交学生注册表单
	 */
	private void submitStudentRegistration(final RegistUserBean bean) {
		// Registers a new student account. Code 0 leads to login through MSG_REGISTER_OK, other
		// known codes map to specific messages, unknown codes give the system error, and an
		// unparseable response sends no message.
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.studentRegistUrl, JsonUtil.toJson(bean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_registing))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showOperationFailedDialog();
							}
						});
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_null))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {

						BaseResponse result = JsonUtil.parseUser(response);

						if (result == null) {
							return;
						}

						// setFirstLogin changes only the bean sent with MSG_REGISTER_OK, which the
						// handler does not read.
						if (result.getCode() == 0) {
							bean.setFirstLogin(true);
							handler.obtainMessage(MSG_REGISTER_OK, bean)
									.sendToTarget();
						} else if (result.getCode() == 1) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.codenotexist))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 17) {
							// Codes 17 and 16 show the phoneexist or emailexist message and then
							// also run loginWithAccount with regUser's credentials, so a
							// successful login carries on as after a new registration.
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.phoneexist))
										.sendToTarget();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (regUser != null) {
											if (StringUtils.isEmpty(regUser
													.getMobile())) {
												loginWithAccount(regUser
														.getEmail(), regUser
														.getPassword());
											} else {
												loginWithAccount(regUser
														.getMobile(), regUser
														.getPassword());
											}
										}
									}
								});
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 16) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.emailexist))
										.sendToTarget();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (regUser != null) {
											if (StringUtils.isEmpty(regUser
													.getMobile())) {
												loginWithAccount(regUser
														.getEmail(), regUser
														.getPassword());
											} else {
												loginWithAccount(regUser
														.getMobile(), regUser
														.getPassword());
											}
										}
									}
								});
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 15) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.minganci))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 3) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.verify_code_format))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 2) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.verify_code_timeover))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 12) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.verify_regist_name_error))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 22) {
							try {
								handler.obtainMessage(MSG_SHOW_ERROR,
										"您需要上传头像后才能进行本操作").sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getString(R.string.system_error))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						}
					}
				});
	}

	/*
	 * 提交工作注册表单
	 */
	private void submitWorkRegistration(final RegistUserBean bean) {
		// Work counterpart of submitStudentRegistration with three differences: an unparseable
		// response shows the system error, code 0 also sets the CytavoUser flag, and codes 17 and
		// 16 only show their message without attempting a login.
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.workRegistUrl, JsonUtil.toJson(bean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_registing))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showOperationFailedDialog();
							}
						});
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_null))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {

						BaseResponse result = JsonUtil.parseUser(response);

						if (result == null) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getString(R.string.system_error))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
							return;
						}

						if (result.getCode() == 0) {
							bean.setFirstLogin(true);
							bean.setCytavoUser(true);
							handler.obtainMessage(MSG_REGISTER_OK, bean)
									.sendToTarget();
						} else if (result.getCode() == 1) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.codenotexist))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 17) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.phoneexist))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 16) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.emailexist))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 15) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.minganci))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 3) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.verify_code_format))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 2) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.verify_code_timeover))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 12) {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getResources().getString(
												R.string.verify_regist_name_error))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else if (result.getCode() == 22) {
							try {
								handler.obtainMessage(MSG_SHOW_ERROR,
										"您需要上传头像后才能进行本操作").sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						} else {
							try {
								handler.obtainMessage(
										MSG_SHOW_ERROR,
										getString(R.string.system_error))
										.sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						}
					}
				});
	}

	/*
	 * 提交选择的身份
	 */
	protected void submitIdentity(int id, int type) {
		// Both update paths end up here after a successful fetch; type is 0 or 1 as chosen in
		// MSG_ROLE_DONE.
		RequestIndetityBean bean = new RequestIndetityBean();
		bean.id = id;
		bean.type = type;

		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.chooseIdentityUrl, JsonUtil.toJson(bean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_null))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {
						BaseResponse result = JsonUtil
								.parseHttpResponse(response);

						if (result == null) {
							return;
						}

						if (result.getCode() == 0) {
							// 头像或基本信息有变化时先保存基本信息
							if (!hasAvatar && !hasUserInfoChanged()) {
								// When hasAvatar is true, && stops at !hasAvatar and
								// hasUserInfoChanged is not called, so regUser's sex is not synced
								// on that branch.
								handler.obtainMessage(MSG_IDENTITY_OK)
										.sendToTarget();
							} else {
								handler.sendEmptyMessage(MSG_SAVE_BASE_INFO);
							}
						} else {
							try {
								handler.obtainMessage(MSG_SHOW_ERROR,
										result.getMsg()).sendToTarget();
							} catch (Exception e) {
								CrashHandler.saveCrashLog(e);
							}
						}
					}
				});
	}

	/*
	 * 更新学生资料
	 */
	private void updateStudentProfile(final RegistUserBean bean) {
		// Student counterpart of updateWorkProfile, copying school, major and dates into regUser
		// on code 0.
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.updateStudentProfileUrl, JsonUtil.toJson(bean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(
								MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_REGISTER_FAILED,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_REGISTER_FAILED,
								getString(R.string.network_null))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {
						BaseResponse result = JsonUtil
								.parseHttpResponse(response);

						if (result != null && result.getCode() == 0) {

							regUser.setUserName(bean.getName());
							// The sex field is used because buildStudentRegistBean sets only
							// gender on the bean.
							regUser.setSex(sex);
							regUser.setSchoolName(bean.getSchoolName());
							regUser.setMajorName(bean.getMajorName());
							regUser.setStartDate(bean.getStartDate());
							regUser.setEndDate(bean.getEndDate());

							handler.sendEmptyMessage(MSG_PROFILE_SAVE);
						} else {
							handler.obtainMessage(MSG_REGISTER_FAILED,
									getString(R.string.href_message_fail))
									.sendToTarget();
						}
					}
				});
	}

	/*
	 * 搜索公司名称
	 */
	private void searchCorpName(final CorpByNameBean bean) {
		// Looks up company names for the typed keyword with no loading dialog; every failure path,
		// including a parse exception, empties the suggestions through MSG_CORP_EMPTY.
		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.corpSearchBaseUrl + ApiUrls.corpSearchPath,
				JsonUtil.toJson(bean), null, new ResultListener() {
					@Override
					public void onDone() {

					}

					@Override
					public void onSend() {

					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_CORP_EMPTY).sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_CORP_EMPTY).sendToTarget();
					}

					@Override
					public void onResult(String response) {
						SearchCorpNameResponseBean result = null;
						try {
							result = JsonUtil.getGson().fromJson(response,
									SearchCorpNameResponseBean.class);
						} catch (Exception ex) {
							CrashHandler.saveCrashLog(ex);
						}

						// A parse exception leaves result null and falls into this check.
						if (result == null || result.getCode() != 0) {
							handler.obtainMessage(MSG_CORP_EMPTY)
									.sendToTarget();
							return;
						}

						StringBuffer sb = new StringBuffer();

						List<CorpBean> corpNamesList = result.data;
						if (corpNamesList == null || corpNamesList.size() == 0) {
							handler.obtainMessage(MSG_CORP_EMPTY)
									.sendToTarget();
							return;
						}

						Iterator<CorpBean> iter = result.data.iterator();
						while (iter.hasNext()) {
							CorpBean c = iter.next();
							sb.append(c.name + "\r\n");
						}

						// Names are joined with CRLF and split back into corpNames; split drops
						// trailing empty strings, so names "A" and "B" become "A\r\nB\r\n" and
						// then a two-element array again. A name that contains CRLF itself would
						// become two entries.
						corpNames = sb.toString().split("\r\n");
						handler.sendEmptyMessage(MSG_CORP_LIST);
					}

				});

	}

	/*
	 * 在填完身份选择后进行用户登录
	 */
	private void loginWithAccount(final String account, final String password) {
		// Logs in right after registration with the stored credentials and an empty ticket. A
		// password that fails verifyPass stops here, before any request.
		LoginRequestBean loginBean = new LoginRequestBean();
		loginBean.account = account;
		loginBean.password = password;
		loginBean._t = "";

		if (!TextUtil.verifyPass(mContext, password)) {
			return;
		}

		NetworkManager.getInstance(this).sendRequest(
				ApiUrls.loginUrl, JsonUtil.toJson(loginBean), null,
				new ResultListener() {

					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.obtainMessage(MSG_SHOW_LOADING,
								getString(R.string.dlg_msg_logining))
								.sendToTarget();
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								showOperationFailedDialog();
							}
						});
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_SHOW_ERROR,
								getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onResult(String response) {

						User loginResult = JsonUtil.parseUser(response);
						// On code 0 the user type, HR flag and online flag are saved, the label is
						// built from school and major for user type 0 or from the EID company and
						// position when that object exists, and the user replaces the stored one
						// before MSG_LOGIN_OK finishes the flow.
						if (loginResult != null && loginResult.getCode() == 0) {
							UserTypeManager.getInstance().saveUserType(
									loginResult.getComputType());
							UserTypeManager.getInstance().saveHr(
									loginResult.getIsHr());
							UserTypeManager.getInstance().saveShowOnline(
									loginResult.getShowOnline());

							if (!StringUtils.isEmpty(loginResult
									.getMobile())) {
								loginResult.setMobile(loginResult
										.getMobile());
							}
							if (!StringUtils.isEmpty(loginResult.getEmail())) {
								loginResult.setEmail(loginResult.getEmail());
							}

							if (loginResult.getUserType() == 0) {
								loginResult.setShenFen(loginResult
										.getSchoolName()
										+ "-"
										+ loginResult.getMajorName());
							} else if (loginResult.getEidObject() != null) {
								loginResult.setShenFen(loginResult
										.getEidObject().getCorpName()
										+ "-"
										+ loginResult.getEidObject()
												.getPosition());
							}

							userStore.getUserDao().clear();
							userStore.getUserDao().save(loginResult);
							CytavoApp.ticket = loginResult.getT();

							handler.obtainMessage(MSG_LOGIN_OK,
									loginResult).sendToTarget();

							accountManager.setLastOpenPlatform(-1);

						} else {
							// Any other outcome shows the server message, or the default failure
							// text when the response could not be parsed.
							handler.obtainMessage(MSG_SHOW_ERROR,
									loginResult == null ? null : loginResult.getMsg()).sendToTarget();
						}
					}
				});
	}

	/*
	 * 上传头像
	 */
	private void uploadAvatar(final Uri uri, String path) {
		// Sends the file at path with a fileName header of head.jpg, so every upload carries the
		// same name whatever the source image.
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		headers.add(new NameValuePair() {
			@Override
			public String getValue() {
				return "head.jpg";
			}

			@Override
			public String getName() {
				return "fileName";
			}
		});

		NetworkManager.getInstance(mContext).uploadFile(ApiUrls.uploadAvatarUrl, headers,
				path, new ResultListener() {
					@Override
					public void onDone() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					}

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onFailure(NetworkException exception) {
						handler.obtainMessage(MSG_AVATAR_UPLOAD_FAILED,
								getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_AVATAR_UPLOAD_FAILED,
								getString(R.string.network_null)).sendToTarget();
					}

					@Override
					public void onResult(String response) {
						try {
							UploadAvatarBean result = JsonUtil
									.parseUploadAvatar(response);

							// A failed or unparseable result leaves hasAvatar and avatarUrl as
							// they were, so an earlier successful upload still counts.
							if (result == null || result.getCode() != 0) {
								handler.obtainMessage(MSG_AVATAR_UPLOAD_FAILED,
										getString(R.string.user_info_upload_error_toast)).sendToTarget();
								return;
							}

							// 保存头像
							avatarUrl = result.getLocalUrl();
							hasAvatar = true;

							handler.obtainMessage(MSG_AVATAR_UPLOADED, uri)
									.sendToTarget();
						} catch (Exception ex) {
							// A parsing exception is logged only; no toast follows.
							ex.printStackTrace();
							CrashHandler.saveCrashLog(ex);
						}
					}
				});
	}

	/*
	 * 自动填充用户信息
	 */
	protected void fillUserInfo(User user) {
		// Fills the avatar, name, the role's EID pair and the sex toggle from user; a null user
		// leaves the form untouched.
		if (user == null) {
			return;
		}

		// Empty or GIF avatars are replaced by the default male or female drawable; a sex other
		// than 1 or 2 leaves the image view unchanged.
		if (StringUtils.isEmpty(user.getAvatar()) || user.getAvatar().trim().endsWith(".gif")) {
			if (user.getSex() == 1) {
				Bitmap defaultAvatar = BitmapFactory
						.decodeResource(mContext.getResources(),
								R.drawable.icon_avatar_male);
				avatarImage.setImageBitmap(defaultAvatar);
			} else if (user.getSex() == 2) {
				Bitmap defaultAvatar = BitmapFactory
						.decodeResource(mContext.getResources(),
								R.drawable.icon_avatar_female);
				avatarImage.setImageBitmap(defaultAvatar);
			}
		} else {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// With a sex other than 1 or 2 the options from an earlier call, or null on the first
			// call, are used.
			if (user.getSex() == 1) {
				avatarOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.icon_avatar_male)
						.cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY)
						.build();
			} else if (user.getSex() == 2) {
				avatarOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.icon_avatar_female)
						.cacheOnDisc()
						.imageScaleType(ImageScaleType.EXACTLY).build();
			}
			imageLoader.displayImage(user.getAvatar(), avatarImage,
					avatarOptions);
		}

		if (!TextUtils.isEmpty(user.getUserName())) {
			nameEdit.setText(user.getUserName());
			// The cursor goes to the trimmed length, e.g. "Li " puts it at 2, before the trailing
			// space; it stays in range because trimming never lengthens the text.
			nameEdit.setSelection(user.getUserName().trim().length());// 对光标的处理
		}

		// Only the pair for the chosen role is copied from the EID object; the fields were already
		// cleared by setupInputFields.
		if (user.getEidObject() != null) {

			if (role == ROLE_STUDENT) {
				if (!TextUtils.isEmpty(user.getEidObject().getSchoolName())) {
					schoolOrCorpEdit.setText(user.getEidObject()
							.getSchoolName());
				}

				if (!TextUtils.isEmpty(user.getEidObject().getMajorName())) {
					majorOrPositionEdit.setText(user.getEidObject()
							.getMajorName());
				}
			} else if (role == ROLE_WORK) {
				if (!TextUtils.isEmpty(user.getEidObject().getCorpName())) {
					schoolOrCorpEdit.setText(user.getEidObject()
							.getCorpName());
				}

				if (!StringUtils.isEmpty(user.getEidObject().getPosition())) {
					majorOrPositionEdit.setText(user.getEidObject()
							.getPosition());
				}
			}
		}

		// Updates both the sex field and the toggle backgrounds, as the toggle taps in onClick do.
		if (user.getSex() == 1) {
			sex = 1;

			maleView.setBackgroundResource(R.drawable.male_press);
			femaleView.setBackgroundResource(R.drawable.sex_normal);

		} else if (user.getSex() == 2) {
			sex = 2;
			femaleView.setBackgroundResource(R.drawable.female_press);
			maleView.setBackgroundResource(R.drawable.sex_normal);
		}
	}

	/*
	 * 判断用户的EID是否未填写
	 */
	private boolean isUserEidEmpty(User user) {
		// A null user counts as empty.
		if (user != null) {
			return isEidEmpty(user.getEidObject());
		}
		return true;
	}

	/**
	 * 判断用户是否有填写EID
	 * 
	 * @param eidObjectBean
	 * @return 学校专业与公司职位都未填全时返回true
	 */
	private boolean isEidEmpty(EidObjectBean eidObjectBean) {
		if (eidObjectBean == null) {
			return true;
		} else {
			// School and major both set returns false at once; with either missing, a complete
			// company-position pair still returns false. School set, major empty and company empty
			// gives true.
			if (StringUtils.isEmpty(eidObjectBean.getSchoolName())
					|| StringUtils.isEmpty(eidObjectBean.getMajorName())) {

				if (StringUtils.isEmpty(eidObjectBean.getCorpName())
						|| StringUtils.isEmpty(eidObjectBean.getPosition())) {
					return true;
				}

			}
		}

		return false;
	}

	/**
	 * 保存三方绑定账号信息
	 * 
	 * @param token
	 * @param tokenId
	 * @param type
	 * @param unionId
	 * @param refreshToken
	 */
	private void saveThirdPartyAccount(String token, String tokenId, int type,
			String unionId, String refreshToken) {
		// Writes into the private "share_name" preferences. Type values 0 to 3 each store a token
		// key and a user id key, type 3 also stores union id and refresh token, and any other type
		// writes nothing.
		SharedPreferences prefs = mContext.getSharedPreferences("share_name",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (type == 0) {
			editor.putString("sina_weibo", token);
			editor.putString("sina_weibo_uid", tokenId);
		} else if (type == 1) {
			editor.putString("renren", token);
			editor.putString("renren_uid", tokenId);
		} else if (type == 2) {
			editor.putString("tencent_weibo", token);
			editor.putString("tencent_weibo_uid", tokenId);
		} else if (type == 3) {
			editor.putString("weixin", token);
			editor.putString("weixin_uid", tokenId);
			editor.putString("weixin_unionid", unionId);
			editor.putString("weixin_refresh_token", refreshToken);
		}
		// apply makes the values visible to readers of these preferences at once and writes them
		// to disk asynchronously.
		editor.apply();
	}
}
