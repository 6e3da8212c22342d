/*
 * Reads the settings from the assets file on first use, then answers string, int and switch
 * lookups from the loaded Properties. The first read needs YsdkManager.onCreate to have run, since
 * the assets come from its application context.
 */
package com.tencent.ysdk.framework.config;

import android.content.Context;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.file.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings: key=value lines of the assets file ysdkconf.ini, read once. A missing key
 * gives the caller's default.
 */
public class Config {
    public static final String FILE_NAME = "ysdkconf.ini";
    private static Properties settings;

    private static synchronized Properties settings() {
        // Loaded only once: if the file cannot be read, the empty Properties is kept, so every
        // later lookup gives its default with no retry.
        if (settings == null) {
            settings = new Properties();
            Context context = YsdkManager.getInstance().getApplicationContext();
            try (InputStream in = context.getAssets().open(FILE_NAME)) {
                settings.load(in);
            } catch (IOException e) {
                DebugLog.error("YSDK_CONFIG", "cannot read " + FILE_NAME + ": " + e);
            }
        }
        return settings;
    }

    public static String readConfig(String key, String defaultValue) {
        // Values are trimmed, so a value of " 42 " yields "42".
        return settings().getProperty(key, defaultValue).trim();
    }

    public static int readConfig(String key, int defaultValue) {
        try {
            // A value that is not a whole number, such as "ten", gives the default.
            return Integer.parseInt(readConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A switch is on when its value is 1 or true. */
    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        String value = readConfig(key, "");
        if (value.isEmpty()) {
            return defaultValue;
        }
        // "1", "true" and "TRUE" are on; any other non-empty value, such as "yes" or "0", is off,
        // and an empty or missing value gives the default.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
