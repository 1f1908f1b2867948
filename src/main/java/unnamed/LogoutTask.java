/*
 * Logout request on the GET base task. After the bodiless POST, onPostExecute dismisses the
 * loading dialog, parses the JSON and reports to the LogoutController singleton. A server status
 * of "0" becomes status 4 with message "success". Other statuses pass through with the server's
 * msg, and an unparseable body gives -100.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 账户登出异步请求
 */
public final class LogoutTask extends BaseHttpGetTask {

    private String message;
    private String response;
    private String status = "";

    public LogoutTask(String url, String[] param, Context context, String backgroundMsg) {
        super(url, param, context, backgroundMsg);
    }

    @Override
    protected final void onPostExecute(Object arg0) {
        InputStream inputStream = (InputStream) arg0;
        super.onPostExecute(inputStream);
        dialog.dismiss();
        JSONObject json;
        try {
            response = CodeGenerator.convertStreamToString(inputStream);
            AppUtils.logDebug("LogoutAsync", response);
        } catch (Exception e) {
            Reporter.send(false, e);
            Log.e("LogoutAsync", e.toString());
            message = "Error in Response";// 响应异常
        }
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            Log.e("LogoutAsync", e.toString());
            json = null;
            message = "Error in Response";
        }
        try {
            status = getJsonString(json, "status");

            if (getJsonString(json, "status").equals("0")) {
                message = "success";
                // Remapped to 4 before handleResult, so the raw "0" is never passed on.
                status = "4";
                Log.i("LogoutAsync", "退出账号成功");
            } else {
                message = getJsonString(json, "msg");
            }
        } catch (Exception e) {
            Reporter.send(false, e);
            Log.e("LogoutAsync", e.toString());
            message = "抱歉，服务端异常";
        }
        LogoutController logout = LogoutController.getInstance(context);
        logout.handleResult(Integer.parseInt(status), message);
    }

}
