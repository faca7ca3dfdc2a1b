/*
 * Base screen for activities that a notification may open. onCreate reads a boolean intent extra
 * into fromNotification. When that flag is set, it turns off swipe-back and, if a
 * LastPushMessageResponseBean extra is attached, reports the push event. onBackPressed uses the
 * same flag to start another screen before this one finishes.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;

import com.cytavo.official.bean.LastPushMessageResponseBean;
import com.cytavo.official.util.UserSession;
import com.cytavo.official.util.NetworkUtils;
import com.cytavo.official.util.StringUtils;

public class BaseNotificationActivity extends BaseCustomTitleActivity {

    protected boolean fromNotification; // 当前activity是否是从通知栏进来

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // 从通知栏进来的activity不应该有侧滑效果
            fromNotification = getIntent().getBooleanExtra("com.cytavo.official.from.notification", false);
            if (fromNotification) {
                setSwipeBackEnable(false);
                final LastPushMessageResponseBean b = (LastPushMessageResponseBean) getIntent()
                        .getSerializableExtra("LastPushMessageResponseBean");
                if (b != null) {
                    // This runs from onCreate, so a recreated activity that still holds the same
                    // intent reports the event again.
                    NetworkUtils.reportPushEvent(mContext, b.getType(), b.getTag(), 0, BaseNotificationActivity.this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromNotification) {
            // A current user with a non-empty getT() value goes to the main screen. A null user or
            // an empty value goes to the login screen instead.
            if (UserSession.currentUser != null && !StringUtils.isEmpty(UserSession.currentUser.getT())) {
                startActivity(new Intent(this, NewCytavoOfficialMainActivity.class));
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, CytavoLogin.class);
                startActivity(intent);
            }
        }
        // This runs in every case, so this activity still finishes after any new screen is
        // started.
        super.onBackPressed();
    }

}
