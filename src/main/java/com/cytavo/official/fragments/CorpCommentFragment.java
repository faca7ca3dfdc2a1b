/*
 * Shows one company's reviews in a pull-to-refresh list, with a header of rating bars and a CEO
 * approval ring, and pages through them by posting one shared request object. Loading starts in
 * loadData, on a pull-down (which resets to page 1) or on a tap of the load-more footer. Responses
 * come back as main-thread event-bus calls filtered by posterClass: page 1 replaces the list,
 * later pages append, and the page number then advances. Status and failure events only stop the
 * spinners. The detail screen's index comes back through DianPingDetailEventBus so that row's
 * reply and like counts can be patched in place.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.CorpCommentListAdapter;
import com.cytavo.official.bean.CorpCommentRequestBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.DianpingResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.PubCorpReviewCUI;
import com.cytavo.official.widget.circleprogress.DonutProgress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CorpCommentFragment extends BaseFragment2 implements OnClickListener {

    /**
     * Shared paging state: page is set to 1 on pull-down and incremented after each accepted
     * response, so the next loadComments asks for the following page.
     */
    private CorpCommentRequestBean request;

    private CorpCommentListAdapter adapter;

    private PullToRefreshListView pullListView;

    private ListView commentListView;

    /**
     * The adapter is built over this same list, so it is cleared and appended in place and then
     * notifyDataSetChanged is called; list position minus one header row gives the index here.
     */
    private ArrayList<DianPingBean> comments = new ArrayList<DianPingBean>();

    private View headerView;

    /**
     * Total from the last response; zero or less switches the screen to the empty state.
     */
    private int commentCount;

    /**
     * Rows asked for per page request.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * The clickable child inside loadMoreFooter, while loadMoreFooter is the whole row that is
     * added to and removed from the list.
     */
    private View footerView;

    private View loadMoreFooter;

    /**
     * While this is VISIBLE a footer tap is ignored, so its visibility acts as the in-flight flag
     * for load-more.
     */
    private View searchProgressBar;

    private TextView searchMoreText;

    private ProgressBar careerProgress;

    private ProgressBar skillProgress;

    private ProgressBar atmosProgress;

    private ProgressBar pressureProgress;

    private ProgressBar prospectProgress;

    private ProgressBar scoreAllProgress;

    private DonutProgress ceoScoreProgress;

    private TextView ceoScoreText;

    private TextView commentCountText;

    private View bottomView;

    private LinearLayout pubButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the header must exist before initListView adds it, and the request must
        // exist before any listener can change its page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_corp_comment);
        initHeaderView();
        initListView();
        initRequest();
        setupListeners();

    }

    @Override
    public void onDestroy() {
        context = null;
        super.onDestroy();
    }

    private void setupListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes the response handler clear the list instead of
                // appending to it.
                request.page = 1;
                loadComments();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });

        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                searchMoreText.setVisibility(View.GONE);
                searchProgressBar.setVisibility(View.VISIBLE);
                // With an empty list no request is sent here; the first page only comes from
                // loadData or a pull-down.
                if (comments != null && comments.size() > 0) {
                    loadComments();
                }
            }
        });

        commentListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (comments != null && comments.size() > 0) {
                    // the header view takes position 0
                    int index = position - 1;
                    // A tap on the header gives -1 and is ignored; position 3 opens
                    // comments.get(2).
                    if (index >= 0) {
                        DianPingBean bean = comments.get(index);
                        if (bean == null) {
                            return;
                        }
                        Intent intent = new Intent(context,
                                DianPinDetailUI.class);
                        intent.putExtra("INTENT_KEY_COMMENT_ID",
                                bean.getCommentId());
                        // The DianPingDetailEventBus handler below looks rows up by this same
                        // index.
                        intent.putExtra("index", index);
                        startActivity(intent);
                        ((Activity) context)
                                .overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                    }
                }
            }

        });
    }

    /***
     * 获取评论列表的网络请求
     */
    private void loadComments() {
        // Nothing is returned here; the result arrives in the subscribers below, which accept it
        // only when posterClass is CorpCommentFragment.class.
        networkRequester.post2(ApiUrls.BASE_URL + ApiUrls.CORP_COMMENT_LIST, request, DianpingResponseBean.class,
                this, null);
    }

    private void initHeaderView() {
        // Inflated with no parent because it is added as a list header rather than into a layout.
        headerView = LayoutInflater.from(context).inflate(
                R.layout.layout_corp_comment_header, null);
        careerProgress = (ProgressBar) headerView
                .findViewById(R.id.corp_career_progress);
        skillProgress = (ProgressBar) headerView
                .findViewById(R.id.corp_skill_progress);
        atmosProgress = (ProgressBar) headerView
                .findViewById(R.id.corp_atmos_progress);
        pressureProgress = (ProgressBar) headerView
                .findViewById(R.id.corp_pressure_progress);
        prospectProgress = (ProgressBar) headerView
                .findViewById(R.id.corp_prospect_progress);
        scoreAllProgress = (ProgressBar) headerView
                .findViewById(R.id.score_all_progress);
        ceoScoreProgress = (DonutProgress) headerView
                .findViewById(R.id.corp_ceo_score_circleprogress);
        ceoScoreText = (TextView) headerView.findViewById(R.id.corp_ceo_score_tv);
        commentCountText = (TextView) headerView
                .findViewById(R.id.corp_comment_count_tv);

    }

    private void initRequest() {
        // Built once and then reused, so paging state survives repeated calls; type is fixed at 5
        // and the company id comes from the host CompanyIndexUI.
        if (request == null) {
            request = new CorpCommentRequestBean();
            request.pageSize = PAGE_SIZE;
            request.page = 1;
            request.type = 5;
            request.corpId = getActivityAs(CompanyIndexUI.class).getCorpId();
        }
    }

    private void initListView() {
        pullListView = (PullToRefreshListView) findViewById(R.id.corp_comment_lv);
        commentListView = pullListView.getRefreshableView();
        commentListView.setDivider(null);
        commentListView.setDividerHeight(0);
        commentListView.setSelector(R.drawable.selector_career_talk_item);

        loadMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer, null);
        footerView = loadMoreFooter.findViewById(R.id.footer);
        searchProgressBar = loadMoreFooter
                .findViewById(R.id.search_progressBar);
        searchMoreText = (TextView) loadMoreFooter.findViewById(R.id.search_more);

        // Hidden until the first accepted response makes it visible.
        loadMoreFooter.setVisibility(View.GONE);
        // Header and footer are added before setAdapter, the order ListView needs for them to be
        // wrapped around the adapter's rows.
        commentListView.addFooterView(loadMoreFooter);
        commentListView.addHeaderView(headerView);
        adapter = new CorpCommentListAdapter(context, comments, commentListView);
        commentListView.setAdapter(adapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DianpingResponseBean bean) {
        // The spinners are reset for every response, even one that is then rejected below.
        dismissLoading();
        searchProgressBar.setVisibility(View.GONE);
        searchMoreText.setVisibility(View.VISIBLE);
        if (pullListView != null) {
            pullListView.onRefreshComplete();
        }
        if (bean != null && bean.requestParams.posterClass == CorpCommentFragment.class
                && bean.getBaseInfoList() != null) {
            // Page 1 means a fresh load, so old rows are dropped before the new ones are added.
            if (request.page == 1) {
                comments.clear();
            }
            updateHeader(bean);
            comments.addAll(bean.getBaseInfoList());
            adapter.notifyDataSetChanged();
            loadMoreFooter.setVisibility(View.VISIBLE);
            // An empty page removes the footer so no more can be asked for; a non-empty one
            // re-adds it. The page still advances in both cases.
            if (bean.getBaseInfoList().isEmpty()) {
                toggleFooter(false);
            } else {
                toggleFooter(true);
            }
            request.page++;
        }
    }

    private void updateHeader(DianpingResponseBean bean) {
        if (bean != null) {
            commentCount = bean.getCount();
            // No reviews: the list and count are hidden and the fragment's empty-state layout is
            // shown instead.
            if (commentCount <= 0) {
                commentCountText.setVisibility(View.GONE);
                commentListView.setVisibility(View.GONE);
                showNoData();
            } else {
                careerProgress
                        .setProgress((int) (bean.getImpressionCareerCount() * 100.0));
                skillProgress
                        .setProgress((int) (bean.getImpressionSkillCount() * 100.0));
                atmosProgress
                        .setProgress((int) (bean.getImpressionAtmosCount() * 100.0));
                pressureProgress
                        .setProgress((int) (bean.getImpressionPressureCount() * 100.0));
                prospectProgress
                        .setProgress((int) (bean.getImpressionProspectCount() * 100.0));
                scoreAllProgress.setProgress((int) (bean.getScorePercent() * 100.0));
                ceoScoreProgress.setProgress(bean.getCeoPraise());
                // The format gets the vote count and the praise value with "%" appended, e.g. 80
                // becomes "80%".
                ceoScoreText.setText(String.format(
                        getString(R.string.corp_all_score_text),
                        bean.getCeoVoteCount(), bean.getCeoPraise() + "%"));
                commentCountText.setText(String.format(
                        getString(R.string.corp_comment_count_text),
                        bean.getCount()));
            }

        }
    }

    private void showNoData() {
        // Looked up in the fragment's own layout, not in the list header.
        View noDataLayout = findViewById(R.id.no_data_layout);
        TextView hintText = (TextView) findViewById(R.id.error_tip_tv);
        hintText.setText("该公司还没有任何点评");
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        showLoading();
        loadComments();
    }

    /**
     * 底部载入框
     */
    private void toggleFooter(boolean add) {
        // Removing before adding keeps the footer from being attached twice when several pages
        // load; an error from the removal is logged and the add still runs.
        if (add) {
            try {
                commentListView.removeFooterView(loadMoreFooter);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            commentListView.addFooterView(loadMoreFooter);
        }
        if (!add) {
            commentListView.removeFooterView(loadMoreFooter);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        // Events from other posters are ignored; status 0 does nothing, and 1 or 2 only stop the
        // spinners for the comment-list URL.
        if (event.requestParams == null
                || event.requestParams.posterClass != CorpCommentFragment.class) {
            return;
        }
        switch (event.status) {
            case 0:
                break;
            case 1:
            case 2:
                if (event.requestParams.url
                        .equals(ApiUrls.BASE_URL + ApiUrls.CORP_COMMENT_LIST)) {
                    if (pullListView != null) {
                        pullListView.onRefreshComplete();
                    }
                    dismissLoading();
                    searchProgressBar.setVisibility(View.GONE);
                    searchMoreText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pub:
                // Opens the review form for the company shown by the host, passing its id and
                // name.
                Intent intent = new Intent(context, PubCorpReviewCUI.class);
                intent.putExtra("corpId", getActivityAs(CompanyIndexUI.class).getCorpId());
                intent.putExtra("INTENT_KEY_CORP_NAME", getActivityAs(CompanyIndexUI.class).getCorpName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View createFooterView() {
        LayoutInflater inflaters = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and returned for the base class to place; its publish button
        // is routed to this fragment's onClick.
        bottomView = inflaters.inflate(R.layout.layout_corp_fragment_footer_comment, null);
        pubButton = (LinearLayout) bottomView.findViewById(R.id.btn_pub);
        pubButton.setOnClickListener(this);
        return bottomView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RequestHolder data) {
        RequestConfig params = data.params;
        if(params.posterClass != CorpCommentFragment.class) {
            return ;
        }
        // Only the comment-list URL ends the pull refresh and the loading dialog, but the footer
        // spinner is reset for any URL from this poster.
        if (params.url
                .equals(ApiUrls.BASE_URL + ApiUrls.CORP_COMMENT_LIST)) {
            if (pullListView != null) {
                pullListView.onRefreshComplete();
            }
            dismissLoading();
        }

        searchProgressBar.setVisibility(View.GONE);
        searchMoreText.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DianPingDetailEventBus dianPingDetailEventBus) {
        int index = dianPingDetailEventBus.index;
        // This local count is the number of new replies to add and shadows the field of the same
        // name.
        int commentCount = dianPingDetailEventBus.commentCount;
        boolean praise = dianPingDetailEventBus.praise;
        // An index that no longer fits the list, e.g. after a reload to fewer rows, is ignored.
        if (index >= 0 && index < comments.size()) {
            if (commentCount > 0 || comments.get(index).isPraise() != praise) {
                if (commentCount > 0) {
                    comments.get(index).setCommentCount(
                            comments.get(index).getCommentCount()
                                    + commentCount);
                }
                // Likes change only when the flag flips: a liked row with 10 likes and praise
                // false becomes 9 and unliked; if the flag already matches, nothing changes.
                if (comments.get(index).isPraise() && !praise) {
                    comments.get(index).setAppreciationCount(
                            comments.get(index).getAppreciationCount() - 1);
                    comments.get(index).setPraise(praise);
                }
                if (!comments.get(index).isPraise() && praise) {
                    comments.get(index).setAppreciationCount(
                            comments.get(index).getAppreciationCount() + 1);
                    comments.get(index).setPraise(praise);
                }

            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
