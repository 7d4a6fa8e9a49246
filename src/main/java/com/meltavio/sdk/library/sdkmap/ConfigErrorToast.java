/*
 * Runnable that shows a long toast on the given activity, saying the usesdk configuration is
 * wrong.
 */
package com.meltavio.sdk.library.sdkmap;

import android.app.Activity;
import android.widget.Toast;

class ConfigErrorToast implements Runnable {
	private final Activity activity;

	ConfigErrorToast(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "配置usesdk有误", Toast.LENGTH_LONG).show();

	}

}
