package com.quavivex.kdwwj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.wxapi.WXEntryActivity;
import com.meltavio.sdk.wxapi.WxYSDKCallbackActivity;
import com.meltavio.server.SdkServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.List;

/**
 * The start: a short Unity host example. Unity's player (not rebuilt) starts HandActivity and calls
 * its public methods; here Robolectric is the Android host. It starts the SDK server stand-in at the
 * config's serverurl, starts HandActivity, then reads Unity's calls from standard input, one a line
 * ("login 11", "pay g1 Gems 6.0 obj 1 S1 0 0"), or "click NAME" to tap the button with that id name
 * in the dialog or popup now showing; the word "" is an empty string. It also plays WeChat's part
 * ("wxentry TRANSACTION ERRCODE [CODE]", "wxysdk TRANSACTION ERRCODE": WeChat's answer to
 * WXEntryActivity or WxYSDKCallbackActivity) and a platform's ("wakeup PLATFORM OPENID": a new intent to
 * HandActivity). After each line it prints what Unity received (HandSdk.method(arg)), each activity the
 * program started, and the newest toast. Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String serverUrl = AppUtil_OuterAccess.readPropertites(RuntimeEnvironment.getApplication(),
                AppUtil_OuterAccess.SDK_CONFIG).getProperty("serverurl");
        SdkServer server = SdkServer.start(URI.create(serverUrl).getPort());
        ActivityController<HandActivity> controller = Robolectric.buildActivity(HandActivity.class).setup();
        HandActivity activity = controller.get();
        report(activity, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                words[i] = words[i].equals("\"\"") ? "" : words[i];
            }
            int toasts = ShadowToast.shownToastCount();
            try {
                if (words[0].isEmpty()) {
                    continue;
                } else if (words[0].equals("click") && words.length == 2) {
                    if (!click(words[1])) {
                        System.out.println("? no button " + words[1] + " is showing");
                    }
                } else if (words[0].equals("wxentry") && (words.length == 3 || words.length == 4)) {
                    respond(WXEntryActivity.class, words[1], Integer.parseInt(words[2]), words.length == 4 ? words[3] : null);
                } else if (words[0].equals("wxysdk") && words.length == 3) {
                    respond(WxYSDKCallbackActivity.class, words[1], Integer.parseInt(words[2]), null);
                } else if (words[0].equals("wakeup") && words.length == 3) {
                    controller.newIntent(new Intent().putExtra("platform", Integer.parseInt(words[1])).putExtra("openid", words[2]));
                } else {
                    call(activity, words);
                }
                report(activity, toasts);
            } catch (Exception e) {
                System.out.println("? " + line + ": " + e);
            }
        }
        server.stop();
    }

    /** Calls HandActivity's public method named by the first word, with the other words as arguments. */
    private static void call(HandActivity activity, String[] words) throws Exception {
        for (Method method : HandActivity.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1
                    && java.lang.reflect.Modifier.isPublic(method.getModifiers())) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String word = words[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(word)
                            : types[i] == double.class ? Double.valueOf(word) : word;
                }
                method.invoke(activity, args);
                return;
            }
        }
        System.out.println("? unknown call: " + String.join(" ", words));
    }

    /** Starts that WeChat activity as WeChat's app does, with its answer (a SendAuth.Resp) in the extras. */
    public static <T extends Activity> T respond(Class<T> type, String transaction, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return Robolectric.buildActivity(type, new Intent().putExtras(extras)).setup().get();
    }

    /** Lets the main looper run for a second, so that the answers arrive, and prints what came. */
    private static void report(HandActivity activity, int toasts) throws InterruptedException {
        settle(1000);
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started " + started.getAction() + " " + (shared == null ? started.getData()
                    : shared.getType() + " " + (shared.hasExtra(Intent.EXTRA_STREAM)
                    ? shared.getParcelableExtra(Intent.EXTRA_STREAM) : shared.getStringExtra(Intent.EXTRA_TEXT))));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id name (the app's, else Android's) in the newest window that shows one. */
    public static View findView(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        int id = AppUtil_OuterAccess.getIdByName(name, "id", pkg, RuntimeEnvironment.getApplication());
        if (id == 0) {
            id = AppUtil_OuterAccess.getIdByName(name, "id", "android", RuntimeEnvironment.getApplication());
        }
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = id == 0 ? null : windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Taps the button with that id name (see findView) and runs what the tap posted. */
    public static boolean click(String name) {
        View button = findView(name);
        boolean clicked = button != null && button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return clicked;
    }
}
