/*
 * Feeds a home-screen list with four row layouts, picked by each item's content type: answered
 * questions, a hot-answerer block, unanswered questions and an ask prompt. getView inflates a
 * layout only when no recycled view is supplied, then a bind method fills it, stores the row's
 * model in view tags and wires click listeners that open activities or send POST requests through
 * RequestManager. Request callbacks change the shared model objects or the items list in place,
 * then call notifyDataSetChanged so the rows are rebound from the updated data. pendingPosition is
 * written by clicks on answered-question rows and read later when a shield request from the menu
 * succeeds.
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
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.MsgResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDFollowRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDHomeQAModel1;
import com.cytavo.official.bean.ZDHomeQAModel2;
import com.cytavo.official.bean.ZDHomeQAModel3;
import com.cytavo.official.bean.ZDHomeQAModel4;
import com.cytavo.official.bean.ZDItemContentIsShow;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdPraiseEvent;
import com.cytavo.official.bean.ZdShieldQuestionRequestBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdAskQuestionsToPersonActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.ui.ZdHotListenerActivity;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeQuestionAdapter extends BaseAdapter{
	private Context context;
	
	/**
	 * 普通问题的标记
	 */
	public static final int TYPE_QUESTION=1;
	/**
	 * No layout is bound for this type; getView sends it to the default branch.
	 */
	public static final int TYPE_UNKNOWN=0;
	
	private List<ZDItemContentIsShow> items=new ArrayList<ZDItemContentIsShow>();
	/**
	 * Rows with an empty avatar URL show the default avatar drawable, and loaded images are cached
	 * both in memory and on disk.
	 */
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * 最近操作的条目位置，屏蔽问题成功后移除该条目
	 */
	private int pendingPosition;
	/**
	 * A single event object is reused for every successful praise toggle, and its fields are
	 * overwritten before each post.
	 */
	private ZdPraiseEvent praiseEvent;
	public HomeQuestionAdapter(Context context,List<ZDItemContentIsShow> list){
		this.context=context;
		// The caller's list is kept by reference, so rows removed by the shield callbacks also
		// disappear from the caller's list.
		this.items=list;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		    .showImageForEmptyUri(R.drawable.icon_avatar_default)
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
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
	public long getItemId(int position) {
		// The id is simply the position, so an item's id shifts after an earlier row is removed.
		return position;
	}
	
	
	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle pool per view type, so every value returned by
		// getItemViewType must fall in 0..4.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The server-supplied content type picks the row: 1 answered question, 2 hot answerers, 3
		// unanswered question, 4 ask prompt, as handled in getView.
		return items.get(position).content.type;
	}

	
	/**
	 * 问题类型和没有回答的数据转换
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
		ZDItemContentIsShow itemContentIsShow=items.get(position);
		// The recycled convertView always comes from the same view type, so a layout inflated for
		// one case is only rebound by that case's bind method.
		switch (type) {
		case TYPE_QUESTION:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.zd_item_question, parent,false);
			}
			/**
			 * 数据转换
			 */
			bindQuestionView(type,itemContentIsShow,convertView,position);
			break;
		case 3:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.zd_item_no_answer, parent,false);
			}
			/**
			 * 数据转换
			 */
			bindNoAnswerView(type, itemContentIsShow, convertView,position);
			break;
		case 2:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.zd_hot_answers, parent,false);
			}

		   bindHotAnswersView(type, itemContentIsShow, convertView,position);

			break;

		case 4:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.zd_item_ask,parent,false);
			}
			bindAskView(type, itemContentIsShow, convertView,position);
			break;

		// Any other type, including TYPE_UNKNOWN, returns convertView exactly as it was passed in,
		// with no inflation or binding.
		default:
			break;
		}
		return convertView;
	}


	/**
	 * 获取不同类型的问题的数据转换
	 */
	private void bindNoAnswerView(int type, ZDItemContentIsShow itemContentIsShow,
			View convertView,final int position) {
		
		ImageView iv_close = ViewUtils.findCachedView(convertView, R.id.iv_close);
		TextView tv_name = ViewUtils.findCachedView(convertView, R.id.tv_name);
		TextView tv_time = ViewUtils.findCachedView(convertView, R.id.tv_time);
		CircleImageView iv_avatar = ViewUtils.findCachedView(convertView, R.id.iv_avatar);
		TextView tv_question_title = ViewUtils.findCachedView(convertView,
				R.id.tv_question_title);

		// The row's generic content is read as ZDHomeQAModel3, which supplies the question text,
		// asker name, creation date and question id.
		ZDHomeQAModel3 qaModle3 = itemContentIsShow.content
				.getContent(ZDHomeQAModel3.class);
		tv_question_title.setText(qaModle3.questionContent);
		tv_name.setText(qaModle3.name + "的提问");
		tv_time.setText(DateUtil.getFormatTime(qaModle3.createDate));
		// This row never loads a remote avatar; it always resets to the default drawable, which
		// also clears any image left by a recycled view.
		iv_avatar.setImageResource(R.drawable.icon_avatar_default);
		iv_close.setTag(qaModle3);
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZDHomeQAModel3 qatag=(ZDHomeQAModel3) v.getTag();
				// The question id comes from the tag, but the removed index is the position
				// captured when this row was last bound; shieldQuestionAt removes that index once
				// the request succeeds.
				shieldQuestionAt(qatag.questionId,position);
			}
		});

	}


	/**
	 * 获取不同类型的问题的数据转换
	 */
	private void bindAskView(int type, ZDItemContentIsShow itemContentIsShow,
			View convertView,int position) {
		TextView tv_question_title=ViewUtils.findCachedView(convertView,R.id.tv_question_title);
		View rl_ask=ViewUtils.findCachedView(convertView,R.id.rl_ask);
		ZDHomeQAModel4 model4=itemContentIsShow.content.getContent(ZDHomeQAModel4.class);

		tv_question_title.setText(model4.questionContent);
		// The listener is set again on every bind and starts the ask activity without extras.
		rl_ask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZdAskQuestionsToPersonActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 获取不同类型的问题的数据转换
	 */
	private void bindHotAnswersView(int type, ZDItemContentIsShow itemContentIsShow,
			View convertView,int position) {
		LinearLayout ll_hot_answers=ViewUtils.findCachedView(convertView,R.id.ll_hot_answers);
		ZDHomeQAModel2 model2=itemContentIsShow.content.getContent(ZDHomeQAModel2.class);

		// With no answerers the block collapses to a height of 1 and the method returns early, so
		// no child rows or footer are built.
		if(null!=model2&&null!=model2.popularAnswerer&&!model2.popularAnswerer.isEmpty()){
			// Full width and wrap-content height are restored here because a recycled view may
			// still carry the collapsed height of 1.
			ll_hot_answers.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			// The existing params are cast to LinearLayout.LayoutParams, so the block's parent in
			// the row layout must be a LinearLayout.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) ll_hot_answers.getLayoutParams();
			params.height=1;
			ll_hot_answers.setLayoutParams(params);
			return;
		}


             /**
              * 数据转换
              */
			LinearLayout ll=ViewUtils.findCachedView(convertView, R.id.ll);
			// A recycled row still holds the children from its previous binding; without clearing
			// them, answerer entries and footers would pile up on each rebind.
			ll.removeAllViews();

		    ViewUtils.findCachedView(convertView,R.id.title_layout).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ZdHotListenerActivity.class);
					// The title area and the footer start the same activity with the same extra.
					intent.putExtra("dazhulist", 2);
					context.startActivity(intent);
				}
			});


			// One child view is inflated for each answerer on every bind; these children are not
			// recycled between binds.
			for (int i = 0; i < model2.popularAnswerer.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.zd_item_hot_answer, null);
				CircleImageView iv_avatar = ViewUtils.findCachedView(view, R.id.iv_avatar);
				TextView tv_name = ViewUtils.findCachedView(view, R.id.tv_name);
				TextView tv_position = ViewUtils.findCachedView(view, R.id.tv_position);
				TextView tv_count = ViewUtils.findCachedView(view, R.id.tv_count);
				View ll_op=ViewUtils.findCachedView(view,R.id.ll_op);
				TextView tv_op=ViewUtils.findCachedView(view,R.id.tv_op);
				tv_name.setText(model2.popularAnswerer.get(i).name);
				tv_position.setText(model2.popularAnswerer.get(i).userTitle);
				// The follower count is followed by a fixed listening label, so a count of 12 is
				// shown as 12 followed by that label.
				tv_count.setText(model2.popularAnswerer.get(i).beFollowUserCount+"人在收听");
				imageLoader.displayImage(model2.popularAnswerer.get(i).avatar,
						iv_avatar, displayOptions);

				// Only vip == 1 shows the badge; every other value clears it, which a recycled
				// avatar view relies on.
				if(model2.popularAnswerer.get(i).vip==1){
					iv_avatar.setVip(true);
				}else{
					iv_avatar.setVip(false);
				}

				// hasFollowed == 1 shows the followed label and background, while any other value
				// shows the follow button whatever the sex field holds.
				if(model2.popularAnswerer.get(i).hasFollowed==1){
					tv_op.setText("已关注");
					ll_op.setBackgroundResource(R.drawable.zd_home_listen_bg);
				}else{
					ll_op.setBackgroundResource(R.drawable.bg_rectangle_shape);
					if(model2.popularAnswerer.get(i).sex==2){
						tv_op.setText("关注TA");
					}else{
						tv_op.setText("关注TA");
					}
				}
				// The row and its button carry the same ZDAnswerer object from model2, so the
				// follow callbacks change the data behind this block and the next rebind shows the
				// new state.
				view.setTag(model2.popularAnswerer.get(i));
				ll_op.setTag(model2.popularAnswerer.get(i));

				/**
				 * 点击事件
				 */
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 ZDAnswerer answerer=(ZDAnswerer)v.getTag();

		    			Intent intent = new Intent();
		    			intent.putExtra("zduid", answerer.uid);
		    			intent.setClass(context, ZdAnswerPersonDetailActivity.class);
		    			context.startActivity(intent);
					}
				});
				ll_op.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ZDAnswerer answerer=(ZDAnswerer)v.getTag();
						// The current hasFollowed value decides which request is sent, so each tap
						// toggles the follow state once the server confirms it.
						if(answerer.hasFollowed==1){
							unfollowAnswerer(answerer,v);
						}else{
							followAnswerer(answerer,v);
						}
					}
				});
				ll.addView(view);
			}
			/**
			 * 点击更多的最后一个条目
			 */
		View view = LayoutInflater.from(context).inflate(R.layout.zd_item_hot_answer, null);
		// The footer reuses the answerer item layout, hides its top part and shows the
		// more-recommendations section and gap; it is always added after all answerer entries.
		View ll_topLayout = view.findViewById(R.id.topLayout);
		View more_recommend_layout=view.findViewById(R.id.more_recommend_layout);
		View gap_view=view.findViewById(R.id.gap_view);
		ll_topLayout.setVisibility(View.GONE);
		more_recommend_layout.setVisibility(View.VISIBLE);
		gap_view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZdHotListenerActivity.class);
				intent.putExtra("dazhulist", 2);
				context.startActivity(intent);
			}

		});
		ll.addView(view);
			
		}


	/**
	 * 获取不同类型的问题的数据转换
	 */
	private void bindQuestionView(int type, ZDItemContentIsShow itemContentIsShow,
								  View convertView, final int position) {
		TextView tv_question_title = ViewUtils.findCachedView(convertView,
				R.id.tv_question_title);
		TextView master_message = ViewUtils.findCachedView(convertView,
				R.id.master_message);
		/**
		 * 下面是播放的点击事件
		 */
		View lv_play = ViewUtils.findCachedView(convertView,
				R.id.rl_play);
		TextView tv_time = ViewUtils.findCachedView(convertView,
				R.id.tv_time);
		CircleImageView iv_avatar = ViewUtils.findCachedView(convertView,
				R.id.iv_avatar);
		View v_miao = ViewUtils.findCachedView(convertView,
				R.id.v_miao);
		ProgressBar pb_play_progress = ViewUtils.findCachedView(convertView,
				R.id.pb);
		TextView tv_play = ViewUtils.findCachedView(convertView,
				R.id.tv_play);
		/**
		 * 音频播放问题背景资源
		 */
		View zd_play_bg = ViewUtils.findCachedView(convertView,
				R.id.zd_play_bg);
		/**
		 * 文字回答
		 */
		TextView answer_detail_text = ViewUtils
				.findCachedView(convertView, R.id.answer_detail_text);
		/**
		 * 隐藏头像的文字回答，在头像这个位置
		 */
		ImageView text_hidden_avatar = (ImageView) ViewUtils.findCachedView(
				convertView, R.id.text_hidden_avatar);

		ImageView concern_image = (ImageView) ViewUtils.findCachedView(convertView,
				R.id.concern_image);
		/**
		 * 文字回答整体
		 */
		View text_layout = ViewUtils.findCachedView(convertView, R.id.text_layout);
		/**
		 * 关注问题的点击事件
		 */
		LinearLayout concern_zd_layout = (LinearLayout) ViewUtils.findCachedView(
				convertView , R.id.concern_layout);
		TextView concern_question_textview = (TextView) ViewUtils.findCachedView(convertView,
				R.id.concern_question_textview);
		LinearLayout comment_zd_layout = (LinearLayout) ViewUtils.findCachedView(
				convertView, R.id.comment_zd_layout);
		/**
		 * 赞的个数
		 */
		TextView praiseCount_textview = (TextView) ViewUtils.findCachedView(convertView,
				R.id.praiseCount);
		TextView praiseCount_textview_praised =(TextView) ViewUtils.findCachedView(convertView,
				R.id.praiseCount_praised);
		TextView zd_separque = (TextView) ViewUtils.findCachedView(convertView,
				R.id.comment_zd_txt);
		LinearLayout zd_share_ques = (LinearLayout) ViewUtils.findCachedView(
				convertView , R.id.zd_share_question);

		/**
		 * 数据转换
		 */
		ZDHomeQAModel1 qaModel1 = itemContentIsShow.content.getContent(ZDHomeQAModel1.class);
		// One request bean is built per bind and shared by both praise listeners; only the answer
		// id is set on it.
		final PraiseRequestBean praise = new PraiseRequestBean();
		praise.qanswerId = qaModel1.qanswerId;

		praiseCount_textview.setText(qaModel1.praiseCount+"");
		praiseCount_textview_praised.setText(qaModel1.praiseCount+"");

		// Two count views swap places: the praised one is visible when hasPraise is 1 and sends a
		// cancel when tapped, while the plain one sends a praise. Both show the same number.
		if(qaModel1.hasPraise==1){
			praiseCount_textview_praised.setVisibility(View.VISIBLE);
			praiseCount_textview.setVisibility(View.GONE);
		}else{
			praiseCount_textview_praised.setVisibility(View.GONE);
			praiseCount_textview.setVisibility(View.VISIBLE);
		}
		zd_separque.setText(qaModel1.commentCount+"评论");
		/**
		 * 是否已经关注了问题
		 */
		if (qaModel1.hasFollowQues == 1) {
			concern_image.setBackgroundResource(R.drawable.icon_gray_add);
			concern_question_textview.setTextColor(context.getResources()
					.getColor(R.color.cFF999999));
			concern_question_textview.setText("取消关注");
		} else {
			concern_image.setBackgroundResource(R.drawable.icon_concerned_problems);
			concern_question_textview.setTextColor(Color.parseColor("#00B6D7"));
			concern_question_textview.setText("关注问题");
		}
		//分享问题
		zd_share_ques.setTag(qaModel1);
		zd_share_ques.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			     // The position is recorded before the menu opens, so choosing shield in the menu
			     // removes this row when the request succeeds.
			     pendingPosition=position;
				 ZDHomeQAModel1 qAModel1 = (ZDHomeQAModel1) v.getTag();
			     showQuestionMenu(qAModel1);
			}
		});
			praiseCount_textview.setTag(qaModel1);
		praiseCount_textview_praised.setTag(qaModel1);
		/**
		 * 赞的点击事件
		 */
		praiseCount_textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ZDHomeQAModel1 model=(ZDHomeQAModel1)v.getTag();
				pendingPosition=position;
				// The model from the tag is the one changed in the success callback; the shared
				// praise bean only carries the answer id.
				praiseAnswer(praise, ApiUrls.PRAISE_ANSWER,model);
			}
		});

		praiseCount_textview_praised.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZDHomeQAModel1 model=(ZDHomeQAModel1)v.getTag();
				pendingPosition=position;
				praiseAnswer(praise, ApiUrls.CANCEL_PRAISE_ANSWER,model);

			}
		});
		/**
		 * 评论的点击事件
		 */
		comment_zd_layout.setTag(qaModel1);
		comment_zd_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZDHomeQAModel1 model=( ZDHomeQAModel1)v.getTag();
				Intent intent = new Intent();
				intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, model.qanswerId);
				intent.setClass(context, ZdCommentListActivity.class);
				context.startActivity(intent);

			}
		});

		/**
		 * 关注问题的点击事件
		 */
		concern_zd_layout.setTag(qaModel1);
		concern_zd_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZDHomeQAModel1 modle = ( ZDHomeQAModel1)v.getTag();

				// Only the values 1 and 0 send a request; the third argument tells followQuestion
				// which value to store on success: 1 means unfollow, 0 means follow.
				if (modle.hasFollowQues == 1) {
					followQuestion(modle.questionId, ApiUrls.UNFOLLOW_QUESTION, 1,modle);

				} else if (modle.hasFollowQues == 0) {
					followQuestion(modle.questionId, ApiUrls.FOLLOW_QUESTION, 0,modle);

				}
			}
		});



	
		// A text answer (answerType 1) hides text_layout and shows the answer as HTML in
		// answer_detail_text; any other type shows text_layout instead. The hidden avatar image is
		// loaded but stays GONE in both branches.
		if (qaModel1.answerType == 1) {
			imageLoader.displayImage(
					qaModel1.avatar, text_hidden_avatar,
					displayOptions);
			text_hidden_avatar.setVisibility(View.GONE);
			text_layout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(qaModel1.answerContent)) {
				answer_detail_text.setVisibility(View.VISIBLE);
				answer_detail_text
						.setText(Html.fromHtml(qaModel1.answerContent));
			} else {
				// Empty content still leaves the text view visible but blanks it, so text from a
				// recycled row does not linger.
				answer_detail_text.setVisibility(View.VISIBLE);
				answer_detail_text.setText("");
			}
		} else {
			text_layout.setVisibility(View.VISIBLE);
			answer_detail_text.setVisibility(View.GONE);
			text_hidden_avatar.setVisibility(View.GONE);
		}

		tv_question_title.setText(qaModel1.questionContent);
		/**
		 * 处理姓名和title
		 */
		if (!TextUtils.isEmpty(qaModel1.name)
				&& !TextUtils.isEmpty(qaModel1.userTitle)) {
			master_message.setText(qaModel1.name + " · " + qaModel1.userTitle);
		} else if (!TextUtils.isEmpty(qaModel1.name)
				&& TextUtils.isEmpty(qaModel1.userTitle)) {
			master_message.setText(qaModel1.name);
		} else if (TextUtils.isEmpty(qaModel1.name)
				&& !TextUtils.isEmpty(qaModel1.userTitle)) {
			master_message.setText(qaModel1.userTitle);
		} else {
			master_message.setText("");
		}

		imageLoader.displayImage(
				qaModel1.avatar, iv_avatar, displayOptions);

		// As in the hot-answerer rows, only vip == 1 shows the badge and anything else resets it.
		if(qaModel1.vip==1){
			iv_avatar.setVip(true);
		}else{
			iv_avatar.setVip(false);
		}
		/**
		 * 头像的点击事件
		 */
		iv_avatar.setTag(qaModel1);
		iv_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ZDHomeQAModel1 model = ( ZDHomeQAModel1)v.getTag();
				Intent intent = new Intent();
				intent.putExtra("zduid", model.uid);
				intent.setClass(context, ZdAnswerPersonDetailActivity.class);
				context.startActivity(intent);
			}
		});
	

		/**
		 * 最下面的声音图标等的处理
		 */
		switch (qaModel1.answerType) {
		/**
		 * 说明是语音回复
		 */
		case 0:
			zd_play_bg.setVisibility(View.VISIBLE);
			tv_time.setVisibility(View.VISIBLE);
			zd_play_bg
					.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
			pb_play_progress.setVisibility(View.VISIBLE);
			// Both branches set the same play label whatever the user comparison gives.
			if (!String.valueOf(qaModel1.uid).equals(
					CytavoApp.getInstance().getUserToken())) {
				tv_play.setText("立即播放");
			} else {
				tv_play.setText("立即播放");
			}

			tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);
			tv_time.setText(qaModel1.mediaLength + "s");
			v_miao.setVisibility(View.GONE);
			break;
		/**
		 * 说明是文字回答
		 */
		case 1:
			tv_time.setVisibility(View.GONE);
			zd_play_bg.setVisibility(View.GONE);
			pb_play_progress.setVisibility(View.GONE);
			tv_play.setBackgroundResource(R.drawable.bg_text_shadow);
			// For text answers the character count is still written, so 120 characters gives
			// "120字", and a null answer counts as 0; the view itself is hidden just above.
			tv_time.setText((qaModel1.answerContent == null ? 0 : qaModel1.answerContent.length()) + "字");
			v_miao.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		/**
		 * 下面是播放的点击事件
		 */
		lv_play.setTag(qaModel1);
		// The model is read from the tag at click time, so a recycled row plays its current
		// answer, and only voice answers (answerType 0) start playback.
		lv_play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZDHomeQAModel1 p_t = (ZDHomeQAModel1) v.getTag();
				if(p_t == null) {
					return;
				}
				if (p_t.answerType == 0) {//只有语音才能播放
					ZDPlayAndShareModel playAndShareModel = new ZDPlayAndShareModel();
					// The player receives the row view along with the answer id, uid, type,
					// content, URL and length copied from the tagged model.
					playAndShareModel.convertView=convertView;
					// 分享还是播放
					playAndShareModel.shareType = 2;
					// 问题的id 播放的id
					playAndShareModel.qAnswerId = p_t.qanswerId;
					playAndShareModel.uid = String.valueOf(p_t.uid);
					playAndShareModel.answerType = p_t.answerType;
					playAndShareModel.answerContent = p_t.answerContent;
					playAndShareModel.answerUrl = p_t.answerUrl;
					playAndShareModel.mediaLength = p_t.mediaLength;
					playAndShareModel.questionId = p_t.qanswerId;
					
					Context context = HomeQuestionAdapter.this.context;
					AnswerAudioPlayer audioPlayer = AnswerAudioPlayer.newInstance(context);
					audioPlayer.play(playAndShareModel);
				}
			}
		});
	}


	/**
	 * Index 0 shields the question, index 1 shares it, and cancel (index 2) only dismisses the
	 * dialog; any exception while building or showing the dialog is printed and saved by
	 * CrashHandler instead of being thrown.
	 */
	private void showQuestionMenu(final ZDHomeQAModel1 model){
		try{
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
			String[] menus = {"屏蔽问题","分享","取消"};
			builder.setTitle(model.questionContent);
			builder.setItems(menus, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
						case 0:
							shieldQuestion(model);
							break;
						case 1:
							shareQuestion(model);
							break;
					}
					dialog.dismiss();
				}
			});
			builder.create().show();
		}catch (Exception e){
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * The context is cast to BaseCustomTitleActivity, so the adapter must be built with such an
	 * activity; the loading dialog opened here is closed in the success, failure and no-network
	 * callbacks.
	 */
	private void followAnswerer(final ZDAnswerer answerer,View view) {

		((BaseCustomTitleActivity)context).showLoadingDialog();
		ZDFollowRequestBean bean = new ZDFollowRequestBean();
		bean.uid = answerer.uid;
		RequestManager.getInstance().post(ApiUrls.FOLLOW_USER, bean,
				MsgResponseBean.class, null, context, new ResponseHandler<MsgResponseBean>() {
					@Override
					public void onSuccess(MsgResponseBean responseBean) {
						((BaseCustomTitleActivity)context).closeLoadingDialog();
						if(responseBean!=null&&responseBean.code==0){
							if(responseBean.code==0){
								// On code 0 the shared answerer is marked followed and its count
								// goes up, from 12 to 13 for example, then the list is rebound to
								// show the new label and count.
								answerer.hasFollowed=1;
								answerer.beFollowUserCount++;
								HomeQuestionAdapter.this.notifyDataSetChanged();
							}
						}else {
							// For any other code, the server's message is shown only when one is
							// present and non-empty.
							if(responseBean.data!=null&& !TextUtils.isEmpty(responseBean.data.msg))
								ToastFactory.showToast(context, responseBean.data.msg);
						}
					}

					@Override
					public void onFailed(String json) {
						((BaseCustomTitleActivity)context).closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						((BaseCustomTitleActivity)context).closeLoadingDialog();
					}
				});

	}

	/**
	 * On code 0 this removes the row at pendingPosition, the position of the last tapped share
	 * button or praise count, not a position found from the model. Code 1 shows the server's
	 * message, and the base handler still gets the result through super.
	 */
	public void shieldQuestion(final ZDHomeQAModel1 model) {
		ZdShieldQuestionRequestBean requestBean = new ZdShieldQuestionRequestBean();
		requestBean.type = 0;
		requestBean.questionId = model.questionId;

		RequestManager.getInstance().post(ApiUrls.SHIELD_QUESTION, requestBean, AppraiseResponseBean.class, null, context, new ResponseHandler<AppraiseResponseBean>() {
			@Override
			public void onSuccess(AppraiseResponseBean bean) {
				int code = bean.code;
				if (code == 0) {
					// The removal is skipped when the list is already empty, but the list is still
					// refreshed.
					if(!items.isEmpty()){
						int size=items.size();
						int pp=pendingPosition;
						items.remove(pendingPosition);
					}
					notifyDataSetChanged();
				} else if (code == 1) {
					if (bean.data != null) {
						ToastFactory.showToast(context, bean.data.msg);
					}
				}
				super.onSuccess(bean);
			}

			@Override
			public void onFailed(String json) {
				super.onFailed(json);
			}
		});
	}

	/**
	 * Mirrors followAnswerer: on code 0 the answerer is marked unfollowed and its count drops,
	 * from 13 to 12 for example, before the list is rebound.
	 */
	private void unfollowAnswerer(final ZDAnswerer answerer,View view) {

		((BaseCustomTitleActivity)context).showLoadingDialog();
		ZDFollowRequestBean bean = new ZDFollowRequestBean();
		bean.uid = answerer.uid;
		RequestManager.getInstance().post(ApiUrls.UNFOLLOW_USER, bean,
				MsgResponseBean.class, null, context, new ResponseHandler<MsgResponseBean>() {
					@Override
					public void onSuccess(MsgResponseBean responseBean) {
						((BaseCustomTitleActivity)context).closeLoadingDialog();
						if(responseBean!=null&&responseBean.code==0){
							if(responseBean.code==0){
								answerer.hasFollowed=0;
								answerer.beFollowUserCount--;
								HomeQuestionAdapter.this.notifyDataSetChanged();
							}
						}else {
							if(responseBean.data!=null&& !TextUtils.isEmpty(responseBean.data.msg))
								ToastFactory.showToast(context, responseBean.data.msg);
						}
					}

					@Override
					public void onFailed(String json) {
						((BaseCustomTitleActivity)context).closeLoadingDialog();
					}

					@Override
					public void onNoNet() {
						((BaseCustomTitleActivity)context).closeLoadingDialog();
					}
				});

	}

	
	
	/**
	 * Used by unanswered-question rows; index is the bind-time position captured by the close
	 * button. On success that row is removed, otherwise any server message is shown, and failure
	 * or no network does nothing.
	 */
	private void shieldQuestionAt(int questionid, final int index) {
		ZdShieldQuestionRequestBean requestBean = new ZdShieldQuestionRequestBean();
		requestBean.type = 0;
		requestBean.questionId = questionid;

		RequestManager.getInstance().post(ApiUrls.SHIELD_QUESTION, requestBean, AppraiseResponseBean.class, null, context, new ResponseHandler<AppraiseResponseBean>() {
			@Override
			public void onSuccess(AppraiseResponseBean bean) {
				if (bean != null && bean.code == 0) {
					items.remove(index);
					notifyDataSetChanged();
				} else if (bean.data != null) {
					ToastFactory.showToast(context, bean.data.msg);
				}
			}

			@Override
			public void onFailed(String json) {
			}

			@Override
			public void onNoNet() {
			}
		});
	}
	
	/**
	 * The url picks follow or unfollow, and on code 0 the stored flag is set to the opposite of
	 * the operation: operation 0 stores 1, operation 1 stores 0. The rebind then flips the label
	 * and icon.
	 */
	private void followQuestion(int questionid, String url,
			final int operation,final ZDHomeQAModel1 model) {

		FollowQuestionRequestBean bean = new FollowQuestionRequestBean();
		bean.questionId = questionid;

		RequestManager.getInstance().post(url, bean,
				FollowResponseBean.class, null, context, new ResponseHandler<FollowResponseBean>() {
					@Override
					public void onSuccess(FollowResponseBean bean) {
						int code = bean.code;
						if (code == 0) {

							// follow/unfollow here
							if (operation == 0) {
								model.hasFollowQues = 1;

							} else if (operation == 1) {
								model.hasFollowQues = 0;
							}
							notifyDataSetChanged();
						} else if (code == 1) {
							ToastFactory.showToast(context, bean.data.msg);
						}
						super.onSuccess(bean);
					}

					@Override
					public void onFailed(String json) {
						super.onFailed(json);
					}
				});
	}

	/**
	 * Success flips hasPraise and adjusts the count. A new praise adds one, while a cancel
	 * subtracts one but never goes below zero: 5 becomes 4, and 0 stays 0. The list is rebound
	 * first, then the shared event with the new state and answer id is posted on the default
	 * EventBus.
	 */
	public void praiseAnswer(PraiseRequestBean bean, String url, final ZDHomeQAModel1 model) {
		RequestManager.getInstance().post(url, bean, AppraiseResponseBean.class, null, context, new ResponseHandler<AppraiseResponseBean>() {
			@Override
			public void onSuccess(AppraiseResponseBean bean) {
				int code = bean.code;
				if (code == 0) {
					model.hasPraise=model.hasPraise==1? 0:1;
					if (model.hasPraise==1) {
						model.praiseCount++;
						if(praiseEvent==null){
							praiseEvent=new ZdPraiseEvent();
							
						}
						praiseEvent.praiseOrNot=1;
						praiseEvent.qanswerId=model.qanswerId;
					} else if (model.hasPraise==0) {
						model.praiseCount = (model.praiseCount - 1) > 0 ? (model.praiseCount - 1) : 0;
						if(praiseEvent==null){
							praiseEvent=new ZdPraiseEvent();
						}
						praiseEvent.praiseOrNot=0;
						praiseEvent.qanswerId=model.qanswerId;
					}
					
					notifyDataSetChanged();
					EventBus.getDefault().post(praiseEvent);
					
				} else if (code == 1) {
					ToastFactory.showToast(context, bean.data.msg);
				}
				super.onSuccess(bean);
			}

			@Override
			public void onFailed(String json) {
				super.onFailed(json);
			}
		});
	}
	/**
	 * Sharing asks ShareInfoHelper for share info of type 2 for this question id; this adapter
	 * does not handle the result.
	 */
	public void shareQuestion(ZDHomeQAModel1 model) {
		ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
		bean.shareType = 2;
		bean.questionId = model.questionId;
		ShareInfoHelper.getInstance(context).share(bean);
	}
}
