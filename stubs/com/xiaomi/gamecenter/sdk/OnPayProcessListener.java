// Stand-in for Xiaomi's game SDK, which no registry serves: only the members this project calls.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
