/*
 * Shows the detail page of one job invitation inside a pull-to-refresh fragment and lets the job
 * seeker apply, mark the job as considered, collect it, chat with the HR or open the company and
 * HR pages. onCreate binds the views, reads the host activity's intent and the fragment arguments,
 * and, when a job id is present, posts the detail request; its success handler stores
 * positionDetail and fills every section in populateJobDetail. Applying runs applyPosition, then
 * handleApplySuccess, then acceptInvite, and only the accept reply switches the bottom bar and
 * broadcasts the page's clickIndex. Replies to requests sent through networkRequester come back as
 * EventBus events filtered by posterClass, and results that close the page travel back through
 * setResult on jobIntent. positionDetail stays null until the detail request succeeds, and several
 * click handlers read it directly, so they rely on that load having finished.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.PartTimeGridAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.ImJobresponseBean;
import com.cytavo.official.bean.ImRequestJobBean;
import com.cytavo.official.bean.PositionDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog.OnVerifyListener;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.eventbus.JobCollectionEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.ReminderChatRightEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.DownloadCallback;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.HrJobsActivity;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.NewPrivateMessageChatUI;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.util.AnswerAudioPlayer;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请的操作（投递和忽略）结果在listener中处理
 */
public class InviteInfoFragment extends PullRefreshFragment{
    public final static String UID_EXTRA = "uid";
    public final static String JID_EXTRA = "jid";
    public final static String AVATAR_EXTRA = "avatar";
    public final static String TITLE_EXTRA = "title";

    /*界面所需bean*/
    private String jobIds; // 职位的jid
    /**
     * Read from the "invitationIds" argument and sent with the detail, consider, accept and
     * read-mark requests; it is 0 when the argument is missing.
     */
    private int invitationId; // 邀请的id
    /**
     * 1 marks a special invitation: the consider button is hidden and a successful apply may first
     * ask for phone verification.
     */
    private int invitationSpecial; // 是否特别邀请
    /**
     * Overwritten by the "invitationStatus" argument; the value picks the bottom-bar branch in
     * updateBottomButtons, and values other than 0, 1 and 2 leave the bar as the layout set it.
     */
    private int invitationStatus = 0; // 判断邀请的三种状态 0-没投递 1-投递 2-忽略
    /**
     * Set to 1 after a successful consider request; when it is 1, the consider button is disabled
     * while the bar is in the not-applied state.
     */
    private int invitationConsidered = 0; // 邀请状态下是否考虑过
    /**
     * Null until loadPositionDetail succeeds; then replaced by the server reply and read by
     * populateJobDetail and most click handlers.
     */
    private PositionDetailBean positionDetail; //获取职位信息的bean
    /**
     * The host intent's "classname" extra, compared against fixed class-name strings to decide
     * whether to show the chat hint, mark the invitation read, draw the bottom buttons or finish
     * after a collect.
     */
    private String callerClassName;
    /**
     * From the "invite_type" argument, default 0; only the value 1, with an InvitePositionFragment
     * caller, triggers markInvitationRead.
     */
    private int inviteType;
    /**
     * Position of this page in the swiping host; seeded from the intent, kept current by
     * SwipeChangeCurrentIndexEvent, and echoed in every broadcast so the host refreshes the right
     * page.
     */
    private int clickIndex;   //适应滑动
    /**
     * The host activity's own launch intent, reused as the result intent: an "operation" extra of
     * COLLECT or IGNORE is added before setResult.
     */
    Intent jobIntent;       //统一适应滑动
    /**
     * Request code for the resume editor opened from the incomplete-resume dialog;
     * onActivityResult matches on it.
     */
    public static final int REQUEST_CODE_RESUME = 101;
    /**
     * Overlay toggled by showLoading and hideLoading around each request.
     */
    private View loadingView;
    /**
     * Mutual-interest overlay, shown only when the collect request answers with code 100.
     */
    private LinearLayout interestedLayout;
    private CircleImageView interestedLeftAvatar, interestedRightAvatar;
    /**
     * The two buttons of the mutual-interest overlay; both end by returning COLLECT to the caller
     * and finishing the host.
     */
    private LinearLayout chatNowLayout, goudaNextLayout;
    /**
     * Pull-up strip whose background is set in bindViews.
     */
    private RelativeLayout pullUpLayout;

    /*职位信息UI header*/
    private View playView;
    /**
     * Tapping this area plays the audio invitation letter, downloading it first if no cached copy
     * exists.
     */
    private View audioPlayLayout;
    private TextView audioTimeText;
    private TextView playText;

    private TextView letterHrTitleDivider;
    private TextView letterHrTitleText;
    private TextView inviteLetterText;
    private TextView positionText;
    private TextView positionTypeText;
    private TextView companyNameText, companyVipText;
    private TextView salaryText;
    private TextView workExperienceText;
    private ImageView workExperienceIcon;
    private TextView workplaceText;
    private TagListView tagListView;
    private View tagLineView; // 标签和职位发布地之间的分隔线
    /**
     * Shown only for bonus positions; its drawable is the animation below.
     */
    private ImageView redPacketImage; // 红包动画
    /**
     * Taken from redPacketImage's drawable in bindViews, started when the detail is filled,
     * stopped and cleared in onDestroyView.
     */
    private AnimationDrawable redPacketAnimation; // 红包动画
    private TextView jobCityPoiText;  //工作地址
    private View jobCityLayout;
    private TextView headCountText; // 需求人数
    private TextView positionDetailText; // 职位描述
    private TextView partTimeLabel; // “上班时间”
    private GridView partTimeGrid;
    private ImageView reportImage; // 举报image
    private ImageView chatImage; // chat image
    private ImageView chatRemainderImage; // image of remainder of chat
    private ImageView logoImage;
    /**
     * jobInfoLayout is hidden on a failed load and shown at the end of populateJobDetail;
     * maskLayout covers the page while the collect animation plays.
     */
    private FrameLayout jobInfoLayout, maskLayout; // 整个页面的布局
    /**
     * Loaded once in initAnimation and played on operationImage after a successful collect.
     */
    private Animation slideAnimation;
    /**
     * Gets the interested icon before the slide animation runs over the mask.
     */
    private ImageView operationImage; // 收藏/忽略图片
    /*底部按钮*/
    private LinearLayout bottomButtonsLayout; // 底部按钮的layout
    /**
     * sendButton starts an apply (or opens the external apply page); considerButton sends the
     * consider request.
     */
    private View sendButton, considerButton; // 投递和送审按钮
    /**
     * Shown instead of the buttons once the invitation is applied or ignored, with the state text
     * below.
     */
    private LinearLayout bottomStateLayout; //状态layout
    private TextView bottomStateText;
    /*公司card*/
    private LinearLayout companyDetailLayout; // 公司名片整个view
    private ImageView corpLogoImage; // 公司图标
    private TextView corpNameText, corpNameVipText, corpScaleText, corpQualityText, corpUrlText; // 公司相关信息
    private TextView hrCompanyText , hrCompanyVipText ,hrPositionText; // 公司相关信息
    /**
     * Fed the company score fraction scaled to 0–100.
     */
    private ProgressBar dianpingProgressBar; // 点赞进度条
    private TextView commentCountText; // 点评数量
    /*HR名片*/
    private LinearLayout hrInfoLayout; // hr名片view
    private ImageView hrHeadImage; // hr头像
    private TextView hrNameText; // hr姓名
    private TextView corpJobCountText; // 公司职位数量
    private TextView hrResumeRateText; // hr简历处理率
    /**
     * Shared image loader, and options built once in bindViews for every image on this page.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Holds the flag that makes the chat hint appear only on the first visit from a filter screen.
     */
    AppPreferences appSettings;
    /**
     * Bonus banner inside the invitation letter, filled when isBonus is 1.
     */
    private LinearLayout letterBonusLayout; // 悬赏layout
    private TextView letterBonusText; //悬赏内容
    private TextView letterHrNameText;
    /**
     * Tapping the avatar, or the HR name that forwards its click, opens the HR's card.
     */
    private CircleImageView hrAvatarView;

    /**
     * Only a RESULT_OK return from the resume editor acts; other request codes and cancelled
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RESUME:
                    // After the resume is completed, the apply is retried by clicking send again,
                    // but only while the bar still offers buttons (status 0); the consider path is
                    // not retried.
                    if(bottomButtonsLayout.getVisibility()==View.VISIBLE){
                        sendButton.performClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_invite_info_item);
        // Views must be bound before the listeners, and the arguments must be read before
        // loadPositionDetail, because the request sends invitationId.
        bindViews();
        initAnimation();
        readArguments();
        bindListeners();
        // Without a job id nothing is requested, so the detail stays empty and positionDetail
        // stays null.
        if (!StringUtils.isEmpty(jobIds)) {
            loadPositionDetail(jobIds);
        }
    }

    @Override
    protected void hideLoading() {
        loadingView.setVisibility(View.GONE); // 隐藏loading

    }

    /**
     * Handler for this page's UI thread; its queue is cleared in onStop and onDestroy so no
     * pending callback runs after the page stops.
     */
    Handler uiHandler = new Handler();

    @Override
    public void onDestroy() {
        // The audio player is a shared singleton, so stopping it here ends any invitation-letter
        // playback started from this page.
        AnswerAudioPlayer.getInstance(context).stop();
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the looping red-packet animation and drops the reference once the views go away.
        if(redPacketAnimation != null ){
            redPacketAnimation.stop();
            redPacketAnimation = null;
        }
    }

    /**
     * Reply to markInvitationRead. The check is by class, not by instance, so every
     * InviteInfoFragment that receives the event passes it; each one then broadcasts its own
     * clickIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateReadResponseData result) {
        RequestConfig requestParams = result.requestParams;
        if (InviteInfoFragment.class != requestParams.posterClass) {
            return;
        }
        String url = requestParams.url;
        // Only the read-mark URL is acted on; the broadcast tells the invitation list which item,
        // by clickIndex, is now read.
        if (url.equals(ApiUrls.INVITE_READ_BASE + ApiUrls.INVITE_READ_PATH)) {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(InviteActivity.jobReadAction);
            intent.putExtra("clickIndex", clickIndex);
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        // A focusable GridView inside a ScrollView can take focus and scroll the page down to
        // itself; turning focus off and then scrolling to 0,0 keeps the page at its top.
        partTimeGrid.setFocusable(false);
        scrollView.smoothScrollTo(0, 0);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // Must run after bindViews, which assigns pullLayout and scrollView.
        super.setupRefresh();
        chatRemainderImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                chatRemainderImage.setVisibility(View.GONE);
            }
        });

        // The current user is compared with the HR by parsing the user token as an int; if it
        // matches, SelfCardActivity opens without a uid, otherwise with the HR's uid. A token that
        // does not parse, or any other exception, is caught and nothing opens.
        hrAvatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final int uid = positionDetail.hrUid;
                try {
                    if (uid == Integer.parseInt(CytavoApp.getInstance().getUserToken())) {
                        // hr是本人
                        Intent intent = new Intent(context, SelfCardActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SelfCardActivity.class);
                        intent.putExtra("uid", uid);
                        context.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        letterHrNameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hrAvatarView.performClick();

            }
        });
        redPacketImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        // Opens the position's report URL in the web view with sharing turned off; does nothing
        // before the detail has loaded.
        reportImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (positionDetail != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", positionDetail.reportUrl);
                    intent.putExtra("hasShareBtn", false);
                    startActivity(intent);
                }

            }
        });

        // Sends the IM-job request first when a job id exists, hides the chat hint, then opens the
        // chat unless the HR is the current user, in which case it shows a "cannot chat with
        // yourself" toast.
        chatImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isActivityGone()) {
                    return;
                }
                if (!TextUtils.isEmpty(jobIds)) {
                    requestImJob();
                }
                chatRemainderImage.setVisibility(View.GONE);
                // Here the check compares the HR uid and the token as strings; the avatar handlers
                // parse the token to an int instead.
                if (String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getUserToken())) {
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                    intent.putExtra("jobId", jobIds);
                    intent.putExtra("uid", positionDetail.hrUid);
                    startActivity(intent);
                }
            }
        });
        // Opens the company page only when the detail has a non-zero corpId.
        logoImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isActivityGone()) {
                    return;
                }
                // 进入公司首页
                Intent intent = new Intent(context, CompanyIndexUI.class);
                if (positionDetail.corpId != 0) {
                    intent.putExtra("corpId", positionDetail.corpId);
                    startActivity(intent);
                }
            }
        });

        // No corpId check here; this card is only made visible when the detail carries a company
        // card.
        companyDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isActivityGone()) {
                    return;
                }
                // 进入公司首页
                Intent intent = new Intent(context, CompanyIndexUI.class);
                intent.putExtra("corpId", positionDetail.corpId);
                startActivity(intent);

            }
        });
        hrInfoLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isActivityGone()) {
                    return;
                }
                // 进入hr职位
                Intent intent = new Intent(context, HrJobsActivity.class);
                intent.putExtra("uid", positionDetail.hrUid);
                intent.putExtra("name", positionDetail.hrName);
                startActivity(intent);

            }
        });
        // Same target as the letter avatar, but only a NumberFormatException is caught; when the
        // HR is the current user the card opens without a uid.
        hrHeadImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isActivityGone()) {
                    return;
                }
                final int uid = positionDetail.hrUid;
                try {
                    // 跳转到hr的个人名片
                    Intent intent = new Intent(context, SelfCardActivity.class);
                    if (uid != Integer.parseInt(CytavoApp.getInstance().getUserToken())) {
                        intent.putExtra("uid", uid);
                    }
                    context.startActivity(intent);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        // Externally applied jobs open applyUrl in the web view; every other case, including a
        // detail that has not loaded yet, posts an invitation apply for jobIds.
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isActivityGone()) {
                    return;
                }
                if (positionDetail != null) {
                    if (positionDetail.isOnlineApplyJob) {
                        // 外部职位直接跳转web
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", positionDetail.applyUrl);
                        startActivity(intent);
                    } else {
                        applyPosition(jobIds, true);
                    }
                } else {
                    applyPosition(jobIds, true);
                }

            }
        });
        // The consider button is disabled once invitationConsidered is 1, so a second tap only
        // arrives if the server has not yet been told.
        considerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendConsiderRequest();
            }

        });

        // Opens the chat with the HR (or shows the "cannot chat with yourself" toast), then
        // returns COLLECT to the caller and finishes the host in either case.
        chatNowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isActivityGone()) {
                    return;
                }
                interestedLayout.setVisibility(View.GONE);
                Intent intent = new Intent(context, NewPrivateMessageChatUI.class);
                if (String.valueOf(positionDetail.hrUid).equals(CytavoApp.getInstance().getUserToken())) {
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra("uid", positionDetail.hrUid);
                    startActivity(intent);
                }
                jobIntent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, jobIntent);
                finishActivity();
            }
        });

        // Skips the chat but returns the same COLLECT result and finishes the host.
        goudaNextLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isActivityGone()) {
                    return;
                }
                interestedLayout.setVisibility(View.GONE);
                jobIntent.putExtra("operation", "COLLECT");
                getActivity().setResult(Activity.RESULT_OK, jobIntent);
                finishActivity();
            }
        });

    }

    /**
     * Loading is shown before the post and hidden in onFinish; error toasts are on for this
     * request. The reply code chooses the follow-up: 0 marks the invitation considered, -100/-200
     * show the resume dialog, -101 asks for phone verification, 1 reports a repeat, 100 opens a
     * page, -102 and anything else toast the message.
     */
    private void sendConsiderRequest() {
        showLoading();
        SendInviteSuccessRequestBean param = new SendInviteSuccessRequestBean();
        param.jid = jobIds;
        param.invitationId = invitationId;
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.SEND_INVITE_SUCCESS_URL, param, BaseResponse.class, options,
                context, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse result) {

                if (isActivityGone()) {
                    return;
                }
                if (result != null) {
                    int code = result.code;
                    String msg = result.msg;
                    // A null reply shows nothing beyond the loading overlay being hidden.
                    switch (code) {
                        case 0:
                            // 送审成功
                            invitationConsidered = 1;
                            // Redraws the bar with the current status so the consider button turns
                            // disabled, then broadcasts "action_invite_consider" with clickIndex
                            // so the swiping host refreshes that page.
                            updateBottomButtons(invitationStatus, invitationConsidered);
                            // 发送广播 左右滑动页面刷新
                            Activity activity = getActivity();
                            if (activity != null) {
                                Intent intent = new Intent();
                                intent.setAction("action_invite_consider");
                                intent.putExtra("clickIndex", clickIndex);
                                activity.sendBroadcast(intent);
                            }
                            break;
                        // Both codes mean the resume is not complete enough; the dialog also
                        // offers collecting the job instead.
                        case -200:
                        case -100:
                            // 送审失败 简历完整度不够
                            showResumeIncompleteDialog(true);
                            break;
                        case -101:
                            // 手机号未验证
                            showUnVerifyDialogWithType(new OnVerifyListener() {

                                // Verifying retries the whole consider request, so the dialog can
                                // appear again if the server keeps answering -101.
                                @Override
                                public void onVerified(Dialog dialog) {
                                    // The other button just closes the dialog without retrying.
                                    dialog.dismiss();
                                    // 继续请求送审
                                    sendConsiderRequest();
                                }

                                @Override
                                public void onApply(Dialog dialog) {
                                    dialog.dismiss();

                                }
                            });
                            break;
                        case -102:
                            if (!StringUtils.isEmpty(msg)) {
                                Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Already considered: the server message is shown in a one-button dialog,
                        // with a built-in text when the message is empty.
                        case 1:
                            // 已经送审了
                            showConsiderDialog(msg);
                            break;

                        case 100:
                            // 直接跳转到网页
                            String newUrl = result.msg;
                            // For code 100 the msg field holds a URL, which is opened with
                            // ACTION_VIEW.
                            Uri uri = Uri.parse(newUrl);
                            Intent it = new Intent("android.intent.action.VIEW", uri);
                            startActivity(it);
                            break;
                        default:
                            if (!StringUtils.isEmpty(msg)) {
                                Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                }
            }

            // Runs after success, failure or no network, so the overlay shown at the start is
            // always hidden.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }
        });
    }

    /**
     * 显示兴趣
     */
    private void showInterestedAvatars() {
        // Right avatar is the HR (only once the detail has loaded), left is the signed-in user,
        // which needs UserSession.currentUser to be set.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (positionDetail != null) {
            imageLoader.displayImage(positionDetail.hrAvatar, interestedRightAvatar, imageOptions);
        }
        imageLoader.displayImage(UserSession.currentUser.getAvatar(), interestedLeftAvatar, imageOptions);
        interestedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Override of the base class's data hook; only invitations opened from InvitePositionFragment
     * with invite type 1 are marked read.
     */
    @Override
    protected void onLoadData() {
        if ("InvitePositionFragment".equals(callerClassName) && (inviteType == 1)) {
            markInvitationRead(invitationId);
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // slide_up_and_down is played on operationImage after a successful collect.
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_and_down);
    }

    /**
     * getActivity() is null once the fragment is detached, so finishing is skipped then.
     */
    public void finishActivity(){
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    protected void showLoading() {
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * 主动获取职位详情
     */
    private void loadPositionDetail(String jid) {
        // The detail request sends the jid, the fixed type 2 and the invitation id as a string.
        PositionRequestBean param = new PositionRequestBean();
        param.jid = jid;
        param.type = 2;
        param.invitationId = String.valueOf(invitationId);
        showLoading();
        // No request options are passed here, unlike the consider request, which turns error
        // toasts on.
        RequestManager.getInstance().post(ApiUrls.POSITION_DETAIL_BASE + ApiUrls.POSITION_DETAIL_PATH, param,
                PositionDetailBean.class, null, context, new ResponseHandler<PositionDetailBean>() {

            @Override
            public void onSuccess(PositionDetailBean result) {
                // The reply replaces positionDetail before filling, so the click handlers see the
                // same data the page shows.
                positionDetail = result;
                populateJobDetail();
            }

            @Override
            public void onNoNet() {
                showNetworkError();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(String error) {
                showNetworkError();
            }

            // Shared by failure and no-network: hides the job info and shows the no-network toast,
            // unless the host activity is already gone.
            void showNetworkError() {
                if (isActivityGone()) {
                    return;
                }
                jobInfoLayout.setVisibility(View.INVISIBLE);
                Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 填充职位数据
     */
    @SuppressWarnings("deprecation")
    private void populateJobDetail() {
        // The loading view is hidden here as well as in onFinish, so the page is uncovered as soon
        // as it is filled.
        loadingView.setVisibility(View.GONE); // 隐藏loading
        // Only filter screens show the chat hint, and only once: the first-visit flag is cleared
        // on the spot, so later visits hide it.
        if ("PositionfilterUI".equals(callerClassName) || "PartTimeFilterUI".equals(callerClassName)
                || "PracticefilterUI".equals(callerClassName)) {
            if (appSettings.isFirstGoToUdi()) {
                appSettings.markFirstGoToUdiDone();
                chatRemainderImage.setVisibility(View.VISIBLE);
                AnimationSet scalaAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.scaleyou);
                chatRemainderImage.setAnimation(scalaAnimation);
                scalaAnimation.start();
            } else {
                chatRemainderImage.setVisibility(View.GONE);
            }
        }
        // Started on every fill; onDestroyView nulls the field, so a fill after the views are gone
        // skips it.
        if(redPacketAnimation != null){
            redPacketAnimation.start();
        }
        imageLoader.displayImage(positionDetail.hrAvatar, hrAvatarView, imageOptions);
        letterHrNameText.setText(positionDetail.hrName);
        // Title and divider appear only when the HR card has a position; otherwise the divider
        // turns INVISIBLE and the title keeps its layout text.
        if(positionDetail.hrCard != null && !TextUtils.isEmpty(positionDetail.hrCard.position)){
            letterHrTitleText.setText(positionDetail.hrCard.position);
            letterHrTitleDivider.setVisibility(View.VISIBLE);
        }else{
            letterHrTitleDivider.setVisibility(View.INVISIBLE);
        }

        // Type 0 is a text letter shown as is; type 1 is an audio letter whose inviteLetter field
        // holds the audio URL; any other type leaves both views as the layout set them.
        if(positionDetail.inviteLetterType == 0){
            inviteLetterText.setText(positionDetail.inviteLetter);
            inviteLetterText.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
        }else if(positionDetail.inviteLetterType == 1){
            inviteLetterText.setVisibility(View.GONE);
            playView.setVisibility(View.VISIBLE);
            playText.setText(positionDetail.audioInviteLetterTxt);
            audioTimeText.setText(positionDetail.audioTimeSpan+"s");

            // The click is bound only for audio letters and reads positionDetail at click time, so
            // a refresh that changes the letter is picked up.
            audioPlayLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View view) {
                    if(positionDetail == null){
                        return;
                    }
                    if(StringUtils.isEmpty(positionDetail.inviteLetter)
                            || !positionDetail.inviteLetter.contains("http")){
                        ToastFactory.showToast(context, "链接地址不正确");
                        return ;
                    }
                    // The cache name is the text after the last slash; a URL ending in
                    // "/letters/7.amr" is stored as "7.amr" in the sound directory, so two URLs
                    // with the same last segment share one file.
                    String[] arr = positionDetail.inviteLetter.split("/");
                    if(arr.length < 2){
                        ToastFactory.showToast(context, "链接地址不正确");
                        return ;
                    }

                    // arr has at least two parts here, so the last element is the segment after
                    // the final slash.
                    String fileName = arr[arr.length -1];
                    final String localFileAbsPath = ZhiDaMainActivity.getSoundDirectory() + fileName;
                    final File localFile = new File(localFileAbsPath);

                    // A cached file is played or stopped straight away; togglePlay gets the tapped
                    // view and the letter length in seconds.
                    if (localFile.exists()) {
                        AnswerAudioPlayer.getInstance(context).togglePlay(localFileAbsPath, view,
                                positionDetail.audioTimeSpan);
                    } else {
                        // Downloads only when the sound directory exists or can be made; if
                        // makeDirs fails, the tap does nothing.
                        if (FileUtils.makeDirs(ZhiDaMainActivity.getSoundDirectory())) {
                            CytavoApp.getInstance().requestQueue.downloadFile(positionDetail.inviteLetter, localFileAbsPath, new DownloadCallback() {
                                @Override
                                public void onSuccess(File file) {
                                    AnswerAudioPlayer.getInstance(context).togglePlay(localFileAbsPath, view, positionDetail.audioTimeSpan);
                                }

                                @Override
                                public void onComplete() {
                                    ToastFactory.showToast(context, "下载失败");
                                }
                            });
                        }
                    }
                }
            });
        }

        // isBonus 1 shows the reward, for example a bonusAmount of 200 gives "悬赏￥200", along with
        // the red-packet image; any other value hides both.
        if(positionDetail.isBonus == 1){
            letterBonusLayout.setVisibility(View.VISIBLE);
            letterBonusText.setText("悬赏￥"+positionDetail.bonusAmount);
            redPacketImage.setVisibility(View.VISIBLE);
        }else{
            letterBonusLayout.setVisibility(View.GONE);
            redPacketImage.setVisibility(View.GONE);
        }

        // The server decides whether the report icon appears.
        if(positionDetail.showReportButton){
            reportImage.setVisibility(View.VISIBLE);
        }else{
            reportImage.setVisibility(View.GONE);
        }
        imageLoader.displayImage(positionDetail.corpLog, logoImage, imageOptions);
        positionText.setText(positionDetail.jobName);
        // Full-time hides the type label; part-time shows a blue "兼职" tag, internship a green "实习"
        // tag; if none of the flags is set, the label keeps its layout state.
        if (positionDetail.isFullTime) {
            positionTypeText.setVisibility(View.GONE);
        } else if (positionDetail.isPartTime) {
            positionTypeText.setVisibility(View.VISIBLE);
            positionTypeText.setText("兼职");
            positionTypeText.setTextColor(Color.parseColor("#FF62B2F6"));
            positionTypeText.setBackgroundResource(R.drawable.shape_tag_invite_jianzhi);
        } else if (positionDetail.isIntern) {
            positionTypeText.setVisibility(View.VISIBLE);
            positionTypeText.setText("实习");
            positionTypeText.setTextColor(Color.parseColor("#FF4DD595"));
            positionTypeText.setBackgroundResource(R.drawable.shape_tag_invite_shixi);
        }
        companyNameText.setText(positionDetail.corpName); // 公司名
        // B2C companies show the name in the VIP-styled view and hide the plain one.
        if(positionDetail.corpCard != null && positionDetail.corpCard.isB2C){
            companyVipText.setText(positionDetail.corpName);
            companyVipText.setVisibility(View.VISIBLE);
            companyNameText.setVisibility(View.GONE);
        }
        salaryText.setText(positionDetail.jobSalary); // 薪水

        // The same cell shows a different fact per job type: years of experience, internship days
        // per week, or how part-time pay is settled.
        if (positionDetail.isFullTime) {
            workExperienceIcon.setImageResource(R.drawable.icon_workexp_switch);
            // workedYearMin 0 or 9999 means no requirement ("工作经验不限"); a value of 3 gives
            // "3年以上经验".
            if (positionDetail.workedYearMin == 0 || positionDetail.workedYearMin == 9999) {
                workExperienceText.setText("工作经验不限");

            } else {
                if (StringUtils.isEmpty("" + positionDetail.workedYearMin)) {
                    workExperienceText.setText("—");
                } else {
                    workExperienceText.setText(positionDetail.workedYearMin + "年以上经验");
                }
            }
        } else if (positionDetail.isIntern) {
            // internshipDays 0 shows a dash; 4 gives "4天/周".
            workExperienceIcon.setImageResource(R.drawable.icon_time_switch);
            if (StringUtils.isEmpty("" + positionDetail.internshipDays) || positionDetail.internshipDays == 0) {
                workExperienceText.setText("—");
            } else {
                workExperienceText.setText(positionDetail.internshipDays + "天/周");
            }
        } else if (positionDetail.isPartTime) {
            // A blank or all-space settling name shows a dash.
            workExperienceIcon.setImageResource(R.drawable.icon_wallet_switch);
            if (positionDetail.salarySettlingName != null && !"".equals(positionDetail.salarySettlingName.trim())) {
                workExperienceText.setText(positionDetail.salarySettlingName);
            } else {
                workExperienceText.setText("—");
            }
        }

        // 工作城市
        if (positionDetail.corpCityName != null && !"".equals(positionDetail.corpCityName.trim())) {
            // A blank or all-space city shows a dash.
            workplaceText.setText(positionDetail.corpCityName);
        } else {
            workplaceText.setText("—");
        }

        // 标签部分
        List<Tag> tagLinst = new ArrayList<Tag>();
        // Each keyword becomes a checked Tag whose id is its index; keywords "A","B" give tags 0
        // and 1.
        if (positionDetail.keywords != null && positionDetail.keywords.size() > 0) {
            String[] tags = positionDetail.keywords.toArray(new String[positionDetail.keywords.size()]);
            if (tags == null) {
                tags = new String[] {};
            }

            for (int i = 0; i < tags.length; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tags[i]);
                tagLinst.add(tag);
            }
            tagListView.setTagViewTextColorRes(context.getResources().getColor(R.color.text_content));
            tagListView.setTagViewBackgroundRes(R.drawable.bg_tag_switch);
            tagListView.setTags(tagLinst);
        }
        // With no keywords, both the tag list and its divider line are hidden.
        if (tagLinst.size() == 0) {
            tagListView.setVisibility(View.GONE);
            tagLineView.setVisibility(View.GONE);
        }

        // City and address are joined with "  ,  "; only a city gives the city alone, only an
        // address gives the address alone, and both give "city  ,  address".
        StringBuilder jobCityPoiBuilder = new StringBuilder("");
        if (!TextUtils.isEmpty(positionDetail.corpCityName)) {
            jobCityPoiBuilder.append(positionDetail.corpCityName);
        }

        if (!TextUtils.isEmpty(positionDetail.corpAddress)) {
            if (jobCityPoiBuilder.toString().length() > 0) {
                jobCityPoiBuilder.append("  ,  ");
            }
            jobCityPoiBuilder.append(positionDetail.corpAddress);
        }
        jobCityPoiText.setVisibility(View.VISIBLE);

        // With neither part set, crawled jobs read "不限" and the rest hide the line.
        if (jobCityPoiBuilder.toString().length() == 0) {
            if(positionDetail.isCrawlJob){
                jobCityPoiText.setText("不限");
            }else{
                jobCityPoiText.setVisibility(View.GONE);
            }
        } else {
            jobCityPoiText.setText(jobCityPoiBuilder.toString());
        }

        // A recruit count of 0 reads "若干人"; 5 reads "5人".
        if (positionDetail.recruitNum == 0) {
            headCountText.setText("若干人");
        } else {
            headCountText.setText(positionDetail.recruitNum + "人");
        }
        positionDetailText.setText(positionDetail.jobIntro);
        // The intro text is set first, then hidden when it is empty.
        if(StringUtils.isEmpty(positionDetail.jobIntro)){
            positionDetailText.setVisibility(View.GONE);
        }

        // 兼职时间
        if (positionDetail.isPartTime && positionDetail.partTimeTimes != null) {
            // Part-time jobs with schedule data show the time grid; all other jobs hide both the
            // label and the grid.
            partTimeLabel.setVisibility(View.VISIBLE);
            partTimeGrid.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = partTimeGrid.getLayoutParams();
            int width = DensityUtil.dip2px(context, 40);
            int height = DensityUtil.dip2px(context, 22);
            // When the window or display is unavailable, the grid stays visible but gets no size
            // or adapter.
            if (getActivity() == null || getActivity().getWindowManager() == null
                    || getActivity().getWindowManager().getDefaultDisplay() == null) {
                // do nothing
            } else {
                // Cells are 40×22 dp. With dip2px giving 80 and 44 px and a density of 2, the grid
                // is 80*7+80+18 = 658 px wide and 44*4+10 = 186 px tall.
                layoutParams.width = width * 7 + width * 1 + (int) (DensityUtil.getDensity(context) * 9);
                layoutParams.height = height * 4 + (int) (DensityUtil.getDensity(context) * 5); // 间隔5dp
                PartTimeGridAdapter adapter = new PartTimeGridAdapter(context, positionDetail.partTimeTimes.partTimes, width, height);
                partTimeGrid.setAdapter(adapter);
            }
        } else {
            partTimeLabel.setVisibility(View.GONE);
            partTimeGrid.setVisibility(View.GONE);
        }

        // 隐藏hr名片
        if(positionDetail.hrCard != null ){
            // The HR card is filled only when the reply has one; both company-name views get the
            // same text and corpCard.isB2C picks which is visible.
            imageLoader.displayImage(positionDetail.hrAvatar, hrHeadImage, imageOptions);
            hrNameText.setText(positionDetail.hrName);
            hrCompanyText.setText(positionDetail.hrCard.corpName);
            hrCompanyVipText.setText(positionDetail.hrCard.corpName);
            // Without a company card, the two HR company views keep their layout visibility.
            if(positionDetail.corpCard != null){
                if(positionDetail.corpCard.isB2C){
                    hrCompanyVipText.setVisibility(View.VISIBLE);
                    hrCompanyText.setVisibility(View.GONE);
                }else{
                    hrCompanyVipText.setVisibility(View.GONE);
                    hrCompanyText.setVisibility(View.VISIBLE);
                }
            }

            hrPositionText.setText(positionDetail.hrCard.position);
            corpJobCountText.setText(positionDetail.hrJobCnt + "");
            hrResumeRateText.setText(positionDetail.hrResumeHandle + "%");
            hrInfoLayout.setVisibility(View.VISIBLE);

            hrInfoLayout.setVisibility(View.GONE);
        }

        // 公司名片
        if (positionDetail.corpCard != null) {
            // The company card is filled and shown only when the reply carries one; there is no
            // branch that hides it again.
            imageLoader.displayImage(positionDetail.corpCard.corpAvater, corpLogoImage, imageOptions);
            if(positionDetail.corpCard.isB2C){
                corpNameVipText.setText(positionDetail.corpCard.corpName);
                corpNameVipText.setVisibility(View.VISIBLE);
                corpNameText.setVisibility(View.GONE);
            }else{
                corpNameText.setText(positionDetail.corpCard.corpName);
                corpNameText.setVisibility(View.VISIBLE);
                corpNameVipText.setVisibility(View.GONE);
            }

            corpScaleText.setText(positionDetail.corpCard.corpScaleName);
            corpQualityText.setText(positionDetail.corpCard.corpQuality);
            corpUrlText.setText(positionDetail.corpCard.corpURL);
            // scorePersent is a fraction: 0.85 becomes progress 85; the cast drops any remainder,
            // so 0.859 also gives 85.
            dianpingProgressBar.setProgress((int) (positionDetail.corpCard.scorePersent * 100.0));
            commentCountText.setText(positionDetail.corpCard.companyCommentCount + "条");
            companyDetailLayout.setVisibility(View.VISIBLE);
        }
        // 操作按钮的状态
        if ("InvitePositionFragment".equals(callerClassName)) {
            // Only invitations opened from InvitePositionFragment get the bottom bar, driven by
            // the status and flag read from the arguments.
            updateBottomButtons(invitationStatus, invitationConsidered);
        }

        // Shown last so the page appears only once every section is filled; a failed load leaves
        // it INVISIBLE.
        jobInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view once; it must run before bindListeners and before any fill, and it also
     * sets the base class's pullLayout and scrollView.
     */
    private void bindViews() {
        playView = findViewById(R.id.v_play);
        audioPlayLayout = findViewById(R.id.rl_zd_play);
        playText = (TextView) findViewById(R.id.tv_play);
        audioTimeText = (TextView) findViewById(R.id.tv_time);

        letterHrNameText = (TextView) findViewById(R.id.tv_letter_hr_name);
        letterHrTitleDivider = (TextView)findViewById(R.id.tv_letter_hr_title_divider);
        letterHrTitleText = (TextView) findViewById(R.id.tv_letter_hr_title);
        inviteLetterText = (TextView) findViewById(R.id.tv_letter_content);
        letterBonusLayout =(LinearLayout) findViewById(R.id.layout_letter_bonus);
        letterBonusText = (TextView) findViewById(R.id.tv_letter_bonus);
        hrAvatarView = (CircleImageView) findViewById(R.id.iv_letter_hr_avatar);
        redPacketImage = (ImageView) findViewById(R.id.gif_red_packet);
        reportImage = (ImageView) findViewById(R.id.iv_ft_report);

        bottomButtonsLayout = (LinearLayout) findViewById(R.id.ll_bottom_btns);
        sendButton = findViewById(R.id.ll_btn_send);
        considerButton = findViewById(R.id.ll_btn_consider);

        bottomStateLayout = (LinearLayout) findViewById(R.id.ll_bottom_state);
        bottomStateText = (TextView)findViewById(R.id.tv_bottom_state);

        chatRemainderImage = (ImageView) findViewById(R.id.remainder_chat_right);

        jobInfoLayout = (FrameLayout) findViewById(R.id.layout_gouda_job_info);
        loadingView = findViewById(R.id.dlg_loading);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        positionText = (TextView) findViewById(R.id.tv_position);
        positionTypeText = (TextView) findViewById(R.id.tv_position_type);
        companyNameText = (TextView) findViewById(R.id.tv_company);
        companyVipText = (TextView) findViewById(R.id.tv_company_vip);
        salaryText = (TextView) findViewById(R.id.tv_salary);
        workExperienceIcon = (ImageView) findViewById(R.id.iv_workExperience);
        workExperienceText = (TextView) findViewById(R.id.tv_workExperience);
        workplaceText = (TextView) findViewById(R.id.tv_workplace);
        tagListView = (TagListView) findViewById(R.id.tagview);
        tagLineView = findViewById(R.id.line_tagList);
        jobCityPoiText = (TextView) findViewById(R.id.tvJobCityPoi);
        jobCityLayout = findViewById(R.id.jobCityLayout);
        headCountText = (TextView) findViewById(R.id.tvJobHeadCount);
        positionDetailText = (TextView) findViewById(R.id.tv_positionDetail);
        partTimeLabel = (TextView) findViewById(R.id.tv_partTime);
        partTimeGrid = (GridView) findViewById(R.id.gv_partTime);
        chatImage = (ImageView) findViewById(R.id.iv_chat);// 聊天
        companyDetailLayout = (LinearLayout) findViewById(R.id.ll_company_detail);  // 公司名片
        maskLayout = (FrameLayout) findViewById(R.id.fl_mask);
        operationImage = (ImageView) findViewById(R.id.iv_operation);

        // hr名片
        hrInfoLayout = (LinearLayout) findViewById(R.id.hr_info_layout);
        hrHeadImage = (ImageView) findViewById(R.id.iv_hr_head);
        hrNameText = (TextView) findViewById(R.id.tv_hr_name);
        hrCompanyText = (TextView) findViewById(R.id.tv_hr_company);
        hrCompanyVipText = (TextView) findViewById(R.id.tv_hr_company_vip);
        hrPositionText = (TextView) findViewById(R.id.tv_hr_position);
        corpJobCountText = (TextView) findViewById(R.id.tv_corp_jobcount);
        hrResumeRateText = (TextView) findViewById(R.id.tv_hr_resumeprocessrate);

        // 公司名片
        corpLogoImage = (ImageView) findViewById(R.id.iv_corp_logo);
        corpNameText = (TextView) findViewById(R.id.tv_corp_name);
        corpNameVipText = (TextView) findViewById(R.id.tv_corp_name_vip);
        corpScaleText = (TextView) findViewById(R.id.tv_corp_scale);
        corpQualityText = (TextView) findViewById(R.id.tv_corp_quality);
        corpUrlText = (TextView) findViewById(R.id.tv_corp_url);
        dianpingProgressBar = (ProgressBar) findViewById(R.id.corp_dianping_progress);
        commentCountText = (TextView) findViewById(R.id.tv_corp_comment_count);
        // 初始化imageloader
        imageLoader = ImageLoader.getInstance();
        // bg_no_logo is shown while loading and for empty URLs; images are cached in memory and on
        // disk and scaled EXACTLY.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

        appSettings = AppPreferences.getInstance(context.getApplicationContext());

        interestedLayout = (LinearLayout) findViewById(R.id.ll_interested_in_each_other);
        interestedLeftAvatar = (CircleImageView) findViewById(R.id.ivInterestedLeft);
        interestedRightAvatar = (CircleImageView) findViewById(R.id.ivInterestedRight);
        chatNowLayout = (LinearLayout) findViewById(R.id.ll_chat_now);
        goudaNextLayout = (LinearLayout) findViewById(R.id.ll_gouda_next);
        // pullLayout and scrollView are used by setupRefresh and onResume, so they must be set
        // here first.
        pullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        scrollView = (PullableScrollView) findViewById(R.id.scroll_view);
        pullUpLayout = (RelativeLayout)findViewById(R.id.pull_up_to_close);
        pullUpLayout.setBackgroundColor(getResources().getColor(R.color.cF6F7F8));
        // The image's drawable is cast to AnimationDrawable, so the layout's red-packet drawable
        // has to be an animation list.
        redPacketAnimation = (AnimationDrawable) redPacketImage.getDrawable();

    }

    private void readArguments(){
        if(getActivity() != null){
            // The host's intent supplies the caller name and the page index; it is also kept as
            // the result intent.
            jobIntent = getActivity().getIntent();
        }
        if(jobIntent != null ){
            // A missing "clickIndex" becomes 0, the first page.
            callerClassName = jobIntent.getStringExtra("classname");
            clickIndex = jobIntent.getIntExtra("clickIndex", 0);
        }

        // Missing int arguments read as 0, so an invitation with no status is treated as not
        // applied and not considered.
        if(getArguments() != null ){
            jobIds = getArguments().getString("jids");
            invitationId = getArguments().getInt("invitationIds");
            invitationSpecial = getArguments().getInt("invitationIsSpecial");
            invitationStatus = getArguments().getInt("invitationStatus");
            invitationConsidered = getArguments().getInt("invitationConsidered");
            inviteType = getArguments().getInt("invite_type", 0);
        }

    }

    /**
     * Posted through networkRequester with this fragment as poster and error toasts off; no
     * handler here reads the reply.
     */
    private void requestImJob() {
        ImRequestJobBean param = new ImRequestJobBean();
        param.jid = jobIds;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        networkRequester.post2(ApiUrls.IM_JOB_URL, param, ImJobresponseBean.class,
                this, options);

    }

    /**
     * Posts the invitation id and jid to the invite-success URL with an empty handler, so the
     * reply is ignored.
     */
    private void notifyInviteSuccess() {
        SendInviteSuccessRequestBean param = new SendInviteSuccessRequestBean();
        param.invitationId = invitationId;
        param.jid = jobIds;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.INVITE_SUCCESS_URL, param, BaseResponse.class, options,
                context, new ResponseHandler<BaseResponse>() {
        });
    }

    /**
     * 点击收藏逻辑
     */
    private void collectJob(final String jid) {
        // favType 0 is sent with the job id; the reply code decides between a repeat toast, the
        // success animation, the mutual-interest overlay or a failure toast.
        CollectionRequest param = new CollectionRequest();
        param.id = jid;
        param.favType = 0;
        // No loading is shown before this post, but onFinish still calls hideLoading.
        RequestManager.getInstance().post(ApiUrls.JOB_ACTION_BASE + ApiUrls.COLLECT_PATH, param, BaseResponse.class,
                null, context, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse result) {
                if (isActivityGone()) {
                    return;
                }
                if (result != null) {
                    int code = result.code;
                    switch (code) {
                        case -100:
                            // 重复收藏
                            Toast.makeText(context, R.string.coll_repeat, Toast.LENGTH_SHORT).show();
                            break;

                        // On success, the collect list is told to refresh by broadcast, the slide
                        // counts are re-fetched and a JobCollectionEvent marks this jid collected,
                        // then the mask and animation play.
                        case 0:
                            // 收藏成功
                            Intent intent = new Intent("com.cytavo.campus.refresh.position_collect");
                            getActivity().sendBroadcast(intent);
                            RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
                            EventBus.getDefault().post(regetSlideCountsEvent);
                            EventBus.getDefault().post(new JobCollectionEvent(jid, true));

                            operationImage.setImageResource(R.drawable.slide_interested_expand_icon);
                            maskLayout.setVisibility(View.VISIBLE);
                            operationImage.startAnimation(slideAnimation);
                            // Uses a fresh Handler rather than uiHandler, so onStop's clearing
                            // does not cancel it; the getActivity() check keeps it from acting on
                            // a detached page after the one-second delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        // Only a GoudaChanceUI caller gets COLLECT back and the
                                        // host finished; every other caller just loses the mask.
                                        if ("GoudaChanceUI".equals(callerClassName)) {
                                            jobIntent.putExtra("operation", "COLLECT");
                                            getActivity().setResult(Activity.RESULT_OK, jobIntent);
                                            finishActivity();
                                        } else {
                                            maskLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, 1000);
                            break;
                        // Code 100 means interest is mutual: the two-avatar overlay appears
                        // instead of the animation.
                        case 100:
                            showInterestedAvatars();
                            break;
                        default:
                            Toast.makeText(context, R.string.coll_failed, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailed(String error) {
                showNetworkError();
            }

            void showNetworkError() {
                Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoNet() {
                showNetworkError();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Body of the read-mark request; the caller sets type to 2.
     */
    class ReadRequestData extends CommonParams {
        int type;
        int invitationId;
    }

    /**
     * Body of the accept request; type defaults to 2 and handleApplySuccess sets it to 2 again.
     */
    class AcceptBean extends CommonParams {
        int type = 2;
        int invitationId;

    }

    /**
     * result true means the server accepted the invitation; false leads to the "投递失败" toast.
     */
    class AcceptInviteResponseBean extends BaseResponse {
        public boolean result;
    }

    /**
     * Sent through networkRequester; the reply arrives as an UpdateReadResponseData event, handled
     * by the first onEventMainThread.
     */
    private void markInvitationRead(int invitationId) {
        ReadRequestData param = new ReadRequestData();
        param.type = 2;
        param.invitationId = invitationId;
        networkRequester.post2(ApiUrls.INVITE_READ_BASE + ApiUrls.INVITE_READ_PATH, param,
                UpdateReadResponseData.class, this, null);

    }

    /**
     * Reply type for the read-mark request; only its class and request config are used by the
     * event handler.
     */
    class UpdateReadResponseData extends BaseResponse {
        boolean result;
    }

    /**
     * Keeps clickIndex in step with the page the host shows now, so later broadcasts refer to that
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwipeChangeCurrentIndexEvent swipeChangeCurrentIndexEvent) {
        clickIndex = swipeChangeCurrentIndexEvent.getCurrentIndex();
    }

    /**
     * 底部按钮根据邀请的状态进行调整
     */
    private void updateBottomButtons(int invitationStatus, int isConsiderStatus) {
        // Status 0 shows the buttons, with consider disabled once considered and hidden for
        // special invitations; 1 and 2 hide the buttons and show "已投递" or "已忽略"; other values
        // change nothing.
        switch (invitationStatus) {
            case 0:
                // "没投递";
                bottomButtonsLayout.setVisibility(View.VISIBLE);
                bottomStateLayout.setVisibility(View.GONE);
                // 判断是否考虑过
                if (isConsiderStatus == 1) {
                    // Considered invitations keep the button visible but disabled.
                    considerButton.setEnabled(false);
                } else {
                    considerButton.setEnabled(true);
                }

                // 判断是否特别邀请
                if (invitationSpecial == 1) {
                    // Special invitations can only be applied to, not considered.
                    considerButton.setVisibility(View.GONE);
                } else {
                    considerButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // 投递
                bottomButtonsLayout.setVisibility(View.GONE);
                bottomStateLayout.setVisibility(View.VISIBLE);
                bottomStateText.setText("已投递");
                break;
            case 2:
                // 忽略
                bottomButtonsLayout.setVisibility(View.GONE);
                bottomStateLayout.setVisibility(View.VISIBLE);
                bottomStateText.setText("已忽略");
                break;

        }
    }

    /**
     * 操作结果的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse result) {
        // Every BaseResponse event reaches here, so replies without a request config or URL are
        // dropped first.
        if (result == null || result.requestParams == null || result.requestParams.url == null) {
            return;
        }
        RequestConfig requestParams = result.requestParams;
        // Only requests whose poster class is this fragment are handled, by any instance of it.
        if (InviteInfoFragment.class != requestParams.posterClass) {
            // 不是本界面的网络请求
            return;
        }
        String url = requestParams.url;

        // Of those, only the ignore URL acts; a non-zero code for it, and every other URL, returns
        // with no change.
        if (url.equals(ApiUrls.JOB_ACTION_BASE + ApiUrls.IGNORE_PATH)) {
            // 成功
            if (result.code == 0) {
                Toast.makeText(context, "忽略成功", Toast.LENGTH_SHORT).show();
                // Success returns IGNORE in the result intent and finishes the host, when one is
                // attached.
                jobIntent.putExtra("operation", "IGNORE");
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, jobIntent);
                    finishActivity();
                }
            }
            return;
        } else {
            return;
        }

    }

    /**
     * Posts an apply for jid with isInvitation set; loading is shown now and hidden in onFinish. A
     * code-0 reply only leads to acceptInvite; the bar changes after the accept succeeds.
     */
    private void applyPosition(final String jid, final boolean isInvitation) {
        ApplyPositionRequestBean param = new ApplyPositionRequestBean();
        param.jid = jid;
        param.isInvitation = isInvitation;
        showLoading();
        RequestManager.getInstance().post(ApiUrls.APPLY_BASE + ApiUrls.APPLY_PATH, param,
                ApplyPositionResponseBean.class, null, context,
                new ResponseHandler<ApplyPositionResponseBean>() {

                    @Override
                    public void onSuccess(final ApplyPositionResponseBean result) {
                        if (isActivityGone()) {
                            return;
                        }
                        if (result != null) {
                            switch (result.code) {
                                // Success for a special invitation whose phone still needs
                                // verifying shows the verify dialog first; either of its buttons
                                // continues with handleApplySuccess, so verification is offered
                                // but not required.
                                case 0:
                                    // 申请成功
                                    if (invitationSpecial == 1 && result.phoneNeedVerify) {
                                        // 特别邀请 但是手机号没验证
                                        OnVerifyListener l = new OnVerifyListener() {

                                            @Override
                                            public void onVerified(Dialog dialog) {
                                                dialog.dismiss();
                                                handleApplySuccess(result);
                                            }

                                            @Override
                                            public void onApply(Dialog dialog) {
                                                dialog.dismiss();
                                                handleApplySuccess(result);
                                            }
                                        };
                                        showUnVerifyDialog(l);
                                    } else {
                                        handleApplySuccess(result);
                                    }
                                    break;
                                // Resume too incomplete: the dialog can lead to the resume editor,
                                // and returning with RESULT_OK re-clicks send through
                                // onActivityResult.
                                case -200:
                                case -100:
                                    // 简历不完整
                                    showResumeIncompleteDialog(true);
                                    break;
                                case -101:
                                    // 手机号没验证
                                    showUnVerifyDialogWithType(new OnVerifyListener() {

                                        @Override
                                        public void onVerified(Dialog dialog) {
                                            dialog.dismiss();
                                            // Verification retries with jobIds, not the jid
                                            // argument; the two are the same in every call shown.
                                            applyPosition(jobIds, true);
                                        }

                                        @Override
                                        public void onApply(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                    break;
                                // Already applied: the server message is shown in a one-button
                                // dialog, with a built-in text when it is empty.
                                case 1:
                                    // 已经申请了 不能重复申请
                                    showApplyDialog(result.msg);
                                    break;
                                case 100:
                                    // 需要第三方申请
                                    Uri uri = Uri.parse(result.applyUrl);
                                    // Code 100 needs an outside application: applyUrl is opened
                                    // with ACTION_VIEW.
                                    Intent it = new Intent("android.intent.action.VIEW", uri);
                                    startActivity(it);
                                    break;
                                case -102:
                                    if (!StringUtils.isEmpty(result.msg)) {
                                        Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                default:
                                    if (!StringUtils.isEmpty(result.msg)) {
                                        Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        showNetworkError();
                    }

                    void showNetworkError() {
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkError();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * popApply 1 also shows the auto-apply dialog; in every case the invitation is then accepted
     * with type 2.
     */
    private void handleApplySuccess(final ApplyPositionResponseBean result) {
        if (result.popApply == 1) {
            new AutoApplyDialog(context).show();
        }
        AcceptBean acceptBean = new AcceptBean();
        acceptBean.invitationId = invitationId;
        acceptBean.type = 2;
        acceptInvite(acceptBean);
    }

    /**
     * Shows loading again for the accept request. A non-zero code ends silently; a zero code with
     * result true switches the bar, and with result false toasts "投递失败".
     */
    private void acceptInvite(AcceptBean params) {
        showLoading();
        RequestManager.getInstance().post(ApiUrls.ACCEPT_BASE + ApiUrls.ACCEPT_PATH, params,
                AcceptInviteResponseBean.class, null, context,
                new ResponseHandler<AcceptInviteResponseBean>() {

                    @Override
                    public void onSuccess(AcceptInviteResponseBean result) {
                        if (isActivityGone()) {
                            return;
                        }
                        if (result == null || result.code != 0) {
                            return;
                        }
                        // Broadcasts "action_invite_accept" with clickIndex so the swiping host
                        // updates that page, then redraws the bar in the applied state.
                        if (result.result) {
                            // 发送被投递过的广播
                            Intent intent = new Intent("action_invite_accept");
                            intent.putExtra("clickIndex", clickIndex);
                            getActivity().sendBroadcast(intent);
                            // 更新界面按钮显示
                            updateBottomButtons(1, invitationConsidered);
                            // Crawled and external jobs also open their applyUrl with ACTION_VIEW
                            // after being accepted.
                            if(positionDetail.isCrawlJob
                                    || positionDetail.isOnlineApplyJob){
                                Uri uri = Uri.parse(positionDetail.applyUrl);
                                Intent it = new Intent("android.intent.action.VIEW", uri);
                                startActivity(it);
                            }
                        } else {
                            Toast.makeText(context, "投递失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        showNetworkError();
                    }

                    void showNetworkError() {
                        Toast.makeText(context, R.string.network_null, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoNet() {
                        showNetworkError();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 投递过该职位
     */
    private void showApplyDialog(String msg) {
        // Skipped only when an attached activity is finishing; any exception while building or
        // showing the dialog is printed and saved to the crash log.
        try {
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            } else {
                final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
                dialog.setTitle("提示");
                if (StringUtils.isEmpty(msg)) {
                    dialog.setMessage("你已经申请过该职位，不能重复申请");
                } else {
                    dialog.setMessage(msg);
                }
                dialog.setSingleButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * 提示对话框，职位不可以被考虑
     */
    private void showConsiderDialog(String msg) {
        // Same guard and fallback as showApplyDialog, with a "already considered" default message.
        try {
            if (getActivity() != null && getActivity().isFinishing()) {
                return;
            } else {
                final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(context);
                dialog.setTitle("提示");
                if (StringUtils.isEmpty(msg)) {
                    dialog.setMessage("你已经考虑过该职位，不能重复考虑");
                } else {
                    dialog.setMessage(msg);
                }
                dialog.setSingleButton("确定", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Hides the chat hint when any part of the app posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderChatRightEvent reminderChatRightEvent) {
        chatRemainderImage.setVisibility(View.GONE);
    }

    /**
     * 手机号未验证dialog
     */
    private void showUnVerifyDialog(OnVerifyListener l) {
        // Default-mode verify dialog; the listener decides what each button does, and exceptions
        // are printed and dropped.
        try {
            if (isActivityGone()) {
                return;
            }
            MobileUnVerifyDialog verifyDialog = new MobileUnVerifyDialog(context);
            verifyDialog.setListener(l);
            verifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示手机号未验证dialog 的变种
     */
    private void showUnVerifyDialogWithType(OnVerifyListener l) {
        // Same dialog in MODE_VERIFY_MOBILE, used for the -101 replies of apply and consider.
        try {
            if (isActivityGone()) {
                return;
            }
            MobileUnVerifyDialog verifyDialog = new MobileUnVerifyDialog(context);
            verifyDialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
            verifyDialog.setListener(l);
            verifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 简历不完整提示框
     */
    private void showResumeIncompleteDialog(final boolean isShowOtherOperation) {
        // The dialog is built from the cached user info; with no cached info, no resume status
        // list, or hasCompleted 1, it returns without showing anything, so the apply or consider
        // tap ends with no message.
        final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(context);
        SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(context);
        if (userInfo != null) {
            List<SimplePartUserInfo> resumeStatus = userInfo.resumeStatus;
            if (resumeStatus == null) {
                return;
            }
            if (userInfo.hasCompleted == 1) {
                return;
            }
            // The dialog lists the resume sections and their completion state from the cache.
            dialog.setCompleteItems(resumeStatus);
            // Completing opens ResumeActivity for REQUEST_CODE_RESUME, so a RESULT_OK return can
            // re-run the apply.
            dialog.setCompleteListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    EventTracker.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification_to_com));
                    Intent intent = new Intent(context, ResumeActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_RESUME);
                    dialog.dismiss();
                }
            });

            // Every caller shown passes true, so the collect choice is always offered; it collects
            // jobIds and closes the dialog.
            if (isShowOtherOperation) {
                dialog.setCollectListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        EventTracker.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification_to_can));
                        collectJob(jobIds);
                        dialog.dismiss();
                    }
                });
            }

            dialog.setCloseListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            // The tracking event is sent after show, once for each time the dialog is actually
            // displayed.
            EventTracker.onEvent(context, context.getResources().getString(R.string.profile_imperfect_notification));
        }
    }
}
