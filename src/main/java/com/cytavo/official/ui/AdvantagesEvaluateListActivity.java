/*
 * Shows, across eight tabs, the people who picked each advantage for the user given by the "uid"
 * extra. A Gallery selects the tab, and eight paged lists sit below it. On creation it reads the
 * host id and wires the views, then fetches every tab's first results in one request; that
 * response fills evaluateList, selects the tab with the highest percent and shows its list.
 * Reaching a list's footer requests the next page for the current tab and appends it to both the
 * visible list and the cached entry in evaluateList, so switching tabs restores everything loaded
 * so far. Every callback uses currentPosition as the shared index into the parallel per-tab
 * arrays. A no-network result on the first load shows an empty view whose retry button repeats
 * that load.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.AdvantageGalleryAdapter;
import com.cytavo.official.adapters.UserInfoAdapter;
import com.cytavo.official.bean.AdvantagesEvaluateListResponseBean;
import com.cytavo.official.bean.AdvantagesEvaluateUserListResponseBean;
import com.cytavo.official.bean.AllEvaluatorsRequestBean;
import com.cytavo.official.bean.PageableEvaluatorsRequestBean;
import com.cytavo.official.bean.UserInfo;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.util.view.RefreshLayoutListView;
import com.cytavo.util.view.RefreshLayoutT;

import java.util.ArrayList;
import java.util.List;

public class AdvantagesEvaluateListActivity extends BaseCustomTitleActivity {

	private Gallery tabGallery;

	private AdvantageGalleryAdapter galleryAdapter;

	private ListView listViewTab1;
	private ListView listViewTab2;
	private ListView listViewTab3;
	private ListView listViewTab4;
	private ListView listViewTab5;
	private ListView listViewTab6;
	private ListView listViewTab7;
	private ListView listViewTab8;

	private UserInfoAdapter userAdapter1;
	private UserInfoAdapter userAdapter2;
	private UserInfoAdapter userAdapter3;
	private UserInfoAdapter userAdapter4;
	private UserInfoAdapter userAdapter5;
	private UserInfoAdapter userAdapter6;
	private UserInfoAdapter userAdapter7;
	private UserInfoAdapter userAdapter8;

	private RefreshLayoutListView refreshListView1;
	private RefreshLayoutListView refreshListView2;
	private RefreshLayoutListView refreshListView3;
	private RefreshLayoutListView refreshListView4;
	private RefreshLayoutListView refreshListView5;
	private RefreshLayoutListView refreshListView6;
	private RefreshLayoutListView refreshListView7;
	private RefreshLayoutListView refreshListView8;
	private List<UserInfo> userList1 = new ArrayList<UserInfo>();
	private List<UserInfo> userList2 = new ArrayList<UserInfo>();
	private List<UserInfo> userList3 = new ArrayList<UserInfo>();
	private List<UserInfo> userList4 = new ArrayList<UserInfo>();
	private List<UserInfo> userList5 = new ArrayList<UserInfo>();
	private List<UserInfo> userList6 = new ArrayList<UserInfo>();
	private List<UserInfo> userList7 = new ArrayList<UserInfo>();
	private List<UserInfo> userList8 = new ArrayList<UserInfo>();
	/**
	 * Holds references to the eight ArrayLists above, so adding to userLists[i] changes userListN,
	 * which the adapter for tab i was built on.
	 */
	private List[] userLists = {userList1, userList2, userList3, userList4,
			userList5, userList6, userList7, userList8};
	/**
	 * Every slot starts null because the referenced fields are still unset here; initView fills
	 * the slots by index.
	 */
	private UserInfoAdapter[] userAdapters = {userAdapter1, userAdapter2,
			userAdapter3, userAdapter4, userAdapter5, userAdapter6,
			userAdapter7, userAdapter8};

	/**
	 * Slots are filled by initView from the layout; index i is the pull-to-load wrapper for tab i.
	 */
	private RefreshLayoutListView[] refreshListViews = {refreshListView1,
			refreshListView2, refreshListView3, refreshListView4,
			refreshListView5, refreshListView6, refreshListView7,
			refreshListView8};

	private ListView[] listViews = {listViewTab1, listViewTab2, listViewTab3,
			listViewTab4, listViewTab5, listViewTab6, listViewTab7, listViewTab8};

	private int pageNo1 = 1;
	private int pageNo2 = 1;
	private int pageNo3 = 1;
	private int pageNo4 = 1;
	private int pageNo5 = 1;
	private int pageNo6 = 1;
	private int pageNo7 = 1;
	private int pageNo8 = 1;
	/**
	 * Per-tab page counters, starting at 1; loadEvaluators increments the entry before each
	 * request and decrements it when a request does not succeed.
	 */
	private int[] pageNos = {pageNo1, pageNo2, pageNo3, pageNo4, pageNo5,
			pageNo6, pageNo7, pageNo8};

	/**
	 * One entry per gallery tab, in tab order, as returned by the all-evaluators request; it also
	 * serves as the cache that tab switches read back from.
	 */
	private List<AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate> evaluateList = new ArrayList<AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate>();

	/**
	 * Zero means the "uid" extra was absent, and requests are then sent without a host id.
	 */
	private int hostId;

	/**
	 * Index 0 to 7 of the selected tab, read by the gallery, click, load-more and response
	 * callbacks to pick the matching array slot.
	 */
	private int currentPosition;
	private TextView peopleCountText;

	private View dividerView;

	private View maskView;
	private View emptyView;
	private TextView infoText;
	private TextView retryButton;

	/**
	 * Set by onNoNet so that onFinish of the same load leaves the empty view as it is.
	 */
	private boolean loadFailed;

	/**
	 * Tab scores parsed from the first successful response; staying non-null afterwards keeps
	 * later reloads from reselecting the tab.
	 */
	private int[] percents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advantages_evaluate_list, "优势评价");

		// The host id must be read before loadAllEvaluators, which puts it in the request;
		// initView must run before bindListeners, which attaches to the views it finds.
		readHostId();
		initView();
		bindListeners();

		loadAllEvaluators();
	}

	private void readHostId() {
		Intent intent = getIntent();
		this.hostId = intent.getIntExtra("uid", 0);
	}

	private void initView() {
		tabGallery = (Gallery) this.findViewById(R.id.gallery);
		// Starts with eight zero scores so the gallery can draw all tabs before the server
		// percents arrive.
		this.galleryAdapter = new AdvantageGalleryAdapter(mContext, new int[8]);
		tabGallery.setAdapter(this.galleryAdapter);
		tabGallery.setSpacing(DensityUtil.dip2px(mContext, 22.0F));
		tabGallery.setSelection(currentPosition);

		this.peopleCountText = (TextView) this.findViewById(R.id.tv_people_count);
		this.dividerView = this.findViewById(R.id.view_horizontal_divider);

		this.maskView = findViewById(R.id.view_mask);
		this.emptyView = findViewById(R.id.empty_view);
		this.infoText = (TextView) findViewById(R.id.tvInfo);
		// Text and button label for the no-network empty view shown by onNoNet; the button's click
		// is bound in bindListeners.
		this.infoText.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");

		this.retryButton = (Button) findViewById(R.id.btnEvent);
		this.retryButton.setText("重新加载");

		refreshListViews[0] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView1);
		listViews[0] = (ListView) findViewById(R.id.listview1);

		refreshListViews[1] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView2);
		listViews[1] = (ListView) findViewById(R.id.listview2);

		refreshListViews[2] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView3);
		listViews[2] = (ListView) findViewById(R.id.listview3);

		refreshListViews[3] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView4);
		listViews[3] = (ListView) findViewById(R.id.listview4);

		refreshListViews[4] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView5);
		listViews[4] = (ListView) findViewById(R.id.listview5);

		refreshListViews[5] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView6);
		listViews[5] = (ListView) findViewById(R.id.listview6);

		refreshListViews[6] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView7);
		listViews[6] = (ListView) findViewById(R.id.listview7);

		refreshListViews[7] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView8);
		listViews[7] = (ListView) findViewById(R.id.listview8);

		userAdapters[0] = new UserInfoAdapter(mContext, userList1);
		userAdapters[1] = new UserInfoAdapter(mContext, userList2);
		userAdapters[2] = new UserInfoAdapter(mContext, userList3);
		userAdapters[3] = new UserInfoAdapter(mContext, userList4);
		userAdapters[4] = new UserInfoAdapter(mContext, userList5);
		userAdapters[5] = new UserInfoAdapter(mContext, userList6);
		userAdapters[6] = new UserInfoAdapter(mContext, userList7);
		userAdapters[7] = new UserInfoAdapter(mContext, userList8);

		refreshListViews[0].setListView(listViews[0]);
		// Pull-down refresh is turned off; only the footer's load-more is used, and it is hidden
		// later when a tab reaches its last page.
		refreshListViews[0].setCanpull(false);
		refreshListViews[0].addFooter();
		// The listener does not carry its own index: loadEvaluators pages whichever tab
		// currentPosition names, which is the only visible list.
		refreshListViews[0].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[1].setListView(listViews[1]);
		refreshListViews[1].setCanpull(false);
		refreshListViews[1].addFooter();
		refreshListViews[1].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[2].setListView(listViews[2]);
		refreshListViews[2].setCanpull(false);
		refreshListViews[2].addFooter();
		refreshListViews[2].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[3].setListView(listViews[3]);
		refreshListViews[3].setCanpull(false);
		refreshListViews[3].addFooter();
		refreshListViews[3].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[4].setListView(listViews[4]);
		refreshListViews[4].setCanpull(false);
		refreshListViews[4].addFooter();
		refreshListViews[4].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[5].setListView(listViews[5]);
		refreshListViews[5].setCanpull(false);
		refreshListViews[5].addFooter();
		refreshListViews[5].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[6].setListView(listViews[6]);
		refreshListViews[6].setCanpull(false);
		refreshListViews[6].addFooter();
		refreshListViews[6].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		refreshListViews[7].setListView(listViews[7]);
		refreshListViews[7].setCanpull(false);
		refreshListViews[7].addFooter();
		refreshListViews[7].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadEvaluators();
			}
		});

		// Each list gets the adapter built on the list with the same index, so
		// notifyDataSetChanged on userAdapters[i] redraws listViews[i].
		listViews[0].setAdapter(userAdapters[0]);
		listViews[1].setAdapter(userAdapters[1]);
		listViews[2].setAdapter(userAdapters[2]);
		listViews[3].setAdapter(userAdapters[3]);
		listViews[4].setAdapter(userAdapters[4]);
		listViews[5].setAdapter(userAdapters[5]);
		listViews[6].setAdapter(userAdapters[6]);
		listViews[7].setAdapter(userAdapters[7]);
	}

	private void bindListeners() {
		this.retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeats the full first load; it clears and refills evaluateList.
				loadAllEvaluators();
			}
		});

		tabGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				currentPosition = position;

				// The tab highlight moves even before data exists; the guard below stops the rest
				// until the first response has filled evaluateList.
				galleryAdapter.setSelectedIndex(position);

					if (evaluateList == null || evaluateList.size() == 0) {
						return;
					}
					AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate evaluate = evaluateList.get(position);

					int peopleCount = evaluate.peopleCount;
					peopleCountText.setText(peopleCount + "人选择了这项优势");
					if (peopleCount != 0) {
						dividerView.setVisibility(View.VISIBLE);
					} else {
						dividerView.setVisibility(View.INVISIBLE);
					}
					// The cached isLastPage flag decides the footer: a finished tab shows
					// load-all-complete with the footer disabled, while any other tab gets its
					// footer re-enabled.
					if (evaluate.isLastPage) {
						refreshListViews[currentPosition].completeLoadAll();
						refreshListViews[currentPosition].enableFooter(false);
					} else {
						refreshListViews[currentPosition].startLoad();
						refreshListViews[currentPosition].enableFooter(true);
					}
					List<UserInfo> userInfoList = evaluate.userInfoList;
					if (userInfoList != null) {
						// Replaces the tab's rows with the cached list, which loadEvaluators keeps
						// extended, so returning to a tab shows every page fetched so far without
						// refetching.
						userLists[currentPosition].clear();
						userLists[currentPosition].addAll(userInfoList);
						userAdapters[currentPosition].notifyDataSetChanged();
						// Hides all eight wrappers and then shows the selected one, so the list on
						// screen always matches currentPosition. This only happens when the cached
						// list is non-null.
						for (int i = 0; i < refreshListViews.length; i++) {
							refreshListViews[i].setVisibility(View.INVISIBLE);
						}
						refreshListViews[currentPosition].setVisibility(View.VISIBLE);
					}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the current tab's list is visible, so the click position indexes
				// userLists[currentPosition].
				if (userLists[currentPosition] == null || userLists[currentPosition].size() == 0) {
					return;
				}

				UserInfo user = (UserInfo) userLists[currentPosition].get(position);

				// Compares the app's uid string with the clicked user's uid as text. The user's
				// own card opens without an extra, and anyone else's opens with their uid as
				// "uid".
				if (CytavoApp.getUid().equals(String.valueOf(user.getUid()))) {
					Intent intent = new Intent(mContext, SelfCardActivity.class);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, SelfCardActivity.class);
					intent.putExtra("uid", user.getUid());
					mContext.startActivity(intent);
				}
			}
		};

		listViews[0].setOnItemClickListener(listener);
		listViews[1].setOnItemClickListener(listener);
		listViews[2].setOnItemClickListener(listener);
		listViews[3].setOnItemClickListener(listener);
		listViews[4].setOnItemClickListener(listener);
		listViews[5].setOnItemClickListener(listener);
		listViews[6].setOnItemClickListener(listener);
		listViews[7].setOnItemClickListener(listener);

	}

	/**
	 * 加载评价该优势的人员列表
	 */
	private void loadEvaluators() {
		// The dialog is closed in onFinish.
		showLoadingDialog();
		RequestOptions options = new RequestOptions();
		// Error toasts are suppressed; onNoNet shows its own network toast instead.
		options.toastOnError = false;
		PageableEvaluatorsRequestBean bean = new PageableEvaluatorsRequestBean();
		if (hostId != 0) {
			bean.setHostId(hostId);
		}
		// Captured so the page counter is corrected for the tab that issued the request, even if
		// the user switches tabs before the reply arrives.
		final int position = currentPosition;
		// Pre-increment, so the first load-more on a tab requests page 2 (counter 1 becomes 2),
		// and each later one requests one page further.
		bean.setPageNo(++pageNos[position]);
		// Server advantage types are one-based: tab 0 sends type 1 and tab 7 sends type 8.
		bean.setVantageType(position + 1);
		RequestManager.getInstance().post(ApiUrls.PAGEABLE_EVALUATORS, bean,
				AdvantagesEvaluateUserListResponseBean.class, options,
				CytavoApp.getInstance(),
				new ResponseHandler<AdvantagesEvaluateUserListResponseBean>() {
					@Override
					public void onSuccess(
							AdvantagesEvaluateUserListResponseBean bean) {
						// A missing body, a non-zero code or missing data rolls the counter back,
						// so the next footer load asks for the same page again.
						if (bean == null || bean.code != 0 || bean.getData() == null) {
							pageNos[position]--;
							return;
						}

						AdvantagesEvaluateUserListResponseBean.PageableEvaluator data = bean.getData();
						List<UserInfo> evaluators = data.getEvaluators();

						// On the last page the footer is disabled, which stops further onLoad
						// calls for this tab.
						if (data.isLastPage()) {
							refreshListViews[currentPosition].completeLoadAll();
							refreshListViews[currentPosition].enableFooter(false);
						}
						// The count text and divider only change when rows arrive; an empty page
						// leaves them as they were.
						if (evaluators != null && evaluators.size() != 0) {
							peopleCountText.setText(data.getPeopleCount() + "人选择了这项优势");
							if (data.getPeopleCount() != 0) {
								dividerView.setVisibility(View.VISIBLE);
							} else {
								dividerView.setVisibility(View.INVISIBLE);
							}
							userLists[currentPosition].addAll(evaluators);
							userAdapters[currentPosition].notifyDataSetChanged();
						}

						//缓存数据
						AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate evaluate = evaluateList.get(currentPosition);
						if (evaluators != null && evaluate.userInfoList != null) {
							evaluate.userInfoList.addAll(evaluators);
						}
						evaluate.isLastPage = data.isLastPage();
						evaluate.peopleCount = data.getPeopleCount();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						// Stops the footer's loading state whether the request succeeded or
						// failed.
						if (refreshListViews[currentPosition] != null) {
							refreshListViews[currentPosition].stopRefreshingLoading();
						}
					}

					@Override
					public void onFailed(String error) {
						// Rolls back the page increment so a retry requests the same page.
						pageNos[position]--;
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						pageNos[position]--;
						ToastFactory
								.showToast(mContext, getResources().getString(R.string.network_error));
					}
				});
	}
	/**
	 * 加载所有人员
	 */
	private void loadAllEvaluators() {
		// Reset for each attempt, so a retry after a no-network failure can hide the empty view
		// again when it finishes.
		loadFailed = false;
		showLoadingDialog();
		RequestOptions options = new RequestOptions();
		options.toastOnError = false;
		AllEvaluatorsRequestBean bean = new AllEvaluatorsRequestBean();
		if (hostId != 0) {
			bean.setHostId(hostId);
		}
		RequestManager.getInstance().post(ApiUrls.ALL_EVALUATORS, bean,
				AdvantagesEvaluateListResponseBean.class, options,
				CytavoApp.getInstance(),
				new ResponseHandler<AdvantagesEvaluateListResponseBean>() {
					@Override
					public void onSuccess(
							AdvantagesEvaluateListResponseBean bean) {
						// A bad response returns before evaluateList is touched, so the previous
						// data, if any, stays.
						if (bean == null || bean.code != 0 || bean.data == null) {
							return;
						}
						// Replaces every tab's cached entry with the server's full list.
						evaluateList.clear();
						evaluateList.addAll(bean.data.allUserInfoList);
						if (evaluateList == null || evaluateList.size() == 0) {
							return;
						}
						// Scores are parsed and the starting tab is chosen only on the first
						// successful response; later reloads keep the user's current tab.
						if (percents == null) {
							Object[] percentsArr = bean.data.percents.toArray();
							if (percentsArr.length > 0) {
								percents = new int[percentsArr.length];
								for (int ii = 0; ii < percentsArr.length; ii++) {
									// Each element goes through its string form into
									// Integer.parseInt, so it must print as a plain integer; a
									// value such as "12.5" throws NumberFormatException.
									int percent = Integer.parseInt(String.valueOf(percentsArr[ii]));
									percents[ii] = percent;
								}
								// Opens on the strongest advantage: scores {20, 55, 25} select tab
								// 1.
								currentPosition = indexOfMax(percents);
								galleryAdapter.setScores(percents);
								tabGallery.setSelection(currentPosition);
								galleryAdapter.notifyDataSetChanged();
							}
						}

						AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate evaluate = evaluateList.get(currentPosition);

						int peopleCount = evaluate.peopleCount;
						peopleCountText.setText(peopleCount + "人选择了这项优势");
						if (peopleCount != 0) {
							dividerView.setVisibility(View.VISIBLE);
						} else {
							dividerView.setVisibility(View.INVISIBLE);
						}
						// A first page that is already the last disables the footer at once.
						if (evaluate.isLastPage) {
							refreshListViews[currentPosition].completeLoadAll();
							refreshListViews[currentPosition].enableFooter(false);
						}
						List<UserInfo> userInfoList = evaluate.userInfoList;
						if (userInfoList != null) {
							// Fills the visible tab's list from the first response.
							userLists[currentPosition].addAll(userInfoList);
						}
						userAdapters[currentPosition].notifyDataSetChanged();
						// Same visibility switch as the gallery handler: only the selected tab's
						// wrapper is shown.
						for (int i = 0; i < refreshListViews.length; i++) {
							refreshListViews[i].setVisibility(View.INVISIBLE);
						}
						refreshListViews[currentPosition].setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						if (refreshListViews[currentPosition] != null) {
							refreshListViews[currentPosition].stopRefreshingLoading();
						}
						// Hides the mask and empty view only when loadFailed is still false.
						if (!loadFailed) {
							maskView.setVisibility(View.GONE);
							emptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						loadFailed = true;
						// Hides the mask and shows the empty view with the retry button.
						closeLoadingDialog();
						maskView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						ToastFactory
								.showToast(mContext, getResources().getString(R.string.network_error));
					}
				});
	}

	/**
	 * 从列表中找出数值最大的项
	 */
	private int indexOfMax(int[] scores) {
		// A missing or empty score array falls back to the first tab.
		if (scores == null || scores.length == 0) {
			return 0;
		}
		int result = 0;
		// The search starts at 0 with strict comparison, so if no score is positive the result is
		// 0, and ties keep the earliest index: {10, 40, 40, 5} gives 1.
		int max = 0;
		for (int ii = 0; ii < scores.length; ii++) {
			if (scores[ii] > max) {
				max = scores[ii];
				result = ii;
			}
		}
		return result;
	}

	/**
	 * Estimates how far the list has scrolled in pixels, assuming every row is as tall as the
	 * first visible child. Returns 0 when no child is laid out.
	 */
	public int getListScrollY(ListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();
		// The hidden part of the top child plus the full rows above it: first visible position 3,
		// height 100 and top -30 give 330.
		return -top + firstVisiblePosition * c.getHeight();
	}

}
