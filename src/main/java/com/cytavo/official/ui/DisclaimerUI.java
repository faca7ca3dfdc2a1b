/*
 * Shows the disclaimer by loading a fixed web page into the layout's WebView below the title.
 * Nothing else on the WebView is configured here.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.cytavo.official.R;

/**
 * 免责声明（关于页）
 */
public class DisclaimerUI extends BaseCustomTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_page, "免责声明");
		((WebView) findViewById(R.id.wv_page)).loadUrl("https://www.careers.example/html/agreement/disclaimer/index.html");
	}
}
