/*
 * Binds a list of comment entries to rows of the zd_comment_item layout and turns taps on a row
 * into a praise toggle request or a reply screen. getView fills a row from one Content entry and
 * wires three click listeners. A praise tap records the row in selectedPosition and calls
 * sendPraise, whose response handler flips that row's hasPraise and count in the shared list and
 * calls notifyDataSetChanged so getView redraws it.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.ZdCommentListResponseBean.Content;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdCommentActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * zd 评论列表adapter
 */
public class ZdCommentListAdapter extends BaseAdapter {

    // 回答Id
    public int sourceType;

    // 被点击的位置
    public int selectedPosition;

    private LayoutInflater inflater;

    private Context context;

    private List<Content> comments;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Stores the caller's list reference, so the caller and the adapter work on the same entries.
     * sourceType is only passed on as the answer-id extra when a reply screen opens. The avatar
     * options show the default avatar while loading and for an empty URL, cache in memory and on
     * disk, and do not scale the image.
     */
    public ZdCommentListAdapter(Context context, List<Content> comments, int sourceType) {
        this.sourceType = sourceType;
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row brings its ViewHolder in its tag, so the findViewById lookups run only
        // when a row is first inflated. Every bind then resets each text, visibility and listener,
        // because a reused row still carries the previous entry's values.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.zd_comment_item, null);
            holder.answerName = (TextView) convertView.findViewById(R.id.text_answer_name);
            holder.questionName = (TextView) convertView.findViewById(R.id.text_question_name);
            holder.answerDetail = (TextView) convertView.findViewById(R.id.answer_detail_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.answerButton = (TextView) convertView.findViewById(R.id.answerBtn);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.praiseCount);
            holder.praiseCountPraised = (TextView) convertView.findViewById(R.id.praiseCount_praised);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (comments.isEmpty()) {
            return null;
        }
        Content info = comments.get(position);
        /**点赞*/
        final PraiseRequestBean praiseRequest = new PraiseRequestBean();
        // One request object per bind is shared by both praise listeners. Each listener sets type
        // just before sending, so the same commentId goes out with 0 from the plain counter and
        // with 1 from the praised counter.
        praiseRequest.commentId = info.commentId;

        imageLoader.displayImage(info.firstUserAvatar, holder.avatar, displayOptions);
        // 答主名
        if (!TextUtils.isEmpty(info.firstUserName)) {
            holder.answerName.setText(info.firstUserName);
        } else {
            holder.answerName.setText("");
        }
        // 赞
        holder.praiseCount.setText(info.praiseCount + "");
        holder.praiseCountPraised.setText(info.praiseCount + "");
        // hasPraise 0 shows the plain counter, and any other value shows the praised one. Both
        // carry the same count, so only their visibility changes with the state.
        if (info.hasPraise == 0) {
            holder.praiseCount.setVisibility(View.VISIBLE);
            holder.praiseCountPraised.setVisibility(View.GONE);
        } else {
            holder.praiseCount.setVisibility(View.GONE);
            holder.praiseCountPraised.setVisibility(View.VISIBLE);
        }
        // 问题名
        if (!TextUtils.isEmpty(info.secondUserName)) {
            // A reply shows the target user's name after a fixed prefix. An entry with no
            // secondUserName gets an empty line instead.
            holder.questionName.setText("回复  " + info.secondUserName);
        } else {
            holder.questionName.setText("");
        }
        // 详情
        if (!TextUtils.isEmpty(info.commentComment)) {
            holder.answerDetail.setText(info.commentComment);
        } else {
            holder.answerDetail.setText("");
        }
        // 评论时间
        long dateMs = info.commentCreateDate;
        // Zero is treated as no date and leaves the time blank; any other value is formatted by
        // DateUtil.
        if (dateMs != 0) {
            String dateStr = DateUtil.getDate(dateMs);
            holder.timeText.setText(dateStr);
        } else {
            holder.timeText.setText("");
        }
        // 赞
        holder.praiseCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This has to be set before sending, because sendPraise's response handler finds
                // the row to update through selectedPosition, not through this position.
                selectedPosition = position;
                praiseRequest.type = 0;
                sendPraise(praiseRequest, ApiUrls.ZD_PRAISE_COMMENT);
            }
        });
        holder.praiseCountPraised.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedPosition = position;
                praiseRequest.type = 1;
                sendPraise(praiseRequest, ApiUrls.ZD_PRAISE_COMMENT);
            }
        });
        // 回复
        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comments.isEmpty()) {
                    return;
                }
                // Compares the signed-in user's token with the comment author's uid as text. A
                // match shows a toast instead of opening the reply screen.
                if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(comments.get(position).firstUid))) {
                    ToastFactory.showToast(context, "自己不能评论自己的评论");

                } else {
                    // Opens the compose screen with flag 1, passing the id of the comment being
                    // replied to, sourceType as the answer id, and a heading built from the
                    // author's name.
                    Intent intent = new Intent(context, ZdCommentActivity.class);
                    intent.putExtra(ZdCommentActivity.publishOrAnswerKey, 1);
                    intent.putExtra(ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID, comments.get(position).commentId);
                    intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_ID, sourceType);
                    intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_WHO_NAME,
                            "回复" + comments.get(position).firstUserName + "的评论");
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Request body for the praise call. In this file only commentId and type are set, so uid keeps
     * Java's default of 0.
     */
    public class PraiseRequestBean extends CommonParams {
        public int commentId;

        public int uid;
        /**
         * 0----->点赞          1-------->取消点赞
         * */
        public int type;
    }

    class ViewHolder {
        // 答主信息
        public TextView answerName;
        // 问题title
        public TextView questionName;
        // 答案文本
        public TextView answerDetail;
        // 时间
        public TextView timeText;
        // 按钮
        public TextView answerButton;
        public TextView praiseCount;
        public TextView praiseCountPraised;
        public CircleImageView avatar;

    }

    /**
     * The response is applied to the row at selectedPosition as it stands when the response
     * arrives. With code 0 the state flips: praised with 3 becomes unpraised with 2, a count of 0
     * is not lowered, and unpraised with 5 becomes praised with 6. A hasPraise value other than 0
     * or 1 is left as is. Code 1 shows the server's message, and other codes change nothing.
     */
    public void sendPraise(PraiseRequestBean info, String url) {
        RequestManager.getInstance().post(url, info, AppraiseResponseBean.class, null, context,
                new ResponseHandler<AppraiseResponseBean>() {
                    @Override
                    public void onSuccess(AppraiseResponseBean t) {
                        switch (t.code) {
                            case 0:
                                if (comments.get(selectedPosition).hasPraise == 1) {
                                    comments.get(selectedPosition).hasPraise = 0;
                                    if (comments.get(selectedPosition).praiseCount > 0) {
                                        comments.get(selectedPosition).praiseCount = comments.get(selectedPosition).praiseCount - 1;
                                    }
                                } else if (comments.get(selectedPosition).hasPraise == 0) {
                                    comments.get(selectedPosition).hasPraise = 1;
                                    comments.get(selectedPosition).praiseCount = comments.get(selectedPosition).praiseCount + 1;

                                }
                                ZdCommentListAdapter.this.notifyDataSetChanged();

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
}
