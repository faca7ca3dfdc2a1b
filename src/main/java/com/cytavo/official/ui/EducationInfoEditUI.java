/*
 * Provides an Android screen for adding or editing one education record (school, major, college,
 * degree, start and end month, description) and sending it to the server. onCreate first builds
 * the views and listeners. readIntent then reads the passed WorkAndEdu, chooses add mode (0) or
 * update mode (2) from it, and fills the form. In update mode every field change compares the form
 * with the passed record and dims and disables the finish button while they match. Tapping finish
 * validates the form, copies it into a WorkAndEdu and posts it as JSON; the network callbacks only
 * post messages to the handler, which shows toasts and the loading dialog and, on success,
 * broadcasts the change, posts an event and returns the record to the caller.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.EducationExperienceEditResponseBean;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.bean.WorkAndEdu;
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
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives taps on its own views through onClick and degree picks from the dictionary dialog
 * through onDictItemClick.
 */
public class EducationInfoEditUI extends BaseCustomTitleActivity implements
        OnClickListener, BaseDictDialog.OnItemClickListener {
    /**
     * Message "what" codes that handleMessage switches on; each must stay distinct or one message
     * would run another's branch.
     */
    private final int msgImage = 2005;
    private final int msgUploadError = 2006;
    private final int msgShowLoading = 4001;// 显示等待框
    private final int msgSaveSuccess = 4012;
    private final int msgToast = 4003;
    private final int msgHideLoading = 4004;
    private final int msgReserved = 4005;
    private final int msgToastError = 4006;
    /**
     * Holds this activity; onCreate sets it before any listener can run.
     */
    private Context context;
    private ScrollView rootView;
    private View xueyuanLayout;
    private InputMethodManager inputMethodManager;

    private ImageView photoView;

    private TextView schoolLabel;
    private TextView majorLabel;

    private CustomAutoCompleteTextView schoolInput;
    private EditText majorInput;
    private EditText collegeInput;
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText descriptionInput;
    private TextView degreeView;

    /**
     * Code of the chosen degree; 0 means nothing is chosen and makes isDegreeSelected fail.
     */
    private int degree;

    private TextView wordCountView;
    private LoadingDialog loadingDialog = null;// 上传等待条

    /**
     * startTime and endTime hold milliseconds from the pickers or from the loaded record and are
     * sent as startDate and endDate; both stay 0 until a month is picked or loaded.
     */
    private long startTime = 0;
    private long endTime = 0;

    private long initialStartTime = 0;
    private long initialEndTime = 0;

    /**
     * startTimeText and endTimeText are the texts the time views showed right after fillForm;
     * isUnchanged compares the views against them, so time edits are detected by displayed text
     * rather than by milliseconds.
     */
    private String startTimeText = "";

    private String endTimeText = "";

    private SubClass subClass = null;

    private int profileOrResumeType = 0;// profileActivity传过来的是0resume传过来的是1

    /**
     * Position passed in by the caller and handed back unchanged in the result intent; -1 when the
     * extra is absent.
     */
    private int clickIndex = -1;

    /**
     * Id taken from the server response in onResult and written into the record only in add mode
     * before it is returned.
     */
    private int savedEducationId;

    /**
     * Suggestion source for the school input, built in readIntent; the school touch listener and
     * text watcher read it, so they depend on readIntent having run.
     */
    AutoCompleteAdapter<String> suggestionAdapter;

    private String descriptionText = "";

    // 传过来的bean
    private WorkAndEdu workAndEdu;
    // 0 表示新增 2 表示更新
    private int operationType = 0;

    /**
     * One limit shared by the description LengthFilter, the remaining-count display and the
     * TextLimitHelper limits on school, major and description.
     */
    private int descriptionMaxLength = 400;

    /**
     * Year and month decoded from the loaded dates in fillForm; a zero part leaves the matching
     * view empty.
     */
    private int startYear, startMonth;

    private int endYear = 0, endMonth = 0;

    /**
     * The handler is built with the no-argument constructor, so it runs on the looper of the
     * thread that creates the activity. The network callbacks therefore post messages here instead
     * of touching views themselves.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case msgUploadError:
                    // A null or empty text falls back to the generic upload error string.
                    String str = (String) msg.obj;
                    if (StringUtils.isEmpty(str)) {
                        ToastFactory.getToast(context,
                                getString(R.string.user_info_upload_error_toast))
                                .show();
                    } else {
                        ToastFactory.getToast(context, str).show();
                    }
                    break;
                case msgImage:
                    photoView.setImageBitmap((Bitmap) msg.obj);
                    break;
                case msgShowLoading:
                    // A show request that arrives while a dialog exists is ignored, so at most one
                    // loading dialog is open and the first request's text stays.
                    String remind = (String) msg.obj;
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(EducationInfoEditUI.this);
                        loadingDialog.setMessage(remind);
                        loadingDialog.show();
                    }
                    break;
                case msgToast:
                    ToastFactory.getToast(context, (String) msg.obj).show();
                    break;
                case msgHideLoading:
                    // Nulling the field after close lets the next msgShowLoading create a new
                    // dialog.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;
                case msgToastError:
                    ToastFactory.getToast(context, (String) msg.obj).show();
                    break;
                case msgSaveSuccess:
                    // Add and update use different success toasts.
                    if (operationType == 0) {
                        ToastFactory.showToast(context,
                                getString(R.string.user_info_add_succuss));
                    } else {
                        ToastFactory.showToast(context,
                                getString(R.string.user_info_save_succuss));
                    }
                    Intent msgIntent = new Intent();
                    // 如果是0则是profileActivity，要不就是resume传过来的
                    if (profileOrResumeType == 0) {
                        msgIntent.setAction("change_profileinfo_Send");
                    } else {
                        msgIntent.setAction("change_rusemeinfo_Send");
                    }
                    sendBroadcast(msgIntent);
                    // Subscribers on the default EventBus are told of the change as well as the
                    // broadcast receivers.
                    ExperinceChangedEvent event = new ExperinceChangedEvent();
                    EventBus.getDefault().post(event);
                    Intent myIntent = new Intent();
                    myIntent.putExtra("clickIndex", clickIndex);
                    // 新增时写入服务器返回的id
                    if (operationType == 0) {
                        // Update mode keeps the ids the record already carries.
                        workAndEdu.educationId = savedEducationId;
                        workAndEdu.id = savedEducationId;
                    }
                    // workAndEdu is the object buildWorkAndEdu filled: in add mode it was
                    // reassigned to the result, and in update mode it was filled in place. Either
                    // way the caller receives the submitted values.
                    myIntent.putExtra("WorkAndEdu", workAndEdu);
                    setResult(Activity.RESULT_OK, myIntent);
                    // finish goes through the override below, so this exit also plays the
                    // slide-out animation.
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 表单验证由于用户未保存信息而返回时弹出的对话框
     */
    private void showUnsavedDialog() {
        // Any exception while building or showing the dialog is printed and saved by CrashHandler,
        // and the user stays on the screen.
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未保存，是否保存？");
            dialog.setPositiveButton(R.string.picker_view_btn_drop,
                    new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The positive button leaves without saving.
                            dialog.dismiss();
                            finish();
                        }
                    });
            dialog.setNegativeButton(R.string.picker_view_btn_save, false,
                    new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Dismisses the dialog first, then clicks the finish button, so the
                            // save runs through the same network check, validation and submit path
                            // as a manual tap.
                            dialog.dismiss();
                            // 模拟点击提交（完成）按钮
                            addDefine.performClick();
                        }
                    });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 选择学历
     */
    private void showDegreeDialog() {
        // Opens a single-choice dialog over the bundled degree dictionary with no unlimited
        // option; the pick comes back through onDictItemClick.
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
                DictDataManager.DictType.ASSETS_DEGREE, "你的学历", false);
    }

    private boolean isDegreeSelected() {
        // Shows the degree toast here, so validateForm stops at this check and no later check
        // runs.
        if (degree == 0) {
            ToastFactory.showToast(context,
                    context.getString(R.string.verify_degree_toast));
            return false;
        } else {

            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, as the platform expects, so every exit, including those
        // from the handler and the unsaved dialog, slides out to the right.
        this.overridePendingTransition(0, R.anim.anim_slide_to_right_to_close);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result, whatever its request code, replaces the description with its
        // "miaoshu_value" extra.
        if (resultCode == Activity.RESULT_OK) {
            descriptionText = data.getStringExtra("miaoshu_value");
            descriptionInput.setText(descriptionText);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Add mode closes at once only when every field is empty, and update mode only when
        // nothing differs from the record; otherwise the save-or-drop dialog appears. Only types 0
        // and 2 are handled here.
        if (operationType == 0) {
            if (isFormEmpty()) {
                finish();
            } else {
                showUnsavedDialog();
            }
        } else if (operationType == 2) {
            if (isUnchanged()) {
                finish();
            } else {
                showUnsavedDialog();
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Taps that open a picker or the degree dialog hide the cursors of the school and
            // major inputs; tapping those inputs shows them again.
            case R.id.edtTimeToSchool:
                schoolInput.setCursorVisible(false);
                majorInput.setCursorVisible(false);
                showTimePicker(0);
                break;
            case R.id.endTimeToSchool:
                schoolInput.setCursorVisible(false);
                majorInput.setCursorVisible(false);
                showTimePicker(1);
                break;
            case R.id.edtEducationalBg:
                schoolInput.setCursorVisible(false);
                majorInput.setCursorVisible(false);
                showDegreeDialog();
                break;
            case R.id.edtSchool:
                schoolInput.setCursorVisible(true);
                break;
            case R.id.edtSubjectName:
                majorInput.setCursorVisible(true);
                break;

            // Swaps the read-only label for its input, makes the input focusable, focuses it and
            // opens the keyboard, so editing starts with one tap.
            case R.id.tv_school:
                schoolLabel.setVisibility(View.GONE);
                schoolInput.setVisibility(View.VISIBLE);
                schoolInput.setFocusable(true);
                schoolInput.setFocusableInTouchMode(true);
                schoolInput.requestFocus();
                inputMethodManager.showSoftInput(schoolInput, 0);

                break;
            case R.id.tv_major:
                majorLabel.setVisibility(View.GONE);
                majorInput.setVisibility(View.VISIBLE);
                majorInput.setFocusable(true);
                majorInput.setFocusableInTouchMode(true);
                majorInput.requestFocus();
                inputMethodManager.showSoftInput(majorInput, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the base activity's two-argument setContentView, which also takes the screen title.
        setContentView(R.layout.layout_educationinfo_edit, getString(R.string.user_info_jyjl));
        context = this;
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // initViews must run before readIntent, because readIntent styles the finish button,
        // attaches the adapter to schoolInput and fills inputs that initViews looks up.
        initViews();
        readIntent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued messages and the pending dropdown-height runnable, so none of them runs
            // against a destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDictItemClick(DictItem item) {
        // Stores the code for validation and the name for display; buildWorkAndEdu later reads
        // both back.
        degree = item.code;
        degreeView.setText(item.name);
        // Uses the same enable rule as the text watchers and the time pickers.
        if (operationType != 0) {
            if (isUnchanged()) {
                addDefine.setTextColor(getResources().getColor(R.color.white_50));
                addDefine.setClickable(false);
            } else {
                addDefine.setTextColor(getResources().getColor(R.color.white));
                addDefine.setClickable(true);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls the form to 20 pixels from the top each time the screen resumes.
        rootView.smoothScrollTo(0, 20);
    }

    /**
     * 根据输入的字数动态更新剩余字数的显示
     *
     * @param count
     */
    private void updateWordCount(int count) {
        // Shows the characters left; for example, a limit of 400 with 37 counted gives 363.
        wordCountView.setText(String.valueOf(descriptionMaxLength - count));
    }

    /**
     * Supplies the picker's default year. It is fixed at the moment the activity was created, not
     * re-read each time a picker opens.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * A way of 0 sets up the start-time picker and any other value sets up the end-time picker;
     * both reuse one dialog that is created on first use.
     */
    @SuppressWarnings("deprecation")
    private void showTimePicker(int way) {
        final String yearSuffix = getString(R.string.reg_time_to_school_year);
        final String monthSuffix = getString(R.string.reg_time_to_school_month);
        if (datePicker == null) {
            datePicker = new DatePickerDialog(context,
                    R.style.PickerViewDialogTheme);
        }
        if (way == 0) {
            // 入学时间
            datePicker.setTitle(context.getResources().getString(
                    R.string.reg_edu_exp_timeToSchool));
            datePicker.setIsNowshow(false, false);

            // showMyDialog receives the callback and a default of the calendar year minus four
            // with 9, and returns the two values that show() opens at.
            int[] result = datePicker.showMyDialog(
                    new DatePickerDialogListener() {

                        @Override
                        public void onClickOk(int year, int dayOfMonth, int monthOfYear, int sencond) {
                            // The second callback value is shown between the year and month
                            // suffixes and is passed with the year to DateUtil to set startTime.
                            startTimeView.setText(year + yearSuffix + dayOfMonth
                                    + monthSuffix);
                            startTime = DateUtil.generateDateMillisecond(year,dayOfMonth);
                            if (operationType != 0) {
                                if (isUnchanged()) {
                                    addDefine.setTextColor(getResources().getColor(R.color.white_50));
                                    addDefine.setClickable(false);
                                } else {
                                    addDefine.setTextColor(getResources().getColor(R.color.white));
                                    addDefine.setClickable(true);
                                }
                            }
                        }
                    }, calendar.get(Calendar.YEAR) - 4, 9);
            datePicker.show(result[0], result[1]);
        } else {
            // 结束时间
            datePicker.setStartYear(1970, calendar.get(Calendar.YEAR) + 10);
            datePicker.setTitle(context.getResources().getString(
                    R.string.reg_edu_end_timeToSchool));
            datePicker.setIsNowshow(false, false);
            int[] result = datePicker.showMyDialog(
                    new DatePickerDialogListener() {

                        @Override
                        public void onClickOk(int year, int dayOfMonth, int monthOfYear, int sencond) {
                            // Mirrors the start branch, but writes endTimeView and endTime.
                            endTimeView.setText((year) + yearSuffix
                                    + (dayOfMonth) + monthSuffix);
                            endTime =  DateUtil.generateDateMillisecond(year, dayOfMonth);
                            if (operationType != 0) {
                                if (isUnchanged()) {
                                    addDefine.setTextColor(getResources().getColor(R.color.white_50));
                                    addDefine.setClickable(false);
                                } else {
                                    addDefine.setTextColor(getResources().getColor(R.color.white));
                                    addDefine.setClickable(true);
                                }
                            }
                        }
                    }, calendar.get(Calendar.YEAR), 5);
            datePicker.show(result[0], result[1]);
        }

    }

    private DatePickerDialog datePicker;

    /**
     * 检查内容是否发生了变化
     *
     * @return
     */
    private boolean isUnchanged() {
        // Compares the school, the major, the displayed start and end text, the degree code and
        // the description with the record, counting a null description as "". College is not among
        // the compared fields.
        if (workAndEdu != null) {
            if (schoolInput.getText().toString().equals(workAndEdu.schoolName)
                    && majorInput.getText().toString()
                    .equals(workAndEdu.majorName)
                    && startTimeText.equals(startTimeView.getText().toString())
                    && endTimeText.equals(endTimeView.getText().toString())
                    && degree == workAndEdu.degree
                    && descriptionInput.getText().toString()
                    .equals(workAndEdu.majorDesrc == null ? "" : workAndEdu.majorDesrc)) {

                return true;

            } else {
                return false;
            }

        } else {
            // With no record there is nothing to differ from, so the form counts as unchanged.
            return true;
        }

    }

    /**
     * 检查页面上所有的输入框都是空的
     *
     * @return
     */
    private boolean isFormEmpty() {
        // Degree is judged by its displayed name rather than by the code, and the college field is
        // not checked.
        return StringUtils.isEmpty(schoolInput.getText().toString())
                && StringUtils.isEmpty(majorInput.getText().toString())
                && StringUtils.isEmpty(degreeView.getText().toString())
                && StringUtils.isEmpty(startTimeView.getText().toString())
                && StringUtils.isEmpty(endTimeView.getText().toString())
                && StringUtils.isEmpty(descriptionInput.getText().toString());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 初始化提交按钮
        rootView = (ScrollView) findViewById(R.id.root_view);
        xueyuanLayout = findViewById(R.id.edu_xueyuan_layout);
        addDefine.setText("完成");
        addDefine.setVisibility(View.VISIBLE);
        // The finish button shows a toast and submits nothing when BaseRequest reports network
        // type 0.
        addDefine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseRequest.getNetworkType(context) == 0) {
                    ToastFactory.getToast(
                            context,
                            getString(R.string.network_null)).show();
                    return;
                }
                // In add mode the record built by buildWorkAndEdu is kept in workAndEdu so that
                // msgSaveSuccess can return it. In update mode the screen closes without a request
                // when nothing has changed.
                if (operationType == 0) {
                    if (validateForm()) {
                        workAndEdu = buildWorkAndEdu(workAndEdu);
                        submitEducation(workAndEdu);
                    }
                } else {
                    if (isUnchanged()) {
                        finish();
                    } else {
                        if (validateForm()) {
                            submitEducation(buildWorkAndEdu(workAndEdu));
                        }
                    }
                }
            }
        });
        // Starts dimmed and unclickable; readIntent enables it for add mode, and the watchers and
        // pickers enable it for update mode.
        addDefine.setTextColor(getResources().getColor(R.color.white_50));
        addDefine.setClickable(false);
        schoolLabel = (TextView) this.findViewById(R.id.tv_school);
        majorLabel = (TextView) this.findViewById(R.id.tv_major);

        schoolInput = (CustomAutoCompleteTextView) this
                .findViewById(R.id.edtSchool);
        majorInput = (EditText) this.findViewById(R.id.edtSubjectName);
        collegeInput = (EditText) this.findViewById(R.id.edtXueyuan);
        descriptionInput = (EditText) this.findViewById(R.id.edu_miaoshu);
        // LengthFilter caps typed description text at descriptionMaxLength characters.
        descriptionInput
                .setFilters(new InputFilter[]{new LengthFilter(descriptionMaxLength)});
        startTimeView = (TextView) this.findViewById(R.id.edtTimeToSchool);
        endTimeView = (TextView) this.findViewById(R.id.endTimeToSchool);
        degreeView = (TextView) this.findViewById(R.id.edtEducationalBg);
        wordCountView = (TextView) this.findViewById(R.id.tv_words_number);

        schoolLabel.setOnClickListener(this);
        majorLabel.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        collegeInput.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        degreeView.setOnClickListener(this);
        schoolInput.setOnClickListener(this);
        majorInput.setOnClickListener(this);
        // 点击自动补全栏即弹出自动补全提示
        schoolInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reopens the suggestions on touch only when there is text and the adapter has
                // matches. Returning false lets the touch continue to the view's own focus and
                // click handling.
                if (schoolInput.getText().length() != 0
                        && suggestionAdapter.getCount() != 0) {
                    schoolInput.showDropDown();
                }
                return false;
            }
        });

        schoolInput.addTextChangedListener(new TextWatcher() {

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
                if (operationType != 0) {
                    if (isUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }
                // Refreshes the adapter, then 100 ms later sizes the dropdown from its count: 56
                // dp for one match, 95 dp for two and 125 dp for three or more. With no matches
                // the previous height stays.
                suggestionAdapter.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (suggestionAdapter.getCount() == 1) {
                            schoolInput.setDropDownHeight(DensityUtil.dip2px(
                                            context, 56));
                        } else if (suggestionAdapter.getCount() == 2) {
                            schoolInput.setDropDownHeight(DensityUtil.dip2px(
                                            context, 95));
                        } else if (suggestionAdapter.getCount() > 2) {
                            schoolInput.setDropDownHeight(DensityUtil.dip2px(
                                            context, 125));
                        }
                        suggestionAdapter.notifyDataSetChanged();
                    }
                }, 100);

            }
        });

        majorInput.addTextChangedListener(new TextWatcher() {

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
                if (operationType != 0) {
                    if (isUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }
            }
        });
        descriptionInput.addTextChangedListener(new TextWatcher() {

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
                if (operationType != 0) {
                    if (isUnchanged()) {
                        addDefine.setTextColor(getResources().getColor(R.color.white_50));
                        addDefine.setClickable(false);
                    } else {
                        addDefine.setTextColor(getResources().getColor(R.color.white));
                        addDefine.setClickable(true);
                    }
                }
                // Each newline becomes a space so the description stays on one line; replace edits
                // s in place, and that edit notifies the watchers again.
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == '\n') {
                        s.replace(i, i + 1, " ");
                    }
                }
                // Counts the trimmed text, so leading and trailing spaces do not reduce the
                // remaining number shown.
                updateWordCount(s.toString().trim().length());
            }
        });

        // School and major also get the description's limit; only the description passes a view
        // for the count.
        TextLimitHelper.limitLength(context, this.schoolInput, null,
                descriptionMaxLength);
        TextLimitHelper.limitLength(context, this.majorInput, null,
                descriptionMaxLength);
        TextLimitHelper.limitLength(context, this.descriptionInput,
                wordCountView, descriptionMaxLength);
    }

    /**
     * 从intent中读取表单数据，并填入到表单中
     */
    private void readIntent() {
        // A missing extra leaves workAndEdu null, which means add mode, degree 0 and no form
        // filling.
        workAndEdu = (WorkAndEdu) getIntent().getSerializableExtra(
                "usereducationinfo");
        profileOrResumeType = getIntent().getIntExtra("profileOrResumeType", 0);
        clickIndex = getIntent().getIntExtra("clickIndex", -1);

        if (workAndEdu != null) {
            // The record's own operationType decides add (0) or update (2).
            operationType = workAndEdu.operationType;
            degree = workAndEdu.degree;
        } else {
            operationType = 0;
            degree = 0;
        }
        switch (operationType) {
            case 0:
                setTitle(context.getResources().getString(
                        R.string.add_user_info_jyjl));
                // Add mode has nothing to compare against, so its button is active from the start.
                addDefine.setTextColor(getResources().getColor(R.color.white));
                addDefine.setClickable(true);
                break;
            case 2:
                setTitle(context.getResources().getString(
                        R.string.update_user_info_jyjl));
                break;
        }

        // Suggestions come from the school dictionary at StoragePaths.SCHOOL_DICT; a threshold of
        // 1 starts matching from the first character.
        suggestionAdapter = new AutoCompleteAdapter<String>(
                EducationInfoEditUI.this,
                android.R.layout.simple_dropdown_item_1line,
                TextUtil.getListFromData(context,
                        StoragePaths.SCHOOL_DICT));
        schoolInput.setAdapter(suggestionAdapter);
        schoolInput.setThreshold(1);
        // fillForm runs after the adapter is attached, because its setText on schoolInput fires
        // the school watcher, which reads suggestionAdapter.
        if (workAndEdu != null) {
            fillForm();
        }
    }

    /**
     * 填充表单字段
     */
    private void fillForm() {
        // Needs non-null schoolName and majorName, since trim is called on them to place the
        // cursor at the trimmed length.
        schoolLabel.setText(workAndEdu.schoolName);
        // The text watchers fire during these setText calls, so the finish button is recomputed as
        // each field fills in.
        schoolInput.setText(workAndEdu.schoolName);

        schoolInput.setSelection(workAndEdu.schoolName.trim().length());
        majorLabel.setText(workAndEdu.majorName);
        majorInput.setText(workAndEdu.majorName);
        majorInput.setSelection(workAndEdu.majorName.trim().length());
        collegeInput.setText(workAndEdu.college);

        initialStartTime = workAndEdu.startDate;
        initialEndTime = workAndEdu.endDate;
        startTime = workAndEdu.startDate;
        endTime = workAndEdu.endDate;

        // Index 0 of the array is read as the year and index 1 as the month.
        int array[] = DateUtil.Millisecond2Date(workAndEdu.startDate);
        startYear = array[0];
        startMonth = array[1];
        int array1[] = DateUtil.Millisecond2Date(workAndEdu.endDate);
        endYear = array1[0];
        endMonth = array1[1];
        // A zero year or month leaves the view empty.
        if (startYear != 0 && startMonth != 0) {
            startTimeView.setText(startYear
                    + getString(R.string.reg_time_to_school_year) + startMonth
                    + getString(R.string.reg_time_to_school_month));
        }
        // The snapshot is taken after the view is set, so isUnchanged starts from what the user
        // sees.
        startTimeText = startTimeView.getText().toString();
        if (endYear != 0 && endMonth != 0) {
            // An end year of 2030 is displayed as the date_now string instead of a year and month.
            if (endYear == 2030) {
                endTimeView.setText(getString(R.string.date_now));
            } else {
                endTimeView.setText(endYear
                        + getString(R.string.reg_time_to_school_year)
                        + endMonth
                        + getString(R.string.reg_time_to_school_month));
            }
        }
        endTimeText = endTimeView.getText().toString();
        degreeView.setText(workAndEdu.degreeName);

        if (!StringUtils.isEmpty(workAndEdu.majorDesrc)) {
            descriptionText = workAndEdu.majorDesrc;
            // A description is filled only when it is non-empty; it is shown trimmed with the
            // cursor at its end.
            descriptionInput.setText(descriptionText.trim());
            descriptionInput.setSelection(workAndEdu.majorDesrc.trim().length());
        }
    }

    /**
     * 检测表单是否合法
     *
     * @return
     */
    protected boolean validateForm() {
        // The && chain stops at the first failing check, so at most one check's message can
        // appear.
        long currentTime = System.currentTimeMillis();
        boolean validateForm = TextUtil.verifySchool(
                context, schoolInput.getText().toString())          //学校
                && TextUtil.verifyMajorName(context,
                majorInput.getText().toString())                   // 专业
                && isDegreeSelected()                                                           //学历
                && TextUtil.verifyStartTimeAfterNow_project(context, currentTime, startTime)   //开始时间小于当前时间
                && TextUtil.verifyStartDate(context, startTimeView.getText().toString(), startTime)   //开始时间
                && TextUtil.verifyEndDate(context,  endTimeView.getText().toString(), endTime)  //结束时间
                && TextUtil.verifyTimeOk(context, startTime, endTime);            //开始时间小于结束时间
        if (!validateForm) {
            return validateForm;
        } else {
            // The description is optional: an empty one passes, and a non-empty one must pass
            // verifyDescription with the "edu" kind.
            if (StringUtils.isEmpty(descriptionInput.getText()
                    .toString())) {
                return validateForm;
            } else {
                validateForm = TextUtil.verifyDescription(
                        context, "edu", descriptionInput
                                .getText().toString());
                return validateForm;
            }
        }
    }

    public void submitEducation(WorkAndEdu educationParam) {
        // Posts the record as JSON to the education edit URL; each callback only sends a handler
        // message, so all view work happens on the handler's thread.
        NetworkManager.getInstance(this).sendRequest(ApiUrls.EDUCATION_EDIT,
                JsonUtil.toJson(educationParam), null, new ResultListener() {

                    @Override
                    public void onSend() {// 等待框
                        // onSend and onDone bracket the request with msgShowLoading and
                        // msgHideLoading.
                        handler.obtainMessage(msgShowLoading,
                                getString(R.string.dlg_msg_submiting))
                                .sendToTarget();
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.obtainMessage(msgToast,
                                getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onDone() {
                        handler.sendEmptyMessage(msgHideLoading);
                    }

                    @Override
                    public void onNoNetwork() {// 无网络
                        handler.obtainMessage(msgToast,
                                getString(R.string.network_null))
                                .sendToTarget();
                    }

                    @Override
                    public void onResult(String result) {
                        EducationExperienceEditResponseBean responseBean = JsonUtil
                                .parseEducationExperienceEditResponse(result);
                        // Success needs a parsed response with code 0. The id is stored before
                        // msgSaveSuccess is posted so the handler can read it. Any other result,
                        // including an unparsable body, shows the system error toast.
                        if (responseBean != null && responseBean.code == 0) {
                            savedEducationId = responseBean.getEid();
                            handler.obtainMessage(msgSaveSuccess).sendToTarget();
                        } else {
                            try {
                                handler.obtainMessage(msgToast,
                                        getString(R.string.system_error))
                                        .sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        }
                    }
                });
    }

    /**
     * 创建一个经验对象
     *
     * @param educationParam 备选
     * @return
     */
    protected WorkAndEdu buildWorkAndEdu(WorkAndEdu educationParam) {
        // A null argument gets a new record; otherwise the passed record is filled in place and
        // returned.
        if (educationParam == null) {
            educationParam = new WorkAndEdu();
        }
        // Types 1 and 2 copy workAndEdu.id into educationId, so they need workAndEdu to be
        // non-null.
        switch (operationType) {
            // 增加
            case 0:
                educationParam.operationType = 0;
                break;
            case 1:
                educationParam.operationType = 1;
                educationParam.educationId = workAndEdu.id;
                break;
            // 更新
            case 2:
                educationParam.operationType = 2;
                educationParam.educationId = workAndEdu.id;
                break;
        }
        educationParam.college = collegeInput.getText().toString();
        // department is always this fixed text.
        educationParam.department = "部门";
        educationParam.schoolName = schoolInput.getText().toString();

        educationParam.degree = degree;
        educationParam.degreeName = degreeView.getText().toString();
        // The major id is set only when subClass is non-null; otherwise the record keeps its
        // previous value.
        if (subClass != null) {
            educationParam.major = subClass.getId();
        }
        educationParam.majorName = majorInput.getText().toString();
        educationParam.startDate = startTime;
        educationParam.endDate = endTime;
        // The description is sent as typed, after the watcher has replaced its newlines.
        educationParam.majorDesrc = descriptionInput.getText().toString();

        return educationParam;
    }

    /**
     * 显示字典选择对话框
     *
     * @param listener
     * @param type
     * @param Title
     * @param unlimited
     */
    private void showDictDialog(IDictDialog.DictDialogType listener, DictDataManager.DictType type, String Title, boolean unlimited) {
        // The first argument, named listener, is the dialog type handed to the factory; this
        // activity becomes the item listener, so picks arrive in onDictItemClick.
        IDictDialog dictDialog = DictDialogFactory.create(listener, context, type);
        dictDialog.setTitle(Title);
        if (unlimited) {
            dictDialog.addUnlimitedOption();
        }
        dictDialog.setOnItemClickListener(this);
        dictDialog.show();
    }
}
