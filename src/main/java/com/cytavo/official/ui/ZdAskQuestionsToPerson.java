/*
 * Lets the user type a question of at most 300 characters, pick between asking everyone and asking
 * chosen people, and then either post it or move on to choosing recipients. The chosen mode is
 * read from and written back to AppPreferences, so it carries over to the next visit. Both the
 * bottom button and the title-bar action route to onNextClick, and both are switched on and off
 * together. They are enabled only once a mode is set and the text has at least 10 characters. On a
 * successful post, or when a ZdaskSuccessEvent arrives, the screen finishes.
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
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提问题
 */
public class ZdAskQuestionsToPerson extends BaseCustomTitleActivity {

    private EditText questionEdit;
    private TextView wordCountText;
    private Button submitButton;
    private RadioButton publicRadio;
    private RadioButton privateRadio;

    private TextView backText;

    /**
     * Preference store that holds the chosen ask mode and the one-time flags for the two tips.
     */
    AppPreferences askSettings;
    /**
     * 0--未设置 1--全网提问 2--定向提问
     */
    int askMode = 0;

    /**
     * Upper bound shared by TextLimitHelper, the overflow trim in afterTextChanged and the "n /
     * 300" counter.
     */
    private int maxLength = 300;
    private ImageView publicTip;
    private ImageView privateTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the base class's overload, which also sets the title text.
        setContentView(R.layout.zd_questions_ask_activity, "输入问题");
        initViews();
        setListeners();
    }

    private void initViews() {
        // Hides the default back icon and shows the text back control, whose clicks go through
        // onBackClick.
        findViewById(R.id.left_iv).setVisibility(View.GONE);
        backText = (TextView) findViewById(R.id.basetext);
        backText.setVisibility(View.VISIBLE);
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setText("发布");

        questionEdit = (EditText) findViewById(R.id.et_question);
        // 对输入框进行限制
        TextLimitHelper.limitLength(mContext, questionEdit, null, maxLength);
        wordCountText = (TextView) findViewById(R.id.tv_words);

        submitButton = (Button) findViewById(R.id.btn_ask_question);
        // 设置提问按钮默认不可用，内容大于10个字并且设置了提问模式之后可用
        submitButton.setEnabled(false);
        // addDefine is the title-bar action from the base class; it is disabled by three separate
        // calls (enabled, clickable, dimmed to 0.4 alpha) and re-enabled by reversing all three.
        addDefine.setEnabled(false);
        addDefine.setClickable(false);
        addDefine.setAlpha(0.4f);
        publicRadio = (RadioButton) findViewById(R.id.ask_all_people);
        privateRadio = (RadioButton) findViewById(R.id.ask_private);

        publicTip = (ImageView) findViewById(R.id.public_comment_tip);
        privateTip = (ImageView) findViewById(R.id.private_comment_tip);

        askSettings = AppPreferences.getInstance(mContext);
        // Restores the last chosen mode; 0 checks neither radio and leaves the default "发布"
        // labels.
        askMode = askSettings.getZdInputQuestion();
        // Mode 1 keeps the "post" labels, while mode 2 shows "下一步" because the flow continues to
        // recipient selection. Both buttons stay disabled here even when a mode is restored, until
        // the text or a radio changes.
        if (askMode == 1) {
            publicRadio.setChecked(true);
            addDefine.setText("发布");
            submitButton.setText("发布问题");
        } else if (askMode == 2) {
            privateRadio.setChecked(true);
            addDefine.setText("下一步");
            submitButton.setText("下一步");
        }
    }

    private void setListeners() {
        // Each tip can be dismissed by tapping it.
        publicTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicTip.setVisibility(View.GONE);
            }
        });
        privateTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateTip.setVisibility(View.GONE);
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        publicRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDefine.setText("发布");
                submitButton.setText("发布问题");
                // Saved at once, so the choice persists even if the question is never sent.
                askSettings.setZdInputQuestion(1);
                askMode = 1;
                // The tip shows only when this preference flag is set, and the flag is reset right
                // after it is read.
                if (askSettings.isZhiDaPublicAsk()) {
                    askSettings.resetZhiDaPublicAsk();
                    publicTip.setVisibility(View.VISIBLE);
                }
                // Hides the other mode's tip so that at most one tip is visible.
                privateTip.setVisibility(View.GONE);
                // 如果内容字数大于10个，则可以提交
                if (questionEdit.getText().length() >= 10) {
                    // Same 10-character threshold as the text watcher. A mode is always set at
                    // this point, so only the length decides: 9 characters disable, 10 enable.
                    submitButton.setEnabled(true);
                    addDefine.setEnabled(true);
                    addDefine.setClickable(true);
                    addDefine.setAlpha(1f);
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
                askSettings.setZdInputQuestion(2);
                askMode = 2;
                // Mirrors the public-mode handler, but with mode 2, the private tip and its own
                // one-time flag.
                if (askSettings.isZhiDaPrivateAsk()) {
                    askSettings.resetZhiDaPrivateAsk();
                    privateTip.setVisibility(View.VISIBLE);
                }
                publicTip.setVisibility(View.GONE);
                // 如果内容字数大于10个，则可以提交
                if (questionEdit.getText().length() >= 10) {
                    submitButton.setEnabled(true);
                    addDefine.setEnabled(true);
                    addDefine.setClickable(true);
                    addDefine.setAlpha(1f);
                } else {
                    addDefine.setAlpha(0.4f);
                    submitButton.setEnabled(false);
                    addDefine.setEnabled(false);
                    addDefine.setClickable(false);
                }
            }
        });

        // The bottom button and the title-bar action share the same handler.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });

        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();
            }
        });

        // Only afterTextChanged does work; the other two callbacks are empty.
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 防止用户又复制粘贴的超过300个字
                if (questionEdit.getText().length() > maxLength) {
                    // Catches text that got past the input limit, such as a paste. For example,
                    // 320 characters are cut to the first 300.
                    ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
                    // setText fires this watcher again; the second pass sees exactly 300
                    // characters, which is not over the limit, so there is no loop. The counter
                    // then reads "300 / 300".
                    questionEdit.setText(questionEdit.getText().toString().substring(0, maxLength));
                }

                // Length counts Java chars of the current text, after any trim.
                wordCountText.setText(questionEdit.getText().length() + " / " + maxLength);
                // With no mode chosen, the buttons keep their state, so typing alone cannot enable
                // submission.
                if (askMode != 0) {
                    // 如果内容字数大于10个，并且设置了提问模式则可以提交
                    if (questionEdit.getText().length() >= 10) {
                        submitButton.setEnabled(true);
                        addDefine.setEnabled(true);
                        addDefine.setClickable(true);
                        addDefine.setAlpha(1f);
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

    /**
     * @功能描述 提交提问题
     */
    private void submitQuestion() {
        // The loading dialog is closed in onFinish.
        showLoadingDialog();
        ZhidaAskQuesttionRequestBean bean = new ZhidaAskQuesttionRequestBean();
        // The posted text is trimmed, so leading and trailing spaces count toward the 10-character
        // gate but are not sent.
        bean.questionContent = questionEdit.getText().toString().trim();
        // The response is parsed into ZhidaAskCompanyResponseBean and passed to onSuccess.
        RequestManager.getInstance().post(ApiUrls.ASK_QUESTION_URL, bean, ZhidaAskCompanyResponseBean.class, null,
                mContext, new ResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        ZhidaAskCompanyResponseBean result = (ZhidaAskCompanyResponseBean) response;
                        handleResult(result);
                    }

                    public void handleResult(ZhidaAskCompanyResponseBean result) {
                        // Only code 0 counts as success and closes the screen; any other code
                        // shows the same failure toast as onFailed and leaves the text in place
                        // for a retry.
                        if (result.code == 0) {
                            ToastFactory.showToast(mContext, "提问成功");
                            finish();
                        } else {
                            ToastFactory.showToast(mContext, "提问失败");
                        }
                    }

                    @Override
                    public void onNoNet() {
                        ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        ToastFactory.showToast(mContext, "提问失败");
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog opened by submitQuestion.
                        closeLoadingDialog();
                    }
                });

    }

    /**
     * @功能描述 底部提交事件
     */
    public void onNextClick() {
        // Mode 0 is treated like mode 1, but with the buttons gated on a chosen mode it is reached
        // only if onNextClick is called directly.
        if (askMode == 0 || askMode == 1) { // 全网提问
            submitQuestion();
        } else {
            // Directed mode hands off to the recipient screen without finishing. That flow is
            // separate from this screen's own request.
            Intent intent = new Intent(mContext, ChoiceAskPeopleActivity.class);
            // Passed untrimmed under the key "questionContent", unlike the trimmed text that
            // submitQuestion posts.
            intent.putExtra("questionContent", questionEdit.getText().toString());
            startActivity(intent);
        }
    }

    private void onBackClick() {
        // 内容为空，直接返回
        if (StringUtils.isBlank(questionEdit.getText().toString())) {
            // Blank or whitespace-only input leaves without asking.
            onBackPressed();
        } else {
            // Any non-blank text asks before it is thrown away.
            showDiscardDialog();
        }
    }

    /**
     * @功能描述 如果输入框中有内容，点返回时提示是否放弃已输入内容
     */
    private void showDiscardDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未发布，是否继续编辑？");
            // "放弃" discards: it dismisses the dialog first, then runs the normal back action.
            dialog.setPositiveButton("放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            // "继续编辑" only closes the dialog and keeps the typed text. The false argument is passed
            // to CustomDialog as given.
            dialog.setNegativeButton("继续编辑", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or showing the dialog are logged and reported instead of
            // crashing the screen.
            CrashHandler.report(e);
        }
    }

    /**
     * Delivered on the main thread and closes this screen when a ZdaskSuccessEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZdaskSuccessEvent event) {
        finish();
    };

}
