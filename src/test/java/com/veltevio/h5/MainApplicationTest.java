/*
 * Checks that app start configures Mi from the ini asset and that MacConfig.initConfig falls back
 * to defaults when the ini is absent.
 */
package com.veltevio.h5;

import static com.torvato.channel.mi.MISDKTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvato.channel.mi.MacConfig;
import com.torvato.sdk.m.model.bean.MsdkBean;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void appStartInitsMiWithIniAppIdAndKey() throws Exception {
        // Robolectric creates the manifest's Application, expected to be MainApplication, before
        // the test runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MsdkBean bean = MacConfig.initConfig(RuntimeEnvironment.getApplication());
        assertEquals("2882303761520042123", bean.getmAppId());
        assertEquals("5372004212345", bean.getmAppKey());
        // appInfo was stored by MiCommplatform.Init, so equal values show the app start passed the
        // ini's id and key.
        Object appInfo = field(MiCommplatform.getInstance(), "appInfo");
        assertEquals(bean.getmAppId(), field(appInfo, "appId"));
        assertEquals(bean.getmAppKey(), field(appInfo, "appKey"));
    }

    @Test
    public void missingIniGivesDefaults() {
        String fileName = MacConfig.CONFIG_FILE_NAME;
        // CONFIG_FILE_NAME is a mutable static, swapped here and restored in finally so other
        // tests still read the real ini.
        MacConfig.CONFIG_FILE_NAME = "missing.ini";
        try {
            MsdkBean bean = MacConfig.initConfig(RuntimeEnvironment.getApplication());
            assertEquals(101, bean.getSdk());
            assertEquals(1, bean.getShowSplash());
            assertEquals(1, bean.getShowExit());
        } finally {
            MacConfig.CONFIG_FILE_NAME = fileName;
        }
    }
}
