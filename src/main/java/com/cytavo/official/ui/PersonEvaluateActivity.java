/*
 * Lets the user write a 10 to 300 character evaluation of another person's work or study
 * experience, pick how they know that person, and submit it to the server. There are two modes,
 * chosen by the boolean extra: invited evaluation first loads the invitation from the server,
 * while direct evaluation builds the screen from intent extras. Both network requests report back
 * only by posting message codes to mHandler, which shows or hides the loading dialog, fills the
 * views, or shows the outcome. The submit button is enabled only while at least 10 characters are
 * typed and the relation text is no longer the placeholder "必选".
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.AppraiseInviteBean;
import com.cytavo.official.bean.AppraiseInviteResponseBean;
import com.cytavo.official.bean.InvitePingJiaResponse;
import com.cytavo.official.bean.PersonEvaluateCompleted;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dictdialog.BaseDictDialog;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**
 *  对他人评价的界面
 *
 */
public class PersonEvaluateActivity extends BaseCustomTitleActivity implements View.OnClickListener, BaseDictDialog.OnItemClickListener {

    /**
     * Intent keys read by onCreate: the invitation id, the invitation type and the flag that
     * selects invited mode. The other direct-mode values are read with literal keys such as
     * "expId" and "gender".
     */
    public static final String EXTRA_APPRAISE_ID = "appraiseId";
    public static final String EXTRA_TYPE        = "type";
    public static final String EXTRA_BOOLEAN     = "boolean";
    public static final String EXTRA_RESPONSE_CONTENT = "responseContent";
    public static final String EXTRA_RESPONSE_TO_UID = "responsetoUid";
    public static final String EXTRA_RESPONSE_EXP_ID = "responseexpId";
    public static final String EXTRA_RESPONSE_EXP_TYPE = "responseexpType";
    public static final String EXTRA_RESPONSE_EXP_GENDER = "responseexpGender";
    
    /**
     * Invitation id taken from the intent. It is sent in every invitation load, including the
     * retry from the error tip, and as invitationId when an invited evaluation is submitted.
     */
    public int appraiseInviteId = 0;
    public int inviteType = 0;

    private TextView nameText;
    private ImageView leftButton;
    private TextView relationText;
    private TextView errorTipText;
    private TextView lengthCounter;
    private EditText evaluateInput;
    private TextView submitButton;
    private LinearLayout meLayout;
    private LinearLayout tou1Layout;
    private LinearLayout iiiLayout;
    private LinearLayout text3Layout;
    private RelativeLayout realTabContainer;
    private RelativeLayout emptyLayout;

    /**
     * Raw, untrimmed length of the input, updated in afterTextChanged. Both relation pickers
     * compare it with 10 to decide whether the submit button becomes enabled.
     */
    private int inputLength = 0;

    /**
     * Tells onDictItemClick which kind of dictionary selection it is receiving. PersonConnect is
     * the only value, so every selection routed there sets the relation.
     */
    public enum FilterType {
        PersonConnect(1);

        FilterType(int type) {
        }
    }

    /**
     * Request code checked in onActivityResult. A RESULT_OK for this code closes this screen as
     * well.
     */
    private final static int REQUEST_CODE_EVALUATE = 1000;

    /**
     * Dictionary code of the chosen relation that is sent on submit. It is forced to 10 whenever
     * the experience is a study experience and the relation is fixed to "同学".
     */
    private int relation;
    private FilterType filterType = FilterType.PersonConnect;
    private LoadingDialog loadingDialog;
    private String content;
    private String positionName;
    private String personName;
    private String schoolName;
    private String majorName;
    private String experienceText;
    private String companyName;
    /**
     * The responseExp*, responseToUid and responseGender fields are filled from the invitation
     * response and used in invited mode. The intent* fields come from extras and are used in
     * direct mode.
     */
    private int responseExpId;
    private int responseToUid;
    private int responseGender;
    private int intentExpId;
    private int intentExpType;
    private int intentGender;
    private int appraiseStatus = 0;
    /**
     * Starts at -1 so that it differs from the study type 0 until an invitation response has
     * actually been copied in.
     */
    private int responseExpType = -1;
    public boolean fromInvitation;
    /**
     * Upper limit of the evaluation length. It feeds the remaining-character counter and
     * TextLimitHelper, while the watcher and the submit check compare against the literal 300.
     */
    private int maxLength = 300;
    /**
     * Updated in onTextChanged only while it is still positive.
     */
    private int remainingLength = maxLength;
    private int currentLength;
    private boolean invitationSubmitted = false;
    private boolean dialogShown = false;

    private TextView titleText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK closes the screen. Other codes and a canceled
        // result leave it open.
        if (requestCode == REQUEST_CODE_EVALUATE) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 我的连接
            case R.id.my_personConnect_text:
                filterType = FilterType.PersonConnect;
                IDictDialog dlg =DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        mContext,DictDataManager.DictType.RELATION);
                dlg.setTitle(getString(R.string.your_connect));
                dlg.setOnItemClickListener(new BaseDictDialog.OnItemClickListener() {
                    @Override
                    public void onDictItemClick(DictItem dictItem) {
                        String str = dictItem.name;
                        relation = dictItem.code;
                        relationText.setText(str);

                        // The relation is now chosen, so only the length decides. With 9 typed
                        // characters the button stays disabled, and with 10 it turns white and
                        // clickable.
                        if (inputLength >= 10) {
                            submitButton.setClickable(true);
                            submitButton.setEnabled(true);
                            submitButton.setTextColor(Color.WHITE);
                        } else {
                            submitButton.setClickable(false);
                            submitButton.setEnabled(false);
                            // ARGB colour with alpha 0x80, a half-transparent white, used
                            // throughout as the disabled look of the submit button.
                            submitButton.setTextColor(Color.parseColor("#80ffffff"));
                        }
                    }
                });
                dlg.show();
                break;
            case R.id.leftBtn:
                finish();
                break;
            // The error tip is shown in the empty layout after a network error. Tapping it repeats
            // the invitation load with the same id.
            case R.id.error_tip_tv:
                AppraiseInviteBean appraiseInviteBean = new AppraiseInviteBean();
                appraiseInviteBean.apprsInvitId = appraiseInviteId;
                loadAppraiseInvite(appraiseInviteBean);
                break;
            case R.id.evaluateComplete:
                // Uses the trimmed text, unlike afterTextChanged, which counts raw length. Ten
                // spaces can therefore enable the button, yet tapping it only disables it again
                // and returns.
                if (evaluateInput.getText().toString().trim().length() < 10 || relationText.getText().toString().trim().equals("必选")) {
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(Color.parseColor("#80ffffff"));
                    return;
                } else if (evaluateInput.getText().toString().trim().length() > 300) {
                    Toast.makeText(mContext, "请输入10-300字", Toast.LENGTH_SHORT).show();
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(Color.WHITE);
                    return;
                } else {
                    PersonEvaluateCompleted appraiseCompleted = new PersonEvaluateCompleted();
                    appraiseCompleted.relation = relation;
                    // The untrimmed text is sent. Any newlines have already been turned into
                    // spaces by the watcher.
                    appraiseCompleted.comment = evaluateInput.getText().toString();
                    // 受邀评价
                    if (fromInvitation) {
                        // Invited mode takes the experience id and type from the invitation
                        // response, and direct mode takes them from the intent. invitationId 0
                        // marks a direct evaluation.
                        appraiseCompleted.expId = responseExpId;
                        appraiseCompleted.expType = responseExpType;
                        appraiseCompleted.invitationId = appraiseInviteId;
                    }
                    // 直接评价
                    else {
                        appraiseCompleted.expId = intentExpId;
                        appraiseCompleted.expType = intentExpType;
                        appraiseCompleted.invitationId = 0;
                    }
                    submitEvaluation(appraiseCompleted);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_evaluate);
        // Views must be looked up before the intent handling below, because the direct branch
        // writes to nameText, relationText, evaluateInput and titleText right away.
        myInitView();
        // 读取传入参数
        if (getIntent() != null) {
            appraiseInviteId = getIntent().getIntExtra(EXTRA_APPRAISE_ID, 0);
            inviteType = getIntent().getIntExtra(EXTRA_TYPE, 0);
            fromInvitation = getIntent().getBooleanExtra(EXTRA_BOOLEAN, false);
            // expType is read here and again a few lines down. Both reads use the same key and
            // default, so intentExpType gets the same value.
            intentExpType = getIntent().getIntExtra("expType",0);
            personName = getIntent().getStringExtra("name");
            schoolName = getIntent().getStringExtra("school");
            majorName = getIntent().getStringExtra("major");
            intentExpId = getIntent().getIntExtra("expId", 0);
            intentExpType = getIntent().getIntExtra("expType",0);
            companyName = getIntent().getStringExtra("company");
            positionName = getIntent().getStringExtra("position");
            intentGender = getIntent().getIntExtra("gender",0);
        }
        // 受邀评价：先加载邀请信息
        if (fromInvitation) {
            AppraiseInviteBean appraiseInviteBean = new AppraiseInviteBean();
            appraiseInviteBean.apprsInvitId = appraiseInviteId;
            loadAppraiseInvite(appraiseInviteBean);
        }
        // 直接评价
        else {
            // Type 1 is a work experience, and the user must pick a relation. Any other type is
            // shown as a study experience with the relation locked to "同学", code 10. This means
            // the submit button depends only on the text length.
            if (intentExpType == 1) {
                nameText.setText(personName + "在“" + companyName + "任" + positionName + "”的工作经历");
                relationText.setClickable(true);
            } else {
                nameText.setText(personName + "在“" + schoolName + "就读" + majorName + "”的学习经历");
                relationText.setClickable(false);
                relationText.setEnabled(false);
                relationText.setText("同学");
                relation = 10;
            }
            // Gender 2 selects the wording with 她, and any other value, including the default 0,
            // selects 他.
            if (intentGender == 2) {
                evaluateInput.setHint("你可以从下面来评价：她工作中最擅长的方面、她最突出的职场特点,与她合作的整体感觉，10-300字。");
                titleText.setText("对她的评价");
            } else {
                evaluateInput.setHint("你可以从下面来评价：他工作中最擅长的方面、他最突出的职场特点,与他合作的整体感觉，10-300字。");
                titleText.setText("对他的评价");
            }
        }
        // Listeners are attached only after the mode-specific setup, so the text watcher starts
        // from the relation text already chosen above.
        setClickListener();
        myevaluateInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops messages still queued for this handler, so results already posted do not touch
        // views or start dialogs after the screen is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }




    @Override
    public void onDictItemClick(DictItem dictItem) {
        switch (filterType) {
            case PersonConnect:
                String str = dictItem.name;
                relation = dictItem.code;
                relationText.setText(str);

                if (inputLength >= 10) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(Color.WHITE);
                } else {
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(Color.parseColor("#80ffffff"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-button notice that the person was already evaluated, with the pronoun chosen by
     * the invitation's gender. Any exception while building or showing it is logged and saved
     * through CrashHandler instead of being thrown.
     */
    private void showAlreadyEvaluatedDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setVisible();
            if (responseGender == 2) {
                dialog.setMessage("您已对她评价，不能重复评价！");
            } else {
                dialog.setMessage("您已对他评价，不能重复评价！");
            }

            dialog.setNegativeButton("确定", false, new View.OnClickListener() {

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
     * Same one-button notice pattern, with a fixed message asking the user to submit again.
     */
    private void showSubmitFailedDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setVisible();
            dialog.setMessage("提交失败，请重新提交！");

            dialog.setNegativeButton("确定", false, new View.OnClickListener() {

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
     * true shows the form sections and the separator view and hides the empty layout, and false
     * does the opposite. MSG_NETWORK_ERROR passes false, and both invitation results pass true.
     */
    private void setContentVisible(boolean visible) {
        meLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        tou1Layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        iiiLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        text3Layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        realTabContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        findViewById(R.id.xianer).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The counter shows characters left, not characters used. For example, 12 trimmed characters
     * display 288.
     */
    private void updateRemainingCount(int curentLength) {
        lengthCounter.setText(String.valueOf(maxLength - curentLength));
    }

    private void myevaluateInput() {

        // The watcher keeps three rules on every change: the button state, no newlines, and the
        // length cap.
        evaluateInput.addTextChangedListener(new TextWatcher() {


            private int selectionStart;
            private int selectionEnd;

            // The selection is captured before any edits below, so the cap step can remove the
            // character just before the cursor.
            public void afterTextChanged(Editable s) {
                selectionStart = evaluateInput.getSelectionStart();
                selectionEnd = evaluateInput.getSelectionEnd();
                inputLength = s.length();
                // Under 10 characters always disables the button. At 10 or more it also needs a
                // relation other than the placeholder "必选".
                if (inputLength < 10) {
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(Color.parseColor("#80ffffff"));
                } else {
                    if (relationText.getText().toString().trim().equals("必选")) {
                        submitButton.setClickable(false);
                        submitButton.setEnabled(false);
                        submitButton.setTextColor(Color.parseColor("#80ffffff"));
                    } else {
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(Color.WHITE);
                    }
                }
                // 换行替换为空格
                for (int i=0;i<s.toString().length();i++){
                    if (s.charAt(i) == '\n'){
                        s.replace(i,i+1, " ");
                    }
                }

                // Removes from one position before the selection start up to the selection end.
                // For a single character typed at the end of 300, the selection is at 301, so the
                // range [300, 301) drops just that character.
                if (s.length() > 300) {
                    s.delete(selectionStart - 1, selectionEnd);
                } 

                // The counter is based on trimmed length, so leading and trailing spaces do not
                // use up the displayed allowance.
                updateRemainingCount(s.toString().trim().length());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentLength = s.length();
                if (remainingLength > 0) {
                    remainingLength = maxLength - evaluateInput.getText().length();
                }
            }



        });


        // Applied after the watcher is registered, using the same input, counter view and
        // maxLength.
        TextLimitHelper.limitLength(mContext,evaluateInput,lengthCounter,maxLength);
    }



    private void setClickListener() {
        // Every registered view shares onClick. A click whose id has no case there falls to
        // default and does nothing.
        submitButton.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        errorTipText.setOnClickListener(this);
        relationText.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void myInitView() {
        titleText = (TextView)findViewById(R.id.texttitle);
        nameText = (TextView)findViewById(R.id.name);
        leftButton = (ImageView)findViewById(R.id.leftBtn);
        relationText = (TextView)findViewById(R.id.my_personConnect_text);
        errorTipText = (TextView)findViewById(R.id.error_tip_tv);
        lengthCounter = (TextView)findViewById(R.id.textViewLength);
        evaluateInput = (EditText)findViewById(R.id.evaluateConvert);
        submitButton = (TextView)findViewById(R.id.evaluateComplete);
        meLayout = (LinearLayout)findViewById(R.id.layout_me_relative);
        tou1Layout = (LinearLayout)findViewById(R.id.tou1);
        iiiLayout = (LinearLayout)findViewById(R.id.layout_iii);
        text3Layout = (LinearLayout)findViewById(R.id.text3);
        realTabContainer = (RelativeLayout)findViewById(R.id.realtabcon);
        emptyLayout = (RelativeLayout)findViewById(R.id.empty_layout);
        // The button only starts with the dimmed colour here. Its enabled state is first set by
        // the watcher or by a relation choice.
        submitButton.setTextColor(Color.parseColor("#80ffffff"));
        // Placeholder heading that onCreate or the invitation handlers overwrite.
        nameText.setText("他在....的经历");
    }


    /**
     * Shown after a successful invited submission. The cancel button dismisses the dialog and
     * finishes the screen. "前往查看" opens SelfCardActivity for responseToUid without finishing this
     * screen.
     */
    private void showSubmitSuccessDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("评价成功，对方确认后将展示在他的名片中，是否前往查看他的名片？");

            dialog.setPositiveButton(R.string.picker_view_btn_cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }

            });

            dialog.setNegativeButton("前往查看", false, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent=new Intent(mContext, SelfCardActivity.class);
                    intent.putExtra("uid", responseToUid);
                    mContext.startActivity(intent);
                }

            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /******************************* 网络请求 **********************************/
    /**
     * 加载评价邀请信息
     */
    private void loadAppraiseInvite(AppraiseInviteBean appraiseInviteBean) {
        // Posts the bean as JSON to the invitation endpoint. onSend and onDone bracket the request
        // with the loading dialog, and a failure or missing network hides the form through
        // MSG_NETWORK_ERROR.
        NetworkManager.getInstance(this).sendRequest(ApiUrls.APPRAISE_INVITE_URL, JsonUtil.toJson(appraiseInviteBean), null, new ResultListener() {

            @Override
            public void onResult(String result) {
                AppraiseInviteResponseBean bean = JsonUtil.parseAppraiseInvite(result);
                // A response that does not parse is ignored, so the form stays as it was.
                if (null == bean) {
                    return;
                }

                // The data fields are copied before the code is checked. This lets the
                // MSG_INVITE_FAILED handler still use whatever invitation data came back with a
                // nonzero code.
                content = bean.data.content;
                responseExpId = bean.data.expId;
                responseToUid = bean.data.toUid;
                responseExpType = bean.data.expType;
                responseGender = bean.data.gender;
                if (bean.code == 0) {
                    mHandler.obtainMessage(MSG_INVITE_LOADED).sendToTarget();

                } else {
                    try {
                        // The server's message is sent along as msg.obj so the failure handler can
                        // toast it. An exception here is saved through CrashHandler instead of
                        // being thrown.
                        mHandler.obtainMessage(MSG_INVITE_FAILED, bean.data.msg).sendToTarget();
                    } catch (Exception e) {
                        CrashHandler.saveCrashLog(e);
                    }

                }
            }

            @Override
            public void onSend() {
                mHandler.obtainMessage(MSG_INVITE_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
            }

            @Override
            public void onDone() {
                mHandler.sendEmptyMessage(MSG_INVITE_HIDE_LOADING);
            }

            @Override
            public void onFailure(NetworkException exception) {
                mHandler.obtainMessage(MSG_NETWORK_ERROR, getString(R.string.network_error)).sendToTarget();
            }

            @Override
            public void onNoNetwork() {
                mHandler.obtainMessage(MSG_NETWORK_ERROR, getString(R.string.network_null)).sendToTarget();
            }

        });
    }

    /**
     * 提交评价接口
     */
    private void submitEvaluation(PersonEvaluateCompleted personEvaluateCompleted) {
        // Posts the evaluation as JSON. Unlike the invitation load, network failures only show a
        // toast through MSG_TOAST, so the typed text stays on screen.
        NetworkManager.getInstance(this).sendRequest(ApiUrls.APPRAISE_SUBMIT_URL,
                JsonUtil.toJson(personEvaluateCompleted), null, new ResultListener() {

                    @Override
                    public void onResult(String result) {
                        InvitePingJiaResponse invitePingJiaResponse = JsonUtil.parseInvitePingJiaResponse(result);
                        if (null == invitePingJiaResponse) {
                            return;
                        }

                        String msg = invitePingJiaResponse.data.get("msg");
                        String result1 = invitePingJiaResponse.result;

                        // Code 0 means success. Any other code passes the "msg" entry of data to
                        // MSG_SUBMIT_ERROR.
                        if (invitePingJiaResponse.code == 0) {
                            mHandler.obtainMessage(MSG_SUBMIT_OK).sendToTarget();
                        } else {
                            try {
                                mHandler.obtainMessage(MSG_SUBMIT_ERROR, invitePingJiaResponse.data.get("msg")).sendToTarget();
                            } catch (Exception e) {
                                CrashHandler.saveCrashLog(e);
                            }
                        }
                    }

                    @Override
                    public void onSend() {
                        mHandler.obtainMessage(MSG_SHOW_LOADING, getString(R.string.dlg_msg_submiting)).sendToTarget();
                    }

                    @Override
                    public void onDone() {
                        mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        mHandler.obtainMessage(MSG_TOAST, getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void onNoNetwork() {
                        mHandler.obtainMessage(MSG_TOAST, getString(R.string.network_null)).sendToTarget();
                    }

                });
    }

    /**
     * Opens a dictionary dialog of the given type, optionally with an unlimited option. Selections
     * are delivered to this activity's onDictItemClick.
     */
    private void showDictDialog(IDictDialog.DictDialogType dialogType, DictDataManager.DictType dictType, String title, boolean showUnlimited) {
        IDictDialog dialog = DictDialogFactory.create(dialogType, mContext, dictType);
        dialog.setTitle(title);
        if (showUnlimited) {
            dialog.addUnlimitedOption();
        }
        dialog.setOnItemClickListener(this);
        dialog.show();
    }


    /**
     * Instance constants used as case labels in mHandler. Each request path has its own loading
     * codes, but both pairs handle the loading dialog the same way.
     */
    private final int MSG_SUBMIT_OK = 2012, MSG_TOAST = 2013, MSG_SUBMIT_ERROR = 20132, MSG_SHOW_LOADING = 2014, MSG_HIDE_LOADING = 2015,
            MSG_INVITE_LOADED = 20121, MSG_INVITE_FAILED = 20131, MSG_NETWORK_ERROR = 20134, MSG_INVITE_LOADING = 20141, MSG_INVITE_HIDE_LOADING = 20151;
    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main thread. That is why the network callbacks post messages here instead of touching
     * views themselves.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_OK:
                    // Invited mode keeps the screen open behind the success dialog. Direct mode
                    // returns RESULT_OK to its caller and closes.
                    if (fromInvitation) {
                        showSubmitSuccessDialog();
                        invitationSubmitted = true;
                    } else {
                        Toast.makeText(mContext, "评价成功，对方确认后将展示在他的简历中", Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case MSG_TOAST:
                    ToastFactory.getToast(mContext, (String) msg.obj).show();
                    break;
                case MSG_SUBMIT_ERROR:
                    // 受邀评价
                    if (fromInvitation) {
                        try {
                            final CustomDialog dialog = new CustomDialog(mContext);
                            dialog.setTitle(R.string.prompt);
                            dialog.setVisible();
                            dialog.setMessage(((String) msg.obj) + "！");

                            dialog.setNegativeButton("确定", false, new View.OnClickListener() {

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
                    // 直接评价
                    else {
                        ToastFactory.getToast(mContext, (String) msg.obj).show();
                    }
                    break;
                case MSG_SHOW_LOADING:
                    String hintWork = (String) msg.obj;
                    // Reuses the dialog if one exists. The hide case sets it back to null, so the
                    // next request creates a fresh one.
                    if (null == loadingDialog) {
                        loadingDialog = new LoadingDialog(PersonEvaluateActivity.this);
                    }
                    loadingDialog.setMessage(hintWork);
                    loadingDialog.show();
                    break;
                case MSG_HIDE_LOADING:
                    // Closes the dialog only while it is showing. A hide message with no dialog
                    // does nothing.
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    setContentVisible(false);
                    break;
                case MSG_INVITE_LOADED:
                    setContentVisible(true);
                    // An empty content falls back to the generic heading, and otherwise the
                    // server's text is shown as is.
                    if (StringUtils.isEmpty(content)) {
                        nameText.setText("他在....的经历");
                    } else {
                        nameText.setText(content);
                    }

                    if (responseGender == 2){
                        evaluateInput.setHint("你可以从下面来评价：她工作中最擅长的方面、她最突出的职场特点，与她合作的整体感觉，10-300字。");
                        titleText.setText("对她的评价");
                    } else {
                        evaluateInput.setHint("你可以从下面来评价：他工作中最擅长的方面、他最突出的职场特点，与他合作的整体感觉，10-300字。");
                        titleText.setText("对他的评价");
                    }

                    // Expression type 0 from the invitation locks the relation to "同学" with code
                    // 10. Any other type resets the relation to the "必选" placeholder, which keeps
                    // submit disabled until the user picks one.
                    if(responseExpType == 0){
                        relationText.setClickable(false);
                        relationText.setText("同学");
                        relation = 10;
                    } else {
                        relationText.setText("必选");
                        relationText.setClickable(true);
                    }
                    break;
                case MSG_INVITE_FAILED:
                    setContentVisible(true);
                    if (StringUtils.isEmpty(content)) {
                        nameText.setText("他在....的经历");
                    } else {
                        nameText.setText(content);
                    }

                    if (responseGender == 2){
                        evaluateInput.setHint("你可以从下面来评价：她工作中最擅长的方面、她最突出的职场特点，与她合作的整体感觉，10-300字。");
                        titleText.setText("对她的评价");
                    } else {
                        evaluateInput.setHint("你可以从下面来评价：他工作中最擅长的方面、他最突出的职场特点，与他合作的整体感觉，10-300字。");
                        titleText.setText("对他的评价");
                    }

                    // When content is empty and the uid, gender and experience id are all 0, the
                    // response carried no usable invitation. In that case the relation stays
                    // selectable, and the expType 0 branch is skipped even though expType would
                    // also read 0 then.
                    if(StringUtils.isEmpty(content)&&responseToUid==0&&responseGender==0&&responseExpId==0){
                        relationText.setText("必选");
                        relationText.setClickable(true);
                    } else if(responseExpType == 0){
                        relationText.setClickable(false);
                        relationText.setText("同学");
                        relation = 10;
                    } else {
                        relationText.setText("必选");
                        relationText.setClickable(true);
                    }

                    // The failure message is shown after the form has been filled, so the user can
                    // still write and submit.
                    ToastFactory.getToast(mContext, (String) msg.obj).show();
                    break;
                case MSG_INVITE_LOADING:
                    // The invitation load shows the same loading dialog as submission, with the
                    // text passed in by onSend.
                    String hintSubmit = (String) msg.obj;
                    if (null == loadingDialog) {
                        loadingDialog = new LoadingDialog(PersonEvaluateActivity.this);
                    }
                    loadingDialog.setMessage(hintSubmit);
                    loadingDialog.show();
                    break;
                case MSG_INVITE_HIDE_LOADING:
                    if (null != loadingDialog && loadingDialog.isShowing()) {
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
