package com.cytavo.official.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.EventBusHelper;
import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.eventbus.GetUnreadSlideCountEvent;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.util.EmptyViews;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搭讪
 */
public class DashanFragment extends NewBaseFragment {

	public static final String TALENT = "talent";

	public static final String COLLEAGUE = "colleague";

	public static final String INDUSTRY = "industry";

	public static final String SCHOOLMATE = "schoolmate";

	public static final String MAJORMATE = "majormate";

	public static final String CLASSMATE = "classmate";
	
	public static String currentTag;

	FrameLayout emptyLayout;
	ViewStub emptyStub;
	ImageView searchButton;
	FrameLayout menuLayout;

	TextView titleView;
	TextView countView;
	List<Fragment> fragments;

	ViewPager viewPager;

	TabHost tabHost;
	View tabContent;

	List<AccostLabsResponseBean.AccostLabsItem> labels;
	List<String> tabTypes = new ArrayList<String>();
	int currentType;
	boolean pendingUpdate = false;
	boolean updatingTabs = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_dashan_b);
		registerUnreadReceiver();
		initViews();
		setListeners();
		refreshUnreadCount();
	}

	private void initViews() {
		searchButton = (ImageView) findView(R.id.searchBt);
		menuLayout = (FrameLayout) findView(R.id.flMenu);
		countView = (TextView) findView(R.id.tvCount);
		titleView = (TextView) findView(R.id.title_name);
		titleView.setText("搭讪");

		searchButton.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.VISIBLE);
		if ("official".equals("lbs")) {
			menuLayout.setVisibility(View.VISIBLE);
		} else {
			menuLayout.setVisibility(View.GONE);
		}

		viewPager = (ViewPager) findView(R.id.pager);
		emptyLayout = (FrameLayout) findView(R.id.fl_empty_view);
		
		tabHost = (TabHost) findView(R.id.th);
		tabContent = findView(R.id.th_content);
		
		labels = AppPreferences.getInstance(context).getAccostLabs();
		if (labels != null && labels.size() > 0) {
			showLabels(labels);
		} else {
			loadLabels();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void showLabels(List<AccostLabsResponseBean.AccostLabsItem> labels) {
		if (labels != null && labels.size() > 0) {
			titleView.setText("");
			tabHost.setup();
			updatingTabs = true;
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
			if (tabHost.getTabContentView().getChildCount() == 0) {
				tabHost.getTabContentView().addView(tabContent);
			}
			if (fragments != null) {
				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				for (Fragment fragment : fragments) {
					transaction.remove(fragment);
				}
				transaction.commit();
				getChildFragmentManager().executePendingTransactions();
			}
			fragments = new ArrayList<Fragment>();
			tabTypes.clear();
			
			int position = 0;
			for (AccostLabsResponseBean.AccostLabsItem item : labels) {
				DashanSwitchFragment fragment = new DashanSwitchFragment();
				fragment.typeCode = item.getLabId();
				fragments.add(fragment);
				
				View view = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab, null);
				TextView txtTitle = (TextView) view.findViewById(R.id.tvType);
				txtTitle.setText(item.getLabName());
				
				switch (item.getLabId()) {
				case Constants.DASHAN_TYPE_TALENT:
					tabTypes.add(TALENT);
					tabHost.addTab(tabHost.newTabSpec(TALENT).setIndicator(view).setContent(R.id.th_content));
					break;
				case Constants.DASHAN_TYPE_COLLEAGUE:
					tabTypes.add(COLLEAGUE);
					tabHost.addTab(tabHost.newTabSpec(COLLEAGUE).setIndicator(view).setContent(R.id.th_content));
					break;
				case Constants.DASHAN_TYPE_INDUSTRY:
					tabTypes.add(INDUSTRY);
					tabHost.addTab(tabHost.newTabSpec(INDUSTRY).setIndicator(view).setContent(R.id.th_content));
					break;
				case Constants.DASHAN_TYPE_SCHOOLMATE:
					tabTypes.add(SCHOOLMATE);
					tabHost.addTab(tabHost.newTabSpec(SCHOOLMATE).setIndicator(view).setContent(R.id.th_content));
					break;
				case Constants.DASHAN_TYPE_MAJORMATE:
					tabTypes.add(MAJORMATE);
					tabHost.addTab(tabHost.newTabSpec(MAJORMATE).setIndicator(view).setContent(R.id.th_content));
					break;
				case Constants.DASHAN_TYPE_CLASSMATE:
					tabTypes.add(CLASSMATE);
					tabHost.addTab(tabHost.newTabSpec(CLASSMATE).setIndicator(view).setContent(R.id.th_content));
					break;
				default:
					break;
				}				
				
				if (item.getLabId() == currentType) {
					position = tabTypes.size() - 1;
				}
				
			}
			updatingTabs = false;
			viewPager.setAdapter(new FragmentTabAdapter(
					getChildFragmentManager(), fragments));

			if (fragments.size() > 0)
				viewPager.setCurrentItem(position);
			
			if (tabHost.getTabWidget().getTabCount() > 0) {
				tabHost.setCurrentTab(position);
				selectTab(tabHost.getCurrentTabTag());
				currentType = getCurrentType();
			}
		}
	}
	
	public static void reselectCurrentTab() {
		selectTab(currentTag);
	}
	
	private static void selectTab(String tag) {
		currentTag = tag;
		if (TALENT.equals(tag)) {//人才
			unregisterTabEvents();
			EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + TALENT);
		} else if (COLLEAGUE.equals(tag)) {//同事
			unregisterTabEvents();
			EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + COLLEAGUE);
		} else if (INDUSTRY.equals(tag)) {//同行
			unregisterTabEvents();
			EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + INDUSTRY);
		} else if (SCHOOLMATE.equals(tag)) {//同校
			unregisterTabEvents();
			EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + SCHOOLMATE);
		} else if (MAJORMATE.equals(tag)) {//同专业
			unregisterTabEvents();
			EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + MAJORMATE);
		} else if (CLASSMATE.equals(tag)) {//同班
			unregisterTabEvents();
			EventBusHelper.getInstance().register(
					DashanSwitchFragment.class.getSimpleName() + "_" + CLASSMATE);
		}
	}
	
	public static void unregisterTabEvents() {
		EventBusHelper.getInstance().unregister(DashanSwitchFragment.class.getSimpleName() + "_" + TALENT);
		EventBusHelper.getInstance().unregister(DashanSwitchFragment.class.getSimpleName() + "_" + COLLEAGUE);
		EventBusHelper.getInstance().unregister(DashanSwitchFragment.class.getSimpleName() + "_" + INDUSTRY);
		EventBusHelper.getInstance().unregister(DashanSwitchFragment.class.getSimpleName() + "_" + SCHOOLMATE);
		EventBusHelper.getInstance().unregister(DashanSwitchFragment.class.getSimpleName() + "_" + MAJORMATE);
		EventBusHelper.getInstance().unregister(DashanSwitchFragment.class.getSimpleName() + "_" + CLASSMATE);
	}
	
	private void setListeners() {
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tag) {
				if (!updatingTabs) {
					currentType = getCurrentType();
				}
				
				int index = tabTypes.indexOf(tag);
				if (index != -1) {
					viewPager.setCurrentItem(index);
				}				

				if (fragments != null && index < fragments.size()) {
					DashanSwitchFragment fragment = (DashanSwitchFragment) fragments
							.get(index);
					if (fragment != null) {
						fragment.refreshForType(getCurrentType());
					}
				}
				
				currentTag = tag;
				if (TALENT.equals(tag)) {//人才
					MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources()
						.getString(R.string.Meet_hr));
					unregisterTabEvents();
					EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + TALENT);
				} else if (COLLEAGUE.equals(tag)) {//同事
					MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources()
						.getString(R.string.Meet_worker));
					unregisterTabEvents();
					EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + COLLEAGUE);
				} else if (INDUSTRY.equals(tag)) {//同行
					MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources()
						.getString(R.string.Meet_profession));
					unregisterTabEvents();
					EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + INDUSTRY);
				} else if (SCHOOLMATE.equals(tag)) {//同校
					MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources()
						.getString(R.string.Meet_school));
					unregisterTabEvents();
					EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + SCHOOLMATE);
				} else if (MAJORMATE.equals(tag)) {//同专业
					MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources()
						.getString(R.string.Meet_major));
					unregisterTabEvents();
					EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + MAJORMATE);
				} else if (CLASSMATE.equals(tag)) {//同班
					MobclickAgent.onEvent(context, CytavoApp.getInstance().getResources()
						.getString(R.string.Meet_classmate));
					unregisterTabEvents();
					EventBusHelper.getInstance().register(DashanSwitchFragment.class.getSimpleName() + "_" + CLASSMATE);
				}
			}
		});
		
		menuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
					((NewCytavoOfficialMainActivity) getActivity()).openMenu();
				}
			}
		});
		
		// 搜索按钮
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, getResources().getString(
						R.string.search_clicked));
				MobclickAgent.onEvent(context, getResources().getString(
						R.string.search_weave_clicked));
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("intent_search_type", 3);
				startActivity(intent);
				DisplayUtil.setActivityOpenAnim(getActivity());
			}
		});
	}
	
	/**
	 * 返回当前选中tab的标签id
	 */
	public int getCurrentType() {
		return TALENT.equals(tabHost.getCurrentTabTag()) ? 1 : COLLEAGUE.equals(tabHost.getCurrentTabTag()) ? 2
				: INDUSTRY.equals(tabHost.getCurrentTabTag()) ? 3 : SCHOOLMATE.equals(tabHost.getCurrentTabTag()) ? 4
						: MAJORMATE.equals(tabHost.getCurrentTabTag()) ? 5 : CLASSMATE.equals(tabHost.getCurrentTabTag()) ? 6 : 0;
	}
	
	/**
	 * 返回当前选中tab对应的编号，未选中时为0
	 */
	public int getCurrentTabId() {
		return TALENT.equals(tabHost.getCurrentTabTag()) ? 14 : COLLEAGUE.equals(tabHost.getCurrentTabTag()) ? 12
				: INDUSTRY.equals(tabHost.getCurrentTabTag()) ? 11 : SCHOOLMATE.equals(tabHost.getCurrentTabTag()) ? 15
						: MAJORMATE.equals(tabHost.getCurrentTabTag()) ? 16 : CLASSMATE.equals(tabHost.getCurrentTabTag()) ? 13 : 0;
	}

	private void loadLabels() {
		showLoading();
		CommonParams request = new CommonParams();
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.toastOnError = false;
		httpClient.post2(ApiUrls.ACCOST_LABS_URL, request,
				AccostLabsResponseBean.class, DashanFragment.this, requestOptions);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AccostLabsResponseBean response) {
		if (getClass() == response.requestParams.posterClass) {
			hideLoading();
			if (response.getData() != null && response.getData().getLabs() != null) {
				emptyLayout.removeAllViews();
				this.labels = response.getData().getLabs();
				AppPreferences.getInstance(context).saveAccostLabs(labels);
				if (isResumed()) {
					showLabels(labels);
					pendingUpdate = false;					
				} else {
					pendingUpdate = true;
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestFailedEvent event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			hideLoading();
			if (event.requestParams.url.equals(ApiUrls.ACCOST_LABS_URL)) {
				if (labels == null || labels.size() == 0) {
					View emptyView = EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							loadLabels();
						}
					});
					emptyLayout.addView(emptyView);
				}
			}
		}
	}
	
	/**
	 * 刷新消息未读气泡
	 */
	public void refreshUnreadCount() {
		if (getActivity() != null && getActivity() instanceof NewCytavoOfficialMainActivity) {
			int count = ((NewCytavoOfficialMainActivity) getActivity()).getUnreadSlideCount();
			if (count >= 99) {
				countView.setText("99");
				countView.setVisibility(View.VISIBLE);
			} else if (count > 0) {
				countView.setText(count + "");
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setVisibility(View.INVISIBLE);
			}			
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (pendingUpdate) {
			showLabels(labels);
			pendingUpdate = false;				
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		EventBusHelper.getInstance().unregister(this);
		unregisterTabEvents();
		super.onDestroy();
		unregisterUnreadReceiver();
	}

	public List<AccostLabsResponseBean.AccostLabsItem> getLabels() {
		return labels;
	}

	public View getMenuLayout() {
		return menuLayout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GetUnreadSlideCountEvent event) {
		refreshUnreadCount();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExperinceChangedEvent event) {
		if (event != null) {
			loadLabels();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResumeChangedEvent event) {
		if (event != null) {
			loadLabels();
		}
	}

	/* 获取未读信件消息Broadcast */
	private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("get_unread_slide_count".equals(intent.getAction())) {
				refreshUnreadCount();
			}
		}
	};

	public void registerUnreadReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("get_unread_slide_count");
		getActivity().registerReceiver(unreadReceiver, intentfilter);
	}

	public void unregisterUnreadReceiver() {
		getActivity().unregisterReceiver(unreadReceiver);
	}
}
