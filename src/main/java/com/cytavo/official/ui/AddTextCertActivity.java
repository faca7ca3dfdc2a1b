/*
 * Lets the user type one certificate name and submits it together with the certificates already
 * held. The list from the "certificateBean" extra plus the new name, with id 0, is serialized to
 * JSON and sent through NetworkManager. Each JSONInterpret callback posts its UI work through
 * runOnUiThread. On a response with code 0, the activity broadcasts the extended list to
 * CertificateActivity, returns the name as its result and finishes. Any other outcome shows a
 * toast and leaves the screen open.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.R;
import com.cytavo.official.bean.BaseBean;
import com.cytavo.official.bean.CertificateBean;
import com.cytavo.official.bean.ResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;

import java.util.ArrayList;

/**
 * 手动填写证书:连同已有证书一起提交,成功后把证书名称返回给证书界面
 */
public class AddTextCertActivity extends BaseCustomTitleActivity {

    private EditText certEdit;

    private ArrayList<CertificateBean> certificateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_cert, getString(R.string.user_info_zs));
        certEdit = (EditText) findViewById(R.id.edt_certificate);
        // A missing extra becomes an empty list, so submit() then sends only the newly typed
        // certificate.
        certificateList = (ArrayList<CertificateBean>) getIntent().getSerializableExtra("certificateBean");
        if (certificateList == null) {
            certificateList = new ArrayList<CertificateBean>();
        }
        title_btn_save.setBackgroundResource(R.drawable.topbar_save);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = certEdit.getText().toString().trim();
                // The name is trimmed first, so input made only of whitespace counts as empty and
                // nothing is sent.
                if (TextUtil.isEmpty(name)) {
                    ToastFactory.showToast(AddTextCertActivity.this, "请填写证书名称");
                } else {
                    submit(name);
                }
            }
        });
    }

    /**
     * Builds the payload from id and name only. For example, held certificates (3, "A") and (5,
     * "B") plus a typed "C" give three CertBean entries, the last one with id 0.
     */
    private void submit(final String name) {
        ArrayList<CertBean> certs = new ArrayList<CertBean>();
        for (CertificateBean bean : certificateList) {
            certs.add(new CertBean(bean.id, bean.name));
        }
        certs.add(new CertBean(0, name));
        RequestData data = new RequestData();
        // certs holds JSON text, so the certificate array is JSON-encoded a second time inside the
        // RequestData body.
        data.certs = JsonUtil.toJson(certs);
        NetworkManager.getInstance(this).asyncGetRequest(APIProtocol.SERVER_USERSERVICE + APIProtocol.ADDCERTIFICATE,
                JsonUtil.toJson(data), new JSONInterpret() {
                    @Override
                    public void interpret(String json) {
                        ResponseBean response = JsonUtil.parseResponse(json);
                        // A null parse result or any non-zero code counts as failure. The result
                        // is computed here, off the UI runnable, and captured as a final value for
                        // it.
                        final boolean ok = response != null && response.getCode() == 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!ok) {
                                    ToastFactory.showToast(AddTextCertActivity.this, getString(R.string.system_error));
                                    return;
                                }
                                CertificateBean bean = new CertificateBean();
                                bean.name = name;
                                // A copy is extended so that certificateList stays as received.
                                // The new bean gets only its name, with no id.
                                ArrayList<CertificateBean> updated = new ArrayList<CertificateBean>(certificateList);
                                updated.add(bean);
                                // The receiver gets the full list, old entries plus the new one,
                                // under the same "certificateBean" key this screen read.
                                Intent broadcast = new Intent(CertificateActivity.BROADCAST_UPDATACERT_ACTION);
                                broadcast.putExtra("certificateBean", updated);
                                sendBroadcast(broadcast);
                                Intent data = new Intent();
                                // The caller receives only the plain name, under "certificate".
                                data.putExtra("certificate", name);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void networkException(NetworkException ex) {
                        showToastOnUi(getString(R.string.network_error));
                    }

                    @Override
                    public void noNetwork() {
                        showToastOnUi(getString(R.string.network_null));
                    }

                    @Override
                    public void launchProgress() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void cancelProgress() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                            }
                        });
                    }
                });
    }

    private void showToastOnUi(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastFactory.showToast(AddTextCertActivity.this, message);
            }
        });
    }

    /**
     * Request body whose only field is the JSON text of the certificate list.
     */
    class RequestData extends BaseBean {
        String certs;
    }

    class CertBean {
        public int id;
        public String name;

        CertBean(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
