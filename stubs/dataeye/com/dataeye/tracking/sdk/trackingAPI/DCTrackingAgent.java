/*
 * Stand-in for DataEye's tracking SDK (an analytics service, not rebuilt): the tracking id of this
 * install.
 */
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;

import java.util.UUID;

public class DCTrackingAgent {

    private static final String uid = UUID.randomUUID().toString();

    public static String getUID(Context context) {
        return uid;
    }
}
