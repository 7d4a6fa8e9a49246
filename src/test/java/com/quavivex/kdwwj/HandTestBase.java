/*
 * Base for the Robolectric tests. Before each test it captures standard output as the record of
 * Unity calls, resets the YSDKApi stub, starts a stub SdkServer, launches HandActivity and points
 * both SDK base URLs at the server. Subclasses drive the activity, then read Unity's calls in
 * order with unity() and the server's logged requests with requests(path).
 */
package com.quavivex.kdwwj;

import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.sdk.library.config.ServerConfig;
import com.meltavio.server.SdkServer;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Starts HandActivity as Unity does, with the SDK pointed at a stub server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public abstract class HandTestBase {
    protected SdkServer server;
    protected ActivityController<HandActivity> controller;
    protected HandActivity activity;
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private PrintStream stdout;
    private int read;

    @Before
    public void startHand() throws Exception {
        stdout = System.out;
        // Autoflush is on, so each line printed for Unity is in the buffer as soon as it is
        // written.
        System.setOut(new PrintStream(unity, true, "UTF-8"));
        // These fields are static and outlive a test, so each test starts logged out, with sign-in
        // succeeding and billing answering unpaid until the test changes them.
        YSDKApi.logout();
        YSDKApi.loginFlag = 0;
        YSDKApi.payState = 1;
        server = SdkServer.start(0);
        controller = Robolectric.buildActivity(HandActivity.class).setup();
        activity = controller.get();
        SdkUrls.BASE_URL = ServerConfig.baseUrl = server.url();
    }

    @After
    public void stopHand() {
        System.setOut(stdout);
        server.stop();
    }

    /** Everything Unity received so far. */
    protected String received() {
        return unity.toString(StandardCharsets.UTF_8);
    }

    /** Waits (5 s at most) for Unity's next call of the method after the last one read, and returns its argument. */
    protected String unity(String method) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            String all = received();
            int start = all.indexOf("HandSdk." + method + "(", read);
            int end = start < 0 ? -1 : all.indexOf(")" + System.lineSeparator(), start);
            if (end > 0) {
                read = end;
                // Skips the 9 characters of "HandSdk." and "(": for onLoginFail the argument
                // starts 20 characters after start. read moves to the end, so a second call for
                // the same method finds the next call, not this one.
                return all.substring(start + method.length() + 9, end);
            }
            UnityHost.settle(20);
        }
        throw new AssertionError("Unity did not receive " + method + " after: " + received().substring(read));
    }

    /** The requests the stub server took at that path. */
    protected String requests(String path) {
        StringBuilder found = new StringBuilder();
        synchronized (server.requests) {
            for (String request : server.requests) {
                // The trailing space keeps "/api/pay" from matching requests logged under
                // "/api/pay/order".
                if (request.startsWith(path + " ")) {
                    found.append(request).append('\n');
                }
            }
        }
        return found.toString();
    }
}
