/*
 * Pages through the details of a list of jobs. The job ids and optional per-job invitation arrays
 * come in the launching intent, and one JobDetailFragment is built per id; the base activity's
 * currentIndex picks the page that is shown. Each page change does three things: it reports the
 * job as opened, records it once in the app-wide history list, and syncs the title-bar collect
 * icon with the shown fragment's favorited flag. The collect icon adds or removes the current job
 * as a favorite on the server and announces the change by broadcast and by EventBus. EventBus also
 * delivers the next batch of ids, which is added as further pages.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.HideApplyBottomEvent;
import com.cytavo.official.bean.JobDetailOpenRequest;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.ShareImageTipModle;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.fragments.JobDetailFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.MenuDialog;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobInfoActivity extends BaseSwipeActivity implements
		ScrollableFragmentListener {

	private ImageView leftButton;

	private ImageView rightButton;

	private ImageView shareImageTip;

	private LinearLayout leftLayout, rightLayout;

	/** 标题资源控件,层 */
	private RelativeLayout titleLayout;

	private TextView titleText;

	private LinearLayout swipeHintLayout;

	private ImageView arrowLeft, arrowRight;

	private int pendingIndex2;

	private SharePanelBannerResBean shareBannerBean;

	/**
	 * Ids of the current batch only; each LoadNextSuccessEvent replaces the whole array, while
	 * jobIdList keeps every id added so far.
	 */
	private String[] jobIds;

	/**
	 * Optional invitation arrays from the intent, read at the same index as jobIds. When present
	 * and non-empty they must be at least as long as jobIds. All three are set to null when a
	 * later batch arrives, because that batch carries none.
	 */
	private int[] invitationIdArray;

	private boolean[] invitationExpiredArray;

	private int[] invitationStatusArray;

	/**
	 * True until initData first runs; it decides whether initData lands on currentIndex or on the
	 * page after it.
	 */
	private boolean firstLoad = true;

	private boolean loadEnabled = true;

	/**
	 * Every job id added so far, in the order its fragment was added, so
	 * jobIdList.get(currentIndex) names the job on the shown page.
	 */
	private List<String> jobIdList = new ArrayList<String>();

	/**
	 * Holds only the last fragment created in initData.
	 */
	private Fragment currentFragment;

	/**
	 * Key for the string array of ids in the launching intent, and also for the single id in each
	 * fragment's arguments.
	 */
	public static final String EXTRA_JIDS = "jids";

	public static final String EXTRA_INVITATION_IDS = "invitationIds";

	public static final String EXTRA_INVITATION_EXPIRED = "invitationExpired";

	public static final String EXTRA_INVITATION_STATUS = "invitationStatus";

	/**
	 * 收藏操作返回码 刷新
	 */
	private static final int CODE_REFRESH = 100;

	/**
	 * 已被收藏
	 */
	private static final int CODE_REPEAT = -100;

	public static final int REQUEST_CODE = 102;

	private MenuDialog menuDialog;

	/**
	 * Detail of the shown job as read from its fragment. It is refreshed in onCreate and on each
	 * tap of the more button, and the menu items read it.
	 */
	private NewPositionDetailBean jobDetailBean;

	/**
	 * Turns the current jobIds batch into pages. For job i it builds a fragment whose arguments
	 * carry the id, the intent's from_chance flag and, where the arrays were given, invitation
	 * entry i. With no ids it returns without change.
	 */
	private void initData() {
		if (jobIds == null || jobIds.length == 0) {
			return;
		}
		for (int i = 0; i < jobIds.length; i++) {
			jobIdList.add(jobIds[i]);
			currentFragment = new JobDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString(EXTRA_JIDS, jobIds[i]);
			bundle.putBoolean("from_chance",
					getIntent().getBooleanExtra("from_chance", false));
			if (null != invitationIdArray && invitationIdArray.length > 0) {
				bundle.putInt(EXTRA_INVITATION_IDS, invitationIdArray[i]);
			}
			if (null != invitationExpiredArray
					&& invitationExpiredArray.length > 0) {
				bundle.putBoolean(EXTRA_INVITATION_EXPIRED,
						invitationExpiredArray[i]);
			}
			if (null != invitationStatusArray
					&& invitationStatusArray.length > 0) {
				bundle.putInt(EXTRA_INVITATION_STATUS, invitationStatusArray[i]);
			}

			// Only the page at currentIndex is told to show a loading state and gets
			// isShowShareImageTips 1; every other page gets 0.
			if (i == currentIndex) {
				bundle.putBoolean("showLoading", true);
			}

			if (i == currentIndex) {
				bundle.putInt("isShowShareImageTips", 1);
			} else {
				bundle.putInt("isShowShareImageTips", 0);
			}

			currentFragment.setArguments(bundle);
			addFragment(currentFragment);

		}
		refreshPages();
		// The first batch opens at the clicked index. A later batch arrives after paging past the
		// end, so it moves to the page after the current one, e.g. from 4 to 5.
		if (firstLoad) {
			firstLoad = false;
			setCurrentPage(currentIndex);
		} else {
			setCurrentPage(currentIndex + 1);
		}
	}

	/**
	 * Runs on each page change. It reports the shown job as opened, then searches the app-wide
	 * historyList by value. Only for a job not yet in that list does it call
	 * checkProfileCompletionPrompt and add the id, so a job seen twice in a session triggers the
	 * check once. It ends by syncing the collect icon.
	 */
	@Override
	protected void onPageChanged() {
		if (jobIdList != null && jobIdList.size() > 0) {
			fetchJobDetail(jobIdList.get(currentIndex));
		}
		boolean contains = false;
		for (String temp : CytavoApp.getInstance().historyList) {
			if (temp != null && temp.equals(jobIdList.get(currentIndex))) {
				contains = true;
				break;
			}
		}
		if (!contains) {
			// 进行上报
			AppPreferences.getInstance(context).checkProfileCompletionPrompt(this);
			CytavoApp.getInstance().historyList.add(jobIdList.get(currentIndex));
		}
		initListeners();

	}

	/**
	 * Sets up the white title bar with back and more icons, and makes the base class's collect
	 * icon visible.
	 */
	private void initView() {
		collectIcon.setVisibility(View.VISIBLE);
		leftButton = (ImageView) findViewById(R.id.btnLeft);
		rightButton = (ImageView) findViewById(R.id.btnRight);
		shareImageTip = (ImageView) findViewById(R.id.share_image_tip);
		leftLayout = (LinearLayout) findViewById(R.id.ll_Left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_Right);
		titleText = (TextView) findViewById(R.id.jobTitle);
		titleLayout = (RelativeLayout) findViewById(R.id.title_rel);

		leftButton.setImageResource(R.drawable.icon_back_black);
		rightButton.setImageResource(R.drawable.icon_nav_more_black);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
		titleText.setText("职位详情");
		titleText.setTextColor(getResources().getColor(R.color.text_title));

	}

	/**
	 * Reads the ids, the clicked start index (0 if absent) and the optional invitation arrays; any
	 * array may be null. This must run before initData, which consumes these values.
	 */
	private void readIntentExtras() {
		jobIds = getIntent().getStringArrayExtra(EXTRA_JIDS);

		currentIndex = getIntent().getIntExtra("clickIndex", 0);

		invitationIdArray = getIntent().getIntArrayExtra(EXTRA_INVITATION_IDS);
		invitationExpiredArray = getIntent().getBooleanArrayExtra(
				EXTRA_INVITATION_EXPIRED);
		invitationStatusArray = getIntent().getIntArrayExtra(
				EXTRA_INVITATION_STATUS);

	}

	/**
	 * Attaches the title-bar and tip click handlers; initView must have found the views first.
	 */
	private void bindListeners() {

		shareImageTip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareImageTip.setVisibility(View.GONE);
			}
		});

		rightLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, context.getResources().getString(
						R.string.JobDetail_click_more));
				// Re-reads the shown fragment's detail at tap time, since the page may have
				// changed since onCreate. The bounds check keeps an empty or short fragment list
				// from throwing.
				if (!fragments.isEmpty() && currentIndex < fragments.size()) {
					jobDetailBean = ((JobDetailFragment) fragments
							.get(currentIndex)).detail;
				}
				// 获取分享面板的背景图和分享文案
				if (jobDetailBean != null && jobDetailBean.data != null
						&& jobDetailBean.data.jobDetailBase != null
						&& !TextUtils.isEmpty(jobDetailBean.data.jobDetailBase.jid)) {
					// Asks for the share-panel banner only once the detail has loaded as far as a
					// non-empty job id.
					SharePanelBannerFetcher spbf = new SharePanelBannerFetcher();
					spbf.fetchSharePanelBanner(context, 0,
							jobDetailBean.data.jobDetailBase.jid,
							new ResponseHandler<SharePanelBannerResBean>() {
								@Override
								public void onSuccess(SharePanelBannerResBean res) {
									super.onSuccess(res);
									if (context == null) {

									} else {

									}
								}
							});
				}

			}
		});

		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		collectIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooses remove or add from the shown fragment's favorited flag. Both lists are
				// bounds-checked because jobIdList and fragments are read at the same index.
				if (!fragments.isEmpty() && currentIndex < fragments.size()
						&& currentIndex < jobIdList.size()) {
					String jobId = jobIdList.get(currentIndex);
					if (((JobDetailFragment) fragments.get(currentIndex)).favorited) {
						cancelCollectJob(jobId);
					} else {
						collectJob(jobId);
					}
				}
			}
		});

	}

	/**
	 * popUp menu
	 */
	private void showMenu() {
		if (context == null)
			return;
		// The dialog is built once and reused. Its click handler reads the jobDetailBean field at
		// tap time, so it sees the latest detail rather than the one present when the dialog was
		// built.
		if (menuDialog == null) {
			menuDialog = new MenuDialog(context, 1, new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					// Opens the detail's reportUrl in a WebViewActivity without a share button,
					// and only when that URL is non-empty.
					case R.id.company:// 进入企业详情
						if (jobDetailBean != null && jobDetailBean.data != null
								&& jobDetailBean.data.jobDetailTop != null
								&& !TextUtils.isEmpty(jobDetailBean.data.jobDetailTop.reportUrl)) {
							Intent intent = new Intent(context,
									WebViewActivity.class);
							intent.putExtra("url",
									jobDetailBean.data.jobDetailTop.reportUrl);
							intent.putExtra("hasShareBtn", false);
							startActivity(intent);
						}
						break;
					// Same flow as the company item, but uses cardShareUrl.
					case R.id.campus_recruitment:// 进入校招详情
						if (jobDetailBean != null && jobDetailBean.data != null
								&& jobDetailBean.data.jobDetailTop != null
								&& !TextUtils.isEmpty(jobDetailBean.data.jobDetailTop.cardShareUrl)) {
							Intent intent = new Intent(context,
									WebViewActivity.class);
							intent.putExtra("url",
									jobDetailBean.data.jobDetailTop.cardShareUrl);
							intent.putExtra("hasShareBtn", false);
							startActivity(intent);
						}
						break;
					case R.id.position:// 分享
						initAdapter();
						EventTracker.onEvent(context, context.getResources()
								.getString(R.string.JobDetail_click_share));
						break;
					default:
						break;
					}
					// Every item, including unknown ids, dismisses the dialog.
					menuDialog.dismiss();
				}
			});
			// Anchored below the title bar and offset by the screen width. It is skipped while the
			// activity is finishing, so no popup is attached to a closing window.
			if (!isFinishing()) {
				menuDialog.showAsDropDown(titleLayout, CytavoApp.screenWidth, 0);
			}
		} else {
			if (!isFinishing()) {
				menuDialog.showAsDropDown(titleLayout, CytavoApp.screenWidth, 0);
			}

		}

	}

	/**
	 * 分享图片蒙版提示：每天最多显示一次，最多显示3次
	 * 
	 */
	private void showShareImageTip() {
		// Starts hidden, so both the skip branch and a parse failure leave the tip hidden.
		shareImageTip.setVisibility(View.GONE);

		Date nowTime = new Date();
		// 从数据库中读取时间
		ShareImageTipModle shareImageTip = DataCacheManager.getInstance(
				context)
				.selectByID(ShareImageTipModle.class,
						StringUtils.toInt(CytavoApp.getUid()));
		// With no stored record for this uid, a fresh model is used, holding that object's default
		// count and time.
		if (null == shareImageTip) {
			shareImageTip = new ShareImageTipModle();
		}
		// Formatting the stored millisecond time to a day string and parsing it back gives the
		// start of that day, so only calendar days are compared.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = simpleDateFormat.format(shareImageTip.time);
		Date oldTime;
		try {
			oldTime = simpleDateFormat.parse(time);
			// Example: with count 2 and the last showing on an earlier day, count becomes 3 and
			// the tip shows. From then on count >= 3 keeps it hidden, and a second check on the
			// same day is also hidden.
			if (shareImageTip.count >= 3 || DateUtil.isSameDay(oldTime, nowTime)) {
				// this. is needed because the local record shadows the view field of the same
				// name.
				this.shareImageTip.setVisibility(View.GONE);
			} else {

				// Count, owner id and time are saved together, so the next check sees today's date
				// and the raised count.
				shareImageTip.count++;
				// 显示蒙版
				this.shareImageTip.setVisibility(View.VISIBLE);

				// 先更新数据库信息
				shareImageTip.id = StringUtils.toInt(CytavoApp.getUid());
				shareImageTip.time = nowTime.getTime();
				// 存入数据库
				DataCacheManager.getInstance(this).saveOrUpdate(
						ShareImageTipModle.class, shareImageTip);
			}
		} catch (ParseException e1) {
			// A parse failure leaves the tip hidden and the record unchanged.
			e1.printStackTrace();
		}

	}

	/**
	 * Shows the swipe-to-page hint with the two arrows animating in opposite directions; a tap on
	 * the hint hides it.
	 */
	private void showSwipeHint() {
		swipeHintLayout = (LinearLayout) findViewById(R.id.layout_swipe_hint);
		swipeHintLayout.setVisibility(View.VISIBLE);
		arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
		arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
		Animation ln = AnimationUtils.loadAnimation(this,
				R.anim.anim_translate_left);
		Animation ln2 = AnimationUtils.loadAnimation(this,
				R.anim.anim_translate_right);
		arrowLeft.startAnimation(ln);
		arrowRight.startAnimation(ln2);

		swipeHintLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				swipeHintLayout.setVisibility(View.GONE);
			}
		});

	}

	public void initAdapter() {
	}

	@Override
	public void onFragmentAttached(ScrollableListener listener, int position) {
	}

	@Override
	public void onFragmentDetached(ScrollableListener listener, int position) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters here. Extras are read before initData builds pages from them. Views are found
	 * before listeners attach to them and before showShareImageTip touches the tip view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentRootView);
		// Guarded so the same subscriber is not registered twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		this.setSwipeBackEnable(false);

		readIntentExtras();
		initData();
		initView();
		bindListeners();
		// The first-time flag is cleared before the hint is shown, so the hint appears on the
		// first opening only.
		if (AppPreferences.getInstance(context).getFirstLeftSlideTips()) {
			AppPreferences.getInstance(context).setFirstLeftSlideTips(false);
			// 显示滑动翻页提示
			showSwipeHint();
		}
		showShareImageTip();

		// Caches the shown fragment's detail for the menu; the more-button handler reads it again
		// later.
		if (!fragments.isEmpty() && currentIndex < fragments.size()) {
			jobDetailBean = ((JobDetailFragment) fragments.get(currentIndex)).detail;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so EventBus stops delivering to this destroyed activity.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * Puts the title carried by the event into the title bar.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HideApplyBottomEvent event) {
		titleText.setText(event.title);

	}

	/**
	 * Shows the filled collect icon when the shown fragment is favorited and the plain one
	 * otherwise. It does nothing for an out-of-range index.
	 */
	public void initListeners() {
		if (!fragments.isEmpty() && currentIndex < fragments.size()) {
			if (((JobDetailFragment) fragments.get(currentIndex)).favorited) {// 收藏
				collectIcon.setImageResource(R.drawable.icon_nav_collect_selected);
			} else {
				collectIcon.setImageResource(R.drawable.icon_nav_collect_black);
			}
		}
	}

	/**
	 * 收藏职位
	 * 
	 * @param id
	 */
	private void collectJob(final String id) {

		// Logs an analytics event with a fixed source label before the request is sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(context.getResources().getString(R.string.Card_like),
				"从职位列表进入到职位详情再点击感兴趣");
		EventTracker.onEvent(context,
				context.getResources().getString(R.string.Card_like), params);

		// favType 0 is sent here, and the cancel request sends the same value.
		CollectionRequest req = new CollectionRequest();
		req.id = id;
		req.favType = 0;

		RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.ADD_FAVORITE, req,
				BaseResponse.class, null, context,

				new ResponseHandler<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse response) {
						super.onSuccess(response);
						// A null response is ignored and shows no toast.
						if (response == null) {
							return;
						}
						int result = response.getCode();
						// On code 0 it notifies listeners by broadcast and by the
						// RegetSlideCountsEvent and JobCollectionEvent(id, true) events. It then
						// marks the shown fragment favorited and fills the icon.
						if (result == 0) {
							Intent intent = new Intent();
							intent.setAction("com.cytavo.campus.refresh.position_collect");
							sendBroadcast(intent);
							RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
							EventBus.getDefault().post(regetSlideCountsEvent);
							EventBus.getDefault().post(
									new JobCollectionEvent(id, true));
							Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT)
									.show();
							if (!fragments.isEmpty()
									&& currentIndex < fragments.size()) {
								((JobDetailFragment) fragments
										.get(currentIndex)).favorited = true;
							}
							collectIcon.setImageResource(R.drawable.icon_nav_collect_selected);
						} else if (result == CODE_REFRESH) {
							// For CODE_REFRESH the page reloads its detail instead of flipping the
							// flag locally.
							if (!fragments.isEmpty()
									&& currentIndex < fragments.size()) {
								((JobDetailFragment) fragments
										.get(currentIndex)).refreshDetail();
							}
						} else if (result == CODE_REPEAT) {
							Toast.makeText(context, R.string.coll_repeat,
									Toast.LENGTH_SHORT).show();
						} else {
							// Any code other than 0, CODE_REFRESH and CODE_REPEAT shows the
							// generic failure toast.
							Toast.makeText(context, R.string.coll_failed,
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * 详情
	 * 
	 * @param jid
	 */
	private void fetchJobDetail(String jid) {

		// Reports that the job was opened. toastOnError false keeps a failure silent, and the
		// handler ignores the response, so nothing on screen depends on it.
		JobDetailOpenRequest req = new JobDetailOpenRequest();
		req.jid = jid;

		RequestOptions options = new RequestOptions();
		options.toastOnError = false;

		RequestManager.getInstance().post(ApiUrls.JOB_DETAIL_OPEN, req, BaseResponse.class,

		options, context,

		new ResponseHandler<BaseResponse>() {

		});
	}

	/**
	 * 取消收藏职位
	 * 
	 * @param id
	 */
	private void cancelCollectJob(final String id) {
		// Mirrors collectJob. On code 0 the fragment flag and the icon are cleared, and the same
		// broadcast and events go out with false.
		CollectionRequest req = new CollectionRequest();
		req.id = id;
		req.favType = 0;

		RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.CANCEL_FAVORITE, req,
				BaseResponse.class, null, context,

				new ResponseHandler<BaseResponse>() {

					@Override
					public void onSuccess(BaseResponse response) {
						super.onSuccess(response);
						if (response != null && response.getCode() == 0) {
							if (!fragments.isEmpty()
									&& currentIndex < fragments.size()) {
								((JobDetailFragment) fragments
										.get(currentIndex)).favorited = false;
							}
							collectIcon.setImageResource(R.drawable.icon_nav_collect_black);
							Toast.makeText(context, "已取消收藏",Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent();
							intent.setAction("com.cytavo.campus.refresh.position_non_collect");
							sendBroadcast(intent);

							RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
							EventBus.getDefault().post(regetSlideCountsEvent);
							EventBus.getDefault().post(
									new JobCollectionEvent(id, false));
						} else {
							// A null response or any non-zero code shows the cancel-failed toast.
							Toast.makeText(context, R.string.cancle_coll_failed,
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Handles the next batch of ids. Every registered subscriber receives the event, so the
	 * classname check drops events meant for another screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadNextSuccessEvent event) {

		if (event != null && event.classname.equals(classname)) {
			this.jobIds = event.jids;
			// The new batch carries no invitation data. The old arrays are dropped so initData
			// does not read entries that belong to another batch.
			this.invitationIdArray = null;
			this.invitationExpiredArray = null;
			this.invitationStatusArray = null;
			// Ends the base class's loading state before the new pages are added.
			onRefreshComplete(true);
			initData();
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadNextEmptyEvent event) {
		onRefreshComplete(false);
	}

}
