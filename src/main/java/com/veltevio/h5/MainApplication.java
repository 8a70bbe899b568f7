/*
 * Application entry class that inherits the Mi SDK startup unchanged.
 */
package com.veltevio.h5;

import com.torvato.channel.mi.MISDKApplication;

public class MainApplication  extends MISDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
