/*
 * Drives PayActivity, the plan purchase screen, under Robolectric against the test server
 * inherited from AppTestBase. openPay fills the "vipjson" plan list, either through VipViev's
 * fetch or from JSON the test stores first, and then builds the activity; row, text, mark and icon
 * read back what was drawn. A pay answer is fed to WXPayEntryActivity through LoginTest.reply with
 * a PayResp from payResp. order() finds the signed-in user's order in server.orders, so a test can
 * change the order's status before sending the next answer. Every test that taps tv_cleck signs in
 * first, because order() matches on the stored uid.
 */
package com.melveria.instantreply.account;

import static com.melveria.instantreply.account.LoginTest.events;
import static com.melveria.instantreply.account.LoginTest.reply;
import static com.melveria.instantreply.account.LoginTest.signIn;
import static com.melveria.instantreply.account.LoginTest.sp;
import static com.melveria.instantreply.account.LoginTest.started;
import static com.melveria.instantreply.account.LoginTest.tap;
import static com.melveria.instantreply.account.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.R;
import com.melveria.instantreply.eventbus.EventSignin;
import com.melveria.instantreply.eventbus.EventbusWxPay;
import com.melveria.instantreply.eventbus.RefreshInfo;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.keyboard.VipViev;
import com.melveria.instantreply.my.PayActivity;
import com.melveria.instantreply.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/**
 * A 1600dp-tall screen leaves room to lay out every plan row; row() uses getChildAt, which sees
 * only attached children, so row(p, 3) needs the fourth row on screen.
 */
@Config(qualifiers = "h1600dp")
public class PayTest extends AppTestBase {
    /**
     * Fill colors of the yici badge: the selected row's badge is RED and every other one YELLOW,
     * as plansListedAndSelectionMoves checks before and after a click.
     */
    static final int RED = 0xFFFB3A49, YELLOW = 0xFFFED84C;

    /**
     * With the choreographer paused, the ticker moves only when a test advances the looper clock,
     * which makes its one-second shift measurable.
     */
    @Before
    public void device() {
        // media the player can open; frames only as the clock moves (the ticker scrolls for ever)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowChoreographer.setPaused(true);
    }

    /**
     * With plans true, getServicesList fetches the plans and the wait ends once "vipjson" is
     * stored; with false, the caller must already have stored "vipjson". The 100 ms of looper time
     * afterwards runs work posted during setup, so the lists are bound before callers read rows.
     */
    static ActivityController<PayActivity> openPay(boolean plans) {
        if (plans) {
            new VipViev(RuntimeEnvironment.getApplication(), null).getServicesList();
            idleUntil(() -> !sp("vipjson").isEmpty());
        }
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return c;
    }

    static View row(PayActivity p, int i) {
        return ((RecyclerView) p.findViewById(R.id.recyclerView)).getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the solid color of the badge's GradientDrawable background; any other background type
     * throws ClassCastException.
     */
    static int mark(View row) {
        return ((GradientDrawable) row.findViewById(R.id.yici).getBackground()).getColor().getDefaultColor();
    }

    static int icon(PayActivity p, int id) {
        return shadowOf(((ImageView) p.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The signed-in user's order. */
    static ApiServer.Order order() {
        // Returns null until the server holds an order for the stored uid;
        // expiredSessionOnOrderQuery polls on that.
        return server.orders.values().stream().filter(o -> o.uid.equals(sp("uid"))).findFirst().orElse(null);
    }

    /**
     * Only errCode is set: 0 is success and BaseResp.ErrCode.ERR_USER_CANCEL a cancelled payment.
     */
    static PayResp payResp(int err) {
        PayResp r = new PayResp();
        r.errCode = err;
        return r;
    }

    @Test
    public void plansListedAndSelectionMoves() {
        ActivityController<PayActivity> c = openPay(true);
        PayActivity p = c.get();
        assertEquals(4, ((RecyclerView) p.findViewById(R.id.recyclerView)).getChildCount());
        View first = row(p, 0), last = row(p, 3);
        assertEquals("永久会员", text(first, R.id.tv_jidu));
        assertEquals("168.00", text(first, R.id.tv_jiaqian));
        assertEquals("0.05元/天", text(first, R.id.tv_meitian));
        assertEquals("598.00", text(first, R.id.tv_yuanjia));
        TextView ori = last.findViewById(R.id.tv_yuanjia);
        assertTrue((ori.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.yici).getVisibility());
        assertEquals("月会员", text(last, R.id.tv_jidu));
        assertEquals(View.GONE, last.findViewById(R.id.yici).getVisibility());
        assertEquals(RED, mark(first));
        assertEquals(YELLOW, mark(row(p, 2)));
        // Clicking row 2 moves the selection; the idle lets the rebinding run before the badges
        // are read again.
        row(p, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(YELLOW, mark(row(p, 0)));
        assertEquals(RED, mark(row(p, 2)));

        // img_wx starts as the chosen method; tapping line_zfb swaps the two icons and gives
        // line_zfb's background a stroke.
        assertEquals(R.mipmap.icon_yes, icon(p, R.id.img_wx));
        tap(p, R.id.line_zfb);
        assertEquals(R.mipmap.icon_on, icon(p, R.id.img_wx));
        assertEquals(R.mipmap.icon_yes, icon(p, R.id.img_zfb));
        GradientDrawable zfb = (GradientDrawable) p.findViewById(R.id.line_zfb).getBackground();
        assertEquals(0xFF9F6BF9, shadowOf(zfb).getStrokeColor());

        // The agreement is pre-checked here, whereas agreementAndSelectedPlanRequired, which sets
        // APP_CHANNEL to huawei, expects it unchecked.
        assertTrue(p.findViewById(R.id.img_confirm_agreement).isActivated());
        tap(p, R.id.tv_yhxy);
        Intent web = shadowOf(p).getNextStartedActivity();
        assertEquals("用户协议", web.getStringExtra("TITLE"));
        assertEquals("https://app.example/doc/member.html", web.getStringExtra("URL"));

        RecyclerView ticker = p.findViewById(R.id.recyclerView_h);
        assertEquals("用户我***娜 开通了永久会员", text(ticker.getChildAt(0), R.id.tv_nr));
        // The row at index 1 is found again by adapter position after one second, because
        // scrolling can change which child sits at an index. A shift between 1 and 99 px shows
        // that the ticker scrolls left, and slowly.
        View line = ticker.getChildAt(1);
        int x = line.getLeft();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int moved = x - ticker.findViewHolderForAdapterPosition(ticker.getChildAdapterPosition(line)).itemView.getLeft();
        assertTrue("moved " + moved, moved > 0 && moved < 100);

        tap(p, R.id.rrback);
        assertTrue(p.isFinishing());
        c.pause().stop().destroy(); // releases the intro video
    }

    @Test
    public void wechatPayReplyQueriesOrder() {
        // WeChat present: the SDK reads its pay entry and hands the PayReq over
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        signIn("pay-wx");
        // Takes any pending activity start off the queue, so the poll after the pay tap sees the
        // pay request and not an earlier start.
        started();
        // ev.got records the classes of events posted from here on; the list is later compared
        // whole, order included.
        LoginTest.Events ev = events();
        PayActivity p = openPay(true).get();
        row(p, 1).performClick();
        tap(p, R.id.tv_cleck);
        Intent[] req = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled.
        idleUntil(() -> (req[0] = started()) != null);
        assertEquals("com.tencent.mm", req[0].getComponent().getPackageName());
        assertEquals(5, req[0].getIntExtra("_wxapi_command_type", 0));
        assertEquals("1600000001", req[0].getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("Sign=WXPay", req[0].getStringExtra("_wxapi_payreq_packagevalue"));
        ApiServer.Order order = order();
        assertEquals("3", order.planId);

        // The cancel answer only shows a toast: exactly one order_query is counted, and it comes
        // from the success answer that follows.
        reply(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("支付已取消", toast());
        // A success answer makes the app query the order; while the server's order is not in
        // status "2", the screen stays open and viptype stays empty.
        reply(WXPayEntryActivity.class, payResp(0));
        idleUntil(() -> server.paths.contains("/api/auth/v1/order_query"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(p.isFinishing());
        assertEquals("", sp("viptype"));
        assertEquals(1, server.paths.stream().filter(s -> s.endsWith("order_query")).count());

        // With the order in status "2", the next success answer's query reports it paid, so the
        // screen finishes and the plan name is stored in viptype.
        order.status = "2";
        reply(WXPayEntryActivity.class, payResp(0));
        idleUntil(p::isFinishing);
        assertEquals("付款成功", toast());
        assertTrue(sp("viptype").contains("年会员"));
        assertTrue(KeyUtil.isVip());
        assertEquals(List.of(EventbusWxPay.class, EventbusWxPay.class, RefreshInfo.class), ev.got);

        // VIP status returns from the server after local prefs are cleared and the same user signs
        // in again.
        SPStaticUtils.clear();
        signIn("pay-wx");
        assertTrue(KeyUtil.isVip());
    }

    @Test
    public void alipayAnswerShowsPaymentFailed() {
        signIn("pay-ali");
        SPStaticUtils.put("vipjson", "[{\"id\":\"2\",\"days\":\"90\"},{\"id\":\"1\",\"days\":\"30\"}]"); // no plan marked chosen
        PayActivity p = openPay(false).get();
        tap(p, R.id.line_zfb);
        tap(p, R.id.tv_cleck);
        // The order is created on the server, but the failed answer sends no order_query and
        // leaves the screen open.
        idleUntil(() -> "付款失败".equals(toast()));
        assertEquals("1", order().planId); // the first row, chosen by default
        assertFalse(server.paths.contains("/api/auth/v1/order_query"));
        assertFalse(p.isFinishing());
    }

    @Test
    public void agreementAndSelectedPlanRequired() {
        signIn("pay-rules");
        // APP_CHANNEL is written into the app's own meta-data before the activity is built; with
        // the value huawei, the agreement starts unchecked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("APP_CHANNEL", "huawei");
        SPStaticUtils.put("vipjson", "[]"); // the server had no plans
        PayActivity p = openPay(false).get();
        assertFalse(p.findViewById(R.id.img_confirm_agreement).isActivated());
        // Cleared after setup, so the final check sees only requests caused by the taps.
        server.paths.clear();
        tap(p, R.id.tv_cleck);
        assertEquals("请同意《用户协议》《隐私政策》", toast());
        // Once the agreement is checked, a pay tap with an empty plan list sends no request within
        // 500 ms.
        tap(p, R.id.img_confirm_agreement);
        tap(p, R.id.tv_cleck);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void expiredSessionOnOrderQuery() {
        signIn("pay-old");
        SPStaticUtils.put("token", "expired"); // the server no longer knows this session
        LoginTest.Events ev = events();
        PayActivity p = openPay(true).get();
        tap(p, R.id.tv_cleck);
        idleUntil(() -> order() != null);
        started();
        // A success answer triggers the order query with the stale token: the app shows the expiry
        // toast, clears uid and token, posts EventSignin, starts no activity and keeps the screen
        // open.
        reply(WXPayEntryActivity.class, payResp(0));
        idleUntil(() -> "登录已过期，请重新登录".equals(toast()));
        assertEquals("", sp("uid"));
        assertEquals("", sp("token"));
        assertTrue(ev.got.contains(EventSignin.class));
        assertNull(started());
        assertFalse(p.isFinishing());
    }
}
