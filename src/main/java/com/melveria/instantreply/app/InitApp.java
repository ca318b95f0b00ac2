/*
 * Starts the app's third-party libraries, but only when the preference flag isOne is true; if it
 * is false or missing, the method returns early and starts nothing. In order, it registers the
 * device identifier helper, crash reporting, the ad SDK, screen size units, the video player, the
 * network layer and the default title bar style. The ad SDK starts asynchronously, and its outcome
 * is kept in sInit.
 */
package com.melveria.instantreply.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.CommonBarStyle;
import com.melveria.instantreply.R;
import com.melveria.instantreply.rxhttp.RxHttpManager;
import com.melveria.instantreply.util.GeneralConstant;
import com.tencent.bugly.crashreport.CrashReport;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class InitApp {
    /**
     * Written by the ad SDK start callback: true on success, false on failure. It stays false
     * until that callback runs.
     */
    public static boolean sInit;

    public static void initApp() {

        Log.i("520it", "进来" + SPStaticUtils.getBoolean("isOne"));

        // getBoolean defaults to false, so without a stored flag everything below is skipped in
        // this call.
        if (!SPStaticUtils.getBoolean("isOne")) {
            Log.i("520it", "卡住");
            return;
        }

        //适配获取oaid
        DeviceIdentifier.register(App.application);

        Log.i("520it", "ok");

        //初始化
        CrashReport.initCrashReport(App.application, "YOUR_BUGLY_APP_ID", false);
        //广告初始化
        adInit();

        // 新版尺寸适配方案
        AutoSizeConfig.getInstance()
                .getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.MM);

        //视频播放器
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                //使用系统MediaPlayer解码
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                .build());

        //网络请求
        RxHttpManager.init(App.application);

        //标题
        TitleBar.setDefaultStyle(new CommonBarStyle() {

            // Title bars get a black back icon from app resources; the background drawable below
            // is null.
            @Override
            public Drawable createBackIcon(Context context) {
                return context.getDrawable(R.mipmap.back_icon_black);
            }

            @Override
            public Drawable createBackgroundDrawable(Context context) {
                return null;
            }
        });


    }


    /**
     * Configures the SDK with buildConfig and then starts it. The result arrives later through the
     * callback, so code that reads sInit right after this call may still see false.
     */
    private static void adInit() {
        //穿山甲初始化
        TTAdSdk.init(App.context, buildConfig());

        //step3:启动SDK
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sInit = true;
                Log.i("520it", "111success: " + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                sInit = false;
                Log.i("520it", "fail:  code = " + code + " msg = " + msg);
            }

        });
    }

    /**
     * The app id comes from GeneralConstant. SDK debug logging follows whether this is a debug
     * build, and multi-process support is turned on.
     */
    private static TTAdConfig buildConfig() {
        Log.i("520it", "AppUtils.isAppDebug()=" + AppUtils.isAppDebug());
        return new TTAdConfig.Builder()
                //APP ID
                .appId(GeneralConstant.adAppid)
                //是否允许弹出通知
                .allowShowNotify(true)
                //是否显示Debug日志
                .debug(AppUtils.isAppDebug())
                .supportMultiProcess(true)
                .build();
    }

}
