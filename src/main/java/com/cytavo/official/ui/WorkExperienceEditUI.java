/*
 * Runs the screen for adding or editing one work-experience record. initData reads the record and
 * the mode from the launching Intent, and fillForm copies the record into the views. In edit mode
 * each change re-runs isFormUnchanged to dim or enable the title-bar button addDefine. Tapping
 * that button checks connectivity, runs validateForm, builds the record with collectForm and posts
 * it as JSON through submitForm. Network callbacks do not touch views; they post codes to
 * messageHandler, which drives the loading dialog, toasts and company suggestions, and on a
 * successful save returns the record to the caller.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.CorpByNameBean;
import com.cytavo.official.bean.Degree;
import com.cytavo.official.bean.SearchCorpNameResponseBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.bean.WorkExperienceEditResponseBean;
import com.cytavo.official.config.StoragePaths;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.SlipButton;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 工作经历 新增/修改
 * 
 */
@SuppressLint("HandlerLeak")
public class WorkExperienceEditUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	/**
	 * Same object as this activity, set in onCreate; dialogs, toasts and the handler use it.
	 */
	private Context context;
	/**
	 * Used only when MSG_REGISTER_SUCCESS replaces the stored user.
	 */
	private DatabaseCenter userStore;
	/**
	 * 编辑中的工作经历
	 */
	private WorkAndEdu workEdu;
	/**
	 * 记录旧的工作经历职位等级
	 */
	private Degree originalLevel = new Degree();
	/**
	 * 记录新选择的工作经历职位等级
	 */
	private Degree selectedLevel = new Degree();

	// 公司输入
	private AutoCompleteTextView companyInput;
	/**
	 * Created empty in initData; its data is swapped whenever a suggestion or clear message is
	 * handled.
	 */
	private AutoCompleteAdapter<String> corpAdapter;
	/**
	 * Written by the searchCorpName callback and read by the handler when
	 * MSG_SHOW_CORP_SUGGESTIONS runs, so the handler shows whichever array was stored last.
	 */
	private String[] corpNameSuggestions;
	private ScrollView rootScrollView;
	private View emptyView;
	private InputMethodManager inputMethodManager;
	// 工作类型输入
	private TextView jobTypeView;
	/**
	 * Dictionary code of the chosen job type. It starts from the loaded record, is changed by
	 * showJobTypeDialog, is compared in isFormUnchanged and is copied by collectForm.
	 */
	private int jobKind;

	// 职位名称输入
	private EditText positionInput;
	// 开始时间输入
	private TextView startDateView;
	// 结束时间输入
	private TextView endDateView;
	// 工作描述
	private EditText descriptionInput;

	// 信息同步简历
	private SlipButton syncSwitch;
	/**
	 * Set by the slip button listener: status 1 means true and 0 means false. Any other status
	 * leaves the value as it was.
	 */
	private boolean sync2Resume;

	private LinearLayout backLayout;
	/**
	 * Dates as loaded in fillForm. The submitted values come from startMillis and endMillis
	 * instead.
	 */
	private long startDate = 0;

	private long endDate = 0;

	/**
	 * Date texts shown right after fillForm, empty for a new record. isFormUnchanged compares the
	 * current view text against these, so dates are judged changed by what is displayed, not by
	 * milliseconds.
	 */
	private String startDateText = "";
	private String endDateText = "";
	/**
	 * Zero until a date is loaded or picked. validateForm checks these values and collectForm
	 * sends them.
	 */
	private long startMillis = 0;
	private long endMillis = 0;

	/**
	 * Created on the first showDatePicker call and then reused for both the start date and the end
	 * date.
	 */
	private DatePickerDialog datePickerDialog;

	/**
	 * 日历
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * 选中的index
	 */
	private int selectedIndex = -1;
	/**
	 * 开始年，结束年
	 */
	private int startYear, startMonth, endYear, endMonth;

	// 操作类型，0:新增；1:删除；2:修改
	private int operationType = 0;

	// 个人资料或简历
	private int profileOrResumeType = 0;
	/**
	 * Taken from the Intent with -1 as the default, and handed back unchanged in the result Intent
	 * so the caller can locate the edited row.
	 */
	private int clickIndex = -1;

	/**
	 * Created the first time MSG_SHOW_LOADING is handled and reused after that.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Message codes for messageHandler. Each case in handleMessage matches one of these; a code
	 * with no case only reaches super.handleMessage.
	 */
	private final int MSG_UPLOAD_SUCCESS = 2005;
	private final int MSG_UPLOAD_ERROR = 2006;
	private final int MSG_SHOW_LOADING = 4001;
	private final int MSG_REGISTER_SUCCESS = 4002;
	private final int MSG_SAVE_SUCCESS = 4012;
	private final int MSG_SHOW_TOAST = 4003;
	private final int MSG_HIDE_LOADING = 4004;
	private final int MSG_RESERVED = 4005;

	private final int MSG_SHOW_ERROR = 4006;
	private final int MSG_SHOW_CORP_SUGGESTIONS = 4007;
	private final int MSG_CLEAR_SUGGESTIONS = 4008;

	private String tempString;
	private TextView tv_company;
	private TextView tv_position;
	private String jobTypeName = "";
	/**
	 * Logo URL from the save response, returned to the caller under "corpLogo".
	 */
	private String corpLogoUrl;
	private TextView wordCountView;
	/**
	 * Id returned by the server on save. For a new record it is written into workEdu before the
	 * record is returned.
	 */
	private int savedWorkId;

	/***
	 * 关闭时播放向右滑出的动画
	 */
	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish() to replace the exit transition. A 0 means the activity being
		// revealed gets no enter animation.
		overridePendingTransition(0, R.anim.anim_slide_to_right_to_close);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply is used. The text under "miaoshu_value" replaces the description,
		// which fires that field's TextWatcher.
		if (resultCode == RESULT_OK) {
			String description = data.getStringExtra("miaoshu_value");
			descriptionInput.setText(description);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 返回键：有未保存的内容时提示确认
	@Override
	public void onBackPressed() {

		// A new record (0) closes at once if all six fields are empty, and an edit (2) closes at
		// once if nothing changed. Otherwise confirmDiscard asks first. For any other
		// operationType the press does nothing.
		if (operationType == 0) {
			if (isFormEmpty()) {
				finish();
			} else {
				confirmDiscard();
			}
		} else if (operationType == 2) {
			if (isFormUnchanged()) {
				finish();
			} else {
				confirmDiscard();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack: {
			onBackPressed();
		}
			break;

		case R.id.edtTimeToSchool:

			// Hides the position field's cursor while a date picker is open; tapping that field
			// turns it back on.
			positionInput.setCursorVisible(false);

			showDatePicker(0);

			break;

		case R.id.endTimeToSchool:
			positionInput.setCursorVisible(false);
			showDatePicker(1);
			break;
		case R.id.tv_company:
			// The read-only label is swapped for the editable autocomplete field. Focus is
			// requested before showSoftInput because the keyboard attaches to the focused view.
			tv_company.setVisibility(View.GONE);
			companyInput.setVisibility(View.VISIBLE);
			companyInput.setFocusable(true);
			companyInput.setFocusableInTouchMode(true);
			companyInput.requestFocus();
			inputMethodManager.showSoftInput(companyInput, 0);
			break;
		case R.id.tv_position:
			tv_position.setVisibility(View.GONE);
			positionInput.setVisibility(View.VISIBLE);
			positionInput.setFocusable(true);
			positionInput.setFocusableInTouchMode(true);
			positionInput.requestFocus();
			inputMethodManager.showSoftInput(positionInput, 0);
			break;

		case R.id.edtPositiontName:
			positionInput.setCursorVisible(true);
			break;

		case R.id.tv_jobtype:

			this.showJobTypeDialog();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_workexperience_edit,
				getString(R.string.user_info_gzjl));
		// context and inputMethodManager must exist before initViews and initData, whose listeners
		// and dialogs use them. initViews must run first because initData sets the adapter on
		// companyInput and fills the views.
		context = this;
		userStore = new DatabaseCenter(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.initViews();
		this.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			// Drops queued network results so none reaches the views after the activity is
			// destroyed.
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		rootScrollView.smoothScrollTo(0, 20);
	}

	/**
	 * Limit of 400 characters. It is the description's length filter, the bound given to
	 * TextLimitHelper for all three inputs, and the base of the remaining-count display.
	 */
	private int maxLength = 400;

	private void updateWordCount(int len) {
		// Shows the characters left. For example, 37 trimmed characters display 363.
		this.wordCountView.setText(String.valueOf(this.maxLength - len));
	}

	/**
	 * 入职/离职时间选择
	 * 
	 * @param type
	 *            0: 入职时间 ； 1: 离职时间
	 */
	private void showDatePicker(int type) {
		// Type 0 edits the start date; any other value edits the end date.
		final String yearWord = getString(R.string.reg_time_to_school_year);
		final String monthWord = getString(R.string.reg_time_to_school_month);
		if (null == datePickerDialog) {
			datePickerDialog = new DatePickerDialog(context,
					R.style.PickerViewDialogTheme);
		}
		if (type == 0) {
			datePickerDialog.setTitle(context.getResources().getString(
					R.string.workexperience_hint_takein_job));
			datePickerDialog.setIsNowshow(false, false);
			// The start picker is seeded with four years before the current year, month 9.
			// showMyDialog returns a year and month pair, and show opens the dialog on that pair.
			int realStartYear = calendar.get(Calendar.YEAR) - 4;
			int realStartMonth = 9;
			int[] realDate = datePickerDialog.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int arg0, int arg1,int arg2,
						int arg3) {

					startDateView.setText(arg0
							+ yearWord
							+ arg1 + monthWord);
					// The display text and startMillis are both updated on OK. In edit mode the
					// button state is then re-derived; a new record keeps the button enabled.
					startMillis = DateUtil.generateDateMillisecond(arg0, arg1);

					if (operationType != 0) {
						if (isFormUnchanged()) {
							addDefine.setTextColor(getResources().getColor(
									R.color.white_50));
							addDefine.setClickable(false);
						} else {
							addDefine.setTextColor(getResources().getColor(
									R.color.white));
							addDefine.setClickable(true);
						}
					}
				}
			}, realStartYear, realStartMonth);

			int nowYear = realDate[0];
			int nowMonth = realDate[1];
			datePickerDialog.show(nowYear, nowMonth);

		} else {
			datePickerDialog.setTitle(context.getResources().getString(
					R.string.workexperience_hint_leave_job));
			datePickerDialog.setIsNowshow(false, true);
			// The end picker is seeded with the current year, month 5.
			int realStartYear = calendar.get(Calendar.YEAR);
			int realStartMonth = 5;
			int[] realDate = datePickerDialog.showMyDialog(new DatePickerDialogListener() {
				@Override
				public void onClickOk(int arg0, int arg1,int arg2,
						int arg3) {
					// 年份 2030 表示“至今”
					if (arg0 == 2030) {
						endDateView.setText(context.getResources().getString(
								R.string.date_now));
					} else {
						
						endDateView.setText(arg0
								+ yearWord + arg1
								+ monthWord);
					}
					if (arg0 == 2030) {
						
						// The "present" choice stores this fixed value instead of a generated
						// date. fillForm maps year 2030 back to the date_now text, so both
						// directions agree.
						endMillis = 1893427200000L;
					} else {
					    
						endMillis = DateUtil.generateDateMillisecond(arg0, arg1);
					}

					if (operationType != 0) {
						if (isFormUnchanged()) {
							addDefine.setTextColor(getResources().getColor(
									R.color.white_50));
							addDefine.setClickable(false);
						} else {
							addDefine.setTextColor(getResources().getColor(
									R.color.white));
							addDefine.setClickable(true);
						}
					}
				}
			}, realStartYear, realStartMonth);
			int nowYear = realDate[0];
			int nowMonth = realDate[1];
			datePickerDialog.show(nowYear, nowMonth);
		}

	}

	/**
	 * 判断正在编辑的内容是否未被改变
	 * 
	 * @return
	 */
	private boolean isFormUnchanged() {
		if (workEdu != null) {

			// The record counts as unchanged only if job kind, company text, level id, position
			// text, both displayed date texts and description all match the loaded values. With no
			// loaded record, the result is true.
			return (workEdu.jobKind == this.jobKind
					&& workEdu.corpName.equals(companyInput.getText().toString())
					&& selectedLevel.getId() == originalLevel.getId()
					&& workEdu.position.equals(positionInput.getText()
							.toString())
					&& startDateText.equals(startDateView.getText().toString())
					&& endDateText
							.equals(endDateView.getText().toString()) && workEdu.descr
						.equals(descriptionInput.getText().toString())) ? true
					: false;
		} else {
			return true;
		}
	}

	/**
	 * 判断新增操作的表单是否为空
	 * 
	 * @return
	 */
	private boolean isFormEmpty() {
		// True only when all six views show empty text. Any single non-empty field makes
		// back-navigation ask for confirmation.
		if (StringUtils.isEmpty(jobTypeView.getText().toString())
				&& StringUtils.isEmpty(companyInput.getText().toString())
				&& StringUtils.isEmpty(positionInput.getText().toString())
				&& StringUtils.isEmpty(startDateView.getText().toString())
				&& StringUtils.isEmpty(endDateView.getText().toString())
				&& StringUtils.isEmpty(descriptionInput.getText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	private void initViews() {
		rootScrollView = (ScrollView) findViewById(R.id.root_view);
		emptyView = findViewById(R.id.view_empty);
		this.backLayout = (LinearLayout) findViewById(R.id.btnBack);

		// addDefine starts dimmed and unclickable. initData enables it for a new record, and in
		// edit mode the watchers enable it after a change.
		addDefine.setText("完成");
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断网络连接
				if (BaseRequest.getNetworkType(context) == 0) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
					return;
				}
				if (operationType == 0) {

					if (validateForm()) {
						// The new record is kept in workEdu so that MSG_SAVE_SUCCESS can write
						// savedWorkId into it and return it.
						workEdu = collectForm(workEdu);
						submitForm(workEdu);
					}
				} else {
					
                    // In edit mode an unchanged form closes without sending a request.
                    if (isFormUnchanged()) {
                        finish();
                        return;
                    }
					
					if (validateForm()) {
						// collectForm receives workEdu itself and fills it in place, so workEdu
						// holds the edited values that are returned on success.
						submitForm(collectForm(workEdu));
					}
				}
			}
		});
		addDefine.setTextColor(getResources().getColor(R.color.white_50));
		addDefine.setClickable(false);

		jobTypeView = (TextView) findViewById(R.id.tv_jobtype);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_position = (TextView) findViewById(R.id.tv_position);
		companyInput = (AutoCompleteTextView) findViewById(R.id.search_text);
		companyInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		positionInput = (EditText) findViewById(R.id.edtPositiontName);
		descriptionInput = (EditText) findViewById(R.id.work_miaoshu);
		descriptionInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		startDateView = (TextView) findViewById(R.id.edtTimeToSchool);
		endDateView = (TextView) findViewById(R.id.endTimeToSchool);
		syncSwitch = (SlipButton) findViewById(R.id.btn_sync2resume);
		// The listener is registered with id 1 and maps the switch status onto sync2Resume.
		syncSwitch.SetOnChangedListener(1, new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(int slipButtonId, int status) {
				if (status == 1) {
					sync2Resume = true;
				} else if (status == 0) {
					sync2Resume = false;
				}
			}
		});

		wordCountView = (TextView) findViewById(R.id.tv_words_number);

		tv_company.setOnClickListener(this);
		tv_position.setOnClickListener(this);
		jobTypeView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		positionInput.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		descriptionInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine.setTextColor(getResources().getColor(
								R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine.setTextColor(getResources().getColor(
								R.color.white));
						addDefine.setClickable(true);
					}
				}
				// Each newline is replaced in place by a space, so the description stays on one
				// line. The replacement has the same length, so the loop indices stay valid.
				// Editing the Editable here runs afterTextChanged again. For example, "a\nb"
				// becomes "a b" and the counter shows 397.
				for (int i = 0; i < s.toString().length(); i++) {
					if (s.charAt(i) == '\n') {
						s.replace(i, i + 1, " ");
					}
				}

				updateWordCount(s.toString().trim().length());
			}
		});

		positionInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine.setTextColor(getResources().getColor(
								R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine.setTextColor(getResources().getColor(
								R.color.white));
						addDefine.setClickable(true);
					}
				}
			}
		});
		TextLimitHelper.limitLength(context, companyInput, null, maxLength);
		TextLimitHelper.limitLength(context, positionInput, null, maxLength);
		// Only the description call receives the counter view; the company and position fields get
		// null.
		TextLimitHelper.limitLength(context, descriptionInput, wordCountView, maxLength);
		companyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine.setTextColor(getResources().getColor(
								R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine.setTextColor(getResources().getColor(
								R.color.white));
						addDefine.setClickable(true);
					}
				}
				if (s != null) {
					String firstKey = s.toString().replace(" ", "");
					// The search key is the trimmed text plus one trailing space, then passed
					// through TextLimitHelper.filterText. A request goes out only if something
					// remains. Every keystroke, and the setText in fillForm, starts a search; for
					// example, " ab " becomes "ab " before filtering.
					firstKey = s.toString().trim() + " ";
					firstKey = TextLimitHelper.filterText(firstKey);
					if (firstKey.length() > 0) {
						CorpByNameBean requestBean = new CorpByNameBean();
				        requestBean.keyWord = firstKey;
				        searchCorpName(requestBean);
					}
					
				}

			}

		});

	}

	/**
	 * 负责处理子线程返回的消息
	 */
	private Handler messageHandler = new Handler() {
		// Bound to the thread that builds the activity. Network callbacks pass UI work to it as
		// messages.
		@Override
		public void handleMessage(Message msg) {
			String tmpMsg = null;
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				tmpMsg = (String) msg.obj;
				// The dialog is created once and then reused; msg.obj carries the text to show.
				if (this != null && loadingDialog == null) {
					loadingDialog = new LoadingDialog(WorkExperienceEditUI.this);
				}
				loadingDialog.setMessage(tmpMsg);
				loadingDialog.show();
				break;

			case MSG_HIDE_LOADING:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.close();
				}
				break;

			case MSG_REGISTER_SUCCESS:
			    
			    // msg.obj is a User. It becomes the session user, replaces every stored user
			    // record, sets the app ticket, then the main activity opens and this one closes.
			    User user = (User) msg.obj;
			    UserSession.currentUser = user;
				userStore.getUserDao().deleteAll();
				userStore.getUserDao().save(user);
				CytavoApp.ticket = user.getT();

				ToastFactory.getToast(
						context,
						context.getResources().getString(
								R.string.registersuc)).show();
				if (!(StringUtils.isEmpty(user.getT()))) {
					CytavoApp.ticket = user.getT();
				}

				Intent intent = new Intent();
				intent.setClass(context, NewCytavoOfficialMainActivity.class);
				startActivity(intent);
				finish();
				break;

			case MSG_SAVE_SUCCESS:
				// The toast text depends on whether a record was added or edited.
				if (operationType == 0) {
					// 提交成功
					ToastFactory.getToast(context,
							getString(R.string.user_info_add_succuss)).show();
				} else {
					// 提交成功
					ToastFactory.getToast(context,
							getString(R.string.user_info_save_succuss)).show();
				}

				Intent intentSend = new Intent();
				// profileOrResumeType 0 broadcasts the profile action; any other value broadcasts
				// the resume action. An EventBus event is posted as well.
				if (profileOrResumeType == 0) {
					intentSend.setAction("change_profileinfo_Send");
				} else {
					intentSend.setAction("change_rusemeinfo_Send");
				}

				sendBroadcast(intentSend);
				ExperinceChangedEvent event = new ExperinceChangedEvent();
				EventBus.getDefault().post(event);
				Intent intentBack = new Intent();
				intentBack.putExtra("clickIndex", clickIndex);
				// Only new records receive the server id, in both workId and id. The record is put
				// as an extra, so it must be Serializable, which matches how initData reads it.
				if (operationType == 0 && workEdu != null) {
					workEdu.workId = savedWorkId;
					workEdu.id = savedWorkId;

				}
				intentBack.putExtra("corpLogo", corpLogoUrl);
				intentBack.putExtra("WorkAndEdu", workEdu);

				setResult(RESULT_OK, intentBack);
				finish();

				break;

			case MSG_UPLOAD_SUCCESS:
				break;

			case MSG_SHOW_ERROR:
				tmpMsg = (String) msg.obj;
				ToastFactory.getToast(context, tmpMsg).show();
				break;

			case MSG_SHOW_TOAST:
				tmpMsg = (String) msg.obj;
				ToastFactory.getToast(context, tmpMsg).show();
				break;
			case MSG_UPLOAD_ERROR:
				tmpMsg = (String) msg.obj;
				// An empty message falls back to the generic upload error text.
				if (StringUtils.isEmpty(tmpMsg)) {
					ToastFactory
							.getToast(
									context,
									getString(R.string.user_info_upload_error_toast))
							.show();
				} else {
					ToastFactory.getToast(context, tmpMsg).show();
				}
				break;

			case MSG_SHOW_CORP_SUGGESTIONS:

				// Null or empty suggestions clear the dropdown. Otherwise the dropdown height is
				// set by count: 1 gives 56 dp, 2 gives 95 dp, and 3 or more give 125 dp, each
				// converted to pixels by DensityUtil.
				if (corpNameSuggestions == null
						|| corpNameSuggestions.length == 0) {
					List<String> corpNameSuggestionNone = new ArrayList<String>();
					corpNameSuggestionNone.clear();
					corpAdapter.setData(corpNameSuggestionNone);
					corpAdapter.notifyDataSetChanged();
				} else {
					corpAdapter.setData(Arrays.asList(corpNameSuggestions));
					corpAdapter.notifyDataSetChanged();
					if (corpNameSuggestions.length == 1) {
						companyInput.setDropDownHeight(DensityUtil.dip2px(context, 56.0F));
					} else if (corpNameSuggestions.length == 2) {
						companyInput.setDropDownHeight(DensityUtil.dip2px(context, 95.0F));
					} else if (corpNameSuggestions.length > 2) {
						companyInput.setDropDownHeight(DensityUtil.dip2px(context, 125.0F));
					}
				}
				break;

			case MSG_CLEAR_SUGGESTIONS:
				List<String> corpNameSuggestionNone = new ArrayList<String>();
				corpNameSuggestionNone.clear();
				corpAdapter.setData(corpNameSuggestionNone);
				corpAdapter.notifyDataSetChanged();
				break;
			}
			// Called after every case, including codes with no case.
			super.handleMessage(msg);
		}
	};

	private String[] getDictItems() {
		// Reads a string list stored at StoragePaths.COMPANY_DICT through TextUtil.
		return TextUtil.getListFromData(context,
				StoragePaths.COMPANY_DICT);
	}

	/**
	 * 初始化各种数据
	 */
	private void initData() {
		// Reads "usereducationinfo", "profileOrResumeType" (default 0) and "clickIndex" (default
		// -1). When a record is given, its own operationType sets the mode, and id is copied into
		// workId so that collectForm sends it.
		workEdu = (WorkAndEdu) getIntent().getSerializableExtra(
				"usereducationinfo");
		profileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
		clickIndex = getIntent().getIntExtra("clickIndex", -1);
		if (workEdu != null) {
			operationType = workEdu.operationType;
			jobKind = workEdu.jobKind;
			workEdu.workId = workEdu.id;
		} else {
			operationType = 0;
		}

		// Mode 0 enables the button at once; validateForm then decides whether anything is sent.
		// Mode 2 changes only the title, and any other mode keeps the default title. In both cases
		// the button stays dimmed until an edit.
		switch (operationType) {
		case 0:
			setTitle(context.getResources().getString(
					R.string.add_user_info_gzjl));
			addDefine.setTextColor(getResources().getColor(R.color.white));
			addDefine.setClickable(true);
			break;
		case 2:
			setTitle(context.getResources().getString(
					R.string.update_user_info_gzjl));
			break;
		}

		List<String> corpNameSuggestionsInit = new ArrayList<String>();
		corpNameSuggestionsInit.clear();
		// The suggestion list starts empty. The adapter also serves as the item click listener.
		corpAdapter = new AutoCompleteAdapter<String>(context,android.R.layout.simple_dropdown_item_1line,corpNameSuggestionsInit);
		companyInput.setAdapter(corpAdapter);
		companyInput.setOnItemClickListener(corpAdapter);
		companyInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Reopens the dropdown on touch when there is text and at least one suggestion.
				// Returning false lets normal touch handling, such as cursor placement and focus,
				// continue.
				if (companyInput.getText().length() != 0 && corpAdapter.getCount() != 0) {
					companyInput.showDropDown();
				}
				return false;
			}
		});
		
		if (workEdu != null) {
			fillForm();
		}
	}
	
	private void fillForm() {
		// The job type name and both level objects are looked up from dictionaries. originalLevel
		// and selectedLevel get the same id, so the level compares equal until a new one is
		// picked.
		jobKind = workEdu.jobKind;
		jobTypeName = DictDataManager.getNameByCode(context, DictDataManager.DictType.JOB_TYPE3,jobKind);
		jobTypeView.setText(jobTypeName);
		originalLevel.setId(workEdu.positionExperience);
		originalLevel.setName(DictDataManager.getNameByCode(context,DictDataManager.DictType.POSITION_LEVEL, workEdu.positionExperience));
		selectedLevel.setName(DictDataManager.getNameByCode(context, DictDataManager.DictType.POSITION_LEVEL, workEdu.positionExperience));
		selectedLevel.setId(workEdu.positionExperience);
		companyInput.setText(workEdu.corpName);
		// The cursor goes to the trimmed length. For example, "abc " puts it at 3.
		companyInput.setSelection(workEdu.corpName.trim().length());
		tv_company.setText(workEdu.corpName);
		positionInput.setText(workEdu.position);
		positionInput.setSelection(workEdu.position.trim().length());
		tv_position.setText(workEdu.position);
		startDate = workEdu.startDate;
		endDate = workEdu.endDate;
		startMillis = workEdu.startDate;
		endMillis = workEdu.endDate;

		// DateUtil.Millisecond2Date gives a year and month pair. If either part is 0, the date
		// view stays empty.
		int[] date = DateUtil.Millisecond2Date(workEdu.startDate);
		startYear = date[0];
		startMonth = date[1];
		int[] endYearMonth = DateUtil.Millisecond2Date(workEdu.endDate);
		endYear = endYearMonth[0];
		endMonth = endYearMonth[1];

		if (startYear != 0 && startMonth != 0) {
			startDateView.setText(startYear
					+ getString(R.string.reg_time_to_school_year) + startMonth
					+ getString(R.string.reg_time_to_school_month));
		}
		// The baseline texts are captured after the views are filled, so isFormUnchanged compares
		// against exactly what is displayed.
		startDateText = startDateView.getText().toString();

		if (endYear != 0 && endMonth != 0) {
			if (endYear == 2030) {

				endDateView.setText(getString(R.string.date_now));
			} else {
				endDateView.setText(endYear
						+ getString(R.string.reg_time_to_school_year) + endMonth
						+ getString(R.string.reg_time_to_school_month));
			}

		}
		endDateText = endDateView.getText().toString();

		if (!StringUtils.isEmpty(workEdu.descr)) {

			// The description is loaded trimmed and only when it is non-empty.
			descriptionInput.setText(workEdu.descr.trim());
			descriptionInput.setSelection(workEdu.descr.trim().length());
		}
	}

	/**
	 * 提示用户确认丢弃输入的信息
	 */
	private void confirmDiscard() {
		// Any exception while building the dialog is printed and saved by CrashHandler instead of
		// being thrown.
		try {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("编辑的内容尚未保存，是否保存？");
			// The positive "drop" button discards and closes. The negative "save" button calls
			// addDefine.performClick(), which reuses the full submit path: network check,
			// unchanged check and validation.
			dialog.setPositiveButton(R.string.picker_view_btn_drop,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							finish();
						}
					});
			dialog.setNegativeButton(R.string.picker_view_btn_save, false,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							addDefine.performClick();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}

	}


	private void showJobTypeDialog() {
		// Single-choice dialog over the JOB_TYPE3 dictionary. The picked code goes to jobKind and
		// the name to the view, then in edit mode the button state is re-derived.
		IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context, DictDataManager.DictType.JOB_TYPE3);
		dialog.setTitle("工作类型");
		dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
			
			@Override
			public void onDictItemClick(DictItem item) {
				jobKind =item.code;
				jobTypeName = item.name;
				jobTypeView.setText(jobTypeName);
				if (operationType != 0) {
					if (isFormUnchanged()) {
						addDefine.setTextColor(getResources().getColor(
								R.color.white_50));
						addDefine.setClickable(false);
					} else {
						addDefine.setTextColor(getResources().getColor(
								R.color.white));
						addDefine.setClickable(true);
					}
				}
			}
		});
		dialog.show();
	}

	private void showPositionLevelDialog() {
		// Single-choice dialog over the POSITION_LEVEL dictionary. It stores the pick in
		// selectedLevel, creating it if null, and does not touch the button state.
		IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context, DictDataManager.DictType.POSITION_LEVEL);
		dialog.setTitle(context.getResources().getString(R.string.reg_to_job_no));
		dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
			
			@Override
			public void onDictItemClick(DictItem item) {
				if (selectedLevel == null) {
					selectedLevel = new Degree();
				}
				selectedLevel.setId(item.code);
				selectedLevel.setName(item.name);
			}
		});
		dialog.show();
	}

	/**
	 * Holder for a name, a selected flag, an index, a count, a title and a subtitle. The
	 * constructor sets only the name and the flag.
	 */
	class SelectionItem {

		// 内容
		private String name;
		private int count;
		private String title;
		private String subtitle;



		public int getCount() {
			return count;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		// 选中标识
		private boolean selected;

		private int index;

		public SelectionItem(String name,boolean selected) {
			this.name = name;
			this.selected = selected;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setTitle(String t) {
			this.title = t;
		}
		
		public void setSubtitle(String st) {
			this.subtitle = st;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public int getIndex() {
			return index;
		}

		public boolean isSelected() {
			return selected;
		}
	}

	protected boolean validateForm() {
		Boolean flag = true;
		// The current time is the upper bound for both the start date and the end date.
		long realEnd = System.currentTimeMillis();
		// The checks are chained with &&, so the first failure skips the rest. The order is job
		// type, company, position, start not after now, start date, end date, range, end not after
		// now.
		if (!(TextUtil.verifyJobType(context, jobTypeView.getText().toString())
				&& TextUtil.verifyCropName(context, companyInput
						.getText().toString())
				&& TextUtil.verifyPositonName(context, positionInput
						.getText().toString())
				&& TextUtil.verifyStartTimeAfterNow_project(context, realEnd, startMillis)
				&& TextUtil.verifyStartDate(context, startDateView
						.getText().toString(), startMillis)
				&& TextUtil.verifyEndDate(context, endDateView.getText()
						.toString(), endMillis)
				&& checkTimeRange(context, startMillis, endMillis) && TextUtil
					.verifyTimeAfterNow(context, realEnd, endMillis))) {
			flag = false;
		}

        if (!flag) {
            return flag;
        }

        // The description is validated only when it is non-empty, and only after every required
        // check has passed.
        if (!StringUtils.isEmpty(descriptionInput.getText().toString())) {
            flag = TextUtil.verifyDescription(context, "work", descriptionInput
                    .getText().toString())
                    && flag;
        }
        if (!flag) {
            return flag;
        }
		return flag;
	}

	public void submitForm(WorkAndEdu workAndEdu) {
		// The URL is used without the BASE_URL prefix that searchCorpName adds.
		NetworkManager.getInstance(this).sendRequest(ApiUrls.SAVE_WORK_EXPERIENCE,
				JsonUtil.toJson(workAndEdu), null, new ResultListener() {

					@Override
					public void onNoNetwork() {
						messageHandler.obtainMessage(MSG_SHOW_TOAST,
								getString(R.string.network_null)).sendToTarget();
					}

					@Override
					public void onDone() {
						messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onResult(String response) {
						try {
							WorkExperienceEditResponseBean responseBean = JsonUtil
									.parseWorkExperienceEditResponse(response);
							if (null != responseBean
									&& responseBean.code == 0) {
								// The id and logo are stored before MSG_SAVE_SUCCESS is posted, so
								// the handler reads them when it runs. Any non-zero code shows a
								// system error toast.
								savedWorkId = responseBean.getWid();
								corpLogoUrl = responseBean.getCorpLogo();
								messageHandler
										.obtainMessage(MSG_SAVE_SUCCESS)
										.sendToTarget();
							} else {
								try {
									messageHandler.obtainMessage(MSG_SHOW_TOAST,
											getString(R.string.system_error)).sendToTarget();
								} catch (Exception e) {
								}
							}
						} catch (Exception e) {
							// A parse failure is only logged and shows no toast; the loading
							// dialog is still hidden by onDone.
							CrashHandler.saveCrashLog(e);
						}
					}

					@Override
					public void onFailure(NetworkException e) {
						messageHandler
								.obtainMessage(MSG_SHOW_TOAST,
										getString(R.string.network_error))
								.sendToTarget();
					}

					@Override
					public void onSend() {
						messageHandler
								.obtainMessage(MSG_SHOW_LOADING,
										getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}
				});
	}


	/**
	 * 检查时间大小，存到服务器时要检查
	 * 
	 * @param start
	 * @param end
	 * @return true: 开始时间小结束时间；false: 开始时间大于结束时间
	 */
	public static boolean checkTimeRange(Context context, long start, long end) {

		// Equal start and end times pass. For example, start 2000 and end 1000 shows the error
		// toast and returns false.
		if (end < start ) {
			ToastFactory.showToast(context,
					context.getString(R.string.check_work_time_error2));
			return false;
		}
		return true;
	}
	
	private void searchCorpName(CorpByNameBean bean) {
		NetworkManager.getInstance(this).sendRequest(ApiUrls.BASE_URL + ApiUrls.SEARCH_CORP_NAME,
				JsonUtil.toJson(bean), null, new ResultListener() {
					@Override
					public void onDone() {}
					@Override
					public void onSend() {}
					@Override
					public void onNoNetwork() {
						messageHandler.obtainMessage(MSG_CLEAR_SUGGESTIONS).sendToTarget();
					}
					@Override
					public void onResult(String response) {
						SearchCorpNameResponseBean searchCorpNameResponseBean = null;
						try {
							// If Gson fails, the bean stays null and the suggestions are cleared.
							searchCorpNameResponseBean = JsonUtil.getGson().fromJson(response, SearchCorpNameResponseBean.class);
						} catch (Exception ex) {
							CrashHandler.saveCrashLog(ex);
						}
						try {
							if (null != searchCorpNameResponseBean
									&& searchCorpNameResponseBean.getCode() == 0) {
								StringBuffer sbName = new StringBuffer();
								if (searchCorpNameResponseBean.data == null
										|| searchCorpNameResponseBean.data.size() == 0) {
									messageHandler.obtainMessage(MSG_CLEAR_SUGGESTIONS).sendToTarget();
								} else {
									for (CorpBean corp : searchCorpNameResponseBean.data) {
										sbName.append(corp.name + "\r\n");
									}
									// Names are joined with "\r\n" and split back into an array.
									// For "A" and "B", the text "A\r\nB\r\n" splits into two
									// entries because String.split drops trailing empty strings.
									corpNameSuggestions = sbName.toString().split("\r\n");
									messageHandler.sendEmptyMessage(MSG_SHOW_CORP_SUGGESTIONS);
								}
							} else {
								messageHandler.obtainMessage(MSG_CLEAR_SUGGESTIONS).sendToTarget();
							}
						} catch (Exception ex2) {
							CrashHandler.saveCrashLog(ex2);
						}
					}
					@Override
					public void onFailure(NetworkException e) {
						messageHandler.obtainMessage(MSG_CLEAR_SUGGESTIONS).sendToTarget();
					}
				});
	}
	
	protected WorkAndEdu collectForm(WorkAndEdu mWorkAndEdu) {
		// When a record is passed in, it is filled in place and the same object is returned;
		// otherwise a new one is created.
		WorkAndEdu workAndEdu = mWorkAndEdu;
		if (workAndEdu == null) {
			workAndEdu = new WorkAndEdu();
		}

		// 0,新增;1,移除;2,更改
		switch (operationType) {
		case 0:
			workAndEdu.operationType = 0;
			break;
		case 1:
			workAndEdu.operationType = 1;
			// Modes 1 and 2 send the loaded record's workId; mode 0 sends none.
			workAndEdu.workId = this.workEdu.workId;
			break;
		case 2:
			workAndEdu.operationType = 2;
			workAndEdu.workId = this.workEdu.workId;
			break;
		}

		// Only jobKind, the sync flag, company, position, both millisecond dates and the
		// description come from the form.
		workAndEdu.jobKind = this.jobKind;
		workAndEdu.sync2Resume = sync2Resume;
		workAndEdu.corpName = companyInput.getText().toString();
		workAndEdu.position = positionInput.getText().toString();
		workAndEdu.startDate = startMillis;
		workAndEdu.endDate = endMillis;
		workAndEdu.descr = descriptionInput.getText().toString();

		return workAndEdu;
	}
}
