/*
 * Binds a company's position list to rows of item_corp_position, one PostionListBean per row. The
 * constructor sets a width cap for job titles from the screen width. getView reuses each row's
 * child views through a ViewHolder kept in the row's tag, then fills the title, city, salary and
 * experience line from the bean. The info type decides which of three title views is visible and
 * whether the last line shows education or years of experience. addMore and setData change the
 * list and call notifyDataSetChanged so the list view binds its rows again.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.City;
import com.cytavo.official.bean.PostionListBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.TextUtil;

import java.util.ArrayList;

/**
 * 职位列表(公司详情)
 * 
 */
public class CorpPositionAdapter extends CytavoBaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private String mKeywords;

    private ArrayList<PostionListBean> mData;

    private boolean isShowTitle;

    private boolean isLatestNews;

    protected ListView mListView;

    private int mMaxWidth;

    private City mCity;

    /**
     * Reassigned on every getView call, so it only points at the holder of the row being bound at
     * that moment.
     */
    ViewHolder holder;

    private String jobtypestr, companytypestr, localstr, moneystr;

    private DatabaseCenter mDatabaseCenter;

    public CorpPositionAdapter(Context context, ArrayList<PostionListBean> data) {
        this(context, data, true, false);
    }

    public CorpPositionAdapter(Context context, ArrayList<PostionListBean> data, boolean isShowTitle, boolean isLatestNews) {
        super(context);
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = data;
        mCity = new City();
        this.isShowTitle = isShowTitle;
        this.isLatestNews = isLatestNews;

        // 职位名称最大宽度: 屏幕宽度减去两侧占用的宽度
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Subtracts three fixed insets of 60, 44 and 34 dp (138 dp in all), each converted by
        // DensityUtil.dip2px. On a 1080-pixel-wide screen where those insets come to 414 pixels,
        // the cap is 666 pixels. Only the part-time and internship titles are limited by it.
        mMaxWidth = width - DensityUtil.dip2px(context, 60f) - DensityUtil.dip2px(context, 44.0f) - DensityUtil.dip2px(context, 34.0f);
        mDatabaseCenter = new DatabaseCenter(mContext);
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
     * Appends into the list object already held, which is the one given to the constructor or to
     * setData, so the caller's list grows as well.
     */
    public void addMore(ArrayList<PostionListBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<PostionListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<PostionListBean> getData() {
        return this.mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }

        // A row is inflated only when there is no view to recycle. A recycled view carries its
        // ViewHolder in its tag, which saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_corp_position, parent, false);
            holder = new ViewHolder();
            holder.jobFullFieldName = (TextView) convertView.findViewById(R.id.jobFullFieldName);
            holder.jobPartFieldName = (TextView) convertView.findViewById(R.id.jobDepartFieldName);
            holder.jobInternshipFieldName = (TextView) convertView.findViewById(R.id.jobInternshipFieldName);

            holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
            holder.salary = (TextView) convertView.findViewById(R.id.salary);
            holder.work_min_tv = (TextView) convertView.findViewById(R.id.work_min_tv);
            holder.cityname_line = convertView.findViewById(R.id.cityname_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PostionListBean info = mData.get(position);

        // A null bean returns the row untouched, so a recycled row keeps the text it showed for
        // its earlier position.
        if (info == null) {
            return convertView;
        }

        // 职位名称
        if (info.getInfoType() == 2) {
            // Type 2 shows only the internship title, filled from the intern name. An empty name
            // falls back to the "other" string.
            holder.jobFullFieldName.setVisibility(View.GONE);
            holder.jobPartFieldName.setVisibility(View.GONE);
            holder.jobInternshipFieldName.setVisibility(View.VISIBLE);
            holder.jobInternshipFieldName.setMaxWidth(mMaxWidth);
            if (TextUtil.isEmpty(info.getInternName())) {
                holder.jobInternshipFieldName.setText(mContext.getString(R.string.other));
            } else {
                holder.jobInternshipFieldName.setText(info.getInternName());
            }
        } else {
            // Type 10 shows the part-time title capped at mMaxWidth, and type 1 shows the
            // full-time title with no cap. Each branch hides the other two title views, so a
            // recycled row shows just one title.
            if (info.getInfoType() == 10) {
                holder.jobFullFieldName.setVisibility(View.GONE);
                holder.jobPartFieldName.setVisibility(View.VISIBLE);
                holder.jobInternshipFieldName.setVisibility(View.GONE);
                holder.jobPartFieldName.setMaxWidth(mMaxWidth);
                if (TextUtil.isEmpty(info.getJobName())) {
                    holder.jobPartFieldName.setText(mContext.getString(R.string.other));
                } else {
                    holder.jobPartFieldName.setText(info.getJobName());
                }
            } else if (info.getInfoType() == 1) {
                holder.jobFullFieldName.setVisibility(View.VISIBLE);
                holder.jobPartFieldName.setVisibility(View.GONE);
                holder.jobInternshipFieldName.setVisibility(View.GONE);
                holder.jobFullFieldName.setMaxWidth(Integer.MAX_VALUE);
                if (TextUtil.isEmpty(info.getJobName())) {
                    holder.jobFullFieldName.setText(mContext.getString(R.string.other));
                } else {
                    holder.jobFullFieldName.setText(info.getJobName());
                }
            }
        }

        // 城市、省份
        if (info.getCityName() == null) {
            // Null and blank city names both become empty, and an empty value hides the city view
            // and its divider line below.
            mCityStrs = "";
        } else if (TextUtil.isEmpty(info.getCityName().trim())) {
            mCityStrs = "";
        } else {
            mCityStrs = info.getCityName().trim();
        }
        if (!TextUtil.isEmpty(mCityStrs)) {
            // Names longer than 12 characters keep their first 12 and gain "..", so a 15-character
            // name is shown as 14 characters.
            if (mCityStrs.length() > 12) {
                mCityStrs = mCityStrs.substring(0, 12);
                mCityStrs += "..";
            }
            holder.cityName.setText(mCityStrs);
            holder.cityName.setVisibility(View.VISIBLE);
            holder.cityname_line.setVisibility(View.VISIBLE);
        } else {
            holder.cityName.setVisibility(View.GONE);
            holder.cityname_line.setVisibility(View.GONE);
        }
        // 月薪
        if (TextUtil.isEmpty(info.getRealSalary())) {
            // With no real salary, a maximum above 1 gives a range: for example 5000 and 8000
            // become their two numberFormatToKW values joined by "-", followed by the per-month
            // suffix. Otherwise a minimum of 1 or less reads as negotiable, and a larger minimum
            // is shown alone with the salary_max suffix.
            if (info.getSalaryMax() > 1) {
                holder.salary.setText(TextUtil.numberFormatToKW(info.getSalaryMin()) + "-" + TextUtil.numberFormatToKW(info.getSalaryMax())
                        + mContext.getString(R.string.yuan_month));
            } else if (info.getSalaryMin() <= 1) {
                holder.salary.setText(R.string.salary_negotiable);
            } else {
                holder.salary.setText(TextUtil.numberFormatToKW(info.getSalaryMin()) + mContext.getResources().getString(R.string.salary_max));
            }
        } else {
            if ("0".equals(info.getRealSalary()) || "1".equals(info.getRealSalary())) { // 面议
                holder.salary.setText(R.string.salary_negotiable);
            } else {
                // Any other real salary is parsed as a long, so a non-numeric value throws
                // NumberFormatException here. A value below 1000, such as "150", is shown as raw
                // text plus the unit name. A value of 1000 or more goes through numberFormatToKW
                // first. A null unit name adds nothing.
                if (Long.parseLong(info.getRealSalary()) < 1000L) {
                    holder.salary
                            .setText(info.getRealSalary() + (info.getSalaryUnitName() == null ? "" : info.getSalaryUnitName()));
                } else {// 大于等于1000
                    holder.salary.setText(TextUtil.numberFormatToKW(Long.parseLong(info.getRealSalary()))
                            + (info.getSalaryUnitName() == null ? "" : info.getSalaryUnitName()));
                }
            }
        }

        // 工作经验
        if (info.getInfoType() == 2) {// 实习职位
            // Internships show the education degree in place of experience, or 学历不限 when the
            // degree is empty.
            if (TextUtil.isEmpty(info.getEducationDegreeName())) {
                holder.work_min_tv.setText("学历不限");
            } else {
                holder.work_min_tv.setText(info.getEducationDegreeName());
            }
        } else {
            // A minimum of 0 or 9999 years is shown as unlimited; any other value N becomes
            // N年工作经验.
            if (info.getWorkedYearMin() == 0 || info.getWorkedYearMin() == 9999) {
                holder.work_min_tv.setText("工作经验不限");
            } else {
                holder.work_min_tv.setText(info.getWorkedYearMin() + "年工作经验");
            }
        }
        return convertView;
    }

    /**
     * Scratch field for the city text; getView overwrites it on every call, so it holds nothing
     * between rows.
     */
    private String mCityStrs;

    /**
     * Holds one row's child views, found once at inflation and stored as the row view's tag.
     */
    class ViewHolder {
        TextView jobFullFieldName; // 全职职位名称
        TextView jobPartFieldName; // 兼职职位名称
        TextView jobInternshipFieldName; // 实习职位名称
        TextView cityName; // 城市
        TextView salary; // 月薪
        TextView work_min_tv; // 最低经验
        View cityname_line;
    }

    public void setKeywords(String key) {
        mKeywords = key;
    }

    // 字符串中不包含给定子串时返回true
    boolean containsAny(String str, String item) {
        // Removing every occurrence of item leaves the length unchanged only when item does not
        // occur, so "abc" with "x" gives true. An empty item removes nothing, so it also gives
        // true.
        return str.length() == str.replace(item, "").length();
    }

    boolean contain(String istrue) {
        // True only for the exact string "0"; a null argument throws NullPointerException.
        if (istrue.equals("0")) {
            return true;
        }
        return false;
    }

}
