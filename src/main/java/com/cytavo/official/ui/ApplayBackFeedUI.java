/*
 * Shows one job-application feedback entry and lets the user accept or refuse an interview
 * invitation. onCreate reads an id, title, HR name, a serialized feed bean and a detail flag from
 * the launching Intent. With the flag set it posts the id to the detail endpoint; otherwise it
 * fills the header from the passed bean alone. Network callbacks never touch views: they post
 * message codes to UiHandler, which shows toasts, closes the loading dialog and calls fillDetail.
 * Invite and refuse requests both take the jid from the loaded detail, so they need a successful
 * detail response first.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.bean.ApplyFeedDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.User;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.RejectReasonDialog;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplayBackFeedUI extends BaseCustomTitleActivity implements
		View.OnClickListener {

	private LinearLayout inventButton;
	private LinearLayout refuseButton;
	/**
	 * inventLayout holds the accept and refuse buttons, and hasInventLayout holds the decision
	 * status line; the code here never makes both visible at once.
	 */
	private LinearLayout inventLayout;
	private LinearLayout appLayout;
	private LinearLayout hasInventLayout;

	private TextView inventStatusText;
	private TextView timeText;
	private TextView addressText;
	private TextView contactText; 
	private TextView telText;

	private TextView hrNameText;
	private TextView titleLabel;
	private TextView letterText;
	private TextView updateDateText;

	/**
	 * Entry id from the "id" extra, 0 when absent; it is sent as the id of the detail request.
	 */
	int feedId;
	String title;
	String hrName;
	private Context context;
	/**
	 * From the "isshow" extra. It picks between the remote request and the local fill, and in
	 * fillDetail it decides whether the action area is shown at all.
	 */
	private boolean showDetail = false;

	/**
	 * Written by the detail response callback and read by fillDetail and the click handlers; null
	 * until a parsable response arrives.
	 */
	private ApplyFeedDetailBean detailBean;
	/**
	 * Becomes true after a refusal succeeds, so the refuse button stops opening the reason dialog.
	 */
	private boolean refused;

	String userName = "";
	ApplyFeedBean feedBean = null;

	/**
	 * Message codes for UiHandler; each only has to differ from the others in this set.
	 */
	private static final int MSG_LOADING_CLOSE = 16005;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_TOAST = 555555;
	private static final int MSG_REFUSE_OK = 20;
	private static final int MSG_REFUSE_FAIL = 21;
	private static final int MSG_PARE_OK = 18;
	private static final int MSG_PARE_FAIL = 19;
	private static final int MSG_REFRESH_VIEW = 16001;
	private static final int MSG_LOADING_SHOW = 16003;

	/**
	 * Created during activity construction, so it binds to the main looper; callbacks post here so
	 * that view updates run on that thread.
	 */
	private UiHandler handler = new UiHandler();
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	ImageView hrAvatarView;

	@Override
	public void onClick(View v) {
		// Both actions do nothing until detailBean is loaded, because each request body needs its
		// jid.
		switch (v.getId()) {
		case R.id.inventbt:
			if (detailBean != null) {
				RequetPare requetPare = new RequetPare();
				requetPare.jid = detailBean.getJid();
				sendInvite(requetPare);
			}
			break;
		case R.id.invent_refuse:
			if (detailBean != null && !refused) {
				showRefuseReasons();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.applyback,
				getString(R.string.pub_apply_title));
		hrName = getIntent().getStringExtra("hrName");

		inventButton = (LinearLayout) findViewById(R.id.inventbt);
		refuseButton = (LinearLayout) findViewById(R.id.invent_refuse);
		inventLayout = (LinearLayout) findViewById(R.id.inventLayout);
		hasInventLayout = (LinearLayout) findViewById(R.id.hasinventLayout);
		inventButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);

		inventStatusText = (TextView) findViewById(R.id.invent_status);
		timeText = (TextView) findViewById(R.id.time_ref);
		addressText = (TextView) findViewById(R.id.address_ref);
		contactText = (TextView) findViewById(R.id.books_ref);
		telText = (TextView) findViewById(R.id.mob_ref);

		hrNameText = (TextView) findViewById(R.id.hrName);
		titleLabel = (TextView) findViewById(R.id.tite);
		letterText = (TextView) findViewById(R.id.letter);
		updateDateText = (TextView) findViewById(R.id.updateDate);
		hrAvatarView = (ImageView) findViewById(R.id.hravatar);
		appLayout = (LinearLayout) findViewById(R.id.appLayout);

		imageLoader = ImageLoader.getInstance();
		// Shows a placeholder logo while loading and for an empty URI, caches images on disk and
		// scales them to the exact target size.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(
						R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc().imageScaleType(
						ImageScaleType.EXACTLY).build();

		feedId = getIntent().getIntExtra("id", 0);
		title = getIntent().getStringExtra("title");
		showDetail = getIntent().getBooleanExtra("isshow", false);
		// May be null when the "info" extra is missing; fillBasicInfo then leaves the views
		// untouched.
		feedBean = (ApplyFeedBean) getIntent().getSerializableExtra("info");

		// The stored user's name opens the greeting line; it stays an empty string when no user is
		// stored.
		DatabaseCenter database = new DatabaseCenter(context);
		User user = database.getUserDao().getUser();
		if (user != null) {
			userName = user.getUserName();
		}

		if (showDetail) {
			requestDetail();
		} else {
			fillBasicInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued messages so that no late callback updates views after the activity is
		// destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Fills the header from Intent data only. The letter is set only when a title was passed: with
	 * userName "u" and title "t" it reads "u,", then the greeting string, then " \n", then "t".
	 */
	private void fillBasicInfo() {
		if (feedBean != null) {
			hrNameText.setText(hrName);
			if (!StringUtils.isEmpty(title)) {
				letterText.setText(userName + "," + context.getResources().getString(R.string.nihao)
						+ " \n" + title);
			}
			imageLoader.displayImage(feedBean.getHrAvatar(),
					hrAvatarView, imageOptions);
			updateDateText
					.setText(DateUtil.getFormatTime(feedBean.getUpdateDate()));
		}
	}

	/**
	 * Posts the serialized request bean, carrying feedId, to the detail path. onSend queues the
	 * loading dialog. Network error, no network, and a null or code -1 result each queue their own
	 * toast message followed by MSG_DATA_NULL. Only a usable bean queues MSG_REFRESH_VIEW.
	 */
	private void requestDetail() {
		final PositionRequestBean bean = new PositionRequestBean();
		bean.id = feedId;
		NetworkManager.getInstance(this).requestSimple(
				ApiUrls.apiBaseUrl+ApiUrls.applyFeedDetailPath, JsonUtil.toJson(bean), new ResultListener() {

					@Override
					public void onSend() {
						handler.sendEmptyMessage(MSG_LOADING_SHOW);
					}

					private void sendDataNull() {
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}

					@Override
					public void onFailure(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						sendDataNull();
					}

					@Override
					public void onResult(String jsonData) {
						LogUtils.d("json", "json=" + jsonData);
						// The field is assigned before MSG_REFRESH_VIEW is sent, so the handler
						// reads the new bean when it calls fillDetail.
						detailBean = JsonUtil.parseApplyFeedDetail(jsonData);
						// A null parse or a code of -1 counts as a failed load.
						if (detailBean == null || detailBean.getCode() == -1) {
							Message msg = handler.obtainMessage();
							msg.what = MSG_TOAST;
							handler.sendMessage(msg);
							sendDataNull();
						} else {
							handler.sendEmptyMessage(MSG_REFRESH_VIEW);
						}
					}

					@Override
					public void onDone() {
					}

					@Override
					public void onNoNetwork() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						sendDataNull();
					}

				});
	}

	/**
	 * Builds the reason dialog with mode 3. Of the listener's arguments only content is used: any
	 * value other than 9 becomes the reason sent with the refusal.
	 */
	private void showRefuseReasons() {
		RejectReasonDialog reasons = new RejectReasonDialog(this, 3);
		reasons.setListener(new RejectReasonDialog.OnReasonListener() {

			@Override
			public void onReason(int which, int reason, String detail,
					String path, int content) {
				if (content != 9) {
					RequetPareRefuse requetPare = new RequetPareRefuse();
					// detailBean is non-null here because onClick checks it before opening the
					// dialog.
					requetPare.jid = detailBean.getJid();
					requetPare.reason = content;
					sendRefuse(requetPare);
				}
			}
		});
	}

	/**
	 * Refuse and invite both post to actionBaseUrl; the body is the JSON of the params object,
	 * including whatever CommonParams adds.
	 */
	private void sendRefuse(RequetPareRefuse requetPare) {
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.actionBaseUrl + ApiUrls.refusePath, JsonUtil.toJson(requetPare), new RefuseCallback());
	}

	private void sendInvite(RequetPare requetPare) {
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.actionBaseUrl + ApiUrls.invitePath, JsonUtil.toJson(requetPare), new InviteCallback());

	}

	/**
	 * Reports success only when the response's "code" reads as the string "0"; any other value,
	 * including an empty one, reports failure. org.json's getString turns a numeric 0 into "0". A
	 * body that isn't JSON, or one with no "code", throws JSONException; it is logged and no
	 * message is sent.
	 */
	class RefuseCallback implements ResultListener {

		@Override
		public void onResult(String jsonData) {
			LogUtils.d("json", jsonData);
			try {
				JSONObject object = new JSONObject(jsonData);
				String code = object.getString("code");
				if (StringUtils.isEmpty(code) || !code.equals("0")) {
					handler.sendEmptyMessage(MSG_REFUSE_FAIL);
				} else {
					handler.sendEmptyMessage(MSG_REFUSE_OK);
				}
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}

		}

		private void finish() {
		}

		@Override
		public void onDone() {
		}

		@Override
		public void onSend() {
		}

		@Override
		public void onFailure(NetworkException e) {
		}

		@Override
		public void onNoNetwork() {
		}

	}

	/**
	 * Uses the same "code" rule as RefuseCallback but with the invite message codes.
	 */
	class InviteCallback implements ResultListener {

		@Override
		public void onResult(String jsonData) {
			LogUtils.d("json", jsonData);
			try {
				JSONObject object = new JSONObject(jsonData);
				String code = object.getString("code");
				if (StringUtils.isEmpty(code) || !code.equals("0")) {
					handler.sendEmptyMessage(MSG_PARE_FAIL);
				} else {
					handler.sendEmptyMessage(MSG_PARE_OK);
				}
			} catch (JSONException e) {
				CrashHandler.saveCrashLog(e);
			}

		}

		@Override
		public void onDone() {
		}

		@Override
		public void onSend() {
		}

		@Override
		public void onFailure(NetworkException e) {
			// Inside this inner class, finish() resolves to its own empty method below, not to
			// Activity.finish.
			finish();
		}

		@Override
		public void onNoNetwork() {
			finish();
		}

		private void finish() {
		}
	}

	/**
	 * Every view change made after a response happens here, on the main looper.
	 */
	class UiHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING_SHOW:
				showLoadingDialog();
				break;
			case MSG_LOADING_CLOSE:
				closeLoadingDialog();
				break;
			case MSG_TOAST: {
				String message = (String) msg.obj;
				if (!StringUtils.isEmpty(message)) {
					ToastFactory.getToast(context, message).show();
				}
			}
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_REFRESH_VIEW:
				closeLoadingDialog();
				fillDetail();
				break;
			case MSG_REFUSE_OK:
				// The refusal line uses the current device time, while the accept line below uses
				// the server update date of the loaded detail.
				refused = true;
				hasInventLayout.setVisibility(View.VISIBLE);
				inventLayout.setVisibility(View.GONE);
				inventStatusText.setText("您"
						+ context.getResources().getString(R.string.yiyu)
						+ DateUtil.getDate(System.currentTimeMillis())
						+ context.getResources().getString(R.string.refuse)
						+ "了面试邀请");
				Toast.makeText(
						context,
						ApplayBackFeedUI.this.getResources().getString(
								R.string.pub_invent_refuse_success),
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_REFUSE_FAIL:
				Toast.makeText(
						context,
						ApplayBackFeedUI.this.getResources().getString(
								R.string.pub_invent_refuse_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_PARE_OK:
				hasInventLayout.setVisibility(View.VISIBLE);
				inventLayout.setVisibility(View.GONE);
				inventStatusText.setText("您"
						+ context.getResources().getString(R.string.yiyu)
						+ DateUtil.getDate(detailBean.getUpdateDate())
						+ context.getResources().getString(R.string.accept)
						+ "了面试邀请");
				ToastFactory.getToast(context, getString(R.string.pub_apply_success))
						.show();
				break;
			case MSG_PARE_FAIL:
				ToastFactory.getToast(context, getString(R.string.pub_apply_failed))
						.show();
				break;
			default:
				break;
			}
		}
	}

	class RequetPareRefuse extends CommonParams {

		String jid;
		int reason;
	}

	class RequetPare extends CommonParams {
		String jid;

	}

	/**
	 * Maps a feedback state to display text by testing whether each constant contains the state,
	 * in order, and the first match wins. For example, "INTERVIEW" is a substring of
	 * "INTERVIEW_NOTICE", so it yields interview3. A state that matches no constant returns an
	 * empty string, and a null state throws NullPointerException from contains.
	 */
	String getStatusText(String state) {
		String str = "";
		if ("MISMATCH".contains(state)) {
			str = context.getResources().getString(R.string.resumenotpass);
		} else if ("INTERVIEW_NOTICE".contains(state)) {

			str = context.getResources().getString(R.string.interview3);

		} else if ("INTERVIEW_INVITED".contains(state)) {

			str = context.getResources().getString(R.string.interview4);

		} else if ("JOB_STOP".contains(state)) {
			str = context.getResources().getString(R.string.positionend);
		} else if ("GO_NETAPPLY".contains(state)) {
			str = context.getResources().getString(R.string.checkonline);
		} else if ("FAVORITE".contains(state)) {
			str = context.getResources().getString(R.string.markedinterest);
		} else if ("READED".contains(state)) {
			str = context.getResources().getString(R.string.resumeviewd);
		} else if ("PASSED".contains(state)) {
			str = context.getResources().getString(R.string.resumepass);
		} else if ("UNPASSED".contains(state)) {
			str = context.getResources().getString(R.string.notmatch);
		} else if ("UNHANDLE".contains(state)) {
			str = context.getResources().getString(R.string.nofeedback);
		} else if ("UNHANDLED_REMINDED".contains(state)) {
			str = context.getResources().getString(R.string.nofeedbackbutremind);
		} else if ("INTERVIEW_EXPIRED".contains(state)) {
			str = context.getResources().getString(R.string.interviewtimeout);
		} else if ("INTERVIEW_ACCEPT".contains(state)) {
			str = context.getResources().getString(R.string.hasinterviewd);
		} else if ("INTERVIEW_REFUSE".contains(state)) {
			str = context.getResources().getString(R.string.haveinterviewd);
		} else if ("INTERVIEW_REFUSE".contains(state)) {
			str = context.getResources().getString(R.string.undelivered);
		}

		return str;
	}
	
	/**
	 * Renders the loaded detail. The title comes from feedBean's feedback state, so feedBean must
	 * be non-null when this runs.
	 */
	public void fillDetail(){
		titleTextView.setText(getStatusText(feedBean.getFeedBackEnum()));
		if (detailBean != null) {

			// Reads the user name again into a local that hides the field of the same name.
			DatabaseCenter database = new DatabaseCenter(context);
			User user = database.getUserDao().getUser();
			String userName = "";
			if (user != null) {
				userName = user.getUserName();
			}

			hrNameText.setText(hrName);
			// Falls back to the Intent title when the detail has no content; this greeting uses a
			// blank line, where fillBasicInfo uses a single newline.
			if (!StringUtils.isEmpty(detailBean.getContent())) {
				letterText.setText(userName + "," + context.getResources().getString(R.string.nihao)
						+ " \n\n" + detailBean.getContent());
			} else {
				letterText.setText(userName + "," + context.getResources().getString(R.string.nihao)
						+ " \n\n" + title);
			}
			imageLoader.displayImage(detailBean.getSavatar(),
					hrAvatarView, imageOptions);
			updateDateText.setText(DateUtil.getFormatTime(detailBean
					.getCreateDate()));
			// Only a positive interview time is formatted; 0 or a negative value shows the
			// placeholder text.
			if (detailBean.getInterTime() > 0) {
				timeText.setText(DateUtil.getDateHm(detailBean
						.getInterTime()));
			} else {
				timeText.setText(getResources().getString(
						R.string.recr_detail_no_date));
			}
			if (!StringUtils.isEmpty(detailBean.getAddress())) {
				addressText.setText(detailBean.getAddress());
			} else {
				// An empty address shows the same placeholder string as a missing date.
				addressText.setText(getResources().getString(
						R.string.recr_detail_no_date));
			}
			// An empty contact or phone leaves that view's existing text as it is.
			if (!StringUtils.isEmpty(detailBean.getContact())) {
				contactText.setText(detailBean
						.getContact());
			}

			if (!StringUtils.isEmpty(detailBean.getTel())) {
				telText.setText(detailBean.getTel());
			}

			// Status 1 hides the buttons and shows an accept line. Status -1 shows a refuse line.
			// Any other status shows the buttons, unless the invitation has expired.
			if (showDetail) {
				appLayout.setVisibility(View.VISIBLE);
				if (detailBean.getStatus() == 1) {
					inventLayout.setVisibility(View.GONE);
					// Compares display strings, so this check depends on getStatusText mapping the
					// state to interview3; when it matches, both layouts stay hidden.
					if (getStatusText(feedBean.getFeedBackEnum()).equals(
									context.getString(R.string.interview3))) {
						hasInventLayout.setVisibility(View.GONE);
					} else {
						hasInventLayout.setVisibility(View.VISIBLE);
						// An update date of 0 or less falls back to the generic accepted text
						// instead of a dated line.
						if (detailBean.getUpdateDate() > 0) {
							inventStatusText
									.setText("您"
											+ context
													.getResources()
													.getString(
															R.string.yiyu)
											+ DateUtil
													.getDate(detailBean
															.getUpdateDate())
											+ context
													.getResources()
													.getString(
															R.string.accept)
											+ "了面试邀请");
						} else {
							inventStatusText
									.setText(getResources()
											.getString(
													R.string.has_invent_yes));
						}
					}
				} else if (detailBean.getStatus() == -1) {
					hasInventLayout.setVisibility(View.VISIBLE);
					inventLayout.setVisibility(View.GONE);
					// Same date rule as the accept case: a positive update date gives a dated
					// refusal line, otherwise the generic refused text.
					if (detailBean.getUpdateDate() > 0) {
						inventStatusText
								.setText("您"
										+ context
												.getResources()
												.getString(
														R.string.yiyu)
										+ DateUtil.getDate(detailBean
												.getUpdateDate())
										+ context
												.getResources()
												.getString(
														R.string.refuse)
										+ "了面试邀请");
					} else {
						inventStatusText
								.setText(context
										.getResources().getString(
												R.string.refused));
					}
				} else {
					// An expired invitation replaces the buttons with the out-of-time text.
					if (detailBean.isExpired()) {
						inventStatusText
								.setText(context
										.getResources()
										.getString(R.string.outoftime));
						inventLayout.setVisibility(View.GONE);
						hasInventLayout
								.setVisibility(View.VISIBLE);
					} else {
						hasInventLayout.setVisibility(View.GONE);
						inventLayout.setVisibility(View.VISIBLE);
					}

				}
			} else {
				// Without the detail flag, the action area and both status layouts are hidden.
				appLayout.setVisibility(View.GONE);
				hasInventLayout.setVisibility(View.GONE);
				inventLayout.setVisibility(View.GONE);
			}
		}

		
	}

}
