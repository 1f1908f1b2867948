/*
 * Switches the pay-center screen between its three payment panels when a channel tab is tapped,
 * and opens the exit dialog on the back button. Each tab branch refills the editable amount field
 * from payArgs.amount and the product label from payArgs.productname. It then shows its own panel
 * with the highlighted background, hides the other two panels and clears their backgrounds, so
 * after any tab tap exactly one panel is visible.
 */
package unnamed;

import android.view.View;

import com.miveren.sdk.pay.payment.QikePayCenterActivity;

//依据点击类型选择支付方式
public final class PayChannelClickListener implements View.OnClickListener {
	
	private QikePayCenterActivity activity;

	// 创建构造函数
	public PayChannelClickListener(QikePayCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// The exit dialog is built from the activity's current status, so it reflects whatever
		// result the last payment left there, such as the 5000, 5001 or 5002 set by
		// PayResultHandler.
		if (view.getId() == this.activity.backId) {								// 返回按钮
			this.activity.alertDialog = DialogUtils.createExitDialog(
					this.activity, QikePayCenterActivity.mPayCallback,
					this.activity.status);
			this.activity.alertDialog.show();
		}
		// 支付宝支付
		else if (view.getId() == this.activity.alipayrbtnId) { 					// 支付宝按钮
			this.activity.input_paynum_edittext.setVisibility(View.VISIBLE);
			this.activity.textyuan.setVisibility(View.VISIBLE);
			// The amount is written as text by string concatenation. PaySubmitClickListener later
			// reads this field back, trimmed, and refuses to submit when it is empty.
			this.activity.input_paynum_edittext.setText(this.activity.payArgs.amount
					+ "");
			this.activity.exchangetextlabel.setText(this.activity.payArgs.productname);
			this.activity.alipayViewInclude.setVisibility(View.VISIBLE);
			this.activity.alipayrbtn.setBackgroundResource(AppUtils.getDrawableId(
					this.activity.getApplicationContext(),
					"com_anqupay_side_on_bg"));
			this.activity.yibaopayViewInclude.setVisibility(View.GONE);
			this.activity.weixinpayViewInclude.setVisibility(View.GONE);
			// Passing 0 removes the background resource, undoing the highlight that an earlier tap
			// on that tab set.
			this.activity.weixinpayrbtn.setBackgroundResource(0);
			this.activity.yibaopayrbtn.setBackgroundResource(0);
		} 
		// 易宝支付
		else if (view.getId() == this.activity.yibaopayrbtnId) {				 	// 易宝按钮 
			this.activity.input_paynum_edittext.setVisibility(View.VISIBLE);
			this.activity.textyuan.setVisibility(View.VISIBLE);
			this.activity.input_paynum_edittext.setText(this.activity.payArgs.amount
					+ "");
			this.activity.exchangetextlabel.setText(this.activity.payArgs.productname);

			this.activity.yibaopayViewInclude.setVisibility(View.VISIBLE);
			this.activity.yibaopayrbtn
			.setBackgroundResource(AppUtils.getDrawableId(this.activity.getApplicationContext(), "com_anqupay_side_on_bg"));
			
			this.activity.alipayViewInclude.setVisibility(View.GONE);
			this.activity.alipayrbtn.setBackgroundResource(0);

			this.activity.weixinpayViewInclude.setVisibility(View.GONE);
			this.activity.weixinpayrbtn.setBackgroundResource(0);
		}
		// 微信支付
		else if(view.getId() == this.activity.weixinpayrbtnId){			// 微信按钮 
			this.activity.input_paynum_edittext.setVisibility(View.VISIBLE);
			this.activity.textyuan.setVisibility(View.VISIBLE);
			this.activity.input_paynum_edittext.setText(this.activity.payArgs.amount
					+ "");
			this.activity.exchangetextlabel.setText(this.activity.payArgs.productname);
			
			this.activity.weixinpayViewInclude.setVisibility(View.VISIBLE);
			this.activity.weixinpayrbtn
			.setBackgroundResource(AppUtils.getDrawableId(this.activity.getApplicationContext(), "com_anqupay_side_on_bg"));
			
			this.activity.alipayViewInclude.setVisibility(View.GONE);
			this.activity.alipayrbtn.setBackgroundResource(0);

			this.activity.yibaopayViewInclude.setVisibility(View.GONE);
			this.activity.yibaopayrbtn.setBackgroundResource(0);
		}
	}
}
