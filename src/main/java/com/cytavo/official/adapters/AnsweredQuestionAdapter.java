/*
 * Binds a list of answered-question items to list rows. Each row shows the questioner's avatar and
 * name, the question, and either a voice-answer play control or an HTML text answer, plus praise,
 * comment and share controls. getView reuses row views through a holder stored as the row tag, and
 * each click listener reads the row's Content from a view tag set in the same pass. Praise clicks
 * go through requestPraise; on a zero response code it flips hasPraise, adjusts praiseCount on
 * that same Content object and calls notifyDataSetChanged, so rows redraw from the changed data.
 * Share clicks open a two-option dialog whose first option calls shareAnswer.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.ui.AnsweredListFragment.AnsweredItem;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AnsweredQuestionAdapter extends BaseAdapter {
	// 为 0 时显示回答时间
	private int mode = 0;
	/**
	 * Written with the tapped row's position by the praise, cancel-praise and share listeners
	 * before they act.
	 */
	private int selectedPosition;

	/**
	 * Takes effect only when getView next runs for a row, so rows already on screen keep their old
	 * answer-time text until they are rebound.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Keeps the caller's list reference, so changes made to that list show up after
	 * notifyDataSetChanged. The display options show the default avatar while an image loads and
	 * when the URI is empty, cache images in memory and on disk, and apply no scaling.
	 */
	public AnsweredQuestionAdapter(Context context,
								   List<AnsweredItem> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_default)
				.showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	private LayoutInflater inflater;

	private Context context;

	private DisplayImageOptions displayOptions;

	private ImageLoader imageLoader;

	private List<AnsweredItem> items;

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView, which index the list directly, are
		// never asked for a position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder is created per inflated row and kept as that row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class AnsweredViewHolder {
		private LinearLayout textLayout;
		public TextView nameView;
		public TextView questionTimeView;
		public TextView questionView;
		public CircleImageView avatarView;
		public TextView answerNumView;
		// 回答时间
		public TextView answerTimeView;
		public View divider;
		public TextView playView;// 播放
		public View playLayout;
		public TextView timeView;// 时间
		public TextView spreadAnswerNumView;// 回答数
		public View playBackground;
		public View secondsView;
		public ProgressBar progressBar;
		public TextView answerDetailView; // 显示文本回答
		public LinearLayout concernLayout; // 关注布局
		public LinearLayout commentLayout; // 评论布局
		TextView concernQuestionView;
		TextView praiseCountView; // 未点赞时的点赞数
		TextView praisedCountView; // 已点赞时的点赞数
		TextView commentView; // 评论文字

		LinearLayout shareLayout; // 分享布局

	}

	/**
	 * convertView may carry the state of a previously bound item, so visibility, tags and
	 * listeners are set again on every call for each view that can differ between items.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 缓存
		AnsweredViewHolder holder;
		// 需要携带的数据
		final AnsweredQuestionResponseBean.Content item = items.get(position).content;
		// 如果为null 初始化
		if (convertView == null) {
			holder = new AnsweredViewHolder();
			convertView = inflater.inflate(R.layout.answered_listview_item,
					null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.questionTimeView = (TextView) convertView
					.findViewById(R.id.question_time);
			holder.questionView = (TextView) convertView.findViewById(R.id.question);
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.answerNumView = (TextView) convertView.findViewById(R.id.answer_num);
			holder.answerTimeView = (TextView) convertView.findViewById(R.id.answer_time);
			holder.divider = convertView.findViewById(R.id.item_devider);
			holder.playView = (TextView) convertView
					.findViewById(R.id.tv_play);
			holder.playLayout = convertView.findViewById(R.id.rl_play);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.playBackground = convertView.findViewById(R.id.zd_play_bg);
			holder.secondsView = convertView.findViewById(R.id.v_miao);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
			holder.spreadAnswerNumView = (TextView) convertView
					.findViewById(R.id.spread_answer_num);
			holder.textLayout = (LinearLayout) convertView
					.findViewById(R.id.text_layout);
			holder.answerDetailView = (TextView) convertView
					.findViewById(R.id.answer_detail_text);
			holder.concernLayout = (LinearLayout) convertView
					.findViewById(R.id.concern_layout);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_zd_layout);
			holder.concernQuestionView = (TextView) convertView
					.findViewById(R.id.concern_question_textview);
			holder.praiseCountView = (TextView) convertView
					.findViewById(R.id.praiseCount); // 点赞数量
			holder.praisedCountView = (TextView) convertView
					.findViewById(R.id.praiseCount_praised);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.comment_zd_txt);

			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.zd_share_question);//分享
			convertView.setTag(holder);
		} else {
			holder = (AnsweredViewHolder) convertView.getTag();
		}

		// The concern layout is hidden for every row regardless of the item.
		holder.concernLayout.setVisibility(View.GONE);
		// Both count views get the same number, so only their visibility changes with the praise
		// state.
		holder.praiseCountView.setText(item.praiseCount + ""); //设置点赞的值
		holder.praisedCountView.setText(item.praiseCount + "");

		//根据hasPraise 来判断是否需要显示已经点赞的状态
		if (1 == item.hasPraise) {
			holder.praisedCountView.setVisibility(View.VISIBLE);
			holder.praiseCountView.setVisibility(View.GONE);
		} else {
			holder.praisedCountView.setVisibility(View.GONE);
			holder.praiseCountView.setVisibility(View.VISIBLE);
		}

		holder.commentView.setText(item.commentCount + "评论");

		// The tag is refreshed on each bind, so the listeners below read the item bound now rather
		// than an earlier item that used this recycled row.
		holder.praiseCountView.setTag(item);
		holder.praisedCountView.setTag(item);

		//点赞事件
		holder.praiseCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnsweredQuestionResponseBean.Content answer1 = (AnsweredQuestionResponseBean.Content) v.getTag();
				PraiseRequestBean praiseRequestBean = new PraiseRequestBean();
				praiseRequestBean.qanswerId = answer1.qanswerId;
				selectedPosition = position;
				requestPraise(praiseRequestBean, ApiUrls.PRAISE_ANSWER, answer1);
			}
		});

		holder.shareLayout.setTag(item);
		holder.shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				final AnsweredQuestionResponseBean.Content answer1 = (AnsweredQuestionResponseBean.Content) v.getTag();
				showShareDialog(answer1);
			}
		});

		// 取消点赞
		holder.praisedCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnsweredQuestionResponseBean.Content answer1 = (AnsweredQuestionResponseBean.Content) v.getTag();
				selectedPosition = position;
				PraiseRequestBean praiseRequestBean = new PraiseRequestBean();
				praiseRequestBean.qanswerId = answer1.qanswerId;
				requestPraise(praiseRequestBean, ApiUrls.CANCEL_PRAISE_ANSWER, answer1);
			}
		});

		// 评论事件
		holder.commentLayout.setTag(item);
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnsweredQuestionResponseBean.Content answer1 = (AnsweredQuestionResponseBean.Content) v.getTag();
				Intent intent = new Intent();
				intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, answer1.qanswerId);
				intent.setClass(context, ZdCommentListActivity.class);
				context.startActivity(intent);

			}
		});

		// 显示头像
		imageLoader.displayImage(item.questionerAvatar, holder.avatarView,
				displayOptions);
		// Only vip == 1 marks the avatar. Every other value clears the mark, which also resets a
		// recycled row.
		if (item.vip == 1) {
			holder.avatarView.setVip(true);
		} else {
			holder.avatarView.setVip(false);
		}
		// Opens the questioner's detail screen, passing questionerUid under the "zduid" extra.
		holder.avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("zduid", item.questionerUid);
				intent.setClass(context, ZdAnswerPersonDetailActivity.class);
				context.startActivity(intent);
			}
		});
		holder.questionTimeView.setVisibility(View.GONE);

		holder.shareLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(item.questionerName)) {
			holder.nameView.setText(item.questionerName + "的提问");
		}
		if (!TextUtils.isEmpty(item.questionContent)) {
			holder.questionView.setText(item.questionContent);
		}
		// Mode 0 embeds the formatted answerCreateDate in the sentence. Any other mode uses a
		// sentence with no time.
		if (mode == 0) {

			holder.answerTimeView.setText("我在"
					+ DateUtil.getFormatTime(item.answerCreateDate)
					+ "回答了此问题");
		} else {
			holder.answerTimeView.setText("我回答了此问题");
		}
		// Hides the divider only on the last row. For example, with 5 items it is hidden at
		// position 4 and shown at positions 0 to 3.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		// 设置回答内容
		int answerType = item.answerType;
		// 语音回答
		if (answerType == 0) {
			holder.answerDetailView.setVisibility(View.GONE);
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.playBackground.setVisibility(View.VISIBLE);
			holder.playView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			// 设置语音样式
			holder.playBackground
					.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
			holder.playView.setText("立即播放");

			holder.playView.setBackgroundResource(R.drawable.bg_voice_shadow);
			holder.timeView.setText(item.mediaLength + "s");
			holder.secondsView.setVisibility(View.GONE);
		} else if (answerType == 1) {
			holder.textLayout.setVisibility(View.GONE);
			holder.playBackground.setVisibility(View.GONE);
			holder.playView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.secondsView.setVisibility(View.GONE);
			holder.answerDetailView.setVisibility(View.VISIBLE);
			// 设置文本
			if (!TextUtils.isEmpty(item.answerContent)) {
				// Html.fromHtml renders markup in answerContent. The empty branch clears text left
				// over from a recycled row.
				holder.answerDetailView.setText(Html.fromHtml(item.answerContent));
			} else {
				holder.answerDetailView.setText("");
			}
		}

		//语音回答的播放
		final RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.rl_zd_play);
		// The play listener is attached only for voice answers, and it captures the item bound in
		// this call.
		if (item.answerType == 0) {
			holder.playLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							ZDPlayAndShareModel playAndShareModel = new ZDPlayAndShareModel();
							playAndShareModel.convertView = layout;
							// Uses the same share type value that shareAnswer sends when
							// requesting share info.
							playAndShareModel.shareType = 2;
							playAndShareModel.qAnswerId = item.qanswerId;
							playAndShareModel.answerType = item.answerType;
							playAndShareModel.answerUrl = item.answerUrl;
							// The uid field is filled with the current user token from the
							// application instance.
							playAndShareModel.uid = CytavoApp.getInstance()
									.getUserToken();
							playAndShareModel.mediaLength = item.mediaLength;
							playAndShareModel.answerContent = item.answerContent;
							AnswerAudioPlayer.newInstance(context).play(playAndShareModel);
						}
					});
			holder.timeView.setText(item.mediaLength + "s");
		}
		return convertView;
	}


	/**
	 * 去到 选择分享的弹出框
     */
	private void showShareDialog(final AnsweredQuestionResponseBean.Content item) {
		// Any exception thrown while building or showing the dialog is printed and saved through
		// CrashHandler rather than propagated to the click handler.
		try{
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
			String[] message  = new String[]{"分享", "取消"};
			builder.setTitle(item.questionContent);
			builder.setItems(message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Index 0 is the share option. Index 1, cancel, only dismisses, which both
					// choices do.
					if (which == 0) {
						shareAnswer(item);
					}
					dialog.dismiss();
				}
			});
			CustomListAlertDialog alertDialog = builder.create();
			alertDialog.show();
		}catch(Exception e){
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}



	/**
	 * 请求点赞或取消点赞
	 * option 请求地址
	 */
	public void requestPraise(PraiseRequestBean requestBean, String option,final AnsweredQuestionResponseBean.Content answer) {
		// Posts the request to the URL passed in as option and parses the reply as
		// AppraiseResponseBean. No request is queued locally, and failures only reach the base
		// handler.
		RequestManager.getInstance().post(option, requestBean, AppraiseResponseBean.class, null, context, new ResponseHandler<AppraiseResponseBean>() {
			@Override
			public void onSuccess(AppraiseResponseBean response) {
				int code = response.code;
				if (code == 0) {
					// The toggle runs before the count change. For example, hasPraise 0 with count
					// 3 becomes 1 with 4. hasPraise 1 with count 3 becomes 0 with 2. Cancelling at
					// a count of 1 or 0 leaves 0, because the decrement is clamped.
					answer.hasPraise = answer.hasPraise == 1 ? 0 : 1;
					//0 表示取消成功，1 点赞成功
					if(answer.hasPraise == 1){
						answer.praiseCount ++;
					}else if(answer.hasPraise == 0){
						answer.praiseCount = (answer.praiseCount - 1 > 0 ? answer.praiseCount - 1 : 0) ;
					}
					// Redraws the list so the row picks up the new praise state from the mutated
					// Content.
					notifyDataSetChanged();
				} else if (code == 1 ) {
					// Code 1 shows the server's message from response.data.msg. Other non-zero
					// codes change nothing.
					ToastFactory.showToast(context,response.data.msg);
				}
				super.onSuccess(response);
			}

			@Override
			public void onFailed(String error) {
				super.onFailed(error);
			}
		});


	}


	/**
	 * 分享问题
	 */
	public void shareAnswer(AnsweredQuestionResponseBean.Content item){
		// Sends the question's id, not the answer id, with share type 2. ShareInfoHelper handles
		// the lookup and the sharing.
		ZDGetShareInfoRequestBean requestBean = new ZDGetShareInfoRequestBean();
		requestBean.shareType = 2;
		requestBean.questionId = item.questionId;
		ShareInfoHelper.getInstance(context).share(requestBean);
	}

}
