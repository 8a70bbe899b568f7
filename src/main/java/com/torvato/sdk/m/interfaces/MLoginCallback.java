/*
 * Gets PlatformCore.mLoginSuccess's outcome: a user Bundle or an error text.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {

    void onSuccess(Bundle data);

    void onFail(String error);

    void onSwitch();
}
