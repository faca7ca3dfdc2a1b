/*
 * Runs the account deregistration flow as three fragments swapped in one container: an apply
 * screen, a form that asks for a reason and a message, and a success screen. The fragments never
 * call each other; each casts its host activity to ActionCallback, and the activity swaps
 * fragments or logs out. The form posts the request and moves to the success screen only when the
 * response code is 0. Once the success screen is showing, both its button and the Back key log out
 * rather than return to the form.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytavo.official.R;
import com.cytavo.official.bean.LogOffRequestBean;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.ResponseHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.LogoutHelper;
import com.cytavo.official.widget.ToastFactory;

public class LogOffActivity extends BaseCustomTitleActivity implements ActionCallback {

    private void initView() {
        showApplyLogOff();
    }

    @Override
    public void showDoLogOff() {
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, at the cost of losing this change if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, DoLogOffFragment.newInstance(), "DoLogOffFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Uses add because it places the first fragment in an empty container; the later steps use
     * replace so only one step is shown at a time.
     */
    @Override
    public void showApplyLogOff() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, ApplyLogOffFragment.newInstance(), "ApplyLogOffFragment")
                .commitAllowingStateLoss();
    }

    @Override
    public void logout() {
        LogoutHelper.logout(this, true);
    }

    @Override
    public void showLogOffSuccess() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, LogOffSuccessFragment.newInstance(), "LogOffSuccessFragment")
                .commitAllowingStateLoss();
    }

    /**
     * On the success screen Back logs out; on the other screens it keeps the default behaviour.
     */
    @Override
    public void onBackPressed() {
        Fragment topFragment = getSupportFragmentManager().findFragmentByTag("LogOffSuccessFragment");
        if (topFragment != null && topFragment.isAdded()) {
            logout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off, "注销账号");
        // After a restore the fragment manager brings the fragments back itself, so adding the
        // first fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            initView();
        }
    }

    public static class ApplyLogOffFragment extends Fragment implements View.OnClickListener {
        Button applyButton;

        /**
         * Views are bound in onActivityCreated, after onCreateView has inflated the layout; the
         * null check covers a fragment with no view.
         */
        private void bindViews() {
            if (getView() == null) {
                return;
            }
            applyButton = (Button) getView().findViewById(R.id.btn_apply);
            applyButton.setOnClickListener(this);
        }

        public static Fragment newInstance() {
            return new ApplyLogOffFragment();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            bindViews();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_apply:
                    // instanceof is false for a null activity, so a tap while detached does
                    // nothing.
                    if (getActivity() instanceof ActionCallback) {
                        ((ActionCallback) getActivity()).showDoLogOff();
                    }
                    break;
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_log_off_apply, container, false);
        }
    }

    public static class DoLogOffFragment extends Fragment implements View.OnClickListener {
        RadioGroup reasonGroup;
        EditText messageEdit;
        Button submitButton;

        /**
         * Success means a non-null response with code 0; a null response, any other code, a
         * failure or no network all show the same network-error toast.
         */
        private void submitLogOff(String reason, String message) {
            RequestManager.getInstance().post(ApiUrls.logOffUrl, new LogOffRequestBean(reason, message), BaseResponse.class, null, getContext(), new ResponseHandler<BaseResponse>() {
                @Override
                public void onFailed(String msg) {
                    super.onFailed(msg);
                    // The reply can arrive after the fragment has left its activity, so every
                    // branch checks for a null context before showing a toast.
                    if (DoLogOffFragment.this.getContext() == null) {
                        return;
                    }
                    ToastFactory.showToast(DoLogOffFragment.this.getContext(), DoLogOffFragment.this.getContext().getString(R.string.network_error));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onNoNet() {
                    if (DoLogOffFragment.this.getContext() == null) {
                        return;
                    }
                    ToastFactory.showToast(DoLogOffFragment.this.getContext(), DoLogOffFragment.this.getContext().getString(R.string.network_error));
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    super.onSuccess(response);
                    if (DoLogOffFragment.this.getContext() == null) {
                        return;
                    }
                    if (response == null || response.code != 0) {
                        ToastFactory.showToast(DoLogOffFragment.this.getContext(), DoLogOffFragment.this.getContext().getString(R.string.network_error));
                    } else if (DoLogOffFragment.this.getActivity() instanceof ActionCallback) {
                        ((ActionCallback) DoLogOffFragment.this.getActivity()).showLogOffSuccess();
                    }
                }
            });
        }

        /**
         * getCheckedRadioButtonId returns -1 when no reason is picked, so the request is blocked
         * until one is chosen.
         */
        private void validateAndSubmit() {
            if (reasonGroup.getCheckedRadioButtonId() == -1) {
                ToastFactory.showToast(getContext(), "请选择注销账号的原因");
                return;
            }
            RadioButton checkedRadioButton = (RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
            // The reason sent to the server is the visible label of the chosen radio button, not
            // an id.
            String deregistLog = checkedRadioButton.getText().toString();
            String message = messageEdit.getText().toString();
            submitLogOff(deregistLog, message);
        }

        private void bindViews() {
            if (getView() == null) {
                return;
            }
            submitButton = (Button) getView().findViewById(R.id.btn_log_off);
            reasonGroup = (RadioGroup) getView().findViewById(R.id.rg_reason);
            messageEdit = (EditText) getView().findViewById(R.id.et_msg);
            submitButton.setOnClickListener(this);
        }

        public static Fragment newInstance() {
            return new DoLogOffFragment();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            bindViews();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_log_off:
                    validateAndSubmit();
                    break;
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_log_off, container, false);
        }
    }

    public static class LogOffSuccessFragment extends Fragment implements View.OnClickListener {

        Button confirmButton;

        /**
         * Binds the confirm button once the view exists; the button logs out through the host
         * activity.
         */
        private void initButton() {
            if (getView() == null) {
                return;
            }
            confirmButton = (Button) getView().findViewById(R.id.btn_ok);
            confirmButton.setOnClickListener(this);
        }

        public static Fragment newInstance() {
            return new LogOffSuccessFragment();
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initButton();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok:
                    if (getActivity() instanceof ActionCallback) {
                        ((ActionCallback) getActivity()).logout();
                    }
                    break;
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_log_off_success, container, false);
        }
    }
}
