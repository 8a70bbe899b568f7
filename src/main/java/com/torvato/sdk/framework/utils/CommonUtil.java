/*
 * Loads a java.util.Properties file from the app's assets, as MReqPublic does to find the login
 * address.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CommonUtil {

    // Reads a properties file from the assets; null when nothing is read
    public static Properties readPropertites(Context context, String fileName) {
        // try-with-resources closes the asset stream whether load succeeds or throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }
}
