/*
 * Lets the user write a question to one or more people whose ids, avatars and VIP flags arrive as
 * parallel lists in the launching intent, then post it. onCreate runs initViews, initData and
 * bindListeners in that order, because the later two use the view fields the first one fills.
 * initData draws up to three avatars and picks either a single-person header or a group header. A
 * text watcher caps the input and enables submit from 10 characters. submitQuestion posts the
 * comma-joined ids and, on success, opens AnsweredDetailActivity and closes this screen.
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

/**
 * 知答-向校友或他人提问
 * 
 */
public class ZhiDaAskSchoolmatesOrSomeoneActivity extends BaseCustomTitleActivity {

	/**
	 * Extra keys for the caller. The uid, avatar and VIP lists must be non-empty and the same
	 * size, or initData draws nothing.
	 */
	public static final String KEY_UIDS = "intent_key_uids";
	public static final String KEY_AVATARS = "intent_key_avatars";
	public static final String KEY_VIPS = "intent_key_vips";
	public static final String KEY_USER_NAME = "intent_key_user_name";
	public static final String KEY_USER_TITLE = "intent_key_user_title";

	/**
	 * Kept in step with avatarList and vipList, so index i in each of the three lists describes
	 * the same person.
	 */
	private ArrayList<Integer> uidList;
	private ArrayList<String> avatarList;
	private ArrayList<Integer> vipList;

	private ImageView backIcon;
	private LinearLayout somebodyLayout;
	private ImageView moreIcon;
	private TextView askPeerTitle;
	private TextView nameView;
	private TextView userTitleView;
	private EditText questionInput;
	private TextView wordCountView;
	private Button submitButton;

	/**
	 * Used as the TextLimitHelper limit, in the word counter and as the cut-off point in the text
	 * watcher.
	 */
	private int maxLength = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhida_ask_schoolmates, "");

		setTitleLayoutEnable(false);
		// Must come before initData and bindListeners, which use these view fields without null
		// checks.
		initViews();
		initData();
		bindListeners();
	}

	/**
	 * 提交提问
	 * 
	 */
	private void submitQuestion() {
		// Missing or mismatched lists end the method before the loading dialog is shown or any
		// request is sent.
		if ((uidList == null) || (uidList.size() <= 0)) {
			return;
		}

		if ((avatarList == null) || (avatarList.size() <= 0)) {
			return;
		}

		if (uidList.size() != avatarList.size()) {
			return;
		}

		// Joins the ids with commas and no trailing comma, so [12, 7, 30] gives "12,7,30" and a
		// single id gives "12".
		StringBuffer uidStringBuffer = new StringBuffer();

		for (int i = 0; i < uidList.size(); i++) {
			int uid = uidList.get(i);
			if (i == uidList.size() - 1) {
				uidStringBuffer.append(uid);
			} else {
				uidStringBuffer.append(uid + ",");
			}
		}

		showLoadingDialog();
		ZhidaAskQuesttionRequestBean body = new ZhidaAskQuesttionRequestBean();
		body.uidList = uidStringBuffer.toString();
		// The text is trimmed here, but the watcher's 10-character check counts the text before
		// trimming, spaces included.
		body.questionContent = questionInput.getText().toString().trim();
		body.questionType = 1;

		RequestManager.getInstance().post(ApiUrls.ZHIDA_ASK_QUESTION, body, ZhidaAskCompanyResponseBean.class, null,
				mContext, new ResponseHandler<ZhidaAskCompanyResponseBean>() {

					@Override
					public void onSuccess(ZhidaAskCompanyResponseBean response) {
						// Success needs code 0 and non-null data with a non-zero questionId. Every
						// other outcome falls through to the failure toast.
						if (response.code == 0) {
							if (response.data != null && response.data.questionId != 0) {
								ToastFactory.showToast(mContext, "提问成功");

								Intent intent = new Intent(mContext, AnsweredDetailActivity.class);
								intent.putExtra("questionId", response.data.questionId);
								startActivity(intent);
								finish();
								return;
							}
						}

						ToastFactory.showToast(mContext, "提问失败");
					}

					@Override
					public void onFinish() {
						// Makes the button clickable again after the submit click handler blocked
						// it.
						submitButton.setClickable(true);
						ZhiDaAskSchoolmatesOrSomeoneActivity.this.closeLoadingDialog();
					}

					@Override
					public void onFailed(String message) {
						ToastFactory.showToast(mContext, "提问失败");
					}

					@Override
					public void onNoNet() {
						ToastFactory.showToast(mContext, getResources().getString(R.string.network_error));
					}
				});
	}

	/**
	 * 确认退出
	 * 
	 */
	private void confirmExit() {
		// Leaves at once when nothing has been typed. Otherwise asks before the draft is thrown
		// away.
		if (StringUtils.isEmpty(questionInput.getText().toString())) {
			onBackPressed();
		} else {
			showDiscardDialog();
		}
	}

	/**
	 * 获取View
	 * 
	 */
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		somebodyLayout = (LinearLayout) findViewById(R.id.ll_somebody);
		moreIcon = (ImageView) findViewById(R.id.iv_more);
		moreIcon.setVisibility(View.GONE);
		askPeerTitle = (TextView) findViewById(R.id.tv_ask_peer_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		userTitleView = (TextView) findViewById(R.id.tv_user_title);
		questionInput = (EditText) findViewById(R.id.et_question);
		// Limits the input length; afterTextChanged also cuts the text down to maxLength.
		TextLimitHelper.limitLength(mContext, questionInput, null, maxLength);
		wordCountView = (TextView) findViewById(R.id.tv_words);
		wordCountView.setText("0/" + maxLength);
		submitButton = (Button) findViewById(R.id.btn_ask_question);
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		Intent intent = getIntent();
		uidList = intent.getIntegerArrayListExtra(KEY_UIDS);
		avatarList = intent.getStringArrayListExtra(KEY_AVATARS);
		vipList = intent.getIntegerArrayListExtra(KEY_VIPS);
		String userName = intent.getStringExtra(KEY_USER_NAME);
		String userTitle = intent.getStringExtra(KEY_USER_TITLE);
		if ((uidList == null) || (uidList.size() <= 0)) {
			return;
		}

		if ((avatarList == null) || (avatarList.size() <= 0)) {
			return;
		}

		if ((vipList == null) || (vipList.size() <= 0)) {
			return;
		}

		if (uidList.size() != avatarList.size()) {
			return;
		}

		if (uidList.size() != vipList.size()) {
			return;
		}

		int iconMaxCount = 3; // 本页面最多显示几个头像
		// Takes the smaller of the list size and 3. For example, 5 people give 3 avatars, and the
		// more icon is shown further down.
		int iconCount = uidList.size() > iconMaxCount ? iconMaxCount : uidList.size();

		for (int i = 0; i < iconCount; i++) {
			CircleImageViewWithVipIcon userIcon = new CircleImageViewWithVipIcon(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 50.0F),
					DensityUtil.dip2px(mContext, 50.0F));
			params.setMargins(0, 0, DensityUtil.dip2px(mContext, 8.0F), 0);
			userIcon.setLayoutParams(params);
			userIcon.setImageView(avatarList.get(i));
			// Only a flag value of exactly 1 shows the VIP badge.
			userIcon.setVip(vipList.get(i) == 1);

			// Adds each avatar at index childCount - 1, so the layout's last child stays at the
			// end and the avatars keep list order.
			somebodyLayout.addView(userIcon, somebodyLayout.getChildCount() - 1);
		}

		if (uidList.size() > iconMaxCount) {
			moreIcon.setVisibility(View.VISIBLE);
		}

		// With one person, their name and title from the extras are shown. With several, only the
		// group title is shown.
		if (uidList.size() == 1) {
			nameView.setText(userName);
			userTitleView.setText(userTitle);
			askPeerTitle.setVisibility(View.GONE);
			nameView.setVisibility(View.VISIBLE);
			userTitleView.setVisibility(View.VISIBLE);
		} else {
			askPeerTitle.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.GONE);
			userTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定事件
	 * 
	 */
	private void bindListeners() {
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});

		questionInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text over the limit gets a toast and is cut to maxLength. setText triggers this
				// callback again, which then passes with length equal to maxLength.
				if (questionInput.getText().length() > maxLength) {
					ToastFactory.showToast(mContext, "超过" + maxLength + "字啦");
					questionInput.setText(questionInput.getText().toString().substring(0, maxLength));
				}
				wordCountView.setText(questionInput.getText().length() + " / " + maxLength);

				// Submit is enabled from 10 characters, so 9 characters leave it disabled.
				if (questionInput.getText().length() >= 10) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeated taps while the request is in flight; onFinish turns clicks back
				// on.
				submitButton.setClickable(false);
				submitQuestion();
			}
		});
	}

	/**
	 * 退出提示弹框
	 * 
	 */
	private void showDiscardDialog() {
		// Any exception while building or showing the dialog is printed and saved through
		// CrashHandler, and the screen stays open.
		try {
			final CustomDialog discardDraftDlg = new CustomDialog(mContext);
			discardDraftDlg.setTitle(R.string.prompt);
			discardDraftDlg.setMessage("编辑的内容尚未发布，是否继续编辑？");
			// "Discard" closes the dialog and goes back. "Keep editing" only closes the dialog and
			// keeps the text.
			discardDraftDlg.setPositiveButton("放弃", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					discardDraftDlg.dismiss();
					onBackPressed();
				}
			});
			discardDraftDlg.setNegativeButton("继续编辑", false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					discardDraftDlg.dismiss();
				}
			});
			discardDraftDlg.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}
}
