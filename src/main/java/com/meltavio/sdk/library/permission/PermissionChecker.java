/*
 * Checks which entries of RequiredPermissions.permissions the app lacks, on Android 6.0 (API 23)
 * and later. If any are missing, it shows one non-cancelable dialog whose Settings button passes
 * the missing list to OpenSettingsListener. A single process-wide instance holds the public
 * activity field. Callers must set that field before checkPermissions, because both the permission
 * checks and the dialog builder use it.
 */
package com.meltavio.sdk.library.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.meltavio.sdk.library.utils.DebugLogger;

import java.util.ArrayList;

public class PermissionChecker {

    private static volatile PermissionChecker instance = null;
    private static final String tag = PermissionChecker.class.getSimpleName();
    public Activity activity;

    private PermissionChecker() {

    }

    public static PermissionChecker getInstance() {
        if (instance == null) {
            synchronized (PermissionChecker.class) {
                if (instance == null) {
                    instance = new PermissionChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 显示权限不足的提示对话框
     */
    private void showPermissionDialog(ArrayList<String> pers) {
        // The dialog is built on the stored activity, so that activity must still be alive when
        // the check runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("当前应用权限不足。\n\n可点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("知道了", null);
        builder.setPositiveButton("设置", new OpenSettingsListener(this, pers));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns true on every path, whether permissions are missing or not and on every API level,
     * so callers learn nothing about grant state from the result.
     */
    private boolean collectMissingPermissions() {
        // Below API 23 permissions are granted at install time, so no runtime check or dialog
        // happens there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> needCheck = new ArrayList<>();
            for (String per : RequiredPermissions.permissions) {
                if (ActivityCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                    needCheck.add(per);
                    DebugLogger.log(tag, "needCheck: " + per);
                }
            }
            // The dialog appears only when at least one permission is missing, and it lists
            // exactly those permissions.
            if (needCheck.size() > 0) {
                showPermissionDialog(needCheck);
            }
            return true;
        }
        return true;
    }

    public boolean checkPermissions() {
        return collectMissingPermissions();
    }

}
