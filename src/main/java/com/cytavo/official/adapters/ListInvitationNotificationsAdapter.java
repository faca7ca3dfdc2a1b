/*
 * Binds invitation notification beans to rows of the position_invient layout, recycling row views
 * through a ViewHolder kept in each view's tag. Each row shows the sender's name and avatar, the
 * message text, and a time label whose format depends on whether the update date falls on the
 * current day. The list is held by reference: addMore appends to the caller's list and setData
 * swaps it, and both then redraw.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ListInvitationNotificationsBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 邀请通知列表
 */
public class ListInvitationNotificationsAdapter extends BaseAdapter {
    protected ListView mListView;

    private DatabaseCenter mDatabaseCenter;

    // inflater
    private LayoutInflater mInflater;

    // 上下文背景
    private Context mContext;

    // 显示的item列表数据
    private ArrayList<ListInvitationNotificationsBean> mData;

    // 缓存ImageLoader
    private ImageLoader mImageLoader;

    // ImageLoader参数设置
    private DisplayImageOptions mOptions;

    private boolean isShowTitle;

    private String mKeywords;

    public ListInvitationNotificationsAdapter(Context context,
            ArrayList<ListInvitationNotificationsBean> data) {
        this(context, data, true, false);
    }

    public ListInvitationNotificationsAdapter(Context context,
            ArrayList<ListInvitationNotificationsBean> data, boolean isShowTitle,
            boolean isLatestNews) {
        mContext = context;
        mDatabaseCenter = new DatabaseCenter(mContext);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        this.isShowTitle = isShowTitle;
        mImageLoader = ImageLoader.getInstance();
        // bg_no_logo shows while the avatar loads and when its URL is empty; images are cached on
        // disk and scaled exactly to the view.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids are not stable across insertions.
        return position;
    }

    /**
     * 添加
     * 
     * @param info
     */
    public void addMore(ArrayList<ListInvitationNotificationsBean> info) {
        // Mutates the list passed in at construction or through setData, which the caller also
        // holds.
        mData.addAll(info);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ListInvitationNotificationsBean> info) {
        // Stores the reference without copying; info must be non-null because getCount calls size
        // on it.
        mData = info;
        notifyDataSetChanged();
    }

    public ArrayList<ListInvitationNotificationsBean> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mData == null) {
            return null;
        }
        // Every element must be non-null, because info is dereferenced below without a check.
        final ListInvitationNotificationsBean info = mData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent for its layout params but not attached; the ListView adds
            // the row itself.
            convertView = mInflater.inflate(R.layout.position_invient,
                    parent, false);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.item_message_notification_pic);
            holder.title = (TextView) convertView
                    .findViewById(R.id.item_message_notification_title);
            holder.content = (TextView) convertView
                    .findViewById(R.id.item_message_notification_content);
            holder.has_bubble_count = (TextView) convertView.findViewById(R.id.has_bubble_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty sender name or message leaves that TextView unchanged, so a recycled row keeps
        // the earlier item's text in that field.
        if (!TextUtil.isEmpty(info.getFromUserName())) {
            holder.title.setText(info.getFromUserName());
        }

        if (!TextUtil.isEmpty(info.getMessage())) {
            holder.content.setText(info.getMessage());
        }
        // The update date is taken as epoch milliseconds. It and the current time are formatted
        // with the same day-only pattern in the default time zone, so equal strings mean the same
        // calendar day whatever the hour.
        Date now = new Date();
        Date creatTime = new Date(info.getUpdateDate());
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd ");
        String c1s = sim.format(now);
        String c2s = sim.format(creatTime);
        // Same-day items use TimeTools.getMMSSString and items from any other day use
        // getDateNoYearStringOther; an update three hours ago today takes the first branch, and
        // one from yesterday evening takes the second.
        if(c1s.equals(c2s)){
            holder.has_bubble_count.setText(TimeTools.getMMSSString(info.getUpdateDate()));
        } else {
            holder.has_bubble_count.setText(TimeTools.getDateNoYearStringOther(info.getUpdateDate()));
        }
        // The time label goes into has_bubble_count, and the avatar loads asynchronously into
        // picture.
        mImageLoader.displayImage(info.getFromUserAvatar(),
                holder.picture, mOptions);

        return convertView;
    }

    public void setKeywords(String keyword) {
        mKeywords = keyword;
    }

    /**
     * Returns true only when t does not occur in str or t is empty: "aXb" with "X" becomes "ab",
     * so lengths 3 vs 2 give false.
     */
    boolean containsAny(String str, String t) {
        String tn = str.replace(t, "");
        return str.length() == tn.length();
    }
    
    /**
     * Holds the row's child views, which are looked up once per inflation.
     */
    class ViewHolder {
        TextView title;
        TextView content;
        ImageView picture;
        TextView has_bubble_count;
    }
}
