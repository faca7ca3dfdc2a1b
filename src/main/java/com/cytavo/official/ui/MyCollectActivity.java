/*
 * Shows the user's favourited positions and projects as pull-to-refresh lists inside a ViewPager,
 * and lets the user page through, open or swipe-delete entries. Which page the pager holds comes
 * from the "positionOrProject" extra. Every network request goes through requestList, and its
 * ListRequestCallback turns results into Message codes for ListMessageHandler. That handler merges
 * pages into positionList or schoolList, switches between the list, empty and error views, and
 * shows or hides the load-more footers. Broadcasts, EventBus events and delete responses feed the
 * same handler. Callbacks are dropped when their timestamp no longer equals sessionStartTime, and
 * initData resets that timestamp.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.adapters.PositionListAdapter;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RefreshCollectCountEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已感兴趣列表
 * 
 * @type com.cytavo.official.ui
 */
public class MyCollectActivity extends BaseCustomTitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 数据加载完成
     */
    private static final int            MSG_DATA_LOADED       = 10001;
    /**
     * 服务器繁忙
     */
    private static final int            MSG_SYSTEM_ERROR      = 10002;
    /**
     * 显示对话框
     */
    private static final int            MSG_SHOW_LOADING      = 10003;
    /**
     * 关闭对话框
     */
    private static final int            MSG_HIDE_LOADING      = 10004;
    /**
     * 刷新完成
     */
    private static final int            MSG_REFRESH_FINISH    = 10005;
    /**
     * 加载更多完成
     */
    private static final int            MSG_LOAD_MORE_FINISH  = 10006;
    /**
     * Handled only while firstLoad is true: the handler then notifies positionAdapter once and
     * clears firstLoad.
     */
    private static final int            MSG_NOTIFY_ADAPTER    = 123456;
    /**
     * Sent by deleteFavorite when the response code is 0. The handler then removes the row at
     * clickedPosition from the current tab's list and posts the count-change events.
     */
    private static final int            MSG_DELETE_SUCCESS    = 124456;
    /**
     * Posted by both deleteFavorite and ListRequestCallback.onDone, with the tab in arg1. The
     * handler's case for it takes no action.
     */
    private static final int            MSG_PROGRESS_DONE     = 666666;
    /**
     * 请求失败
     */
    private static final int            MSG_NETWORK_ERROR     = 999999;
    /**
     * Sent from onNoNetwork callbacks. The handler treats it like MSG_NETWORK_ERROR, replacing the
     * current tab's list with the network-error view and retry button.
     */
    private static final int            MSG_TIMEOUT           = 888888;
    /**
     * 无数据事件
     */
    private static final int            MSG_NO_DATA           = 777777;
    /**
     * 无我的感兴趣列表之类的状态
     */
    private static final int            MSG_EMPTY_STATE       = 10009;
    /**
     * 职位已感兴趣事件
     */
    private static final int            MSG_JOB_COLLECTED     = 154455;
    /**
     * 职位取消感兴趣事件
     */
    private static final int            MSG_JOB_UNCOLLECTED   = 154456;
    /**
     * Posted by refreshRecevier for the position_collect action. The handler reloads page 1 of the
     * position list with a loading dialog.
     */
    private static final int            MSG_POSITION_COLLECTED = 154457;
    /**
     * Posted for the position_non_collect action. The handler removes the row at clickedPosition
     * from positionList, but only if that index is still inside the list.
     */
    private static final int            MSG_POSITION_UNCOLLECTED = 154458;
    /**
     * The handler breaks out of its switch for this code without doing anything.
     */
    private static final int            MSG_NOOP              = 164457;

    /**
     * 学校id
     */
    public static final String          EXTRA_SCHOOL_ID       = "school_id";
    public static final String          EXTRA_RECR_TYPE       = "recr";
    /**
     * 企业id
     */
    public static final String          EXTRA_CORP_ID         = "corpId";
    public static final String          EXTRA_STRATEGY_CONTENT = "strategy_content";
    public static final String          EXTRA_TAB_INDEX       = "tab_index";
    /**
     * Tab indices are compared with currentTab, used as the index into tabLoaded, and carried in
     * arg1 of the handler's messages, so both constants must stay 0 and 1.
     */
    public static final int             TAB_PROJECT           = 1;
    public static final int             TAB_POSITION          = 0;

    /**
     * The activity itself, set at the start of onCreate. It supplies the inflater, resources and
     * the receiver registration.
     */
    private Context                     activityContext;
    /**
     * Container of the tab radio group. initViewPager sets it to GONE for every value of listType,
     * so the tabs are never shown.
     */
    private LinearLayout                tabScrollView;
    private RadioGroup                  tabGroup;
    private RadioButton                 majorTabButton;
    private RadioButton                 schoolTabButton;
    private TextView                    titleTextView;
    /**
     * Indicator images under the two tabs. updateTabTextColors makes the one for currentTab
     * visible and the other one invisible.
     */
    private ImageView                   positionIndicatorImage;
    private ImageView                   schoolIndicatorImage;

    /**
     * Start x of the indicator translation. onCheckedChanged sets it to getIndicatorOffset() after
     * each tab change, so the next animation starts from the previous target.
     */
    private float                       indicatorX;
    /**
     * Ids handed to JobInfoActivity as "jids". Each entry is the row's jobId, or its internId when
     * jobId is empty. During a load-more, refreshPositionList fills it with only the new page's
     * ids.
     */
    private String[]                    jobIds;
    /**
     * 当前选中的tab,0:职位,1:学校
     */
    private int                         currentTab;

    private PullToRefreshLayout         positionRefreshLayout;
    private PullableListView            positionListView;
    private View                        positionEmptyView;
    private TextView                    positionEmptyInfo;
    private Button                      positionRetryButton;
    /**
     * Backing list of positionAdapter. It is mutated in place (clear, addAll, remove) and then the
     * adapter is notified, so the adapter sees the same rows.
     */
    private ArrayList<PostionListBean>  positionList;
    /**
     * 数据初始化时的时间戳
     */
    private long                        sessionStartTime;
    /**
     * Created in initData before any request is made. All network and broadcast callbacks post
     * here, so the view changes in handleMessage run on the thread that created it.
     */
    private ListMessageHandler          handler;
    /**
     * Row index shared by item clicks, the swipe menus and the handler. A delete or uncollect
     * message removes whatever row was tapped or swiped last, in whichever list it now points
     * into.
     */
    private int                         clickedPosition;
    /**
     * The footer views come from initFooterViews. A separate footer is inflated for each list.
     */
    private View                        positionFooter;
    private View                        positionFooterLayout;
    private View                        positionProgress;
    private TextView                    positionMoreText;
    /**
     * Built in initData over positionList. It is replaced together with the list when
     * reloadIfUserChanged runs initData again.
     */
    private PositionListAdapter         positionAdapter;

    private PullToRefreshLayout         schoolRefreshLayout;
    private PullableListView            schoolListView;
    /**
     * Backing list of schoolAdapter, mutated in place the same way as positionList.
     */
    private ArrayList<SchoolBean>       schoolList;
    private SchoolAdapter               schoolAdapter;
    private View                        schoolEmptyView;

    private TextView                    schoolEmptyInfo;
    private Button                      schoolRetryButton;
    private View                        schoolFooter;
    private View                        schoolFooterLayout;
    private View                        schoolProgress;
    private TextView                    schoolMoreText;

    /**
     * 上次按下时的x坐标
     */
    private float                       touchDownX            = -1;
    /**
     * Maps the four refresh actions registered in registerRefreshReceiver to handler messages. A
     * null action or any other action is ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getAction() can be null. This guard keeps the equals calls below from throwing.
            if (null == action) {
                return;
            }
            // The job_collect action leads to MSG_JOB_COLLECTED, which reloads page 1 of the
            // project list.
            if (action.equals("com.cytavo.campus.refresh.job_collect")) {
                handler.sendEmptyMessage(MSG_JOB_COLLECTED);
            } else if (action.equals("com.cytavo.campus.refresh.job_non_collect")) {
                handler.sendEmptyMessage(MSG_JOB_UNCOLLECTED);
            } else if (action.equals("com.cytavo.campus.refresh.position_collect")) {
                handler.sendEmptyMessage(MSG_POSITION_COLLECTED);
            } else if (action.equals("com.cytavo.campus.refresh.position_non_collect")) {
                handler.sendEmptyMessage(MSG_POSITION_UNCOLLECTED);
            }

        }
    };
    /**
     * Last parsed page for the position tab. The callback stores it here rather than in the
     * message, and the handler reads it on MSG_DATA_LOADED with arg1 TAB_POSITION.
     */
    private ArrayList<PostionListBean>  positionResults;
    /**
     * listbean,职位列表
     */
    private RequestListBean             positionRequest;
    /**
     * Set to true by ListRequestCallback.onDone for the position tab and reset to false by
     * initData.
     */
    private boolean                     positionLoaded;
    /**
     * 项目列表请求是否已结束
     */
    private boolean                     schoolLoaded;
    /**
     * True only while a page requested through LoadNextEvent is pending. refreshPositionList reads
     * it to choose which ids go into jobIds and which EventBus event to post, and then clears it.
     */
    private boolean                     loadingMore;

    /**
     * Last parsed page for the project tab, handed over the same way as positionResults.
     */
    private ArrayList<SchoolBean>       schoolResults;

    /**
     * Request body for the project list. The footer click changes its page in place, while
     * refresh, retry and the collect broadcast replace it with a new page-1 request.
     */
    private RequestListBean             schoolRequest;

    private ViewPager                   viewPager;
    /**
     * favType sent in the delete request: the position swipe menu sets it to 0, the project swipe
     * menu to 1.
     */
    private int                         deleteType;
    /**
     * Id of the row chosen for deletion. It is filled before the confirm dialog is shown, and the
     * dialog checks that it is not empty.
     */
    private String                      deleteId;
    /**
     * User type recorded in onCreate. onResume compares the current type with it to decide whether
     * to rebuild the whole screen.
     */
    private int                         currentUserId;
    /**
     * Page views inflated by initViewPager. The list widgets are looked up inside them.
     */
    private View                        positionPage;
    private View                        projectPage;
    /**
     * Counts passed in by the caller, used only to build the initial title text.
     */
    private int positionCollectCount;
    private int projectCollectCount;
    /**
     * positionOrProject,决定显示职位列表还是项目列表
     */
    private String listType;

    /**
     * Width of the left-edge zone, 40dp in pixels. A rightward drag that starts inside it lets the
     * ViewPager intercept the gesture.
     */
    private int swipeThresholdPx;

    /**
     * 刷新标题中的感兴趣数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCollectCountEvent event){
        // An empty listType gets the position title, the same as "position". Any other value
        // leaves the title as it was.
        if(StringUtils.isEmpty(listType)){
            setTitle("已感兴趣职位(" + event.followJobCnt + ")");
        }else{
            if("position".equals(listType)){
                setTitle("已感兴趣职位(" + event.followJobCnt + ")");
            }else if("project".equals(listType)){
                setTitle("已感兴趣项目(" + event.followProjectCnt + ")");
            }
        }

    }
    /**
     * The setup order matters. readIntentExtras sets listType before initViewPager uses it.
     * initView finds the list views that initData attaches adapters to. initData inflates the
     * footers that bindListeners wires, and creates the handler that the receiver posts to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect, "已感兴趣列表");
        activityContext = this;
        // The 40dp edge zone converted to pixels. At a density of 3 this is 120 px.
        swipeThresholdPx = DensityUtil.dip2px(activityContext,40);
        // Baseline user type. onResume compares against it through reloadIfUserChanged.
        currentUserId = UserTypeManager.getInstance().getUserType();
        readIntentExtras();
        initView();
        initData();
        bindListeners();
        // Registered only after initData has created the handler, because onReceive posts to it
        // straight away.
        registerRefreshReceiver();

        // One-shot layout listener. It removes itself on the first layout pass and only logs.
        tabScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                tabScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtils.d("onGlobalLayout", System.currentTimeMillis() + "  " + "onGlobalLayout");
            }
        });

        // Colours the tab text and the indicator for the tab read from the intent, before any page
        // is selected.
        updateTabTextColors();
        viewPager.setCurrentItem(currentTab);
        // With no listType and the position tab, performClick checks the radio button, the first
        // page is loaded, and tabLoaded[0] is set so TabPageChangeListener does not request it a
        // second time. With the project tab, only the click happens and the page listener loads
        // it. With a listType, loadCurrentTab loads the current tab directly.
        if(StringUtils.isEmpty(listType)){
            if (currentTab == TAB_POSITION) {
                majorTabButton.performClick();
                loadCurrentTab();
                tabLoaded[0] = true;
            } else if (currentTab == TAB_PROJECT) {
                schoolTabButton.performClick();
            }
        }else{
            loadCurrentTab();
        }
    }

    /**
     * Clears both lists and unregisters the receiver. It then drops every pending handler message
     * so that queued results do not touch views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewRecycler.clearList(schoolList);
        ViewRecycler.clearList(positionList);
        activityContext.unregisterReceiver(refreshReceiver);
        if (null != handler) {
            // A null token removes all callbacks and messages queued on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onResume restores the shared tab width when the layout params hold 10 px or less. It then
     * sets the text size and page for whichever radio button is checked, and rebuilds the screen
     * if the user type changed while the activity was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(tabLayoutParams.width<=10) {
            tabLayoutParams.width = CytavoApp.screenWidth / 2;
            schoolTabButton.setLayoutParams(tabLayoutParams);
            majorTabButton.setLayoutParams(tabLayoutParams);
        }
        updateTabTextColors();
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        LogUtils.d("page_select", indicatorX + "  ");
        // The checked radio button decides the pager page. recr_same_major maps to page 0 and
        // recr_same_school to page 1.
        int checkID = tabGroup.getCheckedRadioButtonId();
        if (checkID == R.id.recr_same_major) {
            TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX, tabOffsets[0],0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200);
            LogUtils.d("LLLLL", "onCheckedChanged");
            resetTabTextSize();
            majorTabButton.setTextSize(16);
            viewPager.setCurrentItem(0);
        } else if (checkID == R.id.recr_same_school) {
            LogUtils.d("ssssssss", "000 " + indicatorX);
            TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX, tabOffsets[1], 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200);
            resetTabTextSize();
            schoolTabButton.setTextSize(16);
            viewPager.setCurrentItem(1);
        }
        // This runs last, so a user change replaces the views that were just set up above.
        reloadIfUserChanged();
    }

    /**
     * 删除收藏的项目或职位
     */
    private void deleteFavorite() {
        // deleteId and deleteType are filled by the swipe-menu handler before the confirm dialog
        // calls this method, so the request body matches the row that was swiped.
        deletRequest deletequest = new deletRequest();
        deletequest.id = deleteId;
        deletequest.favType = deleteType;
        String params = JsonUtil.toJson(deletequest);
        NetworkManager.getInstance(activityContext).requestSimple(ApiUrls.BASE_URL + ApiUrls.DELETE_FAVORITE, params, new ResultListener() {

            // mStarted is never set to true here, so onDone posts MSG_PROGRESS_DONE after every
            // delete request.
            private boolean mStarted = false;

            @Override
            public void onNoNetwork() {
                // Delete callbacks do not check sessionStartTime. A failure shows the
                // network-error view on whichever tab is current.
                handler.obtainMessage(MSG_TIMEOUT).sendToTarget();
            }

            @Override
            public void onDone() {
                // Hides the loading dialog opened by onSend, whatever the outcome.
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                if (!mStarted) {
                    handler.sendEmptyMessage(MSG_PROGRESS_DONE);
                }
            }

            @Override
            public void onResult(String data) {
                LogUtils.d("json", "json=" + data);
                // Only response code 0 counts as a successful delete. Any other code shows the
                // system-error toast and leaves the list unchanged.
                if (JsonUtil.parseHttpResponse(data).getCode() == 0) {
                    // 删除成功提示
                    handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
                }
            }

            @Override
            public void onFailure(NetworkException networkException) {
                handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
            }

            @Override
            public void onSend() {
                // sendEmptyMessage leaves arg1 at 0. The MSG_SHOW_LOADING case compares arg1 with
                // currentTab, so the delete dialog appears only while the position tab is current.
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
            }

        });
    }

    /**
     * Returns the stored offset for the checked tab, or 0 when neither radio button is checked.
     */
    private float getIndicatorOffset() {
        if (majorTabButton.isChecked()) {
            return tabOffsets[0];
        } else if (schoolTabButton.isChecked()) {
            return tabOffsets[1];
        }
        return 0;
    }

    /**
     * 初始化footer view
     */
    private void initFooterViews() {
        // Each list needs its own footer instance because a view can have only one parent. The
        // footer's layout, progress bar and "more" text are kept for the click and loading states.
        positionFooter = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        positionFooterLayout = positionFooter.findViewById(R.id.footer);
        positionProgress = positionFooter.findViewById(R.id.search_progressBar);
        positionMoreText = (TextView) positionFooter.findViewById(R.id.search_more);

        schoolFooter = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        schoolFooterLayout = schoolFooter.findViewById(R.id.footer);
        schoolProgress = schoolFooter.findViewById(R.id.search_progressBar);
        schoolMoreText = (TextView) schoolFooter.findViewById(R.id.search_more);
    }

    /**
     * 读取Activity传过来的参数
     */
    private void readIntentExtras() {
        // Defaults: the position tab, zero counts, and a null listType when the extra is absent.
        // In the null case initViewPager sets the title instead.
        currentTab = getIntent().getIntExtra("currentTab", TAB_POSITION);
        positionCollectCount = getIntent().getIntExtra("collectPositionCounts", 0);
        projectCollectCount = getIntent().getIntExtra("collectProjectCounts", 0);
        listType = getIntent().getStringExtra("positionOrProject");
        if("position".equals(listType)){
            setTitle("已感兴趣职位(" + positionCollectCount + ")");
        }else if("project".equals(listType)){
            setTitle("已感兴趣项目(" + projectCollectCount + ")");
        }
    }

    /**
     * bindListeners is called from onCreate and from reloadIfUserChanged. It wires the new views
     * each time, so it must run after initViewPager and initData have replaced them.
     */
    private void bindListeners() {
        // 点击tab事件
        schoolTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tab that is already current scrolls its list to the top. Switching
                // to the other tab is handled by the RadioGroup through onCheckedChanged.
                if (currentTab == TAB_PROJECT) {
                    // 点击当前tab时滚动到最顶端.
                    schoolListView.setSelection(0);
                }
            }
        });
        majorTabButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab == TAB_POSITION) {
                    // 点击当前tab时滚动到最顶端.
                    positionListView.setSelection(0);
                }
            }
        });

        // 点击底部加载更多事件
        positionFooterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab == TAB_POSITION) {
                    // A visible spinner means a load-more request is already in flight, so
                    // repeated taps are ignored.
                    if (positionProgress.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    positionMoreText.setVisibility(View.GONE);
                    positionProgress.setVisibility(View.VISIBLE);
                    // The page number is advanced before sending. After page 1, a tap requests
                    // page 2 on the same request object.
                    positionPageNumber++;
                    positionRequest.page = positionPageNumber;
                    // Clearing firstLoad makes an empty reply count as "no more data" rather than
                    // as the empty-list state.
                    firstLoad = false;
                    // Load step 2 means "load more". The rows are appended because the handler
                    // clears the list only for steps 0 and 1.
                    requestList(positionRequest, 2, false, TAB_POSITION);
                }
            }

        });
        // 点击底部加载更多事件
        schoolFooterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentTab == TAB_PROJECT) {
                    if (schoolProgress.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    schoolMoreText.setVisibility(View.GONE);
                    schoolProgress.setVisibility(View.VISIBLE);
                    schoolPageNumber++;
                    schoolRequest.page = schoolPageNumber;
                    firstLoad = false;
                    requestList(schoolRequest, 2, false, TAB_PROJECT);
                }
            }

        });

        positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTimeMillis = System.currentTimeMillis();
                // Debounce of 1000 ms. If the last accepted click was at 5000 ms, a click at 5800
                // is ignored and one at 6001 is accepted.
                if (currentTimeMillis - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                clickedPosition = position;
                if (clickedPosition >= 0 && !positionList.isEmpty()) {
                    Intent intent = new Intent(activityContext, JobInfoActivity.class);
                    // The whole id array and the row index go to JobInfoActivity. That activity
                    // reports back through onActivityResult with request code 1.
                    intent.putExtra("jids", jobIds);
                    intent.putExtra("clickIndex", position);
                    intent.putExtra("classname", "MyCollectActivity");
                    startActivityForResult(intent, 1);
                }
            }
        });
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
                if (clickedPosition >= 0 && !schoolList.isEmpty()) {
                    SchoolBean bean = schoolList.get(position);
                    Intent intent = new Intent();
                    // A non-empty H5 url opens the web view with that url. Otherwise the project
                    // detail screen opens with the project id passed as "school_id".
                    if (bean.getH5Url() != null && !"".equals(bean.getH5Url())) {
                        intent.setClass(activityContext, WebViewActivity.class);
                        intent.putExtra("url", bean.getH5Url());
                        intent.putExtra("hasShareBtn", true);
                    } else {
                        intent.putExtra("school_id", bean.getProjectId());
                        intent.setClass(activityContext, ShoolProDetailUI.class);
                        intent.putExtra("hasShareBtn", true);
                    }
                    startActivity(intent);

                }
            }
        });
        positionRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-to-refresh builds a new page-1 request: favType 0 for positions, 30 rows
                // per page. Load step 1 makes the handler replace the list, and onDone sends
                // MSG_REFRESH_FINISH to close the pull header.
                positionPageNumber = 1;
                positionRequest = new RequestListBean();
                positionRequest.page = positionPageNumber;
                positionRequest.favType = 0;
                positionRequest.pageSize = 30;
                requestList(positionRequest, 1, false, TAB_POSITION);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        positionListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Single red delete item, 270 px wide with a delete icon. Index 0 in the click
                // listener below refers to it.
                SwipeMenuItem deleteItem = new SwipeMenuItem(activityContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(270);
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });
        positionListView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {// 删除
                    deleteType = 0;
                    if (positionList != null && positionList.size() > 0) {
                        int type = positionList.get(position).getInfoType();
                        // Rows with infoType 1 or 10 are identified by jobId and all other rows by
                        // internId. That id is what the delete request sends.
                        if (type == 1 || type == 10) {
                            deleteId = positionList.get(position).getJobId();
                        } else {
                            deleteId = positionList.get(position).getInternId();
                        }
                        // Remembered so that MSG_DELETE_SUCCESS removes this row once the server
                        // confirms the delete.
                        clickedPosition = position;
                        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(activityContext);
                        builder.setTitle(activityContext.getResources().getString(R.string.suredelete));
                        builder.setItems(new String[] { "删除" }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    // The request is sent only when a non-empty id was found for
                                    // the row.
                                    if (!StringUtils.isEmpty(deleteId)) {
                                        deleteFavorite();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        CustomListAlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                return false;
            }
        });
        positionListView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }

        });
        schoolRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Same as the position refresh, but with favType 1, which selects favourited
                // projects.
                schoolPageNumber = 1;
                schoolRequest = new RequestListBean();
                schoolRequest.page = schoolPageNumber;
                schoolRequest.pageSize = 30;
                schoolRequest.favType = 1;
                requestList(schoolRequest, 1, false, TAB_PROJECT);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        schoolListView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activityContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(270);
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });
        schoolListView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {// 删除
                    deleteType = 1;
                    if (schoolList != null && schoolList.size() > 0) {
                        // The project id is turned into a string because the delete body carries
                        // the id as a String.
                        deleteId = schoolList.get(position).getProjectId() + "";
                        clickedPosition = position;
                        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(activityContext);
                        builder.setTitle(activityContext.getResources().getString(R.string.suredelete));
                        builder.setItems(new String[] { "删除" }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    if (!StringUtils.isEmpty(deleteId)) {
                                        deleteFavorite();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        CustomListAlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                return false;
            }
        });
        schoolListView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }

        });
        // Retry starts over from page 1 with load step 0 and a loading dialog. The dialog is
        // closed by onDone only if this tab is still current.
        positionRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                positionPageNumber = 1;
                positionRequest = new RequestListBean();
                positionRequest.page = positionPageNumber;
                positionRequest.favType = 0;
                positionRequest.pageSize = 30;
                requestList(positionRequest, 0, true, TAB_POSITION);
            }
        });
        schoolRetryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry for the project list, built the same way with favType 1.
                schoolPageNumber = 1;
                schoolRequest = new RequestListBean();
                schoolRequest.page = schoolPageNumber;
                schoolRequest.pageSize = 30;
                schoolRequest.favType = 1;
                requestList(schoolRequest, 0, true, TAB_PROJECT);
            }
        });
    }

    /**
     * A new sessionStartTime makes every callback still in flight stale, so its results are
     * dropped. The method then rebuilds the footers, the handler, both lists and both adapters,
     * and creates new request objects from the current page counters.
     */
    private void initData() {
        sessionStartTime = System.currentTimeMillis();
        positionLoaded = false;
        schoolLoaded = false;
        initFooterViews();
        positionProgress.setVisibility(View.GONE);
        positionMoreText.setVisibility(View.VISIBLE);
        schoolProgress.setVisibility(View.GONE);
        schoolMoreText.setVisibility(View.VISIBLE);
        handler = new ListMessageHandler();
        schoolList = new ArrayList<SchoolBean>();
        schoolAdapter = new SchoolAdapter(activityContext, schoolList);

        // Each footer is added before its adapter is set. ListView on older platforms accepts
        // footers only before setAdapter.
        setSchoolFooterVisible(true);
        schoolListView.setAdapter(schoolAdapter);
        positionList = new ArrayList<PostionListBean>();
        positionAdapter = new PositionListAdapter(activityContext, positionList);
        setListFooterVisible(true);
        positionListView.setAdapter(positionAdapter);
        initRequestParams();
    }

    /**
     * Body of the delete call. deleteFavorite sets id and favType and serializes it with JsonUtil.
     */
    class deletRequest extends CommonParams {

        String id;

        int favType;

    }

    /**
     * Both requests are built from the page counters as they stand. After a load-more,
     * reloadIfUserChanged calling initData gives a positionRequest for the later page rather than
     * page 1.
     */
    private void initRequestParams() {
        schoolRequest = new RequestListBean();
        schoolRequest.page = schoolPageNumber;
        schoolRequest.pageSize = 30;
        schoolRequest.favType = 1;
        positionRequest = new RequestListBean();
        positionRequest.page = positionPageNumber;
        positionRequest.favType = 0;
        positionRequest.pageSize = 30;
    }

    /**
     * 更新tab标签的颜色/样式等
     */
     private void updateTabTextColors() {
        // Any currentTab value other than 0 or 1 leaves the colours and indicators unchanged.
        if (currentTab == TAB_PROJECT) {
            schoolIndicatorImage.setVisibility(View.VISIBLE);
            positionIndicatorImage.setVisibility(View.INVISIBLE);
            schoolTabButton.setTextColor(activityContext.getResources().getColor(R.color.main_tab_text_press_color));
            majorTabButton.setTextColor(activityContext.getResources().getColor(R.color.item_title_color));
        } else if (currentTab == TAB_POSITION) {
            schoolIndicatorImage.setVisibility(View.INVISIBLE);
            positionIndicatorImage.setVisibility(View.VISIBLE);
            schoolTabButton.setTextColor(activityContext.getResources().getColor(R.color.item_title_color));
            majorTabButton.setTextColor(activityContext.getResources().getColor(R.color.main_tab_text_press_color));
        }
    }

    /**
     * Both tabs are set to size 16, so the selected tab has the same size as the other one.
     */
    private void resetTabTextSize() {
        schoolTabButton.setTextSize(16);
        majorTabButton.setTextSize(16);
    }

    /**
     * Binds the tab views and gives both radio buttons half the screen width through one shared
     * LayoutParams object, then builds the pager pages.
     */
    private void initView() {
        positionIndicatorImage = (ImageView) findViewById(R.id.showImg1);
        schoolIndicatorImage = (ImageView) findViewById(R.id.showImg2);
        titleTextView = (TextView) findViewById(R.id.title_textView);
        tabScrollView = (LinearLayout) findViewById(R.id.horizontalScrollView);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        tabGroup.setOnCheckedChangeListener(this);
        schoolTabButton = (RadioButton) findViewById(R.id.recr_same_school);
        majorTabButton = (RadioButton) findViewById(R.id.recr_same_major);
        // tabLayoutParams is this same params instance. onResume and onCheckedChanged restore the
        // half-screen width through it when it has dropped to 10 px or less.
        tabLayoutParams = (RadioGroup.LayoutParams) schoolTabButton.getLayoutParams();
        int width = CytavoApp.screenWidth/2;
        tabLayoutParams.width = width;
        schoolTabButton.setLayoutParams(tabLayoutParams);
        majorTabButton.setLayoutParams(tabLayoutParams);
        initViewPager();
    }
    RadioGroup.LayoutParams tabLayoutParams;
    /**
     * Records the x of each down event. On a move, a leftward drag always stops the ViewPager from
     * intercepting. A rightward drag lets it intercept only if the touch began within
     * swipeThresholdPx of the left edge. With 120 px, a drag starting at x=100 can page, one
     * starting at x=300 cannot, and a zero delta changes nothing. Every event then goes on to
     * super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDistance = ev.getX() - touchDownX;
                if (moveDistance < 0) {
                    // Leftward drags stay with the child list, so its swipe delete menu can open.
                    viewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    if (moveDistance > 0) {
                        // 向右滑
                        if (touchDownX <= swipeThresholdPx) {// 如果是从左边缘滑
                            viewPager.requestDisallowInterceptTouchEvent(false);
                        } else {
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Serves the views in pageViews as pages. Each view is its own page object, which is why
     * isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2) {
            // Guard so a position beyond the current list of pages is not looked up.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    };

    /**
     * Pages handed to pagerAdapter. initViewPager rebuilds it with a single page chosen by
     * listType.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Both page layouts are inflated every time, and the list widgets in both are looked up, so
     * the listeners in bindListeners can be attached even to the page that is not shown.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        projectPage = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.layout_project_collect, null);
        positionPage = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.layout_position_collect, null);
        // Cleared first so that a rebuild from reloadIfUserChanged does not add a page next to the
        // old one.
        pageViews.clear();
        // An empty listType shows the positions page and sets a title with the position count
        // passed in the intent.
        if(StringUtils.isEmpty(listType)){
            pageViews.add(positionPage);
            tabScrollView.setVisibility(View.GONE);
            setTitle("已感兴趣职位(" + positionCollectCount + ")");
        }else{
            if("position".equals(listType)){
                pageViews.add(positionPage);
            }else if("project".equals(listType)){
                pageViews.add(projectPage);
            }
            tabScrollView.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        positionListView = (PullableListView) positionPage.findViewById(R.id.list_view);
        positionRefreshLayout = (PullToRefreshLayout) positionPage.findViewById(R.id.refresh_view);
        positionEmptyView = positionPage.findViewById(R.id.empty_view);
        positionEmptyInfo = (TextView) positionEmptyView.findViewById(R.id.tvInfo);
        positionRetryButton = (Button) positionEmptyView.findViewById(R.id.btnEvent);
        positionRetryButton.setText("重新加载");

        schoolListView = (PullableListView) projectPage.findViewById(R.id.list_view);
        schoolRefreshLayout = ((PullToRefreshLayout) projectPage.findViewById(R.id.refresh_view));
        schoolEmptyView = projectPage.findViewById(R.id.empty_view);
        schoolEmptyInfo = (TextView) schoolEmptyView.findViewById(R.id.tvInfo);
        schoolRetryButton = (Button) schoolEmptyView.findViewById(R.id.btnEvent);
        schoolRetryButton.setText("重新加载");
        // Removing the dividers and setting a shared row selector gives both lists the same row
        // styling.
        positionListView.setDivider(null);
        schoolListView.setDivider(null);
        positionListView.setSelector(R.drawable.bg_list_item_background_selector);
        schoolListView.setSelector(R.drawable.bg_list_item_background_selector);
    }
    /**
     * These four actions are the ones refreshRecevier maps to handler messages. Any action added
     * here also needs a branch in onReceive.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cytavo.campus.refresh.job_collect");
        filter.addAction("com.cytavo.campus.refresh.position_collect");
        filter.addAction("com.cytavo.campus.refresh.job_non_collect");
        filter.addAction("com.cytavo.campus.refresh.position_non_collect");
        activityContext.registerReceiver(refreshReceiver, filter);
    }

    /**
     * listbean
     */
    class RequestListBean extends CommonParams {
        //当前页
        int page;

        long timestamp;
        //每页数量
        int pageSize;

        int corpId;
        //0 感兴趣职位,1 感兴趣项目
        int favType;
    }

    /**
     * Keeps the radio buttons, currentTab and the tab colours in step with the pager, and loads
     * each tab's data the first time its page is shown.
     */
    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            // Any loading dialog from the tab being left is closed before switching.
            closeLoadingDialog();
            switch (index) {
                case TAB_PROJECT:
                    // With no request built yet, the method returns before currentTab changes.
                    if (schoolRequest == null) {
                        return;
                    }
                    // performClick is called only when the button is unchecked. Otherwise it would
                    // also run the scroll-to-top listener, and the check change would call
                    // setCurrentItem for the page already showing.
                    if (!schoolTabButton.isChecked()) {
                        schoolTabButton.performClick();
                    }
                    break;
                case TAB_POSITION:
                    if (positionRequest == null) {
                        return;
                    }
                    if (!majorTabButton.isChecked()) {
                        majorTabButton.performClick();
                    }
                    break;
                default:
                    break;
            }
            currentTab = index;
            updateTabTextColors();
            // The flag is set before the request is sent, so later selections never request again,
            // even after a failure. The retry button on the error view covers that case.
            if (tabLoaded[currentTab] == false) {
                if (currentTab == TAB_PROJECT) {
                    tabLoaded[currentTab] = true;
                    requestList(schoolRequest, 0, true, TAB_PROJECT);
                } else if (currentTab == TAB_POSITION) {
                    tabLoaded[currentTab] = true;
                    requestList(positionRequest, 0, true, TAB_POSITION);
                }
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
    private long lastClickTime;

    /**
     * Both counters start at 1. Load-more increments them, and refresh, retry and the collect
     * broadcasts reset them to 1.
     */
    private		int positionPageNumber=1;
    private 	int schoolPageNumber=1;
    /**
     * Shared by both tabs. It stays true until the first load-more, and while it is true an empty
     * reply shows the empty-state view instead of the "no more data" toast.
     */
    private boolean firstLoad = true;

    /**
     * Target x for the indicator translation for each tab. getIndicatorOffset reads it.
     */
    int[] tabOffsets = new int[2];
    int[] tabWidths = new int[2];
    /**
     * 列表是否已请求过
     */
    private boolean[] tabLoaded = new boolean[2];

    /**
     * 用户类型变化后重新初始化页面并刷新职位列表
     */
    public void reloadIfUserChanged() {
        // Compared with the type recorded in onCreate or at the last rebuild. When they differ,
        // the pages are rebuilt and the position list is requested again.
        int userType = UserTypeManager.getInstance().getUserType();
        if (userType != currentUserId) {
            //删除所有view
            viewPager.removeAllViews();
            // Updated before the rebuild, so a later onResume with the same user type does
            // nothing.
            currentUserId = userType;
            //初始化view
            initViewPager();
            //初始化数据
            initData();
            // The views and footers are new, so the listeners must be attached again. initData has
            // already replaced the session timestamp, so replies to earlier requests are dropped.
            bindListeners();
            if(positionList.size()>0){
                positionList.clear();
            }
            // Load step 1 clears the list when data arrives. The page number comes from
            // positionPageNumber, which initData does not reset.
            requestList(positionRequest, 1, false, TAB_POSITION);
        }
    }

    /**
     * Removing the footer before adding it keeps it attached only once. An exception from the
     * remove is written to the crash log and the footer is still added.
     */
    private void setListFooterVisible(boolean isVisible) {
        if (isVisible) {
            try {
                positionListView.removeFooterView(positionFooter);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            positionListView.addFooterView(positionFooter);
        }
        if (!isVisible) {
            positionListView.removeFooterView(positionFooter);
        }
    }

    /**
     * Keeps jobIds aligned with positionList after a row is removed, so the index passed to
     * JobInfoActivity points at the right id. For rows A (jobId "a") and B (empty jobId, internId
     * "b") the result is ["a", "b"].
     */
    private void rebuildJobIds() {
        jobIds = new String[positionList.size()];
        for (int i = 0; i < positionList.size(); i++) {
            if (StringUtils.isEmpty(positionList.get(i).getJobId())) {
                jobIds[i] = positionList.get(i).getInternId();
            } else {
                jobIds[i] = positionList.get(i).getJobId();
            }
        }
    }

    /**
     * Same footer handling as setListFooterVisible, applied to the project list.
     */
    private void setSchoolFooterVisible(boolean isVisible) {
        if (isVisible) {
            try {
                schoolListView.removeFooterView(schoolFooter);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            schoolListView.addFooterView(schoolFooter);
        }
        if (!isVisible) {
            schoolListView.removeFooterView(schoolFooter);
        }
    }

    /**
     * 根据当前tab请求列表数据
     */
    private void loadCurrentTab() {
        // First load of the current tab with a loading dialog and load step 0. Any other tab value
        // sends no request.
        switch (currentTab) {
            case TAB_POSITION:
                requestList(positionRequest, 0, true, TAB_POSITION);
                break;
            case TAB_PROJECT:
                requestList(schoolRequest, 0, true, TAB_PROJECT);
                break;
            default:
                break;
        }
    }

    /**
     * 加载更多
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEvent event) {
        // Handles only events whose classname is "MyCollectActivity", the tag that
        // refreshPositionList puts on its own success events.
        if(event!=null&&event.classname.equals("MyCollectActivity")){
            // A footer is attached only after a page with more than 10 rows. Without one, no
            // request is made and LoadNextEmptyEvent is posted at once.
            if (positionListView.getFooterViewsCount() != 0) {
                // Tells refreshPositionList to send only the new page's ids back through
                // LoadNextSuccessEvent.
                loadingMore = true;
                positionPageNumber++;
                positionRequest.page = positionPageNumber;
                firstLoad = false;
                requestList(positionRequest, 2, false, TAB_POSITION);
            }else{
                LoadNextEmptyEvent loadNextFailEvent = new LoadNextEmptyEvent();
                EventBus.getDefault().post(loadNextFailEvent);
            }
        }
    }

    /**
     * Serializes the request bean to JSON and posts it to the favourite-list URL. Each call gets a
     * new callback holding the tab, the load step (0 first load or retry, 1 refresh, 2 load more),
     * the dialog flag, the request and the current session timestamp.
     */
    private void requestList(RequestListBean requestData, int loadStep, boolean showLoading, int tabIndex) {
        NetworkManager.getInstance(activityContext).requestSimple(ApiUrls.BASE_URL + ApiUrls.FAVORITE_LIST,JsonUtil.toJson(requestData), new ListRequestCallback(tabIndex, loadStep, showLoading, requestData));
    }

    /**
     * 列表请求回调
     */
    class ListRequestCallback<T> implements ResultListener {

        /**
         * 0:职位,1:项目
         */
        private int tabIndex;

        /**
         * True only for first loads, retries and the project reload after a collect broadcast.
         * Refresh and load-more requests send no show-dialog message.
         */
        private boolean showLoading;
        /**
         * 发起请求时的会话时间戳
         */
        private long sessionToken;
        /**
         * finished is never set to true here, so onDone runs its body for every callback from the
         * current session.
         */
        private boolean finished = false;
        private int loadStep;

        private RequestListBean request;

        /**
         * The session timestamp is copied at construction. Each callback method compares it with
         * sessionStartTime, and it differs once initData has run again.
         */
        public ListRequestCallback(int index, int loadType, boolean showDialog, RequestListBean postData) {
            tabIndex = index;
            loadStep = loadType;
            showLoading = showDialog;
            request = postData;
            sessionToken = sessionStartTime;
        }

        @Override
        public void onNoNetwork() {
            // 如果是上一次会话的回调则丢弃
            if (sessionToken != sessionStartTime) {
                return;
            }

            // The handler picks the error view by currentTab, not by the tab this request was for.
            handler.obtainMessage(MSG_TIMEOUT).sendToTarget();
        }

        @Override
        public void onDone() {
            // 如果是上一次会话的回调则丢弃
            if (sessionToken != sessionStartTime) {
                return;
            }

            if (!finished) {
                LogUtils.d("cancelProgress", "cancelProgress");
                // Both known tabs mark their list as loaded and post MSG_PROGRESS_DONE with the
                // tab in arg1.
                boolean shouldCancelProgress = false;
                switch (tabIndex) {
                    case TAB_POSITION:
                        positionLoaded = true;
                        shouldCancelProgress = true;
                        break;
                    case TAB_PROJECT:
                        schoolLoaded = true;
                        shouldCancelProgress = true;
                        break;
                    default:
                        break;
                }
                if (shouldCancelProgress) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_PROGRESS_DONE;
                    message.arg1 = tabIndex;
                    handler.sendMessage(message);
                }
                // Step 0 hides the dialog only if this tab is still current, because
                // MSG_SHOW_LOADING showed it only for the current tab. Step 1 closes the
                // pull-refresh header, and step 2 posts the load-more finish message.
                switch (loadStep) {
                    case 0:
                        if (tabIndex == currentTab) {
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        }
                        break;
                    case 1:
                        Message message = handler.obtainMessage();
                        message.what = MSG_REFRESH_FINISH;
                        message.arg1 = tabIndex;
                        handler.sendMessage(message);
                        break;
                    case 2:
                        message = handler.obtainMessage();
                        message.what = MSG_LOAD_MORE_FINISH;
                        message.arg1 = tabIndex;
                        handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }

        }

        @Override
        public void onResult(String data) {
            LogUtils.d("json", data);
            // 如果是上一次会话的回调则丢弃
            if (sessionToken != sessionStartTime) {
                return;
            }

            // The type parameter T is only used for these casts. The real element type is fixed by
            // tabIndex.
            ArrayList<T> results = null;

            switch (tabIndex) {
                case TAB_POSITION:
                    results = (ArrayList<T>) JsonUtil.parsePostionBeanList(data);
                    break;
                case TAB_PROJECT:
                    // Gson needs the TypeToken to recover the ArrayList<SchoolBean> element type,
                    // which is erased at runtime.
                    results = JsonUtil.parseListOfType(new TypeToken<ArrayList<SchoolBean>>() {}.getType(), data);
                    break;
                default:
                    break;
            }

            // A non-empty page is stored in the tab's results field, and then MSG_DATA_LOADED
            // carries the tab in arg1 and the load step in arg2.
            if (results != null && results.size() > 0) {
                switch (tabIndex) {
                    case TAB_POSITION:
                        positionResults = (ArrayList<PostionListBean>) results;
                        break;
                    case TAB_PROJECT:
                        schoolResults = (ArrayList<SchoolBean>) results;
                        break;
                    default:
                        break;
                }
                Message msg = handler.obtainMessage();
                msg.what = MSG_DATA_LOADED;
                msg.arg1 = tabIndex;
                msg.arg2 = loadStep;
                handler.sendMessage(msg);
            } else if (results != null && results.size() == 0) {
                if (firstLoad) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_EMPTY_STATE;
                    msg.arg1 = tabIndex;
                    msg.arg2 = loadStep;
                    handler.sendMessage(msg);
                } else {
                    switch (tabIndex) {
                        case TAB_POSITION:
                            positionResults = (ArrayList<PostionListBean>) results;
                            break;
                        case TAB_PROJECT:
                            schoolResults = (ArrayList<SchoolBean>) results;
                            break;
                        default:
                            break;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_DATA_LOADED;
                    msg.arg1 = tabIndex;
                    msg.arg2 = loadStep;
                    handler.sendMessage(msg);
                }
            } else {
                handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
            }
        }

        @Override
        public void onFailure(NetworkException networkException) {
            // The exception is logged before the stale-session check, so failures from an old
            // session are still logged.
            LogUtils.d("networkException", networkException.toString());
            // 如果是上一次会话的回调则丢弃
            if (sessionToken != sessionStartTime) {
                return;
            }
            handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

        }

        @Override
        public void onSend() {
            // The tab goes in arg1 so the handler can skip the dialog when the user has already
            // moved to another tab.
            if (showLoading) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_SHOW_LOADING;
                msg.arg1 = tabIndex;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 处理列表及删除请求的结果，并据此更新界面
     */
    class ListMessageHandler extends Handler {

        /**
         * Handler() binds to the looper of the thread that created it. initData runs on the main
         * thread, so each case here can touch views directly.
         */
        @Override
        public void handleMessage(Message msg) {
            // success is set to true only for load steps 0 and 1. The refresh helpers then clear
            // the list before appending, while step 2 only appends.
            boolean success = false;
            switch (msg.what) {
                case MSG_NOOP:
                    break;
                // Reloads page 1 of the project list with a loading dialog, replacing
                // schoolRequest and resetting the page counter.
                case MSG_JOB_COLLECTED:
                    schoolPageNumber = 1;
                    schoolRequest = new RequestListBean();
                    schoolRequest.page = 1;
                    schoolRequest.pageSize = 30;
                    schoolRequest.favType = 1;
                    requestList(schoolRequest, 0, true, TAB_PROJECT);
                    break;
                case MSG_JOB_UNCOLLECTED:
                    // Removes the row at clickedPosition from the project list. When the list
                    // becomes empty, the empty view is shown without the retry button.
                    if (!schoolList.isEmpty()) {
                        schoolList.remove(clickedPosition);
                        schoolAdapter.notifyDataSetChanged();
                        if (schoolList.size() == 0) {
                            schoolRefreshLayout.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolRetryButton.setVisibility(View.INVISIBLE);
                            schoolEmptyInfo.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                        }
                    }
                    break;
                case MSG_POSITION_COLLECTED:
                    positionPageNumber = 1;
                    positionRequest = new RequestListBean();
                    positionRequest.page = 1;
                    positionRequest.favType = 0;
                    positionRequest.pageSize = 30;
                    // Load step 1 makes onDone send a refresh-finish message rather than
                    // hide-loading. The dialog opened here is closed by MSG_DATA_LOADED or by the
                    // empty and error cases.
                    showLoadingDialog();
                    requestList(positionRequest, 1, false, TAB_POSITION);
                    break;
                case MSG_POSITION_UNCOLLECTED:
                    // The bounds check stops a stale clickedPosition from removing past the end
                    // after the list has been reloaded.
                    if (!positionList.isEmpty() && clickedPosition < positionList.size()) {
                        positionList.remove(clickedPosition);
                        positionAdapter.notifyDataSetChanged();
                        if (positionList.size() == 0) {
                            positionRefreshLayout.setVisibility(View.INVISIBLE);
                            positionEmptyView.setVisibility(View.VISIBLE);
                            positionRetryButton.setVisibility(View.INVISIBLE);
                            positionEmptyInfo.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                        }
                    }
                    break;
                case MSG_NOTIFY_ADAPTER:
                    if (firstLoad) {
                        positionAdapter.notifyDataSetChanged();
                        firstLoad = false;
                    }
                    break;
                case MSG_DATA_LOADED:
                    // Steps 0 and 1 close the dialog, bring the list back from the empty view and
                    // close the pull header. Step 2 falls through to the merge below only.
                    switch (msg.arg2) {
                        case 0:
                        case 1:
                            closeLoadingDialog();
                            success = true;
                            /** 隐藏EmptyView */
                            switch (msg.arg1) {
                                case TAB_POSITION:
                                    if (positionListView != null) {
                                        positionEmptyView.setVisibility(View.GONE);
                                        positionRefreshLayout.setVisibility(View.VISIBLE);
                                        positionRefreshLayout.refreshFinish(0);
                                    }
                                    break;
                                case TAB_PROJECT:
                                    if (schoolListView != null) {
                                        schoolEmptyView.setVisibility(View.GONE);
                                        schoolRefreshLayout.setVisibility(View.VISIBLE);
                                        schoolRefreshLayout.refreshFinish(0);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }

                    // For the tab in arg1, the footer's spinner is swapped back to its "more" text
                    // and the stored page is merged into that tab's list.
                    switch (msg.arg1) {
                        case TAB_POSITION:
                            positionProgress.setVisibility(View.GONE);
                            positionMoreText.setVisibility(View.VISIBLE);
                            // 加载成功
                            refreshPositionList(positionList, positionResults, positionAdapter, success, false);
                            positionEmptyView.setVisibility(View.GONE);
                            positionRefreshLayout.setVisibility(View.VISIBLE);
                            break;
                        case TAB_PROJECT:
                            schoolProgress.setVisibility(View.GONE);
                            schoolMoreText.setVisibility(View.VISIBLE);
                            // 加载成功
                            refreshSchoolList(schoolList, schoolResults, schoolAdapter, success, false);
                            schoolEmptyView.setVisibility(View.GONE);
                            schoolRefreshLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case MSG_SYSTEM_ERROR:
                    // Shown for unparsable list replies and for delete replies with a non-zero
                    // code.
                    ToastFactory.getToast(activityContext, activityContext.getResources().getString(R.string.system_error)).show();
                    break;
                case MSG_HIDE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_SHOW_LOADING:
                    LogUtils.d("currentTimeMillis", "SHOW_DIALOG  " + System.currentTimeMillis());
                    // A dialog requested for another tab is skipped. For example, a project
                    // request (arg1 1) arriving while positions (0) are showing opens no dialog.
                    if (msg.arg1 != currentTab) {
                        LogUtils.d("currentTimeMillis", msg.arg1 + "   " + currentTab + "  -----tab_change  ");
                        return;
                    }
                    showLoadingDialog();
                    break;
                case MSG_REFRESH_FINISH:
                    switch (msg.arg1) {
                        case TAB_POSITION:
                            if (positionListView != null) {
                                // refreshFinish receives 0 on this path and in the data-loaded
                                // case, while the two error cases pass 1.
                                positionRefreshLayout.refreshFinish(0);
                            }
                            break;
                        case TAB_PROJECT:
                            if (schoolListView != null) {
                                schoolRefreshLayout.refreshFinish(0);
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                // After a confirmed delete, the toast is shown, a RegetSlideCountsEvent with
                // countsType 2 is posted, the row at clickedPosition is removed from the current
                // tab's list, and a MeCountChangeEvent with followJobChangeCnt -1 is posted.
                case MSG_DELETE_SUCCESS:
                    ToastFactory.getToast(activityContext, activityContext.getResources().getString(R.string.collect_delete_succuss)).show();
                    RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
                    regetSlideCountsEvent.countsType=2;
                    EventBus.getDefault().post(regetSlideCountsEvent);
                    switch (currentTab) {
                        case TAB_POSITION:
                            if (!positionList.isEmpty()) {
                                positionList.remove(clickedPosition);
                                // Removing a row shifts every later index, so jobIds is rebuilt
                                // before the adapter redraws.
                                rebuildJobIds();
                                positionAdapter.notifyDataSetChanged();
                                if (positionList.size() == 0) {
                                    positionRefreshLayout.setVisibility(View.INVISIBLE);
                                    positionEmptyView.setVisibility(View.VISIBLE);
                                    positionRetryButton.setVisibility(View.INVISIBLE);
                                    positionEmptyInfo.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                                }
                            }
                            break;
                        case TAB_PROJECT:
                            if (!schoolList.isEmpty()) {
                                schoolList.remove(clickedPosition);
                                schoolAdapter.notifyDataSetChanged();
                                if (schoolList.size() == 0) {
                                    schoolRefreshLayout.setVisibility(View.INVISIBLE);
                                    schoolEmptyView.setVisibility(View.VISIBLE);
                                    schoolRetryButton.setVisibility(View.INVISIBLE);
                                    schoolEmptyInfo.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                                }
                            }

                            break;
                        default:
                            break;
                    }

                    MeCountChangeEvent meCountChangeEvent = new MeCountChangeEvent();
                    // -1 is posted for deletes from either tab.
                    meCountChangeEvent.followJobChangeCnt = -1;
                    EventBus.getDefault().post(meCountChangeEvent);
                    break;
                case MSG_TIMEOUT:
                    // The list for currentTab is replaced by the error view with the network
                    // message, the retry button is made visible, and a network-error toast is
                    // shown.
                    closeLoadingDialog();
                    switch (currentTab) {
                        case TAB_POSITION:
                            if (positionListView != null) {
                                positionRefreshLayout.refreshFinish(1);
                            }
                            positionRefreshLayout.setVisibility(View.INVISIBLE);
                            positionEmptyView.setVisibility(View.VISIBLE);
                            positionEmptyInfo.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                            positionRetryButton.setVisibility(View.VISIBLE);
                            break;
                        case TAB_PROJECT:
                            if (schoolListView != null) {
                                schoolRefreshLayout.refreshFinish(1);
                            }
                            schoolRefreshLayout.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolEmptyInfo.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                            schoolRetryButton.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    ToastFactory.showToast(activityContext, getResources().getString(R.string.network_error));
                    break;
                case MSG_NO_DATA:
                    // Shows the data_null toast.
                    ToastFactory.getToast(activityContext, activityContext.getResources().getString(R.string.data_null)).show();
                    break;
                case MSG_EMPTY_STATE:
                    // An empty result is not an error, so the retry button is hidden and the hint
                    // text is shown in place of the list.
                    closeLoadingDialog();

                    switch (msg.arg1) {
                        case TAB_POSITION:
                            positionRefreshLayout.setVisibility(View.INVISIBLE);
                            positionEmptyView.setVisibility(View.VISIBLE);
                            positionRetryButton.setVisibility(View.INVISIBLE);
                            positionEmptyInfo.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                            break;
                        case TAB_PROJECT:
                            schoolRefreshLayout.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolRetryButton.setVisibility(View.INVISIBLE);
                            schoolEmptyInfo.setText(activityContext.getResources().getString(R.string.company_discussion_hint));
                            break;
                        default:
                            break;
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    // Same handling as MSG_TIMEOUT. A tab value other than 0 or 1 changes no view,
                    // but the toast is still shown.
                    closeLoadingDialog();
                    switch (currentTab) {
                        case TAB_POSITION:
                            if (positionListView != null) {
                                positionRefreshLayout.refreshFinish(1);
                            }
                            positionRefreshLayout.setVisibility(View.INVISIBLE);
                            positionEmptyView.setVisibility(View.VISIBLE);
                            positionEmptyInfo.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                            positionRetryButton.setVisibility(View.VISIBLE);
                            break;
                        case TAB_PROJECT:
                            if (schoolListView != null) {
                                schoolRefreshLayout.refreshFinish(1);
                            }
                            schoolRefreshLayout.setVisibility(View.INVISIBLE);
                            schoolEmptyView.setVisibility(View.VISIBLE);
                            schoolEmptyInfo.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                            schoolRetryButton.setVisibility(View.VISIBLE);
                            break;

                    }

                    ToastFactory.showToast(activityContext, getResources().getString(R.string.network_error));
                    break;
                case MSG_PROGRESS_DONE:
                    break;
                default:
                    break;
            }

        }

        /**
         * success clears the list before the new page is appended. The footer is kept only for
         * pages with more than 10 rows. With a page size of 30, a page of 30 rows keeps it, 8 rows
         * remove it, and 0 rows remove it and show a "no more data" toast.
         */
        private void refreshSchoolList(ArrayList<SchoolBean> list, ArrayList<SchoolBean> results, SchoolAdapter schoolAdapter, boolean success, boolean familiar) {
            LogUtils.d("handleRecrData", "handleRecrData");
            ArrayList<SchoolBean> items = list;
            /**
             * 第一次成功加载数据或刷新时，清空原来的数据
             */
            if (success) {
                items.clear();
            }
            items.addAll(results);

            int size = items.size();
            if (results != null) {
                if (results.size() == 0) {
                    Toast.makeText(activityContext, "没有更多数据了~", Toast.LENGTH_SHORT).show();
                    setSchoolFooterVisible(false);
                } else if (results.size() > 10) {
                    setSchoolFooterVisible(true);
                } else {
                    setSchoolFooterVisible(false);
                }

            } else {
                // 没有查询到数据则隐藏listview footer
                setSchoolFooterVisible(false);
            }
            // The adapter is given the merged list and then notified, and the list view is made
            // visible.
            schoolAdapter.setSchools(items);
            schoolAdapter.notifyDataSetChanged();
            schoolListView.setVisibility(View.VISIBLE);
        }

        /**
         * Merges a position page like refreshSchoolList and rebuilds jobIds. During a load-more,
         * jobIds holds only the new page: 30 rows on page 2 give 30 ids, which
         * LoadNextSuccessEvent carries to the subscriber. Otherwise it covers the whole list.
         */
        private void refreshPositionList(ArrayList<PostionListBean> list, ArrayList<PostionListBean> results, PositionListAdapter listAdapter, boolean success, boolean familiar) {
            LogUtils.d("handleRecrData", "handleRecrData");
            ArrayList<PostionListBean> items = list;
            if (success) {
                items.clear();
            }
            if(results!=null&&results.size()>0){
                items.addAll(results);
                if(loadingMore){
                    jobIds = new String[results.size()];
                    int size = results.size();
                    for (int i = 0; i < size; i++) {
                        if (StringUtils.isEmpty(results.get(i).getJobId())) {
                            jobIds[i] = results.get(i).getInternId();
                        } else {
                            jobIds[i] = results.get(i).getJobId();
                        }
                    }
                }else{
                    jobIds = new String[items.size()];
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        if (StringUtils.isEmpty(items.get(i).getJobId())) {
                            jobIds[i] = items.get(i).getInternId();
                        } else {
                            jobIds[i] = items.get(i).getJobId();
                        }
                    }
                }
            }

            if (results != null) {
                if (results.size() == 0) {
                    // An empty page during a load-more posts LoadNextEmptyEvent instead of showing
                    // the toast, and clears loadingMore so the success event below is not sent.
                    if(loadingMore){
                        loadingMore = false;
                        LoadNextEmptyEvent loadNextFailEvent = new LoadNextEmptyEvent();
                        EventBus.getDefault().post(loadNextFailEvent);
                    }else{
                        Toast.makeText(activityContext, "没有更多数据了~", Toast.LENGTH_SHORT).show();
                    }
                    setListFooterVisible(false);
                } else if (results.size() > 10) {
                    setListFooterVisible(true);
                } else {
                    setListFooterVisible(false);
                }

            } else {
                // 没有查询到数据则隐藏listview footer
                setListFooterVisible(false);
            }

            listAdapter.setItems(items);
            listAdapter.notifyDataSetChanged();
            positionListView.setVisibility(View.VISIBLE);
            // Reached only when the load-more returned rows. The event carries the new page's ids
            // with this class's tag.
            if(loadingMore){
                loadingMore = false;
                LoadNextSuccessEvent loadNextSuccessEvent =new LoadNextSuccessEvent();
                loadNextSuccessEvent.jids=jobIds;
                loadNextSuccessEvent.classname="MyCollectActivity";
                EventBus.getDefault().post(loadNextSuccessEvent);
            }
        }

    }

    /**
     * Restores the shared tab width if needed, sets the text size and moves the pager to the
     * checked tab's page, which fires TabPageChangeListener when the page changes. The indicator
     * start position is then recorded.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        if(tabLayoutParams.width<=10) {
            tabLayoutParams.width= CytavoApp.screenWidth/2;
            schoolTabButton.setLayoutParams(tabLayoutParams);
            majorTabButton.setLayoutParams(tabLayoutParams);
        }
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.d("ssssssss", "444 " + indicatorX);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        LogUtils.d("onCheckedChanged", "checkedid=" + checkedId);
        LogUtils.d("page_select", indicatorX + "  ");
        if (checkedId == R.id.recr_same_school) {
            LogUtils.d("ssssssss", "000 " + indicatorX);
            TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX, tabOffsets[1], 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(0);
            resetTabTextSize();
            schoolTabButton.setTextSize(16);
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.recr_same_major) {
            LogUtils.d("ssssssss", "000 " + indicatorX);
            TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX, tabOffsets[0], 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(0);
            resetTabTextSize();
            majorTabButton.setTextSize(16);
            viewPager.setCurrentItem(0);
        }
        // Saved so the next translation starts from this tab's offset.
        indicatorX = getIndicatorOffset();
    }

    /**
     * When JobInfoActivity returns with request code 1 and RESULT_OK, jobIds is rebuilt from the
     * whole list, because a load-more may have left only the last page's ids in it. The list is
     * then scrolled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && RESULT_OK == resultCode) {
            jobIds = new String[positionList.size()];
            int size = positionList.size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.isEmpty(positionList.get(i).getJobId())) {
                    jobIds[i] = positionList.get(i).getInternId();
                } else {
                    jobIds[i] = positionList.get(i).getJobId();
                }
            }
            if (data != null) {
                // A missing index defaults to 0, which scrolls to the top.
                final int clickIndex = data.getIntExtra("clickIndex", 0);
                // Indexes of 4 and above are scrolled to, so clickIndex 7 selects row 7. Lower
                // indexes such as 2 reset the list to the top.
                if (clickIndex >= 4) {
                    // Posted to the list's queue so the selection is applied after the list has
                    // laid out again on return.
                    positionListView.post(new Runnable() {
                        @Override
                        public void run() {
                            positionListView.requestFocusFromTouch();
                            positionListView.setSelection(clickIndex);
                        }
                    });
                } else {
                    positionListView.post(new Runnable() {
                        @Override
                        public void run() {
                            positionListView.requestFocusFromTouch();
                            positionListView.setSelection(0);
                        }
                    });
                }
            }

        }
    }
}
