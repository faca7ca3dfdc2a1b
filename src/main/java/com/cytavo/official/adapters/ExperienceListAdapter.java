/*
 * Popup list for choosing an experience, each row showing the school or company name and its date
 * text. getCount treats a null list as empty.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.SimpleExperience;

import java.util.List;

/**
 * 选择经历的弹出列表：学校或公司名和时间段
 */
public class ExperienceListAdapter extends BaseAdapter {

    private Context context;
    private List<SimpleExperience> experiences;

    public ExperienceListAdapter(Context context, List<SimpleExperience> experiences) {
        this.context = context;
        this.experiences = experiences;
    }

    @Override
    public int getCount() {
        return experiences == null ? 0 : experiences.size();
    }

    @Override
    public Object getItem(int position) {
        return experiences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no view is offered for reuse; both text fields are then
        // rebound for the current position, so recycled rows show no stale text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_jinglievaluate_item, parent, false);
        }
        TextView nameView = ViewUtils.findCachedView(convertView, R.id.tv_name);
        TextView timeView = ViewUtils.findCachedView(convertView, R.id.tv_time);
        SimpleExperience experience = experiences.get(position);
        nameView.setText(experience.schoolOrCorp);
        timeView.setText(experience.dateStr);
        return convertView;
    }
}
