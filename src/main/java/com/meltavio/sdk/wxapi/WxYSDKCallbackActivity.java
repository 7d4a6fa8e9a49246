/*
 * Lets the YSDKWXEntryActivity base class process each WeChat response first, then decodes it as a
 * SendAuth.Resp and reports only share and collection outcomes through a static callback.
 * Responses with any other transaction tag, including logins, produce no callback and no finish()
 * here.
 */
package com.meltavio.sdk.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.utils.HmLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WxYSDKCallbackActivity extends YSDKWXEntryActivity {
    private static final String TAG = WxYSDKCallbackActivity.class.getSimpleName();
    /**
     * Must be set before a share or collection response arrives, because it is called without a
     * null check.
     */
    private static SdkResultCallBack sdkResultCallBack;
    public static void setSdkResultCallBack(SdkResultCallBack callBack) {
        HmLog.log(TAG, "====setSdkResultCallBack======");
        sdkResultCallBack = callBack;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calling super first lets the base class handle the response before this class reads the
        // same Intent.
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        HmLog.log(TAG, "onCreate: handleMessage=" + intent.toString());
        SendAuth.Resp rst = new SendAuth.Resp(intent.getExtras());
        HmLog.log(TAG, "handleIntent: ====" + rst.errCode);
        if (rst.errCode == BaseResp.ErrCode.ERR_OK) {
            HmLog.log(TAG, "handleIntent: code received");
            // A null or unknown transaction matches neither branch, so the activity is left to the
            // base class.
            if ((rst.transaction != null) && (rst.transaction.equals("share"))) {
                HmLog.log(TAG, "分享成功");
                Bundle bundle = new Bundle();
                bundle.putString("share", "分享成功");
                sdkResultCallBack.onSuccess(bundle);
                finish();
            } else if ((rst.transaction != null) && (rst.transaction.equals("collection"))) {
                HmLog.log(TAG, "收藏成功");
                Bundle bundle = new Bundle();
                // The collection result is also reported under the "share" key.
                bundle.putString("share", "收藏成功");
                sdkResultCallBack.onSuccess(bundle);
                finish();
            }
        } else {

            // On failure only the tag decides; the exact errCode is not passed on, and the code is
            // always 0.
            if ((rst.transaction != null) && (rst.transaction.equals("share"))) {
                HmLog.log(TAG, "分享失败");
                sdkResultCallBack.onFailture(0, "分享失败");
                finish();
            } else if ((rst.transaction != null) && (rst.transaction.equals("collection"))) {
                HmLog.log(TAG, "收藏失败");
                sdkResultCallBack.onFailture(0, "收藏失败");
                finish();
            }

        }
    }
}
