/*
 * Binds each answerer to a recycled row: an avatar loaded by Universal Image Loader with memory
 * and disk caching, a VIP mark, the name, the title and the listener count. getCount treats a null
 * list as empty. Row clicks are left to the page holding the list.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 答主列表：头像、名字、头衔和收听人数，点击由列表所在页面处理
 */
public class AnswererAdapter extends BaseAdapter {

    private Context context;
    private List<ZDAnswerer> answerers;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public AnswererAdapter(Context context, List<ZDAnswerer> answerers) {
        this.context = context;
        this.answerers = answerers;
        imageLoader = ImageLoader.getInstance();
        // EXACTLY scales each avatar to the target view size; an empty avatar address shows the
        // default avatar.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return answerers == null ? 0 : answerers.size();
    }

    @Override
    public Object getItem(int position) {
        return answerers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_hot_answer, parent, false);
            // The op area is hidden only when a row is first inflated; recycled rows keep it
            // hidden, so rebinding needs no change.
            ViewUtils.findCachedView(convertView, R.id.ll_op).setVisibility(View.GONE);
        }
        // Child views are looked up again on each bind through ViewUtils.findCachedView rather
        // than a holder object.
        CircleImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_avatar);
        TextView nameView = ViewUtils.findCachedView(convertView, R.id.tv_name);
        TextView titleView = ViewUtils.findCachedView(convertView, R.id.tv_position);
        TextView countView = ViewUtils.findCachedView(convertView, R.id.tv_count);

        ZDAnswerer answerer = answerers.get(position);
        imageLoader.displayImage(answerer.avatar, avatarView, displayOptions);
        // The VIP mark is set only when vip is exactly 1; any other value clears it on a reused
        // row.
        avatarView.setVip(answerer.vip == 1);
        nameView.setText(answerer.name);
        titleView.setText(answerer.userTitle);
        // Appends a fixed suffix to the count, e.g. 12 gives "12人在收听".
        countView.setText(answerer.beFollowUserCount + "人在收听");
        return convertView;
    }
}
