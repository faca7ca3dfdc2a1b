/*
 * Builds a search-filter screen of tappable label rows (job nature, city, salary, settlement,
 * monthly and daily pay, category, part-time type, education, experience, industry, company
 * nature), plus dictionary dialogs that can add one extra label to a row. onCreate fills each row
 * from a fixed option list, restores the filter carried in the launching intent, and then wires
 * click handlers; every handler writes the tapped option's id and name into the matching selected*
 * field. The search button copies those fields into an LbsPersonConnectBean or a
 * SearchContentEvent, chosen by the "whichActivity" extra, zeroes fields that do not apply to the
 * chosen job type, posts the object on the default EventBus and finishes. Each option list is read
 * by the same index as its row's label children, and the restore and dialog helpers rely on that
 * when they append an extra entry.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.LbsPersonConnectBean;
import com.cytavo.official.bean.PositionlableBean;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LabelsView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener for the "choice" text views, the back button and the
 * search button, and its own listener for the dictionary dialogs. Per-label clicks use anonymous
 * listeners that write straight into the selected* fields.
 */
public class PositionMostSearchActivity extends BaseCustomTitleActivity implements View.OnClickListener, BaseDictDialog.OnItemsSelectedListener {

    /**
     * Records which dialog was opened last. onItemsSelected switches on it to decide which label
     * row and which selected* fields the dialog result updates, so every show*Dialog method must
     * set it before the dialog appears.
     */
    private FilterType filterType = FilterType.City; //筛选类型标记

    /**
     * These are the objects that receive the user's choices when search is pressed. Each is
     * created once per activity instance, filled by fillSearchEvent or fillLbsBean, and then
     * posted on EventBus.
     */
    private SearchContentEvent pendingSearchEvent = new SearchContentEvent();
    private LbsPersonConnectBean pendingLbsBean = new LbsPersonConnectBean();


    /**
     * Holds the id of the tapped job-nature option (0, 1, 4 or 3 from jobNatureOptions), not its
     * index. fillSearchEvent and fillLbsBean compare against these ids to decide which fields to
     * zero.
     */
    private int selectedJobType = 0;

    private int selectedCityId = 0;
    private int selectedSalaryId = 0;
    private int selectedCategoryId = 0;
    private int selectedDegreeId = 0;
    private int selectedIndustryId = 0;

    private int selectedCorpQualityId = 0;

    private int selectedSettlingId = 0;
    private int selectedExperienceId = 0;
    private int selectedPartTimeId = 0;
    /**
     * Holds the salary unit sent back with the search. It starts as the salaryUnit of the bean
     * from the intent, is set to 2 when a daily-salary label is tapped, and is set to 2 or 4 by
     * the practice salary dialogs depending on the dictionary group name.
     */
    private int selectedSalaryUnit=0;


    /**
     * Each LabelsView row below gets one child per entry of its names list, and the code casts
     * every child to TextView to recolour it. jobCategoryLabels and jobCategory2Labels are both
     * built from jobCategoryNames, and jobCategory3Labels is built from jobCategory2Names.
     */
    private LabelsView positionLabels;


    private LabelsView cityLabels;
    private LabelsView industryLabels;
    private LabelsView salaryLabels;
    private LabelsView jobCategoryLabels;
    private LabelsView eduRequirLabels;
    private LabelsView salarySettlingLabels;
    private LabelsView workExperienceLabels;
    private LabelsView salaryMonthLabels;
    private LabelsView jobCategory2Labels;
    private LabelsView jobCategory3Labels;
    private LabelsView everydaySalaryLabels;
    private LabelsView companyNatureLabels;


    /**
     * Each options list pairs a display name with an id, and its companion names list holds the
     * same names in the same order for LabelsView. restoreLabelSelection and applyDictSelection
     * may append or replace one trailing entry, so a list can end up one longer than its preset
     * size.
     */
    private ArrayList<PositionlableBean> jobNatureOptions;
    private ArrayList<String> jobNatureNames;

    private ArrayList<PositionlableBean> cityOptions;
    private ArrayList<String> cityNames;

    private ArrayList<PositionlableBean> salaryOptions;
    private ArrayList<String> salaryNames;

    private ArrayList<PositionlableBean> settlingOptions;
    private ArrayList<String> settlingNames;

    private ArrayList<PositionlableBean> monthSalaryOptions;
    private ArrayList<String> monthSalaryNames;

    private ArrayList<PositionlableBean> internOptions;
    private ArrayList<String> internNames;

    private ArrayList<PositionlableBean> jobCategoryOptions;
    private ArrayList<String> jobCategoryNames;

    private ArrayList<PositionlableBean> jobCategory2Options;
    private ArrayList<String> jobCategory2Names;

    private ArrayList<PositionlableBean> eduOptions;
    private ArrayList<String> eduNames;


    private ArrayList<PositionlableBean> experienceOptions;
    private ArrayList<String> experienceNames;


    private ArrayList<PositionlableBean> industryOptions;
    private ArrayList<String> industryNames;


    private ArrayList<PositionlableBean> companyNatureOptions;
    private ArrayList<String> companyNatureNames;


    /**
     * Read from the FROM_KEY extra, it defaults to 0 when launched from LBSFragment and to -1
     * otherwise. restoreSelections switches on it (0, 1 or 2 change the layout; -1 matches no
     * case). It is also copied into fromPositionfilter of the result.
     */
    private int fromSource;
    /**
     * Compared with a dialog item's name in the City branch of onItemsSelected. When the last
     * picked item carries this name, the first item's name is shown instead.
     */
    private static final String allLabel = "全部";
    /**
     * These text views display the last dictionary pick for city, industry, salary and position.
     * They are recoloured to title_bg once a dialog returns.
     */
    private TextView cityUnlimitedLabel;
    private TextView industryUnlimitedLabel;
    private TextView salaryUnlimitedLabel;
    private TextView positionUnlimitedLabel;

    private Button searchButton;

    private TextView cityChoiceView;
    private TextView industryChoiceView;
    private TextView salaryChoiceView;
    private TextView positionChoiceView;
    private TextView position2ChoiceView;
    private TextView position3ChoiceView;
    private TextView workExperienceView;
    private TextView everydaySalaryChoiceView;


    private TextView salaryMonthChoiceView;

    /**
     * Closes the screen through onClick's leftBtn case, which also applies a slide-down exit
     * animation.
     */
    private ImageView backButton;
    // 职位类型
    private int loadedJobType;
    /**
     * The loaded* fields are copied in restoreSelections from the bean passed in the intent. They
     * are only used to pre-highlight labels and to seed the selected* fields, and a name that is
     * empty generally means "leave this row at its default".
     */
    private String loadedJobTypeName;

    // 职位类别名称和id

    private String loadedCategoryName;
    private int loadedCategoryId;

    // 行业名称和id
    private String loadedIndustryName;
    private int loadedIndustryId;


    // 公司性质名称和id
    private String loadedCorpQualityName;
    private int loadedCorpQualityId;

    //学历要求名称和id
    private String loadedDegreeName;
    private int loadedDegreeId;

    // 城市名称和id

    private String loadedCityName;
    private int loadedCityId;

    // 薪资名称和id
    private String loadedSalaryName;
    private int loadedSalaryId;

    // 经验名称和id
    private String loadedExperienceName;
    private int loadedExperienceId;

    //结算标准
    private String loadedSettlingName;
    private int loadedSettlingId;

    //兼职类型
    private String loadedPartTimeName;
    private int loadedPartTimeId;

    /**
     * Names that go back with the search result. Each stays null until a label tap, a dialog pick
     * or a restore sets it, so an untouched row sends a null name with id 0.
     */
    private String selectedJobTypeName;
    private String selectedCategoryName;
    private String selectedIndustryName;
    private String selectedDegreeName;
    private String selectedCityName;
    private String selectedSalaryName;
    private String selectedExperienceName;
    private String selectedCorpQualityName;
    private String selectedSettlingName;
    private String selectedPartTimeName;


    /**
     * These flags are only read in this class, never assigned, so each keeps its default false.
     * They are passed by value into restoreLabelSelection and applyDictSelection, whose
     * assignments only change the local parameter.
     */
    private boolean cityLoadedFlag;
    private boolean salaryLoadedFlag;
    private boolean cityLoadedFlag2;
    private boolean industryLoadedFlag;
    private boolean categoryLoadedFlag2;
    private boolean cityLoadedFlag3;
    private boolean categoryLoadedFlag3;
    private boolean salaryLoadedFlag2;
    private boolean salaryLoadedFlag3;
    private boolean experienceLoadedFlag;
    private boolean jobCategory3ChangeSet;

    private boolean monthSalaryLoadedFlag;
    private boolean monthSalaryLoadedFlag2;
    private boolean jobCategoryLoadedFlag;
    private boolean jobCategory2LoadedFlag;


    /**
     * Like the flags above, these are only passed by value as the selectChanged argument of
     * applyDictSelection, so each call starts with false.
     */
    private boolean cityChangeSet;
    private boolean salaryChangeSet;
    private boolean industryChangeSet;
    private boolean monthSalaryChangeSet;
    private boolean jobCategoryChangeSet;
    private boolean experienceChangeSet;
    private boolean internChangeSet;
    private boolean jobCategory2ChangeSet;

    /**
     * These are the intent extra keys read in restoreSelections. FROM_KEY holds the int source
     * mode and GET_SELECT_KEY holds the Serializable bean with the previous filter.
     */
    public static final String FROM_KEY = "from_key";
    public static final String GET_SELECT_KEY = "get_select_key";
    // linear layout
    private LinearLayout eduLayout;
    private LinearLayout salaryLayout;
    private LinearLayout workLayout;
    private LinearLayout industryLayout;
    private LinearLayout companyNatureLayout;
    private LinearLayout monthSalaryLayout;
    private LinearLayout settlingLayout;
    private LinearLayout cityLayout;
    private LinearLayout positionCategoryLayout;
    private LinearLayout positionCategory2Layout;
    private LinearLayout partTimeTypeLayout;
    private LinearLayout dailySalaryLayout;
    private LinearLayout positionTypeLayout;


    /**
     * This is the previous filter when the screen is not opened from LBSFragment. Its fields are
     * copied into the loaded* fields, and its salaryUnit seeds selectedSalaryUnit.
     */
    private SearchContentEvent searchEvent;
    /**
     * These are only passed by value as the hasByDefault argument of applyDictSelection and are
     * never assigned here, so each call starts with false.
     */
    private boolean salaryDefaultSet;
    private boolean cityDefaultSet;
    private boolean industryDefaultSet;
    private boolean monthSalaryDefaultSet;
    private boolean jobCategoryDefaultSet;
    private boolean jobCategory2DefaultSet;
    private boolean internDefaultSet;
    private boolean experienceDefaultSet;

    /**
     * This is the "whichActivity" extra, compared with the literal "LBSFragment" in
     * restoreSelections, in the job-nature click handler and on search. That comparison decides
     * which intent bean is read, which result type is filled, and whether the city and category
     * rows are hidden.
     */
    private String sourceActivity;


    /**
     * Each lookup can come back null (no service, no focused view, or a view not attached to a
     * window), so the method returns quietly in those cases instead of calling
     * hideSoftInputFromWindow. Flags 0 requests an unconditional hide.
     */
    private void hideInputMethod() {
        InputMethodManager mInputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager == null)
            return;
        if (getCurrentFocus() == null)
            return;
        if (getCurrentFocus().getWindowToken() == null)
            return;
        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters. userType and sourceActivity must be set before
        // initData and restoreSelections read them. findViews must run before initData touches the
        // label views. initData fills the label rows that initView indexes into. restoreSelections
        // may append labels before setListeners attaches handlers to every child.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_most_search);
        // This runs immediately after the layout is set, so any focused view that already has a
        // window token gets its soft keyboard dismissed.
        hideInputMethod();
        // The user type decides whether the fourth job-nature label is hidden (initData). It also
        // decides whether the work-experience row shows for the id-3 job nature, and whether
        // experience and settlement fields are zeroed on search.
        userType = UserTypeManager.getInstance().getUserType();
        sourceActivity = getIntent().getStringExtra("whichActivity");
        findViews();
        initData();
        initView();
        // This must come after initData and initView because it highlights children by index and
        // may append a trailing label. It must come before setListeners so the appended label also
        // receives a click handler.
        restoreSelections();
        setListeners();

    }

    /**
     * This is the previous filter when launched from LBSFragment, read from the GET_SELECT_KEY
     * extra in restoreSelections.
     */
    private LbsPersonConnectBean lbsConnectBean;
    private int userType;

    /**
     * Defines the preset options for every row: display name plus id, with index 0 always id 0.
     * Each row's names list is then built in the same order and handed to its LabelsView, and the
     * label index later maps straight back to the options entry. Ids are not consecutive (job
     * nature runs 0, 1, 4, 3), so code must look up ids through the list and not assume index
     * equals id.
     */
    private void initData() {
        // The ids here are the job-nature codes used everywhere else. Id 4 (index 2) is the
        // part-time layout and id 3 (index 3) is the practice layout in the click handler, and
        // fillSearchEvent zeroes fields based on these same ids.
        jobNatureOptions = new ArrayList<PositionlableBean>();
        jobNatureOptions.add(new PositionlableBean("不限", 0));
        jobNatureOptions.add(new PositionlableBean("全职", 1));
        jobNatureOptions.add(new PositionlableBean("兼职", 4));
        jobNatureOptions.add(new PositionlableBean("实习", 3));
        jobNatureNames = new ArrayList<String>();


        // Each preset row lists an id-0 entry first. The init*Labels methods highlight child 0 as
        // the default, so a row that is never touched sends id 0.
        cityOptions = new ArrayList<PositionlableBean>();
        cityOptions.add(new PositionlableBean("不限", 0));
        cityOptions.add(new PositionlableBean("北京", 110000));
        cityOptions.add(new PositionlableBean("上海", 310000));
        cityOptions.add(new PositionlableBean("广州", 440100));
        cityOptions.add(new PositionlableBean("深圳", 440300));
        cityNames = new ArrayList<String>();


        salaryOptions = new ArrayList<PositionlableBean>();

        salaryOptions.add(new PositionlableBean("不限", 0));
        salaryOptions.add(new PositionlableBean("1-3k", 125));
        salaryOptions.add(new PositionlableBean("3-5k", 128));
        salaryOptions.add(new PositionlableBean("5-8k", 130));
        salaryOptions.add(new PositionlableBean("8-20k", 132));
        salaryNames = new ArrayList<String>();

        settlingOptions = new ArrayList<PositionlableBean>();
        settlingOptions.add(new PositionlableBean("不限", 0));
        settlingOptions.add(new PositionlableBean("日结", 1));
        settlingOptions.add(new PositionlableBean("周结", 2));
        settlingOptions.add(new PositionlableBean("月结", 3));
        settlingOptions.add(new PositionlableBean("完工结算", 4));
        settlingNames = new ArrayList<String>();

        monthSalaryOptions = new ArrayList<PositionlableBean>();
        monthSalaryOptions.add(new PositionlableBean("不限", 0));
        monthSalaryOptions.add(new PositionlableBean("1000及以上", 1001));
        monthSalaryOptions.add(new PositionlableBean("2000及以上", 1002));
        monthSalaryNames = new ArrayList<String>();

        internOptions = new ArrayList<PositionlableBean>();
        internOptions.add(new PositionlableBean("不限", 0));
        internOptions.add(new PositionlableBean("50及以上", 50));
        internOptions.add(new PositionlableBean("100及以上", 100));
        internOptions.add(new PositionlableBean("200及以上", 200));
        internNames = new ArrayList<String>();


        jobCategoryOptions = new ArrayList<PositionlableBean>();
        jobCategoryOptions.add(new PositionlableBean("不限", 0));
        jobCategoryOptions.add(new PositionlableBean("会计", 160105));
        jobCategoryOptions.add(new PositionlableBean("文案策划", 170103));
        jobCategoryOptions.add(new PositionlableBean("产品经理", 130102));
        jobCategoryOptions.add(new PositionlableBean("人力资源", 150101));
        jobCategoryOptions.add(new PositionlableBean("会展策划/设计", 170110));
        jobCategoryNames = new ArrayList<String>();

        jobCategory2Options = new ArrayList<PositionlableBean>();
        jobCategory2Options.add(new PositionlableBean("不限", 0));
        jobCategory2Options.add(new PositionlableBean("网络/计算机", 1));
        jobCategory2Options.add(new PositionlableBean("教育/专业类", 2));
        jobCategory2Options.add(new PositionlableBean("其他", 4));
        jobCategory2Names = new ArrayList<String>();


        eduOptions = new ArrayList<PositionlableBean>();
        eduOptions.add(new PositionlableBean("不限", 0));
        eduOptions.add(new PositionlableBean("博士", 10));
        eduOptions.add(new PositionlableBean("硕士", 12));
        eduOptions.add(new PositionlableBean("本科", 13));
        eduOptions.add(new PositionlableBean("专科", 14));
        eduNames = new ArrayList<String>();

        experienceOptions = new ArrayList<PositionlableBean>();
        experienceOptions.add(new PositionlableBean("不限", 0));
        experienceOptions.add(new PositionlableBean("应届生", 9));
        experienceOptions.add(new PositionlableBean("1-2年", 1));
        experienceOptions.add(new PositionlableBean("3-5年", 3));
        experienceOptions.add(new PositionlableBean("6-7年", 6));
        experienceNames = new ArrayList<String>();

        industryOptions = new ArrayList<PositionlableBean>();
        industryOptions.add(new PositionlableBean("不限", 0));
        industryOptions.add(new PositionlableBean("互联网", 3101));
        industryOptions.add(new PositionlableBean("广告/公关/会展", 3801));
        industryOptions.add(new PositionlableBean("互联网金融", 3103));
        industryOptions.add(new PositionlableBean("会计/审计", 3304));
        industryOptions.add(new PositionlableBean("计算机软件", 3104));
        industryNames = new ArrayList<String>();


        companyNatureOptions = new ArrayList<PositionlableBean>();
        companyNatureOptions.add(new PositionlableBean("不限", 0));
        companyNatureOptions.add(new PositionlableBean("外资/合资", 10));
        companyNatureOptions.add(new PositionlableBean("私营/股份制", 11));
        companyNatureOptions.add(new PositionlableBean("国企", 12));
        companyNatureNames=new ArrayList<String>();

        // The names lists must be filled and passed to setArrayListString before initView runs,
        // because the init*Labels methods call getChildAt for every index below the names list
        // size.
        for (int j = 0; j < cityOptions.size(); j++) {
            cityNames.add(cityOptions.get(j).getName());
        }
        cityLabels.setArrayListString(cityNames);

        for (int i = 0; i < jobNatureOptions.size(); i++) {
            jobNatureNames.add(jobNatureOptions.get(i).getName());
        }
        positionLabels.setArrayListString(jobNatureNames);

        for (int m = 0; m < companyNatureOptions.size(); m++) {
            companyNatureNames.add(companyNatureOptions.get(m).getName());
        }
        companyNatureLabels.setArrayListString(companyNatureNames);

        for (int q = 0; q < industryOptions.size(); q++) {
            industryNames.add(industryOptions.get(q).getName());
        }
        industryLabels.setArrayListString(industryNames);

        for (int n = 0; n < experienceOptions.size(); n++) {
            experienceNames.add(experienceOptions.get(n).getName());
        }
        workExperienceLabels.setArrayListString(experienceNames);

        for (int y = 0; y < eduOptions.size(); y++) {
            eduNames.add(eduOptions.get(y).getName());
        }
        eduRequirLabels.setArrayListString(eduNames);

        for (int t = 0; t < jobCategoryOptions.size(); t++) {
            jobCategoryNames.add(jobCategoryOptions.get(t).getName());
        }
        // Both category rows share jobCategoryNames and jobCategoryOptions. A trailing entry
        // appended through one row therefore also lengthens the lists that the other row's
        // handlers and restore calls walk.
        jobCategoryLabels.setArrayListString(jobCategoryNames);
        jobCategory2Labels.setArrayListString(jobCategoryNames);


        for (int k = 0; k < jobCategory2Options.size(); k++) {
            jobCategory2Names.add(jobCategory2Options.get(k).getName());
        }
        // The part-time row (jobCategory3Labels) is built from jobCategory2Names and
        // jobCategory2Options, and every handler for it reads those lists.
        jobCategory3Labels.setArrayListString(jobCategory2Names);




        for (int h = 0; h < salaryOptions.size(); h++) {
            salaryNames.add(salaryOptions.get(h).getName());
        }
        salaryLabels.setArrayListString(salaryNames);

        for (int d = 0; d < settlingOptions.size(); d++) {
            settlingNames.add(settlingOptions.get(d).getName());
        }
        salarySettlingLabels.setArrayListString(settlingNames);

        for (int s = 0; s < internOptions.size(); s++) {
            internNames.add(internOptions.get(s).getName());
        }
        everydaySalaryLabels.setArrayListString(internNames);

        for (int o = 0; o < monthSalaryOptions.size(); o++) {
            monthSalaryNames.add(monthSalaryOptions.get(o).getName());
        }
        salaryMonthLabels.setArrayListString(monthSalaryNames);

        // For user type 1, the fourth job-nature label (index 3, id 3) is hidden and the
        // work-experience row is forced visible. Any other user type keeps that label visible.
        if (userType == 1) {
            positionLabels.getChildAt(3).setVisibility(View.GONE);
            workLayout.setVisibility(View.VISIBLE);
        } else {
            positionLabels.getChildAt(3).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the default look to every row: child 0 highlighted and the rest grey with fixed
     * padding. Four of the rows (job nature, settlement, education, company nature) also get their
     * click handlers here. The other rows get theirs in setListeners.
     */
    private void initView() {

        initJobNatureLabels(positionLabels);

        initCityLabels(cityLabels);

        initSalaryLabels(salaryLabels);

        initSettlingLabels(salarySettlingLabels);

        initMonthSalaryLabels(salaryMonthLabels);

        initDailySalaryLabels(everydaySalaryLabels);


        // The same init method serves both category rows because both have one child per
        // jobCategoryNames entry.
        initJobCategoryLabels(jobCategoryLabels);
        initJobCategoryLabels(jobCategory2Labels);

        initPartTimeLabels(jobCategory3Labels);

        initEduLabels(eduRequirLabels);

        initExperienceLabels(workExperienceLabels);

        initIndustryLabels(industryLabels);

        initCompanyNatureLabels(companyNatureLabels);

    }

    /**
     * Dispatches by view id. Each "choice" view opens the dictionary dialog for its row. leftBtn
     * closes the screen. The search button builds and posts the result before closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_choice:
                showCityDialog();
                break;
            case R.id.position_choice:
                showPositionCategoryDialog();
                break;
            case R.id.position2_choice:
                showPositionCategory2Dialog();
                break;
            case R.id.position3_choice:
                showPartTimeDialog();
                break;
            case R.id.work_experience:
                showExperienceDialog();
                break;
            case R.id.salarymonth_choice:
                showMonthSalaryDialog();
                break;
            case R.id.everydaySalary_choice:
                showDailySalaryDialog();
                break;
            case R.id.salary_choice:
                showSalaryDialog();
                break;
            case R.id.industry_choice:
                showIndustryDialog();
                break;
            case R.id.leftBtn:
                finish();
                // This replaces the default exit animation with slide-down. It is called after
                // finish() so it applies to this activity's closing transition.
                overridePendingTransition(0, R.anim.activity_slide_down);
                break;
            // The selected* fields gathered from label taps and dialog picks are turned into a
            // result object here. The fill methods post it on EventBus themselves, and the
            // activity then finishes without setting an activity result.
            case R.id.PositionMostSearchBtn:
                if (sourceActivity.equals("LBSFragment")) {
                    fillLbsBean(pendingLbsBean);
                } else {
                    fillSearchEvent(pendingSearchEvent);
                }
                finish();


                break;

        }
    }

    /**
     * Category dialogs set filterType to Jobtype or Jobtype2. That makes onItemsSelected update
     * jobCategoryLabels or jobCategory2Labels respectively, while both write selectedCategoryId.
     */
    private void showPositionCategoryDialog() {
        filterType = FilterType.Jobtype;
        String dialogTitle = "职位类别";
        DictType dictType = DictType.POSITION_FUNCTION;
        showDictDialog(DictDialogType.THIRD_DICT_DIALOG, dictType, dialogTitle, true);
    }

    private void showPositionCategory2Dialog() {
        filterType = FilterType.Jobtype2;
        String dialogTitle = "职位类别";
        DictType dictType = DictType.POSITION_FUNCTION;
        showDictDialog(DictDialogType.THIRD_DICT_DIALOG, dictType, dialogTitle, true);
    }

    /**
     * The part-time dialog sets Jobtype3, so its pick updates jobCategory3Labels and
     * selectedPartTimeId and also rewrites the shared positionUnlimitedLabel text.
     */
    private void showPartTimeDialog() {
        filterType = FilterType.Jobtype3;
        String dialogTitle = "兼职类型";
        DictDialogType type = DictDialogType.SECONDARY_DICT_DIALOG;
        DictType dictType = DictType.PARTTIMEJOB;
        showDictDialog(type, dictType, dialogTitle, true);
    }

    /**
     * The dialog is built from PRACTICE_SALARY2 without an unlimited option. In onItemsSelected
     * the item's groupCode is looked up in that same dictionary to choose salary unit 2 or 4.
     */
    private void showDailySalaryDialog() {
        filterType = FilterType.PracticedaySalery;
        String dialogTitle = "薪资";
        DictDialogType type = DictDialogType.SECONDARY_DICT_DIALOG;
        DictType dictType = DictType.PRACTICE_SALARY2;
        showDictDialog(type, dictType, dialogTitle, false);

    }

    /**
     * This uses the PRACTICE_MONTH_SALARY dictionary for the items, but onItemsSelected still
     * resolves the unit name through PRACTICE_SALARY2 using the item's groupCode.
     */
    private void showMonthSalaryDialog() {
        filterType = FilterType.PracticemonthSalery;
        String dialogTitle = "薪资";
        DictDialogType type = DictDialogType.SINGLE_DICT_DIALOG;
        DictType dictType = DictType.PRACTICE_MONTH_SALARY;
        showDictDialog(type, dictType, dialogTitle, false);
    }

    /**
     * The salary dialog result goes through applyDictSelection on salaryLabels with a preset size
     * of 5.
     */
    private void showSalaryDialog() {
        filterType = FilterType.Salery;
        String dialogTitle = "薪资";
        DictDialogType type = DictDialogType.SINGLE_DICT_DIALOG;
        DictType dictType = DictType.SALARY;
        showDictDialog(type, dictType, dialogTitle, true);

    }

    private void showExperienceDialog() {
        filterType = FilterType.Exp;
        String dialogTitle = "工作经验";
        DictDialogType type = DictDialogType.SINGLE_DICT_DIALOG;
        DictType dictType = DictType.WORKYEAR;
        showDictDialog(type, dictType, dialogTitle, true);
    }

    /**
     * Default look for the experience row: every child gets 15/10/15/10 pixel padding, child 0 the
     * selected background and colour, and children 1 and up the grey look. The child-0 styling is
     * repeated on each pass, which leaves the same end state.
     */
    private void initExperienceLabels(LabelsView workExperienceLabels1) {
        for (int i = 0; i < experienceNames.size(); i++) {


            workExperienceLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            workExperienceLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) workExperienceLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            // The i < size half of this test always holds inside the loop, so the test reduces to
            // i > 0.
            if (i > 0 && i < experienceNames.size()) {
                workExperienceLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) workExperienceLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }


        }
    }

    /**
     * The city dialog is a two-level dialog without the unlimited option. In onItemsSelected a
     * code-0 item only changes the display text and leaves selectedCityId as it was.
     */
    private void showCityDialog() {
        filterType = FilterType.City;
        String dialogTitle = getString(R.string.company_city);
        DictDialogType type = DictDialogType.SECONDARY_DICT_DIALOG;
        DictType dictType = DictType.CITY1;
        showDictDialog(type, dictType, dialogTitle, false);
    }

    /**
     * Default look for the city row, matching the other init methods. City click handlers are
     * attached later in setListeners, and again in restoreSelections and onItemsSelected.
     */
    private void initCityLabels(final LabelsView cityLabels1) {
        for (int i = 0; i < cityNames.size(); i++) {


            cityLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            cityLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) cityLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < cityNames.size()) {
                cityLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) cityLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
                cityLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            }

        }
    }

    /**
     * A shared helper that builds the dialog through DictDialogFactory. When isCanSU is true it
     * adds an unlimited entry, which onItemsSelected sees as a code-0 item for most rows. The
     * listener must be registered before show so the pick comes back to onItemsSelected.
     */
    private void showDictDialog(DictDialogType type, DictType dictType, String dialogTitle,
                                boolean isCanSU) {
        IDictDialog dialog = DictDialogFactory.create(type, this, dictType);
        dialog.setTitle(dialogTitle);
        if (isCanSU) {
            dialog.addUnlimitedOption();
        }
        dialog.setOnItemsSelectedListener(this);
        dialog.show();
    }


    /**
     * Tags the dialog that is currently open so onItemsSelected knows which row to update. The
     * spellings (Industy, Salery and so on) are the constant names the switch in onItemsSelected
     * matches.
     */
    public static enum FilterType {
        Jobtype(1), City(5), Industy(2), Type(3), Salery(8), Exp(4), SalaryMoth(6), Jobtype2(9), PracticedaySalery(
                7), Jobtype3(10), PracticemonthSalery(11);

        private FilterType(int value) {
        }
    }

    /**
     * The industry dialog is created directly rather than through showDictDialog, so it never gets
     * the unlimited option. Its title comes from a string resource.
     */
    private void showIndustryDialog() {
        filterType = FilterType.Industy;
        DictType dictType = DictType.INDUSTRY;
        IDictDialog dialog = DictDialogFactory.create(
                DictDialogType.SECONDARY_DICT_DIALOG, this, dictType);
        dialog.setOnItemsSelectedListener(this);
        dialog.setTitle(getString(R.string.company_industy));
        dialog.show();

    }

    /**
     * Default look for the industry row. Its click handlers are attached in setListeners, and
     * again after each industry dialog pick.
     */
    private void initIndustryLabels(LabelsView industryLabels1) {
        for (int i = 0; i < industryNames.size(); i++) {

            industryLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            industryLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) industryLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < industryNames.size()) {
                industryLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) industryLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }

        }
    }

    /**
     * Default look for the part-time row, whose children follow jobCategory2Names.
     */
    private void initPartTimeLabels(LabelsView jobCategory3Labels1) {
        for (int i = 0; i < jobCategory2Names.size(); i++) {

            jobCategory3Labels1.getChildAt(i).setPadding(15, 10, 15, 10);
            jobCategory3Labels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) jobCategory3Labels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < jobCategory2Names.size()) {
                jobCategory3Labels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) jobCategory3Labels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }

        }
    }

    /**
     * Called for both category rows. It styles one child per current jobCategoryNames entry, so it
     * must run before any trailing entry is appended to that shared list.
     */
    private void initJobCategoryLabels(LabelsView jobCategoryLabels1) {
        for (int i = 0; i < jobCategoryNames.size(); i++) {

            jobCategoryLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            jobCategoryLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) jobCategoryLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < jobCategoryNames.size()) {
                jobCategoryLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) jobCategoryLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }

        }
    }

    /**
     * Besides the default look, each job-nature label gets a handler that highlights it, records
     * its id and name, and switches which filter rows are visible for that job nature.
     */
    private void initJobNatureLabels(LabelsView positionLabels1) {


        for (int i = 0; i < jobNatureOptions.size(); i++) {


            positionLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            positionLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) positionLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < jobNatureOptions.size()) {
                positionLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) positionLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }


            // The id, name and row are copied into finals so the anonymous listener captures this
            // iteration's values. The loop index is stored as the view tag so the handler can
            // switch on position rather than id.
            final int id = jobNatureOptions.get(i).getId();
            final String name = jobNatureOptions.get(i).getName();
            final LabelsView labels = positionLabels1;
            positionLabels1.getChildAt(i).setTag(i);
            positionLabels1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler first greys every label in the row, then highlights only the
                    // tapped one, so exactly one label appears selected after each tap.
                    for (int i = 0; i < jobNatureOptions.size(); i++) {
                        View child = labels.getChildAt(i);
                        child.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) child).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    // The id (0, 1, 4 or 3) is stored for the search result, while the tag index
                    // (0 to 3) drives the layout switch. For example, tapping the third label
                    // stores id 4 and takes case 2.
                    selectedJobType = id;
                    selectedJobTypeName = name;
                    int index = (Integer) v.getTag();
                    switch (index) {
                        // Index 0 shows the general rows, then falls into case 1, which sets the
                        // same rows again and also hides part-time and daily salary and shows
                        // category. In the end, case 1's settings decide the layout for index 0.
                        case 0:
                            salaryLayout.setVisibility(View.VISIBLE);
                            eduLayout.setVisibility(View.VISIBLE);
                            industryLayout.setVisibility(View.VISIBLE);
                            companyNatureLayout.setVisibility(View.VISIBLE);
                            workLayout.setVisibility(View.VISIBLE);
                            monthSalaryLayout.setVisibility(View.GONE);
                            settlingLayout.setVisibility(View.GONE);
                            if (sourceActivity.equals("LBSFragment")) {
                                cityLayout.setVisibility(View.GONE);
                                positionCategoryLayout.setVisibility(View.GONE);
                            }
                            // falls through
                        case 1:
                            dailySalaryLayout.setVisibility(View.GONE);
                            salaryLayout.setVisibility(View.VISIBLE);
                            eduLayout.setVisibility(View.VISIBLE);
                            industryLayout.setVisibility(View.VISIBLE);
                            companyNatureLayout.setVisibility(View.VISIBLE);
                            workLayout.setVisibility(View.VISIBLE);
                            monthSalaryLayout.setVisibility(View.GONE);
                            settlingLayout.setVisibility(View.GONE);
                            partTimeTypeLayout.setVisibility(View.GONE);
                            // The category row is shown here but hidden again just below when the
                            // screen came from LBSFragment. The city row is hidden in that case
                            // too.
                            positionCategoryLayout.setVisibility(View.VISIBLE);
                            if (sourceActivity.equals("LBSFragment")) {
                                cityLayout.setVisibility(View.GONE);
                                positionCategoryLayout.setVisibility(View.GONE);
                            }
                            break;
                        // Index 2 (id 4) switches to the part-time layout: only settlement and
                        // part-time type rows are shown, and education, industry, company nature,
                        // salary, monthly salary, experience, category and daily salary are
                        // hidden.
                        case 2:
                            eduLayout.setVisibility(View.GONE);
                            industryLayout.setVisibility(View.GONE);
                            companyNatureLayout.setVisibility(View.GONE);
                            monthSalaryLayout.setVisibility(View.GONE);
                            salaryLayout.setVisibility(View.GONE);
                            workLayout.setVisibility(View.GONE);
                            settlingLayout.setVisibility(View.VISIBLE);
                            partTimeTypeLayout.setVisibility(View.VISIBLE);
                            positionCategoryLayout.setVisibility(View.GONE);
                            dailySalaryLayout.setVisibility(View.GONE);
                            if (sourceActivity.equals("LBSFragment")) {
                                cityLayout.setVisibility(View.GONE);
                                positionCategoryLayout.setVisibility(View.GONE);
                            }
                            break;
                        // Index 3 (id 3) shows monthly salary instead of the general salary row.
                        // The experience row is hidden for user type 0 and shown otherwise. As the
                        // last case, it needs no break.
                        case 3:
                            if (userType == 0) {
                                workLayout.setVisibility(View.GONE);
                            } else {
                                workLayout.setVisibility(View.VISIBLE);
                            }
                            dailySalaryLayout.setVisibility(View.GONE);
                            settlingLayout.setVisibility(View.GONE);
                            salaryLayout.setVisibility(View.GONE);
                            eduLayout.setVisibility(View.VISIBLE);
                            industryLayout.setVisibility(View.VISIBLE);
                            companyNatureLayout.setVisibility(View.VISIBLE);
                            settlingLayout.setVisibility(View.GONE);
                            partTimeTypeLayout.setVisibility(View.GONE);
                            positionCategoryLayout.setVisibility(View.VISIBLE);
                            monthSalaryLayout.setVisibility(View.VISIBLE);

                            if (sourceActivity.equals("LBSFragment")) {
                                cityLayout.setVisibility(View.GONE);
                                positionCategoryLayout.setVisibility(View.GONE);
                            }
                    }


                }
            });

        }
    }


    /**
     * Binds every field to its view in position_most_search. It must run before initData because
     * initData already calls setArrayListString and setVisibility on these views.
     */
    private void findViews() {
        //兼职类型
        partTimeTypeLayout = (LinearLayout) findViewById(R.id.jianzhileixingLinearLayout);
        jobCategory3Labels = (LabelsView) findViewById(R.id.JobCategory3_labels);
        position3ChoiceView = (TextView) findViewById(R.id.position3_choice);
        //日薪
        dailySalaryLayout = (LinearLayout) findViewById(R.id.rixinLinearLayout);
        everydaySalaryLabels = (LabelsView) findViewById(R.id.everydaySalary_labels);
        everydaySalaryChoiceView = (TextView) findViewById(R.id.everydaySalary_choice);
        position2ChoiceView = (TextView) findViewById(R.id.position2_choice);
        jobCategory2Labels = (LabelsView) findViewById(R.id.JobCategory2_labels);
        positionCategoryLayout = (LinearLayout) findViewById(R.id.zhiweileibieLinearLayout);
        cityLayout = (LinearLayout) findViewById(R.id.chengshiLinearlayout);
        positionCategory2Layout = (LinearLayout) findViewById(R.id.zhiweileibie2LinearLayout);
        positionTypeLayout = (LinearLayout) findViewById(R.id.zhiweileixingLinearLayout);
        backButton = (ImageView) findViewById(R.id.leftBtn);
        companyNatureLayout = (LinearLayout) findViewById(R.id.companyNatureLinearLayout);
        industryLayout = (LinearLayout) findViewById(R.id.industryLinearLayout);
        eduLayout = (LinearLayout) findViewById(R.id.eduRequerLinearLayout);
        salaryLayout = (LinearLayout) findViewById(R.id.xinziLinearLayout);
        monthSalaryLayout = (LinearLayout) findViewById(R.id.yuexinLinearLayout);
        settlingLayout = (LinearLayout) findViewById(R.id.jiejuanLinearLayout);
        salaryMonthChoiceView = (TextView) findViewById(R.id.salarymonth_choice);
        salaryMonthLabels = (LabelsView) findViewById(R.id.salarymonth_labels);
        salarySettlingLabels = (LabelsView) findViewById(R.id.salaryjiesuan_labels);
        workLayout = (LinearLayout) findViewById(R.id.workLinearLayout);
        searchButton = (Button) findViewById(R.id.PositionMostSearchBtn);
        positionLabels = (LabelsView) findViewById(R.id.position_labels);
        cityLabels = (LabelsView) findViewById(R.id.city_labels);
        salaryLabels = (LabelsView) findViewById(R.id.salary_labels);
        jobCategoryLabels = (LabelsView) findViewById(R.id.JobCategory_labels);
        eduRequirLabels = (LabelsView) findViewById(R.id.eduRequir_labels);
        workExperienceLabels = (LabelsView) findViewById(R.id.workExperience_labels);
        industryLabels = (LabelsView) findViewById(R.id.industry_labels);
        companyNatureLabels = (LabelsView) findViewById(R.id.companyNature_labels);
        workExperienceView = (TextView) findViewById(R.id.work_experience);
        cityChoiceView = (TextView) findViewById(R.id.city_choice);
        cityUnlimitedLabel = (TextView) findViewById(R.id.unLimite_city);
        industryUnlimitedLabel = (TextView) findViewById(R.id.unLimite_industry);
        industryChoiceView = (TextView) findViewById(R.id.industry_choice);
        salaryChoiceView = (TextView) findViewById(R.id.salary_choice);
        salaryUnlimitedLabel = (TextView) findViewById(R.id.unLimite_salary);
        positionUnlimitedLabel = (TextView) findViewById(R.id.unLimite_position);
        positionChoiceView = (TextView) findViewById(R.id.position_choice);
    }

    /**
     * Reads the previous filter from the intent, copies it into the loaded* fields, then
     * re-highlights the matching labels and seeds the selected* fields so an unchanged search
     * resends the same values. fromSource picks a layout variant (0, 1 or 2), after which
     * category, education, company nature, experience, industry and part-time rows are restored in
     * every mode.
     */
    private void restoreSelections() {
        // In the LBSFragment path the city and category rows are hidden up front and FROM_KEY
        // defaults to 0. In the other path it defaults to -1, which matches no case of the switch
        // below. Both paths read salaryUnit from the bean.
        if (sourceActivity.equals("LBSFragment")) {
            lbsConnectBean = (LbsPersonConnectBean) getIntent().getSerializableExtra(GET_SELECT_KEY);
            positionCategoryLayout.setVisibility(View.GONE);
            cityLayout.setVisibility(View.GONE);
            fromSource = getIntent().getIntExtra(FROM_KEY, 0);
            selectedSalaryUnit=lbsConnectBean.salaryUnit;
        } else {
            searchEvent = (SearchContentEvent) getIntent().getSerializableExtra(GET_SELECT_KEY);
            fromSource = getIntent().getIntExtra(FROM_KEY, -1);
            selectedSalaryUnit=searchEvent.salaryUnit;
        }


        // Both branches copy the same twenty fields. Only the source object differs, so any field
        // added to one bean type needs adding in both branches.
        if (sourceActivity.equals("LBSFragment")) {
            loadedJobType = lbsConnectBean.jobType;
            loadedJobTypeName = lbsConnectBean.jobTypeName;
            loadedCityId = lbsConnectBean.city;
            loadedCityName = lbsConnectBean.cityName;
            loadedCategoryId = lbsConnectBean.category;
            loadedCategoryName = lbsConnectBean.categoryName;
            loadedSalaryId = lbsConnectBean.salary;
            loadedSalaryName = lbsConnectBean.salaryName;
            loadedIndustryName = lbsConnectBean.industryName;
            loadedIndustryId = lbsConnectBean.industry;
            loadedSettlingId = lbsConnectBean.salarySettling;
            loadedSettlingName = lbsConnectBean.salarySettlingName;
            loadedExperienceId = lbsConnectBean.experience;
            loadedExperienceName = lbsConnectBean.experienceName;
            loadedDegreeId = lbsConnectBean.degree;
            loadedDegreeName = lbsConnectBean.degreeName;
            loadedCorpQualityId = lbsConnectBean.corpQuality;
            loadedCorpQualityName = lbsConnectBean.corpQualityName;
            loadedPartTimeId = lbsConnectBean.partTimeProfession;
            loadedPartTimeName = lbsConnectBean.partTimeProfessionName;
        } else {
            loadedJobType = searchEvent.jobType;
            loadedJobTypeName = searchEvent.jobTypeName;
            loadedCityId = searchEvent.city;
            loadedCityName = searchEvent.cityName;
            loadedCategoryId = searchEvent.category;
            loadedCategoryName = searchEvent.categoryName;
            loadedSalaryId = searchEvent.salary;
            loadedSalaryName = searchEvent.salaryName;
            loadedIndustryName = searchEvent.industryName;
            loadedIndustryId = searchEvent.industry;
            loadedSettlingId = searchEvent.salarySettling;
            loadedSettlingName = searchEvent.salarySettlingName;
            loadedExperienceId = searchEvent.experience;
            loadedExperienceName = searchEvent.experienceName;
            loadedDegreeId = searchEvent.degree;
            loadedDegreeName = searchEvent.degreeName;
            loadedCorpQualityId = searchEvent.corpQuality;
            loadedCorpQualityName = searchEvent.corpQualityName;
            loadedPartTimeId = searchEvent.partTimeProfession;
            loadedPartTimeName = searchEvent.partTimeProfessionName;

        }

        // Mode 0 restores the job nature and its layout, then salary and city. Modes 1 and 2 hide
        // the job-nature and first category rows and show the second category row. Mode 2 also
        // switches to the monthly salary row.
        switch (fromSource) {
            case 0:
                // The job nature is restored only when its name is non-empty. The match is by id,
                // so loadedJobType 4 finds index 2, takes the part-time layout branch, and leaves
                // selectedJobType 4.
                if (!StringUtils.isEmpty(loadedJobTypeName)) {
                    for (int i = 0; i < jobNatureOptions.size(); i++) {
                        if (loadedJobType == jobNatureOptions.get(i).getId()) {
                            // Child 0 is greyed before child i is highlighted. When i is 0, the
                            // same child is greyed and then re-highlighted, so it ends up
                            // selected.
                            positionLabels.getChildAt(0).setBackgroundResource(
                                    R.drawable.gray_rectang_shape);
                            ((TextView) positionLabels.getChildAt(0)).setTextColor(getResources()
                                    .getColor(R.color.cFF666666));
                            positionLabels.getChildAt(i).setBackgroundResource(
                                    R.drawable.btn_greenstyle_selected);
                            ((TextView) positionLabels.getChildAt(i)).setTextColor(getResources()
                                    .getColor(R.color.cFF0DB6D7));
                            if (i == 0) {
                                eduLayout.setVisibility(View.VISIBLE);
                                industryLayout.setVisibility(View.VISIBLE);
                                companyNatureLayout.setVisibility(View.VISIBLE);
                                workLayout.setVisibility(View.VISIBLE);
                                salaryLayout.setVisibility(View.VISIBLE);
                                settlingLayout.setVisibility(View.GONE);
                                monthSalaryLayout.setVisibility(View.GONE);
                                dailySalaryLayout.setVisibility(View.GONE);
                            } else if (i == 1) {
                                eduLayout.setVisibility(View.VISIBLE);
                                industryLayout.setVisibility(View.VISIBLE);
                                companyNatureLayout.setVisibility(View.VISIBLE);
                                workLayout.setVisibility(View.VISIBLE);
                                salaryLayout.setVisibility(View.VISIBLE);
                                settlingLayout.setVisibility(View.GONE);
                                monthSalaryLayout.setVisibility(View.GONE);
                                dailySalaryLayout.setVisibility(View.GONE);
                                // Index 1 restores the salary row here. The salary restore after
                                // this job-nature block runs again in every case of mode 0, and
                                // because restoreLabelSelection only appends when the list is at
                                // its preset size, the second call adds no further label.
                                if (!StringUtils.isEmpty(loadedSalaryName)) {
                                    selectedSalaryId = loadedSalaryId;
                                    selectedSalaryName = loadedSalaryName;
                                    restoreLabelSelection(salaryLabels, 5, loadedSalaryId, loadedSalaryName, salaryNames, salaryOptions, salaryLoadedFlag);
                                }


                            } else if (i == 2) {
                                settlingLayout.setVisibility(View.VISIBLE);
                                salaryLayout.setVisibility(View.GONE);
                                monthSalaryLayout.setVisibility(View.GONE);
                                eduLayout.setVisibility(View.GONE);
                                industryLayout.setVisibility(View.GONE);
                                companyNatureLayout.setVisibility(View.GONE);
                                workLayout.setVisibility(View.GONE);
                                positionCategoryLayout.setVisibility(View.GONE);
                                partTimeTypeLayout.setVisibility(View.VISIBLE);
                                // For the part-time layout, the settlement row is matched by exact
                                // id only: nothing is appended when the id is not among the
                                // presets, and in that case selectedSettlingId stays 0.
                                if (!TextUtils.isEmpty(loadedSettlingName)) {
                                    settlingLayout.setVisibility(View.VISIBLE);
                                    dailySalaryLayout.setVisibility(View.GONE);
                                    for (int j = 0; j < settlingOptions.size(); j++) {
                                        if (loadedSettlingId == settlingOptions.get(j).getId()) {
                                            salarySettlingLabels.getChildAt(0).setBackgroundResource(
                                                    R.drawable.gray_rectang_shape);
                                            ((TextView) salarySettlingLabels.getChildAt(0)).setTextColor(getResources()
                                                    .getColor(R.color.cFF666666));
                                            salarySettlingLabels.getChildAt(j).setBackgroundResource(
                                                    R.drawable.btn_greenstyle_selected);
                                            ((TextView) salarySettlingLabels.getChildAt(j)).setTextColor(getResources()
                                                    .getColor(R.color.cFF0DB6D7));
                                            salarySettlingLabels.getChildAt(j).setPadding(15, 10, 15, 10);
                                            selectedSettlingName = settlingOptions.get(j).getName();
                                            selectedSettlingId = settlingOptions.get(j).getId();
                                        }
                                    }
                                }

                            } else if (i == 3) {
                                monthSalaryLayout.setVisibility(View.VISIBLE);
                                settlingLayout.setVisibility(View.GONE);
                                salaryLayout.setVisibility(View.GONE);
                                eduLayout.setVisibility(View.VISIBLE);
                                industryLayout.setVisibility(View.VISIBLE);
                                companyNatureLayout.setVisibility(View.VISIBLE);
                                settlingLayout.setVisibility(View.GONE);


                                dailySalaryLayout.setVisibility(View.GONE);
                                dailySalaryLayout.setVisibility(View.GONE);
                                monthSalaryLayout.setVisibility(View.VISIBLE);
                                settlingLayout.setVisibility(View.GONE);


                                // For the practice job nature, the loaded salary is applied to the
                                // monthly salary row (preset size 3). For example, loadedSalaryId
                                // 1002 highlights index 2, and an id not in the list appends a
                                // fourth label.
                                if (!StringUtils.isEmpty(loadedSalaryName)) {
                                    selectedSalaryId = loadedSalaryId;
                                    selectedSalaryName = loadedSalaryName;
                                    restoreLabelSelection(salaryMonthLabels, 3, loadedSalaryId, loadedSalaryName, monthSalaryNames, monthSalaryOptions, monthSalaryLoadedFlag);
                                }

                                if (userType == 0) {
                                    workLayout.setVisibility(View.GONE);
                                } else {
                                    workLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // These are set only inside the matching iteration, so a loadedJobType
                            // that matches no option leaves selectedJobType 0 and
                            // selectedJobTypeName null.
                            selectedJobTypeName = loadedJobTypeName;
                            selectedJobType = loadedJobType;

                        }
                    }

                }
                // This runs in mode 0 whatever the job nature, so the loaded salary id is always
                // tried against the general salary row too. For example, id 130 highlights index
                // 3, and an unknown id appends a sixth label.
                if (!StringUtils.isEmpty(loadedSalaryName)) {
                    selectedSalaryId = loadedSalaryId;
                    selectedSalaryName = loadedSalaryName;
                    restoreLabelSelection(salaryLabels, 5, loadedSalaryId, loadedSalaryName, salaryNames, salaryOptions, salaryLoadedFlag3);
                }

                // A restored city is highlighted, and new handlers are attached to the city labels
                // at this point. setListeners, which runs after this method, attaches city
                // handlers again over these.
                if (!StringUtils.isEmpty(loadedCityName)) {
                    selectedCityId = loadedCityId;
                    selectedCityName = loadedCityName;
                    restoreLabelSelection(cityLabels, 5, loadedCityId, loadedCityName, cityNames, cityOptions, cityLoadedFlag);
                    // Looping to cityOptions.size() covers the label appended by the restore just
                    // above, so it needs a handler bound to that appended id and name.
                    for (int i = 0; i < cityOptions.size(); i++) {
                        final int id = cityOptions.get(i).getId();
                        final String name = cityOptions.get(i).getName();

                        cityLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int k = 0; k < cityNames.size(); k++) {
                                    View childAt = cityLabels.getChildAt(k);
                                    childAt.setPadding(15, 10, 15, 10);
                                    childAt
                                            .setBackgroundResource(R.drawable.gray_rectang_shape);
                                    ((TextView) childAt).setTextColor(getResources().getColor(
                                            R.color.cFF666666));
                                }
                                v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                                ((TextView) v).setTextColor(getResources().getColor(
                                        R.color.cFF0DB6D7));
                                selectedCityId = id;
                                selectedCityName = name;
                            }
                        });
                    }
                }

                break;

            // Mode 1 shows only the second category row for categories and restores category, city
            // and salary into their rows, each with its own unlisted id appended when not preset.
            case 1:
                positionTypeLayout.setVisibility(View.GONE);
                positionCategoryLayout.setVisibility(View.GONE);
                positionCategory2Layout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(loadedCategoryName)) {
                    selectedCategoryId = loadedCategoryId;
                    selectedCategoryName = loadedCategoryName;
                    restoreLabelSelection(jobCategory2Labels, 6, loadedCategoryId, loadedCategoryName, jobCategoryNames, jobCategoryOptions, categoryLoadedFlag2);
                }


                if (!StringUtils.isEmpty(loadedCityName)) {
                    selectedCityId = loadedCityId;
                    selectedCityName = loadedCityName;
                    restoreLabelSelection(cityLabels, 5, loadedCityId, loadedCityName, cityNames, cityOptions, cityLoadedFlag2);
                }

                if (!StringUtils.isEmpty(loadedSalaryName)) {
                    selectedSalaryId = loadedSalaryId;
                    selectedSalaryName = loadedSalaryName;
                    restoreLabelSelection(salaryLabels, 5, loadedSalaryId, loadedSalaryName, salaryNames, salaryOptions, salaryLoadedFlag2);
                }


                break;
            // Mode 2 shows the second category row and the monthly salary row and hides
            // experience, general salary, daily salary and settlement. The visibility calls
            // repeated for daily and monthly salary leave the same state.
            case 2:
                positionTypeLayout.setVisibility(View.GONE);
                positionCategoryLayout.setVisibility(View.GONE);
                positionCategory2Layout.setVisibility(View.VISIBLE);
                workLayout.setVisibility(View.GONE);
                salaryLayout.setVisibility(View.GONE);
                dailySalaryLayout.setVisibility(View.GONE);
                monthSalaryLayout.setVisibility(View.VISIBLE);
                dailySalaryLayout.setVisibility(View.GONE);
                monthSalaryLayout.setVisibility(View.VISIBLE);
                settlingLayout.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(loadedSalaryName)) {
                    selectedSalaryId = loadedSalaryId;
                    selectedSalaryName = loadedSalaryName;
                    // In mode 2 the loaded salary is matched against the monthly options, so a
                    // general salary id such as 130 is not found there and becomes an appended
                    // fourth label.
                    restoreLabelSelection(salaryMonthLabels, 3, loadedSalaryId, loadedSalaryName, monthSalaryNames, monthSalaryOptions, monthSalaryLoadedFlag2);
                }

                if (!StringUtils.isEmpty(loadedCityName)) {
                    selectedCityId = loadedCityId;
                    selectedCityName = loadedCityName;
                    restoreLabelSelection(cityLabels, 5, loadedCityId, loadedCityName, cityNames, cityOptions, cityLoadedFlag3);
                }

                if (!StringUtils.isEmpty(loadedCategoryName)) {
                    selectedCategoryId = loadedCategoryId;
                    selectedCategoryName = loadedCategoryName;
                    restoreLabelSelection(jobCategory2Labels, 6, loadedCategoryId, loadedCategoryName, jobCategoryNames, jobCategoryOptions, categoryLoadedFlag3);
                }


                break;
        }


        // This restores into the first category row in every mode. In modes 1 and 2 the shared
        // lists may already be one longer from the second-row restore, and then this call finds
        // the size no longer equals 6 and appends nothing.
        if (!StringUtils.isEmpty(loadedCategoryName)) {
            selectedCategoryId = loadedCategoryId;
            selectedCategoryName = loadedCategoryName;
            restoreLabelSelection(jobCategoryLabels, 6, loadedCategoryId, loadedCategoryName, jobCategoryNames, jobCategoryOptions, jobCategoryLoadedFlag);
        }


        // Education and company nature are restored by exact id match only, without the name check
        // or appending used elsewhere. A loaded id of 0 re-selects child 0 and still copies the
        // loaded name into the selected name.
        for (int i = 0; i < eduOptions.size(); i++) {
            if (loadedDegreeId == eduOptions.get(i).getId()) {
                eduRequirLabels.getChildAt(0).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) eduRequirLabels.getChildAt(0)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
                eduRequirLabels.getChildAt(i).setBackgroundResource(
                        R.drawable.btn_greenstyle_selected);
                ((TextView) eduRequirLabels.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF0DB6D7));
                eduRequirLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                selectedDegreeId = loadedDegreeId;
                selectedDegreeName = loadedDegreeName;
            }
        }


        for (int i = 0; i < companyNatureOptions.size(); i++) {
            if (loadedCorpQualityId == companyNatureOptions.get(i).getId()) {
                companyNatureLabels.getChildAt(0).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) companyNatureLabels.getChildAt(0)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
                companyNatureLabels.getChildAt(i).setBackgroundResource(
                        R.drawable.btn_greenstyle_selected);
                ((TextView) companyNatureLabels.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF0DB6D7));
                companyNatureLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                selectedCorpQualityId = loadedCorpQualityId;
                selectedCorpQualityName = loadedCorpQualityName;
            }
        }


        // Experience, industry and part-time restores use the same helper with preset sizes 5, 6
        // and 4. The name must be non-empty for the id to be applied.
        if (!StringUtils.isEmpty(loadedExperienceName)) {
            selectedExperienceId = loadedExperienceId;
            selectedExperienceName = loadedExperienceName;
            restoreLabelSelection(workExperienceLabels, 5, loadedExperienceId, loadedExperienceName, experienceNames, experienceOptions, experienceLoadedFlag);
        }


        if (!StringUtils.isEmpty(loadedIndustryName)) {
            selectedIndustryId = loadedIndustryId;
            selectedIndustryName = loadedIndustryName;
            restoreLabelSelection(industryLabels, 6, loadedIndustryId, loadedIndustryName, industryNames, industryOptions, industryLoadedFlag);
        }


        // The part-time row's lists are jobCategory2Names and jobCategory2Options, and 4 is their
        // preset size.
        if (!StringUtils.isEmpty(loadedPartTimeName)) {
            selectedPartTimeId = loadedPartTimeId;
            selectedPartTimeName = loadedPartTimeName;
            restoreLabelSelection(jobCategory3Labels, 4, loadedPartTimeId, loadedPartTimeName, jobCategory2Names, jobCategory2Options, jobCategory2LoadedFlag);
        }


    }


    /**
     * Registers the activity as click listener on the dialog openers, back and search, then gives
     * the city, part-time, industry, salary, experience, second category, monthly salary, first
     * category and daily salary labels handlers that highlight the tapped label and store its
     * option. It runs after restoreSelections, so any appended label gets a handler too.
     */
    private void setListeners() {

        cityChoiceView.setOnClickListener(this);
        industryChoiceView.setOnClickListener(this);
        salaryChoiceView.setOnClickListener(this);
        positionChoiceView.setOnClickListener(this);
        position2ChoiceView.setOnClickListener(this);
        position3ChoiceView.setOnClickListener(this);
        workExperienceView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        salaryMonthChoiceView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        everydaySalaryChoiceView.setOnClickListener(this);


        //地址
        for (int i = 0; i < cityLabels.getChildCount(); i++) {

            // The loop runs to the row's child count and reads the options list at the same index,
            // relying on both having the same length, including any appended entry.
            final int id = cityOptions.get(i).getId();
            final String name = cityOptions.get(i).getName();

            // The handler greys every label from 0 to cityNames.size() - 1, then highlights the
            // tapped one and stores the id and name captured for this index.
            cityLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int k = 0; k < cityNames.size(); k++) {
                        View childAt = cityLabels.getChildAt(k);
                        childAt.setPadding(15, 10, 15, 10);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedCityId = id;
                    selectedCityName = name;
                }
            });
        }
        //兼职类别
        for (int i = 0; i < jobCategory3Labels.getChildCount(); i++) {
            // Padding is reapplied per child here because the recolouring handlers below only
            // change background and text colour.
            jobCategory3Labels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = jobCategory2Options.get(i).getId();
            final String name = jobCategory2Options.get(i).getName();

            jobCategory3Labels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < jobCategory2Names.size(); k++) {
                        View childAt = jobCategory3Labels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedPartTimeId = id;
                    selectedPartTimeName = name;

                }
            });
        }

        //行业
        for (int i = 0; i < industryLabels.getChildCount(); i++) {

            // This is the same pattern for industry: the id and name are captured per index, so
            // tapping the second label stores id 3101.
            industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = industryOptions.get(i).getId();
            final String name = industryOptions.get(i).getName();
            industryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < industryNames.size(); k++) {
                        View childAt = industryLabels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedIndustryId = id;
                    selectedIndustryName = name;
                }
            });
        }


        //薪资
        for (int i = 0; i < salaryLabels.getChildCount(); i++) {

            // General salary labels write selectedSalaryId and selectedSalaryName, the same fields
            // the monthly and daily salary rows write, so the last tap in any salary row wins.
            salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = salaryOptions.get(i).getId();
            final String name = salaryOptions.get(i).getName();
            salaryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < salaryNames.size(); k++) {
                        View childAt = salaryLabels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedSalaryId = id;
                    selectedSalaryName = name;
                }
            });
        }


        //工作经验
        for (int i = 0; i < workExperienceLabels.getChildCount(); i++) {
            // Experience labels use experienceOptions by index, and the ids are not ordered by
            // position (index 1 is id 9, index 2 is id 1).
            workExperienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = experienceOptions.get(i).getId();
            final String name = experienceOptions.get(i).getName();
            workExperienceLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < experienceNames.size(); k++) {
                        View childAt = workExperienceLabels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedExperienceId = id;
                    selectedExperienceName = name;
                }
            });
        }


        //职位类别2
        for (int i = 0; i < jobCategory2Labels.getChildCount(); i++) {
            // The second category row reads jobCategoryOptions, the same list as the first row,
            // and both write selectedCategoryId.
            jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = jobCategoryOptions.get(i).getId();
            final String name = jobCategoryOptions.get(i).getName();
            jobCategory2Labels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < jobCategoryNames.size(); k++) {
                        View childAt = jobCategory2Labels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedCategoryId = id;
                    selectedCategoryName = name;
                }
            });
        }


        //月薪
        for (int i = 0; i < salaryMonthLabels.getChildCount(); i++) {
            // Monthly salary taps change the id and name but leave selectedSalaryUnit as it was.
            salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = monthSalaryOptions.get(i).getId();
            final String name = monthSalaryOptions.get(i).getName();
            salaryMonthLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < monthSalaryNames.size(); k++) {
                        View childAt = salaryMonthLabels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedSalaryId = id;
                    selectedSalaryName = name;
                }
            });
        }


        //职业列表
        for (int i = 0; i < jobCategoryLabels.getChildCount(); i++) {
            // The first category row uses the shared category lists, so its handlers walk
            // jobCategoryNames, which may hold an entry appended through the second row.
            jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = jobCategoryOptions.get(i).getId();
            final String name = jobCategoryOptions.get(i).getName();
            jobCategoryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < jobCategoryNames.size(); k++) {
                        View childAt = jobCategoryLabels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedCategoryId = id;
                    selectedCategoryName = name;

                }
            });
        }

        //实习薪资
        for (int i = 0; i < everydaySalaryLabels.getChildCount(); i++) {
            // Daily salary labels share the salary fields with the other salary rows.
            everydaySalaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
            final int id = internOptions.get(i).getId();
            final String name = internOptions.get(i).getName();
            everydaySalaryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int k = 0; k < internNames.size(); k++) {
                        View childAt = everydaySalaryLabels.getChildAt(k);
                        childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) childAt).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedSalaryId = id;
                    selectedSalaryName = name;
                    // A tap here always sets unit 2, unlike the dialog path, which chooses 2 or 4
                    // from the dictionary group name.
                    selectedSalaryUnit = 2;

                }
            });
        }


    }


    /**
     * Highlights the label whose preset id equals loadedId; status is the row's preset option
     * count. When no preset matches and the list is still at its preset size, the loaded name and
     * id are appended as a new trailing label and selected. Example: salary row, status 5,
     * loadedId 128 highlights index 2; loadedId 999 grows the lists to 6 and highlights index 5,
     * and a later call on that row cannot append again because the size is then 6.
     */
    public void restoreLabelSelection(LabelsView labelsView, int status, int loadedId, String loadedName, ArrayList<String> namesArr, ArrayList<PositionlableBean> optionsArr, boolean loaded) {
        // Only the first status entries are checked, so an entry appended earlier is never matched
        // here.
        for (int i = 0; i < status; i++) {
            // Child 0 is greyed before child i is highlighted, so a loadedId of 0 (i = 0) ends
            // with child 0 selected.
            if (loadedId == optionsArr.get(i).getId()) {
                labelsView.getChildAt(0).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) labelsView.getChildAt(0)).setTextColor(getResources().getColor(R.color.cFF666666));
                labelsView.getChildAt(i).setBackgroundResource(
                        R.drawable.btn_greenstyle_selected);
                ((TextView) labelsView.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                labelsView.getChildAt(i).setPadding(15, 10, 15, 10);
                // Setting this only affects the local parameter, which the check below reads
                // within this call; the caller's field is unchanged.
                loaded = true;
            }
        }
        // not among the preset options: append it as an extra label and select it
        if (!loaded && optionsArr.size() == status) {
            // The options and names lists are appended in the same order so index status refers to
            // the new entry in both, then the row is rebuilt from namesArr so it gets a child for
            // the new name.
            optionsArr.add(new PositionlableBean(loadedName, loadedId));
            namesArr.add(loadedName);
            labelsView.setArrayListString(namesArr);
            // After the rebuild, every preset child is reset to grey with padding before the new
            // trailing child is highlighted, so only the appended label looks selected.
            for (int j = 0; j < status; j++) {
                labelsView.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                ((TextView) labelsView.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
                labelsView.getChildAt(j).setPadding(15, 10, 15, 10);
            }
            labelsView.getChildAt(status).setBackgroundResource(R.drawable.btn_greenstyle_selected);
            ((TextView) labelsView.getChildAt(status)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
            labelsView.getChildAt(status).setPadding(15, 10, 15, 10);
        }
    }

    /**
     * Styles the company nature row and gives each label a handler that stores the tapped option
     * as selectedCorpQualityId and selectedCorpQualityName.
     */
    private void initCompanyNatureLabels(LabelsView companyNatureLabels1) {

        for (int i = 0; i < companyNatureNames.size(); i++) {
            companyNatureLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            companyNatureLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) companyNatureLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < companyNatureNames.size()) {
                companyNatureLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) companyNatureLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }
            // The final copies let the anonymous listener see this iteration's option and the row
            // being styled.
            final int id = companyNatureOptions.get(i).getId();
            final String name = companyNatureOptions.get(i).getName();
            final LabelsView companyNatureLabels = companyNatureLabels1;
            companyNatureLabels1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < companyNatureNames.size(); j++) {
                        View child = companyNatureLabels.getChildAt(j);
                        child.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) child).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedCorpQualityId = id;
                    selectedCorpQualityName = name;
                }
            });
        }

    }

    /**
     * Styles the education row and attaches handlers that store the tapped degree option.
     * Education is restored only by exact id in restoreSelections and never goes through
     * applyDictSelection, so its list stays at five entries.
     */
    private void initEduLabels(LabelsView eduRequirLabels1) {
        for (int i = 0; i < eduNames.size(); i++) {


            eduRequirLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            eduRequirLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) eduRequirLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < eduNames.size()) {
                eduRequirLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) eduRequirLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }


            final int id = eduOptions.get(i).getId();
            final String name = eduOptions.get(i).getName();
            final LabelsView degreeLabels = eduRequirLabels1;
            eduRequirLabels1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < eduNames.size(); j++) {
                        View child = degreeLabels.getChildAt(j);
                        child.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) child).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedDegreeId = id;
                    selectedDegreeName = name;
                }
            });
        }
    }

    /**
     * The daily salary row gets only its default look here. Its handlers come from setListeners
     * and from the PracticedaySalery branch of onItemsSelected.
     */
    private void initDailySalaryLabels(LabelsView everydaySalaryLabels1) {
        for (int i = 0; i < internNames.size(); i++) {


            everydaySalaryLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            everydaySalaryLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) everydaySalaryLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < internNames.size()) {
                everydaySalaryLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) everydaySalaryLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }

        }
    }

    /**
     * Default look for the general salary row, whose handlers are set in setListeners and after
     * each salary dialog pick.
     */
    private void initSalaryLabels(LabelsView salaryLabels1) {
        for (int i = 0; i < salaryNames.size(); i++) {


            salaryLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            salaryLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) salaryLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < salaryNames.size()) {
                salaryLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) salaryLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }

        }
    }

    /**
     * The parameter is the settlement row, despite its name. Its handlers store selectedSettlingId
     * and selectedSettlingName, which fillSearchEvent zeroes for job types 0 and 1.
     */
    private void initSettlingLabels(LabelsView salaryLabels1) {
        for (int i = 0; i < settlingNames.size(); i++) {


            salaryLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            salaryLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) salaryLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < settlingNames.size()) {
                salaryLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) salaryLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }


            // Settlement labels are never extended by restore or dialogs, so indexes here always
            // match the five settlingOptions entries.
            final int id = settlingOptions.get(i).getId();
            final String name = settlingOptions.get(i).getName();
            final LabelsView settlingLabels = salaryLabels1;
            salaryLabels1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < settlingNames.size(); j++) {
                        View child = settlingLabels.getChildAt(j);
                        child.setBackgroundResource(R.drawable.gray_rectang_shape);
                        ((TextView) child).setTextColor(getResources().getColor(
                                R.color.cFF666666));
                    }
                    v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    selectedSettlingId = id;
                    selectedSettlingName = name;
                }
            });
        }
    }

    /**
     * Default look for the monthly salary row. It has three presets, so an appended entry lands at
     * index 3.
     */
    private void initMonthSalaryLabels(LabelsView salaryMonthLabels1) {


        for (int i = 0; i < monthSalaryNames.size(); i++) {


            salaryMonthLabels1.getChildAt(i).setPadding(15, 10, 15, 10);
            salaryMonthLabels1.getChildAt(0).setBackgroundResource(
                    R.drawable.btn_greenstyle_selected);
            ((TextView) salaryMonthLabels1.getChildAt(0)).setTextColor(getResources()
                    .getColor(R.color.cFF0DB6D7));
            if (i > 0 && i < monthSalaryNames.size()) {
                salaryMonthLabels1.getChildAt(i).setBackgroundResource(
                        R.drawable.gray_rectang_shape);
                ((TextView) salaryMonthLabels1.getChildAt(i)).setTextColor(getResources()
                        .getColor(R.color.cFF666666));
            }

        }

    }

    /**
     * Receives the dialog's picked items (for multi-level dialogs, presumably one per level) and
     * uses the last one as the chosen value. filterType decides which display text, label row and
     * selected* fields are updated, and most branches then reattach per-label handlers because
     * applyDictSelection may have rebuilt the row.
     */
    @Override
    public void onItemsSelected(DictItem... values) {
        int length = values.length;
        // The last element is taken as the pick, so a call with no values fails here with an index
        // error.
        DictItem item = values[length - 1];

        switch (filterType) {
            case City:
                // A code-0 city pick only resets the display text; the row and selectedCityId stay
                // as they were. Every other row in this switch records the code even when it is 0.
                if (item.code == 0) {
                    cityUnlimitedLabel.setText("不限");
                } else {

                    // Example: values = {A, B} where B.name equals allLabel shows A.name, while
                    // selectedCityName still stores B's name.
                    String text = allLabel.equals(item.name) ? values[0].name : item.name;
                    cityUnlimitedLabel.setText(text);
                    selectedCityId = item.code;
                    selectedCityName = item.name;
                    // After this call the city row may have a new or replaced trailing label, so
                    // the handlers below are rebuilt for every current child.
                    applyDictSelection(cityLabels, item, 5, cityNames, cityOptions, cityDefaultSet, cityChangeSet);

                    for (int i = 0; i < cityLabels.getChildCount(); i++) {
                        final int id = cityOptions.get(i).getId();
                        final String name = cityOptions.get(i).getName();

                        cityLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int k = 0; k < cityNames.size(); k++) {
                                    View childAt = cityLabels.getChildAt(k);
                                    childAt.setPadding(15, 10, 15, 10);
                                    childAt
                                            .setBackgroundResource(R.drawable.gray_rectang_shape);
                                    ((TextView) childAt).setTextColor(getResources().getColor(
                                            R.color.cFF666666));
                                }
                                v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                                ((TextView) v).setTextColor(getResources().getColor(
                                        R.color.cFF0DB6D7));
                                selectedCityId = id;
                                selectedCityName = name;
                            }
                        });

                    }
                }
                // The display text is recoloured for every city pick, including the code-0 case.
                cityUnlimitedLabel.setTextColor(getResources().getColor(R.color.title_bg));


                break;
            case Industy:
                // The industry branch always runs applyDictSelection and stores the code, so a
                // code-0 pick highlights the id-0 preset.
                if (item.code == 0) {
                    industryUnlimitedLabel.setText("不限");
                } else {
                    industryUnlimitedLabel.setText(item.name);
                }
                industryUnlimitedLabel.setTextColor(getResources().getColor(R.color.title_bg));


                applyDictSelection(industryLabels, item, 6, industryNames, industryOptions, industryDefaultSet, industryChangeSet);
                selectedIndustryId = item.code;
                selectedIndustryName = item.name;
                for (int i = 0; i < industryLabels.getChildCount(); i++) {
                    industryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = industryOptions.get(i).getId();
                    final String name = industryOptions.get(i).getName();
                    industryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < industryNames.size(); k++) {
                                View childAt = industryLabels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedIndustryId = id;
                            selectedIndustryName = name;
                        }
                    });
                }


                break;
            // The salary branch stores the pick before updating the row. The other salary rows are
            // not recoloured, so a previously tapped monthly or daily label keeps its highlight.
            case Salery:
                if (item.code == 0) {
                    salaryUnlimitedLabel.setText("不限");
                } else {
                    salaryUnlimitedLabel.setText(item.name);
                }
                selectedSalaryId = item.code;
                selectedSalaryName = item.name;
                salaryUnlimitedLabel.setTextColor(getResources().getColor(R.color.title_bg));


                applyDictSelection(salaryLabels, item, 5, salaryNames, salaryOptions, salaryDefaultSet, salaryChangeSet);

                for (int i = 0; i < salaryLabels.getChildCount(); i++) {
                    salaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = salaryOptions.get(i).getId();
                    final String name = salaryOptions.get(i).getName();
                    salaryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < salaryNames.size(); k++) {
                                View childAt = salaryLabels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedSalaryId = id;
                            selectedSalaryName = name;

                        }
                    });
                }


                break;
            // Experience picks update the row and fields without any display text view.
            case Exp:
                applyDictSelection(workExperienceLabels, item, 5, experienceNames, experienceOptions, experienceDefaultSet, experienceChangeSet);
                selectedExperienceId = item.code;
                selectedExperienceName = item.name;

                for (int i = 0; i < workExperienceLabels.getChildCount(); i++) {
                    workExperienceLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = experienceOptions.get(i).getId();
                    final String name = experienceOptions.get(i).getName();
                    workExperienceLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < experienceNames.size(); k++) {
                                View childAt = workExperienceLabels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedExperienceId = id;
                            selectedExperienceName = name;
                        }
                    });
                }


                break;
            // The first category pick rewrites positionUnlimitedLabel, the same text view the
            // part-time branch rewrites.
            case Jobtype:
                if (item.code == 0) {
                    positionUnlimitedLabel.setText("不限");
                } else {
                    positionUnlimitedLabel.setText(item.name);
                }
                positionUnlimitedLabel.setTextColor(getResources().getColor(R.color.title_bg));


                applyDictSelection(jobCategoryLabels, item, 6, jobCategoryNames, jobCategoryOptions, jobCategoryDefaultSet, jobCategoryChangeSet);
                selectedCategoryId = item.code;
                selectedCategoryName = item.name;
                for (int i = 0; i < jobCategoryLabels.getChildCount(); i++) {
                    jobCategoryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = jobCategoryOptions.get(i).getId();
                    final String name = jobCategoryOptions.get(i).getName();
                    jobCategoryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < jobCategoryNames.size(); k++) {
                                View childAt = jobCategoryLabels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedCategoryId = id;
                            selectedCategoryName = name;
                        }
                    });
                }


                break;
            // categoryLoadedFlag3 is passed here as the hasByDefault argument. Like every flag in
            // this class it is still false, so the call starts from false.
            case Jobtype3:
                if (item.code == 0) {
                    positionUnlimitedLabel.setText("不限");
                } else {
                    positionUnlimitedLabel.setText(item.name);
                }
                positionUnlimitedLabel.setTextColor(getResources().getColor(R.color.title_bg));


                applyDictSelection(jobCategory3Labels, item, 4, jobCategory2Names, jobCategory2Options, categoryLoadedFlag3, jobCategory3ChangeSet);
                selectedPartTimeId = item.code;
                selectedPartTimeName = item.name;
                for (int i = 0; i < jobCategory3Labels.getChildCount(); i++) {
                    jobCategory3Labels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = jobCategory2Options.get(i).getId();
                    final String name = jobCategory2Options.get(i).getName();
                    jobCategory3Labels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < jobCategory2Names.size(); k++) {
                                View childAt = jobCategory3Labels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedPartTimeId = id;
                            selectedPartTimeName = name;
                        }
                    });
                }

                break;
            // The second category pick updates jobCategory2Labels, whose lists are shared with
            // jobCategoryLabels. An appended or replaced trailing entry therefore also changes
            // what index 6 means for the first row's handlers.
            case Jobtype2:

                applyDictSelection(jobCategory2Labels, item, 6, jobCategoryNames, jobCategoryOptions, jobCategory2DefaultSet, jobCategory2ChangeSet);
                selectedCategoryId = item.code;
                selectedCategoryName = item.name;
                for (int i = 0; i < jobCategory2Labels.getChildCount(); i++) {
                    jobCategory2Labels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = jobCategoryOptions.get(i).getId();
                    final String name = jobCategoryOptions.get(i).getName();
                    jobCategory2Labels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < jobCategoryNames.size(); k++) {
                                View childAt = jobCategory2Labels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedCategoryId = id;
                            selectedCategoryName = name;
                        }
                    });
                }
                break;
            case PracticedaySalery:
                // The group code of the picked item is resolved to a name in the PRACTICE_SALARY2
                // dictionary. A name equal to the literal below gives unit 2 and any other name
                // gives unit 4, so an empty lookup would also give 4.
                String salaryType = DictDataManager.getNameByCode(mContext, DictType.PRACTICE_SALARY2, item.groupCode);

                if (salaryType.equals("日薪")) {
                    selectedSalaryUnit = 2;
                } else {
                    selectedSalaryUnit = 4;
                }
                // The daily salary row has four presets, so an unknown code becomes a fifth
                // trailing label, or replaces one already appended.
                applyDictSelection(everydaySalaryLabels, item, 4, internNames, internOptions, internDefaultSet, internChangeSet);
                selectedSalaryId = item.code;
                selectedSalaryName = item.name;

                for (int i = 0; i < everydaySalaryLabels.getChildCount(); i++) {
                    everydaySalaryLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = internOptions.get(i).getId();
                    final String name = internOptions.get(i).getName();
                    everydaySalaryLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < internNames.size(); k++) {
                                View childAt = everydaySalaryLabels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedSalaryId = id;
                            selectedSalaryName = name;
                            // Handlers rebuilt here reset the unit to 2 on any later tap,
                            // overriding the 4 a dialog pick may have set.
                            selectedSalaryUnit = 2;
                        }
                    });
                }

                break;
            case PracticemonthSalery:
                // Monthly picks use the same PRACTICE_SALARY2 name lookup as daily picks to choose
                // unit 2 or 4.
                String salaryType2 = DictDataManager.getNameByCode(mContext, DictType.PRACTICE_SALARY2, item.groupCode);
                if (salaryType2.equals("日薪")) {
                    selectedSalaryUnit = 2;
                } else {
                    selectedSalaryUnit = 4;
                }
                selectedSalaryId = item.code;
                selectedSalaryName = item.name;

                // There are three presets, so an appended month salary label sits at index 3.
                applyDictSelection(salaryMonthLabels, item, 3, monthSalaryNames, monthSalaryOptions, monthSalaryDefaultSet, monthSalaryChangeSet);
                for (int i = 0; i < salaryMonthLabels.getChildCount(); i++) {
                    salaryMonthLabels.getChildAt(i).setPadding(15, 10, 15, 10);
                    final int id = monthSalaryOptions.get(i).getId();
                    final String name = monthSalaryOptions.get(i).getName();
                    salaryMonthLabels.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            for (int k = 0; k < monthSalaryNames.size(); k++) {
                                View childAt = salaryMonthLabels.getChildAt(k);
                                childAt.setBackgroundResource(R.drawable.gray_rectang_shape);
                                ((TextView) childAt).setTextColor(getResources().getColor(
                                        R.color.cFF666666));
                            }
                            v.setBackgroundResource(R.drawable.btn_greenstyle_selected);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                            selectedSalaryId = id;
                            selectedSalaryName = name;
                        }
                    });
                }
                break;
        }


    }

    /**
     * Highlights the dialog's pick in a row that may hold one extra trailing label after its
     * status presets. With that extra present, a matching preset is highlighted and the extra
     * greyed; otherwise the extra is replaced by the pick. With no extra present, a matching
     * preset is highlighted, or the pick is appended. Example, industry row (status 6): code 3104
     * highlights index 5; unknown code X adds index 6; then 3101 highlights index 1 and greys X;
     * then unknown Y replaces X.
     */
    public void applyDictSelection(LabelsView labelsView, DictItem item, int status, ArrayList<String> ddNames, ArrayList<PositionlableBean> ddOptions, boolean hasByDefault, boolean selectChanged) {
        // an extra label was already appended after the preset options
        if (ddNames.size() == status + 1) {
            // Only the presets (indexes 0 to status - 1) are compared, so a pick equal to the
            // current extra's code is not treated as a match and the extra is rebuilt with the
            // same values.
            for (int k = 0; k < ddNames.size() - 1; k++) {
                if (ddOptions.get(k).getId() == item.code) {
                    labelsView.getChildAt(k).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) labelsView.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    labelsView.getChildAt(status).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) labelsView.getChildAt(status)).setTextColor(getResources().getColor(R.color.cFF666666));
                    for (int j = 0; j < status; j++) {
                        if (j != k) {
                            labelsView.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) labelsView.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
                        }
                    }


                    // Both boolean parameters are local copies. Every field passed for them is
                    // still false, so this assignment only steers the check below within this
                    // call.
                    hasByDefault = true;
                }
            }
            if (!hasByDefault) {
                // The remove-then-add keeps the lists at status + 1, so the size check further
                // down does not also fire in the same call.
                ddNames.remove(status);
                ddNames.add(item.name);
                ddOptions.remove(status);
                // Dialog-added entries use the four-argument constructor, unlike restored entries,
                // which use the two-argument one. Either way, only the id and name are read back
                // by this class.
                ddOptions.add(new PositionlableBean(item.name, item.code, 1, 1));
                labelsView.setArrayListString(ddNames);
                labelsView.getChildAt(status).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) labelsView.getChildAt(status)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                for (int h = 0; h < status; h++) {
                    labelsView.getChildAt(h).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) labelsView.getChildAt(h)).setTextColor(getResources().getColor(R.color.cFF666666));
                }
            }
        }

        // This is only reached with the lists at their preset size, because the first block never
        // changes the size.
        if (ddNames.size() == status) {

            for (int k = 0; k < ddNames.size(); k++) {
                if (ddOptions.get(k).getId() == item.code) {


                    labelsView.getChildAt(k).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                    ((TextView) labelsView.getChildAt(k)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                    for (int j = 0; j < ddNames.size(); j++) {
                        if (j != k) {
                            labelsView.getChildAt(j).setBackgroundResource(R.drawable.gray_rectang_shape);
                            ((TextView) labelsView.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF666666));
                        }

                    }


                    // This marks a preset match so nothing is appended.
                    selectChanged = true;
                }
            }

            // An appended entry becomes the single trailing label, and later calls then take the
            // first block, which replaces rather than appends; a row never grows past status + 1
            // through this method.
            if (!selectChanged) {
                ddNames.add(item.name);
                ddOptions.add(new PositionlableBean(item.name, item.code, 1, 1));
                labelsView.setArrayListString(ddNames);
                labelsView.getChildAt(status).setBackgroundResource(R.drawable.btn_greenstyle_selected);
                ((TextView) labelsView.getChildAt(status)).setTextColor(getResources().getColor(R.color.cFF0DB6D7));
                for (int h = 0; h < status; h++) {
                    labelsView.getChildAt(h).setBackgroundResource(R.drawable.gray_rectang_shape);
                    ((TextView) labelsView.getChildAt(h)).setTextColor(getResources().getColor(R.color.cFF666666));
                }
            }
        }
    }

    /**
     * Copies every selected* field into the event. Fields that do not apply to the chosen job type
     * are then zeroed by id: ids 0 and 1 drop part-time type and settlement; id 4 drops salary,
     * experience, category, company nature, degree and industry; id 3 with user type 0 drops
     * part-time, settlement and experience. Only ids are zeroed; the matching names go out
     * unchanged.
     */
    private void fillSearchEvent(SearchContentEvent evnet) {
        // fromPositionfilter carries the mode this screen was opened with (0, 1, 2, or -1 when no
        // FROM_KEY extra was given).
        evnet.fromPositionfilter = fromSource;
        evnet.jobType = selectedJobType;
        evnet.jobTypeName = selectedJobTypeName;
        evnet.partTimeProfession = selectedPartTimeId;
        evnet.partTimeProfessionName = selectedPartTimeName;
        evnet.city = selectedCityId;
        evnet.cityName = selectedCityName;
        evnet.salary = selectedSalaryId;
        evnet.salaryName = selectedSalaryName;
        evnet.industry = selectedIndustryId;
        evnet.industryName = selectedIndustryName;
        evnet.category = selectedCategoryId;
        evnet.categoryName = selectedCategoryName;
        evnet.experience = selectedExperienceId;
        evnet.experienceName = selectedExperienceName;
        evnet.degree = selectedDegreeId;
        evnet.degreeName = selectedDegreeName;
        evnet.corpQuality = selectedCorpQualityId;
        evnet.corpQualityName = selectedCorpQualityName;
        evnet.salarySettlingName = selectedSettlingName;
        evnet.salarySettling = selectedSettlingId;
        evnet.salaryUnit=selectedSalaryUnit;

        if (selectedJobType == 0) {
            evnet.partTimeProfession = 0;
            evnet.salarySettling = 0;
        }


        if (selectedJobType == 1) {
            evnet.partTimeProfession = 0;
            evnet.salarySettling = 0;
        }


        // Example: job type 4 with a salary id of 130 and a settlement id of 2 posts salary 0 and
        // settlement 2.
        if (selectedJobType == 4) {
            evnet.salary = 0;
            evnet.experience = 0;
            evnet.category = 0;
            evnet.corpQuality = 0;
            evnet.degree = 0;
            evnet.industry = 0;
        }


        // For user type 1 with job type 3, nothing is zeroed, so experience and settlement are
        // sent as selected.
        if (selectedJobType == 3 && userType == 0) {
            evnet.partTimeProfession = 0;
            evnet.salarySettling = 0;
            evnet.experience = 0;
        }

        // The event goes to every subscriber on the default bus; the activity finishes right after
        // this returns.
        EventBus.getDefault().post(evnet);
    }

    /**
     * Mirrors fillSearchEvent for the LBS bean with the same copying and zeroing. It also sets
     * flag: 2 for job types 0 and 1 and for type 3 with user type 0, and 1 for type 4. For any
     * other case (for example type 3 with user type 1) the bean keeps the flag it already had.
     */
    public void fillLbsBean(LbsPersonConnectBean evnet) {
        evnet.fromPositionfilter = fromSource;
        evnet.jobType = selectedJobType;
        evnet.jobTypeName = selectedJobTypeName;
        evnet.partTimeProfession = selectedPartTimeId;
        evnet.partTimeProfessionName = selectedPartTimeName;
        evnet.city = selectedCityId;
        evnet.cityName = selectedCityName;
        evnet.salary = selectedSalaryId;
        evnet.salaryName = selectedSalaryName;
        evnet.industry = selectedIndustryId;
        evnet.industryName = selectedIndustryName;
        evnet.category = selectedCategoryId;
        evnet.categoryName = selectedCategoryName;
        evnet.experience = selectedExperienceId;
        evnet.experienceName = selectedExperienceName;
        evnet.degree = selectedDegreeId;
        evnet.degreeName = selectedDegreeName;
        evnet.corpQuality = selectedCorpQualityId;
        evnet.corpQualityName = selectedCorpQualityName;
        evnet.salarySettlingName = selectedSettlingName;
        evnet.salarySettling = selectedSettlingId;
        evnet.salaryUnit=selectedSalaryUnit;


        // These two conditions give the same result and could be either order, since job types 0
        // and 1 are mutually exclusive ids.
        if (selectedJobType == 0) {
            evnet.partTimeProfession = 0;
            evnet.salarySettling = 0;
            evnet.flag=2;
        }


        if (selectedJobType == 1) {
            evnet.partTimeProfession = 0;
            evnet.salarySettling = 0;
            evnet.flag=2;

        }


        // The part-time id zeroes the general search fields and marks flag 1, the only case that
        // sets that value.
        if (selectedJobType == 4) {
            evnet.salary = 0;
            evnet.experience = 0;
            evnet.category = 0;
            evnet.corpQuality = 0;
            evnet.degree = 0;
            evnet.industry = 0;
            evnet.flag=1;

        }


        // For user type 0 with the practice job type, the same fields are cleared as in
        // fillSearchEvent, and flag is set to 2.
        if (selectedJobType == 3 && userType == 0) {
            evnet.partTimeProfession = 0;
            evnet.salarySettling = 0;
            evnet.experience = 0;
            evnet.flag=2;

       }

        // The bean is posted on the default EventBus the same way as the search event, and the
        // caller finishes the activity afterwards.
        EventBus.getDefault().post(evnet);
    }

}
