/*
 * Binds a list of job-invitation records to recycled list rows, one row per record, showing the
 * inviting recruiter's avatar, an invitation sentence, a project name and a status label. The
 * constructor sets the avatar loading options once. getView reuses each row's child views through
 * the holder kept in the row's tag and overwrites most visual properties on every bind, because a
 * recycled row still carries the previous record's state. An expired record greys out the avatar
 * and all texts, while a live record shows whether it was accepted or rejected.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.InviteListResponseBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 职位邀请列表适配器
 * 
 */
public class InviteListAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<InviteListResponseBean> inviteList;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public InviteListAdapter2(Context context,
			ArrayList<InviteListResponseBean> inviteList) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.inviteList = inviteList;
		imageLoader = ImageLoader.getInstance();
		// The default avatar is used for an empty address or a failed load, and images are cached
		// in memory and on disk and scaled to fill the view exactly.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.showImageOnFail(R.drawable.icon_avatar_default).cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public int getCount() {
		return inviteList.size();
	}

	@Override
	public Object getItem(int position) {
		return inviteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inviteList == null) {
			return null;
		}
		InviteViewHolder holder;
		// A fresh row is inflated and its four child views are looked up once, then stored in the
		// tag so later binds of the same row skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invite_project_list_item,
					parent, false);
			holder = new InviteViewHolder();
			holder.headPic = (ImageView) convertView
					.findViewById(R.id.invite_project_headpic);
			holder.hrNameText = (TextView) convertView
					.findViewById(R.id.invite_project_hrname);
			holder.positionText = (TextView) convertView
					.findViewById(R.id.invite_project_position);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.invite_position_status);
			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}
		InviteListResponseBean bean = inviteList.get(position);
		if (bean.getHrAvatar() != null) {
			if (bean.isExpired()) {
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns the avatar greyscale for expired invitations; the other
				// branch clears the filter because a recycled row may still carry it.
				cm.setSaturation(0);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
				holder.headPic.setColorFilter(filter);
			} else {
				holder.headPic.setColorFilter(null);
			}
			imageLoader.displayImage(bean.getHrAvatar(), holder.headPic, displayOptions);
		}
		if (!TextUtils.isEmpty(bean.getHrName())) {
			String title = bean.getHrTitle();
			String hrName = "";
			// With a title the sentence reads name(title)邀请你投递, so a name A with title B gives
			// "A(B)邀请你投递"; without a title the bracket part is dropped.
			if (!TextUtils.isEmpty(title))
				hrName = bean.getHrName() + "(" + title + ")邀请你投递";
			else
				hrName = bean.getHrName() + "邀请你投递";
			holder.hrNameText.setText(hrName);

		}
		// Default colour for the project text; each branch below sets it again, grey when the
		// invitation is expired or handled.
		holder.positionText.setTextColor(context.getResources().getColor(
				R.color.detail_company_blue));
		// 灰色
		if (bean.isExpired()) {
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("已过期");
			holder.statusText.setTextColor(context.getResources().getColor(
					R.color.gray));
			holder.hrNameText.setTextColor(context.getResources().getColor(
					R.color.gray));
			holder.positionText.setTextColor(context.getResources().getColor(
					R.color.gray));
		} else {
			// 职位名称，已处理时灰色
			if (bean.isHandled()) {
				holder.positionText.setTextColor(context.getResources()
						.getColor(R.color.gray));
			} else {
				holder.positionText.setTextColor(context.getResources()
						.getColor(R.color.detail_company_blue));
			}

			holder.statusText.setVisibility(View.VISIBLE);
			// Status 1 shows accepted, 2 shows rejected, and any other value hides the label
			// entirely.
			if (bean.getIsAccept() == 1) {
				holder.statusText.setText("已接受");
			} else if (bean.getIsAccept() == 2) {

				holder.statusText.setText("已拒绝");
			} else {
				holder.statusText.setVisibility(View.GONE);
			}
		}

		if (!TextUtils.isEmpty(bean.getProjectName())) {
			holder.positionText.setText(bean.getProjectName() + "");
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no view lookups.
	 */
	class InviteViewHolder {
		ImageView headPic;
		TextView hrNameText;
		TextView positionText;
		TextView statusText;
	}
}
