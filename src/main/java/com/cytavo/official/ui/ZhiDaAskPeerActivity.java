/*
 * Composes a question for the persons passed in the intent under "personSelectedList", shows up to
 * three of their avatars, and posts the question to them. The text is capped at maxLength
 * characters with a live counter, and submitting needs at least 10 characters. Submitting joins
 * the uids with commas, posts them with the trimmed text, and on success opens
 * AnsweredDetailActivity with the returned questionId before closing. Going back with text entered
 * asks for confirmation first.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.bean.ZhidaAskQuesttionRequestBean;
import com.cytavo.official.bean.ZhidaSearchPersonResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CircleImageViewWithVipIcon;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

public class ZhiDaAskPeerActivity extends BaseCustomTitleActivity {

    private ImageView backImage;
    private LinearLayout avatarContainer;
    private ImageView moreImage;
    private EditText questionEdit;
    private TextView wordCountText;
    private Button submitButton;

    /**
     * Shared by TextLimitHelper, the watcher's truncation and the counter text.
     */
    private int maxLength = 100;
    /**
     * Filled from the intent in initAvatars; submitQuestion depends on it being set.
     */
    private ArrayList<ZhidaSearchPersonResponseBean.Person> selectedPersons;

    private void submitQuestion() {
        if(selectedPersons != null && selectedPersons.size() >0){
            // Comma join without a trailing comma: uids 4 and 9 become "4,9".
            StringBuffer userIds = new StringBuffer();
            for(int i=0;i<selectedPersons.size();i++){
                int uid = selectedPersons.get(i).uid;
                if(i == selectedPersons.size()-1){
                    userIds.append(uid);
                }else{
                    userIds.append(uid + ",");
                }
            }
            showLoadingDialog();
            ZhidaAskQuesttionRequestBean requestBean = new ZhidaAskQuesttionRequestBean();
            requestBean.uidList = userIds.toString();
            // Trimmed before sending, while the watcher's 10-character minimum counts the
            // untrimmed text.
            requestBean.questionContent = questionEdit.getText().toString().trim();
            requestBean.questionType = 1;
            RequestManager.getInstance().post(ApiUrls.ZHIDA_ASK_QUESTION_PEER, requestBean, ZhidaAskCompanyResponseBean.class, null, mContext,
                    new ResponseHandler<ZhidaAskCompanyResponseBean>() {

                        @Override
                        public void onSuccess(ZhidaAskCompanyResponseBean response) {
                            // Requires code 0, non-null data and a non-zero questionId; the id is
                            // passed on as the "questionId" extra, and finish removes this screen
                            // so going back from the detail does not return to it.
                            if (response.code == 0 && response.data != null && response.data.questionId != 0) {
                                ToastFactory.showToast(mContext, "提问成功");
                                Intent intent = new Intent(mContext, AnsweredDetailActivity.class);
                                intent.putExtra("questionId", response.data.questionId);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastFactory.showToast(mContext, "提问失败");
                            }

                        }

                        @Override
                        public void onFailed(String error) {
                            ToastFactory.showToast(mContext, "提问失败");
                        }

                        @Override
                        public void onNoNet() {
                            ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onFinish() {
                            // Undoes the setClickable(false) done in the click listener, for every
                            // outcome.
                            submitButton.setClickable(true);
                            closeLoadingDialog();
                        }

                    });
        }
    }

    private void handleBackPress() {
        // Leaves directly on empty input; otherwise it asks through showDiscardDialog.
        if (StringUtils.isEmpty(questionEdit.getText().toString())) {
            ZhiDaAskPeerActivity.this.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        avatarContainer = (LinearLayout) findViewById(R.id.ll_peer);
        moreImage = (ImageView) findViewById(R.id.iv_more);
        moreImage.setVisibility(View.GONE);

        questionEdit = (EditText) findViewById(R.id.et_question);
        TextLimitHelper.limitLength(mContext, questionEdit, null, maxLength);
        wordCountText = (TextView) findViewById(R.id.tv_words);
        submitButton = (Button) findViewById(R.id.btn_ask_question);
    }

    private void initAvatars() {
        // Precondition: the intent must carry this list, since its size is read right away.
        selectedPersons = getIntent().getParcelableArrayListExtra("personSelectedList");
        // Caps at three: 5 persons give 3 avatars plus the more icon, and 2 persons give 2
        // avatars.
        int max = 3;
        if(selectedPersons.size() > 3){
            max = 3;
        }else{
            max =selectedPersons.size();
        }
        for(int i = 0; i < max ;i++){
            ZhidaSearchPersonResponseBean.Person item = selectedPersons.get(i);
            CircleImageViewWithVipIcon civ = new CircleImageViewWithVipIcon(mContext);

            // 50dp square avatars with an 8dp right margin, converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,50.0F), DensityUtil.dip2px(mContext,50.0F));
            params.setMargins(0, 0, DensityUtil.dip2px(mContext,8.0F), 0);
            civ.setLayoutParams(params);
            civ.setImageView(item.avatar);
            civ.setVip(item.vip == 1);

            // Inserted ahead of the container's last child, so avatars keep selection order in
            // front of that trailing view.
            avatarContainer.addView(civ, avatarContainer.getChildCount()-1);

            if(selectedPersons.size() > 3){
                moreImage.setVisibility(View.VISIBLE);
            }
        }

    }

    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        questionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over the limit, for example from a paste, is cut to its first maxLength
                // characters with a toast; setText fires this watcher again with the shortened
                // text.
                if (questionEdit.getText().length() > maxLength) {
                    ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
                    questionEdit.setText(questionEdit.getText().toString().substring(0, maxLength));
                }
                wordCountText.setText(questionEdit.getText().length() + " / " + maxLength);
                // 9 characters keep submit disabled; 10 enable it.
                if (questionEdit.getText().length() >= 10) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Blocks double taps while the post runs; onFinish makes it clickable again.
            	submitButton.setClickable(false);
                submitQuestion();
            }
        });
    }

    private void showDiscardDialog() {
        // The positive button closes the dialog and leaves the screen, and the negative one only
        // closes it so editing continues. Exceptions are printed and saved through CrashHandler.
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未发布，是否继续编辑？");
            dialog.setPositiveButton("放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ZhiDaAskPeerActivity.this.onBackPressed();
                }
            });
            dialog.setNegativeButton("继续编辑", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_ask_peer, "");
        setTitleLayoutEnable(false);
        // initViews must run first because initAvatars fills avatarContainer and moreImage, and
        // bindListeners attaches to the same views.
        initViews();
        initAvatars();
        bindListeners();
    }
}
