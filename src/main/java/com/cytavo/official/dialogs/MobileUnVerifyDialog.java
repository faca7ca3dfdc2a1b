/*
 * Lets the user enter a mobile number and SMS code, request the code, and verify the number with
 * the server, or take the other button instead. setMode only chooses the two button labels; the
 * apply button just forwards to the listener's onApply, while the verify button checks input,
 * posts the verification and calls onVerified when the server returns code 0. Each request shows a
 * loading dialog that is closed in the request's onFinish and again on dismiss. After a code is
 * sent, a countdown disables the get-code text for 60 seconds; onStop cancels it.
 */
package com.cytavo.official.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.bean.SendLoginCaptchaRequestBean;
import com.cytavo.official.bean.VerifyMobileRequestBean;
import com.cytavo.official.bean.VerifyMobileResponseBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 解决手机号未认证的跳过投递弹窗
 */

public class MobileUnVerifyDialog extends BaseDialog {
    /**
     * Modes for setMode, which picks both button labels from them.
     */
    public static final int MODE_DEFAULT = 0;// 按钮 直接投递 验证并投递
    public static final int MODE_VERIFY_MOBILE = 1;// 按钮 返回 验证手机号
    public static final int MODE_SKIP = 2;// 按钮 跳过 验证并投递

    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.btn_apply)
    Button mBtnApply;
    @BindView(R.id.btn_verify_and_apply)
    Button mBtnVerifyAndApply;
    /**
     * Receives onApply and onVerified; while null, clicks still validate and send requests but
     * report nothing back.
     */
    private OnVerifyListener listener;
    /**
     * Created lazily by showLoading and reused for every request.
     */
    private LoadingDialog loadingDialog;
    private int mode;
    /**
     * Built in initView and rebuilt after a successful code request if onStop has cleared it.
     */
    private CodeCountDownTimer codeTimer;

    public MobileUnVerifyDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    /**
     * The layout has to be set before ButterKnife.bind, since binding looks views up by id, and
     * initView needs mTvGetCode already bound.
     */
    public MobileUnVerifyDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_mobile_unverify);
        ButterKnife.bind(this);
        // With outside touches not cancelling and onKeyDown ignoring Back, the dialog has to be
        // closed by code, such as a listener callback.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        codeTimer = new CodeCountDownTimer(mTvGetCode);
    }

    /**
     * Any value other than the three modes blanks both labels.
     */
    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case MODE_DEFAULT:
                mBtnApply.setText("直接投递");
                mBtnVerifyAndApply.setText("验证并投递");
                break;
            case MODE_SKIP:
                mBtnApply.setText("跳过");
                mBtnVerifyAndApply.setText("验证并投递");
                break;
            case MODE_VERIFY_MOBILE:
                mBtnApply.setText("返回");
                mBtnVerifyAndApply.setText("验证手机号");
                break;
            default:
                mBtnApply.setText("");
                mBtnVerifyAndApply.setText("");
                break;

        }
    }

    @OnClick(R.id.btn_apply)
    void doApply() {
        if (listener != null) {
            listener.onApply(this);
        }
    }

    @OnClick(R.id.btn_verify_and_apply)
    void doVerifyAndApply() {
        String mobile = mEtMobile.getText().toString().trim();
        if (!TextUtil.verifyMobileTip_t(mContext, mobile)) {
            return;
        }

        String code = mEtCode.getText().toString().trim();
        // Both fields are checked trimmed before any request; an empty code shows the
        // verify_autocode_toast string and stops.
        if (TextUtils.isEmpty(code)) {
            ToastFactory.showToast(mContext, CytavoApp.getInstance().getResources().getString(R.string.verify_autocode_toast));
            return;
        }

        verifyMobile(mEtMobile.getText().toString(), mEtCode.getText().toString());
    }

    @OnClick(R.id.tv_get_code)
    void doGetCode() {
        String mobile = mEtMobile.getText().toString().trim();
        if (!TextUtil.verifyMobileTip_t(mContext, mobile)) {
            return;
        }

        // 请求验证码
        requestCode(mobile);

    }

    /**
     * The loading dialog is shown only while this dialog itself is showing; any exception is
     * printed and swallowed.
     */
    public void showLoading() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Does nothing if showLoading never created the loading dialog.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Posts the number to SEND_LOGIN_CAPTCHA with toastOnError set; the loading dialog opened here
     * is closed in onFinish.
     */
    private void requestCode(String phoneNum) {
        showLoading();
        SendLoginCaptchaRequestBean sendLoginCaptchaRequest = new SendLoginCaptchaRequestBean();
        sendLoginCaptchaRequest.setPhoneNumber(phoneNum);
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        // 发送验证码
        RequestManager.getInstance().post(ApiUrls.SEND_LOGIN_CAPTCHA, sendLoginCaptchaRequest, BaseResponse.class, options, mContext, new ResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse data) {
                // Only code 0 starts the countdown; codes 1 to 3 map to fixed string resources,
                // other codes show the server's msg, and a null response shows nothing.
                if (data != null) {
                    switch (data.code) {
                        case 0:
                            ToastFactory.showToast(mContext, "短信验证码已发送，请注意查收");
                            // onStop may have nulled the timer, so it is rebuilt on the same
                            // mTvGetCode before start.
                            if (codeTimer == null) {
                                codeTimer = new CodeCountDownTimer(mTvGetCode);
                            }
                            codeTimer.start();
                            break;
                        case 1:
                            ToastFactory.showToast(mContext, CytavoApp.getInstance().getString(R.string.phoneexist));
                            break;
                        case 2:
                            ToastFactory.showToast(mContext, CytavoApp.getInstance().getString(R.string.reg_tomany_tiem));
                            break;
                        case 3:
                            ToastFactory.showToast(mContext, CytavoApp.getInstance().getString(R.string.reg_send_error));
                            break;
                        default:
                            ToastFactory.showToast(mContext, data.msg);
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();

            }
        });
    }

    /**
     * On code 0 it toasts and calls listener.onVerified, which decides whether to dismiss; other
     * codes show body.data.msg only when data is present.
     */
    private void verifyMobile(String mobile, String code) {
        VerifyMobileRequestBean verifyMobileRequest = new VerifyMobileRequestBean();
        verifyMobileRequest.phoneNumber = mobile;
        verifyMobileRequest.authenticode = code;

        showLoading();
        RequestOptions options = new RequestOptions();
        options.toastOnError = true;
        RequestManager.getInstance().post(ApiUrls.VERIFY_MOBILE, verifyMobileRequest, VerifyMobileResponseBean.class, options, mContext, new ResponseHandler<VerifyMobileResponseBean>() {
            @Override
            public void onSuccess(VerifyMobileResponseBean body) {
                if (body != null) {
                    if (body.code == 0) {
                        ToastFactory.showToast(mContext, "手机号码验证成功");
                        if (listener != null) {
                            listener.onVerified(MobileUnVerifyDialog.this);
                        }
                    } else {
                        if (body.data != null) {
                            ToastFactory.showToast(mContext, body.data.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // Request failures show the generic system_error string, not a server message.
                ToastFactory.getToast(mContext, CytavoApp.getInstance().getString(R.string.system_error)).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back key-downs skip super.onKeyDown and return false, so Dialog's own Back handling does
        // not start; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        try {
            dismissLoading();
            super.dismiss();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling stops further tick and finish updates after the dialog stops; nulling the
        // field makes requestCode build a fresh timer next time.
        super.onStop();
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    public void setListener(OnVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive this dialog so the caller can dismiss it.
     */
    public interface OnVerifyListener {
        void onVerified(Dialog dialog);

        void onApply(Dialog dialog);
    }

    /**
     * Counts down in one-second ticks, holding the TextView weakly so a running timer does not
     * keep the view alive.
     */
    public static class CodeCountDownTimer extends CountDownTimer {

        WeakReference<TextView> viewRef;

        public CodeCountDownTimer(TextView view) {
            this(view, 60);
        }

        public CodeCountDownTimer(TextView view, int delaySecond) {
            // Seconds are converted to milliseconds, e.g. 60 gives 60000 ms in total with a 1000
            // ms interval.
            super(delaySecond * 1000, 1000);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onFinish() {
            // If the view has been collected, the update is skipped.
            TextView view = viewRef.get();
            if (view == null) {
                return;
            }

            view.setEnabled(true);
            view.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TextView view = viewRef.get();
            if (view == null) {
                return;
            }

            view.setEnabled(false);
            // Integer division truncates, e.g. 59990 ms left shows 59.
            view.setText(String.format(Locale.getDefault(), "%d秒后获取", millisUntilFinished / 1000));
        }
    }
}
