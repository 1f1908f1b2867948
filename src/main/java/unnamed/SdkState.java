/*
 * Holds SDK-wide static settings shared across the process: game parameters, whether the SDK is
 * enabled, the screen orientation and an application context. The public fields start as null,
 * true, PORTRAIT and null, and any caller can reassign them. The handler is bound to the main
 * looper, so work posted to it runs on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miveren.sdk.QikeOrientation;
import com.miveren.sdk.bean.GameParamInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SDK全局变量
 */
public final class SdkState {
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * 游戏参数信息数据封装类
     */
    public static GameParamInfo gameParams = null;
    private static HashMap<String, String> requestParamMap = new HashMap<String, String>();
    /**
     * 支付通道列表
     */
    private static ArrayList<String> payChannels = new ArrayList<String>();
    /**
     * SDK是否有效
     */
    public static boolean sdkEnabled = true;
    /**
     * sdk方向
     */
    public static QikeOrientation orientation = QikeOrientation.PORTRAIT;
    /**
     * 上下文
     */
    public static Context appContext;
}
