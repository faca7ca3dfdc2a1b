/*
 * Binds subscribed items, each a SchoolBean, to rows of custom_subsribed_item. getView loads the
 * logo through the shared ImageLoader, then uses the info type to fill the row. Type 3 items show
 * a project name, a city and an application period. Type 4 items show a name, a school and an
 * event time. The time line is built from start and end timestamps, and zero or marker values are
 * shown as 待定. Child views are kept per row in a ViewHolder stored in the view tag, and addMore
 * and setData refresh the list.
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
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.commons.Constants;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 订阅-自定义及正经电
 * 
 */
public class CustomSubscribedAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private String mKeywords;

    private ArrayList<SchoolBean> mData;

    private boolean isShowTitle;

    protected ListView mListView;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    public CustomSubscribedAdapter(Context context, ArrayList<SchoolBean> data) {
        this(context, data, true, false);
    }

    public CustomSubscribedAdapter(Context context, ArrayList<SchoolBean> data, boolean isShowTitle, boolean isLatestNews) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = data;
        this.isShowTitle = isShowTitle;
        mImageLoader = ImageLoader.getInstance();
        // Shows bg_no_logo while loading and for an empty URI, caches in memory and on disk, and
        // applies ImageScaleType.NONE to decoded images.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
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
     * Appends into the held list object, so the caller's list grows as well.
     */
    public void addMore(ArrayList<SchoolBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<SchoolBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<SchoolBean> getData() {
        return this.mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }

        // A local holder, so each call works only on the row being bound.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_subsribed_item, parent, false);
            holder = new ViewHolder();
            holder.logoUrl = (ImageView) convertView.findViewById(R.id.logoUrl);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_place_or_school = (TextView) convertView.findViewById(R.id.tv_place_or_school);
            holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
            holder.tv_time_label = (TextView) convertView.findViewById(R.id.tv_time_label);
            holder.tv_start_to_end = (TextView) convertView.findViewById(R.id.tv_start_to_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SchoolBean info = mData.get(position);

        mImageLoader.displayImage(info.getLogoUrl(), holder.logoUrl, mOptions);

        // Type 3 falls back to 地点: 待定 when the city is empty. Type 4 shows an empty line when the
        // school is empty.
        if (info.getInfoType() == 3) {
            holder.tv_title.setText(info.getProjectName());
            if (TextUtil.isEmpty(info.getCityName())) {
                holder.tv_place_or_school.setText("地点: 待定");
            } else {
                holder.tv_place_or_school.setText(info.getCityName());
            }
            holder.tv_time_label.setText("网申时间: ");
        } else if (info.getInfoType() == 4) {
            holder.tv_title.setText(info.getName());
            if (TextUtil.isEmpty(info.getSchoolName())) {
                holder.tv_place_or_school.setText("");
            } else {
                holder.tv_place_or_school.setText(info.getSchoolName());
            }
            holder.tv_time_label.setText("活动时间: ");
        }

        if (info.getInfoType() == 3) {
            // For type 3, a start of 0 or equal to the value parsed from Constants.noEndTimeStatic
            // means there is no date, and 待定 is shown. When the end has one of those same values,
            // the start date is shown with 至 待定. A start later than the end is also shown as 待定,
            // so only an ordered pair is formatted as a range.
            if (info.getStartTime() == 0 || info.getStartTime() == Long.parseLong(Constants.noEndTimeStatic)) {
                holder.tv_start_to_end.setText("待定");
            } else if (info.getEndTime() == 0 || info.getEndTime() == Long.parseLong(Constants.noEndTimeStatic)) { // 无网申结束时间
                holder.tv_start_to_end.setText(DateUtil.getFormatDate(info.getStartTime(), "至 待定"));
            } else {
                if (info.getStartTime() > info.getEndTime()) {
                    holder.tv_start_to_end.setText("待定");
                } else {
                    holder.tv_start_to_end.setText(DateUtil.getFormatDate(info.getStartTime(), info.getEndTime()));
                }
            }
        } else {
            // Other types first compare the days that TimeTools.getDateYearOther gives for start
            // and end. On the same day, an end whose getMMSSString is 23:59 counts as having no
            // end time. Otherwise the end's getMMSSString text follows 至.
            if (TimeTools.getDateYearOther(info.getStartTime()).equals(TimeTools.getDateYearOther(info.getEndTime()))) { // 同一天
                if ("23:59".equals(TimeTools.getMMSSString(info.getEndTime()))) {// 没有结束时间
                    holder.tv_start_to_end.setText(TimeTools.getDateYearFormatString(info.getStartTime(), "至 待定"));
                } else {
                    holder.tv_start_to_end.setText(TimeTools.getDateYearFormatString(info.getStartTime(), "至 " + TimeTools.getMMSSString(info.getEndTime())));
                }
            } else {
                // Across different days, an end of 0 or 2145888000000 gives 至 待定; any other end
                // gives a start-to-end range.
                if (info.getEndTime() == 0 || info.getEndTime() == Long.parseLong("2145888000000")) { // 无结束时间
                    holder.tv_start_to_end.setText(TimeTools.getDateYearFormatString(info.getStartTime(), "至 待定"));
                } else {
                    holder.tv_start_to_end.setText(TimeTools.getDateYearFormatString(info.getStartTime(), info.getEndTime()));
                }
                // Runs after the branch above, so an end at 23:59 replaces whatever text was set
                // there with the (结束时间待定) suffix.
                if ("23:59".equals(TimeTools.getMMSSString(info.getEndTime()))) {
                    holder.tv_start_to_end.setText(TimeTools.getDateYearFormatString(info.getStartTime(), " 至 (结束时间待定)"));
                }
            }
        }
        return convertView;
    }

    /**
     * Holds one row's child views, found once at inflation and stored as the row view's tag.
     */
    class ViewHolder {
        ImageView logoUrl;
        TextView tv_title, tv_place_or_school, tv_school, tv_time_label, tv_start_to_end;
    }

}
