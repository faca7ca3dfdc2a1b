/*
 * Shows one talent-pool invitation on a pull-to-close page. onCreate binds the views, reads the
 * invitation id and launch extras, wires the click listeners, then posts a detail request whose
 * success handler fills the HR, letter and company panels. The loaded invitationDetail is shared
 * state read by the company, avatar and accept listeners, so those clicks do nothing until the
 * load succeeds. Accept, ignore and mark-read each post a request and, on response code 0,
 * broadcast an action carrying clickIndex. The bottom bar switches between the pending buttons and
 * a gray accepted or ignored banner.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.TalentPoolInviteAcceptResponseBean;
import com.cytavo.official.bean.TalentPoolInviteDetailResponseBean;
import com.cytavo.official.dialogs.TalentPoolDialog;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人才邀请详情页 fragment
 */
public class TalentPoolInviteDetailFragment extends PullToCloseFragment {

    /**
     * 上拉关闭面板
     */
    private RelativeLayout pullUpToCloseLayout;

    /**
     * 加载中view
     */
    private View loadingView;

    /**
     * 邀请函背景view
     */
    private View colorfulBgView;

    /**
     * 头像
     */
    private CircleImageView hrAvatarView;

    /**
     * hr名字
     */
    private TextView hrNameView;

    /**
     * hr的头衔
     */
    private TextView hrTitleView;

    /**
     * hr的简介
     */
    private TextView hrDescView;

    /**
     * 邀请函开头的招呼语
     */
    private TextView inviteLetterTitleView;

    /**
     * 邀请函的正文
     */
    private TextView inviteLetterContentView;

    /**
     * 邀请函的后缀
     */
    private TextView inviteLetterSuffixView;

    /**
     * hr所属公司 view
     */
    private View corpLayout;

    /**
     * hr所属公司logo
     */
    private ImageView corpLogoView;

    /**
     * hr所属公司名字
     */
    private TextView corpNameView;

    /**
     * 进度条
     */
    private ProgressBar corpProgressBar;

    /**
     * 公司已加入人数
     */
    private TextView corpTalentCountView;

    /**
     * 公司简介
     */
    private TextView corpIntroView;

    /**
     * 邀请投递布局
     */
    private LinearLayout bottomInviteLayout;

    /**
     * 忽略按钮
     */
    private Button ignoreButton;

    /**
     * 接受按钮
     */
    private Button acceptButton;

    /**
     * 已忽略/接受后所展示的界面
     */
    private FrameLayout grayBottomLayout;

    /**
     * 已接受
     */
    private View acceptedView;

    /**
     * 已忽略
     */
    private View ignoredView;

    /**
     * 邀请Id
     */
    private int invitationId;

    /**
     * Red-packet image, shown only when the loaded detail carries share info; its drawable
     * supplies redPacketAnimation.
     */
    private ImageView redPacketImage;

    /**
     * Frame animation taken from redPacketImage's drawable in initViews; it is stopped and nulled
     * in onDestroyView, so every later use must check for null.
     */
    private AnimationDrawable redPacketAnimation;

    /**
     * 当前页面的position
     */
    private int clickIndex;

    /**
     * 判断是哪一级页面跳转过来的
     * TalentPoolInviteListFragment
     */
    private String className;

    /**
     * 邀请类型
     */
    private int inviteType;

    private TalentPoolInviteDetailResponseBean detailResponse;

    /**
     * Invitation payload from the last successful detail load; it stays null until then, and the
     * click listeners check it before they read corpId or hrUid.
     */
    private TalentPoolInviteDetailResponseBean.TalentLibInvitationDetail invitationDetail;

    /**
     * 分享信息，不为空时显示红包动画
     */
    private TalentPoolInviteDetailResponseBean.ShareInfo shareInfo;

    /**
     * Image options that show a placeholder while loading or when the URL is empty, and cache in
     * memory and on disk; the avatar options differ only in their placeholder.
     */
    private DisplayImageOptions logoOptions;
    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;

    /**
     * Launch extra; when true, a successful detail load posts RegetSlideCountsEvent so that
     * subscribers recount their slides.
     */
    private boolean regetSlideCount = false;

    /**
     * 背景颜色数组
     */
    private final String[] backgroundColors = {"#FF0DB6D7", "#FFA077F2", "#FF4ACA23", "#FFF4A101", "#FFE0463C"};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.layout_talent_pool_invite_detail_item);
        // The order of these steps matters: initViews assigns pullLayout and the buttons that
        // setupRefresh attaches listeners to, and readArguments must set invitationId before
        // loadDetail sends it. Without arguments the id stays 0.
        initViews();
        readArguments();
        setupRefresh();
        loadDetail(String.valueOf(invitationId));
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on the inherited handler, so
        // none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the frame animation when the view hierarchy goes away; the null check covers an
        // image whose drawable was not an AnimationDrawable.
        if (redPacketAnimation != null) {
            redPacketAnimation.stop();
            redPacketAnimation = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwipeChangeCurrentIndexEvent event) {
        // Keeps clickIndex in step with the page the user swiped to, so later accept, ignore and
        // read broadcasts report the current position rather than the one from launch.
        clickIndex = event.getCurrentIndex();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending handler work is also dropped whenever the page stops, not only when it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void readArguments() {
        Intent intent = null;
        // The host activity's intent carries the navigation extras (source class name, list
        // position, recount flag), and the fragment arguments carry the invitation id and type;
        // each source is read only if present.
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        if (intent != null) {
            className = intent.getStringExtra("classname");
            // Falls back to position 0 when the launching intent has no clickIndex extra.
            clickIndex = intent.getIntExtra("clickIndex", 0);
            regetSlideCount = intent.getBooleanExtra("regetSlideCount", false);
        }

        if (getArguments() != null) {
            invitationId = getArguments().getInt("invitationIds");
            // inviteType defaults to 0; markReadIfNeeded acts only on type 1.
            inviteType = getArguments().getInt("invite_type", 0);
        }
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar_male)
                .showImageForEmptyUri(R.drawable.icon_avatar_male)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        logoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // The casts here require the layout ids to be of the stated widget types; a mismatch
        // throws ClassCastException when the page is created.
        redPacketImage = (ImageView) findViewById(R.id.gif_red_packet);
        //头像背景view
        colorfulBgView = findViewById(R.id.iv_colorful_bg);
        //头像icon
        hrAvatarView = (CircleImageView) findViewById(R.id.iv_hr_avatar);
        //hr名字
        hrNameView = (TextView) findViewById(R.id.tv_hr_name);
        //hr头衔
        hrTitleView = (TextView) findViewById(R.id.tv_hr_title);
        //hr简介
        hrDescView = (TextView) findViewById(R.id.tv_hr_desc);
        //邀请函开头
        inviteLetterTitleView = (TextView) findViewById(R.id.tv_invite_letter_title);
        //邀请函正文
        inviteLetterContentView = (TextView) findViewById(R.id.tv_invite_letter_content);
        //邀请函后缀
        inviteLetterSuffixView = (TextView) findViewById(R.id.tv_invite_letter_suffix);
        //hr所属公司view
        corpLayout = findViewById(R.id.rl_corp_layout);
        //hr所属公司logo
        corpLogoView = (ImageView) findViewById(R.id.iv_corp_logo);
        //hr所属公司名称
        corpNameView = (TextView) findViewById(R.id.tv_corp_name);
        //进度条
        corpProgressBar = (ProgressBar) findViewById(R.id.corp_progress);
        //公司已加入人数
        corpTalentCountView = (TextView) findViewById(R.id.tv_corp_talent_count);
        //公司简介
        corpIntroView = (TextView) findViewById(R.id.tv_corp_intro);
        loadingView = findViewById(R.id.dlg_loading);
        //邀请投递布局
        bottomInviteLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_invite);
        //忽略按钮
        ignoreButton = (Button) findViewById(R.id.btn_invite_ignore);
        //接受按钮
        acceptButton = (Button) findViewById(R.id.btn_invite_accept);
        //已忽略/已接受后显示的页面
        grayBottomLayout = (FrameLayout) findViewById(R.id.fl_bottom_btn_invite_gray);
        //已接受
        acceptedView = findViewById(R.id.btn_invite_accepted);
        //已忽略
        ignoredView = findViewById(R.id.btn_invite_ignored);
        // pullLayout and scrollView are fields of the parent fragment; they are assigned here so
        // that super.setupRefresh, called later, can use them.
        pullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        scrollView = (PullableScrollView) findViewById(R.id.scroll_view);
        pullUpToCloseLayout = (RelativeLayout) findViewById(R.id.pull_up_to_close);
        pullUpToCloseLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_talent_pool_invite));

        // The content stays hidden until a detail load succeeds; network or request failures hide
        // it again.
        pullLayout.setVisibility(View.INVISIBLE);

        //设置colorfulBgView的背景颜色
        GradientDrawable drawable = (GradientDrawable) colorfulBgView.getBackground();
        if (drawable != null) {
            // nextInt(5) returns 0 to 4, which matches the five colours, so each page load picks
            // one at random; for example, 2 gives "#FF4ACA23".
            drawable.setColor(Color.parseColor(backgroundColors[new Random().nextInt(5)]));
        }

        // Requires the image's drawable to be an AnimationDrawable; if it is null, start and stop
        // are skipped later.
        redPacketAnimation = (AnimationDrawable) redPacketImage.getDrawable();
    }

    private void sendInviteSuccess() {
        SendInviteSuccessRequestBean requestBean = new SendInviteSuccessRequestBean();
        requestBean.invitationId = invitationId;
        // Reads invitationDetail.corpId directly, so this may only run after a successful detail
        // load; otherwise it throws NullPointerException.
        requestBean.corpId = invitationDetail.corpId;

        RequestOptions options = new RequestOptions();
        // Errors from this request are not toasted.
        options.toastOnError = false;
        RequestManager.getInstance().post(ApiUrls.SEND_INVITE_SUCCESS, requestBean, BaseResponse.class, options, context, new ResponseHandler<BaseResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }

            @Override
            public void onSuccess(BaseResponse response) {

                if (response != null) {
                    int code = response.code;
                }
            }
        });
    }

    @Override
    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void markReadIfNeeded() {
        // The read request is sent only when the page was opened from the invitation list and
        // inviteType is 1; any other source or type leaves the read state alone.
        if ("TalentPoolInviteListFragment".equals(className) && inviteType == 1) {
            markRead(invitationId);
        }
    }

    @Override
    protected void setupRefresh() {
        // The parent's refresh setup runs first; the listeners below depend on views that
        // initViews has already bound.
        super.setupRefresh();
        corpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The company page opens only while the fragment is attached and the detail has
                // loaded; it receives the company id as "corpId".
                if (getActivity() != null && invitationDetail != null) {
                    Intent intent = new Intent(context, CompanyIndexUI.class);
                    intent.putExtra("corpId", invitationDetail.corpId);
                    startActivity(intent);
                }
            }
        });
        hrAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hr个人页面
                if (invitationDetail != null) {
                    try {
                        // The user token is parsed as a numeric uid. A non-numeric or null token
                        // throws NumberFormatException, which is caught, so no page opens.
                        int userUid = Integer.parseInt(CytavoApp.getInstance().getUserToken());
                        // If the HR is the current user, the card opens without a uid extra (own
                        // card); otherwise it opens with "uid" set to the HR's id.
                        if (invitationDetail.hrUid == userUid) {
                            Intent intent = new Intent(context, SelfCardActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, SelfCardActivity.class);
                            intent.putExtra("uid", invitationDetail.hrUid);
                            context.startActivity(intent);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting needs corpId from the loaded detail, so the button does nothing before
                // the load succeeds.
                if (invitationDetail != null) {
                    acceptInvitation(invitationId, invitationDetail.corpId);
                }
            }
        });
        ignoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignoring needs only the invitation id, so it is sent even before the detail has
                // loaded.
                refuseInvitation(invitationId);
            }
        });
    }


    /**
     * Closes the host activity, and does nothing if the fragment is detached.
     */
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * 忽略邀请
     */

    private void refuseInvitation(int invitationId) {
        // The loading view stays up until onFinish hides it, which covers both the success and the
        // failure path.
        showLoading();

        RefuseBean requestBean = new RefuseBean();
        requestBean.invitationId = invitationId;
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        // Unlike the other requests, this URL is built by joining BASE_URL to the endpoint.
        RequestManager.getInstance().post(ApiUrls.BASE_URL + ApiUrls.IGNORE_INVITATION, requestBean, BaseResponse.class, options, context, new ResponseHandler<BaseResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }

            @Override
            public void onSuccess(BaseResponse response) {

                // Only code 0 counts as success. Any other code, or a null response, shows the
                // ignore-failed toast instead, if the fragment is still attached.
                if (response != null && response.code == 0) {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.setAction("action_invite_ignore");
                        // Tells receivers which list position was ignored, so they can update that
                        // entry.
                        intent.putExtra("clickIndex", clickIndex);
                        getActivity().sendBroadcast(intent);
                    }
                    // Same bottom-bar state as a loaded isAccept of 2: the buttons are hidden, and
                    // the gray banner shows "ignored".
                    bottomInviteLayout.setVisibility(View.GONE);
                    grayBottomLayout.setVisibility(View.VISIBLE);
                    acceptedView.setVisibility(View.INVISIBLE);
                    ignoredView.setVisibility(View.VISIBLE);
                } else {
                    if (getActivity() != null) {
                        ToastFactory.showToast(context, getActivity().getString(R.string.ignor_apply_failed));
                    }
                }


            }
        });
    }

    private void loadDetail(String invitationIds) {
        showLoading();

        PositionRequestBean requestBean = new PositionRequestBean();

        // The id arrives already as a string from onCreate and is sent in the request bean's
        // invitationId field.
        requestBean.invitationId = String.valueOf(invitationIds);
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.INVITATION_DETAIL, requestBean, TalentPoolInviteDetailResponseBean.class,options, context, new ResponseHandler<TalentPoolInviteDetailResponseBean>() {

            @Override
            public void onSuccess(TalentPoolInviteDetailResponseBean response) {
                // The page fills only when the code is 0 and both data and the invitation detail
                // are present; otherwise only onFinish runs, and the content stays invisible.
                if (response != null && response.code == 0 && response.data != null && response.data.talentLibInvitationDetail != null) {
                    invitationDetail = response.data.talentLibInvitationDetail;
                    shareInfo = response.data.shareInfo;
                    pullLayout.setVisibility(View.VISIBLE);

                    // The red packet shows and animates only when the response includes share
                    // info.
                    if (shareInfo != null) {
                        redPacketImage.setVisibility(View.VISIBLE);
                        if (redPacketAnimation != null) {
                            redPacketAnimation.start();
                        }
                    }
                    imageLoader.displayImage(invitationDetail.hrAvatar, hrAvatarView, avatarOptions);
                    hrNameView.setText(invitationDetail.hrName);
                    hrTitleView.setText(invitationDetail.hrTitle);
                    inviteLetterTitleView.setText(invitationDetail.userNameAndGreeting);
                    // The letter body starts with two full-width spaces, to indent its first line.
                    inviteLetterContentView.setText("　　" + invitationDetail.inviteLetter);
                    inviteLetterSuffixView.setText(invitationDetail.hrAlias);
                    imageLoader.displayImage(invitationDetail.corpLogo, corpLogoView, logoOptions);
                    corpNameView.setText(invitationDetail.corpName);
                    // score is scaled by 100 and truncated toward zero; for example, 0.5 gives
                    // progress 50.
                    corpProgressBar.setProgress((int) (invitationDetail.score * 100.0));
                    // The suffix "人已加入" has four characters, so the span from 0 to length minus 4
                    // colours only the number. For example, 128 gives "128人已加入" (length 7), and
                    // the span covers "128".
                    final SpannableStringBuilder builder = new SpannableStringBuilder(invitationDetail.corpJoinNumber + "人已加入");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), 0, builder.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    corpTalentCountView.setText(builder);
                    corpIntroView.setText(invitationDetail.corpQuality);
                    //根据接受状态切换底部按钮
                    if (invitationDetail.isAccept == 1) {
                        bottomInviteLayout.setVisibility(View.GONE);
                        grayBottomLayout.setVisibility(View.VISIBLE);
                        acceptedView.setVisibility(View.VISIBLE);
                        ignoredView.setVisibility(View.INVISIBLE);
                    } else if (invitationDetail.isAccept == 2) {
                        bottomInviteLayout.setVisibility(View.GONE);
                        grayBottomLayout.setVisibility(View.VISIBLE);
                        acceptedView.setVisibility(View.INVISIBLE);
                        ignoredView.setVisibility(View.VISIBLE);
                    } else if (invitationDetail.isAccept == 0) {
                        bottomInviteLayout.setVisibility(View.VISIBLE);
                        grayBottomLayout.setVisibility(View.GONE);
                    }
                    // The recount event is posted only after a successful load, and only if the
                    // launch intent asked for it.
                    if (regetSlideCount) {
                        RegetSlideCountsEvent event = new RegetSlideCountsEvent();
                        EventBus.getDefault().post(event);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                // Without a network, or on failure, the content is hidden so a stale or
                // half-filled page is not shown.
                pullLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailed(String errorMsg) {
                super.onFailed(errorMsg);
                pullLayout.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void markRead(int invitationId) {
        ReadRequestBean requestBean = new ReadRequestBean();
        requestBean.invitationId = invitationId;
        RequestOptions options = new RequestOptions();
        options.toastOnError = false;
        // Errors are not toasted, and there is no failure handling, so a failed read leaves the
        // list unchanged.
        RequestManager.getInstance().post(ApiUrls.READ_INVITATION, requestBean, BaseResponse.class,  options, context, new ResponseHandler<BaseResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }

            @Override
            public void onSuccess(BaseResponse response) {

                // On success, receivers of InviteActivity.jobReadAction get the current position
                // so that they can mark that entry read; this is skipped if the fragment has
                // detached.
                if (response != null && response.code == 0 && getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setAction(InviteActivity.jobReadAction);
                    //将在详情页中的index传递出去
                    intent.putExtra("clickIndex", clickIndex);
                    getActivity().sendBroadcast(intent);
                }

            }
        });
    }

    private void acceptInvitation(int invitationId, long corpId) {
        showLoading();
        AcceptBean requestbean = new AcceptBean();
        requestbean.invitationId = invitationId;
        requestbean.corpId = corpId;

        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.ACCEPT_INVITATION, requestbean, TalentPoolInviteAcceptResponseBean.class, options, context, new ResponseHandler<TalentPoolInviteAcceptResponseBean>() {

            @Override
            public void onSuccess(TalentPoolInviteAcceptResponseBean response) {
                // Code 0 broadcasts the accept action with the current position, shows the result
                // dialog and switches the bottom bar to "accepted"; any other code or a null
                // response shows the apply-failed toast.
                if (response != null && response.code == 0) {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.setAction("action_invite_accept");
                        intent.putExtra("clickIndex", clickIndex);
                        getActivity().sendBroadcast(intent);
                        // The dialog needs the company name from the loaded detail and the
                        // response data (QR code URL and two items); if either is missing, the
                        // dialog is skipped but the bar still switches.
                        if (invitationDetail != null && response.data != null) {
                            TalentPoolDialog dialog = new TalentPoolDialog(context, invitationDetail.corpName,
                                    response.data.qrcodeUrl, response.data.item1, response.data.item2);
                            dialog.show();
                        }
                    }
                    bottomInviteLayout.setVisibility(View.GONE);
                    grayBottomLayout.setVisibility(View.VISIBLE);
                    acceptedView.setVisibility(View.VISIBLE);
                    ignoredView.setVisibility(View.INVISIBLE);
                } else {
                    if (getActivity() != null) {
                        ToastFactory.showToast(context, getActivity().getString(R.string.pub_apply_failed));
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading view shown at the start of acceptInvitation, whatever the
                // result.
                hideLoading();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
            }

        });
    }

    /**
     * Request beans extending CommonParams; each carries the invitation id for the read, accept or
     * ignore call, and the accept bean also carries the company id.
     */
    class ReadRequestBean extends CommonParams {
        int invitationId;
    }

    class AcceptBean extends CommonParams {
        int invitationId;
        long corpId;
    }

    class RefuseBean extends CommonParams {
        int invitationId;
    }


}
