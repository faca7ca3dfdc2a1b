/*
 * Shows one review with its comment list and lets the user add a comment. onCreate reads the
 * review id and display positions from the Intent, builds the views, then starts two requests at
 * once: loadDetail fills the header and loadComments fills the list. Three counters shared by both
 * callbacks decide the page state only once both requests have answered: content, empty or network
 * error with retry. Later pages come from the footer, and a sent comment triggers a first-page
 * reload whose new count is broadcast on EventBus.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ReviewCommentsAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.DianpingDetailBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonBottomInputView;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CorpReviewView;
import com.cytavo.official.widget.RoundedImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

public class DianPinDetailUI extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Intent extra keys; index and tabIndex are only passed through to the header view and the
     * EventBus event, never used for loading.
     */
    public static final String indexExtraKey = "index";
    public static final String tabIndexExtraKey = "INTENT_KEY_TAB_INDEX";
    public static final String commentIdExtraKey = "INTENT_KEY_COMMENT_ID";
    public static final String softInputExtraKey = "INTENT_KEY_SOFT_INPUT";

    public static final String id = "id";

    /**
     * Page-load modes: MODE_INIT drives the page state counters, MODE_MORE appends the next page,
     * and MODE_RELOAD replaces the list after a send and broadcasts the new count.
     */
    private static final int MODE_INIT = 1;
    private static final int MODE_MORE = 2;
    private static final int MODE_RELOAD = 3;

    private Context context;
    private ListView listView;
    private CorpReviewView corpReviewView;
    private ReviewCommentsAdapter commentAdapter;
    private TextView networkErrorView;
    private RequestData requestData;

    private View footerLayout;
    private View footerProgressBar;
    private TextView footerMoreText;

    /**
     * Each counter is incremented by the callbacks of the detail and comment requests, so a value
     * of 2 means both requests reported the same outcome; reload() resets all three to 0.
     */
    private int contentShowCount;
    private int emptyShowCount;
    private int netErrorCount;

    /**
     * Only changed by non-empty comment responses: set to 1 by init or reload, and incremented on
     * each appended page.
     */
    private int pageIndex;// 已加载页数
    /**
     * Total from the latest non-empty comment response; onFinish compares it with the adapter size
     * to decide whether the footer is shown.
     */
    private int commentCount;// 评论总条数
    private int commentId;
    private int index;
    private int tabIndex;

    private String noticeId = "";

    private boolean showSoftInput;

    private TextView commentCountView;
    private CommonBottomInputView bottomInputView;
    private RelativeLayout praisesLayout;
    private RoundedImageView avatarView1;
    private RoundedImageView avatarView2;
    private RoundedImageView avatarView3;
    private View headerView;
    private View footerView;

    boolean loadingFlag = false;
    boolean finishedFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dianpinlistcomments, true);
        TitleHelper.initWhiteTitle(this, getString(R.string.dianpingdetail));

        context = this;
        if (getIntent() != null) {
            // A missing index or tab index becomes -1; a missing comment id falls back to the
            // "commentId" string extra below.
            index = getIntent().getIntExtra(indexExtraKey, -1);
            tabIndex = getIntent().getIntExtra(tabIndexExtraKey, -1);
            commentId = getIntent().getIntExtra(commentIdExtraKey, 0);
            if (commentId == 0) {
                String commentIdStr = getIntent().getStringExtra("commentId");
                if (!StringUtils.isEmpty(commentIdStr)) {
                    try {
                        // A string that fails to parse is logged and commentId stays 0, so both
                        // requests are then sent with id 0.
                        commentId = StringUtils.toInt(commentIdStr);
                    } catch (NumberFormatException e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }
            }
            showSoftInput = getIntent().getBooleanExtra(softInputExtraKey, false);
            // noticeId stays "" unless a positive id is passed; the detail request always sends
            // it.
            long noticeIdLong = getIntent().getLongExtra(id, 0);
            if (noticeIdLong > 0) {
                noticeId = noticeIdLong + "";
            }
        }

        // initView must run first: initData attaches the adapter, and on older Android versions a
        // ListView only accepts a header view added before setAdapter.
        initView();
        initData();

        // Both requests run in parallel, and either may answer first; showContentView and its
        // sibling methods wait for both.
        loadDetail();
        loadComments(MODE_INIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onEvent(context, context.getResources().getString(R.string.CHECK_COMMENT)
                                               .trim());
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listComments);
        networkErrorView = (TextView) findViewById(R.id.network_error_attention);
        networkErrorView.setOnClickListener(this);

        // add footerView
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

        bottomInputView = (CommonBottomInputView) findViewById(R.id.cbv_review);

        footerLayout.setOnClickListener(this);

        headerView = getLayoutInflater().inflate(R.layout.layout_header_review, null);
        corpReviewView = (CorpReviewView) headerView.findViewById(R.id.crv_corp_review_detail);
        corpReviewView.setViewConfig(true, index, tabIndex, false);
        commentCountView = (TextView) headerView.findViewById(R.id.tv_corp_review_count);
        praisesLayout = (RelativeLayout) headerView.findViewById(R.id.rl_praises);
        praisesLayout.setOnClickListener(this);
        avatarView1 = (RoundedImageView) headerView.findViewById(R.id.riv_review0);
        avatarView2 = (RoundedImageView) headerView.findViewById(R.id.riv_review1);
        avatarView3 = (RoundedImageView) headerView.findViewById(R.id.riv_review2);
        listView.addHeaderView(headerView);

        // Blank input is dropped; otherwise a comment on this review is sent with anonymous fixed
        // at 1.
        bottomInputView.setOnSendClickListener(new CommonBottomInputView.OnSendClickListener() {
            @Override
            public void onSend(String content) {
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                DissBeanRequest request = new DissBeanRequest();
                request.reviewId = commentId;
                request.anonymous = 1;
                request.comment = content.trim();
                sendComment(request);
            }
        });
    }

    /**
     * 加载头部公司信息同时需要加载列表，因此需做防错异常方法处理
     */
    private void showContentView() {
        // Outcomes: detail and comments both succeed makes the count 2 and shows content. If one
        // has already failed (netErrorCount 1), this success makes the sum 2 and shows the network
        // error view instead, whichever answered first.
        contentShowCount++;
        if (contentShowCount == 2) {
            showContent();
            if (showSoftInput) {
                Log.d("review----", "showContentView: show");
                // The keyboard only opens on the full-content path, so it never pops over an error
                // view.
                bottomInputView.showSoftInputFromWindow();
            }
        } else if (contentShowCount + netErrorCount == 2) {
            showNetErrorRetryView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer:// 展开更多评论
                // A visible spinner means a page request is still running; onFinish hides it
                // again, so repeat taps cannot request the same page twice.
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    return;// 显示中的情况下不做任何操作
                }
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                loadComments(MODE_MORE);
                break;
            case R.id.rl_praises:
                Intent intent = new Intent(this, PraisesActivity.class);
                intent.putExtra("id", commentId);
                intent.putExtra("type", PraisesActivity.TYPE_REVIEW);
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        commentAdapter = new ReviewCommentsAdapter(context);
        listView.setAdapter(commentAdapter);
        // This object is filled in but not read below; loadComments builds its own request data on
        // each call.
        requestData = new RequestData();
        requestData.reviewId = commentId;
        requestData.page = 1;
        requestData.pageSize = 30;

        networkErrorView.setVisibility(View.GONE);
        // The footer stays off the list until the first comment response shows there are more
        // comments than loaded.
        setFooterVisible(false);
        footerProgressBar.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    private void loadComments(final int mode) {
        RequestData data = new RequestData();
        // Init and reload always ask for page 1; more asks for the page after the last loaded one,
        // e.g. pageIndex 2 requests page 3.
        if (mode == MODE_INIT || mode == MODE_RELOAD) {
            data.page = 1;
        } else {
            data.page = pageIndex + 1;
        }
        data.pageSize = 30;
        data.reviewId = commentId;
        RequestManager.getInstance()
                      .post(ApiUrls.REVIEW_BASE_URL +
                                    ApiUrls.REVIEW_COMMENT_LIST, data, DianpingDetailBean.class,
                              null, this, new ResponseHandler<DianpingDetailBean>() {
                    @Override
                    public void onSuccess(DianpingDetailBean response) {
                        super.onSuccess(response);
                        // An empty or null list leaves commentCount and pageIndex unchanged in
                        // every mode.
                        if (response != null && response.getCommentInfos() != null &&
                                response.getCommentInfos().size() > 0) {
                            commentCount = response.getCount();
                            if (mode == MODE_INIT) {
                                commentAdapter.setComments(response.getCommentInfos());
                                pageIndex = 1;
                                showContentView();
                            } else if (mode == MODE_RELOAD) {
                                commentAdapter.setComments(response.getCommentInfos());
                                pageIndex = 1;
                                // After a send the header count is refreshed from the raw total,
                                // while loadDetail shows it through TextUtil.integerFormatToK.
                                commentCountView.setText("评论（" + response.getCount() + "）");
                                DianPingDetailEventBus dianPingDetailEventBus =
                                        new DianPingDetailEventBus();
                                dianPingDetailEventBus.commentCount = commentCount;
                                dianPingDetailEventBus.index = index;
                                dianPingDetailEventBus.tabIndex = tabIndex;
                                // Broadcasts the new total with the review's list position so
                                // subscribers elsewhere can update their copy.
                                EventBus.getDefault().post(dianPingDetailEventBus);
                            }else {
                                commentAdapter.addComments(response.getCommentInfos());
                                pageIndex++;
                            }
                        } else {
                            // An empty first page counts as one empty answer; if the detail was
                            // not also empty, it falls through to showContentView so the content
                            // view can still appear.
                            if (mode == MODE_INIT) {
                                if (!showEmptyRetry()) {
                                    showContentView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        super.onFailed(failMsg);
                        // Failures in more or reload modes only reset the footer in onFinish; the
                        // current list stays as it is.
                        if (mode == MODE_INIT) {
                            showNetErrorRetry();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mode == MODE_RELOAD) {
                            closeLoadingDialog();
                        }
                        // 加载结束后恢复footer状态
                        footerProgressBar.setVisibility(View.GONE);
                        footerMoreText.setVisibility(View.VISIBLE);
                        if (commentCount > commentAdapter.getCount()) {
                            setFooterVisible(true);
                        } else {
                            setFooterVisible(false);
                        }
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        if (mode == MODE_INIT) {
                            showNetErrorRetry();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (mode == MODE_RELOAD) {
                            showLoadingDialog();
                        }
                    }
                });
    }

    private void loadDetail() {
        GetDetail dreq = new GetDetail();
        // The type value 5 is sent as is with the id as a string; noticeId is "" unless one came
        // in the Intent.
        dreq.id = commentId + "";
        dreq.type = 5;
        dreq.noticeId = noticeId;
        RequestManager.getInstance()
                      .post(ApiUrls.DETAIL_BASE_URL +
                                    ApiUrls.REVIEW_DETAIL, dreq, CorpReviewBean.class, null, this, new
                              ResponseHandler<CorpReviewBean>() {

                    @Override
                    public void onSuccess(CorpReviewBean response) {
                        super.onSuccess(response);
                        if (response != null) {
                            commentCountView.setText("评论（" + TextUtil.integerFormatToK(
                                    response.getCommentCount()) + "）");
                            corpReviewView.setData(DianPinDetailUI.this, response);
                            // Shows up to the first three avatar URLs and hides unused slots: with
                            // two avatars, slots 1 and 2 load images and slot 3 is gone.
                            if (response.getAvatarList() != null &&
                                    response.getAvatarList().size() > 0) {
                                praisesLayout.setVisibility(View.VISIBLE);
                                ImageLoader loader = ImageLoader.getInstance();
                                DisplayImageOptions options =
                                        new DisplayImageOptions.Builder().showStubImage(
                                                R.drawable.bg_no_logo)
                                                                         .showImageForEmptyUri(R.drawable.bg_no_logo)
                                                                         .cacheOnDisc()
                                                                         .cacheOnDisc()
                                                                         .imageScaleType(ImageScaleType.EXACTLY)
                                                                         .build();
                                if (response.getAvatarList().size() >= 3) {
                                    loader.displayImage(response.getAvatarList().get(2), avatarView3,
                                                  options);
                                    avatarView3.setVisibility(View.VISIBLE);
                                } else {
                                    avatarView3.setVisibility(View.GONE);
                                }
                                if (response.getAvatarList().size() >= 2) {
                                    loader.displayImage(response.getAvatarList().get(1), avatarView2,
                                                  options);
                                    avatarView2.setVisibility(View.VISIBLE);
                                } else {
                                    avatarView2.setVisibility(View.GONE);
                                }
                                if (response.getAvatarList().size() >= 1) {
                                    loader.displayImage(response.getAvatarList().get(0), avatarView1,
                                                  options);
                                    avatarView1.setVisibility(View.VISIBLE);
                                } else {
                                    avatarView1.setVisibility(View.GONE);
                                }
                            } else {
                                praisesLayout.setVisibility(View.GONE);
                            }
                            // A non-null detail always counts as content, even when the comment
                            // list later turns out empty.
                            showContentView();
                        } else {
                            // A null detail counts as empty; the empty view needs both answers
                            // empty, otherwise it counts as content.
                            if (!showEmptyRetry()) {
                                showContentView();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String failMsg) {
                        super.onFailed(failMsg);
                        // Both failure callbacks count as a network error regardless of mode,
                        // because the detail is only requested on init and reload.
                        showNetErrorRetry();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        showNetErrorRetry();
                    }

                });
    }

    private boolean showEmptyRetry() {
        // Only the second empty answer shows the empty view and returns true. Then
        // contentShowCount stays at 1, so no other view replaces it.
        emptyShowCount++;
        if (emptyShowCount == 2) {
            showEmptyView(new CommonEmptyView.OnReloadClickListener() {
                @Override
                public void onReload() {
                    reload();
                }
            });
            return true;
        }
        return false;
    }

    private void showNetErrorRetry() {
        netErrorCount++;
        // Shows the error view once both requests have answered and at least one failed: one
        // failure plus one success, or two failures, each give a sum of 2.
        if (netErrorCount + contentShowCount == 2) {
            showNetErrorRetryView();
        }
    }

    private void showNetErrorRetryView() {
        // The retry button restarts both requests through reload().
        showNetErrorView(new CommonNetView.OnReloadClickListener() {
            @Override
            public void onReload() {
                reload();
            }
        });
    }

    /** Loads the review and its comments again, counting the two answers afresh. */
    private void reload() {
        // The counters must be zeroed before the new requests start, or a stale value would reach
        // 2 after a single answer.
        contentShowCount = 0;
        emptyShowCount = 0;
        netErrorCount = 0;
        loadDetail();
        loadComments(MODE_INIT);
    }

    private void setFooterVisible(boolean isVistiable) {
        // The count checks keep the footer from being added twice or removed when absent; only
        // this footer is ever added, so the count is 0 or 1.
        if (isVistiable && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        if (isVistiable == false && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    private void sendComment(DissBeanRequest request) {
        RequestManager.getInstance()
                      .post(ApiUrls.REVIEW_BASE_URL +
                                    ApiUrls.REVIEW_COMMENT_ADD, request, BaseResponse.class, null, this, new
                              ResponseHandler<BaseResponse>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response != null) {
                            // Code 0 reloads the first page, which also broadcasts the new count,
                            // and clears the input; code 100 shows the blacklist message; any
                            // other code is ignored silently.
                            switch (response.code) {
                                case 0:
                                    ToastFactory.getToast(context, getString(R.string.dis_success))
                                                .show();
                                    loadComments(MODE_RELOAD);
                                    bottomInputView.clean();
                                    break;
                                case 100:
                                    ToastFactory.showToast(context, context.getResources()
                                                                           .getString(R.string.comment_in_blacklist));
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Request bodies for the comment list, comment add and review detail endpoints, sent with the
     * shared CommonParams fields.
     */
    class RequestData extends CommonParams {
        int reviewId;

        int page;

        int pageSize;
    }

    class DissBeanRequest extends CommonParams {
        int reviewId;

        int anonymous;

        String comment;
    }

    class GetDetail extends CommonParams {
        String id;

        int type;

        String noticeId;
    }
}
