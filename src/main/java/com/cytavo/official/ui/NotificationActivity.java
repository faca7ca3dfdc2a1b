/*
 * Builds the notification screen: a fixed header with a praise summary and two invite notices,
 * above a paged list of comment notifications. onCreate builds the views, wires the listeners and
 * fires three independent requests for praise, invites and the first comment page, and pull-down
 * repeats all three. Each request sets its own loading flag, fills its part of the header or list
 * on success, and calls showEmptyHint on empty or failed results. The shared flags and saved
 * responses decide there whether the empty layout shows. Clicks mark a notice read on the server
 * and open a screen chosen by the notice type, while the footer loads older comments by timestamp.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.ListCommentNotificationAdapter;
import com.cytavo.official.bean.CommentNotificationBean;
import com.cytavo.official.bean.InviteNotificationResponseBean;
import com.cytavo.official.bean.ListCommentNotificationBean;
import com.cytavo.official.bean.NewNotificationPraiseResponseBean;
import com.cytavo.official.bean.ReadRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NotificationActivity extends BaseCustomTitleActivity {

	private ListView listView;

	private ListCommentNotificationAdapter notificationAdapter;
	/**
	 * Backing list shared with the adapter. loadComments appends to it, or clears it first on
	 * refresh, and item clicks index into it, so it must stay the same instance the adapter was
	 * built with.
	 */
	private ArrayList<ListCommentNotificationBean> commentList = new ArrayList<ListCommentNotificationBean>();

	/**
	 * Sent as pageSize in every comment request through CommentRequestData.
	 */
	private static final int DEFAULT_PAGE_SIZE = 30;;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private View emptyLayout;

	private View headerView;
	private View zanContainer;
	private View inviteContainer;
	/**
	 * Header rows are revealed only when their data arrives: the praise row in loadPraiseNotice,
	 * the two invite rows in loadInviteNotices.
	 */
	private View talentInviteContainer;

	private ImageView zanLogo;
	private ImageView talentInviteLogo;
	private ImageView talentInviteIsRead;
	private ImageView zanIsRead;
	private TextView zanCompanyName;
	private TextView zanCreateTime;
	private TextView zanCommentCount;
	private TextView zanContents;
	private ImageView inviteLogo;
	private ImageView inviteIsRead;
	private TextView inviteCompanyName;
	private TextView inviteCreateTime;
	private TextView inviteCommentCount;
	private TextView inviteContents;
	private TextView talentInviteCompanyName;
	private TextView talentInviteCreateTime;
	private TextView talentInviteCommentCount;
	private TextView talentInviteContents;

	/**
	 * footerView is the whole inflated footer that updateFooter attaches and removes. footer is
	 * its clickable part, and the progress bar and text swap visibility to show that a page load
	 * is in flight.
	 */
	private View footerView;
	private View footer;
	private View footerProgressBar;
	private TextView footerMoreText;

	/**
	 * Last successful responses from each request. showEmptyHint reads all three to decide whether
	 * anything is on screen.
	 */
	private NewNotificationPraiseResponseBean praiseResponse;
	private CommentNotificationBean commentResponse;
	private InviteNotificationResponseBean inviteResponse;
	/**
	 * Set from each loadComments call and read by its success callback to choose between replacing
	 * and appending commentList.
	 */
	private boolean isRefreshing = false;
	/**
	 * Each flag is true from the start of its request until its success, failure or no-network
	 * callback. While any is true, showEmptyHint leaves the empty layout's visibility alone.
	 */
	private boolean isPraiseLoading;
	private boolean isInviteLoading;
	private boolean isCommentLoading;

	/**
	 * Must run before setListeners, which attaches listeners to the views found here. The empty
	 * layout is added as a second non-selectable header rather than as the ListView's empty view,
	 * so adapter items start at list position 2.
	 */
	private void initViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);
		headerView = View.inflate(this, R.layout.layout_notification_header,
				null);
		zanContainer = headerView.findViewById(R.id.containerZan);
		inviteContainer = headerView.findViewById(R.id.containerInvite);
		talentInviteContainer = headerView
				.findViewById(R.id.containerTalentInvite);
		zanLogo = (ImageView) headerView.findViewById(R.id.logoUrlZan);
		zanIsRead = (ImageView) headerView.findViewById(R.id.isReadZan);
		zanCompanyName = (TextView) headerView.findViewById(R.id.companyNameZan);
		zanCreateTime = (TextView) headerView.findViewById(R.id.createTimeZan);
		zanCommentCount = (TextView) headerView
				.findViewById(R.id.commentCountZan);
		zanContents = (TextView) headerView.findViewById(R.id.contentsZan);
		inviteLogo = (ImageView) headerView.findViewById(R.id.logoUrlInvite);
		inviteIsRead = (ImageView) headerView.findViewById(R.id.isReadInvite);
		inviteCompanyName = (TextView) headerView
				.findViewById(R.id.companyNameInvite);
		inviteCreateTime = (TextView) headerView
				.findViewById(R.id.createTimeInvite);
		inviteCommentCount = (TextView) headerView
				.findViewById(R.id.commentCountInvite);
		inviteContents = (TextView) headerView.findViewById(R.id.contentsInvite);
		talentInviteLogo = (ImageView) headerView
				.findViewById(R.id.logoUrlTalentInvite);
		talentInviteIsRead = (ImageView) headerView
				.findViewById(R.id.isReadTalentInvite);
		talentInviteCompanyName = (TextView) headerView
				.findViewById(R.id.companyNameTalentInvite);
		talentInviteCreateTime = (TextView) headerView
				.findViewById(R.id.createTimeTalentInvite);
		talentInviteCommentCount = (TextView) headerView
				.findViewById(R.id.commentCountTalentInvite);
		talentInviteContents = (TextView) headerView
				.findViewById(R.id.contentsTalentInvite);

		listView = mPullToRefreshListView.getRefreshableView();
		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Hidden until updateFooter first runs after a comment page loads.
		footerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView);
		// add empty view
		View emptyLayoutContainer = LayoutInflater.from(mContext).inflate(
				R.layout.search_empty, null);
		emptyLayout = emptyLayoutContainer
				.findViewById(R.id.no_data_layout);
		// Kept inside a header so the notice rows above it stay visible; showEmptyHint toggles its
		// visibility.
		emptyLayout.setVisibility(View.GONE);
		listView.addHeaderView(emptyLayoutContainer, null, false);
		notificationAdapter = new ListCommentNotificationAdapter(mContext, commentList);
		listView.setAdapter(notificationAdapter);

		// Avatar options used for both invite logos; a missing URL falls back to the default
		// avatar drawable.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification,
				R.string.notification_comment);
		initViews();
		setListeners();
		// load notice details
		loadPraiseNotice();
		loadInviteNotices();
		// Timestamp 0 with the refresh flag set requests the first page and clears any existing
		// rows.
		loadComments(true, 0);
	}

	private void setListeners() {
		// Pull-down reloads all three sources. Each request's onFinish calls onRefreshComplete, so
		// the spinner stops when the first of them finishes. Pull-up does nothing, and older
		// comments load through the footer instead.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				loadPraiseNotice();
				loadInviteNotices();
				loadComments(true, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		zanContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ZanListUI.class);				
				startActivity(intent);
			}
		});
		inviteContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The unread dot is hidden locally at once, even if no notice data has loaded yet.
				// The server is told with type 1 for the bonus notice, and the talent row below
				// uses type 2.
				inviteIsRead.setVisibility(View.INVISIBLE);
				if (inviteResponse != null && inviteResponse.data != null
						&& inviteResponse.data.bonusNotice != null) {
					markNoticeRead(1, inviteResponse.data.bonusNotice.noticeId);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url",
							inviteResponse.data.bonusNotice.h5Url);
					intent.putExtra("hasShareBtn", false);
					startActivity(intent);
				}

			}
		});
		talentInviteContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				talentInviteIsRead.setVisibility(View.INVISIBLE);
				if (inviteResponse != null && inviteResponse.data != null
						&& inviteResponse.data.talentNotice != null) {
					markNoticeRead(2, inviteResponse.data.talentNotice.noticeId);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url",
							inviteResponse.data.talentNotice.h5Url);
					intent.putExtra("hasShareBtn", false);
					startActivity(intent);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The two header views occupy positions 0 and 1, so position 2 is commentList
					// index 0. A tap on a header gives a negative index and is ignored.
					final int index = position - 2;
					if (commentList == null || commentList.size() <= 0) {
						return;
					}
					if (index < 0) {
						return;
					}
					final ListCommentNotificationBean bean = commentList
							.get(index);
					if (bean == null) {
						return;
					}
					// After one second the row is marked read locally and the adapter redrawn. The
					// runnable re-reads commentList at the index captured now when the delay ends.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							commentList.get(index).setIsRead(1);
							notificationAdapter.notifyDataSetChanged();
						}
					}, 1000);

					// The type, id and commentId extras are kept only for types 0 to 2. The other
					// types build a fresh Intent, which drops these extras.
					Intent intent = new Intent();
					intent.putExtra("type", bean.getType());
					intent.putExtra("id", bean.getId());
					// 评论ID
					intent.putExtra("commentId", bean.getCommentId() + "");
					// For example, a bean of type 9 opens ZdCommentListActivity with its answer
					// id. Type 15 falls to default, so nothing opens and the notice is not marked
					// read.
					switch (bean.getType()) {
					case 0:
						intent.setClass(mContext, NoticeCommentsUI.class);
						break;
					case 1:
						intent.setClass(mContext, MianJinDetailUI.class);
						break;
					case 2:
						intent.setClass(mContext, DianPinDetailUI.class);
						break;
					// Types 3 to 6 all open the same answered-question screen, keyed only by
					// questionId.
					case 3:
						intent = new Intent();
						intent.setClass(mContext, AnsweredDetailActivity.class);
						intent.putExtra("questionId", bean.getQuestionId());
						break;
					case 4:
						intent = new Intent();
						intent.setClass(mContext, AnsweredDetailActivity.class);
						intent.putExtra("questionId", bean.getQuestionId());
						break;
					case 5:
						intent = new Intent();
						intent.setClass(mContext, AnsweredDetailActivity.class);
						intent.putExtra("questionId", bean.getQuestionId());
						break;
					case 6:
						intent = new Intent();
						intent.setClass(mContext, AnsweredDetailActivity.class);
						intent.putExtra("questionId", bean.getQuestionId());
						break;
					case 7:
					case 8:
						intent = new Intent();
						intent.putExtra("zduid", bean.getAnswererUid());
						intent.setClass(mContext,
								ZdAnswerPersonDetailActivity.class);
						break;
					case 9:
					case 10:
						intent = new Intent();
						intent.putExtra(
								ZdCommentListActivity.EXTRA_ANSWER_ID,
								bean.getqAnswerId());
						intent.setClass(mContext, ZdCommentListActivity.class);
						break;
					case 11:
						// If the sender's id as a string equals the stored user token, the token
						// string is passed as uid. Otherwise the numeric fromUserId is passed, so
						// the extra's type differs between the two branches.
						int fromUserId = bean.getFromUserId();
						intent = new Intent();
						if (CytavoApp.getInstance().getUserToken()
								.equals(String.valueOf(fromUserId))) {
							intent.putExtra("uid",
									CytavoApp.getInstance().getUserToken());
							intent.setClass(mContext, SelfCardActivity.class);
						} else {
							intent.putExtra("uid", fromUserId);
							intent.setClass(mContext, SelfCardActivity.class);
						}
						break;
					case 12:
						intent = new Intent();
						// The jump id is widened to long for the corpId extra.
						intent.putExtra("corpId", (long) bean.getjunpId());
						intent.setClass(mContext, CompanyIndexUI.class);
						break;
					case 13:
						intent = new Intent();
						intent.putExtra("url", bean.getH5Url());
						intent.putExtra("hasShareBtn", false);
						intent.setClass(mContext, WebViewActivity.class);
						break;
					case 14:
						intent = new Intent();
						intent.setClass(mContext, ResumeActivity.class);
						break;
					default:
						intent = null;
						break;
					}

					// The read mark is sent only when a target screen was found.
					if (intent != null) {
						markCommentRead((int) bean.getId());
						startActivity(intent);
					}
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e); // 记录错误日志
				}
			}
		});
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a page request is already in flight, so repeated
				// taps are ignored.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				if (commentList == null || commentList.size() <= 0) {
					return;
				}
				// Paging is by time: the createDate of the last row is sent as the timestamp. With
				// 30 rows loaded, the 30th row's createDate selects the next older page.
				loadComments(
						false,
						commentList.size() > 0 ? commentList.get(
								commentList.size() - 1).getCreateDate() : 0);
			}
		});
	}

	private void hideEmptyLayout() {
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * Fetches the bonus and talent invite notices with default params and fills their header rows.
	 * Only a response with code 0 is stored and shown.
	 */
	private void loadInviteNotices() {
		showLoadingDialog();
		isInviteLoading = true;
		CommonParams data = new CommonParams();
		RequestManager.getInstance().post(ApiUrls.INVITE_NOTIFICATION, data,
				InviteNotificationResponseBean.class, null, mContext,
				new ResponseHandler<InviteNotificationResponseBean>() {

					@Override
					public void onSuccess(InviteNotificationResponseBean response) {
						isInviteLoading = false;
						if (response == null) {
							return;
						}
						// A non-zero code stores nothing and leaves the header and the empty
						// layout as they were.
						if (0 == response.code) {
							inviteResponse = response;
							InviteNotificationResponseBean.Data data = response.data;
							if (data != null) {
								final InviteNotificationResponseBean.Notice inviteNotice = data.bonusNotice;
								final InviteNotificationResponseBean.Notice talentInviteNotice = data.talentNotice;
								if (inviteNotice != null) {
									inviteContainer.setVisibility(View.VISIBLE);
									imageLoader.displayImage(
											inviteNotice.avatar, inviteLogo,
											displayOptions);
									// hasRead 1 hides the unread dot; any other value shows it.
									if (inviteNotice.hasRead == 1) {
										inviteIsRead
												.setVisibility(View.INVISIBLE);
									} else {
										inviteIsRead.setVisibility(View.VISIBLE);
									}
									inviteCompanyName.setText(inviteNotice.name);
									inviteCreateTime
											.setText(DateUtil
													.getFormatTime(inviteNotice.createDate));
									// Invite rows never show a count badge.
									inviteCommentCount
											.setVisibility(View.INVISIBLE);
									inviteContents.setText(inviteNotice.content);
								}
								if (talentInviteNotice != null) {
									talentInviteContainer
											.setVisibility(View.VISIBLE);
									imageLoader.displayImage(
											talentInviteNotice.avatar,
											talentInviteLogo, displayOptions);
									if (talentInviteNotice.hasRead == 1) {
										talentInviteIsRead
												.setVisibility(View.INVISIBLE);
									} else {
										talentInviteIsRead
												.setVisibility(View.VISIBLE);
									}
									talentInviteCompanyName
											.setText(talentInviteNotice.name);
									talentInviteCreateTime
											.setText(DateUtil
													.getFormatTime(talentInviteNotice.createDate));
									talentInviteCommentCount
											.setVisibility(View.INVISIBLE);
									talentInviteContents
											.setText(talentInviteNotice.content);
								}
								// Either notice being present hides the empty layout. If both are
								// missing, showEmptyHint decides using the other requests'
								// results.
								if (inviteNotice == null
										&& talentInviteNotice == null) {
									showEmptyHint(getString(R.string.company_discussion_hint));
								} else {
									hideEmptyLayout();
								}
							} else {
								showEmptyHint(getString(R.string.company_discussion_hint));
							}
						}
					}

					@Override
					public void onFailed(String message) {
						super.onFailed(message);
						isInviteLoading = false;
						showEmptyHint(getString(R.string.company_discussion_hint));
					}

					// Runs after both success and failure, closing this request's loading dialog
					// and stopping the pull-to-refresh spinner.
					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						isInviteLoading = false;
						showEmptyHint(getString(R.string.company_discussion_hint));
					}

				});
	}

	/**
	 * Fetches the praise summary and copies it into a temporary ListCommentNotificationBean that
	 * only drives the praise header row.
	 */
	private void loadPraiseNotice() {
		showLoadingDialog();
		isPraiseLoading = true;
		CommonParams data = new CommonParams();
		RequestManager
				.getInstance()
				.post(ApiUrls.PRAISE_HOST + ApiUrls.PRAISE_NOTIFICATION, data, NewNotificationPraiseResponseBean.class,
						null, mContext,
						new ResponseHandler<NewNotificationPraiseResponseBean>() {

							@Override
							public void onSuccess(
									NewNotificationPraiseResponseBean response) {
								isPraiseLoading = false;
								if (response == null) {
									return;
								}
								if (0 == response.code) {
									praiseResponse = response;
									if (response.getModel() != null) {
										ListCommentNotificationBean mZanNotification = new ListCommentNotificationBean();
										mZanNotification.setContent(response.getModel().getContent());
										mZanNotification.setCreateDate(response.getModel().getCreateDate());
										mZanNotification.setZanShu(response.getCnt());
										mZanNotification.setIsRead(response.getModel().getIsRead());
										// Click true means there are no praises, which hides the
										// count badge below.
										if(mZanNotification.getZanShu() > 0){
											mZanNotification.setClick(false);
										}else{
											mZanNotification.setClick(true);
										}
										zanContainer.setVisibility(View.VISIBLE);
										if (mZanNotification.getIsRead() == 1) {
											zanIsRead.setVisibility(View.GONE);
										} else {
											zanIsRead.setVisibility(View.VISIBLE);
										}
										zanCompanyName.setText("赞");
										zanLogo.setImageResource(R.drawable.comment_list_praise);
										zanContents.setText(mZanNotification.getContent());
										if(mZanNotification.isClick()){//没有点赞
											zanCommentCount.setVisibility(View.GONE);
										}else{
											// The badge caps at 99: 150 praises shows 99, 5 shows
											// 5, and 0 hides the badge through the click flag.
											if(mZanNotification.getZanShu() > 99){
												zanCommentCount.setText("99");
											}else if(mZanNotification.getZanShu() > 0){
												zanCommentCount.setText(String.valueOf(mZanNotification.getZanShu()));
											}
											zanCommentCount.setVisibility(View.VISIBLE);
										}
										zanCreateTime.setText(DateUtil.getFormatTime(mZanNotification.getCreateDate()));
										hideEmptyLayout();
										
									} else {
										showEmptyHint(getString(R.string.company_discussion_hint));
									}
								}
							}

							@Override
							public void onFailed(String message) {
								super.onFailed(message);
								isPraiseLoading = false;
								showEmptyHint(getString(R.string.company_discussion_hint));
							}

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadingDialog();
								mPullToRefreshListView.onRefreshComplete();
							}

							@Override
							public void onNoNet() {
								super.onNoNet();
								isPraiseLoading = false;
								showEmptyHint(getString(R.string.company_discussion_hint));
							}

						});
	}

	/**
	 * Tells the server a header notice was read. Type 1 is the bonus notice and type 2 the talent
	 * notice, as passed by the header click handlers.
	 */
	private void markNoticeRead(int type, int noticeId) {
		ReadRequestBean data = new ReadRequestBean();
		data.noticeId = noticeId;
		data.type = type;

		mHttpExecutor.post2(ApiUrls.NOTICE_READ, data, BaseResponse.class, this,
				null);
	}

	/**
	 * true keeps exactly one footer at the end of the list by removing it, logging any failure,
	 * and adding it again. false removes it once the last page is reached. Visibility is set first
	 * because initViews hides the footer.
	 */
	private void updateFooter(boolean foot) {
		footerView.setVisibility(View.VISIBLE);
		if (foot) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!foot) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Marks a comment-list notice read by id only, without a type, unlike markNoticeRead.
	 */
	private void markCommentRead(int noticeId) {
		ReadRequestBean data = new ReadRequestBean();
		data.noticeId = noticeId;
		mHttpExecutor.post2(ApiUrls.NOTICE_READ, data, BaseResponse.class, this,
				null);
	}

	/**
	 * The three requests call this independently. The text is set every time, but visibility
	 * changes only after all loading flags are false, so the last request to finish decides.
	 * Example: praise fails while comments are still loading, so nothing changes; when comments
	 * then return an empty list and the invite response had no notices, the empty layout appears.
	 */
	private void showEmptyHint(String hint) {
		TextView emptyTextView = (TextView) emptyLayout
				.findViewById(R.id.error_tip_tv);
		emptyTextView.setText(hint);
		if (isPraiseLoading || isCommentLoading || isInviteLoading) {
			return;
		}
		// Any one source with content keeps the empty layout hidden, even when the caller's own
		// request failed.
		if ((praiseResponse != null && praiseResponse.getModel() != null)
				|| (inviteResponse != null && inviteResponse.data != null && (inviteResponse.data.bonusNotice != null || inviteResponse.data.talentNotice != null))
				|| (commentResponse != null && commentResponse.data != null && commentResponse.data.list != null && !commentResponse.data.list
						.isEmpty())) {
			emptyLayout.setVisibility(View.GONE);
			return;
		}
		emptyLayout.setVisibility(View.VISIBLE);
		// Whatever hint was passed, the visible text ends as the discussion hint string.
		emptyTextView.setText(getString(R.string.company_discussion_hint));
	}

	/**
	 * Request body for comment pages: the inherited common params plus the paging timestamp and
	 * page size.
	 */
	class CommentRequestData extends CommonParams {
		long timestamp;
		int pageSize = DEFAULT_PAGE_SIZE;
	}

	/**
	 * isRefreshing1 true replaces the list and false appends to it. timeStamp 0 asks for the
	 * newest page; otherwise it is the createDate of the last row loaded.
	 */
	private void loadComments(final boolean isRefreshing1, long timeStamp) {
		showLoadingDialog();
		this.isRefreshing = isRefreshing1;
		this.isCommentLoading = true;
		CommentRequestData data = new CommentRequestData();
		data.timestamp = timeStamp;
		RequestManager
				.getInstance()
				.post(ApiUrls.COMMENT_HOST + ApiUrls.COMMENT_NOTIFICATION, data, CommentNotificationBean.class,
						null, mContext,
						new ResponseHandler<CommentNotificationBean>() {

							@Override
							public void onSuccess(CommentNotificationBean response) {
								isCommentLoading = false;
								if (response == null) {
									return;
								}
								if (0 == response.code) {
									commentResponse = response;
									if (response != null && response.data != null && response.data.list != null
											&& !response.data.list.isEmpty()) {
										ArrayList<ListCommentNotificationBean> moreList = (ArrayList<ListCommentNotificationBean>) response.data.list;
										// Reads the field, not the parameter, so the choice
										// follows whichever loadComments call was made last when
										// this response arrives.
										if (isRefreshing) {
											commentList.clear();
										}
										commentList.addAll(moreList);
										// isLastPage 0 means more pages exist, so the footer is
										// kept; any other value removes it.
										updateFooter(response.data.isLastPage == 0);
										notificationAdapter
												.notifyDataSetChanged();
										// Resets the footer from the loading state set by the
										// footer click.
										footerProgressBar
												.setVisibility(View.GONE);
										footerMoreText
												.setVisibility(View.VISIBLE);
										hideEmptyLayout();
									} else {
										showEmptyHint(getString(R.string.company_discussion_hint));
									}
								}
							}

							@Override
							public void onFailed(String message) {
								super.onFailed(message);
								isCommentLoading = false;
								// The footer is reset on failure so another tap can retry the same
								// page.
								footerProgressBar.setVisibility(View.GONE);
								footerMoreText.setVisibility(View.VISIBLE);
								showEmptyHint(getString(R.string.company_discussion_hint));
							}

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadingDialog();
								mPullToRefreshListView.onRefreshComplete();
							}

							@Override
							public void onNoNet() {
								super.onNoNet();
								isCommentLoading = false;
								footerProgressBar.setVisibility(View.GONE);
								footerMoreText.setVisibility(View.VISIBLE);
								showEmptyHint(getString(R.string.company_discussion_hint));
							}

						});
	}
}
