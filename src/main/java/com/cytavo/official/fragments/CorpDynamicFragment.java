/*
 * Shows a pull-to-refresh list of company news items under a header strip of suggested company
 * cards. Both parts are filled first from caches in AppPreferences and then from two network
 * requests. onCreate builds the views, loads both caches, requests the suggestions at once and
 * requests the first news page one second later. Responses and request statuses arrive as
 * main-thread bus events and are ignored unless their posterClass is this class. requestBean.page
 * is shared state: a non-empty page or a cache load advances it, and pull-down, MeCountChangeEvent
 * or a retry tap reset it to 1. Failures fall back to the caches and show a retry view when there
 * is no news.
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

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.CorpDynamicAdapter;
import com.cytavo.official.bean.CorpDynamicListRequestBean;
import com.cytavo.official.bean.CorpDynamicListResponseBean;
import com.cytavo.official.bean.CorpDynamicsResponseBean;
import com.cytavo.official.bean.SuggestCorpsResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.GetUnreadSlideCountEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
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

public class CorpDynamicFragment extends NewBaseFragment {
    /**
     * Number of items per page; a cached list shorter than this is treated as complete, so
     * load-more stays off.
     */
    private static final int PAGE_SIZE = 30;
    private TextView loadMoreText;
    private DisplayImageOptions imageOptions;
    private ListView listView;
    private CorpDynamicAdapter adapter;
    private View headerView;
    private LinearLayout followedCompanyLayout;
    private View emptyView;
    private View secondaryEmptyView;
    private TextView errorText;
    private ImageView errorImage;
    private AssetManager assetManager;
    private Typeface typeface;
    private View footerLayout;
    private View progressBar;
    private LinearLayout corpsLayout;
    private View moreCorpView;
    private HorizontalScrollView corpsScrollView;
    private View footerView;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear/addAll) and
     * then notifyDataSetChanged is called; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<CorpDynamicListResponseBean> corpDynamics = new ArrayList<CorpDynamicListResponseBean>();
    /**
     * -1 means the count is not known yet; neither empty-state message branch matches a negative
     * value, so the message text is left unchanged.
     */
    private int followCorpCount = -1;
    /**
     * True only after page 1 came back with no items; it lets GetUnreadSlideCountEvent refresh the
     * empty-state message later.
     */
    boolean showingEmptyState = false;
    /**
     * Reused for every news request; page always holds the number of the next page to fetch.
     */
    private CorpDynamicListRequestBean requestBean = new CorpDynamicListRequestBean();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private boolean hasCorps = false;
    private boolean hasDynamics = false;

    /**
     * Called to have the fragment instantiate its user interface view. This is
     * optional, and non-graphical fragments can return null (which is the
     * default implementation). This will be called between {link
     * #onCreate(Bundle)} and {link #onActivityCreated(Bundle)}.
     * <p>
     * <p>
     * A default View can be returned by calling {link #Fragment(int)} in your
     * constructor. Otherwise, this method returns null.
     * <p>
     * <p>
     * It is recommended to <strong>only</strong> inflate the layout in this
     * method and move logic that operates on the returned View to
     * {link #onViewCreated(View, Bundle)}.
     * <p>
     * <p>
     * If you return a View from here, you will later be called in
     * {link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any
     *                           views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI
     *                           should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a
     *                           previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns the base class's view; the content layout is set in onCreate through
        // setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_corp_dynamic_container);
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
        // initViews must run before setListeners and the cache loads, because these use
        // pullListView, footerLayout, adapter and footerView.
        initViews();
        setListeners();
        requestBean.pageSize = PAGE_SIZE;
        requestBean.page = 1;
        // With a non-empty cache, loadCachedDynamics moves page from 1 to 2, so a footer tap
        // before the network reply would ask for page 2.
        hasDynamics = loadCachedDynamics();
        hasCorps = loadCachedCorps();
        // The delayed request sets page back to 1, so its reply replaces the cached list instead
        // of being appended to it (1000 ms delay).
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                requestBean.page = 1;
                requestDynamics(requestBean);

            }
        }, 1000);
        requestSuggestCorps();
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
        // Unregisters this fragment from PageStack before the base teardown runs.
        PageStack.getInstance().removeFragment(this);
        super.onDestroy();
    }

    private void setListeners() {
        // Pull-up is left empty because the list only allows pulling from the start; further pages
        // load through the footer tap.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // do nothing
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads both parts from the first page; the page-1 reply clears the
                // list and rewrites the cache.
                requestBean.page = 1;
                requestDynamics(requestBean);
                requestSuggestCorps();
            }
        });

        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible progress bar means a load is already under way, so repeated taps are
                // ignored.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }
                loadMoreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The request uses the page that is already stored, which the last reply or cache
                // load advanced to the next page.
                if (null != corpDynamics && corpDynamics.size() > 0) {
                    requestDynamics(requestBean);
                }
            }
        });
    }

    /**
     * The reply arrives as a SuggestCorpsResponseBean event or an HttpStatusEvent, and both
     * handlers check for this class as the poster.
     */
    private void requestSuggestCorps() {
        CommonParams params = new CommonParams();
        httpManager.post2(ApiUrls.SUGGEST_CORPS_URL, params, SuggestCorpsResponseBean.class, this, null);
    }

    private void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.corpdynamic_lv);
        // Only pull-down refresh is enabled; load-more is driven by the footer instead.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullListView.getRefreshableView();
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
        // The footer stays hidden until a cache load or a non-empty reply makes it visible.
        footerView.setVisibility(View.GONE);
        // Picks between two header layouts by API level, with Honeycomb (API 11) as the split
        // point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            headerView = LayoutInflater.from(context).inflate(R.layout.chance_company_head_layout, null);
        } else {
            headerView = LayoutInflater.from(context).inflate(R.layout.chance_company_head_layout2, null);
        }
        assetManager = getActivity().getAssets();
        typeface = Typeface.createFromAsset(assetManager, "fonts/Roboto-Light.ttf");
        errorImage = (ImageView) headerView.findViewById(R.id.iv_error);
        errorText = (TextView) headerView.findViewById(R.id.tv_error);
        followedCompanyLayout = (LinearLayout) headerView.findViewById(R.id.ll_followed_company_dynamic);
        corpsScrollView = (HorizontalScrollView) headerView.findViewById(R.id.scroll_layout_corps);
        emptyView = headerView.findViewById(R.id.empty_view);
        // Tapping the header's empty view retries only the suggestion request, not the news.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSuggestCorps();
            }
        });
        secondaryEmptyView = headerView.findViewById(R.id.empty_view2);
        // Inflated once and re-added as the last card each time showCorpCards rebuilds the strip.
        moreCorpView = LayoutInflater.from(context).inflate(R.layout.chance_company_head_more_layout, null);
        moreCorpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HotRecruitCompanyActivity.class);
                startActivity(intent);
            }
        });
        corpsLayout = (LinearLayout) headerView.findViewById(R.id.layout_corps);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);
        adapter = new CorpDynamicAdapter(context, corpDynamics);
        listView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuggestCorpsResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass == CorpDynamicFragment.class) {
            emptyView.setVisibility(View.GONE);
            corpsScrollView.setVisibility(View.VISIBLE);
            if (responseBean.data == null) {
                return;
            }
            if (null == responseBean.data.corps) {
                return;
            }
            if (responseBean.data.corps.size() > 0) {
                AppPreferences.getInstance(getActivity()).saveCorpCardList(responseBean.data.corps);
                hasCorps = true;
            }
            showCorpCards(responseBean.data.corps);
        }
    }

    /**
     * Rebuilds the strip as a tip icon, then one card per company, then the "more" view; for
     * example, 4 companies give 6 children. A null or empty list returns before any change, so the
     * old cards remain.
     */
    private void showCorpCards(List<SuggestCorpsResponseBean.CorpCardInfo> corps) {
        if (corps == null || corps.size() == 0) {
            return;
        }
        // Clearing first also detaches moreCorpView, so adding it again at the end does not fail
        // because it still has a parent.
        corpsLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Each card gets 3 dp of horizontal margin on both sides; the tip icon gets 3 dp on its
        // right only.
        params.setMargins(DensityUtil.dip2px(getActivity(), 3.0F), 0, DensityUtil.dip2px(getActivity(), 3.0F), 0);
        ImageView tipIv = new ImageView(getActivity());
        LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        ivparams.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 3.0F), 0);
        tipIv.setLayoutParams(ivparams);
        tipIv.setImageResource(R.drawable.img_tuijian);
        corpsLayout.addView(tipIv);

        for (SuggestCorpsResponseBean.CorpCardInfo corpCardInfo : corps
                ) {
            View cardView = LayoutInflater.from(context).inflate(R.layout.corp_card, null);
            ImageView img = (ImageView) cardView.findViewById(R.id.iv_corplogo);
            TextView textView = (TextView) cardView.findViewById(R.id.tv_corp_name);
            imageLoader.displayImage(corpCardInfo.logo11Large, img, imageOptions);
            textView.setText(corpCardInfo.name);
            // The corpId is stored as the tag and parsed back to a long on click; a tag that does
            // not parse is logged and no screen opens.
            cardView.setTag(corpCardInfo.corpId);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CompanyIndexUI.class);
                        intent.putExtra("corpId", Long.parseLong(view.getTag().toString()));
                        startActivity(intent);
                    } catch (NumberFormatException e) {
                        CrashHandler.saveCrashLog(e);
                        e.printStackTrace();
                    }

                }
            });
            cardView.setLayoutParams(params);
            corpsLayout.addView(cardView);
        }
        // The "more" view shares the cards' layout params and so gets the same margins.
        moreCorpView.setLayoutParams(params);
        corpsLayout.addView(moreCorpView);
    }

    /**
     * Returns true only when a non-empty cached list was shown; the result becomes hasCorps.
     */
    public boolean loadCachedCorps() {
        List<SuggestCorpsResponseBean.CorpCardInfo> corpList = AppPreferences.getInstance(context).getCorpCardList();
        if (corpList != null && corpList.size() > 0) {
            showCorpCards(corpList);
            return true;
        }
        return false;
    }

    /**
     * Restores the cached first page and shows the footer. Load-more is enabled only when the
     * cache holds at least PAGE_SIZE items, and the page is advanced. Example: 30 cached items
     * enable the footer and move page from 1 to 2; 12 items remove it.
     */
    public boolean loadCachedDynamics() {
        ArrayList<CorpDynamicListResponseBean> cachedList = AppPreferences.getInstance(context).getCompanyCache();
        if (cachedList != null && cachedList.size() > 0) {
            corpDynamics.clear();
            corpDynamics.addAll(cachedList);
            adapter.notifyDataSetChanged();
            footerView.setVisibility(View.VISIBLE);
            if (corpDynamics.size() < PAGE_SIZE) {
                setFooterEnabled(false);
            } else {
                setFooterEnabled(true);
            }
            requestBean.page++;
            return true;
        }
        return false;
    }

    /**
     * Stores the whole in-memory list. It is only called right after a page-1 replace, so the
     * cache holds the first page.
     */
    public void saveCachedDynamics() {
        AppPreferences.getInstance(context).saveCompanyCache(corpDynamics);
        hasDynamics = true;
    }

    /**
     * The spinner is shown only while the fragment is visible to the user; the result arrives in
     * the CorpDynamicsResponseBean handler.
     */
    private void requestDynamics(CorpDynamicListRequestBean requestBean) {
        if (getUserVisibleHint()) {
            showLoading();
        }
        httpManager.post2(ApiUrls.CORP_DYNAMICS_URL, requestBean, CorpDynamicsResponseBean.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CorpDynamicsResponseBean responseBean) {
        // Replies for other posters are dropped before any view changes.
        if (responseBean == null || responseBean.requestParams.posterClass != CorpDynamicFragment.class) {
            return;
        }

        dismissLoading();
        // The retry or empty view is hidden first and shown again below only for an empty first
        // page.
        secondaryEmptyView.setVisibility(View.GONE);
        // A non-zero code changes nothing more here; the failure UI comes from HttpStatusEvent or
        // RequestHolder.
        if (responseBean.code == 0) {
            CorpDynamicsResponseBean.CorpDynamics corpDynamicsBean = responseBean.data;
            if (corpDynamicsBean == null) {
                return;
            }
            // 关注公司数量
            this.followCorpCount = corpDynamicsBean.followCorpCnt;
            // 公司动态list
            List<CorpDynamicListResponseBean> corpDynamics = corpDynamicsBean.list;
            if (corpDynamics != null && corpDynamics.size() > 0) {
                showingEmptyState = false;
                // Page 1 replaces the list and only page 1 is cached. Example: pull-down sets page
                // 1, 30 items arrive, the list is cleared and refilled, the cache is rewritten and
                // page becomes 2.
                if (requestBean.page == 1) {
                    this.corpDynamics.clear();
                }
                this.corpDynamics.addAll(corpDynamicsBean.list);
                if (requestBean.page == 1) {
                    saveCachedDynamics();
                }
                adapter.notifyDataSetChanged();
                footerView.setVisibility(View.VISIBLE);
                // isLastPage equal to 1 removes the load-more footer; any other value keeps it.
                if (corpDynamicsBean.isLastPage == 1) {
                    setFooterEnabled(false);
                } else {
                    setFooterEnabled(true);
                }
                requestBean.page++;
            } else if (requestBean.page > 1) {
                setFooterEnabled(false);
            } else {
                // 没有公司动态
                AppPreferences.getInstance(context).clearCompanyCache();
                this.corpDynamics.clear();
                adapter.notifyDataSetChanged();
                showingEmptyState = true;
                secondaryEmptyView.setVisibility(View.VISIBLE);
                secondaryEmptyView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AttentionUI2.class);
                        // The flag is true on this path, while the GetUnreadSlideCountEvent path
                        // passes false.
                        intent.putExtra("intent_key_attention_int_index_fragment", true);
                        intent.putExtra("mIndex", 1);
                        startActivity(intent);
                    }
                });
                if (followCorpCount == 0) {
                    errorText.setText("关注喜欢公司，最新动态及时推送");
                    errorImage.setBackgroundResource(R.drawable.img_gongsi);
                } else if (followCorpCount > 0) {
                    errorText.setText("暂无新动态，赶紧关注更多公司吧");
                    errorImage.setBackgroundResource(R.drawable.img_gongsi);
                }
                setFooterEnabled(false);
            }
        }

    }

    /**
     * Enabling removes the footer and then adds it again, so it is never added twice; the removal
     * is wrapped so a failure is only logged. Disabling just removes it.
     */
    private void setFooterEnabled(boolean enabled) {
        if (enabled) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!enabled) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig requestParams = event.requestParams;
        if (requestParams == null || requestParams.posterClass != CorpDynamicFragment.class) {
            return;
        }
        // Status 0 does nothing here, 2 is a failed request and 1 a completed one.
        switch (event.status) {
            case 0:

                break;

            case 2:
                // 请求失败
                hasCorps = loadCachedCorps();
                // The in-memory list is kept when a page beyond the first already holds items;
                // otherwise the cache is reloaded, which also advances page. Example: page 1
                // fails, 30 cached items are loaded and page becomes 2.
                hasDynamics = (requestBean.page > 1 && corpDynamics.size() > 0) || loadCachedDynamics();
                // Only a failed suggestion request changes the card strip, showing the empty view
                // when no cards are cached; the empty view is hidden again when there is news.
                if (ApiUrls.SUGGEST_CORPS_URL.equals(event.requestParams.url)) {
                    if (!hasCorps) {
                        corpsScrollView.setVisibility(View.INVISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (hasDynamics) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                dismissLoading();
                if (pullListView != null) {
                    // Ends any pull-down refresh and marks it as failed.
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                // Resets the footer to its "load more" text so the user can tap it again to retry.
                progressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                // With no news at all, the retry view reloads from page 1.
                if (!hasDynamics) {
                    secondaryEmptyView.setVisibility(View.VISIBLE);
                    errorText.setText("请求失败，点击重新加载");
                    errorImage.setBackgroundResource(R.drawable.img_refresh);
                    secondaryEmptyView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestBean.page = 1;
                            requestDynamics(requestBean);
                        }
                    });
                }
                break;

            // On completion only the indicators are reset; the content itself is handled by the
            // response-bean handlers.
            case 1:
                // 请求成功
                dismissLoading();
                if (pullListView != null) {
                    pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                progressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeCountChangeEvent event) {
        requestBean.page = 1;
        requestDynamics(requestBean);
        requestSuggestCorps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        hasCorps = loadCachedCorps();
        hasDynamics = (requestBean.page > 1 && corpDynamics.size() > 0) || loadCachedDynamics();
        if (ApiUrls.SUGGEST_CORPS_URL.equals(holder.params.url)) {
            if (!hasCorps) {
                corpsScrollView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
            }
            if (hasDynamics) {
                emptyView.setVisibility(View.GONE);
            }
        }
        dismissLoading();
        if (pullListView != null) {
            pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        progressBar.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
        if (!hasDynamics) {
            secondaryEmptyView.setVisibility(View.VISIBLE);
            errorText.setText("请求失败，点击重新加载");
            errorImage.setBackgroundResource(R.drawable.img_refresh);
            secondaryEmptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    requestBean.page = 1;
                    requestDynamics(requestBean);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetUnreadSlideCountEvent event) {
        if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
            followCorpCount = ((NewCytavoOfficialMainActivity) getActivity()).getCompanyAttentiveCount();
        }
        if (showingEmptyState) {
            secondaryEmptyView.setVisibility(View.VISIBLE);
            secondaryEmptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AttentionUI2.class);
                    intent.putExtra("intent_key_attention_int_index_fragment", false);
                    intent.putExtra("mIndex", 1);
                    startActivity(intent);
                }
            });
            // A negative count matches neither branch, so the message stays as it was.
            if (followCorpCount == 0) {
                errorText.setText("关注喜欢公司，最新动态及时推送");
                errorImage.setBackgroundResource(R.drawable.img_gongsi);
            } else if (followCorpCount > 0) {
                errorText.setText("暂无新动态，赶紧关注更多公司吧");
                errorImage.setBackgroundResource(R.drawable.img_gongsi);
            }
        }
    }

}
