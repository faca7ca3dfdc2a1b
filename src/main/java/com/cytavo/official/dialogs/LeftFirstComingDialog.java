/*
 * Shows a one-off notice dialog. Its close button records in the app preferences that the notice
 * was seen, then dismisses it. The second constructor sets the layout before looking up views,
 * because the lookups need it.
 */
package com.cytavo.official.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;
import com.cytavo.official.widget.RoundedImageView;

public class LeftFirstComingDialog extends BaseDialog {
    private RoundedImageView image;
    private ImageView closeButton;

    public LeftFirstComingDialog(Context context) {
        this(context, R.style.CustomDialogTransparent);
    }

    private void initViews() {
        image = findViewById(R.id.image);
        closeButton = findViewById(R.id.iv_close);

        // Only this button stores the flag. Closing by back press or by an outside tap, both
        // allowed, leaves the flag unset.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance(mContext).disableFirstLeftComming();
                dismiss();
            }
        });
    }

    public LeftFirstComingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_left_first_coming);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();
    }
}
