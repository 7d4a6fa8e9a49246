/*
 * post starts a new thread for each request. That thread runs postForm synchronously and then
 * posts one of onSuccess or onFailure to a Handler on the main looper. postForm sends the
 * RequestParams body as UTF-8 form data, treats any status other than 200 as an exception and
 * returns the body decoded as UTF-8.
 */
package com.meltavio.sdk.library.app;

import android.os.Handler;
import android.os.Looper;

import com.meltavio.sdk.library.asynchttp.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form on a worker thread and hands the answer to the callback on the main looper.
 */
public class HttpHelper {

    public interface Callback {
        void onSuccess(String response);

        void onFailure(Throwable error, String content);
    }

    public static void post(final String url, final RequestParams params, final Callback callback) {
        // The Handler is bound to the main looper rather than the caller's, so a call from any
        // thread gets its callback on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // params.toString() builds the encoded body on the worker thread, so params
                    // should not be changed after post is called.
                    final String response = postForm(url, params.toString());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private static String postForm(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading may each take up to 10 seconds before a timeout exception
            // sends the call to onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // A 500 answer, for example, throws "HTTP 500", so onFailure receives content
            // "java.lang.Exception: HTTP 500".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096 bytes at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
