/*
 * Shows the user's paged history of viewed questions in a pull-to-refresh list, and a tap on a row
 * opens that question's detail. loadPage posts a request for one page of 30 entries, and the reply
 * comes back as an event. The handlers accept only events whose request names this activity as
 * poster. An accepted reply appends the page to historyBeans, advances the page counter and shows
 * or hides the load-more footer from the last-page flag. Pull-down restarts at page 1, so the next
 * reply clears the list first. Failure events end the refresh as failed and write a network error
 * into the empty view.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.ZdHisQuestionAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZdHisListenerBean;
import com.cytavo.official.bean.ZdHisListenerResponseBean;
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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdSecretListenerActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {
	private List<ZDAnswerer> answers = new ArrayList<ZDAnswerer>();
	private TextView countText;
	private TextView titleText;
	private LinearLayout backButton;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private View emptyLayout;
	private TextView errorTipText;
	private ImageView errorImage;
	private TextView emptyButton;
	private ZdHisQuestionAdapter adapter;
	private View footerView;
	private View footerLayout;
	private View footerProgressBar;
	private TextView footerMoreText;
	private AppPreferences helper;
	/**
	 * Rows the adapter shows. The list is cleared only when a reply arrives while page is 1;
	 * otherwise each reply's content is appended.
	 */
	private ArrayList<ZdHisListenerBean> historyBeans = new ArrayList<ZdHisListenerBean>();
	/**
	 * Next page to request. It starts at 1 and goes up by one for each accepted reply, so after
	 * the first reply it is 2 and a pull-up or footer tap fetches page 2.
	 */
	private int page = 1;

	/**
	 * 加载一页数据
	 */
	private void loadPage(int page) {
		// The dialog is closed by whichever reply event arrives: the data reply, a status-2 event
		// or a RequestHolder event.
		showLoadingDialog();
		RequestData requestData = new RequestData();
		requestData.page = page;
		requestData.pageSize = 30;
		String uid = CytavoApp.getInstance().getUserToken();
		// The user token is sent as the numeric uid, so it must parse as an int.
		requestData.uid = Integer.parseInt(uid);
		RequestOptions requestOptions = new RequestOptions();
		mHttpExecutor.post2(ApiUrls.ZD_HIS_LISTENER, requestData,
				ZdHisListenerResponseBean.class, this, requestOptions);
	}

	/**
	 * 更新页脚
	 * 
	 * @param status
	 *            服务器端返回的是否最后一页的标记
	 */
	private void updateFooter(int status) {
		// A status of 0 means more pages remain; any other value hides the footer. Removing it
		// before adding it keeps one footer when several pages arrive in turn.
		if (status == 0) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
	}

	private void initFooter() {
		// The footer is inflated with no parent and only becomes visible once updateFooter adds it
		// to the list.
		footerView = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Swaps the "more" label for the spinner while the next page loads; the reply
				// handler swaps them back.
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				loadPage(page);
			}
		});
	}

	private void setListeners() {
		emptyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZdSecretListenerActivity.this,
						ZhiDaMainActivity.class);
				intent.putExtra("mSecondIndex", 1);
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText("我的浏览记录");

		countText = (TextView) findViewById(R.id.title_textView_count);

		backButton = (LinearLayout) findViewById(R.id.btnBack);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);// 准备上拉下拉
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new ListRefreshListener());

		View emptyView = LayoutInflater.from(this).inflate(R.layout.zd_empty,
				null);
		emptyLayout = emptyView.findViewById(R.id.no_data_layout);
		errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
		errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
		emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
		emptyButton.setText("现在去浏览");

		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		// The adapter is given historyBeans, the list the reply handler fills before it calls
		// notifyDataSetChanged.
		adapter = new ZdHisQuestionAdapter(mContext, historyBeans);

		initFooter();

		listView.setAdapter(adapter);

	}

	/**
	 * 上拉下拉刷新
	 */
	class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadPage(page);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting to 1 makes the next reply clear historyBeans before appending, so the
			// refreshed list replaces the old one instead of extending it.
			page = 1;
			loadPage(page);
		}
	}

	/**
	 * 设置界面信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zd_my_answer_detail_fragment);

		// Views must exist before setListeners attaches handlers to them and before the first
		// reply touches the footer and the empty view.
		initViews();

		setListeners();

		loadPage(page);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdHisListenerResponseBean hisListenerResponseBean) {
		if (hisListenerResponseBean == null) {
			return;
		}
		RequestConfig requestParams = hisListenerResponseBean.requestParams;
		// Comparing posterClass drops replies to requests that another screen made with the same
		// event type.
		if (requestParams == null
				|| (ZdSecretListenerActivity.class != requestParams.posterClass)) {
			return;
		}
		if (hisListenerResponseBean.data == null) {
			closeLoadingDialog();
			return;
		}
		String url = requestParams.url;
		if (ApiUrls.ZD_HIS_LISTENER.equals(url)) {
			closeLoadingDialog();
			countText.setVisibility(View.VISIBLE);
			countText.setText(String
					.valueOf(hisListenerResponseBean.data.listenCount));
			// Trace: the first load with page 1 clears the list, appends up to 30 rows and leaves
			// page at 2; a pull-up then appends page 2 and sets page to 3.
			if (page == 1) {
				this.historyBeans.clear();

			}
			page++;

			if (hisListenerResponseBean.data != null) {
				ArrayList<ZdHisListenerBean> mlist = (ArrayList<ZdHisListenerBean>) hisListenerResponseBean.data.content;
				historyBeans.addAll(mlist);

			}

			if (hisListenerResponseBean.data != null) {
				updateFooter(hisListenerResponseBean.data.isLastPage);
			}

			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			// The empty layout is hidden by default. It is shown again only when no rows exist
			// after this reply, with the empty-history text, image and a button that leads to
			// browsing.
			emptyLayout.setVisibility(View.GONE);
			if (historyBeans.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipText.setText("您还没有浏览过任何问题哦");
				errorImage.setImageResource(R.drawable.bg_weikong);
				emptyButton.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		ZdHisListenerBean hisListenerBean = null;

		// This guard stops a click from opening anything while the list holds no data.
		if (historyBeans != null && historyBeans.size() > 0) {
			hisListenerBean = historyBeans.get(position);
		}

		if (hisListenerBean != null) {
			Intent intent = new Intent();
			intent.setClass(ZdSecretListenerActivity.this,
					AnsweredDetailActivity.class);

			intent.putExtra("questionId", hisListenerBean.questionId);

			startActivity(intent);

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent httpStatusEvent) {
		RequestConfig request = httpStatusEvent.requestParams;
		if (request == null
				|| request.posterClass != ZdSecretListenerActivity.class) {
			return;
		}
		// Status 1 ends the refresh animation as a success, and 2 ends it as a failure with the
		// error text. A status of 0, or any other value, changes nothing.
		switch (httpStatusEvent.status) {
		case 1:
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete(
						true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.FAIL);
			}
			closeLoadingDialog();

			// Only a failure of the history request rewrites the empty view: the error image
			// replaces the empty-history one and the browse button is hidden.
			if (httpStatusEvent.requestParams.url.equals(ApiUrls.ZD_HIS_LISTENER)) {
					pullToRefreshListView.setVisibility(View.VISIBLE);
					errorTipText.setText(mContext.getResources().getString(
							R.string.network_error2));
					errorImage.setImageResource(R.drawable.expression02);
					emptyButton.setVisibility(View.GONE);
			}

			break;
		case 0:

			break;
		default:
			break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder requestHolder) {
		// This event is treated as a failed request: the refresh ends as failed and the empty view
		// shows a network error without the browse button.
		if (requestHolder.params.posterClass != ZdSecretListenerActivity.class) {
			return;
		}
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete(
					true, LoadingLayout.RefreshState.FAIL);
		}
		closeLoadingDialog();
		pullToRefreshListView.setVisibility(View.VISIBLE);
		errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
		errorImage.setImageResource(R.drawable.expression02);
		emptyButton.setVisibility(View.GONE);
	}

	/**
	 * Request body for loadPage, extending CommonParams with the page number, the page size and
	 * the numeric user id.
	 */
	class RequestData extends CommonParams {
		int page;
		int pageSize;
		int uid;
	}

}
