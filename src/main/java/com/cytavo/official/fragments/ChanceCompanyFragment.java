/*
 * Shows a list of news items from the companies the user follows, under a horizontal header of
 * suggested companies. Both sections are filled from an AppPreferences cache first and then
 * refreshed from the network. On creation it loads both caches, requests suggested companies at
 * once, and requests the first page of news one second later. Results come back as EventBus events
 * handled on the main thread, and the response and status handlers drop any event whose
 * requestParams.posterClass is not this class. requestBean.page is shared state: it is reset to 1
 * before a refresh and advanced after each non-empty page, so the footer's load-more click asks
 * for the next page.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.adapters.CorpDynamicAdapter;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.CorpDynamicListRequestBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.CorpDynamicsResponseBean;
import com.cytavo.official.bean.SuggestCorpsResponseBean;
import com.cytavo.official.eventbus.GetUnreadSlideCountEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AttentionUI2;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.HotRecruitCompanyActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.util.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChanceCompanyFragment extends NewBaseFragment {

    private ListView listView;
    private CorpDynamicAdapter adapter;
    /**
     * Sent as the page size and also used by loadCachedDynamics: a cached list shorter than this
     * hides the load-more footer.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * The same instance is handed to CorpDynamicAdapter, so it is only ever cleared and refilled
     * in place, followed by notifyDataSetChanged; assigning a new list would leave the adapter on
     * the old one.
     */
    private ArrayList<CorpDynamicListResponseBean> dynamics = new ArrayList<CorpDynamicListResponseBean>();
    private View footerView, footerLayout, progressBar;
    private TextView moreText;
    /**
     * -1 means not known yet; both message branches test for 0 or above, so a negative count
     * leaves the error text unchanged.
     */
    private int followCorpCount = -1;
    /**
     * Set true only when the first page comes back empty; the GetUnreadSlideCountEvent handler
     * uses it to re-show the empty prompt.
     */
    boolean dynamicsEmpty=false;
    /**  动态请求段，页码从1开始 */
    private CorpDynamicListRequestBean requestBean = new CorpDynamicListRequestBean();

    /**
     * emptyView is the suggested-companies failure view and retries on tap; emptyView2 serves both
     * the empty-news prompt and the load-failure retry, and its click listener is replaced to
     * match whichever case is showing.
     */
    private View emptyView, emptyView2;
    // 头部(推荐公司)
    private View headerView;
    private HorizontalScrollView corpsScrollLayout;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LinearLayout corpsLayout;
    private View moreCorpsView;

    // 空数据视图
    private AssetManager assets;
    private Typeface typeface;
    private ImageView errorIcon;
    private TextView errorText;
    private TextView hintText;
    private LinearLayout followedDynamicLayout;
    /**
     * Recomputed from the cache and the current list in both failure handlers; they decide which
     * empty or retry views appear.
     */
    private boolean hasCorps = false;
    private boolean hasDynamics = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_new_corp_dynamic_container);
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
            .showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheOnDisc()
            .cacheOnDisc()
            .imageScaleType(ImageScaleType.EXACTLY)// 图像将完全按比例缩小的目标大小
            .build();
        // initViews must run first: initListeners attaches to pullListView and footerLayout, and
        // the cache loads below use adapter, listView and footerView, all created there.
        initViews();

        initListeners();

        requestBean.pageSize = PAGE_SIZE;
        requestBean.page = 1;
        // When the cache is non-empty, loadCachedDynamics advances page from 1 to 2.
        hasDynamics = loadCachedDynamics();
        hasCorps = loadCachedCorps();

    	// The runnable resets page to 1 before sending the request, because the cache load above
    	// may already have moved it to 2.
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ChanceCompanyFragment.this.requestBean.page = 1;
                requestDynamics(requestBean);
			}
		}, 1000);
        // Suggested companies are requested immediately, without the one-second delay used for
        // news.
        requestSuggestCorps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findView(R.id.corpdynamic_lv);

        // Only pull-from-start is enabled; further pages are loaded by tapping the footer.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullListView.getRefreshableView();

        // The footer starts hidden and becomes visible once the first page or the cached list is
        // shown.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        footerView.setVisibility(View.GONE);

        // 推荐公司部分
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            headerView = LayoutInflater.from(context).inflate(R.layout.chance_company_head_layout, null);
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.chance_company_head_layout2, null);
        }
        assets = getActivity().getAssets();
        typeface = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf");
        errorIcon = (ImageView) headerView.findViewById(R.id.iv_error);
        errorText = (TextView) headerView.findViewById(R.id.tv_error);
        followedDynamicLayout = (LinearLayout) headerView.findViewById(R.id.ll_followed_company_dynamic);
        corpsScrollLayout = (HorizontalScrollView) headerView.findViewById(R.id.scroll_layout_corps);
        emptyView = headerView.findViewById(R.id.empty_view);
        // Tapping the suggested-companies failure view sends the suggestion request again.
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestSuggestCorps();
            }
        });
        emptyView2 = headerView.findViewById(R.id.empty_view2);
        // Inflated once and re-appended at the end of every showCorps. The removeAllViews call
        // there detaches it first, so it is never added twice.
        moreCorpsView = LayoutInflater.from(context).inflate(R.layout.chance_company_head_more_layout, null);
        moreCorpsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HotRecruitCompanyActivity.class);
                startActivity(intent);
            }
        });
        corpsLayout = (LinearLayout) headerView.findViewById(R.id.layout_corps);

        // The header and footer are both added before setAdapter, which older ListView releases
        // require.
        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);

        adapter = new CorpDynamicAdapter(context, dynamics);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                requestBean.page = 1;
                requestDynamics(requestBean);
                requestSuggestCorps();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        footerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visible progress bar works as an in-flight guard, so repeated taps are
                // ignored. The request is sent only when news is already listed, so it asks for
                // requestBean.page, the next page.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    moreText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (dynamics != null && dynamics.size() > 0) {
                        requestDynamics(requestBean);
                    }
                }
            }
        });
    }

    /**
     * 请求推荐公司
     */
    private void requestSuggestCorps() {
        // Sends empty CommonParams with this fragment as poster; the result comes back as a
        // SuggestCorpsResponseBean event.
        httpManager.post2(ApiUrls.SUGGEST_CORPS, new CommonParams(), SuggestCorpsResponseBean.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuggestCorpsResponseBean bean) {
        if (bean != null) {
            // The poster class is compared by identity, so responses to requests posted by other
            // classes are ignored.
            if (bean.requestParams.posterClass != getClass())
                return;
            // Any response, even an empty one, hides the failure view and shows the scroll area.
            emptyView.setVisibility(View.GONE);
            corpsScrollLayout.setVisibility(View.VISIBLE);
            if (bean.data != null && bean.data.corps != null) {
                // Only a non-empty list is cached, so an empty response never overwrites cards
                // saved earlier. showCorps also returns early on an empty list, which leaves the
                // previous cards on screen.
                if (bean.data.corps.size() > 0) {
                    AppPreferences.getInstance(getActivity()).saveCorpCardList(bean.data.corps);
                    hasCorps = true;
                }
                showCorps(bean.data.corps);
            }
        }
    }

    /**
     * 推荐公司列表
     * 
     * @param list
     */
    private void showCorps(List<SuggestCorpsResponseBean.CorpCardInfo> list) {
        // 排除空数据
        if (list == null || list.size() == 0)
            return;
        // The row is rebuilt as a tag image, one card per company, then the more entry. For
        // example, 4 companies give 6 children.
        corpsLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3dp margin, converted to pixels, goes on both sides. This one params object is shared
        // by every card and by the more entry.
        params.setMargins(DensityUtil.dip2px(getActivity(), 3.0f), 0, DensityUtil.dip2px(getActivity(), 3.0f), 0);
        // 推荐标签
        ImageView tagView = new ImageView(getActivity());
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 3.0f), 0);
        tagView.setLayoutParams(tagParams);
        tagView.setImageResource(R.drawable.img_tuijian);
        corpsLayout.addView(tagView);
        for (SuggestCorpsResponseBean.CorpCardInfo info : list) {
            View corpCard = LayoutInflater.from(context).inflate(R.layout.corp_card, null);
            ImageView logoView = (ImageView) corpCard.findViewById(R.id.iv_corplogo);
            TextView nameView = (TextView) corpCard.findViewById(R.id.tv_corp_name);
            imageLoader.displayImage(info.logo11Large, logoView, imageOptions);
            nameView.setText(info.name);
            // The corpId is stored as an Integer tag and parsed back as a long on click. A
            // NumberFormatException is reported through CrashHandler instead of crashing.
            corpCard.setTag(Integer.valueOf(info.corpId));
            corpCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CompanyIndexUI.class);
                        intent.putExtra("corpId", Long.parseLong(v.getTag().toString()));
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        CrashHandler.report(e);
                        e.printStackTrace();
                    }
                }
            });
            corpCard.setLayoutParams(params);
            corpsLayout.addView(corpCard);
        }
        // 更多公司入口
        moreCorpsView.setLayoutParams(params);
        corpsLayout.addView(moreCorpsView);
    }

    /**
     * 请求关注公司的动态
     * 
     * @param requestBean
     */
    private void requestDynamics(CorpDynamicListRequestBean requestBean) {
        // The loading indicator appears only while the fragment is visible to the user, but the
        // request is sent either way.
        if (getUserVisibleHint()) {
            showLoading();
        }
        // The shared requestBean itself is posted, so its page value at this moment decides which
        // page is fetched.
        httpManager.post2(ApiUrls.CORP_DYNAMICS, requestBean, CorpDynamicsResponseBean.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CorpDynamicsResponseBean bean) {
        if (bean != null) {
            if (bean.requestParams.posterClass != getClass())
                return;
            // emptyView2 is hidden first and shown again below only for an empty first page. A
            // non-zero code does nothing beyond these two steps.
            hideLoading();
            emptyView2.setVisibility(View.GONE);
            if (bean.code == 0) {
                CorpDynamicsResponseBean.CorpDynamics data = bean.data;
                if (data != null) {
                    followCorpCount = data.followCorpCnt;
                    if (data.list != null && data.list.size() > 0) {
                        dynamicsEmpty=false;
                        // 加载下一页数据
                        if (requestBean.page == 1) {
                            dynamics.clear();
                        }
                        dynamics.addAll(data.list);
                        if (requestBean.page == 1)
                            cacheDynamics();

                        adapter.notifyDataSetChanged();
                        footerView.setVisibility(View.VISIBLE);
                        // isLastPage equal to 1 removes the footer, and any other value keeps a
                        // single copy of it.
                        if (data.isLastPage == 1) {
                            setFooterVisible(false);
                        } else {
                            setFooterVisible(true);
                        }
                        // The page advances only after a non-empty page. For example, if page 1
                        // returns 30 items and is not the last, page becomes 2 and the next footer
                        // tap requests page 2.
                        requestBean.page++;
                    } else if (requestBean.page > 1) {
                        setFooterVisible(false);
                    } else {
                        // An empty first page clears both the cache and the list, then shows the
                        // prompt. Its click opens AttentionUI2 with mIndex 1 and the flag extra
                        // set to true.
                        AppPreferences.getInstance(context).clearCompanyCache();
                        dynamics.clear();
                        adapter.notifyDataSetChanged();
                        dynamicsEmpty=true;
                        emptyView2.setVisibility(View.VISIBLE);
                        emptyView2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, AttentionUI2.class);
                                intent.putExtra("intent_key_attention_int_index_fragment", true);
                                intent.putExtra("mIndex", 1);
                                startActivity(intent);

                            }
                        });
                        if (followCorpCount == 0) {
                            errorText.setText("关注喜欢公司，最新动态及时推送");
                            errorIcon.setBackgroundResource(R.drawable.img_gongsi);
                        } else if (followCorpCount > 0) {
                            errorText.setText("暂无新动态，赶紧关注更多公司吧");
                            errorIcon.setBackgroundResource(R.drawable.img_gongsi);
                        }
                        setFooterVisible(false);
                    }
                }
            }
        }
    }

    /**
     * When showing, any existing copy is removed before adding, so the footer never appears twice;
     * an exception from that removal is reported and the add still runs.
     */
    private void setFooterVisible(boolean visiable) {
        if (visiable) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            listView.addFooterView(footerView);
        }
        if (!visiable) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * 网络请求事件
     * 
     * @param httpStatusEvent
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent httpStatusEvent) {
        // 根据任务是否相同来判断 是否类似是否处理业务逻辑
        if (httpStatusEvent.requestParams == null || httpStatusEvent.requestParams.posterClass != getClass()) {
            return;
        }
        switch (httpStatusEvent.status) {
            case 1: // 成功
                hideLoading();
                if (pullListView != null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                // After any successful request the footer returns from spinner to text, so it can
                // be tapped again.
                progressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                break;
            case 2: // 失败
                // Because || short-circuits, the news cache is reloaded only when the list is
                // empty. That reload replaces the list and advances the page.
                hasCorps = loadCachedCorps();
                hasDynamics = dynamics.size() > 0 || loadCachedDynamics();
                // For a suggested-companies failure, the failure view is shown only when no cached
                // cards exist, and it is hidden again if any news is present.
                if (ApiUrls.SUGGEST_CORPS.equals(httpStatusEvent.requestParams.url)) {
                    if (!hasCorps) {
                        corpsScrollLayout.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (hasDynamics) {
                        emptyView.setVisibility(View.GONE);
                    }

                }

                hideLoading();
                if (pullListView != null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }

                progressBar.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                // The retry prompt appears only when neither the list nor the cache has news. Its
                // click restarts paging at page 1.
                if (!hasDynamics) {
                emptyView2.setVisibility(View.VISIBLE);
                    errorText.setText("请求失败，点击重新加载");
                    errorIcon.setBackgroundResource(R.drawable.img_refresh);
                    emptyView2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestBean.page = 1;
                            requestDynamics(requestBean);
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeCountChangeEvent meCountChangeEvent) {
        // This event is not filtered by poster: any MeCountChangeEvent reloads news from page 1
        // and reloads the suggestions.
        requestBean.page = 1;
        requestDynamics(requestBean);
        requestSuggestCorps();
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestFailedEvent requestFailedEvent) {
        // Applies the same cache fallback and retry prompt as status 2 of HttpStatusEvent.
        if (requestFailedEvent.requestParams == null || requestFailedEvent.requestParams.posterClass != getClass()) {
            return;
        }
        hasCorps = loadCachedCorps();
        hasDynamics = dynamics.size() > 0 || loadCachedDynamics();
        if (ApiUrls.SUGGEST_CORPS.equals(requestFailedEvent.requestParams.url)) {
            if (!hasCorps) {
                corpsScrollLayout.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (hasDynamics) {
                emptyView.setVisibility(View.GONE);

            }

        }

        hideLoading();
        if (pullListView != null) {
            pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }

        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        if (!hasDynamics) {
            emptyView2.setVisibility(View.VISIBLE);
            errorText.setText("请求失败，点击重新加载");
            errorIcon.setBackgroundResource(R.drawable.img_refresh);
            emptyView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestBean.page = 1;
                    requestDynamics(requestBean);
                }
            });
        };
    }

    /**
     * 读取缓存的动态
     */
    public boolean loadCachedDynamics() {
        // Replaces the shown list with the cached one and keeps the footer only when the cache has
        // at least PAGE_SIZE items. For example, 30 cached items keep it, while 12 remove it.
        ArrayList<CorpDynamicListResponseBean> list = AppPreferences.getInstance(context).getCompanyCache();
        if (list != null && list.size() > 0) {
            dynamics.clear();
            dynamics.addAll(list);

            adapter.notifyDataSetChanged();
            footerView.setVisibility(View.VISIBLE);
            if (dynamics.size() < PAGE_SIZE) {
                setFooterVisible(false);
            } else {
                setFooterVisible(true);
            }
            // Advances the page so a footer tap asks for the page after the cached one. A caller
            // wanting a fresh first page must reset it to 1 afterwards, as the delayed runnable in
            // onCreate does.
            requestBean.page++;
            return true;

        }
        return false;
    }

    /**
     * 读取缓存的推荐公司
     * 
     * @return
     */
    public boolean loadCachedCorps() {
        // Returns whether cached cards exist, and draws them into the header as a side effect.
        List<SuggestCorpsResponseBean.CorpCardInfo> corpList = AppPreferences.getInstance(context).getCorpCardList();
        if (corpList != null && corpList.size() > 0) {
            showCorps(corpList);
            return true;
        }
        return false;
    }

    /**
     * 缓存动态
     */
    public void cacheDynamics() {
        // Saves the whole current list; it is called only right after a first page replaced the
        // list.
        AppPreferences.getInstance(context).saveCompanyCache(dynamics);
        hasDynamics = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus so no handler in this fragment runs after it is
        // destroyed.
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUnreadSlideCountEvent event) {
        // tab栏信息更新后，会有及时刷新布局
        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            // When hosted by the main activity, the follow count is taken from it; otherwise the
            // last known count is kept.
            followCorpCount = ((NewCytavoOfficialMainActivity) getActivity()).getCompanyAttentiveCount();
        }
        // Re-shows the empty prompt only after an empty first page. This copy passes false for the
        // flag extra, while the response handler passes true.
        if (dynamicsEmpty) {
            emptyView2.setVisibility(View.VISIBLE);
            emptyView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AttentionUI2.class);
                    intent.putExtra("intent_key_attention_int_index_fragment", false);
                    intent.putExtra("mIndex", 1);
                    startActivity(intent);

                }
            });
            if (followCorpCount == 0) {
                errorText.setText("关注喜欢公司，最新动态及时推送");
                errorIcon.setBackgroundResource(R.drawable.img_gongsi);
            } else if (followCorpCount > 0) {
                errorText.setText("暂无新动态，赶紧关注更多公司吧");
                errorIcon.setBackgroundResource(R.drawable.img_gongsi);
            }
        }
    }

}
