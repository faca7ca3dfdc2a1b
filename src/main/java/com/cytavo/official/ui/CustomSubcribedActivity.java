/*
 * Hosts a CustomSubcribedFragment for the subscription list chosen by the "type" extra, passes
 * that same type to the fragment as an argument, and sets a matching title. readType must run
 * before initView, because initView reads the field.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cytavo.official.R;
import com.cytavo.official.fragments.CustomSubcribedFragment;

public class CustomSubcribedActivity extends BaseCustomTitleActivity {
	private FragmentManager fragmentManager;

	private LinearLayout backButton;

	private TextView titleView;

	private String type;

	private void readType() {
		type = getIntent().getStringExtra("type");
	}

	private void initView() {
		backButton = (LinearLayout) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.title);
		// Only these three types change the title; any other or missing type leaves the layout's
		// title text as it is.
		if ("xiaozhao".equals(type)) {
			titleView.setText("已订阅校招项目");
		} else if ("xuanjianghui_subscribed".equals(type)) {
			titleView.setText("已订阅宣讲会");
		}else if("xuanjianghui_sign".equals(type)){
			titleView.setText("已报名宣讲会");
		}
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = new CustomSubcribedFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		transaction.replace(R.id.fragment_layout, fragment);
		// Lets the commit go through even after the activity state was saved, so the replacement
		// may be lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	private void setupBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Null before readType runs in onCreate, or when the intent has no "type" extra.
	 */
	public String getType() {
		return type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_subscribed_activity);
		readType();
		initView();
		setupBackButton();
	}

}
