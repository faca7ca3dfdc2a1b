/*
 * Runs a QR scan for a host activity and acts on the result. startScan opens the capture screen
 * for a result, and the host must pass its onActivityResult data to handleScanResult. That method
 * posts the scanned text to SCAN_QR_CODE while a loading dialog shows. The reply's type picks the
 * action: 1 confirms and starts a video interview, 2 shows the server message, and 3 opens an HR
 * job list. Any other type, or a reply lacking code 0, data or paramJson, opens the text as a
 * link.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.VideoCallManager;
import com.cytavo.official.bean.SanResponseBean;
import com.cytavo.official.bean.SanToVideo;
import com.cytavo.official.bean.ScanToHrJobsParamBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseActivity;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.ZxingEmptyActivity;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.zxinglib.zxinglibrary.example.qr_codescan.MipcaActivityCapture;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 二维码帮助类
 * 
 */
public class QRcodeHandler {

	// 二维码requestCode
	private int requestCode = 0;
	private boolean scanHintEnabled = true;
	private BaseActivity activity;

	/**
	 * 构造函数
	 * 
	 * @param requestCode
	 *            startActivityForResult 调用时所用的requestCode
	 * @param activity
	 *            调用startActivityForResult的Activity对象
	 * **/
	public QRcodeHandler(int requestCode, BaseActivity activity) {
		super();
		this.requestCode = requestCode;
		this.activity = activity;
	}

	public void startScan() {
		startScanWithHint(true);
	}

	/**
	 * 开始扫描
	 * 
	 * @param showHint
	 *            是否显示二维码申请提示
	 * **/
	public void startScanWithHint(boolean showHint) {
		Intent intent = new Intent();
		intent.setClass(activity, MipcaActivityCapture.class);
		// The extra is added only when showHint is true; otherwise the capture screen gets no
		// extra.
		if (showHint) {
			intent.putExtra("profileremiand", "xianshi");
		}
		// The result comes back to the host's onActivityResult under requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 扫描结果处理，该方法需要在调用startActivityForResult 的Activity中的OnActivityResult中调用
	 * 
	 * @param data
	 *            调用OnActivityResult得到的data
	 * @param requestCode
	 *            调用OnActivityResult得到的requestCode
	 * **/
	public void handleScanResult(Intent data, int requestCode) {
		// Results for other request codes are ignored, so the host can route every result through
		// this method.
		if (data == null || requestCode != this.requestCode) {
			return;
		}
		final String qr = data.getStringExtra("result");
		// Without result text, neither the request nor the loading dialog happens.
		if (qr != null) {
			activity.showLoadingDialog();
			SanRequestBean sanRequestBean = new SanRequestBean();
			sanRequestBean.code = qr;
			RequestManager.getInstance().post(ApiUrls.SCAN_QR_CODE, sanRequestBean,
					SanResponseBean.class, null, activity,
					new ResponseHandler<SanResponseBean>() {
						@Override
						public void onSuccess(SanResponseBean data) {
							// A null reply does nothing here; closing the dialog is left to
							// onFinish, onFailed and onNoNet.
							if (data != null) {
								if (data.code == 0 && data.data != null
										&& data.data.paramJson != null) {
									int type = data.data.type;
									if (type == 1) {
										// 如果是面试
										final CustomDialog dialog = new CustomDialog(activity);
										dialog.setMessage("您将向对方发起视频面试");
										// The positive slot carries the cancel label and only
										// dismisses; the negative slot, labelled confirm, runs the
										// interview.
										dialog.setPositiveButton("取消",new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
										dialog.setNegativeButton("确定", false, new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// The interview content is parsed only on confirm. A
												// code other than 0 shows the scan reply's own
												// message, if it has one, and the dialog closes
												// either way.
												SanToVideo video = data.getContent(SanToVideo.class);
												if (video != null) {
													if (video.code == 0) {
														// 开始面试
														VideoCallManager.startVideoInterviewWith(String.valueOf(video.receiverUid), video.receiverName,activity);
													}else{
														if (!StringUtils.isEmpty(data.data.msg)) {
															ToastFactory.showToast(activity, data.data.msg);
														}
													}
												}
												dialog.dismiss();
											}
										});
										dialog.show();
										
									} else if (type == 2) {
										if (!TextUtils.isEmpty(data.data.msg)) {
											ToastFactory.showToast(activity,
													data.data.msg);
										}
									} else if (type == 3) {
										ScanToHrJobsParamBean sanToHrJobs = data
												.getContent(ScanToHrJobsParamBean.class);
										// The job list opens only if the content parses; uid and
										// name travel as extras.
										if (sanToHrJobs != null) {
											// 进入hr职位列表页
											Intent intent = new Intent(activity,HrJobsActivity.class);
											intent.putExtra("uid",sanToHrJobs.uid);
											intent.putExtra("name",sanToHrJobs.name);
											activity.startActivity(intent);
										}
									} else {
										openScannedLink(qr, activity);
									}

								}else {
									openScannedLink(qr, activity);
								}
							}

						}

						@Override
						public void onFailed(String ex) {
							activity.closeLoadingDialog();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							activity.closeLoadingDialog();
						}

						@Override
						public void onNoNet() {
							activity.closeLoadingDialog();
						}
					});
		}
	}
	
	/**
	 * Request body: the common parameters plus the scanned text in code.
	 */
	public class SanRequestBean extends CommonParams {
		public String code;
	}

	/**
	 * new URL serves only as a check. Text with a protocol Java recognizes, such as http, opens in
	 * WebViewActivity. Plain text like abc123 throws MalformedURLException and is shown raw in
	 * ZxingEmptyActivity.
	 */
	private void openScannedLink(String link, Context context) {
		try {
			new URL(link);
			Intent urlint = new Intent(context, WebViewActivity.class);
			urlint.putExtra("url", link);
			context.startActivity(urlint);
		} catch (MalformedURLException e) {
			Intent sancodeint = new Intent(context, ZxingEmptyActivity.class);
			sancodeint.putExtra("sanresult", link);
			context.startActivity(sancodeint);
		}
	}
}
