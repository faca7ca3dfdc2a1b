/*
 * Lets the user search jobs by keyword and returns the tapped job to the calling screen. A
 * search-key press, a pull-down, a pull-up or a footer click each sets page and loadMode, then
 * calls loadJobs, which posts one paged request. Replies arrive as EventBus events and are matched
 * by posterClass. The MySubJobResponseBean handler replaces or appends to the shared jobs list
 * according to loadMode as it stands when the reply arrives. The HttpStatusEvent and RequestHolder
 * handlers end the pull spinner, the loading dialog and the footer progress.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MySubJobAdapter;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.bean.SearchJobsRequestBean;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择职位页
 */
public class SearchJobsActivity extends BaseCustomTitleActivity {

	/**
	 * Sent as pageSize with every request, so each page asks for up to 30 rows.
	 */
	private static final int PAGE_SIZE = 30;

	public static final int MODE_REFRESH = 0;

	public static final int MODE_LOAD_MORE = 1;

	private EditText searchEdit;

	private ListView listView;

	private MySubJobAdapter adapter;

	private PullToRefreshListView pullToRefreshListView;

	/**
	 * The same list instance is handed to MySubJobAdapter, so clear or addAll followed by
	 * notifyDataSetChanged is what updates the rows; row clicks read jobs from it.
	 */
	private List<MySubJobResponseBean.Job> jobs = new ArrayList<MySubJobResponseBean.Job>();

	private View emptyView;

	private View footerView;

	private View footerLayout;

	private View footerProgressBar;

	private TextView footerMoreText;

	/**
	 * 1-based page number. It is reset to 1 by a new search or a pull-down and incremented before
	 * each load-more request.
	 */
	private int page = 1;

	/**
	 * Read by the MySubJobResponseBean handler to choose between replacing the list (MODE_REFRESH)
	 * and appending to it (MODE_LOAD_MORE).
	 */
	private int loadMode = MODE_REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_jobs, "搜索职位");
		initView();
		initAdapter();
		addListenner();
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning false below leaves the default editor-action handling in place.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是搜索键
				InputMethodManager imm = (InputMethodManager) SearchJobsActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}

				// The trimmed text is kept in the keywords field, so later pull-down and footer
				// loads repeat the same query. Empty input only shows a toast and sends no
				// request.
				keywords = searchEdit.getText().toString().trim();
				if (StringUtils.isEmpty(keywords)) {
					Toast.makeText(mContext, "搜索内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					// A new search starts again from page 1 in refresh mode, so its reply replaces
					// the current rows.
					page = 1;
					loadMode = MODE_REFRESH;
					loadJobs(page, keywords);
				}
			}
			return false;
		}
	};

	private void addListenner() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is advanced before the request is sent.
				page++;
				loadMode = MODE_LOAD_MORE;
				loadJobs(page, keywords);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				loadMode = MODE_REFRESH;
				loadJobs(page, keywords);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MySubJobResponseBean.Job job = jobs.get(position);
				finishWithJob(job);
			}
		});

		footerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress bar stays visible while a load is running, so this stops a second
				// click from requesting the next page again. The reply handlers set it back to
				// GONE.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);

				// A next page is requested only when some rows are already shown.
				if (jobs != null && jobs.size() > 0) {
					page++;
					loadMode = MODE_LOAD_MORE;
					loadJobs(page, keywords);
				}
			}
		});
	}

	private void initAdapter() {
		// The adapter is created and attached only once.
		if (adapter == null) {
			adapter = new MySubJobAdapter(this, jobs);
			listView.setAdapter(adapter);
		}
	}

	private void initView() {
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(editorActionListener);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.hr_jobs_pull_listview);
		listView = pullToRefreshListView.getRefreshableView();
		// PULL_FROM_START enables only the pull-down gesture, so further pages come from the
		// footer click.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer is added to the list hidden and is made visible after the first reply that
		// carries jobs.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		emptyView = findViewById(R.id.emtytext);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MySubJobResponseBean data) {

		// The posterClass check keeps only replies to requests sent by this activity.
		if (data != null && data.requestParams.posterClass == SearchJobsActivity.class) {

			if (data.data != null && data.data.jobs != null) {
				
				// Example: after a first page of 30 jobs, a footer click sets page 2 and
				// MODE_LOAD_MORE, so a reply with 12 jobs gives 42 rows.
				switch (loadMode) {
				case MODE_REFRESH:
					jobs.clear();
					/** 设置空view **/
					if (data.data.jobs.isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						jobs.addAll(data.data.jobs);
					}
					break;
					
				case MODE_LOAD_MORE:
					jobs.addAll(data.data.jobs);
					break;
				}
				adapter.notifyDataSetChanged();
				
				// The footer is made visible here, then re-attached or removed by isLastPage, so
				// the "more" footer stays only while further pages exist.
				footerView.setVisibility(View.VISIBLE);
				if (data.data.isLastPage) {
					setFooterVisible(false);
				} else {
					setFooterVisible(true);
				}
			} else {
				// With no data or no job list, the empty view replaces the list in either mode,
				// which also hides rows that were already loaded.
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 控制footer的显示与隐藏
	 * 
	 * @param isVisible
	 */
	private void setFooterVisible(boolean isVisible) {
		// The footer is removed before it is added, so repeated replies do not attach it twice. An
		// exception from the removal is logged and the add still runs.
		if (isVisible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}

		if (!isVisible) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Shows the loading dialog, then posts page, PAGE_SIZE and keyword. This activity is passed as
	 * the poster, and the event handlers below match replies whose posterClass is this class.
	 */
	private void loadJobs(int page, String keyword) {
		showLoadingDialog();
		SearchJobsRequestBean bean = new SearchJobsRequestBean();
		bean.page = page;
		bean.pageSize = PAGE_SIZE;
		bean.keywords = keyword;
		RequestOptions options = new RequestOptions();
		mHttpExecutor.post2(ApiUrls.SEARCH_JOBS_URL, bean, MySubJobResponseBean.class, SearchJobsActivity.this, options);
	}

	/**
	 * Last submitted search text, reused by the pagination loads. It is null until the first
	 * search.
	 */
	String keywords;

	private void finishWithJob(MySubJobResponseBean.Job job) {
		Intent data = new Intent();

		// SelectJobActivity reads this key back with getSerializableExtra.
		data.putExtra("job_key", job);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent state) {

		RequestConfig mHttpConfig = state.requestParams;

		if (mHttpConfig == null || mHttpConfig.posterClass != SearchJobsActivity.class) {// 过滤信息
			return;
		}

		// Statuses 1 and 2 both end the loading UI; status 0 and any other value change nothing.
		switch (state.status) {
		case 0:
			break;

		case 1:
		case 2:

			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}

			closeLoadingDialog();

			// The footer shows its "more" text again, which lets the click guard above accept the
			// next click.
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder result) {

		// Applies the same end-of-load cleanup as the status handler when the request belongs to
		// this activity.
		if (result.params.posterClass != SearchJobsActivity.class) {
			return;
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		}

		closeLoadingDialog();

		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}
}
