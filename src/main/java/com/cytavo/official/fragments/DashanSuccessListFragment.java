/*
 * Shows a paged list of mutual members from the mutual-members endpoint, 30 per request, with
 * pull-to-refresh, paging by pull-up or by tapping the footer, and an empty view for the no-data
 * and network-error states. loadPage posts each request, and the reply and status come back as
 * EventBus events to the onEventMainThread handlers, which drop anything posted for another class.
 * The listeners set loadMode and move page before loading, and the reply handler uses loadMode to
 * either replace or extend finishItems. finishItems is passed to the adapter, and each change to
 * it is followed by notifyDataSetChanged. Tapping a row opens a private chat with that member.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MutualMembersAdapter;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.MutualMembersResponseBean;
import com.cytavo.official.bean.RemoveMemberRequestBean;
import com.cytavo.official.bean.RemoveMemberResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashanSuccessListFragment extends NewBaseFragment {

    public static final String FRAGMENT_TAG = "DashanSuccessListFragment";

    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD_MORE = 1;

    /**
     * Page size sent with every request, for refresh and load-more alike.
     */
    private static final int PAGE_SIZE = 30;
    private static final String AVATAR_KEY = "avatar";
    private static final String TITLE_KEY = "title";
    private static final String READ_INDEX_KEY = "read_index";
    private static final String UID_KEY = "uid";

    private static final String NO_DATA_TAG = "no_data";
    private static final String NETWORK_ERROR_TAG = "network_error";

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    /**
     * 加载更多的视图
     */
    private View footerView;
    private View footerLoadMore;
    private View progressBar;
    private TextView moreText;

    /**
     * 将要加载页码
     */
    private int loadMode = MODE_REFRESH;
    /**
     * One-based index of the page last requested. It goes up before a load-more and back down if
     * that load-more fails with status 2, so a retry requests the same page.
     */
    private int page = 1;

    private MutualMembersAdapter adapter;
    /**
     * Loaded members in arrival order. List positions index straight into it.
     */
    private List<MutualMembersResponseBean.MutualMember.MutualMemberItem> finishItems = new ArrayList<>();

    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button actionButton;

    private void initViews() {
        listView = (PullableListView) findViewById(R.id.list_view);

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        // The footer starts hidden and is shown once a reply arrives. It is attached before
        // initAdapter sets the adapter, the only point where a ListView before API 19 accepts
        // footers.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footerLoadMore = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        emptyView = findViewById(R.id.empty_view);
        emptyImage = (ImageView) findViewById(R.id.ivEmptyImage);
        emptyText = (TextView) findViewById(R.id.tvInfo);
        actionButton = (Button) findViewById(R.id.btnEvent);

    }

    private void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dashan_success);

        initViews();
        initData();

        bindListeners();
        initAdapter();

        // Without a network, the network-error view is shown and nothing is requested.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            showEmptyState(NETWORK_ERROR_TAG);
        } else {
            // The list is kept invisible until the first reply makes it visible, so the empty list
            // and bare footer do not flash during the first load.
            listView.setVisibility(View.INVISIBLE);
            loadMode = MODE_REFRESH;
            finishItems.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            loadPage(page, PAGE_SIZE);
        }
    }

    private void bindListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                // With no header view, the row position equals the index in finishItems. The chat
                // is started through the fragment's own startActivity.
                intent.putExtra("uid", finishItems.get(position).getUid());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Paging needs at least one loaded row. page is raised before the request so the
                // reply is appended under MODE_LOAD_MORE.
                if (finishItems != null && finishItems.size() > 0) {
                    loadMode = MODE_LOAD_MORE;
                    page++;
                    loadPage(page, PAGE_SIZE);
                }
            }

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh asks for page 1 again. The current rows stay until the reply handler
                // clears them.
                loadMode = MODE_REFRESH;
                page = 1;
                loadPage(page, PAGE_SIZE);
            }
        });

        footerLoadMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the spinner shows, a footer-started load is in progress and further taps
                // do nothing. The status handlers switch back to the text.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }

                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                if (finishItems != null && finishItems.size() > 0) {
                    loadMode = MODE_LOAD_MORE;
                    page++;
                    loadPage(page, PAGE_SIZE);
                }
            }
        });


        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only reachable in the no-data state. It just closes the host activity with
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MutualMembersResponseBean bean) {
        // Every subscriber of this event type receives each reply, so replies to requests posted
        // for other classes are ignored here.
        Class clazz = bean.requestParams.posterClass;
        if (DashanSuccessListFragment.class != clazz) {
            return;
        }

        dismissLoading();
        if (bean.requestParams.url.equals(ApiUrls.URL_MUTUAL_MEMBERS)) {
            // Clearing happens before the data check, so a refresh reply without data leaves the
            // list empty.
            if (loadMode == MODE_REFRESH) {
                finishItems.clear();
                adapter.notifyDataSetChanged();
            }

            if (bean.getData() != null && bean.getData().getMembers() != null) {
                // The no-data view is shown only if this reply is empty and no rows exist yet. An
                // empty later page adds nothing.
                if (bean.getData().getMembers().size() == 0 && finishItems.isEmpty()) {
                    showEmptyState(NO_DATA_TAG);
                } else {
                    finishItems.addAll(bean.getData().getMembers());
                }
                adapter.notifyDataSetChanged();
                footerView.setVisibility(View.VISIBLE);

                // For example, a page-2 reply with isLastPage true removes the footer, and any
                // non-last page keeps one footer at the end.
                if (bean.getData().isLastPage()) {
                    setFooterVisible(false);
                } else {
                    setFooterVisible(true);
                }
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载分页数据
     * @param pageIndex
     * @param pageSize
     */
    private void loadPage(int pageIndex, int pageSize) {
        // The request bean holds only page and size. The reply and status events for this fragment
        // are handled below.
        showLoading();
        MutualMembersRequestBean params = new MutualMembersRequestBean();
        params.setPage(pageIndex);
        params.setPageSize(pageSize);
        networkRequester.post2(ApiUrls.URL_MUTUAL_MEMBERS, params,
                MutualMembersResponseBean.class, this, null);
    }

    private void initAdapter() {
        adapter = new MutualMembersAdapter(context, finishItems);
        listView.setAdapter(adapter);
    }

    /**
     * 删除成员
     * @param position
     * @param uid
     */
    public void removeMember(final int position, int uid) {
        // Separate from paging. The row at position is removed only after the server confirms, so
        // position must still index the same member when the reply arrives.
        RemoveMemberRequestBean params = new RemoveMemberRequestBean();
        params.setUid(uid);

        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(String response) {

                // Parsing happens on the listener's thread, while list changes run through
                // runOnUiThread. If the fragment is detached, the reply is ignored.
                final RemoveMemberResponseBean responseBean = JsonUtil.parseRemoveMemberResponse(response);
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success means a non-null parse with code 0. Otherwise a toast
                            // appears and the list is unchanged.
                            if ((responseBean != null) && (responseBean.code == 0)) {
                                finishItems.remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();;
                            }
                        }
                    });
                }
            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSend() {

            }

            @Override
            public void onFailure(NetworkException e) {
            // Any failure falls through to the no-network handling: a toast and dismissLoading on
            // the UI thread.
            onNoNetwork();
            }

            /**
             * 失败执行的方法
             */
            @Override
            public void onNoNetwork() {
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                            dismissLoading();
                        }
                    });
                }
            }
        };
        NetworkManager.getInstance(context)
                .requestSimple(ApiUrls.URL_REMOVE_MEMBER,
                        JsonUtil.toJson(params),
                        listener
                );
    }

    /**
     * 设置底部加载更多是否可见
     * @param visible
     */
    private void setFooterVisible(boolean visible) {
        // Removing before adding keeps a single footer across successive non-last pages. A removal
        // exception is logged, and the add still runs.
        if (visible) {
            try {
            listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                e.printStackTrace();
            }
            listView.addFooterView(footerView);
        }

        if (!visible) {
            listView.removeFooterView(footerView);
        }
    }

    private void showEmptyState(String state) {
        // Network errors hide the action button. No data shows it with the accost label and the
        // success-empty tip.
        if (NETWORK_ERROR_TAG.equals(state)) {
            emptyImage.setImageResource(R.drawable.expression02);
            actionButton.setVisibility(View.GONE);
            emptyText.setText(R.string.network_error2);
        } else if (NO_DATA_TAG.equals(state)) {
            emptyImage.setImageResource(R.drawable.expression01);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("主动去搭讪");
            emptyText.setText(R.string.dashan_accost_success_empty_tip);
        }

        emptyView.setVisibility(View.VISIBLE);
        // Hiding the refresh layout also takes away pull-to-refresh and paging while the empty
        // view is up.
        refreshLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(HttpStatusEvent event) {
        // Skips events without request data or for another class. Status 0 needs no action.
        if (event.requestParams == null || event.requestParams.posterClass != DashanSuccessListFragment.class) {
            return;
        }

        switch (event.status) {
            case 0:
                break;

            // Status 1 ends the pull gesture with refreshFinish(1), closes loading and restores
            // the footer text.
            case 1:
                if (listView != null) {
                    refreshLayout.refreshFinish(1);
                }

                dismissLoading();
                progressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                break;

            // Status 2 does the same cleanup, then decides on a page rollback or the error view.
            case 2:
                if (listView != null) {
                    refreshLayout.refreshFinish(1);
                }

                dismissLoading();
                progressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);

                // For example, a failed load-more for page 4 with rows loaded sets page back to 3,
                // so the next attempt asks for 4 again. A failed refresh, or a failure with no
                // rows, shows the network-error view.
                if (event.requestParams.url.equals(ApiUrls.URL_MUTUAL_MEMBERS)) {
                    if (loadMode == MODE_LOAD_MORE && !finishItems.isEmpty()) {
                        page--;
                    } else {
                        showEmptyState(NETWORK_ERROR_TAG);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        // A RequestHolder event for this class gets the status-2 cleanup, but page is left as it
        // is.
        if (holder.params.posterClass != DashanSuccessListFragment.class) {
            return;
        }

        if (listView != null) {
            refreshLayout.refreshFinish(1);
        }

        dismissLoading();
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);

        // Loaded rows stay on screen. Only an empty list is swapped for the network-error view.
        if (finishItems.isEmpty()) {
            showEmptyState(NETWORK_ERROR_TAG);
        }
    }
}
