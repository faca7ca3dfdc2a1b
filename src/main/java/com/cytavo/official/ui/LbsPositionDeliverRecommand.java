/*
 * Lists jobs returned for a given job id and lets the user favourite, unfavourite or apply to each
 * one. onCreate reads jid and cityName from the intent, builds the adapter over jobList and posts
 * the jobs request; the EventBus response then fills the list. Favourite requests go through
 * mHttpExecutor, and the tapped row is remembered in clickedPosition. Applications go through
 * HttpClient, whose callback turns results into Messages for uiHandler. Position-based events
 * change rows in place, and a successful return with request code 102 retries the application.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.config.UserInfoCache;
import com.cytavo.official.adapters.NearJobAdapter;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.LbsAddFavReaquestBean;
import com.cytavo.official.bean.LbsAddFavResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsRequestBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean;
import com.cytavo.official.bean.LbsGetNearsameJobsResponseBean.Nearjob;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.bean.TodiSuccessEventBus;
import com.cytavo.official.bean.ToudiCancelEventBus;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.network.HttpCallback;
import com.cytavo.official.network.HttpClient;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.dialogs.ProfessionalProfileCompleteDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LbsPositionDeliverRecommand extends BaseCustomTitleActivity implements OnItemClickListener,
        NearJobAdapter.OnItemActionListener {

    private static final int MSG_NETWORK_ERROR_TOAST = 1015;
    /**
     * MSG_HIDE_LOADING is 1000, and the next four codes follow as 1001 to 1004.
     * MSG_NETWORK_ERROR_TOAST sits at 1015, outside that run, so every case in uiHandler's switch
     * is distinct.
     */
    private static final int MSG_HIDE_LOADING = 1000;
    private static final int MSG_SHOW_LOADING = MSG_HIDE_LOADING + 1;
    private static final int MSG_APPLY_RESULT = MSG_SHOW_LOADING + 1;
    private static final int MSG_APPLY_SUCCESS = MSG_APPLY_RESULT + 1;
    private static final int MSG_NETWORK_FAILURE = MSG_APPLY_SUCCESS + 1;
    private ListView suggestListView;
    private NearJobAdapter jobAdapter;
    /**
     * The adapter is built over this same list, so changes here show after notifyDataSetChanged.
     * In this class it is only appended to, and event and adapter positions index straight into
     * it, so a position out of range throws.
     */
    private ArrayList<Nearjob> jobList = new ArrayList<Nearjob>();
    AppPreferences profileManager;
    private String jid;
    /**
     * Set from SHOW_AUTO_APPLY_DIALOG_EXTRA. It defaults to false when the extra is absent.
     */
    private boolean showAutoApplyDialog;
    public static final String SHOW_AUTO_APPLY_DIALOG_EXTRA = "show_auto_apply_dialog";
    private String cityName;
    // The index of clicked item.
    private int clickedPosition;
    /**
     * The job chosen for applying. uiHandler, the profile dialog's URL and onActivityResult all
     * read it, so onItemAction has to set it before any of them run.
     */
    private Nearjob selectedJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_job_deliver_successful, "投递成功");
        if (getIntent() != null) {
            jid = getIntent().getStringExtra("jid");
            cityName = getIntent().getStringExtra("cityName");
        }
        // The order matters here: jid must be read before loadNearsameJobs uses it, and the
        // adapter must exist before a response can append rows.
        initViews();
        readAutoApplyDialogFlag();
        setListeners();
        loadNearsameJobs();
        if (showAutoApplyDialog) {
            new AutoApplyDialog(mContext).show();
        }
    }

    private void initViews() {
        profileManager = AppPreferences.getInstance(mContext);
        suggestListView = (ListView) findViewById(R.id.suggest_listview);
        jobAdapter = new NearJobAdapter(mContext, jobList);
        jobAdapter.setItemListener(this);
        suggestListView.setAdapter(jobAdapter);
    }

    private void readAutoApplyDialogFlag() {
        showAutoApplyDialog = getIntent().getBooleanExtra(SHOW_AUTO_APPLY_DIALOG_EXTRA, false);
    }

    private void setListeners() {
        suggestListView.setOnItemClickListener(this);
    }

    /**
     * Shows the loading dialog, then posts a request for jid with recommendType 1 and default
     * RequestOptions. The matching response handler closes the dialog again.
     */
    private void loadNearsameJobs() {
        showLoadingDialog();

        LbsGetNearsameJobsRequestBean b = new LbsGetNearsameJobsRequestBean();
        b.jid = jid;
        b.recommendType = 1;
        RequestOptions l = new RequestOptions();
        mHttpExecutor.post2(ApiUrls.NEARSAME_JOBS, b,
                LbsGetNearsameJobsResponseBean.class, this, l);
    }

    /**
     * Any subscriber can receive the same response type, so comparing posterClass with this class
     * drops responses posted by others. The dialog closes even when data or jobList is null; rows
     * are appended, so a second delivery would duplicate them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsGetNearsameJobsResponseBean b) {
        if (null != b) {
            if (getClass() == b.requestParams.posterClass) {
                closeLoadingDialog();
                if (b.data != null && b.data.jobList != null) {
                    jobList.addAll(b.data.jobList);
                    jobAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Passes the row index as clickIndex. The position-based event handlers below index jobList
     * directly, so their positions must refer to this same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Nearjob nearjob = jobList.get(position);
        Intent i = new Intent(mContext, LbsJobInfoActivity.class);
        i.putExtra("jid", nearjob.jid);
        i.putExtra("flag", 2);
        i.putExtra("clickIndex", position);
        i.putExtra("cityName", cityName);
        i.putExtra("whichActivity", "LbsJobInfoActivity");
        startActivity(i);
        overridePendingTransition(R.anim.activity_slide_up, 0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToudiCancelEventBus e) {
        // There is no bounds check, so e.position must be a valid index into the current jobList.
        jobList.get(e.position).apply = true;
        jobAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TodiSuccessEventBus e) {
        // Sets fav and adds one to the favourite count; a count of 4 becomes 5.
        Nearjob job = jobList.get(e.position);
        job.fav = true;
        job.favCntNum += 1;
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * A row with fav set sends the cancel URL, and any other row sends the add URL. The position
     * is stored because the response only reveals which URL was called, not which row.
     */
    @Override
    public void onItemSelected(int position) {
        clickedPosition = position;
        if (jobList.get(position).fav) {
            addFavorite(position, ApiUrls.FAV_BASE + ApiUrls.CANCEL_FAV);
        } else {
            addFavorite(position, ApiUrls.FAV_BASE + ApiUrls.ADD_FAV);

        }
    }

    @Override
    public void onItemAction(int position, int from) {
        // The row is stored before the profile check because both the dialog path and the later
        // success message use it.
        selectedJob = jobList.get(position);
        // When completion reads 0, the profile dialog is shown and no application is sent.
        if (profileManager.getHasCompleted() == 0) {
            showProfileCompleteDialog(false);
            return;
        }
        applyForJob(jobList.get(position).jid, false, 3);
    }

    /**
     * Adding and cancelling send the same body; only the URL differs, and that is how the response
     * handler tells the two apart. isBatch and favType are always 0.
     */
    private void addFavorite(int position, String url) {
        LbsAddFavReaquestBean b = new LbsAddFavReaquestBean();
        b.id = jobList.get(position).jid;
        b.isBatch = 0;
        b.favType = 0;
        RequestOptions l = new RequestOptions();
        mHttpExecutor.post2(url, b, LbsAddFavResponseBean.class, this, l);
    }

    /**
     * Handles favourite responses for requests posted by this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LbsAddFavResponseBean b) {
        if (null != b) {
            if (getClass() == b.requestParams.posterClass) {
                closeLoadingDialog();
                // Code 0 updates the row at clickedPosition as it stands when the response
                // arrives. Cancel clears fav and lowers the count by one, and add sets fav and
                // raises it, e.g. 7 becomes 8.
                if (b.code == 0) {
                    if (clickedPosition >= 0) {
                        if (b.requestParams.url.equals(ApiUrls.FAV_BASE
                                + ApiUrls.CANCEL_FAV)) {
                            jobList.get(clickedPosition).fav = false;
                            jobList.get(clickedPosition).favCntNum = jobList.get(clickedPosition).favCntNum - 1;
                        } else if (b.requestParams.url.equals(ApiUrls.FAV_BASE
                                + ApiUrls.ADD_FAV)) {
                            jobList.get(clickedPosition).fav = true;
                            jobList.get(clickedPosition).favCntNum = jobList.get(clickedPosition).favCntNum + 1;
                        }
                    }

                    jobAdapter.notifyDataSetChanged();
                }
                // Codes 1, 100 and -100 only show a toast and leave the row unchanged.
                if (b.code == 1) {
                    Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
                }
                if (b.code == 100) {
                    Toast.makeText(mContext, "收藏成功，且职位的发布者对我感兴趣", Toast.LENGTH_SHORT).show();
                }
                if (b.code == -100) {
                    Toast.makeText(mContext, "该职位已经收藏", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Sends the job id as JSON through HttpClient. The callback never touches views itself; it
     * hands every outcome to uiHandler as a Message.
     */
    private void applyForJob(String jid, boolean isInvitation, final int from) {
        ApplyPositionRequestBean b = new ApplyPositionRequestBean();
        b.jid = jid;
        b.isInvitation = isInvitation;
        HttpClient.getInstance(mContext).post(ApiUrls.APPLY_BASE + ApiUrls.APPLY_JOB, JsonUtil.toJson(b), new HttpCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.d("json", "json=" + json);
                ResponseBean result = JsonUtil.parseResponse(json);
                // A null parse result sends no message, so the user sees nothing.
                if (result != null) {
                    // A non-zero code goes out as MSG_APPLY_RESULT with the code in arg1. obj
                    // holds the apply URL for 100 and the server message for 1, and stays null for
                    // any other code.
                    if (result.getCode() != 0) {
                        Message msg = new Message();
                        msg.what = MSG_APPLY_RESULT;
                        msg.arg1 = result.getCode();
                        if (result.getCode() == 100) {
                            msg.obj = result.getApplyUrl();
                        } else if (result.getCode() == 1) {
                            msg.obj = result.getMsg();
                        }
                        uiHandler.sendMessage(msg);
                    } else {
                        // Code 0 sends MSG_APPLY_SUCCESS with getPopApply() in arg1, and
                        // handleMessage uses that value to decide whether to show the auto-apply
                        // dialog.
                        Message msg = new Message();
                        msg.what = MSG_APPLY_SUCCESS;
                        msg.arg1 = result.getPopApply();
                        uiHandler.sendMessage(msg);

                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNoNetwork() {
                // No network and request errors both lead to the same network toast.
                uiHandler.obtainMessage(MSG_NETWORK_FAILURE).sendToTarget();
            }

            @Override
            public void onError(NetworkException error) {
                uiHandler.obtainMessage(MSG_NETWORK_FAILURE).sendToTarget();
            }
        });
    }

    /**
     * It is built with the default constructor, so handleMessage runs on the looper of the thread
     * that constructed this activity.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPLY_SUCCESS:
                    // Marks the stored job as applied; an arg1 of 1 also opens AutoApplyDialog.
                    selectedJob.apply = true;
                    jobAdapter.notifyDataSetChanged();
                    if (msg.arg1 == 1) {
                        new AutoApplyDialog(mContext).show();
                    }
                    break;
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                case MSG_HIDE_LOADING:
                    closeLoadingDialog();
                    break;
                // Both codes show the same network-unavailable string.
                case MSG_NETWORK_ERROR_TOAST:
                case MSG_NETWORK_FAILURE:
                    Toast.makeText(mContext, getString(R.string.network_null), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_APPLY_RESULT:
                    String dialogMessage = null;
                    // Code 1 shows the server message in a dialog, and code 100 opens obj as a
                    // URL, so obj must not be null there. Any other code does nothing.
                    switch (msg.arg1) {
                        case 1:
                            if (msg.obj != null) {
                                dialogMessage = (String) msg.obj;
                            }
                            showApplyResultDialog(dialogMessage);
                            break;
                        case 100:
                            Uri uri = Uri.parse(msg.obj.toString());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                            break;
                    }

                    break;
            }
        }
    };

    private void showApplyResultDialog(String message) {
        try {
            // Nothing is shown once the activity is finishing. Any exception while building or
            // showing the dialog is printed and passed to CrashHandler rather than thrown.
            if (!isFinishing()) {
                final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
                dialog.setTitle("提示");
                // A null or empty message falls back to the fixed already-applied text.
                if (StringUtils.isEmpty(message)) {
                    dialog.setMessage("你已经申请过该职位，不能重复申请");
                } else {
                    dialog.setMessage(message);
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
            CrashHandler.report(e);
        }
    }

    private void showProfileCompleteDialog(boolean isLbsJobInfoAuthenticatored) {
        final ProfessionalProfileCompleteDialog2 profileDialog = new ProfessionalProfileCompleteDialog2(mContext);
        SimpleUserInfo user = UserInfoCache.loadUserInfo(mContext);
        // The dialog appears only when cached user info exists, resumeStatus is set and
        // hasCompleted is not 1; otherwise nothing is shown and no application is sent.
        if (user != null) {
            if (user.resumeStatus != null && user.hasCompleted != 1) {
                profileDialog.setCompleteItems(user.resumeStatus);
                profileDialog.setCompleteListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext,
                                mContext.getResources().getString(R.string.profile_imperfect_notification_to_com));
                        Intent intent = new Intent(mContext, ProfileWebViewActivity.class);
                        intent.putExtra("hasShareBtn", false);
                        intent.putExtra("url", "http://m.jobsite.example/resume/edit/guide?type=2&jids=" + selectedJob.jid);
                        // Request code 102 is what onActivityResult checks in order to continue
                        // the application after the profile is edited.
                        startActivityForResult(intent, 102);
                        profileDialog.dismiss();
                    }
                });
                profileDialog.setCloseListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        profileDialog.dismiss();
                    }
                });

                profileDialog.show();
                // This analytics event is logged each time the dialog is shown.
                MobclickAgent.onEvent(mContext,
                        mContext.getResources().getString(R.string.profile_imperfect_notification));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 102 is handled. If completion still reads 0, the dialog shows
        // again; otherwise the application is sent for selectedJob.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    if (profileManager.getHasCompleted() == 0) {
                        showProfileCompleteDialog(false);
                    } else {
                        applyForJob(selectedJob.jid, false, 2);
                    }
                    break;
            }
        }
    }
}
