/*
 * Shows a paged list of interview-experience entries for one company, whose id arrives as the
 * "corpId" extra. loadData turns the shared RequestData (page, pageSize, type, corpId) into JSON
 * and sends it. Each request gets a new RequestCallbackImpl, which parses the reply into pageBeans
 * and posts what-codes to MessageHandler; the handler then updates beans, the footer and the
 * pull-to-refresh state. Pull-down resets the page to 1 and replaces the list, while footer taps
 * and pull-up append the next page. onCreate must run initView before initData, because initData
 * configures views that initView looks up.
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
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MianJinListAdapter;
import com.cytavo.official.bean.MianJinEventBus;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.RequestListBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MianJinListUI extends BaseCustomTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request kinds, together with DEFAULT_TYPE, carried as the callback's pageType and as arg1 of
     * MSG_LOAD_SUCCESS; DEFAULT_TYPE and TYPE_REFRESH replace the list, TYPE_LOAD_MORE appends to
     * it.
     */
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final String TAB_INDEX_KEY = "tab_index";
    public static final int TAB_0 = 0;
    public static final int TAB_1 = 1;
    public static final int TAB_2 = 2;
    public static final int TAB_3 = 3;
    public static final int TAB_4 = 4;
    private static final int HIDE_TOP_BUTTON = 5;
    private static final int SHOW_TOP_BUTTON = 6;

    /**
     * What-codes that RequestCallbackImpl posts to MessageHandler, so every view change happens on
     * the handler's thread rather than in the network callback.
     */
    private static final int MSG_SHOW_LOADING = 17001;
    private static final int MSG_LOAD_SUCCESS = 17002;
    private static final int MSG_NO_MORE_DATA = 17003;
    private static final int MSG_CLOSE_LOADING = 17004;
    private static final int MSG_STOP_REFRESH = 17005;
    private static final int MSG_HIDE_MORE = 17006;
    private static final int MSG_NETWORK_ERROR = 999999;

    private static final int MSG_NETWORK_NULL = 888888;
    private static final int MSG_DATA_NULL = 777777;
    private static final int MSG_HIDE_NETWORK_ERROR = 666666;

    public static final String INFO_KEY = "infor";
    public static final int DEFAULT_TYPE = 0;
    
    TextView titleView;
    private ListView listView;
    /**
     * Backing list of the adapter; rows are added or cleared only in MessageHandler, and single
     * rows are edited by onEventMainThread.
     */
    private ArrayList<MianJinListBean> beans;
	/**
	 * The last page parsed in onResult: null means the reply could not be parsed, empty means no
	 * items came back. MessageHandler reads it later when it appends.
	 */
	private ArrayList<MianJinListBean> pageBeans;
    private MianJinListAdapter adapter;
    /**
     * Page counter that is only touched when a load-more reply is empty; the page actually sent is
     * requestData.page.
     */
    private RequestListBean requestBean;
    /**
     * The one request object reused by every loadData call; its page field is the next page to
     * fetch.
     */
    private RequestData requestData;
    /**
     * Set to true by onDone when handleEmptyResponse has not run, and never reset in this class;
     * pull-up sends a request only once it is true.
     */
    private boolean endReached;

    private View footerView;
    private View footerContent;
    private View footerProgress;
    private TextView footerMoreText;
    private TextView networkErrorView;
    LinearLayout emptyView;
    long corpId;

    private ImageView scrollTopButton;

    private Context context;
    TextView titleTextView;
    LinearLayout headerContainer;
    LinearLayout footerContainer;
    ProgressBar scoreProgress;
    ImageView companyLogo;
    View headerView;
    TextView companyName;
    TextView ceoPraiseView;
    
    /**
     * Built during construction on the main thread, so handleMessage runs on the main looper.
     */
    private MessageHandler handler = new MessageHandler();

    private int pageNo = 1;
    private int pageSize = 30;

    private void initData() {
    	corpId = getIntent().getLongExtra("corpId", 0);
        
        requestBean = new RequestListBean();
        beans = new ArrayList<MianJinListBean>();
        adapter = new MianJinListAdapter(context, beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestData = new RequestData();
        requestData.page = pageNo;
        requestData.pageSize = pageSize;
        requestData.type = 8;
        requestData.corpId = corpId;
        networkErrorView.setVisibility(View.GONE);
        // Removes the footer that initView added, so it stays hidden until the first successful
        // load adds it back.
        setFooterVisible(false);
        footerProgress.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
    }

    private void initView() {

        emptyView = (LinearLayout) findViewById(R.id.emtytext);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
        listView = mPullToRefreshListView.getRefreshableView();
        networkErrorView = (TextView) findViewById(R.id.network_error_attention);
        
        listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		
        networkErrorView.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(new PullRefreshListener());
        // The footer holds a "more" text and a progress bar, and only one of them is visible at a
        // time. The visible progress bar also works as the busy flag checked in onClick.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerContent = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
        footerContent.setOnClickListener(this);
        listView.addFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_btn_save:
            	Intent intent = new Intent(context, PubQuizUI.class);
            	intent.putExtra("corpId", corpId);
            	startActivity(intent);
                break;
            // 点击更多加载
            case R.id.footer:
                // A visible progress bar means a load-more request is already pending, so a second
                // tap is ignored.
                if (footerProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtils.d("footView", "click");
                footerMoreText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                // Load-more is sent only when at least one item is loaded; on an empty list the
                // tap only swaps the text for the progress bar.
                if (beans != null && beans.size() > 0) {
                    loadData(requestData, TYPE_LOAD_MORE, false);
                }
                break;
            default:
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument setContentView from BaseCustomTitleActivity also takes the title
        // string.
        setContentView(R.layout.page_home_pra_postion, getString(R.string.company_list_jy));
        context = this;
        title_btn_save.setBackgroundResource(R.drawable.topbar_add_selector);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);
        // Order matters: initView finds the views, initData builds the adapter and request on
        // them, and only then is the first page requested with the loading dialog.
        initView();
        initData();
        loadData(requestData, DEFAULT_TYPE, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewRecycler.clearList(beans);
        if (handler != null) {
            // Drops queued messages so no view is touched after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
       
    }

    /**
     * Request body: loadData passes this object to JsonUtil.toJson to build the params string.
     */
    class RequestData extends CommonParams {
        long corpId;
        int page;
        int pageSize;
        int type;
    }

    /**
     * 响应EventBus事件
     * 
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MianJinEventBus event) {
        // event.index is a position in beans. An index outside the list, for example after a
        // refresh returned fewer rows, is ignored.
        int pos = event.index;
        if (pos >= 0 && pos < beans.size()) {
            // 处理赞或取消赞
            beans.get(pos).setPraise(event.praise);
            int commentCount = event.commentCount;
            // A negative count means the event carries no new value, so the current one is kept;
            // the same rule applies to praiseCount below.
            if (commentCount >= 0) {
                // 设置评论数量
                beans.get(pos).setCommentCount( commentCount);
            }
            int praiseCount = event.praiseCount;
            if (praiseCount >= 0) {
                // 设置赞数量
                beans.get(pos).setAppreciationCount(praiseCount);
            }
            if (adapter != null) {
            	adapter.notifyDataSetChanged();
            }
        }
    }

    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up sends a request only after endReached is set; otherwise it just ends the
            // refresh animation so the list does not stay in the refreshing state.
            if (endReached) {
                loadData(requestData, TYPE_LOAD_MORE, false);
            } else {
                mPullToRefreshListView.onRefreshComplete();
            }
        }
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        	// Resetting to page 1 makes the reply replace the list; onResult then moves page to 2
        	// if items came back.
        	requestData.page = 1;
            loadData(requestData, TYPE_REFRESH, false);
        }
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                // 加载成功，更新列表
                case MSG_LOAD_SUCCESS:
                	// arg1 is the request type. DEFAULT_TYPE and TYPE_REFRESH clear the old rows
                	// first, TYPE_LOAD_MORE appends the new page, and any other value returns
                	// without touching the list or footer.
                	switch (msg.arg1) {
                    	case DEFAULT_TYPE:
                    	case TYPE_REFRESH:
                    		// 刷新
                    		if (beans != null) {
    							beans.clear(); // 清除
    						} else {
    							beans = new ArrayList<MianJinListBean>();
    						}
    					break;
                    case TYPE_LOAD_MORE:
                        // 加载更多
                        break;
                    default:
                        return;
                	}
                    // Example: a refresh that returns 30 rows after 60 were shown leaves 30 rows,
                    // while a load-more of 30 on top of 60 leaves 90. The footer is then re-added
                    // and switched from progress back to the "more" text.
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
            		if (pageBeans != null) {
        				beans.addAll(pageBeans);
        			}
                    
                    adapter.notifyDataSetChanged();
                    setFooterVisible(true);
                    break;
                // 全部加载完成
                case MSG_NO_MORE_DATA:
                    // page is only advanced on a non-empty reply, so page 1 here means the first
                    // page came back empty, and the empty view replaces the list.
                    if (requestData.page == 1) {
                        // 暂无数据
                    	mPullToRefreshListView.setVisibility(View.GONE);
                    	listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // On a later page the footer is removed, so it can no longer be tapped for
                        // more.
                        if (pageBeans == null || pageBeans.size() == 0) {
                        	Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            setFooterVisible(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // 关闭进度
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;
                case MSG_STOP_REFRESH:
                	mPullToRefreshListView.onRefreshComplete();
                    break;
                case MSG_HIDE_MORE:
                    footerProgress.setVisibility(View.GONE);
                    footerMoreText.setVisibility(View.VISIBLE);
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;
                case MSG_NETWORK_NULL:
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
                case MSG_HIDE_NETWORK_ERROR:
                    networkErrorView.setVisibility(View.GONE);
                    break;
                case HIDE_TOP_BUTTON:
                    scrollTopButton.setVisibility(View.GONE);
                    break;
                case SHOW_TOP_BUTTON:
                    scrollTopButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// An empty list returns early; otherwise the click position is used directly as an index
    	// into beans.
    	if (beans == null || beans.size() <= 0 ) {
			return;
		}
    	if (position >= 0) {
    		MianJinListBean bean = beans.get(position);
    		if (bean == null) {
				return;
			}
    		// The detail screen receives the entry id and its list position as "index".
    		Intent intent = new Intent(context, MianJinDetailUI.class);
    		intent.putExtra("INTENT_KEY_QUIZ_ID", bean.getInterviewExpId());
    		intent.putExtra("index", position);
    		startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
    }

    private void setFooterVisible(boolean visible) {
    	if (visible) {
    		// Removing before adding keeps at most one copy of the footer in the list. An
    		// exception from the removal is logged through CrashHandler, and the add still
    		// happens.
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
    
    private void initHeaderView() {
    	headerView = getLayoutInflater().inflate(R.layout.dianpinhead,null);
    	listView.addHeaderView(headerView);
    	companyName = (TextView) headerView.findViewById(R.id.name);
    	scoreProgress = (ProgressBar) headerView.findViewById(R.id.scorePersent);
    	ceoPraiseView = (TextView) headerView.findViewById(R.id.ceoPraise);
    	companyLogo = (ImageView) headerView.findViewById(R.id.companyLogo);
    }
    
    private void loadData(RequestData requestData, int type, final boolean isShowProgress) {
        // A default load hides the network error view (INVISIBLE, not GONE) before sending.
        if (type == DEFAULT_TYPE && networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.setVisibility(View.INVISIBLE);
        }
        String requestUrl = ApiUrls.BASE_URL + ApiUrls.MIANJIN_LIST;
        // The parameter shadows the field, and every caller passes the field itself, so page
        // changes made by the callback carry over to the next request.
        String params = JsonUtil.toJson(requestData);
        NetworkManager.getInstance(context).requestSimple(requestUrl, params,
				new RequestCallbackImpl(type, isShowProgress));
    }

    /**
     * One instance per request. pageType decides which indicator its messages close, and responded
     * lets onDone skip the cleanup that handleEmptyResponse has already done.
     */
    class RequestCallbackImpl implements ResultListener {
        private boolean responded = false;
        private int pageType;
        private boolean isShowProgress;

        public RequestCallbackImpl(int type, boolean isShowProgress) {
            this.pageType = type;
            this.isShowProgress = isShowProgress;
        }

        private void handleEmptyResponse() {
            responded = true;

            // The data-null toast appears only while nothing is loaded and onDone has not yet set
            // endReached.
            if (!endReached && beans.size() == 0) {
                handler.sendEmptyMessage(MSG_DATA_NULL);
            }
            switch (pageType) {
                case DEFAULT_TYPE:
                    handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case TYPE_REFRESH:
                	Message message = handler.obtainMessage();
                    message.what = MSG_STOP_REFRESH;
                    handler.sendMessage(message);
                    break;
                case TYPE_LOAD_MORE:
                    // Steps requestBean back one page, never below 1: page 3 becomes 2, and page 1
                    // or less becomes 1.
                    int page = requestBean.getPageNo();
                    if (page > 1) {
                        requestBean.setPageNo(page - 1);
                        requestBean.setPageIndex(page - 1);
                    } else {
                        requestBean.setPageNo(1);
                        requestBean.setPageIndex(1);
                    }
                    handler.sendEmptyMessage(MSG_HIDE_MORE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResult(String json) {
            LogUtils.d("json", json);
            pageBeans = JsonUtil.parseMianJinList(json);
            // Three outcomes: null goes to handleEmptyResponse; an empty list posts
            // MSG_NO_MORE_DATA and leaves page unchanged; a non-empty list advances page and posts
            // MSG_LOAD_SUCCESS with the request type in arg1.
            if(pageBeans==null||pageBeans.size()<=0){
                if (pageBeans == null) {
                    handleEmptyResponse();
                } else {
                    // 加载完成，显示暂无更多数据
                    handler.sendEmptyMessage(MSG_NO_MORE_DATA);
                }
            }
           else{
        	   // Advanced before the rows are appended, so a load-more after a first page of 30
        	   // rows asks for page 2.
        	   requestData.page++;
                Message message = handler.obtainMessage();
                message.what = MSG_LOAD_SUCCESS;
                message.arg1 = pageType;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onDone() {
            if (responded) {
                return;
            }
            // Any reply that skipped handleEmptyResponse sets endReached, which enables pull-up
            // loading, and then closes the indicator that matches this request's type.
            endReached = true;
            handler.sendEmptyMessage(MSG_HIDE_NETWORK_ERROR);
            switch (pageType) {
                case DEFAULT_TYPE:
                    handler.sendEmptyMessage(MSG_CLOSE_LOADING);
                    break;
                case TYPE_REFRESH:
                	Message message = handler.obtainMessage();
                    message.what = MSG_STOP_REFRESH;
                   handler.sendMessage(message);
                    break;
                case TYPE_LOAD_MORE:
                    handler.sendEmptyMessage(MSG_HIDE_MORE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSend() {
            // Only the first load in onCreate passes true, so pulls and footer taps show no
            // dialog.
            if (isShowProgress) {
                handler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onFailure(NetworkException e) {
        	// Failure and no-network only post a toast; they do not reset the footer or the
        	// refresh state themselves.
        	Message message = handler.obtainMessage(MSG_NETWORK_ERROR);
        	message.sendToTarget();
        }

        @Override
        public void onNoNetwork() {
        	Message message = handler.obtainMessage(MSG_NETWORK_NULL);
            message.sendToTarget();
        }
    }
}
