/*
 * Shows the pending friend requests in a paged pull-to-refresh list and lets the user accept,
 * ignore or swipe-delete each one. onCreate builds the views, adapter and listeners, then loads
 * page 1. Results come back through the EventBus subscribers, which act only on events whose
 * poster class is this activity. Paging state lives in pageNum. Accept, ignore and delete share
 * selectedFriend and isDeleteAction so the response handler knows which row to update and which
 * failure toast to show. Each handled request lowers the title count, posts a NewFriendHandleEvent
 * and updates the stored chat message status off the main thread.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.UnHandleFriendAdapter;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.GetUnhandleRequestBean;
import com.cytavo.official.bean.HandleFriendRequestBean;
import com.cytavo.official.bean.UnHandleFriend;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.NewFriendHandleEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AsyncExecutor;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.CustomSingleButtonDialog;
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

public class MyContactsNewActivity extends BaseCustomTitleActivity implements UnHandleFriendAdapter.OnHandleListener,
        UnHandleFriendAdapter.OnHeadClickListener {

    /**
     * Intent extra key for the starting request count shown in the title.
     */
    public static final String COUNT_KEY = "count_key"; // 新朋友数量

    /**
     * Rows requested per page; a page shorter than this means there is nothing more to load.
     */
    public static final int PAGE_SIZE = 20;

    private UnHandleFriendAdapter adapter;

    private PullToRefreshLayout refreshLayout;

    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<UnHandleFriend> friends = new ArrayList<UnHandleFriend>();

    private View emptyView;

    /**
     * Lowered by one for each successful accept or ignore response and shown by updateTitle.
     */
    private int count; // 新朋友数量

    /**
     * Footer holding the "more" text and a progress spinner; it starts hidden and is attached or
     * detached by setFooterVisible.
     */
    private View footerView;

    private TextView moreText;

    private View moreView;

    private View loadingView;

    /**
     * Next page to request; starts at 1, is reset to 1 on pull-to-refresh and only advances when a
     * page response with a list arrives.
     */
    private int pageNum = 1;

    /**
     * True when the pending ignore request came from swipe-delete, false when it came from the
     * refuse button; it picks the failure toast and whether the row is removed or only marked.
     */
    private boolean isDeleteAction;

    private PullableListView listView;

    private void initListeners() {
        // Pull-to-refresh restarts at page 1, so the next page response clears the list before
        // appending; loading more is driven by the footer click, so onLoadMore does nothing.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pageNum = 1;
                loadRequests(pageNum, PAGE_SIZE);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        // Every row gets the same single delete item, which is why the click listener only handles
        // index 0.
        listView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(270);
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });

        listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item; the row still goes through a confirmation dialog
                // before anything is sent.
                switch (index) {
                    case 0:
                        UnHandleFriend friend = friends.get(position);
                        if (friend != null) {
                            confirmDelete(friend);
                        }
                        break;
                }
                return false;
            }
        });
        listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // Swaps the footer text for the spinner and requests the current pageNum; a visible
        // spinner means a load is already running, so repeated taps are ignored until a status or
        // error subscriber swaps them back.
        moreView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                moreText.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // With an empty list there is no page to continue, so nothing is requested.
                if (friends != null && friends.size() > 0) {
                    loadRequests(pageNum, PAGE_SIZE);
                }
            }
        });

    }

    private void initAdapter() {
        // Created once over the shared friends list, with this activity as both the accept/refuse
        // listener and the avatar-click listener.
        if (adapter == null) {
            adapter = new UnHandleFriendAdapter(mContext, friends);
            adapter.setHandleListener(this);
            adapter.setHeadClickListener(this);
            listView.setAdapter(adapter);
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {

        listView = (PullableListView) findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.empty_view);
        TextView text = (TextView) findViewById(R.id.text);
        text.setText(R.string.new_contacts_empty_warn);

        // Inflated without a parent so it can be added as a list footer.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        moreView = footerView.findViewById(R.id.footer);
        loadingView = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        // Kept hidden until the first page arrives.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycontacts_new_layout, "");
        // A missing extra gives 0, which shows the plain title.
        count = getIntent().getIntExtra(COUNT_KEY, 0);
        updateTitle(count);
        initViews();
        initAdapter();
        initListeners();
        // The dialog is closed by the HttpStatusEvent or RequestHolder subscribers.
        showLoadingDialog();
        loadRequests(pageNum, PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {

        // Clears the shared list before the base class tears down.
        ViewRecycler.clearList(friends);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<UnHandleFriend> response) {
        if (response == null) {
            return;
        }
        RequestConfig request = response.requestParams;
        if (request.posterClass != MyContactsNewActivity.class) {
            return;
        }
        String url = request.url;
        if (response.code != 0) {
            return;
        }
        if (!ApiUrls.GET_UNHANDLED_FRIEND_REQUESTS.equals(url)) {
            return;
        }
        if (response.responseList != null) {
            // Page 1 means a fresh load or a refresh, so older rows are dropped first.
            if (pageNum == 1) {
                friends.clear();
            }
            friends.addAll(response.responseList);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            // A short page removes the footer; a full page re-attaches it.
            if (response.responseList.size() < PAGE_SIZE) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            pageNum++;
        }
        // Runs even when the response list is null, so the empty view always reflects the current
        // rows.
        if (friends.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    /**
     * Example: count 3 gives the base title followed by "(3)"; 0 or below gives the base title
     * alone.
     */
    private void updateTitle(int count) {
        if (count <= 0) {
            setTitle(getString(R.string.unhandle_request));
        } else {
            setTitle(getString(R.string.unhandle_request) + "(" + count + ")");
        }
    }

    @Override
    public void onHeadClick(UnHandleFriend friend, View v) {
        if (friend != null) {
            if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(friend.uid))) {
                Intent intent = new Intent(mContext,
                        SelfCardActivity.class);
                intent.putExtra("uid", CytavoApp.getInstance().getUserToken());
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext,
                        SelfCardActivity.class);
                intent.putExtra("uid", friend.uid);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onRefuse(UnHandleFriend friend, View v) {
        if (friend != null) {
            // Refuse uses the same ignore request as delete; the false flag makes the response
            // mark the row instead of removing it.
            isDeleteAction = false;
            selectedFriend = friend;
            ignoreRequest(friend.uid, friend.noticeId);
        }
    }

    /**
     * Both ignore and delete post this request; its result arrives in the BaseResponse subscriber.
     */
    private void ignoreRequest(int uid, int noticeId) {
        showLoadingDialog();
        HandleFriendRequestBean bean = new HandleFriendRequestBean();
        bean.desUid = uid;
        bean.noticeId = noticeId;
        mHttpExecutor.post2(ApiUrls.IGNORE_FRIEND_REQUEST, bean, BaseResponse.class, this, null);
    }

    /**
     * Friend of the most recent accept, refuse or delete, read by the BaseResponse subscriber when
     * the result arrives.
     */
    private UnHandleFriend selectedFriend;

    @Override
    public void onAccept(UnHandleFriend friend, View v) {
        if (friend != null) {
            selectedFriend = friend;
            acceptRequest(friend.uid, friend.noticeId);
        }
    }

    /**
     * The TypeToken tells the executor to parse the body as a list of UnHandleFriend; the result
     * arrives in the NewResponseListBean subscriber.
     */
    public void loadRequests(int pageNum, int pageSize) {
        RequestOptions opts = new RequestOptions();
        opts.type = new TypeToken<ArrayList<UnHandleFriend>>() {
        }.getType();
        GetUnhandleRequestBean bean = new GetUnhandleRequestBean();
        bean.pageNum = pageNum;
        bean.pageSize = pageSize;
        this.mHttpExecutor.post2(ApiUrls.GET_UNHANDLED_FRIEND_REQUESTS, bean, UnHandleFriend.class, this, opts);
    }

    private void confirmDelete(final UnHandleFriend friend) {
        final CustomSingleButtonDialog cancelFriend = new CustomSingleButtonDialog(mContext);
        cancelFriend.setMessage(R.string.query_friend_request_msg);
        cancelFriend.setSingleButton(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelFriend.dismiss();
                // A request still at handleStatus 0 is ignored on the server before the row goes;
                // one already accepted or ignored is removed locally only.
                if (friend.handleStatus == 0) {
                    isDeleteAction = true;
                    selectedFriend = friend;
                    ignoreRequest(friend.uid,
                            friend.noticeId);
                } else {
                    friends.remove(friend);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        cancelFriend.show();
    }

    /**
     * Showing removes the footer first, so the list never holds it twice when several full pages
     * arrive; hiding just removes it.
     */
    private void setFooterVisible(boolean isVisible) {
        if (isVisible) {
            try {
                listView.removeFooterView(footerView);// removing may throw on some devices
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }

        if (!isVisible) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Writes the new status into the stored chat message on a background thread, keeping the
     * database call off the main thread; accept writes 2, while ignore or delete writes 3.
     */
    private void updateMessageStatus(final String chatId, final int status) {
        AsyncExecutor.execute(new Runnable() {

            @Override
            public void run() {
                MMessageDao.getInstance().updateContentFriend(chatId, status);
            }
        });

    }

    /**
     * Copies the profile fields into a Friend for the NewFriendHandleEvent; null input gives null.
     */
    private Friend toFriend(UnHandleFriend unfriend) {
        if (unfriend != null) {
            Friend friend = new Friend();
            friend.uid = unfriend.uid;
            friend.identity = unfriend.identity;
            friend.name = unfriend.name;
            friend.pinyin = unfriend.pinyin;
            friend.avatar = unfriend.avatar;
            friend.schoolName = unfriend.schoolName;
            friend.majorName = unfriend.majorName;
            friend.corpName = unfriend.corpName;
            friend.department = unfriend.department;
            friend.positionName = unfriend.positionName;
            return friend;
        }
        return null;
    }

    private void acceptRequest(int uid, int noticeId) {
        showLoadingDialog();
        HandleFriendRequestBean bean = new HandleFriendRequestBean();
        bean.desUid = uid;
        bean.noticeId = noticeId;
        mHttpExecutor.post2(ApiUrls.ACCEPT_FRIEND_REQUEST, bean, BaseResponse.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse response) {
        if (response == null) {
            return;
        }
        RequestConfig request = response.requestParams;
        if (request == null) {
            return;
        }
        String url = request.url;
        if (url == null) {
            return;
        }
        Class posterClass = request.posterClass;
        if (MyContactsNewActivity.class != posterClass) {
            return;
        }
        if (ApiUrls.ACCEPT_FRIEND_REQUEST.equals(url)) {
            // -20 and -10 show their limit messages, 0 applies the accept, and any other code
            // shows a generic failure.
            switch (response.code) {
                case -20:
                    ToastFactory.showToast(mContext, "好友请求达到上限！");
                    break;
                case -10: // 好友人数已达上限,暂时无法添加
                    ToastFactory.showToast(mContext, "好友人数已达上限，暂时无法添加");
                    break;
                case 0:

                    if (selectedFriend != null) {
                        // The row stays in the list but is marked handled with status 1, and the
                        // new Friend is broadcast to other subscribers.
                        selectedFriend.handleStatus = 1;
                        adapter.notifyDataSetChanged();
                        count--;
                        updateTitle(count);
                        EventBus.getDefault().post(
                                new NewFriendHandleEvent(toFriend(selectedFriend)));
                        updateMessageStatus(ImUtils.reGroupSingleId(selectedFriend.uid), 2);

                    }

                    break;
                default:
                    ToastFactory.showToast(mContext, "接受失败！");
                    break;
            }
        } else if (ApiUrls.IGNORE_FRIEND_REQUEST.equals(response.requestParams.url)) {
            // On failure nothing changes except the toast, which depends on whether this was a
            // delete or an ignore.
            if (response.code != 0) {
                if (isDeleteAction) {
                    ToastFactory.showToast(mContext, "删除失败！");
                } else {
                    ToastFactory.showToast(mContext, "忽略失败！");
                }
                return;
            }
            if (selectedFriend != null) {
                // Delete removes the row; ignore keeps it with status 2.
                if (isDeleteAction) {
                    friends.remove(selectedFriend);
                } else {
                    selectedFriend.handleStatus = 2;
                }
                adapter.notifyDataSetChanged();
                if (friends.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                count--;
                updateTitle(count);
                // Ignore and delete announce with no friend, since no contact was added.
                EventBus.getDefault().post(new NewFriendHandleEvent(null));
                updateMessageStatus(ImUtils.reGroupSingleId(selectedFriend.uid), 3);

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig request = event.requestParams;
        if (request == null) {
            return;
        }
        if (request.posterClass != MyContactsNewActivity.class) {
            return;
        }
        switch (event.status) {
            case 0:
                break;
            case 1:
                closeLoadingDialog();
                if (listView != null) {
                    refreshLayout.refreshFinish(0);
                }
                if (ApiUrls.GET_UNHANDLED_FRIEND_REQUESTS.equals(event.requestParams.url)) {
                    loadingView.setVisibility(View.GONE);
                    moreText.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                closeLoadingDialog();
                if (listView != null) {
                    refreshLayout.refreshFinish(1);
                }
                if (ApiUrls.GET_UNHANDLED_FRIEND_REQUESTS.equals(event.requestParams.url)) {
                    loadingView.setVisibility(View.GONE);
                    moreText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder requestHolder) {
        if (listView != null) {
            refreshLayout.refreshFinish(1);
        }
        closeLoadingDialog();
        loadingView.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        if (friends.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
