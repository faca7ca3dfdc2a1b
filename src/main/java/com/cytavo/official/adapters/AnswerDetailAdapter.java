/*
 * Binds a list of answers to one question into list rows, using an audio or a text layout chosen
 * from each answer's answerType and keeping looked-up child views in a holder stored as the row's
 * tag. Each bind wires click handlers that open the answerer's profile or comment list, start
 * audio playback, or send praise, cancel-praise, follow and unfollow requests through
 * RequestManager. Successful replies change the shared answer beans in place and call
 * notifyDataSetChanged, so getView redraws rows from the changed fields; praise changes are also
 * posted on the default EventBus. Follow replies need the hosting context to be an
 * AnsweredDetailActivity, and audio playback reads the question id given to setQuestionId.
 */
package com.cytavo.official.adapters;

import android.content.Context;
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
import com.cytavo.official.bean.AnswerDetailInterBean;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.MsgResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDFollowRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdPraiseEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter over a list held by reference, so edits made by the caller or by the reply handlers
 * below show on the next notifyDataSetChanged.
 */
public class AnswerDetailAdapter extends BaseAdapter {

    /**
     * Value of answerType for audio answers, also used directly as the view type id;
     * getViewTypeCount returning 2 depends on the two ids being 0 and 1, since view types must lie
     * in 0 to count minus 1.
     */
    private static final int TYPE_AUDIO = 0;

    /**
     * Value of answerType for text answers and the second view type id.
     */
    private static final int TYPE_TEXT = 1;

    /**
     * Avatar options shared by both row types: the default avatar while loading or for an empty
     * URL, cached in memory and on disk, with no scaling.
     */
    private DisplayImageOptions displayOptions;

    private ImageLoader imageLoader;

    private Context context;

    private List<AnswerDetailInterBean> answers;

    private LayoutInflater inflater;

    /**
     * Copied into each playback model when an audio row is clicked; it stays 0 until setQuestionId
     * is called.
     */
    private int questionId;

    /**
     * One event object reused for every praise reply; created on first use, with its fields
     * overwritten before each post.
     */
    private ZdPraiseEvent praiseEvent;

    /**
     * Row index written by each praise click and read by the praise reply handler to find the
     * answer to update.
     */
    private int selectedPosition;

    public AnswerDetailAdapter(Context context, List<AnswerDetailInterBean> answers) {
        super();
        this.context = context;
        this.answers = answers;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();

    }

    @Override
    public int getCount() {
        // A null list is shown as an empty one.
        return answers != null ? answers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id belongs to a different answer after inserts or removals.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any answerType other than 0 or 1 gives -1, which equals
        // AdapterView.ITEM_VIEW_TYPE_IGNORE, so such rows are not recycled.
        int viewType = -1;
        AnswerDetailInterBean answerItem = answers.get(position);
        int answerType = answerItem.answer.answerType;

        if (answerType == TYPE_AUDIO) {
            return TYPE_AUDIO;
        } else if (answerType == TYPE_TEXT) {
            return TYPE_TEXT;
        }

        return viewType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AudioAnswerHolder audioHolder = null;
        TextAnswerHolder textAnswerHolder = null;

        final AnswerDetailInterBean answerItem = answers.get(position);
        int answerType = answerItem.answer.answerType;

        // A fresh request per bind carries only this row's answer id; the praise listeners capture
        // it, so each row sends its own id.
        final PraiseRequestBean requestBean = new PraiseRequestBean();
        requestBean.qanswerId = answerItem.answer.qanswerId;

        // The list only hands back views of the same view type, so the tag cast in the else branch
        // matches the answer type. For an answerType other than 0 or 1 neither holder is set and
        // convertView, possibly null, is returned unchanged.
        if (convertView == null) {
            if (answerType == TYPE_AUDIO) {
                audioHolder = new AudioAnswerHolder();
                view = inflater.inflate(R.layout.audio_answer_detail_listview_item, null);
                audioHolder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                audioHolder.nameView = (TextView) view.findViewById(R.id.audio_name);
                audioHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
                audioHolder.praisedView = (TextView) view.findViewById(R.id.praiseCount_praised);
                audioHolder.praiseCountView = (TextView) view.findViewById(R.id.praiseCount);
                audioHolder.titleView = (TextView) view.findViewById(R.id.audio_title);
                audioHolder.playView = (TextView) view.findViewById(R.id.tv_play);
                audioHolder.audioLayout = (RelativeLayout) view.findViewById(R.id.audio_layout);
                audioHolder.playBackground = view.findViewById(R.id.zd_play_bg);
                audioHolder.soundWave = view.findViewById(R.id.v_miao);
                audioHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb);
                audioHolder.concernImage = (ImageView) view.findViewById(R.id.concern_image);
                audioHolder.dividerLine = view.findViewById(R.id.view_line);
                audioHolder.concernLayout = (LinearLayout) view.findViewById(R.id.concern_layout);
                audioHolder.concernTextView = (TextView) view.findViewById(R.id.concern_question_textview);
                audioHolder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_zd_layout);
                audioHolder.commentTextView = (TextView) view.findViewById(R.id.comment_zd_txt);
                audioHolder.shareLayout = (LinearLayout) view.findViewById(R.id.zd_share_question);
                view.setTag(audioHolder);
            } else if (answerType == TYPE_TEXT) {
                textAnswerHolder = new TextAnswerHolder();
                view = inflater.inflate(R.layout.zd_detail_text_answer_item, null);
                textAnswerHolder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);

                textAnswerHolder.concernImage = (ImageView) view.findViewById(R.id.concern_image);

                textAnswerHolder.nameView = (TextView) view.findViewById(R.id.text_answer_name);
                textAnswerHolder.praiseCountView = (TextView) view.findViewById(R.id.praiseCount);
                textAnswerHolder.praisedView = (TextView) view.findViewById(R.id.praiseCount_praised);
                textAnswerHolder.titleView = (TextView) view.findViewById(R.id.text_answer_title);
                textAnswerHolder.contentView = (TextView) view.findViewById(R.id.answer_detail_text);
                textAnswerHolder.dividerLine = view.findViewById(R.id.view_line);
                textAnswerHolder.concernLayout = (LinearLayout) view.findViewById(R.id.concern_layout);
                textAnswerHolder.concernTextView = (TextView) view.findViewById(R.id.concern_question_textview);
                textAnswerHolder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_zd_layout);
                textAnswerHolder.commentTextView = (TextView) view.findViewById(R.id.comment_zd_txt);
                textAnswerHolder.shareLayout = (LinearLayout) view.findViewById(R.id.zd_share_question);
                view.setTag(textAnswerHolder);
            }
        } else {
            if (answerType == TYPE_AUDIO) {
                audioHolder = (AudioAnswerHolder) view.getTag();
            } else if (answerType == TYPE_TEXT) {
                textAnswerHolder = (TextAnswerHolder) view.getTag();
            }
        }

        // Every shown property and listener is set again on each bind, in both branches, because a
        // recycled holder still carries the previous row's values.
        if (answerType == TYPE_AUDIO) {
            audioHolder.dividerLine.setVisibility(View.VISIBLE);
            imageLoader.displayImage(answerItem.answer.avatar, audioHolder.avatar, displayOptions);

            if (answerItem.answer.vip == 1) {
                audioHolder.avatar.setVip(true);
            } else {
                audioHolder.avatar.setVip(false);
            }

            // The listener captures this bind's answerItem, so a recycled view opens the profile
            // of the answer it now shows, passing the uid as the zduid extra.
            audioHolder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("zduid", answerItem.answer.uid);
                    intent.setClass(context, ZdAnswerPersonDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            if (!StringUtils.isEmpty(answerItem.answer.name)) {
                audioHolder.nameView.setText(answerItem.answer.name);
            } else {
                audioHolder.nameView.setText("");
            }

            // A length of 0 or less clears the duration; a mediaLength of 12 is shown as 12s.
            if (answerItem.answer.mediaLength > 0) {
                audioHolder.timeView.setText(answerItem.answer.mediaLength + "s");
            } else {
                audioHolder.timeView.setText("");
            }

            // hasPraise 0 shows the unpraised count view and 1 the praised one; any other value
            // leaves both visibilities as they were. Both views get the same count so whichever is
            // shown is current.
            int praised = answerItem.answer.hasPraise;
            if (praised == 0) {
                audioHolder.praisedView.setVisibility(View.GONE);
                audioHolder.praiseCountView.setVisibility(View.VISIBLE);
            } else if (praised == 1) {
                audioHolder.praiseCountView.setVisibility(View.GONE);
                audioHolder.praisedView.setVisibility(View.VISIBLE);
            }

            audioHolder.praiseCountView.setText(answerItem.answer.praiseCount + "");
            audioHolder.praisedView.setText(answerItem.answer.praiseCount + "");
            // The unpraised view sends a praise and the praised view a cancel; selectedPosition is
            // set before the request because the reply handler finds the answer by it.
            audioHolder.praiseCountView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    praise(requestBean, ApiUrls.PRAISE_ANSWER);

                }
            });

            audioHolder.praisedView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    praise(requestBean, ApiUrls.CANCEL_PRAISE_ANSWER);

                }
            });

            // A non-empty title is shown after a separator dot; null or empty clears it.
            if (!TextUtils.isEmpty(answerItem.answer.userTitle)) {
                audioHolder.titleView.setText(" · " + answerItem.answer.userTitle);
            } else {
                audioHolder.titleView.setText("");
            }

            final RelativeLayout audioLayout = audioHolder.audioLayout;
            if (TextUtils.equals(CytavoApp.getInstance().getUserToken(), String.valueOf(answerItem.answer.uid))) {
                audioHolder.playView.setText("立即播放");
            } else {
                audioHolder.playView.setText("立即播放");
            }

            // Puts the play area's background, progress bar, label background and wave into the
            // same state on every bind, so a recycled row does not keep another row's look.
            audioHolder.playBackground.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
            audioHolder.progressBar.setVisibility(View.VISIBLE);
            audioHolder.playView.setBackgroundResource(R.drawable.bg_voice_shadow);
            audioHolder.soundWave.setVisibility(View.GONE);

            // The model is built at click time, so it takes questionId as set then. The row's
            // audio layout goes in as convertView with the answer's URL, length and ids; shareType
            // is fixed at 2 and the content is empty.
            audioHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZDPlayAndShareModel model = new ZDPlayAndShareModel();
                    model.convertView = audioLayout;
                    model.shareType = 2;
                    model.uid = String.valueOf(answerItem.answer.uid);
                    model.answerType = answerItem.answer.answerType;
                    model.answerUrl = answerItem.answer.answerUrl;
                    model.mediaLength = answerItem.answer.mediaLength;
                    model.answerContent = "";
                    model.questionId = getQuestionId();
                    model.qAnswerId = answerItem.answer.qanswerId;
                    AnswerAudioPlayer.newInstance(context).play(model);
                }
            });

            // The answer is stored as the tag and read back on click, so the comment list opens
            // for the answer the row was last bound to, with its answer id and answerer uid as
            // extras.
            audioHolder.commentLayout.setTag(answerItem);
            audioHolder.commentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnswerDetailInterBean answerDetailInterBean = (AnswerDetailInterBean) v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, answerDetailInterBean.answer.qanswerId);
                    intent.putExtra(ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID, answerDetailInterBean.answer.answererUid);
                    intent.setClass(context, ZdCommentListActivity.class);
                    context.startActivity(intent);
                }
            });

            audioHolder.commentTextView.setText(answerItem.answer.commentCount + "评论");

            // hasFollowUser 1 shows the followed icon, the grey colour resource and its label; any
            // other value shows the follow icon and label in #00B6D7.
            if (answerItem.answer.hasFollowUser == 1) {
                audioHolder.concernImage.setBackgroundResource(R.drawable.icon_concerned_people);
                audioHolder.concernTextView.setTextColor(context.getResources().getColor(R.color.cFF999999));
                audioHolder.concernTextView.setText("取消关注");
            } else {
                audioHolder.concernTextView.setText("关注TA");
                audioHolder.concernImage.setBackgroundResource(R.drawable.icon_unconcerned_people);
                audioHolder.concernTextView.setTextColor(Color.parseColor("#00B6D7"));
            }

            audioHolder.concernLayout.setTag(answerItem);
            // Reads the flag from the tagged answer at click time: 1 sends an unfollow, 0 a
            // follow, and any other value does nothing.
            audioHolder.concernLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnswerDetailInterBean answerDetailInterBean = (AnswerDetailInterBean) v.getTag();
                    if (answerDetailInterBean.answer.hasFollowUser == 1) {
                        unfollowUser(answerDetailInterBean); // 取消关注
                    } else if (answerDetailInterBean.answer.hasFollowUser == 0) {
                        followUser(answerDetailInterBean);
                    }
                }
            });
        } else if (answerType == TYPE_TEXT) {
            // Text rows bind the same avatar, name, praise, title, comment and follow parts as
            // audio rows, plus the answer content, and have no duration or play area.
            imageLoader.displayImage(answerItem.answer.avatar, textAnswerHolder.avatar, displayOptions);

            if (answerItem.answer.vip == 1) {
                textAnswerHolder.avatar.setVip(true);
            } else {
                textAnswerHolder.avatar.setVip(false);
            }

            textAnswerHolder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("zduid", answerItem.answer.uid);
                    intent.setClass(context, ZdAnswerPersonDetailActivity.class);
                    context.startActivity(intent);
                }
            });

            if (!StringUtils.isEmpty(answerItem.answer.name)) {
                textAnswerHolder.nameView.setText(answerItem.answer.name);
            } else {
                textAnswerHolder.nameView.setText("");
            }

            int isPraised = answerItem.answer.hasPraise;
            if (isPraised == 0) {
                textAnswerHolder.praisedView.setVisibility(View.GONE);
                textAnswerHolder.praiseCountView.setVisibility(View.VISIBLE);
            } else if (isPraised == 1) {
                textAnswerHolder.praiseCountView.setVisibility(View.GONE);
                textAnswerHolder.praisedView.setVisibility(View.VISIBLE);
            }

            textAnswerHolder.praisedView.setText(answerItem.answer.praiseCount + "");
            textAnswerHolder.praiseCountView.setText(answerItem.answer.praiseCount + "");
            textAnswerHolder.praiseCountView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    praise(requestBean, ApiUrls.PRAISE_ANSWER);
                }
            });

            textAnswerHolder.praisedView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    praise(requestBean, ApiUrls.CANCEL_PRAISE_ANSWER);
                }
            });

            if (!TextUtils.isEmpty(answerItem.answer.userTitle)) {
                textAnswerHolder.titleView.setText(" · " + answerItem.answer.userTitle);
            } else {
                textAnswerHolder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(answerItem.answer.answerContent)) {
                textAnswerHolder.contentView.setVisibility(View.VISIBLE);
                // The content is parsed as HTML, so its tags render as styled text; null or empty
                // content hides the view.
                textAnswerHolder.contentView.setText(Html.fromHtml(answerItem.answer.answerContent));
            } else {
                textAnswerHolder.contentView.setVisibility(View.GONE);
            }

            textAnswerHolder.dividerLine.setVisibility(View.VISIBLE);


            textAnswerHolder.commentTextView.setText(answerItem.answer.commentCount + "评论");

            if (answerItem.answer.hasFollowUser == 1) {
                textAnswerHolder.concernImage.setBackgroundResource(R.drawable.icon_concerned_people);
                textAnswerHolder.concernTextView.setTextColor(context.getResources().getColor(R.color.cFF999999));
                textAnswerHolder.concernTextView.setText("取消关注");
            } else {
                textAnswerHolder.concernTextView.setText("关注TA");
                textAnswerHolder.concernImage.setBackgroundResource(R.drawable.icon_unconcerned_people);
                textAnswerHolder.concernTextView.setTextColor(Color.parseColor("#00B6D7"));
            }

            textAnswerHolder.commentLayout.setTag(answerItem);
            textAnswerHolder.commentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnswerDetailInterBean answerDetailInterBean = (AnswerDetailInterBean) v.getTag();
                    Intent intent = new Intent();
                    intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, answerDetailInterBean.answer.qanswerId);
                    intent.putExtra(ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID, answerDetailInterBean.answer.answererUid);
                    intent.setClass(context, ZdCommentListActivity.class);
                    context.startActivity(intent);
                }
            });

            textAnswerHolder.concernLayout.setTag(answerItem);
            textAnswerHolder.concernLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnswerDetailInterBean answerDetailInterBean = (AnswerDetailInterBean) v.getTag();
                    if (answerDetailInterBean.answer.hasFollowUser == 1) {
                        unfollowUser(answerDetailInterBean); // 取消关注
                    } else if (answerDetailInterBean.answer.hasFollowUser == 0) {
                        followUser(answerDetailInterBean);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Child views of an audio row, looked up once per inflated view and kept in its tag.
     */
    class AudioAnswerHolder {
        public CircleImageView avatar;

        public TextView nameView;

        public TextView praisedView;

        public TextView timeView;

        public TextView titleView;

        public TextView praiseCountView;

        public TextView playView;

        public RelativeLayout audioLayout;

        public View playBackground;

        public View soundWave;

        public ProgressBar progressBar;

        public View dividerLine;

        ImageView concernImage;

        TextView concernTextView;

        LinearLayout commentLayout;

        TextView commentTextView;

        LinearLayout shareLayout;

        LinearLayout concernLayout;
    }

    /**
     * Child views of a text row; like the audio holder but with a content view and no play
     * controls.
     */
    class TextAnswerHolder {
        public CircleImageView avatar;

        public TextView nameView;

        public TextView praisedView;

        public TextView titleView;

        public TextView praiseCountView;

        public TextView contentView;

        public View dividerLine;

        TextView concernTextView;

        LinearLayout commentLayout;

        TextView commentTextView;

        LinearLayout shareLayout;

        LinearLayout concernLayout;

        ImageView concernImage;
    }

    /**
     * Asks the server to follow the answer's answererUid; code 0 sets hasFollowUser to 1 and
     * redraws, so the row switches to the followed look.
     */
    private void followUser(final AnswerDetailInterBean answerItem) {
        ZDFollowRequestBean requestBean = new ZDFollowRequestBean();
        requestBean.uid = answerItem.answer.answererUid;
        RequestManager.getInstance().post(ApiUrls.FOLLOW_USER, requestBean, MsgResponseBean.class, null,
                context, new ResponseHandler<MsgResponseBean>() {

                    // The loading dialog is closed before the reply is checked; the cast requires
                    // the context to be an AnsweredDetailActivity, otherwise it throws.
                    @Override
                    public void onSuccess(MsgResponseBean data) {
                        ((AnsweredDetailActivity) context).closeLoadingDialog();
                        // A non-zero code shows the server message when data.data holds a
                        // non-empty one; a null reply changes nothing.
                        if (data != null && data.code == 0) {
                            if (data.code == 0) {
                                answerItem.answer.hasFollowUser = 1;
                                notifyDataSetChanged();
                            }
                        } else if (data != null && data.data != null && !TextUtils.isEmpty(data.data.msg)) {
                            ToastFactory.showToast(context, data.data.msg);
                        }
                    }

                    // Failure and no network leave the flag and the rows as they were.
                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onNoNet() {
                    }
                });
    }

    public int getQuestionId() {
        return questionId;
    }

    /**
     * Sets the question id that audio playback models built by later clicks will carry.
     */
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * Posts requestBean to url, which the row listeners pass as either the praise or the cancel
     * address; the reply toggles the answer at selectedPosition without checking which url was
     * used.
     */
    public void praise(PraiseRequestBean requestBean, String url) {

        RequestManager.getInstance().post(url, requestBean, AppraiseResponseBean.class, null, context,
                new ResponseHandler<AppraiseResponseBean>() {

                    @Override
                    public void onSuccess(AppraiseResponseBean data) {
                        // On code 0 the flag flips, 1 to 0 and any other value to 1, so one of the
                        // two branches below always runs and praiseEvent is set before it is
                        // posted.
                        if (data.code == 0) {
                            answers.get(selectedPosition).answer.hasPraise = answers.get(selectedPosition).answer.hasPraise == 1 ? 0 : 1;
                            if (answers.get(selectedPosition).answer.hasPraise == 1) {
                                // A new praise adds one: a count of 4 becomes 5.
                                answers.get(selectedPosition).answer.praiseCount += 1;
                                if (praiseEvent == null) {
                                    praiseEvent = new ZdPraiseEvent();
                                }
                                praiseEvent.praiseOrNot = 1;
                                praiseEvent.qanswerId = answers.get(selectedPosition).answer.qanswerId;
                            } else if (answers.get(selectedPosition).answer.hasPraise == 0) {
                                // A cancel lowers the count but not below 0: 3 becomes 2, 1
                                // becomes 0, and 0 stays 0 because 0 - 1 is not greater than 0.
                                answers.get(selectedPosition).answer.praiseCount = answers.get(selectedPosition).answer
                                        .praiseCount - 1 > 0 ? answers.get(selectedPosition).answer.praiseCount - 1 : 0;

                                if (praiseEvent == null) {
                                    praiseEvent = new ZdPraiseEvent();
                                }
                                praiseEvent.praiseOrNot = 0;
                                praiseEvent.qanswerId = answers.get(selectedPosition).answer.qanswerId;
                            }
                            // Redraws first, then posts the answer id with praiseOrNot 1 for
                            // praised or 0 for not, for any EventBus subscriber to ZdPraiseEvent.
                            notifyDataSetChanged();
                            EventBus.getDefault().post(praiseEvent);
                        } else if (data.code == 1) {
                            // Code 1 shows the message from data.data; other codes show nothing.
                            // This handler reads data.code without a null check, so data must be
                            // non-null here.
                            ToastFactory.showToast(context, data.data.msg);
                        }
                        // The base handler's onSuccess still runs after the local updates.
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailed(String error) {
                        super.onFailed(error);
                    }
                });
    }

    /**
     * Same flow as followUser against the unfollow address; code 0 sets hasFollowUser to 0 and
     * redraws, and the context must again be an AnsweredDetailActivity.
     */
    private void unfollowUser(final AnswerDetailInterBean answerItem) {
        ZDFollowRequestBean requestBean = new ZDFollowRequestBean();
        requestBean.uid = answerItem.answer.answererUid;
        RequestManager.getInstance().post(ApiUrls.UNFOLLOW_USER, requestBean, MsgResponseBean.class, null,
                context, new ResponseHandler<MsgResponseBean>() {

                    @Override
                    public void onSuccess(MsgResponseBean data) {
                        ((AnsweredDetailActivity) context).closeLoadingDialog();
                        if (data != null && data.code == 0) {
                            if (data.code == 0) {
                                answerItem.answer.hasFollowUser = 0;
                                notifyDataSetChanged();
                            }
                        } else if (data != null && data.data != null && !TextUtils.isEmpty(data.data.msg)) {
                            ToastFactory.showToast(context, data.data.msg);
                        }
                    }

                    // As with follow, failure and no network change nothing.
                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onNoNet() {
                    }
                });
    }
}
