/*
 * Reports whether the device has a connected active network. The data field is a public holder
 * with no logic of its own.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态与一次支付的状态（支付宝订单信息）
 */
public final class NetworkUtil {

    /**
     * 支付宝订单信息
     */
    public String data;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as
        // offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
