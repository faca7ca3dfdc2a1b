/*
 * Shows mutual-member items in a ListView, each row with avatar, name, school or company, major or
 * position and the date of interest. The list passed in is used directly for count, items and
 * binding, with no null checks, so it must be non-null. Rows are recycled through a holder kept in
 * the view tag, and every text and the avatar are set again on each bind, so a reused row never
 * keeps an earlier member's data.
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
import com.cytavo.official.bean.MutualMembersResponseBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 共同成员列表Adapter
 */
public class MutualMembersAdapter extends BaseAdapter {

    private Context context;
    private List<MutualMembersResponseBean.MutualMember.MutualMemberItem> members;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public MutualMembersAdapter(Context context,
                                List<MutualMembersResponseBean.MutualMember.MutualMemberItem> members) {
        this.context = context;
        this.members = members;

        /** 初始化图片加载类*/
        imageLoader = ImageLoader.getInstance();
        // The default avatar shows both while loading and when the avatar URL is empty; images are
        // cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        // A null list throws here rather than giving zero rows.
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MutualMembersResponseBean.MutualMember.MutualMemberItem member = members.get(position);
        MutualMemberHolder holder;
        if (convertView == null) {
            holder = new MutualMemberHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mutual_member_list, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.schoolOrCorpView = (TextView) convertView.findViewById(R.id.tv_school_or_corp);
            holder.majorOrPositionView = (TextView) convertView.findViewById(R.id.tv_major_or_position);
            holder.interestedDateView = (TextView) convertView.findViewById(R.id.tv_interested_date);
            // Storing the holder in the tag lets a recycled row skip the five lookups above.
            convertView.setTag(holder);
        } else {
            holder = (MutualMemberHolder) convertView.getTag();
        }
        //头像
        imageLoader.displayImage(member.getAvatar(), holder.avatarView, displayOptions);
        //姓名
        holder.nameView.setText(member.getName());
        //学校或者公司
        holder.schoolOrCorpView.setText(member.getSchoolOrCorp());
        //专业或者职位
        holder.majorOrPositionView.setText(member.getMajorOrPosition());
        //感兴趣时间
        holder.interestedDateView.setText(member.getInterestedDate());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter instance.
     */
    private static class MutualMemberHolder {

        ImageView avatarView;
        TextView nameView;
        TextView schoolOrCorpView;
        TextView majorOrPositionView;
        TextView interestedDateView;
    }
}
