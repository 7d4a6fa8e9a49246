/*
 * A single eagerly created instance builds a fresh JSON string each time getTrackData is called,
 * from the device id, model, brand, OS release and package name.
 */
package com.meltavio.sdk.library.track;

import android.content.Context;
import android.os.Build;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device values sent as track_data when the config's trackswitch is 1.
 */
public class TrackManager {

    private static final TrackManager instance = new TrackManager();

    public static TrackManager getInstance() {
        return instance;
    }

    public String getTrackData(Context context) {
        JSONObject data = new JSONObject();
        try {
            // On the first call this may create and store the install's device id.
            data.put("deviceid", AppUtil_OuterAccess.getDeviceId(context));
            data.put("model", Build.MODEL);
            data.put("brand", Build.BRAND);
            // With Build.VERSION.RELEASE "11", for example, the value is "android 11".
            data.put("os", "android " + Build.VERSION.RELEASE);
            data.put("package", context.getPackageName());
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no JSONException handling.
            throw new IllegalStateException(e);
        }
        return data.toString();
    }
}
