/*
 * Asks the user whether to switch on automatic applying and posts the answer to
 * ApiUrls.AUTO_APPLY_RESET. Confirm sends 1, while the close icon and the cancel button send 0.
 * Each path dismisses the dialog first and then posts. The back key is swallowed and outside
 * touches do not cancel, so for the user one of the three buttons is the way out.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AutoApplyResetRequestBean;
import com.cytavo.official.bean.AutoApplyResetResponseBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;

public class AutoApplyDialog extends BaseDialog {
    /**
     * These two values are written into AutoApplyResetRequestBean.enable.
     */
    private final int enabledValue = 1;
    private final int disabledValue = 0;

    private ImageView closeImage;
    private Button confirmButton;
    private Button cancelButton;

    public AutoApplyDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.iv_close);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    /**
     * Private, so callers go through the one-argument constructor, which fixes the transparent
     * style. Listeners are bound after initViews because they use the views it finds.
     */
    private AutoApplyDialog(Context context, int theme) {
        super(context,theme);
        setContentView(R.layout.dialog_auto_apply);
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }


    private void bindListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                submitAutoApply(disabledValue);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                submitAutoApply(enabledValue);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                submitAutoApply(disabledValue);
            }
        });
        // Returning true for KEYCODE_BACK consumes the key, so back does nothing; every other key
        // returns false and gets default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Builds the request with the chosen flag and posts it with mContext. The dialog is already
     * dismissed when this runs, so the request completes after the window is gone.
     */
    private void submitAutoApply(int enabled) {
        AutoApplyResetRequestBean requestBean = new AutoApplyResetRequestBean();
        requestBean.enable = enabled;
        RequestManager.getInstance().post(ApiUrls.AUTO_APPLY_RESET, requestBean,
                AutoApplyResetResponseBean.class, null, mContext,
                new ResponseHandler<AutoApplyResetResponseBean>() {
                    @Override
                    public void onSuccess(AutoApplyResetResponseBean response) {
                        int code = response.code;
                    }
                });
    }
}
