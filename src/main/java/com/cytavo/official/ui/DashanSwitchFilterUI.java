/*
 * Shows members as swipeable cards, fetched page by page with filter criteria, and reports each
 * swipe to the server. Filter values arrive as the first map of a "resultData" list plus a
 * "filterType" code, either in the launch intent or in an OK result from the filter screen. Each
 * arrival resets page to 1, rebuilds the title with buildTitle and calls loadMembers. Left and
 * right swipes send ignore and interest requests for previousMember, which
 * removeFirstObjectInAdapter keeps, and load the next page once no cards remain. Replies come back
 * through EventBus handlers and network callbacks, which show one-time tips, the match dialog or
 * error views on the main thread.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.DashanListAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AccostIgnoreRequestBean;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.AccostInterestResponseBean;
import com.cytavo.official.bean.AccostMembersRequestBean;
import com.cytavo.official.bean.AccostMembersResponseBean.Member;
import com.cytavo.official.bean.MessageIndexBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.HintCarouselDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.eventbus.FilterSwipedEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CustomResDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按筛选条件滑动浏览搭讪对象的页面
 */
public class DashanSwitchFilterUI extends BaseSwitchActivity {
	/*=========================================
	 *            常量
	=========================================*/
	public static final int REQUEST_FILTER = 100;
	/**
	 * Request code whose OK result reloads the current page with the unchanged typeCode and
	 * filterParams; the retry listeners launch with it.
	 */
	public static final int REQUEST_REFRESH = 101;

	public static final int TYPE_ALL = 0;
	/**
	 * Type code that buildTitle labels "人才" and that makes finish post a FilterSwipedEvent even
	 * without a swipe.
	 */
	public static final int TYPE_TALENT = 1;
	/**
	 * Shares the "同学" title with the schoolmate and classmate type constants in buildTitle.
	 */
	public static final int TYPE_STUDENT = 5;
	/*=========================================
	 *            组件
	=========================================*/
	ViewGroup layoutSwitch;
	TextView tvPositionTitle;
	View emptyLayout;
	TextView tvEmptyInfo;
	Button btnEmptyEvent;
	ImageView ivFilter;
	/*=========================================
	 *            数据
	=========================================*/
	int typeCode;
	String typeName;
	int position;
	Member currentMember;
	/**
	 * Member that was current before the latest removeFirstObjectInAdapter call; both swipe
	 * requests send its uid, and while it is null the request goes out without uid, type or
	 * isfilter set.
	 */
	Member previousMember;
	/**
	 * 匹配弹窗对应的成员
	 */
	private Member matchMember;
	ArrayList<MessageIndexBean> messageList;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * 是否滑过
	 */
	private boolean swiped;



	private boolean showTalent = false;

	/**
	 * Filter values keyed by profession, jobType, experience, corp, school, major and keywords;
	 * replaced by each new filter result and reused by page loads and retries.
	 */
	Map<String, String> filterParams = new HashMap<String, String>();
	/**
	 * Page sent to loadMembers; reset to 1 for a new filter and pre-incremented when the cards run
	 * out, so the first refill asks for page 2.
	 */
	int page = 1;

	/**
	 * Holds the first-swipe flags that let the right-slide tip and the ignore dialog appear only
	 * once.
	 */
	AppPreferences preferences;
	ViewGroup layoutPositionContainer;
	LinearLayout llLeft;

	/*=========================================
	 *            事件监听
	=========================================*/
	private BroadcastReceiver profileReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("change_profileinfo_Send")) {
			}

		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_switch_dashan_filter);

		// Views must exist before listeners attach and before the intent handling below calls
		// updateTitle.
		initView();
		initListeners();
		registerProfileReceiver();

		Intent intent = getIntent();
		if (intent != null) {
			filterParams.clear();
			page = 1;

			// Only the first map of the list is used as the filter; an absent or empty list leaves
			// the screen without a load.
			ArrayList<Map<String, String>> resultData = (ArrayList<Map<String, String>>) intent
					.getSerializableExtra("resultData");
			// When the extra is missing, the classmate type is assumed.
			int filterType = intent.getIntExtra("filterType", Constants.DASHAN_TYPE_CLASSMATE);
			if (resultData != null && resultData.size() > 0) {
				filterParams = resultData.get(0);
				typeCode = filterType;
				typeName = buildTitle(filterType, filterParams);
				updateTitle();
				loadMembers(true, filterType, 1, page, filterParams);
			}
		}
		updateTitle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerProfileReceiver from onCreate, so the receiver does not stay
		// registered after the activity is gone.
		unregisterReceiver(profileReceiver);
	}



	void initEmptyView() {
		emptyLayout = LayoutInflater.from(mContext).inflate(
				R.layout.layout_empty_switch_dashan, null);
		tvEmptyInfo = (TextView) emptyLayout.findViewById(R.id.tvInfo);
		btnEmptyEvent = (Button) emptyLayout.findViewById(R.id.btnEvent);
	}

	public void updateTitle() {
		tvPositionTitle.setText(typeName);
	}


	private void initView() {
		layoutSwitch = (ViewGroup) findViewById(R.id.layoutSwitch);
		// The inherited swipeView hosts the cards; the adapter below renders the shared items list
		// that getMembers returns.
		layoutSwitch.addView(swipeView);

		setSwitchAdapter(new DashanListAdapter(mContext, items));
		initEmptyView();
		setIgnoreButtonDrawables(R.drawable.selector_btn_dashan_ignore,
				R.drawable.dashan_icon_refusal_press_switch,
				R.drawable.dashan_icon_refusal_switch);
		setRightButtonVisible(false);
		llLeft = (LinearLayout) findViewById(R.id.ll_Left);

		preferences = AppPreferences.getInstance(mContext.getApplicationContext());

		layoutPositionContainer = (ViewGroup) findViewById(R.id.layoutPositionContainer);
		tvPositionTitle = (TextView) findViewById(R.id.tvPositionTitle);
		ivFilter = (ImageView) findViewById(R.id.ivFilter);

		imageLoader = ImageLoader.getInstance();
		// Shared by both avatars in the match dialog: a placeholder shows while loading or for an
		// empty URI, and images are cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@SuppressLint("NewApi")
	private void initListeners() {
		ivFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(mContext, (mContext.getResources()
						.getString(R.string.Dashan_filter_button)));
				// This activity's own intent is retargeted, so whatever extras launched this
				// screen go to the filter screen together with the three added here.
				Intent intent = getIntent();
				intent.setClass(mContext, DashanFilterUI.class);
				intent.putExtra("showTalent", showTalent);
				intent.putExtra("typeCode", typeCode);
				intent.putExtra("typeName", typeName);
				startActivityForResult(intent, REQUEST_FILTER);

			}
		});

		// Opens the profile card for a tapped Member, passing its uid; other item types are
		// ignored.
		setOnCardClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
			@Override
			public void onItemClicked(int position, Object object) {
				if (object instanceof Member) {
					EventTracker.onEvent(mContext, mContext.getResources()
							.getString(R.string.Dashan_switch_weave_profile));
					Member member = (Member) object;
					Intent intent = new Intent(mContext, SelfCardActivity.class);
					intent.putExtra("uid", member.uid);
					mContext.startActivity(intent);
				}
			}
		});

		setCardSwipeListener(new CardSwipeListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onLeftCardExit(Object obj) {
				// Marks that finish must notify the list screen.
				swiped = true;
				// The count is read before the request is sent; when getCardCount reports zero the
				// next page is fetched, e.g. page 1 becomes 2 after its last card.
				int count = getCardCount();
				EventTracker.onEvent(mContext,
						mContext.getResources().getString(R.string.Dashan_switch_left_ignore));
				sendIgnoreRequest();

				if (count == 0) {
					loadMembers(true, typeCode, 1, ++page, filterParams);
				}
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onRightCardExit(Object obj) {
				swiped = true;
				int count = getCardCount();
				EventTracker.onEvent(mContext,
						mContext.getResources().getString(R.string.Dashan_switch_right_like));
				sendInterestRequest();

				if (count == 0) {
					loadMembers(true, typeCode, 1, ++page, filterParams);
				}
			}

			@Override
			public void onAdapterAboutToEmpty(int itemsInAdapter) {
			}

			@Override
			public void onScroll(float scrollProgressPercent) {
			}

			@Override
			public void removeFirstObjectInAdapter() {
				// Keeps the last non-null current member as previousMember, which the swipe
				// requests read, then takes the head of items as current, or null once items is
				// empty.
				if (currentMember != null) {
					previousMember = currentMember;
				}
				if (items.size() > 0) {
					currentMember = getMembers().get(0);
				} else {
					currentMember = null;
				}
			}
		});
		llLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}




	private void sendInterestRequest() {
		AccostInterestRequestBean requestBean = new AccostInterestRequestBean();
		// Captured now so that a match reply names the member liked by this swipe, even if
		// previousMember moves on before the reply arrives.
		final Member likedMember = previousMember;
		if (previousMember != null) {
			requestBean.uid = previousMember.uid;
			requestBean.type = typeCode;
			requestBean.isfilter = 1;
		}
		NetworkManager.getInstance(mContext).requestSimple(ApiUrls.ACCOST_INTEREST_URL, JsonUtil.toJson(requestBean),
				new ResultListener() {

					@Override
					public void onDone() {

					}

					@Override
					public void onResult(final String result) {
						final AccostInterestResponseBean parsed = JsonUtil.parseAccostInterestResponse(result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								{
									// Only a top-level code 0 is read; inner code 2 opens the
									// match dialog, while code 1 shows the right-slide tip once,
									// clearing the first-right-swipe flag first.
									if (parsed != null && parsed.code == 0) {
										if (parsed.data != null) {
											if (parsed.data.code == 2) {
												matchMember = likedMember;
												showMatchDialog();
											} else if (parsed.data.code == 1 && preferences.isFirstSwipeRightDashan()) {
												preferences.resetFirstSwipeRightDashan();
												showRightSlideTip();
											}
										}
									}
								}
							}
						});
					}

					@Override
					public void onFailure(NetworkException exception) {
						// Failures get the same toast and loading-dialog cleanup as a missing
						// network.
						onNoNetwork();
					}

					@Override
					public void onNoNetwork() {
						// The toast and the dialog call are posted to the UI thread from the
						// callback.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT)
										.show();
								closeLoadingDialog();
							}
						});
					}

					@Override
					public void onSend() {

					}

				});

	}

	private void sendIgnoreRequest() {
		AccostIgnoreRequestBean requestBean = new AccostIgnoreRequestBean();
		if (previousMember != null) {
			requestBean.uid = previousMember.uid;
			requestBean.type = typeCode;
			requestBean.isfilter = 1;
		}
		// Passing this as the poster lets onEventMainThread(BaseResponse) recognise the reply by
		// posterClass; ignore results are used only for the one-time dialog.
		mHttpExecutor.post2(ApiUrls.ACCOST_IGNORE_URL, requestBean,
				BaseResponse.class, this, null);
	}

	/**
	 * 个人资料变化监听器
	 */
	private void registerProfileReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("change_profileinfo_Send");
		mContext.registerReceiver(profileReceiver, filter);
	}

	/**
	 * Shows a HintCarouselDialog that its confirm button dismisses; any exception while building
	 * or showing it is saved through CrashHandler instead of being thrown.
	 */
	final void showTipDialog() {
		try {
			final HintCarouselDialog dialog = new HintCarouselDialog(mContext);
			dialog.setConfirmListener(new OnClickListener() {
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
	 * Built from a layout resource whose tvGo view dismisses it; exceptions are logged and saved,
	 * not thrown.
	 */
	private void showRightSlideTip() {
		try {
			final CustomResDialog dialog = new CustomResDialog(mContext,
					R.layout.dlg_dashan_switch_right_slide);
			TextView btnNext = (TextView) dialog.findViewById(R.id.tvGo);
			btnNext.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}

			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void showMatchDialog() {
		try {
			final CustomResDialog dialog = new CustomResDialog(mContext,
					R.layout.dashan_success);
			View ivInterestLeft = dialog.findViewById(R.id.ivInterestedLeft);
			ImageView ivInterestedLeft = (ImageView) ivInterestLeft;
			View ivInterestRight = dialog.findViewById(R.id.ivInterestedRight);
			ImageView ivInterestedRight = (ImageView) ivInterestRight;
			View llChatNow = dialog.findViewById(R.id.ll_chat_now);
			View llAccostContinue = dialog.findViewById(R.id.ll_accost_continue);
			// Outside taps leave the dialog open; it closes through the continue button, or
			// through chat-now when a member is set.
			dialog.setCanceledOnTouchOutside(false);
			// Copied so that the listeners keep this match even if a later reply replaces
			// matchMember.
			final Member member = matchMember;
			// 更新头像
			imageLoader.displayImage(UserSession.currentUser
					.getAvatar(), ivInterestedRight,
					displayOptions);
			// The left image gets the matched member's avatar; with no member, only the current
			// user's avatar is loaded.
			if (member != null) {
				imageLoader.displayImage(member.avatar, ivInterestedLeft,
						displayOptions);
			}

			llChatNow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no member the tap does nothing and the dialog stays open.
					if (member == null) {
						return;
					}
					EventTracker.onEvent(mContext, mContext.getResources().getString(
							R.string.Dashan_switch_meet_together_message));
					Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
					intent.putExtra("uid", member.uid);
					startActivity(intent);
					dialog.dismiss();
				}
			});

			llAccostContinue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker.onEvent(mContext, mContext.getResources().getString(
							R.string.Dashan_switch_meet_together_goon));
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 如果有被搭讪 则通知搭讪列表界面刷新
	 */
	@Override
	public void finish() {
		// Both branches post the same event: after any swipe, or for the talent type even with no
		// swipe, so the list screen can refresh.
		if (swiped) {
			FilterSwipedEvent event = new FilterSwipedEvent();
			event.filterType = FilterSwipedEvent.FILTER_TYPE_DASHAN;
			event.typeCode = typeCode;
			EventBus.getDefault().post(event);
		} else {
			if (typeCode == TYPE_TALENT) {
				FilterSwipedEvent event = new FilterSwipedEvent();
				event.filterType = FilterSwipedEvent.FILTER_TYPE_DASHAN;
				event.typeCode = typeCode;
				EventBus.getDefault().post(event);
			}
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Filter state and page are reset before the result is checked, so a result without
			// usable resultData leaves filterParams emptied and page at 1 but triggers no load.
			case REQUEST_FILTER:
				filterParams.clear();
				page = 1;
				if (data != null) {
					ArrayList<Map<String, String>> params = (ArrayList<Map<String, String>>) data
							.getSerializableExtra("resultData");
					int filterType = data.getIntExtra("filterType", Constants.DASHAN_TYPE_CLASSMATE);
					if (params != null && params.size() > 0) {
						filterParams = params.get(0);
						typeCode = filterType;
						typeName = buildTitle(filterType, filterParams);
						updateTitle();
						loadMembers(true, filterType, 1, page, filterParams);
					}
				}
				break;
			// Reloads with the current type, page and filters; as the last case it needs no break.
			case REQUEST_REFRESH:
				updateTitle();
				loadMembers(true, typeCode, 1, page, filterParams);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse response) {
		// A null response, config or URL, or a reply posted by another class, is ignored, since
		// EventBus hands every BaseResponse to all subscribers.
		if (response == null) {
			return;
		}
		RequestConfig requestParams = response.requestParams;
		if (requestParams == null) {
			return;
		}
		String url = requestParams.url;
		if (url == null) {
			return;
		}
		Class posterClass = requestParams.posterClass;
		if (DashanSwitchFilterUI.class != posterClass) {
			return;
		}
		// Only a successful ignore reply shows the dialog, and only while the first-left-swipe
		// flag is set; clearing the flag first keeps it to one showing.
		if (url.equals(ApiUrls.ACCOST_IGNORE_URL) && response.code == 0 && preferences.isFirstSwipeLeftDashan()) {
			preferences.resetFirstSwipeLeftDashan();
			showIgnoreDialog(0);
		}
	}

	/**
	 * Exposes the base class's items list typed as members; removeFirstObjectInAdapter reads its
	 * head.
	 */
	ArrayList<Member> getMembers() {
		return items;
	}

	private void showIgnoreDialog(int type) {
		try {
			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
			dialog.setMessage(R.string.dashan_dialog_ignore_content);
			dialog.setTitle(R.string.dashan_dialog_ignore_title);
			dialog.setSingleButton(R.string.dashan_dialog_ignore_button, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}


	/**
	 * Shows the loading dialog when progress is true and posts a request for one page of up to 30
	 * members. Filter keys are copied only when non-null, so unset fields keep the bean's
	 * defaults, and the reply goes to ResponseCallback along with progress and params.
	 */
	final void loadMembers(boolean progress, int filterType, int isfilter,
						   int page, Map<String, String> params) {

		if (progress) {
			showLoadingDialog();
		}


		AccostMembersRequestBean requestBean = new AccostMembersRequestBean();
		requestBean.type = filterType;
		requestBean.pageSize = 30;
		requestBean.page = page;
		requestBean.isFilter = isfilter;
		if (params != null && params.size() > 0) {
			if (params.get("profession") != null) {
				requestBean.profession = params.get("profession");
			}
            if (params.get("jobType") != null) {
				requestBean.jobType = params.get("jobType");
			}
			if (params.get("experience") != null) {
				requestBean.experience = params.get("experience");

			}
			if (params.get("corp") != null) {
				requestBean.corp = params.get("corp");
			}
			if (params.get("school") != null) {
				requestBean.school = params.get("school");
			}
			if (params.get("major") != null) {
				requestBean.major = params.get("major");
			}
			if (params.get("keywords") != null) {
				requestBean.keywords = params.get("keywords");
			}
		}

		NetworkManager.getInstance(mContext).requestPost(ApiUrls.ACCOST_MEMBERS_URL, JsonUtil.toJson(requestBean),
				null, new ResponseCallback(this, progress, params));
	}



	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder event) {
		if (event == null) {
		  return;
		}
		// After the poster class matches, the loading dialog always closes; the network-error view
		// appears only when no cards are held, and its retry reloads the current page with the
		// current filters.
		if (event.params.posterClass != DashanSwitchFilterUI.class) {
			return;
		}
		closeLoadingDialog();
		if (items == null || items.size() == 0) {
			setEmptyView(EmptyViews.createEmptyView(mContext, EmptyViews.TYPE_NETWORK_ERROR,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMembers(true, typeCode, 1, page, filterParams);
						}
					}));
		}
	}

	/**
	 * Builds the screen title from a label for the type and, when params are non-empty, joins that
	 * label with "+" to the fields the type uses. E.g. TYPE_TALENT with keywords "", jobType "0",
	 * profession "0", no school and experience "不限" gives "人才+职位不限+行业不限+学校不限+经验不限". A type
	 * matching no branch keeps "人脉".
	 */
	public static String buildTitle(int type, Map<String, String> params) {
		String title = "人脉";
		if (type == TYPE_TALENT) {
			title = "人才";
		} else if (type == Constants.DASHAN_TYPE_COLLEAGUE) {
			title = "同事";
		} else if (type == Constants.DASHAN_TYPE_INDUSTRY) {
			title = "同行";
		} else if (type == TYPE_STUDENT || type == Constants.DASHAN_TYPE_SCHOOLMATE || type == Constants.DASHAN_TYPE_CLASSMATE) {
			title = "同学";
		}
		if (params != null && params.size() > 0) {
			String keywords = params.get("keywords");
			String profession = params.get("profession");
            String jobType = params.get("jobType");
			String experience = params.get("experience");
			String corp = params.get("corp");
			String school = params.get("school");
			String major = params.get("major");

            // Null, empty, "0" and "不限" all count as unset and get a fixed "不限" text; other values
            // are parsed as integer codes and looked up in DictDataManager, so a non-numeric value
            // throws NumberFormatException.
            if (profession == null || "".equals(profession)
                    || "0".equals(profession) || "不限".equals(profession)) {
                profession = "行业不限";
            } else {
                profession = DictDataManager.getNameByCode(
                        CytavoApp.getInstance(), DictDataManager.DictType.INDUSTRY,
                        Integer.valueOf(profession));
            }

            if (jobType == null || "".equals(jobType)
                    || "0".equals(jobType) || "不限".equals(jobType)) {
                jobType = "职位不限";
            } else {
                jobType = DictDataManager.getNameByCode(
                        CytavoApp.getInstance(), DictDataManager.DictType.POSITION_FUNCTION,
                        Integer.valueOf(jobType));
            }
			if (experience == null || "".equals(experience)
					|| "0".equals(experience) || "不限".equals(experience)) {
				experience = "经验不限";
			} else {
				experience = DictDataManager.getNameByCode(
						CytavoApp.getInstance(), DictDataManager.DictType.WORKYEAR,
						Integer.valueOf(experience));
			}
			// Company and school are shown as given, with no dictionary lookup.
			if (corp == null || "".equals(corp) || "0".equals(corp)
					|| "不限".equals(corp)) {
				corp = "公司不限";
			}
			if (school == null || "".equals(school) || "0".equals(school)
					|| "不限".equals(school)) {
				school = "学校不限";
			}
			if (major == null || "".equals(major) || "0".equals(major)
					|| "不限".equals(major)) {
				major = "专业不限";
			} else {
				major = DictDataManager.getNameByCode(
						CytavoApp.getInstance(), DictDataManager.DictType.ASSETS_STU_MAJOR,
						Integer.valueOf(major));
			}

			// Keywords join the title only when non-empty, right after the type label.
			if (type == TYPE_TALENT) {
				if (keywords != null && !"".equals(keywords)) {
					title = "人才" + "+" + keywords+ "+" + jobType + "+" + profession
							+ "+" + school + "+" + experience;
				} else {
					title = "人才" + "+" + jobType + "+" + profession
							+ "+" + school + "+" + experience;
				}
			} else if (type == Constants.DASHAN_TYPE_COLLEAGUE) {
				if (keywords != null && !"".equals(keywords)) {
					title = "同事" + "+" + keywords + "+" + corp
							+ "+" + jobType;
				} else {
					title = "同事" + "+" + corp
							+ "+" + jobType;
				}
			} else if (type == Constants.DASHAN_TYPE_INDUSTRY) {
				if (keywords != null && !"".equals(keywords)) {
					title = "同行" + "+" + keywords + "+" + jobType + "+" +experience ;
				} else {
					title = "同行" + "+" + jobType + "+" + experience;
				}
			} else if (type == TYPE_STUDENT || type == Constants.DASHAN_TYPE_SCHOOLMATE || type == Constants.DASHAN_TYPE_CLASSMATE) {
				if (keywords != null && !"".equals(keywords)) {
					title = "同学" + "+" + keywords + "+" + school + "+" + major;
				} else {
					title = "同学" + "+" + school + "+" + major;
				}
			}
		}
		return title;
	}
}
