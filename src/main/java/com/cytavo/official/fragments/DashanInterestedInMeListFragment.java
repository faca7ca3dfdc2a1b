/*
 * Shows a paged list of members, fetched 30 per page and held in members, which the adapter and
 * the callback tasks in this package share. loadMembers sends a request, and loadType decides
 * whether the EventBus response handler replaces or appends rows. Pull-to-refresh restarts at page
 * 1, while pull-up and the footer button advance currentPage. Row buttons send accost or ignore
 * requests, and a swipe delete removes a row locally or on the server depending on its feeling
 * status. Failure and status events stop the loading indicators and switch to an empty state when
 * nothing is listed.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.InterestedMembersAdapter;
import com.cytavo.official.bean.AccostIgnoreRequestBean;
import com.cytavo.official.bean.AccostInterestRequestBean;
import com.cytavo.official.bean.InterestedMembersResponseBean;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.RemoveMemberRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.DashanInterestedEvent;
import com.cytavo.official.eventbus.IntentToDashanTabEvent;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.JsonUtil;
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

/**
 * 我的搭讪界面
 */

public class DashanInterestedInMeListFragment extends NewBaseFragment {
	/**
	 * NETWORK_ERROR_KEY and NO_DATA_KEY are the only keys showEmptyState recognises, and UID_KEY
	 * names the intent extra used when opening a member card.
	 */
	private static final String NETWORK_ERROR_KEY = "network_error";
	private static final String AVATAR_KEY = "avatar";
	private static final String TITLE_KEY = "title";
	private static final String READ_INDEX_KEY = "read_index";
	private static final String NO_DATA_KEY = "no_data";
	private static final String UID_KEY = "uid";

	/**
	 * 声明常量
	 */
	public static final String TAG3 = "DashanInterestedInMeListFragment";
	/**
	 * Values stored in loadType: 0 makes the next list response replace the rows, 1 makes it
	 * append.
	 */
	public static final int REFRESH_TYPE = 0;
	public static final int LOAD_MORE_TYPE = 1;
	private static final int PAGE_SIZE = 30;

	/**
	 * 声明变量
	 */
	InterestedMembersAdapter adapter;
	private ImageView emptyImageView;
	private TextView emptyInfoText;
	private Button emptyActionButton;
	private View emptyView;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private View footerView;
	private View footerButton;
	private View footerProgressBar;
	private TextView footerMoreText;
	/**
	 * Set just before each loadMembers call and read only when the matching response arrives, so
	 * the response handler knows whether to clear first.
	 */
	private int loadType = REFRESH_TYPE;
	/**
	 * One-based page of the latest request. A refresh resets it to 1 and each load-more adds 1, so
	 * two load-mores after a refresh ask for page 3.
	 */
	private int currentPage = 1;

	/**
	 * Every change to this list in the shown code happens on the main thread and is followed by
	 * adapter.notifyDataSetChanged().
	 */
	List<InterestedMembersResponseBean.InterestMember.InterestMemberItem> members = new ArrayList<InterestedMembersResponseBean.InterestMember.InterestMemberItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up first because bindListeners and initAdapter attach to listView,
		// refreshLayout, the footer and the empty-state button. The adapter must exist before the
		// initial load calls notifyDataSetChanged.
		setContentView(R.layout.fragment_dashan_interested_in_me);
		initViews();
		setUpPlaceholder();
		bindListeners();
		initAdapter();

		// Without a network no request is made, and the network-error empty state replaces the
		// list.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			showEmptyState(NETWORK_ERROR_KEY);
		} else {
			loadType = REFRESH_TYPE;
			members.clear();
			adapter.notifyDataSetChanged();
			currentPage = 1;
			loadMembers(currentPage, PAGE_SIZE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles one page of the list. Events are matched by posterClass, so any instance of this
	 * fragment class accepts them. Replies for other URLs are ignored after the loading indicator
	 * is dismissed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(InterestedMembersResponseBean responseBean) {
		Class c = responseBean.requestParams.posterClass;
		if (DashanInterestedInMeListFragment.class != c) {
			return;
		}

		dismissLoading();

		if (responseBean.requestParams.url
				.equals(ApiUrls.interestedMembersUrl)) {
			// A refresh discards the old rows only when its response arrives, so the previous rows
			// stay visible while it loads.
			if (loadType == REFRESH_TYPE) {
				members.clear();
				adapter.notifyDataSetChanged();
			}

			// A response without data returns before the footer and list visibility are updated,
			// leaving members empty after a refresh.
			if (responseBean.getData() == null
					|| responseBean.getData().getFeelingsTome() == null) {
				return;
			}

			// The no-data state appears only when this page is empty and nothing is already
			// listed. An empty later page appends nothing and keeps the existing rows.
			if (responseBean.getData().getFeelingsTome().size() == 0
					&& members.isEmpty()) {
				showEmptyState(NO_DATA_KEY);
			} else {
				members.addAll(responseBean.getData().getFeelingsTome());
			}

			adapter.notifyDataSetChanged();
			if (loadType == REFRESH_TYPE) {
				listView.setSelection(0);
			}
			// The footer starts hidden (see initViews). It becomes visible with the first page,
			// then is detached on the last page or re-attached otherwise.
			footerView.setVisibility(View.VISIBLE);
			if (responseBean.getData().isLastPage()) {
				setFooterVisible(false);
			} else {
				setFooterVisible(true);
			}

			listView.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 绑定UI点击事件
	 */
	private void bindListeners() {
		// Opens the tapped member's card, passing that member's uid under UID_KEY.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, SelfCardActivity.class);
				intent.putExtra(UID_KEY, members.get(position).getUid());
				context.startActivity(intent);
			}
		});

		// Every row gets the same single red delete action, 270 wide, so index 0 in the click
		// listener below is that action.
		listView.setMenuCreator(new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(270);
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Only index 0 exists, and it asks for confirmation before anything is removed.
				if (index == 0) {
					showRemoveDialog(position);
				}
				return false;
			}
		});

		listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more is ignored while the list is empty, so currentPage only moves past 1
				// once some rows exist.
				if (members == null || members.size() <= 0) {
					return;
				}

				loadType = LOAD_MORE_TYPE;
				currentPage += 1;
				loadMembers(currentPage, PAGE_SIZE);
			}

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				loadType = REFRESH_TYPE;
				// Refresh restarts at page 1. Members are cleared when the response arrives, not
				// here.
				currentPage = 1;
				loadMembers(currentPage, PAGE_SIZE);
			}
		});

		footerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a footer load is already running, so repeated taps
				// send no extra request.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);

				if (members == null || members.size() <= 0) {
					return;
				}

				loadType = LOAD_MORE_TYPE;
				currentPage += 1;
				loadMembers(currentPage, PAGE_SIZE);
			}
		});

		emptyActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tells the rest of the app to switch to the dashan tab, then closes the host
				// activity with RESULT_OK.
				IntentToDashanTabEvent event = new IntentToDashanTabEvent();
				EventBus.getDefault().post(event);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
	}

	/**
	 * Handles a RequestHolder event posted for this class. It stops the pull-to-refresh animation,
	 * resets the footer to its text state, and shows the network-error state only when no rows are
	 * loaded, so existing rows stay visible.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		Class c = holder.params.posterClass;
		if (DashanInterestedInMeListFragment.class != c) {
			return;
		}

		// Guarded on listView being set, although the call goes to refreshLayout.
		if (listView != null) {
			refreshLayout.refreshFinish(1);
		}

		dismissLoading();
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
		if (members.isEmpty()) {
			showEmptyState(NETWORK_ERROR_KEY);
		}
	}

	/**
	 * Handles HTTP status events for this class. Statuses 2 and 1 both dismiss loading and reset
	 * the footer, but pass 1 and 0 respectively to refreshFinish. Status 0 and any other value
	 * change nothing.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig config = event.requestParams;
		if (config == null
				|| config.posterClass != DashanInterestedInMeListFragment.class) {
			return;
		}

		int status = event.status;
		switch (status) {
		case 2:
			if (listView != null) {
				refreshLayout.refreshFinish(1);
			}

			dismissLoading();
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (listView != null) {
				refreshLayout.refreshFinish(0);
			}

			dismissLoading();
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		case 0:
			break;
		}
	}

	private void initViews() {
		listView = (PullableListView) findViewById(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		// The footer is inflated without a parent and added hidden, so no load-more control shows
		// before the first page arrives.
		footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,
				null);
		footerButton = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		emptyView = findViewById(R.id.empty_view);
		emptyImageView = (ImageView) findViewById(R.id.ivEmptyImage);
		emptyInfoText = (TextView) findViewById(R.id.tvInfo);
		emptyActionButton = (Button) findViewById(R.id.btnEvent);
		emptyActionButton.setText("主动去搭讪");
	}

	/**
	 * 请求搭讪
	 * 
	 * @param uid
	 */
	private void requestAccost(int uid, int position) {

		// The reply arrives through AccostCallback, which keeps the row position so its task can
		// update that row.
		AccostInterestRequestBean bean = new AccostInterestRequestBean();
		bean.uid = uid;
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.accostUrl, JsonUtil.toJson(bean),
				new AccostCallback(this, position));

	}

	/**
	 * 初始化列表适配器
	 */
	private void initAdapter() {
		// The adapter is given the shared members list, and its ignore and interest callbacks
		// route to ignoreMember and requestAccost with the row's uid and position.
		adapter = new InterestedMembersAdapter(context, members,
				new InterestedMembersAdapter.InterestListener() {
					@Override
					public void onIgnore(int uid, int position) {
						ignoreMember(uid, position);
					}

					@Override
					public void onInterest(int uid, int position) {
						requestAccost(uid, position);
					}
				});

		listView.setAdapter(adapter);
	}

	/**
	 * 分页加载会员列表
	 */
	private void loadMembers(int page, int pageSize) {
		// This indicator is dismissed by the list response handler, the RequestHolder handler, or
		// status events 1 and 2.
		showLoading();
		MutualMembersRequestBean requestBean = new MutualMembersRequestBean();
		requestBean.setPage(page);
		requestBean.setPageSize(pageSize);
		httpManager.post2(ApiUrls.interestedMembersUrl, requestBean,
				InterestedMembersResponseBean.class, this, null);
	}

	/**
	 * Sent straight to the server, with no confirmation. IgnoreCallback later sets the row's
	 * status to 3 if the server answers with code 0.
	 */
	private void ignoreMember(int uid, int position) {
		AccostIgnoreRequestBean bean = new AccostIgnoreRequestBean();
		bean.uid = uid;
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.ignoreUrl, JsonUtil.toJson(bean),
				new IgnoreCallback(this, position));
	}

	/**
	 * The positive button carries the cancel label and only closes the dialog. The negative button
	 * carries the OK label and performs the removal.
	 */
	private void showRemoveDialog(int position) {
		final int tmp = position;
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage("确定要删除吗？");
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The size is checked again when the user confirms. Rows with a status other than
				// 1, 2 or 3 are left untouched.
				if (members.size() > tmp) {
					// 状态为3或1时需请求服务器删除，状态为2时只在本地移除
					if ((members.get(tmp).getFeelingStatus() == 3)
							|| (members.get(tmp).getFeelingStatus() == 1)) {
						removeMember(tmp, members.get(tmp), members.get(tmp)
								.getUid());
					} else if (members.get(tmp).getFeelingStatus() == 2) {
						if (members.size() > tmp) {
							// Status-2 rows are removed at once without a request. Removing
							// position 0 from a one-row list leaves the adapter empty, which shows
							// the no-data state.
							members.remove(tmp);
							adapter.notifyDataSetChanged();
							if (adapter.getCount() == 0) {
								showEmptyState(NO_DATA_KEY);
							}
							// DashanInterestedEvent is posted just as it is after a removal on the
							// server.
							DashanInterestedEvent event = new DashanInterestedEvent();
							EventBus.getDefault().post(event);
						}
					}
				}
			}
		});
		dialog.show();
	}

	// 设置页脚是否可见
	private void setFooterVisible(boolean visible) {
		// Removing before adding keeps exactly one footer attached even when this is called with
		// true repeatedly. A failed removal is logged and the add still runs.
		if (visible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}

			listView.addFooterView(footerView);
		}

		if (!visible) {
			listView.removeFooterView(footerView);
		}

	}

	/**
	 * A key other than the two recognised ones keeps the current image and text but still shows
	 * the empty view.
	 */
	void showEmptyState(String key) {
		if (NETWORK_ERROR_KEY.equals(key)) {
			emptyImageView.setImageResource(R.drawable.expression02);
			emptyActionButton.setVisibility(View.GONE);
			emptyInfoText.setText(R.string.network_error2);

		} else if (NO_DATA_KEY.equals(key)) {
			emptyImageView.setImageResource(R.drawable.expression01);
			emptyActionButton.setVisibility(View.VISIBLE);
			emptyInfoText.setText(R.string.dashan_interest_list_empty_tip);
		}

		emptyView.setVisibility(View.VISIBLE);
		// The empty view takes the place of the refresh layout that holds the list.
		refreshLayout.setVisibility(View.GONE);
	}

	private void setUpPlaceholder() {

	}

	public void removeMember(final int position, final InterestedMembersResponseBean.InterestMember.InterestMemberItem item,
			int uid) {
		RemoveMemberRequestBean bean = new RemoveMemberRequestBean();
		bean.setUid(uid);
		// The row object is passed along so RemoveMemberSuccessTask removes that exact object
		// rather than whatever sits at the position by then.
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.removeMemberUrl, JsonUtil.toJson(bean),
				new RemoveMemberCallback(this, position, item));
	}
}
