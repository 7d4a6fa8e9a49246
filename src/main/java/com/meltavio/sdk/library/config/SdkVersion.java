/*
 * Holds the SDK's version number as a constant, read through getVersion.
 */
package com.meltavio.sdk.library.config;

public class SdkVersion {

    private static final int VERSION = 1;

    public static int getVersion() {
        return VERSION;
    }
}
