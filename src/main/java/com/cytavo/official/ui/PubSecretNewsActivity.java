/*
 * Posts a free-text entry, with an anonymity flag, to the corporate review endpoint. The submit
 * button runs submitSecret, which checks the text, fills a PubRe with fixed values plus the user's
 * content, and posts it through RequestManager. The response handler shows a toast for the outcome
 * and finishes the activity only on code 0. Back presses, from the system key or from the title's
 * left button, go through a confirm-to-discard dialog.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import java.io.UnsupportedEncodingException;

public class PubSecretNewsActivity extends BaseActivity {

    private CommonTitleView titleView;
    private TextView submitView;
    private EditText contentEdit;
    private CheckBox anonymousCheck;

    /**
     * Request body posted by RequestManager. corpId, isMember and the two scores are fixed in
     * submitSecret; only isAnonymous and reviewContent come from the user.
     */
    class PubRe extends CommonParams {
        int corpId;
        String position;
        int isMember;
        int impressionCorpScore;
        int impressionCeoScore;
        int isAnonymous; // 是否匿名，1-实名，0-匿名
        String reviewContent; // 公司评价内容
    }

    /**
     * If the dialog cannot be built or shown, the exception is logged and the default back
     * behaviour runs, so the user can still leave the screen.
     */
    private void showGiveUpDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage(R.string.gaveup);
            dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Calls the superclass back handling directly, because this class's
                    // onBackPressed would open the dialog again.
                    PubSecretNewsActivity.super.onBackPressed();
                }

            });
            dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            PubSecretNewsActivity.super.onBackPressed();
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_secret_news);

        titleView = (CommonTitleView) findViewById(R.id.ct_pub_secret);
        titleView.initWhiteTitle(this, "写秘闻");
        titleView.setOnLeftClickListener(new CommonTitleView.AbstractOnTitleClickCallBack() {

            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                // Sends the title's back button through the same confirmation as the system back
                // key.
                onBackPressed();
            }
        });

        submitView = (TextView) findViewById(R.id.tv_pub_secret_submit);
        contentEdit = (EditText) findViewById(R.id.edt_pub_secret);
        anonymousCheck = (CheckBox) findViewById(R.id.cb_pub_secret_anonymous);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSecret();
            }
        });
    }

    private void submitSecret() {
        String content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            ToastFactory.getToast(mContext, getString(R.string.dis_content)).show();
            return;
        }
        try {
            if (!StringUtils.isEmpty(content)) {
                // Length is measured in GBK bytes, where a Chinese character usually takes 2 bytes
                // and an ASCII character takes 1. So 10 Chinese characters make 20 bytes and are
                // rejected, while 11 make 22 and pass. If GBK is unavailable, the check is skipped
                // and the text is submitted.
                if (content.getBytes("gbk").length <= 20) {
                    ToastFactory.getToast(mContext, getString(R.string.content_min)).show();
                    return;
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

        PubRe re = new PubRe();
        re.corpId = 6820545;
        re.isMember = 7;
        re.impressionCorpScore = 5;
        re.impressionCeoScore = 1;
        re.isAnonymous = anonymousCheck.isChecked() ? 0 : 1;
        re.reviewContent = content;

        RequestManager.getInstance().post(ApiUrls.HOST_CORP_REVIEW + ApiUrls.PUB_CORP_REVIEW, re, BaseResponse.class, null, this, new ResponseHandler<BaseResponse>() {

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);

                // Code 0 means success and closes the screen. Any other code shows the server's
                // msg, or the generic system-error toast through onFailed when msg is empty. A
                // null response gets the same generic toast.
                if (response != null) {
                    if (response.code == 0) {
                        ToastFactory.getToast(mContext, getString(R.string.dis_success)).show();
                        finish();
                    } else {
                        if (!StringUtils.isEmpty(response.msg)) {
                            ToastFactory.showToast(mContext, response.msg);
                        } else {
                            onFailed(null);
                        }
                    }
                } else {
                    onFailed(null);
                }
            }
        });

    }
}
