/*
 * Holds the dialog and activity it closes. Dismissing first removes the dialog before its activity
 * finishes.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

// 支付取消或失败对话框的确定按钮：关闭对话框和支付界面
final class CancelConfirmListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Activity activity;

	CancelConfirmListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}
