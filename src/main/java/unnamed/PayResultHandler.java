/*
 * Turns payment-result messages posted to the pay-center activity into a status value, a call to
 * the static pay callback, and a dialog plus toast. Messages with what 8 carry the outcome in arg1
 * and those with what 7 carry it as an Integer in obj, where 1 means success and -1 means
 * cancellation. Messages with what 0 carry the raw Alipay result string, which AlipayResult
 * parses. Success sets status 5000 and opens the exit dialog; cancellation sets 5002 and failure
 * 5001, and both open the cancel dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;

public final class PayResultHandler extends Handler {
	
	private QikePayCenterActivity activity;

	public PayResultHandler(QikePayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Dismissed before any branch, so the loading dialog closes on failure and cancellation
		// paths too.
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		if (msg.what == 8) {
			if (msg.arg1 == 1) {
				this.activity.dismissLoadingDialog();
				this.activity.status = 5000;
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.SUCCESS, this.activity.payArgs);
				this.activity.alertDialog = DialogUtils.createExitDialog(
						this.activity, QikePayCenterActivity.mPayCallback,
						this.activity.status);
				this.activity.alertDialog.show();
				DialogUtils.showToast(this.activity, "本次支付成功。");
				Log.e("支付", "支付成功");
				return;
			} else if(msg.arg1 == -1){		// 反馈结果为取消
				this.activity.status = 5002;
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.PAY_USER_EXIT, this.activity.payArgs);
				DialogUtils.createCancelDialog(this.activity, this.activity.status).show();
				DialogUtils.showToast(this.activity, "您取消了本次支付。");
				return;
			}else {	// 反馈结果为失败
				this.activity.status = 5001;
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.FAIL, this.activity.alipayinfo);
				// On this failure path msg.obj is expected to be the String shown as the toast
				// text.
				String message = (String) msg.obj;
				DialogUtils.showToast(this.activity, message);
				DialogUtils.createCancelDialog(this.activity, this.activity.status).show();
				return;
			}
		} 
		else  if (msg.what == 7) {
			Log.e("支付结果", "");
			// Unlike what 8, the outcome is read from obj rather than arg1; any value other than 1
			// or -1 is treated as failure.
			int payResult = (Integer) msg.obj;
			if (payResult == 1) {
				this.activity.dismissLoadingDialog();
				this.activity.status = 5000;
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.SUCCESS, this.activity.payArgs);
				this.activity.alertDialog = DialogUtils.createExitDialog(
						this.activity, QikePayCenterActivity.mPayCallback,
						this.activity.status);
				this.activity.alertDialog.show();
				DialogUtils.showToast(this.activity, "本次支付成功。");
				Log.e("支付", "支付成功");
				return;
			}else if (payResult == -1) {
				this.activity.status = 5002;
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.PAY_USER_EXIT, this.activity.payArgs);
				DialogUtils.createCancelDialog(this.activity, this.activity.status).show();
				DialogUtils.showToast(this.activity, "您取消了本次支付。");
				return;
			}else {
				this.activity.status = 5001;
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.FAIL, this.activity.alipayinfo);
				DialogUtils.showToast(this.activity, "抱歉，支付失败。");
				DialogUtils.createCancelDialog(this.activity, this.activity.status).show();
				return;
			}
		}
		//判断返回数据是否为空
		if(!CodeGenerator.isEmpty((String)msg.obj)){
			// Only what 0 is handled here, so a non-empty obj with another what value does
			// nothing, while an empty obj shows the network-error toast.
			switch (msg.what) {
			case 0:
				AlipayResult alipayResult = new AlipayResult(
						(String) msg.obj);
				Log.e("支付结果", alipayResult.memo);
				String result = alipayResult.result;
				// The success branch below passes alipayinfo to the callback, whereas the what 7
				// and 8 success branches pass payArgs.
				String alipayCode = alipayResult.resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(alipayCode, "9000")) {
					// 结束加载动画
					this.activity.dismissLoadingDialog();
					// 修改支付状态
					this.activity.status = 5000;
					// 回调支付成功信息
					QikePayCenterActivity.mPayCallback.callback(
							QikeSDKStatusCode.SUCCESS, this.activity.alipayinfo);
					// 显示退出对话框
					this.activity.alertDialog = DialogUtils.createExitDialog(
							this.activity, QikePayCenterActivity.mPayCallback,
							this.activity.status);
					this.activity.alertDialog.show();
					// 飘出成功信息提示框
					DialogUtils.showToast(this.activity, "本次支付成功。");
					Log.e("支付", "支付成功");
					return;
				}
				// Every non-success Alipay result, cancellation included, is logged and reported
				// before the cancel or failure branch runs.
				String failureLog = "进行支付宝PayTask失败="
						+ alipayCode + ",result==" + result + ",memo="
						+ alipayResult.memo;
				AppUtils.logDebug(this.activity.TAG,
						failureLog);
				Reporter.send(false, failureLog);
				if (alipayCode.equals("6001")) {
					// 用户中途取消支付
					this.activity.status = 5002;
					QikePayCenterActivity.mPayCallback.callback(
							QikeSDKStatusCode.PAY_USER_EXIT, this.activity.alipayinfo);
					DialogUtils.showToast(this.activity, "您取消了本次支付。");
					DialogUtils.createCancelDialog(this.activity, this.activity.status).show();
					return;
				}
				// Any resultStatus other than 9000 and 6001 ends here as a failure.
				this.activity.status = 5001;	// 支付失败
				QikePayCenterActivity.mPayCallback.callback(
						QikeSDKStatusCode.FAIL, this.activity.alipayinfo);
				DialogUtils.showToast(this.activity, "抱歉，支付失败。");
				DialogUtils.createCancelDialog(this.activity, this.activity.status).show();
				return;
			}
		}else{
			DialogUtils.showToast(this.activity, "网络连接错误,请求数据失败");
		}
	}
}
