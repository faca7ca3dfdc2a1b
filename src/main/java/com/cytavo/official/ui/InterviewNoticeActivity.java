/*
 * Shows one interview invitation and lets the user accept it or refuse it with a reason. onCreate
 * reads the send type and the ids from the Intent, builds the views, and posts a detail request
 * keyed by positionId. Results come back as EventBus events handled on the main thread. Each
 * handler drops events whose request parameters were not posted by this activity class, then
 * either fills the views or swaps the button bar for a status label. Every post first shows the
 * loading dialog, and only the HttpStatusEvent handler closes it.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.bean.ApplyFeedDetailBean;
import com.cytavo.official.config.AppConstants;
import com.cytavo.official.dialogs.ActionDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class InterviewNoticeActivity extends BaseCustomTitleActivity implements View.OnClickListener
{
    private ImageView    avatarView;

    private TextView     hrNameView;

    private TextView     corpView;

    private TextView     messageView;

    private TextView     timeView;

    private TextView     placeView;

    private TextView     contactView;

    private TextView     telView;

    private TextView     statusView;

    private FrameLayout  rejectLayout;

    private FrameLayout  dropLayout;

    private Button       rejectButton;

    private Button       dropButton;

    private FrameLayout  buttonLayout;

    private LinearLayout buttonBar;

    /**
     * Filled from the "time" extra in onCreate.
     */
    private String       time;

    private String       company;

    // 职位id
    private String       positionId;

    // 投递id
    private String       applyId;

    /**
     * Supplies the current user's name for the greeting line of the message.
     */
    private DatabaseCenter    sessionHelper;

    /**
     * Records per applyId whether this feedback has been opened.
     */
    private AppPreferences    applyRecordManager;

    /**
     * 0 hides buttonLayout and titles the screen 面试通知. Any other value shows the buttons under the
     * title 面试邀约, including the default 1 used when the extra is missing.
     */
    private int                    sendType;

    /**
     * Posts jid to the detail URL under the apply prefix and parses the reply as
     * ApplyFeedDetailBean. The reply arrives in onEventMainThread(ApplyFeedDetailBean), which
     * filters on posterClass.
     */
    private void requestInterviewNotice(String jid)
    {

        showLoadingDialog();

        InterviewNoticeRequest param = new InterviewNoticeRequest();
        param.jid = jid;

        String url = ApiUrls.URL_PREFIX_APPLY + ApiUrls.INTERVIEW_NOTICE_DETAIL;
        mHttpExecutor.post2(url, param, ApplyFeedDetailBean.class,
                        this, null);
    }

    /**
     * Each request class adds only its own fields to CommonParams. Every caller here fills jid
     * with positionId.
     */
    class InterviewNoticeRequest extends CommonParams
    {
        String jid;
    }

    class RequestReject extends CommonParams
    {
        String jid;
    }

    /**
     * Posts jid to INTERVIEW_ACCEPT under the interview prefix. When the reply has code 0, the
     * BaseResponse handler matches that URL and shows 已接受.
     */
    private void requestReject(String jid) {
        showLoadingDialog();
        RequestReject rejectRequest = new RequestReject();
        rejectRequest.jid = jid;
        String url = ApiUrls.URL_PREFIX_INTERVIEW + ApiUrls.INTERVIEW_ACCEPT;
        mHttpExecutor.post2(url, rejectRequest, BaseResponse.class, this, null);
    }

    /**
     * Maps each dialog choice to a reason code sent with positionId: onOne 0, onTwo 1, onThree 2,
     * onFour 3. Cancel sends nothing. String.valueOf turns a null positionId into the text "null".
     */
    private void showRefuseDialog()
    {
        ActionDialog dialog = new ActionDialog(InterviewNoticeActivity.this,
                        R.style.RefuseReasonDialog);
        dialog.showWithListener(new ActionDialog.ActionListener() {
            @Override
            public void onTwo()
            {
                requestRefuse(String.valueOf(positionId), 1);
            }

            @Override
            public void onThree()
            {
                requestRefuse(String.valueOf(positionId), 2);
            }

            @Override
            public void onOne()
            {
                requestRefuse(String.valueOf(positionId), 0);
            }

            @Override
            public void onFour()
            {
                requestRefuse(String.valueOf(positionId), 3);
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    /**
     * Must run after setContentView and after sendType is read, because buttonLayout's visibility
     * depends on sendType.
     */
    private void initView()
    {
        avatarView = (ImageView) findViewById(R.id.interview_detail_logo);
        hrNameView = (TextView) findViewById(R.id.interview_detail_hrname);
        corpView = (TextView) findViewById(R.id.interview_detail_corp);
        messageView = (TextView) findViewById(R.id.interview_detail_message);
        timeView = (TextView) findViewById(R.id.interview_detail_time);
        placeView = (TextView) findViewById(R.id.interview_detail_place);
        contactView = (TextView) findViewById(R.id.interview_detail_contact);
        telView = (TextView) findViewById(R.id.interview_detail_tel);
        rejectLayout = (FrameLayout) findViewById(R.id.interview_detail_reject);
        dropLayout = (FrameLayout) findViewById(R.id.interview_detail_drop);
        rejectButton = (Button) findViewById(R.id.interview_detail_reject_btn);
        dropButton = (Button) findViewById(R.id.interview_detail_drop_btn);
        buttonLayout = (FrameLayout) findViewById(R.id.interview_detail_btn_fl);
        buttonBar = (LinearLayout) findViewById(R.id.interview_detail_btn_ll);
        statusView = (TextView) findViewById(R.id.apply_status);

        rejectButton.setOnClickListener(this);
        dropButton.setOnClickListener(this);
        if(sendType==0){
            buttonLayout.setVisibility(View.GONE);
        }else{
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The drop button goes through the refuse dialog first. The reject button posts to the accept
     * endpoint at once, with no confirmation.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.interview_detail_drop_btn:
                showRefuseDialog();
                break;
            case R.id.interview_detail_reject_btn:
                requestReject(String.valueOf(positionId));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read before setContentView because it picks the title as well as the button visibility.
        sendType = getIntent().getIntExtra("sendType", 1);
        if(sendType==0){
            setContentView(R.layout.layout_interviewnotice, "面试通知");
        }else{
            setContentView(R.layout.layout_interviewnotice, "面试邀约");
        }
       
        
        sessionHelper = new DatabaseCenter(this);
        initView();

        applyRecordManager = AppPreferences.getInstance(this);

        applyId = getIntent().getStringExtra("applyId");
        positionId = getIntent().getStringExtra("positionId");
        company = getIntent().getStringExtra("company");
        time = getIntent().getStringExtra("time");

        // positionId is sent as jid. If the "positionId" extra is absent, it is null at this
        // point.
        requestInterviewNotice(positionId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyFeedDetailBean obj)
    {
        // Several screens may share these event types, so an event is acted on only if this class
        // posted it.
        if (obj == null || obj.requestParams == null || InterviewNoticeActivity.class != obj.requestParams.posterClass)
         return;

        // -1 means no record for applyId yet. The record is set and ACTION_READ_APPLY_BACK is
        // broadcast only while getApplyback still returns -1.
        if (applyRecordManager.getApplyback(applyId) == -1)
        {
            applyRecordManager.setApplyback(applyId);
            sendBroadcast(new Intent(AppConstants.ACTION_READ_APPLY_BACK));
        }

        DisplayImageOptions options;
        // The default avatar covers loading, an empty URI and a failed load. The result is cached
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.icon_avatar_default).showImageForEmptyUri(R.drawable.icon_avatar_default)
                        .showImageOnFail(R.drawable.icon_avatar_default).cacheInMemory(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY).build();

        ImageLoader.getInstance().displayImage(obj.getHrAvatar(), avatarView, options);

        // Each field below leaves the layout's text unchanged when the response value is empty.
        if (!StringUtils.isEmpty(obj.getHrName()))
        {
            hrNameView.setText(obj.getHrName() + "向你发出面试邀请");
        }

        // The company comes from the Intent extra, not from the response.
        if (!StringUtils.isEmpty(company))
        {
            corpView.setText(company);
        }

        if (!StringUtils.isEmpty(obj.getContent()))
        {
            String userName = sessionHelper.getUserDao().getCurrentUser()
                            .getUserName();
            messageView.setText(userName + ",你好\n\n        "
                            + obj.getContent());
        }

        // The date passes through DateUtil.getDate. An empty result leaves the time label
        // untouched.
        String interDate = DateUtil.getDate(obj.getInterDate());
        if (!StringUtils.isEmpty(interDate))
        {
            timeView.setText("时间:" + interDate);
        }

        if (!StringUtils.isEmpty(obj.getAddress()))
        {
            placeView.setText("地点:" + obj.getAddress());
        }

        if (!StringUtils.isEmpty(obj.getContact()))
        {
            contactView.setText("联系人:" + obj.getContact());
        }

        if (!StringUtils.isEmpty(obj.getTel()))
        {
            telView.setText("联系方式:" + obj.getTel());
        }


        // Both checks run in turn, so if both flags are set, 已拒绝 wins because it is applied last.
        // If neither is set, the button bar stays visible.
        if (obj.isAccept()) 
        {
            statusView.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.GONE);
            statusView.setText("已接受");
        }
        if(obj.isRefused()){
            statusView.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.GONE);
            statusView.setText("已拒绝");
        }
    }

    class RequestRefuse extends CommonParams {

        String  jid;
        int    reason;
    }

    /**
     * reason is the 0 to 3 code chosen in showRefuseDialog.
     */
    private void requestRefuse(String jid, int reason)
    {
        showLoadingDialog();
        RequestRefuse refuseRequest = new RequestRefuse();
        refuseRequest.jid = jid;
        refuseRequest.reason = reason;
        String url = ApiUrls.URL_PREFIX_INTERVIEW + ApiUrls.INTERVIEW_REFUSE;
        mHttpExecutor.post2(url, refuseRequest, BaseResponse.class,
                        this, null);
    }

    /**
     * Accept and refuse both reply with BaseResponse, so the request URL tells them apart. A
     * nonzero code leaves the buttons in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse obj)
    {
        if (obj == null || obj.requestParams == null || InterviewNoticeActivity.class != obj.requestParams.posterClass)
            return;
        if ((ApiUrls.URL_PREFIX_INTERVIEW + ApiUrls.INTERVIEW_REFUSE).equals(obj.requestParams.url)
                        && obj.code == 0) {
            statusView.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.GONE);
            statusView.setText("已拒绝");
        }

        if ((ApiUrls.URL_PREFIX_INTERVIEW + ApiUrls.INTERVIEW_ACCEPT).equals(obj.requestParams.url)
                        && obj.code == 0) {
            statusView.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.GONE);
            statusView.setText("已接受");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HttpStatusEvent obj)
    {

        if (obj.requestParams == null || InterviewNoticeActivity.class != obj.requestParams.posterClass)
            return;

        // Statuses 1 and 2 close the loading dialog. Status 0 and any other value leave it open.
        switch (obj.status)
        {
            case 0:

                break;
            case 1:

                closeLoadingDialog();
                break;
            case 2:

                closeLoadingDialog();
                break;

            default:
                break;
        }
    }

  
}
