/*
 * Binds a list of hot-recruitment job beans to ListView rows. The constructor keeps the caller's
 * list and sets up image loading with a placeholder logo. addJobs appends to that same list and
 * setJobs swaps it; both then call notifyDataSetChanged, so the ListView asks getCount and getView
 * again. getView reuses recycled rows through the ViewHolder kept in each row's tag, fills the tag
 * icon, logo and texts plus a location/experience/degree line with separately tinted separators,
 * and hides the divider under the last row.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.HotRecruitJobResponseBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * "热门招聘"岗位列表Adapter
 */
public class HotRecruitJobAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's own list reference, so addJobs changes that list in place and the caller
     * sees the appended items too.
     */
    private List<HotRecruitJobResponseBean.HotRecruitJob> jobs;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public HotRecruitJobAdapter(Context context,
                                List<HotRecruitJobResponseBean.HotRecruitJob> jobs) {
        this.context = context;
        this.jobs = jobs;

        /** 初始化图片加载类*/
        imageLoader = ImageLoader.getInstance();
        // The same placeholder shows while a logo loads and when the URL is empty; memory and disk
        // caching let a row scrolled back into view get its logo from cache.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * 添加新数据
     */
    public void addJobs(List<HotRecruitJobResponseBean.HotRecruitJob> list) {
        // Requires a non-null list, since addAll runs on it before the refresh.
        jobs.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * 设置新数据
     */
    public void setJobs(List<HotRecruitJobResponseBean.HotRecruitJob> jobs) {
        this.jobs = jobs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so setJobs(null) gives an empty list instead of an
        // exception here.
        return jobs == null ? 0 : jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotRecruitJobResponseBean.HotRecruitJob job = null;
        ViewHolder holder;
        // job stays null only for an empty list; the row is then returned with whatever content it
        // was inflated or recycled with.
        if (jobs != null && jobs.size() > 0)
            job = jobs.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating against parent without attaching applies the item layout's own width and
            // height; the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_recruit_job_listview_item, parent, false);
            holder.tagLabel = (ImageView) convertView.findViewById(R.id.tag_label);
            holder.companyLogo = (ImageView) convertView.findViewById(R.id.company_logo);
            holder.jobName = (TextView) convertView.findViewById(R.id.job_name);
            holder.jobSalary = (TextView) convertView.findViewById(R.id.job_salay);
            holder.companyName = (TextView) convertView.findViewById(R.id.company_name);
            holder.jobSkillsInfo = (TextView) convertView.findViewById(R.id.job_skills_info);
            holder.peopleInterested = (TextView) convertView.findViewById(R.id.people_interested);
            holder.releaseTime = (TextView) convertView.findViewById(R.id.release_time);
            holder.itemDivider = convertView.findViewById(R.id.item_devider);

            // The holder rides in the view tag, so a recycled convertView skips every findViewById
            // lookup above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each field below is set on both its filled and its empty path, because a recycled row
        // still shows the previous job's content.
        if (job != null) {
            // 标签
            if (job.isSpread == 1) {
                // The promoted flag is checked first, so a job with both flags set shows only the
                // promote label.
                holder.tagLabel.setVisibility(View.VISIBLE);
                holder.tagLabel.setImageResource(R.drawable.promote_label);
            } else if (job.isLabel == 1) {
                holder.tagLabel.setVisibility(View.VISIBLE);
                holder.tagLabel.setImageResource(R.drawable.allpage_tag_hot_recurit);
            } else {
                holder.tagLabel.setVisibility(View.GONE);
            }

            // 岗位logo
            imageLoader.displayImage(job.corpLogo, holder.companyLogo, displayOptions);

            // 岗位名
            if (!TextUtils.isEmpty(job.jobName))
                holder.jobName.setText(String.valueOf(job.jobName).trim());
            else
                holder.jobName.setText("");

            // 待遇
            if (!TextUtils.isEmpty(job.salary))
                holder.jobSalary.setText(String.valueOf(job.salary).trim());
            else
                holder.jobSalary.setText("");

            // 企业名
            if (!TextUtils.isEmpty(job.corpName)) {
                holder.companyName.setText(String.valueOf(job.corpName).trim());
                if (job.isVipJob == 1) {
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set to its minimum size first; the padding of 4 is in pixels.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_vip01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.companyName.setCompoundDrawablePadding(4);
                    holder.companyName.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Removes the VIP icon that a recycled row may still carry from an earlier VIP
                    // job.
                    holder.companyName.setCompoundDrawables(null, null, null, null);
                }
            } else
                holder.companyName.setText("");

            // 地点 经验 学历
            StringBuilder skillsInfo = new StringBuilder();
            // A missing field adds nothing, separator included, so city, experience and degree
            // give "Beijing | 3年 | 本科" and no experience gives "Beijing | 本科".
            if (!TextUtils.isEmpty(job.city))
                skillsInfo.append(String.valueOf(job.city).trim());
            else
                skillsInfo.append("");

            if (!TextUtils.isEmpty(job.experience))
                skillsInfo.append(" | " + String.valueOf(job.experience).trim());
            else
                skillsInfo.append("");

            if (!TextUtils.isEmpty(job.degree))
                skillsInfo.append(" | " + String.valueOf(job.degree).trim());
            else
                skillsInfo.append("");
            SpannableString spanString = new SpannableString(skillsInfo.toString());
            // Splitting on the bar finds the separators: for "Beijing | 3年", str[0] is "Beijing "
            // with 8 characters, so the first span covers index 8, the bar itself.
            String[] str = skillsInfo.toString().split("\\|");
            int offset = 0;
            for (int i = 0; i < str.length - 1; i++) {
                offset = offset + str[i].length();
                // A fresh span per separator is needed; setting one span object again moves it
                // instead of adding a second range.
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ebebeb"));
                spanString.setSpan(span, offset, offset + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Steps past the bar that split removed, so the next segment length lands on the
                // next bar: in "Beijing | 3年 | 本科" str[1] is " 3年 " (4 chars), giving 9 + 4 = 13.
                offset++;
            }
            holder.jobSkillsInfo.setText(spanString);

            // 感兴趣人数
            if (!TextUtils.isEmpty(job.favNum))
                holder.peopleInterested.setText((String.valueOf(job.favNum).trim()) + "感兴趣");
            else
                holder.peopleInterested.setText("");

            // 发布时间
            if (!TextUtils.isEmpty(job.createDate))
                holder.releaseTime.setText(String.valueOf(job.createDate).trim());
            else
                holder.releaseTime.setText("");

            // Hidden only under the last row and shown again otherwise, because a recycled row may
            // have been last before.
            if (position == jobs.size() - 1) {
                holder.itemDivider.setVisibility(View.GONE);
            } else {
                holder.itemDivider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * The child views of one row, looked up once per inflated row and found again through the view
     * tag.
     */
    class ViewHolder {
        public ImageView tagLabel;// 标签
        public ImageView companyLogo;// logo
        public TextView jobName;// 岗位名
        public TextView jobSalary;// 待遇
        public TextView companyName;// 企业名
        public TextView jobSkillsInfo;// 地点 经验 学历
        public TextView peopleInterested;// 感兴趣人数
        public TextView releaseTime;// 发布时间
        public View itemDivider;
    }
}
