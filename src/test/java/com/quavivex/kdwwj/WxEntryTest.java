/*
 * Checks how the WeChat response activities report to the SDK's result callback. Before each test,
 * one callback that records every outcome as a string is registered on both activities. Each test
 * calls respond with a response kind, an error code and an optional code, then compares the
 * recorded strings with what it expects. The login tests also check the inherited server's issued
 * tokens and the body of the login request it received.
 */
package com.quavivex.kdwwj;

import static com.quavivex.kdwwj.UnityHost.respond;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.ResUtil;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.meltavio.sdk.wxapi.WxYSDKCallbackActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class WxEntryTest extends HandTestBase {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setCallBacks() {
        // A success stores the bundle's "share" value, or "token/userid" when there is none: token
        // "abc" with userid "100001" gives "abc/100001".
        SdkResultCallBack callBack = new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add(bundle.getString("share", bundle.getString("token") + "/" + bundle.getString("userid")));
            }

            @Override
            public void onFailture(int code, String msg) {
                results.add("fail " + msg);
            }
        };
        // Both setters are static, so each test replaces whatever callback an earlier test left
        // behind.
        WXEntryActivity.setSdkResultCallBack(callBack);
        WxYSDKCallbackActivity.setSdkResultCallBack(callBack);
    }

    @Test
    public void shareAndCollectionResultsReachTheCallback() {
        assertTrue(respond(WXEntryActivity.class, "share", BaseResp.ErrCode.ERR_OK, null).isFinishing());
        respond(WXEntryActivity.class, "collection", BaseResp.ErrCode.ERR_OK, null);
        respond(WXEntryActivity.class, "share", BaseResp.ErrCode.ERR_USER_CANCEL, null);
        respond(WXEntryActivity.class, "login", BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // A cancelled share becomes a share failure, and a denied login becomes a login failure.
        assertEquals(List.of("分享成功", "收藏成功", "fail 分享失败", "fail 登录失败，请重试"), results);
    }

    @Test
    public void loginCodeIsExchangedForTheServersToken() throws Exception {
        WXEntryActivity entry = respond(WXEntryActivity.class, "login", BaseResp.ErrCode.ERR_OK, "c1");
        assertTrue(entry.isFinishing());
        // The code exchange answers asynchronously, so this polls for at most 100 rounds until the
        // callback records a result.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            UnityHost.settle(20);
        }
        // The token and user id recorded must match the pair the server issued.
        String token = results.get(0).split("/")[0];
        assertEquals(server.tokens.get(token), results.get(0).split("/")[1]);
        String request = requests("/api/wxlogin");
        assertTrue(request.contains("code=c1") && request.contains("wxAppId=wx0000000000000000"));
        assertTrue(request.contains("track_data="));
        // The progress bar is hidden once the answer arrives.
        assertEquals(View.GONE, entry.findViewById(ResUtil.getResId("id_wxentry_pb", "id",
                entry.getPackageName(), entry)).getVisibility());
    }

    @Test
    public void loginRefusedByTheServerOrANetworkErrorReachesTheCallback() throws Exception {
        // An empty code is refused by the server, and its message reaches the callback as the
        // first failure.
        respond(WXEntryActivity.class, "login", BaseResp.ErrCode.ERR_OK, "");
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            UnityHost.settle(20);
        }
        // With the server stopped, the second exchange fails on the network and is reported as the
        // general login failure.
        server.stop();
        respond(WXEntryActivity.class, "login", BaseResp.ErrCode.ERR_OK, "c1");
        for (int i = 0; i < 100 && results.size() < 2; i++) {
            UnityHost.settle(20);
        }
        assertEquals(List.of("fail 缺少用户凭证", "fail 登录失败，请重试"), results);
    }

    @Test
    public void usernamesKeepTheLatestTen() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            names.add("u" + i);
        }
        WXEntryActivity.setHisUsernameLists(names);
        // Saving trims the shared list from 12 names to 10 in place, dropping u10 and u11.
        respond(WXEntryActivity.class, "share", BaseResp.ErrCode.ERR_OK, null).saveUsernameToSp();
        assertEquals(10, names.size());
        // Stored names carry an "index#" prefix, and the TreeSet sorts them so that the order of
        // storage does not matter.
        Set<String> saved = new TreeSet<>(ResUtil.getUsernames(activity));
        assertEquals("[0#u0, 1#u1, 2#u2, 3#u3, 4#u4, 5#u5, 6#u6, 7#u7, 8#u8, 9#u9]", saved.toString());
    }

    @Test
    public void ysdkCallbackReportsShareAndCollectionOnly() {
        respond(WxYSDKCallbackActivity.class, "collection", BaseResp.ErrCode.ERR_USER_CANCEL, null);
        // This activity neither finishes nor reports on a login response, and it records nothing
        // for a response with no kind either.
        assertTrue(!respond(WxYSDKCallbackActivity.class, "login", BaseResp.ErrCode.ERR_OK, "c1").isFinishing());
        respond(WxYSDKCallbackActivity.class, null, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(List.of("fail 收藏失败"), results);
    }
}
