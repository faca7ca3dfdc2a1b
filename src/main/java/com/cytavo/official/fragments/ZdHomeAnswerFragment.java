/*
 * Shows a home tab where a header holds eight category tiles and a strip of hot answerers, above a
 * paged list of answerers, all inside one pull-to-refresh list. onCreate builds the header, footer
 * and adapter, then wires the clicks. loadData, the pull gestures and the footer tap call
 * requestPage, which posts a page request tagged with this class. Replies arrive as EventBus
 * events on the main thread: a ZDAnswerersResponseBean fills hotAnswers or answerers depending on
 * the request URL, while HttpStatusEvent and RequestHolder events end the spinner and footer
 * progress and roll answerPage back when an answerers request fails.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.AnswererAdapter;
import com.cytavo.official.adapters.ViewUtils;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDAnswerersResponseBean;
import com.cytavo.official.bean.ZDHomeQARequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdAnswerChoiceListActicity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdHotListenerActivity;
import com.cytavo.official.ui.ZhiDaAskSchoolmatesOrSomeoneActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdHomeAnswerFragment extends BaseFragment2 implements View.OnClickListener {
	/**
	 * Modes passed to requestPage; MODE_LOAD_MORE and MODE_REFRESH share the value 1, and
	 * requestPage sends both to the answerers URL, while MODE_HOT selects the hot answerers URL.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_LOAD_MORE = 1;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_HOT = 2;
	private PullToRefreshListView pullListView;
	private ListView listView;

	private View headerView;

	private View industry1Layout;
	private View industry2Layout;
	private View industry3Layout;
	private View industry4Layout;
	private View industry5Layout;
	private View industry6Layout;
	private View industry7Layout;
	private View industry8Layout;

	private View footerMoreLayout;
	private View footerProgressBar;
	private TextView footerMoreText;
	private TextView headerTitle;

	private ImageLoader imageLoader;

	private DisplayImageOptions avatarOptions;

	/**
	 * hotAnswers feeds the header strip built by fillHotAnswers. answerers is the same list
	 * instance handed to AnswererAdapter, so it is changed in place with clear and addAll;
	 * replacing the reference would leave the adapter showing the old list.
	 */
	private List<ZDAnswerer> hotAnswers = new ArrayList<ZDAnswerer>();
	private List<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();

	private AnswererAdapter answerAdapter;

	/**
	 * Scratch lists reused by each "ask" tap: they are cleared and refilled with one answerer's
	 * uid, avatar and vip before being put into the intent.
	 */
	private ArrayList<Integer> selectedUids = new ArrayList<Integer>();
	private ArrayList<String> selectedAvatars = new ArrayList<String>();
	private ArrayList<Integer> selectedVips = new ArrayList<Integer>();
	private static final int PAGE_SIZE = 10;
	private View footerView;

	/**
	 * One-based page counters shared by the gesture handlers and the event handlers; a page-1
	 * reply replaces its list and later pages append. answerPage is raised before a load-more
	 * request and lowered again on failure.
	 */
	private int hotPage = 1;
	private int answerPage = 1;

	@Override
	public void onClick(View v) {
		// Both strings stay empty for any view id outside the switch, which skips the screen
		// launch below.
		String professions = "";
		String position="";
		switch (v.getId()) {
		case R.id.ll_industry1:
			// Each tile maps to a comma-separated list of profession codes and a display title,
			// sent to the choice list screen as the "profession" and "title" extras.
			professions = "360101,360102,360103,360104,360105,360106,360107,360108,360109,360110,360111,360112,360113";
			position="人力资源";
			break;
		case R.id.ll_industry2:
			professions = "310301,310302,310303,310304,310305,310306,310307,310308,310309,310310,310311,310312,310313,310314,310315,310316,310317,310318,310319,310320,310321,310322,310323,310324,310325,310326,310327,310328,310329,310330";
			position="软件工程师 ";
			break;
		case R.id.ll_industry3:
			professions = "320401,320402,320403,320404,320405,320406,320407,320408,320409,320410";
			position="客服 ";
			break;
		case R.id.ll_industry4:
			professions = "310701,310702,310703,310704,310705,310706,310707,310708,310709,310710,310711,310712,310713";
			position="运营";
			break;
		case R.id.ll_industry5:
			professions = "350201,350202,350203,350204,350205,350206,350207,350208";
			position="会计";
			break;
		case R.id.ll_industry6:
			professions = "360201,360202,360203,360204,360205";
			position="公务员";
			break;
		case R.id.ll_industry7:
			professions = "320101,320102,320103,320104,320105,320106,320107,320108,320109,320110,320111,320112,320113,320114,320115,320116,320117";
			position="销售";
			break;
		case R.id.ll_industry8:
			professions = "350501,350502,350503,350504,350505,350506,350507,350508,350509,350510,350511,350512,350513,350514";
			position="银行信贷";
			break;
		default:
			break;
		}
		if (!StringUtils.isEmpty(professions)
				&& !StringUtils.isEmpty(position)) {
			Intent intent = new Intent();
			intent.setClass(context, ZdAnswerChoiceListActicity.class);
			intent.putExtra("profession", professions);
			intent.putExtra("title", position);
			context.startActivity(intent);
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, whose findViewById looks up the pull list in
		// it; listeners are bound only after the views exist.
		setContentView(R.layout.layout_zd_homepage_answer);

		imageLoader = ImageLoader.getInstance();

		// Avatars fall back to the default icon when the URL is empty, and are cached both in
		// memory and on disk.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();

		initViews();

		bindListeners();
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZDAnswerersResponseBean dzTopic) {
		// Replies meant for other screens share this event type, so posterClass filters them out;
		// a missing payload or a nonzero code leaves both lists untouched.
		if (dzTopic != null) {
			RequestConfig params = dzTopic.requestParams;
			if (params.posterClass == ZdHomeAnswerFragment.class) {
				if (dzTopic.data == null
						|| dzTopic.data.content == null) {
					return;
				}
				int code = dzTopic.code;
				if (code != 0) {
					return;
				}

				// The request URL decides which list receives the page. For example, an answerers
				// reply for page 2 with 10 items is appended after the first 10, giving 20 rows,
				// while a page-1 reply clears the list first.
				if (params.url.equals(ApiUrls.HOT_ANSWERERS_URL)) {
					if (hotPage == 1) {
						hotAnswers.clear();
					}
					hotAnswers.addAll(dzTopic.data.content);
					fillHotAnswers();
				} else if(dzTopic.requestParams.url.equals(ApiUrls.ANSWERERS_URL)){
					if (answerPage == 1) {
						answerers.clear();
					}
					answerers.addAll(dzTopic.data.content);
					answerAdapter.notifyDataSetChanged();

					// The footer starts hidden in initViews and becomes visible after the first
					// answerers reply; isLastPage equal to 1 removes it from the list, so no
					// further load-more tap is offered.
					footerView.setVisibility(View.VISIBLE);
					if (dzTopic.data.isLastPage == 1) {
						setFooterVisible(false);
					} else {
						setFooterVisible(true);
					}
				}
			}
		}
    }

	private void bindListeners() {
		industry1Layout.setOnClickListener(this);
		industry2Layout.setOnClickListener(this);
		industry3Layout.setOnClickListener(this);
		industry4Layout.setOnClickListener(this);
		industry5Layout.setOnClickListener(this);
		industry6Layout.setOnClickListener(this);
		industry7Layout.setOnClickListener(this);
		industry8Layout.setOnClickListener(this);

		// Pull-down resets both counters and refetches page 1 of each list; pull-up advances
		// answerPage and asks for the next page. The mode set in initViews is PULL_FROM_START, so
		// the gesture offers pull-down.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				answerPage++;
				requestPage(answerPage, MODE_LOAD_MORE);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				hotPage = 1;
				answerPage = 1;
				requestPage(answerPage, MODE_REFRESH);
				requestPage(hotPage, MODE_HOT);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header added in initViews, so list positions run one ahead of
				// indexes into answerers.
				if(position>=1){
					ZDAnswerer answerer = answerers.get(position - 1);
					if (answerer != null) {
						Intent intent = new Intent();
						intent.putExtra("zduid", answerer.uid);
						intent.setClass(context,
								ZdAnswerPersonDetailActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		footerMoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A visible progress bar means a load is already running, so repeated taps are
				// ignored. With no answerers loaded yet, the progress bar is shown but no request
				// is sent.
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				if (answerers != null && answerers.size() > 0) {
					answerPage++;
					requestPage(answerPage, MODE_LOAD_MORE);
				}
			}
		});

	}

	private void initViews() {
		// The header and footer are added before setAdapter, an order that older ListView versions
		// require.
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		listView = pullListView.getRefreshableView();
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		headerView = LayoutInflater.from(context).inflate(
				R.layout.zd_home_answer_header, null);

		industry1Layout = headerView.findViewById(R.id.ll_industry1);
		industry2Layout = headerView.findViewById(R.id.ll_industry2);
		industry3Layout = headerView.findViewById(R.id.ll_industry3);
		industry4Layout = headerView.findViewById(R.id.ll_industry4);
		industry5Layout = headerView.findViewById(R.id.ll_industry5);
		industry6Layout = headerView.findViewById(R.id.ll_industry6);
		industry7Layout = headerView.findViewById(R.id.ll_industry7);
		industry8Layout = headerView.findViewById(R.id.ll_industry8);	
		
		headerTitle = (TextView) headerView.findViewById(R.id.tv_title);
		headerTitle.setText("热门答主");

		footerView = LayoutInflater.from(context).inflate(R.layout.item_footer,
				null);
		footerMoreLayout = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// Hidden until the first answerers reply arrives in onEventMainThread.
		footerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		answerAdapter = new AnswererAdapter(getActivity(), answerers);
		listView.setAdapter(answerAdapter);
	}

	private void fillHotAnswers() {

		// An empty hot list hides the whole section. Otherwise the row container is cleared and
		// rebuilt from hotAnswers on every reply, so repeated calls do not duplicate rows.
		View hotAnswerCommend = ViewUtils.findCachedView(headerView,
				R.id.ll_hot_answers);

		if (hotAnswers.isEmpty()) {

			hotAnswerCommend.setVisibility(View.GONE);

			return;
		} else {
			hotAnswerCommend.setVisibility(View.VISIBLE);
		}

		LinearLayout ll = (LinearLayout) ViewUtils.findCachedView(headerView,
				R.id.ll);
		ll.removeAllViews();

		// Both title rows open the hot listener screen, one with dazhulist 1 and the other with 3;
		// their listeners are set again on each rebuild.
		ViewUtils.findCachedView(headerView, R.id.title_layout)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ZdHotListenerActivity.class);
						intent.putExtra("dazhulist", 1);
						context.startActivity(intent);
					}
				});
		ViewUtils.findCachedView(headerView, R.id.new_title_layout)
		.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ZdHotListenerActivity.class);
				intent.putExtra("dazhulist", 3);
				context.startActivity(intent);
			}
		});

		for (int index = 0; index < hotAnswers.size(); index++) {
			View itemview = LayoutInflater.from(context).inflate(
					R.layout.zd_item_hot_answer, null);

			CircleImageView iv_avatar = (CircleImageView) ViewUtils
					.findCachedView(itemview, R.id.iv_avatar);
			TextView tv_name = (TextView) ViewUtils.findCachedView(itemview,
					R.id.tv_name);
			TextView tv_position = (TextView) ViewUtils.findCachedView(
					itemview, R.id.tv_position);
			TextView tv_count = (TextView) ViewUtils.findCachedView(itemview,
					R.id.tv_count);
			View ll_op = ViewUtils.findCachedView(itemview, R.id.ll_op);
			ImageView iv_op = (ImageView) ViewUtils.findCachedView(itemview,
					R.id.iv_op);
			TextView tv_op = (TextView) ViewUtils.findCachedView(itemview,
					R.id.tv_op);

			iv_op.setBackgroundResource(R.drawable.icon_home_btn_question);
			// A sex value of 2 selects the feminine "ask" label; any other value selects the
			// masculine one.
			if (hotAnswers.get(index).sex == 2) {
				tv_op.setText("向她提问");
			} else {
				tv_op.setText("向他提问");
			}

			tv_name.setText(hotAnswers.get(index).name);
			tv_position.setText(hotAnswers.get(index).userTitle);
			tv_count.setText(hotAnswers.get(index).beFollowUserCount + "人关注");

			imageLoader.displayImage(hotAnswers.get(index).avatar, iv_avatar,
					avatarOptions);
			
			if(hotAnswers.get(index).vip==1){
				iv_avatar.setVip(true);
			}else{
				iv_avatar.setVip(false);
			}
			// The answerer is stored as the view tag, so the click handler reads it back from the
			// clicked view instead of capturing the loop index.
			itemview.setTag(hotAnswers.get(index));
			itemview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ZDAnswerer hot = (ZDAnswerer) view.getTag();
					Intent intent = new Intent();
					intent.putExtra("zduid", hot.uid);
					intent.setClass(context, ZdAnswerPersonDetailActivity.class);
					context.startActivity(intent);
				}
			});

			ll_op.setTag(hotAnswers.get(index));
			ll_op.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ZDAnswerer hot = (ZDAnswerer) v.getTag();
					Intent intent = new Intent(context,
							ZhiDaAskSchoolmatesOrSomeoneActivity.class);

					// Clearing first keeps exactly one answerer in each list, even though the
					// lists are fields shared by every row's button.
					selectedUids.clear();
					selectedAvatars.clear();
					selectedVips.clear();
					selectedUids.add(hot.uid);
					selectedAvatars.add(hot.avatar);
					selectedVips.add(hot.vip);
					intent.putIntegerArrayListExtra("intent_key_vips", selectedVips);
					intent.putExtra("intent_key_uids", selectedUids);
					intent.putExtra("intent_key_avatars", selectedAvatars);

					intent.putExtra("intent_key_user_name", hot.name);
					intent.putExtra("intent_key_user_title", hot.userTitle);
					context.startActivity(intent);

				}
			});
			ll.addView(itemview);
		}

		// trailing "more" entry after the hot answerers
		View itemview = LayoutInflater.from(context).inflate(
				R.layout.zd_item_hot_answer, null);

		// A final row reuses the hot-answer item layout, hiding its top part and showing the
		// more-recommend part; tapping it opens the hot listener screen with dazhulist 1.
		View topLayout = itemview.findViewById(R.id.topLayout);
		View moreRecommendLayout = itemview
				.findViewById(R.id.more_recommend_layout);
		View gapView = itemview.findViewById(R.id.gap_view);
		topLayout.setVisibility(View.GONE);
		moreRecommendLayout.setVisibility(View.VISIBLE);
		gapView.setVisibility(View.VISIBLE);

		itemview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ZdHotListenerActivity.class);
				intent.putExtra("dazhulist", 1);
				context.startActivity(intent);
			}
		});

		ll.addView(itemview);
	}

	@Override
	protected void loadData() {
		// First load asks for the current answerers page and hot page, both 1 when the fragment is
		// created.
		requestPage(answerPage, MODE_LOAD_MORE);
		requestPage(hotPage, MODE_HOT);
	}

	private void requestPage(int page, int mode) {
		// The loading indicator is shown once per request; a pull-down sends two requests, and
		// each status event calls dismissLoading.
		showLoading();
		String url = ApiUrls.ANSWERERS_URL;
		if (MODE_REFRESH == mode || MODE_LOAD_MORE == mode) {
			url = ApiUrls.ANSWERERS_URL;
		} else if (MODE_HOT == mode) {
			url = ApiUrls.HOT_ANSWERERS_URL;
		}

		ZDHomeQARequestBean request = new ZDHomeQARequestBean();
		request.page = page;
		request.pageSize = PAGE_SIZE;

		// Passing this as the poster is what lets the event handlers recognise the reply by
		// posterClass.
		requester.post2(url, request, ZDAnswerersResponseBean.class, this, null);
	}

	/**
	 * When made visible, the footer is removed first so that adding it never leaves two copies; an
	 * exception from that removal is reported through CrashHandler instead of being thrown.
	 */
	private void setFooterVisible(boolean visible) {
        if (visible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.report(e);
            }
            listView.addFooterView(footerView);
        }
        if (!visible) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent event) {
		// Events lacking request parameters, or posted for another class, are ignored.
		RequestConfig params = event.requestParams;
		if (params == null
				|| params.posterClass != ZdHomeAnswerFragment.class) {
			return;
		}
		// Status 1 completes the refresh with the SUCCESS state and status 2 with the FAIL state.
		// Both dismiss loading and swap the footer's progress bar back to its text, so the footer
		// can be tapped again; status 0 and other values change nothing.
		switch (event.status) {
		case 0:
			break;
		case 1:
			if (pullListView != null) {
				pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			dismissLoading();
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Undoes the increment made before a failed answerers request, so the next attempt
			// asks for the same page. For example, if page 3 fails, answerPage drops back to 2 and
			// the next pull-up requests page 3 again; hot requests leave the counter alone.
			if (ApiUrls.ANSWERERS_URL.equals(params.url) && answerPage > 1) {
				answerPage--;
			}
			if (pullListView != null) {
				pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			dismissLoading();
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder event) {
		// Treats a RequestHolder event like a status 2 failure: the same page rollback, FAIL
		// refresh state and footer reset, after filtering by posterClass.
		RequestConfig params = event.params;
		if (params.posterClass != ZdHomeAnswerFragment.class) {
			return;
		}
		if (ApiUrls.ANSWERERS_URL.equals(params.url) && answerPage > 1) {
			answerPage--;
		}
		if (pullListView != null) {
			pullListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
		}
		dismissLoading();
		footerProgressBar.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
    }
}
