/*
 * Binds a list of answered-question entries to rows of answered_listview_item, using the
 * view-holder pattern so each recycled row keeps its child views in its tag. getView reads the
 * content bean of each AnsweredItem and fills the avatar, question and answer summary. It switches
 * the play area between an audio style and a text style by answerType, and uses the item's
 * selected flag to choose between a collapsed summary and an expanded answer text. For audio
 * answers, tapping the play area builds a ZDPlayAndShareModel and hands it to AnswerAudioPlayer.
 * The list passed to the constructor is held by reference, so callers that change it must notify
 * the adapter.
 */
package com.cytavo.official.adapters;

import android.content.Context;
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
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.ui.AnsweredListFragment;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.List;

public class AnsweredQuestionAdapter2 extends BaseAdapter {

    /**
     * Shared with the caller; getView also reads each entry's selected flag from it, so toggling
     * that flag and notifying the adapter switches a row between collapsed and expanded.
     */
    private List<AnsweredListFragment.AnsweredItem> questions;

    private LayoutInflater inflater;

    /**
     * Builds one DisplayImageOptions reused for both avatar views: the default avatar drawable
     * shows while loading and when the URL is empty, images are cached in memory and on disk, and
     * no scaling is applied.
     */
    public AnsweredQuestionAdapter2(Context context, List<AnsweredListFragment.AnsweredItem> questions) {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
    }

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private Context context;

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return this.questions == null ? 0 : this.questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the AnsweredItem wrapper, not the content bean that getView displays.
        return this.questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent
    ) {
        // Every field shown in the row comes from this content bean; only the selected flag is
        // read from the wrapper itself.
        final AnsweredQuestionResponseBean.Content answer = this.questions
                .get(position).content;
        AnsweredQuestionHolder holder;
        View rootView = null;
        // A fresh row is inflated and its children are looked up once into a holder stored as the
        // tag; a recycled row reuses that holder, so each view's state has to be set on every bind
        // or it keeps the previous row's values.
        if (convertView == null
                ) {
            holder = new AnsweredQuestionHolder();
            rootView = inflater.inflate(
                    R.layout.answered_listview_item, null
            );
            holder.nameText = (TextView) rootView
                    .findViewById(R.id
                            .name
                    );
            holder.questionTimeText = (TextView) rootView
                    .findViewById(R.id.question_time);
            holder.questionText = (TextView) rootView
                    .findViewById(R.id
                            .question
                    );
            holder.avatarView = (CircleImageView) rootView
                    .findViewById(R.id.iv_avatar);
            holder.answerNumText = (TextView) rootView
                    .findViewById(R.id
                            .answer_num
                    );
            holder.answerTimeText = (TextView) rootView
                    .findViewById(R.id.answer_time);
            holder.dividerView = rootView
                    .findViewById(R.id
                            .item_devider
                    );
            holder.playText = (TextView) rootView.findViewById(R.id.tv_play);
            holder.playLayout = rootView.findViewById(R.id.rl_play);
            holder.timeText = (TextView) rootView
                    .findViewById(R.id
                            .tv_time
                    );
            holder.playBackground = rootView.findViewById(R.id.zd_play_bg);
            holder.voiceMarkView = rootView
                    .findViewById(R.id
                            .v_miao
                    );
            holder.progressBar = (ProgressBar) rootView
                    .findViewById(R.id.pb);
            holder.spreadAnswerNumText = (TextView) rootView
                    .findViewById(R.id.spread_answer_num);
            holder.textLayout = (LinearLayout) rootView
                    .findViewById(R.id
                            .text_layout
                    );
            holder.answerDetailText = (TextView) rootView
                    .findViewById(R.id.answer_detail_text);
            holder.textHiddenAvatar = (CircleImageView) rootView
                    .findViewById(R.id
                            .text_hidden_avatar
                    );

            rootView
                    .
                            setTag
                                    (holder);
        } else

        {
            holder = (AnsweredQuestionHolder) convertView
                    .getTag();
            rootView = convertView;
        }

        imageLoader
                .displayImage(answer.avatar, holder.avatarView
                        , displayOptions
                );

        // vip 1 turns the badge on and any other value turns it off; both cases are set because
        // the avatar view is recycled.
        if (answer.vip == 1) {
            holder.avatarView.setVip(true);
        } else {
            holder.avatarView.setVip(false);
        }

        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The question time is always hidden in this list; the answer time line carries a fixed
        // label instead.
        holder.questionTimeText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(answer.questionerName)) {
            // Appends the suffix meaning "'s question", e.g. a questioner named Alex shows
            // "Alex的提问".
            holder.nameText.setText(answer.questionerName + "的提问");
        }

        if (!TextUtils.isEmpty(answer.questionContent)) {
            holder.questionText.setText(answer.questionContent);
        }

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(answer.answerCreateDate);
        holder.answerTimeText
                .setText("我回答了此问题");

        // The divider under the last row is hidden, and every other row sets it visible again
        // because rows are recycled.
        if (position == questions.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView
                    .setVisibility(View.VISIBLE);
        }

        // answerType 0 styles the row as an audio answer (progress bar, play-now label, length in
        // seconds), 1 as a text answer (view-now label, character count, voice mark shown); any
        // other value leaves these views as the recycled row had them.
        int type = answer.answerType;
        if (type == 0) {
            holder.playBackground
                    .setBackgroundResource(R
                            .drawable
                            .zd_circle_bg_shape_sound);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.playText
                    .setText("立即播放");
            holder.playText
                    .setBackgroundResource
                            (R.drawable.bg_voice_shadow);
            // mediaLength gets an s suffix, e.g. 12 becomes "12s".
            holder.timeText
                    .setText(answer.mediaLength + "s");
            holder.voiceMarkView.setVisibility(View.GONE);
        } else if (type == 1) {
            holder.playBackground
                    .setBackgroundResource(R
                            .drawable
                            .zd_circle_bg_shape_text);
            holder.progressBar.setVisibility
                    (View.GONE);
            holder.playText
                    .setText("立即查看");
            holder.playText
                    .

                            setBackgroundResource(R
                                    .drawable
                                    .bg_text_shadow);
            // The count is the raw length of answerContent, e.g. a 140-character answer shows
            // "140字"; any markup in the content is counted too, since it is not stripped here.
            holder.timeText
                    .setText(answer.answerContent
                            .length() +
                            "字");
            holder.voiceMarkView.setVisibility(View.VISIBLE);
        }

        // Selected rows expand: the summary text layout is hidden and the full answer, a second
        // avatar and the expanded answer-count line are shown; unselected rows reverse each of
        // these visibilities.
        if (questions.get(position).selected) {
            imageLoader
                    .displayImage(answer.avatar, holder
                                    .textHiddenAvatar,
                            displayOptions);
            holder.textHiddenAvatar.setVisibility
                    (View.VISIBLE);
            if (answer.vip == 1) {
                holder.textHiddenAvatar
                        .setVip(true
                        );
            } else

            {
                holder.textHiddenAvatar
                        .setVip(false
                        );
            }
            holder.textLayout.setVisibility(View
                    .GONE);
            holder.spreadAnswerNumText
                    .setVisibility(View.VISIBLE);
            holder.answerNumText.setVisibility(View
                    .GONE);

            holder.answerDetailText
                    .setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(answer
                    .answerContent)) {
                // answerContent is rendered as HTML; an empty value clears the text so a recycled
                // row does not keep the previous answer.
                holder.answerDetailText.setText(Html
                        .
                                fromHtml(answer
                                        .answerContent));
            } else {
                holder.answerDetailText.setText("");
            }


            // The count excludes this answer: answerCount 3 gives "还有2人回答" (two more people
            // answered); a count of 1 or less hides the line.
            if (answer.answerCount > 1) {
                holder.spreadAnswerNumText.setText(
                        "还有" + (answer.answerCount - 1)
                                + "人回答");
            } else {
                holder.spreadAnswerNumText.setVisibility
                        (View.GONE);
            }
        } else {
            holder.textLayout.setVisibility(View
                    .VISIBLE);
            holder.spreadAnswerNumText
                    .setVisibility(View.GONE);
            holder.textHiddenAvatar.setVisibility
                    (View.GONE);
            // Made visible first so a row recycled from the hidden state can show the count, then
            // hidden again below when there is nothing to add.
            holder.answerNumText.setVisibility(View
                    .VISIBLE);

            holder.answerDetailText
                    .setVisibility(View.GONE);

            if (answer.answerCount > 1) {
                holder.answerNumText.setText(
                        "还有" + (answer.answerCount - 1)
                                + "人回答");
            } else {
                holder.answerNumText.setVisibility
                        (View.GONE);
            }
        }
        holder.textHiddenAvatar.setOnClickListener
                (new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        // The play root is looked up on each bind rather than kept in the holder; the click
        // handler passes it to the player through the model.
        final RelativeLayout zdPlayRoot = (RelativeLayout) rootView.findViewById(R.id
                .rl_zd_play);
        // The listener is cleared before the type check so a recycled row that was an audio answer
        // does not keep a play handler when it now shows a text answer.
        holder.playLayout.setOnClickListener(null);
        // Stays non-clickable for non-audio rows; setting a listener below makes the view
        // clickable again for audio answers.
        holder.playLayout.setClickable(false);
        if (answer.answerType == 0) {
            // Captures the answer bound now; when the row is rebound, the new listener replaces
            // this one.
            holder.playLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The model carries the answer id, type, media URL, length and text plus the
                    // current user token from the app singleton; a new player instance is created
                    // on each click.
                    ZDPlayAndShareModel playAndShare = new ZDPlayAndShareModel();
                    playAndShare.convertView = zdPlayRoot;
                    playAndShare.shareType = 2;
                    playAndShare.qAnswerId = answer
                            .qanswerId;
                    playAndShare.answerType = answer
                            .answerType;
                    playAndShare.answerUrl = answer.answerUrl;
                    playAndShare.uid = CytavoApp
                            .getInstance()
                            .getUserToken();
                    playAndShare.mediaLength = answer
                            .mediaLength;
                    playAndShare.answerContent = answer.answerContent;
                    AnswerAudioPlayer.newInstance(
                            context)
                            .play(playAndShare);
                }
            });
            // Repeats the seconds label already set in the type branch above.
            holder.timeText.setText(answer.mediaLength + "s");
        }

        return rootView;
    }

    /**
     * Caches the child views of one row so they are looked up only when the row is first inflated.
     */
    class AnsweredQuestionHolder {

        public TextView nameText;

        public TextView questionTimeText;

        public TextView questionText;

        public CircleImageView avatarView;

        public TextView answerNumText;

        public TextView answerTimeText;

        public View dividerView;

        public TextView playText;

        public View playLayout;

        public TextView timeText;

        public View playBackground;

        public View voiceMarkView;

        public ProgressBar progressBar;

        public TextView spreadAnswerNumText;

        private LinearLayout textLayout;

        public TextView answerDetailText;

        public CircleImageView textHiddenAvatar;
    }

}
