/*
 * Handles the reply to a password reset request. After closing the wait dialog, it reads the
 * stream, parses it as JSON and inspects status. Status "0" sets message to success and shows a
 * fixed confirmation toast; any other value shows the server's msg field in a toast. If status
 * handling throws, the exception goes to Reporter and message becomes a fixed server error text.
 * The status, parsed as an integer, and message are then passed to the shared
 * ResetPasswordCallback for the context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 重置密码异步请求
 */
public final class ResetPwdAsync extends BaseHttpGetTask {
    private String message;
    private String status = "";

    /**
     * 构造函数
     * @param url		请求的url字符串
     * @param params	请求参数数组
     * @param context	上下文
     * @param waitMsg	等待提示消息
     */
    public ResetPwdAsync(String url, String[] params, Context context,
                         String waitMsg) {
        super(url, params, context, waitMsg);
    }

    private String response;
    @Override
    protected final void onPostExecute(final Object result) {
        final InputStream stream = (InputStream) result;
        super.onPostExecute(stream);
        dialog.dismiss();
        try {
            response = CodeGenerator.convertStreamToString(stream);
            AppUtils.logDebug("ResetpwdAsync", response);

        } catch (final Exception e) {
            e.printStackTrace();

            Log.e("ResetpwdAsync", "Error in fetching data");
            message = "Error in Response";

        }
        JSONObject json = null;
        try {
            json = new JSONObject(response);

        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("ResetpwdAsync",
                    "Error in Converting stream into Json Object");
            message = "Error in Response";

        }
        try {
            status = getJsonString(json, "status");
            // Example: status "0" gives onResult(0, "success"); status "2" with msg text gives
            // onResult(2, that text) after toasting it.
            if (status.equals("0")) {
                message = "success";
                AppUtils.showShortToast(context, "密码重设成功。");
            } else {
                message = getJsonString(json, "msg");
                AppUtils.showShortToast(context, message);
            }
        } catch (final Exception e) {
            Reporter.send(true, e);
            Log.e("ResetpwdAsync", e.toString());
            message = "抱歉，服务端异常";
        }
        ResetPasswordCallback.getInstance(context).onResult(Integer.parseInt(status), message);
    }
}
