/*
 * Shows a discover screen: a pull-to-refresh list whose header holds a rotating banner pager and a
 * grid of fixed image cards, followed by paged feed rows and a load-more footer. onCreate builds
 * the views, then posts two requests, one for banner and grid data and one for the first feed
 * page. Replies come back as EventBus events on the main thread and are kept only when their
 * posterClass is this class. Banner data fills headList and starts a five-second rotation timer,
 * and feed data replaces or extends feedList according to loadMode. Taps on banners, cards or rows
 * of the web redirect type open WebViewActivity.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.DiscoverFeed;
import com.cytavo.official.bean.DiscoverFeedRequestBean;
import com.cytavo.official.bean.DiscoverInfo;
import com.cytavo.official.bean.DiscoverInfoResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.cytavo.official.widget.round.RoundRelativeLayout;
import com.cytavo.official.widget.round.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverUI extends BaseCustomTitleActivity{

	/**
	 * Values compared with an item's redirectType in openRedirectUrl; only REDIRECT_WEB leads
	 * anywhere, and REDIRECT_NATIVE does nothing here.
	 */
	public final static int REDIRECT_WEB = 0;
	public final static int REDIRECT_NATIVE = 1;
	
	private static final int GRID_PADDING_DP = 20;
	private static final int GRID_SPACING_DP = 5;
	/**
	 * Sent as pageSize and compared with the reply size: a page shorter than 30 means the last
	 * page, so the load-more footer is removed.
	 */
	private static final int PAGE_SIZE = 30;
	/**
	 * Set just before each feed request and read when the reply arrives, to choose between
	 * replacing and appending rows.
	 */
	private static final int LOAD_MODE_REFRESH = 0;
	private static final int LOAD_MODE_MORE = 1;
	/**
	 * Compared with a grid card's id, not its redirect type, in handleRedirect.
	 */
	private static final int REDIRECT_TYPE_WITH_UID = 12;
    /**
     * Used both as the delay before the first page change and as the period between changes.
     */
    private static final int BANNER_INTERVAL_MS = 5000;
	
	/**
	 * Paired with timer; cancelBannerTimer clears both, and startBannerTimer recreates both.
	 */
	private TimerTask task;
	
	private LinearLayout backButton;
	private TextView titleText;
	private ListView listView;
	private FeedAdapter feedAdapter;
	
	//banner
	private RelativeLayout bannerContainer;
	private ViewPager bannerPager;
	private CirclePageIndicator bannerIndicator;
	private BannerAdapter bannerAdapter;
	//grid
	private LinearLayout cardContainer;
	private GridLayout gridLayout;
	private View networkErrorView;

	private ImageLoader imageLoader;
	private DisplayImageOptions bannerOptions;
	private Timer timer;
	private DisplayImageOptions gridOptions;
	private DisplayImageOptions feedOptions;
	
	private AppPreferences accountManager;

	//footer
	private View footerView;
	private View footerLoadMore;
	private View footerProgress;
	private TextView footerText;
	/**
	 * One-based page counter. It is advanced before a load-more request, reset to 1 on pull-down,
	 * and not restored by the error handlers.
	 */
	private int pageNum = 1;
	private int loadMode = LOAD_MODE_REFRESH;
	/**
	 * Screen width in pixels; it drives both the banner height and the grid card widths.
	 */
	private int screenWidth;
	/**
	 * The adapters read these three lists directly, so each change is made on the main thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<DiscoverInfo> headList = new ArrayList<DiscoverInfo>();
	private List<DiscoverInfo> fixList = new ArrayList<DiscoverInfo>();
	private List<DiscoverFeed> feedList = new ArrayList<DiscoverFeed>();
    
	/**
	 * Order matters here: initViews creates listView before initHeaderView adds the header to it,
	 * bannerContainer exists before adjustBannerHeight sizes it, and headers and footers are added
	 * before loadInitialData calls setAdapter.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_fragment);
		screenWidth = getResources().getDisplayMetrics().widthPixels; 
		imageLoader = ImageLoader.getInstance();
    	// The three option sets differ only in the placeholder drawable, shown while loading and
    	// for an empty URI.
    	bannerOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.discover_default1)
				.showImageForEmptyUri(R.drawable.discover_default1)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.build();
    	gridOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.discover_default2)
				.showImageForEmptyUri(R.drawable.discover_default2)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.build();
    	feedOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.discover_default3)
				.showImageForEmptyUri(R.drawable.discover_default3)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.build();
		accountManager = AppPreferences.getInstance(mContext);
		initViews();
		initHeaderView();
		adjustBannerHeight();
		initBanner();
		loadInitialData();
		addListenner();
    }
    
	@Override
    public void onDestroy () {
    	// Stops the timer and drops queued messages, so that no page change reaches the pager
    	// after the activity is destroyed.
    	cancelBannerTimer();
    	bannerHandler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
    
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DiscoverInfoResponseBean response) {
	    
		// Responses are broadcast to every subscriber; only replies to requests posted with this
		// class as poster are handled.
		if (response == null || response.requestParams.posterClass != DiscoverUI.class) {
		    return;
	    }
	
		// A null section leaves the content already shown in place.
		if (response.headDiscover != null) {
			headList.clear();
			headList.addAll(response.headDiscover);
			bannerAdapter.notifyDataSetChanged();
			// Rotation starts only with two or more banners. startBannerTimer cancels any earlier
			// timer first, so repeated refreshes do not stack timers.
			if (headList.size() > 1) {
				startBannerTimer();
			}
		}
		
		if (response.fixDiscover != null) {
			fixList.clear();
			fixList.addAll(response.fixDiscover);
			renderFixGrid();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewResponseListBean<DiscoverFeed> response) {
		
	    if (response == null || response.requestParams.posterClass != DiscoverUI.class) {
		    return;
	    }
	    
		// A reply without a list is ignored, and feedList and the footer stay as they were.
		if (response.responseList == null) {
			return;
		}
		
		switch (loadMode) {
		case LOAD_MODE_REFRESH:
			feedList.clear();
			feedList.addAll(response.responseList);
			feedAdapter.notifyDataSetChanged();
			break;
		case LOAD_MODE_MORE:
			feedList.addAll(response.responseList);
			feedAdapter.notifyDataSetChanged();
			break;
		}
		// The footer starts out GONE in initViews and is first shown here, once any feed page has
		// arrived.
		footerView.setVisibility(View.VISIBLE);

		// For example, a reply of 30 rows keeps the footer for another page, while a reply of 12
		// rows removes it.
		if(response.responseList.size()<PAGE_SIZE){
			setFooterVisible(false);
		}else{
			setFooterVisible(true);
		}
	}
	
	/**
	 * Runs for any finished request of this class; only the feed URL stops the pull spinner and
	 * the loading dialog.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder requestHolder) {
	    
	    RequestConfig params = requestHolder.params;
	    if (params.posterClass != DiscoverUI.class) {
	    	return;
	    }
	   
	    if (params.url.equals(ApiUrls.BASE_URL + ApiUrls.DISCOVER_FEED)) {
	    	if (mPullToRefreshListView != null) {
	    		mPullToRefreshListView.onRefreshComplete();
	    	}
	    	closeLoadingDialog();
	    }
	    
	    // With no feed rows, the network_error layout becomes the list's empty view; it is
	    // inflated once and reused after that.
	    if (feedList.isEmpty()) {
	        if (networkErrorView == null) {
    	        networkErrorView = LayoutInflater.from(mContext).inflate(R.layout.network_error, null);
            }
	        mPullToRefreshListView.setEmptyView(networkErrorView);
	    }
	    
	    // Returns the footer from its progress state to its text state, so the user can tap it
	    // again.
	    footerProgress.setVisibility(View.GONE);
	    footerText.setVisibility(View.VISIBLE);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent holder) {
	    
	    RequestConfig params = holder.requestParams;
        if (params == null || params.posterClass != DiscoverUI.class) {
            return;
        }
	    
        // Status 0 is ignored. Statuses 1 and 2 for the feed URL end the refresh and reset the
        // footer in the same way as the RequestHolder handler.
        switch(holder.status) {
            case 0:
                break;
            case 1:
            case 2:
                if (holder.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.DISCOVER_FEED)) {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    closeLoadingDialog();
                    
                    footerProgress.setVisibility(View.GONE);
                    footerText.setVisibility(View.VISIBLE);
                }
                break;
        }
	}
	
	private void addListenner(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                pageNum++;
                loadMode = LOAD_MODE_MORE;
                loadFeeds(pageNum);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// 刷新
                loadFixDiscover();
               	pageNum = 1;
               	loadMode = LOAD_MODE_REFRESH;
                loadFeeds(pageNum);
            }
        });
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view, so position 1 maps to feedList[0]; positions past
				// the rows belong to the footers and are rejected.
				if (position < 1 || position - 1 >= feedList.size()) {
					return;
				}
				int index = position - 1;
				DiscoverFeed discoverInfo = feedList.get(index);
				if (discoverInfo != null) {
					openRedirectUrl(discoverInfo.redirectType, discoverInfo.redirectUrl);
				}
			}
		});
		
		footerLoadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A visible progress bar marks a load in progress, so repeated taps are ignored.
				if (footerProgress.getVisibility() == View.VISIBLE) {
					return;
				}
			
				footerText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				
				// Paging starts only after the grid data has loaded. With fixList empty, the
				// footer shows its progress bar but no request is sent.
				if (fixList != null && fixList.size() > 0 ){
					pageNum++;
					loadMode = LOAD_MODE_MORE;
					loadFeeds(pageNum);	
				}
			}
		});
	}
	
	private void initViews(){
		this.backButton = (LinearLayout) findViewById(R.id.btnBack);
		this.backButton.setVisibility(View.VISIBLE);
		
		this.titleText = (TextView) findViewById(R.id.title_name);
		this.titleText.setText(R.string.tab_discover);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		listView = mPullToRefreshListView.getRefreshableView();
		//下拉刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// This blank footer is added first, so it sits above the paging footer.
		View blankView = LayoutInflater.from(mContext).inflate(R.layout.discover_footer, null);
		listView.addFooterView(blankView);
		
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footerLoadMore = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.search_more);
		// Hidden until the first feed reply makes it visible.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		
	}
    private void adjustBannerHeight() {
        ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();
        // For example, a 1080 px wide screen gives a 360 px banner.
        lp.height = screenWidth / 3;    //宽：高 = 3：1
        bannerContainer.setLayoutParams(lp);
    }
    
    /**
     * The null checks let this run when nothing is scheduled, and it leaves both fields null for
     * the next start.
     */
    private void cancelBannerTimer(){
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
    	}
    	if (task != null) {
    		task.cancel();
        	task = null;
    	}
    }
	/**
	 * Needs listView from initViews. The header carries the banner and the grid, so it scrolls
	 * with the feed.
	 */
	private void initHeaderView(){
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.discover_header, null);
		bannerContainer = (RelativeLayout) headerView.findViewById(R.id.viewpager_container);
		bannerPager = (ViewPager) headerView.findViewById(R.id.viewPager);
		bannerIndicator = (CirclePageIndicator) headerView.findViewById(R.id.pager_indicator);
		cardContainer = (LinearLayout) headerView.findViewById(R.id.cardContainer);
		gridLayout = (GridLayout) headerView.findViewById(R.id.grid_layout);
		listView.addHeaderView(headerView);		
	}

	/**
	 * The Timer runs its task off the main thread, so the task only posts a message and
	 * bannerHandler changes the page on the main thread.
	 */
	private void startBannerTimer(){
		cancelBannerTimer();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                bannerHandler.obtainMessage().sendToTarget();
            }
        };
        timer.schedule(task, BANNER_INTERVAL_MS, BANNER_INTERVAL_MS); // 5s
	}
    /**
     * The indicator is bound to the pager before the data request, so it tracks the page count
     * once banners arrive.
     */
    private void initBanner(){
    	bannerAdapter = new BannerAdapter();
		bannerPager.setAdapter(bannerAdapter);
		bannerIndicator.setViewPager(bannerPager);
    	loadFixDiscover();
    }

    /**
     * The reply arrives as a DiscoverInfoResponseBean event and is handled by the first
     * onEventMainThread.
     */
    private void loadFixDiscover() {
    	mHttpExecutor.post2(ApiUrls.BASE_URL + ApiUrls.DISCOVER_INFO, new CommonParams(), DiscoverInfoResponseBean.class, this, null);
    }
    
    /**
     * Rebuilds the grid when its child count differs from fixList, including when the grid is
     * empty; otherwise it rebinds the existing image views in place.
     */
    private void renderFixGrid() {
    	boolean isNeedInit = false;
    	if (gridLayout.getChildCount() == 0) {
    		isNeedInit = true;
    	}else {
    		if (gridLayout.getChildCount() != fixList.size()) {
    			isNeedInit = true;
    		}
    	}
    	
    	if (isNeedInit) {
    		gridLayout.removeAllViews();
    		
        	int padding = DensityUtil.dip2px(mContext, GRID_PADDING_DP);
        	cardContainer.setPadding(padding, padding, padding, padding);
        	int space = DensityUtil.dip2px(mContext, GRID_SPACING_DP);
        	// For example, if padding is 60 px on a 1080 px screen with 2 columns, each card is
        	// (1080 - 60*3) / 2 = 450 px wide.
        	int itemWidth = (screenWidth - (padding * (gridLayout.getColumnCount() + 1))) / gridLayout.getColumnCount();
        	
        	for (int i = 0; i < fixList.size(); i++) {
    				ImageView iv = new ImageView(mContext);
    				iv.setScaleType(ImageView.ScaleType.FIT_XY);
    				iv.setPadding(space, 0, space, 0);
    				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
    				params.width = itemWidth;
    				// The height subtracts both side paddings, so the image area inside the
    				// padding is square.
    				params.height = itemWidth - (space * 2);
    				DiscoverInfo info = fixList.get(i);
    				iv.setLayoutParams(params);
    				// The tag carries the item, so the click listener reads it from the view
    				// instead of from the loop index.
    				iv.setTag(info);
    				gridLayout.addView(iv);
    				imageLoader.displayImage(info.picUrl, iv, gridOptions);
    				iv.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						DiscoverInfo info = (DiscoverInfo) v.getTag();
    						if (info != null) {
    							handleRedirect(info.id, info.redirectType, info.redirectUrl);
    						}
    					}
    				});
    		}
        }else {
        	// Assumes every child is an ImageView added by the rebuild branch, one per fixList
        	// entry in the same order.
        	ImageView iv; DiscoverInfo info;
			for (int i = 0; i < fixList.size(); i++) {
				iv = (ImageView) gridLayout.getChildAt(i);
				info = fixList.get(i);
				iv.setTag(info);
				imageLoader.displayImage(info.picUrl, iv, gridOptions);
				iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DiscoverInfo info = (DiscoverInfo) v.getTag();
						if (info != null) {
							handleRedirect(info.id, info.redirectType, info.redirectUrl);
						}
					}
				});
			}
        }
    }

	/**
	 * Created with the activity's main-thread looper. It steps to the next banner and wraps to 0
	 * after the last one; with 3 banners, page 2 goes to 0.
	 */
	private Handler bannerHandler = new Handler() {
		public void handleMessage(Message msg) {
			int pos = bannerIndicator.getmCurrentPage();
			if (pos == headList.size() - 1) {
				bannerPager.setCurrentItem(0);
			}else {
				bannerPager.setCurrentItem(pos + 1);
			}
		}
	};
	
	/**
	 * The adapter is created only once. The loading dialog is closed by the completion or status
	 * handler for the feed URL.
	 */
	private void loadInitialData() {	    
	    if (feedAdapter == null) {
	        feedAdapter = new FeedAdapter();
	        listView.setAdapter(feedAdapter);
	    }
	    showLoadingDialog();
	    loadFeeds(pageNum);
	}

	/**
	 * The pageNum parameter hides the field of the same name. The TypeToken describes
	 * ArrayList<DiscoverFeed>, the list form in which the feed rows come back.
	 */
	private void loadFeeds(int pageNum) {
		RequestOptions httpParams = new RequestOptions();
		Type type = new TypeToken<ArrayList<DiscoverFeed>>(){}.getType();
		httpParams.type = type;

		DiscoverFeedRequestBean requestBean = new DiscoverFeedRequestBean();
		requestBean.page = pageNum;
		requestBean.pageSize = PAGE_SIZE;
		mHttpExecutor.post2(ApiUrls.BASE_URL + ApiUrls.DISCOVER_FEED, requestBean, DiscoverFeed.class, this, httpParams);
	}
    
	/**
	 * super.getItemPosition returns POSITION_UNCHANGED, so notifyDataSetChanged re-reads the
	 * count, but pages that already exist keep their views.
	 */
	final class BannerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return headList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return arg0.equals(arg1);
		}
	
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			// A grey background shows behind the image until it loads.
			imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			DiscoverInfo info = headList.get(position);
			imageView.setTag(info);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DiscoverInfo info = (DiscoverInfo) v.getTag();
					if (info != null) {
						openRedirectUrl(info.redirectType, info.redirectUrl);	
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(info.picUrl, imageView, bannerOptions);
			return imageView;
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}
	
	/**
	 * Holds the child views looked up once per row view and is stored in that view's tag, so
	 * recycled rows skip findViewById.
	 */
	static final class FeedViewHolder {

		public RoundRelativeLayout layout;

		public ImageView image;

		public TextView title;

		public TextView description;

		public RoundTextView button;
	}
	
	final class FeedAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return  feedList.size();
		}

		@Override
		public Object getItem(int position) {
			return feedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FeedViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_feed_item, null);
				holder = new FeedViewHolder();
				holder.layout = (RoundRelativeLayout) convertView.findViewById(R.id.item_layout);
				holder.image = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.description = (TextView) convertView.findViewById(R.id.item_description);
				holder.button = (RoundTextView) convertView.findViewById(R.id.item_button);
				convertView.setTag(holder);
			}else {
				holder = (FeedViewHolder) convertView.getTag();
			}
			
			DiscoverFeed feed = feedList.get(position);
			
			// Colors come as strings with a 0x prefix, which are rewritten for Color.parseColor;
			// for example, 0xFF8800 becomes #FF8800.
			holder.layout.setColor(Color.parseColor(feed.backGroundColor.replace("0x", "#")));
			imageLoader.displayImage(feed.picUrl, holder.image,  feedOptions);
			holder.title.getPaint().setFakeBoldText(true);
			holder.title.setText(feed.title);
			holder.description.setText(feed.subTitle);
			holder.button.setColor(Color.parseColor(feed.buttonColor.replace("0x", "#")));
			holder.button.setText(feed.buttonTitle);
			
			return convertView;
		}
	}

	/**
	 * Showing the footer removes it and then adds it again, so it never appears twice when several
	 * full pages arrive. A failed removal is written to the crash log.
	 */
	private void setFooterVisible(boolean isVisible) {
		if (isVisible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!isVisible) {
			listView.removeFooterView(footerView);
		}
	}
	
	/**
	 * For card id 12, the user's uid is appended as a query; a URL ending in /page becomes
	 * /page?uid= followed by the uid.
	 */
	private void handleRedirect(int id, int type, String url) {
		// 该id需要把uid拼到url上
		if (id == REDIRECT_TYPE_WITH_UID) {
			url += "?uid=" + accountManager.getUid();
			openRedirectUrl(type, url);
		}else {
			openRedirectUrl(type, url);
		} 
	}
	
	/**
	 * Only the web type starts an activity, passing the URL and a hasShareBtn flag set to true;
	 * the native and unknown types are ignored.
	 */
	private void openRedirectUrl(int type, String url) {
		switch (type) {
		case REDIRECT_WEB:
			Intent webView = new Intent(mContext, WebViewActivity.class);
			webView.putExtra("url", url);
			webView.putExtra("hasShareBtn", true);
			startActivity(webView);
			break;
		case REDIRECT_NATIVE:
			break;
		default:
			break;
		}
	}
}
