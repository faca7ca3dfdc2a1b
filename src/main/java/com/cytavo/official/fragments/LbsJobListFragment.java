/*
 * Shows job openings near a map position, either the device's located position or an address
 * picked in LbsCommonAddressActivity, as a paged, filterable list. Filters from the position-type,
 * address and sort dialogs, the advanced-filter event and the tag dialog are kept in fields; each
 * change resets pageNo to 1 and calls loadJobs, which copies every field into one shared
 * JobListRequestBean and posts it. Results come back as EventBus events, and each handler ignores
 * any event whose posterClass is not this fragment. The JobListResponseBean handler uses
 * resultCode to choose between the main list, a recommendation list and the empty or error panels,
 * and requestMode to decide how to rebuild the tag strip. In batch mode (selectMode 2), taps
 * collect selectedJids and selectedJobs for batch apply or favourite; single applies go through
 * NetworkManager, and handler4 does the resulting UI work.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.LbsJobAdapter;
import com.cytavo.official.adapters.NearJobAdapter2;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AddFavEventBusBean;
import com.cytavo.official.bean.AllJobRequireTags;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.BDLocationReceivedEvent;
import com.cytavo.official.bean.CancelInterestBean;
import com.cytavo.official.bean.JobListRequestBean;
import com.cytavo.official.bean.JobListResponseBean;
import com.cytavo.official.bean.LbsAddFavReaquestBean;
import com.cytavo.official.bean.LbsAddFavResponseBean;
import com.cytavo.official.bean.LbsPersonConnectBean;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.LbsSendjobResponseBean;
import com.cytavo.official.bean.LbsZhiWeiLeiXingVisEVentBus;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.ToDiCancelBusBean;
import com.cytavo.official.bean.TodiRecommandBusBean;
import com.cytavo.official.bean.TouDiEventBusBean;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.JobSkillDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.dictdialog.DialogConfig;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.SingleDictDialog;
import com.cytavo.official.eventbus.GetUnreadSlideCountEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.location.LocationHelper;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.service.LbsIntentServiceTranslation;
import com.cytavo.official.ui.LbsCommonAddressActivity;
import com.cytavo.official.ui.LbsJobInfoActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.PositionMostSearchActivity;
import com.cytavo.official.ui.PositionfilterUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.LabelsView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout.RefreshState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LBS主列表Fragment
 */
public class LbsJobListFragment extends NewBaseFragment implements OnClickListener,
        BaseDictDialog.OnDictItemClickListener, BaseDictDialog.OnListChangedListener, OnItemClickListener,
        LbsJobAdapter.OnJobActionListener {
    /**
     * What codes understood by handler4. The network callbacks in applyJob send MSG_APPLY_RESULT,
     * MSG_APPLY_SUCCESS and MSG_APPLY_FAILED, so the dialogs and adapter refreshes they cause run
     * on the handler's looper instead of inside the callback.
     */
    private static final int MSG_NETWORK_ERROR = 1015;
    private static final int MSG_DISMISS_LOADING = 1000;
    private static final int MSG_SHOW_LOADING = 1001;
    private static final int MSG_APPLY_RESULT = 1002;
    private static final int MSG_APPLY_SUCCESS = 1003;
    private static final int MSG_APPLY_FAILED = 1004;
    /**
     * Page size written into every list request by loadJobs. The server's isLastPage flag, not a
     * count against this value, decides whether the load-more footer stays.
     */
    public static final int PAGE_SIZE = 30;
    public static final int MAX_COUNT = 10000;

    /**
     * Request code for the system location-settings screen. onActivityResult checks it outside the
     * RESULT_OK branch, so coming back from settings always triggers a new location request unless
     * fromActivity is 1.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 1001;

    private View recommendView;
    private String salaryFilter = "";
    /**
     * 批量收藏的职位ID
     */
    private String batchIds;
    /**
     * 投递来源：1 附近职位列表，2 推荐列表
     */
    private int applyType;
    /**
     * 高级筛选返回的flag
     */
    private int flagFromEvent;

    /**
     * 本地职位列表
     */
    private ArrayList<JobListResponseBean.Nearjob> jobList = new ArrayList<JobListResponseBean.Nearjob>();
    /**
     * Next page to request. Every filter change, refresh and new address sets it to 1, and the
     * list response handler increments it after a page with data arrives. A value of 2 after that
     * increment therefore means the first page has just loaded, e.g. 1 becomes 2 and the list
     * scrolls to the top.
     */
    private int pageNo = 1;

    /**
     * list adapter
     */
    private LbsJobAdapter nearJobAdapter;

    private ListView listView;

    /**
     * Pull-to-refresh wrapper around listView. Batch mode and the open tag dialog set its mode to
     * DISABLED so a pull cannot reload under a selection; the mode goes back to PULL_FROM_START
     * when either ends.
     */
    private PullToRefreshListView pullListView4;

    /**
     * 当前区域
     */
    private String locationAddress = null;
    /**
     * 地址经度
     */
    private double longitude;
    /**
     * 地址纬度
     */
    private double latitude;
    /**
     * Read from the address picker's result. When it is 1, each place that would start a device
     * location request (onCreate, the location dialog, pull-down refresh, the empty-panel reload
     * and the settings return) skips it, so the picked coordinates stay in use.
     */
    private int fromActivity;
    /**
     * 地址的cityId
     */
    private int cityId = 0;
    /**
     * footer
     */
    private View footerView;

    private TextView footerMoreText;

    private View footerProgressBar;

    private View footerClickView;

    /**
     * Negation of the server's isLastPage for the last loaded page. It sets the footer's
     * visibility after a success, and after a failed later page it decides whether the load-more
     * text comes back.
     */
    private boolean hasMorePages;

    private LinearLayout emptyLayout, selectedTagsLayout;

    private View noDataLayout;

    private TextView recommendTitleText;

    private LinearLayout noDataLinear;

    private ListView suggestListView;

    private ImageView errorImage, emptyImage;

    private TextView errorTipText, jobTitleText, emptyTipText, emptyActionText;

    /**
     * One request object reused for every list load. loadJobs overwrites each field it sends
     * before posting, so no value from a previous filter set leaks into the next request.
     */
    private JobListRequestBean jobListRequest = new JobListRequestBean();
    /**
     * 推荐职位列表
     */
    private ArrayList<JobListResponseBean.Nearjob> recommendJobs = new ArrayList<JobListResponseBean.Nearjob>();
    /**
     * Default-constructed Handler, so it is bound to the looper of the thread that creates the
     * fragment, normally the main thread. It turns the apply results from applyJob into toasts,
     * dialogs and adapter refreshes.
     */
    Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_LOADING:
                    dismissLoading();
                    break;
                case MSG_NETWORK_ERROR:
                    Toast.makeText(context, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SHOW_LOADING:
                    showLoading();
                    break;
                case MSG_APPLY_RESULT:
                    // arg1 carries the server code copied in applyJob. 1 means already applied and
                    // obj may hold the server text; -100 and -200 mean the profile is incomplete;
                    // 100 means obj holds an external apply URL. Any other code, including -101
                    // (whose verify dialog applyJob already showed), falls through to default.
                    switch (msg.arg1) {
                        case 1:
                            String retMsg = null;
                            if (msg.obj != null) {
                                retMsg = (String) msg.obj;
                            }
                            showMessageDialog(retMsg);
                            break;
                        case -100:
                            showResumeDialog(true);
                            break;
                        case -200:
                            // 行业职位等信息不完善
                            showResumeDialog(true);
                            break;
                        case 100:
                            // obj is bean.applyUrl, set in applyJob only for code 100. ACTION_VIEW
                            // lets the system choose the app that opens the URL.
                            String url = msg.obj.toString();
                            Uri uri = Uri.parse(url);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                            break;

                        default:
                            break;
                    }
                    break;
                case MSG_APPLY_SUCCESS:
                    // applyType is stored by applyJob before the request: 1 means the tap came
                    // from the nearby list (clickedJob), 2 from the recommendation list
                    // (clickedRecommendJob). Only that row is marked applied locally, without
                    // reloading the list.
                    if (applyType == 1) {
                        clickedJob.apply = true;
                        nearJobAdapter.notifyDataSetChanged();
                    } else if (applyType == 2) {
                        clickedRecommendJob.apply = true;
                        recommendAdapter.notifyDataSetChanged();
                    }
                    // arg1 here is bean.popApply from the success response; only the value 1 opens
                    // AutoApplyDialog after the row has been marked.
                    if (msg.arg1 == 1) {
                        // 自动投递
                        new AutoApplyDialog(context).show();
                    }
                    break;
                case MSG_APPLY_FAILED:
                    Toast.makeText(context, getString(R.string.network_null),
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };

    private LinearLayout positionTypeLayout, sortLayout, mostSelectLayout, favLayout, bottomLayout, addressLayout;
    private FrameLayout menuLayout;
    private TextView addressText;
    private TextView mostSelectText;
    private LinearLayout applyLayout;
    private TextView selectedCountText, choiceTagsTipsText;
    private LinearLayout jobTagsLayout;
    /**
     * 选择模式：单选或群发
     */
    private int selectMode = 1;
    /**
     * 批量操作状态事件
     */
    private LbsZhiWeiLeiXingVisEVentBus selectEvent = new LbsZhiWeiLeiXingVisEVentBus();
    /**
     * 区域：选中的区域代码
     */
    private String nearId = "";
    /**
     * 区域类型（商圈、地铁等）
     */
    private int nearType;
    /**
     * 最后一次变化的区域代码（暂时保存）
     */
    private String lastNearId = "";

    /**
     * 选中的职位的ID列表
     */
    private ArrayList<String> selectedJids = new ArrayList<String>();
    /**
     * Kept in step with selectedJids: onSelectClick adds and removes both together. The job
     * objects are needed to remove applied rows from jobList and to mark batch favourites, while
     * the jid strings build the comma list sent to the server.
     */
    private ArrayList<JobListResponseBean.Nearjob> selectedJobs = new ArrayList<JobListResponseBean.Nearjob>();
    /**
     * 选中的职位的jids
     */
    private StringBuffer selectedJidBuffer = new StringBuffer();
    private double unusedLatitudeCache, unusedLongitudeCache;
    private String cachedLocationName;
    private boolean positionTypeTouched = false;
    /**
     * Tells the list response handler what started the request. 2 covers position type, address
     * and advanced filters (tag strip rebuilt when filters changed), 3 the tag dialog's confirm
     * (selected tags shown), and 4 a newly picked address (all tag state cleared). It is not reset
     * after a response, so pull refreshes, paging and sort changes reuse the last value.
     */
    private int requestMode = 1;

    /**
     * Id of the last clicked view. The position-type and address dialogs share onListChanged, and
     * the sort dialogs call onDictItemClick, so both callbacks switch on this id to know which
     * control delivered the choice. It starts at 0, which onDictItemClick ignores.
     */
    private int clickedViewId;

    private TextView positionTypeText;

    private TextView sortText;

    private TextView unreadCountText;

    private ImageView mapImage;
    AppPreferences appPreferences;

    /**
     * Sort dialog for filterMode 1, built from the INTELLIGENT_SORT dictionary. It is set to null
     * on a new address and when the advanced-filter mode flips, so the next open rebuilds it with
     * the first item selected.
     */
    private SingleDictDialog sortDialog;

    /**
     * Sort dialog for filterMode 2, built from INTELLIGENT_SORT1. It is reset together with
     * sortDialog.
     */
    private SingleDictDialog sortDialogAlt;

    /**
     * 地点筛选框
     */
    private IDictDialog addressDialog;

    private IDictDialog positionTypeDialog;

    /**
     * 当前定位地址
     */
    private TextView locationText;
    /**
     * 保存上一次变化的职位类型模糊条件
     */
    private String lastPositionFunction = "";
    /**
     * 当前城市
     */
    private String cityName;
    /**
     * 批量操作按钮
     */
    private TextView batchButton;
    /**
     * 地点和职位筛选控件的布局
     */
    private View conditionLayout;
    /**
     * Row index of the last favourite tap. The nearby list and the recommendation list both write
     * it, and whichever response handler runs indexes its own list with it, so it must be set
     * before each favourite request.
     */
    private int clickedPosition;
    /**
     * 附近职位列表中被投递的职位
     */
    private JobListResponseBean.Nearjob clickedJob;
    /**
     * 推荐职位列表中被投递的职位
     */
    private JobListResponseBean.Nearjob clickedRecommendJob;
    private NearJobAdapter2 recommendAdapter;
    /**
     * Written by sendFavRequest: -1 marks a batch favourite covering all selectedJobs, and 0 or
     * more marks a single row. The LbsAddFavResponseBean handler reads it to pick which rows to
     * update.
     */
    private int favTargetIndex;

    /**
     * 地点控件上显示的选择地点的数量
     */
    private int addressSelectCount;
    /**
     * 已选职位类别数量
     */
    private int positionTypeCount = 0;
    private int lastTagCount = 0;

    // GPS定位是否开启
    private boolean gpsEnabled;

    /** tag的labels */
    private ArrayList<String> tagLabelList = new ArrayList<String>();
    /** 所有tag list */
    private ArrayList<AllJobRequireTags> allTags = new ArrayList<AllJobRequireTags>();
    /** 已选中的tag */
    private ArrayList<AllJobRequireTags> selectedTags = new ArrayList<AllJobRequireTags>();
    /** dialog添加在textview中显示 */
    private StringBuffer selectedTagNames;
    private ArrayList<String> selectedTagLabels = new ArrayList<String>();
    /**
     * When true and every filter is empty, the list response handler clears all tag state.
     * Choosing the whole city in the address dialog sets it to false, so that load keeps the
     * current tags.
     */
    private boolean resetPage = true;
    /** 选中的tag的个数 */
    private int selectedTagCount;
    private LabelsView tagLabelsView;
    /**
     * Built lazily from tagLabelList and allTags, whose indexes must match. Whenever the tag list
     * is rebuilt or cleared it is set to null, so the next open builds labels for the new tags
     * instead of reusing stale child views.
     */
    private JobSkillDialog tagsDialog;

    /**
     * Taken from the address picker's result and sent unchanged in every list request.
     */
    private int switchAddFlag = 0;
    /**
     * 筛选条件中岗位类型选项
     */
    private String jobTypeFilter = "";
    /**
     * 筛选条件中行业选项
     */
    private String industryFilter = "";
    /**
     * 筛选条件中经验选项
     */
    private String experienceFilter = "";

    /**
     * 筛选条件中薪资结算选项
     */
    private String partTimeSalaryFilter = "";
    /**
     * 筛选条件中兼职类别选项
     */
    private String partTimeCategoryFilter = "";
    /**
     * 筛选条件中日结实习的工资选项
     */
    private String internSalaryFilter = "";

    /**
     * Set from the advanced filter's salaryUnit. 0 counts as no unit in both all-filters-empty
     * checks and in the snapshot comparison with lastSalaryUnit.
     */
    private int internSalaryUnit;
    /**
     * 定位方式
     */
    private int locType = 0;
    private String degreeFilter = "";
    private String positionFunctionFilter = "";
    private String corpQualityFilter = "";
    private String unusedAddressFilter = "";
    /**
     * 1 normally; 2 when the advanced filter arrives with flag 1. Mode 2 hides the position-type
     * control and makes the sort button use sortDialogAlt.
     */
    private int filterMode = 1;
    /**
     * Sort code sent as sortType; 1 is the default restored on a new address or a mode change, and
     * onDictItemClick replaces it with the chosen item's code.
     */
    private int sortType = 1;

    /** 配合 personConnectBean传过来数据 进行变化 */
    private String lastJobType = "";
    private String lastIndustry = "";
    private String lastExperience = "";
    private String lastPartTimeSalary = "";
    private String lastPartTimeCategory = "";
    private String lastInternSalary = "";
    private String lastDegree = "";
    private String lastCorpQuality = "";

    /**
     * lastSalary and lastSalaryUnit belong to the same snapshot as the other last fields.
     * lastSalaryUnit is compared with internSalaryUnit, so a unit change alone counts as a filter
     * change.
     */
    private String lastSalary = "";

    private int lastSalaryUnit = 0;
    private String jobTagsFilter = "";
    private boolean advancedFiltered = false;
    /**
     * 是否需要用定位结果刷新列表
     */
    private boolean needLocate;
    /**
     * Last advanced-filter selection. It is passed to PositionMostSearchActivity as get_select_key
     * so that screen opens with the current choices, and a new empty bean replaces it when a new
     * address is picked.
     */
    private LbsPersonConnectBean personConnectBean = new LbsPersonConnectBean();
    private boolean unusedFlag = false;

    private LocationClient locationClient;
    /**
     * Advanced-filter flag of the previous event, starting at 2. When a new event's flag differs,
     * sort, position type and address are reset, because filterMode switches which dictionaries
     * those controls use.
     */
    private int lastFlag = 2;
    private boolean unusedFlag2 = false;
    private String allCityLabel = "";

    private boolean hasResultLoaded = false;

    private LinearLayout recommandLinearLayout;

    private LayoutInflater inflater;

    private TextView recommendText;

    private ImageView recommendImageView;

    private View selectLine;

    /**
     * Decides what the empty panel's action text (R.id.addressChange) does: 0 opens the address
     * picker with request code 2, 5 opens PositionfilterUI, 6 reloads in place. The list response
     * handler sets 0 for resultCode 0 and 5 for resultCode 5.
     */
    private int addressState;

    private List<DictItem> dictItems;

    /**
     * 重置上次保存的筛选条件
     */
    public void resetFilters() {
        // After a new address all filters are empty, so emptying the snapshot makes it equal to
        // them; later comparisons in checkFilterChanged and the response handler then only report
        // choices made after the reset.
        lastPositionFunction = "";
        lastJobType = "";
        lastIndustry = "";
        lastExperience = "";
        lastPartTimeSalary = "";
        lastPartTimeCategory = "";
        lastInternSalary = "";
        lastSalaryUnit = 0;
        lastDegree = "";
        lastCorpQuality = "";
        lastSalary = "";
        lastNearId = "";
    }

    /***
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Stored before the switch because dialogs opened here report back later through
        // onListChanged and onDictItemClick, which branch on this id.
        clickedViewId = v.getId();
        switch (clickedViewId) {
            case R.id.most_selectLinearlayout:
                // Opened with startActivity, not for a result; the conditions chosen there are
                // read only in the LbsPersonConnectBean event handler below, which reloads the
                // list.
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_filter_highlevelfilter_pv));
                Intent mostIntent = new Intent();
                mostIntent.putExtra("whichActivity", "LBSFragment");
                mostIntent.putExtra("get_select_key", personConnectBean);
                mostIntent.putExtra("from_key", 0);
                mostIntent.setClass(getActivity(), PositionMostSearchActivity.class);
                startActivity(mostIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);
                break;
            case R.id.addressChange: {
                // The same button does different things depending on addressState, which the last
                // list response set to match the panel it shows.
                if (addressState == 0) {
                    Intent addressChange = new Intent();
                    addressChange.putExtra("cityName", cityName);
                    addressChange.setClass(getActivity(), LbsCommonAddressActivity.class);
                    startActivityForResult(addressChange, 2);
                } else if (addressState == 5) {
                    Intent intent2 = new Intent(context, PositionfilterUI.class);
                    startActivity(intent2);
                } else if (addressState == 6) {
                    // Same steps as a pull-down refresh: clear list and selection, restart at page
                    // 1, then load. A latitude of 0 stands for no known position, so a location
                    // request is made instead and its event handler does the load.
                    selectedJids.clear();
                    selectedJobs.clear();
                    jobList.clear();
                    selectedCountText.setText("已选" + 0);
                    pageNo = 1;
                    if (latitude != 0) {
                        loadJobs(pageNo);
                    } else {
                        if (fromActivity != 1) {
                            needLocate = true;
                            LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
                        }
                    }
                }
            }
            break;
            case R.id.job_skill_tags:
                // The strip is hidden and pull disabled while the dialog is up; the dialog's
                // cancel listener and confirm button both restore PULL_FROM_START and the right
                // strip.
                jobTagsLayout.setVisibility(View.GONE);
                pullListView4.setMode(Mode.DISABLED);
                showJobTagsDialog();
                break;
            case R.id.alreadly_choice_skill:
                selectedTagsLayout.setVisibility(View.GONE);
                pullListView4.setMode(Mode.DISABLED);
                showJobTagsDialog();
                break;
            case R.id.ll_postionType:
                positionTypeTouched = true;

                // requestMode 2 is set before the dialog opens because the choice arrives later in
                // onListChanged, which calls loadJobs, and the response handler then compares
                // filters against the snapshot.
                resetPage = true;
                requestMode = 2;
                showPositionTypeDialog();
                break;
            case R.id.ll_addressLayout:
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_filter_near_pv));
                // An existing dialog is kept only while it holds a real selection (more than one
                // item, the first being the area type). Otherwise it is rebuilt for the current
                // cityName, which also picks up a city change.
                if (addressDialog == null || addressSelectCount <= 1) {
                    addressDialog = DictDialogFactory.createAddressDialog(cityName, context);
                    addressDialog.setTitle("地点");
                    addressDialog.setOnListChangedListener(this);
                }
                requestMode = 2;
                addressDialog.show();
                break;
            case R.id.intelligent_sort_linearlayout:
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_filter_sort_pv));
                DialogConfig config = new DialogConfig();
                // Both sort dialogs get two thirds of the screen height, e.g. 1920 pixels gives
                // 1280.
                config.setHeight(CytavoApp.screenHeight * 2 / 3);
                // The dialog matching filterMode is created once with the first item selected and
                // reused; the second filterMode check picks the same instance to show.
                if (filterMode == 1) {
                    if (sortDialog == null) {
                        sortDialog = (SingleDictDialog) DictDialogFactory.create(
                                IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                                DictDataManager.DictType.INTELLIGENT_SORT, config);
                        sortDialog.setTitle("综合排序");
                        sortDialog.setSelection(0);
                        sortDialog.setOnItemClickListener(this);
                    }

                } else {
                    if (sortDialogAlt == null) {
                        sortDialogAlt = (SingleDictDialog) DictDialogFactory.create(
                                IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context,
                                DictDataManager.DictType.INTELLIGENT_SORT1, config);
                        sortDialogAlt.setTitle("综合排序");
                        sortDialogAlt.setSelection(0);
                        sortDialogAlt.setOnItemClickListener(this);
                    }
                }
                if (filterMode == 1) {
                    sortDialog.show();
                } else {
                    sortDialogAlt.show();
                }
                break;
            case R.id.btn_addFav:
                // Batch favourite needs at least one selected job. favTargetIndex -1 tells
                // sendFavRequest and the response handler to treat every selected job as the
                // target.
                if (selectedJids.size() == 0) {
                    Toast.makeText(context, "请选择感兴趣的职位", Toast.LENGTH_SHORT).show();
                    return;
                }
                favTargetIndex = -1;
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_batch_fav_pv));
                sendFavRequest(-1, ApiUrls.favServiceUrl + ApiUrls.addFavPath);
                break;
            case R.id.btn_toudi:
                // Batch apply needs a selection; sendBatchApply sends all selected jids, and the
                // result arrives in the LbsSendjobResponseBean handler.
                if (selectedJids.size() == 0) {
                    Toast.makeText(context, "请先选择职位", Toast.LENGTH_SHORT).show();
                    return;
                }
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_batch_apply_pv));
                sendBatchApply();
                break;
            case R.id.my_location:
                Intent myIntent = new Intent();
                myIntent.putExtra("cityName", cityName);
                myIntent.setClass(getActivity(), LbsCommonAddressActivity.class);
                // Request code 1 is not checked in onActivityResult; any RESULT_OK result with
                // data replaces the location and clears every filter.
                startActivityForResult(myIntent, 1);
                break;
            case R.id.multiple_choice:
                nearJobAdapter.enableFavMode();
                // Entering batch mode (1 to 2) disables every filter control and pull-to-refresh,
                // hides the menu, clears the previous selection and shows the bottom bar with the
                // count reset to zero. Leaving it (2 to 1) restores these. selectedJids is not
                // cleared on leaving, but the next entry clears it.
                if (selectMode == 1) {
                    selectEvent.flag = 1;
                    locationText.setEnabled(false);
                    sortLayout.setEnabled(false);
                    addressLayout.setEnabled(false);
                    positionTypeLayout.setEnabled(false);
                    mostSelectLayout.setEnabled(false);
                    batchButton.setText("取消操作");
                    menuLayout.setVisibility(View.GONE);
                    pullListView4.setMode(Mode.DISABLED);
                    selectedJids.clear();
                    selectedJobs.clear();
                    selectedCountText.setText("已选" + 0);
                    bottomLayout.setVisibility(View.VISIBLE);
                    nearJobAdapter.enableSelectMode();
                    nearJobAdapter.disableFavMode();
                    selectMode = 2;
                } else if (selectMode == 2) {
                    selectMode = 1;
                    nearJobAdapter.enableFavMode();
                    nearJobAdapter.disableSelectMode();
                    selectEvent.flag = 2;
                    menuLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    batchButton.setText("批量操作");
                    pullListView4.setMode(Mode.PULL_FROM_START);
                    locationText.setEnabled(true);
                    sortLayout.setEnabled(true);
                    addressLayout.setEnabled(true);
                    positionTypeLayout.setEnabled(true);
                    mostSelectLayout.setEnabled(true);
                    // Leaving batch mode resets every row's isSelect to 0 so no checkmarks remain
                    // when the adapter switches back out of select mode.
                    for (int i = 0; i < jobList.size(); i++) {
                        jobList.get(i).isSelect = 0;
                    }
                }
                // Posted after either branch so other subscribers see flag 1 for entering and 2
                // for leaving batch mode.
                EventBus.getDefault().post(selectEvent);
                nearJobAdapter.notifyDataSetChanged();
                break;
            case R.id.flMenu:
                // The drawer toggle works only when the host is the main activity; inside any
                // other host the menu tap does nothing.
                if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
                    ((NewCytavoOfficialMainActivity) getActivity()).toggleDrawer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and bindListeners depends on the
        // views initViews assigns.
        setContentView(R.layout.layout_lbs);
        initViews();
        bindListeners();
        gpsEnabled = Settings.Secure.isLocationProviderEnabled(getActivity().getContentResolver(),
                LocationManager.GPS_PROVIDER);

        // With GPS off, no location is requested here; the fragment shows the no-address panel and
        // the location dialog instead, and that dialog's buttons start the request later.
        if (!gpsEnabled) {
            showLocationDialog();
            locationText.setText("无法获取地址");
            conditionLayout.setVisibility(View.GONE);
            noDataLinear.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.img_bad_m);
            emptyActionText.setText("切换地址");
            emptyTipText.setText("额，好职位都被屏蔽了呢\n获取地址才能让它们现身哦~");
            emptyActionText.setVisibility(View.VISIBLE);

        } else {
            // fromActivity is still 0 during onCreate because only onActivityResult changes it, so
            // a first location request is always made here. needLocate lets the location event
            // handler know this fragment asked for it.
            if (fromActivity != 1) {
                needLocate = true;
                LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
            }
        }
        // Registered here and unregistered in onDestroy; both go through getActivity(), so the
        // fragment must be attached at both points.
        registerUnreadReceiver();
        updateUnreadCount();
    }

    /**
     * 获取周边职位列表
     */
    private void loadJobs(int page) {
        // Every filter field is copied on each call, so callers only change fields and reset
        // pageNo. The result does not come back from this method: success arrives as a
        // JobListResponseBean event, failure as a RequestHolder event, and progress as
        // HttpStatusEvent.
        showLoading();
        jobListRequest.page = page;
        jobListRequest.pageSize = PAGE_SIZE;
        jobListRequest.jobType = jobTypeFilter;
        jobListRequest.keyword = "";
        jobListRequest.industry = industryFilter;
        jobListRequest.positionFunction = positionFunctionFilter;
        jobListRequest.workExperience = experienceFilter;
        jobListRequest.partTimeSalarySettling = partTimeSalaryFilter;
        jobListRequest.partTimeCategory = partTimeCategoryFilter;
        jobListRequest.internSalary = internSalaryFilter;
        jobListRequest.internSalaryUnit = internSalaryUnit;
        jobListRequest.locType = locType;
        jobListRequest.address = locationAddress;
        // Converting through Double.toString keeps the short decimal form, e.g. 31.2304 becomes
        // BigDecimal 31.2304 rather than the long binary expansion that new BigDecimal(double)
        // would give.
        jobListRequest.lat = new BigDecimal(Double.toString(latitude));
        jobListRequest.lng = new BigDecimal(Double.toString(longitude));
        jobListRequest.cityId = cityId;
        jobListRequest.nearType = nearType;
        jobListRequest.nearId = nearId;
        jobListRequest.sortType = sortType;
        jobListRequest.degree = degreeFilter;
        jobListRequest.corpQuality = corpQualityFilter;
        jobListRequest.switchAddFlag = switchAddFlag;
        jobListRequest.salary = salaryFilter;
        jobListRequest.cityName = cityName;
        jobListRequest.jobRequireTags = jobTagsFilter;
        RequestOptions options = new RequestOptions();
        networkRequester.post2(ApiUrls.jobListUrl, jobListRequest, JobListResponseBean.class, this, options);
    }

    /**
     * 执行投递操作
     * 
     * @param jid
     *            请求投递的职位ID
     * @param isInvitation
     *            是否是公司主动投递
     * @param type
     *            投递来源：1 附近职位列表，2 推荐列表
     */
    private void applyJob(final String jid, final boolean isInvitation, int type) {
        // applyType is set before the request because MSG_APPLY_SUCCESS uses it to pick which
        // list's row to mark. UI work is forwarded to handler4 instead of being done in the
        // ResultListener callbacks.
        applyType = type;
        ApplyPositionRequestBean requestBean = new ApplyPositionRequestBean();
        requestBean.jid = jid;
        requestBean.isInvitation = isInvitation;

        NetworkManager.getInstance(context).requestSimple(ApiUrls.applyServiceUrl + ApiUrls.applyPath,
                JsonUtil.toJson(requestBean), new ResultListener() {
                    @Override
                    public void onNoNetwork() {
                        handler4.obtainMessage(MSG_APPLY_FAILED).sendToTarget();
                    }

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler4.obtainMessage(MSG_APPLY_FAILED).sendToTarget();
                    }

                    @Override
                    public void onSend() {
                    }

                    @Override
                    public void onResult(String response) {
                        LogUtils.d("json", "json=" + response);
                        ApplyPositionResponseBean bean = JsonUtil.parseApplyPosition(response);

                        // A response that cannot be parsed is dropped silently: no message is
                        // sent, so the user sees neither success nor failure.
                        if (bean == null) {
                            return;
                        }

                        // 部分错误，例如申请过，行业信息不完整，简历不完整
                        if (bean.code != 0) {
                            Message msg = new Message();
                            msg.what = MSG_APPLY_RESULT;
                            msg.arg1 = bean.code;
                            if (bean.code == 100) {
                                msg.obj = bean.applyUrl;
                            } else if (bean.code == -101) {
                                showUnverifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {
                                    @Override
                                    public void onApply(Dialog dlg) {
                                        dlg.dismiss();
                                    }

                                    @Override
                                    public void onVerified(Dialog dlg) {
                                        dlg.dismiss();
                                        sendBatchApply();
                                    }
                                });
                            } else if (bean.code == 1) {
                                // 已申请过该职位
                                msg.obj = bean.msg;
                            }

                            handler4.sendMessage(msg);
                            return;
                        }

                        // 投递成功
                        Message msg = new Message();
                        msg.what = MSG_APPLY_SUCCESS;
                        msg.arg1 = bean.popApply;

                        handler4.sendMessage(msg);

                    }
                });
    }

    private void showUnverifyDialog(MobileUnVerifyDialog.OnVerifyListener listener) {
        try {
            // isActivityGone comes from the base fragment; a dialog is not built when the host is
            // gone, and any exception while showing it is only printed.
            if (isActivityGone()) {
                return;
            }
            MobileUnVerifyDialog dlg = new MobileUnVerifyDialog(context);
            dlg.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
            dlg.setListener(listener);
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // The action is checked again although the filter registers only this one action; the
            // GetUnreadSlideCountEvent subscriber below refreshes the same badge for EventBus
            // senders.
            if ("get_unread_slide_count".equals(intent.getAction())) {
                updateUnreadCount();
            }
        }
    };

    private void initViews() {
        jobTitleText = (TextView) this.findViewById(R.id.jobRequirementsTitle);
        choiceTagsTipsText = (TextView) this.findViewById(R.id.choice_tags_tips);
        selectedTagsLayout = (LinearLayout) this.findViewById(R.id.alreadly_choice_skill);
        tagLabelsView = (LabelsView) this.findViewById(R.id.jobrequerListLabelsView);
        jobTagsLayout = (LinearLayout) this.findViewById(R.id.job_skill_tags);
        recommandLinearLayout = (LinearLayout) this.findViewById(R.id.header_Linearlayout_recommand);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes the header of suggestListView; as a header it
        // occupies position 0, which is why the click handler subtracts one.
        recommendView = inflater.inflate(R.layout.lbs_tongcheng_recommed_empty, null);
        recommendText = (TextView) recommendView.findViewById(R.id.tongchengMostSrarchText);
        selectLine = this.findViewById(R.id.selectLine);
        appPreferences = AppPreferences.getInstance(context.getApplicationContext());
        noDataLinear = (LinearLayout) this.findViewById(R.id.no_data_layout1);
        emptyImage = (ImageView) this.findViewById(R.id.error_img1);
        emptyActionText = (TextView) this.findViewById(R.id.addressChange);
        emptyTipText = (TextView) this.findViewById(R.id.error_tip_tv1);
        recommendTitleText = (TextView) this.findViewById(R.id.tongchengMostSrarchText);
        emptyLayout = (LinearLayout) this.findViewById(R.id.empty_linearlayout);
        locationClient = new LocationClient(getActivity().getApplicationContext());
        applyLayout = (LinearLayout) this.findViewById(R.id.btn_toudi);
        bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_linearlayout);
        pullListView4 = (PullToRefreshListView) this.findViewById(R.id.praListView);
        listView = pullListView4.getRefreshableView();
        listView.setOnItemClickListener(this);
        pullListView4.setOnRefreshListener(new PullRefreshListener());
        conditionLayout = this.findViewById(R.id.linearLayoutCondition);
        positionTypeText = (TextView) this.findViewById(R.id.postionType);
        addressText = (TextView) this.findViewById(R.id.addressText);
        addressText.setTextColor(getResources().getColor(R.color.title_bg));
        // An empty nearId with nearType 1 is the whole-city default that the address dialog and
        // onActivityResult also restore.
        nearId = "";
        nearType = 1;
        sortText = (TextView) this.findViewById(R.id.intelligent_sortText);
        sortText.setTextColor(getResources().getColor(R.color.title_bg));
        mostSelectText = (TextView) this.findViewById(R.id.most_selectText);
        selectedCountText = (TextView) this.findViewById(R.id.count_toudi);
        positionTypeLayout = (LinearLayout) this.findViewById(R.id.ll_postionType);
        addressLayout = (LinearLayout) this.findViewById(R.id.ll_addressLayout);
        sortLayout = (LinearLayout) this.findViewById(R.id.intelligent_sort_linearlayout);
        mostSelectLayout = (LinearLayout) this.findViewById(R.id.most_selectLinearlayout);
        favLayout = (LinearLayout) this.findViewById(R.id.btn_addFav);
        menuLayout = (FrameLayout) this.findViewById(R.id.flMenu);
        menuLayout.setVisibility(View.VISIBLE);
        unreadCountText = (TextView) this.findViewById(R.id.tvCount);
        mapImage = (ImageView) this.findViewById(R.id.map_image);
        locationText = (TextView) this.findViewById(R.id.my_location);
        batchButton = (TextView) this.findViewById(R.id.multiple_choice);

        locationText.setText("定位中...");
        // The adapter wraps jobList itself, so list mutations in this class only need
        // notifyDataSetChanged to show.
        nearJobAdapter = new LbsJobAdapter(context, jobList, this);
        nearJobAdapter.disableSelectMode();
        nearJobAdapter.setActionListener(this);
        // The footer is attached before setAdapter, which older Android versions require for
        // ListView footers; it starts hidden until a page with more results arrives.
        initFooter();
        setFooterVisible(true);
        listView.setAdapter(nearJobAdapter);
        noDataLayout = this.findViewById(R.id.no_data_layout);
        suggestListView = (ListView) this.findViewById(R.id.suggest_listview_empty);
        errorImage = (ImageView) this.findViewById(R.id.error_img);
        errorTipText = (TextView) this.findViewById(R.id.error_tip_tv);
        batchButton.setEnabled(true);
        batchButton.setVisibility(View.VISIBLE);
        pullListView4.setVisibility(View.VISIBLE);
        suggestListView.setVisibility(View.GONE);
        recommendAdapter = new NearJobAdapter2(context, recommendJobs);
        // Recommendation rows: a favourite tap sends add or cancel depending on the row's current
        // fav flag, and the apply action uses applyType 2 so success marks clickedRecommendJob.
        recommendAdapter.setListener(new NearJobAdapter2.OnJobActionListener() {

            @Override
            public void onFavoriteClick(int adapterPosition) {
                clickedPosition = adapterPosition;
                if (recommendJobs.get(adapterPosition).fav) {
                    // 取消收藏
                    addFavorite(adapterPosition, ApiUrls.favServiceUrl + ApiUrls.cancelFavPath);
                } else {
                    addFavorite(adapterPosition, ApiUrls.favServiceUrl + ApiUrls.addFavPath);
                }
            }

            @Override
            public void onActionClick(int adapterPosition, int viewId) {
                LbsJobListFragment.this.clickedRecommendJob = recommendJobs.get(adapterPosition);
                applyJob(clickedRecommendJob.jid, false, 2);
            }
        });
        // 同城推荐
        suggestListView.addHeaderView(recommendView);
        suggestListView.setAdapter(recommendAdapter);
    }

    private void initFooter() {
        // Inflating through the host Activity's inflater requires context to be an Activity at
        // this point.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickView = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerView.setVisibility(View.GONE);
        footerClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The footer swaps its text for a progress bar and requests pageNo, which the last
                // success already advanced to the next page; a failure restores the text in the
                // RequestHolder handler.
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadJobs(pageNo);
            }
        });
    }

    private void sendBatchApply() {
        // The buffer must be rebuilt from selectedJids first, since it is shared with
        // sendFavRequest and may hold an older selection.
        buildSelectedJids();
        LbsSendJobRequestBean req = new LbsSendJobRequestBean();
        req.jid = selectedJidBuffer.toString();
        // isBatch is 0 for exactly one selected job and 1 for two or more; toastOnError is off
        // because the response handler shows its own dialogs for each code.
        if (selectedJids.size() == 1) {
            req.isBatch = 0;
        } else {
            req.isBatch = 1;
        }
        req.isInvitation = false;
        showLoading();
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        networkRequester.post2(ApiUrls.applyServiceUrl + ApiUrls.applyPath, req, LbsSendjobResponseBean.class,
                this, options);
    }

    private void buildSelectedJids() {
        // The shared buffer is emptied, then ids are joined with commas and no trailing comma,
        // e.g. 11, 12, 13 gives "11,12,13"; an empty selection gives an empty string.
        selectedJidBuffer.delete(0, selectedJidBuffer.length());
        for (int i = 0; i < selectedJids.size(); i++) {

            if (i == selectedJids.size() - 1) {
                selectedJidBuffer.append(selectedJids.get(i));
            } else {
                selectedJidBuffer.append(selectedJids.get(i));
                selectedJidBuffer.append(",");
            }
        }

    }

    private void bindListeners() {
        suggestListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项为header
                if (position == 0)
                    return;
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_job_detail_pv));
                JobListResponseBean.Nearjob job = recommendJobs.get(position - 1);
                if (job != null) {
                    Intent intent = new Intent(context, LbsJobInfoActivity.class);
                    intent.putExtra("jobTags", jobTagsFilter);
                    intent.putExtra("jid", job.jid);
                    intent.putExtra("clickIndex", position - 1);
                    intent.putExtra("classname", "LbsJobInfoActivity");
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("flag", 4);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);
                }
            }
        });
        jobTagsLayout.setOnClickListener(this);
        emptyActionText.setOnClickListener(this);
        locationText.setOnClickListener(this);

        applyLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        positionTypeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        mostSelectLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
        mapImage.setOnClickListener(this);
        batchButton.setOnClickListener(this);
        selectedTagsLayout.setOnClickListener(this);
    }

    private void showLocationDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            // Touching outside cannot close this dialog, so the user must pick a button, and both
            // buttons lead to a location request.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("打开“定位服务”来允许“示例");
            dialog.setmMsgSize(17);
            dialog.setMessage("应用”确定您的位置");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first button does not open settings but still requests a location, so
                    // the list can load if a position can be found without GPS.
                    dialog.dismiss();
                    if (fromActivity != 1) {
                        needLocate = true;
                        LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
                    }
                }
            });
            dialog.setNegativeButton("设置", false, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // Opened for a result so that returning from settings reaches
                    // onActivityResult, which requests a location; a device without that settings
                    // screen leaves the dialog closed and nothing else happens.
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    try {
                        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
                    } catch (ActivityNotFoundException ex) {
                        // do nothing
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashHandler.saveCrashLog(ex);
        }
    }

    private void showCitySwitchDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("提示");
            // Offers the city in CytavoApp.city; accepting opens the address picker with request
            // code 1003, whose RESULT_OK result is handled like any other picked address.
            dialog.setMessage("GPS定位到您当前位置是" + CytavoApp.city + "是否切\n换到" + CytavoApp.city + "？");
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("切换", false, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("cityName", CytavoApp.city);
                    intent.setClass(getActivity(), LbsCommonAddressActivity.class);
                    try {
                        startActivityForResult(intent, 1003);
                    } catch (ActivityNotFoundException ex) {
                        // do nothing
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashHandler.saveCrashLog(ex);
        }
    }

    private void showFirstComingDialog() {
        try {
            // One-time intro overlay; the image inside is its only close control.
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.dialog_lbs_firstcomming);
            ((ImageView) dialog.findViewById(R.id.firstComming)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            ex.printStackTrace();
        }
    }

    /** 职位类别对话框 */
    private void showPositionTypeDialog() {
        // The dialog is rebuilt when none exists or the last choice was empty, so an empty choice
        // starts clean; onActivityResult and a mode change set it to null so it rebuilds for the
        // new dictionary state.
        if (positionTypeDialog == null || positionTypeCount == 0) {
            positionTypeDialog = DictDialogFactory.createMultiDialog(context, DictDataManager.DictType.POSITION_FUNCTION);
            positionTypeDialog.setTitle("职位类别");
            positionTypeDialog.setOnListChangedListener(this);
        }
        positionTypeDialog.show();
    }

    private void showResumeDialog(boolean finishOnFav) {
        // The dialog is built before the checks but shown only when cached user info with
        // resumeStatus exists and hasCompleted is not 1; otherwise the method returns without
        // showing anything.
        final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(context);
        SimpleUserInfo uInfo = UserInfoCache.loadUserInfo(context);
        if (uInfo == null) {
            return;
        }
        List<SimplePartUserInfo> items = uInfo.resumeStatus;
        if (items == null) {
            return;
        } else if (uInfo.hasCompleted == 1) {
            return;
        }
        dialog.setCompleteItems(items);
        dialog.setCompleteListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不完善，去完善简历
                EventTracker.onEvent(context,
                        context.getResources().getString(R.string.profile_imperfect_notification_to_com));
                Intent toResume = new Intent(context, ResumeActivity.class);
                // Request code 102: when the resume screen returns RESULT_OK, onActivityResult
                // performs a click on the apply button to retry the batch apply.
                startActivityForResult(toResume, 102);
                dialog.dismiss();
            }
        });

        // The extra collect button favourites the current batch selection instead of applying,
        // using the same -1 batch path as the favourite button.
        if (finishOnFav) {
            dialog.setCollectListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(context,
                            context.getResources().getString(R.string.profile_imperfect_notification_to_can));
                    // 不完善，收藏
                    if (selectedJids.size() == 0) {
                        Toast.makeText(context, "请选择感兴趣的职位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    favTargetIndex = -1;
                    EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_batch_fav_pv));
                    sendFavRequest(-1, ApiUrls.favServiceUrl + ApiUrls.addFavPath);
                    dialog.dismiss();
                }
            });
        }

        dialog.setCloseListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        EventTracker.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification));
    }

    private void showProfileIncompleteDialog() {
        try {
            // Skips showing while the host activity is finishing, which avoids attaching a dialog
            // to a closing window; any other failure is logged to the crash log.
            if (this.getActivity() != null && this.getActivity().isFinishing()) {
                return;
            }
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.lbsdlg_profile_uncomplete);
            TextView perfect = (TextView) dialog.findViewById(R.id.tv_perfect);
            TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

            perfect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", "http://m.example/resume/index");
                        intent.putExtra("hasShareBtn", false);
                        startActivity(intent);
                    }
                }
            });

            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashHandler.saveCrashLog(ex);
        }
    }

    private void showGuidanceDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.lbs_guidance_feedback);
            dialog.getWindow();
            // The dialog window is widened to the full display width before showing; it appears
            // once, when the first page with results arrives and the preference flag is still set.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);
            ImageView f = (ImageView) dialog.findViewById(R.id.tip_realize);
            f.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            CrashHandler.saveCrashLog(ex);
            ex.printStackTrace();
        }
    }

    /**
     * 接受当前页面的startActivityForResult 的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset for every result, including cancelled ones. Only RESULT_OK with data replaces the
        // location and filters.
        pageNo = 1;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picked location is published to the CytavoApp statics so other screens see
                // the same position; a missing extra gives 0 or null.
                latitude = data.getDoubleExtra("lat", 0);
                longitude = data.getDoubleExtra("lng", 0);
                locationAddress = data.getStringExtra("name");
                locType = data.getIntExtra("locType", 0);
                CytavoApp.currentLongitude = longitude;
                CytavoApp.currentLatitude = latitude;
                CytavoApp.currentAddress = locationAddress;
                cityName = data.getStringExtra("cityName");
                CytavoApp.currentCityName = cityName;
                cityId = data.getIntExtra("cityId", 0);
                switchAddFlag = data.getIntExtra("switchAddFlag", 0);
                fromActivity = data.getIntExtra("fromActivity", 0);
                // Dialogs are set to null so they rebuild for the new city, and every filter,
                // label and colour goes back to its default before the reload.
                positionTypeDialog = null;
                addressDialog = null;
                sortDialog = null;
                sortDialogAlt = null;
                positionFunctionFilter = "";
                nearId = "";
                nearType = 1;
                sortType = 1;
                positionTypeText.setText("职位类别");
                positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
                addressText.setText("全市");
                sortText.setText("综合排序");
                locationText.setText(locationAddress);

                personConnectBean = new LbsPersonConnectBean();

                pageNo = 1;

                jobTypeFilter = "";
                industryFilter = "";
                experienceFilter = "";
                partTimeSalaryFilter = "";
                partTimeCategoryFilter = "";
                internSalaryFilter = "";
                internSalaryUnit = 0;
                salaryFilter = "";
                degreeFilter = "";
                corpQualityFilter = "";
                filterMode = 1;
                positionTypeLayout.setVisibility(View.VISIBLE);
                sortType = 1;
                jobTagsFilter = "";
                mostSelectText.setTextColor(getResources().getColor(R.color.search_nav));

                resetPage = true;
                // requestMode 4 makes the list response call clearTagFilters, so tags from the old
                // address never apply to the new one.
                requestMode = 4;

                resetFilters();
                loadJobs(pageNo);

                // The translation service starts only when both coordinates are non-zero, i.e. the
                // picker returned a real position.
                if (latitude != 0 && longitude != 0) {
                    Intent i = new Intent(context, LbsIntentServiceTranslation.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("Latitude", latitude);
                    bundle.putDouble("Longitude", longitude);
                    i.putExtras(bundle);
                    context.startService(i);
                }
            }
            if (requestCode == 102) {
                // Request code 102 is handled only on RESULT_OK; performClick runs the btn_toudi
                // branch of onClick, including its empty-selection toast.
                applyLayout.performClick();
            }

        }
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            if (fromActivity != 1) {
                needLocate = true;
                LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
            }
        }
    }

    private void updateUnreadCount() {
        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            int remember = ((NewCytavoOfficialMainActivity) getActivity()).getUnreadSlideCount();

            // The badge caps at 99, e.g. 150 shows 99 and 5 shows 5; zero or less makes it
            // INVISIBLE, which keeps its layout space.
            if (remember >= 99) {
                unreadCountText.setText("99");
                unreadCountText.setVisibility(View.VISIBLE);
            } else if (remember > 0) {
                unreadCountText.setText("" + remember);
                unreadCountText.setVisibility(View.VISIBLE);
            } else {
                unreadCountText.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: stop the location client, remove this fragment from PageStack, drop the
        // base handler's pending messages, then unregister the broadcast receiver that onCreate
        // registered.
        locationClient.stop();
        PageStack.getInstance().removeFragment(this);
        handler.removeCallbacksAndMessages(null);
        unregisterUnreadReceiver();
    }

    public void registerUnreadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_unread_slide_count");
        getActivity().registerReceiver(unreadReceiver, intentFilter);
    }

    public void unregisterUnreadReceiver() {
        getActivity().unregisterReceiver(unreadReceiver);
    }

    private void setFooterVisible(boolean sign) {

        if (sign) {
            // Any existing footer is removed before adding, so repeated calls never stack two
            // copies; a failure while removing is only written to the crash log.
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception ex) {
                CrashHandler.saveCrashLog(ex);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 职位列表条目单击事件的监听
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

        // 点击footer时位置超出职位列表
        if (arg2 >= jobList.size()) {
            return;
        }
        // Outside batch mode a tap opens the job detail with flag 1 and the current latitude; in
        // batch mode it toggles selection through onSelectClick.
        if (selectMode == 1) {
            if (jobList.size() > 0) {
                // 取出点击position的职位
                JobListResponseBean.Nearjob job = jobList.get(arg2);
                EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_job_detail_pv));
                if (job != null) {
                    Intent intent = new Intent(context, LbsJobInfoActivity.class);
                    intent.putExtra("jobTags", jobTagsFilter);
                    intent.putExtra("jid", job.jid);
                    intent.putExtra("clickIndex", arg2);
                    intent.putExtra("classname", "LbsJobInfoActivity");
                    intent.putExtra("Latitude", latitude);
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);
                }
            }
        } else {
            onSelectClick(arg2);
        }
    }

    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Same reset as the empty panel's reload: selection and rows cleared, page 1, then
            // either load with the known latitude or request a location first.
            selectedJids.clear();
            selectedJobs.clear();
            jobList.clear();
            selectedCountText.setText("已选" + 0);
            pageNo = 1;
            if (latitude != 0) {
                loadJobs(pageNo);
            } else {
                if (fromActivity != 1) {
                    needLocate = true;
                    LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
                }
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }

    }

    /**
     * 通过Eventbus回调获取网络请求的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JobListResponseBean bean) {
        if (bean == null) {
            return;
        }
        // 不是本页面发起的请求
        if (LbsJobListFragment.class != bean.requestParams.posterClass) {
            return;
        }

        dismissLoading();
        // 请求成功
        if (bean.code == 0) {
            if (bean.data != null && bean.data.title != null) {
                jobTitleText.setText(bean.data.title);
            } else {
                jobTitleText.setText("");
            }
            // Tag strips are shown again whenever their lists are non-empty; later steps in this
            // method may hide them once more.
            if (allTags.size() > 0) {
                jobTagsLayout.setVisibility(View.VISIBLE);
            }
            if (selectedTags.size() > 0) {
                selectedTagsLayout.setVisibility(View.VISIBLE);
            }
            if (requestMode == 2) {
                // A filter change is found by comparing every filter with the snapshot from the
                // previous requestMode 2 response. On a change, all tag state is discarded and
                // rebuilt from allTagObject.
                if (!lastPositionFunction.equals(positionFunctionFilter) || !lastNearId.equals(nearId)
                        || !lastJobType.equals(jobTypeFilter) || !lastIndustry.equals(industryFilter)
                        || !lastExperience.equals(experienceFilter)
                        || !lastPartTimeSalary.equals(partTimeSalaryFilter)
                        || !lastPartTimeCategory.equals(partTimeCategoryFilter)
                        || !lastInternSalary.equals(internSalaryFilter) || lastSalaryUnit != internSalaryUnit
                        || !lastDegree.equals(degreeFilter) || !lastCorpQuality.equals(corpQualityFilter)
                        || !lastSalary.equals(salaryFilter)) {
                    // 职位要求
                    selectedTagsLayout.setVisibility(View.GONE);
                    selectedTagCount = 0;
                    tagsDialog = null;
                    allTags.clear();
                    tagLabelList.clear();
                    selectedTags.clear();
                    jobTagsFilter = "";
                    if (bean.data != null && bean.data.allTagObject != null && bean.data.allTagObject.size() > 0) {
                        jobTagsLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.data.allTagObject.size(); i++) {
                            AllJobRequireTags tag = new AllJobRequireTags();
                            tag.isChecked = false;
                            tag.JobTag = bean.data.allTagObject.get(i).name;
                            // Each label is the tag name, a space and its count, e.g. name A with
                            // count 12 gives A 12; allTags is filled in the same loop so label
                            // index i always matches allTags index i.
                            tagLabelList.add(bean.data.allTagObject.get(i).name + " "
                                    + bean.data.allTagObject.get(i).count);
                            allTags.add(tag);
                        }
                        tagLabelsView.setArrayListString(tagLabelList);
                        tagLabelsView.setMaxRows(1);
                        // Styling by index relies on setArrayListString having created one child
                        // view per label in tagLabelList.
                        for (int i = 0; i < tagLabelList.size(); i++) {
                            tagLabelsView.getChildAt(i).setBackgroundResource(R.drawable.shape_lbsjobtags_title);
                            ((TextView) tagLabelsView.getChildAt(i)).setTextColor(context.getResources().getColor(
                                    R.color.cFF666666));
                            ((TextView) tagLabelsView.getChildAt(i)).setTextSize(12);
                            tagLabelsView.getChildAt(i).setPadding(15, 15, 15, 15);
                        }
                    } else {
                        jobTagsLayout.setVisibility(View.GONE);
                    }
                }
                // The snapshot is updated after every requestMode 2 response, changed or not, so
                // the next comparison is against these values.
                lastPositionFunction = positionFunctionFilter;
                lastNearId = nearId;
                lastJobType = jobTypeFilter;
                lastIndustry = industryFilter;
                lastExperience = experienceFilter;
                lastPartTimeSalary = partTimeSalaryFilter;
                lastPartTimeCategory = partTimeCategoryFilter;
                lastInternSalary = internSalaryFilter;
                lastSalaryUnit = internSalaryUnit;
                lastDegree = degreeFilter;
                lastCorpQuality = corpQualityFilter;
                lastSalary = salaryFilter;
            }
            // After a tag confirm, the chosen names (joined with + in showJobTagsDialog) replace
            // the tag picker strip; with none chosen the picker strip returns.
            if (requestMode == 3 && selectedTags.size() > 0) {
                choiceTagsTipsText.setText(selectedTagNames.toString());
                jobTagsLayout.setVisibility(View.GONE);
                selectedTagsLayout.setVisibility(View.VISIBLE);
                selectedTagLabels.clear();
                for (int i = 0; i < selectedTags.size(); i++) {
                    selectedTagLabels.add(selectedTags.get(i).JobTag);
                }
            } else if (requestMode == 3 && selectedTags.size() == 0) {
                selectedTagsLayout.setVisibility(View.GONE);
                jobTagsLayout.setVisibility(View.VISIBLE);
            }

            if (requestMode == 4) {
                clearTagFilters();
            }
            // Only one of the two tag strips may be visible; the selected-tags strip wins.
            if (jobTagsLayout.getVisibility() == View.VISIBLE && selectedTagsLayout.getVisibility() == View.VISIBLE) {
                jobTagsLayout.setVisibility(View.GONE);
            }

            // With every filter empty and resetPage true, all tag state is dropped; choosing the
            // whole city sets resetPage false to keep tags.
            if (positionFunctionFilter.equals("") && jobTypeFilter.equals("") && industryFilter.equals("")
                    && experienceFilter.equals("") && partTimeSalaryFilter.equals("")
                    && partTimeCategoryFilter.equals("") && internSalaryFilter.equals("") && internSalaryUnit == 0
                    && degreeFilter.equals("") && corpQualityFilter.equals("") && salaryFilter.equals("")
                    && nearId.equals("")) {
                if (resetPage) {
                    selectedTagsLayout.setVisibility(View.GONE);
                    jobTagsLayout.setVisibility(View.GONE);
                    selectedTagCount = 0;
                    tagsDialog = null;
                    allTags.clear();
                    tagLabelList.clear();
                    selectedTags.clear();
                    jobTagsFilter = "";
                }
            }
            // A response whose data has no tag list clears all tag state as well.
            if (bean.data != null && bean.data.allTagObject == null) {
                selectedTagsLayout.setVisibility(View.GONE);
                jobTagsLayout.setVisibility(View.GONE);
                selectedTagCount = 0;
                tagsDialog = null;
                allTags.clear();
                tagLabelList.clear();
                selectedTags.clear();
                jobTagsFilter = "";
            }
            lastTagCount = selectedTagCount;
        }

        // Every panel is hidden first and the branches below show only the one that matches the
        // result, so panels from an earlier response never overlap.
        noDataLinear.setVisibility(View.GONE);
        emptyActionText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        suggestListView.setVisibility(View.GONE);
        pullListView4.setVisibility(View.GONE);
        conditionLayout.setVisibility(View.VISIBLE);
        if (bean.data == null || bean.data.jobList == null) {
            // A response with no rows changes the screen only for page 1. resultCode 0 shows the
            // no-address panel (action opens the picker), 2 and 3 show the empty layout titled
            // guess-you-like or same-city, 4 the nothing-matches panel, 5 the nothing-nearby panel
            // whose action opens PositionfilterUI.
            if (pageNo == 1) {
                setFooterVisible(false);
                batchButton.setEnabled(false);
                batchButton.setVisibility(View.GONE);
                if (bean.data != null) {
                    if (bean.data.resultCode == 0) {
                        addressState = 0;
                        locationText.setText("无法获取地址");
                        conditionLayout.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        emptyImage.setImageResource(R.drawable.img_bad_m);
                        emptyActionText.setText("切换地址");
                        emptyTipText.setText("额，好职位都被屏蔽了呢\n获取地址才能让它们现身哦~");
                        emptyActionText.setVisibility(View.VISIBLE);
                    } else if (bean.data.resultCode == 2) {
                        noDataLinear.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recommendTitleText.setText("猜你喜欢");
                    } else if (bean.data.resultCode == 3) {
                        noDataLinear.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        recommendTitleText.setText("同城推荐");
                    } else if (bean.data.resultCode == 4) {
                        batchButton.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                        emptyActionText.setVisibility(View.GONE);
                        emptyImage.setImageResource(R.drawable.img_bad_m);
                        emptyTipText.setText("啥职位也没有\n换个筛选条件试试呗~");
                    } else if (bean.data.resultCode == 5) {
                        addressState = 5;
                        noDataLinear.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        emptyImage.setImageResource(R.drawable.img_bad_m);
                        emptyActionText.setText("查看所有职位");
                        emptyTipText.setText("艾玛，附近啥职位也没有\n去看看其它机会吧");
                        emptyActionText.setVisibility(View.VISIBLE);
                        conditionLayout.setVisibility(View.GONE);
                    }
                }

                jobList.clear();
                nearJobAdapter.notifyDataSetChanged();
            }

        } else {
            if (pageNo == 1) {
                // On the first page both lists and the selection are cleared before appending, so
                // results from older filters never mix with the new ones.
                jobList.clear();
                recommendJobs.clear();
                selectedJids.clear();
                selectedJobs.clear();
                selectedCountText.setText("已选" + 0);
                nearJobAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
            }
            // pageNo advances before resultCode is checked, so pageNo == 2 below means the first
            // page just arrived, e.g. loading page 1 leaves 2 and scrolls to the top, while
            // loading page 2 leaves 3 and keeps the position.
            pageNo++;
            hasMorePages = !bean.data.isLastPage;
            if (hasMorePages) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            setFooterVisible(hasMorePages);
            footerProgressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);
            batchButton.setEnabled(true);
            batchButton.setVisibility(View.VISIBLE);
            if (bean.data != null && bean.data.jobList == null) {
                batchButton.setEnabled(false);
                batchButton.setVisibility(View.GONE);
            }

            if (bean.code == 0) {
                locationText.setText(locationAddress);
            }
            // The same resultCode meanings as the empty branch, except that 1 means normal nearby
            // results: rows are appended to jobList, so later pages extend the list.
            if (bean.data.resultCode == 0) {
                addressState = 0;
                locationText.setText("无法获取地址");
                conditionLayout.setVisibility(View.GONE);
                noDataLinear.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.img_bad_m);
                emptyActionText.setText("切换地址");
                emptyTipText.setText("额，好职位都被屏蔽了呢\n获取地址才能让它们现身哦~");
                emptyActionText.setVisibility(View.VISIBLE);
            } else if (bean.data.resultCode == 1) {
                pullListView4.setVisibility(View.VISIBLE);
                jobList.addAll(bean.data.jobList);
                hasResultLoaded = true;
                // The guidance dialog is shown once; the preference is reset before showing so it
                // never repeats.
                if (appPreferences.isFirstJobYindaoLbs()) {
                    appPreferences.resetFirstJobYindaoLbs();
                    // 刚进入lbs页面， 动画提示
                    showGuidanceDialog();
                }
                nearJobAdapter.notifyDataSetChanged();
                if (pageNo == 2) {
                    listView.setSelection(0);
                }
            } else if (bean.data.resultCode == 2) {
                // Recommendation results go to suggestListView; batch actions are hidden because
                // recommendation rows have no selection mode. Setting the adapter again on the
                // first page puts the list back at its start.
                batchButton.setVisibility(View.GONE);
                batchButton.setEnabled(false);
                emptyLayout.setVisibility(View.VISIBLE);
                recommandLinearLayout.setVisibility(View.GONE);
                suggestListView.setVisibility(View.VISIBLE);
                recommendJobs.addAll(bean.data.jobList);
                recommendAdapter.notifyDataSetChanged();
                recommendText.setText("猜你喜欢");
                recommendTitleText.setText("猜你喜欢");
                if (pageNo == 2) {
                    suggestListView.setAdapter(recommendAdapter);
                }
            } else if (bean.data.resultCode == 3) {
                batchButton.setVisibility(View.GONE);
                recommendJobs.addAll(bean.data.jobList);
                emptyLayout.setVisibility(View.VISIBLE);
                recommendTitleText.setText("同城推荐");
                recommendText.setText("同城推荐");
                recommandLinearLayout.setVisibility(View.GONE);
                suggestListView.setVisibility(View.VISIBLE);
                if (pageNo == 2) {
                    suggestListView.setAdapter(recommendAdapter);
                }
                recommendAdapter.notifyDataSetChanged();
            } else if (bean.data.resultCode == 4) {
                batchButton.setVisibility(View.GONE);
                noDataLinear.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.img_bad_m);
                emptyTipText.setText("啥职位也没有\n换个筛选条件试试呗~");
            } else if (bean.data.resultCode == 5) {
                addressState = 5;
                noDataLinear.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                batchButton.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.img_bad_m);
                emptyActionText.setText("查看所有职位");
                emptyTipText.setText("艾玛，附近啥职位也没有\n去看看其它机会吧");
                emptyActionText.setVisibility(View.VISIBLE);
                conditionLayout.setVisibility(View.GONE);
            }
        }
    }

    public void clearTagFilters() {
        // Clears every tag list, the tag filter, both strips and the counter, and drops the dialog
        // so the next open rebuilds; a new address triggers this through requestMode 4.
        allTags.clear();
        selectedTags.clear();
        tagLabelList.clear();
        selectedTagLabels.clear();
        jobTagsFilter = "";
        jobTagsLayout.setVisibility(View.GONE);
        selectedTagsLayout.setVisibility(View.GONE);
        selectedTagCount = 0;
        tagsDialog = null;

    }

    /**
     * 职位类别和地点筛选结果的回调
     */
    @Override
    public void onListChanged(List<DictItem> selectedGroup) {
        // The position-type and address dialogs share this callback, so clickedViewId, set when
        // the control was tapped, decides how to read the selection.
        switch (clickedViewId) {
            case R.id.ll_postionType:
                EventTracker.onEvent(context,
                        context.getResources().getString(R.string.LBS_filter_position_function_pv));
                // The count is kept so showPositionTypeDialog reuses the dialog only while
                // something is selected.
                positionTypeCount = selectedGroup.size();

                if (selectedGroup == null || selectedGroup.isEmpty()) {
                    this.dictItems = selectedGroup;
                    positionTypeText.setText("职位类别");
                    positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
                    pageNo = 1;
                    this.positionFunctionFilter = "";
                    checkFilterChanged();
                    loadJobs(pageNo);

                } else {
                    // 当选中的单个不限时
                    if (selectedGroup.size() == 1 && selectedGroup.get(0).code == 0) {
                        positionTypeText.setText("职位类别");
                        positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
                        pageNo = 1;
                        this.positionFunctionFilter = "";
                        checkFilterChanged();
                        loadJobs(pageNo);
                        return;
                    }
                    // Names are joined with + for the label and codes with commas for the request,
                    // e.g. Sales (3) and Design (7) give label Sales+Design and filter 3,7.
                    StringBuffer positionTypeBuffer = new StringBuffer();
                    StringBuffer positionFuncBuffer = new StringBuffer();
                    for (int i = 0; i < selectedGroup.size(); i++) {
                        positionTypeBuffer.append(selectedGroup.get(i).name);
                        positionFuncBuffer.append(selectedGroup.get(i).code);
                        if (i != selectedGroup.size() - 1) {
                            positionTypeBuffer.append("+");
                            positionFuncBuffer.append(",");
                        }

                    }
                    positionTypeText.setText(positionTypeBuffer.toString());
                    positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
                    pageNo = 1;
                    this.positionFunctionFilter = positionFuncBuffer.toString();
                    checkFilterChanged();
                    loadJobs(pageNo);
                }

                break;

            case R.id.ll_addressLayout:
                addressSelectCount = selectedGroup.size();
                allCityLabel = "全市";
                // 当选中的个数为不限时
                if (selectedGroup.size() <= 1) {
                    nearId = "";
                    addressText.setText("全市");
                    nearType = 1;
                    resetPage = false;
                } else {
                    resetPage = true;
                    StringBuffer positionTypeBuffer = new StringBuffer();
                    StringBuffer positionFuncBuffer = new StringBuffer();
                    // The first item's code becomes nearType. For nearType 2 or 3, items with code
                    // below 100000000 are sent by groupCode, with the label looked up in the
                    // business-area (2) or subway (3) dictionary; all other items send their own
                    // name and code.
                    nearType = selectedGroup.get(0).code;
                    for (int i = 1; i < selectedGroup.size(); i++) {
                        if (nearType != 1 && selectedGroup.get(i).code < 100000000) {
                            String name = "";
                            if (nearType == 2) {
                                name = DictDataManager.getNameByCode(getActivity(),
                                        DictDataManager.DictType.BIZAREA_DICT, selectedGroup.get(i).groupCode);
                            } else if (nearType == 3) {
                                name = DictDataManager.getNameByCode(getActivity(),
                                        DictDataManager.DictType.SUBWAY_DICT, selectedGroup.get(i).groupCode);
                            }
                            positionTypeBuffer.append(name);
                            positionFuncBuffer.append(selectedGroup.get(i).groupCode);
                        } else {
                            positionTypeBuffer.append(selectedGroup.get(i).name);
                            positionFuncBuffer.append(selectedGroup.get(i).code);
                        }
                        if (i != selectedGroup.size() - 1) {
                            positionTypeBuffer.append("+");
                            positionFuncBuffer.append(",");
                        }
                    }
                    nearId = positionFuncBuffer.toString();
                    addressText.setText(positionTypeBuffer.toString());
                }
                addressText.setTextColor(getResources().getColor(R.color.title_bg));
                pageNo = 1;
                checkFilterChanged();
                // Every address choice, including the whole city, reloads page 1 after
                // checkFilterChanged has dropped a stale tag filter.
                loadJobs(pageNo);
                break;
        }

    }

    /**
     * Called before loadJobs. It clears the tag filter when filters differ from the last
     * requestMode 2 snapshot or are all empty, so tags chosen for other results are not sent; the
     * label list is emptied each time so the response refills it.
     */
    public void checkFilterChanged() {
        // 筛选条件变化时清空职位要求标签
        if (!lastPositionFunction.equals(positionFunctionFilter) || !lastNearId.equals(nearId)
                || !lastJobType.equals(jobTypeFilter) || !lastIndustry.equals(industryFilter)
                || !lastExperience.equals(experienceFilter) || !lastPartTimeSalary.equals(partTimeSalaryFilter)
                || !lastPartTimeCategory.equals(partTimeCategoryFilter) || !lastInternSalary.equals(internSalaryFilter)
                || lastSalaryUnit != internSalaryUnit || !lastDegree.equals(degreeFilter)
                || !lastCorpQuality.equals(corpQualityFilter) || !lastSalary.equals(salaryFilter)) {
            jobTagsFilter = "";
        }
        if (positionFunctionFilter.equals("") && jobTypeFilter.equals("") && industryFilter.equals("")
                && experienceFilter.equals("") && partTimeSalaryFilter.equals("") && partTimeCategoryFilter.equals("")
                && internSalaryFilter.equals("") && internSalaryUnit == 0 && degreeFilter.equals("")
                && corpQualityFilter.equals("") && salaryFilter.equals("") && nearId.equals("")) {
            jobTagsFilter = "";
        }
        tagLabelList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BDLocationReceivedEvent event) {
        if (event == null || event.location == null) {
            return;
        }
        // Only a location this fragment asked for (needLocate) reloads the list; the flag is
        // cleared afterwards, so later location broadcasts do not reload.
        if (needLocate) {
            // A null address string counts as a failed fix: the list still loads page 1, using
            // whatever coordinates the fields already hold, 0 before any fix.
            if (event.location.getAddrStr() != null) {
                locationText.setText(event.location.getStreet());
                locationAddress = event.location.getStreet();
                CytavoApp.currentAddress = locationAddress;
                cityName = cityNameFromLocation(event.location.getCity());
                CytavoApp.city = cityName;
                latitude = event.location.getLatitude();
                longitude = event.location.getLongitude();
                CytavoApp.currentLatitude = latitude;
                CytavoApp.currentLongitude = longitude;
                CytavoApp.currentCityName = cityName;
                pageNo = 1;
                loadJobs(pageNo);
            } else {// 定位失败
                pageNo = 1;
                loadJobs(pageNo);
            }
            needLocate = false;
        }
    }

    private String cityNameFromLocation(String city) {
        // Drops a trailing 市 from the city name, e.g. 北京市 becomes 北京; null gives an empty string
        // and other names pass through unchanged.
        if (city != null && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city != null ? city : "";
    }

    private void showMessageDialog(String content) {
        try {
            if (this.getActivity() != null && this.getActivity().isFinishing()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
            dialog.setTitle("提示");
            // An empty or null message falls back to the fixed already-applied text, which the
            // apply result code 1 shows when the server sends none.
            if (StringUtils.isEmpty(content)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(content);
            }
            dialog.setSingleButton("确定", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashHandler.saveCrashLog(ex);
        }
    }

    @Override
    public void onDictItemClick(DictItem item) {
        // Before any view has been clicked, clickedViewId is 0 and the item is ignored; only the
        // sort control's items change sortType and reload page 1.
        if (clickedViewId == 0) {
            return;
        }
        if (clickedViewId == R.id.intelligent_sort_linearlayout) {
            String name = item.name;
            sortText.setText(name);
            sortType = item.code;
            sortText.setTextColor(getResources().getColor(R.color.title_bg));
            pageNo = 1;
            loadJobs(pageNo);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        if (response == null) {
            return;
        }
        // A response is handled only when its request config, URL and posterClass are present and
        // match this fragment; anything else returns before dismissLoading.
        RequestConfig requestParams = response.requestParams;
        if (requestParams == null) {
            return;
        }
        String url = requestParams.url;
        if (url == null) {
            return;
        }
        Class posterClass = requestParams.posterClass;
        if (LbsJobListFragment.class != posterClass) {
            return;
        }
        dismissLoading();
        // 推荐列表收藏结果
        if (response.code == 0 && recommendJobs.size() > 0) {
            if (response.requestParams.url.equals(ApiUrls.favServiceUrl + ApiUrls.cancelFavPath)) {
                recommendJobs.get(clickedPosition).fav = false;
                recommendJobs.get(clickedPosition).favCntNum--;
            } else if (response.requestParams.url.equals(ApiUrls.favServiceUrl + ApiUrls.addFavPath)) {
                recommendJobs.get(clickedPosition).fav = true;
                recommendJobs.get(clickedPosition).favCntNum++;
            }
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /*
     * 显示职位要求对话框
     */
    private void showJobTagsDialog() {
        EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_job_tags_choose_pv));
        // The dialog is built once per tag list; tagsDialog is set to null wherever the tags
        // change, which forces a rebuild here.
        if (tagsDialog == null) // 对话框未创建时，先创建
        {
            tagsDialog = new JobSkillDialog(getActivity());

            tagsDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancel restores pull-to-refresh and shows the strip matching the committed
                    // selectedTags, not the taps made in the dialog.
                    pullListView4.setMode(Mode.PULL_FROM_START);
                    if (selectedTags.size() > 0) {
                        selectedTagsLayout.setVisibility(View.VISIBLE);
                        jobTagsLayout.setVisibility(View.GONE);
                    } else {
                        selectedTagsLayout.setVisibility(View.GONE);
                        jobTagsLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
            tagsDialog.labelsView.setArrayListString(tagLabelList);
            tagsDialog.labelsView.setHorizontalSpace(12);
            tagsDialog.labelsView.setVerticalSpace(15);
            if (tagLabelList != null && tagLabelList.size() > 0) {
                for (int i = 0; i < tagLabelList.size(); i++) {
                    final int position = i;
                    tagsDialog.labelsView.getChildAt(i).setBackgroundResource(R.drawable.shape_jobrequire_unable);
                    tagsDialog.labelsView.getChildAt(i).setPadding(30, 15, 30, 15);
                    ((TextView) tagsDialog.labelsView.getChildAt(i)).setTextSize(12);
                    ((TextView) tagsDialog.labelsView.getChildAt(i)).setTextColor(getResources().getColor(
                            R.color.cFF999999));
                    tagsDialog.labelsView.getChildAt(i).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // allTags index matches label index because both lists were filled in
                            // the same loop. At most five tags can be checked: with five checked,
                            // a sixth tap shows a toast and leaves it unchecked; the counter reads
                            // like 3/ 5.
                            AllJobRequireTags allTag = allTags.get(position);
                            if (allTag.isChecked) {
                                selectedTagCount--;
                                tagsDialog.countView.setText(selectedTagCount + "/ 5 ");
                                allTag.isChecked = false;
                                tagsDialog.labelsView.getChildAt(position).setBackgroundResource(
                                        R.drawable.shape_jobrequire_unable);

                                ((TextView) tagsDialog.labelsView.getChildAt(position)).setTextColor(getResources()
                                        .getColor(R.color.cFF999999));
                            } else {
                                if (selectedTagCount >= 5) {
                                    ToastFactory.showToast(context, "最多可选5个");
                                    return;
                                }
                                selectedTagCount++;
                                tagsDialog.countView.setText(selectedTagCount + "/ 5 ");
                                allTag.isChecked = true;
                                tagsDialog.labelsView.getChildAt(position).setBackgroundResource(
                                        R.drawable.shape_jobrequire_enable);
                                ((TextView) tagsDialog.labelsView.getChildAt(position)).setTextColor(getResources()
                                        .getColor(R.color.white));
                            }
                        }
                    });
                }
            }
        }

        tagsDialog.setTitle("职位要求");
        // The confirm listener is attached again on each show, so it always refers to the current
        // dialog and lists.
        tagsDialog.rightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pullListView4.setMode(Mode.PULL_FROM_START);
                requestMode = 3;
                resetPage = true;
                tagsDialog.dismiss();
                selectedTagNames = new StringBuffer();
                StringBuffer jobTags = new StringBuffer();
                // Confirm commits the checked tags: names joined with + become the strip text and
                // with commas the request filter, e.g. A and B give A+B and A,B; requestMode 3
                // lets the response show the strip.
                selectedTags.clear();
                for (int i = 0; i < allTags.size(); i++) {

                    if (allTags.get(i).isChecked) {
                        selectedTags.add(allTags.get(i));
                    }
                }

                for (int i = 0; i < selectedTags.size(); i++) {
                    if (i == selectedTags.size() - 1) {
                        selectedTagNames.append(selectedTags.get(i).JobTag);
                        jobTags.append(selectedTags.get(i).JobTag);
                    } else {
                        selectedTagNames.append(selectedTags.get(i).JobTag + "+");
                        jobTags.append(selectedTags.get(i).JobTag + ",");
                    }
                }

                pageNo = 1;
                jobTagsFilter = jobTags.toString();
                loadJobs(pageNo);
            }
        });
        // Each show rebuilds the check states and counter from the committed selectedTags, so taps
        // from a cancelled session are discarded.
        selectedTagCount = selectedTags.size();
        tagsDialog.countView.setText(selectedTagCount + "/ 5 ");
        for (AllJobRequireTags allTag : allTags) {
            allTag.isChecked = false;
            for (AllJobRequireTags allTag2 : selectedTags) {
                if (allTag2.JobTag.equals(allTag.JobTag)) {
                    allTag.isChecked = true;

                }
            }
        }
        for (int i = 0; i < allTags.size(); i++) {
            if (allTags.get(i).isChecked) {

                tagsDialog.labelsView.getChildAt(i).setBackgroundResource(R.drawable.shape_jobrequire_enable);
                ((TextView) tagsDialog.labelsView.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
            } else {
                tagsDialog.labelsView.getChildAt(i).setBackgroundResource(R.drawable.shape_jobrequire_unable);
                ((TextView) tagsDialog.labelsView.getChildAt(i)).setTextColor(getResources().getColor(
                        R.color.cFF999999));
            }

        }
        tagsDialog.show();

    }

    /** 高级筛选返回的条件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsPersonConnectBean bean) {
        // Each numeric choice of 0 means no filter and becomes an empty string; any other value
        // becomes its decimal text, e.g. jobType 3 becomes 3. bean.salary feeds both
        // internSalaryFilter and salaryFilter.
        this.personConnectBean = bean;
        pageNo = 1;
        if (bean.jobType == 0) {
            jobTypeFilter = "";
        } else {
            jobTypeFilter = "" + bean.jobType;
        }
        if (bean.industry == 0) {
            industryFilter = "";
        } else {
            industryFilter = "" + bean.industry;
        }
        if (bean.experience == 0) {
            experienceFilter = "";
        } else {
            experienceFilter = "" + bean.experience;
        }
        if (bean.salarySettling == 0) {
            partTimeSalaryFilter = "";
        } else {
            partTimeSalaryFilter = "" + bean.salarySettling;
        }
        if (bean.partTimeProfession == 0) {
            partTimeCategoryFilter = "";
        } else {
            partTimeCategoryFilter = "" + bean.partTimeProfession;
        }
        if (bean.salary == 0) {
            internSalaryFilter = "";
        } else {
            internSalaryFilter = "" + bean.salary;
        }
        internSalaryUnit = bean.salaryUnit;
        if (bean.salary == 0) {
            salaryFilter = "";
        } else {
            salaryFilter = "" + bean.salary;
        }
        if (bean.degree == 0) {
            degreeFilter = "";
        } else {
            degreeFilter = "" + bean.degree;
        }
        if (bean.corpQuality == 0) {
            corpQualityFilter = "";
        } else {
            corpQualityFilter = "" + bean.corpQuality;
        }
        // The flag is stored in flagFromEvent and compared with lastFlag; flag 1 switches to
        // filterMode 2, which hides the position-type control.
        if ((flagFromEvent = bean.flag) == 1) {
            filterMode = 2;
            positionTypeLayout.setVisibility(View.GONE);
        } else {
            filterMode = 1;
            positionTypeLayout.setVisibility(View.VISIBLE);
        }
        // 筛选模式变化时重置排序、职位类别和地点
        if (lastFlag != flagFromEvent) {
            sortType = 1;
            sortDialog = null;
            sortDialogAlt = null;
            sortText.setTextColor(getResources().getColor(R.color.title_bg));
            sortText.setText("综合排序");
            positionFunctionFilter = "";
            positionTypeDialog = null;
            positionTypeText.setText("职位类别");
            positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));
            addressDialog = null;
            nearId = "";
            nearType = 1;
            addressText.setText("全市");
        }
        // The advanced-filter label is greyed when no advanced condition is active and highlighted
        // otherwise.
        if (jobTypeFilter.equals("") && industryFilter.equals("") && experienceFilter.equals("")
                && (partTimeSalaryFilter.equals("") || partTimeCategoryFilter.equals(""))
                && internSalaryFilter.equals("") && internSalaryUnit == 0 && degreeFilter.equals("")
                && corpQualityFilter.equals("") && salaryFilter.equals("")) {
            mostSelectText.setTextColor(getResources().getColor(R.color.search_nav));
        } else {
            mostSelectText.setTextColor(getResources().getColor(R.color.title_bg));
        }
        lastFlag = flagFromEvent;
        resetPage = true;
        requestMode = 2;
        // requestMode 2 and resetPage true let the response compare the new filters with the
        // snapshot and rebuild the tags.
        checkFilterChanged();
        loadJobs(pageNo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TouDiEventBusBean bean) {
        // Sets the row to state 3, which onSelectClick neither selects nor deselects, since it
        // toggles only between 0 and 1.
        jobList.get(bean.position).isSelect = 3;
        nearJobAdapter.notifyDataSetChanged();
    }

    /** 群发 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsSendjobResponseBean bean) {
        if (bean == null) {
            return;
        }
        // 不是本页面发起的请求
        if (LbsJobListFragment.class != bean.requestParams.posterClass) {
            return;
        }

        dismissLoading();
        // Code 1 shows the server message or the default already-applied text; code 0 leaves batch
        // mode and removes every applied job from jobList through selectedJobs.
        if (bean.code == 1) {
            String retMsg = null;
            if (bean.msg != null) {
                retMsg = bean.msg;
            }
            showMessageDialog(retMsg);
        }
        if (bean.code == 0) {
            Toast.makeText(context, "成功投递", Toast.LENGTH_SHORT).show();
            selectMode = 1;
            nearJobAdapter.enableFavMode();
            nearJobAdapter.disableSelectMode();
            selectEvent.flag = 2;
            EventBus.getDefault().post(selectEvent);
            menuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView4.setMode(Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            positionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            for (int i = 0; i < jobList.size(); i++) {
                jobList.get(i).isSelect = 0;
            }
            jobList.removeAll(selectedJobs);
            nearJobAdapter.notifyDataSetChanged();
        }
        // -200 and -100 ask for a complete resume, -101 asks for mobile verification and resends
        // the same selection once verified, and -102 shows the server message when there is one.
        if (bean.code == -200) {
            showResumeDialog(true);
        }
        if (bean.code == -100) {
            showResumeDialog(true);
        }
        if (bean.code == -101) {
            showUnverifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {

                @Override
                public void onApply(Dialog dlg) {
                    dlg.dismiss();
                }

                @Override
                public void onVerified(Dialog dlg) {
                    dlg.dismiss();
                    sendBatchApply();
                }
            });
        }
        if (bean.code == -102) {
            if (!StringUtils.isEmpty(bean.msg)) {
                ToastFactory.showToast(context, bean.msg);
            }
        }
    }

    /** 收藏 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsAddFavResponseBean bean) {
        if (bean == null) {
            return;
        }
        if (LbsJobListFragment.class != bean.requestParams.posterClass) {
            return;
        }
        dismissLoading();
        if (bean.code == 0) {

            // During a recommendation result the first page cleared jobList, so recommendation
            // favourites skip this block. A single target updates the row at clickedPosition; a
            // batch marks every row whose jid matches a selected job.
            if (jobList.size() > 0) {

                if (favTargetIndex >= 0) {
                    if (bean.requestParams.url.equals(ApiUrls.favServiceUrl + ApiUrls.cancelFavPath)) {
                        jobList.get(clickedPosition).fav = false;
                        jobList.get(clickedPosition).favCntNum--;
                    } else if (bean.requestParams.url.equals(ApiUrls.favServiceUrl + ApiUrls.addFavPath)) {
                        jobList.get(clickedPosition).fav = true;
                        jobList.get(clickedPosition).favCntNum++;
                    }
                } else {
                    for (JobListResponseBean.Nearjob job : jobList) {
                        for (JobListResponseBean.Nearjob job2 : selectedJobs) {
                            if (job.jid != null && job.jid.equals(job2.jid)) {
                                job.fav = true;
                                job.favCntNum++;
                            }
                        }
                    }
                }
            }
            // Codes 0, 1, 100 and -100 each leave batch mode and clear checkmarks and selected
            // ids; any other code keeps batch mode and the selection.
            selectMode = 1;
            nearJobAdapter.enableFavMode();
            nearJobAdapter.disableSelectMode();

            selectEvent.flag = 2;
            EventBus.getDefault().post(selectEvent);
            selectedJids.clear();
            menuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView4.setMode(Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            positionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobList != null && jobList.size() != 0) {
                for (int i = 0; i < jobList.size(); i++) {
                    jobList.get(i).isSelect = 0;
                }
            }
            nearJobAdapter.notifyDataSetChanged();

        }

        if (bean.code == 1) {
            selectMode = 1;
            nearJobAdapter.enableFavMode();
            nearJobAdapter.disableSelectMode();
            selectEvent.flag = 2;
            EventBus.getDefault().post(selectEvent);
            selectedJids.clear();
            menuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView4.setMode(Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            positionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobList != null && jobList.size() != 0) {
                for (int i = 0; i < jobList.size(); i++) {
                    jobList.get(i).isSelect = 0;
                }
            }
            nearJobAdapter.notifyDataSetChanged();
        }
        if (bean.code == 100) {
            selectMode = 1;
            nearJobAdapter.enableFavMode();
            nearJobAdapter.disableSelectMode();
            selectEvent.flag = 2;
            EventBus.getDefault().post(selectEvent);
            selectedJids.clear();
            menuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView4.setMode(Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            positionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobList != null && jobList.size() != 0) {
                for (int i = 0; i < jobList.size(); i++) {
                    jobList.get(i).isSelect = 0;
                }
            }
            nearJobAdapter.notifyDataSetChanged();

        }

        if (bean.code == -100) {
            selectMode = 1;
            nearJobAdapter.enableFavMode();
            nearJobAdapter.disableSelectMode();
            selectEvent.flag = 2;
            EventBus.getDefault().post(selectEvent);
            selectedJids.clear();
            menuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView4.setMode(Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            positionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobList != null && jobList.size() != 0) {
                for (int i = 0; i < jobList.size(); i++) {
                    jobList.get(i).isSelect = 0;
                }
            }
            nearJobAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 请求状态的回调
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig config = event.requestParams;
        if (config == null) {
            return;
        }

        Class<?> cls = config.posterClass;
        if (cls != LbsJobListFragment.class) {
            return;
        }
        // Status 1 ends the pull-refresh indicator as a success; status 2 ends it as a failure and
        // also hides the loading dialog.
        switch (event.status) {
            case 1:
                if (pullListView4 != null) {
                    pullListView4.onRefreshComplete(true, RefreshState.SUCCESS);
                }
                break;
            case 2:
                if (pullListView4 != null) {
                    pullListView4.onRefreshComplete(true, RefreshState.FAIL);
                }
                dismissLoading();
                break;
            default:
                break;
        }
    }

    /**
     * 请求失败的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {

        // The holder is not checked against posterClass; any failed request stops the refresh
        // indicator and loading dialog, and only a failed job-list URL changes the panels.
        if (pullListView4 != null) {
            pullListView4.onRefreshComplete(true, RefreshState.FAIL);
        }
        dismissLoading();
        String url = holder.params.url;

        // 职位列表
        if (url.equals(ApiUrls.jobListUrl)) {
            // A failed first page shows the network-error panel and clears rows and selection; a
            // failed later page only restores the footer's load-more text when more pages were
            // expected.
            if (pageNo == 1) {
                footerView.setVisibility(View.GONE);
                batchButton.setEnabled(false);
                batchButton.setVisibility(View.GONE);
                conditionLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                pullListView4.setVisibility(View.VISIBLE);
                setFooterVisible(false);

                selectedTagsLayout.setVisibility(View.GONE);
                jobTagsLayout.setVisibility(View.GONE);
                noDataLinear.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.img_bad_m);
                locationText.setText("网络错误，请重试");
                emptyActionText.setVisibility(View.GONE);
                emptyTipText.setText("糟糕，网络罢工了");
                jobList.clear();
                selectedJids.clear();
                selectedJobs.clear();
                nearJobAdapter.notifyDataSetChanged();
            } else {
                // 网络错误,恢复加载更多的提示
                if (hasMorePages) {
                    footerView.setVisibility(View.VISIBLE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);

                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUnreadSlideCountEvent event) {
        // Same badge refresh as the broadcast receiver, for senders that use EventBus.
        updateUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelInterestBean bean) {
        // Marks the nearby row at the event's position as applied; ToDiCancelBusBean below does
        // the same for the recommendation list.
        jobList.get(bean.position).apply = true;
        nearJobAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToDiCancelBusBean bean) {
        recommendJobs.get(bean.position).apply = true;
        recommendAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TodiRecommandBusBean bean) {
        // Marks the recommendation row as favourited and adds one to its count locally, without a
        // server request here; AddFavEventBusBean below does the same for the nearby list.
        JobListResponseBean.Nearjob job = recommendJobs.get(bean.position);
        job.fav = true;
        job.favCntNum++;
        recommendAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFavEventBusBean bean) {
        JobListResponseBean.Nearjob job = jobList.get(bean.position);
        job.fav = true;
        job.favCntNum++;
        nearJobAdapter.notifyDataSetChanged();
    }

    public View getMenuLayout() {
        // Exposes the menu view so the host can reach the drawer toggle control.
        return menuLayout;
    }

    @Override
    public void onSelectClick(int arg2) {
        // Toggles a row between 0 (unselected) and 1 (selected), keeping selectedJids and
        // selectedJobs in step; other states such as 3 are left alone. The count shows the list
        // size, e.g. selecting rows 0 and 4 shows 已选2.
        if (arg2 >= jobList.size()) {
            return;
        }
        JobListResponseBean.Nearjob job = jobList.get(arg2);
        if (job.isSelect == 0) {
            job.isSelect = 1;
            selectedJids.add(job.jid);
            selectedJobs.add(job);
            nearJobAdapter.notifyDataSetChanged();
        } else if (job.isSelect == 1) {
            job.isSelect = 0;
            selectedJids.remove(job.jid);
            selectedJobs.remove(job);
            nearJobAdapter.notifyDataSetChanged();
        }
        selectedCountText.setText("已选" + selectedJids.size());
    }

    @Override
    public void onFavoriteClick(int position) {
        // The position is stored before the request because the response handler updates that row;
        // only adding a favourite is tracked.
        clickedPosition = position;
        if (jobList.get(position).fav) {
            sendFavRequest(position, ApiUrls.favServiceUrl + ApiUrls.cancelFavPath);
        } else {
            sendFavRequest(position, ApiUrls.favServiceUrl + ApiUrls.addFavPath);
            EventTracker.onEvent(context, context.getResources().getString(R.string.LBS_joblist_single_fav_pv));
        }
    }

    /** 推荐列表的收藏请求 */
    private void addFavorite(int position, String url) {
        // Single favourite for a recommendation row: always isBatch 0 and favType 3, with no
        // loading dialog.
        LbsAddFavReaquestBean req = new LbsAddFavReaquestBean();
        req.id = recommendJobs.get(position).jid;
        req.isBatch = 0;
        req.favType = 3;
        RequestOptions options = new RequestOptions();
        networkRequester.post2(url, req, LbsAddFavResponseBean.class, this, options);
    }

    private void sendFavRequest(int position, String url) {
        LbsAddFavReaquestBean req = new LbsAddFavReaquestBean();
        // The buffer is rebuilt even for a single row, and batchIds keeps a copy. A negative
        // position sends the whole comma list with a loading dialog, and a row index sends only
        // that row's jid.
        buildSelectedJids();
        batchIds = selectedJidBuffer.toString();
        favTargetIndex = position;
        if (favTargetIndex < 0) {
            req.id = selectedJidBuffer.toString();
            showLoading();
        } else {
            req.id = jobList.get(position).jid;
        }
        // isBatch depends on the selection size, e.g. three selected jobs give 1, while a
        // single-row tap outside batch mode, with an empty selection, gives 0.
        if (selectedJids.size() == 0 || selectedJids.size() == 1) {
            req.isBatch = 0;
        } else {
            req.isBatch = 1;
        }
        req.favType = 3;
        RequestOptions options = new RequestOptions();
        networkRequester.post2(url, req, LbsAddFavResponseBean.class, this, options);
    }

    @Override
    public void onDeliverClick(int position, int viewId) {
        // The tapped row is stored so a successful apply marks it, and applyType 1 routes that
        // update to the nearby list's adapter.
        clickedJob = jobList.get(position);
        applyJob(clickedJob.jid, false, 1);
    }

}
