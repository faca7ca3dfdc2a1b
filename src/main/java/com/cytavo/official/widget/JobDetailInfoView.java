/*
 * Fills the header of a job detail page: title, salary, company, posting date, city, two icon rows
 * whose meaning depends on the job kind, and keyword tags. setIsApplyBack must be called before
 * setData, because setData reads the flag to hide the date and to show the company quality, scale
 * and industry line. Full-time, internship and part-time are tested in that order, so only the
 * first true flag applies. Keywords become checked tags in the TagListView, which is hidden along
 * with its divider when there are none.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cytavo.official.R;
import com.cytavo.official.bean.JobDetailInfoBean;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

public class JobDetailInfoView extends LinearLayout {

    private boolean isApplyBack = false;
    private TextView position;
    private TextView salary;
    private TextView hunter;
    private ImageView positionType;
    private TextView company;
    private TextView companyExtraInfo;
    private TextView createDate;
    private ImageView posIcon;
    private TextView workPlace;
    private ImageView experienceIcon;
    private TextView experience;
    private ImageView eduIcon;
    private TextView degree;
    private TagListView tagLv;
    private View lineTagLv;

    public JobDetailInfoView(Context context) {
        super(context);
    }

    public JobDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_job_detail_info, this, true);

        position = findViewById(R.id.tv_position);
        salary = findViewById(R.id.tv_salary);
        hunter = findViewById(R.id.hunter);
        positionType = findViewById(R.id.iv_position_type);
        company = findViewById(R.id.tv_company);
        companyExtraInfo = findViewById(R.id.tv_company_extra_info);
        createDate = findViewById(R.id.createDate);
        posIcon = findViewById(R.id.iv_pos);
        workPlace = findViewById(R.id.tv_workplace);
        experienceIcon = findViewById(R.id.iv_workExperience);
        experience = findViewById(R.id.tv_workExperience);
        eduIcon = findViewById(R.id.icon_edu);
        degree = findViewById(R.id.edu_level);
        tagLv = findViewById(R.id.tag_lv);
        lineTagLv = findViewById(R.id.line_tagList);
    }

    public void setData(final JobDetailInfoBean bean){
        // A null bean returns at once and leaves every child as it was.
        if (bean == null) {
            return;
        }
        position.setText(bean.jobName);
        if (!TextUtils.isEmpty(bean.jobSalary)){
            salary.setText(bean.jobSalary);
        }else{
            salary.setText("");
        }
        // A hunter job hides the type badge here. For other jobs the badge is left to the job-kind
        // branch below.
        if (bean.isHunterJob == 1) {
            hunter.setVisibility(View.VISIBLE);
            positionType.setVisibility(View.GONE);
        } else {
            hunter.setVisibility(View.GONE);
        }

        company.setText(bean.corpName);

        if (isApplyBack) {
            createDate.setVisibility(View.GONE);
        } else {
            createDate.setVisibility(View.VISIBLE);
            // A createDate of 0 counts as unset and shows empty text instead of a formatted date.
            if (bean.createDate != 0) {
                createDate.setText(DateUtil.getFormatTime(bean.createDate));
            } else {
                createDate.setText("");
            }
        }

        // Non-empty quality, scale and industry values are joined with " | ". For example, quality
        // "A" and industry "C" with no scale give "A | C". If all three are empty the line is
        // hidden.
        if (isApplyBack) {
            List<String> list = new ArrayList<>();
            if (!StringUtils.isEmpty(bean.corpQuality)) {
                list.add(bean.corpQuality);
            }
            if (!StringUtils.isEmpty(bean.corpScale)) {
                list.add(bean.corpScale);
            }
            if (!StringUtils.isEmpty(bean.corpIndustry)) {
                list.add(bean.corpIndustry);
            }
            if (list.size() > 0) {
                companyExtraInfo.setText(TextUtils.join(" | ", list));
                companyExtraInfo.setVisibility(View.VISIBLE);
            } else {
                companyExtraInfo.setVisibility(View.GONE);
            }
        } else {
            companyExtraInfo.setVisibility(View.GONE);
        }
        posIcon.setImageResource(R.drawable.icon_jd_pos);
        // A null or blank city shows a dash.
        if (bean.workCity == null || "".equals(bean.workCity.trim())) {
            workPlace.setText("—");
        } else {
            workPlace.setText(bean.workCity);
        }
        // If none of fullTime, intern or partTime is true, the type badge, icons, experience and
        // degree keep their earlier content.
        if (bean.fullTime) {
            tagLv.setVisibility(View.VISIBLE);
            // For full-time jobs the badge image is set, but the view stays hidden.
            positionType.setVisibility(View.GONE);
            positionType.setImageResource(R.drawable.bg_full_time);
            experienceIcon.setImageResource(R.drawable.icon_jd_job);
            eduIcon.setImageResource(R.drawable.icon_jd_edu);
            degree.setText(bean.education);
            // A minimum of 0 or 9999 shows the no-requirement text. A value such as 3 shows
            // "3年及以上工作经验".
            if (bean.workedYearMin == 0 || bean.workedYearMin == 9999) {
                experience.setText("工作经验不限");
            } else {
                if (StringUtils.isEmpty("" + bean.workedYearMin)) {
                    experience.setText("—");
                } else {
                    experience.setText(bean.workedYearMin + "年及以上工作经验");
                }
            }
        } else if (bean.intern) {
            tagLv.setVisibility(View.VISIBLE);
            positionType.setVisibility(View.VISIBLE);
            positionType.setImageResource(R.drawable.bg_internship);
            degree.setText(bean.education);

            experienceIcon.setImageResource(R.drawable.icon_jd_job);
            eduIcon.setImageResource(R.drawable.icon_jd_edu);
            experience.setText("工作经验不限");
        } else if (bean.partTime) {
            tagLv.setVisibility(View.GONE);
            positionType.setVisibility(View.VISIBLE);
            positionType.setBackgroundResource(R.drawable.bg_part_time);
            degree.setText(bean.settlementPeriod);
            experienceIcon.setImageResource(R.drawable.icon_jd_person);
            eduIcon.setImageResource(R.drawable.icon_jd_wallet);
            // A count of 0 shows the unspecified-headcount text; any other value, such as 5, shows
            // "5人".
            if (bean.count == 0) {
                experience.setText("若干人");
            } else {
                experience.setText(bean.count + "人");
            }
        }
        List<Tag> tags = new ArrayList<>();
        if (bean.keywords != null && bean.keywords.size() > 0) {
            // Each keyword's list index becomes its tag id and every tag starts checked.
            for (int i = 0; i < bean.keywords.size(); i++) {
                Tag tagItem = new Tag();
                tagItem.setId(i);
                tagItem.setChecked(true);
                tagItem.setTitle(bean.keywords.get(i));
                tags.add(tagItem);
            }
            tagLv.setTagViewTextSize(12);
            tagLv.setTagViewTextColorRes(getResources().getColor(R.color.c01B9D8));
            tagLv.setTagViewBackgroundRes(R.drawable.job_detail_bg);
            tagLv.setTags(tags);
        }
        // The list is empty when keywords is null or empty. Only then are the tag list and its
        // divider hidden; they are not made visible again here.
        if (tags.size() == 0) {
            tagLv.setVisibility(View.GONE);
            lineTagLv.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is only read by setData, so it affects the next call and not the current display.
     */
    public void setIsApplyBack(boolean isApplyBack) {
        this.isApplyBack = isApplyBack;
    }
}
