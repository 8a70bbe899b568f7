/*
 * Holds app settings read from properties: inflactBean fills only the app id and key, while sdk,
 * showSplash and showExit stay 0 until their setters run.
 */
package com.torvato.sdk.m.model.bean;

import android.content.Context;

import java.util.Properties;

// Settings read from torvatoMsdk.ini
public class MsdkBean {

    private String mAppId;
    private String mAppKey;
    private int sdk;
    private int showSplash;
    private int showExit;

    public static MsdkBean inflactBean(Context context, Properties properties) {
        // A null Properties, as CommonUtil.readPropertites returns for an unread file, gives null
        // rather than an empty bean.
        if (properties == null) {
            return null;
        }
        MsdkBean bean = new MsdkBean();
        // Absent keys leave the id or key null.
        bean.mAppId = properties.getProperty("appId");
        bean.mAppKey = properties.getProperty("appKey");
        return bean;
    }

    public String getmAppId() {
        return mAppId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public int getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }
}
