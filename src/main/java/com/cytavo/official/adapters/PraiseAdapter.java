/*
 * Lists the users who liked a post, each row with an avatar loaded through Universal Image Loader
 * and a name. The list field is protected so a subclass can replace it. getCount treats a null
 * list as empty.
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
import com.cytavo.official.bean.PraiseItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 点评/面经详情里的点赞人列表：头像和名字
 */
public class PraiseAdapter extends BaseAdapter {

    private Context context;
    protected List<? extends PraiseItemBean> praisers;
    /**
     * Built once per adapter: the default avatar shows while loading and for empty addresses, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_avatar_default)
            .showImageForEmptyUri(R.drawable.icon_avatar_default)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public PraiseAdapter(Context context, List<? extends PraiseItemBean> praisers) {
        this.context = context;
        this.praisers = praisers;
    }

    @Override
    public int getCount() {
        return praisers == null ? 0 : praisers.size();
    }

    @Override
    public Object getItem(int position) {
        return praisers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profile_zan_user_list, parent, false);
            // The description is hidden once, at inflation; recycled rows keep it hidden.
            ViewUtils.findCachedView(convertView, R.id.tv_desc).setVisibility(View.GONE);
        }
        ImageView avatarView = ViewUtils.findCachedView(convertView, R.id.iv_avatar);
        TextView nameView = ViewUtils.findCachedView(convertView, R.id.tv_name);
        // Only getUserAvatar and getUserName of each item are read, so any PraiseItemBean subtype
        // works.
        PraiseItemBean praiser = praisers.get(position);
        ImageLoader.getInstance().displayImage(praiser.getUserAvatar(), avatarView, displayOptions);
        nameView.setText(praiser.getUserName());
        return convertView;
    }
}
