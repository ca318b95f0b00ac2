/*
 * Full-screen activity that hosts the splash ad already stored in AdSplashUtil.mYcsjSplashAd.
 * newInstens opens it only when an ad is stored, onCreate places the ad in a new FrameLayout, and
 * the close handler in AdSplashUtil finishes it. isOperation is true while this screen exists, so
 * App neither opens it again nor loads another ad. onDestroy resets the flag and releases the ad
 * unless the screen is only being recreated.
 */
package com.melveria.instantreply.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.gyf.immersionbar.ImmersionBar;
import com.melveria.instantreply.MainActivity;

/**
 * 开屏广告
 */
public class ShowSplashActivity extends AppCompatActivity {


    /**
     * isMain travels as an extra, so that closing the ad also opens MainActivity; when no ad is
     * stored, nothing is started.
     */
    public static void newInstens(Activity activity, boolean isMain) {
        CSJSplashAd ad = AdSplashUtil.mYcsjSplashAd;
        if (ad != null) {
            Intent intent = new Intent(activity, ShowSplashActivity.class);
            intent.putExtra("isMain", isMain);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式
        ImmersionBar.with(this).init();

        // Set before the null check below; the early finish still reaches onDestroy, which clears
        // it again.
        isOperation = true;

        boolean isMain = getIntent().getBooleanExtra("isMain", false);
        Log.i("520ittt", "进来广告这里");
        // 进程被系统重建时广告已不在，照广告关闭那样走，不留空白页
        if (AdSplashUtil.mYcsjSplashAd == null) {
            if (isMain) startActivity(new Intent(this, MainActivity.class));
            AdSplashUtil.getInstance().finishActivity(this);
            return;
        }

        // Built in code to fill the screen; showSplashAd puts the ad view into it.
        FrameLayout layout = new FrameLayout(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layout.setLayoutParams(params);
        setContentView(layout);

        //显示广告
        show(layout, isMain);
    }

    //显示广告
    private void show(ViewGroup layout, boolean isMain) {
        AdSplashUtil.getInstance().showSplashAd(ShowSplashActivity.this, layout, isMain);
    }

    /**
     * 广告页面是否正在显示
     */
    public static boolean isOperation = false;

    /**
     * Does not call super, so Back does nothing and the ad screen closes only through the ad's own
     * close callback.
     */
    @Override
    public void onBackPressed() {
        Log.i("520it", "滑动了返回");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 旋转等重建时广告留给新页面接着显示
        if (isChangingConfigurations()) return;

        // Releases the ad's mediation resources before the reference is dropped.
        if (AdSplashUtil.mYcsjSplashAd != null && AdSplashUtil.mYcsjSplashAd.getMediationManager() != null) {
            Log.i("520it", "清理");
            AdSplashUtil.mYcsjSplashAd.getMediationManager().destroy();
        }
        // Cleared unless the screen is only being recreated, so the same ad is never shown twice.
        // goLoadAd loads a new one only after this is null.
        AdSplashUtil.mYcsjSplashAd = null;
        Log.i("520it", "关闭了广告呵呵");
        // Clearing the flag lets App load and show an ad again.
        isOperation = false;
    }
}
