/*
 * Shows a closable panel listing four resume sections, each marked done or missing, and offers a
 * button that opens ResumeActivity. onCreate only inflates the layout and wires the two buttons.
 * The rows appear only when a caller passes a status array to showCompleteItems. Either button
 * closes this screen.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.ProfessionalProfileCompleteItem;

public class InfoIncompleteActivity extends BaseCustomTitleActivity implements View.OnClickListener {
    /**
     * 简历资料完整度主布局
     */
    private LinearLayout resumeCompleteLayout;

    /**
     * 完善按钮
     */
    private Button completeButton;

    /**
     * 关闭简历完整度
     */
    private ImageView closeImageView;

    private void setListeners() {

        completeButton.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    private void initViews() {

        resumeCompleteLayout = (LinearLayout) findViewById(R.id.ll_resume_complete);
        completeButton = (Button) findViewById(R.id.btn_complete);
        closeImageView = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * 设置简历完整度显示内容
     */
    public void showCompleteItems(int[] completeStatus) {
        // Exactly four statuses are needed, in the order card info, contact details, education,
        // work experience; an array of any other length adds nothing.
        if (completeStatus == null || completeStatus.length != 4) {
            return;
        }

        ProfessionalProfileCompleteItem item2 = new ProfessionalProfileCompleteItem(mContext);
        item2.setDescription("名片信息");
        item2.setDescriptionTextSize(16);// 设置名片信息的字体大小
        // 0 marks a section as missing and 1 as done; any other value leaves the row without a
        // status icon.
        if (completeStatus[0] == 0) {
            item2.setStatus(R.drawable.icon_que);// 设置名片前面的图片
        } else if (completeStatus[0] == 1) {
            item2.setStatus(R.drawable.icon_check);// 设置名片前面的图片
        }
        // Rows are appended without clearing the layout first, so each call to showCompleteItems
        // adds four more rows.
        resumeCompleteLayout.addView(item2);

        ProfessionalProfileCompleteItem item3 = new ProfessionalProfileCompleteItem(mContext);
        item3.setDescription("联系方式");
        item3.setDescriptionTextSize(16);
        if (completeStatus[1] == 0) {
            item3.setStatus(R.drawable.icon_que);
        } else if (completeStatus[1] == 1) {
            item3.setStatus(R.drawable.icon_check);
        }
        resumeCompleteLayout.addView(item3);

        ProfessionalProfileCompleteItem item4 = new ProfessionalProfileCompleteItem(mContext);
        item4.setDescription("教育经历");
        item4.setDescriptionTextSize(16);
        if (completeStatus[2] == 0) {
            item4.setStatus(R.drawable.icon_que);
        } else if (completeStatus[2] == 1) {
            item4.setStatus(R.drawable.icon_check);
        }
        resumeCompleteLayout.addView(item4);

        ProfessionalProfileCompleteItem item5 = new ProfessionalProfileCompleteItem(mContext);
        item5.setDescription("工作经历");
        item5.setDescriptionTextSize(16);
        if (completeStatus[3] == 0) {
            item5.setStatus(R.drawable.icon_que);
        } else if (completeStatus[3] == 1) {
            item5.setStatus(R.drawable.icon_check);
        }
        resumeCompleteLayout.addView(item5);

        // The panel is made visible only after all four rows are in place.
        resumeCompleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 完善按钮
        if (id == R.id.btn_complete) {
            // The resume screen is started before this one finishes, so it takes this screen's
            // place on top.
            Intent intent = new Intent(mContext, ResumeActivity.class);
            startActivity(intent);

            finish();
        }
        // 关闭简历完整度主页面按钮
        else if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_incomplete);

        setSwipeBackEnable(false);
        initViews();
        setListeners();

        AppPreferences.getInstance(mContext);
    }

}
