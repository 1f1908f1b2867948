/*
 * Runs registration through a chain of dialogs. The account form posts user/register through
 * RegistrationAsync, and onRegisterResult finishes the job. The mobile branch asks for a number,
 * then for a verification code, and submits user/smsreg. The singleton keeps the dialog, the error
 * view and the typed credentials between showRegister and onRegisterResult, so a result is applied
 * to the form that was last shown. Back buttons and cancel lead to the previous step or to the
 * login dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 注册流程：账号注册，以及短信可用时的手机注册
 */
public final class RegisterFlow {

	/**
	 * Shared across calls. reset drops it, so the next getInstance binds the context passed at
	 * that time.
	 */
	private static RegisterFlow instance = null;
	private final Context context;
	/**
	 * Set by showRegister. onRegisterResult dismisses it on success.
	 */
	private Dialog dialog;
	private TextView registerError;
	/**
	 * Kept after the register click so that, on success, login can reuse the same credentials
	 * without reading the views again.
	 */
	private String username;
	private String password;

	private RegisterFlow(Context context) {
		this.context = context;
	}

	public static RegisterFlow getInstance(Context context) {
		if (instance == null) {
			instance = new RegisterFlow(context);
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * 账号注册框
	 */
	public final void showRegister() {
		View view = AppUtils.inflate(context, "activity_anqusdk_register");
		final EditText userText = AppUtils.findView(view, "username");
		final EditText passwordText = AppUtils.findView(view, "password");
		final EditText emailText = AppUtils.findView(view, "txt_email");
		final CheckBox agreement = AppUtils.findView(view, "xieyi_check");
		// Kept as a field because onRegisterResult writes server messages here once the async
		// request returns.
		registerError = AppUtils.findView(view, "txt_registererror");
		((CheckBox) AppUtils.findView(view, "showpass")).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Checked shows the password as plain text, and unchecked masks it again.
				passwordText.setTransformationMethod(checked ? HideReturnsTransformationMethod.getInstance()
						: PasswordTransformationMethod.getInstance());
			}
		});
		// Read once when the form opens. It fixes the second button's label and target for the
		// life of this dialog.
		final boolean mobile = AppContext.isSmsAvailable();
		dialog = DialogBuilder.show(context, "Registration_Registration", view, true, "Registration_Register", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// Both values are trimmed before the checks, so a password made only of spaces
				// counts as empty.
				username = userText.getText().toString().trim();
				password = passwordText.getText().toString().trim();
				// The agreement box is checked first and the empty fields second. A request is
				// sent only when both checks pass.
				if (!agreement.isChecked()) {
					registerError.setText(AppUtils.getStringId(context, "txt_agree"));
				} else if (CodeGenerator.isEmpty(username) || CodeGenerator.isEmpty(password)) {
					registerError.setText(AppUtils.getStringId(context, "userpwd_empty"));
				} else {
					String email = emailText.getText().toString().trim();
					// The email is sent even when it is empty. The same three values also go to
					// the task as its argument array.
					new RegistrationAsync(AppUtils.apiUrl("user/register", "username", username, "password", password, "email", email),
							new String[]{username, password, email}, RegisterFlow.this,
							AppUtils.getString(context, "loading_createAccount")).execute();
				}
			}
		}, mobile ? "Registration_Mobile" : "txt_back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				// With SMS available this button opens mobile registration. Otherwise it returns
				// to the login dialog.
				if (mobile) {
					showMobileRegister();
				} else {
					LoginController.getInstance(context).showLoginDialog(null);
				}
			}
		});
		// 返回键回到登录框
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Only a cancel, such as the back key, reaches this listener. The buttons call
				// dismiss, which does not fire it.
				LoginController.getInstance(context).showLoginDialog(null);
			}
		});
	}

	/**
	 * RegistrationAsync的结果：成功时用新账号登录，否则显示服务端消息
	 */
	public final void onRegisterResult(int code, String msg) {
		// Code 0 means success: the registered flag is saved, the form is closed, and login runs
		// with the stored username and password. Any other code puts msg into the form's error
		// view.
		if (code == 0) {
			ConfigReader.getInstance(context).put("isUserReg", true);
			dialog.dismiss();
			LoginController.getInstance(context).login(username, password, true);
		} else {
			registerError.setText(msg);
		}
	}

	/**
	 * 手机注册：输入手机号
	 */
	private void showMobileRegister() {
		// An empty number only shows a toast. A filled number dismisses this dialog and opens
		// verification with the trimmed value.
		View view = AppUtils.inflate(context, "activity_anqusdk_mobilereg");
		final EditText mobileText = AppUtils.findView(view, "txt_mobileno");
		DialogBuilder.show(context, "Registration_Mobile", view, false, "Registration_go", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				String mobile = mobileText.getText().toString().trim();
				if (CodeGenerator.isEmpty(mobile)) {
					AppUtils.showShortToast(context, AppUtils.getString(context, "Registration_phoneno"));
				} else {
					d.dismiss();
					showMobileVerify(mobile);
				}
			}
		}, "txt_back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				// Back rebuilds the account form, which reads SMS availability again.
				d.dismiss();
				showRegister();
			}
		});
	}

	/**
	 * 手机注册：获取验证码并提交，服务端以短信发送密码，然后回到登录框
	 */
	private void showMobileVerify(final String mobile) {
		View view = AppUtils.inflate(context, "activity_anqusdk_mobileregverify");
		final EditText codeText = AppUtils.findView(view, "verifycode");
		AppUtils.findView(view, "btn_getcode").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new SendSmsAsync for the number entered in the previous step.
				new SendSmsAsync(AppUtils.apiUrl("sms/send", "mobile", mobile), new String[]{mobile}, context,
						AppUtils.getString(context, "Registration_regverify")).execute();
			}
		});
		DialogBuilder.show(context, "Registration_regvertitle", view, false, "Registration_confirm", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				String code = codeText.getText().toString().trim();
				if (CodeGenerator.isEmpty(code)) {
					AppUtils.showShortToast(context, AppUtils.getString(context, "Registration_verifycode"));
				} else {
					d.dismiss();
					new RegNoticeAsync(AppUtils.apiUrl("user/smsreg", "mobile", mobile, "code", code),
							new String[]{mobile, code}, context, AppUtils.getString(context, "Registration_regnotice")).execute();
					// The login dialog opens as soon as the request starts, without waiting for
					// its result.
					LoginController.getInstance(context).showLoginDialog(null);
				}
			}
		}, "txt_back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				// Back returns to number entry, and that dialog starts empty.
				showMobileRegister();
			}
		});
	}
}
