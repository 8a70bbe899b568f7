/*
 * Robolectric tests that drive the Mi channel platform through PlatformCore and check what the
 * game's PrintingCallBack receives and what MiCommplatform was handed. Each test starts the local
 * login server, builds an Activity and inits the platform, so every call list begins with
 * onInitSuccess. Mi answers are simulated by sending codes straight to MISDK's Handler fields and
 * draining the main looper. Login tests wait with await because the HTTP reply comes back from
 * another thread.
 */
package com.torvato.channel.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torvato.sdk.m.controller.PlatformCore;
import com.veltevio.h5.GameExample;
import com.veltevio.h5.GameExample.PrintingCallBack;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MISDKTest {

    private HttpServer server;
    private Activity activity;
    private PrintingCallBack game = new PrintingCallBack();
    private PlatformCore platform;

    /** MISDK's handlers, and what the Mi stand-in was handed. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Before
    public void setUp() throws Exception {
        server = GameExample.startLoginServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = PlatformCore.getInstance();
        platform.setPlatformCallBack(game);
        platform.mInit(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void send(String handler, int code, Object obj) throws Exception {
        ((Handler) field(platform, handler)).obtainMessage(code, obj).sendToTarget();
        // idle runs the message queued by the line above, so its callback has reached the game
        // before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initCreatesPlatformOnceAndCallsBack() throws Exception {
        assertTrue(platform instanceof MISDK);
        assertSame(platform, PlatformCore.getInstance());
        assertEquals(List.of("onInitSuccess"), game.calls);
        assertSame(activity, field(MiCommplatform.getInstance(), "mainActivity"));
    }

    @Test
    public void loginEndsInLoginSuccessWithServerUserData() throws Exception {
        platform.mUserLogin(activity);
        // await(2) waits for onInitSuccess plus the login answer, which arrives on the main looper
        // after the HTTP round trip.
        game.await(2);
        assertTrue(game.calls.get(1).startsWith("onLoginSuccess"));
        // The login server sets user_id to mi_ plus the uid, so this shows the Bundle came from
        // its answer.
        assertEquals("mi_" + game.data.getString("uid"), game.data.getString("user_id"));
    }

    @Test
    public void switchEndsInSwitchSuccess() throws Exception {
        platform.mUserSwitch(activity);
        game.await(2);
        assertTrue(game.calls.get(1).startsWith("onSwitchSuccess"));
    }

    @Test
    public void miCodesServerRefusalAndNoServerReachLoginCancelOrFail() throws Exception {
        platform.mUserLogin(activity);
        game.await(2);
        // Clearing the list makes the indexes and await counts below count from the first Mi code
        // sent.
        game.calls.clear();
        // As the expected list below pairs them: -12 cancels, -102 fails, -18006 is still logging
        // in, and 7 is an unknown code.
        for (int code : new int[] {-12, -102, -18006, 7}) {
            send("miLoginHandler", code, null);
        }
        assertEquals(List.of("onLoginCancel", "onLoginFail mi login fail.",
                "onLoginFail mi login doing, please wait.", "onLoginFail mi login fail. unknown reason."), game.calls);
        // Code 0 with a null session: the login server answers code 1 when session is missing,
        // which mLoginSuccess reports as login refused.
        send("miLoginHandler", 0, new MiAccountInfo("42", null));
        game.await(5);
        assertTrue(game.calls.get(4), game.calls.get(4).startsWith("onLoginFail login refused"));
        // With the server stopped the POST fails with an IOException, so MReqPublic reports code
        // -1 with the unreachable text.
        server.stop(0);
        platform.mUserLogin(activity);
        game.await(6);
        assertTrue(game.calls.get(5), game.calls.get(5).startsWith("onLoginFail login server unreachable"));
    }

    @Test
    public void unpaidPayCallsBackFailure() throws Exception {
        // MiCommplatform.miUniPay answers -18004 every time, which is expected here as onPayFail
        // with mi pay cancel.
        platform.mUserPay(activity, new HashMap<>(Map.of("order_no_m", "A1", "money", "6.99")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onInitSuccess", "onPayFail mi pay cancel."), game.calls);
    }

    @Test
    public void miPayCodesReachPaySuccessOrFail() throws Exception {
        // The expected list pairs the codes: 0 is success with an empty Bundle, -18004 is cancel,
        // -18003 is error, -18006 is execute, and 5 is fail.
        for (int code : new int[] {0, -18004, -18003, -18006, 5}) {
            send("miPayHandler", code, "");
        }
        assertEquals(List.of("onInitSuccess", "onPaySuccess Bundle[{}]", "onPayFail mi pay cancel.",
                "onPayFail mi pay error.", "onPayFail mi pay execute.", "onPayFail mi pay fail."), game.calls);
    }

    @Test
    public void exitWith10001FinishesActivityAndCallsBack() {
        // MiCommplatform.miAppExit answers 10001, which MISDK is expected to handle by finishing
        // the Activity and calling onExitGameSuccess.
        platform.mExitGame(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("onInitSuccess", "onExitGameSuccess"), game.calls);
    }

    @Test
    public void reportedRoleIsKeptSubmittedAndReachesPayExtras() throws Exception {
        List<Consumer<HashMap<String, String>>> reports = List.of(platform::mRoleCreate,
                platform::mRoleEnterGame, platform::mRoleUpgrade, platform::mRoleUpdate);
        for (int i = 0; i < reports.size(); i++) {
            // i also serves as the vip level, so the last report (i = 3) leaves vip "3" for the
            // pay extras.
            HashMap<String, String> role = new HashMap<>(Map.of("role_name", "Ayla" + i, "role_vip", "" + i,
                    "role_partyname", "Lotus"));
            reports.get(i).accept(role);
            assertSame(role, platform.getRoleInfos());
            assertEquals("Ayla" + i, field(field(MiCommplatform.getInstance(), "roleData"), "roleName"));
        }
        platform.mUserPay(activity, new HashMap<>(Map.of("order_no_m", "A2", "money", "30")));
        shadowOf(Looper.getMainLooper()).idle();
        // buyInfo is what MISDK handed miUniPay; its extras are expected to carry the last role's
        // vip and party name.
        Bundle extras = (Bundle) field(field(MiCommplatform.getInstance(), "buyInfo"), "extraInfo");
        assertEquals("3", extras.getString("vip"));
        assertEquals("Lotus", extras.getString("partyName"));
    }

    @Test
    public void destroyReachesMiSdk() throws Exception {
        platform.mOnDestroy();
        // onMainActivityDestory clears mainActivity, so null shows mOnDestroy reached it.
        assertNull(field(MiCommplatform.getInstance(), "mainActivity"));
    }
}
