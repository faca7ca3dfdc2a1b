/*
 * Lets the user write a text answer to the question given by the "questionId" intent extra, and
 * submits it from the title-bar publish button. The TextWatcher caps input at maxLength
 * characters, updates the counter, and enables publishing only at 10 or more characters.
 * submitAnswer posts the text through RequestManager. On response code 0 it broadcasts
 * UnAnsweredSuccessEvent, opens AnsweredDetailActivity for the same question and finishes. Code
 * CODE_MSG shows the server's message, and any other code shows a failure toast.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AnswerQuestionRequestBean;
import com.cytavo.official.bean.AnswerQuestionResponseBean;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

public class ZdEditorAnswerActivity extends BaseCustomTitleActivity {

	/**
	 * Response code whose data.msg is shown to the user instead of treating the post as done.
	 */
	public static final int CODE_MSG = 100;
	private EditText contentEdit;
	private TextView wordCountText;
	public int questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zd_publish_comment_activity, "编辑回答");
		questionId = getIntent().getIntExtra("questionId", 0);
		initViews();
		bindListeners();
	}

	/**
	 * Character limit shared by the watcher, the counter and TextLimitHelper.
	 */
	private int maxLength = 1000;// 允许输入的最大长度

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		// 提交答案
		addDefine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAnswer();
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard right after submitAnswer returns.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							contentEdit.getApplicationWindowToken(), 0);
				}
			}
		});
		// 输入内容监控 ,设置输入内容限制的范围
		contentEdit.addTextChangedListener(new TextWatcher() {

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
				// Pasting 1005 characters trims to the first 1000. Calling setText fires this
				// watcher again, and the second pass sees 1000 characters and sets the counter to
				// "1000 / 1000".
				if (contentEdit.getText().length() > maxLength) {
					ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
					contentEdit.setText(contentEdit.getText().toString()
							.substring(0, maxLength));
				}
				// 更新字数提示
				wordCountText.setText(contentEdit.getText().length() + " / "
						+ maxLength);
				// Example: with 9 characters the button stays at 0.4 alpha and disabled; the tenth
				// character enables it.
				if (contentEdit.getText().length() >= 10) { // 输入的内容必须大于等于10才可以发布在线回答

					addDefine.setEnabled(true);
					addDefine.setClickable(true);
					addDefine.setTextColor(getResources().getColor(R.color.white));
					addDefine.setAlpha(1f);

				} else {// 不足10个字
					addDefine.setAlpha(0.4f);
					addDefine.setEnabled(false);
					addDefine.setClickable(false);
				}
			}
		});

	}

	/**
	 * 初始化页面上的View
	 */
	private void initViews() {
		findViewById(R.id.left_iv).setVisibility(View.GONE);
		findViewById(R.id.basetext).setVisibility(View.VISIBLE);
		// 头部提交按钮设置
		addDefine.setVisibility(View.VISIBLE);
		addDefine.setText("发布");
		// Publishing starts disabled until the watcher sees at least 10 characters.
		addDefine.setAlpha(0.4f);
		addDefine.setEnabled(false);
		addDefine.setClickable(false);
		// 字数提示
		wordCountText = (TextView) findViewById(R.id.tv_words);
		wordCountText.setVisibility(View.VISIBLE);
		wordCountText.setText("0" + "/" + maxLength);

		// 输入框
		contentEdit = (EditText) findViewById(R.id.et_question);
		contentEdit.setHint("输入你的回答");
		TextLimitHelper.limitLength(mContext, contentEdit, null, maxLength);

	}

	/**
	 * 提交答案
	 */
	private void submitAnswer() {
		// Empty text sends nothing.
		if (TextUtils.isEmpty(contentEdit.getText()))
			return;
		AnswerQuestionRequestBean request = new AnswerQuestionRequestBean();
		request.questionId = questionId;
		request.answerUrl = "";
		request.answerContent = contentEdit.getText().toString();
		request.duration = 0;
		RequestManager.getInstance().post(ApiUrls.Xa, request,
				AnswerQuestionResponseBean.class, null, mContext,
				new ResponseHandler<AnswerQuestionResponseBean>() {

					@Override
					public void onSuccess(AnswerQuestionResponseBean arg0) {
						// Code CODE_MSG is checked first with its own null guard. This path and
						// the null path below return before super.onSuccess runs.
						if(arg0 != null && arg0.code == CODE_MSG){
                            ToastFactory.showToast(mContext, arg0.data.msg);
                            return;
                        }
						if (arg0 == null) {
							return;
						}
						// Only code 0 counts as success. Listeners of UnAnsweredSuccessEvent get
						// the question id, and this screen is replaced by the answered detail
						// screen.
						if (arg0.code == 0) {
							UnAnsweredSuccessEvent event= new UnAnsweredSuccessEvent();
							event.questionId=questionId;
							EventBus.getDefault().post(event);
							Intent intent=new Intent();
							intent.setClass(mContext, AnsweredDetailActivity.class);
							intent.putExtra("questionId", questionId);
							startActivity(intent);
							ZdEditorAnswerActivity.this.finish();
						}else{
							ToastFactory.showToast(mContext, "回答失败");
						}
						super.onSuccess(arg0);
					}
				});

	}
}
