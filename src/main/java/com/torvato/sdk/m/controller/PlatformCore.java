/*
 * Holds the one channel platform object and routes the game's calls to it. getInstance builds the
 * subclass named by the channel's config once, and every later call shares it. The m-prefixed
 * methods are empty hooks for subclasses, except the role reports, which keep the last role map.
 * mLoginSuccess turns a login server answer into a Bundle or an error for an MLoginCallback. The
 * handleLoginAndSwitch methods forward results to the game's MPlatformCallBack, choosing the login
 * or switch method by a flag, so setPlatformCallBack must run before any of them.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.MPlatformCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

// Base of the channel platforms; getInstance() creates the one ChannelConfig.platformClass names
public abstract class PlatformCore {

    private static final String TAG = "TorvatoSDK";

    /**
     * Set by the first getInstance and never reset, so all callers share one platform.
     */
    private static PlatformCore instance;

    private MPlatformCallBack platformCallBack;
    // The last reported role
    private HashMap<String, String> roleInfos;

    public static synchronized PlatformCore getInstance() {
        if (instance == null) {
            try {
                // Reads the platformClass string of com.torvato.channel.ChannelConfig; get(null)
                // needs the field to be static, and setAccessible lets it be private.
                Field field = Class.forName("com.torvato.channel.ChannelConfig").getDeclaredField("platformClass");
                field.setAccessible(true);
                // The named class needs a no-argument constructor; one that is not a PlatformCore
                // subclass throws ClassCastException, which the catch below does not wrap.
                instance = (PlatformCore) Class.forName((String) field.get(null)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel platform not found", e);
            }
        }
        return instance;
    }

    public void setPlatformCallBack(MPlatformCallBack callBack) {
        platformCallBack = callBack;
    }

    public MPlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    public HashMap<String, String> getRoleInfos() {
        return roleInfos;
    }

    public void mInit(Context context) {
    }

    public void mUserLogin(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> payInfo) {
    }

    public void mExitGame(Context context) {
    }

    public void mRoleCreate(HashMap<String, String> roleInfos) {
        // All four role reports keep the caller's map itself, not a copy, so later changes to it
        // show through getRoleInfos.
        this.roleInfos = roleInfos;
    }

    public void mRoleEnterGame(HashMap<String, String> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public void mRoleUpgrade(HashMap<String, String> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public void mRoleUpdate(HashMap<String, String> roleInfos) {
        this.roleInfos = roleInfos;
    }

    public void mOnDestroy() {
    }

    public void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    public static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    // Login server answer: code 0 gives its data as a Bundle
    public void mLoginSuccess(String data, MLoginCallback callback) {
        try {
            JSONObject answer = new JSONObject(data);
            // A missing or non-numeric code reads as -1, so only an explicit 0 counts as accepted;
            // e.g. {"code":1,"msg":"uid or session missing"} gives "login refused: uid or session
            // missing".
            if (answer.optInt("code", -1) != 0) {
                callback.onFail("login refused: " + answer.optString("msg"));
                return;
            }
            // A missing or non-object data field throws JSONException, reported as unreadable; for
            // an accepted answer, each key such as uid, user_id or token becomes a Bundle string.
            JSONObject user = answer.getJSONObject("data");
            Bundle bundle = new Bundle();
            for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, user.getString(key));
            }
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            callback.onFail("login answer unreadable: " + e.getMessage());
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle data) {
        if (isSwitch) {
            platformCallBack.onSwitchSuccess(data);
        } else {
            platformCallBack.onLoginSuccess(data);
        }
    }

    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String error) {
        if (isSwitch) {
            platformCallBack.onSwitchFail(error);
        } else {
            platformCallBack.onLoginFail(error);
        }
    }

    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        if (isSwitch) {
            platformCallBack.onSwitchCancel();
        } else {
            platformCallBack.onLoginCancel();
        }
    }
}
