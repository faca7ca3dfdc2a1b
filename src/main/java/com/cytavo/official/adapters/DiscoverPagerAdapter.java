/*
 * Feeds a ViewPager with one full-size ImageView per DiscoverInfo. Each view is created in
 * instantiateItem, filled asynchronously by ImageLoader and removed in destroyItem. Every image
 * carries its DiscoverInfo as its tag. Tapping an item whose redirectType is REDIRECT_WEB opens
 * WebViewActivity with that item's url, iconUrl, content and title.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.bean.DiscoverInfo;
import com.cytavo.official.ui.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DiscoverPagerAdapter extends PagerAdapter {
	
	private static final int REDIRECT_WEB = 0;
	private static final int REDIRECT_LOCAL = 1;
	
	Context mContext;
	List<DiscoverInfo> mHeaderData = new ArrayList<DiscoverInfo>();
	ImageLoader mImageLoader;
	DisplayImageOptions mOptions;
	
	public DiscoverPagerAdapter(Context context, List<DiscoverInfo> data) {
		this.mContext = context;
		// Replaces the empty initial list with the caller's list, held by reference.
		this.mHeaderData = data;
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.discover_default1)
		.showImageForEmptyUri(R.drawable.discover_default1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.build();
	}
	
	@Override
	public int getCount() {
		return mHeaderData.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so the page and its key
		// are the same object.
		return arg0.equals(arg1);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
		// rebuild pages that already exist.
		return super.getItemPosition(object);
	}

	/**
	 * 滑动初始化方法，实现懒加载
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		// The grey background shows until the image arrives.
		image.setBackgroundColor(Color.parseColor("#b3b3b3"));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		
		DiscoverInfo info = mHeaderData.get(position);
		image.setTag(info);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is read at click time; items of type REDIRECT_LOCAL or any other type
				// get no action.
				DiscoverInfo info = (DiscoverInfo) v.getTag();
				if (info != null && info.redirectType == REDIRECT_WEB) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", info.redirectUrl);
					intent.putExtra("iconUrl", info.iconUrl);
					intent.putExtra("content", info.content);
					intent.putExtra("title", info.title);
					mContext.startActivity(intent);
				}	
			}
		});
		
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
		mImageLoader.displayImage(info.picUrl, image, mOptions);
		return image;
	}

	/**
	 * 销毁不显示的imageview
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 // Removes the page view that instantiateItem added, keeping the container in step with
		 // the pages the pager holds.
		 container.removeView((View)object);
	}
}
