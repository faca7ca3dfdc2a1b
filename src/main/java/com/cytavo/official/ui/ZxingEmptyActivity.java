package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * Displays a scan result string passed in the launching Intent under the extra key held in
 * EXTRA_RESULT. onCreate sets the layout and title before showScanResult, so findViewById there
 * finds the text view; a missing or empty value leaves that view's text unchanged.
 */
public class ZxingEmptyActivity extends BaseCustomTitleActivity {

	public String scanResult;
	private TextView resultView;
	public static final String EXTRA_RESULT = "sanresult";

	private void showScanResult() {
		Intent intent = getIntent();
		if (intent != null) {
			scanResult = intent.getStringExtra(EXTRA_RESULT);
		}
		resultView = (TextView) findViewById(R.id.scan_result);
		if (!TextUtils.isEmpty(scanResult)) {
			resultView.setText(scanResult);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_zxing_empty, "扫描结果");
		mContext = this;
		showScanResult();
	}
}
