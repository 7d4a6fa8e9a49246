package com.meltavio.sdk.library.hmdatatrace;

import android.app.Activity;

/**
 * Login trace events: onBefore before the channel login, onAfter after it with the account or the
 * failure message.
 */
public interface IHmLoginTrace {

    void onAfter(Activity activity, String account);

    void onBefore(Activity activity);
}
