/*
 * Receives pay results through the intent handling it inherits. Only a pay response is acted on:
 * success posts EventbusWxPay and failure shows a toast. This onResp does not call super, so
 * sign-in responses delivered here are ignored, and unlike the parent it does not close the
 * loading dialog.
 */
package com.melveria.instantreply.wxapi;

import android.widget.Toast;

import com.melveria.instantreply.eventbus.EventbusWxPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页（微信 SDK 回调，接收方式同 WXEntryActivity）：成功则 post EventbusWxPay，由 PayActivity 查询订单。
 */
public class WXPayEntryActivity extends WXEntryActivity {
    /** App.loadAd 读：false 时此页回到前台不显示开屏广告（PayActivity 付款前置 false） */
    public static boolean isAd = true;

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new EventbusWxPay());
            } else {
                Toast.makeText(getApplicationContext(),
                        resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
