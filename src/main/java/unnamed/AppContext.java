/*
 * Holds process-wide static state: an application context, the current activity, and a concurrent
 * string-keyed value map read through typed getters. getValue looks up dataMap and logs a warning
 * on a miss. getInt and getString call getValue and turn a missing key into 0 or the empty string,
 * but a stored value of another type makes their casts throw ClassCastException. putValue and
 * clearAll write the same map, so every caller shares one store for the life of the process.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用上下文
 */
public final class AppContext {
    public static ArrayList<String> activeTags = new ArrayList<String>();
    private static Context appContext;
    private static Activity activity = null;
    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        // Stores the application-level context rather than the argument, so keeping it in a static
        // field does not hold on to a caller's activity; a null argument throws
        // NullPointerException here.
        AppContext.appContext = appContext.getApplicationContext();
    }

    /**
     * 获取当前上下文的活动对象
     * @return  活动对象
     */
    public static Activity getActivity() {
        return activity;
    }

    /**
     * 设置当前活动
     * @param activity  活动对象
     */
    public static void setActivity(final Activity activity) {
        AppContext.activity = activity;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so putValue with a null key or value throws
     * NullPointerException instead of storing an entry.
     */
    private static ConcurrentHashMap<String, Object> dataMap= new ConcurrentHashMap<String, Object>() ;
    private static Object lock = new Object();
    private static boolean initialized = true;
    private static String osVersion = "API Level-" + Build.VERSION.SDK + " - " + Build.MANUFACTURER + "-" + android.os.Build.VERSION.RELEASE;
    private static String deviceName = Build.MODEL;
    private static HashMap<String, Boolean> svrAvailability = new HashMap<String, Boolean>();

    public static Object getValue(String key) {
        if(!initialized) {
            AppUtils.logDebug("AppContext", "Class AppContext not call initConfig()");
        }
        Object value = dataMap.get(key);
        if(value == null){
            Log.w("AppContext", "This map contains no mapping for the key " + key);
        }
        return value;
    }

    public static void putValue(String key, Object value) {
        dataMap.put(key, value);
    }

    public static int getInt(String key) {
        Integer value = 0;
        if(!initialized) {
            AppUtils.logDebug("AppContext","Class LogInfoConfig not call initConfig()");
        }
        value = (Integer)getValue(key);
        // Example: with no mapping for the key, getValue returns null and 0 is returned; a stored
        // Integer 5 unboxes to 5.
        return value==null?0:value;
    }

    public static String getString(String key) {
        String value = "";
        if(!initialized) {
            AppUtils.logDebug("AppContext", "Class LogInfoConfig not call initConfig()");
        }
        value = (String)getValue(key);
        return value==null?"":value;
    }

    public static void clearAll(){
        dataMap.clear();
    }

    public static boolean isSmsAvailable() {
        // Only a stored Boolean.TRUE counts; a missing key, Boolean.FALSE or a string such as
        // "true" all give false.
        return Boolean.TRUE.equals(getValue("smsavailable"));
    }
}
