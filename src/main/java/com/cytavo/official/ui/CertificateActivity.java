/*
 * Shows the user's certificate list, seeded from a serialized list in the launching Intent, and
 * lets the user add or delete entries. An entry is added either through a dictionary picker or
 * through AddTextCertActivity, whose result comes back through onActivityResult. A dictionary add
 * or a delete sends the complete intended list to the server. MyJSONInterpret turns the reply into
 * messages for MyHandler, which changes the local list on the handler's thread and broadcasts the
 * new list. The field certificateBean carries the pending entry from request to reply, so it must
 * be set before editCertificate is called.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytavo.official.R;
import com.cytavo.official.adapters.CertificateAdapter;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictDialogImpl;
import com.cytavo.official.dictdialog.DictUnit;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtils;
import com.cytavo.official.widget.AddCertDialog;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * 证书界面
 */
public class CertificateActivity extends BaseCustomTitleActivity implements
        View.OnClickListener, CertificateAdapter.DeleteCert {

    /**
     * Action of the broadcast sent after a successful add or delete; its "certificateBean" extra
     * holds the whole current list.
     */
    public static final String BROADCAST_UPDATACERT_ACTION = "com.update.cert";

    /**
     * Message codes for MyHandler; they only need to be distinct from one another within this
     * class.
     */
    private static final int SHOW_DIALOG = 10001;

    private static final int REQUEST_DATA_SUCCESS = 10002;

    private static final int HIDE_REFRESH_VIEW = 10003;

    private static final int NETWORK_ERROR = 10004;

    private static final int NETWORK_NULL = 10005;

    private static final int DELETE_DATA_SUCCESS = 10006;

    private LinearLayout mAddCertificateBtn;

    private CertificateAdapter mCertificateAdapter;

    private ListView mCertificateLV;

    /**
     * Shared by reference with CertificateAdapter, so every change must be followed by
     * notifyDataSetChanged for the ListView to update.
     */
    private ArrayList<CertificateBean> mCertificateList = new ArrayList<CertificateBean>();

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, which for
     * an activity field initializer is the main thread.
     */
    private MyHandler mHandler = new MyHandler();

    /**
     * Entry the current request concerns: REQUEST_DATA_SUCCESS appends it and DELETE_DATA_SUCCESS
     * removes it.
     */
    private CertificateBean certificateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate, getResources().getString(R.string.user_info_zs));

        initView();
        initData();
    }

    private void initView() {

        mAddCertificateBtn = (LinearLayout) findViewById(R.id.add_certificate_btn);
        mCertificateLV = (ListView) findViewById(R.id.certificate_dissplay);

        mAddCertificateBtn.setOnClickListener(this);

        mCertificateAdapter = new CertificateAdapter(CertificateActivity.this,
                mCertificateList, this);
        mCertificateLV.setAdapter(mCertificateAdapter);

    }

    private void initData() {
        // 获取传递的data
        ArrayList<CertificateBean> certificateList = (ArrayList<CertificateBean>) getIntent().getSerializableExtra(
                "certificateBean");
        // A missing extra or an empty list leaves the screen empty; otherwise the entries are
        // copied into the adapter's list.
        if (certificateList == null || certificateList.size() == 0) {
            return;
        } else {
            mCertificateList.addAll(certificateList);
            mCertificateAdapter.notifyDataSetChanged();
        }

    }

    private void showCertificateDialog() {
        // A picked dictionary item becomes the pending entry and is submitted as an add (type 0).
        IDictDialog idDictDialog = DictDialogFactory.createDictDialog(
                IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, mContext,
                DictDataManager.DictType.ASSETS_CERTIFICATE);
        idDictDialog.setTitle("证书");
        idDictDialog.setonItemClickListener(new DictDialogImpl.DictItemClickListener() {
            @Override
            public void onDictItemClick(DictUnit value) {

                CertificateBean certificateBean = new CertificateBean();
                certificateBean.id = value.id;
                certificateBean.name = value.name;

                CertificateActivity.this.certificateBean = certificateBean;
                editCertificate(value.id, value.name, 0);
            }
        });
        idDictDialog.show();
    }

    /**
     * 提交证书数据
     * 
     * @param name
     */
    private void editCertificate(int id, String name, int type) {

        // Sends the full intended list rather than a change. Type 0 sends the current entries plus
        // the new one, and type 1 sends the current entries minus certificateBean. Example: with
        // [A, B], adding C sends [A, B, C] and deleting B sends [A]. Any other type sends an empty
        // list.
        CertBean mCertBean = new CertBean();
        mCertBean.id = id;
        mCertBean.name = name;

        ArrayList<CertBean> arrayList = new ArrayList<CertBean>();
        ArrayList<CertificateBean> mList = new ArrayList<CertificateBean>();
        // The loops below read this snapshot, so they do not see changes made to mCertificateList
        // while the list is being built.
        mList.addAll(mCertificateList);

        if (type == 0) {
            if (mList.size() > 0) {// 主要是为了比对 证书列表中 是否存在 选择的数据

                for (CertificateBean bean : mList) {
                    CertBean certBean = new CertBean();
                    certBean.id = bean.id;
                    certBean.name = bean.name;
                    // Duplicates are matched by name only, and ids are ignored. On a match a toast
                    // is shown and no request is sent.
                    if (name.equals(bean.name)) {
                        ToastFactory.showToast(this, "已添加过此证书");
                        return;
                    } else {
                        arrayList.add(certBean);
                    }
                }
            }
            arrayList.add(mCertBean);
        } else if (type == 1) {
            for (CertificateBean bean : mList) {
                // Compares by reference, so only the exact object handed to delete is dropped.
                // Entries that merely have the same id and name are kept.
                if (bean != certificateBean) {// 删除对应的 证书
                    CertBean certBean = new CertBean();
                    certBean.id = bean.id;
                    certBean.name = bean.name;
                    arrayList.add(certBean);
                }
            }
        }

        RequestData mRequestBean = new RequestData();
        // certs is already a JSON string, so the request body holds the list as JSON text inside
        // JSON.
        mRequestBean.certs = JsonUtil.toJson(arrayList);

        NetworkManager.getInstance(CertificateActivity.this).asyncGetRequest(
                APIProtocol.SERVER_USERSERVICE + APIProtocol.ADDCERTIFICATE,
                JsonUtil.toJson(mRequestBean),
                new MyJSONInterpret(type));

    }

    private void showSelectDialog() {
        AddCertDialog dialog = new AddCertDialog(CertificateActivity.this, R.style.CommonDialog);
        dialog.showDialog(new AddCertDialog.CommonDialogOnClickListener() {

            @Override
            public void onClickButtonTwo() {

                // Request code 0 is the case onActivityResult handles. The current list goes along
                // as a serializable extra.
                Intent intent = new Intent(CertificateActivity.this, AddTextCertActivity.class);
                intent.putExtra("certificateBean", mCertificateList);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onClickButtonOne() {

                showCertificateDialog();
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
        // 添加证书
            case R.id.add_certificate_btn:
                // The count is checked at click time: with 9 entries the chooser opens, and with
                // 10 only a toast is shown.
                if (mCertificateList.size() < 10) {
                    showSelectDialog();
                } else {
                    ToastFactory.showToast(this, "证书添加不能超过10个");
                }
                break;
        }
    }

    /* 添加证书成功回调 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // 当前界面跳转到添加证书界面，决定是否需要添加一个证书
            case 0:

                // A null Intent, as when the screen returns no result, adds nothing. The text
                // entry gets id 0 and is appended to the local list here.
                if (data != null) {

                    String certificate = data.getStringExtra("certificate");
                    CertificateBean bean = new CertificateBean();
                    bean.setId(0);
                    bean.setName(certificate);
                    certificateBean = bean;
                    mCertificateList.add(bean);
                    mCertificateAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void delete(CertificateBean bean) {
        // Null is ignored. The bean is stored as pending before the request, because the reply
        // handler removes whatever certificateBean holds.
        if (bean != null) {
            certificateBean = bean;
            editCertificate(bean.id, bean.name, 1);
        }
    }

    /**
     * Every list change that follows a server reply runs here, on the handler's thread, never on
     * the callback's thread.
     */
    class MyHandler extends Handler {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    showLoadingDialog();
                    break;
                case REQUEST_DATA_SUCCESS:
                    // Appends the pending entry, then broadcasts the whole updated list to
                    // listeners of BROADCAST_UPDATACERT_ACTION.
                    mCertificateList.add(certificateBean);
                    mCertificateAdapter.notifyDataSetChanged();
                    ToastFactory.getToast(CertificateActivity.this,
                            getString(R.string.add_certificate_success)).show();

                    Intent addIntent = new Intent(BROADCAST_UPDATACERT_ACTION);
                    addIntent.putExtra("certificateBean", mCertificateList);
                    sendBroadcast(addIntent);
                    break;
                case HIDE_REFRESH_VIEW:
                    closeLoadingDialog();
                    break;
                case NETWORK_ERROR:
                    closeLoadingDialog();
                    ToastFactory.getToast(CertificateActivity.this,
                            getString(R.string.network_error)).show();
                    break;
                case NETWORK_NULL:
                    closeLoadingDialog();
                    ToastFactory.getToast(CertificateActivity.this,
                            getString(R.string.network_null)).show();
                    break;
                case DELETE_DATA_SUCCESS:

                    // ArrayList.remove(Object) drops the first element that is equal to the
                    // pending bean.
                    mCertificateList.remove(certificateBean);
                    mCertificateAdapter.notifyDataSetChanged();
                    ToastFactory
                            .getToast(CertificateActivity.this,
                                    getString(R.string.delete_success))
                            .show();

                    Intent deleteIntent = new Intent(BROADCAST_UPDATACERT_ACTION);
                    deleteIntent.putExtra("certificateBean", mCertificateList);
                    sendBroadcast(deleteIntent);
                    break;
                default:
                    break;
            }
        };
    }

    /**
     * Maps network callbacks to handler messages. A zero response code gives REQUEST_DATA_SUCCESS
     * for type 0 and DELETE_DATA_SUCCESS for any other type. A non-zero code posts nothing, so the
     * list stays unchanged.
     */
    class MyJSONInterpret implements JSONInterpret {

        private int type;

        public MyJSONInterpret(int type) {
            this.type = type;
        }

        @Override
        public void interpret(String json) {
            LogUtils.i("json", json);
            ResponseBean mResponse = JsonUtil.parseResponse(json);
            if (mResponse.getCode() == 0) {
                if (type == 0) {
                    mHandler.sendEmptyMessage(REQUEST_DATA_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(DELETE_DATA_SUCCESS);
                }
            }
        }

        @Override
        public void launchProgress() {
            mHandler.sendEmptyMessage(SHOW_DIALOG);
        }

        @Override
        public void cancelProgress() {
            mHandler.sendEmptyMessage(HIDE_REFRESH_VIEW);
        }

        /**
         * Both failure paths close the loading dialog and show a toast, and the list is left
         * untouched.
         */
        @Override
        public void networkException(NetworkException networkException) {
            mHandler.obtainMessage(NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void noNetwork() {
            mHandler.obtainMessage(NETWORK_NULL).sendToTarget();
        }
    }

    /**
     * Request body: certs is the JSON-encoded list of CertBean entries.
     */
    class RequestData extends BaseBean {
        String certs;
    }

    /**
     * Only id and name go into certs, so other CertificateBean fields never reach this request.
     */
    class CertBean {
        public int id;
        public String name;
    }
}
