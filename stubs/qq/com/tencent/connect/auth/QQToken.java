/*
 * Stand-in for the QQ Connect SDK's token (see com.tencent.tauth.Tencent).
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
