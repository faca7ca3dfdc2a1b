/*
 * Serves splash ads from a list kept as JSON in SharedPreferences and refreshes that list from the
 * server. showSplashAd picks one cached entry by time; if the entry is inside its date window it
 * is delivered at once and a refresh runs with no callback, otherwise the refresh caches the new
 * list and the callback gets a pick from it. cacheSplashResponse replaces the stored list through
 * saveSplashContent and then preloads every picture to disk. The callback may receive null when
 * nothing is cached.
 */
package com.cytavo.official.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.official.bean.SplashAdResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SplashAdManager {

	/**
	 * Created lazily by getInstance on the first call, without any locking.
	 */
	private static SplashAdManager instance;

	private SplashAdManager() {
		
	}

	/**
	 * 拉取开屏广告并缓存
	 */
	private void fetchSplashAd(final Context context, final SplashAdCallback callback) {
		CommonParams params = new CommonParams();
		RequestOptions opt = new RequestOptions();
		opt.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.SPLASH_AD_URL, params, SplashAdResponseBean.class, opt, context,
				new ResponseHandler<SplashAdResponseBean>() {

					@Override
					public void onSuccess(SplashAdResponseBean response) {
						/* cache response */
						cacheSplashResponse(context, response);
						
						if (callback != null) {
							SplashAdResponseBean.SplashAdData randomSplashAd = pickRandomSplashAd(context);
							callback.onSplashAdReady(randomSplashAd);
						}
					}
				});
	}

	/**
	 * getInstance
	 */
	public static SplashAdManager getInstance() {
		if (instance == null) {
			instance = new SplashAdManager();
		}
		return instance;
	}

	/**
	 * 从保存的广告列表中获取一个 随机的广告， 以便显示
	 */
	private SplashAdResponseBean.SplashAdData pickRandomSplashAd(Context context) {

		SplashAdResponseBean.Data savedData = loadSavedSplashData(context);
		if (savedData == null || savedData.content == null || savedData.content.size() == 0) {
			return null;
		}
		/* 取一个随机数 0 ~ size -1 之间 */
		int index = (int) (System.currentTimeMillis() % savedData.content.size());
		/* 随机展现广告 */
		return savedData.content.get(index);
	}

	/**
	 * 显示 开屏广告
	 */
	public void showSplashAd(Context context, SplashAdCallback callback) {
		if (callback == null) {
			return;
		}
		/* 随机获取一个 开屏广告数据 */
		SplashAdResponseBean.SplashAdData splashAdData = pickRandomSplashAd(context);

		long now = System.currentTimeMillis();
		// The date check applies only to the single entry picked, so an expired pick triggers a
		// fetch even if other cached entries are still valid.
		if (splashAdData == null || now < splashAdData.startDate || now > splashAdData.endDate) {
			/* 如果数据不是时效内的 */
			fetchSplashAd(context, callback);
		} else {
			// 直接使用这个数据
			callback.onSplashAdReady(splashAdData);
			/* 拉取数据 */
			fetchSplashAd(context, null);
		}

	}

	/**
	 * 缓存 响应
	 */
	private void cacheSplashResponse(Context context, SplashAdResponseBean response) {
		if (response == null || response.code != 0 || response.data == null || response.data.content == null) {
			return;
		}
		/* 保存内容 */
		ArrayList<SplashAdResponseBean.SplashAdData> contentList = response.data.content;
		// This replaces the whole stored list with the server's list, with no merge, and then
		// reads it back.
		saveSplashContent(context, contentList);

		// apply updates the in-memory preferences at once, so this read-back already sees the list
		// just written.
		SplashAdResponseBean.Data savedData = loadSavedSplashData(context);
		if (savedData == null || savedData.content == null || savedData.content.size() == 0) {
			return;
		}
		for (int i = 0; i < savedData.content.size(); i++) {
			/* 加载内容图片 */
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
			// Each picture is loaded only to warm the disk cache, and the listener does nothing
			// with the bitmap.
			ImageLoader.getInstance().loadImage(savedData.content.get(i).picUrl, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}
	}

	/**
	 * 保存 splash 数据
	 */
	private void saveSplashData(Context context, SplashAdResponseBean.Data data) {
		try {
			SharedPreferences sp = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// A null data object or empty JSON writes nothing, so the previous value stays.
			if (data != null) {
				String content = JsonUtil.getGson().toJson(data, new TypeToken<SplashAdResponseBean.Data>() {
				}.getType());
				if (!TextUtils.isEmpty(content)) {
					editor.putString("splashguanggao", content);
					editor.apply();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载 splash 数据
	 */
	private SplashAdResponseBean.Data loadSavedSplashData(Context context) {
		SharedPreferences userpreferences = context.getSharedPreferences("AndroidCampusPrefs", Context.MODE_PRIVATE);
		SplashAdResponseBean.Data saveData = null;
		try {
			// A missing key or empty string returns null; malformed JSON is caught and also
			// returns null.
			String content = userpreferences.getString("splashguanggao", "");
			if (!TextUtils.isEmpty(content)) {
				saveData = JsonUtil.getGson().fromJson(content, new TypeToken<SplashAdResponseBean.Data>() {
				}.getType());
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return saveData;
	}

	/**
	 * 存储广告列表
	 */
	private void saveSplashContent(Context context, ArrayList<SplashAdResponseBean.SplashAdData> content) {
		SplashAdResponseBean.Data savedData = loadSavedSplashData(context);
		// With nothing saved yet this starts from an empty list, and a null content argument keeps
		// the existing list instead of clearing it.
		if (savedData == null) {
			savedData = new SplashAdResponseBean.Data();
			savedData.content = new ArrayList<SplashAdResponseBean.SplashAdData>();
		}
		if (content != null) {
			savedData.content = content;
		}
		/* 保存数据 */
		saveSplashData(context, savedData);
	}

	/**
	 * 开屏广告回调
	 */
	public interface SplashAdCallback {
		void onSplashAdReady(SplashAdResponseBean.SplashAdData cachedData);
	}
}
