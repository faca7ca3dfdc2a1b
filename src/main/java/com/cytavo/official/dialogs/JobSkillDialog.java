/*
 * Bottom-anchored dialog that holds a LabelsView of job skill tags inside a shared container with
 * a title, a right-hand text and a count text. These are public fields that the caller fills in
 * after construction. setTitle writes into the container's title view. The window takes the full
 * width and two thirds of the screen height, uses the RegDialogAnimation window animation, and
 * waits 300 ms after dismiss() before it actually closes.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.LabelsView;

public class JobSkillDialog extends BaseDialog {
    public LinearLayout container = null;
    public TextView titleView = null;
    public TextView rightView = null;
    public TextView countView = null;

    public LabelsView labelsView = null;
    public View contentView = null;

    Window window = null;
    private Handler handler = null;

    public JobSkillDialog(Context context) {
        super(context, R.style.dialog_change_card);

        container = (LinearLayout) getLayoutInflater().inflate(
                R.layout.layout_dictdialog_container, null);

        titleView = (TextView) container
                .findViewById(R.id.dictdialog_title_tv);
        rightView = (TextView) container.findViewById(R.id.dictdialog_right_tv);
        // Both extra header views are forced visible for this dialog.
        rightView.setVisibility(View.VISIBLE);

        countView = (TextView) container.findViewById(R.id.dictdialog_count_tv);
        countView.setVisibility(View.VISIBLE);

        contentView = getLayoutInflater().inflate(
                R.layout.dialog_jobskill_labsview, null);

        labelsView = (LabelsView) contentView.findViewById(R.id.jobskillTags);

        // The tag view goes inside the container before the container becomes the content view.
        container.addView(contentView);
        setContentView(container);
        setCanceledOnTouchOutside(true);

        // Created on the constructing thread; dismiss posts its delayed close through it.
        handler = new Handler();

    }

    @Override
    public void dismiss() {
        // Delay the actual dismiss so the exit animation can play
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The outer-class qualifier reaches Dialog.dismiss; a plain super inside the
                // Runnable would not. Each dismiss() call schedules its own close.
                JobSkillDialog.super.dismiss();
            }
        }, 300);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the text appears in the custom title view instead of the window title.
        titleView.setText(title);
    }

    @Override
    protected void setWindowProperty() {
        if (null == getWindow())
            return;
        getWindow().setWindowAnimations(R.style.RegDialogAnimation);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a 1920 px tall screen the dialog is 1280 px tall.
        params.height = DensityUtil.getScreenHeight(mContext) * 2 / 3;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }
}
