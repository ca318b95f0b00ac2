package com.melveria.instantreply.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.app.AppLifecycleManager;
import com.melveria.instantreply.app.InitApp;
import com.melveria.instantreply.base.SplashActivity;
import com.melveria.instantreply.index.OpenKeyboardActivity;
import com.melveria.instantreply.navigation.MoreSettingActivity;
import com.melveria.instantreply.util.GeneralConstant;
import com.melveria.instantreply.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer.Ad;

abstract class StartBase extends AppTestBase {
    @Before
    public void resetStart() {
        // a process has one App; each test's App adds its callback to the static list
        List<?> cb = ReflectionHelpers.getStaticField(AppLifecycleManager.class, "callbacks");
        cb.subList(0, cb.size() - 1).clear();
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "application", null);
        InitApp.sInit = false;
        ReflectionHelpers.setStaticField(TTAdSdk.class, "ready", false);
        GeneralConstant.kaiping = "887000000";
        OpenKeyboardActivity.isAd = MoreSettingActivity.isAd = WXPayEntryActivity.isAd = true;
        server.initCode = "0000";
        server.adSplash = ads(new Ad(1, "887000001", true), new Ad(2, "887000002", false));
    }

    /** consent given: what App.onCreate then runs */
    static void consented() {
        SPStaticUtils.put("isOne", true);
        InitApp.initApp();
    }

    static List<Ad> ads(Ad... a) {
        return new ArrayList<>(Arrays.asList(a));
    }

    static SplashActivity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, i).setup().get();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent awaitStart() {
        Intent[] i = {null};
        idleUntil(() -> (i[0] = next()) != null);
        return i[0];
    }

    static String cls(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(android.app.Activity a, String text) {
        ArrayList<View> v = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
    }
}
