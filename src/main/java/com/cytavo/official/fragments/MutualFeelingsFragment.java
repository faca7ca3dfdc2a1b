/*
 * Shows a paged, pull-to-refresh list of members with mutual interest, and lets the user remove
 * one through a swipe menu and a confirmation dialog. onCreate builds the views, adapter and
 * listeners, then requests page 1, or shows the network-error empty view if no network is
 * available. Requests go out through NetworkRequester with this fragment as the poster, and
 * results return as EventBus events handled on the main thread. Each handler returns early unless
 * the event's poster class is this fragment's class. The page counter, the shared feelings list
 * and pendingRemovePosition link the request side to those handlers.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MyFeelingsAdapter;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.MyFeelingsResponseBean;
import com.cytavo.official.bean.RemoveMemberRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.IntentToDashanTabEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MutualFeelingsFragment extends NewBaseFragment {
	private PullableListView listView;
	private MyFeelingsAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private View emptyView;//空缺视图
	private ImageView emptyImage;//空缺视图图标
	private TextView infoText;//空缺页提示
	private Button eventButton;//空缺页按钮
	public static final int REFRESH_SUCCESS = 0;  
    public static final int REFRESH_FAILURE = 1;
    private static final int PAGE_SIZE = 30;
    private View footerView;//加载更多
    private View loadMoreButton, progressBar;
	private TextView moreText;
	/**
	 * 0 for a fresh load from page 1, 1 for appending the next page.
	 */
	private int loadMode = 0;
	/**
	 * One-based page last requested; the list handler compares it with 1 to decide whether to
	 * replace or append.
	 */
	private int page = 1;
	private static final String NETWORK_ERROR = "network_error";
	private static final String NO_DATA = "no_data";
	/**
	 * Backing list handed to the adapter in initAdapter; every change here is followed by
	 * notifyDataSetChanged so the list view redraws.
	 */
	private List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> feelings = new ArrayList<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem>();
	/**
	 * Row chosen from the swipe menu, or -1 when none; read again only when the removal response
	 * arrives.
	 */
	private int pendingRemovePosition = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its children, and initViews must run
		// before initAdapter and setListeners, which use listView and the footer views.
		setContentView(R.layout.fragment_dashan_success);
		initViews();
		this.prepareData();
		initAdapter();
		setListeners();
		if(!NetworkUtils.isNetworkAvailable(context)){
			showEmptyView(NETWORK_ERROR);
		}else{
			loadMode = 0;
			// Starts page 1 from an empty list so stale rows are not shown while the first request
			// is in flight.
			feelings.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			requestFeelings(page, PAGE_SIZE);
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse response) {
		// Every BaseResponse on the bus reaches this method, so responses posted for other classes
		// are filtered out here.
		Class receiver = response.requestParams.posterClass;
		if(MutualFeelingsFragment.class != receiver){
			return;
		}
		dismissLoading();
		String url = response.requestParams.url;
		// Other URLs delivered as BaseResponse only dismiss the loading indicator.
		if(url.equals(ApiUrls.REMOVE_MUTUAL_MEMBER)){
			if(response.code == 0){
				// The list may have been refreshed after the dialog opened; for example, if a list
				// of 3 is reloaded as 2 entries, a stored position of 2 is ignored rather than
				// throwing.
				if(pendingRemovePosition<0 || pendingRemovePosition>=feelings.size()){
					return;
				}
				// On code 0 the row is dropped locally and the list is not re-fetched.
				feelings.remove(pendingRemovePosition);
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	

	private void initAdapter() {
		adapter = new MyFeelingsAdapter(context, feelings);
		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,
						SelfCardActivity.class);
				intent.putExtra("uid", feelings.get(position).getUid());
				context.startActivity(intent);
			}
		});
		
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// 加载操作
				if (feelings == null || feelings.size() <= 0) {

				} else {
					loadMode = 1;
					page++;
					requestFeelings(page, PAGE_SIZE);
				}
			}
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// 刷新操作
				loadMode = 0;
				page = 1;
				requestFeelings(page, PAGE_SIZE);
			}
		});
		
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a load is already running, so a second tap does not
				// advance page twice.
				if (progressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// 加载操作
				if (feelings == null || feelings.size() <= 0) {

				} else {
					loadMode = 1;
					page++;
					requestFeelings(page, PAGE_SIZE);
				}
			}
		});
		
		eventButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts the tab-switch event, then after 500 ms closes the host activity with
				// RESULT_OK; the null check covers the fragment being detached within that delay.
				IntentToDashanTabEvent event = new IntentToDashanTabEvent();
				EventBus.getDefault().post(event);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
				}, 500);
			}
		});
		
		listView.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem DeleteItem = new SwipeMenuItem(
                		context);
                // Builds the single delete item: a red-orange background, width 300 and a white
                // 15-size title.
                DeleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                DeleteItem.setWidth(300);
                DeleteItem.setTitle("解除感兴趣");
                DeleteItem.setTitleColor(0xffffffff);
                DeleteItem.setTitleSize(15);
                menu.addMenuItem(DeleteItem);
            }
        });
        // set MenuItemClickListener
		listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the menu creator adds.
                switch (index) {
                case 0:
                	// Stored so the removal response handler knows which row to drop.
                	pendingRemovePosition = position;
					showRemoveDialog(pendingRemovePosition);
                    break;
                }
                return false;
            }
        });

		listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}

	private void showRemoveDialog(final int position) {
		final CustomDialog dialog = new CustomDialog(context);
	    dialog.setMessage("确定与对方解除互相感兴趣？");
	    // The positive slot carries the cancel label and only dismisses the dialog; the negative
	    // slot carries the OK label and sends the removal.
	    dialog.setPositiveButton(R.string.cancel,
	                        new View.OnClickListener() {
	                            public void onClick(View v) {
	                                
	                                dialog.dismiss();
	                            }
	                        });
	    dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
	        public void onClick(View v) {
	        	dialog.dismiss();
	        	// Uses the position captured when the dialog opened to read the uid sent to the
	        	// server.
	        	removeMember(feelings.get(position).getUid());
	        }
	    });
	    dialog.show();
	}

	private void requestFeelings(int page, int pageSize) {
		// The loading indicator is dismissed by the response handlers or by the status and failure
		// events below.
		showLoading();
		MutualMembersRequestBean requestBean = new MutualMembersRequestBean();
		requestBean.setPage(page);
		requestBean.setPageSize(pageSize);
		// The response class passed here decides which onEventMainThread overload receives the
		// result.
		NetworkRequester.sendRequest(ApiUrls.MUTUAL_MEMBERS, requestBean, MyFeelingsResponseBean.class, this, null);
	}

	private void initViews() {
		listView = (PullableListView) findViewById(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,
				null);
		loadMoreButton = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer stays hidden until the first page arrives and the list handler makes it
		// visible.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		emptyView = findViewById(R.id.empty_view);
		emptyImage = (ImageView) findViewById(R.id.ivEmptyImage);
		infoText = (TextView) findViewById(R.id.tvInfo);
		eventButton = (Button) findViewById(R.id.btnEvent);
	}

	

	private void prepareData() {
		
	}
	
	/**
	 * With true, the footer is removed and then added again so it is attached only once; a failed
	 * removal is logged through CrashHandler and the add still runs. With false, it is just
	 * removed.
	 */
	private void updateFooter(boolean needFooter) {
		if (needFooter) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}
			listView.addFooterView(footerView);
		}
		if (!needFooter) {
			listView.removeFooterView(footerView);
		}
	}
	
	
	public void removeMember(int uid){
		showLoading();
		RemoveMemberRequestBean requestBean = new RemoveMemberRequestBean();
		requestBean.setUid(uid);
		NetworkRequester.sendRequest(ApiUrls.REMOVE_MUTUAL_MEMBER, requestBean, BaseResponse.class, this, null);
	}
	
	/**
	 * Any type other than the two constants leaves the image, text and button unchanged but still
	 * swaps the list area for the empty view.
	 */
	private void showEmptyView(String type) {
		if(NETWORK_ERROR.equals(type)){
			emptyImage.setImageResource(R.drawable.expression02);
			eventButton.setVisibility(View.GONE);
			infoText.setText(R.string.network_error2);
		}else if(NO_DATA.equals(type)){
			emptyImage.setImageResource(R.drawable.expression01);
			eventButton.setVisibility(View.VISIBLE);
			eventButton.setBackgroundResource(R.drawable.button_accepted_bg);
			eventButton.setText("主动去搭讪");
			eventButton.setTextColor(Color.WHITE);
			infoText.setText("还没有人与你互相感兴趣");
		}
		
		
		
		emptyView.setVisibility(View.VISIBLE);
		// Hides the whole pull-to-refresh area, so the list is not visible behind the empty view.
		refreshLayout.setVisibility(View.GONE);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MyFeelingsResponseBean responseBean) {
		Class receiver = responseBean.requestParams.posterClass;
		if (MutualFeelingsFragment.class != receiver) {
			return;
		}
		dismissLoading();
		String url = responseBean.requestParams.url;
		if (url.equals(ApiUrls.MUTUAL_MEMBERS)) {
			// A response with no data or no item list is dropped without touching the list.
			if (responseBean.getData() == null
					|| responseBean.getData().getMyFeelings() == null) {
				return;
			}
			// Page 1 replaces the list; an empty first page shows the no-data view, and the rest
			// of the method still runs.
			if (page == 1) {
				feelings.clear();
				if (responseBean.getData().getMyFeelings().size() == 0) {
					showEmptyView(NO_DATA);
				}
			}
			feelings.addAll(responseBean.getData().getMyFeelings());
			adapter.notifyDataSetChanged();
			footerView.setVisibility(View.VISIBLE);
			// The last page drops the load-more footer; otherwise the footer is re-attached so the
			// next page can be requested.
			if (responseBean.getData().isLastPage()) {
				updateFooter(false);
			} else {
				updateFooter(true);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent httpStatusEvent) {
		RequestConfig requestConfig = httpStatusEvent.requestParams;
		if (null == requestConfig
				|| requestConfig.posterClass != MutualFeelingsFragment.class) {
			return;
		}
		// Status 1 ends the pull gesture in the success state and status 2 in the failure state;
		// both reset the footer's progress bar and text. Status 0 and other values do nothing.
		switch (httpStatusEvent.status) {
		case 0:
			break;
		case 1:
			if (listView != null) {
				refreshLayout.refreshFinish(REFRESH_SUCCESS);
			}
			dismissLoading();
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (listView != null) {
				refreshLayout.refreshFinish(REFRESH_FAILURE);
			}
			dismissLoading();
			progressBar.setVisibility(View.GONE);
			moreText.setVisibility(View.VISIBLE);
			// Only a failure on the DASHAN_SUCCESS_LIST URL swaps in the network-error view.
			if (httpStatusEvent.requestParams.url.equals(ApiUrls.DASHAN_SUCCESS_LIST)) {
				showEmptyView(NETWORK_ERROR);
			}
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder event) {
		if (event.params.posterClass != MutualFeelingsFragment.class) {
			return;
		}
		if (listView != null) {
			refreshLayout.refreshFinish(REFRESH_FAILURE);
		}
		dismissLoading();
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
		if (feelings.isEmpty()) {
			showEmptyView(NETWORK_ERROR);
		}
	}

}
