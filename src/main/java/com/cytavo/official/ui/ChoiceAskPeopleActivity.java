/*
 * Lets the user choose who a question is sent to, and carries the question text from the launching
 * intent on to one of four follow-up screens. onCreate sets the layout and title, then initViews
 * looks up the views and reads the text, then the click listeners are attached. The screen closes
 * itself when a ZdaskSuccessEvent is delivered to it.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZdaskSuccessEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoiceAskPeopleActivity extends BaseCustomTitleActivity implements View.OnClickListener {

	private LinearLayout rootView;

	private TextView askPeerView;

	private TextView askHrView;

	private TextView askSchoolmateView;

	private TextView askCompanyView;

	private Context context;

	public String questionContent;

	/**
	 * The same key is used to read the incoming extra and to write each outgoing one, so the next
	 * screen finds the text under the same name.
	 */
	public static String EXTRA_QUESTION_CONTENT = "questionContent";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zd_choice_people_activity, "选择要问的人");
		context = this;
		initViews();
		// Must follow initViews, because the listeners are attached to the view fields that
		// initViews fills in; reversing the calls would dereference null fields.
		initRootAndListeners();
	}

	private void initRootAndListeners() {
		rootView = (LinearLayout) findViewById(R.id.ll_root_view);
		askPeerView.setOnClickListener(this);
		askHrView.setOnClickListener(this);
		askSchoolmateView.setOnClickListener(this);
		askCompanyView.setOnClickListener(this);
	}

	private void initViews() {
		askPeerView = (TextView) findViewById(R.id.ask_peer);
		askHrView = (TextView) findViewById(R.id.ask_hr);
		askSchoolmateView = (TextView) findViewById(R.id.ask_schoolmate);
		askCompanyView = (TextView) findViewById(R.id.ask_company);
		if (getIntent() != null) {
			// Stays null if the extra is absent, and that null is forwarded unchanged on every
			// click.
			questionContent = getIntent().getStringExtra(EXTRA_QUESTION_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case starts a different screen with the same question extra; clicks from any other
		// view are ignored.
		switch (v.getId()) {
		case R.id.ask_peer:
			Intent peerIntent = new Intent(context, ZhiDaPeerListActivity.class);
			peerIntent.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
			context.startActivity(peerIntent);
			break;
		case R.id.ask_hr:
			Intent askHr = new Intent(context, ZhiDaAskHrActivity.class);
			askHr.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
			context.startActivity(askHr);
			break;
		case R.id.ask_schoolmate:
			Intent askSchoolmate = new Intent(context, ZhiDaSchoolmatesListActivity.class);
			askSchoolmate.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
			context.startActivity(askSchoolmate);
			break;
		case R.id.ask_company:
			Intent askCompany = new Intent(context, ZhiDaCompanyListActivity.class);
			askCompany.putExtra(EXTRA_QUESTION_CONTENT, questionContent);
			context.startActivity(askCompany);
			break;
		default:
			break;
		}
	}

	/**
	 * MAIN delivery means finish runs on the UI thread, whatever thread posted the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ZdaskSuccessEvent event) {
		finish();
	}
}
