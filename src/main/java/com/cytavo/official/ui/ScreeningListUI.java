/*
 * Sets up a list screen with a pull-to-refresh list that only supports pulling down, plus a search
 * icon in the header. Tapping the icon opens SearchUI2 with the app's activity-open animation.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.util.DisplayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 实习界面
 * 
 */
public class ScreeningListUI extends BaseNotificationActivity implements View.OnClickListener {

	private ListView mListView;
	private Context mContext;
	private ImageView searchBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practic_list_layout);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.indexListView);
		// This limits the list to pull-down refresh, so pulling up has no effect.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView = mPullToRefreshListView.getRefreshableView();

		searchBt = (ImageView) findViewById(R.id.searchBt);		
		// The search icon is made visible here and wired to this activity's onClick.
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(this);

		mContext = ScreeningListUI.this;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBt:
			Intent in = new Intent(mContext, SearchUI2.class);
			startActivity(in);
			// The open animation is applied right after startActivity so it runs for the screen
			// being opened.
			DisplayUtil.setActivityOpenAnim(this);
			break;

		default:
			break;
		}
	}

}
