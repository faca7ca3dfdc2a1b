/*
 * Binds question-and-answer Content items to list rows and turns row taps into network requests or
 * new screens. The adapter keeps the caller's list itself, since the constructor assigns the
 * reference. Each click handler reads its Content from the tapped view's tag and posts through
 * RequestManager. On success, handlers change that shared Content (praise flag and count, follow
 * flag) or remove the row at selectedPosition, then call notifyDataSetChanged so getView redraws
 * from the changed data. listType hides the follow controls, hint fills empty-answer rows, and
 * currentUid stops a tap on one's own avatar.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdMyConcernResponseBean.Content;
import com.cytavo.official.bean.ZdShieldQuestionRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int sourceType;// 访问的列表是哪一个
	private List<Content> items = new ArrayList<Content>();
	private ItemActionListener listener;
	public static final int MODE_NORMAL = 0;// 正常模式，显示关注按钮
	public static final int MODE_COMPACT = 1;// 精简模式，隐藏关注按钮
	public int listType = MODE_NORMAL;
	private int currentUid = 0;// 当前登录者的uid
	private LayoutInflater inflater;
	private String hint;
	/**
	 * Set by the share and praise click handlers. shieldQuestion's success handler reads it to
	 * pick the row to remove, so it must refer to the intended row before that request completes.
	 */
	private int selectedPosition; // 点击项的position,在activity和涉及到点击项的操作时需要用到

	public interface ItemActionListener {
		void onAction(View v);
	}

	public QuestionAdapter(Context context, List<Content> contents) {
		this.context = context;
		this.items = contents;
		imageLoader = ImageLoader.getInstance();
		// Shows the default avatar while loading and when the URL is empty, and caches in memory
		// and on disk without scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
	}

	public void setSourceType(int s) {
		this.sourceType = s;
	}

	public void setListType(int t) {
		this.listType = t;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list offers no recycled one; in both cases bindView
		// rebinds every field and listener for this position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_question, parent,
					false);
		}
		bindView(convertView, position);
		return convertView;
	}

	/**
	 * Entry 0 shares the question; any choice, including the second entry, just dismisses the
	 * dialog. Errors while building or showing the dialog are printed and saved through
	 * CrashHandler instead of being thrown.
	 */
	private void showOptionsDialog(final Content content) {
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
			String[] entries = new String[] { "分享", "取消" };
			builder.setTitle(content.questionContent);
			builder.setItems(entries, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// 分享题目
						shareQuestion(content);
					}
					dialog.dismiss();
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * Posts a shield request with type 0 for this question. Code 0 removes the row at
	 * selectedPosition, not the row found by matching content, and shows the server message. Code
	 * 1 only shows the message; any other code does nothing.
	 */
	public void shieldQuestion(final Content content) {
		ZdShieldQuestionRequestBean requestBean = new ZdShieldQuestionRequestBean();
		requestBean.type = 0;
		requestBean.questionId = content.questionId;
		RequestManager.getInstance().post(ApiUrls.SHIELD_QUESTION_URL, requestBean,
				AppraiseResponseBean.class, null, context,
				new ResponseHandler<AppraiseResponseBean>() {
					@Override
					public void onSuccess(AppraiseResponseBean data) {
						int code = data.code;
						switch (code) {
						case 0:
							// Guards the index, e.g. with three items and selectedPosition 3
							// nothing is removed, but the toast and refresh still run.
							if (!items.isEmpty() && items.size() > selectedPosition) {
								items.remove(selectedPosition);
							}
							ToastFactory.showToast(context, data.data.msg);
							notifyDataSetChanged();
							break;
						case 1:
							ToastFactory.showToast(context, data.data.msg);
							break;

						default:
							break;
						}
						super.onSuccess(data);
					}

					@Override
					public void onFailed(String errorMsg) {
						super.onFailed(errorMsg);
					}
				});
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setCurrentUid(int uid) {
		this.currentUid = uid;
	}

	private void bindView(final View v, final int position) {

		TextView title = ViewUtils.findCachedView(v, R.id.tv_question_title);
		RelativeLayout noAnswer = ViewUtils.findCachedView(v, R.id.noAnswer);
		View xian = ViewUtils.findCachedView(v, R.id.xian_item);
		TextView tv = ViewUtils.findCachedView(v, R.id.master_message);
		TextView play = ViewUtils.findCachedView(v, R.id.tv_play);
		TextView play1 = ViewUtils.findCachedView(v, R.id.tv_play1);
		View rl_play = ViewUtils.findCachedView(v, R.id.rl_play);
		View line = ViewUtils.findCachedView(v, R.id.item_devider);
		TextView time = ViewUtils.findCachedView(v, R.id.tv_time);
		TextView answerHint = ViewUtils.findCachedView(v, R.id.answerHint);
		RelativeLayout playLayout = ViewUtils.findCachedView(v, R.id.play_LinearLayout);
		CircleImageView avatar = ViewUtils.findCachedView(v, R.id.iv_avatar);
		View playBg = ViewUtils.findCachedView(v, R.id.zd_play_bg);
		ProgressBar pb = ViewUtils.findCachedView(v, R.id.pb);
		LinearLayout bottomLayout = ViewUtils.findCachedView(v, R.id.comment_bottom);
		TextView answerDetail = ViewUtils.findCachedView(v, R.id.answer_detail_text);
		View layout = ViewUtils.findCachedView(v, R.id.text_layout);
		LinearLayout mMyConcernLayout = ViewUtils.findCachedView(v, R.id.concern_layout);
		TextView mFavoriteText = ViewUtils.findCachedView(v, R.id.concern_question_textview);
		ImageView mConcernImage = ViewUtils.findCachedView(v, R.id.concern_image);
		LinearLayout mCommentLayout = ViewUtils.findCachedView(v, R.id.comment_zd_layout);
		TextView praiseCountTv = ViewUtils.findCachedView(v, R.id.praiseCount);
		TextView praisedCountTv = ViewUtils.findCachedView(v, R.id.praiseCount_praised);
		TextView mCommetTextT = ViewUtils.findCachedView(v, R.id.comment_zd_txt);
		LinearLayout mShareQuestion = ViewUtils.findCachedView(v, R.id.zd_share_question);
		final Content content = items.get(position);
		// A null entry returns before any text, visibility or listener is set for this row.
		if (content == null) {
			return;
		}

		int praiseCount = content.praiseCount;
		// Both counters show the same number, and only their visibility follows hasPraise, so the
		// visible one decides whether a tap praises or cancels.
		praiseCountTv.setText(praiseCount + "");
		praisedCountTv.setText(content.praiseCount + "");
		if (content.hasPraise == 1) {
			// 已赞
			praisedCountTv.setVisibility(View.VISIBLE);
			praiseCountTv.setVisibility(View.GONE);
		} else {
			// 未赞
			praisedCountTv.setVisibility(View.GONE);
			praiseCountTv.setVisibility(View.VISIBLE);
		}
		mCommetTextT.setText(content.commentCount + "评论");

		// Compact mode hides the follow icon and text; normal mode styles them by hasFollowQues,
		// grey "cancel" when already following.
		if (listType == MODE_COMPACT) {
			// 精简列表模式
			mConcernImage.setVisibility(View.GONE);
			mFavoriteText.setVisibility(View.GONE);
		} else {
			mConcernImage.setVisibility(View.VISIBLE);
			mFavoriteText.setVisibility(View.VISIBLE);
			if (content.hasFollowQues == 1) {
				mConcernImage.setBackgroundResource(R.drawable.icon_gray_add);
				mFavoriteText.setTextColor(context.getResources().getColor(R.color.cFF999999));
				mFavoriteText.setText("取消关注");
			} else {
				mConcernImage.setBackgroundResource(R.drawable.icon_concerned_problems);
				mFavoriteText.setTextColor(Color.parseColor("#00B6D7"));
				mFavoriteText.setText("关注问题");
			}
		}

		// Each clickable view is tagged with this row's Content, so a recycled row's listeners
		// read the item now bound to it.
		mShareQuestion.setTag(content);
		mShareQuestion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedPosition = position;
				final Content content = (Content) v.getTag();
				showOptionsDialog(content);
			}
		});
		praiseCountTv.setTag(content);
		praisedCountTv.setTag(content);
		praiseCountTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Content content = (Content) v.getTag();
				PraiseRequestBean requestBean = new PraiseRequestBean();
				requestBean.qanswerId = content.qanswerId;
				selectedPosition = position;
				praise(requestBean, ApiUrls.PRAISE_URL, content);
			}
		});
		praisedCountTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Content content = (Content) v.getTag();
				selectedPosition = position;
				PraiseRequestBean requestBean = new PraiseRequestBean();
				requestBean.qanswerId = content.qanswerId;
				praise(requestBean, ApiUrls.CANCEL_PRAISE_URL, content);
			}
		});
		mCommentLayout.setTag(content);
		mCommentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Content content = (Content) v.getTag();
				Intent intent = new Intent();
				intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, content.qanswerId);
				intent.setClass(context, ZdCommentListActivity.class);
				context.startActivity(intent);
			}
		});
		mMyConcernLayout.setTag(content);
		mMyConcernLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Content content = (Content) view.getTag();
				// A hasFollowQues of 1 cancels (action 1) and 0 follows (action 0); any other
				// value sends nothing.
				if (content.hasFollowQues == 1) {
					// 取消关注
					followQuestion(content.questionId, ApiUrls.CANCEL_FOLLOW_URL, 1, content);
				} else if (content.hasFollowQues == 0) {
					// 关注问题
					followQuestion(content.questionId, ApiUrls.FOLLOW_URL, 0, content);
				}
			}
		});
		if (!TextUtils.isEmpty(content.questionContent)) {
			title.setText(content.questionContent);
		} else {
			title.setText("");
		}

		// Type 1 is text: the voice layout is hidden and answerContent is rendered as HTML. Type 0
		// is voice: the text is hidden and the duration is shown, e.g. mediaLength 12 gives "12s".
		// Other types change neither view.
		if (content.answerType == 1) {
			// 文字
			layout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(content.answerContent)) {
				answerDetail.setVisibility(View.VISIBLE);
				answerDetail.setText(Html.fromHtml(content.answerContent));
			} else {
				answerDetail.setVisibility(View.VISIBLE);
				answerDetail.setText("");
			}
		} else if (content.answerType == 0) {
			layout.setVisibility(View.VISIBLE);
			answerDetail.setVisibility(View.GONE);
			// 语音
			play.setText("立即播放");
			play.setBackgroundResource(R.drawable.bg_voice_shadow);
			time.setText(content.mediaLength + "s");
		}

		// Zero or negative answerCount hides share, avatar, player and bottom bar and shows the
		// no-answer block. Its text is replaced by hint only when hint is non-empty.
		if (0 >= content.answerCount) {
			// 暂时无答案
			// 暂时没有答案需要隐藏分享，转发和评论布局
			mShareQuestion.setVisibility(View.GONE);
			avatar.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			noAnswer.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(hint)) {
				play1.setText(hint);
			}
		} else {
			mShareQuestion.setVisibility(View.VISIBLE);
			avatar.setVisibility(View.VISIBLE);
			noAnswer.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			playLayout.setVisibility(View.VISIBLE);
		}
		// Joins name and title with " · ", e.g. "A" and "B" give "A · B"; when both are empty,
		// message stays empty and both views are hidden.
		String message = "";
		if (!TextUtils.isEmpty(content.name) && !TextUtils.isEmpty(content.userTitle)) {
			message = content.name + " · " + content.userTitle;
			tv.setText(content.name + " · " + content.userTitle);
			tv.setVisibility(View.VISIBLE);
			answerHint.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(content.name) && TextUtils.isEmpty(content.userTitle)) {
			message = content.name;
			tv.setText(content.name);
			tv.setVisibility(View.VISIBLE);
			answerHint.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(content.name) && !TextUtils.isEmpty(content.userTitle)) {
			message = content.userTitle;
			tv.setText(content.userTitle);
			tv.setVisibility(View.VISIBLE);
			answerHint.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
			answerHint.setVisibility(View.GONE);
		}
		// The text is set again from message, which also clears any old text in a recycled row
		// when both parts are empty.
		tv.setText(message);
		if (content.vip == 1) {
			avatar.setVip(true);
		} else {
			avatar.setVip(false);
		}

		if (!TextUtils.isEmpty(content.avatar)) {
			imageLoader.displayImage(content.avatar, avatar, displayOptions);
		}
		// Only the first row hides its top divider.
		if (position == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		rl_play.setTag(content);
		// Only voice answers (type 0) start playback. The model carries the whole row view plus
		// the answer's ids, URL and length to the shared AnswerAudioPlayer.
		rl_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Content content = (Content) view.getTag();
				if (content == null) {
					return;
				}

				if (content.answerType == 0) {
					ZDPlayAndShareModel model = new ZDPlayAndShareModel();

					model.convertView = v;
					model.shareType = 2;
					model.answerType = content.answerType;
					model.answerContent = content.answerContent;
					model.answerUrl = content.answerUrl;
					model.uid = String.valueOf(content.uid);
					model.mediaLength = content.mediaLength;
					model.questionId = content.questionId;
					model.qAnswerId = content.qanswerId;
					AnswerAudioPlayer.getInstance(context).play(model);
				}

			}
		});

		avatar.setTag(content);
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Compares uids as strings using the Content captured at bind time; when it equals
				// currentUid (0 until set) the tap is ignored, otherwise the profile opens with
				// the "zduid" extra.
				if (TextUtils.equals(String.valueOf(currentUid), String.valueOf(content.uid))) {
					// 当前看自己的头像，不做响应
					return;
				}

				Content content = (Content) view.getTag();
				Intent intent = new Intent();
				intent.putExtra("zduid", content.uid);
				intent.setClass(context, ZdAnswerPersonDetailActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 关注问题
	 * 
	 * @param action
	 *            关注问题的动作，0 为 关注问题， 1 为取消关注问题
	 */
	private void followQuestion(final int questionId, String url, final int action,
			final Content content) {
		// On code 0 the local flag follows the action, 1 after follow and 0 after cancel, and the
		// list is redrawn. Code 1 only shows the server message; other codes do nothing.
		FollowQuestionRequestBean requestBean = new FollowQuestionRequestBean();
		requestBean.questionId = questionId;
		RequestManager.getInstance().post(url, requestBean, FollowResponseBean.class, null,
				context, new ResponseHandler<FollowResponseBean>() {
					@Override
					public void onSuccess(FollowResponseBean data) {
						int code = data.code;
						switch (code) {
						case 0:
							if (action == 0) {
								// 关注成功
								content.hasFollowQues = 1;
							} else if (action == 1) {
								// 取消关注
								content.hasFollowQues = 0;
							}
							notifyDataSetChanged();
							break;
						case 1:
							ToastFactory.showToast(context, data.data.msg);
							break;

						default:
							break;
						}
						super.onSuccess(data);
					}

					@Override
					public void onFailed(String errorMsg) {
						super.onFailed(errorMsg);
					}
				});
	}

	/**
	 * 点赞,取消点赞
	 * 
	 * @param url
	 */
	public void praise(PraiseRequestBean requestBean, String url, final Content content) {
		RequestManager.getInstance().post(url, requestBean, AppraiseResponseBean.class, null,
				context, new ResponseHandler<AppraiseResponseBean>() {
					@Override
					public void onSuccess(AppraiseResponseBean data) {
						int code = data.code;
						switch (code) {
						case 0:
							// Flips hasPraise whichever URL was posted, then adds one when now
							// praised or subtracts one floored at zero, e.g. count 1 goes to 0 and
							// count 0 stays 0.
							content.hasPraise = content.hasPraise == 1 ? 0 : 1;
							if (content.hasPraise == 1) {
								content.praiseCount++;
							} else if (content.hasPraise == 0) {
								int count = content.praiseCount;
								content.praiseCount = count - 1 > 0 ? count - 1 : 0;
							}
							notifyDataSetChanged();
							break;
						case 1:
							ToastFactory.showToast(context, data.data.msg);
							break;

						default:
							break;
						}
						super.onSuccess(data);
					}

					@Override
					public void onFailed(String errorMsg) {
						super.onFailed(errorMsg);
					}
				});
	}

	/**
	 * 分享问题
	 */

	public void shareQuestion(Content content) {
		// Asks ShareInfoHelper to share with share type 2, the same type the voice play model
		// uses, keyed by this question's id.
		ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
		bean.shareType = 2;
		bean.questionId = content.questionId;
		ShareInfoHelper shareInfoHelper = ShareInfoHelper.getInstance(context);
		shareInfoHelper.share(bean);
	}

}
