/*
 * Login request built on the GET base task. Its loading dialog shows the switch-account button
 * bound to this task, and the worker waits, then posts one form field unless the task was
 * cancelled. On the UI thread the response is parsed. Status "0" saves the first two params
 * entries plus vkey and uid in AppContext and closes the controller's login dialog. Every parsed
 * outcome goes to the controller's handleResult.
 */
package unnamed;

import android.util.Log;

import com.miveren.sdk.QikeGameSDK;
import com.miveren.sdk.iface.Listener.QikeCallbackListenerNullException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用户登陆异步请求
 * 
 */
public final class LoginTask extends BaseHttpGetTask {

    private String message;
    private HttpPost httpPost;// 提交表单对象
    private String response;
    private String status = "";
    /**
     * Provides the context and the optional login dialog to close, and receives the final status
     * and message.
     */
    private LoginController callback;

    public LoginTask(String url, String[] credentials, LoginController controller, String backGroundMsg) {
        super(url, credentials, controller.getContext(), backGroundMsg);
        this.callback = controller;
    }

    @Override
    public final void showLoadingDialog(String msg) {
        // Passing this binds the loading dialog's switch-account button to the running task.
        dialog = DialogUtils.createLoadingDialog(context, msg, this);
        dialog.setCancelable(false);
        dialog.show();// 显示对话框
    }

    @Override
    protected final InputStream executeRequest() {
        HttpClient httpClient = new DefaultHttpClient();// 执行此对象来运行请求
        HttpEntity httpEntity;
        InputStream inputStream = null;

        try {
            // The task can still be cancelled during this two-second wait, before any request is
            // made. An interrupt dismisses the dialog and triggers an SDK logout, and execution
            // then continues to the cancel check.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            dialog.dismiss();
            try {
                QikeGameSDK.defaultSDK().logout(QikeGameSDK.defaultSDK().getFromActivity(), QikeGameSDK.defaultSDK().getLogoutCallbackListener());
            } catch (QikeCallbackListenerNullException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        httpPost = new HttpPost(url);

        // A cancelled task skips the request and returns null; AsyncTask then calls onCancelled
        // instead of onPostExecute.
        if (!isCancelled()) {
            try {
                List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>(6);
                formParams.add(new BasicNameValuePair("formsubmitted", "TRUE"));
                httpPost.setEntity(new UrlEncodedFormEntity(formParams));
                httpEntity = httpClient.execute(httpPost).getEntity();
                inputStream = new BufferedHttpEntity(httpEntity).getContent();

            } catch (Exception e) {
                Reporter.send(false, e);
                e.printStackTrace();
            }
        }

        return inputStream;
    }

    @Override
    protected final void onPostExecute(Object arg0) {
        InputStream inputStream = (InputStream) arg0;
        super.onPostExecute(arg0);
        dialog.dismiss();
        JSONObject json;

        try {
            response = CodeGenerator.convertStreamToString(inputStream);
            AppUtils.logDebug("LoginAsync", response);
        } catch (Exception e) {
            Log.e("LoginAsync", e.toString());
            message = "Error in Response";// 响应异常
        }

        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            Log.e("LoginAsync", e.toString());
            json = null;
            message = "Error in Response";
        }
        try {
            // Uses the GET base's instance getJsonString, so a null json yields "-100", shows a
            // toast, and handleResult gets -100.
            status = getJsonString(json, "status");
            if (status.equals("0")) {

                String vkey = getJsonString(json, "vkey");
                String uid = getJsonString(json, "uid");

                // params must hold at least two entries, stored here as username and password.
                AppContext.putValue("username", params[0]);
                AppContext.putValue("password", params[1]);
                AppContext.putValue("vkey", vkey);
                AppContext.putValue("uid", uid);

                message = "success";

                if (callback.getLoginDialog() != null) {
                    callback.getLoginDialog().dismiss();
                }
            } else {
                message = getJsonString(json, "msg");
            }

        } catch (Exception e) {
            Log.e("LoginAsync", e.toString());
            Reporter.send(false, e);
            message = "抱歉，请重新登录";
        }
        callback.handleResult(Integer.parseInt(status), message);
    }

}
