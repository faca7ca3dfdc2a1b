/*
 * Lets the user write a comment of up to 100 characters and publish it with the addDefine
 * title-bar button or the keyboard's Go action; both paths require at least 10 characters. A
 * TextWatcher cuts over-long text back to maxLength and keeps the "n / 100" counter current.
 * submitQuestion sends the trimmed text as questionContent to ZD_PUBLISH_QUESTION through
 * RequestManager. The activity closes only when the response has code 0, non-null data and a
 * nonzero questionId.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.ToastFactory;

/**
 * 发表评论界面
 *
 */
public class ZdPublishCommentActivity extends BaseCustomTitleActivity {

    /**
     * One limit shared by TextLimitHelper, the Go-action check, the watcher's cut-off and the
     * counter text.
     */
    private int maxLength = 100;
    private EditText contentEditText;
    private TextView countTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_publish_comment_activity, "发表评论");
        initViews();
        initListeners();
    }

    private void initViews() {
        // Hides left_iv and shows basetext and addDefine, which becomes the publish button.
        findViewById(R.id.left_iv).setVisibility(View.GONE);
        findViewById(R.id.basetext).setVisibility(View.VISIBLE);
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setText("发布");
        countTextView = (TextView) findViewById(R.id.tv_words);
        contentEditText = (EditText) findViewById(R.id.et_question);
        // No counter view is passed here, because the watcher below updates countTextView itself.
        TextLimitHelper.limitLength(mContext, contentEditText, null, maxLength);
    }

    private void initListeners() {
        contentEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the Go action is handled, and returning false leaves the event to
                        // default processing. Over-long text is cut to its first maxLength
                        // characters (e.g. 105 becomes characters 0 to 99) before the 10-character
                        // check, and the keyboard is hidden whatever the outcome.
                        if (actionId == EditorInfo.IME_ACTION_GO) {
                            if (contentEditText.getText().length() > maxLength) {
                                ToastFactory.showToast(mContext,
                                        "超过" + maxLength + "字啦");
                                contentEditText.setText(contentEditText
                                        .getText().toString()
                                        .substring(0, maxLength));
                            }
                            if (contentEditText.getText().length() >= 10) {
                                ToastFactory.showToast(mContext, "chegong");
                                submitQuestion();
                            } else {
                                ToastFactory.showToast(mContext, "shibai");
                            }
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive()) {
                                imm.hideSoftInputFromWindow(v
                                                .getApplicationWindowToken(),
                                        0);
                            }
                        }
                        return false;
                    }
                });

        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path does no cut-off of its own; it relies on the watcher having kept the
                // text within maxLength.
                if (contentEditText.getText().length() >= 10) {
                    submitQuestion();
                } else {
                    ToastFactory.showToast(mContext, "shibai");
                }
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText on over-long text re-enters this watcher with exactly 100 characters,
                // which passes the check and sets the counter. Both checks count untrimmed
                // characters, while submitQuestion trims, so 12 characters ending in 5 spaces pass
                // and send 7.
                if (contentEditText.getText().length() > maxLength) {
                    ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
                    contentEditText.setText(contentEditText.getText().toString()
                            .substring(0, maxLength));
                }
                countTextView.setText(contentEditText.getText().length() + " / "
                        + maxLength);
            }
        });
    }

    /**
     * Shows the loading dialog that onFinish closes.
     */
    private void submitQuestion() {
        showLoadingDialog();
        ZhidaAskQuesttionRequestBean request = new ZhidaAskQuesttionRequestBean();
        request.questionContent = contentEditText.getText().toString().trim();

        RequestManager
                .getInstance()
                .post(ApiUrls.ZD_PUBLISH_QUESTION, request, ZhidaAskCompanyResponseBean.class,
                        null, mContext,
                        new ResponseHandler<ZhidaAskCompanyResponseBean>() {
                            @Override
                            public void onSuccess(
                                    ZhidaAskCompanyResponseBean zhidaAskCompanyResponseBean) {

                                // All three conditions must hold; a response with code 0 but a
                                // questionId of 0 is treated as a failure.
                                if (zhidaAskCompanyResponseBean.code == 0
                                        && zhidaAskCompanyResponseBean.data != null &&
                                        zhidaAskCompanyResponseBean.data.questionId != 0) {
                                    ToastFactory.showToast(mContext, "评论成功");
                                    finish();
                                    return;
                                }
                                ToastFactory.showToast(mContext, "评论失败");
                            }

                            @Override
                            public void onFailed(String resultMessage) {
                                // The server message is not shown; every failure uses the same
                                // toast.
                                ToastFactory.showToast(mContext, "评论失败");
                            }

                            @Override
                            public void onNoNet() {
                                // Uses the network_error string resource.
                                ToastFactory.showToast(mContext, getResources()
                                        .getString(R.string.network_error));
                            }

                            @Override
                            public void onFinish() {
                                closeLoadingDialog();
                            }
                        });
    }

}
