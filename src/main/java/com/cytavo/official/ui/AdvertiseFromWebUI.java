/*
 * Shows the web page given by the "url" intent extra in a WebView, with a loading dialog until the
 * page finishes or fails. JavaScript, DOM storage and an app cache stored under the download
 * directory are turned on, and links open inside the same view. The back key steps back through
 * page history before leaving the screen. Two static helpers choose a download directory, on
 * external storage when it is mounted and in the app cache directory otherwise, and create it if
 * it is missing.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.commons.CacheConfig;

import java.io.File;

public class AdvertiseFromWebUI extends BaseCustomTitleActivity {

	private static final int webRequestCode = 0x3E81;
	private static final int secondaryRequestCode = 0x3E87;

	WebSettings webSettings = null;

	private WebView webView;

	private String title;

	private String url;

	private Context context;

	/**
	 * Handles no message types; it only posts work to the main thread.
	 */
	private MessageHandler handler = new MessageHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		context = this;
		this.title = intent.getStringExtra("title");
		this.url = intent.getStringExtra("url");

		setContentView(R.layout.layout_advertise_webview,
				getResources().getString(R.string.applying));

		initWebSettings();

		initWebView();

	}

	/**
	 * 设置设置页面
	 */
	private void initWebSettings() {
		webView = (WebView) findViewById(R.id.advertise_webview);
		webSettings = webView.getSettings();
		// A 25 percent initial scale with a wide viewport makes wide pages start zoomed out.
		webView.setInitialScale(25);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// The cache folder sits inside the download directory, which getDownloadDir creates if
		// needed.
		webSettings.setAppCachePath(new String(getDownloadDir(context)+ "/app_cache"));
	}

	/**
	 * 设置页面
	 */
	private void initWebView() {

		// Pages can call demo.wave(); the call does not arrive on the UI thread, so loadUrl is
		// posted through the handler.
		webView.addJavascriptInterface(new Object() {
			public void wave() {
				handler.post(new Runnable() {
					public void run() {
						webView.loadUrl("javascript:wave()");
					}
				});
			}
		}, "demo");

		// The dialog is shown only for a non-empty url; onPageFinished or onReceivedError closes
		// it.
		if (!TextUtils.isEmpty(url)) {
			showLoadingDialog();
		}
		webView.loadUrl(url);
		// Taking focus on touch lets fields in the page receive keyboard input; returning false
		// leaves the touch to the WebView.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			// Every navigation is loaded in this view instead of being passed to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				closeLoadingDialog();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A load error shows a toast and closes the dialog so the screen is not left
				// blocked.
				Toast.makeText(AdvertiseFromWebUI.this,
						getString(R.string.conerror), Toast.LENGTH_SHORT).show();
				closeLoadingDialog();

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			// Console output from pages is dropped.
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back goes to the previous page while history exists; otherwise the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	}

	public static String getDownloadDir(Context context) {

		// The relative path is placed under the external storage root when mounted, otherwise
		// under the app's cache directory.
		String filePath = CacheConfig.SD_PATH + "/Cytavo/downLoad/";
		boolean sdCardExist = false;
		if (isSdCardMounted()) {
			sdCardExist = true;
		}
		if (sdCardExist) {
			filePath = Environment.getExternalStorageDirectory() + filePath;
		} else {
			filePath = context.getCacheDir().getAbsolutePath() + filePath;
		}

		File dirs = new File(filePath);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}

		return filePath;
	}

	/**
	 * 判断SDCard是否存在
	 * 
	 * @return boolean 存在返回true，不存在返回false
	 */
	public static boolean isSdCardMounted() {
		// A read-only mount reports a different state, so it counts as not present.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
