/*
 * Asks the user to enter a name again. The caller attaches the OK handler and reads the typed
 * value through getName.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytavo.official.R;

public class NameNotApprovedDialog extends BaseDialog {
    private EditText nameInput;
    private Button okButton;

    public NameNotApprovedDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.et_name);
        okButton = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * Without this call the OK button does nothing, and the dialog itself never dismisses on OK.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public NameNotApprovedDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_name_is_not_approved);
        setCanceledOnTouchOutside(true);

        initViews();
    }

    /**
     * Returns the text exactly as typed, untrimmed; an empty field gives an empty string.
     */
    public String getName() {
        return nameInput.getText().toString();
    }
}
