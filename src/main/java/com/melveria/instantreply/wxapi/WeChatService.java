/*
 * Starts a WeChat payment from order fields supplied by the caller, held in a lazily created
 * singleton.
 */
package com.melveria.instantreply.wxapi;

import android.util.Log;

import com.melveria.instantreply.app.App;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉起微信支付；结果回到 WXPayEntryActivity
 */
public class WeChatService {
    private static WeChatService instance;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized WeChatService GetInstance() {
        if (instance == null) instance = new WeChatService();
        return instance;
    }

    public void openWeChatPay(String appid, String mchid, String prepayId, String nonceStr, String timestamp, String sign) {
        // Uses the caller's appid, not GeneralConstant.appid, and registers it before sending.
        IWXAPI api = WXAPIFactory.createWXAPI(App.context, appid, false);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = mchid;
        req.prepayId = prepayId;
        // WeChat's app payment expects this fixed package value; sign must be computed over the
        // same fields sent here.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // sendReq only reports whether the request reached WeChat; the pay result arrives later in
        // WXPayEntryActivity and is only logged here.
        Log.i("520it", "微信支付调起=" + api.sendReq(req));
    }
}
