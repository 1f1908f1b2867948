/*
 * Holds one process-wide context and exit-notify listener. LogoutController reads the listener
 * after a successful logout.
 */
package unnamed;

import android.content.Context;

import com.miveren.sdk.iface.Listener.QikeCallbackListener;

/**
 * 登录时的上下文和游戏设置的退出通知监听器
 */
public final class SdkSettings {

    /**
     * Created on the first getInstance. The class has no reset method, so a listener set by the
     * game stays in place until it is replaced.
     */
    private static SdkSettings instance;
    private Context context;
    private QikeCallbackListener<String> listener;

    private SdkSettings() {
    }

    public static SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public QikeCallbackListener<String> getListener() {
        return listener;
    }

    public void setListener(QikeCallbackListener<String> listener) {
        this.listener = listener;
    }
}
