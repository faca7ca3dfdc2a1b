/*
 * Shows one strategy post taken from the launching intent: a header with its title, company, time,
 * logo and content sits above a paged list of comments, with a comment box and a favorite toggle
 * below. Network callbacks never touch views themselves; they post what-codes to CommentHandler,
 * which updates the list, footer, toasts and favorite icon. Comment loads run in three modes (0
 * first load, 1 reload from page one, 2 append the next page), and the mode travels from
 * loadComments through CommentListCallback into the message's arg1. Sending a comment broadcasts
 * an action that this activity's own receiver turns into a mode-1 reload. The shared requestData
 * holds the current page, which the footer advances and the failure path rolls back.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.DianPingDetailAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class StrategyDetailsUI extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * Public tab constants and the tab-index key are not read anywhere in this class.
	 */
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	public static final String TAB_INDEX_KEY = "tab_index";

	private static final int MSG_HIDE_PROGRESS = 5;
	private static final int MSG_SHOW_PROGRESS = 6;

	/**
	 * What-codes for CommentHandler; they share one switch, so each value must stay distinct from
	 * every other code in these groups.
	 */
	private static final int MSG_COMMENT_SUCCESS = 100;
	private static final int MSG_COMMENT_FAILED = 101;

	private static final int MSG_INIT = 0;
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_UPDATE_COMMENTS = 17002;
	private static final int MSG_SYSTEM_ERROR = 17003;
	private static final int MSG_HIDE_LOADING = 17004;
	private static final int MSG_REFRESH_FAILED = 17005;
	private static final int MSG_LOAD_MORE_FAILED = 17006;

	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_HIDE_ATTENTION = 666666;

	/**
	 * Favorite and reload codes are small literal values that must not collide with the other
	 * what-codes handled by the same switch.
	 */
	private static final int MSG_COLLECT_SUCCESS = 0x01;
	private static final int MSG_COLLECT_FAILED = 0x02;
	private static final int MSG_UNCOLLECT_SUCCESS = 0x04;
	private static final int MSG_UNCOLLECT_FAILED = 0x37;
	private static final int MSG_RELOAD_COMMENTS = 0x03;

	public static final String STRATEGY_CONTENT_KEY = "strategy_content";

	public static final String TOPIC_ID_KEY = "TopicId";

	private Context context;
	TextView commentCountText;
	private View headView;
	private TextView contentText;// 战略帖子主体内容
	private TextView contentTitle;
	private TextView timeText;
	private EditText commentInput;
	private ListView commentListView;
	/**
	 * Backing list owned by commentAdapter; the handler clears and refills this same instance so
	 * the adapter keeps pointing at it.
	 */
	private ArrayList<CommentInfosBean> comments;
	/**
	 * Last page parsed by CommentListCallback.onResult, handed to the handler through this field
	 * rather than through the Message.
	 */
	private ArrayList<CommentInfosBean> newComments;

	private View footerLayout;
	private DianPingDetailAdapter commentAdapter;
	private NetworkManager httpClient;
	private ImageView favButton;
	/**
	 * Mirrors the server's favorite state for this post and decides whether a tap on the favorite
	 * button adds or cancels.
	 */
	private boolean isFavorite;
	private View progressBar;
	/**
	 * Comment chosen by tapping a list row; when set, the next send becomes a reply to it, and a
	 * successful send clears it.
	 */
	private CommentInfosBean replyTarget;
	private ImageView loadingIndicator;

	/**
	 * Total comment count from the latest response, shown in the header on each list update.
	 */
	private int commentCount;
	private TextView moreText;
	private TextView errorAttention;
	private boolean isRefreshing;
	private TextView companyNameText;
	private AppPreferences appManager;
	private RequestListBean listRequest;
	/**
	 * Paging request reused for every list load; its page field is the cursor that load-more and
	 * reload move.
	 */
	private RequestData requestData;
	/** 更多评论标志 false-没有更多评论 */
	private boolean hasMore;
	/** topicID */
	private String topicIdText;

	/** 公司Logo */
	private ImageView logoImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private Button sendButton;
	private TextView queryText;
	private RelativeLayout rootLayout;
	private StrategyBean strategy;
	/** 默认页 */
	private int defaultPage = 1;
	/** 默认每页显示条目数 */
	private int pageSize = 30;

	/**
	 * Order matters: initView finds the list that initHeaderView attaches the header to, initData
	 * fills those header views and builds requestData, and only then can the first load start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_strategy_detail,
				getString(R.string.strategy_title));
		context = this;
		appManager = AppPreferences.getInstance(context);
		initView();
		initHeaderView();
		initData();
		// First load uses mode 0, so a successful response also refreshes the favorite icon and
		// shows the root layout.
		loadComments(requestData, 0, true);
		// Listens for the broadcast sent after a successful comment so the list reloads; it is
		// unregistered in onDestroy.
		registerStrategyReceiver();
	}

	/**
	 * Fills the header from the intent's StrategyBean, then wires the adapter and sets up the
	 * first-page request.
	 */
	private void initData() {
		strategy = new StrategyBean();
		// The bean built on the line above is replaced at once by the intent extra, which is null
		// if the extra is missing.
		strategy = (StrategyBean) this.getIntent().getSerializableExtra(
				STRATEGY_CONTENT_KEY);
		if (strategy != null) {
			if (!StringUtils.isEmpty(strategy.getContents())) {
				contentText.setText(TextUtil.filterString(strategy.getContents()));
			}
			/** 设置公司名 */
			companyNameText.setText(strategy.getCompanyName());
			/** 设置标题 */
			contentTitle.setText(strategy.getTitle());
			/** 设置创建时间 */
			if (strategy.getCreateTime() >= 0) {
				timeText.setText(getResources().getString(R.string.tip_time)
						+ DateUtil.getFormatTime(strategy
								.getCreateTimeInMain()));
			}
			/** 设置公司logo */
			if (!StringUtils.isEmpty(strategy.getLogoUrl())) {
				// The logo is requested only when a URL is present; otherwise logoImage keeps
				// whatever the layout gives it.
				imageLoader = ImageLoader.getInstance();
				displayOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.icon_avatar_male)
						.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
				imageLoader.displayImage(strategy.getLogoUrl(), logoImage,
						displayOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							// Only the completed-load callback acts, setting the bitmap by hand;
							// the other three callbacks leave the view as it is.
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								logoImage.setImageBitmap(loadedImage);

							}
						});

			}
		}

		listRequest = new RequestListBean();
		comments = new ArrayList<CommentInfosBean>();
		// The header was added in initHeaderView before this adapter is set, which older ListView
		// versions require.
		commentAdapter = new DianPingDetailAdapter(context, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);

		// Paging starts at defaultPage with pageSize rows; topicId here is overwritten again in
		// loadComments before each request.
		requestData = new RequestData();
		requestData.page = defaultPage;
		requestData.pagesize = pageSize;
		requestData.topicId = strategy.getTopicId();

		// Starts with no error notice and no footer; the footer appears only once a full page
		// arrives.
		errorAttention.setVisibility(View.GONE);
		setFooterVisible(false);
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);

	}

	private void initView() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_rootview);
		// The title bar's save button is reused as a share button; its container gets this
		// activity as click listener, but onClick has no case for that id.
		title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);

		httpClient = NetworkManager.getInstance(context);
		commentListView = (ListView) findViewById(R.id.listComments);
		errorAttention = (TextView) findViewById(R.id.network_error_attention);
		commentListView.setDivider(null);
		commentListView.setDividerHeight(0);
		commentListView
				.setSelector(R.drawable.bg_list_item_background_selector);
		errorAttention.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.input_edit);
		commentInput.addTextChangedListener(this);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);

		// The footer is inflated without a parent and attached or detached later by
		// setFooterVisible.
		footerLayout = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerItem = footerLayout.findViewById(R.id.footer);
		progressBar = footerLayout.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerLayout.findViewById(R.id.search_more);
		// The footer is clickable through its inner view, whose id R.id.footer is the one onClick
		// switches on.
		footerItem.setOnClickListener(this);
		favButton = (ImageView) findViewById(R.id.oldPare);
		favButton.setOnClickListener(this);
	}

	private View footerItem;

	/**
	 * Builds the header and attaches it to the list, which shifts every row position by one (see
	 * onItemClick).
	 */
	private void initHeaderView() {
		headView = getLayoutInflater().inflate(R.layout.head_strategy_detail,
				null);
		commentCountText = (TextView) headView
				.findViewById(R.id.countShu);
		companyNameText = (TextView) headView.findViewById(R.id.tv_company);
		companyNameText.setOnClickListener(this);
		logoImage = (ImageView) headView.findViewById(R.id.strategy_img);
		contentText = (TextView) headView.findViewById(R.id.strategy_content_tv);
		contentTitle = (TextView) headView.findViewById(R.id.strategy_title_tv);
		queryText = (TextView) headView.findViewById(R.id.querytext);
		timeText = (TextView) headView.findViewById(R.id.strategy_creattiem_tv);
		// The query text opens the company's strategy list, passing the strategy's corpId under
		// the "corpId" extra.
		queryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CompanyStrategyActivity.class);
				intent.putExtra("corpId",
						strategy.getCorpId());
				startActivity(intent);
			}
		});

		commentListView.addHeaderView(headView);
	}

	/**
	 * Handles the footer (load more), the send button, the company name and the favorite button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			/** 如果正在加载则直接返回 */
			if (progressBar.getVisibility() == View.VISIBLE) {
				return;
			}
			// While the progress bar is visible a load is in flight, which is why the check above
			// returns early on repeat taps.
			LogUtils.d("footView", "click");
			moreText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// The page advances only when more may exist and something is already loaded; the
			// failure path steps it back. Example: page 2 becomes 3, and a failed load returns it
			// to 2.
			if (hasMore && comments.size() > 0) {
				requestData.page++;
				loadComments(requestData, 2, false);
			}
			break;

		case R.id.send_btn:
			// Trimmed input; whitespace-only text sends nothing.
			String discussShu = commentInput.getText().toString().trim();
			if (StringUtils.isEmpty(discussShu)) {
				return;
			}
			// Stays -1 when the strategy has no topic id, and the send below is then skipped.
			int topicIdInt = -1;
			if (!TextUtils.isEmpty(strategy.getTopicId())) {
				topicIdInt = Integer.valueOf(strategy.getTopicId());
			}
			DissRequestBean requestData = new DissRequestBean();
			if (topicIdInt >= 0) {
				requestData.topicId = topicIdInt;
				requestData.content = discussShu;
				// Every comment sent from this screen carries anonymous = 1.
				requestData.anonymous = 1;

				// repliedId 0 marks a top-level comment; otherwise it carries the tapped comment's
				// id.
				if (replyTarget == null) {

					requestData.repliedId = 0;
					sendComment(requestData, 0);
				} else {

					requestData.repliedId = replyTarget.getCommentId();
					sendComment(requestData, 1);
				}
			}

			break;
		/** 点击公司进入公司主页 */
		case R.id.tv_company:
			Intent intent = new Intent(context, CompanyIndexUI.class);
			intent.putExtra("corpId", strategy.getCorpId());
			startActivity(intent);
			break;
		case R.id.oldPare:
			// Chooses cancel or add from the local flag; the flag itself changes only when the
			// server reports success.
			if (isFavorite) {
				cancelCollect("" + strategy.getTopicId());
			} else {
				collect("" + strategy.getTopicId());
				EventTracker
						.onEvent(context,
								context.getResources()
										.getString(R.string.SAVE_JOB).trim());
			}
			break;

		}
	}

	/**
	 * 刷新收藏状态
	 */
	public void refreshFavoriteState() {
		/** 对收藏按钮进行显示 */
		isFavorite = strategy.isFav();
		// Reached only from a mode-0 update, so the root layout is shown once the first comment
		// page arrives.
		rootLayout.setVisibility(View.VISIBLE);
		if (isFavorite) {
			favButton.setBackgroundResource(R.drawable.position_saved);
		} else {
			favButton.setBackgroundResource(R.drawable.position_unsaved);
		}
	}

	/**
	 * Safe to call repeatedly: the footer is added only when none is present and removed only when
	 * one is.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible && commentListView.getFooterViewsCount() == 0) {
			commentListView.addFooterView(footerLayout);
		}

		if (!visible && commentListView.getFooterViewsCount() > 0) {
			commentListView.removeFooterView(footerLayout);
		}

	}

	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity;
	 * network callbacks post here instead of touching views.
	 */
	private CommentHandler uiHandler = new CommentHandler();

	@SuppressLint("HandlerLeak")
	class CommentHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;

			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				break;

			// arg1 carries the load mode from CommentListCallback.
			case MSG_UPDATE_COMMENTS:

				// The cases fall through on purpose: mode 0 refreshes favorites, then clears, then
				// appends; mode 1 clears then appends; mode 2 only appends. Any other mode returns
				// before the count or footer is touched.
				switch (msg.arg1) {
				case 0:
					refreshFavoriteState();
				case 1:

					if (comments != null) {
						comments.clear();
					} else {
						comments = new ArrayList<CommentInfosBean>();
					}
				case 2:
					if (newComments != null) {
						comments.addAll(newComments);
					}
					break;
				default:
					return;
				}
				commentCountText.setText("" + commentCount);
				commentAdapter.notifyDataSetChanged();

				// The footer shows only when the latest batch has at least 30 items. Example: a
				// batch of 30 shows it, a batch of 12 removes it.
				if (newComments != null
						&& (newComments == null || newComments.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				break;

			case MSG_SYSTEM_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.system_error)).show();
				break;

			// On success the flag and icon switch, and a broadcast carrying "isfav" = true lets
			// other screens refresh their saved lists.
			case MSG_COLLECT_SUCCESS:
				Toast.makeText(
						StrategyDetailsUI.this,
						StrategyDetailsUI.this.getResources().getString(
								R.string.coll_succuss), Toast.LENGTH_SHORT)
						.show();
				isFavorite = true;
				favButton.setBackgroundResource(R.drawable.position_saved);

				Intent intent = new Intent();
				intent.putExtra("isfav", true);
				intent.setAction("com.cytavo.campus.refresh.strategy_collect");
				StrategyDetailsUI.this.sendBroadcast(intent);
				break;
			case MSG_COLLECT_FAILED:
				Toast.makeText(
						StrategyDetailsUI.this,
						StrategyDetailsUI.this.getResources().getString(
								R.string.coll_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			// Mirror of the collect case: the flag clears, "isfav" = false is broadcast, and the
			// icon switches back.
			case MSG_UNCOLLECT_SUCCESS:
				Toast.makeText(
						StrategyDetailsUI.this,
						StrategyDetailsUI.this.getResources().getString(
								R.string.recr_detail_uncolect_success),
						Toast.LENGTH_SHORT).show();
				isFavorite = false;
				Intent intent1 = new Intent();
				intent1.putExtra("isfav", false);
				intent1.setAction("com.cytavo.campus.refresh.strategy_collect");
				StrategyDetailsUI.this.sendBroadcast(intent1);
				favButton.setBackgroundResource(R.drawable.position_unsaved);
				break;
			case MSG_UNCOLLECT_FAILED:
				Toast.makeText(
						StrategyDetailsUI.this,
						StrategyDetailsUI.this.getResources().getString(
								R.string.cancle_coll_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			// Clears the input and reply target, then broadcasts the action this activity's own
			// receiver turns into MSG_RELOAD_COMMENTS.
			case MSG_COMMENT_SUCCESS:
				closeLoadingDialog();
				commentInput.setText("");
				replyTarget = null;
				ToastFactory.getToast(context,
						getString(R.string.strategy_pinglun_repl)).show();
				Intent intentr = new Intent();
				intentr.setAction("strategy_info_Send");
				StrategyDetailsUI.this.sendBroadcast(intentr);
				break;

			case MSG_COMMENT_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile))
						.show();
				break;

			// Posted by both onDone and the failure path in mode 2; it returns the footer to its
			// idle "more" state, so it also runs after a successful load-more.
			case MSG_LOAD_MORE_FAILED:
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				break;

			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;

			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context, getString(R.string.network_error))
						.show();
				break;

			case MSG_HIDE_ATTENTION:
				errorAttention.setVisibility(View.GONE);
				break;

			// Reload always restarts at page one in mode 1, which clears the list before appending
			// the fresh page.
			case MSG_RELOAD_COMMENTS:
				requestData.page = defaultPage;
				loadComments(requestData, 1, false);
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;

			case MSG_HIDE_PROGRESS:
				loadingIndicator.setVisibility(View.GONE);
				break;

			case MSG_SHOW_PROGRESS:
				loadingIndicator.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Unregistering here pairs with registerStrategyReceiver in onCreate; removing pending
	 * messages stops queued handler work from running after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(strategyReceiver);
		ViewRecycler.clearList(comments);
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Body of the comment-list request, serialized by JsonUtil.toJson.
	 */
	class RequestData extends CommonParams {
		int page;
		int pagesize;
		String topicId;
	}

	/**
	 * Body of the add-comment request; repliedId 0 means a top-level comment.
	 */
	class DissRequestBean extends CommonParams {
		int anonymous;
		String content;
		int repliedId;
		int topicId;
	}

	/**
	 * Turns a tapped comment into a reply target and prefills the input with a reply prefix.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/** 点击positon=0的显示 */
		if (position == 0) {
			return;
		}
		// Position 0 is the header, so row n maps to comments index n - 1. Example: position 3
		// reads comments.get(2).
		if (comments != null && comments.size() > 0) {

			/** 因加了个headerView所以position-1 位于第一个 */
			CommentInfosBean comment = comments.get(position - 1);
			if (comment == null) {
				return;
			}

			// Only comments with a positive id can be replied to.
			if (comment.getCommentId() > 0) {
				String who = "";
				// The name shown in the prefix is the user name when getAnonymous() is 1 and a
				// fixed string resource otherwise.
				if (comment.getAnonymous() == 1) {
					who = comment.getUserName();
				} else {
					who = getResources().getString(R.string.niming);
				}
				if (!StringUtils.isEmpty(who)) {
					String prefix = context.getResources().getString(
							R.string.discussion_detail_reply) + who + ":";
					commentInput.setText(prefix);
					commentInput.setSelection(prefix.length());
				}

				// Set even when no prefix was written, so the next send still goes out as a reply.
				replyTarget = comment;

				showKeyboard();
			}
		}

	}

	/**
	 * One instance per list request; loadMode picks how the handler merges results and which
	 * cleanup onDone posts.
	 */
	class CommentListCallback implements ResultListener {

		/**
		 * Set by handleLoadFailure so that onDone skips its normal cleanup, which the failure path
		 * has already posted.
		 */
		private boolean responseHandled = false;

		private int loadMode;

		private boolean showLoading;

		public CommentListCallback(int loadMode, boolean showLoading) {
			this.loadMode = loadMode;
			this.showLoading = showLoading;
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		@Override
		public void onFailure(NetworkException e) {
			uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		/**
		 * Unless the failure path ran, marks that more pages may exist, hides the error notice,
		 * and posts the mode's cleanup: hide the dialog for mode 0, the refresh-failed code for
		 * mode 1, or the footer reset for mode 2.
		 */
		@Override
		public void onDone() {
			if (!responseHandled) {
				hasMore = true;
				uiHandler.sendEmptyMessage(MSG_HIDE_ATTENTION);
				switch (loadMode) {
				case 0:
					uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					break;
				case 1:
					Message msgRefresh = uiHandler.obtainMessage();
					msgRefresh.what = MSG_REFRESH_FAILED;
					uiHandler.sendMessage(msgRefresh);
					break;

				case 2:
					uiHandler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * A parsed body updates newComments and commentCount and posts an update; an unparsable
		 * body becomes a load failure only if no page was ever loaded, and a system-error toast
		 * otherwise.
		 */
		@Override
		public void onResult(String response) {
			LogUtils.d("json", response);
			ListCommentsBean commentInfosBean = JsonUtil
					.parseListComments(response);

			if (commentInfosBean != null) {

				newComments = commentInfosBean
						.getCommentInfos();
				commentCount = commentInfosBean.getCount();
				Message message = uiHandler.obtainMessage();
				message.what = MSG_UPDATE_COMMENTS;
				message.arg1 = loadMode;
				uiHandler.sendMessage(message);
			} else if (newComments == null) {
				handleLoadFailure();
			} else {
				uiHandler.sendEmptyMessage(MSG_SYSTEM_ERROR);
			}
		}

		/**
		 * Do things when something gone wrong.
		 */
		private void handleLoadFailure() {
			// Runs in place of onDone's cleanup for this request.
			responseHandled = true;

			// The empty-data toast appears only when no more pages are expected and nothing has
			// been loaded.
			if (!hasMore && comments.size() == 0) {
				uiHandler.sendEmptyMessage(MSG_DATA_NULL);
			}

			switch (loadMode) {
			case 0:
				uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;
			case 1:
				Message msgRefresh = uiHandler.obtainMessage();
				msgRefresh.what = MSG_REFRESH_FAILED;
				uiHandler.sendMessage(msgRefresh);
				break;
			case 2:
				// Undoes the page increment made by the footer click, never going below 1.
				if (requestData.page > 1) {
					requestData.page--;
				} else {
					requestData.page = 1;
				}
				uiHandler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
				break;
			default:
				break;
			}
		}

		/**
		 * The loading dialog is shown only for loads that asked for it, which is only the first
		 * load in onCreate.
		 */
		@Override
		public void onSend() {
			if (showLoading) {
				uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker
				.onEvent(context,
						context.getResources().getString(
								R.string.CHECK_STRATEGY).trim());
	}

	/**
	 * 刷新评论列表
	 */
	private void loadComments(RequestData requestData, int loadMode,
			boolean showLoading) {
		/** 加载模式 为刷新中,则吧无网络直接掩盖掉 */
		if (loadMode == 0 && errorAttention.getVisibility() == View.VISIBLE) {
			errorAttention.setVisibility(View.INVISIBLE);
		}
		// Each request takes its topic id from the strategy, falling back to a fixed id when the
		// strategy has none.
		if (!StringUtils.isEmpty(strategy.getTopicId())) {
			requestData.topicId = strategy.getTopicId();
		} else {
			requestData.topicId = "150";
		}
		// The callback receives the mode and flag given here; both stay fixed for this request.
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.COMMENT_HOST + ApiUrls.COMMENT_LIST,
				JsonUtil.toJson(requestData),
				new CommentListCallback(loadMode, showLoading));
	}

	/** 帖子收藏 */
	private void collect(String id) {
		/** 收藏Bean */
		CollectionRequest collectionRequest = new CollectionRequest();
		/** 帖子ID */
		collectionRequest.id = id;
		/** 收藏的帖子类型 */
		collectionRequest.favType = 2;

		// favType 2 marks the item as a post. Success is a parsed response code of 0; anything
		// else posts the failure code and the empty-data toast.
		NetworkManager.getInstance(StrategyDetailsUI.this).requestSimple(
				ApiUrls.FAVORITE_HOST + ApiUrls.FAVORITE_ADD,
				JsonUtil.toJson(collectionRequest), new ResultListener() {
					// Set on a failed result so that onDone does not also hide the error notice.
					private boolean resultHandled = false;

					@Override
					public void onNoNetwork() {
						uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					private void handleEmptyResult() {

						resultHandled = true;
						uiHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void onFailure(NetworkException e) {
						uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					// The loading dialog is hidden whatever the outcome; the error notice is
					// hidden only when the result was not a failure.
					@Override
					public void onDone() {
						uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						if (!resultHandled) {
							uiHandler.sendEmptyMessage(MSG_HIDE_ATTENTION);
						}
					}

					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);

						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							uiHandler.sendEmptyMessage(MSG_COLLECT_SUCCESS);

						} else {
							Message msg = uiHandler.obtainMessage();
							msg.what = MSG_COLLECT_FAILED;
							uiHandler.sendMessage(msg);
							handleEmptyResult();
						}
					}

					@Override
					public void onSend() {
						uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

				});

	}

	/** 帖子取消收藏 */
	private void cancelCollect(String id) {
		CollectionRequest collectionRequest = new CollectionRequest();
		collectionRequest.id = id;
		/** 收藏类型 帖子 */
		collectionRequest.favType = 2;
		// Same flow as collect, against the cancel endpoint, posting the uncollect codes instead.
		NetworkManager.getInstance(StrategyDetailsUI.this).requestSimple(
				ApiUrls.FAVORITE_HOST + ApiUrls.FAVORITE_CANCEL,
				JsonUtil.toJson(collectionRequest), new ResultListener() {
					private boolean resultHandled = false;

					@Override
					public void onNoNetwork() {
						uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					private void handleEmptyResult() {
						resultHandled = true;
						uiHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void onFailure(NetworkException e) {
						uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onDone() {
						uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						if (!resultHandled) {
							uiHandler.sendEmptyMessage(MSG_HIDE_ATTENTION);
						}
					}

					@Override
					public void onResult(String json) {
						LogUtils.d("json", "json=" + json);

						if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
							uiHandler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);
						} else {
							Message msg = uiHandler.obtainMessage();
							msg.what = MSG_UNCOLLECT_FAILED;
							uiHandler.sendMessage(msg);
							handleEmptyResult();
						}
					}

					@Override
					public void onSend() {
						uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

				});

	}

	/**
	 * The mode argument is not read here. A "code" field equal to the string "0" counts as
	 * success; a missing field or bad JSON counts as failure and the exception is saved to the
	 * crash log.
	 */
	private void sendComment(DissRequestBean requestData, int mode) {
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.COMMENT_HOST + ApiUrls.COMMENT_ADD,
				JsonUtil.toJson(requestData), new MessageCallback() {
					@Override
					public void onResult(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String responseCode = json.getString("code");
							if (!StringUtils.isEmpty(responseCode)
									&& responseCode.equals("0")) {
								uiHandler.sendEmptyMessage(MSG_COMMENT_SUCCESS);
							} else {
								uiHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
							}
						} catch (JSONException e) {
							CrashHandler.saveCrashLog(e);
							uiHandler.sendEmptyMessage(MSG_COMMENT_FAILED);
						}

					}

					// Marks the callback as paused so that onDone does not post a hide-loading
					// message after a failure.
					public void onFailed() {
						setCancelled(false);
						paused = true;
						uiHandler.sendEmptyMessage(MSG_DATA_NULL);
					}

					// After a success the dialog is also closed by MSG_COMMENT_SUCCESS, so the
					// hide posted here finds it already closed.
					@Override
					public void onDone() {
						setCancelled(false);
						if (!paused) {
							uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						}
					}

					// Shows the loading dialog for every send, unlike list loads, which show it
					// only on request.
					@Override
					public void onSend() {
						setCancelled(true);
						uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					// No-network and failure both show their own toast and then run onFailed,
					// which adds the empty-data toast.
					@Override
					public void onNoNetwork() {
						uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						onFailed();
					}

					@Override
					public void onFailure(NetworkException e) {
						uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						onFailed();
					}

					public void onMessage(String message) {
					}
				});
	}

	/**
	 * Receives the broadcast this activity sends after a successful comment, plus any other sender
	 * of that action.
	 */
	private void registerStrategyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("strategy_info_Send");
		context.registerReceiver(strategyReceiver, filter);

	}

	private BroadcastReceiver strategyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context receiverContext, Intent receivedIntent) {
			// Reloading goes through the handler, so the page reset and request start from the
			// handler's looper.
			if (receivedIntent.getAction().equals("strategy_info_Send")) {
				uiHandler.sendEmptyMessage(MSG_RELOAD_COMMENTS);
			}

		}
	};

	/**
	 * Opens the soft keyboard for the comment input after a row tap has prefilled a reply prefix.
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentInput, 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Keeps the send button disabled while the input is empty; untrimmed whitespace still enables
	 * it, and onClick then rejects it.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		sendButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
