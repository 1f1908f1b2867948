/*
 * Handles the reply to a check on whether a user exists and hands the status to a LoginController.
 * After closing the wait dialog, it reads and parses the JSON reply. Status "0" sets message to
 * say the user exists; anything else says the user is not registered. message is only logged.
 * showMobileVerify always receives 0 and the raw status string, which stays empty if status could
 * not be read.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 检查用户是否存在异步请求
 */
public final class UserVerifyAsync extends BaseHttpGetTask {

    private String message;
    private String status = "";
	private LoginController callback;

    /**
     * 构造函数
     * @param url       请求的url字符串
     * @param params    请求参数数组
     * @param controller   网络请求回调，其实就是声明了返回操作的实体类LoginController
     * @param context   上下文
     * @param waitMsg   等待提示消息
     */
	public UserVerifyAsync(String url, String[] params, Context context,
                           final LoginController controller, String waitMsg) {
		super(url, params, context, waitMsg);
		this.callback = controller;
	}

	private String response;
	@Override
	protected final void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		super.onPostExecute(stream);
		dialog.dismiss();
		try {
			response = CodeGenerator.convertStreamToString(stream);
			Log.i("UserVerifyAsync",response);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("UserVerifyAsync", "Error in fetching data");
			message = "Error in Response";
		}
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			Log.e("UserVerifyAsync",e.toString());
			message = "Error in Response";
		}
		try {
			status = getJsonString(json, "status");
			if (status.equals("0")) {
				message = "用户存在";
			} else {
				message = "用户未注册";
			}
		} catch (Exception e) {
			Log.e("UserVerifyAsync",e.toString());
			message = "抱歉，请重新登录";
		}
        Log.e("UserVerifyAsync","检查用户是否存在="+message);
        // The first argument is fixed at 0, so the controller tells outcomes apart by the status
        // string, for example "0" for an existing user.
        callback.showMobileVerify(0, status);
	};
}
