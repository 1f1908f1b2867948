/*
 * Finishes a password reset. setAccount must store the username and the new password before the
 * reset request answers. On code 0, onResult writes the new password to the local user database
 * and closes the recovery dialog through LoginController. Any other code changes nothing here.
 */
package unnamed;

import android.content.Context;

/**
 * 重设密码的结果：成功时更新记住的密码并回到登录框，失败时留在找回密码框（ResetPwdAsync已提示消息）
 */
public final class ResetPasswordCallback {

	private static ResetPasswordCallback instance = null;
	private final Context context;
	private String username;
	private String password;

	private ResetPasswordCallback(Context context) {
		this.context = context;
	}

	public static ResetPasswordCallback getInstance(Context context) {
		if (instance == null) {
			instance = new ResetPasswordCallback(context);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	final void setAccount(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public final void onResult(int code, String msg) {
		if (code == 0) {
			new UserDatabase(context).updatePassword(username, password);
			LoginController.getInstance(context).closeRecover();
		}
	}
}
