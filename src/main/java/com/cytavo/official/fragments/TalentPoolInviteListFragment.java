/*
 * Shows one type of talent-pool invitations as a paged list, loading 30 per page from the
 * invite-list endpoint with inviteType sent as the filter. Pull-to-refresh, the footer and a
 * LoadNextEvent from the event bus all go through loadPage; isRefreshing decides whether a
 * response replaces the list or is appended to it. Broadcasts from the detail screens mark rows
 * read, accepted or ignored in place. Parallel id, expiry and status arrays are rebuilt from the
 * whole list after every load and handed to the detail activity, with the row index passed as
 * clickIndex.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.InviteListAdapter;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.TalentPoolInviteDetailActivity;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请列表
 */
public class TalentPoolInviteListFragment extends BaseFragment2 {
    public static final String ACTION_INVITE_ACCEPT = "action_invite_accept";
    public static final String ACTION_INVITE_IGNORE = "action_invite_ignore";
    /**
     * Its header slot 0 holds the empty/error panel, so adapter row i sits at list position i + 1.
     */
    private PullableListView   listView;
    private LinearLayout       noDataLayout;
    private TextView           errorTipView;
    private InviteListAdapter  adapter;

    private PullToRefreshLayout  refreshLayout;
    private AppPreferences       inviteCountManager;
    /**
     * Backing list shared with the adapter; it is mutated in place, so notifyDataSetChanged must
     * follow each change.
     */
    private ArrayList<InviteListResponseBean> inviteList = new ArrayList<InviteListResponseBean>();
    /**
     * These three arrays run parallel to inviteList and are rebuilt together after each successful
     * load that returns a list, so index i in each matches row i.
     */
    private int[]                invitationIds;
    private boolean[]            invitationExpired;
    private int[]                invitationStatus;

    /**
     * Set true on each non-null response and checked by the footer click before it requests the
     * next page.
     */
    boolean                      loadMoreEnabled = true;
    /**
     * Time of the last accepted row click, used to drop taps that come within 1000 ms of it.
     */
    private long                 lastClickTime;

    /**
     * Last page requested; reset to 1 on refresh and incremented before each next-page request.
     */
    private int                  pageNo          = 1;
    /**
     * When true, the next successful response clears the list first, and an empty or failed
     * response shows the no-data panel.
     */
    private boolean              isRefreshing    = true;

    private View                 footerView;
    private View                 footer;
    private TextView             searchMoreText;
    private View                 searchProgressBar;

    /**
     * Set only by the event-bus path so the response can answer with a LoadNextSuccessEvent or
     * LoadNextEmptyEvent.
     */
    private boolean              isLoadingMore;
    private int                  inviteType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with PageStack here and removed in onDestroy, so both calls must stay paired.
        PageStack.getInstance().addFragment(this);
        setContentLayout(R.layout.fragment_talent_pool_invite_list);

        // Stores the last known unread count, which the receiver compares against incoming counts.
        inviteCountManager = AppPreferences.getInstance(mContext);

        // Views must exist before initListeners, which attaches listeners to the list, refresh
        // layout and footer.
        initViews();
        initListeners();

        registerReceiver2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageStack.getInstance().removeFragment(this);
        // Unregisters the receiver that registerReceiver2 added to the same activity in onCreate.
        getActivity().unregisterReceiver(inviteReceiver);
    }

    /**
     * Handles a request for the next page only when it names this class and carries the same
     * invite type, so other lists that get the same event ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadNextEvent event) {
        if (null != event) {
            if (event.classname.equals("TalentPoolInviteListFragment")) {
                if (event.type == inviteType) {
                    // A footer is attached only after a full 30-item page, so no footer means
                    // there is nothing more to load and the sender is told so at once.
                    if (listView.getFooterViewsCount() != 0) {
                        isLoadingMore = true;
                        isRefreshing = false;
                        pageNo++;
                        loadPage(pageNo);
                    } else {
                        LoadNextEmptyEvent emptyEvent = new LoadNextEmptyEvent();
                        EventBus.getDefault().post(emptyEvent);
                    }
                }
            }
        }
    }

    /**
     * Inflates the "load more" footer and keeps its parts in fields; the add followed by an
     * immediate remove leaves the list with no footer until setFooterVisible(true) attaches it.
     */
    private void initFooter() {
        footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer,
                null);
        footer = footerView.findViewById(R.id.footer);
        searchProgressBar = footerView
                .findViewById(R.id.search_progressBar);
        searchMoreText = (TextView) footerView.findViewById(R.id.search_more);
        listView.addFooterView(footerView);
        listView.removeFooterView(footerView);
    }

    /**
     * 注册一些事件响应
     */
    private void initListeners() {
        // 条目返回结果
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Debounce: a second tap within one second of the last accepted tap does nothing.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();

                    // Subtracts one for the no-data header at position 0; a tap on the header
                    // gives -1 and is skipped.
                    int pos = position - 1;
                    if (pos >= 0) {
                        Intent intent = new Intent(mContext,
                                TalentPoolInviteDetailActivity.class);
                        InviteListResponseBean inviteDetail = inviteList.get(pos);
                        if (inviteDetail != null) {
                            // Sends the whole parallel-array snapshot plus the tapped index, so
                            // the detail screen can act on the other invitations too and report
                            // results back by clickIndex.
                            intent.putExtra("invitationIds", invitationIds);
                            intent.putExtra("invitationExpired", invitationExpired);
                            intent.putExtra("invitationStatus", invitationStatus);
                            intent.putExtra("invite_type", inviteType);
                            intent.putExtra("classname","TalentPoolInviteListFragment");
                            intent.putExtra("clickIndex", pos);
                            if (!inviteDetail.isRead()) {
                                if (!inviteDetail.isHandled()) {
                                }
                            }

                            // Request code 1 is the one onActivityResult checks before it restores
                            // the scroll position.
                            startActivityForResult(intent, 1);
                        }
                    }
                }

            }
        });

        // 左滑创建菜单
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(160);
                // set item title
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                deleteItem.setTitle("删除");
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        // 菜单项点击监听
        listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists in the menu, so the delete item is the only case handled.
                switch (index) {
                    case 0:
                        if (inviteList != null && !inviteList.isEmpty()) {
                            final InviteListResponseBean invite = inviteList.get(position);
                            deleteInvite(invite);
                        }

                        break;
                }
                return false;
            }
        });

        listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // 刷新
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always reloads from page 1 and replaces the current rows.
                isRefreshing = true;
                pageNo = 1;
                loadPage(1);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a page request is already running, so repeat taps
                // are ignored until the response resets the footer.
                if (searchProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                searchMoreText.setVisibility(View.GONE);
                searchProgressBar.setVisibility(View.VISIBLE);
                if (loadMoreEnabled) {
                    // The page number advances before the request; isRefreshing false makes the
                    // response append rather than replace.
                    ++pageNo;
                    isRefreshing = false;
                    loadPage(pageNo);
                }

            }
        });
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        // 加一个空数据提示布局
        View noDataView = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);
        // The empty/error panel starts hidden and is shown only by loadPage when a refresh returns
        // nothing or fails.
        noDataLayout = (LinearLayout) noDataView.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);
        errorTipView = (TextView) noDataView.findViewById(R.id.error_tip_tv);
        listView = (PullableListView) findView(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_view);

        // The adapter gets the shared inviteList and the inviteType current at this point, which
        // is during onCreate.
        adapter = new InviteListAdapter(mContext, inviteList, inviteType);
        // The header is added before setAdapter; it gives the no-data panel a place inside the
        // list and is why row positions are offset by one.
        listView.addHeaderView(noDataView);
        initFooter();
        listView.setAdapter(adapter);
    }

    /**
     * Keeps rows in step with actions taken elsewhere: unread-count updates may trigger a reload,
     * and read, accept or ignore results update the row at clickIndex. Any exception is written to
     * the crash log instead of propagating.
     */
    private BroadcastReceiver inviteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String updateAction = intent.getAction();
                if (updateAction.equals("updata_invite_unread_count")) {
                    int jobNum = intent.getIntExtra("jobNum", 0);
                    // 当未读条数大于记录条数时,刷新第一页
                    if (jobNum > inviteCountManager.getInvitePositionUnread()) {
                        isRefreshing = true;
                        pageNo = 1;
                        loadPage(1);
                    }
                    // 设置共几条新邀请
                    inviteCountManager
                            .setInvitePositionUnread(jobNum);

                } else if (updateAction.equals(InviteActivity.jobReadAction)) { // 已读
                    int index = intent.getIntExtra("clickIndex", 0);
                    // The index is range-checked against the current list, since a reload may have
                    // shrunk it after the detail screen opened.
                    if (index < inviteList.size()) {
                        InviteListResponseBean inviteDetail = inviteList.get(index);
                        inviteDetail.setHandled(true);
                        inviteDetail.setRead(true);
                        inviteList.set(index, inviteDetail);
                        adapter.notifyDataSetChanged();
                    }

                } else if (updateAction.equals(ACTION_INVITE_ACCEPT)) { // 接受邀请
                    int index = intent.getIntExtra("clickIndex", 0);
                    if (index < inviteList.size()) {
                        InviteListResponseBean inviteDetail = inviteList.get(index);
                        // Accept is stored as 1 and ignore as 2, in both the bean and
                        // invitationStatus, so later taps pass the updated status to the detail
                        // screen.
                        inviteDetail.setIsAccept(1);
                        inviteDetail.setRead(true);
                        inviteList.set(index, inviteDetail);
                        adapter.notifyDataSetChanged();
                        invitationStatus[index] = 1;
                    }

                } else if (updateAction.equals(ACTION_INVITE_IGNORE)) { // 忽略邀请
                    int index = intent.getIntExtra("clickIndex", 0);
                    if (index < inviteList.size()) {
                        InviteListResponseBean inviteDetail = inviteList.get(index);
                        inviteDetail.setIsAccept(2);
                        inviteDetail.setRead(true);

                        inviteList.set(index, inviteDetail);
                        adapter.notifyDataSetChanged();
                        invitationStatus[index] = 2;
                    }

                }

            } catch (Exception e1) {
                CrashHandler.saveCrashLog(e1);
                e1.printStackTrace();
            }

        }
    };

    /**
     * 注册广播
     */
    private void registerReceiver2() {
        // Listens for the four actions the receiver handles; any other action would reach no
        // branch.
        IntentFilter intent = new IntentFilter();
        intent.addAction("updata_invite_unread_count");
        intent.addAction(InviteActivity.jobReadAction);
        intent.addAction(ACTION_INVITE_ACCEPT);
        intent.addAction(ACTION_INVITE_IGNORE);
        // On API 33 and higher a receiver must declare its export state; RECEIVER_NOT_EXPORTED
        // keeps it from receiving broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(inviteReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(inviteReceiver, intent);
        }
    }

    @Override
    protected void loadFirstPage() {
        // The loading indicator started here is hidden in loadPage's onFinish callback.
        showLoading();

        loadPage(1);

    }


    /**
     * Sets the filter sent as type in each page request and matched against LoadNextEvent.type.
     */
    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    private void deleteInvite(final InviteListResponseBean invite) {
        // Hidden again in onFinish, which runs whether the request succeeds or fails.
        showLoading();
        DeleteHrInviteRequestBean deleteHrInviteRequestBean = new DeleteHrInviteRequestBean();
        deleteHrInviteRequestBean.invitationId = invite.getInvitationId();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.deleteInviteUrl, deleteHrInviteRequestBean,
                BaseResponse.class, options, mContext, new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // The row is removed only when the server answers with code 0; any other
                        // result keeps it and shows a failure toast.
                        if (data != null && data.code == 0) {
                            if (inviteList != null && !inviteList.isEmpty()) {
                                // Removes the same bean object captured at swipe time, so the
                                // deletion holds even if row indices changed while the request
                                // ran.
                                inviteList.remove(invite);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastFactory.showToast(mContext, "删除失败");
                        }
                    }
                });
    }

    /**
     * 加载指定页的数据
     * 
     * @param newpage 页码
     */
    private void loadPage(final int newpage) {
        RequestData requestData = new RequestData();
        requestData.type = inviteType;
        requestData.page = newpage;
        // Page size 30 is also the threshold in onSuccess: a page shorter than 30 hides the
        // footer.
        requestData.pageSize = 30;
        RequestOptions options = new RequestOptions();

        // The TypeToken tells the request layer to parse the response list as
        // InviteListResponseBean items.
        Type type = new TypeToken<ArrayList<InviteListResponseBean>>() {
        }.getType();
        // Error toasts are off for list loads; failures are shown in the no-data panel instead,
        // and only while refreshing.
        options.toastOnError = false;
        options.type = type;

        RequestManager.getInstance().post(ApiUrls.inviteListUrl, requestData, NewResponseListBean.class,
                options, mContext,
                new ResponseHandler<NewResponseListBean>() {
                    @Override
                    public void onFailed(String reason) {
                        super.onFailed(reason);
                        if (isRefreshing) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            errorTipView.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                        }
                        if (refreshLayout != null) {
                            // Argument 1 ends the pull animation as a failure; onSuccess passes 0.
                            refreshLayout.refreshFinish(1);
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(1);
                        }
                        if (isRefreshing) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            errorTipView.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
                        }
                    }

                    @Override
                    public void onSuccess(NewResponseListBean NewResponseListBean) {
                        if (refreshLayout != null) {
                            refreshLayout.refreshFinish(0);
                        }
                        if (NewResponseListBean != null) {
                            loadMoreEnabled = true;
                            // Resets the footer from spinner back to the "more" text so the next
                            // footer tap is accepted.
                            searchProgressBar.setVisibility(View.GONE);
                            searchMoreText.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);

                            // On refresh the old rows are dropped before the new page is added;
                            // during paging rows are only appended.
                            if (isRefreshing && inviteList != null && inviteList.size() > 0) {
                                inviteList.clear();
                            }

                            ArrayList<InviteListResponseBean> data = NewResponseListBean.responseList;
                            if (data != null) {
                                inviteList.addAll(data);
                                // The arrays are rebuilt over the whole list, not just the new
                                // page; for example, after two pages of 30 each array holds 60
                                // entries.
                                invitationIds = new int[inviteList.size()];
                                invitationExpired = new boolean[inviteList.size()];
                                invitationStatus = new int[inviteList.size()];//更新已收到的邀请状态数组
                                int size = inviteList.size();
                                for(int i = 0; i < size; i++) {
                                    invitationIds[i] = inviteList.get(i).getInvitationId();
                                    invitationExpired[i] = inviteList.get(i).isExpired();
                                    invitationStatus[i] = inviteList.get(i).getIsAccept();
                                }
                                // A full page of 30 keeps the footer; 12 items hides it, which
                                // also makes later LoadNextEvents answer with LoadNextEmptyEvent.
                                if(data.size()<30){
                                    setFooterVisible(false);
                                }else{
                                    setFooterVisible(true);
                                }
                            } else {
                                setFooterVisible(false);
                            }

                            adapter.notifyDataSetChanged();

                            // An event-bus load is answered with success when the page had items
                            // and with empty otherwise; isLoadingMore is cleared either way.
                            if (data != null && data.size() > 0) {
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                    LoadNextSuccessEvent loadNextSuccessEvent = new LoadNextSuccessEvent();
                                    loadNextSuccessEvent.classname = "TalentPoolInviteListFragment";
                                    EventBus.getDefault().post(loadNextSuccessEvent);
                                }

                            } else {
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                    LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
                                    EventBus.getDefault().post(loadNextEmptyEvent);
                                } else {
                                    // The empty message appears only for a refresh that returned
                                    // nothing; types 1, 2 and 3 each get their own text, and other
                                    // types keep the previous text.
                                    if (isRefreshing) {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        if (inviteType == 1) {
                                            errorTipView.setText(mContext.getResources().getString(R.string.invite_empty_new));
                                        } else if (inviteType == 2) {
                                            errorTipView.setText(mContext.getResources().getString(R.string.invite_empty_unhandled));
                                        } else if (inviteType == 3) {
                                            errorTipView.setText(mContext.getResources().getString(R.string.invite_empty_handled));
                                        }

                                    }
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Request body for a list page; CommonParams supplies the shared fields.
     */
    class RequestData extends CommonParams {
        int page;
        int pageSize;
        int type;
    }

    /**
     * Pull-down here does the same as the refresh layout's listener: it resets to page 1 and
     * replaces the rows.
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase base) {
            isRefreshing = true;
            pageNo = 1;
            loadPage(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase base) {
        }
    }
    
    /**
     * Request body for deleting one invitation by id.
     */
    public class DeleteHrInviteRequestBean extends CommonParams {
        public int invitationId;
    }
    
    /**
     * The footer is always removed before it is re-added, so repeated calls never attach it twice;
     * a failed removal is logged and the add still happens.
     */
    private void setFooterVisible(boolean footerVisible) {

        if (footerVisible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e1) {
                CrashHandler.saveCrashLog(e1);
            }
            listView.addFooterView(footerView);
        }
        if (!footerVisible) {
            listView.removeFooterView(footerView);
        }

    }
    
    /**
     * 重写与下个页面交互数据
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on results from the detail screen launched with request code 1.
        if (1 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            final int clickIndex = data.getIntExtra("clickIndex", 0);
            // Rows from index 4 on are scrolled back into view at clickIndex + 1 to skip the
            // header; for example, index 7 selects position 8. Earlier rows return to the top.
            if (clickIndex >= 4) {
                // Posting defers the selection until the list has finished its current layout
                // pass.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.requestFocusFromTouch();
                        listView.setSelection(clickIndex + 1);
                    }
                });
            } else {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.requestFocusFromTouch();
                        listView.setSelection(0);
                    }
                });
            }
        }
    }
}
