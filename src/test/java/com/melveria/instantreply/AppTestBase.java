/*
 * Base for Robolectric tests that run the app against a local ApiServer. One server is started per
 * test class. Before each test, the preferences, the network endpoints, the server's request log
 * and many statics are reset, because the sandbox keeps them between tests. After each test the
 * preferences are cleared again. idleUntil drives the main looper until a condition holds, and
 * screenText flattens the visible text of a window for assertions.
 */
package com.melveria.instantreply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.lzf.easyfloat.EasyFloat;
import com.melveria.instantreply.ad.splash.AdSplashUtil;
import com.melveria.instantreply.ad.splash.ShowSplashActivity;
import com.melveria.instantreply.app.AppLifecycleManager;
import com.melveria.instantreply.app.InitApp;
import com.melveria.instantreply.index.OpenKeyboardActivity;
import com.melveria.instantreply.keyboard.KeyboardService;
import com.melveria.instantreply.navigation.MoreSettingActivity;
import com.melveria.instantreply.pop.DialogLoader;
import com.melveria.instantreply.rxhttp.Url;
import com.melveria.instantreply.util.CommonUtilsTime;
import com.melveria.instantreply.util.GeneralConstant;
import com.melveria.instantreply.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import rxhttp.RxHttpPlugins;

/** Runs each test against the server stand-in, with clean preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared with subclasses, which read its recorded request paths.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // Started once per class; stopServer shuts it down after the last test.
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // Gives SPStaticUtils the current test's Application before clear is called.
        Utils.init(RuntimeEnvironment.getApplication());
        SPStaticUtils.clear();
        // Points the app's HTTP base URL at the local server. The cos.host property below does the
        // same for whatever code reads it.
        Url.baseUrl = server.baseUrl();
        System.setProperty("cos.host", server.cosHost());
        // Lets each test assert only the requests it caused, such as an empty list when no call
        // should have been made.
        server.paths.clear();
        // statics that outlive a test in Robolectric's sandbox
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // CommonUtilsTime treats 0 as no earlier click, so the first tap of a test is never
        // dropped.
        ReflectionHelpers.setStaticField(CommonUtilsTime.class, "lastClickTime", 0L);
        KeyboardService.isLoad = false;
        AdSplashUtil.mYcsjSplashAd = null;
        ShowSplashActivity.isOperation = false;
        DialogLoader.stopLoading();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(EasyFloat.class, "SHOWN")).clear();
        // a process has one App; each test's App adds its callback to the static list
        List<?> callbacks = ReflectionHelpers.getStaticField(AppLifecycleManager.class, "callbacks");
        // The list gains one entry per test, because each test makes a new App. This keeps only
        // the newest entry; in the third test, the first two of three are removed.
        callbacks.subList(0, callbacks.size() - 1).clear();
        // Clears SDK-held references to an earlier Application so the SDKs initialise again
        // against this one.
        ReflectionHelpers.setStaticField(DeviceIdentifier.class, "application", null);
        ReflectionHelpers.setStaticField(TTAdSdk.class, "ready", false);
        ReflectionHelpers.setStaticField(TTAppContextHolder.class, "context", null);
        ReflectionHelpers.setStaticField(RxHttpPlugins.class, "cacheDir", null);
        // Lets the app's init code run again in this test.
        InitApp.sInit = false;
        // Reset because the running app may replace this slot id.
        GeneralConstant.kaiping = "887000000";
        // Resets all three ad flags to their declared default.
        OpenKeyboardActivity.isAd = MoreSettingActivity.isAd = WXPayEntryActivity.isAd = true;
    }

    @After
    public void clearPrefs() {
        // Also cleared afterwards so nothing written during a test reaches the next one.
        SPStaticUtils.clear();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (network replies come
     * from other threads).
     */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the looper clock below is advanced by hand.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Moves the looper's fake clock on by 100 ms and runs what becomes due, including
            // replies posted from network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checked only after idling, so even a condition that is already true costs one idle
            // step.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // A short real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** All text shown in the activity's window, in view order. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Empty text views add nothing; each non-empty one adds one line, in depth-first
            // order.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
