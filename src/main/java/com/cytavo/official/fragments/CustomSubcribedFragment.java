/*
 * Shows a paged list of school or campus-talk items, chosen by the "type" fragment argument.
 * requestData() posts the request for the current page, and the EventBus handlers fill the shared
 * schools list. Each handler acts only on responses whose posterClass matches this activity's
 * class and whose url matches one of its endpoints. Pull-to-refresh and ConditionChangedEvent
 * reset to page 1 and replace the list, while tapping the footer asks for the next page and
 * appends it. Empty results and network errors swap the list for emptyView, which holds an action
 * button that opens another screen or retries.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.SchoolListAdapter;
import com.cytavo.official.bean.CustomSubscribedResponseBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.DefineFeedByFilterIdUI;
import com.cytavo.official.ui.NewSubscribeActivity;
import com.cytavo.official.ui.NewSubscribeConditionActivity;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义或定制校园宣讲会或宣讲讲等订阅列表
 */
public class CustomSubcribedFragment extends NewBaseFragment {
	/**
	 * Container shown instead of the list when a load is empty or fails; the handlers add the
	 * child view it displays.
	 */
	private FrameLayout emptyView;
	private static final int STATE_NONE = 0;
	/**
	 * Value of loadMode meaning the response replaces the list; the footer click sets loadMode to
	 * 2, meaning the response is appended.
	 */
	private static final int STATE_PAGE_ONE = 1;

    /**自定义二级标题*/
	public static final String TYPE_XIAOZHAO = "xiaozhao";
	/**定制宣讲会二级标题*/
	public static final String TYPE_XUANJIANGHUI_SUBSCRIBED = "xuanjianghui_subscribed";
	/**自定义宣讲会二级标题*/
	public static final String TYPE_XUANJIANGHUI_SIGN = "xuanjianghui_sign";

	/**
	 * Read from the "type" argument the first time it is needed. It selects the endpoint in
	 * requestData() and the detail screen opened on tap, and should equal one of the TYPE_
	 * constants.
	 */
	public String type;// 类型

	/**定制宣讲会二级标题筛选类型*/
	public static final int FILTER_CAREER_TALK = 1;
	/**自定义宣讲会二级标题筛选类型*/
	public static final int FILTER_SIGN_UP = 2;

	private ListView listView;
    private View footerView;
    private View footerContainer;
    private View progressBar;
    private TextView moreText;

	private SchoolListAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is changed in place, then notifyDataSetChanged()
	 * redraws the list.
	 */
	private ArrayList<SchoolBean> schools = new ArrayList<>();
	private int loadMode = STATE_PAGE_ONE;
	/**
	 * Page number, starting at 1, sent with pageSize 30. The footer click increments it; refresh
	 * and condition changes reset it to 1.
	 */
	private int page = 1;
	private int pageSize = 30;

	public static final String EXTRA_SCHOOL_ID = "school_id";

	/**
	 * Needs listView and footerView from initViews(). The footer is added before setAdapter, which
	 * older ListView versions require.
	 */
	private void initAdapter() {
		adapter = new SchoolListAdapter(context, schools);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh goes back to page one so the response clears the list instead of
				// appending to it.
				loadMode = STATE_PAGE_ONE;
				page = 1;
				requestData();
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SchoolBean school = schools.get(position);
				if (school == null) {
					return;
				}
				// The argument is read again here in case no request has set type yet.
				if (StringUtils.isEmpty(type)) {
					if (getArguments() != null) {
						type = getArguments().getString("type");
					}
				}

				if (!StringUtils.isEmpty(type)) {
					Intent intent = new Intent();
					// Each type sends a different id: subscribed talks use careerTalkId and
					// signed-up talks use id. Campus items use their H5 url in a web view when it
					// is non-empty, and otherwise use projectId on the project detail screen.
					if (TYPE_XUANJIANGHUI_SUBSCRIBED.equals(type)) {
						intent.putExtra("school_id", school.getCareerTalkId());
						intent.putExtra("logourl", school.getLogoUrl());
						intent.putExtra("companyname", school.getCompanyName());
						intent.setClass(context, CampusDetailUI.class);
					} else if (TYPE_XUANJIANGHUI_SIGN.equals(type)) {
						intent.putExtra("school_id", school.getId());
						intent.putExtra("logourl", school.getLogoUrl());
						intent.putExtra("companyname", school.getCompanyName());
						intent.setClass(context, CampusDetailUI.class);
					} else if (TYPE_XIAOZHAO.equals(type)) {
						if(school.getH5Url() != null && !"".equals(school.getH5Url())){
							intent.setClass(context, WebViewActivity.class);
							intent.putExtra("url",school.getH5Url());
							intent.putExtra("hasShareBtn",true);
						} else {
							intent.putExtra("school_id", school.getProjectId());
							intent.putExtra("logourl", school.getLogoUrl());
							intent.setClass(context, ShoolProDetailUI.class);
							intent.putExtra("hasShareBtn",true);
						}
					}
					startActivity(intent);
				}
			}
		});

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the spinner in place of the "more" text until a response handler switches
				// them back.
				moreText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadMode = 2; // loading the next page
				page += 1;
				requestData();
			}
		});
	}

	private void initViews() {
		emptyView = (FrameLayout) findViewById(R.id.empty_view);
		// Both the empty view and the list start hidden and are revealed by the first response
		// handler.
		emptyView.setVisibility(View.GONE);
		pullListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = pullListView.getRefreshableView();
		listView.setVisibility(View.INVISIBLE);

		// Inflated with no parent, so it can be added as a list footer later.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.item_footer, null);
		footerContainer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before initAdapter() and initListeners() use them, so this order cannot
		// change.
		setContentView(R.layout.custom_subscribed_layout);
		initViews();
		initAdapter();
		initListeners();
		// First load: page one in replace mode.
		loadMode = STATE_PAGE_ONE;
		page = 1;
		requestData();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CustomSubscribedResponseBean data) {
		// Handles the campus and subscribed-talk endpoints. The footer spinner is reset before any
		// filtering, so it stops even for responses this screen ignores.
		dismissLoading();
		progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
		// Skips responses posted on behalf of another activity class.
		if (data != null
				&& data.requestParams.posterClass == getActivity().getClass()) {
			if (data.requestParams.url.equals(ApiUrls.XIAOZHAO_LIST)
					|| data.requestParams.url.equals(ApiUrls.XUANJIANGHUI_SUBSCRIBED_LIST)) {
				CustomSubscribedResponseBean.CustomSubscribedItem item = data.getData();
				if (item.getList() != null
						&& item.getList().size() > 0) {
					emptyView.setVisibility(View.GONE);
					pullListView.setVisibility(View.VISIBLE);
					// In replace mode the old items are cleared first; e.g. a refresh returning 30
					// items leaves exactly those 30.
					if (loadMode == STATE_PAGE_ONE) {
						schools.clear();
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.SUCCESS);
					}
					// A nonzero isLastPage removes the footer so no further page can be requested.
					// Zero adds it back, but only if no footer is present.
					if (item.getIsLastPage() != 0) {
						listView.removeFooterView(footerView);
					} else {
						addFooterOnce(footerView);
					}
					schools.addAll(item.getList());
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
				} else {
					listView.removeFooterView(footerView);
					if (loadMode == STATE_PAGE_ONE) {
						schools.clear();
						pullListView.onRefreshComplete(true,
								LoadingLayout.RefreshState.SUCCESS);
						adapter.notifyDataSetChanged();

						// A value of 1 shows a go-subscribe prompt, and 0 shows a view that opens
						// SubscribedChancesActivity. Other values leave the empty view as it was.
						if (item.getHasCustomFilter() == 1) {
							emptyView
									.addView(EmptyViews.createEmptyView(context,
											EmptyViews.TYPE_GO_SUBSCRIBE,
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// The prompt opens the condition screen with the
													// campus or school-talk filter type to match this
													// list. For the signed-up type the click does
													// nothing.
													if (TYPE_XIAOZHAO
															.equals(type)) {
														Intent intent = new Intent(
																context,
																NewSubscribeConditionActivity.class);
														intent.putExtra(
																"filter_type",
																DefineFeedByFilterIdUI.TYPE_CAMPUS);
														intent.putExtra(
																"subscribe_condition_quick_back",
																true);
														startActivity(intent);
													} else if (TYPE_XUANJIANGHUI_SUBSCRIBED
															.equals(type)) {
														Intent intent = new Intent(
																context,
																NewSubscribeConditionActivity.class);
														intent.putExtra(
																"subscribe_condition_quick_back",
																true);
														intent.putExtra(
																"filter_type",
																DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK);
														startActivity(intent);
													}
												}
											}));
						} else if (item.getHasCustomFilter() == 0) {
							View.OnClickListener clickListener = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(context,
											SubscribedChancesActivity.class);
									startActivity(intent);
								}
							};
							// Old empty views are cleared before the new one is added, so only one
							// is shown.
							emptyView.removeAllViews();
							if (TYPE_XIAOZHAO.equals(type)) {
								emptyView.addView(EmptyViews.createEmptyView(
										context,
										EmptyViews.TYPE_CHANCE_XIAOZHAO_HASHANDLED,
										clickListener));
							} else {
								emptyView.addView(EmptyViews.createEmptyView(
										context,
										EmptyViews.TYPE_CHANCE_XUANJIANGHUI_HASHANDLED,
										clickListener));
							}
						}
						emptyView.setVisibility(View.VISIBLE);
						pullListView.setVisibility(View.GONE);
					} else if (loadMode == 2) {
						Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Adds the paging fields to the common request parameters sent with every list request.
	 */
	class CustomRequestBean extends CommonParams {
		int page;
		int pageSize;
	}

	/**
	 * Shows the loading indicator and sends one POST for the current page and loadMode. Campus and
	 * subscribed-talk types are parsed as CustomSubscribedResponseBean. The signed-up type is
	 * parsed as a SchoolBean list using options.type and handled by the NewResponseListBean
	 * handler. Any other type sends nothing.
	 */
	private void requestData() {
		showLoading();
		if (StringUtils.isEmpty(type)) {
			if (getArguments() != null) {
				type = getArguments().getString("type");
			}
		}
		CustomRequestBean params = new CustomRequestBean();
		params.page = page;
		params.pageSize = pageSize;
		RequestOptions options = new RequestOptions();
		// No toast is shown when this request fails.
		options.toastOnError = false;
		options.type = new TypeToken<ArrayList<SchoolBean>>() {
		}.getType();
		if (TYPE_XIAOZHAO.equals(type)) { // 自定义
			httpManager.post2(ApiUrls.XIAOZHAO_LIST, params,
					CustomSubscribedResponseBean.class, getActivity(), null);
		} else if (TYPE_XUANJIANGHUI_SUBSCRIBED.equals(type)) { // 定制
			httpManager.post2(ApiUrls.XUANJIANGHUI_SUBSCRIBED_LIST, params,
					CustomSubscribedResponseBean.class, getActivity(), null);
		} else if (TYPE_XUANJIANGHUI_SIGN.equals(type)) { // 自定义
			httpManager.post2(ApiUrls.XUANJIANGHUI_SIGN_LIST, params,
					SchoolBean.class, getActivity(), options);
		}
	}

	/**
	 * Adds the footer only when the list has no footer at all, so repeated responses cannot stack
	 * it.
	 */
	private void addFooterOnce(View footerView2) {
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView2);
		}
	}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewResponseListBean<SchoolBean> data) {
        dismissLoading();
        progressBar.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
        if (data != null
                && data.requestParams.posterClass == getActivity().getClass()) {
            if (data.requestParams.url.equals(ApiUrls.XUANJIANGHUI_SIGN_LIST)) {
                if (data.responseList != null && !data.responseList.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    pullListView.setVisibility(View.VISIBLE);
                    if (loadMode == STATE_PAGE_ONE) {
                        schools.clear();
                        pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    }
                    // The url was already matched above, so this branch always runs and the footer
                    // is removed: the signed-up list shows a single page.
                    if(data.requestParams.url.equals(ApiUrls.XUANJIANGHUI_SIGN_LIST)){
                        listView.removeFooterView(footerView);
                    }else if (data.responseList.size() < pageSize) {
                        listView.removeFooterView(footerView);
                    }
                    schools.addAll(data.responseList);
                    adapter.notifyDataSetChanged();
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.removeFooterView(footerView);
                    if (loadMode == STATE_PAGE_ONE) {
                        schools.clear();
                        pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                        adapter.notifyDataSetChanged();

                            // On an empty first page, the schedule-empty view links to
                            // NewSubscribeActivity.
                            emptyView
                                    .addView(EmptyViews
                                            .createEmptyView(
                                                    context,
                                                    EmptyViews.TYPE_SCHEDULE_EMPTY,
                                                    new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(
                                                                    context,
                                                                    NewSubscribeActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }));

                        emptyView.setVisibility(View.VISIBLE);
                        pullListView.setVisibility(View.GONE);
                    } else if (loadMode == 2) {
                        Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ConditionChangedEvent event) {
		loadMode = STATE_PAGE_ONE;
		page = 1;
		requestData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder requestHolder) {
		dismissLoading();
		emptyView.addView(EmptyViews.createEmptyView(context,
				EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry resends with the current page and loadMode unchanged.
						requestData();
					}
				}));
		emptyView.setVisibility(View.VISIBLE);
		pullListView.setVisibility(View.GONE);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		// Status events from other activities' requests are ignored.
		if (event.requestParams == null
				|| event.requestParams.posterClass != getActivity().getClass()) {
			return;
		}
		switch (event.status) {
			case 0:
				break;
			// Only ends the pull-to-refresh animation; the list is left as it is.
			case 1:
				if (pullListView != null) {
					pullListView
							.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
				}
				break;
			// Shows the network-error view with retry, hides the list and ends the refresh
			// animation with FAIL.
			case 2:
				dismissLoading();
				emptyView.addView(EmptyViews.createEmptyView(context,
						EmptyViews.TYPE_NETWORK_ERROR,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								requestData();
							}
						}));
				emptyView.setVisibility(View.VISIBLE);
				if (pullListView != null) {
					pullListView.setVisibility(View.GONE);
					pullListView.onRefreshComplete(true,
							LoadingLayout.RefreshState.FAIL);
				}
				break;
		}
	}
}
