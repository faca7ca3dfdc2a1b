/*
 * Shows either the sending layout or the success layout in the same dialog, chosen once from
 * isSuccessed in the constructor.
 */
package com.cytavo.official.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.cytavo.official.R;

public class SendStatusDialog extends BaseDialog {

    private RelativeLayout sendingLayout;
    private RelativeLayout successLayout;

    public SendStatusDialog(Activity context, boolean isSuccessed) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.audio_send_dlg_position_detail);
        sendingLayout = (RelativeLayout) findViewById(R.id.sending_layout);
        successLayout = (RelativeLayout) findViewById(R.id.success_layout);
        // The state is fixed at construction and there is no setter, so showing the other state
        // means building a new dialog.
        if (isSuccessed) {
            sendingLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        } else {
            sendingLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }
    }
}
