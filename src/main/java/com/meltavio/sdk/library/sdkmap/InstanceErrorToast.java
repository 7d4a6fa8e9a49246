/*
 * Runnable that shows a long toast on the activity fixed at construction, saying the usesdk
 * instance is abnormal.
 */
package com.meltavio.sdk.library.sdkmap;

import android.app.Activity;
import android.widget.Toast;

class InstanceErrorToast implements Runnable {
    private final Activity activity;

    InstanceErrorToast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "usesdk实例异常", Toast.LENGTH_LONG).show();
    }
}
