/*
 * Binds a list of question beans, each carrying one answer, to rows that show the question, the
 * answerer, either a playable voice answer or HTML text, praise and comment counts, and follow and
 * share controls. getView inflates or reuses a row and hands it to bindView, which fills it and
 * installs click listeners that read the row's bean from view tags. Praise, follow and shield
 * actions post to the server through RequestManager. On code 0 they change the bean or the list in
 * place and call notifyDataSetChanged so rows are rebound. selectedPosition is the shared state
 * that links a click in bindView to the row shieldQuestion later removes.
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
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdHisListenerBean;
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

public class ZdHisQuestionAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's argument, which is then used by reference; shieldQuestion
     * removes from it directly.
     */
    private List<ZdHisListenerBean> items = new ArrayList<ZdHisListenerBean>();

    /**
     * Callback shape that takes the tapped view and the row position it belongs to.
     */
    public interface ItemActionListener {
        void onItemAction(View v, int position);
    }

    /**
     * These match the answerType codes that bindView tests as literals: 0 is a voice answer with a
     * play button, 1 is a text answer.
     */
    public static final int TYPE_VOICE = 0;
    public static final int TYPE_TEXT = 1;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private int cardWidth;
    /**
     * Written by the share and praise click listeners before they act, and read by shieldQuestion
     * to pick which row to remove; it stays at 0 until such a click happens.
     */
    private int selectedPosition;



    public ZdHisQuestionAdapter(Context context, List<ZdHisListenerBean> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        // Only an empty avatar URI gets the default avatar; there is no loading placeholder.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).build();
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

    /**
     * Every row, new or recycled, is fully rebound by bindView, which also replaces the row's
     * click listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.zd_item_question, parent, false);
        } else {
            view = convertView;
        }
        bindView(view, position);
        return view;
    }

    /**
     * Item 0 triggers shareQuestion; any choice, including 1 for cancel, then dismisses the
     * dialog. Exceptions from building or showing the dialog are printed and saved through
     * CrashHandler rather than thrown.
     */
    private void showShareDialog(final ZdHisListenerBean bean) {
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
            String[] arr = new String[]{"分享", "取消"};
            builder.setTitle(bean.questionContent);
            builder.setItems(arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        shareQuestion(bean);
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
     * Sends type 0 with the question id. The row removed on success is the one at selectedPosition
     * rather than one found from questionBean, so selectedPosition must still point at that
     * question's row when the response arrives.
     */
    public void shieldQuestion(final ZdHisListenerBean questionBean) {
        ZdShieldQuestionRequestBean param = new ZdShieldQuestionRequestBean();
        param.type = 0;
        param.questionId = questionBean.questionId;
        RequestManager.getInstance().post(ApiUrls.SHIELD_QUESTION_URL, param,
                AppraiseResponseBean.class, null, context,
                new ResponseHandler<AppraiseResponseBean>() {

                    @Override
                    public void onSuccess(AppraiseResponseBean response) {
                        int code = response.code;
                        // Code 0 removes the row and refreshes; code 1 only shows the server
                        // message; any other code just falls through to the base handler.
                        if (code == 0) {
                            if(!items.isEmpty()){
                                items.size();
                                int position = selectedPosition;
                                items.remove(selectedPosition);
                            }
                            ToastFactory
                                    .showToast(context, response.data.msg);
                            notifyDataSetChanged();
                        } else if (code == 1) {
                            ToastFactory
                                    .showToast(context, response.data.msg);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                    }
                });
    }

    /**
     * Looks up all child views first, then returns early if the bean or its answer is null. In
     * that case no text or listener is set, and a recycled row keeps what it last displayed.
     */
    private void bindView(final View convertView, final int position) {
        TextView tv_desc = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_question_title);
        RelativeLayout noAnswerLayout = (RelativeLayout) ViewUtils.findCachedView(
                convertView, R.id.noAnswer);
        View xian = ViewUtils.findCachedView(convertView, R.id.xian_item);
        TextView tv_dest = (TextView) ViewUtils.findCachedView(convertView, R.id.master_message);
        TextView tv_play = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_play);
        TextView tv_noanswer = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_play1);
        View rlPlay = ViewUtils.findCachedView(convertView, R.id.rl_play);
        View devider = ViewUtils.findCachedView(convertView, R.id.item_devider);
        TextView tv_time = (TextView) ViewUtils.findCachedView(convertView, R.id.tv_time);
        TextView answerHint = (TextView) ViewUtils.findCachedView(convertView, R.id.answerHint);
        RelativeLayout linearLayout = (RelativeLayout) ViewUtils.findCachedView(
                convertView, R.id.play_LinearLayout);
        CircleImageView iv_avatar = (CircleImageView) ViewUtils.findCachedView(
                convertView, R.id.iv_avatar);
        View zd_play_bg = ViewUtils.findCachedView(convertView, R.id.zd_play_bg);
        ProgressBar pb = (ProgressBar) ViewUtils.findCachedView(convertView, R.id.pb);
        final ImageView hasConcern = (ImageView) ViewUtils.findCachedView(convertView,
                R.id.concern_image);
        LinearLayout ll_comment_bottom = (LinearLayout) ViewUtils.findCachedView(
                convertView, R.id.comment_bottom);
        TextView answerContent = (TextView) ViewUtils.findCachedView(convertView,
                R.id.answer_detail_text);
        View textLayout = ViewUtils.findCachedView(convertView, R.id.text_layout);
        LinearLayout concernQuestion = (LinearLayout) ViewUtils.findCachedView(
                convertView, R.id.concern_layout);
        final TextView tv_concern = (TextView) ViewUtils.findCachedView(convertView,
                R.id.concern_question_textview);
        LinearLayout zdCommentLayout = (LinearLayout) ViewUtils.findCachedView(convertView,
                R.id.comment_zd_layout);
        final TextView praiseCount = (TextView) ViewUtils.findCachedView(convertView, R.id.praiseCount);
        final TextView praiseCountPraised = (TextView) ViewUtils.findCachedView(convertView, R.id.praiseCount_praised);
        TextView zdCommentTxt = (TextView) ViewUtils.findCachedView(convertView, R.id.comment_zd_txt);
        LinearLayout shareQuestion = (LinearLayout) ViewUtils.findCachedView(convertView,
                R.id.zd_share_question);

        final ZdHisListenerBean questionBean = items.get(position);

        if (questionBean == null) {
            return;
        }
        final ZdHisListenerBean.AnswerItem userAnswerBase = questionBean.userAnswerBase;
        if (userAnswerBase == null) {
            return;
        }
        // Both praise views hold the same count and exactly one is visible. hasPraise 1 shows the
        // praised view, whose tap cancels the praise; any other value shows the plain view, whose
        // tap praises.
        praiseCount.setText(userAnswerBase.praiseCount + "");
        praiseCountPraised.setText(userAnswerBase.praiseCount + "");
        if (userAnswerBase.hasPraise == 1) {
            praiseCountPraised.setVisibility(View.VISIBLE);
            praiseCount.setVisibility(View.GONE);
        } else {
            praiseCountPraised.setVisibility(View.GONE);
            praiseCount.setVisibility(View.VISIBLE);
        }
        zdCommentTxt.setText(userAnswerBase.commentCount + "评论");
        // hasFollowQues 1 shows the gray style with the unfollow label; any other value shows the
        // follow label in #00B6D7.
        if (questionBean.hasFollowQues == 1) {
            hasConcern.setBackgroundResource(R.drawable.icon_gray_add);
            tv_concern.setTextColor(context.getResources().getColor(R.color.cFF999999));
            tv_concern.setText("取消关注");
        } else {
            hasConcern.setBackgroundResource(R.drawable.icon_concerned_problems);
            tv_concern.setTextColor(Color.parseColor("#00B6D7"));
            tv_concern.setText("关注问题");
        }

        // Listeners read the bean from the view tag set just before, so a recycled view acts on
        // the row it is currently bound to.
        shareQuestion.setTag(questionBean);
        shareQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the dialog opens so that a later shieldQuestion call targets
                // this row.
                selectedPosition = position;
                ZdHisListenerBean tag = (ZdHisListenerBean) v.getTag();
                showShareDialog(tag);
            }
        });
        praiseCount.setTag(questionBean);
        praiseCountPraised.setTag(questionBean);
        praiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZdHisListenerBean tag = (ZdHisListenerBean) v.getTag();
                PraiseRequestBean postBody = new PraiseRequestBean();
                postBody.qanswerId = tag.userAnswerBase.qanswerId;
                selectedPosition = position;
                praiseAnswer(postBody, ApiUrls.PRAISE_ANSWER_URL, tag);
            }
        });
        praiseCountPraised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZdHisListenerBean tag = (ZdHisListenerBean) v.getTag();
                selectedPosition = position;
                PraiseRequestBean postBody = new PraiseRequestBean();
                postBody.qanswerId = tag.userAnswerBase.qanswerId;
                praiseAnswer(postBody, ApiUrls.CANCEL_PRAISE_URL, tag);
            }
        });
        zdCommentLayout.setTag(questionBean);
        // Opens the comment list for this answer, keyed by its qanswerId.
        zdCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZdHisListenerBean tag = (ZdHisListenerBean) v.getTag();
                Intent intent = new Intent();
                intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, tag.userAnswerBase.qanswerId);
                intent.setClass(context, ZdCommentListActivity.class);
                context.startActivity(intent);
            }
        });

        concernQuestion.setTag(questionBean);
        concernQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZdHisListenerBean tag = (ZdHisListenerBean) v.getTag();
                // Status 1 sends the unfollow request and 0 sends the follow request; the third
                // argument tells followQuestion which one it was. Any other status value does
                // nothing.
                int status = tag.hasFollowQues;
                if (status == 1) {
                    followQuestion(tag.questionId, ApiUrls.UNFOLLOW_QUESTION_URL, 1, tag);
                } else if (status == 0) {
                    followQuestion(tag.questionId, ApiUrls.FOLLOW_QUESTION_URL, 0, tag);
                }
            }
        });


        if (!TextUtils.isEmpty(questionBean.questionContent)) {
            tv_desc.setText(questionBean.questionContent);
        } else {
            tv_desc.setText("");
        }
        int answerType = userAnswerBase.answerType;
        // Type 1 is text: the voice layout is hidden and the content is rendered as HTML, or
        // blanked when empty. Type 0 is voice: the text view is hidden and the duration is shown
        // as, e.g., "45s". Other types leave visibility as the recycled row had it.
        if (answerType == 1) {
            textLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userAnswerBase.answerContent)) {
                answerContent.setVisibility(View.VISIBLE);
                answerContent.setText(Html.fromHtml(userAnswerBase.answerContent));
            } else {
                answerContent.setVisibility(View.VISIBLE);
                answerContent.setText("");
            }
        } else if (answerType == 0) {
            textLayout.setVisibility(View.VISIBLE);
            answerContent.setVisibility(View.GONE);
            tv_play.setText("立即播放");
            tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);
            tv_time.setText(userAnswerBase.mediaLength + "s");
        }

        int answerCount = questionBean.answerCount;

        // With no answers, the share button, avatar, play area and comment bar are hidden and the
        // empty-state text is shown. That text is worded for the asker when the stored user token
        // equals the questioner uid as a string.
        if (answerCount <= 0) {
            shareQuestion.setVisibility(View.GONE);
            iv_avatar.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            if (TextUtils.equals(CytavoApp.getInstance().getUserToken(), String.valueOf(questionBean.questionerUid))) {
                tv_noanswer.setText("还没有人拯救你诶");
            } else {
                tv_noanswer.setText("还没有人拯救TA");
            }
            noAnswerLayout.setVisibility(View.VISIBLE);
            ll_comment_bottom.setVisibility(View.GONE);
        } else {
            shareQuestion.setVisibility(View.VISIBLE);
            iv_avatar.setVisibility(View.VISIBLE);
            noAnswerLayout.setVisibility(View.GONE);
            ll_comment_bottom.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

        }
        // Example: name "A" and title "B" give "A · B", and a single non-empty field gives that
        // field alone. With neither, the line and its hint are hidden and des stays empty.
        String des = "";
        if (!TextUtils.isEmpty(userAnswerBase.answererName)
                && !TextUtils.isEmpty(userAnswerBase.userTitle)) {
            des = userAnswerBase.answererName + " · " + userAnswerBase.userTitle;
            tv_dest.setText(userAnswerBase.answererName + " · " + userAnswerBase.userTitle);
            tv_dest.setVisibility(View.VISIBLE);
            answerHint.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(userAnswerBase.answererName)
                && TextUtils.isEmpty(userAnswerBase.userTitle)) {
            des = userAnswerBase.answererName;
            tv_dest.setText(des);
            tv_dest.setVisibility(View.VISIBLE);
            answerHint.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(userAnswerBase.answererName)
                && !TextUtils.isEmpty(userAnswerBase.userTitle)) {
            des = userAnswerBase.userTitle;
            tv_dest.setText(des);
            tv_dest.setVisibility(View.VISIBLE);
            answerHint.setVisibility(View.VISIBLE);
        } else {
            tv_dest.setVisibility(View.GONE);
            answerHint.setVisibility(View.GONE);
        }


        // Sets des once more, which is empty in the hidden case.
        tv_dest.setText(des);
        if (userAnswerBase.vip == 1) {
            iv_avatar.setVip(true);
        } else {
            iv_avatar.setVip(false);
        }

        // No load is requested for an empty avatar URL, so the view keeps any image a recycled row
        // already had.
        if (!TextUtils.isEmpty(questionBean.userAnswerBase.avatar)) {
            imageLoader.displayImage(questionBean.userAnswerBase.avatar, iv_avatar,
                    imageOptions);
        }
        // The top row has no divider above it.
        if (position == 0) {
            devider.setVisibility(View.GONE);
        } else {
            devider.setVisibility(View.VISIBLE);
        }
        // 播放按钮
        rlPlay.setTag(questionBean);
        // Only voice answers (type 0) play. The answer fields come from the userAnswerBase
        // captured at bind time, while questionId comes from the tag; the row view is passed along
        // in the model with shareType 2.
        rlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZdHisListenerBean tag = (ZdHisListenerBean) view.getTag();
                if (tag == null) {
                    return;
                }
                if (userAnswerBase.answerType == 0) {
                    ZDPlayAndShareModel info = new ZDPlayAndShareModel();
                    info.convertView = convertView;
                    info.shareType = 2;
                    info.answerType = userAnswerBase.answerType;
                    info.answerContent = userAnswerBase.answerContent;
                    info.answerUrl = userAnswerBase.answerUrl;
                    info.uid = userAnswerBase.answererUid + "";
                    info.mediaLength = userAnswerBase.mediaLength;
                    info.questionId = tag.questionId;
                    info.qAnswerId = userAnswerBase.qanswerId;
                    AnswerAudioPlayer audio = AnswerAudioPlayer.newInstance(context);
                    audio.play(info);
                }
            }
        });

        iv_avatar.setTag(questionBean);
        // Opens the answerer's detail page, passing answererUid under the "zduid" extra.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZdHisListenerBean tag = (ZdHisListenerBean) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("zduid", tag.userAnswerBase.answererUid);
                intent.setClass(context, ZdAnswerPersonDetailActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * On code 0 the bean's follow flag is set to the opposite of what was sent: follow 0 (a follow
     * request) sets hasFollowQues to 1, follow 1 sets it to 0, and the refresh rebinds the label.
     * Code 1 shows the server message, and failures are left to the base handler.
     */
    private void followQuestion(final int questionId, String url,
                                final int follow, final ZdHisListenerBean questionBean) {
        FollowQuestionRequestBean param = new FollowQuestionRequestBean();
        param.questionId = questionId;
        RequestManager.getInstance().post(url, param, FollowResponseBean.class, null, context,
                new ResponseHandler<FollowResponseBean>() {

                    @Override
                    public void onSuccess(FollowResponseBean response) {
                        int code = response.code;
                        if (code == 0) {
                            if (follow == 0) {
                                questionBean.hasFollowQues = 1;
                            } else if (follow == 1) {
                                questionBean.hasFollowQues = 0;
                            }
                            notifyDataSetChanged();
                        } else if (code == 1) {
                            ToastFactory
                                    .showToast(context, response.data.msg);
                        }

                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                    }
                });
    }

    /**
     * The url is the endpoint bindView passed, PRAISE_ANSWER_URL or CANCEL_PRAISE_URL. On code 0
     * the local state is toggled from its current value, not from which url was used.
     */
    public void praiseAnswer(PraiseRequestBean param, String url,
                             final ZdHisListenerBean questionBean) {

        RequestManager.getInstance().post(url, param,
                AppraiseResponseBean.class, null, context,
                new ResponseHandler<AppraiseResponseBean>() {

                    @Override
                    public void onSuccess(AppraiseResponseBean response) {
                        int code = response.code;
                        if (code == 0) {

                            // Example: hasPraise 0 and count 5 become 1 and 6. hasPraise 1 and
                            // count 0 become 0 and 0, because count - 1 = -1 is clamped to 0.
                            questionBean.userAnswerBase.hasPraise = (questionBean.userAnswerBase.hasPraise == 1) ? 0 : 1;
                            if (questionBean.userAnswerBase.hasPraise == 1) {
                                questionBean.userAnswerBase.praiseCount += 1;
                            } else if (questionBean.userAnswerBase.hasPraise == 0) {
                                int count = questionBean.userAnswerBase.praiseCount - 1;
                                questionBean.userAnswerBase.praiseCount = count > 0 ? count : 0;
                            }
                            notifyDataSetChanged();
                        } else if (code == 1) {
                            ToastFactory
                                    .showToast(context, response.data.msg);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                    }
                });
    }

    /**
     * Requests share info with shareType 2 for this question; the sharing itself is carried out by
     * ShareInfoHelper.
     */
    public void shareQuestion(ZdHisListenerBean questionBean) {
        ZDGetShareInfoRequestBean param = new ZDGetShareInfoRequestBean();
        param.shareType = 2;
        param.questionId = questionBean.questionId;
        ShareInfoHelper.getInstance(context).share(param);
    }
}
