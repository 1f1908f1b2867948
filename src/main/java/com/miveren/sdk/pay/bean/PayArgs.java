/*
 * Mutable set of public fields for one payment: amount, order ids, product text, app, user and
 * role data, channel settings and the chosen payway.
 */
package com.miveren.sdk.pay.bean;

import unnamed.PayChannels;

/**
 * 支付参数
 */
public class PayArgs {

    public float amount;// 金额
    public String customerorderId;// 厂商订单号
    public String productname;// 商品名称
    public String body;// 商品描述
    public String customInfo;// 定制信息
    public String appId;
    public String appkey;
    public String userid;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String qikeOrderId;// 服务器订单号
    public String ordertime;// 订单提交时间
    public String yibaoUrl;// 易宝客户端url
    public String weixinAppid;// 微信支付ID
    public String weixinNotifyUrl;// 微信支付url
    public int payway;// 支付方式

    /**
     * 支付方式的名称
     */
    public String getPaywayname(int payway) {
        // Looks up the argument, not the payway field, in PayChannels.payChannelNames.
        return PayChannels.payChannelNames.get(payway);
    }
}
