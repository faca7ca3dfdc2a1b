/*
 * Shows a list of DianPinDetailItem entries as rows with avatar, name, time and content, reusing
 * inflated rows through a holder kept in the view tag. An anonymous value of 1 shows the poster's
 * name and loaded avatar and lets the avatar open SelfCardActivity; any other value shows a fixed
 * string resource and the default avatar, and avatar clicks do nothing. setItems swaps the list
 * and addItems appends to it, and both redraw.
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
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.DianPinDetailItem;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class DianPinAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<DianPinDetailItem> items;
    private Context context;
    private DatabaseCenter contextHelper;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

	/**
	 * Passes true and false for the two flags.
	 */
	public DianPinAdapter(Context context, ArrayList<DianPinDetailItem> items) {
		this(context, items, true, false);
	}

    public DianPinAdapter(Context context, ArrayList<DianPinDetailItem> items, boolean isEnterprise, boolean showReply) {
		this.context = context;
		this.inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		contextHelper = new DatabaseCenter(context);
        // Avatar options: placeholder logo while loading or for an empty URL, disk caching, and
        // decoding scaled to exactly the target size.
        imageLoader = ImageLoader.getInstance();
        // 图片DisplayImage的设置
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build(); 
	}
	
	/**
	 * Replaces the held list reference and redraws.
	 */
	public void setItems(ArrayList<DianPinDetailItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends into the list currently held, which is the caller's own list object, so that list
	 * grows as well; the held list must not be null.
	 */
	public void addItems(ArrayList<DianPinDetailItem> items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public ArrayList<DianPinDetailItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not item identities.
		return position;
	}

	/**
	 * Kept as a field: each getView overwrites it, so after a bind it refers to the holder of the
	 * row just bound.
	 */
	DianPinViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list gives a null row view.
		if (items == null) {
			return null;
		}

		View view = null;

        if (convertView == null) {
            // Inflated with parent for layout params but not attached; the list view adds the row
            // itself.
            view = inflater.inflate(R.layout.topicsitem, parent, false);
            holder = new DianPinViewHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.authorAvatar);
            holder.replyIcon = (ImageView) view.findViewById(R.id.iv_repl);
            holder.nameView = (TextView) view.findViewById(R.id.authorName);
            holder.timeView = (TextView) view.findViewById(R.id.replyTime);
            holder.contentView = (TextView) view.findViewById(R.id.contents);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DianPinViewHolder) convertView.getTag();
        }
        // The reply icon is hidden on every bind, new or recycled.
        holder.replyIcon.setVisibility(View.GONE);
		final DianPinDetailItem item = items.get(position);
		// A null item leaves a recycled row showing its previous contents and listener.
		if (item != null) {
			holder.timeView.setText(DateUtil.getFormatTime(item.getCreateDate()));
			holder.contentView.setText(item.getContent());
			// anonymous 1 shows the real name and loads the avatar; any other value shows the
			// niming string and the default avatar.
			if(item.getAnonymous() == 1){
				holder.nameView.setText(item.getUserName());
                imageLoader.displayImage(item.getAvatar(), holder.avatarView, displayOptions);
			}else {
				holder.nameView.setText(context.getResources().getString(R.string.niming));
                holder.avatarView.setImageResource(R.drawable.icon_avatar_default);
			}
			
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
					// Only rows with anonymous 1 react. When the app's user token string equals
					// the item's uid, SelfCardActivity opens with no extras; otherwise it opens
					// with the uid as the uid extra.
					if(item.getAnonymous() == 1 && !StringUtils.isEmpty(String.valueOf(item.getUid()))){
						if(CytavoApp.getInstance().getUserToken().equals(String.valueOf(item.getUid()))){
							Intent intent = new Intent(context, SelfCardActivity.class);
							context.startActivity(intent);
						}else {
							Intent intent = new Intent(context, SelfCardActivity.class);
							intent.putExtra("uid", item.getUid());
							context.startActivity(intent);
						}
					}
				}
			});
			
		}

		return view;
	}


    class DianPinViewHolder {
		TextView contentView;
		TextView timeView;
		TextView nameView;
        ImageView avatarView;
		ImageView replyIcon;
	}
}
