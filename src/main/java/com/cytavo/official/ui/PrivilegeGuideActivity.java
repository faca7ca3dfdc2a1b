/*
 * Opens a web page with the save button hidden and a visible "feedback" button. The button starts
 * NewPrivateMessageChatUI with a fixed uid and fixed sidType and sidSUbType extras.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PrivilegeGuideActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ll_title_btn_save and addDefine are title views from WebViewActivity, so they exist only
        // after super.onCreate.
        ll_title_btn_save.setVisibility(View.GONE);
        addDefine.setText("反馈");
        addDefine.setVisibility(View.VISIBLE);
        addDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewPrivateMessageChatUI.class);
                intent.putExtra("uid", 34639424);
                intent.putExtra("sidType", 1);
                intent.putExtra("sidSUbType", 1001);
                mContext.startActivity(intent);
            }
        });
    }
}
