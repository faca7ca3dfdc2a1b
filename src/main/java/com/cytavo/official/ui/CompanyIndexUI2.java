/*
 * Loads and shows a company's home page: a header with name, logo, follower count, score bar and
 * industry, plus job, campus and interaction sections. onCreate reads the company id from the
 * Intent, sets up the image loader and views, and sends an asynchronous getCorpDetailInfo request.
 * MyJSONInterpret parses the reply into companyDetail, picks one job entry and one campus entry,
 * and posts REQUEST_DATA_SUCCESS to MyHandler, whose showData call fills every section. The follow
 * button goes through getYesOrNoRequest to followCorp. Network callbacks never touch views: they
 * set fields and send message codes that MyHandler turns into dialog, toast and view changes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.CompanyIndexBean;
import com.cytavo.official.bean.PositionsInfosBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * @Description:公司首页
 */
public class CompanyIndexUI2 extends BaseCustomTitleActivity {

    /**
     * Message codes handled by MyHandler. SUCCESS_YES and SUCCESS_cancle report a finished follow
     * or unfollow; the other values only need to differ from one another.
     */
    private final static int SUCCESS_YES = 23;

    private final static int SUCCESS_cancle = 22;

    private final static int SHOW_DIALOG = 17001;

    private final static int REQUEST_DATA_SUCCESS = 17002;

    private final static int REQUEST_DATA_FAIL = 17003;

    private final static int DISMISS_DIALOG = 17004;

    private final static int REFRESH_COMPLETE = 17005;

    private final static int SEARCH_MORE_COMPLETE = 17006;

    private final static int SHOW_REFRESH_VIEW = 777777;

    private final static int HIDE_REFRESH_VIEW = 666666;

    private final static int NETWORK_NULL = 888888;

    private final static int NETWORK_ERROR = 999999;

    private Context mContext;

    /**
     * Handler() with no looper binds to the looper of the thread that builds the activity, which
     * is the main thread, so handleMessage may safely update views.
     */
    private MyHandler mHandler = new MyHandler();

    private RequestData mRequest;

    /**
     * The position list of the latest detail response; it is cleared in onDestroy.
     */
    private ArrayList<PositionsInfosBean> positionInfoList;

    /**
     * The last social-recruitment entry (infoType 1, 2 or 10) in the latest response; showJob
     * skips its section while this is null.
     */
    private PositionsInfosBean jobBean;

    /**
     * The last campus entry (infoType 3 or 4) in the latest response; showCampus skips its section
     * while this is null.
     */
    private PositionsInfosBean campusBean;

    private int index;

    /**
     * Company id from the Intent extra "corpId"; it is 0 when the extra is absent. It is sent with
     * every request and passed to every page this activity opens.
     */
    private long corpId;

    private TextView companyName;

    private TextView industryAndType;

    private TextView followerCount;

    /**
     * Null until the first detail response is parsed. The follow callbacks flip its followed flag,
     * and the title button reads that flag again on each click.
     */
    private CompanyIndexBean companyDetail;

    private ImageButton companyInfo;

    private View campusLayout;

    private View communicationLayout;

    private View jobLayout;

    private ProgressBar mProgressBar;

    private View jobCountLayout;

    private View campusCountLayout;

    private View root;

    private MyImageView companyLogo;

    private DisplayImageOptions mOptions;

    private ImageLoader mImageLoader;

    /** (non-Javadoc)
     * @see com.cytavo.official.ui.BaseCustomTitleActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_page, getString(R.string.companeyindex));
        mContext = this;

        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        // Logo options: bg_no_logo is shown while loading and for an empty URI, results are cached
        // on disc, and the image is scaled to the view's exact size.
        mOptions =
            new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // Both extras have defaults, so a missing extra yields corpId 0 and index -1 rather than
        // an error.
        corpId = getIntent().getLongExtra("corpId", 0);
        index = getIntent().getIntExtra("index", -1);

        // initView has to run after setContentView, or findViewById would not find the layout's
        // views.
        initView();

        // The first load uses what 0 and shows the progress dialog.
        mRequest = new RequestData();
        mRequest.corpId = corpId;
        requestDataNew(mRequest, 0, true);
    }

    /**
     * Setting mContext to null lets MyJSONInterpret.interpret skip REQUEST_DATA_SUCCESS when a
     * reply arrives after the activity is gone, so showData does not run on a destroyed screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        if (positionInfoList != null) {
            positionInfoList.clear();
        }
    };

    /**
     *初始化view
     */
    private void initView() {
        // Caches the views that showData fills in later and wires the company-introduction button.
        root = findViewById(R.id.root);

        companyLogo = (MyImageView)findViewById(R.id.company_logo);
        // Draws a 2-unit border around the logo in the companylogo_bordor colour.
        companyLogo.setCo(mContext.getResources().getColor(R.color.companylogo_bordor));
        companyLogo.setBorderwidth(2);
        companyName = (TextView)findViewById(R.id.company_name);
        industryAndType = (TextView)findViewById(R.id.company_type);
        followerCount = (TextView)findViewById(R.id.company_follower);
        jobLayout = findViewById(R.id.layout_job);
        jobCountLayout = findViewById(R.id.job_count);
        campusLayout = findViewById(R.id.layout_campus);
        campusCountLayout = findViewById(R.id.campus_count);
        communicationLayout = findViewById(R.id.layout_communication);
        mProgressBar = (ProgressBar)findViewById(R.id.progress);
        companyInfo = (ImageButton)findViewById(R.id.company_info);
        // The button opens CompanyIntroduceUI for the same corpId and does not need the detail
        // response.
        companyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompanyIntroduceUI.class);
                intent.putExtra("corpId", corpId);
                startActivity(intent);
            }
        });
    };

    /**
     * Shows the inherited title-bar button addDefine with the followed or follow label. The click
     * handler reads isIsfollowed when clicked, not when bound: a followed company sends type 1
     * (unfollow), otherwise type 0 (follow). This method is called only from showData, so
     * companyDetail is non-null here.
     */
    private void showTitleFollow() {
        if (companyDetail.isIsfollowed()) {
            addDefine.setText(getResources().getString(R.string.recr_detail_concern_success));
        } else {
            addDefine.setText(getResources().getString(R.string.recr_detail_follow));
        }
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyDetail.isIsfollowed()) {
                    getYesOrNoRequest(companyDetail.getCorpId() + "", 1);
                } else {
                    getYesOrNoRequest(companyDetail.getCorpId() + "", 0);
                }
            }
        });
    }

    /**
     * Sends a follow or unfollow request for corpIds, with isyesOrNo set to 0 to follow or 1 to
     * unfollow. On a reply with code 0 it flips the cached followed flag and posts SUCCESS_cancle
     * or SUCCESS_YES, whose handler cases close the progress dialog. cancelProgress is empty, so
     * the dialog is closed only by those cases or by DISMISS_DIALOG on failure.
     */
    public void getYesOrNoRequest(final String corpIds, final int isyesOrNo) {
        YesOrNo request = new YesOrNo();
        request.corpIds = corpIds;
        request.type = isyesOrNo;
        NetworkManager.getInstance(mContext).asyncGetRequest(APIProtocol.SERVER_MOBILE + "followCorp",
            JsonUtil.toJson(request), new JSONInterpret() {
                @Override
                public void launchProgress() {
                    mHandler.sendEmptyMessage(SHOW_DIALOG);
                }

                @Override
                public void interpret(String json) {
                    LogUtils.i("json", "json=" + json);
                    ResponseBean response = JsonUtil.parseResponse(json);
                    // A reply that cannot be parsed or whose code is not 0 counts as a failure:
                    // the dialog is dismissed, the network-error toast is shown, and the followed
                    // flag is left unchanged.
                    if ((response == null) || (response.getCode() != 0)) {
                        handlerError();
                        mHandler.sendEmptyMessage(NETWORK_ERROR);
                        return;
                    }
                    if (isyesOrNo == 1) {
                        companyDetail.setIsfollowed(false);
                        mHandler.sendEmptyMessage(SUCCESS_cancle);
                    } else {
                        companyDetail.setIsfollowed(true);
                        mHandler.sendEmptyMessage(SUCCESS_YES);
                    }

                }

                @Override
                public void cancelProgress() {
                }

                @Override
                public void noNetwork() {
                    // No DISMISS_DIALOG is sent on this path; only the network-error toast is
                    // shown.
                    mHandler.sendEmptyMessage(NETWORK_ERROR);
                }

                @Override
                public void networkException(NetworkException e) {
                    handlerError();
                    mHandler.sendEmptyMessage(NETWORK_ERROR);
                }

                private void handlerError() {
                    mHandler.sendEmptyMessage(DISMISS_DIALOG);
                }
            });
    }

    /**
     * 获取数据
     */
    private void requestDataNew(RequestData mRequestBean, int what, boolean isShowDialog) {
        // The RequestData bean becomes the JSON request parameters. `what` and isShowDialog are
        // handed to MyJSONInterpret, where isShowDialog decides whether launchProgress shows the
        // dialog.
        NetworkManager.getInstance(mContext).asyncGetRequest(APIProtocol.SERVER_MOBILE + "getCorpDetailInfo",
            JsonUtil.toJson(mRequestBean), new MyJSONInterpret(what, isShowDialog));
    }

    /**
     * 显示数据
     */
    private void showData() {
        // Runs on the main thread through REQUEST_DATA_SUCCESS after companyDetail has been parsed
        // as non-null. The root view is made visible only now, so the page stays hidden until data
        // arrives.
        showTitleFollow();
        root.setVisibility(View.VISIBLE);
        companyName.setText(companyDetail.getName());
        mImageLoader.displayImage(companyDetail.getLogo11Large(), companyLogo, mOptions);
        followerCount.setText(companyDetail.getFollows() + "");
        // The score is read as a fraction and truncated to a percentage, so 0.857 becomes 85. A
        // negative score leaves the bar as it was.
        if (companyDetail.getScorePersent() >= 0) {
            mProgressBar.setProgress((int)(companyDetail.getScorePersent() * 100));
        }
        showCompanyType();
        showJob();
        showCampus();
        showCommunication();
    }

    /**
     * Fills the interaction block. The interview, comment and discussion rows are always shown,
     * with either their count in the title colour or the first-post prompt in grey. The strategy
     * row appears only when its count is positive.
     */
    private void showCommunication() {
        communicationLayout.setVisibility(View.VISIBLE);
        TextView headName = (TextView)communicationLayout.findViewById(R.id.head_name);
        headName.setText("求职互动");

        // 面经
        View interViewLayout = findViewById(R.id.interview);

        ((TextView)interViewLayout.findViewById(R.id.item_name)).setText("面试经验");
        TextView interviewCount = (TextView)interViewLayout.findViewById(R.id.count);
        // A count of zero or less shows the company_page_firtpost prompt in grey instead of a
        // number.
        if (companyDetail == null || companyDetail.getInterviewExpCount() <= 0) {
            interviewCount.setText(R.string.company_page_firtpost);
            interviewCount.setTextColor(getResources().getColor(R.color.company_page_gray));
        } else {
            interviewCount.setText(companyDetail.getInterviewExpCount() + "");
            interviewCount.setTextColor(getResources().getColor(R.color.title_bg));
        }
        interViewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MianJinListUI.class);
                intent.putExtra("corpId", corpId);
                startActivity(intent);
            }
        });
        // 点评
        View commentLayout = findViewById(R.id.comment);

        ((TextView)commentLayout.findViewById(R.id.item_name)).setText("公司点评");
        TextView commentCount = (TextView)commentLayout.findViewById(R.id.count);
        if (companyDetail == null || companyDetail.getCompanyCommentCount() <= 0) {
            commentCount.setText(R.string.company_page_firtpost);
            commentCount.setTextColor(getResources().getColor(R.color.company_page_gray));
        } else {
            commentCount.setText(companyDetail.getCompanyCommentCount() + "");
            commentCount.setTextColor(getResources().getColor(R.color.title_bg));
        }
        commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comment list gets the header data as extras. The CEO praise fraction is
                // scaled by 100, passed through TextUtil.floatRoundHalfUp with 0 as the second
                // argument, and cast to int.
                if (companyDetail != null) {
                    Intent intent = new Intent(mContext, DianPingListUI.class);
                    intent.putExtra("corpId", corpId);
                    intent.putExtra("corpname", companyDetail.getName());
                    intent.putExtra("ceorate", (int)TextUtil.floatRoundHalfUp(companyDetail.getCeoPraise() * 100, 0));
                    intent.putExtra("follows", companyDetail.getFollows());
                    intent.putExtra("mark", companyDetail.getScorePersent());
                    intent.putExtra("url", companyDetail.getLogo11Large());
                    intent.putExtra("industries", companyDetail.getQuality());
                    intent.putExtra("scoreCnt", companyDetail.getScoreCnt());
                    intent.putExtra("ceoVoteCount", companyDetail.getCeoVoteCount());
                    startActivity(intent);
                }
            }
        });

        // 讨论区
        View discussionLayout = findViewById(R.id.discussion);
        ((TextView)discussionLayout.findViewById(R.id.item_name)).setText("讨论区");
        TextView discussionCount = (TextView)discussionLayout.findViewById(R.id.count);
        // Unlike the rows above, this check reads companyDetail without a null test, so it relies
        // on showData being the only caller.
        if (companyDetail.getCorpDiscussCount() <= 0) {
            discussionCount.setText(R.string.company_page_firtpost);
            discussionCount.setTextColor(getResources().getColor(R.color.company_page_gray));
        } else {
            discussionCount.setText(companyDetail.getCorpDiscussCount() + "");
            discussionCount.setTextColor(getResources().getColor(R.color.title_bg));
        }
        discussionLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DissListByTopicIdUI.class);
                intent.putExtra("corpId", corpId);
                startActivity(intent);
            }
        });

        // 求职攻略
        if (companyDetail.getStrategyCount() > 0) {
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            View strategyLayout = findViewById(R.id.strategy);
            ((TextView)strategyLayout.findViewById(R.id.item_name)).setText("求职攻略");
            TextView strategyCount = (TextView)strategyLayout.findViewById(R.id.count);
            strategyLayout.setVisibility(View.VISIBLE);
            strategyCount.setText(companyDetail.getStrategyCount() + "");
            strategyCount.setTextColor(getResources().getColor(R.color.title_bg));
            strategyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CompanyStrategyActivity.class);
                    intent.putExtra("corpId", corpId);
                    startActivity(intent);
                }
            });
        }
    }

    private void showCampus() {
        // The campus section is filled only when a campus entry exists and the campus count is
        // positive. The item title is projectName for infoType 3 and name for any other type; an
        // empty value leaves the title's existing text in place.
        if (campusBean != null && companyDetail.getCampusCount() > 0) {
            campusLayout.setVisibility(View.VISIBLE);
            TextView headName = (TextView)campusLayout.findViewById(R.id.head_name);
            headName.setText("校园招聘");
            if (campusBean.getInfoType() == 3) { // projectName
                if (!TextUtil.isEmpty(campusBean.getProjectName())) {
                    ((TextView)campusLayout.findViewById(R.id.item_name)).setText(campusBean.getProjectName());
                }
            } else {
                if (!TextUtil.isEmpty(campusBean.getName())) {
                    ((TextView)campusLayout.findViewById(R.id.item_name)).setText(campusBean.getName());
                }
            }
            // The "等N个项目" suffix is set only when there is more than one project; with exactly
            // one, the count view keeps its layout text.
            if (companyDetail.getCampusCount() > 1) {

                String countString = "等" + companyDetail.getCampusCount() + "个项目";
                SpannableString ss = new SpannableString(countString);
                String length = companyDetail.getCampusCount() + "";
                // The span starts after the leading character and covers as many characters as the
                // number has digits, so only the digits are coloured. For 12 the text is "等12个项目"
                // and the span is [1, 3), which covers "12".
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), 1, length.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)campusCountLayout.findViewById(R.id.count)).setText(ss);
            }
            // The listener is attached to the count row, not to the whole campus section, and
            // opens SchoolListUI for this corpId.
            campusCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SchoolListUI.class);
                    intent.putExtra("corpId", corpId);
                    startActivity(intent);
                }
            });
        }
    }

    private void showJob() {
        // Needs the detail, a job entry and a positive job count. The item title is the job name,
        // or the internship name when the job name is empty.
        if (companyDetail != null && jobBean != null && companyDetail.getJobCount() > 0) {
            jobLayout.setVisibility(View.VISIBLE);
            TextView headName = (TextView)jobLayout.findViewById(R.id.head_name);
            headName.setText("招聘职位");
            if (!TextUtil.isEmpty(jobBean.getJobName())) {
                ((TextView)jobLayout.findViewById(R.id.item_name)).setText(jobBean.getJobName());
            } else {
                ((TextView)jobLayout.findViewById(R.id.item_name)).setText(jobBean.getInternName());
            }
            if (companyDetail.getJobCount() > 1) {
                String countString = "等" + companyDetail.getJobCount() + "个职位";
                SpannableString ss = new SpannableString(countString);
                String length = companyDetail.getJobCount() + "";
                // Same digit-only colouring as the campus count: for 5 the text is "等5个职位" and the
                // span [1, 2) covers "5".
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), 1, length.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)jobCountLayout.findViewById(R.id.count)).setText(ss);
            }
            jobCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PositionListPageUI.class);
                    intent.putExtra("corpId", corpId);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Builds the "industries | quality" line. With exactly one industry name, that name is used as
     * is, even when empty. With more, empty names are skipped and each later name is put in front
     * of the earlier ones, so ["A", "", "B"] gives "B,A".
     */
    private void showCompanyType() {
        String industryName = "";
        if (companyDetail != null) {
            if (companyDetail.getPositionIndustryNames() != null) {
                if (companyDetail.getPositionIndustryNames().size() == 1) {
                    industryName = companyDetail.getPositionIndustryNames().get(0);
                } else if (companyDetail.getPositionIndustryNames().size() > 1) {
                    int count = 0;
                    for (int i = 0; i < companyDetail.getPositionIndustryNames().size(); i++) {
                        if (!TextUtil.isEmpty(companyDetail.getPositionIndustryNames().get(i))) {
                            if (count == 0) {
                                count++;
                                industryName = companyDetail.getPositionIndustryNames().get(i);
                            } else {
                                industryName =
                                    companyDetail.getPositionIndustryNames().get(i) + "," + industryName;
                            }
                        }
                    }
                }
            }
            String typeName = companyDetail.getCompanyQualityName();
            String completeType;
            // If both parts are non-empty they are joined with " | ". If both are empty the
            // unlimited string is used. If only one is non-empty, the two are concatenated
            // directly.
            if (!TextUtils.isEmpty(industryName) && !TextUtils.isEmpty(typeName)) {
                completeType = industryName + " | " + typeName;
            } else if (TextUtils.isEmpty(industryName) && TextUtils.isEmpty(typeName)) {
                completeType = getResources().getString(R.string.unlimited);
            } else {
                completeType = industryName + typeName;
            }
            industryAndType.setText(completeType);
        }
    }

    /**
     * Turns the message codes into dialog, toast and view changes. Because it runs on the main
     * thread, the network callbacks above only need to send codes.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_YES:
                    mProgressDialog.close();
                    ToastFactory.getToast(mContext, getString(R.string.attion_success)).show();
                    // The new count comes from the number currently shown rather than from
                    // companyDetail.getFollows, so it builds on earlier changes. Empty or
                    // unparseable text counts as 0, so "41" becomes "42" and "" becomes "1".
                    String currentCount = followerCount.getText().toString();
                    int currentS = 0;
                    if (!TextUtil.isEmpty(currentCount)) {
                        try {
                            currentS = TextUtil.parseInt(currentCount);
                        } catch (Exception e) {

                        }
                    }
                    followerCount.setText((currentS + 1) + "");
                    addDefine.setText(getResources().getString(R.string.recr_detail_concern_success));
                    AttentionCompanyBean bean = new AttentionCompanyBean();
                    bean.corp_id = (int)corpId;
                    bean.isFollowed = 1;
                    bean.logo11Large = companyDetail.getLogo11Large();
                    bean.corp_name = companyDetail.getName();
                    // Other screens learn of the change in two ways: a broadcast with action
                    // "guanzhu_info_Send" carrying an AttentionCompanyBean, and an EventBus
                    // MeCountChangeEvent with followCorpChangeCnt +1. The unfollow case sends the
                    // same pair with 0 and -1.
                    Intent intent = new Intent();
                    intent.putExtra("company_bean", bean);
                    intent.setAction("guanzhu_info_Send");
                    CompanyIndexUI2.this.sendBroadcast(intent);
                    MeCountChangeEvent changeEvent = new MeCountChangeEvent();
                    changeEvent.followCorpChangeCnt = 1;
                    EventBus.getDefault().post(changeEvent);
                    break;
                case SUCCESS_cancle:
                    mProgressDialog.close();
                    ToastFactory.getToast(mContext, getString(R.string.attion_cancle)).show();
                    String cancelCountText = followerCount.getText().toString();
                    int cancelCount = 0;
                    if (!TextUtil.isEmpty(cancelCountText)) {
                        try {
                            cancelCount = TextUtil.parseInt(cancelCountText);
                        } catch (Exception e) {

                        }
                    }
                    // The count is decremented only when it is positive, so a displayed "0" or
                    // unparseable text is left alone rather than becoming negative.
                    if (cancelCount > 0) {
                        followerCount.setText((cancelCount - 1) + "");
                    }
                    addDefine.setText(getResources().getString(R.string.recr_detail_follow));
                    AttentionCompanyBean cancelBean = new AttentionCompanyBean();
                    cancelBean.corp_id = (int)corpId;
                    cancelBean.isFollowed = 0;
                    cancelBean.logo11Large = companyDetail.getLogo11Large();
                    cancelBean.corp_name = companyDetail.getName();
                    Intent cancelIntent = new Intent();
                    cancelIntent.putExtra("company_bean", cancelBean);
                    cancelIntent.setAction("guanzhu_info_Send");
                    CompanyIndexUI2.this.sendBroadcast(cancelIntent);
                    MeCountChangeEvent cancelChangeEvent = new MeCountChangeEvent();
                    cancelChangeEvent.followCorpChangeCnt = -1;
                    EventBus.getDefault().post(cancelChangeEvent);
                    break;
                case SHOW_DIALOG:
                    mProgressDialog.show();
                    break;
                case DISMISS_DIALOG:
                    mProgressDialog.close();
                    break;

                // The detail reply parsed into a non-null companyDetail; rendering happens here on
                // the main thread.
                case REQUEST_DATA_SUCCESS:
                    Log.d("company", "REQUEST_DATA_SUCCESS");
                    showData();
                    break;
                case REQUEST_DATA_FAIL:
                    ToastFactory.getToast(mContext, getString(R.string.system_error)).show();
                    break;
                case SHOW_REFRESH_VIEW:
                    ToastFactory.getToast(mContext, getString(R.string.data_null)).show();
                    break;
                case NETWORK_NULL:
                    ToastFactory.getToast(mContext, getString(R.string.network_null)).show();
                    break;
                case NETWORK_ERROR:
                    ToastFactory.getToast(mContext, getString(R.string.network_error)).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 请求及反参
     */

    class RequestData extends BaseBean {
        /**
         * Serialised by JsonUtil.toJson as the parameters of getCorpDetailInfo.
         */
        long corpId;
    }

    /**
     * Parameters of followCorp: corpIds holds the id as a string, and type is 0 to follow or 1 to
     * unfollow.
     */
    class YesOrNo extends BaseBean {
        String corpIds;

        int type;
    }

    /**
     * Callbacks for the detail request. They parse the reply into the activity's fields and report
     * each result only by sending MyHandler codes.
     */
    class MyJSONInterpret implements JSONInterpret {
        private boolean isError = false;

        private int what;

        private boolean isShowDialog;

        public MyJSONInterpret(int what, boolean isShowDialog) {
            this.what = what;
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void interpret(String json) {
            Log.d("company", json);
            // The whole reply is parsed straight into CompanyIndexBean, without the ResponseBean
            // code check used for follow requests. A null result only dismisses the dialog and
            // shows no error toast.
            companyDetail = JsonUtil.fromJson(json, CompanyIndexBean.class);
            if (companyDetail != null) {
                positionInfoList = (ArrayList<PositionsInfosBean>)companyDetail.getPositionsInfos();
                if (positionInfoList != null && positionInfoList.size() > 0) {
                    // Later entries overwrite earlier ones, so each bean ends up as the last match
                    // of its kind. Types [1, 3, 2] leave jobBean on the third entry and campusBean
                    // on the second; any other infoType is ignored.
                    for (PositionsInfosBean sb : positionInfoList) {
                        int type = sb.getInfoType();
                        if (type == 3 || type == 4) { // 校园招聘
                            campusBean = sb;
                        } else if (type == 1 || type == 2 || type == 10) { // 社招职位
                            jobBean = sb;
                        }
                    }
                }
                // mContext is null after onDestroy, so a late reply does not render.
                if (mContext != null) {
                    mHandler.sendEmptyMessage(REQUEST_DATA_SUCCESS);
                }
            } else {

                handlerError();
            }
        }

        @Override
        public void launchProgress() {
            // The dialog is shown only when the caller asked for it; onCreate passes true.
            if (isShowDialog) {
                mHandler.sendEmptyMessage(SHOW_DIALOG);
            }
        }

        @Override
        public void cancelProgress() {
            // While isError is false, every finished request sends DISMISS_DIALOG, whatever the
            // result.
            if (!isError) {
                mHandler.sendEmptyMessage(DISMISS_DIALOG);
            }
        }

        @Override
        public void networkException(NetworkException exception) {
            // A network failure shows the network-error toast.
            mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void noNetwork() {
            // No connection shows the network_null toast.
            mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
        }

        private void handlerError() {
            mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

}
