/*
 * Sends login trace requests through one lazily created instance, which uses double-checked
 * locking on a volatile field. onBefore logs and sends code 1 with an empty account before login.
 * onAfter logs and sends code 2 with the account after login. Each call builds a fresh
 * TraceSender.
 */
package com.meltavio.sdk.library.hmdatatrace;

import android.app.Activity;

import com.meltavio.sdk.library.trace.TraceSender;
import com.meltavio.sdk.library.utils.HmLog;

public class LoginTraceReporter implements IHmLoginTrace {
    private static volatile LoginTraceReporter instance = null;
    private static final String tag = LoginTraceReporter.class.getSimpleName();

    private LoginTraceReporter(){

    }

    public static LoginTraceReporter getInstance(){
        if (instance == null){
            synchronized (LoginTraceReporter.class){
                if (instance == null){
                    instance = new LoginTraceReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAfter(Activity activity,String account) {
        HmLog.log(tag,"渠道登录后");
        new TraceSender().createRequest(activity,2,account).send();
    }

    @Override
    public void onBefore(Activity activity) {
        HmLog.log(tag,"登录前");
        new TraceSender().createRequest(activity,1,"").send();
    }
}
