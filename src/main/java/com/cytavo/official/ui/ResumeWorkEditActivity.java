/*
 * Lets the user add or edit one work or internship entry of a profile or resume, then posts it to
 * the user service. An incoming ProfileBean in the "usereducationinfo" extra puts the screen in
 * edit mode and pre-fills the form; without it the form starts blank in add mode. Picked dates
 * live in the mNew* millisecond fields, and on back press they are compared with the mOld* copies
 * to detect edits. Saving runs checkInfo, builds the bean with generateUser and posts it. Every
 * network callback reports back only through mHandler messages, which open or close the loading
 * dialog, show error toasts, or announce success and finish.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ProfileBean;
import com.cytavo.official.bean.ResponseBean;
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
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 简历:添加/编辑工作(实习)经历
 */
public class ResumeWorkEditActivity extends BaseCustomTitleActivity implements View.OnClickListener {

  /**
   * Message ids handled by mHandler; the save callbacks post these so that the loading dialog,
   * toasts and finish all run inside handleMessage.
   */
  private final int MSG_ID_SHOW_DIALOG = 4001;
  private final int MSG_ID_REG_SUCCESSTOLOGIN = 4012;
  private final int MSG_ID_REG_FAILED = 4003;
  private final int MSG_ID_DISMISS_DIALOG = 4004;
  /**
   * Start and end dates picked on this screen, in milliseconds; 0 means nothing picked yet, and
   * the end may hold DatePickerDialog.BY_NOW_TIME for the "up to now" choice.
   */
  private long mNewDateMillisecond = 0;
  private long mNewEndDateMillisecond = 0;
  /**
   * Dates the edited entry opened with; checkChange compares them with the mNew* values, and in
   * add mode they stay 0.
   */
  private long mOldDateMillisecond = 0;
  private long mOldEndDateMillisecond = 0;
  private ProfileBean mUser;
  private LoadingDialog mLoadingDialog;
  private EditText mEdtCorpName;
  private EditText mEdtPositionName;
  private TextView mEdtStartDate;
  private TextView mEdtEndtDate;
  private TextView mEdtWorkMiaoShu;
  private RadioButton mRaBtnQuanZhi, mRaBtnShiXI;
  /**
   * Read for the current year whenever a picker opens; it is created once with the activity, so it
   * gives the year at creation time.
   */
  Calendar calendar = Calendar.getInstance();
  private Context mContext;
  /**
   * Copied from the incoming bean: 0 gives the add title, 2 the update title, and generateUser
   * sends it on and attaches the work id whenever it is not 0.
   */
  private int operationType = 0;
  /**
   * Supplied by the caller and sent to the server; on success 0 selects the profile-change
   * broadcast action and any other value the resume-change action.
   */
  private int mprofileOrResumeType = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_workexperience_edit, getString(R.string.user_info_gzjl));
    mContext = this;
    // findViews must run before init, because loadUserInfo writes into the views that findViews
    // looks up.
    findViews();
    init();
  }

  private void init() {
    // A missing extra means add mode: operationType stays 0 and no field is pre-filled.
    mUser = (ProfileBean) getIntent().getSerializableExtra("usereducationinfo");
    mprofileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
    operationType = mUser != null ? mUser.getOperationType() : 0;
    // Any value other than 0 or 2 keeps the title passed to setContentView.
    switch (operationType) {
    case 0:
      setTitle(mContext.getResources().getString(R.string.add_user_info_gzjl));
      break;

    case 2:
      setTitle(mContext.getResources().getString(R.string.update_user_info_gzjl));
      break;
    }
    if (mUser != null) {
      loadUserInfo();
    }
  }

  /**
   * Fills the form from mUser and seeds the old and new date fields with the same values, so an
   * untouched edit counts as unchanged in checkChange.
   */
  private void loadUserInfo() {
    // 1为全职, 否则为实习
    mRaBtnQuanZhi.setChecked(mUser.getJobKind() == 1);
    // Both buttons are set explicitly because onClick, not a radio group, keeps them exclusive.
    mRaBtnShiXI.setChecked(mUser.getJobKind() != 1);
    mEdtCorpName.setText(mUser.getCorpName());
    mEdtPositionName.setText(mUser.getPosition());
    mOldDateMillisecond = mUser.getStartDate();
    mOldEndDateMillisecond = mUser.getEndDate();
    mNewDateMillisecond = mUser.getStartDate();
    mNewEndDateMillisecond = mUser.getEndDate();
    // Element 0 is the year and element 1 the month; the label joins them with the localized year
    // and month suffixes.
    int[] dateArray = DateUtil.Millisecond2Date(mUser.getStartDate());
    int[] dateArrayb = DateUtil.Millisecond2Date(mUser.getEndDate());
    mEdtStartDate.setText(dateArray[0] + getString(R.string.reg_time_to_school_year) + dateArray[1]
        + getString(R.string.reg_time_to_school_month));
    // An end year of 2030 is the same "up to now" marker the end picker writes, so the now label
    // is shown instead of a date.
    if (dateArrayb[0] == 2030) {
      mEdtEndtDate.setText(getString(R.string.date_now));
    } else {
      mEdtEndtDate.setText(dateArrayb[0] + getString(R.string.reg_time_to_school_year) + dateArrayb[1]
          + getString(R.string.reg_time_to_school_month));
    }
    // An empty or null description leaves the field as laid out.
    if (!TextUtil.isEmpty(mUser.getDescr())) {
      mEdtWorkMiaoShu.setText(mUser.getDescr());
    }
  }

  /**
   * True when leaving would lose nothing. In add mode every field must still be empty, no date
   * picked, and full-time still selected, which is the default set in findViews. In edit mode
   * every field must match mUser.
   */
  private boolean checkChange() {
    if (mUser == null) {
      return mEdtCorpName.getText().toString().isEmpty()
          && mEdtPositionName.getText().toString().isEmpty()
          && mEdtWorkMiaoShu.getText().toString().isEmpty()
          && mNewDateMillisecond == 0
          && mNewEndDateMillisecond == 0
          && mRaBtnQuanZhi.isChecked();
    }
    // A null stored description counts as equal to an empty field, so opening an entry that has
    // none and leaving does not prompt.
    String descr = mUser.getDescr() == null ? "" : mUser.getDescr();
    return mEdtCorpName.getText().toString().equals(mUser.getCorpName())
        && mEdtPositionName.getText().toString().equals(mUser.getPosition())
        && mOldDateMillisecond == mNewDateMillisecond
        && mOldEndDateMillisecond == mNewEndDateMillisecond
        && mEdtWorkMiaoShu.getText().toString().equals(descr)
        && mRaBtnQuanZhi.isChecked() == (mUser.getJobKind() == 1);
  }

  /**
   * Looks up the views and wires the listeners; it also makes full-time the default, which the
   * add-mode test in checkChange relies on.
   */
  private void findViews() {
    findViewById(R.id.work_type_layout).setVisibility(View.VISIBLE);
    mRaBtnQuanZhi = (RadioButton) findViewById(R.id.radioBtnQuan);
    mRaBtnShiXI = (RadioButton) findViewById(R.id.radioBtnShi);
    mRaBtnQuanZhi.setChecked(true);
    // The save button belongs to the base title bar; it is revealed here, and clicks are taken on
    // its surrounding layout.
    title_btn_save.setBackgroundResource(R.drawable.topbar_save);
    title_btn_save.setVisibility(View.VISIBLE);
    ll_title_btn_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A network type of 0 is treated as offline, so saving stops with a toast before any
        // validation.
        if (BaseRequest.getNetworkType(mContext) == 0) {
          ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
          return;
        }
        // Only a form that passes every check is sent; in edit mode generateUser fills mUser
        // itself.
        if (checkInfo()) {
          save(generateUser(mUser));
        }
      }
    });
    mEdtCorpName = (EditText) findViewById(R.id.search_text);
    mEdtPositionName = (EditText) findViewById(R.id.edtPositiontName);
    mEdtWorkMiaoShu = (TextView) findViewById(R.id.work_miaoshu);
    mEdtStartDate = (TextView) findViewById(R.id.edtTimeToSchool);
    mEdtEndtDate = (TextView) findViewById(R.id.endTimeToSchool);
    mEdtStartDate.setOnClickListener(this);
    mEdtEndtDate.setOnClickListener(this);
    mEdtWorkMiaoShu.setOnClickListener(this);
    mRaBtnQuanZhi.setOnClickListener(this);
    mRaBtnShiXI.setOnClickListener(this);
  }

  /**
   * The validators are chained with &&, so checking stops at the first failure. The order is
   * company, position, start date, end date, start against end, then end against the current time.
   */
  protected boolean checkInfo() {
    long time = System.currentTimeMillis();
    return TextUtil.verifyCropName(mContext, mEdtCorpName.getText().toString())
        && TextUtil.verifyPositonName(mContext, mEdtPositionName.getText().toString())
        && TextUtil.verifyStartDate(mContext, mEdtStartDate.getText().toString(), mNewDateMillisecond)
        && TextUtil.verifyEndDate(mContext, mEdtEndtDate.getText().toString(), mNewEndDateMillisecond)
        && TextUtil.verifyTimeOk(mContext, mNewDateMillisecond, mNewEndDateMillisecond)
        && TextUtil.verifyTimeAfterNow(mContext, time, mNewEndDateMillisecond);
  }

  /**
   * Posts the bean as JSON and routes every outcome to mHandler; a response that cannot be parsed
   * or has a nonzero code is reported as a system error.
   */
  public void save(ProfileBean user) {
    NetworkManager.getInstance(ResumeWorkEditActivity.this).asyncPostRequest(
        APIProtocol.SERVER_USERSERVICE + APIProtocol.CMD_CHANGE_USER_WORKEXPERIENCE_INFO,
        JsonUtil.toJson(user), null, new JSONInterpret() {

          @Override
          public void interpret(String json) {
            ResponseBean rs = JsonUtil.parseResponse(json);
            if (rs == null || rs.getCode() != 0) {
              mHandler.obtainMessage(MSG_ID_REG_FAILED, getString(R.string.system_error)).sendToTarget();
            } else {
              mHandler.obtainMessage(MSG_ID_REG_SUCCESSTOLOGIN).sendToTarget();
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
   * Fills the given bean, or a new one when it is null, from the current form. In edit mode the
   * bean passed in is mUser, so it is changed in place. The work id comes from mUser, which is
   * present whenever operationType is nonzero because init derives operationType from it.
   */
  protected ProfileBean generateUser(ProfileBean user) {
    if (user == null) {
      user = new ProfileBean();
    }
    user.setProfileOrResumeType(mprofileOrResumeType);
    user.setOperationType(operationType);
    if (operationType != 0) {
      user.setWorkId(mUser.getId());
    }
    // 0为实习，1为全职
    user.setType(mRaBtnShiXI.isChecked() ? 0 : 1);
    user.setCorpName(mEdtCorpName.getText().toString());
    user.setPosition(mEdtPositionName.getText().toString());
    user.setStartDate(mNewDateMillisecond);
    user.setEndDate(mNewEndDateMillisecond);
    user.setDescr(mEdtWorkMiaoShu.getText().toString());
    return user;
  }

  /**
   * One picker is reused for both dates; the title and the now-option flags are set again each
   * time it opens.
   */
  private DatePickerDialog dialog;

  /**
   * Index 0 opens the start picker and any other value opens the end picker; each listener writes
   * both the label and the matching mNew* field.
   */
  private void showDatePickerDialog(final int index) {
    final String YEAR = getString(R.string.reg_time_to_school_year);
    final String MONTH = getString(R.string.reg_time_to_school_month);
    if (dialog == null) {
      dialog = new DatePickerDialog(mContext, R.style.PickerViewDialogTheme);
    }
    int[] pos;
    if (index == 0) {
      dialog.setTitle(mContext.getResources().getString(R.string.workexperience_hint_takein_job));
      dialog.setIsNowshow(false, false);
      pos = dialog.showMyDialog(new DatePickerDialogListener() {
        @Override
        public void onClickOk(int year, int month, int yearPos, int monthPos) {
          mEdtStartDate.setText(year + YEAR + month + MONTH);
          // The value stored here is the one validated and sent on save.
          mNewDateMillisecond = DateUtil.generateDateMillisecond(year, month);
        }
      }, calendar.get(Calendar.YEAR) - 4, 9);
    } else {
      dialog.setTitle(mContext.getResources().getString(R.string.workexperience_hint_leave_job));
      // The end picker differs in the second flag, and its listener handles the 2030 "now" year.
      dialog.setIsNowshow(false, true);
      pos = dialog.showMyDialog(new DatePickerDialogListener() {
        @Override
        public void onClickOk(int year, int month, int yearPos, int monthPos) {
          // 年份 2030 表示“至今”
          if (year == 2030) {
            mEdtEndtDate.setText(getString(R.string.date_now));
            // The stored end becomes the picker's BY_NOW_TIME constant instead of a computed date.
            mNewEndDateMillisecond = DatePickerDialog.BY_NOW_TIME;
          } else {
            mEdtEndtDate.setText(year + YEAR + month + MONTH);
            mNewEndDateMillisecond = DateUtil.generateDateMillisecond(year, month);
          }
        }
      }, calendar.get(Calendar.YEAR), 5);
    }
    // The positions returned by showMyDialog are passed straight to show.
    dialog.show(pos[0], pos[1]);
  }

  /**
   * Created in a field initializer on the main thread with the activity, so every message is
   * handled there. It owns mLoadingDialog: it is created on a show request and set back to null on
   * dismiss.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case MSG_ID_SHOW_DIALOG:
        // A non-null dialog means one is already up, so a repeated show request is ignored.
        if (mLoadingDialog == null) {
          mLoadingDialog = new LoadingDialog(ResumeWorkEditActivity.this);
          mLoadingDialog.setMessage((String) msg.obj);
          mLoadingDialog.show();
        }
        break;

      // Success notifies listeners in two ways, with an EventBus ResumeChangedEvent and a
      // broadcast whose action depends on mprofileOrResumeType, and then closes the screen.
      case MSG_ID_REG_SUCCESSTOLOGIN:
        ToastFactory.getToast(ResumeWorkEditActivity.this,
            getString(R.string.user_info_save_succuss)).show();
        Intent intenta = new Intent();
        if (mprofileOrResumeType == 0) {
          intenta.setAction("change_profileinfo_Send");
        } else {
          intenta.setAction("change_rusemeinfo_Send");
        }
        EventBus.getDefault().post(new ResumeChangedEvent());
        sendBroadcast(intenta);
        finish();
        break;

      case MSG_ID_REG_FAILED:
        ToastFactory.getToast(mContext, (String) msg.obj).show();
        break;

      case MSG_ID_DISMISS_DIALOG:
        // Setting the field to null lets the next MSG_ID_SHOW_DIALOG build a fresh dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
          mLoadingDialog.close();
          mLoadingDialog = null;
        }
        break;
      default:
        break;
      }
      super.handleMessage(msg);
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.edtTimeToSchool:
      // The position field's cursor is hidden before a picker opens, so that field no longer looks
      // active.
      mEdtPositionName.setCursorVisible(false);
      showDatePickerDialog(0);
      break;
    case R.id.endTimeToSchool:
      mEdtPositionName.setCursorVisible(false);
      showDatePickerDialog(1);
      break;
    // The two job-kind buttons are not grouped, so each click clears the other by hand.
    case R.id.radioBtnQuan:
      mRaBtnShiXI.setChecked(false);
      break;
    case R.id.radioBtnShi:
      mRaBtnQuanZhi.setChecked(false);
      break;
    case R.id.work_miaoshu:
      // The description is edited on a separate screen; the current text is passed only when it is
      // not empty, and the edited text returns through onActivityResult.
      Intent descIntent = new Intent();
      descIntent.setClass(mContext, MiaoShuActivity.class);
      if (!TextUtil.isEmpty(mEdtWorkMiaoShu.getText().toString())) {
        descIntent.putExtra("miaoshu_key", mEdtWorkMiaoShu.getText().toString());
      }
      descIntent.putExtra("miaoshu_type", 2);
      startActivityForResult(descIntent, 0);
      break;
    default:
      break;
    }
  }

  /**
   * Leaves at once when nothing changed; otherwise it asks whether to save.
   */
  @Override
  public void onBackPressed() {
    if (checkChange()) {
      finish();
    } else {
      showCancelDialog();
    }
  }

  /**
   * Yes validates and saves, and the screen then closes only through the success message; if
   * validation fails the user stays on the form. No discards the changes and finishes.
   */
  private void showCancelDialog() {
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
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK return replaces the description; a cancelled edit keeps the old text.
    if (resultCode == RESULT_OK) {
      mEdtWorkMiaoShu.setText(data.getStringExtra("miaoshu_value"));
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
