/*
 * Handles the reply to a user registration request and reports the outcome to a RegisterFlow.
 * After closing the wait dialog, it reads the stream, parses it as JSON and reads status. A status
 * of "0" takes uid and sets message to success; any other value uses the msg field as message. The
 * status is then parsed as an integer and passed with message to onRegisterResult, so the callback
 * sees the server status code directly.
 */
package unnamed;

import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 用户注册异步请求
 */
public final class RegistrationAsync extends BaseHttpGetTask {
	private RegisterFlow callback;
	private String message;
	private String statusCode;
	private String errorMsg;
	private String userId;
	private JSONObject json;

    /**
     * 构造函数
     * @param url       请求的url字符串
     * @param params    请求参数数组
     * @param flow      注册流程回调
     * @param waitMsg   等待提示消息
     */
	public RegistrationAsync(String url, String[] params, RegisterFlow flow,
                             String waitMsg) {
		// The flow supplies the context for the base task, so a null flow throws
		// NullPointerException before the task is built.
		super(url, params, flow.getContext(), waitMsg);
		this.callback = flow;
	}

	private String response;
	@Override
	protected final void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		super.onPostExecute(stream);

		dialog.dismiss();
		try {
			response = CodeGenerator.convertStreamToString(stream);
			AppUtils.logDebug("RegistrationAsync",response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RegistrationAsync", "Error in Parsing Json");
			message = "Error in Parsing Json";
		}

		try {
			json = new JSONObject(response);

			if (null == json) {
				message = "invalidJson";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RegistrationAsync",
					"Error in Converting stream into Json Object");
			message = "Error in Converting stream into Json Object";
		}
		try {
			statusCode = getJsonString(json, "status");

			if (statusCode.equals("0")) {
				userId = getJsonString(json, "uid");
				message = "success";
				Log.e("RegistrationAsync", "注册后的userid=" + userId );
			} else {
				errorMsg = getJsonString(json, "msg");
				message = errorMsg;
				Log.e("RegistrationAsync", "注册失败的消息="+errorMsg  );
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RegistrationAsync", e.toString());
			message = "Error in Parsing Json";
		}
		// Example: a reply with status "3" and some msg text gives onRegisterResult(3, that text).
		callback.onRegisterResult(Integer.parseInt(statusCode), message);
	}
}
