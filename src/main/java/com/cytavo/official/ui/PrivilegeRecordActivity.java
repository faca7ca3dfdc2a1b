/*
 * Shows the user's privilege purchase orders in a list with a tappable header, and lets them pay
 * for an order through a payment dialog. onCreate wires the views and loads the orders, and each
 * buy click in the adapter goes through startPay to showPayDialog. A pay click either creates a
 * new order first (createOrder passes its id back to the open dialog) or pays an existing order
 * id. A payment result reloads the list, posts RefreshPrivilegeEvent and shows a success, pending
 * or failure dialog; the failure dialog retries with the same order id. The dialog fields are
 * reassigned each time they are shown, and onDestroy dismisses whichever ones are still showing.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PrivilegeRecordAdapter;
import com.cytavo.official.bean.PrivilegeOrderRequestBean;
import com.cytavo.official.bean.PrivilegeOrderResponseBean;
import com.cytavo.official.bean.PrivilegeOrdersBean;
import com.cytavo.official.eventbus.RefreshPrivilegeEvent;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.pay.DjPayWidgetDialog;
import com.cytavo.official.pay.PayData;
import com.cytavo.official.pay.PayStatus;
import com.cytavo.official.pay.PayType;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.ToastFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 特权购买记录
 */
public class PrivilegeRecordActivity extends BaseCustomTitleActivity implements View.OnClickListener {
    /**
     * Passed to RequestManager.cancelAll in onDestroy.
     */
    private static final String TAG = "PrivilegeRecordActivity";
    //用view 填充header
    private LinearLayout headerView;
    private TextView reloadButton;
    private LinearLayout netLayout;
    private LinearLayout emptyLayout;
    private ListView listView;
    private PrivilegeRecordAdapter adapter;
    /**
     * Holds the most recently built pay dialog. createOrder's callbacks act on it only while it is
     * showing, so a response that arrives after the dialog is dismissed changes nothing in it.
     */
    private DjPayWidgetDialog payDialog;
    private CustomSingleButtonDialog paySuccessDialog;
    private CustomSingleButtonDialog payConfirmDialog;
    private CustomDialog payFailedDialog;

    @Override
    public void onClick(View v) {
        // The title button opens the help list. The reload button on the network-error layout runs
        // loadOrders again.
        switch (v.getId()) {
            case R.id.ll_title_btn_save:
                openQuestionList();
                break;
            case R.id.tv_reload:
                loadOrders();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_record, "特权购买记录");
        title_btn_save.setBackgroundResource(R.drawable.icon_question);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);
        netLayout = (LinearLayout)findViewById(R.id.ll_page_net);
        emptyLayout = (LinearLayout)findViewById(R.id.ll_page_empty);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(this);
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_privilege_record_header, null, false);
        listView = (ListView)findViewById(R.id.lv_privilege_record);
        // Guards against adding the header twice if this runs again on the same ListView.
        if (listView.getHeaderViewsCount() <= 0) {
            listView.addHeaderView(headerView, null, true);
        }
        adapter = new PrivilegeRecordAdapter(this);
        listView.setAdapter(adapter);
        loadOrders();
        adapter.setOnBuyClickListener(new PrivilegeRecordAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(int position, int type) {
                // The type comes from the adapter and chooses the flow in startPay: 1 creates a
                // new order, 2 continues paying the order's existing id.
                startPay(adapter.getItem(position),type);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表头部时打开常见问题
                if (id==-1&&position==0){
                    openQuestionList();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancels pending requests so their callbacks do not touch views or dialogs of a destroyed
        // activity.
        RequestManager.getInstance().cancelAll(TAG);
        // Open dialogs are dismissed before super.onDestroy so none are left attached to the
        // finished window.
        if (payDialog != null && payDialog.isShowing())
            payDialog.dismiss();
        if (paySuccessDialog != null && paySuccessDialog.isShowing())
            paySuccessDialog.dismiss();
        if (payConfirmDialog != null && payConfirmDialog.isShowing())
            payConfirmDialog.dismiss();
        if (payFailedDialog != null && payFailedDialog.isShowing())
            payFailedDialog.dismiss();
        super.onDestroy();
    }

    /**
     * 创建订单
     */
    private void createOrder(int goodsId) {

        RequestOptions options = new RequestOptions();
        PrivilegeOrderRequestBean bean = new PrivilegeOrderRequestBean();
        bean.setGoodsId(goodsId);
        RequestManager.getInstance().post(ApiUrls.createPrivilegeOrder, bean, PrivilegeOrderResponseBean.class, options, this, new ResponseHandler<PrivilegeOrderResponseBean>() {
            @Override
            public void onSuccess(PrivilegeOrderResponseBean bean) {
                super.onSuccess(bean);
                // Only code 0 with data counts as success. Anything else goes through
                // onFailed(null), which shows the toast and marks the open pay dialog as failed.
                if (bean != null && bean.code == 0 && bean.getData() != null) {
                    // Hands the server's new order id to the dialog so it continues paying with
                    // it, then reloads so the new order appears in the list.
                    if (payDialog != null && payDialog.isShowing())
                        payDialog.payWithOrderData(bean.getData().getOrderId(), bean.getData().getGoodsId());
                    //需要重新刷新列表
                    loadOrders();
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Does not call super; the toast and dialog failure stand in for it.
                ToastFactory.showToast(mContext, "订单创建失败,请稍后再试");
                if (payDialog != null && payDialog.isShowing())
                    payDialog.payFailed();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                if (payDialog != null && payDialog.isShowing())
                    payDialog.payFailed();
            }
        });
    }

    private void loadOrders() {
        RequestOptions options = new RequestOptions();
        RequestManager.getInstance().post(ApiUrls.privilegeOrderList, new CommonParams(), PrivilegeOrdersBean.class, options, this, new ResponseHandler<PrivilegeOrdersBean>() {
            @Override
            public void onSuccess(PrivilegeOrdersBean bean) {
                super.onSuccess(bean);
                // The list is filled only when code is 0 and content is non-empty. A null bean, a
                // non-zero code or an empty list shows the empty layout instead.
                if (bean != null && bean.code == 0 && bean.data != null && bean.data.getContent() != null && bean.data.getContent().size() > 0) {
                    netLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setOrders(bean.data.getContent());
                } else {
                    netLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                // A failed request hides the empty layout and shows the network layout with its
                // reload button.
                netLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog covers the whole request and is closed in onFinish.
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                netLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    private void openQuestionList() {
        // Opens the help question page inside PrivilegeGuideActivity with its share button turned
        // off.
        Intent intent = new Intent(this, PrivilegeGuideActivity.class);
        intent.putExtra("url", "https://app.example/h5/help/question/questionlist");
        intent.putExtra("hasShareBtn", false);
        startActivity(intent);
    }

    private void showPayConfirmDialog() {
        // A new dialog is built on every call and replaces the field, so onDestroy can only
        // dismiss the latest one.
        payConfirmDialog = new CustomSingleButtonDialog(mContext);
        payConfirmDialog
                .setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");

        payConfirmDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payConfirmDialog.dismiss();
            }
        });
        payConfirmDialog.show();
    }

    private void showPaySuccessDialog() {
        paySuccessDialog = new CustomSingleButtonDialog(mContext);
        paySuccessDialog
                .setMessage("支付成功");

        paySuccessDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySuccessDialog.dismiss();
            }
        });
        paySuccessDialog.show();
    }

    /**
     * order and orderId come from onPayResult. Retrying keeps the same order id, so no new order
     * is created.
     */
    private void showPayFailedDialog(final PrivilegeOrdersBean.Order order, final String orderId) {
        payFailedDialog = new CustomDialog(mContext);
        payFailedDialog.setTitle("支付失败");
        payFailedDialog
                .setMessage("您的订单付款失败，请重新支付");
        payFailedDialog.setNegativeButton("立即支付", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the new pay dialog before this one is dismissed.
                startPay(order, orderId);
                payFailedDialog.dismiss();
            }
        });
        payFailedDialog.setPositiveButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payFailedDialog.dismiss();
            }
        });
        payFailedDialog.show();
    }

    /**
     * 1：创建订单，2：使用已有订单继续支付
     */
    private void startPay(final PrivilegeOrdersBean.Order order, final int actionType) {
        // With a null orderId, showPayDialog acts on actionType. A value other than 1 or 2 shows
        // the dialog, but a pay click then does nothing.
        showPayDialog(order, actionType, null);
    }

    private void startPay(PrivilegeOrdersBean.Order order, String orderId) {
        // The -1 is never read, because a non-null orderId takes priority in onPayClick.
        showPayDialog(order, -1, orderId);
    }

    private void showPayDialog(final PrivilegeOrdersBean.Order order, final int actionType, final String orderId) {
        // A null order, for example from an out-of-range adapter position, shows no dialog at all.
        if (order == null) {
            return;
        }
        // The dialog shows the order's goods name, the pay types it allows and its rights text and
        // link.
        final PayData data = new DjPayWidgetDialog.PayDataBuilder(mContext)
                .setOrderTitle(order.getGoodsName())
                .setPayTypeList(order.getPayTypeList())
                .setRights(order.getRights(), order.getRightsUrl())
                .builder();
        payDialog = new DjPayWidgetDialog(this, data);
        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
            @Override
            public void onPayClick(PayType type) {
                // Example: a buy click with type 1 calls createOrder(goodsId), and its onSuccess
                // then calls payWithOrderData(newId, goodsId). Type 2 calls
                // payWithOrderData(order.getOrderId(), goodsId) directly. A retry from the failure
                // dialog passes its orderId here.
                if (orderId == null) {
                    if (actionType == 1)
                        createOrder(order.getGoodsId());
                    else if (actionType == 2)
                        payDialog.payWithOrderData(order.getOrderId(), order.getGoodsId());
                } else {
                    payDialog.payWithOrderData(orderId, order.getGoodsId());
                }
            }

            @Override
            public void onPayResult(String orderId, PayStatus resultStatus, PayType type) {
                //刷新订单列表
                loadOrders();
                //通知刷新特权状态
                EventBus.getDefault().post(new RefreshPrivilegeEvent());
                // A status other than these three still refreshes the list but shows no dialog.
                if (resultStatus == PayStatus.SUCCESS) {
                    showPaySuccessDialog();
                } else if (resultStatus == PayStatus.INCONFIRM) {
                    showPayConfirmDialog();
                } else if (resultStatus == PayStatus.FAILED) {
                    showPayFailedDialog(order, orderId);
                }
            }

            @Override
            public void onPrepayError(String msg) {
                // A prepay error refreshes the list and the privilege state but shows no result
                // dialog.
                loadOrders();
                EventBus.getDefault().post(new RefreshPrivilegeEvent());
            }
        });
        payDialog.show();
    }


}
