/*
 * Lists the user's friends grouped under index letters in a pull-to-refresh expandable list, with
 * a new-friend header, a floating group title, a letter bar on the right and swipe-to-delete.
 * Friends are loaded by a request whose reply arrives on the main thread through EventBus, and
 * each reply handler drops replies whose posterClass is not this activity. The grouping lives in
 * three shared structures, groupTitles, friendGroups and letterPositions. groupFriendsByLetter
 * rebuilds all three together and removeFriend keeps them aligned. A delete stores the swiped
 * positions, and the delete reply later reads them.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.RightCharacterListView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuExpandableCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyContactsActivity extends BaseCustomTitleActivity
{
    private View headerView;
    private View emptyView;

    private PullToRefreshLayout refreshLayout;
    private PullableExpandableListView listView;
    private RightCharacterListView letterListView;
    private TextView indexHint;
    
	private ContactsExpandableAdapter friendsAdapter;

	/**
	 * Parallel to friendGroups: the title at index i heads the friends at index i. The adapter
	 * reads both lists directly, so they are cleared and refilled in place and never replaced.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	private List<List<Friend>> friendGroups = new ArrayList<>();

	private int unhandledCount; // 待处理好友请求个数
	private TextView newContactsCount;
	private LinearLayout searchLayout;
	private LinearLayout groupTitleLayout;
	private TextView groupTitleView;

	/**
	 * Every letter offered on the right-hand bar, filled once by initLetters.
	 */
	private ArrayList<String> indexLetters = new ArrayList<String>();
	/**
	 * Flat list position of each letter's group title, counting one row per title and one per
	 * friend, with header views left out.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();// 字母Position

	/**
	 * Group whose title the floating header shows; -1 before the first scroll, so the first group
	 * always sets the title.
	 */
	private int stickyGroupPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_layout, getString(R.string.my_contacts));

		// Views and listeners are set up before loadFriends because the reply handler writes into
		// them.
		initLetters();

		initView();

		setListeners();

		loadFriends();
	}

	@SuppressLint("InflateParams")
    private void initView()
	{
	    refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableExpandableListView) findViewById(R.id.cardholder_listview);
		letterListView = (RightCharacterListView) findViewById(R.id.pop_list);
		indexHint = (TextView) findViewById(R.id.character_index);

		headerView = LayoutInflater.from(this).inflate(R.layout.mycontacts_header, null);
		newContactsCount=(TextView)headerView.findViewById(R.id.new_contacts_count);

		// The header row and a blank view put two rows ahead of the groups; letter jumps add
		// getHeaderViewsCount to allow for them.
		listView.addHeaderView(headerView);

		View view = new View(mContext);
		listView.addHeaderView(view);

		// Inflated once; updateEmptyState adds or removes it as a list header.
		emptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

		// Null removes the default expand arrow; groups are expanded by code instead.
		listView.setGroupIndicator(null);
		friendsAdapter = new ContactsExpandableAdapter(mContext, groupTitles, friendGroups);
		listView.setAdapter(friendsAdapter);

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		groupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		groupTitleView = (TextView) groupTitleLayout.findViewById(R.id.group_title);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetFriendsResponseBean friendsBean)
	{
		closeLoadingDialog();

		if (friendsBean == null)
		{
			return;
		}

		RequestConfig requestParams = friendsBean.requestParams;
		if (requestParams.posterClass != MyContactsActivity.class)
			return;
		// A successful reply refreshes the pending-request badge even when the friend list is
		// absent.
		if (friendsBean.code == 0 && ApiUrls.GET_FRIENDS.equals(requestParams.url))
		{
		    unhandledCount = friendsBean.unHandleCnt;
			updateUnhandledCount(unhandledCount);
			ArrayList<Friend> friendsList = friendsBean.friendsList;
			if (friendsList != null)
			{
				// Cleared in place because the adapter holds these same list objects.
				letterPositions.clear();
				friendGroups.clear();
				groupTitles.clear();

				groupFriendsByLetter(friendsList);

				// Every group is expanded, because group clicks are consumed and cannot open them.
				for (int i = 0; i < groupTitles.size(); i++)
				{
					listView.expandGroup(i);
				}
				letterListView.setLetters(indexLetters);
				friendsAdapter.notifyDataSetChanged();

	            listView.setVisibility(View.VISIBLE);
			}
			// Also runs when the list is null, and is then judged on what friendGroups already
			// held.
			updateEmptyState(friendGroups.isEmpty());
		}
	}

	/**
	 * Zero or a negative count hides the badge.
	 */
	private void updateUnhandledCount(int count)
    {
        if (count > 0)
        {
            newContactsCount.setText(String.valueOf(count));
            newContactsCount.setVisibility(View.VISIBLE);
        }
        else
        {
            newContactsCount.setVisibility(View.GONE);
        }
    }

    private void setListeners()
	{

		// 点击搜索入口跳转到搜索页面
		searchLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// There is nothing to search before friends load, so the tap is ignored.
				if (friendGroups.isEmpty()){
					return;
				}

				// 好友数据存放在Application中
				CytavoApp.getInstance().friendGroups = friendGroups;

				Intent intent = new Intent(mContext, MyContactsSearchActivity.class);
				startActivity(intent);

				// 跳转动画
				DisplayUtil.setActivityOpenAnim(MyContactsActivity.this);
			}
		});
		refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
			{
				// Pull-to-refresh reloads the whole list; the reply and status handlers end the
				// refresh animation.
				loadFriends();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
			{
			}
		});
		letterListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener()
		{
			@Override
			public void onTouchingLetterChanged(String s, int index)
			{
				// 该字母首次出现的位置
				if (isLetterIndexed(s))
				{
					// Example: with groups A (3 friends) and B, B maps to 4, and with two header
					// rows the selection goes to 6. A letter with no group leaves the list where
					// it is but still shows the hint.
					int position = getLetterPosition(s) + listView.getHeaderViewsCount();
					listView.setSelection(position);
				}
				indexHint.setText(s);
				indexHint.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String s)
			{
				indexHint.setVisibility(View.GONE);
			}
		});

		// 监听组点击事件,不响应
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3)
			{
				// Returning true consumes the click, so groups never collapse.
				return true;
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				Friend friend = friendGroups.get(groupPosition).get(childPosition);
				if (friend != null)
				{
					// Compares the user token with the friend's uid as text. A match opens the
					// card screen with the token as a String uid; otherwise the friend's int uid
					// is passed.
					if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(friend.uid)))
					{
						Intent intent = new Intent(mContext, SelfCardActivity.class);
						intent.putExtra("uid", CytavoApp.getInstance().getUserToken());
						mContext.startActivity(intent);

					}
					else
					{
						Intent intent = new Intent(mContext, SelfCardActivity.class);
						intent.putExtra("uid", friend.uid);
						mContext.startActivity(intent);
					}
				}
				// Returning false leaves the list's default child click handling in place.
				return false;
			}
		});

		// 新好友
		headerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, MyContactsNewActivity.class);
				// The new-friends screen receives the current pending count.
				intent.putExtra("count_key", unhandledCount);
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				ExpandableListView listView = (ExpandableListView) view;
				// Maps the first visible row to a group. Header rows are neither group nor child,
				// so the floating title is hidden while they are at the top.
				long pos = listView.getExpandableListPosition(firstVisibleItem);
				if (ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
						|| ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
				{
					int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
					// The title text and margin reset only when the top group changes.
					if (groupPosition != stickyGroupPosition)
					{
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) groupTitleLayout.getLayoutParams();
						params.topMargin = 0;
						groupTitleLayout.setLayoutParams(params);
						groupTitleView.setText(groupTitles.get(groupPosition));
						stickyGroupPosition = groupPosition;
					}

					// 获取悬浮标题下方位置的列表项
					int posChild = listView.pointToPosition(0, groupTitleLayout.getHeight());
					if (posChild == AdapterView.INVALID_POSITION)
					{
						return;
					}
					long pChild = listView.getExpandableListPosition(posChild);
					int groupPosChild = ExpandableListView.getPackedPositionGroup(pChild);

					if (groupPosChild != groupPosition)
					{
						// get the first view
						View groupTitleChildView = view.getChildAt(0);
						if (groupTitleChildView != null)
						{
							int titleTranslationY = groupTitleLayout.getHeight();
							int itemBottom = groupTitleChildView.getBottom();
							ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) groupTitleLayout.getLayoutParams();
							if (itemBottom < titleTranslationY)
							{
								// Example: a title 60 px tall and a first row ending at 40 px give
								// topMargin -20, which slides the title up by the overlap.
								float pushedDistance = itemBottom - titleTranslationY;
								layoutParams.topMargin = (int) pushedDistance;
								groupTitleLayout.setLayoutParams(layoutParams);
							}
							else
							{
								// Skips a relayout when the margin is already 0.
								if (layoutParams.topMargin != 0)
								{
									layoutParams.topMargin = 0;
									groupTitleLayout.setLayoutParams(layoutParams);
								}
							}
						}
					}
					else
					{
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) groupTitleLayout.getLayoutParams();
						if (layoutParams.topMargin != 0)
						{
							layoutParams.topMargin = 0;
							groupTitleLayout.setLayoutParams(layoutParams);
						}
					}

					groupTitleLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					groupTitleLayout.setVisibility(View.GONE);
				}
			}
		});

		listView.setMenuCreator(new SwipeMenuExpandableCreator()
		{

			@Override
			public void createGroup(SwipeMenu swipeMenu)
			{
				// do nothing
			}

			// Only children (friends) get a delete item; its menu index 0 is the case handled in
			// onMenuItemClick.
			@Override
			public void createChild(SwipeMenu swipeMenu)
			{
				// 创建删除好友Menu
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(270);
				deleteItem.setIcon(R.drawable.ic_delete);
				swipeMenu.addMenuItem(deleteItem);
			}
		});

        listView.setOnMenuItemClickListener(new PullableExpandableListView.OnMenuItemClickListenerForExpandable()
        {

            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index)
            {
                switch (index)
                {
                    // 删除好友
                    case 0:
                        // The positions are stored because the delete reply carries none;
                        // removeFriend uses them when the reply arrives.
                        pendingGroupPosition = groupPosition;
                        pendingChildPosition = childPosition;
                        confirmDeleteFriend(pendingGroupPosition, pendingChildPosition);
                        break;
                }
                return false;
            }
        });

        listView.setOnSwipeListener(new PullableExpandableListView.OnSwipeListener()
        {
            @Override
            public void onSwipeStart(int position)
            {

            }

            @Override
            public void onSwipeEnd(int position)
            {
            }
        });
	}

    private void loadFriends()
    {
        // The result arrives in onEventMainThread(GetFriendsResponseBean); the dialog is closed
        // there or by the status handlers.
        showLoadingDialog();

        RequestOptions options = new RequestOptions();

        GetFriendsRequsetBean bean = new GetFriendsRequsetBean();
        mHttpExecutor.post2(ApiUrls.GET_FRIENDS, bean, GetFriendsResponseBean.class, this,
                options);
    }

	/**
	 * Group and child of the friend awaiting a delete reply, set on swipe and read when
	 * DELETE_FRIEND returns code 0.
	 */
	private int pendingGroupPosition;
	private int pendingChildPosition;

	// 初始化右侧可索引字符
	private void initLetters()
	{
		// Fills indexLetters from StringUtils.getIndexLetter for 0 to 26; groupFriendsByLetter
		// walks the same range, so groups follow this order.
		for (int i = 0; i < 27; i++)
		{
			indexLetters.add(StringUtils.getIndexLetter(i));
		}
	}

	/**
	 * Asks for confirmation; the friend is read again from the given positions when the button is
	 * tapped.
	 */
	private void confirmDeleteFriend(final int groupPosition, final int childPosition)
	{

		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
		dialog.setMessage(R.string.query_unfriend_msg);
		dialog.setSingleButton(R.string.ok_btn, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

				Friend friend = friendGroups.get(groupPosition).get(childPosition);
				if (friend != null)
				{
					deleteFriend(friend.uid);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Only sends the request; the list changes once the BaseResponse handler sees code 0.
	 */
	private void deleteFriend(int uid)
	{
		showLoadingDialog();
		DeleteFriendRequestBean bean = new DeleteFriendRequestBean();
		bean.desUid = uid;
		mHttpExecutor.post2(ApiUrls.DELETE_FRIEND,
				bean, BaseResponse.class, this, null);
	}

	private int getLetterPosition(String s)
	{
		// Unknown letters map to 0; the letter-bar listener checks isLetterIndexed first.
		return letterPositions.containsKey(s) ? letterPositions.get(s) : 0;
	}

	private void removeHeaderView(View view)
	{
		// Errors are logged through CrashHandler and not thrown, so updateEmptyState can call this
		// whether or not the view is attached.
		try
		{
			listView.removeHeaderView(view);
		}
		catch (Exception e)
		{
			CrashHandler.saveCrashLog(e);
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse result)
	{
		if (result == null) {
			return;
		}

		RequestConfig requestParams = result.requestParams;
		if (requestParams == null)
		{
			return;
		}

		String url = requestParams.url;
		if (url == null)
		{
			return;
		}

		// Replies posted for other screens are dropped.
		if (MyContactsActivity.class != requestParams.posterClass) {
			return;
		}

		if(ApiUrls.DELETE_FRIEND.equals(url))
		{
			if (result.code != 0)
			{
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			}
			else
			{
				// Uses the positions saved at swipe time.
				removeFriend(pendingGroupPosition, pendingChildPosition);
			}
		}
	}

	/**
	 * Removes one friend, then the whole group with its title and letter entry once the group is
	 * empty, keeping the three structures aligned. Then it posts a MeCountChangeEvent of -1.
	 */
	private void removeFriend(int groupPosition, int childPosition)
	{
		friendGroups.get(groupPosition).remove(childPosition);
		if (friendGroups.get(groupPosition).size() == 0)
		{// 删除好友后该分组不存在了
			// Removes by title before groupTitles loses it.
			letterPositions.remove(groupTitles.get(groupPosition));
			groupTitles.remove(groupPosition);
			friendGroups.remove(groupPosition);
		}

		friendsAdapter.notifyDataSetChanged();
		updateEmptyState(friendGroups.isEmpty());

		MeCountChangeEvent countEvent = new MeCountChangeEvent();
		countEvent.friendsChangeCnt = -1;
		EventBus.getDefault().post(countEvent);
	}

	/**
	 * Buckets friends by the first pinyin letter, then appends groups to the shared lists in
	 * getIndexLetter order while recording letterPositions.
	 */
	@SuppressLint("DefaultLocale")
    private void groupFriendsByLetter(List<Friend> friends)
	{
		Map<String, List<Friend>> tempMap = new HashMap<String, List<Friend>>();

		for (Friend friend : friends)
		{
			String name = friend.name;
			// Friends without a name are left out of every group.
			if (name != null)
			{
				if (TextUtils.isEmpty(friend.pinyin))
				{
					// Missing pinyin is computed from the name, lower-cased and stored on the
					// friend, so later regroupings reuse it.
					friend.pinyin = StringUtils.toPinyin(name).toLowerCase();
				}

				// An empty pinyin gives "#", and a first character that is not a letter takes the
				// "#" branch below.
				String letter = friend.pinyin.length() > 0 ? friend.pinyin.substring(0, 1) : "#";
				if (Character.isLetter(letter.charAt(0)))
				{
					// Upper-cased so the keys match the index letters.
					letter = letter.toUpperCase();
					if (tempMap.containsKey(letter))
					{
						List<Friend> tempFriends = tempMap.get(letter);
						tempFriends.add(friend);
						tempMap.put(letter, tempFriends);
					}
					else
					{
						List<Friend> tempFriends = new ArrayList<>();
						tempFriends.add(friend);
						tempMap.put(letter, tempFriends);
					}
				}
				else
				{
					if (tempMap.containsKey("#"))
					{
						List<Friend> tempFriends = tempMap.get("#");
						tempFriends.add(friend);
						tempMap.put(letter, tempFriends);
					}
					else
					{
						List<Friend> tempFriends = new ArrayList<>();
						tempFriends.add(friend);
						tempMap.put("#", tempFriends);
					}
				}
			}
		}
 		
		int index = 0;
		// 已添加的分组数，每个分组占一个组标题位置
		int groupCount = 0;

		// Only keys that getIndexLetter yields for 0 to 26 become groups; any other key is
		// skipped.
		for (int i = 0; i < 27; i++)
		{
			String letter = StringUtils.getIndexLetter(i);
			if (tempMap.containsKey(letter))
			{
				List<Friend> friendList = tempMap.get(letter);
				// Example: A with 3 friends maps to 0, and B then maps to 3 + 1 = 4, one row for
				// A's title plus three for its friends.
				letterPositions.put(letter, index + groupCount);
				groupTitles.add(letter);
				friendGroups.add(friendList);
				index += friendList.size();
				groupCount++;
			}
		}

	}

	private boolean isLetterIndexed(String s)
	{
		return letterPositions.containsKey(s);
	}

	/**
	 * The empty case shows the empty view as a list header and hides search and the letter bar;
	 * removing it first keeps it from being added twice.
	 */
	private void updateEmptyState(boolean isEmpty){
		if (isEmpty) {
			searchLayout.setVisibility(View.GONE);
			letterListView.setVisibility(View.GONE);
			removeHeaderView(emptyView);
			listView.addHeaderView(emptyView);
			rootView.setBackgroundColor(getResources().getColor(R.color.list_item_pressed));
		} else {
			removeHeaderView(emptyView);
			searchLayout.setVisibility(View.VISIBLE);
			letterListView.setVisibility(View.VISIBLE);
			rootView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewFriendHandleEvent event) 
	{
		if (event == null) {
			return;
		}
		
		// One pending request has been handled, so the badge drops by one but never below zero.
		if (unhandledCount > 0)
		{
		    unhandledCount--;
			updateUnhandledCount(unhandledCount);
		}
		if (event.friend != null) 
		{
			// The accepted friend is merged with every current friend and the grouping is rebuilt,
			// because its group and all later letter positions may shift.
			List<Friend> allFriends = new ArrayList<>();

			for (List<Friend> friends : friendGroups) 
			{
				allFriends.addAll(friends);
			}
			allFriends.add(event.friend);
			
			letterPositions.clear();
			friendGroups.clear();
			groupTitles.clear();
			
			groupFriendsByLetter(allFriends);

			for (int i = 0; i < groupTitles.size(); i++) 
			{
				listView.expandGroup(i);
			}
			updateEmptyState(groupTitles.isEmpty());
			friendsAdapter.notifyDataSetChanged();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DelFriendEvent event) 
	{
		if (event == null) {
			return;
		}
		
		// Searches by uid and removes only the first match.
		for (int i = 0; i < friendGroups.size(); i++) 
		{
			List<Friend> friends = friendGroups.get(i);
			for (int j = 0; j < friends.size(); j++) 
			{
				if (friends.get(j).uid == event.uid) 
				{
					removeFriend(i, j);
					
					return;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) 
	{
		RequestConfig request = event.requestParams;
		// Status events from other screens are ignored before the dialog is touched.
		if (request == null || request.posterClass != MyContactsActivity.class) {
			return;
		}

		closeLoadingDialog();

		RequestConfig requestParams = event.requestParams;
		if (requestParams.posterClass != MyContactsActivity.class) {
			return;
		}

		// Status 1 ends the refresh with 0. Status 2 ends it with 1 and reports failure for a
		// delete. Other codes only close the dialog.
		switch (event.status) {
		case 0:
			break;
		case 1:
			if (listView != null) {
				refreshLayout.refreshFinish(0);
			}
			break;
		case 2:
			if (ApiUrls.DELETE_FRIEND.equals(requestParams.url))
			{
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			}
			if (null != listView) {
				refreshLayout.refreshFinish(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder)
	{
	    closeLoadingDialog();

	    if (listView != null) {
            refreshLayout.refreshFinish(1);
        }
	}
}
