/*
 * Covers start-up through SplashActivity: the first-launch consent popup and its four links to
 * WebActivity; accepting it, which runs init and leads through ShowSplashActivity to MainActivity;
 * later launches that skip the popup; init failures; and AdUtil's choice of ad slot. Results are
 * read from shared preferences, GeneralConstant.kaiping, server.paths and the started-activity
 * queue.
 */
package com.melveria.instantreply.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.AdSplashUtil;
import com.melveria.instantreply.ad.splash.AdUtil;
import com.melveria.instantreply.ad.splash.ShowSplashActivity;
import com.melveria.instantreply.base.SplashActivity;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.bean.APPInitBean.RolesBean;
import com.melveria.instantreply.index.AppInit;
import com.melveria.instantreply.index.KeyUtil;
import com.melveria.instantreply.navigation.MoreSettingActivity;
import com.melveria.instantreply.rxhttp.HttPconstant;
import com.melveria.instantreply.rxhttp.Url;
import com.melveria.instantreply.util.GeneralConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import apiserver.ApiServer.Ad;

public class StartTest extends StartBase {
    @Test
    public void firstLaunchShowsConsentWithLinks() {
        SplashActivity a = launch();
        // The popup appears asynchronously, so wait for its text view.
        idleUntil(() -> a.findViewById(R.id.tv_tishi) != null);
        TextView tishi = a.findViewById(R.id.tv_tishi);
        assertEquals(a.getString(R.string.app_tishi), tishi.getText().toString());
        assertTrue(screenText(a).endsWith("不同意\n同意\n"));
        Spanned s = (Spanned) tishi.getText();
        ClickableSpan[] spans = s.getSpans(0, s.length(), ClickableSpan.class);
        // Four links; each must be underlined and open WebActivity with the link text minus its 《》
        // brackets as TITLE. The user-agreement link must pass its own URL constant, and every
        // other link the privacy URL.
        assertEquals(4, spans.length);
        for (ClickableSpan span : spans) {
            String title = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
            TextPaint p = new TextPaint();
            span.updateDrawState(p);
            assertTrue(p.isUnderlineText());
            span.onClick(tishi);
            Intent i = next();
            assertEquals(WebActivity.class.getName(), cls(i));
            assertEquals(title, "《" + i.getStringExtra("TITLE") + "》");
            assertEquals(title.equals("《用户协议》") ? HttPconstant.yonghuxieyi : HttPconstant.yinshi, i.getStringExtra("URL"));
        }
        // Nothing is requested before consent.
        assertTrue(server.paths.isEmpty());
    }

    @Test
    public void acceptingInitsAndShowsSplashAdThenMain() {
        // The list order is reversed from the default, yet kaiping becomes 887000001, the entry
        // with the lower first value, so the choice does not follow list order.
        server.adSplash = ads(new Ad(2, "887000002", false), new Ad(1, "887000001", true));
        SplashActivity a = launch();
        idleUntil(() -> a.findViewById(R.id.tv_ok) != null);
        a.findViewById(R.id.tv_ok).performClick();
        assertTrue(SPStaticUtils.getBoolean("isOne"));
        Intent ad = awaitStart();
        assertEquals(ShowSplashActivity.class.getName(), cls(ad));
        // A cold start sends isMain true, whereas a return from the background sends false.
        assertTrue(ad.getBooleanExtra("isMain", false));
        assertTrue(a.isFinishing());
        assertEquals("[/api/auth/v1/init]", server.paths.toString());
        assertEquals("887000001", GeneralConstant.kaiping);
        assertEquals("wx7f3a9c2e5b1d4680 1 AI 聊天回复助手 为你服务 粤ICP备00000000号-1 https://app.example/share.html https://app.example/collect.html",
                String.join(" ", SPStaticUtils.getString("wxOpenAppid"), SPStaticUtils.getString("wxPayType"),
                        SPStaticUtils.getString("supporter"), SPStaticUtils.getString("beianNo"),
                        SPStaticUtils.getString("thirdSharedUrl"), SPStaticUtils.getString("collectedUrl")));
        // The whole ad list is stored, including the entry not chosen.
        assertTrue(SPStaticUtils.getString("adSplash").contains("\"code\":\"887000002\""));
        // Each role contributes start/end/text/backtext colours; eight roles are stored in total.
        assertEquals("#9DDDFB/#7EACFC/#007BFF/#9DDDFB,#DCCCFF/#A177FF/#976FF6/#DCCCFF,#BEFFE7/#7EFCCE/#55CCA0/#BEFFE7,"
                + "#FFFBEF/#ECE0BB/#D0AF4F/#FFFBEF,#FFD8D8/#FF7777/#FF7777/#FFD8D8,#FCE9FD/#F87EFC/#D053E0/#FCE9FD,"
                + "#DCCCFF/#A177FF/#976FF6/#DCCCFF,#9DDDFB/#7EACFC/#007BFF/#9DDDFB", colours(KeyUtil.getAllReveal()));
        // Four roles are shown, and the second one carries the second colour set.
        List<RolesBean> shown = KeyUtil.getListNewJsonStr();
        assertEquals("高情商,幽默风趣,温柔体贴,霸道总裁", shown.stream().map(r -> r.name).collect(Collectors.joining(",")));
        assertEquals("#DCCCFF/#A177FF/#976FF6/#DCCCFF", colours(shown.subList(1, 2)));

        ShowSplashActivity s = Robolectric.buildActivity(ShowSplashActivity.class, ad).setup().get();
        assertEquals("广告\n跳过\n", screenText(s));
        tap(s, "跳过");
        assertEquals(MainActivity.class.getName(), cls(next()));
        assertTrue(s.isFinishing());
        // the process was rebuilt: the ad is gone, so the screen goes on to main
        AdSplashUtil.mYcsjSplashAd = null;
        ShowSplashActivity restored = Robolectric.buildActivity(ShowSplashActivity.class, ad).setup(new Bundle()).get();
        assertEquals(MainActivity.class.getName(), cls(next()));
        assertTrue(restored.isFinishing());
    }

    @Test
    public void laterLaunchSkipsPopupAndDecidesTheAd() {
        consented();
        // The lower first value, 2 versus 1, again picks the slot: 887000005.
        server.adSplash = ads(new Ad(2, "887000002", true), new Ad(1, "887000005", false));
        assertEquals(MainActivity.class.getName(), route());
        assertEquals("887000005", GeneralConstant.kaiping);
        assertEquals("[/api/auth/v1/init]", server.paths.toString());
        // Each route() launches a fresh SplashActivity: an empty ad list leads to the ad screen,
        // and an unknown slot code leads back to main.
        server.adSplash = ads();
        assertEquals(ShowSplashActivity.class.getName(), route());
        server.adSplash = ads(new Ad(1, "no-such-slot", true));
        assertEquals(MainActivity.class.getName(), route());
    }

    @Test
    public void failedInitShowsErrorAndGoesOnToMain() {
        SPStaticUtils.put("isOne", true);
        // Nothing listens on port 1, so init fails; start-up still reaches main, shows an error
        // toast and stores nothing.
        Url.baseUrl = "http://127.0.0.1:1";
        assertEquals(MainActivity.class.getName(), route());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("error"));
        assertEquals("", SPStaticUtils.getString("wxOpenAppid"));
    }

    @Test
    public void initKeepsStoredRolesAndStoresNothingOnErrorCode() {
        MoreSettingActivity a = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        String mine = "[{\"id\":3,\"name\":\"温柔体贴\",\"display\":true}]";
        SPStaticUtils.put("appParams", mine);
        new AppInit(a).init(null);
        // A non-empty wxPayType marks that init has stored its results; the roles already in
        // appParams are kept and newJson stays empty.
        idleUntil(() -> !SPStaticUtils.getString("wxPayType").isEmpty());
        assertEquals(mine, SPStaticUtils.getString("appParams"));
        assertEquals("", SPStaticUtils.getString("newJson"));
        SPStaticUtils.clear();
        // After clearing, the error code makes init show its toast and store none of the three
        // values.
        server.initCode = "0009";
        new AppInit(a).init(null);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("出错服务暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPStaticUtils.getString("wxOpenAppid") + SPStaticUtils.getString("appParams") + SPStaticUtils.getString("adSplash"));
    }

    @Test
    public void adUtilPicksLowestIndex() {
        // The lowest index wins, a tie goes to the earlier entry (b before c), and an empty array,
        // an empty string or a missing key gives null.
        assertEquals("b", pick("[{\"index\":3,\"code\":\"a\"},{\"index\":1,\"code\":\"b\"},{\"index\":1,\"code\":\"c\"}]"));
        assertEquals("d", pick("[{\"index\":5,\"code\":\"d\"}]"));
        assertNull(pick("[]"));
        assertNull(pick(""));
        assertNull(pick(null));
    }

    private static String pick(String json) {
        // null removes the key instead of storing a value.
        if (json == null) SPStaticUtils.remove("adSplash");
        else SPStaticUtils.put("adSplash", json);
        // Starts as "none", so a null result proves the callback ran with null rather than never
        // running.
        String[] r = {"none"};
        AdUtil.getAdPosition(b -> r[0] = b == null ? null : b.code);
        return r[0];
    }

    private static String route() {
        SplashActivity a = launch();
        Intent i = awaitStart();
        // A later launch shows no popup and finishes the splash screen once it has started the
        // next one.
        assertNull(a.findViewById(R.id.tv_tishi));
        assertTrue(a.isFinishing());
        return cls(i);
    }

    private static String colours(List<RolesBean> roles) {
        // Joins each role's four colours with "/" and the roles with ",".
        return roles.stream().map(r -> r.startColor + "/" + r.endColor + "/" + r.textColor + "/" + r.backtextColor)
                .collect(Collectors.joining(","));
    }
}
