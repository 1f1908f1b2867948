/*
 * Handles the reply to an SMS registration notice request. When the background GET finishes, it
 * closes the wait dialog, reads the response stream to text, parses it as JSON and shows a toast.
 * A status of "0" shows a fixed sent confirmation; any other status shows the decoded msg field.
 * Failures at each stage are logged and replace message, and an exception in the last stage is
 * also sent to Reporter, with no toast shown.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 短信注册异步请求
 */
public final class RegNoticeAsync extends BaseHttpGetTask {
    private String message;
    private String status = "";

    /**
     * 构造函数
     * @param url		请求的url字符串
     * @param params	请求参数数组
     * @param context	上下文
     * @param waitMsg	等待提示消息
     */
    public RegNoticeAsync(String url, String[] params, Context context,
                          String waitMsg) {
        super(url, params, context, waitMsg);
    }

    private String response;

    @Override
    protected final void onPostExecute(final Object result) {
        final InputStream stream = (InputStream) result;
        super.onPostExecute(stream);
        // dialog and context come from BaseHttpGetTask; the dialog is dismissed before any
        // parsing, so it closes even when a later step fails.
        dialog.dismiss();
        try {
            response = CodeGenerator.convertStreamToString(stream);
            AppUtils.logDebug("RegnoticeAsync", response);
        } catch (final Exception e) {

            Log.e("RegnoticeAsync", e.toString());
            message = "Error in Response";
        }
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("RegnoticeAsync", e.toString());
            message = "Error in Response";

        }
        try {
            status = getJsonString(json, "status");
            if (status.equals("0")) {
                message = "短信已发送。";
            } else {
                message = CodeGenerator.decodeMessage(getJsonString(json, "msg"));

            }
            AppUtils.showShortToast(context, message);
            Log.i("RegnoticeAsync", message);

        } catch (final Exception e) {
            Reporter.send(false,e);
            Log.e("RegnoticeAsync",e.toString());
            message = "抱歉，请重新登录";

        }
    };
}
