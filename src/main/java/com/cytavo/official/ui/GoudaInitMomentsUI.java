/*
 * Runs a multi-stage onboarding screen. It plays a timed loading animation, then shows a form
 * where the user fills in either a job record or a school record and submits it, then shows a
 * result view with an invite-sharing panel. The text on tv_work_or_school decides which field set
 * is visible, which date rules apply and which fields go into the submit request. Server replies
 * arrive in two ways: event-bus handlers, which are filtered by poster class and URL, or
 * JSONInterpret callbacks that forward results to mHandler. A broadcast receiver, registered in
 * onCreate and removed in onDestroy, moves on to the classmate circle when a share finishes.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.bean.UploadAvatarBean;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl.DictItemClickListener;
import com.cytavo.official.dictdialog.DictDialogImpl.DictItemClickListener2;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.http.NewBaseRequestBean;
import com.cytavo.official.http.NewBaseResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.umeng.UMUtil;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.RippleFrameLayout;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.WeixinShareAlertDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity uses addDefine as its submit button, and uses the parent of contentContainer to
 * host the share overlay. It shows and closes a loading dialog around each submit and result
 * request.
 */
@SuppressLint({ "InlinedApi", "ShowToast", "HandlerLeak" })
public class GoudaInitMomentsUI extends BaseCustomTitleActivity {
	// Header views for the school-style header, which stays visible until the user card reply
	// swaps in ll_person.
	private CircleImageView iv_top_avatar;
	private LinearLayout ll_school;
	private TextView tv_top_school;
	private TextView tv_top_college;

	// Person header that onEventMainThread(GetUserCardResponseBean) makes visible while it hides
	// ll_school.
	private LinearLayout ll_person;
	private TextView tv_top_name;
	private TextView tv_top_university_and_college;

	private RippleFrameLayout ripple;
	private TextView tv_dian;
	// Tick counter for the loading dots. index % 3 picks one, two or three dots, so index values
	// 1, 2, 3, 4 show ".", "..", "...", "." in turn.
	private int index = 1;
	private RelativeLayout rl_loading;
	private ImageView iv_loading_completed;
	// Container for the input form; it is revealed only after the loading sequence ends or
	// reloaded through the 1929 message.
	private LinearLayout ll_recent;

	private CircleImageView iv_avatar;
	private TextView tv_company_or_school;
	private TextView tv_work_or_school;
	private EditText et_name;
	// Company field whose suggestions come from searchCorpName; searches run only while the work
	// fields are shown.
	private CustomAutoCompleteTextView et_company;
	private CustomAutoCompleteTextView et_school;
	private LinearLayout ll_position;
	private EditText et_position;
	private LinearLayout ll_industry_select;
	private TextView tv_industry_select;
	private LinearLayout ll_position_category_select;
	private TextView tv_position_category_select;
	private LinearLayout ll_college;
	private EditText et_college;
	private LinearLayout ll_major;
	private EditText et_major;
	private LinearLayout ll_major_select;
	private TextView tv_major_select;
	private LinearLayout ll_degree_select;
	private TextView tv_degree_select;
	private LinearLayout ll_workingTime;
	private TextView tv_ruzhiYear;
	private TextView tv_lizhiYear;
	private LinearLayout ll_schoolTime;
	private TextView tv_entranceYear;
	private TextView tv_graduateYear;
	private LinearLayout ll_class;
	private EditText et_class;

	// Result view that replaces the form once the year and classmate count load successfully.
	private ScrollView sv_where_are_you;
	private TextView tv_graduate_year;
	private TextView tv_classmate_count;
	private ImageView iv_share;

	// Read from the intent. When true, onCreate skips the animation and the form and requests the
	// result data straight away.
	private boolean isShare;
	// Sent in every result, share and circle request, and passed on to GoudaClassmateCircleUI.
	private int eduId;
	private boolean isJoin;
	private String schoolName;
	private String collegeName;
	private String majorName;
	private int parentMajorId;
	private int majorId;
	private String parentAndSubMajorName;
	private int degreeId;
	private String degreeName;
	private int year;
	// Wall-clock start of the loading animation. The 291 handler compares against it and ends the
	// animation after 3000 ms.
	private long currentTime = 0;
	private final int USER_TYPE_STUDENT = 0;
	private final int USER_TYPE_WORKER = 1;
	// Set by the toggle and sent as bean.type: 0 when the school fields are in use, 1 when the
	// work fields are in use.
	private int userType = USER_TYPE_WORKER;

	private View view_line_position;
	private View view_line_industry_select;
	private View view_line_position_category_select;
	private View view_line_college;
	private View view_line_major;
	private View view_line_major_select;
	private View view_line_degree_select;
	private View view_line_jiudu_time;

	private String className;

	// Dialog selections. In shareRecent, a non-null degree or small major replaces the degreeId or
	// majorId that came from the intent.
	private Degree mDegree;
	private SubClass mBigMajor;
	private SubClass mSmallMajor;
	// Request codes that tell onActivityResult which step of the avatar flow returned.
	private static final int REQ_CODE_FROM_GALLERY = 0;
	private static final int REQ_CODE_FROM_CAMERA = 1;
	private static final int REQ_CODE_FROM_ZOOM = 2;

	/** 当前日期的毫秒值 */
	long currentTimeMillsecond = DateUtil.generateDateDayMillisecond(
			DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(),
			DateUtil.getCurrentDay());
	/** 开学时间 */
	private long startSchoolMillisecond = 0;
	/** 毕业时间 */
	private long graduateMillisecond = 0;
	/** 入职时间 */
	private long ruzhiTimeMillisecond = 0;
	/** 离职时间 */
	private long lizhiTimeMillisecond = 0;
	/** 至今，对应2030年01月01日（东八区）的毫秒值：1893427200000 */
	private final long upToNowMillisecond = 1893427200000L;
	/** 时间日期控件 */
	private DatePickerDialog dialog;
	// Supplies the current year for the picker's default selection.
	private Calendar calendar = Calendar.getInstance();

	// Tells showDatePickerDialog whether to open the start picker (hire or entrance) or the end
	// picker (leave or graduation).
	private static final int FLAG_START_YEAR = 0;
	private static final int FLAG_END_YEAR = 1;

	// Camera output file. It is set by takingPicture and re-created by getTempFile if it is null
	// on return.
	private File imageFile;
	private Bitmap photo = null;
	// Bare file name. After a successful upload it holds the name from the server reply, and
	// shareRecent sends it as bean.avatar.
	private String mAvatarImgName = "gouda_default.png";
	// Starts as the image directory. updatePersonalAvatar turns it into a full file path inside
	// that directory.
	private String mAvatarImgPath = CacheConfig.IMAGE_PATH;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Preferences mPreferences = Preferences.getInstance(mContext);
	private boolean isAvatarModify = false;
	// Set only when the upload-success message is handled. shareRecent includes the avatar name
	// only when this is true.
	private boolean isUploadAvatar = false;
	// what codes handled by mHandler: upload result, dialog dismissal and the company suggestion
	// refresh.
	private static final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;
	private static final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;
	private static final int MSG_ID_DISMISS_DIALOG = 4004;
	private final int MSG_ID_GETCORPLIST = 4007;
	private final int MSG_ID_GETCORPLISTNULL = 4008;

	private WeixinShareAlertDialog weixinShareDialog;
	private ImageView iv_bg;
	private String title = "来自：大街网的老同学邀请";
	private String inviteText;
	private String picUrl;
	private String redirectUrl;
	// Set by the entrance picker. While true, isAllRight skips its entrance-before-graduation and
	// entrance-not-in-future checks.
	private boolean isStartSchoolCorrect = false;
	private boolean isGraduateSchoolCorrect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_gouda_init_moments, "勾搭");

		mContext = this;
		// Order matters. initView must run first because initIntent writes into the views and uses
		// mImageLoader and mOptions. The listeners and adapters need the views to exist.
		initView();
		initIntent();
		addListener();
		initAdapter();

		// Share mode goes straight to the three result requests. Their replies fill the header,
		// the share text and the result view.
		if (isShare) {
			getUserCard();
			getShareWexin();
			getYearAndClassmateCount();
		} else {
			// The loading sequence starts with a 300 ms delay, then the ripple animation, then a
			// 500 ms timer that posts 291 messages until changeView cancels it.
			rl_loading.setVisibility(View.VISIBLE);

			ripple.setAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.small_to_large_to_small));
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ripple.startAnimation();

					Timer timer = new Timer();

					// First tick fires at once, then one every 500 ms. Each tick only posts to
					// handler, so the view work runs on the main thread.
					timer.schedule(task, 0, 500);
					currentTime = System.currentTimeMillis();

				}
			}, 300);
		}
		// Paired with unregisterReceiver in onDestroy. Without it, share-finished broadcasts would
		// not reach mBroadcastReceiver.
		registerReceiver();
	}

	

	private void initView() {
		iv_top_avatar = (CircleImageView) findViewById(R.id.iv_top_avatar);
		ll_school = (LinearLayout) findViewById(R.id.ll_school);
		tv_top_school = (TextView) findViewById(R.id.tv_top_school);
		tv_top_college = (TextView) findViewById(R.id.tv_top_college);
		ll_person = (LinearLayout) findViewById(R.id.ll_person);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_top_university_and_college = (TextView) findViewById(R.id.tv_top_university_and_college);
		ripple = (RippleFrameLayout) findViewById(R.id.rippleLayout);
		tv_dian = (TextView) findViewById(R.id.tv_dian);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		iv_loading_completed = (ImageView) findViewById(R.id.iv_loading_completed);
		ll_recent = (LinearLayout) findViewById(R.id.ll_recent);
		iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
		tv_company_or_school = (TextView) findViewById(R.id.tv_company_or_school);
		tv_work_or_school = (TextView) findViewById(R.id.tv_work_or_school);
		et_name = (EditText) findViewById(R.id.et_name);
		et_company = (CustomAutoCompleteTextView) findViewById(R.id.et_company);
		et_school = (CustomAutoCompleteTextView) findViewById(R.id.et_school);
		ll_position = (LinearLayout) findViewById(R.id.ll_position);
		et_position = (EditText) findViewById(R.id.et_position);
		ll_industry_select = (LinearLayout) findViewById(R.id.ll_industry_select);
		tv_industry_select = (TextView) findViewById(R.id.tv_industry_select);
		ll_position_category_select = (LinearLayout) findViewById(R.id.ll_position_category_select);
		tv_position_category_select = (TextView) findViewById(R.id.tv_position_category_select);
		ll_college = (LinearLayout) findViewById(R.id.ll_college);
		et_college = (EditText) findViewById(R.id.et_college);
		ll_major = (LinearLayout) findViewById(R.id.ll_major);
		et_major = (EditText) findViewById(R.id.et_major);
		ll_major_select = (LinearLayout) findViewById(R.id.ll_major_select);
		tv_major_select = (TextView) findViewById(R.id.tv_major_select);
		ll_degree_select = (LinearLayout) findViewById(R.id.ll_degree_select);
		tv_degree_select = (TextView) findViewById(R.id.tv_degree_select);
		ll_workingTime = (LinearLayout) findViewById(R.id.ll_workingTime);
		tv_ruzhiYear = (TextView) findViewById(R.id.tv_ruzhiYear);
		tv_lizhiYear = (TextView) findViewById(R.id.tv_lizhiYear);
		ll_schoolTime = (LinearLayout) findViewById(R.id.ll_schoolTime);
		tv_entranceYear = (TextView) findViewById(R.id.tv_entranceYear);
		tv_graduateYear = (TextView) findViewById(R.id.tv_graduateYear);
		ll_class = (LinearLayout) findViewById(R.id.ll_class);
		et_class = (EditText) findViewById(R.id.et_class);
		sv_where_are_you = (ScrollView) findViewById(R.id.sv_where_are_you);
		tv_graduate_year = (TextView) findViewById(R.id.tv_graduate_year);
		tv_classmate_count = (TextView) findViewById(R.id.tv_classmate_count);
		iv_share = (ImageView) findViewById(R.id.iv_share);

		// Avatar images are cached in memory only, and show the default portrait while loading or
		// when the URI is empty.
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_portrait)
				.showImageForEmptyUri(R.drawable.ic_default_portrait)
				.cacheInMemory(true).cacheOnDisk(false)
						.imageScaleType(ImageScaleType.EXACTLY).build();

		view_line_position = findViewById(R.id.view_line_position);
		view_line_industry_select = findViewById(R.id.view_line_industry_select);
		view_line_position_category_select = findViewById(R.id.view_line_position_category_select);
		view_line_college = findViewById(R.id.view_line_college);
		view_line_major = findViewById(R.id.view_line_major);
		view_line_major_select = findViewById(R.id.view_line_major_select);
		view_line_degree_select = findViewById(R.id.view_line_degree_select);
		view_line_jiudu_time = findViewById(R.id.view_line_jiudu_time);

	}

	// Missing int extras read as 0 and missing string extras read as null. For example, without
	// "degree", degreeId stays 0 and is sent unless the user picks a degree.
	private void initIntent() {
		Intent intent = getIntent();
		isShare = intent.getBooleanExtra("isShare", false);
		eduId = intent.getIntExtra("eduid", 0);
		isJoin = intent.getBooleanExtra("isJoin", false);
		schoolName = intent.getStringExtra("schoolName");
		collegeName = intent.getStringExtra("collegeName");
		majorName = intent.getStringExtra("majorName");
		parentMajorId = intent.getIntExtra("parentMajor", 0);
		majorId = intent.getIntExtra("major", 0);
		parentAndSubMajorName = intent.getStringExtra("parentAndSubMajorName");
		degreeId = intent.getIntExtra("degree", 0);
		degreeName = intent.getStringExtra("degreeName");
		year = intent.getIntExtra("entranceYear", 0);
		startSchoolMillisecond = intent.getLongExtra("startYear", 0);
		graduateMillisecond = intent.getLongExtra("endYear", 0);
		className = intent.getStringExtra("className");

		tv_top_school.setText(schoolName);
		// Builds the college line from the college name, a tab and the year. For example "Math"
		// and 2015 give "Math\t 2015级".
		tv_top_college.setText(collegeName + "\t " + year + "级");

		// The name and avatar are prefilled from the locally stored user record, not from the
		// intent.
		DatabaseCenter mDatabaseCenter = new DatabaseCenter(this);
		et_name.setText(mDatabaseCenter.getUserControl().query().getUserName());
		String avatar = mDatabaseCenter.getUserControl().query().getAvatar();
		mImageLoader.displayImage(avatar, iv_avatar, mOptions);
	}
	AutoCompleteAdapter<String> schoolAdapter;

	AutoCompleteAdapter<String> companyAdapter;

	@SuppressWarnings("unchecked")
	private void initAdapter() {

		// School suggestions are loaded once from an asset list through TextUtil.getListFromData.
		List<String> schoolList = Arrays.asList(TextUtil.getListFromData(mContext,CacheConfig.ASSETS_SCHOOL));

		schoolAdapter = new AutoCompleteAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, schoolList);

		// The company adapter starts on the shared list field. mHandler later swaps its data for
		// search results or clears it.
		companyAdapter = new AutoCompleteAdapter<String>(mContext,android.R.layout.simple_dropdown_item_1line, list);
		et_company.setAdapter(companyAdapter);
		// Threshold 1 shows suggestions after the first typed character.
		et_company.setThreshold(1);
		et_school.setAdapter(schoolAdapter);
		et_school.setThreshold(1);
	}



	private void addListener() {
		iv_avatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showListDialog();
			}
		});
		// The cursor is made visible only once the field is tapped.
		et_company.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_company.setCursorVisible(true);
			}
		});

		et_school.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_school.setCursorVisible(true);
			}
		});
		et_company.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// A label reading "我在上学" means the work fields are showing, so company searches
				// happen only in work mode.
				if ("我在上学".equals(tv_work_or_school.getText().toString().trim())) {
					// The loop scans from the end and removes the last space it finds, then
					// returns. Editing the Editable re-enters afterTextChanged, so "a b c" becomes
					// "a bc", then "abc", and only the space-free text is searched.
					for (int i = s.length(); i > 0; i--) {
						if (s.subSequence(i - 1, i).toString().equals(" ")) {
							s.replace(i - 1, i, "");
							return;
						}
					}

					final String searchContent = s.toString();
					// An empty field sends no request, so the previous suggestions stay in the
					// adapter.
					if (searchContent.length() > 0) {

						CorpByNameBean bean = new CorpByNameBean();

						bean.keyWord = searchContent;

						searchCorpName(bean);

					}
				}

			}
		});
		// The label names the mode the user can switch to. Tapping applies that mode's fields and
		// flips the label, so "我在上学" shows school fields and then reads "我已工作".
		tv_work_or_school.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("我在上学".equals(tv_work_or_school.getText().toString()
						.trim())) {
					userType = USER_TYPE_STUDENT;
					et_company.setVisibility(View.GONE);
					ll_position.setVisibility(View.GONE);
					ll_industry_select.setVisibility(View.GONE);
					ll_position_category_select.setVisibility(View.GONE);
					ll_workingTime.setVisibility(View.GONE);
					view_line_position.setVisibility(View.GONE);
					view_line_industry_select.setVisibility(View.GONE);
					view_line_position_category_select.setVisibility(View.GONE);
					view_line_jiudu_time.setVisibility(View.VISIBLE);
					et_school.setVisibility(View.VISIBLE);
					ll_college.setVisibility(View.VISIBLE);
					ll_major.setVisibility(View.VISIBLE);
					ll_major_select.setVisibility(View.VISIBLE);
					ll_degree_select.setVisibility(View.VISIBLE);
					ll_class.setVisibility(View.VISIBLE);
					ll_schoolTime.setVisibility(View.VISIBLE);
					view_line_college.setVisibility(View.VISIBLE);
					view_line_major.setVisibility(View.VISIBLE);
					view_line_major_select.setVisibility(View.VISIBLE);
					view_line_degree_select.setVisibility(View.VISIBLE);
					tv_company_or_school.setText("学校");
					tv_work_or_school.setText("我已工作");
				} else if ("我已工作".equals(tv_work_or_school.getText()
						.toString().trim())) {
					userType = USER_TYPE_WORKER;
					et_company.setVisibility(View.VISIBLE);
					ll_position.setVisibility(View.VISIBLE);
					ll_industry_select.setVisibility(View.VISIBLE);
					ll_position_category_select.setVisibility(View.VISIBLE);
					ll_workingTime.setVisibility(View.VISIBLE);
					view_line_position.setVisibility(View.VISIBLE);
					view_line_industry_select.setVisibility(View.VISIBLE);
					view_line_position_category_select
							.setVisibility(View.VISIBLE);
					view_line_jiudu_time.setVisibility(View.GONE);
					et_school.setVisibility(View.GONE);
					ll_college.setVisibility(View.GONE);
					ll_major.setVisibility(View.GONE);
					ll_major_select.setVisibility(View.GONE);
					ll_degree_select.setVisibility(View.GONE);
					ll_class.setVisibility(View.GONE);
					ll_schoolTime.setVisibility(View.GONE);
					view_line_college.setVisibility(View.GONE);
					view_line_major.setVisibility(View.GONE);
					view_line_major_select.setVisibility(View.GONE);
					view_line_degree_select.setVisibility(View.GONE);
					tv_company_or_school.setText("公司");
					tv_work_or_school.setText("我在上学");
				}

			}
		});
		tv_industry_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showIndustryDialog();
			}
		});
		tv_position_category_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPositionCategoryDialog();
			}
		});
		tv_major_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMajorDialog();
			}
		});
		tv_degree_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDegreeDialog();
			}
		});

		// Hire and entrance pickers share FLAG_START_YEAR, and leave and graduation share
		// FLAG_END_YEAR. showDatePickerDialog reads the label to tell them apart.
		tv_ruzhiYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(FLAG_START_YEAR);
			}
		});
		tv_lizhiYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(FLAG_END_YEAR);
			}
		});
		tv_entranceYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(FLAG_START_YEAR);
			}
		});
		tv_graduateYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(FLAG_END_YEAR);
			}
		});
		// Submit runs only after isAllRight passes. shareRecent shows the loading dialog again,
		// and the reply handler closes it.
		addDefine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAllRight()) {
					showLoadingDialog();
					shareRecent();
				}
			}
		});
		iv_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrCloseShareWindow();
			}
		});
	}

	// One-shot task that posts 1929 after the loading-completed icon has shown. changeView
	// schedules it with a 1000 ms delay.
	TimerTask task2 = new TimerTask() {

		@Override
		public void run() {
			handler.sendEmptyMessage(1929);
		}
	};
	// Repeating task that posts 291 every 500 ms during the loading animation. changeView cancels
	// it.
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(291);
		}
	};
	// Handles the two timer codes on the main thread: 291 animates the dots or ends the loading,
	// and 1929 reveals the form.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				// After 3000 ms the next tick calls changeView. Ticks come 500 ms apart, so the
				// dots cycle through about six states first.
				if (System.currentTimeMillis() - currentTime >= 3000) {
					changeView();
				} else {
					if (index % 3 == 1) {
						tv_dian.setText("行业信息.");
					} else if (index % 3 == 2) {
						tv_dian.setText("行业信息..");
					} else if (index % 3 == 0) {
						tv_dian.setText("行业信息...");
					}
					index++;
				}
			} else if (msg.what == 1929) {
				// In share mode the loading end reloads the result data. Otherwise the form
				// appears and addDefine becomes the "完成" submit button.
				if (isShare) {
					getUserCard();
					getShareWexin();
					getYearAndClassmateCount();
				} else {

					iv_loading_completed.setVisibility(View.GONE);
					ll_recent.setVisibility(View.VISIBLE);
					addDefine.setText("完成");
					addDefine.setVisibility(View.VISIBLE);
				}
			}

		}
	};

	// Stops the dot ticks and shrinks the ripple. At 300 ms it swaps the loading layout for the
	// completed icon. At 650 ms it schedules task2, which posts 1929 one second later, about 1650
	// ms after this call.
	public void changeView() {
		task.cancel();
		ripple.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.large_to_small));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				rl_loading.setVisibility(View.GONE);
				iv_loading_completed.setVisibility(View.VISIBLE);
				iv_loading_completed.startAnimation(AnimationUtils
						.loadAnimation(mContext, R.anim.small_to_large_to_small));

			}
		}, 300);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Timer timer = new Timer();
				timer.schedule(task2, 1000);
			}
		}, 650);
	}

	// One DatePickerDialog is created lazily and reused. Each call reconfigures its range, title
	// and "now" flags, and installs a fresh listener that checks the chosen date against the
	// paired date and today.
	private void showDatePickerDialog(final int flag) {
		final String YEAR = getString(R.string.reg_time_to_school_year);// 年
		final String MONTH = getString(R.string.reg_time_to_school_month);// 月
		if (dialog == null) {
			dialog = new DatePickerDialog(mContext,
					R.style.PickerViewDialogTheme);
		}
		// 开始时间dialog（入职或入学）
		if (flag == FLAG_START_YEAR) {
			dialog.setIsNowshow(false, false);
			// In work mode the start picker runs from 1970 to the current year. In school mode it
			// runs from 1970 to 2040, so future entrance years can be picked and are then caught
			// by the check below.
			if ("我在上学".equals(TextUtil.trim(tv_work_or_school))) {
				dialog.setStartYear(1970, DateUtil.getCurrentYear());// 选择年份范围
				dialog.setTitle(mContext.getResources().getString(
						R.string.workexperience_hint_takein_job));
			} else {
				dialog.setStartYear(1970, 2040);// 选择年份范围
				dialog.setTitle(mContext.getResources().getString(
						R.string.reg_edu_exp_timeToSchool));
			}
			// 设置监听
			int defaultMonth = 9;// 默认月份
			// showMyDialog returns the initial wheel positions for the given default. The start
			// picker defaults to four years before the current year, in month 9, and those
			// positions are then passed to dialog.show.
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int yearPos,
						int monthPos) {
					if ("我在上学".equals(TextUtil
							.trim(tv_work_or_school))) {
						// Dates are stored as the first day of the chosen month. Picking 2019 and
						// 3 stores the millis for 2019-03-01, and that value feeds both these
						// checks and bean.startTime.
						ruzhiTimeMillisecond = DateUtil
								.generateDateDayMillisecond(year, month, 1);
						// Every branch writes the chosen date to the field. The toasts only warn,
						// and isAllRight repeats these checks before submit.
						if ((lizhiTimeMillisecond > 0 && (ruzhiTimeMillisecond >= lizhiTimeMillisecond))) {
							Toast.makeText(mContext, "入职时间必须早于离职时间",
									Toast.LENGTH_SHORT).show();
							tv_ruzhiYear.setText(year + YEAR + month + MONTH);
						} else if (ruzhiTimeMillisecond > currentTimeMillsecond) {
							Toast.makeText(mContext, "入职时间不能晚于当前时间",
									Toast.LENGTH_SHORT).show();
							tv_ruzhiYear.setText(year + YEAR + month + MONTH);
						} else if (lizhiTimeMillisecond < upToNowMillisecond
								&& lizhiTimeMillisecond > currentTimeMillsecond) {
							Toast.makeText(mContext, "离职时间不能晚于当前时间",
									Toast.LENGTH_SHORT).show();
							tv_ruzhiYear.setText(year + YEAR + month + MONTH);
						} else {
							tv_ruzhiYear.setText(year + YEAR + month + MONTH);
						}
					} else {
						startSchoolMillisecond = DateUtil
								.generateDateDayMillisecond(year, month, 1);
						// The entrance-before-graduation comparison runs only when the entrance
						// field already shows a date from an earlier pick and a graduation date is
						// set.
						if (!TextUtil
								.isEmpty(TextUtil
										.trim(tv_entranceYear))
								&& graduateMillisecond > 0
								&& startSchoolMillisecond >= graduateMillisecond) {
							Toast.makeText(mContext, "入学时间必须早于毕业时间",
									Toast.LENGTH_SHORT).show();
							tv_entranceYear.setText(year + YEAR + month + MONTH);
							// Recorded for isAllRight, which uses it to decide whether to re-check
							// the entrance date.
							isStartSchoolCorrect = false;
						} else if (startSchoolMillisecond > currentTimeMillsecond) {
							Toast.makeText(mContext, "入学时间不能晚于当前时间",
									Toast.LENGTH_SHORT).show();
							tv_entranceYear.setText(year + YEAR + month + MONTH);
							isStartSchoolCorrect = false;
						} else {
							tv_entranceYear.setText(year + YEAR + month + MONTH);
							isStartSchoolCorrect = true;
						}
					}
				}
			}, calendar.get(Calendar.YEAR) - 4, defaultMonth);

			// 设置当前时间
			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);
		} else {
			// Only the work-mode leave picker passes true as the second setIsNowshow argument.
			// School mode uses the 1970 to 2040 range for graduation.
			if ("我在上学".equals(TextUtil.trim(tv_work_or_school))) {
				dialog.setStartYear(1970, DateUtil.getCurrentYear());// 选择年份范围
				dialog.setIsNowshow(false, true);
				dialog.setTitle(mContext.getResources().getString(
						R.string.workexperience_hint_leave_job));
			} else {
				dialog.setStartYear(1970, 2040);// 选择年份范围
				dialog.setIsNowshow(false, false);
				dialog.setTitle(mContext.getResources().getString(
						R.string.reg_edu_end_timeToSchool));
			}
			// 设置监听
			int defaultMonth = 5;// 默认月份
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int yearPos,
						int monthPos) {
					if ("我在上学".equals(TextUtil
							.trim(tv_work_or_school))) {
						lizhiTimeMillisecond = DateUtil
								.generateDateDayMillisecond(year, month, 1);
						if (ruzhiTimeMillisecond > 0 && (ruzhiTimeMillisecond >= lizhiTimeMillisecond)) {
							Toast.makeText(mContext, "离职时间必须晚于入职时间",
									Toast.LENGTH_SHORT).show();
							// monthPos -100 marks the dialog's "now" choice, shown as "今". The
							// millis computed from year and month are still stored.
							if (monthPos == -100) {
								tv_lizhiYear.setText("今");
							} else {
								tv_lizhiYear
										.setText(year + YEAR + month + MONTH);
							}
						} else {
							if (monthPos == -100) {
								tv_lizhiYear.setText("今");
							} else {
								tv_lizhiYear
										.setText(year + YEAR + month + MONTH);
							}
						}
					} else {
						graduateMillisecond = DateUtil
								.generateDateDayMillisecond(year, month, 1);
						// An unset entrance date (0) skips the ordering check, so graduation can
						// be picked first.
						if (startSchoolMillisecond > 0 && (startSchoolMillisecond >= graduateMillisecond)) {
							Toast.makeText(mContext, "毕业时间必须晚于入学时间",
									Toast.LENGTH_SHORT).show();
							if (monthPos == -100) {
								tv_graduateYear.setText("今");
							} else {
								tv_graduateYear.setText(year + YEAR + month
										+ MONTH);
							}
						} else {
							if (monthPos == -100) {
								tv_graduateYear.setText("今");
							} else {
								tv_graduateYear.setText(year + YEAR + month
										+ MONTH);
							}
						}
					}
				}
			}, calendar.get(Calendar.YEAR), defaultMonth);

			// 设置当前时间
			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);
		}
	}

	// Item 0 opens the camera, item 1 opens the gallery and item 2 dismisses. Any other index does
	// nothing.
	private void showListDialog() {
		CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(
				mContext);
		dialog.setTitle(getResources()
				.getString(R.string.add_dlg_set_avatar));

		String[] itemStrings = new String[] {
				mContext.getString(R.string.add_dlg_takephoto),
				mContext.getString(R.string.add_dlg_selet_gallery),
				mContext.getString(R.string.add_dlg_cancel) };
		dialog.setItems(itemStrings,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							takingPicture();
							break;
						case 1:
							selectPhotoFromGallery();
							break;
						case 2:
							dialog.dismiss();
							break;
						}
					}
				});
		dialog.create().show();
	}

	private void takingPicture() {
		// The name and path are reset because a previous upload may have replaced them with the
		// server name and a full file path.
		mAvatarImgName = "gouda_default.png";
		mAvatarImgPath = CacheConfig.IMAGE_PATH;
		// Without mounted external storage the flow stops with a toast, because the camera output
		// file must live on external storage.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			ToastFactory.getToast(getApplicationContext(),
					getString(R.string.SDCard_not_exist)).show();
			return; // 此时外部存储不可用
		}
		// Keeps only the part after the last "/". A name without "/" gives lastIndexOf -1, so the
		// whole name is kept.
		String picName = mAvatarImgName.substring(mAvatarImgName
				.lastIndexOf("/") + 1);
		File dir = new File(mAvatarImgPath);
		if (!dir.exists()) {
			// mkdir creates only the last directory level. It fails quietly if a parent is
			// missing.
			dir.mkdir();
		}
		imageFile = new File(dir, picName);
		Uri imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQ_CODE_FROM_CAMERA);
	}

	// The gallery picker asks for a 64 by 64 bitmap in the extras. onActivityResult uses the
	// returned URI if present, otherwise the "data" bitmap.
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQ_CODE_FROM_GALLERY);
	}

	// The avatar flow runs as camera result, then a MediaStore insert and the crop, or gallery
	// URI, then the crop. The crop result is saved and uploaded. Results other than RESULT_OK are
	// ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_FROM_ZOOM) {
				if (data == null) {
					return;
				}
				Bundle extras = data.getExtras();
				if (extras != null) {
					ByteArrayOutputStream outStream = null;
					DataOutputStream output = null;
					try {
						outStream = new ByteArrayOutputStream();
						output = new DataOutputStream(outStream);
						// The cropped bitmap comes back in the "data" extra because startPhotoZoom
						// sets return-data.
						photo = extras.getParcelable("data");
						// The bitmap is compressed to JPEG at quality 75 into an in-memory stream.
						// The file on disk comes from ImageUtils.saveBitmap under mAvatarImgName.
						photo.compress(Bitmap.CompressFormat.JPEG, 75, output);
						ImageUtils.saveBitmap(photo, mAvatarImgName);
						updatePersonalAvatar(photo);
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						try {
							if (outStream != null) {
								outStream.close();
							}
							if (output != null) {
								output.close();
							}
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
			} else if (requestCode == REQ_CODE_FROM_CAMERA) {
				// If imageFile is null, getTempFile rebuilds the same file name under
				// mAvatarImgPath.
				if (imageFile == null) {
					imageFile = getTempFile();
				}
				Bitmap bmp = ImageUtils.loadBitmap(imageFile
						.getPath());
				try {
					// insertImage returns a content URI string for the saved bitmap, and that URI
					// becomes the crop input. Failures are only logged.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), bmp, null, null));
					startPhotoZoom(uri);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (requestCode == REQ_CODE_FROM_GALLERY) {
				if (data == null) {
					return;
				}
				Uri uri = data.getData();
				// With a URI the image goes through cropping. Otherwise the picker's own bitmap is
				// saved and uploaded directly.
				if (uri != null) {
					startPhotoZoom(uri);
				} else {
					// Bitmap预览
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap bitmap = (Bitmap) bundle.get("data");
						File file = ImageUtils.saveBitmap(bitmap,
								mAvatarImgName);
						if (file != null) {
							if (requestCode == REQ_CODE_FROM_CAMERA) {
								startPhotoZoom(Uri.fromFile(file));
							} else {
								updatePersonalAvatar(bitmap);
							}
						}
					} else {
						// Shown when the picker returned neither a URI nor extras.
						ToastFactory.getToast(mContext,getString(R.string.user_info_get_local_pic_error))
								.show();
					}
				}
			}
		}
		// The base class is called for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Uploads the avatar file stored under the image directory. On code 0 it renames the local
	// copy to the server-given name, records it in Preferences and posts the bitmap to mHandler.
	// Failures post a message string instead.
	private void updatePersonalAvatar(final Bitmap bitmap) {
		// The path is rebuilt from the bare name. For example, "gouda_default.png" gives
		// IMAGE_PATH + "/gouda_default.png", the file that saveBitmap just wrote.
		mAvatarImgName = mAvatarImgName.substring(mAvatarImgName
				.lastIndexOf("/") + 1);
		mAvatarImgPath = CacheConfig.IMAGE_PATH + "/" + mAvatarImgName;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Form fields sent with the file: the app-wide CytavoApp.ticket under "_t", and a fixed
		// upload name of "head.jpg".
		NameValuePair nvp_T = new NameValuePair() {

			@Override
			public String getName() {
				return "_t";
			}

			@Override
			public String getValue() {
				return CytavoApp.ticket;
			}

		};
		NameValuePair nvp_filename = new NameValuePair() {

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
		NetworkManager.getInstance(mContext).asyncPostRequest(APIProtocol.UPDATE_AVATAR_SERVER,
				params, mAvatarImgPath, new JSONInterpret() {
					@Override
					public void launchProgress() {
						
					}

					@Override
					public void interpret(String json) {
						UploadAvatarBean user = JsonUtil.parseUploadAvatar(json);
						if (user.getCode() == 0) {
							mAvatarImgName = user.getLocalUrl();
							// 删除原先保存的头像文件
							File file = new File(mAvatarImgPath);
							file.delete();
							mAvatarImgPath = CacheConfig.IMAGE_PATH + "/"+ mAvatarImgName;
							// 保存新头像到sd卡
							ImageUtils.saveBitmap(bitmap,mAvatarImgPath);
							// 更新SharePreference中的头像名
							mPreferences.saveAvatarLocalPath(CacheConfig.IMAGE_PATH, mAvatarImgName);
							isAvatarModify = true;
							// UI updates go through mHandler, which applies them in handleMessage.
							mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_SUCCESS,bitmap).sendToTarget();
						} else {
							mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,getString(R.string.user_info_upload_error_toast))
											.sendToTarget();
						}
					}

					@Override
					public void cancelProgress() {
						// The loading dialog closes when the request's progress ends.
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_UPLOAD_AVATAR_FAILED,getString(R.string.network_null)).sendToTarget();
					}
				});
	}

	// Main-thread handler for the upload and company-search callbacks. msg.obj carries the bitmap
	// on success or the error text on failure.
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_ID_UPLOAD_AVATAR_SUCCESS:
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					iv_avatar.setImageBitmap(bitmap);
					// Only a handled success sets isUploadAvatar, so a failed upload leaves
					// shareRecent without an avatar.
					isUploadAvatar = true;
					photo = bitmap;
				}
				break;

			case MSG_ID_UPLOAD_AVATAR_FAILED:
				String uploadError = (String) msg.obj;
				// An empty error text falls back to the generic upload-error message.
				if (TextUtil.isEmpty(uploadError)) {
					ToastFactory.getToast(mContext,getString(R.string.user_info_upload_error_toast)).show();
				} else {
					ToastFactory.getToast(mContext, uploadError).show();
				}
				break;
			case MSG_ID_DISMISS_DIALOG:
				closeLoadingDialog();
				break;
			case MSG_ID_GETCORPLIST:{
				// A null or empty result clears the shared list and shows no suggestions.
				// Otherwise the adapter gets a fixed-size list view of mCompanyData.
				if (mCompanyData == null || mCompanyData.length == 0) {
					list.clear();
					companyAdapter.setData(list);
					companyAdapter.notifyDataSetChanged();
				} else {
					companyAdapter.setData(Arrays.asList(mCompanyData));
					companyAdapter.notifyDataSetChanged();
				}
				
				break;
			}
			case MSG_ID_GETCORPLISTNULL:
				list.clear();
				companyAdapter.setData(list);
				companyAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	// Rebuilds the default camera file under mAvatarImgPath, creates the directory and its
	// parents, and stores the file in imageFile.
	public File getTempFile() {
		String fileName = "gouda_default.png";
		File dir = new File(mAvatarImgPath);
		if (!dir.exists()) {
			dir.mkdir();
		}
		imageFile = new File(dir, fileName);
		if (!imageFile.getParentFile().exists()) {
			imageFile.getParentFile().mkdirs();
		}
		return imageFile;
	}

	// Requests a square 1:1 crop of 64 by 64 pixels, returned as a bitmap in the extras.
	// onActivityResult reads it under REQ_CODE_FROM_ZOOM.
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		super.startActivityForResult(intent, REQ_CODE_FROM_ZOOM);

	}

	// Two-level dictionary. dictUnit[0] is the big major and dictUnit[1] the small one, shown as
	// "big > small". Only the small id is sent.
	private void showMajorDialog() {
		IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext, 
				DictDataManager.DictType.ASSETS_STU_MAJOR);
		idDictDialog.setTitle("请选择专业类");
		idDictDialog.setonItemClickListener(new DictItemClickListener2() {

			@Override
			public void onDictItemClick(DictUnit... dictUnit) {
				mBigMajor = new SubClass();
				mSmallMajor = new SubClass();
				mBigMajor.setId(dictUnit[0].id);
				mBigMajor.setName(dictUnit[0].name);
				mSmallMajor.setId(dictUnit[1].id);
				mSmallMajor.setName(dictUnit[1].name);
				tv_major_select.setText(mBigMajor.getName() + " > " + mSmallMajor.getName());
			}
		});
		idDictDialog.show();
	}

	// Single-level degree picker. The chosen id later replaces the intent's degreeId in
	// shareRecent.
	private void showDegreeDialog() {
		IDictDialog dictDialog = DictDialogFactory.createDictDialog(
				DictDialogType.SINGLE_DICT_DIALOG, mContext, 
				DictDataManager.DictType.ASSETS_DEGREE);
		dictDialog.setTitle(getString(R.string.picker_view_degree));
		dictDialog.setonItemClickListener(new DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mDegree = new Degree();
				mDegree.setId(dictUnit.id);
				mDegree.setName(dictUnit.name);
				tv_degree_select.setText(dictUnit.name);
			}
		});
		dictDialog.show();
	}

	// Stays null until a position category is picked. shareRecent reads its id in work mode, and
	// isAllRight requires the category text first.
	DictUnit mDictUnit;
	private int mPositionCategoryPosition;

	private void showIndustryDialog() {
		IDictDialog dictDialog = DictDialogFactory.createDictDialog(
				DictDialogType.SECONDARY_DICT_DIALOG, mContext, DictType.INDUSTRY);
		dictDialog.setTitle("请选择行业");
		// Removes the first entry from the industry list before the dialog is shown.
		dictDialog.deleteDictUnit(0);
		dictDialog.setonItemClickListener(new DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				tv_industry_select.setText(dictUnit.name);
				industryId = dictUnit.id;
			}
		});
		dictDialog.show();
	}
// Industry id from the dictionary, sent as bean.industry. It stays 0 until an industry is picked.
private int industryId;
	private void showPositionCategoryDialog() {
		IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
				IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext, DictDataManager.DictType.POSITION_FUNCTION);
		idDictDialog.setTitle("请选择职类");
		idDictDialog.setonItemClickListener(new DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mDictUnit = dictUnit;
				tv_position_category_select.setText(dictUnit.name);
			}
		});
		idDictDialog.show();
	}
	
	private boolean isWeixinInstalled(){
		return CommonUtil.isAppInstalled(mContext, "com.tencent.mm");
	}
	// Builds the overlay and dialog on first use, then toggles them. The overlay is shown on open
	// and hidden by the dismiss listener.
	private void showOrCloseShareWindow() {
		if (weixinShareDialog == null)
			initShareWindow();
		if (weixinShareDialog.isShowing()) {
			weixinShareDialog.dismiss();
		} else {
			iv_bg.setVisibility(View.VISIBLE);
			weixinShareDialog.show();
		}
	}

	// Adds a full-screen overlay to the parent of contentContainer. That parent must be a
	// RelativeLayout, or the cast fails. Tapping the overlay closes the dialog again.
	private void initShareWindow() {
		// background
		iv_bg = new ImageView(mContext);
		iv_bg.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// ARGB colour with alpha 0xb0 (176 of 255), a dark translucent layer behind the dialog.
		iv_bg.setBackgroundColor(Color.parseColor("#b0000000"));
		iv_bg.setVisibility(View.GONE);
		ViewParent viewParent = contentContainer.getParent();
		RelativeLayout layoutParent = (RelativeLayout) viewParent;
		layoutParent.addView(iv_bg);
		iv_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrCloseShareWindow();
			}
		});
		// share dialog
		weixinShareDialog = new WeixinShareAlertDialog(mContext);
		weixinShareDialog.setShareToCircleListener(new OnClickListener() {

			// The checks run in order: app installed, share text loaded, network available. The
			// share call and the panel closing happen only when all pass.
			@Override
			public void onClick(View v) {
				if(!GoudaInitMomentsUI.this.isWeixinInstalled()){
					Toast.makeText(GoudaInitMomentsUI.this.mContext, R.string.gouda_alert_weixin_uninstalled, Toast.LENGTH_SHORT).show();
					return;
				}
				// getShareWexin only starts a request. The three fields are filled later by
				// onEventMainThread(ShareWeixinResponseBean), and this click goes on with their
				// current values.
				if (inviteText == null || picUrl == null || redirectUrl == null) {
					getShareWexin();
				}
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					// 友盟自定义分享
					UMUtil.customShareToWinxinCircle(mContext, title,
							inviteText, picUrl, redirectUrl);
					showOrCloseShareWindow();// 关闭分享界面
				} else {
					Toast.makeText(mContext, R.string.network_null,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		weixinShareDialog.setShareToFriendsListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!GoudaInitMomentsUI.this.isWeixinInstalled()){
					Toast.makeText(GoudaInitMomentsUI.this.mContext, R.string.gouda_alert_weixin_uninstalled, Toast.LENGTH_SHORT).show();
					return;
				}
				if (inviteText == null || picUrl == null || redirectUrl == null) {
					getShareWexin();
				}
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					// 友盟自定义分享
					UMUtil.customShareToWinxinFriends(mContext, title,
							inviteText, picUrl, redirectUrl);
					showOrCloseShareWindow();// 关闭分享界面
				} else {
					Toast.makeText(mContext, R.string.network_null,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Hides the overlay however the dialog is closed.
		weixinShareDialog.setDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_bg.setVisibility(View.GONE);
			}
		});
	}

	// Runs the checks for the visible mode in order and returns false at the first failure. Empty
	// fields toast their hint, while the TextUtil verify calls return false without a toast here.
	// It returns true only when every check passes.
	private boolean isAllRight() {
		boolean isAllRight = false;
		// TextUtil.trim may return null or an empty string, so both count as missing.
		if (TextUtil.trim(et_name) == null || "".equals(TextUtil.trim(et_name))) {
			Toast.makeText(mContext, et_name.getHint(), Toast.LENGTH_SHORT).show();
		} else if (!TextUtil.verifyName(mContext, TextUtil.trim(et_name))) {
		} else {
			if ("我在上学".equals(tv_work_or_school.getText().toString().trim())) {
				if (TextUtil.trim(et_company) == null
						|| "".equals(TextUtil.trim(et_company))) {
					Toast.makeText(mContext, et_company.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!TextUtil.verifyCropName(mContext,
						TextUtil.trim(et_company))) {
					return isAllRight;
				}
				if (TextUtil.trim(et_position) == null
						|| "".equals(TextUtil.trim(et_position))) {
					Toast.makeText(mContext, et_position.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!TextUtil.verifyPositonName(mContext,
						TextUtil.trim(et_position))) {
					return isAllRight;
				}
				if (TextUtil.trim(tv_industry_select) == null
						|| "".equals(TextUtil.trim(tv_industry_select))) {
					Toast.makeText(mContext, tv_industry_select.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(tv_position_category_select) == null
						|| "".equals(TextUtil
								.trim(tv_position_category_select))) {
					Toast.makeText(mContext,
							tv_position_category_select.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(tv_ruzhiYear) == null
						|| "".equals(TextUtil.trim(tv_ruzhiYear))) {
					Toast.makeText(mContext,
							"请选择" + tv_ruzhiYear.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(tv_lizhiYear) == null
						|| "".equals(TextUtil.trim(tv_lizhiYear))) {
					Toast.makeText(mContext,
							"请选择" + tv_lizhiYear.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				// The leave date must be after the hire date. For example, hire 2020-05-01 and
				// leave 2020-05-01 fail, because equal millis are rejected.
				if (ruzhiTimeMillisecond >= lizhiTimeMillisecond) {
					Toast.makeText(mContext, "入职时间必须早于离职时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (ruzhiTimeMillisecond >= lizhiTimeMillisecond) {
					Toast.makeText(mContext, "离职时间必须晚于入职时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (ruzhiTimeMillisecond > currentTimeMillsecond) {
					Toast.makeText(mContext, "入职时间不能晚于当前时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				// Leave dates at or above upToNowMillisecond count as "to now" and skip the
				// not-in-future check.
				if (lizhiTimeMillisecond < upToNowMillisecond
						&& lizhiTimeMillisecond > currentTimeMillsecond) {
					Toast.makeText(mContext, "离职时间不能晚于当前时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
			} else if ("我已工作".equals(tv_work_or_school.getText().toString()
					.trim())) {
				if (TextUtil.trim(et_school) == null
						|| "".equals(TextUtil.trim(et_school))) {
					Toast.makeText(mContext, et_school.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!TextUtil.verifySchool(mContext, TextUtil.trim(et_school))) {
					return isAllRight;
				}
				if (TextUtil.trim(et_college) == null
						|| "".equals(TextUtil.trim(et_college))) {
					Toast.makeText(mContext, et_college.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!TextUtil.verifyYuanXIName(mContext,
						TextUtil.trim(et_college))) {
					return isAllRight;
				}
				if (TextUtil.trim(et_major) == null
						|| "".equals(TextUtil.trim(et_major))) {
					Toast.makeText(mContext, et_major.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!TextUtil.verifyMajorName(mContext,
						TextUtil.trim(et_major))) {
					return isAllRight;
				}
				if (TextUtil.trim(tv_major_select) == null
						|| "".equals(TextUtil.trim(tv_major_select))) {
					Toast.makeText(mContext, tv_major_select.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(tv_degree_select) == null
						|| "".equals(TextUtil.trim(tv_degree_select))) {
					Toast.makeText(mContext, tv_degree_select.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(tv_entranceYear) == null
						|| "".equals(TextUtil.trim(tv_entranceYear))) {
					Toast.makeText(mContext,
							"请选择" + tv_entranceYear.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(tv_graduateYear) == null
						|| "".equals(TextUtil.trim(tv_graduateYear))) {
					Toast.makeText(mContext,
							"请选择" + tv_graduateYear.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (TextUtil.trim(et_class) == null
						|| "".equals(TextUtil.trim(et_class))) {
					Toast.makeText(mContext, et_class.getHint(),
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				// The entrance date is re-checked only when the last entrance pick did not pass
				// the picker's own checks.
				if (!isStartSchoolCorrect && startSchoolMillisecond >= graduateMillisecond) {
					Toast.makeText(mContext, "入学时间必须早于毕业时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!isGraduateSchoolCorrect && (startSchoolMillisecond >= graduateMillisecond)) {
					Toast.makeText(mContext, "毕业时间必须晚于入学时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
				if (!isStartSchoolCorrect && startSchoolMillisecond > currentTimeMillsecond) {
					Toast.makeText(mContext, "入学时间不能晚于当前时间",
							Toast.LENGTH_SHORT).show();
					return isAllRight;
				}
			}

			// Reached only when no branch returned early.
			isAllRight = true;
		}
		return isAllRight;
	}

	// Builds the submit request from the visible mode's fields. Only the fields for that mode are
	// set, and the rest keep their Java defaults.
	private void shareRecent() {
		showLoadingDialog();
		ShareRecentRequestBean bean = new ShareRecentRequestBean();
		// The avatar is sent only after a handled upload success. Otherwise the server keeps the
		// current avatar.
		if (isUploadAvatar) {
			bean.avatar = mAvatarImgName;
		}
		bean.type = userType;
		bean.name = TextUtil.trim(et_name);
		if ("我在上学".equals(tv_work_or_school.getText().toString().trim())) {
			bean.corpName = TextUtil.trim(et_company);
			bean.position = TextUtil.trim(et_position);
			bean.industry = industryId;
			bean.jobType = mDictUnit.id;
			bean.startTime = ruzhiTimeMillisecond;
			bean.endTime = lizhiTimeMillisecond;
		} else if ("我已工作".equals(tv_work_or_school.getText().toString().trim())) {
			bean.schoolName = TextUtil.trim(et_school);
			bean.college = TextUtil.trim(et_college);
			bean.majorName = TextUtil.trim(et_major);
			// If the user made no selection, the ids given by the intent are sent.
			if (mSmallMajor == null) {
				bean.major = majorId;
			} else {
				bean.major = mSmallMajor.id;
			}
			if (mDegree == null) {
				bean.degree = degreeId;
			} else {
				bean.degree = mDegree.id;
			}
			bean.startTime = startSchoolMillisecond;
			bean.endTime = graduateMillisecond;
			bean.classNum = TextUtil.trim(et_class);
		}
		// The reply arrives on the event bus as ShareRecentResponseBean, with this activity
		// recorded as the poster.
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_SHARE_RECENT, bean, ShareRecentResponseBean.class, this,
				null);
	}

	// Handles the submit reply. Code 0 loads the result data, -1 shows a failure toast, and -10
	// opens the limit dialog for the mode in use. Other codes only close the loading dialog.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShareRecentResponseBean responseBean) {
		// The event bus delivers to every subscriber, so replies posted by another class or for
		// another URL are ignored.
		if (getClass() != responseBean.requestParams.posterClass) {
			return;
		}
		if (responseBean == null || !APIProtocol.GOUDA_SHARE_RECENT.equals(responseBean.requestParams.url)) {
			return;
		}
		closeLoadingDialog();
		switch (responseBean.code) {
		case -1:
			Toast.makeText(mContext, "分享近况失败", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			getUserCard();
			getShareWexin();
			getYearAndClassmateCount();
			break;
		case -10:
			if ("我在上学".equals(tv_work_or_school.getText().toString().trim())) {
				showWorkInfoLimitDialog();
			} else if ("我已工作".equals(tv_work_or_school.getText().toString().trim())) {
				showEducationInfoLimitDialog();
			}
			break;
		}
	}

	// Asks for the year and classmate count for eduId. The reply switches the screen to the result
	// view.
	private void getYearAndClassmateCount() {
		showLoadingDialog();
		YearAndClassmateCountRequestBean bean = new YearAndClassmateCountRequestBean();
		bean.eduId = eduId;
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_GET_YEAR_AND_CLASSMATE_COUNT, bean,
				YearAndClassmateCountResponseBean.class, this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(YearAndClassmateCountResponseBean responseBean) {
		if (getClass() != responseBean.requestParams.posterClass) {
			return;
		}
		if (responseBean == null || !APIProtocol.GOUDA_GET_YEAR_AND_CLASSMATE_COUNT.equals(responseBean.requestParams.url)) {
			return;
		}
		closeLoadingDialog();
		if (responseBean.code == 0) {
			ll_recent.setVisibility(View.GONE);
			sv_where_are_you.setVisibility(View.VISIBLE);
			addDefine.setVisibility(View.GONE);
			tv_graduate_year.setText(responseBean.year + "");
			tv_classmate_count.setText(responseBean.classmate + "");
		} else {
			Toast.makeText(mContext, "获取毕业年数和老同学数量失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	// Fetches the card shown in the top header. No loading dialog is shown for this request.
	private void getUserCard() {
		GetUserCardRequestBean bean = new GetUserCardRequestBean();
		bean.eduId = eduId;
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_GET_USERCARD, bean, GetUserCardResponseBean.class, this,
				null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetUserCardResponseBean responseBean) {
		if (getClass() != responseBean.requestParams.posterClass) {
			return;
		}
		if (responseBean == null || !APIProtocol.GOUDA_GET_USERCARD.equals(responseBean.requestParams.url)) {
			return;
		}
		mImageLoader.displayImage(responseBean.avatarUrl, iv_top_avatar,
				mOptions);
		tv_top_name.setText(responseBean.name);
		tv_top_university_and_college.setText(responseBean.schoolName + " | "
				+ responseBean.majorName);
		ll_person.setVisibility(View.VISIBLE);
		ll_school.setVisibility(View.GONE);
	}

	// Fetches the invite text, picture URL and redirect URL used by the share buttons.
	private void getShareWexin() {
		ShareWeixinRequestBean bean = new ShareWeixinRequestBean();
		bean.eduId = eduId;
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_SHARE_WEIXIN, bean, ShareWeixinResponseBean.class, this,
				null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShareWeixinResponseBean responseBean) {
		if (getClass() != responseBean.requestParams.posterClass) {
			return;
		}
		if (responseBean == null || !APIProtocol.GOUDA_SHARE_WEIXIN.equals(responseBean.requestParams.url)) {
			return;
		}
		redirectUrl = responseBean.redirectUrl;
		picUrl = responseBean.picUrl;
		inviteText = responseBean.inviteTxt;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AddEduToCircleResponseBean responseBean) {
		if (responseBean == null || !APIProtocol.GOUDA_ADD_EDU_TO_CIRCLE.equals(responseBean.requestParams.url)) {
			return;
		}
		if (responseBean.code == 0) {
		}
	}

	// Opens the classmate circle with the education details and finishes this screen. Both
	// schoolName puts use the same key, so the later value, the intent's schoolName, is the one
	// sent.
	private void gotoClassmateCircle() {
		Intent intent = new Intent(this, GoudaClassmateCircleUI.class);
		intent.putExtra("eduid", eduId);

		intent.putExtra("major", majorId);
		intent.putExtra("majorName", majorName);
		intent.putExtra("degree", degreeId);
		intent.putExtra("degreeName", degreeName);
		intent.putExtra("startYear", year);
		intent.putExtra("schoolName", TextUtil.trim(tv_top_school));
		intent.putExtra("schoolName", schoolName);

		startActivity(intent);

		finish();
	}

	// Shown for reply code -10 in school mode. The button opens ProfilesActivity and closes the
	// dialog.
	private void showEducationInfoLimitDialog() {
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(
				mContext);
		dialog.setMessage(getString(R.string.gouda_education_list_at_the_limit));
		dialog.setSingleButton(R.string.gouda_goto_profile,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPrifiles();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// Shown for reply code -10 in work mode, with the same button action as the education dialog.
	private void showWorkInfoLimitDialog() {
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(
				mContext);
		dialog.setMessage(getString(R.string.gouda_work_list_at_the_limit));
		dialog.setSingleButton(R.string.gouda_goto_profile,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoPrifiles();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private void gotoPrifiles() {
		startActivity(new Intent(mContext, ProfilesActivity.class));
	}
	// Shared backing list for the company adapter. It is cleared whenever a search finds nothing.
	List<String> list = new ArrayList<String>();
	// Latest company names from searchCorpName, read by mHandler on MSG_ID_GETCORPLIST.
	private String[] mCompanyData;
	// Posts the keyword as JSON with no file. Every failure path, including parse errors, a
	// non-zero code and network errors, posts MSG_ID_GETCORPLISTNULL.
	private void searchCorpName(CorpByNameBean bean) {
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.SERVER_MOBILE3 + APIProtocol.CMD_CORPBYNAME,
				JsonUtil.toJson(bean), null, new JSONInterpret() {

					@Override
					public void interpret(String json) {	
						SearchCorpNameResponseBean rs = null;
						// Parse errors are swallowed and leave rs null, which takes the
						// empty-result path.
						try {
							Gson gson = new Gson();
							rs = gson.fromJson(json,
									SearchCorpNameResponseBean.class);
						} catch (Exception e) {
						}
						if (rs != null && rs.getCode() == 0) {
							String temp = "";
							if (rs.data == null || rs.data.size() == 0) {
								mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL)
										.sendToTarget();

							} else {
								// Names are joined with "\r\n" and split again. For example "A"
								// and "B" give "A\r\nB\r\n", and split drops the trailing empty
								// part, leaving {"A", "B"}.
								for (CorpBean cp : rs.data) {
									temp = temp + cp.name + "\r\n";
								}
								mCompanyData = temp.split("\r\n");
								mHandler.sendEmptyMessage(MSG_ID_GETCORPLIST);

							}
						}else{
							mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL)
							.sendToTarget();
						}
					}

					@Override
					public void launchProgress() {

					}

					@Override
					public void cancelProgress() {

					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL)
								.sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL)
								.sendToTarget();
					}

				});
	}
	
	// Listens for the two share-finished actions. The receiver is registered on mContext, so
	// onDestroy unregisters it there.
	private void registerReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("weixinFriendsShareFinished");
		intentFilter.addAction("weixinCircleShareFinished");
		mContext.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	// On either share-finished action it posts the add-to-circle request and opens the classmate
	// circle. gotoClassmateCircle finishes this activity.
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("weixinFriendsShareFinished".equals(action)
					|| "weixinCircleShareFinished".equals(action)) {
				AddEduToCircleRequestBean bean = new AddEduToCircleRequestBean();
				bean.eduId = eduId;
				CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_ADD_EDU_TO_CIRCLE, bean, AddEduToCircleResponseBean.class, this,
						null);
				gotoClassmateCircle();
			}
		}
	};
	// Stops the ripple and unregisters the receiver that onCreate registered.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ripple.stopAnimation();
		mContext.unregisterReceiver(mBroadcastReceiver);
	}

	// Submit request. In work mode it carries the job fields, in school mode the education fields,
	// plus the name, type and optional avatar.
	class ShareRecentRequestBean extends NewBaseRequestBean {
		String avatar;
		int type;
		String name;
		String corpName;
		String position;
		int industry;
		int jobType;
		long startTime;
		long endTime;
		String schoolName;
		String college;
		String majorName;
		int major;
		int degree;
		String classNum;
	}

	class ShareRecentResponseBean extends NewBaseResponseBean {
	}

	class YearAndClassmateCountRequestBean extends NewBaseRequestBean {
		int eduId;
	}

	// Reply read by the count handler. year and classmate are shown as plain numbers in the result
	// view.
	class YearAndClassmateCountResponseBean extends NewBaseResponseBean {
		int year;
		int classmate;
	}

	class GetUserCardRequestBean extends NewBaseRequestBean {
		int eduId;
	}

	// Card reply. name, avatarUrl, schoolName and majorName fill the person header.
	class GetUserCardResponseBean extends NewBaseResponseBean {
		int identity;
		String name;
		String avatarUrl;
		String schoolName;
		String majorName;
	}

	class ShareWeixinRequestBean extends NewBaseRequestBean {
		int eduId;
	}

	// Share reply. Its three strings go into inviteText, picUrl and redirectUrl for the share
	// calls.
	class ShareWeixinResponseBean extends NewBaseResponseBean {
		String inviteTxt;
		String picUrl;
		String redirectUrl;
	}

	class AddEduToCircleRequestBean extends NewBaseRequestBean {
		int eduId;
	}

	class AddEduToCircleResponseBean extends NewBaseResponseBean {
	}
}
