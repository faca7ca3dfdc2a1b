/*
 * Shows the signed-in user's private-message conversations in a pull-to-refresh list, fetched from
 * the notification service 20 at a time. Pages are requested through
 * postPrivateMessageListRequest, and its success callback either replaces the list (page 0) or
 * appends to it. mPrivateMessageList is the list the adapter reads, so it is filled in place and
 * then the adapter is notified. Tapping a row opens PrivateMessageChatUI for that conversation's
 * other user.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.PrivateMessageListAdapter;
import com.cytavo.official.bean.PrivateMessageListRequestBean;
import com.cytavo.official.cache.im.model.ConversationBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * ClassName: PrivateMessageListUI <br/>
 * Description: 私信消息列表界面 <br/>
 * 
 */
public class PrivateMessageListUI extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {

    public static final String INTENT_DATA_UID = "uid";

    public static final String INTENT_AVATAR = "avatar";

    private ListView mListView;

    private ArrayList<ConversationBean> mPrivateMessageList;

    private PrivateMessageListAdapter mAdapter;

    /**
     * Zero-based page index of the last page requested; pull-down sets it back to 0 and pull-up
     * moves it forward.
     */
    private int currentPageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notification, getString(R.string.notification_private));
        findViews();
        // The first load asks for page 0 with the progress bar shown, so the callback clears the
        // list before adding the results.
        postPrivateMessageListRequest(currentPageNum, true);
        // This receiver must stay registered until onDestroy, which unregisters it.
        registerReceiver();

    }

    /**
     * <br/>
     * Description: 控件初始化<br/>
     */
    private void findViews() {
        // mPullToRefreshListView is inherited from the base activity and is assigned here, so
        // findViews must run before anything uses it.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_notifications_list);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener2);
        mListView = mPullToRefreshListView.getRefreshableView();

        // 去除ListView本身的分隔线
        mListView.setDividerHeight(0);

        mPrivateMessageList = new ArrayList<ConversationBean>();

        // The adapter gets the current user's uid as an int and keeps a reference to
        // mPrivateMessageList, so later changes to that list show up after notifyDataSetChanged.
        mAdapter = new PrivateMessageListAdapter(this, mPrivateMessageList, StringUtils.toInt(CytavoApp.getUid()));

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to page 0 makes the response replace the whole list instead of appending
            // to it.
            currentPageNum = 0;
            postPrivateMessageListRequest(currentPageNum, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page number goes up before the request, so after the first load a pull-up asks
            // for page 1, then page 2, and so on; it goes up even if that page comes back empty.
            postPrivateMessageListRequest(++currentPageNum, true);
            mPullToRefreshListView.onRefreshComplete();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Subtracting one turns the clicked list position into an index into mPrivateMessageList,
        // so position 1 opens the first conversation; this assumes one row comes before the data.
        int clickIndex = arg2 - 1;
        ConversationBean p = mPrivateMessageList.get(clickIndex);
        Intent intent = new Intent(this, PrivateMessageChatUI.class);
        intent.putExtra(INTENT_DATA_UID, p.toUserInfo.getUid());
        // The other user's name is passed as the chat screen title.
        intent.putExtra("title", p.toUserInfo.getName());
        startActivity(intent);
    }

    /**
     * <br/>
     * Description: 获取当前私信消息列表 <br/>
     * 
     * @param pageNum
     */
    private void postPrivateMessageListRequest(final int pageNum, boolean showProgressBar) {
        PrivateMessageListRequestBean request = new PrivateMessageListRequestBean();
        request.setPage(pageNum);
        request.setPageSize(20);

        NetworkManager.getInstance(this).asyncGetRequest(
                APIProtocol.SERVER_MB_NOTIFICATION_SERVICE + "listPrivateMessageSummary",
                JsonUtil.toJson(request),
                new BaseJSONInterpret(PrivateMessageListUI.this, showProgressBar) {
                    public void handleSuccess(String json) {
                        // Each call parses the response as a JSON array of ConversationBean.
                        final ArrayList<ConversationBean> list = JsonUtil.parseListOfClass(json, ConversationBean.class);
                        if (list != null && !list.isEmpty()) {
                            showContentView();
                            // Only page 0 clears the old rows, so for later pages the new results
                            // are added after the earlier ones.
                            if (pageNum == 0) {
                                mPrivateMessageList.clear();
                            }
                            mPrivateMessageList.addAll(list);
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // A null or empty result leaves the list unchanged and posts message 7
                            // to the inherited handler.
                            Message msg = Message.obtain();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                        }
                    }

                    public void handleNoData() {
                        super.handleNoData();
                        // When there is no data, the empty-state view is shown with the
                        // notification placeholder text.
                        showEmptyView(getString(R.string.empty_notification));
                    };
                });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        // 添加数据
        intentFilter.addAction("com.cytavo.official.notification.update");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        currentPageNum = 0;
        // The page index is reset and the shared list is cleared before the base class tears down.
        ViewRecycler.clearList(mPrivateMessageList);
        super.onDestroy();

    }
}
