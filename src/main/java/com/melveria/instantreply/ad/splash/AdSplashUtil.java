/*
 * Loads one splash ad from the ad SDK and shows it later. loadSplashAd saves the caller's listener
 * and sends a request sized to the screen, with a timeout of 3000. The listener built in
 * initListeners stores the rendered ad in the static mYcsjSplashAd, or clears it when loading or
 * rendering fails. showSplashAd reads that static field, attaches a close handler and puts the ad
 * view into the given container. Other classes test the static field to decide whether an ad is
 * ready.
 */
package com.melveria.instantreply.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.app.App;

/**
 * 穿山甲开屏广告
 */
public class AdSplashUtil {

    /**
     * Set only after the ad has rendered and cleared on any failure, so a non-null value means an
     * ad ready to show; ShowSplashActivity also clears it when its screen is destroyed.
     */
    public static CSJSplashAd mYcsjSplashAd;
    private static AdSplashUtil instance;

    private AdSplashUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AdSplashUtil getInstance() {
        if (instance == null) {
            instance = new AdSplashUtil();
        }
        return instance;
    }

    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;


    public interface OnAdUtilAdSplash {
        void onadLoadSuccess(CSJSplashAd ycsjSplashAd);

        void onLoadFail();
    }


    /**
     * Listener from the latest loadSplashAd call; each call replaces it. Null, as App passes,
     * means results only update mYcsjSplashAd.
     */
    public OnAdUtilAdSplash onAdUtilAdSplash;


    /**
     * type is used as the code id of the ad slot.
     */
    public void loadSplashAd(String type,OnAdUtilAdSplash splash) {
        this.onAdUtilAdSplash = splash;
        load(type);
    }

    private void load(String type) {
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(App.context);

        // The requested image size is the full screen in pixels.
        int scrwidth = UIUtils.getScreenWidthInPx(App.context);
        int scrheight = UIUtils.getScreenHeight(App.context);

        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(type)
                .setImageAcceptedSize(scrwidth, scrheight)
                .build();

        // The callbacks read onAdUtilAdSplash when they fire, not when they are built, so a later
        // loadSplashAd call changes which listener is told.
        initListeners();
        //step5:请求开屏广告数据
        mTTAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3000);
    }

    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            //请求广告失败的回调
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.i("520it", "22222222222222222onSplashLoadFail"+error.getCode());
                mYcsjSplashAd = null;
                if (onAdUtilAdSplash != null) {
                    onAdUtilAdSplash.onLoadFail();
                }
            }

            //广告渲染成功的回调，保存广告以便显示
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Success is reported here, after rendering, rather than at load time;
                // onSplashLoadSuccess below only logs.
                Log.i("520it", "33333333333333333onSplashLoadSuccess");
                mYcsjSplashAd = ad;
                if (onAdUtilAdSplash != null) {
                    onAdUtilAdSplash.onadLoadSuccess(ad);
                }
            }

            //广告渲染失败
            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A render failure is handled like a load failure: the ad is dropped and
                // onLoadFail is called.
                Log.i("520it", "4444444444444444444渲染失败onSplashRenderFail"+error.getCode());
                mYcsjSplashAd = null;
                if (onAdUtilAdSplash != null) {
                    onAdUtilAdSplash.onLoadFail();
                }
            }

            //请求广告成功的回调
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.i("520it", "11111111111111111加载广告成功");
            }
        };
    }


    /**
     * Does nothing when no ad is stored. isMain decides whether closing the ad also opens
     * MainActivity.
     */
    public void showSplashAd(Activity activity, ViewGroup container, boolean isMain) {
        if (mYcsjSplashAd != null) {
            //设置开屏广告交互回调
            mYcsjSplashAd.setSplashAdListener(new AbsCSJSplash() {
                //广告关闭 需要时跳转主页面 并关闭当前页面
                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    super.onSplashAdClose(ad, closeType);

                    Log.i("520it", "关闭====" + closeType);
                    Log.i("520it", "显示结束");
                    if (isMain) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }
                    // Runs on every close, so the hosting activity always ends whether or not
                    // MainActivity was opened.
                    finishActivity(activity);
                }
            });
            //获取开屏广告视图
            View view = mYcsjSplashAd.getSplashView();
            //将开屏广告视图添加到传入的容器中
            UIUtils.removeFromParent(view);
            // The view is first detached from any earlier parent, because a view can have only one
            // parent; the container is then cleared so that it holds only the ad.
            container.removeAllViews();
            container.addView(view);
        }
    }


    public void finishActivity(Activity activity) {
        // Zero animations, so the screen disappears without a transition.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }




}
