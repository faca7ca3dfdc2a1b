/*
 * Shows a list of discussion topics, one row each, with the title, author line, creation time,
 * comment count and filtered content. The topic list is held by reference: setTopics replaces it,
 * addTopics appends to it in place, and both call notifyDataSetChanged. getView reuses recycled
 * rows through a holder. It shows only the time for topics created today and the date for older
 * ones.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TopicListAdapter extends BaseAdapter {
    class TopicViewHolder {
        TextView titleView;
        TextView authorView;
        TextView createTimeView;
        TextView commentCountView;
        TextView contentView; //话题内容
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ListTopicsBean> topics; //话题列表
    /**
     * Shared by all rows: each getView overwrites it with the holder of the row being bound, so it
     * only means something during that call.
     */
    TopicViewHolder viewHolder;
    private DatabaseCenter store;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public TopicListAdapter(Context context, ArrayList<ListTopicsBean> topics) {
        this(context, topics, true,false);
    }

    public TopicListAdapter(Context context, ArrayList<ListTopicsBean> topics, boolean isResume,
                            boolean isNeedShowOnce) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.topics = topics;
        store = new DatabaseCenter(this.context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Returns the live list, not a copy, so changes made through it need notifyDataSetChanged to
     * appear.
     */
    public ArrayList<ListTopicsBean> getTopics() {
        return topics;
    }

    /**
     * 加载话题列表
     *
     * @param topics
     */
    public void addTopics(ArrayList<ListTopicsBean> topics) {
        // Appends to whichever list the adapter currently holds, which is the same list the caller
        // passed to the constructor or to setTopics, so that list grows too.
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    public void setTopics(ArrayList<ListTopicsBean> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    @Override
    public Object getItem(int position) {
        return this.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        // With no list there is nothing to bind, and null is returned.
        if (topics == null) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.disgroup, parent, false);
            viewHolder = new TopicViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.authorName);
            viewHolder.createTimeView = (TextView) convertView.findViewById(R.id.createTime);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.contents);
            viewHolder.commentCountView = (TextView) convertView.findViewById(R.id.commentCount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }

        ListTopicsBean bean = topics.get(positon);
        if (bean != null) {
            viewHolder.titleView.setText(bean.getTitle());
            if (bean.getIsAnonymous() == 1) {
                viewHolder.authorView.setText(bean.getAuthorName() + "发布于 " + DateUtil.getFormatTime(bean.getCreateTimeInMain()));
            } else {
                viewHolder.authorView.setText(context.getResources().getString(R.string.niming) + "发布于 " + DateUtil.getFormatTime(bean.getCreateTimeInMain()));
            }
            //当天只显示时间，否则显示日期
            Date today = new Date();
            Date date = new Date(bean.getCreateTime());
            // Only the calendar day is compared: both dates are formatted as year, month and day
            // in the default time zone, with getCreateTime read by Date as epoch milliseconds. A
            // topic from 09:15 today matches and shows just its time, while one from yesterday
            // shows its date.
            SimpleDateFormat todayDateFormate = new SimpleDateFormat("yyyyMMdd ");
            if (todayDateFormate.format(today).equals(todayDateFormate.format(date))) {
                viewHolder.createTimeView.setText(TimeTools.getMMSSString(bean.getCreateTime()));
            } else {
                viewHolder.createTimeView.setText(DateUtil.getDate(bean.getCreateTime()));
            }
            // Concatenating with an empty string passes text, because setText given a bare int
            // would treat it as a string resource id.
            viewHolder.commentCountView.setText(bean.getCommentCount() + "");
            viewHolder.contentView.setText(TextUtil.filterString(bean.getContents() + ""));
        }

        return convertView;
    }

}
