/*
 * createRequest fills the form with app id, channel id, device id, event number and account, then
 * returns this so the caller can chain send. send posts the form to /api/trace on the configured
 * server and only logs the outcome, so the caller never learns whether it arrived.
 */
package com.meltavio.sdk.library.trace;

import android.app.Activity;

import com.meltavio.sdk.library.app.HttpHelper;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.ServerConfig;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.HmLog;

/**
 * Sends one trace event with this app's and device's values to the SDK server.
 */
public class TraceSender {

    private static final String TAG = "TraceSender";
    /**
     * One form per instance. Calling createRequest twice on the same sender replaces each key's
     * value, because the form is a map.
     */
    private final RequestParams params = new RequestParams();

    public TraceSender createRequest(Activity activity, int event, String account) {
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(activity));
        // The event is sent as decimal text, so 3 becomes "3".
        params.put("event", event + "");
        // A null account is left out of the form, because RequestParams drops null values.
        params.put("account", account);
        return this;
    }

    public void send() {
        HttpHelper.post(ServerConfig.baseUrl + "/api/trace", params, new HttpHelper.Callback() {
            @Override
            public void onSuccess(String response) {
                HmLog.log(TAG, "trace sent: " + response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                HmLog.log(TAG, "trace not sent: " + content);
            }
        });
    }
}
