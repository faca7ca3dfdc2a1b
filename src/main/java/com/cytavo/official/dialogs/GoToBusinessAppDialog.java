/*
 * Shows a poster image with a close button. The close button dismisses the dialog, and the caller
 * decides what tapping the poster does through setImageClickListener. The window spans the full
 * width at content height.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.R;

/**
 * 跳转到商家版
 */
public class GoToBusinessAppDialog extends BaseDialog {


    private Button closeButton;
    private ImageView posterImage;

    public GoToBusinessAppDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.btn_close);
        posterImage = (ImageView) findViewById(R.id.iv_image);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageClickListener(View.OnClickListener listener) {
        posterImage.setOnClickListener(listener);
    }


    @Override
    protected void setWindowProperty() {
        // Full screen width; the height follows the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public GoToBusinessAppDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_go_to_business_app);
        setCanceledOnTouchOutside(true);
        initViews();
        // Removes the decor view's default padding so the poster reaches the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }


}
