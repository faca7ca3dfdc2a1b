/*
 * Shows a company's scale, quality, city, website and HTML introduction in a scrolling refresh
 * fragment, and adds a footer with two talent-pool buttons. loadData posts the corp-introduce
 * request for the host activity's corp id. Replies come back as EventBus events on the main
 * thread, and each handler drops events whose posterClass is not this class. Two flags,
 * corpOpenTalentLib and inTalentLib, decide which footer button is visible; they are read from
 * CompanyIndexUI when the footer is built and later replaced by CorpOpenTalentEvent. Join and quit
 * replies update inTalentLib here and in the activity, swap the buttons and post a CorpRenCaiEvent
 * to other subscribers.
 */
package com.cytavo.official.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.CorpInfoRequestBean;
import com.cytavo.official.bean.CorpIntroduceResponseBean;
import com.cytavo.official.bean.CorpOpenTalentEvent;
import com.cytavo.official.bean.CorpRenCaiEvent;
import com.cytavo.official.bean.CorpZxResposeBean;
import com.cytavo.official.dialogs.TalentPoolDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpStatusEvent;
import com.cytavo.official.http.RequestConfig;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * @ClassName: CompanyIntroFragment
 * @Description: 公司介绍
 */
public class CompanyIntroFragment extends ScrollRefreshFragment implements
        View.OnClickListener {
    /**
     * Company bean taken from the activity in createFooterView; its name goes into the talent-pool
     * dialog after a join, so the footer must be built before that reply arrives.
     */
    private CompanyIndexBeanNew companyIndex;

    /**
     * Compared only against 1: when corpOpenTalentLib is 1, a value of 1 shows btn_pub1 and any
     * other value shows btn_pub.
     */
    private int inTalentLib;

    /**
     * Compared only against 1; any other value hides both footer buttons, whatever inTalentLib
     * holds.
     */
    private int corpOpenTalentLib;

    /**
     * Rebuilt before every post: flag 1 after the join dialog closes, flag 2 after a quit
     * succeeds.
     */
    private CorpRenCaiEvent renCaiEvent;

    /**
     * btn_pub, which sends the JOIN_TALENT_POOL request; null until createFooterView runs.
     */
    private LinearLayout pubButton;

    /**
     * btn_pub1, which sends QUIT_TALENT_POOL; every branch below leaves at most one of the two
     * buttons visible.
     */
    private LinearLayout pubSecondButton;

    private TextView scaleTextView, characterTextView, websiteTextView,
            cityTextView, introduceTextView;

    private GifImageView iconView;

    private TextView chatTextView;

    /**
     * Footer root inflated from R.layout.btn_talent and handed back to the base class.
     */
    private View talentView;

    // 人才推荐二维码
    private TalentPoolDialog qrCodeDialog;

    /**
     * Reads the corp id from the host activity, so the fragment must be attached to a
     * CompanyIndexUI; the reply arrives as a CorpZxResposeBean whose URL the handler compares with
     * JOIN_TALENT_POOL.
     */
    private void requestCorpZxInfo() {
        CorpInfoRequestBean requestParams = new CorpInfoRequestBean();
        requestParams.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
        networkRequester.post2(ApiUrls.JOIN_TALENT_POOL, requestParams,
                CorpZxResposeBean.class,
                CompanyIntroFragment.this, null);
    }

    /**
     * Same request shape as the join call, but the reply is parsed as a plain BaseResponse and
     * matched by the QUIT_TALENT_POOL URL in its handler.
     */
    private void requestCorpRenCai() {
        CorpInfoRequestBean requestParams = new CorpInfoRequestBean();
        requestParams.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
        networkRequester.post2(ApiUrls.QUIT_TALENT_POOL, requestParams,
                BaseResponse.class,
                CompanyIntroFragment.this, null);
    }

    private void initViews() {
        // Fills the inherited scrollView field from this layout.
        scrollView = (ScrollView) findViewById(R.id.corp_scrollview);
        scaleTextView = (TextView) findViewById(R.id.scale_tv);
        characterTextView = (TextView) findViewById(R.id.character_tv);
        websiteTextView = (TextView) findViewById(R.id.website_tv);
        cityTextView = (TextView) findViewById(R.id.city_tv);
        introduceTextView = (TextView) findViewById(R.id.introduce_tv);
        iconView = (GifImageView) findViewById(R.id.icon);
    }

    @Override
    protected void loadData() {
        CorpInfoRequestBean requestParams = new CorpInfoRequestBean();
        requestParams.corpId = ((CompanyIndexUI) getActivity()).getCorpId();
        // Passing this fragment as poster makes the reply carry posterClass CompanyIntroFragment,
        // which every handler below filters on.
        networkRequester.post2(ApiUrls.HOST + ApiUrls.CORP_INTRODUCE,
                requestParams, CorpIntroduceResponseBean.class, this, null);
    }

    @Override
    public void onClick(View v) {
        // Only the two footer buttons register this listener; any other id falls through.
        switch (v.getId()) {
            case R.id.btn_pub:
                requestCorpZxInfo();
                break;

            case R.id.btn_pub1:
                requestCorpRenCai();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Layout and view lookup run in onCreate, so the text views exist before any introduce
        // reply is handled.
        setContentView(R.layout.layout_corp_introduce);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CorpIntroduceResponseBean event) {
        // Replies for other fragments share this event type on the bus, so anything not posted by
        // this class is ignored.
        if (event == null
                || event.requestParams.posterClass != CompanyIntroFragment.class) {
            return;
        }
        scaleTextView.setText(event.scaleName);
        characterTextView.setText(event.qualityName);
        cityTextView.setText(event.cityName);
        // An empty website shows the placeholder 暂无; an empty introduction leaves the text view
        // unchanged.
        if (StringUtils.isEmpty(event.websites)) {
            websiteTextView.setText("暂无");
        } else {
            websiteTextView.setText(event.websites);
        }
        if (!TextUtils.isEmpty(event.introduction)) {
            introduceTextView.setText(Html.fromHtml(event.introduction));
        }
    }

    @Override
    public View createFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        talentView = inflater.inflate(R.layout.btn_talent, null);
        pubButton = (LinearLayout) talentView
                .findViewById(R.id.btn_pub);
        pubSecondButton = (LinearLayout) talentView
                .findViewById(R.id.btn_pub1);
        chatTextView = (TextView) talentView
                .findViewById(R.id.tv_chat);

        // The starting button state comes from the activity when the footer is built; later
        // changes arrive through CorpOpenTalentEvent or the join and quit replies.
        inTalentLib = ((CompanyIndexUI) getActivity()).getInTalentLib();
        corpOpenTalentLib = ((CompanyIndexUI) getActivity())
                .getCorpOpenTalentLib();
        companyIndex = ((CompanyIndexUI) getActivity()).getCompanyBean();

        // Example: open 1 and in 0 shows only btn_pub; open 1 and in 1 shows only btn_pub1; open 0
        // hides both.
        if (corpOpenTalentLib == 1) {
            if (inTalentLib == 1) {
                pubSecondButton.setVisibility(View.VISIBLE);
                pubButton.setVisibility(View.GONE);
            } else {
                pubSecondButton.setVisibility(View.GONE);
                pubButton.setVisibility(View.VISIBLE);
            }
        } else {
            pubButton.setVisibility(View.GONE);
            pubSecondButton.setVisibility(View.GONE);
        }

        pubButton.setOnClickListener(this);
        pubSecondButton.setOnClickListener(this);
        return talentView;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(HttpStatusEvent event) {
        RequestConfig config = event.requestParams;
        if (config != null && config.posterClass == CompanyIntroFragment.class) {
            // Status 0 shows the loading indicator, 1 and 2 dismiss it, and other values are
            // ignored.
            switch (event.status) {
                case 0:
                    showLoading();
                    break;
                case 1:
                    dismissLoading();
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
    public void onEventMainThread(CorpOpenTalentEvent event) {
        // Before createFooterView runs the buttons are null, so the event is dropped and the
        // stored flags are not updated either.
        if (pubButton == null || pubSecondButton == null) {
            return;
        }
        corpOpenTalentLib = event.isCorpOpenTalentLib;
        inTalentLib = event.isInTalentLib;

        // Same three-way choice as in createFooterView; the two must stay in step.
        if (corpOpenTalentLib == 1) {
            if (inTalentLib == 1) {
                pubSecondButton.setVisibility(View.VISIBLE);
                pubButton.setVisibility(View.GONE);
            } else {
                pubSecondButton.setVisibility(View.GONE);
                pubButton.setVisibility(View.VISIBLE);
            }
        } else {
            pubButton.setVisibility(View.GONE);
            pubSecondButton.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CorpZxResposeBean event) {
        // The URL check limits this handler to replies of the join request.
        if (event == null
                || event.requestParams.posterClass != CompanyIntroFragment.class
                || !ApiUrls.JOIN_TALENT_POOL
                .equals(event.requestParams.url))
            return;
        // Only code 0 changes state; any other code leaves the buttons and flags untouched.
        if (event.code == 0) {
            dismissLoading();
            inTalentLib = 1;
            ((CompanyIndexUI) getActivity()).setInTalentLib(1);
            pubSecondButton.setVisibility(View.VISIBLE);
            pubButton.setVisibility(View.GONE);
            // Built from the company name and the reply's qrcodeUrl, item1 and item2, so
            // companyIndex and event.data must both be non-null.
            qrCodeDialog = new TalentPoolDialog(getActivity(),
                    companyIndex.getName(), event.data.qrcodeUrl,
                    event.data.item1, event.data.item2);
            // The close button and a cancel both post a new CorpRenCaiEvent with flag 1, so
            // subscribers are told whichever way the dialog ends.
            qrCodeDialog.findViewById(R.id.iv_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (qrCodeDialog != null) {
                                qrCodeDialog.dismiss();
                            }
                            renCaiEvent = null;
                            renCaiEvent = new CorpRenCaiEvent();
                            renCaiEvent.flag = 1;
                            EventBus.getDefault().post(renCaiEvent);
                        }
                    });
            qrCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    renCaiEvent = null;
                    renCaiEvent = new CorpRenCaiEvent();
                    renCaiEvent.flag = 1;
                    EventBus.getDefault().post(renCaiEvent);
                }
            });
            qrCodeDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResponse event) {
        // Matching QUIT_TALENT_POOL keeps other BaseResponse replies posted by this fragment out
        // of this handler.
        if (event == null
                || event.requestParams.posterClass != CompanyIntroFragment.class
                || !ApiUrls.QUIT_TALENT_POOL
                .equals(event.requestParams.url))
            return;
        if (event.code == 0) {
            dismissLoading();
            inTalentLib = 0;
            ((CompanyIndexUI) getActivity()).setInTalentLib(0);
            // Posts flag 2 to other subscribers, then switches the footer back to btn_pub.
            renCaiEvent = null;
            renCaiEvent = new CorpRenCaiEvent();
            renCaiEvent.flag = 2;
            EventBus.getDefault().post(renCaiEvent);
            pubButton.setVisibility(View.VISIBLE);
            pubSecondButton.setVisibility(View.GONE);
        }
    }
}
