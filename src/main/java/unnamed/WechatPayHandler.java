/*
 * Drives a WeChat payment through WechatPayPlugin. startPay checks the network, fills the
 * PreSignMessageUtil from payArgs, shows the plugin's loading view and starts PaySignTask with the
 * URL-encoded pre-sign message. PaySignTask reads the static preSignData and the package-visible
 * preSignUtil, loadingView and payPlugin fields, then hands the signed string to the plugin with
 * this object as receiver. onIpaynowTransResult only turns the plugin's reply into a toast.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miveren.sdk.pay.bean.PayArgs;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.wechatpay.plugin.utils.MerchantTools;
import com.ipaynow.wechatpay.plugin.utils.PreSignMessageUtil;
import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 微信支付处理类
/* 处理介入流程：   1.初始化上下文
 * 				 2.创建订单
 * 				 3.签名并且调支付
 * 				 4.支付结果回调处理
 *
 * */
public final class WechatPayHandler implements
		ReceivePayResult {
	
	private Context context;
	/**
	 * Reused across startPay calls; each call overwrites the fields it sets.
	 */
	PreSignMessageUtil preSignUtil = new PreSignMessageUtil();
	WechatPayPlugin payPlugin;
	IpaynowLoading loadingView;			// 默认加载框
	private PayArgs payArgs;
	private String appId;
	private String notifyUrl;
	/**
	 * Static, so it is shared by all instances; PaySignTask reads it in the background, which is
	 * why startPay assigns it before executing the task.
	 */
	static String preSignData;			// 封装后的支付请求信息

	public WechatPayHandler(Context context, PayArgs payArgs, String appId, String notifyUrl) {
		this.context = context;
		payPlugin = WechatPayPlugin.getInstance().init(context);
		loadingView = payPlugin.getDefaultLoading();
		this.payArgs = payArgs;
		this.appId = appId;
		this.notifyUrl = notifyUrl;
	}
	
	// 开始支付
	public final void startPay() {
		ConnectivityManager cm = (ConnectivityManager) context // 获取各网络连接状态信息
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Unlike PaySubmitClickListener, only isConnected is checked here; when offline no loading
		// view is shown and no task starts.
		if (info == null || !info.isConnected()) {
			AppUtils.showShortToast(context, "请检查手机网络");   // 检查网络
			return;
		}
		// 如果没有网络，不进行下面步骤
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		String time = format.format(new Date());					
		preSignUtil.payChannelType = "13";							// 支付渠道类型
		preSignUtil.appId = appId;									// 应用ID
		preSignUtil.mhtOrderNo = payArgs.qikeOrderId;				// 订单号
		preSignUtil.mhtOrderName = payArgs.productname;				// 商品名
		preSignUtil.mhtOrderType = "01";							// 订单类型
		preSignUtil.mhtCurrencyType = "156";						// 交易币种（人民币）
		// Amount in hundredths of payArgs.amount, rounded: 12.5 becomes 1250, and 9.99, whose
		// product is slightly below 999, still becomes 999.
		preSignUtil.mhtOrderAmt = String.valueOf(Math.round(payArgs.amount*100)); 	// 交易金额
		preSignUtil.mhtOrderDetail = payArgs.body;					// 商品描述
		preSignUtil.mhtOrderTimeOut = "3600";						// 交易超时时间
		preSignUtil.mhtOrderStartTime = time;						// 交易启动时间
		preSignUtil.notifyUrl = notifyUrl;							// 通知回调地址
		preSignUtil.mhtCharset = "UTF-8";							// 采用的字符集
		// PaySignTask later URL-encodes this value wherever it appears in the signed string.
		preSignUtil.mhtReserved = "test";							// 保留域
		loadingView.setLoadingMsg("创建订单...");					// 设置等待框文字
		loadingView.show();
		preSignData = preSignUtil.generatePreSignMessage();         // 生成预签名的支付请求信息
		new PaySignTask(this).execute("paydata="
				+ MerchantTools.urlEncode(preSignData));			// 请求签名并支付
	}

	// 支付结果反馈
	@Override
	public final void onIpaynowTransResult(ResponseParams responseParams) {
		// A null reply is ignored without a toast.
		if (responseParams == null)
			return;
		String respCode = responseParams.respCode;
		String errorCode = responseParams.errorCode;
		String respMsg = responseParams.respMsg;
		StringBuilder builder = new StringBuilder();
		if (respCode.equals("00")) {
			builder.append("交易状态:成功");
		} else if (respCode.equals("02")) {
			builder.append("交易状态:取消");
		} else if (respCode.equals("01")) {
			builder.append("交易状态:失败\n").append("错误码:").append(errorCode)
					.append("原因:" + respMsg);
		} else if (respCode.equals("03")) {
			builder.append("交易状态:未知\n").append("原因:" + respMsg);
		} else {
			// Any respCode other than 00, 01, 02 and 03 is shown raw together with its message.
			builder.append("respCode=").append(respCode).append("\nrespMsg=")
					.append(respMsg);
		}
		AppUtils.showShortToast(context, builder.toString());
	}
}
