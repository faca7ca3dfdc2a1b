/*
 * Picks a job either from two tabs, one for MySubJobsFragment and one for OtherSubJobFragment, or
 * through SearchJobsActivity. The chosen Job is returned under "job_key". The radio group drives a
 * tab host with a hidden tab widget through selectTab, which sets currentIndex and swaps the
 * underline drawables. Tapping the search area starts SearchJobsActivity with request code 108,
 * and its OK result is passed on as this activity's own result.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cytavo.official.R;
import com.cytavo.official.bean.MySubJobResponseBean;
import com.cytavo.official.fragments.MySubJobsFragment;
import com.cytavo.official.fragments.OtherSubJobFragment;
import com.cytavo.official.util.DisplayUtil;
import com.cytavo.official.widget.FragmentTabHostEx;

public class SelectJobActivity extends BaseCustomTitleActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * 0 means TAB_MY and 1 means TAB_OTHER; it selects which underline image is highlighted.
	 */
	private int currentIndex;

	private RadioButton[] radioButtons;

	public static final String TAB_MY = "my";

	public static final String TAB_OTHER = "other";

	private FragmentTabHostEx tabHost;

	private RadioGroup radioGroup;

	private View backButton;

	private View searchLayout;
	
	private ImageView lineImage1;
	private ImageView lineImage2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_job_layout);
		currentIndex = 0;
		initViews();
		setupTabs();
		bindListeners();
	}

	private void bindListeners() {
		radioGroup.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
	}

	private void initViews() {
		backButton = findViewById(R.id.btnBack);
		searchLayout = findViewById(R.id.search_layout);
		tabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
		radioGroup = (RadioGroup) findViewById(R.id.toast_radiogroup);
		radioButtons = new RadioButton[] { (RadioButton) findViewById(R.id.radio_postion),
				(RadioButton) findViewById(R.id.radio_pro) };
		lineImage1 = (ImageView) findViewById(R.id.iv_line1);
		lineImage2 = (ImageView) findViewById(R.id.iv_line2);
	}
	
	/**
	 * Index 0 highlights lineImage1 and index 1 highlights lineImage2; any other value leaves both
	 * unchanged.
	 */
	private void updateLineIndicator(){
		switch (currentIndex) {
		case 0:
			lineImage1.setBackgroundResource(R.drawable.selected_line);
			lineImage2.setBackgroundResource(R.drawable.search_moveline);
			break;
		case 1:
			lineImage2.setBackgroundResource(R.drawable.selected_line);
			lineImage1.setBackgroundResource(R.drawable.search_moveline);
			break;
		}
	}
	

	private void setupTabs() {
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// The tab widget is hidden, so the radio group serves as the tab bar.
		tabHost.getTabWidget().setVisibility(View.GONE);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY);
		tabHost.addTab(tabSpec, MySubJobsFragment.class, null);
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(TAB_OTHER).setIndicator(TAB_OTHER);
		tabHost.addTab(tabSpec1, OtherSubJobFragment.class, null);
		tabHost.setCurrentTab(currentIndex);
		// This runs before bindListeners, so checking the button does not call selectTab and the
		// underline images keep their layout defaults.
		radioButtons[currentIndex].setChecked(true);
	}

	@Override
	public <T> T getFragmentByTag(String tag, Class<T> tClass) {
		return super.getFragmentByTag(tag, tClass);
	}

	public void selectTab(int checkedId) {
		switch (checkedId) {
		case R.id.radio_postion:
			currentIndex = 0;
			tabHost.setCurrentTabByTag(TAB_MY);
			updateLineIndicator();
			break;
		case R.id.radio_pro:
			currentIndex = 1;
			tabHost.setCurrentTabByTag(TAB_OTHER);
			updateLineIndicator();
			break;
		}
	}

	public int getCurrentTabIndex() {
		return tabHost.getCurrentTab();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 108 with data is handled; every result still reaches
		// super.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 108:
				if (data != null) {
					MySubJobResponseBean.Job job = (MySubJobResponseBean.Job) data
							.getSerializableExtra("job_key");
					finishWithJob(job);
				}
				break;

			default:
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The close animation is applied after super.onBackPressed has started finishing the
		// activity.
		DisplayUtil.setActivityCloseAnim(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectTab(checkedId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;

		case R.id.search_layout:
			Intent intent = new Intent();
			intent.setClass(SelectJobActivity.this, SearchJobsActivity.class);
			// 108 matches the request code handled in onActivityResult.
			startActivityForResult(intent, 108);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void finishWithJob(MySubJobResponseBean.Job job) {
		Intent data = new Intent();
		// Uses the same key as SearchJobsActivity, so the calling screen reads the job the same
		// way whichever path picked it.
		data.putExtra("job_key", job);
		setResult(RESULT_OK, data);
		finish();
	}
}
