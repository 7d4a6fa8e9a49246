/*
 * Writes a message to the Android log at info level under the given tag.
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

public class HmLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
