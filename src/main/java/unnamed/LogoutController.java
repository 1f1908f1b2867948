/*
 * Logs the current user out. showLogout stores the caller's listener and starts a LogoutTask with
 * the saved uid and vkey, and handleResult takes the resulting code. On LOGOUT_SUCCESS the
 * logged-in flag is cleared before any listener is told. The caller's listener hears every code,
 * while the listener held by SdkSettings hears only success.
 */
package unnamed;

import android.content.Context;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;

/**
 * 账号注销：LogoutTask的结果交给注销回调和游戏设置的退出通知监听器
 */
public final class LogoutController {

	/**
	 * One shared instance. reset clears it, so the next getInstance builds a new one bound to the
	 * context passed at that time.
	 */
	private static LogoutController instance = null;
	private final Context context;
	private QikeCallbackListener<String> listener;

	private LogoutController(Context context) {
		this.context = context;
	}

	public static LogoutController getInstance(Context context) {
		if (instance == null) {
			instance = new LogoutController(context);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public final void showLogout(QikeCallbackListener<String> listener) {
		this.listener = listener;
		String uid = AppContext.getString("uid");
		new LogoutTask(AppUtils.apiUrl("user/logout", "uid", uid, "vkey", AppContext.getString("vkey")),
				new String[]{uid}, context, AppUtils.getString(context, "Login_logout")).execute();
	}

	/**
	 * LogoutTask的结果，成功时为LOGOUT_SUCCESS
	 */
	public final void handleResult(int code, String msg) {
		if (code == QikeSDKStatusCode.LOGOUT_SUCCESS) {
			ConfigReader.getInstance(context).put("isUserLogined", false);
		}
		if (listener != null) {
			listener.callback(code, msg);
		}
		QikeCallbackListener<String> notifyListener = SdkSettings.getInstance().getListener();
		if (code == QikeSDKStatusCode.LOGOUT_SUCCESS && notifyListener != null) {
			notifyListener.callback(code, msg);
		}
	}
}
