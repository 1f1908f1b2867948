/*
 * Base task for form POSTs. The constructor logs each parameter, onPreExecute shows a
 * non-cancelable ProgressDialog, and doInBackground posts the map as a UTF-8 URL-encoded form when
 * type is "pay" or "init". The buffered response stream reaches the subclass's onPostExecute;
 * after any client or I/O failure it is null, and the failure is reported and logged. The subclass
 * then dismisses the dialog and parses the JSON with the static getJsonString.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * POST请求
 */
public class BaseHttpPostTask extends AsyncTask {

    private HttpPost httpPost;// 提交表单对象
    /**
     * Sent as form name/value pairs; it must be non-null because the constructor iterates it.
     */
    private Map<String, String> params;
    private String url;
    public ProgressDialog progressDialog;// 等待进度框
    private Activity activity;
    private String message;
    /**
     * Decides whether a body is attached; it must be non-null because executeRequest calls equals
     * on it.
     */
    private String type;

    protected Object doInBackground(Object... arg0) {
        return this.executeRequest();// 初始化请求
    }

    public BaseHttpPostTask(String url, Map<String, String> param, Activity activity, String message, Object anInterface, String type) {
        this.url = url;
        this.activity = activity;
        this.params = param;
        this.message = message;
        this.type = type;

        String key, value;
        Set keySet = params.keySet();
        Iterator keyIter = keySet.iterator();
        // Logs every key=value pair at construction time, before the task has run.
        while (keyIter.hasNext()) {
            key = keyIter.next().toString();
            value = params.get(key);
            AppUtils.logDebug("BaseAsync_Post", key + "=" + value);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("BaseAsync_Post", "context is finishing?1");
        // Built from the Activity on the UI thread; subclasses dismiss it in onPostExecute, so it
        // must exist before doInBackground returns.
        progressDialog = new ProgressDialog(activity);// 弹出等待进度框
        Log.i("BaseAsync_Post", "context is finishing?2");
        progressDialog.setMessage(message);
        Log.i("BaseAsync_Post", "context is finishing?3");
        progressDialog.setCancelable(false);
        Log.i("BaseAsync_Post", "context is finishing?4");
        progressDialog.show();// 弹出
    }

    private InputStream executeRequest() {
        HttpClient httpClient = new DefaultHttpClient();// 执行此对象来运行请求
        HttpEntity httpEntity;
        InputStream inputStream = null;

        httpPost = new HttpPost(url);// 提交表单对象
        try {
            // For "pay" or "init" each map entry becomes a form pair, in the map's iteration
            // order. For example, a=1 and b=x y encode as a=1&b=x+y. Any other type sends the POST
            // with no entity.
            if (type.equals("pay")) {
                List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>(50);
                Set keySet = params.keySet();
                Iterator keyIter = keySet.iterator();
                while (keyIter.hasNext()) {
                    String key = keyIter.next().toString();
                    String value = params.get(key);

                    formParams.add(new BasicNameValuePair(key, value));
                }
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));// 使用utf8编码
            }
            if (type.equals("init")) {
                List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>(50);
                Set keySet = params.keySet();
                Iterator keyIter = keySet.iterator();
                while (keyIter.hasNext()) {
                    String key = keyIter.next().toString();
                    String value = params.get(key);

                    formParams.add(new BasicNameValuePair(key, value));
                }
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
            }
            // Runs for every type; a failure leaves inputStream null.
            httpEntity = httpClient.execute(httpPost).getEntity();
            inputStream = new BufferedHttpEntity(httpEntity).getContent();// 获取返回包的内容

        } catch (ClientProtocolException e) {
            Reporter.send(false, e);
            Log.e("BaseAsync_Post", "ClientProtocolException");
        } catch (IOException e) {
            Reporter.send(false, e);
            Log.e("BaseAsync_Post", "IOException");
        }
        return inputStream;

    }

    /**
     * Static, so it needs no context. A null json or a missing key gives "-1000", not the "-100"
     * of the GET base, while a value that is present but empty stays empty.
     */
    public static String getJsonString(JSONObject json, String key) {
        String json_Value = "";// 定义json_Value
        try {
            json_Value = json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            json_Value = "-1000";
        }
        return json_Value;
    }
}
