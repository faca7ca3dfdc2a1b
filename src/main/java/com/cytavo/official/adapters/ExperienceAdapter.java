/*
 * Lists either education or work entries, fixed at construction, and binds each to its own row
 * layout. A row click opens a two-item dialog: the first item opens the matching edit page for a
 * result, with the item, its position and a mode flag; the second passes the item to an optional
 * delete listener. getCount treats a null list as empty.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.WorkAndEdu;
import com.cytavo.official.cache.DeleteListener2;
import com.cytavo.official.ui.EducationInfoEditUI;
import com.cytavo.official.ui.WorkExperienceEditUI;
import com.cytavo.official.util.DateUtil;

import java.util.List;

/**
 * 工作经历("work")或教育经历("edu")列表；点一项可修改或删除。
 * 修改时打开编辑页并带上clickIndex，编辑页返回后由列表页更新该项
 */
public class ExperienceAdapter extends BaseAdapter {

    /** 结束时间在此之后的显示为"至今" */
    private static final long DATE_NOW = 1893427200000L;

    private Context context;
    private List<WorkAndEdu> experiences;
    private boolean isEdu;
    private DeleteListener2 deleteListener;

    public ExperienceAdapter(Context context, List<WorkAndEdu> experiences, String experienceType) {
        this.context = context;
        this.experiences = experiences;
        // Only the exact string "edu" picks education; any other value, null included, shows work
        // entries.
        this.isEdu = "edu".equals(experienceType);
    }

    public void setDeleteListener(DeleteListener2 deleteListener) {
        this.deleteListener = deleteListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WorkAndEdu item = experiences.get(position);
        // One adapter shows only one kind, so recycled rows always come from the matching layout.
        convertView = isEdu ? bindEdu(item, convertView, parent) : bindWork(item, convertView, parent);
        // The listener is set on every bind because a recycled row may now show another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions(item, position);
            }
        });
        return convertView;
    }

    private View bindEdu(WorkAndEdu item, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_profile_edu_exp_item, parent, false);
        }
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_time)).setText(formatTime(item));
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_school)).setText(item.schoolName);
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_edu_exp_major_name_and_degree))
                .setText(item.majorName + " | " + item.degreeName);
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_edu_description)).setText(item.majorDesrc);
        return view;
    }

    private View bindWork(WorkAndEdu item, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_profile_work_exp_item, parent, false);
        }
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_time)).setText(formatTime(item));
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_company_name)).setText(item.corpName);
        ((TextView) ViewUtils.findCachedView(view, R.id.work_exp_position_name)).setText(item.position);
        ((TextView) ViewUtils.findCachedView(view, R.id.tv_work_exp)).setText(item.descr);
        return view;
    }

    private String formatTime(WorkAndEdu item) {
        String start = DateUtil.getDate(context, item.startDate, "yyyy-MM");
        // An end date at or above DATE_NOW shows as the start plus the "now" string; otherwise the
        // result is, e.g., "2015-09 至 2019-06".
        if (item.endDate >= DATE_NOW) {
            return start + " " + context.getString(R.string.date_now);
        }
        return start + " 至 " + DateUtil.getDate(context, item.endDate, "yyyy-MM");
    }

    private void showActions(final WorkAndEdu item, final int position) {
        String[] actions = {context.getString(R.string.user_info_change),
                context.getString(R.string.user_info_delete)};
        new AlertDialog.Builder(context).setTitle(R.string.user_info_choice)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Sets operationType to 2 directly on the list's item before it is put
                            // into the intent.
                            item.operationType = 2;
                            Intent intent = new Intent(context, isEdu ? EducationInfoEditUI.class
                                    : WorkExperienceEditUI.class);
                            intent.putExtra("usereducationinfo", item);
                            intent.putExtra("profileOrResumeType", 0);
                            intent.putExtra("clickIndex", position);
                            ((Activity) context).startActivityForResult(intent, 1);
                        } else if (deleteListener != null) {
                            // The last argument is 1 for education and 0 for work; with no
                            // listener set, delete does nothing.
                            deleteListener.onDelete(item, position, isEdu ? 1 : 0);
                        }
                    }
                }).show();
    }
}
