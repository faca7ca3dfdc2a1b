/*
 * Asks the user whether to enable an automatic setting and sends the choice to the server. Each of
 * the three controls dismisses the dialog and then posts a request to ApiUrls.AUTO_APPLY_RESET:
 * confirm sends 1, close and cancel send 0. Outside touches and the back key cannot close it, so
 * one of these controls must be used. The response arrives on a callback whose branches take no
 * action.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AutoApplyResetRequestBean;
import com.cytavo.official.bean.AutoApplyResetResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;

public class AutoApplyDialog extends Dialog {

    /**
     * Sent as the request's enable field and compared with the response code; confirm uses 1, both
     * close and cancel use 0.
     */
    private final int AUTO_APPLY_ENABLED = 1;
    private final int AUTO_APPLY_DISABLED = 0;

    private ImageView iv_close;
    private Button btn_confirm;
    private Button btn_cancel;
    private Context context;

    /**
     * Private, so outside code gets the CustomDialogTransparent theme through the one-argument
     * constructor. initViews must run before initListeners, which attaches to the views it looks
     * up.
     */
    private AutoApplyDialog(Context context,
            int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_auto_apply);
        this.context = context;
        setCanceledOnTouchOutside(false);

        initViews();
        initListeners();
    }

    public AutoApplyDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }


    private void initViews() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void initListeners() {
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                autoApplyReset(AUTO_APPLY_DISABLED);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                autoApplyReset(AUTO_APPLY_ENABLED);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                autoApplyReset(AUTO_APPLY_DISABLED);
            }
        });

        // Returning true for the back key consumes it, so the default cancel never runs; all other
        // keys return false and keep their normal handling.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a request whose enable field is flag and posts it through RequestManager with the
     * context saved at construction. The call happens after dismiss, so it does not depend on the
     * dialog still being shown.
     */
    private void autoApplyReset(int flag) {
        AutoApplyResetRequestBean requestBean = new AutoApplyResetRequestBean();
        requestBean.enable = flag;

        ResponseHandler<AutoApplyResetResponseBean> callback = new ResponseHandler<AutoApplyResetResponseBean>() {

            @Override
            public void onSuccess(AutoApplyResetResponseBean result) {
                    // 结果不做处理
                    if (result.code == AUTO_APPLY_DISABLED) {

                    } else if (result.code == AUTO_APPLY_ENABLED) {

                    }
            }
        };

        RequestManager.getInstance().post(ApiUrls.AUTO_APPLY_RESET, requestBean,
                        AutoApplyResetResponseBean.class, null, context, callback);
    }

    /**
     * With an Activity context the dialog is not shown while that Activity is finishing; otherwise
     * a failure to show is reported to CrashHandler.
     */
    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        } else {
            try {
                super.show();
            } catch (Exception e) {
                CrashHandler.report(e);
            }
        }

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            CrashHandler.report(e);
        }

    }

}
