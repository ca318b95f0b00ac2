/*
 * Launch host activity: it applies ImmersionBar's default bar setup, then hands SplashFragment to
 * the base class as the root fragment to display.
 */
package com.melveria.instantreply.base;

import com.ixtezo.core.base.BaseSupportActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.weikaiyun.fragmentation.ISupportFragment;

public class SplashActivity extends BaseSupportActivity {
    @Override
    public ISupportFragment setRootFragment() {
        ImmersionBar.with(this)
                .init();
        return new SplashFragment();
    }
}
