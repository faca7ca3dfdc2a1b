/*
 * Shows a profile fetched from ApiUrls.ZD_ME_DETAIL: name, title, description, VIP badge, avatar
 * and five counters, with rows that open related activities. The request is sent from loadData,
 * from a pull on the PullToRefreshLayout, and from onResume while the fragment is marked visible
 * to the user. The reply comes back as a ZdMeDetailResponseBean on the EventBus main thread and is
 * accepted only when posterClass is this class. The handler fills the views and stores userId,
 * userTitle and description, which onClick later puts into Intent extras. HttpStatusEvent and
 * RequestHolder events are used only to dismiss the loading indicator.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.cytavo.official.R;
import com.cytavo.official.bean.ZdMeDetailResponseBean;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.http.RequestHolder;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.MyAnswersActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdMyAskActivity;
import com.cytavo.official.ui.ZdMyConcernActivity;
import com.cytavo.official.ui.ZdMyInfoEditorActivity;
import com.cytavo.official.ui.ZdMyListenerActivity;
import com.cytavo.official.ui.ZdSecretListenerActivity;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: MyProfileFragment
 * @Description: 个人资料
 */

public class MyProfileFragment extends BaseFragment2 implements View.OnClickListener {

    private TextView titleView;

    private ImageView vipIcon;

    private LinearLayout listenerLayout, stolenListenLayout, concernLayout,
            askLayout, infoLayout, answerLayout, shareLayout, backLayout;

    private CircleImageView avatarView;

    private TextView nameView, positionView, skillView, answerCountView,
            questionCountView, concernCountView, listenCountView,
            stolenListenCountView;

    private PullToRefreshLayout refreshLayout;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * The uid from the last profile reply; it stays 0 until a reply arrives, so an avatar or share
     * click before then passes zduid 0.
     */
    private int userId;

    /**
     * Shown in positionView and passed as the userTitle extra to the info editor; null until the
     * first reply.
     */
    private String userTitle;

    /**
     * Shown in skillView and passed as the description extra to the info editor; null until the
     * first reply.
     */
    private String description;


    private void initViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        vipIcon = (ImageView) findViewById(R.id.iv_vip);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        listenerLayout = (LinearLayout) findViewById(R.id.layout_my_listener);
        stolenListenLayout = (LinearLayout) findViewById(R.id.layout_my_stole_listen);
        concernLayout = (LinearLayout) findViewById(R.id.layout_my_concern);
        askLayout = (LinearLayout) findViewById(R.id.layout_my_ask);
        infoLayout = (LinearLayout) findViewById(R.id.layout_my_info);
        shareLayout = (LinearLayout) findViewById(R.id.layout_my_share);
        titleView = (TextView) findViewById(R.id.title_textView);
        answerLayout = (LinearLayout) findViewById(R.id.layout_my_answer);
        backLayout = (LinearLayout) findViewById(R.id.btnBack);

        titleView.setText("我的资料");
        answerCountView = (TextView) findViewById(R.id.my_answer_count);
        questionCountView = (TextView) findViewById(R.id.my_question_count);
        concernCountView = (TextView) findViewById(R.id.my_concern_count);
        listenCountView = (TextView) findViewById(R.id.my_listen_count);
        stolenListenCountView = (TextView) findViewById(R.id.my__stole_listen_count);
        nameView = (TextView) findViewById(R.id.tv_name);
        positionView = (TextView) findViewById(R.id.tv_position);
        skillView = (TextView) findViewById(R.id.tv_major_skill);

        // A shared ImageLoader instance, with options built once: an empty URI shows bg_no_logo,
        // and images are cached in memory and on disk and scaled EXACTLY.
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        // A pull sends the same profile request again; the layout is finished in the reply
        // handler, not here.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                loadProfile();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    /**
     * Sent with a fresh CommonParams and RequestOptions and nothing set on either, with this
     * fragment as poster so the reply passes the posterClass filter.
     */
    private void loadProfile() {
        CommonParams requestParams = new CommonParams();
        RequestOptions requestOptions = new RequestOptions();
        networkRequester.post2(ApiUrls.ZD_ME_DETAIL,
                requestParams, ZdMeDetailResponseBean.class, this,
                requestOptions);
    }

    /**
     * Registers this fragment on the avatar, the back button and the seven rows; onClick tells
     * them apart by id.
     */
    private void setListeners() {
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        listenerLayout.setOnClickListener(this);
        stolenListenLayout.setOnClickListener(this);
        concernLayout.setOnClickListener(this);
        askLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        answerLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadProfile();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Avatar and share both open ZdAnswerPersonDetailActivity with zduid and the fromclass
        // string. Of the other rows, only ask passes zduid, and info passes the stored title and
        // description.
        switch (v.getId()) {
            case R.id.iv_avatar:
                intent = new Intent();
                intent.putExtra("zduid", userId);
                intent.putExtra("fromclass",
                        "ZdAnswerPersonDetailActivity");
                intent.setClass(context,
                        ZdAnswerPersonDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
            case R.id.layout_my_share:
                intent = new Intent();
                intent.putExtra("zduid", userId);
                intent.putExtra("fromclass",
                        "ZdAnswerPersonDetailActivity");
                intent.setClass(context,
                        ZdAnswerPersonDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_listener:
                intent = new Intent();
                intent.setClass(context, ZdMyListenerActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_stole_listen:
                intent = new Intent();
                intent.setClass(context, ZdSecretListenerActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_concern:
                intent = new Intent();
                intent.setClass(context, ZdMyConcernActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_my_ask:
                intent = new Intent();
                intent.setClass(context, ZdMyAskActivity.class);
                intent.putExtra("zduid", userId);
                startActivity(intent);
                break;
            case R.id.layout_my_info:
                intent = new Intent();
                intent.setClass(context, ZdMyInfoEditorActivity.class);
                intent.putExtra("userTitle", userTitle);
                intent.putExtra("description", description);
                startActivity(intent);
                break;
            case R.id.layout_my_answer:
                intent = new Intent();
                intent.setClass(context, MyAnswersActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        // setListeners must follow initViews, because it uses the views that initViews finds.
        super.onCreate(arg0);
        setContentView(R.layout.layout_personal_message);
        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZdMeDetailResponseBean event) {
        // Replies from other posters share this event type, so they are dropped; requestParams is
        // null-checked before posterClass is read.
        if (event == null || event.requestParams == null
                || event.requestParams.posterClass != MyProfileFragment.class)
            return;
        if (ApiUrls.ZD_ME_DETAIL.equals(event.requestParams.url)) {
            dismissLoading();

            // The refresh layout is finished on every reply for this URL, even when data or
            // content is null.
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(0);
            }

            // Views and stored fields change only when both data and content are present;
            // otherwise the earlier values stay.
            if (event.data != null && event.data.content != null) {
                int answerCount = event.data.content.answerCount;
                int askCount = event.data.content.askCount;
                String avatar = event.data.content.avatar;
                String avatarUrl = event.data.content.avatarUrl;
                description = event.data.content.description;
                int followQuestionCount = event.data.content.followQuestionCount;
                int followUserCount = event.data.content.followUserCount;
                int hasFollowed = event.data.content.hasFollowed;
                int listenCount = event.data.content.listenCount;
                String name = event.data.content.name;

                userId = event.data.content.uid;

                userTitle = event.data.content.userTitle;
                int vip = event.data.content.vip;

                // Only vip equal to 1 shows the badge.
                if (vip == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }

                nameView.setText(name);
                positionView.setText(userTitle);
                skillView.setText(description);

                // Counter mapping: listenCountView shows followUserCount, concernCountView
                // followQuestionCount, stolenListenCountView listenCount, questionCountView
                // askCount, and answerCountView answerCount.
                listenCountView.setText(String.valueOf(followUserCount));
                concernCountView.setText(String.valueOf(followQuestionCount));
                stolenListenCountView.setText(String.valueOf(listenCount));
                questionCountView.setText(String.valueOf(askCount));
                answerCountView.setText(String.valueOf(answerCount));

                // Loads from the avatar field; an empty value shows bg_no_logo through
                // displayOptions.
                imageLoader.displayImage(avatar, avatarView, displayOptions);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile on each resume, for example when returning from an activity opened
        // in onClick, but only while getUserVisibleHint is true.
        if (getUserVisibleHint()) {
            loadProfile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig config = event.requestParams;
        if (config != null
                && config.posterClass == MyProfileFragment.class) {
            // Only status 2 dismisses the loading indicator here; 0 and 1 do nothing.
            switch (event.status) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RequestHolder event) {
        // RequestHolder events from other posters are ignored; for this class, each one dismisses
        // the loading indicator.
        if (event.params.posterClass != MyProfileFragment.class)
            return;
        dismissLoading();
    }
}
