/*
 * Lets the user write a comment of up to 1000 characters on an answer, or on another comment, and
 * post it. onCreate reads the answer id, the other comment id and a title name from the launching
 * intent. initViews then sets up the title bar and the input, and bindListeners ties the publish
 * action to the text. Tapping publish sends the trimmed text with both ids; on success a
 * ZdRefreshCommentListEvent is posted on the default EventBus and the screen closes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZdCreateCommentResponseBean;
import com.cytavo.official.bean.ZdRefreshCommentListEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

public class ZdCommentActivity extends BaseCustomTitleActivity implements View.OnClickListener {

    /**
     * Intent extra key whose value is read into commentType in onCreate; when it is absent, the
     * value defaults to 0.
     */
    public static String publishOrAnswerKey = "publishOrAnswerComment";
    private EditText commentEditText;
    private TextView wordCountTextView;
    private int maxLength = 1000;
    private String title;
    public int commentType;
    public int quesAnswerId;
    public int otherCommentId;

    private void submitComment() {
        // An empty box sends nothing and opens no loading dialog.
        if (TextUtils.isEmpty(commentEditText.getText())) {
            return;
        }
        showLoadingDialog();
        CreateCommentRequestBean bean = new CreateCommentRequestBean();
        bean.content = commentEditText.getText().toString().trim();
        bean.quesAnswerId = quesAnswerId;
        bean.otherCommentId = otherCommentId;
        RequestManager.getInstance().post(ApiUrls.ZD_CREATE_COMMENT, bean, ZdCreateCommentResponseBean.class,
                null, mContext, new ResponseHandler<ZdCreateCommentResponseBean>() {
                    @Override
                    public void onFailed(String e) {
                        ToastFactory.showToast(mContext, "评论失败");
                    }

                    @Override
                    public void onSuccess(ZdCreateCommentResponseBean t) {
                        // Success needs both code 0 and a data object. With a nonzero code the
                        // message inside data is shown, and a null response or null data shows
                        // nothing.
                        if (t != null) {
                            if (t.code == 0 && t.data != null) {
                                ToastFactory.showToast(mContext, "评论成功");
                                ZdRefreshCommentListEvent event = new ZdRefreshCommentListEvent();
                                // Posting the event lets any subscribed comment list reload before
                                // this screen finishes.
                                EventBus.getDefault().post(event);
                                ZdCommentActivity.this.finish();
                            } else if (t.data != null) {
                                ToastFactory.showToast(mContext, t.data.msg);
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish() {
                        // Runs after any outcome and closes the loading dialog opened in
                        // submitComment.
                        closeLoadingDialog();
                    }
                });
    }

    private void bindListeners() {
        addDefine.setOnClickListener(this);
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character enables publish; clearing the box dims it back to 0.4 alpha
                // and disables it.
                if (commentEditText.getText().length() >= 1) {
                    addDefine.setEnabled(true);
                    addDefine.setClickable(true);
                    addDefine.setTextColor(getResources().getColor(R.color.white));
                    addDefine.setAlpha(1);
                } else {
                    addDefine.setAlpha(0.4f);
                    addDefine.setEnabled(false);
                    addDefine.setClickable(false);
                }
            }
        });
    }

    private void initViews() {
        // Without a name extra the title keeps the "评论" text set in onCreate.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        findViewById(R.id.left_iv).setVisibility(View.GONE);
        findViewById(R.id.basetext).setVisibility(View.VISIBLE);
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setText("发布");
        addDefine.setAlpha(0.4f);
        addDefine.setEnabled(false);
        addDefine.setClickable(false);
        wordCountTextView = (TextView) findViewById(R.id.tv_words);
        commentEditText = (EditText) findViewById(R.id.et_question);
        commentEditText.setHint("输入你的评论");
        // Input is capped at maxLength, 1000 characters.
        TextLimitHelper.limitLength(mContext, commentEditText, null, maxLength);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_publish_comment_activity, "评论");
        if (getIntent() != null) {
            commentType = getIntent().getIntExtra(publishOrAnswerKey, 0);
            // Missing extras leave both ids at 0, and those zeros are sent as they are.
            quesAnswerId = getIntent().getIntExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, 0);
            otherCommentId = getIntent().getIntExtra(ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID, 0);
            title = getIntent().getStringExtra(ZdCommentListActivity.EXTRA_ANSWER_WHO_NAME);
        }
        initViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addDefine:
                submitComment();
                // The keyboard is hidden after the click whether or not submitComment sent
                // anything.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (m.isActive()) {
                    m.hideSoftInputFromWindow(commentEditText.getApplicationWindowToken(), 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Extends CommonParams and carries the comment text and the two ids that submitComment fills
     * in for the post.
     */
    public class CreateCommentRequestBean extends CommonParams {
        public int quesAnswerId;
        public int otherCommentId;
        public String content;
    }
}
