/*
 * Builds a screen with three parts: a row of counters from a counts request, a list of subscribed
 * conditions, and a list of hot projects. onCreate draws whatever AppPreferences has cached first
 * and then sends three requests through httpClient.post2. Replies come back as EventBus events on
 * the main thread, and each handler keeps only events whose posterClass is this class. Success
 * handlers re-render the section and rewrite its cache. Failure and status handlers finish the
 * pull-to-refresh and show an error block only when that section has nothing to show.
 * Pull-to-refresh, reload buttons and onResume send the same requests again.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.GetSlideCountsRequestBean;
import com.cytavo.official.bean.GetSlideCountsResponseBean;
import com.cytavo.official.bean.HotXiaozhaoBean;
import com.cytavo.official.bean.HotXiaozhaoResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CustomSubcribedActivity;
import com.cytavo.official.ui.DefineFeedByFilterIdUI;
import com.cytavo.official.ui.InviteActivityNew;
import com.cytavo.official.ui.MyCollectActivity;
import com.cytavo.official.ui.NewSubscribeConditionActivity;
import com.cytavo.official.ui.ProjectfilterUI;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChanceXiaozhaoFragment extends NewBaseFragment {
    private PullToRefreshLayout refreshLayout;

    /**
     * Count and badge views for the types 8 and 11 entries of the counts reply;
     * onEventMainThread(GetSlideCountsResponseBean) fills them.
     */
    TextView inviteXiaozhaoCountView;
    TextView inviteXiaozhaoTipsView;
    TextView inviteTalkCountView;
    TextView inviteTalkTipsView;
    View inviteXiaozhaoLayout;
    View inviteTalkLayout;
    View favorXiaozhaoLayout;
    View appliedTalkLayout;
    private View topLayout;

    /**
     * Rendered by renderSubscribed. loadSubscribedCache can replace it with the cached list, and
     * the list reply handler clears and refills it, so it is never null here.
     */
    ArrayList<MessageIndexBean> subscribedList = new ArrayList<MessageIndexBean>();
    /**
     * Replaced by reference from the hot reply or the cache. It can become null if that bean's
     * list is null, which is why the render and error methods check for null.
     */
    ArrayList<SearchPro2Bean> hotProjectList = new ArrayList<SearchPro2Bean>();
    LayoutInflater inflater;
    LinearLayout subscribedLayout;
    LinearLayout hotLayout;

    /**
     * Total shown in the hot list footer text. It comes from totalCnt of the latest hot reply or
     * cached bean, and is only shown when renderHotProjects draws rows.
     */
    int totalProjectCount;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * Set by ConditionChangedEvent and cleared only after a successful subscribed-list reply. A
     * failed reload leaves it true, so the next onResume asks again.
     */
    boolean conditionChanged;
    boolean loadPending;

    /**
     * Filled from the type 19 entry of the counts reply and passed to MyCollectActivity as
     * collectProjectCounts. It stays 0 until that reply arrives.
     */
    private int collectProjectCount;

    /**
     * Order matters: views and listeners must exist before the cache loaders call the render
     * methods, because those use inflater and the two LinearLayouts. Cached data is drawn before
     * the requests, so the screen has content while the network replies are pending.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_xiaozhao_main);
        initViews();
        initListeners();

        loadSubscribedCache();
        loadHotCache();

        // All three requests run at once. Each reply is routed by its bean type or URL, so they
        // may complete in any order.
        requestSlideCounts();
        requestSubscribedList();
        requestHotProjects(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Counters are refreshed on every resume. The subscribed list is fetched again only when a
     * ConditionChangedEvent arrived since the last successful load, and the hot list is not
     * fetched here.
     */
    @Override
    public void onResume() {
        requestSlideCounts();
        if (conditionChanged) {
            requestSubscribedList();
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Looks up every view used by the render methods and builds one DisplayImageOptions shared by
     * all hot project logos.
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setRefreshBackgroundColor(getResources().getColor(R.color.position_detail_sep_bg));
        inviteXiaozhaoCountView = (TextView) findView(R.id.tvInviteXiaozhaoCount);
        inviteXiaozhaoTipsView = (TextView) findView(R.id.tvInviteXiaozhaoTips);
        inviteTalkCountView = (TextView) findView(R.id.tvInviteTalkCount);
        inviteTalkTipsView = (TextView) findView(R.id.tvInviteTalkTips);
        inviteXiaozhaoLayout = findView(R.id.layoutInviteXiaozhao);
        inviteTalkLayout = findView(R.id.layoutInviteTalk);
        favorXiaozhaoLayout = findView(R.id.layoutFavorXiaozhao);
        appliedTalkLayout = findView(R.id.layoutAppliedTalk);
        subscribedLayout = (LinearLayout) findView(R.id.layoutSubscribed);
        hotLayout = (LinearLayout) findView(R.id.layoutHot);
        topLayout = findView(R.id.layoutTop);
        refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_layout);

        imageLoader = ImageLoader.getInstance();
        // Shows bg_no_logo while a logo loads and when its URI is empty. Images are cached in
        // memory and on disk, and scaled EXACTLY to the ImageView.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * Rebuilds subscribedLayout from scratch: a title row, a title divider, and then one row per
     * condition with dividers only between rows. An empty or null list goes to showSubscribedEmpty
     * instead.
     */
    void renderSubscribed() {
        if (subscribedList != null && subscribedList.size() > 0) {
            // Clearing first is required because this method runs on the cache load and on every
            // reply; without it, rows would pile up on each refresh.
            subscribedLayout.removeAllViews();
            subscribedLayout.setVisibility(View.VISIBLE);
            View titleView = inflater.inflate(R.layout.item_xiaozhao_list_title, subscribedLayout, false);
            View titleDividerView = inflater.inflate(R.layout.line_chance_list_title2item, subscribedLayout, false);
            subscribedLayout.addView(titleView);
            subscribedLayout.addView(titleDividerView);

            TextView moreView = (TextView) titleView.findViewById(R.id.tvChange);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubscribedChancesActivity.class);
                    startActivity(intent);
                }
            });

            int count = subscribedList.size();

            // Each pass inflates a divider, but only adds it when i < count - 1. With 3 conditions
            // the order is row, divider, row, divider, row: 2 dividers, none after the last row.
            for (int i = 0; i < count; i++) {

                View itemView = inflater.inflate(R.layout.item_xiaozhao_list_item, subscribedLayout, false);
                View itemDividerView = inflater.inflate(R.layout.line_chance_list_item_divider, subscribedLayout, false);
                subscribedLayout.addView(itemView);
                if (i < count - 1) {
                    subscribedLayout.addView(itemDividerView);
                }

                TextView conditionView = (TextView) itemView.findViewById(R.id.tvCondition);
                TextView countView = (TextView) itemView.findViewById(R.id.tvCount);
                ImageView typeView = (ImageView) itemView.findViewById(R.id.ivType);

                final MessageIndexBean messageIndex = subscribedList.get(i);

                // The row label joins city, company quality and profession names with "+". Any
                // null name appears as the text "null", since plain string concatenation is used.
                String cityName = messageIndex.getFilterInfo().getCityName();

                String pro = messageIndex.getFilterInfo().getProfessionName();

                conditionView.setText(cityName + "+" + messageIndex.getFilterInfo().getCompanyQualityName() + "+" + pro);

                // A today count of zero or below hides the badge with INVISIBLE, not GONE, so the
                // row layout keeps its space.
                if (messageIndex.getTodayCount() <= 0) {
                    countView.setVisibility(View.INVISIBLE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    // Counts of 10000 or more use integer division. For example, 25300 / 10000 = 2
                    // and shows "2W+", while 9999 shows "9999".
                    if (messageIndex.getTodayCount() >= 10000) {
                        countView.setText((messageIndex.getTodayCount()) / 10000 + "W+");
                    } else {
                        countView.setText(String.valueOf(messageIndex.getTodayCount()));
                    }
                }

                // Only the campus and school-talk filter types set an icon. Other types keep the
                // image from the layout, although the list reply handler only keeps these two
                // types anyway.
                if (messageIndex.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
                    typeView.setImageResource(R.drawable.icon_campus01);
                } else if (messageIndex.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                    typeView.setImageResource(R.drawable.icon_preach02);
                }

                // Copied into finals so the anonymous click listener captures this row's values
                // and not the loop's last ones.
                final int filterId = messageIndex.getFilterInfo().getFilterId();
                final int filterType = messageIndex.getFilterInfo().getFilterType();
                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DefineFeedByFilterIdUI.class);
                        intent.putExtra("filterId", filterId);
                        intent.putExtra("filterType", filterType);
                        intent.putExtra("filterInfo", messageIndex.getFilterInfo());
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // An empty list means no subscriptions, so a prompt to add one is shown instead of the
            // rows.
            showSubscribedEmpty();
        }
    }

    /**
     * Same title and header as the normal list, but the network error layout is reused as an
     * add-subscription prompt: its text and top drawable are replaced, and a click opens the
     * condition editor.
     */
    void showSubscribedEmpty() {
        subscribedLayout.setVisibility(View.VISIBLE);
        subscribedLayout.removeAllViews();
        View titleView = inflater.inflate(R.layout.item_xiaozhao_list_title, subscribedLayout, false);
        View titleDividerView = inflater.inflate(R.layout.line_chance_list_title2item, subscribedLayout, false);
        View errorView = inflater.inflate(R.layout.layout_xiaozhao_newwork_error, subscribedLayout, false);
        subscribedLayout.addView(titleView);
        subscribedLayout.addView(titleDividerView);
        subscribedLayout.addView(errorView);

        TextView moreView = (TextView) titleView.findViewById(R.id.tvChange);
        moreView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribedChancesActivity.class);
                startActivity(intent);
            }
        });
        TextView reloadView = (TextView) errorView.findViewById(R.id.tvReload);
        reloadView.setText("设置订阅条件，精准校招主动推送");
        reloadView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_add, 0, 0);
        reloadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the editor preset to the campus filter type, with
                // subscribe_condition_quick_back set to true.
                Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
                intent.putExtra("filter_type", DefineFeedByFilterIdUI.TYPE_CAMPUS);
                intent.putExtra("subscribe_condition_quick_back", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows an error block with a retry action. Any rows already drawn, whether from cache or an
     * earlier reply, are left in place.
     */
    void showSubscribedError(String error) {
        // Non-empty list: nothing happens, so the last good data stays visible.
        if (subscribedList != null && subscribedList.size() != 0) {
            // 只有列表为空时才显示error

        } else {
            subscribedLayout.setVisibility(View.VISIBLE);
            subscribedLayout.removeAllViews();
            View titleView = inflater.inflate(R.layout.item_xiaozhao_list_title, subscribedLayout, false);
            View titleDividerView = inflater.inflate(R.layout.line_chance_list_title2item, subscribedLayout, false);
            View errorView = inflater.inflate(R.layout.layout_xiaozhao_newwork_error, subscribedLayout, false);
            subscribedLayout.addView(titleView);
            subscribedLayout.addView(titleDividerView);
            subscribedLayout.addView(errorView);

            TextView moreView = (TextView) titleView.findViewById(R.id.tvChange);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubscribedChancesActivity.class);
                    startActivity(intent);
                }
            });
            TextView reloadView = (TextView) errorView.findViewById(R.id.tvReload);
            // A null message keeps the text from the layout.
            if (error != null) {
                reloadView.setText(error);
            }
            reloadView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry only sends the subscribed-list request. The reply or failure event
                    // then redraws this section.
                    requestSubscribedList();
                }
            });
        }

    }

    /**
     * Rebuilds hotLayout with a title, one row per project, and a footer linking to the full
     * project filter screen. A null or empty list returns without touching the layout, so earlier
     * rows or an error block stay.
     */
    void renderHotProjects() {
        if (hotProjectList != null && hotProjectList.size() > 0) {
            hotLayout.removeAllViews();
            hotLayout.setVisibility(View.VISIBLE);
            View titleView = inflater.inflate(R.layout.item_xiaozhao_list_title, hotLayout, false);
            View titleDividerView = inflater.inflate(R.layout.line_chance_list_title2item, hotLayout, false);
            hotLayout.addView(titleView);
            hotLayout.addView(titleDividerView);

            final TextView moreView = (TextView) titleView.findViewById(R.id.tvChange);
            TextView titleTx = (TextView) titleView.findViewById(R.id.tvTitle);
            titleTx.setText("热门校招项目");
            moreView.setText("更多");
            moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectfilterUI.class);
                    startActivity(intent);
                }
            });

            int count = hotProjectList.size();

            for (int i = 0; i < count; i++) {

                View itemView = inflater.inflate(R.layout.item_hot_xiaozhao, hotLayout, false);
                // The divider's left inset is set to 72dp converted with DensityUtil. As in the
                // subscribed list, it is only added between rows.
                View itemDividerView = inflater.inflate(R.layout.line_chance_list_item_divider, hotLayout, false);
                ((LinearLayout.LayoutParams) itemDividerView.getLayoutParams()).setMargins(DensityUtil.dip2px(context, 72.0F), 0, 0, 0);
                hotLayout.addView(itemView);
                if (i < count - 1) {
                    hotLayout.addView(itemDividerView);
                }

                TextView title = (TextView) itemView.findViewById(R.id.title);
                TextView time = (TextView) itemView.findViewById(R.id.time);
                TextView cities = (TextView) itemView.findViewById(R.id.cities);
                TextView typeName = (TextView) itemView.findViewById(R.id.typeName);
                ImageView logo = (ImageView) itemView.findViewById(R.id.corpLogo);
                final SearchPro2Bean hotProject = hotProjectList.get(i);

                // Loads the logo asynchronously with the shared options; a null or empty URL shows
                // the placeholder.
                imageLoader.displayImage(hotProject.getCorpLogo(), logo, displayOptions);
                if (!TextUtils.isEmpty(hotProject.getTitle())) {
                    title.setText(String.valueOf(hotProject.getTitle()).trim());
                } else {
                    title.setText("");
                }
                // The typeName label is visible only when isExtend equals exactly 1; any other
                // value removes it with GONE.
                if (hotProject.getIsExtend() == 1) {
                    typeName.setVisibility(View.VISIBLE);
                } else {
                    typeName.setVisibility(View.GONE);
                }

                // Empty or null time and city fields fall back to fixed placeholder text, so rows
                // from an earlier bind never show stale values.
                if (!TextUtils.isEmpty(hotProject.getTime())) {
                    time.setText("网申时间：" + String.valueOf(hotProject.getTime()).trim());
                } else {
                    time.setText("网申时间：待定");
                }
                if (!TextUtils.isEmpty(hotProject.getCities())) {
                    cities.setText(String.valueOf(hotProject.getCities()).trim());
                } else {
                    cities.setText("地点：待定");
                }

                itemView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // A non-empty h5Url opens the web view with share enabled, FROM set to 2
                        // and PROJECT_ID. Otherwise the native detail screen opens, with the
                        // project id passed as school_id.
                        if (hotProject.getH5Url() != null && !"".equals(hotProject.getH5Url())) {
                            intent.setClass(context, WebViewActivity.class);
                            intent.putExtra("url", hotProject.getH5Url());
                            intent.putExtra("hasShareBtn", true);
                            intent.putExtra("FROM", 2);
                            intent.putExtra("PROJECT_ID", hotProject.getProjectId());
                        } else {
                            intent.putExtra("school_id", hotProject.getProjectId());
                            intent.putExtra("logourl", hotProject.getCorpLogo());
                            intent.setClass(context, ShoolProDetailUI.class);
                            intent.putExtra("hasShareBtn", true);
                        }
                        context.startActivity(intent);
                    }
                });

            }

            // The footer is added after the loop, so it always comes last. Its text includes
            // totalProjectCount; for example, a total of 120 shows "查看全部120个项目".
            View dividerView = inflater.inflate(R.layout.line_chance_list_title2item, hotLayout, false);
            View footerView = inflater.inflate(R.layout.item_xiaozhao_list_footer, hotLayout, false);
            hotLayout.addView(dividerView);
            hotLayout.addView(footerView);
            TextView moreView2 = (TextView) footerView.findViewById(R.id.tvFooter);
            moreView2.setText("查看全部" + totalProjectCount + "个项目");
            moreView2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectfilterUI.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the hot-section error block with a retry action, but only when there are no hot rows
     * to show.
     */
    void showHotError(String error) {
        // 热门项目有数据时不处理error
        if (hotProjectList != null && hotProjectList.size() != 0) {

        } else {
            // Clears before inflating so a repeated failure does not stack a second error block.
            hotLayout.removeAllViews();
            hotLayout.setVisibility(View.VISIBLE);
            View titleView = inflater.inflate(R.layout.item_xiaozhao_list_title, hotLayout, false);

            View titleDividerView = inflater.inflate(R.layout.line_chance_list_title2item, hotLayout, false);
            View errorView = inflater.inflate(R.layout.layout_xiaozhao_newwork_error, subscribedLayout, false);
            hotLayout.addView(titleView);
            hotLayout.addView(titleDividerView);
            hotLayout.addView(errorView);

            TextView reloadView = (TextView) errorView.findViewById(R.id.tvReload);
            if (error != null) {
                reloadView.setText(error);
            }
            reloadView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry shows the loading dialog again, because requestHotProjects(true) calls
                    // showLoading.
                    requestHotProjects(true);
                }
            });

            final TextView moreView = (TextView) titleView.findViewById(R.id.tvChange);
            TextView titleTx = (TextView) titleView.findViewById(R.id.tvTitle);
            titleTx.setText("热门校招项目");
            moreView.setText("更多");
            moreView.setCompoundDrawablePadding(10);
            moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
            moreView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectfilterUI.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Wires the four shortcut tiles and the pull-to-refresh. The shortcut tiles only start
     * activities and do not change any state here.
     */
    private void initListeners() {
        inviteXiaozhaoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteActivityNew.class);
                // Both invite tiles open the same activity; currentType 0 or 1 chooses which list
                // it shows.
                intent.putExtra("currentType", 0);
                startActivity(intent);
            }
        });

        inviteTalkLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteActivityNew.class);
                intent.putExtra("currentType", 1);
                startActivity(intent);
            }
        });

        favorXiaozhaoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the collections screen on tab 1 with the project count from the latest
                // counts reply, or 0 before any reply.
                Intent intent = new Intent(context, MyCollectActivity.class);
                intent.putExtra("currentTab", 1);
                intent.putExtra("collectProjectCounts", collectProjectCount);
                intent.putExtra("positionOrProject", "project");
                startActivity(intent);
            }
        });

        appliedTalkLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomSubcribedActivity.class);
                intent.putExtra("type", "xuanjianghui_sign");
                startActivity(intent);
            }
        });

        // A pull reloads all three sections. The refresh indicator is finished by the hot reply, a
        // failure event, or an HttpStatusEvent. onLoadMore does nothing.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                requestSlideCounts();
                requestSubscribedList();
                requestHotProjects(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }

        });

    }

    /**
     * Asks for counts of types 8, 11 and 19 in one call. With toastOnError false, a failure gives
     * no toast.
     */
    private void requestSlideCounts() {
        GetSlideCountsRequestBean request = new GetSlideCountsRequestBean();
        request.setTypes("8,11,19");
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        httpClient.post2(ApiUrls.GET_SLIDE_COUNTS, request, GetSlideCountsResponseBean.class, this, options);
    }

    /**
     * Handles the counts reply. A null, empty or foreign reply leaves the counters as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetSlideCountsResponseBean countsBean) {
        // Besides the poster class and code 0, the URL must match, so only the counts request
        // updates the counters.
        if (countsBean != null && countsBean.requestParams.posterClass == this.getClass() && countsBean.code == 0 && countsBean.requestParams.url.equals(ApiUrls.GET_SLIDE_COUNTS)) {
            if (countsBean.getCountList() == null || countsBean.getCountList().size() == 0) {
                return;
            }
            List<GetSlideCountsResponseBean.CountModel> countList = countsBean.getCountList();
            for (GetSlideCountsResponseBean.CountModel countModel : countList) {
                switch (countModel.getType()) {
                    // Type 8 fills the first tile's total and its new-item badge.
                    case 8:

                        inviteXiaozhaoCountView.setText("" + countModel.getTotalCount());
                        if (countModel.getNewCount() <= 0) {
                            inviteXiaozhaoTipsView.setVisibility(View.INVISIBLE);
                        } else {
                            inviteXiaozhaoTipsView.setVisibility(View.VISIBLE);
                            // The badge is capped at the text "99" with no plus sign. For example,
                            // 150 new shows "99" and 7 shows "7".
                            inviteXiaozhaoTipsView.setText(countModel.getNewCount() > 99 ? "99" : ("" + countModel.getNewCount()));
                        }

                        break;

                    case 11:

                        inviteTalkCountView.setText("" + countModel.getTotalCount());
                        if (countModel.getNewCount() <= 0) {
                            inviteTalkTipsView.setVisibility(View.INVISIBLE);
                        } else {
                            inviteTalkTipsView.setVisibility(View.VISIBLE);
                            inviteTalkTipsView.setText(countModel.getNewCount() > 99 ? "99" : ("" + countModel.getNewCount()));
                        }

                        break;

                    case 19:
                        // Type 19 only updates the count passed to the collections screen; no view
                        // shows it.
                        collectProjectCount = countModel.getTotalCount();
                        break;

                    default:
                        break;
                }
            }

        }
    }

    /**
     * Sends the request with default CommonParams. options.type tells the client to parse the body
     * as a list, which is why the reply arrives as NewResponseListBean.
     */
    private void requestSubscribedList() {
        CommonParams request = new CommonParams();
        RequestOptions options = new RequestOptions();
        options.type = new com.google.gson.reflect.TypeToken<ArrayList<MessageIndexBean>>() {
        }.getType();
        options.toastOnError = false;
        httpClient.post2(ApiUrls.URL_PREFIX + ApiUrls.MESSAGE_INDEX, request, MessageIndexBean.class, this, options);
    }

    /**
     * Handles the subscribed-list reply. It checks only the poster class and code 0, not the URL,
     * so any list reply posted for this class lands here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<MessageIndexBean> response) {
        if (this.getClass() == response.requestParams.posterClass && response.code == 0) {
            // 成功

            if (subscribedList != null) {
                // The old list is cleared first, so a successful empty reply clears the section
                // and then shows the add-subscription prompt.
                subscribedList.clear();
            }

            if (response.responseList != null && response.responseList.size() > 0) {
                for (MessageIndexBean item : response.responseList) {
                    // Only campus and school-talk filters are kept; items of any other type are
                    // dropped without notice.
                    if (item.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
                        subscribedList.add(item);
                    } else if (item.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                        subscribedList.add(item);
                    }
                }
            }
            // Render runs before saving, so the cache holds exactly what is on screen. An empty
            // result removes the cache, so the next start does not draw old conditions.
            renderSubscribed();
            if (subscribedList.size() > 0) {
                AppPreferences.getInstance(context).saveMessageIndexList(subscribedList);
            } else {
                AppPreferences.getInstance(context).clearMessageIndexList();
            }
            // Cleared only here, after success; failure paths leave it set.
            conditionChanged = false;

        }
    }

    /**
     * With showDialog true, a loading dialog is shown; the reply, the failure event or status 2
     * hides it. Unlike the other two requests, errors here may toast.
     */
    private void requestHotProjects(boolean showDialog) {
        if (showDialog) {
            showLoading();
        }
        CommonParams request = new CommonParams();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        httpClient.post2(ApiUrls.HOT_XIAOZHAO, request, HotXiaozhaoResponseBean.class, this, options);
    }

    /**
     * Handles the hot reply. The loading dialog and refresh indicator are closed for any code;
     * only code 0 with data replaces the list, total and cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotXiaozhaoResponseBean response) {
        if (this.getClass() == response.requestParams.posterClass) {
            hideLoading();
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(0);
            }
            if (response.code == 0) {
                // The whole data bean is cached before rendering, so the next onCreate can redraw
                // this state through loadHotCache.
                if (response.data != null) {
                    AppPreferences.getInstance(context).saveHotXiaozhao(response.data);
                    hotProjectList = response.data.list;
                    totalProjectCount = response.data.totalCnt;
                    renderHotProjects();
                }

            }

        }
    }

    /**
     * A failed request finishes the refresh and is routed by URL. A subscribed-list failure shows
     * its error block; a hot-list failure also hides the loading dialog. A counts failure only
     * finishes the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestFailedEvent event) {
        if (event == null || event.requestParams.posterClass != this.getClass()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.refreshFinish(0);
        }

        // The list URL is rebuilt from URL_PREFIX plus MESSAGE_INDEX, the same string
        // requestSubscribedList posted, so equals can match it.
        if ((ApiUrls.URL_PREFIX + ApiUrls.MESSAGE_INDEX).equals(event.requestParams.url)) {
            showSubscribedError(CytavoApp.getInstance().getString(R.string.tips_no_network));
        } else if (ApiUrls.HOT_XIAOZHAO.equals(event.requestParams.url)) {
            hideLoading();
            showHotError(CytavoApp.getInstance().getString(R.string.tips_no_network));
        }

    }

    /**
     * Handles status events for this class. Status 1 finishes the refresh with 0. Status 2 on the
     * hot URL hides loading, finishes with 1 and shows the hot error with the request-error text.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        if (event.requestParams == null || event.requestParams.posterClass != this.getClass()) {
            return;
        }
        switch (event.status) {
            case 1:
                if (refreshLayout != null) {
                    refreshLayout.refreshFinish(0);
                }
                break;

            case 2:

                if ((ApiUrls.URL_PREFIX + ApiUrls.MESSAGE_INDEX).equals(event.requestParams.url)) {

                }
                if (ApiUrls.HOT_XIAOZHAO.equals(event.requestParams.url)) {
                    hideLoading();
                    if (refreshLayout != null) {
                        refreshLayout.refreshFinish(1);
                    }
                    showHotError(CytavoApp.getInstance().getString(R.string.tips_request_error));
                }

                break;

            default:
                break;
        }
    }

    /**
     * Only sets the flag, so a condition change reloads the list lazily on the next onResume and
     * not while the fragment is in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConditionChangedEvent event) {
        conditionChanged = true;
    }

    /**
     * Writes the current list to AppPreferences, the same store loadSubscribedCache reads.
     */
    public void saveSubscribedCache() {
        AppPreferences.getInstance(context).saveMessageIndexList(subscribedList);
    }

    /**
     * Returns true and draws the cached conditions only when the cache has at least one entry;
     * otherwise the field keeps its empty list and nothing is drawn.
     */
    public boolean loadSubscribedCache() {
        boolean hadCache = false;

        ArrayList<MessageIndexBean> subscribedListCache = AppPreferences.getInstance(context).getMessageIndexList();
        if (subscribedListCache != null && subscribedListCache.size() > 0) {
            hadCache = true;
            // The cached list object replaces the field, so the next successful reply clears and
            // refills that same object.
            subscribedList = subscribedListCache;
            renderSubscribed();
        }
        return hadCache;
    }

    /**
     * Writes a hot data bean to the same store that loadHotCache and the hot reply handler use.
     */
    public void cacheHotData(HotXiaozhaoBean hotData) {
        AppPreferences.getInstance(context).saveHotXiaozhao(hotData);
    }

    /**
     * Any non-null cached bean counts as a cache hit, even if its list is empty. In that case
     * renderHotProjects draws nothing, but true is still returned.
     */
    public boolean loadHotCache() {

        boolean hadCache = false;
        HotXiaozhaoBean dataCache = AppPreferences.getInstance(context).getHotXiaozhao();
        if (dataCache != null) {
            hadCache = true;
            hotProjectList = dataCache.list;
            totalProjectCount = dataCache.totalCnt;
            renderHotProjects();
        }
        return hadCache;
    }

    /**
     * Unregisters from the event bus before the base teardown, so replies that arrive later are
     * not delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Adapter for the library's ScrollView pull listener. Pull-up reloads all three sections;
     * pull-down only finishes refreshLayout and sends no request.
     */
    class ScrollViewRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            requestSlideCounts();
            requestSubscribedList();
            requestHotProjects(true);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            refreshLayout.refreshFinish(0);
        }
    }

}
