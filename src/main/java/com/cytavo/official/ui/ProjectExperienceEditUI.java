/*
 * Lets the user add or edit one project-experience entry. It fills the form from an optional
 * ProfileBean passed in the intent. The start and end months come from a shared picker dialog, the
 * team scale from a dictionary dialog, and the description from a separate activity that returns
 * it in onActivityResult. Saving runs checkInfo, builds the bean with generateUser and posts it as
 * JSON; the network callbacks only post messages to mHandler, which shows or closes the loading
 * dialog, toasts errors, and on success broadcasts a refresh action and finishes. Dates are kept
 * as millisecond pairs: old values loaded from the entry and new values set by the picker, which
 * checkChange compares when back is pressed.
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
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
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

import java.util.Calendar;

/**
 * Implements DictItemClickListener so the team-scale dialog opened by showIDictDlg reports the
 * chosen item back through onDictItemClick.
 */
public class ProjectExperienceEditUI extends BaseCustomTitleActivity implements
		View.OnClickListener, DictDialogImpl.DictItemClickListener {
	private Context mContext;
	/**
	 * Message codes for mHandler; the callbacks in save post MSG_ID_SHOW_DIALOG,
	 * MSG_ID_DISMISS_DIALOG, MSG_ID_REG_FAILED and MSG_ID_REG_SUCCESSTOLOGIN.
	 */
	private static final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;
	private static final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;
	private static final int MSG_ID_SHOW_DIALOG = 4001;
	private static final int MSG_ID_REG_SUCCESS = 4002;
	private static final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;
	private static final int MSG_ID_REG_FAILED = 4003;
	private static final int MSG_ID_DISMISS_DIALOG = 4004;
	private static final int MSG_ID_COMPLETE_SUCCESS = 4005;
	private static final int MSG_ID_COMPLETE_FAILED = 4006;
	private EditText mEdtPositionName;

	private AutoCompleteTextView mEdtSearch;
	private TextView mEdtStartDate, mGuiMoText;
	private TextView mEdtProjectIndustry;
	private TextView mEdtEndtDate;
	
	/**
	 * Company names read from cached data in init, used as the suggestion list for the
	 * project-name field.
	 */
	private String[] mCompanyData;

	private AutoCompleteAdapter<String> mAutoCompleteAdapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * A single picker instance, created on first use and shared by the start and end date flows;
	 * each call resets its title, flags and listener before showing it.
	 */
	private DatePickerDialog dialog;
	private ProfileBean mUser;
	/**
	 * Start year and month; mYearb and mMonthb below hold the end year and month, and all four are
	 * set only from the loaded entry in loadUserInfo.
	 */
	private int mYear, mMonth;
	private DatabaseCenter databaseCenter;
  /**
   * Dictionary id of the chosen team scale: taken from the entry or 0, replaced in onDictItemClick
   * and written back in generateUser.
   */
  private int teamScale;
	/**
	 * The old values keep the dates the entry was loaded with, and the new values are changed by
	 * the picker and sent on save. For a new entry all stay 0 until a month is picked.
	 */
	private long mOldDateMillisecond = 0;
	private long mOldEndDateMillisecond = 0;
	private long mNewDateMillisecond = 0;
	private long mNewEndDateMillisecond = 0;
	private int mYearb = 0;
	private int mMonthb = 0;

	/**
	 * Picker kinds for showDatePickerDialog; onClick passes the literals 0 and 1, which match
	 * these values.
	 */
	private static final int COMP_START_DATE = 0;
	private static final int COMP_END_DATE = COMP_START_DATE + 1;
  
  private int operationType = 0;//添加0、修改1、删除2、

  /**
   * Read from the intent extra "profileOrResumeType" (default 0); on a successful save it picks
   * which refresh broadcast is sent.
   */
  private int mprofileOrResumeType=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_projectexperience_edit,
				getString(R.string.user_info_xmjy));
		mContext = this;
		databaseCenter = new DatabaseCenter(this);
		// findViews must run before init, because init attaches the adapter to mEdtSearch and
		// loadUserInfo writes into the views found there.
		findViews();
		init();
	}

	private void init() {
		// The "usereducationinfo" extra carries the entry to edit; when it is absent the form is a
		// new entry with operationType 0 and teamScale 0.
		mUser = ((ProfileBean) getIntent().getSerializableExtra(
				"usereducationinfo"));

    mprofileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
    if(mUser!=null){
      operationType = mUser.getOperationType();
      teamScale = mUser.getTeamScale();
    }else{
      operationType = 0;
      teamScale = 0;
    }
    //公司名称
    mCompanyData = getDataFromFile();
		mAutoCompleteAdapter = new AutoCompleteAdapter<String>(mContext,
				android.R.layout.simple_dropdown_item_1line, mCompanyData);
			mEdtSearch.setAdapter(mAutoCompleteAdapter);
			mEdtSearch.setOnItemClickListener(mAutoCompleteAdapter);
			// On every touch the list is refiltered with the current text and the drop-down is
			// forced open, so suggestions show without typing; returning false lets normal focus
			// and cursor handling go on.
			mEdtSearch.setOnTouchListener(new View.OnTouchListener() {
			  @Override
			  public boolean onTouch(View v, MotionEvent event) {
			  mAutoCompleteAdapter.getFilter().filter(mEdtSearch.getText());
			  mEdtSearch.showDropDown();
			  return false;
			  }
			  });

		// Fields are filled only for an existing entry; otherwise they stay empty and the date
		// millis stay 0.
		if (mUser != null) {
			loadUserInfo();
		}
		
	}
	private String[] getDataFromFile() {
		return TextUtil
				.getListFromData(mContext, CacheConfig.COMPANY);

	}
	/**
	 * Both the old and new millis are set from the entry, so checkChange sees no date change until
	 * the user picks a month. Millisecond2Date returns the year at index 0 and the month at index
	 * 1.
	 */
	private void loadUserInfo() {
		mEdtSearch.setText(mUser.getName());
		// The cursor goes to the length of the trimmed name, so with "Alpha " (length 6) it lands
		// at 5, before the trailing space.
		mEdtSearch.setSelection(mUser.getName().trim().length());
		mEdtPositionName.setText(mUser.getPosition());
		mOldDateMillisecond = mUser.getStartDate();
		mOldEndDateMillisecond = mUser.getEndDate();
		mNewDateMillisecond = mUser.getStartDate();
		mNewEndDateMillisecond = mUser.getEndDate();
		int[] date = DateUtil.Millisecond2Date(mUser.getStartDate());
		mYear = date[0];
		mMonth = date[1];
		int[] dateb = DateUtil.Millisecond2Date(mUser.getEndDate());
		mYearb = dateb[0];
		mMonthb = dateb[1];
		mEdtStartDate.setText(mYear + getString(R.string.reg_time_to_school_year)
				+ mMonth + getString(R.string.reg_time_to_school_month));
		// the year 2030 stands for "until now"
		if(mYearb==2030){
			mEdtEndtDate.setText(getString(R.string.date_now));
		}else{
			mEdtEndtDate.setText(mYearb + getString(R.string.reg_time_to_school_year)
					+ mMonthb + getString(R.string.reg_time_to_school_month));
		}
		mEdtProjectIndustry.setText(mUser.getDescr());
		mGuiMoText.setText(mUser.getTeamScaleStr());
	}

	/**
	 * Request code for the description screen; onActivityResult branches on resultCode only.
	 */
	private static final int PROJECT_REQUEST_CODE = 0;
	private void findViews() {
		title_btn_save.setVisibility(View.VISIBLE);
		title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
    ll_title_btn_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A network type of 0 is treated as no connection: a toast is shown and nothing is sent.
        if (BaseRequest.getNetworkType(mContext) == 0) {
          ToastFactory.getToast(
              mContext,
              getString(R.string.network_null))
              .show();
          return;
        } else {
          // Both branches do the same thing: validate with checkInfo, then save the bean built
          // from the form.
          if (operationType==0) {
            if (checkInfo()) {
              save(generateUser(mUser));
            }
          } else {
            if (checkInfo())
              save(generateUser(mUser));
          }
        }
      }
    });
		mEdtSearch = (AutoCompleteTextView) findViewById(R.id.search_text);
		mEdtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    // Removes every newline typed or pasted into the project name. Scanning from the end means a
    // removal never shifts the indexes still to be checked, so "ab\ncd" becomes "abcd". The
    // replace fires this watcher again, and that pass finds nothing to remove. Exceptions are
    // swallowed.
    mEdtSearch.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      public void afterTextChanged(Editable s) {
        try {
          int len = s.length();
          for (int i = len; i > 0; i--) {
            if (s.subSequence(i - 1, i).toString().equals("\n")) {
              s.replace(i - 1, i, "");
            }
          }
          s.toString().length();
        } catch (Exception e) {

        }
      }
    });
		mEdtPositionName = (EditText) findViewById(R.id.edtPositiontName);
		mEdtProjectIndustry = (TextView) findViewById(R.id.et_project_industry);
		mEdtStartDate = (TextView) findViewById(R.id.edtTimeToSchool);
		mEdtEndtDate = (TextView) findViewById(R.id.endTimeToSchool);
		mGuiMoText = (TextView) findViewById(R.id.guimo_text);

		mEdtStartDate.setOnClickListener(this);
		mEdtEndtDate.setOnClickListener(this);
		mGuiMoText.setOnClickListener(this);
		// Clicking the role field shows its cursor again; the date clicks in onClick hide it.
		mEdtPositionName.setOnClickListener(this);

		mEdtProjectIndustry.setOnClickListener(this);
	}



	/**
	 * The checks are joined with &&, so the first failing check ends the chain, in this order:
	 * name, role, start date, end date, start date against now, start against end, end against
	 * now. nowTime is read once, so both checks against now use the same instant.
	 */
	protected boolean checkInfo() {

		long nowTime = System.currentTimeMillis();
		return TextUtil.verifyProjName(mContext, mEdtSearch.getText()
				.toString())
				&& TextUtil.verifyJueSe(mContext, mEdtPositionName.getText()
						.toString())
				&& TextUtil.verifyStartDate(mContext,
						mEdtStartDate.getText().toString(), mNewDateMillisecond)
				&& TextUtil.verifyEndDate(mContext,
				mEdtEndtDate.getText().toString(), mNewEndDateMillisecond)
				&& TextUtil.verifyStartTimeAfterNow_project(mContext, nowTime,
						mNewDateMillisecond)
				&& TextUtil.verifyTimeOk(mContext, mNewDateMillisecond,
						mNewEndDateMillisecond, R.string.check_project_time_error_t)

				&& TextUtil.verifyTimeAfterNow(mContext, nowTime,
						mNewEndDateMillisecond);
	}
	/**
	 * Posts the bean as JSON to the project-info endpoint of the user service. The callbacks touch
	 * the UI only through mHandler messages. Success requires a parsed response with code 0; a
	 * null or nonzero response reports system_error.
	 */
	public void save(ProfileBean user) {
		NetworkManager.getInstance(this).asyncPostRequest(
				APIProtocol.SERVER_USERSERVICE
						+ APIProtocol.CMD_CHANGE_USER_PROJECT_INFO,
				JsonUtil.toJson(user), null, new JSONInterpret() {

					@Override
					public void interpret(String json) {
						ResponseBean rs = JsonUtil.parseResponse(json);
						if (rs != null && rs.getCode() == 0) {
							mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN)
									.sendToTarget();
						} else {
							try {
								mHandler.obtainMessage(MSG_ID_REG_FAILED,
										getString(R.string.system_error)).sendToTarget();
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void launchProgress() {
						mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
								getString(R.string.dlg_msg_submiting))
								.sendToTarget();
					}

					@Override
					public void cancelProgress() {
						mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
					}

					@Override
					public void networkException(NetworkException e) {
						mHandler.obtainMessage(MSG_ID_REG_FAILED,
								getString(R.string.network_error)).sendToTarget();
					}

					@Override
					public void noNetwork() {
						mHandler.obtainMessage(MSG_ID_REG_FAILED,
								getString(R.string.network_null)).sendToTarget();
					}
				});

	}

	/**
	 * Changes and returns the bean it is given (mUser when editing) or a new one, so an edit
	 * writes into mUser itself. For operation types 1 and 2 the project id comes from mUser, which
	 * is non-null there because a nonzero operationType can only come from a loaded entry.
	 */
	protected ProfileBean generateUser(ProfileBean user) {
		if (user == null) {
			user = new ProfileBean();
		}
    user.setPositionFunction(1);//项目经验
		user.setName(mEdtSearch.getText().toString());
		user.setDescription(mEdtProjectIndustry.getText().toString());
    user.setTeamScale(teamScale);
    switch (operationType){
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
      default:
        break;
    }

		user.setPosition(mEdtPositionName.getText().toString());
		user.setStartDate(mNewDateMillisecond);
		user.setEndDate(mNewEndDateMillisecond);
		return user;
	}

	/**
	 * Created with the activity; its current year sets where both pickers start.
	 */
	private Calendar calendar = Calendar.getInstance();
	private void showDatePickerDialog(int type) {
		final String YEAR = getString(R.string.reg_time_to_school_year);
		final String MONTH = getString(R.string.reg_time_to_school_month);
		
		switch (type) {
		case COMP_START_DATE:
			if(dialog==null){
				dialog = new DatePickerDialog(mContext,R.style.PickerViewDialogTheme);
			}

			dialog.setTitle(mContext.getResources().getString(R.string.projectexperience_starttime));
			
			DatePickerDialogListener listerner4tz = new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int yearPos, int monthPos) {
					mEdtStartDate.setText(year + YEAR + month + MONTH);
					mNewDateMillisecond = DateUtil.generateDateMillisecond(year,
							month);
					
				}
			};
			
			// The second flag is false here and true for the end picker, whose listener handles
			// 2030 as "now".
			dialog.setIsNowshow(false, false);//设置默认参数
			// Opens the start wheel around the current year minus four; the returned pair gives
			// the initial positions passed to show.
			int[] items = dialog.showMyDialog(listerner4tz,(calendar.get(Calendar.YEAR)-4),9);
			//获取默认位置
			int pos = items[0];
			int pos2 = items[1];
			dialog.show(pos, pos2);
			
			break;
			
		case COMP_END_DATE:
			if(dialog==null){
				dialog = new DatePickerDialog(mContext,R.style.PickerViewDialogTheme);
			}

			dialog.setTitle(mContext.getResources().getString(R.string.projectexperience_endtime));
			
			DatePickerDialogListener listerner4tzendTime = new DatePickerDialogListener() {
				@Override
				public void onClickOk(int year, int month, int yearPos, int monthPos) {
					// the year 2030 stands for "until now"
					mEdtEndtDate.setText(year == 2030 ? mContext
							.getResources().getString(R.string.date_now) : year
							+ YEAR + month + MONTH);
					// Picking 2030 stores this fixed value instead of a generated month. On a
					// later load, loadUserInfo turns a year of 2030 back into the "now" label.
					if (year == 2030) {
						mNewEndDateMillisecond = 1893427200000L;
						
					} else {

						// Any other year is stored as the milliseconds for that year and month, as
						// returned by DateUtil.generateDateMillisecond.
						mNewEndDateMillisecond = DateUtil.generateDateMillisecond(
								year, month);
					}
					
				}
			};
			
			dialog.setIsNowshow(false, true);//设置默认参数
			int[] itemsendTime = dialog.showMyDialog(listerner4tzendTime,calendar.get(Calendar.YEAR),5);
			//获取默认位置
			int posItem = itemsendTime[0];
			int posItem2 = itemsendTime[1];
			dialog.show(posItem, posItem2);

			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Opening either date picker hides the role field's cursor.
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
		case R.id.et_project_industry:
			// Existing text is passed only when it is non-empty, with type 3; the edited text
			// comes back in onActivityResult as "miaoshu_value".
			Intent descIntent = new Intent();
			descIntent.setClass(mContext, MiaoShuActivity.class);
			if (!TextUtil.isEmpty(mEdtProjectIndustry.getText().toString())) {
				descIntent.putExtra("miaoshu_key", mEdtProjectIndustry.getText().toString());
			}
			descIntent.putExtra("miaoshu_type", 3);
			startActivityForResult(descIntent, PROJECT_REQUEST_CODE);
			break;
		}
	}

	private void showLevelDialog() {
		// Opens a single-choice dictionary of the GUIMO type; isAdd is false, so setUnLimit is not
		// called.
		showIDictDlg(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.GUIMO, "公司规模", false);
	}

  @Override
  public void onDictItemClick(DictUnit dictUnit) {
    // Keeps the dictionary id for saving and shows the item's display name.
    teamScale  = dictUnit.id;
    mGuiMoText.setText(dictUnit.name);
  }

  @Override
	public void onBackPressed() {
		// With no change the activity closes at once; otherwise the user is asked whether to save.
		if (checkChange()) {
			this.finish();
		} else {
			showCancelDialog();
		}
	}

	/**
	 * "Yes" saves only if checkInfo passes, and the activity then finishes only through the
	 * success message. If a check fails, the dialog closes and the user stays on the form. "No"
	 * closes the dialog and finishes without saving. Exceptions while building the dialog are
	 * printed.
	 */
	private void showCancelDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle(R.string.prompt);
			dialog.setMessage("是否保存修改？");
			dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (checkInfo()) {
						save(generateUser(mUser));
					}
				}
			});
			dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ProjectExperienceEditUI.this.finish();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new entry (mUser null) always counts as unchanged, so back leaves without a prompt. For an
	 * existing entry, all five compared values must match for the result to be true.
	 */
	private boolean checkChange() {
		if (mUser == null
				|| (mUser.getName().equals(mEdtSearch.getText().toString())
						&& mUser.getPosition().equals(
								mEdtPositionName.getText().toString())
						&& mOldDateMillisecond == mNewDateMillisecond
						&& mOldEndDateMillisecond == mNewEndDateMillisecond
						&& mUser.getDescr().equals(
						mEdtProjectIndustry.getText().toString()))
      ){
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reads "miaoshu_value" into the description field; the super call runs
		// afterwards in every case.
		switch (resultCode) {
		case RESULT_OK:
			String str = data.getStringExtra("miaoshu_value");
			mEdtProjectIndustry.setText(str);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created while the activity is being constructed, so it binds to the main thread's looper and
	 * every branch below runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_UPLOAD_AVATAR_FAILED:
				String result = (String) msg.obj;
				if (TextUtil.isEmpty(result)) {
					ToastFactory.getToast(
							mContext,
							getString(R.string.user_info_upload_error_toast))
							.show();
				} else {
					ToastFactory.getToast(mContext, result).show();
				}
				break;
			case MSG_ID_SHOW_DIALOG:
				String message = (String) msg.obj;
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(ProjectExperienceEditUI.this);
				}
				mLoadingDialog.setMessage(message);
				mLoadingDialog.show();
				break;

			case MSG_ID_DISMISS_DIALOG:
				// The loading dialog is closed only if it exists and is showing, so a dismiss
				// message without a matching show does nothing.
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
				}
				break;
			case MSG_ID_REG_FAILED:
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			// Replaces the stored user with the one in the message, sets the app ticket from it,
			// then opens the main activity and closes this one.
			case MSG_ID_REG_SUCCESS:
				User user = (User) msg.obj;
				Utility.userinfor = user;
				databaseCenter.getUserControl().delete();
				databaseCenter.getUserControl().save(user);
				CytavoApp.ticket = user.getT();
				ToastFactory.getToast(
						mContext,
						mContext.getResources().getString(R.string.registersuc))
						.show();
				if (!TextUtil.isEmpty(user.getT())) {
					CytavoApp.ticket = user.getT();
				}
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, NewCytavoOfficialMainActivity.class);
				startActivity(loginIntent);
				ProjectExperienceEditUI.this.finish();
				break;
			// Sends "change_profileinfo_Send" when mprofileOrResumeType is 0 and
			// "change_rusemeinfo_Send" otherwise, then finishes.
			case MSG_ID_REG_SUCCESSTOLOGIN:
				ToastFactory.getToast(mContext, getString(R.string.user_info_save_succuss)).show();
        Intent intenta = new Intent();
        if(mprofileOrResumeType==0)
          intenta.setAction("change_profileinfo_Send");
        else
          intenta.setAction("change_rusemeinfo_Send");
        sendBroadcast(intenta);
				ProjectExperienceEditUI.this.finish();
				break;
			case MSG_ID_UPLOAD_AVATAR_SUCCESS:
				break;
			case MSG_ID_COMPLETE_SUCCESS:
				break;
			case MSG_ID_COMPLETE_FAILED:
				ToastFactory.getToast(mContext, (String) msg.obj).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Plain holder: name, id, first and second are set through setters, while fileName and
	 * isSelectParent come from the constructor.
	 */
	class SelectItem {
		private String name;
		private String id;
		private  int first;
		private  int second;
		private String fileName;
		private boolean isSelectParent;
		public SelectItem(String fileName, boolean isSelectParent) {
			super();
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

  /**
   * The factory builds the dialog for the given type and dictionary. This activity is registered
   * as its listener, so a selection arrives in onDictItemClick, and setUnLimit is applied only
   * when isAdd is true.
   */
  private void showIDictDlg(IDictDialog.DictDialogType type, DictDataManager.DictType dictType, String title, boolean isAdd) {
    IDictDialog idDictDialog = DictDialogFactory.createDictDialog(type, mContext, dictType);
    idDictDialog.setTitle(title);
    if (isAdd) {
      idDictDialog.setUnLimit();
    }
    idDictDialog.setonItemClickListener(this);
    idDictDialog.show();
  }
}
