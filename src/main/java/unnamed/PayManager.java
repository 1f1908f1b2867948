/*
 * Builds and sends the pay-initialisation request for a channel and relays the server's reply to a
 * caller-supplied listener. pay maps the channel number to a server code, builds an Alipay order
 * string for channel 0, signs the parameters with two MD5 rounds and starts a PayInitTask. That
 * task's listener is this singleton, so the reply comes back through callback into handleResult,
 * which toasts on failure and then forwards code and message to the listener stored by the latest
 * pay call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.pay.bean.PayArgs;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付
 * 
 * 
 */
public final class PayManager implements QikeCallbackListener{

	/**
	 * Created from the first Context passed in; later getInstance calls return the same object and
	 * ignore their argument.
	 */
	private static PayManager instance = null;
	private Context context;

	private PayManager(Context context){
		this.context = context;
	}

	public static PayManager getInstance(Context context){
		if(instance == null)
			instance = new PayManager(context);
		return instance;
	}
	
	/**
	 * Overwritten by each pay call, so a reply reaches the listener of the most recent pay even if
	 * an earlier request is still pending.
	 */
	private QikeCallbackListener<String> callback;		// 回调函数
	
	// 处理回调结果
	public final void handleResult(int code, String msg) {
		if(code==QikeSDKStatusCode.SUCCESS){
			Log.i("payInitial", "成功完成支付初始化="+msg);
		}else{
			if (TextUtils.isEmpty(code + "") || msg == null) {
				AppUtils.showShortToast(
						context,
						context.getResources().getString(
								AppUtils.getStringId(context,
										"errorInResponse")));
			} else {
				// msg is used as a key into ErrorMessages.messages; an unknown key shows the
				// generic network-error text.
				AppUtils.showShortToast(context,
						ErrorMessages.messages.containsKey(msg)
								? ErrorMessages.messages.get(msg) : "网络错误");
			}
		}
		callback.callback(code, msg);
	}

	@Override
	public void callback(int code, Object obj) {
		handleResult(code, (String)obj);
	}
	
	/**
	 * Holds the order string of the latest pay call; it is reset to empty for every channel other
	 * than 0 and feeds both the signature and the rsadata parameter.
	 */
	String rsaData="";			// 支付宝订单信息
	
	// 支付
	public void pay(Activity activity, int channel, PayArgs payArgs, QikeCallbackListener<String> callback) {
		
		this.callback = callback;
		//判断网络 
		if (NetworkUtil.isNetworkAvailable(activity)) {
			String uid = (String) AppContext.getValue("uid");
			String cpAppId=(String)AppContext.getValue("QIKESDK_APPID");
			String cpOrder = payArgs.customerorderId;
			String amt = payArgs.amount+"";
			String sign="";
			String appKey = payArgs.appkey;
			String productName=payArgs.productname;
			String product_desc = payArgs.body;
			String rsadata="";
			String returnChannel=""; 
			
			// A channel without a case here, such as 3 or 5, leaves returnChannel empty, so no
			// order string is built and an empty channel is signed and sent.
			switch(channel){
				case 0:
					returnChannel="10001";			// 支付宝支付
					break;
				case 1:
					returnChannel="2";
					break;
				case 2:
					returnChannel="10003";
					break;
				case 4:
					returnChannel="10002";
					break;
				case 6:
					returnChannel="10004";
					break;
				case 7:
					returnChannel="10005";			// 易宝支付
					break;
				case 8:
					returnChannel="10008";			// 微信支付
					break;
				case 9:
					returnChannel="10009";
					break;
			}
			
			//支付宝支付在调用接口之前需要生成订单数据
			if (returnChannel.equalsIgnoreCase("10001")) {
				// The order string is a series of key="value" pairs joined by &. A missing product
				// name or description falls back to fixed text, and the description default embeds
				// today's date in yyyyMMdd form.
				String trade_no = payArgs.customerorderId;			// 订单号
				//合作者身份ID
				String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID"
						+ "\"";
	
				//卖家支付宝账号
				orderInfo += "&seller_id=" + "\"" + "seller@pay.example" + "\"";
	
				//商户网站唯一订单号:
				orderInfo += "&out_trade_no=" + "\"" + trade_no + "\"";
	
				// 商品名称
				if (TextUtils.isEmpty(productName))
					orderInfo += "&subject=\"" + "游戏付费 from demo" + "\"";
				else
					orderInfo += "&subject=\"" + productName + "\"";
	
				
				// 商品详情
				if (TextUtils.isEmpty(product_desc)){
					Date date = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String newDate = sdf.format(date);
					orderInfo += "&body=\"" + "于 "+newDate+"购买游戏付费产品" + "\"";
				} else
					orderInfo += "&body=\"" + product_desc + "\"";
				

				// 商品金额
				orderInfo += "&total_fee=" + "\"" + amt + "\"";

				// 服务器异步通知页面路径
				orderInfo += "&notify_url=" + "\""
						+ URLEncoder.encode("http://pay.example/index.php/alipay/Notifyurl/")
						+ "\"";

				// 接口名称， 固定值
				orderInfo += "&service=\"mobile.securitypay.pay\"";

				// 支付类型， 固定值
				orderInfo += "&payment_type=\"1\"";

				// 参数编码， 固定值
				orderInfo += "&_input_charset=\"UTF-8\"";

				//设置未付款交易的超时时间
				orderInfo += "&it_b_pay=\"30m\"";

				// 支付成功后跳转的页面
				orderInfo += "&return_url=\"m.alipay.com\"";

				rsadata=orderInfo;
	
			}
			rsaData = rsadata;
			
			//获取支付的定制信息数据
			String customInfo=payArgs.customInfo;
			
			
			//对签名进行md5加密
			StringBuffer sb=new StringBuffer();
			// The six values are concatenated without separators and hashed, then that digest
			// followed by appKey is hashed again. For example, channel 10005, order A1, uid u7,
			// amt "6", app id 9 and empty rsaData hash "10005A1u769" first.
			sb.append(returnChannel).append(cpOrder).append(uid).append(amt).append(cpAppId).append(rsaData);
			sign=Md5Util.md5(sb.toString());
			sign=Md5Util.md5(sign+appKey);
			
			String imei = AppUtils.getDeviceId(activity);
			String ua = AppUtils.getUserAgent();
			
			//将支付所需的参数封装到map中，以便网络请求的用
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("channel", returnChannel);
			params.put("gchannel", AppContext.getValue("QIKESDK_CHANNEL").toString()); //渠道标识,游戏
			params.put("amt", amt);
			params.put("cporder", cpOrder);
			params.put("cpappid", cpAppId);
			params.put("sign", sign);
			params.put("rsadata", rsaData);
			params.put("imei", imei);
			params.put("ua", ua);
			if(!TextUtils.isEmpty(customInfo))
				params.put("custominfo", customInfo);
			else
				params.put("custominfo", "");

			//测试输出打印信息
			Log.e("payInitial", "准备服务器支付请求提交..."+",channel="+returnChannel+",uid="+uid+",price="+amt+",CP's orderId="+cpAppId+",appkey=***"+",sign="+sign+",rsadata="+rsaData);
			String loadingMsg = activity.getResources().getString(AppUtils.getStringId(context, "loading_PaymentInProcess"));
			PayInitTask task = null;
			//易宝支付接口添加参数用于上报用
			if (channel==7) {
				params.put("product_name", AppContext.getValue("gameName")+"-"+payArgs.productname);
				params.put("product_desc", payArgs.body);
			    params.put("terminalid", AppUtils.getDeviceId(context));

			}
			// getInstance(activity) returns this existing singleton, so the task's result returns
			// through callback into handleResult.
			task = new PayInitTask("http://api.example/index.php/orders/pay/", params, activity, loadingMsg,
					getInstance(activity), "pay");
			//开始执行请求支付初始化接口
			task.execute("");
		}else {
			// Offline, no request is made; the listener gets FAIL with the localized message
			// directly, bypassing handleResult.
			String message = activity.getResources().getString(AppUtils.getStringId(context, "networkNotPresent"));
			AppUtils.showShortToast(context, message);
			callback.callback(QikeSDKStatusCode.FAIL, message);
		}
	}
}
