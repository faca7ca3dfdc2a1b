/*
 * Shows a guide screen that closes on a tap anywhere on its root view. However the screen is
 * closed, onDestroy clears the "me" flag in AppPreferences.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.view.View;

import com.cytavo.official.R;
import com.cytavo.official.account.AppPreferences;

public class MeGuideActivity extends BaseActivity {

    private AppPreferences guideManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_guide_layout);
        guideManager = AppPreferences.getInstance(mContext);
        findViewById(R.id.rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeGuideActivity.this.finish();
            }
        });
    }

    /**
     * The flag is cleared on destroy, not on the tap, so leaving by Back clears it too.
     */
    @Override
    protected void onDestroy() {
        guideManager.setMeKey(false);
        super.onDestroy();
    }
}
