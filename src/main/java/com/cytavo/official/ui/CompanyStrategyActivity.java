/*
 * Shows a pull-to-refresh list of strategy entries from the server. It loads the general list, or
 * the list for one company when the intent carries a positive corpId. Every load goes through
 * loadStrategies with one shared RequestData, whose timestamp acts as the paging cursor.
 * StrategyResponseCallback parses each reply into the shared fetchedStrategies field and posts
 * messages to UiHandler, which alone changes the list and its footer. A broadcast receiver keeps
 * the favourite flag of the last opened entry in step with the details screen.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.CompanyStrategyAdapter;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 企业攻略列表
 */
public class CompanyStrategyActivity extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {


	private ListView listView;

	private CompanyStrategyAdapter adapter;

	private View footerLayout;
	
	private View footerView;
	
	private TextView networkErrorView;

	private TextView footerText;

	private View footerProgress;

	private ArrayList<StrategyBean> fetchedStrategies;
	
	private ArrayList<StrategyBean> strategies;
	
	private RequestData requestData;
	
	private int selectedPosition = -1;
	
	private long corpId;

	public static final int TYPE_HOT = 1;

	public static final int TYPE_NEW = 2;

	public static final int TYPE_RECOMMEND = 3;
	
	public static final int TYPE_OTHER = 4;
	
	private static final int MSG_SHOW_LOADING_DONE = 5;
	
	private static final int MSG_SHOW_CONTENT = 6;
	
	private static final int MODE_REFRESH = 0;
	
	private static final int MSG_SHOW_DIALOG = 17001;

	private static final int MSG_LOAD_OK = 17002;

	private static final int MSG_EMPTY_VIEW = 17003;

	private static final int MSG_CLOSE_DIALOG = 17004;

	private static final int MSG_REFRESH_FINISH = 17005;

	private static final int MSG_FOOTER_LOADED = 17006;
	
	private static final int MSG_ERROR_NETWORK = 999999;
	
	private static final int MSG_NULL_NETWORK = 888888;

	private static final int MSG_EMPTY_RESULT = 777777;
	
	private static final int MSG_HIDE_ERROR = 666666;
	
	
	public static final String EXTRA_STRATEGY_CONTENT = "strategy_content";
	
	public static final String EXTRA_TAB_INDEX = "tab_index";
	
	
	/**
	 * 首次加载第一页数据
	 */
	public static final int PAGE_FIRST = 0;
	
	private ImageView backToTopView;
	
	public static final int PAGE_INIT = PAGE_FIRST;
	
	/**
	 * 下拉刷新
	 */
	public static final int PAGE_REFRESH = 1;
	
	/**
	 * 加载更多
	 */
	public static final int PAGE_LOAD_MORE = 2;
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. When the details screen reports a
	 * favourite change, it copies the "isfav" extra (false if absent) onto the entry at
	 * selectedPosition. The null and range checks cover a list that was cleared or shortened by a
	 * refresh after the entry was opened.
	 */
	private BroadcastReceiver collectReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action
					.equals("com.cytavo.campus.refresh.strategy_collect")) {
				if (strategies == null) {
					return;
				}
				if (selectedPosition < 0 || selectedPosition >= strategies.size()) {
					return;
				}
				if (strategies.get(selectedPosition) == null) {
					return;
				}

				strategies.get(selectedPosition).setFav(
						intent.getBooleanExtra("isfav", false));
			}
		}
	};


	/**
	 * A visible footer progress bar means a page request is already running, so a second tap is
	 * dropped. Another page is requested only when hasMore is set and some entries are already
	 * shown.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtils.d("footView", "click");
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			if (hasMore && strategies.size() > 0) {
				loadStrategies(requestData,PAGE_LOAD_MORE,false);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Must run after initView, since it uses the list and footer views. The timestamp starts at 0,
	 * the same value a pull-down resets it to, so the first request begins from the start of the
	 * list.
	 */
	private void initData() {
		strategies = new ArrayList<StrategyBean>();
		adapter = new CompanyStrategyAdapter(context, strategies);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		requestData = new RequestData();
		requestData.timestamp = 0;
		requestData.pageSize = 30;
		requestData.type = 6;
		// Passing show=true makes onSend open the loading dialog; only this first load does so,
		// because refresh and load-more pass false.
		loadStrategies(requestData, PAGE_INIT,true);
		
		networkErrorView.setVisibility(View.GONE);

		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}

	private void initView() {
		requestManager = NetworkManager.getInstance(context);
		mPullToRefreshListView=(PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView=mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);
		networkErrorView.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullRefreshListener());
		// Inflated once and kept in footerView, so setFooterVisible always removes and re-adds the
		// same instance.
		footerView=((Activity)context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(this);
		listView.addFooterView(footerView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_pra_postion, getString(R.string.index_strategy));
		context = this;
		sessionManager = AppPreferences.getInstance(context);
		// A missing or zero corpId makes loadStrategies use the general strategy endpoint.
		corpId=getIntent().getLongExtra("corpId", 0);
		initView();
		initData();
		registerCollectReceiver();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ViewRecycler.clearList(strategies);
		unregisterReceiver(collectReceiver);
		// Drops messages and runnables already queued, so they cannot touch views after the
		// activity is gone.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(strategies == null || strategies.size() <= 0){
			return;
		}
		if(position < 0){
			return;
		}
		StrategyBean resp = strategies.get(position);
		if(resp == null){
			return;
		}
		
		// Remembered so collectReceiver can update this entry's favourite flag when the details
		// screen broadcasts a change.
		selectedPosition = position;
		Intent intent = new Intent();
		intent.setClass(context, StrategyDetailsUI.class);
		intent.putExtra("commentType", 0);
		intent.putExtra("isAnonymous", 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_STRATEGY_CONTENT, resp);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Network callbacks hand every list and view change to this handler through messages. Each
	 * message, whatever its kind, first ends any running pull-to-refresh animation.
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if(mPullToRefreshListView!=null){
			mPullToRefreshListView.onRefreshComplete();
			}
			switch(msg.what) {
			case MSG_SHOW_LOADING_DONE:
				backToTopView.setVisibility(View.GONE);
				break;
			case MSG_SHOW_CONTENT:
				backToTopView.setVisibility(View.VISIBLE);
				break;
			case MSG_SHOW_DIALOG:
				showLoadingDialog();
				break;
				
			case MSG_LOAD_OK:
				showContentView();
				int pageMode=msg.arg1;
				// arg1 carries the callback's page mode. The initial load and a pull-down replace
				// the list, and load-more appends to it. Any other value returns before the list
				// or adapter is touched.
				switch (pageMode) {
				case PAGE_REFRESH:
				case PAGE_FIRST:
					if (strategies != null) {
						strategies.clear();
					} else {
						strategies = new ArrayList<StrategyBean>();
						
					}
					break;
				case PAGE_LOAD_MORE:
					break;
				default:
					return;
				}
				/*
				 * 显示底部视图
				 */
				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				if (fetchedStrategies != null) {
					strategies.addAll(fetchedStrategies);
				}
				adapter.notifyDataSetChanged();
				// The footer shows only when the reply filled a whole page. With pageSize 30, a
				// reply of 30 items keeps "more" available, while a reply of 12 hides it.
				if (fetchedStrategies != null&&(fetchedStrategies==null||fetchedStrategies.size()>= requestData.pageSize)) {
					/*
					 * 满一页时允许加载更多
					 */
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				break;
			case MSG_EMPTY_VIEW:
				showEmptyView(getString(R.string.gonglue_empty_view_tip));
				break;
			case MSG_CLOSE_DIALOG:
				closeLoadingDialog();
				break;

			case MSG_REFRESH_FINISH:
				mPullToRefreshListView.onRefreshComplete();
				break;

			case MSG_FOOTER_LOADED:
				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_ERROR:
				networkErrorView.setVisibility(View.GONE);
				break;
			// Also closes the dialog itself, because an empty reply sets the callback's finished
			// flag, after which onDone sends no MSG_CLOSE_DIALOG.
			case MSG_EMPTY_RESULT:
				showEmptyView(getString(R.string.gonglue_empty_view_tip));
				closeLoadingDialog();
				break;
				
			case MSG_NULL_NETWORK:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_ERROR_NETWORK:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
			}
		}

	}
	
	/**
	 * Shows or hides the load-more footer. Any exception from the preliminary removal is logged
	 * rather than thrown, so the add still runs.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!visible) {
			listView.removeFooterView(footerView);
		}
	}
	
	
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase base) {
			
			// Without hasMore it just ends the pull animation, so the list does not stay in the
			// refreshing state.
			if (hasMore) {
				/*
				 * 上拉加载更多
				 */
				loadStrategies(requestData,PAGE_LOAD_MORE,false);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase base) {
			// Resetting the cursor makes the request start over, and PAGE_REFRESH clears the old
			// entries when the reply lands.
			requestData.timestamp = 0;
			loadStrategies(requestData,PAGE_REFRESH,false);
		}

	}
	
	
	private void registerCollectReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.cytavo.campus.refresh.strategy_collect");
		registerReceiver(collectReceiver, filter);
	}
	
	/**
	 * index becomes the callback's page mode, and show decides whether onSend opens the loading
	 * dialog. In the company case, type and corpId are written into the shared RequestData before
	 * it is serialized to JSON.
	 */
	private void loadStrategies(RequestData requestData,int index,boolean show) {
		if (index == PAGE_INIT&&networkErrorView.getVisibility()==View.VISIBLE) {
			// INVISIBLE rather than GONE, so the banner keeps its layout space during the first
			// load.
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		if(corpId<=0){
			NetworkManager.getInstance(context).requestSimple(
					ApiUrls.BASE_URL + ApiUrls.STRATEGY_LIST,
					JsonUtil.toJson(requestData),
					new StrategyResponseCallback(index,show));
		}else{
			requestData.type=6;
			requestData.corpId=corpId;
			NetworkManager.getInstance(context).requestSimple(ApiUrls.CORP_BASE_URL+ApiUrls.CORP_STRATEGY_LIST,
					JsonUtil.toJson(requestData), new StrategyResponseCallback(index,show));
		}

	}
	
	/**
	 * Serialized as the request body. One instance is reused for every request, so onResult
	 * advances its timestamp and a pull-down resets it.
	 */
	class RequestData extends CommonParams {

		/**
		 * 数据起始时间
		 */
		long timestamp;

		/**
		 * 一页多少个
		 */
		int pageSize;
		
		int type;
		
		//企业id
		long corpId;
	}
	
	
	/**
	 * One instance per request, carrying the page mode so the handler knows whether to replace or
	 * append. It sets finished when the reply held no entries, after which onDone does nothing.
	 */
	class StrategyResponseCallback implements ResultListener {

		public StrategyResponseCallback(int pageMode,boolean show) {
			this.pageMode = pageMode;
			showLoading=show;
		}
		
		
		private int pageMode;
		private boolean showLoading;

		boolean finished = false;

		@Override
		public void onDone() {
			if(finished){
				return;
			}
			hasMore = true;
			uiHandler.sendEmptyMessage(MSG_HIDE_ERROR);
			// Each mode stops its own indicator: the dialog for the first load, the pull animation
			// for a refresh, and the footer spinner for load-more.
			switch (pageMode) {
			case PAGE_FIRST:
				uiHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
				break;

			case PAGE_REFRESH:
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_REFRESH_FINISH;
				uiHandler.sendMessage(msg);
				break;
				
			case PAGE_LOAD_MORE:
				uiHandler.sendEmptyMessage(MSG_FOOTER_LOADED);
			}
		
		}

		@Override
		public void onNoNetwork() {
		
			uiHandler.obtainMessage(MSG_NULL_NETWORK)
					.sendToTarget();
			
		}

		@Override
		public void onResult(String json) {
			LogUtils.d("json",json);
			// Stored in a shared field and read later by the handler when it processes
			// MSG_LOAD_OK.
			fetchedStrategies = JsonUtil
					.parseStrategyList(json);
			if (fetchedStrategies != null && fetchedStrategies.size() > 0) {	
				// The last parsed entry's creation time becomes the cursor, so the next load-more
				// request starts from that point.
				requestData.timestamp = fetchedStrategies
						.get(fetchedStrategies.size() - 1).getCreateTimeInMain();
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_LOAD_OK;
				msg.arg1=pageMode;
				uiHandler.sendMessage(msg);
				
			} else  {
				handleEmptyResult();	
				return;
			} 
			
		}
		
		/**
		 * If nothing is shown yet, the empty view replaces the list. Otherwise the current entries
		 * stay and only the footer is removed, because the server had nothing more.
		 */
		private void handleEmptyResult(){
			finished=true;
			if(strategies.size()==0){
				uiHandler.sendEmptyMessage(MSG_EMPTY_RESULT);
			}else{
				uiHandler.post(new Runnable() {
					
					@Override
					public void run() {
						setFooterVisible(false);
						adapter.notifyDataSetChanged();
					}
				});
			}

		}

		@Override
		public void onSend() {
			if (showLoading) {
				uiHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
			}
		}

		@Override
		public void onFailure(NetworkException ex) {
			uiHandler.obtainMessage(MSG_ERROR_NETWORK)
					.sendToTarget();
		}

	}
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private UiHandler uiHandler = new UiHandler();

	private int pageNumber = 1;

	private int pageSize = 30;

	/**
	 * 是否允许加载更多
	 */
	private boolean hasMore;

	private int pendingOffset = 0;

	private String pendingText;

	private NetworkManager requestManager;

	private boolean isLoading = false;

	private AppPreferences sessionManager;

	private Context context;

}
