/*
 * Lists jobs by inflating item_hr_jobs and binding a name, an info line and a button that opens
 * SearchActivity filled with the job's name, city, work-time type and position function. The info
 * line joins salary, comma-separated cities and a work requirement with this class's own
 * joinNonEmpty. setJobs swaps the list reference, while appendJobs adds to whatever list is held,
 * so a caller's list is changed in place.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.HrJobsBean;
import com.cytavo.official.ui.SearchActivity;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HrJobsAdapter2 extends IdNameLookupAdapter{

    private Context context;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private List<HrJobsBean> jobs;

    public HrJobsAdapter2(Context context, List<HrJobsBean> jobs){
        super(context);
        this.context = context;
        this.jobs = jobs;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    public void setJobs(List<HrJobsBean> jobs){
        this.jobs = jobs;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.jobs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(jobs == null){
            return null;
        }

        // The holder lives in an instance field and is overwritten on every call, so it only means
        // something during the getView that set it; the row tag is what carries it between binds.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_hr_jobs, parent, false);
            holder = new JobViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_job_name);
            holder.infoView = (TextView)convertView.findViewById(R.id.tv_job_info);
            holder.similarView = (TextView)convertView.findViewById(R.id.tv_job_similar);

            convertView.setTag(holder);
        }else{
            holder = (JobViewHolder)convertView.getTag();
        }

        final HrJobsBean job = jobs.get(position);

        holder.nameView.setText(job.name);

        String salary = job.salary;
        String jobCities = null;
        if(job.jobCities!=null && job.jobCities.length>0){
            jobCities = TextUtils.join(",", job.jobCities);
        }
        String workInfo = null;
        // Interns show the degree, which joinNonEmpty drops when null or empty; everyone else
        // shows the experience text, or a fixed default label when that is empty.
        if(job.isIntern){
            workInfo = job.degree;
        }else{
            workInfo = TextUtils.isEmpty(job.experience)?"不限工作经验":job.experience;
        } 
        holder.infoView.setText(joinNonEmpty(salary, jobCities, workInfo));

        // A fresh listener is attached on each bind so a recycled row searches for the job it now
        // shows; job is final so the anonymous class can capture it.
        holder.similarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("intent_search_type", 2);
                intent.putExtra("intent_search_keyword", job.name);
                intent.putExtra("intent_search_city_id", job.cityId);
                intent.putExtra("intent_search_job_type", job.jobWorkTimeType);
                intent.putExtra("intent_search_position_function", job.positionFunction);
                intent.putExtra("intent_search_position_function_name", job.positionFunctionName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public void appendJobs(List<HrJobsBean> jobs){
        this.jobs.addAll(jobs);
        this.notifyDataSetChanged();
    }

    /**
     * Drops null and zero-length items and joins the rest with two spaces, a bar and two spaces:
     * ("5k", null, "Beijing") gives "5k  |  Beijing", and a null or empty array gives an empty
     * string.
     */
    private String joinNonEmpty(String ... items){
        List<String> nonEmptyItems = new ArrayList<String>();

        if(items == null || items.length<=0){
            return "";
        }

        for(int i=0;i<items.length;i++){
            if(items[i] != null && items[i].length()>0){
                nonEmptyItems.add(items[i]);
            }
        }
        return TextUtils.join("  |  ", nonEmptyItems);
    }


    JobViewHolder holder;

    static class JobViewHolder {
        TextView nameView;
        TextView infoView;
        TextView similarView;
    }

}
