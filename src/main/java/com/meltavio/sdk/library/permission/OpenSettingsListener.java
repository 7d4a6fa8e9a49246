/*
 * Holds a PermissionChecker and the list of permissions still missing. On click it logs that list
 * and starts the system's settings screen for this app from the checker's current activity.
 */
package com.meltavio.sdk.library.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.meltavio.sdk.library.utils.DebugLogger;

import java.util.ArrayList;

/**
 * The permission dialog's "设置" button: opens this app's details settings page, where the missing
 * permissions can be granted.
 */
class OpenSettingsListener implements DialogInterface.OnClickListener {

    private static final String tag = OpenSettingsListener.class.getSimpleName();
    private final PermissionChecker checker;
    private final ArrayList<String> missing;

    OpenSettingsListener(PermissionChecker checker, ArrayList<String> missing) {
        this.checker = checker;
        // Kept only for the log line and not used to build the settings intent.
        this.missing = missing;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DebugLogger.log(tag, "open settings for " + missing);
        // Reads checker.activity at click time, not at construction, so it uses whichever activity
        // gameInit last set. The package URI is this app's own package name.
        checker.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", checker.activity.getPackageName(), null)));
    }
}
