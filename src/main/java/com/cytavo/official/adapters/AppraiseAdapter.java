/*
 * Binds a list of SimpleAppraiseBean entries to rows, each showing an avatar, a name, an optional
 * relation, a school or company and position summary, the quoted appraisal text and a time line.
 * The list is held by reference. replaceAppraises swaps it and addAppraises appends to it, and
 * both then call notifyDataSetChanged so the widget asks getCount and getView again. Rows reuse
 * recycled views through ViewHolder. Tapping an avatar goes through openProfile to
 * SelfCardActivity.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.SimpleAppraiseBean;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AppraiseAdapter extends BaseAdapter {
	private ArrayList<SimpleAppraiseBean> appraises;
	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * When true, the time line shows only the date; otherwise the target experience text is
	 * appended after it.
	 */
	private boolean dateOnly = false;
	private Context context = null;

	/**
	 * Empties the previously held list before adopting the new one, so any other holder of that
	 * old list sees it cleared as well.
	 */
	public void replaceAppraises(ArrayList<SimpleAppraiseBean> appraiseBeans) {
		if (appraises != null) {
			appraises.clear();
		}
		this.appraises = appraiseBeans;
		notifyDataSetChanged();
	}

	public AppraiseAdapter(Context context, ArrayList<SimpleAppraiseBean> appraises, boolean _dateOnly) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.appraises = appraises;
		this.dateOnly = _dateOnly;

		imageLoader = ImageLoader.getInstance();
		// Shows bg_no_logo while loading and when the URI is empty, caches on disc, and scales the
		// image to fill the view exactly.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	public int getCount() {
		return appraises.size();
	}

	@Override
	public Object getItem(int position) {
		return appraises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == appraises) {
			return null;
		}

		ViewHolder holder;

		// First bind for this row slot: the row is inflated and its child views are cached in a
		// ViewHolder on the tag, so recycled rows skip findViewById.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_other_appraise_layout, parent, false);
			holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.relationView = (TextView) convertView.findViewById(R.id.tv_relation);
			holder.summaryView = (TextView) convertView.findViewById(R.id.tv_mark);
			holder.appraiseView = (TextView) convertView.findViewById(R.id.tv_des);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		SimpleAppraiseBean appraise = appraises.get(position);

		imageLoader.displayImage(appraise.avatar, holder.avatarView, displayOptions);
		// With appraiseDateStr "D" and targetExp "E", the line reads "D E", or just "D" when
		// dateOnly is set.
		if (dateOnly) {
			holder.timeView.setText(appraise.appraiseDateStr);
		} else {
			holder.timeView.setText(appraise.appraiseDateStr + " " + appraise.targetExp);
		}
		// The bean is stored on the avatar and read back in the click handler, so a recycled view
		// opens the profile of the row it is currently bound to.
		holder.avatarView.setTag(appraise);
		holder.avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取出点击项
				 SimpleAppraiseBean appraise = (SimpleAppraiseBean) v.getTag();
				openProfile(appraise.fromUid + "");
			}
		});
		holder.nameView.setText(appraise.name);
		// The relation view is hidden when the relation is empty and made visible again otherwise,
		// because a recycled row may have been hidden on an earlier bind.
		if (StringUtils.isEmpty(appraise.relation)) {
			holder.relationView.setVisibility(View.GONE);
		} else {
			holder.relationView.setVisibility(View.VISIBLE);
			holder.relationView.setText(appraise.relation);
		}
		holder.appraiseView.setText("“" + appraise.appraiseInfo + "”");
		// The summary joins schoolOrCorp and positionOrMajor with " | ", so "Acme" and "Engineer"
		// give "Acme | Engineer". When both are empty the text is cleared, so a recycled row keeps
		// no old text.
		if (StringUtils.isEmpty(appraise.positionOrMajor) && StringUtils.isEmpty(appraise.schoolOrCorp)) {
			holder.summaryView.setText("");
		} else {
			StringBuffer summary = new StringBuffer();
			if (!StringUtils.isEmpty(appraise.schoolOrCorp)) {
				summary.append(appraise.schoolOrCorp + " | ");
			}
			if (!StringUtils.isEmpty(appraise.positionOrMajor)) {
				summary.append(appraise.positionOrMajor);
			}
			holder.summaryView.setText(summary.toString());
		}
		return convertView;
	}

	/**
	 * Appends in place to the list currently held, which must not be null.
	 */
	public void addAppraises(ArrayList<SimpleAppraiseBean> appraiseBeans) {
		appraises.addAll(appraiseBeans);
		notifyDataSetChanged();
	}

	public ArrayList<SimpleAppraiseBean> getAppraises() {
		return appraises;
	}

	class ViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView relationView;
		TextView summaryView;
		TextView appraiseView;
		TextView timeView;
	}

	/**
	 * Compares the app's user token with the uid string. A match opens SelfCardActivity with no
	 * extra; otherwise the uid is parsed back to an int and passed as the "uid" extra, so the uid
	 * must be numeric.
	 */
	private void openProfile(String uid) {
		if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(uid))) {
			Intent intent = new Intent(context, SelfCardActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, SelfCardActivity.class);
			intent.putExtra("uid", Integer.parseInt(uid));
			context.startActivity(intent);
		}

	}
}
