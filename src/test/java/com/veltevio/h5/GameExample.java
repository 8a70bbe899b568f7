/*
 * Plays a whole session as a game would against the local login server, and gives MISDKTest its
 * helpers. PrintingCallBack records every MPlatformCallBack call in order and lets a test wait for
 * a given count while pumping the main looper. play runs init, a role report, login, switch, pay,
 * exit and destroy in that order, waiting after each step for one more callback.
 */
package com.veltevio.h5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvato.channel.mi.MacConfig;
import com.torvato.loginserver.LoginServer;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.interfaces.MPlatformCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's part, run in the app that Robolectric starts from the manifest:
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** The game's callback: prints each call with its data and keeps it. */
    public static class PrintingCallBack implements MPlatformCallBack {
        /**
         * Each entry is the method name, then a space and the data's text when there is data, e.g.
         * "onPayFail mi pay cancel."; tests compare against these strings.
         */
        public final List<String> calls = new ArrayList<>();
        /**
         * Last Bundle from onLoginSuccess or onSwitchSuccess.
         */
        public Bundle data;

        private void call(String name, Object value) {
            calls.add(value == null ? name : name + " " + value);
            System.out.println("game <- " + calls.get(calls.size() - 1));
        }

        /** Runs the main looper until the callback has been called count times in all. */
        public void await(int count) throws InterruptedException {
            // Polls every 10 ms for at most 1000 rounds, about ten seconds, then returns without
            // failing; a test that still lacks calls fails on its own asserts or index.
            for (int i = 0; i < 1000 && calls.size() < count; i++) {
                Thread.sleep(10);
                // Results posted to the main looper from other threads, such as the login answer,
                // reach the callback only when the looper is idled here.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        @Override public void onInitSuccess() { call("onInitSuccess", null); }
        @Override public void onLoginSuccess(Bundle data) { this.data = data; call("onLoginSuccess", data); }
        @Override public void onLoginFail(String error) { call("onLoginFail", error); }
        @Override public void onLoginCancel() { call("onLoginCancel", null); }
        @Override public void onSwitchSuccess(Bundle data) { this.data = data; call("onSwitchSuccess", data); }
        @Override public void onSwitchFail(String error) { call("onSwitchFail", error); }
        @Override public void onSwitchCancel() { call("onSwitchCancel", null); }
        @Override public void onPaySuccess(Bundle data) { call("onPaySuccess", data); }
        @Override public void onPayFail(String error) { call("onPayFail", error); }
        @Override public void onExitGameSuccess() { call("onExitGameSuccess", null); }
    }

    /** Starts the login server stand-in at the address in the app's torvatoMsdk.ini. */
    public static HttpServer startLoginServer() throws IOException {
        // A missing ini makes readPropertites return null, so getProperty throws
        // NullPointerException here.
        return LoginServer.start(CommonUtil.readPropertites(RuntimeEnvironment.getApplication(),
                MacConfig.CONFIG_FILE_NAME).getProperty("loginUrl"));
    }

    @Test
    public void play() throws Exception {
        // Sends Log output, including sendLog's TorvatoSDK lines, to the console.
        ShadowLog.stream = System.out;
        HttpServer server = startLoginServer();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PrintingCallBack game = new PrintingCallBack();
            PlatformCore platform = PlatformCore.getInstance();
            platform.setPlatformCallBack(game);
            platform.mInit(activity);
            platform.mRoleEnterGame(new HashMap<>(Map.of("role_id", "9001", "role_name", "Ayla",
                    "role_level", "12", "role_vip", "2", "role_partyname", "Lotus")));
            platform.mUserLogin(activity);
            // Each await count is one more than before, since onInitSuccess already took the first
            // slot.
            game.await(2);
            platform.mUserSwitch(activity);
            game.await(3);
            platform.mUserPay(activity, new HashMap<>(Map.of("order_no_m", "ORDER-1", "money", "6")));
            game.await(4);
            platform.mExitGame(activity);
            game.await(5);
            platform.mOnDestroy();
        } finally {
            // Stopping in finally frees the port even when a step throws, so later tests can bind
            // it.
            server.stop(0);
        }
    }
}
