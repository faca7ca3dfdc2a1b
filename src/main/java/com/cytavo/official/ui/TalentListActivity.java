/*
 * Shows a paged list of people found by a person search and lets the user refresh it, load more
 * rows and open a profile. onCreate builds the views, binds mData to the adapter and starts the
 * first request from the cached filter conditions. searchPerson posts the request, and the result
 * comes back over EventBus as a NewResponseListBean. The response handler replaces or appends rows
 * depending on mRequestBean.page and then advances the page, so mRequestBean is the shared cursor
 * for pull-down refresh, the footer's load-more and any SearchPersonRequestBean posted on the bus.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.TalentSearchAdapter;
import com.cytavo.official.bean.SearchPersonBean;
import com.cytavo.official.bean.SearchPersonRequestBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestStatusEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.DisplayUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人才搜索-列表页
 * 
 */
public class TalentListActivity extends BaseCustomTitleActivity implements
		OnClickListener {

	/**
	 * Cache ID under which the saved filter conditions for this list are read in initRequestBean.
	 */
	public static final int TYPE_TALENT_SELECT_CONDITION = 1;

	/**
	 * Backing list shared with the adapter; it is changed in place and the adapter notified, never
	 * replaced.
	 */
	private ArrayList<SearchPersonBean> mData = new ArrayList<SearchPersonBean>();

	private TalentSearchAdapter mAdapter;
	private ListView mListView;
	private TextView filterTextView;

	private View mSearchMoreBtn; // 加载更多按键
	private View mEmptyView; // List 的EmptyView
	private View mFooterView; // 加载更多视图
	private View mSearchProgress; // 加载更多等待进度条
	private TextView mSearchMoreText; // 加载更多文字

	/**
	 * Current search parameters; its page field is the next page to request and is advanced after
	 * each successful response.
	 */
	private SearchPersonRequestBean mRequestBean;
	/**
	 * A response with fewer rows than this is treated as the last page.
	 */
	public static final int PAGE_SIZE = 30;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_talent_list,
				getString(R.string.talent_list_title));
		initViews();
		initAdapter();
		initRequestBean();
	}

	/**
	 * The TypeToken makes the executor parse the reply as a list, and passing this lets the
	 * response events be matched to this screen through posterClass.
	 */
	public void searchPerson(SearchPersonRequestBean bean) {
		ConfigOption option = new ConfigOption();
		option.type = new TypeToken<ArrayList<SearchPersonBean>>() {
		}.getType();
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.SEARCH_PERSON, bean,
				SearchPersonBean.class, this, option);
	}

	@SuppressWarnings("unchecked")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewResponseListBean<SearchPersonBean> bean) {
		// Responses reach every subscriber, so only successful SEARCH_PERSON replies posted for
		// this class are handled.
		if (bean != null
				&& bean.requestParams.posterClass == this.getClass()
				&& bean.code == 0
				&& APIProtocol.SEARCH_PERSON.equals(bean.requestParams.url)) {

			if (bean.responseList != null) {
				// Page 1 means a fresh search or refresh, so old rows are dropped; later pages are
				// appended.
				if(mRequestBean.page == 1){
					mData.clear();
				}
				mData.addAll(bean.responseList);
				mAdapter.notifyDataSetChanged();

				mFooterView.setVisibility(View.VISIBLE);

				// For example, a page of 30 rows keeps the load-more footer, while 12 rows remove
				// it.
				if (bean.responseList.size() < PAGE_SIZE) {
					// 搜索的条数少于page，不需要分页
					refreshFooterView(false);
				} else {
					// 搜索出来的条数大于page
					refreshFooterView(true);
				}

				// After page 1 returns, page becomes 2, so the next load-more asks for the
				// following page.
				mRequestBean.page ++;

			}
			
			// The empty view is attached only once a successful reply leaves no rows at all.
			if(mData.isEmpty()){
				mPullToRefreshListView.setEmptyView(mEmptyView);
			}

		}
	}

	/**
	 * 刷新FooterView的状态 是否显示
	 * 
	 * @param needShow
	 */
	private void refreshFooterView(boolean needShow) {
		// Removing first keeps the footer from being added twice; the removal is wrapped because
		// the footer may not be attached.
		if (needShow) {
			try {
				mListView.removeFooterView(mFooterView);
			} catch (Exception e) {

			}
			mListView.addFooterView(mFooterView);
		}

		// 搜索的条数少于page，不需要分页
		if (!needShow) {
			mListView.removeFooterView(mFooterView);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestStatusEvent event) {
		if (event.requestParams.posterClass == this.getClass()) {
			// Status 0 shows the loading dialog; statuses 1 and 2 both end the loading state so
			// the list and footer can be used again.
			switch (event.requestStatus) {
			case 0:
				showLoadingDialog();
				break;
			case 1:
			case 2:
				closeLoadingDialog();
				
				if(mPullToRefreshListView!=null){
					mPullToRefreshListView.onRefreshComplete();
				}

				// 加载更多
				mSearchProgress.setVisibility(View.GONE);
				// Restores the footer to its idle text so a later click can send another request.
				mSearchMoreText.setVisibility(View.VISIBLE);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 主线程响应刷新列表事件
	 * 
	 * @param bean
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchPersonRequestBean bean) {
		if (bean != null) {
			// A bean posted on the bus replaces the current parameters; the rows are cleared on
			// its response only if its page is 1.
			mRequestBean = bean;
			if (mData != null && !mData.isEmpty()) {
				// Jumps back to the top before the new results arrive.
				mListView.setSelection(0);
			}
			searchPerson(bean);
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoNetworkEvent event) {

		// With no network no response will arrive, so the refresh, the dialog and the footer
		// spinner are reset here.
		if(mPullToRefreshListView!=null){
			mPullToRefreshListView.onRefreshComplete();
		}
		closeLoadingDialog();
		
		// 加载更多
		mSearchProgress.setVisibility(View.GONE);
		mSearchMoreText.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(this);
		filterTextView = (TextView) findViewById(R.id.filter_textview);
		filterTextView.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		// Only pull-down is enabled; further pages come from the footer button, not from pulling
		// up.
		mPullToRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mListView = mPullToRefreshListView.getRefreshableView();

		mEmptyView = LayoutInflater.from(this).inflate(
				R.layout.mycontacts_search_empty, null);

		mFooterView = LayoutInflater.from(mContext).inflate(
				R.layout.item_footer, null);
		mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
		// The footer stays hidden until the first successful response makes it visible.
		mFooterView.setVisibility(View.GONE);
		mListView.addFooterView(mFooterView);
		mSearchMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the spinner is visible a request is already running, so repeated clicks
				// are ignored.
				if (mSearchProgress.getVisibility() != View.VISIBLE) {
					// 点击加载更多
					mSearchMoreText.setVisibility(View.GONE);
					mSearchProgress.setVisibility(View.VISIBLE);
					// Load-more is sent only when rows exist, and it uses the page that the last
					// response already advanced.
					if (mData != null && mData.size() > 0) {
						searchPerson(mRequestBean);
					}
				}
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchPersonBean searchPersonBean = mData.get(position);
				if(searchPersonBean != null){
					entryProfileActivity(searchPersonBean.userId);		
				}
				
			}
		});

	}

	/**
	 * 跳转到Profile页面
	 * 
	 * @param userId
	 */
	private void entryProfileActivity(int userId) {
		// The signed-in user's own entry opens their profile screen; anyone else opens the
		// other-person screen with the ID passed as a string.
		if (CytavoApp.getUid().equals(String.valueOf(userId))) {
			Intent it = new Intent(mContext, ProfilesActivity.class);
			mContext.startActivity(it);
		} else {
			Intent intent = new Intent(mContext, OtherPeopleActivity.class);
			intent.putExtra("other_user_id", String.valueOf(userId));
			startActivity(intent);
		}
	}
	
	/**
	 * Init the search params.
	 */
	private void initRequestBean() {
		// Starts from the filter conditions saved under TYPE_TALENT_SELECT_CONDITION, or from
		// default parameters if none are cached.
		mRequestBean = DataCacheManager.getInstance(
				getApplicationContext()).selectByID(
				SearchPersonRequestBean.class, TYPE_TALENT_SELECT_CONDITION);
		if (mRequestBean == null) {
			mRequestBean = new SearchPersonRequestBean();
		}
		// Forcing page 1 makes the first response replace the list.
		mRequestBean.page = 1;
		searchPerson(mRequestBean);
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.searchBt:
			// 点击事件跳转到关键字搜索
			in = new Intent(mContext, TalentSearchActivity.class);
			startActivity(in);
			DisplayUtil.setActivityOpenAnim(this);
			break;

		case R.id.filter_textview:
			// 点击事件跳转的 筛选页面
			in = new Intent(mContext, FilterActivity.class);
			startActivity(in);
			break;

		default:
			break;
		}

	}

	/**
	 * The adapter holds mData itself, so later changes to the list only need notifyDataSetChanged.
	 */
	private void initAdapter() {
		if (mAdapter == null) {
			mAdapter = new TalentSearchAdapter(mContext, mData);
			mListView.setAdapter(mAdapter);
		}

	}

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Refresh restarts at page 1, which makes the response handler clear the old rows.
			mRequestBean.page = 1;
			searchPerson(mRequestBean);
		}

		/**
		 * Left empty because pull-up mode is never enabled.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
}
