/*
 * Shows a paged list of matched job chances, loaded from the chance-list endpoint, with
 * pull-to-refresh, a "more" footer for further pages and lazily inflated empty or error views.
 * Every load goes through requestPage, whose handler merges results into the shared chances list,
 * rebuilds the jids array and switches footers and empty views. A detail screen started from an
 * item can ask, over EventBus, for the next page through LoadNextEvent. The fragment answers with
 * LoadNextSuccessEvent or LoadNextEmptyEvent, guarded by the loadingNext flag. The parent
 * ChanceTabFragment is told whether there is content to show.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.adapters.SearchPositionAdapter2;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.GoudaJobListRequestBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.eventbus.LoadNextEmptyEvent;
import com.cytavo.official.eventbus.LoadNextEvent;
import com.cytavo.official.eventbus.LoadNextSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.JobInfoActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChancePositionListFragment extends NewBaseFragment {

	private View moreFooter;
	private View chanceFooter;
	private View moreProgressBar;
	private View moreFooterContainer;
	private TextView moreText;

	/**
	 * Page number of the next request; after a successful response that is not the last page it
	 * already points one past the page just loaded.
	 */
	private int page;

	private TextView hintText;
	private TextView statusText;

	private ViewStub goSubscribeStub;
	private ViewStub changeSubscribeStub;
	private ViewStub networkErrorStub;

	private View goSubscribeView;
	private View changeSubscribeView;
	private View networkErrorView;

	private ListView listView;

	/**
	 * Empty-state codes passed to showEmptyState; any other value makes it do nothing.
	 */
	private int STATE_NETWORK_ERROR = 2;
	private int STATE_GO_SUBSCRIBE = 3;
	private int STATE_CHANGE_SUBSCRIBE = 4;

	private TextView footerSubscribeButton;
	private TextView footerSearchButton;

	private SearchPositionAdapter2 adapter = null;

	private List<GoudaJobResponseBean> chances = new ArrayList<GoudaJobResponseBean>();

	private GoudaJobListRequestBean request = new GoudaJobListRequestBean(30);

	private long lastClickTime;
	/**
	 * Starts true, so the first load in onCreate shows no loading indicator until onHiddenChanged
	 * reports the fragment as visible.
	 */
	private boolean hidden = true;

	/**
	 * Job ids handed to the detail screen; rebuilt after each successful load and on return from
	 * that screen.
	 */
	private String[] jids;

	/**
	 * Set only while answering a LoadNextEvent, so the response handler knows to post a success or
	 * empty event back and to send only the new page's ids.
	 */
	private boolean loadingNext;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in the item click listener.
		if (1 == requestCode && Activity.RESULT_OK == resultCode) {
			jids = new String[chances.size()];
			int size = chances.size();
			for (int i = 0; i < size; i++) {
				jids[i] = chances.get(i).getJid();
			}
			if (data != null) {
				final int clickIndex = data.getIntExtra("clickIndex", 0);
				// The scroll is posted so it runs after the list has laid out; for example,
				// clickIndex 7 scrolls to row 7, while 2 scrolls back to the top.
				if (clickIndex >= 4) {
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(clickIndex);
						}
					});
				} else {
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(0);
						}
					});
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chance_list);
		initViews();
		bindListeners();
		// Runs after initViews and bindListeners because the response handler uses the list,
		// adapter and footers they set up.
		loadPage(1, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PageStack.getInstance().removeFragment(this);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConditionChangedEvent event) {
		// 订阅条件变更
		if (null != event) {
			// 刷新列表
			loadPage(1, true);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Kept so loadPage can skip the loading indicator while the fragment is not shown.
		this.hidden = hidden;
		if (!hidden) {
			loadPage(1, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 防止重复点击
				long nowTime = System.currentTimeMillis();
				// Clicks within 2000 ms of the last accepted one are dropped, so a double tap
				// opens only one detail screen.
				if (nowTime - lastClickTime <= 2000L) {
					return;
				}
				lastClickTime = nowTime;
				EventTracker.onEvent(
						context,
						context.getResources().getString(
								R.string.Subscribe_list_job_detail), PageStack.getInstance().getCurrentPagePath());

				Intent intent = new Intent(context, JobInfoActivity.class);
				intent.putExtra("jids", jids);
				intent.putExtra("from_chance", true);
				intent.putExtra("clickIndex", position);
				intent.putExtra("classname", "ChancePositionListFragment");
				// Code 1 brings the result back to onActivityResult, which restores the list
				// position.
				startActivityForResult(intent, 1);
			}
		});

		// The stubs inflate only once, so their buttons are wired in these inflate callbacks
		// instead of up front.
		networkErrorStub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				inflated.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLoading();
						loadPage(1, true);
					}
				});
			}
		});
		goSubscribeStub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				TextView btnGoSubscribe = (TextView) inflated.findViewById(R.id.tv_empty_btn_01);
				btnGoSubscribe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, SubscribedChancesActivity.class);
						startActivity(intent);
					}
				});
			}
		});
		changeSubscribeStub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				TextView btnChanceSubscribe = (TextView) inflated.findViewById(R.id.tv_empty_btn_01);
				TextView btnChangeSearch = (TextView) inflated.findViewById(R.id.tv_search);
				btnChanceSubscribe.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, SubscribedChancesActivity.class);
						startActivity(intent);
					}
				});

				btnChangeSearch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SearchActivity.class);
						intent.putExtra("intent_search_type", 2);
						startActivity(intent);
					}
				});
			}
		});
		footerSubscribeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SubscribedChancesActivity.class);
				startActivity(intent);
			}
		});
		footerSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("intent_search_type", 2);
				startActivity(intent);
			}
		});
		moreFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible progress bar means a page request is already running, so a second tap
				// is ignored.
				if (moreProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				moreText.setVisibility(View.GONE);
				moreProgressBar.setVisibility(View.VISIBLE);
				if (!chances.isEmpty()) {
					// page already holds the next page number, set after the last successful
					// response.
					requestPage(page);
				}
			}
		});
	}

	/**
	 * Inflates the chosen view the first time it is needed and afterwards just shows it, hiding
	 * the other two if they exist.
	 */
	private void showEmptyState(int state) {

		if (state == STATE_GO_SUBSCRIBE) {
			if (goSubscribeView == null) {
				goSubscribeView = goSubscribeStub.inflate();
			} else {
				goSubscribeView.setVisibility(View.VISIBLE);
			}
			if (changeSubscribeView != null) {
				changeSubscribeView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
		} else if (state == STATE_CHANGE_SUBSCRIBE) {
			if (changeSubscribeView == null) {
				changeSubscribeView = changeSubscribeStub.inflate();
			} else {
				changeSubscribeView.setVisibility(View.VISIBLE);
			}
			if (goSubscribeView != null) {
				goSubscribeView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
		} else if (state == STATE_NETWORK_ERROR) {
			if (networkErrorView == null) {
				networkErrorView = networkErrorStub.inflate();
			} else {
				networkErrorView.setVisibility(View.VISIBLE);
			}

			if (goSubscribeView != null) {
				goSubscribeView.setVisibility(View.GONE);
			}

			if (changeSubscribeView != null) {
				changeSubscribeView.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {
		chanceFooter = LayoutInflater.from(context).inflate(R.layout.layout_chance_list_footer, null, false);
		footerSubscribeButton = (TextView) chanceFooter.findViewById(R.id.tv_subscribe);
		footerSearchButton = (TextView) chanceFooter.findViewById(R.id.tv_search);
		moreFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, null, false);
		moreFooterContainer = moreFooter.findViewById(R.id.footer);
		moreProgressBar = moreFooter.findViewById(R.id.search_progressBar);
		moreText = (TextView) moreFooter.findViewById(R.id.search_more);
		changeSubscribeStub = (ViewStub) findViewById(R.id.vs_empty_change_subscribe);
		goSubscribeStub = (ViewStub) findViewById(R.id.vs_empty_go_subscribe);
		networkErrorStub = (ViewStub) findViewById(R.id.vs_empty_network_error);
		pullListView = (PullToRefreshListView) findViewById(R.id.praListView);
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new RefreshListener());
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		// The footer is added before setAdapter and removed at once so the list can take footers
		// later; it starts hidden until a last page arrives.
		listView.addFooterView(chanceFooter, null, false);
		adapter = new SearchPositionAdapter2(context, chances);
		listView.setAdapter(adapter);
		listView.removeFooterView(chanceFooter);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadNextEvent event) {
		// 背景页面需要加载下一页
		if (event != null) {
			if (event.classname.equals("ChancePositionListFragment")) {
				// The "more" footer container decides whether a next page is requested or the
				// detail screen is told there is none.
				if (moreFooterContainer.getVisibility() == View.VISIBLE) {
					// 加载下一页内容
					loadingNext = true;
					// requestPage(page) fetches the page after the last one loaded, since page was
					// already advanced.
					requestPage(page);
				} else {
					// 没有下一页了，发消息通知背景页面
					LoadNextEmptyEvent empty = new LoadNextEmptyEvent();
					EventBus.getDefault().post(empty);
				}
			}
		}
	}

	private void notifyParentLoading(boolean loading) {
		// Only a ChanceTabFragment parent is told; any other parent, or none, is left alone.
		if (getParentFragment() != null && getParentFragment() instanceof ChanceTabFragment) {
			ChanceTabFragment chanceTabFragment = (ChanceTabFragment) getParentFragment();
			chanceTabFragment.setLoading(loading);
		}
	}

	private void setChanceFooterVisible(boolean visible) {
		// Removing first keeps repeated calls from adding the footer twice.
		listView.removeFooterView(chanceFooter);
		if (visible) {
			listView.addFooterView(chanceFooter, null, false);
		}
	}

	private void loadPage(int page, boolean showProgress) {

		// The indicator shows only when asked for and while the fragment is visible; the request
		// is sent either way.
		if (showProgress && !hidden) {
			showLoading();
		}
		requestPage(page);
	}

	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The list only pulls from the start, so a pull-up just ends the refresh without
			// loading.
			pullListView.onRefreshComplete();
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			requestPage(1);
		}

	}

	private void requestPage(final int page) {
		// Stored before the request so the handler and later calls see the page being fetched.
		this.page = page;
		request.setPage(page);
		RequestManager.getInstance().post(ApiUrls.chanceListUrl, request, GoudaJobListResponseBean.class, null,
				context, new ResponseHandler<GoudaJobListResponseBean>() {

					@Override
					public void onSuccess(GoudaJobListResponseBean result) {
						if (result != null && result.code == 0) {
							// A response with code 0 but an empty list falls to the else branch
							// and is treated as no results, not as an error.
							if (result.getChanceList() != null && !result.getChanceList().isEmpty()) {
								notifyParentLoading(true);
								hideEmptyViews();
								// Page 1 replaces the list, as after a refresh or a change of
								// conditions; later pages append.
								if (page == 1) {
									chances.clear();
								}
								chances.addAll(result.getChanceList());
								setChanceFooterVisible(result.getIsLastPage() == 1);
								adapter.notifyDataSetChanged();
								// For a load-next the ids are only the new page's; for example,
								// with 30 rows shown and 30 more fetched, jids holds 30 ids
								// instead of 60.
								if (loadingNext) {
									jids = new String[result.getChanceList().size()];
									int size = result.getChanceList().size();
									for (int i = 0; i < size; i++) {
										jids[i] = result.getChanceList().get(i).getJid();
									}
								} else {
									jids = new String[chances.size()];
									int size = chances.size();
									for (int i = 0; i < size; i++) {
										jids[i] = chances.get(i).getJid();
									}
								}
								if (loadingNext) {
									loadingNext = false;
									LoadNextSuccessEvent success = new LoadNextSuccessEvent();
									success.jids = jids;
									success.classname = "ChancePositionListFragment";
									EventBus.getDefault().post(success);
								}
							} else {
								// The waiting detail screen is told there is nothing more, so it
								// does not wait.
								if (loadingNext) {
									loadingNext = false;
									LoadNextEmptyEvent empty = new LoadNextEmptyEvent();
									EventBus.getDefault().post(empty);
								}
								notifyParentLoading(false);
								// Status 11 leads to the go-subscribe view, any other status to
								// the change-subscribe view; either shows only when nothing was
								// loaded before.
								if (result.getResultStatus() == 11) {
									// 没有订阅任何职位
									if (chances.isEmpty()) {
										showEmptyState(STATE_GO_SUBSCRIBE);
									}
								} else {// 订阅没有匹配到职位
									if (chances.isEmpty()) {
										showEmptyState(STATE_CHANGE_SUBSCRIBE);
									}
								}
							}
							// The end-of-list footer tracks the last-page flag whenever rows
							// exist, including when this page came back empty.
							if (!chances.isEmpty()) {
								setChanceFooterVisible(result.getIsLastPage() == 1);
							}

							// Advancing page here is what makes the next footer tap or
							// LoadNextEvent fetch the following page; for example, after page 1
							// with isLastPage 0, page becomes 2.
							if (result.getIsLastPage() == 0) {
								ChancePositionListFragment.this.page++;
								moreProgressBar.setVisibility(View.GONE);
								moreText.setVisibility(View.VISIBLE);
								setMoreFooterVisible(true);
							} else {
								setMoreFooterVisible(false);
							}
						} else {
							// A null result or a nonzero code is handled the same as a failed
							// request.
							onFailed(null);
						}
					}

					@Override
					public void onFailed(String errorInfo) {
						// Ends any pending load-next so the detail screen gets an answer even on
						// failure.
						if (loadingNext) {
							loadingNext = false;
							EventBus.getDefault().post(new LoadNextEmptyEvent());
						}
						// With no rows, the network error view is shown and a tap on it reloads
						// page 1; with rows, the "more" text comes back so the user can tap it to
						// retry.
						if (chances.isEmpty()) {
							notifyParentLoading(false);
							showEmptyState(STATE_NETWORK_ERROR);
						} else {
							moreProgressBar.setVisibility(View.GONE);
							moreText.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFinish() {
						// Clears both the loading indicator and the pull-to-refresh spinner.
						dismissLoading();
						pullListView.onRefreshComplete();
					}

					@Override
					public void onNoNet() {
						// Handled the same way as onFailed.
						if (loadingNext) {
							loadingNext = false;
							EventBus.getDefault().post(new LoadNextEmptyEvent());
						}
						if (chances.isEmpty()) {
							notifyParentLoading(false);
							showEmptyState(STATE_NETWORK_ERROR);
						} else {
							moreProgressBar.setVisibility(View.GONE);
							moreText.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	private void setMoreFooterVisible(boolean visible) {
		// Removing first keeps the footer from being added twice.
		listView.removeFooterView(moreFooter);
		if (visible) {
			listView.addFooterView(moreFooter, null, false);
		}
	}

	private void hideEmptyViews() {
		// On a stub that has already been inflated, setVisibility hides the inflated view; on one
		// that has not, GONE leaves it uninflated.
		goSubscribeStub.setVisibility(View.GONE);
		changeSubscribeStub.setVisibility(View.GONE);
		networkErrorStub.setVisibility(View.GONE);
	}
}
