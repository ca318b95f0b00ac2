/*
 * Gives empty defaults for the show, click and close callbacks of a splash ad, so subclasses
 * override only the ones they need.
 */
package com.melveria.instantreply.ad.splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public abstract class AbsCSJSplash implements CSJSplashAd.SplashAdListener {
    @Override
    public void onSplashAdShow(CSJSplashAd ad) {

    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {

    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {

    }
}
