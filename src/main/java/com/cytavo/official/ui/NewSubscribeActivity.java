/*
 * Shows a subscription menu of job, campus project, career talk and company-news entries with
 * counts fetched from the server. onCreate binds the back and retry views and calls
 * loadSubscribeCount. The network callback stores the parsed SubscribeCountBean in a field and
 * posts a message to SubscribeHandler. On success or a parse failure the handler builds the
 * entries with initView; on a network failure it shows a retry view. Each entry opens another
 * screen and forwards flags from this activity's own intent.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.UserTypeManager;
import com.cytavo.official.bean.SubscribeCountBean;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.MessageCallback;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSubscribeActivity extends BaseCustomTitleActivity {
    private LinearLayout backButton;
    private Context mContext;
    /**
     * Created by the field initialiser, so it binds to the looper of the thread that constructs
     * the activity; the network callback posts here so that initView and the toasts run on that
     * thread.
     */
    private SubscribeHandler handler = new SubscribeHandler();

    private final static int UNUSED_FLAG = 1;

    /**
     * Message codes that the network callback sends to SubscribeHandler to select how the screen
     * updates.
     */
    private final static int MSG_COUNT_LOADED = 17002;

    private final static int MSG_COUNT_FAILED = 17003;

    private final static int MSG_NETWORK_ERROR = 17004;

    private FrameLayout emptyNetErrorView;

    /**
     * Written by the callback before any success or parse-failure message is sent, and never left
     * null on those paths, so initView can read its counts.
     */
    private SubscribeCountBean subscribeCount;

    private int mUserType = 0; // 当前用户类型

    private final int loginRequestCode = 1111;

    /**
     * Posts default CommonParams as JSON to the subscribe-count endpoint. The error view also
     * calls this on click as its retry, so each retry sends a new request and overwrites
     * subscribeCount.
     */
    private void loadSubscribeCount() {
        CommonParams params = new CommonParams();
        NetworkManager.getInstance(mContext).requestPost(ApiUrls.HOST + ApiUrls.SUBSCRIBE_COUNT, JsonUtil.toJson(params), null,
                new MessageCallback(this, true) {
                    @Override
                    public void parseResult(String response) {
                        // A malformed body is logged through CrashHandler and then handled the
                        // same way as a null parse result.
                        try {
                            subscribeCount = JsonUtil.getGson().fromJson(response, SubscribeCountBean.class);
                        } catch (JsonSyntaxException e) {
                            subscribeCount = null;
                            CrashHandler.saveCrashLog(e);
                        }
                        if (subscribeCount != null) {
                            handler.sendEmptyMessage(MSG_COUNT_LOADED);
                        }else {
                            // An empty bean replaces null so initView can still build the entries;
                            // the counts shown then come from that bean's default field values.
                            subscribeCount = new SubscribeCountBean();
                            handler.sendEmptyMessage(MSG_COUNT_FAILED);
                        }

                    }

                    @Override
                    public void onFailure(NetworkException e) {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }

                    @Override
                    public void onNoNetwork() {
                        handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }
                });
    }

    private void bindViews() {
        backButton = (LinearLayout) findViewById(R.id.btnBack);
        emptyNetErrorView = (FrameLayout) findViewById(R.id.empty_net_error);
        // Tapping the error view retries the count request.
        emptyNetErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSubscribeCount();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * Makes the container visible and binds four entries; the company entry is bound but its
     * layout is set to GONE, so only three appear. It runs again after every successful reload and
     * rebinds the same views.
     */
    private void initView() {
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        bindItem(findViewById(R.id.job),
                R.drawable.icon_job_color,
                "职位",
                "共有" + subscribeCount.jobCount + "个热门职位",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewSubscribeActivity.this.mContext, NewSubscribeConditionActivity.class);
                        // At most one of the three flags is forwarded, the first that is true in
                        // the order changeSwitchCondition, custom_subscribed_change_condition,
                        // subscribe_horize; filter_type 0 is sent for this entry.
                        if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                            intent.putExtra("changeSwitchCondition",
                                    true);
                        } else if (getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
                            intent.putExtra(
                                    "custom_subscribed_change_condition", true);
                        } else if (getIntent().getBooleanExtra("subscribe_horize", false)) {
                            intent.putExtra(
                                    "subscribe_horize", true);
                        }
                        intent.putExtra("filter_type", 0);
                        startActivity(intent);

                    }
                });

        findViewById(R.id.project_layout).setVisibility(View.VISIBLE);
        bindItem(findViewById(R.id.project),
                R.drawable.icon_school_color,
                "校招项目",
                "共有" + subscribeCount.campusCount + "个校招项目",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewSubscribeActivity.this.mContext, NewSubscribeConditionActivity.class);
                        // Forwards only the first two flags, not subscribe_horize, with the campus
                        // filter type.
                        if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                            intent.putExtra("changeSwitchCondition",
                                    true);
                        } else if (getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
                            intent.putExtra(
                                    "custom_subscribed_change_condition", true);
                        }
                        intent.putExtra("filter_type", DefineFeedByFilterIdUI.TYPE_CAMPUS);
                        startActivity(intent);
                    }
                });
        findViewById(R.id.lecture_layout).setVisibility(View.VISIBLE);
        bindItem(findViewById(R.id.lecture),
                R.drawable.icon_speech_color,
                "宣讲会",
                "共有" + subscribeCount.careerTalkCount + "个宣讲会",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewSubscribeActivity.this.mContext, NewSubscribeConditionActivity.class);
                        if (getIntent().getBooleanExtra("changeSwitchCondition", false)) {
                            intent.putExtra("changeSwitchCondition",
                                    true);
                        } else if (getIntent().getBooleanExtra("custom_subscribed_change_condition", false)) {
                            intent.putExtra(
                                    "custom_subscribed_change_condition", true);
                        }
                        intent.putExtra("filter_type", DefineFeedByFilterIdUI.TYPE_SCHOOL_TALK);
                        startActivity(intent);
                    }
                });
        // The company-news entry stays hidden even though it gets a count text and a click
        // listener below.
        findViewById(R.id.company_layout).setVisibility(View.GONE);
        bindItem(findViewById(R.id.company),
                R.drawable.icon_company_color,
                "名企动态",
                "共有" + subscribeCount.famousChanceCount
                + "条名企新动态",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens AttentionUI2 with the index flag set and mIndex 0, without
                        // forwarding this activity's intent flags.
                        Intent intent = new Intent(NewSubscribeActivity.this.mContext, AttentionUI2.class);
                        intent.putExtra("intent_key_attention_int_index_fragment", true);
                        intent.putExtra("mIndex", 0);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subscribe);
        mContext = this;
        mUserType = UserTypeManager.getInstance().getUserType();
        bindViews();
        loadSubscribeCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes messages still queued at destroy time, so those do not call initView or show
        // toasts afterwards.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void releaseResources() {

    }

    private class SubscribeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_LOADED:
                    emptyNetErrorView.setVisibility(View.GONE);
                    initView();
                    break;
                // A parse failure still shows the entries built from the empty bean, plus a toast.
                case MSG_COUNT_FAILED:
                    emptyNetErrorView.setVisibility(View.GONE);
                    initView();
                    Toast.makeText(mContext, "获取职位数目失败", Toast.LENGTH_SHORT).show();
                    break;
                // A network failure shows the retry view and closes the loading dialog; the
                // entries are not rebuilt, so any built earlier stay as they were.
                case MSG_NETWORK_ERROR:
                    emptyNetErrorView.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, R.string.network_error,
                            Toast.LENGTH_SHORT).show();
                    closeLoadingDialog();
                    break;
                default:

                    break;
            }
        }
    }
    /**
     * Finishes this screen whenever a ConditionChangedEvent is delivered to it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConditionChangedEvent event) {
        finish();
    }

    /**
     * Fills the image, title and content children found by id inside item and attaches the click
     * listener; item must contain views with those three ids.
     */
    private void bindItem(View item,int ImageResId,String Title,String Content, View.OnClickListener onClickListener){
        ImageView image = (ImageView) item.findViewById(R.id.image);
        image.setImageResource(ImageResId);
        TextView title = (TextView) item.findViewById(R.id.title);
        title.setText(Title);
        TextView content = (TextView) item.findViewById(R.id.content);
        content.setText(Content);
        item.setOnClickListener(onClickListener);
    }


}
