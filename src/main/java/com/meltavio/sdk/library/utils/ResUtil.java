/*
 * Thin static helpers over AppUtil_OuterAccess that look up resource ids by name, read app and
 * channel values from its config, and keep the saved login usernames in its SharedPreferences.
 * Callers pass a Context or Activity on every call. The only state the methods share is the
 * preference key for usernames.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Resources by name, and the SDK's values for its own screens (see AppUtil_OuterAccess).
 */
public class ResUtil {

    private static final String TAG = "ResUtil";
    private static final String USERNAMES = "his_usernames";

    /**
     * Both lookups return the same result; getResourceId is the one SharePop uses for drawables.
     */
    public static int getResId(String name, String type, String packageName, Context context) {
        return AppUtil_OuterAccess.getIdByName(name, type, packageName, context);
    }

    public static int getResourceId(String name, String type, String packageName, Context context) {
        return AppUtil_OuterAccess.getIdByName(name, type, packageName, context);
    }

    /**
     * orientation is one of ActivityInfo's SCREEN_ORIENTATION values.
     */
    public static void setScreenOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Shows or hides the loading view (id_wxentry_pb) of the activity's screen.
     */
    public static void setLoading(Activity activity, int visibility) {
        // If the activity's layout has no view with that id, findViewById returns null and
        // setVisibility throws.
        activity.findViewById(getResId("id_wxentry_pb", "id", activity.getPackageName(), activity))
                .setVisibility(visibility);
    }

    public static void onShareFinished(Activity activity, int state) {
        HmLog.log(TAG, "onShareFinished: " + state);
    }

    public static String getAppId(Context context) {
        return AppUtil_OuterAccess.getHmAppid(context);
    }

    public static String getChannelId(Context context) {
        return AppUtil_OuterAccess.getChannelId(context);
    }

    public static String getDeviceId(Context context) {
        return AppUtil_OuterAccess.getDeviceId(context);
    }

    public static String getWxAppId(Context context) {
        return AppUtil_OuterAccess.getConfig(context, "wxappid");
    }

    public static String getWxAppSecret(Context context) {
        return AppUtil_OuterAccess.getConfig(context, "wxappsecret");
    }

    public static int getTrackSwitch(Context context) {
        // Integer.parseInt throws NumberFormatException when the config value is null or not a
        // number, so callers get no default.
        return Integer.parseInt(AppUtil_OuterAccess.getConfig(context, "trackswitch"));
    }

    /**
     * The usernames kept for the login screens, each stored as "position#name".
     */
    public static Set<String> getUsernames(Context context) {
        // When nothing is stored, the new empty set comes back. A set returned by
        // SharedPreferences must not be changed in place, which is why removeHisUsername builds a
        // copy.
        return AppUtil_OuterAccess.sp(context).getStringSet(USERNAMES, new HashSet<String>());
    }

    public static void saveUsernames(Context context, Set<String> usernames) {
        AppUtil_OuterAccess.sp(context).edit().putStringSet(USERNAMES, usernames).apply();
    }

    public static void removeHisUsername(Context context, String username) {
        Set<String> usernames = new HashSet<String>();
        for (String entry : getUsernames(context)) {
            // Compares the part after the first '#': "2#alice" gives "alice". An entry with no '#'
            // gives indexOf -1, so the whole entry is compared. Every entry with that name is
            // dropped, whatever its position.
            if (!entry.substring(entry.indexOf('#') + 1).equals(username)) {
                usernames.add(entry);
            }
        }
        saveUsernames(context, usernames);
    }
}
