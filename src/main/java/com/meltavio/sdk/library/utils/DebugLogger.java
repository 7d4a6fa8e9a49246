/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

public class DebugLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
