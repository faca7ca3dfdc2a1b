/*
 * Builds a campus-recruitment home screen with three parts: badge counts on four entry rows, a
 * list of the user's subscription filters, and a list of hot projects. onCreate first draws any
 * subscription and hot lists stored in AppPreferences, then posts three requests through
 * httpManager.post2. Each response arrives as an EventBus event on the main thread, is dropped
 * unless its posterClass is this fragment, and rebuilds the matching LinearLayout from scratch.
 * Failure events show an inline error row only when that section has no data. A
 * ConditionChangedEvent sets a flag that makes the next onResume refetch the subscriptions, and
 * pull-to-refresh reruns all three requests.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.GetSlideCountsRequestBean;
import com.cytavo.official.bean.GetSlideCountsResponseBean;
import com.cytavo.official.bean.HotXiaozhaoBean;
import com.cytavo.official.bean.HotXiaozhaoResponseBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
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
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses members it does not declare, such as context, httpManager, findViewById, setContentView,
 * showLoading and dismissLoading, which come from NewBaseFragment or its ancestors.
 */
public class XiaozhaoMainFragment extends NewBaseFragment {

    private View topLayout;

    /**
     * Set in initViews and used by every render method; views are inflated with attachToRoot false
     * and then added by hand, so each one gets its parent's layout params but is placed in order
     * explicitly.
     */
    LayoutInflater inflater;
    //刷新控件
    private PullToRefreshLayout refreshLayout;
    /**
     * Badge views filled by the slide-counts handler: the Count views show totals and the Tips
     * views show new-item counts, capped at 99.
     */
    TextView inviteXiaozhaoCount;
    TextView inviteXiaozhaoTips;
    TextView inviteTalkCount;
    TextView inviteTalkTips;
    /**
     * Entry rows whose click handlers are set in setListeners, so initViews must have run first or
     * these fields are still null.
     */
    View inviteXiaozhaoLayout;
    View inviteTalkLayout;
    View favorXiaozhaoLayout;
    View appliedTalkLayout;

    /**
     * Both containers are rebuilt on every render or error display, and each path calls
     * removeAllViews first so repeated responses do not stack duplicate rows.
     */
    LinearLayout subscribedContainer;
    LinearLayout hotContainer;
    /**
     * Shows the bg_no_logo drawable while a logo loads and when its URI is empty, and caches logos
     * in memory and on disk.
     */
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;

    /**
     * After a successful response it holds only campus and school-talk filters; the response
     * handler clears this list in place, while loadCachedSubscribed swaps in a different list
     * object.
     */
    ArrayList<MessageIndexBean> subscribedList = new ArrayList<MessageIndexBean>();
    /**
     * Replaced by reference with the cached list or with response.data.list, so it can become
     * null; renderHotList and showHotError both check for null.
     */
    ArrayList<SearchPro2Bean> hotList = new ArrayList<SearchPro2Bean>();
    /**
     * Server-side total used in the footer text, kept apart from hotList.size().
     */
    int hotTotalCount;
    /**
     * Stays 0 until a slide-counts response with type 19 arrives, and is passed to
     * MyCollectActivity when the favorites row is clicked.
     */
    private int projectFavorCount;
    boolean hasLoaded;
    /**
     * Set by ConditionChangedEvent and cleared only after a successful subscription response, so a
     * failed fetch is retried on the next onResume.
     */
    boolean conditionChanged;

    /**
     * Must run after initViews, because every view it touches is looked up there.
     */
    private void setListeners() {

        inviteXiaozhaoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteActivityNew.class);
                // Both invite rows open InviteActivityNew; only currentType differs, 0 for this
                // row and 1 for the talk row.
                intent.putExtra("currentType", 0);
                startActivity(intent);
            }
        });

        inviteTalkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InviteActivityNew.class);
                intent.putExtra("currentType", 1);
                startActivity(intent);
            }
        });

        favorXiaozhaoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCollectActivity.class);
                intent.putExtra("currentTab", 1); //收藏项目页
                // Sends whatever count the last slide-counts response stored, or 0 if none has
                // arrived yet.
                intent.putExtra("collectProjectCounts", projectFavorCount);
                intent.putExtra("positionOrProject", "project");
                startActivity(intent);
            }
        });

        appliedTalkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomSubcribedActivity.class);
                intent.putExtra("type", "xuanjianghui_sign");
                startActivity(intent);
            }
        });

        // Pull-down reruns all three requests; only loadHotList(true) shows the loading dialog,
        // and the hot-list response or a failure event finishes the spinner.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadSlideCounts();
                loadSubscribedList();
                loadHotList(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    /**
     * The findViewById lookups need the layout set first, which onCreate does by calling
     * setContentView before this.
     */
    private void initViews() {
        inflater = LayoutInflater.from(context);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshBackgroundColor(getResources().getColor(R.color.position_detail_sep_bg));
        inviteXiaozhaoCount = (TextView) findViewById(R.id.tvInviteXiaozhaoCount);
        inviteXiaozhaoTips = (TextView) findViewById(R.id.tvInviteXiaozhaoTips);
        inviteTalkCount = (TextView) findViewById(R.id.tvInviteTalkCount);
        inviteTalkTips = (TextView) findViewById(R.id.tvInviteTalkTips);
        inviteXiaozhaoLayout = findViewById(R.id.layoutInviteXiaozhao);
        inviteTalkLayout = findViewById(R.id.layoutInviteTalk);
        favorXiaozhaoLayout = findViewById(R.id.layoutFavorXiaozhao);
        appliedTalkLayout = findViewById(R.id.layoutAppliedTalk);
        subscribedContainer = (LinearLayout) findViewById(R.id.layoutSubscribed);
        hotContainer = (LinearLayout) findViewById(R.id.layoutHot);
        topLayout = findViewById(R.id.layoutTop);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        imageLoader = ImageLoader.getInstance();
        // Builds one options object that every hot-list logo reuses.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Posts empty CommonParams; its response comes back to the
     * NewResponseListBean<MessageIndexBean> handler below.
     */
    private void loadSubscribedList() {
        final CommonParams params = new CommonParams();
        RequestOptions options = new RequestOptions();

        // A TypeToken is needed because a plain Class cannot carry the element type of
        // ArrayList<MessageIndexBean> once generics are erased.
        Type type = new TypeToken<ArrayList<MessageIndexBean>>() {
        }.getType();
        options.type = type;
        // With toastOnError false, a failure shows only through showSubscribeError.
        options.toastOnError = false;
        httpManager.post2(ApiUrls.chancePrefix + ApiUrls.messageIndexPath, params, MessageIndexBean.class, this,
                options);
    }

    /**
     * Requests exactly the three count types, 8, 11 and 19, that the GetSlideCountsResponseBean
     * handler switches on.
     */
    private void loadSlideCounts() {
        final GetSlideCountsRequestBean bean = new GetSlideCountsRequestBean();
        bean.setTypes("8,11,19");// setTypes表示需要获取的类型
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        httpManager.post2(ApiUrls.slideCountsPath, bean, GetSlideCountsResponseBean.class, this, options);
    }


    /**
     * Returns true for any stored bean, even one whose list is empty or null; in that case
     * renderHotList draws nothing.
     */
    public boolean loadCachedHot() {
        HotXiaozhaoBean hotBean = AppPreferences.getInstance(context).getHotXiaozhao();
        if (null != hotBean) {
            hotList = hotBean.list;
            hotTotalCount = hotBean.totalCnt;
            renderHotList();
            return true;
        }
        return false;
    }

    /**
     * Only a non-empty cached list counts as a hit; otherwise the field keeps its initial empty
     * list and nothing is drawn.
     */
    public boolean loadCachedSubscribed() {
        ArrayList<MessageIndexBean> list = AppPreferences.getInstance(context).getMessageIndexList();
        if (null != list && list.size() > 0) {
            subscribedList = list;
            renderSubscribedList();
            return true;
        }
        return false;
    }

    /**
     * A null or empty list leaves the container as it was. For three items the children are title,
     * divider, item, divider, item, divider, item, divider, footer, which makes nine views.
     */
    void renderHotList() {
        if (null != hotList && hotList.size() > 0) {
            // 热招单项目视图
            hotContainer.removeAllViews();
            hotContainer.setVisibility(View.VISIBLE);
            View title = inflater.inflate(R.layout.item_xiaozhao_list_title, hotContainer, false);
            View titleDivider = inflater.inflate(R.layout.line_chance_list_title2item, hotContainer, false);
            hotContainer.addView(title);
            hotContainer.addView(titleDivider);
            TextView more = (TextView) title.findViewById(R.id.tvChange);
            TextView tvTitle = (TextView) title.findViewById(R.id.tvTitle);
            tvTitle.setText("热门校招项目");
            more.setText("更多");
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
            more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectfilterUI.class);
                    startActivity(intent);
                }
            });
            int size = hotList.size();
            for (int i = 0; i < size; i++) {
                View item = inflater.inflate(R.layout.item_hot_xiaozhao, hotContainer, false);
                View divider = inflater.inflate(R.layout.line_chance_list_item_divider, hotContainer, false);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
                // Indents each item divider 72dp from the left, converted to pixels. It changes
                // the LayoutParams inflated from XML, so it must happen before the view is added.
                params.setMargins(DensityUtil.dip2px(context, 72.0F), 0, 0, 0);
                hotContainer.addView(item);
                // 最后一个item不添加分隔线
                if (i < size - 1) {
                    hotContainer.addView(divider);
                }
                TextView tvTit = (TextView) item.findViewById(R.id.title);
                TextView tvTime = (TextView) item.findViewById(R.id.time);
                TextView tvCity = (TextView) item.findViewById(R.id.cities);
                TextView tvtype = (TextView) item.findViewById(R.id.typeName);
                ImageView ivLogo = (ImageView) item.findViewById(R.id.corpLogo);
                // Final so the click listener below can capture this row's bean.
                final SearchPro2Bean bean = hotList.get(i);
                imageLoader.displayImage(bean.getCorpLogo(), ivLogo, imageOptions);
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    tvTit.setText(String.valueOf(bean.getTitle()).trim());
                } else {
                    tvTit.setText("");
                }
                // The type tag shows only when isExtend is exactly 1; any other value hides it.
                if (bean.getIsExtend() == 1) {
                    tvtype.setVisibility(View.VISIBLE);
                } else {
                    tvtype.setVisibility(View.GONE);
                }

                // A missing time still keeps the same prefix and shows a placeholder instead.
                if (!TextUtils.isEmpty(bean.getTime())) {
                    tvTime.setText("网申时间：" + String.valueOf(bean.getTime()).trim());
                } else {
                    tvTime.setText("网申时间：" + "待定");
                }

                // A present city string is shown without the prefix, while a missing one gets the
                // prefix plus the placeholder.
                if (!TextUtils.isEmpty(bean.getCities())) {
                    tvCity.setText(String.valueOf(bean.getCities()).trim());
                } else {
                    tvCity.setText("地点：" + "待定");
                }
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // A null or empty h5Url opens the native detail screen with the project id
                        // and logo; any other value opens WebViewActivity with that URL, FROM set
                        // to 2 and the project id. Both paths add hasShareBtn true.
                        if (bean.getH5Url() == null || "".equals(bean.getH5Url())) {
                            intent.putExtra("school_id", bean.getProjectId());
                            intent.putExtra("logourl", bean.getCorpLogo());
                            intent.setClass(context, ShoolProDetailUI.class);
                            intent.putExtra("hasShareBtn", true);

                        } else {
                            intent.setClass(context, WebViewActivity.class);
                            intent.putExtra("url", bean.getH5Url());
                            intent.putExtra("hasShareBtn", true);
                            intent.putExtra("FROM", 2);
                            intent.putExtra("PROJECT_ID", bean.getProjectId());
                        }
                        context.startActivity(intent);
                    }
                });
            }
            View titleDivider2 = inflater.inflate(R.layout.line_chance_list_title2item, hotContainer, false);
            View footer = inflater.inflate(R.layout.item_xiaozhao_list_footer, hotContainer, false);
            hotContainer.addView(titleDivider2);
            hotContainer.addView(footer);
            TextView tvFooter = (TextView) footer.findViewById(R.id.tvFooter);
            // Uses totalCnt from the server, so with 5 rows shown and totalCnt 120 the footer
            // still reports 120.
            tvFooter.setText("查看全部" + hotTotalCount + "个项目");
            tvFooter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectfilterUI.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Shown when the subscription list is empty after a successful load. It reuses the
     * network-error layout but replaces the reload text, puts an add icon above it, and sends a
     * click to NewSubscribeConditionActivity with the campus filter type instead of retrying.
     */
    void showSubscribeEmpty() {
        subscribedContainer.setVisibility(View.VISIBLE);
        subscribedContainer.removeAllViews();
        View title = inflater.inflate(R.layout.item_xiaozhao_list_title, subscribedContainer, false);
        View titleDivider = inflater.inflate(R.layout.line_chance_list_title2item, subscribedContainer, false);
        View error = inflater.inflate(R.layout.layout_xiaozhao_newwork_error, subscribedContainer, false);
        subscribedContainer.addView(title);
        subscribedContainer.addView(titleDivider);
        subscribedContainer.addView(error);
        // The title text is not set here, so it keeps the layout's default; only the more link is
        // wired.
        TextView more = (TextView) title.findViewById(R.id.tvChange);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribedChancesActivity.class);
                startActivity(intent);
            }
        });
        TextView reload = (TextView) error.findViewById(R.id.tvReload);
        reload.setText("设置订阅条件，精准校招主动推送");
        reload.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_add, 0, 0);
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewSubscribeConditionActivity.class);
                intent.putExtra("filter_type", DefineFeedByFilterIdUI.TYPE_CAMPUS);
                intent.putExtra("subscribe_condition_quick_back", true);
                startActivity(intent);
            }
        });
    }

    /**
     * A null or empty list falls through to showSubscribeEmpty, so this section always shows
     * either rows or the empty prompt.
     */
    void renderSubscribedList() {
        if (null != subscribedList && subscribedList.size() > 0) {
            subscribedContainer.removeAllViews();
            subscribedContainer.setVisibility(View.VISIBLE);
            View title = inflater.inflate(R.layout.item_xiaozhao_list_title, subscribedContainer, false);
            View titleDivider = inflater.inflate(R.layout.line_chance_list_title2item, subscribedContainer, false);
            subscribedContainer.addView(title);
            subscribedContainer.addView(titleDivider);
            TextView more = (TextView) title.findViewById(R.id.tvChange);
            more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SubscribedChancesActivity.class);
                    startActivity(intent);
                }
            });
            int size = subscribedList.size();
            for (int i = 0; i < size; i++) {
                View item = inflater.inflate(R.layout.item_xiaozhao_list_item, subscribedContainer, false);
                View divider = inflater.inflate(R.layout.line_chance_list_item_divider, subscribedContainer, false);
                subscribedContainer.addView(item);
                if (i < size - 1) {
                    subscribedContainer.addView(divider);
                }
                TextView tvCondition = (TextView) item.findViewById(R.id.tvCondition);
                TextView tvCount = (TextView) item.findViewById(R.id.tvCount);
                ImageView ivType = (ImageView) item.findViewById(R.id.ivType);
                final MessageIndexBean bean = subscribedList.get(i);
                // Assumes every bean has a non-null FilterInfo, which all of the getFilterInfo
                // calls in this loop rely on.
                String city = bean.getFilterInfo().getCityName();
                String major = bean.getFilterInfo().getProfessionName();
                // Joins city, company quality and major with "+"; string concatenation turns a
                // null part into the text "null".
                tvCondition.setText(city + "+" + bean.getFilterInfo().getCompanyQualityName() + "+" + major);

                // A count of 0 or less hides the badge but keeps its space. A count of 23456 shows
                // "2W+" because 23456 / 10000 is 2 in integer division, and 9999 shows "9999".
                if (bean.getTodayCount() <= 0) {
                    tvCount.setVisibility(View.INVISIBLE);
                } else {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(bean.getTodayCount() >= 10000 ? bean.getTodayCount() / 10000 + "W+" : String
                            .valueOf(bean.getTodayCount()));
                }
                // Filter types other than campus and school talk leave the icon from the layout.
                if (bean.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
                    ivType.setImageResource(R.drawable.icon_campus01);
                } else if (bean.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                    ivType.setImageResource(R.drawable.icon_preach02);
                }
                // Copied into final locals so the click listener can send them as extras along
                // with the whole FilterInfo.
                final int filterId = bean.getFilterInfo().getFilterId();
                final int filterType = bean.getFilterInfo().getFilterType();
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DefineFeedByFilterIdUI.class);
                        intent.putExtra("filterId", filterId);
                        intent.putExtra("filterType", filterType);
                        intent.putExtra("filterInfo", bean.getFilterInfo());
                        context.startActivity(intent);

                    }
                });

            }

        } else {
            showSubscribeEmpty();
        }
    }

    public void saveSubscribedList() {
        AppPreferences.getInstance(context).saveMessageIndexList(subscribedList);
    }

    /**
     * Draws cached data first so the screen has content while the three requests run, and later
     * responses overwrite it. Views are built here, so initViews and setListeners run once per
     * fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_xiaozhao_main);
        initViews();
        setListeners();
        loadCachedSubscribed();
        loadCachedHot();
        loadSlideCounts();

        loadSubscribedList();
        loadHotList(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removes this fragment from PageStack before the base class tears down.
        PageStack.getInstance().removeFragment(this);
        super.onDestroy();
    }

    /**
     * Ignores a null bean, another poster, a nonzero code, a different URL or an empty count list.
     * The new-item badge maps 150 to "99", 5 to "5", and 0 to hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetSlideCountsResponseBean bean) {
        if (null == bean) {
            return;
        }
        RequestConfig requestParams = bean.requestParams;
        // Dereferences requestParams without a null check, so the HTTP layer is expected to always
        // set it.
        if (requestParams.posterClass != XiaozhaoMainFragment.class) {
            return;
        }
        if (bean.code == 0 && requestParams.url.equals(ApiUrls.slideCountsPath)) {
            if (bean.getCountList() == null || bean.getCountList().size() == 0) {
                return;
            }
            for (GetSlideCountsResponseBean.CountModel model : bean.getCountList()) {
                switch (model.getType()) {
                    case 11:
                        inviteTalkCount.setText(model.getTotalCount() + "");
                        if (model.getNewCount() <= 0) {
                            inviteTalkTips.setVisibility(View.INVISIBLE);
                        } else {
                            inviteTalkTips.setVisibility(View.VISIBLE);
                            inviteTalkTips.setText(model.getNewCount() > 99 ? "99" : model.getNewCount() + "");
                        }
                        break;
                    case 8:
                        inviteXiaozhaoCount.setText(model.getTotalCount() + "");
                        if (model.getNewCount() <= 0) {
                            inviteXiaozhaoTips.setVisibility(View.INVISIBLE);
                        } else {
                            inviteXiaozhaoTips.setVisibility(View.VISIBLE);
                            inviteXiaozhaoTips.setText(model.getNewCount() > 99 ? "99" : model.getNewCount() + "");
                        }
                        break;
                    case 19:
                        // Type 19 has no visible badge; its total is only stored for the favorites
                        // click.
                        projectFavorCount = model.getTotalCount();
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Slide counts are refetched on every resume, but subscriptions only when conditionChanged is
     * set; the loads are started before super.onResume.
     */
    @Override
    public void onResume() {
        loadSlideCounts();
        if (conditionChanged)
            loadSubscribedList();

        super.onResume();
    }

    /**
     * Keeps any rows already shown: when the list has entries the failure is ignored and the last
     * data stays on screen.
     */
    void showSubscribeError(String tips) {
        if (subscribedList != null && subscribedList.size() != 0) {
            return;
        }
        subscribedContainer.setVisibility(View.VISIBLE);
        subscribedContainer.removeAllViews();
        View title = inflater.inflate(R.layout.item_xiaozhao_list_title, subscribedContainer, false);
        View titleDivider = inflater.inflate(R.layout.line_chance_list_title2item, subscribedContainer, false);
        View error = inflater.inflate(R.layout.layout_xiaozhao_newwork_error, subscribedContainer, false);
        subscribedContainer.addView(title);
        subscribedContainer.addView(titleDivider);
        subscribedContainer.addView(error);
        TextView more = (TextView) title.findViewById(R.id.tvChange);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribedChancesActivity.class);
                startActivity(intent);
            }
        });
        TextView reload = (TextView) error.findViewById(R.id.tvReload);
        // A null tips value keeps the layout's default reload text.
        if (null != tips) {
            reload.setText(tips);
        }
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry reposts the subscription request without showing the loading dialog.
                loadSubscribedList();
            }
        });
    }

    /**
     * Like showSubscribeError, this does nothing while hot rows exist. Otherwise it rebuilds the
     * title row the way renderHotList does, adding 10px of drawable padding, and its retry calls
     * loadHotList(true), which shows the loading dialog.
     */
    void showHotError(String tips) {
        if (hotList != null && hotList.size() != 0) {
            return;
        }
        // 热招单项目视图
        hotContainer.removeAllViews();
        hotContainer.setVisibility(View.VISIBLE);
        View title = inflater.inflate(R.layout.item_xiaozhao_list_title, hotContainer, false);
        View titleDivider = inflater.inflate(R.layout.line_chance_list_title2item, hotContainer, false);
        View error = inflater.inflate(R.layout.layout_xiaozhao_newwork_error, subscribedContainer, false);
        hotContainer.addView(title);
        hotContainer.addView(titleDivider);
        hotContainer.addView(error);
        TextView reload = (TextView) error.findViewById(R.id.tvReload);
        if (null != tips) {
            reload.setText(tips);
        }
        reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadHotList(true);
            }
        });
        TextView more = (TextView) title.findViewById(R.id.tvChange);
        TextView tvTitle = (TextView) title.findViewById(R.id.tvTitle);
        tvTitle.setText("热门校招项目");
        more.setText("更多");
        more.setCompoundDrawablePadding(10);
        more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectfilterUI.class);
                startActivity(intent);
            }
        });
    }

    /**
     * On code 0 it empties the list and keeps only campus and school-talk filters, so a reply with
     * one campus, one talk and one other entry leaves two. It then renders, persists or clears the
     * cache, and resets conditionChanged. A nonzero code changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<MessageIndexBean> response) {
        Class<?> posterClass = response.requestParams.posterClass;
        if (XiaozhaoMainFragment.class != posterClass) {
            return;
        }
        if (response.code == 0) {
            if (subscribedList != null)
                subscribedList.clear();
            if (response.responseList != null && response.responseList.size() > 0) {
                for (MessageIndexBean bean : response.responseList) {
                    if (bean.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_CAMPUS) {
                        subscribedList.add(bean);
                    } else if (bean.getFilterInfo().getFilterType() == DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK) {
                        subscribedList.add(bean);
                    }
                }
            }
            // Renders before touching the cache, so an empty result shows the subscribe prompt and
            // also wipes the stored list.
            renderSubscribedList();
            if (subscribedList.size() > 0)
                AppPreferences.getInstance(context).saveMessageIndexList(subscribedList);
            else //当没有订阅消息的时候，就删除之前已经做过的缓存
                AppPreferences.getInstance(context).clearMessageIndexList();
            conditionChanged = false;
        }
    }

    /**
     * The only request here that can show the loading dialog and the only one with toastOnError
     * true; the dialog is dismissed by the hot-list response or by the failure handlers.
     */
    private void loadHotList(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
        final CommonParams params = new CommonParams();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        httpManager.post2(ApiUrls.hotListPath, params, HotXiaozhaoResponseBean.class, this, options);
    }

    public void cacheHotList(HotXiaozhaoBean bean) {
        AppPreferences.getInstance(context).saveHotXiaozhao(bean);
    }

    /**
     * Dismisses loading and finishes the refresh spinner for any reply from this poster before
     * checking the code. On success with data it saves the bean to AppPreferences and re-renders,
     * and null data leaves the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HotXiaozhaoResponseBean response) {
        Class<?> posterClass = response.requestParams.posterClass;
        if (XiaozhaoMainFragment.class != posterClass) {
            return;
        }
        dismissLoading();
        if (null != refreshLayout) {
            refreshLayout.refreshFinish(0);
        }
        if (response.code == 0) {
            if (null != response.data) {
                AppPreferences.getInstance(context).saveHotXiaozhao(response.data);
                hotList = response.data.list;
                hotTotalCount = response.data.totalCnt;
                renderHotList();
            }
        }
    }

    /**
     * Treats this event as a no-network failure and routes it by URL. Only the hot-list branch
     * dismisses loading, because only that request shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RequestHolder requestHolder) {
        if (requestHolder == null) {
            return;
        }
        if (requestHolder.params.posterClass != XiaozhaoMainFragment.class) {
            return;
        }
        if (null != refreshLayout) {
            refreshLayout.refreshFinish(0);
        }
        if ((ApiUrls.chancePrefix + ApiUrls.messageIndexPath).equals((requestHolder.params).url)) {
            showSubscribeError(CytavoApp.getInstance().getString(R.string.tips_no_network));
        } else if (ApiUrls.hotListPath.equals((requestHolder.params).url)) {
            dismissLoading();
            showHotError(CytavoApp.getInstance().getString(R.string.tips_no_network));
        }
    }

    /**
     * Status 1 finishes the refresh with 0. Status 2 acts only for the hot-list URL: it dismisses
     * loading, finishes the refresh with 1 and shows the request-error row. Status 0 changes
     * nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        if (null == event.requestParams) {
            return;
        }
        if (event.requestParams.posterClass != XiaozhaoMainFragment.class)
            return;
        switch (event.status) {
            case 0:
                break;
            case 1:
                if (null != refreshLayout) {
                    refreshLayout.refreshFinish(0);
                }
                break;
            case 2:
                if ((ApiUrls.chancePrefix + ApiUrls.messageIndexPath).equals((event.requestParams.url))) {
                }
                if (ApiUrls.hotListPath.equals((event.requestParams.url))) {
                    dismissLoading();
                    if (null != refreshLayout) {
                        refreshLayout.refreshFinish(1);
                    }
                    showHotError(CytavoApp.getInstance().getString(R.string.tips_request_error));
                }

                break;
        }

    }

    /**
     * Only sets the flag; the refetch waits until the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConditionChangedEvent event) {
        conditionChanged = true;
    }

    /**
     * Listener for the handmark PullToRefreshBase wrapping a ScrollView. Pull-up only ends the
     * spinner, and pull-down reruns the same three loads as the PullToRefreshLayout listener.
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // 去掉上拉加载
            refreshLayout.refreshFinish(0);
        }

        @Override
        public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
            loadSlideCounts();
            loadSubscribedList();
            loadHotList(true);
        }
    }
}
