/*
 * Shows a paged list of answerers of one kind, chosen by the "dazhulist" intent extra: 1 hot, 2
 * popular, 3 newest. Tapping a row opens that answerer's detail screen. loadAnswerers posts a page
 * request to the endpoint for listType. Results return as main-thread event-bus events, filtered
 * by posterClass and URL, and are appended to the shared answerers list behind the adapter. The
 * page field is incremented after each handled response and reset to 1 by pull-down, so the page-1
 * response clears the list first. HttpStatusEvent and RequestHolder events end the refresh
 * animation and set error text.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.AnswererAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdHotListenerActivity extends BaseCustomTitleActivity {

	/**
	 * Next page to request; starts at 1 and is incremented by the response handler.
	 */
	private int page = 1;
	private PullToRefreshListView pullRefreshListView;
	private LinearLayout backButton;
	/**
	 * Backing list of the adapter, mutated in place by the response handler.
	 */
	private ArrayList<ZDAnswerer> answerers = new ArrayList<>();
	private ListView listView;
	private AnswererAdapter adapter;
	/*
	 * 底部的加载更多
	 */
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
	private View footerView;
	/**
	 * 答主列表类型
	 */
	private int listType = 1;
	/**
	 * 无数据页面
	 */
	private View emptyLayout;
	/**
	 * 错误提示文字
	 */
	private TextView errorTipText;
	private AppPreferences requestTask;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zd_my_listener);
		// initViews must run before loadAnswerers because it sets listType from the intent.
		initViews();
		bindListeners();
		loadAnswerers(page);
	}

	private void loadAnswerers(int page) {

		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = 30;
		RequestOptions requesrOpts = new RequestOptions();
		// If listType is not 1, 2 or 3, no request is sent, yet the loading dialog above is
		// already shown.
		if (listType == 1)
			//热门咖
			mHttpExecutor.post2(ApiUrls.ZD_HOME_HOT_ANSWERERS, data,ZDAnswerersResponseBean.class, this,requesrOpts);
		else if (listType == 3)
			//最新咖
			mHttpExecutor.post2(ApiUrls.ZD_NEWEST_ANSWERERS, data, ZDAnswerersResponseBean.class,
					this,requesrOpts);
		else if (listType == 2)
			//人气咖
			mHttpExecutor.post2(ApiUrls.ZD_POPULAR_ANSWERERS, data, ZDAnswerersResponseBean.class,
					this,requesrOpts);
	}

	/**
	 * 更新footer
	 */
	private void updateFooter(int number) {
		// isLastPage == 0 keeps the "load more" footer; any other value removes it. The old copy
		// is removed first so only one footer stays attached.
		if (number == 0) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				// Only logged, so the footer is still added.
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
		footerView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView
				.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// A footer tap shows the spinner and requests the current page, which points past the last
		// loaded one.
		footerLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadAnswerers(page);
			};
		});
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 点击进入答主详情
                if(answerers == null) {
                    return;
                }
				// Uses the row position directly as the index into answerers.
				ZDAnswerer answerer = answerers.get(position);
				Intent intent = new Intent(ZdHotListenerActivity.this,
						ZdAnswerPersonDetailActivity.class);
				intent.putExtra("zduid", answerer.uid);
				startActivity(intent);

			}

		});

	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		// Replaces the field's initial 1; a missing extra gives 0, which leaves the title unset
		// and sends no request.
		listType = getIntent().getIntExtra("dazhulist", 0);
		if (listType == 1) {
			titleText.setText("热门答主");
		} else if (listType == 2) {
			titleText.setText("人气答主");
		} else if (listType == 3) {
			titleText.setText("最新答主");
		}
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
		listView = pullRefreshListView.getRefreshableView();
		pullRefreshListView.setOnRefreshListener(new PagingRefreshListener());

		LayoutInflater mrinflater = LayoutInflater.from(this);
		// Only its no-data layout and tip text are kept, for the response and error handlers.
		View emptyView = mrinflater.inflate(R.layout.search_empty, null);
		emptyLayout = emptyView.findViewById(R.id.no_data_layout);
		errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);

		// initFooter must run before any response reaches updateFooter.
		adapter = new AnswererAdapter(this, answerers);
		initFooter();
		listView.setAdapter(adapter);

	}

	/**
	 * 上下拉监听
	 */
	class PagingRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadAnswerers(page);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Page 1 makes the response handler clear the old rows.
			page = 1;
			loadAnswerers(page);
		}

	}

	/**
	 * 处理答主列表的返回数据
	 *
	 * @param responseResutlt
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZDAnswerersResponseBean responseResutlt) {

		// 判断请求参数 是否是自己的
		if (responseResutlt == null || responseResutlt.requestParams == null) {
			return;
		}
		// Responses for other screens share the bus and are skipped.
		if ((ZdHotListenerActivity.class != responseResutlt.requestParams.posterClass)) {
			return;
		}

		// Accepts any of the three list endpoints, since one screen loads whichever listType
		// selects.
		if (ApiUrls.ZD_HOME_HOT_ANSWERERS.equals(responseResutlt.requestParams.url)||ApiUrls.ZD_NEWEST_ANSWERERS.equals(responseResutlt.requestParams.url)||ApiUrls.ZD_POPULAR_ANSWERERS.equals(responseResutlt.requestParams.url)) {
			closeLoadingDialog();
			if (page == 1) {
				answerers.clear();
			}
			// Unlike the comment screen, an empty content list is still passed to addAll, which
			// adds nothing.
			if (responseResutlt.data != null && responseResutlt.data.content != null) {
					answerers.addAll((ArrayList<ZDAnswerer>) responseResutlt.data.content);
				}

			// Incremented even for an empty page, so pull-up moves on to the next page number.
			page++;
			if (responseResutlt.data != null) {
				updateFooter(responseResutlt.data.isLastPage);
			}
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			// Shows the hint string when no answerers are loaded after this response.
			if (answerers.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipText.setText(mContext.getResources().getString(
						R.string.company_discussion_hint));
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
				|| event.requestParams.posterClass != ZdHotListenerActivity.class) {
			return;
		}
		// Status 0 is ignored; 1 ends the refresh as success; 2 ends it as failure.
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
			// The network-error text is set only for the hot and popular endpoints; a failed
			// newest-list request just ends the refresh and closes the dialog.
			if (event.requestParams.url.equals(ApiUrls.ZD_HOME_HOT_ANSWERERS)||event.requestParams.url.equals(ApiUrls.ZD_POPULAR_ANSWERERS)) {
				pullRefreshListView.setVisibility(View.VISIBLE);
				errorTipText.setText(mContext.getResources().getString(
						R.string.network_error2));
			}
			break;
		default:
			break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// Every RequestHolder event posted for this activity is handled as a failure, with no
		// status check.
		if (holder.params.posterClass != ZdHotListenerActivity.class) {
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

	}

	/**
	 * Paging parameters passed as the request data. The class extends CommonParams.
	 */
	class RequestData extends CommonParams{
		/** 页数 */
		int page;
		/** 每页个数 */
		int pageSize;
	}

}
