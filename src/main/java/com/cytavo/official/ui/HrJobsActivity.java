/*
 * Shows an HR user's card (avatar, name, position and company) as a list header above a paged list
 * of that user's posted jobs, with bottom buttons for chat and adding as a friend, and a menu to
 * block or unblock. onCreate reads the uid and name from the intent, builds the views, then fires
 * three independent requests: the HR base info, page one of the jobs, and the share-panel banner.
 * Two flag pairs are shared by the callbacks: infoLoaded/jobsLoaded reveal the root layout once
 * both requests finish, and hrInfoLoaded/jobsListLoaded hide the error view once both succeed.
 * currentPage and loadMode are set before each loadJobs call and read in its callback to replace
 * or append to jobList, which the adapter also holds. buddyStatus, filled from the base info or a
 * friend-request reply, drives updateActionButtons.
 */
package com.cytavo.official.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.HrJobsAdapter2;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.HrBaseRequestBean;
import com.cytavo.official.bean.HrBaseResponseBean;
import com.cytavo.official.bean.HrJobsBean;
import com.cytavo.official.bean.HrJobsRequestBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AddFriendDialog;
import com.cytavo.official.dialogs.OperateMoreDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Hr信息及发布的职位信息。
 */
public class HrJobsActivity extends BaseCustomTitleActivity {
	// 刷新模式
	public static final int MODE_REFRESH = 0;
	// 加载更多模式
	public static final int MODE_LOAD_MORE = 1;
	// 每页条目数
	private static final int PAGE_SIZE = 30;
	// 图片加载器
	ImageLoader imageLoader;
	// 用户头像参数
	DisplayImageOptions avatarOptions;
	// 企业Logo参数
	DisplayImageOptions corpLogoOptions;
	// 控件
	private RelativeLayout rootLayout;
	private ImageView backButton;
	private ImageView rightIcon;
	private TextView titleText;
	private LinearLayout titleLayout;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LinearLayout headerView;
	private View footerView;
	private TextView shareText;
	private FrameLayout shareLayout;
	private TextView chatText;
	private FrameLayout chatLayout;
	private LinearLayout bottomLayout;
	private TextView addFriendText;
	private FrameLayout addFriendLayout;
	private View bottomDivider;
	/**
	 * Network error overlay; its visibility also decides whether the more menu opens and whether
	 * scrolling may restyle the title bar.
	 */
	private View errorView;
	private TextView footerMoreText;
	/**
	 * Its visibility doubles as the in-flight marker for footer taps, so a second tap is ignored
	 * while a page loads.
	 */
	private View footerProgress;
	private View footerContainer;
	// HR头像及基本信息
	private LinearLayout hrInfoLayout;
	// HR头像
	private ImageView hrAvatar;
	// HR姓名
	private TextView hrNameText;
	// HR性别
	private ImageView hrGenderIcon;
	// HR是否官方认证
	private ImageView officialIcon;
	// HR职位
	private TextView hrPositionText;
	// HR在招职位数，简历处理率
	private TextView hrInfoText;
	// 公司Logo
	private ImageView corpLogo;
	// 公司名称
	private TextView corpNameText;
	// 公司信息
	private TextView corpInfoText;
	// 进入公司首页的区域
	private LinearLayout corpLayout;
	// 适配器
	private HrJobsAdapter2 adapter;
	// 数据及相关变量
	private HrBaseResponseBean.Data.ShareInfoBean shareInfo; // 分享信息
	/**
	 * Set from the banner fetch in loadSharePanel and stays null until that succeeds.
	 */
	private SharePanelBannerResBean sharePanelBanner; // 分享面板Banner
	/**
	 * The same list object is handed to the adapter in setupAdapter; loadJobs changes it in place
	 * and then notifies the adapter, so it is never reassigned.
	 */
	private List<HrJobsBean> jobList = new ArrayList<HrJobsBean>();
	/**
	 * Company id from the base info; it is 0 until loaded, and the company area ignores taps while
	 * it is not positive.
	 */
	private long corpId;
	private String hrName;
	private String hrPicUrl;
	/**
	 * Friend relation code read by updateActionButtons: -1 and 0 offer adding, 1 waits for
	 * confirmation, 2 offers accepting, 3 means already friends; it is 0 before the base info
	 * arrives.
	 */
	private int buddyStatus;
	/**
	 * When true, the add-friend dialog requires a postscript of at least five characters.
	 */
	private boolean needPostScript;
	private AddFriendDialog remarkDialog;
	/**
	 * HR user id from the intent extra "uid", 0 if absent; it is sent with every request and
	 * compared with the current user's token.
	 */
	private int uid;
	/**
	 * One-based page requested next; it is raised before a load-more and lowered again if that
	 * load fails.
	 */
	private int currentPage = 1;
	/**
	 * The job-list callback reads this to choose between replacing and appending, so it must be
	 * set before each loadJobs call.
	 */
	private int loadMode = MODE_REFRESH;
	/**
	 * Whether the current user has blocked this HR; it picks the block or unblock endpoint and the
	 * menu label.
	 */
	private boolean shielded;
	// 数据加载状态
	private boolean infoLoaded, jobsLoaded;
	/**
	 * Set when the matching request returned success; the base-info flag is cleared again on a
	 * non-zero code, and both true hides the error view.
	 */
	private boolean hrInfoLoaded, jobsListLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_card);
		// Missing extras leave uid at 0 and hrName null; hrName is overwritten once the base info
		// loads.
		if (getIntent() != null) {
			uid = getIntent().getIntExtra("uid", 0);
			hrName = getIntent().getStringExtra("name");
		}
		// initView must come first because setupAdapter and setClickListeners use the views it
		// finds; each of the three loads shows the loading dialog.
		initView();
		setupAdapter();
		setClickListeners();
		loadHrInfo();
		loadJobs(uid, currentPage);
		loadSharePanel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is created lazily on the first add-friend tap, so it may still be null here.
		if (remarkDialog != null) {
			remarkDialog.dismiss();
		}
	}

	/**
	 * 初始化视图及控件
	 */
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		// Both option sets show a placeholder while loading or for an empty URL, and cache on disk
		// but not in memory.
		avatarOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false).cacheOnDisk(true).build();
		corpLogoOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
		        .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false).cacheOnDisk(true).build();

		// 根布局
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		// Hidden until both the info and the job requests have finished; see showContentIfLoaded.
		rootLayout.setVisibility(View.INVISIBLE);
		errorView = findViewById(R.id.fl_network_error);
		// HR头像及基本信息布局
		headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.header_hr_card, null, false);
		hrInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_hr_info);
		// 标题布局
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		// 标题及左右按钮
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		// 职位列表
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
		listView = pullToRefreshListView.getRefreshableView();
		// 禁用下拉刷新
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 底部按钮
		bottomDivider = findViewById(R.id.divider_bottom);
		shareText = (TextView) findViewById(R.id.tv_share);
		shareLayout = (FrameLayout) findViewById(R.id.fl_share);
		chatText = (TextView) findViewById(R.id.tv_chat);
		chatLayout = (FrameLayout) findViewById(R.id.fl_chat);
		addFriendText = (TextView) findViewById(R.id.tv_add_friend);
		addFriendLayout = (FrameLayout) findViewById(R.id.fl_add_friend);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		// 头像及公司信息
		hrAvatar = (ImageView) headerView.findViewById(R.id.iv_hr_avatar);
		hrNameText = (TextView) headerView.findViewById(R.id.tv_hr_name);
		hrGenderIcon = (ImageView) headerView.findViewById(R.id.iv_hr_gender);
		officialIcon = (ImageView) headerView.findViewById(R.id.iv_hr_official);
		hrPositionText = (TextView) headerView.findViewById(R.id.tv_hr_position);
		hrInfoText = (TextView) headerView.findViewById(R.id.tv_hr_info);
		corpLogo = (ImageView) headerView.findViewById(R.id.iv_corp_logo);
		corpNameText = (TextView) headerView.findViewById(R.id.tv_corp_name);
		corpInfoText = (TextView) headerView.findViewById(R.id.tv_corp_info);
		corpLayout = (LinearLayout) headerView.findViewById(R.id.ll_corp);
		// 初始化footer布局
		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerContainer = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer stays hidden until the first page of jobs arrives.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		// A one-pixel divider inset 15dp from the left; at a display density of 2.0 the inset is
		// 30 px.
		InsetDrawable divider = new InsetDrawable(new ColorDrawable(getResources().getColor(R.color.color_divider)),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()),
				0, 0, 0);
		listView.setDivider(divider);
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// Passing false as isSelectable stops the header from receiving item clicks.
		listView.addHeaderView(headerView, null, false);
		// 更新按钮
		updateActionButtons();
	}

	/**
	 * 设置适配器
	 */
	private void setupAdapter() {
		// The guard keeps a single adapter bound to jobList if this runs again.
		if (adapter == null) {
			adapter = new HrJobsAdapter2(this, jobList);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setClickListeners() {
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		rightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more menu stays closed while the network error overlay is showing.
				if (errorView.getVisibility() != View.VISIBLE) {
					showMoreMenu();
				}
			}
		});

		hrAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The image browser opens only after the base info has supplied an avatar URL.
				if (!TextUtils.isEmpty(hrPicUrl)) {
					Intent intent = new Intent(mContext, ImageBrowserActivity.class);
					intent.putExtra("intent_image_value_type", 3);
					intent.putExtra("intent_image_value", hrPicUrl);
					startActivity(intent);
				}
			}
		});

		corpLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// corpId stays 0 until the base info has a company, so early taps do nothing.
				if (corpId > 0) {
					Intent intent = new Intent(mContext, CompanyIndexUI.class);
					intent.putExtra("corpId", corpId);
					startActivity(intent);
				}
			}
		});

		chatLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.HrCard_chat));
				Intent intent = new Intent(mContext, NewPrivateMessageChatUI.class);
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
		});

		addFriendLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built on the first tap and reused; it receives needPostScript as
				// it stands at that moment.
				if (remarkDialog == null) {
					remarkDialog = new AddFriendDialog(mContext, R.style.CustomListAlertDialog, needPostScript,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									String reason = remarkDialog.getReason();
									// Without a required postscript any reason passes; otherwise
									// fewer than five characters, such as "abcd", keeps the dialog
									// open and shows a toast.
									if (!needPostScript || reason.length() >= 5) {
										remarkDialog.dismiss();
										sendBuddyRequest(reason);
									} else {
										ToastFactory.showToast(mContext, "附言长度应在5-50字");
									}
								}
							});
				}
				remarkDialog.show();
			}
		});

		// Retry reissues all three requests with the current page and load mode.
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadHrInfo();
				loadJobs(uid, currentPage);
				loadSharePanel();
			}
		});

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up requests the next page in append mode; pulling down resets to page 1
				// in replace mode.
				currentPage++;
				loadMode = MODE_LOAD_MORE;
				loadJobs(uid, currentPage);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				loadMode = MODE_REFRESH;
				loadJobs(uid, currentPage);
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			// Height and top of the row seen at one adapter position.
			class ItemOffset {
				int height = 0;
				int top = 0;
			}

			// 存放item信息
			private SparseArray<ItemOffset> itemOffsets = new SparseArray<ItemOffset>(0);
			private int firstVisibleItem = 0;

			// 计算高度
			private int computeScrollY() {
				int height = 0;
				for (int i = 0; i < firstVisibleItem; i++) {
					ItemOffset temp = itemOffsets.get(i);
					if (temp != null) {
						height = height + temp.height;
					}
				}
				ItemOffset item = itemOffsets.get(firstVisibleItem);
				if (item == null) {
					item = new ItemOffset();
				}
				return height - item.top;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstIndex, int visibleItemCount, int totalItemCount) {
				// Stored before computeScrollY, which reads it.
				firstVisibleItem = firstIndex;
				int scrollY = 0;// 滚动高度
				View item = view.getChildAt(0);// 第一个可见item
				if (item != null) {
					ItemOffset itemOffset = itemOffsets.get(firstIndex);
					if (itemOffset == null) {
						itemOffset = new ItemOffset();
					}
					itemOffset.height = item.getHeight();
					itemOffset.top = item.getTop();
					// SparseArray.append replaces the value when the key is already present, so
					// each position keeps only its latest measurement.
					itemOffsets.append(firstIndex, itemOffset);

					scrollY = computeScrollY();
					// The title bar turns solid and shows the HR name once the scroll passes the
					// header height minus the title height, for example 600 - 120 = 480 px. While
					// the error overlay is up, showErrorState's styling is left alone.
					if (errorView.getVisibility() != View.VISIBLE) {
						if (scrollY >= hrInfoLayout.getHeight() - titleLayout.getHeight()) {
							titleLayout.setBackgroundResource(R.drawable.bg_hr_card_title_blue);
							titleText.setText(hrName);
						} else {
							titleLayout.setBackgroundResource(R.color.tran);
							titleText.setText("");
						}
					}
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// With a header and footer added, getAdapter() returns the wrapping adapter, so
				// position maps to the right job; the footer row yields null and is skipped.
				HrJobsBean bean = (HrJobsBean) adapterView.getAdapter().getItem(position);
				if (bean != null) {
					Intent intent = new Intent(mContext, GoudaJobInfoUI.class);
					intent.putExtra("jid", bean.jid);
					startActivity(intent);
				}
			}
		});

		footerContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores taps while a page is already loading.
				if (footerProgress.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				// With no jobs shown, no request is made.
				if (jobList != null && jobList.size() > 0) {
					currentPage++;
					loadMode = MODE_LOAD_MORE;
					loadJobs(uid, currentPage);
				}
			}
		});
	}

	/**
	 * 根据数据加载情况显示内容
	 */
	private void showContentIfLoaded() {
		// Both onFinish handlers call this; whichever finishes second closes the dialog and
		// reveals the layout.
		if (infoLoaded && jobsLoaded) {
			closeLoadingDialog();
			rootLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 切换屏蔽状态
	 */
	private void toggleShield() {
		// The endpoint follows the current state, and the flag flips only after a zero code, so
		// the toast text matches the action just attempted.
		String url = shielded ? ApiUrls.CANCEL_SHIELD_USER : ApiUrls.SHIELD_USER;
		ShieldRequestBean requestBean = new ShieldRequestBean();
		requestBean.desUid = uid;
		RequestManager.getInstance().post(url, requestBean, BaseResponse.class, null, mContext, new ResponseHandler<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse t) {
				if (t != null && t.code == 0) {
					ToastFactory.showToast(mContext, shielded ? "取消屏蔽成功" : "屏蔽成功");
					shielded = !shielded;
				} else {
					ToastFactory.showToast(mContext, shielded ? "取消屏蔽失败" : "屏蔽失败");
				}
			}
		});
	}

	/**
	 * 加载HR基本信息
	 */
	private void loadHrInfo() {
		showLoadingDialog();
		HrBaseRequestBean requestBean = new HrBaseRequestBean(uid);
		// The loading dialog was shown just above; onFinish then updates both flag pairs.
		RequestManager.getInstance().post(ApiUrls.HR_BASE_INFO, requestBean, HrBaseResponseBean.class, null, mContext,
				new ResponseHandler<HrBaseResponseBean>() {

					@Override
					public void onSuccess(HrBaseResponseBean response) {
						hrInfoLoaded = true;
						if (response != null) {
							// A non-zero code clears the success flag, shows the server message
							// when there is one, and goes through onFailed to show the error
							// overlay.
							if (response.code == 0) {
								if (response.data != null) {
									bindHrInfo(response);
									// Share info is kept only from a successful response that has
									// data.
									shareInfo = response.data.shareInfo;
								}
							} else {
								hrInfoLoaded = false;
								if (response.data != null) {
									ToastFactory.showToast(mContext, response.data.msg);
								}
								onFailed(null);
							}
						}
					}

					@Override
					public void onFailed(String failString) {
						showErrorState(2);
					}

					@Override
					public void onNoNet() {
						showErrorState(2);
					}

					@Override
					public void onFinish() {
						pullToRefreshListView.onRefreshComplete();
						infoLoaded = true;
						showContentIfLoaded();
						showContentIfHrLoaded();
					}
				});
	}

	/**
	 * 加载HR主页分享面板
	 */
	private void loadSharePanel() {
		SharePanelBannerFetcher fetcher = new SharePanelBannerFetcher();
		// Requests the banner keyed by this HR's uid as a string and keeps the response for the
		// share panel.
		fetcher.fetchSharePanelBanner(mContext, 5, String.valueOf(uid), new ResponseHandler<SharePanelBannerResBean>() {
			@Override
			public void onSuccess(SharePanelBannerResBean response) {
				super.onSuccess(response);
				sharePanelBanner = response;
			}
		});
	}

	/**
	 * 根据Hr信息与职位信息的加载状况显示内容
	 */
	private void showContentIfHrLoaded() {
		// Called from both onFinish handlers, so it is checked after each request.
		if (hrInfoLoaded && jobsListLoaded) {
			errorView.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Resets the title bar to transparent with no text, undoing showErrorState after a
			// successful retry.
			titleLayout.setBackgroundResource(R.color.tran);
			titleText.setText("");
		}
	}

	/**
	 * 更新底部按钮
	 */
	private void updateActionButtons() {
		// Each case sets the add-friend button's text, icon, color and whether it is enabled; any
		// other value leaves the buttons unchanged.
		switch (buddyStatus) {
		case -1:
		case 0:
			bottomLayout.setVisibility(View.VISIBLE);
			chatLayout.setBackgroundColor(Color.TRANSPARENT);
			addFriendLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setBackgroundResource(0);
			addFriendLayout.setEnabled(true);
			addFriendText.setText("结为好友");
			addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_add_friend, 0, 0, 0);
			addFriendText.setTextColor(getResources().getColor(R.color.main_color));
			break;
		case 1:
			bottomLayout.setVisibility(View.VISIBLE);
			chatLayout.setBackgroundColor(Color.TRANSPARENT);
			addFriendLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setBackgroundResource(0);
			addFriendLayout.setEnabled(false);
			addFriendText.setText("等待确认");
			addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wait, 0, 0, 0);
			addFriendText.setTextColor(getResources().getColor(R.color.text_content));
			break;
		case 2:
			bottomLayout.setVisibility(View.VISIBLE);
			chatLayout.setBackgroundColor(Color.TRANSPARENT);
			addFriendLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setBackgroundResource(0);
			addFriendLayout.setEnabled(true);
			addFriendText.setText("接受邀请");
			addFriendText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_accept, 0, 0, 0);
			addFriendText.setTextColor(getResources().getColor(R.color.text_content));
			break;
		// Friends: the chat button takes the main color with white text and the add-friend button
		// is hidden.
		case 3:
			bottomDivider.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			chatLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
			chatText.setTextColor(Color.WHITE);
			chatText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_chat_tohr_white, 0, 0, 0);
			addFriendLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// On the user's own card, where the token string equals the uid, the bottom bar is hidden
		// and the right icon becomes a share shortcut that clicks the share layout.
		if (String.valueOf(uid).equals(CytavoApp.getInstance().getUserToken())) {
			bottomLayout.setVisibility(View.GONE);
			rightIcon.setImageResource(R.drawable.icon_share2);
			rightIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					shareLayout.performClick();
				}
			});
		}
	}

	/**
	 * 显示更多操作
	 */
	private void showMoreMenu() {
		// Any exception while building the dialog is logged through CrashHandler instead of
		// propagating.
		try {
			OperateMoreDialog.OperateMoreDialogBuilder builder = new OperateMoreDialog.OperateMoreDialogBuilder(mContext);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The menu has a single item, so index 0 is the only action.
					switch (which) {
					case 0:
						toggleShield();
						break;
					}
					dialog.dismiss();
				}
			};
			// With shielded false and hrName "X", the only item reads "屏蔽X"; when already blocked
			// it reads "取消屏蔽X".
			builder.setItems(
					new String[] { (shielded ? "取消" : "") + "屏蔽" + hrName},
					listener);

			builder.setTitle("更多操作");
			builder.create().show();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 发送好友请求
	 * 
	 * @param postScript
	 *            附言
	 */
	private void sendBuddyRequest(String postScript) {
		// The same bean type as blocking, carrying the target uid plus the postscript.
		ShieldRequestBean requestBean = new ShieldRequestBean();
		requestBean.desUid = uid;
		requestBean.postScript = postScript;
		RequestManager.getInstance().post(ApiUrls.ADD_BUDDY, requestBean, BaseResponse.class, null, mContext,
				new ResponseHandler<BaseResponse>() {
					@Override
					public void onSuccess(BaseResponse obj) {
						if (obj != null) {
							// Only codes 0 and 10 change buddyStatus (to waiting or to friends)
							// and redraw the buttons; the other listed codes only show a toast,
							// and unlisted codes do nothing.
							switch (obj.code) {
							case 0: // 请求发送成功
								ToastFactory.showToast(mContext, "请求发送成功，等待对方确认");
								buddyStatus = 1;
								updateActionButtons();
								break;
							case 10: // 已结为好友
								ToastFactory.showToast(mContext, "已结为好友");
								buddyStatus = 3;
								updateActionButtons();
								break;
							case -1: // 添加失败
								ToastFactory.showToast(mContext, "添加失败");
								break;
							case -10: // 好友总数达到上限
								ToastFactory.showToast(mContext, "添加失败，好友总数达到上限");
								break;
							case -20: // 发出的邀请已达上限
								ToastFactory.showToast(mContext, "提示你发出的邀请已达上限，请耐心等待");
								break;
							case -30: // 对方权限设置不允许添加
								ToastFactory.showToast(mContext, "由于对方权限设置，暂无法添加");
								break;
							case -40: // 请输入附言
								ToastFactory.showToast(mContext, "对方设置了附言后，附言为必填项，且字数为4-50");
								break;
							}
						}
					}
				});
	}

	/**
	 * 展示错误信息
	 * 
	 * @param state
	 *            错误状态码
	 */
	private void showErrorState(int state) {
		// Only state 2 is handled: it shows the error overlay, hides the list, and gives the title
		// bar a solid color with the HR name, since the header is no longer visible.
		if (state == 2) {
			errorView.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			titleLayout.setBackgroundColor(getResources().getColor(R.color.main_color));
			titleText.setText(hrName);
		}
	}

	/**
	 * 加载职位列表
	 * 
	 * @param hrUid
	 *            HRuid
	 * @param page
	 *            页数
	 */
	private void loadJobs(int hrUid, int page) { 
		showLoadingDialog();
		HrJobsRequestBean requestBean = new HrJobsRequestBean();
		requestBean.hrUid = hrUid;
		requestBean.page = page;
		requestBean.pageSize = PAGE_SIZE;
		RequestOptions options = new RequestOptions();
		// The TypeToken tells the request layer to parse responseList as HrJobsBean elements,
		// which is what the unchecked addAll calls below depend on.
		Type tp = new TypeToken<ArrayList<HrJobsBean>>() {
		}.getType();
		options.type = tp;
		RequestManager.getInstance().post(ApiUrls.HR_JOB_LIST, requestBean, NewResponseListBean.class, options, mContext,
				new ResponseHandler<NewResponseListBean>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(NewResponseListBean t) {
						// Set on any successful callback; an error code then goes on to onFailed.
						jobsListLoaded = true;
						if (t != null && t.code == 0) {
							if (t.responseList != null) {
								// Refresh replaces the list contents and load-more appends to
								// them; either way the adapter is notified afterwards.
								switch (loadMode) {
								case MODE_REFRESH:
									jobList.clear();
									jobList.addAll(t.responseList);
									break;
								case MODE_LOAD_MORE:
									jobList.addAll(t.responseList);
									break;
								}
								adapter.notifyDataSetChanged();
								// After each page the footer shows its "more" text again, with the
								// progress hidden.
								footerView.setVisibility(View.VISIBLE);
								footerProgress.setVisibility(View.GONE);
								footerMoreText.setVisibility(View.VISIBLE);
								// A page shorter than PAGE_SIZE (30) is the last one: 12 items
								// removes the footer, while exactly 30 keeps it for another tap.
								if (t.responseList.size() < PAGE_SIZE) {
									toggleFooter(false);
								} else {
									toggleFooter(true);
								}
							}
						} else {
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String failString) {
						// With nothing shown, the error overlay appears; otherwise a failed
						// load-more takes back the page increment so the next tap retries the same
						// page.
						if (jobList.isEmpty()) {
							showErrorState(2);
						} else {
							if (loadMode == MODE_LOAD_MORE) {
								currentPage--;
							}
							footerProgress.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNoNet() {
						// Handles no network the same way as onFailed.
						if (jobList.isEmpty()) {
							showErrorState(2);
						} else {
							if (loadMode == MODE_LOAD_MORE) {
								currentPage--;
							}
							footerProgress.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFinish() {
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onRefreshComplete();
						}
						// Marks the job request finished for showContentIfLoaded, then rechecks
						// both reveal conditions.
						jobsLoaded = true;
						showContentIfLoaded();
						showContentIfHrLoaded();
					}

				});
	}

	/**
	 * 绑定基本信息
	 * 
	 * @param base
	 *            用户信息
	 */
	private void bindHrInfo(HrBaseResponseBean base) {
		HrBaseResponseBean.Data data;
		if (base != null) {
			data = base.data;
			if (data != null) {
				HrBaseResponseBean.Data.BaseInfoBean baseInfo = data.baseInfo;
				if (baseInfo != null) {
					// These fields feed the more menu, the add-friend dialog, the avatar browser
					// and the bottom buttons.
					hrName = baseInfo.name;
					hrPicUrl = baseInfo.picUrl;
					shielded = baseInfo.shield;
					needPostScript = baseInfo.isNeedPostScript;
					buddyStatus = baseInfo.buddyStatus;
					imageLoader.displayImage(hrPicUrl, hrAvatar, avatarOptions);
					hrNameText.setText(baseInfo.name);
					// sex 2 shows the female icon; any other value shows the male icon.
					if (baseInfo.sex == 2) {
						hrGenderIcon.setImageResource(R.drawable.icon_female);
					} else {
						hrGenderIcon.setImageResource(R.drawable.icon_male);
					}
					if (baseInfo.corpVerified) {
						officialIcon.setVisibility(View.VISIBLE);
					} else {
						officialIcon.setVisibility(View.GONE);
					}
					hrPositionText.setText(baseInfo.jobName);
					// For example, hrJobCnt 5 and hrResumeHandle "80%" give "在招职位5 | 简历处理率80%".
					hrInfoText.setText("在招职位" + baseInfo.hrJobCnt + " | 简历处理率" + baseInfo.hrResumeHandle);
					// Redraws the buttons now that the real buddyStatus is known.
					updateActionButtons();
				}

				HrBaseResponseBean.Data.CorpVoBean corpVo = base.data.corpVo;
				if (corpVo != null) {
					corpId = corpVo.corpId;
					imageLoader.displayImage(corpVo.corpLogo, corpLogo, corpLogoOptions);
					corpNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
					        (corpVo.vip ? R.drawable.icon_vip01 : 0), 0);
					corpNameText.setText(corpVo.corpName);
					corpInfoText.setText(corpVo.companyStr);
				}
			}
		}
	}

	/**
	 * 切换加载更多页脚布局
	 * 
	 * @param flag
	 *            是否再加载更多
	 */
	private void toggleFooter(boolean flag) {
		if (flag) {
			// Removing before adding keeps a single footer at the end of the list; an error during
			// removal is logged and ignored.
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		// No more pages, so the footer is removed from the list.
		if (!flag) {
			listView.removeFooterView(footerView);
		}
	}
}
