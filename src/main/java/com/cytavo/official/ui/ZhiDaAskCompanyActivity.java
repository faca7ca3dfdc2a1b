/*
 * Lets the user ask one question of one or more companies whose ids, logos and name arrive in the
 * launching intent. On creation it builds the views, shows up to three logos from the intent,
 * wires the listeners, then requests the employee-count line for the joined company ids. A text
 * watcher caps the question at maxLength characters, updates the counter and enables the ask
 * button once the question has ten characters. Submitting posts the trimmed text with the same
 * comma-joined ids; a reply with a non-zero questionId opens that question's detail and closes
 * this screen. Leaving with unsent text first asks whether to discard it.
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
import com.cytavo.official.bean.GetAskBlockInfoRequestBean;
import com.cytavo.official.bean.GetAskBlockInfoResponseBean;
import com.cytavo.official.bean.ZhidaAskCompanyRequestBean;
import com.cytavo.official.bean.ZhidaAskCompanyResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 问公司
 */
public class ZhiDaAskCompanyActivity extends BaseCustomTitleActivity {
    private ImageView backButton;

    private LinearLayout companyLayout;

    private ImageView moreButton;

    private TextView employeeCountText;

    private EditText questionEdit;

    private TextView wordCountText;

    private Button askButton;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Runs in parallel with corpLogos: parseIntent shows logos only when both lists are non-empty
     * and of equal size.
     */
    private ArrayList<Integer> corpIds;

    private ArrayList<String> corpLogos;

    /**
     * Inserted into the employee-count line when exactly one company is asked.
     */
    private String corpName;

    /**
     * Character cap shared by the length limiter, the text watcher's truncation and the "n / 100"
     * counter.
     */
    private int maxLength = 100;

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        companyLayout = (LinearLayout) findViewById(R.id.ll_company);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        // Hidden until parseIntent finds more than three companies.
        moreButton.setVisibility(View.GONE);

        employeeCountText = (TextView) findViewById(R.id.tv_employee_count);

        questionEdit = (EditText) findViewById(R.id.et_question);

        TextLimitHelper.limitLength(mContext, questionEdit, null, maxLength);

        wordCountText = (TextView) findViewById(R.id.tv_words);

        askButton = (Button) findViewById(R.id.btn_ask_question);

        imageLoader = ImageLoader.getInstance();
        // Logos with an empty URI or a failed load show bg_no_logo; loaded images are cached in
        // memory and on disk and scaled to fit the view exactly.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_no_logo).showImageOnFail(R.drawable.bg_no_logo)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * 加载公司信息
     */
    private void loadCompanyInfo() {
        StringBuffer content = new StringBuffer();
        // Joins the ids with commas and no trailing comma: [12, 34, 56] becomes "12,34,56", and a
        // single id 7 becomes "7".
        for (int i = 0; i < corpIds.size(); i++) {
            int id = corpIds.get(i).intValue();
            if (i == corpIds.size() - 1) {
                content.append(id);
            } else {
                content.append(id + ",");
            }
        }
        showLoadingDialog();
        GetAskBlockInfoRequestBean requestBean = new GetAskBlockInfoRequestBean();
        requestBean.type = 1;
        requestBean.corpIds = content.toString();
        RequestManager
                .getInstance()
                .post(
                        ApiUrls.GET_ASK_BLOCK_INFO,
                        requestBean,
                        GetAskBlockInfoResponseBean.class,
                        null,
                        mContext,
                        new ResponseHandler<GetAskBlockInfoResponseBean>() {
                            @Override
                            public void onFinish() {
                                // Closes the loading dialog shown just before the post.
                                closeLoadingDialog();
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                            }

                            @Override
                            public void onSuccess(
                                    GetAskBlockInfoResponseBean result) {
                                // A non-zero code, missing data or an empty countStr leaves the
                                // count line as the layout defines it.
                                if (result.code == 0) {
                                    if (result.data != null
                                            && !StringUtils.isEmpty(result.data.countStr)) {
                                        // One company gets the formatted title built from the
                                        // server's count string and corpName; several companies
                                        // get a fixed title instead.
                                        if (corpIds.size() == 1) {
                                            employeeCountText
                                                    .setText(String
                                                            .format(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.ask_company_title2),
                                                                    result.data.countStr,
                                                                    corpName));
                                        } else {
                                            employeeCountText
                                                    .setText(R.string.ask_company_title3);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNoNet() {
                                // With no network, only a toast is shown and the count line is
                                // left unchanged.
                                ToastFactory
                                        .showToast(
                                                mContext,
                                                getResources()
                                                        .getString(
                                                                R.string.network_error));
                            }
                        });
    }

    /**
     * 解析意图
     */
    private void parseIntent() {
        Intent intent = getIntent();
        corpIds = intent.getIntegerArrayListExtra("corpIds");
        corpLogos = intent.getStringArrayListExtra("corpLogos");
        corpName = intent.getStringExtra("corpName");
        // If either list is missing or empty, or the two lists differ in size, no logos are added
        // and the more button stays hidden.
        if (corpIds == null || corpIds.size() <= 0 || corpLogos == null
                || corpLogos.size() <= 0) {
            return;
        }
        if (corpIds.size() != corpLogos.size()) {
            return;
        }
        // 设置公司图标
        int count = corpIds.size() > 3 ? 3 : corpIds.size();
        for (int i = 0; i < count; i++) {
            ImageView logo = new ImageView(mContext);
            // Each logo is a 50dp square with an 8dp right margin, converted to pixels for the
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dip2px(mContext, 50.0F), DensityUtil.dip2px(
                            mContext, 50.0F));
            params.setMargins(0, 0, DensityUtil.dip2px(mContext, 8.0F), 0);
            logo.setLayoutParams(params);
            imageLoader.displayImage(corpLogos.get(i), logo, displayOptions);

            // Inserting at the index of the current last child keeps that child at the end: with
            // one child X, the first logo goes to index 0 giving [L0, X] and the second to index 1
            // giving [L0, L1, X].
            companyLayout.addView(logo, companyLayout.getChildCount() - 1);
            if (corpIds.size() > 3) {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // The back icon goes through handleBack, so unsent text triggers the discard prompt
        // instead of leaving at once.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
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
                // Calling setText here fires this watcher again; on that pass the length equals
                // maxLength, so the text is not cut a second time and the counter is refreshed.
                if (questionEdit.getText().length() > maxLength) {
                    ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
                    questionEdit.setText(questionEdit.getText().toString()
                            .substring(0, maxLength));
                }
                // The counter shows the raw length with spaces included, e.g. "12 / 100".
                // submitQuestion trims the text, so the question sent can be shorter than the
                // length shown here or the ten-character threshold below.
                wordCountText.setText(questionEdit.getText().length()
                        + " / " + maxLength);
                // 当问题字数不少于10字时，按钮可用
                if (questionEdit.getText().length() >= 10) {
                    askButton.setEnabled(true);
                } else {
                    askButton.setEnabled(false);
                }
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while the request is in flight; the request handler's
                // onFinish makes the button clickable again.
                askButton.setClickable(false);
                submitQuestion();
            }
        });
    }

    /**
     * 显示放弃对话
     */
    private void showDiscardDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(
                    mContext);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未发布，是否继续编辑？");
            // Discarding dismisses the dialog and then goes back; the negative button only
            // dismisses it and keeps the typed text.
            dialog.setPositiveButton("放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            dialog.setNegativeButton("继续编辑", false,
                    new View.OnClickListener() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhida_ask_company, "问公司");
        setTitleLayoutEnable(false);

        // initViews must run first because parseIntent draws logos with imageLoader,
        // displayOptions, companyLayout and moreButton. loadCompanyInfo needs the corpIds and
        // corpName that parseIntent reads, so it runs last.
        initViews();
        parseIntent();
        setListeners();
        loadCompanyInfo();
    }

    /**
     * 提交问题
     */
    private void submitQuestion() {
        //设置参数列表
        StringBuffer content = new StringBuffer();
        // This is the same comma join as in loadCompanyInfo, e.g. [12, 34] becomes "12,34".
        for (int i = 0; i < corpIds.size(); i++) {
            int id = corpIds.get(i).intValue();
            if (i == corpIds.size() - 1) {
                content.append(id);
            } else {
                content.append(id + ",");
            }
        }
        showLoadingDialog();
        ZhidaAskCompanyRequestBean requestBean = new ZhidaAskCompanyRequestBean();
        // Leading and trailing whitespace is dropped before the question is sent.
        requestBean.questionContent = questionEdit.getText().toString().trim();
        requestBean.corpIds = content.toString();
        RequestManager
                .getInstance()
                .post(
                        ApiUrls.ZHIDA_ASK_COMPANY,
                        requestBean,
                        ZhidaAskCompanyResponseBean.class,
                        null,
                        mContext,
                        new ResponseHandler<ZhidaAskCompanyResponseBean>() {
                            @Override
                            public void onFinish() {
                                askButton.setClickable(true);
                                closeLoadingDialog();
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                ToastFactory.showToast(mContext,
                                        "提问失败");
                            }

                            @Override
                            public void onSuccess(
                                    ZhidaAskCompanyResponseBean result) {
                                // Success needs code 0, data present and a non-zero questionId;
                                // anything else is shown as a failed question.
                                if (result.code != 0 || result.data == null
                                        || result.data.questionId == 0) {
                                    ToastFactory.showToast(mContext,
                                            "提问失败");
                                } else {
                                    ToastFactory.showToast(mContext,
                                            "提问成功");
                                    // Opens the new question's detail and finishes this screen, so
                                    // going back from the detail skips this form.
                                    Intent intent = new Intent(
                                            mContext,
                                            AnsweredDetailActivity.class);
                                    intent.putExtra("questionId",
                                            result.data.questionId);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onNoNet() {
                                ToastFactory
                                        .showToast(
                                                mContext,
                                                getResources()
                                                        .getString(
                                                                R.string.network_error));
                            }
                        });
    }

    /**
     * 处理返回
     */
    private void handleBack() {
        // An empty editor leaves at once; any text, even spaces, brings up the discard prompt.
        if (StringUtils.isEmpty(questionEdit.getText().toString())) {
            onBackPressed();
        } else {
            showDiscardDialog();
        }
    }
}
