/*
 * Decides whether a startup-screen ad may appear and preloads its picture into the disk cache
 * before reporting. fetchScreenAdWithCallback posts to the ad endpoint, checks the screen entry
 * with isScreenAdDue, loads its image and then calls the callback as ready or skipped, passing
 * along the invite data from the same response. isScreenAdDue reads the last-click time, the
 * last-show time and a daily show count from AppPreferences. markScreenAdShown, markInviteShown
 * and resetScreenAd write those values.
 */
package com.cytavo.official.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.CalendarUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ScreenAdManager {

	/**
	 * 开屏广告回调
	 */
	public interface ScreenAdCallback {

		/**
		 * Called when the ad is out of its window, has no picture or its image fails to load; a
		 * response that is null, has a nonzero code or has no data calls neither method.
		 */
		void onScreenAdSkipped(GuangGaoResponseBean.ScreenData screendata, GuangGaoResponseBean.InviteData invitedata);

		/**
		 * Called only after the picture has been loaded into the disk cache; invitedata may be
		 * null.
		 */
		void onScreenAdReady(GuangGaoResponseBean.ScreenData screendata, GuangGaoResponseBean.InviteData invitedata);

	}

	private static ScreenAdManager instance;

	private ScreenAdManager() {

	}

	/**
	 * Creates the single instance on the first call, without any locking.
	 */
	public static ScreenAdManager getInstance() {
		if (instance == null) {
			instance = new ScreenAdManager();
		}
		return instance;
	}

	/**
	 * 记录上次开屏广告被点击的时间
	 */
	public void markScreenAdShown(Context context) {
		// Stores the current time as the home-ad last-click time, which makes isScreenAdDue return
		// false for the rest of the day.
		AppPreferences.getInstance(context).setHomeAdLastClick(System.currentTimeMillis());
	}

	/**
	 * 记录上次邀请显示的时间
	 */
	public void markInviteShown(Context context) {
		// Stores the current time as the home-ad last-show time, which drives both the three-hour
		// gap and the daily cap in isScreenAdDue.
		AppPreferences.getInstance(context).setHomeAdLastShow(System.currentTimeMillis());
	}

	/**
	 * 拉取开屏广告并预加载图片
	 */
	public void fetchScreenAd(final Context context) {
		CommonParams params = new CommonParams();
		RequestOptions opt = new RequestOptions();
		opt.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.GUANG_GAO_URL, params, GuangGaoResponseBean.class, opt, context,
				new ResponseHandler<GuangGaoResponseBean>() {

					@Override
					public void onSuccess(GuangGaoResponseBean response) {
						// Preloads the picture only; unlike the callback variant it does not check
						// isScreenAdDue.
						if (response != null && response.code == 0 && response.data != null
								&& response.data.screendata != null) {

							/* 静默加载图片 */
							loadImage(response.data.screendata.picUrl, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);

								}
							});

						}
					}
				});
	}

	/**
	 * fetch screen ad use call back
	 */
	public void fetchScreenAdWithCallback(final Context context, final ScreenAdCallback callback) {
		CommonParams params = new CommonParams();

		RequestOptions opt = new RequestOptions();
		opt.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.GUANG_GAO_URL, params, GuangGaoResponseBean.class, opt, context,
				new ResponseHandler<GuangGaoResponseBean>() {

					@Override
					public void onSuccess(final GuangGaoResponseBean response) {
						// A code other than 0 is treated as failure and ends the handler without
						// any callback.
						if (response != null && response.code == 0 && response.data != null) {

							/* 如果当前时间在广告时效内 */
							if (response.data.screendata != null && isScreenAdDue(context, response.data.screendata)
									&& !TextUtils.isEmpty(response.data.screendata.picUrl)) {

								/* 静默加载图片 */
								loadImage(response.data.screendata.picUrl, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);

										if (callback != null) {
											callback.onScreenAdReady(response.data.screendata,
													response.data.invitedata);
										}
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										super.onLoadingFailed(imageUri, view, failReason);

										if (callback != null) {
											callback.onScreenAdSkipped(response.data.screendata,
													response.data.invitedata);
										}
									}
								});
							} else {
								if (callback != null) {
									callback.onScreenAdSkipped(response.data.screendata, response.data.invitedata);
								}
							}
						}
					}
				});
	}

	/**
	 * 判断传入pic 是否在图片缓存中
	 */
	public boolean hasCachedImage(String pic) {
		if (TextUtils.isEmpty(pic)) {
			return false;
		}
		// The disk cache is keyed by the image URL, so this reports whether a file for that exact
		// URL is already stored.
		File cachedImageFile = ImageLoader.getInstance().getDiskCache().get(pic);
		if (cachedImageFile != null && cachedImageFile.exists()) {
			return true;
		} else {
			return false;
		}
	} 

	/**
	 * 加载开屏广告图片
	 */
	public void loadImage(String pic, SimpleImageLoadingListener listener) {
		if (TextUtils.isEmpty(pic)) {
			return;
		}
		// Memory caching is off so preloads do not keep bitmaps in memory; only the disk copy is
		// kept for later display.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
		ImageLoader.getInstance().loadImage(pic, options, listener);
	}

	/**
	 * 判断广告是否在时效内
	 */
	public boolean isScreenAdDue(Context context, GuangGaoResponseBean.ScreenData data) {

		if (data == null) {
			return false;
		}
		/* 如果当前时间在开屏广告时效内 */
		long now = System.currentTimeMillis();
		/* 判断是否在时效内 */
		if (now < data.startDate || now > data.endDate) {
			return false;
		}
		/* 上次点击时间是今天 */
		if (AppPreferences.getInstance(context).getHomeAdLastClick() > CalendarUtils.todayStartMillis()) {
			return false;
		}
		/* 距离上次显示时间不足 3小时则不显示启动页广告 保存 启动页短时展现数量(最多2次 ) */
		long lastShow = AppPreferences.getInstance(context).getHomeAdLastShow();
		int todayAdShowCount = AppPreferences.getInstance(context).getHomeAdShowTimes();
		// Two or more shows with the latest one today reach the daily cap; a count of 2 whose last
		// show was yesterday does not block.
		if (todayAdShowCount >= 2 && lastShow > CalendarUtils.todayStartMillis()) {
			return false;
		}

		// The gap is 10,800,000 ms; e.g. a last show two hours ago gives 7,200,000 ms, which is
		// under the gap, so the ad is not due.
		if (now - lastShow < 3 * 60 * 60 * 1000) {
			return false;
		}

		return true;
	}

	/**
	 * 重置 home ad
	 */
	public void resetScreenAd(Context context) {
		AppPreferences.getInstance(context).recordHomeAdShow();
	}
}
