/*
 * Shows the user's friends in an expandable list grouped by index letter and returns the tapped
 * Friend to the caller as a "card_key" extra with RESULT_OK. loadFriends posts GET_FRIENDS, and
 * the reply arrives as an EventBus GetFriendsResponseBean. groupFriends then rebuilds the parallel
 * lists groupLetters and groups along with letterPositions, every group is expanded, and the
 * adapter is notified. The side letter bar jumps to positions taken from letterPositions, the
 * scroll listener keeps a pinned group title in step with the list, and the search bar passes
 * groups to MyContactsSearchSelectActivity through CytavoApp; a friend picked there becomes this
 * screen's result. New-friend and delete-friend events change the same lists in place.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.ContactsExpandableAdapter;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.bean.GetFriendsRequsetBean;
import com.cytavo.official.bean.GetFriendsResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.NewFriendHandleEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.RightCharacterListView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyContactsSelectActivity extends BaseCustomTitleActivity {

	/**
	 * Request code for the search screen; onActivityResult passes on a selection only for this
	 * code.
	 */
	public static final int REQUEST_SEARCH = 100;

	private PullToRefreshLayout refreshLayout;
	private PullableExpandableListView listView;
	private View emptyView;
	private RightCharacterListView letterIndexView;
	private TextView letterHint;

	private TextView groupTitleView;
	private LinearLayout searchLayout;
	private LinearLayout groupTitleLayout;

	private ContactsExpandableAdapter adapter;

	/**
	 * Position of the friend that is removed when a DELETE_FRIEND response succeeds.
	 */
	private int deleteGroupIndex, deleteChildIndex;

	/**
	 * Index i of groupLetters names the group at index i of groups. Both lists are cleared and
	 * refilled in place rather than replaced, and the adapter is notified afterwards.
	 */
	private List<String> groupLetters = new ArrayList<String>();// 当前二级列表的所有首字母
	private List<List<Friend>> groups = new ArrayList<List<Friend>>();// 二级列表中的所有数
	/**
	 * Every index letter for the side bar, filled once by initLetters, whether or not any friend
	 * starts with it.
	 */
	private ArrayList<String> letters = new ArrayList<String>();
	/**
	 * Maps a letter to the flat position of its group row when all groups are expanded; header
	 * views are not counted.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	/**
	 * Group whose letter the pinned title shows; the value -1 makes the first scroll set it.
	 */
	private int currentGroup = -1;

	private void loadFriends() {
		RequestOptions options = new RequestOptions();
		GetFriendsRequsetBean requsetBean = new GetFriendsRequsetBean();
		// The reply is handled in onEventMainThread(GetFriendsResponseBean), which accepts it by
		// poster class and URL.
		mHttpExecutor.post2(ApiUrls.GET_FRIENDS, requsetBean,
				GetFriendsResponseBean.class, this, options);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableExpandableListView) findViewById(R.id.cardholder_listview);
		letterIndexView = (RightCharacterListView) findViewById(R.id.pop_list);
		letterHint = (TextView) findViewById(R.id.character_index);

		// A blank header view sits at flat position 0. For that reason letter jumps add
		// getHeaderViewsCount, and the scroll listener hides the pinned title while this header is
		// on top.
		View mheader = new View(mContext);
		listView.addHeaderView(mheader);

		emptyView = LayoutInflater.from(this).inflate(
				R.layout.mycontacts_empty, null);
		// Removes the default expand arrow from group rows.
		listView.setGroupIndicator(null);
		adapter = new ContactsExpandableAdapter(mContext, groupLetters, groups);
		listView.setAdapter(adapter);

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		groupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		groupTitleView = (TextView) groupTitleLayout
				.findViewById(R.id.group_title);
	}

	private void initLetters() {
		// Builds the side bar in the same 27-letter order that groupFriends walks, so the bar
		// order and the group order agree.
		for (int i = 0; i < 27; i++) {
			letters.add(StringUtils.getIndexLetter(i));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SEARCH) {
				if (data != null) {
					// A selection on the search screen also ends this screen, passing the same
					// Friend on to this screen's caller.
					returnSelectedFriend((Friend) data
							.getSerializableExtra("card_key"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_layout,
				getString(R.string.select_card));
		initLetters();
		initView();
		bindListeners();
		showLoadingDialog();
		loadFriends();
	}

	/**
	 * 获取好友列表结果
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetFriendsResponseBean event) {
		if (event != null) {
			RequestConfig rConfig = event.requestParams;
			// Only replies to this screen's own request are handled, and posterClass identifies
			// the requester.
			if (rConfig.posterClass == MyContactsSelectActivity.class) {
				if (event.code == 0
						&& ApiUrls.GET_FRIENDS.equals(rConfig.url)) {
					ArrayList<Friend> friendsList = event.friendsList;
					if (friendsList != null) {
						// These are cleared first because groupFriends appends to them.
						letterPositions.clear();
						groups.clear();
						groupLetters.clear();
						groupFriends(friendsList);
						// Every group must be expanded for letterPositions to match the real flat
						// positions, since those offsets count all children.
						for (int i = 0; i < groupLetters.size(); i++) {
							listView.expandGroup(i);
						}
						letterIndexView.setLetters(letters);
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);

					}
					// This also runs when friendsList is null; the old lists are then kept, but
					// the empty state is refreshed.
					updateEmptyState(groups.isEmpty());
				}
			}
		}
	}

	private boolean hasLetter(String key) {
		return letterPositions.containsKey(key);
	}

	private void deleteFriend(int uid) {
		showLoadingDialog();
		DeleteFriendRequestBean request = new DeleteFriendRequestBean();
		request.desUid = uid;
		mHttpExecutor.post2(ApiUrls.DELETE_FRIEND, request,
				BaseResponse.class, this, null);
	}

	private void bindListeners() {
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// groups is shared by reference through CytavoApp, and the search screen sets that
				// reference to null in onDestroy. The search screen opens only when at least one
				// group exists.
				if (!groups.isEmpty()) {
					CytavoApp.getInstance().friendGroups = groups;
					Intent intent = new Intent(mContext, MyContactsSearchSelectActivity.class);
					startActivityForResult(intent, REQUEST_SEARCH);
					DisplayUtil.setActivityOpenAnim(MyContactsSelectActivity.this);
				}
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pulling down sends GET_FRIENDS again; refreshFinish is called from the HTTP
				// status handlers.
				loadFriends();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});
		letterIndexView
				.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s, int index) {
						// A letter with no friends leaves the list where it is but still shows the
						// hint. Example: with B stored at 3 and one blank header, the selection is
						// 4.
						if (hasLetter(s)) {
							int p = getLetterPosition(s) + listView.getHeaderViewsCount();
							listView.setSelection(p);
						}
						letterHint.setText(s);
						letterHint.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTouchingLetterUp(String s) {
						letterHint.setVisibility(View.GONE);
					}
				});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPositon, long id) {
				// Returning true consumes group clicks, so groups never collapse and the flat
				// offsets in letterPositions stay valid.
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions come from the adapter, so header views need no
				// adjustment here.
				Friend friend = groups.get(groupPosition).get(childPosition);
				if (friend != null) {
					returnSelectedFriend(friend);
				}
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The pinned groupTitleLayout shows the letter of the group at the top of the list
				// and is pushed up as the next group's row reaches it.
				ExpandableListView listView = (ExpandableListView) view;
				long flatPos = listView
						.getExpandableListPosition(firstVisibleItem);
				int groupPosition;
				// Header views give a null position type and fall into the else branch, which
				// hides the pinned title.
				if (ExpandableListView.getPackedPositionType(flatPos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP
						|| ExpandableListView.getPackedPositionType(flatPos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					groupPosition = ExpandableListView
							.getPackedPositionGroup(flatPos);
					// Text and margin are reset only when the top group changes, not on every
					// scroll callback.
					if (groupPosition != currentGroup) {
						ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) groupTitleLayout
								.getLayoutParams();
						mlp.topMargin = 0;
						groupTitleLayout.setLayoutParams(mlp);
						String title = groupLetters.get(groupPosition);
						groupTitleView.setText(title);
						currentGroup = groupPosition;
					}

					// Finds the row under the bottom edge of the pinned title; if that row belongs
					// to another group, the next group's row is overlapping the title.
					int nextPosition = listView.pointToPosition(0,
							groupTitleLayout.getHeight());
					if (nextPosition == AdapterView.INVALID_POSITION) {
						return;
					}
					long nextFlatPos = listView
							.getExpandableListPosition(nextPosition);
					int nextGroupPosition = ExpandableListView
							.getPackedPositionGroup(nextFlatPos);
					if (nextGroupPosition != groupPosition) {
						View child = view.getChildAt(0);
						if (child != null) {
							int groupTitleHeight = groupTitleLayout.getHeight();
							int bottom = child.getBottom();
							ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) groupTitleLayout
									.getLayoutParams();
							// Example: a title height of 40 and a top row whose bottom is at 25
							// give a topMargin of -15, which slides the title up by the part the
							// next group's row already covers.
							if (bottom < groupTitleHeight) {
								float pushedDistance = bottom
										- groupTitleHeight;
								mlp1.topMargin = (int) pushedDistance;
								groupTitleLayout.setLayoutParams(mlp1);
							} else {
								// setLayoutParams is skipped when the margin is already 0, which
								// avoids an extra layout pass.
								if (mlp1.topMargin != 0) {
									mlp1.topMargin = 0;
									groupTitleLayout.setLayoutParams(mlp1);
								}
							}
						}
					} else {
						ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) groupTitleLayout
								.getLayoutParams();
						if (mlp1.topMargin != 0) {
							mlp1.topMargin = 0;
							groupTitleLayout.setLayoutParams(mlp1);
						}
					}
					groupTitleLayout.setVisibility(View.VISIBLE);
				} else {
					groupTitleLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	private int getLetterPosition(String key) {
		int pos = 0;
		// A missing letter gives 0, the first group's position; the touch listener checks
		// hasLetter first.
		if (letterPositions.containsKey(key)) {
			pos = letterPositions.get(key);
		}
		return pos;
	}

	/**
	 * 根据是否存在好友来选择展示什么界面
	 * 
	 * @param isEmpty
	 */
	private void updateEmptyState(boolean isEmpty) {
		if (isEmpty) {
			// 显示空界面
			searchLayout.setVisibility(View.GONE);
			letterIndexView.setVisibility(View.GONE);
			// The empty view is removed first so it is never added as a header twice.
			removeEmptyHeader(emptyView);
			listView.addHeaderView(emptyView);
			rootView.setBackgroundColor(getResources().getColor(R.color.list_item_pressed));
		} else {
			removeEmptyHeader(emptyView);
			// 显示非空界面
			searchLayout.setVisibility(View.VISIBLE);
			letterIndexView.setVisibility(View.VISIBLE);
			// 显示非空界面的同时，让空界面隐藏
			rootView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Any exception from removeHeaderView is saved through CrashHandler instead of being thrown to
	 * the caller.
	 */
	private void removeEmptyHeader(View v) {
		try {
			listView.removeHeaderView(v);
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 移除二级列表中的好友
	 */
	private void removeFriendAt(int groupIndex, int childIndex) {
		// childIndex is removed by position, so it must point into the current groups. When a
		// group becomes empty, its letter, its position entry and its list are all removed, which
		// keeps groupLetters and groups aligned.
		groups.get(groupIndex).remove(childIndex);
		if (groups.get(groupIndex).size() == 0) {
			String letter = groupLetters.get(groupIndex);
			letterPositions.remove(letter);
			groupLetters.remove(groupIndex);
			groups.remove(groupIndex);
		}
		adapter.notifyDataSetChanged();
		updateEmptyState(groups.isEmpty());
		/**
		 * 发送事件，通知好友的数量更新
		 */
		MeCountChangeEvent event = new MeCountChangeEvent();
		// Tells listeners there is one friend fewer; it is posted after the list has been updated.
		event.friendsChangeCnt = -1;
		// 删除好友
		EventBus.getDefault().post(event);
	}

	/**
	 * 将二级数据分组,按照a~z的方式
	 */
	@SuppressLint("DefaultLocale")
	private void groupFriends(List<Friend> friends) {
		// Example: friends "Ann" (pinyin "ann") and "Bo" get the keys "A" and "B". A pinyin that
		// starts with a digit goes under "#", and so does an empty pinyin. Friends with a null
		// name are skipped entirely.
		Map<String, List<Friend>> groupLetterMap = new HashMap<String, List<Friend>>();// 存放以字母分组的好友集合
		// 先把所有好友按照字母分组
		for (Friend friend : friends) {
			String name = friend.name;
			if (name != null) {
				if (TextUtils.isEmpty(friend.pinyin)) {
					// The computed pinyin is stored on the Friend, so later rebuilds and the
					// search screen's pinyin match reuse it.
					friend.pinyin = StringUtils.toPinyin(name).toLowerCase();
				}
				String str = friend.pinyin.isEmpty() ? "#" : friend.pinyin.substring(0, 1);
				// Character.isLetter also accepts non-Latin letters; their uppercased key is kept
				// only if it equals one of the 27 index letters read below.
				if (Character.isLetter(str.charAt(0))) {// 字母
					String key = str.toUpperCase();
					if (groupLetterMap.containsKey(key)) {
						List<Friend> group = groupLetterMap.get(key);
						group.add(friend);
						groupLetterMap.put(key, group);
					} else {
						List<Friend> group = new ArrayList<Friend>();
						group.add(friend);
						groupLetterMap.put(key, group);
					}
				} else { // 非字母
					String key = "#";
					if (groupLetterMap.containsKey(key)) {
						List<Friend> group = groupLetterMap.get(key);
						group.add(friend);
						groupLetterMap.put(str, group);
					} else {
						List<Friend> group = new ArrayList<Friend>();
						group.add(friend);
						groupLetterMap.put("#", group);
					}
				}
			} else {
				continue;
			}
		}
		int offset = 0;
		int index = 0;
		// Walks the index letters in order, so groups come out in bar order. offset counts the
		// children of earlier groups, and index counts the earlier group rows. Example: if A has 2
		// friends, A gets position 0 and B gets 2 + 1 = 3, after A's row and its two children.
		for (int i = 0; i < 27; i++) {
			String letter = StringUtils.getIndexLetter(i);
			if (groupLetterMap.containsKey(letter)) {
				List<Friend> group = groupLetterMap.get(letter);
				letterPositions.put(letter, offset + index);// 对应好字母在二级列表中的下标
				groupLetters.add(letter);
				groups.add(group);
				offset += group.size();
				index++;
			} else {
				continue;
			}
		}
	}

	/**
	 * 新的好友
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewFriendHandleEvent event) {
		if (event == null) {
			return;
		}
		if (event.friend != null) {
			// Flattens the current groups, adds the new friend and rebuilds from scratch, so the
			// friend lands in its letter group and all positions are recalculated.
			ArrayList<Friend> allFriends = new ArrayList<Friend>();
			for (List<Friend> group : groups) {
				allFriends.addAll(group);
			}
			allFriends.add(event.friend);
			// 清空之前的集合
			letterPositions.clear();
			groups.clear();
			groupLetters.clear();
			groupFriends(allFriends);
			for (int i = 0; i < groupLetters.size(); i++) {
				listView.expandGroup(i);
			}
			updateEmptyState(groupLetters.isEmpty());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除的好友
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DelFriendEvent event) {
		if (event == null) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			List<Friend> group = groups.get(i);
			for (int j = 0; j < group.size(); j++) {
				// Stops at the first friend with the matching uid; removeFriendAt then updates the
				// adapter and posts the count change.
				if (group.get(j).uid == event.uid) {
					removeFriendAt(i, j);
					return;
				}
			}
		}
	}

	/**
	 * 发送http请求带回来的结果——解除与好友的关系结果
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse event) {
		if (event == null) {
			return;
		}
		RequestConfig rConfig = event.requestParams;
		if (rConfig == null) {
			return;
		}
		String url = rConfig.url;
		if (url == null) {
			return;
		}
		Class<?> clz = rConfig.posterClass;
		if (MyContactsSelectActivity.class != clz) {
			return;
		}
		// Only DELETE_FRIEND results are acted on; any other BaseResponse for this screen is
		// ignored.
		if (ApiUrls.DELETE_FRIEND.equals(url)) {
			if (event.code != 0) {
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			} else {
				removeFriendAt(deleteGroupIndex, deleteChildIndex);
			}
		}
	}

	private void returnSelectedFriend(Friend friend) {
		Intent intent = new Intent();
		intent.putExtra("card_key", friend);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		RequestConfig rConfig = event.requestParams;
		if (rConfig != null && rConfig.posterClass == MyContactsSelectActivity.class) {
			// Status 2 and status 1 both close the loading dialog and end the pull-to-refresh,
			// passing 1 and 0 to refreshFinish respectively. Status 2 also shows the delete
			// failure toast for DELETE_FRIEND, and any other status is ignored.
			switch (event.status) {
			case 2:
				if (ApiUrls.DELETE_FRIEND.equals(rConfig.url)) {
					ToastFactory.showToast(mContext, "解除好友关系失败！");
				}
				closeLoadingDialog();
				if (listView != null) {
					refreshLayout.refreshFinish(1);
				}
				break;
			case 1:
				closeLoadingDialog();
				if (listView != null) {
					refreshLayout.refreshFinish(0);
				}
				break;
			}
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder event) {
		// Unlike the other handlers, this one does not check posterClass, so any RequestHolder
		// event ends the refresh and closes the dialog.
		if (listView != null) {
			refreshLayout.refreshFinish(1);
		}
		closeLoadingDialog();
	}
}
