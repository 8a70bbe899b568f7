package com.torvato.sdk;

import android.app.Application;

// The SDK's Application, which each channel's Application extends
public class TorvatoApplication extends Application {
}
