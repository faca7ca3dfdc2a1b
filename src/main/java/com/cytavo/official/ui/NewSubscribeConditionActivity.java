/*
 * Lets the user create or edit one subscription condition (city, industry, salary, experience, job
 * category, part-time category, settlement cycle, company type, keyword) and then save it to the
 * server or delete it there. onCreate either receives a FilterInfoBean or builds a default one,
 * and refreshByFilterType rebuilds the rows that fit its filter type. Tapping a row sets
 * dictTarget and opens a dictionary dialog; the pick returns to onDictItemClick, which writes the
 * code and name into the bean and the row's text. Saving runs validateForm and then
 * submitCondition. Network callbacks post message codes to messageHandler, which shows toasts,
 * broadcasts list updates, sets results and finishes the screen.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.gridlayout.widget.GridLayout;

import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.SubscribedConditionResponseBean;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomAutoCompleteTextView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the dictionary-dialog listener. Dialogs opened by showDictDialog and by the
 * filter-type row call back into onDictItemClick, so dictTarget must name the owning row before
 * the dialog is shown.
 */
public class NewSubscribeConditionActivity extends BaseCustomTitleActivity implements
        BaseDictDialog.OnItemClickListener {

    /**
     * Set to this in onCreate before initView runs, because row inflation and dictionary name
     * lookups use it.
     */
    private Context context;

    /**
     * User type, read once in onCreate. Only the filter-type row reads it, to preselect entry 1
     * when the value is non-zero.
     */
    private int accountType;

    /**
     * Maps ITEM_* keys to the inflated row views. setSelectedValue and validateForm look rows up
     * here, so every key in itemIds must have been put by the current layout. Cleared on each
     * rebuild.
     */
    private SparseArray<View> itemViews;

    private LinearLayout backLayout;

    private LinearLayout deleteLayout;

    private LinearLayout saveLayout;

    /**
     * Header text view, filled from headerTitle in initView.
     */
    private TextView titleView;

    private RadioButton internRadio;

    private RadioButton fullJobRadio;

    private RadioButton partTimeRadio;

    private GridLayout gridLayout;

    /**
     * Text field inside the keyword row. It stays null until a layout that calls addKeywordItem
     * has been built, and submitCondition only sets a keyword when this is non-null.
     */
    private CustomAutoCompleteTextView keywordInput;

    /**
     * The one mutable condition bean. Dialogs write code/name pairs into it, rows display its
     * names, and submitCondition copies its codes into the request. Codes are strings, and "0" is
     * stored whenever "不限" is chosen.
     */
    private FilterInfoBean filterInfo;

    /**
     * True when the intent carries "modify_flag". It decides between prefilled and default row
     * texts, between the modify and add URLs, whether the delete button shows, and whether the
     * type radios are locked.
     */
    private boolean modifyMode = false;

    /**
     * ITEM_* key of the row whose dialog is open, -1 until the first row tap. onDictItemClick,
     * showDictDialog and setSelectedValue all branch on it.
     */
    private int dictTarget = -1;

    private LinearLayout bottomDetailLayout;

    /**
     * Vertical list that holds the keyword field and any row added with vertical set to true; it
     * is emptied on every rebuild.
     */
    private LinearLayout verticalContentLayout;

    private LinearLayout gridContainerLayout;

    /**
     * Stays empty when the filter type matches none of the five known types.
     */
    private String headerTitle = "";

    /**
     * Title of the delete dialog. In modify mode without a "title" extra, onCreate fills it from
     * the bean by filter type.
     */
    private String pageTitle;

    private TextView jobStyleView;

    /**
     * Set only by a city pick in onDictItemClick and cleared on every rebuild. In add mode
     * validateForm refuses to save until it is true.
     */
    private boolean cityPicked;

    private TextView tipNoChangeView;

    /**
     * Row with the three type radios. It is made visible in add mode for job types and shown
     * locked in modify mode.
     */
    private LinearLayout jobStyleLayout;

    /**
     * Divider shown together with the type radio row.
     */
    private View dividerLine;

    /**
     * Row keys that validateForm checks for a "请选择" value. Each setup method replaces this array
     * with the keys of the rows it builds.
     */
    private int[] itemIds;

    /**
     * These ITEM_* values are both itemViews keys and dictTarget values. ITEM_SPARE has no row,
     * and its case in onDictItemClick does nothing.
     */
    private static final int ITEM_FILTER_TYPE = 1;

    private static final int ITEM_CITY = 2;

    private static final int ITEM_INDUSTRY = 3;

    private static final int ITEM_SALARY = 4;

    private static final int ITEM_WORK_YEAR = 5;

    private static final int ITEM_JOB_TYPE = 6;

    private static final int ITEM_SPARE = 7;

    private static final int ITEM_SALARY_RANGE = 8;

    private static final int ITEM_PART_TIME = 9;

    private static final int ITEM_SETTLING = 10;

    private static final int ITEM_COMPANY_QUALITY = 11;

    // Handler message codes
    private static final int MSG_SHOW_LOADING = 16003;

    /**
     * Sent from the save request's onResult on code 0; the handler then navigates and finishes.
     */
    private static final int MSG_SAVE_SUCCESS = 16005;

    private static final int MSG_SAVE_FAILED = 999999;

    /**
     * Sent from onNoNetwork of the save request.
     */
    private static final int MSG_NETWORK_NULL = 888888;

    private static final int MSG_DATA_NULL = 777777;

    /**
     * Sent from onDone of the save request, pairing with the show-loading message from onSend.
     */
    private static final int MSG_HIDE_LOADING = 16007;

    private static final int MSG_NETWORK_ERROR = 16006;

    /**
     * Carries the server's error text in msg.obj; submitCondition sends it for response code 4.
     */
    private static final int MSG_ERROR_TEXT = 16008;

    /**
     * Delete outcomes share this handler with the save messages, but every delete case closes the
     * loading dialog itself because the delete request's onDone is empty.
     */
    private static final int MSG_DELETE_SUCCESS = 17004;

    private static final int MSG_DELETE_FAILED = 17005;

    private static final int MSG_DELETE_ERROR = 17007;

    private static final int MSG_DELETE_NETWORK_NULL = 17008;

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on that
     * thread's looper. Network callbacks post codes here so that toasts, dialogs and navigation
     * all happen on that thread.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                // After a successful save: toast, close the loader, broadcast
                // "action_update_main_list", pick a destination from the intent extras, then
                // finish in every case.
                case MSG_SAVE_SUCCESS:
                    Toast.makeText(context,
                            context.getResources().getString(R.string.ok_self_success),
                            Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    context.sendBroadcast(new Intent("action_update_main_list"));

                    // Extras are tested in this order and the first true one wins.
                    // "changeSwitchCondition" reopens GoudaChanceUI and clears what sits above it.
                    // "subscribe_condition_quick_back" only finishes.
                    // "modify_condition_quick_back_with_result" returns the bean. Either recruit
                    // flag returns "from" = 0. "chance_horize" or "subscribe_horize" only
                    // finishes. Otherwise SubscribedChancesActivity opens.
                    if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                        Intent mIntent = new Intent(context, GoudaChanceUI.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(mIntent);
                    } else {
                        if (getIntent().getBooleanExtra("subscribe_condition_quick_back", false)) {

                        } else if (getIntent().getBooleanExtra(
                                "modify_condition_quick_back_with_result", false)) {
                            Intent resultData = new Intent();
                            // Hands the edited bean back to the caller under "modify_info" with
                            // RESULT_OK.
                            resultData.putExtra("modify_info", filterInfo);
                            setResult(RESULT_OK, resultData);
                        } else {
                            if (getIntent().getBooleanExtra(
                                    "custom_subscribed_change_from_hotrecruit", false)
                                    || getIntent().getBooleanExtra(
                                            "custom_subscribed_change_from_hremergrecruit", false)) {
                                Intent resultData = new Intent();
                                // Both recruit entry flags get the same result, with "from" set to
                                // 0.
                                resultData.putExtra("from", 0);
                                setResult(RESULT_OK, resultData);
                            } else {
                                if (getIntent().getBooleanExtra("chance_horize", false)
                                        || getIntent().getBooleanExtra("subscribe_horize", false)) {

                                } else {
                                    // Reached only when none of the extras above is set.
                                    Intent mIntent = new Intent(context,
                                            SubscribedChancesActivity.class);
                                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mIntent);
                                }
                            }
                        }

                    }
                    finish();
                    break;
                case MSG_HIDE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                // The text is json.errMsg from the save response, which may be whatever the server
                // sent.
                case MSG_ERROR_TEXT:
                    String errInfo = (String)msg.obj;
                    Toast.makeText(context, errInfo, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_NETWORK_NULL:
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;
                // Delete success refreshes lists through the application context; the delete
                // callback itself finishes the screen.
                case MSG_DELETE_SUCCESS:
                    getApplicationContext().sendBroadcast(
                            new Intent("action_update_main_list"));
                    closeLoadingDialog();
                    break;
                case MSG_DELETE_FAILED:
                    closeLoadingDialog();
                    break;
                case MSG_DELETE_ERROR:
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                // Sent from onNoNetwork of the delete request; it shows the network_error string
                // and closes the loader.
                case MSG_DELETE_NETWORK_NULL:
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                case MSG_SAVE_FAILED:
                    Toast.makeText(context, getResources().getString(R.string.ok_self_fail),
                            Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
            }
        };
    };

    /**
     * Order matters here. filterInfo and headerTitle are settled before setContentView and
     * initView. context and itemViews are set before initView, because refreshByFilterType clears
     * itemViews and inflates rows with context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent tIntent = getIntent();
        modifyMode = tIntent.getBooleanExtra("modify_flag", false);
        if (modifyMode) {
            // Modify mode expects a FilterInfoBean under "modify_info"; the title fallback and the
            // rows read it directly.
            filterInfo = (FilterInfoBean)tIntent.getSerializableExtra("modify_info");
            pageTitle = tIntent.getStringExtra("title");
            // Without a "title" extra the name comes from the bean by type. Full-time and intern
            // conditions use the job category name, part-time uses the part-time category name,
            // and campus and lecture types use the industry name.
            if (StringUtils.isEmpty(pageTitle)) {
                if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                    pageTitle = filterInfo.getJobTypeName();
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                    pageTitle = filterInfo.getPartTimeProfessionName();
                } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                    pageTitle = filterInfo.getJobTypeName();
                } else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
                    pageTitle = filterInfo.getProfessionName();
                } else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                    pageTitle = filterInfo.getProfessionName();
                }
            }
        } else {
            // A new condition starts with filter id -1, the type from "filter_type" (0 if absent),
            // every code "0" and every name "不限", so fields the user never picks are submitted as
            // "0".
            filterInfo = new FilterInfoBean();
            filterInfo.setFilterId(-1);
            filterInfo.setFilterType(tIntent.getIntExtra("filter_type", 0));
            filterInfo.setCity("0");
            filterInfo.setProfession("0");
            filterInfo.setSalary("0");
            filterInfo.setEducationLevel("0");
            filterInfo.setExperience("0");
            filterInfo.setJobType("0");

            filterInfo.setSalaryUnit("0");
            filterInfo.setPartTimeProfession("0");
            filterInfo.setSalarySettling("0");
            filterInfo.setCompanyQuality("0");

            filterInfo.setPartTimeProfessionName("不限");
            filterInfo.setProfessionName("不限");
            filterInfo.setExperienceName("不限");
            filterInfo.setCityName("不限");
            filterInfo.setEducationLevelName("不限");
            filterInfo.setJobTypeName("不限");
            filterInfo.setCompanyQualityName("不限");
            filterInfo.setSalarySettlingName("不限");

        }

        // Header wording depends on the type and the mode; a type outside these cases leaves
        // headerTitle empty.
        if (filterInfo != null) {
            if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
                    || filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN
                    || filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                if (modifyMode) {
                    headerTitle = "修改职位订阅条件";
                } else {
                    headerTitle = "设置职位订阅条件";
                }
            } else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                if (modifyMode) {
                    headerTitle = "修改宣讲会订阅条件";
                } else {
                    headerTitle = "设置宣讲会订阅条件";
                }
            } else if (filterInfo.getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
                if (modifyMode) {
                    headerTitle = "修改校招订阅条件";
                } else {
                    headerTitle = "设置校招订阅条件";
                }
            }
        }
        setContentView(R.layout.activity_subscribe_condition);
        this.context = this;
        itemViews = new SparseArray<View>();
        accountType = UserTypeManager.getInstance().getUserType();

        // initView must run before bindListeners, which attaches listeners to the views initView
        // finds.
        initView();
        bindListeners();
    }

    /**
     * Looks up the fixed views and then builds the type-specific rows. The bottom bar is visible
     * in both modes, but the delete button only appears when modifying.
     */
    private void initView() {
        bottomDetailLayout = (LinearLayout)findViewById(R.id.buttom_detail);
        backLayout = (LinearLayout)findViewById(R.id.btnBack);
        internRadio = (RadioButton)findViewById(R.id.intern_ship_rbt);
        fullJobRadio = (RadioButton)findViewById(R.id.full_job_rbt);
        partTimeRadio = (RadioButton)findViewById(R.id.part_time_rbt);
        deleteLayout = (LinearLayout)findViewById(R.id.delete_layout);
        titleView = (TextView)findViewById(R.id.title_textView);
        jobStyleView = (TextView)findViewById(R.id.job_style);
        tipNoChangeView = (TextView)findViewById(R.id.tip_no_change);
        titleView.setText(headerTitle);
        saveLayout = (LinearLayout)findViewById(R.id.save_layout);
        if (modifyMode) {
            bottomDetailLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
            bottomDetailLayout.setVisibility(View.VISIBLE);
        }

        gridLayout = (GridLayout)findViewById(R.id.grid_content);
        dividerLine = findViewById(R.id.line_ten_dp);
        verticalContentLayout = (LinearLayout)findViewById(R.id.content_layout_vertical);
        gridContainerLayout = (LinearLayout)findViewById(R.id.grid_layout);
        jobStyleLayout = (LinearLayout)findViewById(R.id.job_style_layout);

        refreshByFilterType();

    }

    /**
     * Rebuilds every row from scratch for the bean's current filter type. It empties both
     * containers and itemViews and resets cityPicked, then one setup method fills them and sets
     * itemIds. Runs at start, on a radio switch and on a filter-type pick. A type outside the five
     * cases leaves the containers empty and itemIds unchanged.
     */
    private void refreshByFilterType() {
        cityPicked = false;

        gridLayout.removeAllViews();
        verticalContentLayout.removeAllViews();
        itemViews.clear();
        if (filterInfo != null) {
            switch (filterInfo.getFilterType()) {
                case ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME:
                    setupFullTimeLayout();
                    break;
                case ChanceSwitchFilterUI.FILTER_TYPE_INTERN:
                    setupInternLayout();
                    break;
                case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME:
                    setupPartTimeLayout();
                    break;
                case DefineFeedByFilterIdUI.TYPE_CAMPUS:
                    setupRecruitLayout();
                    break;
                case DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK:
                    setupLectureLayout();
                    break;
            }
        }
    }

    /**
     * Full-time layout: city, experience, salary and industry rows go into the grid, and the job
     * category row and keyword field go into the vertical list. Add mode shows the radios with
     * full-time checked; modify mode locks them on the current type.
     */
    private void setupFullTimeLayout() {
        itemIds = new int[] {
                ITEM_CITY, ITEM_INDUSTRY, ITEM_SALARY, ITEM_WORK_YEAR, ITEM_JOB_TYPE
        };
        if (!modifyMode) {
            showJobStyleLayout();
            fullJobRadio.setChecked(true);
        } else {
            lockJobTypeRadios();
        }
        addCityItem();
        addWorkYearItem();
        addSalaryItem();
        addIndustryToGrid();
        addJobCategoryItem(true);
        addKeywordItem();
    }

    /**
     * Intern layout: uses the two-level salary dictionary and puts industry and job category in
     * the vertical list. In add mode the radios are shown without changing which one is checked.
     */
    private void setupInternLayout() {
        itemIds = new int[] {
                ITEM_CITY, ITEM_INDUSTRY, ITEM_SALARY_RANGE, ITEM_JOB_TYPE
        };

        if (!modifyMode) {
            showJobStyleLayout();
        } else {
            lockJobTypeRadios();
        }
        addCityItem();
        addSalaryRangeItem();
        addIndustryItem(true);
        addJobCategoryItem(true);
        addKeywordItem();
    }

    /**
     * Part-time layout has no industry or salary rows. The settlement cycle row goes in the grid,
     * and the part-time category row and keyword field go in the vertical list.
     */
    private void setupPartTimeLayout() {
        itemIds = new int[] {
                ITEM_CITY, ITEM_PART_TIME, ITEM_SETTLING
        };

        if (!modifyMode) {
            showJobStyleLayout();
        } else {
            lockJobTypeRadios();
        }
        addCityItem();
        addSettlingItem();
        addPartTimeItem(true);
        addKeywordItem();
    }

    /**
     * Campus layout shows city, company type and industry. It adds no keyword field and does not
     * touch the type radios.
     */
    private void setupRecruitLayout() {
        itemIds = new int[] {
                ITEM_CITY, ITEM_INDUSTRY, ITEM_COMPANY_QUALITY
        };

        addCityItem();
        addCompanyQualityItem();
        addIndustryItem(true);
    }

    /**
     * Builds the same three rows as the campus layout.
     */
    private void setupLectureLayout() {
        itemIds = new int[] {
                ITEM_CITY, ITEM_INDUSTRY, ITEM_COMPANY_QUALITY
        };

        addCityItem();
        addCompanyQualityItem();
        addIndustryItem(true);
    }

    /**
     * City row, labelled as required. Its two-level dialog includes the unlimited option. In add
     * mode it shows "不限", but validateForm still demands an explicit pick through cityPicked.
     */
    private void addCityItem() {
        View cityItem = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                false);
        bindItemView(cityItem, "工作城市(必选)", modifyMode ? filterInfo.getCityName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_CITY;
                        showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.CITY1, "工作城市", true);
                    }
                });
        gridLayout.addView(cityItem);
        itemViews.put(ITEM_CITY, cityItem);
    }

    /**
     * Company type row. Its single-level dialog comes without the unlimited option.
     */
    private void addCompanyQualityItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                false);
        bindItemView(itemView, "公司性质", modifyMode ? filterInfo.getCompanyQualityName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_COMPANY_QUALITY;
                        showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.NATURECOMPANY,
                                "公司性质", false);
                    }
                });
        gridLayout.addView(itemView);
        itemViews.put(ITEM_COMPANY_QUALITY, itemView);
    }

    /**
     * Experience row. It uses the WORKYEAR dictionary with the unlimited option and shows the
     * stored experience name in modify mode.
     */
    private void addWorkYearItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                false);
        bindItemView(itemView, "工作经验", modifyMode ? filterInfo.getExperienceName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_WORK_YEAR;
                        showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.WORKYEAR, "工作经验", true);
                    }
                });
        gridLayout.addView(itemView);
        itemViews.put(ITEM_WORK_YEAR, itemView);
    }

    /**
     * Full-time salary row. It uses the SALARY dictionary with the unlimited option and shows the
     * stored salary name in modify mode.
     */
    private void addSalaryItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                false);
        bindItemView(itemView, "薪资范围", modifyMode ? filterInfo.getSalaryName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_SALARY;
                        showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.SALARY, "薪资范围",
                                true);
                    }
                });
        gridLayout.addView(itemView);
        itemViews.put(ITEM_SALARY, itemView);
    }

    /**
     * Intern salary row. In modify mode its text is rebuilt from the unit and salary codes by
     * formatSalary instead of being read from a stored name.
     */
    private void addSalaryRangeItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                false);
        bindItemView(
                itemView,
                "薪资范围",
                modifyMode ? formatSalary(filterInfo.getSalaryUnit(), filterInfo.getSalary()) : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_SALARY_RANGE;
                        showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
                                DictType.PRACTICE_SALARY2, "薪资范围", false);
                    }
                });
        gridLayout.addView(itemView);
        itemViews.put(ITEM_SALARY_RANGE, itemView);
    }

    /**
     * Makes the type radios and their divider visible without locking them.
     */
    private void showJobStyleLayout() {
        jobStyleLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
    }

    /**
     * Row for picking the type from the JOB_TYPE dictionary. A pick resets salary and rebuilds all
     * rows through the ITEM_FILTER_TYPE case of onDictItemClick.
     */
    private void addFilterTypeItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition_jobtype, null);
        itemViews.put(ITEM_FILTER_TYPE, itemView);
        bindItemView(itemView, "职位类型",
                filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME ? "全职"
                        : filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN ? "实习"
                                : filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME ? "兼职" : "",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_FILTER_TYPE;
                        IDictDialog dictDialog = DictDialogFactory.create(
                                DictDialogType.SINGLE_DICT_DIALOG, context, DictType.JOB_TYPE);
                        dictDialog.setTitle("职位类型");
                        // Non-zero account types get entry 1 preselected in the type dialog.
                        if (accountType != 0) {
                            dictDialog.setSelection(1);
                        }
                        dictDialog.setOnItemClickListener(NewSubscribeConditionActivity.this);
                        dictDialog.show();
                    }
                });
        gridLayout.addView(itemView);
        itemViews.put(ITEM_FILTER_TYPE, itemView);
    }

    /**
     * Grid variant of the job category row.
     */
    private void addJobCategoryToGrid() {
        addJobCategoryItem(false);
    }

    /**
     * Job category row, placed in the vertical list when vertical is true and in the grid
     * otherwise. In add mode it shows "请选择", which validateForm treats as unchosen, so a category
     * must be picked before saving.
     */
    private void addJobCategoryItem(boolean vertical) {
        View itemView = null;
        if (vertical) {
            itemView = LayoutInflater.from(context).inflate(R.layout.subcribe_item_layout, null);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                    false);
        }

        bindItemView(itemView, "职位类别(必选)", modifyMode ? filterInfo.getJobTypeName() : "请选择",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_JOB_TYPE;
                        // Three-level position-function dialog, opened with the current category
                        // name and without the unlimited option.
                        IDictDialog dictDialog = DictDialogFactory.create(
                                DictDialogType.THIRD_DICT_DIALOG, context,
                                DictType.POSITION_FUNCTION, filterInfo.getJobTypeName());
                        dictDialog.setTitle("职位类别");
                        // Uses its own listener instead of onDictItemClick and stores the picked
                        // code and name with no special case for code 0. Its setSelectedValue call
                        // still depends on dictTarget being ITEM_JOB_TYPE.
                        dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

                            @Override
                            public void onDictItemClick(DictItem dictItem) {
                                filterInfo.setJobType(String.valueOf(dictItem.code));
                                filterInfo.setJobTypeName(dictItem.name);
                                setSelectedValue(dictItem.name);
                            }
                        });
                        dictDialog.show();
                    }
                });
        if (vertical) {
            verticalContentLayout.addView(itemView);
        } else {
            gridLayout.addView(itemView);
        }
        itemViews.put(ITEM_JOB_TYPE, itemView);
    }

    /**
     * Keyword field added to the vertical list. It is prefilled only when the bean holds a
     * non-empty keyword.
     */
    private void addKeywordItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.include_subscribe_condition_keyword, null);
        keywordInput = (CustomAutoCompleteTextView)itemView.findViewById(R.id.keyword_text);
        if (!StringUtils.isEmpty(filterInfo.getKeyword())) {
            keywordInput.setText(filterInfo.getKeyword());
        }
        verticalContentLayout.addView(itemView);
    }

    /**
     * Part-time category row. In modify mode its text is looked up in the PARTTIMEJOB dictionary
     * by the stored code instead of using the stored name.
     */
    private void addPartTimeItem(boolean vertical) {
        View itemView = null;
        if (vertical) {
            itemView = LayoutInflater.from(context).inflate(R.layout.subcribe_item_layout, null);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                    false);
        }
        bindItemView(
                itemView,
                "兼职类别",
                modifyMode ? DictDataManager.getNameByCode(context, DictType.PARTTIMEJOB,
                        StringUtils.toInt(filterInfo.getPartTimeProfession())) : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_PART_TIME;
                        showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.PARTTIMEJOB,
                                "兼职类别", false);
                    }
                });
        if (vertical) {
            verticalContentLayout.addView(itemView);
        } else {
            gridLayout.addView(itemView);
        }
        itemViews.put(ITEM_PART_TIME, itemView);
    }

    /**
     * Grid variant of the part-time category row.
     */
    private void addPartTimeToGrid() {
        addPartTimeItem(false);
    }

    /**
     * Settlement cycle row. It uses the PARTJIESUAN dictionary with the unlimited option.
     */
    private void addSettlingItem() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                false);
        bindItemView(itemView, "结算周期", modifyMode ? filterInfo.getSalarySettlingName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_SETTLING;
                        showDictDialog(DictDialogType.SINGLE_DICT_DIALOG, DictType.PARTJIESUAN,
                                "结算周期", true);
                    }
                });
        gridLayout.addView(itemView);
        itemViews.put(ITEM_SETTLING, itemView);
    }

    /**
     * Handles picks from dialogs that use this activity as their listener and routes them by
     * dictTarget. Most cases store code 0 as "0" with the name "不限", store any other code as its
     * string with the dictionary name, and then update the row's text.
     */
    @Override
    public void onDictItemClick(DictItem dictItem) {
        switch (dictTarget) {
            // Switching type clears the salary because full-time uses the SALARY dictionary and
            // intern uses PRACTICE_SALARY2, then rebuilds every row.
            case ITEM_FILTER_TYPE:
                filterInfo.setFilterType(dictItem.code);
                filterInfo.setSalary("0");
                filterInfo.setSalaryName("不限");
                refreshByFilterType();
                break;
            case ITEM_CITY:
                // Set even when "不限" is picked, so an explicit unlimited city passes validateForm.
                cityPicked = true;
                if (dictItem.code == 0) {
                    filterInfo.setCity("0");
                    filterInfo.setCityName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setCity(String.valueOf(dictItem.code));
                    filterInfo.setCityName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }

                break;
            case ITEM_INDUSTRY:
                if (dictItem.code == 0) {
                    filterInfo.setProfession("0");
                    filterInfo.setProfessionName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setProfession(String.valueOf(dictItem.code));
                    filterInfo.setProfessionName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
            case ITEM_SALARY:
                if (dictItem.code == 0) {
                    filterInfo.setSalary("0");
                    filterInfo.setSalaryName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setSalary(String.valueOf(dictItem.code));
                    filterInfo.setSalaryName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
            case ITEM_WORK_YEAR:
              if (dictItem.code == 0) {
                    filterInfo.setExperience("0");
                    filterInfo.setExperienceName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setExperience(String.valueOf(dictItem.code));
                    filterInfo.setExperienceName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
            case ITEM_JOB_TYPE:
                if (dictItem.code == 0) {
                    filterInfo.setJobType("0");
                    filterInfo.setJobTypeName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setJobType(String.valueOf(dictItem.code));
                    filterInfo.setJobTypeName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
            // Code 0 clears salary and unit and breaks before the group check. Code -2 stores unit
            // "2", salary "0" and the name "日薪不限". Code -4 stores unit "4" with "月薪不限". Any other
            // code stores the salary, and groupCode then sets the unit. For example, code 7 in
            // group 2 ends with salary "7" and unit "4".
            case ITEM_SALARY_RANGE:
                if (dictItem.code == 0) {
                    filterInfo.setSalary("0");
                    filterInfo.setSalaryUnit("0");
                    filterInfo.setSalaryName("不限");
                    setSelectedValue("不限");
                    break;
                } else if (dictItem.code == -2) {
                    filterInfo.setSalaryUnit("2");
                    filterInfo.setSalary("0");
                    filterInfo.setSalaryName("日薪不限");
                    setSelectedValue("日薪不限");
                } else if (dictItem.code == -4) {
                    filterInfo.setSalaryUnit("4");
                    filterInfo.setSalary("0");
                    filterInfo.setSalaryName("月薪不限");
                    setSelectedValue("月薪不限");
                } else {
                    filterInfo.setSalaryUnit("0");
                    filterInfo.setSalary(String.valueOf(dictItem.code));
                    filterInfo.setSalaryName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                // Group 1 sets unit "2" and group 2 sets unit "4"; any other group leaves the unit
                // set just above.
                if (dictItem.groupCode == 1) {
                    filterInfo.setSalaryUnit("2");
                } else if (dictItem.groupCode == 2) {
                    filterInfo.setSalaryUnit("4");
                }
                break;
            case ITEM_SPARE:
                break;
            case ITEM_PART_TIME:
                if (dictItem.code == 0) {
                    filterInfo.setPartTimeProfession("0");
                    filterInfo.setPartTimeProfessionName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setPartTimeProfession(String.valueOf(dictItem.code));
                    filterInfo.setPartTimeProfessionName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
            case ITEM_SETTLING:
                if (dictItem.code == 0) {
                    filterInfo.setSalarySettling("0");
                    filterInfo.setSalarySettlingName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setSalarySettling(String.valueOf(dictItem.code));
                    filterInfo.setSalarySettlingName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
            case ITEM_COMPANY_QUALITY:
                if (dictItem.code == 0) {
                    filterInfo.setCompanyQuality("0");
                    filterInfo.setCompanyQualityName("不限");
                    setSelectedValue("不限");
                } else {
                    filterInfo.setCompanyQuality(String.valueOf(dictItem.code));
                    filterInfo.setCompanyQualityName(dictItem.name);
                    setSelectedValue(dictItem.name);
                }
                break;
        }
    }

    /**
     * Opens a dictionary dialog for the row in dictTarget and passes the bean's current value for
     * that row; when unlimited is true it adds the extra option. The pick returns through
     * onDictItemClick, so every row listener sets dictTarget before calling this.
     */
    private void showDictDialog(DictDialogType type, DictType dictType, String title,
            boolean unlimited) {
        String curValue = "";
        switch (dictTarget) {
            case ITEM_CITY:
                curValue = filterInfo.getCityName();
                break;
            case ITEM_INDUSTRY:
                curValue = filterInfo.getProfessionName();
                break;
            case ITEM_SALARY:
                curValue = filterInfo.getSalaryName();
                break;
            case ITEM_WORK_YEAR:
                curValue = filterInfo.getExperienceName();
                break;
            case ITEM_JOB_TYPE:
                curValue = filterInfo.getJobTypeName();
                break;
            case ITEM_SALARY_RANGE:
                // The salary range value is looked up by salary code, so it depends on the code
                // alone and not on the unit or the stored name.
                curValue = DictDataManager.getNameByCode(context, DictType.PRACTICE_SALARY2,
                        StringUtils.toInt(filterInfo.getSalary()));
                break;
            case ITEM_PART_TIME:
                curValue = filterInfo.getPartTimeProfessionName();
                break;
            case ITEM_SETTLING:
                curValue = filterInfo.getSalarySettlingName();
                break;
            case ITEM_COMPANY_QUALITY:
                curValue = filterInfo.getCompanyQualityName();
                break;
        }
        IDictDialog dictDialog = DictDialogFactory.create(type, context, dictType, curValue);
        dictDialog.setTitle(title);
        if (unlimited) {
            dictDialog.addUnlimitedOption();
        }
        dictDialog.setOnItemClickListener(this);
        dictDialog.show();
    }

    /**
     * Industry row, shared by all layouts. With vertical set it is inflated without a parent and
     * added to the list; otherwise it goes into the grid.
     */
    private void addIndustryItem(boolean vertical) {
        View itemView = null;
        if (vertical) {
            itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, null);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_item, gridLayout,
                    false);
        }
        bindItemView(itemView, "从事行业", modifyMode ? filterInfo.getProfessionName() : "不限",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dictTarget = ITEM_INDUSTRY;
                        showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG, DictType.INDUSTRY,
                                "从事行业", false);
                    }
                });
        if (vertical) {
            verticalContentLayout.addView(itemView);
        } else {
            gridLayout.addView(itemView);
        }
        itemViews.put(ITEM_INDUSTRY, itemView);
    }

    /**
     * Grid variant of the industry row, used by the full-time layout.
     */
    private void addIndustryToGrid() {
        addIndustryItem(false);
    }

    /**
     * Wires up back, delete, both save buttons and the three type radios. addDefine, inherited
     * from BaseCustomTitleActivity, is relabelled "完成" and given the same validate-then-submit
     * action as saveLayout.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(filterInfo.getFilterId());
            }
        });
        saveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (validateForm()) {
                    submitCondition();
                }
            }
        });
        addDefine.setText("完成");
        addDefine.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    submitCondition();
                }
            }
        });
        // The radios pass 0, 5 and 1 as the new filter type. In modify mode they never fire,
        // because lockJobTypeRadios disables them.
        fullJobRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFilterType(0);
            }
        });
        partTimeRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFilterType(5);
            }
        });
        internRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeFilterType(1);
            }
        });

    }

    /**
     * Drops queued messages so that no toast, broadcast or navigation runs after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows a one-entry list titled with pageTitle, cut to a single line with an end ellipsis.
     * Tapping entry 0 starts the delete and dismisses the list.
     */
    private void confirmDelete(final int filterId) {
        CustomListAlertDialog.Builder dialogBuilder = new CustomListAlertDialog.Builder(context);
        dialogBuilder.setTitle(pageTitle);
        dialogBuilder.setItems(new String[] {
            "删除"
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                if (position == 0) {
                    deleteFilter(filterId);
                    dialog.dismiss();
                }
            }
        });
        BaseDialog dialog = dialogBuilder.create();
        TextView dialogTitle = dialogBuilder.getTitle();
        if (dialogTitle != null) {
            dialogTitle.setSingleLine();
            dialogTitle.setEllipsize(TextUtils.TruncateAt.END);
        }
        dialog.show();
    }

    /**
     * Shows the loader and posts a DeleteRequest carrying the id. Code 0 queues the success
     * message and posts a ConditionChangedEvent with filterId 0. Any other code only closes the
     * loader, and a failure shows a toast.
     */
    private void deleteFilter(int filterId) {
        showLoadingDialog();
        DeleteRequest request = new DeleteRequest();
        request.filterId = filterId;
        NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.SUBSCRIBE_CONDITION_DELETE,
                JsonUtil.toJson(request), new ResultListener() {

                    @Override
                    public void onNoNetwork() {
                        messageHandler.sendEmptyMessage(MSG_DELETE_NETWORK_NULL);
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onSend() {

                    }

                    @Override
                    public void onResult(String response) {
                        if (JsonUtil.parseHttpResponse(response).getCode() == 0) {
                            messageHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                            ConditionChangedEvent event = new ConditionChangedEvent();
                            event.filterId = 0;
                            EventBus.getDefault().post(event);
                            // Finishes straight from the callback. The success message queued
                            // above runs only if it is handled before onDestroy clears the queue.
                            finish();
                        } else {
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_DELETE_FAILED;
                            messageHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        messageHandler.sendEmptyMessage(MSG_DELETE_ERROR);
                    }
                });
    }

    /**
     * Body of the delete request; the int id widens into this long field before JsonUtil.toJson
     * serialises it.
     */
    class DeleteRequest extends CommonParams {

        long filterId;
    }

    /**
     * Same reset as a type pick in onDictItemClick. The rebuild also clears cityPicked, so in add
     * mode the city must be chosen again before saving.
     */
    private void changeFilterType(int filterType) {
        filterInfo.setFilterType(filterType);
        filterInfo.setSalary("0");
        filterInfo.setSalaryName("不限");
        refreshByFilterType();
    }

    /**
     * Writes the value into the content text of the row keyed by dictTarget; that row must exist
     * in itemViews for the current layout.
     */
    private void setSelectedValue(String value) {
        View selectedItem = itemViews.get(dictTarget);
        TextView valueView = (TextView)selectedItem.findViewById(R.id.content);
        valueView.setText(value);
    }

    /**
     * Body for both add and modify; submitCondition fills it from the bean and serialises it with
     * JsonUtil.toJson.
     */
    class RequestData extends CommonParams {

        String stratagemType;

        int max;

        int id;

        long time;

        int type;

        String keyword;

        String city;

        String profession;

        String salary;

        String educationLevel;

        String experience;

        String jobType;

        String salaryUnit;

        String salarySettling;

        String partTimeProfession;

        String companyQuality;

    }

    /**
     * Copies the bean's codes into a RequestData and posts it to the modify URL in modify mode, or
     * to the add URL otherwise. Each callback becomes a handler message: send shows the loader and
     * done hides it.
     */
    private void submitCondition() {
        RequestData conditionFormData = new RequestData();
        conditionFormData.id = filterInfo.getFilterId();
        conditionFormData.type = filterInfo.getFilterType();
        conditionFormData.city = filterInfo.getCity();
        conditionFormData.profession = filterInfo.getProfession();
        conditionFormData.jobType = filterInfo.getJobType();
        conditionFormData.salary = filterInfo.getSalary();
        conditionFormData.experience = filterInfo.getExperience();
        conditionFormData.companyQuality = filterInfo.getCompanyQuality();

        conditionFormData.salaryUnit = filterInfo.getSalaryUnit();
        conditionFormData.salarySettling = filterInfo.getSalarySettling();
        conditionFormData.partTimeProfession = filterInfo.getPartTimeProfession();

        // Fixed at 1 on every save.
        conditionFormData.max = 1;

        // A keyword is set only when a keyword row exists; empty text is sent as "".
        if (keywordInput != null) {
            if (StringUtils.isEmpty(keywordInput.getText() + "")) {
                conditionFormData.keyword = "";
            } else {
                conditionFormData.keyword = keywordInput.getText().toString();
            }
        }
        String url = null;
        if (modifyMode) {
            url = ApiUrls.BASE_URL + ApiUrls.SUBSCRIBE_CONDITION_MODIFY;
        } else {
            url = ApiUrls.BASE_URL + ApiUrls.SUBSCRIBE_CONDITION_ADD;
        }
        NetworkManager.getInstance(this).requestSimple(url,
                JsonUtil.toJson(conditionFormData), new ResultListener() {
                    @Override
                    public void onNoNetwork() {
                        messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
                    }

                    @Override
                    public void onDone() {
                        messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onResult(String response) {
                        LogUtils.d("json", "json=" + response);
                        SubscribedConditionResponseBean json = JsonUtil
                                .parseSubscribedConditionResponse(response);
                        int code = json.code;
                        // Code 0 means success and posts a ConditionChangedEvent with the server's
                        // customFilterId. Code 4 shows the server's errMsg. Every other code shows
                        // the generic failure toast.
                        if (code == 0) {
                            messageHandler.sendEmptyMessage(MSG_SAVE_SUCCESS);
                            ConditionChangedEvent event = new ConditionChangedEvent();
                            event.filterId = json.customFilterId;
                            EventBus.getDefault().post(event);
                        } else if (code == 4) {
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_ERROR_TEXT;
                            msg.obj = json.errMsg;
                            messageHandler.sendMessage(msg);
                        } else {
                            Message msg = messageHandler.obtainMessage();
                            msg.what = MSG_SAVE_FAILED;
                            messageHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                    }
                });
    }

    /**
     * Add mode first requires an explicit city pick. After that, any row in itemIds whose content
     * still reads "请选择" blocks the save with a toast naming that row.
     */
    private boolean validateForm() {
        if (!cityPicked && !modifyMode) {
            Toast.makeText(context, "请选择工作城市", Toast.LENGTH_SHORT).show();
            return false;
        }
        for (int i = 0, size = itemIds.length; i < size; i++) {
            TextView itemCenterText = (TextView)itemViews.get(itemIds[i]).findViewById(
                    R.id.content);
            TextView itemLeftText = (TextView)itemViews.get(itemIds[i]).findViewById(R.id.name);
            String tipName = itemLeftText.getText().toString();
            // The name is the label cut at its first "(", so "职位类别(必选)" gives "职位类别". A row that
            // can show "请选择" therefore needs a "(" in its label.
            if (itemCenterText.getText().toString().equals("请选择")) {
                Toast.makeText(
                        context,
                        "请选择"
                                + itemLeftText.getText().toString()
                                        .substring(0, tipName.indexOf("(")), Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * Turns intern salary codes into display text. Salary 0 with unit 2 gives "日薪不限", and salary 0
     * with unit 4 gives "月薪不限". Anything else is the PRACTICE_SALARY2 name for the salary code,
     * e.g. salary "5" with unit "2" shows the dictionary name of code 5.
     */
    private String formatSalary(String salaryUnit, String salary) {
        String salaryText = "";
        int salaryNum = StringUtils.toInt(salary);
        int salaryunitNum = StringUtils.toInt(salaryUnit);
        if (salaryNum == 0 && salaryunitNum == 2) {
            salaryText = "日薪不限";
        } else if (salaryNum == 0 && salaryunitNum == 4) {
            salaryText = "月薪不限";
        } else {
            salaryText = DictDataManager.getNameByCode(context, DictType.PRACTICE_SALARY2,
                    StringUtils.toInt(salary));
        }
        return salaryText;
    }

    /**
     * Every row layout passed here must contain R.id.name and R.id.content text views; the
     * listener is attached to the whole row.
     */
    private void bindItemView(View itemView, String name, String content, OnClickListener listener) {

        TextView textView = (TextView)itemView.findViewById(R.id.name);
        textView.setText(name);
        TextView contentView = (TextView)itemView.findViewById(R.id.content);
        contentView.setText(content);
        itemView.setOnClickListener(listener);
    }

    /**
     * Keeps the type fixed in modify mode. The radio row is shown with only the current type
     * checked and the other two greyed, the label reads "职位类型" with the tip "（不可修改）", and all
     * three radios are made unusable.
     */
    private void lockJobTypeRadios() {
        jobStyleLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        if (filterInfo != null) {
            if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                fullJobRadio.setChecked(true);
                partTimeRadio.setChecked(false);
                internRadio.setChecked(false);
                partTimeRadio.setTextColor(context.getResources().getColor(R.color.cFFCCCCCC));
                internRadio.setTextColor(context.getResources().getColor(R.color.cFFCCCCCC));

            } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                fullJobRadio.setChecked(false);
                partTimeRadio.setChecked(false);
                internRadio.setChecked(true);
                fullJobRadio.setTextColor(context.getResources().getColor(R.color.cFFCCCCCC));
                partTimeRadio.setTextColor(context.getResources().getColor(R.color.cFFCCCCCC));

            } else if (filterInfo.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                fullJobRadio.setChecked(false);
                internRadio.setChecked(false);
                partTimeRadio.setChecked(true);
                fullJobRadio.setTextColor(context.getResources().getColor(R.color.cFFCCCCCC));
                internRadio.setTextColor(context.getResources().getColor(R.color.cFFCCCCCC));
            }
        }

        jobStyleView.setText("职位类型");
        tipNoChangeView.setText("（不可修改）");

        // Disabling and unclicking the radios keeps changeFilterType from being reached while an
        // existing condition is edited.
        internRadio.setEnabled(false);
        fullJobRadio.setEnabled(false);
        partTimeRadio.setEnabled(false);

        internRadio.setClickable(false);
        fullJobRadio.setClickable(false);
        partTimeRadio.setClickable(false);

    }
}
