/*
 * Lists campus project or talk invitations, chosen once from the launch extras, with
 * pull-to-refresh paging of 30 per page. loadPage posts a RequestData and fills the shared invites
 * list, which the chosen adapter renders. Two channels keep rows in step with the detail pages
 * opened by openInvite. A broadcast receiver marks a row read and handled, and an EventBus handler
 * updates its accept status, both by row index.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.InviteListAdapter2;
import com.cytavo.official.adapters.InviteTalkAdapter;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.eventbus.AcceptInviteEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校招项目邀请（currentType 0）和宣讲会邀请（currentType 1）列表，点开进入项目或宣讲会详情接受邀请
 */
public class InviteActivityNew extends BaseCustomTitleActivity {

    /**
     * A page with fewer rows than this is taken as the last one, and pull-up is turned off.
     */
    private static final int PAGE_SIZE = 30;

    private int inviteType;
    /**
     * Holds the last page loaded, and pull-up requests page + 1.
     */
    private int page = 1;
    private PullToRefreshListView pullListView;
    private TextView emptyText;
    private BaseAdapter adapter;
    private ArrayList<InviteListResponseBean> invites = new ArrayList<InviteListResponseBean>();

    /**
     * Request body for each list call: the type, the page number and PAGE_SIZE, in addition to
     * whatever CommonParams carries.
     */
    class RequestData extends CommonParams {
        int inviteType;
        int page;
        int pageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentType wins over inviteType when both are given. With neither, the page shows
        // project invites (0).
        inviteType = getIntent().getIntExtra("currentType", getIntent().getIntExtra("inviteType", 0));
        setContentView(R.layout.activity_pull_list, inviteType == 0 ? "校招邀请" : "宣讲会邀请");
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText(R.string.invite_empty);
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        ListView listView = pullListView.getRefreshableView();
        // The adapter is fixed for the life of the page, so inviteType must not change after this
        // point.
        adapter = inviteType == 0 ? new InviteListAdapter2(this, invites) : new InviteTalkAdapter(this, invites);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count in position, so they are subtracted, and taps outside the rows
                // are dropped.
                int index = position - ((ListView) parent).getHeaderViewsCount();
                if (index >= 0 && index < invites.size()) {
                    openInvite(index);
                }
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(page + 1);
            }
        });
        // The filter takes both read actions, and the receiver later picks the one that matches
        // inviteType.
        IntentFilter filter = new IntentFilter(InviteActivity.projectReadAction);
        filter.addAction(InviteActivity.ACTION_INVITATION_READ);
        // The receiver is registered here and unregistered in onDestroy, so rows update while a
        // detail page is on top.
        registerReceiver(readReceiver, filter);
        showLoadingDialog();
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(readReceiver);
        super.onDestroy();
    }

    private void openInvite(int index) {
        InviteListResponseBean invite = invites.get(index);
        Intent intent = new Intent(this, inviteType == 0 ? ShoolProDetailUI.class : CampusDetailUI.class);
        // The same school_id extra carries either the project id or the talk id, depending on
        // inviteType.
        intent.putExtra("school_id", inviteType == 0 ? invite.getProjectId() : invite.getCampusTalkId());
        intent.putExtra("fromInvite", true);
        intent.putExtra("invitationId", invite.getInvitationId());
        intent.putExtra("invitation_status", invite.getIsAccept());
        intent.putExtra("invitation_expired", invite.isExpired());
        // Sent so that the read broadcast and the accept event can point back to this row by
        // index.
        intent.putExtra("clickIndex", index);
        intent.putExtra("isHandle", invite.isHandled());
        startActivity(intent);
    }

    private void loadPage(final int newPage) {
        RequestData data = new RequestData();
        data.inviteType = inviteType;
        data.page = newPage;
        data.pageSize = PAGE_SIZE;
        RequestOptions options = new RequestOptions();
        // Errors are not toasted, and a failed load leaves the list as it was.
        options.toastOnError = false;
        // The generic list type goes in options because NewResponseListBean.class alone cannot
        // carry the element type.
        options.type = new TypeToken<ArrayList<InviteListResponseBean>>() {
        }.getType();
        RequestManager.getInstance().post(ApiUrls.INVITE_LIST_URL, data, NewResponseListBean.class, options, this,
                new ResponseHandler<NewResponseListBean>() {
                    @Override
                    public void onSuccess(NewResponseListBean response) {
                        // A null response or list is handled as an empty page. Page 1 still clears
                        // the rows, page is still updated, and pull-up is turned off.
                        ArrayList<InviteListResponseBean> list = response == null ? null : response.responseList;
                        if (newPage == 1) {
                            invites.clear();
                        }
                        if (list != null) {
                            invites.addAll(list);
                        }
                        page = newPage;
                        // For example, a full page of 30 keeps pull-up on, while 29 or fewer
                        // switches to pull-down only.
                        pullListView.setMode(list != null && list.size() >= PAGE_SIZE
                                ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(invites.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                        pullListView.onRefreshComplete();
                    }
                });
    }

    private BroadcastReceiver readReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = inviteType == 0 ? InviteActivity.projectReadAction : InviteActivity.ACTION_INVITATION_READ;
            // Rows are found by index. The sender's clickIndex, read as 0 when absent, must be
            // below the list size.
            int index = intent.getIntExtra("clickIndex", 0);
            // A broadcast for the other invite kind is ignored, since both actions are registered.
            if (action.equals(intent.getAction()) && index < invites.size()) {
                invites.get(index).setRead(true);
                invites.get(index).setHandled(true);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Runs on the main thread, so the adapter is refreshed directly. inviteType + 2 maps this
     * page's type to the event type (for example, inviteType 1 matches type 3), and event.position
     * is used as a row index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AcceptInviteEvent event) {
        // 项目详情发出type 2，宣讲会详情发出type 3
        if (event.type == inviteType + 2 && event.position < invites.size()) {
            invites.get(event.position).setIsAccept(event.invitation_status);
            adapter.notifyDataSetChanged();
        }
    }
}
