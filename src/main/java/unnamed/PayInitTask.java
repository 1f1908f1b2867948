/*
 * Completes a payment-initialisation POST on the UI thread: it dismisses the progress dialog,
 * reads the body with any leading byte order mark removed, and parses the JSON. On status "0" it
 * reads channel-dependent fields, stores channel, order and sign in AppContext, writes the order
 * number, order time and channel URLs into the shared DialogUtils.payArgs, and reports "success".
 * Otherwise it reports the errcode. The PayManager callback receives the parsed status either way.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付初始化异步请求
 */
public final class PayInitTask extends BaseHttpPostTask {

    private Activity activity;
    private PayManager callback;

    public PayInitTask(String url, Map<String, String> params, Activity activity, String message, PayManager manager, String type) {
        super(url, params, activity, message, manager, type);
        this.activity = activity;
        this.callback = manager;
    }

    @Override
    protected final void onPostExecute(Object arg0) {
        InputStream inputStream = (InputStream) arg0;
        super.onPostExecute(inputStream);
        progressDialog.dismiss();
        JSONObject json = null;
        String result = null;

        try {
            if (TextUtils.isEmpty(inputStream.toString())) {
                String msg = "网络请求异常,返回结果为空";
                AppUtils.showLongToast(activity, msg);
            }
            result = CodeGenerator.convertStreamToString(inputStream);
            // A leading U+FEFF makes JSONObject parsing fail, so that single character is dropped.
            if ((result != null) && (result.startsWith("\ufeff"))) {
                AppUtils.logDebug("PayInitialAsync", "including BOM result=" + inputStream);
                result = result.substring(1);// 去掉BOM
            }
            Log.i("PayInitialAsync", "result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "网络请求异常,返回结果为空";
            AppUtils.showShortToast(activity, msg);
            Reporter.send(false, e);
        }
        try {
            json = new JSONObject(result);
            Log.i("PayInitialAsync", "结果-" + json.toString());
        } catch (Exception e) {
            Log.e("PayInitialAsync", e.toString());
            json = null;
            Reporter.send(false, e);
        }
        // getJsonCode returns "-100" for a null json or a missing key, so a failed parse reaches
        // the callback as status -100 with errcode -100.
        String status = getJsonCode(json, "status");
        if (status.equals("0")) {

            String channel = null;
            String order = null;
            // 签名
            String sign = null;
            String ordertime = "";
            // 易宝客户端url
            String yibaoUrl = null;
            // 微信支付ID
            String weixinAppid = null;
            // 微信支付url
            String weixinUrl = null;
            // The channel code decides which extra fields are read. If a required field is
            // missing, the exception leaves the remaining fields null while channel keeps its
            // value; code 10009 reads nothing extra.
            try {
                channel = json.getString("channel");
                if (channel.equals("10001")) {
                    sign = json.getString("sign");
                    AppUtils.logDebug("PayInitialAsync", "支付宝快捷支付 signstr=" + sign);
                }
                if (channel.equals("10002")) {
                    sign = json.getString("sign");
                    AppUtils.logDebug("PayInitialAsync", ",银联支付报文=" + sign);
                }
                if (channel.equals("10005")) {
                    yibaoUrl = json.getString("url");
                }

                if (channel.equals("10008")) {
                    weixinAppid = json.getString("appid");
                    weixinUrl = json.getString("url");
                    Log.i("test", "请求服务器生成订单" + "weixinAppid=" + weixinAppid + "/t" + "weixinUrl=" + weixinUrl);
                }

                if (channel.equals("10009")) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept in its own try, so a missing order leaves the channel fields untouched, and the
            // other way round.
            try {
                order = json.getString("order");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ordertime starts empty, so it always becomes the current local time as 14 digits in
            // yyyyMMddHHmmss form.
            if (TextUtils.isEmpty(ordertime)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");// 初始化Formatter的转换格式
                ordertime = formatter.format(new Date());
            }
            Log.i("PayInitialAsync", "channel==" + channel + ",Acme订单号==" + order);

            if (channel != null) {
                AppContext.putValue("channel", channel);
            }
            if (order != null) {
                AppContext.putValue("order", order);
            }
            // sign is stored only when non-empty, and channel and order only when present, so
            // earlier AppContext values otherwise remain. Every payArgs field below is
            // overwritten, with null for fields the channel did not read, and payArgs must already
            // be non-null.
            if (!TextUtils.isEmpty(sign)) {
                AppContext.putValue("sign", sign);
            }
            // 订单号
            DialogUtils.payArgs.qikeOrderId = order;
            // 订单提交时间
            DialogUtils.payArgs.ordertime = ordertime;
            // 易宝客户端URL
            DialogUtils.payArgs.yibaoUrl = yibaoUrl;
            // 微信支付URL
            DialogUtils.payArgs.weixinNotifyUrl = weixinUrl;
            // 微信支付ID
            DialogUtils.payArgs.weixinAppid = weixinAppid;

            AppUtils.logDebug("PayInitialAsync", "支付参数变为=" + DialogUtils.payArgs.toString());

            result = "success";

        } else {
            result = getJsonCode(json, "errcode");
        }

        // 调用支付管理器回调处理
        callback.handleResult(Integer.parseInt(status), result);
    }

    /**
     * Same as getJsonString but defaults to "-100"; the initial value is replaced on success and
     * kept on any exception.
     */
    private static String getJsonCode(JSONObject json, String key) {
        String json_Value = "-100";// 定义json_Value
        try {
            json_Value = json.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            json_Value = "-100";
        }
        return json_Value;
    }

}
