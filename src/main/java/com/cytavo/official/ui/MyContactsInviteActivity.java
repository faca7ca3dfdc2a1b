/*
 * Lets the user pick up to ten friends from a searchable list grouped by letter, then sends them
 * an invitation. On create it reads the launch mode and requests the friend list. The event-bus
 * subscriber regroups the reply by the first pinyin letter into groupTitles and groupedFriends,
 * which the expandable list, the right-side letter index and the search filter all read. Taps in
 * either list toggle isSelect on the same friend objects and keep the parallel selectedAvatars and
 * selectedUids in step. The invite button posts the joined uids through NetworkManager, whose
 * callbacks reach the UI via messageHandler.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.InviteFriendAdapter;
import com.cytavo.official.adapters.SearchResultAdapter;
import com.cytavo.official.bean.AdvantageFriendsListBean;
import com.cytavo.official.bean.DeleteFriendRequestBean;
import com.cytavo.official.bean.GetFriendInviteFriendsResponseBean;
import com.cytavo.official.bean.InviteFriend;
import com.cytavo.official.bean.InviteFriendAdvantageBean;
import com.cytavo.official.bean.InviteFriendbtnBean;
import com.cytavo.official.bean.InviteFriendsBean;
import com.cytavo.official.bean.NewFriendInviteHandleEvent;
import com.cytavo.official.bean.PersonEvaluateResponseBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.DelFriendEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.RightCharacterListView;
import com.cytavo.official.widget.RightCharacterListView.OnTouchingLetterChangedListener;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.cytavo.official.widget.pullableview.PullableExpandableListView;
import com.cytavo.official.widget.pullableview.PullableExpandableListView.OnMenuItemClickListenerForExpandable;
import com.cytavo.official.widget.pullableview.PullableExpandableListView.OnSwipeListener;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyContactsInviteActivity extends BaseCustomTitleActivity {

	private EditText searchEdit;
	private ListView searchListView;
	private ImageView clearButton;
	private Button inviteButton;
	private View emptySearchView;
	private InviteFriendAdapter contactsAdapter;
	private SearchResultAdapter searchAdapter;
	private PullableExpandableListView contactsListView;
	private View emptyHeaderView;
	private TextView groupTitleText;
	private TextView characterIndexText;
	private ImageView backIcon;
	private LinearLayout emptyContainer;
	private LoadingDialog loadingDialog;
	private View newContactsHeader;
	private TextView newContactsCountText;
	private TextView headerTitle, headerSubtitle;
	// 动画展示
	private HorizontalScrollView corpsScrollView;
	private View corpCardView;
	private LinearLayout corpsContainer, groupTitleLayout, unusedHeaderLayout;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private String selectedAvatar;
	/**
	 * Group header letters in display order, index-aligned with groupedFriends; every regroup
	 * clears and refills both together, and removeFriend drops an entry from both when a group
	 * empties.
	 */
	private List<String> groupTitles = new ArrayList<String>();
	// 好友分组
	private List<List<InviteFriend>> groupedFriends = new ArrayList<List<InviteFriend>>();
	// 右侧字母索引
	private RightCharacterListView letterIndexView;
	/**
	 * The full ordered index alphabet from initLetters, handed to letterIndexView; unlike
	 * groupTitles it holds every index letter, whether or not a group exists for it.
	 */
	private ArrayList<String> letters = new ArrayList<String>();
	private PullToRefreshLayout refreshLayout;
	/**
	 * Maps a group letter to the flat list position of that group's header row, counting earlier
	 * groups' children and header rows but not list header views; filled by groupFriends and read
	 * when the letter index is touched.
	 */
	private Map<String, Integer> letterPositions = new HashMap<String, Integer>();
	
	/**
	 * Avatars and uids of the selected friends, added and removed together on every toggle so
	 * index i of both lists is the same pick; the button count and the avatar strip are drawn from
	 * selectedAvatars, capped at 10.
	 */
	private List<String> selectedAvatars = new ArrayList<String>();
	private List<Integer> selectedUids = new ArrayList<Integer>();
	/**
	 * Builder reused for the comma-separated uid string; it is emptied at the start of each invite
	 * click, so uids 12, 34 and 56 end as "12,34,56".
	 */
	private StringBuffer selectedUidsBuffer = new StringBuffer();
	public final static String EXTRA_FROM_TYPE = "fromType";
	/**
	 * Launch mode from EXTRA_FROM_TYPE: 1 uses the advantage list and invite endpoints, and any
	 * other value uses the experience ones; expId and expType are read from the intent only when
	 * it is 0, and otherwise stay 0.
	 */
	private int fromType;
	
	public static final String EXTRA_EXP_ID = "expId";
	public static final String EXTRA_EXP_TYPE = "tepType";
	private int expType, expId;
	/**
	 * Group whose title the sticky header currently shows; starting at -1 makes the first scroll
	 * callback always set the title text.
	 */
	private int lastGroupIndex = -1;
	private boolean hasPendingRequest = false;
	private boolean hasLoaded = false;
	private boolean isSearching = false;
	// 从网络获取的好友列表
	private ArrayList<InviteFriend> friendList = new ArrayList<InviteFriend>();
	/**
	 * Count of unhandled new-contact requests from the last list reply; it feeds the badge, and
	 * NewFriendInviteHandleEvent lowers it without going below 0.
	 */
	private int unhandledCount;
	/**
	 * Message what codes for messageHandler; each must differ from the others for the switch to
	 * route correctly.
	 */
	private final int inviteSuccessCode = 2012;
	private final int inviteErrorCode = 2013;
	private final int errorDialogCode = 2016;
	private final int showLoadingCode = 2014;
	private final int hideLoadingCode = 2015;
	/**
	 * Search matches; it holds the same InviteFriend objects as groupedFriends, so selecting a
	 * friend in search also marks that row in the contact list.
	 */
	private List<InviteFriend> searchResults = new ArrayList<InviteFriend>();

	/**
	 * Group and child indices of the row whose swipe-menu delete was tapped; they are kept in
	 * fields because the row is removed only later, when the delete reply arrives.
	 */
	private int clickedGroup;
	private int clickedChild;

	/**
	 * Looks up and prepares the views, and must run before setupSearchAdapter and bindListeners,
	 * which use the fields set here. A blank View is added as the first list header, so
	 * getHeaderViewsCount is at least 1 when the letter index turns a group position into a list
	 * position.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		corpsScrollView = (HorizontalScrollView) findViewById(R.id.scroll_layout_corp111);
		corpsScrollView.fullScroll(ScrollView.FOCUS_RIGHT);// 滚动到最右侧
		clearButton = (ImageView) findViewById(R.id.del_btn);

		((ImageView) titlelayout.findViewById(R.id.left_iv)).setVisibility(View.GONE);
		// The title bar's text button replaces the hidden back arrow and closes the screen without
		// sending any invite.
		TextView cancelBtn = (TextView) titlelayout.findViewById(R.id.basetext);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		inviteButton = (Button) findViewById(R.id.inviteBtn);

		// 搜索过滤
		searchEdit = (EditText) findViewById(R.id.search_edit);

		// 搜索视图
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		// Search results are never pulled to refresh; only the contact list's refreshLayout
		// reloads data.
		mPullToRefreshListView.setMode(Mode.DISABLED);
		searchListView = mPullToRefreshListView.getRefreshableView();
		emptySearchView = LayoutInflater.from(this).inflate(R.layout.invite_friend_evaluate_empty, null);

		imageLoader = ImageLoader.getInstance();
		// Avatar options for the selected-avatar strip: the default avatar shows while loading and
		// on failure, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
		corpsContainer = (LinearLayout) findViewById(R.id.layout_corps);
		corpCardView = LayoutInflater.from(mContext).inflate(R.layout.corp_card, null);
		// 联系人
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		contactsListView = (PullableExpandableListView) findViewById(R.id.cardholder_listview);
		letterIndexView = (RightCharacterListView) findViewById(R.id.pop_list);
		characterIndexText = (TextView) findViewById(R.id.character_index);
		// Inflated here; updateNewContactsCount sets its badge, and its click opens the
		// new-contacts screen with the current unhandled count.
		newContactsHeader = LayoutInflater.from(this).inflate(R.layout.mycontacts_header, null);
		newContactsCountText = (TextView) newContactsHeader.findViewById(R.id.new_contacts_count);
		// Blank placeholder header; the letter index jump adds the header count to the group
		// position, and this view keeps that count above zero.
		View view = new View(mContext);
		contactsListView.addHeaderView(view);

		// 空提示
		emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);

		// 分组标题控制
		contactsListView.setGroupIndicator(null);
		// Floating title for the group at the top of the list, positioned and filled by the scroll
		// listener in bindListeners.
		groupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		groupTitleText = (TextView) groupTitleLayout.findViewById(R.id.group_title);
	}

	/**
	 * 回车时隐藏软键盘
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up events of Enter are consumed here, so no view, including the search
		// box, ever receives Enter; it only hides the keyboard.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			hideKeyboard();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts_invite_layout, "选择好友");

		// fromType is 0 when the extra is missing, which selects the experience invite path.
		fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
		if (fromType == 0) {
			expId = getIntent().getIntExtra(EXTRA_EXP_ID, 0);
			expType = getIntent().getIntExtra(EXTRA_EXP_TYPE, 0);
		}

		// Fills letters before any reply can arrive, because the list subscriber hands letters to
		// the index view.
		initLetters();

		initView();
		setupSearchAdapter();
		bindListeners();
		// The loading dialog opened here is closed by the HttpStatusEvent subscriber once the list
		// request posted by this class reports a status.
		showLoadingDialog();

		requestFriends();
	}

	@Override
	protected void onDestroy() {
		ViewRecycler.clearList(searchResults);
		super.onDestroy();
		// Drops queued messages so that a late invite result cannot call finish, show a toast or
		// open a dialog after the activity is destroyed.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}

	// 异步UI操作处理-----------------
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that constructed the activity; the NetworkManager
			// callbacks below never touch views directly and send one of the codes here instead.
			switch (msg.what) {
			case errorDialogCode:
				try {
					// If building the dialog fails, the error is written to the crash log instead
					// of escaping the handler.
					final CustomDialog dialog = new CustomDialog(mContext);
					dialog.setTitle(R.string.prompt);
					dialog.setVisible();
					// The server message is shown with a full-width exclamation mark appended.
					dialog.setMessage((String) msg.obj + "！");
					dialog.setNegativeButton("确定", false, new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					CrashHandler.saveCrashLog(e);
				}
				break;
			case inviteSuccessCode:
				ToastFactory.getToast(mContext, "邀请发送成功").show();
				// A successful invite closes the screen right after the toast.
				finish();
				break;
			case inviteErrorCode:
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case showLoadingCode:
				String tip = (String) msg.obj;
				// The dialog is created lazily; hideLoadingCode nulls it, so the next show builds
				// a fresh one with the new tip.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(MyContactsInviteActivity.this);
				}
				loadingDialog.setMessage(tip);
				loadingDialog.show();
				break;
			case hideLoadingCode:
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.close();
					loadingDialog = null;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handles the friend-list reply for either launch mode and ignores replies posted by other
	 * classes or with a non-zero code. It first copies isSelect from the old list onto new friends
	 * with the same uid, comparing every pair. It then installs a new adapter, regroups into the
	 * shared lists, expands every group and shows the empty state if no named friend was grouped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetFriendInviteFriendsResponseBean response) {
		if (response == null) return;
		RequestConfig requestParams = response.requestParams;
		if (requestParams.posterClass != MyContactsInviteActivity.class) return;
		if (response.code == 0) {
			if (ApiUrls.INVITE_FRIEND_LIST.equals(requestParams.url)
					|| ApiUrls.ADVANTAGE_FRIEND_LIST.equals(response.requestParams.url)) {
				// The badge is updated before the list, so it reflects the reply even when
				// friendsList is null.
				unhandledCount = response.unHandleCnt;
				updateNewContactsCount(unhandledCount);
				if (friendList != null && !friendList.isEmpty()) {
					// 在网络请求刷新时将之前的选择状态保存，数据直接refresh，内部状态变量保持不变
					if (response.friendsList != null && !response.friendsList.isEmpty()) {
						for (InviteFriend newFriend : response.friendsList) {
							for (InviteFriend oldFriend : friendList) {
								if (newFriend.uid == oldFriend.uid) {
									newFriend.isSelect = oldFriend.isSelect;
								}
							}
						}
					}

				}

				// 刷新好友数据
				friendList = response.friendsList;

				// When friendsList is null, friendList becomes null and no regroup happens, so the
				// previous groups stay on screen and decide the empty state.
				if (friendList != null) {
					contactsAdapter = new InviteFriendAdapter(mContext, groupTitles, groupedFriends, friendList,
							selectedAvatars);
					contactsListView.setAdapter(contactsAdapter);
				}

				if (friendList != null) {
					// Positions, groups and titles are cleared together before groupFriends
					// refills them, because groupFriends only appends.
					letterPositions.clear();
					groupedFriends.clear();
					groupTitles.clear();
					groupFriends(friendList);
					// Every group is expanded; group clicks are consumed in bindListeners, so
					// groups stay expanded.
					for (int i = 0; i < groupTitles.size(); i++) {
						contactsListView.expandGroup(i);
					}

					letterIndexView.setLetters(letters);
					contactsAdapter.notifyDataSetChanged();

					contactsListView.setVisibility(View.VISIBLE);
				}

				showEmptyState(groupedFriends.isEmpty());

			}
		}
	}

	/**
	 * The badge shows the count only when it is positive; zero or a negative value hides it.
	 */
	private void updateNewContactsCount(int count) {
		if (count > 0) {
			newContactsCountText.setText(String.valueOf(count));
			newContactsCountText.setVisibility(View.VISIBLE);
		} else {
			newContactsCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires every view listener. The search box, both item-tap handlers, the letter index and the
	 * scroll listener all share the selection and grouping fields above.
	 */
	private void bindListeners() {
		// The empty-search view and the clear button both restore the contact list and empty the
		// search text; setting the text to empty also fires afterTextChanged with length 0.
		emptySearchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contactsListView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
				emptySearchView.setVisibility(View.GONE);
				searchEdit.setText("");

				hideKeyboard();
			}
		});
		// 清除
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				contactsListView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
				emptySearchView.setVisibility(View.GONE);
				searchEdit.setText("");

				hideKeyboard();
			}
		});

		// 邀请
		inviteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedUidsBuffer.delete(0, selectedUidsBuffer.length());
				// Loops over selectedAvatars' size and reads selectedUids at the same index, which
				// works because the two lists grow and shrink together; the comma is left out only
				// after the last uid, so [12, 34] gives "12,34".
				for (int i = 0; i < selectedAvatars.size(); i++) {
					if (i == selectedUids.size() - 1) {
						selectedUidsBuffer.append(selectedUids.get(i));
					} else {
						selectedUidsBuffer.append(selectedUids.get(i));
						selectedUidsBuffer.append(",");

					}
				}

				// fromType 1 sends the uids as invitedUids to the advantage endpoint; any other
				// value sends toUids with expId and expType to the experience endpoint.
				if (fromType == 1) {
					InviteFriendAdvantageBean bean = new InviteFriendAdvantageBean();
					bean.invitedUids = selectedUidsBuffer.toString();
					submitAdvantageInvite(bean);
				} else {
					InviteFriendbtnBean bean = new InviteFriendbtnBean();
					bean.toUids = selectedUidsBuffer.toString();
					bean.expId = expId;
					bean.expType = expType;
					bean.platform = "cytavo";
					submitInvite(bean);
				}
			}
		});

		/**
		 * 搜索视图item点击监听
		 */
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			// Toggles one search result in or out of the selection, and ignores friends already
			// invited. Selecting is refused with a toast once 10 are chosen. Deselecting removes
			// the first equal avatar and the uid. The avatar strip is then rebuilt and both
			// adapters are refreshed, because the same friend object backs both lists.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int leftSpace = DensityUtil.dip2px(mContext, 5);
				int rightSpace = DensityUtil.dip2px(mContext, 5);
				params.setMargins(leftSpace, 0, rightSpace, 0);
				selectedAvatar = searchResults.get(position).avatar;
				int uid = searchResults.get(position).uid;
				if (searchResults.get(position).invited) {
					return;
				}
				ImageView img = (ImageView) view.findViewById(R.id.item_state_img);
				if (searchResults.get(position).isSelect == 0) {
					// With exactly 10 already chosen, an eleventh tap adds nothing and leaves
					// isSelect at 0.
					if (selectedAvatars.size() < 10) {
						selectedAvatars.add(selectedAvatar);
						selectedUids.add(uid);
						searchResults.get(position).isSelect = 1;
						// 新增水平滚动查看
						corpsScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
					} else {
						ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
					}

					// 按钮状态
					if (selectedAvatars.size() == 0) {
						inviteButton.setEnabled(false);
					} else {
						inviteButton.setEnabled(true);
					}
				} else if (searchResults.get(position).isSelect == 1) {
					selectedAvatars.remove(selectedAvatar);
					// Removes the uid by value through Integer.valueOf; passing the plain int
					// would remove by index instead.
					selectedUids.remove(Integer.valueOf(uid));
					searchResults.get(position).isSelect = 0;
				}
				// 刷新
				corpsContainer.removeAllViews();// 清除所有的view

				// The strip is rebuilt from scratch on every toggle, with one inflated card per
				// selected avatar, and the button shows the count, so 3 picks give 邀请(3).
				if (selectedAvatars.size() == 0) {
					inviteButton.setText("邀请(" + String.valueOf(0) + ")");
					inviteButton.setEnabled(false);
					inviteButton.setBackgroundResource(R.drawable.invite_unenable_btn);
				} else if (selectedAvatars.size() > 0 && selectedAvatars.size() <= 10) {
					// 可以邀请
					inviteButton.setEnabled(true);
					inviteButton.setBackgroundResource(R.drawable.invite_number_bg);
					inviteButton.setText("邀请(" + String.valueOf(selectedAvatars.size()) + ")");
					for (int i = 0; i < selectedAvatars.size(); i++) {
						View corpCard = LayoutInflater.from(mContext).inflate(R.layout.corp_cards, null);
						CircleImageView corpLogo = (CircleImageView) corpCard.findViewById(R.id.iv_corplogo);
						imageLoader.displayImage(selectedAvatars.get(i), corpLogo, imageOptions);
						corpCard.setLayoutParams(params);
						corpsContainer.addView(corpCard);
					}
				} else {
					inviteButton.setEnabled(false);
					inviteButton.setBackgroundResource(R.drawable.invite_unenable_btn);
					ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
				}

				// Both adapters are refreshed because isSelect on the shared friend object changes
				// what both lists draw.
				contactsAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();

				hideKeyboard();
			}
		});

		/**
		 * 搜索文本change监听
		 */
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Empty text returns to the contact list and shows the letter index only if groups
				// exist. Any other text hides the list, the index, the floating title and the
				// letter bubble, then filters on the trimmed text, so " li " searches for "li".
				if (editable.length() == 0) {
					contactsListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.GONE);
					if (groupedFriends.size() > 0) {
						letterIndexView.setVisibility(View.VISIBLE);
					} else {
						letterIndexView.setVisibility(View.GONE);
					}
					emptySearchView.setVisibility(View.GONE);
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
					contactsListView.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.GONE);
					letterIndexView.setVisibility(View.GONE);
					groupTitleLayout.setVisibility(View.GONE);
					characterIndexText.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					filterFriends(editable.toString().trim());
				}
			}
		});

		// PullToRefreshLayout监听器
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			// Pull-to-refresh sends the same list request again; the HttpStatusEvent subscriber
			// ends the refresh animation.
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				requestFriends();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			}
		});

		// 监听右侧字母索引
		letterIndexView.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterUp(String s) {
				characterIndexText.setVisibility(View.GONE);
			}

			// Jumps only when the touched letter has a group. With groups A (3 friends) and C, C
			// maps to 4, and the one blank header makes the selection 5. The letter bubble appears
			// in either case.
			@Override
			public void onTouchingLetterChanged(String s, int pos) {
				if (hasLetter(s)) {
					int position = getLetterPosition(s) + contactsListView.getHeaderViewsCount();
					contactsListView.setSelection(position);
				}
				characterIndexText.setText(s);
				characterIndexText.setVisibility(View.VISIBLE);
			}
		});

		// 分组点击监听
		contactsListView.setOnGroupClickListener(new OnGroupClickListener() {

			// Returning true consumes group clicks, so tapping a group header never collapses the
			// expanded group.
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				hideKeyboard();
				return true;
			}
		});

		// Same toggle as the search tap, applied to the friend at the tapped group and child; a
		// friend already invited returns false and nothing changes.
		contactsListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				InviteFriend cf = groupedFriends.get(groupPosition).get(childPosition);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int leftSpace = DensityUtil.dip2px(mContext, 5);
				int rightSpace = DensityUtil.dip2px(mContext, 5);
				params.setMargins(leftSpace, 0, rightSpace, 2);
				ImageView img = (ImageView) v.findViewById(R.id.item_state_img);
				String avatar = cf.avatar;
				boolean invited = cf.invited;
				int uid = cf.uid;
				if (invited) {
					return false;
				}
				int isSelect = cf.isSelect;

				if (isSelect == 0) {
					if (selectedAvatars.size() < 10) {
						selectedAvatars.add(avatar);
						selectedUids.add(uid);
						cf.isSelect = 1;
						// 新增水平滚动查看
						corpsScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
					} else {
						ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
					}

					// 按钮状态
					if (selectedAvatars.size() == 0) {
						inviteButton.setEnabled(false);
					} else {
						inviteButton.setEnabled(true);
					}
				} else if (isSelect == 1) {
					selectedAvatars.remove(avatar);
					selectedUids.remove(Integer.valueOf(uid));
					cf.isSelect = 0;
				}
				// 刷新
				corpsContainer.removeAllViews();// 清除所有的view
				if (selectedAvatars.size() == 0) {
					inviteButton.setText("邀请(" + String.valueOf(0) + ")");
					inviteButton.setEnabled(false);
					inviteButton.setBackgroundResource(R.drawable.invite_unenable_btn);
				} else if (selectedAvatars.size() > 0 && selectedAvatars.size() <= 10) {
					// 可以邀请
					inviteButton.setEnabled(true);
					inviteButton.setBackgroundResource(R.drawable.invite_number_bg);
					inviteButton.setText("邀请(" + String.valueOf(selectedAvatars.size()) + ")");
					for (int i = 0; i < selectedAvatars.size(); i++) {
						View corpCard = LayoutInflater.from(mContext).inflate(R.layout.corp_cards, null);
						CircleImageView corpLogo = (CircleImageView) corpCard.findViewById(R.id.iv_corplogo);
						imageLoader.displayImage(selectedAvatars.get(i), corpLogo, imageOptions);
						corpCard.setLayoutParams(params);
						corpsContainer.addView(corpCard);
					}
				} else {
					inviteButton.setEnabled(false);
					inviteButton.setBackgroundResource(R.drawable.invite_unenable_btn);
					ToastFactory.showToast(mContext, "每次最多只能邀请10名用户");
				}
				contactsAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();

				hideKeyboard();
				return false;
			}
		});

		// 新好友入口点击事件
		newContactsHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyContactsNewActivity.class);
				intent.putExtra("count_key", unhandledCount);
				startActivity(intent);
			}
		});
		// Drives the sticky group title. Header-view rows give a null packed type and hide the
		// title; otherwise the title shows the first visible group. pointToPosition finds the row
		// just under the title's bottom edge. If that row is in another group, the title is pushed
		// up by how far the first row's bottom sits above the title height: height 40 and bottom
		// 25 give topMargin -15.
		contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				ExpandableListView exListView = (ExpandableListView) view;
				long elp = exListView.getExpandableListPosition(firstVisibleItem);

				int groupPosition;
				int type = ExpandableListView.getPackedPositionType(elp);
				if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP
						|| type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					groupPosition = ExpandableListView.getPackedPositionGroup(elp);
				} else {
					groupTitleLayout.setVisibility(View.GONE);
					return;
				}

				// 设置新组标题
				if (groupPosition != lastGroupIndex) {
					// On a group change, any push-up margin left from the previous group is reset
					// before the new title is set.
					MarginLayoutParams lp = (MarginLayoutParams) groupTitleLayout.getLayoutParams();
					lp.topMargin = 0;
					groupTitleLayout.setLayoutParams(lp);

					groupTitleText.setText(groupTitles.get(groupPosition));
					lastGroupIndex = groupPosition;
				}

				int nextGroupPosition = -1;
				// 判断title是否需要收缩
				int pos = exListView.pointToPosition(0, groupTitleLayout.getHeight());
				// When no row lies under the title, for example during layout, the title keeps its
				// current margin and visibility.
				if (pos == ListView.INVALID_POSITION) {
					return;
				}
				long nextElp = exListView.getExpandableListPosition(pos);
				nextGroupPosition = ExpandableListView.getPackedPositionGroup(nextElp);

				// 要出现新组标题了
				if (nextGroupPosition != groupPosition) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = groupTitleLayout.getHeight();
						int bottom = childView.getBottom();
						MarginLayoutParams lp = (MarginLayoutParams) groupTitleLayout.getLayoutParams();

						if (bottom < titleHeight) {
							float pushedDistance = bottom - titleHeight;
							lp.topMargin = (int) pushedDistance;
							groupTitleLayout.setLayoutParams(lp);
						} else {
							// The margin is reset only when it is non-zero, which avoids a
							// relayout on every scroll frame.
							if (lp.topMargin != 0) {
								lp.topMargin = 0;
								groupTitleLayout.setLayoutParams(lp);
							}
						}
					}
				} else {
					MarginLayoutParams lp = (MarginLayoutParams) groupTitleLayout.getLayoutParams();
					if (lp.topMargin != 0) {
						lp.topMargin = 0;
						groupTitleLayout.setLayoutParams(lp);
					}
				}

				groupTitleLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		// Only the first swipe-menu item (index 0) acts: it stores the row indices and asks for
		// confirmation.
		contactsListView.setOnMenuItemClickListener(new OnMenuItemClickListenerForExpandable() {
			@Override
			public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
				if (0 == index) {
					clickedGroup = groupPosition;
					clickedChild = childPosition;
					confirmUnfriend(clickedGroup, clickedChild);
				}
				return false;
			}
		});

		contactsListView.setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onSwipeEnd(int position) {
			}

			@Override
			public void onSwipeStart(int position) {
			}
		});
	}

	/**
	 * Posts the list request for the current mode; the GetFriendInviteFriendsResponseBean
	 * subscriber matches the reply by URL and poster class. fromType 1 sends an empty advantage
	 * request bean, and other values send expId and expType.
	 */
	private void requestFriends() {
		RequestOptions options = new RequestOptions();
		if (fromType == 1) {
			AdvantageFriendsListBean requestBean = new AdvantageFriendsListBean();
			mHttpExecutor.post2(ApiUrls.ADVANTAGE_FRIEND_LIST, requestBean,
					GetFriendInviteFriendsResponseBean.class, this, options);
		} else {
			InviteFriendsBean requestBean = new InviteFriendsBean();
			requestBean.expId = expId;
			requestBean.expType = expType;
			mHttpExecutor.post2(ApiUrls.INVITE_FRIEND_LIST, requestBean,
					GetFriendInviteFriendsResponseBean.class, this, options);
		}
	}

	/**
	 * Hides the soft keyboard using the focused view's window token; it is called after every list
	 * tap and on Enter.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	// 设置搜索视图初始状态
	private void setupSearchAdapter() {
		// Builds the search adapter only once, over the searchResults list that filterFriends
		// clears and refills in place.
		if (null == searchAdapter) {
			searchAdapter = new SearchResultAdapter(mContext, searchResults, selectedUids);
			searchListView.setAdapter(searchAdapter);
		}
	}

	// 初始化有序的字母索引
	private void initLetters() {
		// Takes 27 entries from StringUtils.getIndexLetter for indices 0 to 26, the same sequence
		// groupFriends walks to order groups, so the index and the group order agree.
		for (int i = 0; i < 27; i++) {
			letters.add(StringUtils.getIndexLetter(i));
		}
	}

	// 已选头像栏左移动画
	public void slideCorpsOut() {
		// Slides the avatar strip 100 px to the left over 1000 ms; fill-after keeps it at the end
		// position once the animation stops.
		Animation mAnimation;
		mAnimation = new TranslateAnimation(0F, -100F, 0F, 0F); // 向左平移
		mAnimation.setDuration(1000);
		mAnimation.setFillAfter(true);
		corpsContainer.startAnimation(mAnimation);
	}

	private int getLetterPosition(String letter) {
		int position;
		// A letter without a group falls back to 0; the index listener calls hasLetter first, so
		// it never jumps to that default.
		if (letterPositions.containsKey(letter)) {
			position = letterPositions.get(letter);
		} else {
			position = 0;
		}
		return position;
	}

	private void confirmUnfriend(final int clickedGroup, final int clickedChild) {
		// Shows a one-button confirmation. Its button reads the friend at the stored indices when
		// tapped, so the lookup uses groupedFriends as it is at that moment, and then sends the
		// delete request.
		final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
		dialog.setMessage(R.string.query_unfriend_msg);
		dialog.setSingleButton(R.string.ok_btn, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				InviteFriend friend = groupedFriends.get(clickedGroup).get(clickedChild);
				if (null != friend) {
					deleteFriend(friend.uid);
				}
			}
		});
		dialog.show();
	}

	// 搜索联系人 根据传入的关键字
	private void filterFriends(String key) {
		// Rebuilds searchResults in place from all groups. A friend matches if the name contains
		// the key. Otherwise the company name is checked when set, and the school name only when
		// no company name is set. Then the position is checked, or the major only when no position
		// is set. Last, the pinyin is checked against the lower-cased key. So a friend with a
		// company set is never matched on the school name.
		if (StringUtils.isBlank(key)) {
			searchResults.clear();
		} else {
			searchResults.clear();
			if (groupedFriends == null) return;
			for (List<InviteFriend> tmpList : groupedFriends) {
				for (InviteFriend cf : tmpList) {
					// 匹配范围
					if (!TextUtils.isEmpty(cf.name) && cf.name.contains(key)) {
						searchResults.add(cf);
						continue;
					} else if (!TextUtils.isEmpty(cf.corpName)) {
						if (cf.corpName.contains(key)) {
							searchResults.add(cf);
							continue;
						}
					} else {
						if (!TextUtils.isEmpty(cf.schoolName) && cf.schoolName.contains(key)) {
							searchResults.add(cf);
							continue;
						}
					}
					if (!TextUtils.isEmpty(cf.positionName)) {
						if (cf.positionName.contains(key)) {
							searchResults.add(cf);
							continue;
						}
					} else {
						if (!TextUtils.isEmpty(cf.majorName) && cf.majorName.contains(key)) {
							searchResults.add(cf);
							continue;
						}
					}
					if (!TextUtils.isEmpty(cf.pinyin) && cf.pinyin.contains(key.toLowerCase(Locale.getDefault()))) {
						searchResults.add(cf);
					}
				}
			}
		}

		// 设置搜索关键字
		searchAdapter.setKeyword(key);
		if (StringUtils.isBlank(key)) {
			showEmptySearch(false);
		} else {
			showEmptySearch(searchResults.isEmpty());
		}
	}

	/**
	 * Removes one row. When its group becomes empty, the group's letter, title and list are
	 * dropped together, which keeps groupTitles and groupedFriends index-aligned. It then posts a
	 * friend-count change of -1 on EventBus.
	 */
	private void removeFriend(int groupPosition, int childPosition) {
		// 同时移除索引和第一个的键值
		groupedFriends.get(groupPosition).remove(childPosition);
		if (groupedFriends.get(groupPosition).size() == 0) {
			letterPositions.remove(groupTitles.get(groupPosition));
			groupTitles.remove(groupPosition);
			groupedFriends.remove(groupPosition);
		}
		contactsAdapter.notifyDataSetChanged();
		showEmptyState(groupedFriends.isEmpty());

		// 通知好友数变化
		MeCountChangeEvent mcce = new MeCountChangeEvent();
		mcce.friendsChangeCnt = -1;
		EventBus.getDefault().post(mcce);
	}

	/**
	 * Sends the advantage invite as JSON. onSend and onDone show and hide the loading dialog. A
	 * code 0 reply finishes the screen through inviteSuccessCode, and other codes show the server
	 * message in a dialog. Network failure or no network toasts a string resource. If the reply
	 * does not parse, nothing happens beyond onDone hiding the dialog.
	 */
	private void submitAdvantageInvite(InviteFriendAdvantageBean invitebean) {
		NetworkManager manager = NetworkManager.getInstance(MyContactsInviteActivity.this);
		manager.sendRequest(ApiUrls.ADVANTAGE_INVITE_FRIENDS, JsonUtil.toJson(invitebean), null, new ResultListener() {

			@Override
			public void onDone() {
				messageHandler.sendEmptyMessage(hideLoadingCode);
			}

			@Override
			public void onSend() {
				messageHandler.obtainMessage(showLoadingCode, getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onResult(String result) {
				XingAppraiseResponseBean responseBean = JsonUtil.parseXingAppraiseResponse(result);
				if (responseBean == null) return;
				if (responseBean.code == 0) {
					messageHandler.obtainMessage(inviteSuccessCode).sendToTarget();
				} else {
					// If data is absent, reading msg throws, and that case is only written to the
					// crash log.
					try {
						messageHandler.obtainMessage(errorDialogCode, responseBean.data.msg).sendToTarget();
					} catch (Exception e) {
						CrashHandler.saveCrashLog(e);
					}
				}
			}

			@Override
			public void onFailure(NetworkException exception) {
				messageHandler.obtainMessage(inviteErrorCode, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(inviteErrorCode, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	private boolean hasLetter(String letter) {
		return letterPositions.containsKey(letter);
	}

	// 判断当前是否显示空提示
	private void showEmptyState(boolean isEmpty) {
		// The empty header is always removed before it is added, so repeated empty calls never
		// stack it; the root background color switches with the state.
		if (isEmpty) {
			letterIndexView.setVisibility(View.GONE);
			removeHeaderSafely(emptyHeaderView);
			contactsListView.addHeaderView(emptyHeaderView);
			rootView.setBackgroundColor(getResources().getColor(R.color.list_item_pressed));
		} else {
			removeHeaderSafely(emptyHeaderView);
			letterIndexView.setVisibility(View.VISIBLE);
			rootView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Same flow as submitAdvantageInvite but for the experience invite; the error text comes from
	 * the msg key of the reply's data map.
	 */
	private void submitInvite(InviteFriendbtnBean invitebean) {
		NetworkManager manager = NetworkManager.getInstance(MyContactsInviteActivity.this);
		manager.sendRequest(ApiUrls.INVITE_FRIENDS, JsonUtil.toJson(invitebean), null, new ResultListener() {

			@Override
			public void onDone() {
				messageHandler.sendEmptyMessage(hideLoadingCode);
			}

			@Override
			public void onSend() {
				messageHandler.obtainMessage(showLoadingCode, getString(R.string.dlg_msg_submiting)).sendToTarget();
			}

			@Override
			public void onResult(String result) {
				PersonEvaluateResponseBean responseBean = JsonUtil.parsePersonEvaluateResponse(result);
				if (responseBean == null) return;
				Map<String, String> data = responseBean.data;
				String statusCode = responseBean.result;
				if (responseBean.code == 0) {
					messageHandler.obtainMessage(inviteSuccessCode).sendToTarget();
				} else {
					try {
						messageHandler.obtainMessage(errorDialogCode, responseBean.data.get("msg")).sendToTarget();
					} catch (Exception e) {
						CrashHandler.saveCrashLog(e);
					}
				}
			}

			@Override
			public void onFailure(NetworkException exception) {
				messageHandler.obtainMessage(inviteErrorCode, getString(R.string.network_error)).sendToTarget();
			}

			@Override
			public void onNoNetwork() {
				messageHandler.obtainMessage(inviteErrorCode, getString(R.string.network_null)).sendToTarget();
			}
		});
	}

	/**
	 * A failure to remove a header is written to the crash log instead of being thrown.
	 */
	private void removeHeaderSafely(View header) {
		try {
			contactsListView.removeHeaderView(header);
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 按名字首字母分组
	 * 
	 * @param list
	 */
	@SuppressLint("DefaultLocale")
	private void groupFriends(List<InviteFriend> list) {
		// Appends to groupTitles, groupedFriends and letterPositions without clearing them, so
		// callers clear all three first. Friends with a null name are skipped. A missing pinyin is
		// built from the name and lower-cased. Its first character, upper-cased when it is a
		// letter, becomes the group key, and all non-letter first characters end up in the "#"
		// list.
		Map<String, List<InviteFriend>> map = new HashMap<String, List<InviteFriend>>();
		// 按照名字首字母将好友分组存入map
		for (InviteFriend f : list) {
			String name = f.name;
			if (name == null) {
				continue;
			}
			if (TextUtils.isEmpty(f.pinyin)) {
				f.pinyin = StringUtils.toPinyin(name).toLowerCase();
			}
			String character = f.pinyin.substring(0, 1);

			if (Character.isLetter(character.charAt(0))) {
				character = character.toUpperCase();
				if (map.containsKey(character)) {
					List<InviteFriend> l = map.get(character);
					l.add(f);
					map.put(character, l);
				} else {
					List<InviteFriend> l = new ArrayList<InviteFriend>();
					l.add(f);
					map.put(character, l);
				}
			} else {
				if (map.containsKey("#")) {
					List<InviteFriend> l = map.get("#");
					l.add(f);
					map.put(character, l);
				} else {
					List<InviteFriend> l = new ArrayList<InviteFriend>();
					l.add(f);
					map.put("#", l);
				}
			}
		}

		// 按字母顺序生成分组，并记录每个字母分组在列表中的位置（含分组标题行）
		int ii = 0;
		// Groups are emitted in getIndexLetter order for indices 0 to 26, and keys it does not
		// produce are left out. Each position counts earlier friends plus earlier headers, so
		// groups A (3) and C (2) give A at 0 and C at 3 + 1 = 4.
		int groupCount = 0;
		for (int i = 0; i < 27; i++) {
			String character = StringUtils.getIndexLetter(i);
			if (map.containsKey(character)) {
				List<InviteFriend> list2 = map.get(character);
				letterPositions.put(character, ii + groupCount);
				groupTitles.add(character);
				groupedFriends.add(list2);
				ii += list2.size();
				groupCount++;
			}
		}

	}

	// 处理新好友邀请
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NewFriendInviteHandleEvent event) {
		// Each handled invite lowers the badge count, stopping at 0. A friend carried by the event
		// is added by flattening the current groups, appending it and regrouping, which also
		// recomputes every letter position; all groups are then expanded again.
		if (event == null) return;
		if (unhandledCount > 0) {
			unhandledCount--;
			updateNewContactsCount(unhandledCount);
		}

		if (null != event.friend) {
			// 直接添加新好友数据
			List<InviteFriend> friendsTmp = new ArrayList<InviteFriend>();
			for (List<InviteFriend> l : groupedFriends) {
				friendsTmp.addAll(l);
			}

			friendsTmp.add(event.friend);

			letterPositions.clear();
			groupedFriends.clear();
			groupTitles.clear();
			groupFriends(friendsTmp);
			for (int i = 0; i < groupTitles.size(); i++) {
				contactsListView.expandGroup(i);
			}

			showEmptyState(groupTitles.isEmpty());
			contactsAdapter.notifyDataSetChanged();

		}

	}

	// 顯示是否為空
	private void showEmptySearch(boolean shouldEmpty) {
		// When the search is empty, the empty view is shown, set as the search list's empty view,
		// and the letter index is hidden; otherwise only the empty view is hidden.
		if (shouldEmpty) {
			emptySearchView.setVisibility(View.VISIBLE);
			letterIndexView.setVisibility(View.GONE);
			mPullToRefreshListView.setEmptyView(emptySearchView);
		} else {
			emptySearchView.setVisibility(View.GONE);
		}
	}

	// 解除好友关系---------------------------------
	private void deleteFriend(int uid) {
		// Opens the loading dialog and sends the delete for one uid; the BaseResponse subscriber
		// removes the row, and the HttpStatusEvent subscriber closes the dialog.
		showLoadingDialog();
		DeleteFriendRequestBean deleteFriendRequestBean = new DeleteFriendRequestBean();
		deleteFriendRequestBean.desUid = uid;
		mHttpExecutor.post2(ApiUrls.DELETE_FRIEND, deleteFriendRequestBean, BaseResponse.class,
		                                                        MyContactsInviteActivity.this, null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DelFriendEvent event) {
		// Removes the first row whose uid equals the event's uid and stops there; an unknown uid
		// changes nothing.
		if (event == null) return;
		for (int i = 0; i < groupedFriends.size(); i++) {
			List<InviteFriend> childList = groupedFriends.get(i);
			for (int k = 0; k < childList.size(); k++) {

				if (childList.get(k).uid == (event.uid)) {
					removeFriend(i, k);
					return;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseResponse response) {
		// Acts only on a delete reply posted by this class. On success it removes the row at
		// clickedGroup and clickedChild, the indices stored when the swipe menu was tapped, rather
		// than searching by uid.
		if (response == null) {
			return;
		}
		RequestConfig requestParams = response.requestParams;
		if (requestParams == null) {
			return;
		}
		String durl = response.requestParams.url;
		if (durl == null) {
			return;
		}
		Class posterClass = requestParams.posterClass;
		if (MyContactsInviteActivity.class != posterClass) return;

		if (ApiUrls.DELETE_FRIEND.equals(durl)) { // 解除好友关系
			int code = response.code;
			if (code != 0) {
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			} else {
				removeFriend(clickedGroup, clickedChild);
			}
		}
	}

	// 请求状态回调
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent  event){
		// For any request posted by this class, closes the loading dialog and then ends the
		// pull-to-refresh: status 1 finishes with 0, and status 2 finishes with 1 and toasts if a
		// delete failed; status 0 and other values do nothing more.
		RequestConfig requestParams = event.requestParams;
		if (requestParams != null) {
			if(requestParams.posterClass==MyContactsInviteActivity.class){
				closeLoadingDialog();
				RequestConfig requestConfig = event.requestParams;
				if(requestConfig.posterClass != MyContactsInviteActivity.class){
					return;
				}
				switch (event.status) {
				case 0:
					break;
				case 1:
					if (contactsListView != null) {
						refreshLayout.refreshFinish(0);
					}
					break;
					case 2:{//返回错误
						if (ApiUrls.DELETE_FRIEND.equals(requestConfig.url)) { // 解除好友关系
							ToastFactory.showToast(mContext, "解除好友关系失败！");
						}
						if (contactsListView != null) {
							refreshLayout.refreshFinish(1);
						}
					}
						break;
		
				default:
					break;
				}
				
			}
		}
	}
	
	//获得好友信息错误
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder holder) {
		// On a failed friend request, the refresh ends with 1, and showEmptyState(true) hides the
		// index and sets the empty background. The empty header it adds is then removed again, and
		// the loading dialog is closed.
		if (contactsListView != null) {
			refreshLayout.refreshFinish(1);
		}
		showEmptyState(true);
		contactsListView.removeHeaderView(emptyHeaderView);
		closeLoadingDialog();
	}

}
