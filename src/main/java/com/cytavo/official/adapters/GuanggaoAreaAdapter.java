/*
 * Renders banner rows whose image area is sized to the screen width at a 360:192 ratio, with a
 * title, subtitle and partition description underneath. Two divider lines appear only when a title
 * exists. Child views are fetched from each row through ViewUtils.findCachedView, and the picture
 * is loaded asynchronously by the shared ImageLoader.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SimpleGuanggaoBean;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GuanggaoAreaAdapter extends BaseAdapter {

	private int screenWidth;

	private Context context;

	private List<SimpleGuanggaoBean> items;

	private ImageLoader imageLoader;

	private DisplayImageOptions imageOptions;

	public GuanggaoAreaAdapter(Context context, List<SimpleGuanggaoBean> items) {
		this.context = context;
		this.items = items;
		// The width is captured once at construction, but getView reads the display metrics again
		// for each row.
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		screenWidth = screen.widthPixels;
		this.imageLoader = ImageLoader.getInstance();
		// The same placeholder covers loading and empty URIs; ImageScaleType.NONE keeps the
		// decoded bitmap at its original size, with memory and disk caching on.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_imempty04).showImageForEmptyUri(R.drawable.img_imempty04)
				.cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is only inflated when no recycled view is supplied; all child lookups below then
		// work on whichever view is used.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.guanggao_area_item, parent, false);
		}
		ImageView squerImage = (ImageView) ViewUtils.findCachedView(convertView,
				R.id.squer_image);
		TextView contentTitle = (TextView) ViewUtils.findCachedView(convertView,
				R.id.contentTitle);
		TextView contentSubTitle = (TextView) ViewUtils.findCachedView(convertView,
				R.id.contentSubTitle);
		TextView contentTime = (TextView) ViewUtils.findCachedView(convertView,
				R.id.timeText);
		View xian1 = ViewUtils.findCachedView(convertView, R.id.xian1);
		View xian2 = ViewUtils.findCachedView(convertView, R.id.xian2);

		RelativeLayout layout = (RelativeLayout) ViewUtils.findCachedView(convertView,
				R.id.LinearImage);
		// Height is width * 192 / 360 in integer pixels, e.g. a 1080-pixel-wide screen gives 1080
		// * 192 / 360 = 576.
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		params.width = screen.widthPixels;
		params.height = params.width * 192 / 360;
		layout.setLayoutParams(params);

		SimpleGuanggaoBean bean = items.get(position);
		// The dividers follow the title: an empty or null title hides both.
		if (StringUtils.isEmpty(bean.contentTitle)) {
			xian1.setVisibility(View.GONE);
			xian2.setVisibility(View.GONE);
		} else {
			xian1.setVisibility(View.VISIBLE);
			xian2.setVisibility(View.VISIBLE);
		}

		// Each text is reset to an empty string when missing so a recycled row does not show the
		// previous banner's text.
		if (!StringUtils.isEmpty(bean.contentTitle)) {
			contentTitle.setText(bean.contentTitle);
		} else
			contentTitle.setText("");
		if (!StringUtils.isEmpty(bean.contentSubTitle)) {
			contentSubTitle.setText(bean.contentSubTitle);
		} else
			contentSubTitle.setText("");

		if (!StringUtils.isEmpty(bean.partitionDescription)) {
			contentTime.setText(bean.partitionDescription);
		} else
			contentTime.setText("");
		// A null or empty picUrl shows the img_imempty04 placeholder set in the constructor's
		// options.
		imageLoader.displayImage(bean.picUrl, squerImage, imageOptions);
		return convertView;
	}

}
