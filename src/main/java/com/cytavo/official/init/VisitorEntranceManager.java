/*
 * Decides whether several login-screen entrances are shown, based on a ShowVisitorEntranceBean
 * kept in DataCacheManager. fetchEntrance requests the flags from SHOW_VISITOR_ENTRANCE and caches
 * the bean when the response code is 0 and data is present. Each update method reads the cached
 * record with ID 1 and sets view visibility. When no record is cached, each method applies its own
 * default.
 */
package com.cytavo.official.init;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ShowVisitorEntranceBean;
import com.cytavo.official.bean.ShowVisitorEntranceResponseBean;
import com.cytavo.official.cache.DataCacheManager;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

/**
 * 游客状态入口管理类
 * 
 */
public class VisitorEntranceManager {

	@SuppressWarnings("unused")
	private static final String TAG = "ShowVisitorEntranceMana";
	private Context context;
	private DataCacheManager cache;
	private static VisitorEntranceManager instance = null;

	/**
	 * Keeps the first context given; the cache is obtained from its application context.
	 */
	private VisitorEntranceManager(Context context) {
		this.context = context;
		cache = DataCacheManager.getInstance(context.getApplicationContext());
	}

	public static VisitorEntranceManager getInstance(Context context) {
		if (instance == null) {
			instance = new VisitorEntranceManager(context);
		}
		return instance;
	}

	public void fetchEntrance() {
		CommonParams params = new CommonParams();
		RequestOptions options = new RequestOptions();
		// Failures are not shown to the user; the cached bean is simply left as it was.
		options.toastOnError = false;
		RequestManager.getInstance().post(ApiUrls.SHOW_VISITOR_ENTRANCE, params,
				ShowVisitorEntranceResponseBean.class, options, context,
				new ResponseHandler<ShowVisitorEntranceResponseBean>() {

					@Override
					public void onSuccess(ShowVisitorEntranceResponseBean model) {
						if (model != null && model.code == 0
								&& model.data != null) {
							ShowVisitorEntranceBean entranceObject = model.data;
							if (cache != null) {
								cache.saveOrUpdate(ShowVisitorEntranceBean.class,
										entranceObject);
							}

						}
					}

				});
	}

	/**
	 * 根据缓存中保存的游客入口的信息，更新tv的显示状态和文字
	 * 
	 * @param tv
	 */
	public void updateVisitorEntrance(TextView tv) {
		// With no cache, the view is left unchanged.
		if (cache != null) {
			ShowVisitorEntranceBean visitorEntranceObect = cache.selectByID(
					ShowVisitorEntranceBean.class, 1);
			if (visitorEntranceObect != null) {
				if (visitorEntranceObect.showVisitorEntrance) {
					tv.setVisibility(View.VISIBLE);
					// An empty name keeps the view's current text, so only the visibility changes.
					if (!TextUtils.isEmpty(visitorEntranceObect.visitorEntranceName)) {
						tv.setText(visitorEntranceObect.visitorEntranceName);
					}
				} else {
					tv.setVisibility(View.GONE);
				}
			} else {
				// Default with no cached record: shown.
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 根据缓存中保存的中国移动入口的信息，更新ll的显示状态；isTemp为true时直接隐藏
	 * 
	 * @param ll
	 * @param isTemp
	 */
	public void updateChinaMobileEntrance(LinearLayout ll, boolean isTemp) {
		// isTemp takes priority over the cached flag.
		if (isTemp) {
			ll.setVisibility(View.GONE);
		} else {
			if (cache != null) {
				ShowVisitorEntranceBean visitorEntranceObect = cache
						.selectByID(ShowVisitorEntranceBean.class,
								1);
				if (visitorEntranceObect != null) {
					if (visitorEntranceObect.showChinaMobileEntrance) {
						ll.setVisibility(View.VISIBLE);
					} else {
						ll.setVisibility(View.GONE);
					}
				} else {
					// Default with no cached record: shown.
					ll.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void updateMiGuEntrances(RelativeLayout migu, RelativeLayout miguyx) {
		if (cache != null) {
			ShowVisitorEntranceBean visitorEntranceObect = cache
					.selectByID(ShowVisitorEntranceBean.class, 1);
			if (visitorEntranceObect != null) {
				if (visitorEntranceObect.showMiGu) {
					migu.setVisibility(View.VISIBLE);
				} else {
					migu.setVisibility(View.GONE);
				}
				
				if (visitorEntranceObect.showMiGuYx) {
					miguyx.setVisibility(View.VISIBLE);
				} else {
					miguyx.setVisibility(View.GONE);
				}
			} else {
				// Default with no cached record: both views hidden, unlike the other two
				// entrances.
				migu.setVisibility(View.GONE);
				miguyx.setVisibility(View.GONE);
			}
		}
	}
}
