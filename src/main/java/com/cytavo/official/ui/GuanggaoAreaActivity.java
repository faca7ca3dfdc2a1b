/*
 * Lists the entries of one square, chosen by the squareId extra, in a pull-to-refresh list loaded
 * 30 at a time. A tap on an entry opens a web page or another screen. requestPage posts through
 * mHttpExecutor, and replies come back as EventBus events; each subscriber drops events whose
 * posterClass is another class. page holds the next page to fetch: it grows after each reply that
 * has content, and a pull-down puts it back to 1. Two list footers, a load-more button and an end
 * marker, are swapped in and out as pages arrive.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.GuanggaoAreaAdapter;
import com.cytavo.official.bean.GuanggaoAreaBean;
import com.cytavo.official.bean.SimpleGuanggaoBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告专区页面
 */
public class GuanggaoAreaActivity extends BaseCustomTitleActivity implements
		AdapterView.OnItemClickListener {
	
	public static final int PAGE_SIZE = 30;
	public static final String EXTRA_SQUARE_ID = "squareId";
	public static final String EXTRA_NAME = "name";

	/**
	 * Request code for the DashanActivityNew screens opened from handleRedirect; when one of them
	 * returns RESULT_OK, onActivityResult closes this screen too.
	 */
	public static final int REQUEST_CODE_FINISH = 10000;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private GuanggaoAreaAdapter adapter;
	private int squareId;
	private String name;

	private View bottomFooter;
	private View loadMoreFooter;
	private View loadMoreClickArea;
	private View loadMoreProgress;
	private TextView loadMoreText;
	private TextView moreText;

	private ArrayList<SimpleGuanggaoBean> items = new ArrayList<SimpleGuanggaoBean>();

	private View emptyLayout;
	private ImageView emptyImage;
	private TextView emptyTip;

	private int screenWidth;
	
	private ExcluysiveAreaActivity excluysiveArea = new ExcluysiveAreaActivity();

	/**
	 * The next page to request, starting at 1; a value of 1 also tells the reply and error
	 * handlers to replace the list instead of appending to it.
	 */
	private int page = 1;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
			finish();
		}
	}
	
	public void handleRedirect(Activity activity, int redirectType,
			String redirectUrl, int partitionType) {
		Intent intent = new Intent();
		// 网页跳转
		if (redirectType == 1) {
			if (!TextUtils.isEmpty(redirectUrl)) {
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("url", redirectUrl);
				intent.putExtra("hasShareBtn", true);
				startActivity(intent);
			}
			return;
		}
		// 应用内跳转
		switch (partitionType) {
		case 1:
			startActivity(new Intent(this, PositionfilterUI.class));
			break;
		case 2:
			startActivity(new Intent(this, PartTimeFilterUI.class));
			break;
		case 3:
			startActivity(new Intent(this, PracticefilterUI.class));
			break;
		case 4:
			startActivity(new Intent(this, ProjectfilterUI.class));
			break;
		case 5:
			startActivity(new Intent(this, CareerTalkFilterUI.class));
			break;
		case 6:// 企业
			startActivity(new Intent(this, HotRecruitCompanyActivity.class));
			break;
		case 7:
			startActivity(new Intent(this, MyVisitorActivity.class));
			break;
		case 8:
			intent = new Intent(this, DashanActivityNew.class);
			intent.putExtra("currentType", 2);
			startActivityForResult(intent, REQUEST_CODE_FINISH);
			break;
		case 9:
			intent = new Intent(this, DashanActivityNew.class);
			intent.putExtra("currentType", 1);
			startActivityForResult(intent, REQUEST_CODE_FINISH);
			break;
		case 10:
			startActivity(new Intent(this, AttentionCorpActivity.class));
			break;
		case 11: // 首页
			intent = new Intent(this, NewCytavoOfficialMainActivity.class);
			intent.putExtra("mIndex", 0);
			intent.putExtra("mSecondIndex", 1);
			startActivity(intent);
			break;
		case 12: // 简历
			intent = new Intent(mContext, ResumeActivity.class);
			
			mContext.startActivity(intent);				
			break;
		case 13: // 订阅
			intent = new Intent(this, SubscribedChancesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void requestPage(int page) {
		// The dialog is closed by whichever event subscriber handles the reply or the failure.
		showLoadingDialog();
		RequestData data = new RequestData();
		data.page = page;
		data.pageSize = PAGE_SIZE;
		data.squareId = squareId;
		RequestOptions options = new RequestOptions();
		// Nothing comes back here; the reply or failure arrives later on the main thread through
		// the onEventMainThread subscribers, which match it to this screen by posterClass.
		mHttpExecutor.post2(ApiUrls.GUANGGAO_AREA, data,
				GuanggaoAreaBean.class, this, options);
	}

	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.guangao_listview);
		moreText = (TextView) findViewById(R.id.search_more);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new PullRefreshListener());

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.search_empty, null);
		// emptyLayout sits inside the inflated view, which becomes the list's empty view; it
		// starts hidden and only the reply and error handlers show it.
		emptyLayout = view.findViewById(R.id.no_data_layout);
		emptyImage = (ImageView) view.findViewById(R.id.error_img);
		emptyImage.setBackgroundResource(R.drawable.img_nomessage);
		emptyTip = (TextView) view.findViewById(R.id.error_tip_tv);
		emptyTip.setText(mContext.getResources().getString(
				R.string.company_discussion_hint));

		emptyLayout.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(view);
		listView.setEmptyView(view);

		adapter = new GuanggaoAreaAdapter(mContext, items);
		// Footers are added before setAdapter, which older ListView versions require, and
		// load-more goes first so the end marker sits below it.
		initFooters();
		setLoadMoreFooter(true);
		setBottomFooter(true);
		listView.setAdapter(adapter);

	}

	private void initFooters() {
		loadMoreFooter = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		bottomFooter = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.laixi_footer, null);
		// The end marker cannot be clicked; it only shows that the list is complete.
		bottomFooter.setEnabled(false);
		bottomFooter.setClickable(false);
		loadMoreClickArea = loadMoreFooter.findViewById(R.id.footer);
		loadMoreProgress = loadMoreFooter
				.findViewById(R.id.search_progressBar);
		loadMoreText = (TextView) loadMoreFooter.findViewById(R.id.search_more);
		loadMoreClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the label for the spinner until a reply or failure handler swaps them
				// back.
				loadMoreText.setVisibility(View.GONE);
				loadMoreProgress.setVisibility(View.VISIBLE);
				requestPage(page);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {			
			// Without the extra, the square id defaults to 2; name becomes the title and is null
			// if it was not passed.
			squareId = getIntent().getIntExtra(EXTRA_SQUARE_ID, 2);//广场Id
			name = getIntent().getStringExtra(EXTRA_NAME);
		}
		setContentView(R.layout.activity_guanggao_area, name);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		initViews();
		requestPage(page);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GuanggaoAreaBean bean) {
		if (bean == null) {
			return;
		}
		// Replies for other screens share this event type, so only those posted for this class go
		// on.
		Class<?> clazz = bean.requestParams.posterClass;
		//是否在加载这个页面
		if (GuanggaoAreaActivity.class != clazz) {
			return;
		}
		closeLoadingDialog();
		// Code 1 counts as not ready yet: the loading dialog closes, a toast asks the user to wait
		// or pull down, and page and items stay as they were.
		if (bean.code == 1) {
			ToastFactory.showToast(this, "正在拼命获取数据...\n（支持下拉刷新）");
			return;
		}
		
		if (bean.data == null || bean.data.partitionContents == null) {
			
			// A missing list on the first page empties the screen; on later pages the current
			// items are kept and page does not advance.
			if (page == 1) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTip.setText(mContext.getResources().getString(
						R.string.company_discussion_hint));
				items.clear();
				adapter.notifyDataSetChanged();
			}
			return;
		}

		// page 1 means a first load or a pull-down, so the old items are replaced rather than
		// appended to.
		if (page == 1) {
			items.clear();
		}

		// Example: a first reply with 30 items and isLastPage false makes page 2, keeps load-more,
		// removes the end marker and shows 30 items. A later reply with 12 items and isLastPage
		// true makes page 3, removes load-more, adds the end marker and shows 42 items.
		page++;
		boolean hasNextPage = !bean.data.isLastPage;
		setLoadMoreFooter(hasNextPage);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
		
		emptyLayout.setVisibility(View.GONE);
		// The end marker shows only on a last page with items; an empty page gets the empty view
		// instead.
		if (!hasNextPage && bean.data.partitionContents.size() > 0) {
			setBottomFooter(true);
		} else {
			setBottomFooter(false);
		}

		if (bean.data.partitionContents.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyTip.setText(mContext.getResources().getString(
					R.string.company_discussion_hint));
		}

		items.addAll(bean.data.partitionContents);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The data passed to post2: page number, PAGE_SIZE and square id, on top of the CommonParams
	 * fields.
	 */
	class RequestData extends CommonParams {
		int page;
		int pageSize;
		int squareId;
	}

	/**
	 * 下拉刷新监听类，处理下拉和上拉事件。
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// page already points past the last loaded page, so a pull-up fetches the next one.
			requestPage(page);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase view) {
			// Setting page to 1 makes the reply handler clear the list before adding.
			page = 1;
			requestPage(page);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past items.size(), such as the footers, are ignored; redirectFlag is
		// passed as the partitionType.
		if(position < items.size()) {
			SimpleGuanggaoBean bean = items.get(position);
			handleRedirect(this, bean.redirectType, bean.redirectUrl, bean.redirectFlag);
		}
	}

	private void setBottomFooter(boolean isShow) {
		if (isShow) {
			try {
				// Removing the footer before adding it keeps it from being added twice when it is
				// shown again; a failure here is logged and the add still runs.
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(bottomFooter);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(bottomFooter);
		} else {
			listView.removeFooterView(bottomFooter);
		}
	}

	private void setLoadMoreFooter(boolean isShow) {
		if (isShow) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(loadMoreFooter);
				}
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(loadMoreFooter);
		} else {
			listView.removeFooterView(loadMoreFooter);
		}
	}
	
	/**
	 * 请求网络错误处理
	 * @param holder
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// Failure events for other screens are ignored.
		if (holder.params.posterClass != GuanggaoAreaActivity.class) {
			// 如果不是此接口则不进行处理
			return;
		}
		if(refreshListView!=null){
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		closeLoadingDialog();
		
		// page 1 means nothing has loaded since the last reset, so the list is cleared and the
		// empty view shows the network error text; on later pages the items stay and the load-more
		// label comes back.
		if (page == 1) {
			refreshListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyTip.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
			items.clear();
			adapter.notifyDataSetChanged();
		} else {
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 处理请求状态事件，结束下拉刷新
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event){
		RequestConfig requestHolder = event.requestParams;
		if (requestHolder == null) {
			// 如果不是此接口则不进行处理
			return;
		}
		Class<?> posterClass = requestHolder.posterClass;
		if (posterClass != GuanggaoAreaActivity.class) {
			// 如果不是此接口则不进行处理
			return;
		}
		// Status 0 does nothing; 1 ends the pull-to-refresh animation as a success; 2 ends it as a
		// failure and also closes the loading dialog.
		switch (event.status) {
		case 0:// 开始请求
			break;
		case 1:// 请求成功
			if(refreshListView!=null){
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:// 请求失败
			if(refreshListView!=null){
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			closeLoadingDialog();
			break;
		default:
			break;
		}
	}
}
