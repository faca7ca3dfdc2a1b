/*
 * Progress bar inflated from a layout, with a marker image placed at the current progress. Its
 * maximum equals the screen width minus 16 dp on each side, so a progress value acts as a pixel
 * offset, and the marker's left margin is derived straight from it.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

public class MyProgressBar extends RelativeLayout {
	private ProgressBar progressbar;
	private ImageView iv_now_progress;
	private Context context;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		// The three-argument constructor already inflates the layout, so this path builds the
		// children once.
		this(context, attrs, 0);
		this.context = context;
	}

	public MyProgressBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.my_progressbar, this);
		progressbar = (ProgressBar) this.findViewById(R.id.progressbar);
		progressbar.setIndeterminate(false);// 设置progressbar的形式
		// Example: a 1080 px wide screen at density 3 gives 1080 - 48 * 2 = 984 as the maximum.
		progressbar.setMax(CytavoApp.screenWidth - DensityUtil.dip2px(context, 16.0F)*2);
	}

	public void setProgress(int currProgress) {
		progressbar.setProgress(currProgress);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The marker is pulled left by 6 dp from the progress position; for example, progress 300
		// at density 3 gives a left margin of 300 - 18 = 282 px.
		lp.setMargins(currProgress-DensityUtil.dip2px(context, 6.0F), 0, 0, 0);

		// A new marker view is created and added on each call.
		iv_now_progress = new ImageView(context);
		iv_now_progress.setBackgroundResource(R.drawable.happen_circle);
		iv_now_progress.setLayoutParams(lp);
		addView(iv_now_progress);
	}
}
