/*
 * Drives login through dialogs and async tasks. showLogin stores the callback, then either logs in
 * at once with the last remembered account from UserDatabase or shows the login dialog. login
 * hands this controller to a LoginTask, and handleResult takes the outcome: on success it stores
 * flags in ConfigReader, saves the account again when asked and calls the callback; on failure it
 * shows the error in the login dialog. Recovery first checks the user through UserVerifyAsync,
 * then submits the code and new password through ResetPwdAsync.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.operate.CancleLoginListener;

/**
 * 登录流程：自动登录已记住的账号、登录框、找回密码
 */
public final class LoginController {

	/**
	 * The singleton keeps the first context it is given; later getInstance calls ignore theirs
	 * until reset clears the instance.
	 */
	private static LoginController instance = null;
	/**
	 * Static, so it survives reset; it fires before the LOGIN_EXIT callback.
	 */
	private static CancleLoginListener cancelListener;
	private final Context context;
	private QikeCallbackListener<String> listener;
	private Dialog loginDialog;
	private TextView loginError;
	private Dialog recoverDialog;
	private View resetPart;
	/**
	 * username, password and savePassword hold the attempt in progress so handleResult knows what
	 * to store.
	 */
	private String username;
	private String password;
	private boolean savePassword;

	private LoginController(Context context) {
		this.context = context;
	}

	public static LoginController getInstance(Context context) {
		if (instance == null) {
			instance = new LoginController(context);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public static void setCancelListener(CancleLoginListener listener) {
		cancelListener = listener;
	}

	public final Context getContext() {
		return context;
	}

	public final Dialog getLoginDialog() {
		return loginDialog;
	}

	/**
	 * 有记住的账号时直接用它登录，否则显示登录框
	 */
	public final void showLogin(QikeCallbackListener<String> listener) {
		this.listener = listener;
		String[] account = lastAccount();
		if (account != null) {
			// savePassword is true, so a successful auto-login stores the account again and keeps
			// it in the last row.
			login(account[0], account[1], true);
		} else {
			showLoginDialog(null);
		}
	}

	// 最近一次记住密码登录的账号：登录成功时它的行被删除后重新插入，总是最后一行
	private String[] lastAccount() {
		Cursor cursor = new UserDatabase(context).queryUsers();
		// Columns 1 and 2 are read as username and password. An empty table makes moveToLast false
		// and returns null.
		String[] account = cursor.moveToLast() ? new String[]{cursor.getString(1), cursor.getString(2)} : null;
		cursor.close();
		return account;
	}

	final void login(String username, String password, boolean savePassword) {
		this.username = username;
		this.password = password;
		this.savePassword = savePassword;
		new LoginTask(AppUtils.apiUrl("user/login", "username", username, "password", password),
				new String[]{username, password}, this, AppUtils.getString(context, "loading_loging")).execute();
	}

	/**
	 * 显示登录框，error不为null时显示在txt_loginerror中
	 */
	final void showLoginDialog(String error) {
		View view = AppUtils.inflate(context, "activity_anqusdk_login");
		final EditText userText = AppUtils.findView(view, "username");
		final EditText passwordText = AppUtils.findView(view, "password");
		final CheckBox saveBox = AppUtils.findView(view, "savePasswordCB");
		loginError = AppUtils.findView(view, "txt_loginerror");
		// Pre-fills the fields with the remembered account, if there is one.
		String[] account = lastAccount();
		if (account != null) {
			userText.setText(account[0]);
			passwordText.setText(account[1]);
		}
		// A null error shows empty text.
		loginError.setText(error);
		AppUtils.findView(view, "txt_toforget").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss, not cancel, so the OnCancelListener does not report LOGIN_EXIT when the
				// user switches to recovery.
				loginDialog.dismiss();
				showRecover();
			}
		});
		loginDialog = DialogBuilder.show(context, "Login_login", view, true, "Login_login", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = userText.getText().toString().trim();
				String pwd = passwordText.getText().toString().trim();
				// Fields are trimmed first. A blank field shows userpwd_empty and keeps the dialog
				// open without a request.
				if (CodeGenerator.isEmpty(name) || CodeGenerator.isEmpty(pwd)) {
					loginError.setText(AppUtils.getStringId(context, "userpwd_empty"));
				} else {
					// The dialog stays open during the request, so a failure can be written into
					// loginError.
					login(name, pwd, saveBox.isChecked());
				}
			}
		}, "Registration_Register", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// dismiss again, so moving to registration does not report LOGIN_EXIT.
				dialog.dismiss();
				RegisterFlow.getInstance(context).showRegister();
			}
		});
		// The dialog is cancelable, so back or another cancel reports LOGIN_EXIT to the callback
		// stored by showLogin.
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancleLoginListener();
				}
				listener.callback(QikeSDKStatusCode.LOGIN_EXIT, "用户退出登录");
			}
		});
	}

	/**
	 * LoginTask的结果
	 */
	public final void handleResult(int code, String msg) {
		if (code == QikeSDKStatusCode.SUCCESS) {
			ConfigReader config = ConfigReader.getInstance(context);
			config.put("isUserLogined", true);
			config.put("username", username);
			if (savePassword) {
				UserDatabase database = new UserDatabase(context);
				// Delete then insert moves the account to the last row, which lastAccount reads on
				// the next showLogin.
				database.deleteUser(username);
				database.insertUser(username, password);
			}
			listener.callback(code, msg);
		} else if (loginDialog != null && loginDialog.isShowing()) {
			loginError.setText(msg);
		} else {
			showLoginDialog(msg);
		}
	}

	private void showRecover() {
		View view = AppUtils.inflate(context, "activity_anqusdk_recoverpwd");
		final EditText userText = AppUtils.findView(view, "username");
		final EditText codeText = AppUtils.findView(view, "verifycode");
		final EditText passwordText = AppUtils.findView(view, "newpwd");
		// Its visibility decides what the reset button does.
		resetPart = AppUtils.findView(view, "resetpwdLinear");
		AppUtils.findView(view, "btn_getcode").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = userText.getText().toString().trim();
				// Sends the trimmed username as it is; an empty name is not checked here.
				new SendSmsAsync(AppUtils.apiUrl("sms/send", "username", name), new String[]{name}, context,
						AppUtils.getString(context, "recover_inprocess")).execute();
			}
		});
		recoverDialog = DialogBuilder.show(context, "recover_pwd", view, false, "recover_reset", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = userText.getText().toString().trim();
				String code = codeText.getText().toString().trim();
				String pwd = passwordText.getText().toString().trim();
				// Two steps: while resetPart is not visible, the button verifies the user, and
				// once showMobileVerify reveals it, the button submits the reset.
				if (resetPart.getVisibility() != View.VISIBLE) {
					new UserVerifyAsync(AppUtils.apiUrl("user/verify", "username", name), new String[]{name}, context,
							LoginController.this, AppUtils.getString(context, "user_verify")).execute();
				} else if (CodeGenerator.isEmpty(code) || CodeGenerator.isEmpty(pwd)) {
					AppUtils.showShortToast(context, AppUtils.getString(context, "txt_validcode"));
				} else {
					// Records the name and new password with ResetPasswordCallback before the
					// request starts.
					ResetPasswordCallback.getInstance(context).setAccount(name, pwd);
					new ResetPwdAsync(AppUtils.apiUrl("user/resetpwd", "username", name, "code", code, "password", pwd),
							new String[]{name, code, pwd}, context, AppUtils.getString(context, "recover_inprocess")).execute();
				}
			}
		}, "txt_back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeRecover();
			}
		});
	}

	/**
	 * UserVerifyAsync的结果：用户存在（status为0）时显示重设密码部分
	 */
	public final void showMobileVerify(int code, String status) {
		// Any status other than "0", null included, shows user_nohere.
		if ("0".equals(status)) {
			resetPart.setVisibility(View.VISIBLE);
		} else {
			AppUtils.showShortToast(context, AppUtils.getString(context, "user_nohere"));
		}
	}

	/**
	 * 关闭找回密码框，回到登录框
	 */
	final void closeRecover() {
		// The login dialog is inflated again from scratch, with no error text.
		recoverDialog.dismiss();
		showLoginDialog(null);
	}
}
