/*
 * Builds the discover tab: a list whose header holds an auto-scrolling banner pager and a grid of
 * image cards, followed by a paged feed of cards. onCreate wires the views, then sends two POST
 * requests, one for banner and grid entries and one for a feed page. Results come back as EventBus
 * events on the main thread and are accepted only when their posterClass is this class. Banner and
 * grid entries fill mHeaderData and mFixData, and feed pages replace or extend mFeedData according
 * to mRefreshMode. A Timer posts to mHandler every five seconds to advance the banner, and taps on
 * any item may open WebViewActivity.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.DiscoverFeed;
import com.cytavo.official.bean.DiscoverFeedRequestBean;
import com.cytavo.official.bean.DiscoverInfo;
import com.cytavo.official.bean.DiscoverInfoResponseBean;
import com.cytavo.official.db.Preferences;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NewBaseRequestBean;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestStatusEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.gridlayout.GridLayout;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.cytavo.official.widget.round.RoundRelativeLayout;
import com.cytavo.official.widget.round.RoundTextView;
import com.cytavo.official.CytavoApp;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment2 {
    // 轮播图控制
    private ViewPager mViewPager;
    private DiscoverPagerAdapter mPagerAdapter;
    /**
     * Created in initTimer only when more than one banner entry arrives; cancelled and nulled by
     * destroyTimer, which runs before each new schedule and in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private CirclePageIndicator mPageIndicator;
    private RelativeLayout mViewPagerContainer;
    /**
     * Delay and period, in milliseconds, for the banner timer: the first advance comes after five
     * seconds, then one every five seconds.
     */
    private static final int POLLING_INTERVAL = 5000;

    // 岗位控制
    private LinearLayout mCardContainer;
    /**
     * Holds one ImageView per mFixData entry; setGridLayout rebuilds it only when the child count
     * differs from the data size.
     */
    private GridLayout mGridLayout;

    // 信息流控制
    private DiscoverListAdapter mFeedAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;// 信息流容器
    private View mEmptyView;// 空网络时的信息流背景
    /**
     * Load-more footer holding mSearchMoreBtn, the progress bar and the text; it stays hidden
     * until the first feed response, then is kept or removed by refreshFooterView according to
     * page fullness.
     */
    private View mFooterView;
    private View mSearchMoreBtn;
    private View mSearchProgress;
    /**
     * One-based page number sent with each feed request; pull-down resets it to 1 and each
     * load-more increments it before the request.
     */
    private int mPage = 1;
    /**
     * Read when a feed response arrives: PULL_DOWN_TO_REFRESH replaces mFeedData,
     * PULL_UP_TO_REFRESH appends to it; it is set just before each request.
     */
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    public static final int PULL_DOWN_TO_REFRESH = 0;
    public static final int PULL_UP_TO_REFRESH = 1;
    private TextView mSearchMoreText;

    // 头部
    private TextView mTitleName;

    /**
     * Screen width in pixels, read once in onCreate; it drives the banner height and the grid cell
     * size.
     */
    private int mWidth;// 屏幕宽度

    // data
    private List<DiscoverInfo> mHeaderData = new ArrayList<DiscoverInfo>();// 头部的数据
    /**
     * Entries for the image grid, taken from the fixDiscover part of the info response.
     */
    private List<DiscoverInfo> mFixData = new ArrayList<DiscoverInfo>();// 头部的数据
    private List<DiscoverFeed> mFeedData = new ArrayList<DiscoverFeed>();// 发现内容数据
    private Preferences mPreferences;

    // 图片展示
    private ImageLoader mImageLoader;
    /**
     * mOptions1 serves banner pages, mOptions2 grid cells and mOptions3 feed images; they differ
     * only in their placeholder drawable, and all cache in memory and on disk without scaling.
     */
    private DisplayImageOptions mOptions1;
    private DisplayImageOptions mOptions2;
    private DisplayImageOptions mOptions3;

    // 常量
    private static final int PAGE_SIZE = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_fragment);
        // Registers before any request is sent so that responses posted later reach the subscriber
        // methods.
        EventBus.getDefault().register(this);

        mWidth = getResources().getDisplayMetrics().widthPixels;
        mImageLoader = ImageLoader.getInstance();
        mOptions1 =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.discover_default1) // resource
                                                                                                   // or
                                                                                                   // drawable
                        .showImageForEmptyUri(R.drawable.discover_default1) // resource or drawable
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
        mOptions2 =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.discover_default2) // resource
                                                                                                   // or
                                                                                                   // drawable
                        .showImageForEmptyUri(R.drawable.discover_default2) // resource or drawable
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
        mOptions3 =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.discover_default3) // resource
                                                                                                   // or
                                                                                                   // drawable
                        .showImageForEmptyUri(R.drawable.discover_default3) // resource or drawable
                        .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
        mPreferences = Preferences.getInstance(mContext);

        // Order matters: initViews obtains mListView, initHeaderView adds the header to it,
        // initViewPagerScreen sizes the container the header supplies, and initFeedViewData sets
        // the adapter only after the header and footers exist, which older ListView versions
        // require.
        initViews();
        initHeaderView();
        initViewPagerScreen();
        initViewPagerData();
        initFeedViewData();
        addListenner();
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no response reaches the views during teardown, then stops the timer
        // and drops queued messages so no pending banner advance runs after destroy.
        EventBus.getDefault().unregister(this);
        destroyTimer();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        // 初始化顶部
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText(R.string.tab_discover);

        // 消息列表
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Only pulling from the top is enabled; further pages are requested through the load-more
        // footer button.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.discover_footer, null);
        // This footer is added before mFooterView, so it always sits above the load-more footer.
        mListView.addFooterView(footView);

        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer, null);
        mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
        mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
        mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
    }

    // 初始化信息流和岗位的头部
    private void initHeaderView() {
        // 头部
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.discover_header, null);
        mViewPagerContainer = (RelativeLayout) headerView.findViewById(R.id.viewpager_container);
        mViewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.pager_indicator);
        mCardContainer = (LinearLayout) headerView.findViewById(R.id.cardContainer);
        mGridLayout = (GridLayout) headerView.findViewById(R.id.grid_layout);
        // The header is a list header, so feed positions reported by the list are offset by
        // getHeaderViewsCount, as handled in the item click listener.
        mListView.addHeaderView(headerView);
    }

    // 1.初始化轮播图大小
    private void initViewPagerScreen() {
        ViewGroup.LayoutParams params = mViewPagerContainer.getLayoutParams();
        // Banner height is one third of the screen width, e.g. a 1080 px wide screen gives a 360
        // px container.
        params.height = mWidth / 3;
        mViewPagerContainer.setLayoutParams(params);
    }

    private void initViewPagerData() {
        mPagerAdapter = new DiscoverPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // The indicator tracks mViewPager; mHandler later reads its current page to choose the
        // next banner page.
        mPageIndicator.setViewPager(mViewPager);
        // Starts the banner and grid request; the response arrives in
        // onEventMainThread(DiscoverInfoResponseBean).
        getDiscoverInfo();
    }

    // 初始化信息流数据
    private void initFeedViewData() {
        // The adapter is created only once, so later calls just request data.
        if (mFeedAdapter == null) {
            mFeedAdapter = new DiscoverListAdapter();
            mListView.setAdapter(mFeedAdapter);
        }
        // The dialog is closed when a RequestStatusEvent or NoNetworkEvent for the feed URL
        // arrives.
        showLoadingDialog();
        getDiscoverFeed(mPage);
    }

    private void setGridLayout() {
        // Rebuilds when the grid is empty or its child count no longer matches mFixData; otherwise
        // the existing cells are rebound in the else branch.
        if (mGridLayout.getChildCount() == 0 || mGridLayout.getChildCount() != mFixData.size()) {
            mGridLayout.removeAllViews();
            int space = DensityUtil.dip2px(getActivity(), GRID_SPACE_DIP);
            mCardContainer.setPadding(space, space, space, space);
            mGridLayout.setDefaultGap(space);// 之间的gap
            int padding = DensityUtil.dip2px(mContext, GRID_PADDING_DIP);
            // Cell width splits the screen minus one gap at each side and between columns, e.g.
            // width 1080, space 60 and 3 columns give (1080 - 4 * 60) / 3 = 280; the height then
            // subtracts both side paddings, so a padding of 15 gives 250.
            int width = (mWidth - (mGridLayout.getColumnCount() + 1) * space) / mGridLayout.getColumnCount();// 单个宽度和高度
            for (int i = 0; i < mFixData.size(); i++) {
                ImageView image = new ImageView(getActivity());
                image.setScaleType(ScaleType.FIT_XY);
                image.setPadding(padding, 0, padding, 0);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                params.height = width - 2 * padding;
                DiscoverInfo info = mFixData.get(i);
                image.setLayoutParams(params);
                // The tag carries the entry so the click handler reads it from the view rather
                // than from a captured index.
                image.setTag(info);
                mGridLayout.addView(image);
                mImageLoader.displayImage(info.picUrl, image, mOptions2);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoverInfo info = (DiscoverInfo) v.getTag();
                        if (info != null) {
                            redirectById(info.id, info.redirectType, info.redirectUrl);
                        }
                    }
                });
            }
        } else {
            // Same count as before: each ImageView is reused and only its tag, image and click
            // listener are replaced, while the size and padding stay as first built.
            for (int i = 0; i < mFixData.size(); i++) {
                ImageView image = (ImageView) mGridLayout.getChildAt(i);
                DiscoverInfo info = mFixData.get(i);
                image.setTag(info);
                mImageLoader.displayImage(info.picUrl, image, mOptions2);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoverInfo info = (DiscoverInfo) v.getTag();
                        if (info != null) {
                            redirectById(info.id, info.redirectType, info.redirectUrl);
                        }
                    }
                });
            }
        }
    }

    private void addListenner() {

        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before the request so the new page number is sent, and the response
                // is appended because the mode is set to PULL_UP_TO_REFRESH.
                mPage++;
                mRefreshMode = PULL_UP_TO_REFRESH;
                getDiscoverFeed(mPage);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refreshes both the banner and grid data and the feed, restarting the
                // feed at page 1 so the list is replaced on response.
                getDiscoverInfo();
                mPage = 1;
                mRefreshMode = PULL_DOWN_TO_REFRESH;
                getDiscoverFeed(mPage);
            }
        });

        // 点击事件
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts header views, so subtracting them gives the index into
                // mFeedData, e.g. with one header, position 1 is item 0; footers map past the end
                // and the range check skips them.
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mFeedData.size()) {
                    DiscoverFeed feed = mFeedData.get(index);
                    if (feed != null) {
                        redirect(feed.redirectType, feed.redirectUrl);
                    }
                }
            }
        });

        // footer
        mSearchMoreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果搜索还在进行不进行点击事件
                if (mSearchProgress.getVisibility() != View.VISIBLE) {
                    mSearchMoreText.setVisibility(View.GONE);
                    mSearchProgress.setVisibility(View.VISIBLE);
                    // The next feed page is requested only when grid entries have loaded.
                    if (mFixData != null && mFixData.size() > 0) {
                        mPage++;
                        mRefreshMode = PULL_UP_TO_REFRESH;
                        getDiscoverFeed(mPage);
                    }
                }

            }
        });
    }

    private void getDiscoverInfo() {
        // Sends an empty base request with this fragment as poster, so the response and status
        // events carry its class for filtering.
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.SERVER_DISCOVER + APIProtocol.LISTDISCOVERINFOS,
                new NewBaseRequestBean(), DiscoverInfoResponseBean.class, this, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscoverInfoResponseBean event) {
        // Events on the shared bus are accepted only when posted for this class, so responses for
        // other screens are ignored.
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.headDiscover != null) {
                mHeaderData.clear();
                mHeaderData.addAll(event.headDiscover);
                mPagerAdapter.notifyDataSetChanged();
                // The timer starts only with two or more banners; initTimer cancels any previous
                // timer, so repeated refreshes keep a single schedule.
                if (mHeaderData.size() > 1) {
                    // 更新滚动的items
                    initTimer();
                }
            }
            if (event.fixDiscover != null) {
                mFixData.clear();
                mFixData.addAll(event.fixDiscover);
                setGridLayout();
            }
        }
    }

    private void getDiscoverFeed(int page) {
        ConfigOption configOption = new ConfigOption();
        // The TypeToken keeps the generic element type so the response can be parsed as a list of
        // DiscoverFeed and delivered as NewResponseListBean<DiscoverFeed>.
        Type type = new TypeToken<ArrayList<DiscoverFeed>>() {
        }.getType();
        configOption.type = type;
        DiscoverFeedRequestBean requestBean = new DiscoverFeedRequestBean();
        requestBean.page = page;
        requestBean.pageSize = PAGE_SIZE;
        CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.SERVER_DISCOVER + APIProtocol.LISTDISCOVERFEED, requestBean,
                DiscoverFeed.class, this, configOption);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<DiscoverFeed> event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.responseList != null) {
                // The mode comes from the latest request: pull-down replaces the list, load-more
                // appends the page to it.
                switch (mRefreshMode) {
                    case PULL_DOWN_TO_REFRESH:// 下拉
                        mFeedData.clear();
                        mFeedData.addAll(event.responseList);
                        mFeedAdapter.notifyDataSetChanged();
                        break;
                    case PULL_UP_TO_REFRESH:
                        mFeedData.addAll(event.responseList);
                        mFeedAdapter.notifyDataSetChanged();
                        break;
                }
                mFooterView.setVisibility(View.VISIBLE);
                // 上拉加载主动设置
                if (event.responseList.size() < PAGE_SIZE) {
                    refreshFooterView(false);
                } else {
                    refreshFooterView(true);
                }
            }
        }
    }

    /**
     * 是否显示footer
     */
    private void refreshFooterView(boolean needAdd) {
        // Removes before adding so the footer is not attached twice; the empty catch ignores a
        // removal that throws.
        if (needAdd) {
            try {
                mListView.removeFooterView(mFooterView);
            } catch (Exception e) {
            }
            mListView.addFooterView(mFooterView);
        }
        if (!needAdd) {
            mListView.removeFooterView(mFooterView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        if (requestStatusEvent.requestParams.posterClass == getClass()) {
            switch (requestStatusEvent.requestStatus) {
                // Statuses 1 and 2 for the feed URL end the pull-to-refresh animation, close the
                // loading dialog and restore the load-more text.
                case 1:
                case 2:
                    if (requestStatusEvent.requestParams.url.equals(APIProtocol.SERVER_DISCOVER
                            + APIProtocol.LISTDISCOVERFEED)) {
                        if (mPullToRefreshListView != null) {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                        closeLoadingDialog();
                        mSearchProgress.setVisibility(View.GONE);
                        mSearchMoreText.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoNetworkEvent event) {
        if (event.requestParams.posterClass == getClass()) {
            if (event.requestParams.url.equals(APIProtocol.SERVER_DISCOVER + APIProtocol.LISTDISCOVERFEED)) {
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                }
                closeLoadingDialog();
            }
            // The error layout becomes the empty view only when no feed has loaded yet, so
            // existing items stay visible; the view is inflated once and reused.
            if (mFeedData.isEmpty()) {
                if (mEmptyView == null) {
                    mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.network_error, null);
                }
                mPullToRefreshListView.setEmptyView(mEmptyView);
            }
            // The footer state is reset for any URL posted by this class, unlike the refresh and
            // dialog handling above.
            mSearchProgress.setVisibility(View.GONE);
            mSearchMoreText.setVisibility(View.VISIBLE);
        }
    }

    private void redirectById(int id, int type, String url) {
        // Only grid entries whose id equals INFIDELITY_INDEX get the user id appended as a uid
        // query parameter; banner and feed taps call redirect directly.
        if (id == INFIDELITY_INDEX) {
            redirect(type, url + "?uid=" + mPreferences.getUId());
        } else {
            redirect(type, url);
        }
    }

    private void redirect(int type, String url) {
        // Only REDIRECT_WEB starts an activity, passing the URL under the extra key url.
        switch (type) {
            case REDIRECT_WEB:
                // web
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case REDIRECT_LOCAL:
                // 本地
                break;

        }
    }

    private void initTimer() {
        // Cancels any earlier timer first so only one schedule posts banner advances.
        destroyTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                // The task runs on the timer's background thread, so it only posts an empty
                // message, and mHandler changes the page on the thread that created it.
                mHandler.obtainMessage().sendToTarget();
            }
        };
        mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
    }

    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    final class DiscoverPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mHeaderData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, as returned from instantiateItem.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView per page with a grey background behind the loading image; the entry
            // is stored as its tag for the click handler.
            ImageView image = new ImageView(getActivity());
            image.setBackgroundColor(Color.parseColor("#b3b3b3"));
            image.setScaleType(ScaleType.FIT_XY);
            DiscoverInfo info = mHeaderData.get(position);
            image.setTag(info);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiscoverInfo info = (DiscoverInfo) v.getTag();
                    if (info != null) {
                        redirect(info.redirectType, info.redirectUrl);
                    }
                }
            });
            container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(info.picUrl, image, mOptions1);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }

    }

    final class DiscoverListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFeedData.size();
        }

        @Override
        public Object getItem(int position) {
            return mFeedData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: lookups run only when a row is inflated, and recycled rows take
            // the holder back from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.discover_feed_item, null);
                viewHolder = new ViewHolder();
                viewHolder.feedLayout = (RoundRelativeLayout) convertView.findViewById(R.id.item_layout);
                viewHolder.feedImg = (ImageView) convertView.findViewById(R.id.item_img);
                viewHolder.feedTitle = (TextView) convertView.findViewById(R.id.item_title);
                viewHolder.feedDes = (TextView) convertView.findViewById(R.id.item_description);
                viewHolder.feedButton = (RoundTextView) convertView.findViewById(R.id.item_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DiscoverFeed feed = mFeedData.get(position);
            // Colors arrive as strings whose 0x prefix is swapped for #, e.g. 0xFF3366 becomes
            // #FF3366 for Color.parseColor.
            viewHolder.feedLayout.setColor(Color.parseColor(feed.backGroundColor.replace("0x", "#")));
            mImageLoader.displayImage(feed.picUrl, viewHolder.feedImg, mOptions3);
            viewHolder.feedTitle.getPaint().setFakeBoldText(true);
            viewHolder.feedTitle.setText(feed.title);
            viewHolder.feedDes.setText(feed.subTitle);
            viewHolder.feedButton.setColor(Color.parseColor(feed.buttonColor.replace("0x", "#")));
            viewHolder.feedButton.setText(feed.buttonTitle);
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView avoids findViewById on recycled rows.
     */
    final static class ViewHolder {
        public RoundRelativeLayout feedLayout;
        public ImageView feedImg;
        public TextView feedTitle;
        public TextView feedDes;
        public RoundTextView feedButton;
    }

    private static final int REDIRECT_WEB = 0;// 跳转到Web
    private static final int REDIRECT_LOCAL = 1;// 跳转到本地
    /**
     * Grid entry id that gets the uid query parameter in redirectById.
     */
    private static final int INFIDELITY_INDEX = 12;
    /**
     * Grid spacing and cell side padding, in dip, converted to pixels in setGridLayout.
     */
    private static final int GRID_SPACE_DIP = 20;
    private static final int GRID_PADDING_DIP = 5;

    /**
     * Created with the fragment on the main thread, so timer messages are handled there; onDestroy
     * removes any pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int currentPage = mPageIndicator.getmCurrentPage();
            // Wraps after the last banner, e.g. with 4 banners page 3 goes to 0; otherwise it
            // advances by one.
            if (currentPage == mHeaderData.size() - 1) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(currentPage + 1);
            }
        }
    };
}
