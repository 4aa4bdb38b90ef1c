/* Stand-in for the QuickSDK aggregator (a sign-in and billing service no registry serves). */
package com.quicksdk.utility;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The aggregator's settings, read from the plain settings file assets/quicksdk.properties.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) throws Exception {
        InputStream in = context.getAssets().open("quicksdk.properties");
        try {
            values.load(in);
        } finally {
            in.close();
        }
    }

    public String getConfigValue(String key) {
        return values.getProperty(key);
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("quicksdk_channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("quicksdk_product_code");
    }
}
