/*
 * Drives one payment from a dialog: the user picks a pay type and taps pay, then the listener gets
 * onPayClick and is to call payWithOrderData with the created order. That method posts a prepay
 * request. It then either checks the order status at once or launches WeChat Pay and waits for a
 * WxPayResultEvent that triggers the same check. The status reply ends the flow in finishPay,
 * which dismisses the dialog and reports SUCCESS, INCONFIRM or FAILED. The dialog is on EventBus
 * only between show and dismiss, so WeChat results outside that span are not seen.
 */
package com.cytavo.official.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.WebViewActivity;
import com.cytavo.official.widget.ToastFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 支付弹窗：显示订单标题、支付方式和权益说明。点击支付后由调用方下单，再用订单号向服务端预下单
 * (微信支付时调起微信，结果由WXPayEntryActivity以WxPayResultEvent发回)，支付结果以服务端的订单状态为准。
 */
public class DjPayWidgetDialog extends BaseDialog {

    /**
     * Whole URLs on ApiUrls.BASE_URL, built when this class loads.
     */
    private static final String PREPAY_URL = ApiUrls.BASE_URL + "/api/pay/prepay";
    private static final String PAY_STATUS_URL = ApiUrls.BASE_URL + "/api/pay/status";

    private final Activity activity;
    /**
     * The object the builder returned; payWithOrderData writes orderId and goodsId into it for the
     * later status check.
     */
    private final PayData payData;
    /**
     * Null until an enabled pay type is chosen; when every type is disabled it stays null, and the
     * pay button then only shows a toast.
     */
    private PayType selectedType;
    private OnPayListener onPayListener;
    private TextView payButton;
    private DjPayProgress payProgress;

    public interface OnPayListener {
        void onPayClick(PayType payType);

        void onPayResult(String orderId, PayStatus status, PayType payType);

        void onPrepayError(String msg);
    }

    public static class PayDataBuilder {
        private final PayData payData = new PayData();

        public PayDataBuilder(Context context) {
        }

        public PayDataBuilder setOrderTitle(String orderTitle) {
            payData.orderTitle = orderTitle;
            return this;
        }

        public PayDataBuilder setPayTypeList(List<PayType> payTypeList) {
            // A null list leaves the one already in payData.
            if (payTypeList != null) {
                payData.payTypeList = payTypeList;
            }
            return this;
        }

        public PayDataBuilder setRights(String rights, String rightsUrl) {
            payData.rights = rights;
            payData.rightsUrl = rightsUrl;
            return this;
        }

        /**
         * Returns the same PayData on each call, so setters called afterwards still change an
         * object already returned.
         */
        public PayData builder() {
            return payData;
        }
    }

    public DjPayWidgetDialog(Activity activity, PayData payData) {
        super(activity, R.style.dialog_change_card);
        this.activity = activity;
        this.payData = payData;
        setContentView(R.layout.dialog_dj_pay_widget);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_pay_title)).setText(payData.orderTitle);
        TextView rightsText = (TextView) findViewById(R.id.tv_pay_rights);
        rightsText.setText(payData.rights);
        rightsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no rights URL was given.
                if (!TextUtils.isEmpty(DjPayWidgetDialog.this.payData.rightsUrl)) {
                    Intent intent = new Intent(DjPayWidgetDialog.this.activity, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY, DjPayWidgetDialog.this.payData.rightsUrl);
                    DjPayWidgetDialog.this.activity.startActivity(intent);
                }
            }
        });
        payProgress = (DjPayProgress) findViewById(R.id.pay_progress);
        // payButton must be found before the loop below, because selectType sets its text.
        payButton = (TextView) findViewById(R.id.tv_pay);
        final RadioGroup typeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);
        // Iterates payTypeList, so the PayData passed in must carry a list.
        for (PayType type : payData.payTypeList) {
            RadioButton button = new RadioButton(activity);
            // Each button needs its own id for check and for findViewById in the change listener;
            // the tag carries its PayType back.
            button.setId(View.generateViewId());
            button.setTag(type);
            // Label is payWay, plus two spaces and payTips when tips are present.
            button.setText(TextUtils.isEmpty(type.payTips) ? type.payWay : type.payWay + "  " + type.payTips);
            button.setEnabled(type.payStatus != 2 && type.payStatus != 3); // 余额不足时不可选
            typeGroup.addView(button);
            // The first enabled type is picked, then any later enabled type with bSelected
            // replaces it. Example: A enabled, B disabled with bSelected, C enabled with bSelected
            // ends with C checked.
            if (button.isEnabled() && (selectedType == null || type.bSelected)) {
                selectType(type);
                typeGroup.check(button.getId());
            }
        }
        // Set after the loop, so the initial check calls above do not pass through this listener;
        // selectType is called directly there.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectType((PayType) group.findViewById(checkedId).getTag());
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedType == null) {
                    ToastFactory.showToast(DjPayWidgetDialog.this.activity, "请选择支付方式");
                    return;
                }
                // Blocks repeated taps until payFailed enables the button again.
                payButton.setEnabled(false);
                payProgress.setVisibility(View.VISIBLE);
                payProgress.setLoading();
                if (onPayListener != null) {
                    onPayListener.onPayClick(selectedType);
                }
            }
        });
    }

    private void selectType(PayType type) {
        selectedType = type;
        // Falls back to a fixed label when the type has no payButtonName.
        payButton.setText(TextUtils.isEmpty(type.payButtonName) ? "立即支付" : type.payButtonName);
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    /**
     * 用已创建的订单预下单并付款
     */
    public void payWithOrderData(String orderId, int goodsId) {
        // Stored so that checkPayStatus and the WeChat result handler know which order to query.
        payData.orderId = orderId;
        payData.goodsId = goodsId;
        // Captures the type at request time; requires a selected type, which the pay click checks
        // before onPayClick is called.
        final PayType type = selectedType;
        PrepayRequestBean bean = new PrepayRequestBean();
        bean.goodsId = goodsId;
        bean.orderId = orderId;
        bean.payType = type.payCode;
        RequestManager.getInstance().post(PREPAY_URL, bean, PrepayResponseBean.class, null, activity,
                new ResponseHandler<PrepayResponseBean>() {
                    @Override
                    public void onSuccess(PrepayResponseBean response) {
                        // A null reply or a non-zero code goes through onFailed, which resets the
                        // dialog and passes the message to onPrepayError.
                        if (response == null || response.code != 0) {
                            onFailed(response == null ? null : response.msg);
                        } else if (type.payCode != PayType.PAY_TYPE_WX) {
                            checkPayStatus(); // 积分、券等由服务端直接扣除
                        } else if (response.data == null || !sendWxPayReq(response.data)) {
                            // Reached for a WeChat reply without data or when sendReq returns
                            // false; it resets the dialog but does not call onPrepayError.
                            ToastFactory.showToast(activity, "未能打开微信支付");
                            payFailed();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        payFailed();
                        if (onPayListener != null) {
                            onPayListener.onPrepayError(msg);
                        }
                    }

                    @Override
                    public void onNoNet() {
                        // No network is handled like a prepay failure with no message.
                        onFailed(null);
                    }
                });
    }

    /**
     * Copies the prepay fields one to one into a PayReq, registers the app id with the WeChat API,
     * and returns what sendReq reports.
     */
    private boolean sendWxPayReq(PrepayResponseBean.Data data) {
        PayReq req = new PayReq();
        req.appId = data.appId;
        req.partnerId = data.partnerId;
        req.prepayId = data.prepayId;
        req.packageValue = data.packageValue;
        req.nonceStr = data.nonceStr;
        req.timeStamp = data.timeStamp;
        req.sign = data.sign;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, data.appId);
        api.registerApp(data.appId);
        return api.sendReq(req);
    }

    /**
     * 微信支付的结果(WXPayEntryActivity发出)：到服务端确认订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResultEvent event) {
        // Ignores results before payWithOrderData has set an order id.
        if (payData.orderId != null) {
            checkPayStatus();
        }
    }

    private void checkPayStatus() {
        PayStatusRequestBean bean = new PayStatusRequestBean();
        bean.orderId = payData.orderId;
        bean.goodsId = payData.goodsId;
        RequestManager.getInstance().post(PAY_STATUS_URL, bean, PayStatusResponseBean.class, null, activity,
                new ResponseHandler<PayStatusResponseBean>() {
                    @Override
                    public void onSuccess(PayStatusResponseBean response) {
                        // A null reply, a non-zero code or missing data all count as status 0,
                        // which maps to FAILED.
                        int orderStatus = response != null && response.code == 0 && response.data != null
                                ? response.data.orderStatus : 0;
                        // 2 gives SUCCESS, 1 gives INCONFIRM, anything else FAILED; for example
                        // orderStatus 1 reports INCONFIRM.
                        finishPay(orderStatus == 2 ? PayStatus.SUCCESS
                                : orderStatus == 1 ? PayStatus.INCONFIRM : PayStatus.FAILED);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // A failed status query leaves the outcome unknown, so it reports
                        // INCONFIRM rather than FAILED.
                        finishPay(PayStatus.INCONFIRM);
                    }

                    @Override
                    public void onNoNet() {
                        finishPay(PayStatus.INCONFIRM);
                    }
                });
    }

    private void finishPay(PayStatus status) {
        // dismiss also unregisters from EventBus, so no later WeChat result starts another query.
        dismiss();
        if (onPayListener != null) {
            // Reports the current selectedType, not the type captured in payWithOrderData.
            onPayListener.onPayResult(payData.orderId, status, selectedType);
        }
    }

    public void payFailed() {
        // Shows the failed state and enables the button again for a retry; callable from outside
        // the dialog too.
        payProgress.setFailed();
        payButton.setEnabled(true);
    }

    @Override
    public void show() {
        // The check avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Unregistering only when registered lets dismiss run even if show never did.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }
}
