/*
 * Turns on dark status-bar text through ImmersionBar and sets the content view from
 * getContentViewID in onCreate. In onPostCreate it calls initView and then initData, so both run
 * after the layout is in place.
 */
package com.ixtezo.core.base;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.weikaiyun.fragmentation_swipeback.SwipeBackActivity;

public abstract class BaseSwipeBackActivity extends SwipeBackActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(getContentViewID());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract int getContentViewID();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);


}
