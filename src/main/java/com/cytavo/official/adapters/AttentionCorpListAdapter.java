/*
 * Shows the user's followed companies as a list, with a follow/unfollow button on each row.
 * getView binds each row from a shared list of company beans, and a button click calls
 * toggleFollow, which sends the company id and its current follow state to the server. On a
 * success code the callback flips isFollowed on the bean itself and posts MSG_FOLLOW_DONE to
 * uiHandler. The handler then restyles the button, tells the listener and posts three EventBus
 * events. The loading dialog is shown through onSend and closed by whichever result message
 * arrives.
 */
package com.cytavo.official.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Row data lives in companies, and each bean's isFollowed field is the only follow state; it is
 * changed in place after a successful request.
 */
public class AttentionCorpListAdapter extends AbstractListAdapter {

    /**
     * ############################
     * 消息常量
     * ############################
     */
    /** 关注状态已切换 */
    private static final int MSG_FOLLOW_DONE = 22;

    /** 刷新 */
    private static final int MSG_REFRESH = 33;

    /** 显示 */
    private static final int MSG_SHOW_LOADING = 444;

    /** 隐藏 */
    private static final int MSG_DISMISS_LOADING = 555555;

    /** 数据为空 */
    private static final int MSG_DATA_NULL = 777777;

    /** Network is null */
    private static final int MSG_NETWORK_NULL = 888888;

    /** Network is error */
    private static final int MSG_NETWORK_ERROR = 999999;

    /**
     * Declared with the other what-codes; uiHandler has no case for it.
     */
    private static final int MSG_TIMEOUT = 666666;

    /** 公司列表 */
    private ArrayList<AttentionCompanyBean> companies = new ArrayList<AttentionCompanyBean>();

    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * May stay null; it is only called after a successful toggle, and only when set.
     */
    private OnCompanySelectedListener listener;

    /**
     * Built in the constructor, so it is non-null whenever a message is handled.
     */
    private LoadingDialog loadingDialog;

    /** 处理UI主线程消息 */
    private UiHandler uiHandler = new UiHandler();

    /**
     * Each case except MSG_SHOW_LOADING ends by closing the loading dialog that onSend opened.
     */
    class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    loadingDialog.close();
                    AttentionCorpListAdapter.this.notifyDataSetChanged();
                    break;
                case MSG_DATA_NULL:
                    loadingDialog.close();
                    ToastFactory.getToast(context, context.getString(R.string.data_null)).show();
                    break;
                case MSG_NETWORK_NULL:
                    loadingDialog.close();
                    ToastFactory.getToast(context, context.getString(R.string.network_null)).show();
                    break;
                case MSG_NETWORK_ERROR:
                    loadingDialog.close();
                    ToastFactory.getToast(context, context.getString(R.string.network_error))
                            .show();
                    break;
                case MSG_SHOW_LOADING:
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    break;
                case MSG_DISMISS_LOADING:
                    loadingDialog.close();
                    break;
                // msg.obj is the FollowResult from toggleFollow, and its bean already holds the
                // new state.
                case MSG_FOLLOW_DONE:
                    loadingDialog.close();
                    FollowResult result = (FollowResult) msg.obj;
                    updateFollowView(result.bean.isFollowed, result.view);

                    if (listener != null) {
                        listener.onCompanySelected(result.bean);
                    }

                    // Maps the new state to a count delta: a bean that went from 0 to 1 gives 1
                    // and flag true; one that went from 1 to 0 gives -1 and flag false.
                    int type = result.bean.isFollowed == 1 ? 1 : -1;
                    MeCountChangeEvent event = new MeCountChangeEvent();
                    event.followCorpChangeCnt = type;
                    EventBus.getDefault().post(event);

                    RegetSlideCountsEvent event1 = new RegetSlideCountsEvent();
                    event1.countsType = 15;
                    EventBus.getDefault().post(event1);

                    CompanyIntrestedEvent event2 = new CompanyIntrestedEvent();
                    event2.company_id = result.bean.corp_id;
                    event2.flag = type == 1;
                    EventBus.getDefault().post(event2);
                    break;
            }
        }
    }

    /**
     * The context is cast to Activity for the loading dialog, so a non-Activity context throws
     * ClassCastException here.
     */
    public AttentionCorpListAdapter(Context context, ArrayList<AttentionCompanyBean> companies) {
        super(context);
        this.context = context;
        this.companies.clear();
        this.companies.addAll(companies);

        this.imageLoader = ImageLoader.getInstance();
        // Placeholder bg_no_logo is shown while loading and for an empty URI; images are cached in
        // memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType( ImageScaleType.EXACTLY).build();
        loadingDialog = new LoadingDialog((Activity)context);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position itself, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowHolder holder = null;
        final AttentionCompanyBean company;
        // A new row is inflated and its views cached in a FollowHolder tag only when no recycled
        // view is given; recycled rows reuse the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_attention_company, null);
            holder = new FollowHolder();
            holder.logo = (MyImageView) convertView.findViewById(R.id.logo);
            holder.logo.setCo(this.context.getResources().getColor(R.color.companylogo_bordor));
            holder.logo.setBorderwidth(2);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.nameVip = (TextView) convertView.findViewById(R.id.name_vip);
            holder.attentionButton = (LinearLayout) convertView.findViewById(R.id.attention);
            holder.quality = (TextView) convertView.findViewById(R.id.quality);
            convertView.setTag(holder);
        } else {
            holder = (FollowHolder) convertView.getTag();
        }
        company = (AttentionCompanyBean) getItem(position);
        // VIP and plain names use separate TextViews, and exactly one is made visible, so a
        // recycled row never shows both.
        if (company.isVip) {
            holder.nameVip.setText(company.corp_name);
            holder.nameVip.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setText(company.corp_name);
            holder.name.setVisibility(View.VISIBLE);
            holder.nameVip.setVisibility(View.GONE);
        }
        String area = "";
        String industry = "";
        // Null or empty city list leaves area as ""; one city shows that name; two or more show a
        // fixed multi-region label. Industries are handled the same way below.
        if (company.cityNames != null && !company.cityNames.isEmpty()) {
            if (company.cityNames.size() > 1) {
                area = "多个地区";
            } else {
                area = company.cityNames.get(0);
            }
        }

        if (company.corpIndtyNames != null && !company.corpIndtyNames.isEmpty()) {
            if (company.corpIndtyNames.size() > 1) {
                industry = "多个行业";
            } else {
                industry = company.corpIndtyNames.get(0);
            }
        }

        String quality = formatCompanyInfo(industry, area, company.corpQualityName);
        holder.quality.setText(quality);

        // Reset to the placeholder first so a recycled row does not show the previous company's
        // logo while the new one loads.
        holder.logo.setImageResource(R.drawable.bg_no_logo);
        imageLoader.displayImage(company.logo11Large, holder.logo, displayOptions);
        updateFollowView(company.isFollowed, holder.attentionButton);

        // The listener is set again on every bind so that it holds this position's company and not
        // one left over from a recycled row.
        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof LinearLayout) {
                    toggleFollow((LinearLayout) v, company);
                }
            }
        });

        return convertView;
    }

    public void replaceCompanies(ArrayList<AttentionCompanyBean> companies) {
        // A null argument is ignored and leaves the current list shown.
        if (companies != null) {
            this.companies.clear();
            this.companies.addAll(companies);
            this.notifyDataSetChanged();
        }
    }

    /**
     * action 1 gives the followed look (grey text, icon_subscribe); any other value gives the
     * follow look with title_bg text color.
     */
    private void updateFollowView(int action, LinearLayout v) {
        TextView textView = (TextView) v.findViewById(R.id.attention_text);
        if (action == 1) {
            textView.setText("已关注");
            textView.setTextColor(Color.parseColor("#cccccc"));
            v.setBackgroundResource(R.drawable.icon_subscribe);
        } else {
            textView.setText("关注");
            textView.setTextColor(this.context.getResources().getColor(R.color.title_bg));
            v.setBackgroundResource(R.drawable.icon_subscribe_pressed);
        }
    }

    /**
     * type carries the state before the toggle, for example 0 when the user taps to follow. The
     * bean is changed only on a response with code 0.
     */
    public void toggleFollow(final LinearLayout v, final AttentionCompanyBean company) {
        YesOrNo yesOrNo = new YesOrNo();
        yesOrNo.corpIds = company.corp_id + "";

        yesOrNo.type = company.isFollowed;
        NetworkManager.getInstance(context).requestSimple(ApiUrls.CORP_HOST + ApiUrls.FOLLOW_CORP,
                JsonUtil.toJson(yesOrNo), new ResultListener() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onSend() {
                        // Runs before the request is sent and opens the dialog that the result
                        // message later closes.
                        uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }

                    @Override
                    public void onResult(String result) {
                        LogUtils.d("json", "json=" + result);
                        BaseResponse res = JsonUtil.parseHttpResponse(result);
                        if (res != null && res.getCode() == 0) {
                            // Flips the state; the tracking event is recorded only for a new
                            // follow (0 to 1).
                            if (company.isFollowed == 0) {
                                EventTracker.onEvent(context, context.getResources().getString(R.string.FOLLOW_REGISTER).trim());
                                company.isFollowed = 1;
                            } else {
                                company.isFollowed = 0;
                            }

                            // The row view and bean travel together so the handler restyles the
                            // button that was clicked.
                            uiHandler.obtainMessage(MSG_FOLLOW_DONE, new FollowResult(v, company)).sendToTarget();
                        } else {
                            // On a null response or a non-zero code the bean keeps its old state
                            // and only an error toast is shown.
                            int action = company.isFollowed;
                            uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                        }
                    }

                    @Override
                    public void onNoNetwork() {
                        uiHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    }

                    @Override
                    public void onFailure(NetworkException ne) {

                    }
                });
    }

    /**
     * Message payload from the network callback to uiHandler.
     */
    static final class FollowResult {

        LinearLayout view;

        AttentionCompanyBean bean;

        public FollowResult(LinearLayout view, AttentionCompanyBean bean) {
            this.view = view;
            this.bean = bean;
        }
    }


    /**
     * Views of one row, kept as the row's tag so findViewById runs only when a row is inflated.
     */
    static final class FollowHolder {

        public MyImageView logo;

        public TextView name;

        public TextView nameVip;

        public LinearLayout attentionButton;

        public TextView quality;
    }

    /**
     * Request body serialized by JsonUtil.toJson in toggleFollow: corpIds is the company id as
     * text and type is the current isFollowed value.
     */
    class YesOrNo extends CommonParams {

        String corpIds;

        int type;
    }

    public void setOnCompanySelectedListener(OnCompanySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the updated bean after each successful follow toggle.
     */
    public static interface OnCompanySelectedListener {

        public void onCompanySelected(AttentionCompanyBean company);
    }

}
