/*
 * Shows three items from the AdvantageBean passed in the intent, each with its own RatingBar, and
 * lets the user submit whole-star scores for them. Each bar's listener keeps a score and a
 * set-flag, and the complete button is enabled only while all three flags are true. Submitting
 * builds a JSON object of item position to score and posts it through mHttpExecutor; the reply
 * arrives later on the EventBus as a XingAppraiseResponseBean. A successful reply sets
 * appraiseStatus to 1, which changes what the back button does. Back and "choice new" both lead to
 * AdvantageAppraiseActivity with the same host id and name.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.bean.AdvantageBean;
import com.cytavo.official.bean.PingfenBean;
import com.cytavo.official.bean.XingAppraiseResponseBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.RefreshProfileEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingBarAppraise extends BaseCustomTitleActivity implements OnClickListener {

	private LinearLayout backLayout;

	private TextView itemText1;

	private TextView itemText2;

	private TextView itemText3;

	private RatingBar ratingBar1;

	private RatingBar ratingBar2;

	private RatingBar ratingBar3;

	/**
	 * Set by the first bar's listener when its rating is above zero; all three flags must be true
	 * before completeLayout is enabled.
	 */
	private boolean score1Set = false;

	private boolean score2Set = false;

	private boolean score3Set = false;

	private AdvantageBean advantageBean;

	private int score0 = 0;

	/**
	 * Whole-star score of the first bar; the listener truncates the float rating, so 3.5 becomes
	 * 3.
	 */
	private int score1 = 0;

	private int score2 = 0;

	private int score3 = 0;

	private TextView choiceNewText;

	private LinearLayout completeLayout;

	/**
	 * Compared in onActivityResult, where a RESULT_OK reply for this code closes the screen.
	 */
	private static final int requestCode = 1000;

	private String userName;

	/**
	 * Read from the "from" extra, default 0; a value of 1 makes a successful submit show the
	 * dialog instead of finishing at once. Also forwarded as "fromactivity" to
	 * AdvantageAppraiseActivity.
	 */
	private int fromActivity = 0;

	/**
	 * Only set, to 1, by a successful submit response; onBackPressed reads it to decide whether to
	 * ask for confirmation.
	 */
	private int appraiseStatus = -1;// 是否完成了评价,1：完成了评价

	/**
	 * Kept across submits, so a repeated submit replaces the same three keys with new values.
	 */
	private JSONObject scoresJson = new JSONObject();// 评分结果

	private TextView levelText1;

	private TextView levelText2;

	private TextView levelText3;

	public static final String appriseContentKey = "apprise_content";

	public static final String advantageBeanKey = "advantageBean";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ratingbar_appraise);

		Intent intent = this.getIntent();
		// Must run before initViews, which reads advantageBean.list; the list needs at least three
		// entries, or get(2) throws.
		advantageBean = (AdvantageBean) intent.getSerializableExtra(advantageBeanKey);

		initViews();

		Intent i = getIntent();
		if (i != null) {
			userName = i.getStringExtra("name");
			fromActivity = i.getIntExtra("from", 0);
		}

		setSwipeBackEnable(false);

		setListeners();
	}

	private void initViews() {
		backLayout = (LinearLayout) this.findViewById(R.id.btnBack);
		itemText1 = (TextView) this.findViewById(R.id.ys_content1);
		itemText2 = (TextView) this.findViewById(R.id.ys_content2);
		itemText3 = (TextView) this.findViewById(R.id.ys_content3);

		choiceNewText = (TextView) this.findViewById(R.id.choice_new);

		levelText1 = (TextView) this.findViewById(R.id.text1);
		levelText2 = (TextView) this.findViewById(R.id.text2);
		levelText3 = (TextView) this.findViewById(R.id.text3);

		itemText1.setText(advantageBean.list.get(0).content);
		itemText2.setText(advantageBean.list.get(1).content);
		itemText3.setText(advantageBean.list.get(2).content);

		// Only the first matching entry, checked in list order, gets the label padded with
		// trailing spaces.
		if (advantageBean.list.get(0).content.equals("意志力")) {
			itemText1.setText("意志力    ");
		} else if (advantageBean.list.get(1).content.equals("意志力")) {
			itemText2.setText("意志力    ");
		} else if (advantageBean.list.get(2).content.equals("意志力")) {
			itemText3.setText("意志力    ");
		}

		ratingBar1 = (RatingBar) this.findViewById(R.id.Ratingbar1);
		ratingBar2 = (RatingBar) this.findViewById(R.id.Ratingbar2);
		ratingBar3 = (RatingBar) this.findViewById(R.id.Ratingbar3);

		completeLayout = (LinearLayout) this.findViewById(R.id.complete_layout);
		// Disabled until all three bars have a rating above zero; the listeners switch its enabled
		// state and background together.
		completeLayout.setEnabled(false);
	}

	private void setListeners() {
		backLayout.setOnClickListener(this);
		choiceNewText.setOnClickListener(this);
		completeLayout.setOnClickListener(this);

		ratingBar1.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				// Truncates to an int, so a half-star rating counts as the lower whole star.
				score1 = (int) rating;
				Log.d("test", score1 + "ccdsdsds");
				ratingBar.setRating(rating);

				if (rating > 0)
					score1Set = true;
				else
					score1Set = false;

				if (rating > 0)
					levelText1.setVisibility(View.VISIBLE);
				else
					levelText1.setVisibility(View.GONE);

				// At zero the label keeps its old text, but it is hidden just above.
				setLevelText(levelText1, score1);

				// Recomputed from all three flags on every change, so clearing any bar back to
				// zero disables the button again.
				if (score3Set && score2Set && score1Set) {
					completeLayout.setBackgroundResource(R.drawable.main_bg_corner_shape);
					completeLayout.setEnabled(true);
				} else {
					completeLayout.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
					completeLayout.setEnabled(false);
				}

			}
		});

		ratingBar2.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				ratingBar.setRating(rating);
				score2 = (int) rating;

				if (rating > 0)
					score2Set = true;
				else
					score2Set = false;

				if (rating > 0)
					levelText2.setVisibility(View.VISIBLE);
				else
					levelText2.setVisibility(View.GONE);

				setLevelText(levelText2, score2);

				if (score3Set && score2Set && score1Set) {
					completeLayout.setBackgroundResource(R.drawable.main_bg_corner_shape);
					completeLayout.setEnabled(true);
				} else {
					completeLayout.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
					completeLayout.setEnabled(false);
				}

			}
		});

		ratingBar3.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				ratingBar.setRating(rating);
				score3 = (int) rating;

				if (rating > 0)
					score3Set = true;
				else
					score3Set = false;

				if (rating > 0)
					levelText3.setVisibility(View.VISIBLE);
				else
					levelText3.setVisibility(View.GONE);

				setLevelText(levelText3, score3);

				if (score3Set && score2Set && score1Set) {
					completeLayout.setBackgroundResource(R.drawable.main_bg_corner_shape);
					completeLayout.setEnabled(true);
				} else {
					completeLayout.setBackgroundResource(R.drawable.xingxing_pingjia_gray);
					completeLayout.setEnabled(false);
				}

			}
		});
	}

	/**
	 * Maps a whole-star score from 1 to 5 onto one of five labels. Any other value, including 0,
	 * leaves the text unchanged.
	 */
	private void setLevelText(TextView levelTextView, int level) {
		if (level == 1) {
			levelTextView.setText("初学");
		}
		if (level == 2) {
			levelTextView.setText("入门");
		}
		if (level == 3) {
			levelTextView.setText("专业");
		}
		if (level == 4) {
			levelTextView.setText("资深");
		}
		if (level == 5) {
			levelTextView.setText("专家");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.complete_layout:
			submitScores();
			break;
		// Opens AdvantageAppraiseActivity with the same host id and name and closes this screen;
		// the current ratings are not submitted.
		case R.id.choice_new:
			Intent intent = new Intent();
			intent.setClass(mContext, AdvantageAppraiseActivity.class);
			intent.putExtra("fromactivity", fromActivity);
			intent.putExtra("uid", advantageBean.hostId);
			intent.putExtra("name", userName);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 提交评分
	 */
	private void submitScores() {
		try {
			// Keys are each item's position as text and values are the score as text. For example,
			// positions 4, 7 and 9 rated 3, 5 and 2 give keys "4", "7" and "9" mapped to "3", "5"
			// and "2".
			scoresJson.put(String.valueOf(advantageBean.list.get(0).position), String.valueOf(score1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			scoresJson.put(String.valueOf(advantageBean.list.get(1).position), String.valueOf(score2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			scoresJson.put(String.valueOf(advantageBean.list.get(2).position), String.valueOf(score3));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PingfenBean params = new PingfenBean();
		params.hostId = advantageBean.hostId;
		params.scores = scoresJson.toString();

		RequestOptions listener = new RequestOptions();
		showLoadingDialog();
		// No result is returned here; the response comes back as an EventBus event handled by
		// onEventMainThread(XingAppraiseResponseBean).
		mHttpExecutor.post2(ApiUrls.SUBMIT_SCORES, params, XingAppraiseResponseBean.class, RatingBarAppraise.this, listener);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(XingAppraiseResponseBean data) {
		// Skips responses for requests posted by another class, because other subscribers of this
		// event type receive the same object.
		if (null != data && getClass() == data.requestParams.posterClass) {
			if (data.code == 0 && data.requestParams.url.equals(ApiUrls.SUBMIT_SCORES)) {

				// Posts a RefreshProfileEvent so profile screens subscribed to it can reload.
				EventBus.getDefault().post(new RefreshProfileEvent());
				appraiseStatus = 1;
				if (fromActivity == 1) {
					showSuccessDialog();
				} else {
					Toast.makeText(mContext, "评价完成", Toast.LENGTH_LONG).show();
					finish();
					setResult(RESULT_OK);
				}

			} else {
				// Runs on a non-zero code or a different url and shows the message from the
				// response body; the loading dialog is closed after either branch.
				Toast.makeText(mContext, data.data.msg, Toast.LENGTH_SHORT).show();
			}

			closeLoadingDialog();
		}

	};

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestHolder event) {
		if (event.params.posterClass != getClass()) {
			return;
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HttpStatusEvent event) {
		// Only status 2 closes the loading dialog; all other statuses are ignored here.
		switch (event.status) {
		case 2:
			closeLoadingDialog();
			break;
		}

	}

	private void showSuccessDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("评价成功");
			dialog.setMessage("是否前往查看他的职业档案？");

			// Both buttons dismiss the dialog first. This one sets RESULT_OK and finishes, while
			// the other opens the profile page for advantageBean.hostId and leaves this screen
			// open.
			dialog.setPositiveButton(R.string.picker_view_btn_cancel, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					setResult(RESULT_OK);
					finish();
				}
			});

			dialog.setNegativeButton("前往查看", false, new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(mContext, ProfileWebViewActivity.class);
					intent.putExtra("url", "http://m.profiles.example/profile/" + advantageBean.hostId);
					intent.putExtra("hasShareBtn", false);
					mContext.startActivity(intent);
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.report(e);
		}
	}

	@Override
	public void onBackPressed() {
		// After a successful submit, back goes straight to AdvantageAppraiseActivity; otherwise a
		// dialog asks first, and only its "give up" button leaves.
		if (appraiseStatus == 1) {// 有完成评价
			Intent intent = new Intent();
			intent.setClass(mContext, AdvantageAppraiseActivity.class);
			intent.putExtra("fromactivity", fromActivity);
			intent.putExtra("uid", advantageBean.hostId);
			intent.putExtra("name", userName);
			startActivity(intent);
			finish();
		} else {
			try {
				final CustomDialog dialog = new CustomDialog(mContext);
				dialog.setTitle("尚未完成");
				dialog.setMessage("是否继续评价？");

				dialog.setNegativeButton("继续", false, new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setPositiveButton("放弃", new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(mContext, AdvantageAppraiseActivity.class);
						intent.putExtra("fromactivity", fromActivity);
						intent.putExtra("uid", advantageBean.hostId);
						intent.putExtra("name", userName);
						startActivity(intent);
						finish();
					}
				});
				dialog.show();

			} catch (Exception e) {
				e.printStackTrace();
				CrashHandler.report(e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Uses the class constant 1000, not the parameter of the same name, which shadows it
		// inside this method.
		if (requestCode == RatingBarAppraise.requestCode) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

}
