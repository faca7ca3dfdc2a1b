/*
 * Shows the comment notification list with pull-to-refresh and a load-more footer, paged by
 * timestamp. Startup and pull-down first fetch the praise summary into nrb and isHasZan, and only
 * that request's success handler issues the list request, so a refresh always rebuilds with
 * current praise data. Each list response is parsed in MyJSONInterpret into mRequestData, which
 * moves the paging timestamp and posts message codes to MyHandler. The handler then edits mData
 * and updates the adapter, footer, dialog and toasts. Taps open either the praise list or a detail
 * screen chosen by the item's type.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.ListCommentNotificationAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.NotificationZanBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.ListCommentNotificationBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ListCommentNotificationUI extends
		BaseNotificationActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Message codes for MyHandler; the numbers only need to be distinct from each other.
	 */
	private static final int SHOW_REFRESH_VIEW = 777777;
	private static final int REQUEST_DATA_SUCCESS = 17002;
	private static final int REQUEST_DATA_FAIL = 17003;
	private static final int SHOW_DIALOG = 17001;
	private static final int VISIBLEIOCN_CACHE_FAILED = 6;
	private static final int GONEICON_CACHE_FAILED = 5;
	private static final int NETWORK_ERROR = 999999;
	private static final int NETWORK_NULL = 888888;
	private static final int HIDE_REFRESH_VIEW = 666666;
	private static final int HIDE_REFRESH_VIEW_RESH = 6612132;
	private static final int DISMISS_DIALOG = 17004;
	private static final int REFRESH_COMPLETE = 17005;
	private static final int SEARCH_MORE_COMPLETE = 17006;
	/*交流列表*/
	private ArrayList<ListCommentNotificationBean> mData; 
	/*交流列表消息*/
	private ArrayList<ListCommentNotificationBean> mRequestData;
	public static final String INTENT_KEY_TOPICID = "infor";
	
	/** 刷新*/
	public static final int REFRESH = 0;

	/** 上拉获取更多*/
	public static final int PULL_UP_TO_REFRESH = 2;
	
	/** 下拉刷新*/
	public static final int PULL_DOWN_TO_REFRESH = 1;

	private ListCommentNotificationAdapter mAdapter;
	private ListView mLastestNewsRecrList;
	private TextView mRefreshView;
	private Context mContext;
	private NetworkManager mNetworkManager;
	private LoadingDialog mProgressDialog;
	private RequestListBean mRequestBean;
	/**
	 * Paging state sent as the request body: timestamp 0 asks for the first page, otherwise it
	 * holds the createDate of the last item received; pageSize is fixed at 30.
	 */
	private RequestData mRequest;
	private ImageView mHandleHasNew;
	
	/*底部视图，上拉查看更多*/
	private View mFooterView;
	private View mSearchProgress;
	private TextView mSearchMoreText;
	private View mSearchMoreBtn;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.page_home_pra_postion, this.getString(R.string.notification_comment));
		mContext = this;
		initView();
		initData();
		// Shows the loading dialog here; the list request itself is chained from the praise
		// request's success handler.
		postFirstScreenInfoZanRequest(true);
		
	}

	/**
	 * Set once any list request finishes without a parse failure; pull-up loading is ignored until
	 * then.
	 */
	private boolean isRequest;
	
	private void initView() {
		mNetworkManager = NetworkManager.getInstance(mContext);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		mLastestNewsRecrList = mPullToRefreshListView.getRefreshableView();
		mRefreshView = (TextView) findViewById(R.id.network_error_attention);
		mLastestNewsRecrList.setDivider(null);
		mLastestNewsRecrList.setDividerHeight(0);
		mLastestNewsRecrList.setSelector(R.drawable.selector_career_talk_item);
		mRefreshView.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mProgressDialog = new LoadingDialog((Activity) mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mFooterView =  ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		mSearchMoreBtn = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);
		mSearchMoreBtn.setOnClickListener(this);
	}

	private void initData() {
		mRequestBean = new RequestListBean();
		mData = new ArrayList<ListCommentNotificationBean>();
		mAdapter = new ListCommentNotificationAdapter(mContext, mData);
		mLastestNewsRecrList.setAdapter(mAdapter);
		mLastestNewsRecrList.setOnItemClickListener(this);
		mRequest = new RequestData();
		mRequest.timestamp = 0;
		mRequest.pageSize = 30;
		mRefreshView.setVisibility(View.GONE);
		// Starts with the footer detached; it is attached only after a full page arrives.
		refreshFooterView(false);
		mSearchProgress.setVisibility(View.GONE);
		mSearchMoreText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Serializes the paging state to JSON and sends it; the callback remembers the mode and
	 * whether to show the dialog, so one helper serves refresh, pull-down and load-more.
	 */
	private void requestDataNew(RequestData mRequestBean,final int what,boolean isShowDialog) {
		// A full refresh hides the error view while it loads.
		if(what==REFRESH&&mRefreshView.getVisibility()==View.VISIBLE){
			mRefreshView.setVisibility(View.INVISIBLE);
		}
		NetworkManager.getInstance(mContext).asyncGetRequest(APIProtocol.SERVER_MB_NOTIFICATION_SERVICE + "listCommentNotification", JsonUtil.toJson(mRequestBean), new MyJSONInterpret(what,isShowDialog));
	}
	

	/**
	 * 刷新底部视图
	 * @param isShow
	 */
	private void refreshFooterView(boolean isShow) {
		// The code treats a footer count of one as mFooterView being absent and more than one as
		// it being attached, so it is never added or removed twice.
		if (isShow&& (mLastestNewsRecrList.getFooterViewsCount() ==1)) {
			mLastestNewsRecrList.addFooterView(mFooterView);
		}
		if(!isShow&& mLastestNewsRecrList.getFooterViewsCount()>1){
			mLastestNewsRecrList.removeFooterView(mFooterView);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the context makes callbacks that arrive later skip their work in interpret and
		// launchProgress.
		mContext = null;
		ViewRecycler.clearList(mData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.footer:
			// A visible spinner means a load is already running, so repeated taps are ignored.
			if (mSearchProgress.getVisibility() != View.VISIBLE) {
				LogUtils.i("footView", "click");
				mSearchMoreText.setVisibility(View.GONE);
				mSearchProgress.setVisibility(View.VISIBLE);
				// Load-more runs only when there is data, because the timestamp comes from the
				// last item received.
				if(mData!=null&&mData.size()>0){
					requestDataNew(mRequest, PULL_UP_TO_REFRESH,false);
				}
			}
			break;
		}
		
	}
	private boolean isTest = false;
	private MyHandler mHandler = new MyHandler();

	/**
	 * Created with the activity on the main thread, so every change to mData and the views happens
	 * in handleMessage.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message ends any pull gesture in progress, whatever its code.
			if (mPullToRefreshListView != null) {
				mPullToRefreshListView.onRefreshComplete();
			}
			switch (msg.what) {
			case VISIBLEIOCN_CACHE_FAILED:
				mHandleHasNew.setVisibility(View.VISIBLE);
				break;
			case GONEICON_CACHE_FAILED:
				mHandleHasNew.setVisibility(View.GONE);
				break;
			case REQUEST_DATA_SUCCESS:
				showContentView();
				// arg1 carries the request mode passed from MyJSONInterpret.
				switch(msg.arg1){
				case REFRESH:
				case PULL_DOWN_TO_REFRESH:
					// A refresh replaces the list: it clears it and puts a praise summary row
					// built from nrb first, then falls through to the load-more case to append the
					// page.
					if (mData != null) {
						mData.clear();
						if(nrb!=null&&nrb.getModel()!=null){
							ListCommentNotificationBean neam = new ListCommentNotificationBean();
							neam.setContent(nrb.getModel().getContent());
							neam.setCreateDate(nrb.getModel().getCreateDate());
							neam.setZanShu(nrb.getCnt());
							// The click flag is false while the praise count is positive and true
							// when it is zero; the same rule is applied again to item 0 after the
							// append.
							if(neam.getZanShu()>0){
								neam.setClick(false);
							}else{
								neam.setClick(true);
							}
							mData.add(neam);
						}
					}else{
						mData = new ArrayList<ListCommentNotificationBean>();
					}
				case PULL_UP_TO_REFRESH:
					if(mRequestData!=null){
						mData.addAll(mRequestData);
						if(mData.get(0).getZanShu()>0){
							mData.get(0).setClick(false);
						}else{
							mData.get(0).setClick(true);
						}
					}
					// Passes isHasZan, the same flag onItemClick uses to treat position 1 as the
					// praise row.
					mAdapter.setHasPraise(isHasZan);
					mAdapter.notifyDataSetChanged();
					// The footer stays only when the last page had at least 30 items, the page
					// size; a shorter page means no more data. Example: 30 items attach it, 12
					// remove it.
					if(mRequestData!=null&&(mRequestData==null||mRequestData.size()>=30)){
						refreshFooterView(true);
					}else{
						refreshFooterView(false);
					}
					break;
				}
				break;
			case REQUEST_DATA_FAIL:
				// Reached when a refresh returns an empty list.
				showEmptyView(getString(R.string.empty_notification));
				break;
			case SHOW_DIALOG:
				mProgressDialog.show();
				break;
			case DISMISS_DIALOG:
				mProgressDialog.close();
				break;
			case REFRESH_COMPLETE:
				mPullToRefreshListView.onRefreshComplete();
				break;
			case SEARCH_MORE_COMPLETE:
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				if(mRequestData!=null&&(mRequestData==null||mRequestData.size()>=30)){
					refreshFooterView(true);
				}else{
					refreshFooterView(false);
				}
				break;
			case SHOW_REFRESH_VIEW:
				ToastFactory.getToast(mContext, getString(R.string.data_null)).show();
				break;
			case HIDE_REFRESH_VIEW:
				mRefreshView.setVisibility(View.GONE);
				break;
			case HIDE_REFRESH_VIEW_RESH:
				ToastFactory.getToast(mContext, getString(R.string.refresh)).show();
				break;
			case NETWORK_ERROR:
				ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
				break;
			case NETWORK_NULL:
				ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
				break;

			}
		}
	};

	private boolean isHasZan=false;
	NotificationZanBean nrb = null;
	/**
	 * Callback for one list request; what holds the mode and isError records a parse failure, so
	 * cancelProgress does not repeat the cleanup that handlerError already did.
	 */
	class MyJSONInterpret implements JSONInterpret {
		private boolean isError = false;
		private int what;
		private boolean isShowDialog;

		public MyJSONInterpret(int what, boolean isShowDialog) {
			this.what = what;
			this.isShowDialog=isShowDialog;
		}

		@Override
		public void interpret(String json) {
			if (mContext != null) {
				LogUtils.i("json", json);
				mRequestData = JsonUtil.parseListOfClass(json, ListCommentNotificationBean.class);
				if(mRequestData!=null&&mRequestData.size()>0){
					// Moves the paging cursor to the createDate of the last item, so the next
					// load-more continues from it. Example: a page ending at createDate 1500 sets
					// timestamp to 1500.
					mRequest.timestamp = mRequestData.get(mRequestData.size()-1).getCreateDate();
					if (mContext != null) {
						Message message = mHandler.obtainMessage();
						message.what = REQUEST_DATA_SUCCESS;
						message.arg1 = what;
						mHandler.sendMessage(message);
					}
				}else if (mRequestData == null) {
					handlerError();
				} else if (what != PULL_UP_TO_REFRESH) {
					mHandler.sendEmptyMessage(REQUEST_DATA_FAIL);
				}
			}
		}

		@Override
		public void launchProgress() {
			if (mContext != null && isShowDialog) {
				mHandler.sendEmptyMessage(SHOW_DIALOG);
			}
		}

		@Override
		public void cancelProgress() {
			// Skipped after a parse failure, since handlerError already closed the dialog or
			// spinner for the same mode.
			if (!isError) {
				isRequest = true;
				mHandler.sendEmptyMessage(HIDE_REFRESH_VIEW);
				switch (what) {
				case REFRESH:
					mHandler.sendEmptyMessage(DISMISS_DIALOG);
					break;
				case PULL_DOWN_TO_REFRESH:
					Message message = mHandler.obtainMessage();
					message.what = REFRESH_COMPLETE;
					mHandler.sendMessage(message);
					break;
				case PULL_UP_TO_REFRESH:
					mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
					break;
				}
			}
		}

		@Override
		public void networkException(NetworkException networkException) {
			mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();

		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(NETWORK_NULL).sendToTarget();

		}

		private void handlerError() {
			isError = true;
			// The refresh toast appears only before any successful request and only while the list
			// is empty.
			if (!isRequest&&mData.size()==0) {
				mHandler.sendEmptyMessage(HIDE_REFRESH_VIEW_RESH);
			}
			switch (what) {
			case REFRESH:
				mHandler.sendEmptyMessage(DISMISS_DIALOG);
				break;
			case PULL_DOWN_TO_REFRESH:
				Message message = mHandler.obtainMessage();
				message.what = REFRESH_COMPLETE;
				mHandler.sendMessage(message);
				break;
			case PULL_UP_TO_REFRESH:
				// On a failed load-more the page number on mRequestBean is stepped back by one,
				// never below 1; for example page 3 becomes 2 and page 1 stays 1.
				int no = mRequestBean.getPageNo();
				if (no > 1) {
					mRequestBean.setPageNo(no - 1);
					mRequestBean.setPageIndex(no - 1);
				} else {
					mRequestBean.setPageNo(1);
					mRequestBean.setPageIndex(1);
				}
				mHandler.sendEmptyMessage(SEARCH_MORE_COMPLETE);
				break;
			}
		}
	}

	/**
	 * Pull-down resets the cursor to 0 and restarts the praise-then-list chain without the dialog;
	 * pull-up loads more only after a first successful request, otherwise it just ends the
	 * gesture.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mRequest.timestamp = 0;
			postFirstScreenInfoZanRequest(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if(isRequest){
				requestDataNew(mRequest, PULL_UP_TO_REFRESH, false);
			}else{
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		

	}
	
	/**
	 * Request body serialized by JsonUtil.toJson in requestDataNew; its fields are set directly by
	 * this activity.
	 */
	class RequestData extends BaseBean{
		long timestamp;
		int pageSize;
		
	}

	public static final String INTENT_KEY_TAB_INDEX = "tab_index";
	public static final int RECR_SAME_MAJOR_TAB = 0;
	public static final int RECR_SAME_SCHOOL_TAB = 1;
	public static final int RECR_LATEST_NEWS_TAB = 2;
	public static final int SEMI_SAME_CITY_TAB = 3;
	public static final int SEMI_SAME_SCHOOL_TAB = 4;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mData != null&&mData.size() > 0) {
			// Positions are offset by one, so position 1 maps to mData index 0.
			ListCommentNotificationBean info = mData.get(position-1);
			if(info!=null){
				Intent intent = new Intent();
				// With praise data the first row is the summary: opening it zeroes the count in
				// nrb and marks the row clicked before starting ZanListUI.
				if(isHasZan&&position==1){
					intent= new Intent(mContext, ZanListUI.class);
					if(nrb!=null){
						nrb.setCnt(0);
					}
					info.setClick(true);
					mAdapter.notifyDataSetChanged();
					startActivity(intent);
				}else{
					// Other rows pass type, id and commentId as a string; type 0 opens
					// NoticeCommentsUI, 2 opens NoticeDianPinDetailUI and any other value opens
					// NoticMianJinDetailUI.
					intent.putExtra("type", info.getType());
					intent.putExtra("id", info.getId());
					intent.putExtra("commentId",info.getCommentId()+"");
					if(info.getType() == 0){
						intent.setClass(mContext, NoticeCommentsUI.class);
					}else if(info.getType() == 2){
						intent.setClass(mContext, NoticeDianPinDetailUI.class);
					}else{
						intent.setClass(mContext, NoticMianJinDetailUI.class);
					}
					startActivity(intent);
				
				}
			}
		}
		
	}
	/**
	 * 更新点评、面经点赞通知数量
	 */
	private void postFirstScreenInfoZanRequest(boolean showProgress) {
		BaseBean request = new BaseBean();
		NetworkManager.getInstance(this).asyncGetRequest(APIProtocol.SERVER_MB_NOTIFICATION_SERVICE + "getPraiseInfo",
				JsonUtil.toJson(request),
				new BaseJSONInterpret(this, showProgress) {
					@Override
					public void handleSuccess(String json) {
						// Stores the praise result in nrb; isHasZan is true only when it carries a
						// model, and the list request follows with the dialog shown whatever the
						// result.
						nrb = JsonUtil.fromJson(json, NotificationZanBean.class);
						mAdapter.notifyDataSetChanged();
						if(nrb!=null&&nrb.getModel()!=null){
							isHasZan=true;
						}else{
							isHasZan=false;
						}
						requestDataNew(mRequest, REFRESH, true);
					}
				});
	}
	
}
