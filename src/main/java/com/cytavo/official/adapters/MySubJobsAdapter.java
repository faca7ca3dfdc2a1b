/*
 * Lists subscribed jobs with a company logo, a job-type badge, the name, company and salary, plus
 * a summary line. setData swaps in a new list and addMore appends a further page; both refresh the
 * list. getView fills a ViewHolder kept in the row's tag. That holder is also written to a field
 * shared by all rows.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.MySubJobResponseBean.Job;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MySubJobsAdapter extends CytavoBaseAdapter {
    private Context mContext;
    private List<Job> mData;
    // 网络加载图片
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    /**
     * This field is reassigned on every getView call and only refers to the row currently being
     * bound.
     */
    ViewHolder holder;

    public MySubJobsAdapter(Context context, List<Job> jobsBeans) {
        super(context);
        mContext = context;
        mData = jobsBeans;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 网络加载图片

        mImageLoader = ImageLoader.getInstance();
        // Logos show bg_no_logo while loading and when the URL is empty, are cached on disk, and
        // are scaled to the exact target size.
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    public void addMore(List<Job> jobsBeans) {
        // Appends into the list object held now, which is the one passed to the constructor or to
        // setData, so the caller's list grows as well.
        mData.addAll(jobsBeans);
        notifyDataSetChanged();
    }

    public void setData(List<Job> jobsBeans) {
        // Replaces the reference rather than copying, so a later addMore appends into this new
        // list.
        mData = jobsBeans;
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_postion_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.corpName = (TextView) convertView.findViewById(R.id.corpName);
            holder.salary = (TextView) convertView.findViewById(R.id.salary);
            holder.otherText = (TextView) convertView.findViewById(R.id.otherText);
            holder.corpLogo = (ImageView) convertView.findViewById(R.id.corpLogo);
            // 职位类型
            holder.iv_position_type = (ImageView) convertView.findViewById(R.id.iv_position_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Job bean = mData.get(position);
        mImageLoader.displayImage(bean.corpLogo, holder.corpLogo, mOptions);

        // The badge is always visible. Full-time wins over intern, and a job that is neither gets
        // the part-time background.
        holder.iv_position_type.setVisibility(View.VISIBLE);
        if (bean.isFullTime) {
            holder.iv_position_type.setBackgroundResource(R.drawable.bg_full_time);
        }

        else if (bean.isIntern) {
            holder.iv_position_type.setBackgroundResource(R.drawable.bg_internship);
        } else if (!bean.isFullTime && !bean.isIntern) {
            holder.iv_position_type.setBackgroundResource(R.drawable.bg_part_time);
        }

        if (!TextUtils.isEmpty(bean.name)) {
            holder.name.setText(bean.name.trim());
        } else {
            holder.name.setText("");
        }

        if (!TextUtils.isEmpty(bean.corpName)) {
            holder.corpName.setText(bean.corpName.trim());
        } else {
            holder.corpName.setText("");
        }
        if (!TextUtils.isEmpty(bean.salary)) {
            // The salary is trimmed before display, and an empty salary is written as "".
            holder.salary.setText(String.valueOf(bean.salary).trim());
        } else {
            holder.salary.setText("");
        }

        // Builds the summary line from " | "-prefixed segments. For example, with a non-empty
        // salary, cities [A, B] and an intern job with degree D, the text is " | A,B | D", trimmed
        // to "| A,B | D". The cities are added only when the salary is non-empty.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(bean.salary)) {
            List<String> citys = bean.jobCities;
            if (citys != null && citys.size() > 0) {
                StringBuffer city = new StringBuffer();
                // Joins the cities with commas and puts none after the last one, so [A, B, C]
                // gives "A,B,C".
                for (int i = 0; i < citys.size(); i++) {
                    if (citys.size() - 1 == i) {
                        city.append(citys.get(i));
                    } else {
                        city.append(citys.get(i) + ",");
                    }
                }
                sb.append(" | " + city.toString().trim());
            }
        } else {
            sb.append("");
        }

        // Intern jobs add their degree, and every other job adds its experience; an empty value
        // adds nothing.
        if (bean.isIntern) {
            if (!TextUtils.isEmpty(bean.degree)) {
                sb.append(" | " + bean.degree.trim());
            } else {
                sb.append("");
            }
        } else {
            if (!TextUtils.isEmpty(bean.experience)) {
                sb.append(" | " + bean.experience.trim());
            } else {
                sb.append("");
            }
        }

        // Trimming removes only the leading space, so a non-empty line starts with "|".
        if (!TextUtils.isEmpty(sb.toString())) {
            holder.otherText.setText(sb.toString().trim());
        } else {
            holder.otherText.setText("");
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView name;
        private TextView corpName;
        private TextView salary;
        private TextView otherText;
        private ImageView corpLogo;
        private ImageView iv_position_type;
    }

}
