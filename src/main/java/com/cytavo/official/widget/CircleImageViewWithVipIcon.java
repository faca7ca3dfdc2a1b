/*
 * Adds a method that hands a URL to the Universal Image Loader singleton, which loads the picture
 * into this circular view.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按地址加载头像的圆形头像
 */
public class CircleImageViewWithVipIcon extends CircleImageView {

	public CircleImageViewWithVipIcon(Context context) {
		super(context);
	}

	public CircleImageViewWithVipIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}
}
