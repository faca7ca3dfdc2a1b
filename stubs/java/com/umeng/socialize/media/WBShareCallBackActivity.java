/*
 * Stand-in for the Umeng share SDK's Weibo callback screen (not served): Weibo hands a share's result back
 * to it; without Weibo it just closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
