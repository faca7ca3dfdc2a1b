/*
 * Registration step that collects a password and passes it on together with the phone number and
 * code from the previous screen. onCreate reads the "phoneNum" and "identCode" extras, builds the
 * views, then attaches listeners; the text watcher keeps the confirm button enabled only while the
 * field is non-empty. Confirm checks the password with TextUtil.verifyPass and, when it is
 * accepted, packs all three values into a User, records two analytics events and starts
 * AddInfoActivity.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.R;
import com.cytavo.official.analytics.EventTracker;
import com.cytavo.official.bean.User;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.util.TextUtil;

public class SetPwdActivity extends BaseCustomTitleActivity implements View.OnClickListener {

    private EditText passwordEdit;
    private Button nextButton;
    private ImageView clearButton, eyeButton;
    private TextView titleText;
    /**
     * phoneNum and authCode come from the launching intent and are null when those extras are
     * absent; password is read from the field again on every confirm tap.
     */
    private String phoneNum, authCode, password;
    /**
     * Read by the eye button: true makes the next tap show plain text and clear the flag, false
     * makes it mask the text and set the flag.
     */
    private boolean passwordHidden = false;
    /** 界面初始化 */
    private void initView() {

        titleText = (TextView) findViewById(R.id.tv_item);
        titleText.setText("密   码");
        passwordEdit = (EditText) findViewById(R.id.et_phone);
        NetworkUtils.setHint(passwordEdit, "请输入密码", 16);
        // 密文
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        nextButton = (Button) findViewById(R.id.bt_next);
        nextButton.setText("确   定");
        // Starts disabled because the field starts empty; the text watcher enables it once text is
        // typed.
        nextButton.setEnabled(false);
        clearButton = (ImageView) findViewById(R.id.iv_del);
        eyeButton = (ImageView) findViewById(R.id.iv_eye);

        // INVISIBLE rather than GONE keeps the clear icon's space in the layout while the field is
        // empty.
        clearButton.setVisibility(View.INVISIBLE);
        eyeButton.setVisibility(View.VISIBLE);

    }

    private void addListeners() {
        nextButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Runs on every edit, including the programmatic clear from the delete icon, so
                // clearing also disables confirm and hides the icon again.
                if (StringUtils.isEmpty(text.toString())) {
                    nextButton.setEnabled(false);
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    nextButton.setEnabled(true);
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.iv_eye:
            if (passwordHidden) {
                // 明文
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // 将光标置于文本末尾
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                eyeButton.setImageResource(R.drawable.icon_eye_pressed);
                passwordHidden = false;
            } else {
                // 密文
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // 将光标置于文本末尾
                passwordEdit.setSelection(passwordEdit.getText().toString().length());
                eyeButton.setImageResource(R.drawable.icon_eye_normal);
                passwordHidden = true;
            }
            break;
        case R.id.bt_next:

            /* 检查密码是否合法 */
            password = passwordEdit.getText().toString();
            // When verifyPass rejects the text, the click ends here and nothing is started.
            if (TextUtil.verifyPass(mContext, password)) {
                User user = new User();
                user.setMobile(phoneNum);
                user.setAuthenticode(authCode);
                user.setPassword(password);
                EventTracker.onEvent(mContext, CytavoApp.getInstance().getResources()
                        .getString(R.string.Register_password_via));

                // 需要填写的注册信息内容
                EventTracker.onEvent(mContext, CytavoApp.getInstance().getResources()
                        .getString(R.string.Register_status_page));

                // 转向信息填写页面
                Intent intent = new Intent(mContext, AddInfoActivity.class);
                // The User travels under "reg_user", which for putExtra requires User to be
                // Parcelable or Serializable; "in" always carries the fixed value 10.
                intent.putExtra("reg_user", user);
                intent.putExtra("in", 10);
                startActivity(intent);

            }

            break;

        case R.id.iv_del:
            // Setting empty text fires the watcher above, which disables confirm and hides this
            // icon.
            passwordEdit.setText("");
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_regist, getString(R.string.setpwd));

        phoneNum = getIntent().getStringExtra("phoneNum");
        authCode = getIntent().getStringExtra("identCode");

        // initView must run before addListeners, which attaches listeners to the views that
        // initView finds.
        initView();
        addListeners();

    }
}
