/*
 * Lets the user edit a profile title and a description that must hold 10 to 100 characters, then
 * submits both to the server. In onCreate, initViews reads the "userTitle" and "description"
 * extras and finds the views, and setupContent then fills the fields and attaches a TextWatcher
 * that gates the complete button on length, turns newlines into spaces and refreshes the counter.
 * A click on the complete button builds a request bean, and submitProfile posts it as JSON. The
 * network callbacks never touch views directly: they post messages to the handler, which shows or
 * hides the loading dialog, shows toasts, or finishes the activity on success.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ProfileCardInfo;
import com.cytavo.official.bean.ZdPersonalInfoEditorRequestBean;
import com.cytavo.official.bean.ZdPersonalInfoEditorResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 * 个人信息编辑界面
 *
 */
public class ZdMyInfoEditorActivity extends BaseCustomTitleActivity implements
        View.OnClickListener {

    private TextView countTextView;
    private EditText descriptionEditText, titleEditText;
    private RelativeLayout completeLayout;

    /**
     * Limit shown in the counter as "n/100" and passed to TextLimitHelper; the watcher's own
     * cut-off compares against the literal 100, so both need to change together.
     */
    private int maxLength = 100;
    /**
     * Characters left before maxLength; onTextChanged recomputes it only while it is still above
     * zero.
     */
    private int remainingCount = maxLength;
    private int currentLength = 0;
    private String description;

    /**
     * Cursor range captured at the start of afterTextChanged, before any edits there, and used to
     * delete the characters just typed once the text passes 100.
     */
    private int selectionStart, selectionEnd, textLength;

    private LoadingDialog loadingDialog;

    private ProfileCardInfo profileCardInfo;

    private String userTitle;

    private static boolean isEditing = false;

    /**
     * Message codes the handler switches on; each submitProfile callback posts one of these, so
     * the values must stay distinct.
     */
    private final int finishMsg = 2001;
    private final int toastMsg = 2002;
    private final int showLoadingMsg = 2003;
    private final int hideLoadingMsg = 2004;

    private int pendingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zd_edit_profile, "编辑资料");
        initViews();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending message keeps a late network result from finishing the activity
        // or opening a dialog after it is destroyed.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Must run before setupContent, which dereferences these views and reads userTitle and
     * description; either extra may be absent, which setupContent handles through
     * TextUtils.isEmpty.
     */
    private void initViews() {
        Intent intent = getIntent();
        userTitle = intent.getStringExtra("userTitle");
        description = intent.getStringExtra("description");
        titleEditText = (EditText) findViewById(R.id.skills_detail);
        countTextView = (TextView) findViewById(R.id.count_tv);
        descriptionEditText = (EditText) findViewById(R.id.personalDetail);
        completeLayout = (RelativeLayout) findViewById(R.id.complete_layout);
        completeLayout.setOnClickListener(this);
    }

    private void setupContent() {
        if (!TextUtils.isEmpty(userTitle)) {
            titleEditText.setText(userTitle);
            // Puts the cursor after the prefilled title instead of at its start.
            titleEditText.setSelection(userTitle.length());
        }

        // The text is set before the watcher is attached, so prefilling skips the 10-character
        // check: any non-empty description enables the button, even a 5-character one, until the
        // first edit.
        if (TextUtils.isEmpty(description)) {
            updateCount(0);
        } else {
            descriptionEditText.setText(description);
            updateCount(description.length());

            completeLayout.setClickable(true);
            completeLayout.setEnabled(true);
            completeLayout
                    .setBackgroundResource(R.drawable.editor_personal_message_button_bg);
        }

        // 编辑框内容改变监听
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                textLength = arg0.length();

                // Uses the live EditText length rather than arg0; e.g. with 30 characters, 100 -
                // 30 leaves 70.
                if (remainingCount > 0) {
                    remainingCount = maxLength
                            - descriptionEditText.getText().length();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = descriptionEditText.getSelectionStart();
                selectionEnd = descriptionEditText.getSelectionEnd();

                currentLength = s.length();

                // Below 10 characters the button is greyed and disabled; at 10 or more it is
                // enabled with the normal background, so the state follows every edit.
                if (s.length() < 10) {

                    completeLayout.setClickable(false);
                    completeLayout
                            .setBackgroundResource(R.drawable.zd_me_editor_bg_gray);
                    completeLayout.setEnabled(false);

                } else {
                    completeLayout.setClickable(true);
                    completeLayout.setEnabled(true);
                    completeLayout
                            .setBackgroundResource(R.drawable.editor_personal_message_button_bg);
                }
                // 换行符替换为空格
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == '\n') {
                        s.replace(i, i + 1, " ");
                    }
                }

                // Removes from one before the cursor start to the cursor end, e.g. typing a 101st
                // character leaves the cursor at 101, so the range 100..101 is deleted; with the
                // cursor at 0 nothing is removed.
                if (s.length() > 100) {
                    if (selectionStart >= 1) {
                        s.delete(selectionStart - 1, selectionEnd);
                        ToastFactory.showToast(mContext, "超过100字啦");
                    }
                }
                // The counter shows the trimmed length, so leading and trailing spaces, including
                // converted newlines, are not counted, while the button check above uses the
                // untrimmed length.
                updateCount(s.toString().trim().length());
            }
        });

        TextLimitHelper.limitLength(mContext, descriptionEditText, countTextView, maxLength);
        TextLimitHelper.limitLength(mContext, titleEditText, null, 0);
    }

    /**
     * Builds the counter text, e.g. 37 gives "37/100"; String.valueOf receives an already
     * concatenated String.
     */
    private void updateCount(int length) {
        countTextView.setText(String.valueOf(length + "/" + maxLength));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.complete_layout) {

            // Checked again on click because a prefilled description can enable the button below
            // 10 characters; this uses the untrimmed text.
            if (descriptionEditText.getText().toString().length() < 10) {
                ToastFactory.showToast(mContext, "至少输入10位");
                return;
            }
            ZdPersonalInfoEditorRequestBean request = new ZdPersonalInfoEditorRequestBean();
            // The title is sent as typed and may be empty.
            request.title = titleEditText.getText().toString();
            request.description = descriptionEditText.getText().toString();

            submitProfile(request);

        }
    }

    /**
     * Posts the request as JSON; a response that fails to parse is dropped silently, with no toast
     * and no message to the handler.
     */
    private void submitProfile(ZdPersonalInfoEditorRequestBean request) {

        NetworkManager.getInstance(this).sendRequest(ApiUrls.ZD_EDIT_PERSONAL_INFO,
                JsonUtil.toJson(request), null, new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        ZdPersonalInfoEditorResponseBean response = JsonUtil
                                .parseZdPersonalInfoEditor(result);
                        if (response == null) {
                            return;
                        }

                        // Code 0 finishes the screen; the payload attached to finishMsg is not
                        // read by the handler.
                        if (response.code == 0) {
                            handler.obtainMessage(finishMsg,
                                    response.data.data).sendToTarget();
                        } else {

                            // Any other code shows response.data.data as the toast text; an
                            // exception raised while building that message, such as a missing data
                            // object, is written to the crash log instead.
                            try {
                                handler.obtainMessage(
                                        toastMsg,
                                        response.data.data)
                                        .sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        }
                    }

                    @Override
                    public void onSend() {
                        handler.sendEmptyMessage(hideLoadingMsg);
                    }

                    @Override
                    public void onDone() {
                        handler.obtainMessage(
                                showLoadingMsg,
                                getString(R.string.dlg_msg_submiting))
                                .sendToTarget();
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        // Hides the dialog first, then queues the network error toast, so both run
                        // in order on the handler's thread.
                        handler.sendEmptyMessage(hideLoadingMsg);
                        handler.obtainMessage(toastMsg,
                                getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.sendEmptyMessage(hideLoadingMsg);
                        handler.obtainMessage(toastMsg,
                                getString(R.string.network_null)).sendToTarget();
                    }
                });
    }

    /**
     * Created as a field initializer without a Looper argument, so it is bound to the thread that
     * constructs the activity and all view work in the switch runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case finishMsg:
                    ZdMyInfoEditorActivity.this.finish();
                    break;
                // msg.obj is cast to String, so every sender of toastMsg must attach a String.
                case toastMsg:
                    ToastFactory
                            .getToast(mContext,
                                    (String) msg.obj).show();
                    break;
                case showLoadingMsg:
                    String text = (String) msg.obj;

                    // Created lazily and reused; hideLoadingMsg closes it and nulls the field, so
                    // the next show builds a fresh dialog.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(
                                ZdMyInfoEditorActivity.this);
                    }

                    loadingDialog.setMessage(text);
                    loadingDialog.show();
                    break;
                case hideLoadingMsg:
                    if ((loadingDialog != null) && loadingDialog.isShowing()) {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


}
