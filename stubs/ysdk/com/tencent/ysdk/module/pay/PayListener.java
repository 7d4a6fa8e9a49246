/*
 * Stand-in for YSDK's pay listener (see YSDKApi).
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
