package com.melveria.instantreply;

import static org.junit.Assert.assertTrue;

import com.melveria.instantreply.base.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void firstLaunchShowsConsent() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> screenText(a).contains("同意"));
        System.out.println(screenText(a));
        assertTrue(screenText(a).contains("《用户协议》"));
    }
}
