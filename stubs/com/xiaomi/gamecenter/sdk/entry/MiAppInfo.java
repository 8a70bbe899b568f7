// Stand-in for Xiaomi's game SDK, which no registry serves: only the members this project calls.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {

    private String appId, appKey;

    public void setAppId(String appId) { this.appId = appId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }
}
