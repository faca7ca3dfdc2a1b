/*
 * Shows a paged list of career talks that can be narrowed by city, time, industry and tag, and
 * keeps it in step with server responses delivered as EventBus events on the main thread. Each
 * filter click records the filter being edited in currentFilter and opens a dictionary dialog. The
 * dialog's callback stores the chosen code, restyles that filter's label, resets to page 1 in
 * refresh mode and calls loadTalks. loadTalks only posts the request; results come back through
 * the onEventMainThread overloads, which ignore events posted for another screen or URL. loadMode
 * and pageIndex are shared between the request side and these handlers, so they must be set before
 * each loadTalks call.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.CareerTalkAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CareerTalkRequestBean;
import com.cytavo.official.bean.CareerTalkResponseBean;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DisplayUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 校招-->宣讲会
 * 
 */
public class CareerTalkFilterUI extends BaseCustomTitleActivity {

	private LinearLayout cityLayout; // xml:ll_city
	private TextView cityText; // xml:tv_city
	private LinearLayout timeLayout; // xml:ll_time
	private TextView timeText; // xml:tv_time
	private LinearLayout industryLayout; // xml:ll_industy
	private TextView industryText; // xml:tv_industy
	private LinearLayout tagLayout; // xml:ll_tag
	private TextView tagText; // xml:tv_tag

	private ListView listView;
	private CareerTalkAdapter adapter;
	private View footerView;
	private View footer;
	private View progressBar;
	private TextView moreText;
	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * Set by each show*Dialog method before its dialog opens, and read in the shared dialog
	 * callback to decide which filter field and label to update.
	 */
	private FilterType currentFilter = FilterType.City;

	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOAD_MORE = 2;

	/**
	 * Last page shown; the footer requests pageIndex + 1, and the response handler advances this
	 * value only when a load-more page returns data.
	 */
	private int pageIndex = 1;
	/**
	 * Also the full-page threshold: a response with fewer than 30 items hides the load-more
	 * footer.
	 */
	private int pageSize = 30;

	/**
	 * -1 means the filter is unset, and loadTalks then leaves its field off the request.
	 */
	private int cityId = -1;
	/**
	 * Starts at 1, so the first request already sends a time mode; choosing the code-0 option sets
	 * it to -1 and drops it from requests.
	 */
	private int timeMode = 1; // 时间筛选模式
	private int industryId = -1; // 行业 id
	private int tagId = -1; // 标签 id

	/**
	 * Handed to the adapter in initAdapter and changed in place by the response handler, which
	 * then calls notifyDataSetChanged.
	 */
	private List<CareerTalkResponseBean> talks = new ArrayList<CareerTalkResponseBean>();

	/**
	 * Tells the response handler whether to replace talks (refresh) or append to them (load more).
	 */
	private int loadMode = 1; // 1 刷新 2 加载更多

	/**
	 * 初始化各控件
	 */
	private void initView() {
		searchBt.setVisibility(View.VISIBLE);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		cityText = (TextView) findViewById(R.id.tv_city);
		timeLayout = (LinearLayout) findViewById(R.id.ll_time);
		timeText = (TextView) findViewById(R.id.tv_time);
		industryLayout = (LinearLayout) findViewById(R.id.ll_industy);
		industryText = (TextView) findViewById(R.id.tv_industy);
		tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
		tagText = (TextView) findViewById(R.id.tv_tag);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = mPullToRefreshListView.getRefreshableView();
		// Stays hidden until the first non-empty response makes it visible.
		listView.setVisibility(View.INVISIBLE);

		// Inflated without a parent; initAdapter attaches it as the list footer, and its
		// visibility later shows whether another page may exist.
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.career_list_layout, "宣讲会列表");
		// Views must exist before initAdapter adds the footer and bindListeners attaches clicks;
		// the first load then runs as a page-1 refresh.
		initView();
		initAdapter();
		bindListeners();
		loadMode = MODE_REFRESH;
		pageIndex = 1;
		loadTalks();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewResponseListBean<CareerTalkResponseBean> vo) {
		// Loading indicators are reset before the sender check, so they are also cleared by
		// responses meant for another screen.
		closeLoadingDialog();
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
		if (null != vo) {
			RequestConfig config = vo.requestParams;
			// Only responses posted by this screen for the career talk list URL are handled;
			// anything else returns here.
			if (config.posterClass != CareerTalkFilterUI.class
					|| !config.url.equals(ApiUrls.BASE_URL + ApiUrls.CAREER_TALK_LIST)) {
				return;
			}

			ArrayList<CareerTalkResponseBean> data = vo.responseList;
			if (data != null && !data.isEmpty()) {
				emptyLayout.setVisibility(View.GONE);
				if (loadMode == MODE_REFRESH) {
					talks.clear();
					mPullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}

				// A full page suggests more may follow: 30 items keep the footer, 12 items hide
				// it.
				if (vo.responseList.size() < pageSize) {
					footer.setVisibility(View.GONE);
				} else {
					footer.setVisibility(View.VISIBLE);
				}

				// Worked example: with pageIndex 1, the footer requests page 2; if 30 items come
				// back, pageIndex becomes 2 and the items are appended after the existing ones.
				if (loadMode == MODE_LOAD_MORE) {
					pageIndex = pageIndex + 1;
				}
				talks.addAll(vo.responseList);
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
			} else {
				// An empty refresh clears the list and shows the empty message; an empty load-more
				// keeps the current items, shows a toast and leaves pageIndex unchanged.
				footer.setVisibility(View.GONE);
				if (loadMode == MODE_REFRESH) {
					talks.clear();
					adapter.notifyDataSetChanged();
					emptyText.setText(R.string.search_empty);
					emptyLayout.setVisibility(View.VISIBLE);
				} else if (loadMode == MODE_LOAD_MORE) {
					emptyLayout.setVisibility(View.GONE);
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * 拉取数据
	 */
	private void loadTalks() {
		// Builds the request from the current page and filter fields and posts it without waiting;
		// the outcome reaches the onEventMainThread handlers.
		showLoadingDialog();

		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		// Gives the HTTP layer the expected result type, an ArrayList of CareerTalkResponseBean.
		options.type = new TypeToken<ArrayList<CareerTalkResponseBean>>() {
		}.getType();
		CareerTalkRequestBean request = new CareerTalkRequestBean();
		request.page = pageIndex;
		request.pageSize = pageSize;
		// Filters at -1 stay unset on the request bean; the city code is sent as a string, so code
		// 12 becomes "12".
		if (cityId != -1) {
			request.city = cityId + "";
		}
		if (timeMode != -1) {
			request.timeMode = timeMode;
		}
		if (industryId != -1) {
			request.industry = industryId;
		}
		if (tagId != -1) {
			request.tag = tagId;
		}
		mHttpExecutor.post2(ApiUrls.BASE_URL + ApiUrls.CAREER_TALK_LIST, request,
				CareerTalkResponseBean.class, this, options);
	}

	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		// The footer is added before setAdapter, the order older Android ListView versions require
		// for footers to appear.
		adapter = new CareerTalkAdapter(mContext, talks);

		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {

		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records a search-click analytics event before opening the search screen.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(getResources().getString(
						R.string.search_campus_clicked),
						"点按校招、宣讲会（全量）列表页右上角搜索按钮");
				EventTracker.onEvent(mContext, getResources().getString(
						R.string.search_clicked), map);

				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("intent_search_type", 4);
				startActivity(intent);
				DisplayUtil.setActivityOpenAnim(CareerTalkFilterUI.this);
			}
		});

		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCityDialog();
			}
		});

		timeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimeDialog();
			}
		});

		industryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIndustryDialog();
			}
		});

		tagLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTagDialog();
			}
		});

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-to-refresh always restarts from page 1 in refresh mode.
						pageIndex = 1;
						loadMode = MODE_REFRESH;
						loadTalks();
					}
				});

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rejects positions past the end of talks, so clicks that don't map to a loaded
				// item do nothing.
				if (talks != null && talks.size() > 0 && talks.size() > position) {
					CareerTalkResponseBean talk = talks.get(position);
					if (talk != null) {
						Intent intent = new Intent(mContext,
								CampusDetailUI.class);
						// The schedule id is passed under the school_id key, and the logo is
						// passed as a string.
						intent.putExtra("school_id", talk.getScheduleId());
						intent.putExtra("logourl", talk.getCorpLogo() + "");
						startActivity(intent);
					}
				}
			}
		});

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The progress bar replaces the footer text until a response or error handler
				// swaps them back.
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				loadMode = MODE_LOAD_MORE;
				// loadTalks copies pageIndex into the request before returning, so the page is
				// raised just for that call and restored at once; from page 1 this requests page 2
				// and leaves pageIndex at 1 until data arrives.
				pageIndex = pageIndex + 1;
				loadTalks();
				// 请求成功后再前进页码
				pageIndex = pageIndex - 1;
			}
		});
	}

	// ----------------------------------dialogs------------------------------------------------

	private void showCityDialog() {
		// currentFilter must be set before the dialog opens, because the shared callback reads it
		// to pick the field to change.
		currentFilter = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "所在城市", true);

	}

	private void showIndustryDialog() {
		currentFilter = FilterType.Industry;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.INDUSTRY, "所属行业", true);
	}

	private void showTagDialog() {
		currentFilter = FilterType.Tag;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.CAREER_TAG, "标签", true);
	}

	private void showTimeDialog() {
		currentFilter = FilterType.Time;
		// Unlike the other three filters, the time dialog is built without the unlimited option.
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.CAREER_TIME_MODE, "时间", false);
	}

	/**
	 * Identifies which filter the open dialog is editing.
	 */
	public enum FilterType {
		City(1), Time(2), Industry(3), Tag(4);

		FilterType(int value) {
		}
	}

	private void showDictDialog(IDictDialog.DictDialogType type, DictDataManager.DictType dictType,
			String title, boolean hasAll) {
		IDictDialog dictDialog = DictDialogFactory.create(type,
				mContext, dictType);
		// hasAll adds the unlimited option to the dialog's entries.
		if (hasAll) {
			dictDialog.addUnlimitedOption();
		}
		dictDialog.setTitle(title);
		dictDialog.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {

			@Override
			public void onDictItemClick(DictItem currentItem) {
				// 筛选条件变化后从第一页重新加载
				pageIndex = 1;
				loadMode = MODE_REFRESH;
				// In every branch, code 0 clears the filter: its id returns to -1 and its label to
				// the default string and search_nav color. Any other code is stored and shown by
				// name in title_bg color, and then the list reloads.
				switch (currentFilter) {
				case City:
					if (currentItem.code == 0) {
						cityId = -1;
						cityText.setText(R.string.practice_saixuan_addr);
						cityText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {
						cityId = currentItem.code;
						cityText.setText(currentItem.name);
						cityText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadTalks();
					break;
				case Time:
					if (currentItem.code == 0) {
						timeMode = -1;
						timeText.setText(R.string.career_time);
						timeText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {
						timeMode = currentItem.code;
						timeText.setText(currentItem.name);
						timeText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadTalks();
					break;
				case Industry:
					if (currentItem.code == 0) {
						industryId = -1;
						industryText.setText(R.string.project_industy);
						industryText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {
						industryId = currentItem.code;
						industryText.setText(currentItem.name);
						industryText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadTalks();
					break;
				case Tag:
					if (currentItem.code == 0) {
						tagId = -1;
						tagText.setText(R.string.career_tag);
						tagText.setTextColor(getResources().getColor(
								R.color.search_nav));
					} else {
						tagId = currentItem.code;
						tagText.setText(currentItem.name);
						tagText.setTextColor(getResources().getColor(
								R.color.title_bg));
					}
					loadTalks();
					break;
				default:
					break;
				}
			}
		});
		dictDialog.show();
	}

	/**
	 * Handles failed requests from this screen: restores the footer text and shows the network
	 * error in the empty layout.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder requestHolder) {
		if (requestHolder != null
				&& requestHolder.params.posterClass == CareerTalkFilterUI.class) {
			closeLoadingDialog();
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);

			emptyText.setText(R.string.network_error2);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent statusEvent) {
		if (statusEvent.requestParams != null
				&& statusEvent.requestParams.posterClass == CareerTalkFilterUI.class) {
			// Status 1 ends a pull-to-refresh as success. Status 2 ends it as failure and also
			// restores the footer and shows the network error. Status 0 is ignored.
			switch (statusEvent.status) {
			case 0:
				break;
			case 1:
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete(true,
							LoadingLayout.RefreshState.SUCCESS);
				}
				break;
			case 2:
				if (null != mPullToRefreshListView) {
					mPullToRefreshListView.onRefreshComplete(true,
							LoadingLayout.RefreshState.FAIL);
				}
				closeLoadingDialog();
				progressBar.setVisibility(View.GONE);
				moreText.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.network_error2);
				emptyLayout.setVisibility(View.VISIBLE);

				break;
			}
		}
	}
}
