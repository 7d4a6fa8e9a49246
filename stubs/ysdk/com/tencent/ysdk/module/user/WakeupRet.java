/*
 * Stand-in for YSDK's wake-up result (see YSDKApi).
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg;
    public int platform;
}
