/*
 * A click dismisses the dialog. If the status given at construction is PAY_USER_EXIT, it then
 * reports PAY_USER_EXIT with DialogUtils.payArgs to the stored callback, and in every case it
 * finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;

// 退出对话框的确定按钮：尚无支付结果时回调用户退出支付，然后关闭支付界面
final class ExitCertainListener implements View.OnClickListener {

	private final Dialog dialog;
	/**
	 * Typed as Object and cast at click time, so it must be a QikeCallbackListener or the report
	 * throws ClassCastException.
	 */
	private final Object callback;
	private final int status;
	private final Activity activity;

	ExitCertainListener(Dialog dialog, Object callback, int status, Activity activity) {
		this.dialog = dialog;
		this.callback = callback;
		this.status = status;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		if (status == QikeSDKStatusCode.PAY_USER_EXIT) {
			((QikeCallbackListener) callback).callback(QikeSDKStatusCode.PAY_USER_EXIT, DialogUtils.payArgs);
		}
		activity.finish();
	}
}
