/*
 * Initializes the Xiaomi SDK at application start, before any activity exists, using the app id
 * and key from MacConfig.initConfig. MISDK relies on this, because its mInit only registers the
 * main activity. Both init listener methods are empty, so init results and the end of the splash
 * are ignored.
 */
package com.torvato.channel.mi;

import com.torvato.sdk.TorvatoApplication;
import com.torvato.sdk.m.model.bean.MsdkBean;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MISDKApplication extends TorvatoApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        miSdkInit();
    }

    /**
     * 方法描述：mi sdk --> 初始化<br>
     * <p>
     * <p>
     */
    private void miSdkInit() {
        MsdkBean msdkBean = MacConfig.initConfig(getApplicationContext());
        if (msdkBean != null) {

            String appId = msdkBean.getmAppId();
            String appKey = msdkBean.getmAppKey();

            MiAppInfo appInfo = new MiAppInfo();
            appInfo.setAppId(appId);
            appInfo.setAppKey(appKey);

            MiCommplatform.Init(MISDKApplication.this, appInfo, new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> list, int code) {

                }

                @Override
                public void onMiSplashEnd() {

                }

            });
        }

    }
}
