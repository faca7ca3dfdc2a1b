/*
 * Shows the detail of one answered question. onCreate reads the answer id from the intent, binds
 * the views and posts a detail request. The response is stored in the shared content field and
 * turned into a handler message. The handler lays the screen out for one of three outcomes:
 * question removed, answer removed, or a normal voice or text answer. Clicks on the praise
 * counters post a praise or cancel request; on success the cached content flag and count are
 * flipped locally and the handler redraws the counters.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.AnswerDetailResponseBean1;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 问题回答详情页面
 */

public class AnsweredDetailActivity1 extends BaseCustomTitleActivity implements
		View.OnClickListener {

	/**
	 * Public message codes whose values equal the server response codes (100 and 200) that
	 * loadAnswerDetail maps onto them.
	 */
	public static final int MSG_QUESTION_REMOVED = 100;
	public static final int MSG_ANSWER_REMOVED = 200;
	/**
	 * Private codes for local redraws after a praise request or a successful detail load.
	 */
	private static final int MSG_PRAISE_UPDATED = 1000;
	private static final int MSG_DETAIL_LOADED = 1001;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private TextView questionView;
	private TextView nameView;
	private TextView numberView;
	private TextView readCountView;
	private CircleImageView avatarView;
	private LinearLayout questionLayout;
	private LinearLayout answerTextLayout;
	private LinearLayout textLayout;
	private CircleImageView hiddenAvatarView;
	private TextView answererNameView;
	private TextView answererTitleView;
	private TextView praiseCountView;
	private TextView praisedCountView;
	private TextView answerDetailView;
	private ProgressBar progressBar;
	private View playBackground;
	private View miaoView;
	private TextView playView;
	private TextView timeView;
	private RelativeLayout questionDeleteLayout;
	private ImageView errorImage;
	private TextView errorTipView;
	private TextView emptyButton;

	private View backButton;
	private View headDivider;
	private View textDivider;

	/**
	 * Read from the intent extra "qAnswerId" and sent with both the detail request and every
	 * praise request.
	 */
	private int answerId;
	/**
	 * Copied from the response and compared, as a string, with the current user token to decide
	 * whether a text answer is shown in full.
	 */
	private int answererUid;
	/**
	 * Latest answer detail; it is set only when the response has non-null data.content, and
	 * sendPraise changes its praise flag and count in place.
	 */
	private AnswerDetailResponseBean1.Content content;

	/**
	 * All view changes triggered by network callbacks go through this handler, which belongs to
	 * the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_PRAISE_UPDATED:
				updatePraiseView();
				break;
			// Hides both question and answer and shows the delete layout, whose button leads to
			// the main screen.
			case MSG_QUESTION_REMOVED:
				questionLayout.setVisibility(View.GONE);
				answerTextLayout.setVisibility(View.GONE);
				questionDeleteLayout.setVisibility(View.VISIBLE);
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipView
						.setText("抱歉，提问内容被举报\n涉嫌违反相关法律法规，已被系统删除");
				emptyButton.setVisibility(View.VISIBLE);
				emptyButton.setText("前往职答首页");
				break;
			// Content is assigned before this message is sent, so the question is still shown
			// while only the answer area is replaced by the notice.
			case MSG_ANSWER_REMOVED:
				if (content != null) {
					textLayout.setVisibility(View.GONE);
					questionLayout.setVisibility(View.VISIBLE);
					questionView.setText(content.questionContent);
					nameView.setText(content.questionerName + "的提问");
					answererNameView.setText(content.answererName);
					answererTitleView.setText(" · " + content.userTitle);
					// A read count of 0 or less hides the label; 12 shows "12人阅读".
					if (content.readCount > 0) {
						readCountView.setVisibility(View.VISIBLE);
						readCountView.setText(String.valueOf(content.readCount)
								+ "人阅读");
					} else {
						readCountView.setVisibility(View.GONE);
					}
				}

				answerTextLayout.setVisibility(View.GONE);
				questionDeleteLayout.setVisibility(View.VISIBLE);
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipView
						.setText("抱歉，答案内容被举报\n涉嫌违反相关法律法规，已被系统删除");
				emptyButton.setVisibility(View.VISIBLE);
				emptyButton.setText("前往职答首页");
				break;
			case MSG_DETAIL_LOADED:
				if (content != null) {
					answerTextLayout.setVisibility(View.VISIBLE);
					textLayout.setVisibility(View.VISIBLE);
					questionLayout.setVisibility(View.VISIBLE);
					questionView.setText(content.questionContent);
					nameView.setText(content.questionerName + "的提问");
					answererNameView.setText(content.answererName);
					answererTitleView.setText(" · " + content.userTitle);
					if (content.readCount > 0) {
						readCountView.setVisibility(View.VISIBLE);
						readCountView.setText(String.valueOf(content.readCount)
								+ "人阅读");
					} else {
						readCountView.setVisibility(View.GONE);
					}
					imageLoader
							.displayImage(content.avatar, avatarView, displayOptions);
					if (content.vip == 1) {
						avatarView.setVip(true);
					}
					// Type 0 is treated as audio: it shows a progress bar and a length in seconds,
					// and the text_layout click plays it through AnswerAudioPlayer. Both branches
					// set the same label.
					if (content.answerType == 0) {
						textLayout.setVisibility(View.VISIBLE);
						if (TextUtils.equals(CytavoApp.getInstance().getUserToken(), String.valueOf(answererUid))) {
							playView.setText("立即播放");
						} else {
							playView.setText("立即播放");
						}
						playBackground
								.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
						progressBar.setVisibility(View.VISIBLE);
						playView.setBackgroundResource(R.drawable.bg_voice_shadow);
						timeView.setText(content.mediaLength + "s");
						miaoView.setVisibility(View.GONE);
					} else if (content.answerType == 1) {
						imageLoader
						.displayImage(content.avatar, hiddenAvatarView, displayOptions);
				    	if (content.vip == 1) {
				    		hiddenAvatarView.setVip(true);
				    	}
						// The answerer sees the full HTML answer at once; anyone else sees a
						// teaser with the character count, so a 120-character answer shows "120字".
						if (TextUtils.equals(CytavoApp.getInstance().getUserToken(), String.valueOf(answererUid))) {
							textLayout.setVisibility(View.GONE);
							answerDetailView.setVisibility(View.VISIBLE);
							hiddenAvatarView.setVisibility(View.VISIBLE);
							answerDetailView.setText(Html.fromHtml(content.answerContent));
						} else {
							playView.setText("偷瞄一下");
							playBackground
									.setBackgroundResource(R.drawable.zd_circle_bg_shape_text);
							progressBar.setVisibility(View.GONE);
							playView.setBackgroundResource(R.drawable.bg_text_shadow);
							timeView.setText(content.answerContent.length() + "字");
							miaoView.setVisibility(View.VISIBLE);
							hiddenAvatarView.setVisibility(View.GONE);
							answerDetailView.setVisibility(View.GONE);
							textLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// Content is already set when this message is sent, because loadAnswerDetail
				// assigns it before sending.
				updatePraiseView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts the text layout, read count and praise counters hidden, so they appear only after the
	 * detail message shows them. Every listener registered here dispatches to onClick.
	 */
	private void initView() {
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		headDivider = findViewById(R.id.head_divider);
		headDivider.setVisibility(View.GONE);
		textDivider = findViewById(R.id.text_divider);
		textDivider.setVisibility(View.GONE);
		questionView = (TextView) findViewById(R.id.question);
		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.number);
		numberView.setVisibility(View.GONE);
		readCountView = (TextView) findViewById(R.id.readCount);
		readCountView.setVisibility(View.GONE);
		avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
		answerTextLayout = (LinearLayout) findViewById(R.id.answer_text_layout);
		textLayout = (LinearLayout) findViewById(R.id.text_layout);
		textLayout.setVisibility(View.GONE);
		questionLayout = (LinearLayout) findViewById(R.id.question_layout);
		hiddenAvatarView = (CircleImageView) findViewById(R.id.text_hidden_avatar);
		answererNameView = (TextView) findViewById(R.id.text_answer_name);
		answererTitleView = (TextView) findViewById(R.id.text_answer_title);
		praiseCountView = (TextView) findViewById(R.id.praiseCount);
		praiseCountView.setVisibility(View.GONE);
		praisedCountView = (TextView) findViewById(R.id.praiseCount_praised);
		praisedCountView.setVisibility(View.GONE);
		answerDetailView = (TextView) findViewById(R.id.answer_detail_text);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		playBackground = findViewById(R.id.zd_play_bg);
		miaoView = findViewById(R.id.v_miao);
		playView = (TextView) findViewById(R.id.tv_play);
		timeView = (TextView) findViewById(R.id.tv_time);
		questionDeleteLayout = (RelativeLayout) findViewById(R.id.question_delete_layout);
		errorImage = (ImageView) findViewById(R.id.error_img);
		errorTipView = (TextView) findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) findViewById(R.id.zd_empty_btn);
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading or for an empty URI, caches in memory and on
		// disk, and applies no scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
		praiseCountView.setOnClickListener(this);
		praisedCountView.setOnClickListener(this);
		textLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		hiddenAvatarView.setOnClickListener(this);
		emptyButton.setOnClickListener(this);
	}

	/**
	 * When the user arrived from the square and the question screen is still alive, the ZhiDa main
	 * screen is opened first. The question screen is then finished and its static reference
	 * cleared, so later checks see null.
	 */
	@Override
	public void onBackPressed() {
		if (QuestionDetailActivity.fromSquare
				&& QuestionDetailActivity.instance != null) {
			Intent intent = new Intent();
			intent.setClass(this, ZhiDaMainActivity.class);
			startActivity(intent);
		}
		if (QuestionDetailActivity.instance != null
				&& !QuestionDetailActivity.instance.isFinishing()) {
			QuestionDetailActivity.instance.finish();
			QuestionDetailActivity.instance = null;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Built on every click, but only the two praise cases use it.
		PraiseRequestBean praiseRequestBean = new PraiseRequestBean();
		praiseRequestBean.qanswerId = answerId;
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.praiseCount:
			sendPraise(praiseRequestBean, ApiUrls.PRAISE_URL);
			break;
		case R.id.praiseCount_praised:
			sendPraise(praiseRequestBean, ApiUrls.CANCEL_PRAISE_URL);
			break;
		// Type 0 hands a play model with shareType 2 and an empty answerContent to a new
		// AnswerAudioPlayer. Type 1 calls requestAnswerDetail with flag 1 and reveals the cached
		// HTML text straight away.
		case R.id.text_layout:
			if (content.answerType == 0) {
				ZDPlayAndShareModel dataModel = new ZDPlayAndShareModel();
				dataModel.convertView = textLayout;
				dataModel.shareType = 2;
				dataModel.qAnswerId = answerId;
				dataModel.answerType = content.answerType;
				dataModel.answerUrl = content.answerUrl;
				dataModel.mediaLength = content.mediaLength;
				dataModel.uid = String.valueOf(answererUid);
				dataModel.answerContent = "";
				AnswerAudioPlayer player = AnswerAudioPlayer.newInstance(this);
				player.play(dataModel);
			} else if (content.answerType == 1) {
				AnswerAudioPlayer.requestAnswerDetail(answerId, 1, this);
				textLayout.setVisibility(View.GONE);
				hiddenAvatarView.setVisibility(View.VISIBLE);
				answerDetailView.setVisibility(View.VISIBLE);
				answerDetailView.setText(Html.fromHtml(content.answerContent));
			}
			break;
		// Both avatars open the answerer's profile, passing the id under "zduid"; nothing happens
		// before content has loaded.
		case R.id.iv_avatar:
		case R.id.text_hidden_avatar:
			if (content == null) {
				break;
			}
			Intent intent = new Intent();
    		intent.putExtra("zduid", content.answererUid);
			intent.setClass(mContext, ZdAnswerPersonDetailActivity.class);
			mContext.startActivity(intent);
			break;
		// Opens the main screen with mSecondIndex 1 and closes this screen, so back does not
		// return to the removed content.
		case R.id.zd_empty_btn:
			Intent intentFinal = new Intent();
			intentFinal.setClass(mContext, ZhiDaMainActivity.class);
			intentFinal.putExtra("mSecondIndex", 1);
			startActivity(intentFinal);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_detail1, "问题详情");
		// Defaults to 0 when the extra is absent.
		answerId = getIntent().getIntExtra("qAnswerId", 0);
		// Views must be bound before the request starts, because the handler writes to them when
		// the response arrives.
		initView();
		loadAnswerDetail();
	}

	/**
	 * Carries the answer id alongside the common request parameters.
	 */
	class PraiseRequestBean extends CommonParams {
		int qanswerId;
	}

	/**
	 * Inflates the layout into the base class container and sets the title. The empty view is
	 * inflated only on the first call.
	 */
	@Override
	public void setContentView(int layoutResID, String title) {
		rootView = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(rootView);
		titleTextView.setText(title);
		if(emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(AnsweredDetailActivity1.this).inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}

	/**
	 * A hasPraise of 0 shows the unpraised counter and 1 shows the praised one; any other value
	 * leaves both unchanged. The count text is written only when it is above 0, so a count of 0
	 * leaves the existing text as it was.
	 */
	private void updatePraiseView() {
		if (content.hasPraise == 0) {
			praiseCountView.setVisibility(View.VISIBLE);
			praisedCountView.setVisibility(View.GONE);
            if (content.praiseCount > 0) {
            	praiseCountView.setText("" + content.praiseCount);
            }
		} else if (content.hasPraise == 1) {
			praiseCountView.setVisibility(View.GONE);
			praisedCountView.setVisibility(View.VISIBLE);
            if (content.praiseCount > 0) {
            	praisedCountView.setText("" + content.praiseCount);
            }
		}
	}

	/**
	 * The loading dialog shown here is closed at the start of onSuccess.
	 */
	private void loadAnswerDetail() {
		showLoadingDialog();
		AnswerDetailRequestBean requestBean = new AnswerDetailRequestBean();
		requestBean.qanswerId = answerId;
		RequestManager.getInstance().post(ApiUrls.ANSWER_DETAIL_URL,
        		requestBean, AnswerDetailResponseBean1.class, null,
        		AnsweredDetailActivity1.this,
        		new ResponseHandler<AnswerDetailResponseBean1>() {
			@Override
            public void onSuccess(AnswerDetailResponseBean1 response) {
				// The obtained message starts with what 0, which the handler ignores. Code 100
				// reports a removed question without reading data, code 1 does nothing, and
				// otherwise data and content must both be non-null. Code 200 then reports a
				// removed answer and code 0 a normal load; any other code sends the message with
				// what still 0.
				Message message = handler.obtainMessage();
				closeLoadingDialog();
				if (response == null) {
					return;
				}
				if (response.code == 100) {
					message.what = MSG_QUESTION_REMOVED;
					handler.sendMessage(message);
					return;
				}else if(response.code==1){
					return;
				}
				if(response.data==null){
					return;
				}
				if(response.data.content==null){
					return;
				}
				answererUid = response.data.content.answererUid;
				content = response.data.content;
				if (response.code == 200) {
					message.what = MSG_ANSWER_REMOVED;
				} else if (response.code == 0) {
					message.what = MSG_DETAIL_LOADED;
				}
				handler.sendMessage(message);
				super.onSuccess(response);
			}
		});
	}

	/**
	 * A request to PRAISE_URL adds a praise and one to CANCEL_PRAISE_URL removes it; the caller
	 * picks the URL according to which counter was clicked.
	 */
	public void sendPraise(PraiseRequestBean requestBean, String url) {
		RequestManager.getInstance().post(url, requestBean,
				AppraiseResponseBean.class, null,
				AnsweredDetailActivity1.this,
				new ResponseHandler<AppraiseResponseBean>() {
					@Override
					public void onSuccess(AppraiseResponseBean response) {
						// Code 0 toggles the cached state. With hasPraise 0 and count 5 it becomes
						// 1 and 6; with hasPraise 1 and count 0 it becomes 0 and the count stays 0
						// through the clamp. Code 1 shows the server's message instead.
						if (response.code == 0) {
							content.hasPraise = content.hasPraise == 1 ? 0 : 1;
							if (content.hasPraise == 1) {
								content.praiseCount += 1;
							} else if (content.hasPraise == 0) {
								content.praiseCount -= 1;
								content.praiseCount = content.praiseCount > 0 ? content.praiseCount : 0;
							}
						} else if (response.code == 1) {
							ToastFactory.showToast(AnsweredDetailActivity1.this.mContext, response.data.msg);
						}
						// The counters are redrawn after every successful response, whatever its
						// code.
						Message message = handler.obtainMessage();
						message.what = MSG_PRAISE_UPDATED;
						handler.sendMessage(message);
						super.onSuccess(response);
					}

					// Leaves the cached praise state unchanged and defers to the base handler.
					@Override
					public void onFailed(String arg0) {
						super.onFailed(arg0);
					}
				});
	}

}
