/*
 * Shows a recruiter card: a profile header, a paged list of the recruiter's job postings, and a
 * bottom bar for chatting and sending a friend request. onCreateView starts three requests:
 * profile (loadHrInfo), jobs (loadJobs) and share banner (loadShareBanner). The profile and jobs
 * callbacks share the hrInfoLoaded/jobsLoaded and hrInfoDone/jobsDone flags. Those flags decide
 * when the loading indicator is hidden and when the list replaces the error view. Profile data
 * fills the fields that later drive the shield dialog, the friend-request dialog and the bottom
 * buttons. A scroll listener turns the title bar opaque once the profile block has scrolled under
 * it.
 */
package com.cytavo.official.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.HrJobsAdapter2;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.HrBaseRequestBean;
import com.cytavo.official.bean.HrBaseResponseBean;
import com.cytavo.official.bean.HrJobsBean;
import com.cytavo.official.bean.HrJobsRequestBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AddFriendDialog;
import com.cytavo.official.dialogs.OperateMoreDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CardActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.ImageBrowserActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the recruiter card screen; the left tab handler casts its host to CardActivity,
 * so it expects to live inside that activity.
 */
public class HrCardFragment extends NewBaseFragment {
    /** 列表加载模式-直接替换 */
    public static final int LOAD_REPLACE = 0;
    /** 列表加载模式-追加数据 */
    public static final int LOAD_APPEND = 1;
    /** 每页显示的内容条目数 */
    private static final int PAGE_SIZE = 30;
    /** 大社头像显示参数 */
    DisplayImageOptions avatarOptions;
    /** 企业logo显示参数 */
    DisplayImageOptions logoOptions;
    ImageLoader imageLoader;
    private RelativeLayout rootLayout;
    /** 网络加载失败时显示的布局 */
    private View networkErrorView;
    private TextView reloadText;
    private PullToRefreshListView pullListView3;
    private LinearLayout headerView;
    private ListView listView;
    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private LinearLayout hrInfoLayout;
    private LinearLayout jobsTitleLayout;
    private View dividerBottom;
    private TextView shareText;
    private FrameLayout shareLayout;
    private TextView chatText;
    private FrameLayout chatLayout;
    private TextView addFriendText;
    private FrameLayout addFriendLayout;
    private LinearLayout bottomLayout;

    private ImageView avatarView;
    private TextView hrNameView;
    private ImageView hrGenderView;
    private ImageView hrOfficialView;
    private TextView hrPositionView;
    private TextView hrInfoView;
    private ImageView corpLogoView;
    private TextView corpNameView;
    private TextView corpInfoView;
    private LinearLayout corpLayout;

    /** 底部加载更多时的布局 */
    private View footerLoadLayout;
    /** 底部加载更多时显示的布局 */
    private View footerView;
    /** 底部加载更多时显示的进度条 */
    private View footerProgressBar;
    /** 底部加载更多时显示-"加载更多"字样 */
    private TextView footerMoreText;
    /** 招聘职位列表 */
    private List<HrJobsBean> jobs = new ArrayList<HrJobsBean>();
    /** 职位列表适配器 */
    private HrJobsAdapter2 jobsAdapter;
    /**
     * One-based page number of the last job page requested; it is incremented before an append
     * request and stepped back by one if that append fails.
     */
    private int page = 1;
    /**
     * Either LOAD_REPLACE or LOAD_APPEND; it tells the jobs success handler whether to clear the
     * list first. It is left at the last mode used, so the error-view reload runs in whatever mode
     * came before it.
     */
    private int loadMode = LOAD_REPLACE;
    /** 大社id */
    private int hrUid;
    /**
     * Relationship code that selects the bottom-bar layout in updateBottomButtons. It comes from
     * the profile response or from sendAddFriend, and initViews sets 11 for the viewer's own card.
     */
    private int buddyStatus;
    /**
     * Set in the success callbacks even when the response code is not 0; showContent needs both of
     * these to be true.
     */
    private boolean hrInfoLoaded;
    private boolean jobsLoaded;
    /**
     * Set in the finish callbacks. They are never cleared, so once both requests have finished,
     * any later finish hides the loading indicator at once.
     */
    private boolean hrInfoDone;
    private boolean jobsDone;
    private String avatarUrl;
    private LinearLayout indicatorLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private LinearLayout headerContentLayout;

    /**
     * Current shield state from the profile; toggleShield uses it to pick the endpoint and flips
     * it only after the server returns code 0.
     */
    private boolean shielded;
    private boolean needPostScript;
    private String hrName;
    /**
     * Company id from the profile; the company row opens the company page only when this is
     * greater than 0.
     */
    private long corpId;

    /**
     * Created on the first tap of the add-friend button and then reused, so it keeps the
     * needPostScript value from that moment.
     */
    private AddFriendDialog postScriptDialog;

    /** 分享信息实体类 */
    private HrBaseResponseBean.Data.ShareInfoBean shareInfo;
    /** 分享面板横幅实体类 */
    private SharePanelBannerResBean shareBanner;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_hr_card, container, false);

        // The card's user id is parsed from the app's user token; a token that is not a decimal
        // int throws NumberFormatException here. It must be set before initViews, which compares
        // it against the same token.
        hrUid = Integer.parseInt(CytavoApp.getInstance().getUserToken());
        // initViews must run before initAdapter and bindListeners, because both use the list and
        // views it looks up.
        initViews(view);
        initAdapter();

        bindListeners();
        loadHrInfo();
        loadJobs(hrUid, page);
        loadShareBanner();
        // These two layouts are looked up after the loads start; only the left one has a real
        // action.
        rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);
        leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the host activity to its first tab; any other host type throws
                // ClassCastException.
                CardActivity activity = (CardActivity) getActivity();
                activity.showTab(0);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * 设置或取消屏蔽
     */
    private void toggleShield() {
        String url;
        // The endpoint depends on the state at call time: a shielded user gets the cancel URL,
        // anyone else gets the shield URL.
        if (shielded) {
            url = ApiUrls.CANCEL_SHIELD_USER;
        } else {
            url = ApiUrls.SHIELD_USER;
        }
        ShieldRequestBean shieldRequestBean = new ShieldRequestBean();
        shieldRequestBean.desUid = hrUid;
        RequestManager.getInstance().post(url, shieldRequestBean, BaseResponse.class, null, getContext(), new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse t) {
                // The toast text is chosen from the state before the flip, so it describes the
                // action that was just performed; on failure the state stays unchanged.
                if (t != null && t.code == 0) {
                    ToastFactory.showToast(getContext(), shielded ? "取消屏蔽成功" : "屏蔽成功");
                    shielded = !shielded;
                } else {
                    ToastFactory.showToast(getContext(), shielded ? "取消屏蔽失败" : "屏蔽失败");
                }
            }
        });
    }

    /**
     * Loads the profile; the header content and the error view change only through these
     * callbacks.
     */
    private void loadHrInfo() {
        showLoading();

        HrBaseRequestBean requestBean = new HrBaseRequestBean(hrUid);
        RequestManager.getInstance().post(ApiUrls.HR_BASE_INFO, requestBean, HrBaseResponseBean.class, null, getContext(),
                new ResponseHandler<HrBaseResponseBean>() {

                    @Override
                    public void onSuccess(HrBaseResponseBean t) {
                        // The header is shown and the error view hidden as soon as any response
                        // arrives, even before the code is checked.
                        headerContentLayout.setVisibility(View.VISIBLE);
                        networkErrorView.setVisibility(View.GONE);
                        hrInfoLoaded = true;
                        if (t != null && t.code == 0) {
                            if (t.data != null) {
                                bindHrInfo(t);
                                shareInfo = t.data.shareInfo;
                            }
                        } else {
                            // A non-zero code is routed to the same failure path as a network
                            // error, which shows the error view.
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        showNetworkError(2);
                    }

                    @Override
                    public void onFinish() {
                        // Stops any pull-refresh animation, then joins the jobs request through
                        // the shared done/loaded flags.
                        pullListView3.onRefreshComplete();
                        hrInfoDone = true;
                        finishLoadingIfReady();
                        showContent();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkError(2);
                    }
                });
    }

    /**
     * 请求分享面板横幅信息
     */
    private void loadShareBanner() {
        // Requests the share-panel banner for this user id; the handler only forwards to the base
        // onSuccess and keeps no result.
        new SharePanelBannerFetcher().fetchSharePanelBanner(getContext(), 5, String.valueOf(hrUid),
                new ResponseHandler<SharePanelBannerResBean>() {
                    @Override
                    public void onSuccess(SharePanelBannerResBean t) {
                        super.onSuccess(t);
                    }
                });
    }

    /**
     * Runs only after both profile and jobs have succeeded; it also resets the title bar to
     * transparent with no text, the same state the scroll listener uses near the top.
     */
    private void showContent() {
        if (hrInfoLoaded && jobsLoaded) {
            networkErrorView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            titleLayout.setBackgroundResource(R.color.tran);
            titleText.setText("");
        }
    }

    /**
     * Guarded by a null check so the adapter is bound to the list only once; it wraps the shared
     * jobs list, so later changes only need notifyDataSetChanged.
     */
    private void initAdapter() {
        if (jobsAdapter == null) {
            jobsAdapter = new HrJobsAdapter2(getContext(), jobs);
            listView.setAdapter(jobsAdapter);
        }
    }

    /**
     * 根据好友关系-更新底部按钮
     */
    private void updateBottomButtons() {
        // Each case sets every view it relies on, because earlier calls may have left other
        // settings in place; a code not listed changes nothing.
        switch (buddyStatus) {
            // Codes -1 and 0 share the enabled '结为好友' button.
            case -1:
            case 0: {
                bottomLayout.setVisibility(View.VISIBLE);

                chatLayout.setBackgroundColor(0);

                addFriendLayout.setVisibility(View.VISIBLE);
                addFriendLayout.setBackgroundResource(0);
                addFriendLayout.setEnabled(true);
                addFriendText.setText("结为好友");

                addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_friend, 0, 0, 0);
                addFriendText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            }
            // After a request has been sent, the button shows '等待确认' and is disabled so a second
            // request can't be sent.
            case 1: {
                bottomLayout.setVisibility(View.VISIBLE);

                chatLayout.setBackgroundColor(0);

                addFriendLayout.setVisibility(View.VISIBLE);
                addFriendLayout.setBackgroundResource(0);
                addFriendLayout.setEnabled(false);
                addFriendText.setText("等待确认");

                addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wait, 0, 0, 0);
                addFriendText.setTextColor(getResources().getColor(R.color.text_content));
                break;
            }
            // Shows the '接受邀请' label with the button still enabled; tapping it goes through the
            // same dialog and sendAddFriend call.
            case 2: {
                bottomLayout.setVisibility(View.VISIBLE);
                chatLayout.setBackgroundColor(0);
                addFriendLayout.setVisibility(View.VISIBLE);
                addFriendLayout.setBackgroundResource(0);
                addFriendLayout.setEnabled(true);
                addFriendText.setText("接受邀请");
                addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_accept, 0, 0, 0);
                addFriendText.setTextColor(getResources().getColor(R.color.text_content));
                break;
            }
            // Hides the add-friend button and gives the chat button the main colour with white
            // text and icon; sendAddFriend also sets this code on response code 10.
            case 3: {
                dividerBottom.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                chatLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
                chatText.setTextColor(Color.WHITE);
                chatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat_tohr_white, 0, 0, 0);
                addFriendLayout.setVisibility(View.GONE);
                break;
            }
            // Used for the viewer's own card: the whole bottom bar is hidden and the right title
            // icon changes to the share icon.
            case 11: {
                bottomLayout.setVisibility(View.GONE);
                rightIcon.setImageResource(R.drawable.icon_share_white);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 显示更多操作对话框
     */
    private void showMoreDialog() {
        try {
            OperateMoreDialog.OperateMoreDialogBuilder builder = new OperateMoreDialog.OperateMoreDialogBuilder(getContext());
            // Builds the single item label from the current state, for example '取消屏蔽' plus the
            // name when already shielded, otherwise '屏蔽' plus the name.
            String[] item = new String[]{(shielded ? "取消" : "") + "屏蔽" + hrName};
            builder.setItems(item, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only index 0 exists; the dialog is dismissed whatever was tapped.
                    switch (which) {
                        case 0:
                            toggleShield();
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            });
            builder.setTitle("更多操作");
            OperateMoreDialog moreDialog = builder.create();
            moreDialog.show();
        } catch (Exception e) {
            CrashHandler.report(e);
        }
    }

    /**
     * Wires every click, refresh and scroll handler; it must run after initViews has set the views
     * it uses.
     */
    private void bindListeners() {
        leftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The more-actions menu is blocked while the error view is up, since hrName and
                // shielded may not be loaded yet.
                if (networkErrorView.getVisibility() != View.VISIBLE) {
                    showMoreDialog();
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing opens until the profile has supplied an avatar URL.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Intent intent = new Intent(getContext(), ImageBrowserActivity.class);
                    intent.putExtra("intent_image_value_type", 3);
                    intent.putExtra("intent_image_value", avatarUrl);
                    startActivity(intent);
                }
            }
        });

        corpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (corpId > 0) {
                    Intent intent = new Intent(getContext(), CompanyIndexUI.class);
                    intent.putExtra("corpId", corpId);
                    startActivity(intent);
                }
            }
        });

        chatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.onEvent(getContext(), getContext().getResources().getString(R.string.HrCard_chat));
                Intent intent = new Intent(getContext(), NewPrivateMessageChatUI.class);
                intent.putExtra("uid", hrUid);
                startActivity(intent);
            }
        });

        addFriendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The confirm handler reads needPostScript and the dialog's text when it is
                // tapped; a required note must be at least 5 characters, or a toast is shown and
                // the dialog stays open.
                if (postScriptDialog == null) {
                    postScriptDialog = new AddFriendDialog(getContext(), R.style.CustomListAlertDialog,
                            needPostScript, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            String postScript = postScriptDialog.getReason();
                            // With no note required, any text, even empty, is sent; otherwise a
                            // 4-character note is rejected here and a 5-character one is sent.
                            if (!needPostScript || postScript.length() >= 5) {
                                postScriptDialog.dismiss();
                                sendAddFriend(postScript);
                            } else {
                                ToastFactory.showToast(getContext(), "附言长度应在5-50字");
                            }
                        }
                    });
                }
                postScriptDialog.show();
            }
        });

        // Retrying from the error view reissues all three requests and keeps the current page and
        // load mode.
        networkErrorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadHrInfo();
                loadJobs(hrUid, page);
                loadShareBanner();
            }
        });

        // These callbacks fire only if the pull mode is changed from the DISABLED value set in
        // initViews; pull-up appends the next page, pull-down reloads from page 1.
        pullListView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadMode = LOAD_APPEND;
                loadJobs(hrUid, page);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                loadMode = LOAD_REPLACE;
                loadJobs(hrUid, page);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Remembers the last seen height and top of a list row, keyed by adapter position; the
            // header view is position 0.
            class ItemScrollInfo {
                int height = 0;
                int top = 0;
            }

            // Filled lazily as rows become the first visible one; rows never seen are missing and
            // add nothing to the offset.
            private SparseArray<ItemScrollInfo> scrollInfos = new SparseArray<ItemScrollInfo>(0);
            /** 列表滚动时的第一个可见item */
            private int firstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Estimates how far the list has scrolled by adding the cached heights of the rows
            // above the first visible one and subtracting that row's top. Example: heights 300 and
            // 100 for rows 0 and 1, row 2 first with top -40, gives 400 + 40 = 440.
            private int computeScrollOffset() {
                int scrollY = 0;
                for (int i = 0; i < firstVisibleItem; i++) {
                    ItemScrollInfo info = scrollInfos.get(i);
                    if (info != null) {
                        scrollY += info.height;
                    }
                }
                // A row with no cached entry counts as top 0, so the offset is only the sum of the
                // rows above it.
                ItemScrollInfo firstItemInfo = scrollInfos.get(firstVisibleItem);
                if (firstItemInfo == null) {
                    firstItemInfo = new ItemScrollInfo();
                }
                scrollY -= firstItemInfo.top;
                return scrollY;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored before the early return so computeScrollOffset always uses the latest
                // first position.
                this.firstVisibleItem = firstVisibleItem;
                // An empty list has no child; skipping here leaves the title bar unchanged.
                View firstItemView = view.getChildAt(0);
                if (firstItemView == null) {
                    return;
                }
                ItemScrollInfo info = scrollInfos.get(firstVisibleItem);
                if (info == null) {
                    info = new ItemScrollInfo();
                }
                info.height = firstItemView.getHeight();
                info.top = firstItemView.getTop();
                // append on a key that already exists replaces its entry, so each position keeps
                // one entry holding its latest height and top.
                scrollInfos.append(firstVisibleItem, info);

                int scrollY = computeScrollOffset();

                if (networkErrorView.getVisibility() != View.VISIBLE) {
                    // The title turns opaque and shows the name once the profile block has
                    // scrolled under the title bar. Example: profile 400 px, title 120 px, so the
                    // switch happens at an offset of 280.
                    if (scrollY < hrInfoLayout.getHeight() - titleLayout.getHeight()) {
                        titleLayout.setBackgroundResource(R.color.tran);
                        titleText.setText("");
                    } else {
                        titleLayout.setBackgroundResource(R.drawable.bg_hr_card_title_blue);
                        titleText.setText(hrName);
                    }
                }
            }
        });

        // The adapter here wraps the header and footer, so positions include the header. The
        // footer row's item data is null and is skipped by the null check.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The header was added as not selectable, so only job rows and the footer reach
                // this handler.
                HrJobsBean jobBean = (HrJobsBean) arg0.getAdapter().getItem(arg2);
                if (jobBean != null) {
                    Intent intent = new Intent(HrCardFragment.this.getContext(), GoudaJobInfoUI.class);
                    intent.putExtra("jid", jobBean.jid);
                    startActivity(intent);
                }
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果当前正在显示进度条
                if (footerProgressBar.getVisibility() == View.VISIBLE) {
                    // A load is already in progress, so a second tap is ignored.
                    return;
                }
                // 设置进度条与更多按钮显示状态
                footerMoreText.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                // With an empty list no request is sent, but the progress bar stays visible, so
                // the check above ignores further taps.
                if (jobs == null || jobs.size() <= 0) {
                    return;
                }
                // Requests the next page for appending; the jobs failure handler steps page back
                // if that request fails.
                page++;
                loadMode = LOAD_APPEND;
                loadJobs(hrUid, page);
            }
        });

        // Same retry as tapping the error view: all three requests run again with the current page
        // and mode.
        reloadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadHrInfo();
                loadJobs(hrUid, page);
                loadShareBanner();
            }
        });
    }

    /**
     * Hides the loading indicator and shows the root only when both requests have finished,
     * whatever their results.
     */
    private void finishLoadingIfReady() {
        if (hrInfoDone && jobsDone) {
            hideLoading();
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视图
     * @param view 父级视图
     */
    private void initViews(View view) {
        imageLoader = ImageLoader.getInstance();
        // Avatars and logos are cached on disk but not in memory, and placeholders show while
        // loading or when the URL is empty.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true).build();

        logoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(true).build();

        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        networkErrorView = view.findViewById(R.id.fl_network_error);
        // The header is inflated with no parent and added later as a list header, so header-row
        // lookups must use headerView, not view.
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.header_hr_card_indicator, null, false);
        hrInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_hr_info);
        jobsTitleLayout = (LinearLayout) headerView.findViewById(R.id.ll_hr_jobs_title);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
        pullListView3 = (PullToRefreshListView) view.findViewById(R.id.pull_list_view);
        // The inner ListView gets the adapter, header, footer and scroll listener; the pull
        // wrapper only handles refresh.
        listView = pullListView3.getRefreshableView();
        // With pull disabled, the footer button is the only way to load more pages.
        pullListView3.setMode(PullToRefreshBase.Mode.DISABLED);

        dividerBottom = view.findViewById(R.id.divider_bottom);
        shareText = (TextView) view.findViewById(R.id.tv_share);
        shareLayout = (FrameLayout) view.findViewById(R.id.fl_share);
        chatText = (TextView) view.findViewById(R.id.tv_chat);
        chatLayout = (FrameLayout) view.findViewById(R.id.fl_chat);
        addFriendText = (TextView) view.findViewById(R.id.tv_add_friend);
        addFriendLayout = (FrameLayout) view.findViewById(R.id.fl_add_friend);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);

        avatarView = (ImageView) headerView.findViewById(R.id.iv_hr_avatar);
        hrNameView = (TextView) headerView.findViewById(R.id.tv_hr_name);
        hrGenderView = (ImageView) headerView.findViewById(R.id.iv_hr_gender);
        hrOfficialView = (ImageView) headerView.findViewById(R.id.iv_hr_official);
        hrPositionView = (TextView) headerView.findViewById(R.id.tv_hr_position);
        hrInfoView = (TextView) headerView.findViewById(R.id.tv_hr_info);
        corpLogoView = (ImageView) headerView.findViewById(R.id.iv_corp_logo);
        corpNameView = (TextView) headerView.findViewById(R.id.tv_corp_name);
        corpInfoView = (TextView) headerView.findViewById(R.id.tv_corp_info);
        corpLayout = (LinearLayout) headerView.findViewById(R.id.ll_corp);

        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.ll_indicator);
        headerContentLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_content);
        reloadText = (TextView) view.findViewById(R.id.tv_reload);

        // 设置加载更多Layout
        footerLoadLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_footer, null);
        footerView = footerLoadLayout.findViewById(R.id.footer);
        footerProgressBar = footerLoadLayout.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerLoadLayout.findViewById(R.id.search_more);
        // The footer starts hidden and is made visible after the first successful jobs response,
        // so an empty first load shows no footer.
        footerLoadLayout.setVisibility(View.GONE);
        listView.addFooterView(footerLoadLayout);
        // The row divider is a 1-pixel line indented 15dp from the left; header and footer
        // dividers are turned off.
        InsetDrawable dividerDrawable = new InsetDrawable(new ColorDrawable(getResources().getColor(
                R.color.color_divider)), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics()), 0, 0, 0);
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The header is not selectable (third argument false), so tapping the profile area doesn't
        // reach the item click handler.
        listView.addHeaderView(headerView, null, false);

        //如果是自己 则隐藏底部按钮
        if (String.valueOf(hrUid).equals(CytavoApp.getInstance().getUserToken())) {
            // Own card: status 11 hides the bottom bar before any profile data arrives.
            buddyStatus = 11;
            updateBottomButtons();
        }
    }

    /**
     * 绑定-大社信息
     * @param t 数据实例
     */
    private void bindHrInfo(final HrBaseResponseBean t) {
        /** 大社信息 */
        if (t != null && t.data != null) {
            // The fields cached here are read later by the dialogs, click handlers and title bar.
            HrBaseResponseBean.Data.BaseInfoBean baseInfo = t.data.baseInfo;
            if (baseInfo != null) {
                hrName = baseInfo.name;
                avatarUrl = baseInfo.picUrl;
                shielded = baseInfo.shield;
                needPostScript = baseInfo.isNeedPostScript;
                buddyStatus = baseInfo.buddyStatus;
                imageLoader.displayImage(avatarUrl, avatarView, avatarOptions);
                hrNameView.setText(baseInfo.name);
                // Only sex code 2 gets the female icon; every other value, including missing data,
                // shows the male icon.
                if (baseInfo.sex == 2) {
                    hrGenderView.setImageResource(R.drawable.icon_female);
                } else {
                    hrGenderView.setImageResource(R.drawable.icon_male);
                }
                if (baseInfo.corpVerified) {
                    hrOfficialView.setVisibility(View.VISIBLE);
                } else {
                    hrOfficialView.setVisibility(View.GONE);
                }
                hrPositionView.setText(baseInfo.jobName);
                hrInfoView.setText("在招职位" + baseInfo.hrJobCnt + " | 简历处理率" + baseInfo.hrResumeHandle);
                // On the viewer's own card the status from the server is stored but not applied,
                // so the hidden bottom bar set in initViews stays.
                if (!String.valueOf(hrUid).equals(CytavoApp.getInstance().getUserToken())) {
                    updateBottomButtons();
                }
            }

            /** 所属企业信息 */
            HrBaseResponseBean.Data.CorpVoBean corpVo = t.data.corpVo;
            if (corpVo != null) {
                // Stored only when company data is present; otherwise corpId keeps its default 0
                // and the company row does nothing.
                corpId = corpVo.corpId;
                imageLoader.displayImage(corpVo.corpLogo, corpLogoView, logoOptions);
                corpNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, corpVo.vip ? R.drawable.icon_vip01 : 0, 0);
                corpNameView.setText(corpVo.corpName);
                corpInfoView.setText(corpVo.companyStr);
            }
        }
    }

    /**
     * 显示网络加载异常提示布局
     * @param str 提示类型（未使用）
     */
    private void showNetworkError(int str) {
        // Places the error view just under the header's indicator row by setting its top margin to
        // that row's bottom edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) networkErrorView.getLayoutParams();
        // It reads the indicator's current layout position, so before the first layout pass the
        // margin can be 0.
        params.setMargins(0, indicatorLayout.getTop() + indicatorLayout.getHeight(), 0, 0);
        networkErrorView.setLayoutParams(params);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 发送结为好友的请求
     * @param postScript 附言
     */
    private void sendAddFriend(String postScript) {
        // Reuses the shield request bean, sending the target id along with the entered note.
        String url = ApiUrls.ADD_FRIEND;
        ShieldRequestBean requestBean = new ShieldRequestBean();
        requestBean.desUid = hrUid;
        requestBean.postScript = postScript;
        RequestManager.getInstance().post(url, requestBean, BaseResponse.class, null, getContext(),
                new ResponseHandler<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t != null) {
                            // Only codes 0 and 10 change the relationship state and redraw the
                            // bottom bar; the negative codes just show a message, and a null
                            // response or any other code does nothing.
                            switch (t.code) {
                                case 0:
                                    ToastFactory.showToast(getContext(), "请求发送成功，等待对方确认");
                                    // A sent request moves to the waiting layout, which disables
                                    // the button.
                                    buddyStatus = 1;
                                    updateBottomButtons();
                                    break;
                                case 10:
                                    ToastFactory.showToast(getContext(), "已结为好友");
                                    // Switches to the chat-highlighted layout and hides the
                                    // add-friend button.
                                    buddyStatus = 3;
                                    updateBottomButtons();
                                    break;
                                case -10:
                                    ToastFactory.showToast(getContext(), "添加失败，好友总数达到上限");
                                    break;
                                case -20:
                                    ToastFactory.showToast(getContext(), "提示你发出的邀请已达上限，请耐心等待");
                                    break;
                                case -30:
                                    ToastFactory.showToast(getContext(), "由于对方权限设置，暂无法添加");
                                    break;
                                case -40:
                                    ToastFactory.showToast(getContext(), "对方设置了附言后，附言为必填项，且字数为4-50");
                                    break;
                                case -1:
                                    ToastFactory.showToast(getContext(), "添加失败");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 设置是否展示底部更多按钮
     * @param flag true为展示，false为不展示
     */
    private void setFooterVisible(boolean flag) {
        // When showing, the footer is removed first so that a repeated call does not add a second
        // copy.
        if (flag) {
            try {
                // 先移除再添加，避免重复添加footerview
                listView.removeFooterView(footerLoadLayout);
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            listView.addFooterView(footerLoadLayout);
        }
        // Removing the footer also removes the 'load more' button, so no further pages can be
        // requested until a full page re-adds it.
        if (!flag) {
            listView.removeFooterView(footerLoadLayout);
        }
    }

    /**
     * 加载Hr招聘的职位信息
     * @param hrUid 大社Id
     * @param page 页码
     */
    private void loadJobs(int hrUid, final int page) {
        // Each page request shows the loading indicator. After the first time both requests have
        // finished, hideLoading runs in every jobs finish callback.
        showLoading();
        HrJobsRequestBean requestBean = new HrJobsRequestBean();
        requestBean.hrUid = hrUid;
        requestBean.page = page;
        requestBean.pageSize = PAGE_SIZE;
        RequestOptions options = new RequestOptions();
        // The type token tells the request layer to parse the list as HrJobsBean items, since the
        // response class itself is not generic.
        TypeToken<ArrayList<HrJobsBean>> d = new TypeToken<ArrayList<HrJobsBean>>() {
        };
        options.type = d.getType();
        RequestManager.getInstance().post(ApiUrls.HR_JOBS, requestBean, NewResponseListBean.class, options, getContext(),
                new ResponseHandler<NewResponseListBean>() {

                    @Override
                    public void onFailed(String error) {
                        // Failure with nothing loaded yet shows the full error view; with rows
                        // already shown it only restores the footer button.
                        if (jobs.isEmpty()) {
                            showNetworkError(2);
                        } else {
                            // Undoes the page step only if no newer request has changed the page
                            // since. Example: a failed append of page 2 sets page back to 1, so
                            // the next tap asks for page 2 again.
                            if (loadMode == LOAD_APPEND && HrCardFragment.this.page == page) {
                                HrCardFragment.this.page--;
                            }
                            footerProgressBar.setVisibility(View.GONE);
                            footerMoreText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Null-checked because this callback can arrive after the views have
                        // changed.
                        if (pullListView3 != null) {
                            pullListView3.onRefreshComplete();
                        }
                        jobsDone = true;
                        finishLoadingIfReady();
                        showContent();
                    }

                    @Override
                    public void onNoNet() {
                        if (jobs.isEmpty()) {
                            showNetworkError(2);
                        } else {
                            if (loadMode == LOAD_APPEND && HrCardFragment.this.page == page) {
                                HrCardFragment.this.page--;
                            }
                            footerProgressBar.setVisibility(View.GONE);
                            footerMoreText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(NewResponseListBean t) {
                        // As in the profile callback, the header is shown and the error view
                        // hidden before the code is checked.
                        headerContentLayout.setVisibility(View.VISIBLE);
                        networkErrorView.setVisibility(View.GONE);
                        // Set for any response that arrives, even an error code, so showContent
                        // can still run.
                        jobsLoaded = true;

                        // A non-zero code falls through to onFailed and also hides the jobs title.
                        if (t != null && t.code == 0) {
                            if (t.responseList != null) {
                                //如果存在招聘职位
                                if (t.responseList.size() > 0) {
                                    // Any page with results shows the jobs title; an empty later
                                    // page leaves it as it was, and an empty first page hides it.
                                    jobsTitleLayout.setVisibility(View.VISIBLE);
                                } else if (page == 1) {
                                    jobsTitleLayout.setVisibility(View.GONE);
                                }

                                // Replace clears the shared list before adding, so a pull-down
                                // refresh doesn't duplicate rows; append keeps existing rows.
                                switch (loadMode) {
                                    case LOAD_REPLACE: {
                                        jobs.clear();
                                        jobs.addAll(t.responseList);
                                        break;
                                    }
                                    case LOAD_APPEND: {
                                        jobs.addAll(t.responseList);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                // The adapter holds the same list object, so notifying it is
                                // enough to redraw.
                                jobsAdapter.notifyDataSetChanged();
                                // The footer is made visible and reset to show the 'load more'
                                // text before deciding whether it stays in the list.
                                footerLoadLayout.setVisibility(View.VISIBLE);
                                footerProgressBar.setVisibility(View.GONE);
                                footerMoreText.setVisibility(View.VISIBLE);
                                // A short page means the last page was reached. Example: with
                                // PAGE_SIZE 30, 12 results remove the footer, while 30 results
                                // keep it so another page can be requested.
                                if (t.responseList.size() < PAGE_SIZE) {
                                    setFooterVisible(false);
                                } else {
                                    setFooterVisible(true);
                                }
                            }
                        } else {
                            onFailed(null);
                            jobsTitleLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
