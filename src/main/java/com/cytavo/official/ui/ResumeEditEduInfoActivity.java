/*
 * Edits a single education entry of a resume: with an education record passed in the launching
 * intent it edits that record, otherwise it creates a new one and hides the delete button. Each
 * picker (school search screen, dictionary dialogs, month pickers) writes the chosen code or
 * timestamp straight into the shared requestBean and shows the readable name on screen, while the
 * free-text fields are copied into it only when validation passes. Saving posts the whole bean and
 * finishes on success code 0, or places each server field error under its field. onCreate must
 * read the intent before building the views and bind the listeners before prefilling.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.ResumeEditDeleteRequestBean;
import com.cytavo.official.bean.ResumeEditEduRequestBean;
import com.cytavo.official.bean.ResumeEditResponseBean;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

public class ResumeEditEduInfoActivity extends BaseCustomTitleActivity {

    /**
     * Request code for the school search screen; its result carries the chosen school name under
     * the "schoolsearchbean" key.
     */
    public static final int REQUEST_CODE_SCHOOL = 12;
    /**
     * Intent key for the Serializable education record to edit; when it is absent the screen works
     * in create mode.
     */
    public static final String EXTRA_EDU_INFO = "intent_key_edu_info";

    private ImageView backButton;
    private TextView titleView;
    private TextView toPcView;
    private LinearLayout schoolLayout;
    private TextView schoolView;
    private EditText academyEdit;
    private EditText majorEdit;
    private TextView majorTypeView;
    private LinearLayout majorTypeLayout;
    private TextView degreeView;
    private LinearLayout degreeLayout;
    private TextView recruitView;
    private LinearLayout recruitLayout;
    private TextView startDateView;
    private TextView endDateView;
    private TextView majorDescTitleView;
    private EditText majorDescEdit;
    private TextView majorDescCountView;
    private ScrollView scrollView;
    private TextView deleteView;
    private TextView saveView;
    private LinearLayout bottomLayout;

    private TextView schoolTipView;
    private TextView academyTipView;
    private TextView majorTipView;
    private TextView majorTypeTipView;
    private TextView degreeTipView;
    private TextView recruitTipView;
    private TextView dateTipView;
    private TextView majorDescTipView;

    private QRcodeHandler qrcodeHandler;
    /**
     * Payload for both create and update, filled bit by bit: dictionary picks store item codes,
     * date picks store millisecond timestamps, and fillFields seeds it from an existing record.
     */
    private ResumeEditEduRequestBean requestBean = new ResumeEditEduRequestBean();

    /**
     * Record being edited, or null for a new entry; it decides whether delete is offered and
     * whether fillFields does anything.
     */
    private ResumeInfoResponseBean.EducationBean educationBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled search, are ignored entirely, so the
        // shown school and the payload stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCHOOL:
                    if (data != null) {
                        String schoolName = data.getStringExtra("schoolsearchbean");
                        // A null name leaves both the label and requestBean.schoolName untouched.
                        if (schoolName != null) {
                            schoolView.setText(schoolName);
                            requestBean.schoolName = schoolName;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every OK result, the school pick included, is also handed with its request code to
            // the QR handler.
            qrcodeHandler.handleScanResult(data, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_edit_edu);
        // readIntentData has to run before initView, which hides the delete button when no record
        // was passed, and bindListeners before fillFields so that prefilling the text boxes
        // already updates the description counter.
        readIntentData();
        initView();
        bindListeners();
        fillFields();
    }

    private void initView() {
        // The QR handler is created here because the "to PC" click and onActivityResult both
        // depend on it.
        qrcodeHandler = new QRcodeHandler(300, this);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("编辑教育信息");
        toPcView = (TextView) findViewById(R.id.tv_to_pc);
        schoolLayout = (LinearLayout) findViewById(R.id.ll_school);
        schoolView = (TextView) findViewById(R.id.tv_school);
        academyEdit = (EditText) findViewById(R.id.et_academy);
        majorEdit = (EditText) findViewById(R.id.et_major);
        majorTypeView = (TextView) findViewById(R.id.tv_major_type);
        majorTypeLayout = (LinearLayout) findViewById(R.id.ll_major_type);
        degreeView = (TextView) findViewById(R.id.tv_degree);
        degreeLayout = (LinearLayout) findViewById(R.id.ll_degree);
        recruitView = (TextView) findViewById(R.id.tv_recruit);
        recruitLayout = (LinearLayout) findViewById(R.id.ll_recruit);
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        majorDescTitleView = (TextView) findViewById(R.id.tv_major_desc_title);
        majorDescEdit = (EditText) findViewById(R.id.et_major_desc);
        majorDescCountView = (TextView) findViewById(R.id.tv_major_desc_count);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        saveView = (TextView) findViewById(R.id.tv_save);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        schoolTipView = (TextView) findViewById(R.id.tv_school_tip);
        academyTipView = (TextView) findViewById(R.id.tv_academy_tip);
        majorTipView = (TextView) findViewById(R.id.tv_major_tip);
        majorTypeTipView = (TextView) findViewById(R.id.tv_major_type_tip);
        degreeTipView = (TextView) findViewById(R.id.tv_degree_tip);
        recruitTipView = (TextView) findViewById(R.id.tv_recruit_tip);
        dateTipView = (TextView) findViewById(R.id.tv_date_tip);
        majorDescTipView = (TextView) findViewById(R.id.tv_major_desc_tip);
        // Nothing can be deleted before the entry exists on the server, so in create mode the
        // delete button is removed.
        if (educationBean == null) {
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to delete the entry by its eid and closes the screen only when the reply has
     * code 0; any other reply shows the server's data.msg as a toast if present.
     */
    private void deleteEducation() {
        if (educationBean == null) {
            return;
        }
        showLoadingDialog();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = true;
        // A local request object that shadows the requestBean field, so the edit payload stays
        // untouched by a delete.
        ResumeEditDeleteRequestBean requestBean = new ResumeEditDeleteRequestBean();
        requestBean.type = 0;
        requestBean.id = educationBean.eid;
        RequestManager.getInstance().post(ApiUrls.RESUME_EDIT_DELETE, requestBean, DataMsgResponseBean.class, requestOptions, mContext,
                new ResponseHandler<DataMsgResponseBean>() {
                    @Override
                    public void onSuccess(DataMsgResponseBean result) {
                        if (result != null && result.code == 0) {
                            ResumeEditEduInfoActivity.this.finish();
                        } else if (result != null) {
                            DataMsgResponseBean.Data data = result.data;
                            if (data != null) {
                                ToastFactory.showToast(ResumeEditEduInfoActivity.this.mContext, data.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        // Transport failures show the generic system error string after the base
                        // handler has run.
                        ToastFactory.getToast(ResumeEditEduInfoActivity.this.mContext,
                                ResumeEditEduInfoActivity.this.getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Balances the showLoadingDialog call made before the post.
                        ResumeEditEduInfoActivity.this.closeLoadingDialog();
                    }
                });
    }

    private void readIntentData() {
        Intent intent = getIntent();
        educationBean = (ResumeInfoResponseBean.EducationBean) intent.getSerializableExtra(EXTRA_EDU_INFO);
    }

    /**
     * Wires each control to the part of requestBean it fills and to the tip view it clears, so a
     * fresh choice hides any earlier server error for that field.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toPcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a QR scan; its result comes back through onActivityResult.
                qrcodeHandler.startScan();
            }
        });
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchSchoolIntent = new Intent(mContext, SearchSchoolActivity.class);
                searchSchoolIntent.putExtra("title", "查找学校名称");
                searchSchoolIntent.putExtra("right_title", "确定");
                startActivityForResult(searchSchoolIntent, REQUEST_CODE_SCHOOL);
                // The school tip is hidden as soon as the search opens, before any school has been
                // chosen.
                schoolTipView.setVisibility(View.GONE);
            }
        });
        majorTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Major category uses the two-level dictionary dialog; the label shows item.name
                // while the payload gets item.code.
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_STU_MAJOR);
                dialog.setTitle("专业类别");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        majorTypeView.setText(item.name);
                        requestBean.major = item.code;
                        majorTypeTipView.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Degree and recruitment type both use the flat single-level dictionary dialog.
                IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_DEGREE);
                dictDialog.setTitle("学历");
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        degreeView.setText(item.name);
                        requestBean.degree = item.code;
                        degreeTipView.setVisibility(View.GONE);
                    }
                });
                dictDialog.show();
            }
        });
        recruitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dictDialog = DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.RECRUITMENT);
                dictDialog.setTitle("是否统招");
                dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem item) {
                        recruitView.setText(item.name);
                        // The recruitment choice is optional: validateInput does not check it, so
                        // isUnify may stay unset.
                        requestBean.isUnify = item.code;
                        recruitTipView.setVisibility(View.GONE);
                    }
                });
                dictDialog.show();
            }
        });
        // Start and end pickers share one dateTipView, so choosing either month hides the date
        // error.
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext);
                datePickerDialog.setDateFormat("yyyy-MM");
                datePickerDialog.setYearWrap(false);
                datePickerDialog.setDayVisible(false);
                datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String dateText, long timeInMillis) {
                        startDateView.setText(dateText);
                        // The stored value is the picker's timeInMillis, which is what
                        // validateInput compares with the current time and the end date.
                        requestBean.startDate = timeInMillis;
                        dateTipView.setVisibility(View.GONE);
                    }
                });
                datePickerDialog.show();
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext);
                datePickerDialog.setDateFormat("yyyy-MM");
                datePickerDialog.setYearWrap(false);
                // The end month may lie up to five years ahead, so an expected graduation can be
                // entered; in year 2030, for example, the picker stops at 2035.
                datePickerDialog.setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 5);
                datePickerDialog.setDayVisible(false);
                datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day, String dateText, long timeInMillis) {
                        endDateView.setText(dateText);
                        requestBean.endDate = timeInMillis;
                        dateTipView.setVisibility(View.GONE);
                    }
                });
                datePickerDialog.show();
            }
        });
        majorDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current description length against 1500, for example "120/1500字"; it
                // also runs when fillFields sets the stored text.
                majorDescCountView.setText(s.length() + "/1500字");
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save request is sent only when every required field is filled and the dates
                // are in order.
                if (validateInput()) {
                    saveEducation();
                }
            }
        });
        // Typing in any of these three boxes hides its server error tip.
        bindClearErrorOnInput(academyEdit, academyTipView);
        bindClearErrorOnInput(majorEdit, majorTipView);
        bindClearErrorOnInput(majorDescEdit, majorDescTipView);
    }

    /**
     * Returns false after the first failing check with a toast explaining it, and otherwise copies
     * the three text boxes into requestBean and returns true.
     */
    private boolean validateInput() {
        // Required fields are checked by their displayed text rather than by requestBean, so a
        // prefilled record counts as filled; college, recruitment type and description are
        // optional.
        if (StringUtils.isEmpty(schoolView.getText().toString()) || StringUtils.isEmpty(majorEdit.getText().toString()) || StringUtils.isEmpty(majorTypeView.getText().toString())
                || StringUtils.isEmpty(degreeView.getText().toString()) || StringUtils.isEmpty(startDateView.getText().toString()) || StringUtils.isEmpty(endDateView.getText().toString())) {
            ToastFactory.showToast(mContext, "请填写所有必填项");
            // Each required view gets a warning-colored hint, which shows only on views that are
            // still empty.
            highlightRequiredFields();
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // The start must be strictly before now: a start timestamp equal to or later than
        // System.currentTimeMillis() is rejected.
        if (requestBean.startDate >= currentTime) {
            ToastFactory.showToast(mContext, "入学时间不能晚于当前时间");
            return false;
        }
        // The end must be strictly after the start; equal timestamps fail too, so start 2020-09
        // with end 2016-07 is rejected and so is an identical pair.
        if (requestBean.startDate >= requestBean.endDate) {
            ToastFactory.showToast(mContext, "入学时间不能晚于毕业时间");
            return false;
        }
        // Empty boxes are sent as null rather than as empty strings; this copy happens only after
        // all checks pass.
        requestBean.college = academyEdit.getText().length() == 0 ? null : academyEdit.getText().toString();
        requestBean.majorName = majorEdit.getText().length() == 0 ? null : majorEdit.getText().toString();
        requestBean.majorDescr = majorDescEdit.getText().length() == 0 ? null : majorDescEdit.getText().toString();
        return true;
    }

    /**
     * Posts the complete requestBean; the server's reply decides whether the screen closes or
     * field errors are shown.
     */
    private void saveEducation() {
        showLoadingDialog();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.RESUME_EDIT_EDU, requestBean, ResumeEditResponseBean.class, requestOptions, mContext,
                new ResponseHandler<ResumeEditResponseBean>() {
                    @Override
                    public void onSuccess(ResumeEditResponseBean result) {
                        if (result != null) {
                            // Code 0 means saved and closes the screen; any other code shows a
                            // generic failure toast and then one tip per errorParam entry.
                            if (result.code == 0) {
                                ResumeEditEduInfoActivity.this.finish();
                            } else {
                                ToastFactory.showToast(ResumeEditEduInfoActivity.this.mContext, "保存失败");
                                ResumeEditResponseBean.Data data = result.data;
                                if (data != null) {
                                    List<ResumeEditResponseBean.ErrorParam> errorParams = data.errorParam;
                                    if (errorParams != null && !errorParams.isEmpty()) {
                                        // A field name may appear more than once; later messages
                                        // overwrite earlier ones in the same tip.
                                        for (ResumeEditResponseBean.ErrorParam errorParam : result.data.errorParam) {
                                            showFieldError(errorParam.errorField, errorParam.msg);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        ToastFactory.getToast(ResumeEditEduInfoActivity.this.mContext,
                                ResumeEditEduInfoActivity.this.getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ResumeEditEduInfoActivity.this.closeLoadingDialog();
                    }
                });
    }

    private void showDeleteConfirm() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage("确定删除?");
        // The positive slot carries the cancel label and only dismisses, while the negative slot
        // carries the OK label and starts the delete.
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteEducation();
            }
        });
        dialog.show();
    }

    /**
     * Marks exactly the six fields that validateInput treats as required.
     */
    void highlightRequiredFields() {
        setHintWarnColor(schoolView, majorEdit, majorTypeView, degreeView, startDateView, endDateView);
    }

    /**
     * Copies the record into both requestBean and the views, so a save without changes resends the
     * stored codes and dates along with the entry's id.
     */
    void fillFields() {
        if (educationBean == null) {
            return;
        }
        requestBean.id = educationBean.eid;
        requestBean.schoolName = educationBean.schoolName;
        requestBean.college = educationBean.college;
        requestBean.major = educationBean.major;
        requestBean.majorName = educationBean.majorName;
        requestBean.majorDescr = educationBean.majorDescr;
        requestBean.degree = educationBean.degree;
        requestBean.startDate = educationBean.startDate;
        requestBean.endDate = educationBean.endDate;
        requestBean.isUnify = educationBean.isUnify;

        schoolView.setText(educationBean.schoolName);
        academyEdit.setText(educationBean.college);
        majorEdit.setText(educationBean.majorName);
        // The views show readable names (majorStr, degreeName, isUnifyName) while requestBean
        // keeps the matching codes.
        majorTypeView.setText(educationBean.majorStr);
        degreeView.setText(educationBean.degreeName);
        recruitView.setText(educationBean.isUnifyName);
        // A missing date leaves its view empty, which validateInput then reports as an unfilled
        // required field.
        if (educationBean.startDate != null) {
            String startDate = DateUtil.getDate(mContext, educationBean.startDate, "yyyy-MM");
            startDateView.setText(startDate);
        }
        if (educationBean.endDate != null) {
            String endDate = DateUtil.getDate(mContext, educationBean.endDate, "yyyy-MM");
            endDateView.setText(endDate);
        }
        // Setting the text fires the counter watcher and the clear-on-input watcher bound earlier.
        majorDescEdit.setText(educationBean.majorDescr);
    }

    /**
     * Changes only the hint color, so the warning is visible only while a view's text is empty.
     */
    void setHintWarnColor(TextView... views) {
        int warnColor = getResources().getColor(R.color.text_warn);
        for (TextView textView : views) {
            textView.setHintTextColor(warnColor);
        }
    }

    // Shows the server's error message under the field it refers to
    private void showFieldError(String fieldName, String errMsg) {
        // fieldName must not be null, since a switch on a null String throws NullPointerException.
        switch (fieldName) {
            case "schoolName":
                schoolTipView.setVisibility(View.VISIBLE);
                schoolTipView.setText(errMsg);
                break;
            case "college":
                academyTipView.setVisibility(View.VISIBLE);
                academyTipView.setText(errMsg);
                break;
            case "majorName":
                majorTipView.setVisibility(View.VISIBLE);
                majorTipView.setText(errMsg);
                break;
            case "major":
                majorTypeTipView.setVisibility(View.VISIBLE);
                majorTypeTipView.setText(errMsg);
                break;
            case "degree":
                degreeTipView.setVisibility(View.VISIBLE);
                degreeTipView.setText(errMsg);
                break;
            case "isUnify":
                recruitTipView.setVisibility(View.VISIBLE);
                recruitTipView.setText(errMsg);
                break;
            // Only "startDate" reaches the shared date tip; an "endDate" error has no case and
            // falls to default.
            case "startDate":
                dateTipView.setVisibility(View.VISIBLE);
                dateTipView.setText(errMsg);
                break;
            case "majorDescr":
                majorDescTipView.setVisibility(View.VISIBLE);
                majorDescTipView.setText(errMsg);
                break;
            // Unrecognised field names are dropped silently, leaving only the generic failure
            // toast.
            default:
                break;
        }
    }

    /**
     * The tip is declared final because the anonymous watcher captures it.
     */
    private void bindClearErrorOnInput(EditText editText, final TextView tipView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change hides the tip, including programmatic setText calls and deletions.
                tipView.setVisibility(View.GONE);
            }
        });
    }
}
