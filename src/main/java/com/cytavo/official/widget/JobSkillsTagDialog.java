/*
 * Shows a bottom sheet with a LabelsView of skill tags inside a title container whose count and
 * right-hand labels are made visible. The views are inflated in the constructor but attached only
 * in show(int). That method re-adds the content, sets the container as the dialog content and
 * places the window at the bottom at two thirds of the screen height. dismiss waits 300 ms before
 * removing the window.
 */
package com.cytavo.official.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;

/**
 * 技能标签对话框
 */
public class JobSkillsTagDialog extends Dialog {
    public Context mContext;

    public JobSkillsTagDialog jobskillDialog;
    Window window = null;
    public TextView titleView;
    public TextView count_tv;
    public TextView right_tv;
    public LabelsView labelsViewjobTags;
    public LinearLayout containerViewGroup;

    public View mContentView;

    public JobSkillsTagDialog(Context context) {
        super(context, R.style.dialog_change_card);
        // Inflated with no parent; nothing reaches the window until show(int) calls
        // setContentView.
        containerViewGroup = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dictdialog_container, null);
        titleView = (TextView) containerViewGroup.findViewById(R.id.dictdialog_title_tv);
        right_tv = (TextView) containerViewGroup.findViewById(R.id.dictdialog_right_tv);
        right_tv.setVisibility(View.VISIBLE);
        count_tv = (TextView) containerViewGroup
                .findViewById(R.id.dictdialog_count_tv);
        count_tv.setVisibility(View.VISIBLE);
        mContentView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_jobskill_labsview, null);
        labelsViewjobTags = (LabelsView) mContentView.findViewById(R.id.jobskillTags);
        mHandler = new Handler();
        mContext = context;
    }

    /**
     * 配置对话框窗口属性
     *
     */
    public void windowDeploy(int height) {
        // 设置窗口弹出动画
        window = getWindow();
        // 设置对话框弹出动画
        window.setWindowAnimations(R.style.RegDialogAnimation);

        // Height is two thirds of CytavoApp.screenHeight using integer division, for example 1920
        // px giving 1280 px. The window is full width, anchored to the bottom, with no offset.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.height = CytavoApp.screenHeight * 2 / 3;
        wl.width = LayoutParams.FILL_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

    }

    public void show(int height) {
        // Removing the content before adding it back lets show run again without adding a view
        // that already has a parent, which addView would reject with an exception.
        if (null != mContentView) {
            containerViewGroup.removeView(mContentView);
            containerViewGroup.addView(mContentView);
        }

        // 设置弹窗内容
        setContentView(containerViewGroup);

        // 设置是否可以取消
        setCanceledOnTouchOutside(true);

        // 配置对话框窗口属性
        windowDeploy(height);

        super.show();
    }

    /**
     * Created in the constructor on that thread's looper; dismiss schedules the real close on it.
     */
    private Handler mHandler;

    /**
     * Each call schedules its own delayed close, so two calls run the superclass dismiss twice;
     * the dialog stays visible and interactive during the delay.
     */
    @Override
    public void dismiss() {
        // 这里延迟0.3秒以完成关闭窗口动画
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JobSkillsTagDialog.super.dismiss();
            }
        }, 300);
    }

    /**
     * Overridden so the title text goes into the container's title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
