/*
 * Sends the login request to the address named in the torvatoMsdk.ini asset and returns the answer
 * through an HttpCallBack. The ini is read on the calling thread. The POST runs on a new
 * background thread, and the result is posted back to the main looper, so callers get onSuccess or
 * onFail on the main thread whichever thread called mLogin.
 */
package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class MReqPublic {

    private static final String CONFIG_FILE_NAME = "torvatoMsdk.ini";

    // POSTs the json to the ini's loginUrl off the main thread; answers on the main thread
    public static void mLogin(Context context, final String json, final HttpCallBack callBack, boolean showLoading) {
        Properties config = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
        final String loginUrl = config == null ? null : config.getProperty("loginUrl");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request fails before a status arrives, so onFail then gets -1
                // and the exception text.
                int code = -1;
                String answer;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    code = connection.getResponseCode();
                    // For a non-200 status the reason phrase is kept as the error, e.g. 404 gives
                    // onFail(404, "Not Found"); the body is read only on 200.
                    answer = connection.getResponseMessage();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        }
                    }
                } catch (IOException e) {
                    answer = "login server unreachable: " + e;
                }
                // Copied into finals because the posted Runnable can only capture effectively
                // final locals, and code and answer are reassigned above.
                final int resultCode = code;
                final String result = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }
}
