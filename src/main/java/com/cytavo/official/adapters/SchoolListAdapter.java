/*
 * Renders SchoolBean entries in one row layout, picking the title, place text, time label and time
 * range by the bean's info type. getView reuses rows through a SchoolViewHolder kept in the view
 * tag and loads the logo through the shared ImageLoader. It shows a marker whenever the bean has a
 * label. The time text treats 0 and a fixed sentinel timestamp as unknown, and formats dates
 * through DateUtil and TimeTools. The list given to the constructor or setSchools is held by
 * reference, and addSchools appends to it.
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
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TimeTools;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SchoolListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private boolean loadLogo;
    private ArrayList<SchoolBean> schools;
    protected ListView listView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String label;

    /**
     * Shorthand that turns logo loading on and the second flag off.
     */
    public SchoolListAdapter(Context context, ArrayList<SchoolBean> schools) {
        this(context, schools, true, false);
    }

    public SchoolListAdapter(Context context, ArrayList<SchoolBean> schools,
                             boolean loadLogo, boolean loadLogoResId) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.schools = schools;
        this.loadLogo = loadLogo;

        imageLoader = ImageLoader.getInstance();
        // Logos show the no-logo drawable while loading and when the URL is empty, are cached in
        // memory and on disk, and are not scaled.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

    }

    /**
     * 追加数据
     */
    public void addSchools(ArrayList<SchoolBean> newSchools) {
        // Appends into the list object the adapter already holds, so the caller's list grows as
        // well; newSchools must not be null.
        this.schools.addAll(newSchools);
        notifyDataSetChanged();
    }

    public void setSchools(ArrayList<SchoolBean> schools) {
        // Keeps the new list by reference; later addSchools calls append to it.
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (schools == null)
            return null;
        SchoolViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.custom_subsribed_item, parent, false);
            holder = new SchoolViewHolder();
            holder.logo = (ImageView) view.findViewById(R.id.logoUrl);
            holder.sameCity = (ImageView) view.findViewById(R.id.same_city);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.placeOrSchool = (TextView) view.findViewById(R.id.tv_place_or_school);
            holder.school = (TextView) view.findViewById(R.id.tv_school);
            //时间label
            holder.timeLabel = (TextView) view.findViewById(R.id.tv_time_label);
            //时间内容
            holder.startToEnd = (TextView) view.findViewById(R.id.tv_start_to_end);
            view.setTag(holder);
        } else {
            holder = (SchoolViewHolder) view.getTag();
        }
        SchoolBean bean = schools.get(position);

        String url = bean.getLogoUrl();
        imageLoader.displayImage(url, holder.logo, displayOptions);


        // The marker shows whenever the label is non-empty, whatever its text.
        if (StringUtils.isEmpty(bean.getLabel())) {
            holder.sameCity.setVisibility(View.GONE);
        } else {
            holder.sameCity.setVisibility(View.VISIBLE);
        }

        // Type 3 rows use the project name and the city name, falling back to "地点: 待定" when the
        // city is empty, plus the online-application time label. Type 4 rows use the name and the
        // school name, blank when it is empty, plus the activity time label.
        if (bean.getInfoType() == 3) {
            holder.title.setText(bean.getProjectName());
            if (StringUtils.isEmpty(bean.getCityName())) {
                holder.placeOrSchool.setText("地点: 待定");
            } else {
                holder.placeOrSchool.setText(bean.getCityName());
            }
            holder.timeLabel.setText("网申时间: ");
        } else if (bean.getInfoType() == 4) {
            holder.title.setText(bean.getName());
            if (StringUtils.isEmpty(bean.getSchoolName())) {
                holder.placeOrSchool.setText("");
            } else {
                holder.placeOrSchool.setText(bean.getSchoolName());
            }
            holder.timeLabel.setText("活动时间: ");
        }


        // 时间为 0 或 2145888000000L 时表示待定
        if (bean.getInfoType() == 3) {
            // Type 3: an unknown start shows only 待定, and an unknown end shows the start followed
            // by "至 待定". A start later than the end also shows 待定; otherwise the row shows a
            // start-to-end range. Example: start 0 gives 待定 even when the end is known.
            if (bean.getStartTime() == 0
                    || bean.getStartTime() ==
                    2145888000000L) {
                holder.startToEnd.setText("待定");
            } else if (bean.getEndTime() == 0
                    || bean.getEndTime() ==
                    2145888000000L) {
                holder.startToEnd.setText(DateUtil.getFormatDate(
                        bean.getStartTime(), "至 待定"));
            } else if (bean.getStartTime() > bean.getEndTime()) {
                holder.startToEnd.setText("待定");
            } else {
                holder.startToEnd.setText(DateUtil.getFormatDate(
                        bean.getStartTime(), bean.getEndTime()));
            }
        } else {
            // Other types: when start and end fall on the same date, the end is shown as a time
            // after "至 ", except that an end reading 23:59 from getMMSSString is shown as "至 待定".
            if (DateUtil.getDate(bean.getStartTime()).equals(DateUtil.getDate(bean.getEndTime()))) {
                if ("23:59".equals(TimeTools.getMMSSString(bean.getEndTime()))) {
                    holder.startToEnd.setText(DateUtil.getFormatDate(bean.getStartTime(), "至 待定"));
                } else {
                    holder.startToEnd.setText(DateUtil.getFormatDate(bean.getStartTime(), "至 " + TimeTools.getMMSSString(bean.getEndTime())));
                }
            } else {
                // On different dates, an unknown end gives an open "至 待定" range; otherwise the row
                // shows the full start-to-end range.
                if (bean.getEndTime() == 0
                        || bean.getEndTime() ==
                        2145888000000L) {
                    holder.startToEnd.setText(DateUtil.getFormatDate(bean.getStartTime(), "至 待定"));
                } else {
                    holder.startToEnd.setText(
                            DateUtil.getFormatDate(bean.getStartTime(), bean.getEndTime()));
                }
                // Runs after the branch above and overwrites its text, so an end reading 23:59 on
                // a different date always shows the "(结束时间待定)" form.
                if ("23:59".equals(TimeTools.getMMSSString(bean.getEndTime()))) {
                    holder.startToEnd.setText(
                            DateUtil.getFormatDate(bean.getStartTime(), " 至 (结束时间待定)"));
                }
            }
        }

        return view;
    }

    public ArrayList<SchoolBean> getSchools() {
        return schools;
    }

    /**
     * Views looked up once at inflation and reused while the row is recycled.
     */
    class SchoolViewHolder {

        TextView title;
        TextView placeOrSchool;
        TextView school;
        TextView timeLabel;
        TextView startToEnd;
        ImageView logo;
        ImageView sameCity;
    }

}
