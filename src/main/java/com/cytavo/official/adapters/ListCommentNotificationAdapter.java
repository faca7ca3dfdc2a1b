/*
 * Binds a list of comment notification beans to rows of the commentnotificationitem layout for a
 * ListView, reusing row views through a ViewHolder stored as each view's tag. The list is held by
 * reference, so addMore and setData change what getCount, getItem and getView see, and each then
 * asks the list to redraw. When hasPraise is set, the first row becomes a praise summary with a
 * fixed label, a local icon and a count badge. Every other row shows the sender's name, the time,
 * the text and an avatar loaded through the shared ImageLoader. Any item whose isRead value is not
 * 1 shows an unread marker.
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
import com.cytavo.official.bean.ListCommentNotificationBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 评论通知列表
 */
public class ListCommentNotificationAdapter extends BaseAdapter {
    /**
     * When true, position 0 is drawn as the praise summary row instead of an ordinary comment;
     * getView reads it on every call.
     */
    private boolean hasPraise;

    /**
     * Does not redraw, so the change shows only after notifyDataSetChanged or the next rebind of
     * the first row.
     */
    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    protected ListView mListView;

    private DatabaseCenter mDatabaseCenter;

    // inflater
    private LayoutInflater mInflater;

    // 上下文背景
    private Context mContext;

    // 显示的item列表数据
    private ArrayList<ListCommentNotificationBean> mData;

    // 缓存ImageLoader
    private ImageLoader mImageLoader;

    // ImageLoader参数设置
    private DisplayImageOptions mOptions;

    private boolean isShowTitle;

    private String mKeywords;

    public ListCommentNotificationAdapter(Context context,
            ArrayList<ListCommentNotificationBean> data) {
        this(context, data, true, false);
    }

    public ListCommentNotificationAdapter(Context context,
            ArrayList<ListCommentNotificationBean> data, boolean isShowTitle,
            boolean isLatestNews) {
        mContext = context;
        mDatabaseCenter = new DatabaseCenter(mContext);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        this.isShowTitle = isShowTitle;
        mImageLoader = ImageLoader.getInstance();
        // The boy drawable serves both as the loading stub and as the image for an empty URL, so
        // rows with no avatar URL still show a picture; images are cached on disk and scaled
        // exactly to the view.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.boy)
                .showImageForEmptyUri(R.drawable.boy).cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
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
        // The row index doubles as the item id, so ids shift whenever items are inserted before a
        // row.
        return position;
    }

    /**
     * 添加
     * 
     * @param info
     */
    public void addMore(ArrayList<ListCommentNotificationBean> info) {
        // Appends to the same list object the adapter was given, so the caller's list grows too;
        // info must not be null.
        mData.addAll(info);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ListCommentNotificationBean> info) {
        // Replaces the reference without copying, so later changes the caller makes to info appear
        // after the next redraw.
        mData = info;
        notifyDataSetChanged();
    }

    public ArrayList<ListCommentNotificationBean> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (mData == null) {
            return null;
        }
        // A null entry skips all binding below and leaves the row's views as inflated or as last
        // bound.
        final ListCommentNotificationBean info = mData.get(position);
        ViewHolder holder;
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the row; the ListView adds it itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.commentnotificationitem,
                    parent, false);
            holder = new ViewHolder();
            holder.fromUserAvatar = (ImageView) convertView
                    .findViewById(R.id.logoUrl);
            holder.isRead = (ImageView) convertView.findViewById(R.id.isRead);
            holder.fromUserName = (TextView) convertView
                    .findViewById(R.id.companyName);
            holder.createDate = (TextView) convertView
                    .findViewById(R.id.createTime);
            holder.content = (TextView) convertView.findViewById(R.id.contents);
            holder.commentCount = (TextView)convertView.findViewById(R.id.commentCount);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder set in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        if (info != null) {
            // Any value other than 1 counts as unread and shows the marker, e.g. 0 or -1.
            if (info.getIsRead() == 1) {
                holder.isRead.setVisibility(View.GONE);
            } else {
                holder.isRead.setVisibility(View.VISIBLE);
            }
            // Only the first row can be the praise summary, and only while hasPraise is true; with
            // hasPraise false, position 0 is an ordinary comment.
            if (position == 0 && hasPraise) {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.fromUserName.setText("赞");
                holder.fromUserAvatar.setImageResource(R.drawable.comment_list_praise);
                holder.content.setText(info.getContent());
                // While not clicked, a zanShu of 150 shows "99" and 42 shows "42", but 0 or less
                // sets no text, so the badge keeps its earlier text; once clicked, the badge is
                // hidden.
                if(info.isClick() == false){
                	if (info.getZanShu() >99){
                		holder.commentCount.setText("99");
                	}else if (info.getZanShu() > 0){
                		holder.commentCount.setText(String.valueOf(info.getZanShu()));
                	}
                }else{
                	holder.commentCount.setVisibility(View.GONE);
                }
                holder.createDate.setText(DateUtil.getFormatTime(info
                        .getCreateDate()));
            } else {
            	 // The badge is hidden here because a recycled view may come from the praise row,
            	 // where it was made visible.
            	 holder.commentCount.setVisibility(View.GONE);
                // An empty name or content leaves that TextView unchanged, so a recycled row keeps
                // the earlier item's text in that field.
                if (!TextUtil.isEmpty(info.getFromUserName())) {
                    holder.fromUserName.setText(info.getFromUserName());
                }
                holder.createDate.setText(DateUtil.getFormatTime(info
                        .getCreateDate()));
                if (!TextUtil.isEmpty(info.getContent())) {
                    holder.content.setText(info.getContent());
                }
                // Loads the sender's avatar asynchronously with the options above, whereas the
                // praise row sets a local drawable.
                mImageLoader.displayImage(info.getFromUserAvatar(),
                        holder.fromUserAvatar, mOptions);
            }

        }

        return convertView;
    }

    public void setKeywords(String keyword) {
        mKeywords = keyword;
    }

    /**
     * Returns true when removing every occurrence of t leaves str the same length, that is, when t
     * does not occur in str or t is empty; for "abcb" and "b" the result is "ac", so 4 vs 2 gives
     * false.
     */
    boolean containsAny(String str, String t) {
        String tn = str.replace(t, "");
        return str.length() == tn.length();
    }
    
    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView content;
        TextView fromUserName;
        TextView createDate;
        ImageView fromUserAvatar;
        ImageView isRead;
        TextView commentCount;
    }
}
