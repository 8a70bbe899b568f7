/*
 * Reports each platform result to the game; PlatformCore's handleLoginAndSwitch methods pick the
 * login or switch variant.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

// The game's callback, handed in with PlatformCore.setPlatformCallBack
public interface MPlatformCallBack {

    void onInitSuccess();

    void onLoginSuccess(Bundle data);

    void onLoginFail(String error);

    void onLoginCancel();

    void onSwitchSuccess(Bundle data);

    void onSwitchFail(String error);

    void onSwitchCancel();

    void onPaySuccess(Bundle data);

    void onPayFail(String error);

    void onExitGameSuccess();
}
