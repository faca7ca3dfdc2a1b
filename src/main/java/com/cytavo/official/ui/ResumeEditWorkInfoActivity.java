/*
 * Edits a single work or internship entry of a resume, or creates a new one when no entry arrives
 * in the launching Intent. Dictionary dialogs, date pickers, the city and company pickers, and
 * free-text fields all write into the one shared workRequest bean. An existing entry is copied
 * into that bean and into the views at startup. Saving runs validateInput, which also moves the
 * text fields into workRequest, and then posts the bean. Server-side field errors come back as tip
 * labels under the matching inputs, and deleting an existing entry posts its pid after a confirm
 * dialog.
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
import com.cytavo.official.bean.CorpBean;
import com.cytavo.official.bean.DataMsgResponseBean;
import com.cytavo.official.bean.NewCity;
import com.cytavo.official.bean.ResumeEditDeleteRequestBean;
import com.cytavo.official.bean.ResumeEditResponseBean;
import com.cytavo.official.bean.ResumeEditWorkRequestBean;
import com.cytavo.official.bean.ResumeInfoResponseBean;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.QRcodeHandler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.citypicker.CityPickerActivity;
import com.cytavo.official.widget.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 编辑工作/实习信息
 */
public class ResumeEditWorkInfoActivity extends BaseCustomTitleActivity {
    /**
     * Intent extra key under which the caller passes a serialized
     * ResumeInfoResponseBean.PracticeBean; readIntent reads it back with the same key.
     */
    public static final String EXTRA_WORK_INFO = "intent_key_work_info";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a city
     * result from a company result.
     */
    public static final int REQUEST_CITY = 10;
    public static final int REQUEST_COMPANY = 11;

    /**
     * Created in initView with arguments (300, this); toPcText starts a scan through it, and
     * onActivityResult hands it every successful result.
     */
    private QRcodeHandler qrCodeHandler;
    private ImageView backIcon;
    private TextView titleText;
    private TextView toPcText;
    private TextView workTypeText;
    private LinearLayout workTypeLayout;
    private TextView cityText;
    private LinearLayout cityLayout;
    private TextView companyText;
    private TextView industryText;
    private LinearLayout industryLayout;
    private EditText jobTitleEdit;
    private TextView jobTypeText;
    private LinearLayout jobTypeLayout;
    private TextView startDateText;
    private TextView endDateText;
    private TextView descTitleText;
    private EditText descEdit;
    private TextView descCountText;
    private LinearLayout moreInfoLayout;
    private TextView jobLevelText;
    private LinearLayout jobLevelLayout;
    private EditText departmentEdit;
    private EditText leaderEdit;
    private EditText underCountEdit;
    private EditText salaryEdit;
    private TextView corpPropertyText;
    private LinearLayout corpPropertyLayout;
    private TextView corpScaleText;
    private LinearLayout corpScaleLayout;
    private TextView collapseText;
    private ScrollView scrollView;
    private TextView deleteText;
    private TextView saveText;
    private LinearLayout bottomLayout;
    /**
     * Per-field error labels: showFieldError makes one visible with a server message, and the
     * matching picker callback or text watcher hides it again once the user changes that field.
     */
    private TextView workTypeTipText;
    private TextView cityTipText;
    private TextView companyTipText;
    private TextView industryTipText;
    private TextView jobTitleTipText;
    private TextView jobTypeTipText;
    private TextView dateTipText;
    private TextView descTipText;
    private TextView jobLevelTipText;
    private TextView departmentTipText;
    private TextView leaderTipText;
    private TextView underCountTipText;
    private TextView salaryTipText;
    private TextView corpPropertyTipText;
    private TextView corpScaleTipText;

    /**
     * The entry being edited, read from the Intent; null means a new entry, so the delete button
     * is hidden and fillFromPractice does nothing.
     */
    private ResumeInfoResponseBean.PracticeBean practice;

    /**
     * Request body shared by all pickers, fillFromPractice and validateInput; saveWork posts this
     * exact instance, so a value set by any of them persists until it is overwritten.
     */
    ResumeEditWorkRequestBean workRequest = new ResumeEditWorkRequestBean();

    /**
     * Looks up every view and sets the fixed title; it must run after readIntent because it reads
     * practice to decide whether delete is offered.
     */
    private void initView() {
        qrCodeHandler = new QRcodeHandler(300, this);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("编辑工作/实习信息");
        toPcText = (TextView) findViewById(R.id.tv_to_pc);
        workTypeText = (TextView) findViewById(R.id.tv_work_type);
        workTypeLayout = (LinearLayout) findViewById(R.id.ll_work_type);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        companyText = (TextView) findViewById(R.id.tv_company);
        industryText = (TextView) findViewById(R.id.tv_industry);
        industryLayout = (LinearLayout) findViewById(R.id.ll_industry);
        jobTitleEdit = (EditText) findViewById(R.id.et_job_title);
        jobTypeText = (TextView) findViewById(R.id.tv_job_type);
        jobTypeLayout = (LinearLayout) findViewById(R.id.ll_job_type);
        startDateText = (TextView) findViewById(R.id.tv_start_date);
        endDateText = (TextView) findViewById(R.id.tv_end_date);
        descTitleText = (TextView) findViewById(R.id.tv_desc_title);
        descEdit = (EditText) findViewById(R.id.et_desc);
        descCountText = (TextView) findViewById(R.id.tv_desc_count);
        moreInfoLayout = (LinearLayout) findViewById(R.id.ll_more_info);
        jobLevelText = (TextView) findViewById(R.id.tv_job_level);
        jobLevelLayout = (LinearLayout) findViewById(R.id.ll_job_level);
        departmentEdit = (EditText) findViewById(R.id.et_department);
        leaderEdit = (EditText) findViewById(R.id.et_leader);
        underCountEdit = (EditText) findViewById(R.id.et_under_count);
        salaryEdit = (EditText) findViewById(R.id.et_salary);
        corpPropertyText = (TextView) findViewById(R.id.tv_corp_property);
        corpPropertyLayout = (LinearLayout) findViewById(R.id.ll_corp_property);
        corpScaleText = (TextView) findViewById(R.id.tv_corp_scale);
        corpScaleLayout = (LinearLayout) findViewById(R.id.ll_corp_scale);
        collapseText = (TextView) findViewById(R.id.tv_collapse);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        saveText = (TextView) findViewById(R.id.tv_save);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        workTypeTipText = (TextView) findViewById(R.id.tv_work_type_tip);
        cityTipText = (TextView) findViewById(R.id.tv_city_tip);
        companyTipText = (TextView) findViewById(R.id.tv_company_tip);
        industryTipText = (TextView) findViewById(R.id.tv_industry_tip);
        jobTitleTipText = (TextView) findViewById(R.id.tv_job_title_tip);
        jobTypeTipText = (TextView) findViewById(R.id.tv_job_type_tip);
        dateTipText = (TextView) findViewById(R.id.tv_date_tip);
        descTipText = (TextView) findViewById(R.id.tv_desc_tip);
        jobLevelTipText = (TextView) findViewById(R.id.tv_job_level_tip);
        departmentTipText = (TextView) findViewById(R.id.tv_department_tip);
        leaderTipText = (TextView) findViewById(R.id.tv_leader_tip);
        underCountTipText = (TextView) findViewById(R.id.tv_under_count_tip);
        salaryTipText = (TextView) findViewById(R.id.tv_salary_tip);
        corpPropertyTipText = (TextView) findViewById(R.id.tv_corp_property_tip);
        corpScaleTipText = (TextView) findViewById(R.id.tv_corp_scale_tip);

        // Deleting only makes sense for an entry that already has a pid, so the button is removed
        // for new entries.
        if (practice == null) {
            deleteText.setVisibility(View.GONE);
        }

        // The optional section starts collapsed; collapseText toggles it and its label.
        moreInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave the current values untouched.
     * Both pickers update the visible text and workRequest, so the two stay in step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {// 若为成功的状态码才处理
            switch (requestCode) {
                case REQUEST_CITY:
                    if (data != null) {
                        // The city picker returns a NewCity under "picked_city"; the name is shown
                        // while only the id goes into the request.
                        NewCity mCity = (NewCity) data.getSerializableExtra("picked_city");
                        if (mCity != null) {
                            cityText.setText(mCity.name);
                            workRequest.jobCity = mCity.id;
                        }
                    }
                    break;
                case REQUEST_COMPANY:
                    if (data != null) {
                        CorpBean searchBean = (CorpBean) data.getSerializableExtra("corpsearchbean");
                        if (searchBean != null) {
                            companyText.setText(searchBean.name);
                            workRequest.corpName = searchBean.name;
                        }
                    }
                    break;
            }
            // Runs after the switch for every successful result, city and company included, so the
            // QR handler receives the request code and whatever data came back.
            qrCodeHandler.handleScanResult(data, requestCode);
        }

    }

    /**
     * Order matters: readIntent sets practice, initView needs practice and the views, and
     * bindListeners attaches the text watchers before fillFromPractice calls setText. As a result,
     * prefilled text already updates descCountText (for example "120/1500字" for a 120-character
     * description).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_edit_work);
        readIntent();
        initView();
        bindListeners();
        fillFromPractice();
    }

    /**
     * Posts a delete request for the current entry and closes the screen when the server answers
     * code 0; it returns at once when there is no existing entry.
     */
    private void deleteWork() {
        if (practice == null) {
            return;
        }
        showLoadingDialog();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        final ResumeEditDeleteRequestBean request = new ResumeEditDeleteRequestBean();
        // The type value is sent exactly as written, together with the entry's pid.
        request.type = 1;
        request.id = practice.pid;
        RequestManager.getInstance().post(ApiUrls.RESUME_EDIT_DELETE, request, DataMsgResponseBean.class, options, mContext,
                new ResponseHandler<DataMsgResponseBean>() {

                    @Override
                    public void onSuccess(DataMsgResponseBean response) {
                        // A reply with a non-zero code shows the server's data.msg when present; a
                        // null reply or one without data shows nothing, and the screen stays open.
                        if (response != null && response.code == 0) {
                            finish();
                        } else if (response != null && response.data != null) {
                            ToastFactory.showToast(mContext, response.data.msg);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        // Besides the base handler, which may already toast because toastOnError
                        // is set, a generic system_error toast is always shown on failure;
                        // onFinish closes the loading dialog in both the success and failure
                        // paths.
                        ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Returns null into practice when the caller passed no entry, which switches the screen into
     * create mode.
     */
    private void readIntent() {
        practice = (ResumeInfoResponseBean.PracticeBean) getIntent().getSerializableExtra(EXTRA_WORK_INFO);
    }

    /**
     * Wires every click target and text watcher. Each picker callback writes the chosen code into
     * workRequest, shows the readable name in its TextView, and hides that field's error tip.
     */
    private void bindListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toPcText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Starts a QR scan; its result comes back through onActivityResult and is passed
            	// to qrCodeHandler.handleScanResult.
            	qrCodeHandler.startScan();
            }
        });

        workTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Single-level dictionary of job kinds; removeOption(4) takes that option out of
                // this dialog before it is shown.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.SO_JOB_TYPE);
                dialog.setTitle("工作类型");
                dialog.removeOption(4);
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        workTypeText.setText(item.name);
                        workRequest.jobKind = item.code;
                        workTypeTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the city picker; the choice arrives in onActivityResult under
                // REQUEST_CITY.
                Intent intent = new Intent(mContext, CityPickerActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
                // The tip is hidden as soon as the picker opens, even if the user then cancels and
                // no city is chosen.
                cityTipText.setVisibility(View.GONE);
            }
        });
        companyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens company search with a title and a confirm label; the CorpBean result fills
                // both companyText and workRequest.corpName.
                Intent intent = new Intent(mContext, SearchCompanyActivity.class);
                intent.putExtra("title", "查找公司名称");
                intent.putExtra("right_title", "确定");
                startActivityForResult(intent, REQUEST_COMPANY);
                companyTipText.setVisibility(View.GONE);
            }
        });
        industryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Two-level industry dictionary with option 0 removed; only the selected item's
                // code is stored, and its name is displayed.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext, DictDataManager.DictType.INDUSTRY);
                dialog.setTitle("所属行业");
                dialog.removeOption(0);
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        industryText.setText(item.name);
                        workRequest.positionIndustry = item.code;
                        industryTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });
        jobTypeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Three-level dictionary of position functions; the picked item's code becomes
                // positionFunction.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.THIRD_DICT_DIALOG, mContext, DictDataManager.DictType.POSITION_FUNCTION);
                dialog.setTitle("职位类别");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        jobTypeText.setText(item.name);
                        workRequest.positionFunction = item.code;
                        jobTypeTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        });

        startDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Month-only picker for the start date, capped at the current year; the callback
                // stores the timestamp, and validateInput later rejects a start that is not before
                // now.
                DatePickerDialog dialog = new DatePickerDialog(mContext);
                dialog.setDateFormat("yyyy-MM");
                dialog.setYearWrap(false);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                dialog.setMaxYear(currentYear);
                dialog.setDayVisible(false);
                dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(int year, int month, int day, String extraDate, long timestamp) {
                        startDateText.setText(extraDate);
                        workRequest.startDate = timestamp;
                        dateTipText.setVisibility(View.GONE);
                    }

                });
                dialog.show();
            }

        });

        endDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The end-date picker differs from the start picker in two ways: it offers a
                // by-now choice and allows one year beyond the current year. Both paths store a
                // timestamp in endDate and share dateTipText with the start date.
                final DatePickerDialog dialog = new DatePickerDialog(mContext);
                dialog.setDateFormat("yyyy-MM");
                dialog.setYearWrap(false);
                dialog.setHasByNow(true);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                dialog.setMaxYear(currentYear + 1);
                dialog.setDayVisible(false);
                dialog.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(int year, int month, int day, String extraDate, long timestamp) {
                        endDateText.setText(extraDate);
                        workRequest.endDate = timestamp;
                        dateTipText.setVisibility(View.GONE);
                    }

                    // The by-now choice takes the dialog's own label and timestamp;
                    // fillFromPractice recognises that stored value and displays "至今" instead of a
                    // month.
                    @Override
                    public void onDateByNowSelected(String extraDate, long timestamp) {
                        endDateText.setText(extraDate);
                        workRequest.endDate = timestamp;
                        dateTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }

        });

        descEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only refreshes the counter text with the current length, for example 37
                // characters gives "37/1500字".
                descCountText.setText(s.length() + "/1500字");
            }
        });

        jobLevelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the job level, which is stored as positionExperience.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.POSITION_LEVEL);
                dialog.setTitle("职位级别");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        jobLevelText.setText(item.name);
                        workRequest.positionExperience = item.code;
                        jobLevelTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }

        });

        corpPropertyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the company nature with option 0 removed; the code is stored as
                // corpQuality.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.NATURECOMPANY);
                dialog.setTitle("公司性质");
                dialog.removeOption(0);
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        corpPropertyText.setText(item.name);
                        workRequest.corpQuality = item.code;
                        corpPropertyTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }

        });

        corpScaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the company size, stored as corpScale.
                IDictDialog dialog = DictDialogFactory.create(
                        IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.GUIMO);
                dialog.setTitle("公司规模");
                dialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                    @Override
                    public void onDictItemClick(DictItem item) {
                        corpScaleText.setText(item.name);
                        workRequest.corpScale = item.code;
                        corpScaleTipText.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }

        });

        collapseText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the optional section between hidden and shown, and switches the label
                // between "更多信息" and "收起信息" to match.
                if (moreInfoLayout.getVisibility() == View.VISIBLE) {
                    moreInfoLayout.setVisibility(View.GONE);
                    collapseText.setText("更多信息");
                } else {
                    moreInfoLayout.setVisibility(View.VISIBLE);
                    collapseText.setText("收起信息");
                }
            }
        });
        // Goes through a confirm dialog, and deleteWork runs only after the confirming button is
        // pressed.
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // validateInput must run first, because it copies the free-text fields into
                // workRequest; saveWork posts whatever the bean holds.
                if (validateInput()) {
                    saveWork();
                }
            }
        });
        
        // Any edit to these fields hides the matching server error tip, whatever the new text is.
        hideTipOnInput(jobTitleEdit, jobTitleTipText);
        hideTipOnInput(descEdit, descTipText);
        hideTipOnInput(departmentEdit, departmentTipText);
        hideTipOnInput(leaderEdit, leaderTipText);
        hideTipOnInput(underCountEdit, underCountTipText);
        hideTipOnInput(salaryEdit, salaryTipText);
    }

    /**
     * Returns false, with a toast, when a required field is empty or the dates are out of order.
     * Otherwise it copies the text fields into workRequest and returns true.
     */
    private boolean validateInput() {
        // Required fields are judged by their displayed text: work type, company, industry, job
        // title, job type and both dates. City and the optional fields are not checked here.
        if (StringUtils.isEmpty(workTypeText.getText().toString())
                || StringUtils.isEmpty(companyText.getText().toString()) || StringUtils.isEmpty(industryText.getText().toString())
                || StringUtils.isEmpty(jobTitleEdit.getText().toString())
                || StringUtils.isEmpty(jobTypeText.getText().toString())
                || StringUtils.isEmpty(startDateText.getText().toString())
                || StringUtils.isEmpty(endDateText.getText().toString())) {
            ToastFactory.showToast(mContext, "请填写所有必填项");
            // Missing fields are marked by recolouring the hints of these seven views, which only
            // shows on the ones left empty.
            showRequiredHints();
            return false;
        }

        // The start must be strictly before now. After that, the start must be strictly before the
        // end, so start and end in the same month with equal timestamps are rejected by the second
        // check.
        if (workRequest.startDate >= System.currentTimeMillis()) {
            ToastFactory.showToast(mContext, "入职时间不能晚于当前时间");
            return false;
        } else if (workRequest.startDate >= workRequest.endDate) {
            ToastFactory.showToast(mContext, "入职时间不能晚于离职时间");
            return false;
        } else {
            // Empty text becomes null rather than "", so the request carries no value for a blank
            // field. An existing entry cleared by the user therefore sends null in place of its
            // old value.
            workRequest.corpName = companyText.getText().length() == 0 ? null : companyText.getText().toString();
            workRequest.position = jobTitleEdit.getText().length() == 0 ? null : jobTitleEdit.getText().toString();
            workRequest.descr = descEdit.getText().length() == 0 ? null : descEdit.getText().toString();
            workRequest.department = departmentEdit.getText().length() == 0 ? null : departmentEdit.getText().toString();
            workRequest.leaderPosition = leaderEdit.getText().length() == 0 ? null : leaderEdit.getText().toString();
            // The under-count field is converted to an Integer here, and an empty field becomes
            // null.
            workRequest.subordinateCount = underCountEdit.getText().length() == 0 ? null : Integer.valueOf(underCountEdit.getText().toString());
            workRequest.salary = salaryEdit.getText().length() == 0 ? null : salaryEdit.getText().toString();
        }

        return true;
    }

    /**
     * Posts workRequest to the edit endpoint. The id is set only by fillFromPractice, so a new
     * entry goes out with the bean's default id.
     */
    private void saveWork() {
        showLoadingDialog();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.RESUME_EDIT_WORK, workRequest, ResumeEditResponseBean.class, options, mContext,
                new ResponseHandler<ResumeEditResponseBean>() {

                    @Override
                    public void onSuccess(ResumeEditResponseBean response) {
                        // A null reply is ignored; the loading dialog is still closed by onFinish.
                        if (response == null) {
                            return;
                        }
                        // Code 0 closes the screen. Any other code shows "保存失败" and then maps each
                        // reported field to its tip label through showFieldError.
                        if (response.code == 0) {
                            finish();
                        } else {
                            ToastFactory.showToast(mContext, "保存失败");
                            if (response.data != null) {
                                // Both a null list and an empty list skip the per-field loop, so
                                // only the generic toast is shown.
                                List<ResumeEditResponseBean.ErrorParam> errorParams = response.data.errorParam;
                                if (errorParams != null && !errorParams.isEmpty()) {
                                    for (ResumeEditResponseBean.ErrorParam errorParam : response.data.errorParam) {
                                        showFieldError(errorParam.errorField, errorParam.msg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        // Transport failures show the generic system_error toast after the base
                        // handler runs; the screen stays open for a retry.
                        ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Builds a two-button confirm dialog. The cancel-labelled positive button only dismisses, and
     * the ok-labelled negative button dismisses and then calls deleteWork.
     */
    private void showDeleteConfirm() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage("确定删除?");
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
                deleteWork();
            }
        });
        dialog.show();
    }

    /**
     * Package-private helper that colours the hints of all required views with R.color.text_warn;
     * nothing resets the colour later.
     */
    void showRequiredHints() {
        setHintColor(workTypeText, companyText, industryText, jobTitleEdit, jobTypeText, startDateText, endDateText);
    }

    /**
     * 填充数据
     */
    void fillFromPractice() {
        // Create mode leaves workRequest at its defaults and every view empty.
        if (practice == null) {
            return;
        }
        // Every stored field is copied into the request first, so a save without edits resends the
        // original codes, dates and id rather than empty values.
        workRequest.id = practice.pid;
        workRequest.jobKind = practice.jobKind;
        workRequest.jobCity = practice.jobCity;
        workRequest.corpName = practice.corpName;
        workRequest.positionIndustry = practice.positionIndustry;
        workRequest.position = practice.position;
        workRequest.positionFunction = practice.positionFunction;
        workRequest.startDate = practice.startDate;
        workRequest.endDate = practice.endDate;
        workRequest.descr = practice.descr;
        workRequest.positionExperience = practice.positionExperience;
        workRequest.department = practice.department;
        workRequest.leaderPosition = practice.leaderPosition;
        workRequest.subordinateCount = practice.subordinateCount;
        workRequest.salary = practice.salary;
        workRequest.corpQuality = practice.corpQuality;
        workRequest.corpScale = practice.corpScale;
        
        // Dictionary fields display the server's *Name labels, while workRequest keeps the codes;
        // the two are only paired again when a picker changes a field.
        workTypeText.setText(practice.jobKindName);
        cityText.setText(practice.jobCityName);
        companyText.setText(practice.corpName);
        industryText.setText(practice.positionIndustryName);
        jobTitleEdit.setText(practice.position);
        jobTypeText.setText(practice.positionFunctionName);
        // Dates are formatted as yyyy-MM for display; a null date leaves its TextView empty, which
        // validateInput then treats as missing.
        Long date = practice.startDate;
        if (date != null) {
            String timeStr = DateUtil.getDate(mContext, date, "yyyy-MM");
            startDateText.setText(timeStr);
        }
        date = practice.endDate;
        if (date != null) {
            String timeStr = DateUtil.getDate(mContext, date, "yyyy-MM");
            // 2030-01-01 00:00:00
            if(practice.endDate==1893427200000L){
            	// The sentinel timestamp marks an end date of "now", so the label "至今" is shown
            	// instead of the formatted month, while workRequest keeps the raw value.
            	endDateText.setText("至今");
            }else{
            	endDateText.setText(timeStr);
            }
        }
        descEdit.setText(practice.descr);
        jobLevelText.setText(practice.positionExperienceName);
        departmentEdit.setText(practice.department);
        leaderEdit.setText(practice.leaderPosition);
        // subordinateCount may be null, and that case shows an empty field instead of the text
        // "null".
        underCountEdit.setText(practice.subordinateCount == null ? "" : String.valueOf(practice.subordinateCount));
        salaryEdit.setText(practice.salary);
        corpPropertyText.setText(practice.corpQualityName);
        corpScaleText.setText(practice.corpScaleName);
    }

    /**
     * Varargs helper; every view passed in gets the same warning hint colour.
     */
    void setHintColor(TextView... views) {
        int color = getResources().getColor(R.color.text_warn);
        for (TextView view : views) {
            view.setHintTextColor(color);
        }
    }

    /**
     * Maps a server field name to its tip label and shows the message there. Names not listed in
     * the switch are ignored. Both dates share dateTipText, which only the "startDate" case sets.
     */
    private void showFieldError(String fieldName, String message) {

        switch (fieldName) {
            case "jobKind":
                workTypeTipText.setVisibility(View.VISIBLE);
                workTypeTipText.setText(message);
                break;
            case "jobCity":
                cityTipText.setVisibility(View.VISIBLE);
                cityTipText.setText(message);
                break;
            case "corpName":
                companyTipText.setVisibility(View.VISIBLE);
                companyTipText.setText(message);
                break;
            case "positionIndustry":
                industryTipText.setVisibility(View.VISIBLE);
                industryTipText.setText(message);
                break;
            case "position":
                jobTitleTipText.setVisibility(View.VISIBLE);
                jobTitleTipText.setText(message);
                break;
            case "positionFunction":
                jobTypeTipText.setVisibility(View.VISIBLE);
                jobTypeTipText.setText(message);
                break;
            case "startDate":
                dateTipText.setVisibility(View.VISIBLE);
                dateTipText.setText(message);
                break;
            case "descr":
                descTipText.setVisibility(View.VISIBLE);
                descTipText.setText(message);
                break;
            case "positionExperience":
                jobLevelTipText.setVisibility(View.VISIBLE);
                jobLevelTipText.setText(message);
                break;
            case "department":
                departmentTipText.setVisibility(View.VISIBLE);
                departmentTipText.setText(message);
                break;
            case "leaderPosition":
                leaderTipText.setVisibility(View.VISIBLE);
                leaderTipText.setText(message);
                break;
            case "subordinateCount":
                underCountTipText.setVisibility(View.VISIBLE);
                underCountTipText.setText(message);
                break;
            case "salary":
                salaryTipText.setVisibility(View.VISIBLE);
                salaryTipText.setText(message);
                break;
            case "corpQuality":
                corpPropertyTipText.setVisibility(View.VISIBLE);
                corpPropertyTipText.setText(message);
                break;
            case "corpScale":
                corpScaleTipText.setVisibility(View.VISIBLE);
                corpScaleTipText.setText(message);
                break;
        }
    }
    
    /**
     * Attaches a watcher that hides tipText after every text change, including the setText calls
     * made by fillFromPractice.
     */
    private void hideTipOnInput(EditText edit, final TextView tipText) {
        edit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Hidden on any edit, so a server error stays visible only until the user touches
                // that field.
                tipText.setVisibility(View.GONE);
            }
        });
    }
}
