/*
 * Tests sign-in through the YSDKApi stub and the stub server: QQ (login(11)) and WeChat
 * (login(12)) sign-in, the chooser popup of login(0), account change, wakeup intents for another
 * account, sign-in and server failures, and the channel's pay notify. values() pulls query
 * parameters out of the request lines that requests() returns.
 */
package com.quavivex.kdwwj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.meltavio.mutisdk.library.api.sdk.YingYongBaoSdk;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTest extends HandTestBase {

    private static List<String> values(String requests, String key) {
        List<String> found = new ArrayList<>();
        // A parameter counts only after a space or '&', so key "type" does not match inside
        // "ptype=1"; the value runs to the next '&' or line end. For "/api/check/user
        // type=qq&openkey=k" and key "type" the list is ["qq"].
        Matcher matcher = Pattern.compile("[ &]" + key + "=([^&\\n]*)").matcher(requests);
        while (matcher.find()) {
            found.add(matcher.group(1));
        }
        return found;
    }

    @Test
    public void qqLoginGivesUnityTheServersTokenAndTracesTheLogin() throws Exception {
        unity("onInitSuccess");
        activity.login(11);
        String token = unity("onLoginSuccess");
        // The token handed to Unity must be one the stub server issued, and it is also stored for
        // later use.
        assertTrue(server.tokens.containsKey(token));
        assertEquals(token, AppUtil_OuterAccess.getToken(activity));
        String check = requests("/api/check/user");
        assertEquals(List.of("qq"), values(check, "type"));
        assertEquals(List.of("QQ%25E7%258E%25A9%25E5%25AE%25B6"), values(check, "nickName"));
        // A successful sign-in traces event 1 only.
        assertEquals(List.of("1"), values(requests("/api/trace"), "event"));
    }

    @Test
    public void wxLoginThenASecondLoginUsesTheLoginRecord() throws Exception {
        activity.login(12);
        String first = unity("onLoginSuccess");
        // This call asks for QQ, yet the check request still carries type wx and the same openkey,
        // so the saved login record decides the account.
        activity.login(11);
        String second = unity("onLoginSuccess");
        assertNotEquals(first, second);
        String check = requests("/api/check/user");
        assertEquals(List.of("wx", "wx"), values(check, "type"));
        assertEquals(2, values(check, "refreshToken").size());
        List<String> openKeys = values(check, "openkey");
        assertEquals(openKeys.get(0), openKeys.get(1));
    }

    @Test
    public void selectPopupButtonsSignIn() throws Exception {
        activity.login(0);
        assertTrue(UnityHost.click("id_ysdk_login_QQ"));
        unity("onLoginSuccess");
        // The popup closes once a button is pressed; changeAcount signs out so the next login(0)
        // shows it again.
        assertNull(UnityHost.findView("id_ysdk_login_QQ"));
        activity.changeAcount();
        activity.login(0);
        assertTrue(UnityHost.click("id_ysdk_login_WX"));
        unity("onLoginSuccess");
        assertEquals(List.of("qq", "wx"), values(requests("/api/check/user"), "type"));
    }

    @Test
    public void changeAccountLogsOutAndTheNextLoginSignsInAnew() throws Exception {
        activity.login(11);
        unity("onLoginSuccess");
        activity.changeAcount();
        assertEquals("", unity("onChangeAcountSuccess"));
        // Changing account clears the stored token, and the next sign-in gets a different openkey.
        assertEquals("", AppUtil_OuterAccess.getToken(activity));
        activity.login(11);
        unity("onLoginSuccess");
        List<String> openKeys = values(requests("/api/check/user"), "openkey");
        assertNotEquals(openKeys.get(0), openKeys.get(1));
    }

    @Test
    public void platformWakeupKeepsTheSameAccountAndSignsOutAnother() throws Exception {
        activity.login(11);
        unity("onLoginSuccess");
        UserLoginRet signedIn = new UserLoginRet();
        YSDKApi.getLoginRecord(signedIn);
        // A wakeup for the signed-in openid leaves the session alone, with no toast.
        controller.newIntent(new Intent().putExtra("platform", 1).putExtra("openid", signedIn.open_id));
        UnityHost.settle(100);
        assertEquals(0, ShadowToast.shownToastCount());
        controller.newIntent(new Intent().putExtra("platform", 1).putExtra("openid", "QQ_other"));
        UnityHost.settle(100);
        assertTrue(ShadowToast.showedToast("异账号，请重新登录"));
        // A wakeup for another openid signs out, after which getLoginRecord returns 0 and even the
        // original openid reports an expired session until login(11) runs again.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        controller.newIntent(new Intent().putExtra("platform", 1).putExtra("openid", signedIn.open_id));
        UnityHost.settle(100);
        assertTrue(ShadowToast.showedToast("登录态失效，请重新登录"));
        activity.login(11);
        unity("onLoginSuccess");
    }

    @Test
    public void signInFailureReachesUnityAndTracesTheMessage() throws Exception {
        // 1004 makes the stub's sign-in fail with the no-QQ message; the failure traces event 2
        // after event 1 and never reaches the check endpoint.
        YSDKApi.loginFlag = 1004;
        activity.login(11);
        assertEquals("手机未安装手Q，请安装后重试", unity("onLoginFail"));
        UnityHost.settle(200);
        assertEquals(List.of("1", "2"), values(requests("/api/trace"), "event"));
        assertEquals("", requests("/api/check/user"));
    }

    @Test
    public void serverRefusalOrNetworkErrorFailsLogin() throws Exception {
        // With the "/v0" prefix the server refuses the check, giving the refusal message; with the
        // server stopped the request fails outright and gives the network message.
        SdkUrls.BASE_URL = server.url() + "/v0";
        activity.login(11);
        assertEquals("交互登录失败", unity("onLoginFail"));
        SdkUrls.BASE_URL = server.url();
        server.stop();
        activity.login(11);
        assertEquals("网络异常，请重新登录", unity("onLoginFail"));
    }

    @Test
    public void ysdkPayResultIsPostedAndItsAnswerReachesTheCallback() throws Exception {
        final List<String> results = new ArrayList<>();
        SdkResultCallBack callBack = new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add("ok");
            }

            @Override
            public void onFailture(int code, String msg) {
                results.add(msg);
            }
        };
        YingYongBaoSdk channel = new YingYongBaoSdk(activity);
        // The first notify reaches the server with the order id and amount, yet both answers, from
        // the running and from the stopped server, reach the callback as failures.
        channel.doPayResult(activity, "1", "o1", "p1", "60", callBack);
        UnityHost.settle(300);
        String notify = requests("/api/v1/ysdkClientNotify");
        assertEquals(List.of("o1"), values(notify, "orderId"));
        assertEquals(List.of("60"), values(notify, "totalAmount"));
        server.stop();
        channel.doPayResult(activity, "1", "o1", "p1", "60", callBack);
        UnityHost.settle(300);
        assertEquals(List.of("交互支付失败", "交互支付失败"), results);
    }
}
