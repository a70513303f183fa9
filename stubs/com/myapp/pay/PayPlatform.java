package com.myapp.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 替身：支付平台的下单接口（计费服务，这里没有）。
 * 每笔订单都答未支付：不给出微信订单。
 */
public class PayPlatform {

    public static PayReq createWxOrder(String reqId, String channelCode, String money) {
        return null;
    }
}
