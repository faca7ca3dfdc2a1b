/*
 * Hosts two tab pages in a TabHost, each started from an intent that carries the login-from extra
 * received by this activity. Two radio buttons, each half the screen wide, switch pages through
 * onClick and switchTab. currentTabIndex decides which indicator image is visible and which button
 * text is orange. A transition animation stored by setTransitionAnim is applied once, on the next
 * onPause.
 */
package com.cytavo.official.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cytavo.official.ActivityCollector;
import com.cytavo.official.R;
import com.cytavo.official.CytavoApp;

/**
 * 
 * 登录注册选项卡
 * 
 */
public class RegistTabActivity extends TabActivity implements OnClickListener {

	public TabHost tabHost;

	private LinearLayout backLayout;

	private TextView titleText;

	private RadioButton selectedButton;

	public int selectedTab;

	public boolean isReady;

	public int pendingTabIndex;

	public boolean isChecked;

	public static final String loginTag = "CytavoLogin";

	private static final int registTypeCodeBase = 300000;

	public static final int registTypeCode1 = 200000;

	public static final int registTypeCode2 = 200001;

	public static final int registTypeCode3 = 200002;

	private RadioGroup tabGroup;

	private RadioButton phoneButton;

	private RadioButton emailButton;

	private ImageView phoneIndicator;

	private ImageView emailIndicator;

	private final static int tabPhoneIndex = 0;

	private final static int tabEmailIndex = 1;

	private int currentTabIndex;

	public String tabTag;

	public int defaultTab;

	private int enterAnim;

	private int exitAnim;

	private String extraText;

	private String loginFrom;

	/**
	 * True means no custom animation is waiting. setTransitionAnim clears it, and onPause applies
	 * the stored pair once and sets it back.
	 */
	private boolean transitionPending = true;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_register_tab);
		// Registers this activity with the shared ActivityCollector.
		ActivityCollector.getInstance().addActivity(this);
		loginFrom = getIntent().getStringExtra(
				"com.cytavo.official.commons.key_login_from");
		phoneButton = (RadioButton) findViewById(R.id.phone_text);
		emailButton = (RadioButton) findViewById(R.id.email_text);
		// setSelectedButton only replaces a non-null button with a different one, so with both
		// equal here the call below changes nothing.
		selectedButton = phoneButton;
		currentTabIndex = tabPhoneIndex;
		setSelectedButton(selectedButton);
		selectedButton.performClick();
		initViews();

		// Needs initViews to have run first, because it uses the indicator views found there.
		updateTabColors();
	}

	/**
	 * Colors depend only on currentTabIndex: index 0 shows the phone indicator and orange phone
	 * text, and any other value shows the email side.
	 */
	private void updateTabColors() {
		if (currentTabIndex == tabPhoneIndex) {
			phoneIndicator.setVisibility(View.VISIBLE);
			emailIndicator.setVisibility(View.INVISIBLE);
			phoneButton.setTextColor(context.getResources().getColor(
					R.color.orange));
			emailButton.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			phoneIndicator.setVisibility(View.INVISIBLE);
			emailIndicator.setVisibility(View.VISIBLE);
			emailButton.setTextColor(context.getResources().getColor(
					R.color.orange));
			phoneButton.setTextColor(context.getResources().getColor(
					R.color.black));
		}
	}

	/**
	 * 记住刚才点击的选项
	 * 
	 * @param selectedButton
	 */
	public void setSelectedButton(RadioButton selectedButton) {
		if (null != this.selectedButton && this.selectedButton != selectedButton) {
			this.selectedButton = selectedButton;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	RadioGroup.LayoutParams buttonLayoutParams;

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies half the screen width when the stored width is 10 or less, for example if
		// CytavoApp.screenWidth was 0 at creation. A 1080-pixel screen gives 540 per button.
		if (buttonLayoutParams.width <= 10) {
			buttonLayoutParams.width = CytavoApp.screenWidth / 2;
			phoneButton.setLayoutParams(buttonLayoutParams);
			emailButton.setLayoutParams(buttonLayoutParams);
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.company_detail_back);
		titleText = (TextView) findViewById(R.id.company_detail_title);
		phoneIndicator = (ImageView) findViewById(R.id.showImg1);
		emailIndicator = (ImageView) findViewById(R.id.showImg2);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Both buttons share this one LayoutParams object, so the width set here and in onResume
		// applies to both.
		buttonLayoutParams = (RadioGroup.LayoutParams) phoneButton
				.getLayoutParams();
		buttonLayoutParams.width = CytavoApp.screenWidth / 2;
		phoneButton.setLayoutParams(buttonLayoutParams);
		emailButton.setLayoutParams(buttonLayoutParams);

		tabHost.addTab(createPhoneTab());
		tabHost.addTab(createEmailTab());

		// Both tabs must be added before this call, because the index refers to the order in which
		// they were added.
		tabHost.setCurrentTab(currentTabIndex);

		phoneButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);

		backLayout.setOnClickListener(this);
	}

	private TabSpec createPhoneTab() {
		// The tag and indicator are the tab index as text; switchTab selects by index, which
		// follows the order of the addTab calls.
		TabSpec spec = tabHost.newTabSpec(String.valueOf(0));
		Intent intent = new Intent(this, PhoneRegistUI.class);
		intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
		spec.setIndicator(String.valueOf(0)).setContent(intent);
		return spec;
	}

	private TabSpec createEmailTab() {
		TabSpec spec = tabHost.newTabSpec(String.valueOf(1));
		Intent intent = new Intent(this, PhoneRegistUI.class);
		intent.putExtra("com.cytavo.official.commons.key_login_from", loginFrom);
		spec.setIndicator(String.valueOf(1)).setContent(intent);
		return spec;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_detail_back:
			onBackPressed();
			break;
		case R.id.phone_text:
			currentTabIndex = tabPhoneIndex;
			switchTab(currentTabIndex);
			break;
		case R.id.email_text:
			currentTabIndex = tabEmailIndex;
			switchTab(currentTabIndex);
			break;
		}
	}

	/**
	 * updateTabColors reads currentTabIndex, not pos, so callers set that field first, as onClick
	 * does.
	 */
	public void switchTab(int pos) {
		tabHost.setCurrentTab(pos);
		updateTabColors();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// overridePendingTransition is called before super.onPause so the stored animation applies
		// to the transition that is leaving this screen.
		if (!transitionPending) {
			super.overridePendingTransition(enterAnim, exitAnim);
			transitionPending = true;
		}

		super.onPause();
	}

	/**
	 * Stores a single pair of animation resources for the next onPause; calling it again before
	 * then replaces the pair.
	 */
	public void setTransitionAnim(int enterAnim, int exitAnim) {
		transitionPending = false;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}
}
