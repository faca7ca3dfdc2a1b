/*
 * Binds SchoolBean entries to ListView rows showing a logo, creation time, company, title, place
 * and a start-to-end period. setData and addMore update the backing list and notify the view, and
 * getView reuses rows through a ViewHolder kept in each view's tag. Info type 3 takes its title
 * from the project name and its period from DateUtil. Other types take the name and build the
 * period with TimeTools, and type 4 can override the place with its own address. Logos load
 * through the shared Universal Image Loader instance.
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
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.TimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 校招adapter
 *
 */

public class RecruitingInfoAdapter extends BaseAdapter {

    private ArrayList<SchoolBean> mData;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * 是否显示标题栏
     */
    private boolean isShowTitle;

    private DatabaseCenter mDatabaseCenter;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    protected ListView mListView;
    private String mKeywords;

    public RecruitingInfoAdapter(Context context, ArrayList<SchoolBean> data) {
        this(context, data, true, false);
    }

    public RecruitingInfoAdapter(Context context, ArrayList<SchoolBean> data, boolean isShowTitle, boolean isLatestNews) {
        this.mContext = context;
        this.mDatabaseCenter = new DatabaseCenter(mContext);
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = data;
        this.isShowTitle = isShowTitle;
        mImageLoader = ImageLoader.getInstance();
        // Shows bg_no_logo while loading and for an empty URI, caches in memory and on disk, and
        // applies no scaling.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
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
     * 追加显示数据
     *
     * @param data
     */
    public void addMore(ArrayList<SchoolBean> data) {
        // Appends into the current list object, so mData must be non-null.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<SchoolBean> data) {
        // Only swaps the reference; unlike RecordAdapter, the previous list is left as it was.
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<SchoolBean> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }

        View view = convertView;

        // Inflate and look up views only for a fresh row; recycled rows reuse the holder from
        // their tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.schoolitem, parent, false);
            holder = new ViewHolder();
            holder.logoUrl = (ImageView) view.findViewById(R.id.logoUrl);
            holder.companyName = (TextView) view.findViewById(R.id.companyName);
            holder.startTime = (TextView) view.findViewById(R.id.startTime);
            holder.name = (TextView) view.findViewById(R.id.nameLayout);
            holder.fromEndTime = (TextView) view.findViewById(R.id.fromEndTime);
            holder.place = (TextView) view.findViewById(R.id.place_tv);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        SchoolBean info = mData.get(position);
        // A non-empty URL that does not contain bg_no_logo makes the logo visible; otherwise the
        // placeholder is set as background. displayImage runs in both cases, and for an empty URI
        // the options draw the placeholder.
        if (!TextUtil.isEmpty(info.getLogoUrl()) && !info.getLogoUrl().contains("bg_no_logo")) {
            holder.logoUrl.setVisibility(View.VISIBLE);
        } else {
            holder.logoUrl.setBackgroundResource(R.drawable.bg_no_logo);
        }
        mImageLoader.displayImage(info.getLogoUrl(), holder.logoUrl, mOptions);
        holder.startTime.setText(DateUtil.getFormatTime(info.getCreateTimeInMain()));
        // Only the title source differs between the branches: type 3 uses the project name, other
        // types use the name, and an empty value hides the view.
        if (info.getInfoType() != 3) {
            if (!TextUtil.isEmpty(info.getCompanyName())) {
                holder.companyName.setVisibility(View.VISIBLE);
                holder.companyName.setText(info.getCompanyName());
            } else {
                holder.companyName.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(info.getName())) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(info.getName());
            } else {
                holder.name.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtil.isEmpty(info.getCompanyName())) {
                holder.companyName.setVisibility(View.VISIBLE);
                holder.companyName.setText(info.getCompanyName());
            } else {
                holder.companyName.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(info.getProjectName())) {
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(info.getProjectName());
            } else {
                holder.name.setVisibility(View.GONE);
            }
        }

        // An empty city falls back to the locationpending string.
        String mCityStrs = info.getCityName();
        if (TextUtil.isEmpty(mCityStrs)) {
            mCityStrs = mContext.getResources().getString(R.string.locationpending);
        }
        holder.place.setText(mCityStrs);

        if (info.getInfoType() == 3) {
            holder.fromEndTime.setText(DateUtil.getFormatDate(info.getStartTime(), info.getEndTime()));
        } else {
            // When start and end give the same getDateYearOther string, the end is shown only as
            // its time, for example "至 18:00"; an end time reading 23:59 shows "至 待定" instead.
            if (TimeTools.getDateYearOther(info.getStartTime()).equals(
                    TimeTools.getDateYearOther(info.getEndTime()))) {
                if ("23:59".equals(TimeTools.getMMSSString(info.getEndTime()))) {
                    holder.fromEndTime.setText(TimeTools.getDateYearFormatString(info.getStartTime(), "至 待定"));
                } else {
                    holder.fromEndTime.setText(TimeTools.getDateYearFormatString(info.getStartTime(), "至 " + TimeTools.getMMSSString(info.getEndTime())));
                }
            } else {
                // 结束时间为 0 或固定的占位值时，结束时间显示为待定
                if (info.getEndTime() == 0L || info.getEndTime() == Long.parseLong("2145888000000")) {
                    holder.fromEndTime.setText(TimeTools.getDateYearFormatString(info.getStartTime(), "至 待定"));
                } else {
                    // Any other end value is passed to TimeTools as a timestamp alongside the
                    // start.
                    holder.fromEndTime.setText(TimeTools.getDateYearFormatString(info.getStartTime(), info.getEndTime()));
                }
                // This check runs after the branch above and overrides it, so any end whose time
                // reads 23:59 shows the "(结束时间待定)" text whatever was chosen first.
                if ("23:59".equals(TimeTools.getMMSSString(info.getEndTime()))) {
                    holder.fromEndTime.setText(TimeTools.getDateYearFormatString(info.getStartTime(), " 至 (结束时间待定)"));
                }
            }
        }

        //类型为 4 并且自定义的地址存在时，使用该地址
        if (info.getInfoType() == 4) {
            // Runs after the city is set, so a non-empty address replaces either the city or the
            // locationpending text.
            if (!TextUtil.isEmpty(info.getAddress())) {
                holder.place.setText(info.getAddress());
            }
        }

        return view;
    }

    /**
     * Parses the string with the given SimpleDateFormat pattern in the default locale and time
     * zone and returns epoch milliseconds; text that does not match the pattern throws
     * ParseException.
     */
    private static Long transferStringDateToLong(String formatDate, String date)
            throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat(formatDate);

        Date dt = sdf.parse(date);

        return dt.getTime();

    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    boolean containsAny(String str, String searchChars) {
        return str.length() == str.replace(searchChars, "").length();
    }

    /**
     * Caches the row's child views found at inflation so rebinding skips findViewById.
     */
    class ViewHolder {

        ImageView logoUrl;
        TextView place;
        TextView companyName;
        TextView startTime;
        TextView fromEndTime;
        TextView name;
    }

    /**
     * A field rather than a local; getView reassigns it at the start of each bind, so it only
     * refers to the views of the row bound most recently.
     */
    ViewHolder holder;
}
