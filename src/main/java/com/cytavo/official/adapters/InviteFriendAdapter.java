/*
 * Backs a swipeable expandable list for inviting friends. Each group is a title from groupTitles,
 * and its children are the InviteFriend entries in the matching list of friendGroups. The
 * swipe-menu base class asks for rows through getChildViewAndReUsable and getGroupViewAndReUsable.
 * These return the row wrapped with a flag that says whether a recycled view was used, while
 * getGroupView builds the same header row directly. Each child row shows an avatar, name, position
 * or major, company or school, and a tick state; only children can be swiped.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.InviteFriend;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.ContentViewWrapper;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 邀请好友的Adapter，通过getChildViewAndReUsable(...)方法来处理数据，在这个方法里面，可以自己使用
 * ViewHolder处理数据，并且需要返回该viewWrapper
 *
 *
 */
public class InviteFriendAdapter extends BaseSwipeMenuExpandableListAdapter {

    /**
     * Decides the group count. friendGroups must hold at least as many lists, because child
     * lookups index it with the same group position.
     */
    private List<String> groupTitles;

    private Context context;

    private List<InviteFriend> friends;
    private List<String> titleKeys;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    /**
     * One list of friends per group, in the same order as groupTitles.
     */
    private List<List<InviteFriend>> friendGroups;

    public InviteFriendAdapter(Context context, List<String> groupTitles, List<List<InviteFriend>> managerInfo, List<InviteFriend> bindingManagerInfo,
                               List<String> titleKeys) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.friends = bindingManagerInfo;
        this.titleKeys = titleKeys;
        this.friendGroups = managerInfo;
        imageLoader = ImageLoader.getInstance();
        // Avatars show the default icon while loading and on failure, are cached in memory and on
        // disk, and are not scaled.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return friendGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }


    static class ChildViewHolder {
        ImageView stateIcon;
        CircleImageView avatarView;
        TextView nameView;

        TextView positionView;

        TextView corpView;

        View dividerView;
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild,
                                                      View convertView, ViewGroup parent) {

        View viewLy;
        ChildViewHolder viewHolder;
        boolean reUsable;
        // reUsable is false for a freshly inflated row and true when convertView is recycled; the
        // base class receives it in the wrapper.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            viewLy = LayoutInflater.from(context).inflate(R.layout.mycontactinvite_item_layout, null);

            viewHolder.stateIcon = (ImageView) viewLy.findViewById(R.id.item_state_img);
            viewHolder.avatarView = (CircleImageView) viewLy.findViewById(R.id.cardholder_head_image);
            viewHolder.nameView = (TextView) viewLy.findViewById(R.id.cardholder_name);

            viewHolder.positionView = (TextView) viewLy.findViewById(R.id.cardholder_position_major_name);
            viewHolder.corpView = (TextView) viewLy.findViewById(R.id.cardholder_company_school_name);
            viewHolder.dividerView = viewLy.findViewById(R.id.cardholder_line);


            viewLy.setTag(viewHolder);

            reUsable = false;
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
            viewLy = convertView;
            reUsable = true;

        }
        InviteFriend friend = friendGroups.get(groupPosition).get(childPosition);

        LinearLayout.LayoutParams vi = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        vi.setMargins(DensityUtil.dip2px(context, 0), 2, DensityUtil.dip2px(context, 0), 2);

        // invited wins over isSelect: an invited friend shows btn_select_opt. Otherwise isSelect 1
        // shows the selected icon, and any other value shows the normal one.
        if (friend.invited) {
            viewHolder.stateIcon.setImageResource(R.drawable.btn_select_opt);
        } else if (friend.isSelect == 1) {
            viewHolder.stateIcon.setImageResource(R.drawable.btn_select_optfor);
        } else {
            viewHolder.stateIcon.setImageResource(R.drawable.btn_select_normal);
        }
        imageLoader.displayImage(friend.avatar, viewHolder.avatarView, imageOptions);

        if (friend.invited) {
            viewHolder.stateIcon.setImageResource(R.drawable.btn_select_opt);
        }
        // Each text is set on every call, including empty ones, so a recycled row never keeps the
        // previous friend's text.
        if (!StringUtils.isEmpty(friend.name)) {
            viewHolder.nameView.setText(friend.name);
        } else {
            viewHolder.nameView.setText("");
        }

        // Falls back to majorName when positionName is empty.
        if (!StringUtils.isEmpty(friend.positionName)) {
            viewHolder.positionView.setText(friend.positionName);
        } else if (!StringUtils.isEmpty(friend.majorName)) {
            viewHolder.positionView.setText(friend.majorName);
        } else {
            viewHolder.positionView.setText("");
        }

        String company = friend.corpName;
        String school = friend.schoolName;
        // Company takes priority over school. Either one is cut to 14 characters plus "...", so a
        // 20-character name shows as 17 characters.
        if (!StringUtils.isEmpty(company)) {
            if (company.length() > 14) {
                company = company.substring(0, 14) + "...";
            }
            viewHolder.corpView.setText(company);
        } else if (!StringUtils.isEmpty(school)) {
            if (school.length() > 14) {
                school = school.substring(0, 14) + "...";
            }
            viewHolder.corpView.setText(school);
        } else {
            viewHolder.corpView.setText("");
        }
        // The last child of each group hides its divider and all others show it; this is reset on
        // every call for recycled rows.
        if (friendGroups.get(groupPosition).size() - 1 == childPosition) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return new ContentViewWrapper(viewLy, reUsable);
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexing friendGroups here is why it must line up with groupTitles.
        return friendGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    static class GroupViewHolder {
        TextView titleView;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                      View convertView, ViewGroup parent) {
        boolean reUsable;
        GroupViewHolder viewHolder = null;
        View viewLayout = null;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();

            viewLayout = LayoutInflater.from(context).inflate(R.layout.mycontacts_title_item, null);
            viewHolder.titleView = (TextView) viewLayout.findViewById(R.id.title);

            viewLayout.setTag(viewHolder);
            reUsable = false;
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
            viewLayout = convertView;
            reUsable = true;
        }

        String titleContent = groupTitles.get(groupPosition);
        // An empty title is not written, so a recycled header keeps the text it showed before.
        if (!StringUtils.isEmpty(titleContent)) {

            viewHolder.titleView.setText(titleContent);
        }
        return new ContentViewWrapper(viewLayout, reUsable);
    }


    /**
     * Builds the same header as getGroupViewAndReUsable but returns the bare view, without a reuse
     * flag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder viewHolder;
        View viewLayout;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();

            viewLayout = LayoutInflater.from(context).inflate(R.layout.mycontacts_title_item, null);
            viewHolder.titleView = (TextView) viewLayout.findViewById(R.id.title);

            viewLayout.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
            viewLayout = convertView;
        }
        String titleContent = groupTitles.get(groupPosition);
        if (!StringUtils.isEmpty(titleContent)) {

            viewHolder.titleView.setText(titleContent);
        }
        return viewLayout;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Every child can be swiped; groups never can.
     */
    @Override
    public boolean isChildSwipable(int i, int j) {
        return true;
    }

    @Override
    public boolean isGroupSwipable(int i) {
        return false;
    }
}
