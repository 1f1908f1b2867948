/*
 * Handles the switch-account tap during auto login. It cancels the running login task, closes the
 * loading dialog and opens the login dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

// 自动登录时的“切换账号”：取消登录请求，关闭加载框，显示登录框
final class SwitchAccountListener implements View.OnClickListener {

	private final AsyncTask task;
	private final Dialog loadingDialog;
	private final Context context;

	SwitchAccountListener(AsyncTask task, Dialog loadingDialog, Context context) {
		this.task = task;
		this.loadingDialog = loadingDialog;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		// cancel(false) does not interrupt background work that is already running. After the
		// cancel, onCancelled runs instead of onPostExecute, so the login result is not delivered.
		task.cancel(false);
		loadingDialog.dismiss();
		LoginController.getInstance(context).showLoginDialog(null);
	}
}
