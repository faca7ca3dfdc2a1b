/*
 * Share panel with a title and two share targets, shown full width at the bottom of the screen
 * with the BottomDialogAnimation style. In this class both targets only dismiss the panel.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cytavo.official.R;

/**
 * 分享弹窗
 *
 */
public class SharePanelDialog extends BaseDialog {

    private TextView wxFriendsView;
    private TextView wxCircleView;
    private TextView titleView;

    private Activity activity;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImageUrl;

    public SharePanelDialog(Activity activity) {
        super(activity, R.style.dialog_change_card);
        this.activity = activity;
        setContentView(R.layout.dialog_share_panel);
        setCanceledOnTouchOutside(true);
        initView();
        initListener();
    }

    private void initListener() {
        // The null checks let a layout that lacks these views still build; the listeners are
        // simply skipped.
        if (wxFriendsView != null) {
            wxFriendsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (wxCircleView != null) {
            wxCircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        wxFriendsView = (TextView) findViewById(R.id.tv_wx_friends);
        wxCircleView = (TextView) findViewById(R.id.tv_wx_circle);
    }

    @Override
    protected void setWindowProperty() {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
    }
}
