/*
 * Builds an MsdkBean from the properties file named by CONFIG_FILE_NAME, falling back to a default
 * bean when inflation returns null.
 */
package com.torvato.channel.mi;

import android.content.Context;

import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.m.model.bean.MsdkBean;

public class MacConfig {

    public static String CONFIG_FILE_NAME = "torvatoMsdk.ini";


    /**
     * 初始读取maccongfig配置数据
     */
    public static MsdkBean initConfig(Context mContext) {

        MsdkBean bean = MsdkBean.inflactBean(mContext, CommonUtil.readPropertites(mContext,CONFIG_FILE_NAME));
        if(bean==null){
            // The fallback sets sdk 101 and turns on splash and exit; the app id and key are not
            // set here.
            bean = new MsdkBean();
            bean.setSdk(101);
            bean.setShowSplash(1);
            bean.setShowExit(1);
        }

        return bean;
    }


}
