/*
 * Shows job openings as a swipeable card stack and turns each swipe into a server request: a left
 * swipe ignores the job, and a right swipe applies to it unless the job detail screen already
 * applied or collected. Cards are first restored from the preference cache and then replaced by a
 * job-list request. That response arrives through the event bus and is accepted only when its
 * poster class is this class. The fields jid, selectedJid, infoType, hrUid and hrAvatar describe
 * the current card and are rewritten after each load and each removal. After enough left swipes a
 * cardType 1 placeholder is pushed to the front, and it is stripped again before the stack is
 * cached on stop.
 */
package com.cytavo.official.fragments;

import com.cytavo.official.PageStack;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.adapters.ChanceSwitchAdapter;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.eventbus.ChanceSpecialCardCloseEvent;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.eventbus.ShowDialogEvent;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.ui.ChanceFilterHistoryUI;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.GoudaChanceModifyConditionUI;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.GoudaFirstComingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChancePositionSwitchFragment extends BaseSwitchFragment {

	public final static int MODE_NONE = 0;
	public final static int MODE_LIMIT = 5;
	public final static int MODE_SPECIAL = 1;

	/**
	 * 请求开始
	 */
	private static final int MSG_LOADING_START = 1001;
	/**
	 * 申请结果
	 */
	private static final int MSG_APPLY_RESULT = 1002;

	private static final int MSG_APPLY_RESULT_REFRESH = 1003;
	/**
	 * 网络连接失败
	 */
	private static final int MSG_NETWORK_ERROR = 1004;
	/**
	 * 收藏成功
	 */
	private static final int MSG_COLLECT_SUCCESS = 1005;
	/**
	 * 收藏失败
	 */
	private static final int MSG_COLLECT_FAILED = 1006;
	/**
	 * 已经收藏过
	 */
	private static final int MSG_COLLECT_REPEAT = -100;
	/**
	 * 互相感兴趣弹框
	 */
	private static final int MSG_MATCH_DIALOG = 100;

	/**
	 * 顶部卡片的职位id
	 */
	private String jid;

	/**
	 * 最近一次移除卡片后的顶部职位id
	 */
	private String currentJid;

	/**
	 * 列表结果状态
	 */
	int resultStatus;

	/**
	 * 滑动张数
	 */
	int swipedCount;

	/**
	 * 职位info
	 */
	private int infoType;

	/**
	 * Intent extra key that carries hrUid to the private chat screen opened from the
	 * mutual-interest dialog.
	 */
	public static final String EXTRA_UID = "uid";

	public static final String EXTRA_AVATAR = "avatar";

	public static final String EXTRA_TITLE = "title";

	private ImageView filterButton;

	/**
	 * Avatar options for the mutual-interest dialog: a placeholder image while loading or for an
	 * empty URI, with caching in memory and on disk.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * True only when the last non-empty list load found the parent ChanceFragment on tab index 1;
	 * this gates the first-visit guide.
	 */
	private boolean inChanceTab;

	/**
	 * 为停留在前一个卡片的职位申请准备的
	 */
	private String selectedJid;

	/**
	 * Publisher id of the current card, or -1 once the stack is empty; the chat action of the
	 * mutual-interest dialog uses it.
	 */
	private int hrUid;

	private String hrAvatar;

	/**
	 * Preference store holding one-shot flags: first visit, first left and right swipe, the daily
	 * swipe mark and special card expiry. It is assigned in initViews, so it stays null until
	 * then.
	 */
	private AppPreferences cardState;

	int filterCount;

	/**
	 * Left swipes allowed before the special card for result statuses 1, 3 and 5; every successful
	 * list response replaces this default.
	 */
	int slideLimitWithSub = 50;

	/**
	 * Same threshold for result statuses 6 and 9; both limits count only while cardState reports
	 * the special card as expired.
	 */
	int slideLimitWithoutSub = 3;

	/**
	 * 操作标志
	 */
	private String operation;

	/**
	 * 待刷新数据
	 */
	boolean pendingRefresh = false;

	/**
	 * 职位详情是否打开
	 */
	boolean jobDetailOpen = false;

	/**
	 * Mirrors the last onHiddenChanged value and starts true, so showLoading and the delayed guide
	 * dialog stay suppressed until an onHiddenChanged(false) call arrives.
	 */
	private boolean hiddenState = true;

	/**
	 * 信息handle
	 */
	Handler handler = new Handler() {
		// Built with the no-argument constructor, so it runs on the looper of the thread that
		// creates the fragment; collect callbacks post here so toasts and dialogs run there.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COLLECT_SUCCESS:// 收藏成功
				// Clears the one-shot success flag if it is set; the first right-swipe guide below
				// appears only when no operation string from the job detail screen is pending.
				if (cardState.isResumeCollectSucceed()) {
					cardState.resetResumeCollectSucceed();
				}
				if (getActivity() != null) {
					Toast.makeText(context,
							getString(R.string.position_collect),
							Toast.LENGTH_SHORT).show();
				}
				if (cardState.isFirstSwipeRight()) {
					if (operation == null) {
						cardState.resetFirstSwipeRight();
						showRightSlideDialog();
					}
				}
				break;
			case MSG_COLLECT_FAILED:// 收藏失败
				Toast.makeText(context, getString(R.string.coll_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_COLLECT_REPEAT:// 已经收藏
				if (cardState.isResumeAlreadyCollected()) {
					cardState.resetResumeAlreadyCollected();
				}
				Toast.makeText(context, getString(R.string.coll_repeat),
						Toast.LENGTH_SHORT).show();
				if (cardState.isFirstSwipeRight()) {
					if (operation == null) {
						cardState.resetFirstSwipeRight();
						showRightSlideDialog();
					}
				}
				break;
			case MSG_NETWORK_ERROR:// 网络连接失败
				if (getActivity() != null) {
					Toast.makeText(context, getString(R.string.network_null),
							Toast.LENGTH_SHORT).show();
				}
				// A network failure also ends any loading indicator started for the request.
				hideLoading();
				break;
			case MSG_APPLY_RESULT:// 申请职位
				// arg1 carries an apply status code with the same meanings as in applyJob: 100
				// opens the URL in msg.obj in an external viewer, 1 shows the duplicate dialog,
				// and -100 and -200 open the resume screen.
				switch (msg.arg1) {
				case 100:
					Uri uri = Uri.parse(msg.obj.toString());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
					break;
				case 1:
					showDuplicateApplyDialog();
					// Points selectedJid back at the current top card so the next request targets
					// it.
					selectedJid = jid;
					break;
				case -100:
				case -200:
					Intent intent = new Intent(context, ResumeActivity.class);
					context.startActivity(intent);
					break;
				}
				break;
			case MSG_MATCH_DIALOG:
				showInterestedDialog();
				break;
			case MSG_LOADING_START:
				break;

			default:
				break;
			}
		}
	};

	private BroadcastReceiver jobStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * 初始化UI control
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fetchMessageIndex(initialLoading);

		// Views must be bound before setListeners attaches a handler to filterButton.
		initViews();
		setListeners();

		fetchMessageIndex(false);

		// Cached cards give the stack content at once; the delayed request below replaces them
		// with a fresh list about one second later.
		loadCachedCards();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				requestJobList(0);
			}
		}, 1000);
		// Paired with unregisterReceiver in onDestroy, so each onCreate must be matched by exactly
		// one onDestroy.
		registerJobStatusReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Returns the live list, not a copy; after a load reassigns cards, callers must call this
	 * again to see the new list.
	 */
	ArrayList<GoudaJobResponseBean> getCards() {
		return cards;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// pendingRefresh is set by a condition-change activity result or by a chance
		// FilterSwipedEvent, so the list reloads once when the user returns rather than while the
		// fragment is away.
		if (pendingRefresh) {
			requestJobList(0);
			pendingRefresh = false;
		}
		// Returning from any screen re-enables card taps, which onItemClicked blocks while the job
		// detail screen is open.
		jobDetailOpen = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Recorded before the reload so that requestJobList can show its loader; every reveal
		// fetches a fresh list with timestamp 0.
		hiddenState = hidden;
		if (!hidden) {
			requestJobList(0);
		}
	}

	private void registerJobStatusReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_update_main_list");
		filter.addAction("action_update_gouda_job_status");
		context.registerReceiver(jobStatusReceiver, filter);
	}

	private void initViews() {
		setSwipeEnabled(false);
		// The adapter is built over the current cards list; loads that later replace cards call
		// resetCardView and notifyDataChanged afterwards.
		setAdapter(new ChanceSwitchAdapter(context, cards));
		cardState = AppPreferences.getInstance(context.getApplicationContext());
		filterButton = (ImageView) findView(R.id.ivFilter);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private void setListeners() {
		filterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 友盟数据统计
				MobclickAgent.onEvent(context, context.getResources()
						.getString(R.string.Switch_filter_button));

				// Defaults to the condition editor, but switches to the filter history screen when
				// the stored history holds at least one filter entry.
				Intent intent = new Intent(context,
						GoudaChanceModifyConditionUI.class);
				ChanceFilterInfoHistoryBean history = AppPreferences
						.getInstance(context).getChanceFilterHistory();
				if (history != null && history.filterInfos != null
						&& history.filterInfos.size() > 0) {
					intent.setClass(context, ChanceFilterHistoryUI.class);
				}
				startActivity(intent);
			}
		});

		setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {

			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
				// jobDetailOpen stops a second tap from stacking another detail screen; onResume
				// clears it.
				if (!jobDetailOpen) {
					GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
					// cardType 1 is the inserted special card, which has no job detail, so taps on
					// it do nothing.
					if (bean.cardType == 1) {
					} else {
						// 友盟数据统计
						MobclickAgent.onEvent(
								context,
								context.getResources().getString(
										R.string.Switch_jd));
						// 苏醒埋点
						EventTracker
								.onEvent(context,
										context.getResources()
												.getString(
														R.string.Subscribe_card_job_detail),
										PageStack.getInstance().getCurrentPagePath());
						Intent intent = new Intent(context,
								GoudaJobInfoUI.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("bean", bean);
						intent.putExtra("from_chance", true);
						intent.putExtra("whichActivity", "GoudaChanceUI");
						// Started through the parent fragment with REQUEST_CODE_CHANCE_JOB_INFO;
						// when that result reaches onActivityResult here, it records the operation
						// and flings the card right.
						getParentFragment().startActivityForResult(intent, Constants.REQUEST_CODE_CHANCE_JOB_INFO);
						getActivity().overridePendingTransition(
								R.anim.activity_slide_up, 0);
						jobDetailOpen = true;
					}
				}
			}
		});

		setOnRightBreakListener(new SwipeFlingAdapterView.OnRightBreakListener() {
			@Override
			public boolean OnRightBreak() {
				return false;
			}
		});

		// 卡片滑动操作
		setCardSwipeListener(new BaseSwitchFragment.CardSwipeListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onLeftCardExit(Object dataObject) {
				GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
				// Special cards leave the stack without sending a request and without being
				// counted.
				if (bean.cardType == 1) {
				} else {
					// The position is captured first; the ignore request is then sent for
					// selectedJid, which afterwards advances to jid.
					int position = getCurrentPosition();
					if (!cardState.isSwipeShownToday()) {
						cardState.markSwipeShownToday();
					}
					// 友盟数据统计
					MobclickAgent
							.onEvent(context, context.getResources()
									.getString(R.string.Switch_left_ignore));
					// 苏醒埋点

					EventTracker.onEvent(context, context.getResources()
							.getString(R.string.Subscribe_left_slide),
							PageStack.getInstance().getCurrentPagePath());
					// 友盟数据统计
					MobclickAgent
							.onEvent(context, context.getResources()
									.getString(R.string.Switch_left_ignore));

					ignoreCurrentJob();
					// At position 0 the stack asks for the next list, passing the swiped card's
					// update time as the request timestamp.
					if (position == 0) {
						requestJobList(bean.getUpdateTimeInMain());
					}
					// 准备特殊卡片
					swipedCount++;

					// Only left swipes increment swipedCount. Because && binds tighter than ||,
					// the test reads as follows: status 9 or 6 with swipedCount at
					// slideLimitWithoutSub, or status 1, 3 or 5 with swipedCount at
					// slideLimitWithSub. Example: with status 9 and a limit of 3, the third
					// counted left swipe adds a special card and the count restarts at 0.
					if (cardState.isSpecialCardExpired())
						if ((resultStatus == 9
								&& swipedCount >= slideLimitWithoutSub
								|| (resultStatus == 1 || resultStatus == 3 || resultStatus == 5)
								&& swipedCount >= slideLimitWithSub || resultStatus == 6
								&& swipedCount >= slideLimitWithoutSub)) {
							swipedCount = 0;
							GoudaJobResponseBean specialCard = new GoudaJobResponseBean();
							specialCard.cardType = 1;
							// The placeholder goes to index 0 so it is the next card shown;
							// saveCardsToCache and the ChanceSpecialCardCloseEvent handler both
							// remove it from that index.
							cards.add(0, specialCard);
							notifyDataChanged();
						}
				}
			}

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onRightCardExit(Object dataObject) {
				GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
				if (bean.cardType == 1) {
				} else {
					int position = getCurrentPosition();
					// The daily swipe mark is set by the first real card swipe in either
					// direction.
					if (!cardState.isSwipeShownToday()) {
						cardState.markSwipeShownToday();
					}
					if (getActivity() != null) {
						boolean hasMemberGoudaChanceIntro = false;
						// historyList lives on the application object and records the jids already
						// prompted, so the profile-completion check runs at most once per jid
						// while the process lives. It is keyed on currentJid, the top id recorded
						// at the last removal.
						for (String id : CytavoApp.getInstance().historyList) {
							if (id != null && id.equals(currentJid)) {
								hasMemberGoudaChanceIntro = true;
								break;
							}
						}
						if (!hasMemberGoudaChanceIntro) {
							cardState.checkProfileCompletionPrompt(getActivity());
							CytavoApp.getInstance().historyList.add(currentJid);
						}
					}

					// Only APPLY and COLLECT skip the apply call, and they are cleared here so the
					// next manual right swipe applies again; any other operation value falls
					// through to applyJob and stays set.
					if ("APPLY".equals(operation) || "COLLECT".equals(operation)) {
						operation = null;
					} else {
						// 友盟数据统计
						MobclickAgent
								.onEvent(context, context.getResources()
										.getString(R.string.Switch_right_like));
						// 苏醒埋点
						EventTracker.onEvent(context, context.getResources()
								.getString(R.string.Subscribe_right_slide),
								PageStack.getInstance().getCurrentPagePath());
						// applyJob sends selectedJid and then moves selectedJid to jid.
						applyJob(selectedJid);
					}

					if (position == 0) {
						requestJobList(bean.getUpdateTimeInMain());
					}
				}
			}

			@Override
			public void removeFirstObjectInAdapter() {
				// Takes the card now at index 0 as the current one; on an empty stack the fields
				// take the sentinel values -1 and null.
				if (cards.size() > 0) {
					GoudaJobResponseBean card = getCards().get(0);
					jid = card.getJid();
					infoType = card.getInfoType();
					hrUid = card.getHrUid();
					hrAvatar = card.getHrAvatar();
				} else {
					jid = null;
					infoType = -1;
					hrUid = -1;
					hrAvatar = null;
				}
				// currentJid follows jid only here and not on list loads, so it stays null until
				// the first removal.
				currentJid = jid;
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}
		});

	}

	private void fetchMessageIndex(final boolean show) {
		// The loader is shown only when it is requested and the fragment is visible, yet it is
		// hidden whenever show is true, even if it was never shown.
		if (show && !hiddenState) {
			showLoading();
		}

		CommonParams requestSocialActivity = new CommonParams();
		HttpClient.getInstance(context).post(
				ApiUrls.MESSAGE_BASE_URL + ApiUrls.MESSAGE_INDEX,
				JsonUtil.toJson(requestSocialActivity),
				null, new HttpCallback() {

					@Override
					public void onFinish() {
						if (show) {
							hideLoading();
						}
					}

					@Override
					public void onSuccess(String json) {
						try {
							ArrayList<MessageIndexBean> messageIndexBeans = JsonUtil
									.parseMessageIndexList(json);
							if (messageIndexBeans != null
									&& messageIndexBeans.size() > 0) {
								// Replaces the app-wide index list with a new one holding only
								// full-time, intern and part-time filter entries; an empty or null
								// parse sets it to null.
								CytavoApp.getInstance().messageIndexes = new ArrayList<MessageIndexBean>();
								for (MessageIndexBean bean : messageIndexBeans) {
									if (bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
											|| bean.getFilterInfo()
													.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN
											|| bean.getFilterInfo()
													.getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME) {
										CytavoApp.getInstance().messageIndexes.add(bean);
									}
								}
							} else {
								CytavoApp.getInstance().messageIndexes = null;
							}
							// hideLoading runs here and again in onFinish; show guards both calls.
							if (show) {
								hideLoading();
							}
						} catch (Exception e) {
							// A failure while parsing or filtering is reported without rethrowing;
							// a new list assigned before the failure keeps the entries added so
							// far.
							CrashHandler.report(e);
							e.printStackTrace();
						}
					}

					@Override
					public void onError(NetworkException ne) {
						if (show) {
							hideLoading();
						}
					}

					@Override
					public void onNoNetwork() {
						if (show) {
							hideLoading();
						}
					}
				});

	}

	/**
	 * 请求职位列表
	 */
	private void requestJobList(long updateTimeInMain) {
		// The loader is shown only while the fragment is visible; handleJobListResponse or a
		// failure event hides it.
		if (!hiddenState) {
			showLoading();
		}

		// 请求
		GoudaJobListRequestBean bean = new GoudaJobListRequestBean();
		bean.setTimeStamp(updateTimeInMain);
		// Requests pages of 30 cards; the response is handled by the GoudaJobListResponseBean
		// subscriber below, which matches it by poster class.
		bean.setPageSize(30);
		httpClient.post2(ApiUrls.CHANCE_BASE_URL + ApiUrls.GOUDA_JOB_LIST, bean,
				GoudaJobListResponseBean.class, this, null);
	}

	/**
	 * 收到该类事件时处理
	 * 
	 * @param response
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoudaJobListResponseBean response) {
		// Any instance of this class matches, because the check compares classes, not instances.
		if (this.getClass() == response.requestParams.posterClass) {
			handleJobListResponse(response);
		}
	}

	public void handleJobListResponse(GoudaJobListResponseBean response) {
		try {
			// The request URL must also be the job-list URL, so responses of the same bean type
			// from other endpoints are ignored.
			if (response != null
					&& response.requestParams.url
							.equals(ApiUrls.CHANCE_BASE_URL + ApiUrls.GOUDA_JOB_LIST)) {
				hideLoading();
				// A non-zero code leaves cards and the parent's switch visibility untouched.
				if (response.code == 0) {
					notifyParentLoading(false);
					resultStatus = response.getResultStatus();
					filterCount = response.getFilterCount();
					// Server values replace the default swipe limits on every successful load.
					slideLimitWithSub = response.getSlideLimitWithSub();
					slideLimitWithoutSub = response.getSlideLimitWithoutSub();

					if (response.getChanceList() == null
							|| response.getChanceList().size() == 0) {
						// An empty result clears both the visible stack and the cached copy, so a
						// later start does not restore stale cards.
						cards.clear();
						AppPreferences.getInstance(context).clearPositionCache();
						// 展示数据空状态
						if (response.getResultStatus() == 11) {
							setEmptyView(EmptyViews
									.createEmptyView(context, EmptyViews.TYPE_GO_SUBSCRIBE, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													context,
													SubscribedChancesActivity.class);
											intent.putExtra("from_chance", true);
											startActivity(intent);

										}
									}));
						} else if (response.getResultStatus() == 10) {
							setEmptyView(EmptyViews.createEmptyViewWithSecondaryListener(
									context,
									EmptyViews.TYPE_CHANGE_SUBSCRIBE_A,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													context,
													SubscribedChancesActivity.class);
											startActivity(intent);

										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,
													SearchActivity.class);
											intent.putExtra(
													"intent_search_type",
													2);
											startActivity(intent);
										}
									}));

						} else if ((response.getResultStatus() >= 1 && response
								.getResultStatus() <= 8)) {
							setEmptyView(EmptyViews.createEmptyViewWithSecondaryListener(
									context,
									EmptyViews.TYPE_CHANGE_SUBSCRIBE_B,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													context,
													SubscribedChancesActivity.class);
											startActivity(intent);

										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,
													SearchActivity.class);
											intent.putExtra(
													"intent_search_type",
													2);
											startActivity(intent);
										}
									}));
						}
					} else {
						if (response.getChanceList() == null
								|| response.getChanceList().size() == 0) {

						} else {
							notifyParentLoading(true);
							resetCardView();
							// The server list replaces cards outright rather than being appended,
							// which drops any special card; the top-card fields and selectedJid
							// are reset from its first element.
							cards = response
									.getChanceList();
							jid = getCards().get(0).getJid();
							selectedJid = jid;
							infoType = getCards().get(0).getInfoType();
							hrUid = getCards().get(0).getHrUid();
							hrAvatar = getCards().get(0).getHrAvatar();

							notifyDataChanged();

							Fragment parent = getParentFragment();
							// Reset to false first, so a parent that is not a ChanceFragment
							// counts as being outside the tab.
							inChanceTab = false;
							if (parent != null
									&& parent instanceof ChanceFragment) {
								int currentTabIndex = ((ChanceFragment) parent)
										.getCurrentTabIndex();
								if (1 == currentTabIndex) {
									inChanceTab = true;
								} else {
									inChanceTab = false;
								}
							}
							// If an app-wide dialog is showing, it gets nextDialog set instead of
							// having the guide opened on top of it; if such a dialog exists but is
							// not showing, neither happens.
							if (CytavoApp.getInstance().currentDialog != null) {
								if (CytavoApp.getInstance().currentDialog.isShowing()) {
									CytavoApp.getInstance().currentDialog.nextDialog = true;
								}
							} else {
								// The flag is reset before the one-second delay, so the guide is
								// offered only once, even when the fragment is hidden at the end
								// of the delay and the dialog is skipped.
								if (cardState.isFirstComingGouda()) {
									if (inChanceTab) { // 仅在当前处于职位tab时展示首次加载操作指引
										cardState.resetFirstComingGouda();
										new Handler().postDelayed(
												new Runnable() {

													@Override
													public void run() {
														if (!hiddenState) {
															showFirstComingDialog();
														}
													}
												}, 1000);
									}
								}
							}
						}

					}

				}
			}
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * 收到AllReadResponse事件时会进入此方法
	 * 
	 * @param response
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse response) {
		// Only successful ignore responses posted by this class trigger the one-time left-swipe
		// guide, and only when no detail-screen operation is pending.
		if (response != null && response.requestParams != null
				&& response.requestParams.url != null) {
			if (this.getClass() == response.requestParams.posterClass) {
				if (response.requestParams.url.equals(ApiUrls.JOB_BASE_URL + ApiUrls.IGNORE_JOB)
						&& response.code == 0) {
					if (cardState.isFirstSwipeLeft()) {
						if (operation == null) {
							cardState.resetFirstSwipeLeft();

							showIgnorePostDialog();
						}
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestFailedEvent event) {
		// A failed request from this class becomes a retry screen only when there are no cards;
		// with cards present, only the loader is hidden.
		if (event != null && event.requestParams.posterClass == getClass()) {
			hideLoading();
			if (cards == null || cards.size() == 0) {
				notifyParentLoading(false);
				setEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestJobList(0);
							}
						}));
			}
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		if (event.requestParams != null && event.requestParams.posterClass == getClass()) {
			// Status 2 gets the same handling as RequestFailedEvent; other statuses are ignored.
			switch (event.status) {
			case 2:
				hideLoading();
				if (cards == null || cards.size() == 0) {
					notifyParentLoading(false);
					setEmptyView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									requestJobList(0);
								}
							}));
				}
				break;
			}
		}
	}

	/**
	 * 忽略职位
	 */
	private void ignoreCurrentJob() {
		// The id is copied from selectedJid before selectedJid advances to jid, and the request
		// bean itself is attached as the tag of the options.
		IgnoreRequestBean requestBean = new IgnoreRequestBean();
		requestBean.id = selectedJid;
		requestBean.infoType = infoType;
		RequestOptions options = new RequestOptions();
		options.tag = requestBean;
		selectedJid = jid;
		httpClient.post2(ApiUrls.JOB_BASE_URL + ApiUrls.IGNORE_JOB, requestBean,
				BaseResponse.class, this, options);
	}

	/**
	 * 收藏职位
	 */
	private void collectJob(String id) {
		CollectionRequest requestBean = new CollectionRequest();
		requestBean.id = id;
		// favType is fixed at 0; selectedJid advances to jid the same way it does in
		// ignoreCurrentJob.
		requestBean.favType = 0;
		selectedJid = jid;
		HttpClient.getInstance(context).post(
				ApiUrls.JOB_BASE_URL + ApiUrls.COLLECT_JOB, JsonUtil.toJson(requestBean),
				new HttpCallback() {

					@Override
					public void onStart() {
						// MSG_LOADING_START is handled as a no-op by the handler.
						handler.sendEmptyMessage(MSG_LOADING_START);
					}

					@Override
					public void onSuccess(String json) {
						LogUtils.d("json", "json=" + json);
						// Server codes map to handler messages: 0 is success, 100 opens the
						// mutual-interest dialog, -100 means already collected, and any other code
						// is a failure.
						int statusCode = JsonUtil.parseResponse(json)
								.getCode();
						if (statusCode == 0) {
							// 收藏成功
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_SUCCESS;
							handler.sendMessage(msg);
						} else if (statusCode == 100) {
							// 互相感兴趣
							Message msg = handler.obtainMessage();
							msg.what = MSG_MATCH_DIALOG;
							handler.sendMessage(msg);
						} else if (statusCode == -100) {
							// 已经收藏
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_REPEAT;
							handler.sendMessage(msg);
						} else {
							// 收藏失败
							Message msg = handler.obtainMessage();
							msg.what = MSG_COLLECT_FAILED;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onNoNetwork() {
						// No-network and error both post MSG_NETWORK_ERROR, which shows a toast
						// and hides the loader.
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onError(NetworkException exception) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}
				});
	}

	/**
	 * 通知父Fragment切换显示状态
	 * 
	 * @param isShow
	 */
	private void notifyParentLoading(boolean isShow) {
		// Only a ChancePositionFragment parent is told; it receives true after cards are shown,
		// and false when the list is empty or the request failed.
		if (getParentFragment() != null
				&& (getParentFragment() instanceof ChancePositionFragment)) {
			((ChancePositionFragment) getParentFragment())
					.setSwitchVisible(isShow);
		}
	}

	private void showInterestedDialog() {
		ImageLoader imageLoader = ImageLoader.getInstance();

		// Failures while building the dialog are reported instead of crashing the screen.
		try {
			final CustomResDialog dialog = new CustomResDialog(getActivity(),
					R.layout.chance_interested_in_each_other);

			CircleImageView left_avatar = (CircleImageView) dialog
					.findViewById(R.id.ivInterestedLeft);
			CircleImageView right_avatar = (CircleImageView) dialog
					.findViewById(R.id.ivInterestedRight);
			LinearLayout chatLayout = (LinearLayout) dialog
					.findViewById(R.id.ll_chat_now);
			LinearLayout nextLayout = (LinearLayout) dialog
					.findViewById(R.id.ll_gouda_next);

			dialog.setCanceledOnTouchOutside(false);

			// The HR avatar goes on the left and the current user's avatar on the right; hrAvatar
			// comes from the card recorded at the last load or removal.
			imageLoader.displayImage(hrAvatar, left_avatar, displayOptions);
			imageLoader.displayImage(UserSession.currentUser.getAvatar(),
					right_avatar, displayOptions);

			chatLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NewPrivateMessageChatUI.class);
					intent.putExtra(EXTRA_UID, hrUid);
					startActivity(intent);
					dialog.dismiss();
				}
			});

			nextLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Leaving through next also consumes the first right-swipe flag when no
					// operation is pending, so the right-swipe guide is not shown later.
					if (cardState.isFirstSwipeRight()) {
						if (operation == null) {
							cardState.resetFirstSwipeRight();
						}
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * 首次加载欢迎弹框
	 */
	private void showFirstComingDialog() {
		// The dialog is skipped when the fragment is no longer attached to an activity.
		if (getActivity() != null) {
			final GoudaFirstComingDialog dialog = new GoudaFirstComingDialog(
					getActivity());
			dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 向右滑动弹框
	 */
	private void showRightSlideDialog() {
		try {
			final CustomResDialog dialog = new CustomResDialog(context,
					R.layout.dlg_gouda_chance_right_slide);
			TextView go = (TextView) dialog.findViewById(R.id.tvGo);

			go.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * 忽略提示dialog
	 */
	private void showIgnorePostDialog() {
		try {
			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(
					context);
			dialog.setMessage(R.string.gouda_dialog_ignore_post_content);
			dialog.setTitle(R.string.gouda_dialog_ignore_post_title);
			dialog.setSingleButton(R.string.gouda_dialog_ignore_post_button,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
	}

	/**
	 * 不完整的作品集
	 */
	private void showIncompleteResumeDialog() {
		try {
			// Offers three choices: collect the job under selectedJid, open the resume page in a
			// web view without a share button, or dismiss.
			final CustomResDialog chooseType = new CustomResDialog(context, R.layout.dlg_portfolio_incomplete);
			TextView tv_favor = (TextView) chooseType.findViewById(R.id.tv_favor);
			TextView tv_perfect = (TextView) chooseType.findViewById(R.id.tv_perfect);
			TextView tv_cancel = (TextView) chooseType.findViewById(R.id.tv_cancel);
			tv_favor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseType.dismiss();
					collectJob(selectedJid);
				}
			});
			tv_perfect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseType.dismiss();
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", "http://m.jobsite.example/resume/index");
					intent.putExtra("hasShareBtn", false);
					context.startActivity(intent);
				}
			});
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseType.dismiss();
				}
			});
			chooseType.show();
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
	}

	private void showDuplicateApplyDialog() {
		try {
			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(
					context);
			dialog.setMessage("你已经申请过该职位，不能重复申请");
			dialog.setTitle("重复投递");
			dialog.setSingleButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Persists the stack whenever the fragment stops so that loadCachedCards can restore it
		// next time.
		saveCardsToCache();
	}

	@Override
	public void onDestroy() {
		// Unregisters the bus first, then the receiver from onCreate, and drops queued handler
		// work, including the delayed first list request if it has not run yet.
		EventBusHelper.getInstance().unregister(this);
		super.onDestroy();
		context.unregisterReceiver(jobStatusReceiver);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Constants.REQUEST_CODE_CHANCE_JOB_INFO) {
				// data is read without a null check, so a RESULT_OK from the detail screen must
				// carry an intent; flingRight then triggers onRightCardExit, which sees the
				// operation.
				operation = data
						.getStringExtra("operation");
				flingRight();
			} else if (requestCode == Constants.REQUEST_CODE_CHANCE_CHANGE_CONDITION) {
				// Deferred to onResume, so the reload happens once the fragment is back in front.
				pendingRefresh = true;
			}
		}
	}

	/**
	 * The same once-only guide as after a list load, but it requires cards and checks neither the
	 * tab nor an app-wide dialog.
	 */
	public void maybeShowFirstComingDialog() {

		if (cards != null && cards.size() > 0) {
			if (cardState.isFirstComingGouda()) {
				cardState.resetFirstComingGouda();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!hiddenState) {
							showFirstComingDialog();
						}
					}
				}, 1000);
			}
		}

	}

	/**
	 * Returns true when a non-empty cache was installed as the stack, and false on an empty cache
	 * or any failure.
	 */
	public boolean loadCachedCards() {
		try {
			ArrayList<GoudaJobResponseBean> cardsCache = AppPreferences
					.getInstance(context).getPositionCache();
			if (cardsCache != null && cardsCache.size() > 0) {
				cards = cardsCache;
				resetCardView();

				GoudaJobResponseBean bean = getCards().get(0);
				if (bean != null) {
					jid = bean.getJid();
					selectedJid = jid;
					infoType = bean.getInfoType();
					hrUid = bean.getHrUid();
					hrAvatar = bean.getHrAvatar();
					notifyDataChanged();
				}
				notifyParentLoading(true);
				return true;
			}
		} catch (Exception e) {
			CrashHandler.report(e);
			e.printStackTrace();
		}
		return false;

	}

	public void saveCardsToCache() {
		// Only the first card is checked because the special card is inserted only at index 0;
		// removing it also takes it out of the visible stack.
		if (cards != null && !cards.isEmpty()
				&& ((GoudaJobResponseBean) cards.get(0)).cardType == 1) {
			cards.remove(0);
		}
		AppPreferences.getInstance(context).savePositionCache(cards);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConditionChangedEvent event) {
		if (event != null) {
			// Unlike FilterSwipedEvent, a condition change reloads at once and refreshes the
			// message index without a loader.
			requestJobList(0);
			fetchMessageIndex(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FilterSwipedEvent event) {
		if (event != null
				&& event.filterType == FilterSwipedEvent.FILTER_TYPE_CHANCE) {
			pendingRefresh = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ChanceSpecialCardCloseEvent event) {
		// Removes whatever card is at index 0, on the basis that the special card being closed
		// sits there.
		if (event != null && !cards.isEmpty()) {
			cards.remove(0);
			notifyDataChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShowDialogEvent event) {
		// Handles a ShowDialogEvent with the same one-time guide, using the inChanceTab value from
		// the last successful non-empty load.
		if (cardState.isFirstComingGouda() && inChanceTab) { // 仅在当前处于职位tab时展示首次加载操作指引
			cardState.resetFirstComingGouda();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!hiddenState) {
						showFirstComingDialog();
					}
				}
			}, 1000);
		}
	}

	/**
	 * 申请职位
	 */
	private void applyJob(String productions) {
		// productions is the job id to apply for; once the request bean is filled, selectedJid
		// advances to jid, as in ignoreCurrentJob.
		ApplyPositionRequestBean requestBean = new ApplyPositionRequestBean();
		requestBean.jid = productions;
		selectedJid = jid;
		RequestManager.getInstance().post(ApiUrls.APPLY_BASE_URL + ApiUrls.APPLY_JOB, requestBean, ApplyPositionResponseBean.class,
                null, context, new ResponseHandler() {

					@Override
					public void onSuccess(Object response) {
						handleApplyResult((ApplyPositionResponseBean) response);
					}

					public void handleApplyResult(ApplyPositionResponseBean response) {
						// Code 0 shows a success toast; 100 opens applyUrl in an external viewer;
						// 1 shows the duplicate dialog; -100 and -200 record an event and open the
						// resume screen; other codes do nothing.
						if (response.code != 0) {
							switch (response.code) {
							case 100:
								// 投递
								Uri uri = Uri.parse(response.applyUrl);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
								break;
							case 1:
								// 您已经申请过该职位，不能重复申请。
								showDuplicateApplyDialog();
								selectedJid = jid;
								break;
							case -200:
							case -100:
								EventTracker.onEvent(context,
										CytavoApp.getInstance()
												.getResources()
												.getString(
														R.string.Switch_ImperfectNotification));
								// 作品集不完整
								Intent intent = new Intent(context,
										ResumeActivity.class);
								context.startActivity(intent);
								break;

							default:
								break;
							}

						} else {
							ToastFactory.showToast(context, "投递成功");
						}
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(
								context,
								getResources().getString(
										R.string.network_error));

					}

					@Override
					public void onFailed(String message) {
						// Failure and no-network only show toasts, since the card has already left
						// the stack.
						ToastFactory.showToast(context, "投递失败");
					}
				});

	}
}
