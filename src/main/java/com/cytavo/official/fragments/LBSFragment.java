/*
 * Shows jobs near the user's location in a pull-to-refresh list, with filters, requirement tags,
 * favouriting and applying. A location fix, which arrives as a BDLocationReceivedEvent after
 * LocationHelper is asked for one, or an address returned to onActivityResult fills the coordinate
 * fields. loadJobs then copies those fields and every filter into one shared request and posts it
 * through httpClient. Replies come back as EventBus events handled on the main thread, and the
 * job-list handler uses resultCode to send rows to the main list, the recommendation list or an
 * empty panel. Filter and tag changes set requestMode before loading, so the reply handler knows
 * whether to rebuild, keep or clear the tag strip by comparing against the last* snapshot fields.
 * Single and batch favourite and apply requests share the selection lists with batchMode, and
 * their reply handlers return the screen to normal mode.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.baidu.location.LocationClient;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.adapters.JobListAdapter;
import com.cytavo.official.adapters.JobListAdapter.JobSelectionListener;
import com.cytavo.official.adapters.NearJobAdapter;
import com.cytavo.official.bean.AddFavEventBusBean;
import com.cytavo.official.bean.AllJobRequireTags;
import com.cytavo.official.bean.ApplyPositionRequestBean;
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
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.ToDiCancelBusBean;
import com.cytavo.official.bean.TodiRecommandBusBean;
import com.cytavo.official.bean.TouDiEventBusBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DialogConfig;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.SingleDictDialog;
import com.cytavo.official.eventbus.GetUnreadSlideCountEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.location.LocationHelper;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.service.LbsIntentServiceTranslation;
import com.cytavo.official.ui.LbsCommonAddressActivity;
import com.cytavo.official.ui.LbsJobInfoActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.PositionMostSearchActivity;
import com.cytavo.official.ui.PositionfilterUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.JobSkillsTagDialog;
import com.cytavo.official.widget.LabelsView;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog2;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for view clicks, list row clicks, the job adapter's select,
 * favourite and apply callbacks, and both dict-dialog callbacks. Because the dict callbacks carry
 * no source, they tell which dialog reported by reading clickedViewId, which onClick records
 * before it opens any dialog.
 */
public class LBSFragment extends NewBaseFragment implements OnClickListener,OnItemClickListener, JobSelectionListener,BaseDictDialog.OnDictItemClickListener,BaseDictDialog.OnListChangedListener {
    private static final int MSG_NETWORK_ERROR_TOAST = 1015;
    /**
     * Sent as pageSize with every job-list request. Whether more pages exist is decided by the
     * reply's isLastPage flag, not by comparing the row count with this value.
     */
    public static final int PAGE_SIZE = 30;
    public final static int MAX_RANGE_LIMIT = 10000;
    private PullToRefreshListView pullListView;
    /**
     * Set to true just before each location request made here. The BDLocationReceivedEvent handler
     * acts only while it is true and clears it afterwards, so location fixes requested elsewhere
     * on the bus do not reload this list.
     */
    private boolean waitingForLocation;
    private LocationClient locationClient;
    /**
     * Index into jobs of the job whose favourite request is in flight, or -1 for a batch favourite
     * over selectedJobIds. The favourite reply handler branches on the sign of this value.
     */
    private int favIndex;
    /**
     * Read from the address picker's result. When it is 1, the automatic location requests in
     * pull-to-refresh, the settings dialog and the settings return are skipped, so a picked
     * address is not replaced by a GPS fix.
     */
    private int fromActivity;
    private TextView locationText;
    /**
     * Row whose single favourite toggle is in flight. Both the main list and the recommendation
     * list write it, and each reply handler indexes its own list with it, so it must be set before
     * sending.
     */
    private int selectedJobIndex;
    private List<DictItem> positionFunctionItems;
    /**
     * Rows of the main list and the backing list of jobAdapter. Later pages append to it, and a
     * reply for page 1 clears it first.
     */
    private ArrayList<JobListResponseBean.Nearjob> jobs = new ArrayList<JobListResponseBean.Nearjob>();
    private JobListAdapter jobAdapter;
    private ListView jobListView;
    private ImageView errorImageView;
    private View noDataLayout;
    private TextView errorTipText;
    private View footerView;
    private View footerClickView;
    private View footerProgressBar;
    private TextView footerMoreText;
    private ListView suggestListView;
    /**
     * Next page to request. It is reset to 1 before a fresh load and incremented after every reply
     * that carries a job list, so once the first page has arrived it equals 2; the reply handler
     * checks pageNumber == 2 to detect that first page.
     */
    private int pageNumber = 1;
    /**
     * Copied from the reply's isLastPage (inverted). It decides whether the "load more" footer is
     * shown, including after a failed later-page request.
     */
    private boolean hasMorePages;
    /**
     * Code of the chosen sort dictionary item, sent as sortType. A filter reset or a new address
     * puts it back to 1.
     */
    private int sortType = 1;
    private boolean gpsEnabled;
    private double cachedLatitude;
    private double cachedLongitude;
    private TextView selectedCountView;
    /**
     * 1 is normal mode, where tapping a row opens its details and pull-to-refresh works. 2 is
     * multi-select mode, where a tap toggles selection, the filter bar and location label are
     * disabled and the bottom action bar is shown.
     */
    private int batchMode = 1;
    /**
     * Id of the last clicked view. onDictItemClick and onListChanged switch on it to learn which
     * dialog reported, so a dict dialog must be opened through onClick for its choice to take
     * effect.
     */
    private int clickedViewId;
    /**
     * Kept in step with selectedJobIds by onSelectToggle. The objects are needed to remove rows
     * after a batch apply and to mark rows after a batch favourite, while the ids build the
     * request string.
     */
    private ArrayList<JobListResponseBean.Nearjob> selectedJobs = new ArrayList<JobListResponseBean.Nearjob>();
    private ArrayList<String> selectedJobIds = new ArrayList<String>();
    private TextView addressChangeText;
    private TextView errorTipText1;
    /**
     * Reused buffer that buildSelectedIds rebuilds from scratch on each call as the comma-joined
     * selected ids.
     */
    private StringBuffer selectedIdsBuffer = new StringBuffer();
    /**
     * One request object reused for every page. loadJobs overwrites every field it sends before
     * posting.
     */
    private JobListRequestBean jobListRequest = new JobListRequestBean();
    /**
     * Rows of the recommendation list shown when the reply's resultCode is 2 or 3, backing
     * nearJobAdapter. suggestListView has a header view, so its list positions are one higher than
     * the indexes into this list.
     */
    private ArrayList<JobListResponseBean.Nearjob> nearJobs = new ArrayList<JobListResponseBean.Nearjob>();
    private TextView suggestText;
    private TextView suggestTipText;
    /**
     * The sort dialog for filterMode 1 and its alternative for filterMode 2, each built on first
     * use from a different dictionary. Both are set to null on a filter-mode change or a new
     * address, so the next open starts again at the first item.
     */
    private SingleDictDialog sortDialog;
    private SingleDictDialog sortDialogAlt;
    /**
     * Reused event posted on EventBus with flag 1 when batch mode is entered and flag 2 when it is
     * left.
     */
    private LbsZhiWeiLeiXingVisEVentBus flagEvent = new LbsZhiWeiLeiXingVisEVentBus();
    private int cityId=0;//城市工作地id
    /**
     * Both values come from the address picker result and are passed unchanged into the job-list
     * request. A new address result replaces them.
     */
    private int switchAddFlag = 0;
    private int locType = 0;
    /**
     * Advanced filter values sent with the request. An empty string means the filter is unset, and
     * the LbsPersonConnectBean handler turns a numeric code of 0 into an empty string.
     */
    private String jobType="";
    private String industry="";
    private String experience="";
    private String salarySettling="";
    private String partTimeProfession="";
    private String salary="";
    private int salaryUnit;
    private String salaryText="";
    private String degree="";
    private String corpQuality="";
    private String currentCity;
    private String currentStreet;
    private String savedJobIds;
    private String positionFunction = "";
    private String allCityLabel = "";
    /**
     * Area filter. nearType is the code of the first item chosen in the area dialog, where 1 means
     * the whole city, and nearId is the comma-joined codes of the remaining items, empty for the
     * whole city.
     */
    private int nearType;
    private String nearId = "";
    private boolean positionTypeClicked = false;
    private TextView positionTypeView;
    private TextView addressView;
    private TextView sortView;
    private TextView moreFilterView;
    /**
     * Gates the branch of the reply handler that clears all tag state when every filter is empty.
     * Choosing one item or none in the area dialog sets it to false, so that reply keeps the tags.
     */
    private boolean resetFilters = true;
    /**
     * Sizes of the last position-type and area selections. When the count is 0 (position type) or
     * at most 1 (area), the dialog is rebuilt on the next open instead of being reused.
     */
    private int positionCount = 0;
    private int areaCount;
    private IDictDialog positionFunctionDialog;
    private IDictDialog areaDialog;
    private FrameLayout flMenuLayout;
    private TextView unreadCountText;
    private NearJobAdapter nearJobAdapter;
    private ImageView mapImage;
    private LinearLayout emptyLayout;
    private LinearLayout noDataLayout1;
    private LinearLayout recommendHeader;
    private LinearLayout jobSkillTagsLayout;
    private LinearLayout postionTypeLayout;
    private LinearLayout addressLayout;
    private LinearLayout sortLayout;
    private LinearLayout bottomLayout;
    private LinearLayout mostSelectLayout;
    private LinearLayout addFavLayout;
    private LinearLayout toudiLayout;

    //获取坐标
    private double longitude;
    /**
     * A value of 0 is treated as "no coordinate yet": pull-to-refresh and the reload branch of the
     * address panel ask for a location instead of loading.
     */
    private double latitude;
    private String cityNameBackup;
    private LabelsView jobTagsLabels;
    /**
     * Number of tags checked in the requirement tag dialog. A tap that would push it past 5 shows
     * a toast instead.
     */
    private int checkedTagCount;
    private LinearLayout alreadyChosenLayout;
    private TextView choiceTipsText;
    /**
     * Names of the confirmed tags joined with '+', shown in the "already chosen" strip after a
     * requestMode 3 reply.
     */
    private StringBuffer selectedTagNames;
    private TextView jobRequirementsTitle;

    /**
     * Built once per tag list. It is set to null whenever the tags are rebuilt or cleared, because
     * its label children are wired to allTags by index.
     */
    private JobSkillsTagDialog skillTagDialog;
    private ImageView errorImageView1;
    private View selectLine;
    private TextView batchButton;
    private LayoutInflater layoutInflater;
    private LbsPersonConnectBean personConnect = new LbsPersonConnectBean();
    private boolean hasLoadedJobs = false;
    AppPreferences prefs;

    /**
     * The job whose apply request is in flight from the main list. favJob plays the same role for
     * the recommendation list, and applyKind tells the success message which of the two to mark.
     */
    private JobListResponseBean.Nearjob applyJob;
    /**
     * Display strings in the form "name count", kept parallel by index with allTags and with the
     * children of both label views. For example, a tag named Java with a count of 12 is shown as
     * "Java 12" and stored with JobTag "Java".
     */
    private ArrayList<String> tagNames = new ArrayList<String>();
    private ArrayList<AllJobRequireTags> allTags = new ArrayList<AllJobRequireTags>();
    private ArrayList<AllJobRequireTags> selectedTags = new ArrayList<AllJobRequireTags>();
    private boolean resetTags = false;

    private JobListResponseBean.Nearjob favJob;

    private View recommendEmptyView;

    /**
     * Names of the tags confirmed in the last requestMode 3 reply. resetTagState and
     * clearJobSkillTags empty it.
     */
    private ArrayList<String> lastTagNames = new ArrayList<String>();

    /**
     * Records which empty panel is showing, so the address-panel button knows what to do: 0 opens
     * the address picker, 5 opens the filter screen and 6 reloads the list.
     */
    private int emptyState;
    /**
     * Tells the job-list reply handler what triggered the load: 2 is a filter change (rebuild the
     * tags when the filters differ from the snapshot), 3 is a confirmed tag choice, 4 is a new
     * address (clear all tags), and 1 is the initial value.
     */
    private int requestMode = 1;

    //已选岗位要求筛选条件是否更新

    private String lastPositionFunction = "";
    /**
     * Snapshot of the filters at the last requestMode 2 reply. The reply handler compares it with
     * the current filters to decide whether the tag list must be rebuilt, and resetTagState
     * compares it to decide whether jobTags must be dropped.
     */
    private String lastJobType = "";
    private String lastIndustry = "";
    private String lastExperience ="";
    private String lastSalarySettling="";
    private String lastPartTimeProfession="";
    private String lastSalary="";
    private int lastSalaryUnit = 0;
    private String lastDegree="";
    private String lastCorpQuality="";
    private String lastNearId = "";
    private String lastSalaryText="";
    private int lastTagCount = 0;

    private boolean tipsChanged = false;

    /**
     * What codes for messageHandler. sendApply's callbacks post these messages rather than
     * touching views, so dialogs and list updates run on the handler's thread.
     */
    private static final int MSG_HIDE_LOADING = 1000;
    private static final int MSG_SHOW_LOADING = 1001;
    private static final int MSG_APPLY_RESULT = 1002;
    private static final int MSG_APPLY_SUCCESS = 1003;
    private static final int MSG_NETWORK_FAILED = 1004;

    /**
     * 1 means applyJob from the main list is in flight, and 2 means favJob from the recommendation
     * list. MSG_APPLY_SUCCESS uses it to choose the job and the adapter to refresh.
     */
    private int applyKind;
    /**
     * Receives the results of sendApply's HttpCallback. The network-failure messages show a toast,
     * and the apply messages show dialogs or update the applied row.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_NETWORK_FAILED:
                    Toast.makeText(context, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    break;
                // arg1 carries the server's non-zero code. -200 and -100 show the
                // profile-completion dialog, 100 opens the URL in obj with an ACTION_VIEW intent,
                // 1 shows the message in obj (or the default text when it is empty), and any other
                // code is ignored.
                case MSG_APPLY_RESULT:

                    switch (msg.arg1) {
                        case -200:
                        case -100:
                            showCompleteProfileDialog(true);
                            break;
                        case 100:
                            // obj was set from getApplyUrl only for code 100, so it is not null on
                            // this path as long as the server sent a URL.
                            Uri uri = Uri.parse(msg.obj.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;
                        case 1:
                            String errorMsg = null;
                            if (msg.obj != null) {
                                errorMsg = ((String) msg.obj);
                            }
                            showApplyResultDialog(errorMsg);
                            break;
                        default:
                            break;
                    }
                    break;
                // Marks the in-flight job as applied in the list named by applyKind. arg1 holds
                // the reply's popApply value, and 1 also shows the automatic-apply dialog.
                case MSG_APPLY_SUCCESS:
                    if (applyKind == 1) {
                        applyJob.apply = true;
                        jobAdapter.notifyDataSetChanged();
                    } else if (applyKind == 2) {
                        favJob.apply = true;
                        nearJobAdapter.notifyDataSetChanged();
                    }
                    if (msg.arg1 == 1) {
                        new AutoApplyDialog(context).show();
                    }

                    break;
                case MSG_SHOW_LOADING:
                    showLoading();
                    break;
                case MSG_HIDE_LOADING:
                    hideLoading();
                    break;
                case MSG_NETWORK_ERROR_TOAST:
                    Toast.makeText(context, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private View filterLayout;
    /**
     * Listens for the same action string that registerUnreadReceiver adds to its filter, and
     * refreshes the menu badge when it arrives.
     */
    private BroadcastReceiver unreadCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("get_unread_slide_count".equals(intent.getAction())) {
                refreshUnreadCount();
            }
        }
    };


    /**
     * Pull-down restarts the list from page 1. Pull-up does nothing, because further pages are
     * loaded by tapping the footer.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Selection is cleared because the rows it refers to are about to be replaced. The
            // count label is reset to match.
            selectedJobIds.clear();
            selectedJobs.clear();
            jobs.clear();
            selectedCountView.setText("已选0");
            pageNumber = 1;
            // Without a coordinate, it asks for a location instead. The location handler then
            // calls loadJobs once the fix arrives, because waitingForLocation is set.
            if (latitude != 0) {
                loadJobs(pageNumber);
            } else if (fromActivity != 1) {
                waitingForLocation = true;
                LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    /**
     * Builds the views first, because the GPS branch writes to them. The receiver registered here
     * is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_lbs);
        initViews();
        initListeners();
        // Checks the GPS provider only. When GPS is off, the settings dialog and the no-address
        // panel are shown and no location is requested until the dialog is answered.
        gpsEnabled = Settings.Secure.isLocationProviderEnabled(getActivity().getContentResolver(), "gps");
        if (!gpsEnabled) {
            showLocationSettingsDialog();
            locationText.setText("无法获取地址");
            filterLayout.setVisibility(View.GONE);
            noDataLayout1.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            errorImageView1.setImageResource(R.drawable.img_bad_m);
            addressChangeText.setText("切换地址");
            errorTipText1.setText("额，好职位都被屏蔽了呢\n获取地址才能让它们现身哦~");
            addressChangeText.setVisibility(View.VISIBLE);
        } else if (fromActivity != 1) {
            waitingForLocation = true;
            LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
        }
        registerUnreadReceiver();
        refreshUnreadCount();
    }

    /**
     * Looks up all views and adapters. initListeners, the location code and loadJobs all use these
     * fields, so onCreate must call this first.
     */
    private void initViews() {
        jobRequirementsTitle = (TextView) findView(R.id.jobRequirementsTitle);
        choiceTipsText = (TextView) findView(R.id.choice_tags_tips);
        alreadyChosenLayout = (LinearLayout) findView(R.id.alreadly_choice_skill);
        jobTagsLabels = (LabelsView) findView(R.id.jobrequerListLabelsView);
        jobSkillTagsLayout = (LinearLayout) findView(R.id.job_skill_tags);
        recommendHeader = (LinearLayout) findView(R.id.header_Linearlayout_recommand);
        //获取自定义 View 填充对象
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as the header of suggestListView. Its text view
        // receives the "guess you like" or "same city" label chosen by resultCode.
        recommendEmptyView = layoutInflater.inflate(R.layout.lbs_tongcheng_recommed_empty, null);
        suggestText = (TextView) recommendEmptyView.findViewById(R.id.tongchengMostSrarchText);
        selectLine = (View) findView(R.id.selectLine);
        prefs = AppPreferences.getInstance(context.getApplicationContext());
        noDataLayout1 = (LinearLayout) findView(R.id.no_data_layout1);
        errorImageView1 = (ImageView) findView(R.id.error_img1);
        //切换地址
        addressChangeText = (TextView) findView(R.id.addressChange);
        errorTipText1 = (TextView) findView(R.id.error_tip_tv1);
        // This label sits in the fragment layout, while suggestText sits in the list header. The
        // reply handler sets both to the same text.
        suggestTipText = (TextView) findView(R.id.tongchengMostSrarchText);
        emptyLayout = (LinearLayout) findView(R.id.empty_linearlayout);
        //百度地图
        locationClient = new LocationClient(getActivity().getApplicationContext());
        toudiLayout = (LinearLayout) findView(R.id.btn_toudi);
        bottomLayout = (LinearLayout) findView(R.id.bottom_linearlayout);
        /** 下拉列表组件 */
        pullListView = (PullToRefreshListView) findView(R.id.praListView);
        jobListView = pullListView.getRefreshableView();
        jobListView.setOnItemClickListener(this);
        pullListView.setOnRefreshListener(new LBSFragment.PullRefreshListener());
        filterLayout = (View) findView(R.id.linearLayoutCondition);
        positionTypeView = (TextView) findView(R.id.postionType);
        addressView = (TextView) findView(R.id.addressText);
        addressView.setTextColor(getResources().getColor(com.cytavo.official.R.color.title_bg));
        // The area filter starts as the whole city: an empty nearId with nearType 1.
        nearId = "";
        nearType = 1;

        sortView = (TextView) findView(R.id.intelligent_sortText);
        sortView.setTextColor(getResources().getColor(com.cytavo.official.R.color.title_bg));

        moreFilterView = (TextView) findView(R.id.most_selectText);

        selectedCountView = (TextView) findView(R.id.count_toudi);
        postionTypeLayout = (LinearLayout) findView(R.id.ll_postionType);
        addressLayout = (LinearLayout) findView(R.id.ll_addressLayout);
        sortLayout = (LinearLayout) findView(R.id.intelligent_sort_linearlayout);
        mostSelectLayout = (LinearLayout) findView(R.id.most_selectLinearlayout);
        addFavLayout = (LinearLayout) findView(R.id.btn_addFav);

        flMenuLayout = (FrameLayout) findView(R.id.flMenu);
        flMenuLayout.setVisibility(View.VISIBLE);
        unreadCountText = (TextView) findView(R.id.tvCount);

        mapImage = (ImageView) findView(R.id.map_image);

        locationText = (TextView) findView(R.id.my_location);
        batchButton = (TextView) findView(R.id.multiple_choice);
        locationText.setText("定位中...");

        // The fragment is passed both to the constructor and to setListener. Checkboxes stay
        // hidden until batch mode turns them on.
        jobAdapter = new JobListAdapter(context, jobs, this);
        jobAdapter.hideCheckBoxes();
        jobAdapter.setListener(this);
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers. It starts hidden until a reply reports more pages.
        initFooterView();
        setFooterVisible(true);
        jobListView.setAdapter(jobAdapter);
        /** 无网络链接布局 */
        noDataLayout = (View) findView(R.id.no_data_layout);
        suggestListView = (ListView) findView(R.id.suggest_listview_empty);
        errorImageView = (ImageView) findView(R.id.error_img);
        errorTipText = (TextView) findView(R.id.error_tip_tv);
        batchButton.setEnabled(true);
        batchButton.setVisibility(View.VISIBLE);
        pullListView.setVisibility(View.VISIBLE);
        suggestListView.setVisibility(View.GONE);
        /** 无数据推荐 */
        nearJobAdapter = new NearJobAdapter(context, nearJobs);
        // Favourite toggles on a recommendation row go through sendSingleFav, using the row's
        // current fav flag to pick the add or cancel URL. Apply goes through sendApply with kind
        // 2, so success marks favJob in nearJobs.
        nearJobAdapter.setActionListener(new NearJobAdapter.NearJobActionListener() {
            @Override
            public void onFavToggle(int position) {
                selectedJobIndex = position;
                if (nearJobs.get(position).fav) {
                    sendSingleFav(position, ApiUrls.favHost + ApiUrls.cancelFavPath);
                } else {
                    sendSingleFav(position, ApiUrls.favHost + ApiUrls.addFavPath);
                }
            }

            @Override
            public void onApply(int position, int cb) {
                favJob = nearJobs.get(position);
                sendApply(favJob.jid, false, 2);
            }
        });
        // Because of this header, the suggestListView click listener subtracts 1 from each
        // position to index nearJobs.
        suggestListView.addHeaderView(recommendEmptyView);
        suggestListView.setAdapter(nearJobAdapter);

    }

    /**
     * Sends a single favourite request (isBatch 0, favType 3) for one recommendation row. The URL
     * alone decides add or cancel, and the BaseResponse handler applies a result for these URLs to
     * nearJobs at selectedJobIndex.
     */
    private void sendSingleFav(int position, String url) {
        LbsAddFavReaquestBean bean = new LbsAddFavReaquestBean();
        bean.id = nearJobs.get(position).jid;
        bean.isBatch = 0;
        bean.favType = 3;
        RequestOptions requestOptions = new RequestOptions();
        httpClient.post2(url, bean, LbsAddFavResponseBean.class, this, requestOptions);
    }
    /**
     * Updates a recommendation row after a favourite reply. On code 0 the URL decides the change:
     * cancel clears fav and takes 1 from favCntNum, add sets fav and adds 1. For example, a count
     * of 7 becomes 8 after an add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response){

        // The bus is shared, so a reply posted by another class is ignored. The url must be set
        // because the branches below compare it.
        if(response == null || response.requestParams == null || response.requestParams.url == null
                || getClass() != response.requestParams.posterClass)
        {
            return;
        }
        // Hidden before the code is checked, so the loading indicator goes away on error codes
        // too.
        hideLoading();
        if (response.code == 0) {
            if (nearJobs.size() > 0) {
                if (response.requestParams.url.equals(ApiUrls.favHost + ApiUrls.cancelFavPath)) {// 取消收藏
                    nearJobs.get(selectedJobIndex).fav = false;
                    nearJobs.get(selectedJobIndex).favCntNum = nearJobs.get(selectedJobIndex).favCntNum - 1;
                } else if (response.requestParams.url.equals(ApiUrls.favHost + ApiUrls.addFavPath)) {// 收藏
                    nearJobs.get(selectedJobIndex).fav = true;
                    nearJobs.get(selectedJobIndex).favCntNum = nearJobs.get(selectedJobIndex).favCntNum + 1;
                }
                nearJobAdapter.notifyDataSetChanged();
            }
        }
        if (response.code == 1) {
        }
        if (response.code == 100) {

        }
        if (response.code == -100) {
        }

    }

    /**
     * Row taps on the recommendation list are handled inline. All other clickable views go through
     * onClick, which records clickedViewId for the dict callbacks.
     */
    private void initListeners() {
        suggestListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header view, so real rows start at 1 and map to
                // nearJobs[position - 1].
                if (position != 0) {
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_job_detail_pv));
                    JobListResponseBean.Nearjob job = nearJobs.get(position - 1);
                    if (job != null) {
                        Intent intent = new Intent(context, LbsJobInfoActivity.class);
                        intent.putExtra("jobTags", jobTags);//岗位要求关键词
                        intent.putExtra("jid", job.jid);
                        intent.putExtra("clickIndex", position - 1);
                        intent.putExtra("classname", "LbsJobInfoActivity");
                        intent.putExtra("cityName", currentCity);
                        intent.putExtra("flag", 4);

                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);
                    }

                }
            }
        });
        jobSkillTagsLayout.setOnClickListener(this);
        addressChangeText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        toudiLayout.setOnClickListener(this);
        addFavLayout.setOnClickListener(this);
        postionTypeLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        mostSelectLayout.setOnClickListener(this);
        flMenuLayout.setOnClickListener(this);
        mapImage.setOnClickListener(this);
        batchButton.setOnClickListener(this);
        alreadyChosenLayout.setOnClickListener(this);
    }


    /**
     * Acts only on a fix this fragment asked for. When the fix has an address string, it stores
     * the street, the city without its trailing "市", and the coordinates both here and in the
     * CytavoApp statics, then loads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BDLocationReceivedEvent event) {

        if (event != null) {
            // waitingForLocation is cleared after handling, so later fixes from other requesters
            // are ignored until the next request here.
            if (event.location != null && waitingForLocation) {
                if (event.location.getAddrStr() != null) {
                    locationText.setText(event.location.getStreet());
                    currentStreet = event.location.getStreet();
                    CytavoApp.address = currentStreet;
                    // Removes the trailing city suffix. For example, a value ending in "市" loses
                    // its last character, and null becomes an empty string.
                    currentCity = trimCitySuffix(event.location.getCity());
                    CytavoApp.city = currentCity;
                    latitude = event.location.getLatitude();
                    longitude = event.location.getLongitude();
                    CytavoApp.latitude = latitude;
                    CytavoApp.longitude = longitude;
                    CytavoApp.currentCityName = currentCity;
                    pageNumber = 1;
                    loadJobs(pageNumber);

                } else {
                    // Without an address string, page 1 is still loaded with the previous
                    // coordinates and street, which may still be 0.
                    pageNumber = 1;
                    loadJobs(pageNumber);
                }
                // Cleared in both branches, so exactly one load follows each location request.
                waitingForLocation = false;
            }
        }
    }

    private void showGpsDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle("提示");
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
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }

    /**
     * Shown at start-up when GPS is off. Either button dismisses it: cancel asks for a location
     * anyway, and Settings opens the system location screen with request code 1001.
     */
    private void showLocationSettingsDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("打开“定位服务”来允许“本");
            dialog.setmMsgSize(17);
            dialog.setMessage("应用”确定您的位置");
            // Even without GPS a location is still requested, unless the screen was opened from
            // the address picker (fromActivity 1).
            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (fromActivity != 1) {
                        waitingForLocation = true;
                        LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
                    }
                }
            });

            // onActivityResult asks for a location again for request code 1001 whatever the result
            // code, because returning from the settings screen does not report success. A missing
            // settings screen is caught so the tap simply closes the dialog.
            dialog.setNegativeButton("设置", false, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    try {
                        startActivityForResult(intent, 1001);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }

    /**
     * Builds the whole request from the current fields, so every filter change must update its
     * field before calling this. The reply arrives as a JobListResponseBean event, or as
     * HttpStatusEvent or RequestFailedEvent on failure.
     */
    private void loadJobs(int pageNo) {
        showLoading();
        jobListRequest.page = pageNo;
        jobListRequest.pageSize = PAGE_SIZE;
        jobListRequest.jobType = jobType;
        jobListRequest.keyword = "";//搜索关键词
        jobListRequest.industry = industry;
        jobListRequest.positionFunction = positionFunction;
        jobListRequest.workExperience = experience;
        jobListRequest.partTimeSalarySettling = salarySettling;
        jobListRequest.partTimeCategory = partTimeProfession;
        jobListRequest.internSalary = salary;
        jobListRequest.internSalaryUnit = salaryUnit;
        jobListRequest.locType = locType;

        jobListRequest.address = currentStreet;
        // Going through Double.toString keeps the printed decimal. For example, 31.2 becomes
        // BigDecimal 31.2, while new BigDecimal(31.2) would carry the long binary expansion
        // 31.199999999999999289….
        jobListRequest.lat = new BigDecimal(Double.toString(latitude));
        jobListRequest.lng = new BigDecimal(Double.toString(longitude));
        jobListRequest.cityId = cityId;
        jobListRequest.nearType = nearType;
        jobListRequest.nearId = nearId;
        jobListRequest.sortType = sortType;
        jobListRequest.degree = degree;
        jobListRequest.corpQuality = corpQuality;
        jobListRequest.switchAddFlag = switchAddFlag;
        jobListRequest.salary = salaryText;
        jobListRequest.cityName = currentCity;
        jobListRequest.jobRequireTags = jobTags;
        RequestOptions requestOptions = new RequestOptions();
        httpClient.post2(ApiUrls.lbsJobList, jobListRequest, JobListResponseBean.class, this,
                requestOptions);
    }

    /**
     * Handles a job-list reply in two parts. On code 0 it reconciles the requirement-tag strip
     * according to requestMode. Then, for any code, it hides every panel and shows the list,
     * recommendations or empty panel chosen by data.resultCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JobListResponseBean bean) {
        // Replies posted by other classes are ignored.
        if(bean == null || getClass() != bean.requestParams.posterClass)
        {
            return;
        }
        hideLoading();
        if (bean.code == 0) {
            // The server's title heads the tag strip, and it is blanked when the title is missing.
            if(bean.data!=null && bean.data.title!=null){
                jobRequirementsTitle.setText(bean.data.title);
            }else{
                jobRequirementsTitle.setText("");
            }
            if(allTags.size()>0){
                jobSkillTagsLayout.setVisibility(View.VISIBLE);
            }
            if(selectedTags.size()>0){
                alreadyChosenLayout.setVisibility(View.VISIBLE);
            }

            //筛选条件修改时，清除已选岗位要求筛选条件，重新拉取岗位要求筛选条件列表
            if(requestMode==2)//requestMode=2 改变筛选条件时
            {
                // A filter that differs from the snapshot drops the selected tags and rebuilds
                // allTags and tagNames from the reply's allTagObject. An empty tag list hides the
                // strip instead.
                if(!(lastPositionFunction.equals(positionFunction) &&
                        lastNearId.equals(nearId) &&
                        lastJobType.equals(jobType) &&
                        lastIndustry.equals(industry)&&
                        lastExperience.equals(experience)&&
                        lastSalarySettling.equals(salarySettling)&&
                        lastPartTimeProfession.equals(partTimeProfession)&&
                        lastSalary.equals(salary)&&
                        lastSalaryUnit==salaryUnit&&
                        lastDegree.equals(degree)&&
                        lastCorpQuality.equals(corpQuality)&&
                        lastSalaryText.equals(salaryText))){
                    alreadyChosenLayout.setVisibility(View.GONE);
                    checkedTagCount = 0;
                    skillTagDialog = null;
                    allTags.clear();
                    tagNames.clear();
                    selectedTags.clear();
                    jobTags = "";

                    if (bean.data != null && bean.data.allTagObject != null&&bean.data.allTagObject.size()>0) {

                        jobSkillTagsLayout.setVisibility(View.VISIBLE);

                        // Each server tag becomes an unchecked AllJobRequireTags and a display
                        // string at the same index, which is how the label children below and in
                        // the dialog map back to allTags.
                        for (int i = 0; i < bean.data.allTagObject.size(); i++) {
                            AllJobRequireTags tags = new AllJobRequireTags();
                            tags.isChecked = false;
                            tags.JobTag = bean.data.allTagObject.get(i).name;
                            tagNames.add(bean.data.allTagObject.get(i).name + " " + bean.data.allTagObject.get(i).count);
                            allTags.add(tags);

                        }
                        jobTagsLabels.setArrayListString(tagNames);
                        // The strip shows a single row as a preview, and the full list is in the
                        // tag dialog.
                        jobTagsLabels.setMaxRows(1);

                        // Styles each child by index. This relies on setArrayListString having
                        // created one child per name, in order.
                        for (int i = 0; i < tagNames.size(); i++) {

                            jobTagsLabels.getChildAt(i).setBackgroundResource(R.drawable.shape_lbsjobtags_title);
                            ((TextView) jobTagsLabels.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.cFF666666));
                            ((TextView) jobTagsLabels.getChildAt(i)).setTextSize(12);
                            jobTagsLabels.getChildAt(i).setPadding(15, 15, 15, 15);

                        }


                    }else{
                        jobSkillTagsLayout.setVisibility(View.GONE);

                    }
                }

                // The snapshot is updated after every requestMode 2 reply, whether or not the
                // filters changed.
                lastPositionFunction = positionFunction;
                lastNearId = nearId;
                lastJobType = jobType;
                lastIndustry = industry;
                lastExperience =experience;
                lastSalarySettling =salarySettling;
                lastPartTimeProfession = partTimeProfession;
                lastSalary = salary;
                lastSalaryUnit = salaryUnit;
                lastDegree= degree;
                lastCorpQuality = corpQuality;
                lastSalaryText = salaryText;
            }
            // After a confirmed tag choice, the summary strip replaces the tag strip, and the
            // confirmed names are remembered.
            if(requestMode==3){
                if(selectedTags.size()>0){
                    choiceTipsText.setText(selectedTagNames.toString());
                    jobSkillTagsLayout.setVisibility(View.GONE);
                    alreadyChosenLayout.setVisibility(View.VISIBLE);
                    lastTagNames.clear();
                    for(int i=0;i<selectedTags.size();i++){
                        lastTagNames.add(selectedTags.get(i).JobTag);

                    }
                }
            }
            if(requestMode==3&&selectedTags.size()==0){
                alreadyChosenLayout.setVisibility(View.GONE);
                jobSkillTagsLayout.setVisibility(View.VISIBLE);
            }
            // A new address clears every tag and the dialog, because the old tags belong to
            // another place.
            if(requestMode==4){
                clearJobSkillTags();
            }
            // The two strips are never shown together. When both are visible, the chosen summary
            // wins.
            if(jobSkillTagsLayout.getVisibility()==View.VISIBLE&&alreadyChosenLayout.getVisibility()==View.VISIBLE){
                jobSkillTagsLayout.setVisibility(View.GONE);
            }
            //筛选条件清空时，岗位要求筛选条件列表一起置空
            if (positionFunction.equals("") &&
                    jobType.equals("") && industry.equals("") && experience.equals("") && salarySettling.equals("") && partTimeProfession.equals("") && salary.equals("") && salaryUnit == 0 && degree.equals("") && corpQuality.equals("") && salaryText.equals("")&&
                            nearId.equals("")&&resetFilters)

            {
                // Reached only when resetFilters is true. Choosing one item or none in the area
                // dialog sets it to false, which keeps the tags through this check.
                alreadyChosenLayout.setVisibility(View.GONE);
                jobSkillTagsLayout.setVisibility(View.GONE);
                checkedTagCount = 0;
                skillTagDialog = null;
                allTags.clear();
                tagNames.clear();
                selectedTags.clear();
                jobTags = "";
            }
            //根据服务器返回的标签列表处理岗位要求筛选条件
            if(bean.data!=null&&bean.data.allTagObject==null){
                alreadyChosenLayout.setVisibility(View.GONE);
                jobSkillTagsLayout.setVisibility(View.GONE);
                checkedTagCount = 0;
                skillTagDialog = null;
                allTags.clear();
                tagNames.clear();
                selectedTags.clear();
                jobTags = "";

            }

            // Snapshot of how many tags were checked when this reply arrived.
            lastTagCount = checkedTagCount;
        }

        // Every panel is hidden first, so the resultCode branch below only has to show the one it
        // needs.
        noDataLayout1.setVisibility(View.GONE);
        addressChangeText.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        suggestListView.setVisibility(View.GONE);
        pullListView.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        if (bean.data != null && bean.data.jobList != null) {
            // A first-page reply replaces both lists and drops the selection, because the selected
            // rows may no longer exist.
            if (pageNumber == 1) {
                jobs.clear();
                nearJobs.clear();
                selectedJobIds.clear();
                selectedJobs.clear();
                selectedCountView.setText("已选0");
                jobAdapter.notifyDataSetChanged();
                nearJobAdapter.notifyDataSetChanged();
            }
            // Advanced after each page, so a footer tap requests the next page. After the first
            // page it is 2, which the branches below use to scroll back to the top.
            pageNumber++;
            // isLastPage drives both the footer's visibility and whether it stays attached to the
            // list.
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
                locationText.setText(currentStreet);
            }

            // resultCode 0 means there is no usable address. emptyState 0 makes the panel's button
            // open the address picker with request code 2.
            if (bean.data.resultCode == 0) {
                emptyState = 0;
                locationText.setText("无法获取地址");
                filterLayout.setVisibility(View.GONE);
                noDataLayout1.setVisibility(View.VISIBLE);
                errorImageView1.setImageResource(R.drawable.img_bad_m);
                addressChangeText.setText("切换地址");
                errorTipText1.setText("额，好职位都被屏蔽了呢\n获取地址才能让它们现身哦~");
                addressChangeText.setVisibility(View.VISIBLE);
            } else if (bean.data.resultCode == 1) {
                pullListView.setVisibility(View.VISIBLE);
                jobs.addAll(bean.data.jobList);
                hasLoadedJobs = true;
                // The preference flag is reset before the dialog is shown, so a failure inside the
                // dialog does not bring it back on the next load.
                if (prefs.isFirstJobYindaoLbs()) {
                    prefs.resetFirstJobYindaoLbs();
                    showGuidanceDialog();
                }
                jobAdapter.notifyDataSetChanged();
                // After a first page, the list is scrolled back to its top row.
                if (pageNumber == 2) {
                    jobListView.setSelection(0);
                }
            } else if (bean.data.resultCode == 2) {
                //猜你喜欢
                batchButton.setVisibility(View.GONE);
                batchButton.setEnabled(false);
                emptyLayout.setVisibility(View.VISIBLE);
                recommendHeader.setVisibility(View.GONE);
                suggestListView.setVisibility(View.VISIBLE);
                nearJobs.addAll(bean.data.jobList);
                nearJobAdapter.notifyDataSetChanged();
                suggestText.setText("猜你喜欢");
                suggestTipText.setText("猜你喜欢");
                // Setting the adapter again on the first page returns the recommendation list to
                // its top.
                if (pageNumber == 2) {
                    suggestListView.setAdapter(nearJobAdapter);
                }
            } else if (bean.data.resultCode == 3) {
                //同城推荐
                batchButton.setVisibility(View.GONE);
                nearJobs.addAll(bean.data.jobList);
                emptyLayout.setVisibility(View.VISIBLE);
                suggestTipText.setText("同城推荐");
                suggestText.setText("同城推荐");
                recommendHeader.setVisibility(View.GONE);

                suggestListView.setVisibility(View.VISIBLE);

                if (pageNumber == 2) {
                    suggestListView.setAdapter(nearJobAdapter);
                }
                nearJobAdapter.notifyDataSetChanged();

            } else if (bean.data.resultCode == 4) {
                //无数据
                batchButton.setVisibility(View.GONE);
                noDataLayout1.setVisibility(View.VISIBLE);
                errorImageView1.setImageResource(R.drawable.img_bad_m);
                errorTipText1.setText("啥职位也没有\n换个筛选条件试试呗~");
            } else if (bean.data.resultCode == 5) {
                //未选择过地址，首页定位规模筛选中都无数据
                emptyState = 5;
                noDataLayout1.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                batchButton.setVisibility(View.GONE);
                errorImageView1.setImageResource(R.drawable.img_bad_m);
                addressChangeText.setText("查看所有职位");
                errorTipText1.setText("艾玛，附近啥职位也没有\n去看看其它机会吧");
                addressChangeText.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
            }
        } else {
            // With no job list in the reply, only a first-page reply changes the screen: it shows
            // the empty panel chosen by resultCode and clears the main list. A later-page reply
            // leaves the loaded rows as they are.
            if (pageNumber == 1) {
                setFooterVisible(false);
                batchButton.setEnabled(false);
                batchButton.setVisibility(View.GONE);
                if (bean.data != null) {
                    if (bean.data.resultCode == 0) {
                        emptyState = 0;
                        locationText.setText("无法获取地址");
                        filterLayout.setVisibility(View.GONE);
                        noDataLayout1.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        errorImageView1.setImageResource(R.drawable.img_bad_m);
                        addressChangeText.setText("切换地址");
                        errorTipText1.setText("额，好职位都被屏蔽了呢\n获取地址才能让它们现身哦~");
                        addressChangeText.setVisibility(View.VISIBLE);
                    } else if (bean.data.resultCode == 2) {
                        //猜你喜欢
                        noDataLayout1.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        suggestTipText.setText("猜你喜欢");
                    } else if (bean.data.resultCode == 3) {
                        //同城推荐
                        noDataLayout1.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        suggestTipText.setText("同城推荐");
                    } else if (bean.data.resultCode == 4) {
                        //无数据
                        batchButton.setVisibility(View.GONE);
                        noDataLayout1.setVisibility(View.VISIBLE);
                        addressChangeText.setVisibility(View.GONE);
                        errorImageView1.setImageResource(R.drawable.img_bad_m);
                        errorTipText1.setText("啥职位也没有\n换个筛选条件试试呗~");
                    } else if (bean.data.resultCode == 5) {
                        //未选择过地址，首页定位规模筛选中都无数据
                        emptyState = 5;
                        noDataLayout1.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        errorImageView1.setImageResource(R.drawable.img_bad_m);
                        addressChangeText.setText("查看所有职位");
                        errorTipText1.setText("艾玛，附近啥职位也没有\n去看看其它机会吧");
                        addressChangeText.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility(View.GONE);
                    }
                }
                jobs.clear();
                jobAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation for this fragment's requests: status 1 ends it as a
     * success, and status 2 ends it as a failure and also hides the loading indicator.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        if(event.requestParams!=null&&event.requestParams.posterClass==getClass()){
            switch(event.status)
            {
                case 1:
                    if (pullListView != null) {
                        pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    }
                    break;
                case 2:
                    if(pullListView!=null)
                    {
                        pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                    }
                    hideLoading();
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Any failed request ends the refresh animation and hides loading. Only a failed job-list
     * request changes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestFailedEvent event) {
        if(pullListView != null)
        {
            pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        hideLoading();
        // A failed first page shows the network-error panel and empties the list and selection. A
        // failed later page keeps the rows and, when more pages remain, shows the footer again so
        // the user can retry.
        if( event.requestParams.url.equals(ApiUrls.lbsJobList))
        {
            if (pageNumber == 1) {
                footerView.setVisibility(View.GONE);
                batchButton.setEnabled(false);
                batchButton.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                pullListView.setVisibility(View.VISIBLE);
                setFooterVisible(false);
                alreadyChosenLayout.setVisibility(View.GONE);
                jobSkillTagsLayout.setVisibility(View.GONE);
                noDataLayout1.setVisibility(View.VISIBLE);
                errorImageView1.setImageResource(R.drawable.img_bad_m);
                locationText.setText("网络错误，请重试");
                addressChangeText.setVisibility(View.GONE);
                errorTipText1.setText("糟糕，网络罢工了");
                jobs.clear();
                selectedJobIds.clear();
                selectedJobs.clear();
                jobAdapter.notifyDataSetChanged();
            } else {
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
    /**
     * Inflates the footer through the context's Activity, so context must be an Activity. A tap
     * swaps the "more" text for a progress bar and requests pageNumber, which the last reply
     * already advanced.
     */
    private void initFooterView() {
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickView = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerView.setVisibility(View.GONE);
        footerClickView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadJobs(pageNumber);
            }
        });
    }

    /**
     * Applies the advanced filters sent back by the filter screen. Each numeric field equal to 0
     * becomes an empty string meaning unset. Then requestMode is set to 2, resetTagState runs and
     * page 1 is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsPersonConnectBean bean) {
        personConnect = bean;
        pageNumber = 1;

        // For example, jobType 3 becomes "3", and jobType 0 becomes "".
        if (bean.jobType == 0) {
            jobType = "";
        } else {
            jobType = bean.jobType + "";
        }
        if (bean.industry == 0) {
            industry = "";
        } else {
            industry = bean.industry + "";
        }
        if (bean.experience == 0) {
            experience = "";
        } else {
            experience = bean.experience + "";
        }
        if (bean.salarySettling == 0) {
            salarySettling = "";
        } else {
            salarySettling = bean.salarySettling + "";
        }

        if (bean.partTimeProfession == 0) {
            partTimeProfession = "";
        } else {
            partTimeProfession = bean.partTimeProfession + "";
        }

        if (bean.salary == 0) {
            salary = "";
        } else {
            salary = bean.salary + "";
        }
        // salaryUnit is copied as is, and salaryText mirrors salary, so both request fields carry
        // the same number.
        salaryUnit = bean.salaryUnit;
        if (bean.salary == 0) {
            salaryText = "";
        } else {
            salaryText = bean.salary + "";
        }
        if (bean.degree == 0) {
            degree = "";
        } else {
            degree = bean.degree + "";
        }
        if (bean.corpQuality == 0) {
            corpQuality = "";
        } else {
            corpQuality = bean.corpQuality + "";
        }


        currentFlag = bean.flag;
        // Flag 1 switches to filterMode 2, which hides the position-type filter and makes the sort
        // button use the alternative dictionary.
        if (bean.flag == 1) {
            filterMode = 2;
            postionTypeLayout.setVisibility(View.GONE);
        } else {
            filterMode = 1;
            postionTypeLayout.setVisibility(View.VISIBLE);
        }
        // lastFlag starts at 2, so the first event whose flag is not 2 also resets the sort,
        // position-type and area filters, along with their dialogs and labels.
        if (lastFlag != currentFlag) {
            sortType = 1;
            sortDialog = null;
            sortDialogAlt = null;
            sortView.setTextColor(getResources().getColor(R.color.title_bg));
            sortView.setText("综合排序");

            positionFunction = "";
            positionFunctionDialog = null;
            positionTypeView.setText("职位类别");
            positionTypeView.setTextColor(getResources()
                    .getColor(R.color.search_nav));

            areaDialog = null;
            nearId = "";
            nearType = 1;
            addressView.setText("全市");
        }
        if(jobType.equals("")&& industry.equals("")&&experience.equals("")&&
                (salarySettling.equals("")||partTimeProfession.equals(""))&&
                salary.equals("")&&salaryUnit==0&&degree.equals("")&&
                corpQuality.equals("")&& salaryText.equals("")){
            moreFilterView.setTextColor(getResources().getColor(R.color.search_nav));
        }else{
            moreFilterView.setTextColor(getResources().getColor(R.color.title_bg));
        }

        // Remembered so that the next event only resets the other filters when the flag changes
        // again.
        lastFlag = currentFlag;
        resetFilters = true;
        // Set before loading, so the reply compares the new filters with the snapshot and rebuilds
        // the tags when they differ.
        requestMode = 2;
        resetTagState();

        loadJobs(pageNumber);
    }

    /**
     * Keeps the footer attached at most once. Before adding, it removes any existing footer, and
     * the check assumes footerView is the only footer the list has.
     */
    private void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            try {
                // Removal is guarded because the catch only reports the failure and still goes on
                // to add the footer.
                if (jobListView.getFooterViewsCount() > 0) {
                    jobListView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            jobListView.addFooterView(footerView);
        } else {
            jobListView.removeFooterView(footerView);
        }
    }

    /**
     * Releases what this fragment set up: the location client, its EventBus registration, pending
     * handler callbacks and the unread-count receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        EventBusHelper.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        unregisterUnreadReceiver();
    }

    /**
     * Sets the row's isSelect to 3. onSelectToggle only changes rows whose value is 0 or 1, so
     * that row can no longer be ticked. e.position must be a valid index into jobs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TouDiEventBusBean e) {
        jobs.get(e.position).isSelect = 3;
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one main-list row in or out of the batch selection, keeps the id list and the object
     * list in step, and updates the "已选N" count.
     */
    @Override
    public void onSelectToggle(int position) {
        // The footer row's position equals jobs.size(), so this check keeps footer taps out.
        if (position < jobs.size()) {
            JobListResponseBean.Nearjob job = jobs.get(position);
            if (job.isSelect == 0) {
                job.isSelect = 1;
                selectedJobIds.add(job.jid);
                selectedJobs.add(job);
                jobAdapter.notifyDataSetChanged();
            } else if (job.isSelect == 1) {
                job.isSelect = 0;
                // selectedJobIds holds Strings, so this removes by value, taking out the first
                // equal id.
                selectedJobIds.remove(job.jid);
                selectedJobs.remove(job);
                jobAdapter.notifyDataSetChanged();
            }

            selectedCountView.setText("已选" + selectedJobIds.size());
        }
    }

    /**
     * Single favourite on a main-list row. selectedJobIndex must be set before sending, because
     * the reply handler reads it to update the row.
     */
    @Override
    public void onFavClick(int position) {
        selectedJobIndex = position;
        if (jobs.get(position).fav) {
            sendFavRequest(position, ApiUrls.favHost + ApiUrls.cancelFavPath);
        } else {
            sendFavRequest(position, ApiUrls.favHost + ApiUrls.addFavPath);
            MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_single_fav_pv));
        }
    }

    /**
     * Single apply from a main-list row, sent with kind 1 so success marks applyJob and refreshes
     * jobAdapter.
     */
    @Override
    public void onApplyClick(int position, int cb) {
        applyJob = jobs.get(position);
        sendApply(applyJob.jid, false, 1);
    }

    /**
     * The id is recorded before the switch, because the dialogs opened below report back through
     * onDictItemClick and onListChanged, which read it.
     */
    @Override
    public void onClick(View v) {
        clickedViewId = v.getId();
        switch (v.getId()) {
            //地点
            case R.id.ll_addressLayout:
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_filter_near_pv));
                // The area dialog is rebuilt when the last choice had one item or none (whole
                // city), and otherwise reused so its selection is kept.
                if (areaDialog == null || areaCount <= 1) {
                    areaDialog = DictDialogFactory.createAddressDialog(currentCity, context);
                    areaDialog.setTitle("地点");
                    areaDialog.setOnListChangedListener(this);
                }
                // Set before the dialog opens, so the reply that follows a choice rebuilds the
                // tags when the area changed.
                requestMode = 2;
                areaDialog.show();
                break;

            //职位类别
            case R.id.ll_postionType:
                positionTypeClicked = true;
                resetFilters = true;
                requestMode = 2;
                showPositionFunctionDialog();
                break;
            //综合筛选
            case R.id.most_selectLinearlayout:
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_filter_highlevelfilter_pv));
                Intent intent = new Intent();
                intent.putExtra("whichActivity", "LBSFragment");
                // The current advanced filters are passed in for the filter screen. Its choices
                // take effect here when an LbsPersonConnectBean event is handled.
                intent.putExtra("get_select_key", personConnect);
                intent.putExtra("from_key", 0);
                intent.setClass(getActivity(), PositionMostSearchActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);

                break;
            //已选岗位要求标签
            case R.id.alreadly_choice_skill:
                // The strip is hidden and pull-to-refresh disabled while the tag dialog is open.
                // The dialog's cancel listener and confirm button turn it back to PULL_FROM_START.
                alreadyChosenLayout.setVisibility(View.GONE);
                pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                showJobSkillTagsDialog();
                break;
            //职位要求标签
            case R.id.job_skill_tags:
                jobSkillTagsLayout.setVisibility(View.GONE);
                pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                showJobSkillTagsDialog();
                break;
            //智能排序
            case R.id.intelligent_sort_linearlayout:
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_filter_sort_pv));
                DialogConfig dialogParams = new DialogConfig();
                // The dialog takes two thirds of the screen height. For example, a height of 1920
                // gives 1280.
                dialogParams.setHeight(CytavoApp.screenHeight * 2 / 3);
                // filterMode picks between two sort dictionaries. Each dialog is created once and
                // starts at the first item.
                if (filterMode == 1) {
                    if (sortDialog == null) {
                        sortDialog = (SingleDictDialog) DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context, DictDataManager.DictType.INTELLIGENT_SORT, dialogParams);
                        sortDialog.setTitle("综合排序");
                        sortDialog.setSelection(0);
                        sortDialog.setOnItemClickListener(this);
                    }
                } else {
                    if (sortDialogAlt == null) {
                        sortDialogAlt = (SingleDictDialog) DictDialogFactory.create(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, context, DictDataManager.DictType.INTELLIGENT_SORT1, dialogParams);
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
            //切换地址
            case R.id.addressChange:
                // The empty panel's button acts according to emptyState: 0 opens the address
                // picker with request code 2, 5 opens the filter screen, and 6 clears the
                // selection and reloads page 1, or asks for a location when there is no coordinate
                // yet.
                if (emptyState == 0) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("cityName", currentCity);
                    intent1.setClass(getActivity(), LbsCommonAddressActivity.class);
                    startActivityForResult(intent1, 2);
                } else if (emptyState == 5) {
                    startActivity(new Intent(context, PositionfilterUI.class));
                } else if (emptyState == 6) {//清除重新拉数据
                    selectedJobIds.clear();
                    selectedJobs.clear();
                    jobs.clear();
                    selectedCountView.setText("已选0");
                    pageNumber = 1;
                    if (latitude != 0) {
                        loadJobs(pageNumber);
                    } else if (fromActivity != 1) {
                        waitingForLocation = true;
                        LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
                    }
                }
                break;
            case R.id.btn_addFav:

                // A batch favourite needs at least one selected row. favIndex -1 tells
                // sendFavRequest and the reply handler to use the whole selection.
                if (selectedJobIds.size() == 0) {
                    Toast.makeText(context, "请选择感兴趣的职位", Toast.LENGTH_SHORT).show();
                } else {
                    favIndex = -1;
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_batch_fav_pv));
                    sendFavRequest(-1, ApiUrls.favHost + ApiUrls.addFavPath);
                }
                break;

            case R.id.btn_toudi:
                // A batch apply also needs at least one selected row.
                if (selectedJobIds.size() == 0) {
                    Toast.makeText(context, "请先选择职位", Toast.LENGTH_SHORT).show();
                } else {
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_batch_apply_pv));
                    sendBatchApply();
                }
                break;
            case R.id.flMenu:
                // The menu button toggles the host's drawer, but only when the host is the main
                // activity.
                if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
                    NewCytavoOfficialMainActivity parent = (NewCytavoOfficialMainActivity) getActivity();
                    parent.toggleDrawer();
                }
                break;
            case R.id.my_location:

                Intent intent0 = new Intent();
                intent0.putExtra("cityName", currentCity);
                intent0.setClass(getActivity(), LbsCommonAddressActivity.class);
                // Request code 1. onActivityResult handles the picker's result, whatever the code,
                // once it returns RESULT_OK with data.
                startActivityForResult(intent0, 1);

                break;
            case R.id.multiple_choice:

                // Toggles batch mode. Entering disables the filters and the location label, hides
                // the menu, turns off pull-to-refresh, empties the selection and shows the bottom
                // bar. Leaving undoes these steps and sets every row's isSelect back to 0. Both
                // directions post flagEvent.
                jobAdapter.resetSelection();
                if (batchMode == 1) {//进入批量操作
                    flagEvent.flag = 1;
                    locationText.setEnabled(false);
                    sortLayout.setEnabled(false);
                    addressLayout.setEnabled(false);
                    postionTypeLayout.setEnabled(false);
                    mostSelectLayout.setEnabled(false);

                    batchButton.setText("取消操作");
                    flMenuLayout.setVisibility(View.GONE);
                    pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    selectedJobIds.clear();
                    selectedJobs.clear();
                    selectedCountView.setText("已选0");
                    bottomLayout.setVisibility(View.VISIBLE);
                    jobAdapter.enableMultiSelect();
                    jobAdapter.showCheckBoxes();

                    batchMode = 2;
                } else if (batchMode == 2) {
                    // Leaving batch mode resets the isSelect flags that onSelectToggle set, so no
                    // row still shows as ticked.
                    batchMode = 1;
                    jobAdapter.resetSelection();
                    jobAdapter.hideCheckBoxes();
                    flagEvent.flag = 2;
                    flMenuLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    batchButton.setText("批量操作");
                    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    locationText.setEnabled(true);
                    sortLayout.setEnabled(true);
                    addressLayout.setEnabled(true);
                    postionTypeLayout.setEnabled(true);
                    mostSelectLayout.setEnabled(true);
                    for (int i = 0; i < jobs.size(); i++) {
                        jobs.get(i).isSelect = 0;
                    }
                }
                // Posted after flag is set in either branch, so subscribers learn whether batch
                // mode was entered (1) or left (2).
                EventBus.getDefault().post(flagEvent);
                jobAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the requirement tag dialog. It is built once per tag list, with a click listener on
     * each label bound by index to allTags, and each tap toggles isChecked within a limit of 5.
     * Every open re-syncs the checks from selectedTags, so taps that were never confirmed are
     * dropped. Confirming sends the checked tags as jobTags and reloads.
     */
    private void showJobSkillTagsDialog(){
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_job_tags_choose_pv));
        // The dialog is reused until the tags are rebuilt or cleared, which set skillTagDialog to
        // null.
        if (skillTagDialog == null) {
            skillTagDialog = new JobSkillsTagDialog(getActivity());
            skillTagDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (selectedTags.size() > 0) {
                        alreadyChosenLayout.setVisibility(View.VISIBLE);
                        jobSkillTagsLayout.setVisibility(View.GONE);
                    } else {
                        alreadyChosenLayout.setVisibility(View.GONE);
                        jobSkillTagsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The labels are filled from tagNames, so child i matches allTags[i]. The loop below
            // depends on that to style and wire each child.
            skillTagDialog.labelsViewjobTags.setArrayListString(tagNames);
            skillTagDialog.labelsViewjobTags.setHorizontalSpace(12);
            skillTagDialog.labelsViewjobTags.setVerticalSpace(15);
            if (tagNames != null && tagNames.size() > 0) {
                for (int i = 0;i < tagNames.size(); i++) {
                    skillTagDialog.labelsViewjobTags.getChildAt(i).setBackgroundResource(R.drawable.shape_jobrequire_unable);
                    skillTagDialog.labelsViewjobTags.getChildAt(i).setPadding(30, 15, 30, 15);
                    ((TextView) skillTagDialog.labelsViewjobTags.getChildAt(i)).setTextSize(12);
                    ((TextView) skillTagDialog.labelsViewjobTags.getChildAt(i)).setTextColor(getResources().getColor(R.color.cFF999999));

                    // The index is copied into a final local, because each listener must keep its
                    // own position.
                    final int position = i;
                    skillTagDialog.labelsViewjobTags.getChildAt(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unchecking always works and lowers the count. Checking works only
                            // while fewer than 5 are checked, for example with 5 checked a sixth
                            // tap shows the toast and changes nothing.
                            AllJobRequireTags tags = allTags.get(position);
                            if (tags.isChecked == true) {
                                checkedTagCount--;
                                skillTagDialog.count_tv.setText(checkedTagCount + "/ 5 ");
                                tags.isChecked = false;
                                skillTagDialog.labelsViewjobTags.getChildAt(position).setBackgroundResource(R.drawable.shape_jobrequire_unable);
                                ((TextView) skillTagDialog.labelsViewjobTags.getChildAt(position)).setTextColor(getResources().getColor(R.color.cFF999999));
                            } else if (checkedTagCount >= 5) {
                                // Limit of 5 checked tags.
                                ToastFactory.showToast(context, "最多可选5个");
                            } else {
                                checkedTagCount++;
                                skillTagDialog.count_tv.setText(checkedTagCount + "/ 5 ");
                                tags.isChecked = true;

                                skillTagDialog.labelsViewjobTags.getChildAt(position).setBackgroundResource(R.drawable.shape_jobrequire_enable);
                                ((TextView) skillTagDialog.labelsViewjobTags.getChildAt(position)).setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });
                }
            }
        }

        skillTagDialog.setTitle("职位要求");
        // The confirm listener is set again on every open, replacing the previous one, so it
        // always uses the current lists.
        skillTagDialog.right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                requestMode = 3;
                resetFilters = true;
                skillTagDialog.dismiss();
                selectedTagNames = new StringBuffer();
                StringBuffer sb = new StringBuffer();
                // selectedTags is rebuilt from the checked flags. For example, with A and B
                // checked, selectedTagNames becomes "A+B" and jobTags becomes "A,B". requestMode 3
                // then makes the reply show the summary strip.
                selectedTags.clear();
                for (int i = 0; i < allTags.size(); i++) {
                    if (allTags.get(i).isChecked) {
                        selectedTags.add(allTags.get(i));
                    }
                }
                for (int i = 0; i < selectedTags.size(); i++) {
                    if (i == selectedTags.size() - 1) {
                        selectedTagNames.append(selectedTags.get(i).JobTag);
                        sb.append(selectedTags.get(i).JobTag);
                    } else {
                        selectedTagNames.append(selectedTags.get(i).JobTag + "+");
                        sb.append(selectedTags.get(i).JobTag + ",");
                    }
                }
                pageNumber = 1;
                jobTags = sb.toString();
                loadJobs(pageNumber);
            }
        });
        // The counter starts from the confirmed selection, not from earlier unconfirmed taps.
        checkedTagCount = selectedTags.size();
        skillTagDialog.count_tv.setText(checkedTagCount + "/ 5 ");
        // Re-syncs each tag's check from selectedTags by name, discarding any checks that were
        // never confirmed.
        for (AllJobRequireTags ta : allTags) {
            ta.isChecked = false;
            for (AllJobRequireTags tb : selectedTags) {
                if (tb.JobTag.equals(ta.JobTag)) {
                    ta.isChecked = true;
                }
            }
        }

        // Repaints every label to match the re-synced flags, because the dialog object survives
        // between opens.
        for (int j = 0; j < allTags.size(); j++) {
            if (allTags.get(j).isChecked) {
                skillTagDialog.labelsViewjobTags.getChildAt(j).setBackgroundResource(R.drawable.shape_jobrequire_enable);
                ((TextView) skillTagDialog.labelsViewjobTags.getChildAt(j)).setTextColor(getResources().getColor(R.color.white));
            } else {
                skillTagDialog.labelsViewjobTags.getChildAt(j).setBackgroundResource(R.drawable.shape_jobrequire_unable);
                ((TextView) skillTagDialog.labelsViewjobTags.getChildAt(j)).setTextColor(getResources().getColor(R.color.cFF999999));
            }
        }
        skillTagDialog.show(0);
    }


    /**
     * Applies to every selected job in one request. isBatch is 0 for a single id and 1 for more,
     * and the reply arrives as an LbsSendjobResponseBean event.
     */
    private void sendBatchApply() {
        buildSelectedIds();
        LbsSendJobRequestBean request = new LbsSendJobRequestBean();
        request.jid = selectedIdsBuffer.toString();
        if (selectedJobIds.size() == 1) {
            request.isBatch = 0;
        } else {
            request.isBatch = 1;
        }
        request.isInvitation = false;

        showLoading();
        RequestOptions requestOptions = new RequestOptions();
        // Error toasts are off for this request, because the reply handler shows its own dialogs
        // for the error codes.
        requestOptions.toastOnError = false;
        httpClient.post2(ApiUrls.applyHost + ApiUrls.applyPath, request,
                LbsSendjobResponseBean.class, this, requestOptions);
    }

    /**
     * Handles the batch-apply reply. Code 1 shows the server's message, or a default when it is
     * empty. Code 0 confirms with a toast, leaves batch mode and removes the applied rows. Codes
     * -200 and -100 show the profile-completion dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsSendjobResponseBean bean) {
        if(bean == null || getClass() != bean.requestParams.posterClass)
        {
            return;
        }
        hideLoading();
        if (bean.code == 1) {
            String errorMsg = null;
            if (bean.msg != null) {
                errorMsg = (bean.msg);
            }
            showApplyResultDialog(errorMsg);
        }
        if (bean.code == 0) {
            Toast.makeText(context, "成功投递", Toast.LENGTH_SHORT).show();
            batchMode = 1;
            jobAdapter.resetSelection();
            jobAdapter.hideCheckBoxes();
            flagEvent.flag = 2;
            EventBus.getDefault().post(flagEvent);
            flMenuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            postionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            for (int i = 0; i < jobs.size(); i++) {
                jobs.get(i).isSelect = 0;
            }
            // The applied jobs are removed from the list by object, using the selectedJobs kept in
            // step by onSelectToggle.
            jobs.removeAll(selectedJobs);
            jobAdapter.notifyDataSetChanged();
        }

        if (bean.code == -200) {
            showCompleteProfileDialog(true);
        }
        if (bean.code == -100) {
            showCompleteProfileDialog(true);
        }
    }

    /**
     * With a position of 0 or more, it sends that row's id. With -1, it sends the comma-joined
     * selection and shows the loading indicator. isBatch follows the selection size: 0 for zero or
     * one selected, 1 for more.
     */
    private void sendFavRequest(int position, String url) {
        LbsAddFavReaquestBean bean = new LbsAddFavReaquestBean();
        buildSelectedIds();
        savedJobIds = selectedIdsBuffer.toString();
        favIndex = position;
        // favIndex stays set until the reply, because the handler uses it to tell a single reply
        // from a batch reply.
        if (favIndex >= 0) {
            bean.id = jobs.get(position).jid;
        } else {
            bean.id = selectedIdsBuffer.toString();
            showLoading();
        }
        if (selectedJobIds.size() == 0 || selectedJobIds.size() == 1) {
            bean.isBatch = 0;
        } else {
            bean.isBatch = 1;
        }
        bean.favType = 3;
        RequestOptions requestOptions = new RequestOptions();
        httpClient.post2(url, bean, LbsAddFavResponseBean.class, this, requestOptions);
    }

    /**
     * Joins the selected ids with commas, with none after the last. For example, "12", "34" and
     * "56" become "12,34,56", and an empty selection gives an empty string.
     */
    private void buildSelectedIds() {
        // The shared buffer is emptied first, so an earlier call's ids do not carry over.
        selectedIdsBuffer.delete(0, selectedIdsBuffer.length());
        for (int i = 0; i < selectedJobIds.size(); i++) {
            if (i == selectedJobIds.size() - 1) {
                selectedIdsBuffer.append(selectedJobIds.get(i));
            } else {
                selectedIdsBuffer.append(selectedJobIds.get(i));
                selectedIdsBuffer.append(",");
            }
        }
    }

    /**
     * Handles a favourite reply for the main list. On code 0 it updates the favourite state, then
     * for codes 0, 1, 100 and -100 it leaves batch mode, clears selectedJobIds and sets every
     * row's isSelect back to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsAddFavResponseBean bean) {
        if(bean == null || getClass() != bean.requestParams.posterClass)
        {
            return;
        }
        hideLoading();
        if (bean.code == 0) {

            if (jobs.size() > 0) {
                // A single reply updates jobs at selectedJobIndex according to the URL. A batch
                // reply marks as favourite every row whose jid matches a selected job and adds 1
                // to its count.
                if (favIndex >= 0) {
                    if (bean.requestParams.url.equals(ApiUrls.favHost + ApiUrls.cancelFavPath)) {// 取消收藏
                        jobs.get(selectedJobIndex).fav = false;
                        jobs.get(selectedJobIndex).favCntNum = jobs.get(selectedJobIndex).favCntNum - 1;
                    } else if (bean.requestParams.url.equals(ApiUrls.favHost + ApiUrls.addFavPath)) {// 收藏
                        jobs.get(selectedJobIndex).fav = true;
                        jobs.get(selectedJobIndex).favCntNum = jobs.get(selectedJobIndex).favCntNum + 1;
                    }
                } else {
                    // Matches by jid rather than by object, comparing every row with every
                    // selected job, and skips rows with a null jid.
                    for (JobListResponseBean.Nearjob job : jobs) {
                        for (JobListResponseBean.Nearjob selectedJob : selectedJobs) {
                            if (job.jid != null && job.jid.equals(selectedJob.jid)) {
                                job.fav = true;
                                job.favCntNum++;
                            }
                        }
                    }
                }
            }
            batchMode = 1;
            jobAdapter.resetSelection();
            jobAdapter.hideCheckBoxes();
            flagEvent.flag = 2;
            EventBus.getDefault().post(flagEvent);
            selectedJobIds.clear();
            flMenuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            postionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobs != null && jobs.size() != 0) {
                for (int i = 0; i < jobs.size(); i++) {
                    jobs.get(i).isSelect = 0;
                }
            }
            jobAdapter.notifyDataSetChanged();
        }

        // On codes 1, 100 and -100 the screen is only returned to normal mode, and no favourite
        // flag changes.
        if (bean.code == 1) {
            batchMode = 1;
            jobAdapter.resetSelection();
            jobAdapter.hideCheckBoxes();
            flagEvent.flag = 2;
            EventBus.getDefault().post(flagEvent);
            selectedJobIds.clear();
            flMenuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            postionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobs != null && jobs.size() != 0) {
                for (int i = 0; i < jobs.size(); i++) {
                    jobs.get(i).isSelect = 0;
                }
            }
            jobAdapter.notifyDataSetChanged();
        }
        if (bean.code == 100) {
            batchMode = 1;
            jobAdapter.resetSelection();
            jobAdapter.hideCheckBoxes();
            flagEvent.flag = 2;
            EventBus.getDefault().post(flagEvent);
            selectedJobIds.clear();
            flMenuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            postionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobs != null && jobs.size() != 0) {
                for (int i = 0; i < jobs.size(); i++) {
                    jobs.get(i).isSelect = 0;
                }
            }
            jobAdapter.notifyDataSetChanged();
        }


        if (bean.code == -100) {
            batchMode = 1;
            jobAdapter.resetSelection();
            jobAdapter.hideCheckBoxes();
            flagEvent.flag = 2;
            EventBus.getDefault().post(flagEvent);
            selectedJobIds.clear();
            flMenuLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            batchButton.setText("批量操作");
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            locationText.setEnabled(true);
            sortLayout.setEnabled(true);
            addressLayout.setEnabled(true);
            postionTypeLayout.setEnabled(true);
            mostSelectLayout.setEnabled(true);
            if (jobs != null && jobs.size() != 0) {
                for (int i = 0; i < jobs.size(); i++) {
                    jobs.get(i).isSelect = 0;
                }
            }
            jobAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the position-type dialog, reusing it unless the last selection was empty
     * (positionCount 0).
     */
    private void showPositionFunctionDialog() {
        if (positionFunctionDialog == null || positionCount == 0) {
            positionFunctionDialog = DictDialogFactory.createMultiDialog(context, DictDataManager.DictType.POSITION_FUNCTION);
            positionFunctionDialog.setTitle("职位类别");
            positionFunctionDialog.setOnListChangedListener(this);
        }
        positionFunctionDialog.show();
    }

    /**
     * Another part of the app can ask for a badge refresh through the bus, as well as through the
     * broadcast receiver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUnreadSlideCountEvent event) {
        refreshUnreadCount();
    }

    /**
     * Reads the count from the host activity, but only when the host is the main activity.
     */
    private void refreshUnreadCount() {
        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            NewCytavoOfficialMainActivity parent = (NewCytavoOfficialMainActivity) getActivity();
            int count = parent.getUnreadSlideCount();
            // The badge is capped at "99", so for example a count of 150 shows "99". A count of 0
            // or less hides the badge while keeping its space.
            if (count >= 99) {
                unreadCountText.setText("99");
                unreadCountText.setVisibility(View.VISIBLE);
            } else if (count > 0) {
                unreadCountText.setText("" + count);
                unreadCountText.setVisibility(View.VISIBLE);
            } else {
                unreadCountText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Lets the host reach the menu button view.
     */
    public View getMenuLayout() {
        return flMenuLayout;
    }

    /**
     * Uses getActivity(), so the fragment must already be attached. onCreate calls this, and
     * onDestroy calls the matching unregister.
     */
    public void registerUnreadReceiver() {
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("get_unread_slide_count");
        getActivity().registerReceiver(unreadCountReceiver, itFilter);
    }

    public void unregisterUnreadReceiver() {
        getActivity().unregisterReceiver(unreadCountReceiver);
    }

    /**
     * 1 uses the default sort dictionary and shows the position-type filter. 2 is set when the
     * advanced filter's flag is 1.
     */
    private int filterMode = 1;
    private int currentFlag;
    /**
     * Starts at 2, so the first advanced-filter event whose flag differs from 2 resets the sort,
     * position-type and area filters.
     */
    private int lastFlag = 2;
    /**
     * Only the sort dialog reports through here. The item's name becomes the sort label, its code
     * becomes sortType, and page 1 is reloaded.
     */
    @Override
    public void onDictItemClick(DictItem dictItem) {
        if(clickedViewId!=0){
            switch (clickedViewId) {
                case R.id.intelligent_sort_linearlayout:

                    String label = dictItem.name;
                    sortView.setText(label);
                    sortType = dictItem.code;
                    sortView.setTextColor(getResources().getColor(R.color.title_bg));
                    pageNumber = 1;
                    loadJobs(pageNumber);
                    break;
            }
        }
    }

    /**
     * Handles multi-item dialogs. For the area dialog, the first item is the area type and the
     * rest are the chosen places. For the position-type dialog, every item is a chosen category.
     * Both rebuild their label and id string, reset the tag state and reload page 1.
     */
    @Override
    public void onListChanged(List<DictItem> dictItemList) {
        int length;
        switch (clickedViewId) {
            case R.id.ll_addressLayout:
                areaCount = dictItemList.size();
                allCityLabel = "全市";
                // With one item or none, the area is the whole city, and resetFilters goes to
                // false so the reply does not clear the tags.
                if (dictItemList.size() <= 1) {
                    nearId = "";
                    addressView.setText("全市");
                    nearType = 1;
                    resetFilters = false;
                } else {
                    resetFilters = true;
                    StringBuffer labels = new StringBuffer();
                    StringBuffer ids = new StringBuffer();
                    // Example: items [type 2, 501, 502] give nearType 2, nearId "501,502" and a
                    // label that joins the two names with '+'.
                    nearType = dictItemList.get(0).code;
                    for (int i = 1; i < dictItemList.size(); i++) {
                        // For area types other than 1, codes below this bound are looked up in the
                        // business-area dictionary (type 2) or the subway dictionary (type 3). Any
                        // other item uses its own name.
                        if (nearType != 1 && dictItemList.get(i).code < 100000000) {
                            String label = "";
                            if (nearType == 2) {
                                label = DictDataManager.getNameByCode(getActivity(), DictDataManager.DictType.BIZAREA_DICT, dictItemList.get(i).code);
                            } else if (nearType == 3) {
                                label = DictDataManager.getNameByCode(getActivity(), DictDataManager.DictType.SUBWAY_DICT, dictItemList.get(i).code);
                            }
                            labels.append(label);
                            ids.append(dictItemList.get(i).code);
                        } else {
                            labels.append(dictItemList.get(i).name);
                            ids.append(dictItemList.get(i).code);
                        }
                        // A '+' and a ',' go between items but not after the last, so the label
                        // and the ids stay aligned.
                        if (i != dictItemList.size() - 1) {
                            labels.append("+");
                            ids.append(",");
                        }
                    }
                    nearId = ids.toString();
                    addressView.setText(labels.toString());
                }
                addressView.setTextColor(getResources()
                        .getColor(R.color.title_bg));
                pageNumber = 1;
                resetTagState();
                loadJobs(pageNumber);
                break;

            case R.id.ll_postionType:
                MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_filter_position_function_pv));
                // positionCount 0 makes the next open rebuild the dialog from scratch.
                positionCount = dictItemList.size();
                if (dictItemList == null || dictItemList.isEmpty()) {
                    positionFunctionItems = dictItemList;
                    positionTypeView.setText("职位类别");
                    positionTypeView.setTextColor(getResources().getColor(R.color.search_nav));
                    pageNumber = 1;
                    positionFunction = "";
                    resetTagState();
                    loadJobs(pageNumber);
                } else {
                    // A single item with code 0 is handled like an empty selection, which clears
                    // the position filter.
                    if (dictItemList.size() == 1 && dictItemList.get(0).code == 0) {
                        positionTypeView.setText("职位类别");
                        positionTypeView.setTextColor(getResources().getColor(R.color.search_nav));
                        pageNumber = 1;
                        positionFunction = "";
                        resetTagState();
                        loadJobs(pageNumber);
                    } else {
                        // Joins the chosen categories. For example, codes 3 and 7 give
                        // positionFunction "3,7", and their names are joined with '+' for the
                        // label.
                        length = 0;
                        StringBuffer labels = new StringBuffer();
                        StringBuffer ids = new StringBuffer();
                        while (length < dictItemList.size()) {
                            labels.append(dictItemList.get(length).name);
                            ids.append(dictItemList.get(length).code);
                            if (length != dictItemList.size() - 1) {
                                labels.append("+");
                                ids.append(",");
                            }
                            length++;
                        }

                        positionTypeView.setText(labels.toString());
                        positionTypeView.setTextColor(getResources().getColor(R.color.title_bg));
                        pageNumber = 1;
                        positionFunction = ids.toString();
                        resetTagState();
                        loadJobs(pageNumber);
                    }
                }
                break;
        }
    }

    /**
     * In normal mode, a tap opens the job details with flag 1 and the current tags. In batch mode,
     * a tap toggles the row's selection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // This check keeps out the footer row, whose position equals jobs.size().
        if (position < jobs.size()) {
            if (batchMode == 1) {
                if (jobs.size() > 0) {

                    JobListResponseBean.Nearjob job = jobs.get(position);
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_job_detail_pv));
                    if (job != null) {
                        Intent intent = new Intent(context, LbsJobInfoActivity.class);
                        intent.putExtra("jobTags", jobTags);//岗位要求关键词
                        intent.putExtra("jid", job.jid);
                        intent.putExtra("clickIndex", position);
                        intent.putExtra("classname", "LbsJobInfoActivity");
                        intent.putExtra("Latitude", latitude);
                        intent.putExtra("cityName", currentCity);
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);
                    }

                }
            } else {
                // In batch mode, the tap toggles selection instead of opening details.
                onSelectToggle(position);
            }
        }
    }


    /**
     * Marks the job at e.position in the main list as applied. The position must index jobs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelInterestBean e) {
        jobs.get(e.position).apply = true;
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * The same as for CancelInterestBean, but for the recommendation list, so e.position must
     * index nearJobs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToDiCancelBusBean e) {
        nearJobs.get(e.position).apply = true;
        nearJobAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the recommendation at e.position as a favourite and adds 1 to its favourite count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TodiRecommandBusBean e) {
        JobListResponseBean.Nearjob job = nearJobs.get(e.position);
        job.fav = true;
        job.favCntNum = job.favCntNum + 1;
        nearJobAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the main-list job at e.position as a favourite and adds 1 to its favourite count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFavEventBusBean e) {
        JobListResponseBean.Nearjob job = jobs.get(e.position);
        job.fav = true;
        job.favCntNum = job.favCntNum + 1;
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * Comma-joined names of the confirmed requirement tags, sent as jobRequireTags and passed to
     * the detail screen. An empty string means no tag filter.
     */
    private String jobTags="";
    private String unusedSearchText="";

    /**
     * On RESULT_OK with data, it takes the new address and coordinates, resets every filter,
     * dialog and label, sets requestMode 4 so the reply clears the tags, and reloads page 1.
     * Request code 102 then repeats the batch apply, and code 1001 asks for a location again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Reset whatever the result, so any load started below begins from page 1.
        pageNumber = 1;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Missing extras fall back to 0 or null, and a latitude of 0 is later treated as
                // "no coordinate".
                latitude = data.getDoubleExtra("lat", 0.0);
                longitude = data.getDoubleExtra("lng", 0.0);
                currentStreet = data.getStringExtra("name");
                locType = data.getIntExtra("locType", 0);
                CytavoApp.longitude = longitude;
                CytavoApp.latitude = latitude;
                CytavoApp.address = currentStreet;
                currentCity = data.getStringExtra("cityName");
                CytavoApp.currentCityName = currentCity;
                cityId = data.getIntExtra("cityId", 0);
                switchAddFlag = data.getIntExtra("switchAddFlag", 0);
                fromActivity = data.getIntExtra("fromActivity", 0);

                // The dialogs are set to null so each is rebuilt without its old selections for
                // the new place.
                positionFunctionDialog = null;
                areaDialog = null;
                sortDialog = null;
                sortDialogAlt = null;
                positionFunction = "";
                nearId = "";
                nearType = 1;
                sortType = 1;

                positionTypeView.setText("职位类别");
                positionTypeView.setTextColor(getResources().getColor(R.color.search_nav));
                addressView.setText("全市");
                sortView.setText("综合排序");
                locationText.setText(currentStreet);
                personConnect = new LbsPersonConnectBean();
                pageNumber = 1;
                jobType = "";
                industry = "";
                experience = "";
                salarySettling = "";
                partTimeProfession = "";
                salary = "";
                salaryUnit = 0;
                salaryText = "";
                degree = "";
                corpQuality = "";
                filterMode = 1;
                postionTypeLayout.setVisibility(View.VISIBLE);
                sortType = 1;
                jobTags = "";
                moreFilterView.setTextColor(getResources().getColor(R.color.search_nav));
                resetFilters = true;
                // requestMode 4 makes the reply clear all tags, and resetSnapshot empties the
                // comparison values, so the next filter change is compared against a blank state.
                requestMode = 4;
                resetSnapshot();
                loadJobs(pageNumber);
                // The service is started with the coordinates only when both values are non-zero.
                if (latitude != 0 && longitude != 0) {
                    Intent i = new Intent(context, LbsIntentServiceTranslation.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    b.putDouble("Latitude", latitude);
                    b.putDouble("Longitude", longitude);
                    i.putExtras(b);
                    context.startService(i);
                }
            }
            // Code 102 is the resume screen opened from the profile dialog. After a successful
            // return, the batch-apply button is clicked again, which runs its onClick branch.
            if (requestCode == 102) {
                toudiLayout.performClick();
            }

        }
        // Returning from the location settings screen (1001) asks for a location whatever the
        // result code, unless the screen came from the address picker.
        if (requestCode == 1001 && fromActivity != 1) {
            waitingForLocation = true;
            LocationHelper.getInstance(context.getApplicationContext()).requestLocation();
        }
    }

    /**
     * Removes one trailing "市" and returns the rest. Null becomes an empty string, and a name
     * without the suffix is returned unchanged.
     */
    private String trimCitySuffix(String city) {

        if (city != null && city.endsWith("市")) {

            return city.substring(0, city.length() - 1);
        }
        return city != null ? city : "";
    }

    private void showProfileUncompleteDialog() {
        try {
            if (getActivity() == null || !getActivity().isFinishing()) {
                final CustomResDialog dialog = new CustomResDialog(context, R.layout.lbsdlg_profile_uncomplete);
                TextView tvPerfect = (TextView) dialog.findViewById(R.id.tv_perfect);
                TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                tvPerfect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (getActivity() != null) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", "http://m.jobsite.example/resume/index");
                            intent.putExtra("hasShareBtn", false);
                            startActivity(intent);
                        }
                    }
                });
                tvCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }


    /**
     * Makes the guidance dialog as wide as the screen. It is shown from the list reply only while
     * the first-time preference flag is set.
     */
    private void showGuidanceDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.lbs_guidance_feedback);
            dialog.getWindow();
            Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = d.getWidth(); // 宽度设置为屏幕
            dialog.getWindow().setAttributes(p);
            ImageView realize = (ImageView) dialog.findViewById(R.id.tip_realize);
            realize.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }


    private void showFirstComingDialog() {
        try {
            final CustomResDialog dialog = new CustomResDialog(context, R.layout.dialog_lbs_firstcomming);
            ImageView firstComming = (ImageView) dialog.findViewById(R.id.firstComming);
            firstComming.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's apply message in a one-button dialog. A null or empty message falls back
     * to the default "already applied" text.
     */
    private void showApplyResultDialog(String errorMsg) {
        try {
            if (getActivity() == null || !getActivity().isFinishing()) {
                final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
                dialog.setTitle("提示");
                // The default text is used when the server sends no message.
                if (StringUtils.isEmpty(errorMsg)) {
                    dialog.setMessage("你已经申请过该职位，不能重复申请");
                } else {
                    dialog.setMessage(errorMsg);
                }

                dialog.setSingleButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.report(e);
        }
    }

    /**
     * Shows the profile-completion dialog only when cached user info has a resumeStatus and
     * hasCompleted is not 1. Completing opens the resume screen with request code 102.
     */
    private void showCompleteProfileDialog(boolean hasCollected) {
        final ProfessionalProfileCompleteDialog2 cpd = new ProfessionalProfileCompleteDialog2(context);
        SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(context);
        // When this condition is false, nothing is shown.
        if (userInfo != null && userInfo.resumeStatus != null && userInfo.hasCompleted != 1) {
            cpd.setCompleteItems(userInfo.resumeStatus);
            cpd.setCompleteListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification_to_com));
                    Intent i = new Intent(context, ResumeActivity.class);
                    startActivityForResult(i, 102);
                    cpd.dismiss();
                }
            });
            // The cancel button is wired only when hasCollected is true. It then favourites the
            // current batch selection, or shows a toast when nothing is selected.
            if (hasCollected) {
                cpd.setCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification_to_can));
                        if (selectedJobIds.size() == 0) {
                            Toast.makeText(context, "请选择感兴趣的职位", Toast.LENGTH_SHORT).show();
                        } else {
                            favIndex = -1;
                            MobclickAgent.onEvent(context, context.getResources().getString(R.string.LBS_joblist_batch_fav_pv));
                            sendFavRequest(-1, ApiUrls.favHost + ApiUrls.addFavPath);
                            cpd.dismiss();
                        }
                    }
                });
            }
            cpd.setCloseListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cpd.dismiss();
                }
            });

            cpd.show();
            MobclickAgent.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification));
        }
    }

    /**
     * Applies to one job through HttpClient callbacks rather than the EventBus path. The results
     * go to messageHandler, and kind records which list the job came from.
     */
    private void sendApply(String jid, boolean isInvitation, int kind) {
        applyKind = kind;
        ApplyPositionRequestBean positionRequest = new ApplyPositionRequestBean();
        positionRequest.jid = jid;
        positionRequest.isInvitation = isInvitation;
        // No loading indicator is shown for this request.
        HttpClient.getInstance(context).post(ApiUrls.applyHost + ApiUrls.applyPath,
                JsonUtil.toJson(positionRequest), new HttpCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        LogUtils.d("json", "json=" + json);
                        ResponseBean bean = JsonUtil.parseResponse(json);
                        // An unparseable reply (null bean) sends no message, so the screen does
                        // not change.
                        if (bean != null) {
                            if (bean.getCode() != 0) {
                                android.os.Message msg = new android.os.Message();
                                msg.what = MSG_APPLY_RESULT;
                                msg.arg1 = bean.getCode();
                                // Code 100 carries a URL to open, and code 1 carries a message to
                                // show. For other non-zero codes, obj stays null.
                                if (bean.getCode() == 100) {
                                    msg.obj = bean.getApplyUrl();
                                } else if (bean.getCode() == 1) {
                                    msg.obj = bean.getMsg();
                                }
                                messageHandler.sendMessage(msg);
                            } else {// 成功
                                // Success carries popApply in arg1, so the handler can show the
                                // automatic-apply dialog when it is 1.
                                android.os.Message msg = new android.os.Message();
                                msg.what = MSG_APPLY_SUCCESS;
                                msg.arg1 = bean.getPopApply();
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    // Both no-network and error post the same toast message.
                    @Override
                    public void onNoNetwork() {
                        messageHandler.obtainMessage(MSG_NETWORK_FAILED).sendToTarget();
                    }

                    @Override
                    public void onError(NetworkException error) {
                        messageHandler.obtainMessage(MSG_NETWORK_FAILED).sendToTarget();
                    }
                });
    }
    /**
     * Drops every piece of tag state, hides both strips and sets the dialog to null so it is
     * rebuilt for the next tag list.
     */
    public void clearJobSkillTags(){
        allTags.clear();
        selectedTags.clear();
        tagNames.clear();
        lastTagNames.clear();
        jobTags = "";
        jobSkillTagsLayout.setVisibility(View.GONE);
        alreadyChosenLayout.setVisibility(View.GONE);
        checkedTagCount = 0;
        skillTagDialog = null;
    }

    /*
    *  重置岗位要求标签查询状态
    * */
    public void resetTagState(){
        // Drops the selected tags from the next request when any filter differs from the snapshot.
        // For example, with a snapshot positionFunction of "3" and a current value of "3,7",
        // jobTags becomes "".
        if (!lastPositionFunction.equals(positionFunction) || !lastNearId.equals(nearId) || !lastJobType.equals(jobType)
                || !lastIndustry.equals(industry) || !lastExperience.equals(experience)
                || !lastSalarySettling.equals(salarySettling) || !lastPartTimeProfession.equals(partTimeProfession)
                || !lastSalary.equals(salary) || lastSalaryUnit != salaryUnit || !lastDegree.equals(degree)
                || !lastCorpQuality.equals(corpQuality) || !lastSalaryText.equals(salaryText)) {
            jobTags = "";
        }
        // jobTags is also dropped when every filter, including the area, is empty.
        if (positionFunction.equals("") && jobType.equals("") && industry.equals("") && experience.equals("")
                && salarySettling.equals("") && partTimeProfession.equals("") && salary.equals("") && salaryUnit == 0
                && degree.equals("") && corpQuality.equals("") && salaryText.equals("") && nearId.equals("")) {
            jobTags = "";
        }
        // Cleared in every case, so a later reply rebuilds the confirmed names.
        lastTagNames.clear();
    }

    /**
     * Empties the filter snapshot, so the next requestMode 2 reply compares the filters with blank
     * values.
     */
    public void resetSnapshot(){
        lastPositionFunction = "";
        lastJobType = "";
        lastIndustry = "";
        lastExperience ="";
        lastSalarySettling="";
        lastPartTimeProfession="";
        lastSalary="";
        lastSalaryUnit = 0;
        lastDegree= "";
        lastCorpQuality = "";
        lastSalaryText = "";
        lastNearId = "";

    }

}
