/*
 * Stand-in for the QQ Connect SDK's user info request (see com.tencent.tauth.Tencent): answers on the
 * main looper with the JSON fields nickname, gender and figureurl_qq_2.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            info.put("nickname", "QQ玩家");
            info.put("gender", "男");
            info.put("figureurl_qq_2", "http://127.0.0.1/qq/" + token.getAppId() + "/100");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
