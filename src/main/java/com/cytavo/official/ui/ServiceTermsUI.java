/*
 * Shows the registration service terms by loading a fixed web page into the layout's WebView,
 * under the reg_service2 title.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.cytavo.official.R;

/**
 * 用户协议（注册页"《Cytavo用户协议》"）
 */
public class ServiceTermsUI extends BaseCustomTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_page, getString(R.string.reg_service2));
		((WebView) findViewById(R.id.wv_page)).loadUrl("https://www.careers.example/html/agreement/registered/index.html");
	}
}
