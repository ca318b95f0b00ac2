/*
 * Startup gate that first decides between showing the prompt popup and going straight to app
 * initialisation, and then decides whether a splash ad plays before MainActivity. The stored
 * "isOne" flag picks the first branch. Accepting the prompt sets that flag, runs InitApp.initApp
 * and reaches openMain after a short delay. openMain waits for AppInit, asks AdUtil for a splash
 * slot, and routes to adShow or close. Every route except declining ends by finishing the host
 * activity, either after ShowSplashActivity is launched on a loaded ad or after MainActivity is
 * started.
 */
package com.melveria.instantreply.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixtezo.core.base.BaseSupportFragment;
import com.melveria.instantreply.MainActivity;
import com.melveria.instantreply.ad.splash.AdSplashUtil;
import com.melveria.instantreply.ad.splash.AdUtil;
import com.melveria.instantreply.ad.splash.ShowSplashActivity;
import com.melveria.instantreply.app.InitApp;
import com.melveria.instantreply.bean.APPInitBean;
import com.melveria.instantreply.index.AppInit;
import com.melveria.instantreply.pop.WarmPromptPop;
import com.melveria.instantreply.util.GeneralConstant;
import com.lxj.xpopup.XPopup;

public class SplashFragment extends BaseSupportFragment {

    @Override
    public Object setLayout() {
        // A bare FrameLayout suffices as the root because the fragment draws nothing of its own;
        // only the popup and activity transitions follow.
        return new FrameLayout(_mActivity);
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // getBoolean returns false for a key never written, so a fresh install takes the popup
        // branch.
        final boolean isOne = SPStaticUtils.getBoolean("isOne");
        /**
         * 第一次启动 -隐私政策 弹出
         */
        if (!isOne) {
            //第一次启动 弹出
            isOnePop();

        } else {
            openMain();
        }
    }

    /***
     * 弹窗
     */
    private void isOnePop() {
        WarmPromptPop warmPromptPop = new WarmPromptPop(getActivity());
        warmPromptPop.setOnGeneralPopListener(new WarmPromptPop.onGeneralPopListener() {
            @Override
            public void leftButton() {
                // Declining terminates the whole process rather than finishing the activity, so no
                // initialisation or ad code runs.
                System.exit(0);
            }

            @Override
            public void rightButton(String mEditText) {
                Log.i("520it", "关闭");
                // The flag is written before initialisation, so later launches skip the popup and
                // go straight to openMain.
                SPStaticUtils.put("isOne", true);
                InitApp.initApp();
                // openMain runs half a second later, posted on the popup's view rather than called
                // directly.
                warmPromptPop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openMain();
                    }
                }, 500);

            }
        });

        // With dismissOnTouchOutside(false), tapping the dim background leaves the prompt open.
        new XPopup.Builder(getContext())
                //控制返回键按下时，是否让弹窗消失
                .dismissOnBackPressed(true)
                //点击外部是否可以关闭,默认可以
                .dismissOnTouchOutside(false)
                //是否有阴影背景，默认有
                .hasShadowBg(true)
                //设置是否开启状态栏阴影
                .hasStatusBarShadow(false)
                //是否开启虚拟导航条的颜色适配。默认开启。
                .hasNavigationBar(false)
                //控制返回键按下时，是否让弹窗消失
                .dismissOnBackPressed(true)
                //在dismiss的时候，是否销毁对象
                .isDestroyOnDismiss(true)
                .isDarkTheme(false)
                .asCustom(warmPromptPop)
                .show();
    }


    /**
     * app 初始化完成打开
     */
    private void openMain() {
        AppInit appInit = new AppInit(_mActivity);
        // doFinally passes a success flag, but the ad lookup runs regardless of isSuccess, so a
        // failed init still reaches the ad decision.
        appInit.init(new AppInit.onAppInitListener() {
            @Override
            public void doFinally(boolean isSuccess) {
                // If the slot is non-null and display is true, its code is shown, or the cached
                // kaiping code if its code is empty. If the slot is non-null and display is false,
                // MainActivity opens. If the slot is null, the cached kaiping code is shown if one
                // exists, else MainActivity opens. Example: slot {code "", display true} with
                // kaiping already set shows the cached code.
                AdUtil.getAdPosition(new AdUtil.OnListMinListener() {
                    @Override
                    public void min(APPInitBean.AdParamsBean.AdSplashBean listMin) {
                        if (listMin != null) {
                            if (!StringUtils.isEmpty(listMin.code)) {
                                // Caching a non-empty code in GeneralConstant.kaiping gives the
                                // null-slot branch something to reuse on a later lookup.
                                GeneralConstant.kaiping = listMin.code;
                            }
                            if (listMin.display) {
                                if (!StringUtils.isEmpty(listMin.code)) {
                                    adShow(listMin.code);
                                } else {
                                    adShow(GeneralConstant.kaiping);
                                }
                            } else {
                                close();
                            }

                        } else { //没有广告位置时 取本地保存的kaiping位置
                            if (!StringUtils.isEmpty(GeneralConstant.kaiping)) {
                                Log.i("520it", "第一次请求本地的广告位置加载");
                                adShow(GeneralConstant.kaiping);
                            } else {
                                close();
                            }
                        }
                    }
                });

            }
        });

    }

    private void adShow(String codeid) {
        Log.i("520it", "openMain==" + InitApp.sInit +"  "+ TTAdSdk.isSdkReady());
        // Both the app's sInit flag and the ad SDK's readiness must hold; if either is false the
        // ad is skipped, not waited for.
        if (InitApp.sInit && TTAdSdk.isSdkReady()) {  //已经初始化了
            goAd(codeid);
        } else {
            Log.i("520it", "广告还没有初始化好");
            close();
        }
    }


    /**
     * 去显示广告
     */
    private void goAd(String codeId) {
        Log.i("520it", "进来ad");
        // Only a successful load leads to ShowSplashActivity; a failed load falls back to close,
        // so either callback ends the splash.
        AdSplashUtil adSplashUtil = AdSplashUtil.getInstance();
        adSplashUtil.loadSplashAd(codeId, new AdSplashUtil.OnAdUtilAdSplash() {
            @Override
            public void onadLoadSuccess(CSJSplashAd splashAd) {
                Log.i("520it", "去显示广告");
                //跳转 显示广告 即可
                ShowSplashActivity.newInstens(getActivity(), true);
                // Passing 0, 0 suppresses the default activity animation for the hand-off.
                _mActivity.overridePendingTransition(0, 0);
                _mActivity.finish();
            }

            @Override
            public void onLoadFail() {
                close();
            }
        });
        // This log follows the loadSplashAd call and does not mean either callback has fired yet.
        Log.i("520it", "end进来ad");
    }


    /**
     * Exit used whenever no ad is shown. It finishes the splash host after starting MainActivity
     * so back navigation does not return to it.
     */
    private void close() {
        //跳转 启动MainActivity 即可
        startActivity(new Intent(_mActivity, MainActivity.class));
        _mActivity.overridePendingTransition(0, 0);
        _mActivity.finish();
    }


}
