/*
 * Lists, page by page, the appraisals the user has given to friends, with pull-to-refresh and a
 * tappable "more" footer. loadAppraises passes this fragment to httpManager.post2. Results and
 * errors arrive as EventBus events, and each handler acts only when the event's posterClass is
 * MyAppraiseFragment. page holds the next page to request: it is reset to 1 on pull-down, and it
 * advances after each response that carries data. A page-1 response clears the list before adding
 * rows, and failures show a network message in the empty view.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AppraiseAdapter2;
import com.cytavo.official.bean.MyReceivedResponseBean;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAppraiseFragment extends NewBaseFragment implements AdapterView.OnItemClickListener {
	
	public static final int PAGE_SIZE = 30;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private AppraiseAdapter2 adapter;
	private View footerView;
	private View footer;
	private View progressBar;
	private TextView moreText;
	private View emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	/**
	 * The list the adapter was built with. It is changed in place so the adapter keeps seeing it.
	 */
	private ArrayList<SimpleAppraiseBean> appraises = 
			new ArrayList<SimpleAppraiseBean>();
	/**
	 * The next 1-based page to request, not the page last shown.
	 */
	private int page = 1;
	
	
	private void initFooter(){
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		
		// Loads the current value of page, which already points past the last loaded page because
		// page advances on each data response.
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 moreText.setVisibility(View.GONE);
				 progressBar.setVisibility(View.VISIBLE);
				 loadAppraises(page);
			}
		});
	}
	
    private void initView(){
    	refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
    	listView = refreshListView.getRefreshableView();
    	refreshListView.setOnRefreshListener(new PageRefreshListener());
    	listView.setOnItemClickListener(this);
    	
        // The empty view is inflated without a parent, and emptyLayout stays hidden until a
        // response or an error shows it.
        View view  = LayoutInflater.from(context).inflate(R.layout.search_empty, null);
        emptyLayout = view.findViewById(R.id.no_data_layout);
        emptyText = (TextView) view.findViewById(R.id.error_tip_tv);
        emptyText.setText("还没有对好友进行评价");
        emptyImage = (ImageView) view.findViewById(R.id.error_img);
		emptyImage.setBackgroundResource(R.drawable.img_nomessage);
        emptyLayout.setVisibility(View.GONE);
        listView.setEmptyView(view);
        
        adapter = new AppraiseAdapter2(context, appraises);
        initFooter();
        // The footer is added before setAdapter, as ListView requires for footers on older
        // versions.
        setFooterShown(true);
        listView.setAdapter(adapter);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applies_online_student);
        initView();
        // The first load requests page 1.
        loadAppraises(page);
    }
	
	@Override
    public void onDestroy(){
        super.onDestroy();
    }
	
	/**
	 * Handles an appraisal page. A response with data advances page, updates the footer from
	 * isLastPage, and appends the rows.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MyReceivedResponseBean event) {
		if (event != null) {
			Class<?> clazz = event.requestParams.posterClass;
			if (MyAppraiseFragment.class == clazz) {
				dismissLoading();
				if (event.data != null && event.data.appraiseData != null) {
					// A page-1 response clears the old rows first, so a pull-down refresh replaces
					// the list while later pages append to it.
					if (page == 1){
						appraises.clear();
					}
					page ++;
					// The footer stays only while the server reports more pages.
					setFooterShown(!event.data.isLastPage);
					progressBar.setVisibility(View.GONE);
					moreText.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					
					// An empty page shows the no-appraisals message, but page has still advanced.
					if (event.data.appraiseData.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						emptyText.setText("还没有对好友进行评价");
					}					
					
					appraises.addAll(event.data.appraiseData);
					adapter.notifyDataSetChanged();
				} else if (page == 1) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText("还没有对好友进行评价");
					appraises.clear();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position counts header rows, so the header count is subtracted to index into
		// appraises. Positions falling on headers or the footer land outside the list and are
		// ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= appraises.size()) {
			return;
		}
		// toUid is turned into a string by concatenation before it is compared and passed on.
		openProfile(""+appraises.get(index).toUid);
	}
	
	private void setFooterShown(boolean shown) {
		if (shown) {
			try {
				if (listView.getFooterViewsCount() > 0) {
					this.listView.removeFooterView(footerView);
				}
			} catch (Exception e) {CrashHandler.saveCrashLog(e);}
			this.listView.addFooterView(footerView);
		} else { 
        	this.listView.removeFooterView(footerView);
        }
	}

    /**
     * The page parameter shadows the field. Each call shows the loading indicator and posts page
     * and PAGE_SIZE.
     */
    private void loadAppraises(final int page){
    	showLoading();
    	RequestData data = new RequestData();
    	data.page = page;
    	data.pageSize = PAGE_SIZE;
    	RequestOptions requestOptions = new RequestOptions();
		httpManager.post2(ApiUrls.APPRAISE_LIST_URL, data, MyReceivedResponseBean.class, this, requestOptions);
    }
    
    
	/**
	 * The uid is compared with the stored user token. When they are equal, the card screen opens
	 * without a uid extra; otherwise the uid is passed to it.
	 */
	private void openProfile(String uid){
		if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(uid))) {
			Intent intent = new Intent(context, SelfCardActivity.class);
			context.startActivity(intent);
		} else{
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", uid);
			context.startActivity(intent);
		}
	}
	
	/**
	 * For this fragment's requests, status 1 ends the refresh as a success and status 2 ends it as
	 * a failure. For the appraisal list URL, status 2 also puts the network error text in the
	 * empty view. Status 0 is ignored.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event){
		RequestConfig requestConfig = event.requestParams;
		if(requestConfig!= null && requestConfig.posterClass == MyAppraiseFragment.class){
			switch (event.status) {
			case 0:
				break;
			case 1:
				if(refreshListView!=null){
					refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				break;
				
			case 2:
				if(refreshListView!=null){
					refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
				}
				dismissLoading();
				if (event.requestParams.url.equals(ApiUrls.BASE_URL + ApiUrls.APPRAISE_LIST_PATH)) {
					refreshListView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setText(context.getResources().getString(R.string.network_error2));
				}
				break;
			}
		}
	}
	
	/**
	 * A RequestHolder for this fragment is handled as a network failure: the refresh is ended as
	 * failed and the network message is shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder holder) {
        if (holder.params.posterClass != MyAppraiseFragment.class) {
			return;
		}
		if(refreshListView!=null){
			refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		dismissLoading();
		refreshListView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
    }
	
	/**
	 * Pulling up loads the next page. Pulling down resets page to 1, so the response clears the
	 * list before new rows are added.
	 */
	class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadAppraises(page);
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page = 1;
			loadAppraises(page);
		}
	}

	
	/**
	 * The paging request body: page and pageSize, plus whatever CommonParams contributes.
	 */
	class RequestData extends CommonParams {
		int page;
		int pageSize;
	}
	

}
