/*
 * Shows job cards in a swipe stack, where a left swipe posts an ignore request and a right swipe
 * posts an apply request, and each swipe that brings the stack index to 0 fetches a new page.
 * Cards come first from the preference cache, then from the job-list request posted one second
 * after creation. Network results return as EventBus events that are filtered by posterClass and
 * URL and then handled on the main thread. Shared state includes the cards list from the base
 * class, swipe counters with their server-supplied limits, lastOperation returned by the detail
 * screen, and first-time flags kept in AppPreferences.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.GoudaJobAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.ChanceFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.IgnoreRequestBean;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.GuideDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog.OnVerifyListener;
import com.cytavo.official.eventbus.ChanceSpecialCardCloseEvent;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.eventbus.ShowDialogEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.ChanceFilterHistoryUI;
import com.cytavo.official.ui.ChanceSwitchFilterUI;
import com.cytavo.official.ui.GoudaChanceModifyConditionUI;
import com.cytavo.official.ui.GoudaJobInfoUI;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.example.swipecardlib.SwipeFlingAdapterView.OnItemClickListener;
import com.example.swipecardlib.SwipeFlingAdapterView.OnRightBreakListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChanceCardFragment extends BaseCardFragment {

	private AppPreferences chanceHelper;

	private ImageView filterButton;

	private String lastOperation;

	public static final String UID_KEY = "uid";

	public static final String AVATAR_KEY = "avatar";

	public static final String TITLE_KEY = "title";

	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTI = 5;

	/**
	 * Counts left swipes of real cards since the last special card was inserted, and resets to 0
	 * each time one is inserted.
	 */
	int swipeCount;
	/**
	 * resultStatus and the two slide limits are overwritten by every successful job-list response;
	 * the limits default to 50 and 3 until then.
	 */
	int resultStatus;
	int filterCount;
	private boolean isChanceTab;
	int slideLimitWithSub = 50;
	int slideLimitWithoutSub = 3;

	/**
	 * Set by a condition-change result or a FilterSwipedEvent, and consumed in onResume, which
	 * reloads from timestamp 0 and clears it.
	 */
	boolean refreshPending = false;

	/**
	 * Blocks further card taps while the detail screen is opening; onResume clears it.
	 */
	boolean jumpingToDetail = false;

	/**
	 * Runs the delayed first load; onDestroy removes its pending callbacks.
	 */
	Handler handler = new Handler();

	private void initListeners() {

		// Opens the filter-history screen instead of the condition editor when the saved filter
		// history holds at least one entry.
		filterButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, context.getResources().getString(R.string.Switch_filter_button));
				Intent i = new Intent(context, GoudaChanceModifyConditionUI.class);
				ChanceFilterInfoHistoryBean chanceFilterHistory = AppPreferences.getInstance(context).getChanceFilterHistory();
				if (chanceFilterHistory != null) {
					ArrayList<FilterInfoBean> filterInfoList = chanceFilterHistory.filterInfos;
					if (filterInfoList != null) {
						if (filterInfoList.size() > 0) {
							i.setClass(context, ChanceFilterHistoryUI.class);
						}
					}
				}
				startActivity(i);
			}
		});
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClicked(int itemPosition, Object dataObject) {
				// Cards with cardType 1 are the inserted special cards created in onLeftCardExit,
				// so they never open a detail screen.
				if (jumpingToDetail)
					return;
				GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
				if (bean.cardType == 1)
					return;
				EventTracker.onEvent(context, context.getResources().getString(R.string.Switch_jd));
				EventTracker.onEvent(context, context.getResources().getString(R.string.Subscribe_card_job_detail),
						PageStack.getInstance().getCurrentPagePath());
				Intent intent = new Intent(context, GoudaJobInfoUI.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("bean", bean);
				intent.putExtra("from_chance", true);
				intent.putExtra("whichActivity", "GoudaChanceUI");
				// The request is started from the parent fragment; onActivityResult below reads
				// the "operation" extra for this request code.
				getParentFragment().startActivityForResult(intent, Constants.REQUEST_CODE_CHANCE_JOB_INFO);
				getActivity().overridePendingTransition(R.anim.activity_slide_up, 0);
				jumpingToDetail = true;
			}
		});

		setOnRightBreakListener(new OnRightBreakListener() {
			@Override
			public boolean OnRightBreak() {
				return false;
			}
		});

		setCardExitListener(new CardExitListener() {

			@Override
			public void onLeftCardExit(Object dataObject) {
				GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
				if (bean.cardType == 1)
					return;
				// Ignore is posted before the page check, so every real left swipe sends one
				// request whether or not a reload follows.
				if (!chanceHelper.isSwipeShownToday())
					chanceHelper.markSwipeShownToday();
				EventTracker.onEvent(context, context.getResources().getString(R.string.Switch_left_ignore));
				EventTracker.onEvent(context, context.getResources().getString(R.string.Subscribe_left_slide),
						PageStack.getInstance().getCurrentPagePath());

				ignorePosition(bean.getJid(), bean.getInfoType());
				// When the stack index reaches 0, the next page is requested with the swiped
				// card's update time as its timestamp.
				if (getCurrentIndex() == 0)
					loadJobs(bean.getUpdateTimeInMain());

				swipeCount++;
				// The swipe limit only matters while the special card is expired; the count keeps
				// rising otherwise.
				if (chanceHelper.isSpecialCardExpired()) {
					// Insert a special card once the swipe limit for the current result status is reached
					if ((resultStatus == 9 && swipeCount >= slideLimitWithoutSub) || ((resultStatus == 1 || resultStatus == 3 || resultStatus == 5)
							&& swipeCount >= slideLimitWithSub) || (resultStatus == 6 && swipeCount >= slideLimitWithoutSub)) {
						swipeCount = 0;
						GoudaJobResponseBean bean1 = new GoudaJobResponseBean();
						bean1.cardType = 1;
						cards.add(0, bean1);
						refreshCards();
					}
				}
			}

			@Override
			public void onRightCardExit(Object dataObject) {
				GoudaJobResponseBean bean = (GoudaJobResponseBean) dataObject;
				if (bean.cardType == 1)
					return;
				if (!chanceHelper.isSwipeShownToday())
					chanceHelper.markSwipeShownToday();
				// The profile-completion check runs only on the first right swipe of each jid,
				// tracked in the app-wide historyList.
				if (!CytavoApp.getInstance().historyList.contains(bean.getJid())) {
					chanceHelper.checkProfileCompletionPrompt(getActivity());
					CytavoApp.getInstance().historyList.add(bean.getJid());
				}
				// When the detail screen returned APPLY or COLLECT, this swipe only clears
				// lastOperation and sends no apply request; any other value tracks the event and
				// applies.
				if ("APPLY".equals(lastOperation) || "COLLECT".equals(lastOperation))
					lastOperation = null;
				else {
					EventTracker.onEvent(context, context.getResources().getString(R.string.Switch_right_like));
					EventTracker.onEvent(context, context.getResources().getString(R.string.Subscribe_right_slide),
							PageStack.getInstance().getCurrentPagePath());
					applyPosition(bean.getJid());
				}
				if (getCurrentIndex() == 0)
					loadJobs(bean.getUpdateTimeInMain());
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float progress) {

			}

			@Override
			public void removeFirstObjectInAdapter() {

			}
		});
	}

	private void showFilterTipDialog() {
		if (getActivity() != null) {
			final GuideDialog dialog = new GuideDialog(getActivity());
			dialog.setGuideClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Any exception while building or showing the dialog is logged to the crash log instead of
	 * being thrown.
	 */
	final void showRepeatApplyDialog() {
		try {
			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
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
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	/**
	 * Must run before initListeners, which attaches a click listener to filterButton found here;
	 * it also replaces the adapter set in onCreate with one backed by cards.
	 */
	private void initViews() {
		setSwipeEnabled(false);
		setAdapter(new GoudaJobAdapter(context, cards));
		chanceHelper = AppPreferences.getInstance(context.getApplicationContext());
		filterButton = (ImageView) findViewById(R.id.ivFilter);
	}

	private void showIgnoreDialog() {
		try {

			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
			dialog.setMessage(R.string.gouda_dialog_ignore_post_content);
			dialog.setTitle(R.string.gouda_dialog_ignore_post_title);
			dialog.setSingleButton(R.string.gouda_dialog_ignore_post_button, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	ArrayList<GoudaJobResponseBean> getJobs() {
		return cards;
	}

	/**
	 * Replaces cards with the cached list only when it is non-empty and tells the parent it has
	 * content; returns false on an empty or missing cache or on any exception.
	 */
	public boolean loadCachedJobs() {
		try {
			ArrayList<GoudaJobResponseBean> jobs = AppPreferences.getInstance(context).getPositionCache();
			if (jobs != null && jobs.size() > 0) {
				cards = jobs;
				clearCardStack();
				// Refreshes only when the first cached entry is non-null; the parent is notified
				// either way.
				if (getJobs().get(0) != null) {
					refreshCards();
				}
				notifyParentLoading(true);
				return true;
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
		return false;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Constants.REQUEST_CODE_CHANCE_JOB_INFO) {
				lastOperation = data.getStringExtra("operation");
				// lastOperation is stored before the reload so the next right swipe can see it.
				reloadCards();
			} else if (requestCode == Constants.REQUEST_CODE_CHANCE_CHANGE_CONDITION) {
				refreshPending = true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAdapter(cardAdapter);
		initViews();
		initListeners();
		loadMessageIndex(false);
		// Cached cards appear at once, and the network load follows one second later through the
		// handler.
		loadCachedJobs();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadJobs(0);
			}
		}, 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onDestroy() {
		PageStack.getInstance().removeFragment(this);
		super.onDestroy();
		if (handler != null) {
			// Drops the pending delayed load so it cannot run after the fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse result) {
		if (result != null) {
			RequestConfig request = result.requestParams;
			if (request != null) {
				String url = request.url;
				if (url != null) {
					// Only ignore responses posted by this fragment get through; other requests
					// sharing the event type are skipped.
					if (ChanceCardFragment.class == request.posterClass) {
						if (url.equals(ApiUrls.IGNORE_BASE_URL + ApiUrls.IGNORE_POSITION)) {
							if (result.code == 0) {
								// The ignore dialog appears once, on the first successful ignore,
								// and not when lastOperation is set.
								if (chanceHelper.isFirstSwipeLeft() && lastOperation == null) {
									chanceHelper.resetFirstSwipeLeft();
									showIgnoreDialog();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Starts true, so no loading indicator shows until onHiddenChanged reports the fragment
	 * visible.
	 */
	private boolean hidden = true;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Each time the fragment becomes visible, jobs reload from timestamp 0.
		if (!hidden) {
			loadJobs(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (refreshPending) {
			loadJobs(0);
			refreshPending = false;
		}
		jumpingToDetail = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		saveJobs();
	}

	public void showGuideIfNeeded() {
		// Runs only when cards exist; the first-visit flag is reset before the one-second delay,
		// so a fragment hidden by then never shows the tip.
		if (cards != null && cards.size() > 0)
			if (chanceHelper.isFirstComingGouda()) {
				chanceHelper.resetFirstComingGouda();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!hidden) showFilterTipDialog();
					}
				}, 1000L);
			}
	}

	/**
	 * Only index 0 is checked, which is where special cards are inserted, so the cache does not
	 * start with one.
	 */
	public void saveJobs() {
		if (cards != null && !cards.isEmpty() && ((GoudaJobResponseBean) cards.get(0)).cardType == 1)
			cards.remove(0);
		AppPreferences.getInstance(context).savePositionCache(cards);
	}

	/**
	 * These static helpers give other classes in the package, such as RetryApplyCallback, access
	 * to the private apply and dialog methods.
	 */
	static void applyPosition(ChanceCardFragment fragment, String jid) {
		fragment.applyPosition(jid);
	}

	private void notifyParentLoading(boolean loading) {
		if (getParentFragment() != null) {
			if (getParentFragment() instanceof ChanceTabFragment) {
				((ChanceTabFragment) getParentFragment()).setLoading(loading);
			}
		}
	}

	static void showMobileVerifyDialogWithType(ChanceCardFragment fragment, OnVerifyListener listener) {
		fragment.showMobileVerifyDialogWithType(listener);
	}

	private void loadMessageIndex(final boolean showLoading) {
		if(showLoading) {
			if (!hidden)
				showLoading();
		}
		CommonParams params = new CommonParams();
		NetworkManager.getInstance(context).requestPost(ApiUrls.MESSAGE_BASE_URL + ApiUrls.MESSAGE_INDEX,
				JsonUtil.toJson(params), null, new MessageCallback() {

					@Override
					public void onResult(String result) {
						try {
							ArrayList<MessageIndexBean> indexes = JsonUtil.parseMessageIndexList(result);
							// Keeps only indexes whose filter type is full-time, intern or
							// part-time; a null or empty result sets the app-wide list to null,
							// while a result with no matching type leaves it empty.
							if (indexes != null && indexes.size() > 0) {
								CytavoApp.getInstance().messageIndexes = new ArrayList<MessageIndexBean>();
								for (MessageIndexBean bean : indexes) {
									if (bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_FULLTIME
											|| bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_INTERN
											|| bean.getFilterInfo().getFilterType() == ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME)
										CytavoApp.getInstance().messageIndexes.add(bean);
								}
							} else {
								CytavoApp.getInstance().messageIndexes = null;
							}
							// Every callback path dismisses the loading view only when this call
							// showed one.
							if(showLoading)
								dismissLoading();
						} catch (Exception e) {
							CrashHandler.saveCrashLog(e);
							e.printStackTrace();
						}
					}

					@Override
					public void parseResult(String result) {
						if(showLoading)
							dismissLoading();
					}

					@Override
					public void onDone() {
						if(showLoading)
							dismissLoading();
					}

					@Override
					public void onFailure(NetworkException e) {
						if(showLoading)
							dismissLoading();
					}
				});
	}

	static void showMobileVerifyDialog(ChanceCardFragment fragment, OnVerifyListener listener) {
		fragment.showMobileVerifyDialog(listener);
	}

	private void showMobileVerifyDialog(OnVerifyListener listener) {
		try {
			if (isActivityGone())
				return;
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showMobileVerifyDialog, this sets MODE_VERIFY_MOBILE before showing; both return
	 * early when the activity is gone.
	 */
	private void showMobileVerifyDialogWithType(OnVerifyListener listener) {
		try {
			if (isActivityGone())
				return;
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(context);
			dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadJobs(final long timeStamp) {
		if (!hidden)
			showLoading();
		GoudaJobListRequestBean requestBean = new GoudaJobListRequestBean();
		requestBean.setTimeStamp(timeStamp);
		// Requests pages of 30; timestamp 0 starts from the top, and onLeftCardExit and
		// onRightCardExit pass the last card's update time.
		requestBean.setPageSize(30);
		NetworkRequester.post(ApiUrls.CHANCE_BASE_URL + ApiUrls.GOUDA_JOB_LIST,
				requestBean, GoudaJobListResponseBean.class, this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final GoudaJobListResponseBean result) {
		// Responses for other posters are dropped, so several subscribers can share the response
		// type.
		if (ChanceCardFragment.class == result.requestParams.posterClass) {
			handleJobListResponse(result);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		if (holder != null) {
			if (holder.params.posterClass == ChanceCardFragment.class) {
				dismissLoading();
				// The network-error view with a retry button replaces the stack only when there
				// are no cards to show.
				if(cards == null || cards.size() == 0){

					notifyParentLoading(false);
					setEmptyView(EmptyViews.createEmptyView(context,
							EmptyViews.TYPE_NETWORK_ERROR, new OnClickListener() {
								@Override
								public void onClick(View v) {
									loadJobs(0);
								}
							}));
				}
			}
		}
	}

	public void handleJobListResponse(GoudaJobListResponseBean result) {
		try {
			// Ignores responses for any URL other than the job list.
			if (result == null || !result.requestParams.url.equals(ApiUrls.CHANCE_BASE_URL + ApiUrls.GOUDA_JOB_LIST)) {
				return;
			}
			dismissLoading();
			if (result.code == 0) {
				notifyParentLoading(false);
				resultStatus = result.getResultStatus();
				filterCount = result.getFilterCount();
				slideLimitWithSub = result.getSlideLimitWithSub();
				slideLimitWithoutSub = result.getSlideLimitWithoutSub();
				// An empty list clears both cards and the cache; status 11, status 10 and statuses
				// 1 to 8 each choose an empty view, and any other status leaves the view
				// unchanged.
				if (result.getChanceList() == null || result.getChanceList().size() == 0) {
					cards.clear();
					AppPreferences.getInstance(context).clearPositionCache();
					if (result.getResultStatus() == 11) {
						setEmptyView(EmptyViews.createEmptyView(context,
								EmptyViews.TYPE_GO_SUBSCRIBE, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(context, SubscribedChancesActivity.class);
										intent.putExtra("from_chance", true);
										startActivity(intent);
									}
								}));
					} else if (result.getResultStatus() == 10) {
						setEmptyView(EmptyViews.createEmptyViewWithSecondaryListener(context,
								EmptyViews.TYPE_CHANGE_SUBSCRIBE_A, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(context, SubscribedChancesActivity.class);
										startActivity(intent);
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, SearchActivity.class);
										intent.putExtra("intent_search_type", 2);
										startActivity(intent);
									}
								}));
					} else if (result.getResultStatus() >= 1 && result.getResultStatus() <= 8) {
						setEmptyView(EmptyViews.createEmptyViewWithSecondaryListener(context,
								EmptyViews.TYPE_CHANGE_SUBSCRIBE_B, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(context, SubscribedChancesActivity.class);
										startActivity(intent);
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context, SearchActivity.class);
										intent.putExtra("intent_search_type", 2);
										startActivity(intent);
									}
								}));
					}
				} else if (result.getChanceList() != null && result.getChanceList().size() != 0) {
					notifyParentLoading(true);
					clearCardStack();
					cards = result.getChanceList();
					refreshCards();
					Fragment f = getParentFragment();
					isChanceTab = false;
					// Counts as the chance tab only when the parent is HomeTabsFragment showing
					// tab index 1.
					if (f != null && f instanceof HomeTabsFragment) {
						if (1 == ((HomeTabsFragment) f).getCurrentTabIndex()) {
							isChanceTab = true;
						} else
							isChanceTab = false;
					}
					// While the app loading dialog exists, the tip is not shown here; if it is
					// showing, postShowEvent is flagged, and the ShowDialogEvent handler below
					// repeats the same first-visit check.
					if (CytavoApp.getInstance().loadingDialog != null) {
						if (CytavoApp.getInstance().loadingDialog.isShowing())
							CytavoApp.getInstance().loadingDialog.postShowEvent = true;
					} else {
						if (chanceHelper.isFirstComingGouda()) {
							if (isChanceTab) {
								chanceHelper.resetFirstComingGouda();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if(!hidden) showFilterTipDialog();
									}
								}, 1000L);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConditionChangedEvent event) {
		if (event != null) {
			loadJobs(0);
			loadMessageIndex(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FilterSwipedEvent event) {
		if (event != null) {
			// Only chance-type filter swipes mark a pending refresh, which runs at the next
			// onResume.
			if (event.filterType == FilterSwipedEvent.FILTER_TYPE_CHANCE) {
				refreshPending = true;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ChanceSpecialCardCloseEvent event) {
		if (event != null) {
			// Removes whatever card sits at index 0, where the special card is inserted.
			if (!cards.isEmpty()) {
				cards.remove(0);
				refreshCards();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShowDialogEvent event) {
		if (chanceHelper.isFirstComingGouda() && isChanceTab) {
			chanceHelper.resetFirstComingGouda();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!hidden) showFilterTipDialog();
				}
			}, 1000L);
		}
	}

	private void applyPosition(String jid) {
		ApplyPositionRequestBean positionBean = new ApplyPositionRequestBean();
		positionBean.jid = jid;
		// The response is handled by ApplyPositionCallback, which keeps this fragment and the jid
		// for the dialogs it may open.
		RequestManager.getInstance().post(ApiUrls.APPLY_BASE_URL + ApiUrls.APPLY_POSITION, positionBean,
				ApplyPositionResponseBean.class, null, context, new ApplyPositionCallback(this, jid));

	}

	private void ignorePosition(String jid, int infoType) {
		IgnoreRequestBean bean = new IgnoreRequestBean();
		bean.id = jid;
		bean.infoType = infoType;
		RequestOptions options = new RequestOptions();
		// The request bean is attached as the tag, and the answer comes back as the BaseResponse
		// event handled above.
		options.tag = bean;
		NetworkRequester.post(ApiUrls.IGNORE_BASE_URL + ApiUrls.IGNORE_POSITION, bean,
				BaseResponse.class, this, options);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig request = event.requestParams;
		if (request != null && request.posterClass == ChanceCardFragment.class) {
			int status = event.status;
			// Status 0 needs no handling; status 2 shows the network-error view, as the
			// RequestHolder handler does.
			if (status == 0) {
			} else if (status == 2) {
				dismissLoading();
				if(cards == null || cards.size() == 0){
					notifyParentLoading(false);
					setEmptyView(EmptyViews.createEmptyView(context,
							EmptyViews.TYPE_NETWORK_ERROR, new OnClickListener() {
								@Override
								public void onClick(View v) {
									loadJobs(0);
								}
							}));
				}
			}
		}
	}

}
