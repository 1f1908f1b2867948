/*
 * Handles the server's reply to the pay-initialisation request. On success it copies the
 * activity's signed rsaData into the shared payState and calls payActual with the channel fixed at
 * construction; otherwise it shows the failure dialog.
 */
package unnamed;

import android.util.Log;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.pay.payment.QikePayCenterActivity;

// 支付初始化http回调监听器
public final class PayInitCallback implements QikeCallbackListener {
	
	private QikePayCenterActivity activity;
	private final NetworkUtil payState;
	private final int channel;

	public PayInitCallback(QikePayCenterActivity activity, NetworkUtil payState, int channel) {
		super();
		this.activity = activity;
		this.payState = payState;
		this.channel = channel;
	}

	@Override
	public final void callback(int code,  Object result) {
		String initRspForm = (String) result;
		Log.i(this.activity.TAG, "pay初始化接口返回数据 msg:" + initRspForm + ",code:" + code+"\n");
		
		switch (code) {
		
		case QikeSDKStatusCode.SUCCESS:		// 支付初始化成功
			// The copy must happen before payActual, which receives payState; a null payState is
			// skipped.
			if(this.payState!=null)
				this.payState.data = this.activity.payInitial.rsaData;
			this.activity.payActual(this.channel, this.activity.payArgs, this.payState);
			this.activity.dismissLoadingDialog();
			break;
			
		// Any code other than SUCCESS is a failure: the cancel dialog opens with 5001 and the raw
		// reply plus code is reported.
		default:	
			this.activity.dismissLoadingDialog();
			DialogUtils.createCancelDialog(this.activity, 5001).show();
			Reporter.send(true, initRspForm + ",code=" + code);
			break;
		}
	}
}
