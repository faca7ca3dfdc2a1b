/*
 * Collects reasons from the user through three toggle buttons and a free-text field capped at 500
 * characters with a live counter. Clicking next joins the chosen labels and the text with "|" and
 * hands the result to the submit listener; cancel just dismisses. The buttons' selected state is
 * the only record of what was chosen, and the submit step reads it at click time.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cytavo.official.R;

/**
 * 选择原因弹框，所选及填写的原因以“|”拼接后回调
 */
public class PrivacyDialog2 extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "PrivacyDialog";
    private Button badButton;
    private Button botherButton;
    private Button findButton;
    private Button cancelButton;
    private Button nextButton;
    private EditText inputEdit;
    private TextView counterView;
    /**
     * Public and read only at click time, so a listener swapped after construction still receives
     * the next submit. When it is null, submits are dropped.
     */
    public PrivacySubmitListener listener;

    public interface PrivacySubmitListener {
        void onSubmit(String label);
    }

    public PrivacyDialog2(@NonNull Context context, PrivacySubmitListener listener) {
        super(context, R.style.dialog_change_card);
        this.listener = listener;
        setContentView(R.layout.dialog_privacy);

        badButton = (Button) findViewById(R.id.btn_dialog_privacy_bad);
        botherButton = (Button) findViewById(R.id.btn_dialog_privacy_bother);
        findButton = (Button) findViewById(R.id.btn_dialog_privacy_find);
        cancelButton = (Button) findViewById(R.id.btn_dialog_privacy_cancel);
        nextButton = (Button) findViewById(R.id.btn_dialog_privacy_next);
        inputEdit = (EditText) findViewById(R.id.edt_dialog_privacy);
        counterView = (TextView) findViewById(R.id.tv_dialog_privacy_number);

        badButton.setOnClickListener(this);
        botherButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 500 characters is cut to its first 500 and the cursor is moved
                // to the end. For example, pasting 520 characters leaves 500 and the counter reads
                // 500/500. Setting the text here runs this watcher again with the shortened text.
                if (s.toString().length() > 500) {
                    inputEdit.setText(s.toString().subSequence(0, 500));
                    counterView.setText(s.length() + "/" + 500);
                    inputEdit.setSelection(500);
                }
                // The counter never shows more than 500; below that it shows the current length,
                // for example 37/500.
                if (s.length() >= 500) {
                    counterView.setText("500/500");
                } else {
                    counterView.setText(s.length() + "/" + 500);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each reason button only flips its own selected state; nothing else happens until
            // next is pressed.
            case R.id.btn_dialog_privacy_bad:
                if (badButton.isSelected()) {
                    badButton.setSelected(false);
                } else {
                    badButton.setSelected(true);
                }
                break;
            case R.id.btn_dialog_privacy_bother:
                if (botherButton.isSelected()) {
                    botherButton.setSelected(false);
                } else {
                    botherButton.setSelected(true);
                }
                break;
            case R.id.btn_dialog_privacy_find:
                if (findButton.isSelected()) {
                    findButton.setSelected(false);
                } else {
                    findButton.setSelected(true);
                }
                break;
            case R.id.btn_dialog_privacy_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_privacy_next:
                // With no button selected and an empty field, a toast asks for a reason and the
                // listener is not called. Text made only of spaces counts as filled, since isEmpty
                // checks length alone.
                if (!badButton.isSelected() && !botherButton.isSelected() && !findButton.isSelected()
                        && TextUtils.isEmpty(inputEdit.getText().toString())) {
                    Toast.makeText(mContext, "请选择原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parts go in a fixed order: bad, bother, find, then typed text. "|" goes only
                // between parts. With bother and find selected and "late" typed, the result is
                // bother's text|find's text|late; with only text typed, it is that text alone.
                StringBuilder sb = new StringBuilder();
                if (badButton.isSelected()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(badButton.getText().toString());
                    } else {
                        sb.append("|");
                        sb.append(badButton.getText().toString());
                    }
                }
                if (botherButton.isSelected()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(botherButton.getText().toString());
                    } else {
                        sb.append("|");
                        sb.append(botherButton.getText().toString());
                    }
                }
                if (findButton.isSelected()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(findButton.getText().toString());
                    } else {
                        sb.append("|");
                        sb.append(findButton.getText().toString());
                    }
                }
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(inputEdit.getText().toString());
                    } else {
                        sb.append("|");
                        sb.append(inputEdit.getText().toString());
                    }
                }
                // The dialog stays open after a submit; closing it is left to the listener.
                if (listener != null) {
                    listener.onSubmit(String.valueOf(sb));
                }
                break;
            default:
                break;
        }
    }
}
