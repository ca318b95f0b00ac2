/*
 * Application entry point. It keeps static handles to itself and its context, sets the default
 * pull-to-refresh header, runs InitApp and listens for the app moving between foreground and
 * background. When the app goes to the background it requests a splash ad if none is stored. When
 * it returns to the foreground it opens ShowSplashActivity with the stored ad. Both paths are
 * skipped for screens that loadAd rejects and while ShowSplashActivity.isOperation is true, so the
 * ad loaded on leaving is the one shown on return.
 */
package com.melveria.instantreply.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.melveria.instantreply.R;
import com.melveria.instantreply.ad.splash.AdSplashUtil;
import com.melveria.instantreply.ad.splash.ShowSplashActivity;
import com.melveria.instantreply.base.SplashActivity;
import com.melveria.instantreply.index.OpenKeyboardActivity;
import com.melveria.instantreply.navigation.MoreSettingActivity;
import com.melveria.instantreply.util.GeneralConstant;
import com.melveria.instantreply.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public class App extends Application {

    /**
     * Set in onCreate, so it is null for any code that runs before that.
     */
    public static Application application;
    public static Context context;


    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Called for each SmartRefreshLayout that needs a header; it sets the layout's colors
            // and returns a classic-style header.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //设置 Header 为 经典样式
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before InitApp.initApp, which reads App.application and App.context.
        application = this;
        context = getApplicationContext();

        //初始化sdk
        InitApp.initApp();

        //注册监听activity 生命周期
        registerActivity();
    }


    private void registerActivity() {
        AppLifecycleManager.registerLifecycleCallbacks(this, new AppLifecycleManager.LifecycleCallbacks() {
            // A cold start only logs, so no splash ad is shown on the first launch.
            @Override
            public void onColdLauncher(Activity activity) {
                Log.i("520it", "处理冷启动逻辑");
            }

            @Override
            public void onHotLauncher(Activity activity) {
                Log.i("520it", "准备去显示广告");

                // Screens that loadAd rejects skip both showing here and loading in onBackground.
                if (!loadAd(activity)) {
                    return;
                }

                // Skipped while the ad screen already exists, so it is never stacked twice.
                if (!ShowSplashActivity.isOperation) {
                    Log.i("520it", "去显示广告成功｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜｜");
                    showAd(activity);
                }

            }

            @Override
            public void onBackground(Activity activity) {
                //App进入后台去请求广告
                Log.i("520it", "准备进入到后台去请求");

                if (!loadAd(activity)) {
                    return;
                }

                if (!ShowSplashActivity.isOperation) {
                    Log.i("520it", "准备进入到后台去请求没有阻挡==========================");
                    goLoadAd();
                }
            }
        });
    }


    //显示广告
    private static void showAd(Activity activity) {
        // The ad screen opens on top of the activity that was just started, with isMain false, so
        // closing the ad returns to that activity.
        if (AdSplashUtil.mYcsjSplashAd != null && activity != null) {
            //显示广告
            ShowSplashActivity.newInstens(activity, false);
        }
    }


    //去请求加载广告
    private static void goLoadAd() {
        // Requests only when no ad is stored. The rendered ad arrives through AdSplashUtil's own
        // listener; no callback is passed here.
        if (AdSplashUtil.mYcsjSplashAd == null) {
            Log.i("520it", "去加载广告");
            AdSplashUtil.getInstance().loadSplashAd(GeneralConstant.kaiping, null);
        }
    }


    //判断那些页面不可以加载广告
    private boolean loadAd(Activity activity) {

        if (activity == null) {
            return false;
        }

        if (activity instanceof SplashActivity) {
            return false;
        }

        //以下页面按各自的标记决定是否加载广告
        if (activity instanceof OpenKeyboardActivity) {
            // The nested check returns the flag itself, so each of these branches simply yields
            // the screen's isAd value.
            if (OpenKeyboardActivity.isAd) {
                return OpenKeyboardActivity.isAd;
            }
            return false;
        }
        if (activity instanceof MoreSettingActivity) {
            if (MoreSettingActivity.isAd) {
                return MoreSettingActivity.isAd;
            }
            return false;
        }
        if (activity instanceof WXPayEntryActivity) {
            if (WXPayEntryActivity.isAd) {
                return WXPayEntryActivity.isAd;
            }
            return false;
        }
        return true;
    }
}
