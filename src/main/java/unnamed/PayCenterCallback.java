/*
 * Forwards a payment result to the pay center activity's handler as a Message with what 7 and the
 * result boxed in obj.
 */
package unnamed;

import android.os.Message;

import com.miveren.sdk.pay.payment.QikePayCenterActivity;

// 易宝支付结果交给支付界面的handler（PayResultHandler）
public final class PayCenterCallback {

	private final QikePayCenterActivity activity;

	public PayCenterCallback(QikePayCenterActivity activity) {
		this.activity = activity;
	}

	public final void sendPayMessage(int result) {
		Message msg = new Message();
		msg.what = 7;
		msg.obj = Integer.valueOf(result);
		// sendMessage only queues the message, so the handler runs it later on its own looper
		// thread, not inside this call.
		activity.handler.sendMessage(msg);
	}
}
