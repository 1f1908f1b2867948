/*
 * Stand-in for the ipaynow WeChat pay plug-in, which no registry serves.
 * Billing is not rebuilt: every payment answers unpaid, as the user cancelling it (respCode 02).
 */
package com.ipaynow.wechatpay.plugin.api;

import android.content.Context;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.wechatpay.plugin.view.IpaynowLoading;

public class WechatPayPlugin {

    private static WechatPayPlugin instance;
    private Context context;
    private ReceivePayResult receiver;

    public static WechatPayPlugin getInstance() {
        if (instance == null) {
            instance = new WechatPayPlugin();
        }
        return instance;
    }

    public WechatPayPlugin init(Context context) {
        this.context = context;
        return this;
    }

    public IpaynowLoading getDefaultLoading() {
        return new IpaynowLoading(context);
    }

    public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * @param signedRequest the pre-sign message with the merchant's signature appended
     */
    public void pay(String signedRequest) {
        ResponseParams params = new ResponseParams();
        params.respCode = "02";
        params.respMsg = "用户取消支付";
        receiver.onIpaynowTransResult(params);
    }

    public void onActivityDestroy() {
        context = null;
        receiver = null;
    }
}
