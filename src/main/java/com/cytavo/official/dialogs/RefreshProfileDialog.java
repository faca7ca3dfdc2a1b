/*
 * Prompt asking the user to refresh or complete their resume. The refresh button posts to the
 * refresh-resume endpoint and closes at once. The complete button opens ResumeActivity, and the
 * close icon only dismisses. All three are routed through the dialog's own onClick by view id.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ResumeActivity;

public class RefreshProfileDialog extends BaseDialog implements View.OnClickListener {

    private Button refreshButton;
    private Button completeButton;
    private ImageView closeButton;

    public RefreshProfileDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    /**
     * This constructor is private, so callers go through the one-argument constructor and always
     * get the transparent style.
     */
    private RefreshProfileDialog(Context context, int style) {
        super(context, style);

        setContentView(R.layout.refresh_profile);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        refreshButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 更新
     */
    private void submitRefresh() {
        // The request uses the application context rather than the dialog's mContext, so it does
        // not depend on mContext after the dialog is dismissed.
        Context ctx = CytavoApp.getInstance().getApplicationContext();
        // Sent with empty CommonParams. The callbacks take no action on success, failure or no
        // network.
        CommonParams params = new CommonParams();
        RequestManager.getInstance().post(ApiUrls.REFRESH_RESUME_URL, params, BaseResponse.class, null, ctx, new ResponseHandler<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onNoNet() {
            }
        });
    }

    private void initViews() {
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        completeButton = (Button) findViewById(R.id.btn_complete);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        String tips = "招聘高峰，您的简历被HR频繁访问，请尽快更新您的简历，更新可使招聘企业更优先看到您的简历信息！";
        SpannableString spannableString = new SpannableString(tips);
        // Colours the text from character index 35 to the end of tips. Index 35 must fall inside
        // the string, so any edit to the text means rechecking that offset.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6100")), 35, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tips.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.btn_refresh:
                // The request is posted and the dialog dismissed right away, without waiting for
                // the reply.
                submitRefresh();
                dismiss();
                break;

            case R.id.btn_complete:
                // Started from mContext, the context the dialog was built with.
                Intent i = new Intent(mContext, ResumeActivity.class);
                mContext.startActivity(i);
                dismiss();
                break;

            default:
                break;
        }
    }
}
