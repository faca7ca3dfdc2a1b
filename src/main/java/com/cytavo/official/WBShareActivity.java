/*
 * Empty subclass that gives Umeng's WBShareCallBackActivity a class in this package.
 */
package com.cytavo.official;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
