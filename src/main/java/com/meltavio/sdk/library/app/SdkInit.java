/*
 * The constructor stores the activity in a static field that getSdkInitActivtiy exposes to the
 * whole process, and SdkHandler.gameInit builds one just for that. gamePay builds a form from the
 * stored preferences and config, signs it, posts it to the server's /api/pay/order and turns the
 * JSON answer into one callback call. Every failure path reports code 0.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.ServerConfig;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK library's start: records the game's activity, and places the SDK's own pay orders.
 */
public class SdkInit {

    /**
     * Static, so the activity from the most recently built SdkInit replaces any earlier one.
     */
    private static Activity sdkInitActivity;

    public SdkInit(Activity activity) {
        sdkInitActivity = activity;
    }

    public static Activity getSdkInitActivtiy() {
        return sdkInitActivity;
    }

    /**
     * Posts the SDK's own order for the signed-in user; the server's accepted order id comes back in
     * the bundle as "orderId".
     */
    public void gamePay(Activity activity, String goodsName, double money, String object, String sid,
                        String sname, int payType, final SdkResultCallBack sdkResultCallBack) {
        RequestParams params = new RequestParams();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
        params.put("token", AppUtil_OuterAccess.getToken(activity));
        // Java's double text is sent, so 6 becomes "6.0".
        params.put("money", "" + money);
        params.put("goodsName", goodsName);
        params.put("object", object);
        params.put("sid", sid);
        params.put("sname", sname);
        params.put("ptype", payType + "");
        // The sign is the 32-character lowercase MD5 hex of app key, underscore and token. For
        // example, key "k" and token "t" sign as Md5("k_t"). With no stored token, the key is
        // followed by an empty token.
        params.put("sign", AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(activity) + "_" + AppUtil_OuterAccess.getToken(activity)));
        HttpHelper.post(ServerConfig.baseUrl + "/api/pay/order", params, new HttpHelper.Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt throws JSONException when "state" is missing or not a number, and
                    // that lands in the catch below.
                    if (json.getInt("state") == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", json.getJSONObject("data").getString("orderId"));
                        sdkResultCallBack.onSuccess(bundle);
                    } else {
                        // Passes the server's own msg on, or an empty string when the answer has
                        // none.
                        sdkResultCallBack.onFailture(0, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Also reached when state is 1 but data or data.orderId is missing.
                    sdkResultCallBack.onFailture(0, "预支付失败");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network errors and non-200 answers end here with a fixed message, and the error
                // detail is not passed on.
                sdkResultCallBack.onFailture(0, "网络错误, 请稍后重试");
            }
        });
    }
}
