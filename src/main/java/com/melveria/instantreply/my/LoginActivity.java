/*
 * Signs the user in with WeChat, or binds WeChat to an account that is already signed in. initView
 * reads the stored token once, and that choice decides both the button label and, later, which
 * request runs. When the agreement is ticked, a tap sends a WeChat SendAuth request. The auth code
 * returns as an EventBusWxLogin event, and onReceiveMsg passes it to wxLogin or bind_wx. Each of
 * those posts a signed JSON body. On a "0000" reply the profile is written to SPStaticUtils, the
 * roles in extraData are saved, RefreshInfo is posted and the activity finishes.
 */
package com.melveria.instantreply.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixtezo.core.base.BaseSwipeBackActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.melveria.instantreply.R;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.bean.BodyBean;
import com.melveria.instantreply.bean.BodyBeanUtil;
import com.melveria.instantreply.eventbus.EventBusWxLogin;
import com.melveria.instantreply.eventbus.RefreshInfo;
import com.melveria.instantreply.eventbus.RefreshKeyboard;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.pop.DialogLoader;
import com.melveria.instantreply.rxhttp.AddHeaderUtil;
import com.melveria.instantreply.rxhttp.OnError;
import com.melveria.instantreply.util.CommonUtilsTime;
import com.melveria.instantreply.util.GeneralConstant;
import com.melveria.instantreply.util.Utils;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class  LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * The activated state of this image is the consent flag that checkProtocol reads and that
     * onClick toggles.
     */
    private ImageView img_confirm_agreement;
    /**
     * Only sets the starting state of the agreement image. Toggling the image later does not
     * change this field.
     */
    private boolean isAgree = false;
    /**
     * Replaced with a new instance on each goLogin call.
     */
    private IWXAPI api;

    /**
     * Captured once in initView and never updated, so the login-or-bind choice lasts for the whole
     * activity, even after wxLogin stores a new token.
     */
    private String token;

    @Override
    public int getContentViewID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        TextView tv_login = findViewById(R.id.tv_login);

        // An empty default means no earlier login, which selects login mode instead of bind mode.
        token = SPStaticUtils.getString("token", "");
        Log.i("520it", "token==" + (StringUtils.isEmpty(token) ? "" : "***"));

        if (StringUtils.isEmpty(token)) {
            tv_login.setText("微信登录");
        } else {
            tv_login.setText("微信绑定");
        }
        // ImmersionBar lays content out under the status bar, so the root is padded down by the
        // status bar height.
        findViewById(R.id.main).setPadding(0, Utils.getStatusBarHeight(), 0, 0);
        img_confirm_agreement = findViewById(R.id.img_confirm_agreement);
        img_confirm_agreement.setActivated(isAgree);

        img_confirm_agreement.setOnClickListener(this);
        findViewById(R.id.tv_wx_login).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);

        findViewById(R.id.tv_sytk).setOnClickListener(this);
        findViewById(R.id.tv_yszc).setOnClickListener(this);

        // Subscribers only receive events while registered, so onReceiveMsg only works after this
        // call. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The event's code is the WeChat auth code, and the token captured in
     * initView picks login (empty) or bind (non-empty).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventBusWxLogin event) {
        if (event != null) {
            if (StringUtils.isEmpty(token)) {
                Log.i("520it", "微信登录");
                wxLogin(event.code);
            } else {
                Log.i("520it", "微信绑定");
                bind_wx(event.code);
            }
        }
    }

    /**
     * Exchanges the auth code for a session. The request body is the common head from BodyBeanUtil
     * plus the code.
     */
    private void wxLogin(String code) {
        BodyBean bodyBean = BodyBeanUtil.getHeadBean();
        bodyBean.body = new BodyBean.Body();
        bodyBean.body.code = code;

        // The same jsonStr is both posted and used as input to the Authorization value, so the
        // body must not change between signing and sending.
        String jsonStr = new Gson().toJson(bodyBean);
        Log.i("520it", "jsonStr==" + jsonStr);

        // A fresh nonce and millisecond timestamp are made for each request, used in the signature
        // and also sent as headers.
        String nonce_str = BodyBeanUtil.getMyUUID();
        String request_time = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(nonce_str, request_time, jsonStr);
        RxHttp.postJson("/api/auth/v1/wx_login")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonce_str)
                .addHeader("request-time", request_time)
                .addHeader("Authorization", authorization)
                .toObservable(APPInitBean.class)
                .doFinally(() -> {
                    // doFinally closes the loading dialog on success, on error and on disposal
                    // alike.
                    DialogLoader.stopLoading();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(body -> {
                    DialogLoader.stopLoading();
                    if (body != null && body.head != null) {
                        // "0000" is the success code. Any other code shows the server's head.msg
                        // as an error toast, and a null body writes nothing.
                        if (body.head.code.equals("0000")) {
                            if (body.body != null) {
                                Log.i("520it", "0000");
                                // Stores the full session. loginType 2 marks this login path,
                                // while wxbd stores 3 for bind.
                                SPStaticUtils.put("uid", body.body.uid);
                                SPStaticUtils.put("nickName", body.body.nickName);
                                SPStaticUtils.put("sex", body.body.sex);
                                SPStaticUtils.put("avatarUrl", body.body.avatarUrl);
                                SPStaticUtils.put("token", body.body.token);
                                SPStaticUtils.put("firstReg", body.body.firstReg);
                                SPStaticUtils.put("loginType", 2);
                                SPStaticUtils.put("gaibian", 1);
                                // The membership list is stored as JSON under "viptype". An empty
                                // string is stored when the list is null or empty, so old
                                // membership data never survives a new login.
                                if (body.body.vipServices != null && body.body.vipServices.size() > 0) {
                                    String json = new Gson().toJson(body.body.vipServices);
                                    SPStaticUtils.put("viptype", json);
                                    Log.i("520it", "是会员");
                                } else {
                                    SPStaticUtils.put("viptype", "");
                                    Log.i("520it", "不是会员");
                                }

                                // The order is: save the roles, tell listeners the profile
                                // changed, then close the screen.
                                setSaveEmote(body.body.extraData);

                                EventBus.getDefault().post(new RefreshInfo());
                                finish();
                            }
                        } else {
                            Toasty.error(this, body.head.msg).show();
                        }
                    }
                }, (OnError) error -> {
                    DialogLoader.stopLoading();
                    Log.i("520it", "登录=" + error.errorCode + "  " + error.errorMsg);
                    Toasty.error(this, "登录=" + error.errorCode + "  " + error.errorMsg).show();
                });
    }

    /**
     * 微信绑定
     */
    private void bind_wx(String code) {

        // Reads token and uid fresh from preferences rather than from the field. If either is
        // empty, no request is sent.
        String token = SPStaticUtils.getString("token", "");

        String uid = SPStaticUtils.getString("uid", "");
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(uid)) {
            return;
        }

        BodyBean bodyBean = BodyBeanUtil.getHeadBean();
        bodyBean.body = new BodyBean.Body();
        // uid and code go in the signed body, while the session token travels separately in the
        // user-token header.
        bodyBean.body.uid = uid;
        bodyBean.body.code = code;

        String jsonStr = new Gson().toJson(bodyBean);
        Log.i("520it", "jsonStr=======" + jsonStr);

        String nonce_str = BodyBeanUtil.getMyUUID();
        String request_time = String.valueOf(System.currentTimeMillis());
        String authorization = AddHeaderUtil.getAuthorization(nonce_str, request_time, jsonStr);
        RxHttp.postJson("/api/auth/v1/bind_wx")
                .addAll(jsonStr)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("nonce-str", nonce_str)
                .addHeader("request-time", request_time)
                .addHeader("Authorization", authorization)
                .addHeader("user-token", token)
                .toObservable(APPInitBean.class)
                .doFinally(() -> {
                    DialogLoader.stopLoading();
                })
                .as(RxLife.asOnMain(this))
                .subscribe(body -> {
                    Log.i("520it", "微信绑定==");
                    // Passes the uid that was sent so wxbd can tell whether the server answered
                    // for the same account.
                    wxbd(body, uid, 3);
                }, (OnError) error -> {
                    Log.i("520it", "微信绑定=" + error.errorCode + "  " + error.errorMsg);
                    // Error display is left to the OnError object itself.
                    error.show(this);
                });
    }

    /**
     * Applies a bind reply. If the returned uid equals the sent one, only the profile fields are
     * refreshed and the existing token is kept. If it differs, the reply describes another
     * account, so token, firstReg, gaibian and viptype are replaced too, as in wxLogin. For
     * example, sending uid "A" and getting back "B" overwrites the stored token with B's token.
     */
    private void wxbd(APPInitBean response, String uid, int loginType) {
        if (response != null && response.head != null) {
            if (response.head.code.equals("0000")) {
                if (response.body != null) {
                    // Written before the uid comparison, so both branches record loginType 3 from
                    // bind_wx.
                    SPStaticUtils.put("loginType", loginType);

                    // uid cannot be null here, because bind_wx returns early on an empty uid.
                    if (uid.equals(response.body.uid)) {
                        Log.i("520it", "一样");
                        SPStaticUtils.put("uid", response.body.uid);
                        SPStaticUtils.put("nickName", response.body.nickName);
                        SPStaticUtils.put("sex", response.body.sex);
                        SPStaticUtils.put("avatarUrl", response.body.avatarUrl);
                    } else {
                        Log.i("520it", "不一样");
                        SPStaticUtils.put("uid", response.body.uid);
                        SPStaticUtils.put("nickName", response.body.nickName);
                        SPStaticUtils.put("sex", response.body.sex);
                        SPStaticUtils.put("avatarUrl", response.body.avatarUrl);
                        SPStaticUtils.put("token", response.body.token);
                        SPStaticUtils.put("firstReg", response.body.firstReg);
                        SPStaticUtils.put("gaibian", 1);

                        if (response.body.vipServices != null && response.body.vipServices.size() > 0) {
                            String json = new Gson().toJson(response.body.vipServices);
                            SPStaticUtils.put("viptype", json);
                            Log.i("520it", "是会员");
                        } else {
                            SPStaticUtils.put("viptype", "");
                            Log.i("520it", "不是会员");
                        }
                    }

                    // Both branches then save the roles, post RefreshInfo and finish, the same way
                    // wxLogin ends.
                    setSaveEmote(response.body.extraData);

                    EventBus.getDefault().post(new RefreshInfo());

                    finish();
                }
            } else {
                Log.i("520it", "0004");
                // A failure code leaves every stored value unchanged and keeps the screen open.
                Toasty.error(this, response.head.msg).show();
            }
        }
    }

    /**
     * Saves the roles from extraData only when extraData is non-null and roles is non-empty.
     * Otherwise the earlier "appParams" value is left in place and no keyboard refresh is posted.
     */
    private void setSaveEmote(APPInitBean.ExtraDataBean extraData) {

        if (extraData != null) {
            Log.i("520it", "111");


            if (extraData.roles != null && extraData.roles.size() > 0) {

                // The roles are stored as JSON under "appParams" and also passed to
                // KeyUtil.toJsonStr.
                SPStaticUtils.put("appParams", new Gson().toJson(extraData.roles));

                Log.i("520it", "222");
                KeyUtil.toJsonStr(extraData.roles);
                // Two separate RefreshKeyboard events go out, with 0 and then 1.
                EventBus.getDefault().post(new RefreshKeyboard(0));
                EventBus.getDefault().post(new RefreshKeyboard(1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_confirm_agreement:
                // Toggling the activated state is the user's agree/disagree action that
                // checkProtocol later checks.
                img_confirm_agreement.setActivated(!img_confirm_agreement.isActivated());
                break;
            case R.id.tv_wx_login:
                // The login proceeds only when CommonUtilsTime.isCenterFastClick() returns true.
                // checkProtocol then stops it if the agreement is not ticked.
                if (CommonUtilsTime.isCenterFastClick()) {
                    if (checkProtocol()) return;
                    goLogin(this);
                }
                break;
            // The two document links both open in WebActivity through startH5, each with its own
            // title.
            case R.id.tv_sytk:
                // 用户协议
                startH5("https://app.example/doc/member.html", "用户协议");
                break;
            case R.id.tv_yszc:
                // 隐私政策
                startH5("https://app.example/doc/privacy.html", "隐私政策");
                break;
            case R.id.img_close:
                finish();
                break;
        }
    }

    /**
     * Shows the loading dialog that wxLogin and bind_wx close later, then asks WeChat for
     * authorization with GeneralConstant.appid. The resulting code arrives afterwards through
     * onReceiveMsg.
     */
    private void goLogin(Context mContext) {
        DialogLoader.showLoading(mContext);

        api = WXAPIFactory.createWXAPI(mContext, GeneralConstant.appid, false);
        final SendAuth.Req req = new SendAuth.Req();
        // The requested permission scopes are sent as one comma-separated string, and state is
        // fixed at "none".
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
        req.state = "none";
        api.sendReq(req);
    }

    /**
     * Returns true, after a warning toast, when the agreement is not ticked, so a true result
     * tells the caller to stop.
     */
    private boolean checkProtocol() {
        if (!img_confirm_agreement.isActivated()) {
            Toasty.warning(this, "请同意《使用条款》和《隐私政策》").show();
            return true;
        }
        return false;
    }

    /**
     * 打开h5页面
     *
     * @param url   地址
     * @param title 标题
     */
    private void startH5(String url, String title) {
        // The address and page title are passed to WebActivity under the "URL" and "TITLE" extras.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE",title);
        startActivity(intent);
    }
}
