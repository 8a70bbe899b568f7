// Stand-in for Xiaomi's game SDK, which no registry serves: only the members this project calls.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private final String uid, sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() { return uid; }

    public String getSessionId() { return sessionId; }
}
