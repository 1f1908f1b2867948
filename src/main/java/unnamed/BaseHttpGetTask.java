/*
 * Shows a non-cancelable loading dialog on the UI thread, then on the worker thread sends an HTTP
 * POST with no body to url and hands the buffered response stream to onPostExecute. Request errors
 * are only logged, so that stream is null whenever the request fails. The shown subclasses read
 * and parse the body, pull fields with getJsonString (which falls back to a sentinel), and dismiss
 * the public dialog field in onPostExecute.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * GET请求
 */
public abstract class BaseHttpGetTask extends AsyncTask {

    private HttpPost httpPost;// 提交表单对象
    String[] params;
    String url;
    Context context;
    public Dialog dialog;// 等待对话框
    private String message;

    public void showLoadingDialog(String msg) {
        dialog = DialogUtils.createLoadingDialog(context, msg, null);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return this.executeRequest();// 初始化请求
    }

    public BaseHttpGetTask(String url, String[] param, Context context, String message) {
        this.url = url;
        this.context = context;
        this.params = param;
        this.message = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs before doInBackground, so dialog is already set when executeRequest
        // might dismiss it.
        showLoadingDialog(message);
    }

    protected InputStream executeRequest() {
        HttpClient httpClient = new DefaultHttpClient();// 执行此对象来运行请求
        HttpEntity httpEntity;
        InputStream inputStream = null;

        httpPost = new HttpPost(url);// 提交表单对象
        try {
            // Fixed short delay before sending; an interrupt only dismisses the dialog, and the
            // request still goes out afterwards.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            dialog.dismiss();
        }

        try {
            httpEntity = httpClient.execute(httpPost).getEntity();
            // Buffering reads the whole body into memory, so the returned stream stays readable
            // after the connection is released.
            inputStream = new BufferedHttpEntity(httpEntity).getContent();// 获取返回包的内容
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.i("BaseAsync_Get", "ClientProtocolException");

        } catch (IOException e) {

            e.printStackTrace();
            Log.i("BaseAsync_Get", "IOException");

        }
        return inputStream;

    }

    /**
     * Booleans come back as "true" or "false", and other values go through getString, so
     * {"status":0} gives "0". An empty value, a missing key or a null json all give "-100".
     * Failures are also reported and shown as a toast, so call this on the UI thread.
     */
    public final String getJsonString(JSONObject json, String key) {
        String json_Value = "";// 定义json_Value
        String blankValuePresent = context.getResources().getString(AppUtils.getStringId(context, "blankValuePresent"));
        try {
            if (json.get(key) instanceof Boolean) {
                // 返回布尔值
                json_Value = Boolean.toString(json.getBoolean(key));
            } else {
                json_Value = json.getString(key);
            }

            if (TextUtils.isEmpty(json_Value)) {
                json_Value = "-100";
            }
        } catch (Exception e) {
            Reporter.send(false, e);
            e.printStackTrace();
            json_Value = "-100";
            AppUtils.showShortToast(context, "网络异常。");
        }

        return json_Value;
    }
}
