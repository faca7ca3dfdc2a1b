/*
 * Lets the user type a text answer of up to MAX_LENGTH characters to a question passed in through
 * Intent extras, posts it, and then opens the answered-detail screen. onCreate builds the two
 * status dialogs before initView and bindListeners, because the submit callback and the handler
 * both use them. A text watcher keeps the submit button's clickability and the character counter
 * in step with the input. submitAnswer sends the request. On a non-null reply whose code is not
 * 100, it stores answerId and sends the handler a message 500 ms later. The handler posts an
 * UnAnsweredSuccessEvent, closes the dialogs, finishes and launches AnsweredDetailActivity1 with
 * that id.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AnswerQuestionRequestBean;
import com.cytavo.official.bean.AnswerQuestionResponseBean;
import com.cytavo.official.dialogs.SendStatusDialog;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

public class EditTextAnswerActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	private View backButton;
	private EditText answerEdit;
	private TextView textNumber;
	private Button submitButton;
	/**
	 * Cap on answer length, shared by the watcher's truncation, the counter text and the
	 * TextLimitHelper call.
	 */
	public final static int MAX_LENGTH = 100;
	private TextView questionContentView;
	private TextView readCountView;
	private TextView questionerNameView;
	/**
	 * Read from the "questionId" extra in initView, and 0 when that extra is absent; it is sent
	 * with the answer and carried in the posted event.
	 */
	private int questionId;
	private int readCount=0;
	/**
	 * Set from the response's qanswerId just before the delayed message is sent, so the handler
	 * opens the detail screen for the answer that was just created.
	 */
	private int answerId;
    private SendStatusDialog submitDialog;
    private SendStatusDialog successDialog;
    private CustomDialog exitDialog;

	/**
	 * Runs when the delayed message from submitAnswer arrives and ignores the message contents. It
	 * tells EventBus subscribers the question id, then finishes this screen before starting the
	 * detail screen, so pressing back there does not return to the editor.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UnAnsweredSuccessEvent event = new UnAnsweredSuccessEvent();
			event.questionId = questionId;
			EventBus.getDefault().post(event);

			// Either dialog may already be closed, so each one is dismissed only if it is showing.
			if (submitDialog.isShowing()) {
                submitDialog.dismiss();
			}
			if (successDialog.isShowing()) {
                successDialog.dismiss();
			}
			finish();
			Intent intent = new Intent();
			intent.setClass(mContext, AnsweredDetailActivity1.class);
			intent.putExtra("qAnswerId", answerId);
			startActivity(intent);
		}
	};

	/**
	 * Must run after setContentView so that findViewById finds the layout's views. The exit
	 * dialog's positive button finishes the screen and drops the typed text; the negative button
	 * only closes the dialog, so editing goes on.
	 */
	private void initView() {
		exitDialog = new CustomDialog(this);
		exitDialog.setTitle("编辑的内容尚未提交,是否继续?");
		exitDialog.setPositiveButtonColor(0xff0076ff);
		exitDialog.setNegativeButtonColor(0xff0076ff);
		exitDialog.setPositiveButton("放弃", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();

			}
		});
		exitDialog.setNegativeButton("继续", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog.dismiss();

			}
		});
		backButton = findViewById(R.id.btnBack);
		readCountView = (TextView) findViewById(R.id.readCount);
		answerEdit = (EditText) findViewById(R.id.answer_edittext);
		textNumber = (TextView) findViewById(R.id.text_number);
		submitButton = (Button) findViewById(R.id.submit_btn);
		// Submit starts unclickable; the text watcher enables it once the field holds any text.
		submitButton.setClickable(false);
		questionContentView = (TextView) findViewById(R.id.questionContent);
		questionerNameView = (TextView) findViewById(R.id.questionerName);
		String content = getIntent().getStringExtra("questionContent");
		String name = getIntent().getStringExtra("questionerName");
		// Missing extras default to 0 for the id and the read count.
		questionId = getIntent().getIntExtra("questionId", 0);
		readCount = getIntent().getIntExtra("readCount", 0);
		readCountView.setText(readCount+"人阅读");
		questionContentView.setText(content);
		questionerNameView.setText(name);
	}

	@Override
	public void onBackPressed() {
		if(StringUtils.isEmpty(answerEdit.getText().toString())){
			finish();
		} else {
			if(!exitDialog.isShowing()){
				exitDialog.show();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.submit_btn:
			submitAnswer();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text_answer, "编辑回答");
		// Both dialogs are created before initView and bindListeners, because the submit callback
		// and the handler dereference them.
		submitDialog = new SendStatusDialog(this, false);
        successDialog = new SendStatusDialog(this, true);
		initView();

		bindListeners();
	}

	@Override
	public void setContentView(int layoutResID, String name) {
		rootView = this.getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(rootView);

		titleTextView.setText(name);

		// 空view
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(
					R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView
					.findViewById(R.id.emptyT);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		submitButton.setClickable(false);
		answerEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Any non-empty text enables submission with the enabled colors; clearing the
				// field returns the button to the disabled look and makes it unclickable.
				if (s.length() > 0) {
					submitButton.requestFocus();
					submitButton.setClickable(true);
					submitButton.setTextColor(0xff333333);
					submitButton
							.setBackgroundResource(R.drawable.record_submitbtn_enable_bg);
				} else {
					submitButton.setClickable(false);
					submitButton.setTextColor(0xffffffff);
					submitButton
							.setBackgroundResource(R.drawable.record_submitbtn_bg);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text longer than MAX_LENGTH is cut to its first 100 characters, with the cursor
				// at the end. For example, a 105-character paste becomes 100 characters. The
				// counter then reads 100/100 through the check below.
				if (s.toString().length() > MAX_LENGTH) {
					answerEdit.setText(s.toString().subSequence(0, MAX_LENGTH));
					textNumber.setText(s.length() + "/" + MAX_LENGTH);
					answerEdit.setSelection(MAX_LENGTH);
				}
				// At or above the cap the counter shows 100/100; below it, 42 characters shows
				// 42/100.
				if (s.length() >= MAX_LENGTH) {
					textNumber.setText(MAX_LENGTH + "/" + MAX_LENGTH);
				} else {
					textNumber.setText(s.length() + "/" + MAX_LENGTH);
				}

			}
		});
		// Receives the same field, counter view and cap as the watcher above.
		TextLimitHelper.limitLength(mContext, answerEdit, textNumber, MAX_LENGTH);
	}

	/**
	 * Only the field's text is sent; answerUrl is empty and duration is 0. The submit dialog stays
	 * up until the callback closes it.
	 */
	private void submitAnswer() {
		submitDialog.show();
		AnswerQuestionRequestBean params = new AnswerQuestionRequestBean();
		params.questionId = questionId;
		params.answerUrl = "";
		params.answerContent = answerEdit.getText().toString();
		params.duration = 0;
		RequestManager.getInstance().post(ApiUrls.ANSWER_QUESTION, params, AnswerQuestionResponseBean.class, null, mContext, new ResponseHandler<AnswerQuestionResponseBean>(){

			@Override
			public void onSuccess(AnswerQuestionResponseBean response) {
				Message msg = handler.obtainMessage();
				// A reply with code 100 closes both dialogs, shows response.data.msg as a toast
				// and returns, leaving the screen open with the text intact.
				if (response != null && response.code == 100) {
            		if (submitDialog.isShowing()) {
                        submitDialog.dismiss();
            		}
            		if (successDialog.isShowing()) {
                        successDialog.dismiss();
            		}
                    ToastFactory.showToast(mContext, response.data.msg);
                    return;
				} else {
					if(response == null){
						return;
					}
                    successDialog.show();
                    // Any other code shows the success dialog and stores the new answer id. The
                    // 500 ms delay keeps that dialog on screen before the handler moves on.
                    answerId = response.data.qanswerId;
                    successDialog.show();
					handler.sendEmptyMessageDelayed(1, 500);
				}	
				// Reached only on the path that scheduled the handler, since the other branches
				// return first.
				super.onSuccess(response);
			}
			
		});
	}
}
