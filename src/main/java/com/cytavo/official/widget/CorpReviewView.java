/*
 * Displays one company review, used both as a list row and on the review detail screen.
 * setViewConfig records the row's list index, tab index and detail/list mode. setData binds a
 * CorpReviewBean into the avatar, name, relation, rating, CEO vote, content, company logo and
 * name, and the share, like and comment counters. The bean and Activity passed to setData are kept
 * in fields that the click handlers read. Tapping the row or the comment counter opens the detail
 * screen, and tapping the avatar or logo opens a profile or company screen. Tapping the like
 * counter posts a like or unlike request; on success the counter and bean are updated, and in
 * detail mode the new state is broadcast over EventBus.
 */
package com.cytavo.official.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

/**
 * 公司点评 DianPingdetail页面和普通页面公用
 */
public class CorpReviewView extends LinearLayout implements View.OnClickListener {

    /**
     * Bean bound by setData; null until then, and every click path except the logo returns early
     * while it is null.
     */
    private CorpReviewBean mBean;
    private ImageView mIcon;
    private ImageView mIvCorpLogo;
    private TextView mName;
    private TextView mRelation;
    private TextView mTvCeoVote;
    private TextView mTvScore;
    private TextView mTvCorpName;
    private TextView mContent;
    private ImageNumberView mInvShare;
    private ImageNumberView mInvFav;
    private ImageNumberView mInvCommend;
    /**
     * Activity from setData, used to start screens and show toasts. It is assigned together with
     * mBean, so a non-null bean means this is set too.
     */
    private Activity mContext;

    /**
     * True on the detail screen. It controls the EventBus broadcast after a like change and hides
     * the comment counter.
     */
    private boolean mIsDetail;
    private boolean mIsSecret;
    /**
     * Prepended to the content in setData. It is set by setViewConfig, so setViewConfig must run
     * before setData for the prefix to appear.
     */
    private String contentPrefix = "";
    private int mIndex;//该item在列表中的位置
    private int mTabIndex;//该点评所在tab的位置
    public CorpReviewView(Context context) {
        super(context);
        init(context);
    }

    public CorpReviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {

        // attachToRoot is true, so the layout's children are added directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_view_corp_review, this, true);

        mIcon = (ImageView) findViewById(R.id.civ_review_icon);
        mName = (TextView) findViewById(R.id.tv_review_name);
        mRelation = (TextView) findViewById(R.id.tv_review_detail_relation);
        mTvCeoVote = (TextView) findViewById(R.id.tv_review_ceo_vote);
        mTvScore = (TextView) findViewById(R.id.tv_review_score);
        mContent = (TextView) findViewById(R.id.contents);
        mIvCorpLogo = (ImageView) findViewById(R.id.iv_review_corp_logo);
        mTvCorpName = (TextView) findViewById(R.id.iv_review_corp_name);
        mInvShare = (ImageNumberView) findViewById(R.id.inv_review_share);
        mInvFav = (ImageNumberView) findViewById(R.id.inv_review_fav);
        mInvCommend = (ImageNumberView) findViewById(R.id.inv_review_commend);

        // Counters report through setOnBtnClickListener, and the avatar and logo through ordinary
        // click listeners. All of them reach onClick below, which tells them apart by view id.
        mInvShare.setOnBtnClickListener(this);
        mInvFav.setOnBtnClickListener(this);
        mInvCommend.setOnBtnClickListener(this);
        mIcon.setOnClickListener(this);
        mIvCorpLogo.setOnClickListener(this);


        // Taps on the row area outside the child views that handle their own clicks land here. The
        // detail screen gets the comment id, list index and tab index.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean == null) {
                    return;
                }
                Intent intent = new Intent(mContext, DianPinDetailUI.class);
                intent.putExtra("INTENT_KEY_COMMENT_ID", mBean.getCommentId());
                intent.putExtra("index",mIndex);
                intent.putExtra("INTENT_KEY_TAB_INDEX",mTabIndex);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Share request body: CommonParams fields plus share type, channel and target id.
     */
    class RequestData extends CommonParams {
        int shareType;
        int shareChannel;
        int id;
    }

    class RequestPare extends CommonParams {
        int reviewId;
        /**
         * reviewId carries the comment id; type true requests a like, false an unlike.
         */
        boolean type;// true 点赞，false 取消赞
    }

    /**
     * 分享
     * @param shareChannel
     * @param id
     */
    private void postShare(int shareChannel, int id) {
        RequestData data = new RequestData();
        // Share type is fixed at 1, and the response is passed only to the base handler's
        // onSuccess.
        data.shareType = 1;
        data.shareChannel = shareChannel;
        data.id = id;
        RequestManager.getInstance().post(
                ApiUrls.SHARE_URL,
                data,
                BaseResponse.class,
                null,
                mContext, new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse dataBean) {
                        super.onSuccess(dataBean);
                    }
                });
    }


    /**
     * 发送点赞请求，更新ui
     *
     * @param pare
     */
    private void requestZAnDataNew(final RequestPare pare) {
        // The UI is changed only after the server answers, so neither the counter nor the bean
        // moves when the request fails.
        RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.REVIEW_PRAISE_PATH,
                pare,
                BaseResponse.class,
                null,
                mContext,
                new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onFailed(String failedMsg) {
                        super.onFailed(failedMsg);
                        // Any transport failure shows the generic system_error string.
                        ToastFactory.getToast(mContext,
                                mContext.getString(R.string.system_error))
                                .show();
                    }

                    @Override
                    public void onSuccess(BaseResponse dataBean) {
                        super.onSuccess(dataBean);
                        if (dataBean != null) {
                            // Code 0 means success. Code 1 shows the server's msg, or a fallback
                            // text if msg is empty. Code 100 shows a permission-refusal message.
                            // Any other code is ignored.
                            switch (dataBean.code) {
                                case 0:
                                    // pare.type was taken from the bean at click time. For
                                    // example, with count 5 and not yet praised, type is true, and
                                    // both the counter and the bean become 6 and praised.
                                    if (pare.type) {
                                        mInvFav.setCheck(true);
                                        mInvFav.setTvNum(mBean.getAppreciationCount() + 1);
                                        mBean.setAppreciationCount(mBean.getAppreciationCount() + 1);
                                        mBean.setPraise(true);

                                        // Broadcast only in detail mode, tagged with the index and
                                        // tabIndex from setViewConfig and the new count.
                                        if (mIsDetail) {
                                            DianPingDetailEventBus eventBus = new DianPingDetailEventBus();
                                            eventBus.index = mIndex;
                                            eventBus.tabIndex = mTabIndex;
                                            eventBus.praise = true;
                                            eventBus.praiseCount = mBean.getAppreciationCount();
                                            EventBus.getDefault().post(eventBus);
                                        }


                                    } else {
                                        mInvFav.setCheck(false);
                                        // The count is decremented only from 1 or more, so it
                                        // never goes below 0. For example, 3 becomes 2.
                                        if (mBean.getAppreciationCount() >= 1) {
                                            mInvFav.setTvNum(mBean.getAppreciationCount() - 1);
                                            mBean.setAppreciationCount(mBean.getAppreciationCount() - 1);
                                            mBean.setPraise(false);
                                        }

                                        if (mIsDetail) {
                                            DianPingDetailEventBus eventBus = new DianPingDetailEventBus();
                                            eventBus.index = mIndex;
                                            eventBus.tabIndex = mTabIndex;
                                            eventBus.praise = false;
                                            eventBus.praiseCount = mBean.getAppreciationCount();
                                            EventBus.getDefault().post(eventBus);
                                        }
                                    }
                                    break;
                                case 1:
                                    if (!StringUtils.isEmpty(dataBean.msg)) {
                                        Toast.makeText(mContext, dataBean.msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 100:
                                    Toast.makeText(mContext, "抱歉，由于对方权限设置，暂时不能进行点赞。", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.civ_review_icon:
                if (mBean == null) return;
                // The avatar opens a profile only when getIsAnonymous() is 1 and the author id, as
                // a string, is neither empty nor "0"; otherwise the tap does nothing.
                if (mBean.getIsAnonymous() == 1 && !StringUtils.isEmpty(String.valueOf(mBean.getAuthorId())) && !"0".equals(String.valueOf(mBean.getAuthorId()))) {
                    // When the current user token string equals the author id, the own card opens
                    // with no extras. Otherwise the author's uid, a profile URL built from that
                    // id, and hasShareBtn false are passed.
                    if (CytavoApp.getInstance().getUserToken().equals(String.valueOf(mBean.getAuthorId()))) {
                        Intent intent = new Intent(mContext, SelfCardActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SelfCardActivity.class);
                        intent.putExtra("uid", mBean.getAuthorId());
                        intent.putExtra("url", "http://m.profile-site.example/profile/" + mBean.getAuthorId());
                        intent.putExtra("hasShareBtn", false);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.iv_review_corp_logo:
                Intent intent = new Intent(mContext, CompanyIndexUI.class);
                // Opens the company index screen for the bean's corp id.
                intent.putExtra("corpId", mBean.getCorpId());
                mContext.startActivity(intent);

                break;
            case R.id.inv_review_fav:
                if (mBean == null) return;
                RequestPare pare = new RequestPare();
                pare.reviewId = mBean.getCommentId();
                // The request type is the inverse of the current praise flag, so the one button
                // toggles between like and unlike.
                pare.type = !mBean.isPraise();
                requestZAnDataNew(pare);
                break;
            case R.id.inv_review_commend:
                if (mBean == null) return;
                // Opens the same detail screen as a row tap, but with the soft-input flag set and
                // without the index or tab extras.
                Intent i = new Intent(mContext, DianPinDetailUI.class);
                i.putExtra("INTENT_KEY_COMMENT_ID", mBean.getCommentId());
                i.putExtra("INTENT_KEY_SOFT_INPUT", true);
                mContext.startActivity(i);
                break;
            default:
                break;
        }
    }


    /**
     * 设置内容
     *
     * @param context
     * @param data
     */
    public void setData(Activity context, final CorpReviewBean data) {
        // Null data returns before any field changes, so the view keeps its previous content.
        if (data == null) {
            return;
        }
        mContext = context;
        mBean = data;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The default avatar shows while loading and for empty URIs; images are disk-cached and
        // scaled with EXACTLY.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_avatar_default)
                .showImageForEmptyUri(R.drawable.icon_avatar_default).cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Any getIsAnonymous() value other than 1 shows the anonymous label and the default
        // avatar, without loading the author image.
        if (data.getIsAnonymous() == 1) {// 实名点评
            mName.setText(data.getAuthorName());
            imageLoader.displayImage(data.getAuthorAvatar(), mIcon, options);
        } else {
            mName.setText(getResources().getString(R.string.niming));
            mIcon.setImageResource(R.drawable.icon_avatar_default);
        }

        //关系
        String relation = "";
        // Codes with no case, for example 4, leave the relation label empty.
        switch (mBean.getRelationToCompany()) {
            case 1:
                relation = "在职员工";
                break;
            case 2:
                relation = "前员工";
                break;
            case 0:
                relation = "非员工";
                break;
            case 3:
                relation = "实习生";
                break;
            case 8:
                relation = "客户";
                break;
            case 5:
                relation = "合作伙伴";
                break;
            case 6:
                relation = "员工好友";
                break;
            case 7:
                relation = "关注者";
                break;
        }
        mRelation.setText(relation);

        // 单项评分
        String scoreStr = null;
        // A rate outside 1 to 5 leaves scoreStr null, which TextView displays as empty text.
        switch (mBean.getRate()) {
            case 1:
                scoreStr = context.getResources().getString(R.string.corp_score_1);
                break;
            case 2:
                scoreStr = context.getResources().getString(R.string.corp_score_2);
                break;
            case 3:
                scoreStr = context.getResources().getString(R.string.corp_score_3);
                break;
            case 4:
                scoreStr = context.getResources().getString(R.string.corp_score_4);
                break;
            case 5:
                scoreStr = context.getResources().getString(R.string.corp_score_5);
                break;
        }
        mTvScore.setText(scoreStr);

        // ceo信任投票 0不信任，1信任，-1无意见
        String ceoVote = "";
        // CEO rate values other than 1, 0 and -1 leave the vote text empty.
        switch (mBean.getCeoRate()) {
            case 1:
                ceoVote = getResources().getString(R.string.ceo_full_yes);
                break;
            case 0:
                ceoVote = getResources().getString(R.string.ceo_full_no);
                break;
            case -1:
                ceoVote = getResources().getString(R.string.noopinnion);
        }
        mTvCeoVote.setText(ceoVote);


        String contents = mBean.getContents();
        // The prefix is joined before filtering, so TextUtil.filterString sees the combined
        // string.
        mContent.setText(TextUtil.filterString(contentPrefix+contents));

        DisplayImageOptions logoOption = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();

        imageLoader.displayImage(mBean.getLogoUrl(), mIvCorpLogo, logoOption);

        // Names longer than 10 characters are cut to the first 10 plus "...". A 14-character name
        // shows 10 characters then "...", while a name of exactly 10 characters shows in full.
        if (mBean.getCompanyName() != null) {
            if (mBean.getCompanyName().length() <= 10) {
                mTvCorpName.setText(mBean.getCompanyName());
            } else {
                mTvCorpName.setText(mBean.getCompanyName().substring(0, 10) + "...");
            }
        } else {
            mTvCorpName.setText("");
        }

        // The check state, and the counters below, are set on every call from the bean,
        // overwriting what an earlier bean left when the view is reused.
        if (mBean.isPraise()) {// 已赞
            mInvFav.setCheck(true);
        } else {
            mInvFav.setCheck(false);
        }
        mInvShare.setTvNum(mBean.getShareCount());
        mInvFav.setTvNum(mBean.getAppreciationCount());
        mInvCommend.setTvNum(mBean.getCommentCount());
    }


    public void setViewConfig(boolean isDetail,int index,int tabIndex,boolean isSecret){
        this.mIsDetail = isDetail;
        this.mIsSecret = isSecret;
        this.mIndex = index;
        this.mTabIndex = tabIndex;
        // A prefix is set only for tab 0 outside detail mode, with isSecret choosing between the
        // two tags. Every other combination clears it.
        if (mTabIndex == 0 &&!isDetail){
            contentPrefix = isSecret? "#秘闻#" : "#点评#";
        }else{
            contentPrefix = "";
        }

        // Only list mode sets the four-line content limit; detail mode leaves the limit as it is.
        if (!isDetail){
            mContent.setMaxLines(4);
        }

        if (mInvCommend != null){
            // The comment counter is hidden on the detail screen and shown in list mode.
            mInvCommend.setVisibility(isDetail?View.GONE:View.VISIBLE);
        }
    }

}
