/*
 * Pages through the jobs from the MY_JOBS endpoint, 30 at a time, and lets the user pick one to
 * hand back to the calling activity. requestJobs posts each request. Replies and status events
 * arrive through EventBus subscribers on the main thread, and each subscriber checks posterClass
 * so that other screens' replies are ignored. Pull-down, pull-up and the footer click set the
 * shared pageNum and loadMode fields before each request; these decide whether a reply replaces or
 * extends the list. A failed load-more rolls pageNum back.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MySubJobAdapter;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.bean.MySubJobResponseBean.Job;
import com.cytavo.official.bean.MySubJobsRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.http.RequestConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySubJobFragment extends NewBaseFragment {

	public static final int MODE_REFRESH = 0;
	public static final int MODE_LOAD_MORE = 1;

	/**
	 * 每次加载30条记录
	 */
	private static final int PAGE_SIZE = 30;

	private PullToRefreshListView pullListView2;
	private ListView listView;
	private MySubJobAdapter adapter;
	private List<Job> jobs = new ArrayList<Job>();
	/**
	 * This is the 1-based index of the last page requested; refresh resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Read when the reply arrives rather than captured with the request, so it must be set before
	 * requestJobs is called.
	 */
	private int loadMode = 0;
	private View emptyView;
	private View footerView;
	private View loadMoreView;
	private View progressBar;
	private TextView moreText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_hr_jobs);
		initViews();
		initAdapter();
		initListeners();
		showLoading();
		requestJobs(pageNum);
	}

	private void initViews() {
		pullListView2 = (PullToRefreshListView) findView(R.id.hr_jobs_pull_listview);
		listView = pullListView2.getRefreshableView();
		pullListView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The footer is added hidden here and is shown only once a reply with data arrives.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.item_footer, null);
		loadMoreView = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		emptyView = findView(R.id.emtytext);
		((TextView) emptyView.findViewById(R.id.empty_tv)).setText(getActivity().getString(R.string.my_pub_jobs_empty));
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new MySubJobAdapter(getActivity(), jobs);
			listView.setAdapter(adapter);
		}
	}

	private void initListeners() {

		pullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh restarts at page 1, so the reply replaces the whole list.
				pageNum = 1;
				loadMode = MODE_REFRESH;
				requestJobs(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				loadMode = MODE_LOAD_MORE;
				requestJobs(pageNum);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count header views, so the header count is subtracted to index
				// into jobs.
				Job job = jobs.get(position - listView.getHeaderViewsCount());
				returnResult(job);
			}
		});

		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// A visible spinner means a load is already running, so repeated clicks send no
				// extra requests.
				if (progressBar.getVisibility() != View.VISIBLE) {
					moreText.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					if (jobs != null && jobs.size() > 0) {
						pageNum++;
						loadMode = MODE_LOAD_MORE;
						requestJobs(pageNum);
					}
				}
			}
		});
	}

	private void requestJobs(int page) {
		MySubJobsRequestBean requestBean = new MySubJobsRequestBean();
		requestBean.page = page;
		requestBean.pageSize = PAGE_SIZE;
		RequestOptions params = new RequestOptions();
		httpClient.post2(ApiUrls.MY_JOBS, requestBean, MySubJobResponseBean.class, this, params);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MySubJobResponseBean bean) {
		if (bean != null) {
			RequestConfig params = bean.requestParams;
			// Both the posting class and the url must match, since other fragments can post the
			// same response type.
			if (params.posterClass == getClass() && params.url.equals(ApiUrls.MY_JOBS)) {
				if (bean.data != null && bean.data.jobs != null) {
					// On refresh an empty reply switches to the empty view; on load-more an empty
					// page just appends nothing.
					switch (loadMode) {
					case MODE_REFRESH:
						jobs.clear();
						if (bean.data.jobs.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							jobs.addAll(bean.data.jobs);
						}

						break;
					case MODE_LOAD_MORE:
						jobs.addAll(bean.data.jobs);
						break;
					default:
						break;
					}
					adapter.notifyDataSetChanged();
					footerView.setVisibility(View.VISIBLE);
					// The footer stays attached only while more pages remain.
					if (bean.data.isLastPage) {
						toggleFooter(false);
					} else {
						toggleFooter(true);
					}

				} else {
					// A reply without data or a job list shows the empty view, even if earlier
					// pages had loaded.
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void toggleFooter(boolean show) {
		if (show) {
			try {
				// Removing first keeps the footer from being added twice when several pages in a
				// row are not the last; a failure here is reported and the add still runs.
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.report(e);
			}
			listView.addFooterView(footerView);
		}
		if (!show) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent e) {
		RequestConfig options = e.requestParams;
		if (options != null && options.posterClass == getClass()) {
			switch (e.status) {
			// Status values 1 and 2 both end the pull gesture, the loading dialog and the footer
			// spinner.
			case 1:
			case 2:
				if (pullListView2 != null) {
					pullListView2.onRefreshComplete();
				}
				hideLoading();
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestFailedEvent e) {
		RequestConfig options = e.requestParams;
		if (options.posterClass == getClass()) {
			// This undoes the increment so the next load-more asks for the same page again; for
			// example, a failed page 3 leaves pageNum at 2.
			if (loadMode == MODE_LOAD_MORE && pageNum > 1) {
				pageNum--;
			}
			if (pullListView2 != null) {
				pullListView2.onRefreshComplete();
			}
			hideLoading();
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
		}
	}

	private void returnResult(Job job) {
		Intent data = new Intent();
		// Job is passed as an extra, so it must be Serializable or Parcelable for this call to
		// compile.
		data.putExtra("job_key", job);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
