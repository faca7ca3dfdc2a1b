/*
 * Shows a paged list of the user's own questions, fetched from the ask-list endpoint thirty items
 * at a time. onCreate reads a user id from the "zduid" extra and requests page 1. loadPage posts
 * the request, and the reply arrives later as an EventBus event handled on the main thread, which
 * fills the contents list that QuestionAdapter displays. The page field holds the next page to
 * fetch: each handled reply advances it, while pull-down refresh and a ZdaskSuccessEvent reset it
 * to 1 so the next reply replaces the list. Failures arrive as HttpStatusEvent or RequestHolder
 * events and put an error message and image into the empty view.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.QuestionAdapter;
import com.cytavo.official.bean.ZdMyConcernResponseBean;
import com.cytavo.official.bean.ZdMyConcernResponseBean.Content;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 知答我的提问
 * 
 */

public class ZdMyAskActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {
	private LinearLayout backButton;
	private PullToRefreshListView refreshListView;
	private View emptyLayout; // 空页面
	private TextView errorTipText; // 报错提示信息
	private TextView emptyButton;
	private ImageView errorImage;
	private ListView listView;
	private TextView titleText;
	private TextView titleCountText;

	private QuestionAdapter adapter;

	private View footerView;
	private View footerContainer;
	private TextView moreText;
	private View progressBar;
	private AppPreferences requestHelper;
	/**
	 * Backing list given to QuestionAdapter; it is cleared and appended in place rather than
	 * replaced, then notifyDataSetChanged refreshes the rows.
	 */
	private ArrayList<Content> contents = new ArrayList<Content>();
	/**
	 * Next page to request. It starts at 1 and each handled reply increments it: after page 1
	 * loads it is 2, so a pull-up or a footer click then fetches page 2.
	 */
	private int page = 1;
	private static ZdMyAskActivity instance;

	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_my_listener);
		instance = this;
		// Defaults to 0 when the extra is absent; it is sent as uid in every request.
		userId = getIntent().getIntExtra("zduid", 0);
		initViews();
		bindListeners();
		loadPage(page);
	}

	/**
	 * Request body: page number, page size and user id, on top of what CommonParams carries.
	 */
	class RequestData extends CommonParams {
		int page;
		int pageSize;
		int uid;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText("我的提问");
		titleCountText = (TextView) findViewById(R.id.title_textView_count);
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(new AskRefreshListener());

		View emptyView = LayoutInflater.from(this).inflate(R.layout.zd_empty, null);
		emptyLayout = emptyView.findViewById(R.id.no_data_layout);

		errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
		errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
		emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
		emptyButton.setText("有困惑？马上提问");
		emptyButton.setVisibility(View.GONE);
		// The inflated empty view is registered with the list; its text, image and button serve
		// both the no-data state and the error state.
		listView.setEmptyView(emptyView);
		adapter = new QuestionAdapter(this, contents);
		// The footer is built here but is only attached by updateFooter, once a reply reports more
		// pages.
		initFooter();
		listView.setAdapter(adapter);
	}

	private void initFooter() {
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerContainer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the label for the progress bar and requests the current page value, which
				// already points at the next page.
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadPage(page);
			}
		});
	}

	private void bindListeners() {
		emptyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ZdAskQuestionsToPersonActivity.class);
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		listView.setOnItemClickListener(this);
		adapter.setHint("还没有人拯救你诶");
		adapter.setListType(1);
	}

	class AskRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up keeps page unchanged, so the reply is appended to the existing items.
			loadPage(page);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting to 1 makes the next reply clear contents before adding, so the list is
			// replaced.
			page = 1;
			loadPage(page);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdMyConcernResponseBean bean) {
		if (bean != null) {
			RequestConfig params = bean.requestParams;
			if (params != null) {
				// Replies from other screens share this event type, so only requests posted by
				// this class to the ask-list URL are handled.
				if (ZdMyAskActivity.class != params.posterClass)
					return;
				if (ApiUrls.askListUrl.equals(params.url)) {
					closeLoadingDialog();
					titleCountText.setVisibility(View.VISIBLE);
					if (bean.data != null)
						titleCountText.setText(String.valueOf(bean.data.askCount));
					// page is 1 only on the first load or after a reset, so older items are
					// dropped only then.
					if (page == 1)
						contents.clear();
					if (bean.data != null && bean.data.content != null)
						contents.addAll((ArrayList<Content>) bean.data.content);
					// Advances after every handled reply, whether or not that reply carried data.
					page++;
					if (bean.data != null)
						updateFooter(bean.data.isLastPage);

					progressBar.setVisibility(View.GONE);
					moreText.setVisibility(View.VISIBLE);
					// The empty state is hidden first and shown again only when the merged list
					// has no items.
					emptyLayout.setVisibility(View.GONE);
					if (contents.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						errorTipText.setText("亲，没提问过的人生不完整哦~");
						errorImage.setImageResource(R.drawable.bg_weikong);
						emptyButton.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void updateFooter(int lastpage) {
		// An isLastPage value of 0 means more pages exist. Any footer present is removed before
		// this one is re-added, so it appears once. Any other value removes it.
		if (lastpage == 0) {
			try {
				if (listView.getFooterViewsCount() > 0)
					listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Content content = null;
		// The click position indexes directly into contents; if the list is empty, content stays
		// null and nothing opens.
		if (contents != null && contents.size() > 0) {
			content = contents.get(position);
		}
		if (content != null) {
			Intent intent = new Intent();
			intent.setClass(this, AnsweredDetailActivity.class);
			intent.putExtra("questionId", content.questionId);
			startActivity(intent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent obj) {
		if (obj.requestParams == null || obj.requestParams.posterClass != ZdMyAskActivity.class)
			return;
		// Status 2 is a failure: the refresh ends as failed and the empty view shows the network
		// error. Status 1 only ends the refresh as successful, and status 0 is ignored.
		switch (obj.status) {
		case 2:
			if (refreshListView != null)
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			closeLoadingDialog();
			refreshListView.setVisibility(View.VISIBLE);
			errorTipText.setText(mContext.getResources().getString(R.string.network_error2));
			errorImage.setImageResource(R.drawable.expression02);
			emptyButton.setVisibility(View.GONE);
			break;
		case 1:
			if (refreshListView != null)
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			break;
		case 0:
			break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// A RequestHolder for this class is handled as a network failure and shows the same error
		// state as status 2.
		if (holder.params.posterClass != ZdMyAskActivity.class)
			return;
		if (refreshListView != null)
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		closeLoadingDialog();
		refreshListView.setVisibility(View.VISIBLE);
		errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
		errorImage.setImageResource(R.drawable.expression02);
		emptyButton.setVisibility(View.GONE);
	}

	/**
	 * The parameter shadows the page field; callers pass the field itself. The reply comes back
	 * through the ZdMyConcernResponseBean subscriber, which closes the loading dialog opened here.
	 */
	private void loadPage(final int page) {
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = 30;
		data.uid = userId;
		final RequestOptions options = new RequestOptions();
		this.mHttpExecutor.post2(ApiUrls.askListUrl, data, ZdMyConcernResponseBean.class, this, options);
	}

	/**
	 * Returns the activity stored by the most recent onCreate, or null if none has run.
	 */
	public static ZdMyAskActivity getInstance() {
		return instance;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdaskSuccessEvent obj) {
		// Reloads from page 1, so the reply replaces the whole list.
		page = 1;
		loadPage(page);
	}

}
