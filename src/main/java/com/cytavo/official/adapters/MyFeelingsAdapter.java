/*
 * Shows one row per list item with an avatar, name, school or company, major or position and an
 * interest date. getView reuses a recycled row through its holder, fills the texts and loads the
 * avatar with placeholder options built in the constructor. It also wires the chat icon to the
 * item being shown. Tapping the chat icon records an analytics event and opens the private chat
 * screen for that item's uid. The list is held by reference and is never copied.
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

import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.MyFeelingsResponseBean;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyFeelingsAdapter extends BaseAdapter {

    private static class MyFeelingsViewHolder {
        ImageView avatarView;
        ImageView chatView;
        TextView nameView;
        TextView schoolOrCorpView;
        TextView majorOrPositionView;
        TextView interestedDateView;
    }

    private List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> items;

    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public MyFeelingsAdapter(Context context, List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        // Avatars show the default avatar drawable while loading and when the URL is empty, and
        // are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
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
        MyFeelingsViewHolder viewHolder = null;
        View itemView = null;
        // A row is inflated, and its child views cached in a new holder, only when nothing can be
        // recycled; a recycled row brings its holder back through getTag.
        if (null == convertView) {
            viewHolder = new MyFeelingsViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_both_feelings_list, null);
            viewHolder.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            viewHolder.chatView = (ImageView) itemView.findViewById(R.id.iv_chat);
            viewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            viewHolder.schoolOrCorpView = (TextView) itemView.findViewById(R.id.tv_school_or_corp);
            viewHolder.majorOrPositionView = (TextView) itemView.findViewById(R.id.tv_major_or_position);
            viewHolder.interestedDateView = (TextView) itemView.findViewById(R.id.tv_interested_date);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (MyFeelingsViewHolder) convertView.getTag();
            itemView = convertView;
        }

        MyFeelingsResponseBean.MyFeelings.MyFeelingsItem item = items.get(position);
        imageLoader.displayImage(item.getAvatar(), viewHolder.avatarView, displayOptions);
        // Every text view is set on every bind, using an empty string when StringUtils.isEmpty
        // reports the value empty, so a recycled row never keeps the previous item's text.
        viewHolder.nameView.setText(StringUtils.isEmpty(item.getName()) ? "" : item.getName());
        viewHolder.schoolOrCorpView.setText(StringUtils.isEmpty(item.getSchoolOrCorp()) ? "" : item.getSchoolOrCorp());
        viewHolder.majorOrPositionView.setText(StringUtils.isEmpty(item.getMajorOrPosition()) ? "" : item.getMajorOrPosition());
        viewHolder.interestedDateView.setText(StringUtils.isEmpty(item.getInterestedDate()) ? "" : item.getInterestedDate());

        // The item rides on the chat icon as its tag, so the click reads whichever item was bound
        // last rather than a captured position.
        viewHolder.chatView.setTag(item);
        viewHolder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFeelingsResponseBean.MyFeelings.MyFeelingsItem tag = (MyFeelingsResponseBean.MyFeelings.MyFeelingsItem) v.getTag();
                // With no tag there is no uid to chat with, so the tap is ignored.
                if (null == tag) {
                    return;
                }

                // The event is recorded before the chat screen starts, so it counts every tap that
                // reaches a bound item.
                EventTracker.onEvent(context,"ChatInterestedEntrance");
                Intent intent = new Intent();
                intent.setClass(context, NewPrivateMessageChatUI.class);
                intent.putExtra("uid", tag.getUid());
                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
