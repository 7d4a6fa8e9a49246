/*
 * Receives the result Intent sent back after a WeChat auth, share or favourite request and reports
 * the outcome through a static SdkResultCallBack that must be set beforehand. Share and collection
 * results, told apart by the response's transaction tag, are reported at once. Any other
 * successful response is treated as a login: its code is posted with app, channel and device data
 * to the server's wxlogin endpoint, and the JSON reply yields token and userid. onCreate and
 * onNewIntent both route into handleIntent, and the activity finishes right after dispatching.
 */
package com.meltavio.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.meltavio.sdk.library.app.HttpHelper;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.config.ServerConfig;
import com.meltavio.sdk.library.dengluzhuce.activity.LoginSelectActivity;
import com.meltavio.sdk.library.track.TrackManager;
import com.meltavio.sdk.library.utils.HmLog;
import com.meltavio.sdk.library.utils.ResUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WXEntryActivity extends Activity  {
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";

    /**
     * Looked up in onCreate and set to null in onDestroy.
     */
    ProgressBar id_wxentry_pb;
    /**
     * Static so it can be set before the platform creates this activity. Every branch of
     * handleIntent calls it without a null check, so it must be set before any response arrives.
     */
    static SdkResultCallBack sdkResultCallBack;
    static LoginSelectActivity loginSelectActivity;

    /**
     * Shared list that saveUsernameToSp trims in place, so whoever passed it in sees the removals.
     */
    static List<String> hisUsernameLists;

    public static void setSdkResultCallBack(SdkResultCallBack callBack) {
        HmLog.log(TAG, "====setSdkResultCallBack======");
        sdkResultCallBack = callBack;
    }

    public static void setLoginSelectActivity(LoginSelectActivity selectActivity) {
        loginSelectActivity = selectActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResUtil.setScreenOrientation(WXEntryActivity.this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The layout id is resolved by name against the package of the activity held by SdkInit,
        // not this activity's own, so SdkInit must already hold an activity.
        setContentView(ResUtil.getResId("hand_activity_wxentry", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        ResUtil.setLoading(this, View.VISIBLE);

        HmLog.log(TAG, "onCreate: handleMessage");
        id_wxentry_pb = findViewById(ResUtil.getResId("id_wxentry_pb", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        // The launch Intent itself carries the response, so it is handled straight away.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        id_wxentry_pb = null;
    }

    public static void setHisUsernameLists(List<String> lists) {
        hisUsernameLists = lists;
        // The list must not be null, because toString is called on it here.
        HmLog.log("testList", "setHisUsernameLists:" + hisUsernameLists.toString());
    }

    /**
     * Keeps only the first ten entries, removing each extra tail entry from both the stored
     * history and the list. For example, with 13 entries the items at indices 12, 11 and 10 go,
     * leaving 0 to 9. Each survivor is then saved as "index#name" in one set.
     */
    public void saveUsernameToSp() {
        Set<String> stringSet = new HashSet<String>();
        if (hisUsernameLists.size() > 10) {
            // 只保留最近的10个用户名
            while (1 <= hisUsernameLists.size() - 10) {
                ResUtil.removeHisUsername(WXEntryActivity.this, hisUsernameLists.get(hisUsernameLists.size() - 1));
                hisUsernameLists.remove(hisUsernameLists.size() - 1);
            }
        }

        for (int i = 0; i < hisUsernameLists.size(); i++) {
            // The index prefix keeps position in an unordered HashSet and stops equal names at
            // different positions from merging into one element.
            stringSet.add(i + "#" + hisUsernameLists.get(i));
            HmLog.log(TAG, i + "#" + hisUsernameLists.get(i));
        }

        ResUtil.saveUsernames(WXEntryActivity.this, stringSet);
        HmLog.log(TAG, "onDestroy:" + hisUsernameLists.toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later responses here instead of through onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        HmLog.log(TAG, "onCreate: handleMessage=" + intent.toString());
        // The extras decode into errCode, the result status, and transaction, the tag given when
        // the request was sent.
        SendAuth.Resp rst = new SendAuth.Resp(intent.getExtras());
        HmLog.log(TAG, "handleIntent: ====" + rst.errCode);
        if (rst.errCode == BaseResp.ErrCode.ERR_OK) {
            HmLog.log(TAG, "handleIntent: code received");

            // A null transaction skips both tag checks and is handled as a login.
            if ((rst.transaction != null) && (rst.transaction.equals("share"))) {
                HmLog.log(TAG, "分享成功");
                Bundle bundle = new Bundle();
                bundle.putString("share", "分享成功");
                sdkResultCallBack.onSuccess(bundle);
                finish();
                return;
            } else if ((rst.transaction != null) && (rst.transaction.equals("collection"))) {
                HmLog.log(TAG, "收藏成功");
                Bundle bundle = new Bundle();
                // The collection result is stored under the same "share" key, so receivers reading
                // that key get either message.
                bundle.putString("share", "收藏成功");
                sdkResultCallBack.onSuccess(bundle);
                finish();
                return;
            } else {
                final RequestParams params = new RequestParams();
                params.put("appid", ResUtil.getAppId(WXEntryActivity.this));
                params.put("wxAppId", ResUtil.getWxAppId(WXEntryActivity.this));
                params.put("wxAppSecret", ResUtil.getWxAppSecret(WXEntryActivity.this));
                params.put("channelId", ResUtil.getChannelId(WXEntryActivity.this));
                params.put("deviceId", ResUtil.getDeviceId(WXEntryActivity.this));
                // Concatenating "" turns the version value into a String for the request.
                params.put("sversion", SdkVersion.getVersion() + "");
                params.put("code", rst.code);
                params.put("refToken", "");

                // Tracking data is added only when the switch is exactly 1.
                if (ResUtil.getTrackSwitch(WXEntryActivity.this) == 1) {
                    String trackData = TrackManager.getInstance().getTrackData(WXEntryActivity.this);
                    params.put("track_data", trackData);
                }

                HmLog.log(TAG, "=============================");
                Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
                t.start();

                HmLog.log(TAG, "handleIntent: ===============start");
                String code_url = ServerConfig.baseUrl + "/api/wxlogin";
                // Asynchronous: the reply is handled after finish() on the next step has already
                // run, so the callbacks touch only the loading view and the static callback.
                HttpHelper.post(code_url, params, new HttpHelper.Callback() {

                    @Override
                    public void onSuccess(String response) {
                        ResUtil.setLoading(WXEntryActivity.this, View.GONE);
                        try {
                            JSONObject json = new JSONObject(response);
                            // The login succeeds only if state is 1. A missing state, data, token
                            // or userid throws JSONException and ends in the generic failure
                            // message.
                            if (json.getInt("state") == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", json.getJSONObject("data").getString("token"));
                                bundle.putString("userid", json.getJSONObject("data").getString("userid"));
                                sdkResultCallBack.onSuccess(bundle);
                            } else {
                                // optString yields an empty string when the reply has no msg.
                                sdkResultCallBack.onFailture(0, json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            sdkResultCallBack.onFailture(0, "登录失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ResUtil.setLoading(WXEntryActivity.this, View.GONE);
                        sdkResultCallBack.onFailture(0, "登录失败，请重试");
                    }

                });
                // Finishes without waiting for the server reply.
                finish();
            }
        } else {

            if ((rst.transaction != null) && (rst.transaction.equals("share"))) {
                HmLog.log(TAG, "分享失败");
                sdkResultCallBack.onFailture(0, "分享失败");
                finish();
                return;
            } else if ((rst.transaction != null) && (rst.transaction.equals("collection"))) {
                HmLog.log(TAG, "收藏失败");
                sdkResultCallBack.onFailture(0, "收藏失败");
                finish();
                return;
            } else {
                HmLog.log(TAG, "handleMessage: =====5======end");
                sdkResultCallBack.onFailture(0, "登录失败，请重试");
                finish();
            }

        }
        // Reached only from the two login branches, since the share and collection branches return
        // earlier; it runs after finish() has been called.
        ResUtil.setLoading(this, View.VISIBLE);
    }
}
