/*
 * Lists the members of an IM group with avatar, name, school-or-company and major-or-position, and
 * opens SelfCardActivity for the tapped member. setMembers replaces the held list and addMembers
 * appends to it; both ignore null and trigger a redraw. Each row reuses its child views through a
 * MemberViewHolder kept in the view tag.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ImGroupMemberBean;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImGroupMembersAdapter extends BaseAdapter {

    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Starts as an empty list, so getCount and addMembers work before setMembers is called.
     */
    private List<ImGroupMemberBean> members = new ArrayList<ImGroupMemberBean>();

    public ImGroupMembersAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
            .showImageForEmptyUri(R.drawable.icon_avatar_default)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();
    }

    public void setMembers(List<ImGroupMemberBean> members) {
        if (members == null) {
            return;
        }

        // The given list is kept, not copied, so a later addMembers appends into the caller's
        // list.
        this.members = members;
        notifyDataSetChanged();
    }

    public void addMembers(List<ImGroupMemberBean> members) {
        if (members == null) {
            return;
        }

        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list, though the setters shown never assign one.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;

        if (convertView == null) {
            // Inflates against parent without attaching, so the parent's layout params apply to
            // the row root.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_im_group_members, parent, false);
            holder = new MemberViewHolder();
            holder.avatarView = (CircleImageView)convertView.findViewById(R.id.civ_im_group_member);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_im_group_member_name);
            holder.schoolCorpView = (TextView)convertView.findViewById(R.id.tv_im_group_member_school_corp);
            holder.majorPositionView = (TextView)convertView.findViewById(R.id.tv_im_group_member_major_position);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder)convertView.getTag();
        }

        final ImGroupMemberBean member = members.get(position);

        // The default avatar shows while loading and for an empty URL.
        imageLoader.displayImage(member.getAvatar(), holder.avatarView, displayOptions);

        if (!StringUtils.isEmpty(member.getName())) {
            holder.nameView.setText(member.getName());
        }

        // School/company and major/position are cleared when empty, so recycled rows do not show a
        // previous member's text.
        if (!StringUtils.isEmpty(member.getSchoolOrCorpName())) {
            holder.schoolCorpView.setText(member.getSchoolOrCorpName());
        } else {
            holder.schoolCorpView.setText("");
        }

        if (!StringUtils.isEmpty(member.getMajorOrPositionName())) {
            holder.majorPositionView.setText(member.getMajorOrPositionName());
        } else {
            holder.majorPositionView.setText("");
        }

        // A new listener is attached on every bind, so a recycled row opens the card of the member
        // it now shows and passes that member's uid under the "uid" extra.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelfCardActivity.class);
                intent.putExtra("uid", member.getUid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class MemberViewHolder {

        public CircleImageView avatarView;

        public TextView nameView;

        public TextView schoolCorpView;

        public TextView majorPositionView;
    }
}
