/*
 * Lets the user type a question of 10 to 300 characters and choose whether it goes to everyone or
 * privately to chosen people. The choice is stored in AppPreferences as askType 1 or 2, and
 * initViews restores it. bindListeners then enables or disables both the bottom button and the
 * title-bar action in step with the text length. publish either posts the text straight to the
 * server through submitQuestion or, for a private question, hands the text to
 * ChoiceAskPeopleActivity. initViews must run before bindListeners because the listeners attach to
 * the views it looks up.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZdaskSuccessEvent;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdAskQuestionsToPersonActivity extends BaseCustomTitleActivity {

    private EditText questionEditText;

    private TextView wordCountTextView;

    private Button submitButton;

    private RadioButton privateRadio;

    private RadioButton allPeopleRadio;

    private ImageView privateCommentTip;

    private ImageView publicCommentTip;

    /**
     * Holds the stored ask mode and the one-time tip flags; initViews reads it and the radio
     * buttons write to it.
     */
    AppPreferences userSettings;

    /**
     * 0 means no mode has been chosen yet, 1 asks everyone and 2 asks privately; while it stays 0
     * the text watcher never enables the publish controls.
     */
    int askType = 0;

    private TextView cancelTextView;
    // 最大字数限制
    private int maxWordCount = 300;

    /**
     * Sends only the trimmed question text. The loading dialog opened here is closed in onFinish,
     * so every path through the callback releases it.
     */
    private void submitQuestion() {
        showLoadingDialog();
        ZhidaAskQuesttionRequestBean bean = new ZhidaAskQuesttionRequestBean();
        bean.questionContent = questionEditText.getText().toString().trim();
        RequestManager.getInstance().post(ApiUrls.ZD_ASK_QUESTION, bean, ZhidaAskCompanyResponseBean.class, null,
                mContext, new ResponseHandler<ZhidaAskCompanyResponseBean>() {
                    @Override
                    public void onFailed(String e) {
                        ToastFactory.showToast(mContext, "提问失败");
                    }

                    @Override
                    public void onSuccess(ZhidaAskCompanyResponseBean t) {
                        // A reply with a nonzero code counts as failure even though the request
                        // itself went through.
                        if (t.code == 0) {
                            ToastFactory.showToast(mContext, "提问成功");
                            ZdAskQuestionsToPersonActivity.this.finish();
                        } else {
                            ToastFactory.showToast(mContext, "提问失败");
                        }
                    }

                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onFinish() {
                        closeLoadingDialog();
                    }
                });

    }

    /**
     * Unsaved text triggers a confirmation before leaving; an empty box leaves at once.
     */
    private void handleBackPress() {
        if (!StringUtils.isEmpty(questionEditText.getText().toString())) {
            showDiscardDialog();
        } else {
            onBackPressed();
        }
    }

    private void initViews() {
        // The back arrow is hidden and the text cancel view takes its place, so leaving from the
        // title bar with unsaved text goes through handleBackPress.
        findViewById(R.id.left_iv).setVisibility(View.GONE);
        cancelTextView = (TextView) findViewById(R.id.basetext);
        cancelTextView.setVisibility(View.VISIBLE);
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setText("发布");
        questionEditText = (EditText) findViewById(R.id.et_question);
        TextLimitHelper.limitLength(mContext, questionEditText, null, maxWordCount);

        wordCountTextView = (TextView) findViewById(R.id.tv_words);
        submitButton = (Button) findViewById(R.id.btn_ask_question);
        // Both publish controls start disabled and dimmed to 0.4 alpha; they switch on only once
        // the text reaches 10 characters under a chosen ask mode.
        submitButton.setEnabled(false);
        addDefine.setEnabled(false);
        addDefine.setClickable(false);
        addDefine.setAlpha(0.4f);
        allPeopleRadio = (RadioButton) findViewById(R.id.ask_all_people);
        privateRadio = (RadioButton) findViewById(R.id.ask_private);
        publicCommentTip = (ImageView) findViewById(R.id.public_comment_tip);
        privateCommentTip = (ImageView) findViewById(R.id.private_comment_tip);

        userSettings = AppPreferences.getInstance(mContext.getApplicationContext());
        // Restores the last mode chosen; a stored value other than 1 or 2 leaves both radios
        // unchecked and the button labels at their defaults.
        askType = userSettings.getZdInputQuestion();

        if (askType == 1) {
            allPeopleRadio.setChecked(true);
            addDefine.setText("发布");
            submitButton.setText("发布问题");
        } else if (askType == 2) {
            privateRadio.setChecked(true);
            addDefine.setText("下一步");
            submitButton.setText("下一步");
        }
    }

    private void bindListeners() {
        // Tapping a tip image dismisses it.
        publicCommentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicCommentTip.setVisibility(View.GONE);
            }
        });

        privateCommentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateCommentTip.setVisibility(View.GONE);
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress();
            }
        });

        allPeopleRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDefine.setText("发布");
                submitButton.setText("发布问题");
                userSettings.setZdInputQuestion(1);
                askType = 1;
                // The public tip appears only while the stored flag is set, and the flag is reset
                // here before the tip is shown.
                if (userSettings.isZhiDaPublicAsk()) {
                    userSettings.resetZhiDaPublicAsk();
                    publicCommentTip.setVisibility(View.VISIBLE);
                }
                privateCommentTip.setVisibility(View.GONE);
                // Rechecks the length at once, because this click may be the first time askType
                // becomes nonzero. For example, 12 characters typed while askType was 0 left the
                // controls off, and this click turns them on.
                if (questionEditText.getText().length() >= 10) {
                    submitButton.setEnabled(true);
                    addDefine.setEnabled(true);
                    addDefine.setClickable(true);
                    addDefine.setAlpha(1);
                } else {
                    addDefine.setAlpha(0.4f);
                    submitButton.setEnabled(false);
                    addDefine.setEnabled(false);
                    addDefine.setClickable(false);
                }
            }
        });
        privateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDefine.setText("下一步");
                submitButton.setText("下一步");
                userSettings.setZdInputQuestion(2);
                askType = 2;
                // Same pattern as the public radio: the stored flag gates the private tip and is
                // reset when the tip is shown.
                if (userSettings.isZhiDaPrivateAsk()) {
                    userSettings.resetZhiDaPrivateAsk();
                    privateCommentTip.setVisibility(View.VISIBLE);
                }
                publicCommentTip.setVisibility(View.GONE);
                if (questionEditText.getText().length() >= 10) {
                    submitButton.setEnabled(true);
                    addDefine.setEnabled(true);
                    addDefine.setClickable(true);
                    addDefine.setAlpha(1);
                } else {
                    addDefine.setAlpha(0.4f);
                    submitButton.setEnabled(false);
                    addDefine.setEnabled(false);
                    addDefine.setClickable(false);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publish();
            }
        });

        addDefine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publish();
            }
        });

        questionEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasted text can exceed the limit, so it is cut to the first 300 characters.
                // setText fires this watcher again, but the second pass sees exactly 300 and skips
                // the cut.
                if (questionEditText.getText().length() > maxWordCount) {
                    ToastFactory.showToast(mContext, "超过" + maxWordCount + "字啦");
                    String editable = questionEditText.getText().toString();
                    String str = editable.substring(0, maxWordCount);// 截取300个字符
                    questionEditText.setText(str);
                }
                // For example, 42 characters shows "42 / 300".
                wordCountTextView.setText(
                        questionEditText.getText().length() + " / " + maxWordCount);
                if (askType != 0) {
                    // The 10-character threshold uses the raw length, so spaces count toward it.
                    if (questionEditText.getText().length() >= 10) {
                        submitButton.setEnabled(true);
                        addDefine.setEnabled(true);
                        addDefine.setClickable(true);
                        addDefine.setAlpha(1);
                    } else {
                        addDefine.setAlpha(0.4f);
                        submitButton.setEnabled(false);
                        addDefine.setEnabled(false);
                        addDefine.setClickable(false);
                    }
                }
            }
        });
    }

    private void showDiscardDialog() {
        try {
            // The positive button leaves the screen and drops the text; the negative one only
            // closes the dialog so editing continues.
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未发布，是否继续编辑？");
            dialog.setPositiveButton("放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ZdAskQuestionsToPersonActivity.this.onBackPressed();
                }
            });
            dialog.setNegativeButton("继续编辑", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 发布问题
     */
    public void publish() {
        // Mode 0 is handled like a public question. Only mode 2 routes through
        // ChoiceAskPeopleActivity, which receives the untrimmed text under the "questionContent"
        // extra.
        if (askType == 0 || askType == 1) {
            submitQuestion();
        } else {
            Intent intent = new Intent(mContext, ChoiceAskPeopleActivity.class);
            intent.putExtra("questionContent", questionEditText.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set together with the layout, and initViews then finds its views in that
        // layout.
        setContentView(R.layout.zd_questions_ask_activity, "输入问题");
        initViews();
        bindListeners();
    }

    /**
     * Closes this screen when a ZdaskSuccessEvent is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZdaskSuccessEvent event) {
        finish();
    }
}
