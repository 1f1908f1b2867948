/*
 * Static helpers for the app's version name and code, a hashed device id, a log timestamp, and
 * whether reports may be written. Each version getter fetches PackageInfo again and falls back to
 * "" when the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 错误报告所需的应用和设备信息
 */
public final class DeviceInfo {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure becomes null, which the two getters turn into "".
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * 设备唯一标识：设备号与ANDROID_ID的MD5
     */
    public static String getMid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID would be concatenated as the text "null".
        return Md5Util.md5(AppUtils.getDeviceId(context) + androidId);
    }

    public static String getLogTime() {
        // HH is the 24-hour clock, so 3 pm prints as 15.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * SDK的日志目录已确定（初始化之后）才写报告
     */
    public static boolean isReportAllowed(Context context) {
        // Any non-empty key_rootDir value in AppContext allows reports.
        return AppContext.getString("key_rootDir").length() > 0;
    }
}
