/*
 * Shows a screen of entry tiles that open other activities, plus a strip of advertisement images
 * fetched from the server. onCreate registers with EventBus, wires the tile clicks, creates a
 * Volley queue and posts the advertisement request with this fragment as poster. The reply arrives
 * as an EventBus event, is filtered by poster class and drives updateAdvertisementView. That
 * method inflates one item per ad and hands each ImageView to displayAdvertisementImageview, which
 * loads the picture through the shared queue and attaches either an open-link click or a retry
 * click. The loading dialog opened before the request is closed only by the matching event.
 */
package com.cytavo.official.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.cytavo.official.R;
import com.cytavo.official.bean.OCAdvertisementResponseBean;
import com.cytavo.official.http.ConfigOption;
import com.cytavo.official.http.NewBaseRequestBean;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.ui.GoudaChanceUI;
import com.cytavo.official.ui.GoudaEduExperienceUI;
import com.cytavo.official.ui.TalentListActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.CytavoApp;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class GoudaFragment extends BaseFragment2 {

	View layoutGoudaChance, layoutGoudaTalent;
	View layoutGoudaChance2, layoutGoudaTalent2;
	View layoutGoudaClassmate, layoutGoudaColleague;
	ViewGroup mLayoutAdContainer;
	ImageLoader mImageLoader;
	/**
	 * Images built with these options are scaled to exactly fit the target view and cached in
	 * memory only, not on disk.
	 */
	DisplayImageOptions mOptions;
	private RequestQueue mQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gouda);
		// Registration comes before getAdvertisement so the reply event cannot arrive before this
		// fragment is subscribed.
		EventBus.getDefault().register(this);
		initView();
		addListener();
		// The queue must exist before any ad list is handled, since every ad image request is
		// added to it.
		mQueue = Volley.newRequestQueue(mContext);
		getAdvertisement();
	}

	private void initView() {
		layoutGoudaChance = findViewById(R.id.layoutGoudaChance);
		layoutGoudaTalent = findViewById(R.id.layoutGoudaTalent);
		layoutGoudaChance2 = findViewById(R.id.layoutGoudaChance2);
		layoutGoudaTalent2 = findViewById(R.id.layoutGoudaTalent2);
		layoutGoudaClassmate = findViewById(R.id.layoutGoudaClassmate);
		layoutGoudaColleague = findViewById(R.id.layoutGoudaColleague);
		mLayoutAdContainer = (ViewGroup) findViewById(R.id.layoutAdvertisementContainer);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(false).build();
	}

	private void addListener() {
		layoutGoudaChance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GoudaChanceUI.class);
				intent.putExtra("whichActivity", "GoudaFragment");
				startActivity(intent);
			}
		});
		// Both chance tiles open the same screen with the same whichActivity extra; likewise the
		// two talent tiles below open the same list.
		layoutGoudaChance2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GoudaChanceUI.class);
				intent.putExtra("whichActivity", "GoudaFragment");
				startActivity(intent);
			}
		});
		layoutGoudaTalent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TalentListActivity.class);
				startActivity(intent);
			}
		});
		layoutGoudaTalent2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TalentListActivity.class);
				startActivity(intent);
			}
		});
		layoutGoudaClassmate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GoudaEduExperienceUI.class);
				startActivity(intent);
			}
		});
		layoutGoudaColleague.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * <p>
	 * 更新广告页面
	 * 
	 */
	private void updateAdvertisementView(
			ArrayList<OCAdvertisementResponseBean> adList) {
		// A null or empty reply leaves any ads already shown in place instead of clearing the
		// container.
		if (adList == null || adList.size() == 0)
			return;
		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		// Clearing first means a repeated reply replaces the ads rather than appending a second
		// copy.
		mLayoutAdContainer.removeAllViews();
		for (OCAdvertisementResponseBean adBean : adList) {
			View adItemView = mLayoutInflater.inflate(
					R.layout.layout_gouda_advertisement_item, null);
			ImageView ivAdImage = (ImageView) adItemView
					.findViewById(R.id.ivAdImage);
			// The item is added before its image request is queued, so it is already in the layout
			// when the bitmap or error callback updates it.
			mLayoutAdContainer.addView(adItemView);
			displayAdvertisementImageview(ivAdImage, adBean.picUrl,
					adBean.redirectUrl);
		}
	}

	/**
	 * <p>
	 * 显示头部广告
	 */
	private void displayAdvertisementImageview(final ImageView imageView,
			final String picUrl, final String redirectUrl) {
		// A max width and height of 0 ask Volley not to scale the bitmap down; RGB_565 stores 2
		// bytes per pixel with no alpha channel.
		ImageRequest imgRequest = new ImageRequest(picUrl,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap response) {
						// Only a live bitmap makes the ad clickable; the link is attached here,
						// after a successful load, so a blank item never opens the web page.
						if (response != null && !response.isRecycled()) {
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setImageBitmap(response);
							imageView
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													mContext,
													WebViewActivity.class);
											intent.putExtra("url", redirectUrl);
											startActivity(intent);
										}
									});
						}
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the item shows a centred placeholder, and a tap re-runs this
						// method with the same URLs, issuing a fresh request; a later success
						// replaces this retry listener with the link listener.
						imageView.setScaleType(ImageView.ScaleType.CENTER);
						imageView
								.setImageResource(R.drawable.ic_pic_loading_failed);

						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								displayAdvertisementImageview(imageView,
										picUrl, redirectUrl);
							}
						});
					}
				});
		mQueue.add(imgRequest);
	}

	// 获取广告
	private void getAdvertisement() {
		showLoadingDialog();
		NewBaseRequestBean requestBean = new NewBaseRequestBean();
		ConfigOption configOption = new ConfigOption();
		// The type token tells the HTTP executor to parse the reply body as a list of ad beans
		// rather than a single object.
		configOption.type = new TypeToken<ArrayList<OCAdvertisementResponseBean>>() {
		}.getType();
		CytavoApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CMD_GETADVERT,
				requestBean, OCAdvertisementResponseBean.class, this,
				configOption);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the register in onCreate; without it EventBus would keep
		// delivering events to a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	// GetAdvertisement EventBus handler
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(
			NewResponseListBean<OCAdvertisementResponseBean> event) {
		// Any list reply with this element type reaches this method, so only replies whose poster
		// class is this fragment's class are handled. Code 0 means success; any other code is only
		// logged, yet the dialog is closed in both branches.
		if (event != null && event.requestParams.posterClass == this.getClass()) {
			if (event.code == 0) {
				updateAdvertisementView(event.responseList);
				LogUtils.i("xbc", "listAdvertisement ok!-->" + event.msg);
			} else {
				LogUtils.i("xbc", "listAdvertisement failed!-->" + event.code);
			}
			closeLoadingDialog();
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

}
