/*
 * Shows the detail page for one campus recruitment project inside a host activity. loadData reads
 * the project id from the activity, requestProjectDetail posts it to the server, and the parsed
 * SchoolProBean is kept in projectDetail and drawn by showProjectDetail. Network callbacks never
 * touch views; they post message codes to the handler, which checks isAdded() before most UI
 * updates. collect and cancelCollect toggle the saved state through the same handler path, keeping
 * isCollected in step with the save icon and sending a refresh broadcast. onCreate must find the
 * views before any message is handled, and onDestroy drops queued messages.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.OnlineApplyJobsActivity;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyProgressBar;
import com.cytavo.official.widget.ToastFactory;

/**
 * Relies on the inherited setContentView, findViewById, context and loadData hook. It also serves
 * as the single click listener, dispatching on view id.
 */
public class ProjectDetailFragment extends BaseFragment2 implements View.OnClickListener {

    private TextView titleText;

    /**
     * processLayout wraps the whole three-stage row and is hidden when the status list is missing
     * or holds a null entry. The other three are the per-stage boxes restyled by setStageState.
     */
    private View processLayout, wangshenLayout, bishiLayout, mianshiLayout;

    private TextView wangshenText, wangshenTimeText, bishiText,
            bishiTimeText, mianshiText, mianshiTimeText;

    /**
     * Its progress is set to a pixel distance computed in showProjectDetail, not a percentage, so
     * its value depends on screen width and density.
     */
    private MyProgressBar progressBar;

    private WebView webView;

    /**
     * Text and colour here, together with saveIcon, always mirror isCollected after each collect
     * or uncollect success message and after each detail render.
     */
    private TextView saveText;

    private View saveLayout;

    private TextView applyButton;

    private ImageView saveIcon;

    private View footLayout;

    /**
     * Clicking this background view is handled exactly like the apply button in onClick.
     */
    private View layoutBg;

    /**
     * Created in initViews; the handler null-checks it because loading messages may be handled
     * before it exists.
     */
    private LoadingDialog loadingDialog;

    /**
     * String id read from the host activity; it is parsed to an int for the detail request and
     * sent unchanged as the collection id.
     */
    private String projectId;

    /**
     * Written from the network callback; stays null until a response parses, and is replaced on
     * each later parse, even by null.
     */
    private SchoolProBean projectDetail;

    /**
     * Stays 0 until setStageState sees a status of 0; if several stages report 0, the last one in
     * list order wins. It is not reset between renders.
     */
    private int progressStage;

    // 是否已申请
    private boolean isApplied;

    // 是否已收藏
    private boolean isCollected;

    /**
     * Passed as the MIME type to both loadDataWithBaseURL calls in showProjectDetail.
     */
    public static final String MIME_TYPE_HTML = "text/html";

    public static final String ENCODING_UTF8 = "utf-8";

    /**
     * Injected into the wrapper script as a pixel size applied to every element once the page
     * loads.
     */
    private static final int FONT_SIZE = 18;

    /**
     * Message codes for the handler; they must stay distinct because handleMessage dispatches on
     * msg.what alone.
     */
    private final int MSG_SHOW_DETAIL = 1001;
    private final int MSG_NETWORK_ERROR = 1002;
    private final int MSG_SHOW_LOADING = 1003;
    private final int MSG_HIDE_LOADING = 1004;
    private final int MSG_UNCOLLECT_SUCCESS = 1005;
    private final int MSG_UNCOLLECT_FAILED = 1006;
    private final int MSG_NO_NETWORK = 1007;
    private final int MSG_COLLECT_SUCCESS = 1008;
    private final int MSG_COLLECT_FAILED = 1009;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * every case below runs on that thread, whatever thread the network callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_DETAIL:
                    // Messages can arrive after the fragment is detached, when getActivity() would
                    // be null and getString would fail, so UI work is skipped then.
                    if (isAdded()) {
                        showProjectDetail();
                    }
                    break;
                case MSG_NO_NETWORK:
                    if (isAdded()) {
                        ToastFactory.getToast(getActivity(),
                                getString(R.string.network_null)).show();
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    if (isAdded()) {
                        ToastFactory.getToast(context,
                                getString(R.string.network_error)).show();
                    }
                    break;
                case MSG_SHOW_LOADING:
                    // Show and hide skip the isAdded check and rely only on the dialog having been
                    // created.
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (loadingDialog != null) {
                        loadingDialog.close();
                    }
                    break;
                // 收藏成功
                case MSG_COLLECT_SUCCESS:
                    // Views are updated only while attached, but isCollected is set regardless so
                    // the next save click sends a cancel request.
                    if (isAdded()) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.coll_succuss), Toast.LENGTH_SHORT)
                                .show();
                        saveIcon.setBackgroundResource(R.drawable.position_saved);
                        saveText.setTextColor(getResources().getColor(R.color.collet_bright));
                        saveText.setText("已收藏");
                        Intent intent = new Intent();
                        // Any receiver registered for this action can refresh its own collection
                        // list; the same action is sent on uncollect success.
                        intent.setAction("com.cytavo.campus.refresh.job_collect");
                        getActivity().sendBroadcast(intent);
                    }
                    isCollected = true;
                    break;
                // 收藏失败
                case MSG_COLLECT_FAILED:
                    if (isAdded()) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.coll_failed), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                // 取消收藏成功
                case MSG_UNCOLLECT_SUCCESS:
                    if (isAdded()) {
                        Toast.makeText(
                                getActivity(),
                                getResources().getString(R.string.recr_detail_uncolect_success),
                                Toast.LENGTH_SHORT).show();
                        saveIcon.setBackgroundResource(R.drawable.position_unsaved);
                        saveText.setTextColor(getResources().getColor(R.color.collet_gray));
                        saveText.setText("收藏");
                        Intent intent2 = new Intent();
                        intent2.setAction("com.cytavo.campus.refresh.job_collect");
                        getActivity().sendBroadcast(intent2);
                    }
                    // Mirrors the collect case: the flag flips even when detached, so the next
                    // click sends a collect request.
                    isCollected = false;
                    break;
                // 取消收藏失败
                case MSG_UNCOLLECT_FAILED:
                    if (isAdded()) {
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.cancle_coll_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Must run after setContentView, since every lookup resolves against the inflated
     * fragment_project_detail layout.
     */
    private void initViews() {
        // Casts the inherited context to Activity, so the fragment must be hosted by an Activity
        // when this runs.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setCanceledOnTouchOutside(false);
        progressBar = (MyProgressBar) findViewById(R.id.project_progressbar);
        processLayout = findViewById(R.id.layout_process);
        wangshenLayout = findViewById(R.id.layout_wangshen);
        bishiLayout = findViewById(R.id.layout_bishi);
        mianshiLayout = findViewById(R.id.layout_mianshi);
        titleText = (TextView) findViewById(R.id.info_title);
        wangshenText = (TextView) findViewById(R.id.tv_wangshen);
        wangshenTimeText = (TextView) findViewById(R.id.tv_wangshen_time);
        bishiText = (TextView) findViewById(R.id.tv_bishi);
        bishiTimeText = (TextView) findViewById(R.id.tv_bishi_time);
        mianshiText = (TextView) findViewById(R.id.tv_mianshi);
        mianshiTimeText = (TextView) findViewById(R.id.tv_mianshi_time);
        webView = (WebView) findViewById(R.id.project_detail_webview);
        footLayout = findViewById(R.id.rl_foot);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveLayout = findViewById(R.id.layout_save);
        // The save area starts hidden.
        saveLayout.setVisibility(View.GONE);
        applyButton = (TextView) findViewById(R.id.company_introducea);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        layoutBg = findViewById(R.id.layout_bg);
    }

    /**
     * 显示校招项目详情
     */
    private void showProjectDetail() {
        // Called only through MSG_SHOW_DETAIL, after a response has parsed; the null check still
        // covers a detail cleared in the meantime.
        if (projectDetail == null) {
            return;
        }
        // A response code of 106 leaves every view as it is, with no title, stages or content
        // drawn.
        if (projectDetail.getCode() == 106) {
            return;
        }
        titleText.setText(projectDetail.getTitle());
        if (projectDetail.getStatusList() != null && projectDetail.getStatusList().size() != 0) {
            for (SchoolProBean.CampusProjectStatus status : projectDetail.getStatusList()) {
                // A null entry hides the stage row and bar and stops the loop, but stages handled
                // before it keep their styling, and progressStage keeps any value already set.
                if (status == null) {
                    processLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                }
                processLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Each entry's name must be non-null here; names other than the three stage labels
                // are skipped without changing any view.
                if (status.name.equals("网申")) {
                    setStageState(1, status.status);
                    // For example, startDate 0 shows "待定" whatever endDate is; startDate set and
                    // endDate 0 shows the start date, " 至 " and "待定"; both set shows the two
                    // formatted dates joined by " 至 ". The same rule repeats for the other two
                    // stages.
                    if (status.startDate == 0) {
                        wangshenTimeText.setText("待定");
                    } else if (status.endDate == 0) {
                        wangshenTimeText.setText(DateUtil.getDate(status.startDate) + " 至 "
                                + "待定");
                    } else {
                        wangshenTimeText.setText(DateUtil.getDate(status.startDate) + " 至 "
                                + DateUtil.getDate(status.endDate));
                    }
                } else if (status.name.equals("笔试")) {
                    setStageState(2, status.status);
                    if (status.startDate == 0) {
                        bishiTimeText.setText("待定");
                    } else if (status.endDate == 0) {
                        bishiTimeText.setText(DateUtil.getDate(status.startDate) + " 至 "
                                + "待定");
                    } else {
                        bishiTimeText.setText(DateUtil.getDate(status.startDate) + " 至 "
                                + DateUtil.getDate(status.endDate));
                    }
                } else if (status.name.equals("面试")) {
                    setStageState(3, status.status);
                    if (status.startDate == 0) {
                        mianshiTimeText.setText("待定");
                    } else if (status.endDate == 0) {
                        mianshiTimeText.setText(DateUtil.getDate(status.startDate) + " 至 "
                                + "待定");
                    } else {
                        mianshiTimeText.setText(DateUtil.getDate(status.startDate) + " 至 "
                                + DateUtil.getDate(status.endDate));
                    }
                }
            }

            // Turns the ongoing stage into a bar length in pixels. If dip2px gives 48px for 16dp
            // and 132px for 44dp on a 1080px-wide screen: stage 1 gives 132, stage 2 gives 540 -
            // 48 = 492, stage 3 gives 1080 - 96 - 132 = 852. With progressStage 0 no progress is
            // set.
            switch (progressStage) {
                case 1:
                    progressBar.setProgress(DensityUtil.dip2px(getActivity(), 44.0F));
                    break;
                case 2:
                    progressBar.setProgress((CytavoApp.screenWidth / 2)
                            - DensityUtil.dip2px(getActivity(), 16.0F));
                    break;
                case 3:
                    progressBar.setProgress((CytavoApp.screenWidth - DensityUtil.dip2px(getActivity(),
                            16.0F) * 2) - DensityUtil.dip2px(getActivity(), 44.0F));
                    break;
            }
        } else {
            processLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        // Empty or null content shows a fixed placeholder string instead of project text.
        if (TextUtils.isEmpty(projectDetail.getContent())) {
            webView.loadDataWithBaseURL("", getString(R.string.company_introduce_no_recr),
                    MIME_TYPE_HTML, "utf-8", "");
        } else {
            String content = projectDetail.getContent();
            // 非完整页面时补全 HTML 并统一字号
            if (!content.contains("</head>")) {
                // The inline script walks every element on window load and forces FONT_SIZE in
                // pixels, overriding sizes set in the server HTML.
                content = "<!doctype html>\n" + "<html><head>"
                        + "<meta charset=\"GBK\" />"
                        + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes,initial-scale=1.0\" /></head>"
                        + "<script>window.onload=function(){var aEles=document.getElementsByTagName('*');for(var i=0;i<aEles.length;i++){aEles[i].style.fontSize=\""
                        + FONT_SIZE + "px\";}}</script>" + "<body>" + content
                        + "</body></html>";
            } else {
                content = "" + content;
            }
            // Empty base URL and history URL mean relative links in the content have no base to
            // resolve against.
            webView.loadDataWithBaseURL("", content, MIME_TYPE_HTML, ENCODING_UTF8, "");
        }
        // The footer is hidden only when both apply routes are absent: no online apply flag and an
        // empty apply URL.
        if (!projectDetail.getIsOnlineApply()
                && StringUtils.isEmpty(projectDetail.getApplyUrl())) {
            footLayout.setVisibility(View.GONE);
        } else {
            footLayout.setVisibility(View.VISIBLE);
        }
        // Re-syncs the local flag from the server on every render, replacing any state left from
        // earlier clicks.
        isCollected = projectDetail.isFav();
        if (isCollected) {
            saveIcon.setBackgroundResource(R.drawable.position_saved);
            saveText.setTextColor(getResources().getColor(R.color.collet_bright));
            saveText.setText("已收藏");
        } else {
            saveIcon.setBackgroundResource(R.drawable.position_unsaved);
            saveText.setTextColor(getResources().getColor(R.color.collet_gray));
            saveText.setText("收藏");
        }
        // Only the button label depends on isApplied; the button stays clickable when already
        // applied.
        isApplied = projectDetail.isApply();
        if (isApplied) {
            applyButton.setText(getResources().getString(R.string.send_already_s));
        } else {
            applyButton.setText(getResources().getString(R.string.now_apply));
        }
        // An empty apply URL disables the button and greys its text, even when online apply is
        // true and the footer is visible; nothing re-enables it on a later render.
        if (StringUtils.isEmpty(projectDetail.getApplyUrl())) {
            applyButton.setEnabled(false);
            applyButton.setTextColor(context.getResources().getColor(R.color.enablecolor));
        }
    }

    /**
     * Replaces the campus layout with the shared no-data layout and a fixed tip; reached when the
     * id is empty or the request could not be started.
     */
    private void showNoCampusProject() {
        View noProjectLayout = findViewById(R.id.no_data_layout);
        TextView tipTv = (TextView) findViewById(R.id.error_tip_tv);
        tipTv.setText("该公司还没有任何校招项目");
        noProjectLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.campus_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_introducea:
            case R.id.layout_bg:
                if (projectDetail == null) {
                    break;
                }
                // An apply URL wins over online apply: it opens WebViewActivity with the URL under
                // "url"; otherwise, with online apply set, OnlineApplyJobsActivity opens with the
                // corp id under "corpid". With neither, the click does nothing.
                if (!TextUtils.isEmpty(projectDetail.getApplyUrl())) {
                    Intent applyIntent = new Intent();
                    applyIntent.setClass(context, WebViewActivity.class);
                    applyIntent.putExtra("url", projectDetail.getApplyUrl());
                    startActivity(applyIntent);
                } else if (projectDetail.getIsOnlineApply()) {
                    Intent applyIntent = new Intent();
                    applyIntent.setClass(context, OnlineApplyJobsActivity.class);
                    applyIntent.putExtra("corpid", projectDetail.getCorpId());
                    startActivity(applyIntent);
                }
                break;
            case R.id.layout_save:
                // isCollected changes only when a success message is handled, so the choice
                // follows the last confirmed state. The tracking event is sent only when
                // collecting, as soon as the request is issued.
                if (isCollected) {
                    cancelCollect(projectId);
                } else {
                    collect(projectId);
                    EventTracker.onEvent(context, context.getResources().getString(R.string.SAVE_PROJECT)
                            .trim());
                }
                break;
        }
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and views must exist
     * before bindListeners attaches listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_project_detail);
        initViews();
        bindListeners();
    }

    /**
     * Clears messages already queued so none are handled after destruction; a callback arriving
     * later can still post a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @param stage  1-网申 2-笔试 3-面试
     * @param status -2-来晚啦 -1-来晚啦 0-进行中 1-未到
     */
    private void setStageState(int stage, int status) {
        // Only status 0 updates progressStage; stage or status values outside the documented sets
        // leave the views and progressStage unchanged.
        switch (stage) {
            case 1:
                switch (status) {
                    case -2:
                    case -1:
                        wangshenLayout.setBackgroundResource(R.drawable.happen_bg);
                        wangshenText.setTextColor(getResources().getColor(R.color.pro_late_text));
                        wangshenTimeText.setTextColor(getResources().getColor(R.color.pro_late_text));
                        break;
                    case 0:
                        wangshenLayout.setBackgroundResource(R.drawable.in_bg);
                        wangshenText.setTextColor(getResources().getColor(R.color.pro_now_text));
                        wangshenTimeText.setTextColor(getResources().getColor(R.color.pro_now_text));
                        progressStage = 1;
                        break;
                    case 1:
                        wangshenLayout.setBackgroundResource(R.drawable.future_bg);
                        wangshenText.setTextColor(getResources().getColor(R.color.pro_normal_text));
                        wangshenTimeText
                                .setTextColor(getResources().getColor(R.color.pro_normal_text));
                        break;
                }
                break;
            case 2:
                switch (status) {
                    case -2:
                    case -1:
                        bishiLayout.setBackgroundResource(R.drawable.happen_bg);
                        bishiText.setTextColor(getResources().getColor(R.color.pro_late_text));
                        bishiTimeText.setTextColor(getResources().getColor(R.color.pro_late_text));
                        break;
                    case 0:
                        bishiLayout.setBackgroundResource(R.drawable.in_bg);
                        bishiText.setTextColor(getResources().getColor(R.color.pro_now_text));
                        bishiTimeText.setTextColor(getResources().getColor(R.color.pro_now_text));
                        progressStage = 2;
                        break;
                    case 1:
                        bishiLayout.setBackgroundResource(R.drawable.future_bg);
                        bishiText.setTextColor(getResources().getColor(R.color.pro_normal_text));
                        bishiTimeText.setTextColor(getResources().getColor(R.color.pro_normal_text));
                        break;
                }
                break;
            case 3:
                switch (status) {
                    case -2:
                    case -1:
                        mianshiLayout.setBackgroundResource(R.drawable.happen_bg);
                        mianshiText.setTextColor(getResources().getColor(R.color.pro_late_text));
                        mianshiTimeText.setTextColor(getResources().getColor(R.color.pro_late_text));
                        break;
                    case 0:
                        mianshiLayout.setBackgroundResource(R.drawable.in_bg);
                        mianshiText.setTextColor(getResources().getColor(R.color.pro_now_text));
                        mianshiTimeText.setTextColor(getResources().getColor(R.color.pro_now_text));
                        progressStage = 3;
                        break;
                    case 1:
                        mianshiLayout.setBackgroundResource(R.drawable.future_bg);
                        mianshiText.setTextColor(getResources().getColor(R.color.pro_normal_text));
                        mianshiTimeText.setTextColor(getResources().getColor(R.color.pro_normal_text));
                        break;
                }
                break;
        }
    }

    /**
     * Only the save area and background view get listeners here; other views reach onClick only if
     * registered elsewhere.
     */
    private void bindListeners() {
        saveLayout.setOnClickListener(this);
        layoutBg.setOnClickListener(this);
    }

    /**
     * Requires the host activity to be a CompanyIndexUI. An id like "12" is parsed to 12 and
     * requested; a non-numeric id like "abc" throws inside the try, which logs it and shows the
     * no-project view.
     */
    @Override
    protected void loadData() {
        projectId = ((CompanyIndexUI) getActivity()).proId;
        if (!StringUtils.isEmpty(projectId)) {
            try {
                requestProjectDetail(Integer.parseInt(projectId));
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
                showNoCampusProject();
            }
        } else {
            showNoCampusProject();
        }
    }

    /**
     * 取消收藏
     *
     * @param id 收藏id
     */
    private void cancelCollect(String id) {
        // Sends the project id as the collection id with favType 1, matching the request built by
        // collect.
        CollectionRequest bean = new CollectionRequest();
        bean.id = id;
        bean.favType = 1;
        NetworkManager.getInstance(getActivity()).requestSimple(
                ApiUrls.apiPrefix + ApiUrls.cancelCollectPath, JsonUtil.toJson(bean),
                new ResultListener() {

                    @Override
                    public void onResult(String json) {
                        LogUtils.d("json", "json=" + json);
                        // A response code of 0 means success; any other code posts the failure
                        // message and leaves isCollected unchanged.
                        if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
                            handler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_UNCOLLECT_FAILED;
                            handler.sendMessage(msg);
                            onCleanup();
                        }
                    }

                    @Override
                    public void onDone() {
                        // The loading dialog shown in onSend is hidden here.
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                    }

                    private void onCleanup() {

                    }
                });
    }

    /**
     * Uses the campus API prefix, while collect and cancelCollect use the general one.
     */
    private void requestProjectDetail(int projectId) {
        PositionRequestBean bean = new PositionRequestBean();
        bean.projectId = projectId;
        NetworkManager.getInstance(getActivity()).requestSimple(
                ApiUrls.campusApiPrefix + ApiUrls.projectDetailPath, JsonUtil.toJson(bean),
                new ResultListener() {
                    @Override
                    public void onResult(String json) {
                        LogUtils.d("json", "json=" + json);
                        // A null parse clears any earlier detail and posts nothing, so the page
                        // keeps whatever it last showed.
                        projectDetail = JsonUtil
                                .parseSchoolPro(context, json);
                        if (projectDetail != null) {
                            handler.sendEmptyMessage(MSG_SHOW_DETAIL);
                        }
                    }

                    @Override
                    public void onDone() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onNoNetwork() {
                        // Here the no-network case shows the same network error toast as a
                        // failure, unlike the collect calls, which use the no-network message.
                        handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                    }

                    private void onCleanup() {

                    }

                });
    }

    /**
     * 收藏
     *
     * @param id 收藏id
     */
    private void collect(String id) {

        // Same request body as cancelCollect; only the endpoint differs.
        CollectionRequest bean = new CollectionRequest();
        bean.id = id;
        bean.favType = 1;
        NetworkManager.getInstance(getActivity()).requestSimple(
                ApiUrls.apiPrefix + ApiUrls.collectPath, JsonUtil.toJson(bean),
                new ResultListener() {

                    private boolean completed = false;

                    @Override
                    public void onResult(String json) {
                        LogUtils.d("json", "json=" + json);
                        // Code 0 marks success, and the handler then flips isCollected to true and
                        // updates the save views.
                        if (JsonUtil.parseHttpResponse(json).getCode() == 0) {
                            handler.sendEmptyMessage(MSG_COLLECT_SUCCESS);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_COLLECT_FAILED;
                            handler.sendMessage(msg);
                            onCleanup();
                        }
                    }

                    @Override
                    public void onDone() {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    }

                    @Override
                    public void onSend() {
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        // Any transport failure shows the generic network error toast; the
                        // collected state is untouched.
                        handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

                    }

                    private void onCleanup() {

                    }
                });
    }

}
