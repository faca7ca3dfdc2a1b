/*
 * Shows a company's reviews in a ListView and handles the reply to an appreciation request for one
 * review. getView binds each review bean to a cached ViewHolder, picking rating and CEO-opinion
 * labels from string resources by numeric value. submitAppreciation posts a request whose
 * ReviewCallback reads the reply's code and forwards a success or failure message, carrying the
 * review, to ReviewHandler. On success the handler finds the review's visible row in listView and
 * shows one more than the bean's appreciation count. The review list is held by reference and
 * shared with the caller.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.init.HttpErrorReporter;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * comments is kept as given and not copied, so appendComments also adds to the caller's list, and
 * setComments swaps in another list.
 */
public class CorpCommentListAdapter extends BaseAdapter {

    /** 点评列表 */
    private ArrayList<DianPingBean> comments;

    protected ListView listView;

    /** 是否全部显示 */
    private boolean showAll;

    /**
     * One holder field is reused across getView calls; it only points at the row currently being
     * bound.
     */
    ViewHolder holder;

    class ViewHolder {

        ImageView avatar;

        TextView authorName;

        TextView time;

        TextView contents;

        TextView ceoRate;

        TextView scoreText;

    }

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private DatabaseCenter reviewManager;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Stored by setFilter; getView does not read it.
     */
    private String filter;

    private static final int MSG_REVIEW_SUCCESS = 7;

    private static final int MSG_REVIEW_FAIL = 8;

    public CorpCommentListAdapter(Context context, ArrayList<DianPingBean> comments,
            ListView listView) {
        // Uses showAll true and filter false.
        this(context, comments, true, false, listView);
    }

    /**
     * The boolean filter parameter is not stored; the String filter field is set only through
     * setFilter.
     */
    public CorpCommentListAdapter(Context context, ArrayList<DianPingBean> comments,
            boolean showAll, boolean filter, ListView listView) {
        this.context = context;
        this.listView = listView;
        reviewManager = new DatabaseCenter(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.comments = comments;
        this.showAll = showAll;
        this.imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int item) {
        return item;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returns no view when there is no list.
        if (comments == null)
            return null;

        DianPingBean comment = comments.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.corp_comment_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.authorAvatar);
            holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contents = (TextView) convertView.findViewById(R.id.contents);
            holder.ceoRate = (TextView) convertView.findViewById(R.id.ceoRate);
            holder.scoreText = (TextView) convertView.findViewById(R.id.corp_score_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When getIsAnonymous() is 1 the bean's name and avatar are shown; any other value shows
        // the fixed R.string.niming label and the default male avatar.
        if (comment.getIsAnonymous() == 1) {
            holder.authorName.setText(comment.getAuthorName());
            imageLoader.displayImage(comment.getAuthorAvatar(), holder.avatar, displayOptions);
        } else {
            holder.authorName.setText(context.getResources().getString(R.string.niming));
            holder.avatar.setImageResource(R.drawable.icon_avatar_male);
        }
        holder.contents.setText(comment.getContents());
        holder.time.setText(DateUtil.getFormatTime(comment.getCreateTimeInMain()));
        String score = null;
        // The rate is truncated to int, so 3.7 uses corp_score_3; values outside 1 to 5 leave
        // score null and no rating text is set.
        switch ((int) comment.getRate()) {
            case 1:
                score = context.getResources().getString(R.string.corp_score_1);
                break;
            case 2:
                score = context.getResources().getString(R.string.corp_score_2);
                break;
            case 3:
                score = context.getResources().getString(R.string.corp_score_3);
                break;
            case 4:
                score = context.getResources().getString(R.string.corp_score_4);
                break;
            case 5:
                score = context.getResources().getString(R.string.corp_score_5);
                break;
        }

        holder.scoreText.setText(score);
        String rate = null;
        // -1, 0 and 1 map to the no-opinion, no and yes labels; any other value leaves rate null.
        switch (comment.getCeoRate()) {
            case -1:
                rate = context.getResources().getString(R.string.noopinnion);
                break;
            case 0:
                rate = context.getResources().getString(R.string.ceo_full_no);
                break;
            case 1:
                rate = context.getResources().getString(R.string.ceo_full_yes);
                break;
        }
        holder.ceoRate.setText(rate);
        return convertView;
    }

    public void appendComments(ArrayList<DianPingBean> moreComments) {
        // Throws if comments or moreComments is null.
        this.comments.addAll(moreComments);
        notifyDataSetChanged();
    }

    /**
     * @Description:设置点评列表
     * @param comments
     */
    public void setComments(ArrayList<DianPingBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * @return
     * @Description:获取点评列表
     */
    public ArrayList<DianPingBean> getComments() {
        return comments;
    }

    /**
     * Request body for submitAppreciation, serialized by JsonUtil.toJson.
     */
    class RequetPare extends CommonParams {

        int reviewId;

        boolean type;

    }

    /**
     * 提交赞的信息
     */

    private void submitAppreciation(RequetPare rp, DianPingBean comment) {
        // The comment travels with the callback so the handler can find its row when the reply
        // arrives.
        NetworkManager.getInstance(context).requestSimple(ApiUrls.REVIEW_HOST + ApiUrls.APPRECIATE_REVIEW,
                JsonUtil.toJson(rp), new ReviewCallback(comment));
    }

    /**
     * 网络接口回调。
     */
    class ReviewCallback implements ResultListener {

        DianPingBean comment;

        public ReviewCallback(DianPingBean comment) {
            this.comment = comment;
        }

        @Override
        public void onDone() {

        }

        @Override
        public void onSend() {

        }

        @Override
        public void onResult(String json) {
            LogUtils.d("json", json);

            // msg.obj carries the review so the handler can find it in comments with indexOf.
            Message msg = new Message();
            msg.obj = comment;
            try {
                JSONObject jsono = new JSONObject(json);
                String resultCode = jsono.getString("code");
                // Only the code "0" counts as success; any other non-empty code sends
                // MSG_REVIEW_FAIL.
                if (!StringUtils.isEmpty(resultCode) && resultCode.equals("0")) {
                    msg.what = MSG_REVIEW_SUCCESS;
                    handler.sendMessage(msg);
                } else {
                    msg.what = MSG_REVIEW_FAIL;
                    handler.sendMessage(msg);
                }

            } catch (JSONException e) {
                // A body that is not JSON, or has no "code" key, ends up here: it is logged with
                // the raw reply and no message reaches the handler, so no toast appears.
                String errorMsg = HttpErrorReporter.buildErrorMessage((String) null, json);
                CrashHandler.saveCrashLog(e, errorMsg);
            }
        }

        @Override
        public void onNoNetwork() {

        }

        @Override
        public void onFailure(NetworkException ne) {

        }

    }

    /**
     * 处理UI消息
     */
    private ReviewHandler handler = new ReviewHandler();

    /**
     * @Description:处理UI消息的内部类
     */
    class ReviewHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REVIEW_SUCCESS:
                    ToastFactory
                            .getToast(context, context.getString(R.string.dis_success))
                            .show();

                    DianPingBean comment = (DianPingBean) msg.obj;
                    int index = comments.indexOf(comment);
                    // The row is found by adding the header count to the review's index, then
                    // taking that child of listView. For example, 1 header and index 2 give child
                    // 3. Only rows that currently have a child view are updated.
                    int start = listView.getHeaderViewsCount();
                    View cview = listView.getChildAt(index + start);
                    if (cview != null) {
                        TextView countView = (TextView) cview.findViewById(R.id.appreciationCount);
                        if (countView != null) {
                            // Only the text changes to the count plus one; the bean's appreciation
                            // count stays the same.
                            countView.setText(String.valueOf(comment
                                    .getAppreciationCount() + 1));
                        }
                    }
                    break;
                case MSG_REVIEW_FAIL:
                    ToastFactory
                            .getToast(context, context.getString(R.string.dis_faile))
                            .show();
                    break;
            }
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Returns true when removing every occurrence of filter leaves the length unchanged. For
     * example, source "abc" with filter "x" gives true, and with filter "b" gives 3 against 2, so
     * false. An empty filter always gives true.
     */
    boolean containsText(String source, String filter) {
        int oldLength = source.length();
        int newLength = source.replace(filter, "").length();
        return oldLength == newLength;
    }

}
