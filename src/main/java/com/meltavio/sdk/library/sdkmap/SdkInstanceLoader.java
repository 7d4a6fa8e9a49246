package com.meltavio.sdk.library.sdkmap;

import android.app.Activity;

import com.meltavio.sdk.library.sdkmapext.ExtendedSdkClassMap;

/**
 * Builds the channel SDK named by usesdk, a key of ExtendedSdkClassMap.
 */
public class SdkInstanceLoader {

    /**
     * Returns the channel built with its Activity constructor, or null: a usesdk that is missing, not
     * a number or not in the map shows ConfigErrorToast; a class that can't be loaded or built shows
     * InstanceErrorToast.
     */
    public static <T> T load(Activity activity, String usesdk, Class<T> type) {
        String className;
        try {
            className = ExtendedSdkClassMap.sdkClassNames.get(Integer.parseInt(usesdk));
        } catch (NumberFormatException e) {
            className = null;
        }
        if (className == null) {
            activity.runOnUiThread(new ConfigErrorToast(activity));
            return null;
        }
        try {
            return type.cast(Class.forName(className).getConstructor(Activity.class).newInstance(activity));
        } catch (Exception e) {
            activity.runOnUiThread(new InstanceErrorToast(activity));
            return null;
        }
    }
}
