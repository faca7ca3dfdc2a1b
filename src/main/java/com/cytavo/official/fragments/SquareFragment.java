/*
 * Builds the "square" home screen: a looping banner pager, a grid pager of counters shown four per
 * page, server-defined partitions inflated in two layouts, and a dismissible notice bar. onCreate
 * sets up the views, then requests the home page, binds the cached copy from preferences and
 * requests the notice. Replies come back as EventBus events, and each handler drops events whose
 * posterClass is not this class. The static loopCount and bannerSize are shared by bindHomePage,
 * the auto-scroll handler and BannerAdapter, so the banner can wrap. A Timer posts to a Handler
 * every five seconds to advance the banner.
 */
package com.cytavo.official.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.DelSquareNoticeRequestBean;
import com.cytavo.official.bean.LoadHomePageResponseBean;
import com.cytavo.official.bean.SquareNoticeResponseBean;
import com.cytavo.official.eventbus.SaveSquareCacheEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AttentionCorpActivity;
import com.cytavo.official.ui.CareerTalkFilterUI;
import com.cytavo.official.ui.DashanActivityNew;
import com.cytavo.official.ui.ExcluysiveAreaActivity;
import com.cytavo.official.ui.GuanggaoAreaActivity;
import com.cytavo.official.ui.HotRecruitJobActivity;
import com.cytavo.official.ui.HrEmergRecruitActivity;
import com.cytavo.official.ui.MyVisitorActivity;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.PartTimeFilterUI;
import com.cytavo.official.ui.PositionfilterUI;
import com.cytavo.official.ui.ProjectfilterUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.pageindicator.CirclePageIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SquareFragment extends NewBaseFragment {

	private static final int FLAG_ENABLED = 1;
	private static final int FLAG_DISABLED = 0;
	/**
	 * Milliseconds. startAutoScroll uses it as both the first delay and the repeat period.
	 */
	private static final int AUTO_SCROLL_PERIOD = 5000;
	/**
	 * Pages reported by BannerAdapter: twice bannerSize, so every banner appears twice and the
	 * pager can be wrapped. Being static, the value is shared by all instances of this class.
	 */
	public static int loopCount;
	/**
	 * Number of real banners, set in bindHomePage. Positions are mapped back to bannerItems with
	 * modulo this value.
	 */
	public static int bannerSize;
	/**
	 * Hidden by initViews and shown only by showNotice when the notice reply has code 0 and
	 * msgCode 0.
	 */
	private View noticeView;
	/**
	 * Unread badge, filled by refreshUnreadBadge.
	 */
	private TextView count;
	private TimerTask autoScrollTask;
	private ViewPager bannerPager;
	private ViewPager userPager;
	private CirclePageIndicator bannerIndicator;
	private CirclePageIndicator userIndicator;
	private RelativeLayout pagerContainer;
	private ImageLoader imageLoader;
	private DisplayImageOptions bannerImageOptions;
	private DisplayImageOptions partitionImageOptions1;
	private DisplayImageOptions partitionImageOptions2;
	private PullToRefreshScrollView refreshView;
	private BannerAdapter bannerAdapter;
	private SquareGridAdapter userAdapter;
	private LinearLayout partitionContainer;
	private TextView noticeText;
	private ImageView noticeCloseIcon;
	private FrameLayout menuButton;
	/**
	 * Replaced wholesale in bindHomePage and read by BannerAdapter.instantiateItem.
	 */
	private List<LoadHomePageResponseBean.Item2> bannerItems = new ArrayList<LoadHomePageResponseBean.Item2>();
	/**
	 * Read by SquareGridAdapter in groups of four per page.
	 */
	private List<LoadHomePageResponseBean.Item3> userCountItems = new ArrayList<LoadHomePageResponseBean.Item3>();
	private Timer autoScrollTimer;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment. Messages
	 * posted from the Timer thread therefore change the pager on that thread rather than on the
	 * timer's own thread.
	 */
	private Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 3 banners loopCount is 6: from page 4 the next page would be 5 (the last), so
			// it jumps to 2, which shows the same banner (5 % 3 = 2). Otherwise it simply advances
			// one page.
			int nextPage = bannerIndicator.getmCurrentPage()+1;
			//无限轮播效果
			if(nextPage == loopCount - 1){
				nextPage = bannerSize - 1;
				bannerIndicator.setCurrentItem(nextPage);
			}
			else{
				bannerIndicator.setCurrentItem(nextPage);
			}
			}
	};
	/**
	 * Pixel width used by initViews to size the banner container, so it is read before initViews
	 * runs.
	 */
	private int screenWidth;

	/**
	 * Binds the last successful home page JSON saved by the SaveSquareCacheEvent handler. A parse
	 * exception, a null result or a missing data block leaves the views untouched.
	 */
	private void loadCachedHomePage() {
		String homePageJson = AppPreferences.getInstance(getActivity()).getSquareCache();
		LoadHomePageResponseBean homePage = null;
		try {
			homePage = JsonUtil.getGson().fromJson(homePageJson, LoadHomePageResponseBean.class);
		} catch (Exception e) {
			return;
		}
		if (homePage == null || homePage.data == null) return;
		bindHomePage(homePage);
	}

	/**
	 * Shows the loading indicator. The LoadHomePageResponseBean handler, the RequestHolder handler
	 * or the HttpStatusEvent handler dismisses it.
	 */
	private void requestHomePage() {
		showLoading();
		CommonParams params = new CommonParams();
		NetworkRequester.request(ApiUrls.SQUARE_HOME_PAGE, params, LoadHomePageResponseBean.class, this, null);
	}

	/**
	 * Same flow as requestHomePage, but the reply is a SquareNoticeResponseBean, which goes to
	 * showNotice.
	 */
	private void requestSquareNotice() {
		showLoading();
		CommonParams params = new CommonParams();
		NetworkRequester.request(ApiUrls.SQUARE_NOTICE, params, SquareNoticeResponseBean.class, this, null);
	}

	/**
	 * Reads the count from the host activity only when it is NewCytavoOfficialMainActivity. Values
	 * of 99 or more show "99" (150 gives "99"), 1–98 show the number, and zero or less hides the
	 * badge with INVISIBLE, which keeps its layout space.
	 */
	private void refreshUnreadBadge() {
		if (getActivity() != null) {
			if (getActivity() instanceof NewCytavoOfficialMainActivity) {
				int mSlideUnreadCount = ((NewCytavoOfficialMainActivity)getActivity()).getUnreadSlideCount();
				if (mSlideUnreadCount >= 99) {
					count.setText("" + 99);
					count.setVisibility(View.VISIBLE);
				} else if (mSlideUnreadCount > 0) {
					count.setText(mSlideUnreadCount + "");
					count.setVisibility(View.VISIBLE);
				} else {
					count.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Refreshes the badge whenever the "get_unread_slide_count" broadcast arrives. The receiver is
	 * registered in onCreate and removed in onDestroy.
	 */
	private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("get_unread_slide_count".equals(action)) {
				refreshUnreadBadge();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_layout);
		// screenWidth must be set before initViews, which computes the banner height from it.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.imageLoader = ImageLoader.getInstance();
		// The three option sets differ only in placeholder image: banners, two-image partitions
		// and list partitions. All cache in memory and on disk without scaling.
		this.bannerImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default01).showImageForEmptyUri(R.drawable.img_default01).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
		this.partitionImageOptions1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default02).showImageForEmptyUri(R.drawable.img_default02).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		this.partitionImageOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default03).showImageForEmptyUri(R.drawable.img_default03).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
		// initViews must run before refreshUnreadBadge and bindListeners, which use count,
		// menuButton and refreshView.
		registerUnreadReceiver();
		initViews();
		refreshUnreadBadge();
		bindListeners();
		// The cached page is bound right after the request is issued, so the screen is filled
		// before the network reply rebinds it.
		requestHomePage();
		loadCachedHomePage();
		requestSquareNotice();
	}

	@Override
	public void onDestroy() {
		// Stops the timer and drops queued scroll messages, so the handler does not touch the
		// pager after destruction.
		cancelAutoScroll();
		autoScrollHandler.removeCallbacksAndMessages(null);
		PageStack.getInstance().removeFragment(this);
		unregisterUnreadReceiver();
		super.onDestroy();
	}

	/**
	 * Persists the raw JSON only when its code is 0, so the cache always holds the last successful
	 * payload. An empty string is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SaveSquareCacheEvent event) {
		if (event == null) return;
		String responseStr = event.cacheStr;
		if (StringUtils.isEmpty(responseStr)) return;
		LoadHomePageResponseBean homePage = JsonUtil.getGson().fromJson(responseStr, LoadHomePageResponseBean.class);
		if (homePage.code == 0) AppPreferences.getInstance(getActivity()).setSquareCache(responseStr);
	}

	/**
	 * The menu button opens the drawer only when hosted by NewCytavoOfficialMainActivity.
	 * Pull-down refresh re-issues both requests, and pull-up does nothing.
	 */
	private void bindListeners() {
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
					((NewCytavoOfficialMainActivity)getActivity()).toggleDrawer();
				}
			}
		});

		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				requestHomePage();
				requestSquareNotice();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	/**
	 * Nulls both fields after cancelling, so later calls find nothing to cancel and do nothing.
	 */
	private void cancelAutoScroll() {
		if (autoScrollTimer != null) {
			autoScrollTimer.cancel();
			autoScrollTimer = null;
		}
		if (autoScrollTask != null) {
			autoScrollTask.cancel();
			autoScrollTask = null;
		}
	}

	/**
	 * Cancels any earlier timer first, so rebinding the banner does not stack timers. Timer runs
	 * on its own thread, so run() only posts a message for autoScrollHandler to act on.
	 */
	private void startAutoScroll() {
		cancelAutoScroll();
		autoScrollTimer = new Timer();
		// Set the schedule function and rate
		autoScrollTimer.schedule(autoScrollTask = new TimerTask() {
			@Override
			public void run() {
			autoScrollHandler.obtainMessage().sendToTarget();
			}
		}, AUTO_SCROLL_PERIOD, AUTO_SCROLL_PERIOD);
	}

	/**
	 * Looks up the views and wires the counter grid's adapter once. The banner adapter is created
	 * later in bindHomePage, once data exists.
	 */
	private void initViews() {
		menuButton = (FrameLayout)findViewById(R.id.flMenu);
		menuButton.setVisibility(View.VISIBLE);
		count = (TextView)findViewById(R.id.tvCount);
		TextView title = (TextView)findViewById(R.id.title_name);
		title.setText("广场");
		refreshView = (PullToRefreshScrollView)findViewById(R.id.mpulltorefreshscrollview);
		pagerContainer = (RelativeLayout)findViewById(R.id.viewpager_container);
		bannerPager = (ViewPager)findViewById(R.id.viewPager);
		bannerIndicator = (CirclePageIndicator)findViewById(R.id.pager_indicator);
		userPager = (ViewPager)findViewById(R.id.viewPager2);
		userIndicator = (CirclePageIndicator)findViewById(R.id.pager_indicator2);
		userAdapter = new SquareGridAdapter();
		userPager.setAdapter(userAdapter);
		userIndicator.setViewPager(userPager);
		ViewGroup.LayoutParams layoutParams = pagerContainer.getLayoutParams();
		// Keeps a 360:135 width-to-height ratio. For example, 1080 px wide gives 135 * 1080 / 360
		// = 405 px. Multiplying first avoids losing precision in integer division.
		layoutParams.height = 135 * screenWidth / 360;
		pagerContainer.setLayoutParams(layoutParams);
		partitionContainer = (LinearLayout)findViewById(R.id.diyContainer);
		noticeView = findViewById(R.id.rl_notice);
		// Stays hidden until a valid notice arrives.
		noticeView.setVisibility(View.GONE);
		noticeText = (TextView)findViewById(R.id.tv_content_notice);
		noticeCloseIcon = (ImageView)findViewById(R.id.iv_del_notice);
	}

	public View getMenuView() {
		return menuButton;
	}

	/**
	 * Needs a non-null activity, which is why it is called from onCreate.
	 */
	public void registerUnreadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("get_unread_slide_count");
		getActivity().registerReceiver(unreadReceiver, filter);
	}

	public void unregisterUnreadReceiver() {
		getActivity().unregisterReceiver(unreadReceiver);
	}

	/**
	 * Reports the user's action on a notice with toastOnError turned off. The result is a plain
	 * BaseResponse that no handler here processes.
	 */
	private void sendDelNotice(DelSquareNoticeRequestBean requestBean) {
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		NetworkRequester.request(ApiUrls.DEL_SQUARE_NOTICE, requestBean, BaseResponse.class, this, options);
	}

	/**
	 * Loading and the refresh header are closed before the data check, so they stop even when the
	 * notice payload is empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SquareNoticeResponseBean responseBean) {
		if (responseBean == null) return;
		RequestConfig config = responseBean.requestParams;
		if (config.posterClass != SquareFragment.class) return;
		dismissLoading();
		if (this.refreshView != null) {
			refreshView.onRefreshComplete();
		}
		if (responseBean.data == null) return;
		showNotice(responseBean);
	}

	/**
	 * The reply is stored as the view tag, so each click handler reads the notice currently shown.
	 * Tapping the text opens its redirect and reports status 2. Tapping the close icon reports
	 * status 1. Both actions hide the bar.
	 */
	private void showNotice(SquareNoticeResponseBean responseBean) {
		if (responseBean.code == 0 && responseBean.data.msgCode == 0) {
			noticeView.setVisibility(View.VISIBLE);
			noticeText.setText(responseBean.data.noticeContent.content);
			noticeText.setTag(responseBean);
			noticeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				SquareNoticeResponseBean bean = (SquareNoticeResponseBean)v.getTag();
				if (bean == null) return;
				if (bean.data == null || bean.data.noticeContent == null) return;
				openRedirect(getActivity(), bean.data.noticeContent.redirectType, bean.data.noticeContent.redirectUrl, bean.data.noticeContent
				             .redirectFlag);
				DelSquareNoticeRequestBean request = new DelSquareNoticeRequestBean();
				request.status = 2;
				request.noticeId = bean.data.noticeId;
				sendDelNotice(request);
				noticeView.setVisibility(View.GONE);
				}
			});
			noticeCloseIcon.setTag(responseBean);
			noticeCloseIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				SquareNoticeResponseBean bean = (SquareNoticeResponseBean)v.getTag();
				if (bean == null) return;
				if (bean.data == null || bean.data.noticeContent == null) return;
				noticeView.setVisibility(View.GONE);
				DelSquareNoticeRequestBean request = new DelSquareNoticeRequestBean();
				request.status = 1;
				request.noticeId = bean.data.noticeId;
				sendDelNotice(request);
				}
			});
		} else {
			noticeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops loading and refresh for this class's home page reply, then binds it only when code is
	 * 0. Failed replies leave the current content, from cache or an earlier reply, in place.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadHomePageResponseBean response) {
		if (response == null) return;
		RequestConfig config = response.requestParams;
		if (config.posterClass != SquareFragment.class) return;
		dismissLoading();
		if (this.refreshView != null) {
			refreshView.onRefreshComplete();
		}
		if (response.code != 0) return;
		bindHomePage(response);
	}

	/**
	 * Rebuilds each section only when its list is present, so a section missing from the reply
	 * keeps its old content.
	 */
	private void bindHomePage(LoadHomePageResponseBean response) {
		if (response == null) return;
		if (response.data != null && response.data.adContent != null) {
			bannerItems.clear();
			// The indicator is hidden for zero or one banner, because there is nothing to page
			// between.
			if (response.data.adContent.size() <= 1) {
				bannerIndicator.setVisibility(View.GONE);
			} else {
				bannerIndicator.setVisibility(View.VISIBLE);
			}
			bannerItems.addAll(response.data.adContent);
			bannerSize = bannerItems.size();
			// With 4 banners, bannerSize is 4 and loopCount is 8. A new adapter is set on every
			// bind so the pager picks up the new count.
			loopCount = bannerSize * 2;
			bannerAdapter = new BannerAdapter();
			bannerPager.setAdapter(bannerAdapter);
			bannerIndicator.setNeedCycle(true);
			bannerIndicator.setViewPagerWithReset(bannerPager);
			// Auto-scroll starts only with two or more banners.
			if (bannerItems.size() > 1) startAutoScroll();
		}
		if (response.data == null) return;
		if (response.data.usercounts != null) {
			userCountItems.clear();
			// Four counters fit on one page, so the indicator appears only from five items on. For
			// example, 6 items make 2 pages.
			if (response.data.usercounts.size() <= 4) {
				userIndicator.setVisibility(View.GONE);
			} else {
				userIndicator.setVisibility(View.VISIBLE);
			}
			userCountItems.addAll(response.data.usercounts);
			// Existing pages are not rebuilt by this call, because SquareGridAdapter keeps the
			// default getItemPosition.
			userAdapter.notifyDataSetChanged();
		}
		if (response.data.notAdContent != null) {
			// Partitions are removed and re-inflated on every bind, so repeated refreshes do not
			// duplicate them.
			partitionContainer.removeAllViews();
			List<LoadHomePageResponseBean.Item1> partitions = response.data.notAdContent;
			if (partitions != null) {
				for (LoadHomePageResponseBean.Item1 partition : partitions) {
					View partitionView = null;
					// Style 1 shows two images per row. Style 2 shows one row per item with title,
					// subtitle and image. Any other style adds nothing.
					if (partition.partitionStyle == 1) {
						partitionView = LayoutInflater.from(context).inflate(R.layout.diy_guangchang1, null);
						TextView title = (TextView)partitionView.findViewById(R.id.tv_title);
						TextView moreLink = (TextView)partitionView.findViewById(R.id.tv_count);
						LinearLayout container = (LinearLayout)partitionView.findViewById(R.id.ll_diy);
						title.setText(partition.partitionName);
						// Counts above 999 are capped in the label. For example, 1200 shows
						// "全部999+" and 37 shows "全部37".
						if (partition.count > 999) {
							moreLink.setText("全部999+");
						} else {
							moreLink.setText("全部" + partition.count);
						}
						moreLink.setTag(partition);
						moreLink.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							LoadHomePageResponseBean.Item1 item = (LoadHomePageResponseBean.Item1)v.getTag();
							Intent intent = new Intent();
							intent.setClass(getActivity(), GuanggaoAreaActivity.class);
							intent.putExtra("squareId", item.squareId);
							intent.putExtra("name", item.partitionName);
							getActivity().startActivity(intent);
							}
						});
						// Each pass consumes two items, because i is also advanced inside the
						// body. With 5 items the rows are (0,1), (2,3) and (4, right image
						// hidden). INVISIBLE keeps the lone image at half width.
						for (int i = 0; i < partition.partitionContents.size(); i++) {
							View view = LayoutInflater.from(context).inflate(R.layout.diy_guangchang_item1, null);
							ImageView left = (ImageView)view.findViewById(R.id.iv_left);
							ImageView right = (ImageView)view.findViewById(R.id.iv_right);
							left.setScaleType(ImageView.ScaleType.FIT_XY);
							right.setScaleType(ImageView.ScaleType.FIT_XY);
							LoadHomePageResponseBean.Item1_1 itemLeft = partition.partitionContents.get(i);
							left.setTag(itemLeft);
							left.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								LoadHomePageResponseBean.Item1_1 tag = (LoadHomePageResponseBean.Item1_1)v.getTag();
								openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
								}
							});
							imageLoader.displayImage(itemLeft.picUrl, left, partitionImageOptions1);
							i++;
							if (i >= partition.partitionContents.size()) {
								right.setVisibility(View.INVISIBLE);
							} else {
								LoadHomePageResponseBean.Item1_1 itemRight = partition.partitionContents.get(i);
								right.setTag(itemRight);
								right.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									LoadHomePageResponseBean.Item1_1 tag = (LoadHomePageResponseBean.Item1_1)v.getTag();
									openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
									}
								});
								imageLoader.displayImage(itemRight.picUrl, right, partitionImageOptions1);
							}
							container.addView(view);
						}
					} else if (partition.partitionStyle == 2) {
						partitionView = LayoutInflater.from(context).inflate(R.layout.diy_guangchang2, null);
						TextView title = (TextView)partitionView.findViewById(R.id.tv_title);
						TextView moreLink = (TextView)partitionView.findViewById(R.id.tv_count);
						LinearLayout container = (LinearLayout)partitionView.findViewById(R.id.ll_diy);
						title.setText(partition.partitionName);
						if (partition.count > 999) {
							moreLink.setText("全部999+");
						} else {
							moreLink.setText("全部" + partition.count);
						}
						moreLink.setTag(partition);
						moreLink.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							LoadHomePageResponseBean.Item1 item = (LoadHomePageResponseBean.Item1)v.getTag();
							Intent intent = new Intent();
							intent.setClass(getActivity(), ExcluysiveAreaActivity.class);
							intent.putExtra("squareId", item.squareId);
							intent.putExtra("name", item.partitionName);
							getActivity().startActivity(intent);
							}
						});
						for (int i = 0; i < partition.partitionContents.size(); i++) {
							LoadHomePageResponseBean.Item1_1 item = partition.partitionContents.get(i);
							View view = LayoutInflater.from(context).inflate(R.layout.diy_guangchang_item2, null);
							TextView itemTitle = (TextView)view.findViewById(R.id.tv_title);
							TextView itemContent = (TextView)view.findViewById(R.id.tv_content);
							ImageView itemImage = (ImageView)view.findViewById(R.id.iv);
							itemTitle.setText(item.contentTitle);
							itemContent.setText(item.contentSubTitle);
							imageLoader.displayImage(item.picUrl, itemImage, partitionImageOptions2);
							view.setTag(item);
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								LoadHomePageResponseBean.Item1_1 item = (LoadHomePageResponseBean.Item1_1)v.getTag();
								if (item == null) return;
								openRedirect(getActivity(), item.redirectType, item.redirectUrl, item.redirectFlag);
								}
							});
							container.addView(view);
						}
					}
					if (partitionView != null) partitionContainer.addView(partitionView);
				}
			}
		}
	}

	/**
	 * For either of this class's two request URLs, ends the pull-to-refresh and hides the loading
	 * indicator.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		RequestConfig config = holder.params;
		if (config.posterClass != SquareFragment.class) return;
		if (config.url.equals(ApiUrls.SQUARE_HOME_PAGE) || holder.params.url.equals(ApiUrls.SQUARE_NOTICE)) {
			if (refreshView != null) refreshView.onRefreshComplete();
			dismissLoading();
		}
	}

	/**
	 * Events with no config or from another poster are ignored before the base handler runs.
	 * Status 1 ends the refresh as SUCCESS and status 2 as FAIL; other statuses only reach the
	 * base handler.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig requestConfig = event.requestParams;
		if (requestConfig == null) return;
		if (requestConfig.posterClass != SquareFragment.class) return;
		super.onEventMainThread(event);
		RequestConfig config = event.requestParams;
		if (config.posterClass != SquareFragment.class) return;
		switch (event.status) {
			case 1:
				if (refreshView != null) refreshView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				dismissLoading();
				break;
			case 2:
				if (refreshView != null) refreshView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
				dismissLoading();
				break;
		}
	}

	/**
	 * Type 0 maps redirectFlag to an in-app screen, and an unknown flag opens nothing. Type 1
	 * opens redirectUrl in WebViewActivity unless it is empty. Other types do nothing. Banners,
	 * counters, partitions and the notice all route through here.
	 */
	public void openRedirect(Context ctx, int redirectType, String redirectUrl, int redirectFlag) {
		Intent intent = new Intent();
		if (redirectType == 0) {
			switch (redirectFlag) {
				//职位搜索
				case 1:
					ctx.startActivity(new Intent(ctx, PositionfilterUI.class));
					break;
				case 2:
					ctx.startActivity(new Intent(ctx, PartTimeFilterUI.class));
					break;
				case 3:
					ctx.startActivity(new Intent(ctx, HotRecruitJobActivity.class));
					break;
				case 4:
					ctx.startActivity(new Intent(ctx, ProjectfilterUI.class));
					break;
				case 5:
					ctx.startActivity(new Intent(ctx, CareerTalkFilterUI.class));
					break;
				case 6:
					ctx.startActivity(new Intent(ctx, HrEmergRecruitActivity.class));
					break;
				case 13:
					ctx.startActivity(new Intent(ctx, SubscribedChancesActivity.class));
					break;
				case 10:
					ctx.startActivity(new Intent(ctx, AttentionCorpActivity.class));
					break;
				case 9:
					// Flags 9 and 8 open the same activity, told apart by currentType 1 or 2.
					intent = new Intent(ctx, DashanActivityNew.class);
					intent.putExtra("currentType", 1);
					ctx.startActivity(intent);
					break;
				case 8:
					intent = new Intent(ctx, DashanActivityNew.class);
					intent.putExtra("currentType", 2);
					ctx.startActivity(intent);
					break;
				case 11:
					// Reopens the main activity with the index extras mIndex 0 and mSecondIndex 1.
					intent = new Intent(ctx, NewCytavoOfficialMainActivity.class);
					intent.putExtra("mIndex", 0);
					intent.putExtra("mSecondIndex", 1);
					ctx.startActivity(intent);
					break;
				case 12:
					intent = new Intent(context, ResumeActivity.class);
					context.startActivity(intent);
					break;
				case 7:
					ctx.startActivity(new Intent(ctx, MyVisitorActivity.class));
					break;
			}
		} else if (redirectType == 1) {
			if (StringUtils.isEmpty(redirectUrl)) return;
			intent = new Intent(ctx, WebViewActivity.class);
			intent.putExtra("url", redirectUrl);
			ctx.startActivity(intent);
		}
	}

	/**
	 * Pages the counter list four at a time. Each page inflates one layout with four fixed slots.
	 */
	final class SquareGridAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Dividing as a double makes ceil round up. For example, 9 items give 3 pages and 0
			// items give 0.
			double size = userCountItems.size();
			size = Math.ceil(size / 4);
			return (int)size;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		/**
		 * PagerAdapter's default returns POSITION_UNCHANGED, so pages already created keep their
		 * content after notifyDataSetChanged.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.square_viewpager, null);
			// 每页的内部
			int index = position * 4;
			View item1 = view.findViewById(R.id.ll_bg1);
			View item2 = view.findViewById(R.id.ll_bg2);
			View item3 = view.findViewById(R.id.ll_bg3);
			View item4 = view.findViewById(R.id.ll_bg4);
			if (index < userCountItems.size()) {
				item1.setVisibility(View.VISIBLE);
				TextView tv_count1 = (TextView)view.findViewById(R.id.tv_count1);
				TextView tv_title1 = (TextView)view.findViewById(R.id.tv_title1);
				LoadHomePageResponseBean.Item3 data = userCountItems.get(index);
				// Tints the slot's background with the item's diSe colour. Color.parseColor throws
				// IllegalArgumentException for a string it cannot parse.
				GradientDrawable drawable = (GradientDrawable)item1.getBackground();
				int color = Color.parseColor(data.diSe);
				drawable.setColor(color);
				tv_count1.setText(data.countStr);
				tv_title1.setText(data.typename);
				item1.setTag(data);
				item1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadHomePageResponseBean.Item3 tag = (LoadHomePageResponseBean.Item3)v.getTag();
						if (tag != null) openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
					}
				});
			} else {
				item1.setVisibility(View.INVISIBLE);
			}
			index++;
			if (index < userCountItems.size()) {
				item2.setVisibility(View.VISIBLE);
				TextView tv_count2 = (TextView)view.findViewById(R.id.tv_count2);
				TextView tv_title2 = (TextView)view.findViewById(R.id.tv_title2);
				LoadHomePageResponseBean.Item3 data = userCountItems.get(index);
				GradientDrawable drawable = (GradientDrawable)item2.getBackground();
				int color = Color.parseColor(data.diSe);
				drawable.setColor(color);
				tv_count2.setText(data.countStr);
				tv_title2.setText(data.typename);
				item2.setTag(data);
				item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadHomePageResponseBean.Item3 tag = (LoadHomePageResponseBean.Item3)v.getTag();
						if (tag != null) openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
					}
				});
			} else {
				item2.setVisibility(View.INVISIBLE);
			}
			index++;
			if (index < userCountItems.size()) {
				item3.setVisibility(View.VISIBLE);
				TextView tv_count3 = (TextView)view.findViewById(R.id.tv_count3);
				TextView tv_title3 = (TextView)view.findViewById(R.id.tv_title3);
				LoadHomePageResponseBean.Item3 data = userCountItems.get(index);
				GradientDrawable drawable = (GradientDrawable)item3.getBackground();
				int color = Color.parseColor(data.diSe);
				drawable.setColor(color);
				tv_count3.setText(data.countStr);
				tv_title3.setText(data.typename);
				item3.setTag(data);
				item3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadHomePageResponseBean.Item3 tag = (LoadHomePageResponseBean.Item3)v.getTag();
						if (tag != null) openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
					}
				});
			} else {
				item3.setVisibility(View.INVISIBLE);
			}
			index++;
			if (index < userCountItems.size()) {
				item4.setVisibility(View.VISIBLE);
				TextView tv_count4 = (TextView)view.findViewById(R.id.tv_count4);
				TextView tv_title4 = (TextView)view.findViewById(R.id.tv_title4);
				LoadHomePageResponseBean.Item3 data = userCountItems.get(index);
				GradientDrawable drawable = (GradientDrawable)item4.getBackground();
				int color = Color.parseColor(data.diSe);
				drawable.setColor(color);
				tv_count4.setText(data.countStr);
				tv_title4.setText(data.typename);
				item4.setTag(data);
				item4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadHomePageResponseBean.Item3 tag = (LoadHomePageResponseBean.Item3)v.getTag();
						if (tag != null) openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
					}
				});
			} else {
				item4.setVisibility(View.INVISIBLE);
			}
			container.addView(view);
			return view;
		}
	}

	/**
	 * Reports loopCount pages and maps each to a banner by modulo. finishUpdate moves the pager
	 * off both ends, so swiping appears endless.
	 */
	final class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			//无限轮播效果
			return loopCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//无限轮播效果
			position = position % bannerSize;
			ImageView imageView = new ImageView(context);
			// The grey shows behind the image until it loads.
			imageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final LoadHomePageResponseBean.Item2 item = bannerItems.get(position);
			imageView.setTag(item);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoadHomePageResponseBean.Item2 tag = (LoadHomePageResponseBean.Item2)v.getTag();
					if (tag != null) openRedirect(getActivity(), tag.redirectType, tag.redirectUrl, tag.redirectFlag);
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(item.picUrl, imageView, bannerImageOptions);
			return imageView;
		}

		//无限轮播ViewPager的效果
		@Override
		public void finishUpdate(ViewGroup container) {
			// With 3 banners and 6 pages, reaching page 0 jumps to 3, and reaching page 5 jumps to
			// 2, both showing the same banner. The jump runs without animation, so it is not seen.
			// A single banner never wraps.
			if (bannerSize <= 1) return;
			int curitem = bannerPager.getCurrentItem();
			if(curitem == 0){
				curitem = bannerSize;
				bannerPager.setCurrentItem(curitem, false);
			}
			else if(curitem == loopCount - 1){
				curitem = bannerSize - 1;
				bannerPager.setCurrentItem(curitem, false);
			}
		}
	}
}
