/*
 * Shows answer entries as list rows and handles each row's actions: praising the answer, following
 * its question, opening its comments, sharing, and playing a voice answer. getView inflates
 * zd_hisanswer_item when needed and hands the row to bindItem. bindItem sets every view from one
 * Content entry and stores that entry as the tag of each clickable part. Network actions go
 * through RequestManager. On a success code, their handlers change the entry's flags and counts in
 * place and call notifyDataSetChanged, so the rows are bound again.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdHisAnswerResponseBean.Content;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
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

/**
 * ZD历史答案adapter
 */
public class ZdHisAnswerAdatpter extends BaseAdapter {

    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Starts as an empty list, so an adapter built with the no-argument constructor reports a
     * count of zero. The two-argument constructor replaces it with the caller's list.
     */
    private List<Content> items = new ArrayList<Content>();

    private LayoutInflater inflater;

    /**
     * answerType values: 0 marks a voice answer and 1 a text answer. bindItem and the play
     * listener branch on them.
     */
    public static final int ANSWER_TYPE_VOICE = 0;

    public static final int ANSWER_TYPE_TEXT = 1;

    private ViewCallback callback;

    public interface ViewCallback {
        void accept(View view);
    }

    /**
     * Leaves context, image loader and display options unset; only the two-argument constructor
     * assigns them.
     */
    public ZdHisAnswerAdatpter() {
    }

    /**
     * 显示分享和取消分享对话框
     */
    private void showShareDialog(final Content question) {
        // Builds a two-item list dialog titled with the question text. Index 0 starts
        // shareQuestion, and the second item only closes the dialog. An exception while building
        // or showing the dialog is printed and written to the crash log rather than thrown.
        try {
            CustomListAlertDialog.Builder builder2 = new CustomListAlertDialog.Builder(context);
            // This local array hides the adapter's items field within this method and holds only
            // the two dialog labels.
            final String[] items = new String[2];
            items[0] = "分享";
            items[1] = "取消";
            builder2.setTitle(question.questionContent);
            builder2.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    if (arg1 == 0) {
                        shareQuestion(question);
                    }
                    dialog.dismiss();
                }
            });

            com.cytavo.official.widget.CustomListAlertDialog dialog = builder2.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);

        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            // Inflating against the parent without attaching gives the row the parent's layout
            // params. A recycled row is reused as is and fully rebound by bindItem.
            convertView = mLayoutInflater.inflate(R.layout.zd_hisanswer_item, parent, false);
        }

        bindItem(convertView, position);

        return convertView;
    }

    public ZdHisAnswerAdatpter(Context context, List<Content> items) {
        super();
        this.context = context;
        // Keeps the caller's list reference, not a copy. The avatar options match the comment
        // adapter's: a default avatar while loading and for an empty URL, memory and disk caching,
        // and no scaling.
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    /**
     * 设置item数据
     */
    private void bindItem(final View item, final int position) {
        // Every child is fetched from the row through ViewUtils.findCachedView on each bind. Each
        // one is then set again, because a recycled row may still show an earlier entry.
        TextView title = (TextView) ViewUtils.findCachedView(item, R.id.tv_question_title);
        TextView zanCount = (TextView) ViewUtils.findCachedView(item, R.id.praiseCount);
        TextView zanCountPraised = (TextView) ViewUtils.findCachedView(item, R.id.praiseCount_praised);
        TextView positionText = (TextView) ViewUtils.findCachedView(item, R.id.master_message);
        TextView playTime = (TextView) ViewUtils.findCachedView(item, R.id.tv_play);
        View bar = ViewUtils.findCachedView(item, R.id.rl_play);
        // 间隔线
        ViewUtils.findCachedView(item, R.id.item_devider);
        TextView timeTextView = (TextView) ViewUtils.findCachedView(item, R.id.tv_time);
        TextView answerThing = (TextView) ViewUtils.findCachedView(item, R.id.answerHint);
        RelativeLayout zan = (RelativeLayout) ViewUtils.findCachedView(item, R.id.play_LinearLayout);
        CircleImageView icon = (CircleImageView) ViewUtils.findCachedView(item, R.id.iv_avatar);
        RelativeLayout zdZan = (RelativeLayout) ViewUtils.findCachedView(item, R.id.zd_zan);
        View vMiao = ViewUtils.findCachedView(item, R.id.v_miao);
        ImageView iv_vip = (ImageView) ViewUtils.findCachedView(item, R.id.iv_vip);
        // 进度条
        ProgressBar pbProgressBar = (ProgressBar) ViewUtils.findCachedView(item, R.id.pb);

        View zd_play_bg = ViewUtils.findCachedView(item, R.id.zd_play_bg);
        // 分享
        LinearLayout zd_share_question = (LinearLayout) ViewUtils.findCachedView(item, R.id.zd_share_question);

        // 关注问题

        LinearLayout concern_layout = (LinearLayout) ViewUtils.findCachedView(item, R.id.concern_layout);
        TextView concern_question_text = (TextView) ViewUtils.findCachedView(item, R.id.concern_question_textview);
        ImageView concern_image = (ImageView) ViewUtils.findCachedView(item, R.id.concern_image);
        // 评论
        LinearLayout comment_zd_layout = (LinearLayout) ViewUtils.findCachedView(item, R.id.comment_zd_layout);

        TextView comment_zd_txt = (TextView) ViewUtils.findCachedView(item, R.id.comment_zd_txt);

        Content info = items.get(position);

        // A null entry returns before any view is changed, so the row keeps whatever it was last
        // bound to.
        if (null == info) {
            return;
        }

        // 是否关注该问题
        concern_question_text.setVisibility(View.VISIBLE);
        // hasFollowQues 1 shows the grey add icon and an unfollow label. Any other value shows the
        // follow label in the accent colour.
        if (info.hasFollowQues == 1) {
            concern_image.setBackgroundResource(R.drawable.icon_gray_add);
            concern_question_text.setTextColor(context.getResources().getColor(R.color.cFF999999));
            concern_question_text.setText("取消关注");
        } else {
            concern_image.setBackgroundResource(R.drawable.icon_concerned_problems);
            concern_question_text.setTextColor(Color.parseColor("#00B6D7"));
            concern_question_text.setText("关注问题");
        }
        // 评论条数
        comment_zd_txt.setText(info.commentCount + "评论");
        // 评论
        comment_zd_layout.setTag(info);
        // The entry is read from the tag, which is reset on every bind, rather than taken from the
        // captured info. This way a recycled row opens the comments of the entry it shows now,
        // using that entry's qanswerId as the answer id.
        comment_zd_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Content info = (Content) v.getTag();
                Intent intent = new Intent();
                intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, info.qanswerId);
                intent.setClass(context, ZdCommentListActivity.class);
                context.startActivity(intent);
            }
        });
        // 分享
        zd_share_question.setTag(info);
        zd_share_question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Content info = (Content) v.getTag();
                showShareDialog(info);
            }
        });

        // 关注问题
        concern_layout.setTag(info);
        concern_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Content info = (Content) v.getTag();
                // followType mirrors the current state: 1 goes with the unfollow URL and 0 with
                // the follow URL, and the response handler uses it to flip hasFollowQues. Any
                // other value sends nothing.
                switch (info.hasFollowQues) {
                    case 1:
                        followQuestion(info.questionId, ApiUrls.ZD_UNFOLLOW_QUESTION, 1, info);
                        break;
                    case 0:
                        followQuestion(info.questionId, ApiUrls.ZD_FOLLOW_QUESTION, 0, info);
                        break;
                }

            }
        });
        // 是否已赞
        if (info.hasPraise == 1) {
            // Only hasPraise 1 shows the praised counter; any other value shows the plain one.
            // Both carry the same count.
            zanCountPraised.setVisibility(View.VISIBLE);
            zanCount.setVisibility(View.GONE);

        } else {
            zanCountPraised.setVisibility(View.GONE);
            zanCount.setVisibility(View.VISIBLE);
        }
        zanCountPraised.setText(String.valueOf(info.praiseCount));
        zanCount.setText(String.valueOf(info.praiseCount));

        title.setText(info.questionContent);
        TextView answer_detail_text = (TextView) ViewUtils.findCachedView(item, R.id.answer_detail_text);
        // 答案
        View text_layout = ViewUtils.findCachedView(item, R.id.text_layout);

        // 读取是否分享的设置，结果未使用
        AppPreferences.getInstance(context).getIsShare();

        // A text answer hides text_layout and shows its content rendered from HTML, or an empty
        // line if there is none. Every other answerType shows text_layout and hides the text view.
        if (info.answerType == ANSWER_TYPE_TEXT) {
            text_layout.setVisibility(View.GONE);
            // 文本
            if (!TextUtils.isEmpty(info.answerContent)) {
                answer_detail_text.setVisibility(View.VISIBLE);
                answer_detail_text.setText(Html.fromHtml(info.answerContent));
            } else {
                answer_detail_text.setVisibility(View.VISIBLE);
                answer_detail_text.setText("");
            }
        } else {
            text_layout.setVisibility(View.VISIBLE);
            answer_detail_text.setVisibility(View.GONE);
        }
        // 位置和级别
        if (!TextUtils.isEmpty(info.answererName) && !TextUtils.isEmpty(info.userTitle)) {
            // Name and title are joined with a middle dot, so name A and title B give "A · B".
            // With only one of them, that one is shown alone. With neither, both this line and
            // answerHint are hidden.
            String data = info.answererName + " · " + info.userTitle;
            positionText.setText(info.answererName + " · " + info.userTitle);
            positionText.setVisibility(View.VISIBLE);
            answerThing.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(info.answererName) && TextUtils.isEmpty(info.userTitle)) {
            positionText.setText(info.answererName);
            positionText.setVisibility(View.VISIBLE);
            answerThing.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(info.answererName) && !TextUtils.isEmpty(info.userTitle)) {
            positionText.setText(info.userTitle);
            positionText.setVisibility(View.VISIBLE);
            answerThing.setVisibility(View.VISIBLE);
        } else {
            positionText.setVisibility(View.GONE);
            answerThing.setVisibility(View.GONE);
        }
        // vip 1 turns on the avatar's VIP mark. Any other value turns it off, which also clears a
        // mark left on a recycled row.
        if (info.vip == 1) {
            icon.setVip(true);
        } else {
            icon.setVip(false);
        }
        imageLoader.displayImage(info.avatar, icon, displayOptions);

        // Voice answers show the play background, play label, length and progress bar, and text
        // answers hide all of them. An answerType other than 0 or 1 matches neither case, so these
        // views keep what the last bind set.
        switch (info.answerType) {
            case ANSWER_TYPE_VOICE:
                zd_play_bg.setVisibility(View.VISIBLE);
                playTime.setVisibility(View.VISIBLE);
                timeTextView.setVisibility(View.VISIBLE);
                zd_play_bg.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
                pbProgressBar.setVisibility(View.VISIBLE);

                if (!String.valueOf(info.answererUid).equals(CytavoApp.getInstance().getUserToken())) {
                    playTime.setText("立即播放");
                } else {
                    playTime.setText("立即播放");
                }
                playTime.setBackgroundResource(R.drawable.bg_voice_shadow);
                // The length gets an "s" suffix, so 42 is shown as "42s".
                timeTextView.setText(info.mediaLength + "s");

                // 再听一遍和秒
                vMiao.setVisibility(View.GONE);

                break;
            case ANSWER_TYPE_TEXT:
                timeTextView.setVisibility(View.GONE);
                playTime.setVisibility(View.GONE);

                // 进度也不显示，和背景
                zd_play_bg.setVisibility(View.GONE);
                pbProgressBar.setVisibility(View.GONE);

                vMiao.setVisibility(View.GONE);
                break;
        }
        zdZan.setTag(info);
        // The URL is chosen from the entry's current state: a praised entry sends the unpraise
        // URL, and every other entry sends the praise URL. The entry object goes to sendPraise, so
        // the response updates that object directly instead of looking it up by position.
        zdZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Content info = (Content) view.getTag();
                if (info == null) {
                    return;
                }
                PraiseRequestBean praiseRequest = new PraiseRequestBean();
                praiseRequest.qanswerId = info.qanswerId;
                if (info.hasPraise == 1) {
                    sendPraise(praiseRequest, info, ApiUrls.ZD_UNPRAISE_ANSWER);

                } else {
                    sendPraise(praiseRequest, info, ApiUrls.ZD_PRAISE_ANSWER);
                }
            }
        });

        bar.setTag(info);
        // 播放点击
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only voice answers respond to a tap. The model carries the row view, share type
                // 2, and the answer's URL, length and ids to the player obtained from
                // AnswerAudioPlayer.newInstance.
                Content info = (Content) view.getTag();
                if (info == null) {
                    return;
                }
                switch (info.answerType) {
                    case ANSWER_TYPE_VOICE:
                        ZDPlayAndShareModel model = new ZDPlayAndShareModel();
                        model.convertView = item;
                        model.shareType = 2;
                        model.answerType = info.answerType;
                        model.answerContent = info.answerContent;
                        model.answerUrl = info.answerUrl;
                        model.uid = String.valueOf(info.answererUid);
                        model.mediaLength = info.mediaLength;
                        model.questionId = info.questionId;
                        model.qAnswerId = info.qanswerId;
                        AnswerAudioPlayer.newInstance(context).play(model);
                        break;
                }

            }
        });
    }

    /**
     * Request body for both the praise and unpraise calls; only qanswerId is set here.
     */
    class PraiseRequestBean extends CommonParams {
        int qanswerId;
    }

    /**点赞请求*/
    public void sendPraise(PraiseRequestBean info, final Content answer, String url) {
        // With code 0 the entry is toggled in place: unpraised with 4 becomes praised with 5, and
        // praised with 1 becomes unpraised with 0. The count is floored at 0, so praised with 0
        // stays at 0. A hasPraise value other than 0 or 1 is left alone. Code 1 shows the server
        // message when one is present, and other codes change nothing.
        RequestManager.getInstance().post(url, info, AppraiseResponseBean.class, null, context,
                new ResponseHandler<AppraiseResponseBean>() {
                    @Override
                    public void onSuccess(AppraiseResponseBean t) {
                        switch (t.code) {
                            case 0:
                                if (answer.hasPraise == 0) {
                                    answer.praiseCount = answer.praiseCount + 1;
                                    answer.hasPraise = 1;
                                } else if (answer.hasPraise == 1) {
                                    answer.praiseCount = answer.praiseCount - 1 > 0 ? answer.praiseCount - 1 : 0;
                                    answer.hasPraise = 0;
                                }

                                ZdHisAnswerAdatpter.this.notifyDataSetChanged();

                                break;
                            case 1:
                                if (t.data.msg != null) {
                                    ToastFactory.showToast(context, t.data.msg);
                                }
                                break;

                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                    }

                });
    }

    /**
     * 关注问题请求
     * 
     * @param url
     */
    private void followQuestion(int questionId, String url, final int followType, final Content content) {

        // Posts the question id to the URL the caller chose. With code 0, followType 0 sets
        // hasFollowQues to 1 and followType 1 sets it to 0, and the list is then rebound. Code 1
        // shows the server message.
        FollowQuestionRequestBean followQuestion = new FollowQuestionRequestBean();
        followQuestion.questionId = questionId;

        RequestManager.getInstance().post(url, followQuestion, FollowResponseBean.class, null, context,
                new ResponseHandler<FollowResponseBean>() {
                    @Override
                    public void onSuccess(FollowResponseBean t) {
                        switch (t.code) {
                            case 0:
                                if (followType == 0) {
                                    content.hasFollowQues = 1;
                                } else if (followType == 1) {
                                    content.hasFollowQues = 0;
                                }
                                ZdHisAnswerAdatpter.this.notifyDataSetChanged();
                                break;
                            case 1:
                                ToastFactory.showToast(context, t.data.msg);
                                break;
                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailed(String message) {
                        super.onFailed(message);
                    }

                });
    }

    /**
     * 分享问题
     */
    public void shareQuestion(Content info) {
        // Hands ShareInfoHelper the question id with share type 2, the same type the play model
        // carries.
        ZDGetShareInfoRequestBean requestBean = new ZDGetShareInfoRequestBean();
        requestBean.shareType = 2;
        requestBean.questionId = info.questionId;
        ShareInfoHelper.getInstance(context).share(requestBean);
    }
}
