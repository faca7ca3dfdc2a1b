/*
 * Shows one review attached to a notice: a header with author, score, CEO opinion, counters and
 * two images, above a single ListView that switches between a paged comment list and a paged
 * praise list. onCreate wires the views, builds the header, prepares the page requests, then
 * loadDetail fetches the review; its result loads either the praises or the comments first,
 * depending on the fromZan extra. Network callbacks mostly post message codes to MessageHandler,
 * which updates the list, counters and icons on the main thread. Which tab is active is held only
 * in the visibility of countIcon versus zanIcon, and the footer, paging and praise refresh all
 * read it. A posted comment is announced by a broadcast that this activity itself receives, which
 * bumps the count and reloads page one.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.DianPingDetailCommentAdapter;
import com.cytavo.official.adapters.PraiseAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.DianPinDetailBean;
import com.cytavo.official.bean.DianPinDetailItem;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.PraiseItemBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.MessageCallback;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the company name, both counters, the praise layout, the send
 * button and the list footer, and as the input's text watcher so the send button tracks whether
 * there is text.
 */
public class NoticeDianPinDetailUI extends BaseCustomTitleActivity implements
		TextWatcher, OnClickListener {

	/**
	 * Passed as msg.arg1 with the loaded codes: FIRST and REFRESH clear the comment list before
	 * filling it, while MORE appends and resets the footer spinner.
	 */
	public static final int LOAD_TYPE_FIRST = 0;
	public static final int LOAD_TYPE_REFRESH = 1;
	public static final int LOAD_TYPE_MORE = 2;
	public static final String TAB_INDEX = "tab_index";
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	public static final int TAB_FOURTH = 3;
	public static final int TAB_FIFTH = 4;
	/**
	 * These codes are only switch keys in MessageHandler, so each must stay distinct. A code with
	 * no case there, such as MSG_COMMENTS_EMPTY, is dropped without effect.
	 */
	private static final int MSG_HIDE_LOADING_ICON = 5;
	private static final int MSG_SHOW_LOADING_ICON = 6;
	private static final int MSG_COMMENT_SENT = 7;
	private static final int MSG_COMMENT_FAILED = 8;
	private static final int MSG_SEND_SUCCESS = 100;
	private static final int MSG_SEND_FAILED = 101;
	private static final int MSG_NONE = 0;
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_PRAISE_DONE = 9;
	private static final int MSG_PRAISE_FAILED = 10;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_HIDE_ERROR_VIEW = 666666;
	private static final int MSG_DETAIL_LOADED = 888;
	private static final int MSG_PRAISES_LOADED = 1001;
	private static final int MSG_PRAISES_EMPTY = 1002;
	private static final int MSG_COMMENTS_LOADED = 17002;
	private static final int MSG_COMMENTS_EMPTY = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;
	private static final int MSG_LOAD_FAILED = 17005;
	private static final int MSG_FOOTER_RESET = 17006;
	private Context context;
	/**
	 * Latest parsed review. It is null until loadDetail succeeds, and the company and topics click
	 * handlers check it before opening anything.
	 */
	private DianPingBean detailBean;
	/**
	 * The list owned by commentAdapter. It is cleared and refilled in place so the adapter keeps
	 * seeing the same instance.
	 */
	private ArrayList<DianPinDetailItem> detailItems;
	/**
	 * Holds the most recent comment page from the server until the handler copies it into
	 * detailItems on the main thread.
	 */
	private ArrayList<DianPinDetailItem> commentItems;
	/**
	 * Accumulated praise pages. A first load replaces it, MORE extends it, and praise toggles edit
	 * it locally.
	 */
	private ArrayList<PraiseItemBean> praiseItems;
	private PraiseAdapter praiseAdapter;
	private boolean unusedFlag2;

	private LinearLayout praiseLayoutView;
	private ListView listView;
	private View headerView;
	TextView nameText;
	ProgressBar scoreProgressBar;
	ImageView zanIcon;
	TextView ceoText;
	TextView countText;
	TextView zanText;

	TextView contentText;;
	TextView timeText;
	ImageView logoView;
	ImageView countIcon;

	ImageView companyLogo;

	private EditText inputEdit;
	private Button sendButton;
	private TextView networkErrorView;
	private DianPingDetailCommentAdapter commentAdapter;
	private RequestListBean listRequest;
	private RequestData commentRequest;
	private RequestData praiseListRequest;
	/**
	 * initData reads this to choose between building the two page requests and filling
	 * listRequest.
	 */
	private boolean loaded = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private AppPreferences userManager;
	/**
	 * Seeded from the detail response and changed locally by praise toggles.
	 */
	private int praiseCount;
	/**
	 * Replaced by the server total on every comment page. The footer decision compares it with the
	 * number of rows loaded.
	 */
	private int commentCount;
	private HttpClient httpClient;
	private View footerView;
	private View footerProgress;
	private TextView footerText;
	private View footerClickView;
	/**
	 * Built on the first tap of the praise layout and reused afterwards, with reviewId and type
	 * reset on each tap.
	 */
	private RequetPare praiseRequest;
	private String uid;
	private boolean unusedFlag;
	/**
	 * Parsed from the commentId extra. It stays 0 when the extra is absent or fails to parse, and
	 * every request sends it.
	 */
	private int reviewId;
	private int unusedCount;
	private LinearLayout queryAllTopicsLayout;
	/**
	 * Set only when the id extra is positive; otherwise it stays null in the detail request.
	 */
	String noticeId;
	LinearLayout praiseLayout;
	LinearLayout topicsLayout;
	private TextView companyNameText;
	/**
	 * Created during field initialisation, on the thread that builds the activity, so
	 * handleMessage runs there and may touch views.
	 */
	private MessageHandler handler = new MessageHandler();
	/**
	 * Hears the action that MSG_SEND_SUCCESS broadcasts. The local increment is shown only until
	 * the refreshed page brings the server count.
	 */
	private BroadcastReceiver commentSentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("dianping_info_Send")) {
				commentCount += 1;

				handler.sendEmptyMessage(MSG_COMMENT_SENT);
			}
		}
	};

	/**
	 * Exactly one of this pair is made visible, mirroring isPraised.
	 */
	private ImageView praiseOnIcon;
	private ImageView praiseOffIcon;
	private ImageView loadingIcon;

	/**
	 * Order matters: initViews creates listView, the error view and the footer, which initHeader
	 * and initData use. loadDetail runs last because its callback uses the request objects
	 * initData builds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpinlistcomments,
				getString(R.string.dianpingdetail));
		context = this;
		userManager = AppPreferences.getInstance(context);
		registerReceiver();
		// A missing extra gives the default 0, which leaves noticeId null.
		long id = getIntent().getLongExtra("id", 0);
		if (id > 0) {
			noticeId = String.valueOf(id);
		}
		// reviewId must be parsed before initData copies it into the page requests.
		String commentId = getIntent().getStringExtra("commentId");
		if (!StringUtils.isEmpty(commentId)) {
			try {
				reviewId = StringUtils.toInt(commentId);
			} catch (NumberFormatException e) {
				CrashHandler.report(e);
			}
		}
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
				.cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.build();
		initViews();
		initHeader();
		initData();
		loadDetail(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends an analytics event on every resume, keyed by the trimmed string resource.
		MobclickAgent.onEvent(
				this,
				this.getResources()
						.getString(
								com.cytavo.official.R.string.CHECK_COMMENT)
						.trim());

	}

	/**
	 * Posts a GetDetail body built from reviewId, the fixed type 5 and noticeId. On a parsed
	 * result it stores both counters, posts MSG_DETAIL_LOADED, then loads page one of the tab that
	 * fits the fromZan extra. refreshOnTop is only handed to MessageCallback.
	 */
	private void loadDetail(final boolean refreshOnTop) {

		GetDetail detailRequest = new GetDetail();
		int type = 5;
		String i = String.valueOf(reviewId);
		detailRequest.id = i;

		detailRequest.type = type;

		detailRequest.noticeId = noticeId;

		NetworkManager
				.getInstance(this)
				.requestSimple(ApiUrls.NOTICE_HOST + ApiUrls.NOTICE_REVIEW_DETAIL,
						JsonUtil.toJson(detailRequest),
						new MessageCallback(this, refreshOnTop) {

							@Override
							public void parseResult(String response) {

								detailBean = JsonUtil
										.parseDianPing(response);
								if (detailBean != null) {
									commentCount = detailBean
											.getCommentCount();
									praiseCount = detailBean
											.getAppreciationCount();
									handler.sendEmptyMessage(MSG_DETAIL_LOADED);
									// Opened from a praise entry: switches to the praise tab. The
									// visibility check keeps an already active praise tab from
									// loading twice.
									if (fromZan) {
										if (zanIcon.getVisibility() != View.VISIBLE) {
											loadPraises(praiseListRequest, LOAD_TYPE_FIRST, true);
											zanIcon.setVisibility(View.VISIBLE);
											countIcon.setVisibility(View.GONE);
										}
									} else {
										loadComments(commentRequest, LOAD_TYPE_FIRST,
												true);
									}
								}
							}
						});
	}

	/**
	 * Registered on this activity and paired with the unregister in onDestroy.
	 */
	private void registerReceiver() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("dianping_info_Send");
		context.registerReceiver(commentSentReceiver, filter);
	}

	/**
	 * The header is inflated without a parent and added to listView before initData calls
	 * setAdapter, because older Android versions reject addHeaderView after an adapter is set. It
	 * then stays above whichever adapter is active.
	 */
	private void initHeader() {
		headerView = getLayoutInflater().inflate(
				R.layout.dianpindetailhead, null);
		nameText = ((TextView) this.headerView.findViewById(R.id.name));
		scoreProgressBar = ((ProgressBar) this.headerView
				.findViewById(R.id.scoreProgressBar));
		ceoText = ((TextView) this.headerView.findViewById(R.id.ceoPraise));
		countText = ((TextView) this.headerView.findViewById(R.id.countShu));
		companyLogo = ((ImageView) this.headerView.findViewById(R.id.companyLogo));
		zanText = ((TextView) this.headerView.findViewById(R.id.zanShu));
		companyNameText = ((TextView) this.headerView
				.findViewById(R.id.tv_company));
		companyNameText.setOnClickListener(this);
		contentText = ((TextView) this.headerView.findViewById(R.id.contents));
		timeText = ((TextView) this.headerView.findViewById(R.id.time));
		logoView = (ImageView) this.headerView.findViewById(R.id.logoUrl);

		queryAllTopicsLayout = (LinearLayout) this.headerView
				.findViewById(R.id.queryAllTopcis);
		countIcon = (ImageView) this.headerView.findViewById(R.id.iv_countShu);
		zanIcon = (ImageView) this.headerView.findViewById(R.id.iv_zanShu);

		countText.setOnClickListener(this);
		zanText.setOnClickListener(this);

		// Opens the review list for the company, but only once detailBean has arrived.
		queryAllTopicsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (detailBean != null) {
					Intent intent = new Intent();
					intent.putExtra("corpId", detailBean.getCorpId());
					intent.setClass(context, NoticDianPingListUI.class);
					startActivity(intent);
				}
			}
		});

		listView.addHeaderView(headerView);

	}

	/**
	 * Requests one comment page. The result is stored in fields and handed to the handler with
	 * type in arg1, so list changes happen on the main thread. reviewId is written again on each
	 * call, so the request always carries the current id.
	 */
	private void loadComments(final RequestData request, final int type,
			final boolean refreshOnTop) {
		// A first load hides a shown error view before the request goes out.
		if (type == LOAD_TYPE_FIRST && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		request.reviewId = this.reviewId;

		NetworkManager.getInstance(this).requestSimple(ApiUrls.REVIEW_HOST + ApiUrls.REVIEW_COMMENT_LIST,

		JsonUtil.toJson(request), new MessageCallback(this, refreshOnTop) {
			@Override
			public void parseResult(String response) {
				DianPinDetailBean bean = JsonUtil
						.fromJson(response, DianPinDetailBean.class);
				Message message;
				if (bean != null) {
					commentCount = bean.getCount();
					commentItems = bean
							.getCommentInfos();
					message = handler.obtainMessage();
					message.what = MSG_COMMENTS_LOADED;
					message.arg1 = type;
					handler.sendMessage(message);
					return;
				}

				handler.sendEmptyMessage(MSG_COMMENTS_EMPTY);
			}
		});
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			// FIRST and REFRESH empty detailItems, MORE only stops the footer spinner, and any
			// other arg1 returns before the list is touched. The new page is then appended and
			// both counters redrawn.
			case MSG_COMMENTS_LOADED:
				closeLoadingDialog();
				switch (msg.arg1) {
				case LOAD_TYPE_FIRST:
				case LOAD_TYPE_REFRESH:
					if (detailItems != null) {
						detailItems.clear();
					} else {
						detailItems = new ArrayList<DianPinDetailItem>();
					}
					break;
				case LOAD_TYPE_MORE:
					footerProgress.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);
					break;
				default:
					return;
				}

				if (commentItems != null) {
					detailItems.addAll(commentItems);

				}
				countText.setText(context.getResources().getString(
						R.string.commentnum)
						+ commentCount);
				zanText.setText(context.getResources().getString(
						R.string.praisnum)
						+ praiseCount);
				commentAdapter.notifyDataSetChanged();

				// Example with 30 rows per page and a total of 45: after page one there are 30
				// rows, 45 > 30, so the footer appears. After page two there are 45 rows, 45 is
				// not greater, so the footer is removed.
				if ((countIcon.getVisibility() == View.VISIBLE && commentCount > detailItems
						.size())
						|| (zanIcon.getVisibility() == View.VISIBLE && praiseCount > detailItems
								.size())) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}

				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			// Clears the input and broadcasts the action, so the refresh is done by
			// commentSentReceiver and not called directly here.
			case MSG_SEND_SUCCESS:
				closeLoadingDialog();
				inputEdit.setText("");

				Intent intent = new Intent();
				intent
						.setAction("dianping_info_Send");
				sendBroadcast(intent);

				break;
			case MSG_SEND_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile))
						.show();
				break;
			case MSG_DETAIL_LOADED:
				if (detailBean != null) {
					companyNameText.setText(detailBean.getCompanyName());
					isPraised = detailBean.isPraise();
					nameText.setText(detailBean.getAuthorName());
					// Converts the rate to a percentage of 5: a rate of 4 gives 4 / 5.0 * 100 =
					// 80, and 3.5 gives 70.
					scoreProgressBar
							.setProgress((int) (detailBean.getRate() / 5.0F * 100.0F));

					String ceoStr = "";
					// -1 uses a fixed literal, and 0 and 1 use string resources. Any other value
					// leaves the CEO line empty.
					switch (detailBean.getCeoRate()) {
					case -1:
						ceoStr = "不发表意见";
						break;
					case 0:
						ceoStr = context.getResources().getString(
								com.cytavo.official.R.string.ceo_full_yes);
						break;
					case 1:
						ceoStr = context.getResources().getString(
								com.cytavo.official.R.string.ceo_full_no);
						break;
					}

					contentText.setText(detailBean.getContents());
					ceoText.setText(ceoStr);
					countText.setText(getResources().getString(
							com.cytavo.official.R.string.commentnum)
							+ detailBean.getCommentCount());

					// Local loader and options with the same settings as the fields. The author
					// avatar goes into companyLogo and the review logo into logoView.
					ImageLoader imageLoader = ImageLoader
							.getInstance();
					DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.bg_no_logo)
							.showImageForEmptyUri(R.drawable.bg_no_logo)
							.cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
							.build();
					imageLoader.displayImage(detailBean.getAuthorAvatar(), companyLogo,
							displayOptions);
					imageLoader.displayImage(detailBean.getLogoUrl(), logoView,
							displayOptions);
					zanText.setText(getResources().getString(
							com.cytavo.official.R.string.praisnum)
							+ detailBean.getAppreciationCount());
					// Prefixes a fixed literal to the date that DateUtil formats from createTime.
					timeText.setText("发布于"
							+ DateUtil.getDate(detailBean.getCreateTime()));

					if (isPraised) {
						praiseOffIcon.setVisibility(View.GONE);
						praiseOnIcon.setVisibility(View.VISIBLE);
					} else {
						praiseOffIcon.setVisibility(View.VISIBLE);
						praiseOnIcon.setVisibility(View.GONE);
					}

				}
				break;
			// MORE appends the new page to praiseItems, and any other type replaces it. A fresh
			// PraiseAdapter is set each time, so the list stops showing comments until the comment
			// tab is chosen again.
			case MSG_PRAISES_LOADED:
				ArrayList<PraiseItemBean> loadedPraises = (ArrayList<PraiseItemBean>) msg.obj;
				if (msg.arg1 == LOAD_TYPE_MORE && praiseItems != null) {
					if (loadedPraises != null) {
						praiseItems.addAll(loadedPraises);
					}
					loadedPraises = praiseItems;
				}
				praiseItems = loadedPraises;
				praiseAdapter = new PraiseAdapter(context, praiseItems);
				listView.setAdapter(praiseAdapter);
				break;
			case MSG_FOOTER_RESET:
				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				break;
			// sendPraise sets isPraised before posting this, so true means a praise was just
			// added. Example: 3 becomes 4 and the current user is put first in the list.
			// Withdrawing gives 2 and removes the first entry whose id string equals the user's
			// id. The adapter is rebuilt only while the praise tab is active.
			case MSG_PRAISE_DONE:
				closeLoadingDialog();
				if (isPraised) {
					praiseCount = praiseCount + 1;
					zanText.setText("赞数:" + praiseCount);
					praiseOffIcon.setVisibility(View.GONE);
					praiseOnIcon.setVisibility(View.VISIBLE);

					if (praiseItems != null) {
						PraiseItemBean itemBean = new PraiseItemBean();

						itemBean.setUserAvatar(UserSession.currentUser.getAvatar());
						itemBean.setUserId(StringUtils.toInt(UserSession.currentUser
								.getUserId()));
						itemBean.setUserName(UserSession.currentUser.getUserName());
						praiseItems.add(0, itemBean);
						if (zanIcon.getVisibility() == View.VISIBLE) {
							praiseAdapter = new PraiseAdapter(context,
									praiseItems);
							listView.setAdapter(praiseAdapter);
						}
					}
				} else {
					praiseCount = praiseCount - 1;
					zanText.setText("赞数:" + praiseCount);
					praiseOffIcon.setVisibility(View.VISIBLE);
					praiseOnIcon.setVisibility(View.GONE);

					if (praiseItems != null) {
						Iterator<PraiseItemBean> iterator = praiseItems
								.iterator();
						while (iterator.hasNext()) {
							PraiseItemBean itemBean = iterator
									.next();
							if (String.valueOf(itemBean.getUserId()).equals(
									UserSession.currentUser.getUserId())) {
								iterator.remove();
								break;
							}
						}
						if (zanIcon.getVisibility() == View.VISIBLE) {
							praiseAdapter = new PraiseAdapter(context,
									praiseItems);
							listView.setAdapter(praiseAdapter);
						}
					}
				}
				break;
			// sendPraise has already restored isPraised to its state before the tap, so the icons
			// revert. msg.obj carries the blacklist text when the server returned code 100.
			case MSG_PRAISE_FAILED:
				closeLoadingDialog();
				if (isPraised) {
					praiseOffIcon.setVisibility(View.GONE);
					praiseOnIcon.setVisibility(View.VISIBLE);
				} else {
					praiseOffIcon.setVisibility(View.VISIBLE);
					praiseOnIcon.setVisibility(View.GONE);
				}
				if (msg.obj != null) {
					ToastFactory.getToast(context, (String) msg.obj).show();
				} else {
					ToastFactory.getToast(context,
							context.getString(R.string.dis_faile)).show();
				}
				break;
			case MSG_HIDE_LOADING_ICON:
				loadingIcon.setVisibility(View.GONE);
				break;
			case MSG_SHOW_LOADING_ICON:
				loadingIcon.setVisibility(View.VISIBLE);
				break;
			// Starts again from page one. LOAD_TYPE_REFRESH clears the list, so the new comment
			// shows up in the refetched order.
			case MSG_COMMENT_SENT:
				ToastFactory
						.getToast(context, getString(R.string.dis_success))
						.show();
				commentRequest.page = 1;
				loadComments(commentRequest, LOAD_TYPE_REFRESH, true);
				break;
			case MSG_COMMENT_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile))
						.show();
				break;
			}
		}
	}

	/**
	 * Set from the detail response and reset by every praise response. The praise layout click
	 * reads it to choose between adding and withdrawing.
	 */
	boolean isPraised = false;

	private void initViews() {
		httpClient = HttpClient.getInstance(context);
		listView = (ListView) this.findViewById(R.id.listComments);
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		listView.setDivider(null);
		listView.setDividerHeight(0);

		praiseOffIcon = (ImageView) findViewById(R.id.oldPare);
		praiseOnIcon = (ImageView) findViewById(R.id.zanPare);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		networkErrorView.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputEdit.addTextChangedListener(this);
		sendButton = ((Button) findViewById(R.id.send_btn));
		sendButton.setOnClickListener(this);
		// The footer is inflated once here; setFooterVisible only attaches or detaches this same
		// view.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerClickView = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerText = ((TextView) footerView.findViewById(R.id.search_more));
		footerClickView.setOnClickListener(this);
		praiseLayoutView = (LinearLayout) findViewById(R.id.zanLayout);
		praiseLayoutView.setOnClickListener(this);
	}

	boolean fromZan = false;

	/**
	 * detailItems is bound to commentAdapter here, which makes comments the default adapter until
	 * the praise tab swaps it out. Both page requests start at page 1 with 30 rows.
	 */
	private void initData() {
		fromZan = getIntent().getBooleanExtra("fromZan", false);
		listRequest = new RequestListBean();
		detailItems = new ArrayList<DianPinDetailItem>();

		commentAdapter = new DianPingDetailCommentAdapter(context,
				detailItems);

		listView.setAdapter(commentAdapter);

		if (!loaded) {

			commentRequest = new RequestData();
			commentRequest.reviewId = reviewId;
			commentRequest.page = 1;
			commentRequest.pageSize = 30;
			praiseListRequest = new RequestData();
			praiseListRequest.reviewId = reviewId;
			praiseListRequest.page = 1;
			praiseListRequest.pageSize = 30;
		} else {
			listRequest.setPageNo(this.pageNo);
			listRequest.setPageIndex(this.pageNo);
			listRequest.setPageSize(this.pageSize);
			uid = userManager.getUid();
			listRequest.setUid(uid);
			listRequest.setSearchType(0);
		}

		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}

	/**
	 * Attaches or detaches the footer based on the current footer count, so repeated calls never
	 * add it twice. It assumes this footer is the list's only footer view.
	 */
	private void setFooterVisible(boolean visible) {

		if (visible && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}

		if (!visible && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registerReceiver; without it the receiver would outlive the activity.
		context.unregisterReceiver(commentSentReceiver);
		ViewRecycler.clearList(detailItems);
	}

	private int pageNo = 1;
	private int pageSize = 30;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_company:
			if (detailBean != null) {
				Intent intent = new Intent(context, CompanyIndexUI.class);
				intent.putExtra("corpId", detailBean.getCorpId());
				startActivity(intent);
			}
			break;
		// Switching back to comments restores commentAdapter. It fetches page one only when no
		// comments are cached, so pages loaded earlier are reused.
		case R.id.countShu:
			if (countIcon.getVisibility() != View.VISIBLE) {

				if (commentAdapter != null) {
					listView.setAdapter(commentAdapter);
				}
				if (detailItems != null) {
					if (detailItems.size() == 0) {
						loadComments(commentRequest, LOAD_TYPE_FIRST, true);
						listView.setAdapter(commentAdapter);
					}
				}
				countIcon.setVisibility(View.VISIBLE);
				zanIcon.setVisibility(View.GONE);
			}
			break;
		// Unlike comments, the praise tab always reloads from page one when it is chosen.
		case R.id.zanShu:
			if (zanIcon.getVisibility() != View.VISIBLE) {
				praiseListRequest.page = 1;
				loadPraises(praiseListRequest, LOAD_TYPE_FIRST, true);
				zanIcon.setVisibility(View.VISIBLE);
				countIcon.setVisibility(View.GONE);
			}
			break;
		// type false withdraws the current praise and true adds one. The choice is taken from
		// isPraised at the moment of the tap.
		case R.id.zanLayout:
			if (praiseRequest == null) {
				praiseRequest = new RequetPare();
				praiseRequest.reviewId = reviewId;
			}
			if (isPraised) {
				praiseRequest.reviewId = reviewId;
				praiseRequest.type = false;
				sendPraise(praiseRequest);
			} else {
				praiseRequest.reviewId = reviewId;
				praiseRequest.type = true;
				sendPraise(praiseRequest);
			}
			break;
		// Trimmed text is sent as a named comment with anonymous set to 0. Blank input is ignored
		// even though the send button may be enabled.
		case R.id.send_btn:
			String str = inputEdit.getText().toString().trim();
			if (!StringUtils.isEmpty(str)) {

				DissBeanRequest dissBeanRequest = new DissBeanRequest();
				dissBeanRequest.reviewId = reviewId;
				dissBeanRequest.anonymous = 0;
				dissBeanRequest.comment = str;
				sendComment(dissBeanRequest);
			}

			break;
		// Taps are ignored while the spinner shows, which blocks duplicate page requests. The
		// active tab's page is incremented before the request goes out.
		case R.id.footer:
			if (footerProgress.getVisibility() != View.VISIBLE) {
				footerText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);

				if (countIcon.getVisibility() == View.VISIBLE) {

					commentRequest.page++;
					loadComments(commentRequest, LOAD_TYPE_MORE, false);
				} else {
					praiseListRequest.page++;
					loadPraises(praiseListRequest, LOAD_TYPE_MORE, false);
				}
			}
			break;
		}

	}

	/**
	 * Loads one praise page through HttpClient. A success posts the parsed list with type in arg1.
	 * A failure on MORE steps the page back and resets the footer before showing the error toast.
	 */
	private void loadPraises(final RequestData request, final int type,
			final boolean refreshOnTop) {
		if (type == LOAD_TYPE_FIRST && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		request.reviewId = reviewId;
		HttpClient.getInstance(context).post(ApiUrls.REVIEW_HOST + ApiUrls.REVIEW_PRAISE_LIST,

		JsonUtil.toJson(request), new HttpCallback() {

			@Override
			public void onError(NetworkException error) {
				finishLoad();
				handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				finishLoad();
				handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
			}

			// rolls back the page counter when loading more fails
			private void finishLoad() {

				if (type == LOAD_TYPE_MORE) {
					// Example: a failed request for page 3 sets page back to 2, so the next tap
					// asks for 3 again. The floor keeps page at 1 or above.
					if (request.page > 1) {
						request.page--;
					} else {
						request.page = 1;
					}
					handler.obtainMessage(MSG_FOOTER_RESET).sendToTarget();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String response) {

				Type listType = new TypeToken<ArrayList<PraiseItemBean>>() {
				}.getType();
				ArrayList<PraiseItemBean> items = JsonUtil.parseListOfType(listType, response);
				handler.obtainMessage(MSG_PRAISES_LOADED, type, 0, items).sendToTarget();
				// Restores the footer text after a successful MORE, matching what the comment path
				// does in the handler.
				if (type == LOAD_TYPE_MORE) {
					handler.sendEmptyMessage(MSG_FOOTER_RESET);
				}
			}

			@Override
			public void onFinish() {

			}
		});
	}

	/**
	 * Sends an add or withdraw request. Code 0 commits the new isPraised, code 100 reverts it and
	 * shows the blacklist text, and any other code reverts it with the generic failure toast.
	 */
	private void sendPraise(final RequetPare request) {
		HttpClient.getInstance(context).post(ApiUrls.REVIEW_HOST + ApiUrls.REVIEW_PRAISE,

		JsonUtil.toJson(request), new HttpCallback() {
			// Set by the error and no-network paths, so onFinish hides the error view only after a
			// request that got a response.
			private boolean finished = false;

			@Override
			public void onSuccess(String response) {

				LogUtils.d("json", "json=" + response);
				try {
					// The outcome is decided only by the integer code field of the response body.
					int code = (new JSONObject(response)).getInt("code");
					if (code == 0) {
						if (request.type) {
							isPraised = true;
						} else {
							isPraised = false;
						}
						handler.sendEmptyMessage(MSG_PRAISE_DONE);
					} else if (code == 100) {
						if (request.type) {
							isPraised = false;
						} else {
							isPraised = true;
						}
						Message msg = Message.obtain();
						msg.what = MSG_PRAISE_FAILED;
						msg.obj = context
								.getResources()
								.getString(
										com.cytavo.official.R.string.praise_in_blacklist);
						handler.sendMessage(msg);
					} else {
						if (request.type) {
							isPraised = false;
						} else {
							isPraised = true;
						}
						handler.sendEmptyMessage(MSG_PRAISE_FAILED);
					}

				} catch (JSONException e) {

				}

			}

			@Override
			public void onFinish() {
				if (!finished) {
					handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
				}

			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
				finishRequest();
			}

			@Override
			public void onStart() {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
				finishRequest();
			}

			private void finishRequest() {
				finished = true;
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}

		});
	}

	/**
	 * Posts a new comment. onStart shows the footer and the loading dialog, and onFinish removes
	 * the footer and closes the dialog unless a failure path already ran.
	 */
	private void sendComment(final DissBeanRequest request) {

		HttpClient.getInstance(context).post(ApiUrls.REVIEW_HOST + ApiUrls.REVIEW_COMMENT_ADD,

		JsonUtil.toJson(request), new HttpCallback() {

			@Override
			public void onStart() {

				setFooterVisible(true);
				handler.sendEmptyMessage(MSG_SHOW_LOADING);

			}

			@Override
			public void onFinish() {
				setFooterVisible(false);
				if (!failed) {
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				}

			}

			@Override
			public void onSuccess(String response) {

				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						handler.sendEmptyMessage(MSG_SEND_SUCCESS);
					} else if (code == 100) {
						// This toast is shown through runOnUiThread instead of a handler code.
						// Unlike the other branches, it posts no close-loading message.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastFactory
										.showToast(
												context,
												context.getResources()
														.getString(
																com.cytavo.official.R.string.comment_in_blacklist));
							}
						});
					} else {
						handler.sendEmptyMessage(MSG_SEND_FAILED);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(MSG_SEND_FAILED);
				}

			}

			public void onResult(String response) {

			}

			@Override
			public void onError(NetworkException error) {
				handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
				onFailed();
			}

			@Override
			public void onNoNetwork() {
				handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
				onFailed();
			}

			// Shared failure path for network errors: it removes the footer, marks the request
			// failed so onFinish skips MSG_CLOSE_LOADING, and shows the data-null toast.
			public void onFailed() {
				setFooterVisible(false);
				failed = true;
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables send only while the input is non-empty. Whitespace counts as content here but is
		// trimmed away on click.
		sendButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Page request body, sent through JsonUtil.toJson. page starts at 1 and moves with the footer,
	 * and reviewId is overwritten before every send.
	 */
	class RequestData extends BaseBean {
		int page;
		int pageSize;
		int reviewId;
	}

	class DissRequest extends BaseBean {
		int anonymous;
		int reviewId;
		String comment;
	}

	/**
	 * Comment body built by the send button: anonymous, review id and the trimmed text.
	 */
	class DissBeanRequest extends BaseBean {
		int anonymous;
		int reviewId;
		String comment;
	}

	/**
	 * Praise toggle body: true asks to add a praise, false asks to withdraw it.
	 */
	class RequetPare extends BaseBean {
		int reviewId;
		boolean type;
	}

	/**
	 * Detail request body. id carries reviewId as a string, and noticeId may be null.
	 */
	class GetDetail extends BaseBean {
		String id;
		int type;
		String noticeId;
	}

}
