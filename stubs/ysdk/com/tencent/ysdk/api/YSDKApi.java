/*
 * Stand-in for Tencent's YSDK (a sign-in and billing service, not rebuilt). login signs in at once for
 * the platform asked and reports through the user listener; the login record stays until logout;
 * buyGoods answers unpaid. handleIntent answers a platform wake-up, an intent with the extras
 * "platform" (1 QQ, 2 WX) and "openid" (the account there), through the user listener: 3302 when that
 * account is the one signed in, 3303 when another one is, 3301 when nobody is. Lifecycle calls are
 * only logged (tag "YSDKApi").
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public class YSDKApi {

    private static final String TAG = "YSDKApi";

    /** The flag that login answers with: 0 signs in. Only a test sets a failure flag. */
    public static int loginFlag = 0;
    /** The payState that buyGoods answers with: 1, not paid. Only a test sets 0 (paid). */
    public static int payState = 1;

    private static UserListener userListener;
    private static UserLoginRet record;
    private static final String deviceUser = UUID.randomUUID().toString().substring(0, 8);

    public static String getVersion() {
        return "stand-in";
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = loginFlag;
        ret.platform = platform.val();
        if (loginFlag == 0) {
            ret.open_id = platform + "_" + deviceUser;
            ret.pf = "desktop_m_" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString();
            ret.accessToken = UUID.randomUUID().toString();
            ret.payToken = platform == ePlatform.QQ ? UUID.randomUUID().toString() : null;
            ret.refreshToken = platform == ePlatform.WX ? UUID.randomUUID().toString() : null;
            record = ret;
        }
        post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    /**
     * Copies the current sign-in into ret and returns its platform, or 0 when signed out.
     */
    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            return 0;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.refreshToken = record.refreshToken;
        return record.platform;
    }

    public static void queryUserInfo(ePlatform platform) {
        final UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.val();
        if (record != null) {
            PersonInfo person = new PersonInfo();
            person.openId = record.open_id;
            person.nickName = "玩家" + deviceUser;
            person.gender = "男";
            person.pictureSmall = "http://127.0.0.1/avatar/" + record.open_id + "/40";
            person.pictureMiddle = "http://127.0.0.1/avatar/" + record.open_id + "/100";
            person.pictureLarge = "http://127.0.0.1/avatar/" + record.open_id + "/640";
            ret.persons.add(person);
        }
        post(new Runnable() {
            @Override
            public void run() {
                userListener.OnRelationNotify(ret);
            }
        });
    }

    public static void logout() {
        record = null;
    }

    public static String getPf() {
        return record == null ? "" : record.pf;
    }

    public static String getPfKey() {
        return record == null ? "" : record.pf_key;
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExtInfo,
                                final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = payState;
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
        if (intent == null || !intent.hasExtra("platform") || !intent.hasExtra("openid")) {
            return;
        }
        final WakeupRet ret = new WakeupRet();
        ret.platform = intent.getIntExtra("platform", 0);
        String openId = intent.getStringExtra("openid");
        ret.flag = record == null ? 3301 : record.open_id.equals(openId) ? 3302 : 3303;
        ret.msg = "wakeup " + openId;
        post(new Runnable() {
            @Override
            public void run() {
                userListener.OnWakeupNotify(ret);
            }
        });
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
