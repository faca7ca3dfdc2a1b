/*
 * Shows the detail of one job application as a vertical timeline and offers the action that fits
 * its newest step. onCreate reads the application id and list position from the intent and calls
 * loadDetail, whose response fills the job, HR and interview views. buildProgressStatuses turns
 * the server status into an ordered list of step codes in progressStatuses, and renderProgress
 * inflates one row per code, newest on top, and sets up the shared bottom bar from the last code.
 * The bottom buttons call remindHr, sendInterviewInfo, acceptInterview, refuseInterview (through
 * showRefuseDialog), openSimilarJobs or start other screens. Several of their listeners pick an
 * action by comparing the button's current label, which those request callbacks rewrite on
 * success, and all requests carry TAG so onDestroy can cancel them together.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.VideoCallManager;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AcceptOrRefuseResponseBean;
import com.cytavo.official.bean.ApplyBackDetailBean;
import com.cytavo.official.bean.ApplyBackReqBean;
import com.cytavo.official.bean.RemindHrResponseBean;
import com.cytavo.official.bean.RequestRefuse;
import com.cytavo.official.bean.RequestReject;
import com.cytavo.official.bean.SendInterviewInfoResponseBean;
import com.cytavo.official.dialogs.ActionDialog;
import com.cytavo.official.eventbus.ApplyBackListStatusEvent;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.init.NoticeDialogHelper;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.InterviewInfoView;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 反馈详情
 */
public class ApplyBackDetailActivity extends BaseCustomTitleActivity implements OnClickListener {

    /**
     * Passed as the request tag on every post in this activity, so the single cancelAll call in
     * onDestroy reaches the detail, remind, send, accept and refuse requests alike.
     */
    private static final String TAG = "ApplyBackDetailActivity";

    /**
     * The content scroll view is made visible only by a successful detail response that yields at
     * least one progress step; the two layouts below are the error and empty states that
     * loadDetail's callbacks switch between.
     */
    private ScrollView scrollContent;
    private LinearLayout netErrorLayout;
    private LinearLayout emptyLayout;
    private TextView reloadButton;
    private JobDetailInfoView jobInfoView;
    private JobDetailHrView hrInfoView;
    private InterviewInfoView interviewInfoView;
    private LinearLayout progressContainer;
    /**
     * The bottom bar and its two buttons are shared by every timeline row and by the request
     * callbacks. Only the highlighted (newest) row and the remind, send, refuse callbacks change
     * their text, visibility and listeners, so whatever ran last decides what a tap does.
     */
    private LinearLayout bottomLayout;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Kept in a field, not a local, so onDestroy can dismiss it if it is still showing;
     * showRefuseDialog replaces it with a new instance on each call.
     */
    ActionDialog refuseDialog;
    private CustomSingleButtonDialog tipDialog;

    /**
     * Identifies the application in the detail, remind-HR and send-interview-info requests; accept
     * and refuse use the job id from the detail bean instead.
     */
    private int applyId;
    /**
     * Empty until sendInterviewInfo reports a configured page; the send-SMS button listeners
     * return without doing anything while it is empty.
     */
    private String interviewUrl = "";
    /**
     * Position of the tapped row on the calling list screen, -1 when the extra is missing; it is
     * only echoed back in the ApplyBackListStatusEvent posted after an accepted interview.
     */
    private int clickIndex;
    /**
     * Step codes ordered oldest to newest; the last element is the current step that gets
     * highlighted and drives the bottom bar. buildProgressStatuses rebuilds it from scratch and
     * acceptInterview appends 11 to it.
     */
    private List<Integer> progressStatuses = new ArrayList<>();

    /**
     * Only the reload view is routed here; every bottom-bar and title listener is an anonymous
     * listener set in renderProgress, so other ids fall through the switch without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload:
                loadDetail();
                break;
        }
    }

    /**
     * The extras are read before loadDetail runs because the request body needs applyId, and every
     * view is looked up first because the response callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_back_detail, "反馈详情");

        // The id arrives as a string extra and is converted with StringUtils.toInt before being
        // stored.
        applyId = StringUtils.toInt(getIntent().getStringExtra("applyId"));
        clickIndex = getIntent().getIntExtra("clickIndex", -1);

        scrollContent = (ScrollView) findViewById(R.id.sv_content);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_page_net);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_page_empty);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        // The activity itself is the listener, so a tap lands in onClick above and simply repeats
        // loadDetail.
        reloadButton.setOnClickListener(this);

        jobInfoView = (JobDetailInfoView) findViewById(R.id.view_job);
        hrInfoView = (JobDetailHrView) findViewById(R.id.view_hr);
        interviewInfoView = (InterviewInfoView) findViewById(R.id.view_interview);
        progressContainer = (LinearLayout) findViewById(R.id.ll_progress);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);

        // Starts the only automatic request; the page stays in its layout's initial state until
        // this response arrives.
        loadDetail();

    }

    @Override
    protected void onDestroy() {
        // Cancels every request posted under TAG before the dialogs are dismissed and the activity
        // is torn down.
        RequestManager.getInstance().cancelAll(TAG);
        // Both dialogs may never have been created, hence the null checks; dismissing them here
        // keeps neither showing after its activity is gone.
        if (refuseDialog != null && refuseDialog.isShowing()) {
            refuseDialog.dismiss();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 请求所有数据
     */
    private void loadDetail() {
        // The detail request carries only the application id.
        ApplyBackReqBean reqBean = new ApplyBackReqBean();
        reqBean.applyId = applyId;
        RequestOptions options = new RequestOptions();
        // The endpoint is the apply-back base path joined with the detail path.
        String suffix = ApiUrls.APPLY_BACK_BASE + ApiUrls.APPLY_BACK_DETAIL;
        // The handler below drives the whole page state: onStart and onFinish bracket the loading
        // dialog, onSuccess fills the views, and onFailed and onNoNet both show the network-error
        // layout.
        RequestManager.getInstance().post(TAG, suffix, reqBean, ApplyBackDetailBean.class, options, mContext,
                new ResponseHandler<ApplyBackDetailBean>() {
                    @Override
                    public void onSuccess(ApplyBackDetailBean bean) {
                        super.onSuccess(bean);
                        // A code of 0 marks success; a null bean or any other code falls to the
                        // empty-state branch below.
                        if (bean != null && bean.code == 0) {
                            jobInfoView.setIsApplyBack(true);
                            // The job view is told it is in apply-back mode before it receives its
                            // data.
                            jobInfoView.setData(bean.getJobDetailInfo());
                            hrInfoView.setData(mContext, bean.getHrInfo(), bean.getJid());
                            // The step list must be built before the interview view is fed,
                            // because that view receives the current step, the list's last
                            // element.
                            buildProgressStatuses(bean);
                            // When the status maps to no steps (an unlisted status, or status 12
                            // with an unlisted send-notice value) none of the three state layouts
                            // is changed here, although the job and HR views were already filled.
                            if (progressStatuses.size() > 0) {
                                // Example: status 1 builds [1, 6, 7, 10], so the interview view is
                                // given step 10.
                                interviewInfoView.setData(mContext, bean, progressStatuses.get(progressStatuses.size() - 1));
                                // renderProgress also configures the bottom bar from the same last
                                // step, so it has to run after the list is built.
                                renderProgress(bean);
                                scrollContent.setVisibility(View.VISIBLE);
                                netErrorLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // This branch changes only the error and empty layouts; the content
                            // view keeps its current visibility.
                            netErrorLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        // A failed request and a missing network produce the same error layout,
                        // from which the reload view can repeat loadDetail.
                        netErrorLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Paired with showLoadingDialog in onStart, so the loading dialog closes
                        // whether the request succeeded or failed.
                        closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        netErrorLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }
                });
    }

    /**
     * 提醒HR
     */
    private void remindHr() {
        // Same request body as the detail call, posted to the remind-HR endpoint.
        ApplyBackReqBean reqBean = new ApplyBackReqBean();
        reqBean.applyId = applyId;
        RequestOptions options = new RequestOptions();
        String suffix = ApiUrls.REMIND_HR;
        RequestManager.getInstance().post(TAG, suffix, reqBean, RemindHrResponseBean.class, options, mContext,
                new ResponseHandler<RemindHrResponseBean>() {
                    @Override
                    public void onSuccess(RemindHrResponseBean bean) {
                        super.onSuccess(bean);
                        // Nothing changes unless the response succeeded and carries data.
                        if (bean != null && bean.code == 0 && bean.data != null) {
                            // Only a reported operateSuccess of 1 rewrites the bar; otherwise the
                            // button keeps the remind label, so the next tap sends the reminder
                            // again.
                            if (bean.data.operateSuccess == 1) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.GONE);
                                // Changing the label changes what the step-3 listener does: it
                                // compares the text with the remind label, so after this success
                                // the same button opens similar jobs instead.
                                leftButton.setText("查看相似职位");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }
                });
    }

    /**
     * 发送面试信息到手机
     */
    private void sendInterviewInfo() {
        // Same request body as the detail call, posted to the send-interview-info endpoint.
        ApplyBackReqBean reqBean = new ApplyBackReqBean();
        reqBean.applyId = applyId;
        RequestOptions options = new RequestOptions();
        String suffix = ApiUrls.SEND_INTERVIEW_INFO;
        RequestManager.getInstance().post(TAG, suffix, reqBean, SendInterviewInfoResponseBean.class, options, mContext,
                new ResponseHandler<SendInterviewInfoResponseBean>() {
                    @Override
                    public void onSuccess(SendInterviewInfoResponseBean bean) {
                        super.onSuccess(bean);
                        // Every level of the response down to content must be present, otherwise
                        // the bar is left unchanged.
                        if (bean != null && bean.code == 0 && bean.data != null && bean.data.content != null) {
                            // A configured page replaces the button label with the server text and
                            // stores its url; the step 9 and 11 listeners no longer see the
                            // send-SMS label, so the next tap opens that url.
                            if ("1".equals(bean.data.content.isConfig)) {// 1为已配置
                                leftButton.setText(bean.data.content.text);
                                bottomLayout.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.GONE);
                                interviewUrl = bean.data.content.url;
                            } else {
                                // Without a configured page the label becomes a fixed sent text
                                // and the url is cleared, so later taps on the button return
                                // without opening anything.
                                leftButton.setText("已发送");
                                bottomLayout.setVisibility(View.VISIBLE);
                                leftButton.setVisibility(View.VISIBLE);
                                rightButton.setVisibility(View.GONE);
                                interviewUrl = "";
                            }
                            // The tip dialog is shown independently of which branch above ran.
                            if (bean.data.isShowTips) {
                                showTipDialog(bean.data.tipStr);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }
                });
    }

    /**
     * 根据ApplyBackDetailBean的status构建进度条的状态
     */
    private void buildProgressStatuses(ApplyBackDetailBean detail) {
        // Cleared first so a reload through the reload button rebuilds the list instead of
        // appending to the previous one.
        progressStatuses.clear();
        // Each branch writes the path of steps that leads to the server status, oldest first; a
        // status with no case leaves the list empty, and loadDetail then skips rendering.
        switch (detail.status) {
            case 1:
                // Status 1 ends at step 10, so renderProgress shows the accept and ignore buttons.
                progressStatuses.add(1);
                progressStatuses.add(6);
                progressStatuses.add(7);
                progressStatuses.add(10);
                break;
            case 3:
                // Status 3 goes straight from step 1 to step 14 without the viewed-by-HR step.
                progressStatuses.add(1);
                progressStatuses.add(14);
                break;
            case 5:
                progressStatuses.add(1);
                progressStatuses.add(6);
                progressStatuses.add(7);
                break;
            case 6:
                progressStatuses.add(1);
                progressStatuses.add(6);
                break;
            case 8:
                progressStatuses.add(1);
                progressStatuses.add(6);
                // Step 5 follows step 6 here, so the timeline shows the resume as viewed before
                // the rejection row.
                progressStatuses.add(5);
                break;
            case 9:
                // With isConsider equal to 1 the list is only [2], so step 1 is not shown at all
                // for this status.
                if (detail.getIsConsider() == 1) {// HR暂时观望
                    progressStatuses.add(2);
                } else {
                    progressStatuses.add(1);
                    // Example: isConsider 0 and needRemindHr 1 give [1, 3]; step 3 is then current
                    // and the bottom bar offers the remind-HR button. Any other needRemindHr gives
                    // [1] and the bar is hidden.
                    if (detail.getNeedRemindHr() == 1) {// 是否需要提醒hr操作
                        progressStatuses.add(3);
                    }
                }
                break;
            case 10:
                progressStatuses.add(1);
                progressStatuses.add(4);
                break;
            case 11:
                progressStatuses.add(1);
                progressStatuses.add(6);
                progressStatuses.add(9);
                progressStatuses.add(13);
                break;
            case 12:
                // Status 12 splits on sendNoticeStatus: 1 ends at step 9, 2 ends at step 11, 3
                // ends at the video step 15. Any other value adds nothing and leaves the list
                // empty.
                if (detail.getSendNoticeStatus() == 1) {// 已安排面试
                    progressStatuses.add(1);
                    progressStatuses.add(6);
                    progressStatuses.add(7);
                    progressStatuses.add(9);
                } else if (detail.getSendNoticeStatus() == 2) {
                    progressStatuses.add(1);
                    progressStatuses.add(6);
                    progressStatuses.add(7);
                    progressStatuses.add(10);
                    progressStatuses.add(11);
                } else if (detail.getSendNoticeStatus() == 3) {// 已安排视频面试
                    progressStatuses.add(1);
                    progressStatuses.add(6);
                    progressStatuses.add(7);
                    progressStatuses.add(15);
                }
                break;
            case 13:
                // Status 13 ends at step 12, the refused-invitation row, after the invitation row
                // 10.
                progressStatuses.add(1);
                progressStatuses.add(6);
                progressStatuses.add(7);
                progressStatuses.add(10);
                progressStatuses.add(12);
                break;
            case 14:
                // Status 14 ends at step 8, whose bottom button depends on the detail's uninterest
                // text.
                progressStatuses.add(1);
                progressStatuses.add(6);
                progressStatuses.add(8);
                break;
        }
    }

    /**
     * 渲染进度条
     */
    private void renderProgress(ApplyBackDetailBean detail) {
        // Guards both the null detail and the empty list, so the container keeps its previous rows
        // in those cases.
        if (detail == null) {
            return;
        }
        if (progressStatuses.size() <= 0) {
            return;
        }
        // 倒序添加，最新的状态显示在最上面
        progressContainer.removeAllViews();
        // Example: [1, 6, 7, 10] is walked from index 3 down to 0, inflating rows 10, 7, 6, 1 in
        // that order, so the newest step sits at the top of the container.
        for (int i = progressStatuses.size() - 1; i >= 0; i--) {
            View itemView = LayoutInflater.from(ApplyBackDetailActivity.this).inflate(R.layout.layout_job_apply_progress_item, null);
            // The row is attached before its children are looked up; the lookups use the row
            // itself, not the activity, since every row has the same child ids.
            progressContainer.addView(itemView);
            ImageView statusIcon = itemView.findViewById(R.id.iv_status);
            View statusLine = itemView.findViewById(R.id.view_line);
            TextView statusTitle = itemView.findViewById(R.id.tv_title);
            TextView statusTime = itemView.findViewById(R.id.tv_time);
            LinearLayout statusDot = itemView.findViewById(R.id.ll_dot);
            EmojiconTextView emojiTextView = itemView.findViewById(R.id.et_emoji);
            // Recomputed on every pass but always the list's last element; only the row whose code
            // equals it is drawn as current, and because rows run newest first, that row is the
            // first one to touch the bottom bar.
            int lastStatus = progressStatuses.get(progressStatuses.size() - 1);
            switch (progressStatuses.get(i)) {
                case 1:
                    // Code points above the 16-bit range go through Emojicon.newString, which
                    // builds the string from the full code point.
                    int emoji_1 = 0x1f4ee;// 简历投递成功，请等待HR回复。
                    emojiTextView.setText(Emojicon.newString(emoji_1));
                    // Step 1 starts every list except the [2] case, so it is the bottom row and
                    // has no connector line below it.
                    statusLine.setVisibility(View.GONE);
                    statusTitle.setText("简历投递成功，请等待HR回复。");
                    // The current row gets a status icon instead of the dot, the update time and
                    // the selected colors; older rows get the dot and normal colors and their time
                    // text is never set.
                    if (lastStatus == 1) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        // Step 1 as current step has no action, so the bottom bar is hidden.
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 2:
                    int emoji_2 = 0x1f61e;// 这个职位再考虑考虑…
                    emojiTextView.setText(Emojicon.newString(emoji_2));
                    statusTitle.setText("这个职位再考虑考虑…");
                    if (lastStatus == 2) {
                        // A pause icon marks the waiting state instead of the check icon used for
                        // ordinary current steps.
                        statusIcon.setImageResource(R.drawable.icon_pause);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        // The dot image is set and then hidden at once; the separate dot layout is
                        // what older rows actually display.
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 3:
                    int emoji_3 = 0x1f4ee;// 简历投递成功，提醒HR查看简历。
                    emojiTextView.setText(Emojicon.newString(emoji_3));
                    statusTitle.setText("简历投递成功，提醒HR查看简历。");
                    // Step 3 is the only step before any HR action that offers a button: the
                    // remind-HR action.
                    if (lastStatus == 3) {
                        statusIcon.setImageResource(R.drawable.icon_pause);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("提醒HR处理简历");
                        // The listener branches on the label rather than on a flag: remindHr's
                        // success rewrites the label, so the first tap sends the reminder and
                        // later taps open similar jobs.
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("提醒HR处理简历".equals(leftButton.getText())) {
                                    remindHr();
                                } else {
                                    openSimilarJobs(detail);
                                }
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 4:
                    int emoji_4 = 0x23f0;
                    // This code point fits in a single char, so a plain cast is enough here,
                    // unlike the larger values passed to Emojicon.newString.
                    emojiTextView.setText(Character.toString((char) emoji_4));
                    // Html.fromHtml renders only the highlighted phrase in color, but the click
                    // listener below is set on the whole title view.
                    statusTitle.setText(Html.fromHtml("已提醒HR查看简历，还可以看看" +
                            "<font color='#0DB6D7' size='14'>这些职位</font>。"));
                    // The title link is set whether or not this row is current, so an older step 4
                    // row still opens similar jobs.
                    statusTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSimilarJobs(detail);
                        }
                    });
                    if (lastStatus == 4) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        // Step 4 as current step has no bottom action; the title link is its only
                        // way forward.
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 5:
                    int emoji_5 = 0x1f494;
                    emojiTextView.setText(Emojicon.newString(emoji_5));
                    // Like step 4, the title opens similar jobs on any row; when current, the
                    // bottom button offers the same action.
                    statusTitle.setText(Html.fromHtml("遗憾ing，未通过筛选，看看" +
                            "<font color='#0DB6D7' size='14'>其他职位</font>吧…"));
                    statusTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSimilarJobs(detail);
                        }
                    });
                    if (lastStatus == 5) {
                        // A stop icon marks a final, unsuccessful step; steps 8, 12, 13 and 14 use
                        // it the same way.
                        statusIcon.setImageResource(R.drawable.icon_stop);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        // The right button is hidden because step 5 offers a single action.
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("查看相似职位");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSimilarJobs(detail);
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 6:
                    int emoji_6 = 0x1f44d;
                    emojiTextView.setText(Emojicon.newString(emoji_6));
                    // Step 6 has no action of its own, so when current it hides the bottom bar.
                    statusTitle.setText("HR已查看简历，也许会对你感兴趣哦~");
                    if (lastStatus == 6) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 7:
                    int emoji_7 = 0x2764;
                    // Another code point small enough for a direct char cast.
                    emojiTextView.setText(Character.toString((char) emoji_7));
                    statusTitle.setText("HR已将您标记为感兴趣~");
                    if (lastStatus == 7) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        // Step 7 as current step also hides the bottom bar.
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 8:
                    int emoji_8 = 0x1f494;
                    emojiTextView.setText(Emojicon.newString(emoji_8));
                    statusTitle.setText(Html.fromHtml("遗憾ing，HR对您不感兴趣，看看" +
                            "<font color='#0DB6D7' size='14'>其他职位</font>吧…"));
                    // As with steps 4 and 5, the title opens similar jobs on any row.
                    statusTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSimilarJobs(detail);
                        }
                    });
                    if (lastStatus == 8) {
                        statusIcon.setImageResource(R.drawable.icon_stop);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        // The bottom button appears only when the detail carries uninterest text,
                        // which becomes its label.
                        if (TextUtils.isEmpty(detail.getUnInterestText())) {
                            bottomLayout.setVisibility(View.GONE);
                            leftButton.setVisibility(View.GONE);
                            rightButton.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                            leftButton.setText(detail.getUnInterestText());
                        }
                        // The listener is attached even when the bar is hidden; a tap with no
                        // uninterest url returns, otherwise the url opens in WebViewActivity
                        // without a share button.
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(detail.getUnInterestUrl())) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", detail.getUnInterestUrl());
                                intent.putExtra("hasShareBtn", false);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 9:
                    int emoji_9 = 0x1f37e;
                    emojiTextView.setText(Emojicon.newString(emoji_9));
                    // Step 9 shares its bottom-bar logic with step 11 below.
                    statusTitle.setText("HR已经安排面试，祝你成功！");
                    if (lastStatus == 9) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        // The label starts as the send-SMS text; sendInterviewInfo's success
                        // rewrites it, which switches the listener below to its url branch.
                        leftButton.setText("发送短信到手机");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: first tap, label equals the send-SMS text, so
                                // sendInterviewInfo runs; it then sets a server label and
                                // interviewUrl, and the next tap opens that url in
                                // WebViewActivity, or does nothing if the url is empty.
                                if ("发送短信到手机".equals(leftButton.getText())) {
                                    sendInterviewInfo();
                                } else {// 打开面试信息页面
                                    if (TextUtils.isEmpty(interviewUrl)) {
                                        return;
                                    }
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("url", interviewUrl);
                                    intent.putExtra("hasShareBtn", false);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 10:
                    int emoji_10 = 0x1f616;
                    emojiTextView.setText(Emojicon.newString(emoji_10));
                    // Step 10 is the only step that shows both bottom buttons.
                    statusTitle.setText("HR发来面试邀请，要不要去呢？");
                    if (lastStatus == 10) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        leftButton.setText("接受邀请");
                        rightButton.setText("忽略邀请");
                        // Left is accept and right is ignore; refuseInterview's success changes
                        // this button's label and hides the right one without re-rendering.
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a successful refusal the label reads the ignored text, so
                                // the same listener then opens similar jobs instead of accepting.
                                if ("已忽略邀请，看看别的职位吧".equals(leftButton.getText())) {
                                    openSimilarJobs(detail);
                                } else {
                                    acceptInterview(detail);
                                }
                            }
                        });
                        // The right button only opens the reason dialog; the refusal request is
                        // sent from the dialog's callbacks.
                        rightButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRefuseDialog(detail);
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 11:
                    int emoji_11 = 0x1f37e;
                    emojiTextView.setText(Emojicon.newString(emoji_11));
                    // Step 11 is reached either from the server (status 12 with send-notice 2) or
                    // locally when acceptInterview appends it and re-renders.
                    statusTitle.setText("已接受HR的面试邀请，祝你成功！");
                    if (lastStatus == 11) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        // Same label-driven two-stage behavior as step 9: send the SMS first, then
                        // open interviewUrl.
                        leftButton.setText("发送短信到手机");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("发送短信到手机".equals(leftButton.getText())) {
                                    sendInterviewInfo();
                                } else {// 打开面试信息页面
                                    if (TextUtils.isEmpty(interviewUrl)) {
                                        return;
                                    }
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("url", interviewUrl);
                                    intent.putExtra("hasShareBtn", false);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 12:
                    int emoji_12 = 0x274c;

                    emojiTextView.setText(Character.toString((char) emoji_12));
                    // The colored phrase is the only differing markup; as with the other rejection
                    // rows, the whole title opens similar jobs.
                    statusTitle.setText(Html.fromHtml("已拒绝HR的面试邀请，" +
                            "看看<font color='#0DB6D7' size='20'>更好职位</font>吧。"));
                    statusTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSimilarJobs(detail);
                        }
                    });
                    if (lastStatus == 12) {
                        statusIcon.setImageResource(R.drawable.icon_stop);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        // Uses the same label that refuseInterview sets, and this listener always
                        // opens similar jobs.
                        leftButton.setText("已忽略邀请，看看别的职位吧");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSimilarJobs(detail);
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 13:
                    int emoji_13 = 0x1f622;
                    emojiTextView.setText(Emojicon.newString(emoji_13));
                    // Step 13 is the expired-interview row; its bottom action depends on the
                    // notification setting.
                    statusTitle.setText("面试已经过期，太可惜了…");
                    if (lastStatus == 13) {
                        statusIcon.setImageResource(R.drawable.icon_stop);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        // The check runs when the row is rendered; with notifications disabled,
                        // the button opens the app settings through NoticeDialogHelper.
                        if (NoticeDialogHelper.isNotificationEnabled(this)) {// 判断是否开启了消息通知，如果开启了，屏蔽相关入口。
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                            leftButton.setText("打开提示通知，不再错过面试");
                            leftButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NoticeDialogHelper.openAppSettings(ApplyBackDetailActivity.this.mContext);
                                }
                            });
                        }
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 14:
                    int emoji_14 = 0x274c;
                    emojiTextView.setText(Character.toString((char) emoji_14));
                    // The job itself has expired, and like other rejection rows the title opens
                    // similar jobs.
                    statusTitle.setText(Html.fromHtml("职位已经过期，不再接受简历投递。" +
                            "推荐你看看<font color='#0DB6D7' size='14'>这些职位</font>"));
                    statusTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSimilarJobs(detail);
                        }
                    });
                    if (lastStatus == 14) {
                        statusIcon.setImageResource(R.drawable.icon_stop);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        // When current, the bottom button offers the same similar-jobs action as
                        // the title.
                        leftButton.setText("查看相似职位");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSimilarJobs(detail);
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
                case 15:
                    int emoji_15 = 0x1f37e;
                    emojiTextView.setText(Emojicon.newString(emoji_15));
                    // Step 15 is the video-interview variant of step 9 and comes only from status
                    // 12 with send-notice 3.
                    statusTitle.setText("HR已经安排视频面试，祝你成功！");
                    if (lastStatus == 15) {
                        statusIcon.setImageResource(R.drawable.icon_selected);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusDot.setVisibility(View.GONE);
                        statusTime.setText(DateUtil.getFormatTimeDetail(detail.getUpdateDate()));
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_select));
                        bottomLayout.setVisibility(View.VISIBLE);
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        // Instead of sending an SMS, this button starts a video call with the HR
                        // from the detail.
                        leftButton.setText("发起视频面试");
                        leftButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without HR info there is no id or name to call, so the tap is
                                // ignored.
                                if (detail.getHrInfo() == null) {
                                    return;
                                }
                                // The analytics event is sent before the call starts, using a
                                // string resource as the event name.
                                EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.VideoFeedback));
                                // The HR uid is converted to a string, and the HR name is passed
                                // along for the call.
                                VideoCallManager.startVideoInterviewWith(String.valueOf(detail.getHrInfo().uid),
                                        detail.getHrInfo().name,
                                        mContext);
                            }
                        });
                    } else {
                        statusIcon.setImageResource(R.drawable.icon_dot);
                        statusIcon.setVisibility(View.GONE);
                        statusDot.setVisibility(View.VISIBLE);
                        statusTitle.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                        statusTime.setTextColor(getResources().getColor(R.color.apply_progress_normal));
                    }
                    break;
            }
        }
    }

    /**
     * 拒绝面试对话框
     */
    private void showRefuseDialog(final ApplyBackDetailBean detail) {
        // A new dialog is created on each tap and stored in refuseDialog so onDestroy can dismiss
        // it.
        refuseDialog = new ActionDialog(ApplyBackDetailActivity.this, R.style.RefuseReasonDialog);
        // The four actions map to fixed reason strings: one to salary, two to location, three to
        // job category, four to other; the callbacks are declared out of numeric order.
        refuseDialog.showWithListener(new ActionDialog.ActionListener() {
            @Override
            public void onTwo() {
                refuseInterview(detail, "工作地点不符");
            }

            @Override
            public void onThree() {
                refuseInterview(detail, "职位类别不符");
            }

            @Override
            public void onOne() {
                refuseInterview(detail, "薪资不满意");
            }

            @Override
            public void onFour() {
                refuseInterview(detail, "其他");
            }

            // Cancelling sends no request, so the invitation stays pending and the accept and
            // ignore buttons keep their labels.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 打开相似职位
     */
    private void openSimilarJobs(ApplyBackDetailBean detail) {
        // Opens SearchActivity with search type 2 and the job name as keyword; every similar-jobs
        // entry point on this screen goes through here.
        Intent intent = new Intent(mContext, SearchActivity.class);
        intent.putExtra("intent_search_type", 2);
        intent.putExtra("intent_search_keyword", detail.getJobName());
        mContext.startActivity(intent);
    }

    /**
     * 接受面试邀约
     */
    private void acceptInterview(final ApplyBackDetailBean detail) {
        // Accepting sends only the job id from the detail, wrapped in a RequestReject body.
        RequestReject reqBean = new RequestReject();
        reqBean.jid = detail.getJid();
        RequestOptions options = new RequestOptions();
        // The endpoint is the interview base path joined with the accept path; refuseInterview
        // uses the same base.
        String suffix = ApiUrls.INTERVIEW_BASE + ApiUrls.ACCEPT_INTERVIEW;
        RequestManager.getInstance().post(TAG, suffix, reqBean, AcceptOrRefuseResponseBean.class, options, mContext,
                new ResponseHandler<AcceptOrRefuseResponseBean>() {
                    @Override
                    public void onSuccess(AcceptOrRefuseResponseBean bean) {
                        super.onSuccess(bean);
                        // Success here is read from info.code, unlike the detail, remind and send
                        // responses that carry code on the bean itself.
                        if (bean != null && bean.info != null && bean.info.code == 0) {
                            // The timeline is extended locally instead of reloading: [1, 6, 7, 10]
                            // becomes [1, 6, 7, 10, 11], row 11 becomes current with the send-SMS
                            // button, and row 10 drops to the dot state.
                            progressStatuses.add(11);
                            // The re-render reuses the detail captured when the button was bound,
                            // so row 11 shows that detail's update time.
                            renderProgress(detail);
                            // The event tells the list screen which row changed (clickIndex), sets
                            // status 1, and passes the time from the response.
                            ApplyBackListStatusEvent event = new ApplyBackListStatusEvent();
                            event.clickId = clickIndex;
                            event.status = 1;
                            event.time = bean.time;
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }
                });
    }

    /**
     * tips对话框
     */
    private void showTipDialog(String message) {
        // A new dialog is built for each tip and stored so onDestroy can dismiss one that is still
        // showing.
        tipDialog = new CustomSingleButtonDialog(mContext);
        tipDialog.setMessage(message);
        // The single button only dismisses the dialog; no other action follows it.
        tipDialog.setSingleButton("知道了", new OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * 拒绝面试
     */
    private void refuseInterview(final ApplyBackDetailBean detail, String reason) {
        // The body carries the job id and the reason text chosen in showRefuseDialog.
        RequestRefuse reqBean = new RequestRefuse();
        reqBean.jid = detail.getJid();
        reqBean.reason = reason;
        RequestOptions options = new RequestOptions();
        String suffix = ApiUrls.INTERVIEW_BASE + ApiUrls.REFUSE_INTERVIEW;
        RequestManager.getInstance().post(TAG, suffix, reqBean, AcceptOrRefuseResponseBean.class, options, mContext,
                new ResponseHandler<AcceptOrRefuseResponseBean>() {
                    @Override
                    public void onSuccess(AcceptOrRefuseResponseBean bean) {
                        super.onSuccess(bean);
                        // Success is read from info.code, as in acceptInterview.
                        if (bean != null && bean.info != null && bean.info.code == 0) {
                            // Neither the step list nor the rows are rebuilt; only the bar
                            // changes. The step 10 listener still on the left button now matches
                            // the ignored label and opens similar jobs.
                            leftButton.setText("已忽略邀请，看看别的职位吧");
                            bottomLayout.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }
                });
    }
}
