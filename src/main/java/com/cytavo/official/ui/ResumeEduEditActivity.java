/*
 * Edits a single education entry (school, major, college, degree, start and end month,
 * description) and posts it to the user service. init reads a ProfileBean from the
 * "usereducationinfo" extra and an int from "profileOrResumeType". A null bean means adding
 * (operationType 0); otherwise the bean's values fill the form. The date pickers and the degree
 * dialog write into the millisecond fields and degreeId. generateUser copies those into the bean,
 * and checkInfo must pass before save posts it. The network callbacks report progress and results
 * by posting messages to mHandler, which toasts errors or, on success, posts a ResumeChangedEvent,
 * sends a broadcast and finishes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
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
import com.cytavo.official.eventbus.ResumeChangedEvent;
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
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

public class ResumeEduEditActivity extends BaseCustomTitleActivity implements View.OnClickListener {

  private TextView mEditMiaoShu;
  private View xueYuanLayout;
  // 更改头像
  private final int MSG_ID_UPLOAD_AVATAR_SUCCESS = 2005;
  private final int MSG_ID_UPLOAD_AVATAR_FAILED = 2006;

  private final int MSG_ID_SHOW_DIALOG = 4001;

  private final int MSG_ID_REG_SUCCESS = 4002;
  private final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;
  private final int MSG_ID_REG_FAILED = 4003;
  private final int MSG_ID_DISMISS_DIALOG = 4004;
  private final int MSG_ID_COMPLETE_SUCCESS = 4005;
  private final int MSG_ID_COMPLETE_FAILED = 4006;
  /**
   * The New values are what gets sent and are updated by the date pickers. The Old values are
   * snapshots taken in loadUserInfo, and checkChange compares the two. Both stay 0 when adding
   * with no bean.
   */
  private long mNewDateMillisecond = 0;
  private long mNewEndDateMillisecond = 0;
  private long mOldDateMillisecond = 0;
  private long mOldEndDateMillisecond = 0;
  private ProfileBean mUser;
  private SubClass mMajor = null;
  private LoadingDialog mLoadingDialog;
  private CustomAutoCompleteTextView mEdtSchool;
  private EditText mEdtMajorName;
  private TextView mEdtStartDate;
  private TextView mEdtEndtDate;
  /**
   * Seeded from the bean's degree, or 0 when there is no bean. The degree dialog replaces it with
   * the chosen DictUnit id, and generateUser sends it unchanged.
   */
  private int degreeId;
  /** 学院 **/
  private EditText mEditXueYuan;
  /**
   * Captured once when the activity is created. Its year sets the pickers' default positions:
   * start defaults to year minus 4, month 9; end defaults to the current year, month 5. It also
   * sets the end picker's upper bound of current year plus 10.
   */
  Calendar calendar = Calendar.getInstance();
  private int mYear;
  private int mMonth;
  private ImageView mImgAvatar;
  private Context mContext;
  private Preferences mPreferences;
  private int mYearb;
  private int mMonthb;

  private DatabaseCenter databaseCenter;
  /**
   * 0 and 2 pick the add and update titles in init. In generateUser, 1 and 2 also copy mUser's id
   * into educationId, which is only reached with a non-null mUser because a null bean forces 0.
   */
  private int operationType = 0;
  /**
   * 0 shows the college row and selects the "change_profileinfo_Send" broadcast; any other value
   * hides the row and selects "change_rusemeinfo_Send". The value is also written into the
   * outgoing bean.
   */
  private int mprofileOrResumeType = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_educationinfo_edit, getString(R.string.user_info_jyjl));
    mContext = this;
    databaseCenter = new DatabaseCenter(this);
    findViews();
    init();

  }

  private void init() {
    // Both extras are optional: a missing bean gives add mode, and a missing type defaults to 0.
    mUser = (ProfileBean) getIntent().getSerializableExtra("usereducationinfo");
    mprofileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
    if (mUser != null) {
      operationType = mUser.getOperationType();
      degreeId = mUser.getDegree();
    } else {
      operationType = 0;
      degreeId = 0;
    }
    // Only 0 and 2 set a title; any other value keeps the title passed to setContentView.
    switch (operationType) {
    case 0:
      setTitle(mContext.getResources().getString(R.string.add_user_info_jyjl));
      break;

    case 2:
      setTitle(mContext.getResources().getString(R.string.update_user_info_jyjl));
      break;
    }
    // 适配器
    AutoCompleteAdapter<String> schoolAdapter =
        new AutoCompleteAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
            TextUtil.getListFromData(mContext, CacheConfig.ASSETS_SCHOOL));
    mEdtSchool.setAdapter(schoolAdapter);
    // A threshold of 1 shows school suggestions from the first typed character. The list comes
    // from the CacheConfig.ASSETS_SCHOOL asset through TextUtil.
    mEdtSchool.setThreshold(1);
    mPreferences = Preferences.getInstance(mContext);

    if (mprofileOrResumeType == 0) {
      xueYuanLayout.setVisibility(View.VISIBLE);
    } else {
      xueYuanLayout.setVisibility(View.GONE);
    }

    if (mUser != null) {
      loadUserInfo();
    }
  }

  /**
   * Copies the bean into the form and seeds Old and New with the same dates, so checkChange
   * reports no change until the user edits something.
   */
  private void loadUserInfo() {
    mEdtSchool.setText(mUser.getSchoolName());
    mEdtMajorName.setText(mUser.getMajorName());
    mEditXueYuan.setText(mUser.getCollege());
    
    mOldDateMillisecond = mUser.getStartDate();
    mOldEndDateMillisecond = mUser.getEndDate();
    mNewDateMillisecond = mUser.getStartDate();
    mNewEndDateMillisecond = mUser.getEndDate();
    // Index 0 of the returned array is used as the year and index 1 as the month. For example,
    // year 2015 and month 9 render as 2015, the year string, 9, then the month string.
    int[] dateArray = DateUtil.Millisecond2Date(mUser.getStartDate());
    mYear = dateArray[0];
    mMonth = dateArray[1];

    int[] dateArrayb = DateUtil.Millisecond2Date(mUser.getEndDate());
    mYearb = dateArrayb[0];
    mMonthb = dateArrayb[1];

    mEdtStartDate.setText(mYear + getString(R.string.reg_time_to_school_year) + mMonth
        + getString(R.string.reg_time_to_school_month));
    mEdtEndtDate.setText(mYearb + getString(R.string.reg_time_to_school_year) + mMonthb
        + getString(R.string.reg_time_to_school_month));
    // An end year of exactly 2030 replaces the year and month label with the date_now string.
    // mNewEndDateMillisecond is left as loaded.
    if (mYearb == 2030) {
      mEdtEndtDate.setText(getString(R.string.date_now));
    }

    mEdtDegree.setText(mUser.getDegreeName());
    
    // The description is only written when non-empty, so the view's layout text stays for an empty
    // or null value.
    if (!TextUtil.isEmpty(mUser.getMajorDesrc())) {
	  mEditMiaoShu.setText(mUser.getMajorDesrc());
	}
  }

  private TextView mEdtDegree;

  /**
   * Returns true, meaning back may close without prompting, when there is no bean, or when school,
   * major, both dates and the trimmed description match the loaded values. A null description
   * counts as "". College and degree are not compared.
   */
  private boolean checkChange() {
    return mUser == null
        || (mUser.getSchoolName().equals(mEdtSchool.getText().toString())
            && mUser.getMajorName().equals(mEdtMajorName.getText().toString()) && mOldDateMillisecond == mNewDateMillisecond && mOldEndDateMillisecond == mNewEndDateMillisecond && (mUser
              .getMajorDesrc() == null ? "" : mUser.getMajorDesrc()).equals(mEditMiaoShu.getText().toString().trim()));
  }

  /**
   * Must run before init, which uses mEdtSchool and xueYuanLayout. The save button rejects network
   * type 0 with a toast before it validates and posts.
   */
  private void findViews() {
	xueYuanLayout = findViewById(R.id.edu_xueyuan_layout);
    title_btn_save.setBackgroundResource(R.drawable.topbar_save);
    title_btn_save.setVisibility(View.VISIBLE);
    ll_title_btn_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (BaseRequest.getNetworkType(mContext) == 0) {
          ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
          return;
        }
        if (operationType == 0) {
          if (checkInfo()) {
            save(generateUser(mUser));
          }
        } else {
          if (checkInfo()) {
            save(generateUser(mUser));
          }
        }

      }
    });
    mEdtSchool = (CustomAutoCompleteTextView) findViewById(R.id.edtSchool);
    mEdtMajorName = (EditText) findViewById(R.id.edtSubjectName);
    mEditXueYuan = (EditText) findViewById(R.id.edtXueyuan);
    mEditMiaoShu = (TextView) findViewById(R.id.edu_miaoshu);
    mEdtStartDate = (TextView) findViewById(R.id.edtTimeToSchool);
    mEdtEndtDate = (TextView) findViewById(R.id.endTimeToSchool);
    mEdtDegree = (TextView) findViewById(R.id.edtEducationalBg);
    mEdtStartDate.setOnClickListener(this);
    mEditXueYuan.setOnClickListener(this);
    mEdtEndtDate.setOnClickListener(this);
    mEdtDegree.setOnClickListener(this);
    mEdtSchool.setOnClickListener(this);
    mEdtMajorName.setOnClickListener(this);
    mEditMiaoShu.setOnClickListener(this);
  }

  /**
   * The && chain checks in order: school, major, start versus now, start label, end label, then
   * start against end. It stops at the first false, so only the first failing TextUtil check runs.
   */
  protected boolean checkInfo() {
    long time = System.currentTimeMillis();
    return TextUtil.verifySchool(mContext, mEdtSchool.getText().toString())
        && TextUtil.verifyMajorName(mContext, mEdtMajorName.getText().toString())
        && TextUtil.verifyStartTimeAfterNow_project(mContext, time, mNewDateMillisecond)
        && TextUtil.verifyStartDate(mContext, mEdtStartDate.getText().toString(), mNewDateMillisecond)
        && TextUtil.verifyEndDate(mContext, mEdtEndtDate.getText().toString(),
            mNewEndDateMillisecond)
        && TextUtil.verifyTimeOk(mContext, mNewDateMillisecond, mNewEndDateMillisecond);
  }

  /**
   * Posts the bean as JSON to SERVER_USERSERVICE + CMD_CHANGE_USER_EDUCATION_INFO. A response that
   * fails to parse or has a nonzero code becomes a MSG_ID_REG_FAILED toast with system_error.
   */
  public void save(ProfileBean user) {
    NetworkManager.getInstance(ResumeEduEditActivity.this).asyncPostRequest(
        APIProtocol.SERVER_USERSERVICE + APIProtocol.CMD_CHANGE_USER_EDUCATION_INFO,
        JsonUtil.toJson(user), null, new JSONInterpret() {

          @Override
          public void interpret(String json) {
            ResponseBean rs = JsonUtil.parseResponse(json);
            if (rs == null || rs.getCode() != 0) {
              try {
                mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.system_error))
                    .sendToTarget();
              } catch (Exception e) {
              }
            } else {
              // mprofileOrResumeType is reset to 0 before generateUser runs again. The copied
              // request therefore carries type 0, and the later success broadcast uses the profile
              // action.
              if (isCopy) {
                mprofileOrResumeType = 0;
                CoptyToProfile(generateUser(mUser));
              } else {
                mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN).sendToTarget();
              }
            }
          }

          @Override
          public void launchProgress() {
            mHandler.obtainMessage(MSG_ID_SHOW_DIALOG, getString(R.string.dlg_msg_submiting))
                .sendToTarget();
          }

          @Override
          public void cancelProgress() {
            mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
          }

          @Override
          public void networkException(NetworkException e) {
            mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.network_error))
                .sendToTarget();
          }

          @Override
          public void noNetwork() {
            mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.network_null))
                .sendToTarget();
          }

        });
  }

  /**
   * Fills the given bean in place, which means mUser in edit mode, or a new bean when given null.
   * Major id is only set when mMajor is non-null; the major name is always copied from the text
   * field.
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
      user.setEducationId(mUser.getId());
    break;
    case 2:
      user.setOperationType(2);
      user.setEducationId(mUser.getId());
    break;
    }
    user.setCollege(mEditXueYuan.getText().toString());
    user.setDepartment("部门");
    user.setSchoolName(mEdtSchool.getText().toString());
    user.setDegree(degreeId);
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
   * One picker is created lazily and shared by the start and end dates. That is why each branch of
   * showDatePickerDialog sets the title and flags again before showing it.
   */
  private DatePickerDialog dialog;

  /**
   * index 0 opens the start-date picker and any other value opens the end-date picker.
   * showMyDialog takes the listener plus a default year and month and returns positions that are
   * passed to show.
   */
  private void showDatePickerDialog(final int index) {
    final String YEAR = getString(R.string.reg_time_to_school_year);
    final String MONTH = getString(R.string.reg_time_to_school_month);
    if (dialog == null) {
      dialog = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
    }
    if (index == 0) {
      dialog.setTitle(mContext.getResources().getString(R.string.reg_edu_exp_timeToSchool));
      dialog.setIsNowshow(false, false);
      int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
        @Override
        public void onClickOk(int year, int month, int yearPos, int monthPos) {
          mEdtStartDate.setText(year + YEAR + month + MONTH);
          // The label and the millisecond value only change when OK is pressed; dismissing the
          // picker leaves both as they were.
          mNewDateMillisecond = DateUtil.generateDateMillisecond(year, month);
        }
      }, calendar.get(Calendar.YEAR) - 4, 9);
      int year = pos[0];
      int month = pos[1];
      dialog.show(year, month);
    } else {
      // The year range runs from 1970 to ten years past the current year, so in 2024 the
      // selectable end years are 1970 to 2034.
      dialog.setStartYear(1970, calendar.get(Calendar.YEAR) + 10);
      dialog.setTitle(mContext.getResources().getString(R.string.reg_edu_end_timeToSchool));
      dialog.setIsNowshow(false, false);
      int[] pos = dialog.showMyDialog(new DatePickerDialogListener() {
        @Override
        public void onClickOk(int year, int month, int yearPos, int monthPos) {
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
   * Receives results from the network callbacks and does the UI work: the loading dialog, toasts,
   * storing the logged-in user, broadcasts and finishing the activity.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case MSG_ID_UPLOAD_AVATAR_SUCCESS:
        mImgAvatar.setImageBitmap((Bitmap) msg.obj);
        break;

      case MSG_ID_UPLOAD_AVATAR_FAILED:
        String uploadError = (String) msg.obj;
        if (TextUtil.isEmpty(uploadError)) {
          ToastFactory.getToast(mContext, getString(R.string.user_info_upload_error_toast)).show();
        } else {
          ToastFactory.getToast(mContext, uploadError).show();
        }
        break;

      case MSG_ID_SHOW_DIALOG:
        String message = (String) msg.obj;
        // A dialog is only created when none exists, so a second show message while one is open
        // keeps the first message text. The dismiss case clears the field so the next request gets
        // a fresh dialog.
        if (mLoadingDialog == null) {
          mLoadingDialog = new LoadingDialog(ResumeEduEditActivity.this);
          mLoadingDialog.setMessage(message);
          mLoadingDialog.show();
        }
        break;

      // Replaces the stored user (delete, then save), updates the global ticket and saved uid,
      // then opens the main activity and finishes this one.
      case MSG_ID_REG_SUCCESS:
        User user = (User) msg.obj;
        Utility.userinfor = user;
        databaseCenter.getUserControl().delete();
        databaseCenter.getUserControl().save(user);
        CytavoApp.ticket = user.getT();
        mPreferences.saveUId(String.valueOf(user.getUserId()));
        ToastFactory.getToast(mContext,
            mContext.getResources().getString(R.string.registersuc)).show();
        if (!TextUtil.isEmpty(user.getT())) {
          CytavoApp.ticket = user.getT();
        }
        Intent loginIntent = new Intent();
        loginIntent.setClass(mContext, NewCytavoOfficialMainActivity.class);
        startActivity(loginIntent);
        finish();
        break;

      case MSG_ID_REG_SUCCESSTOLOGIN:
        ToastFactory.getToast(ResumeEduEditActivity.this,
            getString(R.string.user_info_save_succuss)).show();
        Intent intenta = new Intent();
        if (mprofileOrResumeType == 0) {
          intenta.setAction("change_profileinfo_Send");

        } else {
          intenta.setAction("change_rusemeinfo_Send");
        }
        // The EventBus event and the broadcast both go out before finish, so listeners hear of the
        // change even though this screen closes.
        EventBus.getDefault().post(new ResumeChangedEvent());
        sendBroadcast(intenta);
        finish();
        break;

      case MSG_ID_REG_FAILED:
        ToastFactory.getToast(mContext, (String) msg.obj).show();
        break;

      case MSG_ID_DISMISS_DIALOG:
        // The isShowing check plus the reset to null make repeated dismiss messages harmless.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
          mLoadingDialog.close();
          mLoadingDialog = null;
        }
        break;
      case MSG_ID_COMPLETE_SUCCESS:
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

  private boolean isCopy = false;

  /**
   * Sends the same kind of request as save. launchProgress is empty, so no new loading dialog
   * appears, and cancelProgress still dismisses any open one. Success reaches
   * MSG_ID_REG_SUCCESSTOLOGIN directly.
   */
  protected void CoptyToProfile(ProfileBean user) {
    NetworkManager.getInstance(ResumeEduEditActivity.this).asyncPostRequest(
        APIProtocol.SERVER_USERSERVICE + APIProtocol.CMD_CHANGE_USER_EDUCATION_INFO,
        JsonUtil.toJson(user), null, new JSONInterpret() {

          @Override
          public void interpret(String json) {
            ResponseBean rs = JsonUtil.parseResponse(json);
            if (rs == null || rs.getCode() != 0) {
              try {
                mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.system_error))
                    .sendToTarget();
              } catch (Exception e) {
              }
            } else {
              mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN).sendToTarget();
            }
          }

          @Override
          public void launchProgress() {
          }

          @Override
          public void cancelProgress() {
            mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
          }

          @Override
          public void networkException(NetworkException e) {
            mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.network_error))
                .sendToTarget();
          }

          @Override
          public void noNetwork() {
            mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.network_null))
                .sendToTarget();
          }

        });
  }

  /**
   * Builds a fresh single-choice dialog from the ASSETS_DEGREE dictionary on every call. A tap
   * stores the id for the request and the name for display.
   */
  private void showDegreeDialog() {
    IDictDialog dictDialog =
        DictDialogFactory.createDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, this,
            DictDataManager.DictType.ASSETS_DEGREE);
    dictDialog.setTitle(getString(R.string.picker_view_degree));
    dictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {
      @Override
      public void onDictItemClick(DictUnit dictUnit) {
        degreeId = dictUnit.id;
        mEdtDegree.setText(dictUnit.name);
      }
    });
    dictDialog.show();
  }

  /**
   * Tapping a date or degree field hides the cursors of the school and major fields while a picker
   * is open; tapping those fields shows the cursor again. The college field is registered but
   * falls through to default.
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
    	// Opens the description editor with type 1 and request code 0. The current text is passed
    	// only when non-empty, and the result comes back in onActivityResult.
    	Intent descIntent = new Intent();
    	descIntent.setClass(mContext, MiaoShuActivity.class);
    	if (!TextUtil.isEmpty(mEditMiaoShu.getText().toString())) {
			descIntent.putExtra("miaoshu_key", mEditMiaoShu.getText().toString());
		}
    	descIntent.putExtra("miaoshu_type", 1);
    	startActivityForResult(descIntent, 0);
	  break;
    default:
      break;
    }
  }

  @Override
  public void onBackPressed() {
    // Closes straight away when nothing changed; otherwise it asks whether to save first.
    if (checkChange()) {
      finish();
    } else {
      showCancelDialog();
    }
  }

  /**
   * "Yes" validates and saves, and the activity only closes later through the success message; if
   * validation fails the dialog is gone and the screen stays open. "No" discards edits and
   * finishes.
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
          finish();
        }
      });
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Branches on resultCode only. Any RESULT_OK result is read as a description coming back in
	  // "miaoshu_value".
	  switch (resultCode) {
	  case RESULT_OK:
		  String str = data.getStringExtra("miaoshu_value");
		  mEditMiaoShu.setText(str);
	  break;

	  default:
		  break;
	  }
	  super.onActivityResult(requestCode, resultCode, data);
  }
}
