/*
 * Handles the init response. onPostExecute runs on the UI thread: it dismisses the progress
 * dialog, reads the body into JSON, and on status "0" stores an init flag in AppContext plus an
 * SMS-availability flag taken from "mark". On any other status the server's msg is reported. In
 * every case the status and message go to the SdkInitializer singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化异步请求
 */
public final class InitTask extends BaseHttpPostTask {

    private Context context;
    private String result;
    private String response;
    private String status = "";
    private String mark;

    public InitTask(String url, Map<String, String> params, Activity activity, String message, SdkInitializer callback, String type) {
        super(url, params, activity, message, callback, type);
        context = activity;
    }

    @Override
    protected final void onPostExecute(Object arg0) {
        InputStream inputStream = (InputStream) arg0;
        super.onPostExecute(inputStream);
        progressDialog.dismiss();
        JSONObject json;
        try {
            response = CodeGenerator.convertStreamToString(inputStream);
            AppUtils.logDebug("InitAsync", response);
        } catch (Exception e) {
            Log.e("InitAsync", e.toString());
            result = "Error in Response";// 响应异常
        }
        try {
            json = new JSONObject(response);
            AppUtils.logDebug("InitAsync", "json--" + json.toString());
        } catch (Exception e) {
            Log.e("InitAsync", e.toString());
            json = null;
            result = "Error in Response";
        }
        try {
            // This is the static POST version of getJsonString, so a null json gives "-1000" and
            // the initializer receives -1000.
            status = getJsonString(json, "status");
            Log.e("InitAsync", "status==" + status);
            if (getJsonString(json, "status").equals("0")) {
                result = "success";
                // 初始化存储标记
                AppContext.putValue("QIKESDK_INIT", result);
                // 短信开关状态
                mark = getJsonString(json, "mark");
                // Only a mark of exactly "0" enables SMS; a missing mark reads as "-1000" and
                // disables it.
                if (mark.equals("0")) {// 短信可用
                    AppContext.putValue("smsavailable", true);
                } else {
                    AppContext.putValue("smsavailable", false);
                }
            } else {
                result = getJsonString(json, "msg");
                Reporter.send(true, result);
            }
        } catch (Exception e) {
            Log.e("InitAsync", e.toString());
            result = "抱歉，服务端异常";
            Reporter.send(false, e);
        }
        SdkInitializer init = SdkInitializer.getInstance(context);
        init.onInitResult(Integer.parseInt(status), result);
    }
}
