/*
 * Provides two sources of values. The signed-in user and app values live in one private
 * preferences file, where get falls back to an empty string. Config values are read from the
 * assets properties file on every call, with no cache. It also holds the MD5 used for signing, a
 * bridge from HttpHelper to an android Handler, lookup of resource ids by name, and access to the
 * login trace.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.meltavio.sdk.library.app.HttpHelper;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.SdkVersion;
import com.meltavio.sdk.library.hmdatatrace.IHmLoginTrace;
import com.meltavio.sdk.library.hmdatatrace.LoginTraceReporter;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's values for the channels: the signed-in user's values, kept in the SDK's preferences, and
 * the settings in config/SDK.properties.
 */
public class AppUtil_OuterAccess {

    public static final String SDK_CONFIG = "config/SDK.properties";
    /**
     * Every key below, such as token, appid, appkey, deviceid and the ysdk_ values, lives in this
     * one preferences file.
     */
    private static final String SP_NAME = "hand_sdk";

    static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A key that was never stored reads as an empty string, so getters such as getToken give
        // "" before login rather than null.
        return sp(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a get right
        // after a set in the same process sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Reads a properties file from the assets, or returns null when it can't be read.
     */
    public static Properties readPropertites(Context context, String path) {
        // Opens and parses the asset on every call. Any failure, including a missing file, yields
        // null.
        try {
            InputStream in = context.getAssets().open(path);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    static String getConfig(Context context, String key) {
        // A key absent from the config reads as an empty string.
        return readPropertites(context, SDK_CONFIG).getProperty(key, "");
    }

    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static void setToken(Context context, String token) {
        set(context, "token", token);
    }

    public static String getHmAppid(Context context) {
        return get(context, "appid");
    }

    public static void setHmAppid(Context context, String appid) {
        set(context, "appid", appid);
    }

    public static String getHmAppKey(Context context) {
        return get(context, "appkey");
    }

    public static void setHmAppKey(Context context, String appKey) {
        set(context, "appkey", appKey);
    }

    public static void setYsdkUserLoginType(Context context, String loginType) {
        set(context, "ysdk_login_type", loginType);
    }

    public static String getYsdkUserNickName(Context context) {
        return get(context, "ysdk_nickname");
    }

    public static void setYsdkUserNickName(Context context, String nickName) {
        set(context, "ysdk_nickname", nickName);
    }

    public static String getYsdkUserGender(Context context) {
        return get(context, "ysdk_gender");
    }

    public static void setYsdkUserGender(Context context, String gender) {
        set(context, "ysdk_gender", gender);
    }

    public static String getYsdkUserPictureMiddle(Context context) {
        return get(context, "ysdk_picture_middle");
    }

    public static void setYsdkUserPictureMiddle(Context context, String pictureMiddle) {
        set(context, "ysdk_picture_middle", pictureMiddle);
    }

    /**
     * This install's id, made once and kept.
     */
    public static String getDeviceId(Context context) {
        // The first call stores a random UUID, a 36-character string, and later calls return that
        // same string until the app's data is cleared.
        String deviceId = get(context, "deviceid");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            set(context, "deviceid", deviceId);
        }
        return deviceId;
    }

    public static String getChannelId(Context context) {
        return getConfig(context, "channelid");
    }

    public static String getDataeyeId(Context context) {
        return getConfig(context, "dataeyeid");
    }

    public static String getSdkVersion(Context context) {
        // VERSION 1 becomes "1". The context argument does not affect the result.
        return SdkVersion.getVersion() + "";
    }

    public static String Md5(String text) {
        try {
            // MD5 gives 16 bytes. BigInteger(1, ...) reads them as a positive number, and %032x
            // pads with zeros to 32 lowercase hex digits, so a digest starting with byte 0x0a
            // still starts with "0a".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Posts the form and hands the answer to the handler: what 1 with the body, or -1 on a network
     * error.
     */
    public static void doAppHttpClientPost(String url, RequestParams params, final Handler handler) {
        HttpHelper.post(url, params, new HttpHelper.Callback() {
            @Override
            public void onSuccess(String response) {
                // Delivered on the main looper by HttpHelper, then queued to the handler's own
                // looper with the body as obj.
                handler.obtainMessage(1, response).sendToTarget();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failure message carries no obj, so the handler cannot see the error or its
                // content.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static IHmLoginTrace getHmLoginTrace() {
        // Callers get the LoginTraceReporter singleton through the IHmLoginTrace interface.
        return LoginTraceReporter.getInstance();
    }
}
