/*
 * Stand-in for YSDK's pay result (see YSDKApi): ret 0 when the pay flow ran, then payState 0 paid,
 * 1 cancelled, 2 failed, -1 unknown; otherwise flag tells why it did not run.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
