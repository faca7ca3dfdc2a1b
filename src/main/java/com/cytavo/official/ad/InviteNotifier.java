/*
 * Shows a bottom-anchored invitation banner inside a container view, limited to the ad's date
 * window and a per-ad cooldown that starts when the user clicks or closes it. showIfNeeded checks
 * shouldShow and then calls show, which swaps out any existing banner, inflates the layout, binds
 * text and image through bindView and slides it in. Clicking the banner body or the close button
 * stores the click time under the ad id, and shouldShow later reads that time back. dismiss fades
 * the banner out and detaches it, and a banner of click type HREF also posts a menu request.
 */
package com.cytavo.official.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.GuangGaoResponseBean;
import com.cytavo.official.bean.MenuInfoRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class InviteNotifier {

	/**
	 * Must be a FrameLayout in practice, since show casts the inflated view's layout params to
	 * FrameLayout.LayoutParams.
	 */
	public ViewGroup container;

	/**
	 * Taken from the container; dismiss and animateIn cast it to Activity, so a non-Activity
	 * context makes the cast throw, the catch swallows it and nothing animates.
	 */
	public Context context;
	public GuangGaoResponseBean.InviteData inviteData;

	/**
	 * The container is dereferenced here, so a null container fails in the constructor rather than
	 * in show.
	 */
	public InviteNotifier(@NonNull ViewGroup container, @NonNull GuangGaoResponseBean.InviteData inviteData) {
		this.container = container;
		this.context = this.container.getContext();
		this.inviteData = inviteData;
	}

	/**
	 * True only when now lies inside [startDate, endDate] and either no positive click time is
	 * stored for this ad or more than interval seconds have passed since it.
	 */
	private boolean shouldShow() {
		long now = System.currentTimeMillis();
		if (now < inviteData.startDate || now > inviteData.endDate) {
			return false;
		}
		long lastClickTime = AppPreferences.getInstance(context).getLastAdNotificationClick(inviteData.adId);
		if (lastClickTime <= 0) {
			return true;
		}
		// interval is in seconds; e.g. interval 3600 with a click 30 minutes ago gives 1,800,000
		// ms, not above 3,600,000, so the banner stays hidden.
		if (now - lastClickTime > inviteData.interval * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * showIfNeeded
	 */
	public void showIfNeeded() {
		if (shouldShow()) {
			show();
		}
	}

	/**
	 * 显示邀请框
	 */
	public void show() {
		if (container == null) {
			return;
		}
		try {
			/* 移除已有的邀请框 */
			View oldNotif = container.findViewById(R.id.rl_notif);
			if (oldNotif != null) {
				container.removeView(oldNotif);
			}
			View rootView = LayoutInflater.from(context).inflate(R.layout.layout_main_notif, container, false);
			container.addView(rootView);
			bindView(rootView, inviteData);

			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			// Changes the params object the view already holds, so bottom gravity applies at the
			// next layout pass.
			flp.gravity = Gravity.BOTTOM;
			animateIn(rootView);

			ImageView close = rootView.findViewById(R.id.iv_notif_close);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the banner through the container rather than rootView, so a banner
					// already removed is not dismissed or recorded again.
					View view = container.findViewById(R.id.rl_notif);
					if (view != null) {
						dismiss(view);
						/* 调用关闭按钮后， 记录上次点击消息时间 */
						AppPreferences.getInstance(context).setLastAdNotificationClick(inviteData.adId, System.currentTimeMillis());
					}

				}
			});

			// Only the show time is written here; shouldShow never reads it and gates on the click
			// time alone.
			AppPreferences.getInstance(context).setLastAdNotificationShow(inviteData.adId, System.currentTimeMillis());
			/* 展示埋点 */
			EventTracker.onEvent(context, context.getResources().getString(R.string.InAPP_bottom_pushView));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏邀请框 动画
	 */
	public void dismiss(View rootView) {
		try {
			// Skips the animation while the Activity is finishing.
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (rootView == null) {
				return;
			}

			AnimatorSet set = new AnimatorSet();
			// Runs in 250 ms and reverses animateIn: the view slides from -8 px down to 100 px
			// while alpha goes from 1 to 0.
			set.setDuration(250);
			set.setInterpolator(new LinearInterpolator());
			ObjectAnimator og2 = ObjectAnimator.ofFloat(rootView, "translationY", -8, 100);
			ObjectAnimator og1 = ObjectAnimator.ofFloat(rootView, "alpha", 1, 0);

			set.playTogether(og2, og1);
			set.start();
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Removes the view only if it still has a parent, since show may already have
					// removed this banner.
					if (rootView.getParent() != null) {
						((ViewGroup) rootView.getParent()).removeView(rootView);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 绑定View数据
	 */
	public void bindView(View rootView, GuangGaoResponseBean.InviteData data) {
		// Fields with an empty value are hidden with GONE rather than left blank, so the layout
		// shrinks to the fields that are present.
		if (rootView == null) {
			return;
		}
		if (data == null) {
			return;
		}
		try {
			ImageView img = rootView.findViewById(R.id.iv_notif_image);
			TextView title = rootView.findViewById(R.id.tv_notif_title);
			TextView content = rootView.findViewById(R.id.tv_notif_content);
			ImageView close = rootView.findViewById(R.id.iv_notif_close);
			RelativeLayout notRequestNow = rootView.findViewById(R.id.rl_notif);
			/* ImageLoader */
			if (!TextUtils.isEmpty(data.picUrl)) {

				ImageLoader loader = ImageLoader.getInstance();
				// Scales the image exactly to the view and caches it in memory and on disk.
				DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.imageScaleType(ImageScaleType.EXACTLY).build();

				loader.displayImage(data.picUrl, img, options);
			} else {
				img.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(data.title)) {
				title.setText(data.title);
			} else {
				title.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(data.description)) {
				content.setText(data.description);
			} else {
				content.setVisibility(View.GONE);
			}

			notRequestNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker.onEvent(context, context.getResources().getString(R.string.InAPP_bottom_pushClick));
					// SCHEMA and H5 both open redirectUrl, differing only in the boolean passed to
					// openLink, HREF treats redirectUrl as a menu type number, and any other click
					// type only records the click and dismisses.
					if (TextUtils.equals(data.clickType, "SCHEMA")) {
						NetworkUtils.openLink(context, false, data.redirectUrl, data.id);
					} else if (TextUtils.equals(data.clickType, "H5")) {
						NetworkUtils.openLink(context, true, data.redirectUrl, data.id);
					} else if (TextUtils.equals(data.clickType, "HREF")) {
						sendMenuRequest(data.redirectUrl);
					}
					/* 记录上次点击消息时间 */
					AppPreferences.getInstance(context).setLastAdNotificationClick(inviteData.adId,
							System.currentTimeMillis());
					dismiss(rootView);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示邀请框 动画
	 */
	public void animateIn(View rootView) {
		try {
			if (((Activity) context).isFinishing()) {
				return;
			}
			if (rootView == null) {
				return;
			}
			AnimatorSet set = new AnimatorSet();
			// 250 ms with ease-in-out: translationY runs from 100 to -8 and alpha from 0 to 1, so
			// the banner rests 8 px above its laid-out position, where dismiss starts.
			set.setDuration(250);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			ObjectAnimator og2 = ObjectAnimator.ofFloat(rootView, "translationY", 100, -8);
			ObjectAnimator og1 = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1);

			set.playTogether(og2, og1);
			set.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sendMenuRequest(String type) {
		MenuInfoRequestBean requestBean = new MenuInfoRequestBean();
		try {
			// The string must parse as an int, e.g. "3" gives type 3, while "abc" returns early
			// and sends nothing.
			requestBean.type = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		RequestManager manager = RequestManager.getInstance();
		manager.post(ApiUrls.MENU_INFO_URL, requestBean, BaseResponse.class, null, context, new ResponseHandler<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse response) {
			}

			@Override
			public void onFailed(String reason) {
				ToastFactory.showToast(context, context.getString(R.string.network_error));
			}

			@Override
			public void onNoNet() {
				ToastFactory.showToast(context, context.getString(R.string.network_error));
			}
		});
	}
}
