/*
 * Posts the form-encoded pre-sign data to the signing endpoint in the background, appends the
 * reply to WechatPayHandler.preSignData, then on the main thread passes the result to the payment
 * plugin. The task relies on startPay having set preSignData before execute.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;

public final class PaySignTask extends AsyncTask<String, Void, Object> {

	private WechatPayHandler processor;

	public PaySignTask(WechatPayHandler handler) {
		processor = handler;
	}

	@Override
	protected final Object doInBackground(String... params) {
		String paydata = params[0];
		Log.i("test", "签名前"+paydata);
		String url ="http://pay.example/index.php/nowpay/sign";
		String response = AppUtils.postForm(url, paydata);

		Log.i("test", "签名中。。。"+response);
		String result = WechatPayHandler.preSignData + "&" + response;
		Log.i("test", "签名后"+paydata);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		 super.onPostExecute(result);
		 String sign = (String) result;
         // Each occurrence of mhtReserved is replaced by its URL-encoded form; an empty value is
         // skipped.
         if (sign.contains(processor.preSignUtil.mhtReserved)
                 && !TextUtils.isEmpty(processor.preSignUtil.mhtReserved)) {
             sign = sign.replace(processor.preSignUtil.mhtReserved,
                     URLEncoder.encode(processor.preSignUtil.mhtReserved));
         }
         processor.loadingView.dismiss();
         Log.i("收到的请求信息", sign);
         // The handler is registered as result receiver, so the plugin's outcome arrives in
         // onIpaynowTransResult.
         processor.payPlugin.setCallResultReceiver(processor).pay(sign);
	}
}
