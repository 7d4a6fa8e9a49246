/*
 * Stand-in for YSDK's WeChat entry activity (see YSDKApi): a plain Activity.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;

public class YSDKWXEntryActivity extends Activity {
}
