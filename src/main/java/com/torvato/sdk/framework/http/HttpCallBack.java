/*
 * Receives one HTTP result; MReqPublic.mLogin calls it on the main thread.
 */
package com.torvato.sdk.framework.http;

public interface HttpCallBack {

    void onSuccess(String data);

    void onFail(int code, String error);
}
