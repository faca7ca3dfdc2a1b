/*
 * Lists practice positions fetched from the server one page of 30 at a time, with a filter bar for
 * position type, city and salary, and a fourth layout that opens a separate filter screen. A
 * dictionary pick or an incoming SearchContentEvent edits requestBean (and mostly searchContent)
 * and then calls loadData. loadData posts the JSON request, and parseResult stores the page in
 * pageResults and signals ResultHandler. The handler appends the page to positionList, rebuilds
 * jids, shows or hides the footer and refreshes the adapter. The detail screen can ask for the
 * next page through LoadNextEvent and is answered with LoadNextSuccessEvent or LoadNextEmptyEvent.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPositionAdapter3;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.eventbus.SearchContentEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PracticefilterUI extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener, BaseDictDialog.OnItemClickListener {

	/**
	 * Message codes sent from parseResult to ResultHandler: MSG_LOADED appends a page, MSG_EMPTY
	 * shows the empty view, and MSG_NO_MORE only tells event-bus listeners that no further page
	 * exists.
	 */
	private static final int MSG_LOADED = 1;
	private static final int MSG_EMPTY = 2;// 没有数据
	private static final int MSG_NO_MORE = 3;// 没有更多数据

	private ListView listView = null;

	// adapter
	private SearchPositionAdapter3 adapter = null;
	/**
	 * pageResults holds the latest parsed page and is written in parseResult before the handler
	 * reads it; positionList accumulates every page shown and is the list the adapter displays.
	 */
	List<SearchPositionBean> pageResults;
	List<SearchPositionBean> positionList;;

	/**
	 * Current query; page and pageSize go back to 1 and 30 on every fresh search, while the filter
	 * fields come from the dialogs or from SearchContentEvent.
	 */
	SearchPostion2RequestBean requestBean = null;

	TextView positionTypeText;

	TextView addressText;

	TextView salaryText;

	TextView degreeText;

	LinearLayout positionTypeLayout;

	LinearLayout addressFilterLayout;

	LinearLayout salaryFilterLayout;

	LinearLayout degreeFilterLayout;

	// 底部更多布局
	private View footerLayout;
	private View footerView;
	private View footerProgressBar;
	private TextView footerMoreText;

	private LinearLayout emptyLayout;

	private TextView emptyText;

	private ResultHandler handler = new ResultHandler();

	/**
	 * Ids handed to JobInfoActivity; after a load-more triggered by LoadNextEvent it holds only
	 * the newest page's ids, otherwise the ids of the whole list.
	 */
	private String[] jids;

	/**
	 * Set only on the LoadNextEvent path, so the handler builds jids from the new page alone,
	 * posts LoadNextSuccessEvent and then clears the flag; the footer click does not set it.
	 */
	private boolean loadingMore;

	/**
	 * Records which dialog was opened last so onDictItemClick knows which request field the picked
	 * item belongs to.
	 */
	private FilterType filterType = FilterType.Jobtype;

	/**
	 * Mirrors the current selections; it is passed to PositionMostSearchActivity and replaced
	 * wholesale by an accepted SearchContentEvent.
	 */
	private SearchContentEvent searchContent = new SearchContentEvent();

	/**
	 * Time of the last accepted list tap, used for the one-second debounce in onItemClick.
	 */
	private long lastClickTime;

	public enum FilterType {
		Jobtype(1), City(2), PracticeSalery(3), Xueli(4);

		FilterType(int type) {

		}
	}

	/**
	 * Opens a three-level dictionary of position functions that includes an unlimited option; the
	 * pick arrives in onDictItemClick.
	 */
	private void showJobTypeDialog() {
		filterType = FilterType.Jobtype;

		showDictDialog(IDictDialog.DictDialogType.THIRD_DICT_DIALOG, DictDataManager.DictType.POSITION_FUNCTION,
				"职位类别", true);
	}

	/**
	 * Salary uses a single-level dictionary without the unlimited option.
	 */
	private void showSalaryDialog() {
		filterType = FilterType.PracticeSalery;

		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.PRACTICE_MONTH_SALARY,
				"薪资", false);
	}

	private void showDegreeDialog() {
		filterType = FilterType.Xueli;

		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.ASSETS_DEGREE, "学历",
				true);
	}

	/**
	 * On return from JobInfoActivity (request code 1), jids is rebuilt from the full list because
	 * a load-more may have left it holding only one page. The returned clickIndex decides the
	 * scroll: 10 selects row 10, while 3 or less selects row 0. Selection is posted so it runs
	 * after the list has laid out.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode && RESULT_OK == resultCode) {
			jids = new String[positionList.size()];
			for (int i = 0; i < positionList.size(); i++) {
				jids[i] = positionList.get(i).getJid();
			}

			if (data != null) {

				final int clickIndex = data.getIntExtra(
						"clickIndex", 0);

				if (clickIndex >= 4) {
					listView.post(new Runnable() {
						public void run() {
							listView.requestFocusFromTouch();
							listView.setSelection(clickIndex);
						}
					});
				} else {
					listView.post(new Runnable() {
						public void run() {
							listView.requestFocusFromTouch();
							listView.setSelection(0);
						}
					});
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_addressLayout: {
				showCityDialog();
				break;
			}
			case R.id.ll_postionType: {
				showJobTypeDialog();
				break;
			}
			case R.id.ll_saleryLayout: {
				showSalaryDialog();
				break;
			}
			// This layout opens the full filter screen with searchContent and from_key 2 instead
			// of a dialog; the selection is applied in onEventMainThread(SearchContentEvent),
			// which accepts only events whose fromPositionfilter is 2.
			case R.id.ll_degreeLayout: {
				Intent intentPositionFilter;
				intentPositionFilter = new Intent(mContext, PositionMostSearchActivity.class);
				intentPositionFilter.putExtra("get_select_key", searchContent);
				intentPositionFilter.putExtra("from_key", 2);
				intentPositionFilter.putExtra("whichActivity", "PracticefilterUI");
				startActivity(intentPositionFilter);
				break;
			}
			// Logs an analytics event, then opens SearchActivity with search type 2.
			case R.id.searchBt: {

				// 应用运营统计 点按全职、实习、兼职（全量）列表页右上角搜索按钮
				HashMap<String, String> temHashMap = new HashMap<String, String>();
				temHashMap.put(getResources().getString(R.string.search_job_clicked), "点按全职、实习、兼职（全量）列表页右上角搜索按钮");
				EventTracker.onEvent(
						mContext, getResources().getString(R.string.search_clicked), temHashMap);

				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("intent_search_type", 2);
				startActivity(intent);
				DisplayUtil.setActivityOpenAnim(this);
				break;
			}
			// A visible progress bar means a request is in flight, so a second tap is ignored. The
			// next page is fetched without a loading dialog and without clearing the list;
			// loadingMore stays false, so the handler rebuilds jids for the whole list.
			case R.id.footer: {
				// 正在读，不重复读
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);

				if (positionList != null && positionList.size() > 0) {
					requestBean.page = requestBean.page + 1;
					loadData(false, false);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Only pull-down refresh is enabled. The footer is inflated here but is attached only after a
	 * full page arrives, and the first load shows a dialog and clears the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practic_list_layout, getString(R.string.practice_title));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置模式仅支持下拉刷新
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.bg_list_item_background_selector);

		searchBt.setOnClickListener(this);
		searchBt.setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		positionTypeLayout = (LinearLayout) findViewById(R.id.ll_postionType);
		addressFilterLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		salaryFilterLayout = (LinearLayout) findViewById(R.id.ll_saleryLayout);
		degreeFilterLayout = (LinearLayout) findViewById(R.id.ll_degreeLayout);

		positionTypeText = (TextView) findViewById(R.id.postionType);
		addressText = (TextView) findViewById(R.id.addressLayout);
		salaryText = (TextView) findViewById(R.id.saleryLayout);
		degreeText = (TextView) findViewById(R.id.degreeLayout);

		positionTypeLayout.setOnClickListener(this);
		addressFilterLayout.setOnClickListener(this);
		salaryFilterLayout.setOnClickListener(this);
		degreeFilterLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		// The footer view is inflated once and reused; setFooterShown attaches it to the list or
		// detaches it.
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(this);

		// Must run before loadData, because it creates positionList and fills requestBean, which
		// parseResult and the handler depend on.
		resetRequest();

		loadData(true, true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so the handler cannot update views after the activity is
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Every pick restarts at page 1 and reloads with the list cleared. Code 0 is the unlimited
	 * choice: the field gets its "any" value (-1, or "0" for city), and the label returns to its
	 * default text in the grey colour. Any other code stores the code and name and highlights the
	 * label.
	 */
	@Override
	public void onDictItemClick(DictItem item) {
		requestBean.page = 1;
		switch (filterType) {
			case Jobtype: {
				if (item.code == 0) {
					requestBean.positionFunction = -1;
					positionTypeText.setText(R.string.practice_saixuan_pos);
					positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));

				} else {
					requestBean.positionFunction = item.code;
					positionTypeText.setText(item.name);
					positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));

				}
				searchContent.category = item.code;
				searchContent.categoryName = item.name;

				loadData(true, true);
				break;
			}
			case City: {
				if (item.code == 0) {
					requestBean.city = "0";
					addressText.setText(R.string.practice_saixuan_addr);
					addressText.setTextColor(getResources().getColor(R.color.search_nav));

				} else {
					requestBean.city = String.valueOf(item.code);
					addressText.setText(item.name);
					addressText.setTextColor(getResources().getColor(R.color.title_bg));

				}

				searchContent.city = item.code;
				searchContent.cityName = item.name;

				loadData(true, true);
				break;
			}
			case PracticeSalery: {
				if (item.code == 0) {
					requestBean.salary = -1;
					salaryText.setText("薪资");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));

				} else {
					requestBean.salary = item.code;
					salaryText.setText(item.name);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));

				}

				searchContent.salary = item.code;
				searchContent.salaryName = item.name;

				// The unit comes from the name of the item's group in PRACTICE_SALARY2: "日薪"
				// (daily pay) gives unit 2, and any other name, including none, gives 4.
				String string = DictDataManager.getNameByCode(mContext,
						DictDataManager.DictType.PRACTICE_SALARY2, item.groupCode);
				if ("日薪".equals(string)) {
					searchContent.salaryUnit = 2;
					requestBean.salaryUnit = 2;
				} else {
					searchContent.salaryUnit = 4;
					requestBean.salaryUnit = 4;
				}

				loadData(true, true);
				break;
			}
			// The degree branch updates only requestBean and the label; searchContent keeps its
			// old degree.
			case Xueli: {
				if (item.code == 0) {
					requestBean.degree = -1;
					degreeText.setText("不限");
					degreeText.setTextColor(getResources().getColor(R.color.search_nav));

				} else {
					requestBean.degree = item.code;
					degreeText.setText(item.name);
					degreeText.setTextColor(getResources().getColor(R.color.title_bg));

				}
				loadData(true, true);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Builds a fresh request, so any filter the event does not carry returns to the bean's
	 * default. The degree label is grey only when all six listed codes are 0 and highlighted
	 * otherwise. Each of the other labels changes only when the event carries a non-empty name for
	 * it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SearchContentEvent event) {
		if (event != null && event.fromPositionfilter == 2) {
			searchContent = event;
			requestBean = new SearchPostion2RequestBean();
			requestBean.page = 1;
			requestBean.pageSize = 30;

			// 点击全部重置，置灰
			if (event.category == 0 &&
					event.city == 0 &&
					event.salary == 0 &&
					event.degree == 0 &&
					event.industry == 0 &&
					event.corpQuality == 0) {
				degreeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				degreeText.setTextColor(getResources().getColor(R.color.title_bg));
			}

			if (!StringUtils.isEmpty(event.categoryName)) {
				if (event.category == 0) {
					positionTypeText.setText(R.string.practice_saixuan_pos);
					positionTypeText.setTextColor(getResources().getColor(R.color.search_nav));

				} else {
					positionTypeText.setText(event.categoryName);
					positionTypeText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			}

			if (!StringUtils.isEmpty(event.cityName)) {
				if (event.city == 0) {
					addressText.setText(R.string.practice_saixuan_addr);
					addressText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					addressText.setText(event.cityName);
					addressText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			}

			if (!StringUtils.isEmpty(event.salaryName)) {
				if (event.salary == 0) {
					salaryText.setText("薪资");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					salaryText.setText(event.salaryName);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			}

			// -1 in the event means the field was left unset, while 0 is copied through as the
			// unlimited value.
			if (event.category != -1) requestBean.positionFunction = event.category;

			if (event.city != -1) requestBean.city = String.valueOf(event.city);

			if (event.salary != -1) requestBean.salary = event.salary;

			if (event.corpQuality != -1) requestBean.quality = event.corpQuality;

			if (event.degree != -1) requestBean.degree = event.degree;

			if (event.industry != -1) requestBean.industry = event.industry;

			if (event.experience != -1) requestBean.experience = event.experience;

			loadData(true, true);
		}
	}

	/**
	 * A second tap within 1000 ms is dropped: taps at 5000 and 5800 ms open only one screen, and a
	 * tap at 6100 opens another. Out-of-range or null rows are ignored. Request code 1 lets
	 * onActivityResult restore the scroll position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long curTime = System
				.currentTimeMillis();
		if (curTime - lastClickTime <= 1000) {
			return;
		}
		lastClickTime = curTime;
		try {
			if (positionList == null || positionList.size() <= 0 || positionList.size() <= position
					|| positionList.get(position) == null) {
				return;
			}

			Intent intent = new Intent(mContext, JobInfoActivity.class);

			intent.putExtra("jids", jids);
			intent.putExtra("clickIndex", position);
			intent.putExtra("classname", "PracticefilterUI");

			startActivityForResult(intent, 1);
		} catch (Exception e) {
			CrashHandler.report(e);
		}
	}

	/**
	 * Created as a field, so it handles messages on the main thread, where views may be touched.
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LOADED: {

					// When clearList was true, parseResult has already emptied positionList, so
					// this append replaces the old contents.
					if (pageResults != null) {
						positionList.addAll(pageResults);
						if (loadingMore) {
							jids = new String[pageResults.size()];
							for (int i = 0; i < pageResults.size(); i++) {
								jids[i] = pageResults.get(i).getJid();
							}
						} else {
							jids = new String[positionList.size()];
							for (int i = 0; i < positionList.size(); i++) {
								jids[i] = positionList.get(i).getJid();
							}
						}
					}

					emptyLayout.setVisibility(View.GONE);

					listView.setVisibility(View.VISIBLE);

					footerProgressBar.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);

					// The footer stays only after a full page: 30 rows keep it, while 12 rows, or
					// none, remove it, marking the last page. LoadNextEvent relies on this footer
					// state.
					if (pageResults == null || pageResults.size() < 30) {
						setFooterShown(false);
					} else {
						setFooterShown(true);
					}

					// The adapter is created on the first successful load and reused afterwards.
					if (adapter == null) {
						adapter = new SearchPositionAdapter3(
								mContext, positionList);
						listView.setAdapter(adapter);
					}
					adapter.setPositions(positionList);
					adapter.notifyDataSetChanged();
					// After a load-more, the detail screen receives the ids of the new page.
					if (loadingMore) {
						loadingMore = false;
						LoadNextSuccessEvent event = new LoadNextSuccessEvent();
						event.jids = jids;
						event.classname = "PracticefilterUI";
						EventBus.getDefault().post(event);
					}
					break;

				}
				case MSG_EMPTY: {
					emptyText.setText(R.string.search_empty);
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					break;
				}
				// An empty page after existing rows only posts LoadNextEmptyEvent and leaves the
				// list and footer as they are.
				case MSG_NO_MORE: {
					LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
					EventBus.getDefault().post(loadNextEmptyEvent);
				}
			}
		}
	}

	/**
	 * 传入参数false时：移除底部更多布局 传入参数true时：重新添加底部更多布局
	 * 
	 * @param shown
	 */
	private void setFooterShown(boolean shown) {
		// Removing before adding keeps the footer from being attached twice; an exception from the
		// removal is reported and the add still happens.
		if (shown) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.report(e);
			}
			listView.addFooterView(footerView);
		}
		if (!shown) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Replaces the list and sets the first page of 30 while keeping any existing filter fields.
	 */
	private void resetRequest() {
		positionList = new ArrayList<SearchPositionBean>();

		if (requestBean == null) {
			requestBean = new SearchPostion2RequestBean();
		}
		requestBean.page = 1;
		requestBean.pageSize = 30;
	}

	private void showCityDialog() {
		filterType = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, "所在城市",
				true);
	}

	/**
	 * showDialog controls the loading dialog; clearList is true for a fresh search or refresh and
	 * false for a next page. A null parse result sends no message. Because the list is cleared
	 * before the checks, a fresh search with zero rows gives MSG_EMPTY. An empty next page after
	 * rows gives MSG_NO_MORE, and anything else gives MSG_LOADED.
	 */
	private void loadData(boolean showDialog, final boolean clearList) {

		NetworkManager.getInstance(mContext).sendRequest(ApiUrls.BASE_URL + ApiUrls.SEARCH_POSITION_PATH,
				JsonUtil.toJson(requestBean), null, new MessageCallback(this, showDialog) {

					@Override
					public void parseResult(String result) {
						pageResults = JsonUtil.parseSearchPositionList(result);

						if (pageResults != null) {
							if (clearList) {
								positionList.clear();
							}
							if (pageResults.size() <= 0 && positionList.size() <= 0) {
								handler.sendEmptyMessage(MSG_EMPTY);
							} else if (pageResults.size() == 0 && positionList.size() != 0) {
								handler.sendEmptyMessage(MSG_NO_MORE);
							} else {
								Message msg = handler.obtainMessage();
								msg.what = MSG_LOADED;
								handler.sendMessage(msg);
							}
						}
					}

					// Without a network, the loading dialog closes and the empty layout shows the
					// network error text.
					@Override
					public void onNoNetwork() {
						super.onNoNetwork();
						closeLoadingDialog();
						emptyText.setText(R.string.network_error2);
						emptyLayout.setVisibility(View.VISIBLE);
					}

				});
	}

	/**
	 * Pull-up only ends the refresh animation; pull-down restarts at page 1 and clears the list.
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			requestBean.page = 1;
			loadData(true, true);
		}
	}

	/**
	 * Builds a dictionary dialog of the given kind, optionally adds the unlimited entry, and
	 * routes the pick to onDictItemClick.
	 */
	private void showDictDialog(IDictDialog.DictDialogType dialogType, DictDataManager.DictType type, String title,
			boolean hasUnlimitedOption) {
		IDictDialog dictDialog = DictDialogFactory.create(dialogType, mContext, type);
		if (hasUnlimitedOption) {
			dictDialog.addUnlimitedOption();
		}
		dictDialog.setTitle(title);
		dictDialog.setOnItemClickListener(this);
		dictDialog.show();
	}

	/**
	 * Handles only requests addressed to "PracticefilterUI". A present footer stands for more
	 * pages: in that case the next page loads in loadingMore mode. Otherwise LoadNextEmptyEvent is
	 * posted at once.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadNextEvent event) {
		if (event == null) {
			return;
		}
		if (event.classname.equals("PracticefilterUI")) {
			if (listView.getFooterViewsCount() != 0) {
				loadingMore = true;
				requestBean.page = requestBean.page + 1;
				loadData(false, false);
			} else {
				LoadNextEmptyEvent loadNextEmptyEvent = new LoadNextEmptyEvent();
				EventBus.getDefault().post(loadNextEmptyEvent);
			}
		}
	}
}
