/*
 * Receives WeChat SDK callbacks: handleIntent parses the incoming intent and calls onReq or onResp
 * on this same object. Only a sign-in response is acted on. With a success code and a non-empty
 * auth code it posts EventBusWxLogin. Otherwise it closes the loading dialog and shows a toast.
 * Every path ends in finish, so the screen never stays open.
 */
package com.melveria.instantreply.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.melveria.instantreply.eventbus.EventBusWxLogin;
import com.melveria.instantreply.pop.DialogLoader;
import com.melveria.instantreply.util.GeneralConstant;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录授权结果页（微信 SDK 回调）：拿到 code 就 post EventBusWxLogin，由 LoginActivity 登录或绑定。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id from GeneralConstant; false turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, GeneralConstant.appid, false);
        // handleIntent returns false when the intent is not a message from WeChat; the screen then
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so it matches the intent being handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The code is read only from a SendAuth.Resp, and other response classes give null.
            String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
            // Success needs both ERR_OK and a code; a cancel or a denial comes with no code and
            // falls to the else branch.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && !StringUtils.isEmpty(code)) {
                EventBus.getDefault().post(new EventBusWxLogin(null, code));
            } else {
                // Closes the loading dialog shown when login started, because no login event
                // follows to close it.
                DialogLoader.stopLoading();
                Toast.makeText(getApplicationContext(),
                        resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "登录已取消" : "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every response type, including ones this class ignores.
        finish();
    }
}
