/*
 * Shows one question and its answers in a pull-to-refresh list, with the question repeated in a
 * list header, plus a separate no-answers layout and a deleted-question layout. onCreate reads the
 * question and answer ids from the intent, builds the views, fills requestBean and calls
 * loadAnswers. Its network callback stores the question, follow state, answered state, last-page
 * flag and the newest page of answers in fields, then posts a message to AnswerDetailHandler,
 * which reads those fields on the main thread to pick the layout. followQuestion flips followState
 * on success and posts MSG_CONCERN_UPDATED, while requestBean.page is raised by the footer click
 * and lowered again when a load-more fails.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AnswerDetailAdapter;
import com.cytavo.official.bean.AnswerDetailInterBean;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.AnswerDetailResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZdConcernQuestionEvent;
import com.cytavo.official.bean.ZdRefreshCommentListEvent;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnsweredDetailActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	// 消息和请求码常量
	private static final int REQUEST_INIT_CODE = 1000;
	/**
	 * Posted by loadAnswers when the server replies with code 100.
	 */
	public static final int MSG_QUESTION_DELETED = 100;
	private static final int MSG_ANSWERS_LOADED = 1;
	private static final int MSG_QUESTION_ONLY = 2;
	private static final int MSG_NO_MORE_DATA = 3;
	private static final int MSG_UNUSED_FOUR = 4;
	private static final int MSG_CONCERN_UPDATED = 1000;
	private static final int REQUEST_REFRESH = 1001;
	private static final int REQUEST_LOAD_MORE = 1002;

	/**
	 * 问题ID
	 */
	public static String EXTRA_QUESTION_ID = "questionId";
	/**
	 * 我来回答按钮
	 */
	private TextView emptyAnswerButton;
	private DisplayImageOptions avatarOptions;
	private ImageLoader imageLoader;
	private LinearLayout questionHeadLayout;
	private LinearLayout answerEmptyLayout;
	private View dividerView; // 分割线
	private RelativeLayout deleteLayout;
	private ImageView errorImage;
	private TextView errorTipText;
	private TextView emptyButton;
	private int answerId;
	private ListView listView;
	private AnswerDetailRequestBean requestBean;
	private AnswerDetailResponseBean.Question question;
	private AnswerDetailAdapter adapter;
	private int questionId;
	/**
	 * 问题头部信息
	 */
	private TextView headerQuestionView; // 问题内容
	private TextView headerNameView; // 提问者姓名
	private TextView headerAnswerCountView; // 回答数量
	private TextView headerReadCountView; // 阅读量
	private View headerDivider; // 分割线
	private TextView headerQuestionText;
	private CircleImageView headerAvatar; // 提问者头像
	private ImageView headerFollowImg;
	private TextView headerNameText;
	private TextView headerAnswerCountText;
	private TextView headerReadCountText;
	private View footerView;
	private View footerLayout;
	private View footerProgressBar;
	private TextView footerMoreText;
	/**
	 * 没有回答时页面中的问题布局
	 */
	private CircleImageView avatarImage;// 问题头像
	private TextView followText;// 有1234人关注
	private LinearLayout followLayout;
	private ImageView followImg;
	private ImageView answerIcon;
	private RelativeLayout answerNumberLayout;// 问题回答数 ,回复问题布局
	private LinearLayout headerFollowLayout;
	private ImageView headerIcon;
	private TextView headerFollowText;
	private TextView answerText;
	private TextView headerAnswerText;
	/**
	 * The latest page from the server; loadAnswers replaces the whole reference on each successful
	 * response.
	 */
	private List<AnswerDetailResponseBean.Answer> answers = new ArrayList<AnswerDetailResponseBean.Answer>();
	/**
	 * Answers the handler converts into display rows; refresh, init and load-more all clear it
	 * first, so after a load-more it holds only the newest page.
	 */
	private List<AnswerDetailResponseBean.Answer> loadedAnswers = new ArrayList<AnswerDetailResponseBean.Answer>();
	/**
	 * The adapter is built with this list, and the handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<AnswerDetailInterBean> displayItems = new ArrayList<AnswerDetailInterBean>();
	/**
	 * Set from the server's hasFollowQues and flipped by followQuestion after a successful follow
	 * or unfollow.
	 */
	private int followState = 0;// 0未关注 1关注
	/** 回答问题状态 未答0,已答1 **/
	private int hasAnswered = 0;
	/**
	 * A value of 1 from the server marks the last page and keeps the footer hidden.
	 */
	private int isLastPage = 0;
	/** 问题的提问者的UID **/
	private int questionUid;
	/**
	 * Created during field initialisation, so the no-argument Handler binds to the looper of the
	 * thread building the activity, the main thread.
	 */
	private AnswerDetailHandler handler = new AnswerDetailHandler();
	/**
	 * onCreate overwrites this with the intent extra, which can be null; onBackPressed checks for
	 * empty before comparing.
	 */
	private String fromClass = "";

	/** 初始化界面 */
	private void initView() {
		emptyAnswerButton = (TextView) findViewById(R.id.to_answer_btn_empty);

		// The header shares view ids with the page's own question layout, so header copies are
		// reached through headerView and page copies through the activity.
		View headerView = LayoutInflater.from(mContext).inflate(
				R.layout.answer_detail_listview_header, null);
		headerAvatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
		headerFollowText = (TextView) headerView.findViewById(R.id.follow_textview);
		headerFollowImg = (ImageView) headerView.findViewById(R.id.follow_img);
		headerIcon = (ImageView) headerView.findViewById(R.id.icon_ars);
		headerFollowText.setText("关注问题");
		headerFollowLayout = (LinearLayout) headerView.findViewById(R.id.follow_layout);// 关注问题布局
		headerAnswerText = (TextView) headerView.findViewById(R.id.to_answer_question_textview);
		headerAnswerText.setOnClickListener(this);
		headerAnswerText.setClickable(true);

		// 页面中的问题布局
		avatarImage = (CircleImageView) findViewById(R.id.iv_avatar);
		followText = (TextView) findViewById(R.id.follow_textview);
		followImg = (ImageView) findViewById(R.id.follow_img);
		answerIcon = (ImageView) findViewById(R.id.icon_ars);
		answerNumberLayout = (RelativeLayout) findViewById(R.id.ansNumvberRelyout);
		followText.setText("关注问题");
		followLayout = (LinearLayout) findViewById(R.id.follow_layout);// 关注问题布局

		answerText = (TextView) findViewById(R.id.to_answer_question_textview);
		answerText.setOnClickListener(this);
		answerText.setClickable(true);
		// 分享按钮
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_share_white);
		/** 主界面列表 **/
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.answer_detail_listview);
		// PULL_FROM_START only allows pull-down refresh; further pages come from the footer click.
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		questionHeadLayout = (LinearLayout) findViewById(R.id.question_head_layout);
		headerQuestionView = (TextView) findViewById(R.id.question);
		headerNameView = (TextView) findViewById(R.id.name);
		headerAnswerCountView = (TextView) findViewById(R.id.number);
		headerReadCountView = (TextView) findViewById(R.id.readCount);
		headerDivider = findViewById(R.id.head_divider);
		answerEmptyLayout = (LinearLayout) findViewById(R.id.answer_empty_layout);
		answerEmptyLayout.setVisibility(View.GONE);
		questionHeadLayout.setVisibility(View.GONE);
		dividerView = findViewById(R.id.head_divider);
		headerQuestionText = (TextView) headerView.findViewById(R.id.question);
		headerNameText = (TextView) headerView.findViewById(R.id.name);
		headerAnswerCountText = (TextView) headerView.findViewById(R.id.number);
		headerReadCountText = (TextView) headerView.findViewById(R.id.readCount);
		dividerView = headerView.findViewById(R.id.head_divider);
		// The header and footer are added before setAdapter, which older Android versions require
		// for ListView.
		listView.addHeaderView(headerView);
		footerView = ((Activity) mContext).getLayoutInflater()
				.inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerProgressBar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerMoreText.setBackgroundColor(Color.parseColor("#f0f0f0"));
		listView.addFooterView(footerView);
		// The footer stays hidden until a page arrives and the server reports more pages.
		footerLayout.setVisibility(View.GONE);
		adapter = new AnswerDetailAdapter(mContext, displayItems);
		adapter.setQuestionId(questionId);
		listView.setAdapter(adapter);
		// loadedAnswers is still empty on first creation, so the list starts hidden until the
		// handler shows it for a non-empty page.
		if (loadedAnswers.size() <= 0) {
			mPullToRefreshListView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
		deleteLayout = (RelativeLayout) findViewById(R.id.question_delete_layout);// 问题被删除布局
		errorImage = (ImageView) findViewById(R.id.error_img);
		errorTipText = (TextView) findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) findViewById(R.id.zd_empty_btn);// 到达首页按钮
		emptyAnswerButton = (TextView) findViewById(R.id.to_answer_btn_empty);// 我来回答按钮
		// 头像的图片加载设置
		imageLoader = ImageLoader.getInstance();
		// The default avatar shows while loading and for an empty URI; images are cached in memory
		// and on disk without scaling.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// TextUtils.equals handles null as well; when opened from "SquareFragment2", the main
		// screen is started before this one finishes.
		if (!TextUtils.isEmpty(fromClass)
				&& TextUtils.equals(fromClass, "SquareFragment2")) {
			Intent i = new Intent();
			i.setClass(this, ZhiDaMainActivity.class);
			startActivity(i);
		}
		super.onBackPressed();
	}

	/**
	 * 处理点击事件
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The header and the page layout reuse the ids follow_layout and
		// to_answer_question_textview, so each case serves both copies.
		switch (v.getId()) {
			case R.id.footer: // 下方的查看更多
				// A visible progress bar means a load-more is in flight, and returning here keeps
				// a second click from raising the page twice.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				if (loadedAnswers != null && loadedAnswers.size() > 0 && isLastPage == 0) { // 如果有一个就加载下页的数据
					// The page is raised before the request, and onFailed and onNoNet lower it for
					// REQUEST_LOAD_MORE; for example page 1 becomes 2, and a failure returns it to
					// 1.
					requestBean.page++;
					loadAnswers(false, REQUEST_LOAD_MORE);
				}
				break;
			case R.id.searchBt: // 分享按钮
				ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
				bean.shareType = 2;
				bean.questionId = questionId;
				ShareInfoHelper.getInstance(this).share(bean);
				break;
			case R.id.zd_empty_btn: // 对于问题已被删除,进入跳转回首页按钮
				Intent intent = new Intent();
				intent.setClass(mContext, ZhiDaMainActivity.class);
				intent.putExtra("mSecondIndex", 1);
				startActivity(intent);
				finish();
				break;
			case R.id.follow_layout: // “关注问题”
				// The action code tells the callback how to invert the state: 1 means unfollow and
				// sets followState to 0, 0 means follow and sets it to 1.
				if (followState == 1) { // 如果是已经关注,则进行取关请求,关注,进行关注问题请求
					followQuestion(questionId, ApiUrls.UNFOLLOW_QUESTION, 1);
				} else if (followState == 0) {
					followQuestion(questionId, ApiUrls.FOLLOW_QUESTION, 0);
				}
				break;
			case R.id.to_answer_question_textview: // 回答问题
				Intent intentAnswer = new Intent();
				intentAnswer.setClass(this, ZdEditorAnswerActivity.class);
				intentAnswer.putExtra("questionId", questionId);
				startActivity(intentAnswer);
				break;
			case R.id.to_answer_btn_empty: // 我来回答 跳转到回答界面
				Intent intent1 = new Intent();
				intent1.setClass(mContext, ZdEditorAnswerActivity.class);
				intent1.putExtra("questionId", questionId);
				mContext.startActivity(intent1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_detail, "问题详情");
		// Both ids default to 0 when the extras are absent and are copied into requestBean by
		// initRequestBean.
		questionId = getIntent().getIntExtra("questionId", 0);
		answerId = getIntent().getIntExtra("qAnswerId", 0);
		fromClass = getIntent().getStringExtra("fromClass");
		// Order matters: bindListeners needs the views from initView, and loadAnswers posts
		// requestBean, which initRequestBean creates.
		initView();
		bindListeners();
		initRequestBean();
		// Only the initial load shows the blocking dialog; refreshes and load-more rely on the
		// pull indicator or the footer progress.
		loadAnswers(true, REQUEST_INIT_CODE); // 进行加载数据
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued handler messages so none is handled after the activity is destroyed.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 全部回答完毕退出该界面
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnAnsweredSuccessEvent event) {
		// Closes this screen when an UnAnsweredSuccessEvent is delivered through EventBus.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setContentView(int layoutResID, String titleString) {
		// Inflates the layout into the base class's content container, sets the title, and creates
		// the shared empty view only once.
		rootView = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(rootView);
		titleTextView.setText(titleString);
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(
					R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}

	private void bindListeners() {
		emptyAnswerButton.setOnClickListener(this);
		emptyButton.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		headerFollowLayout.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		// Pull-up only ends the refresh because the mode allows pulling from the start alone;
		// pull-down resets paging and reloads with REQUEST_REFRESH, which makes the handler clear
		// both lists.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						requestBean.page = 1;
						requestBean.pageSize = 24;
						loadAnswers(false, REQUEST_REFRESH); // 进行加载数据
					}
				});
	}

	private void initRequestBean() {
		// Reuses an existing bean and resets it to page 1 with 24 items, the same values the
		// refresh paths set.
		if (requestBean == null) {
			requestBean = new AnswerDetailRequestBean();
		}
		requestBean.page = 1;
		requestBean.pageSize = 24;
		requestBean.quesAnswerId = answerId;
		requestBean.questionId = questionId;
	}

	/**
	 * 发表回答完毕后,刷新该界面活动
	 *
	 * @param event 刷新问题详情,到回答列表界面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdRefreshCommentListEvent event) {
		// After an answer is posted, the list reloads from page 1 the same way pull-down does.
		requestBean.page = 1;
		requestBean.pageSize = 24;
		loadAnswers(false, REQUEST_REFRESH); // 进行加载数据
	}

	/**
	 * A non-static inner class that reads the fields written by the network callbacks and touches
	 * views only on the main thread.
	 */
	class AnswerDetailHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_QUESTION_DELETED:
					// Hides the page layout, the no-answer layout and the list, then shows the
					// deleted-question layout with its home button.
					questionHeadLayout.setVisibility(View.GONE);
					answerEmptyLayout.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.VISIBLE);
					errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
					errorTipText.setText("抱歉，提问内容被举报\n涉嫌违反相关法律法规，已被系统删除");
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText("前往职答首页");// 设置文本
					return;
				case MSG_ANSWERS_LOADED: // 回答列表加载完成
					// arg1 carries the request code; refresh and init clear both lists, while
					// load-more clears only loadedAnswers, so earlier rows stay in displayItems.
					int arg = msg.arg1;
					if (arg == REQUEST_REFRESH || arg == REQUEST_INIT_CODE) {
						loadedAnswers.clear(); // 刷新或者是初始化请求
						displayItems.clear(); // 先清空数据，再重新加载
					} else if (arg == REQUEST_LOAD_MORE) {
						loadedAnswers.clear();// 分页加载
					}
					// toDisplayItems returns null for an empty list, and this guard keeps null
					// away from addAll, which would throw.
					if (answers != null && answers.size() > 0) {
						// For example, page 1 with 24 answers gives 24 rows, and a load-more page
						// of 10 then leaves loadedAnswers at 10 and displayItems at 34.
						loadedAnswers.addAll(answers);
						displayItems.addAll(toDisplayItems(loadedAnswers)); // 将回答列表转换为展示列表
					}
					if (null != question) {
						// The header fields are filled and the list shown only when the current
						// page has answers; empty name, answer count or read count hide their
						// views.
						if (loadedAnswers != null && loadedAnswers.size() > 0) { // 如果有一个回答则替换为有回答的界面
							questionHeadLayout.setVisibility(View.GONE);
							headerQuestionText.setText(question.questionContent);
							if (!TextUtils.isEmpty(question.name))
								headerNameText.setText(question.name + "的提问");
							else
								headerNameText.setVisibility(View.GONE);
							if (question.answerCount > 0) { // 问题回答数
								headerAnswerCountText.setText("共有" + question.answerCount
										+ "人回答");
							} else {
								headerAnswerCountText.setVisibility(View.GONE);
							}
							if (question.readCount > 0) { // 问题阅读数
								headerReadCountText.setText(question.readCount + "人阅读");
							} else {
								headerReadCountText.setVisibility(View.GONE);
							}
							mPullToRefreshListView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
						}
						imageLoader.displayImage(question.avatar, headerAvatar, avatarOptions);
						if (question.vip == 1) {
							headerAvatar.setVip(true);
						} else {
							headerAvatar.setVip(false);
						}
					}
					// A token equal to the asker's uid marks the viewer's own question, so the
					// follow control shows only the follower count in grey and ignores clicks.
					if (TextUtils.equals(CytavoApp.getInstance().getUserToken(),
							String.valueOf(questionUid))) {// 自己对自己提的问题不能关注
						headerFollowImg.setVisibility(View.GONE);
						headerFollowText.setText(question.followQuesCount + "人关注");
						headerFollowText.setTextColor(getResources().getColor(
								R.color.cFF999999));
						headerFollowLayout.setClickable(false);
					} else {
						headerFollowImg.setVisibility(View.VISIBLE);
						headerFollowLayout.setClickable(true);
						headerFollowText.setTextColor(Color.parseColor("#00B6D7"));
						if (followState == 1) {
							headerFollowImg.setImageResource(R.drawable.icon_gray_add);
							headerFollowText.setTextColor(mContext.getResources()
									.getColor(R.color.cFF999999));
							headerFollowText.setText("取消关注");
						} else {
							headerFollowImg
									.setImageResource(R.drawable.icon_concerned_problems);
							headerFollowText.setTextColor(Color.parseColor("#00B6D7"));
							headerFollowText.setText("关注问题");
						}
					}
					// Answer control states: own question is greyed and not clickable, hasAnswered
					// 1 shows "已回答" and blocks clicks, and 0 shows a clickable "回答此问题".
					if (TextUtils.equals(CytavoApp.getInstance().getUserToken(),
							String.valueOf(questionUid))) {// 自己对自己提的问题不能回答自己问题
						headerAnswerText.setTextColor(getResources().getColor(
								R.color.cFF999999));
						headerAnswerText.setClickable(false);
						headerIcon.setVisibility(View.GONE);
					} else if (hasAnswered == 1) {// 已回答
						headerAnswerText.setClickable(false);
						headerAnswerText.setTextColor(getResources().getColor(
								R.color.cFF999999));
						headerAnswerText.setText("已回答");
						headerIcon.setVisibility(View.GONE);
					} else if (hasAnswered == 0) {// 未回答
						headerAnswerText.setClickable(true);
						headerAnswerText.setTextColor(Color.parseColor("#00B6D7"));
						headerAnswerText.setText("回答此问题");
					}
					// Restores the footer from its progress state to the "more" text after a page
					// arrives.
					footerProgressBar.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
					// The footer stays visible while a page was returned and isLastPage is not 1,
					// letting the user request the next page.
					if (answers != null && isLastPage != 1) {// 加载后是否还有数据
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
					adapter.notifyDataSetChanged();
					return;
				case MSG_NO_MORE_DATA: // 没有更多数据
					// Shows the toast only while the footer is visible and then hides it, so
					// repeated empty pages give one toast.
					if (footerLayout.getVisibility() == View.VISIBLE) {
						footerLayout.setVisibility(View.GONE);
						ToastFactory.showToast(AnsweredDetailActivity.this.mContext,
								"没有更多数据了");
					}
					return;
				// Used when both the new page and loadedAnswers are empty: the page layout shows
				// the question and the no-answer view, and the list is hidden.
				case MSG_QUESTION_ONLY: // 没有回答，只显示问题
					headerQuestionView.setText(question.questionContent);
					headerNameView.setText(question.name + "的提问");
					if (question.answerCount > 0) { // 问题回答数
						headerAnswerCountView.setText("共有" + question.answerCount
								+ "人回答");
						answerNumberLayout.setVisibility(View.VISIBLE);
					} else {
						headerAnswerCountView.setVisibility(View.GONE);
						answerNumberLayout.setVisibility(View.GONE);
					}
					imageLoader.displayImage(question.avatar, avatarImage, avatarOptions);
					headerDivider.setVisibility(View.GONE); // 隐藏分隔线
					dividerView.setVisibility(View.GONE);
					questionHeadLayout.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					answerEmptyLayout.setVisibility(View.VISIBLE);
					// Same own-question rule as the header: following is disabled and the "我来回答"
					// button is not shown.
					if (TextUtils.equals(CytavoApp.getInstance().getUserToken(),
							String.valueOf(questionUid))) {// 自己对自己提的问题不能关注，不能回答，重置控制回答和关注布局
						followImg.setVisibility(View.GONE);
						followText.setText(question.followQuesCount + "人关注");
						followText
								.setTextColor(getResources().getColor(R.color.cFF999999));
						followLayout.setClickable(false);
					} else {
						emptyAnswerButton.setVisibility(View.VISIBLE);
						emptyAnswerButton.setText("我来回答");
						followImg.setVisibility(View.VISIBLE);
						followLayout.setClickable(true);
						followText.setTextColor(Color.parseColor("#00B6D7"));
						if (followState == 1) {
							followImg.setImageResource(R.drawable.icon_gray_add);
							followText.setTextColor(mContext.getResources().getColor(
									R.color.cFF999999));
							followText.setText("取消关注");
						} else {
							followImg.setImageResource(R.drawable.icon_concerned_problems);
							followText.setTextColor(Color.parseColor("#00B6D7"));
							followText.setText("关注问题");
						}
					}

					// Same three answer states as the header, applied to the page layout's answer
					// control.
					if (TextUtils.equals(CytavoApp.getInstance().getUserToken(),
							String.valueOf(questionUid))) {// 自己对自己提的问题不能关注，不能回答，重置控制回答和关注布局
						answerText.setTextColor(getResources().getColor(
								R.color.cFF999999));// 显示置灰
						answerText.setClickable(false);
						answerText.setText("回答此问题");
						answerIcon.setVisibility(View.GONE);// 不显示小人
					} else if (hasAnswered == 1) {
						answerText.setClickable(false);
						answerText.setTextColor(getResources().getColor(
								R.color.cFF999999));
						answerText.setText("已回答");
						answerIcon.setVisibility(View.GONE);
					} else if (hasAnswered == 0) {
						answerText.setClickable(true);
						answerText.setTextColor(Color.parseColor("#00B6D7"));
						answerText.setText("回答此问题");
					}
					return;
				case MSG_CONCERN_UPDATED: // 改变关注状态的内容
					// Updates both the header and the page copies, since either may be on screen
					// depending on whether answers exist.
					if (followState == 1) { // 已关注
						headerFollowImg.setImageResource(R.drawable.icon_gray_add);
						headerFollowText.setTextColor(mContext.getResources().getColor(
								R.color.cFF999999));
						headerFollowText.setText("取消关注");
					} else { // 未关注
						headerFollowImg.setImageResource(R.drawable.icon_concerned_problems);
						headerFollowText.setTextColor(Color.parseColor("#00B6D7"));
						headerFollowText.setText("关注问题");
					}
					if (followState == 1) {// 如果是已经关注
						followImg.setImageResource(R.drawable.icon_gray_add);
						followText.setTextColor(mContext.getResources().getColor(
								R.color.cFF999999));
						followText.setText("取消关注");
					} else { // 未关注
						followImg.setImageResource(R.drawable.icon_concerned_problems);
						followText.setTextColor(Color.parseColor("#00B6D7"));
						followText.setText("关注问题");
					}
					// Notifies other screens through EventBus that the follow state of a question
					// changed.
					ZdConcernQuestionEvent event = new ZdConcernQuestionEvent();
					EventBus.getDefault().post(event);
					return;
			}
		}
	}

	/**
	 * Any exception from the visibility change is printed and saved through CrashHandler instead
	 * of propagating.
	 */
	private void setFooterVisible(boolean isVisible) {
		try {
			if (isVisible) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	private void followQuestion(int questionId, String url, final int action) {
		FollowQuestionRequestBean bean = new FollowQuestionRequestBean();
		bean.questionId = questionId;
		RequestManager.getInstance().post(url, bean, FollowResponseBean.class,
				null, mContext, new ResponseHandler<FollowResponseBean>() {
					@Override
					public void onSuccess(FollowResponseBean resp) {
						// Code 0 flips followState according to action and refreshes the views;
						// code 1 shows the server's message; any other code changes nothing.
						if (resp.code == 0) {
							if (action == 0) {
								followState = 1;
							} else if (action == 1) {
								followState = 0;
							}
							handler.sendEmptyMessage(MSG_CONCERN_UPDATED);
						} else if (resp.code == 1) {
							ToastFactory.showToast(mContext, resp.data.msg);
						}
						super.onSuccess(resp);
					}

					@Override
					public void onFailed(String failMsg) {
						// A failure leaves followState and the views as they were.
						super.onFailed(failMsg);
					}
				});
	}

	/**
	 * 获取回答详情
	 *
	 * @param isShowDialog
	 * @param reqCode
	 */
	private void loadAnswers(final boolean isShowDialog, final int reqCode) {
		if (isShowDialog) {
			showLoadingDialog();
		}
		RequestManager.getInstance().post(ApiUrls.ANSWER_DETAIL, requestBean,
				AnswerDetailResponseBean.class, null, this,
				new ResponseHandler<AnswerDetailResponseBean>() {
					@Override
					public void onSuccess(AnswerDetailResponseBean response) {
						// The refresh indicator and dialog close before any checks, so every
						// response ends the loading state.
						mPullToRefreshListView.onRefreshComplete();
						closeLoadingDialog();
						Message msg = handler.obtainMessage();
						msg.arg1 = reqCode;
						// A null response or missing data sends no message, leaving the screen as
						// it was.
						if (null == response) {
							return;
						}
						// Code 100 is checked before data, so a deleted question is shown even
						// when data is null.
						if (response.code == 100) { // 问题已经删除 跳转到问题删除界面
							msg.what = MSG_QUESTION_DELETED;
							handler.sendMessage(msg);
							return;
						}
						if (response.data == null) {
							return;
						}
						if (response.code == 0) {
							// When qcontent is absent, the previous question, asker uid and follow
							// state are kept.
							if (response.data.qcontent != null) {
								questionUid = response.data.qcontent.uid; // 提问问题人的UID
								followState = response.data.qcontent.hasFollowQues;
								question = response.data.qcontent;
							}
							hasAnswered = response.data.hasAnswered;// 0 未回答
							isLastPage = response.data.isLastPage;
							answers = response.data.acontent;
							// Classifies the response: an empty page with nothing loaded gives
							// MSG_QUESTION_ONLY, an empty page after loaded answers gives
							// MSG_NO_MORE_DATA, and any non-empty page gives MSG_ANSWERS_LOADED; a
							// null page sends nothing.
							if (answers != null) {
								if (answers.size() <= 0 && loadedAnswers.size() <= 0) {
									msg.what = MSG_QUESTION_ONLY;
									handler.sendMessage(msg);
									return;
								} else if (answers.size() == 0 && loadedAnswers.size() > 0) {
									msg.what = MSG_NO_MORE_DATA;
									handler.sendMessage(msg);
									return;
								} else {
									msg.what = MSG_ANSWERS_LOADED;
									handler.sendMessage(msg); // 如果有数据那么进行加载所有列表
									return;
								}
							} else {
								return;
							}
						}
					}

					@Override
					public void onFailed(String errMsg) {
						mPullToRefreshListView.onRefreshComplete();
						closeLoadingDialog();
						// Undoes the page increment made by the footer click, so a retry asks for
						// the same page again.
						if (reqCode == REQUEST_LOAD_MORE) {
							requestBean.page--;
						}
						// Brings back the footer text so the user can tap it to retry.
						footerProgressBar.setVisibility(View.GONE);
						footerMoreText.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNoNet() {
						mPullToRefreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (reqCode == REQUEST_LOAD_MORE) {
							requestBean.page--;
						}
						footerProgressBar.setVisibility(View.GONE);
						footerMoreText.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 转化为显示列表
	 *
	 * @param answers
	 * @return
	 */
	public List<AnswerDetailInterBean> toDisplayItems(
			List<AnswerDetailResponseBean.Answer> answers) {
		// Wraps each answer in a display row with isShow false, keeping order; null or empty input
		// returns null rather than an empty list.
		List<AnswerDetailInterBean> list = null;
		if (null != answers && answers.size() > 0) {
			list = new ArrayList<AnswerDetailInterBean>();
			for (int i = 0; i < answers.size(); i++) {
				AnswerDetailInterBean bean = new AnswerDetailInterBean();
				bean.answer = answers.get(i);
				bean.isShow = false;
				list.add(bean);
			}
		}
		return list;
	}
}
