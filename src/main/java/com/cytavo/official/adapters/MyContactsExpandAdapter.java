/*
 * Supplies a swipe-menu expandable contact list in which titleList gives one header per group and
 * cardHolderList gives that group's Friend rows at the same index, so both lists must stay the
 * same length and order. The swipe base class asks for rows through getGroupViewAndReUsable and
 * getChildViewAndReUsable. Each of these wraps the row together with a flag that says whether a
 * recycled view was reused. getGroupView builds the same header without that wrapper. Only child
 * rows are swipable. Avatars load asynchronously through the shared ImageLoader, with a default
 * head image shown as placeholder.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.Friend;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.ContentViewWrapper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyContactsExpandAdapter extends BaseSwipeMenuExpandableListAdapter {

    private List<String> titleList;
    /**
     * Each inner list holds the friends shown under the title at the same index in titleList, so
     * cardHolderList needs at least as many entries as titleList has groups.
     */
    private List<List<Friend>> cardHolderList;
    private Context mContext;
    // 网络加载图片
    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    public MyContactsExpandAdapter(Context context, List<String> titleList, List<List<Friend>> cardHolderList) {
        mContext = context;
        this.titleList = titleList;
        this.cardHolderList = cardHolderList;

        // 网络加载图片
        mImageLoader = ImageLoader.getInstance();
        // Every avatar shows head_default while loading and when its URL is empty, is cached in
        // memory and on disk, and is decoded without scaling.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default).showImageForEmptyUri(R.drawable.head_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getGroupCount() {
        return titleList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's child count is the size of its inner list, so an empty inner list gives a
        // header with no rows under it.
        return cardHolderList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titleList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cardHolderList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and are not tied to the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the index inside its group, so the same id repeats across groups;
        // hasStableIds returning false tells the list not to rely on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        if (convertView == null) {
            viewCache = new ViewCache();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_title_item, null);
            viewCache.title = (TextView) convertView.findViewById(R.id.title);
            // Storing the ViewCache in the tag lets a recycled header skip the findViewById
            // lookup.
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        String title = titleList.get(groupPosition);
        if (!TextUtil.isEmpty(title)) {
            viewCache.title.setText(title);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * @see com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter#isGroupSwipable(int)
     */
    @Override
    public boolean isGroupSwipable(int groupPosition) {
        // Headers never open a swipe menu, while every child row can.
        return false;
    }

    /**
     * @see com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter#isChildSwipable(int, int)
     */
    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * @see com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter#getGroupViewAndReUsable(int, boolean,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewCache viewCache = null;
        // The flag starts true and turns false only when a new view has to be inflated, so the
        // wrapper tells the base class whether convertView was reused.
        boolean reUseable = true;
        if (convertView == null) {
            reUseable = false;
            viewCache = new ViewCache();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_title_item, null);
            viewCache.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) convertView.getTag();
        }
        String title = titleList.get(groupPosition);
        if (!TextUtil.isEmpty(title)) {
            viewCache.title.setText(title);
        }

        return new ContentViewWrapper(convertView, reUseable);
    }

    /**
     * @see com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter#getChildViewAndReUsable(int, int, boolean,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        boolean reUseable = true;

        if (convertView == null) {
            reUseable = false;
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycontacts_item_layout, null);

            viewHolder = new ViewHolder();
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.cardholder_head_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.cardholder_name);
            viewHolder.positionMajorName = (TextView) convertView.findViewById(R.id.cardholder_position_major_name);
            viewHolder.companySchooleName = (TextView) convertView.findViewById(R.id.cardholder_company_school_name);
            viewHolder.lineView = convertView.findViewById(R.id.cardholder_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar is requested on every bind, because a recycled row still shows the previous
        // friend's image until the new load replaces it.
        Friend cardHolder = cardHolderList.get(groupPosition).get(childPosition);
        mImageLoader.displayImage(cardHolder.avatar, viewHolder.headImage, mOptions);

        // An empty name is written as "" rather than skipped, so a reused row never keeps the
        // previous friend's name.
        if (!TextUtil.isEmpty(cardHolder.name)) {
            viewHolder.name.setText(cardHolder.name);
        } else {
            viewHolder.name.setText("");
        }
        // The position name wins over the major name, and the field falls back to "" when both are
        // empty.
        if (!TextUtil.isEmpty(cardHolder.positionName)) {
            viewHolder.positionMajorName.setText(cardHolder.positionName);
        } else if (!TextUtil.isEmpty(cardHolder.majorName)) {
            viewHolder.positionMajorName.setText(cardHolder.majorName);
        } else {
            viewHolder.positionMajorName.setText("");
        }

        String corName = cardHolder.corpName;
        String schoolName = cardHolder.schoolName;
        if (!TextUtil.isEmpty(corName)) {
            // A name longer than 14 characters is cut. For example, a 20-character company name
            // becomes its first 14 characters plus "...", 17 in total, while a 14-character name
            // is kept whole.
            if (corName.length() > 14)
                corName = corName.substring(0, 14) + "...";
            viewHolder.companySchooleName.setText(corName);
        } else if (!TextUtil.isEmpty(schoolName)) {
            if (schoolName.length() > 14)
                schoolName = schoolName.substring(0, 14) + "...";
            viewHolder.companySchooleName.setText(schoolName);
        } else {
            viewHolder.companySchooleName.setText("");
        }

        // For example, in a group of 3 children the divider is hidden for childPosition 2 and
        // shown for 0 and 1; both branches set visibility because rows are recycled.
        if ((cardHolderList.get(groupPosition).size() - 1) == childPosition) { // 每个分组的最后一个不需要显示
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return new ContentViewWrapper(convertView, reUseable);
    }

    /**
     * Holds the child views of a contact row found at inflation, kept in the row's tag.
     */
    static class ViewHolder {
        private CircleImageView headImage;
        private View lineView;
        private TextView name;
        private TextView positionMajorName;
        private TextView companySchooleName;
    }

    /**
     * Holds the title view of a group header, kept in the header's tag.
     */
    static class ViewCache {
        private TextView title;

    }

}
