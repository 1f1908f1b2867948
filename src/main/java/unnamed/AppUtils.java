/*
 * Two roles. As a set of static helpers it covers resource lookup by name, layout inflation, API
 * URL building, manifest meta-data, storage path, device and network info, toasts, form POST, and
 * listener and dialog cleanup. The resource helpers all go through getIdentifier, so views,
 * strings and styles are found by name at runtime. As an instance it is an immutable triple of log
 * type, keep-days and enabled flag.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 工具类：资源、设备信息、提示、表单提交等静态方法；
 * 其实例是FileLogger的一项日志文件配置（日志类型、保留天数、是否启用）。
 */
public final class AppUtils {

    /**
     * Final fields set only in the constructor.
     */
    private final LogType logType;
    private final int keepDays;
    private final boolean enabled;

    public AppUtils(LogType logType, int keepDays, boolean enabled) {
        this.logType = logType;
        this.keepDays = keepDays;
        this.enabled = enabled;
    }

    public LogType getLogType() {
        return logType;
    }

    /**
     * @return 日志保留天数
     */
    public int getKeepDays() {
        return keepDays;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app's package,
     * and the helpers below pass that 0 on unchecked.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getIdResourceId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // Throws Resources.NotFoundException when the name is unknown, because the id is then 0.
        return context.getResources().getString(getStringId(context, name));
    }

    /**
     * 按资源名加载布局
     */
    public static View inflate(Context context, String layout) {
        // With a null parent, the root's XML layout params are not applied until the view is added
        // to a parent.
        return LayoutInflater.from(context).inflate(getLayoutId(context, layout), null);
    }

    /**
     * 按资源名查找布局中的控件
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View layout, String name) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment. The lookup uses the layout's own context.
        return (T) layout.findViewById(getIdResourceId(layout.getContext(), name));
    }

    /**
     * 服务端接口地址，参数按URL编码附在查询串中
     */
    public static String apiUrl(String path, String... keyValues) {
        // Builds base + path + "/?" and then the key=value pairs. Example: apiUrl("sms/send",
        // "username", "a b") ends with sms/send/?username=a+b. keyValues must hold key then value
        // in turn; with an odd count the last key has no value and the indexing throws. Keys are
        // appended unencoded.
        StringBuilder url = new StringBuilder("http://api.gamesdk.example/index.php/").append(path).append("/?");
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                // The first pair gets no "&" because i is 0.
                url.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset that is always present, so this branch is not expected
            // to run; wrapping it spares callers a checked exception.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    /**
     * 读取AndroidManifest.xml中application的meta-data，缺省时返回defValue，两者皆无时返回""
     */
    public static String getManifestValue(Context context, String name, String defValue) {
        try {
            // GET_META_DATA is needed, or info.metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                // Values of any type come back through toString; for example, a numeric meta-data
                // value 123 is returned as "123".
                return metaData.get(name).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtils", e.toString());
        }
        // Reached when the key is absent or the package lookup fails.
        return defValue == null ? "" : defValue;
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SDK的存储根目录，外部存储不可用时落到内部存储
     */
    public static String getStoragePath(Context context, StorageLocation location) {
        // getExternalFilesDir(null) returns null when external storage is unavailable, and that
        // null triggers the fallback to getFilesDir.
        File dir = location == StorageLocation.External ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Without phone permission the call throws SecurityException, which becomes "". A null number
     * also becomes "", so callers get "" instead of null.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Same mapping to "". DeviceInfo.getMid prepends this result, so with no permission its hash
     * input is the ANDROID_ID alone.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getUserAgent() {
        // Reads the http.agent system property and returns "" when it is unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * 本机第一个非回环IPv4地址，没有时返回""
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first match in interface enumeration order. Any exception during the
            // walk is logged and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four-byte addresses are IPv4; IPv6 addresses are 16 bytes and are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AppUtils", e.toString());
        }
        return "";
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 以application/x-www-form-urlencoded提交表单，返回响应内容，失败时返回""
     */
    public static String postForm(String url, String form) {
        // A blocking network call, so it must run off the main thread, or Android throws
        // NetworkOnMainThreadException.
        HttpPost post = new HttpPost(url);
        try {
            StringEntity entity = new StringEntity(form, HTTP.UTF_8);
            entity.setContentType("application/x-www-form-urlencoded");
            post.setEntity(entity);
            // The body is returned whatever the HTTP status. A response without an entity throws
            // here and ends in "".
            return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8");
        } catch (Exception e) {
            // Errors are logged with the URL and collapsed to "", the same value as an empty body.
            Log.e("AppUtils", "postForm " + url + ": " + e);
            return "";
        }
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Accepts null; removing the listener stops the view from reacting to clicks.
     */
    public static void clearClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // Dismisses only a dialog that is showing; null or hidden dialogs are left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
