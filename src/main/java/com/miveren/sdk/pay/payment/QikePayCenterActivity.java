/*
 * Runs a full-screen payment screen for one order. The order comes from DialogUtils.payArgs, and
 * the screen lets the user pick Alipay, Yibao or WeChat and submit. Button clicks go to
 * PayChannelClickListener and PaySubmitClickListener, which receive this activity. pay() shows a
 * loading dialog and hands the order to PayManager with a PayInitCallback. payActual() rewrites
 * the order string and dispatches on the channel code. The static fields mPayCallback, status and
 * parentActiv are shared with other classes; results arrive through the PayResultHandler in
 * handler, and onDestroy releases listeners and resets status.
 */
package com.miveren.sdk.pay.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.miveren.sdk.QikeSDKStatusCode;
import com.miveren.sdk.iface.Listener.QikeCallbackListener;
import com.miveren.sdk.pay.bean.PayArgs;
import com.miveren.sdk.pay.payment.yibao.YibaoPayActivity;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ConfigReader;
import unnamed.CodeGenerator;
import unnamed.DialogUtils;
import unnamed.NetworkUtil;
import unnamed.PayCenterCallback;
import unnamed.PayChannelClickListener;
import unnamed.PayInitCallback;
import unnamed.PayManager;
import unnamed.PayResultHandler;
import unnamed.PaySubmitClickListener;
import unnamed.AlipayRunnable;
import unnamed.AppContext;
import unnamed.Reporter;
import unnamed.WechatPayHandler;

public class QikePayCenterActivity extends Activity {

    /**
     * Listener given to the exit dialog on back; it is static, so it is shared with whatever code
     * sets it before this screen opens.
     */
    public static QikeCallbackListener<PayArgs> mPayCallback;
    public String TAG = "AnquPayCenterActivity";
    /**
     * Captured once, when the class is first loaded, from AppContext; later instances reuse that
     * same activity rather than looking it up again.
     */
    public static Activity parentActiv = AppContext.getActivity();

    public Dialog loadingDialog;


    /**
     * Result code passed to the exit dialog; it starts as PAY_USER_EXIT and is reset to that value
     * in onDestroy, so a new session never inherits a previous outcome.
     */
    public static int status = QikeSDKStatusCode.PAY_USER_EXIT;

    /************ 常用资源变量 ****************/
    private Button alipay_submitpaybtn, yibaopay_submitpaybtn, weixinpay_submitpaybtn, back;


    /**
     * Receives result messages, including the what=8 message built in onActivityResult.
     */
    public Handler handler = new PayResultHandler(this);

    private static final String REQUESTURL = "";


    public int backId;
    public int alipayrbtnId;
    public int yibaopayrbtnId;
    public int weixinpayrbtnId;
    public int alipay_submitpaybtnId;
    public int yibaopay_submitpaybtnId;
    public int weixinpay_submitpaybtnId;

    public Button alipayrbtn;//支付宝
    public Button yibaopayrbtn;//易宝
    public Button weixinpayrbtn;//微信
    public TextView input_paynum_edittext;//数量
    public TextView exchangetextlabel;

    public View alipayViewInclude;
    public View yibaopayViewInclude;
    public View weixinpayViewInclude;

    public Dialog alertDialog;

    public String payCount = "50";

    private static boolean isDebug;
    private Dialog dialog = null;
    private String domain = "";
    private String path = "";
    private String unionpay_mode = "";

    public PayArgs payArgs;//支付信息对象
    public String info;//准备提交给支付宝的数据

    private TextView payuser;
    public TextView textyuan;//单位

    /**
     * 支付管理器
     */
    public PayManager payInitial = PayManager.getInstance(QikePayCenterActivity.parentActiv);

    private View.OnClickListener onClickListener;//按钮点击事件监听器
    private View.OnClickListener payBtnOnClickListener;//确认支付按钮点击监听器

    /************ 支付的变量 ****************/
    PayTask payTask;
    private WechatPayHandler mWeixinPayAction;
    private Map<String, String> map;

    public PayArgs alipayinfo;


    /**
     * Reads the isDebug flag and chooses the bank-card mode "01" (debug) or "00" (release); both
     * branches assign the same domain. It also copies the shared order into payArgs, which
     * initViews dereferences right away.
     */
    private void initSDK() {


        // Stored in a static, so getIsDebug() reflects the most recently created instance.
        isDebug = ConfigReader.getInstance(this).getBoolean("isDebug");


        if (isDebug) {
           unionpay_mode="01";//tn测试
            domain = "http://api.payment.example/index.php/orders/pay/";

        } else {

            unionpay_mode = "00";
            domain = "http://api.payment.example/index.php/orders/pay/";

        }
        path = domain;

        payArgs = DialogUtils.payArgs;

        CodeGenerator.logDebugInfo(isDebug, "支付环境地址", path);
    }


    /*************************** 核心方法 ***********************************************/
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, which is why the no-title
		// request comes first. The layout is resolved by name through AppUtils rather than a
		// generated constant.
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除通知栏
		setContentView(AppUtils.getLayoutId(getApplicationContext(),
                "com_anqupay_pay_activity"));

        // Must run before initViews, which reads payArgs.amount and payArgs.productname; the
        // listener objects are also created before the set* methods attach them, otherwise the
        // buttons would receive null.
        initSDK();

        //新增控件Id
        initViews();

        //预初始化监听器
        initListeners();

        //初始化监听
        initPayListeners();

        //注册监听器--操作层面
        setListeners();

        //注册监听器--支付层面
        setPayListeners();

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

    /**
     * 初始化自定义控件
     */
    private void initViews() {
        // Each view id is looked up by its resource name at runtime, so renaming a layout id
        // breaks these lookups.
        backId = AppUtils.getIdResourceId(
                getApplicationContext(), "back");
        alipayrbtnId = AppUtils.getIdResourceId(
                getApplicationContext(), "alipayrbtn");
        yibaopayrbtnId = AppUtils.getIdResourceId(
                getApplicationContext(), "yibaopayrbtn");
        weixinpayrbtnId = AppUtils.getIdResourceId(
                getApplicationContext(), "weixinpayrbtn");

        alipay_submitpaybtnId = AppUtils.getIdResourceId(
                getApplicationContext(), "alipay_submitpaybtn");
        yibaopay_submitpaybtnId = AppUtils.getIdResourceId(
                getApplicationContext(), "yibaopay_submitpaybtn");
        weixinpay_submitpaybtnId = AppUtils.getIdResourceId(
                getApplicationContext(), "weixinpay_submitpaybtn");

        //分类按钮
        back = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "back"));
        alipayrbtn = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "alipayrbtn"));
        yibaopayrbtn = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "yibaopayrbtn"));
        weixinpayrbtn = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "weixinpayrbtn"));

        input_paynum_edittext = (TextView) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "input_paynum_edittext"));//数量支付文本框
        exchangetextlabel = (TextView) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "exchangetextlabel"));//商品名称显示
        payuser = (TextView) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "pay_user"));
        textyuan = (TextView) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "textyuan"));

        // The amount and product name come from the order loaded in initSDK.
        input_paynum_edittext.setVisibility(View.VISIBLE);
        textyuan.setVisibility(View.VISIBLE);
        input_paynum_edittext.setText(payArgs.amount + "");
        exchangetextlabel.setText(payArgs.productname);

        //设置显示用户名或者用户名和角色名组合
        if(TextUtils.isEmpty((String)AppContext.getValue("rolename"))){
            payuser.setText((String)AppContext.getValue("username"));
        } else {
            payuser.setText((String)AppContext.getValue("username")+"[角色:"+AppContext.getValue("rolename")+"]");
        }

        alipayViewInclude = findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "alipay_rlayout_include"));
        alipay_submitpaybtn = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "alipay_submitpaybtn"));

        yibaopayViewInclude = findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "yibaopay_rlayout_include"));
        yibaopay_submitpaybtn = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "yibaopay_submitpaybtn"));

        weixinpayViewInclude = findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "weixinpay_rlayout_include"));
        weixinpay_submitpaybtn = (Button) findViewById(AppUtils.getIdResourceId(
                getApplicationContext(), "weixinpay_submitpaybtn"));

        // Alipay is highlighted as the initially selected channel.
        alipayrbtn.setBackgroundResource(AppUtils.getDrawableId(
                getApplicationContext(), "com_anqupay_side_on_bg"));

    }

    /**
     * 预初始化监听器
     */
    private void initListeners() {
        // One listener instance serves the back button and all three channel tabs and tells them
        // apart inside that class.
        onClickListener = new PayChannelClickListener(this);
    }

    private void initPayListeners() {
        payBtnOnClickListener = new PaySubmitClickListener(this);
    }

    /**
     * 注册监听器
     */
    private void setListeners() {

        back.setOnClickListener(onClickListener);
        alipayrbtn.setOnClickListener(onClickListener);
        yibaopayrbtn.setOnClickListener(onClickListener);
        weixinpayrbtn.setOnClickListener(onClickListener);
    }

    /**
     * 注册确认支付按钮监听器
     */
    private void setPayListeners() {
        // All three confirm buttons share one listener.
        alipay_submitpaybtn.setOnClickListener(payBtnOnClickListener);
        yibaopay_submitpaybtn.setOnClickListener(payBtnOnClickListener);
        weixinpay_submitpaybtn.setOnClickListener(payBtnOnClickListener);
    }

    /**
     * 处理back键事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The outcome depends on the soft-input mode. If the mode is anything other than
        // UNSPECIFIED, the exit dialog is shown and the event consumed, unless dialog is already
        // showing. If the mode is UNSPECIFIED, it is set to hidden and the attribute reset to
        // UNSPECIFIED, and the event falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                if (dialog != null && dialog.isShowing()) {
                    return super.onKeyUp(keyCode, event);
                }
                alertDialog = DialogUtils.createExitDialog(this,mPayCallback,status);
                alertDialog.show();
                return true;
            } else {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                getWindow().getAttributes().softInputMode =
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 签名类型
     *
     * @return 返回签名
     */
    private String getSignType() {
        // Appended as the final pair of the string sent to Alipay.
        return "sign_type=\"RSA\"";
    }

    public static boolean getIsDebug() {
        return isDebug;
    }

    /************* 各个支付渠道的具体操作 ****************/

    /**
     * 支付宝支付
     * @param sign 签名
     * @param orderInfo 订单信息
     * @param alipayinfo 支付信息
     */
    private void alipay(String sign, String orderInfo, PayArgs alipayinfo) {
        // The order and the built string are stored in fields before the runnable starts, because
        // the runnable only receives this activity. URL-encoding the signature keeps characters
        // such as '+' or '/' intact inside the quoted value. A failed encoding leaves the raw
        // signature in place.
        this.alipayinfo = alipayinfo;
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        // Produces orderInfo&sign="<encoded>"&sign_type="RSA".
        info = orderInfo + "&" + "sign=" + "\"" + sign + "\"" + "&"
                + getSignType();
        AppUtils.logDebug(TAG,"进行支付宝支付,提交给支付宝的信息=="+info);

        AlipayRunnable alipayRunnable = new AlipayRunnable(this);
        Thread thread = new Thread(alipayRunnable);
        //发起支付宝支付前关闭加载对话框
        dismissLoadingDialog();
        thread.start();
    }

    /**
     * 易宝支付
     * @param sign 签名
     * @param orderInfo 订单信息
     * @param payArgs 支付信息
     */
    private void yibaopay(String sign, final String orderInfo, PayArgs payArgs) {
        this.payArgs = payArgs;
        // The callback is registered statically before the Yibao screen is launched, so the result
        // has somewhere to go when that screen finishes. The URL to open comes from
        // payArgs.yibaoUrl.
        YibaoPayActivity.setResultCallback(new PayCenterCallback(this));//设置接收
        Intent intent = new Intent(this, YibaoPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("yibaourl", payArgs.yibaoUrl);
        startActivity(intent);
    }

    /**
     * 关闭加载对话框
     */
    public final void dismissLoadingDialog(){
        // Safe to call repeatedly; it does nothing when no dialog exists or it is already hidden.
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 提交支付逻辑
     *
     * @param payway 支付渠道
     * @param result 联网结果
     */
    public void pay(int payway,NetworkUtil result) {
        // The shared order is re-read on every submit, so changes made through DialogUtils since
        // onCreate are picked up.
        payArgs = DialogUtils.payArgs;

        loadingDialog = DialogUtils.createLoadingDialog(this,getResources().getString(AppUtils.getStringId(getApplicationContext(),
                "loading_Payonroad")),null);
        loadingDialog.show();

        // PayManager receives parentActiv rather than this activity, and the callback carries the
        // network result and channel code forward.
        payInitial.pay(parentActiv, payway,payArgs,new PayInitCallback(this, result, payway));
    }

    /**
     * 支付操作
     *
     * @param payway 支付渠道
     * @param payArgs 支付参数
     * @param result 订单信息
     */
    public final void payActual(int payway, PayArgs payArgs, NetworkUtil result) {
        // The signature and the replacement order number are read from AppContext, while the
        // customer order id is the text to be replaced.
        String sign = (String) AppContext.getValue("sign");
        String pn = (String) AppContext.getValue("order");
        final String productOut = payArgs.customerorderId;
        String orderInfo = result.data;
        if(orderInfo == null){
            orderInfo = null;
        }else {
            // 获取商户订单号在原串中的位置
            int idx = orderInfo.indexOf(productOut, 0);
            if (idx >= 0) {
                // 取出原字符串
                char[] cSrc = orderInfo.toCharArray();
                char[] cPn = pn.toCharArray();
                int deltaLen = productOut.length();
                StringBuffer buffer = new StringBuffer(cSrc.length);

                // 加入商户订单号前面部分
                buffer.append(cSrc, 0, idx).append(cPn);
                // 检查商户订单号是否在原串中重复出现
                idx += deltaLen;
                while (true) {
                    int nIdx = orderInfo.indexOf(productOut, idx);
                    // Stops when no later occurrence is found; indexOf then returns -1.
                    if (nIdx <= 0) {
                        break;
                    }
                    buffer.append(cSrc, idx, nIdx - idx).append(cPn);
                    idx = nIdx + deltaLen;
                }

                // 加入商户原串中剩余部分
                buffer.append(cSrc, idx, cSrc.length - idx);

                orderInfo = buffer.toString();
            }
        }
        AppUtils.logDebug(TAG,"支付类型="+payway+"," +
                "payargs info="+payArgs.toString()+",订单原信息="+result.data+",alipay签名串="+sign);
        // The channel is recorded on the order before dispatch, so the channel handlers see it.
        payArgs.payway = payway;
        // Channel codes: 0 is Alipay, 8 is WeChat through WechatPayHandler with the order's app id
        // and notify URL, and 7 is Yibao. Any other code does nothing, and the loading dialog is
        // left as it is.
        switch (payway) {
            //支付宝
            case 0:
                alipay(sign, orderInfo, payArgs);
                break;
            //微信
            case 8:
                mWeixinPayAction = new WechatPayHandler(this,payArgs,payArgs.weixinAppid,payArgs.weixinNotifyUrl);
                mWeixinPayAction.startPay();
                break;
            //易宝
            case 7:
                yibaopay(sign, orderInfo, payArgs);
                break;
            default:
                break;
        }
    }

    
    /************ 返回的监听 ****************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            // A returning activity that supplies no data produces no result message.
            return;
        }

        // The bank-card control's respCode is mapped to arg1: "00" gives 1, "02" gives -1, "01"
        // gives -2 and "03" gives -3. Failure and unknown results append respMsg. Any other code
        // sends arg1 0 with empty text.
        Message msg = new Message();
        msg.what = 8;
        String payResult = data.getExtras().getString("respCode");
        data.getExtras().getString("errorCode");
        String errMsg = data.getExtras().getString("respMsg");
        StringBuilder  sb = new StringBuilder();
        if(payResult.equals("00")) {
           sb.append("交易状态:成功");
            msg.arg1 = 1;
        }else if(payResult.equals("02")){
            sb.append("交易状态:取消");
            msg.arg1 = -1;
        }else if(payResult.equals("01")){
            sb.append("交易状态:失败").append("\n原因:"+errMsg);
            msg.arg1 = -2;
        }else if(payResult.equals("03")){
            sb.append("交易状态:未知").append("\n原因:"+errMsg);
            msg.arg1=-3;
        }
        Log.i("test",sb.toString());
        msg.obj = sb.toString();
        handler.sendMessage(msg);
    }

    /**
     * 按返回键
     */
    @Override
    public void onBackPressed(){
        // Back always asks for confirmation through the exit dialog, passing the current shared
        // status.
        alertDialog = DialogUtils.createExitDialog(this,mPayCallback,status);
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearClickListener(back);
        AppUtils.clearClickListener(alipayrbtn);
        AppUtils.clearClickListener(alipay_submitpaybtn);
        AppUtils.dismissDialog(alertDialog);
        // Pending result messages are dropped so the handler cannot act on this destroyed
        // activity.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        AppUtils.dismissDialog(dialog);
        payCount = null;
        domain = null;
        path = null;
        payArgs = null;
        onClickListener = null;
        payBtnOnClickListener = null;
        alipayViewInclude = null;
        payTask = null;
        // The static status is reset because it outlives this instance. The WeChat plugin is told
        // the activity is gone, and Reporter.send is called last.
        status = QikeSDKStatusCode.PAY_USER_EXIT;
        WechatPayPlugin.getInstance().onActivityDestroy();
        Reporter.send(true, null);
    }

}
