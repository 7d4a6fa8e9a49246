/*
 * Checks start-up: init success reaching Unity, the permission dialog and its settings button, and
 * init failing when key 3 of the channel map has no usable class, after which login and account
 * change do nothing. The map is static, so each test that changes it restores the entry in
 * finally.
 */
package com.quavivex.kdwwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import com.meltavio.sdk.library.sdkmapext.ExtendedSdkClassMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InitTest extends HandTestBase {

    @Test
    public void initWithTheConfiguredChannelReachesUnity() throws Exception {
        assertEquals("", unity("onInitSuccess"));
    }

    @Test
    public void missingPermissionShowsDialogWhoseSettingsButtonOpensThisAppsSettings() throws Exception {
        // The base setup launched the activity without the phone-state and storage permissions, so
        // the dialog is already showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // button1 is the dialog's positive button.
        assertTrue(UnityHost.click("button1"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.quavivex.kdwwj", settings.getData().toString());

        ShadowAlertDialog.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, a fresh launch shows no dialog; the earlier reset clears
        // the old dialog, so null proves it.
        Robolectric.buildActivity(HandActivity.class).setup();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void usesdkNotInTheMapFailsInitAndLoginSendsNothing() throws Exception {
        unity("onInitSuccess");
        String channel = ExtendedSdkClassMap.sdkClassNames.remove(3);
        try {
            HandActivity failed = Robolectric.buildActivity(HandActivity.class).setup().get();
            assertEquals("初始化失败", unity("onInitFail"));
            assertTrue(ShadowToast.showedToast("配置usesdk有误"));
            failed.login(11);
            failed.changeAcount();
            // Gives any queued work time to run before checking that nothing reached Unity or the
            // trace endpoint.
            UnityHost.settle(300);
            assertFalse(received().contains("onLogin") || received().contains("onChangeAcount"));
            assertEquals("", requests("/api/trace"));
        } finally {
            ExtendedSdkClassMap.sdkClassNames.put(3, channel);
        }
    }

    @Test
    public void usesdkWhoseClassIsMissingFailsInit() throws Exception {
        unity("onInitSuccess");
        // put returns the old value so finally can restore it; key 3 now names entry 0's class,
        // which fails to instantiate.
        String channel = ExtendedSdkClassMap.sdkClassNames.put(3, ExtendedSdkClassMap.sdkClassNames.get(0));
        try {
            Robolectric.buildActivity(HandActivity.class).setup();
            assertEquals("初始化失败", unity("onInitFail"));
            assertTrue(ShadowToast.showedToast("usesdk实例异常"));
        } finally {
            ExtendedSdkClassMap.sdkClassNames.put(3, channel);
        }
    }
}
