/*
 * Lets a user add or edit one education record (school, college, free-text major, a two-level
 * major category, degree, start and graduation months, class) and submit it to the server.
 * onCreate reads the operation type before the layout is set so the title can be chosen, then in
 * edit mode prefills fields from Intent extras. Dialog callbacks write into shared fields (the
 * major SubClass pair, degree id and name, millisecond dates and their validity flags), which
 * isAllRight checks and changeEducation sends. The server reply reaches the @Subscribe method on
 * the main thread, and on success the same values are forwarded to GoudaInitMomentsUI.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AutoCompleteAdapter;
import com.cytavo.official.bean.SubClass;
import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.NewBaseRequestBean;
import com.cytavo.official.http.NewBaseResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.DatePickerDialogListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.DatePickerDialog;
import com.cytavo.official.CytavoApp;

import java.util.Calendar;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoudaEducationInfoUI extends BaseCustomTitleActivity {
    private CustomAutoCompleteTextView et_school;
    private EditText et_college;
    private EditText et_major;
    private TextView tv_major_select;
    private TextView tv_degree;
    private TextView tv_startSchool;
    private TextView tv_graduate;
    private EditText et_class;

    /**
     * Computed once, when the activity object is built, from today's year, month and day. It is
     * the upper bound for the start date in the picker, in setIntent and in isAllRight.
     */
    long currentTimeMillsecond = DateUtil.generateDateDayMillisecond(
            DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(),
            DateUtil.getCurrentDay());

    /**
     * Both stay null until the major dialog reports a choice. While null, changeEducation and the
     * success handler fall back to parentMajorId and majorId from the Intent.
     */
    private SubClass mBigMajor;
    private SubClass mSmallMajor;

    private String schoolName;
    private String collegeName;
    private String majorName;
    private String parentAndSubMajorName;
    private String degreeName;
    private String className;
    /**
     * In add mode these ids keep the int default 0. In edit mode a missing extra gives -1. The
     * prefill checks treat both 0 and -1 as "not set".
     */
    private int parentMajorId;
    private int majorId;
    private int degreeId;

    private int startYear;
    private int entranceYear;
    /**
     * 0 means no date chosen yet. The picker callbacks test "> 0" on the other date so that an
     * unset date is never compared.
     */
    private long startSchoolMillisecond = 0;
    private long graduateMillisecond = 0;
    /**
     * Stays -1 until edit mode reads "eduid". It is only copied into the request when
     * operationType is not OPERATION_TYPE_ADD.
     */
    private int educationId = -1;
    private boolean isJoin;
    private boolean isShare;

    /**
     * These values go to the server as requestBean.operationType. The "addOrEdit" extra chooses
     * one, and ADD is used when the extra is absent.
     */
    public static final int OPERATION_TYPE_ADD = 0;
    public static final int OPERATION_TYPE_DELETE = 1;
    public static final int OPERATION_TYPE_EDIT = 2;
    private int operationType = OPERATION_TYPE_ADD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because operationType picks the title resource.
        initIntent();
        int titleResId = R.string.add_new_edu_exp;
        if (operationType == OPERATION_TYPE_EDIT) {
           titleResId = R.string.edit_new_edu_exp;
        }
        setContentView(R.layout.layout_gouda_education_info, titleResId);
        initView();
        // Has to follow initView, because it writes the prefilled values into the views found
        // there.
        setIntent();
        addListener();
        initAdapter();
    }

    private void initView() {
        // addDefine is the title-bar action view from the base class. Here it becomes the visible
        // "完成" submit button.
        addDefine.setText("完成");
        addDefine.setVisibility(View.VISIBLE);

        et_school = (CustomAutoCompleteTextView) findViewById(R.id.et_school);
        et_college = (EditText) findViewById(R.id.et_college);
        et_major = (EditText) findViewById(R.id.et_major);
        tv_major_select = (TextView) findViewById(R.id.tv_major_select);
        tv_degree = (TextView) findViewById(R.id.tv_degree);
        tv_startSchool = (TextView) findViewById(R.id.tv_startSchool);
        tv_graduate = (TextView) findViewById(R.id.tv_graduate);
        et_class = (EditText) findViewById(R.id.et_class);
    }

    /**
     * These flags record whether the most recently chosen start and graduation dates passed their
     * checks. isAllRight only rejects on them while the millisecond values still conflict.
     */
    private boolean isStartSchoolCorrect = false;
    private boolean isGraduateSchoolCorrect = false;

    private void initIntent() {
        Intent intent = getIntent();
        operationType = intent.getIntExtra("addOrEdit", OPERATION_TYPE_ADD);
        isShare = intent.getBooleanExtra("isShare", false);
    }

    /**
     * Edit mode only: copies the extras into fields and views. The flags are set as follows: start
     * before graduation makes both true; otherwise a start later than today makes both false;
     * otherwise only the start flag is false. For example, start equal to graduation gives
     * start=false and graduate=true, so isAllRight later reports that the start must be earlier.
     */
    private void setIntent() {
        if (operationType != OPERATION_TYPE_ADD) {
            Intent intent = getIntent();
            educationId = intent.getIntExtra("eduid", -1);
            isJoin = intent.getBooleanExtra("isJoin", false);
            schoolName = intent.getStringExtra("schoolName");
            collegeName = intent.getStringExtra("collegeName");
            majorName = intent.getStringExtra("majorName");
            parentMajorId = intent.getIntExtra("parentMajor", -1);
            majorId = intent.getIntExtra("major", -1);
            parentAndSubMajorName = intent.getStringExtra("parentAndSubMajorName");
            degreeId = intent.getIntExtra("degree", -1);
            degreeName = intent.getStringExtra("degreeName");
            // The "entranceYear" extra goes into startYear, while the "startYear" and "endYear"
            // extras carry the millisecond dates.
            startYear = intent.getIntExtra("entranceYear", -1);
            startSchoolMillisecond = intent.getLongExtra("startYear", -1);
            graduateMillisecond = intent.getLongExtra("endYear", -1);
            if (startSchoolMillisecond < graduateMillisecond) {
                isStartSchoolCorrect = true;
                isGraduateSchoolCorrect = true;
            } else {
                if (startSchoolMillisecond > currentTimeMillsecond) {
                    isStartSchoolCorrect = false;
                    isGraduateSchoolCorrect = false;
                } else {
                    isStartSchoolCorrect = false;
                    isGraduateSchoolCorrect = true;
                }
            }
            className = intent.getStringExtra("className");

            // entranceYear is rebuilt from the start milliseconds as the year string parsed to
            // int. This is the value the success handler forwards.
            entranceYear = Integer.parseInt(DateUtil.
                    getYearFromMillisecond(startSchoolMillisecond));

            int graduateDate[] = DateUtil.Millisecond2Date(graduateMillisecond);
            int startSchoolDate[] = DateUtil.Millisecond2Date(startSchoolMillisecond);
            et_school.setText(schoolName);
            et_college.setText(collegeName);
            et_major.setText(majorName);
            // A 0 or -1 id leaves the TextView empty, so isAllRight will then ask the user to make
            // a choice.
            if (majorId!=-1 && majorId!=0) {
                tv_major_select.setText(parentAndSubMajorName);
            }
            if (degreeId!=-1 && degreeId!=0) {
                tv_degree.setText(degreeName);
            }
            // Uses the same year, year-suffix, month, month-suffix text format that the picker
            // callbacks write.
            if (startSchoolMillisecond!=-1 && startSchoolMillisecond!=0) {
                tv_startSchool.setText(startSchoolDate[0]
                        +getString(R.string.reg_time_to_school_year)+startSchoolDate[1]
                        +getString(R.string.reg_time_to_school_month));
            }
            if (graduateMillisecond!=-1 && graduateMillisecond!=0) {
                tv_graduate.setText(graduateDate[0]
                        +getString(R.string.reg_time_to_school_year)+graduateDate[1]
                        +getString(R.string.reg_time_to_school_month));
            }

            et_class.setText(className);
        }
    }

    private void addListener() {
        et_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_school.setCursorVisible(true);
            }
        });
        tv_major_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorDialog();
            }
        });

        tv_degree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDegreeDialog();
            }
        });

        tv_startSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(0);
            }
        });

        tv_graduate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(1);
            }
        });

        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after every validation rule passes. It uses the
                // operationType read from the Intent.
                if (isAllRight()) {
                    changeEducation(operationType);
                }
            }
        });
    }

    private void initAdapter() {
        // School suggestions come from the ASSETS_SCHOOL asset list loaded by TextUtil.
        AutoCompleteAdapter<String> schoolAdapter = new AutoCompleteAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, TextUtil.getListFromData(mContext, CacheConfig.ASSETS_SCHOOL));
        et_school.setAdapter(schoolAdapter);
        et_school.setThreshold(1);// 从第一个字符开始自动匹配
    }

    /**
     * The secondary dialog passes two DictUnits: [0] is the parent category and [1] the
     * sub-category. Each pick replaces both SubClass objects. Picking parent A with child B shows
     * "A > B".
     */
    private void showMajorDialog() {
        final IDictDialog MajorDictDialog = DictDialogFactory.createDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_STU_MAJOR);
        MajorDictDialog.setTitle("请选择专业类");
        MajorDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener2() {
            @Override
            public void onDictItemClick(DictUnit... dictUnits) {
                mBigMajor = new SubClass();
                mSmallMajor = new SubClass();
                mBigMajor.setId(dictUnits[0].id);
                mBigMajor.setName(dictUnits[0].name);
                mSmallMajor.setId(dictUnits[1].id);
                mSmallMajor.setName(dictUnits[1].name);
                tv_major_select.setText(mBigMajor.getName() + " > " + mSmallMajor.getName());
            }
        });
        MajorDictDialog.show();
    }

    /**
     * The chosen degree's name and id go straight into degreeName and degreeId, which the request
     * and the success handler read.
     */
    private void showDegreeDialog() {
        final IDictDialog degreeDictDialog = DictDialogFactory.createDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, mContext, DictDataManager.DictType.ASSETS_DEGREE);
        degreeDictDialog.setTitle("你的学历");
        degreeDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {
            @Override
            public void onDictItemClick(DictUnit dictUnit) {
                tv_degree.setText(dictUnit.name);
                degreeName = dictUnit.name;
                degreeId = dictUnit.id;
            }
        });
        degreeDictDialog.show();
    }

    /**
     * A single dialog is shared by both pickers. Each call resets its year range and title before
     * showing it.
     */
    private DatePickerDialog dialog; // 入学/毕业时间对话框

    private void showDatePickerDialog(final int index) {
        final String YEAR 	= getString(R.string.reg_time_to_school_year);
        final String MONTH 	= getString(R.string.reg_time_to_school_month);
        if(dialog == null){
            dialog = new DatePickerDialog(
                    mContext, R.style.PickerViewDialogTheme);
        }
        // index 0 is the start date and index 1 the graduation date.
        if (index==0) {
            // Start years range from 1970 to the current year. The dialog opens at four years ago,
            // month 9. The two ints returned by showMyDialog are passed to show.
            dialog.setStartYear(1970, DateUtil.getCurrentYear());
            dialog.setTitle(mContext.getResources().
                    getString(R.string.reg_edu_exp_timeToSchool));
            dialog.setIsNowshow(false, false);
            final int[] hehe = dialog.showMyDialog(new DatePickerDialogListener() {
                @Override
                public void onClickOk(int year, int month, int yearPos, int monthPos) {
                    // The date becomes the first day of the chosen month. The clash with
                    // graduation is checked before the future check. Every branch still shows the
                    // text and sets entranceYear, so an invalid choice stays visible and is only
                    // flagged.
                    startSchoolMillisecond = DateUtil.generateDateDayMillisecond(year, month, 1);
                    // The "> 0" guard skips the comparison while graduation is unset (0 in add
                    // mode, or -1 from a missing edit extra).
                    if (graduateMillisecond > 0 && startSchoolMillisecond >= graduateMillisecond) {
                        Toast.makeText(mContext, "入学时间必须早于毕业时间", Toast.LENGTH_SHORT).show();
                        tv_startSchool.setText(year + YEAR + month + MONTH);
                    	entranceYear = year;
                        isStartSchoolCorrect = false;
                    } else if (startSchoolMillisecond > currentTimeMillsecond) {
                        Toast.makeText(mContext, "入学时间不能晚于当前时间", Toast.LENGTH_SHORT).show();
                        tv_startSchool.setText(year + YEAR + month + MONTH);
                        entranceYear = year;
                        isStartSchoolCorrect = false;
                    } else {
                        tv_startSchool.setText(year + YEAR + month + MONTH);
                        entranceYear = year;
                        isStartSchoolCorrect = true;
                    }
                }
            },(Calendar.getInstance().get(Calendar.YEAR) - 4), 9);
            dialog.show(hehe[0], hehe[1]);
        } else {
            // Graduation years may run up to ten years past the current year. The dialog opens at
            // the current year, month 5.
            dialog.setStartYear(1970, DateUtil.getCurrentYear() + 10);
            dialog.setTitle(mContext.getResources().
                    getString(R.string.reg_edu_end_timeToSchool));
            dialog.setIsNowshow(false,false);
            final int[] hehe = dialog.showMyDialog(new DatePickerDialogListener() {
                @Override
                public void onClickOk(int year, int month, int yearPos, int monthPos) {
                    // Graduation is only checked against the start date, so a future graduation
                    // month is accepted.
                    graduateMillisecond = DateUtil.generateDateDayMillisecond(year,month,1);
                    if (startSchoolMillisecond > 0 && startSchoolMillisecond >= graduateMillisecond) {
                        Toast.makeText(mContext, "毕业时间必须晚于入学时间", Toast.LENGTH_SHORT).show();
                        tv_graduate.setText(year + YEAR + month + MONTH);
                        isGraduateSchoolCorrect = false;
                    } else {
                        tv_graduate.setText(year + YEAR + month + MONTH);
                        isGraduateSchoolCorrect = true;
                    }
                }
            },Calendar.getInstance().get(Calendar.YEAR), 5);
            dialog.show(hehe[0], hehe[1]);
        }
    }

    /**
     * Rules are checked in a fixed order, and only the first failure is toasted. The method
     * returns true only if every rule passes. Length limits use TextView.length() on the untrimmed
     * text, so surrounding spaces count toward the 2–30 range.
     */
    private boolean isAllRight() {
        boolean flag = false;
        if (TextUtil.trim(et_school) == null || "".equals(TextUtil.trim(et_school))) {
            Toast.makeText(mContext, "请输入您的学校", Toast.LENGTH_SHORT).show();
        } else if (!(et_school.length() >= 2 && et_school.length() <= 30)) {
            Toast.makeText(mContext, "请填写有效的学校名称（2-30字）", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(et_college) == null || "".equals(TextUtil.trim(et_college))) {
            Toast.makeText(mContext, "请输入您的学院", Toast.LENGTH_SHORT).show();
        } else if (!(et_college.length() >= 2 && et_college.length() <= 30)) {
            Toast.makeText(mContext, "请填写有效的学院名称（2-30字）", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(et_major) == null || "".equals(TextUtil.trim(et_major))) {
            Toast.makeText(mContext, "请输入您的专业", Toast.LENGTH_SHORT).show();
        } else if (!(et_major.length() >= 2 && et_major.length() <= 30)) {
            Toast.makeText(mContext, "请填写有效的专业名称（2-30字）", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(tv_major_select) == null || "".equals(TextUtil.trim(tv_major_select))) {
            Toast.makeText(mContext, "请选择专业类", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(tv_degree) == null || "".equals(TextUtil.trim(tv_degree))) {
            Toast.makeText(mContext, "请选择学历", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(tv_startSchool) == null || "".equals(TextUtil.trim(tv_startSchool))) {
            Toast.makeText(mContext, "请选择入学时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(tv_graduate) == null || "".equals(TextUtil.trim(tv_graduate))) {
            Toast.makeText(mContext, "请选择毕业时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtil.trim(et_class) == null || "".equals(TextUtil.trim(et_class))) {
            Toast.makeText(mContext, "请输入您的班级", Toast.LENGTH_SHORT).show();
        }else if (!isStartSchoolCorrect && startSchoolMillisecond >= graduateMillisecond) {
            Toast.makeText(mContext, "入学时间必须早于毕业时间", Toast.LENGTH_SHORT).show();
        } else if (!isGraduateSchoolCorrect && startSchoolMillisecond >= graduateMillisecond) {
            Toast.makeText(mContext, "毕业时间必须晚于入学时间", Toast.LENGTH_SHORT).show();
        } else if (startSchoolMillisecond > currentTimeMillsecond) {
            Toast.makeText(mContext, "入学时间不能晚于当前时间", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Shows a loading dialog, which the subscriber closes. Text fields are sent trimmed. Major ids
     * come from a new dialog pick when there is one, otherwise from the Intent. The reply is
     * delivered as a ChangeEducationResponseBean, with this activity passed as the poster.
     */
    private void changeEducation(int operationType) {
        showLoadingDialog();
        ChangeEducationRequestBean requestBean = new ChangeEducationRequestBean();
        requestBean.operationType = operationType;
        if (operationType != OPERATION_TYPE_ADD) {
            requestBean.educationId = educationId;
        }
        requestBean.schoolName = et_school.getText().toString().trim();
        requestBean.college = et_college.getText().toString().trim();
        if (mSmallMajor == null) {
            requestBean.major = majorId;
        } else {
            requestBean.major = mSmallMajor.id;
        }
        if (mBigMajor == null) {
            requestBean.parentMajor = parentMajorId;
        } else {
            requestBean.parentMajor = mBigMajor.id;
        }
        requestBean.majorName = et_major.getText().toString().trim();
        requestBean.classNum = et_class.getText().toString().trim();
        requestBean.degree = degreeId;
        requestBean.startTime = startSchoolMillisecond;
        requestBean.endTime = graduateMillisecond;
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.GOUDA_CHANGE_EDUCATION, requestBean,
                ChangeEducationResponseBean.class, GoudaEducationInfoUI.this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeEducationResponseBean responseBean){
        // Replies are matched on posterClass and then on the request URL. This keeps other
        // screens' responses of the same bean type from being handled here.
        if(this.getClass()== responseBean.requestParams.posterClass){
            if(responseBean != null && APIProtocol.GOUDA_CHANGE_EDUCATION
                    .equals(responseBean.requestParams.url)){
                closeLoadingDialog();
                // The loading dialog is closed before the switch, so codes not listed here end
                // silently with no feedback.
                switch (responseBean.code){
                    case 0 :
                        // Forwards the submitted values. eduId and isJoin come from the server
                        // reply, not from the incoming Intent.
                        Intent intent = new Intent(GoudaEducationInfoUI.this, GoudaInitMomentsUI.class);
                        intent.putExtra("eduid", responseBean.eduId);
                        intent.putExtra("isShare", isShare);
                        intent.putExtra("isJoin", responseBean.isJoin);
                        intent.putExtra("schoolName", et_school.getText().toString().trim());
                        intent.putExtra("collegeName", et_college.getText().toString().trim());
                        intent.putExtra("majorName", et_major.getText().toString().trim());
                        if (mSmallMajor == null) {
                            intent.putExtra("major", majorId);
                        } else {
                            intent.putExtra("major", mSmallMajor.id);
                        }
                        intent.putExtra("parentAndSubMajorName", tv_major_select.getText().toString().trim());
                        intent.putExtra("degree",degreeId);
                        intent.putExtra("degreeName",degreeName);
                        intent.putExtra("entranceYear", entranceYear);
                        intent.putExtra("startYear", startSchoolMillisecond);
                        intent.putExtra("endYear", graduateMillisecond);
                        intent.putExtra("className", et_class.getText().toString().trim());
                        startActivity(intent);
                        // Finishing removes this form from the back stack once the next screen has
                        // been started.
                        finish();
                        break;
                    case -1:
                        Toast.makeText(mContext, "新增或编辑失败", Toast.LENGTH_SHORT).show();
                        break;
                    case -10: // 教育经历数量已达上限
                        showEducationInfoLimitDialog();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Its only button opens ProfilesActivity and then dismisses the dialog.
     */
    private void showEducationInfoLimitDialog() {
        final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
        dialog.setMessage(getString(R.string.gouda_education_list_at_the_limit));
        dialog.setSingleButton(R.string.gouda_goto_profile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPrifiles();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void gotoPrifiles() {
        startActivity(new Intent(mContext, ProfilesActivity.class));
    }

    /**
     * A non-static inner class whose fields are filled by changeEducation. educationId is left at
     * 0 for add requests.
     */
    class ChangeEducationRequestBean extends NewBaseRequestBean{
        int operationType;
        int educationId;
        String schoolName;
        String college;
        String majorName;
        int parentMajor;
        int major;
        String classNum;
        int degree;
        long startTime;
        long endTime;
    }

    /**
     * Adds the server-assigned eduId and isJoin. The code and requestParams fields read by the
     * subscriber come from NewBaseResponseBean.
     */
    class ChangeEducationResponseBean extends NewBaseResponseBean{
        int eduId;
        boolean isJoin;
    }

}
