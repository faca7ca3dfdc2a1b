/*
 * Forwards WebView load progress, page titles and file chooser requests to one ChooserCallback;
 * with a null callback only the base WebChromeClient behavior runs.
 */
package com.cytavo.official.util;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChomeClient extends WebChromeClient{
	
	// 打开文件回调
	private ChooserCallback mOpenFileChooserCallBack;
	
	public MyWebChomeClient(ChooserCallback callback){
		mOpenFileChooserCallBack = callback;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 更新进度
		if (mOpenFileChooserCallBack != null) {
			mOpenFileChooserCallBack.onProgressChanged2(newProgress);
		}
		// The callback sees the progress before the base class handles it.
		super.onProgressChanged(view, newProgress);
	}
	
	// app 可获取到H5的title
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (mOpenFileChooserCallBack != null) {
			mOpenFileChooserCallBack.onTitleReceived(title);
		}
	}
	
	/* H5页面选择文件时的回调，
	 * 各重载最终都交给mOpenFileChooserCallBack处理 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		// All three openFileChooser forms end in the two-argument one: this form passes an empty
		// accept type and the three-argument form drops capture. None of them carries @Override.
		this.openFileChooser(uploadMsg, "");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		if (mOpenFileChooserCallBack != null) {
			mOpenFileChooserCallBack.onOpenFileChooser(uploadMsg, acceptType);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
			String capture) {
		this.openFileChooser(uploadMsg, acceptType);
	}

	/**
	 * Implemented by the hosting screen; onProgressChanged2 receives WebView's 0 to 100 load
	 * progress.
	 */
	public interface ChooserCallback {
		
		/**
		 * 处理文件选择
		 * @param uploadMsg
		 * @param acceptType
		 */
		public void onOpenFileChooser(ValueCallback<Uri> uploadMsg,
									   String acceptType);
		
		/**
		 * 获取H5 title标题
		 * @param title
		 */
		public void onTitleReceived(String title);
		
		/**
		 * 网页加载进度通知
		 * @param progress
		 */
		public void onProgressChanged2(int progress);
	}

}
