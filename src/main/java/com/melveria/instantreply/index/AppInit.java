/*
 * Posts a signed JSON request to /api/auth/v1/init and saves the settings in the reply to
 * SPStaticUtils. The body comes from BodyBeanUtil.getHeadBean. A UUID nonce, a millisecond
 * timestamp and the same JSON string go into AddHeaderUtil.getAuthorization, and all three are
 * sent as headers. On code "0000" it stores login, payment, profile-header, filing, sharing and
 * splash-ad values. On the first load, when no "appParams" is stored yet, it also colours the
 * roles, saves them and posts refresh events for both screens. Failures show a Toasty message, and
 * the listener's doFinally(true) is posted to the UI thread once the request ends.
 */
package com.melveria.instantreply.index;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.eventbus.RefreshKeyboard;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;
import com.rxjava.rxlife.RxLife;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * APP初始化
 */
public class AppInit {

    /**
     * Used to bind the request to the activity's lifecycle, to show toasts and to reach the UI
     * thread for the listener.
     */
    private AppCompatActivity myActivity;

    public AppInit(AppCompatActivity myActivity) {
        this.myActivity = myActivity;
    }

    /**
     * listener may be null, and then the end of the request is only logged.
     */
    public void init(onAppInitListener listener) {

        BodyBean headBean = BodyBeanUtil.getHeadBean();
        // This one string is both passed to the authorization and sent as the body, so the signed
        // text and the sent text are identical.
        String jsonStr = new Gson().toJson(headBean);
        Log.i("520it", "jsonStr==" + jsonStr);
        String nonceStr = BodyBeanUtil.getMyUUID();
        // A millisecond epoch value as a decimal string, used both as a header and as an input to
        // the authorization.
        String requestTime = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(nonceStr, requestTime, jsonStr);

        RxHttp.postJson("/api/auth/v1/init")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonceStr)//请求流水号
                .addHeader("request-time", requestTime)//时间戳
                .addHeader("Authorization", authorization)//用户校验加密后的信息
                .toObservable(APPInitBean.class)
                // posted to the main thread, so it runs after the reply has been stored below
                .doFinally(() -> myActivity.runOnUiThread(() -> {
                    Log.i("520it", "initdoFinally");
                    // Always passes true, whether the request succeeded, failed or was disposed,
                    // so the argument does not tell callers the outcome.
                    if (listener != null) {
                        listener.doFinally(true);
                    }
                }))
                .as(RxLife.asOnMain(myActivity))
                .subscribe(appInitBean -> {
                    // A null reply or a null head is skipped without a toast or any storage. Only
                    // the doFinally callback runs.
                    if (appInitBean != null && appInitBean.head != null) {
                        // Only "0000" counts as success. Any other code shows head.msg in an error
                        // toast.
                        if (appInitBean.head.code.equals("0000")) {//请求成功
                            if (appInitBean.body != null) {
                                SPStaticUtils.put("wxOpenAppid", appInitBean.body.wxOpenAppid);//微信登录appid
                                SPStaticUtils.put("wxPayType",appInitBean.body.wxPayType);//支付方式
                                if (appInitBean.body.appParams != null) {
                                    if (appInitBean.body.appParams.roles != null && appInitBean.body.appParams.roles.size() > 0) {
                                        // Roles are stored only when nothing is saved under
                                        // "appParams". On later launches the saved list keeps its
                                        // display flags and colours, and the server's roles are
                                        // not used.
                                        if (StringUtils.isEmpty(SPStaticUtils.getString("appParams"))) {
                                            //如果第一次获取，则设置默认颜色值
                                            setColor(appInitBean);
                                            SPStaticUtils.put("appParams", new Gson().toJson(appInitBean.body.appParams.roles));
                                            // Hands the same coloured list to KeyUtil.toJsonStr,
                                            // the same call CharacterFragment makes after a
                                            // toggle.
                                            KeyUtil.toJsonStr(appInitBean.body.appParams.roles);
                                            // One event goes out per screen: 0 for the local
                                            // keyboard data and 1 for the role workshop, which is
                                            // the only value CharacterFragment reloads on.
                                            EventBus.getDefault().post(new RefreshKeyboard(0));//刷新我的本地
                                            EventBus.getDefault().post(new RefreshKeyboard(1));//刷新角色工坊
                                        }
                                    } else {
                                        Toasty.error(myActivity, "获取角色roles失败").show();
                                    }
                                    // These four values are written on every successful reply that
                                    // has appParams, even when its roles list was missing or
                                    // empty.
                                    SPStaticUtils.put("supporter", appInitBean.body.appParams.supporter);//我的 头部信息
                                    SPStaticUtils.put("beianNo", appInitBean.body.appParams.beianNo);//备案号
                                    SPStaticUtils.put("thirdSharedUrl", appInitBean.body.appParams.thirdSharedUrl);//第三方分享地址
                                    SPStaticUtils.put("collectedUrl", appInitBean.body.appParams.collectedUrl);
                                } else {
                                    Toasty.error(myActivity, "获取appParams失败").show();
                                }
                                if (appInitBean.body.adParams != null) {
                                    if (appInitBean.body.adParams.adSplash != null && appInitBean.body.adParams.adSplash.size() > 0) {
                                        // A non-empty splash list is stored as JSON. An empty or
                                        // missing list stores "" instead, so an earlier launch's
                                        // splash config is overwritten either way.
                                        SPStaticUtils.put("adSplash", new Gson().toJson(appInitBean.body.adParams.adSplash));//开屏广告配置存本地
                                    } else {
                                        SPStaticUtils.put("adSplash", "");
                                    }
                                } else {
                                    SPStaticUtils.put("adSplash", "");
                                }
                            } else {
                                Toasty.error(myActivity, "获取body数据失败").show();
                            }
                        } else {
                            Toasty.error(myActivity, "出错" + appInitBean.head.msg).show();
                        }
                        // Logged for every reply with a head, whether or not its code was "0000".
                        Log.i("520it", "赋值");
                    }
                }, (OnError) error -> {
                    // Both the toast and the log show the errorMsg and errorCode from the OnError
                    // callback.
                    Toasty.error(myActivity, "error" + error.errorMsg + "   " + error.errorCode).show();
                    Log.i("520it", "APP初始化（激活）" + "=" + error.errorCode + "  " + error.errorMsg);
                });
    }

    /**
     * 设置颜色
     */
    private void setColor(APPInitBean appInitBean) {
        // Each role gets four colour strings picked by its index modulo 9, changed in place on the
        // reply's beans. For example, index 10 gives 10 % 9 = 1, so that role gets the same four
        // values as index 1. Cases 6, 7 and 8 repeat cases 1, 0 and 2, so only six distinct sets
        // exist. In every case backtextColor equals startColor.
        for (int i = 0; i < appInitBean.body.appParams.roles.size(); i++) {
            switch (i % 9) {
                case 0:
                    appInitBean.body.appParams.roles.get(i).startColor= "#9DDDFB";
                    appInitBean.body.appParams.roles.get(i).endColor = "#7EACFC";
                    appInitBean.body.appParams.roles.get(i).textColor = "#007BFF";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#9DDDFB";
                    break;
                case 1:
                    appInitBean.body.appParams.roles.get(i).startColor= "#DCCCFF";
                    appInitBean.body.appParams.roles.get(i).endColor = "#A177FF";
                    appInitBean.body.appParams.roles.get(i).textColor = "#976FF6";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#DCCCFF";
                    break;
                case 2:
                    appInitBean.body.appParams.roles.get(i).startColor= "#BEFFE7";
                    appInitBean.body.appParams.roles.get(i).endColor = "#7EFCCE";
                    appInitBean.body.appParams.roles.get(i).textColor = "#55CCA0";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#BEFFE7";
                    break;
                case 3:
                    appInitBean.body.appParams.roles.get(i).startColor= "#FFFBEF";
                    appInitBean.body.appParams.roles.get(i).endColor = "#ECE0BB";
                    appInitBean.body.appParams.roles.get(i).textColor = "#D0AF4F";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#FFFBEF";
                    break;
                case 4:
                    appInitBean.body.appParams.roles.get(i).startColor= "#FFD8D8";
                    appInitBean.body.appParams.roles.get(i).endColor = "#FF7777";
                    appInitBean.body.appParams.roles.get(i).textColor = "#FF7777";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#FFD8D8";
                    break;
                case 5:
                    appInitBean.body.appParams.roles.get(i).startColor= "#FCE9FD";
                    appInitBean.body.appParams.roles.get(i).endColor = "#F87EFC";
                    appInitBean.body.appParams.roles.get(i).textColor = "#D053E0";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#FCE9FD";
                    break;
                case 6:
                    appInitBean.body.appParams.roles.get(i).startColor= "#DCCCFF";
                    appInitBean.body.appParams.roles.get(i).endColor = "#A177FF";
                    appInitBean.body.appParams.roles.get(i).textColor = "#976FF6";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#DCCCFF";
                    break;
                case 7:
                    appInitBean.body.appParams.roles.get(i).startColor= "#9DDDFB";
                    appInitBean.body.appParams.roles.get(i).endColor = "#7EACFC";
                    appInitBean.body.appParams.roles.get(i).textColor = "#007BFF";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#9DDDFB";
                    break;
                case 8:
                    appInitBean.body.appParams.roles.get(i).startColor= "#BEFFE7";
                    appInitBean.body.appParams.roles.get(i).endColor = "#7EFCCE";
                    appInitBean.body.appParams.roles.get(i).textColor = "#55CCA0";
                    appInitBean.body.appParams.roles.get(i).backtextColor = "#BEFFE7";
                    break;
            }
        }
    }

    /**
     * Called once the init request ends, via the doFinally step in init.
     */
    public interface onAppInitListener {
        void doFinally(boolean init);
    }
}
