/*
 * Shows one paged feed picked by a custom filter id, as positions, school talks, campus
 * recruiting, company strategy items or part-time positions, chosen by the "filterType" intent
 * extra. onCreate must run initView before initData, because initData needs the list view, and
 * initData before loadPage, because it creates the shared request. loadPage posts the DissRequest
 * as JSON with a new FeedCallback that remembers the page mode: 0 for the first load, 1 for
 * pull-down and 2 for load-more. The callback parses each response into a temp list, moves the
 * timestamp cursor and posts a message. MessageHandler then merges the temp list into the shown
 * list and switches the list, empty, error and footer views.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.PositionListAdapter;
import com.cytavo.official.adapters.SchoolAdapter;
import com.cytavo.official.adapters.CompanyStrategyAdapter;
import com.cytavo.official.adapters.TopicListAdapter;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.EmptyViews;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.ViewRecycler;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 可自定义筛选条件
 */
public class DefineFeedByFilterIdUI extends BaseCustomTitleActivity implements
        View.OnClickListener {
	/**
	 * Message ids for MessageHandler. They all share one switch, so every value here must differ
	 * from every other, or two cases would collide and fail to compile.
	 */
	private static final int MSG_HIDE_ERROR_IMAGE = 5;
	private static final int MSG_SHOW_ERROR_IMAGE = 6;
	private static final int MSG_SUBMIT_SUCCESS = 7;
	private static final int MSG_SUBMIT_FAILURE = 8;
	private static final int MSG_NONE = 0;

	private static final int MSG_SHOW_LOADING = MSG_NONE + 17001;
	private static final int MSG_TOPIC_LOADED = MSG_NONE + 17002;
	private static final int MSG_EMPTY_LIST = MSG_NONE + 17003;
	private static final int MSG_HIDE_LOADING = MSG_NONE + 17004;
	private static final int MSG_HIDE_ERROR = MSG_NONE + 17005;
	private static final int MSG_SHOW_MORE = MSG_NONE + 17006;
	private static final int MSG_NETWORK_ERROR = MSG_NONE + 999999;
	private static final int MSG_NETWORK_NULL = MSG_NONE + 888888;
	private static final int MSG_DATA_NULL = MSG_NONE + 777777;
	private static final int MSG_LOADING_START = MSG_NONE + 666666;
	private static final int MSG_POSITION_LOADED = 10;
	private static final int MSG_SCHOOL_LOADED = 11;
	private static final int MSG_STRATEGY_LOADED = 12;
	private static final int MSG_LOAD_FAILED = 13;
	private static final int MSG_NO_MORE = 14;

	/**
	 * 更新过滤条件的请求码
	 */
	public static final int REQUEST_MODIFY_FILTER = 101;
	/**
	 * Values of the "filterType" extra. ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME sits in the same
	 * switch statements, so it must be a constant distinct from 0 to 4.
	 */
	public static final int TYPE_POSITION_DEFAULT = 0;
	public static final int TYPE_POSITION_SEARCH = 1;
	public static final int TYPE_SCHOOL_TALK = 2;
	public static final int TAB_0 = 0;
	public static final int TAB_1 = 1;
	public static final int TAB_2 = 2;
	public static final int TYPE_CAMPUS = 3;
	public static final int TYPE_COMPANY_STRATEGY = 4;
	public static final String TAB_INDEX_KEY = "tab_index";
	public static final String RECR_TYPE = "recr";
	public static final String CORP_ID_KEY = "corpId";
	public static final String SCHOOL_ID_KEY = "school_id";
	/** 公司语录 */
	public static final String STRATEGY_CONTENT_KEY = "strategy_content";

	private ListView listView;
	/**
	 * Set once a feed type has received a non-empty batch and never reset. An empty batch
	 * afterwards then means "no more" (MSG_NO_MORE), not "nothing at all" (MSG_LOAD_FAILED).
	 * hasPositionData serves both the default and the part-time types.
	 */
	private boolean hasPositionPage;
	private boolean hasSchoolData;
	private boolean hasStrategyData;
	private boolean hasSchoolProjectData;
	private FrameLayout emptyNetErrorLayout;
	private FrameLayout emptyLayout;
	private Context context;
	/**
	 * Created with the activity, so handleMessage runs on the main thread. Network callbacks reach
	 * the views only through this handler.
	 */
	private MessageHandler handler = new MessageHandler();
	private NetworkManager protocolManager;
	/** 页面类型 */
	private int filterType;
	/** 过滤条件ID */
	private int filterId;
	/** 过滤条件详情 */
	private FilterInfoBean filterInfo;
	/**
	 * Reused by every request. timestamp is the paging cursor, and 0 is what this class sends for
	 * a fresh start.
	 */
	private DissRequest request;
	/**
	 * Set by FeedCallback.onDone and read by finishRequest to decide whether to post
	 * MSG_DATA_NULL.
	 */
	private boolean loadingDone;
	/**
	 * Each feed type has a pair: the temp list holds the latest parsed batch written by
	 * FeedCallback, and the plain list is the one handed to the adapter and merged into by
	 * MessageHandler.
	 */
	private ArrayList<ListTopicsBean> topicList;
	private ArrayList<ListTopicsBean> topicListTemp;
	private ArrayList<SchoolBean> schoolList;
	private ArrayList<SchoolBean> schoolListTemp;
	private ArrayList<StrategyBean> strategyList;
	private ArrayList<StrategyBean> strategyListTemp;
	private ArrayList<PostionListBean> positionList;
	private ArrayList<PostionListBean> positionListTemp;
	private PositionListAdapter positionAdapter;
	private TopicListAdapter topicAdapter;
	private SchoolAdapter schoolAdapter;
	private CompanyStrategyAdapter strategyAdapter;
	private boolean hasMoreTopics;
	private boolean hasPositionData;
	private AppPreferences userManager;
	/**
	 * The "more" row added to and removed from the list. Clicking its inner footer view triggers
	 * load-more through onClick.
	 */
	private View footerView;
	private View footer;
	private TextView footerMoreText;
	private View footerProgressBar;
	private String unusedText;

	private ImageView errorImage;

	/**
	 * Needs context set first, since it fetches the network manager and inflates the footer
	 * through it.
	 */
	private void initView() {
		protocolManager = NetworkManager.getInstance(context);

		emptyNetErrorLayout = (FrameLayout) findViewById(R.id.empty_net_error);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listComments);
		mPullToRefreshListView.setOnRefreshListener(refreshListener);

		listView = mPullToRefreshListView.getRefreshableView();
		emptyLayout = (FrameLayout) findViewById(R.id.emptyLayout);
		// Only the talk and campus types replace the empty view with one that opens
		// NewSubscribeConditionActivity to edit the current filter. That activity's result comes
		// back through onActivityResult. The click does nothing while filterInfo is null.
		if (filterType == TYPE_SCHOOL_TALK) {
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyViews.createEmptyView(context,
					EmptyViews.TYPE_CHANCE_XUANJIANGHUI_HASHANDLED, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (filterInfo != null) {
								Intent intent = new Intent(
										DefineFeedByFilterIdUI.this,
										NewSubscribeConditionActivity.class);
								intent.putExtra(
										"modify_condition_quick_back_with_result",
										true);
								intent.putExtra("modify_flag", true);
								intent.putExtra("modify_info",
										filterInfo);
								startActivityForResult(
										intent,
										REQUEST_MODIFY_FILTER);
							}
						}
					}));
		} else if (filterType == TYPE_CAMPUS) {
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyViews.createEmptyView(context,
					EmptyViews.TYPE_CHANCE_XIAOZHAO_HASHANDLED, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (filterInfo != null) {
								Intent intent = new Intent(
										DefineFeedByFilterIdUI.this,
										NewSubscribeConditionActivity.class);
								intent.putExtra(
										"modify_condition_quick_back_with_result",
										true);
								intent.putExtra("modify_flag", true);
								intent.putExtra("modify_info",
										filterInfo);
								startActivityForResult(
										intent,
										REQUEST_MODIFY_FILTER);
							}
						}
					}));
		}
		// No dividers, so the gaps between items come from the item layouts and the selector
		// drawable only.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		// Inflated with a null parent, so it is only attached to the list when setFooterVisible
		// adds it.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		footer.setOnClickListener(this);

		// Tapping the network error layout retries as a first load (mode 0) with the request's
		// current fields.
		emptyNetErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPage(request, 0, true);
			}
		});
	}

	String pageTitle;
	/**
	 * Reads the filter id, type and info from the intent, where missing extras fall back to 0 and
	 * null. The type then picks the title and registration in PageStack, and onCreate finally
	 * starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only talk and campus pages are pushed back below, each under the class name plus a
		// suffix, and onDestroy removes both keys.
		PageStack.getInstance().removeActivityObject(this);

		Intent intent = getIntent();
		// A missing "filterType" gives 0, which is TYPE_POSITION_DEFAULT, so such a page shows
		// positions.
		filterId = intent.getIntExtra("filterId", 0);
		filterType = intent.getIntExtra("filterType", 0);
		filterInfo = (FilterInfoBean) intent.getSerializableExtra("filterInfo");
		// 页面标题
		switch (filterType) {
		// 职位列表
		case TYPE_POSITION_DEFAULT:
			pageTitle = getString(R.string.position_list);
			break;
		// 职位列表
		case TYPE_POSITION_SEARCH:
			pageTitle = getString(R.string.position_list);
			break;
		// 已订阅的宣讲会
		case TYPE_SCHOOL_TALK:
			pageTitle = "已订阅宣讲会";
			PageStack.getInstance().pushActivity(
					this,
					DefineFeedByFilterIdUI.class.getSimpleName()
							+ "_talk");
			break;
		// 已订阅的校招
		case TYPE_CAMPUS:
			PageStack.getInstance().pushActivity(
					this,
					DefineFeedByFilterIdUI.class.getSimpleName()
							+ "_campus");
			pageTitle = "已订阅校招";
			break;
		// 企业语录
		case TYPE_COMPANY_STRATEGY:
			pageTitle = getString(R.string.company_strategy);
			break;
		// 兼职招聘
		case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME:
			pageTitle = getString(R.string.part_job_title);
			break;
		default:
			break;
		}
		// Types without a title in the switch leave pageTitle null, so the page falls back to the
		// generic define-filter title.
		if (!StringUtils.isEmpty(pageTitle)) {
			setContentView(R.layout.disslistcom, pageTitle);// 设置显示Layout
		} else {
			setContentView(R.layout.disslistcom, getString(R.string.define_filter));// 设置显示Layout
		}
		// Must come before initView, which casts and uses context.
		context = this;
		userManager = AppPreferences.getInstance(context);
		initView();
		initData();
		loadPage(request, 0, true);

	}

	/**
	 * Builds the list and adapter pair for the current type, sets the matching item click handler
	 * and creates the request with 30 items per page. An unknown type gets no adapter.
	 */
	private void initData() {
		switch (filterType) {
		case TYPE_POSITION_DEFAULT:
		case TYPE_POSITION_SEARCH:
			positionListTemp = new ArrayList<PostionListBean>();
			positionList = new ArrayList<PostionListBean>();
			positionAdapter = new PositionListAdapter(
					context, positionList);
			setFooterVisible(true);
			listView.setAdapter(positionAdapter);
			listView.setOnItemClickListener(positionItemClick);
			break;
		case TYPE_SCHOOL_TALK:
		case TYPE_CAMPUS:
			schoolList = new ArrayList<SchoolBean>();
			schoolListTemp = new ArrayList<SchoolBean>();
			schoolAdapter = new SchoolAdapter(context, schoolList);
			setFooterVisible(true);
			listView.setAdapter(schoolAdapter);
			listView.setOnItemClickListener(schoolItemClick);
			break;
		// 企业语录
		case TYPE_COMPANY_STRATEGY:
			strategyList = new ArrayList<StrategyBean>();
			strategyListTemp = new ArrayList<StrategyBean>();
			strategyAdapter = new CompanyStrategyAdapter(
					context, strategyList);
			setFooterVisible(true);
			listView.setAdapter(strategyAdapter);
			listView.setOnItemClickListener(strategyItemClick);
			break;
		// 兼职招聘
		case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME:
			positionListTemp = new ArrayList<PostionListBean>();
			positionList = new ArrayList<PostionListBean>();
			positionAdapter = new PositionListAdapter(
					context, positionList);
			setFooterVisible(true);
			listView.setAdapter(positionAdapter);
			listView.setOnItemClickListener(positionItemClick);
			break;
		default:
			break;
		}
		// pageSize 30 is also the batch size that MessageHandler checks to decide whether to offer
		// a "more" footer.
		request = new DissRequest();
		request.pageSize = 30;
		request.timestamp = 0L;
		// Whatever the type, the footer ends up hidden, with its text showing instead of the
		// progress bar, until a full batch arrives.
		setFooterVisible(false);
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * After the filter edit screen returns OK, the timestamp is reset and the feed reloads from
	 * its start as a first load. A null data intent keeps the old filterInfo but still reloads.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_MODIFY_FILTER:
				if (data != null) {
					filterInfo = (FilterInfoBean) data.getSerializableExtra("modify_info");
				}
				request.timestamp = 0L;
				loadPage(request, 0, true);
				break;
			}
		}
	}

	/**
	 * Pull-up keeps the timestamp cursor so the next page follows the last item. Pull-down resets
	 * it to 0 and uses mode 1, which clears the list when the data arrives.
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadPage(request, 2, true);
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			request.timestamp = 0L;
			loadPage(request, 1, true);
		}
	};
	/**
	 * Opens GoudaJobInfoUI with the job id, or with the intern id when the job id is empty.
	 */
	private AdapterView.OnItemClickListener positionItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (positionList != null && positionList.size() > 0) {
				// Adapter positions include the list's header views, so the header count is
				// subtracted to index the data list.
				PostionListBean tempList = positionList
						.get(position - listView.getHeaderViewsCount());
				if (tempList == null) {
					return;
				}
				Intent dialogIntent = new Intent(DefineFeedByFilterIdUI.this,
						GoudaJobInfoUI.class);
				dialogIntent.putExtra(
						"jid",
						StringUtils.isEmpty(tempList.getJobId()) ? tempList
								.getInternId() : tempList.getJobId());
				startActivity(dialogIntent);
			}
		}
	};
	/**
	 * Adapter positions count header views and the footer row. With 1 header and 30 items, the
	 * footer is at position 31, and 31 - 1 = 30 >= 30, so the click is ignored.
	 */
	private AdapterView.OnItemClickListener schoolItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (schoolList != null && schoolList.size() > 0) {
				if(position - listView.getHeaderViewsCount() >= schoolList.size()){
					return;
				}
				SchoolBean tempList = schoolList.get(position
						- listView.getHeaderViewsCount());
				if (tempList == null) {
					return;
				}
				Intent intent = new Intent();
				// 点的是校园宣讲会
				if (tempList.getInfoType() == 4) {
					intent.putExtra(SCHOOL_ID_KEY, tempList.getCareerTalkId());
					intent.putExtra("logourl", tempList.getLogoUrl());
					intent.putExtra("companyname", tempList.getCompanyName());
					intent.setClass(context, CampusDetailUI.class);
				} else {
					if (tempList.getH5Url() == null
							|| "".equals(tempList.getH5Url())) {
						intent.putExtra(SCHOOL_ID_KEY, tempList.getProjectId());
						intent.putExtra("logourl", tempList.getLogoUrl());
						intent.setClass(context, ShoolProDetailUI.class);
					} else {
						intent.setClass(context, WebViewActivity.class);
						intent.putExtra("hasShareBtn", true);
						intent.putExtra("url",
								tempList.getH5Url());
					}

				}
				startActivity(intent);
			}
		}
	};

	/**
	 * Passes the whole clicked bean to StrategyDetailsUI as a serializable extra under
	 * STRATEGY_CONTENT_KEY.
	 */
	private AdapterView.OnItemClickListener strategyItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (strategyList != null && strategyList.size() > 0) {
				StrategyBean tempList = strategyList.get(position
						- listView.getHeaderViewsCount());
				if (tempList == null) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(context, StrategyDetailsUI.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(STRATEGY_CONTENT_KEY, tempList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.footer:
			// A visible progress bar means a load-more is already running, so a second tap must
			// not send a duplicate request.
			if (footerProgressBar.getVisibility() == View.VISIBLE) {
				// 正在加载中，无需进行操作
				return;
			}
			LogUtils.d("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.VISIBLE);
			loadPage(request, 2, true);
			break;

		// Opens DissCUI with filterId under "corpId", but only for positive ids.
		case R.id.ll_title_btn_save:
			if (filterId > 0) {
				Intent intent = new Intent(context, DissCUI.class);
				intent.putExtra("corpId", filterId);
				startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			break;
		}
	}

	/**
	 * Closes the dialog and removes both PageStack keys, whichever type this page had.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeLoadingDialog();
		PageStack.getInstance().removeActivity(this, DefineFeedByFilterIdUI.class.getSimpleName() + "_talk");
		PageStack.getInstance().removeActivity(this, DefineFeedByFilterIdUI.class.getSimpleName() + "_campus");
		ViewRecycler.clearList(topicList);
		if (handler != null) {
			// Drops queued messages so none reaches handleMessage and touches views after the
			// activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * One instance per request, so the page mode and loading flag travel with that request. It
	 * turns network events into handler messages and never touches views itself.
	 */
	class FeedCallback implements ResultListener {

		private int pageMode;
		private boolean showLoading;
		private boolean finished = false;

		public FeedCallback(int pageMode, boolean showLoading) {
			this.pageMode = pageMode;
			this.showLoading = showLoading;
		}

		/**
		 * Marks the request finished, which makes a later onDone return at once. It also posts the
		 * same hide messages for modes 0 and 1 that onDone does.
		 */
		private void finishRequest() {
			finished = true;
			if (!loadingDone && topicList.size() == 0)
				handler.sendEmptyMessage(MSG_DATA_NULL);

			switch (pageMode) {
			case 0:
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;

			case 1:
				Message message2 = handler.obtainMessage();
				message2.what = MSG_HIDE_ERROR;
				handler.sendMessage(message2);
				break;

			default:
				break;
			}
		}

		/**
		 * Parses the response with the parser for the page type. A non-empty batch sets that
		 * type's data flag, advances the cursor and posts the loaded message with the page mode in
		 * arg1. An empty or unparsable batch posts MSG_NO_MORE if the type had data before, and
		 * MSG_LOAD_FAILED otherwise.
		 */
		@Override
		public void onResult(String result) {
			LogUtils.d("json", result);
			switch (filterType) {
			case TYPE_POSITION_DEFAULT:
				positionListTemp = JsonUtil.parsePostionList(result);
				if (positionListTemp != null
						&& positionListTemp.size() > 0) {
					hasPositionData = true;
					// The cursor becomes the last item's createTimeInMain. If a batch ends with
					// time T, the next load-more sends timestamp T.
					request.timestamp = positionListTemp.get(
							positionListTemp.size() - 1).getCreateTimeInMain();
					Message message = handler.obtainMessage();
					message.what = MSG_POSITION_LOADED;
					message.arg1 = pageMode;
					handler.sendMessage(message);
				} else {
					if (hasPositionData) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
				break;
			case TYPE_POSITION_SEARCH:
				positionListTemp = JsonUtil.parsePostionList(result);
				if (positionListTemp != null
						&& positionListTemp.size() > 0) {
					hasPositionPage = true;
					request.timestamp = positionListTemp.get(
							positionListTemp.size() - 1).getCreateTimeInMain();
					Message message = handler.obtainMessage();
					message.what = MSG_POSITION_LOADED;
					message.arg1 = pageMode;
					handler.sendMessage(message);
				} else {
					if (hasPositionPage) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
				break;
			case TYPE_SCHOOL_TALK:
				schoolListTemp = JsonUtil.parseSchoolList(result);
				if (schoolListTemp != null && schoolListTemp.size() > 0) {
					hasSchoolData = true;
					request.timestamp = schoolListTemp.get(
							schoolListTemp.size() - 1).getCreateTimeInMain();
					Message message = handler.obtainMessage();
					message.what = MSG_SCHOOL_LOADED;
					message.arg1 = pageMode;
					handler.sendMessage(message);
				} else {
					if (hasSchoolData) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
				break;
			case TYPE_CAMPUS:
				schoolListTemp = JsonUtil.parseSchoolList(result);
				if (schoolListTemp != null && schoolListTemp.size() > 0) {
					hasSchoolProjectData = true;
					request.timestamp = schoolListTemp.get(
							schoolListTemp.size() - 1).getCreateTimeInMain();
					Message message = handler.obtainMessage();
					message.what = MSG_SCHOOL_LOADED;
					message.arg1 = pageMode;
					handler.sendMessage(message);
				} else {
					if (hasSchoolProjectData) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
				break;
			case TYPE_COMPANY_STRATEGY:
				strategyListTemp = JsonUtil.parseStrategyList(result);
				if (strategyListTemp != null && strategyListTemp.size() > 0) {
					hasStrategyData = true;
					request.timestamp = strategyListTemp.get(
							strategyListTemp.size() - 1).getCreateTimeInMain();
					Message message = handler.obtainMessage();
					message.what = MSG_STRATEGY_LOADED;
					message.arg1 = pageMode;
					handler.sendMessage(message);
				} else {
					if (hasStrategyData) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
				break;
			// 兼职招聘
			case ChanceSwitchFilterUI.FILTER_TYPE_PARTTIME:
				positionListTemp = JsonUtil.parsePostionList(result);
				if (positionListTemp != null
						&& positionListTemp.size() > 0) {
					hasPositionData = true;
					request.timestamp = positionListTemp.get(
							positionListTemp.size() - 1).getCreateTimeInMain();
					Message message = handler.obtainMessage();
					message.what = MSG_POSITION_LOADED;
					message.arg1 = pageMode;
					handler.sendMessage(message);
				} else {
					if (hasPositionData) {
						handler.sendEmptyMessage(MSG_NO_MORE);
					} else {
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
					}
				}
				break;
			default:
				break;
			}

		}

		/**
		 * Sets loadingDone and hides the loading UI for the request's mode. For mode 2 it also
		 * swaps the footer progress bar back to its "more" text.
		 */
		@Override
		public void onDone() {
			if (finished) {
				return;
			}
			loadingDone = true;
			handler.sendEmptyMessage(MSG_LOADING_START);
			switch (pageMode) {
			case 0:
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;

			case 1:
				Message message = handler.obtainMessage();
				message.what = MSG_HIDE_ERROR;
				handler.sendMessage(message);
				break;

			case 2:
				handler.sendEmptyMessage(MSG_SHOW_MORE);
				break;

			default:
				break;
			}
		}

		/**
		 * The spinner is requested only when the caller asked for it. Every call in this class
		 * passes true.
		 */
		@Override
		public void onSend() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		/**
		 * Failures and a missing network only post messages. Both show the tappable error layout,
		 * which leads back to a retry.
		 */
		@Override
		public void onFailure(NetworkException exception) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onNoNetwork() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

	}

	/**
	 * Runs on the main thread and owns every view change made after a response.
	 */
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The view switches happen before the merge, so the list is shown even while the batch
			// is being added.
			case MSG_POSITION_LOADED:
				closeLoadingDialog();
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				switch (msg.arg1) {
				// Modes 0 and 1 clear in place, which keeps the same list object initData handed
				// to the adapter. Mode 2 appends to it.
				case 0:
				case 1:
					// 首次加载和下拉刷新，清空数据
					if (positionList != null) {
						positionList.clear();
					} else {
						positionList = new ArrayList<PostionListBean>();
					}
					emptyNetErrorLayout.setVisibility(View.GONE);
					break;
				case 2:
					// 加载更多，保留已有数据
					break;
				// An unknown mode returns without merging, notifying the adapter or completing the
				// refresh.
				default:
					return;
				}
				if (positionListTemp != null) {
					positionList.addAll(positionListTemp);
				}
				positionAdapter.notifyDataSetChanged();

				// The footer is shown only when the last batch was non-null and had at least 30
				// items, the page size. A batch of 30 shows it, and a batch of 12 hides it.
				if (positionListTemp != null
						&& (positionListTemp == null || positionListTemp.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				// Ends the pull-to-refresh animation with its success state in every mode.
				mPullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.SUCCESS);
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;
			// Shared by the talk and campus types, following the same clear-or-append and footer
			// rule as positions.
			case MSG_SCHOOL_LOADED:
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				emptyNetErrorLayout.setVisibility(View.GONE);
				closeLoadingDialog();
				switch (msg.arg1) {
				case 0:
				case 1:
					if (schoolList != null) {
						schoolList.clear();
					} else {
						schoolList = new ArrayList<SchoolBean>();
					}
					break;

				case 2:
					// 加载更多，保留已有数据
					break;
				default:
					return;
				}
				if (schoolListTemp != null) {
					schoolList.addAll(schoolListTemp);
				}
				schoolAdapter.notifyDataSetChanged();
				if (schoolListTemp != null
						&& (schoolListTemp == null || schoolListTemp.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				mPullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.SUCCESS);
				break;
			case MSG_STRATEGY_LOADED:
				closeLoadingDialog();
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				emptyNetErrorLayout.setVisibility(View.GONE);
				switch (msg.arg1) {
				case 0:
				case 1:
					// 首次加载和下拉刷新，清空数据
					emptyNetErrorLayout.setVisibility(View.GONE);
					if (strategyList != null) {
						strategyList.clear();
					} else {
						strategyList = new ArrayList<StrategyBean>();
					}
					break;
				case 2:
					// 加载更多，保留已有数据
					break;
				default:
					return;
				}
				emptyNetErrorLayout.setVisibility(View.GONE);
				if (strategyListTemp != null) {
					strategyList.addAll(strategyListTemp);
				}
				strategyAdapter.notifyDataSetChanged();
				if (strategyListTemp != null
						&& (strategyListTemp == null || strategyListTemp
								.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				mPullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.SUCCESS);
				break;
			// Only posted when a type has never had data, so the empty layout replaces the list.
			case MSG_LOAD_FAILED:
				// 加载失败
				closeLoadingDialog();
				emptyNetErrorLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.FAIL);
				break;
			// Removes the footer so load-more can't be triggered again. The empty layout is shown
			// only if the list is not already visible.
			case MSG_NO_MORE:
				// 没有更多数据
				closeLoadingDialog();
				if (listView.getVisibility() != View.VISIBLE) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
				listView.removeFooterView(footerView);
				emptyNetErrorLayout.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete();
				break;
			// Posted from onSend when the request starts.
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;
			case MSG_HIDE_ERROR:
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;

			case MSG_HIDE_LOADING:
				closeLoadingDialog();
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;

			// Hides the whole pull-to-refresh view instead of only the inner list.
			case MSG_EMPTY_LIST:
				closeLoadingDialog();
				emptyLayout.setVisibility(View.VISIBLE);

				mPullToRefreshListView.setVisibility(View.GONE);
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;

			// The error layout shown here is the one whose tap retries loadPage in mode 0.
			case MSG_NETWORK_ERROR:
				closeLoadingDialog();
				emptyNetErrorLayout.setVisibility(View.VISIBLE);
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			// Posted by finishRequest. Unlike the network cases, it leaves the loading dialog as
			// it is.
			case MSG_DATA_NULL:
				emptyNetErrorLayout.setVisibility(View.VISIBLE);
				ToastFactory
						.getToast(context, getString(R.string.data_null))
						.show();
				break;
			case MSG_NETWORK_NULL:
				emptyNetErrorLayout.setVisibility(View.VISIBLE);
				closeLoadingDialog();
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_SUBMIT_SUCCESS:
				closeLoadingDialog();
				ToastFactory.getToast(context,
						getString(R.string.dis_success)).show();
				emptyNetErrorLayout.setVisibility(View.GONE);

				break;
			case MSG_SUBMIT_FAILURE:
				closeLoadingDialog();
				emptyNetErrorLayout.setVisibility(View.GONE);
				ToastFactory
						.getToast(context, getString(R.string.dis_faile))
						.show();
				break;
			case MSG_SHOW_ERROR_IMAGE:
				emptyNetErrorLayout.setVisibility(View.GONE);
				errorImage.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_ERROR_IMAGE:
				emptyNetErrorLayout.setVisibility(View.GONE);
				errorImage.setVisibility(View.GONE);
				break;
			case MSG_TOPIC_LOADED:
				closeLoadingDialog();
				emptyNetErrorLayout.setVisibility(View.GONE);
				switch (msg.arg1) {
				case 0:
				case 1:
					// 首次加载和下拉刷新，清空数据
					if (topicList != null) {
						topicList.clear();
					} else {
						topicList = new ArrayList<ListTopicsBean>();
					}
					emptyNetErrorLayout.setVisibility(View.GONE);
					break;
				case 2:
					// 加载更多，保留已有数据
					break;
				default:
					return;
				}
				if (topicListTemp != null) {
					topicList.addAll(topicListTemp);
				}
				topicAdapter.notifyDataSetChanged();
				if (topicListTemp != null
						&& (topicListTemp == null || topicListTemp.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				mPullToRefreshListView.onRefreshComplete(true,
						LoadingLayout.RefreshState.SUCCESS);
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;

			// Posted by every onDone that runs, whatever the mode.
			case MSG_LOADING_START:
				emptyNetErrorLayout.setVisibility(View.GONE);
				break;
			// Undoes the footer state set when the footer was tapped, so another tap can load the
			// next page.
			case MSG_SHOW_MORE:
				emptyNetErrorLayout.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Showing removes the footer first, so repeated calls don't add it twice, and any exception
	 * from that removal is logged through CrashHandler. Hiding just removes it.
	 */
	private void setFooterVisible(boolean isShow) {
		if (isShow) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}

		if (!isShow) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Stamps the filter id into the request on every call, then posts it as JSON to the filter
	 * feed url. The callback carries the page mode, which decides how MessageHandler merges the
	 * result.
	 */
	private void loadPage(DissRequest request, int pageMode,
			boolean showLoading) {
		request.customFilterId = filterId;
		NetworkManager.getInstance(context).requestSimple(ApiUrls.filterFeedUrl, JsonUtil.toJson(request),
				new FeedCallback(pageMode, showLoading));
	}

	/**
	 * Serialized by JsonUtil.toJson together with the fields it inherits from CommonParams.
	 */
	class DissRequest extends CommonParams {
		int customFilterId;
		int pageSize;
		/**
		 * 0 starts the feed from its beginning. Otherwise it holds the createTimeInMain of the
		 * last item received.
		 */
		long timestamp;
	}

}
