/*
 * Stand-in for DataEye's tracking points (see DCTrackingAgent): each event is only logged.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.util.Log;

public class DCTrackingPoint {

    private static final String TAG = "DCTrackingPoint";

    public static void createAccount(String accountId) {
        Log.i(TAG, "createAccount " + accountId);
    }

    public static void login(String accountId) {
        Log.i(TAG, "login " + accountId);
    }
}
