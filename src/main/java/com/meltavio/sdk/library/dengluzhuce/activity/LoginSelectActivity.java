package com.meltavio.sdk.library.dengluzhuce.activity;

import android.app.Activity;

/**
 * The SDK's own login screen, which WXEntryActivity may be given; this project has no screen of its own.
 */
public class LoginSelectActivity extends Activity {
}
