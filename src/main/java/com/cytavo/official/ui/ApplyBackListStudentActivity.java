/*
 * Lets the user switch between two fragments, either by swiping a ViewPager or by tapping a
 * TabHost, with each control moving the other. The "index" intent extra chooses the starting tab.
 * The second fragment gets a from_notification argument that is true only when that index is 1.
 * onNewIntent updates that same argument bundle and switches both controls to the new index.
 */
package com.cytavo.official.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.R;
import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.fragments.AppliesNormalFragment;
import com.cytavo.official.fragments.AppliesOnlineFragment;
import com.cytavo.official.account.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/***
 * 职位管理Activity
 */
public class ApplyBackListStudentActivity extends BaseCustomTitleActivity {
	public static final String TAG_APPLIES_ONLINE = "appliesOnline";// 网申tab标签
	public static final String TAG_APPLIES_NORMAL = "appliesNormal";// 社招tab标签
	ViewPager pager;
	TabHost tabHost;
	View backButton;
	View tabContent;
	private Bundle extras;
	private AppPreferences recordManager;
	private AppPreferences applyManager;
	/**
	 * Tab ids and fragments are kept in the same order, because the position in tabIds is used
	 * directly as the pager position.
	 */
	List<String> tabIds = new ArrayList<String>();
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index of the tab to show: 0 for the first fragment and 1 for the second.
	 */
	private int selectedIndex = 0;

	@SuppressLint("InflateParams")
	private View createTabIndicator(String title) {
		View indicatorView = LayoutInflater.from(this).inflate(
				R.layout.indicator_title_tab_applies, null);
		TextView textView = (TextView) indicatorView.findViewById(R.id.tvType);
		textView.setText(title);
		return indicatorView;
	}

	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// indexOf returns -1 for an unknown tab id, and that case is ignored.
				int index = tabIds.indexOf(tabId);
				if (index != -1) {
					pager.setCurrentItem(index, true);
				}
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab bar in step with a swiped page.
				tabHost.setCurrentTab(position);
			}
		});
	}

	private void setupTabs() {
		tabHost.setup();
		tabIds.clear();
		tabIds.add(TAG_APPLIES_ONLINE);
		tabIds.add(TAG_APPLIES_NORMAL);

		tabHost.addTab(tabHost
				.newTabSpec(TAG_APPLIES_ONLINE)
				.setIndicator(
						createTabIndicator("网申职位"))
				.setContent(R.id.th_content));
		tabHost.addTab(tabHost
				.newTabSpec(TAG_APPLIES_NORMAL)
				.setIndicator(
						createTabIndicator("社招职位"))
				.setContent(R.id.th_content));
		// The tab is selected before bindListeners runs, so this does not move the pager; the
		// pager is set on its own below.
		tabHost.setCurrentTab(selectedIndex);

		fragments.add(new AppliesOnlineFragment());
		fragments.add(new AppliesNormalFragment());
		// 通过Bundle标识来判断是否从通知触发
		Bundle bundle = new Bundle();
		// For example, an intent with index 1 gives true, and index 0 or no extra gives false.
		bundle.putBoolean("from_notification", selectedIndex == 1);
		fragments.get(1).setArguments(bundle);

		PagerAdapter fragmentTabAdapter = new FragmentTabAdapter(
                getSupportFragmentManager(), fragments);
		pager.setAdapter(fragmentTabAdapter);
		// With two pages, a limit of 1 keeps both fragments alive while switching between them.
		pager.setOffscreenPageLimit(1);
		pager.setCurrentItem(selectedIndex, true);
		fragmentTabAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		backButton = findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		pager = (ViewPager) findViewById(R.id.pager);
		tabHost = (TabHost) findViewById(R.id.th);
		tabContent = findViewById(R.id.th_content);
		setupTabs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applies);
		recordManager = AppPreferences.getInstance(this);

		if (getIntent() != null) {
			selectedIndex = getIntent().getIntExtra("index",
					0);
		}
		initViews();
		bindListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			selectedIndex = intent.getIntExtra("index",
					0);
			// getIntExtra defaults to 0, so -1 is skipped only when the sender passes it
			// explicitly.
			if (selectedIndex != -1) {

				// 通过Bundle标识来判断是否从通知触发
				fragments.get(1).getArguments().putBoolean("from_notification",
						selectedIndex == 1 ? true : false);
				pager.setCurrentItem(selectedIndex, true);
				tabHost.setCurrentTab(selectedIndex);
			}
		}
	}
}
