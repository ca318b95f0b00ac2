/*
 * Checks the splash ad shown when the app comes back from the background. The static
 * AdSplashUtil.mYcsjSplashAd is the shared signal: a test sets it to null, stops an activity, and
 * a non-null value afterwards means a preload ran. hold() loads an ad and waits for it, so whether
 * the ad screen opens depends only on the screen being returned to. trip() runs one
 * background-and-back cycle and reports the result as "preloaded shown".
 */
package com.melveria.instantreply.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.AdSplashUtil;
import com.melveria.instantreply.ad.splash.ShowSplashActivity;
import com.melveria.instantreply.base.SplashActivity;
import com.melveria.instantreply.base.WebActivity;
import com.melveria.instantreply.index.OpenKeyboardActivity;
import com.melveria.instantreply.navigation.MoreSettingActivity;
import com.melveria.instantreply.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BackgroundAdTest extends StartBase {
    @Test
    public void returnFromBackgroundShowsAdOverSameScreen() {
        consented();
        // An ad is loaded before MainActivity starts; building main must still start nothing.
        hold();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        assertNull(next());
        // Cleared so that a later non-null value shows that a new load happened.
        AdSplashUtil.mYcsjSplashAd = null;
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class).setup();
        // Main stops while WebActivity is still started, so the app is not in the background and
        // no ad loads.
        main.pause().stop();
        idle(300);
        assertNull(AdSplashUtil.mYcsjSplashAd);
        // Stopping the last started screen triggers the preload.
        web.pause().stop();
        idleUntil(() -> AdSplashUtil.mYcsjSplashAd != null);
        web.restart().resume();
        // The ad screen opens over the returning screen with isMain set to false; the default of
        // true in the getter means false must be sent explicitly.
        Intent i = next();
        assertEquals(ShowSplashActivity.class.getName(), cls(i));
        assertFalse(i.getBooleanExtra("isMain", true));
        // recreate() checks that the ad screen still shows its content after a configuration
        // change.
        ShowSplashActivity s = Robolectric.buildActivity(ShowSplashActivity.class, i).setup().recreate().get();
        assertEquals("广告\n跳过\n", screenText(s));
        // Skipping only closes the ad screen: nothing new starts and WebActivity stays open.
        tap(s, "跳过");
        assertTrue(s.isFinishing());
        assertNull(next());
        assertFalse(web.get().isFinishing());
    }

    @Test
    public void excludedScreensNeitherPreloadNorShow() {
        // SplashActivity is built before consent is given.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        consented();
        assertEquals("false false", trip(splash));
        // Clearing these isAd flags before building the screens excludes them;
        // OpenKeyboardActivity is excluded after tv_openjianpan is tapped. Setting the
        // MoreSettingActivity flag back to true restores both the preload and the ad.
        MoreSettingActivity.isAd = false;
        assertEquals("false false", trip(Robolectric.buildActivity(MoreSettingActivity.class).setup()));
        WXPayEntryActivity.isAd = false;
        assertEquals("false false", trip(Robolectric.buildActivity(WXPayEntryActivity.class).setup()));
        ActivityController<OpenKeyboardActivity> open = Robolectric.buildActivity(OpenKeyboardActivity.class).setup();
        open.get().findViewById(R.id.tv_openjianpan).performClick();
        assertEquals("false false", trip(open));
        MoreSettingActivity.isAd = true;
        assertEquals("true true", trip(Robolectric.buildActivity(MoreSettingActivity.class).setup()));
    }

    private static void hold() {
        // Loads slot 887000001 and blocks until the static field holds the result.
        AdSplashUtil.getInstance().loadSplashAd("887000001", null);
        idleUntil(() -> AdSplashUtil.mYcsjSplashAd != null);
    }

    /** background and back: "preloaded shown" */
    private static String trip(ActivityController<?> c) {
        // Null first, so the check after the 300 ms stop shows whether leaving this screen started
        // a preload.
        AdSplashUtil.mYcsjSplashAd = null;
        c.pause().stop();
        idle(300);
        boolean preloaded = AdSplashUtil.mYcsjSplashAd != null;
        // Loads an ad anyway and drains any pending starts, so the next() after the return
        // reflects only the return itself.
        hold();
        while (next() != null) ;
        c.restart().resume();
        String shown = cls(next());
        // Destroyed so that no started activity is left to affect the next trip.
        c.pause().stop().destroy();
        return preloaded + " " + ShowSplashActivity.class.getName().equals(shown);
    }
}
