package com.meltavio.sdk.library.permission;

import android.Manifest;

/**
 * The permissions the SDK needs; the manifest asks for each.
 */
public class RequiredPermissions {

    public static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
