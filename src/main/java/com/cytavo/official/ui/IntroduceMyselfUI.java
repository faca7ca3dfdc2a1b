/*
 * Edits the user's self-introduction and saves it to the server. The starting text comes from the
 * "aboutme" extra and is kept as originText. A TextWatcher compares the trimmed input against it
 * to grey out or enable the 完成 title button, turns line breaks into spaces, and shows how many
 * characters remain. Pressing 完成 accepts an empty text or 10 to 500 trimmed characters and sends
 * it as JSON through NetworkManager. The network callbacks pass their work to a Handler by message
 * code, which shows or hides a loading dialog, shows toasts, or on success broadcasts
 * change_profileinfo_Send and finishes.
 */
package com.cytavo.official.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.R;
import com.cytavo.official.account.DatabaseCenter;
import com.cytavo.official.crash.CrashHandler;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.CommonParams;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResultListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.TextLimitHelper;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;

public class IntroduceMyselfUI extends BaseCustomTitleActivity implements View.OnClickListener
{
    /**
     * Message codes for handler. Each network callback picks one, and handleMessage switches on
     * it.
     */
    private final int       MSG_SAVE_SUCCESS = 2012;
    private final int       MSG_SHOW_TOAST   = 2013;
    private final int       MSG_SHOW_LOADING = 2014;
    private final int       MSG_HIDE_LOADING = 2015;

    private Context         context;
    private DatabaseCenter       sessionHelper;
    /**
     * The input filter caps raw input at this length, and the counter shows this minus the trimmed
     * length.
     */
    private static final int     MAX_LENGTH = 500;
    /**
     * Trimmed text after each change, kept only to drive the counter.
     */
    private String               content    = "";
    private EditText             letterText;
    private TextView             countView;

    /**
     * Baseline for isUnchanged. loadAboutMe leaves it non-null, with "" when no extra is given.
     */
    private String               originText;

    /**
     * Created lazily on MSG_SHOW_LOADING and nulled on MSG_HIDE_LOADING, so the next show builds a
     * fresh dialog.
     */
    private LoadingDialog        loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_introduce_myself, getString(R.string.profile_to_my));

        context = this;
        sessionHelper = new DatabaseCenter(this);

        initEditor();

        loadAboutMe();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Drops messages still queued when the activity is destroyed, so none of them shows a
        // toast or dialog or calls finish afterwards.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                // Toasts, notifies listeners of the change_profileinfo_Send action, then closes
                // the screen.
                case MSG_SAVE_SUCCESS:

                    ToastFactory.getToast(context, getString(R.string.user_info_save_succuss)).show();

                    // 发送广播
                    Intent intent = new Intent();
                    intent.setAction("change_profileinfo_Send");
                    sendBroadcast(intent);
                    finish();
                    break;
                case MSG_SHOW_TOAST:
                    ToastFactory.getToast(context, (String) msg.obj).show();
                    break;

                // An existing dialog is reused and only its message is replaced.
                case MSG_SHOW_LOADING:
                    String textMsg = (String) msg.obj;
                    if (loadingDialog == null)
                    {
                        loadingDialog = new LoadingDialog(IntroduceMyselfUI.this);
                    }
                    loadingDialog.setMessage(textMsg);
                    loadingDialog.show();
                    break;

                case MSG_HIDE_LOADING:
                    // Closes only a dialog that is showing. It is still cleared so no stale
                    // instance is reused.
                    if (loadingDialog != null && loadingDialog.isShowing())
                    {
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };




    /**
     * The 完成 button starts greyed out and is enabled only once the trimmed text differs from
     * originText.
     */
    private void initEditor() {
        addDefine.setText("完成");
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setOnClickListener(this);
        addDefine.setTextColor(getResources().getColor(R.color.white_50));
        // setOnClickListener makes a View clickable, so this call must come after it to keep the
        // button disabled at first.
        addDefine.setClickable(false);
        ll_title_btn_save.setOnClickListener(this);

        letterText = (EditText) findViewById(R.id.edit_myself);
        // LengthFilter rejects input beyond MAX_LENGTH characters, including pasted text.
        letterText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});

        countView = (TextView) findViewById(R.id.count_tv);

        letterText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int startIndex, int length, int newLength)
            {

            }

            // Runs on every edit, including setText in loadAboutMe. Because the comparison is
            // trimmed, adding only leading or trailing spaces keeps 完成 disabled.
            @Override
            public void onTextChanged(CharSequence s, int startIndex, int removeLength,
                            int addLength)
            {
                // 内容是否没有改变
                if (isUnchanged())
                {
                    addDefine.setTextColor(getResources().getColor(R.color.white_50));
                    addDefine.setClickable(false);
                }
                else
                {
                    addDefine.setTextColor(getResources().getColor(R.color.white));
                    addDefine.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Replaces each '\n' with a space, so "ab\ncd" becomes "ab cd". One character
                // swaps for one, so tmp's length still matches s and the indices stay valid while
                // the watcher re-fires on each replace.
                String tmp = s.toString();
                for (int i = 0; i < tmp.length(); i++)
                {
                    if (s.charAt(i) == '\n')
                    {
                        s.replace(i, i + 1, " ");
                    }
                }

                // The count uses the trimmed length, e.g. "  hi " gives 500 - 2 = 498.
                content = s.toString().trim();
                updateCount(content.length());
            }
        });
       
        TextLimitHelper.limitLength(this, letterText, countView, MAX_LENGTH);
    }

    private void loadAboutMe()
    {

        Bundle bundle = getIntent().getExtras();
        // When the extra is absent, originText becomes "", so any non-blank input enables 完成.
        originText = bundle.getString("aboutme");

        if (originText != null)
        {
            letterText.setText(originText);
            // The cursor goes to the trimmed length, e.g. 5 for "hello  ", which places it before
            // the trailing spaces.
            letterText.setSelection(originText.trim().length());
        }
        else {
            originText = "";
        }
    }

    /**
     * 确认是否离开编辑
     */
    private void confirmLeave()
    {
        // The drop button discards the edits and finishes. The save button dismisses the dialog
        // and triggers addDefine's click, which runs the same length check and submit as tapping
        // 完成. Exceptions while building the dialog are printed and saved through CrashHandler.
        try
        {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.prompt);
            dialog.setMessage("编辑的内容尚未保存，是否保存？");

            dialog.setPositiveButton(R.string.picker_view_btn_drop, new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.setNegativeButton(R.string.picker_view_btn_save, false,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v)
                                {
                                    dialog.dismiss();
                                    addDefine.performClick();
                                }
                            });

            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }
    }

    /**
     * Leaves at once when nothing changed. Otherwise it asks before dropping the edits.
     */
    @Override
    public void onBackPressed()
    {
        // 内容是否没有改变
        if (isUnchanged())
        {
            finish();
        }
        else
        {
            confirmLeave();
        }
    }
    
    /**
     * Trims only the current text; originText is compared as stored.
     */
    private boolean isUnchanged() {
        String txtContent = letterText.getText().toString().trim();
        if (originText.equals(txtContent)) {
            return true;
        }
        return false;
    }

    /**
     * Serialized by JsonUtil.toJson as the request body, with description holding the
     * introduction.
     */
    private class myUser extends CommonParams
    {

        String description;

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.addDefine:
                // An empty text is accepted and sent as "". Otherwise 10 to 500 trimmed characters
                // are needed, so "hi" (2) gets the toast. The 500 bound always holds because the
                // LengthFilter caps the raw text.
                if ((letterText.getText().toString().trim().length() >= 10
                                && letterText.getText().toString().trim().length() <= 500)
                                || letterText.getText().toString().trim().length() == 0)
                {
                    myUser params = new myUser();
                    params.setDescription(letterText.getText().toString().trim());
                    submitDescription(params);
                }
                else
                {
                    // 自我介绍的字数不能少于10个字
                    Toast.makeText(context,
                                    context.getResources().getString(
                                                    R.string.user_slow_introduce),
                                    Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the characters left, e.g. 120 typed gives 380.
     */
    private void updateCount(int count)
    {
        countView.setText(String.valueOf((MAX_LENGTH - count)));
    }

    /**
     * 保存输入信息
     * 
     * @param params
     */
    private void submitDescription(myUser params) {

        String paramStr = JsonUtil.toJson(params);
        NetworkManager.getInstance(context).sendRequest(ApiUrls.UPDATE_DESCRIPTION, paramStr, null,
                        new ResultListener() {

                            @Override
                            public void onDone()
                            {
                                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            }

                            @Override
                            public void onResult(String result)
                            {
                                BaseResponse resultResponse = JsonUtil
                                                .parseHttpResponse(result);
                                // A reply that parses to null shows neither a toast nor the
                                // success path.
                                if (resultResponse == null)
                                    return;

                                // Code 0 is success. Any other code shows the server's message as
                                // a toast and keeps the screen open.
                                if (resultResponse.getCode() == 0)
                                {
                                    handler.obtainMessage(MSG_SAVE_SUCCESS).sendToTarget();
                                }
                                else
                                {
                                    // A failure while posting the toast message is saved through
                                    // CrashHandler instead of being thrown.
                                    try
                                    {
                                        handler.obtainMessage(MSG_SHOW_TOAST,
                                                        resultResponse.getMsg())
                                                        .sendToTarget();
                                    }
                                    catch (Exception e)
                                    {
                                        CrashHandler.saveCrashLog(e);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(NetworkException e)
                            {
                                // Network failure and no network each show their own string
                                // resource. Neither path finishes the screen.
                                handler.obtainMessage(MSG_SHOW_TOAST,
                                                getString(R.string.network_error))
                                                .sendToTarget();
                            }

                            @Override
                            public void onNoNetwork()
                            {
                                handler.obtainMessage(MSG_SHOW_TOAST,
                                                getString(R.string.network_null))
                                                .sendToTarget();

                            }

                            @Override
                            public void onSend()
                            {
                                // Shows the loading dialog with the submitting text when the
                                // request is sent. MSG_HIDE_LOADING from onDone closes it.
                                handler.obtainMessage(MSG_SHOW_LOADING,
                                                getString(
                                                                R.string.dlg_msg_submiting))
                                                .sendToTarget();
                            }
                        });
    }
}
