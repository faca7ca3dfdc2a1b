/*
 * Shows a paged list of mutually interested members, fetched 30 at a time from the mutual-members
 * endpoint into a pull-to-refresh list. Pull-down, pull-up and the footer set mRefreshMode and
 * currentPage, then getMutualMembers posts the request. Results come back as event-bus events on
 * the main thread, filtered by poster class and URL. Refreshes clear the shared members list
 * before new items go in, while load-more appends, and isLastPage decides whether the footer
 * stays. Failed load-more requests roll the page counter back and show the network-error empty
 * view. Tapping a row opens a chat with that member's uid.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.MutualMembersAdapter;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.MutualMembersResponseBean;
import com.cytavo.official.http.NoNetworkEvent;
import com.cytavo.official.http.RequestStatusEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.util.CommonUtil;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.CytavoApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 互相感兴趣的成员列表页面
 */
public class MutualMemberListUI extends BaseCustomTitleActivity {
	public static final int PULL_DOWN_TO_REFRESH = 0;
	/**
	 * Evaluates to 1, and the handlers compare mRefreshMode against these two values.
	 */
	public static final int PULL_UP_TO_LOAD_MORE = PULL_DOWN_TO_REFRESH + 1;

	private static final int PAGE_SIZE = 30;
	private static final String INTENT_DATA_UID = "uid";
	private static final String INTENT_TITLE = "title";
	private static final String INTENT_AVATAR = "avatar";
	private static final String INTENT_READ_INDEX = "read_index";
	private static final String NO_DATA = "no_data";
	private static final String NETWORK_ERROR = "network_error";

	private ListView mListView;

	private PullToRefreshListView ptr_listview;
	private View load_more;
	private TextView mSearchMoreText;
	private View mSearchProgress;


	/**
	 * The adapter is built on this same list object, so changes here followed by
	 * notifyDataSetChanged update the screen, and the field must not be reassigned.
	 */
	private List<MutualMembersResponseBean.MutualMember.MutualMemberItem> members = new ArrayList<MutualMembersResponseBean.MutualMember.MutualMemberItem>();

	private View layout_empty;
	private ImageView ivEmptyImage;
	private TextView tvInfo;
	private Button btnEvent;

	private View mFooterView;
	/**
	 * Set before each request and read when its response arrives to decide whether the list is
	 * cleared first.
	 */
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	/**
	 * Page numbers start at 1, so after two pull-ups from a fresh load this holds 3.
	 */
	private int currentPage = 1;
	private LinearLayout btn_back;
	private MutualMembersAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mutual_member_list, getString(R.string.interested_in_each_other));
		mContext = this;

		// initView must run first because the listener and adapter setup use the views it finds.
		initView();
		initIntent();
		initListener();
		initAdapter();

		// When offline at start no request is sent, and the list is made visible so its empty view
		// can show the network-error state.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			ptr_listview.setVisibility(View.VISIBLE);
			setEmptyView(NETWORK_ERROR);
		} else {
			getMutualMembers(currentPage, PAGE_SIZE);
		}
	}

	private void initView() {

		btn_back = (LinearLayout) findViewById(R.id.btnBack);
		ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
		mListView = ptr_listview.getRefreshableView();

		// Inflated without a parent and hidden until the first successful response makes it
		// visible.
		mFooterView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		load_more = mFooterView.findViewById(R.id.footer);
		mSearchProgress = mFooterView.findViewById(R.id.search_progressBar);
		mSearchMoreText = (TextView) mFooterView.findViewById(R.id.search_more);

		mFooterView.setVisibility(View.GONE);
		mListView.addFooterView(mFooterView);

		layout_empty = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_switch_dashan, null);
		ivEmptyImage = (ImageView) layout_empty.findViewById(R.id.ivEmptyImage);
		tvInfo = (TextView) layout_empty.findViewById(R.id.tvInfo);
		btnEvent = (Button) layout_empty.findViewById(R.id.btnEvent);

		// The pull-to-refresh list shows this layout whenever the adapter has no rows.
		ptr_listview.setEmptyView(layout_empty);
	}

	private void initIntent() {
	}

	private void initListener() {

		ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mRefreshMode = PULL_DOWN_TO_REFRESH;
				// Resetting to page 1 makes later pull-ups count on from the freshly loaded first
				// page.
				currentPage = 1;
				getMutualMembers(1, PAGE_SIZE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mRefreshMode = PULL_UP_TO_LOAD_MORE;
				// The page advances before the request, and the failure handlers step it back.
				currentPage++;
				getMutualMembers(currentPage, PAGE_SIZE);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts header rows, so subtracting them gives the members index,
				// and a tap on the footer row gives an index equal to size and is ignored.
				int index = position - mListView.getHeaderViewsCount();
				if (index < 0 || index >= members.size()) {
					return;
				}
				Intent intent = new Intent(MutualMemberListUI.this, NewPrivateMessageChatUI.class);
				intent.putExtra(INTENT_DATA_UID, members.get(index).getUid());
				startActivity(intent);
			}
		});
		load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible progress bar marks a load already in flight, so repeated taps do not
				// send extra requests. The page advances only when at least one member is loaded.
				if (mSearchProgress.getVisibility() != View.VISIBLE) {
					mSearchMoreText.setVisibility(View.GONE);
					mSearchProgress.setVisibility(View.VISIBLE);
					// 加载更多
					if (members != null && members.size() > 0) {
						mRefreshMode = PULL_UP_TO_LOAD_MORE;
						currentPage++;
						getMutualMembers(currentPage, PAGE_SIZE);
					}
				}
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		btnEvent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

	}

	private void initAdapter() {
		adapter = new MutualMembersAdapter(mContext, members);
		mListView.setAdapter(adapter);

	}



	/**
	 * 分页获取互相感兴趣的成员
	 */
	private void getMutualMembers(int page, int pageSize) {
		showLoadingDialog();
		MutualMembersRequestBean requestBean = new MutualMembersRequestBean();
		requestBean.setPage(page);
		requestBean.setPageSize(pageSize);
		// Passing this as the poster lets the response and status handlers match events by
		// posterClass.
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.MUTUAL_MEMBERS, requestBean, MutualMembersResponseBean.class, this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MutualMembersResponseBean responseBean) {
		// Every subscriber receives each response bean, so this check drops responses for requests
		// posted by other screens.
		if (getClass() == responseBean.requestParams.posterClass) {
			closeLoadingDialog();
			if (responseBean.requestParams.url.equals(APIProtocol.MUTUAL_MEMBERS)) {
				ptr_listview.onRefreshComplete();
				mSearchProgress.setVisibility(View.GONE);
				mSearchMoreText.setVisibility(View.VISIBLE);
				// Only a refresh clears the list, so on load-more page 2's items follow page 1's
				// 30.
				switch (mRefreshMode) {
					case PULL_DOWN_TO_REFRESH:
						members.clear();
						break;
				}

				if (responseBean.getData() == null || responseBean.getData().getMembers() == null) {
					return;
				}
				// An empty page switches the empty view to the no-data image, tip and button.
				if (responseBean.getData().getMembers().size() == 0) {
					setEmptyView(NO_DATA);
				} else {
					members.addAll(responseBean.getData().getMembers());
				}
				adapter.notifyDataSetChanged();
				mFooterView.setVisibility(View.VISIBLE);
				// On the last page the footer is removed, otherwise it is re-added so it sits
				// after the newest rows.
				if (responseBean.getData().isLastPage()) {
					refreshFooterView(false);
				} else {
					refreshFooterView(true);
				}
				ptr_listview.setVisibility(View.VISIBLE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			switch (requestStatusEvent.requestStatus) {
				case 1:
				case 2:
					if (ptr_listview != null) {
						ptr_listview.onRefreshComplete();
					}
					closeLoadingDialog();
					mSearchProgress.setVisibility(View.GONE);
					mSearchMoreText.setVisibility(View.VISIBLE);
					if (requestStatusEvent.requestParams.url.equals(APIProtocol.MUTUAL_MEMBERS)) {
						// Undoes the early increment so a retry asks for the same page, for
						// example a failed move from page 2 to 3 puts currentPage back to 2. This
						// happens only for the STATUS_REQUEST_END_ERROR status in load-more mode.
						if (requestStatusEvent.requestStatus == RequestStatusEvent.STATUS_REQUEST_END_ERROR
								&& mRefreshMode == PULL_UP_TO_LOAD_MORE && currentPage > 1) {
							currentPage--;
						}
						setEmptyView(NETWORK_ERROR);
					}
					break;
			}
		}
	}

	@Override
	public void
	onEventMainThread(NoNetworkEvent event) {
		if (event.requestParams.posterClass == getClass()) {
			// Same rollback as the status handler, but without a status check, since any
			// no-network event for this screen counts as a failure.
			if (mRefreshMode == PULL_UP_TO_LOAD_MORE && currentPage > 1) {
				currentPage--;
			}
			if (ptr_listview != null) {
				ptr_listview.onRefreshComplete();
			}
			closeLoadingDialog();
			mSearchProgress.setVisibility(View.GONE);
			mSearchMoreText.setVisibility(View.VISIBLE);
			setEmptyView(NETWORK_ERROR);
		}
	}

	private void refreshFooterView(boolean isShow) {
		if (isShow) {
			// Removing first keeps the footer from being added twice, and any exception from the
			// removal is printed, not thrown.
			try {
				mListView.removeFooterView(mFooterView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mListView.addFooterView(mFooterView);
		}
		if (!isShow) {
			mListView.removeFooterView(mFooterView);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the title-bar back button, returning RESULT_OK and
		// consuming the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Flags other than the two constants leave the empty view unchanged. The network-error state
	 * hides the button, and the no-data state shows it so it can close the screen.
	 */
	private void setEmptyView(String flag) {
		if (NETWORK_ERROR.equals(flag)) {
			ivEmptyImage.setImageResource(R.drawable.expression02);
			btnEvent.setVisibility(View.GONE);
			tvInfo.setText(R.string.network_error2);
		} else if (NO_DATA.equals(flag)) {
			ivEmptyImage.setImageResource(R.drawable.expression01);
			btnEvent.setVisibility(View.VISIBLE);
			tvInfo.setText(R.string.dashan_accost_success_empty_tip);
		}
	}
}
