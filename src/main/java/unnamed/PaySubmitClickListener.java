/*
 * Starts a payment when one of the three submit buttons is tapped, provided the device has a
 * connected network. It copies DialogUtils.payArgs into the activity, reads the trimmed amount
 * from the input field, and calls the activity's pay with channel 0, 7 or 8 and a fresh
 * NetworkUtil. An empty amount only shows a toast.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.miveren.sdk.pay.payment.QikePayCenterActivity;

//完成支付点击事件，依据点击类型调用不同的初始化支付请求 
public final class PaySubmitClickListener implements
		View.OnClickListener {
	
	private QikePayCenterActivity activity;

	public PaySubmitClickListener(QikePayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		//检查手机网络是否连通
		boolean networkIsAlive = false;
		// The network counts as alive only when an active network exists, reports isConnected and
		// has state CONNECTED. With no network the tap does nothing and shows no message.
		ConnectivityManager cm = (ConnectivityManager) this.activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();					// 获取各网络信息，如连接状态
			// 网络是否已经连接 
			if (activeNetInfo != null && activeNetInfo.isConnected()) { 			// 将连接状况判断拧在一起
				if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {		// 状态值判断
					networkIsAlive = true;
				}			}
		}
		if(networkIsAlive){													// 有网络的情况下
			// payArgs is replaced on every submit that has a network, even when the view id
			// matches no button.
			this.activity.payArgs = DialogUtils.payArgs;	
			//创建通用的payState对象
			NetworkUtil networkUtil = new NetworkUtil();
			
			// 支付宝支付
			if (v.getId() == this.activity.alipay_submitpaybtnId) {
				this.activity.payCount=this.activity.input_paynum_edittext.getText().toString().trim();
				if(CodeGenerator.isEmpty(this.activity.payCount)){								// 无输入数字使支付金额输入框为空时
					DialogUtils.showToast(this.activity, "订单金额不能为空");
				}else{
					// Channels 0, 7 and 8 are the cases that PayManager maps to 10001, 10005 and
					// 10008.
					this.activity.pay(0, networkUtil);
				}
			} 
			// 易宝支付
			else if (v.getId() == this.activity.yibaopay_submitpaybtnId) {
				this.activity.payCount=this.activity.input_paynum_edittext.getText().toString().trim();
				if(CodeGenerator.isEmpty(this.activity.payCount)){								// 无输入数字使支付金额输入框为空时
					DialogUtils.showToast(this.activity, "订单金额不能为空");
				}else{
					this.activity.pay(7, networkUtil);
				}
			} else if (v.getId() == this.activity.weixinpay_submitpaybtnId) {
				this.activity.payCount=this.activity.input_paynum_edittext.getText().toString().trim();
				if(CodeGenerator.isEmpty(this.activity.payCount)){								// 无输入数字使支付金额输入框为空时
					DialogUtils.showToast(this.activity, "订单金额不能为空");
				}else{
					this.activity.pay(8, networkUtil);
				}
			}
		}
	}
}
