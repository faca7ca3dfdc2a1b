/*
 * Shows one company's reviews in a list, with a header that sums up the company. onCreate wires
 * the views, builds the header and the shared request object, then starts two requests: the
 * company summary through NetworkManager and the first review page through HttpClient. The network
 * callbacks change no views; they post message codes to UiHandler, which runs on the activity's
 * thread and makes every view change. The request's timestamp works as a paging cursor: each
 * non-empty page sets it to the last review's creation time, and a pull-up refresh resets it to 0
 * so the list reloads from the start.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.DianPinListAdapter;
import com.cytavo.official.bean.CompanyIndexBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.MessageCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Listens for clicks on the footer and on the title save button, and for taps on list rows.
 */
public class NoticDianPingListUI extends BaseCustomTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// loading error/empty
	private static final int SHOW_LOADING = 0x4269;

	/**
	 * Message codes handled by UiHandler; one switch dispatches them all, so every code in this
	 * class must stay distinct.
	 */
	private static final int UPDATE_LIST = 0x426a;

	private static final int SHOW_EMPTY = 0x426b;

	private static final int CLOSE_LOADING = 0x426c;

	private static final int FINISH_REFRESH = 0x426d;

	private static final int SHOW_FOOTER_MORE = 0x426e;

	private static final int NETWORK_ERROR_MSG = 0xf423F;

	private static final int NO_NETWORK_MSG = 0xd9038;

	private static final int DATA_NULL_MSG = 0xbde31;

	private static final int HIDE_NETWORK_ERROR_VIEW = 0xa2c2a;

	private static final int UPDATE_HEADER = 0x378;

	/**
	 * Request modes, passed to DataCallback and carried in Message.arg1 of UPDATE_LIST; INIT and
	 * REFRESH replace the list, LOAD_MORE appends to it.
	 */
	public static final int MODE_INIT = 0;

	public static final int MODE_REFRESH = 1;

	public static final int MODE_LOAD_MORE = 2;

	public static final String TAB_INDEX = "tab_index";

	public static final int TAB_TYPE_0 = 0;

	public static final int TAB_TYPE_1 = 1;

	public static final int TAB_TYPE_2 = 2;

	public static final int TAB_TYPE_3 = 3;

	public static final int TAB_TYPE_4 = 4;

	public static final String EXTRA_INFO = "infor";

	private static final int HIDE_VIEW_MSG = 5;

	private static final int SHOW_VIEW_MSG = 6;

	private ListView listView;

	private Context context;

	private ArrayList<DianPingBean> dianPingList;

	/**
	 * Latest parsed page, written by DataCallback.onSuccess and read later by UiHandler when it
	 * handles UPDATE_LIST.
	 */
	private ArrayList<DianPingBean> newDianPings;

	private RequestListBean requestBean;

	private DianPinListAdapter adapter;

	/**
	 * Set once a request finishes without a null result; until then a pull-down gesture ends at
	 * once instead of loading more, and handleEmpty may show the data-null toast.
	 */
	private boolean loadFinished;

	private View footer, footerProgress;
	private TextView footerMore;

	private View footerView;

	private TextView networkErrorView;

	private ImageView topView;

	/**
	 * Created on the activity's thread at construction, so handleMessage runs on that thread's
	 * looper, where views may be changed.
	 */
	private UiHandler uiHandler = new UiHandler();

	/**
	 * Also the footer threshold: a page with fewer items than this hides the load-more footer.
	 */
	private int pageSize = 30;// 定义请求数量

	private TextView scoreCountText, ceoVoteCountText;
	private RequestData requestData;
	long corpId;//公司ID
	TextView nameView;
	ProgressBar progressBar;
	TextView ceoPraiseView;
	ImageView logoView;
	private CompanyIndexBean companyIndex; //公司信息
	View headerView;
	LinearLayout emptyView;
	LinearLayout emptyContainer, loadingContainer;
	TextView extraText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_pra_postion,
				getString(R.string.company_list));
		context = this;
		
		title_btn_save
		.setBackgroundResource(R.drawable.topbar_write_selector);
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);
		
		// Defaults to 0 when the extra is absent; the same value goes into both the summary
		// request and the review request.
		corpId = getIntent().getLongExtra("corpId", 0);

		// Order matters: initHeader needs listView from initViews, and requestList needs
		// requestData and the adapter built in initData.
		initViews();
		initHeader();   //加载header 头
		initData();
		loadCompanyInfo(false); //加载公司信息
		requestList(requestData, MODE_INIT, true); //加载  点评 列表
	}
	
	/**
	 * 获取公司相关信息
	 */
	private void loadCompanyInfo(boolean showLoading) {
		GetDetail c=new GetDetail();
		c.corpId=corpId;
		NetworkManager.getInstance(this).requestSimple(ApiUrls.CORP_BASE_URL + ApiUrls.CORP_INDEX,
				JsonUtil.toJson(c), new MessageCallback(this, showLoading) {
					@Override
					public void parseResult(String result) {
						// UiHandler reads companyIndex when it handles UPDATE_HEADER and leaves
						// the header unchanged while it is null.
						uiHandler.sendEmptyMessage(UPDATE_HEADER);
						companyIndex = JsonUtil.fromJson(result, CompanyIndexBean.class);
					}
				});
	}

	private void initHeader() {
		headerView = getLayoutInflater()
				.inflate(R.layout.dianpinhead, null);
		listView.addHeaderView(headerView);
		nameView = (TextView)headerView.findViewById(R.id.name);
		progressBar = (ProgressBar)headerView.findViewById(R.id.scorePersent);
		ceoPraiseView= (TextView)headerView.findViewById(R.id.ceoPraise);
		logoView=(ImageView)headerView.findViewById(R.id.companyLogo);
		scoreCountText= (TextView)headerView.findViewById(R.id.scoreCount);
		ceoVoteCountText= (TextView)headerView.findViewById(R.id.ceovotecount);
	}

	private void requestList(RequestData data, final int mode,
			boolean showLoading) {
		// Only the first load clears a visible error view here; the other modes leave that to
		// HIDE_NETWORK_ERROR_VIEW from onFinish.
		if (mode == MODE_INIT && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		// Every mode posts the same shared requestData, so the page that comes back depends only
		// on its current timestamp.
		HttpClient.getInstance(context).post(
				ApiUrls.REVIEW_BASE_URL + ApiUrls.REVIEW_LIST, JsonUtil.toJson(data),
				new DataCallback(mode, showLoading));
	}

	private void initViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.selector_career_talk_item);
		networkErrorView.setOnClickListener(this);

		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMore = (TextView)footerView.findViewById(R.id.search_more);

		footer.setOnClickListener(this);
		
		emptyView=(LinearLayout)findViewById(R.id.emtytext);
		
	}
	
	private void initData(){
		requestBean = new RequestListBean();
		dianPingList = new ArrayList<DianPingBean>();

		adapter = new DianPinListAdapter(context, dianPingList,
				listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		requestData = new RequestData();
		requestData.timestamp = 0L;
		requestData.pageSize = pageSize;

		requestData.type = 5;
		
		requestData.corpId=corpId;//公司ID
		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		// 只会出现在底部有两种情况：1数据正在加载；2、数据加载完毕
		footerProgress.setVisibility(View.GONE);
		footerMore.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Treats one footer as the base count: footerView is added only when exactly one footer is
	 * present and removed only when more than one is, so repeated calls with the same flag change
	 * nothing.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			if (listView.getFooterViewsCount() == 1) {
				listView.addFooterView(footerView);
			}
		}
		if (!visible) {
			if (listView.getFooterViewsCount() > 1) {
				listView.removeFooterView(footerView);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages stops queued callbacks from updating views after the activity
		// is destroyed.
		ViewRecycler.clearList(dianPingList);
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// A visible progress bar marks a load in flight, so repeated taps send no second
			// request.
			if (footerProgress.getVisibility() != View.VISIBLE) {
				LogUtils.d("footView", "click");
               
				footerMore.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);//显示loading动画
				
				// Loading more only follows a first page; with an empty list no request is sent.
				if(dianPingList!=null&&dianPingList.size()>0){
					requestList(requestData, MODE_LOAD_MORE, false); //加载更多
				}
			}
			break;

		case R.id.ll_title_btn_save:
			Intent intent = new Intent(context, PubCorpReviewCUI.class);
			intent.putExtra("corpId", corpId);
			startActivity(intent);
			break;
		}

	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Two header rows come before the first review, so position 2 maps to dianPingList index
		// 0; taps on positions 0 and 1 are ignored.
		if(dianPingList!=null&&dianPingList.size()>0&&position-2>=0){
			
			DianPingBean bean = dianPingList.get(position-2);
			
			if(bean!=null){
				Intent intent = new Intent(context, DianPinDetailUI.class);
				intent.putExtra("id", bean.getCommentId());
				startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
			}
			
		}
		
	}

	/**
	 * Receives the outcome of one review request for the given mode and turns each callback into
	 * UiHandler messages.
	 */
	class DataCallback extends HttpCallback {

		private int mode;
		/**
		 * Set by handleEmpty so that onFinish skips its own mode handling and the same close or
		 * refresh message is not posted twice.
		 */
		private boolean finished = false;
		private boolean showLoading;

		public DataCallback(int mode, boolean showLoading) {
			this.mode = mode;
			this.showLoading = showLoading;
		}

		@Override
		public void onError(NetworkException e) {
			uiHandler.obtainMessage(NETWORK_ERROR_MSG).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			uiHandler.obtainMessage(NO_NETWORK_MSG).sendToTarget();
		}

		@Override
		public void onSuccess(String saveData) {
			LogUtils.d("json", saveData);
			newDianPings = JsonUtil.parseDianPingList(saveData);
			if (newDianPings == null) {
				handleEmpty();
			} else if (newDianPings.size() <= 0) {
				if (dianPingList.size() == 0) {
					uiHandler.sendEmptyMessage(SHOW_EMPTY);
				}
			} else {
				// Advances the paging cursor to the creation time of the last review in the page,
				// so the next load-more starts after it.
				requestData.timestamp = newDianPings.get(newDianPings.size() - 1)
						.getCreateTimeInMain();
				Message message = uiHandler.obtainMessage();
				message.what = UPDATE_LIST;
				message.arg1 = mode;
				uiHandler.sendMessage(message);
			}
		}

		@Override
		public void onStart() {
			if (showLoading) {
				uiHandler.sendEmptyMessage(SHOW_LOADING);
			}
		}

		@Override
		public void onFinish() {
			if (!finished) {
				loadFinished = true;
				uiHandler.sendEmptyMessage(HIDE_NETWORK_ERROR_VIEW);
				// The closing message depends on the mode: INIT closes the loading dialog, REFRESH
				// ends the pull gesture, and LOAD_MORE ends it and restores the footer's more
				// text.
				switch (mode) {
				case MODE_INIT:
					uiHandler.sendEmptyMessage(CLOSE_LOADING);
					break;
				case MODE_REFRESH:
					Message message = uiHandler.obtainMessage();
					message.what = FINISH_REFRESH;
					uiHandler.sendMessage(message);
					break;
				case MODE_LOAD_MORE:
					uiHandler.sendEmptyMessage(FINISH_REFRESH);
					uiHandler.sendEmptyMessage(SHOW_FOOTER_MORE);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Handles a response that parsed to null: the data-null toast appears only before any load
		 * has finished and while the list is empty, then the mode-specific closing step runs here
		 * instead of in onFinish.
		 */
		private void handleEmpty() {
			finished = true;
			if (!loadFinished && dianPingList.size() == 0) {
				uiHandler.sendEmptyMessage(DATA_NULL_MSG);
			}
			switch (mode) {
			case MODE_INIT:
				uiHandler.sendEmptyMessage(CLOSE_LOADING);
				break;
			case MODE_REFRESH:
				Message message = uiHandler.obtainMessage();
				message.what = FINISH_REFRESH;
				uiHandler.sendMessage(message);
				break;
			case MODE_LOAD_MORE:
				// Steps the page counter back by one, with a floor of 1: pageNo 3 becomes 2, and
				// pageNo 1 stays 1.
				int pageNo = requestBean.getPageNo();
				if (pageNo > 1) {
					requestBean.setPageNo(pageNo - 1);
					requestBean.setPageIndex(pageNo - 1);
				} else {
					requestBean.setPageNo(1);
					requestBean.setPageIndex(1);
				}
				uiHandler.sendEmptyMessage(SHOW_FOOTER_MORE);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Pull-up reloads from the start by resetting the cursor; pull-down loads the next page, but
	 * only once a request has finished.
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			requestData.timestamp = 0L;
			requestList( requestData, MODE_REFRESH, false);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			if (loadFinished) {
				requestList(requestData, MODE_LOAD_MORE, false);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_VIEW_MSG:
				topView.setVisibility(View.GONE);
				break;
			case SHOW_VIEW_MSG:
				topView.setVisibility(View.VISIBLE);
				break;
			case UPDATE_HEADER:
				if(companyIndex!=null){
					// ceoPraise is a fraction, scaled by 100 and rounded to zero places by
					// floatRoundHalfUp before the int cast, so 0.5 shows as 50%.
					float personPecet = companyIndex.getCeoPraise()*100;
					
					float percetResult = TextUtil.floatRoundHalfUp(personPecet,0);
					
					ceoPraiseView.setText((int)(percetResult)+"%");
					nameView.setText(companyIndex.getName());
					// The score fraction is scaled by 100 and truncated by the int cast, so 0.75
					// sets the progress to 75.
					progressBar.setProgress((int)(companyIndex.getScorePersent()*100));
					
					scoreCountText.setText(companyIndex.getScoreCnt()+"人评分");
					ceoVoteCountText.setText(companyIndex.getCeoVoteCount()+"人投票");
					
					ImageLoader imageLoader = ImageLoader.getInstance();
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showStubImage(R.drawable.bg_no_logo)
							.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
							.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
					imageLoader.displayImage(companyIndex.getLogo11Large(), logoView, options);
				}
				
				break;
			case SHOW_LOADING:
				showLoadingDialog();
				break;
			case UPDATE_LIST:
				// INIT and REFRESH fall through into LOAD_MORE: they clear the list and then
				// append the new page, while LOAD_MORE only appends.
				switch (msg.arg1) {
				case MODE_INIT:
				case MODE_REFRESH:
					if (dianPingList != null) {
						dianPingList.clear();
					} else {
						dianPingList = new ArrayList<DianPingBean>();
					}
				case MODE_LOAD_MORE:
					if (newDianPings != null) {
						dianPingList.addAll(newDianPings);
					}
					adapter.notifyDataSetChanged();

					// A short page means no more data: with pageSize 30, a page of 30 shows the
					// footer and a page of 12 hides it.
					if (newDianPings == null || newDianPings != null && newDianPings.size() < pageSize) {
						setFooterVisible(false);
					} else {
						setFooterVisible(true);
					}
					break;
				default:
					break;
				}
				
				break;
			case SHOW_EMPTY:
				mPullToRefreshListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				break;
			case CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case FINISH_REFRESH:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case SHOW_FOOTER_MORE:
				footerProgress.setVisibility(View.GONE);
				footerMore.setVisibility(View.VISIBLE);
				break;
			case HIDE_NETWORK_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case DATA_NULL_MSG:
				ToastFactory.getToast(context,
						getString(R.string.data_null)).show();
				break;
			case NO_NETWORK_MSG:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case NETWORK_ERROR_MSG:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Body of the review list request, turned into JSON by JsonUtil; timestamp is the paging
	 * cursor and pageSize the page length.
	 */
	class RequestData extends CommonParams {

		long timestamp;
		int pageSize;  //分页个数
		int type;
		long corpId;
	}
	
	/**
	 * Body of the company summary request, carrying only the company ID beyond the common
	 * parameters.
	 */
	class GetDetail extends CommonParams{
		
		long corpId;

	}


}
