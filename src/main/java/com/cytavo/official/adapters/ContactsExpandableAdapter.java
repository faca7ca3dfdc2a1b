/*
 * Feeds a swipe-menu ExpandableListView with contacts grouped under section titles.
 * groupTitles.get(i) heads the friends in childItems.get(i), so childItems needs an entry for
 * every group title, in the same order. Child rows can be swiped to reveal action buttons; group
 * headers cannot. The AndReUsable methods return the bound row in a ContentViewWrapper along with
 * a flag that is true when convertView was reused. Avatars load through the shared ImageLoader
 * instance with one set of display options built in the constructor.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.ContentViewWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 可侧滑展示可以操作按钮的 ExpandableListView 适配器
 *
 */
public class ContactsExpandableAdapter extends BaseSwipeMenuExpandableListAdapter {

    private Context context;

    /** 分组的标题 */
    private List<String> groupTitles;

    /** 分组的子项目 */
    private List<List<Friend>> childItems;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Both lists are kept as given, without copying.
     */
    public ContactsExpandableAdapter(Context context, List<String> groupTitles, List<List<Friend>> childItems) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childItems = childItems;

        imageLoader = ImageLoader.getInstance();
        // The default avatar shows while loading and when the URL is empty. Images are cached in
        // memory and on disk and loaded with ImageScaleType.NONE.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
            .showImageForEmptyUri(R.drawable.icon_avatar_default)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.NONE)
            .build();
    }

    @Override
    public boolean hasStableIds() {
        // Child and group ids are plain positions, which change when items move, so ids are not
        // reported as stable.
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        // Every child row can be swiped; isGroupSwipable below keeps headers fixed.
        return true;
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View view = null;
        // Stays false for a freshly inflated row and becomes true when convertView is reused; the
        // flag is returned inside the ContentViewWrapper.
        boolean reUsable = false;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mycontacts_item_layout, null);
            holder = new ChildViewHolder();
            holder.avatarView = (CircleImageView)view.findViewById(R.id.cardholder_head_image);
            holder.nameView = (TextView)view.findViewById(R.id.cardholder_name);
            holder.positionMajorView = (TextView)view.findViewById(R.id.cardholder_position_major_name);
            holder.companySchoolView = (TextView)view.findViewById(R.id.cardholder_company_school_name);
            holder.dividerView = view.findViewById(R.id.cardholder_line);

            view.setTag(holder);
        } else {
            reUsable = true;
            view = convertView;
            holder = (ChildViewHolder)view.getTag();
        }

        final Friend friend = childItems.get(groupPosition).get(childPosition);

        // 加载 avatar
        imageLoader.displayImage(friend.avatar, holder.avatarView, displayOptions);

        // 设置 姓名
        if (!StringUtils.isEmpty(friend.name)) {
            holder.nameView.setText(friend.name);
        }

        // 设置 职位或者专业
        if (!StringUtils.isEmpty(friend.positionName)) {
            // Position takes precedence over major. With neither, the text is cleared so a
            // recycled row does not keep an older value.
            holder.positionMajorView.setText(friend.positionName);
        } else if (!StringUtils.isEmpty(friend.majorName)) {
            holder.positionMajorView.setText(friend.majorName);
        } else {
            holder.positionMajorView.setText("");
        }

        // 设置 公司或者学校
        String company = friend.corpName;
        String school = friend.schoolName;
        if (!StringUtils.isEmpty(company)) {
            // Company takes precedence over school, and either is cut to its first 14 characters
            // plus "...". A 20-character name therefore shows as 17 characters, while names of 14
            // or fewer show whole.
            if (company.length() > 14) {
                company = company.substring(0, 14) + "...";
            }
            holder.companySchoolView.setText(company);
        } else if (!StringUtils.isEmpty(school)) {
            if (school.length() > 14) {
                school = school.substring(0, 14) + "...";
            }
            holder.companySchoolView.setText(school);
        } else {
            holder.companySchoolView.setText("");
        }

        // 显示/隐藏 分隔线
        if ((childItems.get(groupPosition).size() - 1) == childPosition) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return new ContentViewWrapper(view, reUsable);
    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        // Group headers never swipe.
        return false;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycontacts_title_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }

        // 显示分组标题
        String groupTitle = groupTitles.get(groupPosition);
        if (!StringUtils.isEmpty(groupTitle)) {
            holder.titleView.setText(groupTitle);
        }

        return convertView;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder holder;
        View view = null;
        boolean reUsable = false;

        if (convertView == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.mycontacts_title_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            reUsable = true;
            view = convertView;
            holder = (GroupViewHolder)view.getTag();
        }

        // 显示分组标题
        String groupTitle = groupTitles.get(groupPosition);
        if (!StringUtils.isEmpty(groupTitle)) {
            holder.titleView.setText(groupTitle);
        }

        return new ContentViewWrapper(view, reUsable);
    }

    /**
     * The holders sit in each row's view tag, so child-view lookups happen once per inflated row.
     */
    static class ChildViewHolder {

        CircleImageView avatarView;

        TextView nameView;

        TextView positionMajorView;

        TextView companySchoolView;

        View dividerView;
    }

    static class GroupViewHolder {

        TextView titleView;
    }

}
