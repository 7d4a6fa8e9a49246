/*
 * Tests sharing. shared() takes the next started activity, checks that it is a chooser and returns
 * the intent inside it. Each test checks text, image or link content, the popup's buttons, the
 * WeChat answer forwarded to Unity, or the failures for empty fields. The third shareWeChat
 * argument picks text (0), image (1) or link (2), and a first argument of 1 shows the popup
 * instead of sharing at once.
 */
package com.quavivex.kdwwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.meltavio.sdk.wxapi.WxYSDKCallbackActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ShareTest extends HandTestBase {

    /** The intent that the chooser the share started offers. */
    private Intent shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void textIsSharedThroughTheChooser() {
        activity.shareWeChat(0, 0, 0, "Title", "Text", "");
        Intent text = shared();
        assertEquals("text/plain", text.getType());
        // The first string is what is sent as text; the second only has to be non-empty.
        assertEquals("Title", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageIsTheLauncherIconSavedToTheCacheAndSharedThroughTheFileProvider() throws Exception {
        activity.shareWeChat(0, 1, 1, "Title", "Text", "");
        Intent image = shared();
        assertEquals("image/*", image.getType());
        Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The Uri's last segment is the file name written into the cache directory; bytes 1 to 3
        // of any PNG file read "PNG".
        byte[] png = Files.readAllBytes(new File(activity.getCacheDir(), uri.getLastPathSegment()).toPath());
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void linkIsSharedThroughTheChooser() {
        activity.shareWeChat(0, 0, 2, "Title", "Text", "http://example.org");
        assertEquals("http://example.org", shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sdkPopupButtonsShareAndClose() {
        activity.shareWeChat(1, 0, 2, "Title", "Text", "http://example.org");
        // Showing the popup starts nothing; the chooser appears only after a scene button is
        // pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(UnityHost.click("id_share_pop_scene1"));
        assertEquals("http://example.org", shared().getStringExtra(Intent.EXTRA_TEXT));
        assertNull(UnityHost.findView("id_share_pop_scene1"));
    }

    @Test
    public void wechatsShareAnswerReachesUnity() throws Exception {
        activity.shareWeChat(0, 0, 2, "Title", "Text", "http://example.org");
        // Both WeChat answer activities forward to the same Unity callbacks: an OK share reports
        // success, a cancelled collection reports failure.
        UnityHost.respond(WxYSDKCallbackActivity.class, "share", BaseResp.ErrCode.ERR_OK, null);
        assertEquals("分享成功", unity("onShareWeChatSuccess"));
        UnityHost.respond(WXEntryActivity.class, "collection", BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("收藏失败", unity("onShareWeChatFail"));
    }

    @Test
    public void emptyFieldsFailTheShare() throws Exception {
        activity.shareWeChat(0, 0, 0, "Title", "", "");
        assertEquals("分享的标题或描述不能为空", unity("onShareWeChatFail"));
        activity.shareWeChat(0, 0, 2, "Title", "Text", "");
        assertEquals("分享的链接为空", unity("onShareWeChatFail"));
        // Neither failure starts a chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
