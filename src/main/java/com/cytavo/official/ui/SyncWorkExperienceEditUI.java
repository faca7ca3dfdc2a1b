/*
 * Runs the screen for adding or editing one work-experience entry (company, position, start and
 * end month, description) of a profile or resume. init reads an optional ProfileBean from the
 * intent to choose add or update mode and prefill the fields. Typing in the company field searches
 * company names over the network and fills the dropdown through mHandler. Saving runs checkInfo,
 * copies the fields into a ProfileBean with generateUser and passes it to saveWork with the js
 * callback. js posts every result to mHandler, which shows progress and errors, or on success
 * broadcasts the entry and its list position and closes.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.Utility;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SyncWorkExperienceEditUI  extends BaseSyncResumeUI implements View.OnClickListener{
	private Context	mContext;
	private LoadingDialog		mLoadingDialog;
	/**
	 * Message codes for mHandler: the network callbacks post these so that handleMessage performs
	 * the matching view update.
	 */
	private final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005; // 头像上传成功.
	private final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006; // 头像上传失败.
	private final int MSG_ID_SHOW_DIALOG = 4001;
	private final int MSG_ID_REG_SUCCESS = 4002;
	private final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;
	private final int MSG_ID_REG_FAILED = 4003;
	private final int MSG_ID_DISMISS_DIALOG = 4004;
	private final int MSG_ID_COMPLETE_SUCCESS = 4005;
	private final int MSG_ID_COMPLETE_FAILED = 4006;
	private final int MSG_ID_GETCORPLIST = 4007;
	private final int MSG_ID_GETCORPLISTNULL = 4008;
	private DatabaseCenter	databaseCenter;
	private EditText mEdtPositionName;
	private TextView mEdtStartDate,mEdtEndtDate;
	private LinearLayout workTypeLayout;
	private ImageView workTypeIV;
	private RadioButton mRaBtnQuanZhi, mRaBtnShiXI;
	private TextView mEdtWorkMiaoShu;
	private AutoCompleteTextView mEdtSearch;
	/**
	 * The old values keep the dates loaded from the entry so that checkChange can compare them;
	 * the new values are changed by the pickers and are the ones saved. In add mode all four stay
	 * 0 until a picker sets them.
	 */
	private long mOldDateMillisecond = 0,mOldEndDateMillisecond = 0;
	private long mNewDateMillisecond = 0, mNewEndDateMillisecond = 0;
	/**
	 * Filled only by loadUserInfo, and used there to build the shown start and end text.
	 */
	private int mYear, mMonth, mPositionTypePos = -1;
	private int mYearb, mMonthb;
	private String[] mCompanyData;
	private AutoCompleteAdapter<String> mAutoCompleteAdapter;
	private ProfileBean	mUser;
	/**
	 * Taken from the loaded entry, or 0 when there is none; 0 gives the add title and 2 the update
	 * title, and generateUser copies the entry id for 1 and 2.
	 */
	private int operationType = 0;
	/**
	 * The entry's position in the caller's list, passed to saveWork and sent back in the success
	 * broadcast.
	 */
	private int resumeAdapterItemPosition;
	private int	mprofileOrResumeType = 0; //0为profile 1为resume
	private int type = 0;
	/**
	 * Created once with the activity; its year sets the default years of both date pickers.
	 */
	Calendar calendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_workexperience_edit, getString(R.string.user_info_gzjl));
		mContext = this;
		databaseCenter = new DatabaseCenter(this);
		// findViews must run before init, because init attaches the adapter and touch listener to
		// mEdtSearch and loadUserInfo writes into the views.
		findViews();
		init();
	}
	
	private void init(){
		// Without a "usereducationinfo" extra the screen stays in add mode with empty fields.
		mUser = (ProfileBean) getIntent().getSerializableExtra("usereducationinfo");
		mprofileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
		if(mUser != null){
			operationType = mUser.getOperationType();
		}else{
			operationType = 0;
		}
		switch (operationType) {
		case 0:
			setTitle(mContext.getResources().getString(R.string.add_user_info_gzjl));
			break;
		case 2:
			setTitle(mContext.getResources().getString(R.string.update_user_info_gzjl));
			break;
		default:
			break;
		}
		// The dropdown starts with no entries; mHandler replaces its data after each company
		// search.
		List<String> list = new ArrayList<String>();
		list.clear();
		mAutoCompleteAdapter = new AutoCompleteAdapter<String>(mContext,
                android.R.layout.simple_dropdown_item_1line, list);
		mEdtSearch.setAdapter(mAutoCompleteAdapter);
		mEdtSearch.setOnItemClickListener(mAutoCompleteAdapter);
		mEdtSearch.setFocusableInTouchMode(true);
		// Touching the field filters with the current text and opens the dropdown. Returning false
		// lets the normal touch handling, such as focus and cursor placement, still happen.
		mEdtSearch.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mAutoCompleteAdapter.getFilter().filter(mEdtSearch.getText());
				mEdtSearch.showDropDown();
				return false;
			}
	    });
		// Both branches hide the job-type row, so it is hidden in every mode.
		if(operationType == 0){
			workTypeLayout.setVisibility(View.GONE);
			workTypeIV.setVisibility(View.GONE);
		}else {
			workTypeLayout.setVisibility(View.GONE);
			workTypeIV.setVisibility(View.GONE);
		}
		// Only an entry passed in by the caller is prefilled and carries a list position.
		if(mUser != null){
			loadUserInfo();
			resumeAdapterItemPosition = mUser.getSyncResumePosition();
		}
	}
	
	private void loadUserInfo(){
		// Job kind 1 checks the full-time button; any other value checks the intern button.
		type = mUser.getJobKind();
		if(type == 1){
			mRaBtnQuanZhi.setChecked(true);
		}else {
			mRaBtnShiXI.setChecked(true);
		}
		mEdtSearch.setText(mUser.getCorpName());
		mEdtPositionName.setText(mUser.getPosition());
		// Old and new start equal here, so checkChange reports no change until a picker sets a new
		// date.
		mOldDateMillisecond = mUser.getStartDate();
		mOldEndDateMillisecond = mUser.getEndDate();
		mNewDateMillisecond = mUser.getStartDate();
		mNewEndDateMillisecond = mUser.getEndDate();
		// Millisecond2Date gives year at index 0 and month at index 1.
		int[] dateArray = DateUtil.Millisecond2Date(mUser.getStartDate());
		mYear = dateArray[0];
		mMonth = dateArray[1];
		int[] dateArrayb = DateUtil.Millisecond2Date(mUser.getEndDate());
		mYearb = dateArrayb[0];
		mMonthb = dateArrayb[1];
		mEdtStartDate.setText(mYear + getString(R.string.reg_time_to_school_year) + mMonth
				+ getString(R.string.reg_time_to_school_month));
		
		// Year 2030 is the value the end-date picker stores for the present, so it is shown as the
		// "now" text rather than as a date.
		if(mYearb == 2030){
			mEdtEndtDate.setText(getString(R.string.date_now));
		}else{
			mEdtEndtDate.setText(mYearb + getString(R.string.reg_time_to_school_year) + mMonthb
					+ getString(R.string.reg_time_to_school_month));
		}
		
		// An empty description is skipped, so the field keeps its empty state.
		if(!TextUtil.isEmpty(mUser.getDescr())){
			mEdtWorkMiaoShu.setText(mUser.getDescr());
		}
	}
	/**
	 * 初始化view
	 */
	private void findViews(){
		workTypeLayout = (LinearLayout) findViewById(R.id.work_type_layout);
		workTypeIV = (ImageView) findViewById(R.id.work_type_ImageView);
		mRaBtnQuanZhi = (RadioButton) findViewById(R.id.radioBtnQuan);
		mRaBtnShiXI = (RadioButton) findViewById(R.id.radioBtnShi);
		// Full-time is checked by default; loadUserInfo may switch to the intern button.
		mRaBtnQuanZhi.setChecked(true);
		title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		// Saving needs a network type other than 0 and a passing checkInfo; saveWork reports
		// through js.
		ll_title_btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseRequest.getNetworkType(mContext) != 0) {
					if (checkInfo()) {
					        saveWork(generateUser(mUser), js, resumeAdapterItemPosition);
					}
				} else {
					ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
				}
			}
		});
		mEdtSearch = (AutoCompleteTextView) findViewById(R.id.search_text);
		mEdtSearch.requestFocus();
		mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 去掉输入中的空格后按关键词查找公司
				for (int c = s.length(); c > 0; c--) {
					if ((s.subSequence(c - 1, c).toString().equals(" "))) {
						s.replace(c - 1, c, "");
					}
				}
				String searchContent = s.toString();
				// An empty field starts no search, so the dropdown keeps its last suggestions.
				if (searchContent.length() > 0) {
					CorpByNameBean bean = new CorpByNameBean();
					bean.keyWord = searchContent;
					searchCorpName(bean);
				}
			}
		});
		mEdtPositionName = (EditText) findViewById(R.id.edtPositiontName);
		mEdtWorkMiaoShu = (TextView) findViewById(R.id.work_miaoshu);
		mEdtStartDate = (TextView) findViewById(R.id.edtTimeToSchool);
		mEdtEndtDate = (TextView) findViewById(R.id.endTimeToSchool);
		// The click listener is this activity; onClick branches on the view id.
		mEdtStartDate.setOnClickListener(this);
		mEdtEndtDate.setOnClickListener(this);
		mEdtPositionName.setOnClickListener(this);
		mEdtWorkMiaoShu.setOnClickListener(this);
	}
	
	/**
	 * 检查基本信息是否正确
	 * @return
	 */
	protected boolean checkInfo() {
		// Taken once, so the last check compares the chosen end date with the time of this call.
		long time = System.currentTimeMillis();
		// The checks run in order and stop at the first failure, so later fields are not checked
		// until earlier ones pass.
		return  TextUtil.verifyCropName(mContext, mEdtSearch.getText().toString())
				&& TextUtil.verifyPositonName(mContext, mEdtPositionName.getText().toString())
				&& TextUtil.verifyStartDate(mContext, mEdtStartDate.getText().toString(), mNewDateMillisecond)
				&& TextUtil.verifyEndDate(mContext, mEdtEndtDate.getText().toString(), mNewEndDateMillisecond)
				&& TextUtil.verifyTimeOk(mContext, mNewDateMillisecond, mNewEndDateMillisecond)
				&& TextUtil.verifyTimeAfterNow(mContext, time, mNewEndDateMillisecond);
	}
	
	/**
	 * 生成需要保存的信息
	 * @return
	 */
	protected ProfileBean generateUser(ProfileBean user) {
		// With an entry passed in, the loaded bean itself is changed and returned, so it carries
		// the edits afterward; with none, each call builds a new bean.
		if(user == null){
			user = new ProfileBean();
		}
		user.setProfileOrResumeType(mprofileOrResumeType);
		switch (operationType) {
		case 0:
			user.setOperationType(0);
			break;
		case 1:
			user.setOperationType(1);
			user.setWorkId(mUser.getId());
			break;
		case 2:
			user.setOperationType(2);
			user.setWorkId(mUser.getId());
			break;
		default:
			break;
		}
		//0为实习，1为全职
		user.setType(1);
		user.setCorpName(mEdtSearch.getText().toString());
		user.setPosition(mEdtPositionName.getText().toString());
		user.setStartDate(mNewDateMillisecond);
		user.setEndDate(mNewEndDateMillisecond);
		user.setDescr(mEdtWorkMiaoShu.getText().toString());
		return user;
	}

	private DatePickerDialog dialog;
	/**
	 * Index 0 opens the start picker, and any other value opens the end picker. One dialog
	 * instance is created lazily and reused for both.
	 */
	private void showDatePickerDialog(int index) {
		final String YEAR = getString(R.string.reg_time_to_school_year), MONTH = getString(R.string.reg_time_to_school_month);
		if (dialog == null) {
			dialog = new DatePickerDialog(mContext, R.style.dialog_change_card);
		}
		if(index == 0){
			dialog.setTitle(mContext.getResources().getString(R.string.workexperience_hint_takein_job));
			dialog.setIsNowshow(false, false);
			// showMyDialog registers the listener and returns the year and month positions that
			// show then opens with.
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year, int month, int yearPos, int monthPos) {
					mEdtStartDate.setText(year + YEAR + month + MONTH);
					mNewDateMillisecond = DateUtil.generateDateMillisecond(year, month);
				}
			}, calendar.get(Calendar.YEAR) - 4, 9);
			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);
		}else{
			dialog.setTitle(mContext.getResources().getString(R.string.workexperience_hint_leave_job));
			// Only the end picker passes true as the second flag, and only its callback handles
			// year 2030.
			dialog.setIsNowshow(false, true);
			int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {

				@Override
				public void onClickOk(int year, int month, int yearPos, int monthPos) {
					// Picking year 2030 shows the "now" text and stores a fixed millisecond
					// constant; any other year and month are converted by generateDateMillisecond.
					mEdtEndtDate.setText(year == 2030 ? mContext.getResources().getString(R.string.date_now) : 
						year + YEAR + month + MONTH);
					if(year == 2030){
						mNewEndDateMillisecond = 1893427200000L;
					}else{
						mNewEndDateMillisecond = DateUtil.generateDateMillisecond(year, month);
					}
				}
			}, calendar.get(Calendar.YEAR), 5);
			int year = pos[0];
			int month = pos[1];
			dialog.show(year, month);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edtTimeToSchool:
			// The position field's cursor is hidden while a date is picked and shown again when
			// that field is tapped.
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
		case R.id.work_miaoshu:
			// The description is edited in MiaoShuActivity; the current text is sent only if it is
			// not empty, and the result arrives in onActivityResult.
			Intent intent = new Intent();
			intent.setClass(mContext, MiaoShuActivity.class);
			if(!TextUtil.isEmpty(mEdtWorkMiaoShu.getText().toString())){
				intent.putExtra("miaoshu_key", mEdtWorkMiaoShu.getText().toString());
			}
			intent.putExtra("miaoshu_type", 2);
			startActivityForResult(intent, 0);
			break;
		default:
            break;

		}
	}
	
	@Override
	public void onBackPressed() {
		// With nothing changed, or with no entry loaded, back closes at once; otherwise the user
		// is asked whether to save.
		if (checkChange()) {
			finish();
		} else {
			showCancelDialog();
		}
	}
	
	private void showCancelDialog(){
		try{
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("是否保存修改？");
			// "Yes" closes the prompt and saves only if checkInfo passes; if it fails the screen
			// stays open.
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(checkInfo()){
						saveWork(generateUser(mUser), js, resumeAdapterItemPosition);
					}
					
				}
			});
			// "No" closes the screen without saving.
			dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean checkChange() {
		// Returns true when no entry was loaded or every field matches the loaded values; a null
		// loaded description is compared as "".
		return mUser == null || (mUser.getCorpName().equals(mEdtSearch.getText().toString())
				&& mUser.getPosition().equals(mEdtPositionName.getText().toString())
				&& mOldDateMillisecond == mNewDateMillisecond 
				&& mOldEndDateMillisecond == mNewEndDateMillisecond
				&& (mUser.getDescr() == null ? "" : mUser.getDescr()).equals(mEdtWorkMiaoShu.getText().toString()));
	}
	
	/**
	 * 关键词查找公司
	 */
	private void searchCorpName(CorpByNameBean bean) {
		// Posts the keyword as JSON; every outcome ends in a mHandler message, so the dropdown is
		// changed only in handleMessage.
		NetworkManager.getInstance(this).asyncPostRequest(APIProtocol.SERVER_MOBILE3 + APIProtocol.CMD_CORPBYNAME,
				JsonUtil.toJson(bean), null, new JSONInterpret() {

					@Override
					public void interpret(String json) {
						SearchCorpNameResponseBean rs = null;
						// A parse failure leaves rs null, which is handled like an error code and
						// clears the suggestions.
						try {
							Gson gson = new Gson();
							rs = gson.fromJson(json, SearchCorpNameResponseBean.class);
						} catch (Exception e) {
						}
						if (rs != null && rs.getCode() == 0) {
							// Names are joined with "\r\n" and split again; for names "A" and "B"
							// the text is "A\r\nB\r\n" and split gives ["A", "B"], because the
							// trailing empty string is dropped.
							String temp = "";
							if(rs.data != null && rs.data.size() != 0){
								for (CorpBean corp : rs.data) {
									temp += corp.name + "\r\n";
								}
								mCompanyData = temp.split("\r\n");
								mHandler.sendEmptyMessage(MSG_ID_GETCORPLIST);
							}else{
								mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL).sendToTarget();
							}
						} else {
							mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL).sendToTarget();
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
						mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_GETCORPLISTNULL).sendToTarget();
					}
				});
	}
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch the views and dialogs.
	 */
	private Handler	mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A new empty list for each message, used by the two branches that clear the dropdown.
			List<String> list = new ArrayList<String>();
			switch (msg.what) {
			case MSG_ID_UPLOAD_AVATAR_FAILED: {
				String uploadError = (String) msg.obj;
				if (TextUtil.isEmpty(uploadError)) {
					ToastFactory
							.getToast(mContext,
									getString(R.string.user_info_upload_error_toast)).show();
				} else {
					ToastFactory.getToast(mContext, uploadError).show();
				}
				break;
			}
			case MSG_ID_SHOW_DIALOG: {
				// 弹出dialog
				String message = (String) msg.obj;
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(SyncWorkExperienceEditUI.this);
				}
				mLoadingDialog.setMessage(message);
				mLoadingDialog.show();
				break;
			}
			case MSG_ID_REG_SUCCESS: {
				// 注册并登录成功.
				User user = (User) msg.obj;
				// Replaces the stored user with the new one, sets the app ticket, then opens the
				// main activity and closes this screen.
				Utility.userinfor=user;
				databaseCenter.getUserControl().delete();
				databaseCenter.getUserControl().save(user);
				CytavoApp.ticket=user.getT();

				ToastFactory.getToast(mContext,
						mContext.getResources().getString(R.string.registersuc)).show();
				if(TextUtil.isEmpty(user.getT()) == false){
					CytavoApp.ticket=user.getT();
				}
				Intent intento = new Intent();
				intento.setClass(mContext, NewCytavoOfficialMainActivity.class);
				startActivity(intento);
				finish();
				break;
			}
			case MSG_ID_REG_FAILED: {
				// 失败提示.
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			}
			// The loading dialog is closed and dropped, so the next show message builds a new one.
			case MSG_ID_DISMISS_DIALOG:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
					mLoadingDialog = null;
				}
				break;
			case MSG_ID_COMPLETE_FAILED: {
				// 保存失败.
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			}
			case MSG_ID_GETCORPLIST:
				// mCompanyData is written by the search callback before this message is sent; a
				// null or empty array clears the dropdown.
				if (mCompanyData == null || mCompanyData.length == 0) {
					mAutoCompleteAdapter.setData(list);
					mAutoCompleteAdapter.notifyDataSetChanged();
					break;
				}
				List<String> glist = Arrays.asList(mCompanyData);
				mAutoCompleteAdapter.setData(glist);
				mAutoCompleteAdapter.notifyDataSetChanged();
				break;
			case MSG_ID_GETCORPLISTNULL:
				list.clear();
				mAutoCompleteAdapter.setData(list);
				mAutoCompleteAdapter.notifyDataSetChanged();
				break;
			// The broadcast carries the list position and a bean rebuilt by generateUser from the
			// current fields, so the receiver can update that row.
			case MSG_ID_REG_SUCCESSTOLOGIN://编辑保存成功返回
				ToastFactory.getToast(mContext,getString(R.string.user_info_save_succuss)).show();
				Intent intent = new Intent();
				intent.setAction("updata_sync_resume_adapter");
				intent.putExtra("updata_sync_resume_adapter_position", resumeAdapterItemPosition);
				intent.putExtra("updata_sync_resume_adapter_data", generateUser(mUser));
				sendBroadcast(intent);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Holds a name, id, file name, two integers and a parent-selection flag, read and written
	 * through the getters and setters below.
	 */
	class SelectItem {
		private String name;
		private String id;
		private String fileName;
		private int first, second;
		private boolean isSelectParent;

		/**
		 * The constructor stores the given name as fileName and sets the flag; the name, id, first
		 * and second fields start unset.
		 */
		public SelectItem(String name, boolean isSelectParent) {
			this.fileName = name;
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
	
	/**
	 * Receives the result of saveWork. Each callback only posts a message, so progress, errors and
	 * success are handled in mHandler.
	 */
	JSONInterpret	js = new JSONInterpret() {

		@Override
		public void interpret(String rspondeString) {
			ResponseBean rs = JsonUtil.parseResponse(rspondeString);
			// Code 0 means saved; any other code or an unparsed response shows the system-error
			// text.
			if (rs != null && rs.getCode() == 0) {
				// 保存成功.
					mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN).sendToTarget();
			} else {
				try {
					mHandler.obtainMessage(MSG_ID_REG_FAILED,getString(R.string.system_error))
							.sendToTarget();
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void launchProgress() {
			// The progress dialog shows the submitting text, and cancelProgress posts the message
			// that closes it.
			mHandler.obtainMessage(MSG_ID_SHOW_DIALOG, getString(R.string.dlg_msg_submiting)).sendToTarget();
		}

		@Override
		public void cancelProgress() {
			mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
		}

		@Override
		public void networkException(NetworkException e) {
				mHandler.obtainMessage(MSG_ID_REG_FAILED,getString(R.string.network_error)).sendToTarget();
		}

		@Override
		public void noNetwork() {
				mHandler.obtainMessage(MSG_ID_REG_FAILED,getString(R.string.network_null)).sendToTarget();
		}
	};
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Any RESULT_OK result, whatever the request code, replaces the description with the
			// "miaoshu_value" extra.
			switch (resultCode) {
			case RESULT_OK:
				String str = data.getStringExtra("miaoshu_value");
				mEdtWorkMiaoShu.setText(str);
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	
}
