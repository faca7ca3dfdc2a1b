/*
 * Shows the user's job subscriptions as an expandable list grouped by filter type, and lets the
 * user add, edit, open and delete them. loadSubscribes posts to the server and parses the reply
 * into messageIndexes. buildGroups then sorts those entries into the shared groups list that the
 * adapter reads. The network callbacks never touch views. Each one sends a message code to
 * ResultHandler, which switches the list, empty and error layouts, closes the loading dialog and
 * ends the pull-to-refresh. A broadcast, an EventBus event, a new intent, a retry tap and
 * pull-to-refresh all trigger the same reload, and a successful delete also posts a
 * ConditionChangedEvent.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.SubscribedChancesAdapter;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.FollowCorpBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SubscribeGroupBean;
import com.cytavo.official.bean.SubscribeItemBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribedChancesActivity extends BaseCustomTitleActivity {
    /**
     * Broadcast action that updateReceiver listens for. Receiving it reloads the list with the
     * loading dialog shown.
     */
    public static final String ACTION_UPDATE_SUBSCRIBE = "update_subscribe";

    /**
     * Request code passed to startActivityForResult when the edit screen is opened from a child
     * click or from the swipe menu's edit item.
     */
    public static final int REQUEST_EDIT = 100;
    /**
     * Message codes handled by ResultHandler. MSG_RELOAD is the one that starts loadFollowCorp.
     */
    private static final int MSG_RELOAD = 17002;
    // 加载接口失败
    private static final int MSG_FETCH_FAILED = 17003;
    // 删除订阅操作后操作
    private static final int MSG_DELETE_OK = 17004;
    /**
     * Delete failure only closes the loading dialog. The row stays because the local list is
     * changed only after a success reply.
     */
    private static final int MSG_DELETE_FAILED = 17005;
    // 获取分组数据完成后消息
    private static final int MSG_DATA_LOADED = 17006;
    // 刷新失败
    private static final int MSG_LOAD_FAILED = 17007;
    /**
     * Sent by the no-network callback of the list, follow-corp and delete requests alike.
     */
    private static final int MSG_NETWORK_ERROR = 17008;
    private static final int MSG_EMPTY = 17009;
    /**
     * Sent when the list reply parses to null or to an empty list. It shows the empty layout.
     */
    private static final int MSG_NO_DATA = 0x4271;

    /**
     * Boolean launch extra. When true, buildGroups drops filter types 2, 3 and 999, and taps open
     * the condition editor instead of the result screens.
     */
    public static final String EXTRA_FROM_CHANCE = "from_chance";
    private SubscribedChancesAdapter adapter;
    private Context context;
    private PullableExpandableListView listView;
    private PullToRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private LinearLayout backLayout;
    private LinearLayout addLayout;
    private TextView addText;
    private FrameLayout netErrorLayout;
    private TextView emptyButton;
    private TextView titleView;
    /**
     * This exact instance is handed to the adapter in initView. buildGroups and deleteSubscribe
     * change it in place, so it must never be reassigned or the adapter would keep showing the old
     * list.
     */
    private ArrayList<SubscribeGroupBean> groups;
    /**
     * The last list parsed from the server. It drives the limit of five subscriptions and is
     * passed whole to SubscribedHorizeActivity.
     */
    private ArrayList<MessageIndexBean> messageIndexes;
    private boolean fromChance;
    /**
     * Filled by loadFollowCorp. It is null until that request succeeds, and null again after a
     * parse error.
     */
    private FollowCorpBean followCorp;
    /**
     * Built with the no-argument Handler constructor during activity construction, so it is bound
     * to the main looper and every handleMessage runs on the UI thread.
     */
    private ResultHandler handler = new ResultHandler();
    /**
     * Hidden whenever the list is touched or a swipe-menu item is tapped. Shown only by showTips.
     */
    ImageView tipsView;

    /**
     * 接收更新订阅消息接收广播
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast may carry no action. Without this guard, equals would be called on null.
            if (action == null) {
                return;
            }
            if (action.equals(ACTION_UPDATE_SUBSCRIBE)) {

                loadSubscribes(true);
            }
        }
    };

    private void initView() {
        // Read once here. Later taps and rebuilds use the stored flag even after onNewIntent,
        // because setIntent is never called.
        fromChance = getIntent().getBooleanExtra(EXTRA_FROM_CHANCE, false);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (PullableExpandableListView) findViewById(R.id.expandable_listview);
        // Passing null removes the default expand arrow. All groups are expanded anyway once data
        // loads.
        listView.setGroupIndicator(null);
        tipsView = (ImageView) findViewById(R.id.tips);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_subscribe_no_data);
        backLayout = (LinearLayout) findViewById(R.id.btnBack);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        addText = (TextView) findViewById(R.id.add_text);
        // The title bar's add button is hidden by default in the layout, so it is made visible and
        // relabelled for this screen.
        addLayout.setVisibility(View.VISIBLE);
        addText.setText("新增");
        netErrorLayout = (FrameLayout) findViewById(R.id.empty_net_error);
        emptyButton = (TextView) emptyLayout.findViewById(R.id.tv_empty_btn_01);

        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText("我的订阅");
        // groups must exist before the adapter is built, because the adapter is given this
        // reference and must share it.
        groups = new ArrayList<SubscribeGroupBean>();
        adapter = new SubscribedChancesAdapter(this, groups);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribed_chances);
        context = this;

        // The receiver is registered before the first load, so an update broadcast sent while that
        // load runs still triggers a refresh.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_SUBSCRIBE);
        registerReceiver(updateReceiver, filter);
        // initView must run before setListeners, since every listener is attached to a view found
        // there.
        initView();
        setListeners();
        // First load, with the loading dialog shown.
        loadSubscribes(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消接收订阅消息广播接收器的注册
        unregisterReceiver(updateReceiver);
        if (handler != null) {
            // Passing null drops every queued message and callback, so a network reply that
            // arrives after destruction cannot touch the destroyed views.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConditionChangedEvent event) {
        // Any non-null ConditionChangedEvent triggers a full reload, including the one this class
        // posts after a delete.
        if (event != null) {
            loadSubscribes(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch of the existing instance just reloads. getIntent() still returns the first
        // intent, so the extras read later come from that one.
        loadSubscribes(true);
    }

    /**
     * 加载订阅列表
     *
     * @param isShowLoadingDialog 是否显示加载框
     */
    private void loadSubscribes(boolean isShowLoadingDialog) {
        // Pull-to-refresh passes false. Every handler outcome still calls closeLoadingDialog,
        // which runs whether or not a dialog was shown.
        if (isShowLoadingDialog) {
            showLoadingDialog();
        }
        CommonParams request = new CommonParams();
        // The body is only the common parameters. There is no paging or filter, so each call
        // replaces the whole list.
        NetworkManager.getInstance(context).requestPost(ApiUrls.BASE_URL + ApiUrls.SUBSCRIBE_LIST_PATH,
                JsonUtil.toJson(request), null,
                new MessageCallback(this, false) {
                    @Override
                    public void parseResult(String json) {
                        // The field is overwritten before the UI is told. buildGroups then refills
                        // the shared groups list inside the callback, and only the adapter refresh
                        // is left to the handler.
                        messageIndexes = JsonUtil.parseMessageIndexList(json);
                        // On the empty path groups is not rebuilt. The handler hides the list and
                        // shows the empty layout instead.
                        if (messageIndexes == null || messageIndexes.size() <= 0) {
                            handler.sendEmptyMessage(MSG_NO_DATA);
                        } else {
                            buildGroups();
                            handler.sendEmptyMessage(MSG_DATA_LOADED);
                        }
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.sendEmptyMessage(MSG_FETCH_FAILED);
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                });

    }

    /**
     * 新增订阅
     */
    private void startNewSubscribe() {
        // The cap is five entries, counted from the last load. With five loaded, the toast reads
        // "...上限5／5" and no screen opens. With four, the add screen opens.
        if (messageIndexes != null && messageIndexes.size() >= 5) {
            ToastFactory.showToast(context, "订阅条件已到上限" + messageIndexes.size() + "／5");
            return;
        }
        Intent intent = new Intent(context, NewSubscribeActivity.class);
        // The switch-condition flag from the launching intent is forwarded, so the add flow knows
        // it came from a condition switch.
        if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
            intent.putExtra("changeSwitchCondition", true);
        }
        startActivity(intent);
    }

    private void setListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the network-error layout retries the load with the dialog shown.
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubscribes(true);
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewSubscribe();
            }
        });

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the chance screen, the empty-state button opens the condition editor with
                // filter_type 0. changeSwitchCondition wins if both flags are set, so at most one
                // of the two is forwarded.
                if (fromChance) {
                    Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
                    if (SubscribedChancesActivity.this.getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                        intent.putExtra("changeSwitchCondition", true);
                    }else if(SubscribedChancesActivity.this.getIntent().getBooleanExtra("custom_subscribed_change_condition", false)){
                        intent.putExtra("custom_subscribed_change_condition", true);
                    }
                    intent.putExtra("filter_type", 0);
                    startActivity(intent);
                } else {
                    startNewSubscribe();
                }
            }
        });

        // Only pull-down refresh is handled. Load-more has an empty body, so a pull-up gesture
        // never finishes here.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadSubscribes(false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
                try {
                    // Both lookups assume the positions are still valid in groups and that the
                    // entry carries filter info. Any exception on this path is logged by the catch
                    // below and the click is still consumed.
                    final int filterId = groups.get(groupPosition).listData.get(childPosition).messageIndexBean
                            .getFilterInfo().getFilterId();
                    FilterInfoBean filterType = groups.get(groupPosition).listData.get(childPosition).messageIndexBean
                            .getFilterInfo();
                    // 999 为关注公司
                    if (filterId == 999) {
                        Intent intent = new Intent(context, AttentionCorpActivity.class);
                        context.startActivity(intent);
                    } else {
                        // From the chance screen, every non-999 entry opens the editor in modify
                        // mode with its FilterInfoBean, for a result under REQUEST_EDIT.
                        if (fromChance) {
                            Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
                            intent.putExtra("modify_flag", true);
                            if (SubscribedChancesActivity.this.getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                                intent.putExtra("changeSwitchCondition", true);
                            }
                            intent.putExtra("modify_info", filterType);
                            startActivityForResult(intent, REQUEST_EDIT);
                        } else {
                            // Full-time, part-time and intern entries open the result list. Campus
                            // and school-talk entries open the feed screen. Any other type does
                            // nothing.
                            if (filterType.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
                                    || filterType.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME
                                    || filterType.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN
                                    ) {
                                Intent intent = new Intent(context, SubscribedHorizeActivity.class);
                                intent.putExtra("filterId", filterId);
                                String filterContent = "";

                                if (filterType.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME) {
                                    filterContent = "全职";
                                } else if (filterType.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
                                    filterContent = "兼职";
                                } else if (filterType.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
                                    filterContent = "实习";
                                }
                                String companyQuality = groups.get(groupPosition).listData.get(childPosition).title;
                                // The title joins four parts with "+". For a full-time entry with
                                // content "A+B", title "X" and city "Y", it becomes "全职+A+B+X+Y".
                                filterContent = filterContent
                                        + "+"
                                        + groups.get(groupPosition).listData.get(childPosition).content + "+"
                                        + companyQuality + "+"
                                        + groups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo().getCityName();
                                intent.putExtra("filterType", filterType.getFilterType());
                                intent.putExtra("SUBSCRIBED_TITLE", filterContent);
                                intent.putExtra("filterInfo", filterType);
                                // The full list is passed too, not just the tapped entry.
                                intent.putExtra("infos", messageIndexes);
                                // With FLAG_ACTIVITY_SINGLE_TOP, if that screen is already on top
                                // it receives these extras through onNewIntent instead of a new
                                // instance being stacked.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else if (filterType.getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS
                                    || filterType.getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                                Intent intent = new Intent(context, DefineFeedByFilterIdUI.class);
                                intent.putExtra("filterId", filterId);
                                intent.putExtra("filterType", filterType.getFilterType());
                                intent.putExtra("filterInfo", filterType);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashHandler.saveCrashLog(e);
                }
                // Returning true marks the child click as handled, so the list does not run its
                // default child-click handling.
                return true;
            }
        });

        listView.setOnMenuItemClickListener(new PullableExpandableListView.OnMenuItemClickListenerForExpandable() {

            @Override
            public boolean onMenuItemClick(final int groupPosition, final int childPosition,
                                           SwipeMenu menu, final int index) {
                // Any menu tap first hides the tips image, whatever item was chosen.
                tipsView.setVisibility(ImageView.INVISIBLE);
                // Item 0 edits the subscription and item 1 deletes it. Other indexes do nothing.
                switch (index) {
                    // 删除订阅
                    case 1:
                        final int filterId = groups.get(groupPosition).listData
                                .get(childPosition).messageIndexBean.getFilterInfo().getFilterId();
                        // The filter-id 999 entry cannot be deleted from here. The tap returns at
                        // once without a dialog.
                        if (filterId == 999) {
                            return true;
                        } else {
                            showDeleteDialog(groupPosition, childPosition, filterId);
                        }
                        break;
                    case 0:
                        modifySubscribe(groupPosition, childPosition);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        listView.setOnSwipeListener(new PullableExpandableListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the list's own scrolling, swipe and
                // click handling. The tip is only hidden as a side effect.
                tipsView.setVisibility(ImageView.INVISIBLE);
                return false;
            }
        });

    }

    /**
     * 生成数据分组
     */
    private void buildGroups() {
        // Runs inside network callbacks. It empties and refills the list the adapter reads, and
        // the adapter is told later when the handler calls notifyDataSetChanged.
        groups.clear();
        // One bucket per filter type, with keys 0, 1, 2, 3, 5 and 999. SparseArray iterates keys
        // in ascending order, so groups always appear in that order whatever order the server
        // uses. Each entry's filter type must be one of these keys, since get returns null for any
        // other key.
        SparseArray<ArrayList<SubscribeItemBean>> group = new SparseArray<ArrayList<SubscribeItemBean>>();
        group.put(0, new ArrayList<SubscribeItemBean>());
        group.put(1, new ArrayList<SubscribeItemBean>());
        group.put(2, new ArrayList<SubscribeItemBean>());
        group.put(3, new ArrayList<SubscribeItemBean>());
        group.put(5, new ArrayList<SubscribeItemBean>());
        group.put(999, new ArrayList<SubscribeItemBean>());
        int count = messageIndexes.size();
        SubscribeItemBean subscribeBean;
        List<SubscribeItemBean> items;
        for (int i = 0; i < count; i++) {
            subscribeBean = toItemBean(messageIndexes.get(i));
            items = group.get(messageIndexes.get(i).getFilterInfo().getFilterType());
            items.add(subscribeBean);
        }
        if (followCorp != null && !TextUtils.isEmpty(followCorp.corpName)) {
        }
        // The chance screen never shows types 2, 3 or 999. Their buckets are removed before groups
        // are built, so those entries are parsed but not listed.
        if (fromChance) {
            group.remove(2);
            group.remove(3);
            group.remove(999);
        }
        // Empty buckets are skipped. For reply types 1, 1 and 5, only two groups are built, type 1
        // with two items and then type 5 with one.
        for (int i = 0; i < group.size(); i++) {
            int key = group.keyAt(i);
            if (group.get(key).size() == 0)
                continue;
            SubscribeGroupBean group2 = new SubscribeGroupBean();
            group2.type = key;
            group2.listData = group.get(key);
            groups.add(group2);
        }
        // This clears only the sparse array. The bucket lists now belong to the groups, so they
        // are kept.
        group.clear();
    }

    /**
     * 加载关注公司
     */
    private void loadFollowCorp() {
        // Started only from the MSG_RELOAD message. Its results feed the same handler codes as the
        // main list.
        CommonParams request = new CommonParams();
        NetworkManager.getInstance(context).requestSimple(ApiUrls.CORP_BASE_URL + ApiUrls.FOLLOW_CORP_PATH,
                JsonUtil.toJson(request), new ResultListener() {

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onResult(String json) {

                        BaseResponse mHttpResponse = JsonUtil.parseHttpResponse(json);
                        // A reply that cannot be parsed as a base response still rebuilds from the
                        // current messageIndexes and reports success. Only a non-zero code reports
                        // failure.
                        if (mHttpResponse != null) {
                            if (mHttpResponse.getCode() == 0) {
                                try {
                                    // The whole reply is parsed again as a FollowCorpBean. A
                                    // syntax error leaves followCorp null and is logged, but the
                                    // list is still rebuilt.
                                    followCorp = JsonUtil.getGson().fromJson(json, FollowCorpBean.class);
                                } catch (JsonSyntaxException s) {
                                    followCorp = null;
                                    CrashHandler.saveCrashLog(s);
                                }
                                buildGroups();
                                handler.sendEmptyMessage(MSG_DATA_LOADED);
                            } else {
                                handler.sendEmptyMessage(MSG_LOAD_FAILED);
                            }
                        } else {
                            buildGroups();
                            handler.sendEmptyMessage(MSG_DATA_LOADED);
                        }

                    }

                    @Override
                    public void onNoNetwork() {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }

                    @Override
                    public void onSend() {

                    }


                });

    }

    /**
     * Inner class, so it holds the activity and can touch its views and fields. Every UI change
     * caused by a network reply goes through here.
     */
    private class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RELOAD:
                    loadFollowCorp();
                    break;
                case MSG_FETCH_FAILED:
                    // The list fetch failed. The error layout replaces both the list and the empty
                    // layout.
                    netErrorLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    if (refreshLayout != null) {
                        // Failure paths end the pull with 1 and success paths with 0. Either way
                        // the pull gesture is released.
                        refreshLayout.refreshFinish(1);
                    }
                    break;
                case MSG_DELETE_OK:
                    // groups has already been trimmed by deleteSubscribe. If the last group was
                    // removed, the empty layout replaces the list.
                    if (groups.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.GONE);
                    }
                    // Sent through the application context, so other screens registered for this
                    // action can refresh after a delete.
                    getApplicationContext().sendBroadcast(new Intent("action_update_main_list"));
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();
                    break;
                case MSG_DELETE_FAILED:
                    closeLoadingDialog();
                    break;
                case MSG_DATA_LOADED:
                    // The list is shown only if at least one group survived the filtering in
                    // buildGroups. Otherwise the empty layout is shown.
                    if (groups.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    netErrorLayout.setVisibility(View.GONE);
                    // Every group is expanded so all subscriptions are visible without tapping
                    // group headers.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                    adapter.notifyDataSetChanged();
                    closeLoadingDialog();
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(0);
                    }
                    break;
                case MSG_LOAD_FAILED:
                    // Unlike MSG_FETCH_FAILED, this keeps the current layouts and only shows a
                    // toast. It is also used for failed follow-corp and delete requests.
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    // Shows the network-error layout and the connection-error view. Unlike the
                    // other error paths, it does not hide refreshLayout itself.
                    netErrorLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    showConnectErrorView();
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                    }
                    break;
                case MSG_NO_DATA:
                    // A successful reply with no subscriptions. Only the empty layout stays
                    // visible.
                    emptyLayout.setVisibility(View.VISIBLE);
                    netErrorLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    closeLoadingDialog();
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(0);
                    }
                    break;
            }
        }
    }

    /**
     * Asks the user to confirm before deleting. The positions and filter id are captured now and
     * used unchanged when the option is tapped.
     */
    private void showDeleteDialog(final int groupPosition, final int childPosition,
                                  final int filterId) {
        CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);

        // The entry's title is shown as the dialog title. It is cut to one line with a trailing
        // ellipsis below, so a long title cannot grow the dialog.
        builder.setTitle(groups.get(groupPosition).listData
                .get(childPosition).title);
        builder.setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // The only option is at index 0, so this is the delete choice. The request
                    // starts before the dialog is dismissed.
                    case 0:

                        deleteSubscribe(groupPosition, childPosition, filterId);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }

            }
        });
        // The title view is fetched after create, once the builder has produced it. It may be
        // null, hence the check.
        BaseDialog dialog = builder.create();
        TextView titleView = builder.getTitle();
        if (titleView != null) {
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        dialog.show();
    }

    /**
     * Joins the two counts into fixed text. For example, (3, 10) gives "今日新增3条，共10条".
     */
    private String buildNewCountText(int currentCount, int totalCount) {
        StringBuilder builder = new StringBuilder();
        builder.append("今日新增");
        builder.append(currentCount);
        builder.append("条，共");
        builder.append(totalCount);
        builder.append("条");
        return builder.toString();
    }

    private void deleteSubscribe(final int groupPsition, final int childPosition,
                                 final int filterId) {
        // The loading dialog stays open until ResultHandler handles one of the delete,
        // load-failure or network-error codes.
        showLoadingDialog();
        DeletRequest mDeletRequest;
        mDeletRequest = new DeletRequest();
        // The int filter id is widened into the request's long field, which is serialized into the
        // JSON body.
        mDeletRequest.filterId = filterId;
        NetworkManager.getInstance(context).requestSimple(ApiUrls.BASE_URL + ApiUrls.SUBSCRIBE_DELETE_PATH,
                JsonUtil.toJson(mDeletRequest), new ResultListener() {

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onResult(String json) {
                        BaseResponse mHttpResponse = JsonUtil.parseHttpResponse(json);
                        // Code 0 means the server deleted the entry. Only then is the local list
                        // changed, so a failed delete leaves the rows as they were.
                        if (mHttpResponse.getCode() == 0) {
                            // The child is removed first. If that empties the group, the group is
                            // removed too, so no header is left with no rows.
                            groups.get(groupPsition).listData.remove(childPosition);
                            if (groups.get(groupPsition).listData.size() == 0) {
                                groups.remove(groupPsition);
                            }
                            handler.sendEmptyMessage(MSG_DELETE_OK);
                            // After the local removal, the event tells every registered subscriber
                            // that conditions changed. For this class that means a full reload.
                            ConditionChangedEvent event = new ConditionChangedEvent();
                            EventBus.getDefault().post(event);
                        } else {
                            // obtainMessage takes a pooled Message already targeted at this
                            // handler. This is the same as sendEmptyMessage with this code.
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_DELETE_FAILED;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }

                    @Override
                    public void onSend() {

                    }
                });

    }

    /**
     * Request body for a delete: the common parameters plus the id of the filter to remove.
     */
    class DeletRequest extends CommonParams {
        long filterId;
    }

    /**
     * Turns a server entry into a list row. Which two condition names are shown depends on the
     * filter type, and any comma-separated name is joined with "+" instead.
     */
    private SubscribeItemBean toItemBean(MessageIndexBean info) {
        FilterInfoBean condition = info.getFilterInfo();
        String professionName = condition.getProfessionName();
        String jobNature = condition.getJobTypeName();
        String title = condition.getPartTimeProfessionName();
        String recruitType = condition.getSalarySettlingName();
        String recruitType0 = condition.getCompanyQualityName();
        if (jobNature != null) {
            // Multi-value job types come as comma lists. For example, "A,B" becomes "A+B".
            jobNature = jobNature.replace(",", "+");
        }
        int filterType = condition.getFilterType();
        // Full-time and intern rows show the job type names with the profession name next to them.
        // Campus and school-talk rows keep the profession name and use company quality. Part-time
        // rows use the part-time profession name with the salary-settling name.
        if (filterType == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME || filterType == ChanceSwitchFilterUI.FILTER_TYPE_INTERN) {
            recruitType = professionName;
            professionName = jobNature;
        } else if (filterType == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK || filterType == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
            recruitType = recruitType0;
        } else if (filterType == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
            professionName = title;
        } else {
            // Any other type gets an empty second text and a null first text. The comma
            // replacement below skips null.
            recruitType = "";
            professionName = null;
        }
        if (professionName != null) {
            professionName = professionName.replace(",", "+");
        }
        SubscribeItemBean bean = new SubscribeItemBean(professionName,
                recruitType, info);
        return bean;

    }

    public void modifySubscribe(int groupPosition, int childPosition) {
        // Reads the condition for the tapped row and opens the editor in modify mode, passing the
        // row title and the FilterInfoBean, for a result under REQUEST_EDIT.
        FilterInfoBean condition = groups.get(groupPosition).listData.get(childPosition).messageIndexBean.getFilterInfo();
        Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
        intent.putExtra("title", groups.get(groupPosition).listData.get(childPosition).title);
        intent.putExtra("modify_flag", true);
        // The switch-condition flag is forwarded here in the same way as for a new subscription.
        if (SubscribedChancesActivity.this.getIntent().getBooleanExtra("changeSwitchCondition", false)) {
            intent.putExtra("changeSwitchCondition", true);
        }
        intent.putExtra("modify_info", condition);
        ((Activity) context).startActivityForResult(intent, REQUEST_EDIT);
    }

    private void showTips(final View v) {
        // Nothing is shown once the activity is finishing, since its views are about to go away.
        if (isFinishing()) {
            return;
        }
        try {
            // Tapping the tip hides it and closes any swipe menu that is open.
            tipsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tipsView.setVisibility(ImageView.INVISIBLE);
                    if (listView.getTouchView() != null)
                        listView.getTouchView().smoothCloseMenu();
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The tip is placed near the right edge and just below the given view. For example,
            // with screen width 1080 and a drawable 80 px wide, the left margin is 1080 - 160 - 60
            // = 860. The top margin is the view's bottom edge.
            params.setMargins(CytavoApp.screenWidth - 160
                    - (tipsView.getDrawable().getIntrinsicWidth() * 3 / 4), v.getBottom(), 0, 0);
            tipsView.setLayoutParams(params);
            tipsView.setVisibility(ImageView.VISIBLE);
            // The tip grows in with the small_to_large animation, loaded with the application
            // context.
            Animation animation = AnimationUtils.loadAnimation(CytavoApp.getInstance(),
                    R.anim.small_to_large_subscribed_tips);
            tipsView.startAnimation(animation);
        } catch (Exception e) {
            // Layout or drawable errors are logged and the tip is simply not shown, rather than
            // the screen crashing.
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }
}
