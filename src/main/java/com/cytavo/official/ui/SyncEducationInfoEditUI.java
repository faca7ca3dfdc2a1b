/*
 * Lets the user add or edit one education entry for a profile or resume, then submits it and
 * reports the result back to the screen that opened it. init reads the entry bean from the intent,
 * sets the title and fills the form through loadUserInfo. School, major name and college are
 * typed; major category, degree, dates and description come from dictionary dialogs, a month
 * picker and a separate description activity. Saving, from the title button or the back-press
 * prompt, runs checkInfo, then generateUser, then saveEdu with the js callback. js reports
 * progress and outcome through mHandler, which on success broadcasts the updated entry with its
 * list position and finishes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.bean.User;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.Utility;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.Calendar;

public class SyncEducationInfoEditUI extends BaseSyncResumeUI implements OnClickListener {

	private CustomAutoCompleteTextView mEdtSchool;
	private TextView mEdtMajor;
	private EditText mEdtMajorName;
	private EditText mEditXueYuan;
	private TextView mEditMiaoShu;
	private TextView mEdtStartDate;
	private TextView mEdtEndtDate;
	private TextView mEdtDegree;
	private Context mContext;
	/**
	 * Start year and month decoded from the loaded entry; used only to build the start-date label.
	 */
	private int mYear;// 开始
	private int mMonth;// 开始
	/**
	 * List position taken from the incoming bean and sent back in the success broadcast so the
	 * receiver can update that row.
	 */
	private int resumeAdapterItemPosition;
	private DatePickerDialog dialog;
	private ImageView mImgAvatar;
	private final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;
	private final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;

	private final int MSG_ID_SHOW_DIALOG = 4001;// 显示提交对话框
	private final int MSG_ID_REG_SUCCESS = 4002;// 注册成功
	private final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;// 保存成功
	private final int MSG_ID_REG_FAILED = 4003;// 提交错误
	private final int MSG_ID_DISMISS_DIALOG = 4004;// 取消对话框
	private final int MSG_ID_COMPLETE_SUCCESS = 4005;// 成功完成
	private final int MSG_ID_COMPLETE_FAILED = 4006;// 完成资料失败
	private LoadingDialog mLoadingDialog;
	private DatabaseCenter databaseCenter;
	private Preferences mPreferences;
	private ProfileBean mUser;
	/**
	 * Currently chosen start and end dates in milliseconds, 0 until loadUserInfo or a picker sets
	 * them; checkInfo validates these, not the label text.
	 */
	private long mNewDateMillisecond = 0L;
	private long mNewEndDateMillisecond = 0L;
	/**
	 * Dates as loaded, kept unchanged so checkChange can tell whether the pickers altered
	 * anything.
	 */
	private long mOldDateMillisecond = 0L;
	private long mOldEndDateMillisecond = 0L;
	/**
	 * Null until a major is picked from the dictionary; generateUser sets the major id only when
	 * this is non-null, so an edited entry keeps its existing major id.
	 */
	private SubClass mMajor = null;
	/**
	 * Set by loadUserInfo from the loaded bean or by the degree dialog; its id is written into the
	 * saved bean and compared in checkChange.
	 */
	private Degree mDegree = null;
	private int mYearb = 0;
	private int mMonthb = 0;
	/**
	 * Copied from the incoming bean, 0 when there is none; 0 selects the add title, 2 the update
	 * title, and 1 or 2 make generateUser copy the entry id.
	 */
	private int operationType = 0;// add/update/delete
	/**
	 * Read from the intent with default 0 and copied into every bean generateUser builds.
	 */
	private int mprofileOrResumeType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_educationinfo_edit, getString(R.string.user_info_jyjl));
		mContext = SyncEducationInfoEditUI.this;
		databaseCenter = new DatabaseCenter(mContext);
		// findViews must run before init, because init and loadUserInfo write into the views it
		// looks up.
		findViews();
		init();
	}

	private void init() {
		// A null extra means a new entry: operationType falls back to 0 and the form stays empty.
		mUser = (ProfileBean) getIntent().getSerializableExtra("usereducationinfo");
		mprofileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
		if (mUser != null) {
			operationType = mUser.getOperationType();
		} else {
			operationType = 0;
		}
		switch (operationType) {

		case 0:
			setTitle(mContext.getResources().getString(R.string.add_user_info_jyjl));
			break;
		case 2:
			setTitle(mContext.getResources().getString(R.string.update_user_info_jyjl));
			break;
		default:
			break;
		}

		// School suggestions come from an asset list; a threshold of 1 shows matches after the
		// first typed character.
		AutoCompleteAdapter<String> schoolAdapter = new AutoCompleteAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, TextUtil.getListFromData(mContext, CacheConfig.ASSETS_SCHOOL));
		// 设置适配器
		mEdtSchool.setAdapter(schoolAdapter);
		mEdtSchool.setThreshold(1);

		// 下一个焦点
		mEdtSchool.setNextFocus(mEdtMajor);
		mEdtSchool.setFocusableInTouchMode(true);
		mPreferences = Preferences.getInstance(mContext);
		if (mprofileOrResumeType != 0) {
			switch (operationType) {

			case 2:

				break;
			default:
				break;
			}

		}
		if (mUser != null) {
			loadUserInfo();
			// The row position is only known when editing; for a new entry it stays 0.
			resumeAdapterItemPosition = mUser.getSyncResumePosition();
		}
	}

	private void loadUserInfo() {

		mEdtSchool.setText(mUser.getSchoolName());
		mEdtMajorName.setText(mUser.getMajorName());
		mEditXueYuan.setText(mUser.getCollege());
		mEditMiaoShu.setText(mUser.getMajorDescr());
		// Old and new dates start equal, so checkChange sees no date change until a picker
		// replaces a new value.
		mOldDateMillisecond = mUser.getStartDate();
		mOldEndDateMillisecond = mUser.getEndDate();
		mNewDateMillisecond = mUser.getStartDate();
		mNewEndDateMillisecond = mUser.getEndDate();
		// Index 0 of the returned array is used as the year and index 1 as the month.
		int[] ymdArray = DateUtil.Millisecond2Date(mUser.getStartDate());
		mYear = ymdArray[0];
		mMonth = ymdArray[1];
		int[] ymdArrayb = DateUtil.Millisecond2Date(mUser.getEndDate());
		mYearb = ymdArrayb[0];
		mMonthb = ymdArrayb[1];
		// The label joins number and suffix strings, e.g. year 2015 and month 9 become 2015 + year
		// suffix + 9 + month suffix.
		mEdtStartDate.setText(mYear + getString(R.string.reg_time_to_school_year) + mMonth
				+ getString(R.string.reg_time_to_school_month));
		mEdtEndtDate.setText(mYearb + getString(R.string.reg_time_to_school_year) + mMonthb
				+ getString(R.string.reg_time_to_school_month));
		// 2030 年表示"至今"
		if (mYearb == 2030) {
			mEdtEndtDate.setText(getString(R.string.date_now));
		}
		// Rebuilding the Degree from the bean means save and checkChange have a degree even if the
		// degree dialog is never opened.
		mDegree = new Degree();
		mDegree.setId(mUser.getDegree());
		mDegree.setName(mUser.getDegreeName());
		mEdtDegree.setText(mDegree.getName());

	}

	/**
	 * Returns true when leaving needs no prompt: always for a new entry, otherwise only if school,
	 * major name, description (null treated as empty), both dates and degree id all match. College
	 * and major category are not compared, so editing only the college gives true and back exits
	 * without asking.
	 */
	private boolean checkChange() {
		if (mUser == null)
			return true;
		boolean unchanged = mUser.getSchoolName().equals(mEdtSchool.getText().toString())
				&& mUser.getMajorName().equals(mEdtMajorName.getText().toString())
				&& (mUser.getMajorDescr() == null ? "" : mUser.getMajorDescr()).equals(mEditMiaoShu.getText().toString())
				&& (mOldDateMillisecond == mNewDateMillisecond) && (mOldEndDateMillisecond == mNewEndDateMillisecond)
				&& mDegree.getId() == (mUser.getDegree());
		return unchanged;
	}

	private void findViews() {

		// Title-bar save control from the base screen; a network type of 0 is treated as no
		// connection and only shows a toast.
		title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseRequest.getNetworkType(mContext) == 0) {
					ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
				} else {
					if (checkInfo()) {
						// Passes the filled bean, the js callback and the row position to the base
						// class's saveEdu.
						saveEdu(generateUser(mUser), js, resumeAdapterItemPosition);
					}
				}

			}
		});
		mEdtSchool = (CustomAutoCompleteTextView) findViewById(R.id.edtSchool);
		mEdtMajor = (TextView) findViewById(R.id.edtSubjectType);
		mEdtMajorName = (EditText) findViewById(R.id.edtSubjectName);

		mEditXueYuan = (EditText) findViewById(R.id.edtXueyuan);
		mEditMiaoShu = (TextView) findViewById(R.id.edu_miaoshu);
		mEdtStartDate = (TextView) findViewById(R.id.edtTimeToSchool);
		mEdtEndtDate = (TextView) findViewById(R.id.endTimeToSchool);
		mEdtDegree = (TextView) findViewById(R.id.edtEducationalBg);

		// Every field routes its taps to onClick; the college field has no case there and falls to
		// default.
		mEdtMajor.setOnClickListener(this);
		mEdtStartDate.setOnClickListener(this);
		mEditXueYuan.setOnClickListener(this);
		mEdtEndtDate.setOnClickListener(this);
		mEdtDegree.setOnClickListener(this);
		mEdtSchool.setOnClickListener(this);
		mEdtMajorName.setOnClickListener(this);
		mEditMiaoShu.setOnClickListener(this);
	}

	/**
	 * The checks short-circuit in order, so the first failing one ends validation; the last
	 * compares the start and end milliseconds.
	 */
	protected boolean checkInfo() {

		return TextUtil.verifySchool(mContext, mEdtSchool.getText().toString())
				&& TextUtil.verifyMajorName(mContext, mEdtMajorName.getText().toString())
				&& TextUtil.verifyStartDate(mContext, mEdtStartDate.getText().toString(), mNewDateMillisecond)
				&& TextUtil.verifyEndDate(mContext, mEdtEndtDate.getText().toString(), mNewEndDateMillisecond)
				&& TextUtil.verifyDegree(mContext, mEdtDegree.getText().toString())
				&& TextUtil.verifyTimeOk(mContext, mNewDateMillisecond, mNewEndDateMillisecond);
	}

	/**
	 * Callback for the save request; it never touches views directly but posts messages to
	 * mHandler, whose handleMessage does the UI work.
	 */
	JSONInterpret js = new JSONInterpret() {

		@Override
		public void launchProgress() {
			mHandler.obtainMessage(MSG_ID_SHOW_DIALOG, getString(R.string.dlg_msg_submiting)).sendToTarget();
		}

		@Override
		public void interpret(String s) {

			ResponseBean rs = JsonUtil.parseResponse(s);
			// A null result from parsing is treated like a non-zero code: failure with the
			// system-error text.
			if (rs != null && rs.getCode() == 0) {
				mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN).sendToTarget();
			} else {
				try {
					mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.system_error)).sendToTarget();
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
		}

		@Override
		public void networkException(NetworkException e) {
			mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.network_error)).sendToTarget();
		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.network_null)).sendToTarget();
		}
	};

	/**
	 * Fills and returns the bean it is given rather than a new one when it is non-null, so
	 * repeated calls with mUser rewrite the same object from the current form.
	 */
	protected ProfileBean generateUser(ProfileBean user) {
		if (user == null) {
			user = new ProfileBean();
		}
		user.setProfileOrResumeType(mprofileOrResumeType);
		switch (operationType) {
		case 0:
			user.setOperationType(0);
			break;
		case 1:
			user.setOperationType(1);

			// The entry id comes from mUser, the bean loaded from the intent.
			user.setEducationId(mUser.getId());

			break;
		case 2:
			user.setOperationType(2);
			user.setEducationId(mUser.getId());
			break;

		default:
			break;
		}

		user.setCollege(mEditXueYuan.getText().toString());
		user.setDepartment("部门");
		user.setSchoolName(mEdtSchool.getText().toString());
		user.setDegree(mDegree.getId());

		// Skipping this when nothing was picked keeps whatever major id the bean already had.
		if (mMajor != null) {
			user.setMajor(mMajor.getId());
		}
		user.setMajorName(mEdtMajorName.getText().toString());
		user.setStartDate(mNewDateMillisecond);
		user.setEndDate(mNewEndDateMillisecond);
		user.setMajorDescr(mEditMiaoShu.getText().toString());
		return user;
	}

	/**
	 * Captured once when the screen is built; its year sets the picker defaults and the end
	 * picker's range.
	 */
	Calendar calendar = Calendar.getInstance();

	/*
	 * 日期选择框
	 */
	private void showDatePickerDialog(final int index) {
		final String YEAR = getString(R.string.reg_time_to_school_year);
		final String MONTH = getString(R.string.reg_time_to_school_month);
		// One dialog is shared by both pickers; only the end branch calls setStartYear, so the
		// start branch uses whatever range the dialog already has.
		if (dialog == null) {
			dialog = new DatePickerDialog(mContext, R.style.dialog_change_card);
		}
		if (index == 0) {// 开始时间控件
			dialog.setTitle(mContext.getResources().getString(R.string.reg_edu_exp_timeToSchool));
			dialog.setIsNowshow(false, false);
			// showMyDialog takes the OK listener and a default year and month and returns the year
			// and month passed to show; the start default is four years before the current year,
			// month 9.
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int scrollYear, int scrollMonth) {
					mEdtStartDate.setText(year + YEAR + month + MONTH);
					// generateDateMillisecond turns the picked year and month into milliseconds;
					// checkInfo and checkChange read this field.
					mNewDateMillisecond = DateUtil.generateDateMillisecond(year, month);
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);

			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);
		} else {
			// End dates range from 1970 to ten years past the current year; the default is the
			// current year, month 5.
			dialog.setStartYear(1970, calendar.get(Calendar.YEAR) + 10);
			dialog.setTitle(mContext.getResources().getString(R.string.reg_edu_end_timeToSchool));
			dialog.setIsNowshow(false, false);
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int scrollYear, int scrollMonth) {
					mEdtEndtDate.setText(year + YEAR + month + MONTH);
					mNewEndDateMillisecond = DateUtil.generateDateMillisecond(year, month);
				}
			}, calendar.get(Calendar.YEAR), 5);

			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);
		}
	}

	/**
	 * The selection fills mMajor and the major-category label; the typed major name in
	 * mEdtMajorName is a separate field.
	 */
	private void showMajorDialog() {
		IDictDialog idDictDialog = DictDialogFactory.createDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				mContext, DictDataManager.DictType.ASSETS_STU_MAJOR);
		idDictDialog.setTitle(mContext.getString(R.string.picker_view_major));
		idDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mMajor = new SubClass();
				mMajor.setId(dictUnit.id);
				mMajor.setName(dictUnit.name);
				mEdtMajor.setText(mMajor.getName());
			}
		});
		idDictDialog.show();
	}

	private void showDegreeDialog() {
		IDictDialog dictDialog = DictDialogFactory.createDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
				mContext, DictDataManager.DictType.ASSETS_DEGREE);
		dictDialog.setTitle(getString(R.string.picker_view_degree));
		dictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {

			@Override
			public void onDictItemClick(DictUnit dictUnit) {
				mDegree = new Degree();
				mDegree.setId(dictUnit.id);
				mDegree.setName(dictUnit.name);
				mEdtDegree.setText(dictUnit.name);
			}
		});
		dictDialog.show();
	}

	/**
	 * Taps that open a dialog hide the cursors of the school and major-name fields; tapping either
	 * of those fields shows its cursor again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.edtTimeToSchool:
			mEdtSchool.setCursorVisible(false);
			mEdtMajorName.setCursorVisible(false);
			showDatePickerDialog(0);
			break;
		case R.id.edtSchool:
			mEdtSchool.setCursorVisible(true);
			break;
		case R.id.edtSubjectType:
			mEdtSchool.setCursorVisible(false);
			mEdtMajorName.setCursorVisible(false);
			showMajorDialog();
			break;
		case R.id.edtSubjectName:
			mEdtMajorName.setCursorVisible(true);
			break;
		case R.id.edtEducationalBg:
			mEdtSchool.setCursorVisible(false);
			mEdtMajorName.setCursorVisible(false);
			showDegreeDialog();
			break;
		case R.id.endTimeToSchool:
			mEdtSchool.setCursorVisible(false);
			mEdtMajorName.setCursorVisible(false);
			showDatePickerDialog(1);
			break;
		case R.id.edu_miaoshu:
			// The current description is passed to the editor only when non-empty; 1 marks the
			// education module, and the reply is handled in onActivityResult.
			Intent descIntent = new Intent();
			descIntent.setClass(mContext, MiaoShuActivity.class);
			if(!TextUtil.isEmpty(mEditMiaoShu.getText().toString())){
				descIntent.putExtra("miaoshu_key", mEditMiaoShu.getText().toString());
			}
			//1表示教育经历模块跳转
			descIntent.putExtra("miaoshu_type", 1);
			startActivityForResult(descIntent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// No change leaves at once; otherwise the user is asked whether to save.
		if (checkChange()) {
			this.finish();
		} else {
			showCancelDialog();
		}
	}

	/*
	 * 取消修改时提示对话框
	 */
	private void showCancelDialog() {

		// Any exception while building the prompt is only printed, so the back press then does
		// nothing more.
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("是否保存修改？");
			dialog.setPositiveButton(R.string.yes, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The prompt is dismissed before validating, so a failed check leaves the user
					// on the form.
					if (checkInfo()) {
						saveEdu(generateUser(mUser), js, resumeAdapterItemPosition);
					}
				}
			});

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
	 * A no-argument Handler created with the screen binds to the thread that constructs it, so the
	 * UI work below runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_ID_UPLOAD_AVATAR_SUCCESS:
				mImgAvatar.setImageBitmap((Bitmap) msg.obj);
				break;
			case MSG_ID_UPLOAD_AVATAR_FAILED:
				String uem = (String) msg.obj;
				if (TextUtil.isEmpty(uem)) {
					ToastFactory.getToast(mContext, getString(R.string.user_info_upload_error_toast)).show();
				} else {
					ToastFactory.getToast(mContext, uem).show();
				}
				break;
			case MSG_ID_REG_SUCCESS:
				// Expects a User in obj; its record replaces the stored one, and its ticket and
				// user id are kept before the main screen opens.
				User userbean = (User) msg.obj;
				Utility.userinfor = userbean;
				databaseCenter.getUserControl().delete();
				databaseCenter.getUserControl().save(userbean);
				CytavoApp.ticket = userbean.getT();
				mPreferences.saveUId(String.valueOf(userbean.getUserId()));
				ToastFactory.getToast(mContext, mContext.getResources().getString(R.string.registersuc)).show();

				if (!TextUtil.isEmpty(userbean.getT())) {
					CytavoApp.ticket = userbean.getT();
				}
				Intent in = new Intent();
				in.setClass(mContext, NewCytavoOfficialMainActivity.class);
				startActivity(in);
				SyncEducationInfoEditUI.this.finish();
				break;
			case MSG_ID_REG_SUCCESSTOLOGIN:
				ToastFactory.getToast(mContext, getString(R.string.user_info_save_succuss)).show();
				// Broadcasts the row position and a bean regenerated from the current form, then
				// closes the editor.
				Intent intenta = new Intent();
				intenta.setAction("updata_sync_resume_adapter");
				intenta.putExtra("updata_sync_resume_adapter_position", resumeAdapterItemPosition);
				intenta.putExtra("updata_sync_resume_adapter_data", generateUser(mUser));
				SyncEducationInfoEditUI.this.sendBroadcast(intenta);

				SyncEducationInfoEditUI.this.finish();
				break;
			case MSG_ID_REG_FAILED:
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			case MSG_ID_SHOW_DIALOG:
				String msgstr = (String) msg.obj;
				// A new loading dialog is made only when none exists, so repeated show messages
				// are ignored while one is open.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(SyncEducationInfoEditUI.this);
					mLoadingDialog.setMessage(msgstr);
					mLoadingDialog.show();
				}
				break;
			case MSG_ID_DISMISS_DIALOG:

				// Clearing the reference after closing lets the next save create a fresh loading
				// dialog.
				if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
					mLoadingDialog = null;
				}
				break;
			case MSG_ID_COMPLETE_FAILED:
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 接收描述编辑页面返回的描述内容。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so requestCode is ignored; the returned text is read only on
		// RESULT_OK.
		switch (resultCode) { // resultCode为回传的标记
		case RESULT_OK:
			String str = data.getStringExtra("miaoshu_value");// 返回由B页面传过来的资料
			mEditMiaoShu.setText(str);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
