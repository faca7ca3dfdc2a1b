/*
 * Lets the user log in to an outside resume source and fetch a resume for syncing. The login
 * button checks that a network exists and that both fields are non-empty, then sends the trimmed
 * account and password as JSON to a resume service path ending in the type read from the
 * "login_type" extra. The request callbacks only post messages to mHandler, which shows or closes
 * the loading dialog, shows toasts and, on success, opens SyncResumeUI. The parsed response is
 * stored in mResumeLoginBean before the success message is posted, and the handler reads that
 * field rather than the message object.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.cytavo.official.R;
import com.cytavo.official.bean.ResumeLoginBean;
import com.cytavo.official.bean.ResumeLoginResponseBean;
import com.cytavo.official.protocol.APIProtocol;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.JSONInterpret;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

/**同步简历动态界面
 */
@SuppressWarnings("InflateParams")
public class ResumeLoginUI extends BaseCustomTitleActivity implements
        View.OnClickListener {
    /**
     * Holds this activity; the handler casts it back to Activity to build the loading dialog.
     */
    private Context mContext;

    private EditText account_eit, account_pwd;
    /**
     * Login type from the "login_type" intent extra, 0 when absent; it picks the field hint, ends
     * the request path and fills the bean's type.
     */
    private int FromType;

    /**
     * What codes for mHandler; the values only need to differ from each other.
     */
    private final int MSG_ID_SHOW_DIALOG = 2004;
    private final int MSG_ID_DISMISS_DIALOG = 2007;

    private final int MSG_ID_FIND_SUCCESS = 2010;
    /**
     * MSG_ID_FAILED shows a fixed toast and ignores its obj, while MSG_ID_GET_FAILE shows the
     * String carried in obj as it is.
     */
    private final int MSG_ID_FAILED = 2011;
    private final int MSG_ID_GET_FAILE = 2012;

    private LoadingDialog mLoadingDialog;

    /**
     * Replaced by each parsed response in interpret; the success case in mHandler reads this
     * field, so it must hold the response before MSG_ID_FIND_SUCCESS is handled.
     */
    private ResumeLoginResponseBean mResumeLoginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resume_login,
                getString(R.string.sync_resume_title));
        mContext = this;

        // findView must run first because init sets a hint on account_eit, which findView looks
        // up.
        findView();
        init();
    }

    private void init() {
        mResumeLoginBean = new ResumeLoginResponseBean();
        // Type 3 and type 2 each get their own account hint; any other value keeps the hint from
        // the layout.
        FromType = getIntent().getIntExtra("login_type", 0);
        if (FromType == 3) {
            account_eit.setHint("请输入您的智联帐号");
        } else if (FromType == 2) {
            account_eit.setHint("请输入您的前程无忧帐号");
        }
    }

    private void findView() {
        account_eit = (EditText) findViewById(R.id.resume_account_eit);
        account_pwd = (EditText) findViewById(R.id.resume_pwd_eit);

        // The save button from the base title bar is hidden along with its container, because this
        // screen has nothing to save.
        title_btn_save.setBackgroundResource(R.drawable.topbar_save_selector);
        title_btn_save.setVisibility(View.GONE);
        ll_title_btn_save.setVisibility(View.GONE);
        findViewById(R.id.sync_resume_login_bt).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A network type of 0 means no connection, so only a toast is shown and no
                        // request is sent.
                        if (BaseRequest.getNetworkType(mContext) == 0) {
                            ToastFactory
                                    .getToast(mContext,
                                            getString(R.string.network_null))
                                    .show();
                        } else {
                            if (checkInfo()) {
                                ResumeLogin(FromType);
                            }
                        }
                    }
                });
    }

    /**
     * Both fields are trimmed first, so input made only of spaces counts as empty and blocks the
     * request.
     */
    protected boolean checkInfo() {
        // 用户名或密码为空处理
        if (TextUtil.isEmpty(account_eit.getText().toString().trim())
                || TextUtil
                .isEmpty(account_pwd.getText().toString().trim())) {
            ToastFactory.getToast(mContext, "请填写正确的用户名和密码！").show();
            return false;
        } else {
            return true;
        }
    }

    @SuppressWarnings("deprecation")
    private void ResumeLogin(int type) {
        ResumeLoginBean user = new ResumeLoginBean();
        user.userName = account_eit.getText().toString().trim();
        user.password = account_pwd.getText().toString().trim();
        user.type = type;
        NetworkManager
                .getInstance(mContext)
                .asyncGetRequest(
                APIProtocol.SERVER_RESUME_SERVICE + APIProtocol.GET + '/'
                        + type, JsonUtil.toJson(user),
                new JSONInterpret() {

                    @Override
                    public void launchProgress() {
                        mHandler.obtainMessage(MSG_ID_SHOW_DIALOG,
                                getString(R.string.dlg_msg_loading)).sendToTarget();
                    }

                    @Override
                    public void interpret(String json) {
                        // Maps the status to a message: 0 is success, while -1, -2, 1 and 2 each
                        // give a fixed toast text. Status 3 shows the server's own message. Any
                        // other status posts nothing, so the user only sees the dialog close.
                        mResumeLoginBean = JsonUtil
                                .fromJson(json, ResumeLoginResponseBean.class);
                        if (mResumeLoginBean.getStatus() == 0) {
                            mHandler.obtainMessage(MSG_ID_FIND_SUCCESS,
                                    mResumeLoginBean).sendToTarget();
                        } else if (mResumeLoginBean.getStatus() == -1) {
                            mHandler.obtainMessage(MSG_ID_GET_FAILE, "用户名或密码为空")
                                    .sendToTarget();
                        } else if (mResumeLoginBean.getStatus() == -2) {
                            mHandler.obtainMessage(MSG_ID_GET_FAILE, "type参数错误")
                                    .sendToTarget();
                        } else if (mResumeLoginBean.getStatus() == 1) {
                            mHandler.obtainMessage(MSG_ID_GET_FAILE, "抓取失败")
                                    .sendToTarget();
                        } else if (mResumeLoginBean.getStatus() == 2) {
                            mHandler.obtainMessage(MSG_ID_GET_FAILE, "用户名或密码错误")
                                    .sendToTarget();
                        } else if (mResumeLoginBean.getStatus() == 3) {
                            mHandler.obtainMessage(MSG_ID_GET_FAILE,
                                    mResumeLoginBean.getMessage()).sendToTarget();

                        }
                    }

                    @Override
                    public void cancelProgress() {
                        // Closing the dialog is its own message, so it works the same whether the
                        // request succeeded or failed.
                        mHandler.obtainMessage(MSG_ID_DISMISS_DIALOG)
                                .sendToTarget();
                    }

                    @Override
                    public void networkException(NetworkException e) {
                        mHandler.obtainMessage(MSG_ID_FAILED,
                                getString(R.string.network_error)).sendToTarget();
                    }

                    @Override
                    public void noNetwork() {
                        mHandler.obtainMessage(MSG_ID_FAILED,
                                getString(R.string.network_null))
                                .sendToTarget();
                    }

                });

    }

    @Override
    public void onClick(View v) {
        // Calls getId without using the result. The login button has its own listener set in
        // findView.
        v.getId();
    }

    @SuppressWarnings("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_DIALOG:
                    String message = (String) msg.obj;
                    // The dialog is built and shown only while the field is null. Once built, it
                    // stays in the field after close, so later show messages do nothing.
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog((Activity) mContext);
                        mLoadingDialog.setMessage(message);
                        mLoadingDialog.show();
                    }
                    break;
                case MSG_ID_DISMISS_DIALOG:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.close();
                    }
                    break;
                case MSG_ID_FIND_SUCCESS:
                    ToastFactory.getToast(mContext, "登录成功").show();
                    // A success status with no resume info keeps the user on this screen with a
                    // toast instead of moving on.
                    if (mResumeLoginBean.getUserResumeInfo() != null) {
                        Intent toIntent = new Intent();
                        toIntent.setClass(mContext, SyncResumeUI.class);
                        // Hands the whole response to SyncResumeUI under "sync_resume_data".
                        // finish removes this screen, so going back does not return to the login
                        // form.
                        toIntent.putExtra("sync_resume_data", mResumeLoginBean);
                        startActivity(toIntent);
                        finish();
                    } else {
                        ToastFactory.getToast(mContext, "暂无简历，换其它渠道试试？")
                                .show();
                    }

                    break;

                case MSG_ID_FAILED:
                    ToastFactory.getToast(mContext, "获取信息失败，请重试").show();
                    break;
                case MSG_ID_GET_FAILE:
                    ToastFactory.getToast(mContext, (String) msg.obj).show();
                    break;

            }
            super.handleMessage(msg);
        }
    };

}
