/*
 * Shows a full-image advertisement dialog for one ScreenData, loading its picUrl into the image
 * view during construction. Tapping the close icon logs an event and dismisses the dialog. Tapping
 * the image logs a click and then handles redirectUrl in one of two ways: a "NativePage" link is
 * sent through NetworkUtils with its pageId and id query parameters, and any other link opens in
 * WebViewActivity. The ad is then marked shown through ScreenAdManager. show() displays the dialog
 * only while the host Activity is not finishing, and records the display with ScreenAdManager.
 * dismiss() also posts a ShowDialogEvent when the caller has set postShowEvent beforehand.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cytavo.official.R;
import com.cytavo.official.ad.ScreenAdManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.eventbus.ShowDialogEvent;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏广告弹框
 *
 */
public class AdSplashDialog extends BaseDialog {

	private RoundedImageView adImage;
	private ImageView closeImage;
	private Context context;
	private GuangGaoResponseBean.ScreenData screenData;

	/**
	 * 弹框关闭时是否发送ShowDialogEvent通知，默认false
	 */
	public boolean postShowEvent = false;

	/**
	 * 开屏广告弹框
	 *
	 * @param context
	 * @param screenData
	 *            数据
	 */
	public AdSplashDialog(Context context,
						  @NonNull GuangGaoResponseBean.ScreenData screenData) {
		super(context, R.style.CustomDialogTransparent);
		setContentView(R.layout.dialog_app_first_coming);
		this.screenData = screenData;
		this.context = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Runs last because it reads screenData and context, which are assigned on the lines
		// above.
		initViews();
	}

	private void initViews() {
		adImage = (RoundedImageView) findViewById(R.id.image);
		closeImage = (ImageView) findViewById(R.id.iv_close);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image is kept out of the memory cache but stored in the disk cache for reuse, and
		// EXACTLY scales the decoded image to the target view size.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		imageLoader.displayImage(screenData.picUrl, adImage, options);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, context.getResources().getString(R.string.AD_OFF));
				dismiss();
			}
		});
		adImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, context.getResources().getString(R.string.AD_CLICKED));
				Uri uri = Uri.parse(screenData.redirectUrl);
				if ("NativePage".equals(uri.getHost())) {
					String query = uri.getQuery() == null ? "" : uri.getQuery().trim();
					String[] queryArray = query.split("&");
					String pageIdString = "";
					String id = "";
					for (String paramString : queryArray) {
						String[] valueString = paramString.split("=");
						if (valueString.length == 2) {
							if (valueString[0].equals("pageId")) {
								pageIdString = valueString[1];
							} else if (valueString[0].equals("id")) {
								id = valueString[1];
							}
						}
					}
					// A missing or non-numeric pageId leaves 0 for the click report, while
					// openLink still receives the raw string.
					int pageId = 0;
					try {
						pageId = Integer.parseInt(pageIdString);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					// Here `this` is the anonymous OnClickListener, not the dialog.
					NetworkUtils.reportClick(context, 6, pageId, this);
					NetworkUtils.openLink(context, false, pageIdString, id);
				} else {
					// Every other host opens the full redirectUrl in WebViewActivity with the
					// share button enabled.
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", screenData.redirectUrl);
					intent.putExtra("hasShareBtn", true);
					context.startActivity(intent);
				}
				// Reached from both branches, before the dialog closes.
				ScreenAdManager.getInstance().markScreenAdShown(context);
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// super.dismiss and the event post share one try block, so if super.dismiss throws, no
		// event is posted and the exception is only printed.
		try {
			super.dismiss();
			if (postShowEvent) {
				ShowDialogEvent event = new ShowDialogEvent();
				EventBus.getDefault().post(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		try {
			// With a non-Activity context the dialog is shown directly, and ScreenAdManager is not
			// updated.
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing()) {
					super.show();
					ScreenAdManager.getInstance().markInviteShown(context);
					ScreenAdManager.getInstance().resetScreenAd(context);
				}
			} else {
				super.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
