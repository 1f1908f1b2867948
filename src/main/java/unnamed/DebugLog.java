/*
 * Log wrapper: debug output depends on the package-private enabled flag, while error logs every
 * time.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志，debug只在调试模式（Reporter.setDebug）下输出
 */
public final class DebugLog {

    static boolean enabled;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
