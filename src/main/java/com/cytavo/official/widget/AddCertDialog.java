/*
 * Shows a two-button popup for adding a certificate by building a plain AlertDialog on the stored
 * context and replacing its window content with the dialog_add_cert layout. Each button calls the
 * matching CommonDialogOnClickListener callback, if one was given, and then dismisses the popup.
 */
package com.cytavo.official.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cytavo.official.R;

/**
 * 添加证书的dialog自定义
 */
public class AddCertDialog extends Dialog {

    private Button mBtnOne, mBtnTwo;
    private Context context;

    public AddCertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AddCertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private CommonDialogOnClickListener mCommonOnClickListener;
    private AlertDialog alertDialog;

    /**
     * Each call creates a new AlertDialog and replaces the stored listener and button references.
     * The layout is set on the window after the first show(), so it replaces the default alert
     * view. Touching outside cancels the popup without calling either callback.
     */
    public void showDialog(CommonDialogOnClickListener listener) {
        mCommonOnClickListener = listener;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_add_cert);
        mBtnOne = (Button) window.findViewById(R.id.btn_one);
        mBtnTwo = (Button) window.findViewById(R.id.btn_two);
        mBtnOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only dismisses the popup.
                if (mCommonOnClickListener != null) {
                    mCommonOnClickListener.onClickButtonOne();
                }
                alertDialog.dismiss();
            }
        });
        mBtnTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCommonOnClickListener != null) {
                    mCommonOnClickListener.onClickButtonTwo();
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * 对话框按钮点击事件的回调接口
     */
    public interface CommonDialogOnClickListener {
        void onClickButtonOne();

        void onClickButtonTwo();
    }
}
