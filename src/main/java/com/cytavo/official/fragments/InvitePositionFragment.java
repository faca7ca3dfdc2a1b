/*
 * Shows a paged list of job-position invitations of one type (`inviteType`), fetched 30 per page,
 * with a header row for empty or error messages and a footer row for loading more. Pull-to-refresh
 * and unread-count broadcasts reload page 1 and replace the list. A footer click, or a
 * `LoadNextEvent` from the detail screen, appends the next page. Six parallel arrays cached from
 * the list are handed to `InviteInfoActivity`, and broadcasts it sends back patch the read, accept
 * and consider state of the row at `clickIndex`. A swipe menu deletes an invitation on the server
 * and then from the list. `setInviteType` must run before `onCreate`, because the adapter gets the
 * type when `initViews` builds it.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.InviteListAdapter;
import com.cytavo.official.bean.InviteListResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.InviteLoadNextSuccessEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.InviteInfoActivity;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * ClassName: InvitePositionFragment <br/> 
 * Function: 职位邀请的列表界面. <br/>
 */
public class InvitePositionFragment extends BaseFragment2{

	/**
	 * Lives in the header view, not the fragment layout. It is shown on a failed or empty refresh
	 * and hidden again on any non-null success.
	 */
	private LinearLayout noDataLayout;
	private TextView errorTipView;
	
	/**
	 * Sent as the request `type`, matched against `LoadNextEvent.type`, and used to pick the empty
	 * text: 1, 2 and 3 select the new, unhandled and handled messages.
	 */
	private int inviteType;
	
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private View footerView;
	private View footerClickArea;
	private View footerProgressBar;
	private TextView footerMoreText;

	/**
	 * Holds the last known unread count, compared with `jobNum` from the unread broadcast to
	 * decide whether to reload.
	 */
	private AppPreferences unreadCounter;

	private InviteListAdapter adapter;
	/**
	 * Shared with the adapter and only changed in place, so `notifyDataSetChanged` is enough to
	 * redraw it.
	 */
	private ArrayList<InviteListResponseBean> inviteList = new ArrayList<InviteListResponseBean>();
	/**
	 * Last page requested. It is rolled back by one when a request for a later page fails.
	 */
	private int currentPage = 1;
	/**
	 * True means the next successful response replaces the list instead of appending, and a
	 * failure shows the error text in the header.
	 */
	private boolean isRefresh = true;

	/**
	 * Rebuilt by `cacheInviteFields`. They follow `inviteList` order except briefly while a
	 * `loadingMore` response is published.
	 */
	private int[] invitationIds,specialInvites, acceptStatuses, considerStatuses;
	/**
	 * Checked by the footer click before it asks for the next page. Every non-null success sets it
	 * to true.
	 */
	boolean canLoadMore = true;

	private String[] jobIds;
	private boolean[] expiredFlags;
	/**
	 * Set only by `LoadNextEvent`. It makes the next success answer with an
	 * `InviteLoadNextSuccessEvent` or a `LoadNextEmptyEvent`.
	 */
	private boolean loadingMore;

	/**
	 * Broadcast actions carrying a `clickIndex`, handled in `actionReceiver`.
	 */
	public static final String ACTION_INVITE_ACCEPT = "action_invite_accept";
	public static final String ACTION_INVITE_IGNORE = "action_invite_ignore";
	public static final String ACTION_INVITE_CONSIDER = "action_invite_consider";
	
	/**
	 * Request code 1 matches `startActivityForResult` in the item click, and -1 is
	 * `Activity.RESULT_OK`. `jobIds` is rebuilt from the current list and the list is scrolled
	 * back toward the invitation that was opened.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(1 == requestCode && -1 == resultCode){
			jobIds = new String[inviteList.size()];
			int size = inviteList.size();
			for(int i=0;i<size;i++){
				jobIds[i] = inviteList.get(i).getJobId();
			}
			if(data != null){
				final int clickIndex = data.getIntExtra("clickIndex", 0);
				// The header takes list position 0, so item `clickIndex` sits at position
				// `clickIndex+1`. For example, 6 selects position 7. Indices below 4 just go to
				// the top. `post` defers the selection until the list has been laid out.
				if(clickIndex >= 4){
					listView.post(new Runnable() { 
						@Override 
						public void run() { 
							listView.requestFocusFromTouch(); 
							listView.setSelection(clickIndex+1);
						} 
					}); 
				}else{
					listView.post(new Runnable() { 
						@Override 
						public void run() { 
							listView.requestFocusFromTouch(); 
							listView.setSelection(0);
						} 
					});
				}
			}
		}
	}
	
	/**
	 * `initViews` must run before `bindListeners`, since the listeners attach to the list and
	 * footer views it creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageStack.getInstance().addFragment(this);
		setContentView(R.layout.fragment_invite_position);

		unreadCounter = AppPreferences.getInstance(context);

		initViews();

		bindListeners();

		registerActionReceiver();
	}

	/**
	 * Unregisters from the activity, which is where `registerActionReceiver` registered it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		PageStack.getInstance().removeFragment(this);
		getActivity().unregisterReceiver(actionReceiver);
	}
	
	/**
	 * Only events for this class name and this `inviteType` are handled. An attached footer means
	 * the last page was full, so the next page is requested. With no footer the sender gets a
	 * `LoadNextEmptyEvent` straight away.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadNextEvent event) {
		if (event == null) {
			return;
		}
		if (event.classname.equals("InvitePositionFragment")
				&& event.type == inviteType) {
			if (listView.getFooterViewsCount() != 0) {
				loadingMore = true;
				isRefresh = false;
				currentPage += 1;
				requestInviteList(currentPage);
			} else {
				LoadNextEmptyEvent eventBack = new LoadNextEmptyEvent();
				EventBus.getDefault().post(eventBack);
			}
		}
	}

	/**
	 * The footer is inflated, added and removed again, so the list starts with no footer;
	 * `setFooterVisible` attaches it after a full page. This runs before `setAdapter` in
	 * `initViews`.
	 */
	private void initFooter() {
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerClickArea = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView
				.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		listView.addFooterView(footerView);
		listView.removeFooterView(footerView);
	}

	
	/**
	 * Time of the last accepted item click, used to drop repeats within 1000 ms.
	 */
	private long lastClickTime;
	// 定义按钮点击事件
	private void bindListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 1 秒内的重复点击不处理
				if (System.currentTimeMillis() - lastClickTime > 1000L) {
					lastClickTime = System.currentTimeMillis();
					// Subtracts one for the header row. For example, position 3 is `inviteList`
					// index 2, and position 0 (the header) is ignored.
					int clickIndex = position - 1;
					if (clickIndex >= 0) {
						Intent i = new Intent(context,InviteInfoActivity.class);
						InviteListResponseBean bean = inviteList.get(clickIndex);
						if (bean != null) {
							// Passes the cached arrays for every loaded invitation, not just the
							// clicked one, along with its index and type.
							i.putExtra("jids", jobIds);
							i.putExtra("invitationIds", invitationIds);
							i.putExtra("invitationIsSpecial", specialInvites);
							i.putExtra("invitationExpired", expiredFlags);
							i.putExtra("invitationStatus", acceptStatuses);
							i.putExtra("invitationConsidered",considerStatuses);
							i.putExtra("invite_type", inviteType);
							i.putExtra("classname", "InvitePositionFragment");
							i.putExtra("clickIndex", clickIndex);
							startActivityForResult(i, 1);
						}
					}
				}
			}
		});

		// Builds a single menu item per row, so index 0 in the click listener below is always this
		// delete item.
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(context);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(160);
			deleteItem.setTitleColor(Color.WHITE);
			deleteItem.setTitleSize(16);
			deleteItem.setTitle("删除");
			menu.addMenuItem(deleteItem);
			}
		});

		// set MenuItemClickListener
		listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,int index) {
				// Here `position` is used as the `inviteList` index directly, with no header
				// adjustment.
				if(index == 0){
					if(inviteList != null && !inviteList.isEmpty()){
						InviteListResponseBean bean = inviteList.get(position);
						deleteInvite(bean);
					}
				}
				return false;
			}
		});

		// set SwipeListener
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

		// Resets to page 1 with `isRefresh` set, so a success clears the list first. `onLoadMore`
		// does nothing, because paging goes through the footer and `LoadNextEvent`.
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				currentPage = 1;
				requestInviteList(1);
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		
		// A visible progress bar marks a request in flight, so a second click is ignored. This
		// path leaves `loadingMore` false, so a success caches the whole list and posts no event.
		footerClickArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果正在加载。则不做任何处理
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}

				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);

				if (canLoadMore) {
					currentPage += 1;
					isRefresh = false;
					requestInviteList(currentPage);
				}
			}
		});
	}

	/**
	 * The `search_empty` view becomes list header 0, so the empty or error message appears inside
	 * the list and every item's position is shifted by one.
	 */
	private void initViews() {
		View view = LayoutInflater.from(context)
				.inflate(R.layout.search_empty, null);
		noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		noDataLayout.setVisibility(View.GONE);
		errorTipView = (TextView) view.findViewById(R.id.error_tip_tv);
		listView = (PullableListView) findViewById(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		adapter = new InviteListAdapter(context, inviteList, inviteType);
		listView.addHeaderView(view);
		initFooter();
		listView.setAdapter(adapter);
	}

	/**
	 * Registered on the hosting activity, which `onDestroy` relies on when unregistering.
	 */
	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updata_invite_unread_count");
		filter.addAction(InviteActivity.jobReadAction);
		filter.addAction(ACTION_INVITE_ACCEPT);
		filter.addAction(ACTION_INVITE_IGNORE);
		filter.addAction(ACTION_INVITE_CONSIDER);
		getActivity().registerReceiver(actionReceiver, filter);
	};

    // 定义广播接口
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		// The whole body sits in a try block, so any exception, such as a null action or a
		// negative index, is logged through `CrashHandler` and the broadcast is dropped.
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.equals("updata_invite_unread_count")) {
					// 接收更新邀请未读数量广播
					int jobNum = intent.getIntExtra("jobNum", 0);
					//jobNum > InvitePositionUnread,刷新列表 
					if(jobNum > unreadCounter.getInvitePositionUnread()){
						isRefresh = true;
						currentPage = 1;
						requestInviteList(currentPage);
					}
					unreadCounter.setInvitePositionUnread(jobNum);
				} else if(action.equals(InviteActivity.jobReadAction)){
					//接收点击后改变已读状态的广播
					int clickIndex = intent.getIntExtra("clickIndex", 0);
					// Indices at or past the end of the list are ignored. A missing extra defaults
					// to 0, the first row.
					if(clickIndex < inviteList.size()){
						InviteListResponseBean invite = inviteList.get(clickIndex);
						invite.setHandled(true);
						invite.setRead(true);
						inviteList.set(clickIndex, invite);
						adapter.notifyDataSetChanged();
					}

				}else if(action.equals(ACTION_INVITE_ACCEPT)){
					int clickIndex = intent.getIntExtra("clickIndex", 0);
					if(clickIndex < inviteList.size()){
						InviteListResponseBean invite = inviteList.get(clickIndex);
						invite.setIsAccept(1);
						invite.setRead(true);
						inviteList.set(clickIndex, invite);
						adapter.notifyDataSetChanged();
						// Also updates the cached array, so the next detail launch passes the new
						// status; accept is stored as 1.
						acceptStatuses[clickIndex] = 1;
					}
				}else if(action.equals(ACTION_INVITE_IGNORE)){
					int clickIndex = intent.getIntExtra("clickIndex", 0);
					if(clickIndex < inviteList.size()){
						InviteListResponseBean invite = inviteList.get(clickIndex);
						invite.setIsAccept(2);
						invite.setRead(true);
						inviteList.set(clickIndex, invite);
						adapter.notifyDataSetChanged();
						// Ignore is stored as 2 in the same accept-status field.
						acceptStatuses[clickIndex] = 2;
					}
				}else if(action.equals(ACTION_INVITE_CONSIDER)){
					int clickIndex = intent.getIntExtra("clickIndex", 0);
					if(clickIndex < inviteList.size()){
						InviteListResponseBean invite = inviteList.get(clickIndex);
						invite.setIsConsider(1);
						invite.setRead(true);
						inviteList.set(clickIndex, invite);
						adapter.notifyDataSetChanged();
						// Consider is a separate field from accept and is set to 1 here.
						considerStatuses[clickIndex] = 1;
					}
                }
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}

		};
	};

	/**
	 * First load. `isRefresh` starts true, so this success fills the list instead of appending to
	 * it.
	 */
	@Override
	protected void loadData() {
		showLoading();
		requestInviteList(1);
	}

	/**
	 * Builds six arrays of equal length, in list order, from the given list. A null or empty list
	 * leaves the previous arrays as they are. For example, after the last row is deleted, the
	 * arrays keep their old length.
	 */
	private void cacheInviteFields(List<InviteListResponseBean> inviteList) {
		if (inviteList != null && !inviteList.isEmpty()) {
			int size = inviteList.size();
			invitationIds = new int[size];
			specialInvites = new int[size];
			expiredFlags = new boolean[size];
			acceptStatuses = new int[size];
			considerStatuses = new int[size];
			jobIds = new String[size];

			for (int i = 0; i < size; i++) {
				jobIds[i] = inviteList.get(i).getJobId();
				invitationIds[i] = inviteList.get(i).getInvitationId();
				specialInvites[i] = inviteList.get(i).specialInvite;
				expiredFlags[i] = inviteList.get(i).isExpired();
				acceptStatuses[i] = inviteList.get(i).getIsAccept();
				considerStatuses[i] = inviteList.get(i).getIsConsider();
			}
		}
	}

	public void setInviteType(int type){
		this.inviteType = type;
	}

	/**
	 * Sends the invitation's id and shows a loading overlay, which `onFinish` dismisses. On a
	 * response with code 0 it removes that bean by equality and rebuilds the cached arrays.
	 */
	private void deleteInvite(final InviteListResponseBean invite) {
		showLoading();
		DeleteHrInviteRequestBean bean = new DeleteHrInviteRequestBean();
		bean.invitationId = invite.getInvitationId();
		RequestOptions options = new RequestOptions();
		options.toastOnError = true;
		RequestManager.getInstance().post(ApiUrls.DELETE_HR_INVITE_URL, bean, BaseResponse.class,
				options, context, new ResponseHandler<BaseResponse>() {

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
					}

					@Override
					public void onSuccess(BaseResponse response) {
						if(response == null || response.code != 0){
							return;
						}
						if(inviteList != null && !inviteList.isEmpty()){
							inviteList.remove(invite);
							adapter.notifyDataSetChanged();
							cacheInviteFields(inviteList);
						}
					}});
	}
	
	/** 删除邀请的请求对象 **/
	public class DeleteHrInviteRequestBean extends CommonParams {
		public int invitationId;
	}

	/** 获取职位邀请列表请求对象 **/
	class RequestData extends CommonParams {
		int pageSize;
		int page;
		int type;
	}

	/**
	 * Posts type, page and a page size of 30. `options.type` gives the request layer the generic
	 * element type for `responseList`. The callbacks update footer, header and paging state.
	 */
	private void requestInviteList(final int page) {
		RequestData data = new RequestData();
		data.type = inviteType;
		data.page = page;
		data.pageSize = 30;

		RequestOptions options = new RequestOptions();
		Type type = new TypeToken<ArrayList<InviteListResponseBean>>() {
		}.getType();
		options.toastOnError = false;
		options.type = type;
		RequestManager.getInstance().post(ApiUrls.INVITE_LIST_URL, data,
				NewResponseListBean.class, options, context,
				new ResponseHandler<NewResponseListBean>() {

					@Override
					public void onFailed(String errormsg) {
						super.onFailed(errormsg);
						// Rolls back only if no newer request has moved `currentPage`. For
						// example, a footer click moves 2 to 3, page 3 fails, and the page goes
						// back to 2 so the next click retries page 3.
						if (page > 1 && currentPage == page)
							currentPage = page - 1;
						footerProgressBar.setVisibility(View.GONE);
						footerMoreText.setVisibility(View.VISIBLE);
						// On an append the existing rows stay visible, so the error text is shown
						// only for a refresh.
						if (isRefresh) {
							noDataLayout.setVisibility(View.VISIBLE);
							errorTipView.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
						}						
						// Failure paths pass 1 to `refreshFinish`; success passes 0.
						if (refreshLayout != null)
							refreshLayout.refreshFinish(1);						
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						if (page > 1 && currentPage == page)
							currentPage = page - 1;
						footerProgressBar.setVisibility(View.GONE);
						footerMoreText.setVisibility(View.VISIBLE);
						if (refreshLayout != null)
							refreshLayout.refreshFinish(1);
						if (isRefresh) {
							noDataLayout.setVisibility(View.VISIBLE);
							errorTipView.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
						}
					}

					@Override
					public void onSuccess(NewResponseListBean response) {
						if (refreshLayout != null)
							refreshLayout
									.refreshFinish(0);
							
						if (response != null) {
							canLoadMore = true;
							footerProgressBar.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.GONE);

							// Clears only on a refresh, so a next-page result is appended to the
							// rows already shown.
							if (isRefresh) {
								if (inviteList != null && inviteList.size() > 0) {
									inviteList.clear();
								}
							}
							ArrayList<InviteListResponseBean> inviteList1 = response.responseList;
							if ((inviteList1 != null)
									&& (inviteList1.isEmpty() == false)) {

								inviteList.addAll(inviteList1);

								// While `loadingMore` is set, the arrays briefly hold only the new
								// page so the event carries just those values. The full list is
								// cached again after posting. For example, with 30 rows and a
								// 12-item page, the event arrays have length 12, then 42.
								cacheInviteFields(loadingMore ? inviteList1 : inviteList);

								// Fewer than 30 items means the last page, so the footer is
								// removed. Exactly 30 keeps it, and an empty next page removes it
								// later.
								if (inviteList1.size() < 30) {
									setFooterVisible(false);

								} else {
									setFooterVisible(true);
								}
							} else {
								setFooterVisible(false);
							}
							adapter.notifyDataSetChanged();

							if ((inviteList1 != null) && (inviteList1.size() > 0)) {
								if (loadingMore) {
									loadingMore = false;
									InviteLoadNextSuccessEvent event = new InviteLoadNextSuccessEvent();
									event.classname = "InvitePositionFragment";
									event.jids = jobIds;
									event.invitationConsidered = considerStatuses;
									event.invitationExpired = expiredFlags;
									event.invitationIds = invitationIds;
									event.invitationIsSpecial = specialInvites;
									event.invitationStatus = acceptStatuses;
									EventBus.getDefault().post(event);
									cacheInviteFields(inviteList);
								}
							} else {
								// An empty next page requested through `LoadNextEvent` answers
								// with `LoadNextEmptyEvent`. An empty refresh shows the
								// type-specific text, and types other than 1 to 3 leave the text
								// as it was.
								if (loadingMore) {									
									loadingMore = false;
									LoadNextEmptyEvent event = new LoadNextEmptyEvent();
									EventBus.getDefault().post(event);
								} else {
									if (isRefresh) {
										noDataLayout.setVisibility(View.VISIBLE);
										if (inviteType == 1) {
											errorTipView.setText(context.getResources()
													.getString(R.string.invite_empty_new));
										} else if (inviteType == 2) {
											errorTipView.setText(context.getResources()
													.getString(R.string.invite_empty_unhandled));
										} else if (inviteType == 3) {
											errorTipView.setText(context.getResources()
													.getString(R.string.invite_empty_handled));
										}
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Does the same page-1 reset as the `refreshLayout` listener, for the `PullToRefreshBase`
	 * widget.
	 */
	class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			isRefresh = true;
			currentPage = 1;
			requestInviteList(1);
		}
	}

	/**
	 * Removing before adding keeps at most one copy of the footer. A failed removal is only
	 * logged, so the add still runs.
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
}
