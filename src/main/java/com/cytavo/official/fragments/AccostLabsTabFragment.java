/*
 * Builds the tabbed accost screen from a label list, taken from AppPreferences when cached and
 * fetched from the server otherwise. Each label becomes a TabHost tab paired with a ViewPager page
 * holding an AccostFragment, and the two change listeners keep tab and page in step. selectTab
 * stores the active tag in a static field and re-registers it with EventBusHelper and PageStack. A
 * successful fetch saves the labels and rebuilds the tabs at once if the fragment is resumed, or
 * in onResume if not. A failed fetch with no labels shows a retry view.
 */
package com.cytavo.official.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.EventBusHelper;
import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.bean.AccostLabsResponseBean;
import com.cytavo.official.eventbus.ExperinceChangedEvent;
import com.cytavo.official.eventbus.ResumeChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestFailedEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.SearchActivity;
import com.cytavo.official.util.EmptyViews;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面"搭讪"tab：按搭讪标签(人才/同事/同行/同校/同专业/同班)分页，每页一个AccostFragment
 */
public class AccostLabsTabFragment extends NewBaseFragment {

	/** 标签id 1-6 对应的tab */
	private static final String[] LAB_TAGS = { "talent", "colleague", "industry", "schoolmate", "majormate", "classmate" };
	/** 标签id 1-6 对应的页面编号 */
	private static final int[] LAB_PAGE_TYPES = { 14, 12, 11, 15, 16, 13 };

	/**
	 * Static so that refreshCurrentTab can repeat the selection without an instance; every
	 * instance shares it.
	 */
	private static String currentTag;

	private TabHost tabHost;
	private View tabContent;
	private ViewPager viewPager;
	private FrameLayout emptyLayout;
	private FrameLayout menuLayout;
	private TextView titleView;
	private TextView countView;
	private List<Fragment> fragments;
	private final List<String> tabTypes = new ArrayList<String>();
	private List<AccostLabsResponseBean.AccostLabsItem> labels;
	/**
	 * Lab id of the tab to restore when the tabs are rebuilt; 0 before any tab is selected.
	 */
	private int currentLabId;
	/**
	 * Set when labels arrive while the fragment is not resumed; onResume then rebuilds and clears
	 * it.
	 */
	private boolean pendingUpdate;
	/**
	 * True while showLabels clears and re-adds tabs, so the tab changes fired by that work do not
	 * overwrite currentLabId.
	 */
	private boolean updatingTabs;

	private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUnreadCount();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_dashan_b);
		// Registered on the activity here and unregistered from it in onDestroy.
		getActivity().registerReceiver(unreadReceiver, new IntentFilter("get_unread_slide_count"));

		ImageView searchButton = (ImageView) findView(R.id.searchBt);
		menuLayout = (FrameLayout) findView(R.id.flMenu);
		countView = (TextView) findView(R.id.tvCount);
		titleView = (TextView) findView(R.id.title_name);
		viewPager = (ViewPager) findView(R.id.pager);
		emptyLayout = (FrameLayout) findView(R.id.fl_empty_view);
		tabHost = (TabHost) findView(R.id.th);
		tabContent = findView(R.id.th_content);
		titleView.setText("搭讪");
		searchButton.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tag) {
				if (!updatingTabs) {
					currentLabId = getCurrentLabId();
				}
				// tabTypes lists tags in page order, so a tag's index is its page index; an
				// unknown tag gives -1 and the pager stays put.
				int index = tabTypes.indexOf(tag);
				if (index != -1) {
					viewPager.setCurrentItem(index);
				}
				selectTab(tag);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe selects the matching tab, which runs onTabChanged for that tag.
				tabHost.setCurrentTab(position);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("intent_search_type", 3);
				startActivity(intent);
			}
		});
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof NewCytavoOfficialMainActivity) {
					((NewCytavoOfficialMainActivity) getActivity()).toggleDrawer();
				}
			}
		});

		// Cached labels are shown at once with no request; the server is asked only when none are
		// cached.
		labels = AppPreferences.getInstance(context).getAccostLabs();
		if (labels != null && labels.size() > 0) {
			showLabels();
		} else {
			loadLabels();
		}
		refreshUnreadCount();
	}

	private void showLabels() {
		titleView.setText("");
		// setup() must run on a TabHost taken from a layout before any tab can be added.
		tabHost.setup();
		updatingTabs = true;
		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();
		// clearAllTabs empties the content frame, so the shared content view is put back on each
		// rebuild.
		if (tabHost.getTabContentView().getChildCount() == 0) {
			tabHost.getTabContentView().addView(tabContent);
		}
		if (fragments != null) {
			// The old child fragments are removed, and executePendingTransactions runs the removal
			// now, before the new adapter attaches its pages.
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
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
			int labId = item.getLabId();
			// Ids outside 1–6 have no tag and are skipped, so a tab's index can differ from its
			// label's index in the list.
			if (labId < 1 || labId > LAB_TAGS.length) {
				continue;
			}
			AccostFragment fragment = new AccostFragment();
			fragment.tabType = labId;
			fragments.add(fragment);
			View indicator = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab, null);
			((TextView) indicator.findViewById(R.id.tvType)).setText(item.getLabName());
			// Example: lab id 3 uses the tag "industry".
			tabTypes.add(LAB_TAGS[labId - 1]);
			tabHost.addTab(tabHost.newTabSpec(LAB_TAGS[labId - 1]).setIndicator(indicator).setContent(R.id.th_content));
			// Restores the previously selected lab if it is still present; otherwise position
			// stays 0.
			if (labId == currentLabId) {
				position = tabTypes.size() - 1;
			}
		}
		updatingTabs = false;
		viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), fragments));
		if (fragments.size() > 0) {
			viewPager.setCurrentItem(position);
			tabHost.setCurrentTab(position);
			// Selection is run directly because setCurrentTab on the tab that is already current
			// may not call the listener.
			selectTab(tabHost.getCurrentTabTag());
			currentLabId = getCurrentLabId();
		}
	}

	private static void selectTab(String tag) {
		// Every tag is unregistered before the new one is registered, so this method leaves at
		// most one accost tag registered. A null tag only clears them.
		currentTag = tag;
		clearLabCaches();
		if (tag != null) {
			EventBusHelper.getInstance().register(AccostFragment.class.getSimpleName() + "_" + tag);
			PageStack.getInstance().addPage(AccostFragment.class.getSimpleName());
		}
	}

	/**
	 * 回到"搭讪"tab时重新登记当前标签页
	 */
	public static void refreshCurrentTab() {
		selectTab(currentTag);
	}

	/**
	 * 注销各标签页的登记
	 */
	public static void clearLabCaches() {
		for (String tag : LAB_TAGS) {
			EventBusHelper.getInstance().unregister(AccostFragment.class.getSimpleName() + "_" + tag);
		}
	}

	/**
	 * 当前选中tab的标签id(1-6)，未选中时为0
	 */
	public int getCurrentLabId() {
		// Example: "schoolmate" is at index 3 and gives 4; a null or unknown tag gives -1 + 1 = 0.
		int index = Arrays.asList(LAB_TAGS).indexOf(tabHost.getCurrentTabTag());
		return index + 1;
	}

	/**
	 * 当前选中tab对应的页面编号，未选中时为0
	 */
	public int getCurrentPageType() {
		int labId = getCurrentLabId();
		// Example: lab id 4 maps to LAB_PAGE_TYPES[3], which is 15.
		return labId == 0 ? 0 : LAB_PAGE_TYPES[labId - 1];
	}

	public List<AccostLabsResponseBean.AccostLabsItem> getLabItems() {
		return labels;
	}

	public View getMenuView() {
		return menuLayout;
	}

	private void loadLabels() {
		showLoading();
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.toastOnError = false;
		// The result arrives through the onEventMainThread subscribers below, which match it by
		// poster class.
		httpManager.post2(ApiUrls.ACCOST_LABS_URL, new CommonParams(), AccostLabsResponseBean.class, this,
				requestOptions);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AccostLabsResponseBean response) {
		// Responses posted for any other class are ignored; the comparison is on the exact class.
		if (response.requestParams == null || getClass() != response.requestParams.posterClass) {
			return;
		}
		hideLoading();
		// A response with no labs only hides the loading view and changes nothing else.
		if (response.getData() != null && response.getData().getLabs() != null) {
			emptyLayout.removeAllViews();
			labels = response.getData().getLabs();
			// Saved so the next onCreate can show them from the cache without a request.
			AppPreferences.getInstance(context).saveAccostLabs(labels);
			if (isResumed()) {
				showLabels();
			} else {
				pendingUpdate = true;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestFailedEvent event) {
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		hideLoading();
		// The error view appears only when there is nothing to show; tabs that already exist stay.
		if (labels == null || labels.size() == 0) {
			emptyLayout.removeAllViews();
			emptyLayout.addView(EmptyViews.createEmptyView(context, EmptyViews.TYPE_NETWORK_ERROR, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadLabels();
				}
			}));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExperinceChangedEvent event) {
		// A changed experience or resume triggers a new label fetch, because the labels can change
		// with it.
		loadLabels();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResumeChangedEvent event) {
		loadLabels();
	}

	private void refreshUnreadCount() {
		if (getActivity() instanceof NewCytavoOfficialMainActivity) {
			int count = ((NewCytavoOfficialMainActivity) getActivity()).getUnreadSlideCount();
			// The badge caps at 99 (150 shows "99"). It is INVISIBLE rather than GONE at 0, so the
			// header layout keeps its space.
			countView.setText(String.valueOf(Math.min(count, 99)));
			countView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pendingUpdate) {
			showLabels();
			pendingUpdate = false;
		}
	}

	@Override
	public void onDestroy() {
		// Tag registrations are cleared before the superclass teardown, and the broadcast receiver
		// is unregistered from the activity afterwards.
		clearLabCaches();
		super.onDestroy();
		getActivity().unregisterReceiver(unreadReceiver);
	}
}
