/*
 * Binds a company's topic list to rows of corp_talk_item, one ListTopicsBean per row. Each row's
 * child views are found once and kept in a ViewHolder in the view tag. getView then fills the
 * author, avatar, time, title, comment count and content. Avatars load through the shared
 * ImageLoader instance, using options built once in the constructor. addMore and setData change
 * the list and refresh it through notifyDataSetChanged.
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
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 话题聊天(公司详情)
 * 
 */
public class CorpTalkListAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<ListTopicsBean> mData;

    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound.
     */
    ViewHolder holder;

    private DatabaseCenter mDatabaseCenter;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    public CorpTalkListAdapter(Context context, ArrayList<ListTopicsBean> data) {
        this(context, data, true, false);
    }

    public CorpTalkListAdapter(Context context, ArrayList<ListTopicsBean> data, boolean isShowTitle, boolean isLatestNews) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        mDatabaseCenter = new DatabaseCenter(mContext);
        mImageLoader = ImageLoader.getInstance();

        // Shows bg_no_logo while an avatar loads and when its URI is empty. Images are cached on
        // disk and scaled with ImageScaleType.EXACTLY.
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc()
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
        return position;
    }

    /**
     * Appends to the held list object, so the list given to the constructor or to setData grows
     * too.
     */
    public void addMore(ArrayList<ListTopicsBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<ListTopicsBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<ListTopicsBean> getData() {
        return this.mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.corp_talk_item, parent, false);
            holder = new ViewHolder();
            holder.authorAvatar = (ImageView) convertView.findViewById(R.id.authorAvatar);
            holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
            holder.contents = (TextView) convertView.findViewById(R.id.contents);
            holder.tv_title = (TextView) convertView.findViewById(R.id.title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ListTopicsBean info = mData.get(position);

        // A null bean leaves a recycled row showing the content of its earlier position.
        if (info == null) {
            return convertView;
        }
        // When getIsAnonymous() returns 1, the author's own name and avatar are shown. Any other
        // value shows the icon_avatar drawable and the niming string.
        if (info.getIsAnonymous() == 1) {
            holder.authorName.setText(info.getAuthorName());
            mImageLoader.displayImage(info.getAuthorAvatar(), holder.authorAvatar, mOptions);
        } else {
            holder.authorAvatar.setImageResource(R.drawable.icon_avatar);
            holder.authorName.setText(mContext.getResources().getString(R.string.niming));
        }
        holder.tv_time.setText(DateUtil.getFormatTime(info.getCreateTimeInMain()));
        holder.tv_title.setText(info.getTitle());

        // Concatenating with an empty string turns the count into text, so setText receives a
        // character sequence.
        holder.tv_count.setText("" + info.getCommentCount());
        // Appending an empty string turns null content into the text "null" before
        // TextUtil.filterString sees it.
        holder.contents.setText(TextUtil.filterString(info.getContents() + ""));

        return convertView;
    }

    class ViewHolder {
        ImageView authorAvatar;
        TextView authorName, contents, tv_title, tv_time, tv_count;
    }

}
