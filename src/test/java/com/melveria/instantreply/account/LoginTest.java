/*
 * Drives WeChat sign-in and account binding end to end: LoginActivity, a reply delivered to
 * WXEntryActivity as WeChat would send it, and the ApiServer. Helpers tick the agreement, tap
 * login, build SendAuth replies, and wait for the login screen to finish. The tests then check the
 * stored preference keys, the posted events in order, the loading dialog, the toasts and the
 * server paths that were called. Because AppTestBase clears preferences and statics before each
 * test, a test creates every account it needs by signing in first.
 */
package com.melveria.instantreply.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.R;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.eventbus.EventBusWxLogin;
import com.melveria.instantreply.eventbus.RefreshInfo;
import com.melveria.instantreply.index.AppInit;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.keyboard.KeyboardManageActivity;
import com.melveria.instantreply.my.LoginActivity;
import com.melveria.instantreply.util.GeneralConstant;
import com.melveria.instantreply.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestBase {
    /**
     * Subscribing to Object receives every posted event, since EventBus delivers by superclass,
     * and records their classes in posting order.
     */
    public static class Events {
        final List<Class<?>> got = new ArrayList<>();

        @Subscribe
        public void on(Object e) {
            got.add(e.getClass());
        }
    }

    /**
     * Registers on the bus that AppTestBase replaced for this test, so only this test's events are
     * recorded.
     */
    static Events events() {
        Events e = new Events();
        EventBus.getDefault().register(e);
        return e;
    }

    static void tap(Activity a, int id) {
        // Advances the clock by 600 ms first, which is more than the 500 ms click guard, so
        // back-to-back taps in a test are all accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(id).performClick();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // Reads tv_msg when the latest toast has a custom view and the plain toast text otherwise;
        // it does not handle a case where no toast was shown.
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.tv_msg)).getText().toString();
    }

    static Intent started() {
        // Takes the next started activity off the application's queue, or null if none was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands a reply to the app's entry screen the way the WeChat app delivers it. */
    static void reply(Class<? extends Activity> entry, BaseResp resp) {
        Bundle b = new Bundle();
        // Writes the reply's fields into the extras the SDK reads when it rebuilds the response.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + GeneralConstant.appid;
        // The extra message fields make handleIntent accept the intent, so onResp runs instead of
        // the screen closing at once.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup runs onCreate, so onResp and any event it posts happen before this returns.
        Robolectric.buildActivity(entry, i).setup();
    }

    static SendAuth.Resp auth(String code, int err) {
        SendAuth.Resp r = new SendAuth.Resp();
        r.code = code;
        r.errCode = err;
        // Matches the state the login request sends, which wxLoginStoresSession checks in the
        // outgoing intent.
        r.state = "none";
        return r;
    }

    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** WeChat login (or binding, with a token stored) answered by the WeChat app with this code. */
    static ActivityController<LoginActivity> login(String code) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // The agreement must be ticked first, or login stops at a toast without contacting WeChat.
        tap(c.get(), R.id.img_confirm_agreement);
        tap(c.get(), R.id.tv_wx_login);
        reply(WXEntryActivity.class, auth(code, BaseResp.ErrCode.ERR_OK));
        return c;
    }

    /** Signs in and lets the system destroy the closed screen. */
    static void signIn(String code) {
        ActivityController<LoginActivity> c = login(code);
        // Waits for the network login to finish, which the test shows by the screen finishing.
        idleUntil(c.get()::isFinishing);
        // Tears the finished screen down so a later sign-in is handled only by the new
        // LoginActivity.
        c.pause().stop().destroy();
    }

    static String sp(String key) {
        return SPStaticUtils.getString(key);
    }

    @Test
    public void wxLoginStoresSession() {
        Events ev = events();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        // A device with no stored token shows the login label, not the binding one.
        assertTrue(screenText(a).contains("微信登录"));
        tap(a, R.id.img_confirm_agreement);
        tap(a, R.id.tv_wx_login);
        // The loading dialog stays open until the WeChat reply is handled.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent req = started();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // The request goes to the WeChat app's package as a sign-in command, with the state set in
        // auth.
        assertEquals(1, req.getIntExtra("_wxapi_command_type", 0));
        assertEquals("none", req.getStringExtra("_wxapi_sendauth_req_state"));

        reply(WXEntryActivity.class, auth("wx-a", BaseResp.ErrCode.ERR_OK));
        idleUntil(a::isFinishing);
        // The login event comes first and RefreshInfo after it, so a successful login posts
        // exactly these two events.
        assertEquals(List.of(EventBusWxLogin.class, RefreshInfo.class), ev.got);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A fresh WeChat login stores loginType 2 and marks the account as newly registered with
        // firstReg.
        assertEquals(2, SPStaticUtils.getInt("loginType"));
        assertTrue(SPStaticUtils.getBoolean("firstReg"));
        assertTrue(sp("nickName").startsWith("微信用户"));
        assertTrue(sp("avatarUrl").endsWith("/avatar/" + sp("uid") + ".png"));
        // A new account stores viptype as an empty string, not a missing key.
        assertEquals("", sp("viptype"));
        String uid = sp("uid"), token = sp("token");

        // roles saved on the server come back with the next login on a clean device
        c.destroy();
        // Loads the default roles and saves them to the server under the session just stored.
        KeyboardManageActivity k = Robolectric.buildActivity(KeyboardManageActivity.class).setup().get();
        new AppInit(k).init(null);
        idleUntil(() -> KeyUtil.getAllReveal() != null);
        tap(k, R.id.tv_save);
        idleUntil(() -> "保存成功".equals(toast()));
        // Wiping preferences acts like a clean device before signing in again with the same WeChat
        // code.
        SPStaticUtils.clear();
        signIn("wx-a");
        // The same code gives back the same account and token, and firstReg is now false.
        assertEquals(uid, sp("uid"));
        assertEquals(token, sp("token"));
        assertFalse(SPStaticUtils.getBoolean("firstReg"));
        // The counts are the role lists the server sends back for this account after the save
        // above.
        assertEquals(8, KeyUtil.getAllReveal().size());
        assertEquals(4, KeyUtil.getListNewJsonStr().size());
    }

    @Test
    public void bindKeepsOrReplacesSession() {
        // Creates a second account first, so that the later code "wx-other" is already tied to an
        // account.
        signIn("wx-other");
        String otherUid = sp("uid"), otherToken = sp("token");
        SPStaticUtils.clear();
        signIn("wx-me");
        String uid = sp("uid"), token = sp("token");

        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // With a token stored, the login screen offers binding instead of sign-in.
        assertTrue(screenText(c.get()).contains("微信绑定"));
        c.destroy();
        signIn("wx-new");
        // Binding a code that no account uses calls bind_wx, sets loginType 3 and keeps the
        // current uid and token.
        assertTrue(server.paths.contains("/api/auth/v1/bind_wx"));
        assertEquals(3, SPStaticUtils.getInt("loginType"));
        assertEquals(uid, sp("uid"));
        assertEquals(token, sp("token"));
        assertTrue(SPStaticUtils.getBoolean("firstReg"));

        // Binding a code that already has an account switches the session to that account. The
        // stored loginType stays 3 and firstReg becomes false.
        signIn("wx-other");
        assertEquals(3, SPStaticUtils.getInt("loginType"));
        assertEquals(otherUid, sp("uid"));
        assertEquals(otherToken, sp("token"));
        assertFalse(SPStaticUtils.getBoolean("firstReg"));
    }

    @Test
    public void agreementLinksOpenWebPages() {
        LoginActivity a = open();
        // tv_sytk opens WebActivity, which shows the given title and loads the given URL in its
        // WebView.
        tap(a, R.id.tv_sytk);
        WebActivity w = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(screenText(w).contains("用户协议"));
        WebView web = w.findViewById(R.id.webView);
        assertEquals("https://app.example/doc/member.html", shadowOf(web).getLastLoadedUrl());
        tap(a, R.id.tv_yszc);
        // tv_yszc passes its title and URL as the extras TITLE and URL.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("隐私政策", i.getStringExtra("TITLE"));
        assertEquals("https://app.example/doc/privacy.html", i.getStringExtra("URL"));
    }

    @Test
    public void agreementRequiredAndFailedReply() {
        Events ev = events();
        LoginActivity a = open();
        tap(a, R.id.tv_wx_login);
        // Without the agreement: a toast, no dialog and no intent to WeChat.
        assertEquals("请同意《使用条款》和《隐私政策》", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());

        tap(a, R.id.img_confirm_agreement);
        tap(a, R.id.tv_wx_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        reply(WXEntryActivity.class, auth(null, BaseResp.ErrCode.ERR_USER_CANCEL));
        // A cancel reply closes the dialog through DialogLoader.stopLoading and shows the cancel
        // message.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录已取消", toast());
        tap(a, R.id.tv_wx_login);
        // Any other error, such as a denial, shows the generic failure message.
        reply(WXEntryActivity.class, auth(null, BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("登录失败", toast());
        // Failed replies post no events, leave the screen open and never reach the server.
        assertTrue(ev.got.isEmpty());
        assertFalse(a.isFinishing());
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void bindErrorShowsMessageAndStays() {
        signIn("wx-b");
        String uid = sp("uid");
        // Replaces the stored token so the server rejects the bind call.
        SPStaticUtils.put("token", "expired"); // the server no longer knows this session
        LoginActivity a = login("wx-c").get();
        // The server's rejection message is shown as a toast.
        idleUntil(() -> "登录已过期，请重新登录".equals(toast()));
        assertFalse(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed bind, loginType keeps the value from the first sign-in and the uid does
        // not change.
        assertEquals(2, SPStaticUtils.getInt("loginType"));
        assertEquals(uid, sp("uid"));
    }
}
