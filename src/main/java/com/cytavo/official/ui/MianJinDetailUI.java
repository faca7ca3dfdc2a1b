/*
 * Runs an interview-experience detail screen: a header with the item and up to three avatars of
 * users who liked it, a paged list of comments, and a bottom input for posting a comment. onCreate
 * reads the intent extras, builds the views, then sends two independent requests, one for the
 * detail and one for the first comment page. The counters contentViewCount, netErrorCount and
 * emptyViewCount merge the two outcomes, so the screen changes state once both have answered. A
 * posted comment triggers a reload of page one and an EventBus post with the new count.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.InterviewExpCommentAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.InterviewExpCommentResp;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonBottomInputView;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.InterviewExpView;
import com.cytavo.official.widget.RoundedImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class MianJinDetailUI extends BaseTitleActivity implements View.OnClickListener {
	public static final String EXTRA_QUIZ_ID = "INTENT_KEY_QUIZ_ID";
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_FROM_ZAN = "fromZan";
	public static final String EXTRA_INDEX = "index";// 列表中位置
	public static final String EXTRA_TAB_INDEX = "INTENT_KEY_TAB_INDEX";
	public static final String EXTRA_SOFT_INPUT = "INTENT_KEY_SOFT_INPUT";

	/**
	 * REFRESH is the first load and feeds the combined screen state. RELOAD fetches page one again
	 * after posting, with a loading dialog and a broadcast. LOAD_MORE appends the next page.
	 */
	private static final int MODE_REFRESH = 1, MODE_LOAD_MORE = 2, MODE_RELOAD = 3;
	/**
	 * Each request outcome bumps one of these counters. The screen decides what to show when the
	 * relevant sum reaches two, meaning both the detail and the comment request have reported.
	 */
	private int netErrorCount, emptyViewCount, contentViewCount;
	private View footerView, footer, footerProgressBar;
	private TextView footerMoreText;
	private InterviewExpCommentAdapter adapter;
	private InterviewExpView expView;
	private RelativeLayout avatarLayout;// 赞过用户头像容器
	private RoundedImageView avatarView0, avatarView1, avatarView2;// 赞过用户头像
	private ListView commentList;
	private CommonBottomInputView inputView;
	private TextView networkErrorAttention, commentCountView;
	public long commentId;
	/**
	 * Last comment page loaded. It is set to 1 by refresh and reload, and incremented after each
	 * non-empty load-more.
	 */
	private int pageNumber;
	/**
	 * Total from the last non-empty comment response. onFinish compares it with the adapter's row
	 * count to decide whether the footer is attached.
	 */
	private int commentCount;
	private Context context;
	private boolean showInputOnLoad;
	private int listIndex;// 列表中位置
	private int tabIndex;

	private int quizId = -1;
	/**
	 * Stays empty unless the intent carries a positive EXTRA_ID, and is sent with the detail
	 * request.
	 */
	private String noticeId = "";

	// 头部view
	private View headerView;

	private void initData() {
		adapter = new InterviewExpCommentAdapter(context);
		// The header is already added by initHeaderView at this point. On older Android versions a
		// ListView header must be added before setAdapter.
		commentList.setAdapter(adapter);
		networkErrorAttention.setVisibility(View.GONE);
		// The footer starts detached. Each comment request's onFinish attaches it again if more
		// comments remain on the server.
		setFooterVisible(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	private void initView() {
		commentList = (ListView) findViewById(R.id.listComments);
		networkErrorAttention = (TextView) findViewById(R.id.network_error_attention);
		networkErrorAttention.setOnClickListener(this);
		// Inflated without a parent, so it stays off the list until setFooterVisible adds it.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);

		// footer
		footer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footer.setOnClickListener(this);

		inputView = (CommonBottomInputView) findViewById(R.id.cbv_review);
		inputView
				.setOnSendClickListener(new CommonBottomInputView.OnSendClickListener() {
					@Override
					public void onSend(String content) {
						// Blank input sends nothing and leaves the text as typed.
						if (StringUtils.isEmpty(content)) {
							return;
						}
						DissMianRequest commentRequest = new DissMianRequest();
						commentRequest.quizId = quizId;
						// Every comment from this screen is sent with anonymous set to 1.
						commentRequest.anonymous = 1;
						commentRequest.comment = content;
						submitComment(commentRequest);
					}
				});
	}

	// 详情和评论都加载完成后才显示内容
	private void showContentView() {
		// For example, detail succeeds (1) and comments succeed (2), so content shows. If detail
		// had failed first (netErrorCount 1), a comment success gives 1 + 1 = 2 and the network
		// error view is shown instead.
		contentViewCount++;
		if (contentViewCount == 2) {
			showContent();
			if (showInputOnLoad) {
				inputView.showSoftInputFromWindow();
			}
		} else if (contentViewCount + netErrorCount == 2) {
			showNetErrorView();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.footer:
			// A visible progress bar means a load-more is in flight. Ignoring the click avoids
			// requesting the same page twice.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				// 正在加载
				return;
			}
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			loadComments(MODE_LOAD_MORE);
			break;
		case R.id.rl_praises:
			intent = new Intent(this, PraisesActivity.class);
			intent.putExtra("id", quizId);
			intent.putExtra("type", PraisesActivity.TYPE_INTERVIEW_EXP);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dianpinlistcomments, true);
		TitleHelper.initWhiteTitle(this, getString(R.string.mianjin_detial_command));
		context = this;

		if (getIntent() != null) {
			listIndex = getIntent().getIntExtra(EXTRA_INDEX, -1);
			tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, -1);
			quizId = getIntent().getIntExtra(EXTRA_QUIZ_ID, 0);

			// 兼容传递过来的是commentId
			if (quizId == 0) {
				// Falls back to a string extra. If parsing fails, the error is logged and quizId
				// stays 0.
				String againstId = getIntent().getStringExtra("commentId");
				if (!StringUtils.isEmpty(againstId)) {
					try {
						quizId = StringUtils.toInt(againstId);
					} catch (NumberFormatException e) {
						CrashHandler.saveCrashLog(e);
					}
				}
			}

			showInputOnLoad = getIntent().getBooleanExtra(EXTRA_SOFT_INPUT,
					false);
			// Only positive values are kept, so a missing or zero extra leaves noticeId empty.
			long nId = getIntent().getLongExtra(EXTRA_ID, 0);
			if (nId > 0) {
				noticeId = String.valueOf(nId);
			}
		}
		// Order matters: initView creates the list, initHeaderView adds the header to it, and
		// initData sets the adapter. The loads come last because their callbacks write to all of
		// these views.
		initView();
		initHeaderView();
		initData();
		loadDetail();
		loadComments(MODE_REFRESH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onEvent(context,
				context.getResources().getString(R.string.CHECK_EXPERIENCE)
						.trim());
	}

	// ------加载评论------
	private void loadComments(final int mode) {
		RequestData request = new RequestData();
		// For example, with pageNumber 2, a load-more asks for page 3 of 30 rows, while refresh
		// and reload always ask for page 1.
		if (mode == MODE_REFRESH || mode == MODE_RELOAD) {
			request.page = 1;
		} else {
			request.page = pageNumber + 1;
		}
		request.pageSize = 30;
		request.quizId = quizId;

		RequestManager.getInstance().post(ApiUrls.COMMENT_BASE_URL + ApiUrls.INTERVIEW_EXP_COMMENT_LIST, request,
				InterviewExpCommentResp.class, null, this,
				new ResponseHandler<InterviewExpCommentResp>() {
					@Override
					public void onSuccess(InterviewExpCommentResp response) {
						super.onSuccess(response);
						// A null response and an empty comment list are treated alike, and
						// commentCount keeps its previous value.
						if (response != null
								&& response.getCommentInfos() != null
								&& response.getCommentInfos().size() > 0) {
							commentCount = response.getCount();
							if (mode == MODE_REFRESH) {
								adapter.setComments(response.getCommentInfos());
								pageNumber = 1;
								showContentView();
							} else if (mode == MODE_RELOAD) {
								adapter.setComments(response.getCommentInfos());
								pageNumber = 1;
								// Here the raw count is shown, while the detail callback formats
								// its count with integerFormatToK.
								commentCountView.setText("评论（"
										+ response.getCount() + "）");
								DianPingDetailEventBus eb = new DianPingDetailEventBus();
								eb.commentCount = commentCount;
								eb.index = listIndex;
								eb.tabIndex = tabIndex;
								// The event carries the new total together with the list and tab
								// positions received in the intent.
								EventBus.getDefault().post(eb);
							} else {
								adapter.addComments(response.getCommentInfos());
								pageNumber++;
							}
						} else {
							// 第一次展示
							if (mode == MODE_REFRESH) {
								// The first empty result returns false and is counted as content.
								// Only the second empty result, with both requests empty, makes
								// showEmptyView return true.
								if (!showEmptyView()) {
									showContentView();
								}
							}
						}
					}

					@Override
					public void onFailed(String errorMsg) {
						super.onFailed(errorMsg);
						// Only the initial load changes the screen state. A failed load-more or
						// reload just resets the footer in onFinish.
						if (mode == MODE_REFRESH) {
							showNetError();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (mode == MODE_RELOAD) {
							closeLoadingDialog();
						}
						footerProgressBar.setVisibility(View.GONE);
						footerMoreText.setVisibility(View.VISIBLE);
						// For example, a count of 45 with 30 rows loaded attaches the footer.
						// After a load-more brings the rows to 45, it is removed.
						if (commentCount > adapter.getCount()) {
							setFooterVisible(true);
						} else {
							setFooterVisible(false);
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						if (mode == MODE_REFRESH) {
							showNetError();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (mode == MODE_RELOAD) {
							showLoadingDialog();
						}
					}
				});
	}

	class RequestData extends CommonParams {
		int quizId;
		int page;
		int pageSize;
	}

	// ------加载点评详情------
	private void loadDetail() {
		GetDetail request = new GetDetail();
		request.id = String.valueOf(quizId);
		request.type = 8;
		request.noticeId = noticeId;

		RequestManager.getInstance().post(ApiUrls.DETAIL_BASE_URL + ApiUrls.INTERVIEW_EXP_DETAIL, request,
				InterviewExpBean.class, null, this,
				new ResponseHandler<InterviewExpBean>() {
					@Override
					public void onSuccess(InterviewExpBean response) {
						super.onSuccess(response);
						if (response != null) {
							expView.setData(MianJinDetailUI.this, response);
							// The count is formatted by TextUtil.integerFormatToK before it is
							// shown.
							commentCountView.setText("评论（"
									+ TextUtil.integerFormatToK(response
											.getCommentCount()) + "）");

							if (response.getAvatarList() != null
									&& response.getAvatarList().size() > 0) {
								avatarLayout.setVisibility(View.VISIBLE);

								ImageLoader loader = ImageLoader.getInstance();
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showStubImage(R.drawable.bg_no_logo)
										.showImageForEmptyUri(R.drawable.bg_no_logo)
										.cacheOnDisc().cacheOnDisc()
										.imageScaleType(ImageScaleType.EXACTLY)
										.build();

								// Avatars fill slots 0 to 2 by list position, and slots past the
								// list size are hidden. With two avatars, avatarView2 is gone and
								// views 0 and 1 show.
								if (response.getAvatarList().size() >= 3) {
									loader.displayImage(response
											.getAvatarList().get(2),
											avatarView2, options);
									avatarView2.setVisibility(View.VISIBLE);
								} else {
									avatarView2.setVisibility(View.GONE);
								}

								if (response.getAvatarList().size() >= 2) {
									loader.displayImage(response
											.getAvatarList().get(1),
											avatarView1, options);
									avatarView1.setVisibility(View.VISIBLE);
								} else {
									avatarView1.setVisibility(View.GONE);
								}

								if (response.getAvatarList().size() >= 1) {
									loader.displayImage(response
											.getAvatarList().get(0),
											avatarView0, options);
									avatarView0.setVisibility(View.VISIBLE);
								} else {
									avatarView0.setVisibility(View.GONE);
								}

							} else {
								avatarLayout.setVisibility(View.GONE);
							}
							showContentView();
						} else {
							// A null detail counts as an empty result. As with comments, the first
							// empty result still counts toward content.
							if (!showEmptyView()) {
								showContentView();
							}
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						// A missing network and a failed request are handled the same way, by
						// counting toward the network-error decision.
						showNetError();
					}

					@Override
					public void onFailed(String errorMsg) {
						super.onFailed(errorMsg);
						showNetError();
					}
				});
	}

	class GetDetail extends CommonParams {
		String id;
		int type;
		String noticeId;
	}

	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(
				R.layout.layout_header_interview_exp, null);
		expView = (InterviewExpView) headerView
				.findViewById(R.id.crv_corp_review_detail);
		avatarLayout = (RelativeLayout) headerView
				.findViewById(R.id.rl_praises);
		commentCountView = (TextView) headerView
				.findViewById(R.id.tv_corp_review_count);

		expView.setViewConfig(true, listIndex, tabIndex);
		avatarLayout.setOnClickListener(this);
		avatarView0 = (RoundedImageView) headerView.findViewById(R.id.riv_quiz0);
		avatarView1 = (RoundedImageView) headerView.findViewById(R.id.riv_quiz1);
		avatarView2 = (RoundedImageView) headerView.findViewById(R.id.riv_quiz2);
		// The header is added before initData calls setAdapter.
		commentList.addHeaderView(headerView);
	}

	/**
	 * Counts empty results from both requests. It returns true only on the second call, when it
	 * also installs a reload that runs both loads again.
	 */
	private boolean showEmptyView() {
		emptyViewCount++;
		if (emptyViewCount == 2) {
			setEmptyReloadListener(new CommonEmptyView.OnReloadClickListener() {

				@Override
				public void onReload() {
					loadDetail();
					loadComments(MODE_REFRESH);
				}
			});
			return true;
		}
		return false;
	}

	private void showNetError() {
		netErrorCount++;
		// Uses the same sum as showContentView, so whichever outcome arrives second decides
		// between content and the error view.
		if (netErrorCount + contentViewCount == 2) {
			showNetErrorView();
		}
	}

	private void showNetErrorView() {
		setNetReloadListener(new CommonNetView.OnReloadClickListener() {

			@Override
			public void onReload() {
				// All three counters are reset before retrying, so the next pair of outcomes is
				// counted from zero.
				netErrorCount = 0;
				contentViewCount = 0;
				emptyViewCount = 0;
				loadDetail();
				loadComments(MODE_REFRESH);
			}
		});
	}

	private void setFooterVisible(boolean isVisible) {
		// The footer-count checks keep the single footer from being added twice or removed when it
		// is absent.
		if (isVisible && commentList.getFooterViewsCount() == 0) {
			commentList.addFooterView(footerView);
		}
		if (!isVisible && commentList.getFooterViewsCount() > 0) {
			commentList.removeFooterView(footerView);
		}

	}

	// 提交评论
	private void submitComment(DissMianRequest request) {
		RequestManager.getInstance().post(ApiUrls.COMMENT_BASE_URL + ApiUrls.INTERVIEW_EXP_COMMENT_ADD, request,
				BaseResponse.class, null, this,
				new ResponseHandler<BaseResponse>() {

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onSuccess(BaseResponse response) {
						super.onSuccess(response);
						if (response != null) {
							// Code 0 shows a toast, reloads page one in RELOAD mode and clears the
							// input. Code 100 shows the blacklist message. Any other code gives no
							// feedback here.
							if (response.code == 0) {
								ToastFactory.getToast(context, getString(R.string.dis_success)).show();
								loadComments(MODE_RELOAD);
								inputView.clean();
							} else if (response.code == 100) {
								ToastFactory.showToast(
										context	,
										context.getResources().getString(
												R.string.comment_in_blacklist));
							}
						}
					}
				});
	}

	class DissMianRequest extends CommonParams {
		/**
		 * This is a long here, while the activity's quizId is an int that is widened when it is
		 * assigned.
		 */
		long quizId;
		int anonymous;
		String comment;
	}
}
