/*
 * Shows a paged list of projects that can be narrowed by four dictionary-backed filters, and opens
 * a detail page for a tapped item. Tapping a filter bar first records which filter is open in
 * filterType and then opens a dictionary dialog. The dialog's selection callback writes the choice
 * into the shared request bean, updates that bar's label and reloads from page one. loadData sends
 * the request bean as JSON; its callback stores the parsed page in fetchedResults and posts a
 * message, and ResultHandler appends the valid items to projectItems and toggles the footer and
 * empty views. initRequest must run before the first loadData, because loading reads both request
 * and projectItems.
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
import com.cytavo.official.adapters.SearchProAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.SearchPostion2RequestBean;
import com.cytavo.official.bean.SearchPro2Bean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目信息筛选页面
 */
public class ProjectfilterUI extends BaseCustomTitleActivity implements  AdapterView.OnItemClickListener, View.OnClickListener , BaseDictDialog.OnItemsSelectedListener{


	/**
	 * Message codes for ResultHandler, posted from the network callback after parsing.
	 */
	private static final int 	MSG_SHOW_RESULTS 		= 1;
	//No data avaliable
	private static final int 	MSG_EMPTY 				= 2;
	/**
	 * A second-level city entry with this label stands for a whole group of cities, not a single
	 * city.
	 */
	private static final String ALL_LABEL = "全部";


	/** * 项目列表 **/
	private ListView listView;
	/**
	 * The last parsed page, shared between the network callback that writes it and ResultHandler,
	 * which reads it later.
	 */
	List<SearchPro2Bean> fetchedResults;
	/**
	 * Every item loaded so far across pages; the adapter and onItemClick both index into this
	 * list.
	 */
	List<SearchPro2Bean> projectItems;
	/** * item的底部"查看更多"，为一个视图  **/
	private View footerView;
	/** * item的底部"查看更多"可点击的控件  **/
	private View loadMoreView;
	/** * item的底部"查看更多"进度部分 **/
	private View footerProgress;
	private TextView footerText;
	private LinearLayout emptyLayout;
	private TextView emptyText;

	/**
	 * Created on the first page that has results, then reused and refreshed on later loads.
	 */
	private   SearchProAdapter ad  = null;
	/** * 请求 **/
	SearchPostion2RequestBean request = null;
	private ResultHandler handler = new ResultHandler();

	/**
	 * Set just before a dialog opens, so onItemsSelected knows which filter the selection belongs
	 * to.
	 */
	private FilterType filterType = FilterType.Jobtype;


	TextView jobTypeText;
	TextView addressText ;
	TextView industryText ;
	TextView majorText ;
	LinearLayout jobTypeLayout ; //岗位类型
	LinearLayout addressLayout;
	LinearLayout industryLayout;
	LinearLayout majorLayout ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.project_list_layout, getString(R.string.project_title));

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.praListView);
		// Only pull-down is enabled, so onPullDownToRefresh is the refresh path that matters.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setSelector(R.drawable.selector_career_talk_item);

		searchBt.setOnClickListener(this);
		searchBt.setVisibility(View.VISIBLE);

		jobTypeLayout =  (LinearLayout) this.findViewById(R.id.ll_postionType);
		addressLayout = (LinearLayout) this.findViewById(R.id.ll_addressLayout);
		industryLayout = (LinearLayout) this.findViewById(R.id.ll_industyLayout);
		majorLayout = (LinearLayout) this.findViewById(R.id.ll_ProfessionalLayout);

		jobTypeText = (TextView)this.findViewById(R.id.postionType);
		addressText = (TextView)this.findViewById(R.id.addressLayout);
		industryText = (TextView)this.findViewById(R.id.industyLayout);
		majorText = (TextView)this.findViewById(R.id.ProfessionalLayout);


		jobTypeLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		industryLayout.setOnClickListener(this);
		majorLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		emptyText = (TextView) findViewById(R.id.tv_emptytext);

		// ListView Footer
		footerView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		loadMoreView = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.search_more);
		loadMoreView.setOnClickListener(this);


		//加载网络数据
		initRequest(); 

		// Shows the loading status and starts from page 1 with an empty list.
		loadData(true,true);

	} 

	private void initRequest(){
		// Recreated on each call; loadData's callback clears and appends to this list, so it must
		// exist before the first response.
		projectItems = new ArrayList<SearchPro2Bean>();
		
		if(request == null){
			request = new SearchPostion2RequestBean();
		} 
		// Page size 30 matches the threshold of 30 that ResultHandler uses to decide whether
		// another page may exist.
		request.page = 1;
		request.pageSize = 30;
	}
	
	public enum FilterType{
		Jobtype(1),City(2),Hangye(3),Marjor(4);
		
		FilterType(int i){
		
		}
	}
	
	/**
	 * Shared setup for three of the filter dialogs; hasUnlimited adds an extra option, and
	 * onItemsSelected treats a selected code of 0 as that option.
	 */
	private void showDictDialog(IDictDialog.DictDialogType dialogType,
			DictDataManager.DictType dictType, String itemKey,
			boolean hasUnlimited) {
		IDictDialog dialog = DictDialogFactory.create(dialogType,
				mContext, dictType);
		dialog.setTitle(itemKey);
		if (hasUnlimited) {
			dialog.addUnlimitedOption();
		}
		dialog.setOnItemsSelectedListener(this);
		dialog.show();
	}
	
	/**
	 * 工作地点
	 */
	private void showAddressDialog(){
		filterType = FilterType.City;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.CITY2, "所在城市", false);
	}
	
	/**
	 * 所在行业
	 */
	private void showIndustryDialog(){
		filterType = FilterType.Hangye;
		// Builds its dialog directly rather than through showDictDialog, so no unlimited option is
		// added.
		IDictDialog dictDialog = DictDialogFactory.create(
				IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext, DictDataManager.DictType.INDUSTRY);
		dictDialog.setOnItemsSelectedListener(this);
		dictDialog.setTitle("所在行业");
		dictDialog.show();
	}
	
	/**
	 * 项目类别
	 */
	private void showJobTypeDialog(){
		filterType = FilterType.Jobtype;
		showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG,
				DictDataManager.DictType.JOB_TYPE2, "项目类别", true);
	}
	
	/**
	 * 相关专业
	 */
	private void showMajorDialog(){
		filterType = FilterType.Marjor;
		showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
				DictDataManager.DictType.ASSETS_STU_MAJOR, "相关专业", true);
	}
 

	/*
	 * 根据滚轮选择器选择结果切换数据
	 */
	@Override
	public void onItemsSelected(DictItem... items) {

		// The last element is the deepest level chosen; for two-level dialogs items[0] is the
		// first-level choice.
		int index = items.length - 1;
		DictItem currentItem = items[index];
		switch (filterType) {
		case Jobtype:
			/*
			 * 岗位类型
			 */
			if (currentItem.code == 0) { // 如果选择的是“不限”
				// -1 and an empty city string reset the request field when the filter is cleared;
				// the label returns to its default text and the search_nav color.
				request.recruitType = -1;
				jobTypeText.setText("项目类别");
				jobTypeText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				request.recruitType = currentItem.code;
				jobTypeText.setText(currentItem.name);
				jobTypeText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			//根据筛选条件重新加载数据
			loadData(true,true);
			break;
		case City:
			/*
			 * 工作地点
			 */
			if (currentItem.code == 0) { // 如果选择的是“不限”
				request.city = "";
				addressText.setText(R.string.practice_saixuan_addr);
				addressText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				String name = null;
				// When "all" is picked inside a city group, the label shows the parent item's name
				// and the request carries the joined names of every city in that group.
				if (ALL_LABEL.equals(currentItem.name)) {
					name = items[0].name;
					int group = currentItem.groupCode; // 获取二级字典组编号
					String groupItemString = DictDataManager.getJoinedNames(
							mContext, DictDataManager.DictType.CITY2, group);
					request.city = groupItemString;
				} else {
					name = currentItem.name;
					// A single city is sent as its numeric code converted to a string.
					request.city = String.valueOf(currentItem.code);
				}
				addressText.setTextColor(getResources().getColor(R.color.title_bg));
				addressText.setText(name);
			}
			//根据筛选条件重新加载数据
			loadData(true,true);
			break;
		case Hangye:
			/*
			 * 所在行业
			 */
			if (currentItem.code == 0) { // 如果选择的是“不限”
				request.industry = -1;
				industryText.setText(R.string.project_industy);
				industryText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				request.industry = currentItem.code;
				industryText.setText(currentItem.name);
				industryText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			//根据筛选条件重新加载数据
			loadData(true,true);
			break;
		case Marjor:
			/*
			 * 相关专业
			 */
			if (currentItem.code == 0) { // 如果选择的是“不限”
				request.major = -1;
				majorText.setText(R.string.project_zhuanye);
				majorText.setTextColor(getResources().getColor(R.color.search_nav));
			} else {
				request.major = currentItem.code;
				majorText.setText(currentItem.name);
				majorText.setTextColor(getResources().getColor(R.color.title_bg));
			}
			//根据筛选条件重新加载数据 
			loadData(true,true);
			break;

		default:
			break;
		}

	}

	/*
	 * 添加加载更多按钮
	 */
	private void setFooterVisible(boolean isVisible){
		// The footer is removed before it is added, so repeated calls never stack two footers;
		// failures are only logged.
		if(isVisible){
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e); 
			}
			listView.addFooterView(footerView);
		} 
		if(!isVisible){
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e); 
			} 
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		try {
			// The bounds check keeps a click outside the loaded range from throwing.
			if(projectItems!=null&&projectItems.size()>0&&projectItems.size()>position){
				SearchPro2Bean array = projectItems.get(position);
				if(array!=null){
					
					//如果h5Url为空用原生跳到详情页
					if(array.getH5Url()!=null&&!"".equals(array.getH5Url())){
						Intent intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("url", array.getH5Url());
						intent.putExtra("hasShareBtn", true);
						startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, ShoolProDetailUI.class); 
						intent.putExtra("school_id", array.getProjectId()); 
						intent.putExtra("logourl", String.valueOf(array.getCorpLogo()));
						intent.putExtra("hasShareBtn", true);
						startActivity(intent);
					}

				} 
			} 
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e); 
		}
	}
	/**
	 * 过滤无效数据
	 * 
	 * @param inList
	 *            列表数据
	 * @return List<SearchPro2Bean> 过滤后的列表数据
	 */
	private List<SearchPro2Bean> filterValidItems(List<SearchPro2Bean> inList) {
		// Never returns null: a null or empty input yields an empty list. Null entries and entries
		// with project id 0 are dropped.
		List<SearchPro2Bean> replyOutList = new ArrayList<SearchPro2Bean>();
		if (inList != null && inList.size() > 0) {
			for (SearchPro2Bean reply : inList) {
				if (reply != null && reply.getProjectId() != 0) {
					replyOutList.add(reply);
				}
			}
		}

		return replyOutList;
	}

	/** 请求网络数据 */
	private void loadData(boolean needLoadingStatus, final boolean clearQueue) {

		// 重新加载时从第一页开始
		if (clearQueue) {
			// A fresh load resets paging; load-more passes false so that page is not reset and
			// stays at its incremented value.
			request.page = 1;
		}

		NetworkManager.getInstance(mContext).sendRequest(
				ApiUrls.BASE_URL + ApiUrls.PROJECT_LIST_PATH,  
				JsonUtil.toJson(request), 
				null, 
				new MessageCallback(this, needLoadingStatus) { 
					@Override
					public void onNoNetwork() { 
						super.onNoNetwork();
						// With no network, the loading dialog is closed and the empty layout shows
						// a network error.
						closeLoadingDialog();
						emptyText.setText(R.string.network_error2);
						emptyLayout.setVisibility(View.VISIBLE); 
					}
					@Override
					public void parseResult(String result) { 
						fetchedResults = JsonUtil.parseSearchPro2List(result);
						if (fetchedResults != null) {
							// Clearing happens here, only after a non-null parse, so a failed
							// reload keeps the old list.
							if (clearQueue) {
								projectItems.clear();
							}
						
							// The empty view appears only when nothing is loaded at all. For
							// example, a load-more returning 0 items while 12 are shown goes to
							// MSG_SHOW_RESULTS, and the footer is then removed because 0 < 30.
							if (fetchedResults.size() <= 0 && (projectItems.size() == 0 )) { // 无数据
								handler.sendEmptyMessage(MSG_EMPTY);
							} else { // 显示数据 
								Message msg = handler.obtainMessage();
								msg.what = MSG_SHOW_RESULTS;
								handler.sendMessage(msg);
							}
						}
					} 
				}
				);
	}

	class ResultHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_RESULTS:
				// 数据出现，隐藏空视图
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// 隐藏加载进度条，显示“查看更多”
				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				// 如果获取的数据达到30条，显示“查看更多”，否则隐藏
				if (fetchedResults != null && fetchedResults.size() >= 30) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				// 整理并添加数据
				List<SearchPro2Bean> list = filterValidItems(fetchedResults);
				if (list != null) {
					// Items are appended, so page n+1 follows page n. On a fresh load the list was
					// already cleared in parseResult.
					projectItems.addAll(list);
				}
				if (ad == null) {
					ad = new SearchProAdapter(mContext, projectItems);
					listView.setAdapter(ad);
				}
				// The adapter is given the same list instance each time, and the redraw picks up
				// the appended items.
				ad.setItems(projectItems);
				ad.notifyDataSetChanged();
				break;
			case MSG_EMPTY: // 搜索无数据
				// 提示语修改
				emptyText.setText(R.string.search_empty);
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.searchBt:
			HashMap<String, String> mMap = new HashMap<String, String>();
			// Records the search-button tap as an analytics event before opening the search
			// screen.
			mMap.put(getResources().getString(R.string.search_campus_clicked), "点按校招、宣讲会（全量）列表页右上角搜索按钮");
			EventTracker.onEvent(mContext, getResources().getString(R.string.search_clicked), mMap); // 搜索按钮

			Intent intent = new Intent(mContext, SearchActivity.class);
			// Opens the search screen with search type 4.
			intent.putExtra("intent_search_type", 4);
			startActivity(intent);
			DisplayUtil.setActivityOpenAnim(this);
			break;
		case R.id.ll_postionType:
			showJobTypeDialog();
			break;
		case R.id.ll_addressLayout:
			showAddressDialog(); 
			break;
		case R.id.ll_industyLayout:
			showIndustryDialog();
			break;
		case R.id.ll_ProfessionalLayout:
			showMajorDialog();
			break;

		case R.id.footer:
			// While the progress bar is showing, a request is already in flight, so a second tap
			// is ignored.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			List<SearchPro2Bean> restList = projectItems;
			if (restList != null && restList.size() > 0) {
				// The next page is requested only when something is already loaded; the current
				// filters stay in the request.
				request.page++;
				// 网络访问
				loadData(false, false);
			}
			break;

		default:
			break;
		}

	}

	/** 执行刷新操作 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Pull-up is disabled by the mode set in onCreate, so this only ends the refresh
			// state.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 网络访问
			loadData(true, true);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued result messages so they are not handled after the activity's views are
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

}
