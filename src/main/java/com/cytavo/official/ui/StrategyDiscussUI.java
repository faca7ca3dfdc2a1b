/*
 * Lets the user write a comment and sends it to one of three endpoints, selected by the "type"
 * extra. Type 5 sends a review comment, type 8 sends a quiz comment, and any other value sends a
 * topic comment or a reply to one. The intent extras are read in init to set the target id, the
 * anonymity flag and an optional reply prefix. The save button builds the request bean and calls
 * pubContent. MyJSONInterpret turns the server's "code" field and any network failures into
 * messages for mHandler, which shows toasts, broadcasts success and closes the screen.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.db.DatabaseCenter;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseJSONInterpret;
import com.cytavo.official.protocol.CallbackBinder;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论界面
 */
public class StrategyDiscussUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private EditText editmyself;
	private ImageView ispublic;
	private ImageView niming;

	/**
	 * 1 means the comment is sent anonymously, 0 means public; both toggle buttons change it.
	 */
	private int isAnonymous;
	private Context mContext;

	/**
	 * The target id sent with the comment: topicId for the default type, reviewId for type 5,
	 * quizId for type 8.
	 */
	private int StrategyID;

	/** 评论id **/
	private int mCommentId;

	private LoadingDialog mLoadingDialog;

	/**
	 * When this is 1, the two toggle buttons set the anonymity flag the opposite way.
	 */
	private int commentType;

	private DatabaseCenter databaseCenter;

	private static final int COMMIT_SUC = 7;
	private static final int COMMIT_FAILED = 8;
	private static final int COMMIT_SUC_MIAN = 11;
	private static final int SHOW_DIALOG = 0x4269;

	private final int MSG_ID_SUB_SUCCESS = 2012;
	private final int MSG_ID_SUB_FAILED = 2013;
	private final int MSG_ID_SHOW_DIALOG = 2014;
	private final int MSG_ID_DISMISS_DIALOG = 2015;

	private final int NETWORK_ERROR = 2115;
	private final int NETWORK_NULL = 2215;

	private final int SHOW_REFRESH_VIEW = 2315;

	/** 请求与提交 标识 【0：默认提交 文章评论】 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("title");

		if (!TextUtil.isEmpty(title)) {
			// The title extra is used when it is present; otherwise the default comment title is
			// shown.
			setContentView(R.layout.layout_replay_strategy, title);
		} else {
			setContentView(R.layout.layout_replay_strategy, getString(R.string.strategy_pinglun));
		}

		type = getIntent().getIntExtra("type", 0);
		mContext = StrategyDiscussUI.this;
		databaseCenter = new DatabaseCenter(this);

		// findViews must run before init, because init may write a reply prefix into editmyself.
		findViews();

		init();

	}

	private void init() {

		isAnonymous = getIntent().getIntExtra("isAnonymous", 0);

		commentType = getIntent().getIntExtra("commentType", 0);

		// The target id arrives as a string extra and is left at 0 when the extra is missing or
		// empty.
		String StrID = getIntent().getStringExtra("strategyid");

		if (!TextUtil.isEmpty(StrID)) {
			StrategyID = TextUtil.parseInt(StrID);
		}

		int ComID = getIntent().getIntExtra("commentId", 0);
		// A positive commentId turns this into a reply. If a user name is also given, the box is
		// pre-filled with the reply label, the name and a colon, and the cursor is placed at the
		// end.
		if (ComID > 0) {
			String userName = getIntent().getStringExtra("contentUserName");
			mCommentId = ComID;
			if (!TextUtil.isEmpty(userName)) {
				String content = mContext.getResources().getString(
						R.string.discussion_detail_reply)
						+ userName + ":";
				editmyself.setText(content);
				editmyself.setSelection(content.length());
			}
		}

	}

	private void findViews() {
		title_btn_save.setBackgroundResource(R.drawable.topbar_save);
		title_btn_save.setOnClickListener(this);
		ll_title_btn_save.setVisibility(View.VISIBLE);
		editmyself = (EditText) findViewById(R.id.edit_myself);
		editmyself.requestFocus();
		ispublic = (ImageView) findViewById(R.id.ispublic);
		niming = (ImageView) findViewById(R.id.niming);
		ispublic.setOnClickListener(this);
		niming.setOnClickListener(this);

	}

	/**
	 * Maps the type to an endpoint name: 0 gives pubComment, 5 gives pubReviewComment, 8 gives
	 * pubQuizComment. Any other value leaves the path empty.
	 */
	private void pubContent(Object obj, final int type) {

		String url = "";
		switch (type) {
		case 0:
			url = "pubComment";
			break;
		case 5:
			url = "pubReviewComment";
			break;
		case 8:
			url = "pubQuizComment";
			break;

		}

		// The interpreter is created on the first send and reused for later sends, so it keeps the
		// type it was first built with.
		if (interpret == null) {
			interpret = new MyJSONInterpret(type);
		}

		NetworkManager.getInstance(mContext).asyncGetRequest(
				APIProtocol.SERVER_MBSERVICE + url, JsonUtil.toJson(obj),
				interpret);
	}

	private MyJSONInterpret interpret;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ispublic:

			// Example: with commentType 1, tapping ispublic sets isAnonymous to 1; otherwise it
			// sets 0. Then the niming button is shown in its place.
			if (commentType == 1) {
				isAnonymous = 1;
			} else {
				isAnonymous = 0;

			}
			ispublic.setVisibility(View.GONE);
			niming.setVisibility(View.VISIBLE);
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.current_comment_state_public),
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.niming:
			// This mirrors the ispublic case: with commentType 1 it sets isAnonymous to 0,
			// otherwise 1, and then swaps the two buttons back.
			if (commentType == 1) {
				isAnonymous = 0;
			} else {
				isAnonymous = 1;
			}
			niming.setVisibility(View.GONE);
			ispublic.setVisibility(View.VISIBLE);
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.current_comment_state_niming),
					Toast.LENGTH_SHORT).show();

			break;
		case R.id.ll_title_btn_save:
			if (editmyself.getTextSize() > 5f) {
				String content = editmyself.getText().toString();
				// 学一学提交
				if (type == 5) {
					DissBeanRequest disReques = new DissBeanRequest();
					if (!TextUtil.isEmpty(content)) {
						disReques.reviewId = StrategyID;
						disReques.anonymous = isAnonymous;
						disReques.comment = content;
						pubContent(disReques, type);
					}
				} else if (type == 8) {
					DissMianRequest disReques = new DissMianRequest();
					if (!TextUtil.isEmpty(content)) {
						disReques.quizId = StrategyID;
						disReques.anonymous = isAnonymous;
						disReques.comment = content;
						pubContent(disReques, type);
					}
					// 默认发表
				} else {
					DissRequest disReques = new DissRequest();
					// The default request is sent only when the text is non-empty and the target
					// id is not negative. The reply id defaults to 0, which stays non-negative, so
					// a plain comment is sent with repliedId 0.
					if (!TextUtil.isEmpty(content) && StrategyID >= 0) {
						disReques.topicId = StrategyID;
						if (mCommentId >= 0) {
							disReques.repliedId = mCommentId;
							disReques.content = content;
							disReques.anonymous = isAnonymous;
							// The type is passed as a literal 0 here, so any type other than 5 or
							// 8 goes to pubComment.
							pubContent(disReques, 0);
						}
					}
				}

			} else {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.user_slow_introduce),
						Toast.LENGTH_LONG).show();
			}

			break;

		default:
			break;
		}

	}

	class DissRequest extends BaseBean {
		int topicId;
		int repliedId;
		String content;
		int anonymous;
	}

	class DissMianRequest extends BaseBean {
		long quizId;
		String comment;
		int anonymous;
	}

	/**
	 * 学一学
	 */
	class DissBeanRequest extends BaseBean {
		int reviewId;
		String comment;
		int anonymous;
	}

	class MyJSONInterpret extends BaseJSONInterpret {

		private int mType;
		
		
		public MyJSONInterpret(int type) {
			this.mType = type;
		}
		
		/**
		 * This constructor leaves mType at its default of 0, which is the success and failure
		 * branch for topic comments.
		 */
		public MyJSONInterpret(CallbackBinder handlerInterface,
				boolean showProgressBar) {
			super(handlerInterface, showProgressBar);
		}

		@Override
		public void launchProgress() {
			// setStatus(true) marks the request as running and asks mHandler to show the loading
			// dialog.
			setStatus(true);
			mHandler.sendEmptyMessage(MSG_ID_SHOW_DIALOG);
		}

		@Override
		public void interpret(String json) {

			try {
				JSONObject jsonObject = new JSONObject(json);
				// A "code" of "0" counts as success; any other value goes down the failure branch.
				// A JSON parse error, or a missing "code" field, is caught and posts nothing.
				String error = jsonObject.getString("code");

				if (!TextUtil.isEmpty(error) && error.equals("0")) {

					// Success messages are chosen per type: 0 posts MSG_ID_SUB_SUCCESS, 5 posts
					// COMMIT_SUC, 8 posts COMMIT_SUC_MIAN.
					switch (mType) {
					case 0:
						mHandler.sendEmptyMessage(MSG_ID_SUB_SUCCESS);
						break;
					case 5:
						mHandler.sendEmptyMessage(COMMIT_SUC);
						break;
					case 8:
						mHandler.sendEmptyMessage(COMMIT_SUC_MIAN);
						break;
					}
				} else {
				
					switch (mType) {
					case 0:
						//代表点发表评论出错
						mHandler.sendEmptyMessage(COMMIT_FAILED);
						break;
					case 5:
						mHandler.sendEmptyMessage(COMMIT_FAILED);
						break;
					case 8:
						mHandler.sendEmptyMessage(COMMIT_FAILED);
						break;
					}
				}

			} catch (JSONException e) {
			}
		}

		@Override
		public void cancelProgress() {
			setStatus(false);
			// The loading dialog is dismissed only if handleError has not run; after an error,
			// isError stays true for this reused interpreter.
			if (!isError) {
				mHandler.sendEmptyMessage(MSG_ID_DISMISS_DIALOG);
			}

		}

		@Override
		public void noNetwork() {
			mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
			// Both network failure paths first post their own toast message, then go through
			// handleError, which marks the error and posts SHOW_REFRESH_VIEW.
			handleError();
		}

		@Override
		public void handleSuccess(String json) {

		}

		@Override
		public void networkException(NetworkException e) {
			mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
			handleError();
		}

		@Override
		public void handleError() {
			setStatus(false);
			isError = true;
			mHandler.sendEmptyMessage(SHOW_REFRESH_VIEW);
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_ID_SUB_SUCCESS:
				ToastFactory.getToast(mContext,getString(R.string.strategy_pinglun_repl)).show();
				Intent intenta = new Intent();
				intenta.setAction("strategy_info_Send");
				// A successful topic comment broadcasts strategy_info_Send before closing the
				// screen.
				sendBroadcast(intenta);
				finish();
				break;
			case MSG_ID_SUB_FAILED:
				String errMsg = (String) msg.obj;
				ToastFactory.getToast(mContext, errMsg).show();
				break;
			case COMMIT_SUC:
				// Review (type 5) and quiz (type 8) successes close the inherited progress dialog,
				// broadcast dianping_info_Send and then finish.
				mProgressDialog.close();
				Intent intenta1 = new Intent();
				intenta1.setAction("dianping_info_Send");
				sendBroadcast(intenta1);
				finish();
				break;
			case COMMIT_SUC_MIAN:
				mProgressDialog.close();
				Intent intenta2 = new Intent();
				intenta2.setAction("dianping_info_Send");
				sendBroadcast(intenta2);
				finish();
				break;
			case COMMIT_FAILED:
				mProgressDialog.close();
				ToastFactory.getToast(mContext,
						getString(R.string.dis_faile)).show();
				break;
			case MSG_ID_SHOW_DIALOG:
				// 提交过程中显示加载dialog
				String prompText = (String) msg.obj;

				// The dialog is built and shown only if none is open, so repeated show messages do
				// not stack dialogs.
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(StrategyDiscussUI.this);
					mLoadingDialog.setMessage(prompText);
					mLoadingDialog.show();
				}
				break;
			case MSG_ID_DISMISS_DIALOG:
				// 提交过程结束，dialog消失
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.close();
					// Setting the field back to null lets a later show message create a new
					// dialog.
					mLoadingDialog = null;
				}
				break;
			case NETWORK_ERROR:
				ToastFactory.getToast(mContext,
						getString(R.string.network_error)).show();
				break;
			case NETWORK_NULL:
				ToastFactory.getToast(mContext,
						getString(R.string.network_null)).show();
				break;
			case SHOW_REFRESH_VIEW:
				ToastFactory.getToast(mContext, getString(R.string.data_null))
						.show();
				break;
			}

			super.handleMessage(msg);

		};
	};

}
