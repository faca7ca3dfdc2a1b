/*
 * Binds a TabHost and a ViewPager into one tab strip. Each tab added by addTab pairs a tag with a
 * pager fragment at the same index, and the two widgets mirror each other's selection. The
 * xiaozhao tab is added only for user type 0, so tab indices differ between users and index
 * lookups go through tabTags. selectTab records the chosen tag in the static lastTab and in
 * PageStack, and reselectTab replays it. The fragment also shows a search button and an unread
 * badge refreshed by a broadcast, and forwards activity results to the current tab's fragment.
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
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.PageStack;
import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.ui.NewCytavoOfficialMainActivity;
import com.cytavo.official.ui.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面"机会"tab：校招/职位/公司三个子tab（职场用户没有校招）
 */
public class HomeTabsFragment extends NewBaseFragment {
	public static final String XIAOZHAO_TAG = "xiaozhao";
	public static final String POSITION_TAG = "position";
	public static final String COMPANY_TAG = "company";

	/** 最近选中的子tab */
	public static String lastTab;

	private TabHost tabHost;
	private View tabContentView;
	private ViewPager pager;
	private FrameLayout menuLayout;
	private TextView unreadCountView;
	private final List<String> tabTags = new ArrayList<String>();
	private final List<Fragment> tabFragments = new ArrayList<Fragment>();

	/**
	 * Refreshes the badge on each get_unread_slide_count broadcast; it is registered on the
	 * activity in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUnreadBadge();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_chance);
		getActivity().registerReceiver(unreadReceiver, new IntentFilter("get_unread_slide_count"));

		ImageView searchButton = (ImageView) findView(R.id.searchBt);
		unreadCountView = (TextView) findView(R.id.tvCount);
		menuLayout = (FrameLayout) findView(R.id.flMenu);
		pager = (ViewPager) findView(R.id.pager);
		tabHost = (TabHost) findView(R.id.th);
		tabContentView = findView(R.id.th_content);
		searchButton.setVisibility(View.VISIBLE);
		menuLayout.setVisibility(View.GONE);

		setupTabs();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab selection moves the pager; the pager listener then sets the same tab, which
				// TabHost ignores because it is already current, so the two do not loop.
				int index = tabTags.indexOf(tabId);
				if (index != -1) {
					pager.setCurrentItem(index, true);
				}
				selectTab(tabId);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				String tag = tabHost.getCurrentTabTag();
				// The search type comes from the current tag: position gives 2, company gives 1,
				// and anything else, including xiaozhao, gives 4.
				intent.putExtra("intent_search_type", POSITION_TAG.equals(tag) ? 2 : COMPANY_TAG.equals(tag) ? 1 : 4);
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
		updateUnreadBadge();
	}

	private void setupTabs() {
		tabHost.setup();
		// Every tab uses R.id.th_content as its content, so that view is placed in the TabHost's
		// content area only while that area is still empty.
		if (tabHost.getTabContentView().getChildCount() == 0) {
			tabHost.getTabContentView().addView(tabContentView);
		}
		if (UserTypeManager.getInstance().getUserType() == 0) {
			addTab(XIAOZHAO_TAG, "校招", new XiaozhaoMainFragment());
		}
		addTab(POSITION_TAG, "职位", new ChanceTabFragment());
		addTab(COMPANY_TAG, "公司", new CorpDynamicFragment());
		// Pager pages follow tabFragments order, which matches tabTags, so a tab index is also a
		// page index.
		pager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), tabFragments));
		tabHost.setCurrentTab(0);
		selectTab(tabHost.getCurrentTabTag());

		Bundle args = getArguments();
		if (args != null) {
			// mSecondIndex 1 selects the company tab and 2 the position tab; any other value, or a
			// missing key read as 0, leaves the first tab. The key is removed so the same
			// arguments do not switch tabs again.
			int second = args.getInt("mSecondIndex");
			if (second == 1) {
				selectCompanyTab();
			} else if (second == 2) {
				selectPositionTab();
			}
			args.remove("mSecondIndex");
		}
	}

	private void addTab(String tag, String title, Fragment fragment) {
		View indicator = LayoutInflater.from(context).inflate(R.layout.indicator_title_tab, null);
		((TextView) indicator.findViewById(R.id.tvType)).setText(title);
		// The indicator carries the title; the page itself comes from the pager, not from the tab
		// content.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(R.id.th_content));
		tabTags.add(tag);
		tabFragments.add(fragment);
	}

	/**
	 * 记录当前子tab对应的页面
	 */
	private static void selectTab(String tag) {
		lastTab = tag;
		// All three names are removed before the chosen one is added, so a tag that matches none
		// of them, such as null, leaves none added.
		PageStack.getInstance().removePage(XiaozhaoMainFragment.class.getSimpleName());
		PageStack.getInstance().removePage(ChanceTabFragment.class.getSimpleName());
		PageStack.getInstance().removePage(CorpDynamicFragment.class.getSimpleName());
		if (XIAOZHAO_TAG.equals(tag)) {
			PageStack.getInstance().addPage(XiaozhaoMainFragment.class.getSimpleName());
		} else if (POSITION_TAG.equals(tag)) {
			PageStack.getInstance().addPage(ChanceTabFragment.class.getSimpleName());
		} else if (COMPANY_TAG.equals(tag)) {
			PageStack.getInstance().addPage(CorpDynamicFragment.class.getSimpleName());
		}
	}

	/**
	 * 回到"机会"tab时重新记录子tab页面
	 */
	public static void reselectTab() {
		// Before any tab has been selected, lastTab is null and selectTab only removes the three
		// pages.
		selectTab(lastTab);
	}

	/**
	 * 1：职位，2：校招，3：公司
	 */
	public int getCurrentTabIndex() {
		String tag = tabHost.getCurrentTabTag();
		// A tag matching none of the three returns 0.
		return POSITION_TAG.equals(tag) ? 1 : XIAOZHAO_TAG.equals(tag) ? 2 : COMPANY_TAG.equals(tag) ? 3 : 0;
	}

	public void selectPositionTab() {
		// Posted so the switch runs after work already queued on the view; setCurrentTabByTag then
		// fires onTabChanged, which moves the pager and records the tab.
		tabHost.post(new Runnable() {
			@Override
			public void run() {
				tabHost.setCurrentTabByTag(POSITION_TAG);
			}
		});
	}

	public void selectCompanyTab() {
		tabHost.post(new Runnable() {
			@Override
			public void run() {
				tabHost.setCurrentTabByTag(COMPANY_TAG);
			}
		});
	}

	public View getMenuContainer() {
		return menuLayout;
	}

	private void updateUnreadBadge() {
		if (getActivity() instanceof NewCytavoOfficialMainActivity) {
			int count = ((NewCytavoOfficialMainActivity) getActivity()).getUnreadSlideCount();
			// The badge text is capped at 99, so 150 unread shows 99; at 0 or below the badge is
			// made invisible but keeps its space.
			unreadCountView.setText(String.valueOf(Math.min(count, 99)));
			unreadCountView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the current tab's fragment receives the result.
		int index = tabTags.indexOf(tabHost.getCurrentTabTag());
		if (index != -1) {
			tabFragments.get(index).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(unreadReceiver);
	}
}
