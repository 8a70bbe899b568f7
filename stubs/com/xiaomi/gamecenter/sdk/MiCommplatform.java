// Stand-in for Xiaomi's game SDK, which no registry serves: only the members this project calls.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/** Login answers 0 with a made-up account; pay answers unpaid (-18004, never 0); exit 10001. */
public class MiCommplatform {

    private static MiCommplatform instance;

    private final MiAppInfo appInfo;
    private Activity mainActivity;
    private RoleData roleData;
    private MiBuyInfo buyInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance = new MiCommplatform(appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    /** Null until Init has run, as in the real SDK. */
    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        // Answers at once on the calling thread with code 0, unlike the real SDK, which first
        // shows its login screen and answers later.
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.buyInfo = buyInfo;
        listener.finishPayProcess(-18004);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        this.roleData = roleData;
    }
}
