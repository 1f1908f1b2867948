/*
 * Closes only its dialog; the activity behind it keeps running.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

// 退出对话框的取消按钮：关闭对话框，继续支付
final class ExitCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	ExitCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
