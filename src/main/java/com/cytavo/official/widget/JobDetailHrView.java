/*
 * Shows a recruiter card on a job detail screen. setData fills the avatar, gender icon, name,
 * title, certification badge, online label, job count and processing rate from the bean, then
 * wires two taps. Tapping the info row logs an event and opens the recruiter's job list. Tapping
 * chat opens a private chat about this job unless the recruiter's uid matches the app's user
 * token. The attribute constructor inflates the layout and builds the image options used for the
 * avatar.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.JobDetailHrBean;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class JobDetailHrView extends LinearLayout {

    private ImageView head;
    private ImageView gender;
    private TextView name;
    private ImageView certify;
    private TextView count;
    private TextView rate;
    private ImageView chat;
    private DisplayImageOptions mOptions;
    private TextView time;
    private TextView position;
    private LinearLayout llHrInfo;

    public JobDetailHrView(Context context) {
        super(context);
    }

    public JobDetailHrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_job_detail_hr, this, true);
        // The avatar shows bg_no_logo while loading and for an empty URI. It is cached in memory
        // and on disk and scaled to fill the view exactly.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        head = findViewById(R.id.iv_hr_head);
        gender = findViewById(R.id.female_icon);
        name = findViewById(R.id.tv_hr_name);
        certify = findViewById(R.id.iv_certify);
        count = findViewById(R.id.tv_corp_jobcount);
        rate = findViewById(R.id.tv_hr_resume_process_rate);
        chat = findViewById(R.id.iv_chat);
        time = findViewById(R.id.updateTime);
        position = findViewById(R.id.tv_hr_position);
        llHrInfo = findViewById(R.id.ll_hr_info);
    }

    public void setData(final Context context, final JobDetailHrBean bean, final String jobId) {
        // A null bean hides the whole card, so no listener is set and no field is filled.
        if (bean == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Only isAuth equal to 1 shows the badge; any other value hides it.
        if (bean.isAuth == 1) {
            certify.setVisibility(View.VISIBLE);
        } else {
            certify.setVisibility(View.GONE);
        }
        time.setVisibility(VISIBLE);
        // Only isOnline equal to 1 shows the currently-online label; every other value shows the
        // recently-online label.
        if (bean.isOnline == 1){
            time.setText("当前在线");
        }else{
            time.setText("刚刚在线");
        }

        int sex = bean.sex;
        // A sex of 1 shows the male icon and 2 the female icon. A sex of 0 or any other value
        // hides the icon.
        if (sex == 0) {
            gender.setVisibility(View.GONE);
        } else if (sex == 1) {
            gender.setImageResource(R.drawable.icon_male);
            gender.setVisibility(View.VISIBLE);
        } else if (sex == 2) {
            gender.setImageResource(R.drawable.icon_female);
            gender.setVisibility(View.VISIBLE);
        } else {
            gender.setVisibility(View.GONE);
        }

        // A non-empty URL is loaded asynchronously. Without one, sex 1 gets the default avatar and
        // every other sex value, 0 included, gets the female avatar.
        if (!TextUtils.isEmpty(bean.avatar)) {
            ImageLoader.getInstance().displayImage(bean.avatar, head, mOptions);
        } else if (bean.sex == 1) {
            head.setImageResource(R.drawable.icon_avatar_default);
        } else {
            head.setImageResource(R.drawable.icon_avatar_female);
        }
        if (!TextUtils.isEmpty(bean.name)) {
            name.setText(bean.name);
        } else {
            name.setText("");
        }
        if (!TextUtils.isEmpty(bean.position)) {
            position.setText(bean.position);
        } else {
            position.setText("");
        }
        // Concatenating with an empty string turns the count into text before it is shown.
        count.setText("" + bean.hrJobCnt);
        // A handling rate of 85 is shown as "85%".
        rate.setText(bean.hrResumeHandle + "%");

        // These listeners are replaced on every setData call and capture that call's bean and
        // jobId.
        llHrInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(context, context.getResources().getString(R.string.JobDetail_click_hr_recruit));
                Intent intent = new Intent(context, HrJobsActivity.class);
                intent.putExtra("uid", bean.uid);
                intent.putExtra("name", bean.name);
                context.startActivity(intent);
            }
        });
        chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recruiter's uid is turned into a string and compared with the value from
                // getUserToken. A match shows a toast and returns, so no chat screen opens.
                if (String.valueOf(bean.uid).equals(CytavoApp.getInstance().getUserToken())) {
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chat screen receives the job id and the recruiter uid as extras.
                Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                intent.putExtra("jobId", jobId);
                intent.putExtra("uid", bean.uid);
                context.startActivity(intent);
            }
        });
    }
}
