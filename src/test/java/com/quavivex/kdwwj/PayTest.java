/*
 * Tests pay, role info, the exit dialog, lifecycle forwarding to YSDK and the share popup's
 * dismissal on stop. pay() buys the same goods each time and varies only the pay type. logged()
 * searches Robolectric's captured log by tag and message prefix.
 */
package com.quavivex.kdwwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends HandTestBase {

    private void login() throws InterruptedException {
        activity.login(11);
        unity("onLoginSuccess");
    }

    private void pay(int payType) {
        // The "2" argument reaches the order request as sid, and payType as ptype.
        activity.pay("g1", "Gems", 6.0, "obj", "2", "S2", payType, 0);
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payType0GoesToYsdkBillingWhichAnswersUnpaidUnlessPaid() throws Exception {
        login();
        pay(0);
        // payState 1, set by the base class, makes YSDK billing answer unpaid, which Unity sees as
        // a cancelled payment; payState 0 answers paid.
        assertEquals("取消支付", unity("onPayFail"));
        YSDKApi.payState = 0;
        pay(0);
        assertEquals("", unity("onPaySuccess"));
        assertTrue(requests("/api/pay/order").contains("ptype=0"));
        assertTrue(requests("/api/pay/order").contains("sid=2"));
    }

    @Test
    public void otherPayTypesPlaceTheSdksOwnOrder() throws Exception {
        login();
        // Pay types other than 0 succeed with payState still 1, so the stub's billing answer plays
        // no part once the SDK's own order is placed.
        pay(1);
        assertEquals("", unity("onPaySuccess"));
        String orders = requests("/api/pay/order");
        assertTrue(orders.contains("ptype=1"));
        assertTrue(orders.contains("goodsName=Gems"));
    }

    @Test
    public void refusedOrderOrNetworkErrorFailsPay() throws Exception {
        // No sign-in first, so the server refuses the order; once the server is stopped the
        // request itself fails, giving the network message instead.
        pay(0);
        assertEquals("预支付失败\n请重试，或重新登录", unity("onPayFail"));
        server.stop();
        pay(0);
        assertEquals("网络错误, 请稍后重试", unity("onPayFail"));
    }

    @Test
    public void roleInfoReachesTheChannel() {
        activity.submitRoleInfo("1", "r1", "Hero", "3", "1700000000", "z1", "Zone1");
        assertTrue(logged("HandMutilSDK", "-------submitRoleInfo   hashMap"));
    }

    @Test
    public void exitDialogCancelKeepsPlayingAndConfirmFinishes() throws Exception {
        activity.showExitDialog();
        // Cancel closes the dialog and reports continue-playing while the activity keeps running;
        // confirm reports success and finishes it.
        assertTrue(UnityHost.click("id_layout_gameexit_cancel"));
        assertEquals("继续游戏", unity("onExitFail"));
        assertNull(UnityHost.findView("id_layout_gameexit_cancel"));
        assertTrue(!activity.isFinishing());
        activity.showExitDialog();
        assertTrue(UnityHost.click("id_layout_gameexit_true"));
        assertEquals("", unity("onExitSuccess"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listenersAndLifecycleReachYsdk() {
        // Both listeners are registered during the activity's setup in the base class, before any
        // test step.
        assertTrue(logged("HandMutilSDK", "-------setBackToGameLoginListener"));
        assertTrue(logged("HandMutilSDK", "-------setSwitchAccountListener"));
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("wakeup"));
        // Request code 7 and RESULT_OK (-1) must both appear in the forwarded onActivityResult log
        // line.
        activity.startActivityForResult(new Intent("pick"), 7);
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();
        for (String call : new String[]{"onCreate", "onPause", "onStop", "onRestart", "onResume",
                "handleIntent Intent { act=wakeup", "onActivityResult 7 -1", "onDestroy"}) {
            assertTrue(call, logged("YSDKApi", call));
        }
    }

    @Test
    public void stopDismissesTheSharePopupOnlyWhenTheScreenIsOff() {
        activity.shareWeChat(1, 0, 2, "T", "C", "http://example.org");
        // While the screen is interactive, stopping the activity keeps the share popup open; only
        // a stop with the screen off dismisses it.
        controller.pause().stop();
        assertNotNull(UnityHost.findView("id_share_pop_scene0"));
        controller.restart().resume();
        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        controller.pause().stop();
        assertNull(UnityHost.findView("id_share_pop_scene0"));
    }
}
