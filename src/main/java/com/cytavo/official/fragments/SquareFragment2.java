/*
 * Builds a scrolling home feed of server-configured sections, each identified by an integer order
 * and drawn according to its area type. On creation it first draws section JSON cached locally,
 * then posts an order request. That request returns one sub-request URL per section, and each
 * successful section response is drawn, cached again by order and inserted into the container at a
 * position sorted by order. The container's children carry their order as a tag, and sortedOrders
 * tracks those orders so insertion indexes can be computed. A Timer posts messages to a Handler
 * that pages the banner and refreshes a countdown. Pull-to-refresh and a broadcast action both
 * reload from the network without the cache.
 */
package com.cytavo.official.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.ViewUtils;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.NewSquareCacheModel;
import com.cytavo.official.bean.SquareItem1ResponseBean;
import com.cytavo.official.bean.SquareOrderResponseBean;
import com.cytavo.official.bean.SquareResult;
import com.cytavo.official.bean.SquareResult.RelevantJob;
import com.cytavo.official.bean.SquareResult.SquareAreaTemplate;
import com.cytavo.official.bean.SquareResult.TalkVideoContent;
import com.cytavo.official.bean.SquareResult.Unit;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.cytavo.official.widget.pullableview.PullToRefreshGifLayout;
import com.cytavo.official.widget.pullableview.PullToRefreshGifLayout.OnRefreshListener;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.pullableview.PullableScrollView.ScrollViewListener;
import com.cytavo.zxinglib.zxinglibrary.example.qr_codescan.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广场页
 */

public class SquareFragment2 extends NewBaseFragment implements
		OnClickListener {
	private ImageView scanButton;
	private CirclePageIndicator pageIndicator;
	private ViewPager viewPager;
	private PullToRefreshGifLayout refreshLayout;
	private PullableScrollView scrollView;
	private LinearLayout container;
	/**
	 * Countdown views belong to the headline area; they stay null until that area renders an item
	 * of type 2, and updateCountdown does nothing while any of them is null.
	 */
	private TextView dayView, hourView, minuteView;
	/**
	 * Timer and task are created together in startAutoScroll and cancelled together in
	 * stopAutoScroll; a cancelled java.util.Timer cannot be scheduled again, so both are rebuilt
	 * each time.
	 */
	private Timer scrollTimer;
	private TimerTask scrollTask;
	/**
	 * Counts timer ticks; on the twelfth tick it resets to zero, so with the 5000 ms interval the
	 * countdown is refreshed once every 60 seconds.
	 */
	private int autoScrollCount = 0;
	private static final int SCROLL_INTERVAL_MS = 5000;
	private static final int MAX_AUTO_SCROLL_COUNT = 12;
	private View searchBar;
	private View searchButton;
	private View retTimeLayout;

	/**
	 * Each option set shows its own placeholder drawable while loading and for an empty URL, and
	 * caches both in memory and on disk; the banner pages and grid icons use defaultOptions, while
	 * cards and avatars use the others.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions bannerOptions;
	private DisplayImageOptions cardOptions;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions defaultOptions;


	/**
	 * Handles the search entry and the scan button. The scan screen is started through the hosting
	 * activity's startActivityForResult with request code 1, so the result is delivered to that
	 * activity's onActivityResult rather than to this fragment.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_searchBtn:
			Intent search=new Intent();
			search.setClass(context, SearchActivity.class);
			context.startActivity(search);
			EventTracker.onEvent(context, "Square_Search");
			break;
		case R.id.scan_zxing:
			EventTracker.onEvent(context, context.getResources().getString(R.string.ScanCode_C));
			Intent intent=new Intent();
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			getActivity().startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: the layout is set before initViews looks up views, and the image options are
	 * built before loadSquare(true), because loadSquare draws cached sections immediately and
	 * those draws use imageLoader and the options.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_square2);
		// Paired with unregisterReceiver in onDestroy; registering here means a broadcast can
		// trigger a reload at any point until the fragment is destroyed.
		registerUpdateReceiver();
		EventTracker.onEvent(context, "Square_Home");
		imageLoader = ImageLoader.getInstance();
		defaultOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default01).showImageForEmptyUri(R.drawable.img_default01)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

		bannerOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default06).showImageForEmptyUri(R.drawable.img_default06)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		cardOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default04).showImageForEmptyUri(R.drawable.img_default04)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		initViews();// 初始化控件 
		bindEvents();
		loadSquare(true);// 获取数据
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The timer is stopped first so no new messages are posted, and pending messages are then
	 * removed, so neither banner paging nor countdown refresh runs against views after
	 * destruction.
	 */
	@Override
	public void onDestroy() {
		stopAutoScroll();
		messageHandler.removeCallbacksAndMessages(null);
		PageStack.getInstance().removeFragment(this);
		context.unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Pull-to-refresh calls loadSquare(false), so only the network data is used; the load-more
	 * callback is left empty, so pulling up does nothing here.
	 */
	private void bindEvents() {
		scanButton.setOnClickListener(this);// 添加二维码扫描
		searchButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshGifLayout refreshLayout) {
				loadSquare(false);
			}

			@Override
			public void onLoadMore(PullToRefreshGifLayout refreshLayout) {
			}
		});
	}

	/**
	 * Removes the first child whose Integer tag equals order, together with one matching entry in
	 * sortedOrders. Breaking right after the remove keeps the for-each from iterating a modified
	 * list, which would otherwise throw ConcurrentModificationException. When no child matches,
	 * sortedOrders is left unchanged even if it holds that order.
	 */
	private void removeAreaView(int order) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View tempView = container.getChildAt(i);
			if ((Integer) tempView.getTag() == order) {
				for (Integer or : sortedOrders) {
					if (or.intValue() == order) {
						sortedOrders.remove(or);
						break;
					}
				}
				container.removeView(tempView);
				break;
			}
		}
	}

	/**
	 * Splits a minute count into days, hours and minutes, padding each to two digits. For example,
	 * 1565 gives min 1565 % 60 = 5, hour (1565 / 60) % 24 = 26 % 24 = 2 and day 26 / 24 = 1, shown
	 * as "01", "02" and "05". A count of zero or less writes unpadded "0" and hides the layout.
	 */
	private void updateCountdown(int minute) {
		if (retTimeLayout == null || dayView == null || hourView == null
				|| minuteView == null) {
			return;
		}
		if (minute <= 0) {
			minuteView.setText("0");
			hourView.setText("0");
			dayView.setText("0");
			retTimeLayout.setVisibility(View.INVISIBLE);
			return;
		}
		retTimeLayout.setVisibility(View.VISIBLE);
		int min = minute % 60;
		int hour = (minute / 60) % 24;
		int day = minute / 60 / 24;

		minuteView.setText(min < 10 ? ("0" + min) : (min + ""));
		hourView.setText(hour < 10 ? ("0" + hour) : (hour + ""));
		dayView.setText(day < 10 ? ("0" + day) : (day + ""));

	}


	/**
	 * Set only while rendering the headline area, true for flag 1 and false for flag 2; the timer
	 * reads it to decide whether to post the countdown message.
	 */
	private boolean hasCountdown = false;// 是否显示倒计时
	/**
	 * Epoch milliseconds copied from the headline item's endDate; both the first countdown draw
	 * and the periodic refresh measure from it.
	 */
	private long endTime = 0;

	/**
	 * Calls stopAutoScroll first so that re-rendering the banner never leaves two timers running.
	 * The first tick fires after 5000 ms and then repeats every 5000 ms. The task runs on the
	 * Timer's own thread and only posts messages, so all view work happens on the Handler's
	 * thread. On the twelfth tick the countdown message is posted before the page message.
	 */
	private void startAutoScroll() {
		stopAutoScroll();
		scrollTimer = new Timer();
		scrollTask = new TimerTask() {
			@Override
			public void run() {
				autoScrollCount++;
				if (autoScrollCount == MAX_AUTO_SCROLL_COUNT) {
					autoScrollCount = 0;
					if (hasCountdown) {
						messageHandler.sendEmptyMessage(1);
					}
				}
				messageHandler.sendEmptyMessage(0);
			}
		};
		scrollTimer.schedule(scrollTask, SCROLL_INTERVAL_MS, SCROLL_INTERVAL_MS);

	}

	/**
	 * 0: 轮播翻页，1: 刷新倒计时
	 */
	private Handler messageHandler = new Handler() {
		// The Handler is built with the no-argument constructor, so it is bound to the looper of
		// the thread that constructs the fragment. What 0 pages the banner and what 1 recomputes
		// the remaining minutes.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Takes the next page from the indicator. For example, with 3 banners there are
				// 300 virtual pages, and when the next page would be 299 the pager jumps without
				// animation to page 2 instead of advancing. Otherwise the indicator, which was
				// bound to the pager through setViewPager, is asked for the next page.
				int currentPage = pageIndicator.getmCurrentPage() + 1;
				if (currentPage == (virtualPageCount - 1)) {
					viewPager.setCurrentItem(bannerSize - 1, false);
				} else {
					pageIndicator.setCurrentItem(currentPage);
				}
				break;
			case 1:
				// Both times are floored to whole minutes before subtracting. For example, endTime
				// 7,200,000 ms and now 1,140,000 ms give 120 - 19 = 101 minutes, displayed as "00"
				// days, "01" hour and "41" minutes.
				int minute = (int) ((endTime / (1000 * 60)) - (System
						.currentTimeMillis() / (1000 * 60)));
				updateCountdown(minute);
				break;
			}
		}
	};

	/**
	 * Looks up the header and container views and installs the scroll listener that fades the
	 * search header as the page scrolls down.
	 */
	private void initViews() {
		scanButton = (ImageView) findViewById(R.id.scan_zxing);// 二维码扫描
		searchBar = findViewById(R.id.rl_search); 
		searchButton = findViewById(R.id.ll_searchBtn);
		container = (LinearLayout) findViewById(R.id.ll_container);//添加 模块
		refreshLayout = (PullToRefreshGifLayout) findViewById(R.id.refresh_layout);// 刷新
		refreshLayout.setRefreshBackgroundColor(getResources()
				.getColor(R.color.tran));//fragment 背景色
		refreshLayout.setRefreshColorWhite();
		scrollView = (PullableScrollView) findViewById(R.id.scrollView);//展示视图
		scanButton.setBackgroundResource(R.drawable.icon_scan_zxing_01);
		/*
		 * 下滑时 搜索按钮、搜索 框透明度变化
		 */
		scrollView
				.setOnScrollViewListener(new ScrollViewListener() {

					@Override
					public void onScrollChanged(PullableScrollView view,
							int x, int y, int oldX, int oldY) {
						// percent is the scroll offset over the search button's height. For
						// example, with a height of 100 px and y = 40, both search views get alpha
						// 0.6. Once y reaches the height they become fully transparent and the
						// scan icon switches drawables. When the height is still 0 before layout,
						// any y of zero or more takes that branch, so the division result is never
						// used.
						int h = searchButton.getHeight();
						float percent = (float) y / h;
						// View.setAlpha exists only from API 11 (HONEYCOMB); older devices instead
						// toggle the search button's background between the title colour and the
						// transparent colour.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							if (y >= h) {
								searchButton.setAlpha(0);
								searchBar.setAlpha(0);
								scanButton
										.setBackgroundResource(R.drawable.icon_scan_zxing);
							} else {
								searchButton.setAlpha(1 - percent);
								searchBar.setAlpha(1 - percent);
								scanButton
										.setBackgroundResource(R.drawable.icon_scan_zxing_01);
							}
						} else {
							if (y >= h) {
								searchButton.setBackgroundColor(getResources()
										.getColor(R.color.title_bg));
							} else {
								searchButton.setBackgroundColor(getResources()
										.getColor(R.color.tran));
							}
						}

					}
				});
	}

	/**
	 * Reloads from the network only, without cached data, when the main-list update action
	 * arrives; an intent that is null or carries any other action is ignored.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if ("action_update_main_list".equals(action)) {
				loadSquare(false);
			}
		}
	};

	private void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_update_main_list");
		context.registerReceiver(updateReceiver, intentFilter);
	}

	/**
	 * Called when a section request fails or there is no network. If a view with that order is
	 * still present (for example, drawn from cache), it is passed back through addAreaView. That
	 * removes the view and inserts it again at its sorted index, and also re-adds its order to
	 * sortedOrders, which loadSquare cleared before requesting sections. If no such view exists,
	 * nothing happens.
	 */
	private void restoreAreaView(int order) {
		View view = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if ((Integer) child.getTag() == order) {
				view = child;
				break;
			}
		}
		if (view == null) {
			return;
		}

		addAreaView(view, order);
	}

	/**
	 * Serialises the whole section with Gson and saves or updates it in the local store keyed by
	 * its order, so the next cold start can draw it. If serialisation throws, the method returns
	 * before the save and before the view is inserted, so the section is not shown. Sections drawn
	 * from cache pass through here too and are saved again.
	 */
	private void cacheAndAddArea(View view, SquareResult data) {
		int order = data.template.order;
		NewSquareCacheModel cacheModel = new NewSquareCacheModel();
		cacheModel.setOrder(order);
		try {
			cacheModel.setContentJson(JsonUtil.getGson().toJson(data));
		} catch (Exception e) {
			return;
		}
		DataCacheManager.getInstance(getActivity()).saveOrUpdate(
				NewSquareCacheModel.class, cacheModel);
		addAreaView(view, order);
	}

	/***
	 * 停止自动滚动
	 */
	private void stopAutoScroll() {
		// Cancels the Timer and its task and sets both references to null, so the next
		// startAutoScroll builds new ones; calling this when nothing is running is harmless.
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
	}

	/**
	 * Holds the orders of the areas inserted into the container, appended rather than kept sorted.
	 * Each insertion index is the count of entries smaller than the new order, so the list must
	 * correspond one-to-one with the container's tagged children.
	 */
	private List<Integer> sortedOrders = new ArrayList<Integer>();

	/**
	 * Removes any existing view with the same order first, so each order has at most one view. The
	 * index then counts the tracked orders smaller than this one. For example, with sortedOrders
	 * [1, 4, 2] and order 3, the index is 2, so the view lands after the views for orders 1 and 2.
	 * The tag written here is the Integer that removeAreaView and restoreAreaView later compare
	 * against.
	 */
	private void addAreaView(View view, int order) {
		removeAreaView(order);
		int index = 0;
		for (int i = 0; i < sortedOrders.size(); i++) {
			if (order > sortedOrders.get(i).intValue()) {
				index++;
			}
		}
		sortedOrders.add(order);
		view.setTag(order);
		container.addView(view, index);
	}

	/**
	 * 获取数据
	 * @param fromDb 是否先加载缓存数据
	 */
	@SuppressWarnings("unchecked")
	private void loadSquare(final boolean fromDb) {
		// The cache is read before anything else and is also used inside the callback to drop
		// stale orders. When fromDb is true, the cached sections are sorted by ascending order and
		// drawn synchronously, so content appears before the network replies. The try around each
		// parse and render swallows any exception, so a malformed entry is skipped and the rest
		// still draw. The loading indicator is shown only when nothing was drawn.
		final List<NewSquareCacheModel> models = DataCacheManager.getInstance(
				getActivity()).selectAll(NewSquareCacheModel.class);// 获取缓存数据
		if (fromDb && models != null && !models.isEmpty()) {
			Collections.sort(models, orderComparator);
			for (NewSquareCacheModel model : models) {
				String contentJson = model.getContentJson();
				if (TextUtils.isEmpty(contentJson)) {
					continue;
				}
				try {
					SquareResult data = JsonUtil.getGson().fromJson(
							contentJson, SquareResult.class);
					renderArea(data);
				} catch (Exception e) {}
			}
		}
		if (container.getChildCount() == 0) {
			showLoading();
		}
		RequestManager.getInstance().post(ApiUrls.squareOrderUrl, new CommonParams(),
				SquareOrderResponseBean.class, null, context,
				new ResponseHandler<SquareOrderResponseBean>() {

					@Override
					public void onSuccess(SquareOrderResponseBean result) {
						// Every invalid outcome (a null result, null data or a non-zero code) ends
						// the refresh with 1, while the success path below ends it with 0.
						dismissLoading();
						if (refreshLayout != null && (result == null || result.data == null || result.code != 0)) {
							refreshLayout.refreshFinish(1);
						}
						if (result == null) {
							return;
						}
						SquareOrderResponseBean.Result data = result.data;
						if (data == null) {
							return;
						}
						if (result.code == 0) {
							// total is the number of section requests. For example, with 5
							// requests a cached section of order 7 is removed, because 7 > 5,
							// while orders 1 to 5 stay until their own responses arrive.
							int total = 0;
							if (data.reqs == null) {
								total = 0;
							} else {
								total = data.reqs.size();
							}
							if (models != null && !models.isEmpty()) {
								for (NewSquareCacheModel model : models) {
									if (model == null) {
										continue;
									}
									if (model.getOrder() > total) {
										removeAreaView(model.getOrder());
									}
								}
							}
							if (refreshLayout != null) {
								refreshLayout.refreshFinish(0);
							}
							
							if (result.data == null || result.data.reqs == null || result.data.reqs.isEmpty()) {
								return;
							}
							// The tracked orders are cleared while the views stay on screen, so
							// cached content remains visible. Each section response (through
							// cacheAndAddArea) or failure (through restoreAreaView) then rebuilds
							// the entry for its order.
							sortedOrders.clear();
							// Trims trailing children beyond the request count. For example, with
							// 6 children and 4 requests, indexes 5 and then 4 are removed,
							// counting downward so the indexes still to be removed do not shift.
							if (result.data.reqs.size() < container.getChildCount()) {
								for (int i = container.getChildCount() - 1; i >= result.data.reqs.size(); i--) {
									container.removeViewAt(i);
								}
							}
							// The cached sections are wiped here; only sections whose requests
							// succeed and render are written back through cacheAndAddArea, so a
							// section that fails now is missing from the cache on the next start.
							DataCacheManager.getInstance(getActivity())
									.clearDataCache(NewSquareCacheModel.class);// 清空model缓存
							
							// Each request is independent and may complete in any order;
							// addAreaView's sorted insertion puts each section in place regardless
							// of arrival order. An entry without a template is skipped, and an
							// empty URL removes any view already shown for that order.
							for (int i = 0; i < result.data.reqs.size(); i++) {// 获取各个板块内容
								String reqUrl = result.data.reqs.get(i).reqUrl;
								SquareOrderResponseBean.SquareAreaTemplate temp = result.data.reqs.get(i).squareAreaTemplate;
								if (temp == null) {
									continue;
								}
								int order = temp.order;
								if (StringUtils.isEmpty(reqUrl)) {
									removeAreaView(order);// 移除view
									continue;
								}
								loadAreaItem(ApiUrls.baseUrl + reqUrl, order);
							}
						} else if (!TextUtils.isEmpty(result.msg)) {
							ToastFactory.showToast(context, result.msg);
						}
					}

					@Override
					public void onFailed(String msg) {
						dismissLoading();
						// 刷新失败
						if (refreshLayout != null) {
							refreshLayout.refreshFinish(1);
						}

					}

					@Override
					public void onNoNet() {
						dismissLoading();
						// 刷新失败
						if (refreshLayout != null) {
							refreshLayout.refreshFinish(1);
						}

					}
				});

	}

	
	/**
	 * Outcomes map to the view for this order: a valid response is rendered, a null, non-zero or
	 * incomplete response removes the view, and a failure or no network keeps any existing view
	 * through restoreAreaView.
	 */
	private void loadAreaItem(String url, final int order) {
		RequestManager.getInstance().post(url, new CommonParams(), SquareItem1ResponseBean.class,
				null, context, new ResponseHandler<SquareItem1ResponseBean>() {
					
					@Override
					public void onSuccess(SquareItem1ResponseBean result) {
						if (result == null) {
							removeAreaView(order);
							return;
						}
						if (result.code != 0 
								|| result.data == null
								|| result.data.template == null
								|| result.data.content == null) {
							removeAreaView(order);
							return;
						}
						if (result.code == 0) {
							renderAreaResponse(result);
						}
					}
					
					@Override
					public void onFailed(String msg) {
						restoreAreaView(order);
					}
					
					@Override
					public void onNoNet() {
						restoreAreaView(order);
					}
				});
	}
	
	/**
	 * These lists are handed by reference to the banner and grid adapters and are cleared and
	 * refilled on each render, so each adapter reads whatever the latest render of its area put
	 * in.
	 */
	private List<Unit> bannerUnits = new ArrayList<Unit>();
	private List<Unit> gridUnits = new ArrayList<Unit>();
	/**
	 * bannerSize is the real number of banners, and virtualPageCount is 100 times that, giving the
	 * banner pager enough pages to appear to loop; the adapter, the Handler and finishUpdate all
	 * read both.
	 */
	public int virtualPageCount = 0;
	public int bannerSize = 0;
	/**
	 * Dispatches on the area type. Each known type inflates its layout, inserts it through
	 * cacheAndAddArea and binds the content, while an unknown type removes any view for that
	 * order. A null template returns without changes. Most cases read data.content without a null
	 * check; network responses are checked for it in loadAreaItem, and cached ones run inside
	 * loadSquare's catch.
	 */
	private void renderArea(final SquareResult data) {
		SquareResult.SquareAreaTemplate template = data.template;
		if (template == null) {
			return;
		}
		switch (template.areaId) {//广场类型
		
		// Banner area. For example, 4 banners give 400 virtual pages. The viewPager and
		// pageIndicator fields are replaced on every banner render, so the Handler and
		// finishUpdate always act on the latest banner. Auto-scrolling starts only with two or
		// more banners; with fewer, the indicator is hidden.
		case 1:// banner图
			bannerUnits.clear();
			bannerUnits.addAll(data.content);
			bannerSize = bannerUnits.size();
			virtualPageCount = bannerSize * 100;
			
			View view1 = LayoutInflater.from(context).inflate(
					R.layout.square_item1, null);
			cacheAndAddArea(view1, data);
			viewPager = (ViewPager) view1.findViewById(R.id.viewPager);
			pageIndicator = (CirclePageIndicator) view1.findViewById(R.id.pager_indicator);
			SquareBannerAdapter bannerAdapter = new SquareBannerAdapter(bannerUnits);
			viewPager.setAdapter(bannerAdapter);
			pageIndicator.setViewPager(viewPager);
			pageIndicator.setNeedCycle(true);
			if (bannerUnits.size() < 2) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
				startAutoScroll();// 开始轮播
			}
			break;
			
		// Icon grid shown four per page. The local viewPager and pageIndicator shadow the banner
		// fields, leaving those untouched. The indicator appears only from 5 units on, which is
		// where a second page begins: ceil(5 / 4) = 2.
		case 2:// 图标
			gridUnits.clear();
			gridUnits.addAll(data.content);
			
			View view2 = LayoutInflater.from(context).inflate(
					R.layout.square_item2, null);
			ViewPager viewPager = (ViewPager) view2.findViewById(R.id.viewPager2);
			CirclePageIndicator pageIndicator = (CirclePageIndicator)view2.findViewById(R.id.pager_indicator2);
			SquareGridAdapter gridAdapter = new SquareGridAdapter(gridUnits);
			viewPager.setAdapter(gridAdapter);
			pageIndicator.setViewPager(viewPager);
			cacheAndAddArea(view2, data);
			if (gridUnits.size() < 5) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
			break;
			
		// Headline area with four fixed blocks. Content items of type 1 to 4 fill the block with
		// the same number. If several items share a type, the last one wins, because each match
		// overwrites the texts, the image and the tag. A block with no matching item keeps its
		// layout defaults and gets no click listener.
		case 3:
			
			View view3 = LayoutInflater.from(context).inflate(
					R.layout.headlines_layout, null);
			View ll1 = view3.findViewById(R.id.ll_block1);
			View ll2 = view3.findViewById(R.id.ll_block2);
			View ll3 = view3.findViewById(R.id.ll_block3);
			View ll4 = view3.findViewById(R.id.ll_block4);
			cacheAndAddArea(view3, data);
			
			for (int i = 0; i < data.content.size(); i++) {
				if (data.content.get(i).type == 1) {
					TextView tv_title = (TextView) view3
							.findViewById(R.id.tv_head_title1);
					TextView tv_subTitle = (TextView) view3
							.findViewById(R.id.tv_head_subtitle1);
					ImageView iv = (ImageView) view3.findViewById(R.id.iv_head1);
					tv_title.setText(data.content.get(i).title);
					tv_subTitle.setText(data.content.get(i).subTitle);
					imageLoader.displayImage(data.content.get(i).picUrl, iv, defaultOptions);
					ll1.setTag(data.content.get(i));
					ll1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							if (unit != null) {
								EventTracker.onEvent(context, "Square_Door1");
								// For native targets, the schema is parsed as an int (left at 0 if
								// it is not numeric) and reported with category 2 before the
								// target opens. The listener itself is passed as the last
								// argument.
								if (!unit.h5) {
									int type = 0;
									try {
										type = Integer.parseInt(unit.schema);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									NetworkUtils.reportClick(getActivity(),
											2,
											type, this);
								}
								openTarget(getActivity(), unit.h5,
										unit.schema, unit.linkedId);
							}

						}
					});
				}
			}
			
			for (int i = 0; i < data.content.size(); i++) {
				if (data.content.get(i).type == 2) {
					TextView tv_title = (TextView) view3
							.findViewById(R.id.tv_head_title2);
					TextView tv_subTitle = (TextView) view3
							.findViewById(R.id.tv_head_subtitle2);
					
					TextView tv_lowerTitle = (TextView) view3
							.findViewById(R.id.tv_head_lower_title);
					// The countdown views are looked up only here, so updateCountdown is a no-op
					// until a headline area with a type-2 item has rendered.
					retTimeLayout = view3.findViewById(R.id.ll_ret_time);
					dayView = (TextView) view3.findViewById(R.id.tv_day);
					hourView = (TextView) view3.findViewById(R.id.tv_hour);
					minuteView = (TextView) view3.findViewById(R.id.tv_min);

					endTime = data.content.get(i).endDate;
					int minute = (int) ((endTime / (1000 * 60)) - (System.currentTimeMillis() / (1000 * 60)));

					// Flag 1 shows the countdown and turns on the timer's minute refresh, and flag
					// 2 shows the lower title padded with a space on each side. Any other flag
					// leaves both visibilities and hasCountdown as they were.
					if (data.content.get(i).flag == 1) {// 显示倒计时
						hasCountdown = true;
						retTimeLayout.setVisibility(View.VISIBLE);
						tv_lowerTitle.setVisibility(View.GONE);
						updateCountdown(minute);
					} else if (data.content.get(i).flag == 2) {// 显示副标题
						hasCountdown = false;
						retTimeLayout.setVisibility(View.GONE);
						tv_lowerTitle.setVisibility(View.VISIBLE);
						String temp = data.content.get(i).lowerTitle;
						if (!StringUtils.isEmpty(temp)) {
							tv_lowerTitle.setText(" " + temp + " ");
						}
					}
					ImageView iv = (ImageView) view3.findViewById(R.id.iv_head2);
					tv_title.setText(data.content.get(i).title);
					tv_subTitle.setText(data.content.get(i).subTitle);
					imageLoader.displayImage(data.content.get(i).picUrl, iv, defaultOptions);
					ll2.setTag(data.content.get(i));
					ll2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							if (unit != null) {
								// The tracking event depends on the item's flag, matching which
								// variant (countdown or lower title) the block is showing.
								if (unit.flag == 1) {
									EventTracker.onEvent(context, "Square_Door2");
								} else if (unit.flag == 2) {
									EventTracker.onEvent(context, "Square_NetApply");
								}
							
								openTarget(getActivity(), unit.h5,
										unit.schema, unit.linkedId);
							}

						}
					});
				}
			}
			
		    for (int i = 0; i < data.content.size(); i++) {
				if (data.content.get(i).type == 3) {
					TextView tv_title = (TextView) view3
							.findViewById(R.id.tv_head_title3);
					TextView tv_subTitle = (TextView) view3
							.findViewById(R.id.tv_head_subtitle3);
					ImageView iv = (ImageView) view3.findViewById(R.id.iv_head3);
					tv_title.setText(data.content.get(i).title);
					tv_subTitle.setText(data.content.get(i).subTitle);
					imageLoader.displayImage(data.content.get(i).picUrl, iv, defaultOptions);
					ll3.setTag(data.content.get(i));
					ll3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							if (unit != null) {
								EventTracker.onEvent(context, "Square_Door3");
								openTarget(getActivity(), unit.h5,
										unit.schema, unit.linkedId);
							}

						}
					});
				}
			}
		    
		    for (int i = 0; i < data.content.size(); i++) {
				if (data.content.get(i).type == 4) {
					TextView tv_title = (TextView) view3
							.findViewById(R.id.tv_head_title4);
					TextView tv_subTitle = (TextView) view3
							.findViewById(R.id.tv_head_subtitle4);
					ImageView iv = (ImageView) view3.findViewById(R.id.iv_head4);
					tv_title.setText(data.content.get(i).title);
					tv_subTitle.setText(data.content.get(i).subTitle);
					imageLoader.displayImage(data.content.get(i).picUrl, iv, defaultOptions);
					ll4.setTag(data.content.get(i));
					ll4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							if (unit != null) {
								EventTracker.onEvent(context, "Square_Door4");
								openTarget(getActivity(), unit.h5,
										unit.schema, unit.linkedId);
							}

						}
					});
				}
			}
			break;
			
		// Career-talk area. Items of type 1 become large image cards, and every other type becomes
		// a compact row with time and status. The position in each event name is the index in the
		// full content list, counting both kinds. Status 0 hides the status view, and values
		// outside the cases leave the layout's default text.
		case 4:// 宣讲会
			View view4 = LayoutInflater.from(context).inflate(
					R.layout.square_careertalk, null);
			cacheAndAddArea(view4, data);
			TextView talkTitleView = (TextView) view4.findViewById(R.id.tv_title);
			View talkHeader = view4.findViewById(R.id.hr_recruit_title_layout);
			View videoLayout = view4.findViewById(R.id.hs);//视频布局
			LinearLayout videoLl = (LinearLayout) view4.findViewById(R.id.hs_ll);
			LinearLayout ll = (LinearLayout) view4.findViewById(R.id.ll);
			talkTitleView.setText(data.template.header);
			talkHeader.setTag(data.template);
			talkHeader.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, "");
					EventTracker.onEvent(context, "Square_XjhMore");
				}
			});
			
			for (int i = 0; i < data.content.size(); i++) {
				if (data.content.get(i).type == 1) {
					View topLayout = LayoutInflater.from(context).inflate(
							R.layout.square_careertalk_item1, null);
					ImageView iv = (ImageView) topLayout.findViewById(R.id.iv);
					View rl_img = topLayout.findViewById(R.id.rl_img);
					TextView tv_title = (TextView) topLayout
							.findViewById(R.id.tv_title);
					TextView tv_status = (TextView) topLayout
							.findViewById(R.id.tv_status);
					View ll_status = topLayout.findViewById(R.id.ll_status);
					tv_title.setText(data.content.get(i).title);
					switch (data.content.get(i).status) {
					case 0:
						ll_status.setVisibility(View.GONE);
						break;
					case 1:

						tv_status.setText("报名中");
						break;
					case 2:
						tv_status.setText("进入直播");
						break;
					case 3:
						tv_status.setText("观看回放");
						break;
					}
					imageLoader.displayImage(data.content.get(i).picUrl, iv, bannerOptions);
					rl_img.setTag(data.content.get(i));
					final int position = i;
					rl_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							if (unit != null) {
								EventTracker.onEvent(context, "Square_Xjh" + position);
								openTarget(getActivity(), unit.h5,
										unit.schema, unit.linkedId);
							}

						}
					});
					ll.addView(topLayout);
				}else{
					
					View bottomLayout = LayoutInflater.from(context).inflate(
							R.layout.square_careertalk_item2, null);
					ImageView iv_bottom = (ImageView) bottomLayout
							.findViewById(R.id.iv_logo);
					
					ImageView shareSign = (ImageView) bottomLayout
							.findViewById(R.id.isAdd);
					TextView tv_bottom_title = (TextView) bottomLayout
							.findViewById(R.id.tv_title);
					TextView tv_bottom_time = (TextView) bottomLayout
							.findViewById(R.id.tv_time);
					TextView tv_bottom_status = (TextView) bottomLayout
							.findViewById(R.id.tv_status);
					ImageView iv_bottom_status = (ImageView) bottomLayout
							.findViewById(R.id.iv_status);
					tv_bottom_title.setText(data.content.get(i).title);
					if (data.content.get(i).spread) {
						shareSign.setVisibility(View.VISIBLE);
					} else {
						shareSign.setVisibility(View.GONE);
					}
					tv_bottom_time.setText(DateUtil.getDateHm(data.content.get(i).startDate));
					switch (data.content.get(i).status) {
					case 0:
						iv_bottom_status.setVisibility(View.GONE);
						tv_bottom_status.setVisibility(View.GONE);
						break;
					case 1:
						tv_bottom_status.setText("报名中");
						break;
					case 2:
						tv_bottom_status.setText("已结束");
						break;
					}
					
					imageLoader.displayImage(data.content.get(i).picUrl, iv_bottom, cardOptions);
					bottomLayout.setTag(data.content.get(i));
					final int position = i;
					bottomLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							if (unit != null) {
								EventTracker.onEvent(context, "Square_Xjh" + position);
								openTarget(getActivity(), unit.h5,
										unit.schema, unit.linkedId);
							}
						}
					});
					ll.addView(bottomLayout);
				}
			}
			
			// A null video list hides the strip and leaves the switch before the trailing "more"
			// tile is built. An empty but non-null list still shows the strip, holding only that
			// tile.
			if(data.videoSquareContent == null){
				videoLayout.setVisibility(View.GONE);
				break;
			}else{
				videoLayout.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < data.videoSquareContent.size(); i++) {
				View videoLayout1 = LayoutInflater.from(context).inflate(
						R.layout.square_videotalk_item, null);
				ImageView videoIV = (ImageView) videoLayout1.findViewById(R.id.iv);
				ImageView statusIV = (ImageView) videoLayout1.findViewById(R.id.iv_status);
				TextView videoTitle = (TextView) videoLayout1
						.findViewById(R.id.tv_title);
				TextView subTitle = (TextView) videoLayout1
						.findViewById(R.id.tv_sub_title);
				videoTitle.setText(data.videoSquareContent.get(i).title);
				subTitle.setText(data.videoSquareContent.get(i).subTitle);
				// A status icon appears only for video items of type 1 with status 1 or 2; every
				// other combination hides it.
				if(data.videoSquareContent.get(i).type == 1){
					statusIV.setVisibility(View.VISIBLE);
					if(data.videoSquareContent.get(i).status == 1 ){
						statusIV.setBackgroundResource(R.drawable.mail_icon_people);
					}else if(data.videoSquareContent.get(i).status == 2){
						statusIV.setBackgroundResource(R.drawable.main_icon_bigplay);
					}else {
						statusIV.setVisibility(View.GONE);
					}
				}else{
					statusIV.setVisibility(View.GONE);
				}
				imageLoader.displayImage(data.videoSquareContent.get(i).picUrl, videoIV, bannerOptions);
				videoIV.setTag(data.videoSquareContent.get(i));
				videoIV.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TalkVideoContent unit = (TalkVideoContent)v.getTag();
						if (unit != null) {
							openTarget(getActivity(),unit.h5,unit.schema,"");
						}
					}
				});
				videoLl.addView(videoLayout1);
			}
			
			// The trailing "more" tile reuses the video item layout with its content part hidden,
			// and opens the area template's target with the header passed as the linked id.
			View videoLayout2 = LayoutInflater.from(context).inflate(
					R.layout.square_videotalk_item, null);
			View v_top = videoLayout2.findViewById(R.id.topLayout);
			View v_more = videoLayout2.findViewById(R.id.more_recommend_layout);
			View gap_view = videoLayout2.findViewById(R.id.gap_view);
			v_top.setVisibility(View.GONE);
			v_more.setVisibility(View.VISIBLE);
			gap_view.setVisibility(View.VISIBLE);
			videoLayout2.setTag(data.template);
			videoLayout2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, unit.header);
				}
			});
			videoLl.addView(videoLayout2);
			break;
			
		// Offer area. Each item is drawn as a card whose image alone is clickable, followed by a
		// "more" tile built from the same item layout.
		case 5:
			View view5 = LayoutInflater.from(context).inflate(
					R.layout.main_page_hr_recruit_section, null);
			cacheAndAddArea(view5, data);
			TextView tvTitle = (TextView) view5.findViewById(R.id.tv_title);
			View titlelayout = view5.findViewById(R.id.hr_recruit_title_layout);
			final LinearLayout ll_i1 = (LinearLayout) view5.findViewById(R.id.ll);
			tvTitle.setText(data.template.header);
			titlelayout.setTag(data.template);
			titlelayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, unit.header);
					EventTracker.onEvent(context, "Square_OfferMore");

				}
			});
			
			for (int i = 0; i < data.content.size(); i++) {
				View posLayout = LayoutInflater.from(context).inflate(
						R.layout.square_offer_item, null);
				ImageView iv = (ImageView) posLayout.findViewById(R.id.iv);
				TextView tv1 = (TextView) posLayout.findViewById(R.id.tv_title);
				TextView tv2 = (TextView) posLayout.findViewById(R.id.tv_sub_title);
				tv1.setText(data.content.get(i).title);
				tv2.setText(data.content.get(i).subTitle);
				imageLoader.displayImage(data.content.get(i).picUrl, iv, bannerOptions);
				iv.setTag(data.content.get(i));
				final int position = i;
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if (unit != null) {
							EventTracker.onEvent(context, "Square_Offer" + position);
							openTarget(getActivity(), unit.h5,
									unit.schema, unit.linkedId);
						}
					}
				});
				ll_i1.addView(posLayout);
			}
			View morePosLayout = LayoutInflater.from(context).inflate(
					R.layout.square_offer_item, null);
			View v_top_job = morePosLayout.findViewById(R.id.topLayout);
			View v_more_job = morePosLayout.findViewById(R.id.more_recommend_layout);
			View v_gap = morePosLayout.findViewById(R.id.gap_view);

			v_top_job.setVisibility(View.GONE);
			v_more_job.setVisibility(View.VISIBLE);
			v_gap.setVisibility(View.VISIBLE);
			morePosLayout.setTag(data.template);
			morePosLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, unit.header);
				}
			});
			ll_i1.addView(morePosLayout);
			break;

		// Hot-position area. The horizontal strip lists related job functions as "name(count)".
		// The last label shows a blank view instead of a divider, and tapping a label opens search
		// with that function name as the keyword extra.
		case 6:// 热门职位
			View view6 = LayoutInflater.from(context).inflate(
					R.layout.hot_position_layout, null);
			cacheAndAddArea(view6, data);
			TextView hotPositionTitle = (TextView) view6
					.findViewById(R.id.tv_title);
			View hp_header = view6.findViewById(R.id.hr_recruit_title_layout);
			LinearLayout lLayout1 = (LinearLayout) view6.findViewById(R.id.ll_job_line1);
			LinearLayout lLayout2 = (LinearLayout) view6.findViewById(R.id.ll_job_line2);
			HorizontalScrollView jobSv = (HorizontalScrollView) view6.findViewById(R.id.scroll_layout_hot_job);
			LinearLayout jobLl = (LinearLayout) view6.findViewById(R.id.ll_hot_job);
			hotPositionTitle.setText(data.template.header);
			hp_header.setTag(data.template);
			hp_header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, "");
					EventTracker.onEvent(context, "Square_HotMore");
				}
			});
			
			if (data.relevantJobs == null || data.relevantJobs.isEmpty()) {
				jobSv.setVisibility(View.GONE);
			} else {
				jobSv.setVisibility(View.VISIBLE);
				jobLl.removeAllViews();
				for (int i = 0; i < data.relevantJobs.size(); i++) {
					View posLayout = LayoutInflater.from(context).inflate(
							R.layout.square_hot_relevant_job, null);
					TextView relevantTxt = (TextView) posLayout.findViewById(R.id.tv_name);
					TextView relegantText = (TextView) posLayout.findViewById(R.id.tv_blank);
					View relevantV = posLayout.findViewById(R.id.v_line);
					relevantTxt.setText(data.relevantJobs.get(i).positionFunctionName + "(" + data.relevantJobs.get(i).relevantCount + ")");
					if (i == data.relevantJobs.size() - 1) {
						relevantV.setVisibility(View.GONE);
						relegantText.setVisibility(View.VISIBLE);
					} else {
						relevantV.setVisibility(View.VISIBLE);
						relegantText.setVisibility(View.GONE);
					}
					posLayout.setTag(data.relevantJobs.get(i));
					final int position = i;
					posLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							RelevantJob unit = (RelevantJob) v.getTag();
							Intent searchIntent = new Intent();
							searchIntent.setClass(context,
									SearchActivity.class);
							searchIntent.putExtra(
									"intent_search_keyword",
									unit.positionFunctionName);
							context.startActivity(searchIntent);
							EventTracker.onEvent(context, "Square_HotRelate" + position);
						}
					});
					jobLl.addView(posLayout);
				}
			}
			
			// At most 5 job cards are drawn. Cards 0 to 2 go in the first row and the rest in the
			// second, and the second row is hidden when fewer than 3 cards exist.
			int count=0;
			if(data.content.size()<=5){
				count = data.content.size();
			}else{
				count=5;
			}
			
			if(count < 3){
				lLayout2.setVisibility(View.GONE);
			}
			
			// Resolves the screen width from the fragment's resources, then the activity's
			// resources, then the window manager's default display, swallowing every exception.
			// Each card is a third of the width: for example, 1080 px gives 360 px cards. If every
			// source fails, the width stays 0.
			Resources resources = null;
			try{
				resources = this.getResources();
			}catch(Exception e1){
				try{
					resources = this.getActivity().getResources();
				}catch(Exception e2){}
			}
			int width = 0;
			if(resources!=null && resources.getDisplayMetrics()!=null){
				width = resources.getDisplayMetrics().widthPixels;
			}
			
			if(width == 0){
				try{
					WindowManager wm = (WindowManager)this.getActivity().getSystemService(Context.WINDOW_SERVICE);
					width = wm.getDefaultDisplay().getWidth();
				}catch(Exception e){}
			}
			

			for (int i = 0; i < count; i++) {
				LinearLayout posLayout = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.hot_position_item, null);
				LayoutParams params = new LayoutParams(width/3, LayoutParams.WRAP_CONTENT);
				posLayout.setLayoutParams(params);
				ImageView iv_hot = (ImageView) posLayout.findViewById(R.id.iv_hot);
				ImageView iv_logo= (ImageView) posLayout.findViewById(R.id.iv_logo);
				TextView tv_job_title = (TextView) posLayout.findViewById(R.id.tv_job_name);
				TextView tv_salary = (TextView) posLayout.findViewById(R.id.tv_salary);
				TextView tv_interest = (TextView) posLayout.findViewById(R.id.tv_interest);
				if (data.content.get(i).flag == 1) {
					iv_hot.setVisibility(View.VISIBLE);
				} else {
					iv_hot.setVisibility(View.GONE);
				}
				imageLoader.displayImage(data.content.get(i).picUrl, iv_logo, cardOptions);
				tv_job_title.setText(data.content.get(i).title);
				tv_salary.setText(data.content.get(i).subTitle);
				tv_interest.setText(data.content.get(i).interestCount + "人感兴趣");
				posLayout.setTag(data.content.get(i));
				final int position = i;
				posLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if (unit != null) {
							EventTracker.onEvent(context, "Square_Hot" + position);
							openTarget(getActivity(), unit.h5,
									unit.schema, unit.linkedId);
						}

					}
				});

				// With 5 cards the first row gets 3 and the second gets 2, and the "more" tile
				// added below fills the second row's third slot.
				if (i < 3) {
					lLayout1.addView(posLayout);
				} else {
					lLayout2.addView(posLayout);
				}
			}
			
			View topLayout1 = LayoutInflater.from(context).inflate(
					R.layout.square_hot_more, null);
			LayoutParams params = new LayoutParams(width / 3, LayoutParams.WRAP_CONTENT);
			topLayout1.setLayoutParams(params);
			TextView count_job = (TextView) topLayout1.findViewById(R.id.tv_count);
			count_job.setText(data.totalCount + "");
			topLayout1.setTag(data.template);
			topLayout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, "");
						EventTracker.onEvent(context, "Square_Hot6");
					}
			});
			// The "more" tile, showing the total count, joins the first row when the second is
			// hidden (fewer than 3 cards) and otherwise ends the second row.
			if (count < 3) {
				lLayout1.addView(topLayout1);
			} else {
				lLayout2.addView(topLayout1);
			}
			break;
			
			
		// Recruiter area. Each item shows name, title, company, job name and avatar, with a badge
		// when its flag is 1. A trailing tile with the recruiter info hidden opens the area's
		// "more" target.
		case 7:
			View view7 = LayoutInflater.from(context).inflate(
					R.layout.main_page_hr_recruit_section, null);
			cacheAndAddArea(view7, data);
			TextView tvTitle7 = (TextView) view7.findViewById(R.id.tv_title);
			View titleLayout7 = view7
					.findViewById(R.id.hr_recruit_title_layout);
			final LinearLayout ll7 = (LinearLayout) view7.findViewById(R.id.ll);
			tvTitle7.setText(data.template.header);
			titleLayout7.setTag(data.template);
			titleLayout7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, "");
					EventTracker.onEvent(context, "Square_SpeedMore");
				}
			});
			
			for (int i = 0; i < data.content.size(); i++) {
				final int position = i;
				View bottomLayout = LayoutInflater.from(context).inflate(
						R.layout.hr_recruit_horizontalscrollview_item, null);
				ImageView iv = (ImageView) bottomLayout.findViewById(R.id.img);
				ImageView iv_status = (ImageView) bottomLayout
						.findViewById(R.id.iv_isji);
				TextView tvName = (TextView) bottomLayout
						.findViewById(R.id.hr_name);
				TextView tvPosition = (TextView) bottomLayout
						.findViewById(R.id.hr_position);
				TextView tvCompany = (TextView) bottomLayout
						.findViewById(R.id.hr_company);
				TextView tv_jobName = (TextView) bottomLayout
						.findViewById(R.id.tv_job_name);

				tvName.setText(data.content.get(i).name);
				tvPosition.setText(data.content.get(i).title);
				tvCompany.setText(data.content.get(i).subTitle);
				tv_jobName.setText(data.content.get(i).jobName);
				
				if (data.content.get(i).flag == 1) {
					iv_status.setVisibility(View.VISIBLE);
				} else {
					iv_status.setVisibility(View.GONE);
				}
				imageLoader.displayImage(data.content.get(i).picUrl, iv, avatarOptions);
				bottomLayout.setTag(data.content.get(i));
				
				bottomLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if (unit != null) {
							EventTracker.onEvent(context, "Square_Speed" + position);
							openTarget(getActivity(), unit.h5,
									unit.schema, unit.linkedId);
						}
					}
				});
				ll7.addView(bottomLayout);
			}
			View bottomLayout1 = LayoutInflater.from(context).inflate(
					R.layout.hr_recruit_horizontalscrollview_item, null);
			View hr_info_layout = bottomLayout1.findViewById(R.id.hr_info_layout);
			View v_more7 = bottomLayout1.findViewById(R.id.more_recommend_layout);
			View v_gap7 = bottomLayout1.findViewById(R.id.gap_view);
			hr_info_layout.setVisibility(View.GONE);
			v_more7.setVisibility(View.VISIBLE);
			v_gap7.setVisibility(View.VISIBLE);
			bottomLayout1.setTag(data.template);
			bottomLayout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SquareAreaTemplate unit = (SquareAreaTemplate) v.getTag();
					openTarget(getActivity(), unit.h5, unit.schema, "");
						EventTracker.onEvent(context, "Square_Speed6");
				}
			});
			ll7.addView(bottomLayout1);
			break;
			
		// Brand area laid out two images per row. The loop body advances i once more for the right
		// image, so each pass consumes two items. For example, 5 items give rows (0, 1), (2, 3)
		// and (4, empty), with the last right image made invisible but still occupying its space.
		case 8:// DIY广场
			View view8 = LayoutInflater.from(context).inflate(
					R.layout.square_item8, null);
			cacheAndAddArea(view8, data);
			TextView tv_DIYTitle = (TextView) view8.findViewById(R.id.tv_title);
			LinearLayout diyLL = (LinearLayout) view8
					.findViewById(R.id.ll_diy);
			tv_DIYTitle.setText(data.template.header);
			for (int i = 0; i < data.content.size(); i++) {
				View image8Layout = LayoutInflater.from(context).inflate(
						R.layout.diy_guangchang_item1, null);
				ImageView diy_iv1 = (ImageView) image8Layout.findViewById(R.id.iv_left);
				ImageView diy_iv2 = (ImageView) image8Layout.findViewById(R.id.iv_right);
				diy_iv1.setScaleType(ScaleType.FIT_XY);
				diy_iv2.setScaleType(ScaleType.FIT_XY);

				Unit unit = data.content.get(i);
				diy_iv1.setTag(unit);
				final int position = i;
				diy_iv1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						openTarget(getActivity(), unit.h5, unit.schema, unit.linkedId);
						EventTracker.onEvent(context, "Square_Brand" + position);
					}
				});
				imageLoader.displayImage(unit.picUrl, diy_iv1, bannerOptions);
				i++;
				if (i >= data.content.size()) {
					diy_iv2.setVisibility(View.INVISIBLE);
				} else {
					unit = data.content.get(i);
					diy_iv2.setTag(unit);
					 final int option = i;
					diy_iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Unit unit = (Unit) v.getTag();
							openTarget(getActivity(), unit.h5, unit.schema,unit.linkedId);
							EventTracker.onEvent(context, "Square_Brand" + option);
						}
					});

					imageLoader.displayImage(unit.picUrl, diy_iv2, bannerOptions);
				}
				diyLL.addView(image8Layout);
			}
			break;

		// Q&A area. An empty or null content list returns before inflating, so no view is added or
		// removed for this order and any view already shown for it stays.
		case 9:


			List<Unit> list = data.content;
			if (list == null || list.isEmpty()) {
				return;
			}
			View view9 = LayoutInflater.from(context).inflate(
					R.layout.square_zd_layout, null);
			cacheAndAddArea(view9, data);
			TextView tv_zd_title = (TextView) view9.findViewById(R.id.tv_title);
			View header_layout=view9.findViewById(R.id.hr_recruit_title_layout);
			LinearLayout ll_zd = (LinearLayout) view9.findViewById(R.id.ll);
			tv_zd_title.setText(data.template.header);
			// The header reports category 3 with value 19 and then opens the Q&A main screen;
			// unlike the other headers, it uses no tag or template target.
			header_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NetworkUtils.reportClick(getActivity(), 3, 19, SquareFragment2.this);
					Intent intent = new Intent();
					intent.setClass(context, ZhiDaMainActivity.class);
					SquareFragment2.this.context.startActivity(intent);
				}
			});
			for (int i = 0; i < data.content.size(); i++) {
				View zd_item_header = null;
				// Items with no answers (a count of 0 or less) use the question-only layout, and
				// items with answers use the answered layout. Both open the detail screen with the
				// question id and this class's simple name.
				if (data.content.get(i).answerCount<=0) {//未回答
					zd_item_header = LayoutInflater.from(context).inflate(
							R.layout.zd_item_no_answer, null);
					View item_devider = ViewUtils.findCachedView(zd_item_header,
							R.id.item_devider);
					
					
					ImageView iv_question_close = (ImageView) ViewUtils.findCachedView(zd_item_header, R.id.iv_close);
					TextView tv_question_name = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.tv_name);					
					TextView tv_question_time = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.tv_time);
					ImageView iv_question_avatar = (ImageView) ViewUtils.findCachedView(zd_item_header, R.id.iv_avatar1);
					TextView tv_question_title = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.tv_question_title);
					
					// "height in DP"											
					LinearLayout.LayoutParams l = (android.widget.LinearLayout.LayoutParams) item_devider.getLayoutParams();
					// The divider height is forced to 1 dp, converted to pixels for the device
					// density, through its existing LinearLayout params.
					int drawableHeight = DensityUtil.dip2px(context, 1.0F);
					l.height = drawableHeight;
					item_devider.setLayoutParams(l);													
					tv_question_title.setText(data.content.get(i).title);
					tv_question_name.setText(data.content.get(i).questionerName
							+ "的提问");
					tv_question_time.setText(DateUtil
							.getFormatTime(data.content.get(i).startDate));
					imageLoader.displayImage(data.content.get(i).picUrl, iv_question_avatar,
							avatarOptions);
	                iv_question_close.setVisibility(View.GONE);
	                zd_item_header.setTag(data.content.get(i));	
	            	zd_item_header.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View arg0) {
		        			Unit unit = (Unit)arg0.getTag();
		        			if(unit == null){
		        				return;
		        			}
		        			Intent intent = new Intent();
		        			intent.setClass(context, AnsweredDetailActivity.class);
		        			intent.putExtra("fromClass",SquareFragment2.class.getSimpleName());
		        			intent.putExtra("questionId", unit.questionId);
		        			context.startActivity(intent);
						}
					});
				
				} else {
					zd_item_header = LayoutInflater.from(context).inflate(
							R.layout.zd_item_question, null);
					View item_devider = ViewUtils.findCachedView(zd_item_header,
							R.id.item_devider);

					LinearLayout text_layout = (LinearLayout) ViewUtils.findCachedView(zd_item_header, R.id.text_layout);
					TextView tv_question_title = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.tv_question_title);
					TextView tv_question_content = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.master_message);
					TextView tv_answer_detail = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.answer_detail_text);
					TextView tv_question_time = (TextView) ViewUtils.findCachedView(zd_item_header, R.id.tv_time);
					ImageView iv_question_avatar = (ImageView) ViewUtils.findCachedView(zd_item_header, R.id.iv_avatar);
					
					ImageView iv_concern_image = (ImageView) ViewUtils.findCachedView(zd_item_header, R.id.concern_image);
								
				
					
					// "height in DP"											
					LinearLayout.LayoutParams l = (android.widget.LinearLayout.LayoutParams) item_devider.getLayoutParams();
					int drawableHeight = DensityUtil.dip2px(context, 1.0F);
					l.height = drawableHeight;
					item_devider.setLayoutParams(l);
															
					ProgressBar pb = (ProgressBar)ViewUtils.findCachedView(zd_item_header, R.id.pb);
					TextView tv_play = (TextView)ViewUtils.findCachedView(zd_item_header, R.id.tv_play);
					View zd_play_bg = ViewUtils.findCachedView(zd_item_header, R.id.zd_play_bg);
					View v_miao = ViewUtils.findCachedView(zd_item_header, R.id.v_miao);
					
					tv_question_title.setText(data.content.get(i).title);
					// Builds the answerer line: "name · title" when both are present, just the one
					// that exists when only one is, and an empty string when neither is.
					String userTitle = "";
					if(!TextUtils.isEmpty(data.content.get(i).name) && !TextUtils.isEmpty(data.content.get(i).userTitle)){
						userTitle = data.content.get(i).name+" · "+data.content.get(i).userTitle;
					}else if(!TextUtils.isEmpty(data.content.get(i).name) && TextUtils.isEmpty(data.content.get(i).userTitle)){
						userTitle = data.content.get(i).name;
					}else if(TextUtils.isEmpty(data.content.get(i).name) && !TextUtils.isEmpty(data.content.get(i).userTitle)){
						userTitle = data.content.get(i).userTitle;
					}else{
						userTitle = "";
					}
					tv_question_content.setText(userTitle);
					
					imageLoader.displayImage(data.content.get(i).picUrl, iv_question_avatar,
							avatarOptions);
					
					    //用于评论区域
					    LinearLayout comment_concern_layout =( LinearLayout)ViewUtils.findCachedView(zd_item_header, R.id.concern_layout);
					    // These views form the footer shared by voice and text answers: follow
					    // state, like counts, comment count and sharing.
					    TextView comment_concern_textview = (TextView)ViewUtils.findCachedView(zd_item_header, R.id.concern_question_textview);
					    
			
					    LinearLayout comment_zd_layout = (LinearLayout)ViewUtils.findCachedView(zd_item_header, R.id.comment_zd_layout);
			
						TextView praiseTxt = (TextView)ViewUtils.findCachedView(zd_item_header, R.id.praiseCount);
						TextView praisedTxt = (TextView)ViewUtils.findCachedView(zd_item_header, R.id.praiseCount_praised);
						TextView commentCountTxt = (TextView)ViewUtils.findCachedView(zd_item_header, R.id.comment_zd_txt);
						
						LinearLayout share_question_layout = (LinearLayout)ViewUtils.findCachedView(zd_item_header, R.id.zd_share_question);						
						
						// Answer type 0 is voice, showing the play controls and the media length
						// in seconds, and type 1 is text, showing the answer body. Any other type
						// leaves the layout defaults but still binds the click.
						if(data.content.get(i).answerType == 0){//回答为语音
						
							tv_answer_detail.setVisibility(View.GONE);
							text_layout.setVisibility(View.VISIBLE);
							tv_question_time.setVisibility(View.VISIBLE);
							zd_play_bg.setVisibility(View.VISIBLE);
							tv_play.setVisibility(View.VISIBLE);
							zd_play_bg.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
							pb.setVisibility(View.VISIBLE);
							tv_play.setText("立即播放");
							tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);
							tv_question_time.setText(data.content.get(i).mediaLength+"s");							
		 	        	    v_miao.setVisibility(View.GONE);				        	    
		 	        	    
		 	        	    praiseTxt.setText(""+data.content.get(i).praiseCount);		 	        	   
		 	        	    praisedTxt.setText(""+data.content.get(i).praiseCount);		 	        	    
		 	        	    // Both like texts hold the same count; hasPraise 1 shows the liked
		 	        	    // variant and any other value shows the plain one.
		 	        	    if(data.content.get(i).hasPraise == 1){
		 	        	    	praisedTxt.setVisibility(View.VISIBLE);
		 	        	    	praiseTxt.setVisibility(View.GONE);
		 	        	    }else{
		 	        	    	praisedTxt.setVisibility(View.GONE);
		 	        	    	praiseTxt.setVisibility(View.VISIBLE);
		 	        	    }		 	        	    
		 	        	    commentCountTxt.setText(data.content.get(i).commentCount+"评论");		 	        	    
		 	        	   // hasFollowQues 1 shows the grey icon with the unfollow label, and any
		 	        	   // other value shows the highlighted follow label.
		 	        	   if(data.content.get(i).hasFollowQues  == 1){
		 	        		   iv_concern_image.setBackgroundResource(R.drawable.icon_gray_add);
		 	        		   comment_concern_textview.setTextColor(context.getResources().getColor(R.color.cFF999999));
		 	        		   comment_concern_textview.setText("取消关注");
		 	        	   }else{
		 	        		  iv_concern_image.setBackgroundResource(R.drawable.icon_concerned_problems);		 	        		
		 	        		  comment_concern_textview.setTextColor(Color.parseColor("#00B6D7"));
		 	        		  comment_concern_textview.setText("关注问题");
		 	        	   }
		 	     
						}else if(data.content.get(i).answerType == 1){//回答为文字
							
							zd_play_bg.setVisibility(View.GONE);
							text_layout.setVisibility(View.GONE);
							tv_question_time.setVisibility(View.GONE);
							tv_play.setVisibility(View.GONE);
							tv_answer_detail.setVisibility(View.VISIBLE);
							if(!TextUtils.isEmpty(data.content.get(i).answerContent)){
								tv_answer_detail.setText(data.content.get(i).answerContent);
							}
							else{
								tv_answer_detail.setText("");
							}
							  pb.setVisibility(View.GONE);								
			 	        	    v_miao.setVisibility(View.VISIBLE);
			 	        	    							        	    
			 	        	    praiseTxt.setText(""+data.content.get(i).praiseCount);			 	       
			 	        	    praisedTxt.setText(""+data.content.get(i).praiseCount);			 	        	    
			 	        	    if(data.content.get(i).hasPraise == 1){
			 	        	    	praisedTxt.setVisibility(View.VISIBLE);
			 	        	    	praiseTxt.setVisibility(View.GONE);
			 	        	    }else{
			 	        	    	praisedTxt.setVisibility(View.GONE);
			 	        	    	praiseTxt.setVisibility(View.VISIBLE);
			 	        	    }
			 	        	    commentCountTxt.setText(data.content.get(i).commentCount+"评论");			 	        	    
			 	        	    if(data.content.get(i).hasFollowQues == 1){
			 	        	    	iv_concern_image.setBackgroundResource(R.drawable.icon_gray_add);
			 	        	    	comment_concern_textview.setTextColor(context.getResources().getColor(R.color.cFF999999));
			 	        	    	comment_concern_textview.setText("取消关注");
			 	        	    }else{
			 	        	    	iv_concern_image.setBackgroundResource(R.drawable.icon_concerned_problems);
			 	        	    	comment_concern_textview.setTextColor(Color.parseColor("#00B6D7"));
			 	        	    	comment_concern_textview.setText("关注问题");
			 	        	    }
			                               
						}
						zd_item_header.setTag(data.content.get(i));	
						
		            	zd_item_header.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
			        			Unit unit = (Unit)arg0.getTag();
			        			if(unit == null){
			        				return;
			        			}
			        			Intent intent = new Intent();
			        			intent.setClass(context, AnsweredDetailActivity.class);
			        			intent.putExtra("fromClass",SquareFragment2.class.getSimpleName());
			        			intent.putExtra("questionId", unit.questionId);
			        			context.startActivity(intent);
							}
						});
				}
				ll_zd.addView(zd_item_header);
			}
			break;
			
		// Area types not handled above remove any view already shown for that order instead of
		// drawing nothing in its place.
		default:
			removeAreaView(template.order);
			break;
		}

	}

	/**
	 * Sorts cached sections by ascending order, so they render top to bottom in the same sequence
	 * their order values imply.
	 */
	private Comparator<NewSquareCacheModel> orderComparator = new Comparator<NewSquareCacheModel>() {
		@Override
		public int compare(NewSquareCacheModel model1,
				NewSquareCacheModel model2) {
			return model1.getOrder() - model2.getOrder();
		}
	};

	/**
	 * Runs the same null checks as loadAreaItem before rendering, so renderArea always receives a
	 * template and a content list here.
	 */
	private void renderAreaResponse(SquareItem1ResponseBean response) {
		SquareResult data = response.data;
		if (data == null 
				|| data.template == null 
				|| data.content == null) {
			return;
		}
		renderArea(data);

	}
	
	/**
	 * Web targets open the web view with the schema as the URL, and an empty schema does nothing.
	 * Native targets need a numeric schema: one that does not parse is logged and nothing opens.
	 * Known type numbers send a tracking event using the fragment's own context, and the launch
	 * itself uses the context passed in, with the original schema string.
	 */
	public void openTarget(Context context, boolean h5, String schema,
			String linkedId) {
		if (h5) {
			if (StringUtils.isEmpty(schema)) {
				return;
			}
			Intent intent = new Intent();
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", schema);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			
			int type = 0;
			try {
				type = Integer.parseInt(schema);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			
			switch (type) {
			case 1:
				EventTracker.onEvent(this.context, "Square_FullTime");
				break;
			case 2:
				EventTracker.onEvent(this.context, "Square_PartTime");
				break;
			case 3:
				EventTracker.onEvent(this.context, "Square_Practice");
				break;
			case 6:
				EventTracker.onEvent(this.context, "Square_Company");
				break;
			case 16:
				EventTracker.onEvent(this.context, "Square_HotAll");
				break;
			case 17:
				EventTracker.onEvent(this.context, "Square_SpeedAll");
				break;
			case 18:
				EventTracker.onEvent(this.context, "Square_EventAll");
				break;
		
			}
			NetworkUtils.openLink(context, h5, schema,
					linkedId);
		}
	}

	
	/**
	 * Loops the banner by presenting 100 times as many pages as there are banners and mapping each
	 * page back with a modulo. It shares the fields bannerSize, virtualPageCount, viewPager and
	 * pageIndicator with the Handler.
	 */
	final class SquareBannerAdapter extends PagerAdapter {
		private List<Unit> units;

		public SquareBannerAdapter(List<Unit> units) {
			this.units = units;
		}

		/**
		 * Recomputes bannerSize and virtualPageCount from its list on every call, so the fields
		 * follow the shared list. With an empty list it returns whatever virtualPageCount already
		 * holds, which is 0 after an empty banner render.
		 */
		@Override
		public int getCount() {
			if (units != null && units.size() > 0) {
				bannerSize = units.size();
				virtualPageCount = 100 * bannerSize;
			}
			return virtualPageCount;
		}

		/**
		 * Maps the virtual position to a real banner: with 3 banners, position 7 gives index 1,
		 * and its click event is "Square_AD2" because the event number is the index plus one. Each
		 * page is a plain image view added to the container and returned as the page key.
		 */
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			final int index = position % bannerSize;
			ImageView iv = new ImageView(context);
			iv.setBackgroundColor(Color.parseColor("#b3b3b3"));
			iv.setScaleType(ScaleType.FIT_XY);
			final Unit unit = units.get(index);
			iv.setTag(unit);
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Unit unit = (Unit) v.getTag();
					if (unit != null) {
						EventTracker.onEvent(context, "Square_AD"+(index+1));
						openTarget(getActivity(), unit.h5, unit.schema, unit.linkedId);
					}
				}
			});
			container.addView(iv, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(unit.picUrl, iv, defaultOptions);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

		/**
		 * At virtual page 0 the indicator is asked for page bannerSize, and at the last virtual
		 * page for bannerSize - 1. For example, with 3 banners page 0 leads to 3, so neither end
		 * of the virtual range is left as the current page.
		 */
		@Override
		public void finishUpdate(ViewGroup arg0) {
			int currentPage = viewPager.getCurrentItem();
			if (currentPage == 0) {
				pageIndicator.setCurrentItem(bannerSize);
			} else if (currentPage == (virtualPageCount - 1)) {
				int index = bannerSize - 1;
				pageIndicator.setCurrentItem(index);
			}
		}

		/**
		 * The page key returned by instantiateItem is the view itself, so identity comes down to
		 * equals.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}
	
	/**
	 * Pages the icon grid four per page over the shared gridUnits list.
	 */
	final class SquareGridAdapter extends PagerAdapter {
		private List<Unit> units;

		public SquareGridAdapter(List<Unit> units) {
			this.units = units;
		}

		/**
		 * Rounds up so a partial last page still counts: 9 units give ceil(9 / 4.0) = 3 pages, and
		 * an empty list gives 0.
		 */
		@Override
		public int getCount() {
			return (int) Math.ceil(units.size() / (double) 4);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The page's first unit is at position * 4. For example, page 2 of 9 units shows unit 8 in
		 * slot 1 and makes slots 2 to 4 invisible, keeping the grid spacing. Only the fourth slot
		 * reports a category-1 click for native targets before opening; the other three open
		 * directly.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.square_item2_item, null);
			final int firstIndex = position * 4;
			int index = firstIndex;
			View ll_bg1 = view.findViewById(R.id.ll_bg1);
			View ll_bg2 = view.findViewById(R.id.ll_bg2);
			View ll_bg3 = view.findViewById(R.id.ll_bg3);
			View ll_bg4 = view.findViewById(R.id.ll_bg4);
			
			if (index < units.size()) {
				ll_bg1.setVisibility(View.VISIBLE);
				TextView tv1 = (TextView) view.findViewById(R.id.tv_title1);
				ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
				Unit unit = units.get(index);
				imageLoader.displayImage(unit.picUrl, iv1, defaultOptions);
				tv1.setText(unit.title);
				ll_bg1.setTag(unit);
				ll_bg1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if(unit != null){
							openTarget(getActivity(), unit.h5, unit.schema, unit.linkedId);
						}
					}
				});
			} else {
				ll_bg1.setVisibility(View.INVISIBLE);
			}
			
			index++;
			
			if (index < units.size()) {
				ll_bg2.setVisibility(View.VISIBLE);
				TextView tv2 = (TextView) view.findViewById(R.id.tv_title2);
				ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
				Unit unit = units.get(index);
				imageLoader.displayImage(unit.picUrl, iv2, defaultOptions);
				tv2.setText(unit.title);
				ll_bg2.setTag(unit);
				ll_bg2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if(unit != null){
							openTarget(getActivity(), unit.h5, unit.schema, unit.linkedId);
						}
					}
				});
			} else {
				ll_bg2.setVisibility(View.INVISIBLE);
			}
				
			index++;
			
			if (index < units.size()) {
				ll_bg3.setVisibility(View.VISIBLE);
				TextView tv3 = (TextView) view.findViewById(R.id.tv_title3);
				ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
				Unit unit = units.get(index);
				imageLoader.displayImage(unit.picUrl, iv3, defaultOptions);
				tv3.setText(unit.title);
				ll_bg3.setTag(unit);
				ll_bg3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if(unit != null){
							openTarget(getActivity(), unit.h5, unit.schema, unit.linkedId);
						}
					}
				});
			
			} else {
				ll_bg3.setVisibility(View.INVISIBLE);
			}
			
			
			index++;
			
			if (index < units.size()) {
				ll_bg4.setVisibility(View.VISIBLE);
				TextView tv4 = (TextView) view.findViewById(R.id.tv_title4);
				ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
				Unit unit = units.get(index);
				imageLoader.displayImage(unit.picUrl, iv4, defaultOptions);
				tv4.setText(unit.title);
				ll_bg4.setTag(unit);
				ll_bg4.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Unit unit = (Unit) v.getTag();
						if(unit != null){
							if (!unit.h5) {
								int type = 0;
								try {
									type = Integer.parseInt(unit.schema);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								NetworkUtils.reportClick(getActivity(),
										1,
										type, this);
							}
							openTarget(getActivity(), unit.h5, unit.schema, unit.linkedId);
						}
					}
				});
				
			} else {
				ll_bg4.setVisibility(View.INVISIBLE);
			}
			
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

	}
	
	
	private void doNothing() {
	}
}
