/*
 * Shows a paged, pull-to-refresh list of the members of one chat group, fetched from the server by
 * the group id passed in the launching intent. onCreate sets up the list and its footer, then
 * starts the first load. Pull-to-refresh and the footer's "more" text both call loadMembers, each
 * with one of two load-type markers. The field page carries the next page number between requests:
 * a refresh resets it to 1, and each non-empty reply moves it past the server's curPage. Each
 * reply either replaces or appends adapter rows, and the reply's last-page flag decides whether
 * the footer stays attached.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ImGroupMembersAdapter;
import com.cytavo.official.bean.ImGroupMemberResp;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ImGroupMembersActivity extends BaseTitleActivity {

    /**
     * Intent key for the group id; when the extra is absent, sid keeps -1 and that value is what
     * gets sent in the request.
     */
    public static final String EXTRA_SID = "INTENT_SID";

    private int sid;

    private PullToRefreshListView refreshListView;
    private ListView listView;

    private ImGroupMembersAdapter memberAdapter;


    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.ptr_lv_im_chat_group_member);
        listView = refreshListView.getRefreshableView();


        // The footer starts hidden but attached; onFinish makes it visible once the first request
        // ends, and setFooterVisible later attaches or detaches it.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footer.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        memberAdapter = new ImGroupMembersAdapter(this);
        listView.setAdapter(memberAdapter);
    }

    private void setListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMembers(refreshPage);
            }
        });

        footerMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.d("dev", "onClick(102): ");
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadMembers(loadMorePage);
            }
        });
    }


    private View footerView;
    private View footer;
    private TextView footerMoreText;
    private View footerProgressBar;
    /**
     * refreshPage and loadMorePage are load-type markers compared in loadMembers, not page
     * numbers; page holds the next page to request.
     */
    private int refreshPage = 0;
    private int loadMorePage = 1;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_im_group_members, true);
        TitleHelper.initTitle(this, "群成员");
        if (getIntent() != null) {
            sid = getIntent().getIntExtra(EXTRA_SID, -1);
        }
        initViews();
        setListeners();
        loadMembers(refreshPage);
    }

    /**
     * Removing before adding keeps the footer from being attached twice when the previous reply
     * also left it shown; a failed removal is only logged and the add still runs.
     */
    private void setFooterVisible(boolean visible) {
        if (visible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!visible) {
            listView.removeFooterView(footerView);
        }
    }

    class RequestData extends CommonParams {
        int sid;
        public int page;
        public int pageSize;
    }

    private void loadMembers(final int loadType) {
        RequestData data = new RequestData();
        data.sid = sid;

        // A refresh restarts at page 1, while a load-more sends whatever page the last successful
        // reply left: after a reply with curPage 2, the next load-more asks for page 3.
        if (loadType == refreshPage) {
            page = 1;
        }
        data.page = page;
        data.pageSize = 30;

        RequestManager.getInstance().post(ApiUrls.IM_GROUP_MEMBERS, data, ImGroupMemberResp.class, null,
                this, new ResponseHandler<ImGroupMemberResp>() {
                    @Override
                    public void onSuccess(ImGroupMemberResp info) {
                        super.onSuccess(info);
                        // An empty or missing user list leaves the current rows and page
                        // untouched; the empty view replaces the screen only when nothing has been
                        // loaded yet.
                        if (info == null || info.data == null || info.data.users == null ||
                                info.data.users.size() <= 0) {
                            if (memberAdapter.isEmpty()) {
                                showEmptyView(new CommonEmptyView.OnReloadClickListener() {
                                    @Override
                                    public void onReload() {
                                        loadMembers(refreshPage);
                                    }
                                });
                            }
                            return;
                        }
                        // Taken from the server's curPage rather than counted up locally, so the
                        // next request follows the page the server actually returned.
                        page = (info.data.curPage + 1);
                        // A refresh replaces all rows, and a load-more appends to the rows already
                        // shown.
                        if (loadType == refreshPage) {
                            memberAdapter.setMembers(info.data.users);
                        } else {
                            memberAdapter.addMembers(info.data.users);
                        }

                        // isLastPage 0 means more pages exist, so the footer is re-attached for
                        // another load-more; any other value detaches it.
                        if (info.data.isLastPage == 0) {
                            setFooterVisible(true);
                        } else {
                            setFooterVisible(false);
                        }

                        showContent();
                    }

                    @Override
                    public void onFailed(String errString) {
                        super.onFailed(errString);
                        Toast.makeText(mContext, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
                        // Rows already loaded stay on screen after a failure; the error view,
                        // whose retry restarts from page 1, appears only when the list is empty.
                        if (memberAdapter.isEmpty()) {
                            showNetErrorView(new CommonNetView.OnReloadClickListener() {
                                @Override
                                public void onReload() {
                                    loadMembers(refreshPage);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either outcome: it ends the pull-to-refresh spinner and turns
                        // the footer back from its loading state to the "more" text.
                        refreshListView.onRefreshComplete();

                        footer.setVisibility(View.VISIBLE);
                        footerMoreText.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        if (memberAdapter.isEmpty()) {
                            showNetErrorView(new CommonNetView.OnReloadClickListener() {
                                @Override
                                public void onReload() {
                                    loadMembers(refreshPage);
                                }
                            });
                        }
                    }
                });
    }
}
