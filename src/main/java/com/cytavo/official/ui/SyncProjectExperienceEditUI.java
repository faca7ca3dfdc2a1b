/*
 * Activity screen for creating or editing one project entry of a synced resume. onCreate sets up
 * the save button and the form fields, then init reads an optional ProfileBean from the
 * "usereducationinfo" extra and fills the form from it. The date pickers write both the shown text
 * and the mNew* millisecond fields, which checkInfo validates and generateUser copies into the
 * bean handed to saveProject together with jsonInterpret. jsonInterpret's callbacks post messages
 * to mHandler, which opens or closes the loading dialog, shows error toasts and, on success,
 * broadcasts the updated bean with resumeAdapterItemPosition and finishes. A back press compares
 * the old and new values to decide whether to ask before leaving.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.db.DatabaseCenter;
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
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.Calendar;

public class SyncProjectExperienceEditUI extends BaseSyncResumeUI implements
		OnClickListener {

	private Context mContext;
	private ProfileBean mUser;
	private DatabaseCenter databaseCenter;
	private LoadingDialog mLoadingDialog;
	/**
	 * Message codes for mHandler; the ones jsonInterpret posts from this class are
	 * MSG_ID_SHOW_DIALOG, MSG_ID_DISMISS_DIALOG, MSG_ID_REG_FAILED and MSG_ID_REG_SUCCESSTOLOGIN.
	 */
	private final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;
	private final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;

	private final int MSG_ID_SHOW_DIALOG = 4001;
	private final int MSG_ID_REG_SUCCESS = 4002;
	private final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;
	private final int MSG_ID_REG_FAILED = 4003;
	private final int MSG_ID_DISMISS_DIALOG = 4004;

	private String[] mCompanyData;
	private AutoCompleteTextView mEdtSearch;
	private EditText mEdtPositionName;
	private TextView mEdtStartDate, mEdtEndtDate, mGuiMoText,
			mEdtProjectIndustry;

	/**
	 * Index of the edited entry in the resume list, read from the bean and sent back in the
	 * success broadcast; it stays 0 when no bean was passed.
	 */
	private int resumeAdapterItemPosition;

	/**
	 * One picker instance, created on first use and reused for both the start and the end date.
	 */
	private DatePickerDialog dialog;

	private static final int MSG_ID_COMPLETE_SUCCESS = 4005;
	private static final int MSG_ID_COMPLETE_FAILED = 4006;

	private int mYear;
	private int mMonth;
	/**
	 * The old values are a snapshot taken by loadUserInfo for checkChange, and the pickers update
	 * only the new values; all four stay 0 for a new entry.
	 */
	private long mOldDateMillisecond = 0;
	private long mOldEndDateMillisecond = 0;
	private long mNewDateMillisecond = 0;
	private long mNewEndDateMillisecond = 0;
	private AutoCompleteAdapter<String> mAutoCompleteAdapter;
	private Degree mPositionIndustry = null;
	private int mEndYear = 0;
	private int mEndMonth = 0;
	/**
	 * 0 unless the bean says otherwise; generateUser copies the project id only for 1 and 2.
	 */
	private int operationType = 0;
	/**
	 * Captured when the activity is constructed and used only for the pickers' starting years.
	 */
	Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_projectexperience_edit,
				getString(R.string.user_info_xmjy));
		mContext = this;
		databaseCenter = new DatabaseCenter(this);
		findViews();
		init();
	}

	private void init() {
		mUser = (ProfileBean) getIntent().getSerializableExtra(
				"usereducationinfo");
		if (mUser != null) {
			operationType = mUser.getOperationType();
		} else {
			operationType = 0;
		}
		// Company names read from the cached CacheConfig.COMPANY data, which feed the autocomplete
		// list.
		mCompanyData = getDataFromFile();
		mAutoCompleteAdapter = new AutoCompleteAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, mCompanyData);
		mEdtSearch.setAdapter(mAutoCompleteAdapter);
		mEdtSearch.setOnItemClickListener(mAutoCompleteAdapter);
		mEdtSearch.setFocusableInTouchMode(true);
		// Each touch re-runs the filter on the current text and opens the dropdown; returning
		// false lets the view's normal touch handling (focus, cursor) still run.
		mEdtSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mAutoCompleteAdapter.getFilter().filter(mEdtSearch.getText());
				mEdtSearch.showDropDown();
				return false;
			}
		});

		// Only an existing entry fills the form; for a new one the fields start empty.
		if (mUser != null) {
			loadUserInfo();
			resumeAdapterItemPosition = mUser.getSyncResumePosition();

		}

	}

	private String[] getDataFromFile() {
		return TextUtil.getListFromData(mContext, CacheConfig.COMPANY);
	}

	/**
	 * Copies the bean into the form; getName() must not be null because of trim(). Old and new
	 * millisecond values start equal, so checkChange reports no change until a picker is used.
	 * Millisecond2Date gives year at index 0 and month at index 1, shown as year, year suffix,
	 * month, month suffix.
	 */
	private void loadUserInfo() {
		mEdtSearch.setText(mUser.getName());
		mEdtSearch.setSelection(mUser.getName().trim().length());

		mEdtPositionName.setText(mUser.getPosition());
		mOldDateMillisecond = mUser.getStartDate();
		mOldEndDateMillisecond = mUser.getEndDate();
		mNewDateMillisecond = mUser.getStartDate();
		mNewEndDateMillisecond = mUser.getEndDate();
		int[] dateArray = DateUtil.Millisecond2Date(mUser.getStartDate());
		mYear = dateArray[0];
		mMonth = dateArray[1];

		int[] endDateArray = DateUtil.Millisecond2Date(mUser.getEndDate());
		mEndYear = endDateArray[0];
		mEndMonth = endDateArray[1];

		mEdtStartDate.setText(mYear
				+ getString(R.string.reg_time_to_school_year) + mMonth
				+ getString(R.string.reg_time_to_school_month));
		// the year 2030 stands for "until now"
		if (mEndYear == 2030) {
			mEdtEndtDate.setText(getString(R.string.date_now));
		} else {
			mEdtEndtDate.setText(mEndYear
					+ getString(R.string.reg_time_to_school_year) + mEndMonth
					+ getString(R.string.reg_time_to_school_month));
		}

		mEdtProjectIndustry.setText(mUser.getDescr());
		if (mPositionIndustry != null) {
			mGuiMoText.setText(mPositionIndustry.getName());
		}
	}

	private void findViews() {
		title_btn_save.setVisibility(View.VISIBLE);
		title_btn_save
				.setBackgroundResource(R.drawable.topbar_save_selector);
		// The save button checks the network first, then validates, and only then saves.
		ll_title_btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A network type of 0 is treated as no connection: only a toast is shown and
				// nothing is sent.
				if (BaseRequest.getNetworkType(mContext) == 0) {
					ToastFactory
							.getToast(mContext, getString(R.string.network_null))
							.show();
				} else {
					if (checkInfo()) {
						// generateUser changes mUser in place when one exists, so the form values
						// are written into the bean that was passed in.
						saveProject(generateUser(mUser), jsonInterpret,
								resumeAdapterItemPosition);
					}
				}
			}
		});

		mEdtSearch = (AutoCompleteTextView) findViewById(R.id.search_text);
		mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// strip line breaks from the project name
				for (int i = s.length(); i > 0; i--) {
					if (s.subSequence(i - 1, i).toString().equals("\n")) {
						s.replace(i - 1, i, "");
					}
				}
				if (s.toString().length() > 0) {

				}
			}
		});

		mEdtPositionName = (EditText) findViewById(R.id.edtPositiontName);
		mEdtProjectIndustry = (TextView) findViewById(R.id.et_project_industry);
		mEdtStartDate = (TextView) findViewById(R.id.edtTimeToSchool);
		mEdtEndtDate = (TextView) findViewById(R.id.endTimeToSchool);
		mGuiMoText = (TextView) findViewById(R.id.guimo_text);

		// All five fields route their clicks to onClick(View), which switches on the view id.
		mEdtStartDate.setOnClickListener(this);
		mEdtEndtDate.setOnClickListener(this);
		mGuiMoText.setOnClickListener(this);
		mEdtPositionName.setOnClickListener(this);
		mEdtProjectIndustry.setOnClickListener(this);
	}

	/**
	 * Runs the checks in order: project name, position, start date, end date, start before end,
	 * then the end date against the current time; && stops at the first check that returns false.
	 */
	protected boolean checkInfo() {
		// Current time read once, before any check runs.
		long time = System.currentTimeMillis();
		return TextUtil.verifyProjName(mContext, mEdtSearch.getText()
				.toString())
				&& TextUtil.verifyPositonName(mContext, mEdtPositionName
						.getText().toString())
				&& TextUtil.verifyJueSe(mContext, mEdtPositionName.getText()
						.toString())
				&& TextUtil.verifyStartDate(mContext, mEdtStartDate
						.getText().toString(), mNewDateMillisecond)
				&& TextUtil.verifyEndDate(mContext, mEdtEndtDate.getText()
						.toString(), mNewEndDateMillisecond)
				&& TextUtil.verifyTimeOk(mContext, mNewDateMillisecond,
						mNewEndDateMillisecond, R.string.check_work_time_error)
				&& TextUtil.verifyTimeAfterNow(mContext, time,
						mNewEndDateMillisecond);

	}

	/**
	 * Writes the form into the given bean, or into a new one when it is null. Team scale comes
	 * from mUser, not from mGuiMoText. Operation types 1 and 2 also set the project id from
	 * mUser.getId(), 0 sets no id, and any other value leaves the bean's operation type as it was.
	 */
	protected ProfileBean generateUser(ProfileBean user) {
		if (user == null) {
			user = new ProfileBean();
		}
		user.setPositionFunction(1);
		user.setName(mEdtSearch.getText().toString());
		user.setDescription(mEdtProjectIndustry.getText().toString());
		if (mUser != null) {
			user.setTeamScale(mUser.getTeamScale());
		}
		switch (operationType) {
		case 0:
			user.setOperationType(0);
			break;
		case 1:
			user.setOperationType(1);
			user.setProjectId(mUser.getId());
			break;
		case 2:
			user.setOperationType(2);
			user.setProjectId(mUser.getId());
			break;
		}

		user.setPosition(mEdtPositionName.getText().toString());

		user.setStartDate(mNewDateMillisecond);

		user.setEndDate(mNewEndDateMillisecond);

		return user;
	}

	/**
	 * Index 0 opens the start-date picker and 1 the end-date picker; any other index only creates
	 * the dialog. showMyDialog gets the listener and two starting values and returns a pair, year
	 * at 0 and month at 1, that show() then opens at.
	 */
	private void showDatePickerDialog(int index) {
		final String YEAR = getString(R.string.reg_time_to_school_year);
		final String MONTH = getString(R.string.reg_time_to_school_month);
		if (dialog == null) {
			dialog = new DatePickerDialog(mContext, R.style.dialog_change_card);
		}
		switch (index) {
		case 0:
			dialog.setTitle(mContext.getResources().getString(
					R.string.projectexperience_starttime));
			dialog.setIsNowshow(false, false);
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year, int month, int yearPos,
						int monthPos) {
					mEdtStartDate.setText(year + YEAR + month + MONTH);
					// The millisecond field is what checkInfo and generateUser read; the text is
					// only for display.
					mNewDateMillisecond = DateUtil.generateDateMillisecond(
							year, month);

				}
			}, calendar.get(Calendar.YEAR) - 4, 9);
			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);

			break;
		case 1:
			dialog.setTitle(mContext.getResources().getString(
					R.string.projectexperience_endtime));
			dialog.setIsNowshow(false, true);
			int[] endPos = dialog.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year, int month, int yearPos,
						int monthPos) {
					// the year 2030 stands for "until now"
					mEdtEndtDate
							.setText(year == 2030 ? mContext.getResources()
									.getString(R.string.date_now) : year + YEAR
									+ month + MONTH);

					// Year 2030 is stored as a fixed millisecond value rather than run through
					// generateDateMillisecond; loadUserInfo recognizes it again by its converted
					// year being 2030.
					if (year == 2030) {
						mNewEndDateMillisecond = 1893427200000l;
					} else {
						mNewEndDateMillisecond = DateUtil
								.generateDateMillisecond(year, month);
					}

				}
			}, calendar.get(Calendar.YEAR), 5);
			int endYear = endPos[0];
			int endMonth = endPos[1];
			dialog.show(endYear, endMonth);
			break;
		}

	}

	/**
	 * Opening a date picker hides the cursor in the position field, and tapping that field shows
	 * it again.
	 */
	@Override
	public void onClick(View v) {
		Intent descIntent;
		switch (v.getId()) {
		case R.id.edtTimeToSchool:
			mEdtPositionName.setCursorVisible(false);
			showDatePickerDialog(0);
			break;
		case R.id.endTimeToSchool:
			mEdtPositionName.setCursorVisible(false);
			showDatePickerDialog(1);
			break;
		case R.id.edtPositiontName:
			mEdtPositionName.setCursorVisible(true);
			break;
		case R.id.guimo_text:
			showLevelDialog();
			break;
		// Opens MiaoShuActivity with the current description under "miaoshu_key" (left out when
		// empty) and type 3, using request code 0; the reply arrives in onActivityResult.
		case R.id.et_project_industry:
			descIntent = new Intent();
			descIntent.setClass(mContext, MiaoShuActivity.class);
			if (!TextUtil.isEmpty(mEdtProjectIndustry.getText().toString())) {
				descIntent.putExtra("miaoshu_key", mEdtProjectIndustry
						.getText().toString());
			}
			descIntent.putExtra("miaoshu_type", 3);
			startActivityForResult(descIntent, 0);
			break;
		}
	}

	/**
	 * Single-choice dictionary dialog of GUIMO entries; the chosen name only updates mGuiMoText.
	 */
	private void showLevelDialog() {
		IDictDialog idDictDialog = DictDialogFactory
				.createDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
						mContext, DictDataManager.DictType.GUIMO);
		idDictDialog.setTitle("公司规模");
		idDictDialog
				.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {

					@Override
					public void onDictItemClick(final DictUnit dictUnit) {
						mGuiMoText.setText(dictUnit.name);
					}
				});
		idDictDialog.show();
	}

	@Override
	public void onBackPressed() {
		// checkChange returns true when nothing changed, so the activity closes at once; otherwise
		// the user is asked whether to save.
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
			// "Yes" saves only if the checks pass; the activity then stays open until mHandler
			// receives success, and after a failed check it stays open with the dialog closed.
			dialog.setPositiveButton(R.string.yes, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (checkInfo()) {
						saveProject(generateUser(mUser), jsonInterpret,
								resumeAdapterItemPosition);
					}
				}
			});
			// "No" drops the edits and closes the activity.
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
	 * A new entry (no bean) always counts as unchanged. An existing one counts as unchanged only
	 * when its name, description (null taken as "") and both millisecond dates match the form.
	 */
	private boolean checkChange() {
		if (mUser == null)
			return true;
		if (mUser.getName().equals(mEdtSearch.getText().toString())
				&& (mUser.getDescr() == null ? "" : mUser.getDescr())
						.equals(mEdtProjectIndustry.getText().toString())
				&& mOldDateMillisecond == mNewDateMillisecond
				&& mOldEndDateMillisecond == mNewEndDateMillisecond) {

			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK reply, whatever the request code, replaces the description with
		// "miaoshu_value"; other result codes change nothing.
		switch (resultCode) {
		case RESULT_OK:
			String str = data.getStringExtra("miaoshu_value");
			mEdtProjectIndustry.setText(str);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created with no Looper while the activity is constructed, so it is bound to the main thread
	 * and jsonInterpret's callbacks reach the views through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_UPLOAD_AVATAR_FAILED:
				String uploadError = (String) msg.obj;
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

			case MSG_ID_SHOW_DIALOG:
				String message = (String) msg.obj;
				// A dialog is created only when none exists; a second show request while one is
				// open is ignored, message included.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(
							SyncProjectExperienceEditUI.this);
					mLoadingDialog.setMessage(message);
					mLoadingDialog.show();
				}
				break;

			case MSG_ID_DISMISS_DIALOG:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
					// Cleared so that the next show request creates a new dialog.
					mLoadingDialog = null;
				}
				break;
			// Replaces the stored user with the received one, sets the ticket, opens the main
			// screen and closes this one.
			case MSG_ID_REG_SUCCESS:
				User user = (User) msg.obj;
				Utility.userinfor = user;
				databaseCenter.getUserControl().delete();
				databaseCenter.getUserControl().save(user);
				CytavoApp.ticket = user.getT();
				ToastFactory.getToast(mContext,
						mContext.getResources().getString(R.string.registersuc))
						.show();
				if (!TextUtil.isEmpty(user.getT())) {
					CytavoApp.ticket = user.getT();
				}
				Intent intent1 = new Intent();
				intent1.setClass(mContext, NewCytavoOfficialMainActivity.class);
				startActivity(intent1);
				finish();
				break;

			case MSG_ID_REG_FAILED:
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			case MSG_ID_COMPLETE_FAILED:
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			// Success of the save: the bean is rebuilt from the current form and broadcast with
			// the list position so the resume list can update that row, then the activity closes.
			case MSG_ID_REG_SUCCESSTOLOGIN:
				ToastFactory.getToast(mContext,
						getString(R.string.user_info_save_succuss)).show();
				Intent intent = new Intent();
				intent.setAction("updata_sync_resume_adapter");
				intent.putExtra("updata_sync_resume_adapter_position",
						resumeAdapterItemPosition);
				intent.putExtra("updata_sync_resume_adapter_data",
						generateUser(mUser));
				sendBroadcast(intent);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	JSONInterpret jsonInterpret = new JSONInterpret() {

		@Override
		public void interpret(String str) {
			// A missing response or any code other than 0 is reported as a system error; code 0
			// counts as success.
			ResponseBean rs = JsonUtil.parseResponse(str);
			if (rs == null || rs.getCode() != 0) {
				try {
					mHandler.obtainMessage(MSG_ID_REG_FAILED,
							getString(R.string.system_error)).sendToTarget();
				} catch (Exception e) {
				}
			} else {
				mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN)
						.sendToTarget();
			}
		}

		@Override
		public void launchProgress() {
			// launchProgress and cancelProgress open and close the loading dialog through
			// mHandler.
			mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
					getString(R.string.dlg_msg_submiting)).sendToTarget();
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
		}

		@Override
		public void networkException(NetworkException networkException) {
			// Network errors and a missing connection both go through MSG_ID_REG_FAILED with their
			// own message text.
			mHandler.obtainMessage(MSG_ID_REG_FAILED,
					getString(R.string.network_error)).sendToTarget();
		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(MSG_ID_REG_FAILED,
					getString(R.string.network_null)).sendToTarget();
		}
	};

	/**
	 * Plain value holder: fileName and isSelectParent are set by the constructor, the other fields
	 * only through their setters.
	 */
	class SelectItem {
		private String name;
		private String id;
		private int first;
		private int second;
		private String fileName;
		private boolean isSelectParent;

		public SelectItem(String fileName, boolean isSelectParent) {
			this.fileName = fileName;
			this.isSelectParent = isSelectParent;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getFirst() {
			return first;
		}

		public void setFirst(int first) {
			this.first = first;
		}

		public int getSecond() {
			return second;
		}

		public void setSecond(int second) {
			this.second = second;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public boolean isSelectParent() {
			return isSelectParent;
		}

		public void setSelectParent(boolean isSelectParent) {
			this.isSelectParent = isSelectParent;
		}
	}

}
