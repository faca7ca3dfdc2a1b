/*
 * Offers three choices: refresh the profile on the server and close, open ResumeActivity to
 * complete the profile, or just close. onCreate inflates the layout, looks up the three controls,
 * and only then attaches this activity as their click listener.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

public class RefreshProfileActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	private Button refreshButton;

	private Button completeButton;

	private ImageView closeButton;

	private void setListeners() {
		refreshButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initViews() {
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		completeButton = (Button) findViewById(R.id.btn_complete);
		closeButton = (ImageView) findViewById(R.id.iv_close);
	}

	public void refreshProfile() {
		// Uses the application context rather than this activity for the request. All three
		// callbacks are empty, so the outcome is never shown to the user.
		Context context = CytavoApp.getInstance().getApplicationContext();
		CommonParams commParams = new CommonParams();
		RequestManager.getInstance().post(ApiUrls.REFRESH_PROFILE_URL, commParams, BaseResponse.class, null, context, new ResponseHandler<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse result) {

			}

			@Override
			public void onFailed(String errorMsg) {

			}

			@Override
			public void onNoNet() {

			}

		});
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // The request is started and the screen closes right away; nothing waits for the
                // result.
                refreshProfile();
                this.finish();
                break;
            case R.id.btn_complete:
                // Replaces this screen with ResumeActivity instead of stacking on top of it.
                this.startActivity(new Intent(this.mContext,ResumeActivity.class));
                this.finish();
                break;
            case R.id.iv_close:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.refresh_profile);

		setSwipeBackEnable(false);
		// initViews must come before setListeners, which would otherwise call setOnClickListener
		// on null fields.
		initViews();
		setListeners();
	}

}
