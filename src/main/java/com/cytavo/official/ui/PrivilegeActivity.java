/*
 * Shows a list of privilege goods under a header row and runs purchases through a pay dialog. The
 * list is loaded from the server on create, on a reload tap, on a refresh event, after an order is
 * created and after payment results or prepay errors. A purchase tap builds a DjPayWidgetDialog.
 * Its pay callback either calls createOrder, which passes the new order into the dialog if it is
 * still showing, or pays an existing order directly. Payment results pick one of three result
 * dialogs, and the failure dialog can start the pay flow again. Scrolling switches the title bar
 * between a transparent and an opaque background.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.PrivilegeAdapter;
import com.cytavo.official.bean.PrivilegeGoodsBean;
import com.cytavo.official.bean.PrivilegeOrderRequestBean;
import com.cytavo.official.bean.PrivilegeOrderResponseBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivilegeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PrivilegeActivity";
    private LinearLayout llBack;
    private TextView titleTextView;
    private RelativeLayout rlTitle;
    private TextView tvRecord;
    private LinearLayout pageNetLayout;
    private RelativeLayout emptyLayout;
    private TextView tvReload;

    private ListView lvPrivilege;
    private PrivilegeAdapter adapter;
    private LinearLayout headerLayout;
    /**
     * Each startPay call replaces this dialog, and createOrder's callbacks act on whatever dialog
     * it holds, but only while that dialog is showing.
     */
    private DjPayWidgetDialog payDialog;
    /**
     * Each result dialog field keeps only the most recently created instance, so onDestroy can
     * dismiss only that one.
     */
    private CustomSingleButtonDialog paySuccessDialog;
    private CustomSingleButtonDialog payPendingDialog;
    private CustomDialog payFailedDialog;
    private CustomSingleButtonDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        titleTextView = (TextView) findViewById(R.id.title_textView);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(this);

        pageNetLayout = (LinearLayout) findViewById(R.id.ll_page_net);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_privilege_empty);
        tvReload = (TextView) findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(this);


        lvPrivilege = (ListView) findViewById(R.id.lv_privilege);
        // The header is inflated without a parent, so the ListView supplies its layout params when
        // it is added as a header.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_privilege_header, null, false);
        lvPrivilege.setHeaderDividersEnabled(false);
        // On a fresh create the count is zero, so the header is added exactly once and is
        // selectable.
        if (lvPrivilege.getHeaderViewsCount() <= 0) {
            lvPrivilege.addHeaderView(headerLayout, null, true);
        }

        adapter = new PrivilegeAdapter(this);
        // The header is added before setAdapter because older Android versions require headers to
        // be added first.
        lvPrivilege.setAdapter(adapter);

        loadPrivilegeGoods();

        adapter.setPurchaseListener(new PrivilegeAdapter.PurchaseListener() {
            @Override
            public void onPurchaseClick(int position) {
                // The position comes from PrivilegeAdapter's own callback; if the item is null,
                // startPay returns without doing anything.
                PrivilegeGoodsBean.Good appointedGood = adapter.getItem(position);
                // A null order id means the next pay click creates a new order before paying.
                startPay(appointedGood, null);
            }
        });

        lvPrivilege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView's header wrapper reports id -1 for the header row, so taps on the
                // header are ignored. Any other id is used as an index into the adapter's goods.
                if (id != -1) {
                    PrivilegeGoodsBean.Good good = adapter.getItem((int) id);
                    // Only goods flagged 1 as bought react to a row tap, which shows a message
                    // that the service is already purchased.
                    if (good.getBought() == 1) {
                        showMessageDialog("已购买了服务");
                    }
                }
            }
        });

        lvPrivilege.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int firstVisibleItem = 0;
            // Height and top of list rows, keyed by adapter position, where position 0 is the
            // header. Entries are updated in place and never removed.
            private SparseArray<ItemMetrics> itemMetrics = new SparseArray<>(0);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                // Only the first visible child is measured on each callback, so rows skipped
                // during a fast fling have no entry and count as zero height.
                View itemView = view.getChildAt(0);
                if (itemView != null) {
                    ItemMetrics metrics = itemMetrics.get(firstVisibleItem);
                    if (null == metrics) {
                        metrics = new ItemMetrics();
                    }
                    metrics.height = itemView.getHeight();
                    metrics.top = itemView.getTop();
                    // append falls back to put when the key is not larger than the last key, so
                    // revisiting a row overwrites its entry.
                    itemMetrics.append(firstVisibleItem, metrics);
                    // The title turns opaque once the scroll passes the first visible row's height
                    // less the title height. For example, with a 600 px row and a 100 px title,
                    // the threshold is 500 px.
                    if (getScrolledDistance() >= itemView.getHeight() - rlTitle.getHeight()) {
                        rlTitle.setBackgroundResource(R.color.privilege_title);
                    } else {
                        rlTitle.setBackgroundResource(R.color.privilege_title_transparent);
                    }
                }
            }

            // Adds the recorded heights of all rows above the first visible one, then subtracts
            // that row's top, which is zero or negative. For example, if row 0 is 600 high and row
            // 1 is first visible with top -50, the result is 600 + 50 = 650.
            private int getScrolledDistance() {
                int scrollY = 0;
                int item = 0;
                while (item < firstVisibleItem) {
                    ItemMetrics metrics = itemMetrics.get(item);
                    if (null != metrics) {
                        scrollY += metrics.height;
                    }
                    item++;
                }
                // After the loop, item equals firstVisibleItem. A missing entry counts as top 0.
                ItemMetrics itemMetrics = this.itemMetrics.get(item);
                if (null == itemMetrics) {
                    itemMetrics = new ItemMetrics();
                }
                return scrollY - itemMetrics.top;
            }

            class ItemMetrics {
                int height = 0;
                int top = 0;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_record:
                startActivity(new Intent(this, PrivilegeRecordActivity.class));
                break;
            // The reload link sits on the network error page shown by loadPrivilegeGoods.
            case R.id.tv_reload:
                loadPrivilegeGoods();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so that their callbacks do not update
        // views of a finished activity.
        RequestManager.getInstance().cancelAll(TAG);
        // Dialogs still showing are dismissed before super.onDestroy so that their windows do not
        // outlive the activity.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
            paySuccessDialog.dismiss();
        }
        if (payPendingDialog != null && payPendingDialog.isShowing()) {
            payPendingDialog.dismiss();
        }
        if (payFailedDialog != null && payFailedDialog.isShowing()) {
            payFailedDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread, so the list reload and its view changes run
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPrivilegeEvent event) {
        loadPrivilegeGoods();
    }

    /**
     * 创建订单
     */
    private void createOrder(int goodsId) {
        RequestOptions options = new RequestOptions();
        PrivilegeOrderRequestBean bean = new PrivilegeOrderRequestBean();
        bean.setGoodsId(goodsId);
        // The order is created for the chosen good. On success, the order id and goods id are
        // handed to the open pay dialog.
        RequestManager.getInstance().post(ApiUrls.CREATE_PRIVILEGE_ORDER, bean, PrivilegeOrderResponseBean.class, options, this,
                new ResponseHandler<PrivilegeOrderResponseBean>() {
                    @Override
                    public void onSuccess(PrivilegeOrderResponseBean privilegeOrderResponseBean) {
                        super.onSuccess(privilegeOrderResponseBean);
                        // A response counts as success only if it is non-null, has code 0 and
                        // carries data. Anything else goes through onFailed(null).
                        if (privilegeOrderResponseBean != null && privilegeOrderResponseBean.code == 0 && privilegeOrderResponseBean.getData() != null) {
                            // If the user has already closed the pay dialog, the order is still
                            // created and the list is still reloaded, but no payment starts.
                            if (payDialog != null && payDialog.isShowing()) {
                                payDialog.payWithOrderData(privilegeOrderResponseBean.getData().getOrderId(), privilegeOrderResponseBean.getData().getGoodsId());
                            }
                            loadPrivilegeGoods();
                        } else {
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Shows an "order creation failed, try again later" toast and tells the
                        // open pay dialog that payment failed.
                        ToastFactory.showToast(mContext, "订单创建失败,请稍后再试");
                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.payFailed();
                        }
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.payFailed();
                        }
                    }
                }
        );
    }

    /**
     * 加载特权商品
     */
    private void loadPrivilegeGoods() {
        RequestOptions options = new RequestOptions();
        RequestManager.getInstance().post(ApiUrls.PRIVILEGE_GOODS, new CommonParams(), PrivilegeGoodsBean.class, options,
                this, new ResponseHandler<PrivilegeGoodsBean>() {
                    @Override
                    public void onSuccess(PrivilegeGoodsBean privilegeGoodsBean) {
                        super.onSuccess(privilegeGoodsBean);
                        // A null body, a non-zero code, missing data, or null or empty content all
                        // show the empty layout instead of the list.
                        if (privilegeGoodsBean == null || privilegeGoodsBean.code != 0
                                || privilegeGoodsBean.data == null || privilegeGoodsBean.data.getContent() == null
                                || privilegeGoodsBean.data.getContent().size() <= 0) {
                            // With no list to scroll under it, the title bar is made opaque and
                            // shows "My privileges".
                            rlTitle.setBackgroundColor(getResources().getColor(R.color.privilege_title));
                            titleTextView.setText("我的特权");
                            pageNetLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // With goods present, the title text is cleared and the background is left
                        // to the scroll listener.
                        titleTextView.setText("");
                        pageNetLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setGoods(privilegeGoodsBean.data.getContent());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart and onFinish bracket each request with the loading dialog.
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
                        // A missing network and a failed request share the same view, an opaque
                        // title with the reload page.
                        rlTitle.setBackgroundColor(getResources().getColor(R.color.privilege_title));
                        titleTextView.setText("");
                        emptyLayout.setVisibility(View.GONE);
                        pageNetLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        rlTitle.setBackgroundColor(getResources().getColor(R.color.privilege_title));
                        titleTextView.setText("");
                        emptyLayout.setVisibility(View.GONE);
                        pageNetLayout.setVisibility(View.VISIBLE);
                    }
                }
        );
    }


    /**
     * 交易处理中
     */
    private void showPendingDialog() {
        // Each show method creates a new dialog and overwrites its field. The button listener
        // dismisses through that field.
        payPendingDialog = new CustomSingleButtonDialog(mContext);
        // Tells the user that payment is still being confirmed and asks them not to pay twice.
        payPendingDialog.setMessage("支付状态确认中,请不要重复支付,如有疑问请联系客服");
        payPendingDialog.setSingleButton("知道了", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payPendingDialog.dismiss();
            }
        });
        payPendingDialog.show();
    }


    /**
     * 支付成功
     */
    private void showPaySuccessDialog() {
        paySuccessDialog = new CustomSingleButtonDialog(mContext);
        paySuccessDialog.setMessage("支付成功");
        paySuccessDialog.setSingleButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySuccessDialog.dismiss();
            }
        });
        paySuccessDialog.show();
    }

    private void showMessageDialog(String message) {
        messageDialog = new CustomSingleButtonDialog(mContext);
        messageDialog.setMessage(message);
        messageDialog.setSingleButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * 付款
     */
    private void startPay(final PrivilegeGoodsBean.Good good, final String orderId) {
        // A null good, such as an item the adapter could not return, ends the flow before any
        // dialog is built.
        if (null == good) {
            return;
        }
        // The pay dialog is built from the good's name, its allowed pay types and its rights text
        // and link.
        PayData payData = new DjPayWidgetDialog.PayDataBuilder(mContext)
                .setOrderTitle(good.getName())
                .setPayTypeList(good.getPayTypeList())
                .setRights(good.getRights(), good.getRightsUrl())
                .builder();
        payDialog = new DjPayWidgetDialog(this, payData);

        payDialog.setOnPayListener(new DjPayWidgetDialog.OnPayListener() {
            @Override
            public void onPayClick(PayType payType) {
                // Without an order id, createOrder runs first and then calls payWithOrderData.
                // With an order id, that order is paid directly.
                if (orderId == null) {
                    // 下单和付款
                    createOrder(good.getGoodsId());
                } else {
                    // 只付款
                    payDialog.payWithOrderData(orderId, good.getGoodsId());
                }
            }

            @Override
            public void onPayResult(String resultCode, PayStatus status, PayType payType) {
                // The list is reloaded on every result so that bought flags match the server
                // before the result dialog appears.
                loadPrivilegeGoods();
                if (status == PayStatus.SUCCESS) {
                    showPaySuccessDialog();
                } else if (status == PayStatus.INCONFIRM) {
                    showPendingDialog();
                } else if (status == PayStatus.FAILED) {
                    showPayFailedDialog(good, resultCode);
                }
            }

            @Override
            public void onPrepayError(String provideType) {
                // A prepay error only refreshes the list and shows no message of its own.
                loadPrivilegeGoods();
            }
        });

        payDialog.show();
    }

    private void showPayFailedDialog(final PrivilegeGoodsBean.Good good, final String orderId) {
        payFailedDialog = new CustomDialog(mContext);
        payFailedDialog.setTitle("支付失败");
        payFailedDialog.setMessage("您的订单付款失败，请重新支付");
        // The retry action is on the negative button and cancel is on the positive button.
        payFailedDialog.setNegativeButton("立即支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the pay flow for the same good. A non-null second argument makes the
                // next pay click skip creating an order.
                startPay(good, orderId);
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


}
