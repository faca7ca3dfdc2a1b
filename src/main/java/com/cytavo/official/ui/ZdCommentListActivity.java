/*
 * Shows a paged list of comments on one answer, and opens the comment editor from the title-bar
 * icon or the empty-state button. loadComments sends a page request through mHttpExecutor. Results
 * come back as event-bus events handled on the main thread, and each handler drops events whose
 * posterClass is not this activity. The shared page field drives paging: every handled list
 * response increments it, and pull-up and the footer request its current value. Pull-down and
 * ZdRefreshCommentListEvent reset it to 1, so the next response clears the list first.
 * HttpStatusEvent and RequestHolder events end the pull-to-refresh animation and set the error
 * text.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ZdCommentListAdapter;
import com.cytavo.official.bean.ZdCommentListResponseBean;
import com.cytavo.official.bean.ZdRefreshCommentListEvent;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdCommentListActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	/**
	 * 要评论的回答的ID
	 */
	public static String EXTRA_ANSWER_ID = "question_answerid";
	/**
	 * 评论某条评论时，该条评论的ID
	 */
	public static String EXTRA_OTHER_COMMENT_ID = "otherCommentId";
	/**
	 * 评论谁说的
	 */
	public static String EXTRA_ANSWER_WHO_NAME = "answer_who_name";
	/**
	 * Answer whose comments are listed, read from the launching intent (0 if absent). It is sent
	 * as quesAnswerId, given to the adapter and forwarded to the comment editor.
	 */
	public int answerId;
	/**
	 * Next page to request. It starts at 1, is incremented after each handled list response, and
	 * is reset to 1 by pull-down and by the refresh event.
	 */
	private int page = 1;
	private PullToRefreshListView pullRefreshListView;

	private ListView listView;
	private ZdCommentListAdapter adapter;
	/**
	 * 用于存储数据源
	 */
	private List<ZdCommentListResponseBean.Content> comments = new ArrayList<>();
	/**
	 * 底部视图
	 */
	private View footerLayout;
	/**
	 * 加载更多等待
	 */
	private View footerProgressBar;
	/**
	 * 加载更多
	 */
	private TextView footerMoreText;
	/**
	 * Inflated once in initFooter; updateFooter adds it to or removes it from the list.
	 */
	private View footerView;
	/**
	 * 无数据页面
	 */
	private View emptyLayout;
	/**
	 * 错误提示文字
	 */
	private TextView errorTipText;
	/**
	 * 无数据时的按钮
	 */
	private TextView emptyButton;
	/**
	 * 评论某条评论时，该条评论的ID
	 */
	public int otherCommentId =0;

	private ImageView errorImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zd_comment_list_activity, "评论");
		answerId = getIntent().getIntExtra(EXTRA_ANSWER_ID, 0);
		initViews();
		bindListeners();
		// initViews must run before bindListeners because it assigns emptyButton, which
		// bindListeners dereferences.
		loadComments(page);
	}

	/**
	 * 载入数据
	 */
	private void loadComments(int page) {

		// Closed again by the list-response handler or by either failure handler.
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.quesAnswerId = answerId;
		data.pageSize = 30;
		RequestOptions requesrOptions = new RequestOptions();
		// No callback is passed; the outcome arrives through the event-bus handlers below.
		mHttpExecutor.post2(ApiUrls.ZD_COMMENTS, data,ZdCommentListResponseBean.class,this, requesrOptions);
	}

	/**
	 * 更新footer
	 */
	private void updateFooter(int number) {
		// isLastPage == 0 keeps the "load more" footer attached, and any other value removes it.
		if (number == 0) {
			try {
				// Removing before adding keeps a single copy of the footer when this runs after
				// every page, for example page 1 and then page 2 both reporting 0.
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				// The exception is only logged, so the footer is still added below.
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * 初始化foot
	 */
	private void initFooter() {
		// Casts mContext to Activity, so mContext must be an Activity here.
		footerView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView
				.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Hides the text and shows the spinner until the response handler swaps them back, then
		// requests the current page.
		footerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadComments(page);
			}
		});
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		/**
		 * 我要写评论
		 */
		searchBt.setOnClickListener(this);
		emptyButton.setOnClickListener(this);
	}

	private void initViews() {
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_push_comment);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullRefreshListView.getRefreshableView();
		// Pull-up loads the next page and pull-down reloads from page 1.
		pullRefreshListView.setOnRefreshListener(new PagingRefreshListener());

		LayoutInflater mrinflater = LayoutInflater.from(this);
		View emptyView = mrinflater.inflate(R.layout.zd_empty, null);
		emptyLayout = emptyView.findViewById(R.id.no_data_layout);
		errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
		emptyButton.setText("我来评论");
		errorImage=(ImageView) emptyView.findViewById(R.id.error_img);
		// The list shows emptyView whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		// The adapter is built over the same comments list that the response handler mutates in
		// place. notifyDataSetChanged alone is enough to refresh it.
		adapter = new ZdCommentListAdapter(this, comments, answerId);
		// footerView must exist before any response reaches updateFooter.
		initFooter();
		listView.setAdapter(adapter);

	}

	/**
	 * 上下拉监听
	 *
	 */
	class PagingRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			// page already points past the last loaded page, e.g. 3 after pages 1 and 2 arrived.
			loadComments(page);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Setting page to 1 makes the response handler clear the old rows before adding the
			// fresh ones.
			page = 1;

			loadComments(page);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.searchBt:
		// Both the title-bar icon and the empty-state button open the same editor for a top-level
		// comment.
		case R.id.zd_empty_btn:
			/**
			 * 写评论,不是评论他人
			 */
			intent = new Intent(mContext,
					ZdCommentActivity.class);
			intent.putExtra(ZdCommentActivity.publishOrAnswerKey, 0);
			// otherCommentId is 0 unless set elsewhere.
			intent.putExtra(EXTRA_OTHER_COMMENT_ID, otherCommentId);
			intent.putExtra(EXTRA_ANSWER_ID, answerId);
			intent.putExtra(EXTRA_ANSWER_WHO_NAME, "发表评论");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 处理评论列表的返回数据
	 *
	 * @param responseResutlt
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdCommentListResponseBean responseResutlt) {
		// 判断请求参数 是否是自己的
		if (responseResutlt == null || responseResutlt.requestParams == null) {
			return;
		}
		// Other screens' responses arrive on the same bus, so only this activity's posts are
		// handled.
		if ((ZdCommentListActivity.class != responseResutlt.requestParams.posterClass)) {
			return;
		}

		if (ApiUrls.ZD_COMMENTS.equals(responseResutlt.requestParams.url)) {
			closeLoadingDialog();
			// Page 1 means a fresh load, so existing rows are discarded. Later pages append.
			if (page == 1) {
				comments.clear();
			}
			if (responseResutlt.data != null
					&& responseResutlt.data.content != null
					&& !responseResutlt.data.content.isEmpty()) {
				// 有新数据
				comments.addAll(responseResutlt.data.content);
			}

			// Incremented even when the page was empty, so the next pull-up asks for the following
			// page number.
			page++;
			if (responseResutlt.data != null) {
				updateFooter(responseResutlt.data.isLastPage);
			}
			// Restores the footer from the spinner state set by a footer tap.
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			// Shows the empty-state text, image and button when nothing is loaded after this
			// response.
			if (comments.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipText.setText("亲，暂时还没有评论");
				errorImage.setImageResource(R.drawable.bg_weikong);
				emptyButton.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			pullRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		// 判断请求参数 是否是自己的
		if (event.requestParams == null
				|| event.requestParams.posterClass != ZdCommentListActivity.class) {
			return;
		}
		// Status 0 is ignored. Status 1 ends the refresh animation as a success. Status 2 ends it
		// as a failure and shows the network-error string and image.
		switch (event.status) {
			case 0:
				break;
			case 1:
				if (pullRefreshListView != null) {
					pullRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				break;
			case 2:
				LoadingLayout.RefreshState state = LoadingLayout.RefreshState.FAIL;
				if (pullRefreshListView != null) {
					pullRefreshListView.onRefreshComplete(true, state);
				}
				closeLoadingDialog();
				pullRefreshListView.setVisibility(View.VISIBLE);
				errorTipText.setText(mContext.getResources().getString(R.string.network_error2));
				errorImage.setImageResource(R.drawable.expression02);
				break;
			default:
				break;
		}
	}


	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// Any RequestHolder event posted for this activity is handled as a failed request, with no
		// status check.
		if (holder.params.posterClass != ZdCommentListActivity.class) {
			return;
		}
			LoadingLayout.RefreshState state = LoadingLayout.RefreshState.FAIL;
			if (pullRefreshListView != null) {
				pullRefreshListView.onRefreshComplete(true, state);
			}
			closeLoadingDialog();
			pullRefreshListView.setVisibility(View.VISIBLE);
			errorTipText
					.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
			errorImage.setImageResource(R.drawable.expression02);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdRefreshCommentListEvent event) {
		// 问大咖有新评论 刷新数据
		page = 1;
		// Reloads from page 1 so a newly posted comment appears.
		loadComments(page);
	}

	/**
	 * Paging parameters passed as the request data. The class extends CommonParams.
	 */
	class RequestData extends CommonParams {
		int page;
		int quesAnswerId;
		int pageSize;
	}

}
