/*
 * Runs the blocking Alipay PayTask call on the activity's info order string, then posts the raw
 * result string to the activity's handler as a message with what 0.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;

// 支付宝支付消息队列
public final class AlipayRunnable implements Runnable {
	
	private QikePayCenterActivity activity;
	
    public AlipayRunnable(QikePayCenterActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void run() {
		
		PayTask alipay = new PayTask(activity);
		//调用支付宝的支付接口
		String result = alipay.pay(activity.info);

		Message msg = new Message();
		msg.what = 0;
		msg.obj = result;
		Log.i("test", "result:"+result);
		activity.handler.sendMessage(msg);
    }
}
