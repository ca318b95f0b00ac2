/*
 * Shared setup and helpers for the start-up tests. Before each test, the test server gets the init
 * code "0000" and two splash-ad entries, which tests may replace. The helpers launch
 * SplashActivity the way a launcher does, pop started intents from the application's queue,
 * advance the main looper by virtual time and tap views by their text.
 */
package com.melveria.instantreply.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melveria.instantreply.AppTestBase;
import com.melveria.instantreply.app.InitApp;
import com.melveria.instantreply.base.SplashActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer.Ad;

abstract class StartBase extends AppTestBase {
    @Before
    public void resetStart() {
        // StartTest changes this code to "0009" to get an error answer.
        server.initCode = "0000";
        server.adSplash = ads(new Ad(1, "887000001", true), new Ad(2, "887000002", false));
    }

    /** consent given: what App.onCreate then runs */
    static void consented() {
        // isOne true records that consent was given, and initApp runs the initialisation that
        // consent triggers.
        SPStaticUtils.put("isOne", true);
        InitApp.initApp();
    }

    static List<Ad> ads(Ad... a) {
        // Copied into an ArrayList so tests get a list that can still be changed.
        return new ArrayList<>(Arrays.asList(a));
    }

    static SplashActivity launch() {
        // ACTION_MAIN with the LAUNCHER category makes the start look like a tap on the
        // home-screen icon.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, i).setup().get();
    }

    static Intent next() {
        // Each call removes one intent from the application's queue and returns null when the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent awaitStart() {
        // A one-element array lets the lambda keep the first non-null intent it pops, since a
        // lambda cannot assign a local variable.
        Intent[] i = {null};
        idleUntil(() -> (i[0] = next()) != null);
        return i[0];
    }

    static String cls(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    static void idle(long ms) {
        // Moves the virtual clock forward, running delayed tasks that fall due within the given
        // milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(android.app.Activity a, String text) {
        ArrayList<View> v = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case; if
        // none match, get(0) throws.
        a.getWindow().getDecorView().findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
    }
}
