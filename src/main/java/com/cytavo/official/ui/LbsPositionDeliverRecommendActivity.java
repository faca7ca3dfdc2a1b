/*
 * Shows a list of nearby similar jobs after a job application. From that list the user can open a
 * job's details, apply to a job, or toggle a job as a favorite. The job list and favorite results
 * come back as EventBus responses. Each response is ignored unless its requestParams.posterClass
 * is this activity. Apply results come back through a NetworkManager callback and are forwarded as
 * Messages to the handler, which shows dialogs, toasts and list updates. The jobs list backs the
 * adapter, and the position and selectedJob fields are set before a request is sent and read again
 * when its result arrives.
 */
package com.cytavo.official.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.adapters.NearJobAdapter;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.LbsAddFavReaquestBean;
import com.cytavo.official.bean.LbsAddFavResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsRequestBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.bean.SimplePartUserInfo;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.TodiSuccessEventBus;
import com.cytavo.official.bean.ToudiCancelEventBus;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.CustomSingleButtonDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 职位投递成功推荐类似职位列表
 */
public class LbsPositionDeliverRecommendActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener,
        NearJobAdapter.OnItemActionListener {
    /**
     * Message codes placed in Message.what and dispatched by the handler's switch below.
     */
    private static final int MSG_NETWORK_ERROR = 1015;

    private static final int MSG_CLOSE_LOADING = 1000;

    private static final int MSG_SHOW_LOADING = 1001;

    private static final int MSG_APPLY_FAILED = 1002;

    private static final int MSG_APPLY_SUCCESS = 1003;

    private static final int MSG_REQUEST_FAILED = 1004;

    /**
     * Intent boolean extra key; when it is true, onCreate shows an AutoApplyDialog as soon as the
     * list request has been sent.
     */
    public static final String AUTO_APPLY_DIALOG_EXTRA = "show_auto_apply_dialog";

    private ListView listView;

    /**
     * The adapter holds this same list instance. The list is only ever appended to or mutated in
     * place, followed by notifyDataSetChanged, and adapter positions index straight into it.
     */
    private ArrayList<Nearjob> jobs = new ArrayList<Nearjob>();

    private NearJobAdapter adapter;

    private String jid;

    private String cityName;

    AppPreferences configManager;

    // 记录收藏的位置
    private int position;

    /**
     * The job most recently chosen through onItemAction. It is read again when an apply succeeds,
     * after phone verification, and when ResumeActivity returns, so each of those paths retries or
     * marks this same job.
     */
    private Nearjob selectedJob;

    private boolean showAutoApplyDialog;

    /**
     * Handler created with no Looper argument, so it is bound to the thread that constructs the
     * activity. Callbacks post here instead of touching views directly.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_CLOSE_LOADING:
                    closeLoadingDialog();
                    break;

                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;

                case MSG_APPLY_FAILED:
                    // For MSG_APPLY_FAILED, arg1 holds the server's code and obj holds an optional
                    // string payload set by applyForJob.
                    switch (msg.arg1) {
                        // Codes -100 and -200 both lead to the profile completion prompt. That
                        // prompt only appears when the cached user info says the profile is
                        // incomplete.
                        case -100:
                            showResumeDialog(true);
                            break;

                        case -101:

                            // After a successful phone verification, the same selected job is
                            // applied for again with auto value 2. The other button just closes
                            // the dialog.
                            showVerifyDialog(new MobileUnVerifyDialog.OnVerifyListener() {
                                @Override
                                public void onVerified(Dialog dialog) {
                                    dialog.dismiss();
                                    applyForJob(selectedJob.jid, false, 2);
                                }

                                @Override
                                public void onApply(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });

                            break;

                        // Code 100 carries applyUrl in obj, and it is opened with a generic
                        // ACTION_VIEW intent.
                        case 100:
                            Uri uri = Uri.parse(msg.obj.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;

                        // Code 1 shows the server message in a dialog. An empty or missing message
                        // falls back to the built-in "already applied" text in showMessageDialog.
                        case 1: {
                            String content = msg.obj != null ? (String) msg.obj : null;

                            showMessageDialog(content);
                            break;
                        }

                        case -102:

                            if (msg != null && msg.obj != null && !StringUtils.isEmpty((String) msg.obj)) {
                                Toast.makeText(mContext, ((String) msg.obj), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            break;

                        case -200:
                            showResumeDialog(true);
                            break;

                        // applyForJob sets obj only for codes 100, 1 and -102. Any other code
                        // reaching here therefore has a null obj, and the guard below shows no
                        // toast.
                        default:
                            if (msg != null && msg.obj != null
                                    && !StringUtils.isEmpty((String) msg.obj)) {

                                Toast.makeText(mContext, ((String) msg.obj), Toast.LENGTH_SHORT)
                                        .show();
                            }
                            break;
                    }
                    break;
                // Marks the selected job as applied and redraws. arg1 is the response's popApply
                // value, and only 1 shows the auto-apply dialog.
                case MSG_APPLY_SUCCESS:
                    selectedJob.apply = true;
                    adapter.notifyDataSetChanged();
                    if (msg.arg1 == 1) {
                        new AutoApplyDialog(mContext).show();
                    }
                    break;
                case MSG_NETWORK_ERROR:
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Used for both the no-network and the failure callbacks of applyForJob, showing
                // the same network toast.
                case MSG_REQUEST_FAILED:
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Builds the profile completion dialog from cached user info. It returns without showing
     * anything when there is no info, no resumeStatus list, or hasCompleted is 1. The complete
     * button opens ResumeActivity with request code 102, and onActivityResult retries the apply
     * when that returns RESULT_OK.
     */
    private void showResumeDialog(boolean hasResume) {
        final ProfessionalProfileCompleteDialog dialog = new ProfessionalProfileCompleteDialog(
                mContext);
        final SimpleUserInfo userInfo = UserInfoCache.loadUserInfo(mContext);

        if (userInfo == null || userInfo.resumeStatus == null) {
            return;
        }

        final List<SimplePartUserInfo> infos = userInfo.resumeStatus;
        int profile = userInfo.hasCompleted;

        if (profile == 1) {
            return;
        }

        dialog.setCompleteItems(infos);

        dialog.setCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(mContext,
                        mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
                Intent intent = new Intent(LbsPositionDeliverRecommendActivity.this.mContext,
                        ResumeActivity.class);
                startActivityForResult(intent, 102);

                dialog.dismiss();
            }
        });
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        dialog.show();

        // Logged only after the dialog is actually shown, because the early returns above skip it.
        EventTracker.onEvent(mContext, mContext.getResources().getString(R.string.profile_imperfect_notification));
    }

    /**
     * Must run before onCreate checks showAutoApplyDialog, otherwise the flag is still false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        showAutoApplyDialog = intent.getBooleanExtra(AUTO_APPLY_DIALOG_EXTRA, false);
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
    }

    private void initViews() {

        // The adapter wraps the jobs field itself, so later addAll calls followed by
        // notifyDataSetChanged are enough to refresh the list.
        configManager = AppPreferences.getInstance(mContext.getApplicationContext());

        listView = (ListView) findViewById(R.id.suggest_listview);
        adapter = new NearJobAdapter(mContext, jobs);
        adapter.setItemListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Asks for jobs near and similar to the job id from the intent, with recommendType 1. The
     * loading dialog opened here is closed in the LbsGetNearsameJobsResponseBean subscriber.
     */
    private void requestNearJobs() {
        showLoadingDialog();
        LbsGetNearsameJobsRequestBean requestBean = new LbsGetNearsameJobsRequestBean();
        requestBean.jid = jid;
        requestBean.recommendType = 1;

        RequestOptions options = new RequestOptions();

        // Passing this as the poster lets the response's requestParams.posterClass identify this
        // activity in the subscriber.
        mHttpExecutor.post2(ApiUrls.NEAR_SAME_JOBS, requestBean,
                LbsGetNearsameJobsResponseBean.class, this, options);

    }

    /**
     * 覆盖 onActivityResult 监听页面返回的字段
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 matches the ResumeActivity launch in showResumeDialog. A successful
        // return re-applies for selectedJob with auto value 2.
        if (resultCode == RESULT_OK && requestCode == 102) {
            applyForJob(selectedJob.jid, false, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout together with a title meaning "application sent".
        setContentView(R.layout.lbs_job_deliver_successful, "投递成功");
        Intent intent = getIntent();
        if (intent != null) {
            jid = getIntent().getStringExtra("jid");
            cityName = getIntent().getStringExtra("cityName");
        }
        // Views and the adapter must exist before requestNearJobs, because the response appends to
        // the list the adapter shows.
        initViews();
        readIntentExtras();
        initListeners();
        requestNearJobs();

        if (showAutoApplyDialog) {
            new AutoApplyDialog(mContext).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsGetNearsameJobsResponseBean event) {

        // Null events are dropped before requestParams is read.
        if (event == null) return;

        // Other screens may post the same response type on the bus. Comparing posterClass makes
        // this activity handle only its own request.
        if (LbsPositionDeliverRecommendActivity.class == event.requestParams.posterClass) {
            closeLoadingDialog();

            if (event.data != null) {
                if (event.data.jobList != null) {
                    // Results are appended rather than replacing the list. An empty or missing
                    // jobList leaves the list unchanged.
                    jobs.addAll(event.data.jobList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position indexes jobs directly, which works because the list has no header
        // rows in front of the adapter items.
        Nearjob job = jobs.get(position);

        Intent intent = new Intent(mContext, LbsJobInfoActivity.class);
        intent.putExtra("jid", job.jid);
        // Detail screen extras: flag 2, the clicked index, the city from the launching intent, and
        // a fixed caller name.
        intent.putExtra("flag", 2);
        intent.putExtra("clickIndex", position);
        intent.putExtra("cityName", cityName);
        intent.putExtra("whichActivity", "LbsJobInfoActivity");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_up, 0);
    }

    /**
     * 显示提示对话框
     */
    private void showMessageDialog(String msg) {
        // Showing a dialog on a finishing activity can fail with a window token error, so it is
        // skipped. Any other exception is printed and saved through CrashHandler.
        try {
            if (isFinishing()) {
                return;
            }
            final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
            dialog.setTitle("提示");
            if (StringUtils.isEmpty(msg)) {
                dialog.setMessage("你已经申请过该职位，不能重复申请");
            } else {
                dialog.setMessage(msg);
            }
            dialog.setSingleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Stores the position for the favorite response handler. The job's current fav state picks the
     * endpoint: a favorited job gets the cancel URL, any other gets the add URL.
     */
    @Override
    public void onItemSelected(int position) {
        this.position = position;
        Nearjob job = jobs.get(position);
        if (job.fav) {
            addFavorite(position, ApiUrls.FAVORITE_BASE + ApiUrls.CANCEL_FAVORITE);
        } else {
            addFavorite(position, ApiUrls.FAVORITE_BASE + ApiUrls.ADD_FAVORITE);
        }
    }

    /**
     * 投递取消事件总线
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToudiCancelEventBus event) {
        // Marks the job at the event's position as applied and redraws. event.position must be a
        // valid index into jobs.
        jobs.get(event.position).apply = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * 收藏成功事件总线
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TodiSuccessEventBus event) {
        // Sets the job at event.position as a favorite and raises its count by one. For example, a
        // count of 4 becomes 5.
        Nearjob job = jobs.get(event.position);
        job.fav = true;
        job.favCntNum++;
        adapter.notifyDataSetChanged();
    }

    /**
     * Remembers the tapped job so later results and retries target it, then applies with auto
     * value 3. jobId is not used here.
     */
    @Override
    public void onItemAction(int position, int jobId) {
        selectedJob = jobs.get(position);
        // 申请职位
        applyForJob(jobs.get(position).jid, false, 3);

    }

    /**
     * 添加或取消职位收藏
     *
     * @param position
     * @param url
     */
    private void addFavorite(int position, String url) {
        // Sends a single favorite request (isBatch 0, favType 0) for the job's jid. The subscriber
        // tells add from cancel by the request URL it echoes back.
        LbsAddFavReaquestBean requestBean = new LbsAddFavReaquestBean();
        requestBean.id = jobs.get(position).jid;
        requestBean.isBatch = 0;
        requestBean.favType = 0;
        RequestOptions opt = new RequestOptions();
        mHttpExecutor.post2(url, requestBean, LbsAddFavResponseBean.class,
                this, opt);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsAddFavResponseBean event) {
        if (event == null) return;

        if (LbsPositionDeliverRecommendActivity.class == event.requestParams.posterClass) {

            closeLoadingDialog();
            // On code 0, the echoed URL decides the change: a cancel sets fav false and lowers the
            // count, for example 5 to 4, while an add sets it true and raises it.
            if (event.code == 0) {
                if (position >= 0) {
                    if (event.requestParams.url.equals(ApiUrls.FAVORITE_BASE
                            + ApiUrls.CANCEL_FAVORITE)) {
                        jobs.get(position).fav = false;
                        jobs.get(position).favCntNum = jobs.get(position).favCntNum - 1;
                    } else if (event.requestParams.url.equals(ApiUrls.FAVORITE_BASE
                            + ApiUrls.ADD_FAVORITE)) {
                        jobs.get(position).fav = true;
                        jobs.get(position).favCntNum = jobs.get(position).favCntNum + 1;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            // Codes 1, 100 and -100 each only show a toast. Codes 100 and -100 leave the stored
            // fav flag and count unchanged.
            if (event.code == 1) {
                Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
            }
            if (event.code == 100) {
                Toast.makeText(mContext, "收藏成功，且职位的发布者对我感兴趣", Toast.LENGTH_SHORT).show();
            }
            if (event.code == -100) {
                Toast.makeText(mContext, "该职位已经收藏", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 申请职位
     *
     * @param jid
     * @param isInvitation 是否是邀请
     */
    private void applyForJob(String jid, boolean isInvitation, int auto) {

        // Posts the apply request as JSON through NetworkManager. A response that fails to parse
        // is dropped silently, so no dialog or toast appears.
        ApplyPositionRequestBean requestBean = new ApplyPositionRequestBean();
        requestBean.jid = jid;
        requestBean.isInvitation = isInvitation;

        NetworkManager.getInstance(LbsPositionDeliverRecommendActivity.this.mContext).requestSimple(ApiUrls.APPLY_BASE
                        + ApiUrls.APPLY_POSITION,
                JsonUtil.toJson(requestBean), new ResultListener() {

                    @Override
                    public void onResult(String json) {
                        LogUtils.d("json", "json=" + json);
                        ApplyPositionResponseBean mResponsePositionBean = JsonUtil
                                .parseApplyPosition(json);
                        if (mResponsePositionBean == null) {
                            return;
                        }

                        // Any non-zero code becomes MSG_APPLY_FAILED with the code in arg1. Only
                        // codes 100, 1 and -102 attach a payload: the apply URL or the server
                        // message.
                        if (mResponsePositionBean.code != 0) {
                            Message msg = new Message();
                            msg.what = MSG_APPLY_FAILED;
                            msg.arg1 = mResponsePositionBean.code;
                            if (mResponsePositionBean.code == 100) {
                                msg.obj = mResponsePositionBean.applyUrl;
                            } else if (mResponsePositionBean.code == 1) {
                                msg.obj = mResponsePositionBean.msg;
                            } else if (mResponsePositionBean.code == -102) {
                                msg.obj = mResponsePositionBean.msg;
                            }

                            // Sent to the handler so that dialogs, toasts and adapter updates run
                            // on the handler's thread rather than the callback's thread.
                            handler.sendMessage(msg);

                        } else {
                            // Code 0 is treated as success, and popApply travels in arg1 to decide
                            // whether the auto-apply dialog pops up.
                            Message msg = new Message();
                            msg.what = MSG_APPLY_SUCCESS;
                            msg.arg1 = mResponsePositionBean.popApply;

                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.obtainMessage(MSG_REQUEST_FAILED).sendToTarget();
                    }

                    @Override
                    public void onFailure(NetworkException ex) {
                        handler.obtainMessage(MSG_REQUEST_FAILED).sendToTarget();
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onSend() {

                    }
                }

        );
    }

    /**
     * 显示手机号验证对话框
     */
    private void showVerifyDialog(MobileUnVerifyDialog.OnVerifyListener listener) {

        // Not shown when the activity is finishing. Other exceptions are printed but, unlike
        // showMessageDialog, not saved to the crash log.
        try {
            if (isFinishing()) {
                return;
            }
            MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
            dialog.setMode(MobileUnVerifyDialog.MODE_VERIFY_MOBILE);
            dialog.setListener(listener);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
