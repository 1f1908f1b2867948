/*
 * Handles the reply to an SMS send request. It closes the wait dialog, reads the stream to text,
 * parses it as JSON and checks status. Status "0" shows a fixed sent message in a toast; any other
 * status shows a fixed failure message rather than the server's text. If reading status throws,
 * the exception is sent to Reporter and no toast appears; in every path the final message is
 * written to the debug log.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 发送短信异步请求
 */
public final class SendSmsAsync extends BaseHttpGetTask {

	private String message;
	private String status = "";

	/**
	 * 构造函数
	 * @param url		请求的url字符串
	 * @param params	请求参数数组
	 * @param context	上下文
	 * @param waitMsg	等待提示消息
	 */
	public SendSmsAsync(String url, String[] params, Context context,
                        String waitMsg) {
		super(url, params, context, waitMsg);
	}

	private String response;

	@Override
	protected final void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		super.onPostExecute(stream);
		dialog.dismiss();
		try {
			response = CodeGenerator.convertStreamToString(stream);
			AppUtils.logDebug("RegVerifyAsync",response);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RegVerifyAsync", "Error in fetching data");
			message = "Error in Response";
		}
		
       JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			e.printStackTrace();
			message = "Error in Response";
		}
		try {

			status = getJsonString(json, "status");			
			if (status.equals("0")) {
				message = "短信已发送。";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();				
			} else {			
				message = "短信发送失败";
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Reporter.send(true,e);
			Log.e("RegVerifyAsync",e.toString());
			message = "抱歉，请重新登录";
		}
        AppUtils.logDebug("RegVerifyAsync","发送短信反馈="+message);
	};
}
