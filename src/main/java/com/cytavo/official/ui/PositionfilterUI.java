/*
 * Shows a paged list of job positions from the search API, narrowed by four filter bars: job type,
 * city, salary, and a fourth bar that opens an advanced search screen. Dictionary-dialog choices
 * or an incoming SearchContentEvent change the shared request bean, set it back to page 1 and
 * reload. The network callback stores the parsed page in positions and posts a message to
 * FilterHandler, which appends the page to positionList, rebuilds jids and shows or hides the
 * load-more footer. Further pages come from a footer tap or a LoadNextEvent, which is answered
 * with LoadNextSuccessEvent or LoadNextEmptyEvent.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPositionAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.SearchPositionBean;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog.OnDictItemClickListener;
import com.cytavo.official.dictdialog.DictDataManager.DictType;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.dictdialog.IDictDialog.DictDialogType;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PositionfilterUI extends BaseCustomTitleActivity implements OnItemClickListener, OnClickListener, OnDictItemClickListener {

	public static final String TAG = "PositionFilterUI";
	/**
	 * Request code for JobInfoActivity; on RESULT_OK, onActivityResult rebuilds jids and restores
	 * the list's scroll position.
	 */
	private static final int REQUEST_CODE_JOB_INFO = 1;

	/**
	 * FilterHandler message codes for no results at all and for the end of the results; a page
	 * that holds data uses the literal code 1.
	 */
	private static final int MSG_EMPTY_DATA = 2;
	private static final int MSG_NO_MORE_DATA = 3;

	private ListView listView;
	private SearchPositionAdapter adapter = null;

	/**
	 * Shared search request: filters and paging change it and every load serializes it to JSON. It
	 * stays null until resetRequest or a SearchContentEvent creates it.
	 */
	public SearchPostion2RequestBean request = null;
	/**
	 * positionList backs the adapter and accumulates pages; positions holds only the page parsed
	 * last, which FilterHandler reads.
	 */
	List<SearchPositionBean> positionList = new ArrayList<SearchPositionBean>();
	List<SearchPositionBean> positions;

	private FilterHandler handler = new FilterHandler();
	private View footerView;
	private View footerLayout;
	private View progressBar;
	private TextView moreText;

	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * Records which filter bar opened the dictionary dialog, so onDictItemClick knows which
	 * request field the chosen item sets.
	 */
	private FilterType filterType = FilterType.Jobtype;

	TextView jobTypeText;
	TextView addressText;
	TextView salaryText;
	TextView experienceText;
	LinearLayout jobTypeLayout;
	LinearLayout addressLayout;
	LinearLayout salaryLayout;
	LinearLayout experienceLayout;

	/**
	 * Holds the chosen codes and names; it is passed to the advanced search screen, and an
	 * incoming event replaces it.
	 */
	private SearchContentEvent searchEvent = new SearchContentEvent();

	/**
	 * Job ids passed to the detail screen: normally every loaded id, but after a LoadNextEvent
	 * load only the new page's ids.
	 */
	private String jids[];
	/**
	 * Set only on the LoadNextEvent path. It makes FilterHandler build jids from the new page
	 * alone and post LoadNextSuccessEvent; a footer tap leaves it false.
	 */
	private boolean isLoadingMore;

	/**
	 * Time of the last accepted row tap, used to ignore taps within 1000 ms of it.
	 */
	private long lastClickTime;

	/**
	 * Opens a single-level salary dialog that includes an "all" option.
	 */
	private void selectSalary() {
		filterType = FilterType.Salery;
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG,
				DictType.SALARY, "薪资", true);
	}

	private void selectExperience() {
		filterType = FilterType.Exp;
		showDictDialog(DictDialogType.SINGLE_DICT_DIALOG,
				DictType.WORKYEAR, "工作经验", true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On return from the detail screen, jids is rebuilt from the whole list, which replaces
		// any page-only array left by a load-more.
		switch (requestCode) {
			case REQUEST_CODE_JOB_INFO:
				if (RESULT_OK == resultCode) {
					jids = new String[positionList.size()];
					for (int i = 0, size = positionList.size(); i < size; ++i) {
						jids[i] = positionList.get(i).getJid();
					}

					if (null != data) {
						final int clickIndex = data.getIntExtra("clickIndex",
								0);
						// The row change is posted so it runs after the list has laid out. An
						// index of 4 or more is selected only if it is below the row count; a
						// lower index scrolls to the top. For example, clickIndex 10 with 40 rows
						// selects row 10, and clickIndex 2 selects row 0.
						if (clickIndex >= 4) {
							listView.post(new Runnable() {
								@Override
								public void run() {
									if (clickIndex < listView.getCount()) {
										listView.setSelection(clickIndex);
										listView.requestFocusFromTouch();
									}
								}
							});
						} else {
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.setSelection(0);
									listView.requestFocusFromTouch();
								}
							});
						}
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.ll_postionType:
				selectJobType();
				break;
			case R.id.ll_addressLayout:
				selectCity();
				break;
			case R.id.ll_saleryLayout:
				selectSalary();
				break;
			// The fourth bar opens PositionMostSearchActivity with the current selections and
			// from_key 1, not a dialog.
			case R.id.ll_workyearsLayout:
				intent = new Intent(mContext, PositionMostSearchActivity.class);
				intent.putExtra("get_select_key", searchEvent);
				intent.putExtra("from_key", 1);
				intent.putExtra("whichActivity", "PositionfilterUI");
				startActivity(intent);
				break;
			case R.id.searchBt:
				Map<String, String> map = new HashMap<String, String>();
				map.put(getResources().getString(R.string.search_job_clicked),
						"点按全职、实习、兼职（全量）列表页右上角搜索按钮");
				EventTracker.onEvent(mContext,
						getResources().getString(R.string.search_clicked), map);
				intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("intent_search_type", 2);
				startActivity(intent);
				DisplayUtil.setActivityOpenAnim(PositionfilterUI.this);
				break;
			// A visible progress bar means a request is already in flight, so repeated taps return
			// early. The page advances only when some rows are already loaded, and because
			// isLoadingMore stays false, jids is rebuilt from the full list.
			case R.id.footer:
				if (progressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				if (positionList != null && positionList.size() > 0) {
					request.page++;
					loadPositions(false, false);
				}
				break;
		}
	}

	/**
	 * Wires the pull-to-refresh list, the filter bars and the footer, then makes the first
	 * request. resetRequest must run before loadPositions because request starts null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.postion_list_layout, getString(R.string.postion_title));
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		mPullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		searchBt.setOnClickListener(this);
		searchBt.setVisibility(View.VISIBLE);

		findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PositionfilterUI.this.onBackPressed();
			}
		});

		jobTypeLayout = (LinearLayout) findViewById(R.id.ll_postionType);
		addressLayout = (LinearLayout) findViewById(R.id.ll_addressLayout);
		salaryLayout = (LinearLayout) findViewById(R.id.ll_saleryLayout);
		experienceLayout = (LinearLayout) findViewById(R.id.ll_workyearsLayout);

		jobTypeText = (TextView) findViewById(R.id.postionType);
		addressText = (TextView) findViewById(R.id.addressLayout);
		salaryText = (TextView) findViewById(R.id.saleryLayout);
		experienceText = (TextView) findViewById(R.id.workyearsLayout);

		jobTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		salaryLayout.setOnClickListener(this);
		experienceLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(this);
		// The footer is added before setAdapter, and it stays hidden until a full page arrives.
		listView.addFooterView(footerView);
		adapter = new SearchPositionAdapter(mContext, positionList);
		listView.setAdapter(adapter);

		footerLayout.setVisibility(View.GONE);

		resetRequest();

		loadPositions(true, true);
	}

	/**
	 * Clears pending handler messages so that no queued message updates views after the activity
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The dialog result goes to the field picked by filterType. Code 0 sets the field to -1 (city
	 * to an empty string) and restores the default label in the nav colour. Any other code stores
	 * that code and shows the item name in the title colour. Each branch then clears the list,
	 * hides the footer, returns to page 1 and reloads with clearing.
	 */
	@Override
	public void onDictItemClick(DictItem item) {
		switch (filterType) {
			case Jobtype:
				final int code = item.code;
				if (code == 0) {
					// 全部取-1
					request.positionFunction = -1;
					jobTypeText.setText(R.string.practice_saixuan_pos);
					jobTypeText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					request.positionFunction = code;
					jobTypeText.setText(item.name);
					jobTypeText.setTextColor(getResources().getColor(R.color.title_bg));
				}
				// 设置记录选择的数值，方便返回查询界面重新显示
				searchEvent.category = item.code;
				searchEvent.categoryName = item.name;
				showFooter(false);
				positionList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				resetRequest();
				loadPositions(true, true);
				break;
			case City:
				final int cityCode = item.code;
				if (cityCode == 0) {
					request.city = "";
					addressText.setText(R.string.practice_saixuan_addr);
					addressText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					// City codes are sent as strings, for example code 110 becomes "110".
					request.city = String.valueOf(cityCode);
					addressText.setText(item.name);
					addressText.setTextColor(getResources().getColor(R.color.title_bg));
				}
				// 设置记录选择的数值，方便返回查询界面重新显示
				searchEvent.city = item.code;
				searchEvent.cityName = item.name;
				showFooter(false);
				positionList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				resetRequest();
				loadPositions(true, true);
				break;
			case Salery:
				final int salery = item.code;
				if(salery==0){
					// 全部取-1
					request.salary = -1;
					salaryText.setText("薪水(元)");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				}else{
					request.salary = salery;
					salaryText.setText(item.name);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}
				// 设置记录选择的数值，方便返回查询界面重新显示
				searchEvent.salary = item.code;
				searchEvent.salaryName = item.name;
				showFooter(false);
				positionList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				resetRequest();
				loadPositions(true, true);
				break;
			// Unlike the other branches, this one does not record the choice in searchEvent.
			case Exp:
				final int experience = item.code;
				if(experience==0){
					// 全部取-1
					request.experience = -1;
					experienceText.setText("高级筛选");
					experienceText.setTextColor(getResources().getColor(R.color.search_nav));
				}else{
					request.experience = experience;
					experienceText.setText(item.name);
					experienceText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			
				showFooter(false);
				positionList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				resetRequest();
				loadPositions(true, true);
				break;
		}
	}

	/**
	 * Accepts only events flagged fromPositionfilter == 1. It builds a fresh request, so earlier
	 * filters are dropped, and any code of -1 leaves that field at the bean's default. For
	 * example, category 5 with city -1 sets positionFunction to 5 and leaves city untouched.
	 */
	@Subscribe (threadMode= ThreadMode.MAIN)
	public void onEventMainThread(SearchContentEvent event) {
		if (event != null && event.fromPositionfilter == 1) {
			searchEvent = event;
			request = new SearchPostion2RequestBean();
			request.page = 1;
			request.pageSize = 30;

			// The advanced-filter bar is drawn highlighted when any of the seven codes is nonzero,
			// and in the nav colour when all are zero.
			if (event.category == 0 && event.city == 0 && event.salary == 0
					&& event.degree == 0
					&& event.experience == 0
					&& event.industry == 0 && event.corpQuality == 0){
				experienceText.setTextColor(getResources().getColor(R.color.search_nav));
			}else{
				experienceText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			// A label is updated only when the event carries a name; code 0 shows the default
			// label.
			if (!StringUtils.isEmpty(event.categoryName)) {
				if (event.category == 0) {
					jobTypeText.setText(R.string.practice_saixuan_pos);
					jobTypeText.setTextColor(getResources().getColor(R.color.search_nav));
				} else {
					jobTypeText.setText(event.categoryName);
					jobTypeText.setTextColor(getResources().getColor(R.color.title_bg));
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
				salaryText.setText(event.salaryName);
				salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				if (event.salary == 0) {
					salaryText.setText("薪水(元)");
					salaryText.setTextColor(getResources().getColor(R.color.search_nav));
				}else {
					salaryText.setText(event.salaryName);
					salaryText.setTextColor(getResources().getColor(R.color.title_bg));
				}
			}

			if (event.category != -1) {
				request.positionFunction = event.category;
			}
			if (event.city != -1) {
				request.city = "" + event.city;
			}
			if (event.salary != -1) {
				request.salary = event.salary;
			}
			if (event.corpQuality != -1) {
				request.quality = event.corpQuality;
			}
			if (event.degree != -1) {
				request.degree = event.degree;
			}
			if (event.industry != -1) {
				request.industry = event.industry;
			}
			if (event.experience != -1) {
				request.experience = event.experience;
			}
			// The list is not cleared here, but the clearList flag empties it once the response is
			// parsed.
			loadPositions(true, true);
		}
	}

	/**
	 * Ignores taps within one second of the last accepted tap. It uses the row position as an
	 * index into positionList and opens the detail screen for a result, passing jids and the
	 * index. Any exception is written to the crash log instead of propagating.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
		long curTime = System.currentTimeMillis();
		if(curTime - lastClickTime <=1000)
		{
			return;
		}
		lastClickTime = curTime;
		try{
			if (positionList != null && positionList.size() > 0 && positionList.size() > arg2) {
				SearchPositionBean positionBean = positionList.get(arg2);
				if (positionBean != null) {
					EventTracker.onEvent(mContext,mContext.getResources().getString(R.string.Job_list_jd));
					Intent viewJobIntent = new Intent(mContext, JobInfoActivity.class);
					viewJobIntent.putExtra("jids", jids);
					viewJobIntent.putExtra("clickIndex", arg2);
					viewJobIntent.putExtra("classname", "PositionfilterUI");
					startActivityForResult(viewJobIntent,
							REQUEST_CODE_JOB_INFO);
				}
			}
		}catch(Exception e)
        {
            CrashHandler.saveCrashLog(e);
        }
	}

	/**
	 * Shows or hides the load-more footer; a failure is printed and saved to the crash log.
	 */
	private void showFooter(boolean show){
        try{
            if (show)
                footerLayout.setVisibility(View.VISIBLE);
            else
                footerLayout.setVisibility(View.GONE);
        }catch(Exception e)
        {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
	}

	/**
	 * Keeps all filter fields and only sets page 1 and a page size of 30. FilterHandler also uses
	 * 30 as the full-page threshold.
	 */
	private void resetRequest(){
		if (request == null){
			request = new SearchPostion2RequestBean();
		}
		request.page = 1;
		request.pageSize = 30;
	}

	/**
	 * reusable is passed to MessageCallback. clearList decides whether the response replaces
	 * positionList or is appended to it.
	 */
	private void loadPositions(final boolean reusable, final boolean clearList) {
		NetworkManager.getInstance(mContext).sendRequest(ApiUrls.BASE_URL + ApiUrls.SEARCH_POSITION,
				JsonUtil.toJson(request), null, new MessageCallback(PositionfilterUI.this, reusable){
					// This callback override closes the loading dialog and shows the network error
					// text in the empty layout.
					@Override
					public void onResume() {
						super.onResume();
						closeLoadingDialog();
						emptyText.setText(R.string.network_error2);
						emptyLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void parseResult(String result) {
						// A null parse result sends no message, so the list is left unchanged.
						positions = JsonUtil.parseSearchPositionList(result);
						if (positions != null) {
							if(clearList) {
								positionList.clear();
							}
							// Both empty gives MSG_EMPTY_DATA. An empty page after earlier rows
							// gives MSG_NO_MORE_DATA. Any rows give code 1. For example, 0 new
							// with 12 kept ends paging. A refresh clears the list first, so 0
							// results there shows the empty view.
							if(positions.size() > 0 || positionList.size() > 0) {
								if (positions.size() == 0 && positionList.size() != 0){
									handler.sendEmptyMessage(MSG_NO_MORE_DATA);
									return;
								}
								// UI work goes through the handler, which was created on the
								// activity's main thread and so runs there.
								Message msg = handler.obtainMessage();
								msg.what = 1;
								handler.sendMessage(msg);
							}else{
								handler.sendEmptyMessage(MSG_EMPTY_DATA);
							}
						}
					}
				});
	}

	/**
	 * City uses a two-level dialog.
	 */
	private void selectCity() {
		filterType = FilterType.City;
		showDictDialog(DictDialogType.SECONDARY_DICT_DIALOG,
				DictType.CITY1, "所在城市", true);
	}

	/**
	 * Job type uses a three-level dialog.
	 */
	private void selectJobType() {
		filterType = FilterType.Jobtype;
		showDictDialog(DictDialogType.THIRD_DICT_DIALOG,
				DictType.POSITION_FUNCTION, "职位类别", true);
	}

	/**
	 * The list only pulls from the start. A pull-down keeps the filters, returns to page 1 and
	 * reloads; a pull-up only ends the refresh.
	 */
	class RefreshListener implements OnRefreshListener2 {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			resetRequest();
			loadPositions(true, true);
		}
	}

	class FilterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// The page is appended, and jids covers either just this page (load-more) or
					// the whole list.
					if (positions != null) {
						positionList.addAll(positions);
						if (isLoadingMore) {
							jids = new String[positions.size()];
							for (int i = 0, size = positions.size(); i < size; ++i) {
								jids[i] = positions.get(i).getJid();
							}
						} else {
							jids = new String[positionList.size()];
							for (int i = 0, size = positionList.size(); i < size; ++i) {
								jids[i] = positionList.get(i).getJid();
							}
						}
					}
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					moreText.setVisibility(View.VISIBLE);

					// The footer stays only after a full page of at least 30 rows. A page of 17
					// hides it; a page of 30 keeps it, even if the next page is empty and then
					// shows the no-more toast.
					if(positions!=null && positions.size()>=30)
						showFooter(true);
					else
						showFooter(false);

					adapter.setPositions(positionList);
					adapter.notifyDataSetChanged();
					// Sends the new page's ids back through LoadNextSuccessEvent and clears the
					// flag for the next request.
					if (isLoadingMore) {
						isLoadingMore = false;
						LoadNextSuccessEvent event = new LoadNextSuccessEvent();
						event.jids = jids;
						event.classname = "PositionfilterUI";
						EventBus.getDefault().post(event);
					}
					break;
				// No results: the list is hidden and the empty text is shown.
				case MSG_EMPTY_DATA:
					emptyText.setText(R.string.search_empty);
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);

					break;
				// End of results: posts LoadNextEmptyEvent, hides the footer and tells the user
				// there is no more data.
				case MSG_NO_MORE_DATA:
					LoadNextEmptyEvent event = new LoadNextEmptyEvent();
					EventBus.getDefault().post(event);
					showFooter(false);
					Toast.makeText(PositionfilterUI.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	/**
	 * The factory builds the dialog for the given level and dictionary type, and the flag adds the
	 * unlimited option. Choices come back to onDictItemClick through this activity.
	 */
	private void showDictDialog(DictDialogType type, DictType dictType, String title,
			boolean enableAllOption) {
		IDictDialog dictDialog = DictDialogFactory.create(type,
				mContext, dictType);

		if (enableAllOption) {
			dictDialog.addUnlimitedOption();
		}
		dictDialog.setTitle(title);
		dictDialog.setOnItemClickListener(this);
		dictDialog.show();
	}

	/**
	 * Handles only events whose classname names this screen. A visible footer means the last page
	 * was full, so the next page is requested and appended; otherwise LoadNextEmptyEvent is posted
	 * at once.
	 */
	@Subscribe (threadMode= ThreadMode.MAIN)
	public void onEventMainThread(LoadNextEvent event) {
		if(event!=null && event.classname.equals("PositionfilterUI")) {
			if(footerLayout.getVisibility() == View.VISIBLE) {
				isLoadingMore = true;
				request.page++;
				loadPositions(false, false);//因为是load more  所以不能清空数据  需要追加数据
			}else{
				LoadNextEmptyEvent emptyEvent = new LoadNextEmptyEvent();
				EventBus.getDefault().post(emptyEvent);
			}
		}
	}

	/**
	 * Identifies the filter bar that opened a dialog; the int passed to each constant is not
	 * stored.
	 */
	public enum FilterType{
		Jobtype(1),
		City(2),
		Salery(3),
		Exp(4);
		private FilterType(int value){

		}
	}

}
