/*
 * Shows a company's home page: a header with logo, name, an industry/city/scale line, a score bar
 * and a follow button, above tabs in a sticky-nav ViewPager and a footer container that shows the
 * current tab's footer. onCreate reads the corp id and requested tab type from the intent, builds
 * the views, then starts the tab-list, company-index and share-banner requests. Network callbacks
 * post message codes to UiHandler, which switches the loading dialog, the empty view and the
 * content, and after a follow or unfollow sends a broadcast and several EventBus events.
 * companyBean is the shared state: the index callback sets it, and the header refresh, the follow
 * click and the red-packet event handler read it.
 */
package com.cytavo.official.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.adapters.CompanyPagerAdapter;
import com.cytavo.official.analytics.SharePanelBannerFetcher;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.CorpOpenTalentEvent;
import com.cytavo.official.bean.CorpRenCaiEvent;
import com.cytavo.official.bean.GetCorpNavResponseBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.eventbus.CompanyFollowEvent;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.cytavo.official.widget.stickynav.StickyNavLayout;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公司首页
 */
public class CompanyIndexUI extends BaseCustomTitleActivity implements
        ScrollableFragmentListener {
    /**
     * 常量定义
     */
    private static final String TAG = "CompanyIndexUI";
    /**
     * Intent extra with the tab type to open first; onCreate reads it with a default of 0, which
     * matches none of the tab types below, so the first tab's footer is shown.
     */
    public static final String TAB_ID_KEY = "INTENT_KEY_TAB_ID";
    /**
     * Tab type codes as they appear in the nav response's content list; filterValidTabs keeps only
     * types from 1 to 8.
     */
    public static final int TAB_TYPE_RECRUIT = 2;
    public static final int TAB_TYPE_COMMENT = 4;
    public static final int TAB_TYPE_INTERVIEW = 5;
    public static final int TAB_TYPE_CAREER_TALK = 8;
    /**
     * Message codes for UiHandler; each only has to differ from the others in its switch.
     */
    private static final int MSG_SHOW_LOADING = 17001;
    private static final int MSG_SHOW_CONTENT = 17002;
    private static final int MSG_SHOW_SYSTEM_ERROR = 17003;
    private static final int MSG_HIDE_LOADING = 17004;
    private static final int MSG_PLACEHOLDER_1 = 17005;
    private static final int MSG_PLACEHOLDER_2 = 17006;
    private static final int MSG_REQUEST_FAILED = 999999;
    private static final int MSG_SHOW_EMPTY = 888888;
    private static final int MSG_DATA_NULL = 777777;// 数据为空提示
    private static final int MSG_UNUSED = 666666;// 占位常量
    private static final int MSG_UNFOLLOW_DONE = 22;// 取消关注后刷新按钮状态
    private static final int MSG_FOLLOW_DONE = 23;// 关注后刷新按钮状态

    /**
     * 公司数据
     */
    private CompanyIndexBeanNew companyBean;
    private SharePanelBannerResBean sharePanelBanner;
    private Context context;
    // 头部相关控件
    private LinearLayout backLayout;
    private LinearLayout shareLayout;
    private TextView nameText;
    private TextView infoText;
    private TextView vipNameText;
    private MyImageView logoView;
    private ProgressBar scoreProgress;
    private Button followButton;

    private StickyNavLayout stickyNavLayout;
    /**
     * Shown in place of the sticky layout and footer when the index request fails or there is no
     * network.
     */
    private View emptyView;
    /**
     * Clicking it repeats the index request with the same requestData and the loading dialog.
     */
    private View retryView;
    // 页脚容器
    public ViewGroup footerContainer;
    // 人才库状态
    private int inTalentLib;
    /**
     * Copied from companyBean in bindFollowState; a value of 1 hides the follow button.
     */
    private int corpOpenTalentLib;
    private CompanyIndexBeanNew.ShareInfo shareInfo;
    // 标识id
    public String proId;
    /**
     * Frame animation taken from redPacketView's drawable in initViews; animateRedPacket starts it
     * and onDestroy stops it and drops the reference.
     */
    private AnimationDrawable redPacketAnimation;
    private ImageView redPacketView;
    // tab相关
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Its fragments array is indexed by page position, and showFooterForTab reads footer providers
     * from it.
     */
    private CompanyPagerAdapter tabAdapter;
    private DisplayImageOptions logoOptions;
    private ImageLoader imageLoader;
    /**
     * From the "corpId" extra, 0 if absent; sent with the nav, index and banner requests.
     */
    private long corpId;
    private int tabId;
    /**
     * Kept as a field so the retry button sends exactly the request that onCreate built.
     */
    private RequestData requestData;
    // 各tab提供的页脚视图
    public interface FooterViewProvider {
        View getFooterView();
    }

    /**
     * 请求数据
     */
    class RequestData extends CommonParams {
        long corpId;//公司ID
        String from;//入口来源
    }

    // 关注/取消关注的请求参数
    class YesOrNo extends CommonParams {
        String corpIds;
        int type;// 1取消/0关注
    }

    // 消息处理
    private UiHandler uiHandler = new UiHandler();
    class UiHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_HIDE_LOADING:
                    closeLoadingDialog();
                    break;
                // Sent only after the index response parsed to a non-null companyBean; it reveals
                // the page and fills the header from that bean.
                case MSG_SHOW_CONTENT:
                    emptyView.setVisibility(View.GONE);
                    stickyNavLayout.setVisibility(View.VISIBLE);
                    footerContainer.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.VISIBLE);
                    refreshCompanyViews();
                    break;
                case MSG_SHOW_SYSTEM_ERROR:
                    ToastFactory.getToast(context, getString(R.string.system_error)).show();
                    break;
                // No network and a failed index request both end here: the empty view with its
                // retry button replaces the sticky layout and the footer.
                case MSG_SHOW_EMPTY:
                    emptyView.setVisibility(View.VISIBLE);
                    stickyNavLayout.setVisibility(View.GONE);
                    footerContainer.setVisibility(View.GONE);
                    break;
                case MSG_REQUEST_FAILED:
                    emptyView.setVisibility(View.VISIBLE);
                    stickyNavLayout.setVisibility(View.GONE);
                    footerContainer.setVisibility(View.GONE);
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;
                // These two codes are accepted but do nothing.
                case MSG_PLACEHOLDER_1:
                    break;
                case MSG_PLACEHOLDER_2:
                    break;
                // companyBean has already been marked as not followed on the callback thread. This
                // branch restyles the button, broadcasts action "non_guanzhu" with an
                // AttentionCompanyBean, then posts a follow-count change of -1, an interested
                // event with flag false, a slide-counts refresh of type 15 and
                // CompanyFollowEvent(false).
                case MSG_UNFOLLOW_DONE:
                    closeLoadingDialog();
                    ToastFactory.getToast(context, getString(R.string.attion_cancle)).show();
                    updateFollowButton(R.drawable.follow_btn_bg, R.color.white, "关注");
                    AttentionCompanyBean bean = new AttentionCompanyBean();
                    // The narrowing cast keeps only the low 32 bits of the long corpId; the same
                    // holds for the other (int) corpId casts.
                    bean.corp_id = (int) corpId;
                    bean.isFollowed = 0;
                    bean.logo11Large = companyBean.getLogo11Large();
                    bean.corp_name = companyBean.getName();
                    Intent intent = new Intent();
                    intent.putExtra("company_bean", bean);
                    intent.setAction("non_guanzhu");
                    sendBroadcast(intent);

                    MeCountChangeEvent event = new MeCountChangeEvent();
                    event.followCorpChangeCnt = -1;
                    EventBus.getDefault().post(event);

                    CompanyIntrestedEvent msgEvent = new CompanyIntrestedEvent();
                    msgEvent.company_id = (int)corpId;
                    msgEvent.flag = false;
                    EventBus.getDefault().post(msgEvent);

                    RegetSlideCountsEvent bbhhEvent = new RegetSlideCountsEvent();
                    bbhhEvent.countsType = 15;
                    EventBus.getDefault().post(bbhhEvent);

                    EventBus.getDefault().post(new CompanyFollowEvent(false));
                    break;
                // Mirrors the unfollow branch: broadcast action "guanzhu" with isFollowed 1, a
                // count change of +1, a slide-counts refresh of type 15, CompanyFollowEvent(true)
                // and an interested event with flag true.
                case MSG_FOLLOW_DONE:
                    closeLoadingDialog();
                    ToastFactory.getToast(context, getString(R.string.attion_success)).show();
                    updateFollowButton(R.drawable.follow_no_btn_bg, R.color.text_color_hint, "已关注");
                    AttentionCompanyBean bean1 = new AttentionCompanyBean();
                    bean1.corp_id = (int) corpId;
                    bean1.isFollowed = 1;
                    bean1.logo11Large = companyBean.getLogo11Large();
                    bean1.corp_name = companyBean.getName();
                    Intent intent1 = new Intent();

                    intent1.putExtra("company_bean", bean1);
                    intent1.setAction("guanzhu");
                    sendBroadcast(intent1);

                    MeCountChangeEvent event2 = new MeCountChangeEvent();
                    event2.followCorpChangeCnt = 1;
                    EventBus.getDefault().post(event2);

                    RegetSlideCountsEvent countsEvent = new RegetSlideCountsEvent();
                    countsEvent.countsType = 15;
                    EventBus.getDefault().post(countsEvent);

                    EventBus.getDefault().post(new CompanyFollowEvent(true));

                    CompanyIntrestedEvent event1 = new CompanyIntrestedEvent();
                    event1.company_id = (int)corpId;
                    event1.flag = true;
                    EventBus.getDefault().post(event1);
                    break;
            }
        }
    }
    /**
     * The adapter gets this same list object at construction, and the nav callback refills it in
     * place.
     */
    private List<Integer> tabIds = new ArrayList<Integer>();

    /**
     * Must run after setContentView. It looks up the header, tab and footer views and links the
     * indicator to the pager. bindClickListeners needs backLayout and retryView from here, and the
     * request callbacks need the other views.
     */
    private void initViews() {
        // 空页面与重试
        emptyView = findViewById(R.id.emtytext);
        retryView = findViewById(R.id.btn_rerty);
        backLayout = (LinearLayout) findViewById(R.id.btnBack);
        backLayout.setVisibility(View.VISIBLE);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText(getString(R.string.companeyindex));
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickynav_layout);
        logoView = (MyImageView) findViewById(R.id.company_logo);
        nameText = (TextView) findViewById(R.id.company_name);
        infoText = (TextView) findViewById(R.id.company_info);
        vipNameText = (TextView) findViewById(R.id.company_name_vip);
        scoreProgress = (ProgressBar) findViewById(R.id.progress);
        followButton = (Button) findViewById(R.id.company_follow_btn);

        // tab页
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // The adapter starts with the still-empty tabIds; requestCompanyNav fills the list later
        // and calls addPositions.
        tabAdapter = new CompanyPagerAdapter(getSupportFragmentManager(),tabIds);
        viewPager.setAdapter(tabAdapter);
        footerContainer = (ViewGroup) findViewById(R.id.layout_footer_container);
        redPacketView = (ImageView) findViewById(R.id.gif_red_packet);
        // The cast requires the image's drawable to be an AnimationDrawable, or it throws
        // ClassCastException.
        redPacketAnimation = (AnimationDrawable) redPacketView.getDrawable();
        tabIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        tabIndicator.setViewPager(viewPager);
    // The listener is set on the indicator. Selecting a page therefore swaps the footer to that
    // tab's provider.
    tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            showFooterForTab(index);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    });
    }

    /**
     * 加载分享面板banner
     */
    private void loadSharePanelBanner() {
        SharePanelBannerFetcher fetcher = new SharePanelBannerFetcher();
        // Passes 2 and the corp id as a string to the fetcher; the success handler only calls the
        // base handler.
        fetcher.fetchSharePanelBanner(this, 2,
                String.valueOf(corpId), new ResponseHandler<SharePanelBannerResBean>() {
                    @Override
                    public void onSuccess(SharePanelBannerResBean response) {
                        super.onSuccess(response);
                    }
                });
    }

    /**
     * 以公司ID发起请求，结果不做处理
     */
    private void requestCorpDetail() {
        CorpRequestBean entity = new CorpRequestBean();
        entity.corpId = corpId;

        RequestOptions requestOptions = new RequestOptions();
        // Failures of this request show no toast.
        requestOptions.toastOnError = false;

        RequestManager.getInstance().post(
                ApiUrls.CORP_DETAIL_URL,
                entity,
                BaseResponse.class,
                requestOptions,
                CytavoApp.getInstance(),
                new ResponseHandler<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            int code = response.code;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                    }
                });
    }

    /**
     * 请求参数
     */
    public class CorpRequestBean extends CommonParams {
        long corpId;//公司ID
    }



    /**
     * 公司信息回调
     */
    class CompanyInfoCallback implements ResultListener {
        /**
         * Listener for the index request, and each of its callbacks only posts to uiHandler.
         * showLoading decides whether onSend shows the dialog, so a silent reload passes false.
         */
        private boolean finished = false;
        private int tabType;
        private boolean showLoading;

        public CompanyInfoCallback(int tabType, boolean showLoading) {
            super();
            this.tabType = tabType;
            this.showLoading = showLoading;
        }

        private void hideLoading() {
            uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
        }

        @Override
        public void onResult(String result) {
            // The parse result replaces companyBean even when it is null. In that case only the
            // dialog is closed: no content message is sent, and the views keep their earlier
            // state.
            companyBean = JsonUtil.parseCompanyIndex(result);
            if (companyBean != null) {
                // 记录proId
                proId = companyBean.getProId();
                // proId is set before the message is posted, so it is ready when the handler
                // refreshes the views.
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTENT);
            } else {
                hideLoading();
            }
        }

        @Override
        public void onDone() {
            if (!finished) {
                uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
        }
        @Override
        public void onSend() {
            if (showLoading) {
                uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }
        @Override
        public void onFailure(NetworkException exception) {
            // Hides the page behind the empty view, from which the user can retry.
            uiHandler.obtainMessage(MSG_REQUEST_FAILED).sendToTarget();
        }
        @Override
        public void onNoNetwork() {
            uiHandler.obtainMessage(MSG_SHOW_EMPTY).sendToTarget();
        }

    }

    /**
     * 更新公司状态
     */
    private void updateInfoText() {
        // Builds "industry | city | scale" and drops separators next to empty parts. One industry
        // name is used as it is. With more names, the non-empty ones are joined with commas in
        // reverse order: for example ["A", "", "B"] gives "B,A". With city "X" and an empty scale
        // the line is then "B,A | X".
        if (companyBean == null) {
            return;
        }
        String industryTxt = "";
        String cityTxt = "";
        String scaleTxt = "";
        if (companyBean.getPositionIndustryNames() != null) {
            if (companyBean.getPositionIndustryNames().size() == 1) {
                industryTxt = companyBean.getPositionIndustryNames().get(0);
            } else if (companyBean.getPositionIndustryNames().size() > 1) {
                int j = 0;
                for (int i = 0; i < companyBean.getPositionIndustryNames()
                        .size(); i++) {
                    if (!StringUtils.isEmpty(companyBean
                            .getPositionIndustryNames().get(i))) {
                        if (j == 0) {
                            industryTxt = companyBean
                                    .getPositionIndustryNames().get(i);
                            j++;
                        } else {
                            industryTxt = companyBean
                                    .getPositionIndustryNames().get(i)
                                    + "," + industryTxt;
                        }

                    }
                }
            }
        }
        cityTxt = companyBean.getCityName();
        String sepText = " | ";
        String industryCityStr = "";
        if (!TextUtils.isEmpty(industryTxt)
                && !TextUtils.isEmpty(cityTxt)) {// 行业、所在地都不为空
            industryCityStr = industryTxt + sepText + cityTxt;
        } else {// 有空值
            industryCityStr = industryTxt + cityTxt;
        }
        scaleTxt = companyBean.getScaleName();
        String scaleIndustryCityStr = "";
        if (!TextUtils.isEmpty(industryCityStr)
                && !TextUtils.isEmpty(scaleTxt)) {// 行业所在地、规模都不为空
            scaleIndustryCityStr = industryCityStr + sepText + scaleTxt;
        } else {// 有空值
            scaleIndustryCityStr = industryCityStr + scaleTxt;
        }
        infoText.setText(scaleIndustryCityStr);
    }

    /**
     * 刷新
     */
    private void refreshCompanyViews() {
        // Runs on the main thread through MSG_SHOW_CONTENT. It fills the follow state first, then
        // the info line, then the name, the logo and the score.
        bindFollowState();// 关注
        updateInfoText();// 信息
        // VIP companies show their name in vipNameText and hide nameText; other companies do the
        // reverse.
        if (companyBean.isVip()) {
            vipNameText.setText(companyBean.getName());
            vipNameText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
        } else {
            nameText.setText(companyBean.getName());
            nameText.setVisibility(View.VISIBLE);
            vipNameText.setVisibility(View.GONE);
        }
        nameText.setText(companyBean.getName());
        imageLoader.displayImage(companyBean.getLogo11Large(),
                logoView, logoOptions);
        // The score is scaled by 100 and truncated, so 0.853 sets progress 85. A negative score
        // leaves the bar as it was.
        if (companyBean.getScorePersent()>=0) {
            scoreProgress.setProgress((int) (companyBean.getScorePersent()*100));
        }
    }

    /**
     * 更新关注
     */
    private void bindFollowState() {
        // Copies the talent-library flags and share info from companyBean and posts them in a
        // CorpOpenTalentEvent for other listeners. It then shows or hides the follow button,
        // styles it from the follow flag and sets its click listener.
        inTalentLib = companyBean.isUserInTalentLib;
        corpOpenTalentLib = companyBean.isCorpOpenTalentLib;
        shareInfo = companyBean.shareInfo;
        CorpOpenTalentEvent event = new CorpOpenTalentEvent();
        event.isInTalentLib = inTalentLib;
        event.isCorpOpenTalentLib = corpOpenTalentLib;
        EventBus.getDefault().post(event);
        // 关注按钮
        if (corpOpenTalentLib == 1) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
        if (companyBean.isIsfollowed()) {
            updateFollowButton(R.drawable.follow_no_btn_bg, R.color.text_color_hint, "已关注");
        } else {
            updateFollowButton(R.drawable.follow_btn_bg, R.color.white, "关注");
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag is read at click time. A successful request flips it in followCompany,
                // so each later click sends the opposite action: 1 to unfollow, 0 to follow.
                if (companyBean.isIsfollowed()) {
                    // 现在状态为已经关注，点击后，变为取消关注
                    followCompany("" + companyBean.getCorpId(), 1);
                } else {
                    // 现在状态为未关注，点击后，变为关注
                    followCompany("" + companyBean.getCorpId(), 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is needed: the views must exist before bindClickListeners and before the
        // requests whose callbacks touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_page_index);
        context = this;
        imageLoader = ImageLoader.getInstance();
        logoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .showImageOnFail(R.drawable.bg_no_logo)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // 获取intent传过来的数据
        corpId = getIntent().getLongExtra("corpId",0);
        tabId = getIntent().getIntExtra(TAB_ID_KEY,0);
        // 初始化视图
        initViews();
        bindClickListeners();
        // 传来的参数
        Intent intent = getIntent();
        String from = null;
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        // 发起请求
        requestData = new RequestData();
        requestData.corpId = corpId;
        // An empty "from" extra is treated like a missing one, so the field stays null.
        if (!TextUtils.isEmpty(from)) {
            requestData.from = from;
        }
        // 加载tab栏
        CorpRequestBean bean = new CorpRequestBean();
        bean.corpId = corpId;
        // The nav request fills the tabs. The index request after it uses tab type 0 and shows the
        // loading dialog.
        requestCompanyNav(bean);
        // 显示数据
        requestCompanyData(requestData, 0, true);
        // 加载分享面板头部banner
        loadSharePanelBanner();
    }

    @Override
    protected void onDestroy() {
        // Queued messages are removed first, so none of them touches views after the activity is
        // destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (redPacketAnimation != null) {
            redPacketAnimation.stop();
            redPacketAnimation = null;
        }
        context = null;
    }

    /**
     * Flag 1 moves the red packet to 80dp above its layout position, but only when the company has
     * share info. Flag 2 starts a move to 80dp below and then hides the view at once, because
     * animateRedPacket always makes it visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CorpRenCaiEvent event) {
        // 人才库更新事件
        if (event.flag == 1 && companyBean.shareInfo != null) {
            animateRedPacket(-80);
        } else if (event.flag == 2) {
            // 移动位置并隐藏
            animateRedPacket(80);
            redPacketView.setVisibility(View.GONE);
        }
    }

    /**
     * fragment附加时注册滚动监听
     */
    @Override
    public void onFragmentAttached(ScrollableListener fragment, int position) {
        // Each tab fragment is stored under its page position. Detach removes the same key, so the
        // stored array holds only attached fragments. Calls made before initViews are ignored.
        if (stickyNavLayout != null) {
            stickyNavLayout.getScrollableListenerArrays()
                    .put(position, fragment);
        }
    }

    @Override
    public void onFragmentDetached(ScrollableListener fragment, int position) {
        if (stickyNavLayout != null) {
            stickyNavLayout.getScrollableListenerArrays().remove(position);
        }

    }

    /**
     * 显示当前tab的页脚
     * @param position
     */
    private void showFooterForTab(int position) {
        // Positions other than the pager's current item are ignored, so an outdated call cannot
        // overwrite the footer.
        if (viewPager.getCurrentItem() != position) {
            return;
        }
        FooterViewProvider provider = tabAdapter.fragments[position];
        // A null adapter entry or a finishing activity leaves the footer as it is.
        if (provider == null || isFinishing()) {
            return;
        }
        View footerView = provider.getFooterView();
        if (footerView != null) {
            // The container is cleared first, so it holds only the current tab's footer.
            footerContainer.removeAllViews();
            footerContainer.addView(footerView);
            footerContainer.setVisibility(View.VISIBLE);
        } else {
            footerContainer.setVisibility(View.GONE);
        }
    }

    // 事件监听
    private void bindClickListeners() {
        // 返回按钮
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Retry sends the same requestData with the dialog shown.
        retryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestCompanyData(requestData,0,true);
            }
        });

    }

    /**
     * Changes only the stored flag; the follow button and the CorpOpenTalentEvent from
     * bindFollowState are not redone.
     */
    public void setInTalentLib(int inTalentLib) {
        this.inTalentLib = inTalentLib;
    }

    /**
     * 显示红包入口并移动位置
     */
    public void animateRedPacket(int positon) {
        // Shows the view and animates translationY to the given dp converted to pixels over 300
        // ms, then starts the frame animation. The target is absolute, so calling again with -80
        // does not move the view any further.
        redPacketView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(redPacketView,
                "TranslationY",
                DensityUtil.dip2px(context, positon));
        animator.setDuration(300);
        animator.start();
        if (redPacketAnimation != null) {
            redPacketAnimation.start();
        }
    }



    /**
     * Null until the index response has parsed.
     */
    public CompanyIndexBeanNew getCompanyBean() {
        return companyBean;
    }

    public long getCorpId() {
        return corpId;
    }

    /**
     * Returns an empty string until the company data has arrived.
     */
    public String getCorpName() {
        if (companyBean != null) {
            return companyBean.getName();
        }
        return "";
    }

    public int getCorpOpenTalentLib() {
        return corpOpenTalentLib;
    }

    public int getInTalentLib() {
        return inTalentLib;
    }

    /**
     * 改变按钮样式
     */
    private void updateFollowButton(int resId, int colorId, String text) {
        // resId is a drawable resource and colorId is a color resource, not a color value.
        followButton.setBackgroundResource(resId);
        followButton.setTextColor(getResources().getColor(colorId));
        followButton.setText(text);
    }

    /**
     * 请求公司数据
     */
    private void requestCompanyData(RequestData data, int tabType,
                                    boolean showDialog) {
        // Sends data as JSON to the index endpoint; CompanyInfoCallback handles the loading,
        // content and error states.
        NetworkManager.getInstance(context).requestSimple(
                ApiUrls.COMPANY_HOST + ApiUrls.COMPANY_INDEX_PATH, JsonUtil.toJson(data),
                new CompanyInfoCallback(tabType, showDialog));
    }
    /**
     * The tab list is applied only when the response code is 0 and the content list is not null.
     * After that, if the intent asked for a comment, interview, recruit or career-talk tab and
     * that type is in the content list, the tab is selected and its footer shown. Otherwise the
     * first tab's footer is shown.
     */
    private void requestCompanyNav(CorpRequestBean nav) {
        RequestManager.getInstance().post(ApiUrls.CORP_NAV_URL, nav, GetCorpNavResponseBean.class,
                null, CytavoApp.getInstance(),
                new ResponseHandler<GetCorpNavResponseBean>() {

                    public void onSuccess(GetCorpNavResponseBean response) {
                        if (response != null && response.code == 0
                                && response.data != null
                                && response.data.content != null) {
                            // Clearing first stops a repeated response from adding the tabs twice.
                            tabIds.clear();
                            // 过滤掉不在tab范围内的
                            tabIds.addAll(filterValidTabs(response.data.content));
                            tabAdapter.addPositions(tabIds);
                            tabIndicator.notifyDataSetChanged();
                    // For example, with tabId 4 and content [2, 4, 5] the indicator selects
                    // position 1. showFooterForTab then finds that position current and shows its
                    // footer.
                    if (TAB_TYPE_COMMENT == tabId) {
                        if (response.data.content.contains(TAB_TYPE_COMMENT)) {
                            tabIndicator
                                    .setCurrentItem(response.data.content
                                            .indexOf(TAB_TYPE_COMMENT));
                            showFooterForTab(response.data.content
                                    .indexOf(TAB_TYPE_COMMENT));
                            return;
                        }
                    } else if (TAB_TYPE_INTERVIEW == tabId) {
                        if (response.data.content.contains(TAB_TYPE_INTERVIEW)) {
                            tabIndicator
                                    .setCurrentItem(response.data.content
                                            .indexOf(TAB_TYPE_INTERVIEW));
                            showFooterForTab(response.data.content
                                    .indexOf(TAB_TYPE_INTERVIEW));
                            return;
                        }
                    } else if(TAB_TYPE_RECRUIT == tabId) {
                        if(response.data.content.contains(TAB_TYPE_RECRUIT)) {
                            tabIndicator.setCurrentItem(response.data.content
                                    .indexOf(TAB_TYPE_RECRUIT));
                            showFooterForTab(response.data.content
                                    .indexOf(TAB_TYPE_RECRUIT));
                            return;
                        }
                    } else if(TAB_TYPE_CAREER_TALK == tabId){
                        if(response.data.content.contains(TAB_TYPE_CAREER_TALK)) {
                            tabIndicator.setCurrentItem(response.data.content
                                    .indexOf(TAB_TYPE_CAREER_TALK));
                            showFooterForTab(response.data.content
                                    .indexOf(TAB_TYPE_CAREER_TALK));
                            return;
                        }
                    }
                    // Reached when tabId is 0 or another type, or when the requested type is
                    // missing from the list.
                    showFooterForTab(0);// 默认显示第一个tab的页脚
                }
            }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                    }
                });
    }

    /**
     * 关注或取消关注
     * @param corpIds
     * @param action
     */
    public void followCompany(String corpIds, final int action) {
        // action 1 unfollows and 0 follows. onSend shows the loading dialog. On code 0 the bean's
        // flag is updated on the callback thread and the matching done message finishes the UI.
        // Any other response, or a failure, closes the dialog and shows the system-error toast.
        YesOrNo user = new YesOrNo();
        user.corpIds = corpIds;
        user.type = action;// 1-取消 0-关注
        NetworkManager.getInstance(context).requestSimple(ApiUrls.FOLLOW_HOST + ApiUrls.FOLLOW_CORP_PATH,
                JsonUtil.toJson(user), new ResultListener() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onResult(String json) {
                        // Logs the raw response under the tag "json".
                        LogUtils.d("json", "json=" + json);
                        BaseResponse response = JsonUtil
                                .parseHttpResponse(json);
                        if (response != null && response.getCode() == 0) {
                            if (action == 1) {// 取消关注
                                companyBean.setIsfollowed(false);
                                uiHandler.sendEmptyMessage(MSG_UNFOLLOW_DONE);
                            } else {// 关注
                                companyBean.setIsfollowed(true);
                                uiHandler.sendEmptyMessage(MSG_FOLLOW_DONE);
                            }
                        } else {
                            uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                            uiHandler.sendEmptyMessage(MSG_SHOW_SYSTEM_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                        uiHandler.sendEmptyMessage(MSG_SHOW_SYSTEM_ERROR);
                    }
                    @Override
                    public void onSend() {
                        uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }
                    @Override
                    public void onNoNetwork() {
                        // Posts the same message as a failed index load, so the whole page is
                        // replaced by the empty view.
                        uiHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                    }


                });
    }
    /**
     * 过滤无效公司页面
     * @param list
     * @return
     */
    private List<Integer> filterValidTabs(List<Integer> list){
        // Keeps types from 1 to 8 in their original order, so [2, 0, 4, 9, 8] becomes [2, 4, 8]. A
        // null element would throw on unboxing.
        List<Integer> tabs = new ArrayList<Integer>();

        for(Integer type:list){
            if(type>8||type<1){
                continue;
            }
            tabs.add(type);
        }

        return  tabs;
    }
}
