/*
 * Shows a paged list of a company's former employees, with the company id taken from the launching
 * intent. Requests go out through mHttpExecutor.post2, and results come back as EventBus events on
 * the main thread; each handler ignores events whose posterClass is not this class. The shared
 * fields page and loadMode tie the steps together. Pulling up or tapping the footer increments
 * page and sets load-more, and pulling down resets page to 1. The response handler then appends or
 * replaces rows according to loadMode, and the failure handlers roll page back.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.EmployeeAdapter;
import com.cytavo.official.bean.CurEmployeeRequestBean;
import com.cytavo.official.bean.EmployeeBean;
import com.cytavo.official.bean.PreEmployeeResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 以往雇员界面
 */
public class PreEmployeeActivity extends BaseCustomTitleActivity {
	/**
	 * Tells the response handler whether to replace the rows (refresh) or append them (load more).
	 */
	public static final int MODE_REFRESH = 0;
	public static final int MODE_LOAD_MORE = 1;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private View emptyView;
	private EmployeeAdapter adapter;
	private View footerView;
	private View footer;

	private View progressBar;

	private TextView moreText;

	/**
	 * The adapter is built on this same list instance, so it must be changed in place and followed
	 * by notifyDataSetChanged, never reassigned.
	 */
	private List<EmployeeBean> employeeList = new ArrayList<EmployeeBean>();

	public static final String EXTRA_CORP_ID = "corpId";
	private long corpId = 7000002L;
	/**
	 * Page number sent with each request, starting at 1. For example, after two load-mores it is
	 * 3.
	 */
	private int page = 1;
	private final int pageSize = 30;

	private int loadMode = MODE_REFRESH;

	private void initListeners() {
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Incremented before the request so the request asks for the next page;
				// rollbackPage undoes this if the request fails.
				page++;
				loadMode = MODE_LOAD_MORE;
				requestEmployees();
			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				page = 1;
				loadMode = MODE_REFRESH;
				requestEmployees();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used directly as the index into employeeList.
				EmployeeBean employee = employeeList.get(position);
				if (employee != null) {
					// If the uid matches the current user's token, the own card opens with no
					// extra. Otherwise the uid is parsed to an int and passed as the "uid" extra.
					if (CytavoApp.getInstance().getUserToken()
							.equals(employee.uid)) {
						// 进入到自己个人名片界面
						Intent intent = new Intent(mContext,
								SelfCardActivity.class);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								SelfCardActivity.class);
						intent.putExtra("uid",
								Integer.parseInt(employee.uid));
						mContext.startActivity(intent);
					}
				}
			}
		});
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A visible progress bar means a footer-triggered load is still pending.
				if (progressBar.getVisibility() == View.VISIBLE) {
					// 防止重复加载
					return;
				}

				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// Further pages are requested only once at least one row is loaded.
				if (employeeList != null && employeeList.size() > 0) {
					page++;
					loadMode = MODE_LOAD_MORE;
					requestEmployees();
				}
			}
		});
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new EmployeeAdapter(this, employeeList);
			listView.setAdapter(adapter);

		}
	}

	private void initViews() {
		listView = (PullableListView) findViewById(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		emptyView = findViewById(R.id.empty_view);
		// Inflated without a parent and kept hidden until the first response makes it visible.
		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		// Added here, before initAdapter calls setAdapter, because older Android versions require
		// footers to be added before the adapter is set.
		listView.addFooterView(footerView);
	}

	private void requestEmployees() {
		CurEmployeeRequestBean requestBean = new CurEmployeeRequestBean();
		requestBean.corpId = corpId;
		requestBean.page = page;
		requestBean.pageSize = pageSize;

		mHttpExecutor.post2(ApiUrls.preEmployeeUrl, requestBean,
				PreEmployeeResponseBean.class, this, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_new_layout, "以往雇员");

		// Replaces the field's initial value; it becomes 0 when the extra is absent.
		corpId = getIntent().getLongExtra(EXTRA_CORP_ID, 0L);
		initViews();
		initAdapter();
		initListeners();
		// The dialog is closed by the HttpStatusEvent or RequestHolder handlers.
		showLoadingDialog();
		requestEmployees();

	}

	@Override
	protected void onDestroy() {
		ViewRecycler.clearList(employeeList);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PreEmployeeResponseBean event) {
		if (event == null
				|| event.requestParams.posterClass != PreEmployeeActivity.class)
			return;
		// A null list changes nothing, not even the footer or the empty view.
		if (event.preEmployeeList != null) {
			switch (loadMode) {
			case MODE_LOAD_MORE:
				employeeList.addAll(event.preEmployeeList);
				break;
			case MODE_REFRESH:
				employeeList.clear();
				employeeList.addAll(event.preEmployeeList);
				break;
			}
			adapter.notifyDataSetChanged();

			// The empty view appears only when the whole list is empty, for example when a refresh
			// returns zero rows.
			emptyView.setVisibility(employeeList.isEmpty() ? View.VISIBLE : View.GONE);
			listView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			moreText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

			if (event.hasMore) {
				updateFooter(true);
			} else {
				updateFooter(false);
			}

		}
	}

	/**
	 * When hasMore is true, the footer is removed and added again so only one copy stays attached;
	 * a failed removal is logged and the footer is still added. When hasMore is false, the footer
	 * is removed, so it cannot request more pages.
	 */
	private void updateFooter(boolean hasMore) {
		if (hasMore) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!hasMore) {
			listView.removeFooterView(footerView);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig config = event.requestParams;
		if (config == null
				|| config.posterClass != PreEmployeeActivity.class)
			return;
		// Status 1 closes the dialog and finishes the layout with 0. Status 2 also rolls the page
		// back and finishes with 1. Any other value does nothing.
		switch (event.status) {
		case 0:
			break;
		case 1:
			closeLoadingDialog();
			if (listView != null) {
				refreshLayout.refreshFinish(0);
			}
			break;
		case 2:
			closeLoadingDialog();
			rollbackPage();
			if (listView != null) {
				refreshLayout.refreshFinish(1);
			}
			break;
		}
	}

	/**
	 * Only a load-more past page 1 is undone. For example, if loading page 3 fails, page goes back
	 * to 2 and the next pull-up asks for page 3 again.
	 */
	private void rollbackPage() {
		if (loadMode == MODE_LOAD_MORE && page > 1) {
			page--;
			loadMode = MODE_REFRESH;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// The page is rolled back only for this class's requests, but the layout is finished and
		// the dialog is closed for any holder.
		if (holder.params.posterClass == PreEmployeeActivity.class) {
			rollbackPage();
		}
		if (listView != null) {
			refreshLayout.refreshFinish(1);
		}
		closeLoadingDialog();
	}
}
