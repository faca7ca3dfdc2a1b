/*
 * Shows delivery feedback notices, each row with the HR avatar, HR name, formatted update time and
 * tip text. Avatars load through Universal Image Loader with memory and disk caching. getCount
 * treats a null list as empty, and views are recycled through convertView.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 投递反馈通知列表：HR头像、名字、反馈内容和时间
 */
public class ApplyFeedAdapter extends BaseAdapter {

    private Context context;
    private List<ApplyFeedBean> feeds;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ApplyFeedAdapter(Context context, List<ApplyFeedBean> feeds) {
        this.context = context;
        this.feeds = feeds;
        imageLoader = ImageLoader.getInstance();
        // The default avatar is also shown while loading, so a reused row does not keep the
        // previous row's picture until the new one arrives.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.topicsitem, parent, false);
            // The reply icon is hidden once, at inflation; recycled rows keep it hidden.
            ViewUtils.findCachedView(convertView, R.id.iv_repl).setVisibility(View.GONE);
        }
        ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.authorAvatar);
        TextView nameView = ViewUtils.findCachedView(convertView, R.id.authorName);
        TextView timeView = ViewUtils.findCachedView(convertView, R.id.replyTime);
        TextView contentView = ViewUtils.findCachedView(convertView, R.id.contents);

        // getView rebinds every field on each call, so a recycled row never keeps data from the
        // row it showed before.
        ApplyFeedBean feed = feeds.get(position);
        imageLoader.displayImage(feed.getHrAvatar(), avatarView, displayOptions);
        nameView.setText(feed.getHrName());
        // The raw update date is turned into display text by DateUtil.getFormatTime.
        timeView.setText(DateUtil.getFormatTime(feed.getUpdateDate()));
        contentView.setText(feed.getTipContent());
        return convertView;
    }
}
