/*
 * Thin typed wrapper over the private preferences file "qikesdk_config". Each getInstance call
 * makes a new wrapper, but all of them read and write the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的持久化标记（isUserLogined、status、isFirstInit、isUserReg、username、isDebug），存于SharedPreferences
 */
public final class ConfigReader {

    private final SharedPreferences preferences;

    private ConfigReader(Context context) {
        preferences = context.getSharedPreferences("qikesdk_config", Context.MODE_PRIVATE);
    }

    public static ConfigReader getInstance(Context context) {
        return new ConfigReader(context);
    }

    public void put(String key, boolean value) {
        // commit writes to disk synchronously and blocks the caller until it finishes.
        preferences.edit().putBoolean(key, value).commit();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Missing keys read as false here and as "" in getString.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
